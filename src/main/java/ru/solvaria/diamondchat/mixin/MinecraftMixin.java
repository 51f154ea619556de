/*
 * Hooks the start of class_310.method_1507 and posts a GuiOpenEvent carrying the requested screen
 * on DiamondChat's event bus.
 */
package ru.solvaria.diamondchat.mixin;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.solvaria.diamondchat.DiamondChat;
import ru.solvaria.diamondchat.events.gui.GuiOpenEvent;

@Mixin(class_310.class)
public class MinecraftMixin {

    /**
     * At HEAD, subscribers hear about every call before that method's own body runs.
     */
    @Inject(method = "method_1507",at = @At("HEAD"))
    public void openGui(class_437 screen, CallbackInfo ci){
        DiamondChat.EVENT_BUS.activate(new GuiOpenEvent(screen));
    }

}
