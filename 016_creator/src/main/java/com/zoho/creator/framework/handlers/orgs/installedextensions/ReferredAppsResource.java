/*
 * Reports, for one installed extension, which apps refer to it and whether they run its latest
 * version. fetchAll gets the extension's AppRefHandler and splits its referred app versions into
 * environment and non-environment apps. It then adds three up-to-date flags taken from the same
 * handler.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.zoho.creator.extension.handler.AppRefHandler;
import com.zoho.creator.extension.install.bean.ReferredAppVersion;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class ReferredAppsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ReferredAppsResource.class.getName());
	
	public static final String ALL_ENV_APPS_UP_TO_DATE 		 	   = "all_env_apps_up_to_date";
	public static final String DEV_ENV_APPS_UP_TO_DATE 		 	   = "dev_env_apps_up_to_date";
	public static final String ALL_NON_ENV_APPS_UP_TO_DATE 		   = "all_non_env_apps_up_to_date";
	
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resources = new ArrayList<>();
		try {
			// A missing or non-numeric identifier fails here, is caught below and becomes a
			// general error.
			long extensionId = Long.parseLong(uri.getResourceIdentifer("installedextensions").toString());
			
			AppRefHandler handler = AppRefHandler.getInstance(extensionId);			
			List<ReferredAppVersion> referredAppVersions = handler.getReferredAppVersions();
			// isEnvApp decides which of the two lists each version lands in, so every version
			// appears in exactly one list.
			List<JSONObject> environmentApps = referredAppVersions.stream().filter(appVersion -> appVersion.isEnvApp()).map(ReferredAppVersion::toJSONObject).collect(Collectors.toList());					
			List<JSONObject> nonEnvironmentApps = referredAppVersions.stream().filter(appVersion -> !appVersion.isEnvApp()).map(ReferredAppVersion::toJSONObject).collect(Collectors.toList());			
			
			JSONObject referredApps = new JSONObject();
			// The two lists hold each version's own JSON form. The three flags come straight from
			// the handler and are not computed from these lists.
			referredApps.put("environment_apps", environmentApps)
									.put("non_environment_apps", nonEnvironmentApps)
									.put(ALL_ENV_APPS_UP_TO_DATE, handler.allEnvAppsUpToDate())
									.put(ALL_NON_ENV_APPS_UP_TO_DATE, handler.allNonEnvAppsUpToDate())
									.put(DEV_ENV_APPS_UP_TO_DATE, handler.devEnvAppsUpToDate());
			
			resources.add(new DefaultResourceObject(referredApps));
		} catch (Exception exception) {
			// Every failure in the block, whether from parsing, the handler or JSON building, is
			// logged and reported to the client as a single general error.
			LOGGER.log(Level.SEVERE, "[INSTALLED EXTENSION] Error occured while fetching references for the Extension", exception);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
				
		return resources;
	}

}
