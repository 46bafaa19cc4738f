package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.List;

/**
 * Stand-in for the game system's board of one player: its field, the three visible pairs and the
 * ojama due on each coming turn, the next turn first.
 */
public class Board {
	private final Field field;
	private final Puyo currentPuyo;
	private final Puyo nextPuyo;
	private final Puyo nextNextPuyo;
	private final List<Integer> numbersOfOjamaList;

	public Board(Field field, Puyo currentPuyo, Puyo nextPuyo, Puyo nextNextPuyo, List<Integer> numbersOfOjamaList) {
		this.field = field;
		this.currentPuyo = currentPuyo;
		this.nextPuyo = nextPuyo;
		this.nextNextPuyo = nextNextPuyo;
		this.numbersOfOjamaList = numbersOfOjamaList;
	}

	public Field getField() {
		return field;
	}

	public Puyo getCurrentPuyo() {
		return currentPuyo;
	}

	public Puyo getNextPuyo() {
		return nextPuyo;
	}

	public Puyo getNextNextPuyo() {
		return nextNextPuyo;
	}

	public List<Integer> getNumbersOfOjamaList() {
		return numbersOfOjamaList;
	}
}
