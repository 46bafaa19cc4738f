/*
 * Builds a full search tree over the placements of the queued pairs and picks the first move whose
 * subtree holds the highest-scoring node. The root is the current board. A node at depth d spawns
 * one child for each placement of tsumo_types[d], and each child carries its board, the pending
 * garbage list after offsetting, the chain it fired and the best ready chain with its ignition
 * cells, all scored by the PuyoScorer. update_tree_casche walks the tree breadth first, expanding
 * unsearched nodes until search_depth or the time limit, and fills best_placement_dir,
 * best_placement_col and my_info. Between turns update_tree either reuses the matching child of
 * the root as the new root or rebuilds the tree, and the turn counter marks which cached scores
 * must be recomputed.
 */
package hira.lib4.scoring;

import hira.lib4.core.PlayerFieldInfo;
import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;
import hira.lib4.core.RensaInfo;
import hira.lib4.util.PuyoUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * 木を用いる評価手法で全探索をするクラス
 */
public class TsumoSearchScoringTree implements PuyoScoringTree {

    /**
     * 設置位置パターンの数
     */
    private static final int num_placement = 22;

    /**
     * ゾロの場合の設置位置インデクスの数
     */
    private static final int num_placement_zoro = num_placement / 2;

    /**
     * 向きと列から設置位置インデクスを求めるための変換テーブル<br>
     * 向きをdirに取り、軸ぷよのいる列をcolに取った場合に対応するインデクスの値<br>
     * -1の場所は設置位置として存在しないため参照してはいけない
     */
    private static final int[][] dir_col_to_index_array = new int[][]{
            {21, 20, 19, 18, 17, 16},
            {15, 14, 13, 12, 11, -1},
            {10, 9, 8, 7, 6, 5},
            {-1, 4, 3, 2, 1, 0}
    };

    /**
     * 設置位置インデクスから向きを求めるための変換テーブル
     */
    private static final PuyoDirection[] index_to_dir_array = new PuyoDirection[]{
            PuyoDirection.LEFT, PuyoDirection.LEFT, PuyoDirection.LEFT, PuyoDirection.LEFT, PuyoDirection.LEFT,
            PuyoDirection.DOWN, PuyoDirection.DOWN, PuyoDirection.DOWN, PuyoDirection.DOWN, PuyoDirection.DOWN, PuyoDirection.DOWN,
            PuyoDirection.RIGHT, PuyoDirection.RIGHT, PuyoDirection.RIGHT, PuyoDirection.RIGHT, PuyoDirection.RIGHT,
            PuyoDirection.UP, PuyoDirection.UP, PuyoDirection.UP, PuyoDirection.UP, PuyoDirection.UP, PuyoDirection.UP
    };

    /**
     * 設置位置インデクスから軸ぷよの列を求めるための変換テーブル
     */
    private static final int[] index_to_col_array = new int[]{
            5, 4, 3, 2, 1,
            5, 4, 3, 2, 1, 0,
            4, 3, 2, 1, 0,
            5, 4, 3, 2, 1, 0,
    };

    /**
     * スコア計算に使用するクラス
     */
    private final PuyoScorer scorer;

    /**
     * 全探索木の葉ノードの深さ 何手まで先読みするかを示す
     */
    private final int search_depth;

    /**
     * 予告ツモの種類を表す tsumo_types.length >= search_depth
     * でなければならない
     */
    private final PuyoType[][] tsumo_types;

    /**
     * 敵のプレイヤーフィールド情報 スコア計算に使用する
     */
    private PlayerFieldInfo enemy_info;

    boolean search_player_field_info;

    /**
     * 探索木の根
     */
    private Node root;

    /**
     * 評価値が最大となる配置位置の向き
     */
    private PuyoDirection best_placement_dir;

    /**
     * 評価値が最大となる配置位置の軸ぷよが存在する列
     */
    private int best_placement_col;

    /**
     * 自身のプレイヤーフィールドの情報
     */
    private PlayerFieldInfo my_info;

    /**
     * 現在のターン数 スコアが更新済みか否かの判定に使用する
     */
    private int turn;

    /**
     * 探索の開始時刻
     */
    private long start_nano;

    /**
     * 時間制限
     */
    private long time_limit_ns;

