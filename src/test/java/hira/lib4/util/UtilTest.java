/*
 * Tests IOUtil's readers for pair and ojama files and its direction letters, two MathUtil and
 * PuyoUtil helpers, and BridgeUtil's conversions to and from the game system's Puyo and
 * directions.
 */
package hira.lib4.util;

import static hira.TestFiles.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hira.lib4.bridge.BridgeUtil;
import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoType;

import java.util.Arrays;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

import org.junit.Test;

public class UtilTest {
	private static final PuyoType B = PuyoType.BLUE_PUYO;
	private static final PuyoType R = PuyoType.RED_PUYO;
	private static final PuyoType G = PuyoType.GREEN_PUYO;
	private static final PuyoType P = PuyoType.PURPLE_PUYO;

	@Test
	public void reads_pairs_ojama_lists_and_directions() {
		// Both formats start with a count line and then give one entry per line; a pair is two
		// letters split by a space.
		assertArrayEquals(new PuyoType[][]{{B, R}, {G, P}}, IOUtil.read_tsumo(file("2\nB R\nG P\n")));
		assertEquals(Arrays.asList(2, 0, 8), IOUtil.read_ojamas(file("3\n2\n0\n8\n")));
		assertEquals('U', IOUtil.dir_to_c(PuyoDirection.UP));
		// Every direction must come back from its letter as itself.
		for (PuyoDirection dir : PuyoDirection.values()) {
			assertEquals(dir, IOUtil.s_to_dir(String.valueOf(IOUtil.dir_to_c(dir))));
		}
	}

	@Test
	public void math_tsumo_counts_and_bridge_conversions() {
		// 7 / 2 = 3.5 comes out as 4, and the exact 6 / 2 stays 3.
		assertEquals(4, MathUtil.idiv_round(7, 2));
		assertEquals(3, MathUtil.idiv_round(6, 2));
		assertEquals(10, MathUtil.sum_list_int(Arrays.asList(2, 0, 8)));
		// The count runs over both puyo of every pair: B,B gives 2 and R,B gives 1.
		assertEquals(3, PuyoUtil.get_num_type_tsumo(new PuyoType[][]{{B, B}, {R, B}}, B));

		Puyo pair = new Puyo(BridgeUtil.convert_puyo_type(R), BridgeUtil.convert_puyo_type(B));
		Puyo zoro = new Puyo(BridgeUtil.convert_puyo_type(P), BridgeUtil.convert_puyo_type(P));
		// Each pair keeps its order, first then second, and the pairs keep theirs.
		assertArrayEquals(new PuyoType[][]{{R, B}, {P, P}, {R, B}}, BridgeUtil.convert_tsumo(pair, zoro, pair));
		assertArrayEquals(new int[]{2, 0, 8}, BridgeUtil.convert_num_ojama(Arrays.asList(2, 0, 8)));
		assertNull(BridgeUtil.convert_puyo_type(null));
		for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
			assertEquals(dir.name(), BridgeUtil.convert_puyo_direction(dir).name());
		}
	}
}
