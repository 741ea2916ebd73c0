package com.zoho.creator.zlquery.helper;

import com.zoho.commons.logquery.LQProject;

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

	public abstract LQProject getProject() throws Exception;
}
