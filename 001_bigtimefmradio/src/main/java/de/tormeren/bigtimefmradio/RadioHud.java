/*
 * Draws a two-line box in a configurable screen corner: a header with the live DJ or the station
 * name, an optional grey state text on the right, and the song title below, scrolled as a marquee
 * when it is too wide. The instance render is the in-game entry point and returns early while the
 * HUD is hidden. The static render is shared with the config screen's preview and takes the screen
 * size as arguments. Status, player state and share target are read fresh every frame; nothing is
 * cached between frames.
 */
package de.tormeren.bigtimefmradio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Kompaktes Overlay mit Sender bzw. DJ, Player-Status und Songtitel. */
@Environment(EnvType.CLIENT)
public class RadioHud implements HudElement {

    private static final int PADDING = 4;
    private static final int MAX_TEXT_WIDTH = 150;
    private static final int MARQUEE_GAP = 30;
    private static final float MARQUEE_SPEED = 25f; // px/s
    private static final int DOT = 5; // Größe des Live-Punkts

    @Override
    public void render(class_332 g, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        RadioConfig config = Radio.config;
        // Bei ausgeblendetem HUD (F1) nichts zeichnen
        if (!Radio.hudVisible() || mc.field_1690.field_1842) {
            return;
        }
        render(g, mc.field_1772, config, g.method_51421(), g.method_51443());
    }

    /**
     * Öffentlich für die Live-Vorschau im Config-Screen. Per {@link RadioConfig#hudAnchor}
     * an eine Bildschirmecke gebunden.
     */
    public static void render(class_332 g, class_327 font, RadioConfig config, int screenWidth,
                              int screenHeight) {
        StatusPoller.Status status = Radio.STATUS.status();
        // A null status counts as not live, and the song line then shows the loading text.
        boolean live = status != null && status.live();

        // An empty DJ name is shown as "?".
        String header = live
                ? class_2561.method_43469("bigtimefmradio.hud.live",
                        status.currentDj().isEmpty() ? "?" : status.currentDj()).getString()
                : "BigTimeFM";
        String song = status != null && !status.songTitle().isEmpty()
                ? status.songTitle()
                : class_2561.method_43471("bigtimefmradio.hud.loading").getString();

        // Zustand des Players
        String state = switch (Radio.PLAYER.state()) {
            case CONNECTING -> class_2561.method_43471("bigtimefmradio.hud.connecting").getString();
            case RECONNECTING -> class_2561.method_43471("bigtimefmradio.hud.reconnecting").getString();
            case MUTED -> class_2561.method_43471("bigtimefmradio.hud.muted").getString();
            default -> "";
        };

        // Ohne Player-Status wird stattdessen das aktive Teilen angezeigt.
        String target = VoiceShare.target();
        // A player state always wins over the share notice; any target other than "nearby" is
        // labelled as group sharing.
        if (state.isEmpty() && target != null) {
            state = class_2561.method_43471(target.equals("nearby")
                    ? "bigtimefmradio.hud.share_nearby"
                    : "bigtimefmradio.hud.share_group").getString();
        }

        // die Kopfzeile hat eigentlich Vorrang vor dem Titel, muss aber ebenso in die Breite passen
        int headerX = live ? 8 : 0;
        // headerX reserves 8 px for the live dot; a state adds a 6 px gap plus its own width.
        int headerWidth = headerX + font.method_1727(header)
                + (state.isEmpty() ? 0 : 6 + font.method_1727(state));
        int songWidth = font.method_1727(song);

        // The header may widen the box, the song only up to 150 px, and the result is clamped to
        // 60..150: header 90 and song 300 give max(90, 150) = 150; header 40 and song 20 give 40,
        // raised to 60; a 170 px header is still cut to 150.
        int textWidth = Math.max(headerWidth, Math.min(songWidth, MAX_TEXT_WIDTH));
        textWidth = Math.min(Math.max(textWidth, 60), MAX_TEXT_WIDTH);
        int width = textWidth + PADDING * 2;
        // Two text lines, a 2 px gap between them and the padding on both sides.
        int height = PADDING * 2 + font.field_2000 * 2 + 2;

        // Offsets count inward from the chosen corner, so for right and bottom anchors they are
        // subtracted from the far edge after the box size.
        int x = switch (config.hudAnchor) {
            case TOP_LEFT, BOTTOM_LEFT -> config.hudOffsetX;
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - width - config.hudOffsetX;
        };
        int y = switch (config.hudAnchor) {
            case TOP_LEFT, TOP_RIGHT -> config.hudOffsetY;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenHeight - height - config.hudOffsetY;
        };

        // Translucent background first, then a 2 px accent strip on the left edge, red when live
        // and amber otherwise.
        g.method_25294(x, y, x + width, y + height, 0x90000000);
        g.method_25294(x, y, x + 2, y + height, live ? 0xFFE53935 : 0xFFFFB300);

        int line1 = y + PADDING;
        if (live) {
            // Roter Live-Punkt mit abgeschnittenen Ecken
            int dy = line1 + (font.field_2000 - DOT) / 2 - 1;
            int dx = x + PADDING;
            g.method_25294(dx + 1, dy, dx + DOT - 1, dy + DOT, 0xFFFF2020);
            g.method_25294(dx, dy + 1, dx + DOT, dy + DOT - 1, 0xFFFF2020);
        }
        g.method_51433(font, header, x + PADDING + headerX, line1, live ? 0xFFFF5555 : 0xFFFFD84A, true);
        if (!state.isEmpty()) {
            // Right-aligned against the inner right edge of the box.
            g.method_51433(font, state,
                    x + width - PADDING - font.method_1727(state), line1, 0xFFA0A0A0, true);
        }

        int line2 = line1 + font.field_2000 + 2;
        int textX = x + PADDING;
        if (songWidth <= textWidth) {
            g.method_51433(font, song, textX, line2, 0xFFFFFFFF, true);
        } else {
            // The offset grows by 25 px per second of the millisecond clock and wraps at song
            // width plus a 30 px gap; a second copy drawn one cycle further fills the gap
            // seamlessly. Example: a 200 px title gives cycle 230, and after 4 s the offset is
            // 100.
            int cycle = songWidth + MARQUEE_GAP;
            int offset = (int) (class_156.method_658() / 1000.0 * MARQUEE_SPEED % cycle);
            // Drawing is limited to the text column, one pixel above and below the line, so both
            // copies are cut off at the box's inner edges; the limit is lifted again right after.
            g.method_44379(textX, line2 - 1, textX + textWidth, line2 + font.field_2000 + 1);
            g.method_51433(font, song, textX - offset, line2, 0xFFFFFFFF, true);
            g.method_51433(font, song, textX - offset + cycle, line2, 0xFFFFFFFF, true);
            g.method_44380();
        }
    }
}
