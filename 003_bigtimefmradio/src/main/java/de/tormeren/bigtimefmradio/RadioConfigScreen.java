/*
 * Shows a settings screen laid out as a two-column grid of option buttons. Each option is a label
 * supplier plus a change callback that receives +1 or -1. Left click applies +1 through the
 * button's own press handler. Right click is caught in the mouse override, which finds the button
 * in backActions and applies -1. Either way, the label is re-read afterwards. Changes write the
 * shared Radio.config directly or go through Radio setters, and the config is saved once, when the
 * screen is removed.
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
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * The settings screen.
 *
 * <p>Every option is a button cycling its values on click and back on right-click, persisted
 * the moment the screen closes. While the radio is on and the HUD enabled, the screen renders
 * the live HUD at its real anchor as a preview.
 */
@Environment(EnvType.CLIENT)
public class RadioConfigScreen extends class_437 {

    /**
     * Percent step for both volume options; step() wraps values past 0 or 100.
     */
    private static final int STEP = 10;

    private final class_437 parent;
    /**
     * Edits go into this shared object, so the HUD and Radio see them at once; save() at removal
     * only persists them.
     */
    private final RadioConfig config = Radio.config;
    /** Per option button, the action that steps the option back (right-click). */
    private final Map<class_4185, Runnable> backActions = new LinkedHashMap<>();

