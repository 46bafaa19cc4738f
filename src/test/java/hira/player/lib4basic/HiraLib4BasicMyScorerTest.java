/*
 * Tests HiraLib4BasicMyScorer.calc_score. It checks that a dead field scores lowest, how a fired
 * chain weighs against the enemy's ready chain, and the ready-chain value by number of ignition
 * points. It also covers the emergency penalty for ojama or unlinked puyo, and the 5 per link
 * count that each puyo adds.
 */
package hira.player.lib4basic;

import static hira.TestFiles.field;
import static org.junit.Assert.assertEquals;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoField;
import hira.lib4.core.RensaInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HiraLib4BasicMyScorerTest {
	private static final List<Integer> none = Collections.emptyList();
	private static final RensaInfo no_chain = new RensaInfo(0, 0);
	private final HiraLib4BasicMyScorer scorer = new HiraLib4BasicMyScorer();

	private int score(PuyoField field, int points, RensaInfo ready, List<Integer> ignition_points, PlayerFieldInfo enemy_info) {
		// The chain is fixed at 5 steps with the given points. The same ignition list goes in as
		// both columns and rows, with the last list empty.
		return scorer.calc_score(field, new RensaInfo(5, points), ready, ignition_points, ignition_points, none, enemy_info);
	}

	private static PlayerFieldInfo enemy(int points_rensa, int points_ready) {
		// Only the two point totals matter here; each RensaInfo has one step and the third
		// argument is 0.
		return new PlayerFieldInfo(new RensaInfo(1, points_rensa), new RensaInfo(1, points_ready), 0);
	}

	@Test
	public void dead_fields_lowest_and_crushing_chains_first() {
		String[] rows = new String[12];
		for (int i = 0; i < rows.length; i++) rows[i] = i % 2 == 0 ? "..B..." : "..R...";
		// 12 alternating rows fill column 2 up to row 11, so the field is dead, and even 99999
		// points scores -Integer.MAX_VALUE.
		assertEquals(-Integer.MAX_VALUE, score(field(rows), 99999, no_chain, none, enemy(0, 0)));
		// On an empty field, 2200 points scores 100 times over against an enemy ready chain of
		// 100, and 80 times over against one of 1000. 2000 points against no enemy chain scores 0.
		assertEquals(100 * 2200, score(field(), 2200, no_chain, none, enemy(0, 100)));
		assertEquals(80 * 2200, score(field(), 2200, no_chain, none, enemy(0, 1000)));
		assertEquals(0, score(field(), 2000, no_chain, none, enemy(0, 0)));
	}

	@Test
	public void ready_chain_by_ignition_points_emergency_and_links() {
		// Two full rows make 12 ojama.
		PuyoField ojama = field("OOOOOO", "OOOOOO");
		RensaInfo ready = new RensaInfo(3, 1000);
		// Three ignition points raise 1000 to 1200, enough to face 12 ojama; one lowers it to 900.
		assertEquals(1200, score(ojama, 0, ready, Arrays.asList(0, 1, 2), enemy(0, 0)));
		assertEquals(-1000000 - 500 * 12 + 900, score(ojama, 0, ready, Arrays.asList(0), enemy(0, 0)));
		// 54 puyo, none linked: an emergency too; each puyo adds 5 for its link count of 1.
		String[] rows = new String[9];
		// A checkerboard of 9 rows holds 54 puyo with no two alike side by side.
		for (int i = 0; i < rows.length; i++) rows[i] = i % 2 == 0 ? "BRBRBR" : "RBRBRB";
		assertEquals(-1000000 + 54 * 5, score(field(rows), 0, no_chain, none, enemy(0, 0)));
		// The two blues link as a pair and count 2 each; the lone red counts 1.
		assertEquals(5 * (2 + 2 + 1), score(field("BB..R."), 0, no_chain, none, enemy(0, 0)));
	}
}
