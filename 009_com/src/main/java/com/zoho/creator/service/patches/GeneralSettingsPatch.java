/*
 * Moves a service's branding between apps: the logo file, the favicon file and the email id.
 * generate reads these three values from the branding entity. install copies each named file in
 * the current space's file store to a new, timestamp-prefixed name. It then saves the new names
 * and the email id through the general settings update, unless the current space is reported as a
 * platform client account.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.GeneralSettingsUtil;

import org.json.JSONObject;

public class GeneralSettingsPatch {

	private GeneralSettingsPatch() {}

	public static String generate(Long appId,Long componentId) throws Exception{

		Service_Branding appBranding = (Service_Branding) MetaManagerBeanImpl.getInstance().getService(appId).getZCServiceSettings().getServiceBrandingEntity();
		JSONObject jsoncontent = new JSONObject();

		jsoncontent.put("appLogoUploadedFileName", appBranding.getLogo());
		jsoncontent.put("faveIconUploadedFileName", appBranding.getFavicon());		
		jsoncontent.put("emailId",appBranding.getEmailId());

		return jsoncontent.toString();
	}

	public static void install(Long appId,String content) throws Exception{

		Long scopeId = AppCreatorUtil.getZohoSpaceId();

		if (!(PlatformUtil.isPlatformClientAccount(scopeId))) {

			Service_Branding appBranding = (Service_Branding) MetaManagerBeanImpl.getInstance().getService(appId).getZCServiceSettings().getServiceBrandingEntity();
			JSONObject jsoncontent = new JSONObject(content);
			
			String appLogoUploadedFileName = null;
			String faveIconUploadedFileName = null;

			String newAppLogoUploadedFileName = null;
			String newFaveIconUploadedFileName = null;

			boolean logoRes = false;
			boolean faveRes = false;

			if(jsoncontent.has("appLogoUploadedFileName")){

				appLogoUploadedFileName = jsoncontent.getString("appLogoUploadedFileName");

				// The prefix is the current epoch milliseconds joined as text. At time 1234,
				// "logo.png" becomes "1234logo.png" and is copied from "/logo.png" to
				// "/1234logo.png".
				long timestamp = System.currentTimeMillis();
				newAppLogoUploadedFileName = timestamp+appLogoUploadedFileName;

				// The copy is skipped when the new name equals the branding's current logo, and
				// logoRes then stays false.
				if(!(newAppLogoUploadedFileName.equals(appBranding.getLogo())))  {

					logoRes = CreatorFileAPI.getInstance(scopeId.toString()).copyFile("/"+appLogoUploadedFileName, "/"+newAppLogoUploadedFileName);
				}
			}
			
			if(jsoncontent.has("faveIconUploadedFileName")){

				faveIconUploadedFileName = jsoncontent.getString("faveIconUploadedFileName");

				long timestamp = System.currentTimeMillis();
				newFaveIconUploadedFileName = timestamp+faveIconUploadedFileName;

				if(!(newFaveIconUploadedFileName.equals(appBranding.getFavicon()))) {

					faveRes = CreatorFileAPI.getInstance(scopeId.toString()).copyFile("/"+faveIconUploadedFileName, "/"+newFaveIconUploadedFileName);
				}
			}

			// A file name is passed only when its copy reported success; otherwise null goes in
			// its place, which also covers a key absent from the content. emailId is required:
			// getString throws JSONException when it is missing.
			GeneralSettingsUtil.updateGeneralSettings(appBranding.getServiceId(), logoRes?newAppLogoUploadedFileName:null, faveRes?newFaveIconUploadedFileName:null, jsoncontent.getString("emailId"));
		}
	}
}
