/*
 * Builds a settings screen of paired option buttons whose labels come from suppliers, so every
 * click first applies a change and then re-reads the label from the current state. A normal press
 * calls the change with direction +1. Button index 1 finds the hovered, visible and active option
 * in backActions and runs its -1 action. Most options write straight into the shared Radio.config,
 * while radio on/off, HUD mode and volume go through Radio. The config is saved once, when the
 * screen is removed, and a live HUD preview is drawn on top while the radio is on and the HUD mode
 * is not OFF.
 */
package de.tormeren.bigtimefmradio;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

@Environment(EnvType.CLIENT)
public class RadioConfigScreen extends class_437 {
    /**
     * Percentage points per volume click; step wraps past the 0..100 range instead of clamping.
     */
    private static final int STEP = 10;

    private final class_437 parent;
    /**
     * This is the same instance the HUD and player read, so edits show up at once, long before
     * save writes them out.
     */
    private final RadioConfig config = Radio.config;

    /** Rechtsklick-Aktion (rückwärts schalten) pro Button. */
    private final Map<class_4185, Runnable> backActions = new LinkedHashMap<>();

    public RadioConfigScreen(class_437 parent) {
        super(class_2561.method_43471("bigtimefmradio.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // If this runs again on the same screen, entries for the buttons of the previous pass
        // would otherwise stay in the map and still react to right clicks.
        this.backActions.clear();

        // Two 150 px columns inside a 310 px block centred on the screen: half is (310 - 10) / 2 =
        // 150, and the right column starts 160 px after the left, leaving a 10 px gap; rows are 24
        // px apart, 20 px buttons plus 4 px spacing.
        int width = 310;
        int left = this.field_22789 / 2 - width / 2;
        int half = (width - 10) / 2;
        int right = left + half + 10;
        int y = 32;

        // The toggle ignores dir, so both mouse buttons flip the radio.
        option(left, y, half, () -> onOff("bigtimefmradio.config.radio", Radio.isOn()),
                dir -> {
                    if (Radio.isOn()) {
                        Radio.stop();
                    } else {
                        Radio.start();
                    }
                });
        // Enum labels build their translation key from the lowercased constant name, so a renamed
        // constant needs a matching language key.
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
        // Volume goes through Radio.setVolumePercent; at 100 a left click gives 110, which step
        // turns into 0, and at 0 a right click gives -10, which becomes 100.
        option(right, y, half, () -> class_2561.method_43469("bigtimefmradio.config.volume", this.config.volume),
                dir -> Radio.setVolumePercent(step(this.config.volume, dir)));

        y += 24;
        option(left, y, half, () -> class_2561.method_43469("bigtimefmradio.config.share",
                        class_2561.method_43471("bigtimefmradio.share_mode." + lower(this.config.shareMode))),
                dir -> this.config.shareMode = cycle(RadioConfig.ShareMode.values(), this.config.shareMode, dir));
        option(right, y, half, () -> class_2561.method_43469("bigtimefmradio.config.share_volume",
                        this.config.shareVolume),
                dir -> this.config.shareVolume = step(this.config.shareVolume, dir));

        // Bottom button, 200 px wide, centred, 28 px above the lower edge; it calls method_25419,
        // which switches back to the parent.
        this.method_37063(class_4185.method_46430(class_5244.field_24334, b -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
                .method_46431());
    }

    /**
     * Registers the button with the forward action (+1 then relabel) and stores the backward
     * action (-1 then relabel) under the same button for right clicks. The supplier is called
     * again after every change, so it must read live state rather than a captured value.
     */
    private void option(int x, int y, int w, Supplier<class_2561> label, IntConsumer change) {
        class_4185 button = this.method_37063(
                class_4185.method_46430(label.get(), b -> {
                            change.accept(1);
                            b.method_25355(label.get());
                        })
                        .method_46434(x, y, w, 20)
                        .method_46431());
        this.backActions.put(button, () -> {
            change.accept(-1);
            button.method_25355(label.get());
        });
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // The map keeps insertion order, so if buttons overlapped the first registered would win.
        // The click sound is played by hand before running the action, and returning true keeps
        // super from also handling this click.
        if (click.method_74245() == 1) {
            for (Map.Entry<class_4185, Runnable> entry : this.backActions.entrySet()) {
                class_4185 button = entry.getKey();
                if (button.field_22764 && button.field_22763
                        && button.method_25405(click.comp_4798(), click.comp_4799())) {
                    button.method_25354(this.field_22787.method_1483());
                    entry.getValue().run();
                    return true;
                }
            }
        }
        // Other mouse buttons, and right clicks that miss every option, fall through to the
        // default handling.
        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first by super, then the text on top; the hint at y 134 sits just
        // below the last option row, which ends at 32 + 3 * 24 + 20 = 124.
        super.method_25394(g, mouseX, mouseY, partialTick);
        g.method_25300(this.field_22793, this.field_22785.getString(), this.field_22789 / 2, 12, 0xFFFFFFFF);
        g.method_25300(this.field_22793, class_2561.method_43471("bigtimefmradio.config.hint").getString(),
                this.field_22789 / 2, 134, 0xFFA0A0A0);
        g.method_25300(this.field_22793, class_2561.method_43471("bigtimefmradio.config.bugs").getString(),
                this.field_22789 / 2, this.field_22790 - 42, 0xFF808080);

        // Live-Vorschau des HUD, solange es eingeschaltet ist
        if (Radio.isOn() && this.config.hudMode != RadioConfig.HudMode.OFF) {
            // Given this screen's own size, the preview lands where the in-game HUD would for the
            // current anchor and offsets.
            RadioHud.render(g, this.field_22793, this.config, this.field_22789, this.field_22790);
        }
    }

    /** Spiel nicht pausieren. */
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Only switches back to the parent; the config is saved in method_25432, not here.
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25432() {
        // Until this runs, all edits made on the screen exist only in memory.
        this.config.save();
        super.method_25432();
    }

    /**
     * Locates current by identity, which fits enum constants, then moves dir places with floorMod
     * so stepping back from the first wraps to the last: with {A, B, C}, C and +1 gives
     * floorMod(3, 3) = 0, A; A and -1 gives floorMod(-1, 3) = 2, C. An empty array makes floorMod
     * divide by zero and throw.
     */
    private static <T> T cycle(T[] values, T current, int dir) {
        int i = 0;
        while (i < values.length && values[i] != current) {
            i++;
        }
        return values[Math.floorMod(i + dir, values.length)];
    }

    /** In 10er-Schritten; über 100 geht es auf 0, unter 0 auf 100. */
    private static int step(int value, int dir) {
        // Only overshooting the bounds wraps; 0 and 100 themselves stay, and a value off the 10
        // grid keeps its offset, e.g. 35 becomes 45, while 95 plus 10 gives 105 and turns into 0.
        int next = value + dir * STEP;
        if (next > 100) {
            return 0;
        }
        if (next < 0) {
            return 100;
        }
        return next;
    }

    private static String lower(Enum<?> e) {
        // Locale.ROOT keeps the lowercased key the same whatever the default locale, e.g. no
        // dotless i under a Turkish locale.
        return e.name().toLowerCase(Locale.ROOT);
    }

    private static class_2561 onOff(String key, boolean value) {
        return class_2561.method_43469(key,
                value ? class_5244.field_24332 : class_5244.field_24333);
    }
}
