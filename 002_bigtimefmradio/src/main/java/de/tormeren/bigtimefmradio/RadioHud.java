package de.tormeren.bigtimefmradio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * The overlay: a header line (station name, or a LIVE badge with the DJ) with an optional state
 * note on the right, and the song title below. A title wider than the 150px column scrolls as a
 * marquee instead of being truncated. The box follows the configured anchor and offsets.
 */
@Environment(EnvType.CLIENT)
public class RadioHud {

    private static final int PADDING = 4;
    private static final int MAX_TEXT_WIDTH = 150;
    private static final int MARQUEE_GAP = 30;
    private static final float MARQUEE_SPEED = 25.0F; // px/s
    private static final int DOT = 5;

    /** Called every frame from the HUD render callback. */
    public void render(class_4587 g) {
        class_310 mc = class_310.method_1551();
        RadioConfig config = Radio.config;
        if (!Radio.hudVisible() || mc.field_1690.field_1842) return;
        render(g, mc.field_1772, config, mc.method_22683().method_4486(), mc.method_22683().method_4502());
    }

    /** Also used for the live preview in the settings screen, hence static and state-parameterized. */
    public static void render(class_4587 g, class_327 font, RadioConfig config, int screenW, int screenH) {
        StatusPoller.Status status = Radio.STATUS.status();
        // A null status counts as not live. The header then shows the station name and the song
        // line shows the loading text.
        boolean live = status != null && status.live();
        String header = live
                ? class_2561.method_43469("bigtimefmradio.hud.live",
                        status.currentDj().isEmpty() ? "?" : status.currentDj()).getString()
                : "BigTimeFM";
        String song = status == null || status.songTitle().isEmpty()
                ? class_2561.method_43471("bigtimefmradio.hud.loading").getString() : status.songTitle();
        // a transient player state (connecting, reconnecting, mute) overrides the share note
        String state = switch (Radio.PLAYER.state()) {
            case CONNECTING -> class_2561.method_43471("bigtimefmradio.hud.connecting").getString();
            case RECONNECTING -> class_2561.method_43471("bigtimefmradio.hud.reconnecting").getString();
            case MUTED -> class_2561.method_43471("bigtimefmradio.hud.muted").getString();
            default -> "";
        };
        // otherwise note whom the radio is being shared with
        String target = VoiceShare.target();
        if (state.isEmpty() && target != null) {
            // Any target other than "nearby" is shown as a group share.
            state = class_2561.method_43471("bigtimefmradio.hud.share_" + (target.equals("nearby") ? "nearby" : "group")).getString();
        }

        // 8px is reserved for the live dot (DOT is 5 plus a gap), and 6px separates the header
        // from the state note.
        int headerWidth = (live ? 8 : 0) + font.method_1727(header)
                + (state.isEmpty() ? 0 : 6 + font.method_1727(state)); // separated, not space-joined
        int songW = font.method_1727(song);
        // The width is clamped to 60..150, and the song adds at most 150. For example, header 40
        // and song 200 give 150, while header 40 and song 30 give 60.
        int textWidth = Math.min(Math.max(Math.max(headerWidth, Math.min(songW, MAX_TEXT_WIDTH)), 60), MAX_TEXT_WIDTH);
        int boxWidth = textWidth + PADDING * 2;
        // Two text lines plus 2px between them, padded on both sides.
        int boxHeight = PADDING * 2 + font.field_2000 * 2 + 2;

        int x = switch (config.hudAnchor) {
            case TOP_LEFT, BOTTOM_LEFT -> config.hudOffsetX;
            // For right anchors the offset is measured inward from the right screen edge.
            case TOP_RIGHT, BOTTOM_RIGHT -> screenW - boxWidth - config.hudOffsetX;
        };
        int y = switch (config.hudAnchor) {
            case TOP_LEFT, TOP_RIGHT -> config.hudOffsetY;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenH - boxHeight - config.hudOffsetY;
        };

        class_332.method_25294(g, x, y, x + boxWidth, y + boxHeight, 0x90000000);
        // accent strip: red while live, amber otherwise
        class_332.method_25294(g, x, y, x + 2, y + boxHeight, live ? 0xFFE53935 : 0xFFFFB300);

        int lineY = y + PADDING;
        if (live) {
            // small rounded dot built from two rectangles
            int dotY = lineY + (font.field_2000 - DOT) / 2 - 1; // centered in the line, up one
            int dotX = x + PADDING;
            // Two overlapping 5px rectangles, one narrowed and one shortened, leave the four
            // corner pixels empty.
            class_332.method_25294(g, dotX + 1, dotY, dotX + DOT - 1, dotY + DOT, 0xFFFF2020);
            class_332.method_25294(g, dotX, dotY + 1, dotX + DOT, dotY + DOT - 1, 0xFFFF2020);
        }
        font.method_1720(g, header, x + PADDING + (live ? 8 : 0), lineY,
                live ? 0xFFFF5555 : 0xFFFFD84A);
        if (!state.isEmpty()) {
            // Right-aligned against the inner padding of the box.
            font.method_1720(g, state, x + boxWidth - PADDING - font.method_1727(state), lineY, 0xFFA0A0A0);
        }

        lineY += font.field_2000 + 2;
        if (songW <= textWidth) {
            font.method_1720(g, song, x + PADDING, lineY, 0xFFFFFFFF);
        } else {
            // a second copy after a gap so the loop never blanks out
            int cycle = songW + MARQUEE_GAP;
            // The offset grows at 25 px/s and wraps at cycle. For a 200px title the cycle is
            // 230px, so at offset 230 the second copy sits where the first began.
            int offset = (int) ((System.currentTimeMillis() / 1000.0) * MARQUEE_SPEED % cycle);
            // The scissor clips both copies to the text column. It must be disabled again after
            // drawing, or later HUD drawing would be clipped too.
            class_332.method_44379(x + PADDING, lineY - 1, x + PADDING + textWidth, lineY + font.field_2000 + 1);
            font.method_1720(g, song, x + PADDING - offset, lineY, 0xFFFFFFFF);
            font.method_1720(g, song, x + PADDING - offset + cycle, lineY, 0xFFFFFFFF);
            class_332.method_44380();
        }
    }
}
