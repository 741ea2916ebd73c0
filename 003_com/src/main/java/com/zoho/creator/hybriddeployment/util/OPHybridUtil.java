/*
 * Checks whether a login user may import or update a hybrid app, and runs an encrypted hybrid app
 * package through validation and limit checks before installing it. The package file is decrypted,
 * wrapped with a zip sanitizer and placed, together with an output stream for a new temp file, in
 * a HybridContext that HybridInstallationProcessor works on. The temp file id is handed back only
 * on success or in the data-loss prevalidation case; otherwise the temp file is deleted.
 * installHybridAppViaAPI chains that prevalidation into installation. Both permission checks log
 * any exception and report false.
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
     * Last temp file id handed out, shared by all calls so that ids stay unique across threads.
     */
    private static final AtomicLong LAST_TEMP_FILE_ID = new AtomicLong();

    public static class OPHybridConstants {

        public static final String APP_DISP_NAME = "appDispName";
        public static final String STATUS = "status";

    }

    /**
     * Both conditions must hold, for example IS_OP_LITE true and create-app permission granted; if
     * the permission lookup throws, the error is logged and false is returned.
     */
    public static Boolean isAppImportAllowed(Long loginUserId) {
        Boolean isAllowed = false;
        try {
            isAllowed = ZohoCreatorUtil.IS_OP_LITE && ZCAccountUsers.getInstance().isCreateAppPermitted(loginUserId);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to get hybrid app import permissions", e);
        }
        return isAllowed;
    }

    /**
     * The app must be an OP hybrid app and the user must be active and an administrator or
     * developer in it; any exception on the way, such as from the application lookup, is logged
     * and yields false.
     */
    public static Boolean isAppUpdateAllowed(Long loginUserId, String appLinkName) {
        Boolean isAllowed = false;
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCAppResource zcAppResource = app.getResource();
            isAllowed = HybridUtil.isOPHybridApp(app) && zcAppResource.isUserActive(loginUserId) && zcAppResource.isAdministratorOrDeveloper(loginUserId);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to get hybrid app update permissions", e);
        }
        return isAllowed;
    }

    public static JSONObject startOnPremLimitAndPrevalidation(File file, boolean isImport, String appLinkName ) throws Exception{
        ZipInputStreamWrapper zipmasterInputStreamWrapper = null;
        try {
            // The package is read through a decrypting cipher and then a sanitizing zip wrapper,
            // so the processor gets decrypted zip entries under ZipSanitizerRule.
            Cipher cipher = HybridUtil.getEncryptOrDecryptCipher(Cipher.DECRYPT_MODE);
            CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(file), cipher);
            ZipSanitizerRule zipSanitizerRule = new ZipSanitizerRule();
            zipmasterInputStreamWrapper = new ZipInputStreamWrapper(cipherInputStream, zipSanitizerRule);

            // Uses the current time in milliseconds unless it is not above the last id, in which
            // case it uses last plus one; for example, a last id of 1000 and a clock of 1000 gives
            // 1001, so two calls in the same millisecond still get distinct temp paths.
            Long tempFileId = LAST_TEMP_FILE_ID.updateAndGet(last -> Math.max(System.currentTimeMillis(), last + 1));

            String zipFilePath = HybridUtil.getTempFilePathFromId(tempFileId.toString());

            DLocalFileApiBean localApi = DLocalFileApiBean.getInstance();
            OutputStream zfoutputStream = localApi.addFile(AppCreatorUtil.getZohoSpaceId().toString(), zipFilePath, 2700L);

            HybridContext hybridContext = new HybridContext();
            hybridContext.setOutputStream(zfoutputStream);
            hybridContext.setZipmasterInputStreamWrapper(zipmasterInputStreamWrapper);
            hybridContext.setIsImport(isImport);
            
            hybridContext.setAppLinkName(appLinkName);

            HybridInstallationProcessor hybridInstallationProcessor = new HybridInstallationProcessor(hybridContext);
            // The outcome is not returned but read back from the context: the response code and
            // the result JSON.
            hybridInstallationProcessor.validationAndLimitCheck();

            HybridUtil.OPHybridResponse hybridResponse = hybridContext.getHybridResponseCode();

            JSONObject limitAndPreValidationCheckResult = new JSONObject();
            limitAndPreValidationCheckResult.put("hybridZipReadingAndLimitCheckResponse", hybridResponse);
            // widgetInfo is copied only when the processor put it in the result JSON.
            if (hybridContext.getResultJSON().has("widgetInfo")) {
                limitAndPreValidationCheckResult.put("widgetInfo", hybridContext.getResultJSON().get("widgetInfo"));
            }

            // The data-loss prevalidation case keeps the temp file and returns its id even when
            // the response is not SUCCESS, and installHybridAppViaAPI goes on to install whenever
            // that id is present.
            if (hybridResponse.equals(HybridUtil.OPHybridResponse.SUCCESS) || hybridContext.getIsDataLossPrevalidationCase()) {
                logger.log(Level.INFO, "Prevalidation Successfull and Temp File Created Successfully !!!!");
                limitAndPreValidationCheckResult.put("tempFilePathForOnPremInstall", tempFileId.toString());

            }
            else {
                // We are deleting the file if any failure response occurs
                CreatorFileAPI.getInstance().deleteFile(zipFilePath);
                logger.log(Level.INFO, "Temp File Deleted Successfully !!!!");
            }

            return limitAndPreValidationCheckResult;

        }

        finally {

            // The wrapper is closed on every path, including when validation throws.
            if (zipmasterInputStreamWrapper != null) {
                zipmasterInputStreamWrapper.close();
            }

        }
    }

    /**
     * Returns {appLinkName} after a completed install, the prevalidation JSON unchanged when no
     * temp file id was given, or {isInstallationSuccessfull: false} when any step throws.
     */
    public static JSONObject installHybridAppViaAPI(File file, boolean isImport, String appLinkName) throws Exception {

        JSONObject resultJSON = new JSONObject();
        try {

            JSONObject limitAndPreValResult = startOnPremLimitAndPrevalidation(file, isImport, appLinkName);

            if (limitAndPreValResult.has("tempFilePathForOnPremInstall")) {
                // Installation works from the temp file id and returns the new app's id, which is
                // used to look up its link name.
                Long onPremAppId = HybridUtil.startOnPremInstallation(limitAndPreValResult.getString("tempFilePathForOnPremInstall"));

                ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(onPremAppId);
                resultJSON.put("appLinkName", zcApplication.getApplicationLinkName());
            }
            else {
                return limitAndPreValResult;
            }

        }
        catch (Exception e) {
            // The exception is not logged or rethrown; the caller sees only this flag.
            resultJSON.put("isInstallationSuccessfull", false);
        }

        return resultJSON;
    }

}
