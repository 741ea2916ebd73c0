package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.codesign.AndroidCodeSign;
import com.zoho.creator.codesign.bean.AndroidCodeSignBean;
import com.zoho.creator.filestorage.ImageStorage;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class MobileAppsUtil {

	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
	
	/**
	 * Writes one UTF-8 JSON entry into the caller's zip. Bad input is skipped without an error,
	 * and write failures are logged, not thrown.
	 */
	private static void addJsonToCodeSignAssetsZip(String zipName, JSONObject inputJSON, ZipOutputStream zos) {
	    ZipEntry ze = null;
	    // An empty object such as {} produces no entry, and neither does a blank name.
	    if(zos==null || inputJSON==null || inputJSON.length() == 0 || zipName == null || zipName.trim().isEmpty()) {
	        return;
	    }
	    try {
	      ze = new ZipEntry(zipName);
	      zos.putNextEntry(ze);
	      byte bytes[] = inputJSON.toString().getBytes(StandardCharsets.UTF_8);
	      zos.write(bytes);	 	      
	    } catch(Exception e) {
	      out.log(Level.SEVERE, e.getMessage(), e);
	    } finally {
	        try {
	            // closeEntry runs whenever the entry was created, even if the write failed, so the
	            // caller can start the next entry. The caller owns and closes zos.
	            if(ze!=null) {
	                zos.closeEntry();
                }
            } catch(IOException e) {
	            out.log(Level.SEVERE, e.getMessage(), e);
            }
        }
	}
	/**
	 * Fills propertyJson in place and sends it as the "propJson" part. App types other than 1 and
	 * 2 get no isPortal or oauth_configuration.
	 */
	public static void setAndroidCodeSignPropJsonContentPart(ZCApplication app, AndroidCodeSignBean codeSignBean, JSONObject clientDetails, JSONObject propertyJson, String sharedByDispName, ContentPart codeSignFields) throws Exception {

		propertyJson.put("appDispName", app.getApplicationName());
		propertyJson.put("packageName", codeSignBean.getPackageName());
		JSONObject versionObj = getLatestMobileAppVersion(app.getApplicationId(), codeSignBean.getCsAppType(), 2);
		propertyJson.put("versionCode", versionObj.get("versionCode"));
		propertyJson.put("versionName", versionObj.get("versionName"));
		if(codeSignBean.getCsAppType() == 1) {
			JSONObject clientObj = new JSONObject();
			clientObj.put("enable_oauth",true);
			// getString throws if a key is absent, so a non-portal app needs client_id,
			// client_secret and redirect_url in clientDetails.
			clientObj.put("client_id",clientDetails.getString("client_id"));
			clientObj.put("client_secret",clientDetails.getString("client_secret"));
			clientObj.put("redirect_uri",clientDetails.getString("redirect_url"));
			clientObj.put("accounts_url",IAMProxy.getIAMServerURL());
			propertyJson.put("isPortal", false);
			propertyJson.put("oauth_configuration",clientObj);				
		} else if(codeSignBean.getCsAppType() == 2) {
			propertyJson.put("isPortal", true);
			
			String sharedByDisp = sharedByDispName;
			JSONObject portalDetails = ClientPortalUtil.getPortalInfo(sharedByDisp, app.getApplicationLinkName());
			String zaid = portalDetails.get("IAMPortalId").toString();
			String domain = portalDetails.get("portalUrl").toString();
			String applinkName = app.getApplicationLinkName();
			sharedByDisp = sharedByDisp.replace("_", "").replace("-", "");
			applinkName = applinkName.replace("_", "").replace("-", "");
			String redirectUrl = "zc"+sharedByDisp+"."+applinkName+".portal://";			
			// For portal apps, the caller's clientDetails is replaced here. The result is read
			// with the key "redirect_uri", while the non-portal branch reads "redirect_url".
			clientDetails = getClientDetails(app.getApplicationId(), codeSignBean.getCsAppType(), app.getApplicationName(), zaid, domain, redirectUrl);
			JSONObject clientObj = new JSONObject();
			clientObj.put("enable_oauth",true);
			clientObj.put("client_id",clientDetails.getString("client_id"));
			clientObj.put("client_secret",clientDetails.getString("client_secret"));
			clientObj.put("redirect_uri",clientDetails.getString("redirect_uri"));
			// Portal apps use the portal URL as accounts_url instead of the IAM server URL.
			clientObj.put("accounts_url",domain); 
			propertyJson.put("oauth_configuration",clientObj);
		}
		codeSignFields.setStringPart("propJson", propertyJson.toString(), HttpClientFactory.ContentType.PLAINTEXT, "UTF-8");
	}

	public static void scheduleAndroidSigning(ZCApplication app, AndroidCodeSignBean codeSignBean,
			HashMap<String,InputStream> fileMap, JSONObject paramJson, HashMap verMap, String sharedBy, String sharedByDispName, HttpServletRequest requestObj, ContentPart codeSignFields, File tmpDir) throws Exception {
		// Missing Firebase files are only logged, and scheduling continues.
		if(!fileMap.containsKey("firebaseConfigFile") || !fileMap.containsKey("firebaseServiceAccountFile")) {
			out.log(Level.SEVERE,"Filemap does not contains firebaseConfigFile or firebaseServiceAccountFile");
		}
		codeSignFields.setStringPart("serviceName", "ZohoCreator");

		codeSignFields.setStringPart("exportType",Integer.toString(codeSignBean.getExportType()));
		codeSignFields.setFilePart("propertyFile", createPropertyFile(tmpDir, app, sharedByDispName, codeSignBean.getCsAppType(), requestObj));
		String callbackUrl = getCallbackURL(requestObj, sharedByDispName);
		codeSignFields.setStringPart("callbackUrl", callbackUrl);
		HashMap<String, Object> tableVal = new HashMap<String, Object>();
		// tableVal is passed in before the fixed columns are put. Any same-named key added here is
		// overwritten below.
		setIconZipContentPart(app, 2, fileMap, codeSignFields, tableVal, sharedBy, tmpDir);		
		setAppPermissionsAssetsZipContentPart(app.getApplicationId(), 2, codeSignBean.getCsAppType(), codeSignFields, tmpDir);
		tableVal.put("appId", app.getApplicationId());
		tableVal.put("signedAppType", codeSignBean.getCsAppType());
		tableVal.put("signedAppPlatform", 2);
		tableVal.put("signedAppStatus", 0);
		// A versionId of any type other than Long throws ClassCastException here. A null value is
		// stored as null.
		tableVal.put("creatorVersionID", (Long) verMap.get("versionId"));
		tableVal.put("appVersionName", paramJson.get("versionName"));
		tableVal.put("appVersionCode", paramJson.get("versionCode"));
		tableVal.put("codeSignStatus", 1);
		tableVal.put("signedAppName", app.getApplicationName());
		tableVal.put("packageName", codeSignBean.getPackageName());
		// A null tracking flag is stored as FALSE.
		tableVal.put("isMobileAppTrackingEnabled", (codeSignBean.getIsMobileAppTrackingEnabled())==null ? Boolean.FALSE : codeSignBean.getIsMobileAppTrackingEnabled());
		// The signed-app row exists from this point on. Later failures mark it with an error
		// status instead of leaving it pending.
		Long signedAppId = addSignedAppDetails(tableVal);
		HashMap<String,Object> taskMap = new HashMap<String, Object>();
		
		taskMap.put("codeSignFields",codeSignFields);
		taskMap.put("fileMap",fileMap);
		taskMap.put("sharedByDisp",sharedByDispName);
		taskMap.put("appDispName",app.getApplicationName());
		taskMap.put("packageName",codeSignBean.getPackageName());
		taskMap.put("fileDir",tmpDir);
		// Only the empty string is skipped. A null keystore name is still put into the map.
		if(!"".equals(codeSignBean.getAppSignKeystoreName())) {
			taskMap.put("appSignKeystoreName",codeSignBean.getAppSignKeystoreName());
		}
		if(!"".equals(codeSignBean.getUploadKeystoreName())) {
			taskMap.put("uploadKeystoreName",codeSignBean.getUploadKeystoreName());
		}
		taskMap.put("firebaseConfigFileName",codeSignBean.getFirebaseConfigFileName());
		taskMap.put("firebaseServiceAccountFileName",codeSignBean.getFirebaseServiceAccountFileName());
		if(paramJson.has("appSignKeystoreAliasName")) {
			taskMap.put("appSignKeystoreAliasName",paramJson.getString("appSignKeystoreAliasName"));
		}
		if(paramJson.has("uploadKeystoreAliasName")) {
			taskMap.put("uploadKeystoreAliasName",paramJson.getString("uploadKeystoreAliasName"));
		}
		if(paramJson.has("appSignKeystorePassword")) {
			taskMap.put("appSignKeystorePassword",paramJson.getString("appSignKeystorePassword"));
		}
		
		// Request details are copied as plain values, so the task map does not hold the request
		// object.
		taskMap.put("servername", requestObj.getServerName());
		taskMap.put("serverport", requestObj.getServerPort());
		taskMap.put("remoteAddr", requestObj.getRemoteAddr());
		taskMap.put("userAgent", requestObj.getHeader("user-agent"));
        	taskMap.put("app",app);
		taskMap.put("exportType",codeSignBean.getExportType());
		// encryptedID must be set before the task runs. If encryption fails, the row is marked and
		// the task is never executed.
		try {
			String encryptedAppID = getEncryptedValue(signedAppId.toString());
			codeSignFields.setStringPart("encryptedID", encryptedAppID);
        	} catch(Exception e){
				markCodesignStatusError(signedAppId,2);
				out.log(Level.SEVERE,e.getMessage(),e);
				out.log(Level.SEVERE,"Error in Getting Encrypted Value");
				return;
        	}
		taskMap.put("signedAppId",signedAppId);
		List defTaskInputList = new ArrayList();
		defTaskInputList.add(taskMap);
		AndroidCodeSign.execute(defTaskInputList);

 		
	}
	/**
	 * Returns 0 when nothing set an error code, including when no apnFile was supplied.
	 */
	public static int enablePushNotification(HashMap<String,InputStream> fileMap, ContentPart fields, HttpClientResponse httpResp, Long signedAppId, String apnPwd, int csAppType, String sharedByDisp, String bundleID) throws Exception {
        int errorMsgType = 0;
		File tmpDir = Files.createTempDirectory("codesign").toFile();
		boolean isError = true;
		String apnName = null;
		String apnExpiry = null;
		if(fileMap.containsKey("apnFile")) {
			String p12LabelName = "certFile";
			ByteArrayOutputStream p12Baos = new ByteArrayOutputStream();
			InputStream pnsStream = fileMap.get("apnFile");
			// The certificate stream is read fully into memory because it is used twice: once for
			// the temporary .p12 upload and again further down. It is re-wrapped and put back into
			// fileMap so later reads still get the same bytes.
			IOUtils.copy(pnsStream, p12Baos);
			byte []p12Bytes = p12Baos.toByteArray();
			// An empty certificate stream attaches no certFile part, but verification is still
			// requested.
			if(p12Baos.size()>0){
				File tmpFile =new File(tmpDir + File.separator + "apnFile.p12");
				OutputStream outputStream = new FileOutputStream(tmpFile);
				p12Baos.writeTo(outputStream); 
				outputStream.flush();
				outputStream.close();
				fields.setFilePart(p12LabelName,tmpFile);
			}
			p12Baos.flush();
			p12Baos.close();
			pnsStream = new ByteArrayInputStream(p12Bytes);
			fileMap.put("apnFile",pnsStream);
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			String voURL=url+"/verifyiOSCertificate";
			HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
			httpClient.setContentPart(fields);
			// This reassigns only the local parameter. The caller's httpResp reference does not
			// see the new response.
			httpResp = httpClient.execute();

			int respStatus = httpResp.getStatusCode();
			if(respStatus == 200) {
				String respHeader = (String)httpResp.getResponseHeader().get("content-type");
				// The verifier's JSON body is parsed only when the content type contains
				// text/html.
				if(respHeader.contains("text/html")) {
					String jsonResponse = httpResp.getResponse();
					JSONObject jsonObj = new JSONObject(jsonResponse);
					
					if(!jsonObj.has("errorMsg")) {
						// Both flags arrive as strings. Anything other than a case-insensitive
						// "true" counts as false. An invalid password is checked first, so it
						// takes precedence over expiry.
						Boolean hasCertificateExpired = Boolean.valueOf((String)jsonObj.get("HAS_CERTIFICATE_EXPIRED"));
						Boolean isPasswordValid = Boolean.valueOf((String)jsonObj.get("IS_PASSWORD_VALID"));
						if(!isPasswordValid) {
							errorMsgType = 6;
						}else if(hasCertificateExpired) {
							errorMsgType = 4;
						} else {
							isError = false;
						}
					}
					if(!isError) {
						isError = false;
						apnName = (String)jsonObj.get("CERTIFICATE_NAME");
						apnExpiry = (String)jsonObj.get("CERTIFICATE_EXPIRY_DATE");
						try {
							out.log(Level.SEVERE,"\n\n\n Enable Push Notification Support");
							// The bundle ID is looked up from the provisioning profile only when
							// the caller passed none.
							if(bundleID == null && signedAppId != null) {
								JSONObject profileObj = getProvisioningProfileJson(signedAppId);
								if(profileObj != null) {
									bundleID = (String) profileObj.get("bundleId");
								}
							}
							out.log(Level.INFO,"\n\n\n PushNotificationUtil Calling updateAPNCertificate");
							InputStream apnStream = fileMap.get("apnFile");
							byte[] apnByteArray = IOUtils.toByteArray(apnStream);
							PushNotificationUtil.updateAPNCertificate(bundleID,ByteBuffer.wrap(apnByteArray),apnPwd);
							if(signedAppId != null) {
								Long apnsId = storeCodeSignFiles(sharedByDisp,new ByteArrayInputStream(apnByteArray),apnName,apnExpiry,3);
								if(apnsId != null) {
									mapSignedAppTofile(signedAppId,apnsId);
								}
							}
						}catch(Exception pushExec){
							out.log(Level.SEVERE,"\n\n\n Error while Calling updateAPNCertificate ::: {0}",bundleID);
							errorMsgType = 15;
							isError = true;
						}
					}
				}
			}        
			pnsStream.close();
		}
		FileUtils.deleteDirectory(tmpDir);
        return errorMsgType;
	}
	
	/**
	 * Platform 1 takes the bundle ID from the provisioning profile, and platform 2 uses the
	 * package name. Both remove "PRD" credentials. Any other platform, or any exception, returns
	 * false.
	 */
	public static boolean deletePushNotification(Long signedAppId, int mobilePlatform) {
        try {
									
		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		String apnsmode = "PRD";
                
                if(mobilePlatform == 1) {
                    out.log(Level.SEVERE,"Disable PushNotification iOS");
                    String bundleId = "";
                    JSONObject profileObj = getProvisioningProfileJson(signedAppId);
                    // Without a bundleId key, nothing is removed and false is returned.
                    if(profileObj.has("bundleId")) {
                        Object bundleIdObj = profileObj.get("bundleId");
                        if(bundleIdObj != null) {
                            bundleId = bundleIdObj.toString();
                        }
                        String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleId,1);
                        PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, apnsmode);
                        return deletePushNotificationFile(signedAppId, 3);
                    } else {
                        return false;
                    }
                } else if(mobilePlatform == 2) {
                    out.log(Level.SEVERE,"Disable PushNotification Android");
                    String bundleId = getActiveSignedAppPropValue(signedAppId,"PACKAGE_NAME");
                    String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleId,2);
                    PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, apnsmode);
                    return deletePushNotificationFile(signedAppId, 5);
                } 
                return false;
        } catch(Exception e) {
            out.log(Level.SEVERE,e.getMessage(),e);
            return false;
        }
    }
	
	/**
	 * Returns the failed addresses after a leading space, comma separated. For example, failures
	 * on a and b give " a, b", and a run with no failures returns " ".
	 */
	public static String distributeToUsers(HttpServletRequest request, ZCApplication app, String sharedByDisp, Long signedAppId, String[] shareUserStr, int mobilePlatform, int exportType, Locale locale, String superAdminEmail,String subject) throws Exception {

		String returnMsg = " ";
		Boolean result = false;
		int flag = 0;           
		String url = "";            
		String msg = "";
				
		// For platforms other than 1 and 2, msg stays "" and is still mailed.
		if(mobilePlatform == 1) {
			url = AppCreatorUtil.getPlistUrlForiOSDist(request,app,sharedByDisp,signedAppId);                                
			if(url == null) {
				throw new Exception();
			}
			msg = getiOSDistributionEmail(locale, superAdminEmail, app.getApplicationName(), String.valueOf(url));
		} else if(mobilePlatform == 2) {
			url = AppCreatorUtil.getApkUrl(request, app,sharedByDisp,signedAppId);
			if(url == null) {
				throw new Exception();
			}
			String filePath = getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			msg = getAndroidDistributionEmail(locale, superAdminEmail, app.getApplicationName(), url, filePath, exportType);
		}
		for(int i=0;i<shareUserStr.length;i++)
		{
			// Addresses are trimmed and lowercased both for sending and in the returned list.
			String correctedEmail = shareUserStr[i].trim();
			correctedEmail = correctedEmail.toLowerCase();
			result = SendMailUtil.sendUserNotificationMails(superAdminEmail, correctedEmail, subject, msg, null, null, "HTML", "Notification", null, "", "", false);                   
			if(!result) {
				if(flag == 0) {
					returnMsg = returnMsg.concat(correctedEmail);
				}else
				{
					returnMsg = returnMsg.concat(", "+correctedEmail);
				}
				flag = 1;
			} 
		}
        return returnMsg;
	}
	
	/**
	 * Returns an empty object when clientZID is null, "" or the literal "null", or when generation
	 * throws.
	 */
	public static JSONObject storeClientDetails(String appLinkName, String sharedByDisp, String clientZID, String appType) {
		JSONObject clientDetails = new JSONObject();
		try {
			if(clientZID==null || clientZID.equals("") || clientZID.equals("null")) {
				out.log(Level.SEVERE,"Error::: OAuth Client ZID is NULL");
				return clientDetails;
			}
			MetaManagerBean mmb=	MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			// A non-numeric appType throws here and is caught below, so the empty object is
			// returned.
			clientDetails = generateClient(clientZID,sharedByDisp,appLinkName,app.getApplicationName(),Integer.valueOf(appType),app.getApplicationId());
			if(clientDetails.has("clientZid")) {
				return clientDetails; 
			}
		}catch(Exception e){
			out.log(Level.SEVERE, "Error::: EXCEPTION WHILE GENERATING CLIENT ZID IN IAM", e);
		}
		return clientDetails;
	}
    /**
    * Retrieves the app icon as a File, based on the app icon details provided.
    * Supports default IDs, alphabets, and user-uploaded images.
    *
    * Parameters - iconDetails - A map containing app icon details. tmpDir - A temporary directory to save intermediate files. app - The ZCApplication object representing the application. platform - The target platform for the icon (e.g., 1 for iOS, other for Android). sharedBy - The identifier of the entity who shared the app.
    * 
    * Return Value - A File object of the resized icon, or null for an unknown icon type.
    */
	private static File getAppIconFilePart(Map<String, String> iconDetails, File tmpDir, ZCApplication app, int platform, String sharedBy ) throws Exception {
        String iconType = iconDetails.get("app_icon_type");
        String iconValue = iconDetails.get("app_icon_value");
        String iconTheme = iconDetails.get("app_icon_theme");
        String iconForegroundTheme = iconDetails.get("app_icon_foreground_theme");

        // if icon_type is default id
        if (Integer.parseInt(iconType) == 1) {
            // Only platform 1 swaps "blue" for "lightblue".
            if (iconTheme.equalsIgnoreCase("blue") && platform == 1) {
                iconTheme = "lightblue";
            }
            BufferedImage image = ImageIO.read(AppCreatorUtil.getDefaultAppIconFile(iconValue, iconTheme, Long.valueOf(sharedBy)));
            image = AppIconUtil.resize(image, image.getWidth(), image.getHeight(), iconTheme, iconForegroundTheme, platform);
            File newFile = new File(tmpDir + File.separator + iconValue + ".png");
            ImageIO.write(image, "png", newFile);
            return newFile;
        
        // if icon_type is alphabet
        } else if (Integer.parseInt(iconType) == 3) {
            return ZohoCreatorUtil.createAlphabetIconImage(tmpDir, iconValue, iconTheme, iconForegroundTheme, platform);
        
        // if icon_type is image
        } else if (Integer.parseInt(iconType) == 4) {
            // The value must hold a name like image_42.jpg. The split on the first dot turns that
            // into image_42.png.
            JSONObject matchedObject = AppIconUtil.findMatchedPatternFromValue(iconValue, "image_\\d+\\.(?:jpeg|png|jpg)");         
            InputStream uploadImgStream = ImageStorage.newInstance().getImage(matchedObject.getString("value"));
            BufferedImage uploadImg = ImageIO.read(uploadImgStream);
            uploadImgStream.close();
            // Uploaded images are forced to 1024x1024 with no theme coloring, while default icons
            // keep their source dimensions.
            uploadImg = AppIconUtil.resizeWithoutColoring(uploadImg, 1024, 1024);
            File newFile = new File(tmpDir + File.separator + matchedObject.getString("value").split("\\.")[0] + ".png");
            ImageIO.write(uploadImg, "png", newFile);
            return newFile;
        }
        return null;
    }
}
