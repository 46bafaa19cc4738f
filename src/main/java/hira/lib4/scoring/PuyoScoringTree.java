package hira.lib4.scoring;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;

import java.util.List;

public interface PuyoScoringTree {
	/**
	 * ScoringDecisionMaker passes enemy_info as null for the enemy tree. time_limit_ns is a
	 * nanosecond budget, or -1.
	 */
	PlayerFieldInfo update_tree(PuyoField puyo_field,PuyoType[] new_tsumo,List<Integer> num_ojamas,PlayerFieldInfo enemy_info,long time_limit_ns);
	PuyoDirection get_best_placement_dir();
	int get_best_placement_col();
	PlayerFieldInfo get_player_field_info();
}
