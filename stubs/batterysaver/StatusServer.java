// Stand-in for the maker's status server that MainActivity and MainActivity2 ask whether ads are on: a small HTTP
// server on 127.0.0.1 (any free port) answering GET /batterysaver/getstatus.aspx?...&type=read with the status word
// it holds ("enable" or "disable") as text/plain.
package batterysaver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StatusServer {

	private static final String PATH = "/batterysaver/getstatus.aspx";

	private final HttpServer server;
	private volatile String status;

	// starts the server holding this status
	public StatusServer(String status) {
		this.status = status;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	// the address the app asks, with the query the app sends
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH
				+ "?username=admin&password=YOUR_PASSWORD&type=read";
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		int code;
		String body;
		if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
			code = 404;
			body = "not found";
		} else if (!hasReadType(query)) {
			code = 400;
			body = "bad request";
		} else {
			code = 200;
			body = status;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static boolean hasReadType(String query) {
		if (query == null) {
			return false;
		}
		for (String pair : query.split("&")) {
			if (pair.equals("type=read")) {
				return true;
			}
		}
		return false;
	}
}
