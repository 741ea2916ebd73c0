/*
 * Handles the signing server's callbacks for a signed app as a Struts action; the framework sets
 * request and response through the setters before a method runs. Each method decrypts the
 * signed-app id from encryptedID and answers the caller with a fixed body first, then acts on the
 * status parameter. getCodeSignedFiles stores the returned build through CreatorFileAPI: a single
 * .ipa or .apk, an .aab, or an .aab plus .apk unzipped together, chosen by exportType. It then
 * records a status, retires the older signed app and mails the sharing user.
 * getCodeSignedApkFileFromAab adds an .apk beside an .aab that is already stored. Both methods log
 * exceptions instead of passing them on.
 */
package com.zoho.creator.codesign.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.google.common.io.Files;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;

import java.io.File;
import java.io.FileInputStream;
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
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class CodeSignResponse extends ActionSupport implements ServletRequestAware,ServletResponseAware {

	private static final long serialVersionUID = 1L;
	
	protected static Logger logger = Logger.getLogger(CodeSignResponse.class.getName());
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected static final String REDIRECT = "redirect";
	protected static final String FORWARD = "forward";
	protected static final String SUCCESS = "success";
	protected static final String ERROR = "error";
	
	public HttpServletRequest getServletRequest() {
		return request;
	}
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	public HttpServletResponse getServletResponse() {
		return response;
	}
	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response=response;
	}
	
	public String getSharedBy() {
		return (String)request.getAttribute("sharedBy");
	}
	/**
	 * new Long parses the sharedBy attribute; a missing or non-numeric value throws
	 * NumberFormatException.
	 */
	public Long getSharedByZUID() {
		return new Long(getSharedBy());
	}
	
	public String getSharedByDisp() {
		return (String)request.getAttribute("sharedByDisp");
	}
	
	/**
	 * Despite the name, this returns nothing; it stores the uploaded signing result and writes the
	 * signed-app record.
	 */
	public void getCodeSignedFiles() throws Exception{
		
		try {
			
			String encryptedID = request.getParameter("encryptedID");
			Long signedAppId = Long.parseLong(MobileAppsUtil.getDecryptedValue(encryptedID));
			
			// The reply is written and closed before any processing, so the server gets "Callback
			// URL Success" even when storing the build fails later.
			ServletOutputStream responseStream = response.getOutputStream();
			response.setContentType("text/html");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + "output.json" + "\"");
			responseStream.write("Callback URL Success".getBytes());
			responseStream.close();
			
			String status = request.getParameter("status");
			// A missing exportType becomes -1 and falls through to the single-file .ipa/.apk
			// branch.
			int exportType = request.getParameter("exportType") != null ? Integer.parseInt(request.getParameter("exportType")) : -1;
			
			// statusType stays 4 unless a branch sets it: 8 for the zip, 7 for an .aab, 2 for a
			// single .ipa or .apk.
			int statusType = 4;
			
			logger.log(Level.SEVERE, "status of codesign ::: {0}",status);
			if(status.equals("success"))
			{
				
				HashMap<String, Object> tableVal = new HashMap<String, Object>();
				
				HashMap fileMap = new HashMap();
				// Uploads are handled only when the multipart attribute is set. Each item is keyed
				// by its field name, so a later item with the same field name replaces an earlier
				// one.
				if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
				{
					List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					Iterator fileListItr = filesList.iterator();
					while(fileListItr.hasNext())
					{
						UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
						String labelName = fileItem.getFieldName();
						fileMap.put(labelName, fileItem);
					}
				
					String appName = AppCreatorUtil.getAppNameFromSignedAppId(signedAppId);
					// Each character in this class becomes "_", including the commas that separate
					// the entries; for example "My App!" becomes "My_App_".
					String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
					String appDispName = appName.replaceAll(pattern, "_");
					int platform = MobileAppsUtil.getSignedAppPlatform(signedAppId);
					
					// The name is milliseconds, an underscore, then the cleaned name, e.g.
					// "<millis>_My_App". The timestamp keeps the paths of separate callbacks
					// apart.
					String appFilePath = System.currentTimeMillis() + "_" + appDispName;
					boolean isFileAdded = false;
					if(exportType == 3) {
						
						// The response is a zip holding both the .aab and the .apk
						File tmpDir = Files.createTempDir();
						// Without respFile nothing is unzipped, and the FileInputStream calls
						// below fail on the missing files.
						if (fileMap.containsKey("respFile")){
	
							String zipFile = ((UploadedFileItem) fileMap.get("respFile")).getUploadedFile().getAbsolutePath();
							MobileAppsUtil.unZipFile(zipFile,tmpDir.getAbsolutePath());
						}
						logger.log(Level.SEVERE, "File path :: {0}",appFilePath);
						
						boolean isAabFileAdded = false;
						boolean isApkFileAdded = false;
						
						try {
							// Both files must be found at the top of the unzipped folder as
							// <appDispName>.aab and .apk. A missing one throws, which records
							// status 4 with errorMsg 1 and rethrows; the finally block removes the
							// folder in every case.
							isAabFileAdded = CreatorFileAPI.getInstance().addFile("/" + appFilePath + "/" + appDispName + ".aab", new FileInputStream(tmpDir.getAbsolutePath() + "/" + appDispName + ".aab"));
							isApkFileAdded = CreatorFileAPI.getInstance().addFile("/" + appFilePath + "/" + appDispName + ".apk", new FileInputStream(tmpDir.getAbsolutePath() + "/" + appDispName + ".apk"));
						}
						catch(Exception ex) {
							tableVal.put("signedAppId", signedAppId);
							tableVal.put("status", 4);
							tableVal.put("errorMsg", 1);
							MobileAppsUtil.updateSignedAppDetails(tableVal);
							throw ex;
						}
						finally {
							FileUtils.deleteDirectory(tmpDir);
						}	
						
						// The zip counts as stored only when both the .aab and the .apk were
						// added.
						isFileAdded = isAabFileAdded && isApkFileAdded; 
						logger.log(Level.SEVERE, "AAB File added to ZFS ?? :: {0}",isAabFileAdded);
						logger.log(Level.SEVERE, "APK File added to ZFS ?? :: {0}",isApkFileAdded);
						statusType = 8;
						
					}else {
						
						UploadedFileItem ins = null;
						if (fileMap.containsKey("respFile"))
						{
							ins = (UploadedFileItem) fileMap.get("respFile");
						}
						try {
						
							File uploadedFile = ins.getUploadedFile();
							// exportType 2 stores "/<path>/<name>.aab" with status 7. Any other
							// value stores one file at "/<path>" plus an extension, with status 2:
							// platform 2 gives ".apk", for example "/<millis>_My_App.apk", and any
							// other platform gives ".ipa".
							if(exportType == 2) {
								
								statusType = 7;
								logger.log(Level.SEVERE, "File path :: {0}", appFilePath);
								isFileAdded = CreatorFileAPI.getInstance().addFile("/" + appFilePath + "/" + appDispName + ".aab", new FileInputStream(uploadedFile));
							}else {
								
								statusType = 2;
								String extn = platform == 2 ? ".apk" : ".ipa";
								
								appFilePath = appFilePath + extn;
								logger.log(Level.SEVERE, "File path :: {0}", appFilePath);
								isFileAdded = CreatorFileAPI.getInstance().addFile("/"+appFilePath,new FileInputStream(uploadedFile));
							}
							
						} 
						catch(Exception ex) {
							tableVal.put("signedAppId", signedAppId);
							tableVal.put("status", 4);
							tableVal.put("errorMsg", 1);
							MobileAppsUtil.updateSignedAppDetails(tableVal);	
							throw ex;
						}
					}
				
					logger.log(Level.SEVERE, "File added to ZFS ?? :: {0}",isFileAdded);
					// A failed store records status 4 with errorMsg 1 and stops here, so no mail
					// is sent and the older record is kept.
					if (!isFileAdded)
					{
						logger.log(Level.SEVERE, "File not added to ZFS :: {0}", appFilePath);
						appFilePath = null;
						tableVal.put("signedAppId", signedAppId);
						tableVal.put("status", 4);
						tableVal.put("errorMsg", 1);
						MobileAppsUtil.updateSignedAppDetails(tableVal);
						return;
					}
					
					
					// The new record is written before the older signed app is marked deleted, so
					// no moment passes with neither one active.
					tableVal.put("signedAppId", signedAppId);
					tableVal.put("status", statusType);
					tableVal.put("appFilePath", appFilePath);
					MobileAppsUtil.updateSignedAppDetails(tableVal);
					
					Long olderSignedAppId = MobileAppsUtil.getOlderSignedAppId(signedAppId);
					if(olderSignedAppId != null)
					{
						MobileAppsUtil.markSignedAppAsDeleted(olderSignedAppId);
					}
					logger.log(Level.SEVERE, "Signing status updated $$$$");
					
					Locale locale = AppCreatorUtil.getLocale(request);
					
					String subject = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.ready",new String[]{appName});
					// The link is built from the request scheme, the configured server name, the
					// sharing user's display name and the app link name.
					String downloadPageUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/"+getSharedByDisp()+"/"+AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId)+"/settings/edit#mobile";   
					String message = MobileAppsUtil.getNotificationEmail(locale, appName,downloadPageUrl,platform, MobileAppsUtil.getCSType(signedAppId));
					String to = AppCreatorUtil.getEmailFromZuid(getSharedByZUID());
					String cc = null;
					
					// The mail goes to the address looked up from the sharedBy id, with no cc.
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, to, subject, message, cc ,null,"HTML","Notification",null,"", "", false);
				}
			}
			else
			{	
				// Any status other than "success" is handled as a failure, and status 4 is always
				// recorded.
				int platform = MobileAppsUtil.getSignedAppPlatform(signedAppId);
				
				HashMap<String, Object> tableVal = new HashMap<String, Object>();
				tableVal.put("signedAppId", signedAppId);
				tableVal.put("status", 4);
				String bundleid = null;
				
				if(platform == 2) {
					
					// failureType is read only for platform 2; a missing value throws before any
					// record is written.
					int failureType = Integer.parseInt(request.getParameter("failureType"));
					
					// failureType 1 gives errorMsg 2. failureType 2 gives errorMsg 11 and removes
					// the push credentials kept for the app's package name. Any other value stores
					// status 4 with no errorMsg.
					if(failureType == 1) {
						
						tableVal.put("errorMsg", 2);
					}
					else if(failureType == 2) {
						
						tableVal.put("errorMsg", 11);
						try {
							bundleid = MobileAppsUtil.getSignedAppPropValue(signedAppId, "PACKAGE_NAME");
							String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
							String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleid, 2);
							String mode = "PRD";
							
							PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, mode);
							
						} catch (Exception e) {
							// If removing the credentials fails, the record is still written
							// before the rethrow; otherwise it is written once, after this block.
							MobileAppsUtil.updateSignedAppDetails(tableVal);
							throw e;
						}
					}
				}
				else {
					
					tableVal.put("errorMsg", 2);
				}
				
				MobileAppsUtil.updateSignedAppDetails(tableVal);
			}
		}
		catch (Exception e) {
	
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	/**
	 * Takes the .apk the server produced from a stored .aab and places it in the .aab's folder.
	 * Status 8 is recorded on success and status 6 on failure.
	 */
	public void getCodeSignedApkFileFromAab() throws Exception{
		
		try {
			
			String encryptedID = request.getParameter("encryptedID");
			Long signedAppId = Long.parseLong(MobileAppsUtil.getDecryptedValue(encryptedID));
			
			logger.log(Level.SEVERE, "Callback received from Codesign server");
			ServletOutputStream responseStream = response.getOutputStream();
			response.setContentType("text/html");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + "output.json" + "\"");
			responseStream.write("Callback URL Success".getBytes());
			responseStream.close();
			
			String status = request.getParameter("status");
			logger.log(Level.SEVERE, "status of codesign ::: {0}",status);
			if(status.equals("success"))
			{
				
				HashMap<String, Object> tableVal = new HashMap<String, Object>();
				
				HashMap fileMap = new HashMap();
				if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
				{
					List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
					Iterator fileListItr = filesList.iterator();
					while(fileListItr.hasNext())
					{
						UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
						String labelName = fileItem.getFieldName();
						fileMap.put(labelName, fileItem);
					}
				
					String appName = AppCreatorUtil.getAppNameFromSignedAppId(signedAppId);
					String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
					String appDispName = appName.replaceAll(pattern, "_");
					int platform = MobileAppsUtil.getSignedAppPlatform(signedAppId);
					
					// The folder comes from the SIGNEDAPP_FILEPATH property saved by the .aab
					// callback, so the .apk lands next to the existing .aab.
					String aabFilePath = MobileAppsUtil.getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
					
					UploadedFileItem ins = null;
					if (fileMap.containsKey("respFile"))
					{
						ins = (UploadedFileItem) fileMap.get("respFile");
					}
					
					File uploadedFile = ins.getUploadedFile();
					boolean isApkFileAdded = false;
					
					logger.log(Level.SEVERE, "File path :: {0}", aabFilePath);
					
					try {
						if(!aabFilePath.equals(null))
							isApkFileAdded = CreatorFileAPI.getInstance().addFile("/" + aabFilePath + "/" + appDispName + ".apk", new FileInputStream(uploadedFile));
					}catch(Exception ex) {
						// A store failure records status 6 with errorMsg 1 and rethrows to the
						// outer catch, which only logs.
						tableVal.put("signedAppId", signedAppId);
						tableVal.put("status", 6);
						tableVal.put("errorMsg", 1);
						MobileAppsUtil.updateSignedAppDetails(tableVal);
						throw ex;
					}
					
					// When addFile returns false, the record is left unchanged and no mail is
					// sent.
					if(!isApkFileAdded){
						
						logger.log(Level.SEVERE, "APK File not added to ZFS :: {0}", aabFilePath);
					}
					else{
						logger.log(Level.SEVERE, "APK File added to ZFS ?? :: {0}",isApkFileAdded);
						tableVal.put("signedAppId", signedAppId);
						// Status 8 is the same code the zip branch of getCodeSignedFiles stores
						// once both .aab and .apk exist.
						tableVal.put("status",8);
						tableVal.put("appFilePath",aabFilePath);
						MobileAppsUtil.updateSignedAppDetails(tableVal);
						
						Locale locale = AppCreatorUtil.getLocale(request);
						
						String subject = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.ready",new String[]{appName});
						String downloadPageUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/"+getSharedByDisp()+"/"+AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId)+"/settings/edit#mobile";   
						String message = MobileAppsUtil.getNotificationEmail(locale, appName,downloadPageUrl,platform, MobileAppsUtil.getCSType(signedAppId));
						String to = AppCreatorUtil.getEmailFromZuid(getSharedByZUID());
						String cc = null;
						
						SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, to, subject, message, cc ,null,"HTML","Notification",null,"", "", false);
					}
					
					
				}
			}
			else{
				
				HashMap<String, Object> tableVal = new HashMap<String, Object>();
				tableVal.put("signedAppId", signedAppId);
				// A failure callback records status 6 with no errorMsg and sends no mail.
				tableVal.put("status", 6);
				MobileAppsUtil.updateSignedAppDetails(tableVal);
			}
		}
		catch (Exception e) {
	
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
}
