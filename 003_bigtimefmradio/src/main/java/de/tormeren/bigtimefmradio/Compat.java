/*
 * Registers the mod's client hooks and wraps its access to the client instance from
 * class_310.method_1551(). It creates and registers three key bindings under one category, hooks a
 * HUD object into Fabric's HUD render event, and exposes Fabric's client command builders. It also
 * shows overlay messages and toasts and reads or replaces the current class_437 screen.
 */
package de.tormeren.bigtimefmradio;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_370;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Thin wrappers around the Fabric API calls and Minecraft members the rest of the mod uses,
 * so the other classes go through one small API surface.
 */
@Environment(EnvType.CLIENT)
public final class Compat {
    private Compat() {
    }

    /**
     * Each call builds and registers three new bindings, returned in this fixed order: toggle
     * radio (F8), toggle HUD (F9), then open settings. GLFW_KEY_UNKNOWN gives the settings binding
     * no default key.
     */
    public static class_304[] registerKeys() {
        String category = "key.category.bigtimefmradio.main";
        return new class_304[]{
                key("key.bigtimefmradio.toggle_radio", GLFW.GLFW_KEY_F8, category),
                key("key.bigtimefmradio.toggle_hud", GLFW.GLFW_KEY_F9, category),
                key("key.bigtimefmradio.open_settings", GLFW.GLFW_KEY_UNKNOWN, category)
        };
    }

    /**
     * The binding is handed to KeyBindingHelper.registerKeyBinding as soon as it is constructed,
     * and the value returned from that call is what the caller gets.
     */
    private static class_304 key(String name, int defaultKey, String category) {
        return KeyBindingHelper.registerKeyBinding(
                new class_304(name, class_3675.class_307.field_1668, defaultKey, category));
    }

    public static void registerHud(RadioHud hud) {
        // The tick delta from the event is dropped, because RadioHud.render takes only the
        // graphics object; the panel is redrawn on every HUD render callback.
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> hud.render(graphics));
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return ClientCommandManager.literal(name);
    }

    public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(
            String name, ArgumentType<T> type) {
        return ClientCommandManager.argument(name, type);
    }

    public static void overlay(class_2561 message) {
        class_310.method_1551().field_1705.method_1758(message, false);
    }

    /**
     * The toast goes through the toast manager from method_1566, using the fixed toast type
     * class_370.class_9037.field_47588.
     */
    public static void toast(class_2561 title, class_2561 message) {
        class_370.method_1990(class_310.method_1551().method_1566(),
                class_370.class_9037.field_47588, title, message);
    }

    public static class_437 currentScreen() {
        return class_310.method_1551().field_1755;
    }

    public static void setScreen(class_437 screen) {
        class_310.method_1551().method_1507(screen);
    }
}
