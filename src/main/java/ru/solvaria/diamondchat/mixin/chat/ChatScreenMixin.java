/*
 * Adds a row of extra controls to the chat screen: a macros tab, a channel-visibility dropdown, a
 * calculator tab and a text-style dropdown near the right edge. The widgets are built after each
 * screen init and drawn after the screen's own render. They also get the first look at every mouse
 * click. They live only in these fields, so the render and click hooks below have to call each one
 * by hand. Their actions either change config directly or post events to ChatManagerCore's bus for
 * other code to handle.
 */
package ru.solvaria.diamondchat.mixin.chat;

import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.solvaria.chatmanager.ChatManagerCore;
import ru.solvaria.chatmanager.config.AiStyleTextConfig;
import ru.solvaria.chatmanager.config.ChannelsConfig;
import ru.solvaria.chatmanager.config.ChatConfigManager;
import ru.solvaria.chatmanager.config.MacrosConfig;
import ru.solvaria.chatmanager.events.channel.ChannelVisibilityChangedEvent;
import ru.solvaria.chatmanager.events.game.StylizeMessageEvent;
import ru.solvaria.diamondchat.gui.CalculatorScreen;
import ru.solvaria.diamondchat.gui.MacrosScreen;
import ru.solvaria.diamondchat.gui.widgets.DropdownButtonWidget;
import ru.solvaria.diamondchat.gui.widgets.TabButtonWidget;

@Mixin(class_408.class)
public class ChatScreenMixin extends class_437 {

    /**
     * Both configs are fetched once when the screen object is created, and the macros lambda
     * writes through this same instance.
     */
    @Unique
    private final AiStyleTextConfig styleTextConfig = ChatConfigManager.getInstance().getTextStyleConfig();
    @Unique
    private final MacrosConfig macrosConfig = ChatConfigManager.getInstance().getMacrosConfig();

    @Unique
    private TabButtonWidget macrosButton;
    @Unique
    private TabButtonWidget calculatorButton;

    @Unique
    private DropdownButtonWidget aiStyleText;
    @Unique
    private DropdownButtonWidget chats;

    protected ChatScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Runs after the original init each time it runs, so the widgets are rebuilt from the current
     * config and screen height.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // The row sits 30 pixels above the bottom. With x = 2 and gap = 54, the macros tab covers
        // 2 to 52, the chats dropdown 56 to 106, and the calculator tab 110 to 190.
        int y = this.field_22790 - 30;
        int h = 14;
        int x = 2;
        int gap = 54;

        class_310 client = class_310.method_1551();

        // Left click toggles macros, right click opens the macros screen
        macrosButton = new TabButtonWidget(x, y, 50, h,
                class_2561.method_43470("Macros"),
                () -> {
                    // The config is saved right away, then the tab flag is set from the saved
                    // value, so the tab matches the config whatever the widget's own flip did.
                    macrosConfig.setEnabled(!macrosConfig.isEnabled());
                    ChatConfigManager.getInstance().save(macrosConfig);
                    if (macrosButton != null) macrosButton.setActive(macrosConfig.isEnabled());
                },
                () -> client.method_1507(new MacrosScreen())
        );
        // Starts the tab in the saved state rather than the widget's default of true.
        macrosButton.setActive(macrosConfig.isEnabled());

        chats = new DropdownButtonWidget(x + gap, y, 50, h, class_2561.method_43470("Чаты"));
        ChannelsConfig channelsConfig = ChatConfigManager.getInstance().getChannelsConfig();

        // Only channels known to ChatManagerCore that also have stored settings get an entry; the
        // rest are skipped.
        for (String channelId : ChatManagerCore.getChannels().keySet()) {
            ChannelsConfig.ChannelSettings channelSettings = channelsConfig.getChannels().get(channelId);
            if (channelSettings == null) continue;
            chats.addItem(
                    channelId,
                    () -> {
                        // The entry changes nothing itself and only posts the inverted visibility.
                        // Its state supplier reads channelSettings live, so the shown state
                        // follows whatever subscribers do with the event.
                        boolean visibility = !channelSettings.isVisible();
                        ChatManagerCore.EVENT_BUS.activate(new ChannelVisibilityChangedEvent(channelId, visibility));
                    },
                    channelSettings::isVisible
            );
        }

        // No right-click callback, so a right click here is consumed and does nothing.
        calculatorButton = new TabButtonWidget(x + gap * 2, y, 80, h,
                class_2561.method_43470("Калькулятор"),
                () -> client.method_1507(new CalculatorScreen()),
                null
        );

        // The x position is 102 less than method_22683().method_4486(), so the 100-wide dropdown
        // ends 2 pixels before that value.
        aiStyleText = new DropdownButtonWidget(
                client.method_22683().method_4486() - 102,
                y, 100, h,
                class_2561.method_43470("Стиль текста"));
        // One entry per configured style, in the map's iteration order. Picking one posts a
        // StylizeMessageEvent with the style's key.
        for (Map.Entry<String, AiStyleTextConfig.AiStyle> entry : styleTextConfig.getStyles().entrySet()) {
            aiStyleText.addItem(
                    entry.getKey(),
                    () -> ChatManagerCore.EVENT_BUS.activate(new StylizeMessageEvent(entry.getKey()))
            );
        }
    }

    /**
     * At TAIL the widgets paint over the screen's own content, and widgets drawn later paint over
     * earlier ones.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void onRender(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (macrosButton != null) macrosButton.method_25394(graphics, mouseX, mouseY, delta);
        if (calculatorButton != null) calculatorButton.method_25394(graphics, mouseX, mouseY, delta);
        if (aiStyleText != null) aiStyleText.method_25394(graphics, mouseX, mouseY, delta);
        if (chats != null) chats.method_25394(graphics, mouseX, mouseY, delta);
    }

    /**
     * Every widget is offered the click even after an earlier one consumed it. Any true result
     * sets the return value, which cancels the chat screen's own handling of that click.
     */
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (macrosButton != null && macrosButton.method_25402(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
        if (calculatorButton != null && calculatorButton.method_25402(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
        if (aiStyleText != null && aiStyleText.method_25402(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
        if (chats != null && chats.method_25402(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
    }
}
