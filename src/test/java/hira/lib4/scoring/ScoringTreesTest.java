/*
 * Tests the two scoring trees on small fields. The enemy tree is checked for when it counts the
 * enemy's ready chain as a chain to be fired, and the pair search for finding the four-step chain
 * or giving no result under a limit of 1.
 */
package hira.lib4.scoring;

import static hira.TestFiles.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;

import java.util.ArrayList;

import org.junit.Test;

public class ScoringTreesTest {
	private static final PuyoType B = PuyoType.BLUE_PUYO;
	private static final PuyoType R = PuyoType.RED_PUYO;
	private static final PuyoType G = PuyoType.GREEN_PUYO;
	private static final PuyoType Y = PuyoType.YELLOW_PUYO;
	private static final PuyoType P = PuyoType.PURPLE_PUYO;

	/** Blue with red above, in column 0, fires 4 steps: blue, red, green, yellow (2280 points). */
	public static final String[] four_step_chain = {".GY...", "BRGY..", "BRGY..", "BRGY.."};

	@Test
	public void enemy_ready_chain_counts_with_its_colour_in_the_visible_pairs() {
		// The ready chain lacks one blue.
		PuyoField field = field(".R....", ".B....", "BBO...", "RRRO.O");
		// The field is PuyoFieldTest's two-step chain. The first pair brings the missing blue, so
		// the tree's own info already holds the 360-point chain.
		SimpleEnemyFieldScoringTree tree = new SimpleEnemyFieldScoringTree(field, new PuyoType[][]{{B, G}, {R, R}, {Y, Y}});
		assertEquals(360, tree.get_player_field_info().get_max_rensa().get_points_rensa());
		// Green pairs bring no blue: the chain stays only ready, with max_rensa at 0.
		PlayerFieldInfo info = tree.update_tree(field, new PuyoType[]{G, G}, new ArrayList<Integer>(), null, -1);
		assertEquals(0, info.get_max_rensa().get_points_rensa());
		assertEquals(360, info.get_max_rensa_ready().get_points_rensa());
		// This pair carries a blue, so the 360 points count as a chain again.
		info = tree.update_tree(field, new PuyoType[]{Y, B}, new ArrayList<Integer>(), null, -1);
		assertEquals(360, info.get_max_rensa().get_points_rensa());
	}

	@Test
	public void tsumo_search_finds_the_chain_or_stops_at_its_time_limit() {
		PuyoType[][] tsumo = {{B, R}, {P, P}, {P, P}};
		// The first pair, blue placed upright under red in column 0, fires the four-step chain by
		// itself.
		TsumoSearchScoringTree tree = new TsumoSearchScoringTree(field(four_step_chain), null, null, tsumo, new ArrayList<Integer>(), -1);
		assertTrue(tree.get_player_field_info().get_max_rensa().get_num_rensa() >= 4);
		assertNotNull(tree.get_best_placement_dir());
		// The same search with 1 in place of -1 as its last argument yields no field info.
		tree = new TsumoSearchScoringTree(field(four_step_chain), null, null, tsumo, new ArrayList<Integer>(), 1);
		assertNull(tree.get_player_field_info());
	}
}
