/*
 * Supplies cache pieces that hold nothing. Clients ignore writes and answer null, 0 or an empty
 * map. Wrappers answer null for their key, validity and value, and the initializer creates no
 * pools. Only NullCacheParameter keeps state, so every read through these caches misses.
 */
package com.zoho.creator.cache;

import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.cache.util.CacheInitializer;
import com.zoho.creator.cache.util.CacheParameter;
import com.zoho.creator.cache.util.CacheWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Cache factory whose cache clients store nothing and return empty values.
 */
public class OnPremiseCacheFactory extends AbstractCacheFactory {

	@Override
	public CacheClient getCacheClientInstance(String paramString) throws Exception {
		// Both overloads ignore their argument and return a new NullCache.
		return new NullCache();
	}

	@Override
	public CacheClient getCacheClientInstance(CacheParameter paramCacheParameter) throws Exception {
		return new NullCache();
	}

	@Override
	public CacheWrapper getCacheWrapperInstance(String cacheKey, Object validityObj, Object valueObj) throws Exception {
		// The constructor discards its arguments, so the getters return null even when non-null
		// values were passed in.
		return new NullCacheObject(cacheKey, validityObj, valueObj);
	}

	@Override
	public CacheInitializer getCacheInitializerInstance() throws Exception {
		return new CacheInitializer() {

			@Override
			public void createCachePools() throws Exception {
			}
		};
	}

	@Override
	public CacheParameter getCacheParameterInstance() {
		return new NullCacheParameter();
	}

	public class NullCacheObject implements CacheWrapper {
		public NullCacheObject(String cacheKey, Object validityObj, Object valueObj) {

		}

		@Override
		public String getCacheKey() {
			return null;
		}

		@Override
		public Object getValidityObject() {
			return null;
		}

		@Override
		public Object getValueObject() {
			return null;
		}

	}

	public class NullCache implements CacheClient {

		@Override
		public void set(String keyStr, Object valueObj) throws Exception {
		}

		@Override
		public Object get(String keyStr) throws Exception {
			return null;
		}

		@Override
		public Long delete(String keyStr) throws Exception {
			return null;
		}

		@Override
		public void setLong(String keyStr, Long valueObj) throws Exception {
		}

		@Override
		public long getLong(String keyStr) throws Exception {
			// A stored value and a missing key both read as 0.
			return 0;
		}

		@Override
		public void setMulti(HashMap<String, Long> keysValuesMap) throws Exception {

		}

		@Override
		public HashMap<String, Long> getMulti(Set<String> elementsSet) throws Exception {
			// A new empty map is returned on each call, so callers may modify it.
			return new HashMap<String, Long>();
		}

	}

	public class NullCacheParameter implements CacheParameter {
		/**
		 * Per-instance map in which adding a name again replaces its earlier value; getParameters
		 * returns this same map rather than a copy.
		 */
		private Map<String, Object> parameters = new HashMap<String, Object>();

		@Override
		public void add(String parameterName, Object parameterValue) {
			parameters.put(parameterName, parameterValue);
		}

		@Override
		public Map<String, Object> getParameters() {
			return parameters;
		}

	}
}
