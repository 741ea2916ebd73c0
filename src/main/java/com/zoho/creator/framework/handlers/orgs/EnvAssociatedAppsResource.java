/*
 * Lists the applications tied to the environment setup, one REST resource per entry returned by
 * ZipInstallationUtil.getEnvironmentApps, each given the latest package version of the development
 * app that EnvironmentUtil maps to it. Any exception while building an entry aborts the whole
 * listing with GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class EnvAssociatedAppsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(EnvAssociatedAppsResource.class.getName());
	private static final String APPLICATION_ID 	= "application_id";
	private static final String APPLICATION_NAME = "application_name";
	private static final String APPLICATION_LINK_NAME = "application_link_name";
	private static final String APPLICATION_LATEST_VERSION = "application_latest_version";
	private static final String IS_ADMIN_FOR_APP = "is_admin_for_app";

	/**
	 * Copies prodAppId as a string plus the display and link names, and copies isAdminForApp only
	 * when the entry carries it, so otherwise that key is absent rather than null.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<>();
		try {
			JSONArray environmentApps = ZipInstallationUtil.getEnvironmentApps();
			for (int i = 0; i < environmentApps.length(); i++) {
				JSONObject environmentApp = environmentApps.getJSONObject(i);

				JSONObject envAppObj = new JSONObject();
				// The cast requires prodAppId to be held as a Long in the entry; any other type
				// throws ClassCastException, which ends the listing with GENERAL_ERROR.
				envAppObj.put(APPLICATION_ID, ((Long) environmentApp.get("prodAppId")).
						toString());
				envAppObj.put(APPLICATION_NAME,
						environmentApp.get("appDisplayName"));
				envAppObj.put(APPLICATION_LINK_NAME,
						environmentApp.get("appLinkName"));
				
				if (environmentApp.has("isAdminForApp")) {
					envAppObj.put(IS_ADMIN_FOR_APP,
							environmentApp.get("isAdminForApp"));
				}
				// The version is looked up by the development app id mapped from the production
				// id, not by the production id itself.
				Long devAppId = EnvironmentUtil.getDevelopmentAppID((Long) environmentApp.get("prodAppId"));

				envAppObj.put(APPLICATION_LATEST_VERSION,PackageUtil.getLatestVersion(devAppId));

				ResourceObject envResourceObj = new DefaultResourceObject(
						envAppObj);
				resourceObjList.add(envResourceObj);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return resourceObjList;
	}
}
