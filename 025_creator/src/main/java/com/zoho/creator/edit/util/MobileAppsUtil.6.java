package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class MobileAppsUtil {
	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
	
	/**
	 * Builds the next version for a new signed app. It mutates and returns the given object. On
	 * platform 2 it also raises versionCode by one.
	 */
	public static JSONObject getVersionForUpdate(int platform, JSONObject versionObj) {
		try {
			
			String newVersion = "";
			boolean isVersionModified = false;
			String currentAppVersionName = versionObj.get("versionName").toString();
			String[] currentAppVerArray = currentAppVersionName.split("\\.");
			
			String prevCreatorVersion = versionObj.get("prevCreatorVersion").toString();
			String[] prevCreatorVerArray = prevCreatorVersion.split("\\.");
			HashMap verMap = AppCreatorUtil.getCreatorVersion(platform);
			String latestCreatorVersion = (String)verMap.get("versionName");
			String[] latestCreatorVerArray = latestCreatorVersion.split("\\.");
			int index = 0;
			JSONObject latestCreatorVersionJSON = new JSONObject();
			for (String versionPart : latestCreatorVerArray) {
				latestCreatorVersionJSON.put(String.valueOf(index), versionPart);
				index++;
			}
			
			index = 0;
			JSONObject prevCreatorVersionJSON = new JSONObject();
			for (String versionPart : prevCreatorVerArray) {
				prevCreatorVersionJSON.put(String.valueOf(index), versionPart);
				index++;
			}
			
			// Walks the first three parts of the app version and bumps only the first part where
			// the previous creator version is lower than the latest one, then stops. Lower parts
			// are not reset. For example, app 1.2.3 with creator 5.1.0 moving to 5.2.0 gives
			// 1.3.3.
			for (index=0; index < 3; index++) {
				// The app version name needs at least three numeric parts. Otherwise the exception
				// is caught and versionObj comes back unchanged.
				int appVersionInt = Integer.parseInt(currentAppVerArray[index]);
				
				// Indices missing from either creator version are not compared. A shorter creator
				// version therefore can only trigger bumps in the parts it has.
				if (latestCreatorVersionJSON.has(String.valueOf(index)) && prevCreatorVersionJSON.has(String.valueOf(index))) {
					int prevCreatorVersionPart = Integer.parseInt((String)prevCreatorVersionJSON.get(String.valueOf(index)));
					int latestCreatorVersionPart = Integer.parseInt((String)latestCreatorVersionJSON.get(String.valueOf(index)));

					if (prevCreatorVersionPart < latestCreatorVersionPart) {
						appVersionInt = appVersionInt + 1;
						currentAppVerArray[index] = String.valueOf(appVersionInt);
						isVersionModified = true;
						break;
					}
				}
				// If no creator part went up, the third part is bumped anyway, so every call
				// changes the version name. For example, 1.2.3 with equal creator versions gives
				// 1.2.4.
				if (index == 2 && !isVersionModified) {
					appVersionInt = appVersionInt+1;
					currentAppVerArray[index] = String.valueOf(appVersionInt);
				}
			}
			for (index=0; index < 3; index++) {
				newVersion = newVersion + currentAppVerArray[index];
				if (index != 2) {
					newVersion = newVersion + ".";
				}
			}
			if (platform == 2) {
				Object versionCodeObj = versionObj.get("versionCode");
				// The cast needs versionCode to be an Integer. If it fails, versionName is not
				// written either, because that put comes later.
				int versionCode = (int)versionCodeObj;
				versionCode = versionCode + 1;
				versionObj.put("versionCode", versionCode);
			}
			// Written last, so any earlier failure leaves the incoming versionName as it was.
			versionObj.put("versionName", newVersion);

			return versionObj;
		} catch (Exception ex) {
			out.log(Level.SEVERE,"Exception when creating version for new signedApp  C5 - " + ex.getMessage(), ex);
		}
		return versionObj;
	}
	
	public static JSONObject getLatestMobileAppVersion(Long appId, int cSappType, int platform) {
		JSONObject appVersionObj = new JSONObject();
		try {
			// These defaults are returned as they are, with no bump and no prevCreatorVersion,
			// when no earlier signed app exists.
			appVersionObj.put("versionName", "1.0.0");
			appVersionObj.put("versionCode", 1);
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_TYPE"), cSappType, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_PLATFORM"), platform, 0));

			selectQuery.setCriteria(criteria);
			// Sorted newest first by CREATION_DATE, so the first row is the latest signed app for
			// this type, application and platform.
			selectQuery.addSortColumn(new SortColumn(new Column("Signed_Apps", "CREATION_DATE"), false));
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			if (resultDDobj.containsTable("Signed_Apps")) {
				Row row = resultDDobj.getFirstRow("Signed_Apps");
				if (row != null) {
					appVersionObj.put("prevCreatorVersion", AppCreatorUtil.getCreatorVersionName((Long)row.get("CREATOR_VERSION_ID")));
					appVersionObj.put("versionName", (String)row.get("APP_VERSION_NAME"));
					appVersionObj.put("versionCode", (Integer)row.get("APP_VERSION_ID"));
					
					// Only an existing earlier build is bumped. Its stored creator version is
					// compared with the current one to pick which part to raise.
					appVersionObj = getVersionForUpdate(platform, appVersionObj);
				}
			}
		} catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return appVersionObj;
	}
	
	public static Long addSignedAppDetails(HashMap dbValues){
		Long signedAppId = null;
		try {
			
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row row = new Row ("Signed_Apps");
			row.set("APPLICATION_ID", (Long)dbValues.get("appId"));
			row.set("SIGNEDAPP_TYPE", (Integer)dbValues.get("signedAppType"));
			row.set("SIGNEDAPP_PLATFORM", dbValues.get("signedAppPlatform"));
			row.set("SIGNEDAPP_STATUS", (Integer)dbValues.get("signedAppStatus"));
			row.set("SIGNEDAPP_NAME", (String)dbValues.get("signedAppName"));	
			row.set("ICON_TYPE", (Integer)dbValues.get("app_icon_type"));
			row.set("ICON_NAME", (String)dbValues.get("app_icon_value"));
			row.set("ICON_THEME", (String)dbValues.get("app_icon_theme"));
			row.set("CREATOR_VERSION_ID", (Long)dbValues.get("creatorVersionID"));
			row.set("APP_VERSION_NAME", (String) dbValues.get("appVersionName"));
			row.set("APP_VERSION_ID", (Integer) dbValues.get("appVersionCode"));
			row.set("CODESIGN_STATUS", (Integer) dbValues.get("codeSignStatus"));
			// The package name is set only when the key is present, so callers without it leave
			// the column unset.
			if(dbValues.containsKey("packageName")){
				row.set("PACKAGE_NAME", (String)dbValues.get("packageName"));
			}
			row.set("IS_APPTICS_ENABLED", (Boolean)dbValues.get("isMobileAppTrackingEnabled"));
			// getLatestMobileAppVersion orders by this timestamp to find the newest build.
			row.set("CREATION_DATE", System.currentTimeMillis());
			dobj.addRow(row);
			pers.update(dobj);
			// The id is read back from the row after the update. It stays null if any earlier step
			// throws.
			signedAppId =  (Long)row.get("SIGNEDAPP_ID");
		}catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		} 
		return signedAppId;
	}
	
	public static void updateSignedAppDetails(HashMap dbValues){
		try{
			HashMap fileMap = (HashMap) dbValues.get("fileMap");
			Persistence pers = AppCreatorUtil.getPersistence();
			Long signedAppId = (Long)dbValues.get("signedAppId");
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);	
			DataObject dobj = pers.get("Signed_Apps", criteria);	
			Row signedAppRow = dobj.getRow("Signed_Apps");
			if(signedAppRow != null){
				Long appId = signedAppRow.getLong("APPLICATION_ID");
				int csAppType = signedAppRow.getInt("SIGNEDAPP_TYPE");
				signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
				// Unboxing throws if status is missing. The outer catch then logs it and nothing
				// is saved.
				if((Integer)dbValues.get("status") == 1){
					String sharedByDisp = (String)dbValues.get("sharedByDisp");
					Integer platform = (Integer)dbValues.get("signedAppPlatform");
					if (platform == 1) {
						String certName = (String)dbValues.get("certName");
						String certExpiry = (String)dbValues.get("certExpiry");
						Long certId = storeCodeSignFiles(sharedByDisp, (InputStream)fileMap.get("certFile"), certName, certExpiry, 1);
						if(certId != null){
							mapSignedAppTofile(signedAppId, certId);
						}
						String profileName = (String)dbValues.get("profileName");
						String bundleID = (String)dbValues.get("bundleID");
						String profileExpiry = (String)dbValues.get("profileExpiry");
						Long provisionId = storeCodeSignFiles(sharedByDisp, (InputStream)fileMap.get("mobileprovisionFile"), profileName, profileExpiry, 2);
						if(provisionId != null){
							storeProvisioningProfile(provisionId,bundleID);
							mapSignedAppTofile(signedAppId,provisionId);						
						}
						if(fileMap.containsKey("apnFile")) {
							// This has its own try, so a failure here is only logged and the
							// status change is still saved.
							try {
								String apnPwd = (String)dbValues.get("apnPwd");
								String apnName = (String)dbValues.get("apnName");
								String apnExpiry = (String)dbValues.get("apnExpiry");
								out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream)fileMap.get("apnFile");
								byte[] apnByteArray = IOUtils.toByteArray(apnStream);
								// The certificate is registered for push before its file is stored
								// and mapped to the signed app.
								PushNotificationUtil.updateAPNCertificate(bundleID,ByteBuffer.wrap(apnByteArray),apnPwd);
								Long apnsId = storeCodeSignFiles(sharedByDisp, apnStream, apnName, apnExpiry, 3);
								if (apnsId != null) {
									mapSignedAppTofile(signedAppId, apnsId);
								}
							}catch (Exception pushExec) {
								out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", bundleID);
							}
						}
					}else if(platform == 2){
						String packageName = (String)dbValues.get("packageName");
						// An exportType of 1 skips the upload keystore and 2 skips the app-sign
						// keystore. Any other value stores both.
						if((int)dbValues.get("exportType") != 1){
							InputStream keystoreStream = (InputStream)fileMap.get("uploadKeystoreFile");
							String keystoreName = (String)dbValues.get("uploadKeystoreName");
							String aliasName = (String)dbValues.get("uploadKeystoreAliasName");
							int keyStoreType = 6;
							Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, keyStoreType);
							if(keystoreId != null){
								storeKeystoreFile(keystoreId, aliasName);
								mapSignedAppTofile(signedAppId, keystoreId);						
							}
							keystoreStream.close(); 
						}
						if((int)dbValues.get("exportType") != 2){
							InputStream keystoreStream = (InputStream)fileMap.get("appSignKeystoreFile");
							String keystoreName = (String)dbValues.get("appSignKeystoreName");
							String aliasName = (String)dbValues.get("appSignKeystoreAliasName");
							String keystorePassword = (String)dbValues.get("appSignKeystorePassword");
							int keyStoreType = 4;
							Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, keyStoreType);
							if(keystoreId != null){
								storeKeystoreFile(keystoreId, aliasName);
								mapSignedAppTofile(signedAppId, keystoreId);						
							}
							// Only signed apps of type 2 refresh the deep-link SHA. A failure
							// there is logged and does not stop the update.
							try {
								if(csAppType == 2){
									updateDeepLinkSHA(appId, 2, getKeystoreSHA(keystoreStream, keystorePassword, aliasName));
								}
							} catch (Exception e) {
								out.log(Level.SEVERE, e.getMessage(), e);
							}
							keystoreStream.close();
						}

						// Push setup runs only when both the config file and the service account
						// file were uploaded.
						if(fileMap.containsKey("firebaseConfigFile") && fileMap.containsKey("firebaseServiceAccountFile")) {
							try {
								String firebaseConfigFileName = (String)dbValues.get("firebaseConfigFileName");
								out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream)fileMap.get("firebaseConfigFile");
								IOUtils.toByteArray(apnStream);
								
								String firebaseServiceAccountFileName = (String)dbValues.get("firebaseServiceAccountFileName");
								InputStream fcmJsonStream = (InputStream)fileMap.get("firebaseServiceAccountFile");
								byte[] fcmJsonByteArray = IOUtils.toByteArray(fcmJsonStream);
								PushNotificationUtil.updateServiceAccountFile(ByteBuffer.wrap(fcmJsonByteArray),packageName);
								Long apnsId = storeCodeSignFiles(sharedByDisp, apnStream, firebaseConfigFileName, null, 5);
								if(apnsId!= null) {
									mapSignedAppTofile(signedAppId, apnsId);
								}
							}catch (Exception pushExec) {
								out.log(Level.SEVERE, pushExec.getMessage(), pushExec);
								out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", packageName);
							}
						}
					}
				}else if((Integer)dbValues.get("status") == 4){
					signedAppRow.set("ERROR_MSG_TYPE", (Integer)dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
					// These deletes hit the store right away, apart from the final update of dobj.
					// Every file mapped to this signed app is removed along with its mapping row.
					Criteria crit = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
					Iterator it = AppCreatorUtil.getPersistence().get("Signed_App_File_Mapping", crit).getRows("Signed_App_File_Mapping");
					while(it.hasNext()){	
						Row signedAppFileMappingRow = (Row)it.next();
						Long fileId = (Long)signedAppFileMappingRow.get("FILE_ID");
						AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_ID"), fileId, 0));
						AppCreatorUtil.getPersistence().delete(signedAppFileMappingRow);
					}
				}else if((Integer)dbValues.get("status")== 5){
					signedAppRow.set("ERROR_MSG_TYPE", (Integer)dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
					String sharedByDisp = (String)dbValues.get("sharedByDisp");
					String keystoreName = (String)dbValues.get("keystoreName");
					String keystorePassword = (String)dbValues.get("keystorePassword");
					String aliasName = (String)dbValues.get("aliasName");
					InputStream keystoreStream = (InputStream)fileMap.get("appSignKeystoreFile");
					Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, 4);
					if(keystoreId != null){
						storeKeystoreFile(keystoreId, aliasName);
						mapSignedAppTofile(signedAppId, keystoreId);						
					}
					try {
						if(csAppType == 2){
							updateDeepLinkSHA(appId, 2, getKeystoreSHA(keystoreStream, keystorePassword, aliasName));
						}
					} catch (Exception e) {
						out.log(Level.SEVERE, e.getMessage(), e);
					}
					keystoreStream.close();
				}else if((Integer)dbValues.get("status") == 6){
					signedAppRow.set("ERROR_MSG_TYPE", (Integer)dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Code_Sign_Files"));
					selectQuery.addSelectColumn(new Column (null, "*"));
					// This joins only files mapped to this signed app. Just the first file of type
					// 4 is deleted.
					Join join = new Join("Code_Sign_Files", "Signed_App_File_Mapping", new String[]{"FILE_ID"},new String[]{"FILE_ID"}, 2);
					selectQuery.addJoin(join);
					Criteria criteria1 = ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), Integer.valueOf(4), 0);
					Criteria criteria2 = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
					selectQuery.setCriteria(criteria1.and(criteria2));
					DataObject obj = AppCreatorUtil.getPersistence().get(selectQuery);
					Row row = obj.getRow("Code_Sign_Files");
					if (row != null) {
						AppCreatorUtil.getPersistence().delete(row);
					}
				}else{
					// Every status not handled above records the built file path.
					signedAppRow.set("SIGNEDAPP_FILEPATH",(String)dbValues.get("appFilePath"));
					signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
				}
				dobj.updateRow(signedAppRow);
			}
			// This runs even when no row matched. An unchanged DataObject is then written.
			pers.update(dobj);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public static Long getAppIdFromSignedAppId(Long signedAppId) {
		Long appId = null;
		try {
			SelectQuery signedAppSelectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			signedAppSelectQuery.addSelectColumn(new Column("Signed_Apps", "APPLICATION_ID"));
			signedAppSelectQuery.addSelectColumn(new Column("Signed_Apps", "SIGNEDAPP_ID"));		
			Criteria signedAppcriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId ,0);	
			signedAppSelectQuery.setCriteria(signedAppcriteria);	
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get(signedAppSelectQuery);		
			Iterator<Row> signedAppcriteriaItr = resultDDobj.getRows("Signed_Apps");
			// Returns null when no signed app has this id or the query fails.
			if(signedAppcriteriaItr.hasNext()){
				Row signedAppRow = signedAppcriteriaItr.next();
				appId = (Long)signedAppRow.get("APPLICATION_ID");
			}
		}catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e );
		}
		return appId;
	}

	public static Long getAppIdFromSDKAppId(Long sdkAppId) {
		Long appId = null;
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQueryImpl sdkSelectQuery = new SelectQueryImpl(new Table("Sdk_App"));
			sdkSelectQuery.addSelectColumn(new Column("Sdk_App", "SDKAPP_ID"));
			sdkSelectQuery.addSelectColumn(new Column("Sdk_App", "APPLICATION_ID"));		
			Criteria sdkCriteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_ID"),sdkAppId ,0);	
			sdkSelectQuery.setCriteria(sdkCriteria);	
			DataObject resultDDobj = pers.get(sdkSelectQuery);		
			Iterator<Row> itr = resultDDobj.getRows("Sdk_App");
			// Returns null when no SDK app has this id or the query fails.
			if(itr.hasNext()){
				Row sdkAppRow = itr.next();
				appId = (Long)sdkAppRow.get("APPLICATION_ID");
			}
		}catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e );
		} 
		return appId;
	}
	public static String getSignedAppPropValue(Long signedAppId,String prop,Criteria addOnCriteria) {
		String propValue = null;
		try {
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId ,0);
			// Extra criteria are ANDed onto the id match, so they can only narrow the result.
			criteria = (addOnCriteria!=null) ? criteria.and(addOnCriteria) : criteria;
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", criteria);	
			Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
			if(itr.hasNext()){
				Row signedAppRow = itr.next();
				// A null column value becomes the string "null". The method returns Java null only
				// when no row matched or an error occurred.
				propValue = String.valueOf((Object)signedAppRow.get(prop));
			}
		}catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e );
		} 
		return propValue;
	}
	public static String getSignedAppPropValue(Long signedAppId,String prop) {
		return getSignedAppPropValue(signedAppId,prop,null);
	}
	public static String getActiveSignedAppPropValue(Long signedAppId,String prop) {
		// Limits the lookup to signed apps whose SIGNEDAPP_STATUS is 0.
		Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), Integer.valueOf(0), 0);
		return getSignedAppPropValue(signedAppId,prop,criteria);
	}
	public static boolean deleteSignedApp(String sharedBy, Long signedAppId) {
		try {
			Criteria delCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", delCriteria);		
			Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
			if(itr.hasNext()){
				Row signedAppRow = itr.next();
				int status = (int)signedAppRow.get("CODESIGN_STATUS");
				// The stored file is removed only for these statuses, before the row itself is
				// deleted.
				if(status == 2 || status == 7 || status == 8 || status == 5 || status == 6) {
					String filePath = (String)signedAppRow.get("SIGNEDAPP_FILEPATH");
					AppCreatorUtil.deleteFileInZFS(sharedBy, filePath);
				}
			}
			resultDDobj.deleteRows("Signed_Apps", delCriteria);
			resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);

			// Returns true even when no row matched the id. It returns false only when an
			// exception was thrown.
			return true;
		}catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e );
			
			return false;
		}
	}
	
}
