/*
 * Supplies one shared provider of account, user, scope and public-DB read-persistence lookups,
 * whose concrete implementation is instantiated reflectively when the class initializes. Callers
 * fetch it with getInstance and invoke the abstract lookups on it.
 */
package com.zoho.creator.metaprovider;

import com.adventnet.persistence.ReadOnlyPersistence;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MetaDataProvider {

	private static final Logger LOGGER = Logger.getLogger(MetaDataProvider.class.getName());

	/**
	 * Written only by the static block, so getInstance returns whatever that block created.
	 */
	private static MetaDataProvider instance = null;

	// The implementation is loaded reflectively so this class does not depend on it at compile time
	static {
		try {
			instance = (MetaDataProvider) Class.forName("com.zoho.creator.metaprovider.MetaDataProviderImpl")
					.newInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			// Rethrowing fails class initialization, so a load failure surfaces on first use of
			// the class instead of leaving instance null.
			throw new RuntimeException(e);
		}
	}

	public static MetaDataProvider getInstance() {
		return instance;
	}

	public abstract Long getAccountId() throws Exception;

	public abstract Long getPublicDBAccountId() throws Exception;

	public abstract String getUserName(Long providedUserId) throws Exception;

	public abstract String getEmailId(Long providedUserId) throws Exception;

	public abstract String[] getName(Long providedUserId) throws Exception;

	public abstract Long getScopeId() throws Exception;

	public abstract ReadOnlyPersistence getPublicDBReadPersistence() throws Exception;

	@Deprecated
	public abstract String getResolvedScopeId(String scopeId) throws Exception;

}
