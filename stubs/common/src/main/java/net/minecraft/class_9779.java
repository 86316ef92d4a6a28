/* Stand-in for Minecraft (not served by any registry here), under the name the mod calls: see shared MINECRAFT_NAMES.md. */
package net.minecraft;

/** RenderTickCounter (001): passed to HUD elements. */
public class class_9779 {
}
