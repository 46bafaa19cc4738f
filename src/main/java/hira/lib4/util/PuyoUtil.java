/*
 * Counts how many single puyos of a given type appear across an array of two-puyo pairs.
 */
package hira.lib4.util;

import hira.lib4.core.PuyoType;

/**
 * ぷよの操作用ユーティリティクラス
 *
 */
public class PuyoUtil {

    /**
     * 指定した色のぷよが何個tsumo_typesに含まれるか評価する
     */
    public static int get_num_type_tsumo(PuyoType tsumo_types[][], PuyoType type) {
        // 指定した色のぷよが何個tsumo_typesに含まれるか評価する
        int ret = 0;
        for (int i = 0; i < tsumo_types.length; ++i) {
            assert tsumo_types[i].length == 2 : "組ぷよには2つのぷよが含まれる";
            for (int j = 0; j < tsumo_types[i].length; ++j) {
                // Compares by identity, so passing a null type counts the null entries.
                if (tsumo_types[i][j] == type) {
                    ++ret;
                }
            }
        }
        return ret;
    }
}
