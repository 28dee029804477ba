/*
 * Runs one HTTP exchange on a background thread. Subclasses turn the request into a body and wrap
 * each outcome in an HttpResponse. Code 0 carries the full body, a non-200 status carries that
 * status and its reason, and -1 carries an I/O error's message. Because of this, doInBackground
 * never lets an IOException escape.
 */
package com.telvovex.plugin.api.http;

import android.content.Context;
import android.os.AsyncTask;

import com.telvovex.plugin.api.http.response.HttpResponse;
import com.telvovex.plugin.core.RequestEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 在后台把请求体发送到URL，响应交给主线程的 onPostExecute
 */
public abstract class BaseHttpTask extends AsyncTask<RequestEntity, Void, Object> {
	private final String url;
	private final boolean isGet;

	public BaseHttpTask(Context context, String url, boolean isGet) {
		this.url = url;
		this.isGet = isGet;
	}

	/**
	 * Called only for POST, with the first request, or null when none was passed. It must return a
	 * non-null string because the result is encoded straight to bytes.
	 */
	protected abstract String buildBody(RequestEntity request);

	protected abstract HttpResponse buildResponse(int code, String message);

	@Override
	protected Object doInBackground(RequestEntity... requests) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 seconds, so a silent server ends in the IOException branch with
			// code -1.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// GET sends no body. POST sends the built body as JSON encoded in UTF-8.
			if (!isGet) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(buildBody(requests.length > 0 ? requests[0] : null).getBytes(StandardCharsets.UTF_8));
				}
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return buildResponse(connection.getResponseCode(), connection.getResponseMessage());
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					reply.write(buffer, 0, n);
				}
				return buildResponse(0, reply.toString("UTF-8"));
			}
		} catch (IOException e) {
			return buildResponse(-1, e.getMessage());
		}
	}
}
