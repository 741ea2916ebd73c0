package com.zoho.creator.cache.util;

import com.zoho.creator.config.util.PropertiesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for the cache backend. The concrete class is chosen at runtime from the "cacheFactory"
 * property, so every cache client, wrapper, initializer and parameter object comes from that one
 * configured factory.
 */
public abstract class AbstractCacheFactory {
	private static final Logger LOGGER = Logger.getLogger(AbstractCacheFactory.class.getName());
	
	/**
	 * CACHE FACTORY OBJECT
	 */
	private static AbstractCacheFactory cacheFactory;

	static {
		// Loaded once when the class initializes. If the class cannot be found, cast or
		// instantiated, the error is logged and getInstance throws from then on.
		String cacheFactoryClassName = PropertiesUtil.ZCProperties.get("cacheFactory");
		try {
			cacheFactory = ((AbstractCacheFactory) Class.forName(cacheFactoryClassName).newInstance());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " Unable to Load " + cacheFactoryClassName, e);
		}
	}

	/**
	 * GET THE CACHE FACTORY INSTANCE
	 * @return
	 * @throws Exception
	 */
	public static AbstractCacheFactory getInstance() throws Exception {
		if (cacheFactory == null) {
			throw new IllegalStateException("Cache factory could not be loaded from the cacheFactory property");
		}
		return cacheFactory;
	}

	/**
	 * GET THE CACHE CLIENT INSTANCE
	 * @param clientName
	 * @return
	 * @throws Exception
	 */
	public abstract CacheClient getCacheClientInstance(String clientName) throws Exception;

	/**
	 * GET THE CACHE CLIENT INSTANCE FOR GIVEN CACHE PARAMETERS
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	public abstract CacheClient getCacheClientInstance(CacheParameter parameters) throws Exception;

	/**
	 * GET THE CACHE WRAPPER INSTANCE FOR GIVEN CACHE KEY, VALIDATION OBJECT AND ACTUAL OBJECT
	 * @param cacheKey
	 * @param validationObject
	 * @param cacheValue
	 * @return
	 * @throws Exception
	 */
	public abstract CacheWrapper getCacheWrapperInstance(String cacheKey, Object validationObject,
			Object cacheValue) throws Exception;

	/**
	 * GET THE CACHE INITIALIZER INSTANCE
	 * @return
	 * @throws Exception
	 */
	public abstract CacheInitializer getCacheInitializerInstance() throws Exception;
	
	/**
	 * GET THE CACHE PARAMETER INSTANCE
	 * @return
	 */
	public abstract CacheParameter getCacheParameterInstance();
}
