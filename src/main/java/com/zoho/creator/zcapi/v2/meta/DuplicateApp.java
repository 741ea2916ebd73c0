/*
 * Creates a copy of an existing application under a new display name within the given scope and
 * returns the new app's link name. validate checks the required keys, the account's app limit, the
 * new name's uniqueness and format, optional environment support, and rejects DevZone scopes. The
 * fields carry values from validate into execute, and the link name produced by execute into
 * getResponse.
 */
package com.zoho.creator.zcapi.v2.meta;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;
import com.zoho.creator.zcapi.util.ApiConstants;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

class DuplicateApp extends CreatorAPI {

	private String productionAppLinkName;
	private String environment;
	/**
	 * Stays null until execute returns the duplicate's link name.
	 */
	private String duplicateAppLinkName;
	private String duplicateAppDisplayName;
	private String scopeId;
	
	DuplicateApp(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		Set<Object> requiredKeySet = new HashSet<Object>();
		requiredKeySet.add("production_app_link_name");
		requiredKeySet.add("duplicate_app_display_name");
		requiredKeySet.add("scope_id");
		requiredKeySet.add("login_user_zuid");

		throwExceptionIfNull(requiredKeySet);

		// Checked before the name checks, so an account at its app limit gets APP_LIMIT_ERR
		// whatever name is sent.
		if (AccountProfile.isLimitReached(Limit.APPS)) {
			throw new APIV2Exception(ApiV2ErrorCodes.APP_LIMIT_ERR);
		}

		productionAppLinkName = (String) apiContext.get("production_app_link_name");
		// Optional: it is not in the required set, and a blank or absent value means the
		// production app is copied.
		environment = (String) apiContext.get("environment");
		duplicateAppDisplayName = (String) apiContext.get("duplicate_app_display_name");

		if (AppCreatorUtil.isAppAlreadyPresent(duplicateAppDisplayName)) {
			throw new APIV2Exception(ApiV2ErrorCodes.APP_WITH_SAME_NAME_ALREADY_EXISTS);
		}

		try {
			// Any validation exception, whatever its kind, becomes INVALID_APP_DISPLAY_NAME after
			// being logged with its cause.
			ApplicationUtil.validateAppName(duplicateAppDisplayName, false, Locale.ENGLISH);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Duplicate app name validation failed.", e);
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_APP_DISPLAY_NAME);
		}
		
		// Three checks in order: the sandbox feature, environments enabled for the production app,
		// then a recognised environment link name.
		if(StringUtils.isNotBlank(environment)){
			if (!FeatureStatusUtil.isNewSandboxEnabled()) {
				throw new APIV2Exception(ApiV2ErrorCodes.ENVIRONMENTS_NOT_SUPPORTED);
			}
			
			if (!EnvironmentUtil.isEnvironmentEnabledForApp(MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId())) {
				throw new APIV2Exception(ApiV2ErrorCodes.ENVIRONMENT_NOT_ENABLED);
			}
			
			if(!ApiConstants.ApiEnvironmentType.isValidEnvLinkName(environment)){
				throw new APIV2Exception(ApiV2ErrorCodes.INVALID_ENVIRONMENT_LINK_NAME);
			}
		}

		scopeId = (String) apiContext.get("scope_id");
		// scope_id must be numeric; Long.valueOf throws NumberFormatException otherwise, which is
		// not mapped to an API error code.
		if (DevZoneWorkspaceUtil.isDevZoneAccount(Long.valueOf(scopeId))) {
			throw new APIV2Exception(ApiV2ErrorCodes.OPERATION_NOT_SUPPORTED_FOR_DEVZONE);
		}
	}

	@Override
	protected void execute() throws Exception {
		// With environment set, the source is the environment app link name derived from the
		// production link name and environment; with it blank, productionAppLinkName is copied
		// directly.
		duplicateAppLinkName = DashboardApiUtil.duplicateAppCore(scopeId, (String) apiContext.get("login_user_zuid"), (StringUtils.isNotBlank(environment) ? EnvironmentUtil.getEnvironmentAppLinkName(productionAppLinkName, environment) : productionAppLinkName), duplicateAppDisplayName);
	}

	@Override
	protected Object getResponse() throws Exception {
		return getSuccessResponse().put("duplicate_app_link_name", duplicateAppLinkName);
	}

}
