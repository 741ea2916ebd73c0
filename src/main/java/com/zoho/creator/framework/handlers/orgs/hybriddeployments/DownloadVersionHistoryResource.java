/*
 * Serves a download of selected deployment versions of an application as one encrypted zip. fetch
 * takes the application id from the identifier and checks the caller's permission. It then matches
 * the comma-separated ids in filter_version_id against the application's package versions and
 * hands the matching package ids to the zip builder. The file name joins the application link name
 * with the version number of the last matched version.
 */
package com.zoho.creator.framework.handlers.orgs.hybriddeployments;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadVersionHistoryResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(DownloadVersionHistoryResource.class.getName());
	/**
	 * Query filter that holds a comma-separated list of package ids to include.
	 */
	private static final String FILTER_VERSION_ID= "filter_version_id";
	
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String indentifier) throws ICRESTException {
		try {
			// A non-numeric identifier throws NumberFormatException, which the generic catch logs
			// before the method returns null.
			Long application_id = Long.parseLong(indentifier);
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long loginUserId = zcAccountUsers.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
			// Access is granted to a super admin or account administrator, to an environment
			// developer of the app, or to an app maintainer holding APP_ADMIN; anyone else gets
			// the 601 error, which the first catch rethrows unchanged.
			boolean isAdminOrSuperAdmin = (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId));
			if(!(isAdminOrSuperAdmin || EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(application_id, loginUserId) || AppUserHelperImpl.getInstance().isAppMaintainer(application_id, loginUserId,
				Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN)))) {
				ICRESTException unauthExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				unauthExp.setCustomErrorCode("601");
				unauthExp.setCustomErrorMessage("UnAuthorized to access this section!");
				throw unauthExp;
			}
			// String.valueOf turns a missing filter into the text "null", which matches no package
			// id, so the zip is built from an empty id list.
			String selected_versions_str = String.valueOf(restURI.filter(FILTER_VERSION_ID));
			List<String> selected_versions = Arrays.asList(selected_versions_str.split(","));			
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(application_id);
			List<Long> selectedVersionPackageIds = new ArrayList<>();
			JSONArray packjsonVersions = PackageUtil.getVersions(application_id);
			String latestVersionString ="0.0";
			
			// Package ids are compared as strings, and latestVersionString is overwritten on each
			// match, so it ends with the version of the last match in array order: with filter
			// "12,15" and versions 12 (1.0), 13 (1.1) and 15 (1.2), ids 12 and 15 are kept and the
			// name ends in 1.2; with no match it stays 0.0.
			for (int i = 0; i < packjsonVersions.length(); i++) {
				JSONObject packjsonVersion = packjsonVersions.getJSONObject(i);
				if(selected_versions.contains(String.valueOf(packjsonVersion.get("packageId")))) {
					selectedVersionPackageIds.add(packjsonVersion.getLong("packageId"));
					latestVersionString = (String) packjsonVersion.get("versionNoString");
				}
			}
		 String exportFileName = ViewUtil.encodeExportFileName(application.getApplicationLinkName() + "_" +latestVersionString+".zip");
				String contentType = AppCreatorUtil.getMimeContenType(exportFileName);
				// Falls back to a generic binary type when no MIME type is known for the file
				// name.
				contentType = contentType == null ? "application/octet-stream" : contentType;
		 // The whole archive is built in memory and copied into the response as a byte array.
		 ByteArrayOutputStream zipZile = ZipInstallationUtil.createEncryptedZipFileForDeploymentAppSelectedVersions(selectedVersionPackageIds);
			return new DownloadableResourceObject(exportFileName, contentType, zipZile.toByteArray());
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

}
