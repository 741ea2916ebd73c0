/*
 * Copies the Redis settings held by the CreatorOPConfJson singleton into CONF_PROPS under five
 * redis-* keys, and revert deletes those same five keys. initialize ignores its map, so configure
 * and isConfigured depend entirely on the singleton's RedisConf.
 */
package com.zoho.creator.configuration.handler.redis;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.handler.Configurer;
import com.zoho.creator.configuration.info.RedisConf;
import com.zoho.servicelauncher.util.Util;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RedisConfigurer implements Configurer{

	private static final Logger LOGGER = Logger.getLogger(RedisConfigurer.class.getName());
	
	@Override
	public void configure() {
		// getRedisConf must return a non-null value here and in isConfigured, because methods are
		// called on it directly.
		RedisConf redisConf = CreatorOPConfJson.getInstance().getRedisConf();
		LOGGER.log(Level.INFO, "RedisConfigurer initialized with RedisConf{0}", redisConf);
		Util.updateKeyValuePair(OPConstants.CONF_PROPS,"redis-server",redisConf.getHostName());
		// Port and SSL flag are written as text, for example "6379" and "true".
		Util.updateKeyValuePair(OPConstants.CONF_PROPS,"redis-port",String.valueOf(redisConf.getPort()));
		Util.updateKeyValuePair(OPConstants.CONF_PROPS,"redis-ssl",String.valueOf(redisConf.isSSLEnabled()));
		// Writes the password as RedisConf stores it. It is marked encrypted when loaded from
		// JSON.
		Util.updateKeyValuePair(OPConstants.CONF_PROPS,"redis-password",redisConf.getPassword());
		Util.updateKeyValuePair(OPConstants.CONF_PROPS,"redis-username",redisConf.getUsername());
	}

	@Override
	public boolean isConfigured() {
		// Configured means the singleton's Redis host name is non-null and not blank. Port and
		// credentials are not examined.
		return CreatorOPConfJson.getInstance().getRedisConf().getHostName() != null && !CreatorOPConfJson.getInstance().getRedisConf().getHostName().isBlank();
	}

	@Override
	public void initialize(Map<String, Object> testMap) {
		
	}

	@Override
	public void revert() {
		Util.removeKey(OPConstants.CONF_PROPS, "redis-server");
		Util.removeKey(OPConstants.CONF_PROPS,"redis-port");
		Util.removeKey(OPConstants.CONF_PROPS,"redis-ssl");
		Util.removeKey(OPConstants.CONF_PROPS,"redis-password");
		Util.removeKey(OPConstants.CONF_PROPS, "redis-username");		
		LOGGER.log(Level.INFO, "Redis Details removed from configuration.properties");
	}
	
	
	
}
