/*
 * Game-framework player that hands each turn to a DecisionMaker and turns its column and direction
 * into an Action. It resets the maker when the framework's game count moves past its own round
 * counter. It also prints how long each decision took and the running share of turns over one
 * second.
 */
package hira.lib4.bridge;

import hira.lib4.core.DecisionMaker;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;

public class DecisionMakerPlayer extends AbstractPlayer {
	private int round;
	private final DecisionMaker decision_maker;
	public DecisionMakerPlayer(String playerName,DecisionMaker decision_maker) {
		super(playerName);
		this.decision_maker = decision_maker;
		round = 0;
	}

	@Override
	public void initialize() {
	}
	
	int count_in_time = 0;
	int count_over_time = 0;

	@Override
	public Action doMyTurn() {
		long start = System.nanoTime();
		// round trails the game count, so the first turn of each new game resets the maker before
		// it decides.
		if(getGameInfo().getGameCount() > round) {
			System.out.println("新しいラウンドの始まり!");
			round++;
			decision_maker.reset();
		}
		BridgeUtil.make_decision(decision_maker,getMyBoard(),getEnemyBoard(),getGameInfo().getSettingData().getTimeLimit());
		// Nanoseconds to milliseconds: 950,000,000 ns becomes 950.0.
		double time_taken = (1.0 * System.nanoTime() - start) / 1000000.0;
		// The fixed 1000 ms threshold is independent of the configured time limit.
		if(time_taken <= 1000) count_in_time++;
		else count_over_time++;
		System.out.println(getPlayerName());
		System.out.println("Time taken [ms] : " + time_taken);
		// Example: 3 turns in time and 1 over prints 0.25.
		System.out.println("Over time ratio : " + (1.0 * count_over_time / (count_in_time + count_over_time)));
		return new Action(BridgeUtil.get_placement_dir(decision_maker),decision_maker.get_placement_col());
	}

	@Override
	public void inputResult() {
	}
}
