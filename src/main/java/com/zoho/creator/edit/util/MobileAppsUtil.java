/*
 * Builds and tracks signed iOS and Android app builds. The request entry points gather multipart
 * uploads into a label-to-stream map. The schedule methods write those streams into a temp
 * directory, build multipart parts, insert a Signed_Apps row with code-sign status 1, and pass a
 * one-entry task list to IOSCodeSign or AndroidCodeSign. Later status updates go through
 * updateSignedAppDetails or updateiOSSignedAppDetails, which store file records in Code_Sign_Files
 * and link them through Signed_App_File_Mapping. Read helpers turn those tables into snake_case or
 * camelCase JSON, and further groups cover push credentials, SDK app rows, OAuth clients, MDM
 * distribution and HTML mail bodies.
 */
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
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.iam.IAMException;
import com.zoho.creator.codesign.IOSCodeSign;
import com.zoho.creator.zcapi.v2.PlatformPortalClientDetails;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.ZipOutputStream;
import org.apache.commons.io.IOUtils;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.codesign.AndroidCodeSign;
import java.nio.ByteBuffer;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.zip.ZipEntry;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import com.zoho.creator.file.CreatorFileAPI;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.User;
import com.zoho.creator.metaobject.ZCAppResource;
import java.util.ResourceBundle;
import javax.xml.XMLConstants;
import java.io.Closeable;
import java.util.zip.ZipInputStream;

