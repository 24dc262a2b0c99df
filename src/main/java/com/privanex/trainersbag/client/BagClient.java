package com.privanex.trainersbag.client;

import com.privanex.trainersbag.BagLogic;
import com.privanex.trainersbag.ClientBagCache;
import com.privanex.trainersbag.network.CyclePayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side conveniences that need the Neo event bus: the bag screen entry point, shift-scroll
 * cycling, tooltips for bag-sourced items and clearing {@link ClientBagCache} on logout.
 */
@EventBusSubscriber(modid = "trainersbag", value = Dist.CLIENT)
public final class BagClient {
    private BagClient() {
    }

    /** Opens the bag screen. */
    public static void openBagScreen() {
        Minecraft.getInstance().setScreen(new BagScreen());
    }

    /** Scrolling with shift held, with a bag-sourced item in hand, asks the server to cycle it
     *  in the scroll direction. */
    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // Leave the wheel alone whenever it isn't ours, so plain scrolling and GUI scrolling keep working.
        if (mc.screen != null || mc.player == null || !mc.player.isShiftKeyDown()) return;
        // Acts only on a bag-sourced main-hand item, and a zero vertical delta is ignored so no
        // cycle packet is sent for it.
        if (!BagLogic.isFromBag(mc.player.getMainHandItem()) || event.getScrollDeltaY() == 0) return;
        // Cancelled so the vanilla hotbar does not also change slot on the same scroll.
        event.setCanceled(true);
        // Wheel up (positive delta) cycles by -1 and wheel down by +1, the same sign convention
        // BagScreen uses for its list and tabs.
        PacketDistributor.sendToServer(new CyclePayload(event.getScrollDeltaY() > 0 ? -1 : 1));
    }

    /** Labels bag-sourced items in the hotbar/inventory so the state is never silent. */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (BagLogic.isFromBag(event.getItemStack())) {
            event.getToolTip().add(Component.translatable("tooltip.trainersbag.from_bag").withStyle(ChatFormatting.AQUA));
            event.getToolTip().add(Component.translatable("tooltip.trainersbag.put_back").withStyle(ChatFormatting.DARK_GRAY));
            event.getToolTip().add(Component.translatable("tooltip.trainersbag.switch").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /** Drops mirrored bag state when leaving a server or world. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Cleared so a later server or world never shows the previous session's bag, favorites or
        // pickup settings.
        ClientBagCache.clear();
    }
}