    /**
     * 木のノードを浅い方から順に返すiterator
     */
    class ScoringTreeIterator implements Iterator<Node> {
        /**
         * 探索用のキュー 浅い階層のノードから順に取り出される
         */
        private Deque<Node> node_que;

        public ScoringTreeIterator(Node root_node, int depth_root) {
            // The queue starts holding only root_node, so iteration covers that node and every
            // child already generated below it; nothing is expanded here.
            node_que = new ArrayDeque<Node>();
            node_que.addLast(root_node);
        }

        public ScoringTreeIterator() {
            // The no-argument form starts at the tree's current root, which update_tree may
            // replace between turns.
            this(root, 0);
        }

        @Override
        public boolean hasNext() {
            return !node_que.isEmpty();
        }

        @Override
        public Node next() {
            // This is breadth-first: all nodes of one depth come before the next.
            Node ret = node_que.removeFirst();
            // Walks all 22 slots and skips nulls, so it works for same-color pairs that fill only
            // slots 0 to 10 and for dead or unsearched nodes whose slots are all null.
            for (int i = 0; i < num_placement; i++) {
                if (ret.get_next_node(i) != null) {
                    node_que.addLast(ret.get_next_node(i));
                }
            }
            return ret;
        }

    }

    /**
     * 全探索木を構成するノード
     */
    class Node {
        /**
         * 子のNode 配列のインデクスは設置位置インデクスを表す
         * 存在しない配置位置の場合はnullを用いる
         */
        private final Node[] next_node;

        /**
         * 子ノードの探索が済んでいるか否か
         */
        private boolean finish_search_next;

        /**
         * 現在の盤面
         */
        private final PuyoField puyo_field;

        /**
         * ターンごとに降ってくる予定のおじゃまぷよの個数
         */
        private final List<Integer> num_ojamas_node;

        /**
         * このノードの配置で発生した連鎖についての情報 連鎖数等
         */
        private final RensaInfo rensa_info;

        /**
         * 発火可能な連鎖の情報
         */
        private final RensaInfo rensa_ready_info;

        /**
         * 発火可能点のx座標(列数を表す)
         */
        private final List<Integer> ignition_points_x;

        /**
         * 発火可能点のy座標(行数を表す)
         */
        private final List<Integer> ignition_points_y;

        /**
         * 現状の得点評価
         */
        private int score;

        /**
         * スコアを更新したターン
         */
        private int turn_score_updated;

        /**
         * 現在の状態を作る
         *
         * @param puyo_field         現在盤面
         * @param num_ojamas_node    評価ノードで溜まっているおじゃまぷよの量
         * @param rensa_info         このノードの配置で発生した連鎖の情報
         * @param rensa_ready_info   発火可能な連鎖の情報
         * @param ignition_points_x    発火可能点のx座標
         * @param ignition_points_y    発火可能点のy座標
         * @param score              scoreの初期値
         */
        private Node(PuyoField puyo_field, List<Integer> num_ojamas_node, RensaInfo rensa_info,
                     RensaInfo rensa_ready_info, List<Integer> ignition_points_x, List<Integer> ignition_points_y, int score) {

            this.puyo_field = puyo_field;
            this.num_ojamas_node = num_ojamas_node;
            this.rensa_info = rensa_info;
            this.ignition_points_x = ignition_points_x;
            this.ignition_points_y = ignition_points_y;
            this.rensa_ready_info = rensa_ready_info;
            this.score = score;

            // Stamping the current turn marks the score passed in as fresh, so update_tree_casche
            // does not recompute it in the turn the node was built; nodes kept from earlier turns
            // carry an older stamp and are rescored once turn advances.
            turn_score_updated = turn;
            // Always 22 slots, even for a same-color pair, indexed by placement index; slots that
            // are not generated stay null.
            next_node = new Node[num_placement];
            finish_search_next = false;

        }

