package com.zoho.creator.configuration;

import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.creator.configuration.exception.ExternalComponentInAccessibleException;
import com.zoho.creator.configuration.handler.filestorage.CreatorFileStorageConfigurer;
import com.zoho.creator.configuration.info.RedisConf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks that the external components the app server depends on (Redis, file storage) can be
 * reached before the server goes on; each check throws when its component is not accessible.
 */
public final class ExternalComponentsAccessVerifier {

	private static final int CONNECT_TIMEOUT_MILLIS = 5000;

	private ExternalComponentsAccessVerifier() {
	}

	/**
	 * Opens (and closes) a connection to the configured Redis host and port; nothing to check when
	 * the cache type is not Redis.
	 */
	public static void isAccessible(RedisConf redisConf) throws ExternalComponentInAccessibleException {
		if (!InstallationSettings.isRedisCacheTypeUsed()) {
			return;
		}
		if (redisConf == null) {
			throw new ExternalComponentInAccessibleException("Redis", "Redis configuration is not available");
		}
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(redisConf.getHostName(), redisConf.getPort()), CONNECT_TIMEOUT_MILLIS);
		} catch (IOException | IllegalArgumentException e) {
			throw new ExternalComponentInAccessibleException("Redis", "Redis is not accessible at " + redisConf.getHostName() + ":" + redisConf.getPort() + " : " + e.getMessage());
		}
	}

	/**
	 * Validates the configured file storage (its location and settings).
	 */
	public static void isAccessible(CreatorFileStorageConfigurer fileStorageConf) throws ExternalComponentInAccessibleException {
		if (fileStorageConf == null) {
			throw new ExternalComponentInAccessibleException("FileStorage", "File storage configuration is not available");
		}
		try {
			fileStorageConf.validateConf();
		} catch (ConfValidationException e) {
			throw new ExternalComponentInAccessibleException("FileStorage", "File storage is not accessible : " + e.getMessage());
		}
	}
}
