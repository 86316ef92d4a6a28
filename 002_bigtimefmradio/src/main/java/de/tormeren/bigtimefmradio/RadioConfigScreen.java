/*
 * Builds a settings screen of eight option buttons in four rows, plus a done button at the bottom.
 * Each option pairs a label supplier with a change callback that takes a direction of +1 or -1. A
 * left click runs the button's own press action with +1. A right click is caught in method_25402
 * and runs the matching stored back action with -1. Both actions refresh the label after the
 * change. Config changes pile up in the shared config object and are written once in method_25432;
 * method_25419 returns to the parent screen.
 */
package de.tormeren.bigtimefmradio;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5244;

/**
 * Settings screen. Two controls per row; left-click steps a value forward, right-click back
 * (buttons swallow the right-click, so {@link #method_25402} intercepts it first).
 */
@Environment(EnvType.CLIENT)
public class RadioConfigScreen extends class_437 {

    /**
     * step keeps values from 0 to 100 in these increments and wraps past either end.
     */
    private static final int STEP = 10; // percent, for the volume sliders-as-buttons

    private final class_437 parent;
    private final RadioConfig config = Radio.config;
    /**
     * Insertion order makes the right-click hit test check buttons in the order they were added,
     * and the first hit wins.
     */
    private final Map<class_4185, Runnable> backActions = new LinkedHashMap<>();

    public RadioConfigScreen(class_437 parent) {
        super(class_2561.method_43471("bigtimefmradio.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Clearing first drops entries for buttons from any earlier call, so the map holds only
        // the buttons added below.
        backActions.clear();
        // With w 310, half is 150 and right is left plus 160, leaving a 10px gap. On a 400px-wide
        // screen, left is 45 and right is 205.
        int w = 310;
        int left = this.field_22789 / 2 - w / 2;
        int half = (w - 10) / 2; // two buttons per row
        int right = left + half + 10;
        int y = 32;

        // On/off toggles ignore dir, so left and right clicks act the same here and for toasts.
        option(left, y, half, () -> onOff("bigtimefmradio.config.radio", Radio.isOn()),
                dir -> { if (Radio.isOn()) Radio.stop(); else Radio.start(); });
        option(right, y, half,
                () -> class_2561.method_43469("bigtimefmradio.config.autostart",
                        class_2561.method_43471("bigtimefmradio.config.autostart." + lower(config.autostart))),
                dir -> config.autostart = cycle(RadioConfig.Autostart.values(), config.autostart, dir));
        y += 24;

        option(left, y, half,
                () -> class_2561.method_43469("bigtimefmradio.config.hud",
                        BigTimeFmRadioClient.hudModeName(config.hudMode)),
                dir -> Radio.setHudMode(cycle(RadioConfig.HudMode.values(), config.hudMode, dir)));
        option(right, y, half,
                () -> class_2561.method_43469("bigtimefmradio.config.position",
                        class_2561.method_43471("bigtimefmradio.config.position." + lower(config.hudAnchor))),
                dir -> {
                    config.hudAnchor = cycle(RadioConfig.Anchor.values(), config.hudAnchor, dir);
                    Radio.STATUS.markShown(); // show the overlay now so the new position is obvious
                });
        y += 24;

        option(left, y, half,
                () -> onOff("bigtimefmradio.config.toasts", config.toasts),
                dir -> config.toasts = !config.toasts);
        option(right, y, half,
                () -> class_2561.method_43469("bigtimefmradio.config.volume", config.volume),
                dir -> Radio.setVolumePercent(step(config.volume, dir)));
        y += 24;

        option(left, y, half,
                () -> class_2561.method_43469("bigtimefmradio.config.share",
                        class_2561.method_43471("bigtimefmradio.share_mode." + lower(config.shareMode))),
                dir -> config.shareMode = cycle(RadioConfig.ShareMode.values(), config.shareMode, dir));
        option(right, y, half,
                () -> class_2561.method_43469("bigtimefmradio.config.share_volume", config.shareVolume),
                dir -> config.shareVolume = step(config.shareVolume, dir));

        method_37063(class_4185.method_46430(class_5244.field_24334, b -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
                .method_46431());
    }

    /** Left click = forward/up, right click = backward/down, both acting on the same button. */
    private void option(int x, int y, int w, Supplier<class_2561> label, IntConsumer change) {
        // The press action re-reads the supplier after the change so the text shows the new value.
        class_4185 button = method_37063(class_4185.method_46430(label.get(),
                        b -> { change.accept(1); b.method_25355(label.get()); })
                .method_46434(x, y, w, 20).method_46431());
        // This mirror action uses -1 and is only reached through the right-click handler below.
        backActions.put(button, () -> {
            change.accept(-1);
            button.method_25355(label.get());
        });
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
        // Button 1 is the right mouse button in GLFW numbering. A button must pass both flag
        // checks and the cursor hit test before its back action runs.
        if (mouseButton == 1) {
            for (Map.Entry<class_4185, Runnable> entry : backActions.entrySet()) {
                class_4185 button = entry.getKey();
                if (button.field_22764 && button.field_22763 && button.method_25405(mouseX, mouseY)) {
                    button.method_25354(field_22787.method_1483()); // click sound
                    entry.getValue().run();
                    // Returning true consumes the click so the superclass never sees it. With no
                    // matching button, the click falls through to super.
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, mouseButton);
    }

    @Override
    public void method_25394(class_4587 g, int mouseX, int mouseY, float partialTick) {
        method_25420(g);
        super.method_25394(g, mouseX, mouseY, partialTick);
        method_25300(g, this.field_22793, this.field_22785.getString(),
                this.field_22789 / 2, 12, 0xFFFFFFFF);
        method_25300(g, this.field_22793,
                class_2561.method_43471("bigtimefmradio.config.hint").getString(),
                this.field_22789 / 2, 134, 0xFFA0A0A0);
        method_25300(g, this.field_22793,
                class_2561.method_43471("bigtimefmradio.config.bugs").getString(),
                this.field_22789 / 2, this.field_22790 - 42, 0xFF808080);
        // live preview of the HUD while its settings are being changed
        if (Radio.isOn() && config.hudMode != RadioConfig.HudMode.OFF) {
            RadioHud.render(g, this.field_22793, config, this.field_22789, this.field_22790);
        }
    }

    /**
     * Items are matched by identity. If current is missing, i ends at values.length, so +1 gives
     * index 1 and -1 gives the last item. With four anchors, index 3 plus 1 gives floorMod(4, 4) =
     * 0, and index 0 minus 1 gives 3.
     */
    private static <T> T cycle(T[] values, T current, int dir) {
        int i = 0;
        while (i < values.length && values[i] != current) i++;
        return values[Math.floorMod(i + dir, values.length)];
    }

    private static int step(int value, int dir) {
        // Overshooting wraps rather than clamping: 100 + 10 gives 0, 0 - 10 gives 100, and an
        // off-grid 95 + 10 = 105 also gives 0.
        int next = value + dir * STEP;
        if (next > 100) return 0; // wrap around, like the anchor does
        if (next < 0) return 100;
        return next;
    }

    private static String lower(Enum<?> e) {
        // Locale.ROOT keeps the lowercase result the same under every default locale, so the built
        // translation keys always match.
        return e.name().toLowerCase(Locale.ROOT);
    }

    private static class_2561 onOff(String key, boolean on) {
        return class_2561.method_43469(key,
                on ? class_5244.field_24332 : class_5244.field_24333);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25432() {
        config.save(); // one write when the screen closes covers every change made here
        super.method_25432();
    }
}
