/*
 * Binds one segment and key to a cache back end chosen from the segment's configured granularity,
 * and gives subclasses get, put and invalidate on that pair. get passes _new as the supplier, so a
 * miss builds the value through the subclass and stores it.
 */
package com.zoho.creator.onpremise.cache;

import com.zoho.cache.cg.CacheConf;
import com.zoho.cache.cg.CacheConf.Granularity;

import java.util.function.Supplier;

public abstract class Cacheable<T extends CacheObject> {

	protected Cache<CacheObject> cache;

	protected final String segmentName;
	protected final String cacheKey;

	protected Cacheable(String segmentName, String cacheKey) {
		this.segmentName = segmentName;
		this.cacheKey = cacheKey;
		this.cache = GranularityTypes.get(segmentName);
	}

	public abstract T _new();

	public abstract void save(T data);

	public abstract void delete();

	public T get() {
		// The back end returns Object, so the result is cast to T here.
		return (T) cache._get(this::_new, segmentName, cacheKey);
	}

	protected void put(T co) {
		cache.put(segmentName, cacheKey, co);
	}

	protected void invalidate() {
		cache.invalidate(segmentName, cacheKey);
	}

	public enum GranularityTypes {
		CG(Granularity.coarsegrained, CGWrapper::getInstance),
		FG(Granularity.finegrained, FGWrapper::getInstance);

		private final Granularity granularity;
		private final Supplier<Cache<CacheObject>> supplier;

		GranularityTypes(Granularity granularity, Supplier<Cache<CacheObject>> supplier) {
			this.granularity = granularity;
			this.supplier = supplier;
		}

		/**
		 * Looks up the segment's granularity and returns the matching wrapper singleton. A
		 * granularity with no constant here raises IllegalArgumentException.
		 */
		public static Cache<CacheObject> get(String segmentName) {

			Granularity g = CacheConf.getConf(segmentName).getGranularity();

			for (GranularityTypes type : GranularityTypes.values()) {
				if (type.granularity == g) {
					return type.supplier.get();
				}
			}
			throw new IllegalArgumentException("Unsupported granularity:" + g + " for segment:" + segmentName);
		}
	}
}
