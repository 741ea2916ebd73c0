/*
 * Supplies the access token for ZLABS calls. In a development setup it fetches the token over an
 * HTTP GET with a configured key, caching the token and its expiry as JVM system properties.
 * Otherwise it reads the auth key of the ZLABS system connection.
 */
package com.zoho.creator.mlengine.connection;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.live.util.LiveUtil;

import java.net.URI;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Objects;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class MLIntegrator {

	private static final String ML_TOKEN 				   = "ML_TOKEN";

	private static final String TOKEN_EXPIRY_TIME          = "TOKEN_EXPIRY_TIME";

	private static final String DEFAULT_TIME_ZONE		   = "Asia/Kolkata";

	public static String getZlabsAccessToken() throws Exception {
		String accessToken = LiveUtil.IS_DEVELOPMENT_SETUP ? MLIntegrator.getDevAccessToken() : MLIntegrator.getSuperAdminAccessToken();
		// Null means no connected ZLABS connection, or no dev token was ever cached.
		if(Objects.isNull(accessToken)) { throw new NullPointerException(); }
		return accessToken;
	}

	public static Boolean hasZlabsConnection() throws Exception {
		// Development setups report a connection without checking one.
		if(LiveUtil.IS_DEVELOPMENT_SETUP) { return true; }
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
		if(Objects.nonNull(zcConnection) && zcConnection.isConnected()) { return true; }
		return false;
	}

	public static String getISCSignature() throws Exception {
		return SecurityUtil.sign();
	}

	private static String getSuperAdminAccessToken() throws Exception {
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
		if(Objects.nonNull(zcConnection) && zcConnection.isConnected()) { return zcConnection.getAuthKey(); }
		return null;
	}

	/**
	 * Synchronized so only one thread at a time checks and rewrites the two cached properties.
	 */
	private static synchronized String getDevAccessToken() throws Exception {
		// Refresh when either property is missing or the current time, read as Asia/Kolkata, is
		// past the stored expiry in epoch millis.
		if(Objects.isNull(System.getProperty(ML_TOKEN)) || Objects.isNull(System.getProperty(TOKEN_EXPIRY_TIME)) ||
			LocalDateTime.now().atZone(ZoneId.of(DEFAULT_TIME_ZONE)).toInstant().toEpochMilli() >
			Long.valueOf(System.getProperty(TOKEN_EXPIRY_TIME))) {
			MLConnection<?> connection = buildConnectionForZCode();
			try (CloseableHttpResponse http = connection.execute()) {
			// On any other status the cached values stay as they are, so a stale or null token is
			// returned.
			if(http.getStatusLine().getStatusCode() == 200) {
				JSONObject response = new JSONObject(EntityUtils.toString(http.getEntity(), "UTF-16"));
				if(response.has("access_token")) {
					// expiryTime is parsed as an ISO local date-time in Asia/Kolkata, so both
					// sides of the expiry check use the same zone.
					System.setProperty(TOKEN_EXPIRY_TIME, String.valueOf(LocalDateTime
						.parse(response.getString("expiryTime")).atZone(ZoneId.of(DEFAULT_TIME_ZONE))
						.toInstant().toEpochMilli()));
					System.setProperty(ML_TOKEN, response.getString("access_token"));
				}
				else { throw new Exception( "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] ::: ABNORMAL RESPONSE FROM IAM ::: " + response); }
			}
			}
		}
		return System.getProperty(ML_TOKEN);
	}

	private static MLConnection<HttpGet> buildConnectionForZCode() throws Exception {
		// The URL and the Authorization value come from the properties ZLabs_ZCode_URL and
		// ZLabs_ZCode_key.
		MLConnection<HttpGet> connection = MLConnector.getGetMethod(new URI(PropertiesUtil.ZCProperties.get("ZLabs_".concat("ZCode_URL")))); // connection built for zcode
		connection.addHeader("Authorization", PropertiesUtil.ZCProperties.get("ZLabs_".concat("ZCode_key"))); // zcode authorisation key
		return connection;
	}
}
