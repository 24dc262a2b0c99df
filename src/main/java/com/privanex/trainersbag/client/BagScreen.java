/*
 * Shows the client's mirrored bag entries from ClientBagCache one pocket at a time, and turns
 * clicks into withdraw and favorite packets for the server. Each frame, render rebuilds the
 * visible list through entries(), which filters by pocket and search text and sorts favorites
 * first. It then clamps the scroll and paints the balances, tabs, rows, scrollbar and at most one
 * tooltip. The mouse handlers rebuild the same list, so hit-testing matches what was drawn. Pocket
 * and sort mode are static and shared by every instance, while scroll, the panel origin and the
 * widgets belong to one instance and are rebuilt in init.
 */
package com.privanex.trainersbag.client;

import com.privanex.trainersbag.BagData;
import com.privanex.trainersbag.ClientBagCache;
import com.privanex.trainersbag.Pocket;
import com.privanex.trainersbag.network.BagSyncPayload;
import com.privanex.trainersbag.network.FavoritePayload;
import com.privanex.trainersbag.network.WithdrawPayload;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * The bag browser: pocket tabs on top, a searchable and sortable list below.
 * <p>
 * Key semantics:
 * <ul>
 *   <li>Plain click on a row = withdraw it; the screen closes.</li>
 *   <li>Shift-click = withdraw with the shift flag set; the screen stays open.</li>
 *   <li>Right-click a row = toggle favorite (★). Favorites sort to the top.</li>
 *   <li>Left/right arrows switch pockets and the inventory key closes the screen, unless the search box has focus.</li>
 * </ul>
 */
public class BagScreen extends Screen {
    /**
     * Panel size in pixels; init centers it on the screen.
     */
    private static final int WIDTH = 272;
    private static final int HEIGHT = 204;
    /**
     * Height of the red title bar; with TAB below it, LIST_TOP comes to 22 + 22 + 4 = 48 px under
     * the panel top.
     */
    private static final int HEADER = 22;
    private static final int TAB = 22;
    private static final int ROW = 18;
    /**
     * Visible row count; ROWS * ROW = 126 px is both the list height and the scrollbar track
     * height.
     */
    private static final int ROWS = 7;
    private static final int LIST_TOP = HEADER + TAB + 4;

    /**
     * ARGB colors, all with full alpha.
     */
    private static final int BORDER = 0xFF101216;
    private static final int PANEL = 0xFF2E3440;
    /** Header bar and the selected tab's underline. */
    private static final int HEADER_RED = 0xFFB8262B;
    private static final int STRIP = 0xFF252A33;
    private static final int TAB_SELECTED = 0xFF434C5E;
    private static final int TAB_HOVER = 0xFF3B4252;
    private static final int ROW_HOVER = 0xFF4C566A;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int TEXT_DIM = 0xFFA0A8B8;
    private static final int COUNT = 0xFFFFD866;

    /**
     * Cycled by the sort button in declaration order, wrapping from COUNT back to DEFAULT.
     */
    private enum Sort {
        DEFAULT, NAME, COUNT;

        Sort next() {
            Sort[] all = values();
            // For example, COUNT has ordinal 2, so (2 + 1) % 3 = 0 gives DEFAULT.
            return all[(ordinal() + 1) % all.length];
        }
    }

    /** Sticky across opens: reopening your bag lands where you left off. */
    private static Pocket pocket = Pocket.POKE_BALLS;
    /**
     * Static like pocket, so a new screen's sort button label starts from the last chosen mode.
     */
    private static Sort sort = Sort.DEFAULT;

    /**
     * Origin of the panel, recomputed whenever init runs.
     */
    private int left;
    private int top;
    /**
     * Index of the first visible entry, counted in entries, not pixels.
     */
    private int scroll;

    private EditBox search;
    private Button sortButton;

    public BagScreen() {
        super(Component.translatable("screen.trainersbag.title"));
    }

