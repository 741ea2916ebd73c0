/*
 * Reads and writes the layout, theme and color choices of web applications, and turns static style
 * configuration into generated CSS files. Query helpers build joined selects over the
 * customization tables and return DataObjects. setLayout, setTheme and deleteTheme change those
 * rows in memory and then persist them. parse must run before most other members: it fills the
 * static lists of layouts, theme properties and themes, and the color property, from XML under the
 * config directory. generate then writes one CSS file, compressed when possible, for each layout,
 * theme and color combination, while setCssPath and setLayoutDetails turn stored rows into request
 * attributes for page rendering.
 */
package com.adventnet.appcreator.styles;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.steadystate.css.parser.CSSOMParser;
import com.yahoo.platform.yui.compressor.CssCompressor;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.css.sac.InputSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;
import org.w3c.dom.css.CSSValue;

public class LayoutUtil {

	private static Logger logger = Logger.getLogger(LayoutUtil.class.getName());

	/**
	 * Theme values. PROFESSIONAL is also the theme shown when an application has no
	 * Application_To_Layout row, and FUN is compared against layout types in setCssPath.
	 */
	public static final int PROFESSIONAL = 1;
	public static final int FUN = 2;
	public static final int SPORTS = 3;
	/**
	 * SCHEDULE_DIR_VALUE is the THEME_VALUE that setTheme stores for an applied custom theme and
	 * the directory name genCustomThemeSpecificFiles returns, so such a theme's CSS path takes the
	 * form -1/l<layout>c<color>.
	 */
	public static final int INITIAL_DIR_VALUE = -2;
        public static final int SCHEDULE_DIR_VALUE = -1;
	/**
	 * Layout type values; setCssPath picks the tab layout logo for the tabbed values 4, 5 and 6 as
	 * well as for 2.
	 */
	public static final int PROFESSIONAL_PANE_LEFT = 1;
	public static final int PROFESSIONAL_TAB = 2;
	public static final int PROFESSIONAL_PANE_RIGHT = 3;
	public static final int PROFESSIONAL_TABBED_MENU = 4;
	public static final int PROFESSIONAL_TABBED_PANE_LEFT = 5;
	public static final int PROFESSIONAL_TABBED_PANE_RIGHT = 6;
    public static final int PROFESSIONAL_PANE_LEFT_MENU = 7;
    public static final int PROFESSIONAL_PANE_RIGHT_MENU = 8;

    /**
     * Config keys of a custom theme, in positional order: genCustomThemeSpecificFiles writes key i
     * as (i+1):value and getCustThemeForPattern reads values back by position, so both sides
     * depend on this order.
     */
    public static final String[] PROPKEYS = {"APP_FONT","APP_FONT_SIZE","APP_HEADER_STYLE","SECTION_STYLE","TAB_STYLE","MENU_STYLE","COMP_HEADER_STYLE","FORM_STYLE","FORM_LABEL_ALIGNMENT","VIEW_STYLE","TEXT_COLOR","BUTTON_TYPE","SUMMARY_DATA_ALIGN"};
	/**
	 * Indexed by theme value minus one, so row n lists what theme n+1 allows; for example, theme 4
	 * allows only color 4. isColorAvailable and isPropAvailable read these arrays, so theme values
	 * outside 1..4 throw ArrayIndexOutOfBoundsException.
	 */
	public static final int[][] THEMECOLORS = {{1,2,3,4,5},{1,2,3,4,5},{1,2,3,4,5},{4}};
	public static final int[][] PROPONTHEME = {{1,2,3},{1,2,3},{1,2,3},{1,2,3}};

