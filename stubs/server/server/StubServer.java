// Stand-in for the app's backend server: answers every path the app calls, computed from State and data/*.json.
// Tests and the start command call StubServer.start() once; it listens on ports 80, 9081 (http)
// and 443 (https, key pair "server" from the javax.net.ssl.trustStore JKS) of the address the hosts file
// (stubs/hosts, -Djdk.net.hosts.file) gives the app's hosts.
// Requests are routed by path only (the host is ignored); an unknown path answers 404 and is logged to stderr.
// Each area keeps its routes in one file, XHandler.register(Router r), listed in start() below:
//   r.on("/clients/weather", req -> Router.ok("today", ...));
// req.p("name") reads a query/form/JSON/multipart parameter, req.user() the session's user (usid + userid/guid),
// req.files the uploaded files; State holds users and each area's rows from data/<area>.json.
// A handler returns a Map or List (sent as JSON), a String (sent as HTML) or byte[] (sent as is).
// Payment answers unpaid: only a test's State.setPaid may set a user paid.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	private StubServer() {
	}

	public static synchronized void start() {
		if (System.getProperty("stubserver.started") != null) {
			return;
		}
		System.setProperty("stubserver.started", "true");
		Router r = new Router();
		CoreHandler.register(r);
		AccountHandler.register(r);
		DealerHandler.register(r);
		BookingHandler.register(r);
		PointsHandler.register(r);
		OfferHandler.register(r);
		SocialHandler.register(r);
		ToolsHandler.register(r);
		InsuranceHandler.register(r);
		// Servers made on a daemon thread get daemon dispatcher threads, so they never keep the JVM alive.
		Thread t = new Thread(() -> open(r));
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void open(Router r) {
		ExecutorService pool = Executors.newCachedThreadPool(run -> {
			Thread t = new Thread(run, "stub-server");
			t.setDaemon(true);
			return t;
		});
		for (int port : new int[] { 80, 9081, 443 }) {
			try {
				InetSocketAddress at = new InetSocketAddress(java.net.InetAddress.getByName("api.motorsite.example"), port);
				HttpServer s = port == 443 ? https(at) : HttpServer.create(at, 0);
				s.createContext("/", ex -> serve(r, ex));
				s.setExecutor(pool);
				s.start();
			} catch (BindException e) {
				System.err.println("stub server: port " + port + " already bound, taken as started");
			} catch (Exception e) {
				System.err.println("stub server: port " + port + " not opened: " + e);
			}
		}
	}

	private static HttpServer https(InetSocketAddress at) throws Exception {
		char[] pw = "changeit".toCharArray();
		String file = System.getProperty("javax.net.ssl.trustStore");
		if (file == null) {
			throw new IllegalStateException("javax.net.ssl.trustStore not set");
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, pw);
		}
		KeyStore keys = KeyStore.getInstance("JKS");
		keys.load(null, null);
		keys.setEntry("server", ks.getEntry("server", new KeyStore.PasswordProtection(pw)), new KeyStore.PasswordProtection(pw));
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keys, pw);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Robolectric puts Conscrypt first; the JDK's TLS classes cannot set up their EC groups with it, so set them up without it.
		java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
		if (conscrypt != null) {
			int pos = java.util.Arrays.asList(java.security.Security.getProviders()).indexOf(conscrypt) + 1;
			java.security.Security.removeProvider("Conscrypt");
			try {
				ssl.createSSLEngine();
			} finally {
				java.security.Security.insertProviderAt(conscrypt, pos);
			}
		}
		HttpsServer s = HttpsServer.create(at, 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		return s;
	}

	private static void serve(Router r, HttpExchange ex) {
		try {
			Object out;
			int code = 200;
			try {
				Req req = new Req(ex);
				Router.Handler h = r.get(req.path);
				if (h == null) {
					System.err.println("stub server: no such path " + req.method + " " + req.host + req.path);
					code = 404;
					out = Router.fail(-1, "no such path");
				} else {
					out = h.handle(req);
				}
			} catch (Exception e) {
				e.printStackTrace();
				code = 500;
				out = Router.fail(-1, String.valueOf(e));
			}
			byte[] body;
			String type;
			if (out instanceof byte[]) {
				body = (byte[]) out;
				type = "application/octet-stream";
			} else if (out instanceof String) {
				body = ((String) out).getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			} else {
				body = State.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
				type = "application/json;charset=UTF-8";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}
}
