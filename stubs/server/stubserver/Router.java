// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Routes a request by method and path pattern ("{name}" segments are variables) to its
// handler, logs it, and writes the reply.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tries routes in the order they were registered and runs the first whose method, segment count
 * and fixed segments match. A Fail becomes HTTP 200 with code 1 and its message, any other
 * exception HTTP 500, and no match 404; the exchange is closed in every case.
 */
public final class Router implements HttpHandler {
	/** Returns the reply's data, a Reply, or throws Fail. */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	/** Dates as epoch milliseconds, enums as their constant names (Gson's default). */
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
			.create();

	private static final class Route {
		final String method;
		final String[] parts;
		final Handler handler;

		Route(String method, String pattern, Handler handler) {
			this.method = method;
			this.parts = pattern.split("/");
			this.handler = handler;
		}

		Map<String, String> match(String method, String[] path) {
			if (!this.method.equals(method) || path.length != parts.length) {
				return null;
			}
			Map<String, String> vars = new HashMap<>();
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
					vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
				} else if (!parts[i].equals(path[i])) {
					return null;
				}
			}
			return vars;
		}
	}

	private final List<Route> routes = new ArrayList<>();

	public void get(String pattern, Handler handler) {
		routes.add(new Route("GET", pattern, handler));
	}

	public void post(String pattern, Handler handler) {
		routes.add(new Route("POST", pattern, handler));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String line = ex.getRequestMethod() + " " + ex.getRequestURI();
		try {
			String[] path = ex.getRequestURI().getPath().split("/");
			for (Route route : routes) {
				Map<String, String> vars = route.match(ex.getRequestMethod(), path);
				if (vars == null) {
					continue;
				}
				Reply reply;
				try {
					Request req = new Request(ex, vars);
					if (!req.params().isEmpty() && !"GET".equals(req.method)) {
						line += " " + req.params();
					}
					if (!req.files().isEmpty()) {
						line += " files " + req.files().keySet();
					}
					Object out = route.handler.handle(req);
					reply = out instanceof Reply ? (Reply) out : Reply.data(out);
				} catch (Fail f) {
					HospitalServer.log(line + " -> fail: " + f.getMessage());
					send(ex, 200, "application/json; charset=UTF-8", Reply.json(1, f.getMessage(), null));
					return;
				}
				if (reply.bytes != null) {
					HospitalServer.log(line + " -> " + reply.contentType + " " + reply.bytes.length + " bytes");
					send(ex, 200, reply.contentType, reply.bytes);
				} else {
					HospitalServer.log(line + " -> ok");
					send(ex, 200, "application/json; charset=UTF-8", Reply.json(0, "", reply));
				}
				return;
			}
			HospitalServer.log(line + " -> 404");
			send(ex, 404, "application/json; charset=UTF-8", Reply.json(404, "no such path", null));
		} catch (Exception e) {
			HospitalServer.log(line + " -> 500 " + e);
			e.printStackTrace(System.out);
			send(ex, 500, "application/json; charset=UTF-8", Reply.json(500, String.valueOf(e), null));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body
				: GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
