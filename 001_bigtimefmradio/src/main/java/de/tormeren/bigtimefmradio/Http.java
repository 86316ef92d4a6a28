package de.tormeren.bigtimefmradio;

import java.io.IOException;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

	private static final String USER_AGENT = "BigTimeFMRadio-Minecraft-Mod/1.0";

	/** Proxy und Zertifikate kommen aus den Systemeinstellungen. */
	private static final HttpClient CLIENT = HttpClient.newBuilder()
			.connectTimeout(Duration.ofSeconds(10))
			.followRedirects(HttpClient.Redirect.NORMAL)
			.proxy(ProxySelector.getDefault())
			.build();

	private Http() {}

	/** Text einer 200-Antwort; jeder andere Status wirft. */
	public static String get(String url) throws IOException, InterruptedException {
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.timeout(Duration.ofSeconds(15))
				.header("User-Agent", USER_AGENT)
				.build();
		HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		if (response.statusCode() != 200) {
			throw new IOException("HTTP " + response.statusCode() + " von " + url);
		}
		return response.body();
	}

	/** Schickt den bereits kodierten Formulartext mit den angegebenen Kopfzeilen, Origin eingeschlossen. */
	public static Response postForm(String url, String body, Map<String, String> headers)
			throws IOException, InterruptedException {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
				.timeout(Duration.ofSeconds(15))
				.header("User-Agent", USER_AGENT)
				.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
				.POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
		headers.forEach(request::header);
		// Auch eine Fehlerantwort hat einen Text, den der Aufrufer auswertet.
		HttpResponse<String> response = CLIENT.send(request.build(),
				HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		return new Response(response.statusCode(), response.body());
	}
}
