/*
 * Adapts between the game framework's types and the hira.lib4 core types, and drives a
 * DecisionMaker through one turn. make_decision converts both boards' fields (6 columns by 14
 * rows) and their three-pair tsumo queues, then calls the maker. get_placement_dir converts its
 * answer back to the game's direction. Colors and directions are converted by enum ordinal, so
 * each core enum must list its constants in the same order as its game counterpart; reordering
 * either enum silently swaps colors or rotations. Null colors pass through as null.
 */
package hira.lib4.bridge;

import hira.lib4.core.DecisionMaker;
import hira.lib4.core.PuyoDirection;
import hira.lib4.core.PuyoField;
import hira.lib4.core.PuyoType;

import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

public class BridgeUtil {
	public static void make_decision(DecisionMaker decision_maker,Board my_board,Board enemy_board,long time_limit_ms) {
		// The ojama lists go to the maker as the board returns them, not through
		// convert_num_ojama.
		decision_maker.make_dicision(
            convert_puyo_field(my_board.getField()),
            convert_puyo_field(enemy_board.getField()),
            convert_tsumo(my_board.getCurrentPuyo(),my_board.getNextPuyo(),my_board.getNextNextPuyo()),
            convert_tsumo(enemy_board.getCurrentPuyo(),enemy_board.getNextPuyo(),enemy_board.getNextNextPuyo()),
            my_board.getNumbersOfOjamaList(),
            enemy_board.getNumbersOfOjamaList(),
            time_limit_ms);
	}
	public static Puyo.PuyoDirection get_placement_dir(DecisionMaker decision_maker) {
		// The maker returns a core PuyoDirection, so this call resolves to the private overload
		// that yields the game's Puyo.PuyoDirection.
		return convert_puyo_direction(decision_maker.get_placement_dir());
	}
	
	public static PuyoType[][] convert_tsumo(Puyo cur_tsumo,Puyo next_tsumo,Puyo nxnx_tsumo) {
		// Row 0 is the current pair, row 1 the next and row 2 the one after, each as {FIRST,
		// SECOND}; scoring trees treat the last row as the newest pair.
		return new PuyoType[][] {
			{convert_puyo_type(cur_tsumo.getPuyoType(Puyo.PuyoNumber.FIRST)),convert_puyo_type(cur_tsumo.getPuyoType(Puyo.PuyoNumber.SECOND))},
			{convert_puyo_type(next_tsumo.getPuyoType(Puyo.PuyoNumber.FIRST)),convert_puyo_type(next_tsumo.getPuyoType(Puyo.PuyoNumber.SECOND))},
			{convert_puyo_type(nxnx_tsumo.getPuyoType(Puyo.PuyoNumber.FIRST)),convert_puyo_type(nxnx_tsumo.getPuyoType(Puyo.PuyoNumber.SECOND))}
		};
	}
	
	public static PuyoType[][] convert_tsumo_cur_only(Puyo cur_tsumo,Puyo next_tsumo,Puyo nxnx_tsumo) {
		// Builds a one-row array from the current pair only; next_tsumo and nxnx_tsumo are not
		// read.
		return new PuyoType[][] {
			{convert_puyo_type(cur_tsumo.getPuyoType(Puyo.PuyoNumber.FIRST)),convert_puyo_type(cur_tsumo.getPuyoType(Puyo.PuyoNumber.SECOND))}
		};
	}
	
	public static int[] convert_num_ojama(List<Integer> list_num_ojama) {
		int[] ret = new int[list_num_ojama.size()];
		// Unboxes each element, so a null entry throws NullPointerException.
		for(int i = 0;i < ret.length;i++) ret[i] = list_num_ojama.get(i).intValue();
		return ret;
	}
	
	private static PuyoType[][] field_to_puyotype_array(final Field field) {
        PuyoType[][] puyotype_array = new PuyoType[6][14];
        
        // Indexed [column][row] to match field.getPuyoType(i, j).
        for(int i = 0; i < 6; i++)
        	for(int j = 0; j < 14;j++)
            	puyotype_array[i][j] = convert_puyo_type(field.getPuyoType(i, j));
        
        return puyotype_array;
    }
    
    private static PuyoField convert_puyo_field(Field field) {
        return new PuyoField(field_to_puyotype_array(field));
    }
    
    private static PuyoType convert_puyo_type(jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType type) {
    	// Game-to-core color: ordinal 0 of the game enum becomes BLUE_PUYO, and so on down the
    	// core list.
    	return type == null ? null : PuyoType.values()[type.ordinal()];
    }
	
    public static jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType convert_puyo_type(PuyoType type) {
    	return type == null ? null : jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType.values()[type.ordinal()];
    }
    
    public static PuyoDirection convert_puyo_direction(Puyo.PuyoDirection dir) {
    	// Overloaded with the private reverse conversion below; Java picks the overload by the
    	// argument's enum type.
    	return PuyoDirection.values()[dir.ordinal()];
    }
    
    private static Puyo.PuyoDirection convert_puyo_direction(PuyoDirection dir) {
    	return Puyo.PuyoDirection.values()[dir.ordinal()];
    }
}
