/* Stand-in for the Fabric API (not served by any registry here): only the members the mod and the stand-in client call. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface HudElement {
	void render(class_332 context, class_9779 tickCounter);
}
