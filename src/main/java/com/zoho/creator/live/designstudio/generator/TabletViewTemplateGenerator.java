/*
 * Builds the template data for the tablet view of a live application by filling the shared
 * application map and placing it in faceTemplateObject. The public factory constructs the
 * generator and calls the inherited generate(). generateFaceObjects reads the current request and
 * the thread's auth variables, then adds CSS paths, tablet theme properties, live components,
 * store links and flags to that map. It also adds empty JSON defaults for two optional keys and
 * the translated labels for the request's locale. generateFaceFunctions leaves the function map
 * empty.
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

public class TabletViewTemplateGenerator extends FaceTemplateGenerator {

    /**
     * Same map that the constructor hands to the superclass; generateFaceObjects adds its keys to
     * it in place.
     */
    private final Map<String, Object> applicationJson;

    private TabletViewTemplateGenerator(FaceTemplate face, Map<String, Object> applicationJson) {
        super(face, applicationJson, new HashMap<>());
        this.applicationJson = applicationJson;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance, and it
     * returns one only after generate() has run.
     */
    public static TabletViewTemplateGenerator createTemplate(FaceTemplate face, Map<String, Object> contentJson) throws Exception {

        TabletViewTemplateGenerator template = new TabletViewTemplateGenerator(face, contentJson);

        template.generate();
        return template;
    }

    protected void generateFaceObjects() throws Exception {

        this.faceTemplateObject = new HashMap<String, Object>();

        Variables variables = (Variables) AuthUtil.variables.get();
        HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();

        Long appId;
        // With no auth variables bound to the thread, the app id must already be in the map under
        // "appId" as a Long, or the cast fails.
        if (variables == null) {
            appId = (Long) applicationJson.get("appId");
        } else {
            appId = variables.getApplication().getAppId();
        }
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        String cssServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer() + "/creator";

        Map systemFilePaths = new HashMap();
        ArrayList<String> jsFilePaths = new ArrayList<String>();
        ArrayList<String> cssFilePaths = new ArrayList<String>();
        // The returned list replaces cssFilePaths each time, so device-live CSS comes before
        // mobile-theme CSS; the JS list stays empty.
        cssFilePaths = ApplicationLayout.addSystemCSS(request, "device-live", "app/css", cssFilePaths);
        int deviceType = 3;// 3 -> tablet
        Map<String, Object> theme_properties = app.getThemeProperties(deviceType);
        cssFilePaths = ApplicationLayout.addSystemCSS(request, "mobile-theme", "mobile-themes/css", cssFilePaths);

        systemFilePaths.put("jsFilePaths", jsFilePaths);
        systemFilePaths.put("cssFilePaths", cssFilePaths);

        applicationJson.put("systemFilePaths", systemFilePaths);
        applicationJson.put("theme_properties", theme_properties);
        // Only the "liveComponents" entry of the returned map is copied into the application map.
        Map livecomponentsMap = ZohoCreatorUtil.getContentForLiveComponents(app, deviceType);
        applicationJson.put("liveComponents", livecomponentsMap.get("liveComponents"));
        applicationJson.put("cssServerPrefix", cssServerPrefix);
        String appStoreLink = DataModelConstants.StoreUrls.APPSTOREURL, playStoreLink = DataModelConstants.StoreUrls.PLAYSTOREURL;
        boolean isRtlEnabled = LiveUtil.applyRTL();
        // The work-app check needs the scope and app from the auth variables, so without them
        // isWorkApp is false and the default store links are kept.
        boolean isWorkApp = variables != null && DeveloperUtil.isWorkApp(variables.getScope().getScopeId().toString(), variables.getApplication().getAppId());
        if (isWorkApp) {
            appStoreLink = DataModelConstants.WorkAppStoreUrls.APPSTOREURL;
            playStoreLink = DataModelConstants.WorkAppStoreUrls.PLAYSTOREURL;

        }

        applicationJson.put("appStoreLink", appStoreLink);
        applicationJson.put("playStoreLink", playStoreLink);
        applicationJson.put("isRtlEnabled", isRtlEnabled);
        applicationJson.put("isWorkApp", isWorkApp);
        applicationJson.put("isCNSetup", DataModelConstants.ZC_SETUPNAME.equals("cn"));

        // Callers may leave these keys out or set them to null; both cases end up as an empty
        // JSONObject for the template.
        if (applicationJson.get("iconConfig") == null) {
            applicationJson.put("iconConfig", new JSONObject());
        }
        if (applicationJson.get("customThemeMeta") == null) {
            applicationJson.put("customThemeMeta", new JSONObject());
        }
        faceTemplateObject.put("application", applicationJson);
        // Labels are translated for the locale taken from the current request.
        faceTemplateObject.put("I18NTranslate", LiveTranslationUtil.getTransaltedKeys(AppCreatorUtil.getLocale(request)));
    }

    /**
     * The tablet view has no face functions, but the map is still set so it is never null.
     */
    protected void generateFaceFunctions() {
        this.faceFunctions = new HashMap<String, Object>();
    }
}
