/*
 * Builds and stores an application's layout, theme and color settings and turns them into the
 * stylesheet path the page should load. The `parse` method must run first. It reads the XML style
 * configuration into static lists of layouts, theme properties and themes, and `getCustomThemes`,
 * `getThemeByValue` and `getDefaultProperty` depend on those lists. The query helpers load rows
 * from the `Application_To_Layout`, component and theme tables, and `setTheme`, `setLayout` and
 * `deleteTheme` change those rows and the `WebApplication.CSS_PATH` value. `setCssPath` and
 * `setLayoutDetails` read that state back into request attributes. The remaining helpers find,
 * rewrite and serialize properties in a parsed CSS stylesheet.
 */
package com.adventnet.appcreator.styles;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileReader;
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

public class LayoutUtil
{
	private static Logger logger = Logger.getLogger(LayoutUtil.class.getName());

	/**
	 * Layout type values. `setCssPath` compares the stored `LAYOUT_TYPE` against `FUN` and the
	 * tabbed values to pick the tab-layout logo, and `setTheme` uses `FUN` as the layout for an
	 * application that has no layout mapping yet.
	 */
	public static final int PROFESSIONAL = 1;
	public static final int FUN          = 2;
	public static final int SPORTS       = 3;
	
	/**
	 * `SCHEDULE_DIR_VALUE` (-1) is the directory part of a custom theme's CSS path.
	 * `genCustomThemeSpecificFiles` returns it, and `setTheme` stores it as the custom theme's
	 * `THEME_VALUE`, which makes a custom path look like "-1/l2c3".
	 */
	public static final int INITIAL_DIR_VALUE  = -2;
	public static final int SCHEDULE_DIR_VALUE = -1;
	public static final int PROFESSIONAL_PANE_LEFT = 1;
	public static final int PROFESSIONAL_TAB        = 2;
	public static final int PROFESSIONAL_PANE_RIGHT = 3;
	public static final int PROFESSIONAL_TABBED_MENU       = 4;
	public static final int PROFESSIONAL_TABBED_PANE_LEFT  = 5;
	public static final int PROFESSIONAL_TABBED_PANE_RIGHT = 6;
	public static final int PROFESSIONAL_PANE_LEFT_MENU    = 7;
	public static final int PROFESSIONAL_PANE_RIGHT_MENU   = 8;
	
