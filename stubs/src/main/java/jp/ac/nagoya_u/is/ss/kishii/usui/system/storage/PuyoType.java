package jp.ac.nagoya_u.is.ss.kishii.usui.system.storage;

/**
 * Stand-in for the game system's puyo type (the game system is a host that cannot be had here).
 * hira.lib4.bridge.BridgeUtil maps it by ordinal, so the order matches hira.lib4.core.PuyoType.
 * An empty cell is null.
 */
public enum PuyoType {
	BLUE_PUYO,
	RED_PUYO,
	GREEN_PUYO,
	YELLOW_PUYO,
	PURPLE_PUYO,
	OJAMA_PUYO
}
