/*
 * Checks whether a user may import or update an on-premise hybrid app, then validates and installs
 * such an app from an encrypted zip upload. Both permission checks log any exception and answer
 * false. Prevalidation decrypts the file, wraps it in a sanitizing zip reader, and hands that
 * reader plus an output stream at a temp path to a HybridInstallationProcessor through a shared
 * HybridContext. Only when the check succeeds, or flags a data-loss prevalidation case, is the
 * temp file kept and its id returned. Installation runs prevalidation first and installs from that
 * id.
 */
package com.zoho.creator.hybriddeployment.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.hybriddeployment.HybridContext;
import com.zoho.creator.packages.hybriddeployment.HybridInstallationProcessor;
import com.zoho.creator.packages.v2.util.HybridUtil;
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
	 * Holds the last id handed out; it is static and atomic, so concurrent uploads in this JVM
	 * share one increasing sequence.
	 */
	private static final AtomicLong LAST_TEMP_FILE_ID = new AtomicLong();

	/**
	 * If two calls read the clock at 1000 ms, the first yields 1000 and the second yields
	 * max(1000, 1001) = 1001. If the clock moves back to 990, the next call still yields 1002.
	 */
	private static Long nextTempFileId()
	{
		long now = System.currentTimeMillis();
		return LAST_TEMP_FILE_ID.updateAndGet(last -> Math.max(now, last + 1));
	}

	public static class OPHybridConstants
	{
		public static final String APP_DISP_NAME = "appDispName";
		public static final String STATUS = "status";
	}

	/**
	 * Returns false when the deployment is not OP lite, when the user may not create apps, or when
	 * the check throws.
	 */
	public static Boolean isAppImportAllowed(Long loginUserId)
	{
		Boolean isAllowed = false;
		try
		{
			// The && short-circuits, so the account lookup runs only on OP lite.
			isAllowed = ZohoCreatorUtil.IS_OP_LITE && ZCAccountUsers.getInstance().isCreateAppPermitted(loginUserId);
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,"Unable to get hybrid app import permissions",e);
		}
		return isAllowed;
	}

	/**
	 * True only for a hybrid app whose resource reports the user as active and as an administrator
	 * or developer. Any exception from the lookup yields false.
	 */
	public static Boolean isAppUpdateAllowed(Long loginUserId, String appLinkName)
	{
		Boolean isAllowed = false;
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCAppResource zcAppResource = app.getResource();
			isAllowed = HybridUtil.isOPHybridApp(app) && zcAppResource.isUserActive(loginUserId) && zcAppResource.isAdministratorOrDeveloper(loginUserId);
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,"Unable to get hybrid app update permissions",e);
		}
		return isAllowed;
	}

	public static JSONObject startOnPremLimitAndPrevalidation(File file, boolean isImport, String appLinkName) throws Exception 
	{
		ZipInputStreamWrapper zipmasterInputStreamWrapper = null;
		try
		{
			Cipher cipher = HybridUtil.getEncryptOrDecryptCipher(Cipher.DECRYPT_MODE);
			CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(file), cipher);
			ZipSanitizerRule zipSanitizerRule = new ZipSanitizerRule();
			zipmasterInputStreamWrapper = new ZipInputStreamWrapper(cipherInputStream, zipSanitizerRule);

			// A millisecond timestamp, advanced when needed to stay unique, is the temp id. The id,
			// not the full path, is what is returned as tempFilePathForOnPremInstall.
			Long tempFileId = nextTempFileId();
			String zipFilePath = HybridUtil.getTempFilePathFromId(tempFileId.toString());
			// Opens a stream in the current space's local file store at the temp path derived from
			// the id.
			OutputStream zfoutputStream = DLocalFileApiBean.getInstance().addFile(AppCreatorUtil.getZohoSpaceId().toString(), zipFilePath, 2700L);

			HybridContext hybridContext = new HybridContext();
			hybridContext.setOutputStream(zfoutputStream);
			hybridContext.setZipmasterInputStreamWrapper(zipmasterInputStreamWrapper);
			hybridContext.setIsImport(isImport);
			hybridContext.setAppLinkName(appLinkName);
			HybridInstallationProcessor hybridInstallationProcessor = new HybridInstallationProcessor(hybridContext);
			// The response code, result JSON and dependent-app details are read from the context
			// afterwards, so they are valid only once this call returns.
			hybridInstallationProcessor.validationAndLimitCheck();
			HybridUtil.OPHybridResponse hybridResponse = hybridContext.getHybridResponseCode();
			JSONObject limitAndPreValidationCheckResult = new JSONObject();
			limitAndPreValidationCheckResult.put("hybridZipReadingAndLimitCheckResponse", hybridResponse);

			if(hybridContext.getResultJSON().has("widgetInfo"))
			{
				limitAndPreValidationCheckResult.put("widgetInfo", hybridContext.getResultJSON().get("widgetInfo"));
			}
			// A missing dependency adds the list of required apps and versions to the result, so
			// the caller can report it.
			if (hybridResponse.equals(HybridUtil.OPHybridResponse.DEPENDENT_APP_VERSION_NOT_PRESENT))
			{
				logger.log(Level.INFO, "Dependent Apps OR Packages are Not Present !!! {0}", hybridContext.getDependentAppsVsVersion());
				limitAndPreValidationCheckResult.put("dependentPackages", hybridContext.getDependentAppsVsVersion());
			}
			// The data-loss case keeps the temp file and returns its id even though the response
			// is not SUCCESS.
			if(hybridResponse.equals(HybridUtil.OPHybridResponse.SUCCESS) || hybridContext.getIsDataLossPrevalidationCase())
			{
				logger.log(Level.INFO, "Prevalidation Successfull and Temp File Created Successfully !!!!");
				limitAndPreValidationCheckResult.put("tempFilePathForOnPremInstall", tempFileId.toString());
			}
			else
			{
				// On every other outcome the temp file is removed, and the result carries no temp
				// id.
				CreatorFileAPI.getInstance().deleteFile(zipFilePath);
				logger.log(Level.INFO, "Temp File Deleted Successfully !!!!");
			}
			return limitAndPreValidationCheckResult;
		}
		finally
		{
			// Runs on success and on exceptions alike, so the decrypting zip reader is closed on
			// every path.
			if(zipmasterInputStreamWrapper != null)
			{
				zipmasterInputStreamWrapper.close();
			}
		}
	}

	/**
	 * Returns the prevalidation result unchanged when no temp id was issued. After a successful
	 * install it returns only the new app's link name. Any exception is logged and turned into
	 * isInstallationSuccessfull set to false.
	 */
	public static JSONObject installHybridAppViaAPI(File file, boolean isImport, String appLinkName) throws Exception 
	{
		JSONObject resultJSON = new JSONObject();
		try
		{
			JSONObject limitAndPreValResult = startOnPremLimitAndPrevalidation(file, isImport, appLinkName);
			// Having no temp id means the upload failed validation and was not kept, so
			// installation is skipped.
			if(!limitAndPreValResult.has("tempFilePathForOnPremInstall"))
			{
				return limitAndPreValResult;
			}
			Long onPremAppId = HybridUtil.startOnPremInstallation(limitAndPreValResult.getString("tempFilePathForOnPremInstall"));
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(onPremAppId);
			resultJSON.put("appLinkName", zcApplication.getApplicationLinkName());
			return resultJSON;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to install hybrid app via API", e);
			resultJSON.put("isInstallationSuccessfull", false);
			return resultJSON;
		}
	}
}
