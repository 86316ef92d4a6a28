/* Stand-in for Minecraft (not served by any registry here): class_1144, the sound manager. */
package net.minecraft;

/** SoundManager: there is no game sound here; button clicks pass it on. */
public class class_1144 {
}
