// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. In-memory tables (name -> rows) loaded from the seed files stubs/server/seed/*.json,
// each file an object {"table": [rows...], ...} (a key whose value is not a list, such as the
// files' "about" line, is skipped). Rows are live: a handler may change a row it found.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
	private final File dir;
	private final Map<String, List<JsonObject>> tables = new HashMap<>();

	public Store(File dir) {
		this.dir = dir;
		reload();
	}

	/** Drops every change and loads the seed files again. */
	public synchronized void reload() {
		tables.clear();
		File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
		if (files == null) {
			throw new IllegalStateException("no seed folder " + dir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File file : files) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
					if (!e.getValue().isJsonArray()) {
						continue;
					}
					for (JsonElement row : e.getValue().getAsJsonArray()) {
						table(e.getKey()).add(row.getAsJsonObject());
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + file, e);
			}
		}
	}

	private List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** All rows of a table, in order (a new list of the live rows). */
	public synchronized List<JsonObject> rows(String table) {
		return new ArrayList<>(table(table));
	}

	public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : table(table)) {
			if (test.test(row)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row that passes the test, or null. */
	public synchronized JsonObject first(String table, Predicate<JsonObject> test) {
		for (JsonObject row : table(table)) {
			if (test.test(row)) {
				return row;
			}
		}
		return null;
	}

	/** The row whose "id" is id, or null. */
	public JsonObject find(String table, long id) {
		return first(table, row -> row.has("id") && row.get("id").getAsLong() == id);
	}

	/** Adds a row; a row without "id" gets the next free one. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		if (!row.has("id")) {
			row.addProperty("id", nextId(table));
		}
		table(table).add(row);
		return row;
	}

	public synchronized long nextId(String table) {
		long max = 0;
		for (JsonObject row : table(table)) {
			if (row.has("id")) {
				max = Math.max(max, row.get("id").getAsLong());
			}
		}
		return max + 1;
	}

	/** Removes the rows that pass the test; returns how many went. */
	public synchronized int delete(String table, Predicate<JsonObject> test) {
		int before = table(table).size();
		table(table).removeIf(test);
		return before - table(table).size();
	}
}
