/*
 * Abstract source of account, user and scope metadata, with one process-wide instance created when
 * the class initializes. The concrete class is loaded by name through reflection, so it must be on
 * the classpath and have an accessible no-argument constructor.
 */
package com.zoho.creator.metaprovider;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MetaDataProvider {
	
	private static final Logger LOGGER = Logger.getLogger(MetaDataProvider.class.getName());
	
	private static MetaDataProvider instance;
	
	static {
		try {
			instance = (MetaDataProvider) Class.forName("com.zoho.creator.metaprovider.MetaDataProviderImpl").newInstance();
		} catch (Exception exe) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", exe);
			// Rethrowing makes class initialization fail, so later uses of MetaDataProvider fail
			// too, instead of getInstance returning null.
			throw new RuntimeException(exe);
		}
	}
	
	public static MetaDataProvider getInstance() {
		return instance;
	}
	
	public abstract Long getAccountId() ;
	
	public abstract String getUserName(Long userId) throws Exception;
	
	public abstract String getEmailId(Long userId) throws Exception;
	
	public abstract Long getZuid(Long userId) throws Exception;

	public abstract String[] getName(Long userId) throws Exception;

	public abstract Long getScopeId() throws Exception;

	public abstract Long getCreatorSpaceId() throws Exception;
	
	@Deprecated
	public abstract String getResolvedScopeId(String resourcePath) throws Exception;
}
