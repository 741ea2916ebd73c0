/*
 * Serves two deployment endpoints using the request and response inherited from ApiActionBean. One
 * streams an encrypted zip of an app's deployment packages between two version numbers. The other
 * installs an uploaded app package on an on-premise server. Each method writes output only on
 * success and otherwise throws APIV2Exception with an error code.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

public class HybridDeploymentApi extends ApiActionBean {
	
	/**
	 * Any failed check (account type, admin role, or environments not enabled for the app) falls
	 * through to the single PERMISSION_DENIED_ERROR throw at the end, so the response is written
	 * only inside the innermost branch.
	 */
	public void downloadDeploymentFileAsZip() throws Exception {
		if (SpaceUtil.isC6Account() && ApiUtil.isSuperAdminOrAdmin()) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long applicationId = app.getApplicationId();
			if (EnvironmentUtil.isEnvironmentEnabledForApp(applicationId)) {
				String fromVersion = request.getParameter("from_version");
				String toVersion = request.getParameter("to_version");
				// from_version and to_version are passed on as raw request strings, and HybridUtil
				// resolves them into the ids of the packages to bundle.
				List<Long> versionDepPkgIds = HybridUtil.getPackageIdsBetweenGivenVersionNos(fromVersion, toVersion, applicationId);
				ByteArrayOutputStream zipFileStream = HybridUtil.createEncryptedZipFileForDeploymentAppSelectedVersions(versionDepPkgIds);
				// The download name is built from both version strings, e.g. from_version 3 and
				// to_version 5 give "3-5.zip", and it is encoded before it goes into the quoted
				// Content-Disposition header.
				String exportFileName = ViewUtil.encodeExportFileName(fromVersion + "-" + toVersion + ".zip");
				String contentType = AppCreatorUtil.getMimeContenType(exportFileName);
				contentType = (contentType == null) ? "application/octect" : contentType;
				response.setContentType(contentType);
				response.setHeader("Content-Disposition", "attachment;filename=\"" + exportFileName + "\"");
				// The whole archive is held in memory and copied to the servlet output in one
				// write; the return that follows skips the permission error below.
				zipFileStream.writeTo(response.getOutputStream());
				return;
			}
		}
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
	}
	
	public void importHDApp() throws Exception {
		if (!ZohoCreatorUtil.IS_ONPREMISE) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ONPREMISE_ONLY_API_ERROR);
		}
		// The checks run in this order: on-premise mode, then the create-app permission of the
		// login user, then the app limit for the workspace owner. The upload is read only after
		// all three pass.
		boolean allowImport = ZCAccountUsers.getInstance().isCreateAppPermitted(getLoginUserEmail());
		if (allowImport) {
			String workspaceOwner = (String)request.getAttribute("sharedBy");
			String upgradeMsg = DashboardApiUtil.isAppLimitReached(request, workspaceOwner, true);
			// A non-empty message from isAppLimitReached means the limit is reached; an empty
			// string lets the import go on.
			if (!upgradeMsg.isEmpty()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ONPREMISE_APP_LIMIT_REACHED_ON_IMPORT_ERROR);
			}
			List<UploadedFileItem> uploadFileItems = (List) request.getAttribute("MULTIPART_FORM_REQUEST");
			// Only the first uploaded multipart item is installed, and any further items are
			// ignored.
			UploadedFileItem uploadedFileItem = uploadFileItems.get(0);
			File uploadedFile = uploadedFileItem.getUploadedFile();
			String appLinkName = getAppLinkName();
			CoreUtils coreUtils = CoreUtils.getInstance();
			// When the request names no app link name, the flag argument becomes true and the name
			// is passed as null; when a name is given, the flag is false and the name is passed
			// through.
			JSONObject installationResponse = coreUtils.installHybridAppViaAPI(uploadedFile, appLinkName == null, appLinkName);
			// Success is judged only by the presence of appLinkName in the installer's reply. Its
			// value is echoed back as app_link_name with code 3000.
			if (installationResponse.has("appLinkName")) {
				JSONObject responseObj = new JSONObject();
				responseObj.put("code", 3000);
				JSONObject resultObj = new JSONObject();
				resultObj.put("app_link_name", installationResponse.get("appLinkName"));
				responseObj.put("result", resultObj);
				logger.log(Level.SEVERE, "[DASHBOARD_IMPORT_ZIP] INSTALLATION completed ");
				writeToStream(responseObj);
			} else {
				logger.log(Level.SEVERE, "[DASHBOARD_IMPORT_ZIP] INSTALLATION failed ");
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_CREATE_PERMISSION_DISABLED);
		}
	}
}
