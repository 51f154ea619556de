package ru.solvaria.diamondchat.utils.enums;

/**
 * A side of a channel window that a resize moves.
 */
public enum Resizing {
    /**
     * A resize from LEFT or TOP changes the window's x or y as well as its size.
     */
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