        /**
         * 現在のターンでスコアが更新済みか否かを返す
         */
        public boolean is_score_updated() {
            // True only when the stamp equals the tree's turn; after update_tree increments turn,
            // every reused node reports false until update_score runs.
            if (turn_score_updated == turn) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * スコア更新
         *
         */
        public void update_score() {
            // With no scorer the score keeps its old value but is still stamped, so it is not
            // retried this turn; with a scorer the recomputation reads the current enemy_info,
            // which update_tree replaces each turn.
            if (scorer != null) {
                score = scorer.calc_score(puyo_field, rensa_info, rensa_ready_info, ignition_points_x,
                        ignition_points_y, num_ojamas_node, enemy_info);
            }
            turn_score_updated = turn;
        }

        public Node get_next_node(int index) {
            return next_node[index];
        }

        public boolean is_finish_search_next() {
            return finish_search_next;
        }

        public void set_finish_search_next() {
            finish_search_next = true;
        }

        public void set_next_node(int index, Node node) {
            next_node[index] = node;
        }

        public PuyoField get_puyo_field() {
            return puyo_field;
        }

        public RensaInfo get_rensa_info() {
            return rensa_info;
        }

        public RensaInfo get_rensa_ready_info() {
            return rensa_ready_info;
        }

        public List<Integer> get_ignition_points_x() {
            return ignition_points_x;
        }

        public List<Integer> get_ignition_points_y() {
            return ignition_points_y;
        }

        public int get_num_ingnition_points() {
            return ignition_points_x.size();
        }

        public int get_score() {
            return score;
        }

        /**
         * 引数depth_nodeで与えられたツモの情報から次の木のノードを求める
         *
         * @return 生成した子ノードの数
         */
        private int search_next_node(int depth_node) {

            // Row depth_node of tsumo_types holds the pair that this node's children place, so the
            // root uses row 0, the next pair.
            assert depth_node < tsumo_types.length : "与えられた予告ツモの分以上の探索は行えない。\ndepth_node : " + depth_node + "   探索を行う深さ : " + tsumo_types.length;
            // このノードで盤面が死んでしまっていれば計算は行わない
            if (get_puyo_field().is_dead()) {
                // A dead board is a leaf: it is marked searched with every slot null, so callers
                // that scan its children find none.
                finish_search_next = true;
                return 0;
            }

            // 11 for a same-color pair and 22 otherwise; for a same-color pair only indices 0 to
            // 10, the LEFT and DOWN placements, are generated.
            int num_placement_node = num_placement(depth_node);

            // このターンに降ってくるおじゃまぷよの個数
            int num_ojama;
            if (num_ojamas_node.size() > 0) {
                // Only the first entry, the garbage due this turn, goes to get_next_field; later
                // entries are carried to the child.
                num_ojama = num_ojamas_node.get(0);
            } else {
                num_ojama = 0;
            }

            // 配置パターンの数だけループ
            for (int i = 0; i < num_placement_node; i++) {
                // 連鎖に利用するインスタンスを初期化
                RensaInfo rensa_info = new RensaInfo(-1, -1);
                // 配置情報、num_ojamaを元に次のpuyo_fieldを計算する
                PuyoField next_field = puyo_field.get_next_field(tsumo_types[depth_node][0], tsumo_types[depth_node][1],
                        index_to_dir(i), index_to_col(i), num_ojama, rensa_info);

                // The RensaInfo starts at -1, -1, so these checks confirm that get_next_field
                // filled in the chain count and points.
                assert rensa_info.get_num_rensa() >= 0 : "連鎖の大きさの最小値は0である(-1のままじゃダメ) : " + rensa_info.get_num_rensa();

                assert rensa_info.get_points_rensa() >= 0 : "連鎖の点数の最小値は0である(-1のままじゃダメ) : "
                        + rensa_info.get_points_rensa();
                // Garbage sent by the chain this placement fired, used to cancel pending garbage
                // from the earliest turn onward.
                int num_ojama_rensa = rensa_info.get_num_ojama();

                // 連鎖で発生したおじゃまぷよで、降ってくる予定のおじゃまぷよを前のターンの分から相殺する
                List<Integer> num_ojamas_next;
                // Trace with pending [3, 5] and 6 sent: turn 0 cancels 3 and leaves 3 to spend,
                // then turn 1 has 5 > 3, so it becomes 2, giving [0, 2]. Working on a copy keeps
                // the parent's and siblings' lists unchanged. Sent garbage left over after all
                // entries are zeroed is dropped.
                if (num_ojamas_node.size() > 0 && num_ojama_rensa > 0) {
                    num_ojamas_next = new ArrayList<>(num_ojamas_node);
                    for (int k = 0; k < num_ojamas_next.size(); k++) {
                        // 降ってくるおじゃまぷよをすべては相殺できない時の計算
                        if (num_ojamas_next.get(k) > num_ojama_rensa) {
                            num_ojamas_next.set(k, num_ojamas_next.get(k) - num_ojama_rensa);
                            num_ojama_rensa = 0; // 使い切る
                            break;
                        } else {
                            num_ojama_rensa -= num_ojamas_next.get(k); // このターンの分を打ち消した残り
                            num_ojamas_next.set(k, 0); // 打ち消したおじゃまぷよの値は0にする
                        }
                    }
                } else {
                    // 相殺が無い場合は値を変えないため、同じリストを共有しても良い
                    num_ojamas_next = num_ojamas_node;
                }

                // 次のターンのおじゃまぷよの状況を設定する
                num_ojamas_next = next_num_ojamas(num_ojamas_next);

                // 発火可能な連鎖と発火点を求める
                List<Integer> ignition_points_x = new ArrayList<>();
                List<Integer> ignition_points_y = new ArrayList<>();
                // calc_rensa_ready fills both lists in step, so index i of each names one ignition
                // cell; update_tree_casche reads the color of only the first cell.
                RensaInfo rensa_ready_info = next_field.calc_rensa_ready(ignition_points_x, ignition_points_y);

                // スコアの計算を行う
                int score_next = 0;
                if (scorer != null) {
                    // Scored at creation with this turn's enemy_info; the constructor then stamps
                    // the score as current.
                    score_next = scorer.calc_score(next_field, rensa_info, rensa_ready_info, ignition_points_x, ignition_points_y, num_ojamas_next, enemy_info);
                }

                // The child receives the list shifted by one turn, so [0, 2] above becomes [2];
                // its first entry is then the garbage due when the child is expanded.
                Node next_node = new Node(next_field, num_ojamas_next, rensa_info, rensa_ready_info, ignition_points_x,
                        ignition_points_y, score_next);
                // 次のノードのリストに新しく生成したノードを登録する
                set_next_node(i, next_node);
            }
            // Set only after every slot is filled, so a node is never reported searched while its
            // children are half built.
            finish_search_next = true;
            // Returns the placement count, not the number of non-null slots; update_tree_casche
            // uses num_placement(0) for a root searched earlier, which gives the same value.
            return num_placement_node;
        }

    }// Node

