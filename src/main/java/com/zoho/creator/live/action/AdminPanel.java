/*
 * Handles live-mode admin requests for an application's theme, icons and live-mode settings. Each
 * handler reads parameters from the inherited request and the per-thread Variables (application,
 * scope and login), then writes a plain-text or JSON reply to the inherited response. The theme
 * and icon handlers build or load a CustomThemeBean, change its config JSON, and store it through
 * CustomThemeUtil or PopulationBeanImpl. They then call AppUpdateManager.updateModifiedTime to
 * record the change against the application. loadIcons associates an existing theme, or creates
 * one, when the app has no used theme. The live-mode switches hand off to LiveUtil and
 * NewLiveFeaturesCql for the current scope.
 */
package com.zoho.creator.live.action;

import com.adventnet.cache.exception.CacheException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.cql.NewLiveFeaturesCql;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdminPanel extends LiveContext {
    
    private static final long serialVersionUID = -6681246229346331579L;
    
    private static Logger logger = Logger.getLogger(AdminPanel.class.getName());
    
    /**
     * A missing or non-numeric "key" throws NumberFormatException before anything is changed. Any
     * failure in the colour reset below is only logged, so the modified time is still updated and
     * "success" is still written.
     */
    public void setDefaultTheme() throws CacheException, DataAccessException, IOException {
        LiveUtil.setDefaultTheme(Integer.parseInt(request.getParameter("key")), ((Variables) AuthUtil.variables.get()).getApplication().getAppId(), ((Variables) AuthUtil.variables.get()).getScope().getScopeId());
        try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			// Only the first theme that the app returns is looked at.
			if(app.getThemes().hasNext()) {
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				CustomThemeBean bean = CustomThemeBean.getInstance(((Variables) AuthUtil.variables.get()).getScope().getScopeId(), 1l, themeEntity);
				// The stored entity config takes priority, and the bean's own config is used only
				// when the entity has none.
				JSONObject configJSON = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
				// Only an existing THEMECOLORCODE key is reset to 1. A config without that key is
				// neither changed nor rewritten.
				if(configJSON.has("THEMECOLORCODE")) {
					configJSON.put("THEMECOLORCODE", 1);
					bean.setConfig(configJSON.toString());
					CustomThemeUtil.updateZFSFile(bean);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while setting default THEMECOLOR :: "+e.getMessage(), e);
		}
        AppUpdateManager.getInstance(((Variables) AuthUtil.variables.get()).getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.THEME.getIntValue(), ((Variables) AuthUtil.variables.get()).getApplication().getAppId(), true);
        getWriter(response).write("success");
    }
    
    /**
     * Content type and encoding are set before getWriter because the servlet API ignores an
     * encoding set after the writer has been obtained.
     */
    private static Writer getWriter(HttpServletResponse response) throws IOException {
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		return response.getWriter();
	}

    /**
     * Copies the request parameters but drops applicationId and sharedByUserId, so
     * BeanUtils.populate cannot overwrite those bean fields with values from the request.
     */
    private static Map<String, Object> getThemeProperties(Map<String, ?> parameters) {
		Map<String, Object> properties = new HashMap<String, Object>(parameters);
		properties.remove("applicationId");
		properties.remove("sharedByUserId");
		return properties;
	}

    /**
     * Boolean.valueOf gives false for null or for any text except "true" in any case, so a missing
     * parameter turns new live mode off. No reply body is written.
     */
    public void switchLiveMode() throws DataAccessException {
        boolean isNewLive = Boolean.valueOf(request.getParameter("newlive"));
        LiveUtil.switchLiveMode(isNewLive, AuthUtil.getScopeId().toString());
    }
	
    public void switchLiveModeForUsers() throws DataAccessException, IOException {
        // As with switchLiveMode, an absent "enable" parameter means disable.
        boolean enable = Boolean.valueOf(request.getParameter("enable"));
		Variables variables = ((Variables) AuthUtil.variables.get());
        LiveUtil.switchLiveModeForUsers(enable, String.valueOf(variables.getScope().getScopeId()), variables.getScope().getScopeName());
        getWriter(response).write("success");
	}
    
    public void updateLiveFeature() throws DataAccessException, IOException {
        // A missing "feature" parameter throws NumberFormatException. This handler can only set a
        // feature entry to true, never clear one.
        int feature = Integer.valueOf(request.getParameter("feature"));
		NewLiveFeaturesCql.updateFeatureEntry(AuthUtil.getScopeId(), feature, true);
        getWriter(response).write("success");
    }
    
    public void loadIcons() throws Exception {
    	Variables variables = ((Variables) AuthUtil.variables.get());
    	request.getParameterMap();
    	String isFaIconMigration = request.getParameter("isFaIconMigrate");
    	// Missing flags default to "false", so neither the preview nor the migration runs unless a
    	// flag is explicitly set to true.
    	isFaIconMigration = isFaIconMigration != null ? isFaIconMigration : "false";
    	logger.log(Level.SEVERE, "isMigration KEY from REQUEST :: "+isFaIconMigration);
    	String isPreviewNewIcons = request.getParameter("isPreviewNewIcons");
    	isPreviewNewIcons = isPreviewNewIcons != null ? isPreviewNewIcons : "false";
    	logger.log(Level.SEVERE, "isMigration KEY from REQUEST :: "+isPreviewNewIcons);
    	long applicationId = variables.getApplication().getAppId();
    	Long scopeId = variables.getScope().getScopeId();
		Long loginZuid = variables.getLogin().getLoginZuid();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		CustomThemeBean bean = null;
		boolean newlyCreatedTheme = false, associatedExistingTheme = false;
		//only when app doesn't have theme and application theme is not loaded and used
		if(app.getUsedThemeEntity() == null) { 
			PopulationBean populationBean = PopulationBeanImpl.getInstance();
			// When a theme exists but none is in use, the first theme is associated with the app
			// rather than a new one being created.
			if( app.getThemes().hasNext()) {
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				populationBean.associateTheme(scopeId.toString(), null, themeEntity.getAppThemeId(), applicationId, CustomThemeUtil.ThemeType.APP_THEME);
				associatedExistingTheme = true;
				bean = CustomThemeBean.getInstance(scopeId, loginZuid, themeEntity);
				// Without a stored config, the bean keeps whatever config getInstance gave it.
				if(themeEntity.getConfig() != null)
					bean.setConfig(themeEntity.getConfig());
				logger.info("About to clear cache metaobject for the theme : "+bean.getThemeId());
			} else {
				//create a new theme with the default config
				bean = CustomThemeBean.getInstance(scopeId, loginZuid, applicationId, CustomThemeUtil.ThemeType.APP_THEME);
				bean.setThemeName("Theme Created In Live Mode");
				bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean, app, null, 1));
				bean.setConfig(CustomThemeUtil.getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME).toString());
				bean.setConfig(CustomThemeUtil.getDefaultAppThemeConfig(app).toString());
				// The content is saved to ZFS first so the bean carries a file id before addTheme
				// stores it. addTheme then returns the new theme id.
				bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
				CustomThemeUtil.updateZFSFile(bean);
				bean.setThemeId(populationBean.addTheme(bean, true));
				newlyCreatedTheme = true;
			}
		} else {
			bean = CustomThemeBean.getInstance(scopeId, loginZuid, app.getUsedThemeEntity());
			App_Themes appTheme = app.getUsedThemeEntity();
			if(appTheme.getConfig() != null)
				bean.setConfig(appTheme.getConfig()); //updating the config from the theme entity
			// Preview wins over migration when both flags are true, so only one of the two
			// conversions runs per request.
			if("true".equalsIgnoreCase(isPreviewNewIcons)) {
				CustomThemeUtil.previewFaIconsToNucleo(bean);
			} else if("true".equalsIgnoreCase(isFaIconMigration)) {
				CustomThemeUtil.migrateFaIconsToNucleo(bean);
			}
		}
		// The reply carries the theme and file ids as strings, the config, the computed icon
		// metadata, and every page id and component id of the app.
		JSONObject responseText = new JSONObject();
		responseText.put("themeId", String.valueOf(bean.getThemeId()));
		responseText.put("fileId", String.valueOf(bean.getFileId()));
		responseText.put("config", bean.getJsonConfig());
		responseText.put("customThemeMeta", CustomThemeUtil.computeCustomThemeIconsJSON(bean.getJsonConfig()));
		JSONArray pages = new JSONArray();
		Iterator<Application_Page> itr = app.getApplicationPage();
		while(itr.hasNext()) {
			pages.put(String.valueOf(itr.next().getPageId()));
		}
		JSONArray components = new JSONArray();
		Iterator<Page_Component> itr2 = app.getPageComponents();
		while(itr2.hasNext()) {
			components.put(String.valueOf(itr2.next().getPageComponentId()));
		}
		responseText.put("pages", pages);
		responseText.put("components", components);
		AppUpdateManager.getInstance(variables.getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), variables.getApplication().getAppId(), true);
		CustomThemeUtil.getJSONWriter(response).write(responseText.toString());
    }
    
    public void saveIcons() throws Exception {
    	Variables variables = ((Variables) AuthUtil.variables.get());
    	long applicationId = variables.getApplication().getAppId();
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    	// The bean starts from a fresh APP_THEME instance, and its config and ids come from the
    	// request parameters through populate.
    	CustomThemeBean bean = CustomThemeBean.getInstance(variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getApplication().getAppId(), CustomThemeUtil.ThemeType.APP_THEME); 
    	BeanUtils.populate(bean, getThemeProperties(request.getParameterMap()));
    	JSONObject iconObject = new JSONObject(bean.getConfig());
    	// A config without an ICONS key makes get throw a JSONException, and a non-array value
    	// fails the cast.
    	JSONArray IconArray = (JSONArray) iconObject.get("ICONS");
    	JSONArray newIconConfig = new JSONArray();
		boolean configChanged = false;
    	for(int index=0;index<IconArray.length();index++){
    		JSONObject object = (JSONObject) IconArray.get(index);
    		// An icon whose sectionid is the string "0" gets its real section. For example,
    		// {"id":"42","sectionid":"0"} looks up page 42's link name and stores that link's
    		// section id. A numeric 0 does not match, because equals compares against the string.
    		if(object.has("sectionid") && object.get("sectionid").equals("0")){
    			Long pageId = Long.parseLong(object.get("id").toString());
    			String pageLinkName = app.getApplicationPageEntity(pageId).getPageLinkName();
    			object.put("sectionid", String.valueOf(app.getApplicationSectionWebEntity(pageLinkName).getSectionId()));
				configChanged = true;
    		} 
    		newIconConfig.put(object);
    	}
		// The config is rewritten only when some icon was resolved, but the ZFS file is updated in
		// either case.
		if(configChanged) {
			iconObject.put("ICONS", newIconConfig);
			bean.setConfig(iconObject.toString());
		}
		CustomThemeUtil.updateZFSFile(bean);
    	logger.info("Doing dummy update in DB to clear cache");
    	AppUpdateManager.getInstance(variables.getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), variables.getApplication().getAppId(), true);
    	// The reply body is the icon metadata computed from the saved config, sent through the
    	// text/html writer.
    	getWriter(response).write(""+CustomThemeUtil.computeCustomThemeIconsJSON(bean.getJsonConfig()));
    }
    
    public void removeIcons() throws Exception {
    	Variables variables = ((Variables) AuthUtil.variables.get());
    	CustomThemeBean bean = CustomThemeBean.getInstance(variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getApplication().getAppId(), CustomThemeUtil.ThemeType.APP_THEME);
    	BeanUtils.populate(bean, getThemeProperties(request.getParameterMap()));
    	//dissociate association in DB
    	PopulationBeanImpl.getInstance().dissociateTheme(bean.getSharedByUserId().toString(), bean.getApplicationId(), bean.getThemeId(), CustomThemeUtil.ThemeType.APP_THEME);
    	// Records the removal as an ICON change for the current application, in the same way as
    	// loadIcons and saveIcons.
    	AppUpdateManager.getInstance(variables.getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), variables.getApplication().getAppId(), true);
    	CustomThemeUtil.getHTMLWriter(response).write("success");
    }
}
