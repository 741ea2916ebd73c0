/*
 * Loads three icon lookup tables from JSON files when the class loads, and offers static helpers
 * that build, migrate, repair, publish and store an app theme's icon config. That config is a JSON
 * object whose ICONS array holds entries of type 0 for sections and type 1 for page components,
 * next to per-device font, logo, layout and color settings. Icon helpers mostly read the config
 * from the theme entity or through getOrMigrateGetAppthemeConfig, edit it, and write it back with
 * updateZFSFile. getAppThemesDetails swaps ICONS ids for link names and populateAppThemeDetails
 * resolves them back, while the per-thread themeNumber steers commitCustomThemeToDB.
 */
package com.zoho.creator.themes;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.io.StringWriter;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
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
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.Optional;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.Web_Theme;
import com.zoho.dashboard.util.ContentUtil;
import java.util.ResourceBundle;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.populate.PopulateException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.servlet.http.HttpServletRequest;

/*
 * Static setup that loads the icon and theme lookup tables, plus helpers for icon lookup, theme
 * configuration conversion, theme link naming, response writers and file access.
 */
public class CustomThemeUtil {
	static final Logger				LOGGER						= Logger.getLogger(CustomThemeUtil.class.getName());
	/**
	 * Map containing icon names and its content
	 */
	
	static Map<String, String>	fa_icon_content_map	= new LinkedHashMap<>();
	/**
	 * Template for an empty app theme config, holding only an empty ICONS array. It is set at the
	 * end of the static block, so it stays null when that block stops on an I/O or JSON error, and
	 * getEmptyThemeConfig then falls back to an empty object.
	 */
	private static JSONObject	appThemeDefaultConfig		= null;
	/**
	 * Sentinel for no chosen theme number. It is the starting value of themeNumber on every thread
	 * and the value that commitCustomThemeToDB compares against as -1.
	 */
	private static final int	NULL_THEME_NUMBER			= -1;
	private static final int	CUSTOM_COLOR_LIMIT			= 30;
	private static final String				CUSTOM_FONT_VERSION						= "1.0";
	/**
	 * Per-thread theme number read by commitCustomThemeToDB. Because it is a ThreadLocal, a value
	 * set on one request thread is not seen by another, and a thread that never sets it reads -1.
	 */
	public static ThreadLocal<Integer>		themeNumber			= new ThreadLocal<Integer>() {
																@Override
																protected Integer initialValue() {
																	return NULL_THEME_NUMBER;
																}
															};

	/**
	 * Keys of one ICONS entry that hold the web, mobile and tablet icon class names.
	 * getDefaultAppThemeConfig fills the two device keys only for apps where isCreator5App holds.
	 */
	public static final String				COMPONENT_ICON						= "icon";
	public static final String				COMPONENT_MOBILE_ICON				= "mobileIcon";
	public static final String				COMPONENT_TABLET_ICON				= "tabletIcon";
	/**
	 * Top-level config keys naming the icon set used per device. Their values are FA_ICON_TYPE,
	 * SOLID_ICON_TYPE or OUTLINE_ICON_TYPE, and getAppThemeIconType turns the solid and outline
	 * values into the two DELUGE_NAME strings below.
	 */
	public static final String				APP_ICON_TYPE						= "iconType";
	public static final String				APP_MOBILE_ICON_TYPE				= "mobileIconType";
	public static final String				APP_TABLET_ICON_TYPE				= "tabletIconType";
	public static final String				FA_ICON_TYPE						= "fa";
	/**
	 * Nucleo icon set prefixes. A Nucleo lookup key is the prefix, a space and the icon name, so
	 * an outline icon named x is looked up as 'zc-li-outline x'.
	 */
	public static final String				SOLID_ICON_TYPE						= "zc-li-solid";
	public static final String				OUTLINE_ICON_TYPE					= "zc-li-outline";
	/**
	 * Config flag that marks ICONS as holding Nucleo names. While it is absent or false, readers
	 * treat icon names as FA names and default the selection type to 'fa'.
	 */
	public static final String				IS_NUCLEO_MIGRATED					= "isNucleoMigrated";
	public static final String				SOLID_ICON_TYPE_DELUGE_NAME			= "solid";
	public static final String				OUTLINE_ICON_TYPE_DELUGE_NAME		= "outline";

	/**
	 * Map containing icon names and its unicode value
	 */
	static Map<String, String>				nucleo_icon_content_map				= new LinkedHashMap<>();
	/**
	 * Pairs of FA icon name and Nucleo icon name, read from fa-to-nucleo-mapping.json.
	 * migrateFaIconsToNucleo and previewFaIconsToNucleo rewrite each ICONS entry through this map.
	 */
	static Map<String, String>				fa_to_nucleo_map					= new LinkedHashMap<>();

	/**
	 * Default FA icon per component kind. getDefaultComponentIcon writes the same names inline
	 * when its isFontAwesome flag is true.
	 */
	public static final String				FA_DEFAULT_FORM_ICON				= "fa-plus";
	public static final String				FA_DEFAULT_LIST_VIEW_ICON			= "fa-list-alt";
	public static final String				FA_DEFAULT_GRID_VIEW_ICON			= "fa-table";
	public static final String				FA_DEFAULT_SUMMARY_VIEW_ICON		= FA_DEFAULT_LIST_VIEW_ICON;
	public static final String				FA_DEFAULT_PIVOT_CHART_ICON			= "fa-bar-chart";
	public static final String				FA_DEFAULT_PIVOT_TABLE_ICON			= FA_DEFAULT_GRID_VIEW_ICON;
	public static final String				FA_DEFAULT_SPREADSHEET_ICON			= "fa-table";
	public static final String				FA_DEFAULT_KANBAN_ICON				= FA_DEFAULT_LIST_VIEW_ICON;
	public static final String				FA_DEFAULT_CALENDAR_ICON			= "fa-calendar";
	public static final String				FA_DEFAULT_TIMELINE_ICON			= "fa-history";
	public static final String				FA_DEFAULT_MAP_ICON					= "fa-map-marker";
	public static final String				FA_DEFAULT_PAGE_ICON				= "fa-desktop";

	/**
	 * Default Nucleo icon per component kind, used by getDefaultAppThemeConfig for new configs.
	 * Several kinds share a name; for example, summary views reuse the list view icon.
	 */
	public static final String				NUCLEO_DEFAULT_FORM_ICON			= "ui-1-bold-add";
	public static final String				NUCLEO_DEFAULT_LIST_VIEW_ICON		= "design-bullet-list-67";
	public static final String				NUCLEO_DEFAULT_GRID_VIEW_ICON		= "ui-2-grid-49";
	public static final String				NUCLEO_DEFAULT_SUMMARY_VIEW_ICON	= NUCLEO_DEFAULT_LIST_VIEW_ICON;
	public static final String				NUCLEO_DEFAULT_PIVOT_CHART_ICON		= "business-chart-bar-32";
	public static final String				NUCLEO_DEFAULT_PIVOT_TABLE_ICON		= "ui-2-grid-square";
	public static final String				NUCLEO_DEFAULT_SPREADSHEET_ICON		= NUCLEO_DEFAULT_GRID_VIEW_ICON;
	public static final String				NUCLEO_DEFAULT_KANBAN_ICON			= "design-2-selection";
	public static final String				NUCLEO_DEFAULT_CALENDAR_ICON		= "ui-1-calendar-grid-58";
	public static final String				NUCLEO_DEFAULT_TIMELINE_ICON		= "arrows-4-restore";
	public static final String				NUCLEO_DEFAULT_MAP_ICON				= "location-pin";
	public static final String				NUCLEO_DEFAULT_PAGE_ICON			= "design-window-paragraph";

	/**
	 * Seven CSS class names that getGridThemeColorForComponents picks from by component id. The
	 * list cannot be changed at runtime, and its size is the modulus used for that pick.
	 */
	public static final List<String>		GRID_THEME_COLORS					= Collections.unmodifiableList(
																						Arrays.asList("zc-grid-color-1", "zc-grid-color-2", "zc-grid-color-3",
																											"zc-grid-color-4", "zc-grid-color-5", "zc-grid-color-6",
																											"zc-grid-color-7"));

	static final String						DOT_CSS								= ".css";
	/**
	 * Icon entry types in the theme config ICONS array
	 */
	public static final int					SECTION								= 0;
	/**
	 * Values of the 'type' key in an ICONS entry. SECTION entries carry a page or section id and,
	 * on web, a sectionid; COMPONENT entries carry a page component id.
	 */
	public static final int					COMPONENT							= 1;
	/**
	 * Path of mobileFonts.json under the conf directory. It is set at the end of the static block,
	 * outside its try, so it is set even when the icon files fail to load; isUserUploadCustomFont
	 * and loadCustomFontFileForAPI read this file on every call.
	 */
	public static String					mobileFontsFilePath;
	
	/**
	 * Gives each page component of the app one of the GRID_THEME_COLORS, keyed by component name
	 * and picked from the hash of its id. The same id therefore keeps the same color across calls
	 * without anything being stored. When two components share a name, only the later one stays in
	 * the map.
	 */
	public static Map<String, String> getGridThemeColorForComponents(ZCApplication app) throws DataAccessException {
		Map<String, String> colorsMap = new LinkedHashMap<>();
		int colorsCount = GRID_THEME_COLORS.size();
		Iterator<Page_Component> pageComponents = app.getAppComponentsDetails().getPageComponentEntities();
		
		long l = System.currentTimeMillis();
		pageComponents.forEachRemaining(onePageComponent -> {
			
			int hashCode = onePageComponent.getPageComponentId().hashCode();
			// Java's % keeps the sign of the hash, so abs brings negative results into 0..6. An id
			// of 100 has hash 100 and 100 % 7 is 2, giving 'zc-grid-color-3'; a hash of -9 gives
			// -2 and also lands on index 2.
			int moduloResult = Math.abs(hashCode%colorsCount);
			colorsMap.put(onePageComponent.getComponentName(), GRID_THEME_COLORS.get(moduloResult));
		});
		LOGGER.severe("Time taken for grid color calculation is "+(System.currentTimeMillis()-l));		
		
		
		return colorsMap;
	}
	
