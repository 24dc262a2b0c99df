// The stand-in host: loads the mod as FML does, then runs one integrated server with a joined player and its client.
package standin;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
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
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
	private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
	private static final IEventBus MOD_BUS = BusBuilder.builder().build();
	/** What each creative tab was given while it was built. */
	public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
	public static MinecraftServer server;
	public static ServerPlayer player;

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
		// The tags are read anew and the game bus told, as a data reload does.
		((MappedRegistry<?>) BuiltInRegistries.ITEM).resetTags();
		NeoForge.EVENT_BUS.post(new TagsUpdatedEvent());
		join();
	}

	/** A fresh player joins the server, and the client connects as it. */
	public static void join() {
		player = new ServerPlayer(server, server.overworld(), new GameProfile(PLAYER_ID, "Player"), ClientInformation.createDefault());
		player.connection = new ServerGamePacketListenerImpl();
		Minecraft.getInstance().player = new LocalPlayer(new ClientLevel(), player);
	}

	/** One game tick: queued work, the player's tick, item entities touching the player, then the client's work. */
	public static void tick() {
		server.runAllTasks();
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		for (Entity entity : List.copyOf(server.overworld().getEntities())) {
			if (entity instanceof ItemEntity item) {
				item.tick();
				item.playerTouch(player);
			}
		}
		server.runAllTasks();
		Minecraft.getInstance().runAllTasks();
	}

	/** A right-click with the main hand, sneaking or not: RightClickItem, then unless cancelled Item.use, client then server. */
	public static void use(boolean sneak) {
		List<Player> sides = List.of(Minecraft.getInstance().player, player);
		for (Player side : sides) {
			side.setShiftKeyDown(sneak);
			if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(side, InteractionHand.MAIN_HAND)).isCanceled()) continue;
			ItemStack held = side.getMainHandItem();
			ItemStack result = held.getItem().use(side.level(), side, InteractionHand.MAIN_HAND).getObject();
			if (result != held) side.setItemInHand(InteractionHand.MAIN_HAND, result);
		}
		sides.forEach(side -> side.setShiftKeyDown(false));
	}

	/** A stack dropped beside the player; it touches the player on the next tick. */
	public static ItemEntity drop(ItemStack stack) {
		ItemEntity entity = new ItemEntity(server.overworld(), 0, 0, 0, stack);
		server.overworld().addFreshEntity(entity);
		return entity;
	}

	/** A click on an inventory slot: its stack and the one on the cursor change places. */
	public static void carry(int slot) {
		ItemStack carried = player.containerMenu.getCarried();
		player.containerMenu.setCarried(player.getInventory().getItem(slot));
		player.getInventory().setItem(slot, carried);
	}

	/** The mouse wheel with no screen open: MouseScrollingEvent, then unless cancelled the hotbar moves. */
	public static void scroll(double deltaY, boolean shift) {
		LocalPlayer client = Minecraft.getInstance().player;
		client.setShiftKeyDown(shift);
		if (!NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(deltaY)).isCanceled()) {
			client.getInventory().selected = Math.floorMod(client.getInventory().selected - (int) Math.signum(deltaY), 9);
		}
		client.setShiftKeyDown(false);
	}

	public static GuiGraphics render(int mouseX, int mouseY) {
		GuiGraphics graphics = new GuiGraphics();
		Minecraft.getInstance().screen.render(graphics, mouseX, mouseY, 0);
		return graphics;
	}

	/** Logs out and back in; the attachments are saved and loaded through their serializers. */
	public static void rejoin() {
		Minecraft.getInstance().setScreen(null);
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		CompoundTag saved = player.serializeAttachments(RegistryAccess.EMPTY);
		Inventory inventory = player.getInventory();
		join();
		player.deserializeAttachments(RegistryAccess.EMPTY, saved);
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) player.getInventory().setItem(slot, inventory.getItem(slot));
		player.getInventory().selected = inventory.selected;
	}

	/** Runs one GameTest method on a fresh helper in the overworld; it fails unless it ends by succeeding. */
	public static void runGameTest(Method test) throws Throwable {
		GameTestHelper helper = new GameTestHelper(server.overworld());
		try {
			test.invoke(null, helper);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		if (!helper.hasSucceeded()) throw new GameTestAssertException(test.getName() + " never called succeed()");
	}

	/** The classes with the annotation under each classpath folder that holds a mod (a neoforge.mods.toml). */
	public static List<Class<?>> annotated(Class<? extends Annotation> annotation) {
		List<Class<?>> found = new ArrayList<>();
		try {
			for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
				Path root = Paths.get(url.toURI()).getParent().getParent();
				try (Stream<Path> files = Files.walk(root)) {
					for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
						String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
						name = name.substring(0, name.length() - ".class".length());
						// Loaded without initializing; only the classes found are initialized.
						if (Class.forName(name, false, Host.class.getClassLoader()).isAnnotationPresent(annotation)) found.add(Class.forName(name));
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
}
