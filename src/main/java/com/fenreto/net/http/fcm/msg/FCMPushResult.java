/*
 * Holds FCM's reply to a send, with field names equal to the reply's JSON keys so Gson reads and
 * writes them unchanged. Only getters are given. The counts are primitives, so a key missing from
 * the reply reads as 0 and still prints.
 */
package com.fenreto.net.http.fcm.msg;

import java.util.List;

import com.fenreto.net.http.JsonHelper;

/**
 * FCM's reply to a send request.
 */
public class FCMPushResult {
	private long multicast_id;
	private int success;
	private int failure;
	private int canonical_ids;
	private List<Result> results;

	public static class Result {
		private String message_id;
		private String registration_id;
		private String error;

		public String getMessage_id() {
			return message_id;
		}
		public String getRegistration_id() {
			return registration_id;
		}
		public String getError() {
			return error;
		}
	}

	public long getMulticast_id() {
		return multicast_id;
	}
	public int getSuccess() {
		return success;
	}
	public int getFailure() {
		return failure;
	}
	public int getCanonical_ids() {
		return canonical_ids;
	}
	public List<Result> getResults() {
		return results;
	}
	@Override
	public String toString() {
		// Prints the reply as compact JSON. Null fields, such as a result's absent error or
		// registration_id, are left out.
		return JsonHelper.toString(this);
	}
}
