/*
 * Abstract source of scope ids, with one shared instance created reflectively from a fixed
 * implementation class name when this class loads.
 */
package com.zoho.creator.cda.provider;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ScopeProvider {
	
	private static final Logger LOGGER = Logger.getLogger(ScopeProvider.class.getName());
	private static ScopeProvider instance;
	
	static {
		try {

			instance = (ScopeProvider) Class.forName("com.zoho.creator.cpa.provider.ScopeProviderImpl").newInstance();

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			// Rethrowing makes class initialization fail, so ScopeProvider cannot be used at all,
			// rather than getInstance returning null.
			throw new RuntimeException(e);
		}
	}
	
	public static ScopeProvider getInstance() {
		return instance;
	}
	
	public abstract Long getScopeId() throws Exception;
	
	public abstract String getResolvedScopeId(String scopeId) throws Exception;
}
