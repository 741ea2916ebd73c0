/*
 * Returns the deployment version history of one application as a single REST resource. fetch
 * applies the same permission rule as the download handler and reads the application's package
 * versions. It copies each version into a JSON object with snake_case keys and collects them under
 * application_versions, next to the application id.
 */
package com.zoho.creator.framework.handlers.orgs.hybriddeployments;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionHistoryResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(VersionHistoryResource.class.getName());
	/**
	 * Keys of the response JSON; ids are sent as strings.
	 */
	private static final String APPLICATION_ID = "application_id";
	private static final String APPLICATION_VERSIONS = "application_versions";
	private static final String VERSION_TYPE = "version_type";
	private static final String VERSION_FILE_PATH = "version_file_path";
	private static final String VERSION_PACKAGE_ID = "version_package_id";
	private static final String VERSION_NAME = "version_name";
	private static final String VERSION_DESCRIPTION = "version_description";
	private static final String VERSION_NO = "version_no";
	private static final String DEV_APP_VERSION_ID = "dev_app_version_id";
	private static final String VERSION_CREATION_DATE = "version_creation_date";
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		// Starts empty but is replaced on success, and the unauthorized branch throws, so this
		// empty object is never returned.
		ResourceObject resourceObj = new DefaultResourceObject();
		try {
			// Fetched before the permission check, so a failure here becomes a general error even
			// for a caller without access.
			DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
			Long appID = Long.parseLong(identifier);
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long loginUserId = zcAccountUsers.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
			boolean isAdminOrSuperAdmin = (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId));
            // Super admins, account administrators, environment developers of the app and app
            // maintainers holding APP_ADMIN pass; the checks stop at the first one that succeeds.
            if(isAdminOrSuperAdmin || EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(appID, loginUserId) || AppUserHelperImpl.getInstance().isAppMaintainer(appID, loginUserId,
				Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN)))
            {
				JSONArray packagesJson = new JSONArray();
				JSONArray packjsonVersions = PackageUtil.getVersions(appID);
				// Versions keep the order in which PackageUtil.getVersions returns them; none are
				// filtered or sorted here.
				for (int i = 0; i < packjsonVersions.length(); i++) {
					JSONObject packjsonVersion = packjsonVersions.getJSONObject(i);
					JSONObject packageJson = new JSONObject();
					packageJson.put(VERSION_TYPE, packjsonVersion.get("versionType"));
					packageJson.put(VERSION_FILE_PATH, packjsonVersion.get("filePath"));
					// packageId and depAppVerId are cast to Long before toString, so a value of
					// any other type raises ClassCastException and the request ends in a general
					// error.
					packageJson.put(VERSION_PACKAGE_ID, ((Long)packjsonVersion.get("packageId")).toString());
					packageJson.put(VERSION_NAME, packjsonVersion.get("name"));
					packageJson.put(VERSION_DESCRIPTION, packjsonVersion.get("description"));
					packageJson.put(VERSION_NO, packjsonVersion.get("versionNoString"));
					packageJson.put(DEV_APP_VERSION_ID, ((Long)packjsonVersion.get("depAppVerId")).toString());
					// creationDate is read as epoch milliseconds and formatted with the account's
					// date format.
					packageJson.put(VERSION_CREATION_DATE, accountDateFormat.format(new Date((Long)packjsonVersion.get("creationDate"))));
					packagesJson.put(packageJson);
				}
				JSONObject envAppObj = new JSONObject();
				envAppObj.put(APPLICATION_ID, appID.toString());
				envAppObj.put(APPLICATION_VERSIONS, packagesJson);
                resourceObj = new DefaultResourceObject(envAppObj);
            }else {
            	// An unauthorized caller gets UNSUPPORTED_OPERATION with custom code 601, which
            	// the first catch passes through unchanged.
            	ICRESTException unauthExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			    unauthExp.setCustomErrorCode("601");
			    unauthExp.setCustomErrorMessage("UnAuthorized to access this section!");
			    throw unauthExp;
            }
			return resourceObj;
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
	}
}
