/*
 * Tests the FCM sending path against a local JDK HTTP server that plays FCM's /fcm/send. The
 * server records the method, Authorization header and body of each request, and answers with
 * whatever status and reply the current test has put in the static fields. startServer sets the
 * fcm.url system property to that server's address before any test, and stopServer clears it
 * afterwards. The tests check the JSON MessageBuilder produces, the request _TestFCM sends and
 * what it prints, and that FCM.push hands back a reply that is not JSON as raw text.
 */
package com.fenreto.net.http.fcm;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fenreto.net.http.JsonHelper;
import com.fenreto.net.http.fcm.msg.MessageBuilder;
import com.fenreto.net.http.fcm.msg._TestFCM;
import com.fenreto.text.TextUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

public class FCMTest {
	static HttpServer server;
	/**
	 * The handler thread writes these and the test reads them after its call returns. They hold
	 * one exchange at a time, so the tests depend on running one after another.
	 */
	static String method, authorization, request;
	static int status;
	/**
	 * Each test sets status and reply before it triggers a request; the handler sends them as they
	 * stand.
	 */
	static String reply;

	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/fcm/send", exchange -> {
			method = exchange.getRequestMethod();
			authorization = exchange.getRequestHeaders().getFirst("Authorization");
			request = TextUtils.getStringByStream(exchange.getRequestBody());
			// The Content-Length is the UTF-8 byte count, so non-ASCII replies are sized
			// correctly.
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.setProperty("fcm.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		System.clearProperty("fcm.url");
	}

	@Test
	public void messageJsonHasFcmKeysAndNoneForWhatWasNotSet() {
		String json = JsonHelper.toString(MessageBuilder.newInstance()
				.addRegistration_id("a").addRegistration_id("b")
				.priority("high").time_to_live(60L).dry_run(true)
				.title("T").body("B")
				.data(Collections.singletonMap("k", "v"))
				.build());
		JsonObject message = JsonParser.parseString(json).getAsJsonObject();
		// The keys must be exactly these: to, collapse_key and the other fields never set must be
		// absent because Gson omits nulls.
		assertEquals(new HashSet<String>(Arrays.asList("registration_ids", "priority", "time_to_live", "dry_run", "data", "notification")),
				message.keySet());
		assertEquals(2, message.getAsJsonArray("registration_ids").size());
		// Only title and body appear, in PayLoad's field order.
		assertEquals("{\"title\":\"T\",\"body\":\"B\"}", message.getAsJsonObject("notification").toString());
		assertEquals("v", message.getAsJsonObject("data").get("k").getAsString());
	}

	@Test
	public void testFcmPostsTheMessageAndPrintsTheParsedResult() throws Exception {
		status = 200;
		// spaced and reordered, so that only a parsed FCMPushResult prints as expected below
		reply = "{ \"success\": 2, \"failure\": 0, \"canonical_ids\": 0, \"multicast_id\": 77,"
				+ " \"results\": [ {\"message_id\": \"0:1\"}, {\"message_id\": \"0:2\"} ] }";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			_TestFCM.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertEquals("POST", method);
		// _TestFCM sends its placeholder key with the legacy "key=" prefix.
		assertEquals("key=YOUR_SERVER_KEY", authorization);
		JsonObject message = JsonParser.parseString(request).getAsJsonObject();
		assertEquals("[\"YOUR_REGISTRATION_TOKEN_1\",\"YOUR_REGISTRATION_TOKEN_2\"]", message.get("registration_ids").toString());
		assertEquals("Có nhận được không Lan ơi", message.getAsJsonObject("notification").get("body").getAsString());
		// Each result prints only its message_id, because the null registration_id and error are
		// dropped when it is serialized.
		assertEquals("{\"multicast_id\":77,\"success\":2,\"failure\":0,\"canonical_ids\":0,"
				+ "\"results\":[{\"message_id\":\"0:1\"},{\"message_id\":\"0:2\"}]}", out.toString("UTF-8").trim());
	}

	@Test
	public void pushReturnsTheRawReplyWhenItIsNotJson() throws Exception {
		status = 401;
		reply = "Unauthorized: the server key is not valid";
		// The local server here does not check the key; the 401 and plain-text body come from
		// status and reply set just above.
		FCM.setKey("wrong");
		// push must hand back the body unchanged when it cannot be read as an FCMPushResult.
		assertEquals(reply, FCM.push(MessageBuilder.newInstance().to("x").build()));
	}
}
