package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class MobileAppsUtil
{
   private static java.util.logging.Logger out = java.util.logging.Logger.getLogger(MobileAppsUtil.class.getName());
	
   
	//Formation Android and iOS Distribution Mail Content
	public static String getiOSDistributionEmail(Locale locale, String superAdminEmail, String appDispName, String distUrl) 
	{
		// Builds the iOS distribution mail as a single install button that links to distUrl
		// unchanged. superAdminEmail is passed as the argument of the main message.
		StringBuilder templateBuilder = new StringBuilder();
		String installInstruction = AppCreatorUtil.getMessage(locale, "zc.settings.distribute.ios.install");
		//Note: Dont edit the mail content
		templateBuilder.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
		templateBuilder.append("<a><img src='" +AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+ "' alt='" +AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+ "' style='height: 32px;width: 200px;margin-top: 10px;' /></a><div style='margin-top:30px;'><p>");
		templateBuilder.append("<div style='margin:30px 0 40px;'>");
		templateBuilder.append("<p style='font-size: 15px;line-height: 26px;'>" +AppCreatorUtil.getMessage(locale, "zc.settings.distribute.emailcontentmain", new String[]{ superAdminEmail })+ ".</p>");
		templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>" +appDispName+ "</h2>");
		templateBuilder.append("<div style='margin:25px 0 15px'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='" +distUrl+ "' target='_blank'>" +AppCreatorUtil.getMessage(locale, "zc.settings.distribute.install")+ "</a></div>");
		templateBuilder.append("<p style='margin: 0;font-size: 14px;'>" + installInstruction + "</p>");
		templateBuilder.append("</div><p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div>");
		return templateBuilder.toString();
	}

	/**
	 * filePath and exportType choose which download links appear. The rest of the mail is fixed
	 * layout.
	 */
	public static String getAndroidDistributionEmail(Locale locale, String superAdminEmail, String appDispName, String distUrl, String filePath, int exportType) 
	{
		StringBuilder templateBuilder = new StringBuilder();
		String installInstruction = AppCreatorUtil.getMessage(locale, "zc.settings.distribute.android.install");
		//Note: Dont edit the mail content
		templateBuilder.append("<html>");
		templateBuilder.append("<body style='margin: 0;padding: 0;'>");
		templateBuilder.append("<table style='margin:0;background-color: #F2F2F2;' width='100%' cellspacing='0' cellpadding='0' border='0'>");
		templateBuilder.append("<tr><td>");
		templateBuilder.append("<table width='760px' cellspacing='0' cellpadding='0' border='0' style='background-color: #fff;margin: 5% auto; padding-bottom:30px;'>");
		templateBuilder.append("<tr style='margin:0;padding:0;'>");
		// The four 3px cells, each 25% wide, form the coloured strip across the top of the card.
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
		// exportType 1 or 3 adds the APK block, 2 or 3 adds the AAB block, and 3 adds both with a
		// divider between them. Any other value leaves the card with only the app name.
		if(exportType == 3 || exportType == 1) {
			// With no "." in filePath, the APK link is distUrl plus "/", the part of filePath
			// after its first "_", and ".apk". For example, "42_myapp" gives distUrl +
			// "/myapp.apk". With no "_", indexOf gives -1, so the whole filePath is used. If
			// filePath contains ".", distUrl is used as it is.
			String apkDistUrl = !filePath.contains(".")?distUrl+"/"+filePath.substring(filePath.indexOf("_")+1)+".apk":distUrl;
			templateBuilder.append("<div style='padding-top: 20px;'><a href='" +apkDistUrl+ "' style='font-size: 14px;background: #3987D9;padding: 10px;color: #ffffff;display: inline-block;text-decoration: none;' target='_blank'>"+AppCreatorUtil.getMessage(locale, "zc.settings.distribute.install")+ "</a></div>");
			templateBuilder.append("<div style='font-size: 14px; color: #000000;padding-top: 15px;'>"+installInstruction+"</div>");
		}
		// The divider is added only when both download blocks are present.
		if(exportType == 3)
			templateBuilder.append("<div style='padding-top: 20px;'><div style='background: #FFFFFF; height: 2px; width: 50%;margin: 0 auto;'></div></div> ");
		if(exportType == 3 || exportType == 2) {
			// The AAB link always takes the suffix, whatever filePath contains. For example,
			// "42_myapp" gives distUrl + "/myapp.aab".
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
		// The footer message takes "<br>" as its argument.
		templateBuilder.append(AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[]{ "<br>" }));
		templateBuilder.append("</div></td></tr></table></td></tr></table></body></html>");
		return templateBuilder.toString();
	}

    
	/**
	 * The public key is a Base64 X.509 value read from the "codesignPublicKey" rebrand key. The
	 * result is the Base64 of the ciphertext. With PKCS#1 v1.5 padding the UTF-8 input may be at
	 * most key size in bytes minus 11, for example 245 bytes for a 2048-bit key. Longer input
	 * throws IllegalBlockSizeException.
	 */
	public static String getEncryptedValue( String data) throws NoSuchAlgorithmException,NoSuchPaddingException, InvalidKeyException,InvalidKeySpecException,IllegalBlockSizeException,BadPaddingException {
    	String pubKey = BusinessUtil.getRebrandValForKey("codesignPublicKey");
    	Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); 
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pubKey.getBytes())));
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encryptedbytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		return new String(Base64.getEncoder().encode(encryptedbytes));
    }
    
    /*
     * Method to decrypt the data based on private key.
     */
    
    public static String getDecryptedValue( String data) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    	// This is the reverse of getEncryptedValue. It expects Base64 ciphertext and a Base64
    	// PKCS#8 private key under "creatorPrivateKey". Input that is not valid Base64 throws
    	// IllegalArgumentException before decryption.
    	String privateKey = BusinessUtil.getRebrandValForKey("creatorPrivateKey");
    	Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); 
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey pk = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey.getBytes())));
		cipher.init(Cipher.DECRYPT_MODE, pk);
		byte[] encryptedbytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
		return new String(encryptedbytes);
    }
    
    /**
     * Reads status, file path, certificate, profile and APN details from dbValues, and the
     * uploaded streams from its "fileMap" entry. Every exception is logged and swallowed, so the
     * caller gets no sign of failure.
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
			// If no row matches, nothing is changed, but pers.update still runs on the unchanged
			// data object.
			if(signedAppRow != null)
			{
				signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
				if( (Integer) dbValues.get("status") == 2) {
					signedAppRow.set("SIGNEDAPP_FILEPATH", (String) dbValues.get("appFilePath"));
					String sharedByDisp = (String) dbValues.get("sharedByDisp");
					Integer platform = (Integer) dbValues.get("signedAppPlatform");
					// Code-sign files are stored only for platform 1. Other platforms get just the
					// status and file path.
					if(platform == 1) {
						String certName = (String) dbValues.get("certName");
						String certExpiry = (String) dbValues.get("certExpiry");
						Long certId = storeCodeSignFiles(sharedByDisp, (InputStream)fileMap.get("certFile"), certName, certExpiry, 1);
						// A null id means nothing was stored, so no mapping is made.
						if(certId != null) {
							mapSignedAppTofile(signedAppId,certId);
						}
						String profileName = (String) dbValues.get("profileName");
						String bundleID = (String) dbValues.get("bundleID");
						String profileExpiry = (String) dbValues.get("profileExpiry");
						Long provisionId = storeCodeSignFiles(sharedByDisp, (InputStream)fileMap.get("mobileprovisionFile"), profileName, profileExpiry, 2);
						if(provisionId != null) {
							// The bundle ID is recorded against the profile before the profile is
							// mapped to the signed app.
							storeProvisioningProfile(provisionId,bundleID);
							mapSignedAppTofile(signedAppId,provisionId);
						}
						if(fileMap.containsKey("apnFile"))
						{
							// A failure here is caught locally, so the certificate, profile and
							// status changes above are still saved at the end.
							try {
								String apnPwd = (String) dbValues.get("apnPwd");
								String apnName = (String) dbValues.get("apnName");
								String apnExpiry = (String) dbValues.get("apnExpiry");
								java.util.logging.Logger.getLogger(MobileAppsUtil.class.getName()).log(java.util.logging.Level.SEVERE, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream)fileMap.get("apnFile");
								byte [] apnByteArray = IOUtils.toByteArray(apnStream);
								// The push certificate is updated before the APN file is stored.
								// If this call throws, the APN file is neither stored nor mapped
								// to the signed app.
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
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
				}
				dobj.updateRow(signedAppRow);
			}
			pers.update(dobj);
		} catch(Exception e) {
			out.log(java.util.logging.Level.SEVERE, e.getMessage(),e);
		}
	}
    

	/**
	 * Returns entries shaped "<id>_<suffix>": iOS bundle IDs get suffix 1 and Android package
	 * names get suffix 2. The order is employee iOS, employee Android, customer iOS, customer
	 * Android, then push-enabled SDK apps. Duplicates are kept. One exception stops the remaining
	 * lookups, and the partial list is returned.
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
				// An iOS app is listed only when it has an APNs certificate name and its profile
				// has a bundle ID.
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
			// SDK entries use the same "<package>_<platform>" form.
			uniqueAppIds.addAll(getPNEnabledSDKPackage(applicationId));
        }
        catch (Exception e) {
			out.log(java.util.logging.Level.SEVERE, " Exception while getting bundleId and package of signed apps : {0}", e);
		}
		out.log(java.util.logging.Level.SEVERE, "ZohoCreatorUtil PushNotificationUtil uniqueAppIds size::: {0}", uniqueAppIds.size());
		return uniqueAppIds; 
	}
	
	/**
	 * Lists only SDK rows of this application whose push notification status is true. On any error
	 * the list gathered so far is returned, which may be empty.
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
	 * Works as an upsert keyed on type, application and platform. A matching row gets the new
	 * package name and push enabled, and its id is returned. Otherwise a new row is inserted. Note
	 * the parameter order: platform comes before apptype here.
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
		if(result.containsTable("Sdk_App")) {
            // When several rows match, only the first is updated.
            Row row = result.getFirstRow("Sdk_App");
			row.set("PACKAGE_NAME", packageName);
            row.set("PUSHNOTIFICATION_STATUS", true);
            result.updateRow(row);
            pers.update(result);
		    return (Long) row.get("SDKAPP_ID");
        }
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
	 * The parameter order here is apptype then platform, the reverse of
	 * updatePushNotificationStatusSdk. With no matching row the JSON is empty, so callers must
	 * check for "pnStatus" and "packageName".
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
	 * The parameter order is platform then apptype. The matching rows, possibly none, are passed
	 * with scopeId to removeSDKPN.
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
			
}
