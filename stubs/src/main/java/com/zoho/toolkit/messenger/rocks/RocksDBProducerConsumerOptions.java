// Stand-in for the maker's toolkit messenger: the store pool that holds the queues.
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.rocksdb.RocksStorePool;

public class RocksDBProducerConsumerOptions {

	private final RocksStorePool pool;

	private RocksDBProducerConsumerOptions(RocksStorePool pool) {
		this.pool = pool;
	}

	public static Builder builder() {
		return new Builder();
	}

	public RocksStorePool getRocksStorePool() {
		return pool;
	}

	public static class Builder {
		private RocksStorePool pool;

		public Builder setRocksStorePool(RocksStorePool pool) {
			this.pool = pool;
			return this;
		}

		public RocksDBProducerConsumerOptions build() {
			if (pool == null) {
				throw new IllegalArgumentException("No store pool given");
			}
			return new RocksDBProducerConsumerOptions(pool);
		}
	}
}
