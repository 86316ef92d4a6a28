/*
 * Feeds blocks of 44.1 kHz stereo into the shared ShareBuffer and pulls fixed frames of FRAME_SIZE
 * samples, checking the mono mix, the gain with clamping, the 80 ms prebuffer and the trimming of
 * a backlog. It also checks the square curve of VoiceShare.gain.
 */
package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The radio's audio on its way into the voice chat: 44.1 kHz stereo to 48 kHz mono frames at the share gain. */
class ShareBufferTest {
	private final ShareBuffer buffer = ShareBuffer.INSTANCE;
	private final short[] frame = new short[ShareBuffer.FRAME_SIZE];

	@BeforeEach
	void reset() {
		// Switching off and on again gives each test an empty buffer and a fresh prebuffer, which
		// the frame counts below assume.
		buffer.setActive(false);
		buffer.setActive(true);
	}

	/** Pushes seconds of 44.1 kHz stereo, left and right at the given levels. */
	private void push(double seconds, int left, int right) {
		// Pairs of samples for left and right: 0.04 s gives 1764 pairs, or 3528 shorts.
		short[] samples = new short[(int) Math.round(seconds * 44_100) * 2];
		for (int i = 0; i < samples.length; i += 2) {
			samples[i] = (short) left;
			samples[i + 1] = (short) right;
		}
		buffer.push(samples, samples.length, 2, 44_100);
	}

	private int frames() {
		int n = 0;
		while (buffer.pull(frame, 1f)) n++;
		return n;
	}

	@Test
	void stereoIsMixedToMonoAt48kHzAfterThePrebuffer() {
		push(0.04, 1000, 3000);
		assertFalse(buffer.pull(frame, 1f), "40 ms are less than the 80 ms prebuffer");
		push(0.04, 1000, 3000);
		assertTrue(buffer.pull(frame, 1f));
		// Mono is the average of left and right: (1000 + 3000) / 2 = 2000.
		assertEquals(2000, frame[ShareBuffer.FRAME_SIZE - 1]);
		// 80 ms at 48 kHz is 3840 samples, four frames of 960; one is already pulled.
		assertEquals(3, frames(), "80 ms at 48 kHz are four frames of 960");
	}

	@Test
	void gainIsAppliedAndClampedTo16Bit() {
		push(0.08, 20000, 30000);
		assertTrue(buffer.pull(frame, 1.5f));
		// (20000 + 30000) / 2 = 25000, times 1.5 is 37500, clamped to 32767.
		assertEquals(Short.MAX_VALUE, frame[ShareBuffer.FRAME_SIZE - 1]);
		assertTrue(buffer.pull(frame, 0.5f));
		// 25000 times 0.5 is 12500.
		assertEquals(12500, frame[0]);
	}

	@Test
	void anUnderrunWaitsForTheFullPrebufferAgain() {
		push(0.08, 100, 100);
		assertEquals(4, frames());
		push(0.06, 100, 100);
		// After running dry, 60 ms is still under the 80 ms needed before pulling resumes.
		assertFalse(buffer.pull(frame, 1f), "60 ms after an underrun are still prebuffering");
		push(0.02, 100, 100);
		assertEquals(4, frames());
	}

	@Test
	void beyondHalfASecondOnlyThePrebufferIsKept() {
		push(0.6, 100, 100);
		// Of 600 ms pushed, only 80 ms, four frames, remain to be pulled.
		assertEquals(4, frames());
	}

	@Test
	void nothingIsBufferedWhileInactive() {
		buffer.setActive(false);
		push(0.1, 100, 100);
		assertFalse(buffer.pull(frame, 1f), "100 ms pushed while inactive");
	}

	@Test
	void shareGainFollowsASquareCurveUpTo30Percent() {
		// The gain is 0.3 times the square of the percent: 50 gives 0.3 × 0.25 = 0.075; values
		// beyond 0 to 100 are clamped.
		assertEquals(0.075f, VoiceShare.gain(50), 1e-6);
		assertEquals(0.30f, VoiceShare.gain(100), 1e-6);
		assertEquals(0.30f, VoiceShare.gain(150), 1e-6);
		assertEquals(0f, VoiceShare.gain(-5), 1e-6);
	}
}
