/*
 * Sends chat lines through Game after starting it with four channels and two colour filters. It
 * checks which channel keeps each line, which filter colours land in the message metadata, and how
 * the chats and style dropdowns on the chat screen behave. Channel lists and saved config are
 * shared by every test here, and a line is read back as the first (newest) entry of its channel.
 */
package ru.solvaria.diamondchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.solvaria.diamondchat.Game.chat;
import static ru.solvaria.diamondchat.Game.click;

import com.ferra13671.megaevents.eventbus.EventSubscriber;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.events.game.StylizeMessageEvent;
import ru.solvaria.chatmanager.messages.Message;
import ru.solvaria.diamondchat.gui.widgets.DropdownButtonWidget;
import ru.solvaria.diamondchat.mixin.chat.ChatScreenMixin;

class RoutingTest {
    @BeforeAll
    static void start() throws Exception {
        // Each pattern is escaped twice: "\\\\[" in the text block becomes "\\[" in JSON and "\["
        // in the regex. A "[Торг]" line matches both Trade and Clan, and the tests show it goes
        // only to Trade, the earlier one. Quiet starts hidden.
        Game.start("channels", """
                {"channels":{"Default":{"id":"Default","name":"Default"},
                "Trade":{"id":"Trade","name":"Trade","pattern":"\\\\[Торг\\\\]"},
                "Clan":{"id":"Clan","name":"Clan","pattern":"\\\\[(Клан|Торг)\\\\]"},
                "Quiet":{"id":"Quiet","name":"Quiet","pattern":"\\\\[Тихо\\\\]","visible":false}}}""",
                "messages-filter", """
                {"filters":[{"pattern":"VIP","lineColor":"0xFF111111","borderColor":"0xFF222222"},
                {"pattern":"VIP|Admin","lineColor":"0xFF333333","borderColor":"0xFF444444"}]}""");
    }

    static List<Message> in(String channel) {
        return ChatManagerCore.getChannels().get(channel).getMessages();
    }

    /**
     * Fails unless the newest message in the expected channel has exactly the sent text. The plain
     * text carries no time prefix.
     */
    static Message sent(String text, String channel) {
        chat(text);
        Message message = in(channel).getFirst();
        assertEquals(text, message.getPlainText());
        return message;
    }

    /**
     * Renders the screen with the mouse at 0,0 and keeps the texts drawn at column x as text + y +
     * whether the colour is 0xFFA78BFA. For example, "Trade173true" is Trade drawn at y 173 in
     * that colour.
     */
    static List<String> items(ChatScreenMixin screen, int x) throws Exception {
        return Game.render(screen, 0, 0).texts.stream().filter(t -> t.x() == x).map(t -> t.text() + t.y() + (t.color() == 0xFFA78BFA)).toList();
    }

    @Test
    void aTradeLineLandsInTradeOnlyWithTheFirstFilterColours() {
        // "Alex [VIP]" matches both filters but takes only the first filter's colours.
        Message message = sent("[Торг] Alex [VIP] sells", "Trade");
        assertEquals("0xFF111111", message.getMetadata().get("lineColor"));
        assertEquals("0xFF222222", message.getMetadata().get("borderColor"));
        assertFalse(in("Clan").contains(message) || in("Default").contains(message));
    }

    @Test
    void theFirstMatchingFilterAndChannelTakeItElseDefault() {
        // "Admin" matches only the second filter, so the line gets 0xFF333333.
        assertEquals("0xFF333333", sent("[Клан] Admin hi", "Clan").getMetadata().get("lineColor"));
        // Quiet is hidden, so its matching line falls to Default. That line has no filter word, so
        // it gets no line colour, and Quiet receives nothing.
        assertNull(sent("[Тихо] Bob psst", "Default").getMetadata().get("lineColor"));
        assertTrue(in("Quiet").isEmpty());
        sent("Bob just talks", "Default");
    }

    @Test
    void theChatsDropdownHidesAndRestoresAChannel() throws Exception {
        ChatScreenMixin screen = Game.chatScreen();
        // A left click at (60, 215) opens the chats dropdown.
        assertTrue(click(screen, 60, 215, 0));
        // The rows are 13 px apart (160, 173, 186, 199) with the last channel nearest the button.
        // Quiet, configured hidden, is the only one not in the marked colour.
        assertEquals(List.of("Default160true", "Trade173true", "Clan186true", "Quiet199false"), items(screen, 66));
        // A click at y 177 falls in Trade's row, which hides Trade and saves visible=false to the
        // channels config.
        assertTrue(click(screen, 60, 177, 0));
        assertFalse(Game.saved("channels").getAsJsonObject("channels").getAsJsonObject("Trade").get("visible").getAsBoolean());
        // While Trade is hidden, a trade line goes to Default.
        sent("[Торг] hidden sale", "Default");
        // Reopening the list and clicking the same row makes Trade visible again. This matters
        // because the other tests, run in any order, expect trade lines in Trade.
        click(screen, 60, 215, 0);
        click(screen, 60, 177, 0);
        assertTrue(Game.saved("channels").getAsJsonObject("channels").getAsJsonObject("Trade").get("visible").getAsBoolean());
    }

    /**
     * The subscriber method is public because EventBus collects subscribers through getMethods,
     * which returns only public methods.
     */
    public static class Styles {
        final List<String> chosen = new ArrayList<>();

        @EventSubscriber(event = StylizeMessageEvent.class)
        public void on(StylizeMessageEvent event) {
            chosen.add(event.getStyle());
        }
    }

    @Test
    void theStyleDropdownAsksForTheChosenStyle() throws Exception {
        Styles styles = new Styles();
        ChatManagerCore.EVENT_BUS.register(styles);
        ChatScreenMixin screen = Game.chatScreen();
        click(screen, 330, 215, 0);
        // The style list has one item, "Грамотей", at y 199.
        assertEquals(List.of("Грамотей199false"), items(screen, 335));
        // A click at y 203 lands in that row and fires a StylizeMessageEvent carrying the style
        // name.
        assertTrue(click(screen, 330, 203, 0));
        assertEquals(List.of("Грамотей"), styles.chosen);
    }

    @Test
    void aDropdownOpensOnItsButtonRunsAnItemAndClosesOnAnyOtherClick() {
        List<String> ran = new ArrayList<>();
        // The button spans x 10 to 60 and y 100 to 114.
        DropdownButtonWidget dropdown = new DropdownButtonWidget(10, 100, 50, 14, class_2561.method_43470("d"));
        dropdown.addItem("a", () -> ran.add("a"));
        dropdown.addItem("b", () -> ran.add("b"));
        // A right click on the button is not handled and leaves the list closed.
        assertFalse(dropdown.method_25402(20, 105, 1) || dropdown.isOpen());
        assertTrue(dropdown.method_25402(20, 105, 0) && dropdown.isOpen());
        // As in the chats list, items sit above the button with the last added nearest it, so y 95
        // runs "b". Running an item also closes the list.
        assertTrue(dropdown.method_25402(20, 95, 0));
        assertEquals(List.of("b"), ran);
        assertFalse(dropdown.isOpen());
        dropdown.method_25402(20, 105, 0);
        // A click outside both the button and the list returns false and closes the list.
        assertFalse(dropdown.method_25402(200, 50, 0) || dropdown.isOpen());
    }
}