    /**
     * dir_col_to_index_arrayを参照して設置位置インデクスを求める
     */
    private static final int dir_col_to_index(PuyoDirection dir, int col) {
        // The row is chosen by the direction's ordinal and the column by the axis column, giving
        // the inverse of the two index tables: index 7 maps to DOWN and column 3, and row 2,
        // column 3 holds 7. Cells holding -1 are not placements and must never be used as an
        // index.
        return dir_col_to_index_array[dir.ordinal()][col];
    }

    /**
     * index_to_dir_arrayを参照して向きを求める
     */
    private static final PuyoDirection index_to_dir(int index) {
        // Indices 0 to 4 are LEFT, 5 to 10 DOWN, 11 to 15 RIGHT and 16 to 21 UP, so 5 + 6 + 5 + 6
        // = 22 placements; LEFT has no column 0 and RIGHT has no column 5.
        return index_to_dir_array[index];
    }

    /**
     * index_to_col_arrayを参照して列を求める
     */
    private static final int index_to_col(int index) {
        // Within each direction the column falls from 5 toward 0 as the index rises; for example,
        // index 11 is RIGHT at column 4.
        return index_to_col_array[index];
    }

    /**
     * ツモがゾロか否かを返す
     */
    private static boolean is_zoro(PuyoType[] type) {
        // Equal halves make num_placement return 11, limiting the search to the first 11 placement
        // indices.
        if (type[0] == type[1]) {
            return true;
        }
        return false;
    }

    /**
     * 新規で木を作成を行う場合に使用
     *
     * @param puyo_field    自分の現盤面
     * @param enemy_info    敵情報
     * @param scorer        スコア計算クラス
     * @param tsumo_types   予告ツモ
     * @param num_ojamas    降ってくる予定のおじゃまぷよ
     * @param time_limit_ns 計算時間制限
     */
    public TsumoSearchScoringTree(PuyoField puyo_field, PlayerFieldInfo enemy_info, PuyoScorer scorer,
                                  PuyoType[][] tsumo_types, List<Integer> num_ojamas, long time_limit_ns) {
        // Searches every queued pair, since search_depth is set to tsumo_types.length, and starts
        // the turn counter at 0.
        this(puyo_field, enemy_info, scorer, tsumo_types, num_ojamas, tsumo_types.length, 0, time_limit_ns);

    }

