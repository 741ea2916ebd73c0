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
	private static JSONObject	appThemeDefaultConfig		= null;
	private static final int	NULL_THEME_NUMBER			= -1;
	private static final int	CUSTOM_COLOR_LIMIT			= 30;
	private static final String				CUSTOM_FONT_VERSION						= "1.0";
	/**
	 * Each thread starts at NULL_THEME_NUMBER (-1) until it sets its own value.
	 */
	public static ThreadLocal<Integer>		themeNumber			= new ThreadLocal<Integer>() {
																@Override
																protected Integer initialValue() {
																	return NULL_THEME_NUMBER;
																}
															};

	public static final String				COMPONENT_ICON						= "icon";
	public static final String				COMPONENT_MOBILE_ICON				= "mobileIcon";
	public static final String				COMPONENT_TABLET_ICON				= "tabletIcon";
	public static final String				APP_ICON_TYPE						= "iconType";
	public static final String				APP_MOBILE_ICON_TYPE				= "mobileIconType";
	public static final String				APP_TABLET_ICON_TYPE				= "tabletIconType";
	public static final String				FA_ICON_TYPE						= "fa";
	public static final String				SOLID_ICON_TYPE						= "zc-li-solid";
	public static final String				OUTLINE_ICON_TYPE					= "zc-li-outline";
	public static final String				IS_NUCLEO_MIGRATED					= "isNucleoMigrated";
	public static final String				SOLID_ICON_TYPE_DELUGE_NAME			= "solid";
	public static final String				OUTLINE_ICON_TYPE_DELUGE_NAME		= "outline";

	/**
	 * Map containing icon names and its unicode value
	 */
	static Map<String, String>				nucleo_icon_content_map				= new LinkedHashMap<>();
	static Map<String, String>				fa_to_nucleo_map					= new LinkedHashMap<>();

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
	 * The index into this list comes from hashCode % size, so adding or reordering colours changes
	 * the colour of existing components.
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
	public static final int					COMPONENT							= 1;
	public static String					mobileFontsFilePath;
	
	/**
	 * Maps each page component name to one of the seven grid colours, picked from the component
	 * id's hash. The same id always gets the same colour. If two components share a name, the
	 * later one overwrites the earlier. Example: a Long id of 10 hashes to 10, and 10 % 7 = 3,
	 * which gives "zc-grid-color-4".
	 */
	public static Map<String, String> getGridThemeColorForComponents(ZCApplication app) throws DataAccessException {
		Map<String, String> colorsMap = new LinkedHashMap<>();
		int colorsCount = GRID_THEME_COLORS.size();
		Iterator<Page_Component> pageComponents = app.getAppComponentsDetails().getPageComponentEntities();
		
		long l = System.currentTimeMillis();
		pageComponents.forEachRemaining(onePageComponent -> {
			
			int hashCode = onePageComponent.getPageComponentId().hashCode();
			// abs is applied after the modulo, so the index stays in 0..6 even for negative
			// hashes. For example, -10 % 7 = -3, which becomes 3.
			int moduloResult = Math.abs(hashCode%colorsCount);
			colorsMap.put(onePageComponent.getComponentName(), GRID_THEME_COLORS.get(moduloResult));
		});
		LOGGER.severe("Time taken for grid color calculation is "+(System.currentTimeMillis()-l));		
		
		
		return colorsMap;
	}
	
	static {
		try {
			File f = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "font-awesome-icon-unicode.json");

			JSONObject content = null;
			// A parse failure only logs and leaves the Font-Awesome table empty; loading continues
			// with the Nucleo files.
			try {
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
			fa_icon_content_map = Collections.unmodifiableMap(fa_icon_content_map);
			
			f = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "nucleo-icon-unicode.json");
			File mappingFile = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "fa-to-nucleo-mapping.json");

			JSONObject nucleoContent = null;
			JSONObject mappingContent = null;
			// Both files are read in one try, so a parse failure in either one replaces the Nucleo
			// table with an empty one.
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

			// Holds only an empty ICONS array. getEmptyThemeConfig hands out copies of it, never
			// this instance.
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
		componentIcon = getValidIcon(componentIcon);
		// iconType must not be null. Nucleo keys carry the style prefix and a space. For example,
		// type "3" with icon "x" looks up "zc-li-outline x". An unknown icon gives null.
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
					// The toString round trip builds a separate object, so callers can change the
					// result without touching the shared default.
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
		 * Each type carries a numeric code and the name of the template used to generate its CSS.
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
		// For app themes, the bare link name is tried first, then the name with the counter
		// appended. Each retry recurses with counter + 1 and checks the bare name again. Example
		// for "Dark" with counter 1: Dark, Dark1, then Dark, Dark2.
		String linkName = generatedLinkName == null ? getThemeLinkName(bean.getThemeName()) : generatedLinkName;
		switch (bean.getThemeType()) {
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
		// The counter is always appended, so the bare generated name is never returned. Example:
		// with ["Dark1"] existing and counter 1, the result is "Dark2". Every taken name adds one
		// recursion level.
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
		if (response == null) {
			return new PrintWriter("");
		}
		// Content type and encoding are set before getWriter, because the servlet API applies the
		// character encoding only to writers obtained after it is set.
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
		if (response == null) {
			return new PrintWriter("");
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
		// Returned when the JSON cannot be built, so callers get an empty string rather than an
		// exception.
		return "";
	}
	
	public static Long saveContentAsFileInZFS(CustomThemeBean bean) throws Exception {
		return 0L;
	}
	
	public static void updateZFSFile(CustomThemeBean bean) throws Exception {
		// The config is written through ZohoCreatorUtil, and any failure is only logged. Callers
		// never see an exception despite the throws clause.
		try {
			ZohoCreatorUtil.updateConfigAppThemes(bean.getThemeId(), bean.getApplicationId(), bean.getConfig());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while Saving Config in DB : " + e.getMessage(), e);
		}
	}
	
	public static String getFileContentFromZFS(CustomThemeBean bean) throws Exception {
		InputStream inputStream = null;
		try {
			// A null stream is treated as an empty file.
			inputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(bean.getSharedByUserId().toString())).getFile(bean.getFileId().longValue());
			if (inputStream == null) {
				return "";
			}
			final byte[] byteArr = new byte[1024];
			int size = 0;
			StringBuffer str = new StringBuffer();
			// The stream is read in 1024-byte chunks, and a read returning -1 appends nothing.
			do {
				size = inputStream.read(byteArr);
				str = (size > 0) ? str.append(new String(Arrays.copyOfRange(byteArr, 0, size))) : str;
			} while (byteArr.length == size);
			
			return str.toString();
		} finally {
			// Runs on every exit, including the early empty return.
			AppCreatorUtil.closeResource(inputStream);
		}
	}
	/**
	 * Builds a config giving each form, view, report or page its default Nucleo icon. Views of
	 * types 1, 2, 3, 4 and 6 and reports of types 1 and 2 get one. Other kinds get no entry at
	 * all.
	 */
	public static JSONObject getDefaultAppThemeConfig(ZCApplication app) throws Exception {
		JSONObject config = new JSONObject();
		JSONArray icons = new JSONArray();
		
		Iterator<Page_Component> itr2 = app.getPageComponents();
			
		ThreadLocalRandom rand = ThreadLocalRandom.current();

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
			// An empty class means the component is skipped instead of being stored with a blank
			// icon.
			String finalClass = "";
			if(!classes.isEmpty()) {
				if(classes.size()==1) {
					finalClass = classes.get(0);
				} else {
					finalClass = classes.get(rand.nextInt(0, classes.size()-1));
				}
			}
			if(StringUtils.isNotEmpty(finalClass)) {
				JSONObject obj = new JSONObject();
				obj.put(COMPONENT_ICON, finalClass);
				// Creator 5 apps get the same icon for mobile and tablet as well.
				if(isCreator5) {
					obj.put(COMPONENT_MOBILE_ICON, finalClass);
					obj.put(COMPONENT_TABLET_ICON, finalClass);
				}
				// 1 is COMPONENT, and the id is stored as a string, as modifyThemeConfig reads it
				// with toString before parsing.
				obj.put("type", 1);
				obj.put("id", componentId_String);
				icons.put(obj);
			}
		}
		config.put("ICONS", icons);
		// Marks the generated config as outline Nucleo icons that need no Font-Awesome migration.
		config.put(APP_ICON_TYPE, OUTLINE_ICON_TYPE);
		config.put(IS_NUCLEO_MIGRATED, true);
		
		return config;
	}

	/**
	 * Replaces the numeric ids in the ICONS entries of the given config with page link names or
	 * component names.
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
					// The id must parse as a long. A non-numeric id throws NumberFormatException
					// out of this method, since only JSON and data access exceptions are caught.
					long id = Long.parseLong(oldIconObj.get("id").toString());
					String newId = null;
					switch (type) {
						case SECTION:
							newId = app.getApplicationPageEntity(Long.valueOf(id)).getPageLinkName();
							break; // fetch from Application_Page table
						case COMPONENT:
							newId = app.getPageComponentEntity(Long.valueOf(id)).getComponentName();
							break; // fetch from Page_Component table
						// For an unknown type, newId stays null, and org.json drops a key put with
						// a null value, so the entry has no id.
						default:
							break;
					}
					// Only id, type and icon are carried over, and any other keys of the config or
					// entries are dropped.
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
			// Either exception yields an empty object without ICONS, because the put below is
			// never reached.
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
			// Any failure returns an empty object, not a partial ICONS array.
			newConfig = new JSONObject();
		}
		return newConfig;
	}
}
