/*
 * Handles callbacks from a code-signing server about mobile app builds. Each handler decrypts the
 * signed-app id from the encryptedID parameter, writes a fixed acknowledgement and closes the
 * response, then branches on the status parameter. On success it takes the multipart upload under
 * field respFile, stores it through CreatorFileAPI, records status and path with
 * MobileAppsUtil.updateSignedAppDetails and mails the sharing user; on failure it records an error
 * status. The framework must inject the request and response first, and the request attributes
 * sharedBy, sharedByDisp and MULTIPART_FORM_REQUEST must already be set; each Exception is caught
 * and logged rather than passed on.
 */
package com.zoho.creator.codesign.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

/**
 * Struts action whose request and response fields are filled through the ServletRequestAware and
 * ServletResponseAware setters before either callback method runs.
 */
public class CodeSignResponse extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(CodeSignResponse.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected static final String REDIRECT = "redirect";
	protected static final String FORWARD = "forward";
	protected static final String SUCCESS = "success";
	protected static final String ERROR = "error";

	public CodeSignResponse()
	{
	}

	public HttpServletRequest getServletRequest()
	{
		return request;
	}

	public void withServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	public HttpServletResponse getServletResponse()
	{
		return response;
	}

	public void withServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}	
	
	public String getSharedBy()
	{
		// Returns null when no earlier step has set the sharedBy attribute.
		return (String) request.getAttribute("sharedBy");
	}
	
	public Long getSharedByZUID()
	{
		// Parses sharedBy as a decimal number, so a null or non-numeric attribute throws
		// NumberFormatException.
		return new Long(getSharedBy());
	}
	
	public String getSharedByDisp()
	{
		return (String) request.getAttribute("sharedByDisp");
	}

	
	/**
	 * First signing callback. Status written on success is 2 for a single apk or ipa, 7 for an aab
	 * only, 8 for aab plus apk; failures write 4.
	 */
	public void getCodeSignedFiles() throws Exception
	{
		try
		{
			String encryptedID = request.getParameter("encryptedID");
			// A bad or undecryptable id fails here, before the acknowledgement is written, and the
			// outer catch only logs it.
			Long signedAppId = Long.parseLong(MobileAppsUtil.getDecryptedValue(encryptedID));
			// The reply is sent and closed before any storage work, so the signing server gets the
			// same body whether the later steps succeed or not.
			ServletOutputStream responseStream = response.getOutputStream();
			response.setContentType("text/html");
			response.setHeader("Content-Disposition", "attachment; filename=\"output.json\"");
			responseStream.write("Callback URL Success".getBytes());
			responseStream.close();
			String status = request.getParameter("status");
			// A missing exportType becomes -1 and takes the single-file branch, for example an
			// android build stored as "<millis>_My_App.apk" with status 2.
			int exportType = request.getParameter("exportType") != null ? Integer.parseInt(request.getParameter("exportType")) : -1;
			int statusType = 4;
			logger.log(Level.SEVERE,"status of codesign ::: {0}",status);			
			if(status.equals("success"))
			{
				HashMap<String, Object> tableVal = new HashMap<String, Object>();
				// Keyed by form field name; if two items share a name, the later one wins.
				HashMap fileMap = new HashMap();
				// Without this attribute a success callback changes no status and sends no mail.
				if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
				{
					@SuppressWarnings("unchecked")
					List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					Iterator fileListItr = filesList.iterator();
					while (fileListItr.hasNext()){
						 UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();  
						String labelName = fileItem.getFieldName();  
						fileMap.put(labelName, fileItem);
					}
					String appName = AppCreatorUtil.getAppNameFromSignedAppId(signedAppId);
					//replace unsupported characters in app name for use in file paths.
					String pattern = "[*, ,.,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
					// Every character listed in the class becomes an underscore, so "My App.v2"
					// gives "My_App_v2".
					String appDispName = appName.replaceAll(pattern, "_");
					int platform = MobileAppsUtil.getSignedAppPlatform(signedAppId);
					// The millisecond prefix keeps the storage path distinct for each callback.
					String appFilePath = System.currentTimeMillis()+"_"+appDispName;
					boolean isFileAdded = false; 
					if(exportType == 3) { //export both aab and apk
						// The uploaded zip is unpacked here and must hold <appDispName>.aab and
						// <appDispName>.apk at its top level; the finally block removes the
						// directory whether or not the uploads succeed.
						File tmpDir = Files.createTempDirectory("codesign").toFile();
						if(fileMap.containsKey("respFile"))
						{
							String zipFile = ((UploadedFileItem) fileMap.get("respFile")).getUploadedFile().getAbsolutePath();								
							MobileAppsUtil.unZipFile(zipFile,tmpDir.getAbsolutePath());
						}
						logger.log(Level.SEVERE,"File path :: {0}",appFilePath);
						boolean isAabFileAdded = false, isApkFileAdded = false;
						try
						{
							// Both files go under the folder /<appFilePath>/. If the aab upload
							// throws, the apk is not tried; the catch records status 4 with
							// errorMsg 1 and rethrows to the outer catch, which only logs.
							isAabFileAdded = CreatorFileAPI.getInstance().addFile("/"+appFilePath+"/"+appDispName+".aab", new FileInputStream(tmpDir.getAbsolutePath()+"/"+appDispName+".aab"));
							isApkFileAdded = CreatorFileAPI.getInstance().addFile("/"+appFilePath+"/"+appDispName+".apk", new FileInputStream(tmpDir.getAbsolutePath()+"/"+appDispName+".apk"));
						}
						catch(Exception ex)
						{
							tableVal.put("signedAppId", signedAppId);
							tableVal.put("status", 4);
							tableVal.put("errorMsg", 1);
							MobileAppsUtil.updateSignedAppDetails(tableVal);
							throw ex;
						}
						finally {
							FileUtils.deleteDirectory(tmpDir);
						}
						// Only counts as stored when both uploads report true.
						isFileAdded = isAabFileAdded && isApkFileAdded;
						logger.log(Level.SEVERE,"AAB File added to ZFS ?? :: {0}",isAabFileAdded);
						logger.log(Level.SEVERE,"APK File added to ZFS ?? :: {0}",isApkFileAdded);
						statusType = 8;
					}
					else
					{
						UploadedFileItem ins = null;
						if(fileMap.containsKey("respFile"))
						{
							ins = (UploadedFileItem) fileMap.get("respFile");
						}
						try 
						{
							File uploadedFile = ins.getUploadedFile();
							// The aab is stored inside the folder /<appFilePath>/, the path that
							// getCodeSignedApkFileFromAab later reads back to place the apk beside
							// it.
							if(exportType == 2) {  //export type of only aab file
								statusType = 7;
								logger.log(Level.SEVERE,"File path :: {0}",appFilePath);
								isFileAdded = CreatorFileAPI.getInstance().addFile("/"+appFilePath+"/"+appDispName+".aab", new FileInputStream(uploadedFile));
							} else {
								statusType = 2;
								// Platform 2 gives .apk, any other platform .ipa; the extension is
								// appended to appFilePath itself, so here the stored path names a
								// file rather than a folder.
								String extn = platform == 2 ? ".apk" : ".ipa";
								appFilePath = appFilePath + extn;
								logger.log(Level.SEVERE,"File path :: {0}",appFilePath);
								isFileAdded = CreatorFileAPI.getInstance().addFile("/"+appFilePath, new FileInputStream(uploadedFile));
							}
						}
						catch(Exception ex)
						{
							tableVal.put("signedAppId", signedAppId);
							tableVal.put("status", 4);
							tableVal.put("errorMsg", 1);
							MobileAppsUtil.updateSignedAppDetails(tableVal);
							throw ex;
						}
					}

					logger.log(Level.SEVERE,"File added to ZFS ?? :: {0}",isFileAdded);
					// A failed store records status 4 with errorMsg 1 and stops here, so no mail is
					// sent and the older record is kept.
					if(!isFileAdded) 
					{
						logger.log(Level.SEVERE, "File not added to ZFS :: {0}", appFilePath);
						appFilePath = null;
						tableVal.put("signedAppId", signedAppId);
						tableVal.put("status", 4);
						tableVal.put("errorMsg", 1);
						MobileAppsUtil.updateSignedAppDetails(tableVal);
						return;
					}
					// The new path and status are saved before the older record is marked deleted,
					// so the older one is only dropped once the new one is recorded.
					tableVal.put("signedAppId", signedAppId);
					tableVal.put("status",statusType);
					tableVal.put("appFilePath",appFilePath);
					MobileAppsUtil.updateSignedAppDetails(tableVal);
					
					//Mark older signed app as deleted
					Long olderSignedAppId = MobileAppsUtil.getOlderSignedAppId(signedAppId);
					if(olderSignedAppId != null)
					{
						MobileAppsUtil.markSignedAppAsDeleted(olderSignedAppId);
					}
					logger.log(Level.SEVERE, "Signing status updated $$$$");

					//send email notification
					Locale locale = AppCreatorUtil.getLocale(request);
					String subject = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.ready", new String[] {appName});
					// Built from the request scheme, the rebranded server name, sharedByDisp and
					// the app link name; the mail goes to the address found for the sharedBy id.
					String downloadPageUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") +  "/appbuilder/"+getSharedByDisp()+"/"+AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId)+"/settings/edit#mobile";
					String message = MobileAppsUtil.getNotificationEmail(locale,appName,downloadPageUrl,platform,MobileAppsUtil.getCSType(signedAppId));
					String to = AppCreatorUtil.getEmailFromZuid(getSharedByZUID());
					String cc = null;
					SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, to, subject, message, cc, null, "HTML", "Notification", null, "", "", false);
				}	
			}
			else
			{
				// Failure branch: status 4, with errorMsg chosen by platform and failureType.
				int platform = MobileAppsUtil.getSignedAppPlatform(signedAppId);
				HashMap<String, Object> tableVal = new HashMap<String, Object>();
				tableVal.put("signedAppId", signedAppId);
				tableVal.put("status",4);
				String bundleid = null;
				if(platform == 2){			// for android
					// A missing failureType throws NumberFormatException, which the outer catch
					// only logs, so no status is written; values other than 1 or 2 record status 4
					// with no errorMsg.
					int failureType = Integer.parseInt(request.getParameter("failureType"));
					if(failureType == 1) {
						tableVal.put("errorMsg", 2);
					}else if(failureType == 2) {	// remove the stored push notification credentials of the app
						tableVal.put("errorMsg", 11);
						// If removing the credentials throws, the status 4 with errorMsg 11 is
						// still saved before the exception goes on.
						try {
							bundleid = MobileAppsUtil.getSignedAppPropValue(signedAppId, "PACKAGE_NAME");
							String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
							String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleid, 2);
							String mode = "PRD";
							PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, mode);
						}catch(Exception e) {
							MobileAppsUtil.updateSignedAppDetails(tableVal);
							throw e;
						}
					}
				}
				else{  		//for ios
					tableVal.put("errorMsg", 2);
				}
				MobileAppsUtil.updateSignedAppDetails(tableVal);
			}	
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Second callback, for an apk built from an aab stored earlier. It reads the folder saved as
	 * SIGNEDAPP_FILEPATH and stores the upload there as <appDispName>.apk. On success it writes
	 * status 8 with the same path, as the both-files case does; on failure it writes status 6.
	 */
	public void getCodeSignedApkFileFromAab() throws Exception
	{
		try
		{
			String encryptedID = request.getParameter("encryptedID");
			Long signedAppId = Long.parseLong(MobileAppsUtil.getDecryptedValue(encryptedID));
			logger.log(Level.SEVERE,"Callback received from Codesign server");
			ServletOutputStream responseStream = response.getOutputStream();
			response.setContentType("text/html");
			response.setHeader("Content-Disposition", "attachment; filename=\"output.json\"");
			responseStream.write("Callback URL Success".getBytes());
			responseStream.close();
			String status = request.getParameter("status");
			logger.log(Level.SEVERE,"status of codesign ::: {0}",status);
			if(status.equals("success"))
			{
				HashMap<String, Object> tableVal = new HashMap<String, Object>();
				HashMap fileMap = new HashMap();
				if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
				{
					@SuppressWarnings("unchecked")
					List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					Iterator fileListItr = filesList.iterator();
					while (fileListItr.hasNext()){
						 UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();  
						String labelName = fileItem.getFieldName();  
						fileMap.put(labelName, fileItem);
					}
					String appName = AppCreatorUtil.getAppNameFromSignedAppId(signedAppId);
					//replace unsupported characters in app name for use in file paths.
					String pattern = "[*, ,.,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
					String appDispName = appName.replaceAll(pattern, "_");
					int platform = MobileAppsUtil.getSignedAppPlatform(signedAppId);
					// Holds the folder path recorded by the aab-only run of getCodeSignedFiles.
					String aabFilePath = MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
					UploadedFileItem ins = null;
					if(fileMap.containsKey("respFile"))
					{
						ins = (UploadedFileItem) fileMap.get("respFile");
					}
					File uploadedFile = ins.getUploadedFile();
					logger.log(Level.SEVERE,"File path :: {0}",aabFilePath);
					boolean isApkFileAdded = false;
					try {
						// With no stored path nothing is uploaded, isApkFileAdded stays false and
						// the record is left unchanged.
						if(aabFilePath != null) {
							isApkFileAdded = CreatorFileAPI.getInstance().addFile("/"+aabFilePath+"/"+appDispName+".apk", new FileInputStream(uploadedFile));
						}
					}
					catch(Exception ex) {
						tableVal.put("signedAppId", signedAppId);
						tableVal.put("status",6);
						tableVal.put("errorMsg", 1);
						MobileAppsUtil.updateSignedAppDetails(tableVal);
						throw ex;
					}
					// Unlike the first callback, an upload that returns false is only logged and
					// no status is written.
					if(!isApkFileAdded) { 
						logger.log(Level.SEVERE, "APK File not added to ZFS :: {0}", aabFilePath);
					}
					else {
						logger.log(Level.SEVERE,"APK File added to ZFS ?? :: {0}",isApkFileAdded);
						tableVal.put("signedAppId", signedAppId);
						tableVal.put("status",8);
						tableVal.put("appFilePath",aabFilePath);
						MobileAppsUtil.updateSignedAppDetails(tableVal);
						
						//send email notification
						Locale locale = AppCreatorUtil.getLocale(request);
						String subject = AppCreatorUtil.getMessage(locale, "zc.settings.mobileapp.ready", new String[] {appName});
						String downloadPageUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") +  "/appbuilder/"+getSharedByDisp()+"/"+AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId)+"/settings/edit#mobile";
						String message = MobileAppsUtil.getNotificationEmail(locale,appName,downloadPageUrl,platform,MobileAppsUtil.getCSType(signedAppId));
						String to = AppCreatorUtil.getEmailFromZuid(getSharedByZUID());
						String cc = null;
						SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, to, subject, message, cc, null, "HTML", "Notification", null, "", "", false);
					}
				}
			}
			else {
				// Failure is recorded as status 6 with no errorMsg, leaving the stored aab path
				// untouched.
				HashMap<String, Object> tableVal = new HashMap<String, Object>();
				tableVal.put("signedAppId", signedAppId);
				tableVal.put("status",6);
				MobileAppsUtil.updateSignedAppDetails(tableVal);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}	
}
