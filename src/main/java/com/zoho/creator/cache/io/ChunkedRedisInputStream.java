/*
 * Reads one Redis value in fixed-size slices. Each fetchNextChunk call opens a shard connection,
 * reads the byte range that starts at the current offset, and advances the offset by the bytes
 * actually returned. An empty result returns an empty array. The chunk size must be 1 to 262144
 * bytes.
 */
package com.zoho.creator.cache.io;

import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;

import java.io.IOException;
import java.util.logging.Logger;

public class ChunkedRedisInputStream extends NonHumongousBufferedInputStream {

	private static final Logger LOGGER = Logger.getLogger(ChunkedRedisInputStream.class.getName());
	private final String key;
	private final String categoryName;
	private final int chunkSize;
	/**
	 * Byte offset of the next read, advanced only by the real chunk length so a short final slice
	 * is not over-counted.
	 */
	private int currentPosInStream = 0;

	public ChunkedRedisInputStream(String categoryName, String key, int chunkSize) {
		this.key = key;
		this.categoryName = categoryName;
		this.chunkSize = chunkSize;

		// chunk size is capped at 256 KB
		if (chunkSize <= 0 || chunkSize > 262144) {
			throw new IllegalArgumentException(String.format("Chunk size must be between 1 and %d bytes.", 262144));
		}
	}

	@Override
	protected byte[] fetchNextChunk() throws IOException {

		try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(categoryName, key)) {
			LOGGER.info(String.format("Connected to Redis for key: %s in category: %s", key, categoryName));
			// The Redis end index is inclusive: offset 0 with chunkSize 4 reads bytes 0..3. The 1L
			// makes this sum long arithmetic.
			byte[] chunk = jedis.getRange(key.getBytes(), currentPosInStream, currentPosInStream + (chunkSize - 1L));
			LOGGER.info(String.format("Fetched chunk of size %d bytes from Redis for key: %s in category: %s", chunk != null ? chunk.length : 0, key, categoryName));
			if (chunk == null || chunk.length == 0) {
				// A missing key or an offset past the end both give an empty array, and the offset
				// is left unchanged.
				return new byte[0];
			}
			currentPosInStream += chunk.length;
			return chunk;
		} catch (Exception e) {
			throw new IOException("Error fetching data from Redis for key: " + key, e);
		}
	}

	@Override
	public void close() throws IOException {
		super.close();
	}
}
