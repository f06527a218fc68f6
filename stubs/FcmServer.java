// Stand-in for FCM's legacy send endpoint (POST https://fcm.googleapis.com/fcm/send), which cannot be
// reached here. Listens on 127.0.0.1:PORT and accepts only the server key KEY. Run after
// `mvn -q dependency:copy-dependencies`: java -cp 'target/dependency/*' stubs/FcmServer.java PORT KEY
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FcmServer {
	static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	public static void main(String[] args) throws Exception {
		String key = "key=" + args[1];
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/fcm/send", exchange -> {
			if (!key.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				reply(exchange, 401, "text/plain", "Unauthorized: the server key is not valid");
				return;
			}
			JsonObject message;
			try {
				message = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
			} catch (RuntimeException e) {
				reply(exchange, 400, "text/plain", "JSON_PARSING_ERROR: the body is not a JSON object");
				return;
			}
			JsonArray targets = new JsonArray();
			if (message.has("registration_ids"))
				targets = message.getAsJsonArray("registration_ids");
			else if (message.has("to"))
				targets.add(message.get("to"));
			else {
				reply(exchange, 400, "text/plain", "Missing \"to\" or \"registration_ids\" field");
				return;
			}
			boolean dryRun = message.has("dry_run") && message.get("dry_run").getAsBoolean();
			JsonObject notification = message.has("notification") ? message.getAsJsonObject("notification") : new JsonObject();
			JsonArray results = new JsonArray();
			for (JsonElement target : targets) {
				JsonObject result = new JsonObject();
				result.addProperty("message_id", "0:" + ids.incrementAndGet());
				results.add(result);
				if (!dryRun)
					out.println(target.getAsString() + "\t" + notification.get("title") + "\t" + notification.get("body"));
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("multicast_id", ids.incrementAndGet());
			reply.addProperty("success", results.size());
			// Every target counts as a success with a fresh message_id. Real FCM reports unknown
			// or invalid tokens as failures, with an error in their result.
			reply.addProperty("failure", 0);
			reply.addProperty("canonical_ids", 0);
			reply.add("results", results);
			reply(exchange, 200, "application/json", reply.toString());
		});
		server.start();
		out.println("FCM stand-in listening on http://127.0.0.1:" + args[0] + "/fcm/send");
	}

	static void reply(HttpExchange exchange, int status, String type, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
