/*
 * Stand-in for Minecraft's connection to the server. There is no server here: it keeps the chat
 * messages and the commands sent, in order, for the host to read.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    public final List<String> sentMessages = new ArrayList<>();
    public final List<String> sentCommands = new ArrayList<>();

    public void method_45729(String message) {
        sentMessages.add(message);
    }

    public void method_45730(String command) {
        sentCommands.add(command);
    }
}
