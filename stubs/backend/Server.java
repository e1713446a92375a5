// Stand-in for the app's web services, which cannot be had (stubs/README.md): a small HTTP server that
// answers /<service>.asmx/<Method> from the data it keeps in memory, serves /user_images/<name> and takes
// the picture upload at /user_panel/albumPicUpload.aspx.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class Server {

	public static final Store store = new Store();
	private static HttpServer http;

	/** The parameters of one call; names are read without regard to case, as the services do. */
	public static class Call {
		public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}
	}

	/**
	 * Starts the server once, on port 80 of the address the app's host names resolve to
	 * (stubs/hosts through -Djdk.net.hosts.file; 127.0.0.1 without it).
	 */
	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		InetAddress address;
		try {
			address = InetAddress.getByName("webservices.example");
		} catch (IOException e) {
			address = InetAddress.getByName("127.0.0.1");
		}
		http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", Server::handle);
		http.start();
	}

	/** Starts the server on its own; each argument is a seed file (see stubs/README.md). */
	public static void main(String[] args) throws IOException {
		for (String file : args) {
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
				String[] words = line.trim().split("\\s+");
				if (words.length < 2 || words[0].startsWith("#")) {
					continue;
				}
				List<String> kv = new ArrayList<>();
				for (int i = 1; i < words.length; i++) {
					int eq = words[i].indexOf('=');
					kv.add(words[i].substring(0, eq));
					kv.add(URLDecoder.decode(words[i].substring(eq + 1), "UTF-8"));
				}
				store.add(words[0], kv.toArray(new String[0]));
			}
		}
		start();
		System.out.println("Server stand-in listening on " + http.getAddress());
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/user_images/")) {
				body = store.files.get(path.substring("/user_images/".length()));
				type = "image/png";
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			} else if (path.endsWith("/albumPicUpload.aspx")) {
				body = upload(ex).getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			} else {
				body = json(call(path, ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			}
		} catch (NoSuchMethodException | ClassNotFoundException e) {
			status = 404;
			body = ("No such method: " + path).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** /<service>.asmx/<Method>: the public static method Method(Call) of the class named after the service. */
	@SuppressWarnings("unchecked")
	static List<Store.Row> call(String path, String query) throws Exception {
		String[] parts = path.substring(1).split("/");
		String service = parts[0].replace(".asmx", "");
		StringBuilder cls = new StringBuilder("backend.");
		for (String word : service.split("_")) {
			cls.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		Method method = Class.forName(cls.toString()).getMethod(parts[1], Call.class);
		Call c = new Call();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					c.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		try {
			return (List<Store.Row>) method.invoke(null, c);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	/** The answer every service gives: {"Head":[{...},...]}. */
	static String json(List<Store.Row> rows) {
		StringBuilder sb = new StringBuilder("{\"Head\":[");
		for (int i = 0; i < rows.size(); i++) {
			sb.append(i == 0 ? "{" : ",{");
			boolean first = true;
			for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
				sb.append(first ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
				first = false;
			}
			sb.append('}');
		}
		return sb.append("]}").toString();
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : (s == null ? "" : s).toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	/** The multipart picture upload: stores the file under /user_images/ and the photo in its album. */
	private static String upload(HttpExchange ex) throws IOException {
		String ctype = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + ctype.substring(ctype.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new TreeMap<>();
		String fileName = null;
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (split < 0 || nameAt < 0 || nameAt > split) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(split + 4, part.length() - 2);
			if (part.substring(0, split).contains("filename=\"")) {
				fileName = "upload" + System.nanoTime() + ".png";
				store.files.put(fileName, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		if (fileName == null) {
			return "No file";
		}
		store.add("photos", "userid", fields.getOrDefault("userid", ""), "albumid", fields.getOrDefault("albumid", ""),
				"title", fields.getOrDefault("imageTitle", ""), "desc", fields.getOrDefault("desc", ""), "img", fileName);
		return "Uploaded " + fileName;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Stops the server: a test run in a Robolectric sandbox of its own hands the port back to the others. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}
}
