/*
 * Builds both search trees before a decision. The enemy field is searched first without a scorer,
 * and its resulting field info goes into the search of the own field, which is scored by
 * my_scorer. Under a time limit, the own search only gets the time the enemy search left over.
 */
package hira.player.lib4basic;

import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;
import hira.lib4.scoring.PuyoScorer;
import hira.lib4.scoring.ScoringDecisionMaker;
import hira.lib4.scoring.TsumoSearchScoringTree;

import java.util.List;

/**
 * ScoringDecisionMakerの利用例を示すクラス
 *
 */
public class HiraLib4BasicDecisionMaker extends ScoringDecisionMaker {
    public HiraLib4BasicDecisionMaker(PuyoScorer my_scorer) {
        super(my_scorer, null);
    }
    @Override
    protected void initialize(PuyoField my_puyo_field, PuyoField enemy_puyo_field, PuyoType[][] my_tsumo_types, PuyoType[][] enemy_tsumo_types, List<Integer> my_num_ojamas, List<Integer> enemy_num_ojamas, long time_limit_ns) {
        long time_start = System.nanoTime();
        
        //相手の盤面を先に探索し、その結果と残り時間で自分の盤面を探索する
        if (time_limit_ns >= 0) {
            // The enemy search gets the whole limit here, so the own search is bounded by whatever
            // remains.
            enemy_tree = new TsumoSearchScoringTree(enemy_puyo_field, null, null, enemy_tsumo_types, enemy_num_ojamas, 2, time_limit_ns);
            // For example, with a 100 ms limit and an enemy search that takes 30 ms, 70 ms remain
            // for the own tree.
            long time_left_ns = time_start + time_limit_ns - System.nanoTime();
            // When the enemy search uses up all the time, my_tree is not rebuilt in this call.
            if (time_left_ns < 0) {
                // 時間切れ
                return;
            }
            my_tree = new TsumoSearchScoringTree(my_puyo_field, enemy_tree.get_player_field_info(), my_scorer, my_tsumo_types, my_num_ojamas, time_left_ns);
        } else {
            // 時間条件なし
            enemy_tree = new TsumoSearchScoringTree(enemy_puyo_field, null, null, enemy_tsumo_types, enemy_num_ojamas, 2, -1);
            // In this branch the limit was negative, and both trees receive -1 in its place.
            my_tree = new TsumoSearchScoringTree(my_puyo_field, enemy_tree.get_player_field_info(), my_scorer, my_tsumo_types, my_num_ojamas, -1);
        }
    }
}
