/*
 * Supplies request authorization for MLConnection: an ISC signature from SecurityUtil.sign, and
 * for dev setups an access token. The token and its expiry are cached JVM-wide in system
 * properties and refreshed by a GET over an MLConnection.
 */
package com.zoho.creator.mlengine.connection;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.net.URI;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Objects;

import org.apache.http.HttpHeaders;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
	Provides the access token and ISC signature used to authorize ML requests.
*/
public final class MLIntegrator {

	/**
	 * System property keys, so the cached token is shared by every caller in the JVM.
	 */
	private static final String ML_TOKEN = "ML_TOKEN";
	private static final String TOKEN_EXPIRY_TIME = "TOKEN_EXPIRY_TIME";

	private static final String DEFAULT_TIME_ZONE = "Asia/Kolkata";


	public static String getZlabsAccessToken() throws Exception {
		return getDevAccessToken();
	}

	public static Boolean hasZlabsConnection() throws Exception {
		return true;
	}

	public static String getISCSignature() throws Exception {
		return SecurityUtil.sign();
	}

	/**
	 * Synchronized so concurrent callers cannot refresh at the same time. It refreshes when the
	 * token or expiry is missing, or when the current instant in milliseconds is past the stored
	 * expiry; a non-numeric expiry throws NumberFormatException.
	 */
	private synchronized static String getDevAccessToken() throws Exception {
		if (Objects.isNull(System.getProperty(ML_TOKEN)) || Objects.isNull(System.getProperty(TOKEN_EXPIRY_TIME)) ||
				LocalDateTime.now(ZoneId.of(DEFAULT_TIME_ZONE)).atZone(ZoneId.of(DEFAULT_TIME_ZONE)).toInstant().toEpochMilli() >
						Long.valueOf(System.getProperty(TOKEN_EXPIRY_TIME))) {

			MLConnection<?> connection = buildConnectionForZCode();

			try (CloseableHttpResponse httpResponse = connection.execute()) {

			// On any status other than 200 the cache is left as it was, and the old token,
			// possibly null, is returned.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				JSONObject response = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-16"));

				if (response.has("access_token")) {
					// expiryTime is parsed as an ISO local date-time in DEFAULT_TIME_ZONE and
					// stored as epoch milliseconds, before the token itself.
					System.setProperty(TOKEN_EXPIRY_TIME,
							String.valueOf(LocalDateTime.parse(response.getString("expiryTime")).atZone(ZoneId.of(DEFAULT_TIME_ZONE)).toInstant().toEpochMilli()));
					System.setProperty(ML_TOKEN, response.getString("access_token"));
				} else {
					throw new Exception("[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] ::: ABNORMAL RESPONSE FROM IAM ::: " + response);
				}
			}
			}
		}

		return System.getProperty(ML_TOKEN);
	}


	//FOR LOCAL DEV TESTING
	private static MLConnection<HttpGet> buildConnectionForZCode() throws Exception {
		// URL and Authorization value come from the properties named "ZLabs_ZCode_URL" and
		// "ZLabs_ZCode_key".
		MLConnection<HttpGet> connection = MLConnector.getGetMethod(new URI(PropertiesUtil.ZCProperties.get("ZLabs_".concat("ZCode_URL"))));
		connection.addHeader(HttpHeaders.AUTHORIZATION, PropertiesUtil.ZCProperties.get("ZLabs_".concat("ZCode_key")));
		return connection;
	}

}
