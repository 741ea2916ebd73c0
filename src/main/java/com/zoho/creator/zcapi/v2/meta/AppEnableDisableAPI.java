/*
 * Enables or disables a Creator application identified by its link name, according to the boolean
 * "enabled" request value. validate requires "applinkname" and "enabled", stores the link name and
 * rejects environment apps; execute then uses that stored name, so validate must run first.
 * Enabling is refused when the app's first installed package is reported expired. Status-change
 * failures are logged and turned into a general API error, and getResponse reports success.
 */
package com.zoho.creator.zcapi.v2.meta;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

class AppEnableDisableAPI extends CreatorAPI {

	/**
	 * Set in validate and read in execute.
	 */
	private String appLinkName;

	AppEnableDisableAPI(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		Set<Object> requiredKeySet = new HashSet<Object>();
		requiredKeySet.add("applinkname");
		requiredKeySet.add("enabled");
		throwExceptionIfNull(requiredKeySet);
		appLinkName = (String) apiContext.get("applinkname");
		if(EnvironmentUtil.isEnvironmentApp(appLinkName)){
			throw new APIV2Exception(ApiV2ErrorCodes.OPERATION_NOT_ALLOWED_FOR_DEVELOPMENT_STAGE_ENV);
		}
	}

	@Override
	protected void execute() throws Exception {
		// Unboxing assumes "enabled" holds a Boolean; any other type fails here with
		// ClassCastException.
		if ((Boolean) apiContext.get("enabled")) {
			ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
			boolean isPackageTrialExpiredApp = false;
			// With no client application record, the expiry check is skipped and the app counts as
			// not expired.
			if(zcclientapp != null) {
				Iterator<Installed_Packages> installedPackagesIter = zcclientapp.getInstalledPackages();
				// Only the first installed package is examined; an empty iterator leaves the flag
				// false.
				if(installedPackagesIter.hasNext()) {
					Installed_Packages installedPackages = installedPackagesIter.next();
					isPackageTrialExpiredApp = DeveloperUtil.isInstalledPackageExpired(installedPackages.getPackageId(), installedPackages.getDeveloperAccount());
				}
			}
			
			// Rejected before any status change, so an expired package leaves the app's status
			// untouched.
			if(isPackageTrialExpiredApp) {
				throw new APIV2Exception(ApiV2ErrorCodes.EDIT_ACCESS_API_GENERAL_ERROR);
			}
			
			try {
				BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), appLinkName);
			} catch (Exception ex) {
				// The cause is kept only in the log; the caller always receives the generic error
				// code.
				LOGGER.log(Level.SEVERE, "Exception while enabling app -  {0}", ex);
				throw new APIV2Exception(ApiV2ErrorCodes.EDIT_ACCESS_API_GENERAL_ERROR);
			}

		} else {
			try {
				BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), appLinkName);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while disabling app -  {0}", ex);
				throw new APIV2Exception(ApiV2ErrorCodes.EDIT_ACCESS_API_GENERAL_ERROR);
			}
		}
	}

	@Override
	protected Object getResponse() throws Exception {
		return getSuccessResponse().put("status", "success");
	}

}
