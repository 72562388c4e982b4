// Stand-in for the ad and shortcut service, which is not rebuilt: a loopback HTTP server that
// answers the app's requests from the data files in stubs/adserver/data.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * "/name.php" answers with data/name.json or data/name.txt, "{base}" replaced by this server's
 * address; "/files/name" sends data/files/name. Query values are ignored. Run from the project
 * root: java stubs/adserver/AdServer.java [port]
 */
public class AdServer implements HttpHandler {
	static final File DATA = new File("stubs/adserver/data");
	private final String base;

	private AdServer(int port) {
		this.base = "http://localhost:" + port + "/";
	}

	/** Starts the server on the loopback address; stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new AdServer(port));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.startsWith("/files/")) {
			File file = new File(DATA, "files/" + new File(path).getName());
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		} else if (path.endsWith(".php")) {
			String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
			File file = new File(DATA, name + ".json");
			if (!file.isFile()) {
				file = new File(DATA, name + ".txt");
			}
			if (file.isFile()) {
				String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				body = text.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
