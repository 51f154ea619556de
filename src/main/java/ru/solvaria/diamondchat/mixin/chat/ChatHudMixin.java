package ru.solvaria.diamondchat.mixin.chat;

import net.minecraft.class_332;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.solvaria.diamondchat.chat.utils.ChatRenderManager;

@Mixin(class_338.class)
public class ChatHudMixin {

    /**
     * Draws the channel windows in place of the vanilla chat; the vanilla chat draws only when
     * they did not, that is while chat is hidden.
     */
    @Inject(method = "method_1805", at = @At("HEAD"), cancellable = true)
    public void onRender(class_332 context, int tick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        // render returns true when it drew the windows; cancelling at HEAD then skips the whole
        // vanilla draw, so the two never draw in one frame.
        if (ChatRenderManager.getInstance().render(context, mouseX, mouseY, focused)) {
            ci.cancel();
        }
    }
}
