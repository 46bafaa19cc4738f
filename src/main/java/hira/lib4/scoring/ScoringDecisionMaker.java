package hira.lib4.scoring;

import hira.lib4.core.DecisionMaker;
import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;

import java.util.List;

/**
 * Runs up to two scoring trees each turn under a shared time budget. The first call after
 * construction or reset goes to the subclass's initialize, which must set my_tree for the
 * placement getters to work. Later calls feed each tree its newest tsumo pair. When enemy_tree
 * exists it is updated first, and its PlayerFieldInfo is passed into my tree's update. Otherwise
 * my tree is updated with null enemy info.
 */
public abstract class ScoringDecisionMaker implements DecisionMaker {
	protected final PuyoScorer my_scorer;
	protected final PuyoScorer enemy_scorer;
	protected PuyoScoringTree my_tree,enemy_tree;
	protected boolean initialized;

	protected abstract void initialize(
		PuyoField my_puyo_field,
		PuyoField enemy_puyo_field,
		PuyoType[][] my_tsumo_types,
		PuyoType[][] enemy_tsumo_types,
		List<Integer> my_num_ojamas,
		List<Integer> enemy_num_ojamas,
	    long time_limit_ns);

	public ScoringDecisionMaker(PuyoScorer my_scorer, PuyoScorer enemy_scorer) {
		this.my_scorer = my_scorer;
		this.enemy_scorer = enemy_scorer;
		this.initialized = false;
	}

	@Override
	public void reset() {
		this.initialized = false;
	}

	@Override
	public void make_dicision(PuyoField my_puyo_field, PuyoField enemy_puyo_field, PuyoType[][] my_tsumo_types,
			PuyoType[][] enemy_tsumo_types, List<Integer> my_num_ojamas, List<Integer> enemy_num_ojamas,
			long time_limit_ms) {
		long time_start = System.nanoTime();
		// Keeps 5% as margin: 1000 ms becomes 950. A negative limit stays negative and is passed
		// on as -1, meaning no budget.
		time_limit_ms = time_limit_ms * 95 / 100;
		if (this.initialized) {
			if (this.enemy_tree == null) {
				// Only the last row, the newest pair, is passed; the tree shifts it into its own
				// queue. Budget example: 950 ms with 2 ms already spent gives 948,000,000 ns.
				this.my_tree.update_tree(
					my_puyo_field,
					my_tsumo_types[my_tsumo_types.length - 1],
					my_num_ojamas,
					null,
					time_limit_ms < 0 ? -1 : time_limit_ms * 1000000 - (System.nanoTime() - time_start));
			}
			else {
				this.enemy_tree.update_tree(
					enemy_puyo_field,
					enemy_tsumo_types[enemy_tsumo_types.length - 1],
					enemy_num_ojamas,
					null,
					time_limit_ms < 0 ? -1 : time_limit_ms * 1000000 - (System.nanoTime() - time_start));
				// The budget is recomputed after the enemy update, so my tree gets only what
				// remains.
				this.my_tree.update_tree(
					my_puyo_field,
					my_tsumo_types[my_tsumo_types.length - 1],
					my_num_ojamas,
					enemy_tree.get_player_field_info(),
					time_limit_ms < 0 ? -1 : time_limit_ms * 1000000 - (System.nanoTime() - time_start));
			}
		}
		else {
			this.initialize(
				my_puyo_field,
				enemy_puyo_field,
				my_tsumo_types,
				enemy_tsumo_types,
				my_num_ojamas,
				enemy_num_ojamas,
				time_limit_ms < 0 ? -1 : time_limit_ms * 1000000 - (System.nanoTime() - time_start));
			// Set only after initialize returns, so if initialize throws, the next call tries to
			// initialize again.
			this.initialized = true;
		}
	}

	@Override
	public int get_placement_col() {
		// Checked only when assertions are enabled; otherwise a null my_tree throws
		// NullPointerException.
		assert(this.initialized) : "初期化していないのに呼んではいけない";
		return this.my_tree.get_best_placement_col();
	}

	@Override
	public PuyoDirection get_placement_dir() {
		assert(this.initialized) : "初期化していないのに呼んではいけない";
		return this.my_tree.get_best_placement_dir();
	}
}
