/*
 * Boots the mod through Host and checks it in two ways. Each game test found by scanning the
 * holder annotation becomes its own JUnit dynamic test, and the creative tabs are searched for the
 * bag.
 */
package com.privanex.trainersbag;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.gametest.GameTestHolder;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;
import standin.Host;

/** Loading the mod, and every @GameTest of its @GameTestHolder classes, each on a fresh helper. */
class LoadTest {
    @TestFactory
    Stream<DynamicTest> gameTests() {
        Host.start();
        List<DynamicTest> tests = new ArrayList<>();
        for (Class<?> holder : Host.annotated(GameTestHolder.class)) {
            for (Method method : holder.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(GameTest.class)) continue;
                tests.add(DynamicTest.dynamicTest(holder.getSimpleName() + "." + method.getName(), () -> Host.runGameTest(method)));
            }
        }
        // The count is pinned at 9, so a game test the scan misses, or one added or removed
        // without updating this number, fails the factory instead of silently running fewer.
        assertEquals(9, tests.size());
        return tests.stream();
    }

    @Test
    void bagIsInToolsAndUtilitiesOnly() {
        Host.start();
        // The tools and utilities tab must list the bag exactly once and every other tab not at
        // all; the tab's name serves as the failure message.
        Host.TABS.forEach((tab, entries) -> assertEquals(tab == CreativeModeTabs.TOOLS_AND_UTILITIES ? 1 : 0,
                entries.stream().filter(stack -> stack.is(ModRegistry.TRAINERS_BAG.get())).count(), tab.toString()));
    }
}
