/*
 * Fetches the URL given as the first argument, or a fixed default, using the shared default
 * client, and prints the body as text.
 */
package com.fenreto.net.http;

import com.fenreto.text.TextUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;

public class _DemoUser {
	public static void main(String[] args) {
		try{
			HttpClient client = HttpUtils.getInstance().getClient(null);
			HttpGet get = new HttpGet(args.length > 0 ? args[0] : "http://203.0.113.10:9180/");
			CloseableHttpResponse response = (CloseableHttpResponse)client.execute(get);
			
			System.out.println(TextUtils.getStringByStream(response.getEntity().getContent()));
			// Closing the response hands its connection back to the client's pool.
			response.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