    @Override
    protected void init() {
        // Integer division centers the panel; on a screen narrower than 272 px, left goes
        // negative.
        left = (width - WIDTH) / 2;
        top = (height - HEIGHT) / 2;
        // Top of the 24 px footer strip that holds the search box and buttons.
        int footer = top + HEIGHT - 24;

        // init runs again when the window is resized and recreates every widget, so the typed
        // query is carried over; search is null only on the first init.
        String query = search == null ? "" : search.getValue();
        search = new EditBox(font, left + 7, footer + 3, 118, 14, Component.translatable("screen.trainersbag.search"));
        search.setHint(Component.translatable("screen.trainersbag.search").withStyle(ChatFormatting.DARK_GRAY));
        search.setValue(query);
        // Any edit jumps back to the top, so a narrowed list never starts past its end.
        search.setResponder(text -> scroll = 0);
        addRenderableWidget(search);

        // The button changes the static sort and relabels itself; the list reorders on the next
        // frame because entries() reads sort on every call.
        sortButton = addRenderableWidget(Button.builder(sortLabel(), button -> {
            sort = sort.next();
            button.setMessage(sortLabel());
        }).bounds(left + 130, footer + 1, 64, 18).build());

        // Passing this as the parent lets the settings screen return here when it closes.
        addRenderableWidget(Button.builder(Component.translatable("screen.trainersbag.settings"),
                button -> minecraft.setScreen(new BagSettingsScreen(this)))
                .bounds(left + 198, footer + 1, 68, 18).build());
    }

    private static Component sortLabel() {
        // The lower-cased enum name becomes the key suffix (default, name, count); Locale.ROOT
        // keeps the casing the same under every system locale.
        return Component.translatable("screen.trainersbag.sort." + sort.name().toLowerCase(Locale.ROOT));
    }

    /** The entries of {@link #pocket}, filtered by the search box and ordered per the sort mode. */
    private List<BagSyncPayload.Stored> entries() {
        // The guard covers calls made before init has created the box. Matching is a
        // case-insensitive substring test on the item's hover name.
        String query = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        List<BagSyncPayload.Stored> out = new ArrayList<>();
        for (BagSyncPayload.Stored e : ClientBagCache.entries()) {
            if (Pocket.of(e.key()) != pocket) continue;
            if (!query.isEmpty() && !e.key().getHoverName().getString().toLowerCase(Locale.ROOT).contains(query)) continue;
            out.add(e);
        }
        // The canonical order is the final tiebreak in every mode, so equal names or equal counts
        // still keep a fixed order.
        Comparator<BagSyncPayload.Stored> canonical = Comparator.comparing(BagSyncPayload.Stored::key, BagData.CANONICAL_ORDER);
        Comparator<BagSyncPayload.Stored> byMode = switch (sort) {
            case DEFAULT -> canonical;
            case NAME -> Comparator.<BagSyncPayload.Stored, String>comparing(e -> e.key().getHoverName().getString(), String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(canonical);
            // reversed() applies only to the count comparison, giving the highest count first,
            // before the canonical tiebreak.
            case COUNT -> Comparator.<BagSyncPayload.Stored>comparingLong(BagSyncPayload.Stored::count).reversed()
                    .thenComparing(canonical);
        };
        // Favorites float above regardless of the sort mode.
        out.sort(Comparator.<BagSyncPayload.Stored>comparingInt(e -> ClientBagCache.isFavorite(e.key()) ? 0 : 1)
                .thenComparing(byMode));
        // A fresh list on each call; the cache's own list is only read.
        return out;
    }

    /**
     * Sums every entry in the pocket regardless of the search text; the tab tooltip shows this
     * total.
     */
    private static long pocketTotal(Pocket pocket) {
        long total = 0;
        for (BagSyncPayload.Stored e : ClientBagCache.entries()) {
            if (Pocket.of(e.key()) == pocket) total += e.count();
        }
        return total;
    }

    /** Left edge of tab {@code i}; the tab row is centered against the panel, not the screen. */
    private int tabX(int i) {
        // With 12 pockets the row is 264px wide and starts (272 - 264) / 2 = 4px in from the
        // panel's left edge.
        return left + (WIDTH - Pocket.values().length * TAB) / 2 + i * TAB;
    }

    /**
     * Returns the tab index or -1. The band runs from HEADER to HEADER + TAB vertically, and
     * clicks in the side margins of the centered row also give -1.
     */
    private int tabAt(double mouseX, double mouseY) {
        if (mouseY < top + HEADER || mouseY >= top + HEADER + TAB) return -1;
        for (int i = 0; i < Pocket.values().length; i++) {
            if (mouseX >= tabX(i) && mouseX < tabX(i) + TAB) return i;
        }
        return -1;
    }

    /** The list is inset 6px from the panel's left edge. */
    private int listX() {
        // The list spans left + 6 to left + 262, which leaves room on the right for the scrollbar
        // at WIDTH - 5.
        return left + 6;
    }

    private int listY() {
        return top + LIST_TOP;
    }

    private int listWidth() {
        return WIDTH - 16;
    }

    private int maxScroll(int entries) {
        // For example, 10 entries with 7 rows give a maximum of 3; seven or fewer entries give 0.
        return Math.max(0, entries - ROWS);
    }

    /**
     * Converts a mouse position into an entry index, or -1 if no entry is there.
     */
    private int entryAt(double mouseX, double mouseY, int entries) {
        if (mouseX < listX() || mouseX >= listX() + listWidth() || mouseY < listY()) return -1;
        // Integer division picks the row; for example, 40 px below the list top gives 40 / 18 =
        // row 2.
        int row = (int) ((mouseY - listY()) / ROW);
        int index = scroll + row;
        // Below the seventh row, or past the last entry, this gives -1, so clicks on blank rows of
        // a short list do nothing.
        return row < ROWS && index < entries ? index : -1;
    }

    /** Switches tabs and resets the scroll. */
    private void selectPocket(Pocket next) {
        // Choosing the pocket that is already open keeps the scroll position.
        if (next == pocket) return;
        pocket = next;
        scroll = 0;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick); // dims the world behind
        // Layers painted back to front, with each fill drawn over the one before: a 2 px border
        // frame, the panel body, the red title bar, the tab strip and the footer strip.
        g.fill(left - 2, top - 2, left + WIDTH + 2, top + HEIGHT + 2, BORDER);
        g.fill(left, top, left + WIDTH, top + HEIGHT, PANEL);
        g.fill(left, top, left + WIDTH, top + HEADER, HEADER_RED);
        g.fill(left, top + HEADER, left + WIDTH, top + HEADER + TAB, STRIP);
        g.fill(left, top + HEIGHT - 24, left + WIDTH, top + HEIGHT, STRIP);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick); // widgets (search box, buttons)
        List<BagSyncPayload.Stored> entries = entries();
        // The list can shrink between frames, after a withdraw, a sync or a new filter, so the
        // scroll is clamped before any row is drawn.
        scroll = Math.min(scroll, maxScroll(entries.size()));

