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

// Reads, creates, updates and deletes signed mobile app records and their code-sign and keystore files.
public class MobileAppsUtil
{
	
	
	
	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());


	/**
	 * Returns the id, name, path and alias of the signed app's code-sign file of the given type.
	 * The result is empty when none matches, so callers should check for "keystoreId". On an
	 * exception the keys added so far are returned.
	 */
	public static JSONObject getKeystoreFileJson(Long signedAppId, int keyStoreType)
	{
		JSONObject resultJson = new JSONObject();
		try
		{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));

			squery.addSelectColumn(new Column(null, "*"));
			squery.addJoin(new Join("Signed_App_File_Mapping", "Code_Sign_Files",
					new String[]
					{ "FILE_ID" }, new String[]
					{ "FILE_ID" }, 1));
			squery.addJoin(new Join("Signed_App_File_Mapping", "Keystore_Files",
					new String[]
					{ "FILE_ID" }, new String[]
					{ "FILE_ID" }, 1));

			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId,
					0);

			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), keyStoreType,
					0));

			squery.setCriteria(criteria);

			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);

			// Only the first matching row is read.
			Row row = dob.getRow("Code_Sign_Files");

			if (row == null)
			{
				return resultJson;
			}
			Long fileId = (Long) row.get("FILE_ID");
			resultJson.put("keystoreId", fileId);
			resultJson.put("keystoreName", row.get("FILE_NAME"));
			resultJson.put("keystorePath", row.get("FILEPATH"));

			Row keystoreRow = dob.getRow("Keystore_Files");
			resultJson.put("aliasName", keystoreRow.get("KEYSTORE_ALIAS"));
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}

	/**
	 * Bumps one part of a three-part app version using the previous and latest creator versions,
	 * and returns the same versionObj it was given. Example: app "1.2.3" with creator "5.1.0" then
	 * "5.2.0" becomes "1.3.3", since part 1 is the first that rose; later parts are kept. If no
	 * creator part rose, the last part is bumped: "1.2.3" becomes "1.2.4".
	 */
	public static JSONObject getVersionForUpdate(int platform, JSONObject versionObj)
	{
		try
		{
			String newVersion = "";
			boolean isVersionModified = false;
			// The app version needs at least three dot-separated integer parts. Fewer parts, a
			// non-numeric part or a missing "prevCreatorVersion" throws, which is logged, and
			// versionObj is returned unchanged.
			String currentAppVersionName = versionObj.get("versionName").toString();
			String currentAppVerArray[] = currentAppVersionName.split("\\.");
			String prevCreatorVersion = versionObj.get("prevCreatorVersion").toString();
			String prevCreatorVerArray[] = prevCreatorVersion.split("\\.");
			
			HashMap verMap = AppCreatorUtil.getCreatorVersion(platform);
			
			String latestCreatorVersion = (String) verMap.get("versionName");
			String latestCreatorVerArray[] = latestCreatorVersion.split("\\.");
			int index = 0;
			
			JSONObject latestCreatorVersionJSON = new JSONObject();
			for (String versionPart : latestCreatorVerArray)
			{
				latestCreatorVersionJSON.put(String.valueOf(index), versionPart);
				index++;
			}
			
			index = 0;
			JSONObject prevCreatorVersionJSON = new JSONObject();
			for (String versionPart : prevCreatorVerArray)
			{
				prevCreatorVersionJSON.put(String.valueOf(index), versionPart);
				index++;
			}
			
			// Bump the first part where the creator version moved forward, otherwise the last part
			for (index = 0; index < 3; index++)
			{
				int appVersionInt = Integer.parseInt(currentAppVerArray[index]);
				// A part is compared only when both creator versions have it, so a two-part
				// creator version never moves the app version's third part this way.
				if (latestCreatorVersionJSON.has(String.valueOf(index))
						&& prevCreatorVersionJSON.has(String.valueOf(index)))
				{
					int prevCreatorVersionPart = Integer.parseInt((String) prevCreatorVersionJSON.get(String.valueOf(index)));
					int latestCreatorVersionPart = Integer.parseInt((String) latestCreatorVersionJSON.get(String.valueOf(index)));
					if (prevCreatorVersionPart < latestCreatorVersionPart)
					{
						appVersionInt++;
						currentAppVerArray[index] = String.valueOf(appVersionInt);
						isVersionModified = true;
						break;
					}
				}
				if (index == 2 && !isVersionModified)
				{
					appVersionInt++;
					currentAppVerArray[index] = String.valueOf(appVersionInt);
				}
			}
			
			for (index = 0; index < 3; index++)
			{
				newVersion += currentAppVerArray[index];
				if (index != 2)
				{
					newVersion += ".";
				}
			}
			
			// Only platform 2 carries an integer versionCode; it rises by one on every update,
			// e.g. 7 becomes 8. A non-Integer value throws here, before versionName is written.
			if (platform == 2)
			{
				Object versionCodeObj = versionObj.get("versionCode");
				int versionCode = (Integer) versionCodeObj;
				versionCode = versionCode + 1;
				versionObj.put("versionCode", versionCode);
			}
			
			versionObj.put("versionName", newVersion);
		} catch (Exception ex)
		{
			out.log(Level.SEVERE, "Exception when creating version for new signedApp  C5 - " + ex.getMessage(), ex);
		}
		return versionObj;
	}
	
	/**
	 * Returns "1.0.0" and code 1 unchanged when no signed app of this type and platform exists
	 * yet. Otherwise it returns the newest record's version, bumped by getVersionForUpdate.
	 */
	public static JSONObject getLatestMobileAppVersion(Long appId, int cSappType, int platform)
	{
		JSONObject appVersionObj = new JSONObject();
		try
		{
			appVersionObj.put("versionName", "1.0.0");
			appVersionObj.put("versionCode", 1);
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_TYPE"),
					cSappType, 0);
			
			criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId,
					0));
			
			criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_PLATFORM"), platform,
					0));
			
			selectQuery.setCriteria(criteria);
			
			// Descending creation date, so getFirstRow below is the most recent build.
			selectQuery.addSortColumn(new SortColumn(new Column("Signed_Apps", "CREATION_DATE"), false));
			
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			
			if (resultDDobj.containsTable("Signed_Apps"))
			{
				Row row = resultDDobj.getFirstRow("Signed_Apps");
				if (row != null)
				{
					appVersionObj.put("prevCreatorVersion", AppCreatorUtil.getCreatorVersionName((Long) row.get("CREATOR_VERSION_ID")));
					appVersionObj.put("versionName", (String) row.get("APP_VERSION_NAME"));
					appVersionObj.put("versionCode", (Integer) row.get("APP_VERSION_ID"));
					appVersionObj = getVersionForUpdate(platform, appVersionObj);
				}
			}
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return appVersionObj;
	}
	
	/**
	 * Returns the generated SIGNEDAPP_ID, or null if a value has the wrong type or the insert
	 * fails. dbValues must hold the listed keys with the cast types; "packageName" is optional.
	 */
	public static Long addSignedAppDetails(HashMap dbValues)
	{
		Long signedAppId = null;
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();

			Row row = new Row("Signed_Apps");
			row.set("APPLICATION_ID", (Long) dbValues.get("appId"));
			row.set("SIGNEDAPP_TYPE", (Integer) dbValues.get("signedAppType"));
			row.set("SIGNEDAPP_PLATFORM", dbValues.get("signedAppPlatform"));
			row.set("SIGNEDAPP_STATUS", (Integer) dbValues.get("signedAppStatus"));
			row.set("SIGNEDAPP_NAME", (String) dbValues.get("signedAppName"));
			row.set("ICON_TYPE", (Integer) dbValues.get("iconType"));
			row.set("ICON_NAME", (String) dbValues.get("iconName"));
			row.set("ICON_THEME", (String) dbValues.get("iconTheme"));
			row.set("CREATOR_VERSION_ID", (Long) dbValues.get("creatorVersionID"));
			row.set("APP_VERSION_NAME", (String) dbValues.get("appVersionName"));
			row.set("APP_VERSION_ID", (Integer) dbValues.get("appVersionCode"));
			row.set("CODESIGN_STATUS", (Integer) dbValues.get("codeSignStatus"));
			if (dbValues.containsKey("packageName"))
			{
				row.set("PACKAGE_NAME", (String) dbValues.get("packageName"));
			}
			row.set("CREATION_DATE", System.currentTimeMillis());
			dobj.addRow(row);
			pers.update(dobj);
			// The id is read after pers.update because it is generated on insert.
			signedAppId = (Long) row.get("SIGNEDAPP_ID");
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return signedAppId;
	}

	/**
	 * Applies a code-sign status change to one signed app. Status 1 stores the uploaded signing
	 * files, 4 removes every mapped file, 5 adds an app signing keystore, 6 removes it, and any
	 * other status records the built app's file path. fileMap must be present for statuses 1 and
	 * 5.
	 */
	public static void updateSignedAppDetails(HashMap dbValues)
	{
		try
		{

			HashMap fileMap = (HashMap) dbValues.get("fileMap");

			Persistence pers = AppCreatorUtil.getPersistence();
			
			Long signedAppId = (Long) dbValues.get("signedAppId");
			
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId,
					0);
			
			DataObject dobj = pers.get("Signed_Apps", criteria);

			Row signedAppRow = dobj.getRow("Signed_Apps");
			if (signedAppRow != null)
			{
				signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
				if ((Integer) dbValues.get("status") == 1)
				{
					String sharedByDisp = (String) dbValues.get("sharedByDisp");

					Integer platform = (Integer) dbValues.get("signedAppPlatform");

					if (platform == 1)
					{
						String certName = (String) dbValues.get("certName");
						String certExpiry = (String) dbValues.get("certExpiry");
						Long certId = storeCodeSignFiles(sharedByDisp, (InputStream) fileMap.get("certFile"), certName,
								certExpiry, 1);

						if (certId != null)
						{
							mapSignedAppTofile(signedAppId, certId);
						}

						String profileName = (String) dbValues.get("profileName");
						String bundleID = (String) dbValues.get("bundleID");
						String profileExpiry = (String) dbValues.get("profileExpiry");
						Long provisionId = storeCodeSignFiles(sharedByDisp,
								(InputStream) fileMap.get("mobileprovisionFile"), profileName, profileExpiry,
								2);

						if (provisionId != null)
						{
							// The provisioning profile record and the mapping are written only
							// when the file itself was stored.
							storeProvisioningProfile(provisionId, bundleID);
							mapSignedAppTofile(signedAppId, provisionId);
						}

						// Push file handling has its own catch so a failure here does not stop the
						// status update from being saved.
						if (fileMap.containsKey("apnFile"))
						{
							try
							{
								String apnPwd = (String) dbValues.get("apnPwd");
								String apnName = (String) dbValues.get("apnName");
								String apnExpiry = (String) dbValues.get("apnExpiry");
								out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream) fileMap.get("apnFile");
								byte[] apnByteArray = IOUtils.toByteArray(apnStream);
								// Push registration runs before the certificate is stored. If it
								// throws, the certificate is neither stored nor mapped, but the
								// rest of the update still proceeds.
								PushNotificationUtil.updateAPNCertificate(bundleID,
										ByteBuffer.wrap(apnByteArray), apnPwd);
								Long apnsId = storeCodeSignFiles(sharedByDisp, apnStream, apnName, apnExpiry, 3);
								if (apnsId != null)
								{
									mapSignedAppTofile(signedAppId, apnsId);
								}
							} catch (Exception pushExec)
							{
								out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", bundleID);
							}
						}
					} else if (platform == 2)
					{
						String packageName = (String) dbValues.get("packageName");
						int keyStoreType;
						
						// exportType 1 stores only the app signing keystore, 2 only the upload
						// keystore, and any other value stores both.
						if ((Integer) dbValues.get("exportType") != 1)
						{
							InputStream keystoreStream = (InputStream) fileMap.get("uploadKeystoreFile");
							String keystoreName = (String) dbValues.get("uploadKeystoreName");
							String aliasName = (String) dbValues.get("uploadKeystoreAliasName");
							keyStoreType = 6; //Upload keystore
							Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, keyStoreType);
							
							if(keystoreId != null)
							{
								storeKeystoreFile(keystoreId, aliasName);
								mapSignedAppTofile(signedAppId, keystoreId);
							}
						}
						if ((Integer) dbValues.get("exportType") != 2)
						{
							InputStream keystoreStream = (InputStream) fileMap.get("appSignKeystoreFile");
							String keystoreName = (String) dbValues.get("appSignKeystoreName");
							String aliasName = (String) dbValues.get("appSignKeystoreAliasName");
							keyStoreType = 4; //App signing keystore
							
							Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, keyStoreType);
							if(keystoreId != null)
							{
								storeKeystoreFile(keystoreId, aliasName);
								mapSignedAppTofile(signedAppId, keystoreId);
							}
						}
						
						String fcmKey = (String) dbValues.get("fcmKey");
						
						if (fileMap.containsKey("firebaseConfigFile") && !fcmKey.equals(""))
						{
							try
							{
								String firebaseConfigFileName = (String) dbValues.get("firebaseConfigFileName");
								out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream) fileMap.get("firebaseConfigFile");
								IOUtils.toByteArray(apnStream);
								PushNotificationUtil.updateGCMKey(fcmKey, packageName);
								Long apnsId = storeCodeSignFiles(sharedByDisp, apnStream, firebaseConfigFileName, null, 5);
								if (apnsId != null)
								{
									mapSignedAppTofile(signedAppId, apnsId);
								}
								
							} catch (Exception pushExec)
							{
								out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", packageName);
							}
						}
					}
				} else if ((Integer) dbValues.get("status") == 4)
				{
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));

					Criteria crit = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId,
							0);

					// These deletes go to persistence directly, not through dobj, so they take
					// effect even if the final update below fails.
					Iterator it = AppCreatorUtil.getPersistence().get("Signed_App_File_Mapping", crit)
							.getRows("Signed_App_File_Mapping");

					while (it.hasNext())
					{
						Row signedAppFileMappingRow = (Row) it.next();
						Long fileId = (Long) signedAppFileMappingRow.get("FILE_ID");
						// The file row is removed before its mapping row, for each file mapped to
						// this app.
						AppCreatorUtil.getPersistence().delete(
								ZCCriteria.get(new Column("Code_Sign_Files", "FILE_ID"), fileId, 0));
						AppCreatorUtil.getPersistence().delete(signedAppFileMappingRow);
					}
				} else if ((Integer) dbValues.get("status") == 5)
				{
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
					
					String sharedByDisp = (String) dbValues.get("sharedByDisp");
					
					String keystoreName = (String) dbValues.get("keystoreName");
					String aliasName = (String) dbValues.get("aliasName");
					
					InputStream keystoreStream = (InputStream) fileMap.get("keystoreFile");
					int keystoreType = 4; //App signing keystore
					Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, keystoreType);
					if(keystoreId != null)
					{
						storeKeystoreFile(keystoreId, aliasName);
						mapSignedAppTofile(signedAppId, keystoreId);
					}
				} else if ((Integer) dbValues.get("status") == 6)
				{
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
					
					
					// Finds the app signing keystore (file type 4) mapped to this app. Only the
					// first match is deleted.
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Code_Sign_Files"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					
					Join join = new Join("Code_Sign_Files", "Signed_App_File_Mapping", new String[]
							{ "FILE_ID" }, new String[]
							{ "FILE_ID" }, 2);
					selectQuery.addJoin(join);
					
					Criteria criteria1 = ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 4,
							0);
					Criteria criteria2 = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId,
							0);
					
					selectQuery.setCriteria(criteria1.and(criteria2));
					
					DataObject obj = AppCreatorUtil.getPersistence().get(selectQuery);
					
					Row row = obj.getRow("Code_Sign_Files");
					if (row != null)
					{
						AppCreatorUtil.getPersistence().delete(row);
					}
				} else
				{
					signedAppRow.set("SIGNEDAPP_FILEPATH", (String) dbValues.get("appFilePath"));
					signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
				}

				dobj.updateRow(signedAppRow);
			}
			// Runs even when no Signed_Apps row matched; dobj then holds no changes.
			pers.update(dobj);
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Reads a column of the signed app only while SIGNEDAPP_STATUS is 0, the status that neither
	 * markSignedAppAsInactive (1) nor markSignedAppAsDeleted (2) sets. Returns null when no such
	 * row exists.
	 */
	public static String getSignedAppPropValue(Long signedAppId, String prop)
	{
		String propValue = null;

		try
		{
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId,
					0);

			criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), 0,
					0));

			DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", criteria);
			Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");

			if (itr.hasNext())
			{
				Row signedAppRow = itr.next();
				// A null column value becomes the string "null" through String.valueOf.
				propValue = String.valueOf(signedAppRow.get(prop));
			}
		} catch (Exception e)
		{
			out.log(Level.SEVERE, " exception message : " + e.getMessage(),e);
		}
		return propValue;
	}

	/**
	 * Removes the stored app file for statuses that have one, then deletes the record. Returns
	 * true even when no record matched, and false only on an exception.
	 */
	public static boolean deleteSignedApp(String sharedBy, Long signedAppId)
	{
		try
		{
			Criteria delCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId,
					0);
			
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", delCriteria);
			Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
			if (itr.hasNext())
			{
				Row signedAppRow = itr.next();
				int status = (Integer) signedAppRow.get("CODESIGN_STATUS");
				// Only these statuses have a stored app file to remove
				if (status == 2
						|| status == 7
						|| status == 8
						|| status == 5
						|| status == 6)
				{
					String filePath = (String) signedAppRow.get("SIGNEDAPP_FILEPATH");
					AppCreatorUtil.deleteFileInZFS(sharedBy, filePath);
				}
			}
			resultDDobj.deleteRows("Signed_Apps", delCriteria);
			resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
			return true;
		} catch (Exception e)
		{
			out.log(Level.SEVERE, " exception message : " + e.getMessage(),e);
			return false;
		}
	}
	
	/**
	 * Deletes the first code-sign file of the given type mapped to this app. Returns true also
	 * when none was found, and false only on an exception.
	 */
	public static boolean deletePushNotificationFile(Long signedAppId, int fileType)
	{
		try
		{
			Persistence pers = ZohoCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Code_Sign_Files"));
			selectQuery.addSelectColumn(new Column(null, "*"));

			Join join = new Join("Code_Sign_Files", "Signed_App_File_Mapping", new String[]
					{ "FILE_ID" }, new String[]
					{ "FILE_ID" }, 2);
			selectQuery.addJoin(join);

			Criteria criteria1 = ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), fileType,
					0);
			Criteria criteria2 = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId,
					0);

			selectQuery.setCriteria(criteria1.and(criteria2));

			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);

			Row row = dobj.getRow("Code_Sign_Files");
			if(row != null)
			{
				pers.delete(row);
			}
			return true;
		}
		catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Soft delete: the row stays, with status 2, so getSignedAppPropValue no longer finds it.
	 * Returns false when the id has no record.
	 */
	public static boolean markSignedAppAsDeleted(Long signedAppId)
	{
		try
		{
			Criteria delCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId,
					0);
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", delCriteria);
			Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");

			if (!itr.hasNext())
			{
				return false;
			}
			Row signedAppRow = itr.next();

			if (signedAppRow == null)
			{
				return false;
			}
			signedAppRow.set("SIGNEDAPP_STATUS", 2);
			resultDDobj.updateRow(signedAppRow);
			resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
			return true;
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Sets status 1, which hides the app from getSignedAppPropValue like a delete but keeps it
	 * distinguishable. Returns false when the id has no record.
	 */
	public static boolean markSignedAppAsInactive(Long signedAppId)
	{
		try
		{
			Criteria inactiveCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId,
					0);
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", inactiveCriteria);
			Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");

			if (!itr.hasNext())
			{
				return false;
			}
			Row signedAppRow = itr.next();

			if (signedAppRow == null)
			{
				return false;
			}
			signedAppRow.set("SIGNEDAPP_STATUS", 1);
			resultDDobj.updateRow(signedAppRow);
			resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
			return true;
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}
	
}
