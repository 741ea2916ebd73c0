// Stand-in for the maker's toolkit store pool (no RocksDB library on the class path): named queues of byte
// records kept in memory, each record stamped with the time it was stored. The base directory is created.
package com.zoho.toolkit.rocksdb;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

public class RocksStorePool implements AutoCloseable {

	/** One stored record. */
	public static final class Record {
		public final long storedAt;
		public final byte[] value;

		Record(long storedAt, byte[] value) {
			this.storedAt = storedAt;
			this.value = value;
		}
	}

	private final RocksStorePoolOptions options;
	private final Map<String, ConcurrentLinkedDeque<Record>> stores = new ConcurrentHashMap<>();
	private volatile boolean closed;

	private RocksStorePool(RocksStorePoolOptions options) throws IOException {
		this.options = options;
		Files.createDirectories(options.getBaseDirectory());
	}

	public static RocksStorePool newInstance(RocksStorePoolOptions options) {
		try {
			return new RocksStorePool(options);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot create store directory " + options.getBaseDirectory(), e);
		}
	}

	private String key(String name) {
		return options.getRocksStoreNamePrefix() + name;
	}

	private void open() {
		if (closed) {
			throw new IllegalStateException("Store pool is closed");
		}
	}

	public void createStore(String name) {
		open();
		stores.putIfAbsent(key(name), new ConcurrentLinkedDeque<>());
	}

	public boolean hasStore(String name) {
		return stores.containsKey(key(name));
	}

	public void dropStore(String name) {
		stores.remove(key(name));
	}

	public void append(String name, byte[] value) {
		open();
		ConcurrentLinkedDeque<Record> q = stores.get(key(name));
		if (q == null) {
			throw new IllegalArgumentException("No store " + name);
		}
		q.addLast(new Record(System.currentTimeMillis(), value));
	}

	/** Takes the oldest record, or null when the store is empty. */
	public byte[] poll(String name) {
		open();
		ConcurrentLinkedDeque<Record> q = stores.get(key(name));
		if (q == null) {
			throw new IllegalArgumentException("No store " + name);
		}
		Record r = q.pollFirst();
		return r == null ? null : r.value;
	}

	/** Removes records stored before the given time; returns how many. */
	public int evictOlderThan(String name, long time) {
		ConcurrentLinkedDeque<Record> q = stores.get(key(name));
		int n = 0;
		if (q != null) {
			Record r;
			while ((r = q.peekFirst()) != null && r.storedAt < time && q.remove(r)) {
				n++;
			}
		}
		return n;
	}

	@Override
	public void close() {
		closed = true;
		stores.clear();
	}
}
