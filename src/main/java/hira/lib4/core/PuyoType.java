package hira.lib4.core;

/**
 * BridgeUtil converts these by ordinal, so their order matters.
 */
public enum PuyoType {
	BLUE_PUYO,
	RED_PUYO,
	GREEN_PUYO,
	YELLOW_PUYO,
	PURPLE_PUYO,
	OJAMA_PUYO
}
