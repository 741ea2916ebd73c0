/*
 * Carries an application's theme and layout settings from one app to another through a package.
 * generate() serialises them into a JSON string kept in content, and install() parses that string
 * and applies it to the target app. A "newLive" flag recorded at generate time picks the format.
 * When the flag is off, a customize script is built, then parsed on install into a key/value map.
 * When it is on, the default theme type, a theme colour code and per-device layout and theme rows
 * are copied. install() depends on content produced by generate(), and it follows the stored flag
 * rather than the installing user's.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.Customization;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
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
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemePatch extends Patch {
	/**
	 * Private so that instances are created only through getInstance, always typed as a THEME
	 * component.
	 */
	private ThemePatch(Long componentId) {
		super(PackageConstants.PackageComponentType.THEME, componentId);
	}
	
	protected static ThemePatch getInstance(Long componentId) {
		return new ThemePatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// The name is cached after the first call; generate() also overwrites it with the
		// lowercase "theme".
		if (displayName == null) {
			// A deleted component has no live theme to describe, so its name is looked up from the
			// app ID, component ID and component type.
			if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			} else {
				displayName = "Theme";
			}
		}
		return displayName;
	}

	@Override
	public void validate() throws Exception {
	}

	@Override
	public void generate() throws Exception {
		// The flag is stored in the JSON so that install() takes the same branch that generate()
		// used.
		boolean newlive = FeatureStatusUtil.isNewLiveEnabled(mainContext.getLoginUserZuid());
		JSONObject themeJson = new JSONObject();
		themeJson.put("newLive", newlive);
		if (!newlive) {
			ZCApplication app = mainContext.getZCApplication();
			Application_To_Layout application_to_layout = app.getLayoutDetails();
			StringBuffer sb = new StringBuffer();
			int tabLength = 0;
			// The braces sit at tab depth 0, and every body line uses tabLength + 1, which is
			// depth 2 once tabLength is set to 1.
			sb.append(GenerationUtil.getTabString(tabLength) + "customize\n");
			sb.append(GenerationUtil.getTabString(tabLength) + "{\n");
			tabLength = 1;
			DataObject appDO = AppScriptUtil.getAppToLayout(app.getApplicationId());
			Row appRow = appDO.getRow("Application_To_Layout");
			// A screen width of -1 writes no "layout width" line at all.
			if (app.getWebApplicationEntity().getScreenWidth().intValue() != -1) {
				sb.append(GenerationUtil.getTabString(tabLength + 1) + "layout width = " + app.getWebApplicationEntity().getScreenWidth() + "\n");
			}
			// The layout, theme and colour lines are written only when the app has an
			// Application_To_Layout row, and their IDs come from app.getLayoutDetails(), not from
			// appRow. With no row and a width of -1 the script is just "customize\n{\n}\n".
			if (appRow != null) {
				DataObject layoutDO = AppScriptUtil.getLayoutDetail(application_to_layout.getLayoutId());
				sb.append(GenerationUtil.getTabString(tabLength + 1) + AppScriptUtil.generatedLayout(layoutDO) + "\n");
				DataObject themeDO = AppScriptUtil.getThemeDetail(application_to_layout.getThemeId());
				sb.append(AppScriptUtil.generateTheme(themeDO, tabLength + 1) + "\n");
				DataObject colorDO = AppScriptUtil.getColorDetail(application_to_layout.getColorId());
				sb.append(GenerationUtil.getTabString(tabLength + 1) + AppScriptUtil.generateColor(colorDO) + "\n");
			}
			sb.append("}\n");
			themeJson.put("customize_details", sb.toString());
		} else {
			// The key is spelled "defaultTeamType", and install() reads the same spelling, so a
			// rename must change both places.
			themeJson.put("defaultTeamType", mainContext.getZCApplication().getNewDefaultThemeType());
			ZCApplication app = mainContext.getZCApplication();
			if (ZohoCreatorUtil.isCreator5App(app)) {
				App_Themes themeObj = null;
				// Only the first theme's THEMECOLORCODE is exported. If the app has no theme the
				// key is left out, and install() then skips the colour step.
				if(app.getThemes().hasNext()) {
					themeObj = (App_Themes) app.getThemes().next();
					// sharedBy and the login ZUID are parsed with Long.parseLong, so a non-numeric
					// value throws NumberFormatException here.
					JSONObject fileContent = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(mainContext.getSharedBy()), Long.parseLong(mainContext.getLoginUserZuid()), themeObj);
					if(fileContent.has("THEMECOLORCODE")) {
						themeJson.put("THEMECOLORCODE", String.valueOf(fileContent.get("THEMECOLORCODE")));
					}
				}
				// install reads both keys whenever the target app is Creator 5, and treats a
				// missing key as an empty list.
				themeJson.put("appLayoutConfig", getAppLayoutConfig(app.getApplicationId()));
				themeJson.put("appThemeConfig", getAppThemeConfig(app.getApplicationId()));
			}
		}
		// content is the only output that install() sees; everything it applies must be in this
		// JSON.
		content = themeJson.toString();
		displayName = "theme";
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
		// getBoolean throws a JSONException if "newLive" is missing, so content must come from
		// generate().
		JSONObject themeJson = new JSONObject(content);
		if (!themeJson.getBoolean("newLive")) {
			// The old-format script is rebuilt into a parse tree by a TreeWalker set up for the
			// owner, the login user and the app. The tree is flattened by updateCustomizationInfo
			// and saved against the target app ID taken from appDetails.
			String customize_details = String.valueOf(themeJson.get("customize_details"));

			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setAppID(mainContext.getApplicationId());
			wfBean.setScript(customize_details);
			wfBean.setIpAddress(mainContext.getIpAddress());
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			TreeWalker treewalker = mainContext.getTreeWalker(wfBean);
			CommonTree commontree = treewalker.parseCustomize(customize_details);
			HashMap<String, String> customize_map = updateCustomizationInfo(commontree);
			Customization.addAppCustomization(appDetails.getAppId(), customize_map);
		} else {
			// In the new format only ADDED or MODIFIED components write anything; any other status
			// leaves the target app unchanged.
			if (status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				if (themeJson.has("defaultTeamType")) {
					UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
					// Sets NEW_THEME_TYPE on the target app's WebApplication row, using the
					// persistence of the sharing owner.
					updateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appDetails.getAppId(), 0));
					updateQuery.setUpdateColumn("NEW_THEME_TYPE", themeJson.getInt("defaultTeamType"));
					ZohoCreatorUtil.getPersistence(mainContext.getSharedBy()).update(updateQuery);
				}
				
				ZCApplication app = mainContext.getZCApplication();
				// If the target app already has a theme, its first theme's config is loaded from
				// getConfig(), or from the stored file when that is null. THEMECOLORCODE is
				// replaced in it and the file is rewritten. Otherwise a new app theme is built
				// from the default config plus the colour code, saved and registered.
				if(ZohoCreatorUtil.isCreator5App(app)) {
					if (themeJson.has("THEMECOLORCODE")) {
						App_Themes appTheme = null;
						if(app.getThemes().hasNext()) {
							appTheme = (App_Themes) app.getThemes().next();
							CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(mainContext.getSharedBy())), Long.valueOf(Long.parseLong(mainContext.getLoginUserZuid())), appTheme);
							JSONObject fileContent = appTheme.getConfig() == null ? new JSONObject(CustomThemeUtil.getFileContentFromZFS(bean)) : new JSONObject(appTheme.getConfig());
							fileContent.put("THEMECOLORCODE", themeJson.get("THEMECOLORCODE"));
							bean.setConfig(fileContent.toString());
							CustomThemeUtil.updateZFSFile(bean);
						} else {
							CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(mainContext.getSharedBy())), Long.valueOf(Long.parseLong(mainContext.getLoginUserZuid())), app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
							bean.setThemeName("Theme Created In Publish Theme");
							bean.setThemeLinkName(CustomThemeUtil.getThemeLinkName(bean, app, null, 1));
							bean.setConfig(CustomThemeUtil.getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME).toString());
							JSONObject Config = CustomThemeUtil.getDefaultAppThemeConfig(app);
							Config.put("THEMECOLORCODE", themeJson.get("THEMECOLORCODE"));
							bean.setConfig(Config.toString());
							// The content is first saved as a file to obtain its file ID, and the
							// bean is then written with that ID set.
							bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
							CustomThemeUtil.updateZFSFile(bean);
							// addTheme registers the new bean for the app; without it the saved
							// file would not be listed among the app's themes.
							PopulationBeanImpl.getInstance().addTheme(bean, false);
						}
					}
					
					// Each entry's deviceType is resolved to the target app's device config ID,
					// and entries with no such ID are skipped. If an App_Layout_Config row exists,
					// only the first row's LAYOUT_TYPE is updated; otherwise one new row is
					// inserted.
					JSONArray layoutConfig = themeJson.has("appLayoutConfig") ? themeJson.getJSONArray("appLayoutConfig") : new JSONArray();
					for (int i=0 ; i < layoutConfig.length() ; i++) {
						JSONObject deviceLayoutConfig = layoutConfig.getJSONObject(i);
						Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceLayoutConfig.getInt("deviceType"));
						Persistence pers = AppCreatorUtil.getPersistence();
						if (deviceConfigId != null) {
							Criteria criteria = new Criteria(new Column("App_Layout_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
							DataObject dobj = pers.get("App_Layout_Config", criteria);
							// containsTable is false when the query matched no rows, which is the
							// case that inserts a new row.
							if (dobj.containsTable("App_Layout_Config")) {
								Iterator<Row> itr = dobj.getRows("App_Layout_Config");
								if (itr.hasNext()) {
									Row row = itr.next();
									row.set("LAYOUT_TYPE", deviceLayoutConfig.getInt("layoutType"));
									dobj.updateRow(row);
									pers.update(dobj);
								}
							} else {
								Row layoutRow = new Row("App_Layout_Config");
								layoutRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
								layoutRow.set("LAYOUT_TYPE", deviceLayoutConfig.getInt("layoutType"));
								dobj.addRow(layoutRow);
								pers.update(dobj);
							}
						}
					}
					
					// Theme rows are matched on both device config ID and platform, and they are
					// only updated, never inserted. An entry whose platform has no row in the
					// target app is dropped.
					JSONArray themConfig = themeJson.has("appThemeConfig") ? themeJson.getJSONArray("appThemeConfig") : new JSONArray();
					for (int i=0 ; i < themConfig.length() ; i++) {
						JSONObject deviceThemeConfig = themConfig.getJSONObject(i);
						Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceThemeConfig.getInt("deviceType"));
						Persistence pers = AppCreatorUtil.getPersistence();
						if (deviceConfigId != null) {
							Criteria criteria = new Criteria(new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
							Criteria platformCri = new Criteria(new Column("App_Theme_Config", "PLATFORM"), deviceThemeConfig.getInt("platform"), 0);
							DataObject dobj = pers.get("App_Theme_Config", criteria.and(platformCri));
							if (dobj.containsTable("App_Theme_Config")) {
								Row row = dobj.getFirstRow("App_Theme_Config");
								row.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
								row.set("COLOR", deviceThemeConfig.getInt("color"));
								row.set("PLATFORM", deviceThemeConfig.getInt("platform"));
								row.set("STYLE", deviceThemeConfig.getInt("style"));
								row.set("FONTFACE", deviceThemeConfig.getInt("fontface"));
								row.set("FONTSIZE", deviceThemeConfig.getInt("fontsize"));
								dobj.updateRow(row);
								pers.update(dobj);
							}
						}
					}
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
	 * Each child node's token type selects a map key, and the value is its first child's text with
	 * the quotes removed. Unlisted types are ignored, and a repeated type overwrites the earlier
	 * value, so the last one wins. Every attribute node is expected to have a child holding its
	 * value.
	 */
	private HashMap<String, String> updateCustomizationInfo(CommonTree customizationNode) {
		HashMap<String, String> customizationMap = new HashMap<>();
		// A tree with no children yields an empty map, which is then passed to addAppCustomization
		// as is.
		if (customizationNode.getChildCount() > 0) {
			Iterator itr = customizationNode.getChildren().iterator();
			while (itr.hasNext()) {
				CommonTree attributenode = (CommonTree) itr.next();
				int attributeType = attributenode.getType();
				String textvalue = ValidateTree.removeQuotes(attributenode.getChild(0).getText());
				switch (attributeType) {
				case 564: // CUSTOMIZETHEME
				customizationMap.put("customizeTheme", textvalue);
				List<CommonTree> attributes = (List<CommonTree>) attributenode.getChildren();
				break;
				case 618: // LAYOUTNAME
				customizationMap.put("layoutName", textvalue);
				break;
				case 619: // DEFAULTTHEME
				customizationMap.put("defaultTheme", textvalue);
				break;
				case 167: // SCREENWIDTH
				customizationMap.put("screenWidth", textvalue);
				break;
				case 621: // COLORNAME
				customizationMap.put("colorName", textvalue);
				break;
				case 168: // NEWTHEME
				customizationMap.put("newTheme", textvalue);
				break;
				case 172: // ICONTYPE
				customizationMap.put("iconType", textvalue);
				break;
				case 173: // ICONNAME
				customizationMap.put("iconName", textvalue);
				break;
				case 174: // ICONTHEME
				customizationMap.put("iconTheme", textvalue);
				break;
				case 171: // THEMEUSED
				customizationMap.put("themeUsed", textvalue);
				break;
				}
			}
		}
		return customizationMap;
	}
	
	/**
	 * Walks device types 2 and 3 in that order and skips any type with no device config ID. For
	 * each remaining type it emits deviceType plus the first row's LAYOUT_TYPE, so the array has
	 * at most two entries. For example, an app configured only for type 2 gives
	 * [{"deviceType":2,"layoutType":<its LAYOUT_TYPE>}].
	 */
	private JSONArray getAppLayoutConfig(Long applicationId) throws JSONException, DataAccessException {
		JSONArray layoutConfig = new JSONArray();
		int[] deviceType = new int[] {2, 3};
		for (int i=0 ; i < deviceType.length ; i++) {
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType[i]);
			if (deviceConfigId != null) {
				Criteria criteria = new Criteria(new Column("App_Layout_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
				// This reads through the static DataAccess, while install() writes through
				// AppCreatorUtil.getPersistence().
				DataObject dobj = DataAccess.get("App_Layout_Config", criteria);
				if (dobj.containsTable("App_Layout_Config")) {
					Row row = dobj.getFirstRow("App_Layout_Config");
					if (row != null) {
						JSONObject deviceLayoutConfig = new JSONObject();
						deviceLayoutConfig.put("deviceType", deviceType[i]);
						deviceLayoutConfig.put("layoutType", row.get("LAYOUT_TYPE"));
						layoutConfig.put(deviceLayoutConfig);
					}
				}
			}
		}
		return layoutConfig;
	}
	
	/**
	 * Unlike the layout export, every matching row is emitted, one object per row. The array can
	 * therefore exceed two entries when a device has rows for several platforms.
	 */
	private JSONArray getAppThemeConfig(Long applicationId) throws JSONException, DataAccessException {
		JSONArray themeConfig = new JSONArray();
		int[] deviceType = new int[] {2, 3};
		for (int i=0 ; i < deviceType.length ; i++) {
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType[i]);
			if (deviceConfigId != null) {
				Criteria criteria = new Criteria(new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
				DataObject dobj = DataAccess.get("App_Theme_Config", criteria);
				if (dobj.containsTable("App_Theme_Config")) {
					Iterator<Row> rows = dobj.getRows("App_Theme_Config");
					while (rows.hasNext()) {
						JSONObject deviceThemeConfig = new JSONObject();
						deviceThemeConfig.put("deviceType", deviceType[i]);
						Row row = rows.next();
						// These keys match the ones install() reads with getInt, so a null column
						// value would make that getInt throw on install.
						deviceThemeConfig.put("platform", row.get("PLATFORM"));
						deviceThemeConfig.put("style", row.get("STYLE"));
						deviceThemeConfig.put("fontsize", row.get("FONTSIZE"));
						deviceThemeConfig.put("fontface", row.get("FONTFACE"));
						deviceThemeConfig.put("color", row.get("COLOR"));
						themeConfig.put(deviceThemeConfig);
					}
				}
			}
		}
		return themeConfig;
	}
}
