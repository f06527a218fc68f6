package com.fenreto.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonHelper {
	private static final Gson gson = new Gson();

	/**
	 * The object as JSON; fields that were never set (null) are left out.
	 */
	public static String toString(Object object) {
		// Gson also returns null for a null or empty string, so callers must check for null either
		// way.
		return gson.toJson(object);
	}

	/**
	 * The object read from JSON, or null when the text is not JSON of that shape.
	 */
	public static <T> T getObject(String json, Class<T> type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
