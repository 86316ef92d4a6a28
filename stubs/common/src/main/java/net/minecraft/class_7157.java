/* Stand-in for Minecraft (not served by any registry here): class_7157, the command registry access. */
package net.minecraft;

/** CommandRegistryAccess, an interface in the game: handed to command registration; the mod reads nothing from it. */
public interface class_7157 {
}
