/*
 * Packages an application's theme settings as a JSON string and applies them to a target
 * application on install. generate() reads the source application and fills content in one of two
 * shapes, chosen by the new-live feature flag: a script-style "customize { ... }" block, or
 * per-device font, logo, color and layout data for web, mobile and tablet, plus theme color code
 * and custom CSS. install() parses content back and takes the same branch from the stored
 * "newLive" flag, so content must be filled before install runs. The validation, reference,
 * pre-install, post-install and variable hooks do nothing here.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.Customization;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_To_Layout;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * A Patch of component type THEME; the inherited fields content, displayName, status and
 * mainContext carry data from generate to install.
 */
public class ThemePatch extends Patch {

	/**
	 * Private so that instances are created only through getInstance.
	 */
	private ThemePatch(Long componentId) {
		super(PackageConstants.PackageComponentType.THEME, componentId);
	}

	protected static ThemePatch getInstance(Long componentId) {
		return new ThemePatch(componentId);
	}

	/**
	 * Caches its result in displayName, so it is computed once per instance and a value already
	 * set by generate is returned unchanged.
	 */
	public String getDisplayName() throws Exception {
		if (displayName == null) {
			// A deleted component has no live theme to read, so its name is looked up by
			// application id, component id and component type.
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
			}
			else {
				displayName = "Theme";
			}
		}
		
