/*
 * Converts between the puyo field model and text: single characters for puyo types and directions,
 * fixed-size grids of chars or numbers, and files holding fields, link counts, column counts,
 * deletion blocks, tsumo pairs and ojama notices. Each char conversion searches a pair of parallel
 * arrays, so the same index in both arrays names the same item. The string writers and the file
 * readers use the same layouts, so a string built from a computed field can be compared with one
 * read from a file. Each reader opens its file on every call and closes it through
 * try-with-resources.
 */
package hira.lib4.util;

import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IOUtil {

    /**
     * Parallel with puyo_chars: index i of each array names the same puyo, so the two must keep
     * the same order and length.
     */
    private static final PuyoType[] puyo_types;

    static {
        // 最後の要素(null)は空きマスで、'.'に対応する
        puyo_types = new PuyoType[]{
            PuyoType.BLUE_PUYO,
            PuyoType.RED_PUYO,
            PuyoType.GREEN_PUYO,
            PuyoType.YELLOW_PUYO,
            PuyoType.PURPLE_PUYO,
            PuyoType.OJAMA_PUYO,
            null
        };
    }
    private static final char[] puyo_chars = new char[]{'B', 'R', 'G', 'Y', 'P', 'O', '.'};

    /**
     * Returns the char at the index where type matches by identity; a null type reaches the last
     * slot and gives '.', while a type outside the table prints a message and gives 'e'.
     */
    public static char type_to_c(PuyoType type) {
        // ぷよの種類をBやRなどの文字に変換する
        for (int i = 0; i < puyo_types.length; ++i) {
            if (type == puyo_types[i]) {
                return puyo_chars[i];
            }
        }
        System.out.println("Error : in type_to_c");
        return 'e'; // ぷよの種類が見つからなかった
    }

    /**
     * Inverse of type_to_c; both '.' and an unknown char return null, and only the unknown char
     * prints the error line.
     */
    public static PuyoType c_to_type(char c) {
        for (int i = 0; i < puyo_chars.length; ++i) {
            if (c == puyo_chars[i]) {
                return puyo_types[i];
            }
        }
        System.out.println("Error : in c_to_type");
        return null;
    }
    /**
     * Only the first char counts, so "Red" maps like 'R'; an empty string makes charAt throw.
     */
    public static PuyoType s_to_type(String s) {
        return c_to_type(s.charAt(0));
    }

    private static final PuyoDirection[] puyo_dirs = new PuyoDirection[]{
        PuyoDirection.DOWN,
        PuyoDirection.LEFT,
        PuyoDirection.RIGHT,
        PuyoDirection.UP
    };
    private static final char[] dir_chars = new char[]{'D', 'L', 'R', 'U'};

    public static char dir_to_c(PuyoDirection dir) {
        for (int i = 0; i < puyo_dirs.length; ++i) {
            if (dir == puyo_dirs[i]) {
                return dir_chars[i];
            }
        }
        // Unlike the other lookups, this prints nothing; a null or unlisted direction just gives a
        // blank.
        return ' ';
    }

    public static PuyoDirection c_to_dir(char c) {
        for (int i = 0; i < dir_chars.length; ++i) {
            if (c == dir_chars[i]) {
                return puyo_dirs[i];
            }
        }
        System.out.println("Error : in c_to_dir");
        return null;
    }

    public static PuyoDirection s_to_dir(String s) {
        return c_to_dir(s.charAt(0));
    }

    private IOUtil() {
        // インスタンス化防止用
    }

    /**
     * The grid is indexed [column][row] with row 0 at the bottom and must have at least 6 columns
     * and 14 rows; the output is 14 lines of 6 chars, top row first.
     */
    public static String puyo_type_field_to_s(PuyoType puyo_type_field[][]) {
        StringBuilder sb = new StringBuilder();
        // 上の段から順に出力
        for (int j = 13; j >= 0; --j) {
            for (int i = 0; i < 6; ++i) {
                sb.append(type_to_c(puyo_type_field[i][j]));
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public static String puyo_type_field_to_s(PuyoField puyo_field) {
        return puyo_type_field_to_s(puyo_field.get_puyo_type_field());
    }

    /**
     * Prints rows 11 down to 0 only, six numbers per line separated by single spaces, with no
     * space after the last.
     */
    public static String num_link_field_to_s(int num_link_field[][]) {
        StringBuilder sb = new StringBuilder();
        for (int j = 11; j >= 0; --j) {
            for (int i = 0; i < 6; ++i) {
                sb.append(num_link_field[i][j]);
                if (i != 5) {
                    sb.append(' ');
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public static String num_link_field_to_s(PuyoField puyo_field) {
        return num_link_field_to_s(puyo_field.get_num_link_field());
    }

    /**
     * Writes one hex digit per column, so a count of 12 shows as 'c'; a count of 16 or more takes
     * two digits.
     */
    public static String num_puyo_col_to_s(PuyoField puyo_field) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; ++i) {
            sb.append(Integer.toHexString(puyo_field.get_num_puyo_col(i)));
        }
        sb.append('\n');
        return sb.toString();
    }

    /**
     * Writes the block count on the first line, then one line per block with its ints
     * space-separated, so [[1, 2], [3]] gives "2\n1 2\n3\n"; read_will_delete parses this same
     * layout.
     */
    private static String will_delete_to_s(List<List<Integer>> will_delete) throws Exception {
        // will_delete_x/yから文字列に変換
        StringBuilder sb = new StringBuilder();
        sb.append(will_delete.size());
        sb.append('\n');
        for (List<Integer> block : will_delete) {
            for (int j = 0; j < block.size(); ++j) {
                sb.append(block.get(j));
                if (j < block.size() - 1) {
                    sb.append(' ');
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public static String will_delete_x_to_s(PuyoField puyo_field) throws Exception {
        // リフレクションでフィールド参照
        Field del_x = PuyoField.class.getField("will_delete_x");
        del_x.setAccessible(true);
        List<List<Integer>> will_delete_x = (List<List<Integer>>) del_x.get(puyo_field);
        return will_delete_to_s(will_delete_x);
    }

    public static String will_delete_y_to_s(PuyoField puyo_field) throws Exception {
        // リフレクションでフィールド参照
        Field del_y = PuyoField.class.getField("will_delete_y");
        del_y.setAccessible(true);
        List<List<Integer>> will_delete_y = (List<List<Integer>>) del_y.get(puyo_field);
        return will_delete_to_s(will_delete_y);
    }

    /**
     * Turns each block into a count of how often each value occurs, then counts equal blocks, so
     * the result ignores the order of blocks and of values inside a block: [[2, 0, 2], [0, 2, 2]]
     * gives {{0=1, 2=2}=2}. This relies on HashMap equality and hash code depending only on
     * contents, and each inner map is complete before it becomes a key.
     */
    public static HashMap<HashMap<Integer, Integer>, Integer> will_delete_to_hash_map(List<List<Integer>> will_delete) {
        // will_delete_x/yを、ブロックごとの座標の出現数をキーにした出現回数のマップに変換
        HashMap<HashMap<Integer, Integer>, Integer> ret = new HashMap<HashMap<Integer, Integer>, Integer>();
        for (List<Integer> block : will_delete) {
            HashMap<Integer, Integer> hash_map_block = new HashMap<Integer, Integer>();
            for (int key : block) {
                Integer val = hash_map_block.get(key);
                if (val == null) {
                    hash_map_block.put(key, 1);
                } else {
                    hash_map_block.put(key, val + 1);
                }
            }
            Integer val = ret.get(hash_map_block);
            if (val == null) {
                ret.put(hash_map_block, 1);
            } else {
                ret.put(hash_map_block, val + 1);
            }
        }
        return ret;
    }

    /**
     * Reads 14 lines, the first becoming row 13, mirroring puyo_type_field_to_s so a written field
     * reads back the same; each line needs at least 6 chars. I/O errors are rethrown unchecked
     * here, while the other readers print the trace and return what they have.
     */
    public static PuyoType[][] read_puyo_type_field(String filename) {
        PuyoType[][] puyo_type_field = new PuyoType[6][14];
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {

            for (int j = 13; j >= 0; --j) {
                String s_row = br.readLine();
                for (int i = 0; i < 6; ++i) {
                    // ぷよを表す文字に応じてPuyoTypeに変換
                    puyo_type_field[i][j] = c_to_type(s_row.charAt(i));
                }
            }
            return puyo_type_field;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String read_puyo_type_field_s(String filename) {
        return puyo_type_field_to_s(read_puyo_type_field(filename));
    }

    /**
     * Copies the first 12 lines unparsed, for comparison with num_link_field_to_s output; on an
     * I/O error the lines read so far are returned.
     */
    public static String read_num_link_field_s(String filename) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {

            for (int i = 0; i < 12; ++i) {
                sb.append(br.readLine());
                sb.append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return sb.toString();
        }
    }

    public static String read_num_puyo_col_s(String filename) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {

            sb.append(br.readLine());
            sb.append('\n');
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return sb.toString();
        }
    }

    /**
     * Expects a count line followed by that many lines of space-separated ints; a token that fails
     * to parse throws NumberFormatException, which this catch does not handle.
     */
    public static List<List<Integer>> read_will_delete(String filename) {
        List<List<Integer>> will_delete = new ArrayList<List<Integer>>();

        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {

            // ファイルからwill_delete_x/yを読み込む
            int num_block = Integer.parseInt(br.readLine());
            for (int i = 0; i < num_block; ++i) {
                List<Integer> block = new ArrayList<Integer>();
                for (String coordinate : br.readLine().split(" ")) {
                    block.add(Integer.parseInt(coordinate));
                }
                will_delete.add(block);
            }
            return will_delete;
        } catch (IOException e) {
            e.printStackTrace();
            return will_delete;
        }
    }

    public static HashMap<HashMap<Integer, Integer>, Integer> read_will_delete_hash_map(String filename) {
        return will_delete_to_hash_map(read_will_delete(filename));
    }


    /**
     * Expects a count line, then one line per pair with two space-separated tokens, of which only
     * the first char of each counts. Any exception is printed and the array is returned as it
     * stands: null if the count was never read, otherwise with unread pairs left null.
     */
    public static PuyoType[][] read_tsumo(String filename) {
        // ファイルからツモを読み込む
        PuyoType[][] tsumo_types = null;
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {

            int length = Integer.parseInt(br.readLine());
            tsumo_types = new PuyoType[length][];
            for (int i = 0; i < length; ++i) {
                String types[] = br.readLine().split(" ");
                tsumo_types[i] = new PuyoType[2];
                for (int j = 0; j < 2; ++j) {
                    tsumo_types[i][j] = s_to_type(types[j]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tsumo_types;
    }

    /**
     * Expects a count line followed by one integer per line; on any exception the values read so
     * far are returned.
     */
    public static List<Integer> read_ojamas(String filename) {
        // ファイルからおじゃま予告を読み込む
        List<Integer> num_ojamas = new ArrayList<Integer>();
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {

            int length = Integer.parseInt(br.readLine());
            for (int i = 0; i < length; ++i) {
                num_ojamas.add(Integer.parseInt(br.readLine()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num_ojamas;
    }
    public static PuyoField read_puyo_field(String filename) {
        return new PuyoField(read_puyo_type_field(filename));
    }
}
