package com.zoho.creator.themes;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomThemeUtil {

	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());

	public static JSONObject getThemeConfig(Long appId, Long sharedBy, int deviceType) throws Exception
	{
		JSONObject themeConfig =  new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, appId);
		// 1 fills the web keys, 2 the mobile keys and 3 the tablet keys. Any other value returns
		// an empty object.
		switch (deviceType) {
		case 1:
			themeConfig.put("key", LiveUtil.getDefaultTheme(app,MetaManagerBeanImpl.getInstance().getZohoSpaceId()).key);
			String fileName = applicationthemeutil.getDefaultThemeFileName(app);
			// The theme colour is the part of the file name after the first dot: "a.b" gives "b".
			// With no dot, indexOf returns -1 and the whole name is kept.
			themeConfig.put("themecolor",fileName.substring(fileName.indexOf(".")+1));
			Map<String, Object> gridDetails = applicationthemeutil.getGridThemeConfig(app);
			themeConfig.put("themeShowSections",gridDetails.get("APPTHEMESHOWSECTIONS"));
			themeConfig.put("themeSectionAlign", gridDetails.get("APPTHEMESECTIONALIGN"));
			JSONObject customCSS = applicationthemeutil.fetchCustomCSSContent(1);
			// The CSS keys are added only when stored CSS exists, so readers must handle their
			// absence.
			if (customCSS.length() != 0)
			{
				themeConfig.put("isCustomCSSEnabled",customCSS.optBoolean("isCustomCSSEnabled"));
				themeConfig.put("customCSSContent",customCSS.optString("customCSSContent"));
			}
			themeConfig.put("customFontForWeb", getCustomFonts(app, 1));
			themeConfig.put("logoDataForWeb", getAppLogoDetails(app, 1));
			themeConfig.put("colorAndLayoutForWeb", getLayoutAndColorDataForDevice(app.getApplicationId(), 1));
			break;

		case 2:
			themeConfig.put("customFontForMobile", getCustomFonts(app, 2));
			themeConfig.put("logoDataForMobile", getAppLogoDetails(app, 2));
			themeConfig.put("colorAndLayoutForMobile", getLayoutAndColorDataForDevice(app.getApplicationId(), 2, true));
			break;
			
		case 3:
			themeConfig.put("customFontForTablet", getCustomFonts(app, 3));
			themeConfig.put("logoDataForTablet", getAppLogoDetails(app, 3));
			themeConfig.put("colorAndLayoutForTablet", getLayoutAndColorDataForDevice(app.getApplicationId(), 3, true));
			break;
		default:
			break;
		}

		return themeConfig;
	}

	private static JSONObject getMobileThemeConfig(App_Theme_Config row)
	{
		JSONObject config = new JSONObject();
        config.put("color", row.getColor());
        config.put("fontsize", row.getFontsize());
        config.put("fontface", row.getFontface());
        config.put("style", row.getStyle());
        return config;
	}

	public static void setThemeConfig(Long appId, Long sharedBy, int deviceType, JSONObject themeConfig) throws Exception
	{
		MetaManagerBeanImpl.getInstance().getApplication(appId);
		switch (deviceType) {
		case 1:
			saveWebThemes(appId, sharedBy, themeConfig);
			break;

		// Mobile and tablet share one save path, which branches on deviceType.
		case 2:
		case 3:
			saveMobileThemesLayouts(appId,sharedBy,themeConfig,deviceType);
			break;
		default:
			break;
		}
	}
	
	public static void saveWebThemes(Long appId,Long sharedBy,JSONObject webConfig) throws Exception
	{

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		CustomThemeBean bean = null;
		int key = webConfig.getInt("key");
		// Both values are read before any branch, so they are required even when
		// colorAndLayoutForWeb is sent. A missing or non-numeric value throws here before anything
		// is saved.
		int themeColor = webConfig.getInt("themecolor");
		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, appId);


		if(webConfig.has("customCSSContent"))
		{
			applicationthemeutil.storeCustomCSS(webConfig.getString("customCSSContent"), webConfig.getBoolean("isCustomCSSEnabled"), 1);
			// The caller's JSONObject is changed here. The CSS is stored first and its two keys
			// are then removed, so they are not also copied into the customization map below. When
			// customCSSContent is present, isCustomCSSEnabled must be present too, or getBoolean
			// throws.
			webConfig.remove("customCSSContent");
			webConfig.remove("isCustomCSSEnabled");
		}
		Map<String,String> webCustomizationMap = new HashMap<>();
		// Font and logo are saved only when both keys are present. The same map then also goes to
		// saveColorAndLayout, so font and logo entries travel with the colour and layout data.
		if(webConfig.has("customFontForWeb") && webConfig.has("logoDataForWeb")) {
			webCustomizationMap.put("font", webConfig.getString("customFontForWeb"));
			webCustomizationMap.put("logoPreference", webConfig.getJSONObject("logoDataForWeb").getString("logoPreference"));
			webCustomizationMap.put("logoPlacement", webConfig.getJSONObject("logoDataForWeb").getString("logoPlacement"));
			saveFontAndLogo(webCustomizationMap, app.getApplicationId(), 1);
		}
		if(webConfig.has("colorAndLayoutForWeb")) {
			JSONObject webColorAndLayout = webConfig.getJSONObject("colorAndLayoutForWeb");
			if(webColorAndLayout.has("presetColor")) {
				webCustomizationMap.put("presetColor", webColorAndLayout.get("presetColor").toString());
			}
			if(webColorAndLayout.has("customColors")) {
				webCustomizationMap.put("customColors", webColorAndLayout.get("customColors").toString());
			}
			// layoutType is mandatory inside colorAndLayoutForWeb; get throws when it is absent.
			webCustomizationMap.put("LAYOUT", webColorAndLayout.get("layoutType").toString());
		}
		else {
			// Without colorAndLayoutForWeb, the top-level key becomes the layout and themecolor
			// becomes the preset colour.
			webCustomizationMap.put("LAYOUT", String.valueOf(key));
			webCustomizationMap.put("presetColor", String.valueOf(themeColor));
		}
		saveColorAndLayout(webCustomizationMap, app.getApplicationId(), 1);
	}
	
	public static void saveMobileThemesLayouts(Long appId,Long sharedBy,JSONObject mobileConfig, int deviceType) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		AppCreatorUtil.getPersistence();
		ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),deviceType);
		if(deviceType == 2) {
			Map<String,String> mobileCustomizationMap = new HashMap<>();
			// The device keys are used only when all three are present. Otherwise the fallback
			// needs top-level layoutType and iosThemeConfig, and logo and font are reset to NONE
			// and the system font.
			if(mobileConfig.has("customFontForMobile") && mobileConfig.has("logoDataForMobile") && mobileConfig.has("colorAndLayoutForMobile")) {
				mobileCustomizationMap.put("font", mobileConfig.getString("customFontForMobile")); 
				mobileCustomizationMap.put("logoPreference", mobileConfig.getJSONObject("logoDataForMobile").getString("logoPreference"));
				JSONObject mobileColorAndLayout = mobileConfig.getJSONObject("colorAndLayoutForMobile");
				mobileCustomizationMap.put("style", mobileColorAndLayout.getString("style"));
				if(mobileColorAndLayout.has("presetColor")) {
					mobileCustomizationMap.put("presetColor", mobileColorAndLayout.get("presetColor").toString());
				}
				if(mobileColorAndLayout.has("customColors")) {
					mobileCustomizationMap.put("customColors", mobileColorAndLayout.get("customColors").toString());
				}
				if(mobileColorAndLayout.has("isCustomColorsSynced")) {
					// Only the key's presence counts. Its value is ignored and "true" is always
					// stored.
					mobileCustomizationMap.put("isCustomColorsSynced", "true");
				}
				mobileCustomizationMap.put("LAYOUT", mobileColorAndLayout.get("layoutType").toString());
			}
			else {
				//fallback when the per-device keys are not present
				mobileCustomizationMap.put("LAYOUT", mobileConfig.get("layoutType").toString());
				JSONObject mobileTheme = mobileConfig.getJSONObject("iosThemeConfig");
				mobileCustomizationMap.put("presetColor", String.valueOf(mobileTheme.get("color")));
				mobileCustomizationMap.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
				mobileCustomizationMap.put("style", String.valueOf(mobileTheme.get("style")));
				mobileCustomizationMap.put("font", String.valueOf(DataModelConstants.WebApplicationFontName.SYSTEMFONT));
			}
			
			// Font and logo are saved before colour and layout, and both calls get the same map.
			saveFontAndLogo(mobileCustomizationMap, app.getApplicationId(), 2);
			saveColorAndLayout(mobileCustomizationMap, app.getApplicationId(), 2);
		}
		else if(deviceType == 3) {
			Map<String,String> tabletCustomizationMap = new HashMap<>();
			// The tablet branch follows the same rules as the mobile branch, using the tablet key
			// names.
			if(mobileConfig.has("customFontForTablet") && mobileConfig.has("logoDataForTablet") && mobileConfig.has("colorAndLayoutForTablet")) {
				tabletCustomizationMap.put("font", mobileConfig.getString("customFontForTablet")); 
				tabletCustomizationMap.put("logoPreference", mobileConfig.getJSONObject("logoDataForTablet").getString("logoPreference"));
				JSONObject tabletColorAndLayout = mobileConfig.getJSONObject("colorAndLayoutForTablet");
				tabletCustomizationMap.put("style", tabletColorAndLayout.getString("style"));
				if(tabletColorAndLayout.has("presetColor")) {
					tabletCustomizationMap.put("presetColor", tabletColorAndLayout.get("presetColor").toString());
				}
				if(tabletColorAndLayout.has("customColors")) {
					tabletCustomizationMap.put("customColors", tabletColorAndLayout.get("customColors").toString());
				}
				if(tabletColorAndLayout.has("isCustomColorsSynced")) {
					tabletCustomizationMap.put("isCustomColorsSynced", "true");
				}
				tabletCustomizationMap.put("LAYOUT", tabletColorAndLayout.get("layoutType").toString());
			}
			else {
				//fallback when the per-device keys are not present
				tabletCustomizationMap.put("LAYOUT", mobileConfig.get("layoutType").toString());
				JSONObject tabletTheme = mobileConfig.getJSONObject("iosThemeConfig");
				tabletCustomizationMap.put("presetColor", String.valueOf(tabletTheme.get("color")));
				tabletCustomizationMap.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
				tabletCustomizationMap.put("style", String.valueOf(tabletTheme.get("style")));
				tabletCustomizationMap.put("font", String.valueOf(DataModelConstants.WebApplicationFontName.SYSTEMFONT));
			}

			saveFontAndLogo(tabletCustomizationMap, app.getApplicationId(), 3);
			saveColorAndLayout(tabletCustomizationMap, app.getApplicationId(), 3);
		}
	
	}

	public static void populateAppThemeConfig(JSONObject themeConfig, Long deviceConfigId, int platform) throws DataAccessException{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Theme_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get( new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("App_Theme_Config", "PLATFORM"), Integer.valueOf(platform), 0));
		selectQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selectQuery);
		Row row = dobj.getRow("App_Theme_Config");
		// This is an upsert keyed by device config id and platform. An existing row is updated in
		// place; otherwise a new row is inserted with both key columns set.
		if(row!=null){
			row.set("STYLE", themeConfig.get("style"));	
			row.set("FONTFACE", themeConfig.get("fontface"));
			row.set("FONTSIZE", themeConfig.get("fontsize"));
			row.set("COLOR", themeConfig.get("color"));
			dobj.updateRow(row);
			pers.update(dobj);
		}else{
			row = new Row("App_Theme_Config");
			row.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
			row.set("PLATFORM", Integer.valueOf(platform));
			row.set("STYLE", themeConfig.get("style"));	
			row.set("FONTFACE", themeConfig.get("fontface"));
			row.set("FONTSIZE", themeConfig.get("fontsize"));
			row.set("COLOR", themeConfig.get("color"));
			dobj.addRow(row);
			pers.update(dobj);
		}
	}

	public static Map<String, Object> getCustomCSSForApp(Long sharedBy,ZCApplication app) throws DataAccessException{
		JSONObject data =ApplicationThemeUtil.getInstance(sharedBy, null, app.getApplicationId()).fetchCustomCSSContent(1);
		// An empty map is returned when no CSS is stored or feature 533 is off. Callers get either
		// no entries or both csscontent and isenabled.
		if(data.length() == 0 || !FeatureUtil.isFeatureEnabled(533))
		{
			return Collections.emptyMap();
		}
		Map<String,Object> dataMap=new HashMap<String, Object>();
		dataMap.put("csscontent", GenerationUtil.addQuotes(data.optString("customCSSContent")));
		dataMap.put("isenabled", data.optBoolean("isCustomCSSEnabled"));
		return dataMap;
	}

	@Deprecated
	public static void migrateSectionIcons(Long appId) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		// Only the first theme of the application is migrated.
		if(app.getThemes().hasNext())
		{
			Long sharedBy = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
			Long loginZuid = 0L;
			App_Themes themeEntity = (App_Themes) app.getThemes().next();
			CustomThemeBean bean  = CustomThemeBean.getInstance(sharedBy, loginZuid, themeEntity);
			JSONObject fileContent = new JSONObject();
			try {
				// A config stored on the entity is used first; the ZFS file is read only when none
				// is stored.
				if(themeEntity.getConfig() == null)
				{
					fileContent = new JSONObject(getFileContentFromZFS( bean));
				}
				else
				{
					fileContent = new JSONObject(themeEntity.getConfig());
				}
			} catch (Exception e) {
				LOGGER.info("Exception while fetching file from ZFS during Icon Migration for scopeId :"+sharedBy+",Application Id :"+app.getApplicationId());
			}
			if(fileContent.has("ICONS"))
			{
				JSONArray array = (JSONArray) fileContent.get("ICONS");
				boolean iconConfigFlag=false;
				for (int index = 0; index < array.length(); index++) {
					JSONObject iconConfig = array.getJSONObject(index);
					// Only entries whose type equals Integer 0 are migrated; a string "0" does not
					// match.
					if(iconConfig.get("type").equals(0))
					{
						String pageId =String.valueOf(iconConfig.get("id"));
						if(StringUtils.isEmpty(pageId))
						{
							LOGGER.info("ICON MIGRATION : Page_Id is empty : "+iconConfig);
							continue;
						}
						// A non-numeric id throws NumberFormatException here. That is outside the
						// try block, so it ends the whole migration.
						Application_Page page = app.getApplicationPageEntity(Long.valueOf(Long.parseLong(pageId)));
						LOGGER.info("SECTION MIGRATION ::: ICON CONFIGURATION "+iconConfig);
						if(page != null)
						{
							String linkName = page.getPageLinkName();
							Application_Section section = app.getApplicationSectionWebEntity(linkName);
							if(section != null)
							{
								Long sectionId = section.getSectionId();
								// The section is looked up by the page's link name. Its id is
								// added as a string under "sectionid".
								iconConfig.put("sectionid", String.valueOf(sectionId));
								iconConfigFlag =true;
								array.put(index,iconConfig);
								LOGGER.info("SECTION MIGRATION :::CHANGED ICON CONFIGURATION "+iconConfig);
							}
							else
							{
								LOGGER.info("WARNING ::: APPLICATION_SECTION FOR LINK NAME "+linkName +" IS NOT FOUND");
							}
						}
					}
				}
				// The file is rewritten only when at least one entry gained a sectionid.
				if(iconConfigFlag)
				{
					fileContent.put("ICONS", array);
					bean.setConfig(fileContent.toString());
					updateZFSFile( bean);
					LOGGER.info("SECTION MIGRATION ::: CHANGED FILE CONTENT "+fileContent);
				}
			}
			LOGGER.info("Completed Icons migration..");
		}
	}

	public static String getSectionLinkNameForPublishOperations(AppMeta appMeta, ZCApplication app,Long sectionId) throws Exception {
		Application_Section section = app.getApplicationSectionEntity(sectionId);
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		int deviceType = app.getAppDeviceConfigEntity(section.getAppDeviceConfigId()).getDeviceType();
		// A patch entry is matched by the prefix "<section component type>#<sectionId>". The
		// component type depends on the section's device type.
		Optional<String> givenSection = appMeta.unSelectedPatches.stream().filter(value -> {
			return value.startsWith(PackageConstants.getPackageComponentTypeForDeviceSection(deviceType).getIntValue()+"#"+sectionId);
		}).findFirst();
		String sectionName;
		// If the section's patch was left unselected, the published link name is returned;
		// otherwise the current link name is returned.
		if(givenSection.isPresent()) {
		 	sectionName = zcpub.getPublishedComponentEntity(sectionId, PackageConstants.getPackageComponentTypeForDeviceSection(deviceType).getIntValue()).getLinkName();
		}
		else {
			sectionName = section.getSectionLinkName();
		}
		return sectionName;
	}

	public static String getPageComponentForPublishOperations(AppMeta appMeta, ZCApplication app,Long pageCompId) throws Exception {
		Page_Component pageComp = app.getPageComponentEntity(pageCompId);
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		int type = getComponentType(app,pageCompId);
		// This uses the same prefix rule as for sections, with "<component type>#<pageCompId>".
		Optional<String> givenSection = appMeta.unSelectedPatches.stream().filter(value -> {
			return value.startsWith(type + "#"+pageCompId);
		}).findFirst();
		String componentName;
		if(givenSection.isPresent()) {
		 	componentName = zcpub.getPublishedComponentEntity(pageCompId, type).getLinkName();
		}
		else {
			componentName = pageComp.getComponentName();
		}
		return componentName;
	}

	public static int getComponentType(ZCApplication app, Long pageCompId) {
		// The checks run in the order form, page, report, view. FORM is also the result when none
		// matches.
		PackageConstants.CreatorComponentType type = PackageConstants.CreatorComponentType.FORM;
		if (app.getAppComponentsDetails().isForm(pageCompId)) {
			type = PackageConstants.CreatorComponentType.FORM;
		}
		else if (app.getAppComponentsDetails().isPage(pageCompId)) {
			type = PackageConstants.CreatorComponentType.PAGE;
		}
		else if (app.getAppComponentsDetails().isReport(pageCompId)) {
			type = PackageConstants.CreatorComponentType.REPORT;
		}
		else if (app.getAppComponentsDetails().isView(pageCompId)) {
			type = PackageConstants.CreatorComponentType.VIEW;
		}
		return type.getIntValue();
	}
}
