/*
 * Reads a stream to its end into memory and returns it as a UTF-8 string.
 */
package com.fenreto.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextUtils {
	/**
	 * Reads the whole stream as a UTF-8 string.
	 */
	public static String getStringByStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		// Decoding only after the loop keeps a multi-byte character that straddles two 4096-byte
		// reads intact; an empty stream gives an empty string.
		return new String(out.toByteArray(), "UTF-8");
	}
}
