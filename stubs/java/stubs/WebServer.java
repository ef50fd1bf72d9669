package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the web servers behind the app's http://*.example addresses: an HTTP server on
 * loopback that serves stubs/www/<host>/<path> for GET and POST alike (a folder's index.html;
 * 404 when the file is missing). The app's URLs stay unchanged: the JVM's
 * http.proxyHost/http.proxyPort point at this server (useAsProxy() sets them), so requests arrive
 * with absolute URIs.
 *
 * Run: java -cp target/test-classes stubs.WebServer [port [root]] (default 18380, stubs/www), and
 * start the app's JVM with -Dhttp.proxyHost=<loopback> -Dhttp.proxyPort=<port>. In a test:
 * WebServer.start(port).useAsProxy() ... stop().
 */
public class WebServer {
	private final HttpServer server;

	public static WebServer start(int port) throws IOException {
		return start(port, new File("stubs/www"));
	}

	public static WebServer start(int port, File root) throws IOException {
		return new WebServer(port, root);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18380;
		start(port, new File(args.length > 1 ? args[1] : "stubs/www"));
		System.out.println("web server on port " + port);
	}

	private WebServer(int port, final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				String host = uri.getHost() != null ? uri.getHost()
						: exchange.getRequestHeaders().getFirst("Host").split(":")[0];
				File file = new File(new File(root, host), uri.getPath());
				if (file.isDirectory()) {
					file = new File(file, "index.html");
				}
				exchange.getRequestBody().close();
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	private static String contentType(String name) {
		if (name.endsWith(".json")) {
			return "application/json; charset=utf-8";
		}
		if (name.endsWith(".png")) {
			return "image/png";
		}
		return "text/html; charset=utf-8";
	}

	/** Points this JVM's HTTP proxy at this server. */
	public WebServer useAsProxy() {
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}
}
