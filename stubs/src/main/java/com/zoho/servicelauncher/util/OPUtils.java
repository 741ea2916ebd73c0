// Stand-in for the maker's on-premise helpers: database parameters and the Redis / key entries of the installation JSON.
package com.zoho.servicelauncher.util;

import java.io.IOException;

public final class OPUtils {

	private OPUtils() {
	}

	/** An entry of conf/database_params.conf. */
	public static String getPropFromDBParams(String key) {
		try {
			return Util.readPropertiesFile(OPConstants.DB_PARAMS_CONF).getProperty(key);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static void configureRedis(String host, int port, String userName, String encryptedPassword) {
		try {
			configureRedis(host, port, userName, encryptedPassword, false);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Stores the Redis settings in the installation JSON and points the Redis pools at it. */
	public static void configureRedis(String host, int port, String userName, String encryptedPassword, boolean ssl) {
		try {
			OPConfJson c = OPConfJson.getInstance();
			c.put("redisHost", host);
			c.put("redisPort", port);
			c.put("redisUserName", userName);
			c.put("redisPassword", encryptedPassword);
			c.put("redisSSL", ssl);
			Util.updateKeyValuePair(OPConstants.CONF_PROPS, "redis.host", host + ":" + port);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Stores the inter-service key in the installation JSON. */
	public static void updateISCPrivateKey(String key) {
		try {
			OPConfJson c = OPConfJson.getInstance();
			c.put("iscPrivateKey", key);
			c.save();
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}
}
