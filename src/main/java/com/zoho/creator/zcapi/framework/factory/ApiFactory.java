package com.zoho.creator.zcapi.framework.factory;

import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;

/**
 * Builds the API for a factory-specific type constant (each factory has its own enum of types).
 * Returns null for a type the factory does not know.
 */
public interface ApiFactory {

	public API getApiInstance(Object apiType, ApiContext apiContext) throws Exception;
}
