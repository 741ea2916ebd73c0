package com.zoho.creator.solution.util;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.logging.Logger;

public class SolutionsEnvUtil {
	private static final Logger LOGGER = Logger.getLogger(SolutionsEnvUtil.class.getName());

	/**
	 * Returns the service type matching the environment type of the given app.
	 * @param appId
	 * @return
	 */
	public static ServiceCreatorUtils.ServiceType getServiceTypeFromAppId(long appId) {
		EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(appId);
		// The environment type string is upper-cased before lookup, so the service type is matched
		// on its upper-case form.
		return ServiceCreatorUtils.ServiceType.fromValue(environmentType.getStringValue().toUpperCase());
	}
}
