package hira.lib4.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The field: 6 columns (x = 0..5, left to right) by 14 rows (y = 0..13, row 0 at the bottom). Rows
 * 0-11 are the visible field, where puyo join, vanish and count as links; rows 12-13 lie above it.
 * A cell holds a PuyoType or null (empty). get_next_field leaves this field as it was and returns a
 * new one.
 */
public class PuyoField {

	private static final int num_col = 6;
	private static final int num_row = 14;
	private static final int num_row_visible = 12;

	/** 色数ボーナス 消えた色の数(1から5)で引く */
	private static final int[] color_bonus = {0, 0, 3, 6, 12, 24};

	/** [x][y]の盤面 */
	private final PuyoType[][] puyo_type_field;

	/**
	 * The groups of 4 or more in rows 0-11 that vanish in this field's next chain step, one list
	 * per group: the cells' columns here and their rows in will_delete_y, at matching indexes. A
	 * settled field has none. Public, because IOUtil reads them by reflection.
	 */
	public final List<List<Integer>> will_delete_x = new ArrayList<List<Integer>>();
	public final List<List<Integer>> will_delete_y = new ArrayList<List<Integer>>();

	/**
	 * puyo_type_field is indexed [column][row], 6 x 14, and is kept, not copied.
	 */
	public PuyoField(PuyoType[][] puyo_type_field) {
		this.puyo_type_field = puyo_type_field;
		Groups groups = new Groups();
		groups.find(puyo_type_field);
		for (int g = 0; g < groups.num; g++) {
			if (groups.size[g] >= 4) {
				List<Integer> xs = new ArrayList<Integer>();
				List<Integer> ys = new ArrayList<Integer>();
				groups.add_cells(g, xs, ys);
				will_delete_x.add(xs);
				will_delete_y.add(ys);
			}
		}
	}

	public PuyoType[][] get_puyo_type_field() {
		return puyo_type_field;
	}

	public PuyoType get_puyo_type(int x, int y) {
		return puyo_type_field[x][y];
	}

	public int get_num_puyo_col(int x) {
		int ret = 0;
		for (int y = 0; y < num_row; y++) {
			if (puyo_type_field[x][y] != null) ret++;
		}
		return ret;
	}

	/** おじゃまぷよを含む全てのぷよの数 */
	public int get_total_num_puyo() {
		int ret = 0;
		for (int x = 0; x < num_col; x++) ret += get_num_puyo_col(x);
		return ret;
	}

	public int get_total_num_ojama() {
		int ret = 0;
		for (int x = 0; x < num_col; x++) {
			for (int y = 0; y < num_row; y++) {
				if (puyo_type_field[x][y] == PuyoType.OJAMA_PUYO) ret++;
			}
		}
		return ret;
	}

	/** 左から3列目の12段目が埋まっていれば負け */
	public boolean is_dead() {
		return puyo_type_field[2][num_row_visible - 1] != null;
	}

	public boolean is_same_puyo_field(PuyoField puyo_field) {
		return Arrays.deepEquals(puyo_type_field, puyo_field.puyo_type_field);
	}

	/**
	 * [column][row] for rows 0-11: the size of the group that a coloured puyo belongs to, 0 for empty
	 * cells and ojama.
	 */
	public int[][] get_num_link_field() {
		Groups groups = new Groups();
		groups.find(puyo_type_field);
		int[][] ret = new int[num_col][num_row_visible];
		for (int x = 0; x < num_col; x++) {
			for (int y = 0; y < num_row_visible; y++) {
				int g = groups.label[x * num_row_visible + y];
				if (g >= 0) ret[x][y] = groups.size[g];
			}
		}
		return ret;
	}

