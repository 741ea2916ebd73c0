/*
 * Request handlers for editing an application's look. They read HTTP parameters, change the
 * application's theme, icons, mobile theme settings and mobile layout, and write a result to the
 * response. Theme settings live as JSON in a theme file that CustomThemeUtil reads and writes
 * through a CustomThemeBean built from an App_Themes entity. Every write handler then marks a
 * theme or icon package component as modified, and also marks a v2 component when the new sandbox
 * is on and the application is an IDE app. getThemes and getSections push values onto the value
 * stack and return a view name; getIconResponse serves both loadIcons and getSections.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cdn.StaticResourceMapper;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages application theme settings and configuration
 */
public class ApplicationThemeSetting extends ApplicationEditBean {

	private static final long serialVersionUID = -4382157105553652913L;
	
	/**
	 * Sets the default theme for the application
	 * @throws CacheException Thrown when there's an issue accessing the cache
	 * @throws DataAccessException Thrown when there's an issue with data access
	 * @throws IOException Thrown when there's an I/O error
	 * @throws Exception Thrown for any other error
	 */
	public void setDefaultTheme() throws CacheException, DataAccessException, IOException,Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		CustomThemeBean bean = null;
		Long sharedBy = Long.valueOf(getSharedBy());
		Long loginZuid = getLoginUserZuid();
	    ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy,loginZuid,app.getApplicationId());
	    // The key and themecolor pair is checked against the built-in default theme table before
	    // anything is written. A non-numeric value fails earlier in Integer.parseInt with
	    // NumberFormatException, and a rejected pair throws before the default theme or any theme
	    // file changes.
	    if(!ApplicationThemeUtil.DefaultThemes.isValidThemeColorCode(Integer.parseInt(request.getParameter("key")), Integer.parseInt(request.getParameter("themecolor")))) {
	    	throw new IllegalArgumentException("Invalid themecolor: "+request.getParameter("themecolor"));
	    }
	    // The key is stored as the application's default theme, while the chosen color goes into
	    // the theme file config below.
	    applicationthemeutil.setDefaultTheme(Integer.parseInt(request.getParameter("key")));
	    // Only the first theme the application returns is updated. When the application has no
	    // theme at all, the else branch creates a new app theme.
	    if(app.getThemes().hasNext()){
			App_Themes themeEntity = (App_Themes) app.getThemes().next();			
			bean = CustomThemeBean.getInstance(sharedBy, Long.valueOf(1), themeEntity); 
			JSONObject fileContent = new JSONObject();
			// Config is read from the stored file only when the entity holds none. Either way,
			// existing keys are kept and only the theme keys set below are overwritten.
			if(themeEntity.getConfig()==null){
				fileContent = new JSONObject(CustomThemeUtil.getFileContentFromZFS(bean));
			}else{
				fileContent = new JSONObject(themeEntity.getConfig());
			}
			fileContent.put("THEMECOLORCODE", request.getParameter("themecolor"));			
			// Section visibility and alignment are written only when the request sends them, so a
			// missing parameter leaves the earlier value in place. themeSectionAlign must parse as
			// an integer.
			if(request.getParameter("themeShowSections")!=null)
				fileContent.put("THEMESHOWSECTIONS", Boolean.valueOf(request.getParameter("themeShowSections")));
			if(request.getParameter("themeSectionAlign")!=null)
				fileContent.put("THEMESECTIONALIGN", Integer.valueOf(request.getParameter("themeSectionAlign")));
			bean.setConfig(fileContent.toString());
			CustomThemeUtil.updateZFSFile(bean);	
		}	
	   else{
	    // For a new theme, the empty config is set first and then replaced by the application's
	    // default config carrying the chosen color. The file is saved first to obtain a file id,
	    // then updated, and only then is the theme row added.
	    bean = CustomThemeBean.getInstance(sharedBy,Long.valueOf(1),app.getApplicationId(),CustomThemeUtil.ThemeType.APP_THEME);
	    bean.setThemeName("Theme Created In C5 Edit Mode");
		bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean,app,null,1));
		bean.setConfig(CustomThemeUtil.getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME).toString());	
	    JSONObject Config = CustomThemeUtil.getDefaultAppThemeConfig(app);
	    Config.put("THEMECOLORCODE", request.getParameter("themecolor"));
		bean.setConfig(Config.toString());
		bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
		CustomThemeUtil.updateZFSFile(bean);
		populationBean.addTheme(bean,false);
	    }
	    // Marks the THEME component as modified. The v2 THEMEWEB component is also marked, but
	    // only with the new sandbox enabled and an IDE application.
	    AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType
				   .THEME.getIntValue(), app.getApplicationId(), true);
	    if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
		   	 AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.THEMEWEB, app.getApplicationId());
		}
	    // The response body is the stylesheet name for the key and color. On a dev setup, key 2
	    // with themecolor 5 gives theme2.5.css. Elsewhere the mapped CDN path is used with its
	    // first eight characters dropped, and an empty mapping leaves the body empty.
	    String themeFileName = "";
		if(PropertiesUtil.StaticResource.getIsDevSetup()){
			themeFileName = "theme"+request.getParameter("key")+"."+request.getParameter("themecolor")+".css";
		}else{
			String cdnThemePath = StaticResourceMapper.getCDNResource("app/css/theme"+request.getParameter("key")+"."+request.getParameter("themecolor")+".css");
			if(!cdnThemePath.isEmpty())
			{
				themeFileName = cdnThemePath.substring(8);	
			}
		}
		response.getWriter().write(themeFileName);
		
	}
	
	/**
	 * Loads icon settings for the application
	 * @throws Exception Thrown for any error
	 */
	public void loadIcons() throws Exception{
		// With turnOnIcons set to true, getIconResponse may associate or create a theme when none
		// is in use, so loading icons can write data.
		Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
		CustomThemeUtil.getJSONWriter(response).write(getIconResponse(deviceType,true).toString());
	}
	
	/**
	 * Removes custom icon settings for the application
	 * @throws Exception Thrown for any error
	 */
	public void removeIcons() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		Long applicationId = app.getApplicationId();
		Long sharedBy = Long.valueOf(getSharedBy());
		Long loginZuid = 1L;
		// getApplicationTheme throws IllegalArgumentException when themeId matches none of the
		// application's themes, so an unknown id stops the request before anything is dissociated.
		App_Themes themeEntity = getApplicationTheme(app, request.getParameter("themeId"));
		CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, loginZuid, themeEntity);
		// Request parameters are copied onto the bean by property name. The identity keys are
		// stripped first, so the bean's theme, application and file come from the entity.
		BeanUtils.populate(bean, getThemeBeanParameters());
		// The theme is dissociated from the application, not deleted, and then the ICON component
		// is marked as modified.
		PopulationBeanImpl.getInstance().dissociateTheme(sharedBy.toString(), applicationId, bean.getThemeId(),CustomThemeUtil.ThemeType.APP_THEME);	
		AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType
				   .ICON.getIntValue(), app.getApplicationId(), true);
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
	    	 AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.ICON, app.getApplicationId());
		}
		CustomThemeUtil.getHTMLWriter(response).write("success");
	}
	
	/**
	 * Saves icon settings for the application
	 * @throws Exception Thrown for any error
	 */
	public void saveIcons() throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		Long applicationId = app.getApplicationId();
		Long sharedBy = Long.valueOf(getSharedBy());
		Long loginZuid = 1L;
		App_Themes themeEntity = getApplicationTheme(app, request.getParameter("themeId"));
		CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, loginZuid, themeEntity);
		// The ICONS array below is read from the bean's config after population, so the config
		// must be JSON holding an ICONS array, or the get and cast throw.
		BeanUtils.populate(bean, getThemeBeanParameters());
		JSONObject iconObject = new JSONObject(bean.getConfig());
		JSONArray IconArray = (JSONArray) iconObject.get("ICONS");
		JSONArray newIconConfig = new JSONArray();

		for (int index = 0; index < IconArray.length(); index++) {
			JSONObject object = (JSONObject) IconArray.get(index);

			// An entry whose id is the string "0" has no page id yet. Its sectionid is resolved to
			// the section's link name, and then to the id of the page with that link name. Other
			// entries are copied unchanged, and the order is kept.
			if (object.get("id").equals("0")) {
				Long sectionId = Long.parseLong(object.get("sectionid").toString());
				String SectionLinkName = app.getApplicationSectionEntity(sectionId).getSectionLinkName();
				object.put("id", app.getApplicationPageEntity(SectionLinkName).getPageId().toString());
			}
			newIconConfig.put(object);
		}

		iconObject.put("ICONS", newIconConfig);
		bean.setConfig(iconObject.toString());
		// The rewritten config is saved to the theme file before ICON is marked as modified. The
		// response is the icon JSON computed from the bean's parsed config.
		CustomThemeUtil.updateZFSFile(bean);
		AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType
				   .ICON.getIntValue(), app.getApplicationId(), true);
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
	    	 AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.ICON, app.getApplicationId());
		}
		response.getWriter().write(""+CustomThemeUtil.computeCustomThemeIconsJSON(bean.getJsonConfig())+"");
	}

	/**
	 * A linear search over the application's themes compares each theme id as a string, so themeId
	 * must match exactly. A null themeId matches nothing and ends in the IllegalArgumentException.
	 */
	private App_Themes getApplicationTheme(ZCApplication app, String themeId) throws Exception {
		Iterator<?> themes = app.getThemes();
		while (themes.hasNext()) {
			App_Themes themeEntity = (App_Themes) themes.next();
			if (String.valueOf(themeEntity.getAppThemeId()).equals(themeId)) {
				return themeEntity;
			}
		}
		throw new IllegalArgumentException("Invalid themeId: " + themeId);
	}

	/**
	 * Copies every request parameter, each holding the String array from getParameterMap, and then
	 * removes the four identity keys so that BeanUtils.populate cannot reassign them on the theme
	 * bean.
	 */
	private Map<String, Object> getThemeBeanParameters() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(request.getParameterMap());
		params.remove("sharedByUserId");
		params.remove("applicationId");
		params.remove("themeId");
		params.remove("fileId");
		return params;
	}
	
	/**
	 * Saves mobile app theme configuration properties
	 * @throws DataAccessException Thrown when there's an issue with data access
	 * @throws MissingMetaObjectException Thrown when a required metadata object is missing
	 * @throws Exception Thrown for any other error
	 */
	public void saveMappThemeConfigProps() throws DataAccessException, MissingMetaObjectException, Exception {
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		Long sharedBy = Long.valueOf(getSharedBy());
		JSONObject cssPath=new JSONObject();
		
		// All four parameters must be present and numeric, or the method fails before any write.
		Integer platform = Integer.parseInt(request.getParameter("platform").toString());
		Integer device = Integer.parseInt(request.getParameter("device").toString());
		Integer themeAttr = Integer.parseInt(request.getParameter("themeAttr").toString());
		Integer themeAttrVal = Integer.parseInt(request.getParameter("themeAttrVal").toString());
		Long deviceConfigId  = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), device);
		Persistence pers = AppCreatorUtil.getPersistence(); 
		DataObject dobj = null;
		Iterator<Row> itr;
		// Rows are selected by device config id. Only when themeAttr is 1 is the platform also
		// matched, so font and color changes apply to every platform row of that device.
		Criteria criteria = CDACriteria.get(new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		Criteria platformCri = CDACriteria.get(new Column("App_Theme_Config", "PLATFORM"), platform, 0);
		
		if(themeAttr==1){
			criteria = criteria.and(platformCri);
		}
		
		dobj = pers.get("App_Theme_Config", criteria);
		if(dobj.containsTable("App_Theme_Config")){
			itr = dobj.getRows("App_Theme_Config");
			
			while(itr.hasNext()){
				Row row = itr.next();
				
				// themeAttr selects the column: 1 for STYLE, 2 for FONTFACE, 3 for FONTSIZE and 4
				// for COLOR. Any other value leaves the row as it is, but the row is still written
				// back.
				if(themeAttr.equals(1)){
					row.set("STYLE", themeAttrVal);
				}else if(themeAttr.equals(2)){
					row.set("FONTFACE", themeAttrVal);
				}else if(themeAttr.equals(3)){
					row.set("FONTSIZE", themeAttrVal);
				}else if(themeAttr.equals(4)){
					row.set("COLOR", themeAttrVal);
				}
				
				dobj.updateRow(row);
				// Because update runs inside the loop, the whole data object is persisted once for
				// each matching row.
				pers.update(dobj);
				
				Row iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId,1);
				Integer themeCss = (Integer) iosRow.get("STYLE");
				themeCss = 3;
				
				app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
				String js_apache_server = PropertiesUtil.StaticResource.getJsServer();
				boolean useCompression = PropertiesUtil.StaticResource.useCompression() || PropertiesUtil.StaticResource.useCompressionDevMode();
				String serverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme()+"://"+js_apache_server+"/creator";
				String buildLabel = PropertiesUtil.StaticResource.getBuildNumber();
				
				// cssPath keeps only the markup built from the last row processed. With
				// compression, one combined stylesheet is linked; otherwise a layout file plus its
				// color file is linked. For example, COLOR 4 gives layout3.css and layout3.4.css.
				if(useCompression){
					String path = "<link href='"+serverPrefix+"/"+buildLabel+"/mobile-themes/css/mobile-theme"+themeCss+"."+row.get("COLOR")+".css' rel='stylesheet' type='text/css' />";
					cssPath.put("path",path);
				}else{
					String path = "<link href='/zohocreator/appbuilder/client/creator/css/mobile-themes/layout"+themeCss+".css' rel='stylesheet' type='text/css' /> ";
					path +="<link href='/zohocreator/appbuilder/client/creator/css/mobile-themes/layout"+themeCss+"."+row.get("COLOR")+".css' rel='stylesheet' type='text/css' />";
					cssPath.put("path", path);
				}
			
			}
		}
		// The JSON is sent as a download attachment. When no row matched, the body is an empty
		// object, yet the THEME modified time is still updated.
		response.setContentType("application/json");
		response.setHeader("Content-Disposition","attachment; filename=components.json;");
		response.setHeader("X-Download-Options", "noopen");
		AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType
				   .THEME.getIntValue(), app.getApplicationId(), true);
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
	    	 // The v2 component type comes from the device number through
	    	 // PackageUtil.getThemeTypeForDevice.
	    	 AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageUtil.getThemeTypeForDevice(device), app.getApplicationId());
		}
		PrintWriter out = response.getWriter();
		out.println(cssPath.toString());
	}
	
	/**
	 * Saves mobile app layout configuration properties
	 * @throws DataAccessException Thrown when there's an issue with data access
	 * @throws MissingMetaObjectException Thrown when a required metadata object is missing
	 * @throws Exception Thrown for any other error
	 */
	public void saveMappLayoutConfigProps() throws DataAccessException, MissingMetaObjectException, Exception{
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		PrintWriter out = null;
		// Headers and the writer are set up before the lookup, so when the device has no config id
		// the response ends with an empty body and nothing is marked as modified.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json");
		response.setHeader("Content-Disposition","attachment; filename=components.json;");
		response.setHeader("X-Download-Options", "noopen");
		out = response.getWriter();
		
		Integer device = Integer.parseInt(request.getParameter("device").toString());
		Integer layoutType = Integer.parseInt(request.getParameter("layout").toString());
		Long deviceConfigId  = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), device);
		Persistence pers = AppCreatorUtil.getPersistence(); 
		DataObject dobj = null;
		Iterator<Row> itr;
		if(deviceConfigId != null){
			Criteria criteria = CDACriteria.get(new Column("App_Layout_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
			dobj = pers.get("App_Layout_Config", criteria);
			
			// When rows exist, only the first row's LAYOUT_TYPE is changed. When none exist, a new
			// row with the device config id and layout type is added to the same data object and
			// persisted.
			if(dobj.containsTable("App_Layout_Config")){
				itr = dobj.getRows("App_Layout_Config");
				if(itr.hasNext()){
					Row row = itr.next();
					row.set("LAYOUT_TYPE", layoutType);
					dobj.updateRow(row);
					pers.update(dobj);
				}
			}else{
				Row layoutRow = new Row("App_Layout_Config");
				layoutRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
				layoutRow.set("LAYOUT_TYPE", layoutType);
				dobj.addRow(layoutRow);
				pers.update(dobj);
			}
			 
			// The application is fetched again after the write, and that copy builds the device
			// component details sent back.
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType
					   .THEME.getIntValue(), app.getApplicationId(), true);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
		    	 AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageUtil.getThemeTypeForDevice(device), app.getApplicationId());
			}
			out.print(SectionUtil.getDeviceComponentDetails(app, device));
		}
	}

	/**
	 * Gets the theme list for the application
	 * @return Returns the appropriate theme view based on device type
	 * @throws Exception Thrown for any error
	 */
	public String getThemes() throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(Long.valueOf(getSharedBy()),getLoginUserZuid(),app.getApplicationId());
		// APPTHEME holds the key of the default theme resolved for the Zoho space. APPTHEMECOLOR
		// is the last character of the default theme file name, so a name ending in 5 gives "5".
		addToValueStack("APPTHEME",LiveUtil.getDefaultTheme(app, MetaManagerBeanImpl.getInstance().getZohoSpaceId()).key);
		String fileName = applicationthemeutil.getDefaultThemeFileName(app);
		addToValueStack("APPTHEMECOLOR",fileName.charAt(fileName.length()-1)+"");
		addToValueStack(applicationthemeutil.getGridThemeConfig(app));
		String deviceType = request.getParameter("deviceType");
		addToValueStack("ZCAPP", app);
		int themecolor = 1;
		// The device color defaults to 1 when the application has no matching theme config row.
		// deviceType must be numeric, and "1" selects the web view.
		App_Theme_Config appThemeConfig = app.getAppThemeConfigRow(Integer.parseInt(deviceType), 1);
		if(appThemeConfig != null){
			themecolor = appThemeConfig.getColor();
		}
		addToValueStack("deviceColor", themecolor);
		addToValueStack("deviceType", Integer.parseInt(deviceType));
		if(deviceType.equals("1")){
			return "web_themes";
		}else{
			return "mobile_themes";
		}
	
		
	}
	
	/**
	 * Gets the section details for the application
	 * @return Returns the appropriate section view based on device type
	 * @throws Exception Thrown for any error
	 */
	public String getSections() throws Exception{
		// Icon data is built with turnOnIcons set to false. When no theme is in use, nothing is
		// created and an empty icon object is pushed.
		Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		addToValueStack("customThemeEntity", app.getUsedThemeEntity());
		addToValueStack("ZCAPP", app);
		addToValueStack(SectionUtil.getSectionDetails(app, deviceType));
		addToValueStack("deviceType", deviceType);
		addToValueStack("iconsContent", getIconResponse(deviceType,false));
		if(deviceType == 1){
			return "web_sections";
		}else{
			return "mobile_sections";
		}
				
	}
	
	/**
	 * Gets icon response for the application
	 * @param deviceType The device type (web, mobile, tablet)
	 * @param turnOnIcons Flag to turn on icons
	 * @return JSONObject containing icon details
	 */
	public JSONObject getIconResponse(int deviceType,boolean turnOnIcons) {
		// Any exception is logged and the JSON filled so far is returned, so callers get a
		// possibly partial object instead of an error.
		JSONObject responseText = new JSONObject();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long applicationId = app.getApplicationId();
			Long sharedBy = Long.valueOf(getSharedBy());
			Long loginZuid = 1L;
			// Both flags default to "false" when absent. Only "true", in any letter case, turns on
			// preview or migration further down.
			String isFaIconMigration = request.getParameter("isFaIconMigrate");
			isFaIconMigration=isFaIconMigration!=null?isFaIconMigration:"false";
			logger.log(Level.SEVERE,"isMigration KEY from REQUEST :: "+isFaIconMigration);

			String isPreviewNewIcons = request.getParameter("isPreviewNewIcons");
			isPreviewNewIcons=isPreviewNewIcons!=null?isPreviewNewIcons:"false";
			logger.log(Level.SEVERE,"isPreviewNewIcons KEY from REQUEST :: "+isPreviewNewIcons);

			String defaultIconType = "fa";
			Boolean sectionRefresh = SectionUtil.populateDefaultDeviceSectionPageComps(app, deviceType);
			CustomThemeBean bean = null;
			boolean isSetSuggestedIcon = false;

			// When no theme is in use, turnOnIcons set to false only pushes section details and
			// returns an empty object. Otherwise the first existing theme is associated, or a new
			// theme is created and added. Either path switches the default icon type to
			// zc-li-outline and asks for suggested icons to be set.
			if (app.getUsedThemeEntity() == null) {
				if (!turnOnIcons) {
					addToValueStack("ZCAPP", app);
					addToValueStack(SectionUtil.getSectionDetails(app, deviceType));
					return responseText;
				}
				PopulationBean populationBean = PopulationBeanImpl.getInstance();

				if (app.getThemes().hasNext()) {
					App_Themes themeEntity = (App_Themes) app.getThemes().next();

					populationBean.associateTheme(sharedBy.toString(), null, themeEntity.getAppThemeId(), applicationId,
							CustomThemeUtil.ThemeType.APP_THEME);

					bean = CustomThemeBean.getInstance(sharedBy, loginZuid, themeEntity);
					if (themeEntity.getConfig() != null) {
						bean.setConfig(themeEntity.getConfig());
					}
				}

				else {
					bean = CustomThemeBean.getInstance(sharedBy, loginZuid, applicationId,
							CustomThemeUtil.ThemeType.APP_THEME);
					bean.setThemeName("Theme Created In C5 Edit Mode");
					bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean, app, null, 1));
					bean.setConfig(CustomThemeUtil.getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME).toString());
					bean.setConfig(CustomThemeUtil.getDefaultAppThemeConfig(app).toString());
					bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
					CustomThemeUtil.updateZFSFile(bean);
					// addTheme with true returns the new theme id, which the response needs as
					// themeId.
					bean.setThemeId(populationBean.addTheme(bean, true));
				}

				defaultIconType = "zc-li-outline";
				isSetSuggestedIcon = true;
			} else {
				// For a theme already in use, the entity's stored config is preferred. Preview
				// runs before migration when both flags are sent.
				bean = CustomThemeBean.getInstance(sharedBy, loginZuid, app.getUsedThemeEntity());

				App_Themes appTheme = app.getUsedThemeEntity();
				if (appTheme.getConfig() != null) {
					bean.setConfig(appTheme.getConfig());
				}
				if("true".equalsIgnoreCase(isPreviewNewIcons)){
					CustomThemeUtil.previewFaIconsToNucleo(bean);
				}
				if ("true".equalsIgnoreCase(isFaIconMigration)) {
					CustomThemeUtil.migrateFaIconsToNucleo(bean);
				}
			}
			responseText.put("themeId", String.valueOf(bean.getThemeId()));
			responseText.put("fileId", String.valueOf(bean.getFileId()));

			JSONObject configJSON = bean.getJsonConfig();
			boolean isNucleoMigrated=configJSON.has("isNucleoMigrated")?configJSON.getBoolean("isNucleoMigrated"):false;
			

			List<String> namesList = new ArrayList<>(); // names passed to the icon recommender
			Map<Long,String> namesMap = new HashMap<>(); 
			List<String> pages = new ArrayList<>();
			HashMap<String, Long> pageDetailMap = new HashMap<>();
			HashMap<Long, Long> sectionIdMapping = new HashMap<>();

			// Collects this device's sections. Their ids go into pages, their names into namesList
			// and namesMap (keyed by section id), and pageDetailMap maps each link name to its
			// section id.
			Iterator<Application_Section> itr = app.getApplicationSectionItr(deviceType);
			while (itr.hasNext()) {
				Application_Section tempSection = itr.next();

				pages.add(String.valueOf(tempSection.getSectionId()));
				namesList.add(tempSection.getSectionName());

				pageDetailMap.put(tempSection.getSectionLinkName(), tempSection.getSectionId());
				namesMap.put(tempSection.getSectionId(), tempSection.getSectionName());
			}

			// For mobile (2) or tablet (any other non-web type) whose config lacks the device's
			// icon type key, web sections are matched to device sections by link name. For
			// example, web section 10 and mobile section 20 sharing a link name give the mapping
			// 10 to 20, which migrateDeviceSpecificIcons then uses.
			if (deviceType != 1) {

				boolean isMobileTabletIconSet = false;
				if (deviceType == 2) {
					isMobileTabletIconSet = configJSON.has("mobileIconType");
				} else {
					isMobileTabletIconSet = configJSON.has("tabletIconType");
				}

				if (!isMobileTabletIconSet) {

					Iterator<Application_Section> iter = app.getApplicationSectionItr(1); // 1 for web

					while (iter.hasNext()) {
						Application_Section webSection = iter.next();
						if (pageDetailMap.containsKey(webSection.getSectionLinkName())) {
							long deviceSectionId = pageDetailMap.get(webSection.getSectionLinkName());
							sectionIdMapping.put(webSection.getSectionId(), deviceSectionId);
						}
					}
					CustomThemeUtil.migrateDeviceSpecificIcons(bean,sectionIdMapping,app);
				}
			}
			
			// mobile and tablet default to the nucleo outline icons
			configJSON = bean.getJsonConfig();
			// The config is read again after any migration. For non-web devices, both mobile and
			// tablet icon types are set to the outline set in the returned config.
			if (deviceType != 1) {
				configJSON.put("mobileIconType", "zc-li-outline");
				configJSON.put("tabletIconType", "zc-li-outline");
			}
			responseText.put("config", configJSON);

			List<String> components = new ArrayList<>();
			// Page component ids go into components, and their names are added to namesList after
			// the section names. They share namesMap with sections, so a component id equal to a
			// section id replaces that section's name.
			Iterator<Page_Component> itr2 = app.getPageComponents();
			while (itr2.hasNext()) {
				Page_Component page = itr2.next();
				components.add(String.valueOf(page.getPageComponentId()));
				namesList.add(page.getDisplayName());
				namesMap.put(page.getPageComponentId(), page.getDisplayName());
			}
			responseText.put("pages", new JSONArray(pages));
			responseText.put("components", new JSONArray(components));

			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// iconType comes from the config's iconType, or else the default: "fa" for a theme
			// already in use, or zc-li-outline for one just associated or created. After Nucleo
			// migration, devices 2 and 3 read their own device key instead.
			String iconType = configJSON.has("iconType") ? configJSON.get("iconType").toString() : defaultIconType;

			if (isNucleoMigrated) {
				switch (deviceType) {
					case 2:
						iconType = configJSON.has("mobileIconType") ? configJSON.get("mobileIconType").toString()
								: configJSON.get("mobileIconType").toString();
						break;
					case 3:
						iconType = configJSON.has("tabletIconType") ? configJSON.get("tabletIconType").toString()
								: configJSON.get("tabletIconType").toString();
						break;
				}
			}

			addToValueStack("iconType", iconType);
			responseText.put("sectionRefresh", sectionRefresh);
			addToValueStack("ZCAPP", app);
			addToValueStack(SectionUtil.getSectionDetails(app, deviceType));
			addToValueStack("deviceType", deviceType);
			// The recommender receives the section names followed by the component names.
			// getIconSuggestions maps its results back to ids through namesMap.
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(namesList);
			
			
			JSONObject iconRecommendation = CustomThemeUtil.getIconSuggestions(namesMap, iconRecommendationMap);
			

			// Suggested icons are written only when a theme was just associated or created. The
			// updated config is saved to the theme file and replaces the config in the response.
			if (isSetSuggestedIcon) {
				CustomThemeUtil.setSuggestedIcon(configJSON, iconRecommendation, pages, components,deviceType);
				bean.setConfig(configJSON.toString());
				bean.setJsonConfig(configJSON);
				CustomThemeUtil.updateZFSFile(bean);
				responseText.put("config", configJSON);
			}

			responseText.put("iconRecommendations", iconRecommendation);

			
 
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching Icon details :: " + e.getMessage(), e);
		}
		return responseText;
	}
}