    /**
     * 新規で木を作成を行う場合に使用
     *
     * @param puyo_field    自分の現盤面
     * @param enemy_info    敵情報
     * @param scorer        スコア計算クラス
     * @param tsumo_types   予告ツモ
     * @param num_ojamas    降ってくる予定のおじゃまぷよ
     * @param search_depth  探索する深さ
     * @param time_limit_ns 計算時間制限
     */
    public TsumoSearchScoringTree(PuyoField puyo_field, PlayerFieldInfo enemy_info, PuyoScorer scorer,
                                  PuyoType[][] tsumo_types, List<Integer> num_ojamas, int search_depth, long time_limit_ns) {

        // Same as above but with a chosen depth; the turn counter starts at 0.
        this(puyo_field, enemy_info, scorer, tsumo_types, num_ojamas, search_depth, 0, time_limit_ns);

    }

    /**
     * 新規で木を作成を行う場合に使用
     *
     * @param puyo_field    自分の現盤面
     * @param enemy_info    敵情報
     * @param scorer        スコア計算クラス
     * @param tsumo_types   予告ツモ
     * @param num_ojamas    降ってくる予定のおじゃまぷよ
     * @param search_depth  探索する深さ
     * @param turn          現在何ターン目か
     * @param time_limit_ns 計算時間制限
     */
    public TsumoSearchScoringTree(PuyoField puyo_field, PlayerFieldInfo enemy_info, PuyoScorer scorer,
                                  PuyoType[][] tsumo_types, List<Integer> num_ojamas, int search_depth, int turn, long time_limit_ns) {
        assert tsumo_types.length >= search_depth : "tsumo_typesの長さは少なくともsearch_depth以上としないといけない\ntsumo_types.length = "
                + tsumo_types.length + ",  search_depth = " + search_depth;
        // The clock starts before reset_tree, so building the root's children counts against
        // time_limit_ns.
        start_nano = System.nanoTime();
        this.time_limit_ns = time_limit_ns;
        assert tsumo_types.length > 0 : "TsumoSearchScoringTreeに与えるtsumo_typesは長さが0であってはならない : " + tsumo_types.length;

        this.scorer = scorer;
        this.tsumo_types = tsumo_types;
        this.enemy_info = enemy_info;
        this.search_depth = search_depth;
        this.turn = turn;

        // reset_tree builds the root and runs the first traversal, so the best placement and
        // my_info are ready when the constructor returns, unless time runs out first.
        reset_tree(puyo_field, num_ojamas);
    }

