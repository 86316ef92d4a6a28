/* Stand-in for the station's servers (the MP3 stream, the status feed, the schedule and the greeting box), which
 * cannot be reached here: HTTPS on loopback for the station's host names, reached through a CONNECT proxy. */
package stubs.station;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves, from files in its folder that the tester edits: status.json (read afresh at each request), schedule.json
 * (served as it is when it is no JSON), and greetings.txt, where each accepted greeting is appended. Texts go out
 * HTML-encoded, as the station's feeds send them. Run: java stubs.station.Station FOLDER; it writes its proxy port
 * to FOLDER/proxy.port and makes FOLDER/station.p12 (password stand-in) with the JDK's keytool on first start.
 */
public final class Station {
	public static final String PASSWORD = "stand-in";
	private static final List<String> HOSTS = List.of("stream.bigtimefm.de", "backend.bigtimefm.de", "bigtimefm.de");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

	private final Path dir;
	private final byte[] mp3;
	private final Set<OutputStream> streams = ConcurrentHashMap.newKeySet();
	private int httpsPort;
	private int proxyPort;

	private Station(Path dir) throws IOException {
		this.dir = dir;
		try (InputStream in = Station.class.getResourceAsStream("tones.mp3")) {
			this.mp3 = in.readAllBytes();
		}
	}

	public static void main(String[] args) throws Exception {
		Station station = start(Path.of(args[0]));
		Files.writeString(station.dir.resolve("proxy.port"), String.valueOf(station.proxyPort));
		System.out.println("Station stand-in: proxy on 127.0.0.1:" + station.proxyPort + ", files in " + station.dir);
		Thread.currentThread().join();
	}

	/** Starts the station on free loopback ports, writing the example files that are missing. */
	public static Station start(Path dir) throws Exception {
		Files.createDirectories(dir);
		Station station = new Station(dir);
		example(dir.resolve("status.json"), "{\"is_live\": true, \"currentdj\": \"DJ Jürgen\","
				+ " \"songtitle\": \"Tom & Jerry – Grüße <live>\", \"broadcast_title\": \"Feierabend\"}");
		example(dir.resolve("schedule.json"), "[{\"dj\": \"DJ Jürgen\", \"start\": \"00:00\", \"ende\": \"12:00\", \"titel\": \"Frühschicht\"},"
				+ " {\"dj\": \"Anna & Ben\", \"start\": \"12:00\", \"ende\": \"24:00\", \"titel\": \"Spätschicht\"}]");
		station.serve();
		return station;
	}

