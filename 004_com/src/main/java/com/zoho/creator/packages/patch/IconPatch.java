/*
 * Packages an application's icon configuration for moving it between applications. generate()
 * reads the icon list from the app's used theme, swaps numeric page, section and page-component
 * ids for link names, and stores the JSON with a hasTheme flag in content. install() parses that
 * content, maps link names back to ids in the target app, drops entries it cannot resolve, and
 * writes the result into the app's theme, creating one when none exists. The id encoding for each
 * icon type must stay the same in both methods.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconPatch extends Patch {

	private static Logger logger = Logger.getLogger(IconPatch.class.getName());
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private IconPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.ICON, componentId);
	}
	protected static IconPatch getInstance(Long componentId){
		return new IconPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// The name is computed once and cached in displayName; generate() also sets it.
		if(displayName==null){
			// A deleted component's name is looked up through PackageUtil, not hard-coded.
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId,getComponentType());
			}else{
				displayName="Icon";
			}
		}
		return displayName;
	}

	@Override
	public void validate() throws Exception {
		
	}

	@Override
	public void fillRefPatches() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public void preInstall() throws Exception {
		
	}

	@Override
	public void install() throws Exception {
		AppDetails appDetails =mainContext.getAppDetails();
		String contentJson=content;
		JSONObject contentJsonObj=new JSONObject(contentJson);
		boolean hasTheme=contentJsonObj.getBoolean("hasTheme");
		ZCAccount zcacc = mainContext.getZCAccount();
		Long zuid = mainContext.getSuperAdminZuid();
		logger.log(Level.INFO,"Main Context zuid :: {0} ", new Object[]{zuid});
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
		
		if(hasTheme) {
			JSONObject icons = contentJsonObj.getJSONObject("iconConfig");
			JSONArray iconJsonArray = icons.getJSONArray("ICONS");
			JSONArray iconJson = new JSONArray();
			for(int index = 0; index < iconJsonArray.length(); index++) {
				JSONObject jsonobj = iconJsonArray.getJSONObject(index);
				int type = jsonobj.getInt("type");
				
				// For type 1 the id holds a page component name, and it is replaced by that
				// component's numeric id.
				if(type == 1) { // For page component
					String pageCompName = String.valueOf(jsonobj.get("id"));
					if(app.getPageComponentEntity(pageCompName) != null) {
						jsonobj.put("id", app.getPageComponentEntity(pageCompName).getPageComponentId().toString());
						iconJson.put(jsonobj);
					}
				} else if(type == 0) { // for section and page
					String id = String.valueOf(jsonobj.get("id"));
					// Example: {"type":0,"id":"orders","sectionid":"sales"} gets sales' section id
					// and orders' page id; if the page is not found, the entry is dropped even
					// though sectionid was already rewritten.
					if(jsonobj.has("sectionid") && app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()) != null) { // Page inside a section
						jsonobj.put("sectionid", app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()).getSectionId().toString());
						if(app.getApplicationPageEntity(id) != null) {
							jsonobj.put("id", app.getApplicationPageEntity(id).getPageId().toString());
							iconJson.put(jsonobj);
						}
					} else { // device section ("deviceType#sectionLinkName") or page
						// An unresolved section link name is not kept; generate() reads sectionid as a number.
						jsonobj.remove("sectionid");
						// Example: "2#menu" gives device type 2 and link name "menu"; an id
						// starting with "#" has indexOf 0 and is treated as a page link name.
						if(id.indexOf("#") > 0) {
							// A non-numeric prefix makes parseInt throw, which aborts the install.
							int deviceType = Integer.parseInt(id.substring(0, id.indexOf("#")));
							String sectionLinkName = id.substring(id.indexOf("#") + 1, id.length());
							if(app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType) != null) {
								jsonobj.put("id", app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType).getSectionId().toString());
								iconJson.put(jsonobj);
							}
						} else {
							if(app.getApplicationPageEntity(id) != null) {
								jsonobj.put("id", app.getApplicationPageEntity(id).getPageId().toString());
								iconJson.put(jsonobj);
							}
						}
					}
				}
			}
		
			// Replaces the list so the stored config holds only entries that resolved in this app.
			icons.put("ICONS", iconJson);
			logger.log(Level.INFO, "Icon json {0}", iconJson);
			// With no themes at all, a new app theme is created to carry the icons.
			if(!app.getThemes().hasNext()) {
				CustomThemeBean bean = CustomThemeBean.getInstance(zcacc.getZohoSpaceId(), zuid, app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
				bean.setThemeName("Theme Created In Publish Icon");
				bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean, app, null, 1));
				bean.setConfig(icons.toString());
				bean.setJsonConfig(icons);
				// The config is saved as a file and its id set on the bean before addTheme
				// registers the theme and returns its id.
				bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
				CustomThemeUtil.updateZFSFile(bean);
				bean.setThemeId(PopulationBeanImpl.getInstance().addTheme(bean, true));
			} else {
				// Themes exist but none is in use, so the first one is associated, and its
				// modified time is updated so cached metadata for it is refreshed.
				if(app.getUsedThemeEntity() == null) {
					App_Themes themeEntity = (App_Themes) app.getThemes().next();
					PopulationBeanImpl.getInstance().associateTheme(zcacc.getZohoSpaceId().toString(), null, themeEntity.getAppThemeId(), app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
					logger.log(Level.INFO, "About to clear cache metaobject for the theme : {0}", themeEntity.getAppThemeId());
					TableUpdateManager.getInstance().updateModifiedTime(themeEntity.getAppThemeId());
				}
				// The icon config is written into the first theme from getThemes.
				CustomThemeBean bean = CustomThemeBean.getInstance(zcacc.getZohoSpaceId(), zuid, (App_Themes) app.getThemes().next());
				bean.setConfig(icons.toString());
				CustomThemeUtil.updateZFSFile(bean);
			}
		} else if(app.getThemes().hasNext()) {
			// hasTheme false: the app's first theme is dissociated rather than left with old
			// icons.
			PopulationBeanImpl.getInstance().dissociateTheme(zcacc.getZohoSpaceId().toString(), app.getApplicationId(), ((App_Themes) app.getThemes().next()).getAppThemeId(), CustomThemeUtil.ThemeType.APP_THEME);
		}
	}

	@Override
	public void postInstall() throws Exception {
		
	}

	@Override
	public void generate() throws Exception {
		// Reverse of install(): numeric ids become link names so the package can be resolved in
		// another app.
		ZCApplication app = mainContext.getZCApplication();
		JSONObject contentJson = new JSONObject();
		if(app.getUsedThemeEntity() != null) {
			// Icons are read only from the used theme; with none, content holds just
			// hasTheme=false.
			JSONObject icons = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(mainContext.getSharedBy()), 0l, app.getUsedThemeEntity());
			JSONArray jsonArray = icons.getJSONArray("ICONS");
			JSONArray iconsJson = new JSONArray();
			for(int index=0; index < jsonArray.length();index++){
				// Each entry is reparsed from its string into a new object before its ids are
				// rewritten.
				String component = jsonArray.get(index).toString();
				JSONObject jsonob = new JSONObject(component);
				Integer compType = jsonob.getInt("type");
				if (compType == 1) {
					Long pageCompId = Long.parseLong(jsonob.get("id").toString());
					if (app.getPageComponentEntity(pageCompId) != null) {
						jsonob.put("id", app.getPageComponentEntity(pageCompId).getComponentName());
						iconsJson.put(jsonob);
					}
				} else if(compType==0){
					Long id = Long.parseLong(jsonob.get("id").toString());
					// A page inside a section is kept only when both the section and the page
					// resolve.
					if(jsonob.has("sectionid")){
						Long sectionId = Long.parseLong(jsonob.get("sectionid").toString());
						if (app.getApplicationSectionEntity(sectionId) != null) {
							jsonob.put("sectionid", app.getApplicationSectionEntity(sectionId).getSectionLinkName());
							if (app.getApplicationPageEntity(id) != null) {
								jsonob.put("id", app.getApplicationPageEntity(id).getPageLinkName());
								iconsJson.put(jsonob);
							}
						}
					}else{
						// The id is tried as a section first, then as a page. Example: device type
						// 1, section "home" gives "1#home", which install() splits at "#".
						if(app.getApplicationSectionEntity(id)!=null){
							Application_Section appSection=app.getApplicationSectionEntity(id);
							jsonob.put("id",appSection.getAppDeviceConfigIdBean().getDeviceType()+"#"+appSection.getSectionLinkName());
							iconsJson.put(jsonob);
						}else if(app.getApplicationPageEntity(id) != null){
							jsonob.put("id", app.getApplicationPageEntity(id).getPageLinkName());
							iconsJson.put(jsonob);
						}
					}
				}
				
			}
			icons.put("ICONS", iconsJson);
			contentJson.put("iconConfig", icons);
		}
		// install() uses this flag to choose between writing the icons and dissociating the theme.
		contentJson.put("hasTheme", app.getUsedThemeEntity() != null);
		content = contentJson.toString();
		displayName="Icon";
	}
}
