package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMProxy;
import com.google.common.io.Files;
import com.zoho.creator.codesign.AndroidCodeSign;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.v2.PlatformPortalClientDetails;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class MobileAppsUtil 
{
  private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());

  /**
   * Builds the multipart requests for Android signing and hands them to AndroidCodeSign as one
   * task. An exportType of 1 skips the upload keystore and 2 skips the app-sign keystore; any
   * other value sends both. The temp directory is passed on as "fileDir" and is not deleted here.
   */
  public static void scheduleAndroidSigning(ZCApplication app, int csAppType,HashMap<String,InputStream> fileMap,String appSignKeystoreName,String uploadKeystoreName, String firebaseConfigFileName,String packageName,JSONObject paramJson,String fcmKey,String sharedBy,String sharedByDispName,HttpServletRequest requestObj,int exportType) throws Exception 
  {     
    ContentPart fields	        = new ContentPart();
    ContentPart uploadKeyStoreFields	        = new ContentPart();
    ContentPart codeSignFields	        = null;	
    // codeSignFields is created on both paths. The check only decides whether the missing Firebase
    // file or FCM key gets logged.
    if(fileMap.containsKey("firebaseConfigFile")&&!fcmKey.equals(""))
    {
      codeSignFields = new ContentPart();	
    }
    else
    {
      out.log(Level.SEVERE,"Filemap does not contains firebaseConfigFile or FCM key is null");
      codeSignFields = new ContentPart();
    }
    codeSignFields.setStringPart("serviceName", "ZohoCreator");
    codeSignFields.setStringPart("exportType",Integer.toString(exportType));
    File tmpDir = com.google.common.io.Files.createTempDir();
    String labelName = "";
    ByteArrayOutputStream keystoreBaos = new ByteArrayOutputStream();
    if(exportType!=1)
    {
      uploadKeyStoreFields.setStringPart("serviceName", "ZohoCreator");
      uploadKeyStoreFields.setStringPart("keyPassword", paramJson.getString("uploadKeyPassword"));
      uploadKeyStoreFields.setStringPart("aliasName", paramJson.getString("uploadKeystoreAliasName"));
      if(fileMap.containsKey("uploadKeystoreFile"))
      {
        labelName                   = "uploadKeystoreFile";
        InputStream keystoreStream	        = fileMap.get(labelName);
        // The copy drains the caller's stream, so the same bytes are put back into fileMap below
        // for the task to read again.
        IOUtils.copy(keystoreStream, keystoreBaos);
        byte[] p12Bytes = keystoreBaos.toByteArray();
        // An empty keystore writes no file and adds no part, but fileMap still gets an empty
        // stream under the label.
        if(keystoreBaos.size() > 0) 
        {
          File tmpFile =new File(tmpDir + File.separator + uploadKeystoreName );
          // the keystore name must not lead outside the temp directory
          if(tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath()))
          {
            OutputStream outputStream = new FileOutputStream(tmpFile);
            keystoreBaos.writeTo(outputStream);
            outputStream.flush();
            outputStream.close();
            uploadKeyStoreFields.setFilePart("keystoreFile", tmpFile);
            codeSignFields.setFilePart(labelName, tmpFile);
          }
          else
          {
            out.log(Level.SEVERE,"File Path error");
            throw new Exception();
          }
        }
		
        keystoreStream = new ByteArrayInputStream(p12Bytes);
        fileMap.put(labelName, keystoreStream);
      }
    }

    if(exportType!=2)
    {
      fields.setStringPart("serviceName", "ZohoCreator");
      fields.setStringPart("keyPassword", paramJson.getString("appSignKeyPassword"));
      fields.setStringPart("aliasName", paramJson.getString("appSignKeystoreAliasName"));
      if(fileMap.containsKey("appSignKeystoreFile"))
      {
        labelName                   = "appSignKeystoreFile";
        keystoreBaos = new ByteArrayOutputStream();
        InputStream keystoreStream	        = fileMap.get(labelName);
        IOUtils.copy(keystoreStream, keystoreBaos);
        byte[] p12Bytes = keystoreBaos.toByteArray();
        if(keystoreBaos.size() > 0) 
        {
          File tmpFile =new File(tmpDir + File.separator + appSignKeystoreName );
          // the keystore name must not lead outside the temp directory
          if(tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath()))
          {
            OutputStream outputStream = new FileOutputStream(tmpFile);
            keystoreBaos.writeTo(outputStream);
            outputStream.flush();
            outputStream.close();
            fields.setFilePart("keystoreFile", tmpFile);
            codeSignFields.setFilePart(labelName, tmpFile);
          }
          else
          {
            out.log(Level.SEVERE,"File Path error");
            throw new Exception();
          }
        }
		
        keystoreStream = new ByteArrayInputStream(p12Bytes);
        fileMap.put(labelName, keystoreStream);
      }
    }

    // The version is read before the property JSON and the DB row are built, because both use its
    // versionCode and versionName.
    JSONObject versionObj = getLatestMobileAppVersion(app.getApplicationId(),csAppType,2);
    paramJson.put("appDispName", app.getApplicationName());
    paramJson.put("packageName", packageName);
    paramJson.put("versionCode", versionObj.get("versionCode"));
    paramJson.put("versionName", versionObj.get("versionName"));

    // Only types 11, 1 and 2 get an "oauth_configuration"; any other type is signed without one.
    if(csAppType == 11)
    {
      paramJson.put("isPlatform", true);
      paramJson.put("isPortal", true);
      
      JSONObject portalDetails = PlatformPortalClientDetails.getPortalInfo(app.getApplicationLinkName());
      String zaid = portalDetails.get("IAMPortalId").toString();
      String domain = portalDetails.get("portalUrl").toString();
      
      String applinkName = app.getApplicationLinkName();
      String sharedByDisp = sharedByDispName;
      sharedByDisp = sharedByDisp.replace("_", "");
      applinkName = applinkName.replace("-", "");
      String redirectUrl = portalDetails.get("subdomain").toString()+"://";
      
      String client = ClientPortalUtil.generatePortalClient(zaid, domain, redirectUrl);
      // the client comes back as a flat list of key:value (or key=value) pairs
      String[] elements = client.split(",");
      for(String pair: elements) {
          pair = pair.replaceAll("[\"{}]", "");
          String[] keyValue = pair.split(":");
          if(keyValue.length == 1) {
              keyValue = pair.split("=");
          }
          // Parsed pairs overwrite same-named portal keys, and client_id and client_secret are
          // then read back from portalDetails.
          portalDetails.put(keyValue[0], keyValue[1]);
      }
      
      JSONObject clientObj = new JSONObject();
      clientObj.put("enable_oauth", true);
      clientObj.put("client_id", portalDetails.getString("client_id"));
      clientObj.put("client_secret", portalDetails.getString("client_secret"));
      clientObj.put("redirect_uri", redirectUrl);
      clientObj.put("accounts_url", domain);
      paramJson.put("oauth_configuration", clientObj);
      paramJson.put("isPortal", true);
    } 
    else if (csAppType == 1) 
    {
      JSONObject clientDetails = getClientDetails(app.getApplicationId(), csAppType);

      JSONObject clientObj = new JSONObject();
      clientObj.put("enable_oauth", true);
      clientObj.put("client_id", clientDetails.getString("client_id"));
      clientObj.put("client_secret", clientDetails.getString("client_secret"));
      clientObj.put("redirect_uri", clientDetails.getString("redirect_url"));
      clientObj.put("accounts_url", IAMProxy.getIAMServerURL());
      paramJson.put("isPortal", false);
      paramJson.put("oauth_configuration", clientObj);
    }
    else if(csAppType == 2)
    {
      paramJson.put("isPortal", true);
      String sharedByDisp = sharedByDispName;
      JSONObject portalDetails = ClientPortalUtil.getPortalInfo(sharedByDisp, app.getApplicationLinkName());
      String zaid = portalDetails.get("IAMPortalId").toString();
      String domain = portalDetails.get("portalUrl").toString();
      String applinkName = app.getApplicationLinkName();
      sharedByDisp = sharedByDisp.replace("_", "");
      applinkName = applinkName.replace("-", "");
      String redirectUrl = sharedByDisp+"." + applinkName+".portal://";
      JSONObject clientDetails = getClientDetails(app.getApplicationId(), csAppType, app.getApplicationName(),zaid,domain,redirectUrl);

      JSONObject clientObj = new JSONObject();
      clientObj.put("enable_oauth", true);
      clientObj.put("client_id", clientDetails.getString("client_id"));
      clientObj.put("client_secret", clientDetails.getString("client_secret"));
      clientObj.put("redirect_uri", clientDetails.getString("redirect_uri"));
      clientObj.put("accounts_url", domain);
      paramJson.put("oauth_configuration", clientObj);
    }

    // This serialises paramJson, so every put into it must come before this line.
    codeSignFields.setStringPart("propJson",paramJson.toString(), HttpClientFactory.ContentType.PLAINTEXT, "UTF-8");

    HashMap<String, Object> tableVal = new HashMap<>();
    
    File iconZipFile = new File(tmpDir + File.separator + "iconCreator.zip");
    FileOutputStream fos = new FileOutputStream(iconZipFile);
    ZipOutputStream zipOS = new ZipOutputStream(fos);
    ByteArrayOutputStream	appIconBaos	= new ByteArrayOutputStream();
    OutputStream	outputStream	= null;
    try{
      String appIconlabelName = "";
      InputStream	appIconStream	= null;
      // An uploaded icon is recorded as iconType 2 with empty name and theme. Otherwise the stored
      // icon details list supplies type, name, theme and foreground theme at indices 0 to 3.
      if(fileMap.containsKey("appIcon")) 
      {
        appIconlabelName = "appIcon";
        appIconStream	= fileMap.get(appIconlabelName);
        IOUtils.copy(appIconStream, appIconBaos);
        tableVal.put("iconType",2);
        tableVal.put("iconName","");
        tableVal.put("iconTheme","");
      }
      else {
        List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
        appIconStream = new FileInputStream(getAppIconFilePart(iconDetails,tmpDir,app,2,sharedBy));
        IOUtils.copy(appIconStream, appIconBaos);
        tableVal.put("iconType",Integer.valueOf(iconDetails.get(0)));
        tableVal.put("iconName",iconDetails.get(1));
        tableVal.put("iconTheme", iconDetails.get(2));
        tableVal.put("iconForegroundTheme", iconDetails.get(3));
      }
      
      if (appIconBaos.size() > 0) 
      {
        File iconFile = new File(tmpDir + File.separator + "ic_launcher.png");
        outputStream = new FileOutputStream(iconFile);
        appIconBaos.writeTo(outputStream);
        addIconToZipFile(iconFile, zipOS);

      }
      
      appIconStream.close();
      // The zip is attached even when the icon is empty, in which case it holds no entry.
      codeSignFields.setFilePart("iconZip", iconZipFile);
    }
    finally {
      if (outputStream != null) {
        outputStream.flush();
        outputStream.close();
      }
      zipOS.close();
      fos.close();
    }
    
    codeSignFields.setFilePart("propertyFile", createPropertyFile(tmpDir,app,sharedByDispName,csAppType,requestObj));
    
    HashMap verMap = AppCreatorUtil.getCreatorVersion(2);
    // Failing here happens before any signed-app row exists.
    if(verMap == null)
    {
      throw new Exception();
    }
    
    tableVal.put("appId", app.getApplicationId());
    tableVal.put("signedAppType", csAppType);
    tableVal.put("signedAppPlatform", 2);
    tableVal.put("signedAppStatus",0);
    tableVal.put("creatorVersionID", (Long)verMap.get("versionId"));
    tableVal.put("appVersionName", versionObj.get("versionName"));
    tableVal.put("appVersionCode", versionObj.get("versionCode"));
    tableVal.put("codeSignStatus", 1);
    tableVal.put("signedAppName", app.getApplicationName());
    tableVal.put("packageName",packageName);
    
    //Add SignedApp-DB
    Long signedAppId = addSignedAppDetails(tableVal);
    try 
    {
      String encryptedID = "";
      if(exportType != 1)
      {
        encryptedID = getEncryptedValue(paramJson.getString("uploadKeystorePassword"));
        uploadKeyStoreFields.setStringPart("encryptedID", encryptedID);
      }
      if(exportType != 2)
      {
        encryptedID = getEncryptedValue(paramJson.getString("appSignKeystorePassword"));
        fields.setStringPart("encryptedID", encryptedID);
      }
      
      String encryptedAppID = getEncryptedValue(signedAppId.toString());
      codeSignFields.setStringPart("encryptedID", encryptedAppID);
    }
    catch(Exception e) {
      // On failure the row gets status 2 and the method returns normally without scheduling, so
      // the caller sees no exception.
      markCodesignStatusError(signedAppId, 2);//ERROR OCCURED IN GETENCRYPTEDVALUE
      out.log(Level.SEVERE, e.getMessage(),e);
      out.log(Level.SEVERE, "Error in Getting Encrypted Value");
      return;
    }
    String callbackUrl = getCallbackURL(requestObj, sharedByDispName);
    codeSignFields.setStringPart("callbackUrl", callbackUrl);
    HashMap<String, Object> taskMap = new HashMap<>();
    taskMap.put("uploadKeyStoreFields", uploadKeyStoreFields);
    taskMap.put("fields",fields);
    taskMap.put("codeSignFields",codeSignFields);
    taskMap.put("fileMap", fileMap);
    taskMap.put("sharedByDisp", sharedByDispName);
    taskMap.put("appDispName", app.getApplicationName());
    taskMap.put("packageName", packageName);
    taskMap.put("signedAppId", signedAppId);
    taskMap.put("fileDir",tmpDir);
    // Keystore names and aliases go into the task only when present. Other keys are always set.
    if(!"".equals(appSignKeystoreName))
    {
      taskMap.put("appSignKeystoreName",appSignKeystoreName);
    }
    if(!"".equals(uploadKeystoreName))
    {
      taskMap.put("uploadKeystoreName",uploadKeystoreName);
    }
    taskMap.put("firebaseConfigFileName",firebaseConfigFileName);
    taskMap.put("fcmKey",fcmKey);
    if(paramJson.has("appSignKeystoreAliasName"))
    {
      taskMap.put("appSignKeystoreAliasName",paramJson.getString("appSignKeystoreAliasName"));
    }
    if(paramJson.has("uploadKeystoreAliasName"))
    {
      taskMap.put("uploadKeystoreAliasName",paramJson.getString("uploadKeystoreAliasName"));
    }
    taskMap.put("servername",requestObj.getServerName());
    taskMap.put("serverport",requestObj.getServerPort());
    taskMap.put("remoteAddr",requestObj.getRemoteAddr());
    taskMap.put("userAgent",requestObj.getHeader("user-agent"));
    taskMap.put("app",app);
    taskMap.put("exportType",exportType);
    List defTaskInputList = new ArrayList();
    defTaskInputList.add(taskMap);
    AndroidCodeSign.execute(defTaskInputList);
  }

  /**
   * Sends the uploaded APN certificate for verification, then registers it for push. Returns 6 for
   * a wrong password, 4 for an expired certificate and 15 if registration fails. Without an
   * "apnFile" entry it returns 0 and does nothing else.
   */
  public static int enablePushNotification(HashMap<String,InputStream> fileMap,ContentPart fields,HttpClientResponse httpResp,Long signedAppId,String apnPwd,int csAppType,String sharedByDisp,String bundleID) throws Exception 
  {
    int errorMsgType = 0;
    
    File tmpDir = com.google.common.io.Files.createTempDir();
    boolean isError = true;
    String apnName = null;
    String apnExpiry = null;
      
      if(fileMap.containsKey("apnFile")) {
        String p12LabelName = "certFile";
        ByteArrayOutputStream p12Baos	= new ByteArrayOutputStream();
        InputStream pnsStream = fileMap.get("apnFile");
        IOUtils.copy(pnsStream, p12Baos);
        byte[] p12Bytes = p12Baos.toByteArray();
        if (p12Baos.size() > 0) 
        {
          File tmpFile = new File(tmpDir + File.separator + "apnFile.p12");
          OutputStream outputStream = new FileOutputStream(tmpFile);
          p12Baos.writeTo(outputStream);
          outputStream.flush();
          outputStream.close();
          fields.setFilePart(p12LabelName, tmpFile);
        }
		
  		// The certificate bytes are restored into fileMap because the copy above consumed the
  		// stream.
  		pnsStream = new ByteArrayInputStream(p12Bytes);
  		fileMap.put("apnFile", pnsStream);
  		 String url = BusinessUtil.getRebrandValForKey("macserverurl");
  	  String voURL = url+"/verifyiOSCertificate";
  	  HttpClientFactory httpClient= HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
  	  httpClient.setContentPart(fields);
  		// This replaces only the local httpResp; the caller's reference is unchanged.
  		httpResp = httpClient.execute();
        int respStatus = httpResp.getStatusCode();
        if(respStatus == 200) 
        {
  			String respHeader = (String) httpResp.getResponseHeader().get("content-type");
  			if(respHeader.contains("text/html"))
          {
  				String jsonResponse = httpResp.getResponse();
  				JSONObject jsonObj = new JSONObject(jsonResponse);
          if(!jsonObj.has("errorMsg"))
  				{
  					Boolean hasCertificateExpired = Boolean.valueOf((String) jsonObj.get("HAS_CERTIFICATE_EXPIRED"));
  					Boolean isPasswordValid = Boolean.valueOf((String) jsonObj.get("IS_PASSWORD_VALID"));
  					// A wrong password is reported before expiry, so an expired certificate with a
  					// wrong password yields 6.
  					if(!isPasswordValid) 
            {
  						errorMsgType = 6;
  					}
            else if (hasCertificateExpired) 
            {
              errorMsgType = 4;
            }
            else 
            {
              isError = false;
            }
  				}
          if(!isError) 
          {
            isError = false;
            apnName = (String) jsonObj.get("CERTIFICATE_NAME");
            apnExpiry = (String) jsonObj.get("CERTIFICATE_EXPIRY_DATE");
            try 
            {
              out.log(Level.SEVERE, "\n\n\n Enable Push Notification Support");

              // With no bundle ID given, it comes from the signed app's provisioning profile.
              if (bundleID == null && signedAppId != null) 
              {
                JSONObject profileObj = MobileAppsUtil.getProvisioningProfileJson(signedAppId);

                if (profileObj != null) {
                  bundleID = (String) profileObj.get("bundleId");
                }
              }
              out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
              InputStream apnStream = fileMap.get("apnFile");
              byte[] apnByteArray = IOUtils.toByteArray(apnStream);
              PushNotificationUtil.updateAPNCertificate(bundleID, ByteBuffer.wrap(apnByteArray), apnPwd);
              if( signedAppId != null) 
              {
                // Type 3 is the same file type that deletePushNotification removes for iOS.
                Long apnsId = storeCodeSignFiles(sharedByDisp, apnStream, apnName, apnExpiry, 3);
                if(apnsId != null) {
                  mapSignedAppTofile(signedAppId, apnsId);
                }
              }
            }
            catch(Exception pushExec) 
            {
              out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", bundleID);
              errorMsgType = 15;
              isError = true;
            }
          }
        }
      }
      pnsStream.close();
    }
            
    // The temp directory is removed only on a normal return; an exception leaves it behind.
    FileUtils.deleteDirectory(tmpDir);
    return errorMsgType;
  }

  /**
   * Removes push credentials in "PRD" mode, then the stored push file: type 3 for iOS (platform 1)
   * and 5 for Android (platform 2). Any other platform, an iOS profile without "bundleId", or any
   * exception returns false.
   */
  public static boolean deletePushNotification(Long signedAppId,int mobilePlatform) 
  {
    try {
	  String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
      String apnsmode = "PRD";

      if(mobilePlatform == 1)
      {
        out.log(Level.SEVERE, "Disable PushNotification iOS");
        String bundleId = "";
        JSONObject profileObj = MobileAppsUtil.getProvisioningProfileJson(signedAppId);
        if (profileObj.has("bundleId")) {
          Object bundleIdObj = profileObj.get("bundleId");
          // A present but null bundleId falls back to the empty string.
          if(bundleIdObj != null) {
            bundleId = bundleIdObj.toString();
          }
          String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleId, 1);
          PushNotificationUtil.removeCredentials(scopeId,uniqueAppId,apnsmode);
          return deletePushNotificationFile(signedAppId, 3);
        }
      }
      else if(mobilePlatform == 2)
      {
        out.log(Level.SEVERE, "Disable PushNotification Android");
        String bundleId = MobileAppsUtil.getSignedAppPropValue(signedAppId, "PACKAGE_NAME");
        String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleId, 2);
        PushNotificationUtil.removeCredentials(scopeId,uniqueAppId,apnsmode);
        return deletePushNotificationFile(signedAppId, 5);
      }
    }
    catch(Exception e) {
      out.log(Level.SEVERE, e.getMessage(),e);
    }
    return false;
  }
  /**
   * Mails the install link to each address and returns the ones that failed. The result starts
   * with one space, then the failures joined by ", ". A result of just " " means every mail was
   * accepted.
   */
  public static String distributeToUsers(HttpServletRequest request,ZCApplication app,String sharedByDisp,Long signedAppId,String[] shareUserStr,int mobilePlatform,int exportType,Locale locale,String superAdminEmail,String subject) throws Exception 
  {
    String returnMsg = " ";
    Boolean result = false;
    int flag = 0;
    String url = "";
    String msg = "";
    if(mobilePlatform == 1) 
    {
      url = AppCreatorUtil.getPlistUrlForiOSDist(request, app, sharedByDisp, signedAppId);
      // A missing install URL aborts before any mail is sent.
      if (url == null) {
        throw new Exception();
      }
      msg = getiOSDistributionEmail(locale,superAdminEmail,app.getApplicationName(),String.valueOf(url));
    }
    else if(mobilePlatform == 2) 
    {
      url = AppCreatorUtil.getApkUrl(request, app, sharedByDisp, signedAppId);
      if(url == null) {
        throw new Exception();
      }
      String filePath = getSignedAppPropValue(signedAppId,"SIGNEDAPP_FILEPATH");
      msg = getAndroidDistributionEmail(locale,superAdminEmail,app.getApplicationName(),url,filePath,exportType);
    } 

    for(int i=0; i<shareUserStr.length; i++) 
    {
      // Addresses are trimmed and lowercased before sending.
      String correctedEmail = shareUserStr[i].trim();
      correctedEmail = correctedEmail.toLowerCase();
      result = SendMailUtil.sendUserNotificationMails(superAdminEmail, correctedEmail, subject, msg, null, null, "HTML", "Notification", null, "", "", false);
      if(!result) {
        // flag marks that one failure is already listed, so later ones get a ", " prefix.
        if(flag == 0) 
        {
          returnMsg = returnMsg.concat(correctedEmail);
        }
        else {
          returnMsg = returnMsg.concat(", "+correctedEmail);
        }
        flag = 1;
      }
    }
    return returnMsg;
  }

  /**
   * Generates an OAuth client for the app. A null, empty or literal "null" ZID returns an empty
   * object. Errors, including a non-numeric appType, are logged and whatever was built so far is
   * returned.
   */
  public static JSONObject storeClientDetails(String appLinkName,String sharedByDisp,String clientZID,String appType) 
  {
    JSONObject clientDetails = new JSONObject();
    try 
    {
      if((clientZID == null) || (clientZID.equals("")) || (clientZID.equals("null"))) 
      {
        out.log(Level.SEVERE, "Error::: OAuth Client ZID is NULL");
        return clientDetails;
      }
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(appLinkName);

      clientDetails = MobileAppsUtil.generateClient(clientZID, sharedByDisp, appLinkName, app.getApplicationName(), Integer.valueOf(appType), app.getApplicationId());
      if (!clientDetails.has("clientZid")) {
        return clientDetails;
      }
    }
    catch(Exception e) {
      out.log(Level.SEVERE, "Error::: EXCEPTION WHILE GENERATING CLIENT ZID IN IAM", e);
    }
    return clientDetails;
  }
}
