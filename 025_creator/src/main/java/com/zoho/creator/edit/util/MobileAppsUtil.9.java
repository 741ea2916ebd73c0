package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.apache.commons.io.IOUtils;

public class MobileAppsUtil {
	
	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
	
	/**
	 * Escapes the five characters that can end a text node or a quoted attribute, so a value can
	 * go into element text or a single-quoted href. A null input returns null, and "a<b & 'c'"
	 * becomes "a&lt;b &amp; &#39;c&#39;". Message texts from getMessage are inserted without this
	 * escaping, so they may carry their own markup.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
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
	
	/**
	 * Builds the app-ready mail body as HTML. platformId 1 picks the iOS texts and 2 the Android
	 * texts; any other value leaves the platform name, extension and launch text empty rather than
	 * failing. When isC6Account holds, a different layout is built and tabletype_id 1 selects the
	 * "users" text while every other value selects the "portalusers" text.
	 */
	public static String getNotificationEmail(Locale locale,String appdispname,String downloadpageUrl,int platformId,int tabletype_id){
		StringBuilder emBodyText=new StringBuilder();
		if(SpaceUtil.isC6Account()){
			String PlatformName="";
			String extension="";
			String tabTypeName=tabletype_id==1?AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.users"):AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.portalusers");
			if(platformId==1){
				PlatformName=AppCreatorUtil.getMessage(locale,"zc.setup.referralpane.ios");
				extension=AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.ipa");
			}else if(platformId==2){
				PlatformName=AppCreatorUtil.getMessage(locale,"zc.setup.referralpane.android");
				extension=AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.apk");
			}
			// The greeting names the account owner, looked up by the owner zuid, not the person
			// the mail is sent to.
			CreatorUser user=CreatorIAMUtil.getUserByZuid(AppCreatorUtil.getOwnerZuid());
			
			emBodyText.append("<body style='margin: 0; padding: 0; box-sizing: border-box; background-color: #ffffff; font-family: Lato'>");
			emBodyText.append("<div>");
				emBodyText.append("<div style='padding-top: 27px; padding-bottom: 27px; padding-left: 30px; padding-right: 30px; box-sizing: border-box; border-bottom-width: 1px; border-bottom-color: #E9EAED; border-bottom-style: solid;'>");
					emBodyText.append("<img src='https://"+DomainUtil.getRebrandDomainForKey("dashboardservername")+"/zohocreator/lyteclient/lytesetup/zcreator/images/zoho-creator-logo.png' alt='zc-logo' style='max-height:40px; display: block; margin-bottom: 35px;'>");
				
					emBodyText.append("<span style='display: block; font-size: 14px; color: #222326; margin-bottom: 0; margin-top: 0; line-height: 17px; font-weight: 400;'>");
					emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.c6.portal.mail.portalinvite.hi",new String[]{escapeHtml(user.getDisplayName())})+"</span>");
					emBodyText.append("<h3 style='color: #222326; font-size: 18px; margin-bottom: 22px; margin-top: 15px; line-height: 17px; font-weight: 600;'>");
					
					emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.ready",new String[]{escapeHtml(appdispname)})+"</h3>");
					
					emBodyText.append("<p style='font-size: 14px; color: #000000; margin-bottom: 17px; margin-top: 0; line-height: 17px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.click",new String[]{PlatformName})+"</p>");
						emBodyText.append("<a href='"+escapeHtml(downloadpageUrl)+"' target='_parent' style='padding-left: 21px; padding-right: 21px; padding-top: 8px; padding-bottom: 8px; box-sizing: border-box; background-color: #295bf9; border-radius: 7px; display: inline-block; text-decoration: none; margin-bottom: 46px; font-size: 14px;'><span style='color: #ffffff;'>Get the App</span> </a>");
						emBodyText.append("<p style='font-size: 14px; color: #000000; margin-bottom: 17px; margin-top: 0; line-height: 17px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.download",new String[]{extension,tabTypeName})+"</p>");
					
					emBodyText.append("<span style='display: block; font-size: 14px; color: #222326; margin-top: 0; line-height: 21px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.users.changeemail.invite.regards")+"</span><span style='display: block; font-size: 14px; color: #222326; margin-top: 0; line-height: 21px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.portal.mail.addsender.creatorteam")+"</span>");
					emBodyText.append("</div>");
					emBodyText.append("<div style='padding-top: 16px; padding-bottom: 22px; padding-left: 29px; padding-right: 29px; box-sizing: border-box;'><p style='font-size: 12px; line-height: 21px; color: #222326; margin-bottom: 0px; margin-top: 0; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.accountsetup.mail.abusemail") +"</a></p>"
							+ "<p style='font-size: 12px; line-height: 21px; color: #222326; margin-bottom: 0px; margin-top: 0; font-weight: 400;'>" + AppCreatorUtil.getMessage(locale,"zc.c6.accountsetup.zohoaddress") + "</p></div>");
			emBodyText.append("</div>");
			emBodyText.append("</body>");
		}else{
			String launchMsg = "";
			String installUrl = "";
			
			if (platformId == 1) {
				launchMsg = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.ios.launch");
				installUrl = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.download.ios");
			} else if (platformId == 2) {
				launchMsg = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.android.launch");
				installUrl = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.download.android");
			}
			// Only 1 and 2 add a distribution hint; for other values the install text stays as the
			// platform text alone. The hint is joined with a single space.
			if (tabletype_id == 1) {
				installUrl+=" " + AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.distribute.emp");
			} else if (tabletype_id == 2) {
				installUrl+=" " + AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.distribute.cust");
			}
			
			emBodyText.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
			emBodyText.append("<a><img src='https://static.example/sites/zweb/images/productlogos/creator.png' alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='max-height:40px;margin-top: 10px;' /></a>");
			emBodyText.append("<div style='margin-top:30px;'><p>");
			emBodyText.append("<div style='margin:30px 0 40px;'>");
			emBodyText.append("<p style='font-size: 15px;line-height: 26px;'>"+launchMsg+"!</p>");
			emBodyText.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+escapeHtml(appdispname)+"</h2>");
			emBodyText.append("<div style='margin:25px 0 15px'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+escapeHtml(downloadpageUrl)+"' target='_blank'>"+AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.get")+"</a></div>");
			emBodyText.append("<p style='margin: 0;font-size: 14px;'>" + installUrl + "</p>");
			emBodyText.append("</div>");
			emBodyText.append("<p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p>");
			emBodyText.append("</div>");
			// The footer message takes its line break as the argument, so the same text can be
			// used with another separator.
			emBodyText.append("<div style='font-size:11px; color:#8a8a8a;'>"+AppCreatorUtil.getMessage(locale,"zc.general.emailfooter",new String[]{"<br>"})+"</div>");
		}
		return emBodyText.toString();
	}
	
	/**
	 * Builds the iOS install mail. Only the admin email, app name and URL come from the caller and
	 * are escaped; the install text is a message inserted as it is.
	 */
	public static String getiOSDistributionEmail(Locale locale,String superAdminEmail,String appDispName,String distUrl){
		StringBuilder emBodyText=new StringBuilder();
		String installUrl = AppCreatorUtil.getMessage(locale,"zc.settings.distribute.ios.install");
		
		emBodyText.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
		emBodyText.append("<a><img src='https://static.example/sites/zweb/images/productlogos/creator.png' alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='max-height: 40px;margin-top: 10px;' /></a>");
		emBodyText.append("<div style='margin-top:30px;'><p>");
		emBodyText.append("<div style='margin:30px 0 40px;'>");
		emBodyText.append("<p style='font-size: 15px;line-height: 26px;'>");
		emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.settings.distribute.emailcontentmain",new String[]{escapeHtml(superAdminEmail)})+".</p>");
		emBodyText.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+escapeHtml(appDispName)+"</h2>");
		emBodyText.append("<div style='margin:25px 0 15px'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+escapeHtml(distUrl)+"' target='_blank'>"+AppCreatorUtil.getMessage(locale,"zc.settings.distribute.install")+"</a></div>");
		emBodyText.append("<p style='margin: 0;font-size: 14px;'>" + installUrl + "</p>");
		emBodyText.append("</div>");
		emBodyText.append("<p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p>");
		emBodyText.append("</div>");
		return emBodyText.toString();
	}
	/**
	 * Builds the Android install mail. distributeOption 1 shows only the install button, 2 only
	 * the bundle download, and 3 both with a divider between them; any other value shows neither.
	 * folderName is read for options 1, 2 and 3, so it must then be non-null.
	 */
	public static String getAndroidDistributionEmail(Locale locale,String superAdminEmail,String appDispName,String distUrl,String folderName,int distributeOption){
		StringBuilder emBodyText=new StringBuilder();
		String installUrl = AppCreatorUtil.getMessage(locale,"zc.settings.distribute.android.install");
		
		emBodyText.append("<html>");
		emBodyText.append("<body style='margin: 0;padding: 0;'>");
		emBodyText.append("<table style='margin:0;background-color: #F2F2F2;' width='100%' cellspacing='0' cellpadding='0' border='0'>");
		emBodyText.append("<tr><td>");
		emBodyText.append("<table width='760px' cellspacing='0' cellpadding='0' border='0' style='background-color: #fff;margin: 5% auto; padding-bottom:30px;'>");
		emBodyText.append("<tr style='margin:0;padding:0;'>");
		emBodyText.append("<td style='background-color: #C72B39;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		emBodyText.append("<td style='background-color: #12974E;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		emBodyText.append("<td style='background-color: #0D81C0;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		emBodyText.append("<td style='background-color: #FBCE48;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		emBodyText.append("</tr>");
		
		emBodyText.append("<tr><td colspan='4'><div style='text-align: center;'>");
		emBodyText.append("<img alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='max-height :40px;margin-top :  30px; ' src='https://static.example/sites/zweb/images/productlogos/creator.png'>");
		emBodyText.append("</div></td></tr>");
		
		
		emBodyText.append("<tr><td colspan='4'>");
		emBodyText.append("<div style='text-align: center;padding-top: 30px;color: #000000;font-size: 15px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.distribute.emailcontentmain",new String[]{escapeHtml(superAdminEmail)})+".</div>");
		emBodyText.append("</td></tr>");
		
		
		emBodyText.append("<tr><td colspan='4'>");
		emBodyText.append("<div style='padding-top: 15px;padding-left: 60px;padding-right: 60px;'>");
		emBodyText.append("<div style='background-color: #F6F6F6;padding-top: 20px; padding-bottom: 20px;text-align: center;'>");
		
		emBodyText.append("<h1 style='font-size: 21px;margin: 0;'>"+escapeHtml(appDispName)+"</h1>\t");
		if(distributeOption==3 || distributeOption==1){
			String apkDistUrl;
			// A folderName with no dot is turned into a file under distUrl named after everything
			// past its first underscore. For example, "build_42" gives distUrl + "/42.apk". With
			// no underscore, indexOf returns -1 and the whole name is used, so "build" gives
			// "/build.apk". A name containing a dot leaves distUrl unchanged.
			if(!folderName.contains(".")){
				apkDistUrl = String.valueOf(distUrl + "/" + folderName.substring(folderName.indexOf("_") + 1)+".apk");
			}else{
				apkDistUrl = String.valueOf(distUrl);
			}
			emBodyText.append("<div style='padding-top: 20px;'><a href='"+escapeHtml(apkDistUrl)+"' style='font-size: 14px;background: #3987D9;padding: 10px;color: #ffffff;display: inline-block;text-decoration: none;' target='_blank'>"+AppCreatorUtil.getMessage(locale,"zc.settings.distribute.install")+"</a></div>");
			emBodyText.append("<div style='font-size: 14px; color: #000000;padding-top: 15px;'>" + installUrl+ "</div>");
		}
		if(distributeOption==3){
			emBodyText.append("<div style='padding-top: 20px;'>"
					+ "<div style='background: #FFFFFF; height: 2px; width: 50%;margin: 0 auto;'></div>"
					+ "</div> ");
		}
		if(distributeOption==3 || distributeOption==2){
			String aabDistUrl;
			// Unlike the install link, this path is always built, even when folderName contains a
			// dot. For example, "x_app.v2" gives distUrl + "/app.v2.aab".
			aabDistUrl = String.valueOf(distUrl + "/" + folderName.substring(folderName.indexOf("_") + 1)+".aab");
			emBodyText.append("<div style='padding-top: 20px;'><a href='"+escapeHtml(aabDistUrl)+"' target='_blank' style='font-size: 14px;background: #3987D9;padding: 10px;color: #ffffff;display: inline-block;text-decoration: none;'>"+AppCreatorUtil.getMessage(locale,"zc.mobile.apk.downloadaab")+"</a></div>");
			emBodyText.append("<div style='font-size: 14px; color: #000000;padding-top: 15px;'>" +AppCreatorUtil.getMessage(locale,"zc.builder.mobile.apk.downloadaab")+"</div>");

		}
		emBodyText.append("</div>");
		emBodyText.append("</div>");
		emBodyText.append("</td></tr>");
		
		
		emBodyText.append("<tr><td colspan='4'>");
		emBodyText.append("<div style='font-size: 14px;padding-top: 20px;padding-left: 80px;padding-right: 80px;text-align: center;line-height: 26px;'>");
		emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter"));
		emBodyText.append("</div>");
		emBodyText.append("</td></tr>");
		
		
		emBodyText.append("<tr><td colspan='4'>");
		emBodyText.append("<div style='font-size: 14px;text-align: center;line-height: 26px;'>");
		emBodyText.append("<a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"' target='_blank' style='color: #3987D9;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+"</a>");
		emBodyText.append("</div>");
		emBodyText.append("</td></tr>");
		
		emBodyText.append("<tr>");
		emBodyText.append("<td colspan='4'>");
		emBodyText.append("<div style='font-size: 12px;color: #8A8A8A;text-align: center;padding-top: 40px;line-height: 15px;'>");
		emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.general.emailfooter",new String[]{"<br>"}));
		emBodyText.append("</div>");
		emBodyText.append("</td>");
		emBodyText.append("</tr>");
		
		emBodyText.append("</table></td></tr></table></body></html>");
		
		return emBodyText.toString();
	}
	/**
	 * Encrypts with RSA OAEP (SHA-256, MGF1) under the Base64 X.509 public key stored as
	 * codesignPublicKey. OAEP caps the plaintext at key bytes minus 66. With a 2048-bit key that
	 * is 256 - 2*32 - 2 = 190 bytes of UTF-8, and longer input throws IllegalBlockSizeException.
	 * The result is Base64 of a ciphertext as long as the key, for example 344 characters for 256
	 * bytes.
	 */
	public static String getEncryptedValue(String data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException, IllegalBlockSizeException, BadPaddingException {
		String pubKey=BusinessUtil.getRebrandValForKey("codesignPublicKey");
		final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		final PublicKey publicKey = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pubKey.getBytes())));
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		final byte[] encryptedbytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		return new String(Base64.getEncoder().encode(encryptedbytes));
	}
	/**
	 * Reverses the same OAEP scheme with the Base64 PKCS#8 key stored as creatorPrivateKey. The
	 * input must be Base64 text, and a ciphertext made for another key, or one that has been
	 * altered, fails with BadPaddingException.
	 */
	public static String getDecryptedValue(String data) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		String privateKey=BusinessUtil.getRebrandValForKey("creatorPrivateKey");
		final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		final PrivateKey pk = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey.getBytes())));
		cipher.init(Cipher.DECRYPT_MODE, pk);
		final byte[] encryptedbytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
		return new String(encryptedbytes);
	}
	/**
	 * Writes the code-sign result for one Signed_Apps row. Every exception is logged here and none
	 * reaches the caller. If anything throws before the row is written, including a missing status
	 * or platform that fails on unboxing, the row change is lost, while files already stored and
	 * mapped stay in place.
	 */
	public static void updateiOSSignedAppDetails(HashMap dbValues) {
		try {
			HashMap fileMap = (HashMap) dbValues.get("fileMap");
			Persistence pers = AppCreatorUtil.getPersistence();
			Long signedAppId = (Long) dbValues.get("signedAppId");
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
			DataObject dobj = pers.get("Signed_Apps", criteria);
			Row signedAppRow = dobj.getRow("Signed_Apps");
			// When no row matches, nothing is changed, but the update call below still runs with
			// the unchanged object.
			if (signedAppRow != null) {
				signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
				// Status 2 records the signed file and its signing files. Any other status records
				// only the error message type.
				if (((Integer) dbValues.get("status")).intValue() == 2) {
					signedAppRow.set("SIGNEDAPP_FILEPATH", (String) dbValues.get("appFilePath"));
					String sharedByDisp = (String) dbValues.get("sharedByDisp");
					Integer platform = (Integer) dbValues.get("signedAppPlatform");
					// Signing files are stored only for platform 1. Other platforms get only the
					// status and file path.
					if (platform.intValue() == 1) {
						String certName = (String) dbValues.get("certName");
						String certExpiry = (String) dbValues.get("certExpiry");
						// The last argument tells storeCodeSignFiles the file kind: 1 for the
						// certificate, 2 for the provisioning profile and 3 for the push
						// certificate. A null id means nothing is mapped for that file.
						Long certId = storeCodeSignFiles(sharedByDisp, (InputStream) fileMap.get("certFile"), certName, certExpiry, 1);
						if (certId != null) {
							mapSignedAppTofile(signedAppId, certId);
						}
						String profileName = (String) dbValues.get("profileName");
						String bundleID = (String) dbValues.get("bundleID");
						String profileExpiry = (String) dbValues.get("profileExpiry");
						Long provisionId = storeCodeSignFiles(sharedByDisp, (InputStream) fileMap.get("mobileprovisionFile"), profileName, profileExpiry, 2);
						// The bundle ID is kept with the profile and is also the key for the push
						// certificate below.
						if (provisionId != null) {
							storeProvisioningProfile(provisionId, bundleID);
							mapSignedAppTofile(signedAppId, provisionId);
						}
						// The push certificate is optional. Its own catch lets the row update
						// continue when it fails, but only the bundle ID is logged, not the cause.
						if (fileMap.containsKey("apnFile")) {
							try {
								String apnPwd = (String) dbValues.get("apnPwd");
								String apnName = (String) dbValues.get("apnName");
								String apnExpiry = (String) dbValues.get("apnExpiry");
								out.log(Level.SEVERE, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream) fileMap.get("apnFile");
								// The push certificate is registered before it is stored. If
								// registration throws, the file is neither stored nor mapped, but
								// the certificate and profile mappings made above remain.
								byte[] apnByteArray = IOUtils.toByteArray(apnStream);
								PushNotificationUtil.updateAPNCertificate(bundleID, ByteBuffer.wrap(apnByteArray), apnPwd);
								// the original stream was consumed above, so store from the buffered bytes
								Long apnsId = storeCodeSignFiles(sharedByDisp, new ByteArrayInputStream(apnByteArray), apnName, apnExpiry, 3);
								if (apnsId != null) {
									mapSignedAppTofile(signedAppId, apnsId);
								}
							} catch (Exception pushExec) {
								out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", bundleID);
							}
						}
					}
				} else {
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
				}
				// The changed row must be marked in the data object before the persistence update
				// writes it.
				dobj.updateRow(signedAppRow);
			}
			pers.update(dobj);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
