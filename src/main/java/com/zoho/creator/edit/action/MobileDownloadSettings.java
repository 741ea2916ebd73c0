/*
 * Backs the mobile app settings page for one application. It builds the page data, accepts
 * uploaded certificates and keystores to queue iOS and Android signing, and reports signing status
 * as JSON. It also streams signed builds and generated keystores for download, and manages push
 * notification and MDM settings. Nearly every action resolves the application from
 * getAppLinkName(), and the signing actions switch to the production copy when
 * AuthUtil.isPlatform() holds. CSappType 1, 2 and 11 select the employee, customer and platform
 * app, and mobilePlatform 1 and 2 select iOS and Android, matching the JSON keys built in
 * showCustomizePage. Form actions report through the "returnMsg" and "failureMsg" request
 * attributes, while the other actions write JSON straight to the response.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.io.Files;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.MDMUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class MobileDownloadSettings extends ApplicationEditBean{
	/**
	 * Named out, so inside methods that declare a local PrintWriter called out, this logger is
	 * only reachable where that local is out of scope, such as their catch blocks.
	 */
	private static Logger out = Logger.getLogger(MobileDownloadSettings.class.getName());

	/**
	 * Fills the value stack for the settings page and always returns "success"; any exception is
	 * logged and the page renders with whatever values were already pushed.
	 */
	public String showCustomizePage() {
		try {
			HttpServletRequest request = ServletActionContext.getRequest();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			// On the platform edition every value below is read from the production copy of the
			// app rather than the one named in the request.
			if (AuthUtil.isPlatform()) {
				Long prodAppId = SandboxUtil.getProductionAppId(app.getApplicationId());
				app = mmb.getApplication(prodAppId);
			}
			addToValueStack("skipIfPlatform", !AuthUtil.isPlatform());
			addToValueStack("ZCAPP",app);		
			request.setAttribute("page", "MobileDownloadSettings");

			// The customer portal flag is true whenever the portal data object has any rows.
			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
			addToValueStack("isCustomerPortalEnabled", !dobj.isEmpty());
			JSONObject resultJson = new JSONObject();
			// Each signed-app JSON is keyed by app type then mobile platform, so (1,1) is employee
			// iOS and (2,2) is customer Android; the platform pair (11,x) is only added on the
			// platform edition.
			JSONObject empiOSJObj = MobileAppsUtil.getSignedJson(app.getApplicationId(),1,1);
			resultJson.put("empiOS", empiOSJObj);
			resultJson.put("empAndroid", MobileAppsUtil.getSignedJson(app.getApplicationId(),1,2));
			resultJson.put("custiOS", MobileAppsUtil.getSignedJson(app.getApplicationId(),2,1));
			resultJson.put("custAndroid", MobileAppsUtil.getSignedJson(app.getApplicationId(),2,2));
			if (AuthUtil.isPlatform()) {
				resultJson.put("platformiOS", MobileAppsUtil.getSignedJson(app.getApplicationId(), 11, 1));
				resultJson.put("platformAndroid", MobileAppsUtil.getSignedJson(app.getApplicationId(), 11, 2));
			}
			JSONObject apnsDetails=null;
			// fetch APNs details only once an employee iOS app has been signed
			if (empiOSJObj.has("signedAppId")) {
				apnsDetails = MDMUtil.getApnsDetails(MDMUtil.getOrgAccessTokenForMdmConnection(),app);
			}
			// An empty string stands in for missing APNs details so the page always finds the key.
			resultJson.put("apnsDetails", (apnsDetails!=null?apnsDetails:""));
			addToValueStack("jsonString", resultJson.toString());
			JSONObject oauthJson =  new JSONObject();
			// OAuth client ids are looked up for all three app types regardless of edition.
			oauthJson.put("empApp", MobileAppsUtil.getClientZid(app.getApplicationId(), 1));
			oauthJson.put("custApp", MobileAppsUtil.getClientZid(app.getApplicationId(), 2));
			oauthJson.put("platformApp", MobileAppsUtil.getClientZid(app.getApplicationId(), 11));
			logger.log(Level.SEVERE,"oauthJson ::: "+oauthJson.toString());
			addToValueStack("oauthDetails", (oauthJson).toString());
			List<String> iconDetails = new ArrayList<String>();
			// The icon details list is read by position: index 0 is the icon type, index 1 the
			// stored name that getNewIconName converts, and index 2 the theme.
			iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
			String newIconName = ZohoCreatorUtil.getNewIconName(iconDetails.get(1), iconDetails.get(0));
			addToValueStack("iconType", iconDetails.get(0));
			addToValueStack("iconName", newIconName);
			addToValueStack("iconTheme", iconDetails.get(2));
			
			// Builds the picker list of active users; each entry uses the email address as both id
			// and display text, and users whose account status is "Deleted" are left out.
			Iterator<Row> usersList = TempUserDetailsUtil.getActiveMyUsersIterator();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			JSONArray users = new JSONArray();
			while (usersList.hasNext()) {
				Row user = usersList.next();
				Long userId = (Long) user.get("USER_ID");
				String status = zcAccountUsers.getStatus(userId);
				if (!status.equals("Deleted")) {
					JSONObject obj = new JSONObject();
					obj.put("id", user.get("EMAIL_ID"));
					obj.put("text", user.get("EMAIL_ID"));
					users.put(obj);
				}
			}
			addToValueStack("usersString",users);
			// APNs counts as uploaded exactly when details were fetched above, which only happens
			// after an employee iOS app has been signed.
			boolean isApnsUploaded=false;
			if(apnsDetails!=null) {
				isApnsUploaded=true;
			}
			JSONObject mdmPermissionDisplay = MDMUtil.getmdmPermissionDisplay(isApnsUploaded);
			addToValueStack("mdmPermissionDisplay", mdmPermissionDisplay.toString());
			addToValueStack("mdmServerUrl","http://" + BusinessUtil.getRebrandValForKey("mdmServerUrl"));
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "success";
	}

	/**
	 * Queues iOS signing from the uploaded certificate and provisioning files and returns
	 * "failure" only when the platform publish check fails or an exception is thrown.
	 */
	@SuppressWarnings("unchecked")
	public String iOSCodeSign() {

		String returnMsg = "iOSFailure";
		String failureMsg = "";
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());

			if (AuthUtil.isPlatform()) {
				Long prodAppId = SandboxUtil.getProductionAppId(app.getApplicationId());
				Double latestPublVersion = Double
						.parseDouble(com.zoho.creator.service.util.ServiceCreatorUtils.getLatestVersionByAppId(getSharedBy(), prodAppId));
				// A latest production version of 0 or 1 is treated as not yet published, so
				// signing is refused before switching to the production app.
				if (latestPublVersion == 0 || latestPublVersion == 1) {
					request.setAttribute("failureMsg", "Please publish your changes to production and try again.");
					request.setAttribute("returnMsg", returnMsg);
					out.log(Level.SEVERE, "[ZCP] exception message : Service not published to production.");
					return "failure";
				}
				app = mmb.getApplication(prodAppId);
			}
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			int CSappType = Integer.parseInt(request.getParameter("CSappType"));
			// Missing passwords become empty strings and both are trimmed, so a password padded
			// with spaces reaches the signer without them.
			String certFilePwd = request.getParameter("certPwd") == null ? "" : request.getParameter("certPwd");
			String apnPwd = request.getParameter("apnPwd") == null ? "" : request.getParameter("apnPwd");

			apnPwd = apnPwd.trim();
			certFilePwd = certFilePwd.trim();

			// Uploaded files are keyed by their form field name, which is how the signing utility
			// finds each one; a repeated field name keeps only the last file.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request
						.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator<UploadedFileItem> fileListItr = filesList.iterator();
				while (fileListItr.hasNext()) {
					UploadedFileItem fileItem = fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					String labelName = fileItem.getFieldName();
					String fileName = fileItem.getFileName();
					// Replaces each run of characters other than letters, digits, dots and
					// underscores with one underscore, e.g. "my cert (1).p12" becomes
					// "my_cert_1_.p12".
					fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
					InputStream inputStream = new FileInputStream(uploadedFile);
					fileMap.put(labelName, inputStream);
				}
			}
			MobileAppsUtil.scheduleIosSigning(app, certFilePwd, apnPwd, CSappType, fileMap, getSharedBy(),
					getSharedByDisp(), request);

			// Status is re-read right after scheduling so the page shows the new signing state; it
			// travels in the failureMsg attribute even on success.
			JSONObject resultJson = MobileAppsUtil.getSignedJson(app.getApplicationId(), CSappType, 1);
			// Only types 1, 2 and 11 set a success message; any other type keeps "iOSFailure"
			// while the method still returns "success".
			if (CSappType == 1)
				returnMsg = "empIosSuccess";
			else if (CSappType == 2 || CSappType == 11)
				returnMsg = "custIosSuccess";
			request.setAttribute("failureMsg", resultJson.toString());
			request.setAttribute("returnMsg", returnMsg);
		} catch (Exception e) {
			failureMsg = "Error occurred while connecting to the server. Please try again after some time.";
			request.setAttribute("failureMsg", failureMsg);
			request.setAttribute("returnMsg", returnMsg);
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "failure";
		}
		return "success";
	}

	/**
	 * Queues Android signing for an APK, an AAB or both, depending on exportType, using uploaded
	 * keystores and an optional Firebase config.
	 */
	@SuppressWarnings("unchecked")
	public String androidCodeSign() {
		String retMsg = "androidFailure";
		String failureMsg = "";
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			if (AuthUtil.isPlatform()) {
				Long prodAppId = SandboxUtil.getProductionAppId(app.getApplicationId());
				Double latestPublVersion = Double
						.parseDouble(com.zoho.creator.service.util.ServiceCreatorUtils.getLatestVersionByAppId(getSharedBy(), prodAppId));
				if (latestPublVersion == 0 || latestPublVersion == 1) {
					request.setAttribute("failureMsg", "Please publish your changes to production and try again.");
					request.setAttribute("returnMsg", retMsg);
					out.log(Level.SEVERE, "[ZCP] exception message : Service not published to production.");
					return "failure";
				}
				app = mmb.getApplication(prodAppId);
			}
			addToValueStack("ZCAPP", app);
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			String appSignKeystoreName = "";
			String uploadKeystoreName = "";
			String firebaseConfigFileName = "";
			int exportType = Integer.parseInt(request.getParameter("exportType"));
			String packageName = request.getParameter("packageName");
			int CSappType = Integer.parseInt(request.getParameter("CSappType"));
			// A missing FCM key becomes an empty string and is trimmed.
			String fcmKey = request.getParameter("fcmKey") != null ? (String) request.getParameter("fcmKey") : "";
			fcmKey = fcmKey.trim();
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request
						.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator<UploadedFileItem> fileListItr = filesList.iterator();
				while (fileListItr.hasNext()) {
					UploadedFileItem fileItem = fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					String labelName = fileItem.getFieldName();
					String fileName = fileItem.getFileName();
					// The original uploaded names are captured per field before the name is
					// rewritten below, so the scheduler receives them unchanged.
					if(labelName.contentEquals("appSignKeystoreFile")) {
						appSignKeystoreName = fileName;
					} 
					if(labelName.contentEquals("uploadKeystoreFile")) {
						uploadKeystoreName = fileName;
					}
					if(labelName.contentEquals("firebaseConfigFile")) {
						firebaseConfigFileName = fileName;
					}
					fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
					InputStream inputStream = new FileInputStream(uploadedFile);
					fileMap.put(labelName, inputStream);
				}
			}
			JSONObject paramJson = new JSONObject();
			// if exportType is not apk add upload keystore information
			if(exportType != 1) {
				paramJson.put("uploadKeystoreAliasName", request.getParameter("uploadKeystoreAliasName"));
				// The upload keystore password is required here, since a missing parameter cannot
				// be trimmed; the key password alone defaults to empty.
				paramJson.put("uploadKeystorePassword", request.getParameter("uploadKeystorePwd").trim());
				String uploadKeyPwd = request.getParameter("uploadKeyPwd") != null ? (String) request.getParameter("uploadKeyPwd") : "";
				uploadKeyPwd = uploadKeyPwd.trim();
				paramJson.put("uploadKeyPassword", uploadKeyPwd);
			}
			// if exportType is not AAB add app signing information
			if(exportType != 2) {
				String appSignKeystoreAliasName = request.getParameter("appSignKeystoreAliasName");
				String appSignKeystorePwd = request.getParameter("appSignKeystorePwd");
				// The app signing keystore password is likewise required whenever app signing data
				// is sent.
				appSignKeystorePwd = appSignKeystorePwd.trim();
				String appSignKeyPwd = request.getParameter("appSignKeyPwd") != null ? (String) request.getParameter("appSignKeyPwd") : "";
				appSignKeyPwd = appSignKeyPwd.trim();	
				paramJson.put("appSignKeystoreAliasName", appSignKeystoreAliasName);
				paramJson.put("appSignKeystorePassword", appSignKeystorePwd);
				paramJson.put("appSignKeyPassword", appSignKeyPwd);
			}
			MobileAppsUtil.scheduleAndroidSigning(app, CSappType, fileMap, appSignKeystoreName, uploadKeystoreName, firebaseConfigFileName, packageName, paramJson, fcmKey, getSharedBy(), getSharedByDisp(), request,exportType);

			// Re-reads the Android status for this app type so the page reflects the queued job.
			JSONObject resultJson = MobileAppsUtil.getSignedJson(app.getApplicationId(), CSappType, 2);
			if (CSappType == 1)
				retMsg = "empAndroidSuccess";
			else if (CSappType == 2 || CSappType == 11)
				retMsg = "custAndroidSuccess";
			request.setAttribute("failureMsg", resultJson.toString());
			request.setAttribute("returnMsg", retMsg);
		} catch (Exception e) {
			failureMsg = "Error occurred while connecting to the server. Please try again after some time.";
			request.setAttribute("failureMsg", failureMsg);
			request.setAttribute("returnMsg", retMsg);
			out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
			return "failure";
		}

		return "success";
	}

	/**
	 * Writes the signing status JSON for one app type and platform; the two parameters are parsed
	 * outside the try, so a bad number escapes the method instead of being logged.
	 */
	public void getCodesignStatus() {
		int mobilePlatform = Integer.parseInt(request.getParameter("mobilePlatform"));
		int CSappType = Integer.parseInt(request.getParameter("CSappType"));
		try {
			PrintWriter out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			JSONObject resultJson = new JSONObject();
			resultJson = MobileAppsUtil.getSignedJson(app.getApplicationId(), CSappType, mobilePlatform);
			response.setContentType("application/json");
			out.write(resultJson.toString());
		} catch (Exception e) {
			// The PrintWriter declared in the try is out of scope here, so out refers to the class
			// logger.
			out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
		}
	}
	
	/**
	 * Streams a stored signed build to the browser as an attachment with a one-day public cache.
	 */
	public void downloadApp() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			addToValueStack("ZCAPP",app);
			int mobilePlatform = Integer.parseInt(request.getParameter("mobilePlatform"));
			Long signedAppId = Long.valueOf(request.getParameter("signedAppId"));
			String filePath = MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			// The download name is everything after the first underscore of the stored path, e.g.
			// "123_MyApp" gives "MyApp"; a path without an underscore is used whole.
			String fName = filePath.substring(filePath.indexOf("_") + 1);
			// An Android path without a dot is a folder, so the file inside it is named from
			// exportType: with 1 the path "123_MyApp" becomes "123_MyApp/MyApp.apk", with 2 it
			// ends in "MyApp.aab".
			if(mobilePlatform == 2 && !filePath.contains(".")) {
				int exportType = Integer.parseInt(request.getParameter("exportType"));
				if(exportType == 1) {
					fName = fName + ".apk";
					filePath = filePath + "/" + fName;
				}
				if(exportType == 2) {
					fName = fName + ".aab";
					filePath = filePath + "/" + fName;
				}
			}
			if(!filePath.equals(null)) {
				byte[] bytes = AppCreatorUtil.getDocumentContent(getSharedByDisp(), "/"+filePath);
				// 86,400 seconds is one day; Expires is set to now plus 86,400,000 milliseconds to
				// match max-age.
				final int CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
				// When the document store returns no bytes nothing is written to the response.
				if (bytes != null) {
				    if(mobilePlatform == 1) {
				    	response.setContentType("application/octet-stream");
				    } else {
				    	response.setContentType("application/vnd.android.package-archive");
				    }
					response.setContentLength(bytes.length);
					// Replaces each listed character, including space, comma, quotes, brackets,
					// slashes and shell-like symbols, with an underscore, so "My App.apk" becomes
					// "My_App.apk".
					String pattern="[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
					fName=fName.replaceAll(pattern, "_");
					String usragnt = request.getHeader("user-agent");
					// Firefox user agents other than "Firefox/8.0" get the filename* form of
					// Content-Disposition; all other agents, including a missing header, get the
					// plain filename form.
					if(usragnt==null || (usragnt.indexOf("Firefox")==-1 || usragnt.indexOf("Firefox/8.0")!=-1)){
						response.setHeader("Content-Disposition", "attachment;filename=\""+ViewUtil.encodeExportFileName(fName)+"\"");
                    }else{
                    	response.setHeader("Content-Disposition", "attachment;filename*=\""+ViewUtil.encodeExportFileName(fName)+"\"");
                    }
					long now = System.currentTimeMillis();
					response.setCharacterEncoding("UTF-8");
					response.setHeader("Pragma", "public");
					response.setHeader("Cache-Control", "public," + "max-age=" + CACHE_DURATION_IN_SECOND);
					response.setDateHeader("Expires", now + ( CACHE_DURATION_IN_SECOND * 1000));
					OutputStream outputStream = response.getOutputStream();
					outputStream.write(bytes);
					outputStream.close();
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}


	/**
	 * Re-signs an existing signed app and writes its refreshed status JSON.
	 */
	public void updateSignedApp() {
		try {
			PrintWriter out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			JSONObject resultJson = new JSONObject();				
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			int mobilePlatform = Integer.parseInt(request.getParameter("mobilePlatform"));
			Long signedAppId = Long.valueOf(request.getParameter("signedAppId"));
			int CSappType = Integer.parseInt(request.getParameter("CSappType"));
			// For iOS the stored certificate and provisioning profile are reloaded and resubmitted
			// with their stored passwords, the APNs password coming from the stored APNs
			// certificate record.
			if(mobilePlatform == 1) {
				JSONObject p12Obj = MobileAppsUtil.getP12CertificateJson(signedAppId);
				JSONObject profileObj = MobileAppsUtil.getProvisioningProfileJson(signedAppId);
				JSONObject p12Apns = MobileAppsUtil.getP12ApnsJson(signedAppId);
				fileMap.put("certFile", AppCreatorUtil.getFileAsStream(getSharedByDisp(), getSharedByDisp(), p12Obj.get("certPath").toString()));
				fileMap.put("mobileprovisionFile", AppCreatorUtil.getFileAsStream(getSharedByDisp(), getSharedByDisp(), profileObj.get("profilePath").toString()));
				MobileAppsUtil.scheduleIosSigning(app,p12Obj.get("certPassword").toString(), p12Apns.get("certPassword").toString(), CSappType, fileMap,  getSharedBy(), getSharedByDisp(), request);
			} else if(mobilePlatform == 2) {
				MobileAppsUtil.getP12CertificateJson(signedAppId);
			}
			resultJson = MobileAppsUtil.getSignedJson(app.getApplicationId(), CSappType, mobilePlatform);
			response.setContentType("application/json");  
			out.write(resultJson.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}		
	}

	/**
	 * Deletes a signed app and writes the status for its app and type, both read from the
	 * signed-app record before the delete call.
	 */
	public void removeErroneousSignedApp() {
		try {
			PrintWriter out = response.getWriter();
			JSONObject resultJson = new JSONObject();
			int mobilePlatform = Integer.parseInt(request.getParameter("mobilePlatform"));
			Long signedAppId = Long.valueOf(request.getParameter("signedAppId"));
			String appId = MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID");
			String  CSappType = MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_TYPE");				
			MobileAppsUtil.deleteSignedApp(getSharedBy(), signedAppId);
			resultJson = MobileAppsUtil.getSignedJson(Long.parseLong(appId), Integer.parseInt(CSappType), mobilePlatform);
			response.setContentType("application/json");
			out.write(resultJson.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	/**
	 * Marks the signed app inactive, removes it from MDM, then writes the refreshed status for the
	 * given type and platform.
	 */
	public void deleteSignedApp() {
		try {
			PrintWriter out = response.getWriter();
			int mobilePlatform = Integer.parseInt(request.getParameter("mobilePlatform"));		
			int CSappType = Integer.parseInt(request.getParameter("CSappType"));	
			Long signedAppId = Long.valueOf(request.getParameter("signedAppId"));
			String appId = MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID");				
			JSONObject resultJson = new JSONObject();
			MobileAppsUtil.markSignedAppAsInactive(signedAppId);		
			MDMUtil.deleteMdmApp(signedAppId,MDMUtil.getOrgAccessTokenForMdmConnection());
			resultJson = MobileAppsUtil.getSignedJson(Long.parseLong(appId), CSappType, mobilePlatform);
			response.setContentType("application/json");
			out.write(resultJson.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}	
	}

	/**
	 * Uploads an APNs certificate for an existing iOS signed app; it always returns "success" and
	 * signals the outcome through returnMsg, which stays "iOSFailure" on error.
	 */
	@SuppressWarnings("unchecked")
	public String enablePushNotification() {
		logger.log(Level.SEVERE, "Enable Push Notification iOS");
		String returnMsg = "iOSFailure";
		String failureMsg = "";
		// This local reference is handed to the utility call and then to closeResource in finally,
		// whether or not the call succeeds.
		HttpClientResponse httpResp = null;
		try {
			response.getWriter();
			ContentPart fields = new ContentPart();
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			int CSappType = Integer.parseInt(request.getParameter("CSappType"));
			Long signedAppId = Long.valueOf(request.getParameter("signedAppId"));		
			String apnPwd = request.getParameter("apnPwd") == null ? "" : request.getParameter("apnPwd");
			apnPwd = apnPwd.trim();
			String appId = MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID");			
			fields.setStringPart("serviceName", "ZohoCreator");
			fields.setStringPart("certPwd", apnPwd);
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator<UploadedFileItem> fileListItr = filesList.iterator();
				while (fileListItr.hasNext()) {
					UploadedFileItem fileItem = fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					String labelName = (String) fileItem.getFieldName();
					String fileName = fileItem.getFileName();
					fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
					InputStream inputStream = new FileInputStream(uploadedFile);
					fileMap.put(labelName, inputStream);
					}
				}
			// A non-zero result is an error code that the page receives as errorMsgType inside the
			// status JSON; zero adds nothing.
			int errorMsgType = MobileAppsUtil.enablePushNotification(fileMap, fields, httpResp, signedAppId, apnPwd, CSappType, getSharedByDisp(),null);
			JSONObject resultJson = new JSONObject();
			resultJson = MobileAppsUtil.getSignedJson(Long.parseLong(appId), CSappType, 1);
			if(errorMsgType != 0) {
				resultJson.put("errorMsgType",errorMsgType);
			}
			if (CSappType == 1)
				returnMsg = "empIosApnsSuccess";
			else if (CSappType == 2 || CSappType == 11)
				returnMsg = "custIosApnsSuccess";
			request.setAttribute("failureMsg", resultJson.toString());
		} catch (Exception e) {
			failureMsg = "Error occurred in the signing server. Please try again after some time.";
			request.setAttribute("failureMsg", failureMsg);
			logger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			HttpClientFactory.closeResource(httpResp);
		}
		request.setAttribute("returnMsg", returnMsg);
		return "success";
	}

	/**
	 * Removes push notification setup for a signed app and writes the refreshed status.
	 */
	public void deletePushNotification() {
		try {
			PrintWriter out = response.getWriter();
			int mobilePlatform = Integer.parseInt(request.getParameter("mobilePlatform"));		
			int CSappType = Integer.parseInt(request.getParameter("CSappType"));	
			Long signedAppId = Long.valueOf(request.getParameter("signedAppId"));
			String appId = MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID");				
			JSONObject resultJson = new JSONObject();
			// The inner finally writes the status JSON even when the delete throws; the exception
			// then reaches the outer catch and is logged.
			try {
				MobileAppsUtil.deletePushNotification(signedAppId, mobilePlatform);				
	        } finally {
				resultJson = MobileAppsUtil.getSignedJson(Long.parseLong(appId), CSappType, mobilePlatform);
				response.setContentType("application/json");
				out.write(resultJson.toString());
			}
		} catch (Exception e) { 
			logger.log(Level.SEVERE,e.getMessage(),e);
		}	
	}
	
	/**
	 * Emails a signed build to the chosen users and writes a plain result: "Success", a list of
	 * users the mail could not reach, or a server error message.
	 */
	public void distributeToUsers() {
		String returnMsg = " ";
		PrintWriter out = null;
		File tmpDir = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			addToValueStack("ZCAPP", app);
			tmpDir = Files.createTempDir();
			Locale locale = AppCreatorUtil.getLocale(request);		
			int mobilePlatform = Integer.parseInt(request.getParameter("mobilePlatform"));
			Long signedAppId = Long.valueOf(request.getParameter("signedAppId"));
			// Recipients arrive as a repeated shareUserList parameter, one value per user.
			String[] shareUserStr = request.getParameterValues("shareUserList");
			int exportType = Integer.parseInt(request.getParameter("exportType"));
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			// The mail subject is localised for the request and filled with the super admin email
			// and the application name.
			String subject = AppCreatorUtil.getMessage(locale, "zc.settings.distribute.subject",new String[]{superAdminEmail,app.getApplicationName()});
			returnMsg = MobileAppsUtil.distributeToUsers(request,app,getSharedByDisp(),signedAppId,shareUserStr,mobilePlatform,exportType,locale,superAdminEmail,subject);
			// A result other than the initial single-space value lists recipients the mail failed
			// for; it is HTML-encoded before being written.
			if(returnMsg != " ") {
				out.print(IAMEncoder.encodeHTML("Mail not sent to:"+returnMsg));			
			} else {
				out.print("Success");
			}
			// The temporary folder is removed here on success and again by deleteQuietly in
			// finally, which also covers the error path.
			FileUtils.deleteDirectory(tmpDir);
			return;
		} catch (Exception e) {			
			returnMsg = "Failure:Server error occurred. Please try after sometime";
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print(returnMsg);
			return;
		} finally {
			FileUtils.deleteQuietly(tmpDir);
		}
	}
	
	/**
	 * Adds the listed users to MDM for the currently active signed app of the given type and
	 * platform; failures are only logged.
	 */
	public void addUsersToMdm() throws Exception {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			int cSappType = Integer.parseInt(request.getParameter("CSappType"));
			int platform = Integer.parseInt(request.getParameter("platform"));
			Long signedAppId = MobileAppsUtil.getActiveSignedAppId(app.getApplicationId(), cSappType, platform);
			String userIdList = request.getParameter("userIdList");
			MobileAppsUtil.addUsersToMdm(request,getAppLinkName(),cSappType,platform,getSharedBy(),getSharedByDisp(),signedAppId,userIdList);
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}		
	}
	
	/**
	 * Pushes the active signed app of the given type and platform to MDM using the organisation
	 * access token; failures are only logged.
	 */
	public void updateMdmApp() throws Exception {
		try {
			ZCApplication app  = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			int cSappType = Integer.parseInt(request.getParameter("CSappType"));
			int platform = Integer.parseInt(request.getParameter("platform"));
			Long signedAppId = MobileAppsUtil.getActiveSignedAppId(app.getApplicationId(), cSappType, platform);
			MDMUtil.updateMdmApp(app,signedAppId,cSappType,platform,orgAccesstoken,getSharedByDisp());
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public void  downloadCSRFile() throws Exception {
		try {	
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			// Without an organisation token a data space is created first, and the token it
			// returns is used for the CSR download.
			if(orgAccesstoken == null) {
				orgAccesstoken = MDMUtil.createDataSpace(getSharedBy(),getSharedByDisp()); // createDataspace
			}
			MDMUtil.downloadCSRFile(request,response,orgAccesstoken);
		} catch(HttpClientException hce) {
			logger.log(Level.SEVERE, hce.getMessage(), hce);
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Removes the APNs certificate from MDM using the organisation token; errors are logged, not
	 * rethrown.
	 */
	public void deleteApns() throws Exception { 
		try {
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.deleteApns(orgAccesstoken);
			
		} catch(HttpClientException hce) {
			logger.log(Level.SEVERE, hce.getMessage(), hce);
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Writes the upload result JSON, or an empty object when the upload throws, and returns null
	 * so no view is rendered afterwards.
	 */
	public String uploadApnsCertificate() throws Exception { 
		JSONObject json = new JSONObject();
		try {
			String email_address = request.getParameter("expiryEmail");
			Long appId = Long.valueOf(request.getParameter("appId"));
			String apple_id = request.getParameter("appleid");
			json = MobileAppsUtil.uploadApnsCertificate(request,getSharedBy(),getAppLinkName(),getSharedByDisp(),appId,apple_id,email_address);			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		PrintWriter pw = response.getWriter();
		pw.println(json.toString());
		return null;
	}
	
	/**
	 * Requests a new Android keystore from the signing server and streams it back as a download
	 * named from the given file name with a ".keystore" suffix.
	 */
	public void generateKeystore() throws Exception {
		byte[] respByte = null;
		String fileName = request.getParameter("fileName");
		String aliasName = request.getParameter("aliasName");
		String keystorePwd = request.getParameter("keystorePwd1");
		String keyPwd = request.getParameter("keyPwd");
		String city = request.getParameter("city");
		String orgunit = request.getParameter("orgunit");
		String org = request.getParameter("org");
		String state = request.getParameter("state");
		String countrycode = request.getParameter("countrycode");
		String firstName = request.getParameter("firstName");
		String lastName = request.getParameter("lastName");
		// A ".keystore" or ".jks" suffix is stripped because ".keystore" is appended on download,
		// e.g. "release.jks" is served as "release.keystore".
		if (fileName.contains(".keystore")){
			fileName = fileName.replace(".keystore", "");
		} else if (fileName.contains(".jks")) {
			fileName = fileName.replace(".jks", "");
		}
		JSONObject paramJson = new JSONObject();
		paramJson.put("fileName", fileName);
		paramJson.put("aliasName", aliasName);
		paramJson.put("keyPwd", keyPwd);
		paramJson.put("city", city);
		paramJson.put("orgunit", orgunit);
		paramJson.put("org", org);
		paramJson.put("state", state);
		paramJson.put("countrycode", countrycode);
		paramJson.put("firstName", firstName);
		paramJson.put("lastName", lastName);		
		try {
			String filename = "";
			String  url =  BusinessUtil.getRebrandValForKey("macserverurl");
			String  voURL =  url+"/generateKeyStore";
			// The keystore password is not placed in the JSON; it travels separately as the
			// encryptedID part.
			String encryptedID =  MobileAppsUtil.getEncryptedValue(keystorePwd);
			HttpClientResponse httpResp = null;
			try {
				HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);			
				ContentPart contentBody=new ContentPart();
				contentBody.setStringPart("propJson", paramJson.toString());				
				contentBody.setStringPart("serviceName","ZohoCreator");
				contentBody.setStringPart("encryptedID",encryptedID);
				httpClient.setContentPart(contentBody);	
				httpResp = httpClient.execute();
				int respStatus = httpResp.getStatusCode();
				if(respStatus == 200) {
					InputStream keystoreResponse = httpResp.getResponseStream();
					long len = httpResp.getContentLength();
					// A known length under 1024 bytes is treated as an error reply and thrown so
					// the inner catch writes the failure text; a length of -1 means unknown and is
					// accepted.
					if(len != -1 && len < new Long(1024)) {
						throw new Exception();
					} else {		
						byte[] bytes = IOUtils.toByteArray(keystoreResponse);
						final int CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
						String usragnt = request.getHeader("user-agent");
						// Same rule as the app download: Firefox other than "Firefox/8.0" gets
						// filename*, everything else gets filename.
						if(usragnt!=null && (usragnt.indexOf("Firefox")!=-1 && usragnt.indexOf("Firefox/8.0")==-1)){
							response.setHeader("Content-Disposition", "attachment;filename*=\"" +fileName+".keystore"+ "\"");
						}else{
							response.setHeader("Content-Disposition", "attachment;filename=\"" +fileName+".keystore"+ "\"");
						}
						long now = System.currentTimeMillis();
						response.setCharacterEncoding("UTF-8");
						response.setHeader("Pragma", "public");
						response.setHeader("Cache-Control", "public," + "max-age=" + CACHE_DURATION_IN_SECOND);
						response.setDateHeader("Expires", now + ( CACHE_DURATION_IN_SECOND * 1000));			
						OutputStream outputStream = response.getOutputStream();	
						outputStream.write(bytes);
						outputStream.close();	
					}
				} else {
					PrintWriter pw = response.getWriter();
					response.setContentType("text/plain");
					pw.println("Keystore generation failed");
				}
			} catch(Exception ex) {
				PrintWriter pw = response.getWriter();
				response.setContentType("text/plain");
				pw.println("Keystore file generation failed");
			} finally {
				HttpClientFactory.closeResource(httpResp);
			}
		}catch(Exception ex) {
			PrintWriter pw = response.getWriter();
			response.setContentType("text/plain");
			pw.println("Keystore file generation failed");
			logger.log(Level.SEVERE, "Error in generating keystore file ", ex);
		}		
	}

	/**
	 * Saves the OAuth client details for the given client id and returns "success" only when the
	 * stored result contains clientZid; otherwise it returns "cancel".
	 */
	public String storeClientDetails() {
		String retVal = "cancel";		
		String clientZID = (String) request.getParameter("client_zid");
		try {				
			// The literal string "null" is rejected along with a missing or empty id.
			if(clientZID != null && !clientZID.equals("") && !clientZID.equals("null")) {
				String appType = (String) request.getAttribute("appType");	
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				mmb.getApplication(getAppLinkName());		
				JSONObject clientDetails = MobileAppsUtil.storeClientDetails(getAppLinkName(),getSharedByDisp(),clientZID,appType);
				if(clientDetails.has("clientZid")) {
					request.setAttribute("clientDetails",clientDetails.toString());
					retVal="success";
				}
			}
			else {
				logger.log(Level.SEVERE, "Error::: OAuth Client ZID is NULL");
			}
		}catch(Exception e) {  
			logger.log(Level.SEVERE,"Error::: EXCEPTION WHILE GENERATING CLIENT ZID IN IAM",e);			
		}		
		return retVal;
	}

	/**
	 * Starts building an APK from an uploaded AAB with the app signing keystore, and always
	 * returns "success", reporting through request attributes.
	 */
	@SuppressWarnings("unchecked")
	public String generateApkFromAab() {
		String retMsg = "failure";
		String failureMsg = "";
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			if (AuthUtil.isPlatform()) {
				Long prodAppId = SandboxUtil.getProductionAppId(app.getApplicationId());
				Double latestPublVersion = Double
						.parseDouble(com.zoho.creator.service.util.ServiceCreatorUtils.getLatestVersionByAppId(getSharedBy(), prodAppId));
				if (latestPublVersion == 0 || latestPublVersion == 1) {
					request.setAttribute("failureMsg", "Please publish your changes to production and try again.");
					request.setAttribute("returnMsg", retMsg);
					out.log(Level.SEVERE, "[ZCP] exception message : Service not published to production.");
					return "failure";
				}
				app = mmb.getApplication(prodAppId);
			}
			addToValueStack("ZCAPP", app);
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			String keystoreName = "";			
			String appSignKeystoreAliasName = request.getParameter("appSignKeystoreAliasName");
			int csAppType = Integer.parseInt(request.getParameter("CSappType"));
			String appSignKeystorePassword = request.getParameter("appSignKeystorePwd");
			Long signedAppId = Long.valueOf(request.getParameter("signedAppId"));
			// The status is read for the application stored on the signed app record, not for the
			// production app chosen above.
			String appId = MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID");
			appSignKeystorePassword = appSignKeystorePassword.trim();
			String appSignKeyPassword = request.getParameter("appSignKeyPwd") != null ? (String) request.getParameter("appSignKeyPwd") : "";
			appSignKeyPassword = appSignKeyPassword.trim();
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator<UploadedFileItem> fileListItr = filesList.iterator();
				while (fileListItr.hasNext()) {
					UploadedFileItem fileItem = fileListItr.next();
					File uploadedFile = fileItem.getUploadedFile();
					String labelName = fileItem.getFieldName();
					String fileName = fileItem.getFileName();
					// The keystore name is taken as uploaded, before the name is rewritten below.
					if(labelName.contentEquals("appSignKeystoreFile")) {
						keystoreName = fileName;
					}
					fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
					InputStream inputStream = new FileInputStream(uploadedFile);
					fileMap.put(labelName, inputStream);
				}
			}
			int errorMsgType = MobileAppsUtil.generateApkFromAAB(app, csAppType, fileMap, keystoreName, appSignKeystoreAliasName, appSignKeystorePassword, appSignKeyPassword, getSharedByDisp(),request);
			JSONObject resultJson = MobileAppsUtil.getSignedJson(Long.parseLong(appId), csAppType, 2);
			// A non-zero code from the build request is added to the status JSON as errorMsgType.
			if(errorMsgType != 0) {
				resultJson.put("errorMsgType",errorMsgType);
			}
			// Only app types 1 and 2 map to an in-progress message; any other type leaves
			// "failure" in returnMsg.
			if (csAppType == 1)
				retMsg = "empApkGenerationInProgress";
			else if (csAppType == 2)
				retMsg = "custApkGenerationInProgress";
			request.setAttribute("failureMsg", resultJson.toString());
		} catch (Exception e) { 
			failureMsg = "Error occurred in the signing server. Please try again after some time.";
			request.setAttribute("failureMsg", failureMsg);
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		request.setAttribute("returnMsg", retMsg);
		return "success";
	}
}