	/**
	 * Places the pair, runs the chain it fires and lets the ojama of this turn fall, on a new field.
	 * first is the axis in column col and second sits beside it in direction dir. num_ojama is the
	 * head of the ojama list before this chain's ojama is taken off; what is left of it falls in
	 * whole rows of 6, then one each into columns 0, 1, 2, ... rensa_info receives the chain.
	 */
	public PuyoField get_next_field(PuyoType first, PuyoType second, PuyoDirection dir, int col, int num_ojama,
			RensaInfo rensa_info) {
		PuyoType[][] next = new PuyoType[num_col][];
		for (int x = 0; x < num_col; x++) next[x] = puyo_type_field[x].clone();
		// 下向きなら子ぷよが先に着地する
		if (dir == PuyoDirection.DOWN) {
			drop(next, col, second);
			drop(next, col, first);
		} else {
			drop(next, col, first);
			drop(next, dir == PuyoDirection.RIGHT ? col + 1 : dir == PuyoDirection.LEFT ? col - 1 : col, second);
		}
		rensa_info.copy(run_chain(next, new Groups()));
		int num_ojama_fall = num_ojama - rensa_info.get_num_ojama();
		// i % 6 fills whole rows first, then columns 0, 1, 2, ...
		for (int i = 0; i < num_ojama_fall; i++) drop(next, i % num_col, PuyoType.OJAMA_PUYO);
		return new PuyoField(next);
	}

	/**
	 * The biggest chain, by points, that stacking puyo of one colour onto one column fires: for each
	 * group of 1 to 3 coloured puyo and each column whose lowest empty cell (in rows 0-11) touches it,
	 * the missing puyo of the group's colour are stacked there. The best try's group goes into the
	 * lists (columns in x, rows in y); with no try that makes anything vanish, RensaInfo(0, 0) is
	 * returned and the lists stay empty.
	 */
	public RensaInfo calc_rensa_ready(List<Integer> ignition_points_x, List<Integer> ignition_points_y) {
		Groups groups = new Groups();
		groups.find(puyo_type_field);
		Groups work_groups = new Groups();
		PuyoType[][] work = new PuyoType[num_col][num_row];
		RensaInfo best = new RensaInfo(0, 0);
		int best_group = -1;
		int[] touching = new int[3];
		for (int x = 0; x < num_col; x++) {
			int y = get_lowest_empty(puyo_type_field, x);
			if (y >= num_row_visible) continue;
			// 空きマスの下、左、右にあるグループが候補
			touching[0] = y > 0 ? groups.label[x * num_row_visible + y - 1] : -1;
			touching[1] = x > 0 ? groups.label[(x - 1) * num_row_visible + y] : -1;
			touching[2] = x < num_col - 1 ? groups.label[(x + 1) * num_row_visible + y] : -1;
			for (int k = 0; k < touching.length; k++) {
				int g = touching[k];
				if (g < 0 || groups.size[g] >= 4 || (k > 0 && g == touching[0]) || (k > 1 && g == touching[1])) continue;
				for (int i = 0; i < num_col; i++) System.arraycopy(puyo_type_field[i], 0, work[i], 0, num_row);
				PuyoType type = groups.get_type(puyo_type_field, g);
				for (int i = groups.size[g]; i < 4; i++) drop(work, x, type);
				RensaInfo rensa_info = run_chain(work, work_groups);
				if (rensa_info.get_points_rensa() > best.get_points_rensa()) {
					best = rensa_info;
					best_group = g;
				}
			}
		}
		if (best_group >= 0) groups.add_cells(best_group, ignition_points_x, ignition_points_y);
		return best;
	}

	/** 列xの一番下の空きマスの行 空きがなければnum_row */
	private static int get_lowest_empty(PuyoType[][] field, int x) {
		int y = 0;
		while (y < num_row && field[x][y] != null) y++;
		return y;
	}

	/** 列xの一番下の空きマスにぷよを置く 空きがなければ消える */
	private static void drop(PuyoType[][] field, int x, PuyoType type) {
		int y = get_lowest_empty(field, x);
		if (y < num_row) field[x][y] = type;
	}

