/*
 * A Puyo AI is called in this order: reset between games, make_dicision once per turn, then
 * get_placement_col and get_placement_dir.
 */
package hira.lib4.core;

import java.util.List;

public interface DecisionMaker {
	void reset();
	void make_dicision(
            PuyoField my_field,
            PuyoField enemy_field,
            PuyoType[][] my_tsumo_types,
            PuyoType[][] enemy_tsumo_types,
            List<Integer> my_num_ojamas,
            List<Integer> enemy_num_ojamas,
            long time_limit_ms);
	int get_placement_col();
	PuyoDirection get_placement_dir();
}
