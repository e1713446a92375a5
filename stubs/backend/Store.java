// Part of the stand-in for the app's web services (stubs/README.md): the data it keeps in memory while it runs.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Tables of rows (name to text); every row gets an "id" unless it brings one. */
public class Store {

	public static class Row extends LinkedHashMap<String, String> {
		public String s(String key) {
			String v = get(key);
			return v == null ? "" : v;
		}
	}

	private final Map<String, List<Row>> tables = new LinkedHashMap<>();
	private int nextId = 1;
	/** Uploaded and seeded files, served under /user_images/. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();

	public static Row row(String... kv) {
		Row r = new Row();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	/** The rows as answered: each answer key kv[i] takes the row's field kv[i + 1]. */
	public static List<Row> rows(List<Row> rows, String... kv) {
		List<Row> out = new ArrayList<>();
		for (Row r : rows) {
			Row answer = new Row();
			for (int i = 0; i + 1 < kv.length; i += 2) {
				answer.put(kv[i], r.s(kv[i + 1]));
			}
			out.add(answer);
		}
		return out;
	}

	public synchronized Row add(String table, String... kv) {
		Row r = row(kv);
		if (!r.containsKey("id")) {
			r.put("id", String.valueOf(nextId++));
		}
		list(table).add(r);
		return r;
	}

	/** Rows of the table whose fields equal the given values (a copy: safe to loop over). */
	public synchronized List<Row> where(String table, String... kv) {
		List<Row> out = new ArrayList<>();
		for (Row r : list(table)) {
			boolean match = true;
			for (int i = 0; i + 1 < kv.length; i += 2) {
				match &= kv[i + 1].equals(r.get(kv[i]));
			}
			if (match) {
				out.add(r);
			}
		}
		return out;
	}

	public Row first(String table, String... kv) {
		List<Row> rows = where(table, kv);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public synchronized boolean remove(String table, String... kv) {
		return list(table).removeAll(where(table, kv));
	}

	/** Records what a member did in a section, for that section's journal. */
	public Row journal(String section, String userId, String text) {
		return add("journal", "section", section, "userid", userId, "text", text,
				"date", LocalDate.now().toString(), "notes", "");
	}

	private List<Row> list(String table) {
		List<Row> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<>();
			tables.put(table, rows);
		}
		return rows;
	}
}
