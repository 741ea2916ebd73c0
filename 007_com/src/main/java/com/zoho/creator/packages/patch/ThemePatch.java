/*
 * Packages an application's theme settings into a JSON patch and applies them to a target app.
 * generate() reads the source app from mainContext and stores the JSON text in the inherited
 * content field. install() parses content back and writes it into the target app. With new live
 * off, the JSON carries a customize script that install parses into a tree, turns into a key map
 * with updateCustomizationInfo and saves. With new live on, it carries the default theme type, the
 * theme color code, custom CSS and per-device font, logo, color and layout data, which install
 * writes directly.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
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
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Patch for the THEME component type. Instances are made only through getInstance, which hands the
 * component id to the Patch base.
 */
public class ThemePatch extends Patch {

	private ThemePatch(Long componentId) {
		super(PackageConstants.PackageComponentType.THEME, componentId);
	}

	protected static ThemePatch getInstance(Long componentId) {
		return new ThemePatch(componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// The name is worked out once and then reused. generate() also overwrites it with
		// lowercase "theme", so the result depends on whether generate has run before this call.
		if (displayName == null) {
			if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				/*
				 * If the patch status is all set to delete then the component will not available in the current app state.
				 * So fetch the display name from the package DB and use it.
				 */
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			} else {
				displayName = "Theme";
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		// The flag is read for the logged-in user at generate time and stored in the JSON. install
		// branches on the stored value, not on the installing user's setting.
		boolean newlive = FeatureStatusUtil.isNewLiveEnabled(mainContext.getLoginUserZuid());
		JSONObject themeJson = new JSONObject();
		themeJson.put("newLive", newlive);
		themeJson.put("defaultTeamType", mainContext.getZCApplication().getNewDefaultThemeType());

		ZCApplication app = mainContext.getZCApplication();

		if (ZohoCreatorUtil.isCreator5App(app)) {

			// Only the first theme from getThemes is packaged. If the app has none, THEMECOLORCODE
			// is left out, and install then skips the whole color-code step.
			if (app.getThemes().hasNext()) {
				App_Themes themeEntity = (App_Themes) app.getThemes().next();

				JSONObject fileContent = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(mainContext.getSharedBy()), Long.parseLong(mainContext.getLoginUserZuid()), themeEntity);
				if (fileContent.has("THEMECOLORCODE")) {
					// String.valueOf stores the color code as a string whatever JSON type the
					// config held.
					themeJson.put("THEMECOLORCODE", String.valueOf(fileContent.get("THEMECOLORCODE")));
				}

			}
			ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(Long.parseLong(mainContext.getSharedBy()), Long.parseLong(mainContext.getLoginUserZuid()), app.getApplicationId());

			JSONObject customCSSData = applicationThemeUtil.fetchCustomCSSContent(1);
			// An empty result leaves out both CSS keys. install checks only customCSSContent, so
			// it then skips storeCustomCSS.
			if (customCSSData.length() != 0) {
				themeJson.put("isCustomCSSEnabled", customCSSData.optBoolean("isCustomCSSEnabled"));
				themeJson.put("customCSSContent", customCSSData.optString("customCSSContent"));
			}

			// Device ids: 1 = web, 2 = mobile, 3 = tablet
			themeJson.put("customFontForWeb", CustomThemeUtil.getCustomFonts(app, 1));
			themeJson.put("logoDataForWeb", CustomThemeUtil.getAppLogoDetails(app, 1));
			themeJson.put("colorAndLayoutForWeb", CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 1));

			themeJson.put("customFontForMobile", CustomThemeUtil.getCustomFonts(app, 2));
			themeJson.put("logoDataForMobile", CustomThemeUtil.getAppLogoDetails(app, 2));
			// Mobile and tablet pass an extra true argument to getLayoutAndColorDataForDevice; web
			// uses the two-argument form.
			themeJson.put("colorAndLayoutForMobile", CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 2, true));

			themeJson.put("customFontForTablet", CustomThemeUtil.getCustomFonts(app, 3));
			themeJson.put("logoDataForTablet", CustomThemeUtil.getAppLogoDetails(app, 3));
			themeJson.put("colorAndLayoutForTablet", CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 3, true));
		}

		// Without new live, install() reads only the customize script kept in customize_details.
		if (!newlive) {
			Application_To_Layout application_to_layout = app.getLayoutDetails();
			StringBuffer sb = new StringBuffer();
			// The customize line and both braces sit at tabLength 0. Once tabLength becomes 1,
			// inner lines use tabLength + 1, so they are indented two tab levels.
			int tabLength = 0;
			sb.append(GenerationUtil.getTabString(tabLength) + "customize\n");
			sb.append(GenerationUtil.getTabString(tabLength) + "{\n");
			tabLength++;
			// The layout, theme and color lines are written only when an Application_To_Layout row
			// exists. Otherwise the block holds at most the layout width line.
			Row appRow = AppScriptUtil.getAppToLayout(app.getApplicationId()).getRow("Application_To_Layout");
			// A screen width of -1 leaves out the layout width line. Any other value, for example
			// 1024, gives "layout width = 1024".
			if (app.getWebApplicationEntity().getScreenWidth().intValue() != -1) {
				sb.append(GenerationUtil.getTabString(tabLength + 1) + "layout width = " + app.getWebApplicationEntity().getScreenWidth() + "\n");
			}
			if (appRow != null) {
				sb.append(GenerationUtil.getTabString(tabLength + 1) + AppScriptUtil.generatedLayout(AppScriptUtil.getLayoutDetail(application_to_layout.getLayoutId())) + "\n");
				sb.append(AppScriptUtil.generateTheme(AppScriptUtil.getThemeDetail(application_to_layout.getThemeId()), tabLength + 1) + "\n");
				sb.append(GenerationUtil.getTabString(tabLength + 1) + AppScriptUtil.generateColor(AppScriptUtil.getColorDetail(application_to_layout.getColorId())) + "\n");
			}
			sb.append("}\n");
			// install parses this exact text, so its shape must stay acceptable to parseCustomize.
			themeJson.put("customize_details", sb.toString());
		}

		// A non-Creator 5 app yields JSON with newLive, defaultTeamType when set, and
		// customize_details when new live is off.
		content = themeJson.toString();
		// This overwrites any value getDisplayName cached earlier, including the name looked up
		// for a deleted component.
		displayName = "theme";
	}

	@Override
	public void validate() throws Exception {
		// Nothing to do here
	}

	@Override
	public void fillRefPatches() throws Exception {

	}

	@Override
	public void preInstall() throws Exception {
	}

	@Override
	public void install() throws Exception {
		AppDetails appDetails = mainContext.getAppDetails();
		// content must hold JSON from generate(). getBoolean throws if the newLive key is missing
		// or not a boolean.
		JSONObject themeJson = new JSONObject(content);

		// Old format: the stored script is parsed into a tree, and the resulting map is saved as
		// the customization of the target app id.
		if (!themeJson.getBoolean("newLive")) {
			String customize_details = String.valueOf(themeJson.get("customize_details"));
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setAppID(mainContext.getApplicationId());
			wfBean.setScript(customize_details);
			wfBean.setIpAddress(mainContext.getIpAddress());
			wfBean.setAppLinkName(mainContext.getAppLinkName());

			// The tree walker is obtained for a bean that carries the owner, the login user, the
			// app and the script.
			TreeWalker treewalker = mainContext.getTreeWalker(wfBean);

			CommonTree commontree = treewalker.parseCustomize(customize_details);
			Hashtable<String, Object> customize_map = updateCustomizationInfo(commontree);
			Customization.addAppCustomization(appDetails.getAppId(), customize_map);
		} else {

			// On the new-live path, only ADDED or MODIFIED components write anything. Any other
			// status, such as DELETED, makes install do nothing here.
			if (status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				// The key is absent when generate had no default theme type to store. The update
				// then leaves NEW_THEME_TYPE unchanged.
				if (themeJson.has("defaultTeamType")) {
					UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
					updateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appDetails.getAppId(), 0));
					updateQuery.setUpdateColumn("NEW_THEME_TYPE", themeJson.getInt("defaultTeamType"));
					ZohoCreatorUtil.getPersistence(mainContext.getSharedBy()).update(updateQuery);
				}

				ZCApplication app = mainContext.getZCApplication();
				// These steps run only when the target app passes isCreator5App. The getString and
				// getJSONObject reads below throw if generate did not take the same branch and the
				// per-device keys are missing.
				if (ZohoCreatorUtil.isCreator5App(app)) {
					if (themeJson.has("THEMECOLORCODE")) {
						if (app.getThemes().hasNext()) {
							// The target's existing first theme is updated in place. Its config
							// comes from the entity, or from the stored file when the entity
							// config is null. Only THEMECOLORCODE is replaced, the other keys are
							// kept, and the file is rewritten.
							App_Themes themeEntity = (App_Themes) app.getThemes().next();

							CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(mainContext.getSharedBy())), Long.valueOf(Long.parseLong(mainContext.getLoginUserZuid())), themeEntity);

							JSONObject fileContent = themeEntity.getConfig() == null ? new JSONObject(CustomThemeUtil.getFileContentFromZFS(bean)) : new JSONObject(themeEntity.getConfig());
							fileContent.put("THEMECOLORCODE", themeJson.get("THEMECOLORCODE"));
							bean.setConfig(fileContent.toString());
							CustomThemeUtil.updateZFSFile(bean);

						} else {
							// With no theme on the target, a new APP_THEME bean is built from the
							// default app theme config plus the color code. It is saved as a new
							// file, that file id is recorded, and addTheme registers the bean.
							CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(mainContext.getSharedBy())), Long.valueOf(Long.parseLong(mainContext.getLoginUserZuid())), app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
							bean.setThemeName("Theme Created In Publish Theme");
							bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean, app, null, 1));
							bean.setConfig(CustomThemeUtil.getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME).toString());
							JSONObject Config = CustomThemeUtil.getDefaultAppThemeConfig(app);
							Config.put("THEMECOLORCODE", themeJson.get("THEMECOLORCODE"));
							bean.setConfig(Config.toString());
							bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
							CustomThemeUtil.updateZFSFile(bean);
							PopulationBeanImpl.getInstance().addTheme(bean, false);
						}
					}

					// Custom CSS is stored for device 1 only. isCustomCSSEnabled is read with
					// getBoolean, which relies on generate writing both keys together.
					if (themeJson.has("customCSSContent")) {
						ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(Long.parseLong(mainContext.getSharedBy()), Long.parseLong(mainContext.getLoginUserZuid()), app.getApplicationId());
						applicationThemeUtil.storeCustomCSS(themeJson.getString("customCSSContent"), themeJson.getBoolean("isCustomCSSEnabled"), 1);
					}

					// The web map takes the font, logo preference, logo placement (optString gives
					// "" when absent), optional preset or custom colors, and LAYOUT.
					Map<String, String> webCustomizationMap = new HashMap<String, String>();
					webCustomizationMap.put("font", themeJson.getString("customFontForWeb"));
					webCustomizationMap.put("logoPreference", themeJson.getJSONObject("logoDataForWeb").getString("logoPreference"));
					webCustomizationMap.put("logoPlacement", themeJson.getJSONObject("logoDataForWeb").optString("logoPlacement"));
					
					JSONObject webColorAndLayout = themeJson.getJSONObject("colorAndLayoutForWeb");
					if (webColorAndLayout.has("presetColor")) {
						webCustomizationMap.put("presetColor", webColorAndLayout.get("presetColor").toString());
					}
					
					if (webColorAndLayout.has("customColors")) {
						webCustomizationMap.put("customColors", webColorAndLayout.get("customColors").toString());
					}
					webCustomizationMap.put("LAYOUT", webColorAndLayout.get("layoutType").toString());

					// layoutType chooses the save path. For example, 12 saves the whole map
					// through saveTheme. 11 saves font/logo and color/layout separately, then
					// deletes the App_Device_Theme rows of the web device config.
					if (webColorAndLayout.getInt("layoutType") > 11) {
						CustomThemeUtil.saveTheme(app, 1, webCustomizationMap);
					} else {
						CustomThemeUtil.saveFontAndLogo(webCustomizationMap, app.getApplicationId(), 1);
						CustomThemeUtil.saveColorAndLayout(webCustomizationMap, app.getApplicationId(), 1);
						
						Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
						ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
					}
					
					Map<String, String> mobileCustomizationMap = new HashMap<String, String>();
					mobileCustomizationMap.put("font", themeJson.getString("customFontForMobile"));
					mobileCustomizationMap.put("logoPreference", themeJson.getJSONObject("logoDataForMobile").getString("logoPreference"));
					JSONObject mobileColorAndLayout = themeJson.getJSONObject("colorAndLayoutForMobile");
					mobileCustomizationMap.put("style", mobileColorAndLayout.getString("style"));
					// This runs before the color and LAYOUT keys are added, so saveFontAndLogo
					// sees only font, logoPreference and style. saveColorAndLayout later receives
					// the full map.
					CustomThemeUtil.saveFontAndLogo(mobileCustomizationMap, app.getApplicationId(), 2);
					if (mobileColorAndLayout.has("presetColor")) {
						mobileCustomizationMap.put("presetColor", mobileColorAndLayout.get("presetColor").toString());
					}
					
					if (mobileColorAndLayout.has("customColors")) {
						mobileCustomizationMap.put("customColors", mobileColorAndLayout.get("customColors").toString());
					}
					// The flag is stored as "true" whenever the key is present, whatever value it
					// holds.
					if (mobileColorAndLayout.has("isCustomColorsSynced")) {
						mobileCustomizationMap.put("isCustomColorsSynced", "true");
					}
					mobileCustomizationMap.put("LAYOUT", mobileColorAndLayout.get("layoutType").toString());
					CustomThemeUtil.saveColorAndLayout(mobileCustomizationMap, app.getApplicationId(), 2);

					// Tablet mirrors the mobile steps, including the same save order, under device
					// 3.
					Map<String, String> tabletCustomizationMap = new HashMap<String, String>();
					tabletCustomizationMap.put("font", themeJson.getString("customFontForTablet"));
					tabletCustomizationMap.put("logoPreference", themeJson.getJSONObject("logoDataForTablet").getString("logoPreference"));
					JSONObject tabletColorAndLayout = themeJson.getJSONObject("colorAndLayoutForTablet");
					tabletCustomizationMap.put("style", tabletColorAndLayout.getString("style"));
					CustomThemeUtil.saveFontAndLogo(tabletCustomizationMap, app.getApplicationId(), 3);
					if (tabletColorAndLayout.has("presetColor")) {
						tabletCustomizationMap.put("presetColor", tabletColorAndLayout.get("presetColor").toString());
					}
					
					if (tabletColorAndLayout.has("customColors")) {
						tabletCustomizationMap.put("customColors", tabletColorAndLayout.get("customColors").toString());
					}
					if (tabletColorAndLayout.has("isCustomColorsSynced")) {
						tabletCustomizationMap.put("isCustomColorsSynced", "true");
					}
					tabletCustomizationMap.put("LAYOUT", tabletColorAndLayout.get("layoutType").toString());
					CustomThemeUtil.saveColorAndLayout(tabletCustomizationMap, app.getApplicationId(), 3);
				}
			}
		}
	}

	@Override
	public void postInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	/**
	 * Walks the direct children of the parsed customize tree. Each child's token type chooses a
	 * map key, and the text of its first child, with quotes removed, becomes the value. Types
	 * without a case are skipped. A repeated type overwrites the earlier value, because the same
	 * key is put again.
	 */
	private Hashtable<String, Object> updateCustomizationInfo(CommonTree customizationNode) {
		Hashtable<String, Object> customizationMap = new Hashtable<String, Object>();

		// A tree with no children yields an empty map, which is still passed to
		// addAppCustomization.
		if (customizationNode.getChildCount() > 0) {
			for (Object node : customizationNode.getChildren()) {
				CommonTree attributenode = (CommonTree) node;
				int attributeType = attributenode.getType();
				// Each attribute node must have at least one child; getChild(0) gives null
				// otherwise, and getText then throws.
				String textvalue = ValidateTree.removeQuotes(attributenode.getChild(0).getText());
				// Token types of the customize attributes in the Deluge grammar
				switch (attributeType) {
				case 725:
					customizationMap.put("defaultTheme", textvalue);
					break;
				case 183:
					customizationMap.put("newTheme", textvalue);
					break;
				case 187:
					customizationMap.put("iconType", textvalue);
					break;
				case 188:
					customizationMap.put("iconName", textvalue);
					break;
				case 189:
					customizationMap.put("iconTheme", textvalue);
					break;
				case 182:
					customizationMap.put("screenWidth", textvalue);
					break;
				case 666:
					customizationMap.put("customizeTheme", textvalue);
					List<CommonTree> attributes = attributenode.getChildCount() > 1 ? ((CommonTree) attributenode.getChild(1)).getChildren() : null;

					break;
				case 186:
					customizationMap.put("themeUsed", textvalue);
					break;
				case 724:
					customizationMap.put("layoutName", textvalue);
					break;

				case 727:
					customizationMap.put("colorName", textvalue);
					break;
				}
			}
		}

		return customizationMap;
	}
}