	/**
	 * Runs the chain on field in place: in each step every group of 4 or more in rows 0-11 vanishes,
	 * with the ojama beside it, and then all puyo fall.
	 */
	private static RensaInfo run_chain(PuyoType[][] field, Groups groups) {
		int num_rensa = 0;
		int points = 0;
		while (true) {
			groups.find(field);
			int num_erased = 0;
			int bonus = num_rensa < 3 ? 8 * num_rensa : 32 * (num_rensa - 2);
			int colors = 0;
			for (int g = 0; g < groups.num; g++) {
				int size = groups.size[g];
				if (size < 4) continue;
				num_erased += size;
				// 連結ボーナス 4:0, 5:2, 6-10:size-3, 11以上:10
				bonus += size >= 11 ? 10 : size == 4 ? 0 : size - 3;
				colors |= 1 << groups.get_type(field, g).ordinal();
				for (int i = groups.start[g]; i < groups.start[g] + size; i++) {
					int x = groups.cells[i] / num_row_visible;
					int y = groups.cells[i] % num_row_visible;
					field[x][y] = null;
					erase_ojama(field, x - 1, y);
					erase_ojama(field, x + 1, y);
					erase_ojama(field, x, y - 1);
					erase_ojama(field, x, y + 1);
				}
			}
			if (num_erased == 0) return new RensaInfo(num_rensa, points);
			num_rensa++;
			points += 10 * num_erased * Math.max(1, bonus + color_bonus[Integer.bitCount(colors)]);
			for (int x = 0; x < num_col; x++) {
				int h = 0;
				for (int y = 0; y < num_row; y++) {
					PuyoType type = field[x][y];
					if (type != null) {
						field[x][y] = null;
						field[x][h++] = type;
					}
				}
			}
		}
	}

	private static void erase_ojama(PuyoType[][] field, int x, int y) {
		if (x >= 0 && x < num_col && y >= 0 && y < num_row_visible && field[x][y] == PuyoType.OJAMA_PUYO) {
			field[x][y] = null;
		}
	}

	/**
	 * The groups of joined coloured puyo in rows 0-11, reused between chain steps. A cell c stands
	 * for column c / 12 and row c % 12.
	 */
	private static final class Groups {
		/** セルごとのグループ番号 空きとおじゃまは-1 */
		final int[] label = new int[num_col * num_row_visible];
		/** グループごとに並べたセル start[g]からsize[g]個 */
		final int[] cells = new int[num_col * num_row_visible];
		final int[] start = new int[num_col * num_row_visible];
		final int[] size = new int[num_col * num_row_visible];
		int num;

		void find(PuyoType[][] field) {
			Arrays.fill(label, -1);
			num = 0;
			int n = 0;
			for (int c = 0; c < cells.length; c++) {
				PuyoType type = field[c / num_row_visible][c % num_row_visible];
				if (label[c] >= 0 || type == null || type == PuyoType.OJAMA_PUYO) continue;
				start[num] = n;
				label[c] = num;
				cells[n++] = c;
				// cellsをそのまま幅優先探索のキューに使う
				for (int i = start[num]; i < n; i++) {
					int x = cells[i] / num_row_visible;
					int y = cells[i] % num_row_visible;
					n = join(field, type, x - 1, y, n);
					n = join(field, type, x + 1, y, n);
					n = join(field, type, x, y - 1, n);
					n = join(field, type, x, y + 1, n);
				}
				size[num] = n - start[num];
				num++;
			}
		}

		private int join(PuyoType[][] field, PuyoType type, int x, int y, int n) {
			if (x < 0 || x >= num_col || y < 0 || y >= num_row_visible) return n;
			int c = x * num_row_visible + y;
			if (label[c] >= 0 || field[x][y] != type) return n;
			label[c] = num;
			cells[n] = c;
			return n + 1;
		}

		PuyoType get_type(PuyoType[][] field, int g) {
			return field[cells[start[g]] / num_row_visible][cells[start[g]] % num_row_visible];
		}

		void add_cells(int g, List<Integer> xs, List<Integer> ys) {
			for (int i = start[g]; i < start[g] + size[g]; i++) {
				xs.add(cells[i] / num_row_visible);
				ys.add(cells[i] % num_row_visible);
			}
		}
	}
}
