package com.adventnet.appcreator.util;
import com.adventnet.appcreator.styles.Layout;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.styles.Theme;
import com.adventnet.appcreator.styles.ThemeOption;
import com.adventnet.appcreator.styles.ThemeProperty;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class AppScriptUtil
{
	private static java.util.logging.Logger out = java.util.logging.Logger.getLogger(AppScriptUtil.class.getName());
	/**
	 * Returns false as soon as a requested property resolves to an option whose value differs from
	 * the stored config value for that property key. Property names and option values match
	 * case-insensitively. Names or values that match nothing are skipped, so an empty map returns
	 * true.
	 */
	public static boolean checkCustomThemeOptions(Iterator it1,HashMap themeProp) throws Exception
	{
		List tpList = LayoutUtil.getThemeProperties();
		Iterator keyiter = themeProp.keySet().iterator();
		// The stored config rows are turned into a key-to-value map once, so each requested
		// property is a map lookup.
		HashMap customMap = convertCustomMapIteratorToMap(it1);
		while(keyiter.hasNext()){
        	String propName = (String)keyiter.next();
        	String propValue = (String)themeProp.get(propName);
        	for(int index = 0; index < tpList.size(); index++) {
        		ThemeProperty temp = (ThemeProperty)tpList.get(index);
        		if(temp.getDelugeName().equalsIgnoreCase(propName))
        		{
	        		List toList = temp.getThemeOptions();
	        		boolean optPresent = true;
	        		for(int opt = 0;opt < toList.size();opt++){
	        			ThemeOption theopt = (ThemeOption)toList.get(opt);
	        			if(theopt.getDelugeName().equalsIgnoreCase(propValue)){
	        				String key1 = temp.getKey();
	        				Integer value1 = new Integer(theopt.getValue());
	        				Integer rowVal = (Integer)customMap.get(key1);
		        			// The stored value is compared as an int. Matching on the option's
		        			// value, not its name, is what decides equality.
		        			if(value1.intValue() != rowVal.intValue()){
		        				return false;
		        			}
	        			}
	        		}
        		}
        	}
        }
		return true;
	}
	
	/**
	 * Looks up the stored default colour row for an option value, going through the cached
	 * persistence wrapper.
	 */
	public static DataObject getColorDO(Integer colorValue) throws Exception{
		Table table = new Table("Default_Color_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria cri = new Criteria(new Column("Default_Color_Component", "COLOR_VALUE"), colorValue,0);
		selectQuery.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		return dobj;
	}
	
	/**
	 * Returns -1 when no colour option matches, including when colorName is null.
	 */
	public static Integer getColorValue(String colorName) throws Exception{
		List toptions = LayoutUtil.getColorOptions();
		for(int opt = 0;opt < toptions.size();opt++){
			ThemeOption option =  (ThemeOption)toptions.get(opt);
			if(option.getDelugeName().equalsIgnoreCase(colorName)){
				return option.getValue();
			}
		}
		return -1;
	}
	
	/**
	 * Builds a candidate name from themeName plus "_new" and appends the running index while a row
	 * with that name exists. The suffixes add up: "Blue_new", then "Blue_new1", then "Blue_new12".
	 */
	public static String getCustomThemeName(String themeName)throws Exception{
		boolean nameFinalished = false;
        Table tab = new Table("Custom_Theme_Component");
        SelectQuery query = new SelectQueryImpl(tab);
        Column col = new Column(null, "*");
        query.addSelectColumn(col);
        // All custom theme rows are read once. Each candidate name is then filtered in memory
        // against this set.
        DataObject dobj = CachedPersistenceWrapper.get(query);
        themeName = themeName+"_new";
        int index = 1;
        while(true){
        	Criteria cri = new Criteria(new Column("Custom_Theme_Component", "THEME_NAME"), themeName,0);
        	Iterator it = dobj.getRows("Custom_Theme_Component",cri);
        	// No rows at all means the first candidate is returned unchanged.
        	if(it == null)break;
        	if(it.hasNext()){
        		themeName = themeName + new Integer(index).toString();
            	index++;	
            	if(nameFinalished) break;
        	}else{
        		break;
        	}
       	}
		return themeName;
	}
	
	/**
	 * Nothing is written unless the layout, default theme and colour names all resolve. Each
	 * resolution step nests the rest of the method.
	 */
	public static void populateCustomization(Long appid,HashMap customizeMap) throws Exception{
		Row layoutRow = null;
		Integer layoutValue = -1;
		Theme theme = null;
		boolean customThemePresent = false;
		boolean baseThemePresent = false;
		DataObject layoutDB = null;
		DataObject colorDO = null;
		// New component rows collect here and are persisted together by the single update below.
		DataObject writableDO = DataAccess.constructDataObject();
		Row basetcRow = null;
		Object layoutObj = null,themeObj = null,colorObj = null;
		Long layoutID = null, baseThemeID = null,colorID = null,customThemeID = null;
		
		String layoutName = (String)customizeMap.get("layoutName");
		layoutValue = isLayoutPresent(layoutName);
		if(layoutValue != -1){
				layoutDB = getLayoutDO(layoutValue);
				layoutRow = layoutDB.getRow("Default_Layout_Component");
				// The layout has no stored default row yet. New rows are added, and their
				// LAYOUT_ID is read back from writableDO further down.
				if(layoutRow == null){
					Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
					LayoutUtil.addLayoutComponentTable(writableDO,ccRow);
					LayoutUtil.addDefaultLayoutComponentRow(writableDO,ccRow, layoutValue);
				}else{
					layoutID = (Long)layoutRow.get("LAYOUT_ID");
				}
				String themeName = (String)customizeMap.get("defaultTheme");
				theme = isDefaultTheme(themeName);
				if(theme != null){
					Integer themeValue = theme.getThemeValue();
					
					DataObject themeDO = fetchDOForDefaultTheme(themeValue);
	
					Iterator iter = themeDO.getRows("Default_Theme_Component");
					if(iter != null){
						Row dtcom = null;
						// Only the first default theme row is used.
						if(iter.hasNext()){
							dtcom = (Row)iter.next();
							baseThemeID = (Long)dtcom.get("THEME_ID");
							baseThemePresent = true;
						}else{
							Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
							basetcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
							LayoutUtil.addDefaultThemeComponentRow(writableDO,basetcRow,themeValue);
							baseThemePresent = false;
						}
						
					}else{
						Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
						basetcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
						LayoutUtil.addDefaultThemeComponentRow(writableDO,basetcRow, themeValue);
						baseThemePresent = false;
					}
					// A custom theme is only considered when the map names one. Otherwise the
					// default theme itself is linked.
					if(customizeMap.containsKey("customizeTheme")){
					
						Row ctcRow = null;
						customThemePresent = true;
						HashMap themeProp = (HashMap)customizeMap.get("customizeThemeProp");
						String customizeThemeName = (String)customizeMap.get("customizeTheme");
						// An existing custom theme is reused only if it has the same base theme
						// and its stored options match the requested properties. Otherwise a new
						// one is added, under a unique name when the requested name is taken.
						if(baseThemePresent){
							DataObject customDO = getCustumThemeDO(customizeThemeName);
							Row tempRow = customDO.getRow("Custom_Theme_Component");
							if(tempRow != null){
								Long tempbaseID = (Long)tempRow.get("BASE_THEME_ID");
								if(tempbaseID.longValue() == baseThemeID.longValue()){
									Iterator it1 = customDO.getRows("Custom_Theme_Component_Config");
									if(checkCustomThemeOptions(it1,themeProp)){
										customThemeID = (Long)tempRow.get("THEME_ID");
									}else{
										customizeThemeName = AppScriptUtil.getCustomThemeName(customizeThemeName);
										Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
										Row tcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
										ctcRow = LayoutUtil.addCustomThemeComponentRow(writableDO,tcRow,baseThemeID,customizeThemeName);
										LayoutUtil.addCustomThemeComponentConfigRows(writableDO,theme,baseThemeID,ctcRow,themeProp);
									}
								}else{
									customizeThemeName = AppScriptUtil.getCustomThemeName(customizeThemeName);
									Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
									Row tcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
									ctcRow = LayoutUtil.addCustomThemeComponentRow(writableDO,tcRow,baseThemeID,customizeThemeName);
									LayoutUtil.addCustomThemeComponentConfigRows(writableDO,theme,baseThemeID,ctcRow,themeProp);
								}
							}else{
								Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
								Row tcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
								ctcRow = LayoutUtil.addCustomThemeComponentRow(writableDO,tcRow,baseThemeID,customizeThemeName);
								LayoutUtil.addCustomThemeComponentConfigRows(writableDO,theme,baseThemeID,ctcRow,themeProp);
							}
							
						}else{
							// The base theme row was only just added to writableDO, so its
							// THEME_ID is taken from that new row.
							Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
							Row tcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
							ctcRow = LayoutUtil.addCustomThemeComponentRow(writableDO,tcRow,basetcRow.get("THEME_ID"),customizeThemeName);
							LayoutUtil.addCustomThemeComponentConfigRows(writableDO,theme,baseThemeID,ctcRow,themeProp);
						}
					}
						String colorString = (String)customizeMap.get("colorName");
						Integer colorValue = getColorValue(colorString);
						// getColorValue returns -1 when the name matches no option. Comparing with
						// an int literal unboxes colorValue.
						if(colorValue != -1){
							colorDO = getColorDO(colorValue);
							Iterator it = colorDO.getRows("Default_Color_Component");
							if(it != null){
								
								if(it.hasNext()){
									Row tempRow = (Row)it.next();
									colorID = (Long)tempRow.get("COLOR_ID");
								}else{
									Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
									Row colorRow = LayoutUtil.addColorComponentRow(writableDO,ccRow);
									LayoutUtil.addDefaultColorComponent(writableDO,colorRow,colorValue);
								}
							}else{
								Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
								Row colorRow = LayoutUtil.addColorComponentRow(writableDO,ccRow);
								LayoutUtil.addDefaultColorComponent(writableDO,colorRow,colorValue);
							}
							// IDs left null here belong to rows added to writableDO above. These
							// lookups must stay after those additions.
							if(layoutID == null){
								Row tempLayout = writableDO.getRow("Layout_Component");
								layoutObj = tempLayout.get("LAYOUT_ID");
							}else{
								layoutObj = layoutID;
							}
							// The custom theme takes precedence over the base theme when one was
							// requested.
							if(customThemePresent){
								if(customThemeID == null){
									Row tempTheme = writableDO.getRow("Custom_Theme_Component");
									themeObj = tempTheme.get("THEME_ID");
								}else{
									themeObj = customThemeID;
								}
							}else{
								if(baseThemeID == null){
									Row tempTheme = writableDO.getRow("Default_Theme_Component");
									themeObj = tempTheme.get("THEME_ID");
								}else{
									themeObj = baseThemeID;
								}
							}
							if(colorID == null){
								Row tempColor = writableDO.getRow("Color_Component");
								colorObj = tempColor.get("COLOR_ID");
							}else{
								colorObj = colorID;
							}
							Criteria appToLayoutCR = new Criteria(new Column("Application_To_Layout", "APPLICATION_ID"), appid,0);
							DataObject appToLayoutDO = AppCreatorUtil.getPersistence().get("Application_To_Layout",appToLayoutCR);
							// An existing link row is merged in and updated. This keeps one
							// Application_To_Layout row per application instead of adding another.
							if(!appToLayoutDO.isEmpty() && appToLayoutDO.containsTable("Application_To_Layout")){
								writableDO.merge(appToLayoutDO);
								Row appToLayoutRow = writableDO.getRow("Application_To_Layout");
								LayoutUtil.updateApplicationToLayoutRow(writableDO,appToLayoutRow,layoutObj,themeObj,colorObj);
							}else{
								LayoutUtil.addApplicationToLayoutRow(writableDO,appid,layoutObj,themeObj,colorObj);
							}
							writableDO = AppCreatorUtil.getPersistence().update(writableDO);
							// Runs on the DataObject returned by update, not on the rows before
							// persisting.
							LayoutUtil.createAndApplyCustomTheme(writableDO);
							if( customizeMap.get("screenWidth")!=null )
							{
							      // parseInt throws on a non-numeric width. That exception
							      // propagates after the layout update above has already run.
							      Integer screenWidth = Integer.parseInt((String)customizeMap.get("screenWidth"));
							      UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
							      updateQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,0));
							      updateQuery.setUpdateColumn("SCREEN_WIDTH",screenWidth);
							      PopulationUtil.getPersistence().update(updateQuery);
							}
							// Each icon property is saved on its own, and failures are only
							// logged. One bad value does not stop the others or the theme save.
							if(customizeMap.get("app_icon_type")!=null )
							{	
								try
								{
							     	String iconType = (String)customizeMap.get("app_icon_type");
							     	if(iconType !=null )
			                        {
			                            ApplicationProperties.addOrUpdateAppProperty(null, appid, 15,iconType );
			                        }
								}
								catch(Exception exp)
								{
									out.log(Level.SEVERE, exp.getMessage(),exp);
								}
							}
							if(customizeMap.get("iconName")!=null || customizeMap.get("app_icon_value")!=null )
							{
								try
								{
									// If the app_icon_value key is present, it wins even when its
									// value is null. In that case iconName is ignored and nothing
									// is saved.
									String iconValue = customizeMap.containsKey("app_icon_value") ? (String)customizeMap.get("app_icon_value") : (String)customizeMap.get("iconName");
									
									if(iconValue !=null )
									{
										ApplicationProperties.addOrUpdateAppProperty(null, appid, 16,iconValue );
									}
								}
								catch(Exception exp)
								{
									out.log(Level.SEVERE, exp.getMessage(),exp);
								}
							}
							  if(customizeMap.get("app_icon_theme") != null) {
								try {
									String iconTheme = (String) customizeMap.get("app_icon_theme");
									if(iconTheme !=null ) {
										ApplicationProperties.addOrUpdateAppProperty(null, appid, 17,iconTheme );
									}
								}
								catch(Exception exp) {
									out.log(Level.SEVERE, exp.getMessage(),exp);
								}
							  }
							  
							  if(customizeMap.get("app_icon_foreground_theme") != null) {
										try {
											String iconTheme = (String) customizeMap.get("app_icon_foreground_theme");
											if(iconTheme !=null ) {
												ApplicationProperties.addOrUpdateAppProperty(null, appid, 19,iconTheme );
											}
										}
										catch(Exception exp) {
											out.log(Level.SEVERE, exp.getMessage(),exp);
										}
									  }
							// Evaluation short-circuits, so parseInt only runs when the feature
							// check and isNumeric both pass. A numeric LAYOUT above 11 saves the
							// whole theme. Anything else saves font and logo, then colour and
							// layout, separately.
							if(FeatureUtil.isFeatureEnabled(623) && StringUtils.isNumeric((String) customizeMap.get("LAYOUT")) && Integer.parseInt((String) customizeMap.get("LAYOUT")) > 11) {
							  CustomThemeUtil.saveTheme(MetaManagerBeanImpl.getInstance().getApplication(appid), 1, customizeMap);
							}
							else {
							  CustomThemeUtil.saveFontAndLogo(customizeMap,appid,1);
							  CustomThemeUtil.saveColorAndLayout(customizeMap,appid,1);
							}
						}
				}
		}
	}
	/**
	 * Saves the same icon properties and theme settings as the end of populateCustomization. It
	 * adds no layout, theme or colour component rows and no Application_To_Layout link.
	 */
	public static void populateCustomizationNewFlow(Long appid,HashMap customizeMap) throws Exception
	{
		if(customizeMap.get("app_icon_type")!=null )
		{
			try
			{
		     	String iconType = (String)customizeMap.get("app_icon_type");
		     	if(iconType !=null )
                {
                    ApplicationProperties.addOrUpdateAppProperty(null, appid, 15,iconType );
                }
			}
			catch(Exception exp)
			{
				out.log(Level.SEVERE, exp.getMessage(),exp);
			}
		}
		if(customizeMap.get("iconName")!=null || customizeMap.get("app_icon_value")!=null )
		{
			try
			{
				String iconValue = customizeMap.containsKey("app_icon_value") ? (String)customizeMap.get("app_icon_value") : (String)customizeMap.get("iconName");
				
				if(iconValue !=null )
				{
					ApplicationProperties.addOrUpdateAppProperty(null, appid, 16,iconValue );
				}
			}
			catch(Exception exp)
			{
				out.log(Level.SEVERE, exp.getMessage(),exp);
			}
		}
		  if(customizeMap.get("app_icon_theme") != null) {
			try
			{
				String iconTheme = (String) customizeMap.get("app_icon_theme");
				if(iconTheme !=null ) {
					
					ApplicationProperties.addOrUpdateAppProperty(null, appid, 17,iconTheme );
				}
			}
			catch(Exception exp)
			{
				out.log(Level.SEVERE, exp.getMessage(),exp);
			}
		}
		  
		  if(customizeMap.get("app_icon_foreground_theme") != null) {
					try
					{
						String iconTheme = (String) customizeMap.get("app_icon_foreground_theme");
						if(iconTheme !=null ) {
							
							ApplicationProperties.addOrUpdateAppProperty(null, appid, 19,iconTheme );
						}
					}
					catch(Exception exp)
					{
						out.log(Level.SEVERE, exp.getMessage(),exp);
					}
				}
		// Same selection as in populateCustomization: a numeric LAYOUT above 11 with feature 623
		// enabled uses saveTheme.
		if(FeatureUtil.isFeatureEnabled(623) && StringUtils.isNumeric((String) customizeMap.get("LAYOUT")) && Integer.parseInt((String) customizeMap.get("LAYOUT")) > 11) {
		  CustomThemeUtil.saveTheme(MetaManagerBeanImpl.getInstance().getApplication(appid), 1, customizeMap);
		  
		}
		else {
			CustomThemeUtil.saveFontAndLogo(customizeMap,appid,1);
			CustomThemeUtil.saveColorAndLayout(customizeMap,appid,1);
		}
	}
	
	public static DataObject getAppToLayout(Long appid)throws Exception{
		Table table = new Table("Application_To_Layout");
		SelectQuery query = new SelectQueryImpl(table);
		Column col = new Column(null, "*");
		query.addSelectColumn(col);
		Criteria cri = new Criteria(new Column("Application_To_Layout", "APPLICATION_ID"), appid,0);
		query.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(query);
		return dobj;
	}
	
	public static DataObject getLayoutDetail(Long layoutID)throws Exception{
		Table table = new Table("Default_Layout_Component");
		SelectQuery query = new SelectQueryImpl(table);
		Column col = new Column(null, "*");
		query.addSelectColumn(col);
		Criteria cri = new Criteria(new Column("Default_Layout_Component", "LAYOUT_ID"), layoutID,0);
		query.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(query);
		return dobj;
	}
	
	public static DataObject getColorDetail(Long colorID)throws Exception{
		Table table = new Table("Default_Color_Component");
		SelectQuery query = new SelectQueryImpl(table);
		Column col = new Column(null, "*");
		query.addSelectColumn(col);
		Criteria cri = new Criteria(new Column("Default_Color_Component", "COLOR_ID"), colorID,0);
		query.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(query);
		return dobj;
	}
	
	/**
	 * Returns the custom theme with its config rows plus its base default theme row, merged into
	 * one DataObject.
	 */
	public static DataObject getThemeDetail(Long themeID)throws Exception{
		Table table = new Table("Custom_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		String[] baseTableColumns = { "THEME_ID" };
		String[] referencedTableColumns = { "THEME_ID" };
		Join join = new Join("Custom_Theme_Component","Custom_Theme_Component_Config", baseTableColumns,referencedTableColumns, 2);
		Criteria cri = new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), themeID,0);
		selectQuery.setCriteria(cri);
		selectQuery.addJoin(join);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		Row tempRow = dobj.getRow("Custom_Theme_Component");
		// If no custom theme has this ID, the ID itself is looked up as a default theme.
		Long baseThemeID = themeID;
		if(tempRow != null){
			baseThemeID = (Long)tempRow.get("BASE_THEME_ID");
		}
		table = new Table("Default_Theme_Component");
		selectQuery = new SelectQueryImpl(table);
        cri = new Criteria(new Column("Default_Theme_Component","THEME_ID"), baseThemeID,0);
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(cri);
        DataObject dobj1 = CachedPersistenceWrapper.get(selectQuery);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.merge(dobj);
        dataObject.merge(dobj1);
        return dataObject;
	}
	
	/**
	 * Produces a script line such as layout = "name" for the stored layout value.
	 */
	public static String generatedLayout(DataObject dataObject) throws Exception{
		Row dlcRow = (Row)dataObject.getRow("Default_Layout_Component");
		Integer layoutValue = (Integer)dlcRow.get("LAYOUT_VALUE");
		List layoutList = LayoutUtil.getLayouts();
		for(int index = 0; index < layoutList.size(); index++){
			Layout layout = (Layout)layoutList.get(index);
			if(layoutValue.intValue() == layout.getValue()){
				return "layout = \""+layout.getDelugeName()+"\"";
			}
		}
		// Unlike the matched case, the fallback text is not quoted.
		return "layout = not defined";
		
	}
}
