/* Stand-in for a sound device (this machine has none): a javax.sound.sampled mixer, registered in
 * META-INF/services, whose lines play 16-bit PCM out in real time and keep the frames played and their peak. */
package stubs.sound;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicLong;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Provides one mixer whose lines are proxies: each write records the peak sample and frame count,
 * then waits at the format's real-time rate before returning.
 */
public final class Speakers extends MixerProvider {
	private static final Mixer.Info INFO = new Mixer.Info("Stand-in speakers", "stubs", "plays into counters", "1") {};
	private static final AtomicLong FRAMES = new AtomicLong();
	private static int peak;

	/** Frames played since start. */
	public static long framesPlayed() {
		return FRAMES.get();
	}

	/** The highest sample level played since the last call. */
	public static synchronized int takePeak() {
		int last = peak;
		peak = 0;
		return last;
	}

	private static synchronized void level(int sample) {
		peak = Math.max(peak, Math.abs(sample));
	}

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info != null && info != INFO) throw new IllegalArgumentException(info.getName());
		return (Mixer) proxy(Mixer.class, (self, method, args) -> switch (method.getName()) {
			case "getMixerInfo" -> INFO;
			case "isLineSupported" -> ((Line.Info) args[0]).getLineClass() == SourceDataLine.class;
			case "getSourceLineInfo" -> args == null
					? new Line.Info[] {new DataLine.Info(SourceDataLine.class, null)}
					: new Line.Info[] {(Line.Info) args[0]};
			case "getLine" -> proxy(SourceDataLine.class, new Output((DataLine.Info) args[0]));
			case "getMaxLines" -> AudioSystem.NOT_SPECIFIED;
			case "isOpen" -> true;
			default -> fallback(self, method, args);
		});
	}

	private static Object proxy(Class<?> type, InvocationHandler handler) {
		return Proxy.newProxyInstance(Speakers.class.getClassLoader(), new Class<?>[] {type}, handler);
	}

	/** What a member returns that the mod does not use: empty, zero, false or nothing. */
	private static Object fallback(Object self, Method method, Object[] args) {
		Class<?> type = method.getReturnType();
		switch (method.getName()) {
			case "equals":
				return self == args[0];
			case "hashCode":
				return System.identityHashCode(self);
			case "toString":
				return INFO.getName();
			default:
				if (type.isArray()) return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == long.class) return 0L;
				if (type == float.class) return 0f;
				return null;
		}
	}

	/** One output line: write blocks while more than the buffer is still to be played, as a real line's does. */
	private static final class Output implements InvocationHandler {
		private final DataLine.Info info;
		private AudioFormat format;
		private int bufferSize;
		private boolean open;
		private long playedUntil;

		Output(DataLine.Info info) {
			this.info = info;
		}

		@Override
		public synchronized Object invoke(Object self, Method method, Object[] args) throws InterruptedException {
			switch (method.getName()) {
				case "open" -> {
					format = args == null ? info.getFormats()[0] : (AudioFormat) args[0];
					bufferSize = args != null && args.length > 1 ? (Integer) args[1] : (int) (format.getFrameRate() * format.getFrameSize() / 2);
					open = true;
					playedUntil = System.nanoTime();
				}
				case "close" -> {
					open = false;
					notifyAll();
				}
				// Unlike a real SourceDataLine, where isRunning and isActive follow start and
				// stop, these report only whether the line is open.
				case "isOpen", "isRunning", "isActive" -> {
					return open;
				}
				case "getFormat" -> {
					return format;
				}
				case "getBufferSize" -> {
					return bufferSize;
				}
				case "getLineInfo" -> {
					return info;
				}
				case "write" -> {
					return write((byte[]) args[0], (Integer) args[1], (Integer) args[2]);
				}
				// Here drain returns at once, while a real line's blocks until its buffer is
				// played; getFramePosition and available give 0.
				default -> {
					return fallback(self, method, args);
				}
			}
			return null;
		}

		private int write(byte[] bytes, int offset, int length) throws InterruptedException {
			if (!open) return 0;
			for (int i = offset; i + 1 < offset + length; i += 2) {
				level(format.isBigEndian() ? (short) (bytes[i] << 8 | bytes[i + 1] & 0xFF) : (short) (bytes[i + 1] << 8 | bytes[i] & 0xFF));
			}
			FRAMES.addAndGet(length / format.getFrameSize());
			double bytesPerNano = format.getFrameRate() * format.getFrameSize() / 1e9;
			playedUntil = Math.max(playedUntil, System.nanoTime()) + (long) (length / bytesPerNano);
			long buffered = (long) (bufferSize / bytesPerNano);
			for (long wait; open && (wait = playedUntil - buffered - System.nanoTime()) > 0; ) {
				wait(wait / 1_000_000L, (int) (wait % 1_000_000L));
			}
			return length;
		}
	}
}
