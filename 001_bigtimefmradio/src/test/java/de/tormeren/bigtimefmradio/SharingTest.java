package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The radio merged into the voice chat stand-in's outgoing audio, only where the share mode fits. */
class SharingTest extends ClientTest {

	/** Frames merged so far, from the voice chat stand-in's report. */
	private static long merged() {
		String report = Main.run("voice").get(0);
		return Long.parseLong(report.replaceAll(".*merged (\\d+) frames.*", "$1"));
	}

	private static boolean merging() throws InterruptedException {
		Thread.sleep(300);
		long before = merged();
		Thread.sleep(400);
		return merged() > before;
	}

	@Test
	void framesAreMergedOnlyInTheModeThatFitsTheGroupState() throws Exception {
		expect("/radio an");
		expect("voice connect");
		assertTrue(!merging(), "share mode off");

		expect("/radio teilen naehe");
		assertTrue(merging(), "nearby outside a group");
		expect("/radio teilen", P + "Sharing with players nearby.");
		int peak = Integer.parseInt(Main.run("voice").get(0).replaceAll(".*peak (\\d+)", "$1"));
		// The stream's peak of 15328 at the share gain for 30 %: 0.3 squared times 0.3.
		assertEquals(414, peak, 60);

		expect("voice group Freunde open");
		assertTrue(!merging(), "nearby inside a group");
		expect("/radio teilen gruppe");
		assertTrue(merging(), "group inside a group");
		expect("/radio teilen", P + "Sharing in open group Freunde.");
		expect("voice nogroup");
		assertTrue(!merging(), "group outside a group");
		expect("/radio teilen beide");
		assertTrue(merging(), "both");

		expect("/radio lautstaerke 0");
		assertTrue(merging(), "muted, but the stream stays open for sharing");
		expect("voice disconnect");
		assertTrue(!merging(), "disconnected");
	}
}
