package hira.lib4.scoring;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;
import hira.lib4.core.RensaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates a field without searching placements. It finds the chain ready on the field and its
 * ignition cells, then checks whether the queued pairs hold enough of the ignition color to fire
 * it. The result is cached as PlayerFieldInfo on construction and on each update_tree, after the
 * newest pair has been shifted into the queue. Only get_player_field_info is supported; the
 * placement getters assert false.
 */
public class SimpleEnemyFieldScoringTree implements PuyoScoringTree {
	/** 既にある連鎖に対してどれくらい置けばいいかだけを計算する */

	/** (low turn)-(high turn)の順でツモの色を格納 */
	private final PuyoType[][] tsumo_types;
	private PuyoField puyo_field;
	private PlayerFieldInfo my_info;

	public SimpleEnemyFieldScoringTree(PuyoField puyo_field,PuyoType[][] tsumo_types) {
		this.puyo_field = puyo_field;
		this.tsumo_types = tsumo_types;
		// Computed at construction so get_player_field_info is valid before any update.
		this.my_info = this.calc_player_field_info();
	}

	@Override
	public PlayerFieldInfo update_tree(PuyoField puyo_field, PuyoType[] new_tsumo, List<Integer> num_ojamas,PlayerFieldInfo enemy_info,long time_limit_ns) {
		this.puyo_field = puyo_field;
		// num_ojamas, enemy_info and time_limit_ns are ignored.
		this.shift_tsumo_types(new_tsumo);
		this.my_info = this.calc_player_field_info();
		return this.my_info;
	}

	@Override
	public PuyoDirection get_best_placement_dir() {
		assert(false) : "SimpleEnemyFieldScoringTreeはget_placement_dirをサポートしない";
		return null;
	}

	@Override
	public int get_best_placement_col() {
		assert(false) : "SimpleEnemyFieldScoringTreeはget_placement_colをサポートしない";
		return 0;
	}

	@Override
	public PlayerFieldInfo get_player_field_info() {
		return this.my_info;
	}

	private PlayerFieldInfo calc_player_field_info() {
		List<Integer> ignition_points_x = new ArrayList<Integer>();
		List<Integer> ignition_points_y = new ArrayList<Integer>();
		// The two empty lists are output parameters that calc_rensa_ready fills with the ignition
		// cells' x and y coordinates.
		RensaInfo rensa_ready_info = this.puyo_field.calc_rensa_ready(ignition_points_x,ignition_points_y);
		int num_ignition_points = ignition_points_x.size();
		if(num_ignition_points > 0) {
			assert(rensa_ready_info.get_num_rensa() > 0) : "連鎖が発生しないとこの分岐には入れないはず";
			// The first ignition cell's color stands for all of them.
			PuyoType type_ignition = puyo_field.get_puyo_type(ignition_points_x.get(0),ignition_points_y.get(0));
			RensaInfo rensa_info;
			// The ready chain counts as firable when the ignition cells plus matching puyos
			// anywhere in the queue reach four. Example: 2 cells and 2 matching queued puyos give
			// 4, so it fires; 3 cells and 0 matching do not.
			if(num_ignition_points + get_num_type_tsumo(this.tsumo_types,type_ignition) >= 4) {
				rensa_info = rensa_ready_info;
			}
			else {
				rensa_info = new RensaInfo(0,0);
			}
			// The field score is always 0 here.
			return new PlayerFieldInfo(rensa_info,rensa_ready_info,0);
		}
		else {
			assert(rensa_ready_info.get_num_rensa() <= 0) : "連鎖が発生したらとこの分岐には入れないはず";
			return new PlayerFieldInfo(
				new RensaInfo(0,0),
				new RensaInfo(0,0),
				0);
		}
	}

	private void shift_tsumo_types(PuyoType[] tsumo) {
		// Drops the oldest pair and appends the new one, so [A, B, C] with D becomes [B, C, D].
		// The constructor keeps the caller's array, so the shift also changes that array.
		for(int i = 0;i < this.tsumo_types.length - 1;i++) this.tsumo_types[i] = this.tsumo_types[i + 1];
		this.tsumo_types[this.tsumo_types.length - 1] = tsumo;
	}

	private static int get_num_type_tsumo(PuyoType[][] tsumo_types,PuyoType type) {
		int ret = 0;
		for(int i = 0;i < tsumo_types.length;i++) {
			assert(tsumo_types[i].length == 2) : "組ぷよには2つのぷよが含まれる";
			for(int j = 0;j < tsumo_types[i].length;j++) {
				// Reference comparison is enough for enum constants; both halves of every queued
				// pair are counted.
				if(tsumo_types[i][j] == type) ret++;
			}
		}
		return ret;
	}
}
