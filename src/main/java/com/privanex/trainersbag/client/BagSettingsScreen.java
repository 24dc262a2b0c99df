/*
 * Lets the player turn auto-pickup on or off for each pocket, with one button per pocket laid out
 * in a grid. Every toggle goes through set, which updates ClientBagCache, sends an
 * AutoPickupPayload carrying the pocket's id, and relabels the matching button from the cache. The
 * toggles list is indexed by Pocket ordinal, so init must rebuild it in enum order before set can
 * find a button. Closing returns to the screen that opened this one.
 */
package com.privanex.trainersbag.client;

import com.privanex.trainersbag.ClientBagCache;
import com.privanex.trainersbag.Pocket;
import com.privanex.trainersbag.network.AutoPickupPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Per-pocket auto-pickup toggles. Changes are applied locally at once and sent to the server.
 */
public class BagSettingsScreen extends Screen {
    private static final int WIDTH = 272;
    private static final int HEIGHT = 204;
    private static final int HEADER = 22;
    private static final int ROW = 22;
    /**
     * The grid fills down each column first: 6 rows per column, with columns 134 px apart (COLUMN
     * plus a 4 px gap).
     */
    private static final int ROWS_PER_COLUMN = 6;
    private static final int COLUMN = 130;

    private static final int BORDER = 0xFF101216;
    private static final int PANEL = 0xFF2E3440;
    private static final int HEADER_RED = 0xFFB8262B;
    private static final int STRIP = 0xFF252A33;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int TEXT_DIM = 0xFFA0A8B8;

    private final Screen parent;
    /**
     * One button per pocket at the index of its ordinal.
     */
    private final List<Button> toggles = new ArrayList<>();
    private int left;
    private int top;

    public BagSettingsScreen(Screen parent) {
        super(Component.translatable("screen.trainersbag.settings.title"));
        this.parent = parent;
    }

    private int rowX(int i) {
        // For example, i = 7 falls in column 1, so x = left + 6 + 134 = left + 140.
        return left + 6 + (i / ROWS_PER_COLUMN) * (COLUMN + 4);
    }

    private int rowY(int i) {
        // For example, i = 7 falls in row 1, so y = top + 22 + 20 + 22 = top + 64; the 20 px
        // clears the help line.
        return top + HEADER + 20 + (i % ROWS_PER_COLUMN) * ROW;
    }

    private static Component toggleLabel(Pocket pocket) {
        // The label reads the cache, so it shows the state set locally a moment before.
        return ClientBagCache.autoPickup(pocket)
                ? Component.translatable("screen.trainersbag.on").withStyle(ChatFormatting.GREEN)
                : Component.translatable("screen.trainersbag.off").withStyle(ChatFormatting.GRAY);
    }

    private void set(Pocket pocket, boolean enabled) {
        ClientBagCache.setAutoPickupLocally(pocket, enabled);
        PacketDistributor.sendToServer(new AutoPickupPayload(pocket.id, enabled));
        // Depends on init having filled toggles in ordinal order.
        toggles.get(pocket.ordinal()).setMessage(toggleLabel(pocket));
    }

    @Override
    protected void init() {
        left = (width - WIDTH) / 2;
        top = (height - HEIGHT) / 2;
        // init also runs on resize and recreates every button, so the list must be emptied;
        // otherwise the new buttons would be appended after the old ones and set would relabel the
        // old ones.
        toggles.clear();

        Pocket[] pockets = Pocket.values();
        for (int i = 0; i < pockets.length; i++) {
            Pocket pocket = pockets[i];
            // The click reads the current state rather than the state at init, so repeated clicks
            // alternate between on and off.
            toggles.add(addRenderableWidget(Button.builder(toggleLabel(pocket), button ->
                            set(pocket, !ClientBagCache.autoPickup(pocket)))
                    .bounds(rowX(i) + COLUMN - 40, rowY(i) + 1, 38, 18).build()));
        }

        int footer = top + HEIGHT - 24;
        addRenderableWidget(Button.builder(Component.translatable("screen.trainersbag.settings.all_on"), button -> {
            // Sends one packet per pocket, including pockets already on.
            for (Pocket pocket : Pocket.values()) set(pocket, true);
        }).bounds(left + 6, footer + 1, 64, 18).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.trainersbag.settings.all_off"), button -> {
            for (Pocket pocket : Pocket.values()) set(pocket, false);
        }).bounds(left + 74, footer + 1, 64, 18).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(left + WIDTH - 6 - 64, footer + 1, 64, 18).build());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(left - 2, top - 2, left + WIDTH + 2, top + HEIGHT + 2, BORDER);
        g.fill(left, top, left + WIDTH, top + HEIGHT, PANEL);
        g.fill(left, top, left + WIDTH, top + HEADER, HEADER_RED);
        g.fill(left, top + HEIGHT - 24, left + WIDTH, top + HEIGHT, STRIP);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick); // buttons

        g.drawString(font, title, left + 8, top + 7, TEXT, true);
        g.drawString(font, Component.translatable("screen.trainersbag.settings.help"),
                left + 8, top + HEADER + 6, TEXT_DIM, false);

        Pocket[] pockets = Pocket.values();
        for (int i = 0; i < pockets.length; i++) {
            g.renderItem(pockets[i].iconStack(), rowX(i) + 2, rowY(i) + 2);
            // Names are clipped to 64 px; starting at +22 they end by +86, before the toggle
            // button at +90.
            String name = font.plainSubstrByWidth(pockets[i].displayName().getString(), 64);
            g.drawString(font, name, rowX(i) + 22, rowY(i) + 6, TEXT, false);
        }
    }

    @Override
    public void onClose() {
        // Returns to the parent instead of closing every screen; the bag screen's init runs again
        // and keeps its search text.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Like the bag screen, this screen does not pause the game.
        return false;
    }
}
