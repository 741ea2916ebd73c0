/*
 * Decides whether a login user may import or update an app in hybrid deployment, and runs a hybrid
 * zip install in two stages. Prevalidation decrypts the uploaded file, reads it through a
 * sanitizing zip reader, opens a new temp file and lets the zip installation processor check
 * limits and dependencies. The temp file is kept only when validation succeeds or is a data-loss
 * prevalidation case. Installation runs prevalidation first and, only when a temp file id comes
 * back, installs from that id and reports the new app's link name. Both permission checks answer
 * false instead of throwing when a lookup fails.
 */
package com.zoho.creator.hybriddeployment.util;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.packages.zipinstallation.ZipInstallationContext;
import com.zoho.creator.packages.zipinstallation.ZipInstallationProcessor;
import com.zoho.security.api.wrapper.ZipInputStreamWrapper;
import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.json.JSONObject;

public class OPHybridUtil {

	private static Logger logger = Logger.getLogger(OPHybridUtil.class.getName());

	/**
	 * Last temp file id handed out; it is shared by every call, so concurrent prevalidations in
	 * this process get distinct ids.
	 */
	private static final AtomicLong LAST_TEMP_FILE_ID = new AtomicLong();

	
	public static Boolean isAppImportAllowed(Long loginUserId) {
		
		Boolean isAllowed = false;
		
		try {
			// Because && short-circuits, the permission lookup runs only when the lite flag is
			// set; any exception leaves the answer false.
			isAllowed = ZohoCreatorUtil.IS_OP_LITE && ZCAccountUsers.getInstance()
			.isCreateAppPermitted(loginUserId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to get hybrid app import permissions", e);
		}
		
		return isAllowed;
		
	}
	
	
	public static Boolean isAppUpdateAllowed(Long loginUserId, String appLinkName) {
		
		Boolean isAllowed = false;
		
		try {
			
			// Both the hybrid-app check and the active maintainer check must pass; any exception
			// from the app lookup or these checks is caught below, so the caller gets false rather
			// than an error.
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCAppResource zcAppResource = app.getResource();
			
			isAllowed = ZipInstallationUtil.isOPHybridApp(app) && AppUserHelperImpl.getInstance()
						.isActiveAppMaintainer(zcAppResource.getApplicationId(), loginUserId, AppUser.APP_MAINTAINER);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to get hybrid app update permissions", e);
		}
		
		return isAllowed;
		
	};
	
	
	
	public static JSONObject startOnPremLimitAndPrevalidation(File file,boolean isImport, String appLinkName) throws Exception {

		ZipInputStreamWrapper zipmasterInputStreamWrapper = null;
		
		try {
			
			// 2 selects the decrypting cipher
			Cipher cipher = ZipInstallationUtil.getEncryptOrDecryptCipher(2);
			CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(file), cipher);
			ZipSanitizerRule zipSanitizerRule = new ZipSanitizerRule();
			zipmasterInputStreamWrapper = new ZipInputStreamWrapper(cipherInputStream, zipSanitizerRule);
			// The id is the larger of the previous id plus one and the current millis, so ids
			// strictly increase even within one millisecond: previous 1700 and clock 1700 gives
			// 1701, previous 1700 and clock 2500 gives 2500.
			Long tempFileId = LAST_TEMP_FILE_ID.updateAndGet(prev -> Math.max(prev + 1, System.currentTimeMillis()));
			String zipFilePath = ZipInstallationUtil.getTempFilePathFromId(tempFileId.toString());
			OutputStream zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
			
			// The context carries the output stream, sanitized input, import flag, link name and
			// mode into the processor, and afterwards holds the response code, result JSON and
			// dependency map read below.
			ZipInstallationContext zipInstallationContext = new ZipInstallationContext();
			zipInstallationContext.setOutputStream(zfoutputStream);
			zipInstallationContext.setZipmasterInputStreamWrapper(zipmasterInputStreamWrapper);
			zipInstallationContext.setIsImport(isImport);
			zipInstallationContext.setAppLinkName(appLinkName);
			zipInstallationContext.setZipInstallationMode(ZipInstallationUtil.ZipInstallationMode.HYBRID_DEPLOYMENT);
			
			ZipInstallationProcessor zipInstallationProcessor = new ZipInstallationProcessor(zipInstallationContext);
			zipInstallationProcessor.validationAndLimitCheck();
			
			ZipInstallationUtil.ZipInstallResponse hybridResponse = zipInstallationContext.getZipInstallResponseCode();
			JSONObject limitAndPreValidationCheckResult = new JSONObject();
			limitAndPreValidationCheckResult.put("hybridZipReadingAndLimitCheckResponse", hybridResponse);
			
			// widgetInfo is copied only when the processor's result contains it.
			if(zipInstallationContext.getResultJSON().has("widgetInfo")){
				limitAndPreValidationCheckResult.put("widgetInfo", zipInstallationContext.getResultJSON().get("widgetInfo"));
			}
			
			if(hybridResponse.equals(ZipInstallationUtil.ZipInstallResponse.DEPENDENT_APP_VERSION_NOT_PRESENT)){
				
				logger.log(Level.INFO, "Dependent Apps OR Packages are Not Present !!! {0}" , zipInstallationContext.getDependentAppsVsVersion());
				limitAndPreValidationCheckResult.put("dependentPackages", zipInstallationContext.getDependentAppsVsVersion());
			}
			
			// The value stored is the temp file id, not a path; installHybridAppViaAPI hands it
			// straight to startZipInstallation. In every other case the temp file is deleted, so
			// failed validations leave no file behind.
			if(hybridResponse.equals(ZipInstallationUtil.ZipInstallResponse.SUCCESS) || zipInstallationContext.getIsDataLossPrevalidationCase())
			{
				logger.log(Level.INFO, "Prevalidation Successfull and Temp File Created Successfully !!!!");
				limitAndPreValidationCheckResult.put("tempFilePathForZipInstall", tempFileId.toString());
				
			}else
			{
				CreatorFileAPI.getInstance().deleteFile(zipFilePath);
				logger.log(Level.INFO, "Temp File Deleted Successfully !!!!");
			}

				return limitAndPreValidationCheckResult;
		
		} finally {
			
			// Runs on both return and exception; the wrapper is still null only when creating the
			// cipher or streams failed before it was built.
			if (zipmasterInputStreamWrapper != null) {
				zipmasterInputStreamWrapper.close();
			}
		}
		
		
	}
	
