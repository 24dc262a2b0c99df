// The stand-in host's bootstrap: what FML and Minecraft do to load the mod, then one integrated server
// with a joined player and a client connected as that player.
package standin;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));

    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    /** What each creative tab was given while it was built. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    public static MinecraftServer server;
    public static ServerPlayer player;

    private Host() {
    }

    /** Loads the mods once per run: the registries fill, payloads and tabs register, tags load. */
    public static synchronized void start() {
        if (server != null) return;
        Stream.of(Items.AIR, DataComponents.CUSTOM_NAME, NeoForgeRegistries.ATTACHMENT_TYPES).forEach(Object::hashCode);
        List<Class<?>> mods = annotated(Mod.class);
        List<String> ids = new ArrayList<>(List.of("minecraft", "neoforge", "cobbledollars"));
        mods.forEach(mod -> ids.add(mod.getAnnotation(Mod.class).value()));
        ModList.setLoadedMods(ids);
        Language.inject(Language.load(ids));
        for (Class<?> subscriber : annotated(EventBusSubscriber.class)) {
            if (List.of(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
                NeoForge.EVENT_BUS.register(subscriber);
            }
        }
        for (Class<?> mod : mods) {
            try {
                mod.getConstructor(IEventBus.class).newInstance(MOD_BUS);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + mod.getName(), e);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) MOD_BUS.post(new RegisterEvent(registry));
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs()) {
            TABS.put(tab, MOD_BUS.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        server = new MinecraftServer();
        reloadTags();
        join();
    }

    /** Reads the tags anew and tells the game bus, as a data reload does. */
    public static void reloadTags() {
        ((MappedRegistry<?>) BuiltInRegistries.ITEM).resetTags();
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent());
    }

    /** A fresh player joins the server, and the client connects as it. */
    public static void join() {
        player = new ServerPlayer(server, server.overworld(), new GameProfile(PLAYER_ID, "Player"), ClientInformation.createDefault());
        player.connection = new ServerGamePacketListenerImpl();
        Minecraft.getInstance().player = new LocalPlayer(new ClientLevel(), player);
    }

    /** The classes with the annotation under each classpath folder that holds a mod (a neoforge.mods.toml). */
    public static List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        List<Class<?>> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Paths.get(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        if (indexOf(Files.readAllBytes(file), descriptor) < 0) continue;
                        String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                        if (type.isAnnotationPresent(annotation)) found.add(type);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
