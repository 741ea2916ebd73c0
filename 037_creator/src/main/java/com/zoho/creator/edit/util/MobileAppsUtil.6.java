package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.ZCApplication;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class MobileAppsUtil {

    private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());

    /**
     * Sets CODESIGN_STATUS to 4 and records errorMsgType on the matching row. Returns false when
     * no row matches or persistence throws (the exception is logged, not rethrown), and true once
     * the update is written.
     */
    public static boolean markCodesignStatusError(Long signedAppId,int errorMsgType) {
        try {
            Criteria activeCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
            DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps",activeCriteria);
            Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
            // An unknown id is not treated as an error; the caller just gets false.
            if (!itr.hasNext()) {
                return false;
            }
            Row signedAppRow = itr.next();
            if(signedAppRow == null){
            	return false;
            }
            signedAppRow.set("CODESIGN_STATUS", 4);
            signedAppRow.set("ERROR_MSG_TYPE", errorMsgType);
            // Marking the row as updated is what makes the update call below write the change.
            resultDDobj.updateRow(signedAppRow);
            resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
            return false;
        }
        return true;
    }



    /**
     * Returns the install URL for the plist stored next to the signed ipa, or null when the row
     * has no file path or any step throws. The plist path is the ipa path with ".ipa" replaced.
     * For example, "a/b/app.ipa" becomes "a/b/app.plist", and the returned URL drops ".plist"
     * again, ending in "/mobileiosinstall/<sharedByDisp>/<linkName>/a/b/app".
     */
    public static String getPlistUrlForiOSDist(String scheme , String serverurl , int portNum , ZCApplication app ,String sharedByDisp, Long signedAppId){
        String returnMsg = null;
        HttpClientResponse httpResp = null;
        try{
        	String plistfilePath = null;
    	    String filePath = getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
    	    Boolean isPlistPresent = true;
            if(filePath != null){
            	plistfilePath = filePath.replace(".ipa", ".plist");
            	// This URL is sent to the mac server inside the plist request and uses the same
            	// download prefix that getApkUrl builds.
            	String ipaUrl = scheme + "://" + serverurl + ":" + portNum + "/downloadiosfiles/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/"+filePath;
            	isPlistPresent = CreatorFileAPI.getInstance().isFileExist(plistfilePath);
        		if(!isPlistPresent) {
        			// The plist is not stored yet, so ask the mac server to generate it
        			HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
        			JSONObject paramJson = new JSONObject();
        			// bundleId stays empty when the profile JSON has no bundleId; it is still
        			// encrypted and sent.
        			String bundleId = "";
        			JSONObject profileObj = getProvisioningProfileJson(signedAppId);
        			if(profileObj.has("bundleId")) {
        				Object bundleIdObj = profileObj.get("bundleId");
        				if(bundleIdObj != null) {
        					bundleId = bundleIdObj.toString();
        				}
        			}
        			paramJson.put("bundleVersion", verMap.get("versionName"));
        			// The display name is sent wrapped in quotes, so My App goes out as "My App"
        			// including the quote characters.
        			paramJson.put("appDisplayName", "\""+app.getApplicationName()+"\"");
        			paramJson.put("ipaUrl", ipaUrl);
        			String encryptedID = getEncryptedValue(bundleId);
        			String url = BusinessUtil.getRebrandValForKey("macserverurl");
        			String voURL = url + "/getPlistFile";
        			HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
        			ContentPart contentPart = new ContentPart();
        			contentPart.setStringPart("propJson", paramJson.toString());
        			contentPart.setStringPart("serviceName", "ZohoCreator");
        			contentPart.setStringPart("encryptedID", encryptedID);
        			httpClient.setContentPart(contentPart);
        			// httpResp is declared outside the try so the finally block can close it on
        			// every path, including the throw for a JSON reply.
        			httpResp = httpClient.execute();
        			String contentType = (String) httpResp.getResponseHeader().get("content-type");
        			// A JSON response means the server reported an error instead of sending the plist
        			if(contentType.contains("application/json")) {
        				throw new Exception();
        			}
					// addfile's return value replaces plistfilePath, so the URL below uses the
					// path the file was actually stored under.
					plistfilePath = AppCreatorUtil.addfile(sharedByDisp, httpResp.getResponseStream(), plistfilePath);
        		}
            	String plistUrl = scheme + "://" + serverurl + ":" + portNum + "/mobileiosinstall/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/"+plistfilePath.replace(".plist", "");
            	returnMsg = plistUrl;
            }
                 
        } catch(Exception e) {
            out.log(Level.SEVERE,e.getMessage(), e);
        }finally {
			// httpResp is still null here when no request was made, because the plist already
			// existed or the file path was missing.
			HttpClientFactory.closeResource(httpResp);
		}
        return returnMsg;
    }
    

    /**
     * Builds the download URL from the stored file path under the same /downloadiosfiles/ prefix
     * used for ipa files. Returns null only if something throws.
     */
    public static String getApkUrl(String scheme , String serverurl , int portNum , ZCApplication app ,String sharedByDisp, Long signedAppId){
        String returnMsg = null;
        try{
            String filePath = getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
            returnMsg = scheme + "://" + serverurl + ":" + portNum + "/downloadiosfiles/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/"+filePath;
        }catch(Exception e){
            out.log(Level.SEVERE,e.getMessage(), e);
        }
        return returnMsg;
    } 

    
	/**
	 * Returns the iOS-layout JSON whatever the row's platform, and only for a row whose
	 * SIGNEDAPP_STATUS is 0. Otherwise the result holds just status 0.
	 */
	public static JSONObject getDetailsOfSignedApp(Long signedAppId) {
		JSONObject returnJson = new JSONObject();
		try {
			returnJson.put("status", 0);
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps","*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_ID"),signedAppId, 0);
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"), 0, 0));
			selectQuery.setCriteria(criteria);
			DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
			if(result.containsTable("Signed_Apps")) {
				Row row = result.getFirstRow("Signed_Apps");
				returnJson = populateSignedIosJson(row);
			}
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while generating ios JSON : "+e.getMessage(), e);
		}
		return returnJson;
	}



	/**
	 * Looks up the status-0 row for this application, type and platform. A match on platform 1
	 * gives the iOS JSON and platform 2 the Android JSON. A match on any other platform leaves
	 * only status 0. Exceptions are logged, and the JSON built so far is returned.
	 */
	public static JSONObject getSignedJson(Long appID, int cSappType, int platform) {
		JSONObject returnJson = new JSONObject();
		try {
			returnJson.put("status", 0);
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps","*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"),cSappType, 0);
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","APPLICATION_ID"), appID, 0));
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), platform, 0));
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"), 0, 0));
			selectQuery.setCriteria(criteria);
			DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
			if(result.containsTable("Signed_Apps")) {
				Row row = result.getFirstRow("Signed_Apps");
				if (platform == 1){
					returnJson = populateSignedIosJson(row);
				}else if(platform == 2){
					returnJson = populateSignedAndroidJson(row);
				}
			}else if(platform == 2) {
				// No active Android app: report the package name of the latest inactive one
				criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"),cSappType, 0);
				criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","APPLICATION_ID"), appID, 0));
				criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), platform, 0));
				criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"), 1, 0));
				// The newest row comes first, so getFirstRow picks the most recently created
				// status-1 row. Only this second query is sorted.
				selectQuery.addSortColumn(new SortColumn("Signed_Apps","CREATION_DATE",false));
				selectQuery.setCriteria(criteria);
				result = AppCreatorUtil.getPersistence().get(selectQuery);
				if(result.containsTable("Signed_Apps")) {
					Row row = result.getFirstRow("Signed_Apps");
					String previousPackageName = (String) row.get("PACKAGE_NAME");
					returnJson.put("previousPackageName", previousPackageName);
				}
			}
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while generating ios JSON : "+e.getMessage(), e);
		}
		return returnJson;
	}
	
	/**
	 * Returns -1 when no row matches or the lookup fails, so callers must check before treating
	 * the result as a platform.
	 */
	public static int getSignedAppPlatform(Long signedAppID) {
		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps","*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_ID"),signedAppID, 0);
			selectQuery.setCriteria(criteria);
			DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
			if(!result.containsTable("Signed_Apps")) {
				return -1;
			}
			Row row = result.getFirstRow("Signed_Apps");
			return (Integer)row.get("SIGNEDAPP_PLATFORM");
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while getting the signed app cstype: "+e.getMessage(), e);
		}
		return -1;
	}
	
	/**
	 * Returns -1 when no row matches or the lookup fails, so callers must check before treating
	 * the result as a type.
	 */
	public static int getCSType(Long signedAppID) {
		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps","*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_ID"),signedAppID, 0);
			selectQuery.setCriteria(criteria);
			DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
			if(!result.containsTable("Signed_Apps")) {
				return -1;
			}
			Row row = result.getFirstRow("Signed_Apps");
			return (Integer)row.get("SIGNEDAPP_TYPE");
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while getting the signed app cstype: "+e.getMessage(), e);
		}
		return -1;
	}
	
	/**
	 * Returns null when no status-0 row exists or the lookup fails. No sort is set, so getFirstRow
	 * decides among several matches.
	 */
	public static Long getActiveSignedAppId(Long appID, int cSappType, int platform) {
		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps","*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"),cSappType, 0);
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","APPLICATION_ID"), appID, 0));
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), platform, 0));
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"), 0, 0));
			selectQuery.setCriteria(criteria);
			DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
			if(!result.containsTable("Signed_Apps")) {
				return null;
			}
			Row row = result.getFirstRow("Signed_Apps");
			return (Long)row.get("SIGNEDAPP_ID");
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while getting the signed app id: "+e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Returns null when no status-1 row exists or the lookup fails. No sort is set, so getFirstRow
	 * decides among several matches, unlike the newest-first query in getSignedJson.
	 */
	public static Long getInactiveSignedAppId(Long appID, int cSappType, int platform) {
		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps","*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"),cSappType, 0);
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","APPLICATION_ID"), appID, 0));
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), platform, 0));
			criteria =criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"), 1, 0));
			selectQuery.setCriteria(criteria);
			DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
			if(!result.containsTable("Signed_Apps")) {
				return null;
			}
			Row row = result.getFirstRow("Signed_Apps");
			return (Long)row.get("SIGNEDAPP_ID");
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while getting the signed app id: "+e.getMessage(), e);
		}
		return null;
	}
	
    /**
     * Finds the status-1 row sharing application, type and platform with newSignedAppID. A null or
     * non-numeric APPLICATION_ID makes parseLong throw, which ends in null. A -1 from getCSType or
     * getSignedAppPlatform is passed on unchanged.
     */
    public static Long getOlderSignedAppId(Long newSignedAppID) {
    	try {
			String appId = getSignedAppPropValue(newSignedAppID,"APPLICATION_ID");
			return getInactiveSignedAppId(Long.parseLong(appId),getCSType(newSignedAppID),getSignedAppPlatform(newSignedAppID));
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while getting the older signed app: "+e.getMessage(), e);
		}
		return null;
    }


	/**
	 * Name, icon, status and any error message are always present. Certificate, profile, push,
	 * version and MDM fields are added only when CODESIGN_STATUS is 2.
	 */
	public static JSONObject populateSignedIosJson(Row row) throws Exception {
	    JSONObject iOSJson = new JSONObject();
	    HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
        Long latestVersion = (Long) verMap.get("versionId");
        Long appID = (Long)row.get("APPLICATION_ID");
        String timeZone =  AppScriptUtil.getAppTimeZone(appID);
    	String dateFormat = AppCreatorUtil.getDateFormat(appID);
	    Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
	    Integer status = (Integer) row.get("CODESIGN_STATUS");
		iOSJson.put("status", status);
		iOSJson.put("signedAppId", ""+signedAppId);
		iOSJson.put("signedAppName", row.get("SIGNEDAPP_NAME"));
		iOSJson.put("iconType", row.get("ICON_TYPE"));
	       	iOSJson.put("iconName", row.get("ICON_NAME"));
    		iOSJson.put("iconTheme", row.get("ICON_THEME"));
    		iOSJson.put("updateAllowed", false);
	    if(status.intValue() == 2) {
    		JSONObject p12Obj = MobileAppsUtil.getP12CertificateJson(signedAppId);
    		JSONObject profileObj = MobileAppsUtil.getProvisioningProfileJson(signedAppId);
    		JSONObject apnsObject = MobileAppsUtil.getP12ApnsJson(signedAppId);
    		if(p12Obj != null) {
    		    iOSJson.put("certificate", p12Obj.get("certName"));
    			Date certExp = (Date)p12Obj.get("certExpiry");
    		    // The expiry is shown in the app's date format plus time, in the app's time zone.
    		    // For example, a format of "dd-MMM-yyyy" gives the pattern "dd-MMM-yyyy HH:mm:ss".
    		    SimpleDateFormat formatter = new SimpleDateFormat( dateFormat+" HH:mm:ss");
			    formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
			    String certExpDate = formatter.format(certExp.getTime());
    			iOSJson.put("certificateExpiry", certExpDate);
    		}
            if(profileObj != null) {
    		    iOSJson.put("profile", profileObj.get("profileName"));
    		    Date profExp = (Date)profileObj.get("profileExpiry");
			    SimpleDateFormat formatter = new SimpleDateFormat( dateFormat+" HH:mm:ss");
    		    formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
    		    String profExpDate = formatter.format(profExp.getTime());
    		    iOSJson.put("profileExpiry", profExpDate);
                iOSJson.put("bundleId",profileObj.get("bundleId"));
               
            }
            // pushNotificationStatus is 0 when an APNs certificate exists and 1 when not.
            // apnsFileName is then "", so the key is always present.
            if(apnsObject.has("certName")) {
                iOSJson.put("apnsFileName", apnsObject.get("certName"));
                iOSJson.put("pushNotificationStatus", 0);
            }
            else{
                iOSJson.put("apnsFileName", "");
                iOSJson.put("pushNotificationStatus", 1);
            }
            iOSJson.put("version", row.get("APP_VERSION_NAME"));
            Long curCreatorVersion = (Long) row.get("CREATOR_VERSION_ID");
            // updateAllowed turns true only when the latest creator version id is greater than the
            // one the app was signed with. For example, latest 12 against a row value of 10 gives
            // true, and 10 against 10 gives false.
            int compareL = latestVersion.compareTo(curCreatorVersion);
            if(compareL > 0) {
        		iOSJson.put("updateAllowed", true);
        	}
            iOSJson.put("isMdmAppUpdateAvailable",MDMUtil.isMdmAppUpdateAvailable(signedAppId, appID ,1));
            iOSJson.put("isDeleteMdmApp",MDMUtil.isDeleteMdmApp(signedAppId));
    	
	    }
        Integer errorMsgType  =  (Integer) row.get("ERROR_MSG_TYPE");
        String error = ""+ errorMsgType;
        // errorMsg appears only when ERROR_MSG_TYPE is set, for example by
        // markCodesignStatusError.
        if(errorMsgType != null){
            iOSJson.put("errorMsg",DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
        }
		return iOSJson;
	}

	/**
	 * Android detail fields are added for CODESIGN_STATUS 2, 5, 6, 7 or 8. The keystore fetched
	 * with type 6 is reported under the upload keystore keys, and the one with type 4 under
	 * keystore.
	 */
	public static JSONObject populateSignedAndroidJson(Row row) throws Exception {
	    JSONObject androidJson = new JSONObject();
	    HashMap verMap = AppCreatorUtil.getCreatorVersion(2);
        Long latestVersion = (Long) verMap.get("versionId");
	    Integer status = (Integer) row.get("CODESIGN_STATUS");
	    Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
	    androidJson.put("status", status);
	    androidJson.put("signedAppId", ""+signedAppId);
	    androidJson.put("signedAppName", row.get("SIGNEDAPP_NAME"));
	    androidJson.put("iconType", row.get("ICON_TYPE"));
        androidJson.put("iconName", row.get("ICON_NAME"));
		androidJson.put("iconTheme", row.get("ICON_THEME"));
        androidJson.put("packageName", row.get("PACKAGE_NAME"));
        androidJson.put("updateAllowed", false);
	    if(status.intValue() == 2 || status.intValue() == 7 || status.intValue() == 8 || status.intValue() == 5 || status.intValue() == 6) {
    		JSONObject keystoreObj = MobileAppsUtil.getKeystoreFileJson(signedAppId,4);
    		JSONObject uploadKeystoreObj = MobileAppsUtil.getKeystoreFileJson(signedAppId,6);
    		JSONObject apnsObject = MobileAppsUtil.getFirebaseJson(signedAppId);

    		// An empty keystore JSON counts as absent, and its keys are left out.
    		if(keystoreObj != null && keystoreObj.length() >0) {
    		    androidJson.put("keystore", keystoreObj.get("keystoreName"));
    		    androidJson.put("aliasName", keystoreObj.get("aliasName"));

    		}
			if(uploadKeystoreObj != null && uploadKeystoreObj.length() > 0){
					androidJson.put("uploadKeystore", uploadKeystoreObj.get("keystoreName"));
					androidJson.put("uploadKeystoreAliasName", uploadKeystoreObj.get("aliasName"));
			}
			androidJson.put("version", row.get("APP_VERSION_NAME"));
			Long curCreatorVersion = (Long)row.get("CREATOR_VERSION_ID");
			// updateAllowed is true only when the latest platform-2 creator version id exceeds the
			// row's CREATOR_VERSION_ID.
			int compareL = latestVersion.compareTo(curCreatorVersion);
			if(compareL > 0) {
        		androidJson.put("updateAllowed", true);
        	}
            // pushNotificationStatus follows the same 0/1 rule as on iOS, keyed on whether a
            // firebase file name exists.
            if(apnsObject.has("fileName")) {
                androidJson.put("firebaseFileName", apnsObject.get("fileName"));
                androidJson.put("pushNotificationStatus", 0);
            }
            else{
                androidJson.put("firebaseFileName", "");
                androidJson.put("pushNotificationStatus", 1);
            }
            androidJson.put("isMdmAppUpdateAvailable",MDMUtil.isMdmAppUpdateAvailable(signedAppId,(Long)row.get("APPLICATION_ID") ,2));
            androidJson.put("isDeleteMdmApp",MDMUtil.isDeleteMdmApp(signedAppId));
	    }
		Integer errorMsgType  =  (Integer) row.get("ERROR_MSG_TYPE");
		String error = ""+ errorMsgType;
		if(errorMsgType != null){
			androidJson.put("errorMsg",DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}
		return androidJson;
	}
}
