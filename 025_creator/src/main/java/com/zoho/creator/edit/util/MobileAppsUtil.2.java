package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.codesign.bean.IOSCodeSignBean;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class MobileAppsUtil
{
	private static Logger out= Logger.getLogger(MobileAppsUtil.class.getName());

	public static JSONObject populateSignedAppsIosJson(Row row) throws Exception
	{
		JSONObject iOSJson = new JSONObject();
		AppCreatorUtil.getCreatorVersion(1);
		Long appID = (Long)row.get("APPLICATION_ID");
		String timeZone = AppScriptUtil.getAppTimeZone(appID);
		String dateFormat = AppCreatorUtil.getDateFormat(appID);
		Integer status = (Integer)row.get("CODESIGN_STATUS");
		Long signedAppId = (Long)row.get("SIGNEDAPP_ID");
			
		iOSJson = MobileAppsUtil.populateSigningJson(row);
		// Certificate, profile, push and version details are added only for status 2. Every other
		// status returns just the signing JSON plus any error message.
		if(status.intValue()==2)
		{
			JSONObject p12Obj = getP12CertificateJson(signedAppId);
			JSONObject profileObj = getProvisioningProfileJson(signedAppId);
			JSONObject apnsObject = getP12ApnsJson(signedAppId);
			if(p12Obj!=null)			
			{
				iOSJson.put("certificate",p12Obj.get("certName"));
				Date certExp = (Date)p12Obj.get("certExpiry");
				// The expiry is shown in the application's date format with time appended and in
				// its time zone. For example, dateFormat "dd-MMM-yyyy" becomes the pattern
				// "dd-MMM-yyyy HH:mm:ss".
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String certExpDate = formatter.format(certExp.getTime());
				iOSJson.put("certificate_expiry",certExpDate);
			}
			if(profileObj!=null)
			{
				iOSJson.put("profile",profileObj.get("profileName"));
				Date profExp = (Date)profileObj.get("profileExpiry");
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String profExpDate = formatter.format(profExp.getTime());
				iOSJson.put("profile_expiry",profExpDate);
				iOSJson.put("bundle_id",profileObj.get("bundleId"));
			}
			// push_notification_status is 0 when an APNs certificate name exists and 1 when it
			// does not. In the second case apns_file_name is an empty string.
			if(apnsObject.has("certName"))
			{
				iOSJson.put("apns_file_name",apnsObject.get("certName"));
				iOSJson.put("push_notification_status",0);
			}
			else
			{
				iOSJson.put("apns_file_name","");
				iOSJson.put("push_notification_status",1);
			}
			
			iOSJson.put("version", row.get("APP_VERSION_NAME"));
			iOSJson.put("version_history", getVersionHistory((Long)row.get("APPLICATION_ID"), (int)row.get("SIGNEDAPP_TYPE"), (int)row.get("SIGNEDAPP_PLATFORM")));
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appID);
			JSONObject apnsDetails = MDMUtil.getApnsDetails(MDMUtil.getOrgAccessTokenForMdmConnection(), app);
			boolean isApnsUploaded = false;
			// Any non-null APNs detail counts as uploaded and decides which MDM permission display
			// is returned.
			if(apnsDetails != null)
			{
				isApnsUploaded = true;
			}
			JSONObject mdmPermissionDisplay = MDMUtil.getmdmPermissionDisplay(isApnsUploaded);
			iOSJson.put("mdm_permission_display", mdmPermissionDisplay.get("mdmPermissionDisplayiOS"));
		}
		Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
		// The error message is added whatever the status, whenever ERROR_MSG_TYPE is set.
		if(errorMsgType != null)
		{
			iOSJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}
		return iOSJson;
	}
	public static JSONObject populateSignedAppsAndroidJson(Row row)throws Exception
	{
		JSONObject androidJson = new JSONObject();
		AppCreatorUtil.getCreatorVersion(2);
	
		Integer status = (Integer)row.get("CODESIGN_STATUS");
		Long signedAppId = (Long)row.get("SIGNEDAPP_ID");
		
		androidJson = MobileAppsUtil.populateSigningJson(row);
		
		androidJson.put("package_name", row.get("PACKAGE_NAME"));
		// Android details are filled for statuses 2, 5, 6, 7 and 8, a wider set than the iOS path.
		if((status.intValue()==2) || (status.intValue()==7) || (status.intValue()==8) || (status.intValue()==5) || (status.intValue()==6))
		{
			// Type 4 fills keystore and alias_name. Type 6 fills the upload keystore fields. An
			// empty object is treated like null and adds nothing.
			JSONObject keystoreObj = getKeystoreFileJson(signedAppId, 4);
			JSONObject uploadKeystoreObj = getKeystoreFileJson(signedAppId, 6);
			JSONObject apnsObject = getFirebaseJson(signedAppId);
			if ((keystoreObj != null) && (keystoreObj.length() > 0 ))
			{
				androidJson.put("keystore",keystoreObj.get("keystoreName"));
				androidJson.put("alias_name",keystoreObj.get("aliasName"));
			}
			if ((uploadKeystoreObj != null) && (uploadKeystoreObj.length() > 0))
			{
				androidJson.put("upload_keystore",uploadKeystoreObj.get("keystoreName"));
				androidJson.put("upload_keystore_aliasName",uploadKeystoreObj.get("aliasName"));
			}
			androidJson.put("version", row.get("APP_VERSION_NAME"));
			androidJson.put("version_history", getVersionHistory((Long)row.get("APPLICATION_ID"), (int)row.get("SIGNEDAPP_TYPE"), (int)row.get("SIGNEDAPP_PLATFORM")));
			if(apnsObject.has("fileName"))
			{
				androidJson.put("firebase_file_name",apnsObject.get("fileName"));
				int csAppType = row.getInt("SIGNEDAPP_TYPE");
				// Property 615 is read for app type 1 and 616 for every other type.
				String fcmMigrationProperty = ApplicationProperties.getAppProperty(null,row.getLong("APPLICATION_ID"),csAppType==1 ? 615 : 616);
				// Status 2 is used only when the property is exactly "true", otherwise 0. Status 1
				// is set below when no Firebase file exists.
				androidJson.put("push_notification_status",(fcmMigrationProperty !=null && fcmMigrationProperty.equals("true")) ? 2 : 0);
			}
			else
			{
				androidJson.put("firebase_file_name","");
				androidJson.put("push_notification_status",1);
			}
			// The Android path always asks for the display without an uploaded APNs.
			JSONObject mdmPermissionDisplay = MDMUtil.getmdmPermissionDisplay(false);
			androidJson.put("mdm_permission_display", mdmPermissionDisplay.get("mdmPermissionDisplayAndroid"));
		}
	
		Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
		if(errorMsgType != null)
		{
			androidJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}

		return androidJson;
    }
	public static DataObject getSignedAppsListWithCriteria(int startIndex,int numOfRecords,String searchValue,int statusCri,boolean isActive,Long appId) throws Exception
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
		selQuery.addSelectColumn(new Column("Signed_Apps","*"));
		// Range pages the result, for example startIndex 21 with numOfRecords 20 for the second
		// page of 20.
		selQuery.setRange(new Range(startIndex,numOfRecords));	
		Criteria cri = ZCCriteria.get(new Column("Signed_Apps", "CODESIGN_STATUS"), Integer.valueOf(0), 1);
		if(isActive) {
			cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), Integer.valueOf(0), 0));
		}
		else {
			cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), Integer.valueOf(1), 0));
		}
		cri = cri.and(getSignedAppsCriteria(statusCri));
		if(appId != null) {
			cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
		}
		if(searchValue != null && searchValue.length() > 0) {
			Criteria searchCri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_NAME"), searchValue, 12).or(ZCCriteria.get(new Column("Signed_Apps","PACKAGE_NAME"), searchValue, 12));
			cri = cri.and(searchCri);
		}
		ZCAccountUsers zcaccountUsers=ZCAccountUsers.getInstance();
		// When there is no current user, no ownership filter is applied.
		Long currUserId=CreatorIAMUtil.getCurrentUser() != null ? zcaccountUsers.getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) : null;
		if(currUserId != null) {
			boolean isAdminOrSuperAdmin = zcaccountUsers.isSuperAdmin(currUserId) || zcaccountUsers.isAccountAdministrator(currUserId);
			// Only users who are neither super admin nor account admin, but do administer some
			// app, get the joins. The list is limited to apps where they appear in
			// Application_Admins, with the WebApplication status compared against DELETED.
			if(!isAdminOrSuperAdmin && ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(currUserId) )
			{
				selQuery.addJoin(new Join("Signed_Apps", "Application_Admins", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2 ));
				selQuery.addJoin(new Join("Application_Admins", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2 ));
				Criteria appAdminCrit = ZCCriteria.get(new Column("Application_Admins","USER_ID"),currUserId,0).and(ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),1));
				cri = cri.and(appAdminCrit);
			}
		}
		selQuery.setCriteria(cri);
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		return dob;
	}
	/**
	 * Values 0 and 1 filter by SIGNEDAPP_TYPE, and 2 and 3 filter by SIGNEDAPP_PLATFORM. Any other
	 * value returns null.
	 */
	public static Criteria getSignedAppsCriteria(int statusCri) {
		Criteria cri= null;
		switch(statusCri) {
		case 0:
			cri=ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), Integer.valueOf(1), 0);
			break;
		case 1:
			cri=ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), Integer.valueOf(2), 0);
			break;
		case 2:
			cri=ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), Integer.valueOf(1), 0);
			break;
		case 3:
			cri=ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), Integer.valueOf(2), 0);
			break;
		}

		return cri;
	}
	public static int getSignedAppsCount(String searchValue,Long appId,boolean isAppAdminFilterRequired){
		Connection con = null;
		DataSet ds = null;
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			con = relapi.getConnection();
			SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			Column countCol = new Column("Signed_Apps","SIGNEDAPP_ID").count();
			countCol.setColumnAlias("col_count");
			selQuery.addSelectColumn(countCol);
			Criteria cri = ZCCriteria.get(new Column("Signed_Apps", "CODESIGN_STATUS"), Integer.valueOf(0), 1);
			// Only rows with SIGNEDAPP_STATUS 0 are counted. The list method can switch between 0
			// and 1 through isActive.
			cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), Integer.valueOf(0), 0));
			if(searchValue != null && searchValue.length() > 0) {
				Criteria searchCri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_NAME"), searchValue, 12).or(ZCCriteria.get(new Column("Signed_Apps","PACKAGE_NAME"), searchValue, 12));
				cri = cri.and(searchCri);
            }
			if(appId != null) {
				cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
            }
			// The app-admin restriction applies here only when the caller asks for it. The list
			// query always applies it.
			if(isAppAdminFilterRequired) {
				ZCAccountUsers zcaccountUsers=ZCAccountUsers.getInstance();
				Long currUserId=CreatorIAMUtil.getCurrentUser() != null ? zcaccountUsers.getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) : null;
				if(currUserId != null) {
					boolean isAdminOrSuperAdmin = zcaccountUsers.isSuperAdmin(currUserId) || zcaccountUsers.isAccountAdministrator(currUserId);
					if(!isAdminOrSuperAdmin && ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(currUserId) )
					{
						selQuery.addJoin(new Join("Signed_Apps", "Application_Admins", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2 ));
						selQuery.addJoin(new Join("Application_Admins", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2 ));
						Criteria appAdminCrit = ZCCriteria.get(new Column("Application_Admins","USER_ID"),currUserId,0).and(ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),1));
						cri = cri.and(appAdminCrit);
					}
				}
			}
			selQuery.setCriteria(cri);
			ds = (DataSet)relapi.executeQuery(selQuery, con);
			// Returns -1 on any exception and also when the query yields no row, so callers cannot
			// tell the two apart from a count.
			if (ds.next())
			{
				return  (int)ds.getValue("col_count");
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			return -1;
		}
		finally {
			// ds is closed only inside the con check. A null connection skips both closes.
			if(con != null) {
				try {
					if(ds != null) {
						ds.close();
                    }
					con.close();
                }
				catch(Exception e) {
					out.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
		return -1;
    }
	public static int getSdkPNConfiguredAppsCount(Long appId){
		Connection con = null;
		DataSet ds = null;
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			con = relapi.getConnection();
			SelectQuery selQuery = new SelectQueryImpl(new Table("Sdk_App"));
			Column countCol = new Column("Sdk_App","SDKAPP_ID").count();
			countCol.setColumnAlias("col_count");
			selQuery.addSelectColumn(countCol);
			// Counts only SDK apps of this application whose PUSHNOTIFICATION_STATUS is true.
			// Returns -1 on failure or when no row comes back.
			selQuery.setCriteria(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("Sdk_App", "PUSHNOTIFICATION_STATUS"), true, 0)));
			ds = (DataSet)relapi.executeQuery(selQuery, con);
			if (ds.next())
			{
				return  (int)ds.getValue("col_count");
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			return -1;
		}
		finally {
			if(con != null) {
				try {
					if(ds != null) {
						ds.close();
                    }
					con.close();
                }
				catch(Exception e) {
					out.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
		return -1;
    }
	
	/**
	 * The temporary directory is deleted in the finally block on every exit: early failure
	 * returns, success, or an exception. Anything that reads files from tmpDir has to finish with
	 * them before this method returns.
	 */
	public static JSONObject initiateiOSCodeSign(ZCApplication app, HashMap<String, InputStream> fileMap, String sharedBy, String sharedByDispName, HttpServletRequest request, IOSCodeSignBean codeSignBean) throws Exception {
		File tmpDir = Files.createTempDirectory("codesign").toFile();
		try {
			ContentPart fields = new ContentPart();
			ContentPart codeSignFields = new ContentPart();
			JSONObject clientDetails = null;
			// Client details are fetched and checked only for app type 1. For other types
			// clientDetails stays null and is passed on as null.
			if(codeSignBean.getCsAppType() == 1) {
				clientDetails = MobileAppsUtil.getClientDetails(app.getApplicationId(), codeSignBean.getCsAppType());

				// A lookup that comes back with code U108 is reported as error type 17. Any other
				// lookup missing client_id, client_secret or redirect_url is reported as error
				// type 1.
				if(clientDetails.has("exception") && clientDetails.has("code") && clientDetails.get("code").equals("U108")) {
					JSONObject resultJson = new JSONObject();
					resultJson.put("codesign_status", "failure");
					resultJson.put("error_msg_type", 17);
					return resultJson;
				} else if(!clientDetails.has("client_id") || !clientDetails.has("client_secret") || !clientDetails.has("redirect_url")) {
					JSONObject resultJson = new JSONObject();
					resultJson.put("codesign_status", "failure");
					resultJson.put("error_msg_type", 1);
					return resultJson;
				}
			}
			setiOSCodeSignFileParts(fileMap, fields, codeSignFields, tmpDir);
            
            JSONObject verificationResponse = iOSCertificateVerification(codeSignBean.getCertFilePwd(), fields);
			// The bundle id must come from the verification response before the Apptics config and
			// JSON parts are built. Those later steps read it from codeSignBean.
			if(verificationResponse.has("codesign_status") && verificationResponse.getString("codesign_status").equals("success"))
			{
				codeSignBean.setBundleId(verificationResponse.getString("bundleID"));
				fetchAndSetAppticsConfigFilePart(app, codeSignBean, fileMap, codeSignFields, tmpDir);
                
                JSONObject versionObj = getLatestMobileAppVersion(app.getApplicationId(), codeSignBean.getCsAppType(), 1);
				setiOSJsonContentPart(app, codeSignBean, clientDetails, sharedByDispName, codeSignFields, versionObj);
                
				scheduleIosSigning(app, codeSignBean, fileMap, sharedBy, sharedByDispName, request, codeSignFields, verificationResponse,versionObj,tmpDir);

				// C6 accounts build the result from the active signed app id. Other accounts build
				// it from the application id, app type and platform 1.
				JSONObject resultJson = SpaceUtil.isC6Account() ? getSignedJson(getActiveSignedAppId(app.getApplicationId(), codeSignBean.getCsAppType(), 1),true) : getSignedJson(app.getApplicationId(), codeSignBean.getCsAppType(), 1);
				resultJson.put("codesign_status", "success");
				return resultJson;
			}
			else
			{
				return new JSONObject().put("codesign_status", "failure").put("error_msg_type", verificationResponse.get("error_msg_type"));	
			}
		} finally {
			FileUtils.deleteDirectory(tmpDir);
		}		
	}

	public static DataObject getPackagedMobileAppDataObj(Long applicationId, int userType) throws Exception {
		SelectQuery packagedMobileApp = new SelectQueryImpl(new Table("Packaged_Mobile_Single_Application"));
		packagedMobileApp.addSelectColumn(new Column("Packaged_Mobile_Single_Application", "PACKAGED_MOBILE_APP_ID"));
		Criteria mobileAppCri = ZCCriteria.get(Column.getColumn("Packaged_Mobile_Single_Application", "CREATOR_APPLICATION_ID"), applicationId, 0);
		mobileAppCri = mobileAppCri.and(ZCCriteria.get(Column.getColumn("Packaged_Mobile_Single_Application", "AUTHENTICATION_TYPE"), userType, 0));
		packagedMobileApp.setCriteria(mobileAppCri);
		return AppCreatorUtil.getPersistence().get(packagedMobileApp);
	}

	/**
	 * Returns the existing PACKAGED_MOBILE_APP_ID when a row already matches this application and
	 * user type. Otherwise it creates the parent and child rows in one update.
	 */
	public static Long createPackagedMobileApp(Long applicationId, int userType) throws Exception {
		DataObject packagedMobileObj = getPackagedMobileAppDataObj(applicationId, userType);
		if(packagedMobileObj.isEmpty()) {
			Row mobileAppRow = new Row("Packaged_Mobile_Application");
			mobileAppRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
			mobileAppRow.set("APP_TYPE", 1);
			packagedMobileObj.addRow(mobileAppRow);
			
			Row mobileSingleAppRow = new Row("Packaged_Mobile_Single_Application");
			// The child row takes its key from the parent row added just above, so the parent row
			// must be added first.
			mobileSingleAppRow.set("PACKAGED_MOBILE_APP_ID", packagedMobileObj.getFirstValue("Packaged_Mobile_Application", "PACKAGED_MOBILE_APP_ID"));
			mobileSingleAppRow.set("CREATOR_APPLICATION_ID", applicationId);
			mobileSingleAppRow.set("AUTHENTICATION_TYPE", userType);
			packagedMobileObj.addRow(mobileSingleAppRow);

			AppCreatorUtil.getPersistence().update(packagedMobileObj);
		}
		return (Long)packagedMobileObj.getFirstValue("Packaged_Mobile_Single_Application", "PACKAGED_MOBILE_APP_ID");
	}
}
