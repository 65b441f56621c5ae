/*
 * Sends HTTP GET requests whose query is built from WebData name and value pairs. It returns the
 * response body as a UTF-8 string, and any status other than 200 becomes an IOException.
 */
package com.sytera.webaccess;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WebAccess {

	// a GET of link with the data as its query; a failed request throws
	public static String sendRequest(WebData[] data, String link) throws IOException {
		StringBuilder query = new StringBuilder();
		for (WebData d : data) {
			// Each name and value is URL-encoded as UTF-8. For example, a value "a b" becomes a+b.
			// A null name or value makes URLEncoder throw.
			query.append(query.length() == 0 ? "" : "&")
					.append(URLEncoder.encode(d.name, "UTF-8")).append('=')
					.append(URLEncoder.encode(d.value, "UTF-8"));
		}
		if (query.length() > 0) {
			// A link that already has a query gets the pairs after &. An empty data array leaves
			// the link unchanged.
			link += (link.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + link);
			}
			InputStream in = connection.getInputStream();
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			// Disconnects on success and on any failure, including the non-200 exception.
			connection.disconnect();
		}
	}

}
