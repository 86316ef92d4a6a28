package de.tormeren.bigtimefmradio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Zwischenpuffer für das Teilen des Radios per Sprachchat. Der Player füttert die dekodierten
 * Samples vor der Lautstärkeanpassung ein.
 *
 * <p>Die Samples werden linear auf 48 kHz Mono resampelt. Nur wenn {@link #active} gesetzt ist,
 * wird gepuffert. Wächst der Puffer über {@link #MAX_LATENCY}, wird bis auf den Prebuffer verworfen.
 */
@Environment(EnvType.CLIENT)
public final class ShareBuffer {
    public static final ShareBuffer INSTANCE = new ShareBuffer();

    /** Abtastrate des Sprachformats. */
    public static final int SAMPLE_RATE = 48000;
    /** Samples pro Frame (20 ms). */
    public static final int FRAME_SIZE = 960;

    /** Ringpuffer für 1 s. */
    private static final int CAPACITY = SAMPLE_RATE;
    /** ~80 ms Prebuffer. */
    private static final int PREBUFFER = 4 * FRAME_SIZE;
    /** Ab dieser Füllung (500 ms) wird auf den Prebuffer gekürzt. */
    private static final int MAX_LATENCY = SAMPLE_RATE / 2;

    private final short[] ring = new short[CAPACITY];
    /**
     * These fields are guarded by this object's monitor; active is volatile because it is read
     * without it.
     */
    private int readPos;
    private int size;
    private boolean prebuffering = true;
    private volatile boolean active;

    /** Resampling-Position im aktuellen Quellpuffer, in Quell-Frames. */
    private double sourcePos;
    /** Letzter Mono-Wert des vorigen Puffers für die Interpolation, anfangs 0. */
    private float lastSample;

    private ShareBuffer() {
    }

    public void setActive(boolean active) {
        // Only a real change clears, so repeated calls keep buffered audio.
        if (this.active != active) {
            this.active = active;
            // Beim Umschalten alte Samples verwerfen
            clear();
        }
    }

    public boolean isActive() {
        return this.active;
    }

    /** Verwirft alle gepufferten Samples und setzt den Resampler zurück. */
    public synchronized void clear() {
        this.readPos = 0;
        this.size = 0;
        this.prebuffering = true;
        this.sourcePos = 0.0;
        this.lastSample = 0f;
    }

    /** Nimmt dekodierte PCM-Samples des Radiostreams entgegen und resamplet auf 48 kHz Mono. */
    public synchronized void push(short[] samples, int count, int channels, int sampleRate) {
        if (!this.active || channels <= 0 || sampleRate <= 0) {
            return;
        }
        // A trailing partial frame is ignored.
        int frames = count / channels;
        // At 44100 Hz the step is 0.91875 source frames per output sample, so 1152 source frames
        // yield about 1254 samples.
        double step = sampleRate / (double) SAMPLE_RATE;

        // Lineare Interpolation zwischen benachbarten Quell-Frames
        while (this.sourcePos < frames) {
            int i = (int) Math.floor(this.sourcePos);
            double frac = this.sourcePos - i;
            // At i = 0 the previous buffer's last sample is used, so there is no jump at buffer
            // boundaries.
            float a = i - 1 < 0 ? this.lastSample : mono(samples, i - 1, channels);
            float b = mono(samples, i, channels);
            write((short) Math.round(a + (b - a) * frac));
            this.sourcePos += step;
        }
        // The fractional position carries into the next buffer and can be negative.
        this.sourcePos -= frames;
        if (frames > 0) {
            this.lastSample = mono(samples, frames - 1, channels);
        }

        // Above 24000 samples, the oldest are dropped to leave 3840, which caps delay.
        if (this.size > MAX_LATENCY) {
            int drop = this.size - PREBUFFER;
            this.readPos = (this.readPos + drop) % CAPACITY;
            this.size -= drop;
        }
    }

    /**
     * Entnimmt einen Frame, falls genug Samples vorliegen, und wendet die Verstärkung mit
     * Begrenzung auf den 16-Bit-Bereich an.
     */
    public synchronized boolean pull(short[] frame, float gain) {
        // After an underrun, nothing is read until 3840 samples are buffered again.
        if (this.prebuffering) {
            if (this.size < PREBUFFER) {
                return false;
            }
            this.prebuffering = false;
        }
        if (this.size < frame.length) {
            this.prebuffering = true;
            return false;
        }
        for (int i = 0; i < frame.length; i++) {
            float s = this.ring[this.readPos] * gain;
            // Clamped because gain may exceed 1.
            frame[i] = (short) Math.max(-32768, Math.min(32767, Math.round(s)));
            this.readPos = (this.readPos + 1) % CAPACITY;
        }
        this.size -= frame.length;
        return true;
    }

    private void write(short sample) {
        // Oldest samples are overwritten when a single push exceeds one second.
        if (this.size == CAPACITY) {
            // Puffer voll: ältestes Sample verwerfen
            this.readPos = (this.readPos + 1) % CAPACITY;
            this.size--;
        }
        this.ring[(this.readPos + this.size) % CAPACITY] = sample;
        this.size++;
    }

    private static float mono(short[] samples, int frame, int channels) {
        int sum = 0;
        int base = frame * channels;
        for (int c = 0; c < channels; c++) {
            sum += samples[base + c];
        }
        // An int sum of shorts cannot overflow for any plausible channel count.
        return (float) sum / channels;
    }
}
