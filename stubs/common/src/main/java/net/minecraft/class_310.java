/* Stand-in for Minecraft (not served by any registry here): class_310, the Minecraft client. */
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.main.Canvas;
import net.minecraft.client.main.Main;

/** MinecraftClient: the game's parts the mod reaches, its task queue and its tick. */
public class class_310 {
	private static class_310 instance;

	public final class_315 field_1690 = new class_315();
	public final class_329 field_1705 = new class_329();
	public final class_327 field_1772 = new class_327();
	public class_437 field_1755;
	private final class_1142 musicTracker = new class_1142();
	private final class_374 toastManager = new class_374();
	private final class_1144 soundManager = new class_1144();
	private final class_1041 window = new class_1041();
	private final class_320 session;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private Thread thread;

	public class_310(String username) {
		this.session = new class_320(username);
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1142 method_1538() {
		return musicTracker;
	}

	public class_320 method_1548() {
		return session;
	}

	public class_374 method_1566() {
		return toastManager;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	public class_1041 method_22683() {
		return window;
	}

	/** Closes the old screen, opens and sizes the new one, then fires AFTER_INIT as Fabric does. */
	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		field_1755 = screen;
		if (screen == null) {
			Main.print("[Screen] none");
			return;
		}
		screen.init(this, Canvas.WIDTH, Canvas.HEIGHT);
		Main.print("[Screen] " + screen.title().getString());
		for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners()) {
			listener.afterInit(this, screen, Canvas.WIDTH, Canvas.HEIGHT);
		}
	}

	/** Runs the task at once on the client thread, else at the start of the next tick. */
	public void execute(Runnable task) {
		if (Thread.currentThread() == thread) task.run();
		else tasks.add(task);
	}

	/** One tick on the client thread: the tasks queued before it began, then END_CLIENT_TICK. */
	public void tick() {
		thread = Thread.currentThread();
		for (int queued = tasks.size(); queued > 0; queued--) tasks.poll().run();
		for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
	}
}
