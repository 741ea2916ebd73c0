/*
 * Enables or disables an application through the API executor verbs. add enables it and delete
 * disables it, while update, get and options return null without doing anything. Enabling is
 * refused when the first installed package of the client app has status 3 or when
 * BusinessUtil.isEnableApp returns a non-null value. Every refusal or failure becomes
 * EDIT_ACCESS_API_GENERAL_ERROR.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppEnableDisableApi extends ApiExecutor {
	
	private static Logger logger = Logger.getLogger(AppEnableDisableApi.class.getName());

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(zcApp.getApplicationId());
		boolean isPackageTrialExpiredApp = false;
		// An app with no client application is never treated as expired. Otherwise only the first
		// installed package is checked.
		if(zcclientapp != null)
		{
			Iterator<Installed_Packages> installedPackagesIter = zcclientapp.getInstalledPackages();
			// package status 3 marks an expired trial
			if(installedPackagesIter.hasNext() && 3 == installedPackagesIter.next().getStatus().intValue()) {
				isPackageTrialExpiredApp = true;
			}
		}
		if(!isPackageTrialExpiredApp) {
			try {
				// A null result means enabling is allowed. Any other value skips the status change
				// and falls through to the throw at 384.
				String isAppEnabledAllowed = BusinessUtil.isEnableApp(request,getAppLinkName());
				if(isAppEnabledAllowed == null) {
					BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), getAppLinkName());
					JSONObject response = new JSONObject();
					response.put("code", 3000);
			    	response.put("success", true);
			    	return response;
				}
			}
			catch(Exception ex) {
				// The exception is logged and swallowed here, and the generic error at 384 is
				// thrown without the original cause attached.
				logger.log(Level.SEVERE, "Exception while enabling app -  {0}",ex);
			}
		}
		// Reached on an expired trial, a refused enable, or any failure inside the try.
		throw new APIV2Exception(ApiV2ErrorCodes.EDIT_ACCESS_API_GENERAL_ERROR); 
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		JSONObject response = new JSONObject();
		try {
		BusinessUtil.changeAppStatus(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), getAppLinkName());
		response.put("code", 3000);
    	response.put("success", true);
    	return response;
		}catch(Exception ex) {
			// Logs the failure, then replaces it with the same generic error that add uses.
			logger.log(Level.SEVERE, "Exception while disabling app -  {0}",ex);
			throw new APIV2Exception(ApiV2ErrorCodes.EDIT_ACCESS_API_GENERAL_ERROR);
			}
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}
}
