/*
 * Sends one JSON object as a UTF-8 POST body and returns the whole reply parsed as a JSONObject. A
 * network error, an error status (getInputStream throws on it) or a reply that is not a JSON
 * object all reach the caller as exceptions.
 */
package com.alvemex.national500appsstore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON body to the catalogue server and parses its answer.
 */
public class JsonPostClient {

	public static JSONObject SendHttpPost(String url, JSONObject body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder answer = new StringBuilder();
			// Lines are joined without their line breaks; JSON text does not need them, because
			// strings cannot hold a raw newline.
			for (String line; (line = reader.readLine()) != null;) {
				answer.append(line);
			}
			reader.close();
			return new JSONObject(answer.toString());
		} finally {
			// Runs after success and failure alike, so the connection is always released.
			connection.disconnect();
		}
	}
}
