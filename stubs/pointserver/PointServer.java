package pointserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's point server, which cannot be had here: a small HTTP server on
 * localhost. It takes /lovedropweb/submit_point.rs and any other POST, prints the form fields it
 * got, and answers a small HTML page made from them.
 */
public class PointServer {
	private final HttpServer server;
	/** The fields of each POST, oldest first. */
	public final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();

	/** Starts the server on the port (0 takes a free one). */
	public PointServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 404;
		StringBuilder page = new StringBuilder("<html><head><title>");
		if (exchange.getRequestMethod().equals("POST")) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			InputStream in = exchange.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] nameValue = pair.split("=", 2);
				if (nameValue.length == 2) {
					fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
							URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
				}
			}
			received.add(fields);
			System.out.println("PointServer " + exchange.getRequestURI().getPath() + " got " + fields);
			status = 200;
			page.append("Points</title></head><body>");
			for (Map.Entry<String, String> field : fields.entrySet()) {
				page.append("<p>").append(field.getKey()).append(": ").append(field.getValue()).append("</p>");
			}
		} else {
			page.append("404 Not Found</title></head><body>");
		}
		byte[] answer = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
