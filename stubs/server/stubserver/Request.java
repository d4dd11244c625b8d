// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. One request: path variables, query parameters, form fields (urlencoded or multipart)
// and uploaded files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the whole body once in the constructor and puts query parameters and form fields into one
 * map, where a form field overwrites a query parameter of the same name; multipart file parts go
 * into a second map keyed by part name, and a body of any other type, such as JSON, is read and
 * dropped.
 */
public final class Request {
	/** A file part of a multipart body. */
	public static final class Part {
		public final String name;
		public final String fileName;
		public final String contentType;
		public final byte[] data;

		Part(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final String method;
	public final String path;
	private final Map<String, String> vars;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, Part> files = new LinkedHashMap<>();

	Request(HttpExchange ex, Map<String, String> vars) throws IOException {
		this.method = ex.getRequestMethod();
		this.path = ex.getRequestURI().getPath();
		this.vars = vars;
		parseQuery(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || body.length == 0) {
			return;
		}
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parseQuery(new String(body, StandardCharsets.UTF_8));
		} else if (type.startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (!m.find()) {
				throw new Fail("multipart 缺少 boundary");
			}
			parseMultipart(body, m.group(1));
		}
	}

	/** A path variable named in the route's pattern as {name}. */
	public String var(String name) {
		return vars.get(name);
	}

	public long longVar(String name) {
		return toLong(name, var(name));
	}

	/** A query parameter or form field, or null when absent. */
	public String param(String name) {
		return params.get(name);
	}

	/** A required numeric parameter: a Fail when it is absent or not a number. */
	public long longParam(String name) {
		return toLong(name, param(name));
	}

	public long longParam(String name, long def) {
		String v = param(name);
		return v == null || v.isEmpty() ? def : toLong(name, v);
	}

	public int intParam(String name, int def) {
		return (int) longParam(name, def);
	}

	public Map<String, String> params() {
		return params;
	}

	/** The uploaded file of that part name, or null. */
	public Part file(String name) {
		return files.get(name);
	}

	public Map<String, Part> files() {
		return files;
	}

	private static long toLong(String name, String value) {
		if (value == null || value.isEmpty()) {
			throw new Fail("缺少参数 " + name);
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			throw new Fail("参数错误 " + name + "=" + value);
		}
	}

	private void parseQuery(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			int dataStart = indexOf(body, headEnd, start);
			if (next < 0 || dataStart < 0 || dataStart > next) {
				break;
			}
			String headers = new String(body, start, dataStart - start, StandardCharsets.UTF_8);
			dataStart += headEnd.length;
			// The "next - 2" drops the CRLF before each delimiter, and Math.max keeps the range
			// from going below zero for an empty part.
			byte[] data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2));
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
				files.put(name, new Part(name, fileName, m.find() ? m.group(1).trim() : null, data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
