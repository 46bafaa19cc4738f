/*
 * Drives HiraLib4Basic for four turns of one game and the first turn of a second, with boards
 * built by Match.toBoard. Each returned action is applied with PuyoField.get_next_field to give
 * the next turn's field. System.out is captured so that the timing lines the player prints can be
 * checked once it is restored.
 */
package hira.player.lib4basic;

import static hira.TestFiles.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hira.lib4.bridge.BridgeUtil;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;
import hira.lib4.core.RensaInfo;
import hira.lib4.scoring.ScoringTreesTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.GameInfo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Match;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import org.junit.Test;

public class HiraLib4BasicTest {
	private static final PuyoType B = PuyoType.BLUE_PUYO;
	private static final PuyoType R = PuyoType.RED_PUYO;
	private static final PuyoType P = PuyoType.PURPLE_PUYO;
	/**
	 * toBoard reads pairs turn to turn + 2, so six pairs serve turns 0-3.
	 */
	private static final PuyoType[][] pairs = {{B, R}, {P, P}, {P, P}, {B, B}, {R, R}, {B, R}};

	private static Action turn(HiraLib4Basic player, int game_count, int turn, PuyoField my_field, List<Integer> my_ojamas,
			PuyoField enemy_field, List<Integer> enemy_ojamas) {
		// 1000 is the turn's time limit in milliseconds; the enemy board sees the same pairs.
		player.setTurnInfo(new GameInfo(game_count, 1000), Match.toBoard(my_field, pairs, turn, my_ojamas),
				Match.toBoard(enemy_field, pairs, turn, enemy_ojamas));
		return player.doMyTurn();
	}

	private static PuyoField apply(PuyoField field, Action action, int turn, int num_ojama, RensaInfo rensa_info) {
		// The action's direction is converted back to the library's PuyoDirection so
		// get_next_field can place the pair.
		return field.get_next_field(pairs[turn][0], pairs[turn][1], BridgeUtil.convert_puyo_direction(action.getDirection()),
				action.getColumn(), num_ojama, rensa_info);
	}

	@Test
	public void turns_fire_the_chain_reuse_the_tree_and_start_over_in_a_new_game() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The player's printed lines go to a buffer, which the asserts after the finally read.
		System.setOut(new PrintStream(printed));
		try {
			PuyoField my_field = field(ScoringTreesTest.four_step_chain);
			PuyoField enemy_field = field();
			HiraLib4Basic player = new HiraLib4Basic("1P");
			player.initialize();
			Action action = turn(player, 1, 0, my_field, new ArrayList<Integer>(), enemy_field, new ArrayList<Integer>());
			RensaInfo rensa_info = new RensaInfo(-1, -1);
			PuyoField fired = apply(my_field, action, 0, 0, rensa_info);
			// On the first turn the player must fire the four-step chain.
			assertEquals(4, rensa_info.get_num_rensa());

			// The enemy's side stays, with the chain's ojama due, so that its tree searches anew each turn.
			List<Integer> enemy_ojamas = Arrays.asList(rensa_info.get_num_ojama());
			// Turn 2 starts from the field the action produced, which the tree has cached.
			action = turn(player, 1, 1, fired, new ArrayList<Integer>(), enemy_field, enemy_ojamas);
			PuyoField third = apply(fired, action, 1, 0, new RensaInfo(-1, -1));
			// No chain fires and no ojama falls on turn 2, so the field only gains the pair.
			assertEquals(fired.get_total_num_puyo() + 2, third.get_total_num_puyo());
			// Turn 3 brings 6 ojama that the tree did not predict: it searches anew, so turn 4 finds the
			// field they fell on.
			action = turn(player, 1, 2, third, Arrays.asList(6), enemy_field, enemy_ojamas);
			// The head of the ojama list, 6, falls as one whole row.
			PuyoField fourth = apply(third, action, 2, 6, new RensaInfo(-1, -1));
			turn(player, 1, 3, fourth, new ArrayList<Integer>(), enemy_field, enemy_ojamas);

			// A new game count with the starting field: the player must choose blue upright in
			// column 0, the placement that fires the four-step chain.
			action = turn(player, 2, 0, my_field, new ArrayList<Integer>(), enemy_field, new ArrayList<Integer>());
			assertEquals(Puyo.PuyoDirection.UP, action.getDirection());
			assertEquals(0, action.getColumn());
		} finally {
			// Restoring System.out in finally keeps later tests' output even if an assert fails.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Time taken [ms] : "));
		assertTrue(printed.toString().contains("Over time ratio : "));
	}
}
