package com.zoho.creator.themes;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Icon-name helpers and converters between stored theme configs and per-device icon maps. The two
 * static maps are only read here, so they must be filled before any isValid* call.
 */
public class CustomThemeUtil {

	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());

	/**
	 * Read by isValidFAIconName; a name is valid only when its entry exists and is non-empty.
	 */
	static Map<String, String> fa_icon_content_map;
	/**
	 * Keys are "<iconType> <iconName>" trimmed, as built in isValidNucleoIconName.
	 */
	static Map<String, String> nucleo_icon_content_map;

	/**
	 * Replaces the ids in the icon list of the given theme config with the page ids looked up
	 * in the application's data object.
	 *
	 * @param config The theme config holding the icons.
	 * @param appDobj The {@link DataObject} of the application.
	 * @return JSONObject of the theme config, or an empty JSONObject on failure.
	 */
	public static JSONObject revertThemeConfig(JSONObject config, DataObject appDobj){
		JSONObject newConfig = new JSONObject();
		
		try {
			
			JSONArray newIcons = new JSONArray();
			
			if(config.has("ICONS")){
				JSONArray oldIcons = config.getJSONArray("ICONS");
				for(int k=0; k<oldIcons.length(); k++){
					
					JSONObject oldIconObj=oldIcons.getJSONObject(k);
					int type = oldIconObj.getInt("type");
					String id = String.valueOf(oldIconObj.get("id"));
					String newId = null;
					
					switch(type){
						case 0:
							
							newId = String.valueOf(appDobj.getRow("Application_Page", new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), id, 0)).get("PAGE_ID"));
														
						break;
						case 1:
							
							newId= String.valueOf(appDobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), id, 0)).get("PAGE_ID"));
						break;
					}
					
					JSONObject newIconObj = new JSONObject();
					// For a type other than 0 or 1 newId stays null, and putting null in org.json
					// removes the key, so the entry has no "id".
					newIconObj.put("id", newId);
					newIconObj.put("type", type);
					newIconObj.put("icon", oldIconObj.get("icon"));
					
					newIcons.put(newIconObj);
				}				
			}
			newConfig.put("ICONS", newIcons);
		} catch (DataAccessException | JSONException e) {
			LOGGER.log(Level.SEVERE,"Exception while reverting theme config :::"+e.getMessage(),e);
			newConfig = new JSONObject();
		}
		
		return newConfig;
	}
	
	/**
	 * Generates the representative DS for the app_themes table as per the given app.
	 * @param app The {@link ZCApplication} object.
	 * @return The DS for the app_themes table as a String.
	 */
	public static String getAppThemesDS(ZCApplication app, Long scopeId) {
		StringBuffer script = new StringBuffer("");
		String newLine = "\n";
		try {
			Iterator<App_Themes> iterator = app.getThemes();
			script.append(GenerationUtil.getTabString(1) + "application_themes"+"\n");
			script.append(GenerationUtil.getTabString(1) + "{" + newLine);
			while (iterator.hasNext()) {
				App_Themes theme = iterator.next();
				
				// Every theme block receives the config resolved from the application's used theme
				// entity, not from the theme being iterated.
				JSONObject configJSON = CustomThemeUtil.getOrMigrateGetAppthemeConfig(scopeId, 0l, app.getUsedThemeEntity());
				
				
				script.append(GenerationUtil.getTabString(2) + theme.getThemeLinkName() + " as " + "\""
						+ theme.getThemeName() + "\"" + newLine);
				script.append(GenerationUtil.getTabString(2) + "{" + newLine);
				// The "selected" line is written only for a selected theme; unselected themes omit
				// it.
				if (theme.getIsSelected()) {
					script.append(GenerationUtil.getTabString(3) + "selected = "+theme.getIsSelected() + newLine);
				}
				script.append(GenerationUtil.getTabString(3) + "config = "+CustomThemeUtil.modifyThemeConfig(configJSON, app) + newLine);
				script.append(GenerationUtil.getTabString(2) + "}" + newLine);
			}
			script.append(GenerationUtil.getTabString(1) + "}" + newLine);
			return String.valueOf(script);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting DS for app themes :::::" +e.getMessage(), e);
			// Any failure discards the partly built script and yields an empty string.
			return "";
		}
	}
	

	/**
	 * Gets the icon type configured for the application, if one is configured.
	 *
	 * @param bean CustomThemeBean object. Must not be null.
	 * @return String object with the icon type configured in the application.
	 */
	public static String getAppIconType(CustomThemeBean bean) {
		String iconType = "";

		try {
			JSONObject appThemeConfig = bean.getJsonConfig();

			iconType = appThemeConfig.has("iconType")
					? String.valueOf(appThemeConfig.get("iconType"))
					: "";
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		return iconType;
	}

	/**
	 * Function that removes the fa- prefix from the icon name.
	 *
	 * @param s The string that is to be checked for the prefix.
	 * @return Returns the icon name without the fa- prefix.
	 */
	public static String stripFAPrefix(String s) {

		// replaceFirst removes the first "fa-" anywhere, not only at the start: "fa-home" gives
		// "home", "my-fa-x" gives "my-x".
		return StringUtils.isEmpty(s) ? s : s.replaceFirst("fa-", "");

	}

	/**
	 * Function that adds the [type] prefix to the icon name.
	 *
	 * @param iconType The icon type.
	 * @param iconName The icon name.
	 * @return Returns the icon name with the appropriate prefix.
	 */
	public static String addNucleoPrefix(String iconType, String iconName) {
		String defaultIconType="zc-li-outline";
		// ("zc-li-solid", "home") gives "zc-li-solid home"; an empty or null name gives the
		// default type followed by a space and that value.
		return StringUtils.isEmpty(iconName) ? defaultIconType + " " + iconName : iconType + " " + iconName;
	}

	/**
	 * Function that adds the fa- prefix to the icon name.
	 *
	 * @param s The string that is to be checked for the prefix.
	 * @return Returns the icon name with the fa- prefix.
	 */
	public static String addFAPrefix(String s) {

		// "home" gives "fa-home"; null and "" are returned unchanged.
		return StringUtils.isEmpty(s) ? s : "fa-" + s;

	}

	/**
	 * Function that checks that the given icon name is a valid FontAwesome icon name.
	 *
	 * @param iconName The FontAwesome icon to be checked.
	 * @return If it is true the given icon is a valid FontAwesome icon. Else it's not.
	 */
	public static boolean isValidFAIconName(String iconName) {

		if (StringUtils.isEmpty(iconName)) return false;

		String s = fa_icon_content_map.get(iconName);
		boolean isValid =  StringUtils.isNotEmpty(s);
		return isValid;

	}

	/**
	 * Splits the space separated icon name into an array of 2 strings.
	 *
	 * @param rawIconName The icon name with its type.
	 * @return Returns the tokens of the icon name.
	 */
	public static String[] splitIconName(String rawIconName) {

		// A null input throws NullPointerException from StringTokenizer.
		StringTokenizer strToken = new StringTokenizer(rawIconName, " ");
		// Fixed at two slots: "zc-li-outline home" splits in two, a single token leaves index 1
		// null, and three or more tokens throw ArrayIndexOutOfBoundsException.
		String [] iconNamesSplit = new String[2];

		int i=0;
		while (strToken.hasMoreTokens()) {
			iconNamesSplit[i] = strToken.nextToken();
			i++;
		}

		return iconNamesSplit;
	}

	/**
	 * Adds the spin suffix to the animated creator icons, as these icon names are not defined in nucleo icons.
	 *
	 * @param iconName icon name
	 * @return Returns the icon name with spin suffix if the icon is an animated icon
	 */
	public static String getValidIcon(String iconName) {

		List<String> spinIcons = new ArrayList<>();

		spinIcons.add("loader-circle-04");
		spinIcons.add("loader-dots-06");
		spinIcons.add("loader-gear");
		spinIcons.add("loader-refresh");

		// "loader-gear" becomes "loader-gear spin"; all other names, including null, pass through
		// unchanged.
		if (spinIcons.contains(iconName)) {
			iconName += " spin";
		}

		return iconName;
	}

	/**
	 * Function that checks that the given icon name is a valid Nucleo icon name.
	 *
	 * @param iconType The Nucleo icon category to be checked.
	 * @param iconName The Nucleo icon to be checked.
	 * @return If it is true the given icon is a valid Nucleo icon. Else it's not.
	 */
	public static boolean isValidNucleoIconName(String iconType, String iconName) {

		iconName = getValidIcon(iconName);

		if (StringUtils.isEmpty(iconName)) return false;

		// With an empty iconType the key collapses to the bare icon name after trim.
		String s = nucleo_icon_content_map.get((iconType +" "+ iconName).trim());
		boolean isValid =  StringUtils.isNotEmpty(s);
		return isValid;

	}

	/**
	 * Converts the theme config into {@link Map}s of the section and component icons.
	 * @param appThemeConfig
	 * @return The {@link Map}s for the current theme and application.
	 */
	public static List<Map<Long, String>> computeCustomThemeMap(JSONObject appThemeConfig) {
		Map<Long, String> sectionIcons = null, componentIcons = null, mobileComponentIcons = null, tabletComponentIcons = null;

		if (appThemeConfig == null) {
			sectionIcons = Collections.emptyMap();
			componentIcons = Collections.emptyMap();
			mobileComponentIcons = Collections.emptyMap();
			tabletComponentIcons = Collections.emptyMap();
		} else if (sectionIcons == null && componentIcons == null && mobileComponentIcons == null && tabletComponentIcons == null) {
			try {

				// getJSONArray throws when ICONS is missing rather than returning null, so that
				// case lands in the catch with empty maps.
				JSONArray icons = appThemeConfig.getJSONArray("ICONS");
				int length = icons == null ? 0 : icons.length();

				// With an empty ICONS array both maps stay null, so the returned list holds two
				// nulls rather than empty maps.
				if (length > 0) {
					sectionIcons = new LinkedHashMap<>();
					componentIcons = new LinkedHashMap<>();

					for (int i = 0; i < length; i++) {
						JSONObject obj = icons.getJSONObject(i);
						if (obj.has("type") && obj.has("id") && obj.has("icon")) {
							
							switch (obj.getInt("type")) {
							case 0:
									// A non-numeric id throws NumberFormatException, caught below,
									// which empties both maps and drops every icon read so far.
									sectionIcons.put(Long.parseLong(obj.get("id").toString()), String.valueOf(obj.get("icon")));
								
								break;
							case 1:
									componentIcons.put(Long.parseLong(obj.get("id").toString()), String.valueOf(obj.get("icon")));
								
								break;
							}
						}
					}
				}
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				sectionIcons = Collections.emptyMap();
				componentIcons =  Collections.emptyMap();					
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				sectionIcons = Collections.emptyMap();
				componentIcons =  Collections.emptyMap();
			}
		}
		List<Map<Long, String>> l = new ArrayList<Map<Long,String>>();
		l.add(sectionIcons);
		l.add(componentIcons);
		return l;
	}

	/**
	 * Converts the given theme icon config to JSON for the current theme and application.
	 * @param appThemeConfig
	 * @return The JSON for the icons in the given application theme.
	 */
	public static JSONArray computeCustomThemeIconsJSON(JSONObject appThemeConfig) {
		JSONObject webIcons = null, mobileIcons = null, tabletIcons = null;
		JSONArray l = new JSONArray();
		if (appThemeConfig == null) {
			webIcons = new JSONObject();
			mobileIcons = new JSONObject();
			tabletIcons = new JSONObject();
		} else if (webIcons == null && mobileIcons == null && tabletIcons == null) {
			try {

				JSONArray icons = appThemeConfig.getJSONArray("ICONS");

				int length = icons == null ? 0 : icons.length();

				if (length > 0) {
					webIcons = new JSONObject();
					mobileIcons = new JSONObject();
					tabletIcons = new JSONObject();

					for (int i = 0; i < length; i++) {
						JSONObject obj = icons.getJSONObject(i);
						
						if (obj.has("type") && obj.has("id")) {
							
							switch (obj.getInt("type")) {
							case 0:
									if (obj.has("icon")) {
										if(obj.has("sectionid")){
											webIcons.put(String.valueOf(obj.get("sectionid")), String.valueOf(obj.get("icon")));
										}
										else{
											webIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
										}
										mobileIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
										tabletIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
									}
								break;
							case 1:
									if (obj.has("icon")) {
										webIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
									}
									if (obj.has("mobileIcon")) {
										mobileIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("mobileIcon")));
									}
									if (obj.has("tabletIcon")) {
										tabletIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("tabletIcon")));
									}
								break;
							}
						}
					}
				}
				
				// Indexes start at 1, so org.json pads index 0 with JSONObject.NULL and callers
				// read web, mobile and tablet at 1, 2 and 3. These puts run only on the try path,
				// so a null config or a caught exception returns an empty array.
				l.put(1, webIcons);
				l.put(2, mobileIcons);
				l.put(3, tabletIcons);
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				webIcons = new JSONObject();
				mobileIcons = new JSONObject();
				tabletIcons = new JSONObject();			
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				webIcons = new JSONObject();
				mobileIcons = new JSONObject();
				tabletIcons = new JSONObject();
			}
		}
		if (LOGGER.isLoggable(Level.FINEST)) {
			LOGGER.log(Level.FINEST, "webIcons map :: {0}", webIcons);
			LOGGER.log(Level.FINEST, "mobileIcons map :: {0}", mobileIcons);
			LOGGER.log(Level.FINEST, "tabletIcons map :: {0}", tabletIcons);
			LOGGER.log(Level.FINEST, "iconMapping map :: {0}", l);
		}
		
		return l;
	}

	/**
	 * Converts the theme config with valid FontAwesome or Nucleo icons into JSONObjects for the current theme and application.
	 *
	 * @param appThemeConfig
	 * @return The section, component, mobile and tablet icons for the current theme and application.
	 */
	public static List<JSONObject> computeCustomThemeJSON(JSONObject appThemeConfig) {
		JSONObject sectionIcons = new JSONObject(), componentIcons = new JSONObject();
		JSONObject mobileIcons = new JSONObject(), tabletIcons = new JSONObject();

		if (appThemeConfig != null) {
			try {

				JSONArray icons = appThemeConfig.getJSONArray("ICONS");
				String iconType = appThemeConfig.has("iconType")
						? String.valueOf(appThemeConfig.get("iconType"))
						: "";
				int length = icons == null ? 0 : icons.length();

				if (length > 0) {

					for (int i = 0; i < length; i++) {
						JSONObject obj = icons.getJSONObject(i);
						if (obj.has("type") && obj.has("id") && obj.has("icon"))
						{
							String fullIconName = String.valueOf(obj.get("icon"));

							// FontAwesome is checked first, so a name present in both maps is
							// stored as FontAwesome with its "fa-" prefix removed.
							if (isValidFAIconName(fullIconName)) {
								switch (obj.getInt("type")) {
									case 0:
										// For sections, "sectionid" takes precedence over "id" as
										// the key.
										if(obj.has("sectionid")){
											sectionIcons.put(String.valueOf(obj.get("sectionid")), stripFAPrefix(fullIconName));
										}
										else{
											sectionIcons.put(String.valueOf(obj.get("id")), stripFAPrefix(fullIconName));
										}

										break;
									case 1:
										componentIcons.put(String.valueOf(obj.get("id")), stripFAPrefix(fullIconName));

										break;
								}
							} else if (isValidNucleoIconName(iconType, fullIconName)) {
								switch (obj.getInt("type")) {
									case 0:
										if(obj.has("sectionid")){
											sectionIcons.put(String.valueOf(obj.get("sectionid")), fullIconName);
										}
										else{
											sectionIcons.put(String.valueOf(obj.get("id")), fullIconName);
										}

										break;
									case 1:
										// Mobile and tablet icons are recorded only when the main
										// icon passes the Nucleo check; icons failing both checks
										// are dropped silently.
										if (obj.has("icon")) {
											componentIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
										}
										if (obj.has("mobileIcon")) {
											mobileIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("mobileIcon")));
										}
										if (obj.has("tabletIcon")) {
											tabletIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("tabletIcon")));
										}
										break;
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				sectionIcons = new JSONObject();
				componentIcons =  new JSONObject();
				mobileIcons = new JSONObject();
				tabletIcons = new JSONObject();		
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				sectionIcons = new JSONObject();
				componentIcons =  new JSONObject();
				mobileIcons = new JSONObject();
				tabletIcons = new JSONObject();

			}
		}
		// Order matters: getCustomThemeData reads index 0 to 3 as section, component, mobile and
		// tablet.
		List<JSONObject> l = new ArrayList<JSONObject>();

		l.add(sectionIcons);
		l.add(componentIcons);
		l.add(mobileIcons);
		l.add(tabletIcons);

		return l;
	}

	/**
	 * Returns the JSON data of the icons.
	 * @param app The {@link ZCApplication} object.
	 * @param sharedBy
	 * @param loginZuid
	 * @return the icon data as Map
	 * @throws DataAccessException
	 */
	public static Map<String, Object> getCustomThemeData(ZCApplication app, Long sharedBy, Long loginZuid) throws DataAccessException {
		Map<String, Object> dataMap = new LinkedHashMap<String, Object>();

		try {
			if(app.getThemes().hasNext()){
				App_Themes appThemeEntity = (App_Themes) app.getThemes().next();

				JSONObject configJSON = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid,appThemeEntity);
				
				List<JSONObject> l = computeCustomThemeJSON(configJSON);
				JSONObject sectionIcons = l.get(0);
				JSONObject componentIcons = l.get(1);
				JSONObject mobileIcons = l.get(2);
				JSONObject tabletIcons = l.get(3);
				

				dataMap.put("sectionIcons", sectionIcons);
				dataMap.put("componentIcons", componentIcons);
				dataMap.put("mobileIcons", mobileIcons);
				dataMap.put("tabletIcons", tabletIcons);
				dataMap.put("isThemeUsed", appThemeEntity.getIsSelected());
			}else{
				dataMap.put("sectionIcons", new JSONObject());
				dataMap.put("componentIcons", new JSONObject());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			dataMap.put("sectionIcons", new JSONObject());
			dataMap.put("componentIcons", new JSONObject());
			// isThemeUsed is forced to false only when the application actually has a theme.
			if (app != null && app.getThemes() != null && app.getThemes().hasNext()) {
					dataMap.put("isThemeUsed", false);
			}
		}
		return dataMap;
	}

	/**
	 * Rewrites an imported config: keeps only iconType, mobileIconType, tabletIconType and
	 * isNucleoMigrated plus the ICONS list, dropping other top-level keys.
	 */
	private static final void correctConfigAtImport(ApplicationBean appBean) {
		JSONObject originalConfig = appBean.getCustomThemeConfig();
		JSONObject newConfig = new JSONObject(); 
		try { 
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID()); 
			if(originalConfig != null) {
				
				if(originalConfig.has("iconType")) {
					newConfig.put("iconType", originalConfig.get("iconType"));
				}
				if(originalConfig.has("mobileIconType")) {
					newConfig.put("mobileIconType", originalConfig.get("mobileIconType"));
				}
				if(originalConfig.has("tabletIconType")) {
					newConfig.put("tabletIconType", originalConfig.get("tabletIconType"));
				}
				if(originalConfig.has("isNucleoMigrated")) {
					newConfig.put("isNucleoMigrated", originalConfig.get("isNucleoMigrated"));
				}
				
				JSONArray icons = originalConfig.getJSONArray("ICONS"); 
				JSONArray newIcons = new JSONArray();
				int length = icons.length();
				for (int i=0; i < length; i++) {
					JSONObject oneConfig = icons.getJSONObject(i);
					// Entries whose type is neither 0 nor 1 are dropped from the new list.
					switch(oneConfig.getInt("type")) { 
						// Section entries are copied as is, keeping any extra fields.
						case 0: newIcons.put(oneConfig);
								break; 
						case 1: JSONObject newOneConfig = new JSONObject(); 
							// Component entries store a name in "id"; it is replaced with the
							// component's id so later Long.parseLong calls succeed.
							Page_Component comp = app
								.getPageComponentEntity(String.valueOf(oneConfig.get("id"))); 
							newOneConfig.put("id", comp.getPageComponentId().toString());
							newOneConfig.put("type", oneConfig.getInt("type")); 
							newOneConfig.put("icon", String.valueOf(oneConfig.get("icon"))); 
							if (oneConfig.has("mobileIcon")) { newOneConfig.put("mobileIcon", String.valueOf(oneConfig.get("mobileIcon"))); } 
							if (oneConfig.has("tabletIcon")) { newOneConfig.put("tabletIcon", String.valueOf(oneConfig.get("tabletIcon"))); } 
								newIcons.put(newOneConfig);
								break; 
					} 
				} 
				newConfig.put("ICONS", newIcons);
				// Set only after every entry converts, so any failure leaves the bean's original
				// config in place; a null config is left untouched.
				appBean.setCustomThemeConfig(newConfig); 
			} 
		} catch (Exception e) { 
				LOGGER.log(Level.SEVERE, e.getMessage(), e); 
		}
	}
}
