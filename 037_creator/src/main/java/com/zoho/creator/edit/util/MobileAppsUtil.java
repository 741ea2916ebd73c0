package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.io.Files;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// Entry points for iOS and Android code signing, APK generation and push notification setup,
// plus helpers that read signed app records and build their JSON.
public class MobileAppsUtil
{
	static private Logger out = Logger.getLogger(MobileAppsUtil.class.getName()); 
	/**
	 * Signs an iOS build: it resolves the app, gathers the uploaded files by label, schedules
	 * signing and returns the active iOS (platform 1) signed-app JSON. Any exception is logged,
	 * and the JSON built so far is returned, which is often empty.
	 */
	static public JSONObject iOSCodeSign(HttpServletRequest request, String sharedBy, String appLinkName, int csAppType, String certFilePwd, String apnPwd, String sharedByDispName) 
	{
		JSONObject resultJson = new JSONObject();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			// In platform mode, signing uses the production copy of the app. A latest published
			// version of 0 or 1 counts as not published and ends the call with an empty result.
			if(AuthUtil.isPlatform())
			{
				Long prodAppId = SandboxUtil.getProductionAppId(app.getApplicationId());
				mmb.getService(prodAppId);
				// A null or non-numeric version makes parseDouble throw, which the outer catch
				// turns into an empty result. For example, "1.0" parses to 1.0 and stops the call,
				// while "2" goes on.
				Double latestPublVersion = Double.parseDouble(ServiceCreatorUtils.getLatestVersionByAppId(sharedBy, prodAppId));
				if (latestPublVersion == 0D || latestPublVersion == 1D)
				{
					out.log(Level.SEVERE, "[ZCP] exception message : Service not published to production.");
					return resultJson;
				}
				app = mmb.getApplication(prodAppId);
			}
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator fileListItr = filesList.iterator();
				while(fileListItr.hasNext())
				{
					UploadedFileItem fileItem = (UploadedFileItem)fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					String labelName = fileItem.getFieldName(); // fieldName[labelName]
					// The field name is expected in the form "prefix[label]", so
					// "files[cert_file]" gives "cert_file". A name without brackets makes
					// substring(0, -1) throw, and the whole call fails.
					labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
					// Known snake_case labels become the camelCase keys that scheduleIosSigning
					// reads. Any other label is stored as it arrives.
					if(labelName.contentEquals("cert_file"))
					{
						labelName = "certFile";
					}
					if(labelName.contentEquals("mobileprovision_file"))
					{
						labelName = "mobileprovisionFile";
					}
					if(labelName.contentEquals("apn_file"))
					{
						labelName = "apnFile";
					}
					if(labelName.contentEquals("app_icon"))
					{
						labelName = "appIcon";
					}
					String fileName = fileItem.getFileName();
					fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
					InputStream inputStream = new FileInputStream(uploadedFile);
					// Each label keeps one stream, so a later upload with the same label replaces
					// the earlier one.
					fileMap.put(labelName, inputStream);
				}
			}
			scheduleIosSigning(app, certFilePwd, apnPwd, csAppType, fileMap, sharedBy, sharedByDispName, request);
			// The last argument selects the platform, 1 for iOS and 2 for Android. It must match
			// the signing just scheduled.
			resultJson = MobileAppsUtil.getSignedJson(getActiveSignedAppId(app.getApplicationId(), csAppType, 1), true);
		}
		catch (Exception e) 
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return resultJson;
	}

	/**
	 * Android version of iOSCodeSign, with the same production check and bracketed label rule. It
	 * also passes on the uploaded file names of the keystores and the Firebase config.
	 */
	static public JSONObject androidCodeSign(HttpServletRequest request, String sharedBy, String appLinkName, String packageName, int csAppType, String fcmKey, String sharedByDisp, int  exportType, JSONObject paramJson)
	{
		JSONObject resultJson = new JSONObject();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			if(AuthUtil.isPlatform())
			{
				Long prodAppId = SandboxUtil.getProductionAppId(app.getApplicationId());
				mmb.getService(prodAppId);
				Double latestPublVersion = Double.parseDouble(ServiceCreatorUtils.getLatestVersionByAppId(sharedBy, prodAppId));
				if (latestPublVersion == 0D || latestPublVersion == 1D)
				{
					out.log(Level.SEVERE, "[ZCP] exception message : Service not published to production.");
					return resultJson;
				}
				app = mmb.getApplication(prodAppId);
			}
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			// These stay "" when the matching file is not uploaded.
			String appSignKeystoreName = "", uploadKeystoreName = "", firebaseConfigFileName = "";
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator<UploadedFileItem> fileListItr = filesList.iterator();
				while(fileListItr.hasNext())
				{
					UploadedFileItem fileItem = fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					String labelName = fileItem.getFieldName(); // fieldName[labelName]
					labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
					String fileName = fileItem.getFileName();
					// The raw uploaded name is taken before the replaceAll below, so the scheduler
					// gets it unchanged.
					if(labelName.contentEquals("app_sign_keystore_file"))
					{
						labelName = "appSignKeystoreFile";
						appSignKeystoreName = fileName;
					}
					if(labelName.contentEquals("upload_keystore_file"))
					{
						labelName = "uploadKeystoreFile";
						uploadKeystoreName = fileName;
					}
					if(labelName.contentEquals("firebase_config_file"))
					{
						labelName = "firebaseConfigFile";
						firebaseConfigFileName = fileName;
					}
					if(labelName.contentEquals("app_icon"))
					{
						labelName = "appIcon";
					}
					fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
					InputStream inputStream = new FileInputStream(uploadedFile);
					fileMap.put(labelName, inputStream);
				}
			}
			scheduleAndroidSigning(app, csAppType, fileMap, appSignKeystoreName, uploadKeystoreName, firebaseConfigFileName, packageName, paramJson, fcmKey, sharedBy, sharedByDisp, request, exportType);
			resultJson = MobileAppsUtil.getSignedJson(getActiveSignedAppId(app.getApplicationId(), csAppType, 2), true);
		}
		catch (Exception e) 
		{
			out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
		}
		// Logged at SEVERE on every call, whether it succeeds or fails.
		out.log(Level.SEVERE, "resultJson ::: {0}", resultJson);
		return resultJson;
	}
	

	/**
	 * Unlike the signing entry points, this makes no production-app switch. paramJson must hold
	 * the alias, keystore password and key password, or getString throws and the result stays
	 * empty.
	 */
	static public JSONObject generateApk(HttpServletRequest request, String sharedBy, String appLinkName, int csAppType, String sharedByDisp, JSONObject paramJson) {
		JSONObject resultJson = new JSONObject();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			HashMap<String, InputStream> fileMap = new HashMap<>();
			String keystoreName = "";
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator<UploadedFileItem> fileListItr = filesList.iterator();
				while (fileListItr.hasNext()) {
					UploadedFileItem fileItem = fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					String labelName = fileItem.getFieldName(); // fieldName[labelName]
					labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
					String fileName = fileItem.getFileName();
					if (labelName.contentEquals("app_sign_keystore_file")) {
						labelName = "appSignKeystoreFile";
						keystoreName = fileName;
					}
					fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
					InputStream inputStream = new FileInputStream(uploadedFile);
					fileMap.put(labelName, inputStream);
				}
			}
			int errorMsgType = generateApkFromAAB(app, csAppType, fileMap, keystoreName, paramJson.getString("appSignKeystoreAliasName"), paramJson.getString("appSignKeystorePassword"), paramJson.getString("appSignKeyPassword"), sharedByDisp, request);
			resultJson = MobileAppsUtil.getSignedJson(getActiveSignedAppId(app.getApplicationId(), csAppType, 2), true);
			// error_msg_type is added only when the APK step reports a nonzero code.
			if(errorMsgType != 0) resultJson.put("error_msg_type", errorMsgType);
		} catch (Exception e) {
			out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
		}
		out.log(Level.SEVERE, "resultJson ::: {0}", resultJson);
		return resultJson;
	}
	
	/**
	 * Uploads an APNs certificate for an existing signed app. push_notification_status is 0 when a
	 * certificate name is stored afterwards and 1 when none is.
	 */
	static public JSONObject enablePushNotification(HttpServletRequest request, Long signedAppId, String apnPwd, int csAppType,String sharedByDisp)
	{
		out.log(Level.SEVERE, "Enable Push Notification iOS");
		JSONObject resultJson = new JSONObject();
		HttpClientResponse httpResp = null;
		try
		{
			ContentPart fields = new ContentPart();
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			int errorMsgType = 0;
			getSignedAppPropValue(signedAppId, "APPLICATION_ID");
			
			fields.setStringPart("serviceName", "ZohoCreator");
			fields.setStringPart("certPwd", apnPwd);
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
			{
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator fileListItr = filesList.iterator();
				while(fileListItr.hasNext())
				{
					UploadedFileItem fileItem = (UploadedFileItem)fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					String labelName = fileItem.getFieldName(); // fieldName[labelName]
					labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
					if(labelName.contentEquals("apn_file"))
					{
						labelName = "apnFile";
					}
					String fileName = fileItem.getFileName();
					fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
					InputStream inputStream = new FileInputStream(uploadedFile);
					fileMap.put(labelName, inputStream);
				}
			}
			
			errorMsgType = enablePushNotification(fileMap, fields, httpResp, signedAppId, apnPwd, csAppType, sharedByDisp, null);
			JSONObject apnsObject = getP12ApnsJson(signedAppId);
			// The status comes from the stored APNs record read after the upload, not from
			// errorMsgType.
			if(apnsObject.has("certName"))
			{
				resultJson.put("apns_file_name", apnsObject.get("certName"));
				resultJson.put("push_notification_status", 0);
			}
			else
			{
				resultJson.put("apns_file_name", "");
				resultJson.put("push_notification_status", 1);
			}
			if(errorMsgType != 0)
			{
				resultJson.put("errorMsgType", errorMsgType);
			}
		}
		catch (Exception e) 
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return resultJson;
		}
		finally{
			HttpClientFactory.closeResource(httpResp);
		}
		return resultJson;
	}
	
	/**
	 * Returns "Success", an HTML-encoded "Mail not sent to:" message, or a fixed failure text when
	 * anything throws.
	 */
	static public String distributeToUsers(HttpServletRequest request, String sharedByDisp, Long signedAppId, String[] shareUserStr, int exportType)
	{
		String returnMsg = " ";
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String appLinkName = AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId);
			ZCApplication app = mmb.getApplication(appLinkName);
			File tmpDir = Files.createTempDir();
			Locale locale = AppCreatorUtil.getLocale(request);
			int mobilePlatform = getSignedAppPlatform(signedAppId);
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String subject = AppCreatorUtil.getMessage(locale, "zc.settings.distribute.subject", new String[]{superAdminEmail, app.getApplicationName()});
			returnMsg = distributeToUsers(request, app, sharedByDisp, signedAppId, shareUserStr, mobilePlatform, exportType, locale, superAdminEmail, subject);
			if(returnMsg != " ")
			{
				// The text is HTML-encoded before it is returned.
				returnMsg = IAMEncoder.encodeHTML("Mail not sent to:" + returnMsg);
			}
			else
			{
				returnMsg = "Success";
			}
			FileUtils.deleteDirectory(tmpDir);
		}
		catch (Exception e)
		{
			returnMsg = "Failure:Server error occurred. Please try after sometime";
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	
/**
 * Returns "Failure" if any step throws. Otherwise it returns whatever the overload reports for
 * this signed app's type and platform.
 */
public static String addUsersToMdm(HttpServletRequest request,String appLinkName, String sharedBy, String sharedByDisp, Long signedAppId, String userIdList) throws Exception {
        String returnMsg = "Failure";
        try {
            MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        int cSappType = getCSType(signedAppId);
        int platform = getSignedAppPlatform(signedAppId);

        returnMsg = addUsersToMdm(request, appLinkName, cSappType, platform, sharedBy, sharedByDisp, signedAppId, userIdList);
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return returnMsg;
    }

/**
 * Builds JSON for one signed app. When isActive is set, a SIGNEDAPP_STATUS condition on 0 is
 * added. Platform 1 gives iOS JSON and platform 2 gives Android JSON. Any other platform, a
 * missing row or an exception leaves {"status":0}.
 */
public static JSONObject getSignedJson(Long signedAppID, boolean isActive)
	    {
	        JSONObject returnJson = new JSONObject();
	        try
	        {
	            returnJson.put("status", 0);
	            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
	            selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
	            Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_ID"), signedAppID, 0);
	            if (isActive)
	            {
	                criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"),0, 0));
	            }
	            selectQuery.setCriteria(criteria);
	            DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
	            if (result.containsTable("Signed_Apps"))
	            {
	                Row row = result.getFirstRow("Signed_Apps");
	                // Unboxing a null SIGNEDAPP_PLATFORM throws, and the catch below returns the
	                // default JSON.
	                if ((int) row.get("SIGNEDAPP_PLATFORM") == 1)
	                {
	                    returnJson = populateSignedAppsIosJson(row);
	                }
	                else if ((int) row.get("SIGNEDAPP_PLATFORM") == 2)
                    {
	                    returnJson = populateSignedAppsAndroidJson(row);
	                }
	            }
	            else if (MobileAppsUtil.getSignedAppPlatform(signedAppID) == 2) 
	            {
	            	// no active Android app: report the package name of the latest inactive one
	            	criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_ID"), signedAppID, 0);
	            	criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"),1, 0));
	            	// Newest creation date first, so getFirstRow returns the most recent inactive
	            	// record.
	            	selectQuery.addSortColumn(new SortColumn("Signed_Apps", "CREATION_DATE", false));
		            selectQuery.setCriteria(criteria);
		            result = AppCreatorUtil.getPersistence().get(selectQuery);
		            if (result.containsTable("Signed_Apps")) 
		            {
			            Row row = result.getFirstRow("Signed_Apps");
			            String previousPackageName = (String)row.get("PACKAGE_NAME");
			            returnJson.put("previous_package_name", previousPackageName);
		            }
	            }
	        }
	        catch (Exception e) 
	        {
	            out.log(Level.SEVERE, " exception while generating ios JSON : " + e.getMessage(), e);
	        }
	        return returnJson;
	    }


/**
 * Maps one Signed_Apps row to JSON. update_allowed is true only when the latest Creator version id
 * for the row's platform is greater than the row's. For example, latest 12 and current 10 give
 * true, while 10 and 10 give false. A null CREATOR_VERSION_ID makes compareTo throw out of this
 * method.
 */
public static JSONObject populateSigningJson(Row row) throws Exception
{
    JSONObject responseJson = new JSONObject();
    responseJson.put("cs_app_type", row.get("SIGNEDAPP_TYPE"));
    int signedAppStatus = (Integer)row.get("SIGNEDAPP_STATUS");
    int platform = (Integer) row.get("SIGNEDAPP_PLATFORM");
    Integer status = (Integer) row.get("CODESIGN_STATUS");
    Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
    responseJson.put("status", status);
    // The id is sent as a string, as in getVersionHistory.
    responseJson.put("signed_app_id",""+signedAppId);
    responseJson.put("signed_app_name",row.get("SIGNEDAPP_NAME"));
    responseJson.put("app_link_name",AppCreatorUtil.getAppLinkName((Long) row.get("APPLICATION_ID")));
    responseJson.put("signed_app_platform",platform);
    responseJson.put("icon_type", row.get("ICON_TYPE"));
    responseJson.put("icon_name", row.get("ICON_NAME"));
    responseJson.put("icon_theme", row.get("ICON_THEME"));
    responseJson.put("version", row.get("APP_VERSION_NAME"));
    Long curCreatorVersion = (Long) row.get("CREATOR_VERSION_ID");
    HashMap verMap = AppCreatorUtil.getCreatorVersion( (Integer)row.get("SIGNEDAPP_PLATFORM"));
    Long latestVersion = (Long) verMap.get("versionId");
    int compareL = latestVersion.compareTo(curCreatorVersion);
    if(compareL > 0)
    {
        responseJson.put("update_allowed",true);
    }
    else
    {
        responseJson.put("update_allowed",false);
    }
    // Same rule as the fallback in getSignedJson: only inactive Android rows report a previous
    // package name.
    if(signedAppStatus == 1 && platform == 2)
    {
    	responseJson.put("previous_package_name",row.get("PACKAGE_NAME"));
    }
    return responseJson;
}

/**
 * Lists id and version for this app's signed builds of the given type and platform whose
 * CODESIGN_STATUS is matched against 2, 5, 6, 7 and 8. It reads from the read persistence and sets
 * no sort order. It returns an empty array when no row matches.
 */
private static JSONArray getVersionHistory(Long appId, int csApptype, int platform) throws DataAccessException {
        JSONArray ar = new JSONArray();
        SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
        selQuery.addSelectColumn(new Column("Signed_Apps","*"));
        Criteria cri = ZCCriteria.get(new Column("Signed_Apps","CODESIGN_STATUS"), new Integer[]{2,5,6,7,8}, 8);
        cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","APPLICATION_ID"), appId, 0));
        cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), csApptype, 0));
        cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), platform, 0));
        selQuery.setCriteria(cri);
        DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
        Iterator<Row> itr = dob.getRows("Signed_Apps");
        while(itr.hasNext())
        {
            Row row = itr.next();
            JSONObject jObj = new JSONObject();
            jObj.put("signed_app_id", ""+row.get("SIGNEDAPP_ID"));
            jObj.put("version", row.get("APP_VERSION_NAME"));
            ar.put(jObj);
        }
        return ar;
    }
}