	/** Points this JVM's HTTPS connections at the station: its proxy and its certificate. */
	public void proxyThisJvm() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxyPort));
		System.setProperty("javax.net.ssl.trustStore", dir.resolve("station.p12").toString());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
	}

	/** Ends every open stream, as a dropped connection would. */
	public void breakStreams() {
		for (OutputStream out : streams) {
			try {
				out.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void example(Path file, String json) throws IOException {
		if (!Files.exists(file)) Files.writeString(file, GSON.toJson(JsonParser.parseString(json)));
	}

	private void serve() throws Exception {
		Path keystore = dir.resolve("station.p12");
		if (!Files.exists(keystore)) {
			Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "station", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=bigtimefm.de", "-ext", "SAN=dns:" + String.join(",dns:", HOSTS),
					"-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
					.inheritIO().start();
			if (keytool.waitFor() != 0) throw new IOException("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			store.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.setExecutor(Executors.newCachedThreadPool(daemon("Station")));
		https.start();
		httpsPort = https.getAddress().getPort();

		ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		proxyPort = proxy.getLocalPort();
		daemon("Station proxy").newThread(() -> {
			while (true) {
				try {
					Socket client = proxy.accept();
					daemon("Station tunnel").newThread(() -> tunnel(client)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
	}

	/** Answers CONNECT for the station's hosts and pipes the connection to the HTTPS server. */
	private void tunnel(Socket client) {
		try (client) {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) return;
				head.write(b);
			}
			String[] request = head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
			OutputStream out = client.getOutputStream();
			if (!request[0].equals("CONNECT") || !HOSTS.contains(request[1].replaceFirst(":443$", ""))) {
				out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			try (Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				Thread back = daemon("Station tunnel").newThread(() -> pipe(server, client));
				back.start();
				pipe(client, server);
				back.join();
			}
		} catch (IOException | InterruptedException ignored) {
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException ignored) {
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String target = exchange.getRequestURI().toString();
		try (exchange) {
			if (host.equals("stream.bigtimefm.de") && target.equals("/stream.mp3")) {
				stream(exchange);
			} else if (host.equals("backend.bigtimefm.de") && target.equals("/api/?output=radiostatus")) {
				send(exchange, 200, encoded(dir.resolve("status.json")));
			} else if (host.equals("backend.bigtimefm.de") && target.equals("/api/?output=sendeplan")) {
				send(exchange, 200, encoded(dir.resolve("schedule.json")));
			} else if (host.equals("bigtimefm.de") && target.equals("/assets/requests.php")
					&& exchange.getRequestMethod().equals("POST")) {
				send(exchange, 200, greet(exchange.getRequestHeaders().getFirst("Origin"),
						new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} else {
				send(exchange, 404, "not found");
			}
		}
	}

	/** The MP3 file again and again at its bit rate (64 kbit/s) after a second's head start, as a radio server
	 *  sends, until the listener goes or the stream is broken. */
	private void stream(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		streams.add(out);
		long start = System.nanoTime();
		try {
			for (long sent = 0, at = 0; ; sent += 1000, at = sent % mp3.length) {
				long ahead = (sent - 8000) / 8 - (System.nanoTime() - start) / 1_000_000L;
				if (ahead > 0) Thread.sleep(ahead);
				out.write(mp3, (int) at, (int) Math.min(1000, mp3.length - at));
				if (at + 1000 > mp3.length) out.write(mp3, 0, (int) (at + 1000 - mp3.length));
			}
		} catch (IOException | InterruptedException gone) {
			// Listener gone or stream broken.
		} finally {
			streams.remove(out);
		}
	}

	/** The greeting box's rules: sent from the form page's site, every field filled, at least 3 characters (code
	 *  points) of message; a greeting it cannot store is an error. */
	private synchronized String greet(String origin, String body) {
		if (!"https://bigtimefm.de".equals(origin)) return "unverified";
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		for (String field : List.of("submitmode", "livename", "geschlecht", "message")) {
			if (form.getOrDefault(field, "").isBlank()) return "missing";
		}
		String message = form.get("message").trim();
		if (message.codePointCount(0, message.length()) < 3) return "min_length";
		try {
			Files.writeString(dir.resolve("greetings.txt"), form.get("livename") + ": " + form.get("message") + "\n",
					StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			return "error";
		}
		return "success";
	}

	/** The file's JSON with every text HTML-encoded; a file that is no JSON goes out as it is. */
	private static String encoded(Path file) throws IOException {
		String text = Files.readString(file);
		try {
			return GSON.toJson(encode(JsonParser.parseString(text)));
		} catch (RuntimeException broken) {
			return text;
		}
	}

	private static JsonElement encode(JsonElement element) {
		if (element.isJsonObject()) {
			JsonObject out = new JsonObject();
			element.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), encode(e.getValue())));
			return out;
		}
		if (element.isJsonArray()) {
			JsonArray out = new JsonArray();
			element.getAsJsonArray().forEach(e -> out.add(encode(e)));
			return out;
		}
		if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
			StringBuilder out = new StringBuilder();
			for (char c : element.getAsString().toCharArray()) {
				switch (c) {
					case '&' -> out.append("&amp;");
					case '<' -> out.append("&lt;");
					case '>' -> out.append("&gt;");
					case '"' -> out.append("&quot;");
					case '\'' -> out.append("&#39;");
					case 'ä' -> out.append("&auml;");
					case 'ö' -> out.append("&ouml;");
					case 'ü' -> out.append("&uuml;");
					case 'Ä' -> out.append("&Auml;");
					case 'Ö' -> out.append("&Ouml;");
					case 'Ü' -> out.append("&Uuml;");
					case 'ß' -> out.append("&szlig;");
					default -> out.append(c);
				}
			}
			return new JsonPrimitive(out.toString());
		}
		return element;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	private static ThreadFactory daemon(String name) {
		return r -> {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		};
	}
}