	/**
	 * The order of this array matters. `genCustomThemeSpecificFiles` numbers the keys 1 to 13 by
	 * position when it writes a "key:value" pattern, and `getCustThemeForPattern` pairs the i-th
	 * value of a pattern with the i-th key here.
	 */
	public static final String[] PROPKEYS       = {"APP_FONT", "APP_FONT_SIZE", "APP_HEADER_STYLE", "SECTION_STYLE", "TAB_STYLE", "MENU_STYLE", "COMP_HEADER_STYLE", "FORM_STYLE", "FORM_LABEL_ALIGNMENT", "VIEW_STYLE", "TEXT_COLOR", "BUTTON_TYPE", "SUMMARY_DATA_ALIGN"};
	/**
	 * Indexed by theme value minus one, which `isColorAvailable` relies on. Themes 1 to 3 allow
	 * colors 1 to 5, and theme 4 allows only color 4.
	 */
	public static final int[][] THEMECOLORS     = {{1, 2, 3, 4, 5}, {1, 2, 3, 4, 5}, {1, 2, 3, 4, 5}, {4}};
	/**
	 * Indexed by theme value minus one in `isPropAvailable`. Each of themes 1 to 4 allows property
	 * options 1 to 3.
	 */
	public static final int[][] PROPONTHEME             = {{1, 2, 3}, {1, 2, 3}, {1, 2, 3}, {1, 2, 3}};
	/**
	 * Loads the `Application_To_Layout` rows whose `THEME_ID` equals the given id, with no joins,
	 * so the result shows which applications use that theme.
	 */
	public static DataObject getLayoutAppDetailsForThemeId(Long custThemeId) throws DataAccessException
	{
		Table table = new Table("Application_To_Layout");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria c = new Criteria(new Column("Application_To_Layout", "THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);
		
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	/**
	 * Loads the `Custom_Theme_Component` row for the given theme id, joined to its base
	 * `Default_Theme_Component` row through `BASE_THEME_ID` and to its
	 * `Custom_Theme_Component_Config` rows through `THEME_ID`.
	 */
	public static DataObject getCustomDetailsForThemeId(Long custThemeId, boolean isCached) throws DataAccessException
	{
		Table table = new Table("Custom_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria c = new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);
		
		String[] baseTableColumns = new String[] {"BASE_THEME_ID"};
		String[] refTableColumns = new String[] {"THEME_ID"};
		Join j = new Join("Custom_Theme_Component", "Default_Theme_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		baseTableColumns = new String[] {"THEME_ID"};
		refTableColumns = new String[] {"THEME_ID"};
		j = new Join("Custom_Theme_Component", "Custom_Theme_Component_Config", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		// When `isCached` is true the query goes through the cached persistence handle; otherwise
		// it goes to the regular persistence handle.
		if(isCached)
		{
			return AppCreatorUtil.getCachedPer().get(selectQuery);
		}
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	/**
	 * Loads the application mappings for a theme id together with their color rows, layout rows
	 * and `WebApplication` rows. Each chain goes from the mapping to the component table and then
	 * to its `Default_*` table on the shared id column.
	 */
	public static DataObject getAppDetailsAndColorForThemeId(Long custThemeId) throws DataAccessException
	{
		Table table = new Table("Application_To_Layout");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria c = new Criteria(new Column("Application_To_Layout", "THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);
		
		String[] baseTableColumns = new String[] {"COLOR_ID"};
		String[] refTableColumns = new String[] {"COLOR_ID"};
		Join j = new Join("Application_To_Layout", "Color_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		baseTableColumns = new String[] {"COLOR_ID"};
		refTableColumns = new String[] {"COLOR_ID"};
		j = new Join("Color_Component", "Default_Color_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		baseTableColumns = new String[] {"LAYOUT_ID"};
		refTableColumns = new String[] {"LAYOUT_ID"};
		j = new Join("Application_To_Layout", "Layout_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		baseTableColumns = new String[] {"LAYOUT_ID"};
		refTableColumns = new String[] {"LAYOUT_ID"};
		j = new Join("Layout_Component", "Default_Layout_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		baseTableColumns = new String[] {"APPLICATION_ID"};
		refTableColumns = new String[] {"APPLICATION_ID"};
		j = new Join("Application_To_Layout", "WebApplication", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	/**
	 * Loads only the `Custom_Theme_Component` row for the given id, with no joins.
	 */
	public static DataObject getCustomThemeAloneForThemeId(Long custThemeId) throws DataAccessException
	{
		Table table = new Table("Custom_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria c = new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	/**
	 * Same mapping lookup as `getLayoutAppDetailsForThemeId`, plus a join to `WebApplication`.
	 * `deleteTheme` uses this to reach each affected application's `CSS_PATH`.
	 */
	public static DataObject getAppDetailsForThemeId(Long custThemeId) throws DataAccessException
	{
		Table table = new Table("Application_To_Layout");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria c = new Criteria(new Column("Application_To_Layout", "THEME_ID"), custThemeId, 0);
		selectQuery.setCriteria(c);
		
		String[] baseTableColumns = new String[] {"APPLICATION_ID"};
		String[] refTableColumns = new String[] {"APPLICATION_ID"};
		Join j = new Join("Application_To_Layout", "WebApplication", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	/**
	 * Finds custom themes whose base theme and config values match a pattern of the form
	 * "t<base>-1:v1,2:v2,...", the same shape `genCustomThemeSpecificFiles` builds.
	 */
	public static DataObject getCustThemeForPattern(String cssPattern) throws DataAccessException
	{
		// Worked example: "t3-1:2,2:1" splits on "-" into "t3" and "1:2,2:1". `substring(1)` drops
		// the "t", so `baseThemeValue` is "3". The value half then gives `propValues[0]`="2" and
		// `propValues[1]`="1". The number before each colon is ignored, so values are taken by
		// position only.
		String[] themePath = cssPattern.split("-");
		String baseThemeValue = themePath[0].substring(1);
		String[] themeProps = themePath[1].split(",");
		String[] propValues = new String[PROPKEYS.length];
		// Only as many values as the pattern holds are filled in. The remaining `propValues`
		// entries stay null, and those nulls still go into the criteria built below.
		for (int i = 0; i < themeProps.length; i++) {
			propValues[i] = themeProps[i].split(":")[1];
		}
		Table table = new Table("Default_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria c = new Criteria(new Column("Default_Theme_Component", "THEME_VALUE"), baseThemeValue, 0);
		
		String[] baseTableColumns = new String[] {"THEME_ID"};
		String[] refTableColumns = new String[] {"BASE_THEME_ID"};
		Join j = new Join("Default_Theme_Component", "Custom_Theme_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		baseTableColumns = new String[] {"THEME_ID"};
		refTableColumns = new String[] {"THEME_ID"};
		j = new Join("Custom_Theme_Component", "Custom_Theme_Component_Config", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		// Builds one (`CONFIG_KEY`=key AND `CONFIG_VALUE`=value) clause per `PROPKEYS` entry and
		// ORs the clauses together. A config row therefore matches when any single key/value pair
		// matches, not only when all do.
		Criteria cc = null;
		for (int i = 0; i < PROPKEYS.length; i++) {
			Criteria ctemp = new Criteria(new Column("Custom_Theme_Component_Config", "CONFIG_KEY"), PROPKEYS[i], 0).and(new Criteria(new Column("Custom_Theme_Component_Config", "CONFIG_VALUE"), propValues[i], 0));
			if (cc == null) {
				cc = ctemp;
			}
			else {
				cc = cc.or(ctemp);
			}
		}
		// The OR group is ANDed onto the base-theme filter, so only config rows of custom themes
		// derived from that base theme qualify.
		c = c.and(cc);
		selectQuery.setCriteria(c);
		
		// These joins are added after `setCriteria`, which is fine because joins and criteria are
		// held separately on the query object. They attach the applications using each matched
		// custom theme.
		baseTableColumns = new String[] {"THEME_ID"};
		refTableColumns = new String[] {"THEME_ID"};
		j = new Join("Custom_Theme_Component", "Application_To_Layout", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		baseTableColumns = new String[] {"APPLICATION_ID"};
		refTableColumns = new String[] {"APPLICATION_ID"};
		j = new Join("Application_To_Layout", "WebApplication", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	/**
	 * Loads everything about one application's look in a single query: its `WebApplication` row
	 * and mapping, the layout chain, the theme chain (default and custom plus config) and the
	 * color chain. The read always uses the cached persistence handle. `createAndApplyCustomTheme`
	 * relies on this to tell whether the mapped theme is a default or a custom one.
	 */
	public static DataObject getAppAndCustomDetailsForAppId(Long appId) throws DataAccessException
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(c);
		String[] baseTableColumns = new String[] {"APPLICATION_ID"};
		String[] refTableColumns = new String[] {"APPLICATION_ID"};
		Join j = new Join("WebApplication", "Application_To_Layout", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		baseTableColumns = new String[] {"LAYOUT_ID"};
		refTableColumns = new String[] {"LAYOUT_ID"};
		j = new Join("Application_To_Layout", "Layout_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		baseTableColumns = new String[] {"LAYOUT_ID"};
		refTableColumns = new String[] {"LAYOUT_ID"};
		j = new Join("Layout_Component", "Default_Layout_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		baseTableColumns = new String[] {"THEME_ID"};
		refTableColumns = new String[] {"THEME_ID"};
		j = new Join("Application_To_Layout", "Theme_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		baseTableColumns = new String[] {"THEME_ID"};
		refTableColumns = new String[] {"THEME_ID"};
		j = new Join("Theme_Component", "Default_Theme_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		baseTableColumns = new String[] {"THEME_ID"};
		refTableColumns = new String[] {"THEME_ID"};
		j = new Join("Theme_Component", "Custom_Theme_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		baseTableColumns = new String[] {"THEME_ID"};
		refTableColumns = new String[] {"THEME_ID"};
		j = new Join("Custom_Theme_Component", "Custom_Theme_Component_Config", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		baseTableColumns = new String[] {"COLOR_ID"};
		refTableColumns = new String[] {"COLOR_ID"};
		j = new Join("Application_To_Layout", "Color_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);
		baseTableColumns = new String[] {"COLOR_ID"};
		refTableColumns = new String[] {"COLOR_ID"};
		j = new Join("Color_Component", "Default_Color_Component", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}
	
	/**
	 * Loads an application by its link name together with its page components (each joined to a
	 * `Form` or a view when its id matches) and its layout mapping.
	 */
	public static DataObject getLayoutAppDetails( String applink) throws DataAccessException
	{
		Table table=new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		
		Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"),applink,0);
		// The filter on `Page_Component` keeps only components whose `IS_SYSTEM_COMPONENT` is
		// false, and the results are ordered by `SEQUENCE_NUMBER`.
		c=c.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
		selectQuery.setCriteria(c);
		
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));		

		String[] baseTableColumns = new String[] { "APPLICATION_ID" };
		String[] refTableColumns = new String[] { "APPLICATION_ID" };
		// This join uses type 2, while every other join in this class uses type 1.
		Join j = new Join("WebApplication", "Page_Component", baseTableColumns, refTableColumns, 2);
		selectQuery.addJoin(j);
		
		baseTableColumns = new String[] {"PAGE_COMPONENT_ID"};
		refTableColumns = new String[] {"FORM_ID"};
		j = new Join("Page_Component", "Form", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] {"PAGE_COMPONENT_ID"};
		refTableColumns = new String[] {"VIEW_ID"};
		j= new Join("Page_Component", "AppCreator_Views",baseTableColumns, refTableColumns,1);
		selectQuery.addJoin(j);

		baseTableColumns = new String[] {"APPLICATION_ID"};
		refTableColumns = new String[] {"APPLICATION_ID"};
		j = new Join("WebApplication", "Application_To_Layout", baseTableColumns, refTableColumns, 1);
		selectQuery.addJoin(j);

		return AppCreatorUtil.getPersistence().get(selectQuery);

	}
	/**
	 * Loads only the `WebApplication` row for a link name and its `Application_To_Layout` mapping.
	 * `setTheme` works from this lighter object.
	 */
	public static DataObject getAppLayoutDataObject(String applink) throws DataAccessException
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), applink, 0);
		selectQuery.setCriteria(c);
		Join j = new Join("WebApplication", "Application_To_Layout", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
		selectQuery.addJoin(j);
		
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	/**
	 * Loads every row of the nine customization tables with a null criteria, so the result holds
	 * all layouts, themes, custom themes, their configs and colors. Callers then filter in memory
	 * with `getRow` and `getRows`.
	 */
	public static DataObject getCustomizationDetails() throws DataAccessException
	{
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
	/** This method is used to get the specified Class Name from the Stylesheet **/
	public static CSSStyleDeclaration getCSSStyleDeclaration(CSSStyleSheet  styleSheet,String spClass)
	{
		// Scans only the top-level rules and returns the declaration of the first style rule whose
		// selector text equals "*." plus `spClass`, ignoring case. Rules of other types, such as
		// media or import rules, are skipped, so style rules nested inside them are never
		// searched. Returns null when nothing matches.
		CSSRuleList cssRuleList = styleSheet.getCssRules();
		int size = cssRuleList.getLength();
		for(int k = 0; k < size; k++)
		{
			CSSRule cssRule =  cssRuleList.item(k);
			short type = cssRule.getType();
			if(type==CSSRule.STYLE_RULE)
			{
				CSSStyleRule cssStyleRule = (CSSStyleRule)cssRule;
				String clsName = cssStyleRule.getSelectorText();
				if(("*."+spClass).equalsIgnoreCase(clsName)) 
				{
					CSSStyleDeclaration cssStyleDeclaration = cssStyleRule.getStyle();
					return cssStyleDeclaration;
				}
			}
			else
			{
				continue;
			}
		}
		return null;
	}
	/** This method is used to get the specified CSSValue from the CSSStyleDeclaration **/
	public static CSSValue getCSSValue(CSSStyleDeclaration cssStyleDeclaration,String spValue)
	{
		// Walks the declaration's property names in order and returns the CSS value of the first
		// name equal to `spValue`, ignoring case. Returns null when the property is absent.
		int len = cssStyleDeclaration.getLength();
		for(int l=0;l<len;l++)
		{
			String propertyName = cssStyleDeclaration.item(l);
			if(propertyName.equalsIgnoreCase(spValue)) 
			{
				CSSValue cssValue = cssStyleDeclaration.getPropertyCSSValue(propertyName);
				return cssValue;
			}
		}
		return null;
	}
	/** This method is used to set new CSSValue for the specified property ie propName from CSSStylesheet **/
	public static void setCSSValue(CSSStyleSheet  styleSheet,String clsName,String propName,String propValue)
	{
		// Changes only properties already present in the matching rule. If the class or the
		// property is missing, nothing is added and the stylesheet is left unchanged. The priority
		// argument is the empty string, so any `!important` flag on the property is not kept.
		CSSStyleDeclaration cssStyleDeclaration = getCSSStyleDeclaration(styleSheet, clsName);
		if(cssStyleDeclaration!=null)
		{
			int len = cssStyleDeclaration.getLength();
			for(int l=0;l<len;l++)
			{
				String propertyName = cssStyleDeclaration.item(l);
				if(propertyName.equalsIgnoreCase(propName)) 
				{
					// For `background-image` values, every occurrence of the old image directory
					// is rewritten to "/creator/live/images/" before the value is set. The
					// `replaceAll` pattern contains no regex metacharacters other than "/", which
					// matches literally.
					String toCheck = "/appcreator/live/01/images/";
					if (propertyName.equalsIgnoreCase("background-image") && propValue.indexOf(toCheck) != -1) {
						propValue = propValue.replaceAll(toCheck, "/creator/live/images/");
					}
					cssStyleDeclaration.setProperty(propName,propValue,""); //No I18N
				}
			}
		}
	}
	
	/** This method is used to get the specified CSSValue from CSSStylesheet **/
	public static String getCSSValueString(CSSStyleSheet styleSheet,String clsName,String propName)
	{
		// Same lookup as `getCSSValue` below, but returns the property's text form from
		// `getPropertyValue` instead of a `CSSValue` object. Returns null if the class or the
		// property is missing.
		CSSStyleDeclaration cssStyleDeclaration = getCSSStyleDeclaration(styleSheet, clsName);
		if(cssStyleDeclaration!=null)
		{
			int len = cssStyleDeclaration.getLength();
			for(int l=0;l<len;l++)
			{
				String propertyName = cssStyleDeclaration.item(l);
				if(propertyName.equalsIgnoreCase(propName)) 
				{
					String value =  cssStyleDeclaration.getPropertyValue(propName);
					return value;
				}
			}
		}
		return null;
	}
	/** This method is used to get the specified CSSValue from CSSStylesheet **/
	public static CSSValue getCSSValue(CSSStyleSheet styleSheet,String clsName,String propName)
	{
		// Combines the two lookups. Returns null when the class rule is missing, and otherwise the
		// result of the declaration-level `getCSSValue`, which may itself be null.
		CSSStyleDeclaration cssSD = getCSSStyleDeclaration(styleSheet, clsName);
		if (cssSD != null)
		{
			return getCSSValue(cssSD, propName);
		}
		return null;
	}
	/** This method is used to get the content of Stylesheet in string format **/
	public static String getCssContents(CSSStyleSheet  styleSheet)
	{
		// Serializes the top-level style rules as "selector { name : value; ... }" blocks, one
		// property per tab-indented line. Non-style rules are left out of the output.
		StringBuffer buff = new StringBuffer();
		CSSRuleList cssRuleList = styleSheet.getCssRules();
		int size = cssRuleList.getLength();
		for(int k = 0; k < size; k++)
		{
			CSSRule cssRule =  cssRuleList.item(k);
			short type = cssRule.getType();
			if(type==CSSRule.STYLE_RULE)
			{
				CSSStyleRule cssStyleRule = (CSSStyleRule)cssRule;
				
				String clsName = cssStyleRule.getSelectorText();
				buff.append(clsName + " { ");
				CSSStyleDeclaration cssStyleDeclaration = cssStyleRule.getStyle();
				int len = cssStyleDeclaration.getLength();
				for(int l=0;l<len;l++)
				{
					String propertyName = cssStyleDeclaration.item(l);
					StringBuffer propValueBuff = new StringBuffer();
					propValueBuff.append(cssStyleDeclaration.getPropertyCSSValue(propertyName));
					String propValue = propValueBuff.toString();
					// Values carrying the "zc-imp-" marker are written with the first seven
					// characters (the marker's length) removed and " !important" appended. For
					// example, "zc-imp-red" becomes "red !important". The cut assumes the marker
					// is at the start of the value.
					int stIDX = propValue.indexOf("zc-imp-");
					if(stIDX != -1)
					{
						propValue = propValue.substring(7) + " !important";
					}
					buff.append("\n\t" + propertyName + " : " + propValue + ";");
				}
				buff.append("\n} \n"); //No I18N
			}
			else
			{
				continue;
			}
		}
		String cssStr = buff.toString();
		// Placeholder tokens in the final text are turned back into characters: "zc-star-" becomes
		// "*" and "zc-hyphen-" becomes "-". For example, a selector "zc-star-.box" comes out as
		// "*.box".
		cssStr = cssStr.replaceAll("zc-star-", "*");
		cssStr = cssStr.replaceAll("zc-hyphen-", "-");
		return cssStr;

	}
	/**
	 * Shared static state filled by `parse`. The fields are null until `parse` runs, and each
	 * `parse` call replaces the lists with new ones. The color property is kept apart from
	 * `themeProperties`.
	 */
	private static List<Layout> layouts = null;
	private static List<ThemeProperty> themeProperties = null;
	private static List<Theme> themes = null;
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
	
	/**
	 * Throws a `NullPointerException` if `parse` has not yet found a property keyed `COLOR_VALUE`.
	 */
	public static List<ThemeOption> getColorOptions() {
		return colorProperty.getThemeOptions();
	}
	
	public static ThemeProperty getColorProperty() {
		return colorProperty;
	}
	
	/**
	 * Linear search of the parsed themes for the one whose value equals the argument. Returns null
	 * when there is none.
	 */
	public static Theme getThemeByValue(int value) {
		for(int i= 0; i < themes.size(); i++) {
			Theme theme = themes.get(i);
			if(value == theme.getThemeValue()) {
				return theme;
			}
		}
		return null;
	}

	/**
	 * Loads the style configuration from files under `configDir`, which must end with a path
	 * separator because the names are appended directly. The order is `layout.xml`, then
	 * `property.xml` with one options file per property option, then `theme.xml` with one lookup
	 * file per theme. Themes are read last because each theme takes its property values from the
	 * `themeProperties` list built just before.
	 */
	public static void parse(String configDir) throws Exception {
		// The new lists are assigned before they are filled, so a caller reading them during
		// `parse` sees partly built, still-modifiable lists.
		layouts = new ArrayList<Layout>();
		themeProperties = new ArrayList<ThemeProperty>();
		themes = new ArrayList<Theme>();
		
		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		Document document = builder.parse(new File(configDir+"styles/layout.xml")); //No I18N
		Element element = document.getDocumentElement();
		NodeList nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Only element children count. Whitespace text nodes between elements are skipped,
			// here and in every loop below.
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				Element catElem = (Element)node;
				String catName= catElem.getAttribute("name"); //No I18N
				// A missing or non-numeric `value` attribute makes `Integer.valueOf` throw,
				// because DOM `getAttribute` returns an empty string for an absent attribute. That
				// aborts the whole `parse`.
				Integer catValue= Integer.valueOf(catElem.getAttribute("value")); //No I18N
				String catDeluge= catElem.getAttribute("delugename"); //No I18N
				Layout layout = new Layout(catName, catValue, catDeluge);
				layouts.add(layout);
			}
		}
		document = builder.parse(new File(configDir+"styles/property.xml")); //No I18N
		element = document.getDocumentElement();
		nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				Element themeElem = (Element)node;
				String themeKey = themeElem.getAttribute("key"); //No I18N
				String delugeName = themeElem.getAttribute("delugename"); //No I18N
				ThemeProperty themeProperty = new ThemeProperty(themeElem.getAttribute("name"), //No I18N
						themeKey, 
						Integer.parseInt(themeElem.getAttribute("value")), //No I18N
						delugeName,
						themeElem.getAttribute("layout"), //No I18N
						Integer.parseInt(themeElem.getAttribute("defaultOption"))); //No I18N
				// The `COLOR_VALUE` property is kept only in `colorProperty` and never enters
				// `themeProperties`. Loops over `themeProperties` elsewhere, including
				// `getDefaultProperty` and the per-theme attribute read, therefore never see it.
				if(themeKey.equals("COLOR_VALUE")) { //No I18N
					colorProperty = themeProperty;
				}else {
					themeProperties.add(themeProperty);
				}
				NodeList themeElemCN= themeElem.getChildNodes();
				for(int j = 0; j < themeElemCN.getLength(); j++) {
					Node themeElemChildNode = themeElemCN.item(j);
					if(themeElemChildNode.getNodeType() == Node.ELEMENT_NODE) {
						Element optionElem = (Element)themeElemChildNode;
						String optionValue= optionElem.getAttribute("value"); //No I18N
						ThemeOption themeOption = new ThemeOption(optionElem.getAttribute("name"),  //No I18N
								Integer.parseInt(optionValue),
								optionElem.getAttribute("delugename")); //No I18N
						themeProperty.addThemeOption(themeOption);
						// Each option's lookups come from styles/<property key>/<option
						// value>.xml. A missing or unreadable file is logged, and the option is
						// kept with no lookups.
						Document optionDocument = null;
						try {
						optionDocument = builder.parse(new File(configDir+"styles/"+themeKey+"/"+optionValue+".xml"));//No I18N
						} catch(Exception ee) {
							logger.log(Level.SEVERE, "Exception", ee);
						}
						if ( optionDocument != null) {
							Element optionElement = optionDocument.getDocumentElement();
							NodeList lookups = optionElement.getChildNodes();
							for(int k = 0; k < lookups.getLength(); k++) {
								Node lookup = lookups.item(k);
								if(lookup.getNodeType() == Node.ELEMENT_NODE) {
									Element lookupElem = (Element)lookup;
									// An options file may hold three kinds of child element.
									// Lookup elements apply to the option itself. DependantLookups
									// group lookups under other property keys and option values.
									// DependantThemeLookups group lookups by theme value.
									if(lookupElem.getNodeName().equals("Lookup")) {
										ThemeLookup themeLookup = getThemeLookup(lookupElem);
										themeOption.addThemeLookup(themeLookup);
									}else if(lookupElem.getNodeName().equals("DependantLookups")) {
										NodeList depProperties = lookupElem.getChildNodes();
										for(int l = 0; l < depProperties.getLength(); l++) {
											Node depProperty = depProperties.item(l);
											if(depProperty.getNodeType() == Node.ELEMENT_NODE) {
												Element depPropertyElem = (Element)depProperty;
												// Dependent properties are built with only a key.
												// They are attached to the option and never added to
												// `themeProperties`.
												ThemeProperty depThemeProperty = new ThemeProperty(depPropertyElem.getAttribute("key")); //No I18N
												themeOption.addDependantThemeProperty(depThemeProperty);
												NodeList depPropertyElemCN= depPropertyElem.getChildNodes();
												for(int m = 0; m < depPropertyElemCN.getLength(); m++) {
													Node depPropertyElemChildNode = depPropertyElemCN.item(m);
													if(depPropertyElemChildNode.getNodeType() == Node.ELEMENT_NODE) {
														Element depOptionElem = (Element)depPropertyElemChildNode;
														ThemeOption depThemeOption = new ThemeOption(Integer.parseInt(depOptionElem.getAttribute("value"))); //No I18N
														depThemeProperty.addThemeOption(depThemeOption);
														NodeList depLookups = depOptionElem.getChildNodes();
														for(int n = 0; n < depLookups.getLength(); n++) {
															Node depLookup = depLookups.item(n);
															if(depLookup.getNodeType() == Node.ELEMENT_NODE) {
																Element depLookupElem = (Element)depLookup;
																ThemeLookup depThemeLookup = getThemeLookup(depLookupElem);
																depThemeOption.addThemeLookup(depThemeLookup);
															}
														}
													}
												}
											}
										}
									}else if(lookupElem.getNodeName().equals("DependantThemeLookups")) { //No I18N
										NodeList depThemes = lookupElem.getChildNodes();
										for(int l = 0; l < depThemes.getLength(); l++) {
											Node depTheme = depThemes.item(l);
											if(depTheme.getNodeType() == Node.ELEMENT_NODE) {
												Element depThemeElem = (Element)depTheme;
												// Each DependantThemeLookups child carries a theme
												// value, and every lookup beneath it is stored on
												// the option together with that value.
												int tvalue = Integer.parseInt(depThemeElem.getAttribute("value")); //No I18N
												NodeList depThemeElemCN= depThemeElem.getChildNodes();
												for(int m = 0; m < depThemeElemCN.getLength(); m++) {
													Node depThemeElemChildNode = depThemeElemCN.item(m);
													if(depThemeElemChildNode.getNodeType() == Node.ELEMENT_NODE) {
														Element depLookupElem = (Element)depThemeElemChildNode;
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
		document = builder.parse(new File(configDir+"styles/theme.xml")); //No I18N
		element = document.getDocumentElement();
		nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				Element catElem = (Element)node;
				int themeValue= Integer.parseInt(catElem.getAttribute("VALUE")); //No I18N
				Theme theme = new Theme(catElem.getAttribute("THEME_NAME"),
						themeValue,
						Integer.parseInt(catElem.getAttribute("COLOR_VALUE")),
						catElem.getAttribute("delugename")); //No I18N
				themes.add(theme);

				// Every theme element must have a numeric attribute named after each non-color
				// property key, for example `APP_FONT`. A missing attribute yields an empty string
				// and a `NumberFormatException` that aborts `parse`.
				for(int j = 0; j < themeProperties.size(); j++) {
					ThemeProperty themeProperty = themeProperties.get(j);
					String key= themeProperty.getKey();
					int val = Integer.parseInt(catElem.getAttribute(key));
					theme.setProperty(key, val);
				}
				// Unlike option files, a missing styles/themes/<value>.xml is not caught, so it
				// ends `parse` with the lists still modifiable and partly filled.
				Document localDocument = builder.parse(new File(configDir+"styles/themes/"+themeValue+".xml")); //No I18N
				Element localElement = localDocument.getDocumentElement();
				NodeList localNodes = localElement.getChildNodes();
				for(int j = 0; j < localNodes.getLength(); j++) {
					Node localNode = localNodes.item(j);
					if(localNode.getNodeType() == Node.ELEMENT_NODE) {
						Element localNodeElem = (Element)localNode;
						ThemeLookup localThemeLookup = getThemeLookup(localNodeElem);
						theme.addLocalLookUp(localThemeLookup);
					}
				}
			}
		}
		// The unmodifiable wrappers are installed only after a successful run, so getters return
		// read-only views from then on.
		layouts = Collections.unmodifiableList(layouts);
		themeProperties = Collections.unmodifiableList(themeProperties);
		themes  = Collections.unmodifiableList(themes);
	}
	/**
	 * Builds one lookup from an element's `value` and `layout` attributes. The CSS class/property
	 * pairs come either from its child elements or, when it has no child nodes at all, from its
	 * own `class` and `property` attributes.
	 */
	private static ThemeLookup getThemeLookup(Element lookupElem) { //No I18N
		ThemeLookup themeLookup = new ThemeLookup(lookupElem.getAttribute("value"), lookupElem.getAttribute("layout")); //No I18N
		NodeList themeClassesList = lookupElem.getChildNodes();
		// `getLength` counts all child nodes, including whitespace text. An element holding only
		// whitespace therefore takes this branch and ends up with no `ThemeClass`, rather than
		// falling back to its own attributes.
		if(themeClassesList.getLength() >0) {
			for(int l = 0; l < themeClassesList.getLength(); l++) {
				Node themeClassNode = themeClassesList.item(l);
				if(themeClassNode.getNodeType() == Node.ELEMENT_NODE) {
					Element themeClassNodeElem = (Element)themeClassNode;
					themeLookup.addThemeClass(new ThemeClass(themeClassNodeElem.getAttribute("class"), themeClassNodeElem.getAttribute("property"))); //No I18N
				}
			}
		}else {
			themeLookup.addThemeClass(new ThemeClass(lookupElem.getAttribute("class"), lookupElem.getAttribute("property"))); //No I18N
		}
		return themeLookup;
	}
	/**
	 * Loads all customization tables and turns their custom theme rows into `CustomTheme` objects.
	 * `parse` must have run first.
	 */
	public static List<CustomTheme> getCustomThemesList() throws Exception {
		DataObject customDetails = getCustomizationDetails();
		return getCustomThemes(customDetails);
		
	}
	
	/**
	 * For each `Custom_Theme_Component` row, finds its base default theme. The row is skipped if
	 * that base theme is missing. Otherwise a `CustomTheme` is built from the base `Theme` (which
	 * `getThemeByValue` may return as null) and the row's id.
	 */
	public static List<CustomTheme> getCustomThemes(DataObject customDetails) throws Exception{
		List<CustomTheme> customThemes = new ArrayList<CustomTheme>();
		Iterator iter = customDetails.getRows("Custom_Theme_Component");
		while(iter.hasNext()) {
			Row customRow = (Row)iter.next();
			String themeName= (String)customRow.get("THEME_NAME"); //No I18N
			int themeValue= (Integer)customRow.get("THEME_VALUE"); //No I18N
			// The base theme is found by matching `Default_Theme_Component.THEME_ID` to this row's
			// `BASE_THEME_ID` within the already loaded `DataObject`, so no further query runs.
			Iterator custIter = customDetails.getRows("Default_Theme_Component", new Criteria(new Column("Default_Theme_Component", "THEME_ID"), customRow.get("BASE_THEME_ID"), 0)); //No I18N
			if(custIter.hasNext()) {
				Row baseThemeRow =(Row) custIter.next();
				int baseThemeValue= (Integer)baseThemeRow.get("THEME_VALUE"); //No I18N
				CustomTheme custTheme = new CustomTheme(themeName, themeValue, getThemeByValue(baseThemeValue), ((Long)customRow.get("THEME_ID")).longValue()); //No I18N
				customThemes.add(custTheme);
				// A property whose config row is missing is left unset on the custom theme. No
				// default from the base theme is copied in here.
				for(int j = 0; j < themeProperties.size(); j++) {
					ThemeProperty themeProperty = themeProperties.get(j);
					String key= themeProperty.getKey();
					
					Criteria ct = new Criteria(new Column("Custom_Theme_Component_Config", "CONFIG_KEY"), key, 0);  //No I18N
					ct = ct.and(new Criteria(new Column("Custom_Theme_Component_Config","THEME_ID"), customRow.get("THEME_ID"), 0 )); //No I18N
					Iterator custConfigIter =  customDetails.getRows("Custom_Theme_Component_Config", ct); //No I18N

					if(custConfigIter.hasNext()) {
						Row customConfigRow = (Row)custConfigIter.next();
						int val = (Integer)customConfigRow.get("CONFIG_VALUE"); //No I18N
						custTheme.setProperty(key, val);
					}
					// This sits inside the property loop, so "themes" is set to the base theme
					// value once per property with the same value. If there are no properties, it
					// is never set.
					custTheme.setProperty("themes", baseThemeValue); //No I18N
				}
			}
		}
		return customThemes;
	}
	/**
	 * Parses a CSS file with the CSSOM parser. The reader opened here is handed to the parser and
	 * not closed in this method.
	 */
	private static CSSStyleSheet readStyleSheet(String filePath) throws Exception {
		return new CSSOMParser().parseStyleSheet(new InputSource(new FileReader(filePath)), null, null);
	}
	/**
	 * Applies one lookup to every stylesheet. Each class/property pair of the lookup gets the
	 * lookup's value through `setCSSValue`, so a pair whose class or property is absent from a
	 * sheet changes nothing in that sheet.
	 */
	private static void setCSSValuesForStyleSheets(CSSStyleSheet[] styleSheets, ThemeLookup themeLookup) {
		for(int i = 0; i < styleSheets.length; i++) {
			List<ThemeClass> themeClasses = themeLookup.getThemeClasses();
			for(int j = 0; j< themeClasses.size(); j++) {
				ThemeClass themeClass = themeClasses.get(j);
				setCSSValue(styleSheets[i], themeClass.getClassName(), themeClass.getProperty(), themeLookup.getValue());
			}
		}
	}
	/**
	 * Works out which stylesheet URL the page should load and publishes it, plus the selected
	 * layout, theme and color, as request attributes. A full set of preview parameters overrides
	 * the application's stored path. Otherwise the stored `CSS_PATH` decides between a default
	 * theme path such as "l2t3c1" and a custom theme path such as "-1/l2c3".
	 */
	public static void setCssPath(HttpServletRequest request, DataObject appDetails) throws DataAccessException {
		Row webAppRow = appDetails.getRow("WebApplication");
		String cssPath = (String)webAppRow.get("CSS_PATH");
		Integer layoutType= (Integer)webAppRow.get("LAYOUT_TYPE"); //No I18N
		// These defaults (theme 1, color 1, directory -1) are used only when the parameters and
		// the stored path do not replace them.
		Integer themeValue = 1;
		Integer colorValue = 1;
		String dirValue    = SCHEDULE_DIR_VALUE + "";
		String themeId     = "";
		
		String appCssPath = "";
		String fvCssPath = "";
		String mobileCssPathExtension = "t4c4.css";
		boolean defaultTheme = true;
		String fvCssPath1 = "";
		String fvCssPath2 = "";
		request.setAttribute("isPreview", false);
		String buildLabel = PropertiesUtil.StaticResource.getBuildNumber();

		String layoutValue = request.getParameter("zc_layout"); //No I18N
		String theme       = request.getParameter("zc_theme"); //No I18N
		String layoutColor = request.getParameter("zc_color"); //No I18N
		
		String sharedBy = (String)request.getAttribute("sharedBy");
		String loginUser = (String)request.getAttribute("loginUser");
		String appOwner = (String)request.getAttribute("appOwner");
		Boolean isPreviewRestricted = false;
		
		// Either parameter set (layout+theme+color for a default theme preview, or
		// themeId+dirValue+layout+color for a custom theme preview) marks the request as a
		// preview. The preview is restricted unless the user is in role "2" or the login user
		// equals the app owner. Even when restricted, `isPreview` stays true, and the code then
		// falls through to the stored path.
		if((request.getParameter("zc_layout") != null && request.getParameter("zc_theme") != null && request.getParameter("zc_color") != null) || (request.getParameter("zc_themeId")!=null && request.getParameter("zc_dirValue")!=null && request.getParameter("zc_layout")!=null && request.getParameter("zc_color")!=null))		//CSS Preview or Custom Theme preview is in progress.
		{
			request.setAttribute("isPreview", true);
			if(!request.isUserInRole("2") && !loginUser.equals(appOwner)){
				isPreviewRestricted = true;
			}
		}
		// Example: `zc_layout`=2, `zc_theme`=3, `zc_color`=1 gives cssPath "l2t3c1.css" and
		// fvCssPath "t3c1.css". The parameters must be integers, or `parseInt` throws out of this
		// method.
		if(request.getParameter("zc_layout") != null && request.getParameter("zc_theme") != null && request.getParameter("zc_color") != null && !isPreviewRestricted)		//CSS Preview is in progress.
		{
			request.setAttribute("isPreview", true);
			layoutType = Integer.parseInt(request.getParameter("zc_layout"));
			themeValue = Integer.parseInt(request.getParameter("zc_theme")); //No I18N
			colorValue = Integer.parseInt(request.getParameter("zc_color")); //No I18N
			cssPath = "l"+layoutType+"t"+themeValue+"c"+colorValue +".css"; //No I18N
			fvCssPath = "t"+themeValue+"c"+colorValue +".css"; //No I18N
			request.setAttribute("selLayout", layoutType);
			request.setAttribute("selTheme", themeValue);
			request.setAttribute("selColor", colorValue);
		}
		else if(request.getParameter("zc_themeId")!=null && request.getParameter("zc_dirValue")!=null && request.getParameter("zc_layout")!=null && request.getParameter("zc_color")!=null && !isPreviewRestricted)			//Custom Theme Preview is in progress
		{
			// If regenerating the custom theme fails, the error is logged and `dirValuePath` keeps
			// the raw `zc_dirValue` parameter. With `dirValue` "-1", layout 2 and color 3 the path
			// becomes "-1/l2c3.css".
			request.setAttribute("isPreview", true);
			defaultTheme = false;
			dirValue     = request.getParameter("zc_dirValue"); //No I18N
			layoutType   = Integer.parseInt(request.getParameter("zc_layout")); //No I18N
			colorValue   = Integer.parseInt(request.getParameter("zc_color")); //No I18N
			themeId      = request.getParameter("zc_themeId"); //No I18N
			String dirValuePath = dirValue;
			try{
				dirValuePath = genCustomThemeSpecificFiles(getCustomizationDetails(), themeId, layoutType, colorValue);
			}catch(Exception e){
				logger.log(Level.SEVERE, "Exception",e);
			}
			cssPath = dirValuePath +"/l"+layoutType+"c"+colorValue +".css"; //No I18N
			request.setAttribute("selLayout", layoutType);
			request.setAttribute("selThemeId", themeId);
			request.setAttribute("selColor", colorValue);
		}
		else
		{
			// An empty stored path falls back to theme 1 and color 1 for the stored layout type,
			// for example "l2t1c1.css".
			if( cssPath==null || "".equals(cssPath)) //No I18N
			{
				cssPath="l"+layoutType+"t1c1.css"; //No I18N
				fvCssPath="t1c1.css"; //No I18N
			}
			else if(cssPath.indexOf("/")!=-1) //No I18N
			{
				// A stored path with a directory is a custom theme. For "-1/l2c3", `fvCssPath1` is
				// "-1", `fvCssPath2` goes from "l2c3" to "c3" to "c3.css", and cssPath becomes
				// "-1/l2c3.css".
				defaultTheme = false;
				fvCssPath1 = cssPath.substring(0,cssPath.lastIndexOf("/")); //No I18N
				fvCssPath2 = cssPath.substring(cssPath.lastIndexOf("/")+1,cssPath.length()); //No I18N
				fvCssPath2 = fvCssPath2.substring(fvCssPath2.indexOf("c")); //No I18N
				fvCssPath2 = fvCssPath2+".css"; //No I18N
				cssPath += ".css"; //No I18N
				appCssPath = cssPath;
			}
			else
			{
				// A plain default path such as "l2t3c1" becomes "l2t3c1.css", and the part from
				// the first "t" gives fvCssPath "t3c1.css".
				cssPath += ".css"; //No I18N
				fvCssPath = cssPath.substring(cssPath.indexOf("t"));
			}
		}
		// Mobile sites always use the default-theme branch below, even when a custom theme was
		// chosen, and their path is forced to "l4t4c4.css".
		boolean isMobileSite = request.getAttribute("isMobileSite") == null ? false : (boolean) request.getAttribute("isMobileSite");
		if( !defaultTheme && !isMobileSite ) //No I18N
		{
			String prefix = "";	//No I18N
			// Custom theme CSS is served from the dynamic themes server unless the path contains
			// "custom/" or this is a development setup. In those cases the URL stays relative,
			// under "/creator/css/".
			if(cssPath.indexOf("custom/")==-1 && !PropertiesUtil.StaticResource.getIsDevSetup()) { //Not preview Custom Theme //No I18N
				String sslScheme = AppCreatorUtil.getScheme(request);
				prefix = sslScheme + "://" + PropertiesUtil.StaticResource.getDynamicThemesCssServer();
			}
			String localPathForCustomTheme = "/creator/css/"; //No I18N
			appCssPath = prefix + localPathForCustomTheme + cssPath;
		}
		else {
			// Default theme CSS goes under a directory named after the build number, prefixed with
			// the static CSS server outside development setups, for example
			// "<scheme>://<cssServer>/creator/<build>/css/l2t3c1.css".
			String prefix = "";
			if(!PropertiesUtil.StaticResource.getIsDevSetup()){
				prefix = AppCreatorUtil.getScheme(request) + "://" +PropertiesUtil.StaticResource.getCssServer();
			}
			String localPathForDefaultTheme = "/creator/"+buildLabel+"/css/";
			if(isMobileSite){
				cssPath = "l4t4c4.css"; //No I18N
			}
			appCssPath = prefix + localPathForDefaultTheme + cssPath;
		}
		
		// Exactly one character after the first "c" is taken, so this assumes single-digit color
		// values. For "l2t3c1.css" it yields "1", and for "-1/l2c3.css" it yields "3".
		int colorIndex = cssPath.indexOf("c");
	 	String layoutColorValue = cssPath.substring(colorIndex+1, colorIndex+2); //No I18N
	 	request.setAttribute("layoutColorValue", layoutColorValue);
	 	
	 	// Custom themes report -1 as their theme value. Default themes take the single character
	 	// after the first "t", for example "3" from "l2t3c1.css".
	 	String layoutThemeValue = SCHEDULE_DIR_VALUE + "";
	 	if( defaultTheme ) //No I18N
	 	{
	 		int themeIndex = cssPath.indexOf("t");
	 		layoutThemeValue = cssPath.substring(themeIndex+1, themeIndex+2); //No I18N
	 	}
	 	request.setAttribute("layoutThemeValue", layoutThemeValue);
		
		request.setAttribute("appCssPath", appCssPath);

		request.setAttribute("layoutType", layoutType);
		// The tab-layout logo is used when the theme value is "4" or the layout is `FUN` or one of
		// the three tabbed professional layouts. Otherwise the other-layout logo is used. The
		// comparisons unbox `layoutType`, so it must not be null here.
		String liveModeLogo = BusinessUtil.getRebrandValForKey("otherLayoutLogo");
		if(layoutThemeValue.equals("4"))
		{
			liveModeLogo = BusinessUtil.getRebrandValForKey("tabLayoutLogo");
		}
		if(layoutType == FUN || layoutType == PROFESSIONAL_TABBED_PANE_LEFT || layoutType == PROFESSIONAL_TABBED_PANE_RIGHT || layoutType == PROFESSIONAL_TABBED_MENU)
		{
			liveModeLogo = BusinessUtil.getRebrandValForKey("tabLayoutLogo");
		} 
		request.setAttribute("liveModeLogo", liveModeLogo);
	}
	/**
	 * Collects an application's current layout, theme and color selections and the list of custom
	 * themes into request attributes. Any exception while loading is logged, and the attributes
	 * are still set with the defaults assigned above (layout 1, theme 0, color 1, empty name and
	 * lists).
	 */
	public static void setLayoutDetails(HttpServletRequest request, String applink) throws Exception
	{
		Long appid=null;
		String appname = "";
		DataObject appDetails=null;
		Integer ltype=1;
		Integer selTheme = 0;
		Object themeId=null;
		String themeName = "";
		Integer selColor = 1;
		HashMap dirValue=new HashMap();
		List<CustomTheme> customList = new ArrayList<CustomTheme>();
		try
		{
			appDetails=LayoutUtil.getLayoutAppDetails(applink);
			appid=(Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
			appname = (String) appDetails.getRow("WebApplication").get("APPLICATION_NAME");
			DataObject customDetails = getCustomizationDetails();
			// `dirValue` maps each custom theme's `THEME_ID` to its `THEME_VALUE`, the directory
			// part used in custom CSS paths.
			if( customDetails.getRow("Custom_Theme_Component") != null ) //No Ii18N
			{
				Iterator custItr = customDetails.getRows("Custom_Theme_Component"); //No I18N
				while( custItr.hasNext() )
				{
					Row custRow = (Row) custItr.next();
					dirValue.put(custRow.get("THEME_ID"), custRow.get("THEME_VALUE")); //No I18N
				}
				
			}
			// When a mapping exists, the layout and color values are read from their `Default_*`
			// rows. This assumes those rows exist, since a missing one would throw and leave the
			// rest of the defaults in place.
			if(appDetails.containsTable("Application_To_Layout")) //No I18N
			{
				
				Row appRow = appDetails.getRow("Application_To_Layout");
				String layoutId = appRow.get("LAYOUT_ID").toString();
				themeId  = appRow.get("THEME_ID");
				String colorId = appRow.get("COLOR_ID").toString();
				Criteria crilayout = new Criteria(new Column("Default_Layout_Component","LAYOUT_ID"),layoutId,0); //No I18N
				ltype = (Integer)customDetails.getRow("Default_Layout_Component",crilayout).get("LAYOUT_VALUE");
				Criteria criTheme = new Criteria(new Column("Default_Theme_Component","THEME_ID"),themeId,0); //No I18N
				// A theme id found among the default themes sets `selTheme`. Otherwise it is
				// treated as a custom theme, only its name is recorded, and `selTheme` stays 0.
				if(customDetails.getRow("Default_Theme_Component",criTheme)!=null)
				{
					selTheme = (Integer)customDetails.getRow("Default_Theme_Component",criTheme).get("THEME_VALUE");
				}else
				{
					Criteria criThemeName = new Criteria(new Column("Custom_Theme_Component","THEME_ID"),themeId,0); //No I18N
					if(customDetails.getRow("Custom_Theme_Component",criThemeName)!=null)
					{
						themeName = (String)customDetails.getRow("Custom_Theme_Component",criThemeName).get("THEME_NAME"); //No I18N
					}
				}
				Criteria cricolor = new Criteria(new Column("Default_Color_Component","COLOR_ID"),colorId,0); //No I18N
				selColor = (Integer)customDetails.getRow("Default_Color_Component",cricolor).get("COLOR_VALUE");
			}
			else
			{
				// Applications with no layout mapping report theme 1 and the `LAYOUT_TYPE` stored
				// on `WebApplication`. The color keeps its default of 1.
				selTheme = 1;
				ltype=(Integer) appDetails.getRow("WebApplication").get("LAYOUT_TYPE"); //No I18N
			}
			customList = getCustomThemes(customDetails);
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE, "Exception",ee);
		}

		request.setAttribute("appid", appid);
		request.setAttribute("appname", appname);
		request.setAttribute("appDetails", appDetails);
		request.setAttribute("dirValue", dirValue);
		request.setAttribute("ltype", ltype); 
		request.setAttribute("selTheme", selTheme); 
		request.setAttribute("themeName", themeName); 
		// `themeId` stays null when there is no mapping, and null passes the cast unchanged.
		request.setAttribute("themeId", (Long) themeId); 
		request.setAttribute("customList", customList);
		request.setAttribute("selColor", selColor);
		
	}
	/**
	 * Adds an empty `Customize_Component` row. Its `COMPONENT_ID` is read by the helpers below as
	 * the shared id of the layout, theme or color rows built on top of it.
	 */
	public static Row addCustomizeComponentTable(DataObject dataObject) throws Exception
	{
		Row ccRow = new Row("Customize_Component");
		dataObject.addRow(ccRow);
		return ccRow;
	}
	/**
	 * Adds a `Layout_Component` row whose `LAYOUT_ID` is the parent component's `COMPONENT_ID`.
	 */
	public static Row addLayoutComponentTable(DataObject dataObject, Row ccRow) throws Exception
	{
		Row lcRow = new Row("Layout_Component");
		lcRow.set("LAYOUT_ID", ccRow.get("COMPONENT_ID"));
		dataObject.addRow(lcRow);
		return lcRow;
	}
	/**
	 * Adds the `Default_Layout_Component` row that gives that component id its layout value.
	 */
	public static Row addDefaultLayoutComponentRow(DataObject dataObject, Row ccRow, Integer layout) throws Exception
	{
		Row defaultLayoutRow = new Row("Default_Layout_Component");
		defaultLayoutRow.set("LAYOUT_ID", ccRow.get("COMPONENT_ID"));
		defaultLayoutRow.set("LAYOUT_VALUE", layout);
		dataObject.addRow(defaultLayoutRow);
		return defaultLayoutRow;
	}
	/**
	 * Adds a `Theme_Component` row keyed by the given component row's `COMPONENT_ID`.
	 */
	public static Row addThemeComponentRow(DataObject dataObject, Row baseRow) throws Exception
	{
		Row tcRow = new Row("Theme_Component");
		tcRow.set("THEME_ID", baseRow.get("COMPONENT_ID"));
		dataObject.addRow(tcRow);
		return tcRow;
	}
	/**
	 * Adds the `Default_Theme_Component` row that gives the theme component's id its theme value.
	 */
	public static Row addDefaultThemeComponentRow(DataObject dataObject, Row tcRow, Integer themeValue) throws Exception
	{
		Row dtcRow = new Row("Default_Theme_Component");
		dtcRow.set("THEME_ID", tcRow.get("THEME_ID"));
		dtcRow.set("THEME_VALUE", themeValue);
		dataObject.addRow(dtcRow);
		return dtcRow;
	}
	/**
	 * Adds a `Color_Component` row keyed by the given component row's `COMPONENT_ID`.
	 */
	public static Row addColorComponentRow(DataObject dataObject, Row baseRow) throws Exception
	{
		Row ccRow = new Row("Color_Component");
		ccRow.set("COLOR_ID", baseRow.get("COMPONENT_ID"));
		dataObject.addRow(ccRow);
		return ccRow;
	}
	/**
	 * Adds the `Default_Color_Component` row that gives the color component's id its color value.
	 */
	public static Row addDefaultColorComponent(DataObject dataObject, Row ccRow, Integer colorValue) throws Exception
	{
		Row dccRow = new Row("Default_Color_Component");
		dccRow.set("COLOR_ID", ccRow.get("COLOR_ID"));
		dccRow.set("COLOR_VALUE", colorValue);
		dataObject.addRow(dccRow);
		return dccRow;
	}
	/**
	 * Adds the mapping row that ties an application to one layout, one theme and one color id.
	 */
	public static Row addApplicationToLayoutRow(DataObject dataObject, Object appID, Object layoutID, Object themeID, Object colorID) throws Exception
	{
		Row appToLayoutRow = new Row("Application_To_Layout");
		appToLayoutRow.set("APPLICATION_ID", appID);
		appToLayoutRow.set("LAYOUT_ID", layoutID);
		appToLayoutRow.set("THEME_ID", themeID);
		appToLayoutRow.set("COLOR_ID", colorID);
		dataObject.addRow(appToLayoutRow);
		return appToLayoutRow;
	}
	/**
	 * Repoints an existing mapping to new layout, theme and color ids and marks it as updated in
	 * the `DataObject`. Nothing is persisted until the caller saves the object.
	 */
	public static Row updateApplicationToLayoutRow(DataObject dataObject, Row appToLayoutRow, Object layoutID, Object themeID, Object colorID) throws Exception
	{
		appToLayoutRow.set("LAYOUT_ID", layoutID);
		appToLayoutRow.set("THEME_ID", themeID);
		appToLayoutRow.set("COLOR_ID", colorID);
		dataObject.updateRow(appToLayoutRow);
		return appToLayoutRow;
	}
	/**
	 * Adds a `Custom_Theme_Component` row that reuses the theme component's id, records its base
	 * theme id and name, and leaves `THEME_VALUE` unset.
	 */
	public static Row addCustomThemeComponentRow(DataObject dataObject, Row tcRow, Object baseThemeID, String themeName) throws Exception
	{
		Row ctcRow = new Row("Custom_Theme_Component");
		ctcRow.set("THEME_ID", tcRow.get("THEME_ID"));
		ctcRow.set("BASE_THEME_ID", baseThemeID);
		ctcRow.set("THEME_NAME", themeName);
		dataObject.addRow(ctcRow);
		return ctcRow;
	}
	/**
	 * Writes one config row per theme property for a new custom theme. Values named in `themeHash`
	 * win, and every other property takes the base theme's value. `themeHash` must map deluge
	 * property names to deluge option names, both as Strings. `baseThemeID` is not used by this
	 * method.
	 */
	public static void addCustomThemeComponentConfigRows(DataObject dataObject, Theme baseTheme, Object baseThemeID, Row ctcRow, HashMap themeHash) throws Exception
	{
		// Example: `themeHash` {"Font" : "Arial"} matches a property whose deluge name is "font"
		// (case ignored) and its option whose deluge name is "arial". The map then holds that
		// property's key with that option's integer value. A name that matches no property or
		// option is dropped.
		HashMap map = new HashMap();
		List themeProperties = getThemeProperties();
		// map the deluge names given in themeHash to property keys and option values
		Iterator keyIterator = themeHash.keySet().iterator();
		while(keyIterator.hasNext())
		{
			String keyName = (String) keyIterator.next();
			boolean proFound = false;
			for(int index = 0; index < themeProperties.size(); index++)
			{
				ThemeProperty tpro = (ThemeProperty) themeProperties.get(index);
				if(tpro.getDelugeName().equalsIgnoreCase(keyName))
				{
					proFound = true;
					List options = (ArrayList) tpro.getThemeOptions();
					String keyValue = (String) themeHash.get(keyName);
					for(int i = 0; i < options.size(); i++)
					{
						ThemeOption opt = (ThemeOption) options.get(i);
						if(opt.getDelugeName().equalsIgnoreCase(keyValue))
						{
							map.put(tpro.getKey(), opt.getValue());
						}
					}
				}
			}
		}
		// properties not given fall back to the base theme's values
		for(int index = 0; index < themeProperties.size(); index++)
		{
			// `COLOR_VALUE` is skipped here. Because `parse` keeps that key out of
			// `themeProperties`, the loop never meets it anyway.
			ThemeProperty pro = (ThemeProperty) themeProperties.get(index);
			String keyName = pro.getKey();
			if(!map.containsKey(keyName) && !keyName.equals("COLOR_VALUE"))
			{
				map.put(keyName, baseTheme.getProperty(keyName));
			}
		}
		// One `Custom_Theme_Component_Config` row is added for each key in the merged map, all
		// under the custom theme's `THEME_ID`.
		keyIterator = map.keySet().iterator();
		while(keyIterator.hasNext())
		{
			String keyname = (String) keyIterator.next();
			Integer keyvalue = (Integer) map.get(keyname);
			Row ccRow = new Row("Custom_Theme_Component_Config");
			ccRow.set("THEME_ID", ctcRow.get("THEME_ID"));
			ccRow.set("CONFIG_KEY", keyname);
			ccRow.set("CONFIG_VALUE", keyvalue);
			dataObject.addRow(ccRow);
		}
	}
	/**
	 * Loads the named custom theme and its base theme from `customDetails`, reads the theme's
	 * value for each `PROPKEYS` entry, and returns the string "-1" (`SCHEDULE_DIR_VALUE`) as the
	 * theme directory. The `layoutValue` and `colorValue` arguments are not read.
	 */
	public static String genCustomThemeSpecificFiles(DataObject customDetails, String themeId, Integer layoutValue, Integer colorValue) throws Exception
	{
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
		// Extracts the sub-object around the custom theme row selected by `THEME_ID`. If no row
		// has that id, `getRow` yields null and the next lines cannot find the custom row.
		DataObject customDetails1 = customDetails.getDataObject(tableList, customDetails.getRow("Custom_Theme_Component", new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), themeId, 0)));
		Row custThemeRow = customDetails1.getRow("Custom_Theme_Component");
		Criteria defThemeCrit1 = new Criteria(new Column("Theme_Component", "THEME_ID"), custThemeRow.get("BASE_THEME_ID"), 0);
		tableList = new ArrayList<String>();
		tableList.add("Customize_Component");
		tableList.add("Theme_Component");
		tableList.add("Default_Theme_Component");
		DataObject customThemeDobj1 = customDetails.getDataObject(tableList, customDetails.getRow("Theme_Component", defThemeCrit1));
		// The base theme's component rows are merged in so that its `Default_Theme_Component` row,
		// and with it the base `THEME_VALUE`, is available.
		customDetails1.merge(customThemeDobj1);
		int baseTheme = (Integer) customDetails1.getRow("Default_Theme_Component").get("THEME_VALUE");
		String cssPatternProps = "";
		String cssPattern = "";
		for(int i = 0; i < PROPKEYS.length; i++)
		{
			Criteria propCrit = new Criteria(new Column("Custom_Theme_Component_Config", "CONFIG_KEY"), PROPKEYS[i], 0).and(new Criteria(new Column("Custom_Theme_Component_Config", "THEME_ID"), custThemeRow.get("THEME_ID"), 0));
			if(i != 0)
			{
				cssPatternProps = cssPatternProps + ",";
			}
			// Every `PROPKEYS` key needs a config row for this theme. A missing row makes `getRow`
			// return null and the `get` call throw. With all rows present the parts join as
			// "1:v1,2:v2,...,13:v13".
			cssPatternProps = cssPatternProps + (i + 1) + ":" + customDetails.getRow("Custom_Theme_Component_Config", propCrit).get("CONFIG_VALUE");
		}
		cssPattern = "t" + baseTheme + "-" + cssPatternProps;
		int dirVal = SCHEDULE_DIR_VALUE;
		return String.valueOf(dirVal);
	}
	/**
	 * Points an application at a default theme (`theme` is a theme value) or a custom theme
	 * (`theme` is a `Custom_Theme_Component` `THEME_ID`) and at a color. Missing component rows
	 * are created, the mapping is created or updated, and `CSS_PATH` is rebuilt. Both
	 * `DataObject`s are then saved. `color` may be null only when an existing mapping supplies it.
	 */
	public static DataObject setTheme(String applink, Boolean isDefaultTheme, String theme, Integer color) throws Exception
	{
		Row compRow = null;
		Row layoutIdRow = null;
		Row themeIdRow = null;
		Row colorIdRow = null;
		Row defaultLayoutRow = null;
		Row defaultThemeRow = null;
		Row defaultColorRow = null;
		Row row = null;
		Row appRow = null;
		Integer layoutValue = null;
		Integer colorValue = null;
		Criteria crilayout = null;
		String themePath = null;
		String colorPath = null;
		DataObject appDetails;
		String cssPath=null;

		// Only the `WebApplication` row and its mapping are loaded here, which is enough because
		// the component rows come from `customDetails`.
		appDetails = LayoutUtil.getAppLayoutDataObject(applink);
		row = appDetails.getRow("WebApplication");
		String appid = row.get("APPLICATION_ID").toString();
		if(row.get("CSS_PATH") != null)
		{
			cssPath = row.get("CSS_PATH").toString();
		}
		DataObject customDetails = LayoutUtil.getCustomizationDetails();
		// An application without a mapping gets the `FUN` layout. If that layout value has no rows
		// yet, a component, `Layout_Component` and `Default_Layout_Component` chain is created
		// sharing one id.
		if(!appDetails.containsTable("Application_To_Layout"))
		{
			Integer layout = FUN; //setting default layout 
			crilayout = new Criteria(new Column("Default_Layout_Component","LAYOUT_VALUE"),layout,0);
			defaultLayoutRow = customDetails.getRow("Default_Layout_Component",crilayout);
			if(defaultLayoutRow == null)
			{
				compRow=new Row("Customize_Component");
				customDetails.addRow(compRow);
				layoutIdRow=new Row("Layout_Component");
				layoutIdRow.set("LAYOUT_ID", compRow.get("COMPONENT_ID"));
				customDetails.addRow(layoutIdRow);
				defaultLayoutRow=new Row("Default_Layout_Component");
				defaultLayoutRow.set("LAYOUT_ID", compRow.get("COMPONENT_ID"));
				defaultLayoutRow.set("LAYOUT_VALUE", layout);
				customDetails.addRow(defaultLayoutRow);
			}
		}
		// A default theme is looked up by its theme value, and a custom theme by its id. In the
		// custom case the row is read right away for its `THEME_VALUE`, so it must exist.
		if(isDefaultTheme)
		{
			Criteria critTheme = new Criteria(new Column("Default_Theme_Component","THEME_VALUE"),theme,0);
			defaultThemeRow = customDetails.getRow("Default_Theme_Component",critTheme);
		}
		else
		{
			Criteria critTheme = new Criteria(new Column("Custom_Theme_Component","THEME_ID"),theme,0);
			defaultThemeRow = customDetails.getRow("Custom_Theme_Component",critTheme);
			themePath = defaultThemeRow.get("THEME_VALUE").toString();
		}
		
		// A default theme value with no rows gets a new component chain, and `theme` must then
		// parse as an integer.
		if(defaultThemeRow == null)
		{
			compRow=new Row("Customize_Component");
			customDetails.addRow(compRow);
			themeIdRow=new Row("Theme_Component");
			themeIdRow.set("THEME_ID",compRow.get("COMPONENT_ID"));
			customDetails.addRow(themeIdRow);
			defaultThemeRow=new Row("Default_Theme_Component");
			defaultThemeRow.set("THEME_ID", compRow.get("COMPONENT_ID"));
			defaultThemeRow.set("THEME_VALUE",Integer.valueOf(theme));
			customDetails.addRow(defaultThemeRow);
		}
		// With no color given, the color currently mapped to the application is kept by reading
		// its value back from its `Default_Color_Component` row.
		if(color==null && appDetails.containsTable("Application_To_Layout"))
		{
			 Criteria forcolorValue = new Criteria(new Column("Default_Color_Component","COLOR_ID"),appDetails.getRow("Application_To_Layout").get("COLOR_ID"),0);
			 color = (Integer)customDetails.getRow("Default_Color_Component",forcolorValue).get("COLOR_VALUE");
		}
		// The color value is then resolved to its component row, which is created with a new
		// component id if absent.
		Criteria critColor = new Criteria(new Column("Default_Color_Component","COLOR_VALUE"),color,0);
		defaultColorRow = customDetails.getRow("Default_Color_Component",critColor);
		if(defaultColorRow == null)
		{
			compRow=new Row("Customize_Component");
			customDetails.addRow(compRow);
			colorIdRow=new Row("Color_Component");
			colorIdRow.set("COLOR_ID",compRow.get("COMPONENT_ID"));
			customDetails.addRow(colorIdRow);
			defaultColorRow=new Row("Default_Color_Component");
			defaultColorRow.set("COLOR_ID", compRow.get("COMPONENT_ID"));
			defaultColorRow.set("COLOR_VALUE",color);
			customDetails.addRow(defaultColorRow);
			
		}
		// Both branches of the inner if set the same theme id. The existing mapping is updated,
		// and its layout value is looked up for the later steps.
		if(appDetails.containsTable("Application_To_Layout"))
		{ 
			appRow = appDetails.getRow("Application_To_Layout");
			if(isDefaultTheme)
			{
				appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			}
			else
			{
			appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			}
			appRow.set("COLOR_ID", defaultColorRow.get("COLOR_ID"));
			appDetails.updateRow(appRow);
			Criteria forLayoutPath= new Criteria(new Column("Default_Layout_Component","LAYOUT_ID"),(Long) appRow.get("LAYOUT_ID"),0);
			Row layoutPathRow = customDetails.getRow("Default_Layout_Component",forLayoutPath);
			layoutValue = (Integer) layoutPathRow.get("LAYOUT_VALUE");
			colorValue = (Integer)defaultColorRow.get("COLOR_VALUE");
		}
		else
		{
			// A new mapping uses the default layout chosen above together with the resolved theme
			// and color.
			appRow = new Row("Application_To_Layout");
			appRow.set("APPLICATION_ID", appid);
			appRow.set("LAYOUT_ID", defaultLayoutRow.get("LAYOUT_ID"));
			if(isDefaultTheme){
				appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			}else{
				appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			}
			appRow.set("COLOR_ID", defaultColorRow.get("COLOR_ID"));
			appDetails.addRow(appRow);
			layoutValue = (Integer)defaultLayoutRow.get("LAYOUT_VALUE");
			colorValue = (Integer)defaultColorRow.get("COLOR_VALUE");
		}
		// For custom themes the theme's `THEME_VALUE` is overwritten with the returned directory
		// value (-1), and `theme` becomes "-1". The CSS path built next therefore starts with that
		// directory.
		if(!isDefaultTheme)
		{
			String tempDirValue = "";
			tempDirValue = genCustomThemeSpecificFiles(customDetails, theme, layoutValue, colorValue);
			defaultThemeRow.set("THEME_VALUE", Integer.valueOf(tempDirValue));
			customDetails.updateRow(defaultThemeRow);
			theme = tempDirValue;
		}
		
		// An empty stored path gets layout 2, for example "l2t4c3" for default theme 4 and color
		// 3, or "-1/l2c3" for a custom theme.
		if(cssPath==null || cssPath.equals("")){ //No I18N
			if(isDefaultTheme) {
				cssPath = "l2t"+theme+"c"+color.toString(); //No I18N
			}
			else{
				cssPath = theme+"/l2c"+color.toString(); //No I18N
			}
		}
		else{
			// Otherwise the stored layout is kept and the theme and color are replaced. For
			// example, "l3t1c2" with theme "4" and color "2" becomes "l3t4c2".
			cssPath = LayoutUtil.getBuiltCssPath(cssPath, null, theme, color.toString(), isDefaultTheme);
		}
		row.set("CSS_PATH", cssPath);
		appDetails.updateRow(row);
		// `customDetails` is saved before `appDetails` so that new component rows exist before the
		// mapping that refers to them. The saved `appDetails` returned by `update` is what the
		// method returns.
		AppCreatorUtil.getPersistence().update(customDetails);
		appDetails = AppCreatorUtil.getPersistence().update(appDetails);
		return appDetails;
	}
	/**
	 * Sets an application's layout value. The layout component rows are created if needed. An
	 * application with no mapping first gets theme 1 and color 1. The mapping is then created or
	 * updated, and `CSS_PATH` and `LAYOUT_TYPE` are rewritten and saved.
	 */
	public static void setLayout(String applink,Integer layout) throws Exception
	{
		Row compRow = null;
		Row layoutIdRow = null;
		Row themeIdRow = null;
		Row colorIdRow = null;
		Row defaultLayoutRow = null;
		Row defaultThemeRow = null;
		Row defaultColorRow = null;
		Row row = null;
		Row appRow = null;
		Criteria crilayout = null;
		String themePath = null;
		String colorPath = null;
		String themeVal = "";
		String colorVal = "";
		
		DataObject appDetails;
		String cssPath=null;
		
		// This loads the application with its non-system page components joined in. Only its
		// `WebApplication` row and mapping are used below.
		appDetails = LayoutUtil.getLayoutAppDetails(applink);
		row=appDetails.getRow("WebApplication");
		String appid = row.get("APPLICATION_ID").toString();
		if(row.get("CSS_PATH") != null)
		{
			cssPath = row.get("CSS_PATH").toString();
		}
		DataObject customDetails = LayoutUtil.getCustomizationDetails();
		// The layout value is resolved to its `Default_Layout_Component` row, and a new component
		// chain sharing one new id is created if none exists.
		crilayout = new Criteria(new Column("Default_Layout_Component","LAYOUT_VALUE"),layout,0);
		defaultLayoutRow = customDetails.getRow("Default_Layout_Component",crilayout);
		if(defaultLayoutRow == null)
		{
			compRow=new Row("Customize_Component");
			customDetails.addRow(compRow);
			layoutIdRow=new Row("Layout_Component");
			layoutIdRow.set("LAYOUT_ID", compRow.get("COMPONENT_ID"));
			customDetails.addRow(layoutIdRow);
			defaultLayoutRow=new Row("Default_Layout_Component");
			defaultLayoutRow.set("LAYOUT_ID", compRow.get("COMPONENT_ID"));
			defaultLayoutRow.set("LAYOUT_VALUE", layout);
			customDetails.addRow(defaultLayoutRow);
		}
		// Without a mapping, the application falls back to theme "1" and color "1". Their
		// component rows are created when missing, with the values passed as strings.
		if(!appDetails.containsTable("Application_To_Layout"))
		{
			String theme = "1";
			String color = "1";
			Criteria critTheme = new Criteria(new Column("Default_Theme_Component","THEME_VALUE"),theme,0);
			defaultThemeRow = customDetails.getRow("Default_Theme_Component",critTheme);
			if(defaultThemeRow == null)
			{
				compRow=new Row("Customize_Component");
				customDetails.addRow(compRow);
				themeIdRow=new Row("Theme_Component");
				themeIdRow.set("THEME_ID",compRow.get("COMPONENT_ID"));
				customDetails.addRow(themeIdRow);
				defaultThemeRow=new Row("Default_Theme_Component");
				defaultThemeRow.set("THEME_ID", compRow.get("COMPONENT_ID"));
				defaultThemeRow.set("THEME_VALUE", theme);
				customDetails.addRow(defaultThemeRow);
			}
			Criteria critColor = new Criteria(new Column("Default_Color_Component","COLOR_VALUE"),color,0);
			defaultColorRow = customDetails.getRow("Default_Color_Component",critColor);
			if(defaultColorRow == null)
			{
				compRow=new Row("Customize_Component");
				customDetails.addRow(compRow);
				colorIdRow=new Row("Color_Component");
				colorIdRow.set("COLOR_ID",compRow.get("COMPONENT_ID"));
				customDetails.addRow(colorIdRow);
				defaultColorRow=new Row("Default_Color_Component");
				defaultColorRow.set("COLOR_ID", compRow.get("COMPONENT_ID"));
				defaultColorRow.set("COLOR_VALUE",color);
				customDetails.addRow(defaultColorRow);
			}
		}
		if(appDetails.containsTable("Application_To_Layout"))
		{ 
			appRow = appDetails.getRow("Application_To_Layout");
			appRow.set("LAYOUT_ID", defaultLayoutRow.get("LAYOUT_ID"));
			appDetails.updateRow(appRow);
			// When the mapped theme is a default one, `themePath` is "t" plus its value. Otherwise
			// the theme id is kept in `themeVal` for regenerating custom files later, and
			// `themePath` takes the custom theme's `THEME_VALUE`.
			Criteria forDefThemePath = new Criteria(new Column("Default_Theme_Component","THEME_ID"),(Long)appRow.get("THEME_ID"),0);
			if(customDetails.getRow("Default_Theme_Component",forDefThemePath)!=null)
			{
				themePath = "t"+customDetails.getRow("Default_Theme_Component",forDefThemePath).get("THEME_VALUE").toString();
			}
			else
			{
				themeVal = String.valueOf((Long)appRow.get("THEME_ID"));
				Criteria forCustThemePath = new Criteria(new Column("Custom_Theme_Component","THEME_ID"),(Long)appRow.get("THEME_ID"), 0);
				if(customDetails.getRow("Custom_Theme_Component")!=null)
				{
					themePath = customDetails.getRow("Custom_Theme_Component",forCustThemePath).get("THEME_VALUE").toString();
				}
			}
			// The current color row is looked up by the mapped `COLOR_ID` and gives both the
			// "c"-prefixed path part and the bare value, which is needed if the custom theme is
			// regenerated.
			Criteria forColorPath = new Criteria(new Column("Default_Color_Component","COLOR_ID"),(Long)appRow.get("COLOR_ID"), 0);

			Row colorPathRow = customDetails.getRow("Default_Color_Component",forColorPath);
			colorPath = "c"+colorPathRow.get("COLOR_VALUE").toString();
			colorVal = colorPathRow.get("COLOR_VALUE").toString();
		}
		else
		{
			// A new mapping gets the resolved layout plus the theme 1 and color 1 rows found or
			// created above.
			appRow = new Row("Application_To_Layout");
			appRow.set("APPLICATION_ID", appid);
			appRow.set("LAYOUT_ID", defaultLayoutRow.get("LAYOUT_ID"));
			appRow.set("THEME_ID", defaultThemeRow.get("THEME_ID"));
			appRow.set("COLOR_ID", defaultColorRow.get("COLOR_ID"));
			appDetails.addRow(appRow);
			themePath = "t"+defaultThemeRow.get("THEME_VALUE").toString();
			colorPath = "c"+defaultColorRow.get("COLOR_VALUE").toString();
		}
		// Example for an empty stored path: layout 3 with "t1" and "c2" gives "l3t1c2".
		if(cssPath==null || cssPath.equals(""))
		{
			cssPath="l"+layout+themePath+colorPath;
		}
		else{
			// Otherwise only the layout part is replaced. For example, "l2t4c3" becomes "l3t4c3"
			// for layout 3, and "-1/l2c3" becomes "-1/l3c3".
			cssPath = getBuiltCssPath(cssPath, layout.toString(), null, null, null);
		}
		row.set("CSS_PATH", cssPath);
		row.set("LAYOUT_TYPE", layout);
		appDetails.updateRow(row);
		// Component rows are saved before the application rows, as in `setTheme`.
		AppCreatorUtil.getPersistence().update(customDetails);
		appDetails = AppCreatorUtil.getPersistence().update(appDetails);
		
		// custom theme paths contain a directory part
		if( cssPath.contains("/") )
		{
			 // `themeVal` and `colorVal` are filled only when a mapping already existed, which is
			 // the case whenever the stored path points at a custom theme.
			 genCustomThemeSpecificFiles(customDetails,themeVal,layout,Integer.valueOf(colorVal));
		}
	
	}
	/**
	 * Removes a custom theme. Every application using it is first switched back to the custom
	 * theme's base default theme and saved, and only then is the theme's `Customize_Component` row
	 * deleted and saved. The theme id must exist, since its row and its base row are read without
	 * null checks.
	 */
	public static void deleteTheme(String applink, Long themeId) throws Exception
	{
		DataObject customDetails = getCustomizationDetails();
		Criteria critCustTheme = new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), themeId, 0);
		Row customThemeRow = customDetails.getRow("Custom_Theme_Component", critCustTheme);
		Long custThemeId = (Long) customThemeRow.get("THEME_ID");
		Long custThemeBaseId = (Long) customThemeRow.get("BASE_THEME_ID");
		// The base theme's value, for example "4", becomes the theme part of each rebuilt path.
		String baseThemeValue = customDetails.getRow("Default_Theme_Component", new Criteria(new Column("Default_Theme_Component", "THEME_ID"), custThemeBaseId, 0)).get("THEME_VALUE").toString();
		DataObject appDetails = getAppDetailsForThemeId(custThemeId);
		// move every application using the custom theme back to its base theme
		Iterator appThemeItr = appDetails.getRows("Application_To_Layout");
		while(appThemeItr.hasNext())
		{
			Row appThemeRow = (Row) appThemeItr.next();
			Criteria webThemeCrit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appThemeRow.get("APPLICATION_ID"), 0);
			Row webThemeRow = appDetails.getRow("WebApplication", webThemeCrit);
			// An application with no stored path is treated as "l2t4c4", so it ends up with layout
			// 2, the base theme and color 4.
			String cssPath = "l2t4c4";
			if(webThemeRow.get("CSS_PATH") != null)
			{
				cssPath = webThemeRow.get("CSS_PATH").toString();
			}
			// Example: "-1/l2c3" with base value "4" becomes "l2t4c3". Forcing `isDefaultTheme` to
			// true selects the "l..t..c.." form.
			webThemeRow.set("CSS_PATH", getBuiltCssPath(cssPath, null, baseThemeValue, null, true));
			appDetails.updateRow(webThemeRow);
			appThemeRow.set("THEME_ID", custThemeBaseId);
			appDetails.updateRow(appThemeRow);
		}
		// The applications are saved before the theme is removed, so no mapping is left pointing
		// at the deleted id at that point.
		AppCreatorUtil.getPersistence().update(appDetails);
		Criteria critCustComp = new Criteria(new Column("Customize_Component", "COMPONENT_ID"), custThemeId, 0);
		customDetails.deleteRow(customDetails.getRow("Customize_Component", critCustComp));
		AppCreatorUtil.getPersistence().update(customDetails);
	}
	/**
	 * Returns the customization rows around the custom theme whose `THEME_VALUE` is -1 (the value
	 * `setTheme` stores), merged with its base theme's component rows. Any failure, including no
	 * such custom theme, is logged and returns null.
	 */
	public static DataObject getDobjForCustThemes(DataObject customDetails)
	{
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
		try
		{
			// If several custom themes have `THEME_VALUE` -1, `getRow` picks one of them, and only
			// that one is extracted.
			DataObject customDetails1 = customDetails.getDataObject(tableList, customDetails.getRow("Custom_Theme_Component", new Criteria(new Column("Custom_Theme_Component", "THEME_VALUE"), Integer.valueOf(SCHEDULE_DIR_VALUE), 0)));
			Row custRow = customDetails1.getRow("Custom_Theme_Component", (Criteria) null);
			Criteria defThemeCrit1 = new Criteria(new Column("Theme_Component", "THEME_ID"), custRow.get("BASE_THEME_ID"), 0);
			tableList = new ArrayList<String>();
			tableList.add("Customize_Component");
			tableList.add("Theme_Component");
			tableList.add("Default_Theme_Component");
			DataObject customThemeDobj1 = customDetails.getDataObject(tableList, customDetails.getRow("Theme_Component", defThemeCrit1));
			customDetails1.merge(customThemeDobj1);
			return customDetails1;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception", e);
			return null;
		}
	}
	/**
	 * Linear search of the parsed layouts by value. Returns null when there is no match, and needs
	 * a non-null argument and a completed `parse`.
	 */
	public static Layout getLayoutForValue(Integer layoutValue)
	{
		List<Layout> layoutList = getLayouts();
		for(int index = 0; index < layoutList.size(); index++)
		{
			Layout layout = layoutList.get(index);
			if(layoutValue.intValue() == layout.getValue())
			{
				return layout;
			}
		}
		return null;
	}
	/**
	 * Reapplies an application's theme, color and layout from a mapping row in
	 * `customThemeDetails`. It reads the application's current rows to tell whether the mapped
	 * theme is a default or a custom one, then calls `setTheme` followed by `setLayout`. Any
	 * exception is logged and not rethrown.
	 */
	public static void createAndApplyCustomTheme(DataObject customThemeDetails)
	{
		try{
			Long appid= (Long) customThemeDetails.getRow("Application_To_Layout").get("APPLICATION_ID");
			DataObject appDetails = getAppAndCustomDetailsForAppId(appid);
			String applink = null;
			String theme = null;
			Integer color = null;
			Integer layout = null;
			Boolean isDefaultTheme = true;
			
			applink = appDetails.getRow("WebApplication").get("LINK_NAME").toString();
			Row appRow = customThemeDetails.getRow("Application_To_Layout");
			// A default theme match passes the theme value to `setTheme`. A custom theme match,
			// checked second, overrides it and passes the custom theme's id instead.
			if(appDetails.getRow("Default_Theme_Component") != null && ((Long)appRow.get("THEME_ID")).longValue() == ((Long)appDetails.getRow("Default_Theme_Component").get("THEME_ID")).longValue()){
				isDefaultTheme = true;
				theme = appDetails.getRow("Default_Theme_Component").get("THEME_VALUE").toString();
			}
			if(appDetails.getRow("Custom_Theme_Component") != null &&((Long)appRow.get("THEME_ID")).longValue() == ((Long)appDetails.getRow("Custom_Theme_Component").get("THEME_ID")).longValue())
			{
				isDefaultTheme = false;
				theme = appDetails.getRow("Custom_Theme_Component").get("THEME_ID").toString();
			}
			// `color` and `layout` stay null unless the loaded rows match the mapping's ids. A
			// null color lets `setTheme` reuse the currently mapped color.
			if(appDetails.getRow("Default_Color_Component") != null && ((Long)appRow.get("COLOR_ID")).longValue() == ((Long)appDetails.getRow("Default_Color_Component").get("COLOR_ID")).longValue()){
				color = (Integer) appDetails.getRow("Default_Color_Component").get("COLOR_VALUE");
			}
			if(appDetails.getRow("Default_Layout_Component") != null && ((Long)appRow.get("LAYOUT_ID")).longValue() == ((Long)appDetails.getRow("Default_Layout_Component").get("LAYOUT_ID")).longValue()){
				layout = (Integer) appDetails.getRow("Default_Layout_Component").get("LAYOUT_VALUE");
			}
			// `setTheme` runs first so that `setLayout` rebuilds the path from the `CSS_PATH`
			// `setTheme` has just saved.
			setTheme( applink, isDefaultTheme, theme, color);
			setLayout(applink,layout);
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception",e);
		} 
	}
	/**
	 * Checks whether a color is listed for a theme in `THEMECOLORS`. Theme values outside 1 to 4
	 * index past the array and throw. Example: theme 4 with color 4 is true, and theme 4 with
	 * color 2 is false.
	 */
	public static Boolean isColorAvailable(Integer themeValue, Integer colorValue)
	{
		for(int i = 0; i < THEMECOLORS[themeValue-1].length; i++)
		{
			if(THEMECOLORS[themeValue-1][i] == colorValue)
				return true;
		}
		return false;
	}
	/**
	 * Same check against `PROPONTHEME`. Every theme from 1 to 4 accepts option values 1 to 3.
	 */
	public static Boolean isPropAvailable(Integer themeValue, Integer propOptValue)
	{
		for(int i = 0; i < PROPONTHEME[themeValue-1].length; i++)
		{
			if(PROPONTHEME[themeValue-1][i] == propOptValue)
				return true;
		}
		return false;
	}
	/**
	 * Rebuilds a CSS path, replacing whichever of layout, theme, color and theme kind are given
	 * and taking the rest from `cssPath`. Default theme paths have the form
	 * l<layout>t<theme>c<color>. The result never has the ".css" extension that `setCssPath` adds.
	 */
	public static String getBuiltCssPath(String cssPath, String layoutVal, String themeVal, String colorVal, Boolean isDefaultTheme)
	{
		String newCssPath = cssPath;
		if(layoutVal == null)
		{
			// custom theme paths have the form <dir>/l<layout>c<color>
			if(newCssPath.indexOf("/")!= -1)
			{
				// Example: "-1/l2c3" gives the text between the last "l" and the last "c", which
				// is "2". For a default path such as "l2t4c3" the layout is read between the last
				// "l" and the last "t", again "2".
				layoutVal = newCssPath.substring(newCssPath.lastIndexOf("l")+1, newCssPath.lastIndexOf("c"));	//No I18N
			}
			else
				layoutVal = newCssPath.substring(newCssPath.lastIndexOf("l")+1, newCssPath.lastIndexOf("t"));	//No I18N
		}
		if(themeVal == null)
		{
			if(newCssPath.indexOf("/")!= -1)
			{
				// A custom path's theme is its directory part, "-1" in "-1/l2c3". A default path's
				// theme is between the last "t" and the last "c", for example "4" in "l2t4c3".
				themeVal = newCssPath.substring(0, newCssPath.lastIndexOf("/"));	//No I18N
			}
			else
				themeVal = newCssPath.substring(newCssPath.lastIndexOf("t")+1, newCssPath.lastIndexOf("c"));	//No I18N
		}
		// The color is everything after the last "c", so multi-digit colors survive here. The path
		// must not carry a ".css" suffix, since its "c" would be found last.
		if(colorVal == null)
		{
			colorVal = newCssPath.substring(newCssPath.lastIndexOf("c")+1);	//No I18N
		}
		// When not given, the theme kind follows the input path: a "/" means custom and no "/"
		// means default. An explicit value converts between the two forms. For example, "-1/l2c3"
		// with `isDefaultTheme` true and theme "4" gives "l2t4c3".
		if(isDefaultTheme == null)
		{
			if(newCssPath.indexOf("/")!= -1)
			{
				isDefaultTheme = false;
			}
			else{
				isDefaultTheme = true;	//No I18N
			}
		}
		if(!isDefaultTheme){
			newCssPath = themeVal + "/l" + layoutVal + "c" + colorVal;	//No I18N
		}
		else{
			newCssPath = "l" + layoutVal + "t" + themeVal + "c" + colorVal;	//No I18N
		}
		return newCssPath;
	}

	/**
	 * Returns the default option value of the property with the given key, or -1 when no non-color
	 * property has that key. `COLOR_VALUE` therefore always gives -1, and `parse` must have run
	 * first.
	 */
	public static int getDefaultProperty(String key)
	{
		for(int j = 0; j < themeProperties.size(); j++)
		{
			ThemeProperty themeProperty = themeProperties.get(j);
			String themeKey = themeProperty.getKey();
			if(themeKey.equals(key))
			{
				return themeProperty.getDefaultOptionValue();
			}
		}
		return -1;
	}

}
