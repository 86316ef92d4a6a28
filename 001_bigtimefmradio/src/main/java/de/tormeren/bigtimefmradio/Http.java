package de.tormeren.bigtimefmradio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Einfache HTTP-Abrufe mit denselben Gewohnheiten wie der Stream (Zeitlimits, Weiterleitungen, User-Agent). */
@Environment(EnvType.CLIENT)
public final class Http {

	/** Antwort eines POST: Statuscode und Text. */
	@Environment(EnvType.CLIENT)
	public static final class Response {
		public final int status;
		public final String body;

		Response(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private Http() {}

	/** Text einer 200-Antwort; jeder andere Status wirft. */
	public static String get(String url) throws IOException {
		HttpURLConnection connection = open(url, "GET");
		try {
			int code = connection.getResponseCode();
			if (code != 200) {
				throw new IOException("HTTP " + code + " von " + url);
			}
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	/** Schickt den bereits kodierten Formulartext mit den angegebenen Kopfzeilen. */
	public static Response postForm(String url, String body, Map<String, String> headers) throws IOException {
		HttpURLConnection connection = open(url, "POST");
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			headers.forEach(connection::setRequestProperty);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			int code = connection.getResponseCode();
			// Auch eine Fehlerantwort hat einen Text, den der Aufrufer auswertet.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			return new Response(code, in == null ? "" : read(in));
		} finally {
			connection.disconnect();
		}
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(10_000);
		connection.setReadTimeout(15_000);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestProperty("User-Agent", "BigTimeFMRadio-Minecraft-Mod/1.0");
		return connection;
	}

	private static String read(InputStream in) throws IOException {
		try (in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
