package com.zoho.creator.zlquery.helper;

import com.zoho.commons.logquery.LQProject;

import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZLQueryMetaHelper {

	private static final Logger LOGGER = Logger.getLogger(ZLQueryMetaHelper.class.getName());

	private static ZLQueryMetaHelper instance = null;

	static {
		try {
			Class<?> instanceHelper = Class.forName(
					"com.zoho.creator.cframework.zlquery.provider.ZLQueryMetaHelperImpl"
			);
			instance = (ZLQueryMetaHelper) instanceHelper.newInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Never null once the class has initialised.
	 */
	public static ZLQueryMetaHelper getInstance() {
		return instance;
	}

	public abstract Long getScopeId() throws Exception;

	/**
	 * The log query project of the current context; the same as getLqProject().
	 */
	public LQProject getProject() throws Exception {
		return getLqProject();
	}

	/**
	 * Type code of the given space (1 is the space type whose queries are logged).
	 */
	public abstract int getSpaceType(Long spaceId) throws Exception;

	public abstract boolean isLqLoggingAllowed() throws Exception;

	public abstract LQProject getLqProject() throws Exception;

	public abstract Long getAccountId() throws Exception;

	public abstract String getPublicUserRegistryName() throws Exception;

	/**
	 * Id of the transaction being logged, or null outside one.
	 */
	public abstract UUID getTransactionId() throws Exception;
}
