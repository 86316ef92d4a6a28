/* Stand-in for Minecraft (not served by any registry here), under the name the mod calls: see shared MINECRAFT_NAMES.md. */
package net.minecraft;

/** SoundCategory: MASTER and MUSIC. */
public enum class_3419 { field_15250, field_15253 }
