/*
 * Part of the small working replacement for ChatManager, the same maker's separate chat-core mod,
 * which no registry here serves. A logger that writes to standard error; debug lines only with
 * -Dchatmanager.debug=true.
 */
package ru.solvaria.chatmanager.utils;

public class Logger {
    private final String name;

    public Logger(Class<?> owner) {
        this.name = owner.getSimpleName();
    }

    public void info(String message) {
        log("INFO", message);
    }

    public void warn(String message) {
        log("WARN", message);
    }

    public void error(String message) {
        log("ERROR", message);
    }

    public void debug(String message) {
        if (Boolean.getBoolean("chatmanager.debug")) log("DEBUG", message);
    }

    private void log(String level, String message) {
        System.err.println("[" + name + "/" + level + "] " + message);
    }
}
