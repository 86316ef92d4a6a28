/* Stand-in for the Fabric loader API (not served by any registry here): reads every fabric.mod.json on the
 * class path, as the loader does, and answers isModLoaded and the entrypoint look-up from them. */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An interface in the loader, as here; its one instance is Mods. */
public interface FabricLoader {
	static FabricLoader getInstance() {
		return Mods.INSTANCE;
	}

	Path getConfigDir();

	boolean isModLoaded(String id);

	List<String> getModIds();

	<T> List<T> getEntrypoints(String key, Class<T> type);
}

final class Mods implements FabricLoader {
	static final FabricLoader INSTANCE = new Mods();

	/** Each mod's fabric.mod.json by its id, in class path order. */
	private final Map<String, JsonObject> mods = new LinkedHashMap<>();

	private Mods() {
		try {
			for (URL url : Collections.list(Mods.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
					mods.put(mod.get("id").getAsString(), mod);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("fabric.mod.json nicht lesbar", e);
		}
	}

	/** config/ in the folder the client runs in. */
	@Override
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}

	@Override
	public boolean isModLoaded(String id) {
		return mods.containsKey(id);
	}

	@Override
	public List<String> getModIds() {
		return new ArrayList<>(mods.keySet());
	}

	/** Instances of every class named under the key in "entrypoints", across all mods. */
	@Override
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (JsonObject mod : mods.values()) {
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			if (entrypoints == null || !entrypoints.has(key)) continue;
			for (JsonElement name : entrypoints.getAsJsonArray(key)) {
				try {
					result.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Entrypoint " + name + " nicht ladbar", e);
				}
			}
		}
		return result;
	}
}
