/* Stand-in for the Simple Voice Chat mod itself (not served by any registry here): connection, group and the
 * 20 ms audio loop that lets plugins merge sound into the player's outgoing voice. */
package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.api.Group;
import de.maxhenkel.voicechat.api.VoicechatClientApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientVoicechatConnectionEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MergeClientSoundEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

/** Typed: voice connect | disconnect | group NAME [open] | nogroup, and bare "voice" for what was merged. */
public class VoiceChat implements ClientModInitializer {
	private final Map<Class<?>, List<Consumer<Object>>> listeners = new ConcurrentHashMap<>();
	private final ScheduledExecutorService audio = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "Voicechat audio");
		t.setDaemon(true);
		return t;
	});
	private ScheduledFuture<?> loop;
	private volatile Group group;
	private long framesMerged;
	private int peak;

	@Override
	public void onInitializeClient() {
		EventRegistration registration = new EventRegistration() {
			@Override
			public <T> void registerEvent(Class<T> type, Consumer<T> listener) {
				listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(o -> listener.accept(type.cast(o)));
			}
		};
		for (VoicechatPlugin plugin : FabricLoader.getInstance().getEntrypoints("voicechat", VoicechatPlugin.class)) {
			plugin.registerEvents(registration);
		}
		Main.addInput("voice", this::input);
	}

	private synchronized void input(String[] words) {
		switch (words.length == 1 ? "" : words[1]) {
			case "connect" -> {
				// Connecting here only starts a local 20 ms timer and tells listeners, with no
				// server contacted, unlike Simple Voice Chat, whose client connects to the voice
				// server of the game server it has joined.
				if (loop == null) loop = audio.scheduleAtFixedRate(this::frame, 20, 20, TimeUnit.MILLISECONDS);
				fire(ClientVoicechatConnectionEvent.class, (ClientVoicechatConnectionEvent) () -> true);
				Main.print("[Voice] connected");
			}
			case "disconnect" -> {
				if (loop != null) loop.cancel(false);
				loop = null;
				fire(ClientVoicechatConnectionEvent.class, (ClientVoicechatConnectionEvent) () -> false);
				Main.print("[Voice] disconnected");
			}
			case "group" -> {
				String name = words[2];
				Group.Type type = words.length > 3 && words[3].equals("open") ? Group.Type.OPEN : Group.Type.NORMAL;
				group = new Group() {
					public String getName() {
						return name;
					}

					public Group.Type getType() {
						return type;
					}
				};
				Main.print("[Voice] group " + name + " " + type);
			}
			case "nogroup" -> {
				group = null;
				Main.print("[Voice] no group");
			}
			default -> Main.print("[Voice] merged " + framesMerged + " frames, peak " + peak);
		}
	}

	/** One 20 ms frame of the player's outgoing voice: silence from the microphone plus what plugins merge. */
	private void frame() {
		short[] outgoing = new short[960];
		boolean[] merged = {false};
		fire(MergeClientSoundEvent.class, new MergeClientSoundEvent() {
			public VoicechatClientApi getVoicechat() {
				return () -> group;
			}

			public void mergeAudio(short[] audio) {
				merged[0] = true;
				for (int i = 0; i < outgoing.length && i < audio.length; i++) {
					outgoing[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, outgoing[i] + audio[i]));
				}
			}
		});
		if (!merged[0]) return;
		synchronized (this) {
			framesMerged++;
			for (short s : outgoing) peak = Math.max(peak, Math.abs(s));
		}
	}

	private void fire(Class<?> type, Object event) {
		for (Consumer<Object> listener : listeners.getOrDefault(type, List.of())) listener.accept(event);
	}
}
