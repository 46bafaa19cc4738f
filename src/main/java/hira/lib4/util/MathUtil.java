/*
 * Integer helpers: a division that rounds up and a sum over a list of Integers.
 */
package hira.lib4.util;

import java.util.List;

/**
 * 数学ライブラリ
 *
 */
public class MathUtil {

    /**
     * 整数の割り算 (小数切り上げ)
     */
    public static int idiv_round(int a, int b) {
        // 7 and 2 give 3 plus 1 for the remainder, so 4; a negative remainder adds nothing.
        return a / b + (a % b > 0 ? 1 : 0);
    }

    public static int sum_list_int(List<Integer> list) {
        int ret = 0;
        for(int i: list) {
            ret += i;
        }
        return ret;
    }
}