        // Balances, right-aligned inside the title bar.
        int rightEdge = left + WIDTH - 8;
        // Balances are placed right to left and rightEdge moves left past each one; the title must
        // then fit left of the final rightEdge.
        Component balanceTip = null;
        List<Component> pouchTip = null;
        // A null balance hides the whole display and leaves rightEdge unchanged.
        BigInteger dollars = Wallet.cobbleDollars(minecraft.player);
        if (dollars != null) {
            // %,d adds locale grouping separators and accepts a BigInteger directly.
            String text = String.format("₽ %,d", dollars);
            rightEdge -= font.width(text);
            g.drawString(font, text, rightEdge, top + 7, COUNT, true);
            if (mouseX >= rightEdge && mouseX < rightEdge + font.width(text) && mouseY < top + HEADER && mouseY >= top) {
                balanceTip = Component.translatable("screen.trainersbag.wallet.cobbledollars", String.format("%,d", dollars));
            }
            // Leaves a 10 px gap before the relic-coin display.
            rightEdge -= 10;
        }
        // Coins appear only when the total is positive.
        long coins = Wallet.relicCoins();
        if (coins > 0) {
            String text = String.format("%,d", coins);
            int textX = rightEdge - font.width(text);
            // The 16 px item icon sits 18 px left of the number, so a 2 px gap separates them.
            int iconX = textX - 18;
            g.drawString(font, text, textX, top + 7, COUNT, true);
            g.renderItem(Wallet.relicIcon(), iconX, top + 3);
            // The hover area covers both the icon and the number, up to the current rightEdge.
            if (mouseX >= iconX && mouseX < rightEdge && mouseY < top + HEADER && mouseY >= top) {
                // Total plus a breakdown per coin item.
                pouchTip = List.of(
                        Component.translatable("screen.trainersbag.wallet.relic_coins", String.format("%,d", coins)),
                        Component.translatable("screen.trainersbag.wallet.relic_breakdown",
                                String.format("%,d", Wallet.stored("relic_coin")),
                                String.format("%,d", Wallet.stored("relic_coin_pouch")),
                                String.format("%,d", Wallet.stored("relic_coin_sack")))
                                .withStyle(ChatFormatting.GRAY));
            }
            // Leaves 6 px between the coin icon and the limit the title must respect.
            rightEdge = iconX - 6;
        }