    /**
     * 既に木が作成されている場合に、次のターンの更新を行う
     *
     * @param puyo_field    自分の現盤面
     * @param new_tsumo     新しいツモ
     * @param num_ojamas    降ってくる予定のおじゃまぷよ
     * @param enemy_info    敵のプレイヤーフィールド情報
     * @param time_limit_ns 時間制限
     * @return 現在のPlayerFieldInfo
     */
    @Override
    public PlayerFieldInfo update_tree(PuyoField puyo_field, PuyoType[] new_tsumo, List<Integer> num_ojamas,
                                       PlayerFieldInfo enemy_info, long time_limit_ns) {
        // The clock restarts on each call, so the limit covers only this turn's rebuild or
        // traversal.
        start_nano = System.nanoTime();
        this.time_limit_ns = time_limit_ns;

        assert root != null : "rootは常にnull以外のオブジェクトを保持していないといけない";
        assert !root.puyo_field.is_dead() : "rootで既に死んでいる時にupdate_treeを呼ばない";
        assert root.finish_search_next : "rootが未探索ノードであってはいけない\n(時間オーバーしてもrootだけは探索する";
        assert root.get_next_node(0) != null : "rootが探索済みで死んでいないことを仮定している。番目の子ノードは必ず持つはず";
        assert puyo_field.is_dead() == false : "死んでいるpuyo_fieldをupdate_treeに渡さない";

        // Advancing turn makes every node kept from the last turn stale, so its score is
        // recomputed against the new enemy_info.
        turn++;

        /*
         * おじゃまぷよの状況が予想と異なる場合や、おじゃまぷよが降ってきた場合は探索をすべてやり直す
         */
        boolean full_search = !root.get_next_node(0).num_ojamas_node.equals(num_ojamas)
                || (root.num_ojamas_node.size() > 0 && root.num_ojamas_node.get(0) > 0);
        // 現在の先読みツモを進め、新しく与えられたツモを追加する
        shift_tsumo_types(new_tsumo);

        // The pairs were shifted before any rebuild or traversal because num_placement and
        // search_next_node index tsumo_types by depth from the new root; full_search was taken
        // from the old root before it is replaced, and enemy_info is set before the traversal
        // because rescoring reads it.
        this.enemy_info = enemy_info;

        // A rebuild happens when the list child 0 expected differs from the one given, or when the
        // root had garbage due. For example, with a root list of [0, 4], a child 0 that fired no
        // chain expects [4]: a given [4] reuses the tree, while [4, 2] forces a rebuild.
        if (full_search) {
            reset_tree(puyo_field, num_ojamas);
        } else {
            // 実現した盤面のノードを新しいrootとする
            root = search_realized(puyo_field);
            assert root != null : "update_treeでエラー\nキャッシュした盤面を使おうとしたが、どれもマッチしない";
            // The new root was expanded last turn, so the traversal reuses its children and
            // expands only nodes now one level above the new deepest level, or nodes a timeout
            // left unsearched.
            update_tree_casche();
        }

        assert root != null : "rootは常にnull以外のオブジェクトを保持していないといけない";
        assert root.puyo_field.is_dead() == false : "rootで既に死んでいる時にupdate_treeを呼ばない";
        assert root.finish_search_next : "rootが未探索ノードであってはいけない\n(時間オーバーしてもrootだけは探索する";

        // After a timeout my_info is not rebuilt, so this returns the value from the last
        // traversal that finished.
        return my_info;
    }

    @Override
    public PuyoDirection get_best_placement_dir() {
        // Null, with column -1, when the traversal timed out before scoring any node.
        return best_placement_dir;
    }

    @Override
    public int get_best_placement_col() {
        return best_placement_col;
    }

    @Override
    public PlayerFieldInfo get_player_field_info() {
        return my_info;
    }

    /**
     * 木を再構築する
     */
    private void reset_tree(PuyoField puyo_field, List<Integer> num_ojamas) {
        assert puyo_field != null : "puyo_fieldがnull";
        // The root has no chain data and a score of 0; it never enters the traversal queue, so
        // those nulls are not read there.
        root = new Node(puyo_field, num_ojamas, null, null, null, null, 0);
        update_tree_casche();
    }

