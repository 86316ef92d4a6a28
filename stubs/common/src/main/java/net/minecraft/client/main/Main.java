/* Stand-in for the game's start (Minecraft and the Fabric loader are not rebuilt): does their part in running
 * the mod, and takes the player's actions as typed lines. */
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;

import stubs.sound.Speakers;

/**
 * Starts the client: language, the mods' client entrypoints, client commands, the title screen, then 20 ticks a
 * second, each drawn. Every typed line is one action (README lists them); what the player would see is printed.
 */
public final class Main {
	private static final List<String> OUTPUT = new ArrayList<>();
	private static final Map<String, Consumer<String[]>> INPUTS = new ConcurrentHashMap<>();
	private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
	private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
	private static final Canvas CANVAS = new Canvas();
	private static class_310 client;
	private static boolean inWorld;

	private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
		@Override
		public void sendFeedback(class_2561 message) {
			print("[Chat" + (message.formatting() == null ? "" : " " + message.formatting().colour) + "] " + message.getString());
		}

		@Override
		public void sendError(class_2561 message) {
			print("[Error] " + message.getString());
		}

		@Override
		public class_310 getClient() {
			return client;
		}
	};

	private Main() {}

	/**
	 * Reads typed actions until one prints [Quit] or input ends, where the game's main instead
	 * parses launch options and runs until its window closes.
	 */
	public static void main(String[] args) throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while (run(line == null ? "quit" : line).stream().noneMatch("[Quit]"::equals));
		System.exit(0);
	}

	/** Starts the client once: language, mods, commands, title screen and the tick loop. */
	public static synchronized void start() {
		if (client != null) return;
		loadLanguage(System.getProperty("minecraft.lang", "en_us"));
		client = new class_310(System.getProperty("minecraft.username", "Player"));
		Thread loop = new Thread(Main::loop, "Render thread");
		loop.setDaemon(true);
		loop.start();
		onClientThread(() -> {
			for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
				mod.onInitializeClient();
			}
			for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
				// Passes null as the registry access, where Fabric passes a real one.
				callback.register(DISPATCHER, null);
			}
			client.method_1507(new class_442());
		});
	}

	/** Lets a stand-in take the typed lines that start with its word. */
	public static void addInput(String word, Consumer<String[]> handler) {
		INPUTS.put(word, handler);
	}

	public static void print(String line) {
		synchronized (OUTPUT) {
			OUTPUT.add(line);
			OUTPUT.notifyAll();
		}
		System.out.println(line);
	}

	/** Waits up to the given seconds for a printed line containing the text, from line 'from' on; null if none. */
	public static String await(String text, int from, double seconds) throws InterruptedException {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		synchronized (OUTPUT) {
			while (true) {
				for (int i = from; i < OUTPUT.size(); i++) if (OUTPUT.get(i).contains(text)) return OUTPUT.get(i);
				long left = (end - System.nanoTime()) / 1_000_000L;
				if (left <= 0) return null;
				OUTPUT.wait(left);
			}
		}
	}

	public static int printed() {
		synchronized (OUTPUT) {
			return OUTPUT.size();
		}
	}

	public static List<String> printedSince(int from) {
		synchronized (OUTPUT) {
			return new ArrayList<>(OUTPUT.subList(from, OUTPUT.size()));
		}
	}

	public static String translate(String key) {
		return LANGUAGE.getOrDefault(key, key);
	}

	/** The colour at a scaled point of the last frame. */
	public static int pixel(int x, int y) {
		return onClientThread(() -> CANVAS.pixel(x, y));
	}

	/**
	 * One typed action, on the client thread; returns once the tick it ran in is over, with what it printed.
	 */
	public static List<String> run(String line) {
		int from = printed();
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("wait")) {
			sleep(Double.parseDouble(words[1]));
		} else {
			onClientThread(() -> act(line.trim(), words));
			onClientThread(() -> null);
		}
		return printedSince(from);
	}

	private static void act(String line, String[] words) {
		class_437 screen = client.field_1755;
		try {
			if (line.startsWith("/")) {
				DISPATCHER.execute(line.substring(1), SOURCE);
				return;
			}
			switch (words[0]) {
				case "" -> { }
				case "key" -> {
					int code = key(words[1]);
					if (code == key("F1")) client.field_1690.field_1842 = !client.field_1690.field_1842;
					for (class_304 binding : class_304.ALL) if (binding.key() == code) binding.press();
				}
				case "bind" -> {
					for (class_304 binding : class_304.ALL) {
						if (binding.name().equals(words[1])) {
							binding.bind(key(words[2]));
							print("[Key] " + words[1] + " = " + words[2]);
						}
					}
				}
				case "join" -> {
					inWorld = true;
					client.method_1507(null);
					// The network handler and the packet sender are both null here, where Fabric
					// passes those of the live connection.
					for (var listener : ClientPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(null, null, client);
				}
				case "leave" -> {
					// The handler is null here too, unlike in Fabric.
					for (var listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) listener.onPlayDisconnect(null, client);
					inWorld = false;
					client.method_1507(new class_442());
				}
				case "click", "rightclick" -> {
					if (screen != null) {
						Part.click(screen, Double.parseDouble(words[1]), Double.parseDouble(words[2]), words[0].equals("click") ? 0 : 1);
					}
				}
				case "esc" -> {
					if (screen != null) screen.method_25419();
				}
				case "modmenu" -> {
					for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
						// Opens the config screen of every Mod Menu entrypoint in turn, so the
						// last one stays open; Mod Menu itself opens one only when its mod is
						// picked in its list.
						client.method_1507(api.getModConfigScreenFactory().create(screen));
					}
				}
				case "sound" -> {
					client.field_1690.master = Float.parseFloat(words[1]);
					client.field_1690.music = Float.parseFloat(words[2]);
				}
				case "audio" -> print("[Audio] " + Speakers.framesPlayed() + " frames played, peak " + Speakers.takePeak());
				case "screenshot" -> {
					CANVAS.save(Path.of(words[1]));
					print("[Screenshot] " + words[1]);
				}
				case "quit" -> {
					for (var listener : ClientLifecycleEvents.CLIENT_STOPPING.listeners()) listener.onClientStopping(client);
					print("[Quit]");
				}
				default -> {
					Consumer<String[]> handler = INPUTS.get(words[0]);
					if (handler == null) print("[?] unknown action: " + words[0]);
					else handler.accept(words);
				}
			}
		} catch (CommandSyntaxException e) {
			SOURCE.sendError(class_2561.method_43470(e.getMessage()));
		} catch (Exception e) {
			print("[?] " + e);
		}
	}

	/** GLFW's key code of a letter, a digit or F1 to F25. */
	private static int key(String name) {
		String upper = name.toUpperCase(Locale.ROOT);
		if (upper.matches("F([1-9]|1[0-9]|2[0-5])")) return 289 + Integer.parseInt(upper.substring(1));
		if (upper.matches("[A-Z0-9]")) return upper.charAt(0);
		throw new IllegalArgumentException("unknown key " + name);
	}

	/** The game loop: 20 ticks a second, each followed by a frame (the HUD in a world, then the screen). */
	private static void loop() {
		// Draws exactly one frame after each tick, where the game renders frames apart from its 20
		// ticks a second.
		while (true) {
			long start = System.nanoTime();
			try {
				client.tick();
				CANVAS.clear(inWorld ? 0x5A7AA8 : 0x2B2B2B);
				if (inWorld) Part.drawHud(CANVAS);
				if (client.field_1755 != null) Part.drawScreen(CANVAS, client.field_1755);
			} catch (Exception e) {
				print("[?] " + e);
				e.printStackTrace();
			}
			sleep(0.05 - (System.nanoTime() - start) / 1e9);
		}
	}

	private static <T> T onClientThread(Callable<T> task) {
		CompletableFuture<T> done = new CompletableFuture<>();
		client.execute(() -> {
			try {
				done.complete(task.call());
			} catch (Throwable e) {
				done.completeExceptionally(e);
			}
		});
		return done.join();
	}

	private static void onClientThread(Runnable task) {
		onClientThread(() -> {
			task.run();
			return null;
		});
	}

	/** The game's own texts and every mod's, en_us first, then the chosen language over it. */
	private static void loadLanguage(String language) {
		List<String> namespaces = new ArrayList<>(FabricLoader.getInstance().getModIds());
		namespaces.add("minecraft");
		for (String code : language.equals("en_us") ? List.of("en_us") : List.of("en_us", language)) {
			for (String namespace : namespaces) {
				try (InputStream in = Main.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/" + code + ".json")) {
					if (in == null) continue;
					JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
							.entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
				} catch (Exception e) {
					print("[?] " + e);
				}
			}
		}
	}

	private static void sleep(double seconds) {
		try {
			if (seconds > 0) Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
