package de.tormeren.bigtimefmradio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The small status panel in the configured corner. Two lines: the header (the live badge with
 * the DJ, or the plain brand) with the player or sharing state at its right end, and the song
 * title, which scrolls like a marquee whenever it is wider than the panel.
 */
@Environment(EnvType.CLIENT)
public class RadioHud {

    private static final int PADDING = 4;
    private static final int MAX_TEXT_WIDTH = 150;
    /** Blank gap the marquee scrolls through between repetitions of the title. */
    private static final int MARQUEE_GAP = 30;
    /** Marquee scroll speed in pixels per second. */
    private static final float MARQUEE_SPEED = 25f;
    private static final int DOT = 5;

    /**
     * Instance entry used by the HUD callback. It only gates on visibility and then draws through
     * the static method.
     */
    public void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        RadioConfig config = Radio.config;
        if (!Radio.hudVisible() || mc.field_1690.field_1842) return;
        render(graphics, mc.field_1772, config,
                graphics.method_51421(), graphics.method_51443());
    }

    /**
     * Draws the status panel in its corner. Public so the settings screen can show the live
     * placement.
     */
    public static void render(class_332 graphics, class_327 font, RadioConfig config,
                              int screenWidth, int screenHeight) {
        StatusPoller.Status status = Radio.STATUS.status();
        // A null status counts as not live. The header then shows the brand, and the song line
        // shows the loading text.
        boolean live = status != null && status.live();
        // The header line: the live badge with the DJ, or the plain brand otherwise.
        String header = live ? class_2561.method_43469("bigtimefmradio.hud.live",
                status.currentDj().isEmpty() ? "?" : status.currentDj()).getString() : "BigTimeFM";
        String song = status != null && !status.songTitle().isEmpty()
                ? status.songTitle()
                : class_2561.method_43471("bigtimefmradio.hud.loading").getString();
        String state = switch (Radio.PLAYER.state()) {
            case CONNECTING -> class_2561.method_43471("bigtimefmradio.hud.connecting").getString();
            case RECONNECTING -> class_2561.method_43471("bigtimefmradio.hud.reconnecting").getString();
            case MUTED -> class_2561.method_43471("bigtimefmradio.hud.muted").getString();
            default -> "";
        };
        // Voice sharing shows in the state slot when the player has nothing to report.
        String target = VoiceShare.target();
        // A player state (connecting, reconnecting, muted) takes priority, so sharing shows only
        // when that slot is empty.
        if (state.isEmpty() && target != null) {
            state = class_2561.method_43471(target.equals("nearby")
                    ? "bigtimefmradio.hud.share_nearby" : "bigtimefmradio.hud.share_group").getString();
        }

        // Panel width: wide enough for the header line if possible, otherwise capped at
        // MAX_TEXT_WIDTH — the song line then scrolls as a marquee instead of forcing the
        // panel wider.
        int headerWidth = (live ? 8 : 0) + font.method_1727(header)
                + (state.isEmpty() ? 0 : 6 + font.method_1727(state));
        int songWidth = font.method_1727(song);
        // Example: header 40 and song 200 give max(40, min(200, 150)) = 150. Header 40 and song 20
        // give 40, which the next line raises to the 60 minimum.
        int textWidth = Math.max(headerWidth, Math.min(songWidth, MAX_TEXT_WIDTH));
        textWidth = Math.min(Math.max(textWidth, 60), MAX_TEXT_WIDTH);
        int width = textWidth + PADDING * 2;
        // Two text lines with 2 px between them, plus padding above and below.
        int height = PADDING * 2 + font.field_2000 * 2 + 2;

        // Anchor the panel in the configured corner, offset by the same margins.
        int x = switch (config.hudAnchor) {
            case TOP_LEFT, BOTTOM_LEFT -> config.hudOffsetX;
            // Offsets are measured inward from the anchored edges, so the same values mirror into
            // every corner.
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - width - config.hudOffsetX;
        };
        int y = switch (config.hudAnchor) {
            case TOP_LEFT, TOP_RIGHT -> config.hudOffsetY;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenHeight - height - config.hudOffsetY;
        };

        // Dark panel with a colored left border: red for live, amber otherwise.
        graphics.method_25294(x, y, x + width, y + height, 0x90000000);
        graphics.method_25294(x, y, x + 2, y + height, live ? 0xFFE53935 : 0xFFFFB300);

        int line1 = y + PADDING;

        // Live dot, drawn as two overlapping rectangles for rounded corners.
        if (live) {
            // Centers the 5 px dot on the first line, then lifts it by 1 px.
            int dy = line1 + (font.field_2000 - DOT) / 2 - 1;
            // A 3x5 and a 5x3 rectangle overlap into a 5x5 square with its corner pixels missing.
            graphics.method_25294(x + PADDING + 1, dy, x + PADDING + DOT - 1, dy + DOT, 0xFFFF2020);
            graphics.method_25294(x + PADDING, dy + 1, x + PADDING + DOT, dy + DOT - 1, 0xFFFF2020);
        }

        // Header: red for live, yellow otherwise.
        int headerX = x + PADDING + (live ? 8 : 0);
        graphics.method_51433(font, header, headerX, line1, live ? 0xFFFF5555 : 0xFFFFD84A, true);

        // State at the other end of the first line.
        if (!state.isEmpty()) {
            graphics.method_51433(font, state, x + width - PADDING - font.method_1727(state), line1, 0xFFA0A0A0, true);
        }

        // Song line: too-long titles scroll as a marquee instead of being cut off.
        int line2 = line1 + font.field_2000 + 2;
        int textX = x + PADDING;
        if (songWidth <= textWidth) {
            graphics.method_51433(font, song, textX, line2, 0xFFFFFFFF, true);
        } else {
            // One scroll period is the title plus the gap. At 25 px/s a 200 px title repeats every
            // 230 px, which is 9.2 s.
            int cycle = songWidth + MARQUEE_GAP;
            int offset = (int) ((System.currentTimeMillis() / 1000.0 * MARQUEE_SPEED) % cycle);
            graphics.method_44379(textX, line2 - 1, textX + textWidth, line2 + font.field_2000 + 1);
            graphics.method_51433(font, song, textX - offset, line2, 0xFFFFFFFF, true);
            // A second copy trails one period behind, so the title comes back in right after the
            // gap.
            graphics.method_51433(font, song, textX - offset + cycle, line2, 0xFFFFFFFF, true);
            graphics.method_44380();
        }
    }
}
