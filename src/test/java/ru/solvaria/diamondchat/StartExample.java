package ru.solvaria.diamondchat;

import java.util.List;

import net.minecraft.class_332;

/**
 * The start example. Through Game it does the host's part: makes the game stand-in with a game
 * folder of its own, calls the client entrypoint that fabric.mod.json names and joins a world; it
 * then delivers the chat lines given on the command line (or three of its own) as system chat
 * packets, draws one HUD frame through the chat HUD mixin and prints the texts that frame drew.
 */
public final class StartExample {
    public static void main(String[] args) throws Exception {
        Game.start();

        // Without arguments it sends three lines of its own.
        List<String> lines = args.length > 0 ? List.of(args) : List.of(
                "Steve [Игрок] привет всем",
                "Alex [VIP] кто на шахту?",
                "Сервер перезапустится через 5 минут");
        lines.forEach(Game::chat);

        System.out.println("HUD frame, texts drawn (x, y, text):");
        // One frame is drawn with the mouse at 0, 0, and only its texts are printed, not its
        // fills.
        for (class_332.DrawnText text : Game.hud(0, 0).texts) {
            System.out.println("  " + text.x() + ", " + text.y() + "  " + text.text());
        }
    }
}
