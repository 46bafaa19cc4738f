package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/**
 * Stand-in for the game system's action: the FIRST puyo is the axis in the column, the SECOND sits
 * beside it on the side the direction names.
 */
public class Action {
	private final Puyo.PuyoDirection direction;
	private final int column;

	public Action(Puyo.PuyoDirection direction, int column) {
		this.direction = direction;
		this.column = column;
	}

	public Puyo.PuyoDirection getDirection() {
		return direction;
	}

	public int getColumn() {
		return column;
	}
}
