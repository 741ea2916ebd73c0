package com.zoho.creator.cache.invalidation;

import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceRequest;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * {@link CacheInvalidatorImpl} will route to the respective method based on the persistence request object
 */
public abstract class CacheInvalidatorImpl implements CacheInvalidator {

	private static final Logger LOGGER = Logger.getLogger(CacheInvalidatorImpl.class.getName());

	/**
	 * Will check for the instance of the persistence request and will call the respective methods
	 * @param persistenceRequest
	 */
	@Override
	public final void handleCacheDrop(PersistenceRequest persistenceRequest) {
		// This method is final, so subclasses supply only the three typed overloads. A null
		// request, or a request of any other type, matches no branch and is ignored.
		try {
			// Handling Cache Drop for the Corresponding Type of the Request Object
			if (persistenceRequest instanceof CreatePersistenceRequest) {

				// The cast selects the typed overload. Without it the call would resolve back to
				// this method and recurse.
				handleCacheDrop((CreatePersistenceRequest) persistenceRequest);
			} else if (persistenceRequest instanceof ModifyPersistenceRequest) {

				handleCacheDrop((ModifyPersistenceRequest) persistenceRequest);
			} else if (persistenceRequest instanceof DeletePersistenceRequest) {

				handleCacheDrop((DeletePersistenceRequest) persistenceRequest);
			}
		} catch (Exception e) {
			// Checked failures from the overloads are logged, then wrapped in an unchecked
			// exception so the interface method needs no throws clause. The caller still sees the
			// failure.
			LOGGER.log(Level.SEVERE, "Error while handling cache drop for persistence request: " + persistenceRequest, e);
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Handles Cache Invalidation for Create Request 
	 * @param createPersistenceRequest
	 * @throws Exception
	 */
	protected abstract void handleCacheDrop(CreatePersistenceRequest createPersistenceRequest) throws Exception;

	/**
	 * Handles Cache Invalidation for Modify Request
	 * @param modifyPersistenceRequest
	 * @throws Exception
	 */
	protected abstract void handleCacheDrop(ModifyPersistenceRequest modifyPersistenceRequest) throws Exception;

	/**
	 * Handles Cache Invalidation for Delete Request
	 * @param deletePersistenceRequest
	 * @throws Exception
	 */
	protected abstract void handleCacheDrop(DeletePersistenceRequest deletePersistenceRequest) throws Exception;

}
