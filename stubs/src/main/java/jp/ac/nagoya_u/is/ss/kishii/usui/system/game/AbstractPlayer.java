package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/**
 * Stand-in for the game system's player base class. The game system (here the Match runner) hands
 * the player its boards and the game info before each turn with setTurnInfo.
 */
public abstract class AbstractPlayer {
	private final String playerName;
	private Board myBoard;
	private Board enemyBoard;
	private GameInfo gameInfo;

	public AbstractPlayer(String playerName) {
		this.playerName = playerName;
	}

	public abstract void initialize();

	public abstract Action doMyTurn();

	public abstract void inputResult();

	public void setTurnInfo(GameInfo gameInfo, Board myBoard, Board enemyBoard) {
		this.gameInfo = gameInfo;
		this.myBoard = myBoard;
		this.enemyBoard = enemyBoard;
	}

	public String getPlayerName() {
		return playerName;
	}

	public Board getMyBoard() {
		return myBoard;
	}

	public Board getEnemyBoard() {
		return enemyBoard;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}
}
