package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.codesign.AndroidCodeSign;
import com.zoho.creator.codesign.IOSCodeSign;
import com.zoho.creator.codesign.bean.AndroidCodeSignBean;
import com.zoho.creator.codesign.bean.CodeSignBean;
import com.zoho.creator.codesign.bean.IOSCodeSignBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.integration.apptics.action.AppticsApplication;
import com.zoho.creator.integration.apptics.util.AppticsUtil;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * Helpers that stage code-signing inputs as temp files and multipart fields, then hand them to the
 * iOS or Android signing services. Platform 1 is iOS and 2 is Android throughout.
 */
public class MobileAppsUtil {

	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());

    public static void fetchAndSetAppticsConfigFilePart(ZCApplication app, CodeSignBean codeSignBean, HashMap<String, InputStream> fileMap, ContentPart codeSignFields, File tmpDir) throws Exception {
        // Runs only when the Apptics system service is on and the tracking flag is TRUE. A null
        // flag counts as off.
        if (SystemIntegrationUtil.isSystemServiceEnabled(Connections.SystemService.APPTICS) && codeSignBean.getIsMobileAppTrackingEnabled() != null && codeSignBean.getIsMobileAppTrackingEnabled()) {
            // The packaged mobile app id is set on the bean before pre-platform registration,
            // which receives that bean.
            codeSignBean.setPackagedMobileAppId(createPackagedMobileApp(app.getApplicationId(), codeSignBean.getCsAppType()));
            AppticsApplication appticsApp = AppticsUtil.executePrePlatformRegistration(app, codeSignBean);
            try (InputStream configStream = appticsApp.downloadConfigOfAnApplication();
                 ByteArrayOutputStream configBaos = new ByteArrayOutputStream();) {
                IOUtils.copy(configStream, configBaos);
                byte[] configBytes = configBaos.toByteArray();
                if (configBaos.size() > 0) {
                    // iOS beans get a plist config and all others get a JSON config, always under
                    // the same part name.
                    File tmpFile = new File(tmpDir + File.separator + (codeSignBean instanceof IOSCodeSignBean ? "apptics-config.plist" : "apptics-config.json"));
                    // The keystore or config file name must resolve under tmpDir. A name that
                    // resolves elsewhere stops the whole operation with an exception.
                    if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
                        out.log(Level.SEVERE, "File Path error");
                        throw new Exception();
                    }
                    try (OutputStream outputStream = new FileOutputStream(tmpFile);) {
                        configBaos.writeTo(outputStream);
                        outputStream.flush();
                    }
                    codeSignFields.setFilePart("appticsConfigFile", tmpFile);
                }
                // Closing a ByteArrayInputStream has no effect, so the stream put in fileMap can
                // still be read after this block. The original stream was used up by the copy
                // above, so later readers get these same bytes instead. This happens even when the
                // config is empty.
                try (InputStream configStreamForMap = new ByteArrayInputStream(configBytes);) {
                    fileMap.put("appticsConfigFile", configStreamForMap);
                }
            }
        }
    }

    public static void setiOSCodeSignFileParts(HashMap<String, InputStream> fileMap, ContentPart fields, ContentPart codeSignFields, File tmpDir) throws Exception {//No I18N
        // Both "certFile" and "mobileprovisionFile" must be in fileMap, since a missing key
        // reaches the copy as null. An empty upload writes no temp file and sets no file part, but
        // still leaves an empty stream in the map.
        try (ByteArrayOutputStream p12Baos = new ByteArrayOutputStream(); ByteArrayOutputStream profileBaos = new ByteArrayOutputStream();) {
            String p12LabelName = "certFile";//No I18N
            InputStream p12Stream = fileMap.get(p12LabelName);
            IOUtils.copy(p12Stream, p12Baos);
            byte[] p12Bytes = p12Baos.toByteArray();
            if (p12Baos.size() > 0) {
                File tmpFile = new File(tmpDir + File.separator + p12LabelName + ".p12");//No I18N
                OutputStream outputStream = new FileOutputStream(tmpFile);
                p12Baos.writeTo(outputStream);
                outputStream.flush();
                outputStream.close();
                fields.setFilePart(p12LabelName, tmpFile);
                codeSignFields.setFilePart(p12LabelName, tmpFile);
            }
            // The copy used up the uploaded stream, so a fresh stream over the same bytes replaces
            // it. Closing it has no effect, so whatever reads fileMap later still sees the full
            // content.
            p12Stream = new ByteArrayInputStream(p12Bytes);
            fileMap.put(p12LabelName, p12Stream);
            p12Stream.close();

            String labelName = "mobileprovisionFile";//No I18N
            InputStream provisioningProfile = fileMap.get(labelName);
            IOUtils.copy(provisioningProfile, profileBaos);
            byte[] profileBytes = profileBaos.toByteArray();
            if (profileBaos.size() > 0) {
                File tmpFile = new File(tmpDir + File.separator + labelName + ".mobileprovision");//No I18N
                OutputStream outputStream = new FileOutputStream(tmpFile);
                profileBaos.writeTo(outputStream);
                outputStream.flush();
                outputStream.close();
                fields.setFilePart(labelName, tmpFile);
                codeSignFields.setFilePart(labelName, tmpFile);
            }
            provisioningProfile = new ByteArrayInputStream(profileBytes);
            fileMap.put(labelName, provisioningProfile);
            provisioningProfile.close();
        }
    }

    /**
     * Verifies the certificate password by sending the fields as the only task input, under the
     * "fields" key.
     */
    public static JSONObject iOSCertificateVerification(String certFilePwd, ContentPart fields) throws Exception {
        fields.setStringPart("serviceName", "ZohoCreator");//No I18N
        fields.setStringPart("certPwd", certFilePwd);//No I18N

        HashMap<String, Object> taskMap = new HashMap<>();
        taskMap.put("fields", fields);//No I8N
        List defTaskInputList = new ArrayList<>();
        defTaskInputList.add(taskMap);//No I8N

        return IOSCodeSign.executeVerification(defTaskInputList);
    }

    public static void setiOSJsonContentPart(ZCApplication app, IOSCodeSignBean codeSignBean, JSONObject clientDetails, String sharedByDispName, ContentPart codeSignFields, JSONObject versionObj) throws Exception {
        JSONObject iosCSJson = new JSONObject();
        iosCSJson.put("app_version", versionObj.get("versionName"));//No I18N
        iosCSJson.put("build_version", versionObj.get("versionCode"));//No I18N
        iosCSJson.put("userappname", app.getApplicationName());//No I18N
        iosCSJson.put("certPwd", codeSignBean.getCertFilePwd());//No I18N
        iosCSJson.put("is_portal", "false");//No I18N
        out.log(Level.INFO, "Code signing ios app.");
        // csAppType 2 builds portal client details here and replaces the clientDetails argument.
        // Type 1 uses the argument as given, and any other type sends no client_info.
        if (codeSignBean.getCsAppType() == 2) {
            iosCSJson.put("is_portal", "true");//No I18N
            String sharedByDisp = sharedByDispName;
            JSONObject portalDetails = ClientPortalUtil.getPortalInfo(sharedByDisp, app.getApplicationLinkName());
            String zaid = portalDetails.get("IAMPortalId").toString();
            String domain = portalDetails.get("portalUrl").toString();
            String applinkName = app.getApplicationLinkName();

            sharedByDisp = sharedByDisp.replace("_", "").replace("-", "");
            applinkName = applinkName.replace("_", "").replace("-", "");
            String redirectUrl = "zc" + sharedByDisp + "." + applinkName + ".portal://";//No I18N

            clientDetails = getClientDetails(app.getApplicationId(), codeSignBean.getCsAppType(), app.getApplicationName(), zaid, domain, redirectUrl);
            iosCSJson.put("client_info", "[\"clientID\":\"" + clientDetails.getString("client_id") + "\"," + "\"clientSecret\":\"" + clientDetails.getString("client_secret") + "\"]");//No I18N
        } else if (codeSignBean.getCsAppType() == 1) {
            iosCSJson.put("client_info", "[\"clientID\":\"" + clientDetails.getString("client_id") + "\"," + "\"clientSecret\":\"" + clientDetails.getString("client_secret") + "\"]");//No I18N
        }

        codeSignFields.setStringPart("iosCSJson", iosCSJson.toString(), HttpClientFactory.ContentType.PLAINTEXT, "UTF-8");//No I18N
    }

    @SuppressWarnings("unchecked")
    public static void scheduleIosSigning(ZCApplication app, IOSCodeSignBean codeSignBean, HashMap<String, InputStream> fileMap, String sharedBy, String sharedByDispName,
                                          HttpServletRequest request, ContentPart codeSignFields, JSONObject verificationResponse, JSONObject versionObj, File tmpDir) throws Exception {
        codeSignFields.setStringPart("serviceName", "ZohoCreator");//No I18N
        File plistFile = createPList(app, sharedByDispName, tmpDir, codeSignBean.getCsAppType(), request);//No i18N
        codeSignFields.setFilePart("configFile", plistFile);//No i18N 

        HashMap<String, Object> tableVal = new HashMap<String, Object>();
        // This must run before addSignedAppDetails, because it fills the app_icon_* entries of
        // tableVal that are stored with the record.
        setIconZipContentPart(app, 1, fileMap, codeSignFields, tableVal, sharedBy, tmpDir);
        setAppPermissionsAssetsZipContentPart(app.getApplicationId(), 1, codeSignBean.getCsAppType(), codeSignFields, tmpDir);
        HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
        // A missing iOS creator version aborts the call before any signed-app record is added.
        if (verMap == null) {
            throw new Exception();
        }
        tableVal.put("appId", app.getApplicationId());//No I18N
        tableVal.put("signedAppType", codeSignBean.getCsAppType());//No I18N
        tableVal.put("signedAppPlatform", 1);//No I18N
        tableVal.put("signedAppStatus", 0);//No I18N
        tableVal.put("creatorVersionID", (Long) verMap.get("versionId"));//No I18N
        tableVal.put("appVersionName", versionObj.get("versionName"));//No I18N
        tableVal.put("appVersionCode", versionObj.get("versionCode"));//No I18N
        tableVal.put("codeSignStatus", 1);//No I18N
        tableVal.put("signedAppName", app.getApplicationName());//No I18N
        tableVal.put("isMobileAppTrackingEnabled", (codeSignBean.getIsMobileAppTrackingEnabled() == null ? Boolean.FALSE : codeSignBean.getIsMobileAppTrackingEnabled()));//No I18N
        Long signedAppId = addSignedAppDetails(tableVal);

        String encryptedID = "";
        // If encryption fails, the new record is marked with status 2 and the method returns
        // without throwing, so nothing is scheduled and the caller is not told.
        try {
            encryptedID = getEncryptedValue(signedAppId.toString());
            codeSignFields.setStringPart("encryptedID", encryptedID);//No I18N
        } catch (Exception e) {
            markCodesignStatusError(signedAppId, 2);
            out.log(Level.SEVERE, e.getMessage(), e);
            out.log(Level.SEVERE, "Error in Getting Encrypted Value");
            return;
        }

        String callbackUrl = getCallbackURL(request, sharedByDispName);
        codeSignFields.setStringPart("callbackUrl", callbackUrl);//No I18N

        HashMap<String, Object> taskMap = new HashMap<String, Object>();
        List defTaskInputList = new ArrayList();

        taskMap.put("verificationResponse", verificationResponse);//No I18N
        taskMap.put("codeSignFields", codeSignFields);//No I18N
        taskMap.put("fileMap", fileMap);//No I18N
        taskMap.put("sharedByDisp", sharedByDispName);//No I18N
        taskMap.put("appDisplayName", app.getApplicationName());//No I18N
        taskMap.put("signedAppId", signedAppId);//No I18N
        taskMap.put("fileDir", tmpDir);//No I18N
        taskMap.put("apnPwd", codeSignBean.getApnPwd());//No I18N

        // Request details go into the task as plain values; the request object itself is not part
        // of the task.
        taskMap.put("scheme", request.getScheme());//No I18N
        taskMap.put("servername", request.getServerName());//No I18N
        taskMap.put("serverport", request.getServerPort());//No I18N
        taskMap.put("remoteAddr", request.getRemoteAddr());//No I18N
        taskMap.put("userAgent", request.getHeader("user-agent"));//No I18N
        taskMap.put("app", app);//No I18N
        defTaskInputList.add(taskMap);
        IOSCodeSign.execute(defTaskInputList);
    }

    public static JSONObject initiateAndroidCodeSign(ZCApplication app, HashMap<String, InputStream> fileMap, JSONObject paramJson,
                                                     String sharedBy, String sharedByDispName, HttpServletRequest requestObj, AndroidCodeSignBean codeSignBean) throws Exception {
        // Every temp file lives in this directory, and the finally block deletes it on every exit,
        // including the early failure returns.
        File tmpDir = Files.createTempDirectory("codesign").toFile(); //NO OUTPUTSTRING //No I18N
        try {
            ContentPart fields = new ContentPart();
            ContentPart uploadKeyStoreFields = new ContentPart();
            ContentPart codeSignFields = new ContentPart();
            JSONObject clientDetails = null;
            if (codeSignBean.getCsAppType() == 1) {
                clientDetails = getClientDetails(app.getApplicationId(), codeSignBean.getCsAppType());
                // Error type 17 covers a client-details lookup that failed with code U108. Error
                // type 1 covers details missing client_id, client_secret or redirect_url. Only
                // csAppType 1 needs these details, so other types reach the signing path with
                // clientDetails null.
                if (clientDetails.has("exception") && clientDetails.has("code") && clientDetails.get("code").equals("U108")) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("codesign_status", "failure");
                    resultJson.put("error_msg_type", 17);
                    return resultJson;
                } else if (!clientDetails.has("client_id") || !clientDetails.has("client_secret") || !clientDetails.has("redirect_url")) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("codesign_status", "failure");
                    resultJson.put("error_msg_type", 1);
                    return resultJson;
                }
            }

            setAndroidCodeSignFileParts(fileMap, codeSignBean.getAppSignKeystoreName(), codeSignBean.getUploadKeystoreName(), codeSignBean.getExportType(), fields, uploadKeyStoreFields, codeSignFields, tmpDir);

            JSONObject verificationResponse = androidKeystoreVerification(paramJson, codeSignBean, fields, uploadKeyStoreFields);
            if (verificationResponse.has("codesign_status") && verificationResponse.getString("codesign_status").equals("success")) {

                // This runs only after the keystores pass verification, so a packaged mobile app
                // is created only for a build that will be scheduled.
                fetchAndSetAppticsConfigFilePart(app, codeSignBean, fileMap, codeSignFields, tmpDir);

                HashMap verMap = AppCreatorUtil.getCreatorVersion(2);
                if (verMap == null) {
                    throw new Exception("Creator Mobile Version not found for Android");
                }

                setAndroidCodeSignPropJsonContentPart(app, codeSignBean, clientDetails, paramJson, sharedByDispName, codeSignFields);

                scheduleAndroidSigning(app, codeSignBean, fileMap, paramJson, verMap, sharedBy, sharedByDispName, requestObj, codeSignFields, tmpDir);

                // C6 accounts look up the active signed app id. Others look up by application id,
                // app type and platform 2.
                JSONObject resultJson = SpaceUtil.isC6Account() ? getSignedJson(getActiveSignedAppId(app.getApplicationId(), codeSignBean.getCsAppType(), 2), true) : getSignedJson(app.getApplicationId(), codeSignBean.getCsAppType(), 2);
                resultJson.put("codesign_status", "success");
                return resultJson;
            } else {
                // A failed verification is returned unchanged to the caller.
                return verificationResponse;
            }
        } finally {
            FileUtils.deleteDirectory(tmpDir);
        }
    }

    public static void setAndroidCodeSignFileParts(HashMap<String, InputStream> fileMap, String appSignKeystoreName, String uploadKeystoreName, int exportType, ContentPart fields, ContentPart uploadKeyStoreFields, ContentPart codeSignFields, File tmpDir) throws Exception {
        ByteArrayOutputStream keystoreBaos = new ByteArrayOutputStream();
        try {
            String labelName = "";//No I18N
            // With exportType 1 only the app-sign keystore is handled, with 2 only the upload
            // keystore, and with any other value both. A missing map key skips that keystore
            // without error.
            if (exportType != 1) {
                if (fileMap.containsKey("uploadKeystoreFile")) {
                    labelName = "uploadKeystoreFile";//No I18N
                    InputStream keystoreStream = fileMap.get(labelName);
                    IOUtils.copy(keystoreStream, keystoreBaos);
                    byte[] p12Bytes = keystoreBaos.toByteArray();
                    if (keystoreBaos.size() > 0) {
                        File tmpFile = new File(tmpDir + File.separator + uploadKeystoreName);//No I18N
                        if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
                            out.log(Level.SEVERE, "File Path error");
                            throw new Exception();
                        }
                        OutputStream outputStream = new FileOutputStream(tmpFile);
                        keystoreBaos.writeTo(outputStream);
                        outputStream.flush();
                        outputStream.close();
                        uploadKeyStoreFields.setFilePart("keystoreFile", tmpFile);
                        codeSignFields.setFilePart(labelName, tmpFile);
                    }
                    keystoreStream = new ByteArrayInputStream(p12Bytes);
                    fileMap.put(labelName, keystoreStream);
                    keystoreStream.close();
                }
            }

            if (exportType != 2) {
                if (fileMap.containsKey("appSignKeystoreFile")) {
                    labelName = "appSignKeystoreFile";//No I18N
                    // A new buffer keeps the app-sign keystore bytes from being appended after the
                    // upload keystore bytes.
                    keystoreBaos = new ByteArrayOutputStream();
                    InputStream keystoreStream = fileMap.get(labelName);
                    IOUtils.copy(keystoreStream, keystoreBaos);
                    byte[] p12Bytes = keystoreBaos.toByteArray();
                    if (keystoreBaos.size() > 0) {
                        File tmpFile = new File(tmpDir + File.separator + appSignKeystoreName);//No I18N
                        if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
                            out.log(Level.SEVERE, "File Path error");
                            throw new Exception();
                        }
                        OutputStream outputStream = new FileOutputStream(tmpFile);
                        keystoreBaos.writeTo(outputStream);
                        outputStream.flush();
                        outputStream.close();
                        fields.setFilePart("keystoreFile", tmpFile);
                        codeSignFields.setFilePart(labelName, tmpFile);
                    }
                    keystoreStream = new ByteArrayInputStream(p12Bytes);
                    fileMap.put(labelName, keystoreStream);
                    keystoreStream.close();
                }
            }
        } finally {
            // Only the last buffer is closed here. Closing a ByteArrayOutputStream has no effect
            // either way.
            keystoreBaos.flush();
            keystoreBaos.close();
        }
    }

    public static JSONObject androidKeystoreVerification(JSONObject paramJson, AndroidCodeSignBean codeSignBean, ContentPart fields, ContentPart uploadKeyStoreFields) throws Exception {
        // Upload keystore fields are filled unless exportType is 1, and app-sign fields unless it
        // is 2. This matches which files setAndroidCodeSignFileParts staged.
        if (codeSignBean.getExportType() != 1) {
            uploadKeyStoreFields.setStringPart("serviceName", "ZohoCreator");//No I18N
            uploadKeyStoreFields.setStringPart("keyPassword", paramJson.getString("uploadKeyPassword"));//No I18N
            uploadKeyStoreFields.setStringPart("aliasName", paramJson.getString("uploadKeystoreAliasName"));//No I18N
        }

        if (codeSignBean.getExportType() != 2) {
            fields.setStringPart("serviceName", "ZohoCreator");//No I18N
            fields.setStringPart("keyPassword", paramJson.getString("appSignKeyPassword"));//No I18N
            fields.setStringPart("aliasName", paramJson.getString("appSignKeystoreAliasName"));//No I18N
        }

        // Keystore passwords go out encrypted under "encryptedID". Key passwords and aliases go as
        // plain string parts.
        String encryptedID = "";
        if (codeSignBean.getExportType() != 1) {
            encryptedID = getEncryptedValue(paramJson.getString("uploadKeystorePassword"));
            uploadKeyStoreFields.setStringPart("encryptedID", encryptedID);//No I18N
        }

        if (codeSignBean.getExportType() != 2) {
            encryptedID = getEncryptedValue(paramJson.getString("appSignKeystorePassword"));
            fields.setStringPart("encryptedID", encryptedID);//No I18N
        }
        HashMap<String, Object> taskMap = new HashMap<>();
        taskMap.put("uploadKeyStoreFields", uploadKeyStoreFields);//No I18N
        taskMap.put("fields", fields);//No I8N
        taskMap.put("exportType", codeSignBean.getExportType());//No I8N
        List defTaskInputList = new ArrayList<>();
        defTaskInputList.add(taskMap);//No I8N

        return AndroidCodeSign.executeVerification(defTaskInputList);
    }

    @SuppressWarnings("unchecked")
    public static void setIconZipContentPart(ZCApplication app, int platform, HashMap<String, InputStream> fileMap, ContentPart codeSignFields,
                                             HashMap<String, Object> tableVal, String sharedBy, File tmpDir) throws Exception {
        File iconZipFile = new File(tmpDir + File.separator + "iconCreator.zip");//No I18N

        FileOutputStream fos = new FileOutputStream(iconZipFile);
        ZipOutputStream zipOS = new ZipOutputStream(fos);
        ByteArrayOutputStream appIconBaos = new ByteArrayOutputStream();
        OutputStream outputStream = null;
        try {
            String appIconlabelName;
            InputStream appIconStream;

            File appIconFile;
            // An uploaded icon is recorded as type 2 with blank value and themes. Otherwise the
            // app's configured icon details are stored.
            if (fileMap.containsKey("appIcon")) {
                appIconlabelName = "appIcon";
                appIconStream = fileMap.get(appIconlabelName);
                IOUtils.copy(appIconStream, appIconBaos);
                tableVal.put("app_icon_type", 2);//No i18n  
                tableVal.put("app_icon_value", "");//No i18n                   
                tableVal.put("app_icon_theme", "");
                tableVal.put("app_icon_foreground_theme", "");
            } else {
                Map<String, String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
                appIconStream = new FileInputStream(getAppIconFilePart(iconDetails, tmpDir, app, platform, sharedBy));
                IOUtils.copy(appIconStream, appIconBaos);
                tableVal.put("app_icon_type", Integer.valueOf(iconDetails.get("app_icon_type")));//No i18n  
                // Only the part of the icon value matching image_<digits>.jpeg/png/jpg is kept,
                // for example "image_3.png".
                JSONObject matchedObject = AppIconUtil.findMatchedPatternFromValue(iconDetails.get("app_icon_value"), "image_\\d+\\.(?:jpeg|png|jpg)");
                tableVal.put("app_icon_value", matchedObject.getString("value"));//No i18n                   
                tableVal.put("app_icon_theme", iconDetails.get("app_icon_theme"));//No i18n                   
                tableVal.put("app_icon_foreground_theme", iconDetails.get("app_icon_foreground_theme"));//No i18n                   
            }
            if (appIconBaos.size() > 0) {
                // iOS uses appicon_key.png and Android uses ic_launcher.png as the entry in the
                // icon zip.
                String fileName = (platform == 1) ? "appicon_key.png" : "ic_launcher.png";//No I18N
                appIconFile = new File(tmpDir + File.separator + fileName);//No I18N
                outputStream = new FileOutputStream(appIconFile);
                appIconBaos.writeTo(outputStream);
                addIconToZipFile(appIconFile, zipOS);
            }
            appIconStream.close();

            // The zip part is always set, and it holds no entry when no icon bytes were read.
            codeSignFields.setFilePart("iconZip", iconZipFile);//No I18N 
        } finally {
            // the icon file is only written when icon bytes were read
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            appIconBaos.flush();
            appIconBaos.close();
            // The zip stream is closed before the file stream so that its trailing directory is
            // written. The later fos.close adds nothing once the zip has closed it.
            zipOS.close();
            fos.close();
        }
    }

    private static void setAppPermissionsAssetsZipContentPart(Long applicationId, int mobilePlatform, int csAppType, ContentPart codeSignFields, File tmpDir) throws Exception {
        File assetsZip = new File(tmpDir, "appPermissionMessagesZip.zip"); //No I18N
        // The zip is closed by try-with-resources before it is attached, so the attached file is
        // complete.
        try (FileOutputStream fos = new FileOutputStream(assetsZip); ZipOutputStream zipOS = new ZipOutputStream(fos);) {
            addJsonToCodeSignAssetsZip("app-permission-message.json", MobileAppPermissionStringsUtil.getSignedAppPermissionStringsForCodeSign(applicationId, mobilePlatform, csAppType), zipOS);
        }
        codeSignFields.setFilePart("appPermissionMessagesZip", assetsZip); //No I18N
    }
}
