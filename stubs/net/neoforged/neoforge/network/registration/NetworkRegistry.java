// Stand-in for NeoForge's NetworkRegistry: the registered payloads and their delivery.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
	private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toClient) {}

	private static final Map<ResourceLocation, Entry> PAYLOADS = new ConcurrentHashMap<>();

	static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
			IPayloadHandler<?> handler, boolean toClient) {
		if (PAYLOADS.putIfAbsent(type.id(), new Entry(codec, handler, toClient)) != null) {
			throw new IllegalStateException("Payload " + type.id() + " registered twice");
		}
	}

	public static boolean isRegistered(ResourceLocation id) { return PAYLOADS.containsKey(id); }

	/** Encodes the payload, decodes it again and hands the copy to the receiving side's handler. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver, Executor gameThread) {
		// There is no network here: the payload is round-tripped through its codec in memory and
		// handed at once to the handler on the calling thread, and a payload registered for the
		// other direction is rejected with an exception.
		Entry entry = PAYLOADS.get(payload.type().id());
		if (entry == null || entry.toClient() != toClient) {
			throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent that way");
		}
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		((StreamCodec) entry.codec()).encode(buffer, payload);
		Object copy = ((StreamCodec) entry.codec()).decode(buffer);
		((IPayloadHandler) entry.handler()).handle(copy, new Context(receiver, gameThread));
	}

	private record Context(Player player, Executor gameThread) implements IPayloadContext {
		@Override
		public CompletableFuture<Void> enqueueWork(Runnable task) { return CompletableFuture.runAsync(task, gameThread); }
	}
}
