/* Stand-in for Minecraft (not served by any registry here): class_3419, the sound category. */
package net.minecraft;

/** SoundCategory: MASTER and MUSIC. */
public enum class_3419 { field_15250, field_15253 }