        // Title, shortened to the pocket name if the balances would overlap it.
        Component title = this.title.copy().append(Component.literal("  ·  ")).append(pocket.displayName());
        // The fallback drops the screen title and keeps only the pocket name; that name is not
        // clipped further.
        if (left + 8 + font.width(title) > rightEdge) title = pocket.displayName();
        g.drawString(font, title, left + 8, top + 7, TEXT, true);

        // Computed once per frame and used both for the highlight and for the tooltip.
        int hoveredTab = tabAt(mouseX, mouseY);
        Pocket[] tabs = Pocket.values();
        for (int i = 0; i < tabs.length; i++) {
            int x = tabX(i);
            int y = top + HEADER;
            // The selected tab gets a lighter fill and a red underline.
            if (tabs[i] == pocket) {
                g.fill(x, y + 1, x + TAB, y + TAB, TAB_SELECTED);
                g.fill(x, y + TAB - 2, x + TAB, y + TAB, HEADER_RED);
            } else if (i == hoveredTab) {
                g.fill(x, y + 1, x + TAB, y + TAB, TAB_HOVER);
            }
            g.renderItem(tabs[i].iconStack(), x + 3, y + 3);
        }

        // Taken before any drawing so that the row highlight and the tooltip refer to the same
        // entry.
        int hovered = entryAt(mouseX, mouseY, entries.size());
        if (entries.isEmpty()) {
            // Covers all three empty cases: empty bag, empty pocket, and no search matches.
            Component message = search.getValue().isBlank()
                    ? Component.translatable(ClientBagCache.entries().isEmpty()
                            ? "screen.trainersbag.empty_bag" : "screen.trainersbag.empty_pocket")
                    : Component.translatable("screen.trainersbag.no_matches");
            int y = listY() + 30;
            // Wraps the message to 216 px and centers each line on the panel.
            for (FormattedCharSequence line : font.split(message, listWidth() - 40)) {
                g.drawString(font, line, left + (WIDTH - font.width(line)) / 2, y, TEXT_DIM, false);
                y += font.lineHeight + 2;
            }
        }

        // Draws at most ROWS entries, starting at scroll.
        for (int row = 0; row < ROWS && scroll + row < entries.size(); row++) {
            int index = scroll + row;
            BagSyncPayload.Stored entry = entries.get(index);
            int rowY = listY() + row * ROW;
            if (index == hovered) {
                g.fill(listX(), rowY, listX() + listWidth(), rowY + ROW, ROW_HOVER);
            }
            g.renderItem(entry.key(), listX() + 2, rowY + 1);
            // Count hugs the right edge; the favorite star is drawn as plain inline text.
            String count = String.format("x%,d", entry.count());
            int countWidth = font.width(count);
            int textX = listX() + 22;
            if (ClientBagCache.isFavorite(entry.key())) {
                g.drawString(font, "★", textX, rowY + 5, COUNT, false);
                textX += font.width("★ ");
            }
            // Keep the count column clear of the scrollbar gutter.
            String name = font.plainSubstrByWidth(entry.key().getHoverName().getString(), listX() + listWidth() - 12 - countWidth - textX);
            g.drawString(font, name, textX, rowY + 5, TEXT, false);
            g.drawString(font, count, listX() + listWidth() - 8 - countWidth, rowY + 5, COUNT, false);
        }

        // Scrollbar, only when there is something to scroll.
        int max = maxScroll(entries.size());
        if (max > 0) {
            int trackHeight = ROWS * ROW;
            // Thumb length is proportional to the visible share, with a 10 px minimum; for
            // example, 14 entries give 126 * 7 / 14 = 63 px.
            int thumbHeight = Math.max(10, trackHeight * ROWS / entries.size());
            // Thumb position is linear in scroll; with 14 entries the maximum is 7, and at scroll
            // 7 the thumb sits 63 px down, touching the bottom of the track.
            int thumbY = listY() + (trackHeight - thumbHeight) * scroll / max;
            int barX = left + WIDTH - 5;
            g.fill(barX, listY(), barX + 2, listY() + trackHeight, STRIP);
            g.fill(barX, thumbY, barX + 2, thumbY + thumbHeight, TEXT_DIM);
        }

