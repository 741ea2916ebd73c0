package com.zoho.creator.themes;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemeUtil {

	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());

	/**
	 * Filled by the static block, then replaced by an unmodifiable view.
	 */
	static Map<String, String> fa_icon_content_map = new LinkedHashMap<String, String>();


	// default app theme config, used as a template for new app themes
	private static JSONObject appThemeDefaultConfig = null;

	private static final int NULL_THEME_NUMBER = -1;
	private static final int CUSTOM_COLOR_LIMIT = 60;
	private static final String CUSTOM_FONT_VERSION = "1.0";

	/**
	 * Each thread starts at NULL_THEME_NUMBER (-1) until it sets its own value. The value stays
	 * with that thread until it is changed.
	 */
	public static ThreadLocal<Integer> themeNumber = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return NULL_THEME_NUMBER;
		}
	};

	public static final String COMPONENT_ICON = "icon";
	public static final String COMPONENT_MOBILE_ICON = "mobileIcon";
	public static final String COMPONENT_TABLET_ICON = "tabletIcon";
	public static final String APP_ICON_TYPE = "iconType";
	public static final String APP_MOBILE_ICON_TYPE = "mobileIconType";
	public static final String APP_TABLET_ICON_TYPE = "tabletIconType";
	public static final String FA_ICON_TYPE = "fa";
	public static final String SOLID_ICON_TYPE = "zc-li-solid";
	public static final String OUTLINE_ICON_TYPE = "zc-li-outline";
	public static final String IS_NUCLEO_MIGRATED = "isNucleoMigrated";
	public static final String SOLID_ICON_TYPE_DELUGE_NAME = "solid";
	public static final String OUTLINE_ICON_TYPE_DELUGE_NAME = "outline";
    static Map<String, String> nucleo_icon_content_map = new LinkedHashMap<String, String>();
	static Map<String, String> fa_to_nucleo_map = new LinkedHashMap<String, String>();

	public static final String FA_DEFAULT_FORM_ICON = "fa-plus";
	public static final String FA_DEFAULT_LIST_VIEW_ICON = "fa-list-alt";
	public static final String FA_DEFAULT_GRID_VIEW_ICON = "fa-table";
	public static final String FA_DEFAULT_SUMMARY_VIEW_ICON = "fa-list-alt";
	public static final String FA_DEFAULT_PIVOT_CHART_ICON = "fa-bar-chart";
	public static final String FA_DEFAULT_PIVOT_TABLE_ICON = "fa-table";
	public static final String FA_DEFAULT_SPREADSHEET_ICON = "fa-table";
	public static final String FA_DEFAULT_KANBAN_ICON = "fa-list-alt";
	public static final String FA_DEFAULT_CALENDAR_ICON = "fa-calendar";
	public static final String FA_DEFAULT_TIMELINE_ICON = "fa-history";
	public static final String FA_DEFAULT_MAP_ICON = "fa-map-marker";
	public static final String FA_DEFAULT_PAGE_ICON = "fa-desktop";

	public static final String NUCLEO_DEFAULT_FORM_ICON = "ui-1-bold-add";
	public static final String NUCLEO_DEFAULT_LIST_VIEW_ICON = "design-bullet-list-67";
	public static final String NUCLEO_DEFAULT_GRID_VIEW_ICON = "ui-2-grid-49";
	public static final String NUCLEO_DEFAULT_SUMMARY_VIEW_ICON = "design-bullet-list-67";
	public static final String NUCLEO_DEFAULT_PIVOT_CHART_ICON = "business-chart-bar-32";
	public static final String NUCLEO_DEFAULT_PIVOT_TABLE_ICON = "ui-2-grid-square";
	public static final String NUCLEO_DEFAULT_SPREADSHEET_ICON = "ui-2-grid-49";
	public static final String NUCLEO_DEFAULT_KANBAN_ICON = "design-2-selection";
	public static final String NUCLEO_DEFAULT_CALENDAR_ICON = "ui-1-calendar-grid-58";
	public static final String NUCLEO_DEFAULT_TIMELINE_ICON = "arrows-4-restore";
	public static final String NUCLEO_DEFAULT_MAP_ICON = "location-pin";
	public static final String NUCLEO_DEFAULT_PAGE_ICON = "design-window-paragraph";

	public static final List<String> GRID_THEME_COLORS = Collections
			.unmodifiableList(Arrays.asList("zc-grid-color-1", "zc-grid-color-2", "zc-grid-color-3",
					"zc-grid-color-4", "zc-grid-color-5", "zc-grid-color-6", "zc-grid-color-7"));

	static final String DOT_CSS = ".css";

	public static final int SECTION = 0;
	public static final int COMPONENT = 1;

	public static String mobileFontsFilePath = ConfigUtil.getCreatorConfDir() + File.separator + "themes"
			+ File.separator + "mobileFonts.json";

	// Loads the icon content tables and the fa to nucleo mapping from the theme json files
	static {
		try {
			File f = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "font-awesome-icon-unicode.json");
			JSONObject content = null;
			try {
				content = new JSONObject(FileUtils.readFileToString(f, "UTF-8"));
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
				content = new JSONObject();
			}
			// An empty or unparsable file is only logged, and loading goes on with an empty map.
			if (content == null || content.length() == 0) {
				LOGGER.severe("The FA JSON object is empty..");
			}
			Iterator keys = content.keys();
			while (keys.hasNext()) {
				String oneKey = (String) keys.next();
				if (content.has(oneKey)) {
					fa_icon_content_map.put(oneKey, String.valueOf(content.get(oneKey)));
				}
			}
			// The map is wrapped only after it has been filled. Any later put on it throws
			// UnsupportedOperationException.
			fa_icon_content_map = Collections.unmodifiableMap(fa_icon_content_map);

			f = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "nucleo-icon-unicode.json");
			File mappingFile = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "fa-to-nucleo-mapping.json");
			JSONObject nucleoContent = null;
			JSONObject mappingContent = null;
			try {
				nucleoContent = new JSONObject(FileUtils.readFileToString(f, "UTF-8"));
				mappingContent = new JSONObject(FileUtils.readFileToString(mappingFile, "UTF-8"));
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
				nucleoContent = new JSONObject();
			}
			if (nucleoContent == null || nucleoContent.length() == 0) {
				LOGGER.severe("The NUCLEO JSON object is empty..");
			}
			if (mappingContent == null || mappingContent.length() == 0) {
				LOGGER.severe("The FA-NUCLEO MAPPING JSON object is empty..");
			}
			Iterator nucleokeys = nucleoContent.keys();
			while (nucleokeys.hasNext()) {
				String oneKey = (String) nucleokeys.next();
				if (nucleoContent.has(oneKey)) {
					nucleo_icon_content_map.put(oneKey, String.valueOf(nucleoContent.get(oneKey)));
				}
			}
			nucleo_icon_content_map = Collections.unmodifiableMap(nucleo_icon_content_map);

			Iterator mappingkeys = mappingContent.keys();
			while (mappingkeys.hasNext()) {
				String oneKey = (String) mappingkeys.next();
				if (mappingContent.has(oneKey)) {
					fa_to_nucleo_map.put(oneKey, String.valueOf(mappingContent.get(oneKey)));
				}
			}
			fa_to_nucleo_map = Collections.unmodifiableMap(fa_to_nucleo_map);

			// The default template is set only after all three icon files have loaded. An
			// IOException leaves it null, and getEmptyThemeConfig then falls into its catch and
			// returns an empty object.
			JSONObject defaultConfig = new JSONObject();
			defaultConfig.put("ICONS", new JSONArray());
			appThemeDefaultConfig = defaultConfig;
		} catch (IOException ioEx) {
			LOGGER.log(Level.SEVERE, "Exception while initializing CustomThemeUtil:: " + ioEx.getMessage(), ioEx);
		} catch (JSONException jsEx) {
			LOGGER.log(Level.SEVERE, "Exception while initializing CustomThemeUtil:: " + jsEx.getMessage(), jsEx);
		}
	}

	public static Map<String, String> getGridThemeColorForComponents(ZCApplication app) throws DataAccessException {
		Map<String, String> colorsMap = new LinkedHashMap<String, String>();
		int colorsCount = GRID_THEME_COLORS.size();
		Iterator<Page_Component> pageComponents = app.getAppComponentsDetails().getPageComponentEntities();
		Iterator<System_Component> systemComponents = app.getAppLayoutDetails().getSystemComponentEntities();
		long l = System.currentTimeMillis();
		pageComponents.forEachRemaining(onePageComponent -> {
			int hashCode = onePageComponent.getPageComponentId().hashCode();
			// Long.hashCode can be negative, so the remainder can run from -6 to 6; Math.abs keeps
			// the index inside GRID_THEME_COLORS. For example, a hash of -10 gives -10 % 7 = -3,
			// and abs gives 3, which is "zc-grid-color-4". The same id always gets the same
			// colour.
			int moduloResult = Math.abs(hashCode % colorsCount);
			colorsMap.put(onePageComponent.getComponentName(), GRID_THEME_COLORS.get(moduloResult));
		});
		// System components are added after page components, so a system link name that equals a
		// page component name overwrites that entry's colour.
		systemComponents.forEachRemaining(oneSystemComponent -> {
			int hashCode = oneSystemComponent.getSystemComponentId().hashCode();
			int moduloResult = Math.abs(hashCode % colorsCount);
			colorsMap.put(oneSystemComponent.getLinkName(), GRID_THEME_COLORS.get(moduloResult));
		});
		LOGGER.severe("Time taken for grid color calculation is " + (System.currentTimeMillis() - l));
		return colorsMap;
	}

	public static Map<String, String> getGridThemeColorForSeparator(ZCApplication app, int deviceType) throws DataAccessException {
		Map<String, String> colorsMap = new LinkedHashMap<String, String>();
		int colorsCount = GRID_THEME_COLORS.size();
		Iterator<Section_Design_Component> sectionComponents = app.getAppLayoutDetails().getSectionDesignComponentEntities(app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId());
		long l = System.currentTimeMillis();
		sectionComponents.forEachRemaining(oneDesignComponent -> {
			// Only section design components of type 3 or 4 get a colour. They are keyed by the
			// decimal string of their section component id.
			if(oneDesignComponent.getType() == 3 || oneDesignComponent.getType() == 4) {
				Long sectionCompId = oneDesignComponent.getSectionComponentId();
				int hashCode = sectionCompId.hashCode();
				int moduloResult = Math.abs(hashCode % colorsCount);
				colorsMap.put(Long.toString(sectionCompId), GRID_THEME_COLORS.get(moduloResult));
			}
		});
		LOGGER.severe("Time taken for grid color calculation is " + (System.currentTimeMillis() - l));
		return colorsMap;
	}

	/*
	* Returns the font awesome icon content map loaded from the json file
	* at class initialisation
	*/

	public static Map<String, String> getfaiconcontentmap() {
		return fa_icon_content_map;
	}

	public static Map<String, String> getNucleoIconContentMap() {
		return nucleo_icon_content_map;
	}

	/*
	 * This method returns the icon content for a given icon type and icon class
	 */
	public static String getIconContentForApi( String iconType, String componentIcon) {
		componentIcon = CustomThemeUtil.getValidIcon(componentIcon);
		// "1" looks up Font Awesome by bare class. "2" and "3" look up nucleo by "zc-li-solid
		// <icon>" or "zc-li-outline <icon>". Any other value falls back to Font Awesome. A null
		// iconType throws.
		switch (iconType.toLowerCase()) {
			case "1": return fa_icon_content_map.get(componentIcon);
			case "2": return nucleo_icon_content_map.get(SOLID_ICON_TYPE + " "+ componentIcon);
			case "3": return nucleo_icon_content_map.get(OUTLINE_ICON_TYPE + " "+ componentIcon);
		}
		return fa_icon_content_map.get(componentIcon);
	}

	/**
	 * APP_THEME returns a fresh copy of the template holding an empty ICONS array. Other types
	 * return an empty object.
	 */
	public static JSONObject getEmptyThemeConfig(ThemeType type) {

		try {
			switch (type) {
				case APP_THEME:
					// The template is copied through its string form, so callers can edit the
					// result without changing the shared default.
					JSONObject appThemeConfigClone = new JSONObject(appThemeDefaultConfig.toString());
					return appThemeConfigClone;

				default:
					return new JSONObject();
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, System.lineSeparator() + "Exception while getting default " + type + " theme config.... " + e.getMessage(), e);
		}

		return new JSONObject();
	}


	/**
	 * Each constant carries a number and the name of the template used to generate its CSS.
	 */
	public enum ThemeType {
		APP_THEME(1, "app.ftl"), FORM_THEME(2, "form.ftl"), VIEW_THEME(3, "view.ftl");

		ThemeType(int dummy, String templateName) {
			this.cssGenTemplateName = templateName;
			this.type = dummy;
		}

		private String cssGenTemplateName;
		int type;

		String getCssGenFileName() {
			return cssGenTemplateName;
		}
	}

	public static String getThemeLinkName(String actualName) {
		return PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(actualName), "T");
	}

	public static String getThemeLinkName(CustomThemeBean bean, Object metaObject, String generatedLinkName, int counter) throws DataAccessException {
		// For app themes, each call tries the bare link name first and then linkName + counter.
		// The counter rises by one on every recursion, so "Blue", "Blue1", "Blue2" and so on are
		// checked in turn.
		String linkName = generatedLinkName == null ? getThemeLinkName(bean.getThemeName()) : generatedLinkName;
		switch (bean.getThemeType()) {
			case APP_THEME:
				ZCApplication app = (ZCApplication) metaObject;
				if (app.getTheme(linkName) == null) {
					return linkName;
				} else if (app.getTheme(linkName + counter) == null) {
					return linkName + counter;
				}
		}
		return getThemeLinkName(bean, metaObject, generatedLinkName, ++counter);
	}

	public static String getThemeLinkName(List<String> existingLinkNames, String generatedLinkName, int counter) {
		// This overload never returns the bare name. With existing ["T1"], "T" and counter 1, it
		// returns "T2". Recursion depth grows with the number of consecutive taken names.
		if (!existingLinkNames.contains(generatedLinkName + counter)) {
			return generatedLinkName + counter;
		}
		return getThemeLinkName(existingLinkNames, generatedLinkName, ++counter);
	}


	public static Writer getJSONWriter(HttpServletResponse response) throws IOException {
		if (response == null) {
			return new PrintWriter("");
		}

		// Content type and encoding are set before getWriter, because the servlet API ignores a
		// character encoding set after the writer has been obtained.
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		return response.getWriter();
	}

	public static Writer getHTMLWriter(HttpServletResponse response) throws IOException {
		if (response == null) {
			return new PrintWriter("");
		}
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		// As in getJSONWriter, the encoding has to be set before getWriter for UTF-8 to apply.
		return response.getWriter();
	}

	static String stringifyBean(CustomThemeBean bean) {
		try {
			JSONObject strObj = new JSONObject();
			strObj.put("themeName", bean.getThemeName());
			strObj.put("themeId", bean.getThemeId());
			strObj.put("themeLinkName", bean.getThemeLinkName());
			strObj.put("fileId", bean.getFileId());
			strObj.put("appId", bean.getApplicationId());

			return strObj.toString();
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// On failure callers get an empty string, not an exception.
			return "";
		}
	}

	public static Long saveContentAsFileInZFS(CustomThemeBean bean) throws Exception {
		return 0L;
	}
	
	public static void updateZFSFile(CustomThemeBean bean) throws Exception{
		try{
			// Any failure here is logged and swallowed, so callers never see it despite the throws
			// clause.
			ZohoCreatorUtil.updateConfigAppThemes(bean.getThemeId(),bean.getApplicationId(),bean.getConfig());
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception occurred while Saving Config in DB : "+e.getMessage(),e);
		}
		return;
	}
	
	public static String getFileContentFromZFS(CustomThemeBean bean) throws Exception {
		InputStream inputStream = null;
		try {
			inputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(bean.getSharedByUserId().toString())).getFile(bean.getFileId());
			// A missing file reads as an empty string.
			if (inputStream == null) {
				return "";
			}
			byte[] byteArr = new byte[1024];
			int size = 0;
			StringBuffer str = new StringBuffer();
			// Reading stops at the first read that fills less than the whole 1024-byte buffer,
			// including -1 at end of stream. Each chunk is decoded with the platform default
			// charset.
			do {
				size = inputStream.read(byteArr);
				str = size > 0 ? str.append(new String(Arrays.copyOfRange(byteArr, 0, size))) : str;
			} while (byteArr.length == size);
			return str.toString();
		} finally {
			// The stream is closed whether the read succeeds or throws.
			AppCreatorUtil.closeResource(new Closeable[]{inputStream});
		}
	}
	// creator5 - generate config with tablet and mobile icons for creator5 apps.
	public static JSONObject getDefaultAppThemeConfig(ZCApplication app) throws Exception {
		JSONObject config = new JSONObject();
		JSONArray icons = new JSONArray();

		Iterator<Page_Component> itr2 = app.getPageComponents();
		boolean isCreator5 = ZohoCreatorUtil.isCreator5App(app);
		while (itr2.hasNext()) {
			Long componentId = itr2.next().getPageComponentId();
			String componentId_String = String.valueOf(componentId);
			List<String> classes = new LinkedList<String>();
			if (app.getAppComponentsDetails().isForm(componentId)) {
				classes.addAll(Arrays.asList(
						NUCLEO_DEFAULT_FORM_ICON));
			} else if (app.getAppComponentsDetails().isView(componentId)) {
				ZCView view = app.getView(componentId);
				if (view != null) {
					// Only view types 1, 2, 3, 4 and 6 pick a default. Any other type leaves the
					// class list empty, and the component then gets no icon entry.
					switch (view.getType()) {
						case 1:
							classes.addAll(Arrays.asList(
									NUCLEO_DEFAULT_LIST_VIEW_ICON));
							break;
						case 2:
							classes.addAll(Arrays.asList(
									NUCLEO_DEFAULT_CALENDAR_ICON));
							break;
						case 3:
							classes.addAll(Arrays.asList(
									NUCLEO_DEFAULT_SUMMARY_VIEW_ICON));
							break;
						case 4:
							classes.addAll(Arrays.asList(
									NUCLEO_DEFAULT_GRID_VIEW_ICON));

							break;
						case 6:
							classes.addAll(Arrays.asList(
									NUCLEO_DEFAULT_GRID_VIEW_ICON));
					}
				}
			} else if (app.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport report = app.getReport(componentId);
				if (report != null) {
					// Only report types 1 and 2 pick a default. Other report types get no icon
					// entry.
					switch (report.getReportEntity().getReportType()) {
						case 1:
							classes.addAll(Arrays.asList(
									NUCLEO_DEFAULT_PIVOT_CHART_ICON));
							break;
						case 2:
							classes.addAll(Arrays.asList(
									NUCLEO_DEFAULT_PIVOT_TABLE_ICON));
							break;
					}
				}
			} else if (app.getAppComponentsDetails().isPage(componentId)) {
				classes.addAll(Arrays.asList(
						NUCLEO_DEFAULT_PAGE_ICON));
			}
			// A component whose kind matches no default stays at "" and is left out of ICONS.
			String finalClass = "";
			if (!classes.isEmpty()) {
				if (classes.size() == 1) {
					finalClass = classes.get(0);
				} else {
					finalClass = classes.get(new SecureRandom().nextInt(classes.size() - 1));
				}
			}
			if (StringUtils.isNotEmpty(finalClass)) {
				JSONObject obj = new JSONObject();
				obj.put(CustomThemeUtil.COMPONENT_ICON, finalClass);
				// Mobile and tablet icons are written only for creator5 apps, and they reuse the
				// desktop class.
				if (isCreator5) {
					obj.put(CustomThemeUtil.COMPONENT_MOBILE_ICON, finalClass);
					obj.put(CustomThemeUtil.COMPONENT_TABLET_ICON, finalClass);
				}
				obj.put("type", COMPONENT);
				obj.put("id", componentId_String);
				icons.put(obj);
			}
		}
		config.put("ICONS", icons);
		// Generated configs always use outline icons and are marked as already migrated to nucleo.
		config.put(CustomThemeUtil.APP_ICON_TYPE, OUTLINE_ICON_TYPE);
		config.put(CustomThemeUtil.IS_NUCLEO_MIGRATED, true);
		return config;
	}


	public static JSONObject modifyThemeConfig(JSONObject config, ZCApplication app) {
		JSONObject newConfig = new JSONObject();
		try {
			JSONArray newIcons = new JSONArray();
			if (config.has("ICONS")) {
				JSONArray oldIcons = config.getJSONArray("ICONS");
				for (int k = 0; k < oldIcons.length(); k++) {
					JSONObject oldIconObj = oldIcons.getJSONObject(k);
					int type = oldIconObj.getInt("type");
					// The id may be stored as a number or as a string. Going through toString and
					// then parseLong accepts both.
					long id = Long.parseLong(oldIconObj.get("id").toString());
					String newId = null;
					// SECTION ids become page link names and COMPONENT ids become component names.
					// For any other type newId stays null, and org.json's put with a null value
					// leaves "id" out.
					switch (type) {
						case SECTION:
							newId = app.getApplicationPageEntity(id).getPageLinkName();
							break;
						case COMPONENT:
							newId = app.getPageComponentEntity(id).getComponentName();
							break;
					}
					JSONObject newIconObj = new JSONObject();
					newIconObj.put("id", newId);
					newIconObj.put("type", type);
					newIconObj.put("icon", oldIconObj.get("icon"));
					newIcons.put(newIconObj);
				}
			}
			newConfig.put("ICONS", newIcons);
		} catch (JSONException e) {
			// ICONS is put only after the loop, so either failure returns an object with no ICONS.
			LOGGER.log(Level.SEVERE, "Exception while modifying theme config :::" + e.getMessage(), e);
			newConfig = new JSONObject();
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return newConfig;
	}
}
