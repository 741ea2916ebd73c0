/*
 * Carries an application's branding (logo file, favicon file and email id) from one application to
 * another. generate writes the stored file names and the email id. install copies each named file
 * in the scope's file store under a new timestamp-prefixed name, then saves the new names and the
 * email id through GeneralSettingsUtil. install is skipped for platform client accounts.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.service.util.GeneralSettingsUtil;
import com.zoho.creator.service.util.PlatformUtil;

import org.json.JSONObject;

public class GeneralSettingsPatch
{
    private GeneralSettingsPatch()
    {
    }
    
    public static String generate(Long appId,Long cmpId) throws Exception
    {
    	Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(appId).getZCServiceSettings().getServiceBrandingEntity();
    	JSONObject jsoncontent = new JSONObject();
    	jsoncontent.put("appLogoUploadedFileName", appBranding.getLogo());
    	jsoncontent.put("faveIconUploadedFileName", appBranding.getFavicon());
    	jsoncontent.put("emailId", appBranding.getEmailId());
    	
        return jsoncontent.toString();
    }
    
    public static void install(Long appId, String content) throws Exception
    {
    	Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(!PlatformUtil.isPlatformClientAccount(scopeId))
        {
			Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(appId).getZCServiceSettings().getServiceBrandingEntity();
			JSONObject jsoncontent = new JSONObject(content);
			String appLogoUploadedFileName = null; 
			String faveIconUploadedFileName = null;
			String newAppLogoUploadedFileName = null;
			String newFaveIconUploadedFileName = null;
						
			// These flags hold the result of each copy. A new name is passed on only when its flag
			// is true; otherwise null is passed for that file.
			boolean logoRes = false;
			boolean faveRes = false;
			
			if(jsoncontent.has("appLogoUploadedFileName"))
			{
				appLogoUploadedFileName = jsoncontent.getString("appLogoUploadedFileName");
        	   
				long timestamp = System.currentTimeMillis();
				// Example: with timestamp 1234 and logo.png, the new name is 1234logo.png and the
				// file is copied from /logo.png to /1234logo.png.
				newAppLogoUploadedFileName = timestamp + appLogoUploadedFileName;
				// The copy runs only when the new name differs from the stored logo; otherwise
				// logoRes stays false and no logo name is saved.
				logoRes = !newAppLogoUploadedFileName.equals(appBranding.getLogo()) ? CreatorFileAPI.getInstance(scopeId.toString()).copyFile("/"+appLogoUploadedFileName, "/"+newAppLogoUploadedFileName) : logoRes;
			}
			
			// The favicon goes through the same steps as the logo, with its own timestamp.
			if(jsoncontent.has("faveIconUploadedFileName"))
			{
				faveIconUploadedFileName = jsoncontent.getString("faveIconUploadedFileName");
				
				long timestamp = System.currentTimeMillis();
				newFaveIconUploadedFileName = timestamp + faveIconUploadedFileName;
				faveRes = !newFaveIconUploadedFileName.equals(appBranding.getFavicon()) ? CreatorFileAPI.getInstance(scopeId.toString()).copyFile("/"+faveIconUploadedFileName, "/"+newFaveIconUploadedFileName) : faveRes;
			}
			
			// emailId is read with getString, so the content must contain it even when neither
			// file key is present.
			GeneralSettingsUtil.updateGeneralSettings(appBranding.getServiceId(), logoRes ? newAppLogoUploadedFileName : null,faveRes ? newFaveIconUploadedFileName : null, jsoncontent.getString("emailId"));
        }
    }
}
