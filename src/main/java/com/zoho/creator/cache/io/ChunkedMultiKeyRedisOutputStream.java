/*
 * Writes buffered data to Redis as separate chunk keys and publishes a master key that lists them.
 * The superclass hands batches of byte arrays to writeBufferedData, which names each chunk and
 * stores it with the stream's TTL. The close callback then sets the master key to the comma-joined
 * chunk names. Because of this, chunks are always written before the master key appears. If
 * writing fails, the fallback handler deletes every chunk name recorded so far and rethrows.
 * chunkNames, firstChunkWrittenTime and ttl are shared state across these three paths.
 */
package com.zoho.creator.cache.io;

import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChunkedMultiKeyRedisOutputStream extends NonHumongousBufferedOutputStream {

	private static final Logger LOGGER = Logger.getLogger(ChunkedMultiKeyRedisOutputStream.class.getName());
	private final String key; // master key
	/**
	 * Names of every chunk in write order. They are read by the close callback to build the master
	 * value and by the fallback handler for cleanup.
	 */
	private final List<String> chunkNames = new ArrayList<>(5);
	private final String categoryName;
	/**
	 * Random per stream instance, so two writers using the same master key produce different chunk
	 * names.
	 */
	private final UUID uuid = UUID.randomUUID();
	/**
	 * Seconds to expiry, or -1 for no expiry; validateInput rejects 0 and values below -1.
	 */
	private int ttl = -1;
	private long firstChunkWrittenTime = 0; // time when the first chunk was written
	private int totalBytesWritten = 0; // total bytes written so far

	public ChunkedMultiKeyRedisOutputStream(String key, String categoryName, int ttl) {
		validateInput(key, categoryName, ttl);
		this.key = key;
		this.categoryName = categoryName;
		this.ttl = ttl;
		setCallAndFallbackHandler();
	}

	/**
	 * Passes the buffer limits to the superclass; the other constructor uses the superclass
	 * defaults.
	 */
	public ChunkedMultiKeyRedisOutputStream(String key, String categoryName, int maxArrayCount, int maxChunkSizeInBytes,
			int ttl) {
		super(maxArrayCount, maxChunkSizeInBytes);
		validateInput(key, categoryName, ttl);
		this.key = key;
		this.categoryName = categoryName;
		this.ttl = ttl;
		setCallAndFallbackHandler();
	}

	private void validateInput(String key, String categoryName, int ttl) {

		// Commas are rejected because chunk names start with the key and the master value joins
		// them with commas, so a comma would split one name into two.
		if (key == null || key.isEmpty() || key.contains(",")) {
			throw new IllegalArgumentException("Key cannot be null, empty, or contain commas.");
		}

		if (categoryName == null || categoryName.isEmpty()) {
			throw new IllegalArgumentException("Category name cannot be null or empty.");
		}

		if (ttl == 0 || ttl < -1) {
			throw new IllegalArgumentException("TTL must be greater than 0, or -1 for no expiration.");
		}
	}

	@Override
	protected void writeBufferedData(byte[][] data, int[] lengths, int count) throws IOException {
		try (JJedis jJedis = RedisAccessApi.getInstance().connectToRedisShardCategory(categoryName, key)) {
			for (int i = 0; i < count; i++) {

				byte[] chunk = data[i];

				// The name is recorded in chunkNames before the set call, so a chunk whose write
				// fails is still included in cleanup.
				String chunkName = getNextChunkName();

				int length = lengths[i];

				totalBytesWritten += length;

				LOGGER.log(Level.SEVERE, "Writing chunk of size {0} to Redis for key: {1}(total written: {2})",
						new Object[] { lengths[i], chunkName, totalBytesWritten });

				if (firstChunkWrittenTime == 0) {
					firstChunkWrittenTime = System.currentTimeMillis();
				}

				// Each chunk gets the full ttl; the master key's shorter TTL is computed later
				// from firstChunkWrittenTime.
				if (ttl > 0) {
					jJedis.set(chunkName.getBytes(), chunk, ttl);
				} else {
					jJedis.set(chunkName.getBytes(), chunk);
				}
			}
		} catch (Exception e) {
			LOGGER.severe("Error writing data to Redis for chunks: " + chunkNames + ", error: " + e.getMessage());
			throw new IOException("Error writing data to Redis for chunks: " + chunkNames, e);
		}
	}

	private void setCallAndFallbackHandler() {

		setCloseCallback(() -> {
			String masterValue = String.join(",", chunkNames);

			try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(categoryName, key)) {

				if (ttl > 0) {
					long currentTimeMillis = System.currentTimeMillis();
					// Example: ttl 60 s, first chunk at T, close at T+20 s. The expiry is T+60000
					// ms, so the adjusted value is 60000 - 20000 - 5000 = 35000 ms, giving 35 s.
					// The master key therefore expires about 5 s before the earliest chunk.
					long expiryMillis = firstChunkWrittenTime + (ttl * 1000L);
					long adjustedTtlMillis = expiryMillis - currentTimeMillis - /* 5 seconds buffer */5000;

					// If the computed time has already passed, the value is negative and the
					// 1-second floor applies.
					long adjustedTtlSeconds = Math.max(adjustedTtlMillis / 1000, 1); // minimum of 1s

					jedis.set(key, masterValue, adjustedTtlSeconds);
					LOGGER.log(Level.SEVERE, "Setting master key: {0} with TTL: {1} seconds",
							new Object[] { key, adjustedTtlSeconds });
				} else {
					jedis.set(key, masterValue);
					LOGGER.log(Level.SEVERE, "Setting master key: {0} without TTL", key);
				}
			}
		});

		setFallbackHandler(e -> {
			// Clean up all chunks in case the write failed
			try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(categoryName, key)) {
				for (String chunkName : chunkNames) {
					jedis.remove(new String[] { chunkName });
					LOGGER.log(Level.SEVERE, "Cleaning up chunk key: {0} after write failure", chunkName);
				}
			} catch (Exception cleanupEx) {
				LOGGER.severe("Failed to clean up chunk keys after write failure: " + cleanupEx.getMessage());
				// The original write failure is the one thrown; a cleanup failure is only attached
				// to it as suppressed.
				e.addSuppressed(cleanupEx);
			}
			throw e;
		});
	}

	private String getNextChunkName() {
		// The suffix is 1-based: the first chunk is key_<uuid>_chunk_1.
		String chunkName = key + "_" + uuid + "_chunk_" + (chunkNames.size() + 1);
		chunkNames.add(chunkName);
		return chunkName;
	}
}
