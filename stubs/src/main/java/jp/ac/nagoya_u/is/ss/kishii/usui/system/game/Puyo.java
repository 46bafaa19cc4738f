package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * Stand-in for the game system's falling pair: FIRST is the axis puyo, SECOND sits beside it.
 */
public class Puyo {
	/** Mapped by ordinal to hira.lib4.core.PuyoDirection, so the order matches it. */
	public enum PuyoDirection {
		UP,
		RIGHT,
		DOWN,
		LEFT
	}

	public enum PuyoNumber {
		FIRST,
		SECOND
	}

	private final PuyoType first;
	private final PuyoType second;

	public Puyo(PuyoType first, PuyoType second) {
		this.first = first;
		this.second = second;
	}

	public PuyoType getPuyoType(PuyoNumber number) {
		return number == PuyoNumber.FIRST ? first : second;
	}
}
