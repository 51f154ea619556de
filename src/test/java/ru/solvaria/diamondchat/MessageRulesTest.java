/*
 * Tests how DefaultMessage reads a system chat line: which author it finds, when a line counts as
 * an error, and how an ActionHandler gets its regex match. Every parse first writes the server id
 * into the shared EvoPlusApi state, so each call sets the id it needs rather than relying on an
 * earlier test.
 */
package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_7439;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.dargen.evoplus.api.EvoPlusApi;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.chatmanager.messages.MessageType;
import ru.solvaria.diamondchat.chat.handlers.ActionHandler;
import ru.solvaria.diamondchat.chat.handlers.Handler;
import ru.solvaria.diamondchat.chat.utils.DefaultMessage;

class MessageRulesTest {
    @BeforeAll
    static void gameDir() throws Exception {
        // Points fabric.gameDir at a new temporary folder before any test runs, so
        // FabricLoader.getConfigDir resolves to <temp>/config and any config the parsing code uses
        // stays out of the working folder.
        System.setProperty("fabric.gameDir", Files.createTempDirectory("diamondchat-rules").toString());
    }

    static Message parse(int server, class_2561 text) {
        // The server id decides which author layout is tried, so it must be set before
        // parseSystemChat runs, not after.
        EvoPlusApi.getServer().setId(server);
        return new DefaultMessage().parseSystemChat(new class_7439(text));
    }

    static String author(int server, String text) {
        return parse(server, class_2561.method_43470(text)).getAuthor();
    }

    /**
     * The colour is set on the root text's own style, not on a child, which is the case the error
     * rule looks at.
     */
    static class_5250 coloured(String colour, String text) {
        return class_2561.method_43470(text).method_10862(class_2583.field_24360.method_27703(class_5251.method_27720(colour)));
    }

    @Test
    void theAuthorFollowsTheServerLayoutIgnoringInvisibleGlyphs() {
        // Server 0 reads "[rank] Name: text" and server 1 reads "Name [rank] text", and each gives
        // null for the other's layout. A private-use glyph (U+E001) or a zero-width space (U+200B)
        // after the name is left out of the author, and a line with neither layout has no author.
        assertEquals("Bob", author(0, "[Игрок] Bob: hi"));
        assertNull(author(1, "[Игрок] Bob: hi"));
        assertEquals("Alex", author(1, "Alex [VIP] hi"));
        assertNull(author(0, "Alex [VIP] hi"));
        assertEquals("Alex", author(1, "Alex\uE001 [VIP] hi"));
        assertEquals("Bob", author(0, "[Игрок] Bob\u200B: hi"));
        assertNull(author(1, "Сервер перезагружается"));
    }

    @Test
    void onlyARedRootColourMakesAnError() {
        // Both red and dark_red on the root make ERROR.
        assertEquals(MessageType.ERROR, parse(1, coloured("red", "Нет прав")).getType());
        assertEquals(MessageType.ERROR, parse(1, coloured("dark_red", "Нет прав")).getType());
        // The root "a " has no colour and only its child "b" is red, so the line stays SYSTEM.
        assertEquals(MessageType.SYSTEM, parse(1, class_2561.method_43470("a ").method_10852(coloured("red", "b"))).getType());
    }

    @Test
    void actionHandlersRunWithTheirMatchInPreProcessing() {
        Handler handler = new Handler();
        List<String> seen = new ArrayList<>();
        // The consumer receives the match, and group 1 is the captured digits.
        handler.registerHandler(new ActionHandler(Pattern.compile("Баланс: (\\d+)"), m -> seen.add(m.group(1))));
        // The pattern is found inside the line rather than matched against all of it, so "Ваш
        // Баланс: 250 монет" yields "250". The following line has no match and does not call the
        // consumer.
        handler.process(parse(1, class_2561.method_43470("Ваш Баланс: 250 монет")));
        handler.process(parse(1, class_2561.method_43470("Другое")));
        assertEquals(List.of("250"), seen);
    }
}
