/*
 * Stand-in for Minecraft's chat visibility setting: full, system messages only, hidden.
 */
package net.minecraft;

public enum class_1659 {
    field_7538,
    field_7539,
    field_7536
}