		return displayName;
	}

	public void generate() throws Exception {
	    
	     // The flag is taken from the login user at generate time and stored in the JSON, so
	     // install follows the same branch whatever the installing user's flag is.
	     boolean newlive = FeatureStatusUtil.isNewLiveEnabled(mainContext.getLoginUserZuid());
	     JSONObject themeJson = new JSONObject();
	     themeJson.put("newLive", newlive);
	     if (!newlive) {
    		ZCApplication app = mainContext.getZCApplication();
    		Application_To_Layout application_to_layout = app.getLayoutDetails();
    		StringBuffer sb = new StringBuffer();
    		// The opening lines use zero tabs; after the increment, inner lines use tabLength + 1,
    		// which gives two tab levels.
    		int tabLength = 0;
    		sb.append(GenerationUtil.getTabString(tabLength)+"customize\n");
    		sb.append(GenerationUtil.getTabString(tabLength)+"{\n");
    		tabLength++;
    		DataObject appDO = AppScriptUtil.getAppToLayout(app.getApplicationId());
    		Row  appRow1= appDO.getRow("Application_To_Layout");
    		// A screen width of -1 means none is set, so the line is left out; a width of 1200
    		// gives "layout width = 1200".
    		if(app.getWebApplicationEntity().getScreenWidth().intValue() != -1) {
    		    sb.append(GenerationUtil.getTabString(tabLength + 1 ) + "layout width = "+ app.getWebApplicationEntity().getScreenWidth()+"\n");
    		}
    		// Only when the application has an Application_To_Layout row are the layout, theme and
    		// color lines written; otherwise the block holds at most the width line.
    		if(appRow1!=null)
    		{
    			DataObject layoutDO = AppScriptUtil.getLayoutDetail(application_to_layout.getLayoutId());
    			sb.append(GenerationUtil.getTabString(tabLength+1)+AppScriptUtil.generatedLayout(layoutDO)+"\n");
    			DataObject themeDO = AppScriptUtil.getThemeDetail(application_to_layout.getThemeId());
    			sb.append(AppScriptUtil.generateTheme(themeDO,tabLength+1)+"\n");
    			DataObject colorDO = AppScriptUtil.getColorDetail(application_to_layout.getColorId());
    		    sb.append(GenerationUtil.getTabString(tabLength+1)+AppScriptUtil.generateColor(colorDO)+"\n");
    		}
    		// The closing brace has no indent, so the result reads "customize\n{\n...}\n", which
    		// install parses with parseCustomize.
    		sb.append("}\n");
    		themeJson.put("customize_details",sb.toString());
	     }else{
	         // New-live path; the default theme type is stored under "defaultTeamType", the key
	         // install reads to update NEW_THEME_TYPE.
	         themeJson.put("defaultTeamType", mainContext.getZCApplication().getNewDefaultThemeType());
	         ZCApplication app = mainContext.getZCApplication();
	         // When isCreator5App is false, the JSON holds only "newLive" and "defaultTeamType".
	         if(ZohoCreatorUtil.isCreator5App(app)){
	             // Only the first theme from the iterator is read, and its color code is stored as
	             // a string through the + "" concatenation.
	             if(app.getThemes().hasNext()){
	                 App_Themes themeEntity = (App_Themes)app.getThemes().next();
	                 JSONObject fileContent = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(mainContext.getSharedBy()), Long.parseLong(mainContext.getLoginUserZuid()),themeEntity);
	                 if(fileContent.has("THEMECOLORCODE")){
	                     themeJson.put("THEMECOLORCODE", fileContent.get("THEMECOLORCODE")+"");
	                 }
	             }
	             // device types: 1 = web, 2 = mobile, 3 = tablet
	             ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(Long.parseLong(this.mainContext.getSharedBy()), Long.parseLong(this.mainContext.getLoginUserZuid()), app.getApplicationId());
	             // An empty CSS result adds no CSS keys, and install then skips storing CSS.
	             JSONObject customCSSData = applicationThemeUtil.fetchCustomCSSContent(1);
	             if(customCSSData.length() !=0){
	                 themeJson.put("isCustomCSSEnabled",customCSSData.optBoolean("isCustomCSSEnabled"));
	                 themeJson.put("customCSSContent",customCSSData.optString("customCSSContent"));
	             }
	             // Each device gets a font, logo and color-and-layout entry; install reads all
	             // nine with getString or getJSONObject, so a missing entry makes it throw.
	             themeJson.put("customFontForWeb", CustomThemeUtil.getCustomFonts(app,1));
	             themeJson.put("logoDataForWeb", CustomThemeUtil.getAppLogoDetails(app,1));
	             themeJson.put("colorAndLayoutForWeb", CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(),1));
	             themeJson.put("customFontForMobile", CustomThemeUtil.getCustomFonts(app,2));
	             themeJson.put("logoDataForMobile", CustomThemeUtil.getAppLogoDetails(app,2));
	             themeJson.put("colorAndLayoutForMobile", CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(),2, true));
	             themeJson.put("customFontForTablet", CustomThemeUtil.getCustomFonts(app,3));
	             themeJson.put("logoDataForTablet", CustomThemeUtil.getAppLogoDetails(app,3));
	             themeJson.put("colorAndLayoutForTablet", CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(),3, true));
	         }
	     }
		// The serialized JSON is the state that install later reads back from content.
		content = themeJson.toString();
		this.displayName = "theme";
	}

	public void validate() throws Exception {
	}

	public void fillRefPatches() throws Exception {
	}

	public void preInstall() throws Exception {
	}

	/**
	 * Parses content as JSON, so generate must have filled it; the stored "newLive" value picks
	 * the branch.
	 */
	public void install() throws Exception {
	    AppDetails appDetails = mainContext.getAppDetails();
	    JSONObject installThemeJson = new JSONObject(content);
	    if (!installThemeJson.getBoolean("newLive")) {
    		String customize_details = String.valueOf(installThemeJson.get("customize_details"));
    		// The bean carries the owner (the sharer), the login user, the target app, the script
    		// and the IP address, and the tree walker is built from it.
    		WorkflowBean wfBean = new WorkflowBean();
    		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
    		wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
    		wfBean.setAppLinkName(mainContext.getAppLinkName());
    		wfBean.setAppID(mainContext.getApplicationId());
    		wfBean.setScript(customize_details);
    		wfBean.setIpAddress(mainContext.getIpAddress());
    		wfBean.setAppLinkName(mainContext.getAppLinkName());
    		TreeWalker treewalker = mainContext.getTreeWalker(wfBean);
    		// The parsed tree is flattened by updateCustomizationInfo into key/value pairs saved
    		// for the target app id.
    		CommonTree commontree = treewalker.parseCustomize(customize_details);
    		HashMap<String, String> customize_map = updateCustomizationInfo(commontree);
    		Customization.addAppCustomization(appDetails.getAppId(), customize_map);
    	} else {
    	    // New-live install acts only for ADDED or MODIFIED components; any other status leaves
    	    // the target unchanged.
    	    if(status.equals(PackageConstants.PackageComponentStatus.ADDED)
    	            || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
    	        if(installThemeJson.has("defaultTeamType")){
    	            // Updates NEW_THEME_TYPE on the WebApplication row whose APPLICATION_ID
    	            // matches the target app, using the sharer's persistence.
    	            UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
    	            updateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appDetails.getAppId(), 0));
    	            updateQuery.setUpdateColumn("NEW_THEME_TYPE",installThemeJson.getInt("defaultTeamType"));
    	            ZohoCreatorUtil.getPersistence(mainContext.getSharedBy()).update(updateQuery);
    	        }
    	        ZCApplication app = mainContext.getZCApplication();
    	        if(ZohoCreatorUtil.isCreator5App(app)){
    	            
    	            // When an app theme already exists, its config is merged with the color code
    	            // and rewritten; otherwise a new app theme is built from the default config
    	            // and registered.
    	            if(installThemeJson.has("THEMECOLORCODE")){
        	            if(app.getThemes().hasNext()){
    	                    App_Themes themeEntity = (App_Themes)app.getThemes().next();
    	                    CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(mainContext.getSharedBy())), Long.valueOf(Long.parseLong(mainContext.getLoginUserZuid())), themeEntity);
    	                    // The config comes from the theme entity when set, and otherwise from
    	                    // its stored file.
    	                    JSONObject fileContent = themeEntity.getConfig() == null ? new JSONObject(CustomThemeUtil.getFileContentFromZFS(bean)):new JSONObject(themeEntity.getConfig()) ;
    	                    fileContent.put("THEMECOLORCODE", installThemeJson.get("THEMECOLORCODE"));
    	                    bean.setConfig(fileContent.toString());
                            CustomThemeUtil.updateZFSFile(bean);
    	                }else{
    	                    CustomThemeBean bean =CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(mainContext.getSharedBy())),Long.valueOf(Long.parseLong(mainContext.getLoginUserZuid())),app.getApplicationId(),CustomThemeUtil.ThemeType.APP_THEME);
    	                    bean.setThemeName("Theme Created In Publish Theme");
    	                    bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean,app,null,1));
    	                    bean.setConfig(CustomThemeUtil.getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME).toString());
    	                    JSONObject Config = CustomThemeUtil.getDefaultAppThemeConfig(app);
    	                    Config.put("THEMECOLORCODE", installThemeJson.get("THEMECOLORCODE"));
    	                    bean.setConfig(Config.toString());
    	                    // The file id returned by the save is set on the bean before
    	                    // updateZFSFile and addTheme use it.
    	                    bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
    	                    CustomThemeUtil.updateZFSFile(bean);
    	                    PopulationBeanImpl.getInstance().addTheme(bean, false);
    	                }
    	            }
    	            // CSS keys exist only when the source had CSS data; "isCustomCSSEnabled" is
    	            // written with it, so getBoolean finds it, and the CSS is stored for device 1.
    	            if(installThemeJson.has("customCSSContent")){
        	            ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(Long.parseLong(this.mainContext.getSharedBy()), Long.parseLong(this.mainContext.getLoginUserZuid()), app.getApplicationId());
        	            applicationThemeUtil.storeCustomCSS(installThemeJson.getString("customCSSContent"), installThemeJson.getBoolean("isCustomCSSEnabled"), 1);
    	            }
    	            // optString gives an empty string when "logoPlacement" is absent, while a
    	            // missing "logoPreference" throws.
    	            Map<String, String> webCustomizationMap = new HashMap<String, String>();
    	            webCustomizationMap.put("font",installThemeJson.getString("customFontForWeb"));
    	            webCustomizationMap.put("logoPreference",installThemeJson.getJSONObject("logoDataForWeb").getString("logoPreference"));
    	            webCustomizationMap.put("logoPlacement",installThemeJson.getJSONObject("logoDataForWeb").optString("logoPlacement"));
    	            JSONObject webColorAndLayout = installThemeJson.getJSONObject("colorAndLayoutForWeb");
    	            if(webColorAndLayout.has("presetColor"))
    	            	webCustomizationMap.put("presetColor",webColorAndLayout.get("presetColor").toString());
    	            if(webColorAndLayout.has("customColors"))
    	            	webCustomizationMap.put("customColors",webColorAndLayout.get("customColors").toString());
    	            webCustomizationMap.put("LAYOUT", webColorAndLayout.get("layoutType").toString());
    	            // A layoutType above 11 saves everything through saveTheme; 11 or below saves
    	            // font, logo, color and layout separately, then deletes the App_Device_Theme
    	            // rows for the web device config. For example, 12 takes the first path and 11
    	            // the second.
    	            if(webColorAndLayout.getInt("layoutType") > 11){
    	                CustomThemeUtil.saveTheme(app, 1, webCustomizationMap);
    	            }else{
                        CustomThemeUtil.saveFontAndLogo(webCustomizationMap, app.getApplicationId(), 1);
                        CustomThemeUtil.saveColorAndLayout(webCustomizationMap, app.getApplicationId(), 1);
                        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
                        ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId,0));
    	            }
    	            
    	            // Mobile font and logo are saved first; the same map then gains colors and
    	            // layout and is passed to saveColorAndLayout.
    	            Map<String, String> mobileCustomizationMap = new HashMap<String, String>();
    	            mobileCustomizationMap.put("font",installThemeJson.getString("customFontForMobile"));
    	            mobileCustomizationMap.put("logoPreference",installThemeJson.getJSONObject("logoDataForMobile").getString("logoPreference"));
    	            JSONObject mobileColorAndLayout = installThemeJson.getJSONObject("colorAndLayoutForMobile");
    	            mobileCustomizationMap.put("style",mobileColorAndLayout.getString("style"));
    	            CustomThemeUtil.saveFontAndLogo(mobileCustomizationMap, app.getApplicationId(), 2);
    	            if(mobileColorAndLayout.has("presetColor"))
    	            	mobileCustomizationMap.put("presetColor",mobileColorAndLayout.get("presetColor").toString());
    	            if(mobileColorAndLayout.has("customColors"))
    	            	mobileCustomizationMap.put("customColors",mobileColorAndLayout.get("customColors").toString());
    	            // Only the key's presence is checked, so any stored value becomes "true".
    	            if(mobileColorAndLayout.has("isCustomColorsSynced"))
    	            	mobileCustomizationMap.put("isCustomColorsSynced","true");
    	            mobileCustomizationMap.put("LAYOUT", mobileColorAndLayout.get("layoutType").toString());
    	            CustomThemeUtil.saveColorAndLayout(mobileCustomizationMap, app.getApplicationId(), 2);
    	            
    	            // Tablet settings follow the same steps as mobile, with device 3.
    	            Map<String, String> tabletCustomizationMap = new HashMap<String, String>();
    	            tabletCustomizationMap.put("font",installThemeJson.getString("customFontForTablet"));
    	            tabletCustomizationMap.put("logoPreference",installThemeJson.getJSONObject("logoDataForTablet").getString("logoPreference"));
    	            JSONObject tabletColorAndLayout = installThemeJson.getJSONObject("colorAndLayoutForTablet");
    	            tabletCustomizationMap.put("style",tabletColorAndLayout.getString("style"));
    	            CustomThemeUtil.saveFontAndLogo(tabletCustomizationMap, app.getApplicationId(), 3);
    	            if(tabletColorAndLayout.has("presetColor"))
    	            	tabletCustomizationMap.put("presetColor",tabletColorAndLayout.get("presetColor").toString());
    	            if(tabletColorAndLayout.has("customColors"))
    	            	tabletCustomizationMap.put("customColors",tabletColorAndLayout.get("customColors").toString());
    	            if(tabletColorAndLayout.has("isCustomColorsSynced"))
    	            	tabletCustomizationMap.put("isCustomColorsSynced","true");
    	            tabletCustomizationMap.put("LAYOUT", tabletColorAndLayout.get("layoutType").toString());
                    CustomThemeUtil.saveColorAndLayout(tabletCustomizationMap, app.getApplicationId(), 3);
    	        }
    	    }
    	}
	}

	public void postInstall() throws Exception {
	}

	public void fillPatchVariables() throws Exception {
	}
	
	
	// maps the parser's customize token types to customization keys
	private HashMap<String, String> updateCustomizationInfo(CommonTree customizationNode) {
		// Builds a map of customization keys from the direct children of the parsed customize
		// node; install passes the result to addAppCustomization.
		HashMap<String, String> customizationMap = new HashMap<String, String>();
		// A node with no children yields an empty map.
		if (customizationNode.getChildCount() > 0) {
			for (Object node : customizationNode.getChildren()) {
				CommonTree attributenode = (CommonTree) node;
				int attributeType = attributenode.getType();
				// The value is read from each attribute's first child with its quotes removed.
				String textvalue = ValidateTree.removeQuotes(attributenode.getChild(0).getText());
				// Types not listed are ignored, and a repeated type keeps the value that comes
				// last.
				switch (attributeType) {
				case 721:
					customizationMap.put("layoutName", textvalue);
					break;
				case 724:
					customizationMap.put("colorName", textvalue);
					break;
				case 722:
					customizationMap.put("defaultTheme", textvalue);
					break;
				case 185:
					customizationMap.put("themeUsed", textvalue);
					break;
				case 186:
					customizationMap.put("iconType", textvalue);
					break;
				case 187:
					customizationMap.put("iconName", textvalue);
					break;
				case 188:
					customizationMap.put("iconTheme", textvalue);
					break;
				case 182:
					customizationMap.put("newTheme", textvalue);
					break;

				case 181:
					customizationMap.put("screenWidth", textvalue);
					break;
					

				// Only this attribute's own value goes into the map, under "customizeTheme".
				case 663:
					customizationMap.put("customizeTheme", textvalue);
					CommonTree attributesNode = (CommonTree) attributenode.getChild(1);
					List<CommonTree> attributes = attributesNode == null ? null : attributesNode.getChildren();
					break;
				}
			}
		}
		return customizationMap;
	}
}
