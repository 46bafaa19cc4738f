package hira.lib4.scoring;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoField;
import hira.lib4.core.RensaInfo;

import java.util.List;

/**
 * Scores one field from its chain, its ready chain and ignition points, the ojama list and the
 * opponent's info.
 */
public interface PuyoScorer {
	int calc_score(PuyoField puyo_field,RensaInfo rensa_info,RensaInfo rensa_ready_info,
			List<Integer> ignition_points_x,List<Integer> ignition_points_y,List<Integer> num_ojamas,PlayerFieldInfo enemy_info);
}