	/**
	 * Returns AppDetails for Given themeId
	 * @param custThemeId
	 * @return
	 * @throws DataAccessException
	 */
	public static DataObject getLayoutAppDetailsForThemeId(Long custThemeId)
			throws DataAccessException {
		// Selects only the mapping rows for the theme, with no joins, so the result tells which
		// applications use it but carries none of their WebApplication data.
		Table table = new Table("Application_To_Layout");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria c = new Criteria(new Column("Application_To_Layout",
				"THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);

		return AppCreatorUtil.getPersistence().get(selectQuery);
	}

	/**
	 * Returns Custom Deatails for Given ThemeId
	 * @param custThemeId
	 * @return
	 * @throws DataAccessException
	 */
	public static DataObject getCustomDetailsForThemeId(Long custThemeId,boolean isCached)
			throws DataAccessException {

		// Starts from the custom theme row and joins its base default theme and its config rows;
		// isCached only chooses between the cached and the direct persistence for the same query.
		Table table = new Table("Custom_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria c = new Criteria(new Column("Custom_Theme_Component",
				"THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);

		String baseTableColumns[] = { "BASE_THEME_ID" };
		String refTableColumns[] = { "THEME_ID" };
		Join j = new Join("Custom_Theme_Component",
				"Default_Theme_Component", baseTableColumns,
				refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "THEME_ID" };
		refTableColumns = new String[] { "THEME_ID" };
		j = new Join("Custom_Theme_Component",
				"Custom_Theme_Component_Config", baseTableColumns,
				refTableColumns, 1);
		selectQuery.addJoin(j);

		if(isCached){
            return AppCreatorUtil.getCachedPer().get(selectQuery);
        }else{
		return AppCreatorUtil.getPersistence().get(selectQuery);
        }
	}

	public static DataObject getAppDetailsAndColorForThemeId(Long custThemeId)
			throws DataAccessException {

		// Loads the mapping rows for a theme together with each mapped application's color, layout
		// and their default rows, so callers can read layout and color values without a second
		// query.
		Table table = new Table("Application_To_Layout");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria c = new Criteria(new Column("Application_To_Layout",
				"THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);

		String baseTableColumns[] = { "COLOR_ID" };
		String refTableColumns[] = { "COLOR_ID" };
		Join j = new Join("Application_To_Layout", "Color_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "COLOR_ID" };
		refTableColumns = new String[] { "COLOR_ID" };
		j = new Join("Color_Component", "Default_Color_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		refTableColumns = new String[] { "LAYOUT_ID" };
		j = new Join("Application_To_Layout", "Layout_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		refTableColumns = new String[] { "LAYOUT_ID" };
		j = new Join("Layout_Component", "Default_Layout_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "APPLICATION_ID" };
		refTableColumns = new String[] { "APPLICATION_ID" };
		j = new Join("Application_To_Layout", "WebApplication",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		return AppCreatorUtil.getPersistence().get(selectQuery);
	}

	public static DataObject getCustomThemeAloneForThemeId(Long custThemeId)
			throws DataAccessException {

		// Reads just the custom theme row, without its base theme or config rows.
		Table table = new Table("Custom_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria c = new Criteria(new Column("Custom_Theme_Component",
				"THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);

		return AppCreatorUtil.getPersistence().get(selectQuery);
	}

	public static DataObject getAppDetailsForThemeId(Long custThemeId)
			throws DataAccessException {

		// Joins each mapping row to its WebApplication row; deleteTheme needs both tables in the
		// result to rewrite each application's CSS_PATH and its theme id.
		Table table = new Table("Application_To_Layout");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria c = new Criteria(new Column("Application_To_Layout",
				"THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);

		String baseTableColumns[] = { "APPLICATION_ID" };
		String refTableColumns[] = { "APPLICATION_ID" };
		Join j = new Join("Application_To_Layout", "WebApplication",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		return AppCreatorUtil.getPersistence().get(selectQuery);
	}

        /**
         * cssPattern is of the form t&lt;baseTheme&gt;-1:&lt;value&gt;,2:&lt;value&gt;,...
         */
        public static DataObject getCustThemeForPattern(String cssPattern) throws DataAccessException {
            // themePath[0] is "t<base>" and themePath[1] the property list; anything after a
            // further hyphen is dropped. For "t2-1:3,2:1" this gives base "2", propValues[0]="3"
            // and propValues[1]="1", with the other eleven entries left null. Values are placed by
            // their position in the list and the number before each colon is ignored; more than
            // thirteen entries throw ArrayIndexOutOfBoundsException.
            String[] themePath = cssPattern.split("-");
            String baseThemeValue = themePath[0].substring(1);
            String[] themeProps = themePath[1].split(",");
            String[] propValues = new String[PROPKEYS.length];
            for(int i=0;i<themeProps.length;i++) {
                propValues[i] = themeProps[i].split(":")[1];
            }

            Table table = new Table("Default_Theme_Component");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table);
            selectQuery.addSelectColumn(new Column(null, "*"));

            // The base theme value is compared as the text cut from the pattern.
            Criteria c = new Criteria(new Column("Default_Theme_Component", "THEME_VALUE"), baseThemeValue, 0);

            String baseTableColumns[] = { "THEME_ID" };
            String refTableColumns[] = { "BASE_THEME_ID" };
            Join j = new Join("Default_Theme_Component", "Custom_Theme_Component", baseTableColumns, refTableColumns, 1);
            selectQuery.addJoin(j);

            baseTableColumns = new String[] { "THEME_ID" };
            refTableColumns = new String[] { "THEME_ID" };
            j = new Join("Custom_Theme_Component", "Custom_Theme_Component_Config", baseTableColumns, refTableColumns, 1);
            selectQuery.addJoin(j);

            Criteria cc = null;
            // Builds (CONFIG_KEY = PROPKEYS[i] and CONFIG_VALUE = propValues[i]) for every key and
            // ORs them together, so a config row matching any single pair satisfies this part;
            // positions the pattern did not fill pass a null value into their criterion.
            for(int i=0 ; i<PROPKEYS.length ; i++) {
                Criteria ctemp = new Criteria(new Column("Custom_Theme_Component_Config", "CONFIG_KEY"), PROPKEYS[i], 0).and(new Criteria (new Column("Custom_Theme_Component_Config", "CONFIG_VALUE"), propValues[i], 0));
                if(cc==null) {
                    cc=ctemp;
                } else {
                    cc = cc.or(ctemp);
                }
            }
            // The full condition is the base theme value AND the OR of all key/value pairs.
            c = c.and(cc);
            selectQuery.setCriteria(c);

            baseTableColumns = new String[] { "THEME_ID" };
            refTableColumns = new String[] { "THEME_ID" };
            // Adds the mapping rows and applications of each matching custom theme, so the result
            // also carries where each match is applied.
            j = new Join("Custom_Theme_Component", "Application_To_Layout", baseTableColumns, refTableColumns, 1);
            selectQuery.addJoin(j);

            baseTableColumns = new String[] { "APPLICATION_ID" };
            refTableColumns = new String[] { "APPLICATION_ID" };
            j = new Join("Application_To_Layout", "WebApplication", baseTableColumns, refTableColumns, 1);
            selectQuery.addJoin(j);

            return AppCreatorUtil.getPersistence().get(selectQuery);
        }

        public static DataObject getAppAndCustomDetailsForAppId(Long appId)
			throws DataAccessException {

		// Loads one application with its layout, its theme (default or custom, with config) and
		// its color rows through the cached persistence, unlike most queries here;
		// createAndApplyCustomTheme compares these rows' ids against a mapping row.
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"),
                                appId, 0);
		selectQuery.setCriteria(c);

		String baseTableColumns[] = { "APPLICATION_ID" };
		String refTableColumns[] = { "APPLICATION_ID" };
		Join j = new Join("WebApplication",
				"Application_To_Layout", baseTableColumns,
				refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		refTableColumns = new String[] { "LAYOUT_ID" };
		j = new Join("Application_To_Layout", "Layout_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		refTableColumns = new String[] { "LAYOUT_ID" };
		j = new Join("Layout_Component",
				"Default_Layout_Component", baseTableColumns,
				refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "THEME_ID" };
		refTableColumns = new String[] { "THEME_ID" };
		j = new Join("Application_To_Layout", "Theme_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "THEME_ID" };
		refTableColumns = new String[] { "THEME_ID" };
		j = new Join("Theme_Component", "Default_Theme_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "THEME_ID" };
		refTableColumns = new String[] { "THEME_ID" };
		j = new Join("Theme_Component", "Custom_Theme_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "THEME_ID" };
		refTableColumns = new String[] { "THEME_ID" };
		j = new Join("Custom_Theme_Component",
				"Custom_Theme_Component_Config", baseTableColumns,
				refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "COLOR_ID" };
		refTableColumns = new String[] { "COLOR_ID" };
		j = new Join("Application_To_Layout", "Color_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "COLOR_ID" };
		refTableColumns = new String[] { "COLOR_ID" };
		j = new Join("Color_Component", "Default_Color_Component",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

                return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	public static DataObject getLayoutAppDetails(String applink)
			throws DataAccessException {

		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"),
				applink, 0);
		selectQuery.setCriteria(c);
		// Rows are ordered by tab sequence first and page component sequence second, so callers
		// walking the tabs see them in display order.
		selectQuery.addSortColumn(new SortColumn("Tab_Layout", "SEQUENCE_NUMBER", true));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));

		String baseTableColumns[] = { "LAYOUT_ID" };
		String refTableColumns[] = { "LAYOUT_ID" };
		// Selects the application by link name together with its layout, tabs, pages and page
		// components, plus forms and views joined on PAGE_COMPONENT_ID; setLayout and
		// setLayoutDetails read its WebApplication and Application_To_Layout rows.
		Join j = new Join("WebApplication", "Layout", baseTableColumns,
				refTableColumns, 2);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		refTableColumns = new String[] { "LAYOUT_ID" };
		j = new Join("Layout", "Tab_Layout", baseTableColumns,
				refTableColumns, 2);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "PAGE_ID" };
		refTableColumns = new String[] { "PAGE_ID" };
		j = new Join("Tab_Layout", "Application_Page", baseTableColumns,
				refTableColumns, 2);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "PAGE_ID" };
		refTableColumns = new String[] { "PAGE_ID" };
		j = new Join("Application_Page", "Page_Component", baseTableColumns,
				refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		refTableColumns = new String[] { "FORM_ID" };
		j = new Join("Page_Component", "Form", baseTableColumns,
				refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		refTableColumns = new String[] { "VIEW_ID" };
		j = new Join("Page_Component", "AppCreator_Views", baseTableColumns,
				refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] { "APPLICATION_ID" };
		refTableColumns = new String[] { "APPLICATION_ID" };
		j = new Join("WebApplication", "Application_To_Layout",
				baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		return AppCreatorUtil.getPersistence().get(selectQuery);
	}

	public static DataObject getAppLayoutDataObject(String applink)
			throws DataAccessException {

		// Only the application and its mapping row are needed by setTheme, so none of the page
		// joins of getLayoutAppDetails are made here.
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"),
				applink, 0);
		selectQuery.setCriteria(c);

		Join j = new Join("WebApplication", "Application_To_Layout",
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 1);
		selectQuery.addJoin(j);

		return AppCreatorUtil.getPersistence().get(selectQuery);
	}

	public static DataObject getCustomizationDetails() throws DataAccessException {

		// Passes no criteria, so the result holds every row of these nine customization tables for
		// all applications; callers then pick rows from it in memory with Criteria.
		List<String> tableList = new ArrayList<String>();
		tableList.add("Customize_Component");
		tableList.add("Layout_Component");
		tableList.add("Default_Layout_Component");
		tableList.add("Theme_Component");
		tableList.add("Default_Theme_Component");
		tableList.add("Custom_Theme_Component");
		tableList.add("Custom_Theme_Component_Config");
		tableList.add("Color_Component");
		tableList.add("Default_Color_Component");

		return AppCreatorUtil.getPersistence().get(tableList, tableList, null);
	}

	public static CSSStyleDeclaration getCSSStyleDeclaration(CSSStyleSheet styleSheet, String spClass) {
		// Returns the declaration of the first style rule whose selector text equals "*." plus the
		// class name, ignoring case, or null when there is none. Grouped or compound selectors
		// never match. Rules of other types, such as @media blocks, are skipped, so rules nested
		// inside them are not searched.
		CSSRuleList cssRuleList = styleSheet.getCssRules();
		int size = cssRuleList.getLength();
		for (int k = 0; k < size; k++) {
			CSSRule cssRule = cssRuleList.item(k);
			short type = cssRule.getType();
			if (type == CSSRule.STYLE_RULE) {
				CSSStyleRule cssStyleRule = (CSSStyleRule) cssRule;
				String clsName = cssStyleRule.getSelectorText();
				if (("*." + spClass).equalsIgnoreCase(clsName)) {
					return cssStyleRule.getStyle();
				}
			}
		}
		return null;
	}

	public static CSSValue getCSSValue(CSSStyleDeclaration cssStyleDeclaration, String spValue) {
		// Walks the declared property names instead of asking for the property directly, which
		// makes the match case-insensitive; null when the property is not declared.
		int len = cssStyleDeclaration.getLength();
		for (int l = 0; l < len; l++) {
			String propertyName = cssStyleDeclaration.item(l);
			if (propertyName.equalsIgnoreCase(spValue)) {
				return cssStyleDeclaration.getPropertyCSSValue(propertyName);
			}
		}
		return null;
	}

	public static void setCSSValue(CSSStyleSheet styleSheet, String clsName, String propName, String propValue) {
		// Changes only a property the rule already declares; a class or property missing from the
		// sheet is left alone, which lets generateForStyleSheet apply one lookup to every sheet.
		CSSStyleDeclaration cssStyleDeclaration = getCSSStyleDeclaration(styleSheet, clsName);
		if (cssStyleDeclaration != null) {
			int len = cssStyleDeclaration.getLength();
			for (int l = 0; l < len; l++) {
				String propertyName = cssStyleDeclaration.item(l);
				if (propertyName.equalsIgnoreCase(propName)) {

                                        // Background images under the old live images directory
                                        // are redirected before being set, e.g.
                                        // url(/appcreator/live/01/images/x.gif) becomes
                                        // url(/creator/live/images/x.gif).
                                        String toCheck = "/appcreator/live/01/images/";
                                        if(propertyName.equalsIgnoreCase("background-image") && (propValue.indexOf(toCheck) !=-1) ) {
                                            propValue = propValue.replaceAll(toCheck, "/creator/live/images/");
                                        }

					// Sets the value with an empty priority, so any !important flag is dropped;
					// getCssContents adds one back only for values carrying the zc-imp- marker.
					cssStyleDeclaration.setProperty(propName, propValue, ""); // No I18N
				}
			}
		}
	}

	public static String getCSSValueString(CSSStyleSheet styleSheet, String clsName, String propName) {
		// Same lookup as setCSSValue but returns the text of the value; null when the class or the
		// property is absent.
		CSSStyleDeclaration cssStyleDeclaration = getCSSStyleDeclaration(styleSheet, clsName);
		if (cssStyleDeclaration != null) {
			int len = cssStyleDeclaration.getLength();
			for (int l = 0; l < len; l++) {
				String propertyName = cssStyleDeclaration.item(l);
				if (propertyName.equalsIgnoreCase(propName)) {
					return cssStyleDeclaration.getPropertyValue(propName);
				}
			}
		}
		return null;
	}

	public static CSSValue getCSSValue(CSSStyleSheet styleSheet, String clsName, String propName)
	{
		// Combines the rule lookup and the property lookup; null if either one is missing.
		CSSStyleDeclaration cssSD = getCSSStyleDeclaration(styleSheet, clsName);
		if (cssSD != null) {
			return getCSSValue(cssSD, propName);
		}
		return null;
	}

        public static String getCssContents(CSSStyleSheet styleSheet) {

		// Serializes style rules only, and other rule types are left out of the output. Each rule
		// becomes "selector { name : value; ... }", with each value taken from the string form of
		// its CSSValue.
		StringBuffer buff = new StringBuffer();

		CSSRuleList cssRuleList = styleSheet.getCssRules();
		int size = cssRuleList.getLength();
		for (int k = 0; k < size; k++) {
			CSSRule cssRule = cssRuleList.item(k);
			short type = cssRule.getType();
			if (type == CSSRule.STYLE_RULE) {
				CSSStyleRule cssStyleRule = (CSSStyleRule) cssRule;
				String clsName = cssStyleRule.getSelectorText();

				buff.append(clsName + " { ");

                                CSSStyleDeclaration cssStyleDeclaration = cssStyleRule.getStyle();

				int len = cssStyleDeclaration.getLength();
				for (int l = 0; l < len; l++) {
					String propertyName = cssStyleDeclaration.item(l);
                                        StringBuffer propValueBuff = new StringBuffer();
                                        propValueBuff.append(cssStyleDeclaration.getPropertyCSSValue(propertyName));
					String propValue = propValueBuff.toString();
                                        // A value containing the zc-imp- marker loses its first
                                        // seven characters, the marker's length, and gains
                                        // !important: zc-imp-red becomes red !important. The cut
                                        // expects the marker at the start of the value.
                                        int stIDX  = propValue.indexOf("zc-imp-");

                                        if(stIDX != -1) {
                                            propValue = propValue.substring(7) + " !important"; // No i18N
                                        }
					buff.append("\n\t" + propertyName + " : " + propValue + ";"); //No I18N
				}

				buff.append("\n} \n"); // No I18n
			}
		}

		String cssStr = buff.toString();

                // Placeholder tokens are expanded across the whole text, so zc-star- becomes * and
                // zc-hyphen- becomes - in selectors, names and values alike.
                cssStr = cssStr.replaceAll("zc-star-", "*");
                cssStr = cssStr.replaceAll("zc-hyphen-", "-");
                return cssStr;
	}

	/**
	 * Filled by parse and read-only afterwards. They stay null until parse runs, so
	 * getColorOptions, getThemeByValue, getDefaultProperty and generate fail before then.
	 */
	private static List<Layout> layouts = null;
	private static List<ThemeProperty> themeProperties = null;
	private static List<Theme> themes = null;
	/**
	 * The property keyed COLOR_VALUE, kept apart from themeProperties so that color options form a
	 * separate loop during generation.
	 */
	private static ThemeProperty colorProperty = null;

	public static List<Layout> getLayouts() {
		return layouts;
	}

	public static List<ThemeProperty> getThemeProperties() {
		return themeProperties;
	}

	public static List<Theme> getThemes() {
		return themes;
	}

	public static List<ThemeOption> getColorOptions() {
		// Throws NullPointerException until parse has set colorProperty.
		return colorProperty.getThemeOptions();
	}

	public static ThemeProperty getColorProperty() {
		return colorProperty;
	}
	public static Theme getThemeByValue(int value){
		// Linear search by theme value. Returns null when none matches, and getCustomThemes then
		// passes that null on as a custom theme's base.
		for(int i=0;i<themes.size();i++){
			Theme theme = themes.get(i);
			if(value == theme.getThemeValue())
				return theme;
		}
		return null;
	}
	public static void parseAndGenerate(String toWriteDir, String webappsDir, String configDir) throws Exception {
		// parse must come first because generate reads the lists it fills.
		parse(configDir);
		generate(toWriteDir, webappsDir);
	}

	public static void parse(String configDir) throws Exception {
		// Fresh mutable lists are assigned here and wrapped read-only only at the end, so an
		// exception midway leaves partly filled lists in the fields.
		layouts = new ArrayList<Layout>();
		themeProperties = new ArrayList<ThemeProperty>();
		themes = new ArrayList<Theme>();

		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		Document document = builder.parse(new File(configDir + "styles/layout.xml"));
		Element element = document.getDocumentElement();

		NodeList nodes = element.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Only element children count, so whitespace text between elements is skipped. Each
			// element needs a numeric value attribute: a missing one reads as an empty string, and
			// Integer.valueOf throws on it.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element catElem = (Element) node;

				String catName = catElem.getAttribute("name");
				Integer catValue = Integer.valueOf(catElem.getAttribute("value"));
				String catDeluge = catElem.getAttribute("delugename");
				Layout layout = new Layout(catName,catValue,catDeluge);
				layouts.add(layout);
			}
		}

		document = builder.parse(new File(configDir + "styles/property.xml"));

		element = document.getDocumentElement();

		nodes = element.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element themeElem = (Element) node;

				String themeKey = themeElem.getAttribute("key");
				String delugeName = themeElem.getAttribute("delugename");
				ThemeProperty themeProperty = new ThemeProperty(themeElem.getAttribute("name"), themeKey, Integer
						.parseInt(themeElem.getAttribute("value")), delugeName, themeElem.getAttribute("layout"), Integer
						.parseInt(themeElem.getAttribute("defaultOption")));

				// The COLOR_VALUE property becomes colorProperty and is kept out of
				// themeProperties, so neither the per-property loop over theme.xml nor the custom
				// theme configs ever include it.
				if (themeKey.equals("COLOR_VALUE")) {
					colorProperty = themeProperty;
				} else {
					themeProperties.add(themeProperty);
				}

				NodeList themeElemCN = themeElem.getChildNodes();
				for (int j = 0; j < themeElemCN.getLength(); j++) {
					Node themeElemChildNode = themeElemCN.item(j);
					if (themeElemChildNode.getNodeType() == Node.ELEMENT_NODE) {
						Element optionElem = (Element) themeElemChildNode;

						String optionValue = optionElem.getAttribute("value");
						ThemeOption themeOption = new ThemeOption(optionElem.getAttribute("name"), Integer
								.parseInt(optionValue), optionElem.getAttribute("delugename"));
						themeProperty.addThemeOption(themeOption);

						Document optionDocument = null;
                                                // Each option's lookups come from
                                                // styles/<key>/<value>.xml. A missing or unreadable
                                                // file is logged, the option keeps no lookups, and
                                                // parsing goes on.
                                                try {
                                                    optionDocument = builder.parse(new File(configDir
                                                                    + "styles/" + themeKey + "/" + optionValue + ".xml"));
                                                } catch (Exception ee) {
                                                    logger.log(Level.SEVERE,"Exception", ee);
                                                }
						if(optionDocument != null){
						Element optionElement = optionDocument
								.getDocumentElement();

						NodeList lookups = optionElement.getChildNodes();
						for (int k = 0; k < lookups.getLength(); k++) {
							Node lookup = lookups.item(k);

							if (lookup.getNodeType() == Node.ELEMENT_NODE) {
								Element lookupElem = (Element) lookup;

							// Three kinds of child are read. Lookup adds a plain lookup,
							// DependantLookups nests per-property options with lookups of their
							// own, and DependantThemeLookups stores lookups tied to a theme value.
							// Elements with any other name are ignored.
							if (lookupElem.getNodeName().equals("Lookup")) {
								ThemeLookup themeLookup = getThemeLookup(lookupElem);
								themeOption.addThemeLookup(themeLookup);
							} else if (lookupElem.getNodeName().equals("DependantLookups")) {// No I18N
								NodeList depProperties = lookupElem.getChildNodes();
								for (int l = 0; l < depProperties.getLength(); l++) {
									Node depProperty = depProperties.item(l);

									if (depProperty.getNodeType() == Node.ELEMENT_NODE) {
										Element depPropertyElem = (Element) depProperty;

										// Dependant properties are built from a key alone and
										// their options from a value alone, since they exist only
										// to carry lookups.
										ThemeProperty depThemeProperty = new ThemeProperty(depPropertyElem.getAttribute("key")); // No I18N
										themeOption.addDependantThemeProperty(depThemeProperty);

										NodeList depPropertyElemCN = depPropertyElem.getChildNodes();
										for (int m = 0; m < depPropertyElemCN.getLength(); m++) {
											Node depPropertyElemChildNode = depPropertyElemCN.item(m);
											if (depPropertyElemChildNode.getNodeType() == Node.ELEMENT_NODE) {
												Element depOptionElem = (Element) depPropertyElemChildNode;

												ThemeOption depThemeOption = new ThemeOption(Integer.parseInt(depOptionElem.getAttribute("value"))); //No I18N
												depThemeProperty.addThemeOption(depThemeOption);
												NodeList depLookups = depOptionElem.getChildNodes();
												for (int n = 0; n < depLookups.getLength(); n++) {
													Node depLookup = depLookups.item(n);

													if (depLookup.getNodeType() == Node.ELEMENT_NODE) {
														Element depLookupElem = (Element) depLookup;

														ThemeLookup depThemeLookup = getThemeLookup(depLookupElem);
														depThemeOption.addThemeLookup(depThemeLookup);
													}
												}
											}
										}

									}
								}
							} else if (lookupElem.getNodeName().equals("DependantThemeLookups")) { // No I18N
								NodeList depThemes = lookupElem.getChildNodes();
								for (int l = 0; l < depThemes.getLength(); l++) {
									Node depTheme = depThemes.item(l);

									if (depTheme.getNodeType() == Node.ELEMENT_NODE) {
										Element depThemeElem = (Element) depTheme;

										// Every lookup under this theme element is registered on
										// the option together with the theme value tvalue.
										int tvalue = Integer.parseInt(depThemeElem.getAttribute("value")); //No I18N
										NodeList depThemeElemCN = depThemeElem.getChildNodes();
										for (int m = 0; m < depThemeElemCN.getLength(); m++) {
											Node depThemeElemChildNode = depThemeElemCN.item(m);
											if (depThemeElemChildNode.getNodeType() == Node.ELEMENT_NODE) {
												Element depLookupElem = (Element) depThemeElemChildNode;

												ThemeLookup depThemeLookup = getThemeLookup(depLookupElem);
												themeOption.addDependantThemeLookup(depThemeLookup, tvalue);
											}
										}
									}
								}
							}
						}
					}
				}
					}
			}
		}
	}

		document = builder.parse(new File(configDir + "styles/theme.xml"));

		element = document.getDocumentElement();

		nodes = element.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element catElem = (Element) node;
				// Every theme element needs VALUE, COLOR_VALUE and one integer attribute for each
				// key in themeProperties, because parseInt of a missing attribute's empty string
				// throws; property.xml must therefore be parsed before this loop.
				int themeValue = Integer.parseInt(catElem.getAttribute("VALUE"));
				Theme theme = new Theme(catElem.getAttribute("THEME_NAME"), themeValue, Integer
						.parseInt(catElem.getAttribute("COLOR_VALUE")), catElem.getAttribute("delugename"));
				themes.add(theme);

				for (int j = 0; j < themeProperties.size(); j++) {
					ThemeProperty themeProperty = themeProperties.get(j);
					String key = themeProperty.getKey();

					int val = Integer.parseInt(catElem.getAttribute(key));
					theme.setProperty(key, val);
				}

				// Unlike the option files, a missing styles/themes/<value>.xml is not caught here
				// and aborts parse.
				Document localDocument = builder.parse(new File(configDir + "styles/themes/" + themeValue + ".xml"));
				Element localElement = localDocument.getDocumentElement();

				NodeList localNodes = localElement.getChildNodes();

				for (int j = 0; j < localNodes.getLength(); j++) {
					Node localNode = localNodes.item(j);
					if (localNode.getNodeType() == Node.ELEMENT_NODE) {
						Element localNodeElem = (Element) localNode;

						ThemeLookup localThemeLookup = getThemeLookup(localNodeElem);
						theme.addLocalLookUp(localThemeLookup);
					}
				}
			}
		}

		// Wrapped read-only so that callers of the getters cannot change the shared configuration.
		layouts = Collections.unmodifiableList(layouts);
		themeProperties = Collections.unmodifiableList(themeProperties);
		themes = Collections.unmodifiableList(themes);
	}

	private static ThemeLookup getThemeLookup(Element lookupElem) {
		// A lookup element either holds child elements, each naming a class and a property, or
		// carries class and property attributes itself; value and layout always come from the
		// lookup element.
		ThemeLookup themeLookup = new ThemeLookup(lookupElem.getAttribute("value"), lookupElem.getAttribute("layout"));

		NodeList themeClassesList = lookupElem.getChildNodes();
		if (themeClassesList.getLength() > 0) {
			for (int l = 0; l < themeClassesList.getLength(); l++) {
				Node themeClassNode = themeClassesList.item(l);
				if (themeClassNode.getNodeType() == Node.ELEMENT_NODE) {
					Element themeClassNodeElem = (Element) themeClassNode;

					themeLookup.addThemeClass(new ThemeClass(themeClassNodeElem.getAttribute("class"), themeClassNodeElem
							.getAttribute("property")));
				}
			}
		} else
			themeLookup.addThemeClass(new ThemeClass(lookupElem.getAttribute("class"), lookupElem.getAttribute("property")));
		return themeLookup;
	}

	public static List<CustomTheme> getCustomThemesList() throws Exception {
		// Reads every customization row first; the conversion itself is done by getCustomThemes.
		DataObject customDetails = getCustomizationDetails();
		return	getCustomThemes(customDetails);
	}

	public static List<CustomTheme> getCustomThemes(DataObject customDetails) throws Exception {
		List<CustomTheme> customThemes = new ArrayList<CustomTheme>();

		// Builds one CustomTheme per Custom_Theme_Component row whose base default theme row is
		// present in the DataObject; rows without one are skipped. The base Theme comes from the
		// parsed themes, so parse must have run.
		Iterator iter = customDetails.getRows("Custom_Theme_Component");

		while (iter.hasNext()) {
			Row customRow = (Row) iter.next();
			String themeName = (String) customRow.get("THEME_NAME");
			int themeValue = ((Integer) customRow.get("THEME_VALUE")).intValue();

			Iterator custIter = customDetails.getRows("Default_Theme_Component", new Criteria(new Column(
					"Default_Theme_Component", "THEME_ID"), customRow.get("BASE_THEME_ID"), 0));
			if (custIter.hasNext()) {
				Row baseThemeRow = (Row) custIter.next();
				int baseThemeValue = ((Integer) baseThemeRow.get("THEME_VALUE")).intValue();
				CustomTheme custTheme = new CustomTheme(themeName, themeValue, getThemeByValue(baseThemeValue), (((Long) customRow.get("THEME_ID")).longValue()));
				customThemes.add(custTheme);

				// Each known property takes its value from the matching config row; a property
				// with no row keeps whatever the CustomTheme starts with. The "themes" key records
				// the base theme value and is written inside this loop, so it is set only when at
				// least one theme property exists.
				for (int j = 0; j < themeProperties.size(); j++) {
					ThemeProperty themeProperty = themeProperties.get(j);
					String key = themeProperty.getKey();

					Criteria ct = new Criteria(new Column("Custom_Theme_Component_Config", "CONFIG_KEY"), key,
							0); // No I18N
					ct = ct.and(new Criteria(new Column("Custom_Theme_Component_Config", "THEME_ID"),
							customRow.get("THEME_ID"), 0));
					Iterator custConfigIter = customDetails.getRows("Custom_Theme_Component_Config", ct);
					if (custConfigIter.hasNext()) {
						Row customConfigRow = (Row) custConfigIter.next();
						int val = ((Integer) customConfigRow.get("CONFIG_VALUE")).intValue();
						custTheme.setProperty(key, val);
					}
					custTheme.setProperty("themes", baseThemeValue);
				}
			}
		}

		return customThemes;
	}

	public static void generateForCustomTheme(CustomTheme custTheme)
			throws Exception {
		generateForCustomTheme(custTheme, null, null);
	}

        	public static void generateForCustomTheme(CustomTheme custTheme, Layout immediateGenLayout, ThemeOption immediateColor)
			throws Exception {
		// Defaults to every parsed layout and color option; a non-null layout or color narrows
		// generation to that single one. The theme list holds only the custom theme, and output
		// goes to creator/css/ under the webapps directory.
		List<Layout> tempLayouts = LayoutUtil.getLayouts();
		List<ThemeOption> tempColorOptions = LayoutUtil.getColorOptions();
		List<Theme> custThemes = new ArrayList<Theme>();

		custThemes.add(custTheme);

		if(immediateGenLayout != null) {
                    tempLayouts = new ArrayList<Layout>();
                    tempLayouts.add(immediateGenLayout);
                }

                if(immediateColor != null) {
                    tempColorOptions = new ArrayList<ThemeOption>();
                    tempColorOptions.add(immediateColor);
                }
		generate(tempLayouts, custThemes, tempColorOptions,
				PropertiesUtil.DeprecatedProperties.getWebappsDir()
						+ File.separator + "creator" + File.separator + "css" + File.separator,
				PropertiesUtil.DeprecatedProperties.getWebappsDir()
						+ File.separator);
	}

	public static void generate(String toWriteDir, String webappsDir) throws Exception {
		// Generates every parsed layout, theme and color combination.
		generate(LayoutUtil.getLayouts(), LayoutUtil.getThemes(), LayoutUtil.getColorOptions(), toWriteDir, webappsDir);
	}

	private static void generate(List<Layout> layouts, List<Theme> themes, List<ThemeOption> colorOptions,
			String dirToWrite, String webappsDir) throws Exception {

		// The calendar and noxml sheets are read once and appended unchanged to every generated
		// file.
		String calCss = FileUtil.getFileContents(new File(webappsDir + "appcreator/css/calendar-win2k-1.css"));
		String noxmlCss = FileUtil.getFileContents(new File(webappsDir + "appcreator/live/01/css/noxml.css"));
                String noxmlAppCss = FileUtil.getFileContents(new File(webappsDir + "appcreator/live/01/css/noxmlapp.css"));

		String independentCssContents = calCss + noxmlCss;
                String independentCssContentsForApp = calCss + noxmlCss + noxmlAppCss;
		String cssDir = webappsDir + "appcreator/live/01/css/";

		String commonPath = cssDir + "common.css";
                String appPath = cssDir + "app.css";
		String formPath = cssDir + "form.css";
		String viewPath = cssDir + "view.css";
                String appSearchPath = cssDir + "appsearch.css";

		List<String> layoutPaths = new ArrayList<String>();
		List<String> themePaths = new ArrayList<String>();

		for (int i = 0; i < layouts.size(); i++) {
			Layout layout = layouts.get(i);
			int layoutValue = layout.getValue();

			String layoutPath = cssDir + "l" + layoutValue + ".css";
			layoutPaths.add(layoutPath);
		}

		// A custom theme starts from its base theme's t<value>.css; for example, a custom theme on
		// base 3 starts from t3.css. themePaths stays index-aligned with themes, which
		// generateForStyleSheet relies on.
		for (int i = 0; i < themes.size(); i++) {
			Theme theme = themes.get(i);
			int themeValue = theme.getThemeValue();
			if(theme instanceof CustomTheme){
				themeValue= ((CustomTheme)theme).getBaseTheme().getThemeValue();
			}
			String themePath = cssDir + "t" + themeValue + ".css";
			themePaths.add(themePath);
		}

		// One pass per layout: the layout's own l<value>.css is the sheet that varies, while the
		// form, view, app, common and appsearch sheets are the same in every pass.
		for (int i = 0; i < layouts.size(); i++) {
			Layout layout = layouts.get(i);
			int layoutValue = layout.getValue();

			String layoutPath = layoutPaths.get(i);

			generateForStyleSheet("l" + layoutValue, formPath, viewPath, appPath, commonPath, appSearchPath, layoutPath,
					themePaths, themes, colorOptions, layoutValue, independentCssContentsForApp, dirToWrite);
		}
	}

	private static CSSStyleSheet readStyleSheet(String filePath) throws Exception{
		// Parses the file afresh on each call, so edits made to one returned sheet never reach the
		// next.
		return new CSSOMParser().parseStyleSheet(new InputSource(new FileReader(filePath)), null, null);
	}
	private static void generateForStyleSheet(String prefixValue, String formPath, String viewPath, String appPath, String commonPath,
			String appSearchPath,String customPath, List<String> themePaths, List<Theme> themes, List<ThemeOption> colorOptions,
			int layoutValue, String independentCssContents, String dirToWrite) throws Exception {
		Writer output = null;
		// Runs once per theme and color pair. All seven sheets are parsed again for each pair
		// because the lookups change them in place, and reusing them would carry one combination's
		// values into the next.
		for (int j = 0; j < themes.size(); j++) {
			Theme theme = themes.get(j);
			int themeValue = theme.getThemeValue();

			String themePath = themePaths.get(j);
			for (int l = 0; l < colorOptions.size(); l++) {
				CSSStyleSheet themeStyleSheet = readStyleSheet(themePath);
				CSSStyleSheet formStyleSheet = readStyleSheet(formPath);
				CSSStyleSheet viewStyleSheet = readStyleSheet(viewPath);
                                CSSStyleSheet appStyleSheet = readStyleSheet(appPath);
                                CSSStyleSheet commonStyleSheet = readStyleSheet(commonPath);
                                CSSStyleSheet customSheetToSet = readStyleSheet(customPath);
                                CSSStyleSheet appSearchSheet = readStyleSheet(appSearchPath);

				ThemeOption colorOption = colorOptions.get(l);
				int colorValue = colorOption.getValue();

				// Color lookups for this layout are applied first and theme lookups second, so
				// where both set the same class and property, the theme's value is the one kept.
				List<ThemeLookup> colorLookups = colorOption.getThemeLookups(layoutValue);
				for (int m = 0; m < colorLookups.size(); m++) {
					ThemeLookup colorLookup = (ThemeLookup) colorLookups.get(m);

					CSSStyleSheet[] styleSheetsForColor = { formStyleSheet, viewStyleSheet, appStyleSheet, commonStyleSheet, customSheetToSet, themeStyleSheet, appSearchSheet };
					setCSSValuesForStyleSheets(styleSheetsForColor, colorLookup);

				}

				List<ThemeLookup> themeLookups = theme.getLookUps(colorValue, layoutValue);
				for (int k = 0; k < themeLookups.size(); k++) {
					ThemeLookup themeLookup = (ThemeLookup) themeLookups.get(k);

					CSSStyleSheet[] styleSheets = { formStyleSheet, viewStyleSheet, appStyleSheet, commonStyleSheet, customSheetToSet, themeStyleSheet, appSearchSheet };
					setCSSValuesForStyleSheets(styleSheets, themeLookup);

				}


				// A built-in theme gives prefix + t<theme> + c<color>.css directly in dirToWrite,
				// e.g. l2t3c1.css for layout 2, theme 3 and color 1. A custom theme gets no t part
				// and goes into a subdirectory: its temporary generation directory when its value
				// is -1, otherwise <value>/, e.g. 7/l2c1.css.
				String themeAppend = "";
				String prefixDir = "";
				if(theme instanceof CustomTheme){
					if(themeValue==-1)
						prefixDir = ((CustomTheme)theme).getTempDirForGeneration();
					else
						prefixDir = themeValue + "/";
				}else{
					themeAppend = "t" + themeValue;
				}
				String fileName = prefixValue + themeAppend + "c" + colorValue + ".css";

				// Sheets are joined in a fixed order: form, view, app, common, layout, theme,
				// appsearch, then the independent sheets. Between rules of equal specificity the
				// later one wins in CSS, so this order decides precedence between sheets.
				String toWrite = getCssContents(formStyleSheet) + "\n\n"
						+ getCssContents(viewStyleSheet) + "\n\n"
                                                + getCssContents(appStyleSheet) + "\n\n"
                                                + getCssContents(commonStyleSheet) + "\n\n"
                                                + getCssContents(customSheetToSet) + "\n\n"
                                                + getCssContents(themeStyleSheet) + "\n\n"
                                                + getCssContents(appSearchSheet) + "\n\n"
						+ independentCssContents;

				// If compression throws, the error is logged and the uncompressed text is written
				// instead.
				try {
					CssCompressor compressor = new CssCompressor(
							new java.io.StringReader(toWrite));
					java.io.StringWriter compressedCss = new java.io.StringWriter();
					compressor.compress(compressedCss, -1);
					toWrite = compressedCss.toString();

				} catch (Exception e) {
					logger.log(Level.SEVERE,"Exception", e);
                                }
				// Both directory levels are created before writing so that the subdirectory of a
				// custom theme exists.
				FileUtil.makeDirectory(dirToWrite);
				FileUtil.makeDirectory(dirToWrite + prefixDir);
				String filePath = dirToWrite + prefixDir + fileName;

				// A write failure is logged and the loop moves on to the next combination; the
				// writer is closed in finally either way.
				try {
					output = new BufferedWriter(new FileWriter(filePath));
					output.write(toWrite);
				} catch (Exception e) {
					logger.log(Level.SEVERE,"Exception", e);
                                }finally {
					if (output != null) {

						try {
							output.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}
	private static void setCSSValuesForStyleSheets(CSSStyleSheet[] styleSheets, ThemeLookup themeLookup){
		// Applies the lookup's single value to every class and property pair it names, in every
		// sheet; setCSSValue skips pairs a sheet does not declare.
		for (int i = 0; i < styleSheets.length; i++) {
			List<ThemeClass> themeClasses = themeLookup.getThemeClasses();
			for (int j = 0; j < themeClasses.size(); j++) {
				ThemeClass themeClass = (ThemeClass) themeClasses.get(j);

				setCSSValue(styleSheets[i], themeClass.getClassName(), themeClass.getProperty(), themeLookup.getValue());
			}
		}

	}

	public static void setCssPath(HttpServletRequest request,DataObject appDetails) throws DataAccessException {
            // Works out which CSS file a page loads and exposes it as request attributes, along
            // with the layout, color, theme and logo choices. Allowed preview parameters win over
            // the stored CSS_PATH; otherwise the stored path, or a default for the layout type, is
            // used.
            Row webAppRow = appDetails.getRow("WebApplication");
            String cssPath = (String) webAppRow.get("CSS_PATH");
            Integer layoutType  = (Integer) webAppRow.get("LAYOUT_TYPE");
            Integer themeValue = LayoutUtil.PROFESSIONAL;
            Integer colorValue = 1;
            String dirValue = "-1";
            String themeId = "";
            String appCssPath = "";
            String fvCssPath = "";
            String mobileCssPathExtension = "t4c4.css";
            boolean defaultTheme = true;
            String fvCssPath1 = "";
            String fvCssPath2 = "";
            // isPreview starts false and is set true whenever a complete set of preview parameters
            // is present, even if the user may not apply them.
            request.setAttribute("isPreview", false);

            String buildLabel = PropertiesUtil.StaticResource.getBuildNumber();
            String previewLayout = request.getParameter("zc_layout");
            String previewTheme = request.getParameter("zc_theme");
            String previewColor = request.getParameter("zc_color");

            String sharedBy = (String) request.getAttribute("sharedBy");
            String loginUser = (String) request.getAttribute("loginUser");
        
        String appOwner = (String) request.getAttribute("appOwner");
        Boolean isPreviewRestricted = false;
        // A preview is requested either by zc_layout, zc_theme and zc_color together, or by
        // zc_themeId, zc_dirValue, zc_layout and zc_color together. Users outside role "2" who are
        // not the app owner are restricted, and their parameters are ignored below.
        if(((request.getParameter("zc_layout") != null && request.getParameter("zc_theme") != null && request.getParameter("zc_color") != null) || (request.getParameter("zc_themeId") != null && request.getParameter("zc_dirValue") != null && request.getParameter("zc_layout") != null && request.getParameter("zc_color") != null))) {
            request.setAttribute("isPreview", true);
            if(!request.isUserInRole("2") && !loginUser.equals(appOwner)) {
                isPreviewRestricted = true;
            }
        }
        
            // Built-in preview: zc_layout=2, zc_theme=3 and zc_color=1 give l2t3c1.css.
            if(request.getParameter("zc_layout") != null && request.getParameter("zc_theme") != null && request.getParameter("zc_color") != null && !isPreviewRestricted) {
        request.setAttribute("isPreview", true);
        layoutType = Integer.parseInt(request.getParameter("zc_layout"));
        themeValue = Integer.parseInt(request.getParameter("zc_theme"));
        colorValue = Integer.parseInt(request.getParameter("zc_color"));
        cssPath = "l"+layoutType+"t"+themeValue+"c"+colorValue+".css";
                fvCssPath = "t"+themeValue+"c"+colorValue+".css";
                                
                request.setAttribute("selLayout", layoutType);
                request.setAttribute("selTheme", themeValue);
                request.setAttribute("selColor", colorValue);
                
                 
            } else if ((request.getParameter("zc_themeId") != null && request.getParameter("zc_dirValue") != null && request.getParameter("zc_layout") != null && request.getParameter("zc_color") != null) && !isPreviewRestricted) {
                // Custom-theme preview: the directory comes from genCustomThemeSpecificFiles, or
                // stays zc_dirValue if that throws. For example, layout 2 and color 1 in directory
                // -1 give -1/l2c1.css.
                request.setAttribute("isPreview", true);
        defaultTheme = false;
        dirValue =  request.getParameter("zc_dirValue");
        layoutType= Integer.parseInt(request.getParameter("zc_layout"));
        colorValue = Integer.parseInt(request.getParameter("zc_color"));
                themeId = request.getParameter("zc_themeId");
                    
                    String dirValuePath = dirValue;
                    try {
                            dirValuePath = genCustomThemeSpecificFiles(getCustomizationDetails(), themeId, layoutType, colorValue);
                    }
                    catch(Exception e) {
                            logger.log(Level.SEVERE,"Exception", e);
                    }
                    cssPath = dirValuePath + "/l" + layoutType + "c" + colorValue + ".css";
		
                request.setAttribute("selLayout", layoutType);
                request.setAttribute("selThemeId", themeId);
                request.setAttribute("selColor", colorValue);
        } else {	
            // The stored CSS_PATH has no extension. A path with a slash names a custom theme
            // directory and takes the custom branch below, while one without is a built-in name
            // such as l2t3c1. A null or empty value falls back to theme 1 and color 1 for the
            // app's layout type.
            if(cssPath != null && !("".equals(cssPath))){
                if (cssPath.indexOf("/") != -1) {
                        defaultTheme = false;
                        fvCssPath1 = cssPath.substring(0,cssPath.lastIndexOf("/"));
                        fvCssPath2 = cssPath.substring(cssPath.lastIndexOf("/")+1,cssPath.length());
                        fvCssPath2 = fvCssPath2.substring(fvCssPath2.indexOf("c"));
                        fvCssPath2 = fvCssPath2 + ".css";
                        cssPath = cssPath + ".css";
                        appCssPath = cssPath;
                } else {
                        cssPath = cssPath + ".css";
                        fvCssPath = cssPath.substring(cssPath.indexOf("t"));
                }
            } else {
            	cssPath = "l" + layoutType + "t1c1.css";
            	fvCssPath = "t1c1.css";
            }
        }

        // Built-in themes and every mobile page load from the versioned default path, with the
        // static CSS server as prefix unless this is a dev setup. Mobile always uses l4t4c4.css,
        // whatever the app's choice.
        boolean isMobileSite = ((Boolean)request.getAttribute("isMobileSite") == null)?false:((Boolean)request.getAttribute("isMobileSite")).booleanValue();
        if(defaultTheme || isMobileSite) {
        	String prefix = "";
        	if(!PropertiesUtil.StaticResource.getIsDevSetup()) {
        		prefix = AppCreatorUtil.getScheme(request)+"://"+PropertiesUtil.StaticResource.getCssServer();
        	}
        	String localPathForDefaultTheme = "/creator/"+buildLabel+"/css/";
        	if(isMobileSite){
        		cssPath = "l4t4c4.css";
        	}
        	appCssPath = prefix+localPathForDefaultTheme+cssPath;
        }
        else {
            // Custom themes load from /creator/css/. The dynamic themes server prefix is added
            // only outside dev setups, and only when the path is not under custom/.
            String prefix = "";
            if(cssPath.indexOf("custom/")==-1 && !PropertiesUtil.StaticResource.getIsDevSetup()) {
                String sslScheme = AppCreatorUtil.getScheme(request) ;
                prefix = sslScheme+"://"+PropertiesUtil.StaticResource.getDynamicThemesCssServer();
            }
            String localPathForCustomTheme = "/creator/css/";
            appCssPath = prefix+localPathForCustomTheme+cssPath;
        }

        // The color is the single character after the first c, so l2t3c1.css gives 1; color values
        // are therefore expected to be single digits.
        int colorIndex = cssPath.indexOf("c");
        String layoutColorValue = cssPath.substring(colorIndex+1, colorIndex+2);//No I18N

        request.setAttribute("layoutColorValue", layoutColorValue);

        // For built-in themes the theme digit follows the first t, so l2t3c1.css gives 3; custom
        // themes report -1.
        String layoutThemeValue = "-1";
        if(defaultTheme) {
                int themeIndex = cssPath.indexOf("t");
                layoutThemeValue = cssPath.substring(themeIndex+1, themeIndex+2);
        }
        request.setAttribute("layoutThemeValue", layoutThemeValue);

        request.setAttribute("appCssPath", appCssPath);
        request.setAttribute("layoutType", layoutType);

        // The tab layout logo is used for built-in theme 4 (custom themes report -1 and never
        // match) and for layout types 2, 4, 5 and 6; every other case gets the other-layout logo.
        String liveModeLogo = BusinessUtil.getRebrandValForKey("otherLayoutLogo");
        if(layoutThemeValue.equals("4")) {
            liveModeLogo=BusinessUtil.getRebrandValForKey("tabLayoutLogo");
        }
        if(layoutType == LayoutUtil.FUN || layoutType == LayoutUtil.PROFESSIONAL_TABBED_PANE_LEFT || layoutType == LayoutUtil.PROFESSIONAL_TABBED_PANE_RIGHT || layoutType == LayoutUtil.PROFESSIONAL_TABBED_MENU) {
            liveModeLogo=BusinessUtil.getRebrandValForKey("tabLayoutLogo");
        }
        request.setAttribute("liveModeLogo", liveModeLogo);
	}

	public static void setLayoutDetails(HttpServletRequest request, String applink) throws Exception {
		// Fills request attributes for the layout settings page. Every value starts at a default,
		// and any exception while loading is logged, leaving the defaults plus whatever was set
		// before the failure.
		Long appid = null;
		String appname="";
		DataObject appDetails = null;
		Integer ltype = Integer.valueOf(LayoutUtil.PROFESSIONAL);
		Integer selTheme=0;
		Object themeId = null;
		String themeName="";
		Integer selColor = 1;
		HashMap dirValue = new HashMap();
		List<CustomTheme> customList = new ArrayList<CustomTheme>();

		try {
		// get current layout selected for application
		appDetails = LayoutUtil.getLayoutAppDetails(applink);
		appid = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
		appname = (String) appDetails.getRow("WebApplication").get("APPLICATION_NAME");

			DataObject customDetails = LayoutUtil.getCustomizationDetails();
			 // dirValue maps each custom theme's THEME_ID to its THEME_VALUE across all
			 // applications, not only this one.
			 if(customDetails.getRow("Custom_Theme_Component")!=null) {
				Iterator custItr = customDetails.getRows("Custom_Theme_Component");

				while(custItr.hasNext()) {
				Row custRow = (Row)custItr.next();
				dirValue.put(custRow.get("THEME_ID"), custRow.get("THEME_VALUE"));
			}
		 }
			if (appDetails.containsTable("Application_To_Layout")) {
					Row appRow = appDetails.getRow("Application_To_Layout");

					String layoutId =  appRow.get("LAYOUT_ID").toString();
					themeId =  appRow.get("THEME_ID");
					String colorId =  appRow.get("COLOR_ID").toString();

					Criteria crilayout = new Criteria(new Column ("Default_Layout_Component", "LAYOUT_ID"), layoutId, 0);
					// Layout and color values come from the default rows whose ids match the
					// mapping row.
					ltype = (Integer)customDetails.getRow("Default_Layout_Component", crilayout).get("LAYOUT_VALUE");

				    // The theme id is matched against default themes first, which gives selTheme.
				    // If it is a custom theme instead, selTheme stays 0 and themeName carries the
				    // custom theme's name.
				    Criteria criTheme = new Criteria(new Column ("Default_Theme_Component", "THEME_ID"), themeId, 0);
				    if(customDetails.getRow("Default_Theme_Component", criTheme) != null) {
				    	selTheme = (Integer)customDetails.getRow("Default_Theme_Component", criTheme).get("THEME_VALUE");
				    }
				    else {
				    	Criteria criThemeName = new Criteria(new Column ("Custom_Theme_Component", "THEME_ID"), themeId, 0);
				    	if(customDetails.getRow("Custom_Theme_Component", criThemeName) != null) {
				    		themeName = (String)customDetails.getRow("Custom_Theme_Component", criThemeName).get("THEME_NAME");
				    	}
				    }

					Criteria cricolor = new Criteria(new Column ("Default_Color_Component", "COLOR_ID"), colorId, 0);
					selColor = (Integer)customDetails.getRow("Default_Color_Component", cricolor).get("COLOR_VALUE");
		          }
		 else {
                     // Without a mapping row the app is shown with the professional theme and the
                     // layout type stored on WebApplication, and selColor stays 1.
                     selTheme = LayoutUtil.PROFESSIONAL;
                     ltype = (Integer) appDetails.getRow("WebApplication").get("LAYOUT_TYPE");
		 }

		 customList = LayoutUtil.getCustomThemes(customDetails);
		}
		catch(Exception ee) {
                   logger.log(Level.SEVERE,"Exception", ee);
                }

		request.setAttribute("appid", appid);
		request.setAttribute("appname", appname);
		request.setAttribute("appDetails", appDetails);
		request.setAttribute("dirValue",dirValue);
		request.setAttribute("ltype",ltype);
		request.setAttribute("selTheme", selTheme);
		request.setAttribute("themeName", themeName);
		// themeId is null when the app has no mapping row or loading failed before it was read.
		request.setAttribute("themeId", (Long)themeId);
		request.setAttribute("customList", customList);
		request.setAttribute("selColor", selColor);
	}

	public static Row addCustomizeComponentTable(DataObject dataObject) throws Exception {

		// Adds an empty Customize_Component row; the helpers below copy its COMPONENT_ID into the
		// layout, theme or color rows they create. Rows are only added to the DataObject, and
		// nothing is stored until the caller updates it.
		Row ccRow = new Row("Customize_Component");
		dataObject.addRow(ccRow);
		return ccRow;
	}

	public static Row addLayoutComponentTable(DataObject dataObject, Row ccRow)
			throws Exception {
		Row lcRow = new Row("Layout_Component");
		lcRow.set("LAYOUT_ID", ccRow.get("COMPONENT_ID"));
		dataObject.addRow(lcRow);
		return lcRow;
	}

	public static Row addDefaultLayoutComponentRow(DataObject dataObject,
			Row ccRow, Integer layout)
	throws Exception {
		Row defaultLayoutRow = new Row("Default_Layout_Component");
		defaultLayoutRow.set("LAYOUT_ID", ccRow.get("COMPONENT_ID"));
		defaultLayoutRow.set("LAYOUT_VALUE", layout);
		dataObject.addRow(defaultLayoutRow);
		return defaultLayoutRow;
	}

	public static Row addThemeComponentRow(DataObject dataObject, Row baseRow)
			throws Exception {
		Row tcRow = new Row("Theme_Component");
		tcRow.set("THEME_ID", baseRow.get("COMPONENT_ID"));
		dataObject.addRow(tcRow);
		return tcRow;
	}

	public static Row addDefaultThemeComponentRow(DataObject dataObject, Row tcRow, Integer themeValue)
			throws Exception {
		Row dtcRow = new Row("Default_Theme_Component");
		// Copies the theme id from the Theme_Component row, so the default row shares its parent's
		// id.
		dtcRow.set("THEME_ID", tcRow.get("THEME_ID"));
		dtcRow.set("THEME_VALUE", themeValue);
		dataObject.addRow(dtcRow);
		return dtcRow;
	}

	public static Row addColorComponentRow(DataObject dataObject, Row baseRow)
			throws Exception {
		Row ccRow = new Row("Color_Component");
		ccRow.set("COLOR_ID", baseRow.get("COMPONENT_ID"));
		dataObject.addRow(ccRow);
		return ccRow;
	}

	public static Row addDefaultColorComponent(DataObject dataObject, Row ccRow, Integer colorValue)
			throws Exception {
		Row dccRow = new Row("Default_Color_Component");
		dccRow.set("COLOR_ID", ccRow.get("COLOR_ID"));
		dccRow.set("COLOR_VALUE", colorValue);
		dataObject.addRow(dccRow);
		return dccRow;
	}

	public static Row addApplicationToLayoutRow(DataObject dataObject,
			Object appID, Object layoutID, Object themeID, Object colorID)
			throws Exception {
		Row appToLayoutRow = new Row("Application_To_Layout");

		appToLayoutRow.set("APPLICATION_ID", appID);
		appToLayoutRow.set("LAYOUT_ID", layoutID);
		appToLayoutRow.set("THEME_ID", themeID);
		appToLayoutRow.set("COLOR_ID", colorID);

		dataObject.addRow(appToLayoutRow);
		return appToLayoutRow;
	}

	 public static Row updateApplicationToLayoutRow(DataObject dataObject, Row appToLayoutRow,
				Object layoutID, Object themeID, Object colorID)
			throws Exception {

			// Points an existing mapping row at new layout, theme and color ids and marks it as
			// updated in the DataObject.
			appToLayoutRow.set("LAYOUT_ID", layoutID);
			appToLayoutRow.set("THEME_ID", themeID);
			appToLayoutRow.set("COLOR_ID", colorID);

			dataObject.updateRow(appToLayoutRow);
		return appToLayoutRow;
	}

	public static Row addCustomThemeComponentRow(DataObject dataObject,
			Row tcRow, Object baseThemeID, String themeName) throws Exception {

		Row ctcRow = new Row("Custom_Theme_Component");
		ctcRow.set("THEME_ID", tcRow.get("THEME_ID"));
		ctcRow.set("BASE_THEME_ID", baseThemeID);
		ctcRow.set("THEME_NAME", themeName);
		dataObject.addRow(ctcRow);
		return ctcRow;
	}

	public static void addCustomThemeComponentConfigRows(DataObject dataObject, Theme baseTheme,
			Object baseThemeID,Row ctcRow,HashMap themeHash) throws Exception {

		// Turns deluge names in themeHash into stored config values. A key matching a property's
		// deluge name (ignoring case), paired with a value matching one of that property's option
		// deluge names, stores the option's numeric value under the property's key. Unknown keys
		// or option names are skipped, and themeHash values must be Strings.
		HashMap map = new HashMap();
		List themeProperties = LayoutUtil.getThemeProperties();

		Iterator keyIterator = themeHash.keySet().iterator();
		while (keyIterator.hasNext()) {
			String keyName  = (String)keyIterator.next();
			boolean proFound = false;

			for(int index=0; index < themeProperties.size(); index++) {
				ThemeProperty tpro = (ThemeProperty)themeProperties.get(index);
				if(tpro.getDelugeName().equalsIgnoreCase(keyName)) {
					proFound = true;
					List options = (ArrayList)tpro.getThemeOptions();
					String keyValue = (String)themeHash.get(keyName);
					for(int j = 0; j < options.size(); j++) {
						ThemeOption opt = (ThemeOption)options.get(j);
						if(opt.getDelugeName().equalsIgnoreCase(keyValue)){
							map.put(tpro.getKey(), opt.getValue());
						}
					}
				}
			}
		}

		/** Properties not set above are taken from the base theme **/
		for(int index=0; index < themeProperties.size(); index++) {
			// Every property not given in themeHash takes the base theme's value, so the custom
			// theme ends up with exactly one config row per theme property.
			ThemeProperty pro = (ThemeProperty)themeProperties.get(index);

			String keyName = pro.getKey();
			if(!map.containsKey(keyName) && !keyName.equals("COLOR_VALUE")){
				map.put(keyName,baseTheme.getProperty(keyName));
			}
		}

		keyIterator = map.keySet().iterator();
		while (keyIterator.hasNext()) {
			String keyname = (String)keyIterator.next();
			Integer keyvalue   = (Integer)map.get(keyname);

			// One config row per key, all tied to the custom theme's id.
			Row ccRow = new Row("Custom_Theme_Component_Config");
			ccRow.set("THEME_ID", ctcRow.get("THEME_ID"));
			ccRow.set("CONFIG_KEY", keyname);
			ccRow.set("CONFIG_VALUE", keyvalue);
			dataObject.addRow(ccRow);
		}
	}

	public static String getTempDirValueWithCustomTheme(DataObject customDetails, String themeId, Integer layoutValue, Integer colorValue)
	throws Exception {
		// Generates CSS for one custom theme, one layout and one color into a fresh directory
		// named custom/<current millis>, and returns that name without the trailing slash.
		String themeVal = "custom/"+System.currentTimeMillis();
		Layout immediateGenLayout = null;
		
		List<String> tableList = new ArrayList<String>();
		tableList.add("Customize_Component");
		tableList.add("Layout_Component");
		tableList.add("Default_Layout_Component");
		tableList.add("Theme_Component");
		tableList.add("Default_Theme_Component");
		tableList.add("Custom_Theme_Component");
		tableList.add("Custom_Theme_Component_Config");
		tableList.add("Color_Component");
		tableList.add("Default_Color_Component");

		// Cuts out the chosen custom theme with its related rows, then merges in its base
		// Theme_Component and default rows, so getCustomThemes sees exactly one custom theme and
		// can resolve its base.
		DataObject customDetails1 = customDetails.getDataObject(tableList, customDetails.getRow("Custom_Theme_Component", new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), themeId, 0)));
		Row custRow = (Row)customDetails1.getRow("Custom_Theme_Component", (Criteria)null);

		Criteria defThemeCrit1 = new Criteria(new Column("Theme_Component", "THEME_ID"), custRow.get("BASE_THEME_ID"), 0);

		tableList = new ArrayList<String>();
		tableList.add("Customize_Component");
		tableList.add("Theme_Component");
		tableList.add("Default_Theme_Component");
		DataObject customThemeDobj1 = customDetails.getDataObject(tableList, customDetails.getRow("Theme_Component", defThemeCrit1));

		customDetails1.merge(customThemeDobj1);

		List<CustomTheme> custThemes = getCustomThemes(customDetails1);
		CustomTheme custTheme =(CustomTheme) custThemes.get(0);
		custTheme.setTempDirForGeneration(themeVal+"/");

		List<ThemeOption> colorOptions = getColorOptions();
		// colorValue is a 1-based position in the color options list, so color 1 picks the first
		// option. getLayoutForValue returns null for an unknown layout, which makes
		// generateForCustomTheme fall back to every layout.
		ThemeOption immediateColor = (ThemeOption) colorOptions.get(colorValue-1);
		generateForCustomTheme(custTheme,getLayoutForValue(layoutValue), immediateColor);
		return themeVal;
	}
	public static String genCustomThemeSpecificFiles(DataObject customDetails, String themeId, Integer layoutValue, Integer colorValue) throws Exception {
		// Builds the same one-theme DataObject as getTempDirValueWithCustomTheme and reads the
		// base theme value, then returns SCHEDULE_DIR_VALUE as text, "-1", which callers use as
		// the custom theme's CSS directory.
		List<String> tableList = new ArrayList<String>();
		tableList.add("Customize_Component");
		tableList.add("Layout_Component");
		tableList.add("Default_Layout_Component");
		tableList.add("Theme_Component");
		tableList.add("Default_Theme_Component");
		tableList.add("Custom_Theme_Component");
		tableList.add("Custom_Theme_Component_Config");
		tableList.add("Color_Component");
		tableList.add("Default_Color_Component");

		DataObject customDetails1 = customDetails.getDataObject(tableList, customDetails.getRow("Custom_Theme_Component", new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), themeId, 0)));
		Row custThemeRow = (Row)customDetails1.getRow("Custom_Theme_Component");

		Criteria defThemeCrit1 = new Criteria(new Column("Theme_Component", "THEME_ID"), custThemeRow.get("BASE_THEME_ID"), 0);

		tableList = new ArrayList<String>();
		tableList.add("Customize_Component");
		tableList.add("Theme_Component");
		tableList.add("Default_Theme_Component");
		DataObject customThemeDobj1 = customDetails.getDataObject(tableList, customDetails.getRow("Theme_Component", defThemeCrit1));

		customDetails1.merge(customThemeDobj1);

		int baseTheme = (Integer)customDetails1.getRow("Default_Theme_Component").get("THEME_VALUE");

		String cssPatternProps = "";
		String cssPattern = "";
		for(int i=0;i<LayoutUtil.PROPKEYS.length;i++) {
			Criteria propCrit = new Criteria(new Column("Custom_Theme_Component_Config", "CONFIG_KEY"), LayoutUtil.PROPKEYS[i], 0).and(new Criteria(new Column("Custom_Theme_Component_Config", "THEME_ID"), custThemeRow.get("THEME_ID"), 0));
			if(i!=0)	cssPatternProps+=",";
			cssPatternProps+=(i+1)+":"+ customDetails.getRow("Custom_Theme_Component_Config",propCrit).get("CONFIG_VALUE");
		}

		cssPattern = "t"+baseTheme+"-" + cssPatternProps;

		// setCssPath and setTheme use this value as the directory name, giving paths such as
		// -1/l2c1.css.
		int dirVal = LayoutUtil.SCHEDULE_DIR_VALUE;

		return String.valueOf(dirVal);
	}

	public static void setLayout(String applink, Integer layout) throws Exception {
		// Changes an application's layout while keeping its theme and color, and rewrites CSS_PATH
		// to match.
		Row layoutIdRow = null;
		Row themeIdRow = null;
		Row colorIdRow = null;
		Row defaultLayoutRow = null;
		Row defaultThemeRow = null;
		Row defaultColorRow = null;
		Row appRow = null;
		String themePath = null;
		String colorPath = null;
		String themeVal = "";
		String colorVal = "";

		// get current layout selected for application
		DataObject appDetails = getLayoutAppDetails(applink);
		Row row = appDetails.getRow("WebApplication");
		String appid = row.get("APPLICATION_ID").toString();

		String cssPath = null;
		if(row.get("CSS_PATH")!= null)
			cssPath = row.get("CSS_PATH").toString();

		DataObject customDetails = LayoutUtil.getCustomizationDetails();
		// Reuses the default layout row for this layout value, or creates a Customize_Component
		// row plus Layout_Component and Default_Layout_Component rows that share its id.
		Criteria critLayout = new Criteria(new Column("Default_Layout_Component", "LAYOUT_VALUE"), layout, 0);
		defaultLayoutRow = customDetails.getRow("Default_Layout_Component", critLayout);

		if (defaultLayoutRow == null) {
			Row compRow = new Row("Customize_Component");
			customDetails.addRow(compRow);
			layoutIdRow = new Row("Layout_Component");
			layoutIdRow.set("LAYOUT_ID", compRow.get("COMPONENT_ID"));
			customDetails.addRow(layoutIdRow);
			defaultLayoutRow = new Row("Default_Layout_Component");
			defaultLayoutRow.set("LAYOUT_ID", compRow.get("COMPONENT_ID"));
			defaultLayoutRow.set("LAYOUT_VALUE", layout);
			customDetails.addRow(defaultLayoutRow);
		}

		// An app without a mapping row gets theme 1 and color 1, whose default rows are found or
		// created the same way as the layout row.
		if (!appDetails.containsTable("Application_To_Layout")) {
			// default theme and color
			String theme = "1";
			String color = "1";

			Criteria critTheme = new Criteria(new Column("Default_Theme_Component", "THEME_VALUE"), theme, 0);
			defaultThemeRow = customDetails.getRow("Default_Theme_Component", critTheme);
			if (defaultThemeRow == null) {
				Row compRow = new Row("Customize_Component");
				customDetails.addRow(compRow);
				themeIdRow = new Row("Theme_Component");
				themeIdRow.set("THEME_ID", compRow.get("COMPONENT_ID"));
				customDetails.addRow(themeIdRow);
				defaultThemeRow = new Row("Default_Theme_Component");
				defaultThemeRow.set("THEME_ID", compRow.get("COMPONENT_ID"));
				defaultThemeRow.set("THEME_VALUE", theme);
				customDetails.addRow(defaultThemeRow);
			}

			Criteria critColor = new Criteria(new Column("Default_Color_Component", "COLOR_VALUE"), color, 0);
			defaultColorRow = customDetails.getRow("Default_Color_Component", critColor);
			if (defaultColorRow == null) {
				Row compRow = new Row("Customize_Component");
				customDetails.addRow(compRow);
				colorIdRow = new Row("Color_Component");
				colorIdRow.set("COLOR_ID", compRow.get("COMPONENT_ID"));
				customDetails.addRow(colorIdRow);
				defaultColorRow = new Row("Default_Color_Component");
				defaultColorRow.set("COLOR_ID", compRow.get("COMPONENT_ID"));
				defaultColorRow.set("COLOR_VALUE", color);
				customDetails.addRow(defaultColorRow);
			}
		}

		if (appDetails.containsTable("Application_To_Layout")) {
			appRow = appDetails.getRow("Application_To_Layout");
			appRow.set("LAYOUT_ID", defaultLayoutRow.get("LAYOUT_ID"));
			appDetails.updateRow(appRow);

			// Sets the theme part of the path: t<value> for a default theme. For a custom theme,
			// its THEME_VALUE serves as the directory and its id is kept in themeVal for
			// regeneration below.
			Criteria forDefThemePath = new Criteria(new Column ("Default_Theme_Component", "THEME_ID"), (Long)appRow.get("THEME_ID"), 0);
			if(customDetails.getRow("Default_Theme_Component", forDefThemePath) != null)
				themePath = "t" + customDetails.getRow("Default_Theme_Component", forDefThemePath).get("THEME_VALUE").toString();
			else {
				themeVal = String.valueOf((Long)appRow.get("THEME_ID"));
				Criteria forCustThemePath = new Criteria(new Column ("Custom_Theme_Component", "THEME_ID"), (Long)appRow.get("THEME_ID"), 0);
				if(customDetails.getRow("Custom_Theme_Component") != null)
					themePath = customDetails.getRow("Custom_Theme_Component", forCustThemePath).get("THEME_VALUE").toString();
			}

			Criteria forColorPath = new Criteria(new Column ("Default_Color_Component", "COLOR_ID"), (Long)appRow.get("COLOR_ID"), 0);
			Row colorPathRow = customDetails.getRow("Default_Color_Component", forColorPath);
			colorPath = "c" + colorPathRow.get("COLOR_VALUE").toString();
			colorVal = colorPathRow.get("COLOR_VALUE").toString();
		} else {
			appRow = new Row("Application_To_Layout");
			appRow.set("APPLICATION_ID", appid);
			appRow.set("LAYOUT_ID", defaultLayoutRow.get("LAYOUT_ID"));
			appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			appRow.set("COLOR_ID", defaultColorRow.get("COLOR_ID"));
			appDetails.addRow(appRow);

			themePath = "t" + defaultThemeRow.get("THEME_VALUE").toString();
			colorPath = "c" + defaultColorRow.get("COLOR_VALUE").toString();
		}

		// An existing path keeps its theme and color and only swaps the layout through
		// getBuiltCssPath. Otherwise the parts are joined, so layout 2, t3 and c1 give l2t3c1.
		if(cssPath != null && !(cssPath.equals(""))) {
			cssPath = LayoutUtil.getBuiltCssPath(cssPath,layout.toString(),null,null,null);
		}
		else {
			cssPath = "l"+layout+themePath+colorPath;
		}
		row.set("CSS_PATH", cssPath);
		row.set("LAYOUT_TYPE",layout);

                appDetails.updateRow(row);
		// Customization rows are written before the application, so the layout, theme and color
		// ids it now refers to are stored first.
		AppCreatorUtil.getPersistence().update(customDetails);
		appDetails = AppCreatorUtil.getPersistence().update(appDetails);

		// A slash marks a custom theme path, so that theme's files are regenerated for the new
		// layout.
		if(cssPath.contains("/")) {
			genCustomThemeSpecificFiles(customDetails, themeVal, layout, Integer.valueOf(colorVal));
		}
	}

	public static DataObject setTheme(String applink, Boolean isDefaultTheme, String theme, Integer color) throws Exception {
		// Applies a default theme by value, or a custom theme by id, together with a color, and
		// rewrites CSS_PATH. The layout is kept, or set to 2 when the app has no mapping yet, and
		// the updated application DataObject is returned.
		Row layoutIdRow = null;
		Row themeIdRow = null;
		Row colorIdRow = null;
		Row defaultLayoutRow = null;
		Row defaultThemeRow = null;
		Row defaultColorRow = null;
		Row appRow = null;
		Integer layoutValue = null;
		Integer colorValue = null;
		String themePath = null;
		String colorPath = null;

		// get current layout selected for application
		DataObject appDetails = getAppLayoutDataObject(applink);
		Row row = appDetails.getRow("WebApplication");
		String appid = row.get("APPLICATION_ID").toString();

		String cssPath = null;
		if(row.get("CSS_PATH")!= null)
		  cssPath = row.get("CSS_PATH").toString();

		DataObject customDetails = LayoutUtil.getCustomizationDetails();

		if (!appDetails.containsTable("Application_To_Layout")) {
			Integer layout = 2;
			Criteria critLayout = new Criteria(new Column("Default_Layout_Component", "LAYOUT_VALUE"), layout, 0);
			defaultLayoutRow = customDetails.getRow("Default_Layout_Component", critLayout);

			if (defaultLayoutRow == null) {
				Row compRow = new Row("Customize_Component");
				customDetails.addRow(compRow);
				layoutIdRow = new Row("Layout_Component");
				layoutIdRow.set("LAYOUT_ID", compRow.get("COMPONENT_ID"));
				customDetails.addRow(layoutIdRow);
				defaultLayoutRow = new Row("Default_Layout_Component");
				defaultLayoutRow.set("LAYOUT_ID", compRow.get("COMPONENT_ID"));
				defaultLayoutRow.set("LAYOUT_VALUE", layout);
				customDetails.addRow(defaultLayoutRow);
			}
		}

		// For a default theme, theme is a THEME_VALUE; for a custom theme it is a THEME_ID, and
		// themePath takes the custom theme's current value.
		if (isDefaultTheme) {

			Criteria critTheme = new Criteria(new Column("Default_Theme_Component", "THEME_VALUE"), theme, 0);
			defaultThemeRow = customDetails.getRow("Default_Theme_Component", critTheme);
		}
		else {
			Criteria critTheme = new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), theme, 0);
			defaultThemeRow = customDetails.getRow("Custom_Theme_Component", critTheme);
			themePath = defaultThemeRow.get("THEME_VALUE").toString();
		}
		// A missing default theme row is created from the value in theme, which must then parse as
		// an integer.
		if (defaultThemeRow == null) {
			Row compRow = new Row("Customize_Component");
			customDetails.addRow(compRow);
			themeIdRow = new Row("Theme_Component");
			themeIdRow.set("THEME_ID", compRow.get("COMPONENT_ID"));
			customDetails.addRow(themeIdRow);
			defaultThemeRow = new Row("Default_Theme_Component");
			defaultThemeRow.set("THEME_ID", compRow.get("COMPONENT_ID"));
			defaultThemeRow.set("THEME_VALUE", Integer.valueOf(theme));
			customDetails.addRow(defaultThemeRow);
		}
		// A null color keeps the app's current color when it has a mapping. With no mapping, color
		// must not be null, because it is used in the path below.
		if(color == null && appDetails.containsTable("Application_To_Layout")) {
			Criteria cricolor = new Criteria(new Column ("Default_Color_Component", "COLOR_ID"), appDetails.getRow("Application_To_Layout").get("COLOR_ID"), 0);
			color = (Integer)customDetails.getRow("Default_Color_Component", cricolor).get("COLOR_VALUE");
		}
		Criteria critColor = new Criteria(new Column("Default_Color_Component", "COLOR_VALUE"), color, 0);
		defaultColorRow = customDetails.getRow("Default_Color_Component", critColor);
		if (defaultColorRow == null) {
			Row compRow = new Row("Customize_Component");
			customDetails.addRow(compRow);
			colorIdRow = new Row("Color_Component");
			colorIdRow.set("COLOR_ID", compRow.get("COMPONENT_ID"));
			customDetails.addRow(colorIdRow);
			defaultColorRow = new Row("Default_Color_Component");
			defaultColorRow.set("COLOR_ID", compRow.get("COMPONENT_ID"));
			defaultColorRow.set("COLOR_VALUE", color);
			customDetails.addRow(defaultColorRow);
		}

		if (appDetails.containsTable("Application_To_Layout")) {
			appRow = appDetails.getRow("Application_To_Layout");
			if(isDefaultTheme)
				appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			else
				appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			appRow.set("COLOR_ID", defaultColorRow.get("COLOR_ID"));
			appDetails.updateRow(appRow);

			Criteria forLayoutPath = new Criteria(new Column ("Default_Layout_Component", "LAYOUT_ID"), (Long)appRow.get("LAYOUT_ID"), 0);
			Row layoutPathRow = customDetails.getRow("Default_Layout_Component", forLayoutPath);
			layoutValue = (Integer)layoutPathRow.get("LAYOUT_VALUE");
			colorValue = (Integer)defaultColorRow.get("COLOR_VALUE");
		} else {
			appRow = new Row("Application_To_Layout");
			appRow.set("APPLICATION_ID", appid);
			appRow.set("LAYOUT_ID", defaultLayoutRow.get("LAYOUT_ID"));
			if(isDefaultTheme)
				appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			else
				appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			appRow.set("COLOR_ID", defaultColorRow.get("COLOR_ID"));
			appDetails.addRow(appRow);

			layoutValue = (Integer)defaultLayoutRow.get("LAYOUT_VALUE");
			colorValue = (Integer)defaultColorRow.get("COLOR_VALUE");
		}

		// A custom theme gets its THEME_VALUE set to the directory genCustomThemeSpecificFiles
		// returns, -1, and that directory replaces theme in the path, giving for example -1/l2c1.
		if(!isDefaultTheme) {
			String tempDirValue = "";
			tempDirValue = genCustomThemeSpecificFiles(customDetails, theme, layoutValue, colorValue);
			defaultThemeRow.set("THEME_VALUE",Integer.valueOf(tempDirValue));
			customDetails.updateRow(defaultThemeRow);

			theme = tempDirValue;
		}

		// With an existing path the layout is kept and the theme, color and kind are replaced, so
		// l2t4c4 becomes l2t3c1 for default theme 3 and color 1.
		if(cssPath != null && !cssPath.equals("")) {
			cssPath = LayoutUtil.getBuiltCssPath(cssPath,null,theme,color.toString(),isDefaultTheme);
		}else {
			if(isDefaultTheme)
				cssPath = "l2t"+theme+"c"+color.toString();
			else
				cssPath = theme+"/l2c"+color.toString();
		}
		row.set("CSS_PATH",cssPath);
		appDetails.updateRow(row);
		AppCreatorUtil.getPersistence().update(customDetails);
		appDetails = AppCreatorUtil.getPersistence().update(appDetails);
		return appDetails;
	}

	public static void deleteTheme(String applink, Long themeId) throws Exception {

		// Moves every application using the custom theme back to its base theme, keeping layout
		// and color, then deletes the custom theme's Customize_Component row.
		DataObject customDetails = LayoutUtil.getCustomizationDetails();

		Criteria critCustTheme = new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), themeId, 0);
		Row customThemeRow = customDetails.getRow("Custom_Theme_Component", critCustTheme);

		Long custThemeId = (Long)customThemeRow.get("THEME_ID");
		Long custThemeBaseId = (Long)customThemeRow.get("BASE_THEME_ID");

		Criteria forThemeBasePath = new Criteria (new Column("Default_Theme_Component", "THEME_ID"), custThemeBaseId, 0);
		String baseThemeValue = customDetails.getRow("Default_Theme_Component", forThemeBasePath).get("THEME_VALUE").toString();

		// Get Application details having this custom theme
		DataObject appDetails = getAppDetailsForThemeId(custThemeId);

		// Move every application using this custom theme back to its base theme
		Iterator appThemeItr = appDetails.getRows("Application_To_Layout");
		while(appThemeItr.hasNext()) {
			Row appThemeRow = (Row)appThemeItr.next();

			// Update CSSPath of Web Application
			Criteria webThemeCrit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appThemeRow.get("APPLICATION_ID"), 0);
			Row webThemeRow = appDetails.getRow("WebApplication", webThemeCrit);

			// Apps with no stored path are treated as l2t4c4. The rebuilt path is forced into the
			// default-theme form, so -1/l2c1 on base theme 3 becomes l2t3c1.
			String cssPath = "l2t4c4";
			if(webThemeRow.get("CSS_PATH") != null)
				cssPath = webThemeRow.get("CSS_PATH").toString();

			webThemeRow.set("CSS_PATH", LayoutUtil.getBuiltCssPath(cssPath,null,baseThemeValue,null,true));
			appDetails.updateRow(webThemeRow);

			appThemeRow.set("THEME_ID",(Long)custThemeBaseId);
			appDetails.updateRow(appThemeRow);
		}
		// Applications are saved before the customization row is deleted, so no stored application
		// still refers to the theme id when its row is removed.
		AppCreatorUtil.getPersistence().update(appDetails);

		Criteria critCustComp = new Criteria(new Column ("Customize_Component", "COMPONENT_ID"), (Long)custThemeId, 0);
		customDetails.deleteRow(customDetails.getRow("Customize_Component", critCustComp));
		AppCreatorUtil.getPersistence().update(customDetails);
	}

	public static DataObject getDobjForCustThemes(DataObject customDetails) {
		// Finds the custom theme whose THEME_VALUE is SCHEDULE_DIR_VALUE and returns it with its
		// related rows and its base theme merged in. Any failure, including there being no such
		// theme, is logged and yields null.
		DataObject customThemeDobj1 = null;
		List<String> tableList = new ArrayList<String>();

		tableList.add("Customize_Component");
		tableList.add("Layout_Component");
		tableList.add("Default_Layout_Component");
		tableList.add("Theme_Component");
		tableList.add("Default_Theme_Component");
		tableList.add("Custom_Theme_Component");
		tableList.add("Custom_Theme_Component_Config");
		tableList.add("Color_Component");
		tableList.add("Default_Color_Component");
		try {
			customThemeDobj1 = customDetails.getDataObject(tableList, customDetails.getRow("Custom_Theme_Component", new Criteria(new Column("Custom_Theme_Component", "THEME_VALUE"), Integer.valueOf(LayoutUtil.SCHEDULE_DIR_VALUE), 0)));
			Row custRow = (Row)customThemeDobj1.getRow("Custom_Theme_Component", (Criteria)null);
	
			Criteria defThemeCrit1 = new Criteria(new Column("Theme_Component", "THEME_ID"), custRow.get("BASE_THEME_ID"), 0);
	
			tableList = new ArrayList<String>();
			tableList.add("Customize_Component");
			tableList.add("Theme_Component");
			tableList.add("Default_Theme_Component");
			DataObject customThemeDobj2 = customDetails.getDataObject(tableList, customDetails.getRow("Theme_Component", defThemeCrit1));
			customThemeDobj1.merge(customThemeDobj2);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
			customThemeDobj1 = null;
		}

		return customThemeDobj1;
	}

	public static Layout getLayoutForValue(Integer layoutValue){
		// Linear search of the parsed layouts; returns null when none has the value. layoutValue
		// must not be null.
		List<Layout> layoutList = getLayouts();
		for(int index=0;index<layoutList.size();index++){
			Layout layout = (Layout)layoutList.get(index);
			if(layoutValue.intValue() == layout.getValue())
				return layout;
		}
		return null;
	}

	public static void createAndApplyCustomTheme(DataObject customThemeDetails) {
		// Re-applies a mapping row's theme, color and layout to its application by resolving the
		// ids to values and calling setTheme, then setLayout. Failures are logged, not thrown.
		Integer layout = null;
		Integer color = null;
		Boolean isDefaultTheme = true;
		String theme = null;
		String applink = null;

		try {
			Long appid = (Long)customThemeDetails.getRow("Application_To_Layout").get("APPLICATION_ID");
			DataObject appDetails = LayoutUtil.getAppAndCustomDetailsForAppId(appid);

			applink = appDetails.getRow("WebApplication").get("LINK_NAME").toString();
			Row appRow = customThemeDetails.getRow("Application_To_Layout");

			if(appDetails.getRow("Default_Theme_Component") != null) {
				if(((Long)appRow.get("THEME_ID")).longValue() == ((Long)appDetails.getRow("Default_Theme_Component").get("THEME_ID")).longValue()) {
					isDefaultTheme = true;
					theme = appDetails.getRow("Default_Theme_Component").get("THEME_VALUE").toString();
				}
			}

			// The custom theme check runs after the default one, so when the theme id matches the
			// custom row, the theme is treated as custom and passed by id rather than by value.
			if(appDetails.getRow("Custom_Theme_Component") != null) {
				if(((Long)appRow.get("THEME_ID")).longValue() == ((Long)appDetails.getRow("Custom_Theme_Component").get("THEME_ID")).longValue()) {
					isDefaultTheme = false;
					theme = appDetails.getRow("Custom_Theme_Component").get("THEME_ID").toString();
				}
			}

			if(appDetails.getRow("Default_Color_Component") != null) {
				if(((Long)appRow.get("COLOR_ID")).longValue() == ((Long)appDetails.getRow("Default_Color_Component").get("COLOR_ID")).longValue())
					color = (Integer)appDetails.getRow("Default_Color_Component").get("COLOR_VALUE");
			}

			if(appDetails.getRow("Default_Layout_Component") != null) {
				if(((Long)appRow.get("LAYOUT_ID")).longValue() == ((Long)appDetails.getRow("Default_Layout_Component").get("LAYOUT_ID")).longValue())
					layout = (Integer)appDetails.getRow("Default_Layout_Component").get("LAYOUT_VALUE");
			}

			// Theme and color are applied first; setLayout then rebuilds CSS_PATH from the path
			// that setTheme has just stored.
			setTheme(applink, isDefaultTheme,theme,color);

			setLayout(applink,layout);
		}
		catch(Exception e) {
	        logger.log(Level.SEVERE,"Exception", e);
		}
	}

	public static Boolean isColorAvailable(Integer themeValue,Integer colorValue) {
		// Theme values select 1-based rows of THEMECOLORS, so isColorAvailable(4, 4) is true and
		// isColorAvailable(4, 1) is false. A null or out-of-range theme value throws.
		for(int i=0;i<LayoutUtil.THEMECOLORS[themeValue-1].length;i++){
			if(LayoutUtil.THEMECOLORS[themeValue-1][i] == colorValue){
				return true;
			}
		}
		return false;
	}

	public static Boolean isPropAvailable(Integer themeValue,Integer propOptValue) {
		// Same check against PROPONTHEME, where every row allows option values 1, 2 and 3.
		for(int i=0;i<LayoutUtil.PROPONTHEME[themeValue-1].length;i++){
			if(LayoutUtil.PROPONTHEME[themeValue-1][i] == propOptValue){
				return true;
			}
		}
		return false;
	}

	public static String getBuiltCssPath(String cssPath, String layoutVal, String themeVal, String colorVal, Boolean isDefaultTheme) {
		// Rebuilds a path, taking each null argument from the old path. Custom paths look like
		// <dir>/l<layout>c<color> and built-in ones like l<layout>t<theme>c<color>, with no .css
		// suffix, and parts are cut at the last l, t and c. For -1/l2c1, layoutVal 4 gives
		// -1/l4c1, while themeVal 3 with isDefaultTheme true gives l2t3c1.
		if(layoutVal == null) {
			if(cssPath.indexOf("/") != -1) {
				layoutVal = cssPath.substring(cssPath.lastIndexOf("l")+1,cssPath.lastIndexOf("c"));
			}
			else {
				layoutVal = cssPath.substring(cssPath.lastIndexOf("l")+1,cssPath.lastIndexOf("t"));
			}
		}

		if(themeVal == null) {
			if(cssPath.indexOf("/") != -1) {
				themeVal = cssPath.substring(0,cssPath.lastIndexOf("/"));
			}
			else {
				themeVal = cssPath.substring(cssPath.lastIndexOf("t")+1,cssPath.lastIndexOf("c"));
			}
		}

		if(colorVal == null) {
			colorVal = cssPath.substring(cssPath.lastIndexOf("c")+1);
		}

		// When not given, the kind follows the old path, where a slash means custom.
		if(isDefaultTheme == null) {
			if(cssPath.indexOf("/")!= -1) {
				isDefaultTheme = false;
			} else {
				isDefaultTheme = true;
			}
		}

		if(!isDefaultTheme) {
			cssPath = themeVal + "/l" + layoutVal + "c" + colorVal;
		}
		else {
			cssPath = "l" + layoutVal + "t" + themeVal + "c" + colorVal;
		}
		return cssPath;
	}

	public static int getDefaultProperty(String key) {
		// Returns the default option value of the theme property with this key, or -1 if there is
		// none; COLOR_VALUE is not among themeProperties and so also gives -1. parse must have run
		// first.
		for(int j=0; j < LayoutUtil.themeProperties.size(); j++){
			ThemeProperty themeProperty = (ThemeProperty)LayoutUtil.themeProperties.get(j);
			String themeKey = themeProperty.getKey();
			if(themeKey.equals(key)) {
				return themeProperty.getDefaultOptionValue();
			}
		}
		return -1;
	}
}
