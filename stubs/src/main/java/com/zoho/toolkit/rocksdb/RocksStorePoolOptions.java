// Stand-in for the maker's toolkit store pool: where the pool keeps its stores and how they are named.
package com.zoho.toolkit.rocksdb;

import java.nio.file.Path;

public class RocksStorePoolOptions {

	private final Path baseDirectory;
	private final String namePrefix;

	private RocksStorePoolOptions(Builder b) {
		this.baseDirectory = b.baseDirectory;
		this.namePrefix = b.namePrefix;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Path getBaseDirectory() {
		return baseDirectory;
	}

	public String getRocksStoreNamePrefix() {
		return namePrefix;
	}

	public static class Builder {
		private Path baseDirectory;
		private String namePrefix = "";

		public Builder baseDirectory(Path dir) {
			this.baseDirectory = dir;
			return this;
		}

		public Builder rocksStoreNamePrefix(String prefix) {
			this.namePrefix = prefix;
			return this;
		}

		public RocksStorePoolOptions build() {
			if (baseDirectory == null) {
				throw new IllegalArgumentException("Base directory is not set");
			}
			return new RocksStorePoolOptions(this);
		}
	}
}
