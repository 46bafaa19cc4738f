package hira.lib4.scoring;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;

import java.util.List;

public interface PuyoScoringTree {
	/**
	 * ScoringDecisionMaker passes enemy_info as null for the enemy tree. It passes time_limit_ms
	 * as a nanosecond budget, or -1.
	 */
	PlayerFieldInfo update_tree(PuyoField puyo_field,PuyoType[] new_tsumo,List<Integer> num_ojamas,PlayerFieldInfo enemy_info,long time_limit_ms);
	PuyoDirection get_best_placement_dir();
	int get_best_placement_col();
	PlayerFieldInfo get_player_field_info();
}
