/*
 * Names the cache types and cache storage backends. CacheType supplies the string used as the
 * Cassandra table name. CacheStorage pairs a storage name with a numeric usage mode. Its lookups
 * scan values() and throw java.lang.IllegalArgumentException for unknown input; name matching is
 * exact and case-sensitive. A null name also throws, because equals is called on the constant's
 * own name.
 */
package com.zoho.creator.cpaimpl.util.externalcache;

public class ExternalCacheEnums
{
	public enum CacheType
	{
		/**
		 * The type name doubles as the Cassandra table name, so changing it points reads and
		 * writes at another table.
		 */
		IDENTIFIER_SET("identifier_set_cache");

		private final String typeName;

		private CacheType(String typeName)
		{
			this.typeName = typeName;
		}

		public String getTypeName()
		{
			return typeName;
		}

		@Override
		public String toString()
		{
			return typeName;
		}
	}

	public enum CacheStorage
	{
		STRATUS("stratus", 101),

		CASSANDRA("cassandra", 102);

		private final String storageName;
		private final int usageMode;

		private CacheStorage(String storageName, int usageMode)
		{
			this.storageName = storageName;
			this.usageMode = usageMode;
		}

		public String getStorageName()
		{
			return storageName;
		}

		public static CacheStorage fromStorageName(String storageName)
		{
			for (CacheStorage cacheStorage : CacheStorage.values())
			{
				if (cacheStorage.storageName.equals(storageName))
				{
					return cacheStorage;
				}
			}
			throw new IllegalArgumentException("Invalid storageName: " + storageName);
		}

		/**
		 * Maps a stored numeric mode back to its backend: 101 gives STRATUS and 102 gives
		 * CASSANDRA.
		 */
		public static CacheStorage fromUsageMode(int usageMode)
		{
			for (CacheStorage cacheStorage : CacheStorage.values())
			{
				if (usageMode == cacheStorage.usageMode)
				{
					return cacheStorage;
				}
			}
			throw new IllegalArgumentException("Invalid usageMode: " + usageMode);
		}

		@Override
		public String toString()
		{
			return "{" + this.storageName + " : " + this.usageMode + " }";
		}
	}
}
