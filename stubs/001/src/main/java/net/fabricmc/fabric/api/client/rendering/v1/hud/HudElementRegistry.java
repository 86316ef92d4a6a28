/* Stand-in for the Fabric API (not served by any registry here): only the members the mod and the stand-in client call. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2960;

public final class HudElementRegistry {
	/** The elements added last, in order; the stand-in draws them over the game's own (which it has none of). */
	private static final List<HudElement> LAST = new CopyOnWriteArrayList<>();

	private HudElementRegistry() {}

	public static void addLast(class_2960 id, HudElement element) {
		LAST.add(element);
	}

	public static Iterable<HudElement> elements() {
		return LAST;
	}
}