    public RadioConfigScreen(class_437 parent) {
        super(class_2561.method_43471("bigtimefmradio.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // method_25426 can run more than once and rebuilds every button, so old entries are
        // cleared; otherwise right-clicks could match widgets that are no longer on screen.
        this.backActions.clear();
        // A 310-pixel block is centered and split into two 150-pixel columns with a 10-pixel gap.
        // For example, a width of 854 gives left 272, half 150 and right 432.
        int w = 310;
        int left = this.field_22789 / 2 - w / 2;
        int half = (w - 10) / 2;
        int right = left + half + 10;

        int y = 32;
        // Both directions toggle, because dir is ignored.
        option(left, y, half, () -> onOff("bigtimefmradio.config.radio", Radio.isOn()),
                dir -> {
                    if (Radio.isOn()) Radio.stop(); else Radio.start();
                });
        option(right, y, half, () -> class_2561.method_43469("bigtimefmradio.config.autostart",
                        class_2561.method_43471("bigtimefmradio.config.autostart." + lower(this.config.autostart))),
                dir -> this.config.autostart = cycle(RadioConfig.Autostart.values(), this.config.autostart, dir));
        y += 24;
        option(left, y, half, () -> class_2561.method_43469("bigtimefmradio.config.hud",
                        BigTimeFmRadioClient.hudModeName(this.config.hudMode)),
                dir -> Radio.setHudMode(cycle(RadioConfig.HudMode.values(), this.config.hudMode, dir)));
        option(right, y, half, () -> class_2561.method_43469("bigtimefmradio.config.position",
                        class_2561.method_43471("bigtimefmradio.config.position." + lower(this.config.hudAnchor))),
                dir -> {
                    this.config.hudAnchor = cycle(RadioConfig.Anchor.values(), this.config.hudAnchor, dir);
                    Radio.STATUS.markShown();
                });
        y += 24;
        option(left, y, half, () -> onOff("bigtimefmradio.config.toasts", this.config.toasts),
                dir -> this.config.toasts = !this.config.toasts);
        // Volume goes through Radio.setVolumePercent, while shareVolume below is written straight
        // into the config field.
        option(right, y, half, () -> class_2561.method_43469("bigtimefmradio.config.volume", this.config.volume),
                dir -> Radio.setVolumePercent(step(this.config.volume, dir)));
        y += 24;
        // Voice-chat sharing: mode and volume.
        option(left, y, half, () -> class_2561.method_43469("bigtimefmradio.config.share",
                        class_2561.method_43471("bigtimefmradio.share_mode." + lower(this.config.shareMode))),
                dir -> this.config.shareMode = cycle(RadioConfig.ShareMode.values(), this.config.shareMode, dir));
        option(right, y, half, () -> class_2561.method_43469("bigtimefmradio.config.share_volume", this.config.shareVolume),
                dir -> this.config.shareVolume = step(this.config.shareVolume, dir));

        // Done calls method_25419, which returns to the parent screen; saving then happens in
        // method_25432.
        method_37063(class_4185.method_46430(class_5244.field_24334, b -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
    }

    /**
     * label.get() is called at creation and again after every change, so the button text always
     * shows the current value.
     */
    private void option(int x, int y, int w, Supplier<class_2561> label, IntConsumer change) {
        class_4185 button = method_37063(
                class_4185.method_46430(label.get(), b -> {
                    change.accept(1);
                    b.method_25355(label.get());
                }).method_46434(x, y, w, 20).method_46431());
        this.backActions.put(button, () -> {
            change.accept(-1);
            button.method_25355(label.get());
        });
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Mouse button 1 is the right button. Only a widget that passes field_22764, field_22763
        // and the hover test is stepped back; the event is then consumed by returning true, and
        // all other clicks go to super.
        if (button == 1) {
            for (var entry : this.backActions.entrySet()) {
                class_4185 widget = entry.getKey();
                if (widget.field_22764 && widget.field_22763 && widget.method_25405(mouseX, mouseY)) {
                    widget.method_25354(this.field_22787.method_1483());
                    entry.getValue().run();
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        graphics.method_25300(this.field_22793, this.field_22785.getString(), this.field_22789 / 2, 12, 0xFFFFFFFF);
        // y = 134 places the hint just under the last option row, which starts at y = 104 and is
        // 20 pixels tall.
        graphics.method_25300(this.field_22793, class_2561.method_43471("bigtimefmradio.config.hint").getString(),
                this.field_22789 / 2, 134, 0xFFA0A0A0);
        graphics.method_25300(this.field_22793, class_2561.method_43471("bigtimefmradio.config.bugs").getString(),
                this.field_22789 / 2, this.field_22790 - 42, 0xFF808080);
        // Live preview of the HUD in its chosen corner.
        if (Radio.isOn() && this.config.hudMode != RadioConfig.HudMode.OFF) {
            // Passing the real screen size makes the preview land exactly where the in-game HUD
            // would, using the same anchor and offsets.
            RadioHud.render(graphics, this.field_22793, this.config, this.field_22789, this.field_22790);
        }
    }

    /**
     * Identity search. If current is not found, i ends at values.length, so for 4 values +1 gives
     * floorMod(5, 4) = 1 and -1 gives 3. From index 3, +1 wraps to floorMod(4, 4) = 0.
     */
    private static <T> T cycle(T[] values, T current, int dir) {
        int i = 0;
        while (i < values.length && values[i] != current) i++;
        return values[Math.floorMod(i + dir, values.length)];
    }

    /**
     * Wraps instead of clamping: 100 + 10 gives 0, and 0 - 10 gives 100. A value that is not a
     * multiple of 10, such as 95, jumps to 0 on +10.
     */
    private static int step(int value, int dir) {
        int next = value + dir * STEP;
        if (next > 100) return 0;
        if (next < 0) return 100;
        return next;
    }

    private static String lower(Enum<?> e) {
        // Builds translation key suffixes, e.g. TOP_LEFT becomes "top_left". Locale.ROOT keeps the
        // keys independent of the system locale.
        return e.name().toLowerCase(Locale.ROOT);
    }

    private static class_2561 onOff(String key, boolean on) {
        return class_2561.method_43469(key, on ? class_5244.field_24332 : class_5244.field_24333);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25432() {
        // Saving on removal covers every way out of the screen, including Done; it writes the
        // config even when nothing changed.
        this.config.save();
        super.method_25432();
    }
}