// Entry points for iOS and Android code signing, APK generation and push notification setup,
// plus helpers that read signed app records and build their JSON.
public class MobileAppsUtil
{
	/**
	 * The only static state in the class. Many methods catch their exceptions, log them here at
	 * SEVERE and return a default instead of rethrowing: an empty or partial JSON object, null,
	 * false, -1 or a fixed failure string.
	 */
	static private Logger out = Logger.getLogger(MobileAppsUtil.class.getName()); 
	/**
	 * Resolves the app, collects the uploads, schedules iOS signing and returns the JSON of the
	 * app's active iOS row for csAppType. Any exception is logged, and the caller then receives
	 * whatever JSON had been built, often an empty object. The production-version check can also
	 * end the call early with an empty object.
	 */
	static public JSONObject iOSCodeSign(HttpServletRequest request, String sharedBy, String appLinkName, int csAppType, String certFilePwd, String apnPwd, String sharedByDispName) 
	{
		JSONObject resultJson = new JSONObject();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			// On the platform setup the build targets the production copy of the app, so the app
			// id is mapped to its production id and the app is reloaded from that id.
			if(AuthUtil.isPlatform())
			{
				Long prodAppId = SandboxUtil.getProductionAppId(app.getApplicationId());
				mmb.getService(prodAppId);
				// The latest published version string must parse as a double. Exactly 0 or 1 stops
				// the call with an empty JSON object and schedules nothing. For example "1.0"
				// parses to 1.0 and stops here, while "2.0" carries on. A non-numeric string
				// throws and ends in the outer catch.
				Double latestPublVersion = Double.parseDouble(ServiceCreatorUtils.getLatestVersionByAppId(sharedBy, prodAppId));
				if (latestPublVersion == 0D || latestPublVersion == 1D)
				{
					out.log(Level.SEVERE, "[ZCP] exception message : Service not published to production.");
					return resultJson;
				}
				app = mmb.getApplication(prodAppId);
			}
			// Key is the normalised form-field label, value an in-memory copy of the upload. A
			// second upload with the same label replaces the first.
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
					// Field names look like prefix[label], and the text between the first '[' and
					// the first ']' becomes the key. For example files[cert_file] gives cert_file.
					// A name without ']' makes substring throw, which aborts the whole call
					// through the outer catch.
					labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
					// The form labels are renamed to the camelCase keys that scheduleIosSigning
					// and updateiOSSignedAppDetails look up (certFile, mobileprovisionFile,
					// apnFile, appIcon). Any other label is kept as it is.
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
					// The file is read fully into a byte array, so the map entry does not depend
					// on the uploaded file after this point and can be read and replaced by later
					// steps.
					InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(uploadedFile));
					fileMap.put(labelName, inputStream);
				}
			}
			// Inserts the new Signed_Apps row and hands the task to IOSCodeSign. If it throws, for
			// example because certFile or mobileprovisionFile is missing, no JSON is read back.
			scheduleIosSigning(app, certFilePwd, apnPwd, csAppType, fileMap, sharedBy, sharedByDispName, request);
			// Platform 1 is the iOS side of Signed_Apps, the value scheduleIosSigning stores. On
			// the platform path the lookup uses the production app id, because app was reassigned
			// above.
			resultJson = MobileAppsUtil.getSignedJson(getActiveSignedAppId(app.getApplicationId(), csAppType, 1), true);
		}
		catch (Exception e) 
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return resultJson;
	}

	/**
	 * Android counterpart of iOSCodeSign. It applies the same production redirect and the same
	 * rule that published version 0 or 1 stops the call. It then records the original names of the
	 * uploaded keystores and config file, and schedules Android signing with the caller's package
	 * name, FCM key, parameters and export type.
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
			// Original, unsanitised upload names. scheduleAndroidSigning uses the keystore names
			// as file names inside its temp directory and passes all three names on in the task
			// map for the later status update.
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
					// Same fieldName[label] parsing as the iOS entry point. A field name without
					// ']' aborts the call.
					labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
					String fileName = fileItem.getFileName();
					// The renamed labels (appSignKeystoreFile, uploadKeystoreFile,
					// firebaseConfigFile, appIcon) are the keys scheduleAndroidSigning and
					// updateSignedAppDetails read from the map.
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
					InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(uploadedFile));
					fileMap.put(labelName, inputStream);
				}
			}
			// paramJson must already hold the keystore passwords and aliases that
			// scheduleAndroidSigning reads for the chosen export type. A missing key throws there
			// and ends in the catch below.
			scheduleAndroidSigning(app, csAppType, fileMap, appSignKeystoreName, uploadKeystoreName, firebaseConfigFileName, packageName, paramJson, fcmKey, sharedBy, sharedByDisp, request, exportType);
			// Platform 2 is the Android side of Signed_Apps.
			resultJson = MobileAppsUtil.getSignedJson(getActiveSignedAppId(app.getApplicationId(), csAppType, 2), true);
		}
		catch (Exception e) 
		{
			out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
		}
		// Logged on every path, so an empty object here marks an early return or a caught
		// exception.
		out.log(Level.SEVERE, "resultJson ::: {0}", resultJson);
		return resultJson;
	}
	

	/**
	 * Builds an installable APK from the AAB already stored for the app's active Android row,
	 * re-signing it with an uploaded app-signing keystore. No production redirect is applied. Only
	 * the keystore's original name is kept, and the three appSign entries of paramJson become the
	 * keystore alias, store password and key password.
	 */
	static public JSONObject generateApk(HttpServletRequest request, String sharedBy, String appLinkName, int csAppType, String sharedByDisp, JSONObject paramJson) {
		JSONObject resultJson = new JSONObject();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			HashMap<String, InputStream> fileMap = new HashMap<>();
			String keystoreName = "";
			// Unlike the signing entry points, any label other than app_sign_keystore_file is
			// stored under its raw bracket text.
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
					// A FileInputStream is stored here, not an in-memory copy. generateApkFromAAB
					// reads it once and puts a byte-array stream back under the same key.
					InputStream inputStream = new FileInputStream(uploadedFile);
					fileMap.put(labelName, inputStream);
				}
			}
			// getString throws when paramJson lacks appSignKeystoreAliasName,
			// appSignKeystorePassword or appSignKeyPassword, and the caller then gets an empty
			// result.
			int errorMsgType = generateApkFromAAB(app, csAppType, fileMap, keystoreName, paramJson.getString("appSignKeystoreAliasName"), paramJson.getString("appSignKeystorePassword"), paramJson.getString("appSignKeyPassword"), sharedByDisp, request);
			resultJson = MobileAppsUtil.getSignedJson(getActiveSignedAppId(app.getApplicationId(), csAppType, 2), true);
			// A non-zero code is added next to the signed-app JSON. It is 2 after an encryption or
			// server failure, or a verification code such as 7 for a wrong keystore password.
			if(errorMsgType != 0) resultJson.put("error_msg_type", errorMsgType);
		} catch (Exception e) {
			out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
		}
		out.log(Level.SEVERE, "resultJson ::: {0}", resultJson);
		return resultJson;
	}
	
	/**
	 * Verifies an uploaded APN certificate for an existing signed iOS app and registers it for
	 * push delivery. It then reports whether an APN certificate is now mapped to that signed app,
	 * plus any error code from the verification.
	 */
	static public JSONObject enablePushNotification(HttpServletRequest request, Long signedAppId, String apnPwd, int csAppType,String sharedByDisp)
	{
		out.log(Level.SEVERE, "Enable Push Notification iOS");
		JSONObject resultJson = new JSONObject();
		HttpClientResponse httpResp = null;
		try
		{
			// Form parts for the certificate check: the service name and the APN password under
			// certPwd. The certificate file part is added by the core overload.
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
					// Same fieldName[label] parsing as the signing entry points. Only apn_file is
					// renamed, to the apnFile key the core overload requires. Without that entry
					// the overload does nothing and returns 0.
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
			
			// Passing a null bundle id makes the overload read the bundle id from the provisioning
			// profile mapped to signedAppId. It also stores and links the APN record for this
			// signed app when registration succeeds.
			errorMsgType = enablePushNotification(fileMap, fields, httpResp, signedAppId, apnPwd, csAppType, sharedByDisp, null);
			JSONObject apnsObject = getP12ApnsJson(signedAppId);
			// Status comes from what is stored: 0 with the file name when an APN certificate (file
			// type 3) is mapped to the signed app, 1 with an empty name otherwise. An earlier
			// certificate therefore still shows even when this upload failed.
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
	 * Mails install links for a signed app to a list of addresses. It returns "Success", an
	 * HTML-encoded "Mail not sent to:" list of the addresses that failed, or a fixed failure text
	 * when a lookup or URL step throws.
	 */
	static public String distributeToUsers(HttpServletRequest request, String sharedByDisp, Long signedAppId, String[] shareUserStr, int exportType)
	{
		String returnMsg = " ";
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// The app, platform and super-admin sender are all derived from the signed app id, so
			// the caller passes only that id and the raw address list.
			String appLinkName = AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId);
			ZCApplication app = mmb.getApplication(appLinkName);
			File tmpDir = Files.createTempDir();
			Locale locale = AppCreatorUtil.getLocale(request);
			int mobilePlatform = getSignedAppPlatform(signedAppId);
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			// The subject is the localised distribute subject filled with the super admin's email
			// and the app's display name.
			String subject = AppCreatorUtil.getMessage(locale, "zc.settings.distribute.subject", new String[]{superAdminEmail, app.getApplicationName()});
			// The overload starts its result as a single space and appends each failed address, so
			// the initial single-space value marks a run with no failures.
			returnMsg = distributeToUsers(request, app, sharedByDisp, signedAppId, shareUserStr, mobilePlatform, exportType, locale, superAdminEmail, subject);
			if(returnMsg != " ")
			{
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
			// A missing download URL makes the overload throw, so a signed app without a stored
			// file ends here as well.
			returnMsg = "Failure:Server error occurred. Please try after sometime";
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	
/**
 * Looks up the signed app's type and platform from its id and delegates to the full overload. It
 * returns that overload's "Success" or "Failure", or "Failure" when anything here throws.
 */
public static String addUsersToMdm(HttpServletRequest request,String appLinkName, String sharedBy, String sharedByDisp, Long signedAppId, String userIdList) throws Exception {
        String returnMsg = "Failure";
        try {
            MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        // Both lookups read the row by id whatever its SIGNEDAPP_STATUS, and return -1 when no row
        // exists.
        int cSappType = getCSType(signedAppId);
        int platform = getSignedAppPlatform(signedAppId);

        returnMsg = addUsersToMdm(request, appLinkName, cSappType, platform, sharedBy, sharedByDisp, signedAppId, userIdList);
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return returnMsg;
    }

/**
 * Returns snake_case JSON for one signed app, optionally only while it is active (status 0).
 * Without a matching row it returns {"status":0}. For an Android row that exists but isn't active,
 * it also returns the package name of that row as previous_package_name.
 */
public static JSONObject getSignedJson(Long signedAppID, boolean isActive)
	    {
	        JSONObject returnJson = new JSONObject();
	        try
	        {
	            // This default status survives only when no row matches; a found row replaces the
	            // whole object with the platform builder's output.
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
	                // A row whose platform is neither 1 nor 2 falls through and yields just
	                // {"status":0}.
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
	            	selectQuery.addSortColumn(new SortColumn("Signed_Apps", "CREATION_DATE", false));
		            selectQuery.setCriteria(criteria);
		            result = AppCreatorUtil.getPersistence().get(selectQuery);
		            if (result.containsTable("Signed_Apps")) 
		            {
			            Row row = result.getFirstRow("Signed_Apps");
			            // A row marked deleted (status 2) matches neither query, so only
			            // {"status":0} comes back.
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
 * Fills the snake_case fields shared by both platform builders from one Signed_Apps row. It
 * decides update_allowed by comparing the row's creator version with the latest one for its
 * platform, and exposes previous_package_name for inactive Android rows.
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
    responseJson.put("signed_app_id",""+signedAppId);
    responseJson.put("signed_app_name",row.get("SIGNEDAPP_NAME"));
    responseJson.put("app_link_name",AppCreatorUtil.getAppLinkName((Long) row.get("APPLICATION_ID")));
    responseJson.put("signed_app_platform",platform);
    responseJson.put("icon_type", row.get("ICON_TYPE"));
    responseJson.put("icon_name", row.get("ICON_NAME"));
    responseJson.put("icon_theme", row.get("ICON_THEME"));
    responseJson.put("version", row.get("APP_VERSION_NAME"));
    Long curCreatorVersion = (Long) row.get("CREATOR_VERSION_ID");
    // getCreatorVersion must return a map for this platform and the row must carry a
    // CREATOR_VERSION_ID. A null for either makes this method throw to its caller.
    HashMap verMap = AppCreatorUtil.getCreatorVersion( (Integer)row.get("SIGNEDAPP_PLATFORM"));
    Long latestVersion = (Long) verMap.get("versionId");
    // For example, latest versionId 12 against stored 10 gives a positive result and
    // update_allowed true; equal ids give false.
    int compareL = latestVersion.compareTo(curCreatorVersion);
    if(compareL > 0)
    {
        responseJson.put("update_allowed",true);
    }
    else
    {
        responseJson.put("update_allowed",false);
    }
    // Only inactive (status 1) Android rows report previous_package_name, the same rule
    // getSignedJson applies in its fallback.
    if(signedAppStatus == 1 && platform == 2)
    {
    	responseJson.put("previous_package_name",row.get("PACKAGE_NAME"));
    }
    return responseJson;
}

/**
 * Lists id and version name for every row of the same app, type and platform whose CODESIGN_STATUS
 * is one of 2, 5, 6, 7 or 8, whatever its SIGNEDAPP_STATUS. Rows come back in the order the read
 * persistence returns them, and the current row is included.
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
        // Reads use the read persistence here, while most other lookups in this class use the main
        // persistence.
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

    /**
     * Builds the snake_case JSON for an iOS row. It starts from populateSigningJson. A row with
     * code-sign status 2 also gets certificate and profile details with formatted expiries, push
     * status, version history and the MDM permission text. Any stored error code is translated
     * into error_msg.
     */
    public static  JSONObject populateSignedAppsIosJson(Row row) throws Exception{
        JSONObject iOSJson = new JSONObject();
        AppCreatorUtil.getCreatorVersion(1);
        Long appID = (Long) row.get("APPLICATION_ID");
        // Expiries are shown in the app's own time zone and date format with HH:mm:ss appended.
        // For example, a format of dd-MMM-yyyy gives the pattern dd-MMM-yyyy HH:mm:ss.
        String timeZone=AppScriptUtil.getAppTimeZone(appID);
        String dateFormat=AppCreatorUtil.getDateFormat(appID);
        Integer status = (Integer) row.get("CODESIGN_STATUS");
        Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
        iOSJson = populateSigningJson(row);
        // Other code-sign statuses get only the common fields and any error message.
        if(status == 2){
            JSONObject p12Obj = getP12CertificateJson(signedAppId);
            JSONObject profileObj = getProvisioningProfileJson(signedAppId);
            JSONObject apnsObject=getP12ApnsJson(signedAppId);
            // A status-2 row is expected to have both a certificate (type 1) and a profile (type
            // 2) mapped. The getters return an empty object, not null, when a file is missing, and
            // get on a missing key then throws to the caller.
            if(p12Obj != null){
                iOSJson.put("certificate",p12Obj.get("certName"));
                Date certExp = (Date) p12Obj.get("certExpiry");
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
            // A missing APN certificate is a normal case, tested with has():
            // push_notification_status 1 and an empty file name.
            if(apnsObject.has("certName")){
                iOSJson.put("apns_file_name",apnsObject.get("certName"));
                iOSJson.put("push_notification_status",0);
            }
            else{
                iOSJson.put("apns_file_name","");
                iOSJson.put("push_notification_status",1);
            }

            iOSJson.put("version",row.get("APP_VERSION_NAME"));
            // Version history covers every build of the same app, type and platform, not only this
            // row.
            JSONArray versionHistoryArr = getVersionHistory((Long)row.get("APPLICATION_ID"),
                    ((Integer) row.get("SIGNEDAPP_TYPE")).intValue(),
                    ((Integer) row.get("SIGNEDAPP_PLATFORM")).intValue());
            iOSJson.put("version_history",versionHistoryArr);
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appID);
            // The iOS MDM permission text depends on whether APNs details already exist for the
            // org's MDM connection. A null result selects the variant for no upload.
            JSONObject apnsDetails = MDMUtil.getApnsDetails(MDMUtil.getOrgAccessTokenForMdmConnection(),app);
            boolean isApnsUploaded= false;
            if(apnsDetails != null){
                isApnsUploaded=true;
            }
            JSONObject mdmPermissionDisplay  = MDMUtil.getmdmPermissionDisplay(isApnsUploaded);
            iOSJson.put("mdm_permission_display",mdmPermissionDisplay.get("mdmPermissionDisplayiOS"));     
        }
        // ERROR_MSG_TYPE is written by markCodesignStatusError and the status updates. It is
        // translated whatever the code-sign status is, so a finished row can still show an older
        // error.
        Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
        if(errorMsgType != null){
       	 iOSJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
        }
        return iOSJson;
    }

    /**
     * Android counterpart of populateSignedAppsIosJson. It always adds package_name. For the five
     * build statuses it adds the app-signing and upload keystores with their aliases, version
     * history, Firebase config push status and the Android MDM permission text.
     */
    public static  JSONObject populateSignedAppsAndroidJson(Row row) throws Exception{
        JSONObject androidJson = new JSONObject();
        AppCreatorUtil.getCreatorVersion(2);
        Integer status = (Integer) row.get("CODESIGN_STATUS");
        Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
        androidJson = populateSigningJson(row);
        androidJson.put("package_name",row.get("PACKAGE_NAME"));
        // The same five code-sign statuses getVersionHistory and deleteSignedApp use.
        if(status == 2 || status == 7 || status == 8 || status == 5 || status == 6){
            JSONObject keystoreObj = getKeystoreFileJson(signedAppId, 4);
            JSONObject uploadKeystoreObj = getKeystoreFileJson(signedAppId, 6);
            JSONObject apnsObject=getFirebaseJson(signedAppId);
            // getKeystoreFileJson returns an empty object rather than null when nothing is mapped,
            // so length() > 0 is the real presence test. Type 4 is the app-signing keystore, 6 the
            // upload keystore.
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
            // Push status 0 means a Firebase config file (type 5) is mapped to the signed app, 1
            // means none.
            if(apnsObject.has("fileName")){
                androidJson.put("firebase_file_name",apnsObject.get("fileName"));
                androidJson.put("push_notification_status",0);
            }
            else{
                androidJson.put("firebase_file_name","");
                androidJson.put("push_notification_status",1);
            }
            // Android always asks for the variant without APNs; no MDM lookup is made for it.
            JSONObject mdmPermissionDisplay  = MDMUtil.getmdmPermissionDisplay(false);
            androidJson.put("mdm_permission_display",mdmPermissionDisplay.get("mdmPermissionDisplayAndroid"));
        }
        Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
        if(errorMsgType != null){
        	 androidJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
        }
        return androidJson;
    }


    /**
     * Returns one page of Signed_Apps rows, either active (status 0) or inactive (status 1),
     * narrowed by a type or platform filter code, an optional app and an optional search term. The
     * result is the raw DataObject, so callers walk its rows themselves.
     */
    public static DataObject getSignedAppsListWithCriteria(int startIndex,int numOfRecords,String searchValue, int statusCri, boolean isActive,Long appId) throws DataAccessException, IAMException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
        selQuery.addSelectColumn(new Column("Signed_Apps","*"));
        // Paging happens inside the query through Range, so only the requested slice of rows is
        // loaded.
        selQuery.setRange(new Range(startIndex, numOfRecords));
        Criteria cri = ZCCriteria.get(new Column("Signed_Apps","CODESIGN_STATUS"),0,1);
        if(isActive){
            cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"),Integer.valueOf(0),0));
        }
        else{
            cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_STATUS"),Integer.valueOf(1),0));
        }
        // statusCri picks one extra filter through getSignedAppsCriteria: 0 and 1 select app type
        // 1 or 2, and 2 and 3 select platform 1 or 2.
        cri=cri.and(getSignedAppsCriteria(statusCri));
        if(appId != null){
            cri = cri.and(ZCCriteria.get(new Column("Signed_Apps","APPLICATION_ID"),appId,0));
        }
        // A null or empty search adds no filter. Otherwise the same term is matched against either
        // SIGNEDAPP_NAME or PACKAGE_NAME.
        if ((searchValue != null) && (searchValue.length() > 0)) {
            Criteria searchCri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_NAME"),searchValue,12).or(ZCCriteria.get(new Column("Signed_Apps","PACKAGE_NAME"),searchValue,12));
            cri = cri.and(searchCri);
        }
        selQuery.setCriteria(cri);
        DataObject dob=AppCreatorUtil.getReadPersistence().get(selQuery);
        return dob;
    }

    /**
     * Maps the list filter code to one criterion: 0 selects type 1, 1 selects type 2, 2 selects
     * platform 1 and 3 selects platform 2. Any other code leaves the result null.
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


    /**
     * Counts active rows with the same code-sign-status condition, search and app filter as the
     * listing, using a raw RelationalAPI connection and a COUNT column aliased col_count. Unlike
     * the listing it has no type or platform filter and no inactive mode. It returns -1 on any
     * failure.
     */
    public static int getSignedAppsCount(String searchValue,Long appId){
        Connection con = null;
        DataSet ds = null;
        try {
            RelationalAPI relapi= RelationalAPI.getInstance();
            // The connection must be closed by this method; the finally block does that on every
            // path.
            con = relapi.getConnection();
            SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
            Column countCol = new Column("Signed_Apps","SIGNEDAPP_ID").count();
            countCol.setColumnAlias("col_count");
            selQuery.addSelectColumn(countCol);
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
            // A COUNT query normally yields one row, so the -1 below is reached only when the data
            // set is empty.
            if(ds.next()) {
                return (Integer) ds.getValue("col_count");
            }
            return -1;
        }catch(Exception e){
            out.log(Level.SEVERE, e.getMessage(), e );
            return -1;
        }
        finally {
            // The data set is closed before the connection, and only once a connection was
            // obtained, which is always the case when ds is set.
            if(con!=null){
                try {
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
     * Prepares and hands off one iOS signing job. It buffers the certificate and profile into a
     * temp directory and builds the iOS config JSON with OAuth client info for the app type. It
     * then writes the plist and an icon zip, inserts the Signed_Apps row and adds the encrypted
     * row id and callback URL. Everything goes to IOSCodeSign in a task map, together with the
     * ready-mail subject, body and recipients.
     */
    public static void scheduleIosSigning(ZCApplication app, String certFilePwd, String apnPwd, int csAppType, HashMap<String, InputStream> fileMap, String sharedBy, String sharedByDispName, HttpServletRequest request) throws Exception{
    	// Holds every file sent for this job. The directory is passed on as fileDir in the task
    	// map and this method does not delete it.
    	File tmpDir = Files.createTempDir();
        // Two form payloads: fields carries the certificate and its password for certificate
        // handling, and codeSignFields carries everything the signing call needs.
        ContentPart fields = new ContentPart();
        ContentPart codeSignFields = new ContentPart();
        fields.setStringPart("serviceName","ZohoCreator");
        codeSignFields.setStringPart("serviceName","ZohoCreator");
        fields.setStringPart("certPwd",certFilePwd);
        String p12LabelName = "certFile";
        ByteArrayOutputStream p12Baos = new ByteArrayOutputStream();
        // certFile must be in the map; IOUtils.copy on a null stream throws and aborts scheduling
        // before any row is inserted.
        InputStream p12Stream = fileMap.get(p12LabelName);
        IOUtils.copy(p12Stream,p12Baos);
        byte[] p12Bytes = p12Baos.toByteArray();
        // An empty upload writes no temp file and adds no file parts, but its empty bytes still go
        // back into the map.
        if(p12Baos.size() > 0) {
        	// Fixed names inside tmpDir (certFile.p12, later mobileprovisionFile.mobileprovision)
        	// are used instead of the uploader's file names.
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
        // mobileprovisionFile is required in the same way as certFile.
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
        provisioningProfile = new ByteArrayInputStream( profileBytes ); 
        fileMap.put(labelName, provisioningProfile);  
        // Version for this build comes from the newest earlier row of the same app, type and iOS
        // platform. With no earlier row it is 1.0.0 with build 1.
        JSONObject versionObj = getLatestMobileAppVersion(app.getApplicationId(),csAppType,1);
        JSONObject iosCSJson = new JSONObject();
        iosCSJson.put("app_version",versionObj.get("versionName"));
        iosCSJson.put("build_version", versionObj.get("versionCode"));
        iosCSJson.put("userappname",app.getApplicationName());
        iosCSJson.put("certPwd", certFilePwd);
        // is_portal starts as "false" and is switched to "true" for the portal types 2 and 11.
        iosCSJson.put("is_portal","false");
        out.log(Level.INFO, "Code signing ios app.");
        // OAuth client details depend on the app type: type 2 uses a generated portal client, type
        // 1 the stored app client and type 11 a fresh platform portal client. Any other type sends
        // no client_info.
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
            // client_info is a hand-built bracketed string, for example
            // ["clientID":"abc","clientSecret":"xyz"], not a JSON object.
            iosCSJson.put("client_info", "[\"clientID\":\"" + clientDetails.getString("client_id") + "\",\"clientSecret\":\"" + clientDetails.getString("client_secret") + "\"]");
        }
        else if(csAppType == 1){
            // getClientDetails looks up the stored client zid and fetches the client from the IAM
            // server; the call throws if the reply lacks client_id or client_secret.
            JSONObject clientDetails = getClientDetails(app.getApplicationId(),csAppType);
            iosCSJson.put("client_info","[\"clientID\":\"" + clientDetails.getString("client_id") + "\",\"clientSecret\":\"" + clientDetails.getString("client_secret") + "\"]");        	
        }
        else if(csAppType == 11){
            out.log(Level.INFO, "Adding platform specific information.");
            iosCSJson.put("is_platform","true");
            iosCSJson.put("is_portal","true");
            // Type 11 takes portal info from PlatformPortalClientDetails and redirects to
            // <subdomain>://.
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
            // Each comma-separated piece loses its quotes and braces and is split on ':' or, if
            // that gives one part, on '='. For example {"client_id":"a1" gives client_id and a1.
            // Only the text between the first and second separator becomes the value, and a piece
            // with no separator makes keyValue[1] throw.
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
        // The config JSON is sent as a UTF-8 plain-text part named iosCSJson.
        codeSignFields.setStringPart("iosCSJson",iosCSJson.toString(),HttpClientFactory.ContentType.PLAINTEXT,"UTF-8");
        // createPList writes ZCAppInfo.plist into tmpDir with the account domain, URL scheme and
        // app details for this app type.
        File plistFile = createPList(app, sharedByDispName, tmpDir,csAppType,request);
        codeSignFields.setFilePart("configFile",plistFile);
        HashMap<String, Object> tableVal = new HashMap<>();        
        
        // The zip holds at most one entry, appicon_key.png, and is attached as iconZip even when
        // no icon bytes were read.
        File iconZipFile =  new File(tmpDir + File.separator + "iconCreator.zip");    
        FileOutputStream fos = new FileOutputStream(iconZipFile);
        ZipOutputStream zipOS = new ZipOutputStream(fos);
        ByteArrayOutputStream appIconBaos = new ByteArrayOutputStream();
        InputStream appIconStream = null;
        OutputStream outputStream = null;
        try{
	        // An uploaded appIcon wins and is recorded as icon type 2 with empty name and theme.
	        // Otherwise the app's configured icon is rendered, and its type, name, theme and
	        // foreground theme are recorded for the row.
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
        	// The finally block closes the icon file stream, then the zip stream, which writes the
        	// zip directory, and then the file stream, even when reading the icon throws.
        	if(outputStream != null) {
        		outputStream.flush();
        		outputStream.close();
        	}
        	zipOS.close();
        	fos.close();
        }               
        // Missing creator version data aborts with an exception before any row is inserted.
        HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
        if(verMap==null){
            throw new Exception();
        }
        // These keys are read by addSignedAppDetails; iconForegroundTheme is put into the map but
        // addSignedAppDetails does not read it.
        tableVal.put("appId",app.getApplicationId());
        tableVal.put("signedAppType",csAppType);
        tableVal.put("signedAppPlatform",1);
        // The new row starts active (status 0) with code-sign status 1.
        tableVal.put("signedAppStatus", 0);
        tableVal.put("creatorVersionID",(Long)verMap.get("versionId"));
        tableVal.put("appVersionName",versionObj.get("versionName"));
        tableVal.put("appVersionCode",versionObj.get("versionCode"));
        tableVal.put("codeSignStatus", 1);
        tableVal.put("signedAppName", app.getApplicationName());
        // Returns the generated SIGNEDAPP_ID, or null if the insert failed.
        Long signedAppId = addSignedAppDetails(tableVal);
        try {
            // The row id is sent only in RSA-encrypted form. If encryption fails, the new row gets
            // code-sign status 4 with error type 2 and nothing is handed to IOSCodeSign.
            String encryptedID = getEncryptedValue(signedAppId.toString());
            codeSignFields.setStringPart("encryptedID",encryptedID);        	
        }
        catch (Exception e) {
            markCodesignStatusError(signedAppId, 2);
            out.log(Level.SEVERE, e.getMessage(),e);
            out.log(Level.SEVERE, "Error in Getting Encrypted Value");
            return;
        }
        // The signing result is posted to
        // <scheme>://<creatorservername>/userhome/<owner>/getCodeSignFile.
        String callbackUrl =  getCallbackURL(request,sharedByDispName);
        codeSignFields.setStringPart("callbackUrl", callbackUrl);
        // The task map carries the form parts, buffered files, ids, the APN password and
        // request-derived values copied as plain values: scheme, server name, port, client address
        // and user agent.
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
        taskMap.put("scheme",request.getScheme());
        taskMap.put("servername",request.getServerName());
        taskMap.put("serverport",request.getServerPort());
        taskMap.put("remoteAddr",request.getRemoteAddr());
        taskMap.put("userAgent",request.getHeader("user-agent"));
        taskMap.put("app",app);  
        // The ready-mail subject and body use the request's locale.
        Locale locale = AppCreatorUtil.getLocale(request);
        String subject = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.ready", new String[]{app.getApplicationName()});
        // For example
        // <scheme>://<creatorservername>/appbuilder/<owner>/<link>/settings/edit#mobile; the host
        // comes from configuration, not from the request.
        String downloadPageUrl = request.getScheme() +"://"+ BusinessUtil.getRebrandValForKey("creatorservername")+"/appbuilder/"+sharedByDispName+"/"+app.getApplicationLinkName()+"/settings/edit#mobile";
        // Platform 1 selects the iOS wording; csAppType chooses the employee or portal-user text.
        String message = getNotificationEmail(locale,app.getApplicationName(),downloadPageUrl,1,csAppType);
        String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
        taskMap.put("subject", subject);
        taskMap.put("message", message);
        taskMap.put("to", loginUserEmail);
        // The cc entry is always present and stays null unless set below.
        taskMap.put("cc", null);
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        // The mail goes to the logged-in user; the super admin is copied only when that user is
        // someone else.
        if(!accountUsers.isSuperAdmin(loginUserEmail)){
        	taskMap.put("cc", accountUsers.getSuperAdminEmail());
        }
        defTaskInputList.add(taskMap);
        // The task list always holds exactly one task map.
        IOSCodeSign.execute(defTaskInputList);        
    }

  /**
   * Prepares and hands off one Android signing job. exportType picks which keystores to buffer,
   * and each keystore gets its own verification part with password, alias and encrypted store
   * password. The method fills paramJson with app, version and OAuth settings, then builds the
   * icon zip and property file, inserts the Signed_Apps row with the package name and passes a
   * task map to AndroidCodeSign.
   */
  public static void scheduleAndroidSigning(ZCApplication app, int csAppType,HashMap<String,InputStream> fileMap,String appSignKeystoreName,String uploadKeystoreName, String firebaseConfigFileName,String packageName,JSONObject paramJson,String fcmKey,String sharedBy,String sharedByDispName,HttpServletRequest requestObj,int exportType) throws Exception 
  {     
    ContentPart fields	        = new ContentPart();
    ContentPart uploadKeyStoreFields	        = new ContentPart();
    ContentPart codeSignFields	        = null;	
    // Both branches create the same empty part; the check only logs a missing config file or FCM
    // key. When a config file is present, fcmKey must be non-null or equals throws.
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
    // exportType decides which keystores are handled: any value but 1 handles the upload keystore
    // and any value but 2 the app-signing keystore, so 3 handles both.
    codeSignFields.setStringPart("exportType",Integer.toString(exportType));
    // Holds the keystores, icon and property file for this job and is passed on as fileDir.
    File tmpDir = com.google.common.io.Files.createTempDir();
    String labelName = "";
    ByteArrayOutputStream keystoreBaos = new ByteArrayOutputStream();
    if(exportType!=1)
    {
      uploadKeyStoreFields.setStringPart("serviceName", "ZohoCreator");
      // paramJson must hold uploadKeyPassword and uploadKeystoreAliasName whenever exportType
      // isn't 1; getString throws otherwise.
      uploadKeyStoreFields.setStringPart("keyPassword", paramJson.getString("uploadKeyPassword"));
      uploadKeyStoreFields.setStringPart("aliasName", paramJson.getString("uploadKeystoreAliasName"));
      if(fileMap.containsKey("uploadKeystoreFile"))
      {
        labelName                   = "uploadKeystoreFile";
        InputStream keystoreStream	        = fileMap.get(labelName);
        IOUtils.copy(keystoreStream, keystoreBaos);
        byte[] p12Bytes = keystoreBaos.toByteArray();
        if(keystoreBaos.size() > 0) 
        {
          // Inside tmpDir the keystore keeps the uploader's own file name.
          File tmpFile =new File(tmpDir + File.separator + uploadKeystoreName );
          // the keystore name must not lead outside the temp directory
          if(tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath()))
          {
            OutputStream outputStream = new FileOutputStream(tmpFile);
            keystoreBaos.writeTo(outputStream);
            outputStream.flush();
            outputStream.close();
            uploadKeyStoreFields.setFilePart("keystoreFile", tmpFile);
            // The same temp file is used twice: as keystoreFile in the verification part and under
            // its map label in the signing part.
            codeSignFields.setFilePart(labelName, tmpFile);
          }
          else
          {
            out.log(Level.SEVERE,"File Path error");
            throw new Exception();
          }
        }
		
        // Put back as a fresh in-memory stream, so later readers of the task map find an unread
        // copy.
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
        // A new buffer is needed because the upload keystore may already have filled the shared
        // one.
        keystoreBaos = new ByteArrayOutputStream();
        InputStream keystoreStream	        = fileMap.get(labelName);
        IOUtils.copy(keystoreStream, keystoreBaos);
        byte[] p12Bytes = keystoreBaos.toByteArray();
        if(keystoreBaos.size() > 0) 
        {
          // paramJson must hold appSignKeyPassword and appSignKeystoreAliasName whenever
          // exportType isn't 2.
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

    // Version name and code come from the newest earlier row of this app, type and Android
    // platform, or 1.0.0 and 1 for a first build.
    JSONObject versionObj = getLatestMobileAppVersion(app.getApplicationId(),csAppType,2);
    paramJson.put("appDispName", app.getApplicationName());
    paramJson.put("packageName", packageName);
    paramJson.put("versionCode", versionObj.get("versionCode"));
    paramJson.put("versionName", versionObj.get("versionName"));

    // Each app type gets its own oauth_configuration block. Type 11 builds a fresh platform portal
    // client with the portal URL as accounts_url. Type 1 uses the stored app client with the IAM
    // server URL. Type 2 uses a generated portal client with the portal URL. Any other type adds
    // no OAuth block.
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
      // For type 11 the redirect is <subdomain>://. The owner and link names computed above are
      // not part of it.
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
          // Same parsing as the iOS type-11 branch. A piece without ':' or '=' throws, and only
          // the text after the first separator up to the next one is kept.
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
      // Type 1 reads redirect_url from the client details, while type 2 below reads redirect_uri
      // from the portal client.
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

    // propJson is the caller's paramJson after the app name, package, version and OAuth settings
    // above were added.
    codeSignFields.setStringPart("propJson",paramJson.toString(), HttpClientFactory.ContentType.PLAINTEXT, "UTF-8");

    HashMap<String, Object> tableVal = new HashMap<>();
    
    // The zip holds at most one entry, ic_launcher.png, written from the uploaded or rendered
    // icon.
    File iconZipFile = new File(tmpDir + File.separator + "iconCreator.zip");
    FileOutputStream fos = new FileOutputStream(iconZipFile);
    ZipOutputStream zipOS = new ZipOutputStream(fos);
    ByteArrayOutputStream	appIconBaos	= new ByteArrayOutputStream();
    OutputStream	outputStream	= null;
    try{
      String appIconlabelName = "";
      InputStream	appIconStream	= null;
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
        // Platform 2 makes getAppIconFilePart render the Android variant and skip the iOS
        // blue-theme swap.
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
      
      // The icon stream is closed inside the try, so a read failure above leaves it unclosed.
      appIconStream.close();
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
    
    // The property file carries the account and creator hosts, scheme, service name and app or
    // portal details for this app type.
    codeSignFields.setFilePart("propertyFile", createPropertyFile(tmpDir,app,sharedByDispName,csAppType,requestObj));
    
    // Missing creator version data aborts before any row is inserted.
    HashMap verMap = AppCreatorUtil.getCreatorVersion(2);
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
    // The package name is stored only on Android rows; addSignedAppDetails writes PACKAGE_NAME
    // only when this key is present.
    tableVal.put("packageName",packageName);
    
    //Add SignedApp-DB
    Long signedAppId = addSignedAppDetails(tableVal);
    try 
    {
      String encryptedID = "";
      // encryptedID is reused for three values: the upload part gets the encrypted upload-store
      // password, the verification part the app-signing one, and codeSignFields the encrypted row
      // id. paramJson must hold the store passwords for the chosen export type.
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
      markCodesignStatusError(signedAppId, 2);//ERROR OCCURED IN GETENCRYPTEDVALUE
      out.log(Level.SEVERE, e.getMessage(),e);
      out.log(Level.SEVERE, "Error in Getting Encrypted Value");
      return;
    }
    // The signing result is posted to
    // <scheme>://<creatorservername>/userhome/<owner>/getCodeSignFile, the same callback the iOS
    // flow uses.
    String callbackUrl = getCallbackURL(requestObj, sharedByDispName);
    codeSignFields.setStringPart("callbackUrl", callbackUrl);
    // The task map carries the uploadKeyStoreFields and fields verification parts, the signing
    // part, the buffered file map and the names and aliases that the later status update stores.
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
    // Empty keystore names are left out of the map, while the config file name and FCM key are
    // always put, possibly empty.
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
    // Unlike the iOS task, no scheme and no mail subject, body or recipients are added here.
    taskMap.put("servername",requestObj.getServerName());
    taskMap.put("serverport",requestObj.getServerPort());
    taskMap.put("remoteAddr",requestObj.getRemoteAddr());
    taskMap.put("userAgent",requestObj.getHeader("user-agent"));
    taskMap.put("app",app);
    // The export type travels with the task, so the later status update can tell which keystores
    // to store.
    taskMap.put("exportType",exportType);
    List defTaskInputList = new ArrayList();
    defTaskInputList.add(taskMap);
    AndroidCodeSign.execute(defTaskInputList);
  }

  /**
   * Sends the uploaded APN certificate for verification, then registers it for push. Returns 6 for
   * a wrong password, 4 for an expired certificate, 15 if registration fails and 2 for any other
   * failed check. Without an "apnFile" entry it returns 0 and does nothing else.
   */
  public static int enablePushNotification(HashMap<String,InputStream> fileMap,ContentPart fields,HttpClientResponse httpResp,Long signedAppId,String apnPwd,int csAppType,String sharedByDisp,String bundleID) throws Exception 
  {
    // Stays 0 only when verification and registration both succeed, or when there is no apnFile
    // entry at all.
    int errorMsgType = 0;
    
    File tmpDir = com.google.common.io.Files.createTempDir();
    try {
    boolean isError = true;
    String apnName = null;
    String apnExpiry = null;
      
      // The whole check is skipped without an apnFile entry, which leaves the error code at 0.
      if(fileMap.containsKey("apnFile")) {
        // The APN certificate is posted under the certFile part name, the label the signing
        // certificate uses elsewhere.
        String p12LabelName = "certFile";
        ByteArrayOutputStream p12Baos	= new ByteArrayOutputStream();
        InputStream pnsStream = fileMap.get("apnFile");
        IOUtils.copy(pnsStream, p12Baos);
        byte[] p12Bytes = p12Baos.toByteArray();
        // With an empty file no part is added, but the verification request is still sent.
        if (p12Baos.size() > 0) 
        {
          File tmpFile = new File(tmpDir + File.separator + "apnFile.p12");
          OutputStream outputStream = new FileOutputStream(tmpFile);
          p12Baos.writeTo(outputStream);
          outputStream.flush();
          outputStream.close();
          fields.setFilePart(p12LabelName, tmpFile);
        }
		
  		// Put back as an unread copy, because registration below reads the certificate bytes again
  		// from the map.
  		pnsStream = new ByteArrayInputStream(p12Bytes);
  		fileMap.put("apnFile", pnsStream);
  		 // The check is posted to <macserverurl>/verifyiOSCertificate on the configured signing
  		 // server.
  		 String url = BusinessUtil.getRebrandValForKey("macserverurl");
  	  String voURL = url+"/verifyiOSCertificate";
  	  HttpClientFactory httpClient= HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
  	  httpClient.setContentPart(fields);
  		httpResp = httpClient.execute();
        int respStatus = httpResp.getStatusCode();
        // Only a 200 reply with a text/html content type is parsed as JSON. Any other reply leaves
        // isError true, which becomes code 2 below.
        if(respStatus == 200) 
        {
  			String respHeader = (String) httpResp.getResponseHeader().get("content-type");
  			if(respHeader.contains("text/html"))
          {
  				String jsonResponse = httpResp.getResponse();
  				JSONObject jsonObj = new JSONObject(jsonResponse);
          // A reply containing errorMsg skips the flag checks and leaves isError true, which also
          // ends as code 2.
          if(!jsonObj.has("errorMsg"))
  				{
  					// The flags must be JSON strings. Boolean.valueOf turns "true" in any case
  					// into true and any other text into false.
  					Boolean hasCertificateExpired = Boolean.valueOf((String) jsonObj.get("HAS_CERTIFICATE_EXPIRED"));
  					Boolean isPasswordValid = Boolean.valueOf((String) jsonObj.get("IS_PASSWORD_VALID"));
  					// Password is checked before expiry, so an expired certificate with a wrong
  					// password reports 6, not 4.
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
            // Name and expiry come from the reply. The expiry text is later parsed by
            // storeCodeSignFiles as yyyy-MM-dd HH:mm:ss.
            apnName = (String) jsonObj.get("CERTIFICATE_NAME");
            apnExpiry = (String) jsonObj.get("CERTIFICATE_EXPIRY_DATE");
            try 
            {
              out.log(Level.SEVERE, "\n\n\n Enable Push Notification Support");

              // A caller-supplied bundle id wins. Otherwise it is read from the provisioning
              // profile mapped to the signed app; with no profile mapped, get throws and the
              // result becomes 15.
              if (bundleID == null && signedAppId != null) 
              {
                JSONObject profileObj = MobileAppsUtil.getProvisioningProfileJson(signedAppId);

                if (profileObj != null) {
                  bundleID = (String) profileObj.get("bundleId");
                }
              }
              out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
              InputStream apnStream = fileMap.get("apnFile");
              // Reads the copy put back above, so the full certificate bytes reach the push
              // registration.
              byte[] apnByteArray = IOUtils.toByteArray(apnStream);
              PushNotificationUtil.updateAPNCertificate(bundleID, ByteBuffer.wrap(apnByteArray), apnPwd);
              // Only a signed app gets a stored APN record (file type 3) linked to it; the SDK
              // path passes a null id and skips this.
              if( signedAppId != null) 
              {
                Long apnsId = storeCodeSignFiles(sharedByDisp, apnStream, apnName, apnExpiry, 3);
                if(apnsId != null) {
                  mapSignedAppTofile(signedAppId, apnsId);
                }
              }
            }
            catch(Exception pushExec) 
            {
              out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", bundleID);
              // Any registration or storage failure becomes 15 and keeps isError set, so the
              // fallback below does not overwrite it.
              errorMsgType = 15;
              isError = true;
            }
          }
        }
      }
      // An error without a specific code becomes 2. For example, a 500 reply, a non-HTML reply or
      // an errorMsg in the reply all end here.
      if(isError && errorMsgType == 0) {
        errorMsgType = 2;
      }
      pnsStream.close();
    }
    } finally {
      // Closes the response this method's own parameter now points at; the caller's variable is
      // never updated by this assignment.
      HttpClientFactory.closeResource(new Closeable[]{httpResp});
      // The temp directory is removed on every return, also when an exception is thrown.
      FileUtils.deleteDirectory(tmpDir);
    }
    return errorMsgType;
  }

  /**
   * Removes push credentials for a signed app and deletes its stored push file record. iOS uses
   * the bundle id from the mapped profile and file type 3; Android uses the package name and file
   * type 5. It returns the file deletion result, or false for an unknown platform, an iOS app
   * without a profile, or any exception.
   */
  public static boolean deletePushNotification(Long signedAppId,int mobilePlatform) 
  {
    try {
	  // Credentials are scoped by the current space id and always use the PRD mode.
	  String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
      String apnsmode = "PRD";

      if(mobilePlatform == 1)
      {
        out.log(Level.SEVERE, "Disable PushNotification iOS");
        String bundleId = "";
        JSONObject profileObj = MobileAppsUtil.getProvisioningProfileJson(signedAppId);
        // Without a mapped profile the iOS branch does nothing and the method returns false.
        if (profileObj.has("bundleId")) {
          Object bundleIdObj = profileObj.get("bundleId");
          if(bundleIdObj != null) {
            bundleId = bundleIdObj.toString();
          }
          // The push service's app id is derived from the bundle id and the platform number, 1 for
          // iOS.
          String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleId, 1);
          PushNotificationUtil.removeCredentials(scopeId,uniqueAppId,apnsmode);
          return deletePushNotificationFile(signedAppId, 3);
        }
      }
      else if(mobilePlatform == 2)
      {
        out.log(Level.SEVERE, "Disable PushNotification Android");
        // getSignedAppPropValue reads only active rows. For an inactive signed app the package is
        // null and the unique id is built from null.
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
   * Builds one HTML body for the platform and sends it to each address in turn. It returns the
   * failed addresses after a leading single space, for example " first, second", or just the
   * single space when every send succeeds. A missing install URL throws.
   */
  public static String distributeToUsers(HttpServletRequest request,ZCApplication app,String sharedByDisp,Long signedAppId,String[] shareUserStr,int mobilePlatform,int exportType,Locale locale,String superAdminEmail,String subject) throws Exception 
  {
    // This single-space start value is what the wrapper compares against to detect failures.
    String returnMsg = " ";
    Boolean result = false;
    int flag = 0;
    String url = "";
    String msg = "";
    if(mobilePlatform == 1) 
    {
      // For iOS the link is the plist install URL, which may first ask the signing server to
      // produce the plist.
      url = AppCreatorUtil.getPlistUrlForiOSDist(request, app, sharedByDisp, signedAppId);
      if (url == null) {
        throw new Exception();
      }
      msg = getiOSDistributionEmail(locale,superAdminEmail,app.getApplicationName(),String.valueOf(url));
    }
    else if(mobilePlatform == 2) 
    {
      // For Android the link points at the stored file. The mail body later appends .apk or .aab
      // names derived from the file path.
      url = AppCreatorUtil.getApkUrl(request, app, sharedByDisp, signedAppId);
      if(url == null) {
        throw new Exception();
      }
      String filePath = getSignedAppPropValue(signedAppId,"SIGNEDAPP_FILEPATH");
      // exportType decides whether the Android mail offers the APK link, the AAB link or both.
      msg = getAndroidDistributionEmail(locale,superAdminEmail,app.getApplicationName(),url,filePath,exportType);
    } 

    for(int i=0; i<shareUserStr.length; i++) 
    {
      // Addresses are trimmed and lower-cased before sending; duplicates are not removed, so a
      // repeated address is mailed twice.
      String correctedEmail = shareUserStr[i].trim();
      correctedEmail = correctedEmail.toLowerCase();
      result = SendMailUtil.sendUserNotificationMails(superAdminEmail, correctedEmail, subject, msg, null, null, "HTML", "Notification", null, "", "", false);
      if(!result) {
        // flag only decides whether a ", " separator goes before the next failed address.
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
   * Generates and stores an OAuth client for an app from a client ZID. It returns the client JSON
   * from generateClient, or an empty object when the ZID is missing or generation fails.
   */
  public static JSONObject storeClientDetails(String appLinkName,String sharedByDisp,String clientZID,String appType) 
  {
    JSONObject clientDetails = new JSONObject();
    try 
    {
      // The literal text "null" is rejected like an empty or missing ZID.
      if((clientZID == null) || (clientZID.equals("")) || (clientZID.equals("null"))) 
      {
        out.log(Level.SEVERE, "Error::: OAuth Client ZID is NULL");
        return clientDetails;
      }
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(appLinkName);

      // appType must be numeric text; Integer.valueOf throws otherwise, and the exception is
      // logged with an empty result.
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

	/**
	 * Renders the app's configured icon into a PNG in tmpDir. iconDetails must hold type, name,
	 * theme and foreground theme in that order. Type 1 resizes a default icon image and type 3
	 * draws a letter icon; any other type returns null.
	 */
	private static File getAppIconFilePart (List<String> iconDetails, File tmpDir, ZCApplication app, int platform, String sharedBy) throws Exception {
		String iconType = iconDetails.get(0);
		String iconName = iconDetails.get(1);
		String iconTheme = iconDetails.get(2);
		String iconForegroundTheme = iconDetails.get(3);
		// iconType must be numeric text; parseInt throws otherwise.
		if (Integer.parseInt(iconType) == 1) {
			// On iOS the blue theme is swapped for lightblue before the default icon file is
			// loaded.
			if ( iconTheme.equalsIgnoreCase("blue") && platform==1) {
				iconTheme = "lightblue";
			}
			BufferedImage image;		
			// sharedBy must be a numeric owner id; Long.valueOf throws otherwise.
			image = ImageIO.read(AppCreatorUtil.getDefaultAppIconFile(iconName,iconTheme, Long.valueOf(sharedBy)));
			// The image keeps its own width and height; AppIconUtil.resize receives the themes and
			// platform.
			image = AppIconUtil.resize(image, image.getWidth(), image.getHeight(), iconTheme, iconForegroundTheme, platform);
			File newFile = new File(tmpDir+File.separator+iconName+".png");
			ImageIO.write(image, "png", newFile);
			return newFile;
		}else if (Integer.parseInt(iconType) == 3) {
			return ZohoCreatorUtil.createAlphabetIconImage(tmpDir, iconName, iconTheme, iconForegroundTheme, platform);
		}	
		// Any other icon type returns null.
		return null;
	}
		
	/**
	 * Writes ZCAppInfo.plist for an iOS build. A string map is filled per app type and serialised
	 * as a property list with one dict of key/string pairs, UTF-8 encoded. Any other app type
	 * produces an empty dict.
	 */
	private static File createPList (ZCApplication app, String sharedByDisp, File tempDir, int csAppType, HttpServletRequest request) throws Exception {
		// The file name is fixed, so each call overwrites the plist in that directory.
		File newFile = new File(tempDir + File.separator +"ZCAppInfo.plist");			
		
		String appLinkName = app.getApplicationLinkName();
		Map<String,String> map = new HashMap<String,String>();
				
				if(csAppType == 1){
					String iamurl = IAMProxy.getIAMServerURL();
					iamurl = iamurl.replace("https://", "");
					iamurl = iamurl.replace("http://", "");
					
					map.put("AccountsDomain", iamurl);
					// CreatorDomain is the host of the current request, not the configured server
					// name.
					map.put("CreatorDomain", request.getServerName());
					
					map.put("AppOwnerName", sharedByDisp);  
					map.put("AppLinkName", appLinkName); 
					
					map.put("AppDisplayName", app.getApplicationName());
					
					// The URL scheme is the redirect_url of the app's stored OAuth client.
					JSONObject clientDetails = getClientDetails(app.getApplicationId(), csAppType);
					
					map.put("URLScheme", clientDetails.getString("redirect_url"));
				}else if(csAppType == 2){
					JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp, appLinkName);
					
					
					// Every portal info key is copied as text. portalUrl gets /portal/<link>
					// appended when appendLinkName is true; a portal object without appendLinkName
					// throws here.
					Iterator<?> keys = portalObj.keys();
					while( keys.hasNext()) {
						String key = (String)keys.next();
					    String value = portalObj.get(key).toString();
					    if(key.equals("portalUrl") && portalObj.getBoolean("appendLinkName")){
							value = value+"/portal/"+appLinkName;			 	 
						}
					    
					    map.put(key, value);
					}

					// On a setup named local the client server URL replaces the portal URL.
					String setup = PropertiesUtil.ZCProperties.get("setup");
					// accountsDomain is taken from portalObj, so it never carries the
					// /portal/<link> suffix that the copied portalUrl may have.
					String accountsDomain = "local".equals(setup) ? IAMProxy.getClientServerURL() : portalObj.getString("portalUrl");
					accountsDomain = accountsDomain.replace("https://", "");
					accountsDomain = accountsDomain.replace("http://", "");
					map.put("accountsDomain", accountsDomain);
					
					// The URL scheme is the portal client's redirect_uri.
					JSONObject clientDetails = ClientPortalUtil.getPortalClient(csAppType, portalObj.get("IAMPortalId").toString());
					map.put("URLScheme", clientDetails.getString("redirect_uri"));
				}else if(csAppType == 11){
					JSONObject portalObj = PlatformPortalClientDetails.getPortalInfo(app.getApplicationLinkName());
					
					Iterator<?> keys = portalObj.keys();
					while( keys.hasNext()) {
						String key = (String)keys.next();
					    String value = portalObj.get(key).toString();
					    map.put(key, value);
					}

					String setup = PropertiesUtil.ZCProperties.get("setup");
					String accountsDomain = "local".equals(setup) ? IAMProxy.getClientServerURL()
							: portalObj.getString("portalUrl");
					accountsDomain = accountsDomain.replace("https://", "");
					accountsDomain = accountsDomain.replace("http://", "");
					map.put("accountsDomain", accountsDomain);
					map.put("sharedBy", sharedByDisp);
					// For type 11 the URL scheme is <subdomain>://, the same redirect the type-11
					// client is generated with.
					String redirectURL = portalObj.get("subdomain").toString() + "://";
				    map.put("URLScheme", redirectURL);
				}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    DOMImplementation di = builder.getDOMImplementation();

	    // Add the document type
	    DocumentType dt = di.createDocumentType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
	    // The plist public and system ids are set on the document type and repeated as output
	    // properties below.
	    Document doc = di.createDocument("", "plist", dt);
	    doc.setXmlStandalone(true);
	    Element root = doc.getDocumentElement();
	    root.setAttribute("version", "1.0");
	    
	    Element rootDict = doc.createElement("dict");
	    root.appendChild(rootDict);
	    
	    // Pairs come out in HashMap order, so key order in the file can differ between runs.
	    for (Map.Entry<String,String> entry : map.entrySet()) {
	    	Element sampleKey = doc.createElement("key");
	    	sampleKey.setTextContent(entry.getKey());
		    rootDict.appendChild(sampleKey);
		    
		    Element sampleValue = doc.createElement("string");
		    sampleValue.setTextContent(entry.getValue());
		    rootDict.appendChild(sampleValue);
	    }
	    
	    // Add the transform
	    DOMSource domSource = new DOMSource(doc);
	    TransformerFactory tf = TransformerFactory.newInstance();
		// External DTD and stylesheet access are disabled on the transformer. The DOCTYPE is still
		// written as text through the output properties.
		tf.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
		tf.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
	    Transformer t = tf.newTransformer();

	    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");     
	    t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());     
	    t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());     
	    t.setOutputProperty(OutputKeys.INDENT, "yes");     
	    // Two-space indentation through the Apache serializer's property key.
	    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
	    
	
	    // To convert the DOM Tree to XML
	    StringWriter stringWriter = new StringWriter();
	    StreamResult streamResult = new StreamResult(stringWriter);
	    t.transform(domSource, streamResult);
	    String xml = stringWriter.toString();
		
		// Written as UTF-8 to match the encoding the transformer declares.
		OutputStream stream = new FileOutputStream(newFile);
		Writer writer = new OutputStreamWriter(stream,"UTF-8");
		writer.write(xml);
		writer.close();
		return newFile;
	}
	
	/**
	 * Result shape is <scheme>://<creatorservername>/userhome/<owner>/getCodeSignFile; the scheme
	 * comes from the request and the host from configuration.
	 */
	private static String getCallbackURL(HttpServletRequest request, String sharedByDisp) {
		String callbackURL = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
		callbackURL = callbackURL + "/userhome/" + sharedByDisp + "/getCodeSignFile";
		return callbackURL;
	}
	
	/**
	 * Adds one zip entry named after the file's base name and copies the file into it 1 KB at a
	 * time. Copy errors are logged and not thrown. The input stream and the zip entry are closed
	 * either way.
	 */
	private static void addIconToZipFile (File iconFile, ZipOutputStream zipOS) throws IOException {		
		FileInputStream fis = new FileInputStream(iconFile.getAbsolutePath());
		try {
			ZipEntry zipEntry = new ZipEntry(iconFile.getName());
			zipOS.putNextEntry(zipEntry);
			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 at end of file, so the loop copies every chunk including any short
			// last one.
			while((length = fis.read(bytes)) >= 0) {
				zipOS.write(bytes, 0, length);
			}
		} catch(Exception ex){
			out.log(Level.SEVERE, ex.getMessage(), ex);
		} finally {
			fis.close();
			zipOS.closeEntry();
		}
	}
	
	/**
	 * Writes propertyFile.txt with key=value lines for an Android build. Type 1 yields AccountsURL
	 * (IAM host), CreatorURL (request host), prefix (scheme), ServiceName, scope=creatorapi,
	 * ApplicationDisplayName, ApplicationName and ApplicationOwner. Types 2 and 11 replace the
	 * content with portal keys. Any other type keeps only the first five lines.
	 */
	private static File createPropertyFile (File tmpDir , ZCApplication app, String sharedByDisp, int csAppType, HttpServletRequest request ) throws DataAccessException, MissingMetaObjectException, Exception {
		File newFile = new File(tmpDir + File.separator +"propertyFile.txt");
		String creatorurl = request.getServerName();		
		String iamurl = IAMProxy.getIAMServerURL();
		iamurl = iamurl.replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		
		String appLinkName = app.getApplicationLinkName();

		String propertyContent = "AccountsURL="+iamurl+"\nCreatorURL="+creatorurl+"\nprefix="+request.getScheme()+"\n"
								+"ServiceName="+PropertiesUtil.IAMProperties.getServiceName()+"\n"
								+"scope=creatorapi\n";
		if(csAppType == 1){
			
			propertyContent = propertyContent + "ApplicationDisplayName="+app.getApplicationName()+"\nApplicationName="+appLinkName+"\nApplicationOwner="+sharedByDisp+"\n";
		}else if(csAppType == 2){
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp, appLinkName);
			
			// For type 2 the portal host replaces the IAM host as AccountsURL.
			String portalUrl = (portalObj.get("portalUrl").toString()).replace("https://", "");
			portalUrl = portalUrl.replace("http://", "");
			
			propertyContent = "AccountsURL="+portalUrl+"\nCreatorURL="+creatorurl+"\nprefix="+request.getScheme()+"\n"
					+"ServiceName="+PropertiesUtil.IAMProperties.getServiceName()+"\n"
					+"scope=creatorapi\n"
					+"PortalAppDisplayName="+app.getApplicationName()+"\nPortalAppLinkName="+appLinkName+"\nPortalSharedBy="+sharedByDisp+"\n"
					+"customerportal=true\n"
					+"isPortalDetailsFromFile=true\nisCustomizedPortalApp=true\n"
					+"PortalID="+portalObj.get("IAMPortalId")+"\nPortalSelfSignUp="+portalObj.get("selfSignup")+"\n"
					+"PortalURL="+portalUrl+"\nPortalDomain="+creatorurl+"\n";
					// For example portal host p.host and link sales-app give
					// PortalMobileAppID=p.host/portal/sales-app when appendLinkName is true, and
					// just p.host otherwise.
					if(portalObj.getBoolean("appendLinkName")){
						propertyContent = propertyContent +	"PortalMobileAppID="+portalUrl+"/portal/"+appLinkName+"\n";
					}else{
						propertyContent = propertyContent + "PortalMobileAppID="+portalUrl+"\n";
					}
		} else if (csAppType == 11) {
			JSONObject portalDetails = PlatformPortalClientDetails.getPortalInfo(appLinkName);
			String portalUrl = (portalDetails.get("portalUrl").toString()).replace("https://", "");
			portalUrl = portalUrl.replace("http://", "");
			// Type 11 uses the portal host for CreatorURL too, while PortalDomain keeps the
			// request host.
			propertyContent = "AccountsURL=" + portalUrl + "\nCreatorURL=" + portalUrl + "\n" + "prefix=" + request.getScheme() + "\n" + "ServiceName=" + PropertiesUtil.IAMProperties.getServiceName()+ "\n"
					+ "scope=creatorapi\n" + "PortalAppDisplayName=" + app.getApplicationName() + "\nPortalAppLinkName="+ appLinkName + "\nPortalSharedBy=" + sharedByDisp + "\n" + "customerportal=true\n"
					+ "isPortalDetailsFromFile=true\nisCustomizedPortalApp=true\n" + "PortalID=" + portalDetails.get("IAMPortalId") + "\nPortalSelfSignUp=" + portalDetails.get("selfSignup") + "\n"
					+ "PortalURL=" + portalUrl + "\nPortalDomain=" + creatorurl + "\n";
			if(portalDetails.getBoolean("appendLinkName")){
				propertyContent = propertyContent +	"PortalMobileAppID="+portalUrl+"/portal/"+appLinkName+"\n";
			} else {
				propertyContent = propertyContent + "PortalMobileAppID="+portalUrl+"\n";
			}
		}
		// Refuse to write outside tmpDir
		if(!newFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())){
			out.log(Level.SEVERE, "File Path error");
			throw new Exception(); 
		}
		// Creates or overwrites the file in UTF-8.
		FileUtils.writeStringToFile(newFile, propertyContent, "utf-8");
		return newFile;
	}
	
	/**
	 * Inserts one Code_Sign_Files row with the file name, type and optional expiry. FILEPATH is
	 * stored as an empty string. It returns the generated FILE_ID, or null after a logged failure.
	 * The type codes used here are 1 certificate, 2 profile, 3 APN certificate, 4 app-signing
	 * keystore, 5 Firebase config and 6 upload keystore.
	 */
	public static Long storeCodeSignFiles(String sharedByDisp, InputStream fileStream, String certName, String expiry, int fileType) {
		try {
			String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",\']";
			String path = certName.replaceAll(pattern, "_");
			

			if(fileType == 1 || fileType == 3){
				path = "certFile.p12";
			}else if(fileType == 2){
				path = "mobileprovisionFile.mobileprovision";
			}
			
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row fileRow = new Row("Code_Sign_Files");
			fileRow.set("FILE_NAME", certName);
			fileRow.set("FILE_TYPE", fileType);
			String certFilePath = "";
			fileRow.set("FILEPATH", certFilePath);
			if (expiry!=null) {
				// Expiry text must match yyyy-MM-dd HH:mm:ss. It is parsed in the JVM default time
				// zone and stored as epoch milliseconds. A parse failure is logged and returns
				// null before any row is written.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(expiry);
				long expiryDate = date.getTime();
				fileRow.set("FILE_EXPIRY", expiryDate);
			}
			dobj.addRow(fileRow);
			pers.update(dobj);
			// The generated FILE_ID is read from the row after the update call.
			return (Long) fileRow.get("FILE_ID");
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Adds the Provisioning_Profiles row that ties a stored profile file to its bundle id. Errors
	 * are only logged, so the caller cannot tell whether the row exists.
	 */
	public static void storeProvisioningProfile(Long fileId, String budleId) {
		try {			
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row profileRow = new Row("Provisioning_Profiles");
			profileRow.set("FILE_ID", fileId);
			profileRow.set("BUNDLE_ID", budleId);
			dobj.addRow(profileRow);
			pers.update(dobj);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}			
	}
	
	/**
	 * Adds the Keystore_Files row holding a stored keystore's alias. Errors are only logged.
	 */
	public static void storeKeystoreFile(Long fileId, String aliasName) {
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row keystoreRow = new Row("Keystore_Files");
			keystoreRow.set("FILE_ID", fileId);
			keystoreRow.set("KEYSTORE_ALIAS", aliasName);			
			dobj.addRow(keystoreRow);
			pers.update(dobj);			
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Links a stored file to a signed app through Signed_App_File_Mapping. Existing links are not
	 * checked, so repeated calls add duplicate rows.
	 */
	public static void mapSignedAppTofile(Long signedAppId, Long fileId) {
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row fileRow = new Row("Signed_App_File_Mapping");
			fileRow.set("SIGNEDAPP_ID", signedAppId);
			fileRow.set("FILE_ID", fileId);
			dobj.addRow(fileRow);
			pers.update(dobj);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	
	/**
	 * Returns the signing certificate (file type 1) mapped to a signed app: id, name, path and
	 * expiry as a java.util.Date. With no mapped certificate it returns an empty object. Reads go
	 * through the cached persistence.
	 */
	public static JSONObject getP12CertificateJson(Long signedAppId) {
		JSONObject resultJson = new JSONObject();
		try {
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Signed_App_File_Mapping", "Code_Sign_Files", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 1, 0));
			squery.setCriteria(criteria);
			
			// using local cache to fetch records
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			// If several type-1 files are mapped, only the row returned first is reported.
			Row row = dob.getRow("Code_Sign_Files");
			if (row == null) {
				return resultJson;
			}
			resultJson.put("certId", row.get("FILE_ID"));
			resultJson.put("certName", row.get("FILE_NAME"));
			resultJson.put("certPath", row.get("FILEPATH"));
			Long expiryMillisec =  (Long)row.get("FILE_EXPIRY");
			// A null FILE_EXPIRY makes the Date constructor throw; the catch then returns an
			// object with only id, name and path.
			resultJson.put("certExpiry", new java.util.Date(expiryMillisec));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}
	
	/**
	 * Returns the provisioning profile (file type 2) mapped to a signed app: id, name, path,
	 * expiry as a Date, and the bundle id from Provisioning_Profiles. With no mapped profile it
	 * returns an empty object.
	 */
	public static JSONObject getProvisioningProfileJson(Long signedAppId) {
		JSONObject resultJson = new JSONObject();
		try {
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Signed_App_File_Mapping", "Code_Sign_Files", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			join = new Join("Signed_App_File_Mapping", "Provisioning_Profiles", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 2, 0));
			squery.setCriteria(criteria);
			
			// using local cache to fetch records
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if (row == null) {
				return resultJson;
			}
			Long fileId = (Long)row.get("FILE_ID");
			resultJson.put("profileId", fileId);
			resultJson.put("profileName", row.get("FILE_NAME"));
			resultJson.put("profilePath", row.get("FILEPATH"));
			Long expiryMillisec =  (Long)row.get("FILE_EXPIRY");
			resultJson.put("profileExpiry", new java.util.Date(expiryMillisec));
			Row profileRow = dob.getRow("Provisioning_Profiles");
			// profileRow is null when the file has no Provisioning_Profiles row. The exception is
			// logged and bundleId stays absent, which callers test with has().
			resultJson.put("bundleId", profileRow.get("BUNDLE_ID"));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}
	
	/**
	 * Returns the APN certificate (file type 3) mapped to a signed app, or an empty object.
	 * Callers treat the presence of certName as push being enabled.
	 */
	public static JSONObject getP12ApnsJson(Long signedAppId) {
		JSONObject resultJson = new JSONObject();
		try {
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Signed_App_File_Mapping", "Code_Sign_Files", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 3, 0));
			squery.setCriteria(criteria);
			
			// using local cache to fetch records
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if (row == null) {
				return resultJson;
			}
			resultJson.put("certId", row.get("FILE_ID"));
			resultJson.put("certName", row.get("FILE_NAME"));
			resultJson.put("certPath", row.get("FILEPATH"));
			// Unlike the signing certificate, the expiry is left as the raw stored value, not
			// converted to a Date.
			resultJson.put("certExpiry", row.get("FILE_EXPIRY"));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}
	/**
	 * Returns the Firebase config file record (file type 5) mapped to a signed app, or an empty
	 * object. Callers treat the presence of fileName as Android push being enabled.
	 */
	public static JSONObject getFirebaseJson(Long signedAppId) {
		JSONObject resultJson = new JSONObject();
		try {
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Signed_App_File_Mapping", "Code_Sign_Files", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 5, 0));
			squery.setCriteria(criteria);
			
			// using local cache to fetch records
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if (row == null) {
				return resultJson;
			}
			resultJson.put("fileId", row.get("FILE_ID"));
			resultJson.put("fileName", row.get("FILE_NAME"));
			resultJson.put("filePath", row.get("FILEPATH"));
			resultJson.put("fileExpiry", row.get("FILE_EXPIRY"));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}

	/**
	 * Returns the keystore of the given file type mapped to a signed app, with its alias from
	 * Keystore_Files. Type 4 is the app-signing keystore and 6 the upload keystore. With no match
	 * it returns an empty object.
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

			Row row = dob.getRow("Code_Sign_Files");

			if (row == null)
			{
				return resultJson;
			}
			Long fileId = (Long) row.get("FILE_ID");
			resultJson.put("keystoreId", fileId);
			resultJson.put("keystoreName", row.get("FILE_NAME"));
			resultJson.put("keystorePath", row.get("FILEPATH"));

			// A keystore file without a Keystore_Files row throws here; the result then lacks
			// aliasName.
			Row keystoreRow = dob.getRow("Keystore_Files");
			resultJson.put("aliasName", keystoreRow.get("KEYSTORE_ALIAS"));
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}

	/**
	 * Computes the next app version from the previous one and the creator-version change. For
	 * example app 1.2.3 with creator moving from 5.1.0 to 5.2.0 gives 1.3.3, while an unchanged
	 * creator gives 1.2.4. Android also raises versionCode by one. On any failure versionObj is
	 * returned as it came in.
	 */
	public static JSONObject getVersionForUpdate(int platform, JSONObject versionObj)
	{
		try
		{
			String newVersion = "";
			boolean isVersionModified = false;
			// The app version needs at least three numeric parts; 1.2 makes the loop below throw,
			// and nothing is changed.
			String currentAppVersionName = versionObj.get("versionName").toString();
			String currentAppVerArray[] = currentAppVersionName.split("\\.");
			// prevCreatorVersion is set only by getLatestMobileAppVersion when an earlier row
			// exists; without it get throws and the version stays as given.
			String prevCreatorVersion = versionObj.get("prevCreatorVersion").toString();
			String prevCreatorVerArray[] = prevCreatorVersion.split("\\.");
			
			HashMap verMap = AppCreatorUtil.getCreatorVersion(platform);
			
			// versionName is the latest creator version text for the platform, split on dots
			// below.
			String latestCreatorVersion = (String) verMap.get("versionName");
			String latestCreatorVerArray[] = latestCreatorVersion.split("\\.");
			int index = 0;
			
			// Index-to-part maps for the latest and previous creator versions, keyed "0", "1",
			// "2"; a shorter version simply lacks the higher keys.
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
				// Only a higher latest part triggers the bump. A lower part, such as a previous
				// 5.3 against a latest 5.2, does not stop the search, and the loop moves on to the
				// next index.
				int appVersionInt = Integer.parseInt(currentAppVerArray[index]);
				if (latestCreatorVersionJSON.has(String.valueOf(index))
						&& prevCreatorVersionJSON.has(String.valueOf(index)))
				{
					int prevCreatorVersionPart = Integer.parseInt((String) prevCreatorVersionJSON.get(String.valueOf(index)));
					int latestCreatorVersionPart = Integer.parseInt((String) latestCreatorVersionJSON.get(String.valueOf(index)));
					// Later parts are not reset; for example 1.2.3 with a bump at index 0 becomes
					// 2.2.3.
					if (prevCreatorVersionPart < latestCreatorVersionPart)
					{
						appVersionInt++;
						currentAppVerArray[index] = String.valueOf(appVersionInt);
						isVersionModified = true;
						break;
					}
				}
				// Fallback when no index moved forward, including creator versions shorter than
				// three parts.
				if (index == 2 && !isVersionModified)
				{
					appVersionInt++;
					currentAppVerArray[index] = String.valueOf(appVersionInt);
				}
			}
			
			// Rejoins the first three parts with dots; any fourth part of the app version is
			// dropped.
			for (index = 0; index < 3; index++)
			{
				newVersion += currentAppVerArray[index];
				if (index != 2)
				{
					newVersion += ".";
				}
			}
			
			if (platform == 2)
			{
				Object versionCodeObj = versionObj.get("versionCode");
				// versionCode must be an Integer; for example 7 becomes 8. iOS keeps its code
				// unchanged.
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
	 * Returns the version name and code for a new build. It defaults to 1.0.0 and 1, and otherwise
	 * takes the newest row of the same app, type and platform and bumps it through
	 * getVersionForUpdate. Rows of any SIGNEDAPP_STATUS count, deleted ones included.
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
			
			// The first row after this CREATION_DATE sort is taken as the previous build.
			selectQuery.addSortColumn(new SortColumn(new Column("Signed_Apps", "CREATION_DATE"), false));
			
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			
			if (resultDDobj.containsTable("Signed_Apps"))
			{
				Row row = resultDDobj.getFirstRow("Signed_Apps");
				if (row != null)
				{
					appVersionObj.put("prevCreatorVersion", AppCreatorUtil.getCreatorVersionName((Long) row.get("CREATOR_VERSION_ID")));
					appVersionObj.put("versionName", (String) row.get("APP_VERSION_NAME"));
					// APP_VERSION_ID holds the version code that addSignedAppDetails stored from
					// appVersionCode.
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
	 * Inserts one Signed_Apps row from a map using the keys the schedule methods fill. The casts
	 * require the right types: a Long appId, Integers for type, status, icon type, code and
	 * code-sign status, Strings for names. A wrong type throws, is logged, and null is returned.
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
			// Platform is stored without a cast, so any value type the column accepts passes.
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
			// PACKAGE_NAME is written only when the key is present, which is the Android case.
			if (dbValues.containsKey("packageName"))
			{
				row.set("PACKAGE_NAME", (String) dbValues.get("packageName"));
			}
			// Insert time in epoch milliseconds; the version and inactive-row lookups sort on this
			// column.
			row.set("CREATION_DATE", System.currentTimeMillis());
			dobj.addRow(row);
			pers.update(dobj);
			// The generated SIGNEDAPP_ID is read back from the row after the update call.
			signedAppId = (Long) row.get("SIGNEDAPP_ID");
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return signedAppId;
	}

	/**
	 * Applies a status report to a signed app. The map's status is always written as
	 * CODESIGN_STATUS. Status 1 stores and links the build's files; 4 records an error and removes
	 * all linked files; 5 records an error code and stores the app-signing keystore; 6 records an
	 * error code and removes the app-signing keystore record; any other value stores the app file
	 * path.
	 */
	public static void updateSignedAppDetails(HashMap dbValues)
	{
		try
		{

			// fileMap is read only by the status 1 and 5 branches. The failure path of
			// generateApkFromAAB sends no fileMap.
			HashMap fileMap = (HashMap) dbValues.get("fileMap");

			Persistence pers = AppCreatorUtil.getPersistence();
			
			// The row is read through the main persistence and saved once at the end.
			Long signedAppId = (Long) dbValues.get("signedAppId");
			
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId,
					0);
			
			DataObject dobj = pers.get("Signed_Apps", criteria);

			Row signedAppRow = dobj.getRow("Signed_Apps");
			if (signedAppRow != null)
			{
				signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
				// status must be present; a missing key makes the unboxing throw, which is logged
				// and nothing is saved.
				if ((Integer) dbValues.get("status") == 1)
				{
					String sharedByDisp = (String) dbValues.get("sharedByDisp");

					// signedAppPlatform must be present for status 1; 1 stores the iOS files and 2
					// the Android keystores and config.
					Integer platform = (Integer) dbValues.get("signedAppPlatform");

					if (platform == 1)
					{
						String certName = (String) dbValues.get("certName");
						String certExpiry = (String) dbValues.get("certExpiry");
						// storeCodeSignFiles keeps only name, type and expiry, so each upload is
						// recorded as metadata with an empty path.
						Long certId = storeCodeSignFiles(sharedByDisp, (InputStream) fileMap.get("certFile"), certName,
								certExpiry, 1);

						if (certId != null)
						{
							mapSignedAppTofile(signedAppId, certId);
						}

						String profileName = (String) dbValues.get("profileName");
						String bundleID = (String) dbValues.get("bundleID");
						String profileExpiry = (String) dbValues.get("profileExpiry");
						// The profile's bundle id is stored alongside it and reused below for APN
						// registration.
						Long provisionId = storeCodeSignFiles(sharedByDisp,
								(InputStream) fileMap.get("mobileprovisionFile"), profileName, profileExpiry,
								2);

						if (provisionId != null)
						{
							storeProvisioningProfile(provisionId, bundleID);
							mapSignedAppTofile(signedAppId, provisionId);
						}

						// Registration or storage failures are logged here and don't stop the rest
						// of the update.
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
								// Registration reads the APN stream from the map, so the stream
								// must still be unread at this point.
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
						
						// exportType must be in the map for Android, and follows the same rule as
						// scheduling: not 1 stores the upload keystore, not 2 the app-signing
						// keystore.
						if ((Integer) dbValues.get("exportType") != 1)
						{
							InputStream keystoreStream = (InputStream) fileMap.get("uploadKeystoreFile");
							String keystoreName = (String) dbValues.get("uploadKeystoreName");
							String aliasName = (String) dbValues.get("uploadKeystoreAliasName");
							// Upload keystores are stored as file type 6, and app-signing
							// keystores below as type 4.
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
						
						// fcmKey must be non-null when a config file was uploaded; equals throws
						// otherwise and the whole update is lost.
						if (fileMap.containsKey("firebaseConfigFile") && !fcmKey.equals(""))
						{
							try
							{
								String firebaseConfigFileName = (String) dbValues.get("firebaseConfigFileName");
								out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream) fileMap.get("firebaseConfigFile");
								IOUtils.toByteArray(apnStream);
								// Registration uses only the FCM key and package name; the config
								// file is recorded afterwards as a type-5 record.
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
					// CODESIGN_STATUS was already set above; it is written again here together
					// with the error code.
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));

					// Every file mapped to the signed app is deleted along with its mapping, so a
					// failed build keeps no file records.
					Criteria crit = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId,
							0);

					Iterator it = AppCreatorUtil.getPersistence().get("Signed_App_File_Mapping", crit)
							.getRows("Signed_App_File_Mapping");

					while (it.hasNext())
					{
						Row signedAppFileMappingRow = (Row) it.next();
						Long fileId = (Long) signedAppFileMappingRow.get("FILE_ID");
						// These deletes run directly against the persistence, before the row
						// change is saved.
						AppCreatorUtil.getPersistence().delete(
								ZCCriteria.get(new Column("Code_Sign_Files", "FILE_ID"), fileId, 0));
						AppCreatorUtil.getPersistence().delete(signedAppFileMappingRow);
					}
				} else if ((Integer) dbValues.get("status") == 5)
				{
					// Status 5 records an error code from errorMsg, if any, and the app-signing
					// keystore with its alias.
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
					
					String sharedByDisp = (String) dbValues.get("sharedByDisp");
					
					String keystoreName = (String) dbValues.get("keystoreName");
					String aliasName = (String) dbValues.get("aliasName");
					
					// The keystore is read under the key keystoreFile, and keystoreName and
					// aliasName must be in the map.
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
					// Status 6 deletes at most one app-signing keystore (type 4) record mapped to
					// the signed app; other file types stay.
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
					
					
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
					// Any other status, for example 2, stores appFilePath along with the status.
					signedAppRow.set("SIGNEDAPP_FILEPATH", (String) dbValues.get("appFilePath"));
					signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
				}

				dobj.updateRow(signedAppRow);
			}
			// Only the row change is saved here; the file inserts and deletes above were saved as
			// they ran.
			pers.update(dobj);
		} catch (Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Reads one column of an active (status 0) signed app as text. It returns null when no active
	 * row matches or a lookup fails.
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
				// String.valueOf turns a null column into the text "null"; for example an unset
				// PACKAGE_NAME comes back as "null".
				propValue = String.valueOf(signedAppRow.get(prop));
			}
		} catch (Exception e)
		{
			out.log(Level.SEVERE, " exception message : " + e.getMessage(),e);
		}
		return propValue;
	}

	/**
	 * Deletes a signed app row. For the five build statuses it first removes the stored app file
	 * for the owner. It returns true even when no row existed, and false only on an exception.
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
				// CODESIGN_STATUS must be non-null; a null unboxing throws and returns false with
				// nothing deleted.
				int status = (Integer) signedAppRow.get("CODESIGN_STATUS");
				// Only these statuses have a stored app file to remove
				if (status == 2
						|| status == 7
						|| status == 8
						|| status == 5
						|| status == 6)
				{
					// The app file is removed before the row; a failure here leaves the row in
					// place.
					String filePath = (String) signedAppRow.get("SIGNEDAPP_FILEPATH");
					AppCreatorUtil.deleteFileInZFS(sharedBy, filePath);
				}
			}
			// Rows are removed from the fetched object and the change is then saved; linked file
			// records are not touched here.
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
	 * Deletes the first Code_Sign_Files row of the given type mapped to the signed app, for
	 * example type 3 for an iOS APN certificate or 5 for an Android config. It returns true also
	 * when no such row exists, and false only on an exception.
	 */
	public static boolean deletePushNotificationFile(Long signedAppId, int fileType)
	{
		try
		{
			// Uses ZohoCreatorUtil's persistence, while most methods here use AppCreatorUtil's.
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
	 * Sets SIGNEDAPP_STATUS to 2 on the signed app row. Status-filtered lookups that match 0 or 1
	 * then skip it. Returns false when no row exists or saving fails.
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
	 * Sets SIGNEDAPP_STATUS to 1, the status the inactive lookups and the previous_package_name
	 * fallback match. Returns false when no row exists or saving fails.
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

    /**
     * Sets code-sign status 4 and records the error type on the row; the schedule methods pass 2
     * when encrypting an id or password fails. Returns true only when the change was saved.
     */
    public static boolean markCodesignStatusError(Long signedAppId,int errorMsgType) {
        try {
            Criteria activeCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
            DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps",activeCriteria);
            Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
            if (!itr.hasNext()) {
                return false;
            }
            Row signedAppRow = itr.next();
            if(signedAppRow == null){
            	return false;
            }
            signedAppRow.set("CODESIGN_STATUS", 4);
            signedAppRow.set("ERROR_MSG_TYPE", errorMsgType);
            resultDDobj.updateRow(signedAppRow);
            resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
            return false;
        }
        return true;
    }



    /**
     * Returns the iOS over-the-air install URL for a signed app, or null when it isn't active or a
     * step fails. When the .plist next to the stored .ipa is missing, the method has the signing
     * server generate it from the bundle version, display name and ipa URL, and stores the result.
     */
    public static String getPlistUrlForiOSDist(String scheme , String serverurl , int portNum , ZCApplication app ,String sharedByDisp, Long signedAppId){
        String returnMsg = null;
        HttpClientResponse httpResp = null;
        try{
        	String plistfilePath = null;
    	    // The stored path comes from the active row only; an inactive app returns null from
    	    // here.
    	    String filePath = getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
    	    Boolean isPlistPresent = true;
            if(filePath != null){
            	// The plist path swaps .ipa for .plist; for example dir/app.ipa becomes
            	// dir/app.plist.
            	plistfilePath = filePath.replace(".ipa", ".plist");
            	// The ipa download URL uses the caller's scheme, host and port; the plist
            	// generator embeds it.
            	String ipaUrl = scheme + "://" + serverurl + ":" + portNum + "/downloadiosfiles/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/"+filePath;
            	isPlistPresent = CreatorFileAPI.getInstance().isFileExist(plistfilePath);
        		if(!isPlistPresent) {
        			// The plist is not stored yet, so ask the mac server to generate it
        			HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
        			JSONObject paramJson = new JSONObject();
        			String bundleId = "";
        			JSONObject profileObj = getProvisioningProfileJson(signedAppId);
        			if(profileObj.has("bundleId")) {
        				Object bundleIdObj = profileObj.get("bundleId");
        				if(bundleIdObj != null) {
        					bundleId = bundleIdObj.toString();
        				}
        			}
        			// bundleVersion is the current iOS creator version name, not the app's own
        			// version.
        			paramJson.put("bundleVersion", verMap.get("versionName"));
        			// The display name is wrapped in literal double quotes inside the JSON value.
        			paramJson.put("appDisplayName", "\""+app.getApplicationName()+"\"");
        			paramJson.put("ipaUrl", ipaUrl);
        			// The bundle id is sent only in encrypted form; with no profile it is an empty
        			// string.
        			String encryptedID = getEncryptedValue(bundleId);
        			String url = BusinessUtil.getRebrandValForKey("macserverurl");
        			String voURL = url + "/getPlistFile";
        			HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
        			ContentPart contentPart = new ContentPart();
        			contentPart.setStringPart("propJson", paramJson.toString());
        			contentPart.setStringPart("serviceName", "ZohoCreator");
        			contentPart.setStringPart("encryptedID", encryptedID);
        			httpClient.setContentPart(contentPart);
        			httpResp = httpClient.execute();
        			// The reply must carry a content-type header, or contains throws and the
        			// method returns null.
        			String contentType = (String) httpResp.getResponseHeader().get("content-type");
        			// A JSON response means the server reported an error instead of sending the plist
        			if(contentType.contains("application/json")) {
        				throw new Exception();
        			}
					// addfile returns the stored path, and that is what the URL is built from.
					plistfilePath = AppCreatorUtil.addfile(sharedByDisp, httpResp.getResponseStream(), plistfilePath);
        		}
            	// For example a stored plist dir/app.plist gives
            	// .../mobileiosinstall/<owner>/<link>/dir/app.
            	String plistUrl = scheme + "://" + serverurl + ":" + portNum + "/mobileiosinstall/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/"+plistfilePath.replace(".plist", "");
            	returnMsg = plistUrl;
            }
                 
        } catch(Exception e) {
            out.log(Level.SEVERE,e.getMessage(), e);
        }finally {
			HttpClientFactory.closeResource(httpResp);
		}
        return returnMsg;
    }
    

    /**
     * Builds the download URL for an active signed app's stored file on the same
     * /downloadiosfiles/ route the iOS ipa URL uses. No server call is made.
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
	 * Returns camelCase JSON for an active signed app by id, always through the iOS builder,
	 * whatever the row's platform. Without an active row it returns {"status":0}.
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
	 * camelCase counterpart of getSignedJson that selects by app, type and platform instead of by
	 * id. With no active row on Android it reports the newest inactive row's package as
	 * previousPackageName.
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
				// Only platforms 1 and 2 build JSON; any other value leaves {"status":0}.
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
				selectQuery.addSortColumn(new SortColumn("Signed_Apps","CREATION_DATE",false));
				selectQuery.setCriteria(criteria);
				result = AppCreatorUtil.getPersistence().get(selectQuery);
				if(result.containsTable("Signed_Apps")) {
					Row row = result.getFirstRow("Signed_Apps");
					String previousPackageName = (String) row.get("PACKAGE_NAME");
					// Key is previousPackageName here, while the snake_case variant uses
					// previous_package_name.
					returnJson.put("previousPackageName", previousPackageName);
				}
			}
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while generating ios JSON : "+e.getMessage(), e);
		}
		return returnJson;
	}
	
	/**
	 * Returns the row's platform, 1 or 2, whatever its SIGNEDAPP_STATUS, or -1 when no row exists
	 * or the lookup fails.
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
	 * Returns the row's app type whatever its SIGNEDAPP_STATUS, or -1 when no row exists or the
	 * lookup fails.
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
	 * Returns the id of the active row for this app, type and platform, or null. If several active
	 * rows match, the first returned is used.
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
	 * Returns the id of an inactive (status 1) row for this app, type and platform, or null. No
	 * sort is applied, so with several inactive rows any of them may be returned.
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
     * Finds an inactive build of the same app, type and platform as a given signed app. The given
     * app must be active, because its application id is read with getSignedAppPropValue.
     */
    public static Long getOlderSignedAppId(Long newSignedAppID) {
    	try {
			String appId = getSignedAppPropValue(newSignedAppID,"APPLICATION_ID");
			// For an inactive new id the application id is null, Long.parseLong throws, and null
			// is returned.
			return getInactiveSignedAppId(Long.parseLong(appId),getCSType(newSignedAppID),getSignedAppPlatform(newSignedAppID));
		}catch(Exception e) {
			out.log(Level.SEVERE, " exception while getting the older signed app: "+e.getMessage(), e);
		}
		return null;
    }


	/**
	 * Builds the camelCase iOS JSON for one row. Every status gets the common fields with
	 * updateAllowed false. A status-2 row adds certificate and profile details, push status,
	 * version, the update check and the two MDM flags. Any stored error is translated into
	 * errorMsg.
	 */
	public static JSONObject populateSignedIosJson(Row row) throws Exception {
	    JSONObject iOSJson = new JSONObject();
	    // getCreatorVersion must return a map here; null throws to the caller.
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
    		// updateAllowed stays false for every status other than 2, unlike populateSigningJson,
    		// which compares versions for all statuses.
    		iOSJson.put("updateAllowed", false);
	    if(status.intValue() == 2) {
    		JSONObject p12Obj = MobileAppsUtil.getP12CertificateJson(signedAppId);
    		JSONObject profileObj = MobileAppsUtil.getProvisioningProfileJson(signedAppId);
    		JSONObject apnsObject = MobileAppsUtil.getP12ApnsJson(signedAppId);
    		// The same rule as the snake_case builder holds: status-2 rows are expected to have a
    		// certificate and a profile mapped, or get throws to the caller.
    		if(p12Obj != null) {
    		    iOSJson.put("certificate", p12Obj.get("certName"));
    			Date certExp = (Date)p12Obj.get("certExpiry");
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
            // For example latest versionId 12 against stored 10 gives a positive result and
            // updateAllowed true.
            int compareL = latestVersion.compareTo(curCreatorVersion);
            if(compareL > 0) {
        		iOSJson.put("updateAllowed", true);
        	}
            // MDM flags tell the screen whether the MDM copy of this app can be updated or
            // deleted.
            iOSJson.put("isMdmAppUpdateAvailable",MDMUtil.isMdmAppUpdateAvailable(signedAppId, appID ,1));
            iOSJson.put("isDeleteMdmApp",MDMUtil.isDeleteMdmApp(signedAppId));
    	
	    }
        Integer errorMsgType  =  (Integer) row.get("ERROR_MSG_TYPE");
        String error = ""+ errorMsgType;
        if(errorMsgType != null){
            iOSJson.put("errorMsg",DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
        }
		return iOSJson;
	}

	/**
	 * Android counterpart of populateSignedIosJson. It always adds packageName. The five build
	 * statuses also add keystores and aliases, version, the update check, Firebase config push
	 * status and the MDM flags.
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
	    // The same five statuses the snake_case Android builder uses.
	    if(status.intValue() == 2 || status.intValue() == 7 || status.intValue() == 8 || status.intValue() == 5 || status.intValue() == 6) {
    		JSONObject keystoreObj = MobileAppsUtil.getKeystoreFileJson(signedAppId,4);
    		JSONObject uploadKeystoreObj = MobileAppsUtil.getKeystoreFileJson(signedAppId,6);
    		JSONObject apnsObject = MobileAppsUtil.getFirebaseJson(signedAppId);

    		// Presence is tested with length() because the keystore getter returns an empty
    		// object, not null.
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
			// CREATOR_VERSION_ID must be non-null for these statuses; compareTo throws otherwise.
			int compareL = latestVersion.compareTo(curCreatorVersion);
			if(compareL > 0) {
        		androidJson.put("updateAllowed", true);
        	}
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

	/**
	 * Distributes a signed app through MDM. It makes sure there is an org token, a user group for
	 * the app and an MDM app mapped to the signed app, and that the app is pushed to the group.
	 * The listed users are then added to the group. Returns "Success", or "Failure" when any step
	 * throws.
	 */
	public static String addUsersToMdm(HttpServletRequest request,String appLinkName,int cSappType,int platform,String sharedBy,String sharedByDisp,Long signedAppId,String userIdList) throws Exception
	{
		String returnMsg = "Failure";
		try
		{
			// Without an org token a data space is created first, and its token is used for every
			// later call.
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			if(orgAccesstoken == null)
			{
				orgAccesstoken = MDMUtil.createDataSpace(sharedBy,sharedByDisp);
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// The group id is kept as an application property. Without it a new group is created,
			// named after the app and linked to it by createMDMUserGroup.
			String groupIdForWebApp = ApplicationProperties.getAppProperty(null,app.getApplicationId(), 700);
			if(groupIdForWebApp == null)
			{
				JSONObject group = MDMUtil.createMDMUserGroup(app.getApplicationId(), app.getApplicationName(), signedAppId, "Creator_"+app.getApplicationName()+"_Group", orgAccesstoken);
				groupIdForWebApp = group.get("group_id").toString();
			}
			
			// The group id text must be numeric; parseLong throws otherwise.
			Long mdmAppId = MDMUtil.getAppFromMDM(Long.parseLong(groupIdForWebApp), orgAccesstoken, platform);			
			
			// The mapping is created only once per signed app. An already mapped app skips both
			// branches and keeps the MDM app id found above, which may be null.
			if(MDMUtil.getMdmAppsMappingRow(signedAppId)==null)
			{
				if(mdmAppId ==null)
				{
					mdmAppId = MDMUtil.addAppToMDM(app, signedAppId, Long.parseLong(groupIdForWebApp), cSappType, platform, orgAccesstoken, sharedByDisp);
				}
				else
				{
					MDMUtil.mapSignedAppAndMDMApp(signedAppId,mdmAppId);
				}
			}
			// Pushing to the group is skipped when the app is already pushed there, so repeated
			// calls only add users.
			if(!MDMUtil.isAppPushedToUsersGroup(mdmAppId,groupIdForWebApp,orgAccesstoken))
			{
				MDMUtil.pushAppToUsersGroup(mdmAppId, Long.parseLong(groupIdForWebApp), orgAccesstoken);
			}
			// Entries are split on commas without trimming, so "a, b" passes " b" with its leading
			// space.
			String[] userIdListCSV = userIdList.split(",");	
			List<Long> userZuids = ZohoCreatorUtil.getZuidsForUserEmailIds(userIdListCSV);
			MDMUtil.addUsersToGroup(Long.parseLong(groupIdForWebApp), userZuids, orgAccesstoken);
			returnMsg = "Success";
		}
		catch (Exception e)
		{
			MobileAppsUtil.out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	/**
	 * Updates the signed app's MDM copy through MDMUtil with the current org token. Returns
	 * "Success", or "Failure" when anything throws; unlike addUsersToMdm it never creates a data
	 * space.
	 */
	public static String updateMdmApp(String appLinkName,String sharedBy,String sharedByDisp,Long signedAppId,int cSappType,int platform) throws Exception
	{
		String returnMsg = "Failure";
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.updateMdmApp(app, signedAppId, cSappType, platform, orgAccesstoken, sharedByDisp);
			returnMsg = "Success";
		}
		catch (Exception e)
		{
			MobileAppsUtil.out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	/**
	 * Deletes the org's APNs setup through MDMUtil. Every failure, HTTP or other, is only logged,
	 * so callers never see an exception from here.
	 */
	public static void deleteApns() throws Exception
	{
		try 
		{
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.deleteApns(orgAccesstoken);
		}
		catch(HttpClientException hce)
		{
			MobileAppsUtil.out.log(Level.SEVERE, hce.getMessage(), hce);
		}
		catch (Exception e) 
	    {
	    	MobileAppsUtil.out.log(Level.SEVERE, e.getMessage(), e);
	    }
	}
	/**
	 * Uploads an APNs certificate for MDM with the org token, creating a data space first when
	 * none exists. An upload failure gives {"status":"FAILURE","MESSAGE":...}.
	 */
	public static JSONObject uploadApnsCertificate(HttpServletRequest request, String sharedBy, String appLinkName, String sharedByDisp, Long appId, String apple_id, String email_address) throws Exception
	{
		// Token lookup and data-space creation are outside the try, so their exceptions reach the
		// caller.
		String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
		if(orgAccesstoken == null)
		{
			orgAccesstoken = MDMUtil.createDataSpace(sharedBy,sharedByDisp);
		}
		JSONObject json = new JSONObject();
		try
		{
			json = MDMUtil.uploadApnsCertificate(request, orgAccesstoken, sharedByDisp, appId, apple_id, email_address);
		}
		catch (Exception e)
		{
			MobileAppsUtil.out.log(Level.SEVERE, e.getMessage(), e);
			json.put("status", "FAILURE");
			json.put("MESSAGE", e.getMessage());
		}
		return json;
	}
    /**
     * Creates or refreshes an OAuth client for a client ZID through the IAM server. It returns
     * clientZid, clientSecret, clientId, redirectUrl and clientName, or an empty object when the
     * call fails. Only HttpClientException is caught here; other exceptions reach the caller.
     */
    public static JSONObject generateClient(String clientZid,String sharedByDisp, String applinkName,String appDisplayName,Integer csAppType,Long appId) throws Exception{
    	JSONObject clientDetails = new JSONObject();
    	HttpClientResponse httpResp = null;
    	try
    	{
	    	// Endpoint is <IAM server>/oauth/v2/updateAndGetOAuthClient, the same one
	    	// getClientDetails(String) calls without a redirect or name.
	    	String accountsApi = CreatorIAMUtil.getIAMServerURL()+"/oauth/v2/updateAndGetOAuthClient";
			Map clientGenerationParams = new HashMap();
			clientGenerationParams.put("client_zid", clientZid);
			sharedByDisp = sharedByDisp.replace("_", "");
			applinkName = applinkName.replace("-", "");
			String redirectUrl = sharedByDisp+"."+applinkName+"://";
			clientGenerationParams.put("redirect_uri",redirectUrl);
			clientGenerationParams.put("client_name",appDisplayName);
			// The current ticket and a fresh signature authenticate the server-to-server call.
			clientGenerationParams.put("ticket",IAMUtil.getCurrentTicket());
			clientGenerationParams.put("iscsignature",SecurityUtil.sign());
			HttpClientFactory requestObj = HttpClientFactory.getInstance(accountsApi, HttpClientFactory.HttpMethod.POST, clientGenerationParams);
			out.log(Level.SEVERE, "trying to generate client URL:::: {0}", requestObj.getUrl());
			// The call goes out directly, without the HTTP proxy.
			requestObj.setProxy(false);
			httpResp = requestObj.execute();
			if (httpResp == null) {
				return clientDetails;
			}
			String clientResponse =	httpResp.getResponse();
			// A status of 300 or above is logged with the response body and returns the empty
			// object.
			if (httpResp.getStatusCode() >= 300) {
				out.log(Level.SEVERE, "Error while trying to generate client Error: {0}", clientResponse);
				return clientDetails;
			}
			out.log(Level.SEVERE, "trying to generate Client ZId and Client secret Id from Client Zid ::: {0}", clientZid);
			JSONObject clientApiResponse = new JSONObject(clientResponse);
			// Both client_id and client_secret must be present, or nothing is stored.
			if(!(clientApiResponse.has("client_secret") && clientApiResponse.has("client_id"))) {
				return clientDetails;
			}
			
			// Each successful call inserts another Signed_App_Clients row; existing rows are not
			// checked.
			storeClientDetails(clientZid,csAppType,appId);
			
			clientDetails.put("clientZid", clientZid);
			clientDetails.put("clientSecret",clientApiResponse.get("client_secret"));
			clientDetails.put("clientId",clientApiResponse.get("client_id"));
			clientDetails.put("redirectUrl",redirectUrl);
			clientDetails.put("clientName",appDisplayName);			
    	}
    	catch(HttpClientException hce)
		{
			MobileAppsUtil.out.log(Level.SEVERE, hce.getMessage(), hce);
		}
    	finally {
    		HttpClientFactory.closeResource(httpResp);
		}
    	return clientDetails;
    }
    /**
     * Inserts a Signed_App_Clients row linking a client ZID to an app and app type. Failures
     * propagate to the caller.
     */
    public static void storeClientDetails(String clientZid,Integer csAppType,Long appId) throws Exception{
    	Persistence pers = AppCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("Signed_App_Clients");
    	row.set("APPLICATION_ID",appId);
    	row.set("SIGNEDAPP_TYPE",csAppType);
    	row.set("CLIENT_ZID",clientZid);
    	dobj.addRow(row);
    	pers.update(dobj);
    	
    }
    /**
     * Returns the client ZID stored for an app and app type, or an empty string when none is
     * stored. getClientDetails tests for that empty string.
     */
    public static String getClientZid(Long appId,int csAppType) throws Exception{
    	String clientZid = "";
    	SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_App_Clients"));
		selectQuery.addSelectColumn(new Column("Signed_App_Clients", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"), csAppType, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Signed_App_Clients", "APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(criteria);
		DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		if (result.containsTable("Signed_App_Clients"))
		{
			Row row = result.getFirstRow("Signed_App_Clients");
			if (row != null)
			{
				clientZid = (String) row.get("CLIENT_ZID"); 
			}
		}
		out.log(Level.SEVERE,"ZohoCreatorUtil clientZid:::: {0}",clientZid);
		return clientZid;
    }
    
    /**
     * Generates a portal client on every call. It stores the returned client_zid only when no ZID
     * is stored yet for this app and type, so the first stored ZID is kept.
     */
    public static JSONObject getClientDetails(Long appId, int csAppType, String appName, String zaid, String domain, String redirectUrl) throws Exception
    {
    	JSONObject clientDetails = ClientPortalUtil.generatePortalClient(csAppType, appName, zaid, domain, redirectUrl);
    	String clientZid = getClientZid(appId,csAppType);
		if(clientZid.equals("") && clientDetails.has("client_zid")){
    		storeClientDetails(clientDetails.getString("client_zid"),csAppType,appId);
		}
    	return clientDetails;
    }
    /**
     * Fetches the stored client for an app and type from the IAM server. With no stored ZID the
     * empty string is still sent.
     */
    public static JSONObject getClientDetails(Long appId,int csType) throws Exception {
        String clientZid = getClientZid(appId,csType);
        JSONObject clientDetails = new JSONObject();
        clientDetails = getClientDetails(clientZid);
        return clientDetails;
    }
    
    /**
     * Fetches an OAuth client from the IAM server by its ZID. The reply JSON, for example with
     * client_id, client_secret and redirect_url, replaces the result when the status is below 300.
     * client_zid is added whenever no exception occurred, so a failed call returns just that key.
     * Callers that then call getString("client_id") throw.
     */
    public static JSONObject getClientDetails(String clientZid) {
        JSONObject clientDetails = new JSONObject();
        HttpClientResponse httpResp = null;
        try {
            String accountsApi = CreatorIAMUtil.getIAMServerURL() + "/oauth/v2/updateAndGetOAuthClient";
            Map clientGenerationParams = new HashMap();
            clientGenerationParams.put("client_zid", clientZid);
            clientGenerationParams.put("ticket", IAMUtil.getCurrentTicket());
            clientGenerationParams.put("iscsignature", SecurityUtil.sign());
            HttpClientFactory requestObj = HttpClientFactory.getInstance(accountsApi, HttpClientFactory.HttpMethod.POST, clientGenerationParams);
            out.log(Level.SEVERE, "trying to get Client Details:::: {0} for Client ZID :::: {1}", new Object[]{requestObj.getUrl(), clientZid});
            requestObj.setProxy(false);
            httpResp = requestObj.execute();
            if (httpResp != null) {
                String clientResponse = httpResp.getResponse();
                if (httpResp.getStatusCode() >= 300) {
                    out.log(Level.SEVERE, "Error while trying to get Client Details Error: {0}", clientResponse);
                } else {
                    out.log(Level.SEVERE, "Get Client Id and Client secret Id from Client Zid ::: {0}", clientZid);
                    clientDetails = new JSONObject(clientResponse);
                }
            }
            clientDetails.put("client_zid", clientZid);
        } catch (HttpClientException hce) {
            MobileAppsUtil.out.log(Level.SEVERE, hce.getMessage(), hce);
        } catch (Exception e) {
            out.log(Level.SEVERE, "EXCEPTION while getting the client details", e);
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
        return clientDetails;
    }
    
    /**
     * Returns icon type, name and theme of the app's active signed build as three strings. The
     * values are empty when nothing is found, or a generated letter icon when the row is missing
     * from a returned table. getAppIconFilePart reads a fourth entry, so this list can't be passed
     * to it as is.
     */
    public static List<String> getCodeSignAppIconDetails(ZCApplication app,int platform,int cSappType) throws Exception
    {
    	List<String> iconDetails = new ArrayList<>();
    	Long appId = app.getApplicationId();
    	// A null id from an app without an active build goes into the criteria below as it is.
    	Long signedAppId = getActiveSignedAppId(appId,cSappType,platform);
    	
    	String iconName = "";
		String iconTheme = "";
		String iconType = "";
		try
		{		
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			
	        Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId ,0);
	        selectQuery.setCriteria(criteria);
	        DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
	        if(resultDDobj.containsTable("Signed_Apps"))
	        {
	        	Row row = resultDDobj.getFirstRow("Signed_Apps");
	        	if (row != null)
				{
	        		// ICON_TYPE must be non-null; toString throws otherwise and the empty values
	        		// are returned.
	        		iconType = row.get("ICON_TYPE").toString();
	        		iconName = (String) row.get("ICON_NAME");
	        		iconTheme = (String) row.get("ICON_THEME");				
				}
	        	else
	        	{
	        		// Letter icon: type 3, name from the app name's letter, theme from the default
	        		// colour for that name.
	        		iconType = "3";
					iconName = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
					iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconName);
	        	}
	        	
	        }
		}
		catch (Exception e) 
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		iconDetails.add(iconType);
		iconDetails.add(iconName);
		iconDetails.add(iconTheme);
    	return iconDetails;
    }
    
    /**
     * Builds the HTML body of the "app ready" mail. One layout is used for accounts SpaceUtil
     * marks as C6 and another for the rest. The platform picks iOS or Android wording, and appType
     * picks the employee or portal-user wording.
     */
    public static String getNotificationEmail(Locale locale, String appDispName, String downloadPageUrl, int platform, int appType)
    {
    	StringBuilder templateBuilder = new StringBuilder();
		
    	if(SpaceUtil.isC6Account())
    	{
    		String platformString = "";
        	String extension = "";
        	String appTypeString = "";
        	
        	// Any appType other than 1 gets the portal-user wording in this layout, while the
        	// other layout adds no distribution text for types other than 1 and 2.
        	appTypeString = (appType == 1) ? AppCreatorUtil.getMessage(locale, "zc.c6.mobile.mail.appready.users") : AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.portalusers");

        	// A platform other than 1 or 2 leaves the platform and extension texts empty.
        	if(platform == 1)
    		{
    			platformString = AppCreatorUtil.getMessage(locale, "zc.setup.referralpane.ios");
        		extension = AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.ipa");
    		}
    		else if(platform == 2)
    		{
        		platformString = AppCreatorUtil.getMessage(locale, "zc.setup.referralpane.android");
        		extension = AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.apk");
        	}
    		
    		// The greeting uses the app owner's display name, looked up by the owner's zuid.
    		CreatorUser user = CreatorUser.getUserByZuid(AppCreatorUtil.getOwnerZuid());
    		templateBuilder.append("<body style='margin: 0; padding: 0; box-sizing: border-box; background-color: #ffffff; font-family: Lato'>");
    		templateBuilder.append("<div>");
    		
    		templateBuilder.append("<div style='padding-top: 27px; padding-bottom: 27px; padding-left: 30px; padding-right: 30px; box-sizing: border-box; border-bottom-width: 1px; border-bottom-color: #E9EAED; border-bottom-style: solid;'>");
    		templateBuilder.append("<img src='https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/zohocreator/admindashboard/zcreator/images/zc-creator-logo-dark.png' alt='zc-logo' style='width: 102px; height: 24px; display: block; margin-bottom: 35px;'>");
    		templateBuilder.append("<span style='display: block; font-size: 14px; color: #222326; margin-bottom: 0; margin-top: 0; line-height: 17px; font-weight: 400;'>");
    		templateBuilder.append(AppCreatorUtil.getMessage(locale,"zc.c6.portal.mail.portalinvite.hi",new String[] {escapeHtml(user.getDisplayName())}) + "</span>");
    		templateBuilder.append("<h3 style='color: #222326; font-size: 18px; margin-bottom: 22px; margin-top: 15px; line-height: 17px; font-weight: 600;'>");
    		templateBuilder.append(AppCreatorUtil.getMessage(locale, "zc.c6.mobile.mail.appready.ready", new String[] {escapeHtml(appDispName)}) + "</h3>");
    		templateBuilder.append("<p style='font-size: 14px; color: #000000; margin-bottom: 17px; margin-top: 0; line-height: 17px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.click", new String[] {platformString})+"</p>");
    		// Only the owner name, app name and download URL are escaped. Localised texts are
    		// inserted as they are.
    		templateBuilder.append("<a href='" + escapeHtml(downloadPageUrl) + "' target='_parent' style='padding-left: 21px; padding-right: 21px; padding-top: 8px; padding-bottom: 8px; box-sizing: border-box; background-color: #295bf9; border-radius: 7px; display: inline-block; text-decoration: none; margin-bottom: 46px; font-size: 14px;'><span style='color: #ffffff;'>Get the App</span> </a>");
    		templateBuilder.append("<p style='font-size: 14px; color: #000000; margin-bottom: 17px; margin-top: 0; line-height: 17px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.c6.mobile.mail.appready.download", new String[] {extension, appTypeString})+"</p>");
    		templateBuilder.append("<span style='display: block; font-size: 14px; color: #222326; margin-top: 0; line-height: 21px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.users.changeemail.invite.regards")+"</span><span style='display: block; font-size: 14px; color: #222326; margin-top: 0; line-height: 21px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.c6.portal.mail.addsender.creatorteam")+"</span>");
    		templateBuilder.append("</div>");

    		templateBuilder.append("<div style='padding-top: 16px; padding-bottom: 22px; padding-left: 29px; padding-right: 29px; box-sizing: border-box;'><p style='font-size: 12px; line-height: 21px; color: #222326; margin-bottom: 0px; margin-top: 0; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.c6.accountsetup.mail.abusemail")+"</a></p><p style='font-size: 12px; line-height: 21px; color: #222326; margin-bottom: 0px; margin-top: 0; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale, "zc.c6.accountsetup.zohoaddress")+"</p></div>");
    		templateBuilder.append("</div>");
    		templateBuilder.append("</body>");
    	}
    	else
    	{
    		String launchMsg = "";
            String installInstruction = "";
        	if(platform == 1)
            {
        		launchMsg = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.ios.launch");
        		installInstruction = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.download.ios");
            }
        	else if(platform == 2)
        	{
        		launchMsg = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.android.launch");
        		installInstruction = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.download.android");
        	}
        	if(appType == 1) // Employees App
        	{
        		installInstruction = installInstruction +" "+ AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.distribute.emp");
        	}
        	else if(appType == 2) // Customer app
        	{
        		installInstruction = installInstruction +" "+ AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.distribute.cust");
        	}
    		// The legacy layout is a centred card with the logo, launch message, app name, a
    		// get-app button, install instructions and footer links.
    		templateBuilder.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
    		templateBuilder.append("<a><img src='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+"' alt='"+AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+"' style='height: 32px;width: 200px;margin-top: 10px;' /></a><div style='margin-top:30px;'><p>");
            templateBuilder.append("<div style='margin:30px 0 40px;'>");
    		templateBuilder.append("<p style='font-size: 15px;line-height: 26px;'>"+launchMsg+"!</p>");
			// The app name is escaped here as in the other layout.
			templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+escapeHtml(appDispName)+"</h2>");
			templateBuilder.append("<div style='margin:25px 0 15px'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+escapeHtml(downloadPageUrl)+"' target='_blank'>"+AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.get")+"</a></div>");
			templateBuilder.append("<p style='margin: 0;font-size: 14px;'>"+installInstruction+"</p>");
			templateBuilder.append("</div><p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div>");
			templateBuilder.append("<div style='font-size:11px; color:#8a8a8a;'>"+AppCreatorUtil.getMessage(locale,"zc.general.emailfooter",new String[] {"<br>"})+"</div>");
    	}
		
		return templateBuilder.toString();
    }
    
    /**
     * Null input gives null. Both quote characters are escaped because values are placed inside
     * single-quoted attributes such as href='...'. For example, "R&D <Q1>" becomes "R&amp;D
     * &lt;Q1&gt;".
     */
    private static String escapeHtml(String value)
    {
    	if(value == null)
    	{
    		return null;
    	}
    	// Starts at the input length and grows as escapes add characters.
    	StringBuilder sb = new StringBuilder(value.length());
    	for(char c : value.toCharArray())
    	{
    		switch(c)
    		{
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }

	//Formation Android and iOS Distribution Mail Content
	public static String getiOSDistributionEmail(Locale locale, String superAdminEmail, String appDispName, String distUrl) 
	{
		// Builds the legacy centred iOS distribution mail. The main sentence names the super
		// admin, and the install button points at distUrl, the plist install URL built in
		// distributeToUsers.
		StringBuilder templateBuilder = new StringBuilder();
		// Install instructions come from the localised iOS text, not from any app data.
		String installInstruction = AppCreatorUtil.getMessage(locale, "zc.settings.distribute.ios.install");
		//Note: Dont edit the mail content
		templateBuilder.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
		templateBuilder.append("<a><img src='" +AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+ "' alt='" +AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+ "' style='height: 32px;width: 200px;margin-top: 10px;' /></a><div style='margin-top:30px;'><p>");
		templateBuilder.append("<div style='margin:30px 0 40px;'>");
		templateBuilder.append("<p style='font-size: 15px;line-height: 26px;'>" +AppCreatorUtil.getMessage(locale, "zc.settings.distribute.emailcontentmain", new String[]{ superAdminEmail })+ ".</p>");
		// The app name and install URL are placed into the markup as given.
		templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>" +appDispName+ "</h2>");
		templateBuilder.append("<div style='margin:25px 0 15px'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='" +distUrl+ "' target='_blank'>" +AppCreatorUtil.getMessage(locale, "zc.settings.distribute.install")+ "</a></div>");
		templateBuilder.append("<p style='margin: 0;font-size: 14px;'>" + installInstruction + "</p>");
		templateBuilder.append("</div><p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div>");
		return templateBuilder.toString();
	}

	public static String getAndroidDistributionEmail(Locale locale, String superAdminEmail, String appDispName, String distUrl, String filePath, int exportType) 
	{
		// Builds the Android distribution mail as nested tables. exportType 1 shows the APK
		// button, 2 the AAB button, and 3 both with a divider.
		StringBuilder templateBuilder = new StringBuilder();
		String installInstruction = AppCreatorUtil.getMessage(locale, "zc.settings.distribute.android.install");
		//Note: Dont edit the mail content
		templateBuilder.append("<html>");
		templateBuilder.append("<body style='margin: 0;padding: 0;'>");
		templateBuilder.append("<table style='margin:0;background-color: #F2F2F2;' width='100%' cellspacing='0' cellpadding='0' border='0'>");
		templateBuilder.append("<tr><td>");
		templateBuilder.append("<table width='760px' cellspacing='0' cellpadding='0' border='0' style='background-color: #fff;margin: 5% auto; padding-bottom:30px;'>");
		templateBuilder.append("<tr style='margin:0;padding:0;'>");
		templateBuilder.append("<td style='background-color: #C72B39;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		templateBuilder.append("<td style='background-color: #12974E;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		templateBuilder.append("<td style='background-color: #0D81C0;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		templateBuilder.append("<td style='background-color: #FBCE48;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		templateBuilder.append("</tr><tr><td colspan='4'><div style='text-align: center;'>");
		templateBuilder.append("<img alt='"+AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+"' style='height :  32px; width :  200px; margin-top :  30px; ' src='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+"'>");
		templateBuilder.append("</div></td></tr><tr><td colspan='4'>");
		templateBuilder.append("<div style='text-align: center;padding-top: 30px;color: #000000;font-size: 15px;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.distribute.emailcontentmain",new String[]{ superAdminEmail })+".</div>");
		templateBuilder.append("</td></tr><tr><td colspan='4'>");
		templateBuilder.append("<div style='padding-top: 15px;padding-left: 60px;padding-right: 60px;'>");
		templateBuilder.append("<div style='background-color: #F6F6F6;padding-top: 20px; padding-bottom: 20px;text-align: center;'>");
		templateBuilder.append("<h1 style='font-size: 21px;margin: 0;'>" +appDispName+ "</h1>\t");
		if(exportType == 3 || exportType == 1) {
			// When the path has no '.', the APK name is the text after the first '_' plus .apk;
			// for example 4567_myapp gives distUrl/myapp.apk. A path with a '.' uses distUrl
			// alone.
			String apkDistUrl = !filePath.contains(".")?distUrl+"/"+filePath.substring(filePath.indexOf("_")+1)+".apk":distUrl;
			templateBuilder.append("<div style='padding-top: 20px;'><a href='" +apkDistUrl+ "' style='font-size: 14px;background: #3987D9;padding: 10px;color: #ffffff;display: inline-block;text-decoration: none;' target='_blank'>"+AppCreatorUtil.getMessage(locale, "zc.settings.distribute.install")+ "</a></div>");
			templateBuilder.append("<div style='font-size: 14px; color: #000000;padding-top: 15px;'>"+installInstruction+"</div>");
		}
		if(exportType == 3)
			templateBuilder.append("<div style='padding-top: 20px;'><div style='background: #FFFFFF; height: 2px; width: 50%;margin: 0 auto;'></div></div> ");
		if(exportType == 3 || exportType == 2) {
			// For example path 4567_myapp gives distUrl/myapp.aab. Without '_' the whole path is
			// used, because indexOf returns -1 and the start becomes 0.
			String aabDistUrl = distUrl + "/" +  filePath.substring(filePath.indexOf("_")+1)+".aab";
			templateBuilder.append("<div style='padding-top: 20px;'><a href='" +aabDistUrl+ "' target='_blank' style='font-size: 14px;background: #3987D9;padding: 10px;color: #ffffff;display: inline-block;text-decoration: none;'>"+AppCreatorUtil.getMessage(locale, "zc.mobile.apk.downloadaab")+"</a></div>");
			templateBuilder.append("<div style='font-size: 14px; color: #000000;padding-top: 15px;'>"+AppCreatorUtil.getMessage(locale, "zc.builder.mobile.apk.downloadaab")+"</div>");
		}
		templateBuilder.append("</div></div></td></tr><tr><td colspan='4'>");
		templateBuilder.append("<div style='font-size: 14px;padding-top: 20px;padding-left: 80px;padding-right: 80px;text-align: center;line-height: 26px;'>");
		templateBuilder.append(AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter"));
		templateBuilder.append("</div></td></tr><tr><td colspan='4'>");
		templateBuilder.append("<div style='font-size: 14px;text-align: center;line-height: 26px;'>");
		templateBuilder.append("<a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"' target='_blank' style='color: #3987D9;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+"</a>");
		templateBuilder.append("</div></td></tr>");
		templateBuilder.append("<tr>");
		templateBuilder.append("<td colspan='4'>");
		templateBuilder.append("<div style='font-size: 12px;color: #8A8A8A;text-align: center;padding-top: 40px;line-height: 15px;'>");
		templateBuilder.append(AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[]{ "<br>" }));
		templateBuilder.append("</div></td></tr></table></td></tr></table></body></html>");
		return templateBuilder.toString();
	}

    
	/**
	 * Encrypts text with RSA and PKCS#1 v1.5 padding under the configured code-sign public key,
	 * and returns Base64. Plaintext is UTF-8 and must fit one RSA block; with a 2048-bit key that
	 * is at most 245 bytes, and longer input throws IllegalBlockSizeException.
	 */
	public static String getEncryptedValue( String data) throws NoSuchAlgorithmException,NoSuchPaddingException, InvalidKeyException,InvalidKeySpecException,IllegalBlockSizeException,BadPaddingException {
    	String pubKey = BusinessUtil.getRebrandValForKey("codesignPublicKey");
    	// ECB mode with RSA means one block; nothing is chained.
    	Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); 
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// The configured key must be Base64 of an X.509 SubjectPublicKeyInfo; malformed text
		// throws InvalidKeySpecException.
		PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pubKey.getBytes())));
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encryptedbytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		// PKCS#1 v1.5 padding is random, so the same input gives a different ciphertext each call.
		return new String(Base64.getEncoder().encode(encryptedbytes));
    }
    
    /*
     * Method to decrypt the data based on private key.
     */
    
    public static String getDecryptedValue( String data) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    	// Decrypts Base64 RSA text with the configured private key, which must be Base64 of a
    	// PKCS#8 key.
    	String privateKey = BusinessUtil.getRebrandValForKey("creatorPrivateKey");
    	Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); 
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey pk = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey.getBytes())));
		cipher.init(Cipher.DECRYPT_MODE, pk);
		byte[] encryptedbytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
		// The decrypted bytes are turned into text with the platform default charset, while
		// getEncryptedValue encodes with UTF-8.
		return new String(encryptedbytes);
    }
    
    /**
     * iOS status update used by the signing callback. Status 2 stores the app file path and
     * records the certificate, profile and, when uploaded, the APN certificate, registering the
     * latter for push. Any other status records only errorMsg. The new status is written in every
     * case.
     */
    public static void updateiOSSignedAppDetails(HashMap dbValues) 
    {		
    	try {
    		HashMap fileMap = (HashMap) dbValues.get("fileMap");
			Persistence pers = AppCreatorUtil.getPersistence();
			Long signedAppId = (Long) dbValues.get("signedAppId");
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),(signedAppId), 0);
			DataObject dobj = pers.get("Signed_Apps", criteria);
			Row signedAppRow = dobj.getRow("Signed_Apps");
			if(signedAppRow != null)
			{
				signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
				// Here status 2 stores the files and path, whereas updateSignedAppDetails stores
				// files on status 1.
				if( (Integer) dbValues.get("status") == 2) {
					signedAppRow.set("SIGNEDAPP_FILEPATH", (String) dbValues.get("appFilePath"));
					String sharedByDisp = (String) dbValues.get("sharedByDisp");
					Integer platform = (Integer) dbValues.get("signedAppPlatform");
					if(platform == 1) {
						String certName = (String) dbValues.get("certName");
						String certExpiry = (String) dbValues.get("certExpiry");
						// The certificate and profile are stored only for platform 1; other
						// platforms get just the path and status.
						Long certId = storeCodeSignFiles(sharedByDisp, (InputStream)fileMap.get("certFile"), certName, certExpiry, 1);
						if(certId != null) {
							mapSignedAppTofile(signedAppId,certId);
						}
						String profileName = (String) dbValues.get("profileName");
						String bundleID = (String) dbValues.get("bundleID");
						String profileExpiry = (String) dbValues.get("profileExpiry");
						Long provisionId = storeCodeSignFiles(sharedByDisp, (InputStream)fileMap.get("mobileprovisionFile"), profileName, profileExpiry, 2);
						if(provisionId != null) {
							storeProvisioningProfile(provisionId,bundleID);
							mapSignedAppTofile(signedAppId,provisionId);
						}
						// APN failures are logged and don't stop the certificate and profile
						// records from being saved.
						if(fileMap.containsKey("apnFile"))
						{
							try {
								String apnPwd = (String) dbValues.get("apnPwd");
								String apnName = (String) dbValues.get("apnName");
								String apnExpiry = (String) dbValues.get("apnExpiry");
								java.util.logging.Logger.getLogger(MobileAppsUtil.class.getName()).log(java.util.logging.Level.SEVERE, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream)fileMap.get("apnFile");
								byte [] apnByteArray = IOUtils.toByteArray(apnStream);
								PushNotificationUtil.updateAPNCertificate(bundleID,ByteBuffer.wrap(apnByteArray),apnPwd);
								// the original stream is consumed above, so store from the buffered bytes
								Long apnsId = storeCodeSignFiles(sharedByDisp, new ByteArrayInputStream(apnByteArray), apnName, apnExpiry, 3);
								if(apnsId != null) {
									mapSignedAppTofile(signedAppId,apnsId);
								}
							}
							catch(Exception pushExec) {
								out.log(java.util.logging.Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", bundleID);
							}
						}						
					}
				}
				else {
					// Every other status, 1 included, records errorMsg; a missing key stores null.
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
				}
				dobj.updateRow(signedAppRow);
			}
			// The row change is saved once here; file records were saved as they were created.
			pers.update(dobj);
		} catch(Exception e) {
			out.log(java.util.logging.Level.SEVERE, e.getMessage(),e);
		}
	}
    

	/**
	 * Lists the push app ids configured for an application as <bundle or package>_<platform>, for
	 * example com.sample.app_1. Active employee and customer builds are checked first, then
	 * push-enabled SDK apps. Type-11 builds are not included. An exception stops the scan and
	 * returns what was collected so far.
	 */
	public static List<String> getUniqueAppIdsList(Long applicationId)
	{
		List<String> uniqueAppIds = new ArrayList<>();
        try
		{
			//Employee iOS App
			Long empIos = getActiveSignedAppId(applicationId, 1, 1);
			if(empIos != null)
			{
				JSONObject apnObject = getP12ApnsJson(empIos);
				if(apnObject.has("certName"))
				{
					JSONObject profileObj = getProvisioningProfileJson(empIos);
					if(profileObj.has("bundleId"))
					{
						Object bundleIdObj = profileObj.get("bundleId");
						if(bundleIdObj!=null)
						{
							String bundleId = bundleIdObj.toString();
							uniqueAppIds.add(bundleId+"_"+1);
						}
					}
				}
			}
			//Employee Android App
			Long empAnd = getActiveSignedAppId(applicationId, 1, 2);
			if(empAnd != null) {
				// Android builds count whenever active, without checking for a stored config file.
				// A missing package yields "null_2".
				String packageName = getSignedAppPropValue(empAnd,"PACKAGE_NAME");
				uniqueAppIds.add(packageName+"_"+2);
			}
			//Customer iOS App
			Long custIos = getActiveSignedAppId(applicationId, 2, 1);
			if(custIos != null)
			{
				JSONObject apnObject = getP12ApnsJson(custIos);
				if(apnObject.has("certName"))
				{
					JSONObject profileObj = getProvisioningProfileJson(custIos);
					if(profileObj.has("bundleId"))
					{
						Object bundleIdObj = profileObj.get("bundleId");
						if(bundleIdObj!=null)
						{
							String bundleId = bundleIdObj.toString();
							uniqueAppIds.add(bundleId+"_"+1);
						}
					}
				}
			}
			//Customer Android App
			Long custAnd = getActiveSignedAppId(applicationId, 2, 2);
			if(custAnd != null) {
				String packageName = getSignedAppPropValue(custAnd,"PACKAGE_NAME");
				uniqueAppIds.add(packageName+"_"+2);
			}
			// SDK entries follow in database order and may repeat ids already listed.
			uniqueAppIds.addAll(getPNEnabledSDKPackage(applicationId));
        }
        catch (Exception e) {
			out.log(java.util.logging.Level.SEVERE, " Exception while getting bundleId and package of signed apps : {0}", e);
		}
		out.log(java.util.logging.Level.SEVERE, "ZohoCreatorUtil PushNotificationUtil uniqueAppIds size::: {0}", uniqueAppIds.size());
		return uniqueAppIds; 
	}
	
	/**
	 * Lists <package>_<platform> for every Sdk_App row of the application with push enabled.
	 * Returns an empty or partial list if the query fails.
	 */
	public static List<String> getPNEnabledSDKPackage(Long applicationId)
	{
		List<String> uniqueAppIds = new ArrayList<>();
        try
		{
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
            selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
            Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), (applicationId), 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App","PUSHNOTIFICATION_STATUS"), true, 0));
            selectQuery.setCriteria(criteria);
            DataObject sdkAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
			if(sdkAppDO.containsTable("Sdk_App"))
			{
				Iterator sdkApps = sdkAppDO.getRows("Sdk_App");
				while(sdkApps.hasNext())
				{
					Row sdkAppRow = (Row) sdkApps.next();
					int platform = (int)sdkAppRow.get("SDKAPP_PLATFORM");
					String packageName = (String) sdkAppRow.get("PACKAGE_NAME");
					uniqueAppIds.add(packageName+"_"+platform);
				}
			}
        }
        catch (Exception e) {
			out.log(java.util.logging.Level.SEVERE, " Exception while updating sdk APN status : {0}", e);
		}
		return uniqueAppIds;
	}

	/**
	 * Upserts the SDK app row for app, type and platform: the first matching row gets the package
	 * name and push enabled, otherwise a new row is inserted. Returns the row's SDKAPP_ID;
	 * failures propagate.
	 */
	public static Long updatePushNotificationStatusSdk(Long appId,int platform,int apptype,String packageName) throws Exception {
		Long sdkAppID =null;
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"),(apptype), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"),(appId), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"),(platform), 0));
        selectQuery.setCriteria(criteria);
        DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		// Only the first matching row is updated when several exist.
		if(result.containsTable("Sdk_App")) {
            Row row = result.getFirstRow("Sdk_App");
			row.set("PACKAGE_NAME", packageName);
            row.set("PUSHNOTIFICATION_STATUS", true);
            result.updateRow(row);
            pers.update(result);
		    return (Long) row.get("SDKAPP_ID");
        }
		// The new row's generated SDKAPP_ID is read back after the update call.
		Row row = new Row("Sdk_App");
		row.set("APPLICATION_ID",appId);
		row.set("SDKAPP_PLATFORM",platform);
		row.set("SDKAPP_TYPE",apptype);
		row.set("PUSHNOTIFICATION_STATUS",true);
		row.set("PACKAGE_NAME",packageName);
		result = DataAccess.constructDataObject();
		result.addRow(row);
        pers.update(result);
		sdkAppID = (Long) row.get("SDKAPP_ID");
		return sdkAppID;	

	}

	/**
	 * Returns pnStatus and packageName of the SDK app for app, type and platform, or an empty
	 * object when no row exists.
	 */
	public static JSONObject getSdkAppJson (Long appId, int apptype, int platform) throws Exception
	{
		JSONObject sdkAppJson = new JSONObject();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"),(apptype), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"),(appId), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"),(platform), 0));
        selectQuery.setCriteria(criteria);
        DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		if(result.containsTable("Sdk_App")) {
            Row row = result.getFirstRow("Sdk_App");
            sdkAppJson.put("pnStatus",row.get("PUSHNOTIFICATION_STATUS"));
            sdkAppJson.put("packageName",row.get("PACKAGE_NAME"));
		}
		return sdkAppJson;
	}

	/**
	 * Turns off SDK push for app, type and platform through removeSDKPN; nothing happens without a
	 * matching row.
	 */
	public static void removeSdkPushNotification(String scopeId,Long appId,int platform,int apptype) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"),(apptype), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"),(appId), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"),(platform), 0));
        selectQuery.setCriteria(criteria);
        DataObject result = pers.get(selectQuery);
		removeSDKPN(result, appId, platform, scopeId);

	}

	/**
	 * Turns off SDK push for one SDK app by id. Returns true when the row exists, false otherwise;
	 * failures propagate.
	 */
	public static boolean removeSdkPushNotification(String scopeId, Long sdkAppId) throws Exception
	{
		Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
		selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_ID"), sdkAppId, 0);
		selectQuery.setCriteria(criteria);
		DataObject result = (DataObject)pers.get(selectQuery);
		if(result.containsTable("Sdk_App"))
		{
			Row row = result.getFirstRow("Sdk_App");
			Long appId = (Long)row.get("APPLICATION_ID");
			int platform = ((Integer)row.get("SDKAPP_PLATFORM")).intValue();
			removeSDKPN(result, appId, platform, scopeId);
			return true;
		}
		return false;
	}
	
	/**
	 * Turns off push for the first Sdk_App row in result. The push credentials are removed unless
	 * pnConfigurationAlreadyPresent reports the package as still configured, and the row's package
	 * is cleared with push disabled.
	 */
	public static void removeSDKPN(DataObject result,Long appId, int platform, String scopeId) throws Exception
	{
		Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
		if(result.containsTable("Sdk_App")) {
			Row row = result.getFirstRow("Sdk_App");
			String packageName = (String)row.get("PACKAGE_NAME");
			// Credentials are kept when the package is still configured elsewhere, so clearing one
			// row does not cut off others using the same package.
			if(!pnConfigurationAlreadyPresent(packageName, appId))
			{
				String uniqueAppId = PushNotificationUtil.getAppUniqueID(packageName, platform);  
				PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, "PRD");
			}
			// The row keeps existing with an empty package and push off, so getSdkAppJson still
			// finds it.
			row.set("PACKAGE_NAME", "");
			row.set("PUSHNOTIFICATION_STATUS", false);
			result.updateRow(row);
			pers.update(result);
		}
	}
	
	/**
	 * Returns true when any Sdk_App row matches the package name under the application-id
	 * condition below; a failed query is logged and gives false.
	 */
	public static boolean pnConfigurationAlreadyPresent(String packageName, Long appId)
	{
		boolean isPresent = false;
		try {
			Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
			selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "PACKAGE_NAME"), packageName, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId,1));
			selectQuery.setCriteria(criteria);
			DataObject result = (DataObject)pers.get(selectQuery);
			Iterator rows = result.getRows("Sdk_App");
			if(rows.hasNext())
			{
				isPresent = true;
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE, " Exception while removing checking push notification configuration : {0}", e);
		}
		return isPresent;
	}
	
	/**
	 * Stores a client ZID for the app under SIGNEDAPP_TYPE 4 in Signed_App_Clients, the same table
	 * the signed-app clients use. Failures propagate.
	 */
	public static void addPortalClientConfigToDB(ZCApplication app, String clientZID) throws Exception{
		Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("Signed_App_Clients");
		row.set("APPLICATION_ID",app.getApplicationId());
		row.set("SIGNEDAPP_TYPE",4);
		row.set("CLIENT_ZID",clientZID);
		dobj.addRow(row);
		pers.update(dobj);
	} 
	
	/**
	 * Reads the portal's SDK client configuration and returns it with clientID, clientSecretID and
	 * redirectUri keys. It does so only when checkAndAddPortalAdmin adds the login user as admin
	 * during this call; otherwise it returns null, so an existing admin also gets null.
	 */
	@Deprecated
	public static JSONObject getPortalClientDetails(Long loginZUID, String portalZAID) throws Exception{
		JSONObject clientDetails = null;
		ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
		String clients = clientPortal.getClientPortalConfiguration(portalZAID, "ZOHOCREATOR_SDK_CLIENTID");
		// The configuration is fetched before the admin check, whatever that check decides.
		if(checkAndAddPortalAdmin(loginZUID.toString(), portalZAID)){
			clientDetails = new JSONObject(clients);
			clientDetails.put("clientID", clientDetails.getString("client_id"));
			clientDetails.put("clientSecretID", clientDetails.getString("client_secret"));
			clientDetails.put("redirectUri", clientDetails.getString("redirect_uri"));
			clientDetails.remove("client_id");
			clientDetails.remove("client_secret");
			clientDetails.remove("redirect_uri");
		}
		return clientDetails;
	}

	/**
	 * Makes a space admin, and the login user when a developer, administrators of a portal. The
	 * scope id comes from the portal subdomain's user details or, failing that, from the
	 * custom-domain details.
	 */
	@Deprecated
	public static void addPortalClientAdminDetails(Long appID,String loginZUID,String domain,String portalZAID) throws Exception{
		List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(domain);
		Long scopeid = 0l;
		// An empty or unparsable lookup leaves the scope id at 0.
		if(userDetails.size()>0){
			scopeid = userDetails.get(0)!=null?Long.parseLong(userDetails.get(0)):0l;
		}
		else{
			HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
			scopeid = domainMap.size()>0 && domainMap.get("SHAREDBY")!=null?Long.parseLong(domainMap.get("SHAREDBY")):0l;
		}
		String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid)!=null?SpaceUtil.getAdminZuidForSpaceId(scopeid).longValue()+"":"";
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = (ZCAppResource)mmbi.getResource(appID);
		mmbi.getAccount();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		// Without an admin for the space, the app owner's zuid is used.
		if(adminZuid.isEmpty()){
			adminZuid = zcAccountUsers.getMyUserEntity(zcAppResource.getApplicationOwner().getUserId()).getZuid().toString();
		}
		ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
		clientPortal.addPortalAdminUser(portalZAID,adminZuid,1);
		// The login user is added only when different from that admin and a developer of the app.
		if(!loginZUID.equals(adminZuid) && zcAppResource.isDeveloper(zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginZUID)))){
			clientPortal.addPortalAdminUser(portalZAID,loginZUID,1);
		}
		out.severe("LIST OF ALL PORTAL CLIENT ADMINS :: "+clientPortal.getAllPortalAdminUsers(portalZAID).toString());
	}
	
	/**
	 * Removes a user, given by numeric user id, from the admins of the app's portal. The owner
	 * name and portal come from that user's own account entry.
	 */
	@Deprecated
	public static void removePortalClientAdminDetails(String userID,Long appID) throws Exception{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appID);
		ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
		mmbi.getAccount();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		String zuid = zcAccountUsers.getMyUserEntity(Long.parseLong(userID)).getZuid().toString();
		String sharedBy = zcAccountUsers.getUserName(Long.parseLong(userID));
		JSONObject clientPortalDetails = ClientPortalUtil.getPortalInfo(sharedBy,app.getApplicationLinkName());
		out.log(Level.SEVERE, "REMOVE USERS FROM CLIENT PORTAL :: APP :: {0} ; zuid :: {1} ; sharedBy :: {2} ; IAMPortalId :: {3}", new Object[]{app.getApplicationDisplayName(),zuid,sharedBy,clientPortalDetails.getString("IAMPortalId")});
		clientPortal.deletePortalAdminUser(clientPortalDetails.getString("IAMPortalId"),zuid+"");
		out.severe("LIST OF ALL PORTAL CLIENT ADMINS :: "+clientPortal.getAllPortalAdminUsers(clientPortalDetails.getString("IAMPortalId")).toString());
	}
	
	/**
	 * Adds the login user as portal admin when not already one and an administrator or developer
	 * of the portal's app. Returns true only when added during this call.
	 */
	@Deprecated
	public static boolean checkAndAddPortalAdmin(String loginZUID, String portalZAID) throws Exception{
		boolean isAdded = false;
		Long appID = ClientPortalUtil.getApplicationFromPortalZAID(portalZAID).getApplicationId();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = (ZCAppResource)mmbi.getResource(appID);
		mmbi.getAccount();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
		if(!isPortalAdmin(loginZUID,portalZAID) && zcAppResource.isAdministratorOrDeveloper(zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginZUID)))){
			clientPortal.addPortalAdminUser(portalZAID,loginZUID,1);
			isAdded = true;
		}
		return isAdded;
	}
	
	/**
	 * Resolves the user's zuid and the portal of the app in the current space, then checks portal
	 * admin membership.
	 */
	@Deprecated
	public static boolean isPortalAdmin(Long userId, Long appID) throws Exception{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appID);
		mmbi.getAccount();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		String loginZUID = zcAccountUsers.getMyUserEntity(userId).getZuid().toString();
		String portalZAID = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()),app.getApplicationLinkName()).getString("IAMPortalId");
		return isPortalAdmin(loginZUID,portalZAID);
	}
	
	/**
	 * Same check by zuid; the portal id is read as a number and turned back into text.
	 */
	@Deprecated
	public static boolean isPortalAdmin(String loginZUID, Long appID) throws Exception{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appID);
		Long portalZAID = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()),app.getApplicationLinkName()).getLong("IAMPortalId");
		return isPortalAdmin(loginZUID,portalZAID+"");
	}
	
	/**
	 * Returns true when the zuid text equals any portal admin's zuid. A lookup failure is logged
	 * and gives false.
	 */
	@Deprecated
	public static boolean isPortalAdmin(String loginZUID, String portalZAID) {
		boolean isAdmin = false;
		try{
			ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
			List<User> adminUsers = clientPortal.getAllPortalAdminUsers(portalZAID);
			for (User user : adminUsers) {
				if(String.valueOf(user.getZuid()).equals(loginZUID)) {
					isAdmin = true;
				}
			}
			out.log(Level.SEVERE, "isPortalAdmin ZUID :: {0} :: {1} ", new Object[]{loginZUID,isAdmin});
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return isAdmin;
	}
	
	/**
	 * Enables iOS push for an SDK app from an uploaded APN certificate. The core check runs with
	 * no signed app, so nothing is stored in Code_Sign_Files. On success the Sdk_App row for
	 * platform 1 is upserted with the bundle id as package. Errors come back as status 1 with a
	 * localised message.
	 */
	public static JSONObject enableiOSPushNotificationSdk(HttpServletRequest request, ZCApplication app, String sharedByDisp, String bundleId, String apnPwd, int appType){
		JSONObject resultJSON = new JSONObject();
		// Messages come from the MessageResources bundle in the request's locale.
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", request.getLocale());
		try{
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			ContentPart fields = new ContentPart();
			fields.setStringPart("serviceName", "ZohoCreator");
			fields.setStringPart("certPwd", apnPwd);
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				List<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator fileListItr = filesList.iterator();
				while(fileListItr.hasNext()) {
					UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
		            File uploadedFile = fileItem.getUploadedFile();
		            // Field names are used as keys without bracket parsing or renaming, so the
		            // certificate must be uploaded under the exact name apnFile.
		            String labelName = fileItem.getFieldName();
		            String fileName = fileItem.getFileName();
		            fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+","_");
		            InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(uploadedFile));
		            fileMap.put(labelName, inputStream);
		        }
			}
			HttpClientResponse httpResp = null;
			// bundleId is passed in, so the core registers under it without reading any profile.
			int errorMsgType = MobileAppsUtil.enablePushNotification(fileMap, fields, httpResp, null, apnPwd, appType, sharedByDisp, bundleId);
			if(errorMsgType == 0)
			{
				MobileAppsUtil.updatePushNotificationStatusSdk(app.getApplicationId(), 1, appType, bundleId);
				resultJSON.put("status", 0);
				resultJSON.put("message", bundleId);
			}
			else
			{
				resultJSON.put("status", 1);
				// Code 4 gets the certificate message, 6 the invalid-password message, and any
				// other code the general error.
				if(errorMsgType==4){//certificate error
					resultJSON.put("message", rb.getString("zc.mobilesettings.error.certificate"));
				}
				else if(errorMsgType==6){
					resultJSON.put("message", rb.getString("zc.mobilesettings.error.invalidpass"));
				}
				else{
					resultJSON.put("message", rb.getString("zc.edit.generalerrmsg"));
				}
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE," exception while enabling PN for iOS : "+e.getMessage(),e);
		}
		return resultJSON;
	}

	/**
	 * Reads appType, bundleId and apnPwd from request parameters. appType must be numeric and
	 * bundleId present, or this throws; a missing password becomes empty.
	 */
	public static JSONObject enableiOSPushNotificationSdk(HttpServletRequest request, ZCApplication app, String sharedByDisp) throws Exception
	{
		int appType = Integer.parseInt(request.getParameter("appType"));
		String bundleId = request.getParameter("bundleId");
		bundleId = bundleId.trim();
		String apnPwd = request.getParameter("apnPwd")==null?"":request.getParameter("apnPwd");
		apnPwd = apnPwd.trim();
		return enableiOSPushNotificationSdk(request, app, sharedByDisp,bundleId,apnPwd,appType);
	}

	/**
	 * Registers the FCM key for a package and, on success, upserts the Android Sdk_App row and
	 * returns its JSON with returnMsg "success". A failed registration returns
	 * {"returnMsg":"failure"}. Null arguments make trim throw, which is logged and gives an empty
	 * object.
	 */
	public static JSONObject enableAndroidPushNotificationSdk(ZCApplication app,String fcmKey, String packageName, int sdkAppType)
	{
		JSONObject resultJSON = new JSONObject();
		try
		{
			boolean isSuccess = true;
			packageName = packageName.trim();
			fcmKey = fcmKey.trim();
			try {
				PushNotificationUtil.updateGCMKey(fcmKey,packageName);	
			} catch (Exception wmsException) {
				isSuccess = false;
				out.log(Level.SEVERE,"\n\n\n Error while Calling updateGCMKey ::: {0}", packageName);		
			} 
			if(isSuccess)
			{
				// Platform 2 marks the Android row, matching the lookup in getSdkAppJson just
				// below.
				MobileAppsUtil.updatePushNotificationStatusSdk(app.getApplicationId(), 2, sdkAppType, packageName);
				resultJSON = MobileAppsUtil.getSdkAppJson(app.getApplicationId(), sdkAppType, 2);
				resultJSON.put("returnMsg", "success");
			}
			else
			{
				resultJSON.put("returnMsg", "failure");
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE," exception while enabling PN for Android : "+e.getMessage(),e);
		}
		return resultJSON;
	}
	
	/**
	 * Builds the SDK property list as bytes: account and creator hosts, app link name and owner.
	 * For app type 4 the portal URL is added, with /portal/<link> when appendLinkName is true.
	 */
	public static byte[] createSDKPList(String appLinkName,String sharedByDisp, int appType) throws Exception{
		
		Map<String,String> map = new HashMap<String,String>();
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		// The creator host comes from configuration here, whereas createPList uses the request's
		// host.
		map.put("AccountsDomain",iamurl);
        map.put("CreatorDomain",BusinessUtil.getRebrandValForKey("creatorservername"));
		map.put("AppLinkName",appLinkName);
		map.put("AppOwnerName",sharedByDisp);
		if(appType==4){
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp,appLinkName);
			out.log(Level.SEVERE, "SDK jsonObj ios :::: {0} ",portalObj);
			String portalUrl = String.valueOf(portalObj.get("portalUrl"));
			if(portalObj.getBoolean("appendLinkName")){
				portalUrl = portalUrl+"/portal/"+appLinkName;
			}
			map.put("PortalURL",portalUrl);
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();	
		DOMImplementation di = builder.getDOMImplementation();
		DocumentType dt = di.createDocumentType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
		Document doc = di.createDocument("", "plist", dt);
		doc.setXmlStandalone(true);
		Element  root = doc.getDocumentElement();
		root.setAttribute("version", "1.0");
	    Element rootDict = doc.createElement("dict");
        root.appendChild(rootDict);
        
        // Same layout as createPList: one dict of key/string pairs in HashMap order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
        	Element sampleKey = doc.createElement("key");
	    			sampleKey.setTextContent(entry.getKey());
	    			rootDict.appendChild(sampleKey);
	    			
	    			//create a sample_value element and append it to the dict
	    			Element sampleValue = doc.createElement("string");
	    			sampleValue.setTextContent(entry.getValue());
	    			rootDict.appendChild(sampleValue);
	    }
        
        // define DOMSource object
        DOMSource domSource = new DOMSource(doc);
        TransformerFactory tf = TransformerFactory.newInstance();
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer t = tf.newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
        t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        
        // define StreamResult object
        StringWriter stringWriter = new StringWriter();
        StreamResult streamResult = new StreamResult(stringWriter);
        t.transform(domSource, streamResult);
        String xml = stringWriter.toString();
        
        // getBytes uses the platform default charset, while the XML declares UTF-8.
        return xml.getBytes();

	}
	
	/**
	 * Builds the SDK property text as bytes, for example AccountsDomain=<IAM host>,
	 * CreatorDomain=<creatorurl>, AppLinkName and AppOwnerName. App type 4 adds PortalURL.
	 */
	public static byte[] createSDKPropertyFile(String creatorurl, String appLinkName,String sharedByDispName, int appType) throws DataAccessException,MissingMetaObjectException,Exception{
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		String str = "AccountsDomain="+iamurl+"\nCreatorDomain="+creatorurl+"\n";
		str+="AppLinkName="+appLinkName+"\nAppOwnerName="+sharedByDispName+"\n";
		if(appType==4){
			JSONObject jsonObj = ClientPortalUtil.getPortalInfo(sharedByDispName, appLinkName);
			out.log(Level.SEVERE, "SDK jsonObj android :::: {0}", jsonObj);
		String appName = jsonObj.get("portalUrl").toString();
		// For example portal host p.host and link sales-app give PortalURL=p.host/portal/sales-app
		// when appendLinkName is true.
		if(jsonObj.getBoolean("appendLinkName")){
				str+="PortalURL="+appName+"/portal/"+appLinkName+"\n";
			}else{
				str+="PortalURL="+appName+"\n";
			}
		}
		return str.getBytes();
	}

	
	/**
	 * Returns true when a Signed_Apps row with this id exists in any status, and false on an
	 * error.
	 */
	public static boolean isSignedAppIdPresent(Long signedAppId)
	{
		boolean isPresent = false;
		try {
			Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
			selectQuery.setCriteria(criteria);
			DataObject result = (DataObject)pers.get(selectQuery);
			if(result.containsTable("Signed_Apps"))
			{
				isPresent = true;
			}	
		}
		catch (Exception e) {
			out.log(Level.SEVERE, "Exception while checking for sdk push notification : {0}", e);
		}
		return isPresent;
	}
	
	/**
	 * Returns the id of the first Sdk_App row for app, platform and type, or null when none exists
	 * or the query fails.
	 */
	public static Long getSdkAppId(Long appId, int platform, int sdkAppType)
	{
		try {
			Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
			selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), sdkAppType, 0));
			selectQuery.setCriteria(criteria);
			
			DataObject result = (DataObject)pers.get(selectQuery);
			if(result.containsTable("Sdk_App"))
			{
				Row sdkAppRow = result.getFirstRow("Sdk_App");
				return (Long)sdkAppRow.get("SDKAPP_ID");
			}
			return null;
		}
		catch (Exception e) {
			out.log(Level.SEVERE, "Exception while checking for sdk push notification : {0}", e);
			return null;
		}
	}

  /**
   * Re-signs the stored AAB of the app's active Android row into an APK. It verifies the uploaded
   * keystore and encrypts its password and the row id. It then copies the stored AAB into a temp
   * directory and posts everything to <macserverurl>/codeSignAndroidApp. It returns 0 after a
   * reply, 2 after encryption or server failure, or the verification code; the row moves to status
   * 5 or 6.
   */
  public static int generateApkFromAAB(ZCApplication app, int csAppType,
    HashMap<String, InputStream> fileMap, String keystoreName, String aliasName,
    String keystorePwd, String keyPwd, String sharedByDisp, HttpServletRequest request) throws Exception {
    // fields carries the keystore check (key password, alias, file, encrypted store password), and
    // codeSignFields carries the signing request with export type 4.
    ContentPart fields = new ContentPart();
    ContentPart codeSignFields = new ContentPart();
    HashMap<String, Object> tableVal = new HashMap<String, Object>();
    boolean isError = true;
    int errorMsgType = 0;

    //Adding service name to connect with MAC Client.
    fields.setStringPart("serviceName", "ZohoCreator");
    codeSignFields.setStringPart("serviceName", "ZohoCreator");
    //Adding Export type for the code sign request.
    codeSignFields.setStringPart("exportType", Integer.toString(4));
    //Creating temporary directory to store the keystore file for verifying it.
    File tmpDir = Files.createTempDir();
    // The key password and alias go in plain form parts; only the store password is sent
    // encrypted.
    fields.setStringPart("keyPassword", keyPwd);
    fields.setStringPart("aliasName", aliasName);

    String labelName = "appSignKeystoreFile";
    ByteArrayOutputStream keystoreBaos = new ByteArrayOutputStream();
    // The appSignKeystoreFile entry is required; a null stream makes the copy throw to the caller.
    InputStream keystoreStream = fileMap.get(labelName);
    IOUtils.copy(keystoreStream, keystoreBaos);
    byte[] p12Bytes = keystoreBaos.toByteArray();

    if (keystoreBaos.size() > 0) {
      // The keystore keeps the uploader's file name inside the temp directory.
      File tmpFile = new File(tmpDir + File.separator + keystoreName);
      if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
        out.log(Level.SEVERE, "File Path error");
        throw new Exception();
      }
      OutputStream outputStream = new FileOutputStream(tmpFile);
      keystoreBaos.writeTo(outputStream);
      outputStream.flush();
      outputStream.close();
      fields.setFilePart("keystoreFile", tmpFile);

      //keystore file is added to contentPart of codesign api
      codeSignFields.setFilePart("appSignKeystoreFile", tmpFile);
    }

    // Put back as an unread copy for the status-5 update, which reads the map again.
    keystoreStream = new ByteArrayInputStream(p12Bytes);
    fileMap.put(labelName, keystoreStream);

    getLatestMobileAppVersion(app.getApplicationId(), csAppType, 2);

    JSONObject paramJson = new JSONObject();
    paramJson.put("appDispName", app.getApplicationName());
    paramJson.put("appSignKeystorePassword", keystorePwd);
    paramJson.put("appSignKeyPassword", keyPwd);
    paramJson.put("appSignKeystoreAliasName", aliasName);

    //Adding codeSign actions related Inputs in codeSignFields contentpart
    codeSignFields.setStringPart("propJson", paramJson.toString(), HttpClientFactory.ContentType.PLAINTEXT, "UTF-8");

    // The active Android row of this type is reused; no new Signed_Apps row is created. Without
    // one the id is null, the encryption step fails, and the method returns 2.
    Long signedAppId = getActiveSignedAppId(app.getApplicationId(), csAppType, 2);

    try {
      String encryptedID = getEncryptedValue(keystorePwd);
      fields.setStringPart("encryptedID", encryptedID);

      String encryptedAppID = getEncryptedValue(signedAppId.toString());
      codeSignFields.setStringPart("encryptedID", encryptedAppID);
    } catch (Exception e) {
      markCodesignStatusError(signedAppId, 2);
      out.log(Level.SEVERE, e.getMessage(), e);
      out.log(Level.SEVERE, "Error in Getting Encrypted Value");
      return 2;
    }

    // The result is posted to
    // <scheme>://<creatorservername>/userhome/<owner>/getCodeSignedApkFileFromAab.
    String callbackUrl = getAabToApkCallbackURL(request, sharedByDisp);
    codeSignFields.setStringPart("callbackUrl", callbackUrl);

    // tableVal is the status map for updateSignedAppDetails; verification adds errorMsg to it.
    tableVal.put("signedAppId", signedAppId);
    tableVal.put("signedAppPlatform", 2);

    //validating the AppCertificate
    String url = BusinessUtil.getRebrandValForKey("macserverurl");
    String voURL = url + "/verifyAndroidCertificate";

    HttpClientResponse httpResp = null;

    try {
      // true means the keystore failed verification; isAppSignKeystore true selects codes 7, 8 or
      // 9, and 1 for a server-side error message.
      isError = verifyAndroidCertificate(fields, tableVal, true);
      if (isError) {
        tableVal.put("status", 6);
        updateSignedAppDetails(tableVal);
        FileUtils.deleteDirectory(tmpDir);
        // The verification code goes back to the caller, for example 7 for a wrong keystore
        // password.
        return (Integer) tableVal.get("errorMsg");
      }

      // The stored path is read from the active row; a missing row or column comes back as null or
      // the text "null".
      String filePath = getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
      if (!filePath.equals(null)) {
        String aabLabelName = "aabFile";
        // The AAB name is the text after the first '_' plus .aab. For example path 4567_myapp
        // reads /4567_myapp/myapp.aab from the owner's storage.
        String fileName = filePath.substring(filePath.indexOf("_") + 1) + ".aab";
        ByteArrayOutputStream aabBaos = new ByteArrayOutputStream();
        InputStream aabStream = AppCreatorUtil.getFileAsStream(null, sharedByDisp, "/" + filePath + "/" + fileName);
        IOUtils.copy(aabStream, aabBaos);
        aabBaos.toByteArray();

        if (aabBaos.size() > 0) {
          File tmpFile = new File(tmpDir + File.separator + fileName);
          if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
            out.log(Level.SEVERE, "File Path error");
            throw new Exception();
          }
          OutputStream outputStream = new FileOutputStream(tmpFile);
          aabBaos.writeTo(outputStream);
          outputStream.flush();
          outputStream.close();
          codeSignFields.setFilePart(aabLabelName, tmpFile);
        }
      }

      HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);

      // The signing endpoint replaces the verification URL built above.
      voURL = url + "/codeSignAndroidApp";
      out.log(Level.SEVERE, "generate apk from aab URL {0}", voURL);
      try {
        httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
        httpClient.setContentPart(codeSignFields);
        // Allows 240000 ms, four minutes, for the server to answer.
        httpClient.setSocketTimeout(240000);
        httpClient.setProxy(false);
        httpResp = httpClient.execute();
        int respStatus = httpResp.getStatusCode();
        out.log(Level.SEVERE, "code sign Response Status {0}", respStatus);
        //A non-200 status or a failure status from the server is treated as an error
        if (respStatus == 200) {
          String respHeader = (String) httpResp.getResponseHeader().get("content-type");
          if (respHeader.contains("text/html")) {
            String jsonResponse = httpResp.getResponse();

            JSONObject jsonObj = new JSONObject(jsonResponse);
            // status must be a JSON string. "failure" throws and ends as code 2 with status 6.
            // "executing" stores the keystore with status 5. Any other value changes nothing and
            // returns 0.
            if (((String) jsonObj.get("status")).equals("failure")) {
              throw new Exception();
            } else if (((String) jsonObj.get("status")).equals("executing")) {
              out.log(Level.SEVERE, "Andriod app has been codesigned.");
              // The status-5 update reads keystoreName, aliasName, fileMap and sharedByDisp from
              // this map.
              tableVal.put("keystoreName", keystoreName);
              tableVal.put("aliasName", aliasName);
              tableVal.put("fileMap", fileMap);
              tableVal.put("sharedByDisp", sharedByDisp);
              tableVal.put("status", 5);
              updateSignedAppDetails(tableVal);
              //Deleting the temporary directory
              FileUtils.deleteDirectory(tmpDir);
            }
          }
        } else {
          throw new Exception();
        }
      } catch (Exception exception) {
        // Rethrown, so the outer catch marks status 6 and returns 2 after the response is closed.
        throw exception;
      } finally {
        HttpClientFactory.closeResource(new Closeable[]{httpResp});
      }

      //Deleting the temporary directory
      FileUtils.deleteDirectory(tmpDir);
    } catch (Exception e) {
      // Every failure, including a non-200 reply, marks status 6 and returns 2.
      out.log(Level.SEVERE, e.getMessage(), e);
      tableVal.put("status", 6);
      updateSignedAppDetails(tableVal);
      //Deleting the temporary directory
      FileUtils.deleteDirectory(tmpDir);
      errorMsgType = 2;
    }
    return errorMsgType;
  }
  /**
   * Extracts a zip into a flat directory, creating it when needed. Entry names are sanitised, so
   * no entry lands in a subfolder. Metadata entries are skipped. IOExceptions are logged and not
   * thrown, while a name that resolves outside the directory throws.
   */
  public static void unZipFile(String zipFilePath, String tmpDirPath) throws Exception {
    out.log(Level.SEVERE, "zipFilePath ::: {0}", zipFilePath);
    File dir = new File(tmpDirPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    ZipInputStream zis = null;
    ZipEntry ze = null;
    FileOutputStream fos = null;
    try {
      zis = new ZipInputStream(new FileInputStream(zipFilePath));
      ze = zis.getNextEntry();
      while (ze != null) {
        String fileName = ze.getName();
        // Every character in this class, including '/', '\\', space and comma, becomes '_'. For
        // example res/icon.png becomes res_icon.png.
        String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
        fileName = fileName.replaceAll(pattern, "_");
        out.log(Level.SEVERE, "fileName ::: {0}", fileName);
        // Entries whose sanitised name contains __MACOSX or DS_Store are skipped without writing.
        if (fileName.contains("__MACOSX") || fileName.contains("DS_Store")) {
          zis.closeEntry();
          ze = zis.getNextEntry();
        } else {
          File newFile = new File(tmpDirPath + File.separator + fileName);
          // The canonical path must start with the target directory's canonical path.
          if (!newFile.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            out.log(Level.SEVERE, "File Path error");
            throw new Exception();
          }
          fos = new FileOutputStream(newFile);
          int len = 0;
          byte[] buffer = new byte[1024];
          // Copies the entry 1 KB at a time until read returns no more bytes.
          while ((len = zis.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
          }
          fos.close();
          zis.closeEntry();
          ze = zis.getNextEntry();
        }
      }
      zis.close();
    } catch (IOException ex) {
      // Read or write errors end the extraction, and files written so far are kept.
      out.log(Level.SEVERE, ex.getMessage(), ex);
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException ex) {
        out.log(Level.SEVERE, ex.getMessage(), ex);
      }
    }
  }

  /**
   * The result shape is
   * <scheme>://<creatorservername>/userhome/<owner>/getCodeSignedApkFileFromAab; only the final
   * path differs from getCallbackURL.
   */
  private static String getAabToApkCallbackURL(HttpServletRequest request, String sharedByDisp) {
    String callbackURL = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
    callbackURL += "/userhome/" + sharedByDisp + "/getCodeSignedApkFileFromAab";
    return callbackURL;
  }

  /**
   * Posts the keystore check to <macserverurl>/verifyAndroidCertificate and returns true on error.
   * An error message in the reply sets errorMsg 1. Otherwise the three flags are checked in order:
   * store password, alias, key password. App-signing keystores map these to 7, 8, 9 and upload
   * keystores to 12, 13, 14.
   */
  public static boolean verifyAndroidCertificate(ContentPart fields, HashMap<String, Object> tableVal, boolean isAppSignKeystore) throws Exception {
    boolean isError = true;
    String url = BusinessUtil.getRebrandValForKey("macserverurl");
    String voURL = url + "/verifyAndroidCertificate";
    HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
    httpClient.setContentPart(fields);
    httpClient.setProxy(false);
    HttpClientResponse httpResp = httpClient.execute();
    try {
    // A non-200 status throws to the caller after the response is closed.
    int respStatus = httpResp.getStatusCode();
    out.log(Level.SEVERE, "respStatus {0}", respStatus);
    //A non-200 status from the server is treated as an error
    if (respStatus == 200) {
      // A 200 reply without a text/html content type returns true without setting errorMsg.
      String respHeader = (String) httpResp.getResponseHeader().get("content-type");
      if (respHeader.contains("text/html")) {
        String jsonResponse = httpResp.getResponse();
        JSONObject jsonObj = new JSONObject(jsonResponse);
        if (jsonObj.has("errorMsg")) {
          tableVal.put("errorMsg", 1);
        } else {
          // The flags must be JSON booleans; a string value makes the cast throw.
          Boolean isValidKeystorePassword = (Boolean) jsonObj.get("VALID_KEYSTORE_PASSWORD");
          Boolean isValidAlias = (Boolean) jsonObj.get("VALID_ALIAS");
          Boolean isValidKeyPassword = (Boolean) jsonObj.get("VALID_KEY_PASSWORD");

          // Only the first failing flag is reported; for example a wrong store password with a
          // wrong alias gives 7.
          if (isValidKeystorePassword == false) {
            tableVal.put("errorMsg", isAppSignKeystore ? 7 : 12);
          } else if (isValidAlias == false) {
            tableVal.put("errorMsg", isAppSignKeystore ? 8 : 13);
          } else if (isValidKeyPassword == false) {
            tableVal.put("errorMsg", isAppSignKeystore ? 9 : 14);
          } else {
            isError = false;
          }
        }
      }
    } else {
      throw new Exception();
    }
    return isError;
    } finally {
      HttpClientFactory.closeResource(new Closeable[]{httpResp});
    }
  }

	/**
	 * Counts the application's Sdk_App rows with push enabled, using a raw connection closed in
	 * finally. Returns -1 on failure or when the count query yields no row.
	 */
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
			selQuery.setCriteria(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("Sdk_App", "PUSHNOTIFICATION_STATUS"), true, 0)));
			ds = (DataSet)relapi.executeQuery(selQuery, con);
			if (ds.next())
			{
				// The count is returned from inside the try; the finally still closes the data set
				// and connection.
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
     * @return JSON with package_name and, when stored, secure_hash
     */
    public static JSONObject getDeepLinkResponse(Long appId, int csAppType) {
        // Takes the first Android row of this app and type that is active or inactive; deleted
        // rows (status 2) are ignored. The package name comes from that row and the SHA from the
        // matching Mobile_App_Deep_Link row.
        JSONObject response = new JSONObject();
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
            selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
            Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_TYPE"), csAppType, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_PLATFORM"), 2, 0));
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), 0, 0)
                    .or(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), 1, 0)));
            selectQuery.setCriteria(criteria);
            DataObject result = pers.get(selectQuery);
            if (result.containsTable("Signed_Apps")) {
                Row signedAppRow = result.getFirstRow("Signed_Apps");
                // Set package name
                response.put("package_name", signedAppRow.get("PACKAGE_NAME"));

                // The deep-link row is matched by application and app type only, not by the signed
                // app found above.
                selectQuery = new SelectQueryImpl(new Table("Mobile_App_Deep_Link"));
                selectQuery.addSelectColumn(new Column("Mobile_App_Deep_Link", "*"));
                criteria = ZCCriteria.get(new Column("Mobile_App_Deep_Link", "APPLICATION_ID"), appId, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("Mobile_App_Deep_Link", "MOBILE_APP_TYPE"), csAppType, 0));
                selectQuery.setCriteria(criteria);
                result = pers.get(selectQuery);
                if (result.containsTable("Mobile_App_Deep_Link")) {
                    Row deepLinkRow = result.getFirstRow("Mobile_App_Deep_Link");
                    //set SHA
                    response.put("secure_hash", deepLinkRow.getString("SHA"));
                }
            } else {
                // Without a row the empty object is returned and only a log line marks the miss.
                out.log(Level.SEVERE, "No Active signedappid found while getting DeepLinkResponse for appId::: {0}", new Object[]{appId});
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Error while getting DeepLinkResponse for appId::: {0}", new Object[]{appId});
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return response;
    }

}