    /**
     * 木を探索してスコアが最大となる配置位置と最大連鎖を求め、my_infoを更新する
     */
    private void update_tree_casche() {
        int num_placement_root = 0;
        if (root.finish_search_next) {
            // rootが探索済みのため、木の構築は不要
            num_placement_root = num_placement(0);
        } else {
            // rootが未探索のためrootをノードとして木を構築
            num_placement_root = root.search_next_node(0);
        }

        // Starting at the smallest int lets the first node dequeued set the best placement. Ties
        // keep the earlier node, which breadth-first order makes the shallower one or, at equal
        // depth, the one with the lower root index.
        int best_score = Integer.MIN_VALUE;
        best_placement_dir = null; // 時間オーバー等でbestが決まらない場合はnullのまま
        best_placement_col = -1;

        // Zero-point starting values mean only chains worth points replace them, and my_info never
        // receives null chain data.
        RensaInfo max_rensa = new RensaInfo(0, 0);
        RensaInfo max_rensa_ready = new RensaInfo(0, 0);

        // 木を調べていくためのキューと現在探索しているノードの深さ(rootから)
        Deque<Node> node_que = new ArrayDeque<>();
        Deque<Integer> depth_que = new ArrayDeque<>();
        // 各ノードに至るrootでの配置位置インデクス
        Deque<Integer> placement_que = new ArrayDeque<>();

        // 浅い階層から順に評価する
        // rootの子ノードをキューに追加
        for (int i = 0; i < num_placement_root; i++) {
            Node node = root.get_next_node(i);
            // 存在するノードのみキューに追加する
            if (node != null) {
                node_que.addLast(node);
                depth_que.addLast(1);
                placement_que.addLast(i);
            }
        }

        while (!node_que.isEmpty()) {
            // 時間制限を超えた場合は探索を打ち切る
            long time_passed = System.nanoTime() - start_nano;
            // A limit of zero or less disables the check. The check runs once per dequeued node,
            // so one expansion of up to 22 children may run past the limit. The early return
            // leaves my_info unchanged, while best_placement_dir and best_placement_col keep the
            // best placement found so far.
            if (time_limit_ns > 0 && time_passed > time_limit_ns) {
                System.out
                        .println("時間制限をオーバーしたのでTsumoSearchScoringTreeの処理を中断\n" + time_passed + " " + time_limit_ns);
                return;
            }
            assert depth_que.size() == node_que.size() : "depth_queのサイズはnode_queのサイズと常に等しくないといけない\ndepth_que : " + depth_que.size()
                    + "   node_que : " + node_que.size();
            assert placement_que.size() == node_que.size() : "placement_queのサイズはnode_queのサイズと常に等しくないといけない\nplacement_que : "
                    + placement_que.size() + "   node_que : " + node_que.size();

            Node node = node_que.removeFirst();
            int depth = depth_que.removeFirst();
            int placement = placement_que.removeFirst();
            // このターンでスコアが更新されていなければ更新する
            if (!node.is_score_updated()) {
                // Refreshes nodes kept from earlier turns; nodes built during this turn skip this
                // step.
                node.update_score();
            }

            // nodeのスコア
            RensaInfo rensa = node.get_rensa_info();
            RensaInfo rensa_ready = node.get_rensa_ready_info();
            int score = node.get_score();

            // ノードの評価値が最大値であれば、bestの配置位置を更新する
            if (score > best_score) {
                best_score = score;
                best_placement_dir = index_to_dir(placement);
                best_placement_col = index_to_col(placement);
            }

            // 最大連鎖を更新する
            if (rensa.get_points_rensa() > max_rensa.get_points_rensa()) {
                max_rensa = rensa;
            }

            // 発火可能な最大連鎖を更新する
            if (rensa_ready.get_points_rensa() > max_rensa_ready.get_points_rensa()) {
                max_rensa_ready = rensa_ready;
            }

            // A dead node still counts toward the best and maximum values above but is never
            // expanded.
            if (node.get_puyo_field().is_dead()) {
                // 死んでいるnodeはその先を探索しない 現在のnodeを末端とする
                node.set_finish_search_next();
                continue;
            }

            // 最深層に達しているかで場合分け
            if (is_deepest_search_depth(depth)) {
                assert depth == search_depth : "depthとsearch_depthは一致しているはず\n" + "depth = " + depth + ",  search_depth = " + search_depth;
                // 最深層では、残りの予告ツモで発火できる連鎖をmax_rensaの候補とする
                PuyoField puyo_field = node.get_puyo_field();
                List<Integer> ignition_points_x = node.get_ignition_points_x();
                List<Integer> ignition_points_y = node.get_ignition_points_y();
                RensaInfo rensa_ready_info = node.get_rensa_ready_info();
                int num_ignition_points = ignition_points_x.size();
                if (num_ignition_points > 0) {
                    assert rensa_ready_info.get_num_rensa() > 0 : "連鎖が発生しないとこの分岐には入れないはず";
                    // 発火点の色が残りの予告ツモに含まれる数を数える
                    PuyoType type_ignition = puyo_field.get_puyo_type(ignition_points_x.get(0),
                            ignition_points_y.get(0));
                    // These are the pairs beyond the searched moves; when search_depth equals
                    // tsumo_types.length the range is empty.
                    PuyoType[][] tsumo_types_left = Arrays.copyOfRange(tsumo_types, depth, tsumo_types.length);
                    int num_type_ignition = PuyoUtil.get_num_type_tsumo(tsumo_types_left, type_ignition);

                    // The ready chain counts toward max_rensa only if the ignition cells plus the
                    // count for that color reach 4; for example, 2 cells with a count of 2
                    // qualify, while 2 with a count of 1 do not.
                    if (num_ignition_points + num_type_ignition >= 4
                            && rensa_ready_info.get_points_rensa() > max_rensa.get_points_rensa()) {
                        max_rensa = rensa_ready_info;
                    }
                } else {
                    assert rensa_ready_info.get_num_rensa() <= 0 : "連鎖が発生したらとこの分岐には入れないはず";
                }
            } else {
                assert depth < search_depth : "すでに最深層である場合は除外できているはず\ndepth : " + depth + ",  tsumo_types.length : "
                        + tsumo_types.length;
                // 未探索であれば子ノードを生成する
                if (!node.is_finish_search_next()) {
                    // Leaves from the last turn, now one level shallower, are expanded here, as
                    // are nodes a timeout left unsearched.
                    node.search_next_node(depth);
                }
                assert node.is_finish_search_next() : "nodeは探索済みノードになっている";

                // 子ノードをキューに追加する 配置位置はrootでのものを引き継ぐ
                for (int i = 0; i < num_placement(depth); i++) {
                    // Children inherit the root placement index, so each descendant credits its
                    // score to the first move; the loop runs num_placement(depth) times, 11 or 22.
                    Node n = node.get_next_node(i);
                    assert n != null : "nはnullにはならないはず";
                    node_que.addLast(node.get_next_node(i));
                    depth_que.addLast(depth + 1);
                    placement_que.addLast(placement);
                }
            }
        }

        // PlayerFieldInfoの生成
        my_info = new PlayerFieldInfo(max_rensa, max_rensa_ready, best_score);

        // Reached only when the traversal ends without a timeout, so all three queues have been
        // drained.
        assert node_que.size() == 0 : "node_queは最後は空でないといけない : " + node_que;
        assert depth_que.size() == 0 : "depth_queは最後は空でないといけない : " + depth_que;
        assert placement_que.size() == 0 : "placement_queは最後は空でないといけない : " + placement_que;

    }

