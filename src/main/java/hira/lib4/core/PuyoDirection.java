package hira.lib4.core;

/**
 * BridgeUtil converts these by ordinal, so their order matters.
 */
public enum PuyoDirection {
    UP,
    RIGHT,
    DOWN,
    LEFT,
}
