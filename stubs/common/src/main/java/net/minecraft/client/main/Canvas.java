/* Stand-in for the game's renderer (not rebuilt): paints fills and texts onto an image of the window. */
package net.minecraft.client.main;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.class_327;

/** The window, 854 x 480 at GUI scale 2: all coordinates are scaled ones. */
public final class Canvas {
	public static final int WIDTH = 427;
	public static final int HEIGHT = 240;
	private static final int SCALE = 2;

	private final BufferedImage image = new BufferedImage(WIDTH * SCALE, HEIGHT * SCALE, BufferedImage.TYPE_INT_RGB);
	private final Graphics2D g = image.createGraphics();

	Canvas() {
		g.scale(SCALE, SCALE);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 8));
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	void clear(int rgb) {
		g.setClip(null);
		fill(0, 0, WIDTH, HEIGHT, 0xFF000000 | rgb);
	}

	/** A rectangle in ARGB, blended over what is there. */
	public void fill(int x1, int y1, int x2, int y2, int argb) {
		g.setColor(new Color(argb, true));
		g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/** A line of text, each character in its 6 px cell; the shadow is the colour at a quarter, 1 px down right. */
	public void text(class_327 font, String text, int x, int y, int argb, boolean shadow) {
		if (shadow) draw(text, x + 1, y + 1, (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2);
		draw(text, x, y, argb);
	}

	private void draw(String text, int x, int y, int argb) {
		g.setColor(new Color(argb, true));
		for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), x + i * 6, y + 7);
	}

	public void scissor(int x1, int y1, int x2, int y2) {
		g.setClip(x1, y1, x2 - x1, y2 - y1);
	}

	public void noScissor() {
		g.setClip(null);
	}

	/** The RGB colour at a scaled point. */
	int pixel(int x, int y) {
		return image.getRGB(x * SCALE, y * SCALE) & 0xFFFFFF;
	}

	void save(Path file) throws IOException {
		ImageIO.write(image, "png", file.toFile());
	}
}
