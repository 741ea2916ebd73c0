/*
 * Reads and writes per-application theme settings: an icon configuration stored as JSON in the
 * App_Themes CONFIG column, and per-device layout, color palette, font and logo rows. The config's
 * ICONS array holds entries with type (0 section, 1 component), id, icon and optional sectionid,
 * mobileIcon and tabletIcon, next to top-level keys such as iconType, isNucleoMigrated and
 * THEMECOLORCODE. Reads go through getOrMigrateGetAppthemeConfig, which first fills an empty
 * CONFIG column. The correcting and migrating methods rewrite ICONS and store it with
 * updateZFSFile, and export and import paths swap numeric ids for link names and back. Icon tables
 * load once in the static initializer. commitCustomThemeToDB reads the per-thread themeNumber,
 * which its caller sets.
 */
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
import java.io.StringWriter;
import java.io.ByteArrayOutputStream;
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
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.util.ArrayList;
import java.util.StringTokenizer;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.HashMap;
import org.apache.commons.collections.CollectionUtils;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Custom_Color_Palette;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.dashboard.util.ContentUtil;
import java.util.Optional;
import java.util.ResourceBundle;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Web_Theme;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ThemeColors;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.servlet.http.HttpServletRequest;

public class CustomThemeUtil {

	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());

	/**
	 * Icon class to glyph content for FontAwesome icons. The static initializer fills it and then
	 * replaces it with a read-only view, so lookups after class load cannot change it.
	 */
	static Map<String, String> fa_icon_content_map = new LinkedHashMap<String, String>();


	// default app theme config, used as a template for new app themes
	private static JSONObject appThemeDefaultConfig = null;

	/**
	 * Sentinel for "no theme number set on this thread". commitCustomThemeToDB compares
	 * themeNumber against the literal -1, which is the same value.
	 */
	private static final int NULL_THEME_NUMBER = -1;
	/**
	 * Upper bound on the number of account color palettes. isCustomColorLimitExceeded checks
	 * against the literal 60, which holds the same value.
	 */
	private static final int CUSTOM_COLOR_LIMIT = 60;
	private static final String CUSTOM_FONT_VERSION = "1.0";

	/**
	 * Per-thread theme number. It starts at NULL_THEME_NUMBER, and commitCustomThemeToDB reads it
	 * to decide whether default icons are created and whether the color code is validated. A
	 * caller must set it on the same thread before the commit for a real theme number to take
	 * effect.
	 */
	public static ThreadLocal<Integer> themeNumber = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return NULL_THEME_NUMBER;
		}
	};

	/**
	 * Keys inside one ICONS entry. The per-device icon keys are written only for apps that carry
	 * device-specific icons (isCreator5App, or isNucleoMigrated in setDefaultIconInConfig).
	 */
	public static final String COMPONENT_ICON = "icon";
	public static final String COMPONENT_MOBILE_ICON = "mobileIcon";
	public static final String COMPONENT_TABLET_ICON = "tabletIcon";
	/**
	 * Top-level config keys that hold the icon style for each device. Their values are one of the
	 * three type strings below, and readers fall back to outline or "fa" when a key is missing.
	 */
	public static final String APP_ICON_TYPE = "iconType";
	public static final String APP_MOBILE_ICON_TYPE = "mobileIconType";
	public static final String APP_TABLET_ICON_TYPE = "tabletIconType";
	/**
	 * Icon style values stored under iconType. The two zc-li values also form the first half of
	 * the nucleo table keys, as in "zc-li-solid ui-1-bold-add".
	 */
	public static final String FA_ICON_TYPE = "fa";
	public static final String SOLID_ICON_TYPE = "zc-li-solid";
	public static final String OUTLINE_ICON_TYPE = "zc-li-outline";
	public static final String IS_NUCLEO_MIGRATED = "isNucleoMigrated";
	/**
	 * Short style names used on the script side. getAppThemeIconType converts between these and
	 * the zc-li style strings.
	 */
	public static final String SOLID_ICON_TYPE_DELUGE_NAME = "solid";
	public static final String OUTLINE_ICON_TYPE_DELUGE_NAME = "outline";
    /**
     * Nucleo icon key ("<style> <name>") to glyph content. Filled and made read-only by the static
     * initializer.
     */
    static Map<String, String> nucleo_icon_content_map = new LinkedHashMap<String, String>();
	/**
	 * FontAwesome class to nucleo class, used when migrating an icon config away from FontAwesome.
	 * Also read-only after class load.
	 */
	static Map<String, String> fa_to_nucleo_map = new LinkedHashMap<String, String>();

	/**
	 * FontAwesome default icon per component kind. getDefaultComponentIcon repeats these same
	 * values as string literals.
	 */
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

	/**
	 * Nucleo counterparts of the FontAwesome defaults, in the same order. getDefaultAppThemeConfig
	 * writes these into new configs.
	 */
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

	/**
	 * CSS classes used to color grid tiles. An item gets the class at index abs(id hash % 7), so
	 * the same id keeps the same color across calls.
	 */
	public static final List<String> GRID_THEME_COLORS = Collections
			.unmodifiableList(Arrays.asList("zc-grid-color-1", "zc-grid-color-2", "zc-grid-color-3",
					"zc-grid-color-4", "zc-grid-color-5", "zc-grid-color-6", "zc-grid-color-7"));

	static final String DOT_CSS = ".css";

	/**
	 * Values of the "type" field in an ICONS entry: 0 marks a section or page entry, 1 a page
	 * component entry. Several methods use these literals directly.
	 */
	public static final int SECTION = 0;
	public static final int COMPONENT = 1;

	/**
	 * Path of the JSON file listing the bundled mobile fonts. isUserUploadCustomFont and
	 * loadCustomFontFileForAPI re-read this file on every call.
	 */
	public static String mobileFontsFilePath = ConfigUtil.getCreatorConfDir() + File.separator + "themes"
			+ File.separator + "mobileFonts.json";

	// Loads the icon content tables and the fa to nucleo mapping from the theme json files
	static {
		try {
			// The icon tables are read from files under LiveUtil.REBRAND_URL/themes. An
			// IOException here, such as a missing file, skips every later step of the initializer.
			File f = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "font-awesome-icon-unicode.json");
			JSONObject content = null;
			// A file that is not valid JSON is logged and treated as an empty table, so the class
			// still loads but every FontAwesome lookup misses.
			try {
				content = new JSONObject(FileUtils.readFileToString(f, "UTF-8"));
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
				content = new JSONObject();
			}
			if (content == null || content.length() == 0) {
				LOGGER.severe("The FA JSON object is empty..");
			}
			// Each value is stored as its string form, whatever JSON type the file used.
			Iterator keys = content.keys();
			while (keys.hasNext()) {
				String oneKey = (String) keys.next();
				if (content.has(oneKey)) {
					fa_icon_content_map.put(oneKey, String.valueOf(content.get(oneKey)));
				}
			}
			// Replacing the field with an unmodifiable view happens only after filling, so the map
			// must not be wrapped earlier.
			fa_icon_content_map = Collections.unmodifiableMap(fa_icon_content_map);

			f = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "nucleo-icon-unicode.json");
			File mappingFile = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "fa-to-nucleo-mapping.json");
			JSONObject nucleoContent = null;
			JSONObject mappingContent = null;
			// Both files are parsed in one try, so a parse failure in either one empties both the
			// nucleo table and the mapping table.
			try {
				nucleoContent = new JSONObject(FileUtils.readFileToString(f, "UTF-8"));
				mappingContent = new JSONObject(FileUtils.readFileToString(mappingFile, "UTF-8"));
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
				nucleoContent = new JSONObject();
				mappingContent = new JSONObject();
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

			// The app theme template is just {"ICONS":[]}. It is set last, so any earlier
			// IOException leaves appThemeDefaultConfig null.
			JSONObject defaultConfig = new JSONObject();
			defaultConfig.put("ICONS", new JSONArray());
			appThemeDefaultConfig = defaultConfig;
		} catch (IOException ioEx) {
			LOGGER.log(Level.SEVERE, "Exception while initializing CustomThemeUtil:: " + ioEx.getMessage(), ioEx);
		} catch (JSONException jsEx) {
			LOGGER.log(Level.SEVERE, "Exception while initializing CustomThemeUtil:: " + jsEx.getMessage(), jsEx);
		}
	}

	/**
	 * Assigns each page component and system component a grid color class, keyed by component name
	 * or link name. A system component whose link name equals a page component name overwrites
	 * that entry, since both share one map.
	 */
	public static Map<String, String> getGridThemeColorForComponents(ZCApplication app) throws DataAccessException {
		Map<String, String> colorsMap = new LinkedHashMap<String, String>();
		int colorsCount = GRID_THEME_COLORS.size();
		Iterator<Page_Component> pageComponents = app.getAppComponentsDetails().getPageComponentEntities();
		Iterator<System_Component> systemComponents = app.getAppLayoutDetails().getSystemComponentEntities();
		long l = System.currentTimeMillis();
		pageComponents.forEachRemaining(onePageComponent -> {
			// Long.hashCode folds the id to an int. For example id 10 hashes to 10, and 10 % 7 = 3
			// picks "zc-grid-color-4".
			int hashCode = onePageComponent.getPageComponentId().hashCode();
			// Java's % keeps the dividend's sign, so -10 % 7 is -3. The abs of a remainder stays
			// within 0..6 and cannot hit the Integer.MIN_VALUE case.
			int moduloResult = Math.abs(hashCode % colorsCount);
			colorsMap.put(onePageComponent.getComponentName(), GRID_THEME_COLORS.get(moduloResult));
		});
		systemComponents.forEachRemaining(oneSystemComponent -> {
			int hashCode = oneSystemComponent.getSystemComponentId().hashCode();
			int moduloResult = Math.abs(hashCode % colorsCount);
			colorsMap.put(oneSystemComponent.getLinkName(), GRID_THEME_COLORS.get(moduloResult));
		});
		LOGGER.severe("Time taken for grid color calculation is " + (System.currentTimeMillis() - l));
		return colorsMap;
	}

	/**
	 * Grid color per section design component of the given device's layout. Only design component
	 * types 3 and 4 get a color, keyed by the section component id as a decimal string.
	 */
	public static Map<String, String> getGridThemeColorForSeparator(ZCApplication app, int deviceType) throws DataAccessException {
		Map<String, String> colorsMap = new LinkedHashMap<String, String>();
		int colorsCount = GRID_THEME_COLORS.size();
		Iterator<Section_Design_Component> sectionComponents = app.getAppLayoutDetails().getSectionDesignComponentEntities(app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId());
		long l = System.currentTimeMillis();
		sectionComponents.forEachRemaining(oneDesignComponent -> {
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

	/**
	 * Keys have the form "<style> <icon name>", the same string isValidNucleoIconName builds for
	 * its lookups.
	 */
	public static Map<String, String> getNucleoIconContentMap() {
		return nucleo_icon_content_map;
	}

	/*
	 * This method returns the icon content for a given icon type and icon class
	 */
	public static String getIconContentForApi( String iconType, String componentIcon) {
		// Animated loader names get " spin" appended first, because the nucleo table only lists
		// them with that suffix.
		componentIcon = CustomThemeUtil.getValidIcon(componentIcon);
		// "1" selects FontAwesome, "2" solid nucleo, "3" outline nucleo, and any other value falls
		// back to the FontAwesome table. For example ("2", "loader-gear") looks up "zc-li-solid
		// loader-gear spin". A null iconType throws here.
		switch (iconType.toLowerCase()) {
			case "1": return fa_icon_content_map.get(componentIcon);
			case "2": return nucleo_icon_content_map.get(SOLID_ICON_TYPE + " "+ componentIcon);
			case "3": return nucleo_icon_content_map.get(OUTLINE_ICON_TYPE + " "+ componentIcon);
		}
		return fa_icon_content_map.get(componentIcon);
	}

	/**
	 * Returns a fresh config for the theme type. APP_THEME gets a copy of the {"ICONS":[]}
	 * template, and every other type gets an empty object.
	 */
	public static JSONObject getEmptyThemeConfig(ThemeType type) {

		try {
			switch (type) {
				case APP_THEME:
					// Round-tripping through a string gives a deep copy, so callers can add icons
					// without changing the shared template.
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
	 * Kind of theme with the template file name used to generate its CSS. The int code is kept in
	 * the package-visible field type.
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

	/**
	 * Builds a link name from a display name by trimming it and passing it to
	 * PopulationUtil.modifyForLinkName with "T".
	 */
	public static String getThemeLinkName(String actualName) {
		return PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(actualName), "T");
	}

	/**
	 * Finds a free theme link name for an app. It tries the base name first, then the base with
	 * the counter appended, and recurses with counter + 1. For "Sales" with "Sales" and "Sales1"
	 * taken and counter 1, the second call returns "Sales2".
	 */
	public static String getThemeLinkName(CustomThemeBean bean, Object metaObject, String generatedLinkName, int counter) throws DataAccessException {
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

	/**
	 * Returns the first generatedLinkName + n, counting from counter, that is not in the list. The
	 * bare name is never returned. For ["T1","T2"] with "T" and counter 1, it returns "T3".
	 */
	public static String getThemeLinkName(List<String> existingLinkNames, String generatedLinkName, int counter) {
		if (!existingLinkNames.contains(generatedLinkName + counter)) {
			return generatedLinkName + counter;
		}
		return getThemeLinkName(existingLinkNames, generatedLinkName, ++counter);
	}


	/**
	 * Prepares the response for UTF-8 JSON and returns its writer. With a null response the caller
	 * gets a writer into a private in-memory buffer, so code can write unconditionally.
	 */
	public static Writer getJSONWriter(HttpServletResponse response) throws IOException {
		if (response == null) {
			return new PrintWriter(new StringWriter());
		}

		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		return response.getWriter();
	}

	/**
	 * Same as getJSONWriter but with the text/html content type.
	 */
	public static Writer getHTMLWriter(HttpServletResponse response) throws IOException {
		if (response == null) {
			return new PrintWriter(new StringWriter());
		}
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		return response.getWriter();
	}

	/**
	 * Compact JSON summary of the bean for logging. It returns "" if building the JSON fails.
	 */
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
			return "";
		}
	}

	/**
	 * Returns 0 without storing anything. Callers save this 0 as FILE_ID, and
	 * handleCustomThemeFileDeletion ignores file ids of 0.
	 */
	public static Long saveContentAsFileInZFS(CustomThemeBean bean) throws Exception {
		return 0L;
	}
	
	/**
	 * Despite its name, this writes bean.getConfig() into the App_Themes row for the bean's theme
	 * id and app id. Failures are only logged, so callers' catch blocks around it never see them.
	 * The bean's theme id must already be set.
	 */
	public static void updateZFSFile(CustomThemeBean bean) throws Exception{
		try{
			ZohoCreatorUtil.updateConfigAppThemes(bean.getThemeId(),bean.getApplicationId(),bean.getConfig());
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception occurred while Saving Config in DB : "+e.getMessage(),e);
		}
		return;
	}
	
	/**
	 * Reads the theme file from the file store of the user who shared the app, and returns "" when
	 * the store gives no stream.
	 */
	public static String getFileContentFromZFS(CustomThemeBean bean) throws Exception {
		InputStream inputStream = null;
		try {
			// The store is chosen from the sharing user's id, not the logged-in user's.
			inputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(bean.getSharedByUserId().toString())).getFile(bean.getFileId());
			if (inputStream == null) {
				return "";
			}
			byte[] byteArr = new byte[1024];
			int size = 0;
			StringBuffer str = new StringBuffer();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Reading stops at -1 at end of stream. The bytes are decoded together with the
			// platform default charset.
			do {
				size = inputStream.read(byteArr);
				if (size > 0) {
					bytes.write(byteArr, 0, size);
				}
			} while (size != -1);
			str.append(new String(bytes.toByteArray()));
			return str.toString();
		} finally {
			// The stream is closed on every path, including the early "" return and exceptions
			// from read.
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
			// The checks run in order form, view, report, page, and the first match decides the
			// icon.
			if (app.getAppComponentsDetails().isForm(componentId)) {
				classes.addAll(Arrays.asList(
						NUCLEO_DEFAULT_FORM_ICON));
			} else if (app.getAppComponentsDetails().isView(componentId)) {
				ZCView view = app.getView(componentId);
				if (view != null) {
					// View types 1, 2, 3, 4 and 6 map to list, calendar, summary and grid (4 and
					// 6) icons. The list stays empty for any other type.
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
					// Report type 1 gets the chart icon and type 2 the pivot table icon.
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
			// Each list holds at most one class, so the first branch supplies finalClass.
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
				// Only apps for which isCreator5App is true get separate mobile and tablet icons,
				// seeded with the web icon.
				if (isCreator5) {
					obj.put(CustomThemeUtil.COMPONENT_MOBILE_ICON, finalClass);
					obj.put(CustomThemeUtil.COMPONENT_TABLET_ICON, finalClass);
				}
				obj.put("type", COMPONENT);
				obj.put("id", componentId_String);
				icons.put(obj);
			}
		}
		// New configs are marked outline style and already migrated to nucleo, so later migration
		// code leaves them alone.
		config.put("ICONS", icons);
		config.put(CustomThemeUtil.APP_ICON_TYPE, OUTLINE_ICON_TYPE);
		config.put(CustomThemeUtil.IS_NUCLEO_MIGRATED, true);
		return config;
	}


	/**
	 * Produces an export form of the config in which numeric ids become link names: section
	 * entries take the page link name and component entries the component name. Only ICONS
	 * survives, and each entry keeps just id, type and icon.
	 */
	public static JSONObject modifyThemeConfig(JSONObject config, ZCApplication app) {
		JSONObject newConfig = new JSONObject();
		try {
			JSONArray newIcons = new JSONArray();
			if (config.has("ICONS")) {
				JSONArray oldIcons = config.getJSONArray("ICONS");
				for (int k = 0; k < oldIcons.length(); k++) {
					JSONObject oldIconObj = oldIcons.getJSONObject(k);
					int type = oldIconObj.getInt("type");
					// The id may be stored as a number or a string. Its string form is parsed, so
					// a non-numeric id throws NumberFormatException, which is not caught here.
					long id = Long.parseLong(oldIconObj.get("id").toString());
					String newId = null;
					// An entry whose type is neither 0 nor 1 is kept with a null id.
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
			LOGGER.log(Level.SEVERE, "Exception while modifying theme config :::" + e.getMessage(), e);
			newConfig = new JSONObject();
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return newConfig;
	}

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
							
							// Section entries are matched on PAGE_LINK_NAME in Application_Page
							// and take that row's PAGE_ID.
							newId = String.valueOf(appDobj.getRow("Application_Page", new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), id, 0)).get("PAGE_ID"));
														
						break;
						case 1:
							
							// Component entries are matched on COMPONENT_NAME in Page_Component
							// and take that row's PAGE_ID column.
							newId= String.valueOf(appDobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), id, 0)).get("PAGE_ID"));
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
				
				// The config written under every theme comes from app.getUsedThemeEntity(), read
				// with login id 0, and is then converted to link names by modifyThemeConfig.
				JSONObject configJSON = CustomThemeUtil.getOrMigrateGetAppthemeConfig(scopeId, 0l, app.getUsedThemeEntity());
				
				
				script.append(GenerationUtil.getTabString(2) + theme.getThemeLinkName() + " as " + "\""
						+ theme.getThemeName() + "\"" + newLine);
				script.append(GenerationUtil.getTabString(2) + "{" + newLine);
				// The selected line is written only for the selected theme. Absence means false.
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

		// "fa-plus" becomes "plus". Empty and null inputs come back unchanged.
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
		// For example ("zc-li-solid", "ui-1-bold-add") gives "zc-li-solid ui-1-bold-add". An empty
		// name gets the outline style instead, as "zc-li-outline " with a trailing space.
		return StringUtils.isEmpty(iconName) ? defaultIconType + " " + iconName : iconType + " " + iconName;
	}

	/**
	 * Function that adds the fa- prefix to the icon name.
	 *
	 * @param s The string that is to be checked for the prefix.
	 * @return Returns the icon name with the fa- prefix.
	 */
	public static String addFAPrefix(String s) {

		// "plus" becomes "fa-plus". Empty and null inputs come back unchanged.
		return StringUtils.isEmpty(s) ? s : "fa-" + s;

	}

	/**
	 * Function that checks that the given icon name is a valid FontAwesome icon name.
	 *
	 * @param iconName The FontAwesome icon to be checked.
	 * @return If it is true the given icon is a valid FontAwesome icon. Else it's not.
	 */
	public static boolean isValidFAIconName(String iconName) {

		// A name is valid only when the FontAwesome table holds non-empty content for it, so the
		// prefixed form "fa-plus" is the one that matches.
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

		// For example "zc-li-solid ui-1-bold-add" gives ["zc-li-solid", "ui-1-bold-add"]. A single
		// token leaves the second slot null, and a third token overflows the two-slot array and
		// throws ArrayIndexOutOfBoundsException.
		StringTokenizer strToken = new StringTokenizer(rawIconName, " ");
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

		// Exactly these four loader names get " spin". Every other value, including null, is
		// returned as is.
		List<String> spinIcons = new ArrayList<>();

		spinIcons.add("loader-circle-04");
		spinIcons.add("loader-dots-06");
		spinIcons.add("loader-gear");
		spinIcons.add("loader-refresh");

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

		// The suffix is added before the empty check, so a null name still returns false below.
		iconName = getValidIcon(iconName);

		if (StringUtils.isEmpty(iconName)) return false;

		// The key is trimmed so an empty style still finds a plain name. For example
		// ("zc-li-outline", "location-pin") looks up "zc-li-outline location-pin".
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

				// A config without ICONS throws JSONException here and ends with empty maps. A
				// non-numeric id takes the generic catch with the same result.
				JSONArray icons = appThemeConfig.getJSONArray("ICONS");
				int length = icons == null ? 0 : icons.length();

				if (length > 0) {
					sectionIcons = new LinkedHashMap<>();
					componentIcons = new LinkedHashMap<>();

					for (int i = 0; i < length; i++) {
						JSONObject obj = icons.getJSONObject(i);
						if (obj.has("type") && obj.has("id") && obj.has("icon")) {
							
							switch (obj.getInt("type")) {
							case 0:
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
		// The mobile and tablet maps are set in the null-config branch but never returned. Callers
		// read index 0 and 1 only.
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
										// For sections the web map prefers sectionid when present,
										// while mobile and tablet stay keyed by id, because web
										// section icons are stored against the web section.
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
							// A component contributes to a device map only when that device's own
							// icon key exists. The web icon is not copied to other devices.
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
				
				// A null config skips this block, so the array comes back empty rather than
				// holding three empty objects.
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
				// A missing iconType becomes "", so nucleo names then match only if the table has
				// a key for the bare name.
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

							// FontAwesome is tried first, and FontAwesome names are stored without
							// their "fa-" prefix, so "fa-plus" appears as "plus".
							if (isValidFAIconName(fullIconName)) {
								switch (obj.getInt("type")) {
									case 0:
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
		// Callers index this list positionally, so the order section, component, mobile, tablet
		// must not change.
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

				// Reading through getOrMigrateGetAppthemeConfig also stores the config in the
				// database if the CONFIG column was still empty.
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
			if (app != null && app.getThemes() != null && app.getThemes().hasNext()) {
					dataMap.put("isThemeUsed", false);
			}
		}
		return dataMap;
	}

	/**
	 * Rewrites an imported config so that component entries reference ids instead of names.
	 * Section entries are copied as they are, entries of other types are dropped, and keys other
	 * than the four icon settings and ICONS (such as THEMECOLORCODE) are not carried over.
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
				
				// ICONS must exist. Without it getJSONArray throws, and the bean keeps its
				// original config.
				JSONArray icons = originalConfig.getJSONArray("ICONS"); 
				JSONArray newIcons = new JSONArray();
				int length = icons.length();
				for (int i=0; i < length; i++) {
					JSONObject oneConfig = icons.getJSONObject(i);
					switch(oneConfig.getInt("type")) { 
						case 0: newIcons.put(oneConfig);
								break; 
						case 1: JSONObject newOneConfig = new JSONObject(); 
							// The stored value is resolved through the String overload of
							// getPageComponentEntity, the same lookup populateAppThemeDetails uses
							// with component names. Its numeric id becomes the new entry's id.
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
				// The bean is changed only after every entry is converted, so any failure leaves
				// the imported config untouched.
				appBean.setCustomThemeConfig(newConfig); 
			} 
		} catch (Exception e) { 
				LOGGER.log(Level.SEVERE, e.getMessage(), e); 
		}
	}

	/**
	 * Stores an imported app's icon config and custom CSS. It decides whether the config counts as
	 * empty, fills in default icons where a theme color or a used theme calls for them, corrects
	 * component ids, stamps THEMECOLORCODE, and updates or inserts the app's App_Themes row.
	 * themeNumber must be set on this thread beforehand.
	 */
	public static final void commitCustomThemeToDB(ApplicationBean appBean){
		//Set default icons when app has own theme colors but no custom config undified yet or there is no theme config defined yet.
		//However, If config has some icons then don't set as default icon
		boolean isEmptyConfig = false;
		if(appBean.getCustomThemeConfig()==null){
			isEmptyConfig = true;
		}else{
			JSONObject obj=appBean.getCustomThemeConfig();
			// A one-key config counts as empty unless that key is a non-empty ICONS array. If the
			// single key is anything else, getJSONArray throws, icons stays null, and the config
			// is treated as empty.
			if(obj.length()==1) {//If there is only one attribute without any icons then it is a empty/nothing to commit JSON
				JSONArray icons = null;
				try {
					icons= obj.getJSONArray("ICONS");
				} catch (JSONException e) {
					LOGGER.severe(e.getMessage());
				}
				if(icons == null || icons.length() == 0) {
					LOGGER.log(Level.FINEST, "No icons in the array... Nothing to commit.... ");
					isEmptyConfig = true;
				} else {
					LOGGER.log(Level.FINEST, "There are icons in the array... Theme will be created...... ");
				}
			}
		}
		// With an empty config and no theme in use, nothing is stored when either the app color or
		// the thread's theme number is the -1 sentinel. That early return also skips the custom
		// CSS commit below.
		if(isEmptyConfig && (appBean.isThemeUsed()==false)){
			if(appBean.getCustomThemeColor()==-1 || themeNumber.get().equals(-1)){
				appBean.setCustomThemeConfig(null);
				return;
			}else{
				try{
					appBean.setCustomThemeConfig(getDefaultAppThemeConfig(MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID())));
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, System.lineSeparator()+System.lineSeparator()+"Exception while trying to set default icons ::: "+e.getMessage(), e);
				}
			}
		}
		//If applying theme, we need to make sure that there are some default icons
		correctConfigAtImport(appBean);
		// Defaults for a used theme are built after correctConfigAtImport, so those fresh id-based
		// entries do not pass through the name-to-id conversion.
		if(appBean.isThemeUsed()==true && isEmptyConfig){
			try{
				appBean.setCustomThemeConfig(getDefaultAppThemeConfig(MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID())));
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, System.lineSeparator()+System.lineSeparator()+"Exception while trying to get default icons for app ::: "+e.getMessage(), e);
			}
		}
		JSONObject config=appBean.getCustomThemeConfig();
		if(config!=null){
		try{
			// An unset theme number or color forces color code 1. Otherwise the code is stored
			// only if LiveUtil.DefaultThemes accepts it for the theme number, and an invalid code
			// is just logged.
			if(themeNumber.get().equals(-1) || appBean.getCustomThemeColor()==-1){
				appBean.setCustomThemeColor(1);
				config.put("THEMECOLORCODE", appBean.getCustomThemeColor());
			}else{
				if(LiveUtil.DefaultThemes.isValidThemeColorCode(themeNumber.get(),appBean.getCustomThemeColor())){
					config.put("THEMECOLORCODE", appBean.getCustomThemeColor());
				}else{
					LOGGER.log(Level.SEVERE, "Invalid Theme Color Code"+appBean.getCustomThemeColor());
				}
			}

			long fileId = 0;
			Persistence pers=ZohoCreatorUtil.getPersistence();

			// The app's App_Themes rows are fetched by APPLICATION_ID, and getRow takes the first
			// one when there are several.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Themes"));
			selectQuery.addSelectColumn(new Column(null, "*"));

			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes","APPLICATION_ID"),appBean.getAppID(),0));
			DataObject dao = DataAccess.constructDataObject();
			dao=pers.get(selectQuery);

			Row appThemeRow = dao.getRow("App_Themes");
			// An existing row gets the new config and selection. Otherwise a row is inserted with
			// FILE_ID 0 and the fixed import theme name.
			if(appThemeRow!=null) {
				appThemeRow.set("CONFIG", config);
				appThemeRow.set("IS_SELECTED",appBean.isThemeUsed());
				// A login id of "-100" is resolved with getCurrentUserId(null). Any other value is
				// parsed as the login user's id.
				Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				appThemeRow.set("MODIFIED_BY", modifiedBy);
				appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				dao.updateRow(appThemeRow);
			}else {
				String themeName = "Theme Created By App Import";
				appThemeRow = new Row("App_Themes");
				appThemeRow.set("FILE_ID",fileId);
				appThemeRow.set("THEME_NAME",themeName);
				appThemeRow.set("THEME_LINK_NAME",getThemeLinkName(themeName));
				appThemeRow.set("APPLICATION_ID",appBean.getAppID());
				appThemeRow.set("IS_SELECTED", appBean.isThemeUsed());
				appThemeRow.set("CONFIG", config);
				Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				appThemeRow.set("CREATED_BY",currentUserMyUsersId);
				appThemeRow.set("MODIFIED_BY",currentUserMyUsersId);
				appThemeRow.set("CREATED_DATETIME", System.currentTimeMillis());
				appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				dao.addRow(appThemeRow);
			}
			// After the row is written, the app's modified time is bumped through
			// TableUpdateManager.
			pers.update(dao);
			TableUpdateManager.getInstance().updateModifiedTime(appBean.getAppID().longValue());
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		//commit custom css
			try{
				// Custom CSS is stored only when the bean carries some. The enabled flag is the
				// inverse of isDisableCustomCSS, and this runs only inside the non-null config
				// branch.
				if (appBean.getCustomCSSContent()!=null){
					ApplicationThemeUtil themeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), appBean.getAppID());
					themeUtil.storeCustomCSS(appBean.getCustomCSSContent(), !appBean.isDisableCustomCSS(), 1);
				}
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Deletes the stored theme files of an app from the owner's file store. Rows with a null or 0
	 * FILE_ID are skipped, and nothing is deleted when no ids remain. Errors are only logged.
	 */
	public static void handleCustomThemeFileDeletion(Long ownerZuid,Long loginZuid,Long appId) {
		try {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
			Join[] joins = new Join[]{new Join("WebApplication", "App_Themes", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1)};
			for (Join join : joins) {
				selectQuery.addJoin(join);
			}
			List<Long> list = new LinkedList<Long>();

			DataObject dao = ZohoCreatorUtil.getPersistence().get(selectQuery);
			// The App_Themes table is present only when the app has at least one theme row joined
			// to it.
			if(dao.containsTable("App_Themes")) {
				Iterator<Row> itr = dao.getRows("App_Themes");
				while(itr.hasNext()) {
					Row row = itr.next();
					Long fileId = (Long)row.get("FILE_ID");
					if(fileId != null && fileId != 0) {
						list.add(fileId);
					}
				}
			}
			String zfsToConnect = SpaceUtil.zfsToConnect(String.valueOf(ownerZuid));
			if(CollectionUtils.isNotEmpty(list)) {
				CreatorFileAPI.getInstance(zfsToConnect).deleteFiles(list);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occuring during custom theme app deletion :::"+e.getMessage(),e);
		}
	}

	/**
	 * Replaces every FontAwesome icon in the bean's config with its nucleo counterpart, sets the
	 * style to solid and marks the config migrated. It saves only when every icon has a mapping.
	 * One unmapped icon stops the loop and nothing is stored.
	 */
	public static final void migrateFaIconsToNucleo(CustomThemeBean bean) throws JSONException {
		// A copy is edited, so the bean's own JSON changes only through setJsonConfig after a full
		// mapping.
		JSONObject config = new JSONObject(bean.getJsonConfig().toString());
		boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
		if(!isMigrationComplete) {
			boolean isIconMigration = false;
			String migrationIconType = "zc-li-solid";
			JSONArray arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
			String iconValue=null;
			if(arrSections != null) {
				for(int i = 0; i < arrSections.length(); i++) {
					JSONObject oneObject = arrSections.getJSONObject(i);
					iconValue = (String)oneObject.get("icon");
					// Entries before the unmapped one were already rewritten in the copy. Because
					// the flag goes false, that copy is discarded.
					if(!fa_to_nucleo_map.containsKey(iconValue)){
						isIconMigration = false;
						LOGGER.severe(" The icon " + iconValue + " is not found in the FA-to-NUCLEO icon map.");
						break;
					}
					isIconMigration = true;
					String mappedClass = fa_to_nucleo_map.get(iconValue);
					oneObject.put("icon", mappedClass);
				}
				// An empty ICONS array also leaves the flag false, so such a config is never
				// marked migrated here.
				if(isIconMigration){
					config.put("iconType", migrationIconType);
					config.put("isNucleoMigrated", true);
					bean.setConfig(config.toString());
					bean.setJsonConfig(config);

					try {
						updateZFSFile(bean);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: "+e.getMessage(), e);
					}
				}
			}
		}
	}


	/**
	 * Same conversion as migrateFaIconsToNucleo, but for preview only: unmapped icons take the
	 * mapping of fa-desktop (sections) or fa-list-alt (components), and the result lands on the
	 * bean without being stored.
	 */
	public static final void previewFaIconsToNucleo(CustomThemeBean bean) throws JSONException {
		JSONObject config = new JSONObject(bean.getJsonConfig().toString());
		boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
		if(!isMigrationComplete) {
			String migrationIconType = "zc-li-solid";
			JSONArray arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
			String iconValue=null;
			if(arrSections != null) {
				for(int i = 0; i < arrSections.length(); i++) {
					JSONObject oneObject = arrSections.getJSONObject(i);
					iconValue = (String)oneObject.get("icon");
						// An entry of another type with no mapping ends up with an empty icon.
						String mappedClass = (fa_to_nucleo_map.containsKey(iconValue) ? fa_to_nucleo_map.get(iconValue) : "");
						if(StringUtils.isEmpty(mappedClass)) {
							String iconForType = String.valueOf(oneObject.get("type"));
							switch (iconForType)
							{
								case "0":
									mappedClass = fa_to_nucleo_map.get("fa-desktop");
									break;
								case "1":
									mappedClass = fa_to_nucleo_map.get("fa-list-alt");
									break;
								default : break;
							}
						}
					oneObject.put("icon", mappedClass);
				}
				// Unlike the migration, this marks the config migrated whenever ICONS exists, even
				// when it is empty.
				config.put("iconType", migrationIconType);
				config.put("isNucleoMigrated", true);
				bean.setConfig(config.toString());
				bean.setJsonConfig(config);
			}
		}
	}

	/**
	 * Adds device-specific icons to the bean's config in place. Each section entry whose sectionid
	 * appears in sectionIdMapping gains a new type-0 entry for the mapped device section id, and
	 * each component entry copies its icon to mobileIcon and tabletIcon. Nothing is stored here.
	 */
	public static void migrateDeviceSpecificIcons(CustomThemeBean bean, HashMap<Long,Long> sectionIdMapping, ZCApplication app) throws JSONException {
		JSONObject config = bean.getJsonConfig();
		JSONArray arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;

		if(arrSections != null) {
			for(int i = 0; i < arrSections.length(); i++) {
				JSONObject oneObject = arrSections.getJSONObject(i);
				String iconForType = String.valueOf(oneObject.get("type"));
				switch (iconForType)
				{
					case "0":
						if(oneObject.has("sectionid")) {
							// Keys of sectionIdMapping are compared as Long, so sectionid must
							// parse as a number.
							if(sectionIdMapping.containsKey(Long.parseLong(oneObject.get("sectionid").toString()))) {
								long matchDevSecId = sectionIdMapping.get(Long.parseLong(oneObject.get("sectionid").toString()));
								String iconValue = String.valueOf(oneObject.get("icon"));
								JSONObject obj=new JSONObject();
								obj.put("icon", iconValue);
								obj.put("type",0);
								obj.put("id",""+matchDevSecId);
								// The new entry is appended to the array being looped over, so the
								// loop visits it later. It has no sectionid and only reaches the
								// log branch.
								arrSections.put(obj);
							}
						}else {
							LOGGER.log(Level.SEVERE, "Section ID not present!");
						}
						break;
					case "1":
						String iconValue =(String)oneObject.get("icon");
						oneObject.put("mobileIcon",iconValue);
						oneObject.put("tabletIcon",iconValue);
						break;
					default : break;
				}
			}
		}
	}

	/**
	 * Returns the layout name for a device. The layout color palette's layout type wins, the app's
	 * device layout type is the fallback, and any error leaves layout 1.
	 */
	public static String getDeviceLayoutName(int deviceType, ZCApplication app) {
		int layout = 1;
		try {
			AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
			App_Device_Layout_Color_Palette layoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
			if (layoutColorPalette != null) {
				layout = layoutColorPalette.getLayoutType();
			} else {
				layout = app.getDeviceLayoutType(deviceType);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return DataModelConstants.APP_THEME_LAYOUT.getLayoutName(layout);
	}

	/**
	 * Returns "solid" or "outline" for the first theme's style on device 1, 2 or 3, with a missing
	 * key counting as outline. It returns null when there is no theme, the config is not
	 * nucleo-migrated, the device type is unknown, or an error occurs.
	 */
	public static String getAppThemeIconType(long sharedBy, ZCApplication app, int deviceType) {
		String returnIconType = null;
		try {
			if (app.getThemes().hasNext()) {
				// Migrating old theme icons to nucleo
				JSONObject config = getOrMigrateGetAppthemeConfig(sharedBy, 1L, (App_Themes) app.getThemes().next());
				// Configs still on FontAwesome have no nucleo style, so they keep the null result.
				boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
				if (isMigrationComplete) {
					switch (deviceType) {
						case 1:
							returnIconType = config.has("iconType") ? String.valueOf(config.get("iconType")) : "zc-li-outline";
							break;
						case 2:
							returnIconType = config.has("mobileIconType") ? String.valueOf(config.get("mobileIconType")) : "zc-li-outline";
							break;
						case 3:
							returnIconType = config.has("tabletIconType") ? String.valueOf(config.get("tabletIconType")) : "zc-li-outline";
							break;
						default:
							break;
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing AppThemeIconType" + e.getMessage(), e);
		}
		if (returnIconType != null) {
			// Only zc-li-solid maps to "solid"; any other stored value, "fa" included, reports
			// "outline".
			returnIconType = ("zc-li-solid".equalsIgnoreCase(returnIconType)) ? "solid" : "outline";
		}
		return returnIconType;
	}

	/**
	 * Reverse of the method above: "solid" in any case gives zc-li-solid, and anything else, empty
	 * included, gives zc-li-outline.
	 */
	public static String getAppThemeIconType(String dsIconType) {
		if (!StringUtils.isEmpty(dsIconType)) {
			return ("solid".equalsIgnoreCase(dsIconType)) ? "zc-li-solid" : "zc-li-outline";
		}
		return "zc-li-outline";
	}

	/**
	 * Picks a default icon class for one component, in FontAwesome or nucleo naming. Unlike
	 * getDefaultAppThemeConfig it also covers view types 15, 16 and 20 and falls back to the list
	 * icon for unknown kinds and on errors.
	 */
	public static String getDefaultComponentIcon(ZCApplication app, Long componentId, boolean isFontAwesome) {
		String className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";

		try {
			if (app.getAppComponentsDetails().isForm(componentId)) {
				className = isFontAwesome ? "fa-plus" : "ui-1-bold-add";
			} else if (app.getAppComponentsDetails().isView(componentId)) {
				AppCreator_Views viewEntity = app.getAppComponentsDetails().getAppCreatorViewsEntity(componentId);
				if (viewEntity != null) {
					// View types 15, 16 and 20 get the timeline, kanban and map icons. Any other
					// unlisted type gets the list icon.
					switch (viewEntity.getViewType()) {
						case 1:
							className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
							break;
						case 2:
							className = isFontAwesome ? "fa-calendar" : "ui-1-calendar-grid-58";
							break;
						case 3:
							className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
							break;
						case 4:
							className = isFontAwesome ? "fa-table" : "ui-2-grid-49";
							break;
						case 6:
							className = isFontAwesome ? "fa-table" : "ui-2-grid-49";
							break;
						case 15:
							className = isFontAwesome ? "fa-history" : "arrows-4-restore";
							break;
						case 16:
							className = isFontAwesome ? "fa-list-alt" : "design-2-selection";
							break;
						case 20:
							className = isFontAwesome ? "fa-map-marker" : "location-pin";
							break;
						default:
							className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
							break;
					}
				}
			} else if (app.getAppComponentsDetails().isReport(componentId)) {
				AppCreator_Reports report = app.getAppComponentsDetails().getAppCreatorReportsEntity(componentId);
				if (report != null) {
					// Unknown report types keep the list icon set at the top.
					switch (report.getReportType()) {
						case 1:
							className = isFontAwesome ? "fa-bar-chart" : "business-chart-bar-32";
							break;
						case 2:
							className = isFontAwesome ? "fa-table" : "ui-2-grid-square";
							break;
						default:
							break;
					}
				}
			} else if (app.getAppComponentsDetails().isPage(componentId)) {
				className = isFontAwesome ? "fa-desktop" : "design-window-paragraph";
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
		}
		return className;
	}

	/**
	 * Appends a default icon entry for each given component to the first theme's config and stores
	 * it. FontAwesome names are used while the config is not nucleo-migrated, and only nucleo
	 * entries get mobile and tablet icons. Configs without ICONS are left alone.
	 */
	public static void setDefaultIconInConfig(Long sharedBy, ZCApplication app, Long... componentId) {
		try {
			if (app.getThemes().hasNext()) {
				long startTime = System.currentTimeMillis();
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0l, themeEntity);
				// The database column is preferred, and the bean's JSON is used only when CONFIG
				// is null.
				JSONObject configJSON = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
				if (configJSON.has("ICONS")) {
					JSONArray configIcons = configJSON.getJSONArray("ICONS");
					boolean isNucleo = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
					for (Long oneComponentId : componentId) {
						String finalClass = getDefaultComponentIcon(app, oneComponentId, !isNucleo);
						JSONObject obj = new JSONObject();
						obj.put("icon", finalClass);
						if (isNucleo) {
							obj.put("mobileIcon", finalClass);
							obj.put("tabletIcon", finalClass);
						}
						obj.put("type", 1);
						obj.put("id", oneComponentId.toString());
						// Entries are appended without checking whether a component already has
						// one, so calling twice for the same id adds a second entry.
						configIcons.put(obj);
					}
					configJSON.put("ICONS", configIcons);

					bean.setConfig(String.valueOf(configJSON));
					bean.setJsonConfig(configJSON);

					updateZFSFile(bean);
					// For a development app in a new sandbox without the app menu, the icon
					// component's modified time is bumped so the change is picked up.
					if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()) && !app.getAppLayoutDetails().isAppMenuEnabled()) {
						AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.CreatorComponentType.ICON, app.getApplicationId());
					}
				}
				LOGGER.log(Level.SEVERE, "Time taken for setting default component is " + (System.currentTimeMillis() - startTime));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

    /**
     * Repairs icon names in the used theme's config and rewrites the style keys to match. Bare
     * FontAwesome names get their "fa-" prefix back, and nucleo names in an unmigrated config are
     * replaced by FontAwesome defaults. It stores only when something changed.
     */
    public static void correctIconConfig(Long sharedByZuid, Long loginUserZuid, ZCApplication app)
            throws DataAccessException {
        App_Themes appTheme = app.getUsedThemeEntity();
        CustomThemeBean bean = CustomThemeBean.getInstance(sharedByZuid, loginUserZuid, appTheme);
        boolean isChanged = false;
        try {
            JSONObject jsonConfig = appTheme.getConfig() != null ? new JSONObject(appTheme.getConfig())
                    : bean.getJsonConfig();

            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST, "Original config :: {0,e}", jsonConfig);
            }

            if (jsonConfig.has("ICONS")) {
                JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");

                // With iconType present, a name that is valid only after adding "fa-" is prefixed.
                // For example "plus" becomes "fa-plus" when the table has that key, and then both
                // style keys are dropped so the config reads as FontAwesome.
                if (jsonConfig.has("iconType")) {
                    String iconType = String.valueOf(jsonConfig.get("iconType"));
                    boolean isNucleoMigrated = jsonConfig.has("isNucleoMigrated")
                            ? jsonConfig.getBoolean("isNucleoMigrated")
                            : false;
                    boolean isRemoveMigrateKey = false;
                    for (int i = 0; i < iconsArray.length(); i++) {
                        JSONObject oneIconObj = iconsArray.getJSONObject(i);
                        String iconName = String.valueOf(oneIconObj.get("icon"));
                        if (!isValidFAIconName(iconName)) {
                            // shopping-basket and shopping-cart are excluded from the prefix fix,
                            // so they stay as they are.
                            if (!"shopping-basket".equalsIgnoreCase(iconName)
                                    && !"shopping-cart".equalsIgnoreCase(iconName)
                                    && isValidFAIconName(addFAPrefix(iconName))) {
                                String newIconName = addFAPrefix(iconName);
                                oneIconObj.put("icon", newIconName);
                                isRemoveMigrateKey = true;
                                isChanged = true;
                            }
                            // In an unmigrated config, a nucleo-looking name becomes fa-desktop
                            // for sections or fa-list-alt for components.
                            if (!isNucleoMigrated && isValidNucleoIconName(iconType, iconName)) {
                                String iconForType = String.valueOf(oneIconObj.get("type"));
                                switch (iconForType) {
                                    case "0":
                                        oneIconObj.put("icon", "fa-desktop");
                                        break;
                                    case "1":
                                        oneIconObj.put("icon", "fa-list-alt");
                                        break;
                                }
                                isRemoveMigrateKey = true;
                                isChanged = true;
                            }
                        }
                    }
                    // An unmigrated config must not keep a nucleo style, so iconType is removed
                    // even when no icon changed.
                    if (!isNucleoMigrated) {
                        jsonConfig.remove("iconType");
                        isChanged = true;
                    }
                    // Any name fix in this branch turns the whole config back to FontAwesome, even
                    // if it had been marked migrated.
                    if (isRemoveMigrateKey) {
                        jsonConfig.remove("iconType");
                        jsonConfig.remove("isNucleoMigrated");
                        isChanged = true;
                    }
                } else {
                    // Without iconType the config is treated as FontAwesome: names are prefixed
                    // where that makes them valid, and outline nucleo names fall back to
                    // FontAwesome defaults.
                    for (int i = 0; i < iconsArray.length(); i++) {
                        JSONObject oneIconObj = iconsArray.getJSONObject(i);
                        String iconName = String.valueOf(oneIconObj.get("icon"));

                        if (!isValidFAIconName(iconName)) {
                            if (isValidFAIconName(addFAPrefix(iconName))) {
                                String newIconName = addFAPrefix(iconName);
                                oneIconObj.put("icon", newIconName);
                                isChanged = true;
                            } else if (isValidNucleoIconName("zc-li-outline", iconName)) {
                                String iconForType = String.valueOf(oneIconObj.get("type"));
                                switch (iconForType) {
                                    case "0":
                                        oneIconObj.put("icon", "fa-desktop");
                                        isChanged = true;
                                        break;
                                    case "1":
                                        oneIconObj.put("icon", "fa-list-alt");
                                        isChanged = true;
                                        break;
                                }
                            }
                        }
                    }
                    // A stale migration flag without a style is removed.
                    if (jsonConfig.has("isNucleoMigrated")) {
                        jsonConfig.remove("isNucleoMigrated");
                        isChanged = true;
                    }
                }
            }

            // The change is written only when some step set isChanged. Store failures are logged,
            // and the config stays edited in memory only.
            if (isChanged) {
                try {
                    String jsonConfigString = String.valueOf(jsonConfig);
                    bean.setConfig(jsonConfigString);
                    bean.setJsonConfig(jsonConfig);
                    if (LOGGER.isLoggable(Level.FINEST)) {
                        LOGGER.finest("Modified JSON config is \n");
                        LOGGER.finest(jsonConfigString);
                    }
                    updateZFSFile(bean);
                    LOGGER.severe("Modified config has been saved..");
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: " + e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error While correcting the ICON Config" + e.getMessage(), e);
        }
    }

    /**
     * Fills the live layout properties from a theme config: web icons, the effective style, and
     * for apps where isCreator5App is true, per-device selection types. Errors are logged and
     * leave whatever was already put.
     */
    public static void getLiveLayoutProperties(Map<String, Object> properties, JSONObject config,
            String defaultIconType, ZCApplication app) {
        try {
            JSONArray iconsMeta = computeCustomThemeIconsJSON(config);
            JSONArray webIconsMeta = new JSONArray();
            // customThemeMeta carries only the web icons, kept at index 1 as
            // computeCustomThemeIconsJSON produces them, so index 0 is padding.
            webIconsMeta.put(1, iconsMeta.get(1));
            properties.put("customThemeMeta", webIconsMeta);
            String iconType = config.has("iconType") ? String.valueOf(config.get("iconType")) : defaultIconType;
            properties.put("iconType", iconType);
            if (ZohoCreatorUtil.isCreator5App(app)) {
                boolean isNucleoMigrated = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated")
                        : false;
                String iconSelectionType;
                String mobileIconSelectionType;
                String tabletIconSelectionType;
                // Migrated configs default each device to outline, and unmigrated ones to "fa".
                if (isNucleoMigrated) {
                    iconSelectionType = config.has("iconType") ? config.get("iconType").toString() : "zc-li-outline";
                    mobileIconSelectionType = config.has("mobileIconType") ? config.get("mobileIconType").toString()
                            : "zc-li-outline";
                    tabletIconSelectionType = config.has("tabletIconType") ? config.get("tabletIconType").toString()
                            : "zc-li-outline";
                } else {
                    iconSelectionType = config.has("iconType") ? config.get("iconType").toString() : "fa";
                    mobileIconSelectionType = config.has("mobileIconType") ? config.get("mobileIconType").toString()
                            : "fa";
                    tabletIconSelectionType = config.has("tabletIconType") ? config.get("tabletIconType").toString()
                            : "fa";
                }
                properties.put("iconConfig", config);
                properties.put("iconSelectionType", iconSelectionType);
                properties.put("mobileIconSelectionType", mobileIconSelectionType);
                properties.put("tabletIconSelectionType", tabletIconSelectionType);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while fetching Live Layout Properties" + e.getMessage(), e);
        }
    }

    /**
     * Joins component ids to recommended icons through their names. For example {42:"Orders"} with
     * {"Orders":["cart","box"]} gives {"42":["cart","box"]}. Ids whose name has no recommendation
     * are left out.
     */
    public static JSONObject getIconSuggestions(Map<Long, String> namesMap,
            Map<String, List<String>> iconRecommendationMap) {
        JSONObject iconRecommendation = new JSONObject();
        Iterator<Long> iter = namesMap.keySet().iterator();
        while (iter.hasNext()) {
            Long key = iter.next();
            String value = namesMap.get(key);
            if (iconRecommendationMap.containsKey(value)) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (String temp : iconRecommendationMap.get(value)) {
                        jsonArray.put(temp);
                    }
                    iconRecommendation.put(key.toString(), jsonArray);
                } catch (JSONException e) {
                    LOGGER.log(Level.SEVERE,
                            "Exception while processing Icon Recommendation Result :: " + e.getMessage(), e);
                }
            }
        }
        return iconRecommendation;
    }

    /**
     * Applies the first recommended icon to matching entries of configJSON in place, then appends
     * entries for pages and components that had none. Nothing is stored. Recommendations are
     * looked up by sectionid for sections and by id for components.
     */
    public static void setSuggestedIcon(JSONObject configJSON, JSONObject iconRecommendation, List<String> pages,
            List<String> components, Integer deviceType) {
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("Original config is " + configJSON);
        }
        try {
            JSONArray arrSections = configJSON.has("ICONS") ? configJSON.getJSONArray("ICONS") : null;
            List<String> visitedSections = new ArrayList<>();
            List<String> visitedPageComps = new ArrayList<>();
            String iconValue = "";
            String id = "";
            if (arrSections != null) {
                for (int l = 0; l < arrSections.length(); l++) {
                    JSONObject oneObject = arrSections.getJSONObject(l);
                    String iconForType = String.valueOf(oneObject.get("type"));
                    JSONArray iconArr = new JSONArray();
                    // On device 1 every entry goes through the component branch, so sections there
                    // are matched by id and visitedSections stays empty.
                    if (deviceType == 1) {
                        iconForType = String.valueOf(1);
                    }
                    switch (iconForType) {
                        case "0":
                            if (oneObject.has("sectionid")) {
                                id = String.valueOf(oneObject.get("sectionid"));
                                visitedSections.add(id);
                                if (iconRecommendation.has(id)) {
                                    iconArr = iconRecommendation.getJSONArray(id);
                                }
                                // Entries without a recommendation, or with an empty list, keep
                                // their current icon. iconArr is fresh each pass, so a previous
                                // entry's list never leaks over.
                                iconValue = iconArr.length() > 0 ? iconArr.get(0).toString() : "";
                                if (!StringUtils.isEmpty(iconValue)) {
                                    oneObject.put("icon", iconValue);
                                }
                            } else {
                                LOGGER.log(Level.SEVERE, "Section ID not present!");
                            }
                            break;
                        case "1":
                            if (oneObject.has("id")) {
                                id = String.valueOf(oneObject.get("id"));
                                visitedPageComps.add(id);
                                if (iconRecommendation.has(id)) {
                                    iconArr = iconRecommendation.getJSONArray(id);
                                }
                                iconValue = iconArr.length() > 0 ? iconArr.get(0).toString() : "";
                                if (!StringUtils.isEmpty(iconValue)) {
                                    oneObject.put("icon", iconValue);
                                }
                            } else {
                                LOGGER.log(Level.SEVERE, "Component ID not present!");
                            }
                            break;
                    }
                }
                // Every unvisited page with a recommendation gets a new section entry. On device 1
                // that includes every such page, because visitedSections is empty there.
                pages.stream().filter(page -> (!visitedSections.contains(page))).forEachOrdered((page) -> {
                    JSONObject obj = new JSONObject();
                    if (iconRecommendation.has(page)) {
                        try {
                            JSONArray iconArr1 = iconRecommendation.getJSONArray(page);
                            String icon = iconArr1.length() > 0 ? iconArr1.get(0).toString() : "";
                            if (!StringUtils.isEmpty(icon)) {
                                obj.put("icon", icon);
                                obj.put("type", 0);
                                // On the web the new entry is keyed by sectionid with id "0".
                                // Other devices key it by id.
                                if (deviceType == 1) {
                                    obj.put("sectionid", page);
                                    obj.put("id", "0");
                                } else {
                                    obj.put("id", page);
                                }
                                arrSections.put(obj);
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE,
                                    "Exception while creating missing section icon config for section :: " + page, e);
                        }
                    }
                });
                // New component entries carry the same icon for web, mobile and tablet.
                components.stream().filter(component -> (!visitedPageComps.contains(component)))
                        .forEachOrdered(component -> {
                            JSONObject obj = new JSONObject();
                            if (iconRecommendation.has(component)) {
                                try {
                                    JSONArray iconArr1 = iconRecommendation.getJSONArray(component);
                                    String icon = iconArr1.length() > 0 ? iconArr1.get(0).toString() : "";
                                    if (!StringUtils.isEmpty(icon)) {
                                        obj.put("icon", icon);
                                        obj.put("mobileIcon", icon);
                                        obj.put("tabletIcon", icon);
                                        obj.put("type", 1);
                                        obj.put("id", component);
                                        arrSections.put(obj);
                                    }
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE,
                                            "Exception while creating missing section icon config for section :: "
                                                    + component,
                                            e);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while setting suggested icons :: " + e.getMessage(), e);
        }
    }

    /**
     * Maps device type to color code: 1 from THEMECOLORCODE in the first theme ("1" if absent), 2
     * and 3 from the COLOR column of the theme config row for platform 1. A device without a
     * source is left out.
     */
    public static Map<Integer, String> getDeviceSpecificThemeColor(ZCApplication app, Long sharedBy) {
        Map<Integer, String> deviceThemeColourMap = new HashMap<>();
        try {
            if (app.getThemes().hasNext()) {
                JSONObject config = getOrMigrateGetAppthemeConfig(sharedBy, 1L, (App_Themes) app.getThemes().next());
                if (config.has("THEMECOLORCODE")) {
                    deviceThemeColourMap.put(1, config.get("THEMECOLORCODE").toString());
                } else {
                    deviceThemeColourMap.put(1, "1");
                }
            }
            Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 2);
            Row iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId, 1);
            if (iosRow != null) {
                Integer themeColour = (Integer) iosRow.get("COLOR");
                deviceThemeColourMap.put(2, String.valueOf(themeColour));
            }
            deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 3);
            iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId, 1);
            if (iosRow != null) {
                Integer themeColour = (Integer) iosRow.get("COLOR");
                deviceThemeColourMap.put(3, String.valueOf(themeColour));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting device specific theme colour :: " + e.getMessage(), e);
        }
        return deviceThemeColourMap;
    }

    /**
     * Fixes section entries in the used theme's config whose sectionid is not a string. The value
     * is recomputed from the entry's page id, the page link name and that page's web section,
     * rather than just converted, and stored as a string. The config is saved only when an entry
     * changed.
     */
    public static void correctSectionIdIconConfig(Long sharedByZuid, Long loginUserZuid, ZCApplication app)
            throws DataAccessException {
        App_Themes appTheme = app.getUsedThemeEntity();
        CustomThemeBean bean = CustomThemeBean.getInstance(sharedByZuid, loginUserZuid, appTheme);
        boolean isChanged = false;
        try {
            JSONObject jsonConfig = appTheme.getConfig() != null ? new JSONObject(appTheme.getConfig())
                    : bean.getJsonConfig();

            if (jsonConfig.has("ICONS")) {
                JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
                for (int i = 0; i < iconsArray.length(); i++) {
                    JSONObject oneIconObj = iconsArray.getJSONObject(i);
                    String iconType = String.valueOf(oneIconObj.get("type"));
                    if (String.valueOf(0).equals(iconType)
                            && oneIconObj.has("sectionid")
                            && oneIconObj.has("id")) {
                        Object sectionId = oneIconObj.get("sectionid");
                        // String sectionids are taken as already correct. A numeric value, for
                        // example 123, is replaced by the section id looked up for the page in id.
                        if (!((sectionId instanceof String)) ) {
                            Long pageId = Long.parseLong(String.valueOf(oneIconObj.get("id")));
                            String pageLinkName = app.getApplicationPageEntity(pageId).getPageLinkName();
                            oneIconObj.put("sectionid",
                                    String.valueOf(app.getApplicationSectionWebEntity(pageLinkName).getSectionId()));
                            isChanged = true;
                        }
                    }
                }
            }
            if (isChanged) {
                try {
                    String jsonConfigString = String.valueOf(jsonConfig);
                    bean.setConfig(jsonConfigString);
                    bean.setJsonConfig(jsonConfig);
                    updateZFSFile(bean);
                    LOGGER.severe("Modified config has been saved..");
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: " + e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "Exception occurred while correcting SectionId in Icon Config :: " + e.getMessage(), e);
        }
    }

    /**
     * Creates an app theme with default nucleo icons when the app has no app menu. Errors are
     * logged.
     */
    public static void enableIconsByDefault(Long appid, String sharedBy) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcApp = mmb.getApplication(appid);
            if (!AppMenuCommonUtil.isMenuEnabledForApp(zcApp)) {
                CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(sharedBy)),
                        Long.valueOf(1L),
                        zcApp.getApplicationId(), ThemeType.APP_THEME);
                bean.setThemeName("Theme Created During First Form Creation");
                bean.setThemeLinkName(getThemeLinkName(bean, zcApp, null, 1));
                // The empty template is set first and then overwritten by the default config, so
                // only the second value is kept.
                bean.setConfig(getEmptyThemeConfig(ThemeType.APP_THEME).toString());
                bean.setConfig(getDefaultAppThemeConfig(zcApp).toString());
                PopulationBean populationBean = PopulationBeanImpl.getInstance();
                // The file id comes back 0. addTheme must run before updateZFSFile, since the
                // latter writes the config to the row found by the theme id that addTheme returns.
                bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
                bean.setThemeId(populationBean.addTheme(bean, true));
                CustomThemeUtil.updateZFSFile(bean);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while enabling default icons :: " + e.getMessage(), e);
        }
    }

    /**
     * Replaces icons in existing entries of the first theme's config with the recommender's first
     * suggestion, then stores the config. Only nucleo-migrated configs are touched, and no entries
     * are added.
     */
    public static void setSuggestedIcon(ZCApplication zcApp, Long sharedBy, List<String> namesList,
            Map<Long, String> namesMap) throws DataAccessException {
        if (zcApp.getThemes().hasNext()) {
            App_Themes themeEntity = (App_Themes) zcApp.getThemes().next();
            CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 1l, themeEntity);
            boolean isChanged = false;
            try {
                JSONObject jsonConfig = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig())
                        : bean.getJsonConfig();
                boolean isNucleoMigrated = jsonConfig.has("isNucleoMigrated")
                        ? jsonConfig.getBoolean("isNucleoMigrated")
                        : false;
                // The recommender is called only for migrated configs, with names from namesList.
                // Its results are keyed by id through getIconSuggestions.
                if (isNucleoMigrated && jsonConfig.has("ICONS")) {
                    Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender()
                            .getIconRecommendation(namesList);
                    JSONObject iconRecommendation = getIconSuggestions(namesMap, iconRecommendationMap);
                    JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
                    for (int i = 0; i < iconsArray.length(); i++) {
                        JSONObject oneIconObj = iconsArray.getJSONObject(i);
                        String iconType = String.valueOf(oneIconObj.get("type"));
                        switch (iconType) {
                            case "0":
                                // Section entries are matched by sectionid, and only entries
                                // without one fall back to id.
                                if (oneIconObj.has("sectionid")) {
                                    String sectionId = String.valueOf(oneIconObj.get("sectionid"));
                                    if (iconRecommendation.has(sectionId)) {
                                        JSONArray suggIcons = iconRecommendation.getJSONArray(sectionId);
                                        if (suggIcons.length() > 0) {
                                            oneIconObj.put("icon",
                                                    iconRecommendation.getJSONArray(sectionId).get(0));
                                            isChanged = true;
                                        }
                                    }
                                } else if (oneIconObj.has("id")) {
                                    String id = String.valueOf(oneIconObj.get("id"));
                                    if (iconRecommendation.has(id)) {
                                        JSONArray suggIcons = iconRecommendation.getJSONArray(id);
                                        if (suggIcons.length() > 0) {
                                            oneIconObj.put("icon",
                                                    iconRecommendation.getJSONArray(id).get(0));
                                            isChanged = true;
                                        }
                                    }
                                }
                                break;
                            case "1":
                                if (oneIconObj.has("id")) {
                                    String id = String.valueOf(oneIconObj.get("id"));
                                    if (iconRecommendation.has(id)) {
                                        JSONArray suggIcons = iconRecommendation.getJSONArray(id);
                                        if (suggIcons.length() > 0) {
                                            oneIconObj.put("icon",
                                                    iconRecommendation.getJSONArray(id).get(0));
                                            // Mobile and tablet icons are overwritten only when
                                            // the entry already has them.
                                            if (oneIconObj.has("mobileIcon")) {
                                                oneIconObj.put("mobileIcon",
                                                        iconRecommendation.getJSONArray(id).get(0));
                                            }
                                            if (oneIconObj.has("tabletIcon")) {
                                                oneIconObj.put("tabletIcon",
                                                        iconRecommendation.getJSONArray(id).get(0));
                                            }
                                            isChanged = true;
                                        }
                                    }
                                }
                                break;
                        }

                    }
                }

                if (isChanged) {
                    try {
                        String jsonConfigString = String.valueOf(jsonConfig);
                        bean.setConfig(jsonConfigString);
                        bean.setJsonConfig(jsonConfig);
                        updateZFSFile(bean);
                        LOGGER.severe("Modified config has been saved..");
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: " + e.getMessage(), e);
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,
                        "Exception occurred while setting suggested icon in Icon Config :: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Adds a default icon entry for a new section when the first theme's config has none with that
     * sectionid, and stores it. The icon is iconName, or tech-desktop / fa-desktop by migration
     * state when empty. Returns the added entry, or an empty object when one existed, ICONS was
     * missing, or no theme exists.
     */
    public static JSONObject setDefaultSectionIconConfig(Long sharedBy, ZCApplication app, Long sectionId, Long pageId, String iconName) throws DataAccessException {
        JSONObject sectionIcon = new JSONObject();
        if (app.getThemes().hasNext()) {
            App_Themes themeEntity = (App_Themes) app.getThemes().next();
            CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0L, themeEntity);
            String sectionId_String = String.valueOf(sectionId);
            String applicationPageId = String.valueOf(pageId);
            JSONObject configJSON;
            boolean isSectionPresent = false;
            try {
                configJSON = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
                boolean isNucleoMigrated = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
                if (configJSON.has("ICONS")) {
                    JSONArray configIcons = configJSON.getJSONArray("ICONS");
                    for (int i = 0; i < configIcons.length(); i++) {
                        JSONObject oneIconObj = configIcons.getJSONObject(i);
                        // Sectionids are compared as strings ignoring case, so the numeric and
                        // string forms of one id match.
                        if (oneIconObj.has("sectionid")) {
                            String iconSectionId = String.valueOf(oneIconObj.get("sectionid"));
                            if (sectionId_String.equalsIgnoreCase(iconSectionId)) {
                                isSectionPresent = true;
                                break;
                            }
                        }
                    }
                    if (!isSectionPresent) {
                        if (StringUtils.isEmpty(iconName)) {
                            iconName = isNucleoMigrated ? "tech-desktop" : "fa-desktop";
                        }
                        sectionIcon.put("icon", iconName);
                        sectionIcon.put("type", 0);
                        sectionIcon.put("id", applicationPageId);
                        sectionIcon.put("sectionid", sectionId_String);
                        configIcons.put(sectionIcon);
                        configJSON.put("ICONS", configIcons);
                        bean.setConfig(String.valueOf(configJSON));
                        bean.setJsonConfig(configJSON);
                        updateZFSFile(bean);
                    }
                    return sectionIcon;
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while setting suggested icon in Section Icon Config :: " + e.getMessage(), e);
            }
        }
        return sectionIcon;
    }

    /**
     * Returns an app theme's config. When the CONFIG column is null, the bean's config is loaded
     * and written into the column, which makes later reads come from the database. A write or
     * parse failure returns an empty object. loginUserZuid is not used; the bean is built with 0.
     */
    public static JSONObject getOrMigrateGetAppthemeConfig(long sharedBy, Long loginUserZuid, App_Themes appTheme) {
        String config = appTheme != null ? appTheme.getConfig() : null;
        JSONObject configJSON;
        // A null appTheme also takes this branch.
        if (config == null) {
            CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(sharedBy), 0L, appTheme);
            configJSON = bean.getJsonConfig();
            try {
                ZohoCreatorUtil.updateConfigAppThemes(appTheme.getAppThemeId(), appTheme.getApplicationId(), bean.getConfig());
            } catch (Exception e) {
                configJSON = new JSONObject();
                LOGGER.log(Level.SEVERE, "Exception occurred while Saving Config in DB : " + e.getMessage(), e);
            }
        } else {
            // A column value that is not valid JSON gives an empty config instead of an exception.
            try {
                configJSON = new JSONObject(config);
            } catch (Exception e) {
                configJSON = new JSONObject();
                LOGGER.log(Level.SEVERE, "Exception occurres while parsing Config" + e.getMessage(), e);
            }
        }
        return configJSON;
    }

    /**
     * Returns the config and per-device style names for the icon settings page, defaulting to
     * outline for migrated configs and "fa" otherwise. getString throws when a style key holds a
     * non-string, and the catch then leaves the map partly filled.
     */
    public static Map<String, Object> getConfigDetails(long sharedBy, long loginUserZuid, App_Themes appTheme) {
        Map<String, Object> configInfo = new HashMap<String, Object>();
        try {
            JSONObject configJSON = getOrMigrateGetAppthemeConfig(sharedBy, loginUserZuid, appTheme);
            boolean isNucleoMigrated = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
            String iconSelectionType, mobileIconSelectionType, tabletIconSelectionType;
            if (isNucleoMigrated) {
                iconSelectionType = configJSON.has("iconType") ? configJSON.getString("iconType") : "zc-li-outline";
                mobileIconSelectionType = configJSON.has("mobileIconType") ? configJSON.getString("mobileIconType") : "zc-li-outline";
                tabletIconSelectionType = configJSON.has("tabletIconType") ? configJSON.getString("tabletIconType") : "zc-li-outline";
            } else {
                iconSelectionType = configJSON.has("iconType") ? configJSON.getString("iconType") : "fa";
                mobileIconSelectionType = configJSON.has("mobileIconType") ? configJSON.getString("mobileIconType") : "fa";
                tabletIconSelectionType = configJSON.has("tabletIconType") ? configJSON.getString("tabletIconType") : "fa";
            }
            configInfo.put("iconConfig", configJSON);
            configInfo.put("iconSelectionType", iconSelectionType);
            configInfo.put("mobileIconSelectionType", mobileIconSelectionType);
            configInfo.put("tabletIconSelectionType", tabletIconSelectionType);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while processing icons : " + e.getMessage(), e);
        }
        return configInfo;
    }

    /**
     * Applies a default theme number and color to an app and records the color in the icon config,
     * creating a theme with default icons when none exists. Nothing happens when the color is not
     * valid for the theme. The package modified time is bumped at the end.
     */
    public static void setTheme(Long sharedBy, Long appId, int theme, int color) {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            CustomThemeBean bean = null;
            PopulationBean populationBean = PopulationBeanImpl.getInstance();
            ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, app.getApplicationId());
            if (ApplicationThemeUtil.DefaultThemes.isValidThemeColorCode(theme, color)) {
                applicationthemeutil.setDefaultTheme(theme);
                if (app.getThemes().hasNext()) {
                    App_Themes themeEntity = (App_Themes) app.getThemes().next();
                    bean = CustomThemeBean.getInstance(sharedBy, 1L, themeEntity);
                    // The config comes from the CONFIG column, or from the stored file when the
                    // column is null.
                    JSONObject fileContent = themeEntity.getConfig() == null ? new JSONObject(getFileContentFromZFS(bean)) : new JSONObject(themeEntity.getConfig());
                    fileContent.put("THEMECOLORCODE", color);
                    bean.setConfig(fileContent.toString());
                    updateZFSFile(bean);
                } else {
                    // The new theme gets file id 0 from saveContentAsFileInZFS, and updateZFSFile
                    // runs before addTheme here.
                    bean = CustomThemeBean.getInstance(sharedBy, 1L, app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
                    bean.setThemeName("Theme Created In C5");
                    bean.setThemeLinkName(getThemeLinkName(bean, app, null, 1));
                    bean.setConfig(getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME).toString());
                    JSONObject Config = CustomThemeUtil.getDefaultAppThemeConfig(app);
                    Config.put("THEMECOLORCODE", color);
                    bean.setConfig(Config.toString());
                    bean.setFileId(saveContentAsFileInZFS(bean));
                    updateZFSFile(bean);
                    populationBean.addTheme(bean, false);
                }
                AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.THEME.getIntValue(), app.getApplicationId(), true);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while setting themes : " + e.getMessage(), e);
        }
    }

    /**
     * Builds the package export of every app theme, keyed by link name. In each ICONS entry, ids
     * are replaced by link names valid in the published package, and entries for components left
     * out of the package are removed. Errors are logged and rethrown.
     */
    public static JSONObject getAppThemesDetails(AppMeta appMeta, HashMap<Integer, List<Long>> deletedUnselectedComps, HashMap<Integer, List<Long>> addedUnselectedComps) throws Exception {
        Long appId = appMeta.getApplicationId();
        JSONObject appThemeJson = new JSONObject();
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Iterator<App_Themes> appThemeItr = app.getThemes();
            while (appThemeItr.hasNext()) {
                JSONObject obj = new JSONObject();
                App_Themes appTheme = appThemeItr.next();
                String config = appTheme != null ? appTheme.getConfig() : null;
                JSONObject configJson = new JSONObject();
                if (config != null) {
                    configJson = new JSONObject(config);
                    // Configs are expected to contain ICONS. A missing key throws and aborts the
                    // whole export.
                    JSONArray IconArray = (JSONArray) configJson.get("ICONS");
                    for (int index = 0; index < IconArray.length(); index++) {
                        JSONObject object = (JSONObject) IconArray.get(index);
                        if (object.has("type")) {
                            boolean isInAddedUnselectedComps = false;
                            boolean isInDeletedUnselectedComps = false;
                            int compType = -1;
                            // type is compared with Integer 0 and 1, so entries whose type is
                            // stored as a string pass through unchanged.
                            if (object.get("type").equals(0)) {
                                // Entries without sectionid are device section entries whose id is
                                // the section id. Entries with sectionid are web entries whose id
                                // is the page id.
                                if (!object.has("sectionid")) {
                                    Long sectionId = Long.parseLong((String) object.get("id"));
                                    Application_Section section = app.getApplicationSectionEntity(sectionId);
                                    // The first section type whose deleted or added unselected
                                    // list holds the id decides compType. The deleted list is
                                    // checked before the added list for each type.
                                    for (int type : (List<Integer>) (List) PackageConstants.allSections) {
                                        if (deletedUnselectedComps.containsKey(type) && deletedUnselectedComps.get(type).contains(sectionId)) {
                                            isInDeletedUnselectedComps = true;
                                            compType = type;
                                            break;
                                        } else if (addedUnselectedComps.containsKey(type) && addedUnselectedComps.get(type).contains(sectionId)) {
                                            isInAddedUnselectedComps = true;
                                            compType = type;
                                            break;
                                        }
                                    }
                                    // Sections that still exist, are not newly added but
                                    // unselected, and are not the shared analytics section are
                                    // exported by their publish link name and device type.
                                    if (section != null && isInAddedUnselectedComps == false && !section.getSectionLinkName().equals("SharedAnalytics_Section")) {
                                        String sectionLinkName = getSectionLinkNameForPublishOperations(appMeta, app, sectionId);
                                        object.put("linkName", sectionLinkName);
                                        object.put("deviceType", app.getAppDeviceConfigEntity(section.getAppDeviceConfigId()).getDeviceType());
                                        object.remove("id");
                                    } else if (isInDeletedUnselectedComps) {
                                        String sectionLinkName = PackageUtil.getLinkNameofDeletedComponent(appMeta, sectionId, compType);
                                        object.put("linkName", sectionLinkName);
                                        PackageConstants.CreatorComponentType packageCompType = (compType == PackageConstants.CreatorComponentType.SECTION.getIntValue()) ? PackageConstants.CreatorComponentType.SECTION : (compType == PackageConstants.CreatorComponentType.MOBILESECTION.getIntValue() ? PackageConstants.CreatorComponentType.MOBILESECTION : PackageConstants.CreatorComponentType.TABLETSECTION);
                                        object.put("deviceType", PackageConstants.getDeviceType(packageCompType).getIntValue());
                                        object.remove("id");
                                    } else {
                                        // Removing shifts later entries down, so the index is
                                        // decremented to visit the shifted entry next.
                                        IconArray.remove(index);
                                        index--;
                                    }
                                } else {
                                    Application_Page page = app.getApplicationPageEntity(Long.parseLong((String) object.get("id")));
                                    Long sectionId = Long.parseLong((String) object.get("sectionid"));
                                    Application_Section section = app.getApplicationSectionEntity(sectionId);
                                    // Web entries check only the web SECTION component type.
                                    if (deletedUnselectedComps.containsKey(PackageConstants.CreatorComponentType.SECTION.getIntValue()) && deletedUnselectedComps.get(PackageConstants.CreatorComponentType.SECTION.getIntValue()).contains(sectionId)) {
                                        isInDeletedUnselectedComps = true;
                                        compType = PackageConstants.CreatorComponentType.SECTION.getIntValue();
                                    } else if (addedUnselectedComps.containsKey(PackageConstants.CreatorComponentType.SECTION.getIntValue()) && addedUnselectedComps.get(PackageConstants.CreatorComponentType.SECTION.getIntValue()).contains(sectionId)) {
                                        isInAddedUnselectedComps = true;
                                        compType = PackageConstants.CreatorComponentType.SECTION.getIntValue();
                                    }
                                    if (page != null && section != null && isInAddedUnselectedComps == false && !section.getSectionLinkName().equals("SharedAnalytics_Section")) {
                                        String sectionLinkName = getSectionLinkNameForPublishOperations(appMeta, app, sectionId);
                                        // Web entries store the section link name under both
                                        // "Application Page" and linkName. populateAppThemeDetails
                                        // recognises web entries by the "Application Page" key.
                                        object.put("Application Page", sectionLinkName);
                                        object.put("linkName", sectionLinkName);
                                        object.put("deviceType", 1);
                                        object.remove("sectionid");
                                        object.remove("id");
                                    } else if (isInDeletedUnselectedComps) {
                                        String sectionLinkName = PackageUtil.getLinkNameofDeletedComponent(appMeta, sectionId, compType);
                                        object.put("Application Page", sectionLinkName);
                                        object.put("linkName", sectionLinkName);
                                        object.put("deviceType", 1);
                                        object.remove("sectionid");
                                        object.remove("id");
                                    } else {
                                        IconArray.remove(index);
                                        index--;
                                    }
                                }
                            } else if (object.get("type").equals(1)) {
                                Long pageCompId = Long.parseLong((String) object.get("id"));
                                Page_Component pageComp = app.getPageComponentEntity(pageCompId);
                                for (int type : (List<Integer>) (List) PackageConstants.pageComps) {
                                    if (deletedUnselectedComps.containsKey(type) && deletedUnselectedComps.get(type).contains(pageCompId)) {
                                        isInDeletedUnselectedComps = true;
                                        compType = type;
                                        break;
                                    } else if (addedUnselectedComps.containsKey(type) && addedUnselectedComps.get(type).contains(pageCompId)) {
                                        isInAddedUnselectedComps = true;
                                        compType = type;
                                        break;
                                    }
                                }

                                // Components of shared analytics are left out like sections of
                                // SharedAnalytics_Section.
                                if (pageComp != null && isInAddedUnselectedComps == false && !app.getSharedAnalyticsComponenet().contains(pageCompId)) {
                                    String componentLinkName = getPageComponentForPublishOperations(appMeta, app, pageCompId);
                                    object.put("componentName", componentLinkName);
                                    object.remove("id");
                                } else {
                                    if (isInDeletedUnselectedComps) {
                                        object.put("componentName", PackageUtil.getLinkNameofDeletedComponent(appMeta, pageCompId, compType));
                                        object.remove("id");
                                    } else {
                                        IconArray.remove(index);
                                        index--;
                                    }
                                }
                            }
                        }
                    }
                }
                obj.put("isSelected", appTheme.getIsSelected());
                obj.put("themename", appTheme.getThemeName());
                obj.put("config", configJson);
                appThemeJson.put(appTheme.getThemeLinkName(), obj);
            }
            return appThemeJson;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getting themes :: " + e.getMessage(), e);
            throw e;
        }
    }

	/**
	 * Imports exported themes into an app, undoing getAppThemesDetails. With the app menu enabled,
	 * icons go into the per-device menu rows and icon properties. Otherwise link names are turned
	 * back into ids and merged into or inserted as the App_Themes row. Errors are logged and
	 * rethrown.
	 */
	public static void populateAppThemeDetails(Long appId, JSONObject appThemeJson, Long ownerZuid) throws Exception {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Iterator<String> appThemeItr = appThemeJson.keys();
			Persistence pers = PopulationUtil.getPersistence(ownerZuid);
			// Menu-enabled apps keep icons on their menu rows, not in App_Themes.
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				while(appThemeItr.hasNext()) {
					String themeLinkName = appThemeItr.next();
					JSONObject obj = appThemeJson.getJSONObject(themeLinkName);
					JSONObject configJson = obj.getJSONObject("config");
					int iconType = 1;
					// The web, mobile and tablet device configs must exist.
					// getAppDeviceConfigEntity results are dereferenced directly.
					Long webAppDeviceConfigId = app.getAppDeviceConfigEntity(1).getAppDeviceConfigId();
					Long mobileAppDeviceConfigId = app.getAppDeviceConfigEntity(2).getAppDeviceConfigId();
					Long tabletAppDeviceConfigId = app.getAppDeviceConfigEntity(3).getAppDeviceConfigId();
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
					selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Page_Component", "APP_DEVICE_CONFIG_ID"),new Long[] {webAppDeviceConfigId,mobileAppDeviceConfigId,tabletAppDeviceConfigId} , 8));
					DataObject pageCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
					
					selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
					selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),new Long[] {webAppDeviceConfigId,mobileAppDeviceConfigId,tabletAppDeviceConfigId} , 8));
					DataObject sectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
					// A device counts as populated when it has at least one
					// App_Device_Space_Section row. Icons and icon props for mobile and tablet are
					// written only for populated devices.
					boolean isMobilePopulated = sectionDO.getRow("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),mobileAppDeviceConfigId , 0)) != null ;
					boolean isTabletPopulated = sectionDO.getRow("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),tabletAppDeviceConfigId , 0)) != null ;
					if(configJson != null) {
						// Icon type 2 stands for the solid style, and anything else is written as
						// 1.
						if(configJson.has("iconType") && configJson.get("iconType").equals("zc-li-solid")) {
							iconType = 2;
						}
						JSONArray IconArray = (JSONArray) configJson.get("ICONS");
						for(int index=0; index < IconArray.length(); index++) {
							JSONObject object = (JSONObject)IconArray.get(index);
							if(object.has("type")) {
								if(object.get("type").equals(0)) {
									// Section entries are resolved by their exported device type
									// and link name to the device space section whose icon is
									// updated.
									Long appDeviceSectionId = app.getAppDeviceSpaceSectionEntity(app.getAppDeviceConfigEntity((Integer)object.get("deviceType")).getAppDeviceConfigId(), (String)object.get("linkName")).getAppDeviceSpaceSectionId();
									sectionDO.updateRow(AppMenuBuilderUtil.updateAppDeviceSectionIconRow(appDeviceSectionId,object.getString("icon")));
								}
								else if(object.get("type").equals(1)) {
									Long pageCompId = app.getPageComponentEntity((String)object.get("componentName")).getPageComponentId();
									// The web component icon is always updated. Mobile and tablet
									// rows are updated only for entries with mobileIcon or
									// tabletIcon, and they are set from the entry's icon field.
									pageCompDO.updateRow(AppMenuBuilderUtil.updateAppDevicePageComponentIconRow(app.getAppDeviceConfigEntity(1).getAppDeviceConfigId(), pageCompId,object.getString("icon")));
									if(isMobilePopulated && object.has("mobileIcon")) {
										Row iconRow = AppMenuBuilderUtil.updateAppDevicePageComponentIconRow(app.getAppDeviceConfigEntity(2).getAppDeviceConfigId(), pageCompId,object.getString("icon"));
										if(iconRow != null) {
											pageCompDO.updateRow(iconRow);
										}
									}
									if(isTabletPopulated && object.has("tabletIcon")) {
										Row iconRow = AppMenuBuilderUtil.updateAppDevicePageComponentIconRow(app.getAppDeviceConfigEntity(3).getAppDeviceConfigId(), pageCompId,object.getString("icon"));
										if(iconRow != null) {
											pageCompDO.updateRow(iconRow);
										}
									}
									
								}
							}
						}
					}
					// Both DataObjects are written once per theme, after all entries are applied.
					pers.update(pageCompDO);
					pers.update(sectionDO);
					boolean isIconSelected = obj.getBoolean("isSelected");
					// The selected flag is passed for all three boolean arguments of each device.
					AppMenuBuilderUtil.updateAppDeviceIconProps(appId,1, iconType,isIconSelected,isIconSelected,isIconSelected);
					if(isMobilePopulated) {
						AppMenuBuilderUtil.updateAppDeviceIconProps(appId,2, iconType,isIconSelected,isIconSelected,isIconSelected);
					}
					if(isTabletPopulated) {
						AppMenuBuilderUtil.updateAppDeviceIconProps(appId,3, iconType,isIconSelected,isIconSelected,isIconSelected);
					}
				}
			}
			else {
				// Without the app menu, each exported entry is turned back into id form in place,
				// then stored.
				while(appThemeItr.hasNext()) {
					String themeLinkName = appThemeItr.next();
					JSONObject obj = appThemeJson.getJSONObject(themeLinkName);
					JSONObject configJson = obj.getJSONObject("config");
	
					if(configJson != null) {
						JSONArray IconArray = (JSONArray) configJson.get("ICONS");
						for(int index=0; index < IconArray.length(); index++) {
							JSONObject object = (JSONObject)IconArray.get(index);
							if(object.has("type")) {
								if(object.get("type").equals(0)) {
									// Web section entries carry "Application Page". They get the
									// page id as id and the web section id as sectionid, both as
									// strings.
									if(object.has("Application Page")) {
										object.put("id",""+app.getApplicationPageEntity((String)object.get("Application Page")).getPageId());
										object.put("sectionid",""+app.getApplicationSectionWebEntity((String)object.get("linkName")).getSectionId());
										object.remove("Application Page");
										object.remove("linkName");
										object.remove("deviceType");
									}
									else {
										// Other section entries resolve to the device section by
										// link name and device type, and the id is the section id
										// string.
										Application_Section section = app.getApplicationSectionDeviceEntity((String)object.get("linkName"), (Integer)object.get("deviceType"));
										object.put("id",""+section.getSectionId());
										object.remove("linkName");
										object.remove("deviceType");
									}
								}
								else if(object.get("type").equals(1)) {
									object.put("id",""+app.getPageComponentEntity((String)object.get("componentName")).getPageComponentId());
									object.remove("componentName");
								}
							}
						}
					}
		
					// Like commitCustomThemeToDB, this finds the first App_Themes row of the app,
					// so several imported themes all land on that one row.
					SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Themes"));
					selectQuery.addSelectColumn(new Column("App_Themes", "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"),appId , 0));
					DataObject dobj = pers.get(selectQuery);
					Row appThemeRow = dobj.getRow("App_Themes");
					if(appThemeRow != null) {
						JSONObject configObj = new JSONObject((String)appThemeRow.get("CONFIG"));
						// The three color and grid keys are removed from the incoming config so
						// the target app keeps its own values. The remaining keys overwrite those
						// in the stored config.
						if(configJson.has("THEMECOLORCODE")) {
							configJson.remove("THEMECOLORCODE");
						}
						if(configJson.has("THEMESHOWSECTIONS")) {
							configJson.remove("THEMESHOWSECTIONS");
						}
						if(configJson.has("THEMESECTIONALIGN")) {
							configJson.remove("THEMESECTIONALIGN");
						}
						// Keys are merged one by one, so stored keys absent from the import
						// survive.
						Iterator<String> configKeys = configJson.keys();
						while(configKeys.hasNext()){
							String key = configKeys.next();
							configObj.put(key, configJson.get(key));
						}
						appThemeRow.set("THEME_NAME", obj.get("themename"));
						appThemeRow.set("THEME_LINK_NAME", themeLinkName);
						appThemeRow.set("CONFIG", configObj);
						appThemeRow.set("IS_SELECTED", obj.get("isSelected"));
						Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						appThemeRow.set("MODIFIED_BY", modifiedBy);
						appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dobj.updateRow(appThemeRow);
						pers.update(dobj);
					}
					else {
						// A new row stores the incoming config as is, with FILE_ID 0 and the
						// current login user as creator.
						long fileId = 0;
						appThemeRow = new Row("App_Themes");
						appThemeRow.set("FILE_ID", fileId);
						appThemeRow.set("THEME_NAME", obj.get("themename"));
						appThemeRow.set("THEME_LINK_NAME", themeLinkName);
						appThemeRow.set("APPLICATION_ID", appId);
						appThemeRow.set("IS_SELECTED", obj.get("isSelected"));
						appThemeRow.set("CONFIG", configJson);
						Long currentUser = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						appThemeRow.set("CREATED_BY", currentUser);
						appThemeRow.set("MODIFIED_BY", currentUser);
						Long currentTimeSec = System.currentTimeMillis();
						appThemeRow.set("CREATED_DATETIME", currentTimeSec);
						appThemeRow.set("MODIFIED_DATETIME", currentTimeSec);
						DataObject dao = DataAccess.constructDataObject();
						dao.addRow(appThemeRow);
						pers.update(dao);
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in populating themes :: " +e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * Collects a device's theme settings into one object: for the web the theme key, color suffix,
	 * grid options, custom CSS, font, logo and color/layout data; for mobile and tablet the font,
	 * logo and color/layout data. Unknown device types give an empty object.
	 */
	public static JSONObject getThemeConfig(Long appId, Long sharedBy, int deviceType) throws Exception {
		JSONObject themeConfig = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, appId);
		switch (deviceType) {
		   case 1:
		      themeConfig.put("key", LiveUtil.getDefaultTheme(app, MetaManagerBeanImpl.getInstance().getZohoSpaceId()).key);
		      String fileName  = applicationthemeutil.getDefaultThemeFileName(app);
		      // themecolor is the part of the default theme file name after the first dot, so
		      // "a.b" gives "b".
		      themeConfig.put("themecolor", fileName.substring(fileName.indexOf(".")+1));
		      Map<String, Object> gridDetails  = applicationthemeutil.getGridThemeConfig(app);
		      themeConfig.put("themeShowSections", gridDetails.get("APPTHEMESHOWSECTIONS"));
		      themeConfig.put("themeSectionAlign", gridDetails.get("APPTHEMESECTIONALIGN"));
		      JSONObject customCSS  = applicationthemeutil.fetchCustomCSSContent(1);
		      // CSS keys appear only when custom CSS is stored.
		      if(customCSS.length()!=0){
		      	themeConfig.put("isCustomCSSEnabled", customCSS.optBoolean("isCustomCSSEnabled"));
		      	themeConfig.put("customCSSContent", customCSS.optString("customCSSContent"));
		      }
		      themeConfig.put("customFontForWeb", getCustomFonts(app,1));
		      themeConfig.put("logoDataForWeb", getAppLogoDetails(app,1));
		      themeConfig.put("colorAndLayoutForWeb", getLayoutAndColorDataForDevice(app.getApplicationId(),1));
		      break;
		   case 2:
				themeConfig.put("customFontForMobile", getCustomFonts(app,2));
				themeConfig.put("logoDataForMobile", getAppLogoDetails(app,2));
				themeConfig.put("colorAndLayoutForMobile", getLayoutAndColorDataForDevice(app.getApplicationId(),2,true));
		      break;
		   case 3:
				themeConfig.put("customFontForTablet", getCustomFonts(app,3));
				themeConfig.put("logoDataForTablet", getAppLogoDetails(app,3));
					themeConfig.put("colorAndLayoutForTablet", getLayoutAndColorDataForDevice(app.getApplicationId(),3,true));
		      break;

		}
		return themeConfig;
	}
	
	/**
	 * Copies the four App_Theme_Config columns into an object keyed color, fontsize, fontface and
	 * style.
	 */
	private static JSONObject getMobileThemeConfig(App_Theme_Config row) {
		JSONObject config = new JSONObject();
		config.put("color", row.getColor());
		config.put("fontsize", row.getFontsize());
		config.put("fontface", row.getFontface());
		config.put("style", row.getStyle());
		return config;
	}
	
	/**
	 * Routes saving by device: 1 to saveWebThemes, 2 and 3 to saveMobileThemesLayouts, and other
	 * types are ignored. The app is loaded first, so an unknown app id fails before anything is
	 * written.
	 */
	public static void setThemeConfig(Long appId, Long sharedBy, int deviceType, JSONObject themeConfig) throws Exception {
		MetaManagerBeanImpl.getInstance().getApplication(appId);
		switch (deviceType) {
		   case 1:
		      saveWebThemes(appId, sharedBy, themeConfig);
		      break;
		   case 2:
		   case 3:
		      saveMobileThemesLayouts(appId, sharedBy, themeConfig, deviceType);
		      break;
		}
	}
	
	/**
	 * Saves web theme settings from a getThemeConfig-shaped object. It stores custom CSS, then
	 * either the new theme row (layout above 11) or the font, logo, color and layout records. On
	 * the old path it deletes any App_Device_Theme row.
	 */
	public static void saveWebThemes(Long appId, Long sharedBy, JSONObject webConfig) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		// key and themecolor are read even when colorAndLayoutForWeb is present, so both must be
		// numeric keys of the input.
		int key = webConfig.getInt("key"),themeColor =webConfig.getInt("themecolor");
		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, appId);
		// The CSS keys are removed from the caller's object after storing, so the input is
		// changed.
		if(webConfig.has("customCSSContent")) {
			applicationthemeutil.storeCustomCSS(webConfig.getString("customCSSContent"), webConfig.getBoolean("isCustomCSSEnabled"),1);
			webConfig.remove("customCSSContent");
			webConfig.remove("isCustomCSSEnabled");
		}
		Map<String, String> webCustomizationMap = new HashMap<String, String>();
		// Font and logo are taken only when both keys exist. Otherwise those map entries are
		// absent when passed on.
		if( webConfig.has("customFontForWeb") && webConfig.has("logoDataForWeb")) {
			webCustomizationMap.put("font", webConfig.getString("customFontForWeb"));
			webCustomizationMap.put("logoPreference", webConfig.getJSONObject("logoDataForWeb").getString("logoPreference"));
			webCustomizationMap.put("logoPlacement", webConfig.getJSONObject("logoDataForWeb").getString("logoPlacement"));
		}
		// colorAndLayoutForWeb supplies the layout and either a preset or a custom color. Without
		// it, key and themecolor become the layout and the preset color.
		if(webConfig.has("colorAndLayoutForWeb")) {
		JSONObject webColorAndLayout = webConfig.getJSONObject("colorAndLayoutForWeb");
			if(webColorAndLayout.has("presetColor")) {
				webCustomizationMap.put("presetColor", webColorAndLayout.get("presetColor").toString());
			}
			if(webColorAndLayout.has("customColors")) {
				webCustomizationMap.put("customColors", webColorAndLayout.get("customColors").toString());
			}
			webCustomizationMap.put("LAYOUT", webColorAndLayout.get("layoutType").toString());
		}
		else {
		webCustomizationMap.put("LAYOUT", String.valueOf(key));		
		webCustomizationMap.put("presetColor", String.valueOf(themeColor));	
		}
		// For example layout 101 goes to saveTheme, and layout 3 takes the old path.
		if(Integer.parseInt(String.valueOf(webCustomizationMap.get("LAYOUT")))> 11) {
			saveTheme(app, 1, webCustomizationMap);
		}
		else {
			saveFontAndLogo(webCustomizationMap,app.getApplicationId(),1);
			saveColorAndLayout(webCustomizationMap,app.getApplicationId(),1);
			Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
			// Deleting the new theme row makes the old layout and color records take effect.
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		}
	}
	/**
	 * Saves mobile (2) or tablet (3) theme settings. The full input needs font, logo and
	 * color/layout keys. Otherwise the older shape with layoutType and iosThemeConfig is used,
	 * with no logo and the system font. Other device types do nothing.
	 */
	public static void saveMobileThemesLayouts(Long appId, Long sharedBy, JSONObject mobileConfig, int deviceType) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		AppCreatorUtil.getPersistence();
		ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		if(deviceType ==2) {
		Map<String, String> mobileCustomizationMap = new HashMap<String, String>();
		// The three keys are required together. A partial set falls back to the older shape, which
		// then needs layoutType and iosThemeConfig.
		if(mobileConfig.has("customFontForMobile") && mobileConfig.has("logoDataForMobile") && mobileConfig.has("colorAndLayoutForMobile")) {
				mobileCustomizationMap.put("font", mobileConfig.getString("customFontForMobile"));
				mobileCustomizationMap.put("logoPreference", mobileConfig.getJSONObject("logoDataForMobile").getString("logoPreference"));
				JSONObject mobileColorAndLayout =	mobileConfig.getJSONObject("colorAndLayoutForMobile");
				mobileCustomizationMap.put("style", mobileColorAndLayout.getString("style"));	
				if(mobileColorAndLayout.has("presetColor")) {
					mobileCustomizationMap.put("presetColor", mobileColorAndLayout.get("presetColor").toString());
				}
				if(mobileColorAndLayout.has("customColors")) {
					mobileCustomizationMap.put("customColors", mobileColorAndLayout.get("customColors").toString());
				}
				// The mere presence of isCustomColorsSynced sets it to "true", whatever its value.
				// saveColorAndLayout then keeps the existing palette and saves only the layout.
				if(mobileColorAndLayout.has("isCustomColorsSynced")) {
					mobileCustomizationMap.put("isCustomColorsSynced", "true");
				}
				mobileCustomizationMap.put("LAYOUT", mobileColorAndLayout.get("layoutType").toString());
		}
		else {		     
		mobileCustomizationMap.put("LAYOUT",  mobileConfig.get("layoutType").toString());  
		JSONObject mobileTheme = mobileConfig.getJSONObject("iosThemeConfig");
		mobileCustomizationMap.put("presetColor", String.valueOf(mobileTheme.get("color")));
		mobileCustomizationMap.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
		mobileCustomizationMap.put("style", String.valueOf(mobileTheme.get("style")));
		mobileCustomizationMap.put("font", String.valueOf(DataModelConstants.WebApplicationFontName.SYSTEMFONT));
		}  
		// Font and logo are saved before color and layout for the same device.
		saveFontAndLogo(mobileCustomizationMap,app.getApplicationId(),2);
		saveColorAndLayout(mobileCustomizationMap,app.getApplicationId(),2);
		}
		else if(deviceType ==3) {
			Map<String, String> tabletCustomizationMap = new HashMap<String, String>();
			// Same handling as the mobile branch, with the tablet key names.
			if(mobileConfig.has("customFontForTablet") && mobileConfig.has("logoDataForTablet") && mobileConfig.has("colorAndLayoutForTablet")) {
					tabletCustomizationMap.put("font", mobileConfig.getString("customFontForTablet"));
					tabletCustomizationMap.put("logoPreference", mobileConfig.getJSONObject("logoDataForTablet").getString("logoPreference"));
					JSONObject tabletColorAndLayout =	mobileConfig.getJSONObject("colorAndLayoutForTablet");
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
			tabletCustomizationMap.put("LAYOUT",  mobileConfig.get("layoutType").toString());  
			JSONObject tabletTheme = mobileConfig.getJSONObject("iosThemeConfig");
			tabletCustomizationMap.put("presetColor", String.valueOf(tabletTheme.get("color")));
			tabletCustomizationMap.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
			tabletCustomizationMap.put("style", String.valueOf(tabletTheme.get("style")));
			tabletCustomizationMap.put("font", String.valueOf(DataModelConstants.WebApplicationFontName.SYSTEMFONT));
			} 
			saveFontAndLogo(tabletCustomizationMap,app.getApplicationId(),3);
			saveColorAndLayout(tabletCustomizationMap,app.getApplicationId(),3);
		}
		
	}

    /**
     * Upserts the App_Theme_Config row for a device config and platform, copying style, fontface,
     * fontsize and color from themeConfig. Each of the four keys must exist in themeConfig.
     */
    public static void populateAppThemeConfig(JSONObject themeConfig, Long deviceConfigId, int platform) throws DataAccessException
    {
    	Persistence pers = AppCreatorUtil.getPersistence();
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Theme_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("App_Theme_Config", "PLATFORM"), platform, 0));
		selectQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selectQuery);
		Row row = dobj.getRow("App_Theme_Config");
		if(row!=null)
		{
			row.set("STYLE", themeConfig.get("style"));
			row.set("FONTFACE", themeConfig.get("fontface"));
			row.set("FONTSIZE", themeConfig.get("fontsize"));
			row.set("COLOR", themeConfig.get("color"));
			dobj.updateRow(row);
			pers.update(dobj);
		}
		else
		{
			row = new Row("App_Theme_Config");
			row.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
			row.set("PLATFORM", platform);
			row.set("STYLE", themeConfig.get("style"));
			row.set("FONTFACE", themeConfig.get("fontface"));
			row.set("FONTSIZE", themeConfig.get("fontsize"));
			row.set("COLOR", themeConfig.get("color"));
			dobj.addRow(row);
			pers.update(dobj);
		}
    }
    
    /**
     * Returns the app's custom CSS, quoted by GenerationUtil.addQuotes, and its enabled flag. When
     * no CSS is stored or FeatureUtil.isFeatureEnabled(533) is false it returns an immutable empty
     * map.
     */
    public static Map<String,Object> getCustomCSSForApp(Long sharedBy,ZCApplication app) throws DataAccessException
    {
    	JSONObject data = ApplicationThemeUtil.getInstance(sharedBy, null, app.getApplicationId()).fetchCustomCSSContent(1);
    	if(data.length() != 0 && FeatureUtil.isFeatureEnabled(533))
    	{
    		Map<String,Object> dataMap = new HashMap<String,Object>();
    		dataMap.put("csscontent", GenerationUtil.addQuotes(data.optString("customCSSContent")));
    		dataMap.put("isenabled", data.optBoolean("isCustomCSSEnabled"));
    		
    		return dataMap;
    	}
		return Collections.emptyMap();
    }

	/**
	 * Adds a sectionid to every section entry of the first theme's config, taken from the page's
	 * web section, and stores the config when any entry changed. Config read failures leave an
	 * empty config and nothing happens.
	 */
	@Deprecated
	public static void migrateSectionIcons(Long appId) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		if (app.getThemes().hasNext()) {
			Long sharedBy = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
			Long loginZuid = 0L;
			App_Themes themeEntity = (App_Themes) app.getThemes().next();
			CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, loginZuid, themeEntity);
			JSONObject fileContent = new JSONObject();
			try {
				// The CONFIG column wins, and the stored file is read only when it is null.
				if (themeEntity.getConfig() == null) {
					fileContent = new JSONObject(getFileContentFromZFS(bean));
				}
				else {
					fileContent = new JSONObject(themeEntity.getConfig());
				}
			}
			catch (Exception e) {
				LOGGER.info("Exception while fetching file from ZFS during Icon Migration for scopeId :"+ sharedBy + ",Application Id :"+ app.getApplicationId());
			}
			if (fileContent.has("ICONS")) {
				JSONArray array = (JSONArray) fileContent.get("ICONS");
				boolean iconConfigFlag = false;
				for (int index = 0; index < array.length(); index++) {
					JSONObject iconConfig = array.getJSONObject(index);
					// type must be the Integer 0. Section entries with a string type are skipped.
					if (iconConfig.get("type").equals(0)) {
						String pageId = String.valueOf(iconConfig.get("id"));
						if (StringUtils.isEmpty(pageId)) {
							LOGGER.info("ICON MIGRATION : Page_Id is empty : " + iconConfig);
						}
						else {
							Application_Page page = app.getApplicationPageEntity(Long.valueOf(Long.parseLong(pageId)));
							LOGGER.info("SECTION MIGRATION ::: ICON CONFIGURATION " + iconConfig);

							if (page != null) {
								String linkName = page.getPageLinkName();
								// Only the web section is looked up. A page without one is logged
								// and left unchanged.
								Application_Section section = app.getApplicationSectionWebEntity(linkName);
								if (section != null) {
									Long sectionId = section.getSectionId();
									iconConfig.put("sectionid", String.valueOf(sectionId));
									iconConfigFlag = true;
									array.put(index, iconConfig);
									LOGGER.info("SECTION MIGRATION :::CHANGED ICON CONFIGURATION " + iconConfig);

								}
								else {
									LOGGER.info("WARNING ::: APPLICATION_SECTION FOR LINK NAME " + linkName + " IS NOT FOUND");
								}
							}
						}
					}
				}
				if (iconConfigFlag) {
					fileContent.put("ICONS", array);
					bean.setConfig(fileContent.toString());
					updateZFSFile(bean);
					LOGGER.info("SECTION MIGRATION ::: CHANGED FILE CONTENT " + fileContent);
				}
			}
			LOGGER.info("Completed Icons migration..");
		}
	}
	
	/**
	 * Returns a section's link name as it should appear in a package: the published link name when
	 * a patch for that section was left unselected, otherwise the current link name.
	 */
	public static String getSectionLinkNameForPublishOperations(AppMeta appMeta, ZCApplication app, Long sectionId) throws Exception {

		Application_Section section = app.getApplicationSectionEntity(sectionId);
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		// The section's device type picks the section component type used in the patch key and in
		// the published lookup.
		int deviceType = app.getAppDeviceConfigEntity(section.getAppDeviceConfigId()).getDeviceType();
		// A section counts as unselected when a patch key in unSelectedPatches starts with
		// "<section component type>#<sectionId>#"; then the published link name is returned instead
		// of the section's current one.
		Optional<String> givenSection = appMeta.unSelectedPatches.stream().filter(value -> value.startsWith(PackageConstants.getPackageComponentTypeForDeviceSection(deviceType).getIntValue() + "#" + sectionId + "#")).findFirst();
		String sectionName;
		if (givenSection.isPresent()) {
			sectionName = zcpub.getPublishedComponentEntity(sectionId, PackageConstants.getPackageComponentTypeForDeviceSection(deviceType).getIntValue()).getLinkName();
		}
		else {
			sectionName = section.getSectionLinkName();
		}

		return sectionName;

	}
	
	/**
	 * Returns a component's name for a package: the published link name when a patch for it was
	 * left unselected, otherwise its current name.
	 */
	public static String getPageComponentForPublishOperations(AppMeta appMeta, ZCApplication app, Long pageCompId) throws Exception {

		Page_Component pageComp = app.getPageComponentEntity(pageCompId);
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		int type = getComponentType(app, pageCompId);
		// Patch keys are matched on the prefix "<component type>#<id>", built by getComponentType.
		Optional<String> givenSection = appMeta.unSelectedPatches.stream().filter(value -> value.startsWith(type + "#" + pageCompId)).findFirst();
		String componentName;
		if (givenSection.isPresent()) {
			componentName = zcpub.getPublishedComponentEntity(pageCompId, type).getLinkName();
		}
		else {
			componentName = pageComp.getComponentName();
		}

		return componentName;

	}
	
	/**
	 * Maps a page component to its package component type, checking form, page, report, then view.
	 * An id matching none of them counts as a form.
	 */
	public static int getComponentType(ZCApplication app, Long pageCompId) {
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
	
	
	/**
	 * Finds the apps and devices that use a custom color palette, across the device layout palette
	 * table and the new theme palette table, skipping deleted apps. The result maps app id to
	 * names like "Web", "Mobile", "Tablet", after updateSyncedDevices adds devices that borrow the
	 * palette. Errors are logged and return what was gathered.
	 */
	public static Map<Long,ArrayList<String>> updateListOfAffectedApps(Long customColorId) {
		Map<Long,ArrayList<String>> listOfUsedApps = new HashMap<Long,ArrayList<String>>();

		try {
			SelectQuery customColorSelect = new SelectQueryImpl(new Table("App_Device_Custom_Color_Palette"));
			customColorSelect.addSelectColumn(Column.getColumn(null, "*"));
			Criteria colorCriteria = ZCCriteria.get(Column.getColumn("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE"), customColorId, 0);
			customColorSelect.addJoin(App_Device_Custom_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Layout_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Config.getReversedApplicationIdJoin(2));
			Criteria skipDeletedApp = ZCCriteria.get(Column.getColumn("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
			customColorSelect.setCriteria(colorCriteria.and(skipDeletedApp));
			// Rows are sorted by device type, so each app's list tends to read Web, Mobile,
			// Tablet.
			customColorSelect.addSortColumn(new SortColumn(Column.getColumn("App_Device_Config","DEVICE_TYPE"), true));
			DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorSelect);
			Iterator<?> customColorRow = customColorDO.getRows("App_Device_Custom_Color_Palette");
			while (customColorRow.hasNext())
			{
				Row deviceColorRow = (Row) customColorRow.next();
				Long deviceConfigId = ((Long) deviceColorRow.get("APP_DEVICE_CONFIG_ID"));
				Row deviceConfigRow = customColorDO.getRow("App_Device_Config", ZCCriteria.get(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				int deviceType=((Integer)deviceConfigRow.get("DEVICE_TYPE"));
				Long appId=(Long)deviceConfigRow.get("APPLICATION_ID");
				if(listOfUsedApps.containsKey(appId)){
					ArrayList<String> li = listOfUsedApps.get(appId);
					// Device type 1 is "Web", 2 is "Mobile", and any other value is "Tablet".
					li.add((deviceType==1?"Web":(deviceType==2?"Mobile":"Tablet")));
					listOfUsedApps.put(appId, li);
				}
				else{
					ArrayList<String> li = new ArrayList<String>();
					li.add((deviceType==1?"Web":(deviceType==2?"Mobile":"Tablet")));
					listOfUsedApps.put(appId, li);
				}
			}
			// Second pass for palettes attached to new-theme rows. Its device names are appended
			// to the same per-app lists.
			customColorSelect = new SelectQueryImpl(new Table("App_Theme_Custom_Color_Palette"));
			customColorSelect.addSelectColumn(Column.getColumn(null, "*"));
			colorCriteria = ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "CUSTOM_COLOR_PALETTE_ID"), customColorId, 0);
			customColorSelect.addJoin(App_Theme_Custom_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Theme.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Config.getReversedApplicationIdJoin(2));
			customColorSelect.setCriteria(colorCriteria.and(skipDeletedApp));
			customColorSelect.addSortColumn(new SortColumn(Column.getColumn("App_Device_Config", "DEVICE_TYPE"), true));
			customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorSelect);
			customColorRow = customColorDO.getRows("App_Theme_Custom_Color_Palette");
			while (customColorRow.hasNext())
			{
				Row deviceColorRow = (Row) customColorRow.next();
				Long deviceConfigId = ((Long) deviceColorRow.get("APP_DEVICE_CONFIG_ID"));
				Row deviceConfigRow = customColorDO.getRow("App_Device_Config", ZCCriteria.get(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				int deviceType=((Integer)deviceConfigRow.get("DEVICE_TYPE"));
				Long appId=(Long)deviceConfigRow.get("APPLICATION_ID");
				if(listOfUsedApps.containsKey(appId)){
					ArrayList<String> li = listOfUsedApps.get(appId);
					li.add((deviceType==1?"Web":(deviceType==2?"Mobile":"Tablet")));
					listOfUsedApps.put(appId, li);
				}
				else{
					ArrayList<String> li = new ArrayList<String>();
					li.add((deviceType==1?"Web":(deviceType==2?"Mobile":"Tablet")));
					listOfUsedApps.put(appId, li);
				}
			}
			updateSyncedDevices(listOfUsedApps, customColorId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while getting list of app using custom colors :: " + e.getMessage(), e);
		}
		return listOfUsedApps;
	}
	
	/**
	 * Adds mobile and tablet to an app's list when that device uses a custom palette type without
	 * one of its own and would borrow this color. The lists are changed in place.
	 */
	private static void updateSyncedDevices(Map<Long, ArrayList<String>> listOfUsedApps,Long customColorId) throws Exception {
		for(Long appId: listOfUsedApps.keySet()) {
			ArrayList list = listOfUsedApps.get(appId);
			// Three entries mean every device is already listed.
			if (list.size() == 3) {
				continue;
			}
			AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
			App_Device_Layout_Color_Palette mobileLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
			App_Device_Custom_Color_Palette mobileCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
			App_Device_Layout_Color_Palette tabletLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId());
			App_Device_Custom_Color_Palette tabletCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId());

			// Mobile is added when it has custom palette type 2 but no palette of its own, and the
			// tablet either has none or uses this same color id.
			if (!list.contains("Mobile") && mobileLayoutColorPalette.getColorPaletteType() == 2 && mobileCustomColorPalette == null) {
				if (tabletCustomColorPalette == null || (tabletCustomColorPalette != null && tabletCustomColorPalette.getCustomColorPalette().compareTo(customColorId) == 0)) {
					list.add("Mobile");
				}
			}
			
			// The tablet check mirrors the mobile one, using the mobile palette and the mobile
			// list entry added just above.
			if (!list.contains("Tablet") && tabletLayoutColorPalette.getColorPaletteType() == 2 && tabletCustomColorPalette == null) {
				if (mobileCustomColorPalette == null || (mobileCustomColorPalette != null && mobileCustomColorPalette.getCustomColorPalette().compareTo(customColorId) == 0)) {
					list.add("Tablet");
				}
			}
			listOfUsedApps.put(appId, list);
		}
	}
	
    /**
     * Renders the warning shown before deleting a custom color, listing each app that uses it and
     * on which devices. Environment apps are grouped under their base app id. It returns "" when
     * no app uses the color.
     */
    public static String getReferences(Long customColorId, String screenName, int deviceType, Long appI, ResourceBundle rb) throws Exception
	{
		Map<Long, ArrayList<String>> affectedApps = updateListOfAffectedApps(customColorId);
		if(affectedApps.isEmpty())  //Returns empty if no app is using the custom color
		{
			return "";
		}
		Map<String,Object>  appDeviceRef = new HashMap<String, Object>();
		for(Map.Entry<Long,ArrayList<String>> appEntry : affectedApps.entrySet())
		{
			JSONObject refData = new JSONObject();
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appEntry.getKey());
			Long appId = application.getApplicationId();
			if(!appEntry.getValue().isEmpty()) 
			{
				// The device list prints with parentheses, so ["Web", "Mobile"] becomes "(Web,
				// Mobile)".
				String deviceUsage =  appEntry.getValue().toString().replace('[','(').replace(']',')');
				// In accounts where isC6Account is true, usage is split into development, stage
				// and production by environment. Otherwise it is reported as production.
				if(SpaceUtil.isC6Account())
				{
					if(EnvironmentUtil.isEnvironmentApp(appId))
					{
						if(EnvironmentUtil.isIdeApp(appId))
						{
							refData.put("developmentUsage", deviceUsage);
						}
						else if(EnvironmentUtil.isStageApp(appId))
						{
							refData.put("stageUsage", deviceUsage);
						}
						else
						{
							refData.put("productionUsage", deviceUsage);
						}
					}
					else
					{
						refData.put("productionUsage", deviceUsage);
					}
				}
				else
				{
					refData.put("productionUsage", deviceUsage);
				}
				refData.put("appDisplayName", application.getApplicationName());
				refData.put("appURL","/appbuilder/"+screenName+"/"+EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName())+"/edit");
				// Entries of one base app merge: each environment's usage key overwrites the same
				// key on the shared entry.
				if(EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue())){
					if(appDeviceRef.containsKey(String.valueOf(EnvironmentUtil.getBaseAppID(appId.longValue())))){
						JSONObject oldRef = (JSONObject)appDeviceRef.get(String.valueOf(EnvironmentUtil.getBaseAppID(appId.longValue())));
						oldRef.put("isEnvEnabledApp", EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()));
						if(refData.has("developmentUsage")){
							oldRef.put("developmentUsage", refData.optString("developmentUsage"));
						}
						if(refData.has("stageUsage")){
							oldRef.put("stageUsage", refData.optString("stageUsage"));
						}
						if(refData.has("productionUsage")){
							oldRef.put("productionUsage", refData.optString("productionUsage"));
						}
						appDeviceRef.put(String.valueOf(EnvironmentUtil.getBaseAppID(appId.longValue())),oldRef);
					}else{
						appDeviceRef.put(String.valueOf(EnvironmentUtil.getBaseAppID(appId.longValue())),refData);
					}
				}else{
					appDeviceRef.put(String.valueOf(appEntry.getKey()),refData);
				}
			}
		}
		if(appDeviceRef.isEmpty()) {
			return "";
		} else {
			// appRef is copied before title and message are added, so it holds only the app
			// entries.
			appDeviceRef.put("appRef",new HashMap<String, Object>(appDeviceRef));
			appDeviceRef.put("title",PopulationUtil.getMessage(rb, "zc.themes.settings.custom.delete.delColor",null));
			String message = SpaceUtil.isC6Account()?"zc.c6.themes.settings.custom.delete.warning":"zc.themes.settings.custom.delete.warning";
			appDeviceRef.put("message",PopulationUtil.getMessage(rb, message,null));
			// Template and message key depend on isC6Account.
			String ftlFile = SpaceUtil.isC6Account()?"customColorC6Reference.ftl":"customColorReference.ftl";
			return ContentUtil.processFreeMarkerTemplate(ConfigUtil.getCreatorConfDir() + File.separator + "templates" + File.separator, ftlFile, appDeviceRef);	
		}
	}

    /**
     * Maps stored font names to the family names used in CSS.
     */
    public enum FontNameForCSS{
        LATO("lato","Lato"),
        OPENSANS("opensans","OpenSans"),
        COMFORTAA("comfortaa","Comfortaa"),
        MONTSERRAT("montserrat","Montserrat"),
        NUNITO("nunito","Nunito"),
        POPPINS("poppins","Poppins"),
        QUICKSAND("quicksand","Quicksand"),
        RALEWAY("raleway","Raleway"),
        RUBIK("rubik","Rubik"),
        SOURCESANSPRO("sourcesanspro","SourceSansPro"),
        BARLOW("barlow","Barlow"),
        ;

        FontNameForCSS(String fontName, String cssFontName) {
            this.fontName = fontName;
            this.cssFontName = cssFontName;
        }

        private final String fontName;
        private final String cssFontName;

        public String getFontName() {
            return fontName;
        }
        public String getCssFontName() {
            return cssFontName;
        }

        /**
         * Lookup ignores case, and unknown names fall back to Lato.
         */
        public static String getCSSFontName(String fontName){
            for(FontNameForCSS eachFont:FontNameForCSS.values())
            {
                if(eachFont.getFontName().equalsIgnoreCase(fontName))
                {
                    return eachFont.getCssFontName();
                }
            }
            return FontNameForCSS.LATO.getCssFontName();
        }
    }

    /**
     * Returns a device's font name. The web uses the new theme row, then the template row, then
     * OpenSans for new theme type 2 and Lato otherwise. Mobile and tablet use the iOS theme font
     * unless it is missing or SANFRANSISCO, which both read as the system font. Other device types
     * get Lato.
     */
    public static String getCustomFonts(ZCApplication app, int deviceType) throws Exception{
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
        AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
        int fontCode = DataModelConstants.WebApplicationFontName.LATO.getFontCode();
        if(deviceType == 1){
            App_Device_Theme appDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceConfigId);
            Web_Theme webTheme = appLayoutMeta.getWebThemeEntity(deviceConfigId);
            // The nested ternary is ordered by priority: App_Device_Theme font, then Web_Theme
            // font, then the WebApplication theme type.
            fontCode = appDeviceTheme!=null?appDeviceTheme.getFont().intValue():(webTheme != null?webTheme.getFontType().intValue():
                    ((app.getWebApplicationEntity().getNewThemeType().intValue() == 2)?
                            DataModelConstants.WebApplicationFontName.OPENSANS.getFontCode() : fontCode));
        }
        else if(deviceType == 2){
            Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            // SANFRANSISCO is stored for iOS when the system font was chosen, so it is reported
            // back as SYSTEMFONT.
            fontCode = (mobileTheme!=null && mobileTheme.getFontType().intValue() != DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode()) ?
                    mobileTheme.getFontType().intValue() : DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontCode();
        }
        else if(deviceType == 3){
            Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            fontCode = (tabletTheme!=null && tabletTheme.getFontType().intValue() != DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode()) ?
                    tabletTheme.getFontType().intValue() : DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontCode();
        }
        return DataModelConstants.WebApplicationFontName.getFontName(fontCode);
    }

    /**
     * Returns the logo preference, and for the web the placement too. The web placement is fixed
     * to LEFT under a new theme row. When no source row exists, preference NONE and placement LEFT
     * are returned.
     */
    public static JSONObject getAppLogoDetails(ZCApplication app, int deviceType) throws Exception{
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
        AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
        JSONObject logoData = new JSONObject();
        if(deviceType == 1){
            App_Device_Theme appDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceConfigId);
            if(appDeviceTheme != null){
                logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(appDeviceTheme.getLogoPreference().intValue()));
                logoData.put("logoPlacement", DataModelConstants.LogoPlacement.LEFT.getPlacement());
            }
            else{
                Web_Theme webTheme = appLayoutMeta.getWebThemeEntity(deviceConfigId);
                if(webTheme != null){
                    logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(webTheme.getLogoPreference().intValue()));
                    logoData.put("logoPlacement", DataModelConstants.LogoPlacement.getPlacement(webTheme.getLogoPlacement().intValue()));
                }
            }
        }
        else if(deviceType == 2){
            Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            if(mobileTheme != null){
                logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(mobileTheme.getLogoPreference().intValue()));
            }
        }
        else if(deviceType == 3){
            Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            if(tabletTheme != null){
                logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(tabletTheme.getLogoPreference().intValue()));
            }
        }
        // Mobile and tablet with a theme row give only logoPreference. Only an empty result
        // receives the fallback pair.
        if(logoData.length() == 0){
            logoData.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
            logoData.put("logoPlacement", DataModelConstants.LogoPlacement.LEFT.getPlacement());
        }
        return logoData;
    }

    /**
     * Returns the navigation bar style: 3 by default, then the platform-1 theme config row's
     * STYLE, then the iOS mobile or tablet theme's style, with later sources winning.
     */
    public static int getNavigationBarStyle(int deviceType, ZCApplication app) throws DataAccessException {
        int style = 3;
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
        Row appThemeConfig = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId, 1);
        if(appThemeConfig != null){
            style = (Integer)appThemeConfig.get("STYLE");
        }
        AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
        if(deviceType == 2)
        {
            Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            style = mobileTheme != null ? mobileTheme.getStyle().intValue() : style;
        }
        else if(deviceType == 3)
        {
            Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceConfigId, AppLayoutMeta.Platform.IOS);
            style = tabletTheme != null ? tabletTheme.getStyle().intValue() : style;
        }
        return style;
    }

    /**
     * Describes the custom color a device uses, with friendly key names, or an empty map when it
     * uses none. For mobile or tablet that borrow another device's palette, only {"type":"custom"}
     * is returned.
     */
    public static Map<String, Object> getCustomColorUsedinApp(ZCApplication app,int deviceType) throws Exception {
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
        App_Device_Layout_Color_Palette deviceLayoutColorPalette = app.getAppLayoutDetails().getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
        App_Device_Custom_Color_Palette deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
        App_Device_Theme webDeviceTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1));
        App_Theme_Custom_Color_Palette appThemeCustomColorPalette = null;
        Long customColorId = 0L;
        if(webDeviceTheme != null){
            // The web new-theme palette is read once and used both as a borrow source and for
            // device 1.
            Iterator<App_Theme_Custom_Color_Palette> appThemeCustomColorPaletteItr = webDeviceTheme.getChildEntities("App_Theme_Custom_Color_Palette", new String[]{"APP_DEVICE_CONFIG_ID"});
            if(appThemeCustomColorPaletteItr.hasNext()) {
                appThemeCustomColorPalette = appThemeCustomColorPaletteItr.next();
            }
        }
        // Palette type 2 without a custom palette row means the device borrows. Mobile looks at
        // tablet then web, and tablet looks at mobile then web.
        if(deviceLayoutColorPalette != null && deviceLayoutColorPalette.getColorPaletteType().intValue() == 2 && deviceCustomColorPalette == null)
        {
            // No custom palette of its own: look for one on the other devices
            if(deviceType == 2){
                deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 3);
                deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
                if(deviceCustomColorPalette == null){
                    deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
                    deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
                }
                // A web new-theme palette also counts as borrowable, even when no device palette
                // was found.
                if(deviceCustomColorPalette != null || appThemeCustomColorPalette != null){
                    Map<String, Object> colorMap = new HashMap<>();
                    colorMap.put("type", "custom");
                    return colorMap;
                }
            }
            else if(deviceType == 3){
                deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 2);
                deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
                if(deviceCustomColorPalette == null){
                    deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
                    deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
                }
                if(deviceCustomColorPalette != null || appThemeCustomColorPalette != null){
                    Map<String, Object> colorMap = new HashMap<>();
                    colorMap.put("type", "custom");
                    return colorMap;
                }
            }
        }
        if(deviceType == 1){
            // For the web a new theme row with palette 100 uses its mapped custom palette. Without
            // a new theme row, the layout palette decides.
            if(webDeviceTheme != null && webDeviceTheme.getColorPalette().intValue() == 100) {
                if(appThemeCustomColorPalette != null){
                  customColorId = appThemeCustomColorPalette.getCustomColorPaletteId();
                }
            }
            else if(webDeviceTheme == null && deviceLayoutColorPalette != null){
                if(deviceLayoutColorPalette.getColorPaletteType().intValue() == 2 &&
                        deviceCustomColorPalette != null){
                    customColorId = deviceCustomColorPalette.getCustomColorPalette();
                }
            }
        }
        else{
            // Other devices use their own custom palette row, when they have one.
            if(deviceCustomColorPalette != null){
                customColorId = deviceCustomColorPalette.getCustomColorPalette();
            }
        }
        // A color id of 0 means no custom color.
        if(customColorId != 0){
            JSONObject colorData = ApplicationThemeUtil.getCustomColorFromId(customColorId, deviceType);
            colorData.put("type", "custom");
            colorData.put("name", getCustomColorName(customColorId));
            // Raw keys are renamed for display. For example appColor becomes "header color" and
            // secondaryColor "navigation background color".
            Map<String,String> colorName = Collections.unmodifiableMap(new HashMap<String,String>(){{
                put("subMenuColor","sub menu color");
                put("menuColor","menu color");
                put("brandColor","brand color");
                put("appColor","header color");
                put("darkModeColor","dark mode color");
                put("secondaryColor", "navigation background color");
            }});
            for(String key : colorName.keySet()) {
                if(colorData.has(key)) {
                    colorData.put(colorName.get(key), colorData.remove(key));
                }
            }
            return colorData.toMap();
        }
        return Collections.emptyMap();
    }

    /**
     * Returns the palette's name, or "custom_color" when no row has that id.
     */
    private static String getCustomColorName(Long customColorPalette) throws Exception {
        SelectQuery customColorQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
        customColorQuery.addSelectColumn(Column.getColumn("ZCAccount_Color_Palette", "*"));
        customColorQuery.setCriteria(
                ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorPalette,
                        0));
        DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorQuery);
        Iterator<Row> rows = customColorDO.getRows("ZCAccount_Color_Palette");
        String customColor = "custom_color";
        if (rows.hasNext()) {
            Row row = rows.next();
            customColor = (String) row.get("COLOR_PALETTE_NAME");
        }
        return customColor;
    }

    /**
     * Returns a device's layout: the layout color palette's layout when present, else
     * ZohoCreatorUtil.getDeviceLayout, and 1 when the device has no config.
     */
    public static int getLayoutType(ZCApplication app, int deviceType) throws Exception{
        int layoutType = 1;
        if(app.getAppDeviceConfigEntity(deviceType) != null){
            Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
            layoutType = ZohoCreatorUtil.getDeviceLayout(appDeviceConfigId);
            AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId()).getAppLayoutDetails();
            App_Device_Layout_Color_Palette appDeviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appDeviceConfigId);
            layoutType = appDeviceLayoutColorPalette!=null?appDeviceLayoutColorPalette.getLayoutType().intValue():layoutType;
        }
        return layoutType;
    }

    /**
     * Same as the three-argument form with isPatchUpdate false.
     */
    public static JSONObject getLayoutAndColorDataForDevice(Long appId, int deviceType) throws Exception {
        return getLayoutAndColorDataForDevice(appId, deviceType, false);
    }

    /**
     * Returns colorType (1 preset, 2 custom), layoutType, the preset or custom color data and, for
     * mobile and tablet, style. Sources are tried in order: new theme row, layout color palette,
     * then legacy web config or legacy device theme config.
     */
    public static JSONObject getLayoutAndColorDataForDevice(Long appId, int deviceType, boolean isPatchUpdate) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Long deviceId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
        AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
        App_Device_Layout_Color_Palette deviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceId);
        JSONObject layoutAndColor = new JSONObject();
        App_Device_Theme appDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceId);
        if(appDeviceTheme != null) {
            int color = appDeviceTheme.getColorPalette();
            // Palette 100 marks a custom color, as saveTheme writes it. The custom id then comes
            // from the theme's custom palette mapping.
            layoutAndColor.put("colorType", (color == 100 ? 2 : 1));
            layoutAndColor.put("layoutType", appDeviceTheme.getTheme());
            if (color == 100) {
                Long customColorId = getCustomColorId(app, deviceType);
                layoutAndColor.put("customColorId", customColorId);
                layoutAndColor.put("customColors", ApplicationThemeUtil.getCustomColorFromId(customColorId, deviceType));
            } else {
                layoutAndColor.put("presetColor", color);
            }
        }
        else if(deviceLayoutColorPalette != null) {
            // The layout palette path reads colorType straight from the row. Any value other than
            // 1 or 2 leaves out the color keys.
            layoutAndColor.put("colorType", deviceLayoutColorPalette.getColorPaletteType());
            layoutAndColor.put("layoutType", deviceLayoutColorPalette.getLayoutType());
            if (layoutAndColor.getInt("colorType") == 1) {
                App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceId);
                layoutAndColor.put("presetColor", presetColorPalette.getPresetColorPalette());
            } else if (layoutAndColor.getInt("colorType") == 2) {
                App_Device_Custom_Color_Palette customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceId);
                Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
                // Fall back to the custom palette of the other devices
                if(customColorPalette == null) {
                    if(deviceType == 2){
                        Long tabDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 3);
                        customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabDeviceId);
                        if(customColorPalette == null) {
                            customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
                        }
                    }
                    else if(deviceType == 3){
                        Long mobDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 2);
                        customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobDeviceId);
                        if(customColorPalette == null) {
                            customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
                        }
                    }
                    // Patch updates mark borrowed colors as synced, which makes saveColorAndLayout
                    // keep the existing palette instead of adding a copy.
                    if(isPatchUpdate){
                        layoutAndColor.put("isCustomColorsSynced", true);
                    }
                }
                Long colorId=0L;
                // With nothing borrowed, the web new-theme palette mapping is used, and colorId
                // stays 0 when that is missing too.
                if(customColorPalette == null){
                    App_Device_Theme webDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(webDeviceId);
                    if(webDeviceTheme != null){
                        Iterator<App_Theme_Custom_Color_Palette> appThemeCustomColorPaletteItr = webDeviceTheme.getChildEntities("App_Theme_Custom_Color_Palette", new String[]{"APP_DEVICE_CONFIG_ID"});
                        if(appThemeCustomColorPaletteItr.hasNext()){
                            colorId = appThemeCustomColorPaletteItr.next().getCustomColorPaletteId();
                        }
                    }
                }
                else {
                    colorId = customColorPalette.getCustomColorPalette();
                }
                layoutAndColor.put("customColorId", colorId);
                layoutAndColor.put("customColors", ApplicationThemeUtil.getCustomColorFromId(colorId, deviceType));
            }
            // style comes from the iOS device theme, then the platform-1 theme config row, then
            // defaults to "3".
            if (deviceType == 2) {
                Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceId, AppLayoutMeta.Platform.IOS);
                if(mobileTheme != null){
                    layoutAndColor.put("style", String.valueOf(mobileTheme.getStyle()));
                }
                else{
                    App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
                    if(appThemeConfig != null){
                        layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
                    }
                    else {
                        layoutAndColor.put("style", String.valueOf(3));
                    }
                }
            }
            else if (deviceType == 3) {
                Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceId, AppLayoutMeta.Platform.IOS);
                if(tabletTheme != null){
                    layoutAndColor.put("style", String.valueOf(tabletTheme.getStyle()));
                }
                else{
                    App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
                    if(appThemeConfig != null){
                        layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
                    }
                    else {
                        layoutAndColor.put("style", String.valueOf(3));
                    }
                }
            }
        }
        else if(deviceType == 1)
        {
            // Legacy web apps report preset colors only. The color code comes from THEMECOLORCODE
            // in the first theme's config and defaults to 1.
            layoutAndColor.put("colorType", 1);
            WebApplication application = app.getWebApplicationEntity();
            layoutAndColor.put("layoutType", application.getNewThemeType());
            int colorCode = 1;
            if(app.getThemes().hasNext())
            {
                App_Themes themeEntity = (App_Themes)(app.getThemes().next());
                // This read also fills an empty CONFIG column through
                // getOrMigrateGetAppthemeConfig.
                JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(0L, null, themeEntity);
                colorCode = config.has("THEMECOLORCODE") ?	config.getInt("THEMECOLORCODE") : colorCode;
            }
            layoutAndColor.put("presetColor", colorCode);
        }
        else
        {
            // Legacy mobile and tablet take layout and color from the platform-1 theme config row.
            // Without that row there is no presetColor key.
            layoutAndColor.put("colorType",	1);
            layoutAndColor.put("layoutType", ZohoCreatorUtil.getDeviceLayout(deviceId));
            App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
            if(appThemeConfig != null){
                layoutAndColor.put("presetColor", appThemeConfig.getColor());
                layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
            }
            else {
                layoutAndColor.put("style", String.valueOf(3));
            }
        }
        return layoutAndColor;
    }

	/**
	 * Saves font and logo for one device. The web takes font, logoPreference and logoPlacement.
	 * Mobile and tablet write both platforms, turning the system font into each platform's own
	 * default font.
	 */
	public static void saveFontAndLogo(Map<String, String> customizationMap, Long appId, int deviceType) throws Exception {
		ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(),Long.valueOf(AppCreatorUtil.getLoginUserZuid()),appId);
		if (deviceType == 1) {
			applicationThemeUtil.setFontNameAndLogoForWeb(customizationMap.get("font"), customizationMap.get("logoPreference"), customizationMap.get("logoPlacement"));
		} else if (deviceType == 2 || deviceType == 3) {
			String font = customizationMap.get("font");
			String logoPref = customizationMap.get("logoPreference");
			// A missing style defaults to "3", the same default used when reading.
			String style = customizationMap.get("style") == null ? String.valueOf(3) : customizationMap.get("style");
			// system font maps to the platform's default font
			String iosFont = DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName().equalsIgnoreCase(font) ? DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontName() : font;
			String androidFont = DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName().equalsIgnoreCase(font) ? DataModelConstants.WebApplicationFontName.ROBOTO.getFontName() : font;
			// Platform 1 gets the iOS font name and platform 2 the Android one. The remaining
			// arguments are passed unchanged.
			applicationThemeUtil.setFontNameAndLogoForHandhelds(iosFont, logoPref, 1, style, deviceType, 5);
			applicationThemeUtil.setFontNameAndLogoForHandhelds(androidFont, logoPref, 2, style, deviceType, 5);
		}
	}

	/**
	 * True when the account already has 60 or more color palettes. For example 59 rows gives false
	 * and 60 gives true.
	 */
	public static boolean isCustomColorLimitExceeded() throws Exception {
		int cnt = 0;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
		// A COUNT(*) over the whole table with no criteria, read from column 1. The dataset is
		// closed by try-with-resources.
		selectQuery.addSelectColumn(new Column(null, "*").count());
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			zcDataSet.next();
			cnt = (int) zcDataSet.getValue(1);
		}

		return cnt >= 60;

	}

	/**
	 * Saves layout and color for one device. Custom colors are reused when an identical palette
	 * exists, added when the limit allows, or skipped and only the layout saved when empty or
	 * synced. A preset color sets layout and preset id. With neither key nothing is saved.
	 */
	public static void saveColorAndLayout(Map<String, String> customizationMap, Long appId, int deviceType) throws Exception {
		ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(),Long.valueOf(AppCreatorUtil.getLoginUserZuid()),appId);
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		// A missing LAYOUT counts as 1. A non-numeric one throws NumberFormatException.
		int layout = customizationMap.containsKey("LAYOUT") ? Integer.parseInt(customizationMap.get("LAYOUT")) : 1;
		// update theme
		if (customizationMap.containsKey("customColors")) {
			JSONObject customColor = new JSONObject(customizationMap.get("customColors"));
			if (customColor.length() != 0 && !customizationMap.containsKey("isCustomColorsSynced")) {
				// add the custom color if it is not present, otherwise reuse it
				Long customColorId = applicationThemeUtil.checkAndGetCustomColor(customColor);
				if (customColorId == null) {
					if(isCustomColorLimitExceeded()){
						throw new PopulateException(ResourceBundle.getBundle("BuilderMessages").getString("zc.themes.settings.customcolor.exceed.warning"));
					} else{
						applicationThemeUtil.addCustomColor(customColor, deviceType, layout);	
					}
				} else {
					applicationThemeUtil.updateLayoutAndColor(deviceConfigId, layout, true);
					applicationThemeUtil.updateColorType(deviceConfigId, customColorId + "", true);
				}
			} else {
				// custom colors empty or already synced
				applicationThemeUtil.updateLayoutAndColor(deviceConfigId, layout, true);
			}
		} else if (customizationMap.containsKey("presetColor")) {
			// The false flag marks a preset color, and the preset id is passed as a string.
			applicationThemeUtil.updateLayoutAndColor(deviceConfigId, layout, false);
			applicationThemeUtil.updateColorType(deviceConfigId, customizationMap.get("presetColor"), false);
		}
	}

	/**
	 * Returns the API theme view of a device: font name (SANFRANSISCO reported as the system
	 * font), layout, preset color or brand and dark mode colors, and style, with 1 when style is
	 * absent.
	 */
	public static JSONObject getThemeDataForAPI(ZCApplication zcApplication, int deviceType) throws Exception {
		JSONObject themeJSON = new JSONObject();
		String font = getCustomFonts(zcApplication, deviceType);
		themeJSON.put("fontname", font.equalsIgnoreCase(DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontName()) ? DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName() : font);
		JSONObject layoutAndColor = getLayoutAndColorDataForDevice(zcApplication.getApplicationId(), deviceType);
		themeJSON.put("layoutType", layoutAndColor.optInt("layoutType"));
		// Custom colors expose only brandColor and darkModeColor. darkModeColor falls back to the
		// brand color when missing.
		if (layoutAndColor.getInt("colorType") == 1) {
			themeJSON.put("isCustomColorsEnabled", false);
			themeJSON.put("color", layoutAndColor.getInt("presetColor"));
		} else {
			String brandColor = layoutAndColor.getJSONObject("customColors").getString("brandColor");
			themeJSON.put("isCustomColorsEnabled", true);
			themeJSON.put("brandColor", brandColor);
			themeJSON.put("darkModeColor", layoutAndColor.getJSONObject("customColors").has("darkModeColor") ? layoutAndColor.getJSONObject("customColors").get("darkModeColor") : brandColor);
		}
		// Web and new-theme data carry no style key, so they report 1.
		themeJSON.put("style", layoutAndColor.has("style") ? layoutAndColor.getInt("style") : 1);
		return themeJSON;
	}

	/**
	 * Sets the app's device logo preference for mobile or tablet when one is stored. Web, or no
	 * stored value, leaves appInfo unchanged.
	 */
	public static void getLogoPreferenceForAPI(ApplicationInfo appInfo, int deviceType) throws Exception {
		ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
		ZCDashboardApps zcApps = creatorBean.getZCDashboardApps();
		if (deviceType == 2 && zcApps.getMobileLogoPreference(appInfo.getAppId()) != null) {
			appInfo.setDeviceLogoPreference(DataModelConstants.LogoPreference.getPreference(zcApps.getMobileLogoPreference(appInfo.getAppId()).getIntValue()));
		} else if (deviceType == 3 && zcApps.getTabletLogoPreference(appInfo.getAppId()) != null) {
			appInfo.setDeviceLogoPreference(DataModelConstants.LogoPreference.getPreference(zcApps.getTabletLogoPreference(appInfo.getAppId()).getIntValue()));
		}
	}

	/**
	 * Returns the mobile or tablet logo preference name, or NONE for the web or when nothing is
	 * stored.
	 */
	public static String getLogoPreferenceForAPI(Long appId, int deviceType) throws Exception {
		ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
		ZCDashboardApps zcApps = creatorBean.getZCDashboardApps();
		if (deviceType == 2 && zcApps.getMobileLogoPreference(appId)!=null) {
			return DataModelConstants.LogoPreference.getPreference(zcApps.getMobileLogoPreference(appId).getIntValue());
		} else if (deviceType == 3 && zcApps.getTabletLogoPreference(appId)!=null) {
			return DataModelConstants.LogoPreference.getPreference(zcApps.getTabletLogoPreference(appId).getIntValue());
		}
		return DataModelConstants.LogoPreference.NONE.getPreference();
	}

	/**
	 * A font counts as user-uploaded when it is not the system font and is not a key (lowercased)
	 * of the bundled mobile fonts file. Errors reading the file return false.
	 */
	public static Boolean isUserUploadCustomFont(String fontName) {
		boolean isUserCustomFont = false;
		try {
			JSONObject mobileFonts = new JSONObject(new String(Files.readAllBytes(Paths.get(mobileFontsFilePath))));
			isUserCustomFont = fontName.equalsIgnoreCase(DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName()) ? false : !mobileFonts.has(fontName.toLowerCase());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return isUserCustomFont;
	}

	/**
	 * Returns "1.0" for every font name.
	 */
	public static String getFontVersion(String fontName) {
		return "1.0";
	}

	public static Map<String, String> loadCustomFontFileForAPI(String fontName) throws Exception {
		JSONObject mobileFonts = new JSONObject(new String(Files.readAllBytes(Paths.get(mobileFontsFilePath))));
		Map<String, String> fontMap = new HashMap<>();
		String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
		String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : "https://" + cssApacheServer + "/creator";
		if (mobileFonts.has(fontName.toLowerCase())) {
			Map<String, Object> fontNameVsFilePath = mobileFonts.getJSONObject(fontName.toLowerCase()).toMap();
			for (String fontFile : fontNameVsFilePath.keySet()) {
				fontMap.put(fontFile, StaticResourceUtil.getResolvedFilePath(PropertiesUtil.StaticResource.getZCStaticLabel() + "/fonts/" + fontNameVsFilePath.get(fontFile), cssserverPrefix));
			}
		}
		return fontMap;
	}

	/**
	 * Collects the device font and, for custom colors, the custom color id and colors. Errors are
	 * logged and return what was gathered, possibly empty.
	 */
	public static Map<String, Object> updateBrandingDataForDeviceAppearance(Long appId, int deviceType) {
		Map<String, Object> brandingMap = new HashMap<>();
		try {
			brandingMap.put("CUSTOMFONTNAME", getCustomFonts(MetaManagerBeanImpl.getInstance().getApplication(appId), deviceType));
			JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(appId, deviceType);
			if (layoutAndColor.length() != 0) {
				if (layoutAndColor.getInt("colorType") == 2) {
					Long customColor = layoutAndColor.getLong("customColorId");
					brandingMap.put("CUSTOMCOLORID", customColor);
					brandingMap.put("CUSTOMCOLORS", ApplicationThemeUtil.getCustomColorFromId(customColor, deviceType));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return brandingMap;
	}


	/**
	 * Collects live web branding: preset color catalogue, font, layout, and custom or preset
	 * colors. It also exposes the font name as the request attribute customFontName.
	 */
	public static Map<String, Object> updateBrandingDataForLive(ZCApplication app,HttpServletRequest request) throws Exception{
		Map<String, Object> brandingMap = new HashMap<>();
		brandingMap.put("BUILDERPRESETCOLOR", ThemeColors.getThemeAndColors());
		String fontName = getCustomFonts(app, 1);
		brandingMap.put("CUSTOMFONTNAME", fontName);
		request.setAttribute("customFontName", fontName);
		JSONObject layoutAndColor = getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
		if(layoutAndColor.length() != 0){
			brandingMap.put("THEME", layoutAndColor.get("layoutType"));
			if (layoutAndColor.getInt("colorType") == 2) {
				brandingMap.put("CUSTOMCOLORS", layoutAndColor.get("customColors"));
			} else {
				brandingMap.put("PRESETCOLORS", layoutAndColor.get("presetColor"));
			}	
		}
		return brandingMap;
	}

	/**
	 * Picks black or white text for a background color by perceived brightness, using the Rec. 709
	 * luma weights. For example "#3366cc" gives 51, 102, 204, so 10.84 + 72.95 + 14.73 = 98.5,
	 * which is below 130 and yields "#ffffff".
	 */
	public static String getTextColorForBrandColor(String hexCode) {
		Color rgbColor = Color.decode(hexCode);
		double colorCode = (0.2126 * rgbColor.getRed()) + (0.7152 * rgbColor.getGreen()) + (0.0722 * rgbColor.getBlue());
		return (colorCode >= 130) ? "#000000" : "#ffffff";
	}

	/**
	 * Returns "none" for every input.
	 */
	public static String getPreferredModeForBrandColor(String brandTextColorHexCode) {
		return "none";
	}

	/**
	 * Gathers company logo, web layout, logo settings and app icon details into one object. The
	 * four icon values are read by position from getAppIconDetails, and any error is logged and
	 * returns the fields set so far.
	 */
	public static JSONObject getAppLogoAndIconDetails(Long appId) {
		JSONObject iconAndLogoDetails = new JSONObject();
		try {
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Long scopeId = AuthUtil.getScopeId();
			iconAndLogoDetails.put("ISCOMPANYLOGOUPLOADED", ZohoCreatorUtil.isCompanyLogoPresent(scopeId));
			iconAndLogoDetails.put("logoliveSRC", ZohoCreatorUtil.getCompanyLogoUrl(((Variables) AuthUtil.variables.get()).getRequest(), scopeId));
			iconAndLogoDetails.put("APPTHEMEVAL",getLayoutAndColorDataForDevice(appId, 1).getInt("layoutType"));
			JSONObject logoData = getAppLogoDetails(application, 1);
			iconAndLogoDetails.put("logoPreference",logoData.get("logoPreference"));
			iconAndLogoDetails.put("logoPlacement",logoData.get("logoPlacement"));
			// app icon details
			java.util.List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails(application);
			iconAndLogoDetails.put("iconType", iconDetails.get(0));
			iconAndLogoDetails.put("iconName", iconDetails.get(1));
			iconAndLogoDetails.put("iconTheme", iconDetails.get(2));
			iconAndLogoDetails.put("iconForegroundTheme", iconDetails.get(3));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return iconAndLogoDetails;
	}

	/**
	 * New theme layouts with their group, numeric layout code, script-side name and three variant
	 * names. All codes are above 100, which keeps them in the layout > 11 range that saveTheme
	 * stores as App_Device_Theme rows.
	 */
	public enum NewThemes {
		MODERN_1("modern", 101, "theme_1", new String[]{"modern_1.1", "modern_1.2", "modern_1.3"}),
		MODERN_2("modern", 102, "theme_6", new String[]{"modern_2.1", "modern_2.2", "modern_2.3"}),
		MODERN_3("modern", 103, "theme_7", new String[]{"modern_3.1", "modern_3.2", "modern_3.3"}),
		MODERN_4("modern", 104, "theme_10", new String[]{"modern_4.1", "modern_4.2", "modern_4.3"}),
		ISLAND_1("island", 201, "theme_2", new String[]{"island_1.1", "island_1.2", "island_1.3"}),
		ISLAND_2("island", 202, "theme_4", new String[]{"island_2.1", "island_2.2", "island_2.3"}),
		ELEVATED_1("elevated", 301, "theme_5", new String[]{"elevated_1.1", "elevated_1.2", "elevated_1.3"}),
		ELEVATED_2("elevated", 302, "theme_3", new String[]{"elevated_2.1", "elevated_2.2", "elevated_2.3"}),
		ELEVATED_3("elevated", 303, "theme_8", new String[]{"elevated_3.1", "elevated_3.2", "elevated_3.3"}),
		ELEVATED_4("elevated", 304, "theme_9", new String[]{"elevated_4.1", "elevated_4.2", "elevated_4.3"});

		public String layoutGroup;
		public int layout;
		private String delugeName;
		private String[] variant;

		private NewThemes(String layoutGroup, int key, String delugeName, String[] variant) {
			this.layoutGroup = layoutGroup;
			this.layout = key;
			this.variant = variant;
			this.delugeName = delugeName;
		}

		public Integer getThemeId() {
			return this.layout;
		}

		/**
		 * Lookup by layout code. An unknown code throws IllegalArgumentException, as do the other
		 * lookups here.
		 */
		public static NewThemes getTheme(int layout) {
			for (NewThemes d : NewThemes.values()) {
				if (d.layout == layout) {
					return d;
				}
			}
			throw new IllegalArgumentException("Invalid Layout : " + layout);
		}

		public static String[] getVariants(int layout) {
			for (NewThemes d : NewThemes.values()) {
				if (d.layout == layout) {
					return d.variant;
				}
			}
			throw new IllegalArgumentException("Invalid Layout : " + layout);
		}

		/**
		 * Matches the constant name ignoring case, for example "modern_2" gives 102.
		 */
		public static int getThemeByName(String layoutName) {
			for (NewThemes d : NewThemes.values()) {
				if (d.name().equalsIgnoreCase(layoutName)) {
					return d.layout;
				}
			}
			throw new IllegalArgumentException("Invalid Layout Name: " + layoutName);
		}

		/**
		 * Matches the script-side name, for example "theme_6" gives 102.
		 */
		public static int getThemeByDelugeName(String delugeName) {
			for (NewThemes d : NewThemes.values()) {
				if (d.delugeName.equalsIgnoreCase(delugeName)) {
					return d.layout;
				}
			}
			throw new IllegalArgumentException("Invalid Deluge layout Name: " + delugeName);
		}

		public static String getDelugeThemeNameByLayout(int layout) {
			for (NewThemes d : NewThemes.values()) {
				if (d.layout == layout) {
					return d.delugeName;
				}
			}
			throw new IllegalArgumentException("Invalid Layout : " + layout);
		}
	}

	/**
	 * Theme variants 1 to 3, looked up by number or by constant name.
	 */
	public enum ThemeVariants {
        VARIANT_1(1),
        VARIANT_2(2),
        VARIANT_3(3);

		public int variant;

        private ThemeVariants(int variant) {
            this.variant = variant;
        }

        public static ThemeVariants getThemeVariant(int variant) {
            for (ThemeVariants d : ThemeVariants.values()) {
                if (d.variant == variant) {
                    return d;
                }
            }
            throw new IllegalArgumentException("Invalid Variant : " + variant);
        }

        public static int getThemeVariantByName(String variantName) {
            for (ThemeVariants d : ThemeVariants.values()) {
                if (d.name().equalsIgnoreCase(variantName)) {
                    return d.variant;
                }
            }
            throw new IllegalArgumentException("Invalid Variant Name : " + variantName);
        }
    }

	/**
	 * Writes the new theme row for a device when layout is above 11, inserting or updating it, and
	 * then syncs the palette mapping. A layout of 11 or less deletes the device's new theme row
	 * instead.
	 */
	public static void saveTheme(ZCApplication app, int deviceType, int layout, Long color, int style, String font, String logoPreference, Boolean isCustomColor) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistenceLite();

		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		Long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		Long currentTimeSec = System.currentTimeMillis();
		if (layout > 11) {
			if (getNewTheme(app, deviceType) == null) {
				Row themeRow = new Row("App_Device_Theme");
				themeRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
				themeRow.set("THEME", layout);
				// Custom colors are stored as palette 100. Otherwise the color id itself is the
				// preset palette number.
				themeRow.set("COLOR_PALETTE", isCustomColor ? 100 : Integer.parseInt(color.toString()));
				themeRow.set("FONT", DataModelConstants.WebApplicationFontName.getFontCode(font));
				themeRow.set("THEME_VARIANT", style);
				themeRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
				themeRow.set("CREATED_BY", loginUserId);
				themeRow.set("MODIFIED_BY", loginUserId);
				themeRow.set("CREATED_DATETIME", currentTimeSec);
				themeRow.set("MODIFIED_DATETIME", currentTimeSec);

				DataObject themeObj = DataAccess.constructDataObject();
				themeObj.addRow(themeRow);
				persistence.add(themeObj);

			} else {
				UpdateQuery updateTheme = new UpdateQueryImpl("App_Device_Theme");
				updateTheme.setUpdateColumn("THEME", layout);
				updateTheme.setUpdateColumn("COLOR_PALETTE", isCustomColor ? 100 : Integer.parseInt(color.toString()));
				updateTheme.setUpdateColumn("FONT", DataModelConstants.WebApplicationFontName.getFontCode(font));
				updateTheme.setUpdateColumn("THEME_VARIANT", style);
				updateTheme.setUpdateColumn("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
				// The update path also rewrites CREATED_BY and CREATED_DATETIME with the current
				// values.
				updateTheme.setUpdateColumn("CREATED_BY", loginUserId);
				updateTheme.setUpdateColumn("MODIFIED_BY", loginUserId);
				updateTheme.setUpdateColumn("CREATED_DATETIME", currentTimeSec);
				updateTheme.setUpdateColumn("MODIFIED_DATETIME", currentTimeSec);
				updateTheme.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
				persistence.update(updateTheme);
			}
			// For a custom color this maps the device to palette id color. For a preset it sets
			// the preset again and removes any custom mapping.
			CustomThemeUtil.updateColorPaletteType(appDeviceConfigId, String.valueOf(color), isCustomColor);
		} else {
			persistence.delete(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		}
	}

	/**
	 * Returns the device's App_Device_Theme row, or null when the app uses no new theme.
	 */
	public static Row getNewTheme(ZCApplication app, int deviceType)throws Exception {
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		return getNewTheme(appDeviceConfigId);
	}

	public static Row getNewTheme(Long appDeviceConfigId) throws Exception {
		SelectQuery theme = new SelectQueryImpl(new Table("App_Device_Theme"));
		theme.addSelectColumn(new Column(null, "*"));
		theme.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		return ZohoCreatorUtil.getPersistenceLite().get(theme).getRow("App_Device_Theme");
	}
	
	/**
	 * Sets COLOR_PALETTE to 100 for a custom color or to the given preset id, then upserts or
	 * deletes the device's custom palette mapping to match.
	 */
	public static void updateColorPaletteType(Long deviceConfigId, String colorPaletteId, Boolean isCustomColor) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
		UpdateQuery updateColorType = new UpdateQueryImpl("App_Device_Theme");
		updateColorType.setUpdateColumn("COLOR_PALETTE", isCustomColor ? 100 : colorPaletteId);
		updateColorType.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
		persistence.update(updateColorType);
		
		if (isCustomColor) {
			SelectQuery customColorMapping = new SelectQueryImpl(new Table("App_Theme_Custom_Color_Palette"));
			customColorMapping.addSelectColumn(new Column(null, "*"));
			customColorMapping.setCriteria(ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
			DataObject customColorObj = persistence.get(customColorMapping);
			if (customColorObj.isEmpty()) {
				Row customColorMapRow = new Row("App_Theme_Custom_Color_Palette");
				customColorMapRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
				customColorMapRow.set("CUSTOM_COLOR_PALETTE_ID", colorPaletteId);
				DataObject colorObj = DataAccess.constructDataObject();
				colorObj.addRow(customColorMapRow);
				persistence.add(colorObj);
			} else {
				UpdateQuery updateCustomColor = new UpdateQueryImpl("App_Theme_Custom_Color_Palette");
				updateCustomColor.setUpdateColumn("CUSTOM_COLOR_PALETTE_ID", colorPaletteId);
				updateCustomColor.setCriteria(ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				persistence.update(updateCustomColor);
			}
		}else {
			persistence.delete(ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
		}
		
	}
	
	/**
	 * Returns the custom palette id mapped to the device's new theme. A mapping row is expected to
	 * exist.
	 */
	public static Long getCustomColorId(ZCApplication app,int deviceType) throws Exception {
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		SelectQuery customColorMapping = new SelectQueryImpl(new Table("App_Theme_Custom_Color_Palette"));
		customColorMapping.addSelectColumn(new Column(null, "*"));
		customColorMapping.setCriteria(ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		DataObject customColorObj = ZohoCreatorUtil.getPersistenceLite().get(customColorMapping);
		return customColorObj.getFirstRow("App_Theme_Custom_Color_Palette").getLong("CUSTOM_COLOR_PALETTE_ID");
	}
	
	/**
	 * True only for the web, when theme customisation is enabled and the app has no new theme row
	 * yet.
	 */
	public static Boolean showSwitchTheme(ZCApplication app, int deviceType) throws Exception {
		return deviceType == 1 ? FeatureStatusUtil.isThemeCustomisationEnabled() && app.getAppLayoutDetails().getAppDeviceThemeEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType)) == null : false;
	}
	
	/**
	 * True when theme customisation is enabled and the device has a Web_Theme row.
	 */
	public static Boolean showSwitchTemplate(ZCApplication app,int deviceType) throws Exception {
		return FeatureStatusUtil.isThemeCustomisationEnabled() && app.getAppLayoutDetails().getWebThemeEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType)) != null;
	}
	
	/**
	 * Inserts an empty nucleo outline theme row for an app that has none. Creator and modifier are
	 * the user found with ROLE "1", and that row must exist.
	 */
	public static void addDefaultThemeIfNotPresent(Long applicationId) throws DataAccessException {
		
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Themes"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
		
		DataObject dataObj = persistence.get(selectQuery);
			
		Row appThemeRow = dataObj.getRow("App_Themes");
		if(appThemeRow == null) {
			
			SelectQuery userIdSelQry = new SelectQueryImpl(new Table("MyUsers"));
			userIdSelQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
			userIdSelQry.setCriteria(ZCCriteria.get(new Column("MyUsers", "ROLE"), "1", 0));
			dataObj = DataAccess.get(userIdSelQry);
			Row userIdRow = dataObj.getRow("MyUsers");
			Long userId = userIdRow.getLong("USER_ID");
			
			dataObj = DataAccess.constructDataObject();
			String themeName = "Theme Created By App Import";
			
			appThemeRow = new Row("App_Themes");
			appThemeRow.set("FILE_ID", 0L);
			appThemeRow.set("THEME_NAME", themeName);
			appThemeRow.set("THEME_LINK_NAME", getThemeLinkName(themeName));
			appThemeRow.set("APPLICATION_ID", applicationId);
			appThemeRow.set("IS_SELECTED", false);
			appThemeRow.set("CONFIG", "{\"isNucleoMigrated\":true,\"iconType\":\"zc-li-outline\",\"ICONS\":[]}");
			appThemeRow.set("CREATED_BY", userId);
			appThemeRow.set("MODIFIED_BY", userId);
			Long currentMillis = System.currentTimeMillis();
			appThemeRow.set("CREATED_DATETIME", currentMillis);
			appThemeRow.set("MODIFIED_DATETIME", currentMillis);
			
			dataObj.addRow(appThemeRow);
			persistence.update(dataObj);
		}
	}
	
	/**
	 * Shifts a color's lightness by a percentage from 0 to 100. 50 keeps the color, lower values
	 * lighten toward white, and higher values darken toward black. For a lightness of 40,
	 * variation 20 flips to 80, giving 40 + (30/50) * 60 = 76, and variation 75 flips to 25,
	 * giving (25/50) * 40 = 20.
	 */
	public static String processVariationInColor(String color, Integer variationPercentage) throws Exception {
		float[] hsl = convertHexToHSL(color);

		float maxLightness = 100f;
		float pivotPercentage = 50f;
		variationPercentage = 100 - variationPercentage; // since variation is currently based on contrast, the variationPercentage needs to flipped, 0 will be lightest and 100 will be more darker
		// Flipped values up to 50 scale lightness down linearly from the original to 0.
		if (variationPercentage <= pivotPercentage) {
			hsl[2] = ((float) variationPercentage / pivotPercentage)
					* hsl[2];
		} else {
			// Flipped values above 50 move lightness linearly from the original toward 100.
			hsl[2] = hsl[2] + (((float) (variationPercentage - pivotPercentage)) / pivotPercentage)
					* (maxLightness - hsl[2]);
		}
		String processedColorCode = convertHSLToHex(hsl);
		return processedColorCode;
	}
	
	/**
	 * Resolves "theme" to the app's brand color and "theme:N" to that color shifted by
	 * processVariationInColor(N). Other values, and any value on error, come back unchanged.
	 */
	public static String getComputedThemeColor(String color, Map<String, Object> contextMap) { 
		if (color != null && color.startsWith("theme")) {
			try {
				String themeColor;
				// The brand color is cached in contextMap under "theme", so later calls with the
				// same map skip the lookup.
				if (contextMap.containsKey("theme")) {
					themeColor = contextMap.get("theme").toString();
				} else {
					themeColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
					contextMap.put("theme", themeColor);
				}
				// A value starting with "theme" that is neither "theme" nor "theme:N", such as
				// "themeX", falls through and is returned as is.
				if (color.startsWith("theme:")) {
					int variation = Integer.parseInt(color.split(":")[1]);
					return processVariationInColor(themeColor, variation);
				}

				if (color.equalsIgnoreCase("theme")) {
					return themeColor;
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage());
				return color;
			}
		}
		return color;
	}
	
	/**
	 * Converts a hex color (any form Color.decode accepts) to hue in degrees and saturation and
	 * lightness in percent. Null or empty input gives [0, 0, 0]. For example "#ff0000" gives [0,
	 * 100, 50].
	 */
	public static float[] convertHexToHSL(String hex) {
		float[] hsl = new float[3];
		if (hex == null || hex.isEmpty()) {
			return hsl;
		}
		
		Color color = Color.decode(hex);

		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();

		float normalizedR = r / 255f;
		float normalizedG = g / 255f;
		float normalizedB = b / 255f;

		float maxValue = Math.max(normalizedR, Math.max(normalizedG, normalizedB));
		float minValue = Math.min(normalizedR, Math.min(normalizedG, normalizedB));

		// Lightness is the midpoint of the largest and smallest channel.
		float h, s, l = (maxValue + minValue) / 2f;

		if (maxValue == minValue) {
			h = s = 0f;
		} else {
			float d = maxValue - minValue;
			// Saturation divides the channel spread by a denominator that depends on whether
			// lightness is above one half.
			s = l > 0.5f ? d / (2 - maxValue - minValue) : d / (maxValue + minValue);

			// Hue depends on which channel is largest, in sixths of the circle. The +6 for red
			// keeps it non-negative when green is below blue.
			if (maxValue == normalizedR)
				h = (normalizedG - normalizedB) / d + (normalizedG < normalizedB ? 6 : 0);
			else if (maxValue == normalizedG)
				h = (normalizedB - normalizedR) / d + 2;
			else
				h = (normalizedR - normalizedG) / d + 4;

			h = h / 6;
		}

		hsl[0] = h * 360;
		hsl[1] = s * 100;
		hsl[2] = l * 100;
		return hsl;
	}

	/**
	 * Converts [hue, saturation, lightness] back to a lowercase "#rrggbb" string with the compact
	 * HSL-to-RGB formula. For [0, 100, 50], a = 0.5, and red gives 0.5 + 0.5 = 1 ("ff") while
	 * green and blue give 0 ("00"), so "#ff0000".
	 */
	public static String convertHSLToHex(float[] hsl) {
		float l = hsl[2] / 100;
		// a is half the chroma: saturation scaled by the distance of lightness from the nearer
		// extreme.
		float a = hsl[1] * Math.min(l, 1 - l) / 100;
		StringBuilder hexColor = new StringBuilder("#");
		int[] rgbOffsets = { 0, 8, 4 }; // This corresponds to red, green, and blue respectively

		for (int offset : rgbOffsets) {
			// Calculate the Hue
			double hue = (offset + hsl[0] / 30.0) % 12;
			// Calculate the pixel intensity for each RGB color component
			double pixelIntensity = l - a * Math.max(Math.min(Math.min(hue - 3, 9 - hue), 1), -1);

			// convert intensity to 8bit integer.
			int rgbValue = (int) Math.round(255 * pixelIntensity);
			// append the RGB value to the hex string.
			hexColor.append(String.format("%02x", rgbValue));
		}
		return hexColor.toString();
	}

	/**
	 * True only for the web, when the app has no new theme row.
	 */
	public static Boolean isOldThemeSelected(ZCApplication app, int deviceType) throws Exception {
		return deviceType == 1 ? app.getAppLayoutDetails().getAppDeviceThemeEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType)) == null : false;
	}

	/**
	 * Returns the script-side theme and variant names of the device's new theme, leaving out each
	 * one that is the default (MODERN_1, VARIANT_1). Both defaults give an empty object. A new
	 * theme row must exist.
	 */
	public static JSONObject getThemeAndVariantUsed(ZCApplication app, int deviceType) throws Exception {
		JSONObject themeAndVariant = new JSONObject();
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Theme appDeviceTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(deviceConfigId);
		if (appDeviceTheme.getTheme() != NewThemes.MODERN_1.layout) {
			themeAndVariant.put("theme", NewThemes.getTheme(appDeviceTheme.getTheme()).delugeName);
		}

		if (appDeviceTheme.getThemeVariant() != ThemeVariants.VARIANT_1.variant) {
			themeAndVariant.put("variant", ThemeVariants.getThemeVariant(appDeviceTheme.getThemeVariant()).name().toLowerCase());
		}
		
		return themeAndVariant;
	}

	/**
	 * Saves web theme settings from a customization map. Layouts above 11 become a new theme row.
	 * Otherwise the device's new theme row is deleted and font, logo, color and layout are saved.
	 * The saves always target device 1, and deviceType is used only for the delete.
	 */
	public static void saveOrUpdateThemeConfiguration(Long applicationId, int deviceType, Map<String, String> customizeMap) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		int layout = Integer.parseInt(String.valueOf(customizeMap.get("LAYOUT")));
		if (layout > 11) {
			saveTheme(app, 1, customizeMap);
		} else {
			Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
			persistence.delete(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType), 0)); // to remove the theme configuration if present
			saveFontAndLogo(customizeMap, applicationId, 1); // to save font and logo preference
			saveColorAndLayout(customizeMap, applicationId, 1); // to save color and layout
		}
	}

	/**
	 * Resolves the color id from the customization map and calls the full saveTheme. Custom colors
	 * reuse a matching palette or add a new one within the limit, otherwise presetColor is parsed.
	 * The variant defaults to 1.
	 */
	public static void saveTheme(ZCApplication app, int deviceType, Map<String, String> customizeMap) throws Exception {
		int layout = Integer.parseInt(String.valueOf(customizeMap.get("LAYOUT")));
		String logoPreference = customizeMap.get("logoPreference");
		String font = customizeMap.get("font");
		int variant = customizeMap.containsKey("variant") ? Integer.parseInt(String.valueOf(customizeMap.get("variant"))) : 1;
		Long colorId = 1l;

		// A new custom color throws PopulateException once the account holds 60 palettes.
		if (customizeMap.containsKey("customColors")) {
			ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), app.getApplicationId());
			JSONObject customColor = new JSONObject(customizeMap.get("customColors"));
			// If the custom color already exists, its color ID is reused
			colorId = applicationThemeUtil.checkAndGetCustomColor(customColor);
			if (colorId == null) {
				if (isCustomColorLimitExceeded()) {
					throw new PopulateException(ResourceBundle.getBundle("BuilderMessages").getString("zc.themes.settings.customcolor.exceed.warning"));
				}
				JSONObject customColorResponse = applicationThemeUtil.addCustomColor(customColor, deviceType, layout);
				colorId = customColorResponse.getLong("customColorId");
			}
		} else {
			// Without customColors, presetColor must be present and numeric.
			colorId = Long.parseLong(String.valueOf(customizeMap.get("presetColor")));
		}
		

		saveTheme(app, deviceType, layout, colorId, variant, font, logoPreference, customizeMap.containsKey("customColors"));
	}

	/**
	 * Returns theme, variant, font, color and logo of the device's new theme. A custom palette
	 * (100) adds isCustomColor and replaces color with the mapped palette id.
	 */
	public static JSONObject getAppDeviceThemeDetails(ZCApplication app, int deviceType) throws Exception {
		JSONObject themeDetails = new JSONObject();
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Theme appDeviceTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(appDeviceConfigId);
		themeDetails.put("theme", appDeviceTheme.getTheme());
		// variant holds the enum constant itself, not its number.
		themeDetails.put("variant", ThemeVariants.getThemeVariant(appDeviceTheme.getThemeVariant()));
		themeDetails.put("font", DataModelConstants.WebApplicationFontName.getFontName(appDeviceTheme.getFont()));
		themeDetails.put("color", appDeviceTheme.getColorPalette());
		if (appDeviceTheme.getColorPalette() == 100) {
			themeDetails.put("isCustomColor", true);
			themeDetails.put("color", getCustomColorId(app, deviceType));
		}
		themeDetails.put("logo", appDeviceTheme.getLogoPreference());
		return themeDetails;
	}

	/**
	 * Copies BRAND_COLOR into DARK_MODE_COLOR for a palette whose dark mode color is null. Returns
	 * whether it updated, and errors give false.
	 */
	public static boolean updateCorruptedDarkModeColor(Long customColorId) {
		boolean isUpdated = false;
		try {
			Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
			selectQuery.addSelectColumn(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"));
			selectQuery.addSelectColumn(new Column("ZCAccount_Color_Palette", "BRAND_COLOR"));
			selectQuery.addSelectColumn(new Column("ZCAccount_Color_Palette", "DARK_MODE_COLOR"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorId, 0));
			DataObject dataObject = persistence.get(selectQuery);
			Row row = dataObject.getRow("ZCAccount_Color_Palette");
			if (row != null && row.get("DARK_MODE_COLOR") == null) {
				UpdateQuery updateCustomColor = new UpdateQueryImpl("ZCAccount_Color_Palette");
				updateCustomColor.setUpdateColumn("DARK_MODE_COLOR", (String) row.get("BRAND_COLOR"));
				updateCustomColor
						.setCriteria(ZCCriteria.get(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorId, 0));
				persistence.update(updateCustomColor);
				isUpdated = true;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating corrupted custom colors :: " + e.getMessage(), e);
		}
		return isUpdated;
	}

	/**
	 * True when the app's web device has an App_Device_Theme row. A missing device config or any
	 * error gives false.
	 */
	public static boolean checkIfAppInNewTheme(Long appId) {
		try {
			Long appDeviceCongId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
			if(appDeviceCongId == null) {
				return false;
			}
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Theme"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "APP_DEVICE_CONFIG_ID"));
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceCongId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
			return dataObject == null || dataObject.isEmpty() ? false : true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in checkIfAppInNewThemeForDSImport for appId: " + appId, e);
			return false;
		}
	}
}
