/*
 * Builds the data a mobile view of a live application is rendered from. createTemplate constructs
 * the generator and calls the inherited generate(). generateFaceObjects loads the app's mobile
 * theme, collects CSS paths, live components, app store links and flags, and writes them into the
 * caller's map. It then puts that map, with translated keys, into faceTemplateObject, so the
 * caller's map also gains the new keys.
 */
package com.zoho.creator.live.designstudio.generator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.action.ApplicationLayout;
import com.zoho.creator.live.util.LiveTranslationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class MobileViewTemplateGenerator extends FaceTemplateGenerator {

	/**
	 * Same map object handed to the superclass, kept so generateFaceObjects can add entries to it
	 * directly.
	 */
	private final Map<String, Object> applicationJson;
	
	private MobileViewTemplateGenerator(FaceTemplate face, Map<java.lang.String, Object> applicationJson)
	{
		super(face, applicationJson, new HashMap<String, Object>());
		this.applicationJson = applicationJson;
	}

	/**
	 * The returned generator has already run generate(), so its template objects are filled.
	 */
	public static MobileViewTemplateGenerator createTemplate(FaceTemplate face, Map<java.lang.String, Object> contentJson) throws Exception
	{
		MobileViewTemplateGenerator template = new MobileViewTemplateGenerator(face, contentJson);
		template.generate();
		return template;
	}
	
	@Override
	protected void generateFaceObjects() throws Exception 
	{
		faceTemplateObject = new HashMap<>();
		Variables variables = AuthUtil.variables.get();
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		// Without thread-bound Variables, contentJson must hold the application id as a Long under
		// "appId".
		Long appId = variables == null ? (Long) applicationJson.get("appId") : variables.getApplication().getAppId();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		// Dev setups use the relative "/creator" path; otherwise an absolute URL is built from the
		// request scheme, so a request must be present.
		String serverCSSPath = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer() + "/creator" + PropertiesUtil.StaticResource.getZCStaticLabel();
        Map systemFilePaths = new HashMap();
        ArrayList<String> jsFilePaths = new ArrayList<>();
        ArrayList<String> cssFilePaths = new ArrayList<>();
        // CSS paths accumulate in order: the device-live sheets first, then the theme sheets added
        // below.
        cssFilePaths = ApplicationLayout.addSystemCSS(request, "device-live", "app/css", cssFilePaths);
		// The same device type selects both the theme properties and the live components.
		int deviceType = 2;
		Map<String, Object> theme_properties = app.getThemeProperties(deviceType);
        // layoutType must be present and numeric, or parseLong throws; for example "7" gives page
        // "mobile-theme7", and any other value gives "mobile-theme".
        String layoutType =(String) ((theme_properties.get("layoutType").toString()));
        String pagename,filepath;
        if(Long.parseLong(layoutType)==7)
        {
        	pagename="mobile-theme"+layoutType;
        	filepath="mobile-themes/css";
        }
        else{
        	pagename="mobile-theme";
        	filepath="mobile-themes/css";
		}
        cssFilePaths = ApplicationLayout.addSystemCSS(request,pagename, filepath, cssFilePaths);
        
        systemFilePaths.put("jsFilePaths", jsFilePaths);
        systemFilePaths.put("cssFilePaths", cssFilePaths);
        applicationJson.put("systemFilePaths", systemFilePaths);
        applicationJson.put("theme_properties", theme_properties);
        Map livecomponentsMap = ZohoCreatorUtil.getContentForLiveComponents(app, deviceType);
        applicationJson.put("liveComponents", livecomponentsMap.get("liveComponents"));
        applicationJson.put("serverCSSPath", serverCSSPath);
        String appStoreLink = DataModelConstants.StoreUrls.APPSTOREURL;
        String playStoreLink = DataModelConstants.StoreUrls.PLAYSTOREURL;
        // Work-app status is only checked when Variables exist; otherwise the regular store links
        // are kept.
        boolean isWorkApp = variables != null && DeveloperUtil.isWorkApp(variables.getScope().getScopeId().toString(), variables.getApplication().getAppId());
        if(isWorkApp)
        {
        	appStoreLink = DataModelConstants.WorkAppStoreUrls.APPSTOREURL;
        	playStoreLink = DataModelConstants.WorkAppStoreUrls.PLAYSTOREURL;
        }
        applicationJson.put("appStoreLink", appStoreLink);
        applicationJson.put("playStoreLink", playStoreLink);
        applicationJson.put("isRtlEnabled", LiveUtil.applyRTL());
        applicationJson.put("isWorkApp", isWorkApp);
		applicationJson.put("isCNSetup", DataModelConstants.ZC_SETUPNAME.equals("cn"));

        // Defaults are added only when the caller did not already supply these entries.
        if (applicationJson.get("iconConfig") == null)
        {
        	applicationJson.put("iconConfig", new JSONObject());
        }
        if(applicationJson.get("customThemeMeta") == null)
        {
        	applicationJson.put("customThemeMeta", new JSONObject());
        }
        
		faceTemplateObject.put("application", applicationJson);
		// The translation locale comes from the current request.
		faceTemplateObject.put("I18NTranslate", LiveTranslationUtil.getTransaltedKeys(AppCreatorUtil.getLocale(request)));
	}

	@Override
	protected void generateFaceFunctions() {
		// Mobile views define no face functions, so the map stays empty.
		faceFunctions = new HashMap<>();
	}

}
