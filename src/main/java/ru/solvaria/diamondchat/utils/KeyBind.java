package ru.solvaria.diamondchat.utils;

import com.ferra13671.megaevents.eventbus.EventSubscriber;

import lombok.Getter;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.events.InputEvent;
import ru.solvaria.diamondchat.gui.ChatLogScreen;

public class KeyBind {
    public KeyBind() {
        ChatManagerCore.EVENT_BUS.register(this);
    }
    @Getter
    private static final KeyBind instance = new KeyBind();

    public class_304 openGui;

    public void register() {
        openGui = KeyBindingHelper.registerKeyBinding(
                new class_304("Открыть историю чата", class_3675.class_307.field_1668, GLFW.GLFW_KEY_I, "DiamondChat")
        );
    }

    @EventSubscriber(event = InputEvent.KeyInputEvent.class)
    public void onKeyEvent(InputEvent.KeyInputEvent event) {
        // Only presses count, so holding or releasing the key does not reopen the screen.
        if (event.getAction() != InputEvent.KeyInputEvent.Action.PRESS) return;

        // The key code from the event is matched against the registered binding.
        if (openGui.method_1417(event.getKeyCode(), class_3675.field_16237.method_1444())) {
            class_310 mc = class_310.method_1551();
            // Only open the chat log when no other screen is shown
            if (mc.field_1755 == null) {
                mc.method_1507(new ChatLogScreen());
            }
        }
    }

}
