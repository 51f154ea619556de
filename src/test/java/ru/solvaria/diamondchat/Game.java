package ru.solvaria.diamondchat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_7439;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.dargen.evoplus.api.EvoPlusApi;
import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.events.InputEvent;
import ru.solvaria.diamondchat.mixin.MinecraftMixin;
import ru.solvaria.diamondchat.mixin.chat.ChatHudMixin;
import ru.solvaria.diamondchat.mixin.chat.ChatScreenMixin;

/**
 * Does the host's part for the start example and the tests. One game per test class: each
 * class runs in a JVM of its own. The window is 854×480 at GUI scale 2 (427×240 scaled); the
 * player "Player" is on server 1.
 */
public final class Game {
    public static class_310 client;
    public static class_634 server;
    public static Path configDir;

    private Game() {
    }

    /**
     * Writes the config files given as name, JSON pairs, then starts the game and the mod.
     */
    public static void start(String... files) throws Exception {
        Path gameDir = Files.createTempDirectory("diamondchat-test");
        // Each start uses a new temp directory as the game dir, so config written by one test
        // class is never read by another.
        System.setProperty("fabric.gameDir", gameDir.toString());
        configDir = Files.createDirectories(gameDir.resolve("config/chatmanager"));
        // files holds name, JSON pairs; an odd count fails with an index out of bounds on the last
        // name.
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(configDir.resolve(files[i] + ".json"), files[i + 1]);
        }
        // The config files exist before the client and mod start, so the mod finds them on its
        // first load.
        client = new class_310(new class_1041(854, 480, 2), new class_320("Player"));

        JsonObject mod;
        try (Reader reader = new InputStreamReader(Game.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Only the first client entrypoint in fabric.mod.json is run.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();

        server = new class_634();
        client.field_1724 = new class_746(server);
        // Server id 1 is the default; MacroSendingTest sets 0 to check that nothing is sent on the
        // hub.
        EvoPlusApi.getServer().setId(1);
    }

    public static void chat(String text) {
        chat(class_2561.method_43470(text));
    }

    public static void chat(class_2561 text) {
        ChatManagerCore.onGameMessage(new class_7439(text));
    }

    /**
     * One HUD frame through the chat HUD mixin, focused while the chat screen is open.
     */
    public static class_332 hud(int mouseX, int mouseY) {
        class_332 frame = new class_332();
        CallbackInfo ci = new CallbackInfo("method_1805", true);
        boolean focused = client.field_1755 instanceof class_408;
        new ChatHudMixin().onRender(frame, 0, mouseX, mouseY, focused, ci);
        // The vanilla draw runs only when the mixin did not cancel, as in the game.
        if (!ci.isCancelled()) new class_338().method_1805(frame, 0, mouseX, mouseY, focused);
        return frame;
    }

    public static List<String> texts(class_332 frame) {
        return frame.texts.stream().map(class_332.DrawnText::text).toList();
    }

    /**
     * Sets the screen as the game does, with MinecraftMixin's injection first.
     */
    public static void open(class_437 screen) {
        new MinecraftMixin().openGui(screen, new CallbackInfo("method_1507", false));
        client.method_1507(screen);
    }

    public static void openChat() {
        open(new class_408(""));
    }

    public static void key(int keyCode, InputEvent.KeyInputEvent.Action action) {
        ChatManagerCore.EVENT_BUS.activate(new InputEvent.KeyInputEvent(keyCode, action));
    }

    /**
     * A mouse button event at GUI coordinates, sent in window pixels as the game's mouse gives them.
     */
    public static void mouse(int button, int action, double x, double y) {
        // Doubled for GUI scale 2: GUI 50, 158 arrives as 100, 316. Scroll coordinates are passed
        // unscaled.
        ChatManagerCore.EVENT_BUS.activate(new InputEvent.MouseInputEvent(button, action, x * 2, y * 2));
    }

    public static void scroll(double x, double y, double vertical) {
        ChatManagerCore.EVENT_BUS.activate(new InputEvent.MouseScrollEvent(x, y, vertical));
    }

    public static void type(class_437 screen, String text) {
        for (char c : text.toCharArray()) screen.method_25400(c, 0);
    }

    /**
     * Waits for the background work and runs what it queued on the client, as the next frame would.
     */
    public static void settle() {
        // Waits at most 5 seconds; work still running after that is not waited for.
        ForkJoinPool.commonPool().awaitQuiescence(5, TimeUnit.SECONDS);
        client.method_5383();
    }

    public static JsonObject saved(String config) throws IOException {
        return JsonParser.parseString(Files.readString(configDir.resolve(config + ".json"))).getAsJsonObject();
    }

    /**
     * The chat screen's part that ChatScreenMixin adds, at the window's size, with its init
     * injection run.
     */
    public static ChatScreenMixin chatScreen() throws ReflectiveOperationException {
        Constructor<ChatScreenMixin> constructor = ChatScreenMixin.class.getDeclaredConstructor(class_2561.class);
        constructor.setAccessible(true);
        ChatScreenMixin screen = constructor.newInstance(class_2561.method_43470(""));
        // 427×240 is the 854×480 window at scale 2.
        screen.method_25423(client, 427, 240);
        call(screen, "onInit", new CallbackInfo("method_25426", false));
        return screen;
    }

    /**
     * The chat screen's widgets drawn through the mixin's render injection, with the mouse at x, y.
     */
    public static class_332 render(ChatScreenMixin screen, int x, int y) throws ReflectiveOperationException {
        class_332 frame = new class_332();
        call(screen, "onRender", frame, x, y, 0f, new CallbackInfo("method_25394", false));
        return frame;
    }

    /**
     * Renders the chat screen's widgets with the mouse at x, y, then clicks there through the
     * mixin; true when a widget took the click.
     */
    public static boolean click(ChatScreenMixin screen, int x, int y, int button) throws ReflectiveOperationException {
        render(screen, x, y);
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("method_25402", true);
        call(screen, "onMouseClicked", (double) x, (double) y, button, cir);
        // A cancelled callback means a widget took the click.
        return cir.isCancelled();
    }

    private static void call(Object target, String name, Object... args) throws ReflectiveOperationException {
        // The first declared method with that name runs; overloads are not told apart.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                try {
                    method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // A runtime exception from the mixin reaches the test as itself; checked
                    // exceptions and errors stay wrapped.
                    if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                    throw e;
                }
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
