// Replacement for the app's channel server, which can't be had: a small HTTP server on this
// machine. Run from the project's root: java stubs/server/ChannelServer.java [port]
// It reads stubs/channels.tsv (id, type, name, image, http, http2; a row that stops early gives a
// record without the fields after it), answers getChannel with the channels of the countries asked
// for, counts each sendView per channel and prints it, and serves the logo and stream files that
// its data names from stubs/ (404 for one that isn't there).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelServer {

	/** Country parameters in the order of their type codes 1 to 7. */
	static final String[] COUNTRIES = {"az", "tr", "ru", "ua", "us", "in", "fr"};
	static final Path DIR = Path.of("stubs");

	/** Views counted per channel id. */
	public static final Map<Integer, Integer> views = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8631;
		final List<String[]> channels = new ArrayList<>();
		final Set<String> files = new HashSet<>();
		List<String> lines = Files.readAllLines(DIR.resolve("channels.tsv"));
		final String[] columns = lines.get(0).split("\t");
		for (String line : lines.subList(1, lines.size())) {
			String[] channel = line.split("\t", -1);
			channels.add(channel);
			for (int i = 3; i < channel.length; i++)
				if (!channel[i].isEmpty())
					files.add(URI.create(channel[i]).getPath());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/getChannel", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				StringBuilder json = new StringBuilder("[");
				for (String[] c : channels) {
					if (!"true".equals(query.get(COUNTRIES[Integer.parseInt(c[1]) - 1])))
						continue;
					json.append(json.length() > 1 ? ",{" : "{");
					// id and type are numbers, the rest strings
					for (int i = 0; i < c.length; i++)
						json.append(i > 0 ? "," : "").append(string(columns[i])).append(':').append(i < 2 ? c[i] : string(c[i]));
					json.append('}');
				}
				answer(exchange, 200, json.append(']').toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/sendView", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int id = Integer.parseInt(query(exchange).get("id"));
				int count = views.merge(id, 1, Integer::sum);
				System.out.println("channel " + id + ": " + count + " views");
				answer(exchange, 200, String.valueOf(count).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Path file = DIR.resolve(path.substring(1));
				if (files.contains(path) && Files.isRegularFile(file))
					answer(exchange, 200, Files.readAllBytes(file));
				else
					answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("Channel server on port " + port);
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		return query;
	}

	static String string(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
