/* Stand-in for Minecraft (not served by any registry here): class_9779, the render tick counter. */
package net.minecraft;

/** RenderTickCounter (001), an interface in the game: passed to HUD elements. */
public interface class_9779 {
}
