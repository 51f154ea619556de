package ru.solvaria.diamondchat.utils.enums;

/**
 * What a channel window's drag handler is doing: nothing, showing the edit handles, moving the
 * window, or resizing it.
 */
public enum DragMode {
    /**
     * Exactly one mode holds at a time; NONE means no handle is active.
     */
    NONE,
    EDIT,
    MOVE,
    RESIZE_WIDTH,
    RESIZE_HEIGHT
}
