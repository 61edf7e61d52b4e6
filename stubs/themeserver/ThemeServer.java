// Stand-in for the theme server that Constant.URL_UPDATE_SERVER names, which can't be had here.
// It listens on 127.0.0.1 only and answers a POST to /theme/json.aspx?cmd=4&packagename=...&lang=...
// with {"Data": {...}}, the entry of that package in its data file (versions.json beside this
// file), and 404 for a package the file lacks.
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ThemeServer {
	private final HttpServer mServer;
	private final JSONObject mVersions;

	public ThemeServer(File dataFile) throws IOException, JSONException {
		mVersions = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()),
				StandardCharsets.UTF_8));
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/theme/json.aspx", this::handle);
		mServer.start();
	}

	/** The update address to put in Constant.URL_UPDATE_SERVER. */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/theme/json.aspx?cmd=4";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		int status = 404;
		String text = "not found";
		if ("POST".equals(exchange.getRequestMethod()) && "4".equals(query.get("cmd"))
				&& query.containsKey("packagename")) {
			JSONObject data = mVersions.optJSONObject(query.get("packagename"));
			if (data != null) {
				status = 200;
				text = "{\"Data\":" + data + "}";
			}
		}
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
