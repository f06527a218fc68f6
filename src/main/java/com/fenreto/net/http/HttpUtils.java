/*
 * Keeps one process-wide set of Apache HTTP clients, one client per timeout value, so callers
 * asking for the same timeout share one connection pool. getClient turns the timeout into a map
 * key with key() and builds a missing client with newHttpClient. Every client is built on one
 * socket-factory registry, which getRegistryTrustAll creates on first use and reuses afterwards.
 * In that registry, HTTPS accepts any certificate chain and, through SSLTrustAll, any host name.
 */
package com.fenreto.net.http;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.TrustStrategy;

public class HttpUtils {
	/**
	 * Stays null until getRegistryTrustAll first runs, then is shared by every client built later.
	 */
	Registry<ConnectionSocketFactory> registryTrustAll = null;

	/**
	 * Keyed by key(timeout); entries are added and never removed.
	 */
	private Map<String, CloseableHttpClient> httpClientPool;

	private static final HttpUtils instance = new HttpUtils();

	public static HttpUtils getInstance() {
		return instance;
	}

	private HttpUtils() {
		httpClientPool = new HashMap<String, CloseableHttpClient>();
	}

	private Registry<ConnectionSocketFactory> getRegistryTrustAll() throws Exception {
		if (registryTrustAll == null) {
			SSLContextBuilder contextBuilder = SSLContextBuilder.create().loadTrustMaterial(new TrustStrategy() {
				@Override
				public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					return true;
				}
			});

			SSLContext context = contextBuilder.build();
			SSLConnectionSocketFactory sslf = new SSLTrustAll(context);
			registryTrustAll = RegistryBuilder.<ConnectionSocketFactory>create()
											  .register("https", sslf)
											  .register("http", PlainConnectionSocketFactory.getSocketFactory())
											  .build();
		}
		return registryTrustAll;
	}

	public CloseableHttpClient getClient(Integer timeOut) throws Exception {
		CloseableHttpClient client = httpClientPool.get(key(timeOut));

		if (client == null) {
			client = newHttpClient(timeOut);
			httpClientPool.put(key(timeOut), client);
		}
		return client;
	}
	
	private CloseableHttpClient newHttpClient(Integer timeOut) throws Exception {
		// Each client gets its own pool of at most 5 connections per route and 10 in total.
		PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(getRegistryTrustAll());
		cm.setDefaultMaxPerRoute(5);
		cm.setMaxTotal(10);

		HttpClientBuilder builder = HttpClients.custom();
		// An IOException fails the request at once instead of sending it again.
		builder.setRetryHandler(new HttpRequestRetryHandler() {
			@Override
			public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
				// never retry
				return false;
			} 
		});
		// Pooled connections are dropped after 60 seconds, however much they were used.
		builder.setConnectionTimeToLive(60, TimeUnit.SECONDS);
		builder.setConnectionManager(cm);
		// Without a positive timeout, no default request config is set and the library's own
		// timeouts apply.
		if (timeOut != null && timeOut > 0) {
			// For example, timeOut 1000 gives 1000 ms to connect, 1000 ms between data packets and
			// 3000 ms to wait for a free pooled connection.
			RequestConfig defaultRequestConfig = RequestConfig.custom().setConnectTimeout(timeOut) // Determines the timeout in milliseconds until a connection is established
					.setSocketTimeout(timeOut) // Defines the socket timeout in milliseconds, which is the timeout for waiting for data or, put differently,a maximum period inactivity between two consecutive data packets).
					.setConnectionRequestTimeout(timeOut * 3) // Returns the timeout in milliseconds used when requesting a connection from the connection manager.
					.build();
			builder.setDefaultRequestConfig(defaultRequestConfig);
		}
		return  builder.build();
	}
	
	String key(Integer timeout) {
		if (timeout == null || timeout<=0)
			return "default";
		return String.format("timeout@@%s", timeout);
	}
}
