package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Static helpers over the Signed_Apps table. Errors are logged and turned into false, null, -1 or
 * a default JSON rather than thrown, except in populateSignedIosJson.
 */
public class MobileAppsUtil 
{
	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
	
	/**
	 * Returns true even when no matching file exists. False means only that an exception occurred.
	 * At most one Code_Sign_Files row, the first found, is deleted.
	 */
	public static boolean deletePushNotificationFile( Long signedAppId, int fileType ) {
		try{
			Persistence pers = ZohoCreatorUtil.getPersistence();
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Code_Sign_Files"));
	 	    selectQuery.addSelectColumn(new Column(null,"*"));
			
			Join join = new Join("Code_Sign_Files","Signed_App_File_Mapping",new String[]{"FILE_ID"},new String[]{"FILE_ID"},2);
	 	    selectQuery.addJoin(join);
	 	    Criteria criteria1 = ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"),fileType,0);
	 	    Criteria criteria2 = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),signedAppId,0);
	 	    selectQuery.setCriteria(criteria1.and(criteria2));
	 	    DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);  
	 	   
	 	    Row row = dobj.getRow("Code_Sign_Files");
	 	    if(row != null)
			{
				pers.delete(row);
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Status 2 is neither 0 nor 1, so after this the row no longer matches the active or inactive
	 * lookups below. Returns false when the id has no row.
	 */
	public static boolean markSignedAppAsDeleted(Long signedAppId) 
	{
		try{
			Criteria delCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId, 0);
		 	DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", delCriteria);
		 	
		 	Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
		 	if( !itr.hasNext() )
		 	{
		 		return false;
		 	}
		 	Row signedAppRow = itr.next();
		 	
		 	if(signedAppRow == null)
		 	{
		 		return false;
		 	}
		 	
		 	signedAppRow.set( "SIGNEDAPP_STATUS" , 2);
		 	resultDDobj.updateRow(signedAppRow);
		 	resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Status 1 is the value getInactiveSignedAppId and the previous-package lookup select on.
	 */
	public static boolean markSignedAppAsInactive(Long signedAppId) 
	{
		
		try{
			Criteria inactiveCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId, 0);
		 	DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", inactiveCriteria);
		 	
		 	Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
		 	if( !itr.hasNext() )
		 	{
		 		return false;
		 	}
		 	Row signedAppRow = itr.next();
		 	
		 	if(signedAppRow == null)
		 	{
		 		return false;
		 	}
		 	
		 	signedAppRow.set( "SIGNEDAPP_STATUS" , 1);
		 	resultDDobj.updateRow(signedAppRow);
		 	resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Sets CODESIGN_STATUS to 4 together with the error type. populateSignedIosJson turns that
	 * type into "errorMsg".
	 */
	public static boolean markCodesignStatusError(Long signedAppId, int errorMsgType)
	{
		try
		{
			Criteria activeCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId, 0);
		 	DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", activeCriteria);
		 	
		 	Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
		 	if( !itr.hasNext() )
		 	{
		 		return false;
		 	}
		 	Row signedAppRow = itr.next();
		 	
		 	if(signedAppRow == null)
		 	{
		 		return false;
		 	}
		 	
		 	signedAppRow.set( "CODESIGN_STATUS" , 4);
		 	signedAppRow.set( "ERROR_MSG_TYPE" , errorMsgType);
		 	resultDDobj.updateRow(signedAppRow);
		 	resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null when the signed app has no file path or when any step fails. Failures are only
	 * logged.
	 */
	public static String getPlistUrlForiOSDist(String scheme, String serverurl, int portNum, ZCApplication app,String sharedByDisp,Long signedAppId)
	{
		String returnMsg = null;
		
		HttpClientResponse httpResp = null;
		try
		{
			String plistUrl = null;
			String plistfilePath = null;
			
			String filePath = getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			
			Boolean isPlistPresent = true;
			if(filePath != null)
			{
				// String.replace swaps every ".ipa" occurrence, not just the extension, so
				// "a/app.ipa" becomes "a/app.plist".
				plistfilePath = filePath.replace(".ipa", ".plist");
				
				String ipaUrl = scheme+"://"+serverurl+":"+portNum+"/appbuilder/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/downloadiosfiles/"+filePath;
				isPlistPresent = CreatorFileAPI.getInstance().isFileExist(plistfilePath);
				// The plist is fetched from the remote service only when it is not already stored.
				// Later calls reuse the stored file.
				if(!isPlistPresent)
				{
					HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
					
					JSONObject paramJson = new JSONObject();
					String bundleId = "";
					JSONObject profileObj = getProvisioningProfileJson(signedAppId);
					if(profileObj.has("bundleId"))
					{
						Object bundleIdObj = profileObj.get("bundleId");
						if(bundleIdObj != null)
						{
							bundleId = bundleIdObj.toString();
						}
					}
					
					paramJson.put("bundleVersion", verMap.get("versionName"));
					paramJson.put("appDisplayName", "\""+app.getApplicationName()+"\"");
					paramJson.put("ipaUrl", ipaUrl);
					
					String encryptedID = getEncryptedValue(bundleId);
					
					String url = BusinessUtil.getRebrandValForKey("macserverurl");
					
					String voURL = url + "/getPlistFile";
					HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
					ContentPart contentPart = new ContentPart();
					contentPart.setStringPart("propJson",paramJson.toString());
					contentPart.setStringPart("serviceName","ZohoCreator");
					contentPart.setStringPart("encryptedID",encryptedID);
					httpClient.setContentPart(contentPart);
					httpResp = httpClient.execute();
					
					// a JSON response from the plist service means an error, not a plist file
					String contentType = (String) httpResp.getResponseHeader().get( "content-type" );
					// If the content-type header is missing, contains() throws, and the method
					// ends in the catch with a null result.
					if(contentType.contains("application/json"))
					{
						throw new Exception();
					}
					
					// The URL below is built from the path that addfile returns, which may differ
					// from the path that was requested.
					plistfilePath = AppCreatorUtil.addfile(sharedByDisp,httpResp.getResponseStream(),plistfilePath);
				}
				
				// The install URL drops every ".plist" from the stored path, so "a/app.plist"
				// becomes "a/app".
				plistUrl = scheme+"://"+serverurl+":"+portNum+"/appbuilder/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/mobileiosinstall/"+plistfilePath.replace(".plist", "");
				returnMsg = plistUrl;
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		finally{
			// This runs on every path, including when no request was made and httpResp is still
			// null.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return returnMsg;
	}
	
	/**
	 * Unlike the iOS variant, no existence check or remote fetch is made. The file is served
	 * through the same download route.
	 */
	public static String getApkUrl(String scheme, String serverurl, int portNum, ZCApplication app,String sharedByDisp,Long signedAppId)
	{
		String returnMsg = null;
		
		try
		{
			String filePath = getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			returnMsg = scheme+"://"+serverurl+":"+portNum+"/appbuilder/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/downloadiosfiles/"+filePath;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}	
	
	/**
	 * Looks up only an active row (status 0). When none is found, or the lookup fails, the result
	 * is {"status":0}.
	 */
	public static JSONObject getDetailsOfSignedApp(Long signedAppId)
	{
		JSONObject returnJson = new JSONObject();
		try
		{
			returnJson.put("status", 0);
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			
			Criteria criteria = ZCCriteria.get(new Column( "Signed_Apps" , "SIGNEDAPP_ID"),signedAppId, 0);
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 0 ,0 ));//only for the active one
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if(result.containsTable( "Signed_Apps" ))
		 	{
		 		Row row  = result.getFirstRow( "Signed_Apps" );
		 		// This replaces returnJson entirely, so the "status" 0 placeholder is overwritten
		 		// by the row's CODESIGN_STATUS.
		 		returnJson = populateSignedIosJson(row);
		 	}
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while generating ios JSON : "+e.getMessage(),e);
		}
		return returnJson;
	}
	
	/**
	 * Platform 1 yields the iOS JSON and platform 2 the Android JSON. Any other platform, or no
	 * match, leaves only "status" 0. For Android with no active row, the newest inactive row's
	 * PACKAGE_NAME is reported as previousPackageName.
	 */
	public static JSONObject getSignedJson(Long appID, int cSappType, int platform)
	{
		JSONObject returnJson = new JSONObject();
		try
		{
			returnJson.put("status", 0);
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), cSappType, 0);
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "APPLICATION_ID" ),appID,0));
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_PLATFORM" ),platform,0)); 
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 0 ,0 ));//only for the active one
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	
		 	if(result.containsTable( "Signed_Apps" ))
		 	{
		 		Row row  = result.getFirstRow( "Signed_Apps" );
		 		if( platform == 1 )
				{
		 			returnJson = populateSignedIosJson(row);
				}
		 		else if ( platform == 2 )
		 		{
		 			returnJson = populateSignedAndroidJson(row);
		 		}	
		 	}
		 	else if(platform == 2)
		 	{
		 		criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), cSappType, 0);
				criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "APPLICATION_ID" ),appID,0));
				criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_PLATFORM" ),platform,0)); 
				criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 1 ,0 ));//only for inactive one
				// Sorted newest first, so the first row is the most recently created inactive
				// build. The sort applies only to this second query on the reused selectQuery.
				selectQuery.addSortColumn(new SortColumn( "Signed_Apps" ,"CREATION_DATE",false));
				selectQuery.setCriteria(criteria);
			 	result = AppCreatorUtil.getPersistence().get(selectQuery);
			 	if(result.containsTable( "Signed_Apps" ))
			 	{
			 		Row row  = result.getFirstRow( "Signed_Apps" );
			 		String previousPackageName = (String)row.get("PACKAGE_NAME");
			 		returnJson.put("previousPackageName", previousPackageName);
			 	}
		 	}
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while generating ios JSON : "+e.getMessage(),e);
		}
		
		return returnJson;
	}
	
	/**
	 * Returns -1 when the id has no row, the platform is null, or the query fails.
	 */
	public static int getSignedAppPlatform(Long signedAppID) 
	{
		try
		{
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column( "Signed_Apps" , "SIGNEDAPP_ID"),signedAppID, 0);
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if( !result.containsTable( "Signed_Apps" ) )
		 	{
		 		return -1;
		 	}
		 	Row row  = result.getFirstRow( "Signed_Apps" );
		 	return  (Integer)row.get("SIGNEDAPP_PLATFORM");	
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the signed app cstype: "+e.getMessage(),e);
		}
		return -1;
	}
	
	/**
	 * Returns -1 when the id has no row, the type is null, or the query fails.
	 */
	public static int getCSType(Long signedAppID) 
	{
		try
		{
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column( "Signed_Apps" , "SIGNEDAPP_ID"),signedAppID, 0);
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if( !result.containsTable( "Signed_Apps" ) )
		 	{
		 		return -1;
		 	}
		 	Row row  = result.getFirstRow( "Signed_Apps" );
		 	return  (Integer)row.get("SIGNEDAPP_TYPE");	
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the signed app cstype: "+e.getMessage(),e);
		}
		return -1;
	}
	
	/**
	 * If several active rows match, only the first is returned.
	 */
	public static Long getActiveSignedAppId(Long appID, int cSappType, int platform)
	{
		try
		{
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), cSappType, 0);
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "APPLICATION_ID" ),appID,0));
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_PLATFORM" ),platform,0)); 
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 0 ,0 ));//only for the active one
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if( !result.containsTable( "Signed_Apps" ) )
		 	{
		 		return null;
		 	}
		 	Row row  = result.getFirstRow( "Signed_Apps" );
		 	return  (Long)row.get("SIGNEDAPP_ID");	
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the signed app id: "+e.getMessage(),e);
		}
		return null;
	}
	
	public static Long getInactiveSignedAppId(Long appID, int cSappType, int platform)
	{
		try
		{
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), cSappType, 0);
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "APPLICATION_ID" ),appID,0));
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_PLATFORM" ),platform,0)); 
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 1 ,0 )); //only for inactive one
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if( !result.containsTable( "Signed_Apps" ) )
		 	{
		 		return null;
		 	}
		 	Row row  = result.getFirstRow( "Signed_Apps" );
		 	return  (Long)row.get("SIGNEDAPP_ID");	
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the signed app id: "+e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * A null APPLICATION_ID makes parseLong throw, giving null. A -1 from either lookup is passed
	 * through unchecked as a filter value.
	 */
	public static Long getOlderSignedAppId(Long newSignedAppID)
	{
		try
		{
			String appId = getActiveSignedAppPropValue(newSignedAppID,"APPLICATION_ID");
			return getInactiveSignedAppId(Long.parseLong(appId), getCSType(newSignedAppID), getSignedAppPlatform(newSignedAppID));
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the older signed app: "+e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * Builds the JSON for one Signed_Apps row. Exceptions are not caught here; callers log them.
	 */
	public static JSONObject populateSignedIosJson(Row row) throws Exception
	{
		JSONObject iOSJson = new JSONObject();
		
		HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
		Long latestVersion  = (Long)verMap.get("versionId");
		
		Long appID = (Long)row.get("APPLICATION_ID");
		String timeZone  = AppScriptUtil.getAppTimeZone(appID);
		String dateFormat = AppCreatorUtil.getDateFormat(appID);
		
		Long signedAppId = (Long)row.get("SIGNEDAPP_ID");
		Integer status = (Integer)row.get("CODESIGN_STATUS");
		iOSJson.put("status", status);
		iOSJson.put("signedAppId",""+signedAppId);
		iOSJson.put("signedAppName", row.get("SIGNEDAPP_NAME"));
		
		iOSJson.put("app_icon_type", row.get("ICON_TYPE"));
		iOSJson.put("app_icon_value", AppIconUtil.getFormattedAppIconValue((String)row.get("ICON_NAME"), AppCreatorUtil.getAppLinkName((Long)row.get("APPLICATION_ID"))));
		iOSJson.put("app_icon_theme", row.get("ICON_THEME"));
		iOSJson.put("csAppType", row.get("SIGNEDAPP_TYPE"));
		iOSJson.put("platform", row.get("SIGNEDAPP_PLATFORM"));
		
		iOSJson.put("updateAllowed",false);
		
		// Certificate, profile, push and version details are added only when CODESIGN_STATUS is 2.
		// A null status throws on unboxing, and the exception propagates to the caller.
		if(status == 2)
		{
			JSONObject p12Obj = getP12CertificateJson(signedAppId);
			JSONObject profileObj = getProvisioningProfileJson(signedAppId);
			JSONObject apnsObject = getP12ApnsJson(signedAppId);
			
			if(p12Obj != null )
			{
				iOSJson.put("certificate", p12Obj.get("certName"));
				Date certExp = (Date) p12Obj.get("certExpiry");
				
				// The app's own date format gets " HH:mm:ss" appended and is rendered in the app's
				// time zone. For example, "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss". A new
				// formatter is built per use, so none is shared between threads.
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String certExpDate = formatter.format(certExp.getTime());
				iOSJson.put("certificateExpiry", certExpDate);
		 	}
			if(profileObj != null)
			{
				iOSJson.put("profile", profileObj.get("profileName"));
				Date profExp = (Date) profileObj.get("profileExpiry");
				
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String profExpDate = formatter.format(profExp.getTime());
						
				iOSJson.put("profileExpiry", profExpDate);
				iOSJson.put("bundleId", profileObj.get("bundleId"));
			}
			// Unlike p12Obj and profileObj, apnsObject is used without a null check.
			if(apnsObject.has("certName"))
			{
				iOSJson.put("apnsFileName", apnsObject.get("certName"));
				iOSJson.put("pushNotificationStatus", 0);//0- sucess, 1- No push notification file
			}
			else{
				iOSJson.put("apnsFileName", "");
				iOSJson.put("pushNotificationStatus", 1);//0- sucess, 1- No push notification file
			}
			
			iOSJson.put("version", row.get("APP_VERSION_NAME"));
			Long curCreatorVersion = (Long)row.get("CREATOR_VERSION_ID");
			
			// Update is offered only when the latest creator version id is greater than the one
			// this build used. For example, latest 12 against row 10 gives true. A null
			// CREATOR_VERSION_ID throws here.
			int compareL = latestVersion.compareTo(curCreatorVersion);
			
			if(compareL > 0)
			{
				iOSJson.put("updateAllowed",true);
			}
			iOSJson.put("isMdmAppUpdateAvailable", MDMUtil.isMdmAppUpdateAvailable(signedAppId, appID, 1));
			iOSJson.put("isDeleteMdmApp", MDMUtil.isDeleteMdmApp(signedAppId));
		}
		// The error message is added whenever ERROR_MSG_TYPE is set, whatever the codesign status.
		Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
		String error = ""+errorMsgType;
		if(errorMsgType != null)
		{
			iOSJson.put("errorMsg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}
		return iOSJson;
	}

}
