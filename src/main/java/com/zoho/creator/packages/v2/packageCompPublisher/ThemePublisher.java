/*
 * Publishes per-device theme configuration for a package. Generation collects, for each app, the
 * custom theme config of every device type whose device config has a theme patch, keys it by the
 * device type number as a string, and stores it on the AppMeta. Installation applies each keyed
 * config to the target app on behalf of the user given in "zuid". Failures in either phase are
 * logged and rethrown as ADLM exceptions that name the theme component for the device type: 1 is
 * web, 2 is mobile, and any other value is tablet.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ThemePublisher implements PackageComponentPublisher {

	private static final Logger LOGGER = Logger.getLogger(ThemePublisher.class.getName());
	/**
	 * Appended to the install and generation error prefixes.
	 */
	private static final String TAG = "_THEME_PUB_";
	
	@Override
	public void install(JSONObject inputJson) throws Exception {
		JSONObject themeJson =inputJson.getJSONObject("JsonData");
		Long targetApp = inputJson.getLong("targetAppID");
		// The zuid is read as a string here and parsed to a long for each theme; generation reads
		// the same key with getLong.
		String shareBy = inputJson.getString("zuid");
    	// Keys are device type numbers in string form. The first failing key throws out of
    	// forEach, so the remaining device types are not applied.
    	themeJson.keySet().forEach(key->
    	{
    		try {
    	    	CustomThemeUtil.setThemeConfig(targetApp, Long.parseLong(shareBy), Integer.parseInt(key), (JSONObject) themeJson.getJSONObject(key));
    		} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error installing Theme",e);
				int keyint = Integer.parseInt(key);
				// Maps the device key to a component type, so "2" gives THEMEMOBILE and "3" gives
				// THEMETABLET.
				PackageConstants.PackageComponentTypes packageComponentType = keyint == 1 ? PackageConstants.PackageComponentTypes.THEMEWEB : (keyint == 2 ? PackageConstants.PackageComponentTypes.THEMEMOBILE : PackageConstants.PackageComponentTypes.THEMETABLET);
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setComponent(new HandledADLMException.ErrorComponent(false, null, null, packageComponentType));
    			// This is thrown from inside the lambda, so the language requires it to be
    			// unchecked. It carries the target app and the DS_COMPONENT_INSTALL error.
    			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +TAG, e,targetApp , ADLMError.DS_COMPONENT_INSTALL, errorDetails);
			}    		
    	});
	
	}
	
	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Long sharedBy = inputJson.getLong("zuid");
		Iterator<AppMeta> appItr = pgMeta.getAppMetas().iterator();
		while (appItr.hasNext()) 
		{
			AppMeta appMeta = appItr.next();
			// Device config metas are keyed by device type number.
			Iterator<Integer> itr = appMeta.getDeivceConfigMetas().keySet().iterator();
			MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
			JSONObject themeJson = new JSONObject();
			// Declared outside the try so the catch can tell which device type was being processed
			// when the failure happened.
			Integer deviceType=null;
            try {
        		while (itr.hasNext()) {
        			deviceType = itr.next();
    	        	DeviceConfigMeta configMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(deviceType);
    	        	// Only device types with a theme patch are included, so an app with none still
    	        	// gets an empty theme JSON.
    	        	if(configMeta.getThemePatch() != null) {
    	        		JSONObject customThemeJson = CustomThemeUtil.getThemeConfig(appMeta.getApplicationId(), sharedBy, deviceType);
    	        		themeJson.put(deviceType.toString(), customThemeJson);
    	        	}
    	        }	        
    			// Set only after every device type succeeds; if one fails, this call sets no theme
    			// JSON on the app.
    			appMeta.setThemeJSON(themeJson);
            }
            catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Error constructing Theme", e);
            	HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
            	errorDetails.setVersionNo(appMeta.getVersionNo());
            	PackageConstants.PackageComponentTypes packageComponentType = deviceType == 1 ? PackageConstants.PackageComponentTypes.THEMEWEB : (deviceType == 2 ? PackageConstants.PackageComponentTypes.THEMEMOBILE : PackageConstants.PackageComponentTypes.THEMETABLET);
    			errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, null, null, packageComponentType));
            	// The exception is attributed to the app returned by getNextEnvironmentApp for
            	// this application, with the app's version number in the details.
            	throw (Exception) GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN +TAG, e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);
            }   
		}		
	}
	
	
}
