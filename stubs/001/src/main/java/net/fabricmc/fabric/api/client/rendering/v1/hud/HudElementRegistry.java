/* Stand-in for the Fabric API (not served by any registry here): only the members the mod and the stand-in client call. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2960;

/** An interface with static methods, as in the Fabric API. */
public interface HudElementRegistry {
	static void addLast(class_2960 id, HudElement element) {
		LastElements.LIST.add(element);
	}

	static Iterable<HudElement> elements() {
		return LastElements.LIST;
	}
}

/** The elements added last, in order; the stand-in draws them over the game's own (which it has none of). */
final class LastElements {
	static final List<HudElement> LIST = new CopyOnWriteArrayList<>();

	private LastElements() {}
}
