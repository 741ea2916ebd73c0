/*
 * Exports an application's icon settings into the patch's content string and applies that content
 * to a target application. generate() reads the live application and writes one of two JSON
 * shapes, chosen by whether the app menu is enabled. With the menu off, it takes the theme's icon
 * config and swaps numeric page component, page and section ids for link names. With the menu on,
 * it builds per-device lists of section, page component and system component icons plus icon
 * properties. install() parses content against the target application, maps link names back to the
 * target's ids, and either writes or associates a theme or calls AppMenuBuilderUtil.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patch of component type ICON; install works only from the content string, so its JSON shape must
 * match what generate produces.
 */
public class IconPatch extends Patch
{
	private static Logger logger = Logger.getLogger(IconPatch.class.getName());
	/**
	 * The constructor is private, so instances come only from getInstance; it registers the ICON
	 * component type with the given component id.
	 */
	private IconPatch(Long componentId)
	{
		super(PackageConstants.PackageComponentType.ICON,componentId);
	}
	
	
	protected static IconPatch getInstance(Long componentId)
	{
		return new IconPatch(componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception 
	{
		// The name is computed once and cached in the inherited field; generate also sets it to
		// "Icon".
		if(displayName==null)
		{
			// A deleted patch has no live icon data, so its name is fetched by application id,
			// component id and component type.
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
			}
			else
			{
				displayName = "Icon";
			}
		}
		return displayName;
	}
	
	@Override
	public void generate() throws Exception 
	{
		ZCApplication app = mainContext.getZCApplication();
		
		JSONObject contentJson = new JSONObject();
		// The export shape follows the source app's menu setting, while install branches on the
		// target's setting, so either shape can reach either install branch.
		if(!app.getAppLayoutDetails().isAppMenuEnabled()) 
		{
			if(null != app.getUsedThemeEntity()) {
				// The theme config is loaded for the account parsed from getSharedBy(); a
				// non-numeric value makes parseLong throw and aborts generation.
				JSONObject icons = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(mainContext.getSharedBy()),0l,app.getUsedThemeEntity());
				JSONArray jsonArray = icons.getJSONArray("ICONS");
				// Entries are rebuilt into this array, and any entry whose referenced component no
				// longer resolves is dropped rather than exported with an id the target could not
				// map.
				JSONArray iconsJson = new JSONArray();
				for(int index = 0; index < jsonArray.length(); index++)
				{
					String component = jsonArray.get(index).toString();
					JSONObject jsonob = new JSONObject(component);
					Integer compType = jsonob.getInt("type");
					
					// Type 1 is a page component; for example {"type":1,"id":"42"} becomes
					// {"type":1,"id":<component name of 42>}, which install turns back into the
					// target's id.
					if(compType == 1)
					{
						Long pageCompId = Long.parseLong(jsonob.get("id").toString());
						if(app.getPageComponentEntity(pageCompId) != null)
						{
							jsonob.put("id", (app.getPageComponentEntity(pageCompId)).getComponentName());
							iconsJson.put(jsonob);
						}
						
					}
					else if(compType == 0)
					{
						Long id = Long.parseLong(jsonob.get("id").toString());
						// A type 0 entry with sectionid is a page inside a section; both the
						// section and the page must resolve, or the entry is dropped.
						if(jsonob.has("sectionid")) {
							Long sectionId = Long.parseLong(jsonob.get("sectionid").toString());
							if(app.getApplicationSectionEntity(sectionId) != null) {
								jsonob.put("sectionid", app.getApplicationSectionEntity(sectionId).getSectionLinkName());
								if(app.getApplicationPageEntity(id) != null) 
								{
									jsonob.put("id", app.getApplicationPageEntity(id).getPageLinkName());
									iconsJson.put(jsonob);
								}
							}
						} else if(app.getApplicationSectionEntity(id) != null) {
							// sections are exported as "<deviceType>#<sectionLinkName>"
							Application_Section appSection = app.getApplicationSectionEntity(id);
							// For example, a section on device type 2 with link name Reports
							// exports as "2#Reports"; install splits this at the first '#'.
							jsonob.put("id", appSection.getAppDeviceConfigIdBean().getDeviceType()+"#"+appSection.getSectionLinkName());
							iconsJson.put(jsonob);
						} else if(app.getApplicationPageEntity(id) != null)
						{
							// Section lookup is tried before page lookup, so an id that matches
							// both is exported as a section.
							jsonob.put("id", app.getApplicationPageEntity(id).getPageLinkName());
							iconsJson.put(jsonob);
						}
					}
				}
				// Only the ICONS array is replaced, so the other keys of the fetched theme config
				// are exported unchanged.
				icons.put("ICONS", iconsJson);
				contentJson.put("iconConfig", icons);
			}
			// hasTheme is written even without a theme; install dissociates a theme on the target
			// only when this key is present and false.
			contentJson.put("hasTheme", app.getUsedThemeEntity() != null);
		} else {
			JSONArray appSections = new JSONArray();
			JSONObject responseJobject = null;
			// Devices with no default space are skipped entirely, so the menu array can hold fewer
			// devices than DEVICELIST.
			for(Integer deviceType : DataModelConstants.DEVICELIST) {
				JSONArray iconsJson = new JSONArray();
				Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
				App_Device_Space appDeviceDefaultSpace = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
				if(null != appDeviceDefaultSpace) {
					Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppLayoutDetails().getAppDeviceSpaceSectionEntitiesByConfigId(appDeviceConfigId);
					while(appDeviceSpaceSectionItr.hasNext()) {
						App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSectionItr.next();
						// The hidden section that holds unused page components is left out of the
						// export.
						if(!appDeviceSpaceSection.getLinkName().equals("Unused_Page_Components_Hidden_Section")) {
							responseJobject = new JSONObject();
							responseJobject.put("link_name", appDeviceSpaceSection.getLinkName());
							responseJobject.put("icon_name", appDeviceSpaceSection.getIcon());
							// Type codes are 0 for sections, 1 for page components and 2 for
							// system components; install's switch relies on the same codes.
							responseJobject.put("type", 0);
							iconsJson.put(responseJobject);
						}
					}
					// Page components come from the app-wide list, but each icon is read from this
					// device's section mapping, so one component can carry a different icon per
					// device.
					Iterator<Page_Component> pageComponentsItr = app.getAppComponentsDetails().getPageComponentEntities();
					while(pageComponentsItr.hasNext()) {
						Page_Component pageComponent = pageComponentsItr.next();
						Long pageComponentId = pageComponent.getPageComponentId();
						responseJobject = new JSONObject();
						Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, pageComponentId);
						responseJobject.put("link_name", pageComponent.getComponentName());
						responseJobject.put("icon_name", appDevicePageComponent.getPageComponentIcon());
						responseJobject.put("type", 1);
						iconsJson.put(responseJobject);
					}
					// System components are listed per device configuration, and their link names
					// come from the app-level System_Component entity.
					Iterator<Section_System_Component> systemComponentsItr = app.getAppLayoutDetails().getSectionSystemComponentEntities(appDeviceConfigId);
					while(systemComponentsItr.hasNext()) {
						Section_System_Component sectionSystemComponentObj = systemComponentsItr.next();
						Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
						System_Component systemComponentObj = app.getAppDeviceSystemComponentEntity(systemComponentId);
						responseJobject = new JSONObject();
						responseJobject.put("link_name", systemComponentObj.getLinkName());
						responseJobject.put("icon_name", sectionSystemComponentObj.getSystemComponentIcon());
						responseJobject.put("type", 2);
						iconsJson.put(responseJobject);
					}
					JSONObject deviceSections = new JSONObject();
					deviceSections.put("deviceType", deviceType);
					deviceSections.put("iconDetails", iconsJson);
					App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
					// The configurations object carries icon_type, space_icons, section_icons and
					// component_icons, which install reads back for each device.
					JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
					deviceSections.put("configurations", configObject);
					if(null != deviceSections && deviceSections.length() != 0) {
						appSections.put(deviceSections);
					}
					else {
						throw new Exception("Unable to generate Icons");
					}
				}
			}
			// When no device had a default space, content gets neither a menu key nor a hasTheme
			// key.
			if(null != appSections && appSections.length() != 0) {
				contentJson.put("menu", appSections);
			}
		}
		// The serialized JSON becomes the patch content that install later parses.
		content = contentJson.toString();
		displayName = "Icon";
	}
	
	@Override
	public void validate() throws Exception 
	{
		
	}
	
	@Override
	public void fillRefPatches() throws Exception 
	{
		
	}
	
	@Override
	public void preInstall() throws Exception 
	{
		
	}
	
	@Override
	public void install() throws Exception 
	{
		// The target application is loaded by the id in AppDetails, not taken from mainContext's
		// source application.
		AppDetails appDetails = mainContext.getAppDetails();
		String contentJson = content;
		JSONObject contentJsonObj = new JSONObject(contentJson);
		
		ZCAccount zcacc = mainContext.getZCAccount();
		// The super admin zuid becomes the owner of any theme this install creates.
		Long zuid = mainContext.getSuperAdminZuid();
		logger.log(Level.INFO, "Main Context zuid :: {0} ", new Object[]{zuid});
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
		if(!app.getAppLayoutDetails().isAppMenuEnabled()) 
		{
			// optBoolean yields false when the key is missing, so menu-shaped content never takes
			// the theme branch here.
			boolean hasTheme = contentJsonObj.optBoolean("hasTheme");
			if(hasTheme) {
				JSONObject icons = contentJsonObj.getJSONObject("iconConfig");
				JSONArray iconJsonArray = icons.getJSONArray("ICONS");
				JSONArray iconJson = new JSONArray();
				for(int index = 0; index < iconJsonArray.length(); index++)
				{
					JSONObject jsonobj = iconJsonArray.getJSONObject(index);
					int type = jsonobj.getInt("type");
					if(type == 1)
					{
						// This reverses generate: a component name becomes the target's page
						// component id, held as a string.
						String pageCompName = String.valueOf(jsonobj.get("id"));
						if(app.getPageComponentEntity(pageCompName) != null)
						{
							jsonobj.put("id", (app.getPageComponentEntity(pageCompName)).getPageComponentId().toString());
							iconJson.put(jsonobj);
						}
						
					}
					else if(type == 0)
					{
						String id = String.valueOf(jsonobj.get("id"));
						// The section link name is resolved through the web section lookup; if it
						// does not resolve, the entry falls through to the '#' and plain-page
						// checks.
						if(jsonobj.has("sectionid") && app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()) != null) 
						{
							jsonobj.put("sectionid", app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()).getSectionId().toString());
							if(app.getApplicationPageEntity(id) != null) 
							{
								jsonobj.put("id", app.getApplicationPageEntity(id).getPageId().toString());
								iconJson.put(jsonobj);
							}
						} else if(id.indexOf("#") > 0) {
							// "2#Reports" gives device type 2 and link name Reports; indexOf must
							// be above zero, so an id starting with '#' is not treated as a device
							// prefix.
							int deviceType = Integer.parseInt(id.substring(0, id.indexOf("#")));
							String sectionLinkName = id.substring(id.indexOf("#")+1, id.length());
							if(app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType) != null) 
							{
								jsonobj.put("id", app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType).getSectionId().toString());
								// The id now names the section itself, so a leftover sectionid
								// would be inconsistent with it.
								jsonobj.remove("sectionid");
								iconJson.put(jsonobj);
							}
						}  else if(app.getApplicationPageEntity(id) != null) 
						{
							jsonobj.put("id", app.getApplicationPageEntity(id).getPageId().toString());
							// An unresolved section link name is not kept; generate() reads sectionid as a number.
							jsonobj.remove("sectionid");
							iconJson.put(jsonobj);
						}
					}
				}
				// Only entries that resolved on the target are written into the theme config.
				icons.put("ICONS", iconJson);
				logger.log(Level.INFO, "Icon json {0}", iconJson);
				// With no themes on the target, a new app theme is built from the icons config;
				// the file id must be set before updateZFSFile and addTheme use the bean.
				if(!app.getThemes().hasNext()) {
					CustomThemeBean bean = CustomThemeBean.getInstance(zcacc.getZohoSpaceId(),zuid,app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);

					bean.setThemeName("Theme Created In Publish Icon");
					bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean,app,null,1));
					bean.setConfig(icons.toString());
					bean.setJsonConfig(icons);
					bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
					CustomThemeUtil.updateZFSFile(bean);
					bean.setThemeId(PopulationBeanImpl.getInstance().addTheme(bean, true));
				} else {
					// Themes exist but none is in use: the first one is associated, and its
					// modified time is bumped so cached metadata for that theme is refreshed.
					if(app.getUsedThemeEntity() == null) {
						App_Themes themeEntity = (App_Themes) app.getThemes().next();
						PopulationBeanImpl.getInstance().associateTheme(zcacc.getZohoSpaceId().toString(), null, themeEntity.getAppThemeId(), app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
						logger.log(Level.INFO,"About to clear cache metaobject for the theme : {0}", themeEntity.getAppThemeId());
						TableUpdateManager.getInstance().updateModifiedTime(themeEntity.getAppThemeId());
					}
					// The first theme's config is overwritten with the icons config, whether or
					// not it was already the theme in use.
					CustomThemeBean bean = CustomThemeBean.getInstance(zcacc.getZohoSpaceId(),zuid,(App_Themes) app.getThemes().next());
					bean.setConfig(icons.toString());
					CustomThemeUtil.updateZFSFile(bean);
				}
			} else if(contentJsonObj.has("hasTheme") && app.getThemes().hasNext()) {
				// Only an explicit hasTheme false removes the first theme's association; content
				// without the key leaves themes untouched.
				PopulationBeanImpl.getInstance().dissociateTheme(zcacc.getZohoSpaceId().toString(), app.getApplicationId(),((App_Themes) app.getThemes().next()).getAppThemeId(),CustomThemeUtil.ThemeType.APP_THEME);
			}
		} else {
			Long applicationId = app.getApplicationId();
			if(contentJsonObj.has("menu")) {
				JSONArray appMenuSections = (JSONArray)contentJsonObj.get("menu");
				for(int i=0; i<appMenuSections.length(); i++)
				{
					JSONObject appMenuSection = appMenuSections.getJSONObject(i);
					int deviceType = appMenuSection.getInt("deviceType");
					Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
					JSONObject configObject = appMenuSection.getJSONObject("configurations");
					// An icon_type of "zc-li-outline" maps to 1 and any other value to 2; the
					// three flags are cast directly, so they must be JSON booleans.
					AppMenuBuilderUtil.updateAppDeviceIconProps(applicationId, deviceType,("zc-li-outline".equals(configObject.get("icon_type")) ? 1 : 2), (Boolean)configObject.get("space_icons"), (Boolean)configObject.get("section_icons"), (Boolean)configObject.get("component_icons"));
					JSONArray iconDetails = (JSONArray) appMenuSection.get("iconDetails");	
					for(int j=0; j<iconDetails.length(); j++) {
						JSONObject detail = (JSONObject) iconDetails.get(j);
						// Component type codes match those written by generate's app-menu branch.
						int componentType = (int)detail.get("type");
						String iconName = detail.getString("icon_name");
						String linkName = detail.getString("link_name");
						switch(componentType) {
							case 0:
								// Sections and page components missing on the target are skipped
								// silently.
								App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(appDeviceConfigId, linkName);
								if(null != appDeviceSpaceSection) {
									Long appDeviceSectionId = appDeviceSpaceSection.getAppDeviceSpaceSectionId();
									AppMenuBuilderUtil.updateAppDeviceSectionIcon(applicationId, deviceType, appDeviceSectionId, iconName);
								}
								break;
							case 1:
								Page_Component pageComponent = app.getPageComponentEntity(linkName);
								if(null != pageComponent) {
									Long pageComponentId = pageComponent.getPageComponentId();
									AppMenuBuilderUtil.updateAppDeviceComponentIcon(applicationId, deviceType, componentType, pageComponentId, iconName);
								}
								break;
							case 2:
								// System components are matched by link name only and take the
								// component type 2 in the update call.
								Long systemComponentId = app.getAppDeviceSystemComponentEntity(linkName).getSystemComponentId();
								AppMenuBuilderUtil.updateAppDeviceComponentIcon(applicationId, deviceType, componentType, systemComponentId, iconName);
								break;
						}
					}
				}
			} else {
				
				// This is theme-shaped content applied to an app-menu target; getBoolean throws
				// when the hasTheme key is absent.
				boolean hasTheme = contentJsonObj.getBoolean("hasTheme");
				
				// Mobile (2) and tablet (3) updates are applied only when that device has an
				// inventory space.
				boolean mobileHasSpace = false, tabletHasSapce = false;
				for(Integer deviceType : DataModelConstants.DEVICELIST) {
					Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
					if(deviceType == 2) {
						mobileHasSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId) == null ? false : true;
					}
					if(deviceType == 3) {
						tabletHasSapce = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId) == null ? false : true;
					}
				}
				if(hasTheme) {
					JSONObject icons = contentJsonObj.getJSONObject("iconConfig");
					JSONArray iconJsonArray = icons.getJSONArray("ICONS");
					JSONArray iconJson = new JSONArray();
					for(int index = 0; index < iconJsonArray.length(); index++)
					{
						JSONObject jsonobj = iconJsonArray.getJSONObject(index);
						int type = jsonobj.getInt("type");
						String id = String.valueOf(jsonobj.get("id"));
						if(type == 1) //page component
						{
							if(app.getPageComponentEntity(id) != null)
							{
								Long pageComponentId = (app.getPageComponentEntity(id)).getPageComponentId();
								// The web device (1) always gets the icon value; mobileIcon and
								// tabletIcon are optional and also need that device's space.
								AppMenuBuilderUtil.updateAppDeviceComponentIcon(applicationId, 1, type, pageComponentId, jsonobj.getString("icon"));
								if(jsonobj.has("mobileIcon") && mobileHasSpace) {
									AppMenuBuilderUtil.updateAppDeviceComponentIcon(applicationId, 2, type, pageComponentId, jsonobj.getString("mobileIcon"));
								}
								if(jsonobj.has("tabletIcon") && tabletHasSapce) {
									AppMenuBuilderUtil.updateAppDeviceComponentIcon(applicationId, 3, type, pageComponentId, jsonobj.getString("tabletIcon"));
								}
							}
							
						}
						else if(type == 0) //section, optionally prefixed with "<deviceType>#"
						{
							// A section id without a "<deviceType>#" prefix defaults to the web
							// device, type 1.
							int deviceType = 1;
							String sectionLinkName = id;
							if(id.indexOf("#") > 0) {
								deviceType = Integer.parseInt(id.substring(0, id.indexOf("#")));
								sectionLinkName = id.substring(id.indexOf("#")+1, id.length());
							}
							Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
							App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(appDeviceConfigId, sectionLinkName);
							if(appDeviceSpaceSection != null) 
							{
								AppMenuBuilderUtil.updateAppDeviceSectionIcon(applicationId, deviceType, appDeviceSpaceSection.getAppDeviceSpaceSectionId(), jsonobj.getString("icon"));
							}
						}
					}
					// A missing icon type falls back to outline, which maps to property code 1
					// below.
					String iconType = icons.has("iconType") ? icons.getString("iconType") : "zc-li-outline";
					String mobileIconType = icons.has("mobileIconType") ? icons.getString("mobileIconType") : "zc-li-outline";
					String tabletIconType = icons.has("tabletIconType") ? icons.getString("tabletIconType") : "zc-li-outline";

					
					// Theme content carries no per-level flags, so space icons are turned off and
					// section and component icons are turned on.
					AppMenuBuilderUtil.updateAppDeviceIconProps(applicationId, 1, (iconType.equals("zc-li-outline") ? 1 : 2), false, true, true);
					if(mobileHasSpace) {
						AppMenuBuilderUtil.updateAppDeviceIconProps(applicationId, 2, (mobileIconType.equals("zc-li-outline") ? 1 : 2), false, true, true);
					}
					if(tabletHasSapce) {
						AppMenuBuilderUtil.updateAppDeviceIconProps(applicationId, 3, (tabletIconType.equals("zc-li-outline") ? 1 : 2), false, true, true);
					}
					
				}
				else
				{
					for(Integer deviceType : DataModelConstants.DEVICELIST) {
						// Without a theme, icons are switched off with outline type on web, and on
						// mobile or tablet only where that device has a space.
						if((deviceType == 1) || (deviceType == 2 && mobileHasSpace) || (deviceType == 3 && tabletHasSapce)) {
							AppMenuBuilderUtil.updateAppDeviceIconProps(applicationId, deviceType, 1, false, false, false);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void postInstall() throws Exception 
	{
		
	}
	
	@Override
	public void fillPatchVariables() throws Exception 
	{
		
	}
	
	

}
