/*
 * Plays an MP3 stream over HTTP on a daemon thread: start spawns it, run loops over connections
 * with backoff, playOnce decodes frame by frame into an audio line, and stop closes the current
 * line and stream to unblock that thread. Threads are told apart by identity, so a thread left
 * over from an earlier start exits as soon as it sees it is no longer the current one. Volume and
 * keep-alive are read every frame; volume 0 without keep-alive drops the connection and parks the
 * loop in MUTED. Decoded samples also go to ShareBuffer before volume is applied.
 */
package de.tormeren.bigtimefmradio;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Spielt den MP3-Livestream mit dem JLayer-Decoder über javax.sound ab. Bricht der Stream ab,
 * verbindet sich der Player mit steigendem Abstand bis zu 30 s neu.
 */
@Environment(EnvType.CLIENT)
public class RadioPlayer {

    @Environment(EnvType.CLIENT)
    public enum State { STOPPED, CONNECTING, PLAYING, MUTED, RECONNECTING }

    /**
     * Pause after a failed attempt: 5 s, then 10 s, then 30 s for every further one; a connection
     * that played anything starts the sequence over.
     */
    private static final long[] BACKOFF_MS = {5_000L, 10_000L, 30_000L};
    /**
     * Limit for bad frames in a row; any good frame resets the count.
     */
    private static final int MAX_DECODE_ERRORS = 50;

    /**
     * Volatile because start, stop and the setters run on the caller's thread while the player
     * thread reads these fields.
     */
    private volatile boolean running;
    private volatile Thread thread;
    private volatile float volume = 1.0f;
    private volatile boolean keepAlive;
    private volatile State state = State.STOPPED;

    /**
     * Published so stop can close them from another thread; playOnce clears them only while they
     * still point at its own objects.
     */
    private volatile InputStream currentStream;
    private volatile SourceDataLine currentLine;
    private volatile String url;

    /** Startet die Wiedergabe (für eine neue URL erst {@link #stop()}). */
    public synchronized void start(String streamUrl) {
        // A second start while running is ignored, so a new URL only takes effect after stop.
        if (this.running) {
            return;
        }
        this.url = streamUrl;
        this.running = true;
        this.thread = new Thread(this::run, "BigTimeFM-Radio");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    /** Stoppt sofort und tötet dabei auch die Audioausgabe. */
    public synchronized void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        Thread old = this.thread;
        this.thread = null;
        // Zum Wecken, sonst bleibt der Player in line.write() hängen, bis der Puffer leerläuft
        closeQuietly(this.currentLine, this.currentStream);
        // Interrupting wakes the thread out of sleep; the close just above is what frees a blocked
        // write or read.
        if (old != null) {
            old.interrupt();
        }
        this.state = State.STOPPED;
    }

    public boolean isRunning() {
        return this.running;
    }

    public State state() {
        return this.state;
    }

    public float volume() {
        return this.volume;
    }

    /** Hält die Verbindung auch bei Lautstärke 0 offen. */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    private boolean silent() {
        // Silent only when both hold: volume at 0 and keep-alive off.
        return this.volume <= 0f && !this.keepAlive;
    }

    public void setVolume(float volume) {
        // Clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    /** @return false bei verlassenem oder gestopptem Zustand, der Thread beendet sich sauber */
    private boolean alive() {
        // Der Vergleich mit thread beendet einen alten Thread nach stop() und erneutem start()
        return this.running && this.thread == Thread.currentThread();
    }

    private void run() {
        int failures = 0;
        while (alive()) {
            // While silent the loop opens no connection and only polls every 250 ms until volume
            // or keep-alive change.
            if (silent()) {
                // Stumm ohne Keep-Alive: keine Verbindung, nur regelmäßig nachsehen.
                this.state = State.MUTED;
                if (!sleep(250L)) {
                    break;
                }
                continue;
            }
            // The first attempt shows CONNECTING, every retry RECONNECTING.
            this.state = failures == 0 ? State.CONNECTING : State.RECONNECTING;
            boolean playedSomething = false;
            try {
                playedSomething = playOnce();
            } catch (Exception e) {
                // After stop, exceptions from the closed stream or line are expected and end the
                // loop without a warning.
                if (!alive()) {
                    break;
                }
                Log.warn("BigTimeFM-Stream unterbrochen: {}", e.toString());
            }
            if (!alive()) {
                break;
            }
            // continue re-enters the loop, which goes straight into the MUTED branch.
            if (silent()) {
                // Wegen Stummschaltung selbst getrennt, daher kein Backoff.
                failures = 0;
                continue;
            }
            if (playedSomething) {
                failures = 0;
            }
            // failures 0 gives 5 s, 1 gives 10 s, 2 or more 30 s. Even a stream that played before
            // ending waits 5 s, since its failures were just reset to 0.
            long delay = BACKOFF_MS[Math.min(failures, BACKOFF_MS.length - 1)];
            failures++;
            this.state = State.RECONNECTING;
            Log.info("Verbinde in {} s neu mit BigTimeFM", delay / 1000L);
            if (!sleep(delay)) {
                break;
            }
        }
        // Nur zurücksetzen, wenn inzwischen kein neuer Player-Thread läuft.
        if (this.thread == null) {
            this.state = State.STOPPED;
        }
    }

    /**
     * Eine Verbindung, bis der Stream endet.
     *
     * @return true, falls mindestens ein Frame gespielt wurde
     */
    private boolean playOnce() throws IOException, BitstreamException {
        // 10 s to connect and 15 s between reads; a stall longer than that throws and counts as a
        // failed attempt.
        HttpURLConnection connection = (HttpURLConnection) URI.create(this.url).toURL().openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(15_000);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", "BigTimeFMRadio-Minecraft-Mod/1.0");

        int code = connection.getResponseCode();
        // Any status other than 200 is thrown as an IOException and goes through the backoff in
        // run.
        if (code != 200) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " von " + this.url);
        }

