/* Stand-in for Minecraft (not served by any registry here), under the name the mod calls: see shared MINECRAFT_NAMES.md. */
package net.minecraft;

/** SoundManager: there is no game sound here; button clicks pass it on. */
public class class_1144 {
}
