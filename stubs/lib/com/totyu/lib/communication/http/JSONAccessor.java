/*
 * Stand-in for the totyu library's JSONAccessor (outside code that no registry serves).
 * It does the real HTTP call with HttpURLConnection: the param object goes in the body as JSON
 * (Gson), the answer is turned into the asked class with Gson, and String.class gives its text.
 * Any failure (no network, an HTTP error, an unreadable answer) gives null.
 */
package com.totyu.lib.communication.http;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JSONAccessor {
	/**
	 * Both methods the callers use are POSTs: 1 where the values may stand in the query string with
	 * no param, 2 with a param object; the body is the param whenever there is one.
	 */
	public JSONAccessor(Context context, int method) {
	}

	public <T> T execute(String url, Object param, Class<T> cls) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (param != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(new Gson().toJson(param).getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			in.close();
			String answer = text.toString("UTF-8");
			if (cls == String.class) {
				return cls.cast(answer);
			}
			return new Gson().fromJson(answer, cls);
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