        InputStream in = new BufferedInputStream(connection.getInputStream(), 64 * 1024);
        // Set before the liveness check, so a stop arriving from this point on can close the
        // stream.
        this.currentStream = in;

        // Während des Verbindens gestoppt: gleich aufgeben.
        if (!alive()) {
            closeQuietly(null, in);
            return false;
        }

        Bitstream bitstream = new Bitstream(in);
        Decoder decoder = new Decoder();
        SourceDataLine line = null;
        // Starts empty and only grows to twice the largest sample count seen, then is reused for
        // later frames.
        byte[] bytes = new byte[0];
        boolean played = false;
        int decodeErrors = 0;

        try {
            while (alive()) {
                // Read once per frame, so a volume change applies from the next frame on.
                float gain = this.volume;
                if (silent()) {
                    return played; // stumm geschaltet: Verbindung beenden
                }
                Header header = bitstream.readFrame();
                // A null header means the stream ended; it is thrown as EOF so run logs it and
                // reconnects after the backoff.
                if (header == null) {
                    throw new EOFException("Stream beendet");
                }
                SampleBuffer output;
                try {
                    output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                    decodeErrors = 0;
                } catch (DecoderException | ArrayIndexOutOfBoundsException e) {
                    // Fehlerhaften Frame überspringen, erst bei zu vielen in Folge aufgeben
                    bitstream.closeFrame();
                    // Both exception types are treated as one bad frame; closeFrame just above is
                    // still needed to move on to the next frame.
                    if (++decodeErrors > MAX_DECODE_ERRORS) {
                        throw new IOException("Zu viele fehlerhafte MP3-Frames", e);
                    }
                    continue;
                }
                // The line is opened lazily from the first decoded frame's sample rate and channel
                // count, as signed 16-bit little-endian PCM; later frames are written in that same
                // format.
                if (line == null) {
                    AudioFormat format = new AudioFormat(output.getSampleFrequency(), 16,
                            output.getChannelCount(), true, false);
                    line = AudioSystem.getSourceDataLine(format);
                    // Puffer für eine halbe Sekunde
                    line.open(format, (int) (format.getSampleRate() * format.getFrameSize() / 2f));
                    line.start();
                    this.currentLine = line;
                    this.state = State.PLAYING;
                }

                short[] samples = output.getBuffer();
                int count = output.getBufferLength();
                // Vor der Lautstärke an den Share-Puffer geben
                ShareBuffer.INSTANCE.push(samples, count, output.getChannelCount(), output.getSampleFrequency());
                if (bytes.length < count * 2) {
                    bytes = new byte[count * 2];
                }
                // 16-Bit little endian mit Lautstärke
                for (int i = 0; i < count; i++) {
                    // Each sample is scaled by gain and stored low byte first: 1000 at gain 0.5
                    // gives 500 = 0x1F4, stored as 0xF4 then 0x01. Gain is at most 1, so the
                    // result stays within 16 bits.
                    int s = Math.round(samples[i] * gain);
                    bytes[i * 2] = (byte) s;
                    bytes[i * 2 + 1] = (byte) (s >> 8);
                }
                // write blocks while the line's buffer is full, which paces decoding to real time.
                line.write(bytes, 0, count * 2);
                played = true;
                bitstream.closeFrame();
            }
            return played;
        } catch (LineUnavailableException e) {
            throw new IOException("Audioausgabe nicht verfügbar", e);
        } finally {
            // Runs on every exit path: releases line, stream and connection, and clears the shared
            // fields only if stop or a newer attempt has not replaced them.
            closeQuietly(line, in);
            if (this.currentLine == line) {
                this.currentLine = null;
            }
            if (this.currentStream == in) {
                this.currentStream = null;
            }
            connection.disconnect();
        }
    }

    /**
     * The line is stopped and flushed before closing so buffered audio is dropped rather than
     * played out; failures while closing are ignored.
     */
    private static void closeQuietly(SourceDataLine line, InputStream in) {
        if (line != null) {
            try {
                line.stop();
                line.flush();
                line.close();
            } catch (Exception ignored) {
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * false means interrupted, or stopped or replaced during the sleep; the caller then leaves its
     * loop.
     */
    private boolean sleep(long ms) {
        try {
            Thread.sleep(ms);
            // true → weitermachen
            return alive();
        } catch (InterruptedException e) {
            return false;
        }
    }
}
