/*
 * Moves an application's theme icon configuration from one app to another. generate reads the icon
 * list of the theme in use and rewrites each entry's numeric ids as link names, so the list can be
 * read in another app. install does the reverse: it resolves those names against the target app
 * and writes the list back into that app's theme. Entries whose target cannot be found are dropped
 * in both directions. install reads the "hasTheme" and "iconConfig" keys that generate writes into
 * content. If the source had no theme, install instead detaches the target's first theme.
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

public class IconPatch extends Patch{
	private static Logger logger = Logger.getLogger(IconPatch.class.getName());

	private IconPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.ICON, componentId);
	}

	protected static IconPatch getInstance(Long componentId) {
		return new IconPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception{
		// The name is worked out only on the first call and is then reused from the inherited
		// field.
		if(displayName == null) {
			// A component marked DELETED gets its name from PackageUtil, looked up by app id,
			// component id and type; any other status gets the fixed label "Icon".
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName=PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
			}
			else {
				displayName="Icon";
			}
		}
		return this.displayName;
	}

	@Override
	public void generate() throws Exception{

		ZCApplication app = mainContext.getZCApplication();
		JSONObject contentJson = new JSONObject();
		// With no theme in use, content holds only hasTheme=false, and install then detaches the
		// target app's first theme, if it has one.
		if(app.getUsedThemeEntity()!=null) {
			// sharedBy is parsed as a long, so a non-numeric value throws NumberFormatException
			// before any icon is read.
			JSONObject icons =CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(mainContext.getSharedBy()), 0L,app.getUsedThemeEntity());
			JSONArray jsonArray = icons.getJSONArray("ICONS");
			JSONArray iconsJson = new JSONArray();
			// The ICONS array is rebuilt rather than edited in place. Entries whose type is
			// neither 0 nor 1, or whose id no longer resolves to an entity, are left out of the
			// copy.
			for(int index = 0;index < jsonArray.length();index++) {

				// Each element is parsed again from its string form, which gives a separate
				// JSONObject whose id fields can be overwritten.
				String component = jsonArray.get(index).toString();
				JSONObject jsonob = new JSONObject(component);
				Integer compType=jsonob.getInt("type");
				// Type 1 is a page component: its numeric id is replaced by the component name,
				// and install turns that name back into an id.
				if(compType == 1) {
					Long pageCompId= Long.parseLong(jsonob.get("id").toString());
					if(app.getPageComponentEntity(pageCompId)!=null) {
						jsonob.put("id", app.getPageComponentEntity(pageCompId).getComponentName());
						iconsJson.put(jsonob);
					}
				}
				else if(compType == 0) {
					Long id= Long.parseLong(jsonob.get("id").toString());
					// A type 0 entry with a sectionid is a page inside a section. Both ids become
					// link names, and the entry is kept only if both the section and the page
					// resolve.
					if(jsonob.has("sectionid")) {
						Long sectionId=Long.parseLong(jsonob.get("sectionid").toString());
						if(app.getApplicationSectionEntity(sectionId)!=null) {
							jsonob.put("sectionid", app.getApplicationSectionEntity(sectionId).getSectionLinkName());
							if(app.getApplicationPageEntity(id)!=null) {
								jsonob.put("id", app.getApplicationPageEntity(id).getPageLinkName());
								iconsJson.put(jsonob);
							}
						}
					}
					else  if(app.getApplicationSectionEntity(id)!=null) {
						Application_Section appSection=app.getApplicationSectionEntity(id);
						jsonob.put("id", appSection.getAppDeviceConfigIdBean().getDeviceType()+"#"+appSection.getSectionLinkName());
						iconsJson.put(jsonob);
					}else if(app.getApplicationPageEntity(id)!=null) {
						jsonob.put("id", app.getApplicationPageEntity(id).getPageLinkName());
						iconsJson.put(jsonob);
					}
				}
			}
			icons.put("ICONS", iconsJson);
			contentJson.put("iconConfig", icons);	
		}
		// hasTheme is always written, so install can call getBoolean on it without checking that
		// the key exists.
		contentJson.put("hasTheme", app.getUsedThemeEntity()!=null);
		content=contentJson.toString();
		displayName="Icon";
	}

	@Override
	public void validate() throws Exception{}

	@Override
	public void fillRefPatches() throws Exception{}

	@Override
	public void preInstall() throws Exception{}

	@Override
	public void install() throws Exception{
		AppDetails appDetails = mainContext.getAppDetails();
		String contentJson=content;
		JSONObject contentJsonObj=new JSONObject(contentJson);
		boolean hasTheme = contentJsonObj.getBoolean("hasTheme");
		ZCAccount zcacc = mainContext.getZCAccount();
		// The application is loaded by the target app id taken from AppDetails, so every lookup
		// below resolves names in the installed app.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
		
			if(hasTheme) {
				JSONObject icons = contentJsonObj.getJSONObject("iconConfig");
				JSONArray iconJsonArray = icons.getJSONArray("ICONS");
				JSONArray iconJson = new JSONArray();
				for(int index=0;index < iconJsonArray.length();index++) {
					JSONObject jsonobj = iconJsonArray.getJSONObject(index);
					int type = jsonobj.getInt("type");
					if(type == 1) {
						// String.valueOf turns the id into a string however it is stored in the
						// JSON, so the name lookup still works.
						String pageCompName = String.valueOf(jsonobj.get("id"));
						if(app.getPageComponentEntity(pageCompName)!=null) {
							// The component name is turned back into the target app's numeric id
							// and stored as a string.
							jsonobj.put("id", app.getPageComponentEntity(pageCompName).getPageComponentId().toString());
							iconJson.put(jsonobj);
						}
					}
					else if (type == 0){
						String id=String.valueOf(jsonobj.get("id"));
						// If sectionid is present but does not resolve to a web section, the entry
						// falls through to the checks below, which use id alone.
						if(jsonobj.has("sectionid")&&app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString())!=null) {
							jsonobj.put("sectionid", app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()).getSectionId().toString());
							if(app.getApplicationPageEntity(id)!=null) {
								jsonobj.put("id", app.getApplicationPageEntity(id).getPageId().toString());
								iconJson.put(jsonobj);
							}
						}
						else if(id.indexOf("#")>0) {
							int deviceType=Integer.parseInt(id.substring(0, id.indexOf("#")));
							String sectionLinkName=id.substring(id.indexOf("#")+1,id.length());
							if(app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType)!=null) {
								jsonobj.put("id", app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType).getSectionId().toString());
								iconJson.put(jsonobj);
							}
						}
						else if(app.getApplicationPageEntity(id)!=null) {
							jsonobj.put("id", app.getApplicationPageEntity(id).getPageId().toString());
							iconJson.put(jsonobj);
						}
					}

				}
				icons.put("ICONS", iconJson);
				logger.log(Level.INFO,"Icon json {0}",iconJson);
				// When the target app has no themes, a new app theme is built from the rebuilt
				// config. Its link name is set first, then its file is saved and that file id
				// recorded, and only then is the theme added and its returned id stored.
				if(!app.getThemes().hasNext()) {
					CustomThemeBean bean= CustomThemeBean.getInstance(zcacc.getZohoSpaceId(), zcacc.getZUID(), app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
					bean.setThemeName("Theme Created In Publish Icon");
					bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean, app,null, 1));
					bean.setConfig(icons.toString()); 
					bean.setJsonConfig(icons);
					bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
					CustomThemeUtil.updateZFSFile(bean);
					bean.setThemeId(PopulationBeanImpl.getInstance().addTheme(bean,true));
				}else {
					// The target has themes but none is in use, so its first theme is attached and
					// its modified time is bumped so that cached metadata for it is refreshed.
					if(app.getUsedThemeEntity() == null) {
						App_Themes themeEntity=(App_Themes)app.getThemes().next();
						PopulationBeanImpl.getInstance().associateTheme(zcacc.getZohoSpaceId().toString(), null,themeEntity.getAppThemeId(), app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
						logger.log(Level.INFO, "About to clear cache metaobject for the theme : {0}",themeEntity.getAppThemeId());
						TableUpdateManager.getInstance().updateModifiedTime(themeEntity.getAppThemeId());
					}
					// The first theme's config is then replaced by the rebuilt icon config, and
					// its stored file is updated.
					CustomThemeBean bean= CustomThemeBean.getInstance(zcacc.getZohoSpaceId(), zcacc.getZUID(), (App_Themes)app.getThemes().next());
					bean.setConfig(icons.toString());
					CustomThemeUtil.updateZFSFile(bean);
				}
			}
			else {
				// The source had no theme, so the target's first theme, if any, is detached as an
				// app theme.
				if(app.getThemes().hasNext()) {
					PopulationBeanImpl.getInstance().dissociateTheme(zcacc.getZohoSpaceId().toString(), app.getApplicationId(), ((App_Themes)app.getThemes().next()).getAppThemeId(), CustomThemeUtil.ThemeType.APP_THEME); 
				}
			}
	}

	@Override
	public void postInstall() throws Exception{}

	@Override
	public void fillPatchVariables() throws Exception{}
}
