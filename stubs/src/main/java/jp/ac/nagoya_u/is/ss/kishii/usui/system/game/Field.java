package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * Stand-in for the game system's field: 6 columns by 14 rows, row 0 at the bottom, null for an
 * empty cell. It only holds the cells; no game rules live here.
 */
public class Field {
	private final PuyoType[][] cells;

	/** cells is indexed [column][row]. */
	public Field(PuyoType[][] cells) {
		this.cells = cells;
	}

	public PuyoType getPuyoType(int column, int row) {
		return cells[column][row];
	}
}
