/* Stand-in for Minecraft (not served by any registry here): class_364, a screen element. */
package net.minecraft;

/** Element, an interface in the game: the first bound of what a screen takes as a child, so its erasure. */
public interface class_364 {
}
