/*
 * Stand-in for Minecraft's narration message builder. No narrator runs here, so it has no members.
 */
package net.minecraft;

public interface class_6382 {
}
