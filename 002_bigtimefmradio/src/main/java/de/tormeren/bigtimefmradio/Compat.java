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
 * Collects the Fabric API and client calls the rest of the mod uses: key bindings, the HUD
 * callback, client command builders, overlay messages, toasts and screen switching.
 */
@Environment(EnvType.CLIENT)
public final class Compat {
    private Compat() {}

    /**
     * Bindings come back in a fixed order: radio toggle, HUD toggle, settings. A default key of
     * GLFW_KEY_UNKNOWN leaves the settings binding unbound until the player assigns one.
     */
    public static class_304[] registerKeys() {
        String category = "key.category.bigtimefmradio.main";
        return new class_304[] {
            key("key.bigtimefmradio.toggle_radio", GLFW.GLFW_KEY_F8, category),
            key("key.bigtimefmradio.toggle_hud", GLFW.GLFW_KEY_F9, category),
            key("key.bigtimefmradio.open_settings", GLFW.GLFW_KEY_UNKNOWN, category) // unbound
        };
    }

    /**
     * Registration happens here, as each binding is built, so every call of registerKeys registers
     * three new bindings.
     */
    private static class_304 key(String name, int defaultKey, String category) {
        return KeyBindingHelper.registerKeyBinding(
                new class_304(name, class_3675.class_307.field_1668, defaultKey, category));
    }

    public static void registerHud(RadioHud hud) {
        // The tick delta is dropped. The HUD's marquee runs on wall-clock time, not frame timing.
        HudRenderCallback.EVENT.register((matrices, tickDelta) -> hud.render(matrices));
    }

    /**
     * These builders fix the source type to the Fabric client command source, so command trees
     * built with them register as client commands.
     */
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

    public static void toast(class_2561 title, class_2561 message) {
        class_370.method_1990(
                class_310.method_1551().method_1566(), class_370.class_371.field_36445, title, message);
    }

    public static class_437 currentScreen() {
        return class_310.method_1551().field_1755;
    }

    public static void setScreen(class_437 screen) {
        class_310.method_1551().method_1507(screen);
    }
}