	public static JSONObject installHybridAppViaAPI(File file,boolean isImport, String appLinkName) throws Exception {
		
		JSONObject resultJSON = new JSONObject();
		
		
		
		try {
			
			// Exceptions from prevalidation are caught below as well, so this method logs them and
			// returns isInstallationSuccessfull false rather than propagating.
			JSONObject limitAndPreValResult = startOnPremLimitAndPrevalidation(file,isImport,appLinkName);
			
			if(limitAndPreValResult.has("tempFilePathForZipInstall")){
				Long onPremAppId = ZipInstallationUtil.startZipInstallation(limitAndPreValResult.getString("tempFilePathForZipInstall"),ZipInstallationUtil.ZipInstallationMode.HYBRID_DEPLOYMENT);
				
				ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(onPremAppId);
				resultJSON.put("appLinkName",zcApplication.getApplicationLinkName());
			}else{
				// Without a temp id the caller receives the prevalidation JSON unchanged,
				// including its response code and any dependentPackages or widgetInfo.
				return limitAndPreValResult;
			}
			
		} catch (Exception e) {	
			logger.log(Level.SEVERE, "Unable to install hybrid app", e);
			resultJSON.put("isInstallationSuccessfull", false);
		}
		
		return resultJSON;
	}
	
	
	public static class OPHybridConstants {
		public static final String APP_DISP_NAME = "appDispName";
		public static final String STATUS = "status";
	}
}
