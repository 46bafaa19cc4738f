package hira.lib4.scoring;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoField;
import hira.lib4.core.RensaInfo;

import java.util.List;

/**
 * Scores one field from its chain results, the ojama lists and the opponent's info.
 */
public interface PuyoScorer {
	int calc_score(PuyoField puyo_field,RensaInfo max_rensa,RensaInfo max_rensa_ready,
			List<Integer> enemy_ojamas,List<Integer> my_ojamas,List<Integer> next_ojamas,PlayerFieldInfo enemy_info);
}
