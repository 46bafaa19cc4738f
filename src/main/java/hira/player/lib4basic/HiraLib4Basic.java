/*
 * Player that hands every decision to the basic decision maker, which searches using the basic
 * scorer.
 */
package hira.player.lib4basic;

import hira.lib4.bridge.DecisionMakerPlayer;

/**
 * HiraLib4ライブラリ利用の基本サンプルプレイヤー
 *
 */
public class HiraLib4Basic extends DecisionMakerPlayer {

    public HiraLib4Basic(String playerName) {
        super(playerName, new HiraLib4BasicDecisionMaker(new HiraLib4BasicMyScorer()));
    }
}
