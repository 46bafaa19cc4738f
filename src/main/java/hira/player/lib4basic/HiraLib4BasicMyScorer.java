/*
 * Scores a candidate own field. Dead fields get the lowest value. A chain that beats the enemy's
 * best ready chain or best actual chain by a fixed margin gets a heavily multiplied score.
 * Otherwise the score adds chain readiness weighted by ignition point count, an emergency penalty
 * and a bonus for linked puyos.
 */
package hira.player.lib4basic;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoField;
import hira.lib4.core.RensaInfo;
import hira.lib4.scoring.PuyoScorer;

import java.util.List;

public class HiraLib4BasicMyScorer implements PuyoScorer {

    /**
     * Margin by which the own chain points must exceed an enemy chain to trigger the boosted
     * returns below.
     */
    private int points_crucial_damage = 2100;
    /**
     * Indexed by ignition point count minus one and divided by 10, so 1, 2 and 3 points scale
     * readiness by 0.9, 1.0 and 1.2.
     */
    private final float[] num_ignition_points_coeff = {9, 10, 12};
    private int small_rensa = 1000;
    private int ojama_thresh = 12;
    private int filled_thresh = 54;

    @Override
    public int calc_score(PuyoField puyo_field, RensaInfo rensa_info, RensaInfo rensa_ready_info, List<Integer> ignition_points_x, List<Integer> ignition_points_y, List<Integer> num_ojamas, PlayerFieldInfo enemy_info) {
        if (puyo_field.is_dead()) {
            // 負けの盤面は最低点
            return -Integer.MAX_VALUE;
        }
        int points_rensa = rensa_info.get_points_rensa();
        // 自分の連鎖が相手のrensa readyを大きく上回るなら点数をインフレさせて優先
        int points_enemy_rensa_ready = enemy_info.get_max_rensa_ready().get_points_rensa();
        // For example, enemy ready points of 3000 and an own chain of 5100 meet 3000 + 2100 and
        // give 510000. This test runs before the one against the enemy's actual chain, so the
        // larger multiplier takes precedence.
        if (points_rensa >= points_enemy_rensa_ready + points_crucial_damage) {
            return 100 * points_rensa;
        }
        // 自分の連鎖が相手の連鎖を大きく上回るなら優先
        int points_enemy_rensa = enemy_info.get_max_rensa().get_points_rensa();
        if (points_rensa >= points_enemy_rensa + points_crucial_damage) {
            return 80 * points_rensa;
        }

        int points_rensa_ready = rensa_ready_info.get_points_rensa();
        int num_ignition_points = ignition_points_x.size();

        // 発火点の数に応じた係数をかける
        int score_rensa_ready = 0;
        if (points_rensa_ready > 0) {
            assert num_ignition_points >= 1 && num_ignition_points <= 3: "num_ignition_pointsは1以上3以下でないといけない : " + num_ignition_points;
            // For example, 2000 ready points with 3 ignition points give 2000 * 12 / 10 = 2400.
            score_rensa_ready = (int) (points_rensa_ready * num_ignition_points_coeff[num_ignition_points - 1] / 10f);
        }

        int total_ojama = puyo_field.get_total_num_ojama();
        int total_num_puyo = puyo_field.get_total_num_puyo();
        // 連鎖の準備が小さいまま、おじゃまかぷよが規定の数以上たまっていたら緊急事態
        boolean emergency = score_rensa_ready < small_rensa && (total_ojama >= ojama_thresh || total_num_puyo >= filled_thresh);

        int score = 0;

        if (emergency) {
            // The fixed penalty drops emergency fields far below the usual range, and among them
            // more ojama scores lower.
            score -= 1000000;
            score -= 500 * total_ojama;
        }

        score += score_rensa_ready;

        int num_link_field[][] = puyo_field.get_num_link_field();
        for (int i = 0; i < 6; ++i) {
            for (int j = 0; j < 12; ++j) {
                // Adds 5 per link count over columns 0 to 5 and rows 0 to 11; rows 12 and 13 are
                // not counted.
                score += num_link_field[i][j] * 5;
            }
        }

        return score;
    }
}
