package com.fenreto.net.http;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class HttpUtilsTest {
	static String serve(HttpServer server, String body) {
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return "://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Test
	public void demoUserPrintsTheBodyOfTheGivenUrl() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String url = "http" + serve(server, "hello from the demo");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// stdout is swapped to capture what _DemoUser prints. It is restored in finally so that a
		// failure does not leave later output going into the buffer.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			_DemoUser.main(new String[] { url });
		} finally {
			System.setOut(stdout);
			server.stop(0);
		}
		assertEquals("hello from the demo", out.toString("UTF-8").trim());
	}

	@Test
	public void oneClientPerTimeout() throws Exception {
		HttpUtils utils = HttpUtils.getInstance();
		assertSame(utils.getClient(500), utils.getClient(500));
		// A null timeout and a timeout of 0 must give one shared client, while different timeouts
		// give different clients.
		assertSame(utils.getClient(null), utils.getClient(0));
		assertNotSame(utils.getClient(500), utils.getClient(700));
		assertNotSame(utils.getClient(null), utils.getClient(500));
	}

	@Test
	public void trustsASelfSignedCertificateForAnotherHost() throws Exception {
		File keystore = File.createTempFile("selfsigned", ".p12");
		// Only the unique path is wanted; the empty file is removed so that keytool creates the
		// keystore there itself.
		keystore.delete();
		char[] password = "changeit".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=other.example", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "changeit")
				.inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			ks.load(in, password);
		}
		// The key pair is already loaded into ks, so the file is no longer needed.
		keystore.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		String url = "https" + serve(server, "secret page");
		try (CloseableHttpResponse response = HttpUtils.getInstance().getClient(2000).execute(new HttpGet(url))) {
			assertEquals("secret page", EntityUtils.toString(response.getEntity()));
		} finally {
			server.stop(0);
		}
	}
}
