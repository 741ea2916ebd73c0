/*
 * Exposes two hybrid deployment API actions. One streams an encrypted zip of an
 * environment-enabled app's deployment packages between two version numbers. The other installs an
 * uploaded hybrid app package, and only on on-premise setups. Each action throws an APIV2Exception
 * before doing any work when its account, role, permission or app-limit check fails. Input comes
 * from the inherited request, and output goes to the inherited response, either as raw file bytes
 * or as JSON through writeToStream.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

public class HybridDeploymentApi extends ApiActionBean {

	public void downloadDeploymentFileAsZip() throws Exception {

		// Both the account-type check and the admin-role check must pass, and failing either one
		// gives the same permission error.
		if(!SpaceUtil.isC6Account() || !ApiUtil.isSuperAdminOrAdmin()) {
			throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
		}

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		Long applicationId = app.getApplicationId();
		// Apps without environments enabled get the same error as a role failure, so the client
		// cannot tell the two apart.
		if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId)) {
			throw(new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR));
		}

		// Both version parameters go to the package lookup as given and also name the download, so
		// from 1 and to 3 become 1-3.zip before encoding.
		String fromVersion =  request.getParameter("from_version");
		String toVersion = request.getParameter("to_version");

		List<Long> versionDepPkgIds = ZipInstallationUtil.getPackageIdsBetweenGivenVersionNos(fromVersion, toVersion, applicationId);
		ByteArrayOutputStream zipFileStream = ZipInstallationUtil.createEncryptedZipFileForDeploymentAppSelectedVersions(versionDepPkgIds);

		String exportFileName = ViewUtil.encodeExportFileName(fromVersion+"-"+toVersion+".zip");
		String contentType = AppCreatorUtil.getMimeContenType(exportFileName);
		// When no MIME type is known for the file name, the download falls back to a generic
		// binary type.
		contentType = contentType == null ? "application/octet-stream"	: contentType;

		response.setContentType(contentType);
		response.setHeader("Content-Disposition", "attachment;filename=\""+ exportFileName + "\"");
		// The whole zip is held in memory and copied to the response in a single write.
		zipFileStream.writeTo(response.getOutputStream());
	}

	@SuppressWarnings("unchecked")
	public void importHDApp() throws Exception {

		if(!ZohoCreatorUtil.IS_ONPREMISE) {
			throw(new APIV2Exception(ApiV2ErrorCodes.ONPREMISE_ONLY_API_ERROR));
		}

		boolean allowImport = UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(getLoginUserEmail());
		if(allowImport) {

			String workspaceOwner = (String) request.getAttribute("sharedBy");
			String upgradeMsg = DashboardApiUtil.isAppLimitReached(request, workspaceOwner, true);

			// Only the emptiness of the returned message is tested: any text means the limit is
			// reached, and the text itself is dropped.
			if(!upgradeMsg.isEmpty()) {
				throw new APIV2Exception(ApiV2ErrorCodes.ONPREMISE_APP_LIMIT_REACHED_ON_IMPORT_ERROR);
			}

			List<UploadedFileItem> fileItemsList = (List<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
			// Only the first uploaded file is installed, and any further files in the multipart
			// request are ignored.
			UploadedFileItem universalitem = fileItemsList.get(0);
			File uploadedFile = universalitem.getUploadedFile();

			String appLinkName = getAppLinkName();
			CoreUtils  coreUtils = CoreUtils.getInstance();
			// The second argument is true exactly when the request carries no app link name.
			JSONObject installationResponse = coreUtils.installHybridAppViaAPI(uploadedFile,appLinkName == null, appLinkName);

			// Success is judged only by appLinkName being present in the installer's reply, which
			// is returned to the client as code 3000 with result.app_link_name.
			if(installationResponse.has("appLinkName")) {
				JSONObject responseObj = new JSONObject();
				responseObj.put("code", 3000);
				JSONObject resultObj = new JSONObject();
				resultObj.put("app_link_name", installationResponse.get("appLinkName"));
				responseObj.put("result", resultObj);
				logger.log(Level.SEVERE,"[DASHBOARD_IMPORT_ZIP] INSTALLATION completed ");
				writeToStream(responseObj);
			}
			else {
				logger.log(Level.SEVERE,"[DASHBOARD_IMPORT_ZIP] INSTALLATION failed ");
				throw(new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR));
			}
		}
		else {
			throw(new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_CREATE_PERMISSION_DISABLED));
		}
	}

}
