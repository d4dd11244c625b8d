// The stand-in hospital platform server (stubs/server, a test source root), because the real
// platform can't be had here: a small HTTP server on 127.0.0.1 (port 18080, or the system property
// stub.port) answering the app's requests from an in-memory Store loaded from seed/*.json.
// Folder: the system property stub.dir (default stubs/server, from the project's root).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class HospitalServer {
	/** Each area's routes. */
	private static final Routes[] ROUTES = {
			new StartRoutes(),
			new AccountRoutes(),
			new ReportRoutes(),
			new GuideRoutes(),
			new ToolsRoutes(),
			new PersonalRoutes(),
			new BookingRoutes(),
			new RecordRoutes(),
			new DoctorsRoutes(),
	};
	/** Set JVM-wide once a copy of this class (in any class loader) serves the port. */
	private static final String RUNNING = "stubserver.running";

	private static Store store;

	/** Starts the server once per JVM; its threads are daemons. */
	public static synchronized void ensureStarted() {
		if (store != null || System.getProperties().get(RUNNING) != null) {
			return;
		}
		final Exception[] failure = new Exception[1];
		// Threads inherit daemon status from the thread that starts the server.
		Thread starter = new Thread(() -> {
			try {
				start(true);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failure[0] != null) {
			throw new IllegalStateException("stub server did not start", failure[0]);
		}
	}

	/** The server's data (null until this copy of the class has started it). */
	public static Store store() {
		return store;
	}

	static File dir() {
		return new File(System.getProperty("stub.dir", "stubs/server"));
	}

	public static void log(String line) {
		System.out.println("[stubserver] " + line);
	}

	private static void start(boolean daemon) throws IOException {
		Store s = new Store(new File(dir(), "seed"));
		Router router = new Router();
		for (Routes routes : ROUTES) {
			routes.register(router, s);
		}
		int port = Integer.getInteger("stub.port", 18080);
		HttpServer http = bind(port);
		http.createContext("/", router);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(daemon);
			return t;
		}));
		http.start();
		store = s;
		System.getProperties().put(RUNNING, Boolean.TRUE);
		log("listening on http://127.0.0.1:" + port);
	}

	/** Binds the port, waiting (up to 10 minutes) while another run on this machine holds it. */
	private static HttpServer bind(int port) throws IOException {
		for (int i = 0;; i++) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (java.net.BindException e) {
				if (i == 600) {
					throw e;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		start(false);
	}
}
