/*
 * Streams a value stored in Redis as several chunks: a master key holds a comma-separated list of
 * chunk keys, and each call to fetchNextChunk reads the next chunk. The connection and key list
 * are loaded lazily on the first fetch. An empty array signals end of stream.
 */
package com.zoho.creator.cache.io;

import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;

import java.io.IOException;
import java.util.logging.Logger;

public class ChunkedMultiKeyRedisInputStream extends NonHumongousBufferedInputStream {

	private static final Logger LOGGER = Logger.getLogger(ChunkedMultiKeyRedisInputStream.class.getName());
	private final String categoryName;
	private final String key;
	private JJedis jJedis;
	private String[] chunkKeys;
	/**
	 * Index of the next chunk key; it is advanced before the read, so a failed chunk is not
	 * retried.
	 */
	private int currentChunkIndex = 0;

	public ChunkedMultiKeyRedisInputStream(String categoryName, String key) throws IOException {

		if (categoryName == null || categoryName.isEmpty()) {
			throw new IllegalArgumentException("Category name cannot be null or empty.");
		}
		if (key == null || key.isEmpty()) {
			throw new IllegalArgumentException("Key cannot be null or empty.");
		}
		this.categoryName = categoryName;
		this.key = key;
	}

	@Override
	protected byte[] fetchNextChunk() throws IOException {

		preOperationsIfNeeded();

		// This is reached at once when the master key had no chunk list.
		if (currentChunkIndex >= chunkKeys.length) {
			LOGGER.info("No more chunks to read, returning EOF.");
			return new byte[0];
		}

		try {

			String chunkKey = chunkKeys[currentChunkIndex++];

			byte[] chunkData = jJedis.get(chunkKey.getBytes());

			LOGGER.info(String.format("Fetched chunk %d with key '%s' of size %d bytes from Redis.",
					currentChunkIndex - 1, chunkKey, chunkData != null ? chunkData.length : 0));

			if (chunkData == null) {
				LOGGER.warning("Chunk missing for key: " + chunkKey);
				throw new IOException("Chunk data is null for key: " + chunkKey);
			}
			return chunkData;
		} catch (Exception e) {
			// The IOException for a null chunk above is caught here too and wrapped again with its
			// index.
			throw new IOException("Failed to fetch chunk at index " + (currentChunkIndex - 1), e);
		}
	}

	private void preOperationsIfNeeded() throws IOException {

		// A non-null chunkKeys, even an empty array, marks loading as done.
		if (chunkKeys != null) {
			return;
		}

		try {
			if (jJedis == null) {
				jJedis = RedisAccessApi.getInstance().connectToRedisShardCategory(categoryName, key);
			}

			byte[] chunkKeysBytes = jJedis.get(key.getBytes());
			if (chunkKeysBytes == null || chunkKeysBytes.length == 0) {
				LOGGER.warning("No chunk keys found for master key: " + key);
				chunkKeys = new String[0];
			} else {
				// For example, "a,b,c" gives three keys read in that order, decoded with the
				// platform default charset.
				chunkKeys = new String(chunkKeysBytes).split(",");
				LOGGER.info(String.format("Loaded %d chunk keys for master key '%s'.", chunkKeys.length, key));
			}
		} catch (Exception e) {
			throw new IOException("Failed to fetch chunk keys for master key: " + key, e);
		}
	}

	@Override
	public void close() throws IOException {
		if (jJedis != null) {
			try {
				jJedis.close();
			} catch (Exception e) {
				// The error is logged and swallowed so super.close still runs.
				LOGGER.severe("Error closing Redis connection: " + e.getMessage());
			}
		}
		super.close();
	}
}
