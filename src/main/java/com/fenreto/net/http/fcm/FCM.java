/*
 * Sends push messages as JSON POSTs, using HttpUtils' 1000 ms client and a static server key set
 * by setKey. The fcm.url system property can override the target URL. push returns the parsed
 * FCMPushResult, or the raw response text when JsonHelper gives null.
 */
package com.fenreto.net.http.fcm;

import com.fenreto.net.http.HttpUtils;
import com.fenreto.net.http.JsonHelper;
import com.fenreto.net.http.fcm.msg.FCMPushResult;
import com.fenreto.net.http.fcm.msg.Message;
import com.fenreto.text.TextUtils;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;

public class FCM {
	private static String api_key="";
	private static final String BASE_URL_SEND = "https://fcm.googleapis.com/fcm/send";
	private static CloseableHttpClient client;
	
	static {
		// A failure here is only printed and leaves client null, so push calls init again.
		try {
			init();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static synchronized void init() throws Exception {
		client = HttpUtils.getInstance().getClient(1000);
	}
	public static void setKey(String key) {
		FCM.api_key = key;
	}
	public static Object push(Message message) throws Exception{
		HttpPost post = new HttpPost( System.getProperty("fcm.url", BASE_URL_SEND) );
		post.addHeader("Content-Type", "application/json");
		post.addHeader("Authorization", "key="+api_key);
		String msg = JsonHelper.toString(message);
		post.setEntity(new StringEntity(msg, "UTF-8"));
		 
		if(client==null)
			init();
		CloseableHttpResponse rsp = null;
		FCMPushResult result = null;
		try {
			rsp = client.execute(post);
			String rs = TextUtils.getStringByStream(rsp.getEntity().getContent()); 
			result = JsonHelper.getObject(rs, FCMPushResult.class);
			// fall back to the raw response when it cannot be parsed
			return result!=null?result:rs;
		}finally {
			if(rsp!=null)
				rsp.close();
			// Sits in finally, so it runs even when execute or parsing throws.
			post.releaseConnection();
		}
	}
}
