/*
 * Stand-in for Minecraft's system chat packet: the text the server sent.
 */
package net.minecraft;

public record class_7439(class_2561 comp_763) {
}
