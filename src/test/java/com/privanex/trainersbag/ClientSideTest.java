/*
 * Drives the bag screen the way a player would, through mouseClicked, keyPressed, charTyped and
 * mouseScrolled on the open screen, then checks what was drawn and what the server's BagData
 * holds. Each test starts from a freshly joined player holding the bag, with 5 Poké, 3 Great and 9
 * Ultra Balls stored and the screen open on the Poké Balls tab. Drawn output is read back from
 * Host.render as a list of recorded drawing calls for a given mouse position. A change sent to the
 * server only lands after Host.tick(), so every check on server data follows a tick, while checks
 * on the screen can come before one.
 */
package com.privanex.trainersbag;

import static com.privanex.trainersbag.ServerSideTest.cob;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privanex.trainersbag.client.BagScreen;
import com.privanex.trainersbag.client.BagSettingsScreen;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

/**
 * The client-side jobs through the bag screen's own input methods on a 427x240 GUI: the panel's left edge is at
 * x 77 and its top at y 18, tab i starts at x 81 + 22i (y 40 to 62), and list row r at y 66 + 18r.
 */
class ClientSideTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private BagData data;

    /**
     * Reuses ServerSideTest's join, so there is a fresh player with the bag in selected slot 0.
     * The tick after adding entries carries the counts to the client cache, which the screen
     * lists; depositReachesTheClientCacheAfterATick shows that this needs a tick. The click at
     * (108, 45) falls in tab 1, since (108 - 81) / 22 = 1, which is the Poké Balls pocket.
     */
    @BeforeEach
    void openPokeBalls() {
        new ServerSideTest().join();
        data = BagLogic.data(Host.player);
        data.add(cob("poke_ball", 1), 5);
        data.add(cob("great_ball", 1), 3);
        data.add(cob("ultra_ball", 1), 9);
        Host.tick();
        Host.use(false);
        click(108, 45, 0);
    }

    /**
     * Sends the click straight to whatever screen is open, so once a click has closed the screen
     * the next one throws a NullPointerException.
     */
    private void click(int x, int y, int button) {
        minecraft.screen.mouseClicked(x, y, button);
    }

    /** The texts drawn with the mouse at (x, y), in drawing order. */
    private static List<String> texts(int x, int y) {
        // Keeps "text" and "tooltip" records and drops fills and item icons, so a hover tooltip
        // shows up as one string with its lines joined by " | ".
        return Host.render(x, y).drawn.stream().filter(d -> !d.kind().equals("fill") && !d.kind().equals("item"))
                .map(GuiGraphics.Drawn::text).toList();
    }

    /** The item names of the list rows, top to bottom. */
    private static List<String> rows() {
        // Keeps only text drawn inside the list area, y strictly between 66 and 198 and x from 105
        // up to 199. The star is dropped so that each row gives just its item name.
        return Host.render(0, 0).drawn.stream().filter(d -> d.kind().equals("text") && d.y() > 66 && d.y() < 198
                && d.x() >= 105 && d.x() < 200 && !d.text().equals("★")).map(GuiGraphics.Drawn::text).toList();
    }

    @Test
    void bagScreenShowsEntriesCountsAndWallet() {
        // Adds 3 coins, 1 pouch and 2 sacks, for which the screen reports 174. It also sets the
        // client player's CobbleDollars balance, which is printed with grouping as "₽ 12,345".
        data.add(cob("relic_coin_sack", 1), 2);
        data.add(cob("relic_coin_pouch", 1), 1);
        data.add(cob("relic_coin", 1), 3);
        ((net.minecraft.client.player.LocalPlayer) minecraft.player).cobbleDollars = BigInteger.valueOf(12345);
        Host.tick();
        List<String> shown = texts(0, 0);
        assertTrue(shown.containsAll(List.of("Poké Ball", "x5", "Great Ball", "x3", "174", "₽ 12,345")), shown.toString());
        // Hovering (255, 25) gives the relic-coin tooltip, and hovering the Poké Balls tab gives
        // its item count, 5 + 3 + 9 = 17.
        assertTrue(texts(255, 25).contains("Relic coins: 174 | 3 coins, 1 pouches, 2 sacks"));
        assertTrue(texts(108, 45).contains("Poké Balls | 17 items"));
    }

    @Test
    void tabsArrowsAndWheelChangeThePocket() {
        // (86, 45) is tab 0, the Medicine pocket, which holds nothing here. The right arrow then
        // steps to the next pocket, and a wheel turn of -1 steps to the one after that.
        click(86, 45, 0);
        assertEquals(List.of("Nothing in this pocket."), texts(0, 0).stream().filter(t -> t.startsWith("Nothing")).toList());
        assertTrue(texts(0, 0).contains("Trainer's Bag  ·  Medicine"));
        minecraft.screen.keyPressed(GLFW.GLFW_KEY_RIGHT, 0, 0);
        assertTrue(texts(0, 0).contains("Trainer's Bag  ·  Poké Balls"));
        minecraft.screen.mouseScrolled(108, 45, 0, -1);
        assertTrue(texts(0, 0).contains("Trainer's Bag  ·  Battle Items"));
        // E is the default inventory key binding, and pressing it closes the screen.
        minecraft.screen.keyPressed(GLFW.GLFW_KEY_E, 0, 0);
        assertNull(minecraft.screen);
    }

    @Test
    void searchFiltersAndSaysWhenNothingMatches() {
        // (90, 205) is the search box below the list; clicking it focuses it so that typed
        // characters reach it. "GREAT" still finds Great Ball, so matching ignores case.
        click(90, 205, 0);
        "GREAT".chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
        assertEquals(List.of("Great Ball"), rows());
        // "GREATz" matches nothing, so a message is drawn in place of rows.
        minecraft.screen.charTyped('z', 0);
        assertTrue(texts(0, 0).contains("No items match your search."));
    }

    @Test
    void sortButtonCyclesTheOrder() {
        // (210, 205) is the sort button, which cycles through four states: default order, then by
        // name (Great, Poké, Ultra), then by count descending (9, 5, 3), then back to default.
        assertEquals(List.of("Poké Ball", "Great Ball", "Ultra Ball"), rows());
        click(210, 205, 0);
        assertEquals(List.of("Great Ball", "Poké Ball", "Ultra Ball"), rows());
        click(210, 205, 0);
        assertEquals(List.of("Ultra Ball", "Poké Ball", "Great Ball"), rows());
        click(210, 205, 0);
        assertEquals(List.of("Poké Ball", "Great Ball", "Ultra Ball"), rows());
    }

    @Test
    void clickWithdrawsIntoTheHandAndCloses() {
        // A left click on row 0, y 66 to 83, withdraws that entry into the main hand. The screen
        // closes at once, but the hand only changes after the tick, and the stack it gets carries
        // the from-bag mark.
        click(150, 75, 0);
        assertNull(minecraft.screen);
        Host.tick();
        ItemStack held = Host.player.getMainHandItem();
        assertTrue(held.is(cob("poke_ball", 1).getItem()) && held.getCount() == 5 && BagLogic.isFromBag(held));
    }

    @Test
    void clickWithoutTheBagInHandAsksForIt() {
        // With slot 1 selected, the bag in slot 0 is not in the main hand, so the plain withdraw
        // is refused with a message and the stored count stays at 5.
        Host.player.getInventory().selected = 1;
        click(150, 75, 0);
        Host.tick();
        assertEquals("Hold the bag in your main hand", ServerSideTest.lastMessage());
        assertEquals(5, data.count(cob("poke_ball", 1)));
    }

    @Test
    void shiftClickWithdrawsIntoTheInventoryAndStays() {
        // Shift is released before any tick, so the screen must read it when the click is handled.
        minecraft.options.keyShift.setDown(true);
        // y 93 is row 1, Great Ball. After the tick all 3 go to the first free slot, 1, without
        // the from-bag mark. The screen stays open and the row disappears because nothing of that
        // item is left.
        click(150, 93, 0);
        minecraft.options.keyShift.setDown(false);
        assertInstanceOf(BagScreen.class, minecraft.screen);
        Host.tick();
        Inventory inventory = Host.player.getInventory();
        assertTrue(BagLogic.isBag(inventory.getItem(0)));
        assertTrue(inventory.getItem(1).is(cob("great_ball", 1).getItem()) && !BagLogic.isFromBag(inventory.getItem(1)));
        assertEquals(List.of("Poké Ball", "Ultra Ball"), rows());
    }

    @Test
    void shiftClickWithAFullInventoryLeavesTheBag() {
        // Slots 1 to 35 get full dirt stacks and slot 0 holds the bag, so none of the 36 main
        // slots can take the balls.
        for (int slot = 1; slot < 36; slot++) Host.player.getInventory().setItem(slot, new ItemStack(net.minecraft.world.item.Items.DIRT, 64));
        minecraft.options.keyShift.setDown(true);
        click(150, 75, 0);
        minecraft.options.keyShift.setDown(false);
        Host.tick();
        assertEquals("Your inventory is full", ServerSideTest.lastMessage());
        assertEquals(5, data.count(cob("poke_ball", 1)));
    }

    @Test
    void rightClickStarsARowAndMovesItToTheTop() {
        // Button 1 on row 2, y 102 to 119 (Ultra Ball), stars it. The list reorders at once on the
        // client, while the server's favourite flag is only checked after a tick.
        click(150, 111, 1);
        assertTrue(texts(0, 0).contains("★"));
        assertEquals(List.of("Ultra Ball", "Poké Ball", "Great Ball"), rows());
        Host.tick();
        assertTrue(data.isFavorite(cob("ultra_ball", 1)));
    }

    @Test
    void settingsTogglesReachTheServerAndDoneReturns() {
        Screen bagScreen = minecraft.screen;
        // (280, 205) opens the settings screen, and (175, 150) turns on auto-pickup for berries
        // alone, which is shown as "On".
        click(280, 205, 0);
        assertInstanceOf(BagSettingsScreen.class, minecraft.screen);
        click(175, 150, 0);
        Host.tick();
        assertTrue(data.autoPickup(Pocket.BERRIES) && data.autoPickupPockets().size() == 1);
        assertTrue(texts(0, 0).contains("On"));
        // (90, 205) turns on all 12 pockets and (160, 205) turns them all off; each change reaches
        // the server's data only after a tick.
        click(90, 205, 0);
        Host.tick();
        assertEquals(12, data.autoPickupPockets().size());
        click(160, 205, 0);
        Host.tick();
        assertTrue(data.autoPickupPockets().isEmpty());
        // The button at (290, 205) goes back to the very BagScreen instance that opened the
        // settings, not a new one.
        click(290, 205, 0);
        assertSame(bagScreen, minecraft.screen);
    }

    @Test
    void shiftWheelCyclesTheHeldStackAndPlainWheelMovesTheHotbar() {
        // First withdraws the Poké Balls into the hand. A wheel turn of -1 with shift held swaps
        // them for the next entry, Great Ball, and reports how many are left in the bag. Without
        // shift the same turn only moves the hotbar selection from 0 to 1, leaving the Great Ball
        // in slot 0.
        click(150, 75, 0);
        Host.tick();
        Host.scroll(-1, true);
        Host.tick();
        assertTrue(Host.player.getMainHandItem().is(cob("great_ball", 1).getItem()));
        assertEquals("Switched to Great Ball (3 in the bag)", ServerSideTest.lastMessage());
        Host.scroll(-1, false);
        Host.tick();
        assertEquals(1, Host.player.getInventory().selected);
        assertTrue(Host.player.getInventory().getItem(0).is(cob("great_ball", 1).getItem()));
    }

    @Test
    void fromBagTooltipHasThreeLines() {
        click(150, 75, 0);
        Host.tick();
        List<Component> lines = Screen.getTooltipFromItem(minecraft, Host.player.getMainHandItem());
        assertEquals(List.of("Poké Ball", "From your bag", "Sneak + use: put back", "Shift + scroll: switch item"),
                lines.stream().map(Component::getString).toList());
    }

    @Test
    void loggingOutEmptiesTheCache() {
        // The cache holds 17 after setup (5 + 3 + 9), and a rejoin with no tick after it leaves it
        // at 0. theBagSurvivesARelog shows that one tick fills it again.
        assertEquals(17, ClientBagCache.total());
        Host.rejoin();
        assertEquals(0, ClientBagCache.total());
    }

    @Test
    void everyTranslationKeyResolves() throws IOException {
        // Pocket and sort keys are added explicitly, since the scan below only finds whole quoted
        // literals.
        List<String> keys = new ArrayList<>(List.of("item.trainersbag.trainers_bag", "gui.done"));
        for (Pocket pocket : Pocket.values()) keys.add("pocket.trainersbag." + pocket.id);
        for (String sort : List.of("default", "name", "count")) keys.add("screen.trainersbag.sort." + sort);
        // Matches a quoted literal under screen., message. or tooltip.trainersbag. only if it ends
        // in a letter, so a literal ending in a dot, such as a prefix, is skipped.
        Pattern key = Pattern.compile("\"((?:screen|message|tooltip)\\.trainersbag\\.[a-z_.]*[a-z])\"");
        // The path is relative to the working directory; if the test does not run from the project
        // root, Files.walk throws.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Matcher m = key.matcher(Files.readString(file));
                while (m.find()) keys.add(m.group(1));
            }
        }
        // Demands far more keys than the fixed list gives, so a scan that matched almost nothing
        // fails here instead of passing with little checked.
        assertTrue(keys.size() > 40);
        // Collects every key the loaded language lacks, so a failure names each missing one at
        // once.
        assertEquals(List.of(), keys.stream().filter(k -> !Language.getInstance().has(k)).toList());
    }
}
