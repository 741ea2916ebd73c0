/*
 * Builds the data for a live page in a tablet layout. createTemplate wraps the caller's content
 * map in a new generator and runs the inherited generate. generateFaceObjects finds the
 * application for device type 3, collects its base and theme stylesheets, live components, RTL
 * flag and store links, and stores them in that same map. The map is then placed under
 * "application" in faceTemplateObject with translated keys for the request locale. No face
 * functions are defined, and the caller's map is changed in place by this class.
 */
package com.zoho.creator.live.designstudio.generator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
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

public class TabletViewTemplateGenerator extends FaceTemplateGenerator {

	/**
	 * This is the caller's own map, shared with the superclass, and generateFaceObjects adds its
	 * keys straight into it.
	 */
	private final Map<String, Object> applicationJson;

	private TabletViewTemplateGenerator(FaceTemplateDetails face,
			Map<String, Object> applicationJson) {
		super(face, applicationJson, new HashMap<>());
		this.applicationJson = applicationJson;
	}

	/**
	 * The constructor is private, so this method is the only entry point. It returns a generator
	 * whose generate call has already finished, and any exception from that call propagates.
	 */
	public static TabletViewTemplateGenerator createTemplate(
			FaceTemplateDetails face, Map<String, Object> contentJson)
			throws Exception {

		TabletViewTemplateGenerator template = new TabletViewTemplateGenerator(
				face, contentJson);
		template.generate();
		return template;
	}

	@Override
	protected void generateFaceObjects() throws Exception {
		faceTemplateObject = new HashMap<>();
		Variables variables = AuthUtil.variables.get();
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		// A bound Variables decides the application. Without one, contentJson must supply "appId"
		// as a Long.
		Long appId = variables == null ? (Long) applicationJson.get("appId")
				: variables.getApplication().getAppId();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(
				appId);
		// Unlike the mobile generator, this prefix carries no static label, and it is stored under
		// "cssServerPrefix". On a dev setup it is just "/creator".
		String cssServerPrefix = ((PropertiesUtil.StaticResource.getIsDevSetup()) ? "/creator"
				: request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer()
						+ "/creator");
		Map systemFilePaths = new HashMap();
		ArrayList<String> jsFilePaths = new ArrayList<String>();
		ArrayList<String> cssFilePaths = new ArrayList<String>();
		// The device-live sheet comes before the theme sheet added below, and that order is kept
		// in the list.
		cssFilePaths = ApplicationLayout.addSystemCSS(request, "device-live",
				"app/css", cssFilePaths);

		String pagename;
		String filepath;
		// One device type is used for both the theme properties and the live components so that
		// they match.
		int deviceType = 3;
		Map<String, Object> theme_properties = app.getThemeProperties(deviceType);

		// colours from 10 upwards have no stylesheet of their own and use colour 1
		if (Long.parseLong(theme_properties.get("color").toString()) < 10L) {
			// Style 1 with colour 7 yields "mobile-theme1.7". A non-numeric colour fails in
			// Long.parseLong with NumberFormatException.
			pagename = "mobile-theme" + theme_properties.get("style") + "."
					+ theme_properties.get("color");
			filepath = "mobile-themes/css";
		} else {
			// Style 1 with colour 15 yields "mobile-theme1.1". The folder is the same in both
			// branches.
			pagename = "mobile-theme" + theme_properties.get("style") + ".1";
			filepath = "mobile-themes/css";
		}
		cssFilePaths = ApplicationLayout.addSystemCSS(request, pagename,
				filepath, cssFilePaths);
		// No script paths are added, so this entry is always an empty list.
		systemFilePaths.put("jsFilePaths", jsFilePaths);
		systemFilePaths.put("cssFilePaths", cssFilePaths);

		applicationJson.put("systemFilePaths", systemFilePaths);
		applicationJson.put("theme_properties", theme_properties);

		// Only the "liveComponents" value is kept from the result, and if it is absent, null is
		// stored.
		Map livecomponentsMap = ZohoCreatorUtil.getContentForLiveComponents(
				app, deviceType);
		applicationJson.put("liveComponents",
				livecomponentsMap.get("liveComponents"));
		applicationJson.put("cssServerPrefix", cssServerPrefix);

		String appStoreLink = DataModelConstants.StoreUrls.APPSTOREURL;
		String playStoreLink = DataModelConstants.StoreUrls.PLAYSTOREURL;
		// The RTL flag is computed once here and later stored under "isRtlEnabled".
		boolean isRtlEnabled = LiveUtil.applyRTL();
		// With no bound Variables this short-circuits to false, and the default store links stay
		// in place.
		boolean isWorkApp = variables != null && DeveloperUtil.isWorkApp(variables.getScope()
				.getScopeId().toString(), variables.getApplication().getAppId());
		if (isWorkApp) {
			appStoreLink = DataModelConstants.WorkAppStoreUrls.APPSTOREURL;
			playStoreLink = DataModelConstants.WorkAppStoreUrls.PLAYSTOREURL;
		}
		applicationJson.put("appStoreLink", appStoreLink);
		applicationJson.put("playStoreLink", playStoreLink);
		applicationJson.put("isRtlEnabled", isRtlEnabled);
		applicationJson.put("isWorkApp", isWorkApp);
		// Set only when the setup name equals "cn".
		applicationJson.put("isCNSetup", DataModelConstants.ZC_SETUPNAME
				.equals("cn"));

		// An empty JSONObject is filled in only for a missing or null value, so caller-supplied
		// configuration is kept.
		if (applicationJson.get("iconConfig") == null) {
			applicationJson.put("iconConfig", new JSONObject());
		}

		if (applicationJson.get("customThemeMeta") == null) {
			applicationJson.put("customThemeMeta", new JSONObject());
		}
		faceTemplateObject.put("application", applicationJson);
		// Translated keys follow the current request's locale.
		faceTemplateObject.put("I18NTranslate",LiveTranslationUtil.getTransaltedKeys(AppCreatorUtil.getLocale(request)));
	}

	@Override
	protected void generateFaceFunctions() {
		// Always an empty function map, created fresh on each call.
		faceFunctions = new HashMap<>();
	}

}
