/*
 * Tests PuyoField on fields built from text through TestFiles. It covers placing a pair in each
 * direction without changing the source field, scoring a chain and dropping the ojama that is
 * left, overfilled columns and the losing cell, the ready-chain search with its ignition cells,
 * and link counts and vanishing groups as IOUtil writes and reads them.
 */
package hira.lib4.core;

import static hira.TestFiles.field;
import static hira.TestFiles.field_text;
import static hira.TestFiles.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hira.lib4.util.IOUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PuyoFieldTest {
	private static final PuyoType B = PuyoType.BLUE_PUYO;
	private static final PuyoType R = PuyoType.RED_PUYO;
	private static final PuyoType G = PuyoType.GREEN_PUYO;
	private static final PuyoType Y = PuyoType.YELLOW_PUYO;

	/** B completes 4 blue, the red on top falls and completes 4 red; the ojama beside both vanish. */
	static final String[] two_step_chain = {".R....", ".B....", "BBO...", "RRRO.O"};

	/**
	 * puyo_type_field_to_s writes 14 rows of 6 characters and a newline, top row first, so the
	 * last 7 * num_rows characters are the lowest num_rows rows.
	 */
	private static String bottom_rows(PuyoField field, int num_rows) {
		String s = IOUtil.puyo_type_field_to_s(field);
		return s.substring(s.length() - 7 * num_rows);
	}

	@Test
	public void places_the_pair_in_each_direction() {
		PuyoField field = field("B.....");
		// Starting at -1 shows that each get_next_field call overwrites the RensaInfo it is
		// handed.
		RensaInfo rensa_info = new RensaInfo(-1, -1);
		assertEquals("G.....\nR.....\nB.....\n", bottom_rows(field.get_next_field(R, G, PuyoDirection.UP, 0, 0, rensa_info), 3));
		assertEquals(0, rensa_info.get_num_rensa());
		assertEquals(0, rensa_info.get_points_rensa());
		assertEquals("R.....\nG.....\nB.....\n", bottom_rows(field.get_next_field(R, G, PuyoDirection.DOWN, 0, 0, rensa_info), 3));
		// Column 1 is empty, so the second puyo lands at row 0 beside the blue, while the axis
		// stacks on the blue in column 0.
		assertEquals("R.....\nBG....\n", bottom_rows(field.get_next_field(R, G, PuyoDirection.RIGHT, 0, 0, rensa_info), 2));
		// The axis goes into column 1 and the second puyo into column 0, where it stacks on the
		// blue.
		assertEquals("G.....\nBR....\n", bottom_rows(field.get_next_field(R, G, PuyoDirection.LEFT, 1, 0, rensa_info), 2));
		// Four placements later the source field is unchanged, because get_next_field works on
		// cloned columns.
		assertEquals(field_text("B....."), IOUtil.puyo_type_field_to_s(field));
	}

	@Test
	public void chain_scores_its_steps_and_the_rest_of_the_ojama_falls() {
		RensaInfo rensa_info = new RensaInfo(-1, -1);
		// Blue in column 0 completes the 4 blue group, scoring 10 * 4 * 1 = 40, and clears the
		// ojama at (2,1). The top red falls onto row 1 and completes 4 red. As step 2 this scores
		// 10 * 4 * 8 = 320 and clears the ojama at (3,0).
		PuyoField next = field(two_step_chain).get_next_field(B, G, PuyoDirection.UP, 0, 13, rensa_info);
		assertEquals(2, rensa_info.get_num_rensa());
		assertEquals(40 + 320, rensa_info.get_points_rensa());
		// 13 less the chain's 360 / 70 = 5 leaves 8: a whole row, then columns 0 and 1.
		assertEquals("......\nO.....\nOO...O\nGOOOOO\n", bottom_rows(next, 4));
		// After the chain and the ojama fall, the field is settled, so it lists no group to
		// vanish.
		assertTrue(next.will_delete_x.isEmpty());

		// One step of a 5 blue group and a 4 red group: 10 * 9 * (group bonus 2 + colour bonus 3).
		field(".R.RR.", "BB.BB.").get_next_field(B, R, PuyoDirection.UP, 2, 0, rensa_info);
		assertEquals(1, rensa_info.get_num_rensa());
		assertEquals(450, rensa_info.get_points_rensa());
	}

	@Test
	public void full_columns_lose_puyo_and_the_third_column_kills() {
		// Blue and red alternate, so column 2 holds no group. Rows 0-10 are full and row 11 is
		// empty, so the field is not dead yet.
		String[] rows = new String[11];
		for (int i = 0; i < rows.length; i++) rows[i] = i % 2 == 0 ? "..B..." : "..R...";
		PuyoField field = field(rows);
		assertFalse(field.is_dead());
		RensaInfo rensa_info = new RensaInfo(-1, -1);
		// Red lands on row 11, the losing cell of column 2, and green sits on row 12 above the
		// visible field.
		PuyoField dead = field.get_next_field(R, G, PuyoDirection.UP, 2, 0, rensa_info);
		assertTrue(dead.is_dead());
		// Blue fills row 13 and yellow is lost. Of the 7 ojama, the one aimed at the full column 2
		// is lost too, leaving 6: one in each of columns 0, 1, 3, 4 and 5, and a second in column
		// 0.
		PuyoField full = dead.get_next_field(B, Y, PuyoDirection.UP, 2, 7, rensa_info);
		assertEquals(14, full.get_num_puyo_col(2));
		assertEquals(6, full.get_total_num_ojama());
		assertEquals(14 + 6, full.get_total_num_puyo());
	}

	@Test
	public void ready_chain_gives_its_ignition_points() {
		List<Integer> xs = new ArrayList<Integer>();
		List<Integer> ys = new ArrayList<Integer>();
		// The 3 blue cells at (0,1), (1,1) and (1,2) lack one puyo. Dropping it into column 0
		// fires the same 2 steps as get_next_field, 40 + 320 points.
		RensaInfo ready = field(two_step_chain).calc_rensa_ready(xs, ys);
		assertEquals(2, ready.get_num_rensa());
		assertEquals(360, ready.get_points_rensa());
		List<String> points = new ArrayList<String>();
		for (int i = 0; i < xs.size(); i++) points.add(xs.get(i) + "," + ys.get(i));
		Collections.sort(points);
		assertEquals(Arrays.asList("0,1", "1,1", "1,2"), points);

		xs.clear();
		ys.clear();
		// Blue and red lie under ojama: no column can reach them.
		assertEquals(0, field("OO....", "BRO...").calc_rensa_ready(xs, ys).get_points_rensa());
		assertTrue(xs.isEmpty() && ys.isEmpty());
	}

	@Test
	public void links_and_groups_about_to_vanish_through_io_util() throws Exception {
		// X is no puyo: it reads as empty.
		String text = field_text("BB.X..", "BBBRRO");
		PuyoField field = IOUtil.read_puyo_field(file(text));
		assertEquals(text.replace('X', '.'), IOUtil.read_puyo_type_field_s(file(text)));
		// Rows come top first. The ojama counts 0 here, but get_num_puyo_col counts it in column
		// 5.
		assertTrue(IOUtil.num_link_field_to_s(field).endsWith("0 0 0 0 0 0\n5 5 0 0 0 0\n5 5 5 2 2 0\n"));
		assertEquals("221111\n", IOUtil.num_puyo_col_to_s(field));
		// Only the 5 blue cells vanish; the red pair is too small. The expected lists are their
		// columns here and their rows below.
		assertEquals(IOUtil.will_delete_to_hash_map(Arrays.asList(Arrays.asList(0, 0, 1, 1, 2))),
				IOUtil.read_will_delete_hash_map(file(IOUtil.will_delete_x_to_s(field))));
		assertEquals(IOUtil.will_delete_to_hash_map(Arrays.asList(Arrays.asList(0, 0, 0, 1, 1))),
				IOUtil.read_will_delete_hash_map(file(IOUtil.will_delete_y_to_s(field))));
	}
}
