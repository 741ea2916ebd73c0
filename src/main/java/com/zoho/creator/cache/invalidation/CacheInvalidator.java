package com.zoho.creator.cache.invalidation;

import com.adventnet.persistence.interceptor.PersistenceRequest;

/**
 * Interface for Invalidating Cache Entries based on the Persistence Request Objects
 */
public interface CacheInvalidator {
	
	/**
	 * Responsible for Invalidating the Potential Cache Entires which could have been possibly affected by this
	 * CRUD operation on a particular Persistence Object
	 * @param persistenceRequest
	 */
	void handleCacheDrop(PersistenceRequest persistenceRequest);

}
