package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.io.Files;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.codesign.IOSCodeSign;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.v2.PlatformPortalClientDetails;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This builds the JSON for signed mobile app listings and queries and counts Signed_Apps rows. It
 * also schedules iOS code signing.
 */
public class MobileAppsUtil {

    private static Logger out= Logger.getLogger(MobileAppsUtil.class.getName());

    /**
     * This fills the iOS listing JSON from a Signed_Apps row. An error message is added whenever
     * ERROR_MSG_TYPE is set, whatever the status.
     */
    public static  JSONObject populateSignedAppsIosJson(Row row) throws Exception{
        JSONObject iOSJson = new JSONObject();
        AppCreatorUtil.getCreatorVersion(1);
        Long appID = (Long) row.get("APPLICATION_ID");
        String timeZone=AppScriptUtil.getAppTimeZone(appID);
        String dateFormat=AppCreatorUtil.getDateFormat(appID);
        Integer status = (Integer) row.get("CODESIGN_STATUS");
        Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
        iOSJson = populateSigningJson(row);
        if(status == 2){
            JSONObject p12Obj = getP12CertificateJson(signedAppId);
            JSONObject profileObj = getProvisioningProfileJson(signedAppId);
            JSONObject apnsObject=getP12ApnsJson(signedAppId);
            if(p12Obj != null){
                iOSJson.put("certificate",p12Obj.get("certName"));
                Date certExp = (Date) p12Obj.get("certExpiry");
                // The pattern is the app's date format plus a time. For example, "dd-MMM-yyyy"
                // becomes "dd-MMM-yyyy HH:mm:ss", rendered in the app's time zone.
                SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
                String certExpDate=formatter.format(certExp.getTime());
                iOSJson.put("certificate_expiry",certExpDate);

            }
            if(profileObj != null){
                iOSJson.put("profile",profileObj.get("profileName"));
                Date profExp = (Date) profileObj.get("profileExpiry");
                SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
                String profExpDate=formatter.format(profExp.getTime());
                iOSJson.put("profile_expiry",profExpDate);
                iOSJson.put("bundle_id",profileObj.get("bundleId"));

            }
            // The status is 0 when an APNS certificate name exists and 1 when it does not. The
            // apns_file_name key is always set, to "" when nothing was uploaded.
            if(apnsObject.has("certName")){
                iOSJson.put("apns_file_name",apnsObject.get("certName"));
                iOSJson.put("push_notification_status",0);
            }
            else{
                iOSJson.put("apns_file_name","");
                iOSJson.put("push_notification_status",1);
            }

            iOSJson.put("version",row.get("APP_VERSION_NAME"));
            JSONArray versionHistoryArr = getVersionHistory((Long)row.get("APPLICATION_ID"),
                    ((Integer) row.get("SIGNEDAPP_TYPE")).intValue(),
                    ((Integer) row.get("SIGNEDAPP_PLATFORM")).intValue());
            iOSJson.put("version_history",versionHistoryArr);
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appID);
            // MDM display depends only on whether APNS details come back non-null for the app.
            JSONObject apnsDetails = MDMUtil.getApnsDetails(MDMUtil.getOrgAccessTokenForMdmConnection(),app);
            boolean isApnsUploaded= false;
            if(apnsDetails != null){
                isApnsUploaded=true;
            }
            JSONObject mdmPermissionDisplay  = MDMUtil.getmdmPermissionDisplay(isApnsUploaded);
            iOSJson.put("mdm_permission_display",mdmPermissionDisplay.get("mdmPermissionDisplayiOS"));     
        }
        Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
        if(errorMsgType != null){
       	 iOSJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
        }
        return iOSJson;
    }

    public static  JSONObject populateSignedAppsAndroidJson(Row row) throws Exception{
        JSONObject androidJson = new JSONObject();
        AppCreatorUtil.getCreatorVersion(2);
        Integer status = (Integer) row.get("CODESIGN_STATUS");
        Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
        androidJson = populateSigningJson(row);
        androidJson.put("package_name",row.get("PACKAGE_NAME"));
        // On Android, keystore, version and push details are added for statuses 2, 5, 6, 7 and 8.
        // iOS adds its details only for status 2.
        if(status == 2 || status == 7 || status == 8 || status == 5 || status == 6){
            // The keystore looked up with type 4 fills "keystore". The one with type 6 fills
            // "upload_keystore". Each is skipped when it is null or empty.
            JSONObject keystoreObj = getKeystoreFileJson(signedAppId, 4);
            JSONObject uploadKeystoreObj = getKeystoreFileJson(signedAppId, 6);
            JSONObject apnsObject=getFirebaseJson(signedAppId);
            if(keystoreObj != null && keystoreObj.length() > 0){
                androidJson.put("keystore",keystoreObj.get("keystoreName"));
                androidJson.put("alias_name",keystoreObj.get("aliasName"));
            }
            if(uploadKeystoreObj != null && uploadKeystoreObj.length() > 0 ){
                androidJson.put("upload_keystore",uploadKeystoreObj.get("keystoreName"));
                androidJson.put("upload_keystore_aliasName",uploadKeystoreObj.get("aliasName"));
            }
            androidJson.put("version",row.get("APP_VERSION_NAME"));
            JSONArray versionHistoryArr = getVersionHistory((Long)row.get("APPLICATION_ID"),
                    ((Integer) row.get("SIGNEDAPP_TYPE")).intValue(),
                    ((Integer) row.get("SIGNEDAPP_PLATFORM")).intValue());
            androidJson.put("version_history",versionHistoryArr);
            // As on iOS, a Firebase file gives status 0 and its absence gives 1. The
            // firebase_file_name key is always present.
            if(apnsObject.has("fileName")){
                androidJson.put("firebase_file_name",apnsObject.get("fileName"));
                androidJson.put("push_notification_status",0);
            }
            else{
                androidJson.put("firebase_file_name","");
                androidJson.put("push_notification_status",1);
            }
            // Android always passes false here, so its MDM display never depends on an APNS
            // upload.
            JSONObject mdmPermissionDisplay  = MDMUtil.getmdmPermissionDisplay(false);
            androidJson.put("mdm_permission_display",mdmPermissionDisplay.get("mdmPermissionDisplayAndroid"));
        }
        Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
        if(errorMsgType != null){
        	 androidJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
        }
        return androidJson;
    }


    public static DataObject getSignedAppsListWithCriteria(int startIndex,int numOfRecords,String searchValue, int statusCri, boolean isActive,Long appId) throws DataAccessException, IAMException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
        selQuery.addSelectColumn(new Column("Signed_Apps","*"));
        selQuery.setRange(new Range(startIndex, numOfRecords));
        Criteria cri = ZCCriteria.get(new Column("Signed_Apps","CODESIGN_STATUS"),0,1);
        // Active lists match SIGNEDAPP_STATUS 0, and inactive lists match 1.
        if(isActive){
            cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"),Integer.valueOf(0),0));
        }
        else{
            cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"),Integer.valueOf(1),0));
        }
        cri=cri.and(getSignedAppsCriteria(statusCri));
        if(appId != null){
            cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","APPLICATION_ID"),appId,0));
        }
        if ((searchValue != null) && (searchValue.length() > 0)) {
            // The search term is matched against either the app name or the package name.
            Criteria searchCri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_NAME"),searchValue,12).or(ZCCriteria.get(new Column("Signed_Apps","PACKAGE_NAME"),searchValue,12));
            cri = cri.and(searchCri);
        }
        selQuery.setCriteria(cri);
        DataObject dob=AppCreatorUtil.getReadPersistence().get(selQuery);
        return dob;
    }

    /**
     * Status filters 0 and 1 select SIGNEDAPP_TYPE 1 and 2. Filters 2 and 3 select
     * SIGNEDAPP_PLATFORM 1 and 2. Any other value returns null.
     */
    public static Criteria getSignedAppsCriteria(int statusCri){
        Criteria cri=null;
        switch(statusCri) {
            case 0:
                cri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"),1,0);
                break;
            case 1:
                cri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"),2,0);
                break;
            case 2:
                cri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"),1,0);
                break;
            case 3:
                cri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"),2,0);
                break;
        }
        return cri;
    }


    public static int getSignedAppsCount(String searchValue,Long appId){
        Connection con = null;
        DataSet ds = null;
        try {
            RelationalAPI relapi= RelationalAPI.getInstance();
            con = relapi.getConnection();
            SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
            Column countCol = new Column("Signed_Apps","SIGNEDAPP_ID").count();
            countCol.setColumnAlias("col_count");
            selQuery.addSelectColumn(countCol);
            // The count always covers active rows (SIGNEDAPP_STATUS 0). It ignores the type and
            // platform filter used by the list query.
            Criteria cri = ZCCriteria.get(new Column("Signed_Apps","CODESIGN_STATUS"),0,1);
            cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"),Integer.valueOf(0),0));
            if((searchValue != null) && (searchValue.length() > 0)) {
                Criteria searchCri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_NAME"),searchValue,12).or(ZCCriteria.get(new Column("Signed_Apps","PACKAGE_NAME"),searchValue,12));
                cri = cri.and(searchCri);
            }
            if(appId != null){
                cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","APPLICATION_ID"),appId,0));
            }
            selQuery.setCriteria(cri);
            ds = relapi.executeQuery(selQuery,con);
            if(ds.next()) {
                // This returns -1 both when no row comes back and when the query fails.
                return (Integer) ds.getValue("col_count");
            }
            return -1;
        }catch(Exception e){
            out.log(Level.SEVERE, e.getMessage(), e );
            return -1;
        }
        finally {
            if(con!=null){
                try {
                    // The data set is closed before its connection, and only when a connection was
                    // obtained.
                    if (ds != null) {
                        ds.close();
                    }
                    con.close();
                }
                catch (Exception e) {
                    out.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * This uploads the certificate and profile to a temp directory, builds the signing JSON, plist
     * and icon zip, records a Signed_Apps row, and hands everything to IOSCodeSign as one task.
     */
    public static void scheduleIosSigning(ZCApplication app, String certFilePwd, String apnPwd, int csAppType, HashMap<String, InputStream> fileMap, String sharedBy, String sharedByDispName, HttpServletRequest request) throws Exception{
    	File tmpDir = Files.createTempDir();
        ContentPart fields = new ContentPart();
        ContentPart codeSignFields = new ContentPart();
        fields.setStringPart("serviceName","ZohoCreator");
        codeSignFields.setStringPart("serviceName","ZohoCreator");
        // The certificate password goes into the plain fields and the signing JSON, but not into
        // codeSignFields as a separate part.
        fields.setStringPart("certPwd",certFilePwd);
        String p12LabelName = "certFile";
        ByteArrayOutputStream p12Baos = new ByteArrayOutputStream();
        InputStream p12Stream = fileMap.get(p12LabelName);
        IOUtils.copy(p12Stream,p12Baos);
        byte[] p12Bytes = p12Baos.toByteArray();
        // An empty upload adds no file part, but the stream in fileMap is still replaced with an
        // empty one.
        if(p12Baos.size() > 0) {
        	File tmpFile = new File(tmpDir + File.separator + p12LabelName + ".p12");
            java.io.OutputStream outputStream = new FileOutputStream(tmpFile);
            p12Baos.writeTo(outputStream);
        	outputStream.flush();
        	outputStream.close();
        	fields.setFilePart(p12LabelName, tmpFile);
        	codeSignFields.setFilePart(p12LabelName, tmpFile);
        }
        // the original stream is consumed, so a fresh one is put back for later use
        p12Stream = new ByteArrayInputStream( p12Bytes ); 
        fileMap.put(p12LabelName, p12Stream);
        
        String labelName = "mobileprovisionFile";
        ByteArrayOutputStream profileBaos = new ByteArrayOutputStream();
        InputStream provisioningProfile = fileMap.get(labelName);
        IOUtils.copy(provisioningProfile,profileBaos);
        byte[] profileBytes = profileBaos.toByteArray();
        if(profileBaos.size() > 0) {
        	File tmpFile = new File(tmpDir + File.separator + labelName + ".mobileprovision");
        	java.io.OutputStream outputStream = new FileOutputStream(tmpFile);
        	profileBaos.writeTo(outputStream);
        	outputStream.flush();
            outputStream.close();
        	fields.setFilePart(labelName, tmpFile);
        	codeSignFields.setFilePart(labelName, tmpFile);
        }
        // The profile stream is replaced the same way as the certificate, because fileMap goes
        // into the task map.
        provisioningProfile = new ByteArrayInputStream( profileBytes ); 
        fileMap.put(labelName, provisioningProfile);  
        JSONObject versionObj = getLatestMobileAppVersion(app.getApplicationId(),csAppType,1);
        JSONObject iosCSJson = new JSONObject();
        iosCSJson.put("app_version",versionObj.get("versionName"));
        iosCSJson.put("build_version", versionObj.get("versionCode"));
        iosCSJson.put("userappname",app.getApplicationName());
        iosCSJson.put("certPwd", certFilePwd);
        iosCSJson.put("is_portal","false");
        out.log(Level.INFO, "Code signing ios app.");
        // Type 2 builds a portal client, type 1 a standard client and type 11 a platform portal
        // client. Any other type sends no client_info.
        if(csAppType == 2){
            iosCSJson.put("is_portal","true");
            String sharedByDisp = sharedByDispName;
            JSONObject portalDetails = ClientPortalUtil.getPortalInfo(sharedByDisp,app.getApplicationLinkName());
            String zaid = portalDetails.get("IAMPortalId").toString();
            String domain = portalDetails.get("portalUrl").toString();
            String applinkName = app.getApplicationLinkName();
            sharedByDisp = sharedByDisp.replace("_", "");
            applinkName = applinkName.replace("-","");
            String redirectUrl = sharedByDisp+"."+applinkName+".portal://";  
            JSONObject clientDetails = getClientDetails(app.getApplicationId(),csAppType,app.getApplicationName(),zaid,domain,redirectUrl);
            // client_info is written as a bracketed list of quoted key/value pairs, not as a
            // nested JSON object.
            iosCSJson.put("client_info", "[\"clientID\":\"" + clientDetails.getString("client_id") + "\",\"clientSecret\":\"" + clientDetails.getString("client_secret") + "\"]");
        }
        else if(csAppType == 1){
            JSONObject clientDetails = getClientDetails(app.getApplicationId(),csAppType);
            iosCSJson.put("client_info","[\"clientID\":\"" + clientDetails.getString("client_id") + "\",\"clientSecret\":\"" + clientDetails.getString("client_secret") + "\"]");        	
        }
        else if(csAppType == 11){
            out.log(Level.INFO, "Adding platform specific information.");
            iosCSJson.put("is_platform","true");
            iosCSJson.put("is_portal","true");
            JSONObject portalDetails = PlatformPortalClientDetails.getPortalInfo(app.getApplicationLinkName());
            String zaid = portalDetails.get("IAMPortalId").toString();
            String domain = portalDetails.get("portalUrl").toString();
            String applinkName = app.getApplicationLinkName();
            String sharedByDisp = sharedByDispName;        	
            sharedByDisp = sharedByDisp.replace("_", "");
            applinkName = applinkName.replace("-","");
            String redirectUrl = portalDetails.get("subdomain").toString()+"://";   
            String client = ClientPortalUtil.generatePortalClient(zaid, domain, redirectUrl);
            // parse the generated client's key/value pairs into the portal details
            String[] elements = client.split(",");
            for (String pair : elements) {
                pair = pair.replaceAll("[\"{}]", "");
                String[] keyValue = pair.split(":");
                if (keyValue.length == 1) {
                    keyValue = pair.split("=");
                }
                portalDetails.put(keyValue[0], keyValue[1]);
            }
            iosCSJson.put("client_info", "[\"clientID\":\"" + portalDetails.getString("client_id") + "\",\"clientSecret\":\"" + portalDetails.getString("client_secret") + "\"]");
        }
        codeSignFields.setStringPart("iosCSJson",iosCSJson.toString(),HttpClientFactory.ContentType.PLAINTEXT,"UTF-8");
        File plistFile = createPList(app, sharedByDispName, tmpDir,csAppType,request);
        codeSignFields.setFilePart("configFile",plistFile);
        HashMap<String, Object> tableVal = new HashMap<>();        
        
        File iconZipFile =  new File(tmpDir + File.separator + "iconCreator.zip");    
        FileOutputStream fos = new FileOutputStream(iconZipFile);
        ZipOutputStream zipOS = new ZipOutputStream(fos);
        ByteArrayOutputStream appIconBaos = new ByteArrayOutputStream();
        InputStream appIconStream = null;
        OutputStream outputStream = null;
        try{
	        // An uploaded icon is recorded as iconType 2 with empty name and theme. Otherwise the
	        // app's stored details supply type, name, theme and foreground theme, in that list
	        // order.
	        if(fileMap.containsKey("appIcon")) {
	        	String appIconlabelName = "appIcon";
	            appIconStream = fileMap.get(appIconlabelName);
	            IOUtils.copy(appIconStream,appIconBaos);
	            tableVal.put("iconType", 2);
	            tableVal.put("iconName", "");
	            tableVal.put("iconTheme", "");
	        }
	        else {
	            List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);    
	            appIconStream = new FileInputStream(getAppIconFilePart(iconDetails,tmpDir,app,1,sharedBy));        	
	            IOUtils.copy(appIconStream,appIconBaos);
	            tableVal.put("iconType", Integer.valueOf(iconDetails.get(0)));
	            tableVal.put("iconName", iconDetails.get(1));
	            tableVal.put("iconTheme", iconDetails.get(2));
	            tableVal.put("iconForegroundTheme", iconDetails.get(3));
	        }
	        // The icon file is added to the zip only when it has bytes. The zip part is attached
	        // either way.
	        if(appIconBaos.size() > 0) {
	            File iconFile = new File(tmpDir + File.separator + "appicon_key.png");        
	            outputStream = new FileOutputStream(iconFile);
	            appIconBaos.writeTo(outputStream);        	
	            addIconToZipFile(iconFile, zipOS);
	        }
	        appIconStream.close();
	        codeSignFields.setFilePart("iconZip", iconZipFile);
        }
        finally {
        	if(outputStream != null) {
        		outputStream.flush();
        		outputStream.close();
        	}
        	// Closing the zip stream writes the archive's end records. The zip file is incomplete
        	// until this runs.
        	zipOS.close();
        	fos.close();
        }               
        HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
        // A missing version map stops the method before any Signed_Apps row is written.
        if(verMap==null){
            throw new Exception();
        }
        tableVal.put("appId",app.getApplicationId());
        tableVal.put("signedAppType",csAppType);
        tableVal.put("signedAppPlatform",1);
        // The new row starts with SIGNEDAPP_STATUS 0, so it appears in active lists and counts.
        tableVal.put("signedAppStatus", 0);
        tableVal.put("creatorVersionID",(Long)verMap.get("versionId"));
        tableVal.put("appVersionName",versionObj.get("versionName"));
        tableVal.put("appVersionCode",versionObj.get("versionCode"));
        // codeSignStatus starts at 1. Both list and count queries filter on CODESIGN_STATUS.
        tableVal.put("codeSignStatus", 1);
        tableVal.put("signedAppName", app.getApplicationName());
        Long signedAppId = addSignedAppDetails(tableVal);
        try {
            String encryptedID = getEncryptedValue(signedAppId.toString());
            codeSignFields.setStringPart("encryptedID",encryptedID);        	
        }
        catch (Exception e) {
            // When encryption of the id fails, the row just added is marked with error status 2,
            // and nothing is scheduled.
            markCodesignStatusError(signedAppId, 2);
            out.log(Level.SEVERE, e.getMessage(),e);
            out.log(Level.SEVERE, "Error in Getting Encrypted Value");
            return;
        }
        String callbackUrl =  getCallbackURL(request,sharedByDispName);
        codeSignFields.setStringPart("callbackUrl", callbackUrl);
        HashMap<String, Object> taskMap = new HashMap<>();
        java.util.List defTaskInputList = new ArrayList();
        taskMap.put("fields",fields);
        taskMap.put("codeSignFields", codeSignFields);
        taskMap.put("fileMap",fileMap);
        taskMap.put("sharedByDisp",sharedByDispName);
        taskMap.put("appDisplayName",app.getApplicationName());
        taskMap.put("signedAppId", signedAppId);
        taskMap.put("fileDir",tmpDir);
        taskMap.put("apnPwd",apnPwd);
        // Request details are copied into the task map as plain values. The request object itself
        // is not passed.
        taskMap.put("scheme",request.getScheme());
        taskMap.put("servername",request.getServerName());
        taskMap.put("serverport",request.getServerPort());
        taskMap.put("remoteAddr",request.getRemoteAddr());
        taskMap.put("userAgent",request.getHeader("user-agent"));
        taskMap.put("app",app);  
        Locale locale = AppCreatorUtil.getLocale(request);
        String subject = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.ready", new String[]{app.getApplicationName()});
        String downloadPageUrl = request.getScheme() +"://"+ BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/"+sharedByDispName+"/"+app.getApplicationLinkName()+"/settings/edit#mobile";
        String message = getNotificationEmail(locale,app.getApplicationName(),downloadPageUrl,1,csAppType);
        String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
        taskMap.put("subject", subject);
        taskMap.put("message", message);
        taskMap.put("to", loginUserEmail);
        taskMap.put("cc", null);
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        // A super admin gets the mail alone. Any other user's mail is copied to the account's
        // super admin.
        if(!accountUsers.isSuperAdmin(loginUserEmail)){
        	taskMap.put("cc", accountUsers.getSuperAdminEmail());
        }
        // IOSCodeSign receives a list that always holds exactly this one task map.
        defTaskInputList.add(taskMap);
        IOSCodeSign.execute(defTaskInputList);        
    }
    
}