    /**
     * 最深探索深さに達しているか否かを返す
     */
    private boolean is_deepest_search_depth(int depth) {
        // Root children sit at depth 1 and leaves at depth search_depth.
        if (depth >= search_depth) {
            return true;
        }
        return false;
    }

    /**
     * 次に来るおじゃまぷよの個数の表すリストを返す
     *
     * @param num_ojamas 現在の個数を表すリスト
     *
     * @return 次の評価ノードで降ってくる個数を表すリスト
     */
    private List<Integer> next_num_ojamas(List<Integer> num_ojamas) {
        assert num_ojamas != null : "num_ojamasにはnullでないオブジェクトを渡す";
        // An empty list is returned as is, so a node with no pending garbage passes the same list
        // down.
        if (num_ojamas.size() == 0) {
            return num_ojamas;
        } else {
            // subList returns a view backed by the given list rather than a copy and drops the
            // entry for the turn just placed: [2, 5] becomes [5], and [7] becomes an empty list.
            return num_ojamas.subList(1, num_ojamas.size());
        }
    }

    /**
     * すべてのツモを一つ先に進めて、末尾に新しいツモを追加する
     *
     * @param tsumo 末尾に追加する予告ツモ
     */
    private void shift_tsumo_types(PuyoType[] tsumo) {
        // Works in place on the array the constructor received, so its length never changes: pairs
        // A, B, C become B, C and the new pair.
        for (int i = 0; i < tsumo_types.length - 1; i++) {
            tsumo_types[i] = tsumo_types[i + 1];
        }
        tsumo_types[tsumo_types.length - 1] = tsumo;
    }

    /**
     * 与えられた深さでのtsumo_typesからzoroか否かを判断して、num_placementを算出する
     *
     * @return zoroの場合はnum_placement/2 , 色が異なる場合はnum_placementを返す
     */
    private int num_placement(int depth) {
        assert depth < tsumo_types.length : "ツモがゾロかどうかがわからないとnum_placementは調べられない\ndepth : " + depth + ",   tsumo_types.length : "
                + tsumo_types.length;
        return is_zoro(tsumo_types[depth]) ? num_placement_zoro : num_placement;
    }

    /**
     * rootの子ノードに現在の盤面と一致するものがあれば、それをrootとして返す 見つからなかった場合はnullを返す
     */
    private Node search_realized(PuyoField puyo_field) {

        // Checks all 22 slots and takes the first child whose board matches; on a match, root is
        // set here as well as by the caller, and on no match root is left unchanged.
        for (int i = 0; i < num_placement; i++) {
            Node n = root.get_next_node(i);
            if (n != null && puyo_field.is_same_puyo_field(n.get_puyo_field())) {
                root = n;
                return root;
            }
        }
        // キャッシュ結果とマッチせず
        return null;

    }

}
