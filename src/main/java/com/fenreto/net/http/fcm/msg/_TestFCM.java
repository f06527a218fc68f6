/*
 * Builds a titled notification for two registration ids, sets the server key, pushes it once and
 * prints the result.
 */
package com.fenreto.net.http.fcm.msg;

import com.fenreto.net.http.fcm.FCM;

public class _TestFCM {
	public static void main(String[] args) {
		Message m = MessageBuilder.newInstance()
				.addRegistration_id("YOUR_REGISTRATION_TOKEN_1")
				.addRegistration_id("YOUR_REGISTRATION_TOKEN_2")
				.title("Sample Test")
				.body("Có nhận được không Lan ơi")
				.build();
		FCM.setKey("YOUR_SERVER_KEY");
		try {
			System.out.println(FCM.push(m));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