        // Tooltips last, on top of everything.
        if (hoveredTab >= 0) {
            g.renderComponentTooltip(font, List.of(
                            tabs[hoveredTab].displayName(),
                            Component.translatable("screen.trainersbag.tooltip.pocket_count",
                                            String.format("%,d", pocketTotal(tabs[hoveredTab])))
                                    .withStyle(ChatFormatting.GRAY)),
                    mouseX, mouseY);
        } else if (hovered >= 0) {
            BagSyncPayload.Stored entry = entries.get(hovered);
            // Copies the item's usual tooltip into a mutable list so the count and control hints
            // can be appended.
            List<Component> lines = new ArrayList<>(getTooltipFromItem(minecraft, entry.key()));
            lines.add(Component.translatable("screen.trainersbag.tooltip.count", String.format("%,d", entry.count()))
                    .withStyle(ChatFormatting.YELLOW));
            lines.add(Component.translatable("screen.trainersbag.tooltip.click").withStyle(ChatFormatting.DARK_GRAY));
            lines.add(Component.translatable("screen.trainersbag.tooltip.shift_click").withStyle(ChatFormatting.DARK_GRAY));
            lines.add(Component.translatable(ClientBagCache.isFavorite(entry.key())
                    ? "screen.trainersbag.tooltip.unfavorite" : "screen.trainersbag.tooltip.favorite")
                    .withStyle(ChatFormatting.DARK_GRAY));
            g.renderComponentTooltip(font, lines, mouseX, mouseY);
        } else if (balanceTip != null) {
            g.renderComponentTooltip(font, List.of(balanceTip), mouseX, mouseY);
        } else if (pouchTip != null) {
            g.renderComponentTooltip(font, pouchTip, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Button 0 is the left button and button 1 the right.
        if (button == 0) {
            int tab = tabAt(mouseX, mouseY);
            if (tab >= 0) {
                // A tab click is consumed, and selectPocket resets the scroll.
                selectPocket(Pocket.values()[tab]);
                return true;
            }
            // The list is rebuilt here the same way render builds it, so the index refers to the
            // row drawn under the cursor.
            List<BagSyncPayload.Stored> entries = entries();
            int index = entryAt(mouseX, mouseY, entries.size());
            if (index >= 0) {
                // Shift withdraws plain: the items go into the inventory untagged.
                boolean plain = hasShiftDown();
                // The entry's key stack is what identifies the item to the server.
                PacketDistributor.sendToServer(new WithdrawPayload(entries.get(index).key(), plain));
                // Shift-click keeps the screen open; a click without shift dismisses it.
                if (!plain) onClose();
                return true;
            }
        } else if (button == 1) {
            List<BagSyncPayload.Stored> entries = entries();
            int index = entryAt(mouseX, mouseY, entries.size());
            if (index >= 0) {
                ItemStack key = entries.get(index).key();
                boolean favorite = !ClientBagCache.isFavorite(key);
                // The cache changes before the packet is sent, so the star and the favorite-first
                // order appear on the next frame.
                ClientBagCache.setFavoriteLocally(key, favorite); // instant feedback
                PacketDistributor.sendToServer(new FavoritePayload(key, favorite));
                return true;
            }
        }
        // Clicks that hit no tab and no row fall through to the widgets, such as the search box
        // and buttons.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // signum gives -1, 0 or 1; a purely horizontal scroll gives 0 and changes nothing, yet it
        // is still consumed.
        int direction = (int) -Math.signum(scrollY); // wheel up = rows/tabs up
        if (tabAt(mouseX, mouseY) >= 0) {
            Pocket[] tabs = Pocket.values();
            // floorMod wraps at both ends, so scrolling up on the first pocket selects the last.
            selectPocket(tabs[Math.floorMod(pocket.ordinal() + direction, tabs.length)]);
        } else {
            // Moves one row per notch, clamped to the range 0 through maxScroll.
            scroll = Math.max(0, Math.min(maxScroll(entries().size()), scroll + direction));
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Arrows switch pockets; the search box keeps its cursor movement while focused.
        if (!search.isFocused()) {
            Pocket[] tabs = Pocket.values();
            if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
                // Left steps back one pocket and right steps forward one, wrapping at both ends.
                selectPocket(tabs[Math.floorMod(pocket.ordinal() + (keyCode == GLFW.GLFW_KEY_LEFT ? -1 : 1), tabs.length)]);
                return true;
            }
            // The inventory key closes the screen.
            if (minecraft != null && minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                onClose();
                return true;
            }
        }
        // Every other key, including Escape, gets the default handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false; // the bag is a companion screen, not a menu
    }
}
