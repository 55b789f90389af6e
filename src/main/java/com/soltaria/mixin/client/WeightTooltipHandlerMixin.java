package com.soltaria.mixin.client;

import com.soltaria.compat.SophisticatedBackpackReader;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Suppresses Inventory Weight's container tooltip rows for Sophisticated
 * Backpacks items that aren't actual backpacks (upgrades, packers, tanks,
 * tool holders).
 *
 * <p>We inject at {@code isWeightContainer} HEAD and
 * {@code setReturnValue(false)} for non-backpack SB items. This makes
 * Inventory Weight treat the stack as a plain (non-container) item.
 *
 * <p>Any failure while inspecting the stack leaves the original method's
 * result untouched.
 */
@Environment(EnvType.CLIENT)
@Mixin(targets = "com/megatrex4/client/WeightTooltipHandler", remap = false)
public abstract class WeightTooltipHandlerMixin {

    /**
     * Cancellable at HEAD, so setting a return value skips the original method body.
     */
    @Inject(method = "isWeightContainer", at = @At("HEAD"), cancellable = true, remap = false)
    private static void sbInventoryWeight$excludeNonBackpackSbItems(
            class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        // Null stacks fall through to the original method unchanged.
        if (stack == null || stack.method_7960()) return;
        boolean isRealBackpack;
        try {
            // Non-SB items return early, keeping the original result.
            if (!SophisticatedBackpackReader.isSophisticatedBackpacksItem(stack)) return;
            isRealBackpack = SophisticatedBackpackReader.isBackpack(stack);
        } catch (Throwable ignored) {
            // Defensive: never crash tooltip rendering.
            return;
        }
        // Only non-backpack SB items are forced to false; real backpacks are still decided by the
        // original method.
        if (!isRealBackpack) {
            cir.setReturnValue(false);
        }
    }
}
