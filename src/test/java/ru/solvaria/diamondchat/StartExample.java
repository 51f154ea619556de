package ru.solvaria.diamondchat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_634;
import net.minecraft.class_7439;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.dargen.evoplus.api.EvoPlusApi;
import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.diamondchat.mixin.chat.ChatHudMixin;

/**
 * The start example. It does the host's part: makes the game stand-in with a game folder of its
 * own, calls the client entrypoint that fabric.mod.json names, joins a world, delivers the chat
 * lines given on the command line (or three of its own) as system chat packets, draws one HUD
 * frame through the chat HUD mixin and prints the texts that frame drew.
 */
public final class StartExample {
    public static void main(String[] args) throws Exception {
        System.setProperty("fabric.gameDir", Files.createTempDirectory("diamondchat-game").toString());
        class_310 client = new class_310(new class_1041(854, 480, 2), new class_320("Player"));

        JsonObject mod;
        try (Reader reader = new InputStreamReader(StartExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();

        client.field_1724 = new class_746(new class_634());
        EvoPlusApi.getServer().setId(1);

        List<String> lines = args.length > 0 ? List.of(args) : List.of(
                "Steve [Игрок] привет всем",
                "Alex [VIP] кто на шахту?",
                "Сервер перезапустится через 5 минут");
        for (String line : lines) {
            ChatManagerCore.onGameMessage(new class_7439(class_2561.method_43470(line)));
        }

        class_332 frame = new class_332();
        CallbackInfo ci = new CallbackInfo("method_1805", true);
        new ChatHudMixin().onRender(frame, 0, 0, 0, false, ci);
        if (!ci.isCancelled()) new class_338().method_1805(frame, 0, 0, 0, false);

        System.out.println("HUD frame, texts drawn (x, y, text):");
        for (class_332.DrawnText text : frame.texts) {
            System.out.println("  " + text.x() + ", " + text.y() + "  " + text.text());
        }
    }
}