	static {
		// Each icon file is read as UTF-8 JSON and copied into its map as string values. A missing
		// or unreadable file throws IOException to the outer catch, which skips every later step,
		// so the remaining maps stay empty and still modifiable.
		try {
			File f = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "font-awesome-icon-unicode.json");

			JSONObject content = null;
			try {
				// A malformed FA file only logs and continues with an empty FA map, so the Nucleo
				// files are still read.
				content = new JSONObject(FileUtils.readFileToString(f, "UTF-8"));
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
				content = new JSONObject();
			}

			if (content == null || content.length() == 0) {
				LOGGER.severe("The FA JSON object is empty..");
			}
			@SuppressWarnings("unchecked")
			Iterator<String> keys = content.keys();
			while (keys.hasNext()) {
				String oneKey = keys.next();
				if (content.has(oneKey)) {
					fa_icon_content_map.put(oneKey, String.valueOf(content.get(oneKey)));
				}
			}
			// Wrapping the map after it is filled makes it read-only for callers of
			// getfaiconcontentmap. The field is reassigned, so other code must read it after class
			// initialization completes.
			fa_icon_content_map = Collections.unmodifiableMap(fa_icon_content_map);
			
			f = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "nucleo-icon-unicode.json");
			File mappingFile = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "fa-to-nucleo-mapping.json");

			JSONObject nucleoContent = null;
			JSONObject mappingContent = null;
			// Both Nucleo files are parsed in one try, so a malformed mapping file also empties
			// the Nucleo map, even if the Nucleo file itself parsed.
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
			@SuppressWarnings("unchecked")
			Iterator<String> nucleokeys = nucleoContent.keys();
			while (nucleokeys.hasNext()) {
				String oneKey = nucleokeys.next();
				if (nucleoContent.has(oneKey)) {
					nucleo_icon_content_map.put(oneKey, String.valueOf(nucleoContent.get(oneKey)));
				}
			}
			nucleo_icon_content_map = Collections.unmodifiableMap(nucleo_icon_content_map);

			
			@SuppressWarnings("unchecked")
			Iterator<String> mappingkeys = mappingContent.keys();
			while (mappingkeys.hasNext()) {
				String oneKey = mappingkeys.next();
				if (mappingContent.has(oneKey)) {
					fa_to_nucleo_map.put(oneKey, String.valueOf(mappingContent.get(oneKey)));
				}
			}
			fa_to_nucleo_map = Collections.unmodifiableMap(fa_to_nucleo_map);

			// Set last, so this template is non-null only when all three files were read without
			// error.
			appThemeDefaultConfig = new JSONObject() {
				{
					put("ICONS", new JSONArray());
				}
			};
		} catch (IOException ioEx) {
			LOGGER.log(Level.SEVERE, "Exception while initializing CustomThemeUtil:: " + ioEx.getMessage(), ioEx);
		} catch (JSONException jsEx) {
			LOGGER.log(Level.SEVERE, "Exception while initializing CustomThemeUtil:: " + jsEx.getMessage(), jsEx);
		}
		mobileFontsFilePath = ConfigUtil.getCreatorConfDir() + File.separator + "themes" + File.separator
				+ "mobileFonts.json";
	}

	/**
	 * Returns the map which contains Font-Awesome Icon names and its content
	 */
	public static Map<String, String> getfaiconcontentmap() {
		return fa_icon_content_map;
	}

	/**
	 * Returns the map which contains Nucleo Icon names and its content
	 */
	public static Map<String, String> getNucleoIconContentMap() {
		return nucleo_icon_content_map;
	}

	/**
	 * Retrieve the Icon Content for the given icon
	 * 
	 * @param iconType "1" for Font-Awesome, "2" for Nucleo solid, "3" for Nucleo outline;
	 *            anything else falls back to Font-Awesome
	 * @param componentIcon
	 * @return
	 */
	public static String getIconContentForApi(String iconType, String componentIcon) {
		// Loader icon names get the ' spin' suffix first. With iconType '2', the name
		// 'loader-gear' is looked up as 'zc-li-solid loader-gear spin' in the Nucleo map.
		componentIcon = getValidIcon(componentIcon);
		// iconType must not be null, since it is lowercased. A name missing from the chosen map
		// yields null rather than an error.
		switch (iconType.toLowerCase()) {
			case "1":
				return fa_icon_content_map.get(componentIcon);
			case "2":
				return nucleo_icon_content_map.get(SOLID_ICON_TYPE + " " + componentIcon);
			case "3":
				return nucleo_icon_content_map.get(OUTLINE_ICON_TYPE + " " + componentIcon);
			default:
				return fa_icon_content_map.get(componentIcon);
		}
	}

	
	
	/**
	 * Default Theme Config based on the given {@link ThemeType}
	 * 
	 * @param type
	 * @return Theme Config
	 */
	public static JSONObject getEmptyThemeConfig(ThemeType type) {
		try {
			JSONObject object;
			switch (type) {
				case APP_THEME:
					// The default is copied through its string form, so callers can add icons to
					// the returned object without altering the shared template.
					JSONObject appThemeConfigClone = new JSONObject(appThemeDefaultConfig.toString());
					return appThemeConfigClone;
				case FORM_THEME:	
				case VIEW_THEME:
				default:
					object = new JSONObject();
			}
			return object;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, System.lineSeparator() + "Exception while getting default " + type
					+ " theme config.... " + e.getMessage(), e);
			return new JSONObject();
		}
	}
	
	/**
	 * Enum that holds various theme types
	 */
	public static enum ThemeType {
		/**
		 * Each theme type pairs a numeric code with the template file name returned by
		 * getCssGenFileName. getEmptyThemeConfig gives FORM_THEME and VIEW_THEME an empty object
		 * and gives APP_THEME a copy of the ICONS template.
		 */
		APP_THEME(1, "app.ftl"), FORM_THEME(2, "form.ftl"), VIEW_THEME(3, "view.ftl");

		int		type;
		private String cssGenTemplateName;

		private ThemeType(int dummy, String templateName) {
			cssGenTemplateName = templateName;
			type = dummy;
		}

		String getCssGenFileName() {
			return cssGenTemplateName;
		}
	}

	/**
	 * Returns the Link Name for the given theme name.
	 * 
	 * @param actualName
	 * @return
	 */
	public static String getThemeLinkName(String actualName) {
		return PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(actualName), "T");
	}
	
	/**
	 * Returns the Link Name for the given bean. If the link name already exists, the counter is
	 * appended to it.
	 * 
	 * @param bean
	 * @param metaObject
	 * @param generatedLinkName
	 * @param counter
	 * @return Link Name
	 * @throws DataAccessException
	 */
	public static String getThemeLinkName(CustomThemeBean bean, Object metaObject, String generatedLinkName, int counter) throws DataAccessException  {
		// When no link name is passed in, one is derived from the bean's theme name through
		// getThemeLinkName(String).
		String linkName = generatedLinkName == null ? getThemeLinkName(bean.getThemeName()) : generatedLinkName;
		switch (bean.getThemeType()) {
			// For app themes, the plain link name is tried first and then the name with the
			// counter appended; each recursive call raises the counter by one and retries both.
			// With 'Sales' and 'Sales1' taken and counter 1, the second call returns 'Sales2'.
			case APP_THEME: ZCApplication app = (ZCApplication) metaObject;
				if(app.getTheme(linkName)==null) {
					return linkName;
				}
				if(app.getTheme(linkName+counter)==null) {
					return linkName+counter;
				}
				break;
		}		
		return getThemeLinkName(bean, metaObject, generatedLinkName, ++counter);
	}
	
	/**
	 * Returns the Link Name based on the given input parameters
	 * 
	 * @param existingLinkNames
	 * @param generatedLinkName
	 * @param counter
	 * @return actual linkname
	 */
	public static String getThemeLinkName(List<String> existingLinkNames, String generatedLinkName, int counter)  {
		// The counter is appended even on the first try. Existing names ['T1','T2'] with base 'T'
		// and counter 1 give 'T3' after two recursive calls, and the list itself is not modified.
		if(!existingLinkNames.contains(generatedLinkName+counter)) {
			return generatedLinkName+counter;
		}
		return getThemeLinkName(existingLinkNames, generatedLinkName, ++counter);
	}
	
	/**
	 * Retrieve the JSON Writer for the given HttpServletResponse
	 * 
	 * @param response
	 * @return
	 * @throws IOException
	 */
	public static Writer getJSONWriter(HttpServletResponse response) throws IOException {
		// With no response, the writer targets a StringWriter that nothing reads, so callers can
		// write without checks and the output is discarded. Otherwise the JSON content type and
		// UTF-8 are set before getWriter, which the servlet API needs for the encoding to take
		// effect.
		if (response == null) {
			return new PrintWriter(new StringWriter());
		}
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		return response.getWriter();
	}

	/**
	 * Retrieve the HTML Writer for the given HttpServletResponse
	 * 
	 * @param response
	 * @return
	 * @throws IOException
	 */
	public static Writer getHTMLWriter(HttpServletResponse response) throws IOException {
		// Same contract as getJSONWriter, but with an HTML content type.
		if (response == null) {
			return new PrintWriter(new StringWriter());
		}
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		return response.getWriter();
	}

	/**
	 * Retrieve the String representation of the given {@link CustomThemeBean}
	 * 
	 * @param bean
	 * @return String representation of the bean object
	 */
	static String stringifyBean(CustomThemeBean bean) {
		// Builds a compact JSON summary of the bean's identity fields. A JSON error yields an
		// empty string instead of an exception.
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
		}
		return "";
	}
	
	public static Long saveContentAsFileInZFS(CustomThemeBean bean) throws Exception {
		return 0L;
	}
	
	/**
	 * Stores the bean's config string through updateConfigAppThemes, keyed by its theme id and
	 * application id. Failures are only logged, so callers cannot tell whether the write
	 * succeeded, and their own catch blocks around this call never fire for it.
	 */
	public static void updateZFSFile(CustomThemeBean bean) throws Exception {
		try {
			ZohoCreatorUtil.updateConfigAppThemes(bean.getThemeId(), bean.getApplicationId(), bean.getConfig());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while Saving Config in DB : " + e.getMessage(), e);
		}
	}
	
	/**
	 * Reads the bean's stored file from the store that SpaceUtil.zfsToConnect picks for the bean's
	 * sharer, and returns its bytes as one string. A null stream gives an empty string;
	 * getSharedByUserId and getFileId must be non-null.
	 */
	public static String getFileContentFromZFS(CustomThemeBean bean) throws Exception {
		InputStream inputStream = null;
		try {
			inputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(bean.getSharedByUserId().toString())).getFile(bean.getFileId().longValue());
			if (inputStream == null) {
				return "";
			}
			final byte[] byteArr = new byte[1024];
			int size = 0;
			StringBuffer str = new StringBuffer();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until read returns -1, copying only the bytes actually
			// read, so a short last chunk is not padded.
			do {
				size = inputStream.read(byteArr);
				if (size > 0) {
					bytes.write(byteArr, 0, size);
				}
			} while (size != -1);
			str.append(new String(bytes.toByteArray()));
			
			return str.toString();
		} finally {
			// The stream is closed in finally, so it is released whether reading succeeds or
			// throws.
			AppCreatorUtil.closeResource(inputStream);
		}
	}
	/**
	 * Builds a fresh Nucleo config for an app: one type-1 entry per page component whose kind has
	 * a default icon, with the component id as a string, iconType set to outline and
	 * isNucleoMigrated set to true. Forms, pages, list, calendar, summary, grid and spreadsheet
	 * views, and pivot charts and tables get icons; other view and report types get no entry. The
	 * result has no THEMECOLORCODE.
	 */
	public static JSONObject getDefaultAppThemeConfig(ZCApplication app) throws Exception {
		JSONObject config = new JSONObject();
		JSONArray icons = new JSONArray();
		
		Iterator<Page_Component> itr2 = app.getPageComponents();
			
		ThreadLocalRandom rand = ThreadLocalRandom.current();

		// Computed once before the loop. It decides whether each entry also carries mobileIcon and
		// tabletIcon copies of the web icon.
		boolean isCreator5 = ZohoCreatorUtil.isCreator5App(app);
		while (itr2.hasNext()) {
			Long componentId = itr2.next().getPageComponentId();
			String componentId_String = String.valueOf(componentId);
			List<String> classes = new LinkedList<>();
			if (app.getAppComponentsDetails().isForm(componentId)) {
				classes.addAll(Arrays.asList(NUCLEO_DEFAULT_FORM_ICON));
			} else if (app.getAppComponentsDetails().isView(componentId)){
				ZCView view = app.getView(componentId);
				if(view != null) {
					// View types 1, 2, 3, 4 and 6 map to the list, calendar, summary, grid and
					// spreadsheet icons. Any other type leaves classes empty, and the component is
					// skipped below.
					switch (view.getType()) {
						case 1:
							classes.addAll(Arrays.asList(NUCLEO_DEFAULT_LIST_VIEW_ICON));
							break;
						case 2:
							classes.addAll(Arrays.asList(NUCLEO_DEFAULT_CALENDAR_ICON));
							break;
						case 3:
							classes.addAll(Arrays.asList(NUCLEO_DEFAULT_SUMMARY_VIEW_ICON));
							break;
						case 4:
							classes.addAll(Arrays.asList(NUCLEO_DEFAULT_GRID_VIEW_ICON));
							break;
						case 6:
							classes.addAll(Arrays.asList(NUCLEO_DEFAULT_SPREADSHEET_ICON));
							break;
						default:
							break;
						}
				}
			} else if (app.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport report = app.getReport(componentId);
				if (report != null) {
					switch (report.getReportEntity().getReportType()) {
						case 1:
							classes.addAll(Arrays.asList(NUCLEO_DEFAULT_PIVOT_CHART_ICON));
							break;
						case 2:
							classes.addAll(Arrays.asList(NUCLEO_DEFAULT_PIVOT_TABLE_ICON));
							break;
						default:
							break;
					}
				}
			} else if (app.getAppComponentsDetails().isPage(componentId)) {
				classes.addAll(Arrays.asList(NUCLEO_DEFAULT_PAGE_ICON));
			}
			String finalClass = "";
			if(!classes.isEmpty()) {
				if(classes.size()==1) {
					finalClass = classes.get(0);
				} else {
					finalClass = classes.get(rand.nextInt(0, classes.size()-1));
				}
			}
			// Components whose kind produced no icon are left out of ICONS rather than given an
			// empty entry.
			if(StringUtils.isNotEmpty(finalClass)) {
				JSONObject obj = new JSONObject();
				obj.put(COMPONENT_ICON, finalClass);
				if(isCreator5) {
					obj.put(COMPONENT_MOBILE_ICON, finalClass);
					obj.put(COMPONENT_TABLET_ICON, finalClass);
				}
				obj.put("type", 1);
				obj.put("id", componentId_String);
				icons.put(obj);
			}
		}
		config.put("ICONS", icons);
		config.put(APP_ICON_TYPE, OUTLINE_ICON_TYPE);
		config.put(IS_NUCLEO_MIGRATED, true);
		
		return config;
	}

	/**
	 * Replaces the numeric ids in the ICONS entries of the given config with page link names or
	 * component names.
	 */
	public static JSONObject modifyThemeConfig(JSONObject config, ZCApplication app) {
		// Returns a new config holding only ICONS, with each numeric id replaced by a page link
		// name for sections or a component name for components; getAppThemesDS writes this form
		// into its script. Keys such as sectionid and mobileIcon, and every top-level key except
		// ICONS, are not copied. A JSON or data access error gives an empty object.
		JSONObject newConfig = new JSONObject();
		try {
			JSONArray newIcons = new JSONArray();
			if (config.has("ICONS")) {
				JSONArray oldIcons = config.getJSONArray("ICONS");
				for (int k = 0; k < oldIcons.length(); k++) {
					JSONObject oldIconObj = oldIcons.getJSONObject(k);
					int type = oldIconObj.getInt("type");
					long id = Long.parseLong(oldIconObj.get("id").toString());
					String newId = null;
					switch (type) {
						case SECTION:
							// A section entry's id is read here as an Application_Page id, and
							// that page's link name becomes the new id.
							newId = app.getApplicationPageEntity(Long.valueOf(id)).getPageLinkName();
							break; // fetch from Application_Page table
						case COMPONENT:
							newId = app.getPageComponentEntity(Long.valueOf(id)).getComponentName();
							break; // fetch from Page_Component table
						default:
							break;
					}
					JSONObject newIconObj = new JSONObject();
					// For a type other than 0 or 1, newId stays null, and org.json's put with a
					// null value removes the key, so the entry is written without an id.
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
	 * Replaces the page link names or component names in the ICONS entries of the given config
	 * with their PAGE_ID values from the given data object.
	 */
	public static JSONObject revertThemeConfig(JSONObject config, DataObject appDobj) {
		// Inverse of modifyThemeConfig over a preloaded data object. Each id is matched against
		// PAGE_LINK_NAME for sections or COMPONENT_NAME for components, and the matched row's
		// PAGE_ID becomes the new id as a string. Only ICONS is kept, and a data access or JSON
		// error yields an empty object.
		JSONObject newConfig = new JSONObject();
		try {
			JSONArray newIcons = new JSONArray();
			if (config.has("ICONS")) {
				JSONArray oldIcons = config.getJSONArray("ICONS");
				for (int k = 0; k < oldIcons.length(); k++) {
					JSONObject oldIconObj = oldIcons.getJSONObject(k);
					int type = oldIconObj.getInt("type");
					String id = String.valueOf(oldIconObj.get("id"));
					String newId = null;
					switch (type) {
						case SECTION:
							newId = String.valueOf(appDobj.getRow("Application_Page", new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), id, 0)).get("PAGE_ID")); break; // fetch from Application_Page table
						 case COMPONENT: newId = String.valueOf(appDobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), id, 0)).get("PAGE_ID")); break; // fetch from Page_Component table
						default: break;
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
			LOGGER.log(Level.SEVERE, "Exception while reverting theme config :::" + e.getMessage(), e);
			newConfig = new JSONObject();
		}
		return newConfig;
	}

    /**
     * Renders the app's themes as an indented application_themes block. There is one block per
     * theme with its link name and display name, a selected line only when the theme is selected,
     * and a config passed through modifyThemeConfig so ids become names. Any exception drops the
     * whole output and returns an empty string.
     */
    public static String getAppThemesDS(ZCApplication app, Long scopeId) {
        StringBuffer script = new StringBuffer("");
        String newLine = "\n";
        try {
            Iterator<App_Themes> iterator = app.getThemes();
            script.append(GenerationUtil.getTabString(1)+"application_themes" + "\n");
            script.append(GenerationUtil.getTabString(1)+"{" + newLine);
            while (iterator.hasNext()) {
                App_Themes theme = iterator.next();
                // The config printed in every block is read from the app's used theme entity, with
                // scopeId as the sharing id and 0 as the login id.
                JSONObject configJSON = getOrMigrateGetAppthemeConfig(scopeId, 0l, app.getUsedThemeEntity());
                script.append(GenerationUtil.getTabString(2)+theme.getThemeLinkName()+" as \""+theme.getThemeName()+"\"" + newLine);
                script.append(GenerationUtil.getTabString(2)+"{" + newLine);
                if (theme.getIsSelected())
                    script.append(GenerationUtil.getTabString(3)+"selected = "+theme.getIsSelected() + newLine);
                script.append(GenerationUtil.getTabString(3)+ "config" + " = " + modifyThemeConfig(configJSON, app) + newLine);
                script.append(GenerationUtil.getTabString(2)+"}" + newLine);
            }
            script.append(GenerationUtil.getTabString(1)+"}" + newLine);
            return String.valueOf(script);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting DS for app themes :::::" + e.getMessage(), e);
            return "";
        }
    }

    /**
     * Returns the config's iconType as a string, or an empty string when the key is absent or
     * reading the config fails.
     */
    public static String getAppIconType(CustomThemeBean bean){
        String iconType = "";
        try {
            JSONObject appThemeConfig = bean.getJsonConfig();
            iconType = (appThemeConfig.has("iconType")) ? String.valueOf(appThemeConfig.get("iconType")) : "";
        } catch (JSONException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

        return iconType;
    }

    /**
     * Drops the first 'fa-' found, so 'fa-plus' becomes 'plus'. Null and empty input come back
     * unchanged.
     */
    public static String stripFAPrefix(String s) {
        return StringUtils.isEmpty(s) ? s : s.replaceFirst("fa-", "");
    }

    /**
     * Joins type and name with a space to form a Nucleo map key. A null or empty type falls back
     * to the outline prefix, so ('', 'x') gives 'zc-li-outline x'.
     */
    public static String addNucleoPrefix(String iconType, String iconName){
        String defaultIconType = "zc-li-outline";
        // Falls back to the default icon type when none is given
        String out = StringUtils.isEmpty(iconType) ? defaultIconType + " " + iconName : iconType + " " + iconName;
        return out;
    }

    /**
     * Inverse of stripFAPrefix: 'plus' becomes 'fa-plus', while null and empty input stay as
     * given.
     */
    public static String addFAPrefix(String s) {
        return StringUtils.isEmpty(s) ? s : "fa-" + s;
    }

    /**
     * True only when the name maps to a non-empty value in the FA table. Empty names are rejected
     * before the lookup.
     */
    public static boolean isValidFAIconName(String iconName) {
        if (StringUtils.isEmpty(iconName))
            return false;

        String s = fa_icon_content_map.get(iconName);
        boolean isValid = StringUtils.isNotEmpty(s);

        return isValid;
    }

    /**
     * Splits a name such as 'zc-li-solid home' on spaces into at most two parts. One token leaves
     * the second slot null; three or more tokens overflow the two-slot array and throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] splitIconName(String rawIconName){
        StringTokenizer strToken = new StringTokenizer(rawIconName, " ");
        String[] iconNamesSplit = new String[2];
        int i=0;
        while(strToken.hasMoreTokens()){
            iconNamesSplit[i] = strToken.nextToken();
            i++;
        }
        return iconNamesSplit;
    }

    /**
     * Appends ' spin' to the four loader icon names so they match their Nucleo map keys. Every
     * other name, including null, comes back unchanged.
     */
    public static String getValidIcon(String iconName){
        List<String> spinIcons = new ArrayList<>();
        spinIcons.add("loader-circle-04");
        spinIcons.add("loader-dots-06");
        spinIcons.add("loader-gear");
        spinIcons.add("loader-refresh");
        if(spinIcons.contains(iconName)){
            iconName = iconName + " spin";
        }
        return iconName;
    }

    public static boolean isValidNucleoIconName(String iconType, String iconName) {
        iconName = getValidIcon(iconName);
        if (StringUtils.isEmpty(iconName))
            return false;

        // Trimming lets an empty type look up the bare name: ('', 'x') becomes ' x' and then 'x'.
        // A null type becomes the literal 'null x' and so finds no match.
        String s = nucleo_icon_content_map.get((iconType + " " + iconName).trim());

        boolean isValid = StringUtils.isNotEmpty(s);

        return isValid;
    }

    /**
     * Splits ICONS into a section map and a component map keyed by numeric id, returned in that
     * order in a two-element list. A null config gives two empty maps, and an ICONS array with no
     * entries leaves both slots null. A missing ICONS key or a non-numeric id makes both maps
     * empty, and entries missing type, id or icon are skipped.
     */
    @SuppressWarnings("unused")
    public static List<Map<Long, String>> computeCustomThemeMap(JSONObject appThemeConfig) {
        Map<Long, String> sectionIcons = null;
        Map<Long, String> componentIcons = null;
        Map<Long, String> mobileComponentIcons = null;
        Map<Long, String> tabletComponentIcons = null;

        if (appThemeConfig == null) {
            sectionIcons = Collections.emptyMap();
            componentIcons = Collections.emptyMap();
            mobileComponentIcons = Collections.emptyMap();
            tabletComponentIcons = Collections.emptyMap();
        } else if (sectionIcons == null && componentIcons == null && mobileComponentIcons == null
                && tabletComponentIcons == null) {
            try {
                JSONObject obj = null;
                JSONArray icons = appThemeConfig.getJSONArray("ICONS");
                int length = icons == null ? 0 : icons.length();
                if (length > 0) {
                    sectionIcons = new LinkedHashMap<Long, String>();
                    componentIcons = new LinkedHashMap<Long, String>();
                    for (int i = 0; i < length; i++) {
                        obj = icons.getJSONObject(i);
                        if (obj.has("type") && obj.has("id") && obj.has("icon")) {
                            switch (obj.getInt("type")) {
                                case 0: // SECTION
                                    sectionIcons.put(Long.parseLong(obj.get("id").toString()),
                                            String.valueOf(obj.get("icon")));
                                    break;
                                case 1: // PAGE COMPONENT
                                    componentIcons.put(Long.parseLong(obj.get("id").toString()),
                                            String.valueOf(obj.get("icon")));
                                    break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                sectionIcons = Collections.emptyMap();
                componentIcons = Collections.emptyMap();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                sectionIcons = Collections.emptyMap();
                componentIcons = Collections.emptyMap();
            }
        }

        List<Map<Long, String>> l = new ArrayList<Map<Long, String>>();
        l.add(sectionIcons);
        l.add(componentIcons);

        return l;
    }

    /**
     * Builds web, mobile and tablet icon objects keyed by id and stores them at indices 1, 2 and 3
     * of the returned array, leaving index 0 as filler; this is why getLiveLayoutProperties reads
     * index 1 for web icons. A null config returns an empty array.
     */
    @SuppressWarnings("unused")
    public static JSONArray computeCustomThemeIconsJSON(JSONObject appThemeConfig) {
        JSONObject webIcons = null;
        JSONObject mobileIcons = null;
        JSONObject tabletIcons = null;
        JSONArray l = new JSONArray();
        if (appThemeConfig == null) {
            webIcons = new JSONObject();
            mobileIcons = new JSONObject();
            tabletIcons = new JSONObject();
        } else if (webIcons == null && mobileIcons == null && tabletIcons == null) {
            try {
                JSONObject obj = null;
                JSONArray icons = appThemeConfig.getJSONArray("ICONS");
                int length = icons == null ? 0 : icons.length();
                if (length > 0) {
                    webIcons = new JSONObject();
                    mobileIcons = new JSONObject();
                    tabletIcons = new JSONObject();
                    for (int i = 0; i < length; i++) {
                        obj = icons.getJSONObject(i);
                        if (obj.has("type") && obj.has("id")) {
                            switch (obj.getInt("type")) {
                                case 0: // SECTION
                                    if (obj.has("icon")) {
                                        // Web section icons prefer the sectionid key, while mobile
                                        // and tablet section icons use id, so one section entry
                                        // can land under two different keys.
                                        if (obj.has("sectionid")) {
                                            webIcons.put(String.valueOf(obj.get("sectionid")), String.valueOf(obj.get("icon")));
                                        } else {
                                            webIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
                                        }
                                        mobileIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
                                        tabletIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
                                    }
                                    break;
                                // Component entries fill each device object from that device's own
                                // key, so a component without mobileIcon gets no mobile entry.
                                case 1: // PAGE COMPONENT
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
                // The three objects are placed only after the loop succeeds. An exception skips
                // these puts, and the returned array stays empty.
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
     * Returns section, component, mobile and tablet icon objects, in that order, for page
     * rendering. Icons valid in the FA table are stored without the 'fa-' prefix and fill only the
     * section and component objects; icons valid in the Nucleo table under the config's iconType
     * are stored as they are, and components also fill the device objects. Icons valid in neither
     * table are dropped, and any error empties all four.
     */
    public static List<JSONObject> computeCustomThemeJSON(JSONObject appThemeConfig) {
        JSONObject sectionIcons = new JSONObject();
        JSONObject componentIcons = new JSONObject();
        JSONObject mobileIcons = new JSONObject();
        JSONObject tabletIcons = new JSONObject();

        if (appThemeConfig != null) {
            try {
                JSONObject obj = null;
                JSONArray icons = appThemeConfig.getJSONArray("ICONS");
                // A missing iconType gives an empty prefix, so Nucleo names are then looked up
                // without a set prefix.
                String iconType = (appThemeConfig.has("iconType")) ? String.valueOf(appThemeConfig.get("iconType")) : "";
                int length = icons == null ? 0 : icons.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {

                        obj = icons.getJSONObject(i);

                        if (obj.has("type") && obj.has("id") && obj.has("icon")) {
                            String fullIconName = String.valueOf(obj.get("icon"));

                            // The FA check runs first, so a name present in both tables is treated
                            // as FA.
                            if (isValidFAIconName(fullIconName)) {
                                switch (obj.getInt("type")) {
                                    case 0: // SECTION

                                        if (obj.has("sectionid")) {
                                            sectionIcons.put(String.valueOf(obj.get("sectionid")), stripFAPrefix(fullIconName));
                                        } else {
                                            sectionIcons.put(String.valueOf(obj.get("id")), stripFAPrefix(fullIconName));
                                        }
                                        break;
                                    case 1: // PAGE COMPONENT
                                        componentIcons.put(String.valueOf(obj.get("id")), stripFAPrefix(fullIconName));
                                        break;

                                    default:
                                        break;
                                }
                            } else if(isValidNucleoIconName(iconType, fullIconName)){
                                switch (obj.getInt("type")) {
                                    case 0: // SECTION
                                        if (obj.has("sectionid")) {
                                            sectionIcons.put(String.valueOf(obj.get("sectionid")), fullIconName);
                                        } else {
                                            sectionIcons.put(String.valueOf(obj.get("id")), fullIconName);
                                        }
                                        break;
                                    case 1: // PAGE COMPONENT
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

                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                sectionIcons = new JSONObject();
                componentIcons = new JSONObject();
                mobileIcons = new JSONObject();
                tabletIcons = new JSONObject();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                sectionIcons = new JSONObject();
                componentIcons = new JSONObject();
                mobileIcons = new JSONObject();
                tabletIcons = new JSONObject();
            }
        }
        List<JSONObject> l = new ArrayList<JSONObject>();
        l.add(sectionIcons);
        l.add(componentIcons);
        l.add(mobileIcons);
        l.add(tabletIcons);

        return l;
    }


    /**
     * Reads the first theme's config through getOrMigrateGetAppthemeConfig and exposes the four
     * icon objects from computeCustomThemeJSON, plus the theme's selected flag. An app without
     * themes gets only empty section and component objects. On error those two are reset, and
     * isThemeUsed becomes false when a theme exists.
     */
    public static Map<String, Object> getCustomThemeData(ZCApplication app, Long sharedBy, Long loginZuid)
            throws DataAccessException {
        Map<String, Object> dataMap = new LinkedHashMap<String, Object>();

        JSONObject sectionIcons;
        JSONObject componentIcons;
        JSONObject mobileIcons;
        JSONObject tabletIcons;

        try {
            if (app.getThemes().hasNext()) {
                App_Themes appThemeEntity = app.getThemes().next();
                JSONObject configJSON = getOrMigrateGetAppthemeConfig(sharedBy, loginZuid, appThemeEntity);

                List<JSONObject> l = computeCustomThemeJSON(configJSON);
                sectionIcons = l.get(0);
                componentIcons = l.get(1);
                mobileIcons = l.get(2);
                tabletIcons = l.get(3);

                dataMap.put("sectionIcons", sectionIcons);
                dataMap.put("componentIcons", componentIcons);
                dataMap.put("mobileIcons", mobileIcons);
                dataMap.put("tabletIcons", tabletIcons);
                dataMap.put("isThemeUsed",appThemeEntity.getIsSelected());
            } else {
                dataMap.put("sectionIcons", new JSONObject());
                dataMap.put("componentIcons", new JSONObject());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            dataMap.put("sectionIcons", new JSONObject());
            dataMap.put("componentIcons", new JSONObject());
            if(app !=null && app.getThemes()!=null && app.getThemes().hasNext()){
                dataMap.put("isThemeUsed", false);
            }
        }
        return dataMap;
    }

    /**
     * Rebuilds an imported config so it fits this app. The icon type keys and isNucleoMigrated are
     * copied, section entries are kept as they are, and each component entry, whose id is looked
     * up as a component name, is rewritten with that component's numeric id. Other top-level keys
     * and entry types are dropped. Any failure, such as an unknown name, leaves the bean's config
     * untouched, because the bean is updated only after the whole loop.
     */
    private static final void correctConfigAtImport(ApplicationBean appBean) {
        JSONObject originalConfig = appBean.getCustomThemeConfig();
        JSONObject newConfig = new JSONObject();
        ZCApplication app = null;
        try {
            app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
            if (originalConfig != null) {
                if (originalConfig.has("iconType")) {
                    newConfig.put("iconType", originalConfig.get("iconType"));
                }
                if (originalConfig.has("mobileIconType")) {
                    newConfig.put("mobileIconType", originalConfig.get("mobileIconType"));
                }
                if (originalConfig.has("tabletIconType")) {
                    newConfig.put("tabletIconType", originalConfig.get("tabletIconType"));
                }
                if (originalConfig.has("isNucleoMigrated")) {
                    newConfig.put("isNucleoMigrated", originalConfig.get("isNucleoMigrated"));
                }
                JSONArray icons = originalConfig.getJSONArray("ICONS");
                JSONArray newIcons = new JSONArray();

                int length = icons.length();
                for (int i = 0; i < length; i++) {
                    JSONObject oneConfig = icons.getJSONObject(i);
                    switch (oneConfig.getInt("type")) {
                        case 0: // SECTION
                            newIcons.put(oneConfig);
                            break;
                        case 1: // PAGE COMPONENT
                            JSONObject newOneConfig = new JSONObject();
                            Page_Component comp = app.getPageComponentEntity(String.valueOf(oneConfig.get("id")));
                            newOneConfig.put("id", comp.getPageComponentId().toString());
                            newOneConfig.put("type", oneConfig.getInt("type"));
                            newOneConfig.put("icon", String.valueOf(oneConfig.get("icon")));

                            if (oneConfig.has("mobileIcon")) {
                                newOneConfig.put("mobileIcon", String.valueOf(oneConfig.get("mobileIcon")));
                            }
                            if (oneConfig.has("tabletIcon")) {
                                newOneConfig.put("tabletIcon", String.valueOf(oneConfig.get("tabletIcon")));
                            }
                            newIcons.put(newOneConfig);
                            break;
                        default:
                            break;
                    }
                }
                newConfig.put("ICONS",newIcons);
                appBean.setCustomThemeConfig(newConfig);
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

	/**
	 * Writes an app bean's icon config and color code into its App_Themes row, creating the row
	 * when none exists, then stores the bean's custom CSS. An empty config on an unused theme is
	 * either cleared or replaced by the default config, depending on the color and the thread's
	 * theme number. An empty config on a used theme is replaced by the default config. Errors are
	 * logged, not thrown.
	 */
	public static final void commitCustomThemeToDB(ApplicationBean appBean) {
		
		
		boolean isEmptyConfig = false;
		if(appBean.getCustomThemeConfig() == null )
		{
			isEmptyConfig = true;
			
		}
		else
		{
			JSONObject obj = appBean.getCustomThemeConfig() ;
			
			// A config counts as empty when it is null, or when it has exactly one key and no
			// non-empty ICONS array. So {"THEMECOLORCODE":3} is empty, while an object with two
			// keys is never treated as empty, even if ICONS has no entries.
			if(obj.length() == 1)
			{
				JSONArray icons=null;
				try 
				{
					icons = obj.getJSONArray("ICONS");
				}
				catch(JSONException e)
				{
					LOGGER.severe(e.getMessage());
				}
				 
				if(icons==null || icons.length()==0)
				{
					LOGGER.log(Level.FINEST,"No icons in the array... Nothing to commit.... ");					
						isEmptyConfig = true;
				}
				else
				{
					LOGGER.log(Level.FINEST,"There are icons in the array... Theme will be created...... ");					
				}
			}
		}
		
		/*
		 * With an empty config and no theme in use, the default config is set
		 * unless no theme color or theme number is given.
		 */
		if(isEmptyConfig && !appBean.isThemeUsed()) {
		// With no custom color, or no theme number on this thread, an empty unused config is
		// cleared and nothing is written to the database.
		if(appBean.getCustomThemeColor() == -1 || themeNumber.get() == -1) {
			appBean.setCustomThemeConfig(null);
			return;
		}
		
		 try {
			 	// Otherwise the default config is built from the app's components. The two
			 	// default-building branches cannot both run, since they need opposite isThemeUsed
			 	// values.
			 	appBean.setCustomThemeConfig(getDefaultAppThemeConfig(MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID())));
			 }
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, System.lineSeparator()+System.lineSeparator()+"Exception while trying to set default icons ::: "+e.getMessage(), e);
		}
		}
		
		/*
		 * Adjusts the icon specific config present at import.
		 */
		correctConfigAtImport(appBean);
		
		/*
		 * When the theme is used but the config is empty, default icons are set for the components.
		 */
		if(appBean.isThemeUsed() && isEmptyConfig) {
			try 
			{
				appBean.setCustomThemeConfig(getDefaultAppThemeConfig(MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID())));
			 }
		 catch(Exception e)
		 	{
			 	LOGGER.log(Level.SEVERE, System.lineSeparator()+System.lineSeparator()+"Exception while trying to get default icons for app ::: "+e.getMessage(), e);
			}
		}
		
		
		// A config that is still null here, whether cleared above or never given, skips both the
		// database write and the custom CSS step.
		JSONObject config = appBean.getCustomThemeConfig();
		if(config != null) 
		 {
			 try {
				 	
				 	// The bean's color is stored only when both the thread's theme number and the
				 	// color are set and the pair is valid. When either is -1, the color is forced
				 	// to 1 and stored, so a theme number of -1 with color 4 still stores 1.
				 	if( themeNumber.get() != -1 && appBean.getCustomThemeColor() != -1)
				 	{
					 	if(LiveUtil.DefaultThemes.isValidThemeColorCode(themeNumber.get(),appBean.getCustomThemeColor()))
					 	{
							config.put("THEMECOLORCODE", appBean.getCustomThemeColor());
					 	}
					 	else
					 	{
					 		LOGGER.log(Level.SEVERE, "Invalid Theme Color Code" + appBean.getCustomThemeColor());					 		
					 	}
				 	}
				 	else
				 	{
				 		appBean.setCustomThemeColor(1);
						config.put("THEMECOLORCODE", appBean.getCustomThemeColor());
				 	}
				 	
					long fileId = 0;
				
					Persistence pers = ZohoCreatorUtil.getPersistence();
					// Loads the app's App_Themes rows. Only the first row is updated, or a new row
					// is added when none exists.
					SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Themes"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), appBean.getAppID(), 0));	
					
					DataObject dao = DataAccess.constructDataObject();
					dao = pers.get(selectQuery);
					Row appThemeRow = dao.getRow("App_Themes");
					if(appThemeRow != null) 
					{
						appThemeRow.set("CONFIG", config);
						appThemeRow.set("IS_SELECTED", appBean.isThemeUsed());
						// A login id string of '-100' takes the getCurrentUserId(null) path; any
						// other value must parse as a long.
						Long modifiedBy= AppCreatorUtil.getLoginUserZuid().equals("-100")?AppCreatorUtil.getCurrentUserId(null):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						appThemeRow.set("MODIFIED_BY", modifiedBy);
						appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dao.updateRow(appThemeRow);											
					}
					else 
					{
						// New rows get FILE_ID 0, which handleCustomThemeFileDeletion skips, and a
						// link name derived from this fixed theme name.
						String themeName = "Theme Created By App Import";
						
						appThemeRow = new Row("App_Themes");
						appThemeRow.set("FILE_ID", fileId);
						appThemeRow.set("THEME_NAME",themeName);
						appThemeRow.set("THEME_LINK_NAME",getThemeLinkName(themeName));
						appThemeRow.set("APPLICATION_ID", appBean.getAppID());
						appThemeRow.set("IS_SELECTED", appBean.isThemeUsed());
						appThemeRow.set("CONFIG", config);
						Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100")?AppCreatorUtil.getCurrentUserId(null):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						appThemeRow.set("CREATED_BY",currentUserMyUsersId);
						appThemeRow.set("MODIFIED_BY", currentUserMyUsersId);
						appThemeRow.set("CREATED_DATETIME", System.currentTimeMillis());
						appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dao.addRow(appThemeRow);
						
					}
					// The app's modified time is bumped only after the row change is committed, so
					// a failed update does not mark the app as changed.
					pers.update(dao);
					TableUpdateManager.getInstance().updateModifiedTime(appBean.getAppID().longValue());
			 }
			 catch(Exception e) 
			 {
				 LOGGER.log(Level.SEVERE,e.getMessage(),e);
			 }
			 try 
			 {
				 // CSS is stored whenever the bean carries content, even if the theme write above
				 // failed. The enabled flag passed is the inverse of isDisableCustomCSS.
				 if(appBean.getCustomCSSContent() != null) 
				 {
					 ApplicationThemeUtil themeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), appBean.getAppID());
					 themeUtil.storeCustomCSS(appBean.getCustomCSSContent(), !appBean.isDisableCustomCSS(),1);
				 }
					 
			 }
			 catch(Exception e) 
			 {
				 LOGGER.log(Level.SEVERE,e.getMessage(),e);
			 }
		 }
	}

	/**
	 * Collects the non-zero FILE_ID values of all App_Themes rows joined to the app's
	 * WebApplication row, and deletes those files in the owner's store in one call. Rows with a
	 * null or 0 FILE_ID, such as those added by commitCustomThemeToDB or populateAppThemeDetails,
	 * are skipped. Errors are logged, not thrown.
	 */
	public static void handleCustomThemeFileDeletion(Long ownerZuid, Long loginZuid, Long appId) 
	{
		try 
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"),appId,0));
			Join [] joins =
			{
		
			new Join("WebApplication", "App_Themes", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1)
			};
			for (Join j : joins) {
				selectQuery.addJoin(j);
			}
			List<Long> list = new LinkedList<Long>();
			DataObject dao= ZohoCreatorUtil.getPersistence().get(selectQuery);
			if(dao.containsTable("App_Themes"))
			{
				Iterator<Row> itr = dao.getRows("App_Themes");
				while(itr.hasNext())
				{
					Row r = itr.next();
					Long fileId = (Long)r.get("FILE_ID");
					if(fileId != null && fileId != 0) {
						list.add(fileId);
					}
				}
			}
			String zfsToConnect=SpaceUtil.zfsToConnect(String.valueOf(ownerZuid));
			if(CollectionUtils.isNotEmpty(list)) {
				CreatorFileAPI.getInstance(zfsToConnect).deleteFiles(list); 
			}
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception occuring during custom theme app deletion :::"+e.getMessage(),e);
		}
	}
	
	/*
	 * This method migrates FA Icons to Nucleo for
	 * - App Theme
	 * - Section Icons
	 */
	public static final void migrateFaIconsToNucleo(CustomThemeBean bean) throws JSONException {
		
		// Works on a parsed copy, so the bean changes only when every icon maps and the migrated
		// config is set back on it below.
		JSONObject config = new JSONObject(bean.getJsonConfig().toString());
		
		final String migrationIconType = "zc-li-solid";
		
		// A config already flagged as migrated is left alone, so calling this again does nothing.
		boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
		
		if(!isMigrationComplete) {
			
			JSONArray arrSections = null;
			boolean isIconMigration = false;
			String iconValue = null;
			
			//Check for Sections
			arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
			
			//If Config not Present
			if(arrSections == null) {
				return;
			}
			
			for(int l=0;l<arrSections.length();l++) {	
				JSONObject oneObject = arrSections.getJSONObject(l);
				iconValue = (String)oneObject.get("icon");
				// The loop stops at the first icon missing from the mapping. isIconMigration then
				// ends false, so none of the entries mapped before it are kept. An empty ICONS
				// array also ends with false, so such a config is not flagged as migrated here.
				if(fa_to_nucleo_map.containsKey(iconValue)) {					
					isIconMigration = true;
					String mappedClass = fa_to_nucleo_map.get(iconValue);
					oneObject.put("icon", mappedClass);					
				}else {					
					isIconMigration = false;
					LOGGER.severe(" The icon " + iconValue + " is not found in the FA-to-NUCLEO icon map.");
					break;
				}
			}
			
			//Modify Config
			if(isIconMigration) {
				// A fully mapped config switches to solid icons, is flagged as migrated, and is
				// then written through updateZFSFile.
				config.put("iconType", migrationIconType);
				config.put("isNucleoMigrated", true);
				bean.setConfig(config.toString());
				bean.setJsonConfig(config);
			}else {
				return;
			}
			try {
				updateZFSFile(bean);
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: " + e.getMessage(), e);
			}
		}
	}
	
	/*
	 * This method 
	 * 							- Used to show icons when config is not migrated
	 * 							- Applied only on the fly, the stored config is not changed
	 */
	public static final void previewFaIconsToNucleo(CustomThemeBean bean) throws JSONException {
		
		// Works like migrateFaIconsToNucleo but for display only: every entry gets a Nucleo name
		// and the bean's config is replaced, yet nothing is written to storage.
		JSONObject config = new JSONObject(bean.getJsonConfig().toString());
		
		final String migrationIconType = "zc-li-solid";
		
		boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
		
		if(!isMigrationComplete) {
			
			JSONArray arrSections = null;
			String iconValue = null;
			//Check for Sections
			arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
			
			if(arrSections != null) {
				
				for(int l=0;l<arrSections.length();l++) {	
					JSONObject oneObject = arrSections.getJSONObject(l);
					iconValue = (String)oneObject.get("icon");
					String mappedClass = "";
					if(fa_to_nucleo_map.containsKey(iconValue)) {
						mappedClass = fa_to_nucleo_map.get(iconValue);
					}if (StringUtils.isEmpty(mappedClass)) {
						String iconForType = String.valueOf(oneObject.get("type"));
						switch(iconForType) {
						case "0":
							mappedClass = fa_to_nucleo_map.get("fa-desktop");
							break;
						case "1":
							mappedClass = fa_to_nucleo_map.get("fa-list-alt");
							break;
						default:
							break;
						}
					}
						oneObject.put("icon", mappedClass);
				}
				
				//Modify Config
				config.put("iconType", migrationIconType);
				config.put("isNucleoMigrated", true);
				bean.setConfig(config.toString());
				bean.setJsonConfig(config);
			}
		}
	}	
	
	/*
	 * This is used to fill icons for sections (TABLET and MOBILE)
	 */
	
	public static void migrateDeviceSpecificIcons(CustomThemeBean bean,HashMap<Long,Long> sectionIdMapping,ZCApplication app) throws JSONException {
		// Fills device icons in place on the bean's config without saving it. Each section entry
		// whose sectionid is found in sectionIdMapping gets a new type-0 entry whose id is the
		// mapped device section id. Each component entry gets mobileIcon and tabletIcon copied
		// from icon.
		JSONObject config = bean.getJsonConfig();
		JSONArray arrSections = null;
		//Check for Sections
		arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
		
		if(arrSections != null) {
		// The loop re-reads the length, so entries appended below are also visited. They have no
		// sectionid, so they take the logging branch.
		for(int l=0;l<arrSections.length();l++) {	
			JSONObject oneObject = arrSections.getJSONObject(l);
			String iconForType = String.valueOf(oneObject.get("type"));
			switch(iconForType) {
			case "0":
				if(oneObject.has("sectionid")) {
					if(sectionIdMapping.containsKey(Long.parseLong(oneObject.get("sectionid").toString()))) {
						long matchDevSecId = sectionIdMapping.get(Long.parseLong(oneObject.get("sectionid").toString()));
						String iconValue = String.valueOf(oneObject.get("icon"));
						JSONObject obj = new JSONObject();
						obj.put("icon", iconValue);
						obj.put("type", 0);
						obj.put("id", matchDevSecId+"");
						arrSections.put(obj);
				}}else {
					LOGGER.log(Level.SEVERE, "Section ID not present!");
				}
			break;
			case "1":
				String iconValue = (String)oneObject.get("icon");
				oneObject.put("mobileIcon",iconValue);
				oneObject.put("tabletIcon", iconValue);
				break;
			}
		}
		}
	}
	
/*
 * This is used to get DeviceLayoutName which is used to insert in DataJSON.
 */
public static String getDeviceLayoutName(int deviceType, ZCApplication app) {
	// The layout code defaults to 1. It is taken from the device's palette row when one exists,
	// otherwise from the app's device layout type. On error the default is kept, and
	// APP_THEME_LAYOUT.getLayoutName turns the code into a name.
	int layout = 1;
	try
	{
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Layout_Color_Palette layoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
		if(layoutColorPalette != null) {
			layout = layoutColorPalette.getLayoutType();
		}else {
			layout = app.getDeviceLayoutType(deviceType);
		}		
	}catch(Exception e)
	{
		LOGGER.log(Level.SEVERE,"Exception",e);	
	}
		return DataModelConstants.APP_THEME_LAYOUT.getLayoutName(layout);
}

/*
 * This method is used to get the AppThemeConfig's Icon Type for selected device.
 */
public static String getAppThemeIconType(long sharedBy,ZCApplication app,int deviceType) {
	
	// Returns 'solid' or 'outline' for the device's icon type, defaulting per device to outline
	// when the key is missing. It returns null when the app has no theme, the config is not
	// flagged as migrated, deviceType is not 1 to 3, or an error occurs.
	String returnIconType = null;
	try
	{
		if (app.getThemes().hasNext()) {
			
			JSONObject config = null;
			
			config = getOrMigrateGetAppthemeConfig(sharedBy, 1l, (App_Themes) app.getThemes().next());
			
			final boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
			if(isMigrationComplete) {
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
		    }
			}
		}
	
	}catch(Exception e)
	{
		LOGGER.log(Level.SEVERE,"Exception in processing AppThemeIconType"+e.getMessage(),e);	
	}
	if(returnIconType != null) {
		// Any stored value other than 'zc-li-solid', compared without case, is reported as
		// 'outline'.
		returnIconType = "zc-li-solid".equalsIgnoreCase(returnIconType) ? "solid" : "outline";
	}
	return returnIconType;
}

/**
 * Maps the script name back to a class prefix: 'solid' in any case gives 'zc-li-solid', and every
 * other value, including empty or null, gives 'zc-li-outline'.
 */
public static String getAppThemeIconType(String dsIconType) {
	if(!StringUtils.isEmpty(dsIconType)) {
		return "solid".equalsIgnoreCase(dsIconType) ? "zc-li-solid" : "zc-li-outline";
	}else {
		return "zc-li-outline";
	}
}

/*
 * This method is used to get the Icon that can be set
 * for the component if no icon is present
 */

public static String getDefaultComponentIcon(ZCApplication app,Long componentId,boolean isFontAwesome) {
	
	// Starts from the list icon. That icon is also returned for components that are none of form,
	// view, report or page, and on errors.
	String className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
	try 
	{
		
		if(app.getAppComponentsDetails().isForm(componentId))
		{
			className = isFontAwesome ? "fa-plus" : "ui-1-bold-add"; 
		}
		else if(app.getAppComponentsDetails().isView(componentId))
		{
		 	AppCreator_Views viewEntity = app.getAppComponentsDetails().getAppCreatorViewsEntity(componentId);
			if(viewEntity != null)
			{
				// Beyond the types getDefaultAppThemeConfig handles, view types 15, 16 and 20 get
				// the same names as the TIMELINE, KANBAN and MAP constants. Unknown view types get
				// the list icon instead of none.
				switch (viewEntity.getViewType())
				{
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
		}
		else if(app.getAppComponentsDetails().isReport(componentId))
		{
			AppCreator_Reports report = app.getAppComponentsDetails().getAppCreatorReportsEntity(componentId);
			if(report != null)
			{
				switch (report.getReportType())
				{
					case 1:
						className = isFontAwesome ? "fa-bar-chart" : "business-chart-bar-32";
						break;
					case 2:
						className = isFontAwesome ? "fa-table" : "ui-2-grid-square";
						break;
				}
			}
		}
		else	if(app.getAppComponentsDetails().isPage(componentId))
		{
			className = isFontAwesome ? "fa-desktop" : "design-window-paragraph";
		}
	} 
	catch(Exception e)
	{
		LOGGER.log(Level.SEVERE,e.getMessage(),e);
		className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
	}
	return className;
}
/*
 * This method is used to set the default component icon for the given components.
 */


public static void setDefaultIconInConfig(Long sharedBy,ZCApplication app, Long... componentId) {
	try
	{
		// Appends a default type-1 entry for each given component id to the first theme's ICONS
		// and saves the config. FA names are used until the config is flagged as Nucleo migrated,
		// and only Nucleo entries get mobile and tablet copies. Configs without ICONS are not
		// changed.
		if(app.getThemes().hasNext()) {
			long l = System.currentTimeMillis();
			App_Themes themeEntity = (App_Themes) app.getThemes().next();
			CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0l, themeEntity);
			// The entity's config column is preferred; the bean's JSON is used only when the
			// column is null.
			JSONObject configJSON = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
			if(configJSON.has("ICONS")) {
			JSONArray configIcons = configJSON.getJSONArray("ICONS");
			//FA icons unless the config is migrated to Nucleo
			boolean isNucleo = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
			for (Long oneComponentId : componentId) {
				String finalClass = getDefaultComponentIcon(app, oneComponentId, !isNucleo);
				JSONObject obj = new JSONObject();
				obj.put("icon", finalClass);
				if(isNucleo) {
				obj.put("mobileIcon", finalClass);
				obj.put("tabletIcon", finalClass);
				}
				obj.put("type", 1);
				obj.put("id", oneComponentId.toString());
				configIcons.put(obj);
			}	
			configJSON.put("ICONS", configIcons);
			//App Theme Config
			bean.setConfig(String.valueOf(configJSON));
			bean.setJsonConfig(configJSON);
			// After the save, the ICON component's modified time is updated when
			// isNewSandboxEnabled and isIdeApp both hold for the app.
			updateZFSFile(bean);
			//For IDE apps, update the modified time of the icon component
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.CreatorComponentType.ICON,app.getApplicationId());
			}
		}
			LOGGER.log(Level.SEVERE,"Time taken for setting default component is "+(System.currentTimeMillis()-l));
		}
	}catch(Exception e) {
		LOGGER.log(Level.SEVERE, e.getMessage(),e);
	}
}

 /**
  * Repairs icon names in the used theme's config and saves only when something changed. With an
  * iconType key, names that become valid FA names with an 'fa-' prefix get it, except
  * shopping-basket and shopping-cart. A config not flagged as migrated also swaps valid Nucleo
  * names for default FA icons and always loses iconType, and any such repair also drops
  * isNucleoMigrated. Without iconType, names get the prefix or, if valid outline Nucleo names, a
  * default FA icon, and isNucleoMigrated is dropped.
  */
 public static void correctIconConfig(Long sharedByZuid, Long loginUserZuid, ZCApplication app) throws DataAccessException
 {
   App_Themes appTheme = (App_Themes) app.getUsedThemeEntity();
   CustomThemeBean bean = CustomThemeBean.getInstance(sharedByZuid, loginUserZuid, appTheme);
   boolean isChanged = false;
   try
   {
     JSONObject jsonConfig = (appTheme.getConfig() != null) ? new JSONObject(appTheme.getConfig()) : bean.getJsonConfig();
     if(LOGGER.isLoggable(Level.FINEST))
     {
       LOGGER.log(Level.FINEST, "Original config :: {0,e}", jsonConfig);
     }
     if(jsonConfig.has("ICONS"))
     {
       JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
       if(jsonConfig.has("iconType"))
       {
         /*
          * Handled Nucleo Migration & FA Migration
          */
         String iconType = String.valueOf(jsonConfig.get("iconType"));
         boolean isNucleoMigrated = jsonConfig.has("isNucleoMigrated") ? jsonConfig.getBoolean("isNucleoMigrated") : false;
         boolean isRemoveMigrateKey = false;
         for(int i= 0; i< iconsArray.length();i++)
         {
           JSONObject oneIconObj = iconsArray.getJSONObject(i);
           String iconName = String.valueOf(oneIconObj.get("icon"));
           // Names already valid in the FA table are left as they are, in both branches.
           if(!isValidFAIconName(iconName))
           {
             /*
              * Migration for font awesome icon names for which "fa-" prefix missing:
              * if the icon name becomes a valid font awesome name with the "fa-" prefix
              * (shopping-basket and shopping-cart excepted), the prefix is added.
              */
             if(!"shopping-basket".equalsIgnoreCase(iconName) && !"shopping-cart".equalsIgnoreCase(iconName) && isValidFAIconName(addFAPrefix(iconName)))
             {
               String newIconName = addFAPrefix(iconName);
               oneIconObj.put("icon", newIconName);
               isRemoveMigrateKey = true;
               isChanged = true;
             }
             /*
              * Nucleo icon names in a config that is not yet Nucleo migrated
              * are replaced by the default FA icon of their type
              */
             if (!isNucleoMigrated && isValidNucleoIconName(iconType, iconName))
               {
               //get the type from icons array
               String iconForType = String.valueOf(oneIconObj.get("type"));
               // The Nucleo check uses the name as it was read, so an entry that was just given an
               // 'fa-' prefix is judged on its old name.
               switch(iconForType)
               {
                 case  "0": //Default Section Icons
                   oneIconObj.put("icon", "fa-desktop");
                   break;
                 case "1": //Default Page Icons
                   oneIconObj.put("icon", "fa-list-alt");
                   break;
               }
               isRemoveMigrateKey = true;
               isChanged = true;
             }
           }
         }
         //if nucleo has not been migrated so remove iconType
         if (!isNucleoMigrated)
         {
           // This makes every unmigrated config that has an iconType count as changed, so it is
           // saved.
           jsonConfig.remove("iconType");
           isChanged = true;
         }
         //remove iconType & isNucleoMigrated from json after checking and correcting the right ICON names.
         if(isRemoveMigrateKey)
         {
           // Example: iconType 'zc-li-solid' with isNucleoMigrated true, and an icon 'xyz' where
           // the FA table holds 'fa-xyz', gives icon 'fa-xyz' and a config with neither key.
           jsonConfig.remove("iconType");
           jsonConfig.remove("isNucleoMigrated");
           isChanged = true;
         }
       }
       //Without iconType
       else
       {
         /*
          * Migration for Font Awesome
          *  If the current icon name is not valid, look if adding "fa-" prefixes the icon name. If the result is a positive, then we migrate it by adding "fa-" to the already existing name.
          * Migration for Nucleo
          *  Otherwise a valid "zc-li-outline" Nucleo icon name is replaced by the default FA icon of its type.
          */
         for(int i= 0; i< iconsArray.length();i++)
         {
           JSONObject oneIconObj = iconsArray.getJSONObject(i);
           String iconName = String.valueOf(oneIconObj.get("icon"));
           if(!isValidFAIconName(iconName)) //FA Migration
           {
             // Example: 'plus' becomes 'fa-plus' when the FA table holds that key. Otherwise, a
             // name valid under the outline prefix becomes 'fa-desktop' for a section or
             // 'fa-list-alt' for a component.
             if(isValidFAIconName(addFAPrefix(iconName)))
             {
               String newIconName = addFAPrefix(iconName);
               oneIconObj.put("icon", newIconName);
               isChanged = true;
             }
             else if(isValidNucleoIconName("zc-li-outline", iconName))
             {
               String iconForType = String.valueOf(oneIconObj.get("type"));
               switch(iconForType)
               {
                 case  "0": //Default Section Icons
                   oneIconObj.put("icon", "fa-desktop");
                   isChanged = true;
                   break;
                 case "1": //Default Page Icons
                   oneIconObj.put("icon", "fa-list-alt");
                   isChanged = true;
                   break;
               }
             }
           }
         }
         //remove the Nucleo migration flag
         if(jsonConfig.has("isNucleoMigrated"))
         {
           jsonConfig.remove("isNucleoMigrated");
           isChanged = true;
         }
       }
     }
     // The repaired config is set on the bean as both string and JSON, then written through
     // updateZFSFile.
     if(isChanged)
     {
       // Proceed to save the changes
       try
       {
         String jsonConfigString = String.valueOf(jsonConfig);
         bean.setConfig(jsonConfigString);
         bean.setJsonConfig(jsonConfig);
         if(LOGGER.isLoggable(Level.FINEST))
         {
          LOGGER.finest("Modified JSON config is \n");
          LOGGER.finest(jsonConfigString);
         }
         updateZFSFile(bean);
         LOGGER.severe("Modified config has been saved..");
       }
       catch(Exception e)
       {
         LOGGER.log(Level.SEVERE,"Error while saving theme content to ZFS :: "+e.getMessage(), e);
       }
     }
   }
   catch(Exception e)
   {
     LOGGER.log(Level.SEVERE,"Error While correcting the ICON Config"+e.getMessage(), e);
   }
 }

 /**
  * This method will provide all the required ICON Properties for live preview
  * @param properties
  * @param config
  * @param defaultIconType
  * @param app
  */
 public static void getLiveLayoutProperties(Map<String, Object> properties,JSONObject config,String defaultIconType, ZCApplication app)
 {
   try
   {
     // Puts the web icon object, index 1 of computeCustomThemeIconsJSON's result, at index 1 of a
     // new array, so the preview reads the same index layout.
     JSONArray iconsMeta = computeCustomThemeIconsJSON(config); 
     JSONArray webIconsMeta = new JSONArray(); 
	 webIconsMeta.put(1, iconsMeta.get(1)); 
     properties.put("customThemeMeta", webIconsMeta);
     // The caller's default is used when the config has no iconType. Apps where isCreator5App
     // holds also get the full config and per-device selection types, defaulting to outline when
     // migrated and to 'fa' otherwise.
     String iconType = config.has("iconType") ? String.valueOf(config.get("iconType")) : defaultIconType;
     properties.put("iconType", iconType);
	   if(ZohoCreatorUtil.isCreator5App(app))
     {
       boolean isNucleoMigrated = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
       
       String iconSelectionType, mobileIconSelectionType ,tabletIconSelectionType;
       if(isNucleoMigrated) //isNucleoMigrated
       {
         iconSelectionType = config.has("iconType") ? config.get("iconType").toString() : "zc-li-outline";
         mobileIconSelectionType = config.has("mobileIconType") ? config.get("mobileIconType").toString() : "zc-li-outline";
         tabletIconSelectionType = config.has("tabletIconType") ? config.get("tabletIconType").toString() : "zc-li-outline";
       }
       else
       {
         iconSelectionType = config.has("iconType") ? config.get("iconType").toString() : "fa";
         mobileIconSelectionType = config.has("mobileIconType") ? config.get("mobileIconType").toString() : "fa";
         tabletIconSelectionType = config.has("tabletIconType") ? config.get("tabletIconType").toString() : "fa";
       }
	     properties.put("iconConfig", config);
       //Populating the Properties 
	     properties.put("iconSelectionType",iconSelectionType);
       properties.put("mobileIconSelectionType",mobileIconSelectionType);
       properties.put("tabletIconSelectionType",tabletIconSelectionType);
     }
   }
   catch(Exception e)
   {
     LOGGER.log(Level.SEVERE,"Error while fetching Live Layout Properties"+e.getMessage(), e);
   }
 }
  /**
  * Obtain the Icon Suggestions from Icon Recommender API response
  * @param namesMap - Names Map comprising the page and section id's with names to be recommended
  * @param iconRecommendationMap - Result from the Icon recommender API
  * @return JSONObject containing the page/section id as key and icon recommendations are added in value of JSONArray
  */
  public static JSONObject getIconSuggestions(Map<Long,String>namesMap, Map<String,List<String>> iconRecommendationMap)
  {
    // Re-keys the recommendation map by id. For namesMap {12: 'Orders'} and a result {'Orders':
    // ['cart','box']}, the output is {'12': ['cart','box']}. Ids whose name has no recommendation
    // are left out, and ids that share a name get the same list.
    JSONObject iconRecommendation = new JSONObject();
     Iterator<Long> iter = namesMap.keySet().iterator();
    while (iter.hasNext())
    {
      Long key = iter.next();
      String value = namesMap.get(key);
      if (iconRecommendationMap.containsKey(value))
      {
        try
        {
          JSONArray jsonArray = new JSONArray();
          for (String temp : iconRecommendationMap.get(value))
          {
            jsonArray.put(temp);
          }
          iconRecommendation.put(key.toString(), jsonArray);
        }
        catch (JSONException e)
        {
          LOGGER.log(Level.SEVERE, "Exception while processing Icon Recommendation Result :: " + e.getMessage(), e);
        }
      }
    }
    return iconRecommendation;
    }

  /**
   * This method modifies the existing config (configJSON) by creating or updating the icons with the icons suggested by the API
   * @param configJSON - Original Icon Config JSON to be manipulated
   * @param iconRecommendation - JSONObject that is obtained from Icon Recommendation API
   * @param pages - List of section id's available in the app
   * @param components - List of page id's available in the app
   * @param deviceType - 1 for mobile
   */
  public static void setSuggestedIcon(JSONObject configJSON, JSONObject iconRecommendation, List<String>pages, List<String>components,Integer deviceType)
  {
    if(LOGGER.isLoggable(Level.FINEST))
    {
      LOGGER.finest("Original config is "+configJSON);
    }
    try
    {
       // Sets the first suggestion as the icon of each existing ICONS entry that has one, then
       // appends entries for listed pages and components that had no entry. Everything happens in
       // place on configJSON, and nothing is saved. deviceType must not be null, since it is
       // compared after unboxing.
       JSONArray arrSections = configJSON.has("ICONS") ? (JSONArray)configJSON.getJSONArray("ICONS") : null;
       // Records ids seen in existing entries, so the append steps below add only missing ones. An
       // id is recorded even when no suggestion exists for it.
       List<String> visitedSections = new ArrayList<String>(); //to store the section id that are already presented
       List<String> visitedPageComps = new ArrayList<String>(); //to store the page component id that are already presented
       String iconValue = "";
       String id = "";
       if(arrSections != null)
       {
         for(int l =0; l < arrSections.length(); l++)
         {
           JSONObject oneObject = arrSections.getJSONObject(l);
           String iconForType = String.valueOf(oneObject.get("type"));
           JSONArray iconArr = new JSONArray(); //contains list of suggested icon names for the sectionId/pageId from the API
           
           // For deviceType 1, every entry is handled as a component keyed by id. visitedSections
           // then stays empty, so every page with a suggestion is appended as a new section entry
           // with sectionid set to the page and id set to '0'.
           if(deviceType == 1) { // mobile
        	   iconForType = String.valueOf(1);
           }
           
           switch(iconForType)
           {
             case "0":
               if(oneObject.has("sectionid"))
               {
                 id = String.valueOf(oneObject.get("sectionid"));
                 visitedSections.add(id);
                 if(iconRecommendation.has(id))
                 {
                   iconArr = iconRecommendation.getJSONArray(id);
                 }
                 iconValue = (iconArr.length() > 0) ? iconArr.get(0).toString() : "";
                 if(!StringUtils.isEmpty(iconValue))
                 {
                   oneObject.put("icon", iconValue);
                 }
               }
               else
               {
                 LOGGER.log(Level.SEVERE,"Section ID not present!");
               }
               break;
             case "1":
               if(oneObject.has("id"))
               {
                 id = String.valueOf(oneObject.get("id"));
                 visitedPageComps.add(id);
                 if(iconRecommendation.has(id))
                 {
                   iconArr = iconRecommendation.getJSONArray(id);
                 }
                 iconValue = (iconArr.length() > 0) ? iconArr.get(0).toString() : "";
                 if(!StringUtils.isEmpty(iconValue))
                 {
                   oneObject.put("icon", iconValue);
                 }
               }
               else
               {
                 LOGGER.log(Level.SEVERE,"Component ID not present!");
               }
               break;
           } 
         }
         
         // A page without an entry gets a type-0 entry only when its first suggestion is
         // non-empty. Outside deviceType 1, the page itself becomes the id.
         pages.stream().filter((page) -> (!visitedSections.contains(page))).forEachOrdered((page) ->
         {
           JSONObject obj = new JSONObject(); //object holds the properties of the ICONS array - section icon
           if(iconRecommendation.has(page))
             {
               try
               {
                 JSONArray iconArr = iconRecommendation.getJSONArray(page);
                 String icon = (iconArr.length() > 0) ? iconArr.get(0).toString() : "";
                 if(!StringUtils.isEmpty(icon))
                 {
                   obj.put("icon", icon);//the latest icon
                   obj.put("type", 0);//section type
                   if(deviceType == 1) {
                     obj.put("sectionid",page);//sectionid
                       obj.put("id","0"); //since mobile - page id is not available
                   } else {
                     obj.put("id",page); //the pageId
                   }
                   arrSections.put(obj); //to the ICONS array
                 }
               }
               catch(Exception e1)
               {
                 LOGGER.log(Level.SEVERE,"Exception while creating missing section icon config for section :: "+page,e1);
               }
             }
             });
         // A missing component gets an entry with its suggestion copied into icon, mobileIcon and
         // tabletIcon.
         components.stream().filter((component) -> (!visitedPageComps.contains(component))).forEachOrdered((component) ->
         {
           JSONObject obj = new JSONObject(); //object holds the properties of the ICONS array - component icon
           if(iconRecommendation.has(component))
               {
             try
             {
               JSONArray iconArr = iconRecommendation.getJSONArray(component);
               String icon = (iconArr.length() > 0) ? iconArr.get(0).toString() : "";
               if(!StringUtils.isEmpty(icon))
               {
                 obj.put("icon", icon);
                 obj.put("mobileIcon", icon);
                 obj.put("tabletIcon", icon);
                 obj.put("type", 1);
                 obj.put("id",component);
                 arrSections.put(obj);
               }
             }
             catch (Exception e1)
             {
               LOGGER.log(Level.SEVERE, "Exception while creating missing section icon config for section :: " + component, e1);
             }
           }
         });
       }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception while setting suggested icons :: "+e.getMessage(),e);
    }
  }
  
   /**
    * Returns color codes keyed by device type. Key 1 comes from the first theme's THEMECOLORCODE,
    * defaulting to '1', and is absent when the app has no theme. Keys 2 and 3 come from the COLOR
    * of the device's platform 1 App_Theme_Config row and are absent when that row is missing. An
    * error leaves whatever was filled so far.
    */
   public static Map<Integer,String> getDeviceSpecificThemeColor(ZCApplication app,Long sharedBy)
  {
    Map<Integer,String>deviceThemeColourMap = new HashMap<>();
      try 
      {
        if(app.getThemes().hasNext())
        {
          JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, 1L, (App_Themes) app.getThemes().next());
          if(config.has("THEMECOLORCODE"))
          {
            deviceThemeColourMap.put(1,config.get("THEMECOLORCODE").toString());
          }
          else
          {
            deviceThemeColourMap.put(1,"1");
          }
        }
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),2);
        Row iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId,1);
        if(iosRow != null)
        {
          Integer themeColour = (Integer)iosRow.get("COLOR");
          deviceThemeColourMap.put(2,String.valueOf(themeColour));
        }
         deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),3);
         iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId,1);
        if(iosRow != null)
        {
          Integer themeColour = (Integer)iosRow.get("COLOR");
          deviceThemeColourMap.put(3,String.valueOf(themeColour));
        }
      } 
      catch (Exception e) 
      {
        LOGGER.log(Level.SEVERE,"Exception while getting device specific theme colour :: "+e.getMessage(),e);
      }
      return deviceThemeColourMap;
  }

  /**
   * This method will correct the non-string sectionid of section icons in the theme config JSON
   * by replacing it with the section id of the icon's page
  * @param sharedByZuid - Shared By UID
  * @param loginUserZuid - Login User UID
  * @param app - Corresponding App Entity
  * @throws DataAccessException 
   */
  public static void correctSectionIdIconConfig(Long sharedByZuid, Long loginUserZuid, ZCApplication app) throws DataAccessException
  {
    // Replaces every non-string sectionid of a section entry with the id, as a string, of the web
    // section whose link name equals the link name of the page named by the entry's id. String
    // values are left alone, and the config is saved only when at least one entry changed. A
    // sectionid stored as the number 55 is thus rewritten from the page id, not from 55.
    App_Themes appTheme = (App_Themes) app.getUsedThemeEntity();
    CustomThemeBean bean = CustomThemeBean.getInstance(sharedByZuid, loginUserZuid, appTheme);
    boolean isChanged = false;
    try
    {
      JSONObject jsonConfig = (appTheme.getConfig() != null) ? new JSONObject(appTheme.getConfig()) : bean.getJsonConfig();
      if(jsonConfig.has("ICONS"))
      {
        JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
        for(int i= 0; i< iconsArray.length();i++)
        {
          JSONObject oneIconObj = iconsArray.getJSONObject(i);
          String iconType = String.valueOf(oneIconObj.get("type"));
          if(String.valueOf(0).equals(iconType) && oneIconObj.has("sectionid") && oneIconObj.has("id"))
          {
            Object sectionId = oneIconObj.get("sectionid");
            if(!(sectionId instanceof String))
            {
              Long pageId = Long.parseLong(String.valueOf(oneIconObj.get("id")));
              String pageLinkName = app.getApplicationPageEntity(pageId).getPageLinkName();
              oneIconObj.put("sectionid",String.valueOf(app.getApplicationSectionWebEntity(pageLinkName).getSectionId()));
              isChanged = true;
            }
          }
        }
      }
      if(isChanged)
      {
        // Proceed to save the changes
        try
        {
          String jsonConfigString = String.valueOf(jsonConfig);
          bean.setConfig(jsonConfigString);
          bean.setJsonConfig(jsonConfig);
          updateZFSFile(bean);
          LOGGER.severe("Modified config has been saved..");
        }
        catch(Exception e)
        {
          LOGGER.log(Level.SEVERE,"Error while saving theme content to ZFS :: "+e.getMessage(), e);
        }
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception occurred while correcting SectionId in Icon Config :: "+e.getMessage(),e);
    }
  }


  /**
   * This method enables icon's manager by default in an existing app
   * @param appid - App Entity ID
  * @param sharedBy - Shared by UID 
   */
  public static void enableIconsByDefault(Long appid, String sharedBy)
  {
    try
    {
       //MetaObject Starts
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication zcApp = mmb.getApplication(appid);
      //MetaObject Ends
      CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(sharedBy)), Long.valueOf(1L), zcApp.getApplicationId(), ThemeType.APP_THEME);
      bean.setThemeName("Theme Created During First Form Creation");
      // Link naming starts at counter 1, so the fallback names are the base name plus '1', then
      // '2', and so on.
      bean.setThemeLinkName(getThemeLinkName(bean, zcApp, null, 1));
      bean.setConfig(getEmptyThemeConfig(ThemeType.APP_THEME).toString());
      bean.setConfig(getDefaultAppThemeConfig(zcApp).toString());
      PopulationBean populationBean = PopulationBeanImpl.getInstance();
      // The theme id returned by addTheme is set on the bean before updateZFSFile runs, and that
      // write is keyed on this id.
      bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
      bean.setThemeId(populationBean.addTheme(bean,true));
      CustomThemeUtil.updateZFSFile(bean);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception occurred while enabling default icons :: "+e.getMessage(),e);
    }
  }

  /**
   * This method will edit the loaded App Theme's Icon Config and add the Suggested STATIC Icons for sections and components(pages).
   * @param zcApp
   * @param sharedBy
   * @param namesList
   * @param namesMap
   * @throws DataAccessException 
   */
  public static void setSuggestedIcon(ZCApplication zcApp,Long sharedBy, List<String>namesList, Map<Long,String> namesMap) throws DataAccessException
  {
    // Changes only a config that is flagged as Nucleo migrated and has an ICONS array. The
    // recommender is called with namesList, its result is re-keyed through namesMap, and each
    // entry with a suggestion takes the first one, with sections matched by sectionid or else by
    // id. The config is saved only if some entry changed, and an app without themes is left as it
    // is.
    if(zcApp.getThemes().hasNext())
    {
      App_Themes themeEntity = (App_Themes)zcApp.getThemes().next();
      CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, Long.valueOf(1L), themeEntity);
      boolean isChanged = false;
      try
      {
        JSONObject jsonConfig = (themeEntity.getConfig() != null) ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
        boolean isNucleoMigrated = jsonConfig.has("isNucleoMigrated") ? jsonConfig.getBoolean("isNucleoMigrated") : false;
        if(isNucleoMigrated && jsonConfig.has("ICONS"))
        {
          Map<String,List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(namesList);
          JSONObject iconRecommendation = getIconSuggestions(namesMap, iconRecommendationMap);
          JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
          for(int i= 0; i< iconsArray.length();i++)
          {
            JSONObject oneIconObj = iconsArray.getJSONObject(i);
            String iconType = String.valueOf(oneIconObj.get("type"));
            switch(iconType)
            {
              case "0": 
                if(oneIconObj.has("sectionid"))
                {
                  String sectionId = String.valueOf(oneIconObj.get("sectionid"));
                  if(iconRecommendation.has(sectionId))
                  {
                    JSONArray suggIcons = iconRecommendation.getJSONArray(sectionId);
                    if(suggIcons.length()>0)
                    {
                      oneIconObj.put("icon",iconRecommendation.getJSONArray(sectionId).get(0));
                      isChanged = true;
                    }
                  }
                }
                else if(oneIconObj.has("id"))
                {
                  String id = String.valueOf(oneIconObj.get("id"));
                  if(iconRecommendation.has(id))
                  {
                    JSONArray suggIcons = iconRecommendation.getJSONArray(id);
                    if(suggIcons.length()>0)
                    {
                      oneIconObj.put("icon",iconRecommendation.getJSONArray(id).get(0));
                      isChanged = true;
                    }
                  }
                }
                break;
              case "1":
                if(oneIconObj.has("id"))
                {
                  String id = String.valueOf(oneIconObj.get("id"));
                  if(iconRecommendation.has(id))
                  {
                    JSONArray suggIcons = iconRecommendation.getJSONArray(id);
                    if(suggIcons.length()>0)
                    {
                      oneIconObj.put("icon",iconRecommendation.getJSONArray(id).get(0));
                      // Device icons are overwritten only on entries that already have those keys;
                      // no device keys are added here.
                      if(oneIconObj.has("mobileIcon"))
                      {
                        oneIconObj.put("mobileIcon",iconRecommendation.getJSONArray(id).get(0));
                      }
                      if(oneIconObj.has("tabletIcon"))
                      {
                        oneIconObj.put("tabletIcon",iconRecommendation.getJSONArray(id).get(0));
                      }
                      isChanged = true;
                    }
                  }
                }
                break;
            }
          }
        }
        if(isChanged)
        {
          // Proceed to save the changes
          try
          {
            String jsonConfigString = String.valueOf(jsonConfig);
            bean.setConfig(jsonConfigString);
            bean.setJsonConfig(jsonConfig);
            updateZFSFile(bean);
            LOGGER.severe("Modified config has been saved..");
          }
          catch(Exception e)
          {
            LOGGER.log(Level.SEVERE,"Error while saving theme content to ZFS :: "+e.getMessage(), e);
          }
        }
      }
      catch(Exception e)
      {
        LOGGER.log(Level.SEVERE,"Exception occurred while setting suggested icon in Icon Config :: "+e.getMessage(),e);
      }
    }
  }

	/**
	 * Appends a type-0 entry for the given section and page when no entry's sectionid equals the
	 * section id, compared as strings without case, then saves the config and returns the new
	 * entry. The returned entry is empty when the section already has one, the app has no theme,
	 * the config has no ICONS, or an error occurs. A blank iconName defaults to 'tech-desktop' for
	 * migrated configs and to 'fa-desktop' otherwise.
	 */
	public static JSONObject setDefaultSectionIconConfig(Long sharedBy, ZCApplication app, Long sectionId , Long pageId , String iconName) throws DataAccessException {
	    JSONObject sectionIcon = new JSONObject();
	    
	    if(app.getThemes().hasNext()){
		    App_Themes theme = (App_Themes) app.getThemes().next();
		    CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0L, theme);
		    String sectionId_String = String.valueOf(sectionId);
            String applicationPageId = String.valueOf(pageId);
            boolean isNucleoMigrated = false;
		    
		    try{
                JSONObject configJSON = null;
                configJSON = theme.getConfig() != null ? new JSONObject(theme.getConfig()) : bean.getJsonConfig();
                boolean isSectionPresent = false;

                isNucleoMigrated = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;

                if(configJSON.has("ICONS")) {
                    JSONArray configIcons = configJSON.getJSONArray("ICONS");
                    for(int i = 0;i < configIcons.length();i++){
                        JSONObject oneIconObj = configIcons.getJSONObject(i);
                        if(oneIconObj.has("sectionid")) {
                            String sectionIdObj = String.valueOf(oneIconObj.get("sectionid"));
                            if(sectionId_String.equalsIgnoreCase(sectionIdObj) ) {
                                isSectionPresent = true;
                                break;
                            }
                        }
                    }

                    if(!isSectionPresent) {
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
            }catch(Exception e){
                LOGGER.log(Level.SEVERE,"Exception occurred while setting suggested icon in Section Icon Config :: "+e.getMessage(),e);
            }
        }
	    return sectionIcon;
	}
	
	/**
	 * Returns the theme's config column parsed as JSON. When the column is null, it loads the
	 * config through CustomThemeBean and writes it into the column with updateConfigAppThemes, so
	 * later reads take the parse path. A failed write or parse returns an empty object, even when
	 * the bean's JSON had been loaded.
	 */
	public static JSONObject getOrMigrateGetAppthemeConfig(long sharedBy, Long loginUserZuid,
		    App_Themes theme) {
		JSONObject configJSON = null;
		String config = theme != null ? theme.getConfig() : null;
		if (config == null) {
		    CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0L,
			    theme);
		    configJSON = bean.getJsonConfig();
		    try {
			ZohoCreatorUtil.updateConfigAppThemes(theme.getAppThemeId(), theme.getApplicationId(), bean.getConfig());
		    } catch (Exception e) {
			configJSON = new JSONObject();
			LOGGER.log(Level.SEVERE, "Exception occurred while Saving Config in DB : " + e.getMessage(), e);
		    }
		    
		} else {
		    try {
			configJSON = new JSONObject(config);
		    } catch (Exception e) {
			configJSON = new JSONObject();
			LOGGER.log(Level.SEVERE,
				"Exception occurres while parsing Config" + e.getMessage(), e);
		    }
		}
		return configJSON;
    }
	
	 /**
	  * Returns the config and the web, mobile and tablet icon selection types, which default to
	  * 'zc-li-outline' for migrated configs and to 'fa' otherwise. The map is filled only after
	  * all values are read, so an error such as a non-string type value leaves it empty.
	  */
	 public static Map<String, Object> getConfigDetails(long sharedBy, long loginUserZuid, App_Themes theme){
			Map<String, Object> configInfo = new HashMap<String, Object>();
			try {
			    JSONObject configJSON = getOrMigrateGetAppthemeConfig(sharedBy, loginUserZuid, theme);
			    boolean isNucleoMigrated = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
			    String iconSelectionType; String mobileIconSelectionType; String tabletIconSelectionType;
			    if(isNucleoMigrated) {
				iconSelectionType = configJSON.has("iconType") ? configJSON.getString("iconType") : "zc-li-outline" ;
				mobileIconSelectionType = configJSON.has("mobileIconType") ?configJSON.getString("mobileIconType"): "zc-li-outline";
				tabletIconSelectionType = configJSON.has("tabletIconType") ? configJSON.getString("tabletIconType"): "zc-li-outline";
			    } else {
				iconSelectionType =  configJSON.has("iconType") ? configJSON.getString("iconType") : "fa" ;
				mobileIconSelectionType = configJSON.has("mobileIconType") ?configJSON.getString("mobileIconType"): "fa";
				tabletIconSelectionType = configJSON.has("tabletIconType") ? configJSON.getString("tabletIconType"): "fa";
			    }
			    configInfo.put("iconConfig", configJSON);
			    configInfo.put("iconSelectionType", iconSelectionType);
			    configInfo.put("mobileIconSelectionType", mobileIconSelectionType);
			    configInfo.put("tabletIconSelectionType", tabletIconSelectionType);
			} catch (Exception e) {
			    LOGGER.log(Level.SEVERE,
				    "Exception occurred while processing icons : " + e.getMessage(), e);
			}
			return configInfo;
	 }
	 
	/**
	 * Applies a default theme and color code when isValidThemeColorCode accepts the pair, and
	 * otherwise does nothing. An existing first theme gets THEMECOLORCODE set in its config, read
	 * from the column or, when that is null, from the stored file. An app without themes gets a
	 * new theme built from getDefaultAppThemeConfig plus the color. In both cases the app's THEME
	 * modified time is then updated; errors are logged.
	 */
	public static void setTheme(Long sharedBy,Long appId,int theme,int color){ 
	    try {
        	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        	
        	CustomThemeBean bean=null; 
    		PopulationBean populationBean = PopulationBeanImpl.getInstance();
        	ApplicationThemeUtil applicationthemeutil=ApplicationThemeUtil.getInstance(sharedBy, null, app.getApplicationId());
        	
        	if(ApplicationThemeUtil.DefaultThemes.isValidThemeColorCode(theme, color)) {
        		applicationthemeutil.setDefaultTheme(theme);
        		if(app.getThemes().hasNext()) {
                	App_Themes themeEntity = (App_Themes) app.getThemes().next();
                	bean = CustomThemeBean.getInstance(sharedBy, 1L, themeEntity);
        		    JSONObject fileContent = themeEntity.getConfig() == null ? new JSONObject(getFileContentFromZFS(bean)) : new JSONObject(themeEntity.getConfig());
        		    fileContent.put("THEMECOLORCODE", color);
        		    bean.setConfig(fileContent.toString());
        		    updateZFSFile(bean); 
        		}else {
        		    bean = CustomThemeBean.getInstance(sharedBy, 1L, app.getApplicationId(), ThemeType.APP_THEME);
        		    bean.setThemeName("Theme Created In C5");
        		    bean.setThemeLinkName(getThemeLinkName(bean, app, null , 1));
        		    bean.setConfig(getEmptyThemeConfig(ThemeType.APP_THEME).toString());
        		    JSONObject Config = getDefaultAppThemeConfig(app);
        		    Config.put("THEMECOLORCODE", color);
        		    bean.setConfig(Config.toString());
        		    bean.setFileId(saveContentAsFileInZFS(bean));
        		    updateZFSFile(bean);
        		    populationBean.addTheme(bean, false);
        		}
	    		AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.THEME.getIntValue(),app.getApplicationId(),true);

	        }
	    }
	    catch (Exception e) {
	    	LOGGER.log(Level.SEVERE,"Exception occurred while setting themes : "+e.getMessage(),e);
		}
	}
	
	// Replaces the ids in the theme icon config with link names so the config can be published to another app
	public static JSONObject getAppThemesDetails(AppMeta appMeta,HashMap<Integer,List<Long>> deletedUnselectedComps,HashMap<Integer,List<Long>> addedUnselectedComps) throws Exception {
		// Builds, for each theme link name, the selected flag, the theme name and a config whose
		// ICONS ids are replaced by link names, so another app can resolve them. Each entry is
		// linked by name when its component exists and is not in addedUnselectedComps, linked by
		// its deleted name when it is in deletedUnselectedComps, and removed otherwise. Ids must
		// be stored as strings, since they are cast before parsing. Errors are logged and
		// rethrown.
		Long appId = appMeta.getApplicationId();
		JSONObject appThemeJson = new JSONObject();
		try {
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		Iterator<App_Themes> appThemeItr = app.getThemes();
		while(appThemeItr.hasNext()) {
    		JSONObject obj  = new JSONObject();
			App_Themes appTheme = appThemeItr.next();
			String config = appTheme!=null? appTheme.getConfig():null;
				JSONObject configJson = new JSONObject();
				if(config != null) {
					configJson = new JSONObject(config);
					JSONArray IconArray = (JSONArray) configJson.get("ICONS");
					for(int index = 0; index < IconArray.length(); index++ ) {
						JSONObject object = (JSONObject) IconArray.get(index);
						if(object.has("type")) {
			                boolean isInAddedUnselectedComps = false,isInDeletedUnselectedComps=false ;
			                int compType = -1;
			               // The type is compared as an Integer, so entries whose type is stored
			               // as the string '0' or '1' are left unchanged.
			               if(object.get("type").equals(0)) {
							   // A section entry without sectionid holds a section id for any
							   // device. Its deviceType is recorded so populateAppThemeDetails can
							   // find the section on the same device.
							   if(!object.has("sectionid")) { 
							       Long sectionId = Long.parseLong((String) object.get("id")) ;
								   Application_Section section = app.getApplicationSectionEntity(sectionId);
								    // The first section component type that lists the id in either
								    // map decides the branch and compType. For each type, the
								    // deleted map is checked before the added map.
								    for(int type : PackageConstants.allSections) {
					                	if(deletedUnselectedComps.containsKey(type) && deletedUnselectedComps.get(type).contains(sectionId)) {
					                		isInDeletedUnselectedComps = true;
					                		compType = type;
					                		break;
					                	}
					                	else if(addedUnselectedComps.containsKey(type) && addedUnselectedComps.get(type).contains(sectionId)) {
					                		isInAddedUnselectedComps = true;
					                		compType = type;
					                		break;
					                	}
					                }
					                // Sections named 'SharedAnalytics_Section' are not linked by
					                // name; they are removed unless listed as deleted.
					                if(section!=null && !isInAddedUnselectedComps && !section.getSectionLinkName().equals("SharedAnalytics_Section")){
					                	
										String sectionLinkName = getSectionLinkNameForPublishOperations(appMeta,app,sectionId);
										object.put("linkName", sectionLinkName);
										object.put("deviceType", app.getAppDeviceConfigEntity(section.getAppDeviceConfigId()).getDeviceType());
										object.remove("id");
					                }
					                else if(isInDeletedUnselectedComps) {
					                	String sectionLinkName = PackageUtil.getLinkNameofDeletedComponent(appMeta,sectionId, compType);
					                	object.put("linkName", sectionLinkName);
					                	// Any compType other than SECTION or MOBILESECTION is
					                	// treated as TABLETSECTION when choosing the device type.
					                	CreatorComponentType packageCompType = compType == CreatorComponentType.SECTION.getIntValue() ?CreatorComponentType.SECTION:
					                											compType == CreatorComponentType.MOBILESECTION.getIntValue() ?CreatorComponentType.MOBILESECTION:
					                																										CreatorComponentType.TABLETSECTION;
					                	object.put("deviceType", PackageConstants.getDeviceType(packageCompType).getIntValue());
					                	object.remove("id");
					                }
					                else {
					                	// JSONArray.remove shifts later entries down, so the index
					                	// steps back to visit the entry now at this position.
					                	IconArray.remove(index);
					                	index--;
					                }
							   }
							   else {
								   // A section entry with sectionid holds a page id in id and a
								   // web section id in sectionid. Only the SECTION type is checked
								   // here, and deviceType is fixed at 1.
								   Application_Page page = app.getApplicationPageEntity(Long.parseLong((String) object.get("id")));
								   Long sectionId = Long.parseLong((String) object.get("sectionid"));
								   Application_Section section = app.getApplicationSectionEntity(sectionId);
				                   if(deletedUnselectedComps.containsKey(CreatorComponentType.SECTION.getIntValue()) && deletedUnselectedComps.get(CreatorComponentType.SECTION.getIntValue()).contains(sectionId)) {
				                		isInDeletedUnselectedComps = true;
				                		compType = CreatorComponentType.SECTION.getIntValue();
				                	}
				                	else if(addedUnselectedComps.containsKey(CreatorComponentType.SECTION.getIntValue()) && addedUnselectedComps.get(CreatorComponentType.SECTION.getIntValue()).contains(sectionId)) {
				                		isInAddedUnselectedComps = true;
				                		compType = CreatorComponentType.SECTION.getIntValue();
				                	}
								   if(page!=null && section!=null && !isInAddedUnselectedComps && !section.getSectionLinkName().equals("SharedAnalytics_Section")){
										String sectionLinkName = getSectionLinkNameForPublishOperations(appMeta,app,sectionId);
										object.put("Application Page", sectionLinkName);
										object.put("linkName", sectionLinkName);
										object.put("deviceType", 1);
										object.remove("sectionid");
										object.remove("id");
								    }
								    else if(isInDeletedUnselectedComps) {
								    	String sectionLinkName = PackageUtil.getLinkNameofDeletedComponent(appMeta,sectionId, compType);
										object.put("Application Page", sectionLinkName);
										object.put("linkName", sectionLinkName);
										object.put("deviceType", 1);
										object.remove("sectionid");
										object.remove("id");
								    }
								    else {
							           IconArray.remove(index);
							           index--;
								    }
							   }
							}	
							else if(object.get("type").equals(1)) {
								Long pageCompId = Long.parseLong((String) object.get("id")) ;
								Page_Component pageComp = app.getPageComponentEntity(pageCompId);
				                for(int type : PackageConstants.pageComps) {
				                	if(deletedUnselectedComps.containsKey(type) && deletedUnselectedComps.get(type).contains(pageCompId)) {
				                		isInDeletedUnselectedComps = true;
				                		compType = type;
				                		break;
				                	}
				                	else if(addedUnselectedComps.containsKey(type) && addedUnselectedComps.get(type).contains(pageCompId)) {
				                		isInAddedUnselectedComps = true;
				                		compType = type;
				                		break;
				                	}
				                }
								// Components in the app's shared analytics list are treated the
								// same as missing ones.
								if(pageComp!=null && !isInAddedUnselectedComps && !app.getSharedAnalyticsComponenet().contains(pageCompId)) {
									String componentLinkName=getPageComponentForPublishOperations(appMeta,app,pageCompId);
									object.put("componentName", componentLinkName);
	                                object.remove("id");
								}
								else if(isInDeletedUnselectedComps){
									object.put("componentName", PackageUtil.getLinkNameofDeletedComponent(appMeta,pageCompId, compType));
	                                object.remove("id");
								}
								else {
			                        IconArray.remove(index);
			                        index--;
								}
							}	
						}
					}
				}
				obj.put("isSelected", appTheme.getIsSelected());
				obj.put("themename", appTheme.getThemeName());
				obj.put("config",configJson);				
				// Themes with a null config still appear, carrying an empty config object.
				appThemeJson.put(appTheme.getThemeLinkName(), obj);
		}
		    return appThemeJson;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in getting themes :: "+e.getMessage(),e);
			throw e;
		}
  }
	  
	  // Resolves the link names in the published icon config back to ids of this app and stores the theme
	  public static void populateAppThemeDetails(Long appId,JSONObject appThemeJson,Long ownerZuid) throws Exception {
	  	// Resolves the link names written by getAppThemesDetails back to this app's ids and stores
	  	// each theme in the app's App_Themes row. Section entries with 'Application Page' get the
	  	// page id as id and the web section id from linkName as sectionid. Other section entries
	  	// get the section found by linkName and deviceType, and components get their id from
	  	// componentName. A name that does not resolve throws; errors are logged and rethrown.
	  	try {
	  		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
	  		Iterator<String> appThemeItr = appThemeJson.keys();
	  		while(appThemeItr.hasNext()) {
	  			String themeLinkName = appThemeItr.next();
		    	JSONObject obj = appThemeJson.getJSONObject(themeLinkName);
				JSONObject configJson = obj.getJSONObject("config");
				if(configJson!=null) {
					JSONArray IconArray = (JSONArray) configJson.get("ICONS");
					for(int index = 0; index < IconArray.length(); index++) {
						JSONObject object = (JSONObject) IconArray.get(index);
						if(object.has("type")) {
							if(object.get("type").equals(0)) {
								if(object.has("Application Page")) {
									object.put("id", app.getApplicationPageEntity((String) object.get("Application Page")).getPageId()+"");
									object.put("sectionid",app.getApplicationSectionWebEntity((String) object.get("linkName")).getSectionId()+"");
									object.remove("Application Page");
									object.remove("linkName");
									object.remove("deviceType");
								}
								else {
									Application_Section section = app.getApplicationSectionDeviceEntity((String) object.get("linkName"), (int) object.get("deviceType"));
									object.put("id",section.getSectionId()+"");
								    object.remove("linkName");
									object.remove("deviceType");
								}
							}
							else if(object.get("type").equals(1)) {
				                	object.put("id",app.getPageComponentEntity((String) object.get("componentName")).getPageComponentId()+"");
				                	object.remove("componentName");
							}
						}
					}
				}
		    	// The app's App_Themes rows are read again for each theme key, and only the first
		    	// row is updated.
		    	Persistence pers=PopulationUtil.getPersistence(ownerZuid);
				SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Themes"));
				selectQuery.addSelectColumn(new Column("App_Themes", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), appId, 0));
				
				DataObject dobj=pers.get(selectQuery);
				Row appThemeRow = dobj.getRow("App_Themes");
				if(appThemeRow != null) {
					JSONObject configObj = new JSONObject((String) appThemeRow.get("CONFIG"));
					// THEMECOLORCODE, THEMESHOWSECTIONS and THEMESECTIONALIGN are dropped from the
					// incoming config so the target's values survive the merge, while other
					// incoming keys overwrite. Existing {THEMECOLORCODE:4, ICONS:[a]} merged with
					// incoming {THEMECOLORCODE:2, ICONS:[b], iconType:'zc-li-solid'} gives
					// {THEMECOLORCODE:4, ICONS:[b], iconType:'zc-li-solid'}.
					if(configJson.has("THEMECOLORCODE")) {
						configJson.remove("THEMECOLORCODE");
					}
					if(configJson.has("THEMESHOWSECTIONS")) {
						configJson.remove("THEMESHOWSECTIONS");
					}
					if(configJson.has("THEMESECTIONALIGN")) {
						configJson.remove("THEMESECTIONALIGN");
					}
					
					Iterator<String> configKeys = configJson.keys();
					while(configKeys.hasNext()){
						String key = configKeys.next();
						configObj.put(key, configJson.get(key));
					 }
					appThemeRow.set("THEME_NAME", obj.get("themename"));
					appThemeRow.set("THEME_LINK_NAME",themeLinkName);
					appThemeRow.set("CONFIG",configObj);
					appThemeRow.set("IS_SELECTED", obj.get("isSelected"));
					Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100")?AppCreatorUtil.getCurrentUserId(null):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					appThemeRow.set("MODIFIED_BY", modifiedBy);
					appThemeRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
					dobj.updateRow(appThemeRow);
					pers.update(dobj);
				}
				else {
					// A new row keeps the incoming config as it is, including those three keys,
					// and gets FILE_ID 0.
					long fileId=0L ;
                    appThemeRow=new Row("App_Themes");
					appThemeRow.set("FILE_ID", fileId);
					appThemeRow.set("THEME_NAME", obj.get("themename"));
					appThemeRow.set("THEME_LINK_NAME",themeLinkName);
					appThemeRow.set("APPLICATION_ID", appId);
					appThemeRow.set("IS_SELECTED", obj.get("isSelected"));
					appThemeRow.set("CONFIG",configJson);
					Long currentUser = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					appThemeRow.set("CREATED_BY", currentUser);
					appThemeRow.set("MODIFIED_BY", currentUser);
					Long currentTimeSec = System.currentTimeMillis();
					appThemeRow.set("CREATED_DATETIME", currentTimeSec);
					appThemeRow.set("MODIFIED_DATETIME", currentTimeSec);
		      		DataObject dao=DataAccess.constructDataObject();
		    		dao.addRow(appThemeRow);
		    		pers.update(dao);		
				}
		    }
	  	}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in populating themes :: "+e.getMessage(),e);
			throw e;
		}
    }

	/**
	 * Collects theme settings for one device. Type 1 adds the default theme key, the color taken
	 * from the default theme file name, grid section options, custom CSS when stored, and web
	 * font, logo and color data. Types 2 and 3 add font, logo and color data read with
	 * isPatchUpdate true, and any other type gives an empty object.
	 */
	public static JSONObject getThemeConfig(Long appId, Long sharedBy, int deviceType) throws Exception
	{
		JSONObject themeConfig =  new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, appId);
		switch (deviceType) {
		case 1:
			themeConfig.put("key", LiveUtil.getDefaultTheme(app,MetaManagerBeanImpl.getInstance().getZohoSpaceId()).key);
			String fileName = applicationthemeutil.getDefaultThemeFileName(app);
			// The color is the text after the first dot, so a file name 'a.b.css' gives 'b.css'.
			themeConfig.put("themecolor",fileName.substring(fileName.indexOf(".")+1));
			Map<String, Object> gridDetails = applicationthemeutil.getGridThemeConfig(app);
			themeConfig.put("themeShowSections",gridDetails.get("APPTHEMESHOWSECTIONS"));
			themeConfig.put("themeSectionAlign", gridDetails.get("APPTHEMESECTIONALIGN"));
			JSONObject customCSS = applicationthemeutil.fetchCustomCSSContent(1);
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

	/**
	 * Copies the color, font size, font face and style of one App_Theme_Config entity into a JSON
	 * object.
	 */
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
		// Device type 1 goes to saveWebThemes and types 2 and 3 go to saveMobileThemesLayouts;
		// other device types are ignored.
		switch (deviceType) {
		case 1:
			saveWebThemes(appId, sharedBy, themeConfig);
			break;

		case 2:
		case 3:
			saveMobileThemesLayouts(appId,sharedBy,themeConfig,deviceType);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores the web theme from a config shaped like getThemeConfig's type 1 output. key and
	 * themecolor must be present as integers even when colorAndLayoutForWeb is given, because both
	 * are read first. Custom CSS is stored and its keys are removed from the caller's object, and
	 * font and logo are saved only when both keys exist. Colors and layout come from
	 * colorAndLayoutForWeb when present, otherwise from key and themecolor.
	 */
	public static void saveWebThemes(Long appId,Long sharedBy,JSONObject webConfig) throws Exception
	{

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		CustomThemeBean bean = null;
		int key = webConfig.getInt("key");
		int themeColor = webConfig.getInt("themecolor");
		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, appId);


		if(webConfig.has("customCSSContent"))
		{
			applicationthemeutil.storeCustomCSS(webConfig.getString("customCSSContent"), webConfig.getBoolean("isCustomCSSEnabled"), 1);
			webConfig.remove("customCSSContent");
			webConfig.remove("isCustomCSSEnabled");
		}
		Map<String,String> webCustomizationMap = new HashMap<>();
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
			webCustomizationMap.put("LAYOUT", webColorAndLayout.get("layoutType").toString());
		}
		else {
			webCustomizationMap.put("LAYOUT", String.valueOf(key));
			webCustomizationMap.put("presetColor", String.valueOf(themeColor));
		}
		saveColorAndLayout(webCustomizationMap, app.getApplicationId(), 1);
	}
	
	/**
	 * Stores mobile (2) or tablet (3) font, logo, style, color and layout. When the device's font,
	 * logo and colorAndLayout keys are all present, they are used. Otherwise layoutType and
	 * iosThemeConfig supply layout, color and style, with no logo and the SYSTEMFONT name. Any
	 * isCustomColorsSynced key, whatever its value, is passed on as 'true', which makes
	 * saveColorAndLayout skip creating a custom color.
	 */
	public static void saveMobileThemesLayouts(Long appId,Long sharedBy,JSONObject mobileConfig, int deviceType) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		AppCreatorUtil.getPersistence();
		ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),deviceType);
		if(deviceType == 2) {
			Map<String,String> mobileCustomizationMap = new HashMap<>();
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
			
			// Font and logo are saved before color and layout; both steps take the current owner
			// and login ids.
			saveFontAndLogo(mobileCustomizationMap, app.getApplicationId(), 2);
			saveColorAndLayout(mobileCustomizationMap, app.getApplicationId(), 2);
		}
		else if(deviceType == 3) {
			Map<String,String> tabletCustomizationMap = new HashMap<>();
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

	/**
	 * Inserts or updates the App_Theme_Config row for one device config and platform, copying
	 * style, font face, font size and color from themeConfig. All four keys must be present, or
	 * get throws.
	 */
	public static void populateAppThemeConfig(JSONObject themeConfig, Long deviceConfigId, int platform) throws DataAccessException{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Theme_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get( new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("App_Theme_Config", "PLATFORM"), Integer.valueOf(platform), 0));
		selectQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selectQuery);
		Row row = dobj.getRow("App_Theme_Config");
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

	/**
	 * Returns the web custom CSS, quoted by addQuotes, and its enabled flag. An empty map is
	 * returned when nothing is stored or the feature check fails.
	 */
	public static Map<String, Object> getCustomCSSForApp(Long sharedBy,ZCApplication app) throws DataAccessException{
		JSONObject data =ApplicationThemeUtil.getInstance(sharedBy, null, app.getApplicationId()).fetchCustomCSSContent(1);
		if(data.length() == 0 || !FeatureUtil.isFeatureEnabled(533))
		{
			return Collections.emptyMap();
		}
		Map<String,Object> dataMap=new HashMap<String, Object>();
		dataMap.put("csscontent", GenerationUtil.addQuotes(data.optString("customCSSContent")));
		dataMap.put("isenabled", data.optBoolean("isCustomCSSEnabled"));
		return dataMap;
	}

	/**
	 * Adds a sectionid to section entries of the first theme's config. The entry's id is read as a
	 * page id, the page's link name finds the web section, and that section's id is stored as a
	 * string. Entries with an empty id or no matching section are logged and skipped, and the
	 * config is saved only when an entry changed. A failed file read leaves an empty config, which
	 * changes nothing.
	 */
	@Deprecated
	public static void migrateSectionIcons(Long appId) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		if(app.getThemes().hasNext())
		{
			Long sharedBy = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
			Long loginZuid = 0L;
			App_Themes themeEntity = (App_Themes) app.getThemes().next();
			CustomThemeBean bean  = CustomThemeBean.getInstance(sharedBy, loginZuid, themeEntity);
			JSONObject fileContent = new JSONObject();
			try {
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
					// The type is compared as an Integer, so only entries whose type is stored as
					// a number are migrated.
					if(iconConfig.get("type").equals(0))
					{
						String pageId =String.valueOf(iconConfig.get("id"));
						if(StringUtils.isEmpty(pageId))
						{
							LOGGER.info("ICON MIGRATION : Page_Id is empty : "+iconConfig);
							continue;
						}
						Application_Page page = app.getApplicationPageEntity(Long.valueOf(Long.parseLong(pageId)));
						LOGGER.info("SECTION MIGRATION ::: ICON CONFIGURATION "+iconConfig);
						if(page != null)
						{
							String linkName = page.getPageLinkName();
							Application_Section section = app.getApplicationSectionWebEntity(linkName);
							if(section != null)
							{
								Long sectionId = section.getSectionId();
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

	/**
	 * Picks the link name to publish for a section. When appMeta's unselected patches hold an
	 * entry for this section, the published component's link name is used; otherwise the section's
	 * own link name.
	 */
	public static String getSectionLinkNameForPublishOperations(AppMeta appMeta, ZCApplication app,Long sectionId) throws Exception {
		Application_Section section = app.getApplicationSectionEntity(sectionId);
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		int deviceType = app.getAppDeviceConfigEntity(section.getAppDeviceConfigId()).getDeviceType();
		Optional<String> givenSection = appMeta.unSelectedPatches.stream().filter(value -> {
			String prefix = PackageConstants.getPackageComponentTypeForDeviceSection(deviceType).getIntValue()+"#"+sectionId;
			// The prefix is '<type>#<sectionId>', and the next character must be absent or not a
			// digit. So with prefix '5#12', the entries '5#12' and '5#12#x' match while '5#123'
			// does not.
			return value.startsWith(prefix) && (value.length() == prefix.length() || !Character.isDigit(value.charAt(prefix.length())));
		}).findFirst();
		String sectionName;
		if(givenSection.isPresent()) {
		 	sectionName = zcpub.getPublishedComponentEntity(sectionId, PackageConstants.getPackageComponentTypeForDeviceSection(deviceType).getIntValue()).getLinkName();
		}
		else {
			sectionName = section.getSectionLinkName();
		}
		return sectionName;
	}

	/**
	 * Makes the same choice for a page component, using the type from getComponentType and a match
	 * on entries that start with '<type>#<id>'.
	 */
	public static String getPageComponentForPublishOperations(AppMeta appMeta, ZCApplication app,Long pageCompId) throws Exception {
		Page_Component pageComp = app.getPageComponentEntity(pageCompId);
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		int type = getComponentType(app,pageCompId);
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

	/**
	 * Checks form, page, report and view in that order and returns the first match's code. An id
	 * that matches none is reported as FORM.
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
	 * Lists, per app, the devices whose custom color palette row points at the given palette, as
	 * 'Web', 'Mobile' or 'Tablet', skipping deleted apps. updateSyncedDevices then adds handheld
	 * devices that borrow the palette without a row of their own. Errors are logged, and the map
	 * built so far is returned.
	 */
	public static Map<Long,ArrayList<String>> updateListOfAffectedApps(Long customColorId) {
		Map<Long,ArrayList<String>> listOfUsedApps = new HashMap<>();
		try
		{
			SelectQuery customColorSelect = new SelectQueryImpl(new Table("App_Device_Custom_Color_Palette"));
			customColorSelect.addSelectColumn(Column.getColumn(null, "*"));
			Criteria colorCriteria = ZCCriteria.get(Column.getColumn("App_Device_Custom_Color_Palette", "CUSTOM_COLOR_PALETTE"), customColorId, 0);
			customColorSelect.addJoin(App_Device_Custom_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Layout_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Config.getReversedApplicationIdJoin(2));
			Criteria skipDeletedApp = ZCCriteria.get(Column.getColumn("WebApplication","STATUS"), 
					DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
			customColorSelect.setCriteria(colorCriteria.and(skipDeletedApp));
			// Sorting by device type in ascending order keeps each app's list in Web, Mobile,
			// Tablet order.
			customColorSelect.addSortColumn(new SortColumn(Column.getColumn("App_Device_Config","DEVICE_TYPE"),true));
			DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorSelect);
			Iterator<Row> customColorRow = customColorDO.getRows("App_Device_Custom_Color_Palette");
			while(customColorRow.hasNext()) {
				Row deviceColorRow = customColorRow.next();
				Long deviceConfigId = (Long) deviceColorRow.get("APP_DEVICE_CONFIG_ID");
				Row deviceConfigRow = customColorDO.getRow("App_Device_Config", 
						ZCCriteria.get(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				int deviceType = (int) deviceConfigRow.get("DEVICE_TYPE");
				Long appId = (Long) deviceConfigRow.get("APPLICATION_ID");
				if(listOfUsedApps.containsKey(appId)) {
					ArrayList<String> li = listOfUsedApps.get(appId);
					// Any device type other than 1 or 2 is reported as 'Tablet'.
					li.add(deviceType==1 ? "Web" : deviceType==2 ? "Mobile" : "Tablet");
					listOfUsedApps.put(appId, li);
				} else {
					ArrayList<String> li = new ArrayList<>();
					li.add(deviceType==1 ? "Web" : deviceType==2 ? "Mobile" : "Tablet");
					listOfUsedApps.put(appId, li);
				}
			}
			updateSyncedDevices(listOfUsedApps,customColorId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting list of app using custom colors :: "+e.getMessage(), e);
		}
		return listOfUsedApps;
	}
	
	/**
	 * For apps that do not already list all three devices, adds Mobile when the mobile palette
	 * type is 2 with no custom palette row and the tablet either has no row or uses this palette.
	 * Tablet is added the same way with the roles swapped. This follows the fallback order in
	 * getLayoutAndColorDataForDevice. The layout palette entities for both handheld devices must
	 * exist.
	 */
	private static void updateSyncedDevices(Map<Long,ArrayList<String>> listOfUsedApps,Long customColorId) throws Exception {
		for(Long appId:listOfUsedApps.keySet()) {
			ArrayList list = listOfUsedApps.get(appId);
			if(list.size()!=3) {
				AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails(); 
				App_Device_Layout_Color_Palette mobileLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
				App_Device_Custom_Color_Palette mobileCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
				App_Device_Layout_Color_Palette tabletLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId());
				App_Device_Custom_Color_Palette tabletCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId());
				if(!list.contains("Mobile")) {
					if(mobileLayoutColorPalette.getColorPaletteType()==2 && mobileCustomColorPalette==null ) {
						if(tabletCustomColorPalette==null || (tabletCustomColorPalette!=null && tabletCustomColorPalette.getCustomColorPalette().compareTo(customColorId)==0)) {
							list.add("Mobile");
						}
					}
				}
				if(!list.contains("Tablet")) {
					if(tabletLayoutColorPalette.getColorPaletteType()==2 && tabletCustomColorPalette==null ) {
						if(mobileCustomColorPalette==null || (mobileCustomColorPalette!=null && mobileCustomColorPalette.getCustomColorPalette().compareTo(customColorId)==0)) {
							list.add("Tablet");
						}
					}
				}
			}
			listOfUsedApps.put(appId, list);
		}
	}
	
	/**
	 * Renders a FreeMarker template listing the apps that use a custom color, or returns an empty
	 * string when none do. Each app entry holds its name, edit URL and device usage under
	 * development, stage or production keys. Environment apps are grouped under their base app id,
	 * and the usage keys of later apps are merged into the first app's entry, which is then marked
	 * isEnvEnabledApp.
	 */
	public static String getReferences(Long customColorId,String screenName,int deviceType,Long appI,ResourceBundle rb) throws Exception {
		Map<Long,ArrayList<String>> listOfUsedApps = updateListOfAffectedApps(customColorId);
		Map<String, Object> appDeviceRef = new HashMap<>();
		if(listOfUsedApps.isEmpty()) {
			return "";
		} else {
			for(Map.Entry<Long, ArrayList<String>> appEntry : listOfUsedApps.entrySet()) {
				JSONObject refData = new JSONObject();
				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appEntry.getKey());
				Long appId = application.getApplicationId();
				if(!appEntry.getValue().isEmpty()) {
					// List text such as '[Web, Mobile]' becomes '(Web, Mobile)'.
					String deviceUsage = appEntry.getValue().toString().replace('[', '(').replace(']', ')');
					// Development and stage usage are told apart only when isC6Account holds;
					// every other case reports production usage.
					if(SpaceUtil.isC6Account()) {
						 if(EnvironmentUtil.isEnvironmentApp(appId)) {
							if(EnvironmentUtil.isIdeApp(appId)) {
								refData.put("developmentUsage", deviceUsage);
							} else if(EnvironmentUtil.isStageApp(appId)) {
								refData.put("stageUsage", deviceUsage);
							} else {
								refData.put("productionUsage", deviceUsage);
							}
						} else {
							refData.put("productionUsage", deviceUsage);
						}
					} else {
						refData.put("productionUsage", deviceUsage);
					}
					refData.put("appDisplayName", application.getApplicationName());
					refData.put("appURL","/appbuilder/"+screenName + "/"+EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName())+"/edit");
					if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)){
							if(appDeviceRef.containsKey(String.valueOf(EnvironmentUtil.getBaseAppID(appId)))) {
								JSONObject oldRef = (JSONObject) appDeviceRef.get(String.valueOf(EnvironmentUtil.getBaseAppID(appId)));
								oldRef.put("isEnvEnabledApp", EnvironmentUtil.isEnvironmentEnabledForApp(appId));
								if(refData.has("developmentUsage")) {
									oldRef.put("developmentUsage", refData.optString("developmentUsage"));
								}
								if(refData.has("stageUsage")) {
									oldRef.put("stageUsage", refData.optString("stageUsage"));
								}
								if(refData.has("productionUsage")) {
									oldRef.put("productionUsage", refData.optString("productionUsage"));
								}
								appDeviceRef.put(String.valueOf(EnvironmentUtil.getBaseAppID(appId)), oldRef);
							} else {
								appDeviceRef.put(String.valueOf(EnvironmentUtil.getBaseAppID(appId)), refData);
							}
					} else {
						appDeviceRef.put(String.valueOf(appEntry.getKey()), refData);
					}
				}
			}
		}
		if(appDeviceRef.isEmpty()) {
			return "";
		}
		// appRef is a copy taken before title and message are added, so it holds only the per-app
		// entries.
		appDeviceRef.put("appRef", new HashMap<>(appDeviceRef));
		appDeviceRef.put("title", PopulationUtil.getMessage(rb, "zc.themes.settings.custom.delete.delColor", null));
		String message = SpaceUtil.isC6Account() ? "zc.c6.themes.settings.custom.delete.warning" : "zc.themes.settings.custom.delete.warning";
		appDeviceRef.put("message", PopulationUtil.getMessage(rb, message, null));
		// The message key and the template file both depend on isC6Account; templates are read
		// from the conf directory's templates folder.
		String ftlFile = SpaceUtil.isC6Account() ? "customColorC6Reference.ftl" : "customColorReference.ftl";
		return ContentUtil.processFreeMarkerTemplate(ConfigUtil.getCreatorConfDir()+File.separator+"templates"+File.separator, ftlFile, appDeviceRef);
	}
	/**
	 * Maps stored font names to the family names used in CSS.
	 */
	public enum FontNameForCSS {
		LATO("lato", "Lato"),
		OPENSANS("opensans", "OpenSans"),
		COMFORTAA("comfortaa", "Comfortaa"),
		MONTSERRAT("montserrat", "Montserrat"),
		NUNITO("nunito", "Nunito"),
		POPPINS("poppins", "Poppins"),
		QUICKSAND("quicksand", "Quicksand"),
		RALEWAY("raleway", "Raleway"),
		RUBIK("rubik", "Rubik"),
		SOURCESANSPRO("sourcesanspro", "SourceSansPro"),
		BARLOW("barlow", "Barlow");
		
		private final String fontName;
		private final String cssFontName;
		private FontNameForCSS(String fontName, String cssFontName) {
			this.fontName = fontName;
			this.cssFontName = cssFontName;
		}
		public String getFontName() {
			return fontName;
		}
		public String getCssFontName(){
			return this.cssFontName;
		}
		/**
		 * Looks up the stored name without case, so 'OPENSANS' gives 'OpenSans'. Unknown or null
		 * names give 'Lato'.
		 */
		public static String getCSSFontName(String fontName) {
			for (FontNameForCSS eachFont : FontNameForCSS.values()) {
				if(eachFont.getFontName().equalsIgnoreCase(fontName)) {
					return eachFont.getCssFontName();
				}
			}
			return FontNameForCSS.LATO.getCssFontName();
		}
	}
	/**
	 * Returns the font name stored for a device. Web uses the Web_Theme font, or OPENSANS when
	 * there is no Web_Theme and the app's new theme type is 2, and LATO otherwise. Mobile and
	 * tablet use the platform IOS theme font, except that a missing theme or a SANFRANSISCO font
	 * reports SYSTEMFONT. Other device types give LATO.
	 */
	public static String getCustomFonts(ZCApplication app,int deviceType) throws Exception {
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		int fontCode= DataModelConstants.WebApplicationFontName.LATO.getFontCode();
		if(deviceType==1) {
			Web_Theme webTheme= appLayoutMeta.getWebThemeEntity(deviceConfigId);
			fontCode  = webTheme!=null ?webTheme.getFontType():app.getWebApplicationEntity().getNewThemeType()==2?DataModelConstants.WebApplicationFontName.OPENSANS.getFontCode():fontCode;
		} else if(deviceType==2) {
			Mobile_Theme mobileTheme= appLayoutMeta.getMobileThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			fontCode  = (mobileTheme!=null && mobileTheme.getFontType()!=DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode())?mobileTheme.getFontType():DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontCode();
		} else if(deviceType==3) {
			Tablet_Theme tabletTheme= appLayoutMeta.getTabletThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			fontCode  = (tabletTheme!=null && tabletTheme.getFontType()!=DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode())?tabletTheme.getFontType():DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontCode();
		}
		return DataModelConstants.WebApplicationFontName.getFontName(fontCode);
	}
	/**
	 * Returns logoPreference, plus logoPlacement for web, from the device's theme entity. When no
	 * entity exists, the defaults NONE and LEFT are returned, so a handheld with no theme gets a
	 * placement key it would otherwise lack.
	 */
	public static JSONObject getAppLogoDetails(ZCApplication app,int deviceType) throws Exception {
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		JSONObject logoData=new JSONObject();
		if(deviceType==1) {
			Web_Theme webTheme= appLayoutMeta.getWebThemeEntity(deviceConfigId);
			if(webTheme!=null) {
				logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(webTheme.getLogoPreference()));
				logoData.put("logoPlacement", DataModelConstants.LogoPlacement.getPlacement(webTheme.getLogoPlacement()));
			}
		} else if(deviceType==2) {
			Mobile_Theme mobileTheme= appLayoutMeta.getMobileThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			if(mobileTheme!=null) {
				logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(mobileTheme.getLogoPreference()));
			}
		} else if(deviceType==3) {
			Tablet_Theme tabletTheme= appLayoutMeta.getTabletThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			if(tabletTheme!=null) {
				logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(tabletTheme.getLogoPreference()));
			}
		}
		if(logoData.length()==0) {
			logoData.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
			logoData.put("logoPlacement", DataModelConstants.LogoPlacement.LEFT.getPlacement());
		}
		return logoData;
	}
	/**
	 * Returns the navigation bar style. It starts at 3, is replaced by the STYLE of the device's
	 * platform 1 App_Theme_Config row, and then by the mobile or tablet theme's style when that
	 * entity exists; web keeps the row's style.
	 */
	public static int getNavigationBarStyle(int deviceType,ZCApplication app) throws DataAccessException {
		int style=3;
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		Row appThemeConfig = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId,1);
		if(appThemeConfig != null)
		{
			style = (int)appThemeConfig.get("STYLE");
		}
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		 if(deviceType==2) {
			Mobile_Theme mobileTheme= appLayoutMeta.getMobileThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			style  = mobileTheme!=null?mobileTheme.getStyle():style;
		} else if(deviceType==3) {
			Tablet_Theme tabletTheme= appLayoutMeta.getTabletThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			style  = tabletTheme!=null?tabletTheme.getStyle():style;
		}
		return style;
	}
	/**
	 * Describes the custom color a device shows. A handheld with palette type 2 and no palette of
	 * its own looks up the other handheld, then web, and if one has a palette returns only {type:
	 * custom}, without color details. A device with its own palette gets its colors with keys
	 * renamed, such as appColor to 'header color', plus type and the palette's name; otherwise the
	 * map is empty.
	 */
	public static Map<String, Object> getCustomColorUsedinApp(ZCApplication app,int deviceType) throws Exception {
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Layout_Color_Palette deviceLayoutColorPalette = app.getAppLayoutDetails().getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
		App_Device_Custom_Color_Palette deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
		if(deviceLayoutColorPalette!=null && deviceLayoutColorPalette.getColorPaletteType()==2 && deviceCustomColorPalette==null) {
			if(deviceType==2) {
				// getting tablet custom color id
				deviceConfigId=	ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 3);
				deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
				if(deviceCustomColorPalette==null)
				{
					deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
					deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
				}
				if(deviceCustomColorPalette!=null) {
					Map<String, Object> colorMap=new HashMap<>();
					colorMap.put("type", "custom");
					return colorMap;
				}
			} else if (deviceType==3) { 
				// getting mobile custom color id
				deviceConfigId=	ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 2);
				deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
				if(deviceCustomColorPalette==null)
				{
					deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
					deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
				}
				if(deviceCustomColorPalette!=null) 
				{
					Map<String, Object> colorMap=new HashMap<>();
					colorMap.put("type", "custom");
					return colorMap;
				}
			}
		}
		if(deviceCustomColorPalette!=null) {
			JSONObject colorData = ApplicationThemeUtil.getCustomColorFromId(deviceCustomColorPalette.getCustomColorPalette(),deviceType);
			colorData.put("type", "custom");
			colorData.put("name", getCustomColorName(deviceCustomColorPalette.getCustomColorPalette()));
			Map<String, String> colorName= Collections.unmodifiableMap(new HashMap<String, String>() {{ 
				put("subMenuColor", "sub menu color");
				put("menuColor", "menu color");
				put("brandColor", "brand color");
				put("appColor", "header color"); 
				put("darkModeColor", "dark mode color"); 
			}});
			// Only keys present in the color data are renamed; remove returns the old value, so
			// each color moves to its display key.
			for(String key:colorName.keySet()) {
				if(colorData.has(key)) {
					colorData.put(colorName.get(key), colorData.remove(key));
				}
			}
			return colorData.toMap(); 
		}
		return Collections.emptyMap();
	}
	/**
	 * Returns the palette's stored name, or 'custom_color' when no row matches the id.
	 */
	private static String getCustomColorName(Long customColorPalette) throws Exception {
		SelectQuery customColorQuery=new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
		customColorQuery.addSelectColumn(Column.getColumn("ZCAccount_Color_Palette", "*"));
		customColorQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorPalette, 0));
		DataObject	customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorQuery);
		Iterator<Row> rows = customColorDO.getRows("ZCAccount_Color_Palette");
		String customColor="custom_color";
		if(rows.hasNext()) {
			Row row = rows.next();
			customColor = (String) row.get("COLOR_PALETTE_NAME");
		} 
		return customColor;
	}
	public static JSONObject getLayoutAndColorDataForDevice(Long appId, int deviceType) throws Exception {
		return getLayoutAndColorDataForDevice(appId, deviceType, false);
	}

	/**
	 * Returns colorType, layoutType and color data for a device. With a palette row, type 1 adds
	 * presetColor and type 2 adds customColorId and customColors, borrowing for mobile from tablet
	 * then web, and for tablet from mobile then web, when the device has no palette of its own.
	 * Handhelds also get a style from their theme entity, else the platform 1 config row, else
	 * '3'. Without a palette row, web uses the new theme type and THEMECOLORCODE, default 1.
	 */
	public static JSONObject getLayoutAndColorDataForDevice(Long appId, int deviceType, boolean isPatchUpdate) throws Exception {
		ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appId);
		Long deviceId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
        App_Device_Layout_Color_Palette deviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceId);
		JSONObject layoutAndColor = new JSONObject();
		if (deviceLayoutColorPalette != null) {
			layoutAndColor.put("colorType", deviceLayoutColorPalette.getColorPaletteType());
			layoutAndColor.put("layoutType", deviceLayoutColorPalette.getLayoutType());
			
			if (layoutAndColor.getInt("colorType") == 1) {
				App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceId);
				layoutAndColor.put("presetColor", presetColorPalette.getPresetColorPalette());
			}
			else if (layoutAndColor.getInt("colorType") == 2) {
				App_Device_Custom_Color_Palette customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceId);
				if(customColorPalette == null) {
					// Falls back to the other handheld device's palette, then to the web one
					if(deviceType == 2) {
						Long tabDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 3);
						customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabDeviceId);
						if(customColorPalette == null) {
							Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
							customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
						}
					} else if(deviceType == 3) {
						Long mobDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 2);
						customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobDeviceId);
						if(customColorPalette == null) {
							Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
							customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
						}
					}
					// isCustomColorsSynced marks a borrowed palette only for patch updates, and
					// saveColorAndLayout then skips creating a palette from these colors.
					if(isPatchUpdate) {
						layoutAndColor.put("isCustomColorsSynced", true);
					}
				}
				Long colorId = customColorPalette.getCustomColorPalette();
				layoutAndColor.put("customColorId", colorId);
				layoutAndColor.put("customColors", ApplicationThemeUtil.getCustomColorFromId(colorId, deviceType));
			}
			
			if (deviceType == 2) {
				Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceId, AppLayoutMeta.Platform.IOS);
				if (mobileTheme != null) {
					layoutAndColor.put("style", String.valueOf(mobileTheme.getStyle()));
				} else {
//					If mobile_theme entity is null then fetching from app_theme_config
					App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
					if(appThemeConfig != null) {
						layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
					}
					else {
						layoutAndColor.put("style", String.valueOf(3));
					}
				}
			} else if (deviceType == 3) {
				Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceId, AppLayoutMeta.Platform.IOS);
				if (tabletTheme != null) {
					layoutAndColor.put("style", String.valueOf(tabletTheme.getStyle()));
				} else {
					App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
					if(appThemeConfig != null) {
						layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
					}
					else {
						layoutAndColor.put("style", String.valueOf(3));
					}
				}
			}
		}
		else if(deviceType == 1) {
			layoutAndColor.put("colorType", 1);
			WebApplication application = app.getWebApplicationEntity();
			layoutAndColor.put("layoutType", application.getNewThemeType());
			int colorCode = 1;
			if(app.getThemes().hasNext()) {
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				JSONObject config = getOrMigrateGetAppthemeConfig(0L,null,themeEntity);
				colorCode = config.has("THEMECOLORCODE") ? config.getInt("THEMECOLORCODE") : colorCode; 
			}
			layoutAndColor.put("presetColor", colorCode);
		}
		else {
			// Handhelds without a palette row use the device layout, plus the preset color and
			// style from the platform 1 config row, with style '3' when that row is missing.
			layoutAndColor.put("colorType", 1);
			layoutAndColor.put("layoutType", ZohoCreatorUtil.getDeviceLayout(deviceId));
			App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
			if(appThemeConfig != null) {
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
	 * Saves font and logo for a device. Web passes font, logo preference and placement straight
	 * through. Handhelds write two platform entries, 1 and 2, where SYSTEMFONT is stored as
	 * SANFRANSISCO for platform 1 and ROBOTO for platform 2, and a missing style defaults to '3'.
	 * Other device types are ignored.
	 */
	public static void saveFontAndLogo(Map<String, String> customizationMap, Long appId, int deviceType) throws Exception {
		ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(),
				Long.valueOf(AppCreatorUtil.getLoginUserZuid()), appId);
		if (deviceType == 1) {
			applicationThemeUtil.setFontNameAndLogoForWeb(customizationMap.get("font"), customizationMap.get("logoPreference"),customizationMap.get("logoPlacement"));
		}
		else if (deviceType == 2 || deviceType == 3) {
			String font = customizationMap.get("font");
			String logoPref = customizationMap.get("logoPreference");
			String style = customizationMap.get("style") == null ? String.valueOf(3) : customizationMap.get("style");
			String iosFont = DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName().equalsIgnoreCase(font)
					? DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontName()
					: font;
			String androidFont = DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName().equalsIgnoreCase(font)
					? DataModelConstants.WebApplicationFontName.ROBOTO.getFontName()
					: font;
			applicationThemeUtil.setFontNameAndLogoForHandhelds(iosFont, logoPref, 1, style,
					deviceType, 5);
			applicationThemeUtil.setFontNameAndLogoForHandhelds(androidFont, logoPref, 2,
					style, deviceType, 5);
		}
	}
	
	/**
	 * Counts rows of ZCAccount_Color_Palette and returns true at 30 or more, so with 30 rows
	 * stored, saveColorAndLayout refuses to add another palette.
	 */
	public static boolean isCustomColorLimitExceeded() throws Exception {
		int cnt = 0;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
		selectQuery.addSelectColumn(new Column(null, "*").count());
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			zcDataSet.next();
			cnt = (Integer) zcDataSet.getValue(1);
		}
		return cnt >= 30;
	}
	
	
	/**
	 * Applies a device's layout and colors. Non-empty customColors not marked as synced are
	 * matched to an existing palette through checkAndGetCustomColor; with no match a new palette
	 * is added after the limit check, otherwise the layout and that palette id are set. Synced or
	 * empty custom colors only update the layout, and a presetColor updates both layout and preset
	 * color. customColors wins when both keys are present, and LAYOUT must parse as an int.
	 */
	public static void saveColorAndLayout(Map<String, String> customizationMap, Long appId, int deviceType) throws Exception {
		ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(),
				Long.valueOf(AppCreatorUtil.getLoginUserZuid()), appId);
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		int layout = Integer.parseInt(customizationMap.get("LAYOUT"));
		if (customizationMap.containsKey("customColors")) {
			JSONObject customColor = new JSONObject(customizationMap.get("customColors"));
			if (customColor.length() != 0 && !customizationMap.containsKey("isCustomColorsSynced")) {
				Long customColorId = applicationThemeUtil.checkAndGetCustomColor(customColor);
				if(customColorId == null) {
					if(isCustomColorLimitExceeded()) {
						// Going over the limit throws PopulateException with the localized
						// warning, so nothing is saved for the colors.
						throw new PopulateException(ResourceBundle.getBundle("BuilderMessages").getString("zc.themes.settings.customcolor.exceed.warning"));
					}
					applicationThemeUtil.addCustomColor(customColor,deviceType,layout);
				}
				else {
					applicationThemeUtil.updateLayoutAndColor(deviceConfigId, Integer.valueOf(layout), true);
					applicationThemeUtil.updateColorType(deviceConfigId, customColorId + "", true);
				}
			}
			else {
				applicationThemeUtil.updateLayoutAndColor(deviceConfigId, Integer.valueOf(layout), true);
			}
		} else if (customizationMap.containsKey("presetColor")) {
			applicationThemeUtil.updateLayoutAndColor(deviceConfigId, Integer.valueOf(layout), false);
			applicationThemeUtil.updateColorType(deviceConfigId, customizationMap.get("presetColor"), false);
		}
	}
	
    /**
     * Summarizes a device theme for API use. It gives the font, with SANFRANSISCO reported as
     * SYSTEMFONT; the layout type, 0 when absent; either a preset color or brandColor, with
     * darkModeColor defaulting to brandColor; and the style, which defaults to 1 here.
     */
    public static JSONObject getThemeDataForAPI(ZCApplication zcApplication, int deviceType) throws Exception {
		JSONObject themeJSON = new JSONObject();
		String font = getCustomFonts(zcApplication, deviceType);
		themeJSON.put("fontname", font.equalsIgnoreCase(DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontName()) ? DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName() : font); // SF -> System
		
		JSONObject layoutAndColor = getLayoutAndColorDataForDevice(zcApplication.getApplicationId(), deviceType);
		themeJSON.put("layoutType", layoutAndColor.optInt("layoutType"));
		if(layoutAndColor.getInt("colorType") == 1) {
			themeJSON.put("isCustomColorsEnabled", false);
			themeJSON.put("color", layoutAndColor.getInt("presetColor"));
		}
		else {
			String brandColor = layoutAndColor.getJSONObject("customColors").getString("brandColor");
			themeJSON.put("isCustomColorsEnabled", true);
			themeJSON.put("brandColor", brandColor);
			themeJSON.put("darkModeColor", layoutAndColor.getJSONObject("customColors").has("darkModeColor") ? layoutAndColor.getJSONObject("customColors").get("darkModeColor") : brandColor);
		}
		themeJSON.put("style", layoutAndColor.has("style") ? layoutAndColor.getInt("style") : 1);
		return themeJSON;
	}
    
    /**
     * Sets the app info's device logo preference for mobile or tablet when a preference is stored.
     * Web, or a missing preference, leaves the info unchanged.
     */
    public static void getLogoPreferenceForAPI(ApplicationInfo appInfo, int deviceType) throws Exception {
    	ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
    	ZCDashboardApps zcApps = creatorBean.getZCDashboardApps();
    	if(deviceType == 2 && zcApps.getMobileLogoPreference(appInfo.getAppId()) != null) {
    		appInfo.setDeviceLogoPreference(DataModelConstants.LogoPreference.getPreference(zcApps.getMobileLogoPreference(appInfo.getAppId()).getIntValue()));
    	}
    	else if(deviceType == 3 && zcApps.getTabletLogoPreference(appInfo.getAppId()) != null) {
    		appInfo.setDeviceLogoPreference(DataModelConstants.LogoPreference.getPreference(zcApps.getTabletLogoPreference(appInfo.getAppId()).getIntValue()));
    	}
    }
    
    /**
     * Returns true when the font is not SYSTEMFONT and its lower-cased name is not a key of
     * mobileFonts.json. A read or parse failure, or a null name, gives false.
     */
    public static Boolean isUserUploadCustomFont(String fontName) {
    	boolean isUserCustomFont=false;
    	try {
    		JSONObject mobileFonts=new JSONObject(new String(Files.readAllBytes(Paths.get(mobileFontsFilePath))));
        	isUserCustomFont = fontName.equalsIgnoreCase(DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName()) ? false : mobileFonts.has(fontName.toLowerCase()) ? false : true ;
    	}
    	catch (Exception e) {
    		LOGGER.log(Level.SEVERE,e.getMessage());
		}
    	return isUserCustomFont;
    }
    
    public static String getFontVersion(String fontName) {
    	return "1.0";
    }
    
    /**
     * Maps each file entry of the font's object in mobileFonts.json to a resolved static URL under
     * the static label's /fonts/ path. The URL is prefixed by '/creator' in a dev setup, or by
     * https, the CSS server and '/creator' otherwise. Unknown fonts give an empty map, while read
     * or parse failures throw.
     */
    public static Map<String, String> loadCustomFontFileForAPI(String fontName) throws Exception {
    	JSONObject mobileFonts=new JSONObject(new String(Files.readAllBytes(Paths.get(mobileFontsFilePath))));
    	Map<String,String> fontMap = new HashMap<>();
    	String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
		String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator"
				: "https://" + cssApacheServer + "/creator";
    	if (mobileFonts.has(fontName.toLowerCase())) {
    		Map<String, Object> fontNameVsFilePath = mobileFonts.getJSONObject(fontName.toLowerCase()).toMap();
    		for(String fontFile : fontNameVsFilePath.keySet()) {
    			fontMap.put(fontFile, StaticResourceUtil.getResolvedFilePath(PropertiesUtil.StaticResource.getZCStaticLabel()+"/fonts/"+fontNameVsFilePath.get(fontFile) ,cssserverPrefix));
    		}
    	}
    	return fontMap;
    }
    
	/**
	 * Returns the device font and, for custom colors, the palette id and its colors. Errors are
	 * logged, and the entries gathered so far are returned.
	 */
	public static Map<String, Object> updateBrandingDataForDeviceAppearance(Long appId, int deviceType) {
		Map<String, Object> brandingMap = new HashMap<>();
		try {
			brandingMap.put("CUSTOMFONTNAME", getCustomFonts(
					MetaManagerBeanImpl.getInstance().getApplication(appId), deviceType));
			
			JSONObject layoutAndColor = getLayoutAndColorDataForDevice(appId, deviceType);
			if(layoutAndColor.length() != 0) {				
				if(layoutAndColor.getInt("colorType") == 2) {
					Long customColor = layoutAndColor.getLong("customColorId");
					brandingMap.put("CUSTOMCOLORID",customColor);
					brandingMap.put("CUSTOMCOLORS",ApplicationThemeUtil.getCustomColorFromId(customColor ,deviceType));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
		return brandingMap;
	}
    
    /**
     * Returns the web font, layout type and custom colors for the live page, and also sets the
     * font on the request as customFontName.
     */
    public static Map<String,Object>  updateBrandingDataForLive(ZCApplication app, HttpServletRequest request) throws Exception {
    	Map<String, Object> brandingMap = new HashMap<>();
		String fontName = getCustomFonts(app, 1);
		brandingMap.put("CUSTOMFONTNAME",fontName);
		request.setAttribute("customFontName", fontName);
		JSONObject layoutAndColor = getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
		if(layoutAndColor.length() != 0) {
			brandingMap.put("THEME",layoutAndColor.get("layoutType"));
			if(layoutAndColor.getInt("colorType") == 2) {
				brandingMap.put("CUSTOMCOLORS", layoutAndColor.get("customColors"));
			}
		}
		return brandingMap;
	}
    
    /**
     * Chooses black or white text for a '#RRGGBB' brand color by weighted luminance. '#336699'
     * gives 0.2126*51 + 0.7152*102 + 0.0722*153, about 94.8, which is below 130, so white;
     * '#FFFFFF' gives 255 and black. Color.decode throws NumberFormatException for codes it cannot
     * parse.
     */
    public static String getTextColorForBrandColor(String hexCode) {
    	Color rgbColor = Color.decode(hexCode);
    	// Weighted luminance of the color
    	double colorCode = (0.2126 * rgbColor.getRed())
				+ (0.7152 * rgbColor.getGreen())
				+ (0.0722 * rgbColor.getBlue());
    	return colorCode >= 130 ? "#000000" : "#ffffff";
    }
    
    public static String getPreferredModeForBrandColor(String brandTextColorHexCode){
    	return "none";
    }
    
    /**
     * Gathers the company logo state and URL, the web layout type, the web logo preference and
     * placement, and the first four app icon details. An error is logged, and the fields filled so
     * far are returned.
     */
    public static JSONObject getAppLogoAndIconDetails(Long appId) {
		JSONObject iconAndLogoDetails = new JSONObject();
		try {
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Long scopeId = AuthUtil.getScopeId();
			iconAndLogoDetails.put("ISCOMPANYLOGOUPLOADED", ZohoCreatorUtil.isCompanyLogoPresent(scopeId));
			iconAndLogoDetails.put("logoliveSRC",
					ZohoCreatorUtil.getCompanyLogoUrl(((Variables) AuthUtil.variables.get()).getRequest(), scopeId));
			iconAndLogoDetails.put("APPTHEMEVAL", getLayoutAndColorDataForDevice(appId, 1).getInt("layoutType"));
          
			JSONObject logoData = getAppLogoDetails(application, 1);
			iconAndLogoDetails.put("logoPreference", (Object) logoData.get("logoPreference"));
			iconAndLogoDetails.put("logoPlacement", (Object) logoData.get("logoPlacement"));
          
			List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails(application);
			iconAndLogoDetails.put("iconType", iconDetails.get(0));
			iconAndLogoDetails.put("iconName", iconDetails.get(1));
			iconAndLogoDetails.put("iconTheme", iconDetails.get(2));
			iconAndLogoDetails.put("iconForegroundTheme", iconDetails.get(3));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		} 

		return iconAndLogoDetails;
	}
}
