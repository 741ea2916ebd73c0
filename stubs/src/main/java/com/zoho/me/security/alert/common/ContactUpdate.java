// Stand-in for the maker's security-alert contact update: posts the submitted form fields to the alert
// service named by Constants.getAppUrl() and passes its status and body back to the client.
package com.zoho.me.security.alert.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContactUpdate {

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet()) {
			for (String v : e.getValue()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(v, StandardCharsets.UTF_8));
			}
		}
		HttpURLConnection con = (HttpURLConnection) new URL(Constants.getAppUrl()).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = con.getResponseCode();
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				try (InputStream is = in) {
					is.transferTo(buf);
				}
			}
			response.setStatus(status);
			response.getOutputStream().write(buf.toByteArray());
		} finally {
			con.disconnect();
		}
	}
}
