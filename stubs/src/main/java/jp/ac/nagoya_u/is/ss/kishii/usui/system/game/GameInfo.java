package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/**
 * Stand-in for the game system's game info: which game of the match is on (1 for the first) and
 * its settings.
 */
public class GameInfo {
	/** Stand-in for the game system's settings: the time limit of one turn in milliseconds. */
	public static class SettingData {
		private final long timeLimit;

		public SettingData(long timeLimit) {
			this.timeLimit = timeLimit;
		}

		public long getTimeLimit() {
			return timeLimit;
		}
	}

	private final int gameCount;
	private final SettingData settingData;

	public GameInfo(int gameCount, long timeLimit) {
		this.gameCount = gameCount;
		this.settingData = new SettingData(timeLimit);
	}

	public int getGameCount() {
		return gameCount;
	}

	public SettingData getSettingData() {
		return settingData;
	}
}
