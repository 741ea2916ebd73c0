package com.adventnet.appcreator.util;
import com.adventnet.appcreator.gensrc.GenerateForm;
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
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class AppScriptUtil 
{
	private static java.util.logging.Logger out = Logger.getLogger(AppScriptUtil.class.getName());
	
	public static String getActionNameForWorkflow( Long appID , Long workflowID ,boolean includeCurrentApp )  throws DataAccessException
	{
		
		// Every non-empty result starts with this prefix. The HTML page lookup below uses no
		// prefix.
		String returnString = "action script-->";
		
		List tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("FormAction");
		Criteria cr = new Criteria( new Column("FormAction","WORKFLOW_ID") , workflowID , 0 );
		
		// The five lookups run in a fixed order and the first table holding this workflow decides
		// the path. Reordering them changes the label whenever a workflow id appears in more than
		// one table.
		DataObject dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr ); 
		
		if( ! dataObject.isEmpty() )
		{
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String actionName = GenerateForm.eventDisplayNameHash.get(  (Integer) dataObject.getRow("FormAction").get( "EVENT" ) );
			Row webAppRow = getAppRowForPageCompId( (Long) dataObject.getRow("Page_Component").get("PAGE_COMPONENT_ID") );
			if(webAppRow != null)
			{
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				// The application link name is added only when the workflow belongs to another
				// application. For a same-app workflow it is shown without the app segment, or
				// hidden when includeCurrentApp is false. Example: "action
				// script-->crm(application)-->Orders(form)-->" followed by the EVENT display name.
				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
			}
			else
			{
				// An empty string means the workflow was found but its application row was not, or
				// it is hidden. This is kept apart from the null returned when no table matches.
				return "";
			}
			
			return returnString  + formName + "(form)-->" + actionName;
		}
		
		tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("Form_Component");
		tableList.add("FormCompAction");
		
		cr = new Criteria( new Column("FormCompAction","WORKFLOW_ID") , workflowID , 0 );
		
		dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
			
		
		if( ! dataObject.isEmpty() )
		{
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String fieldName = (String) dataObject.getRow("Form_Component").get("LABEL_NAME");
			String actionName = GenerateForm.eventDisplayNameHash.get(  (Integer) dataObject.getRow("FormCompAction").get( "TYPE" ) );
			
			Row webAppRow = getAppRowForPageCompId( (Long) dataObject.getRow("Page_Component").get("PAGE_COMPONENT_ID") );
			if(webAppRow != null)
			{
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
			}
			else
			{
				return "";
			}
			
			return returnString + formName + "(form)-->" + fieldName + "(field)-->" + actionName;
		}
		
		tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("Form_Button");
		tableList.add("Form_Button_WFlow");
		
		cr = new Criteria( new Column("Form_Button_WFlow","WORKFLOW_ID") , workflowID , 0 );
		
		
		dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
			
		
		if( ! dataObject.isEmpty() )
		{
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String buttonName = (String) dataObject.getRow("Form_Button").get("DISPLAY_NAME");
			
			Row webAppRow = getAppRowForPageCompId( (Long) dataObject.getRow("Page_Component").get("PAGE_COMPONENT_ID") );
			if(webAppRow != null)
			{
				String actionName = GenerateForm.eventDisplayNameHash.get( 51 );
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
				
				return returnString + formName + "(form)-->" + buttonName + "(button)-->" + actionName;
			}
			else
			{
				return "";
			}
		}
		
		tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("Form_Component");
		tableList.add("Form_Script_Field");
		
		cr = new Criteria( new Column("Form_Script_Field","WORKFLOW_ID") , workflowID , 0 );
		
		
		dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
		
		if( ! dataObject.isEmpty() )
		{
			Long formID = (Long) dataObject.getRow("Form_Component").get("FORM_ID");
			// This lookup passes FORM_ID where the other branches pass PAGE_COMPONENT_ID.
			Row webAppRow = getAppRowForPageCompId(formID);
			if(webAppRow != null)
			{
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
			}
			else
			{
				return "";
			}
			
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String fieldname = (String) dataObject.getRow("Form_Component").get("LABEL_NAME");
			return returnString + formName + "(form)-->" + fieldname + "(formula)";
		}
		
		tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("Form_Component");
		tableList.add("SubFormComp_CompAction");
		
		cr = new Criteria( new Column("SubFormComp_CompAction","WORKFLOW_ID") , workflowID , 0 );
		dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
			
		
		if( ! dataObject.isEmpty() )
		{
			String subFormFieldName = (String) dataObject.getRow("Form_Component").get("LABEL_NAME");
			String actionName = GenerateForm.eventDisplayNameHash.get(  (Integer) dataObject.getRow("SubFormComp_CompAction").get( "TYPE" ) );
			
			tableList = new ArrayList();
			tableList.add("Page_Component");
			tableList.add("Form");
			tableList.add("Form_Component");
			
			// look up the form that holds the subform field
			cr = new Criteria( new Column("Form_Component","FORM_COMPONENT_ID") , dataObject.getRow("SubFormComp_CompAction").get("SUB_FORM_COMPONENT_ID") , 0 );
			// This query reuses dataObject, so the subform field label and its action name must be
			// read before this line, while the first result is still held.
			dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
				
			Row webAppRow = getAppRowForPageCompId( (Long) dataObject.getRow("Page_Component").get("PAGE_COMPONENT_ID") );
			if(webAppRow != null)
			{
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
			}
			else
			{
				return "";
			}
			
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String subFormName = (String) dataObject.getRow("Form_Component").get("LABEL_NAME");
			
			return returnString + formName + "(form)-->" + subFormName + "(subForm)-->" + subFormFieldName + "(field)-->" + actionName;
		}
		
		// Null means the workflow id is in none of the five tables.
		return null;
	}
	
	public static String getScheduleNameForWorkFlow( Long currentAppID, Long objectID ) throws DataAccessException
	{
		String returnString = null;
		// Form schedules win. Custom schedules are read only when no form schedule name is found,
		// so an id linked in both tables reports the form schedule.
		returnString = getFormSchedule( currentAppID, objectID );
		
		if( returnString == null )
		{
			returnString = getCustomSchedule( currentAppID, objectID );
		}
		
		return returnString;
	}
	
	private static String getFormSchedule(Long currentAppID, Long objectID) throws DataAccessException {

		String returnStr = null;
		// Null when there is no ZC_Form_Event row for the workflow, or when its event row is
		// missing.
		Criteria crFSA = new Criteria( new Column("ZC_Form_Event", "WORKFLOW_ID"), objectID, 0 );
		Row rowFSA = AppCreatorUtil.getCachedPer().get( "ZC_Form_Event", crFSA ).getRow("ZC_Form_Event");
		if( rowFSA != null )
		{
			Criteria crFS = new Criteria( new Column("ZC_Event", "EVENT_ID"), rowFSA.get("EVENT_ID"), 0 );
			Row rowFS = AppCreatorUtil.getCachedPer().get( "ZC_Event", crFS ).getRow("ZC_Event");
			if( rowFS != null )
			{
				returnStr =  (String) rowFS.get("EVENT_NAME") ;
			}
		}
		return returnStr;
	}

	private static String getCustomSchedule(Long currentAppID, Long objectID) throws DataAccessException {
		String returnStr = null;
		Criteria crCSA = new Criteria( new Column("ZC_Custom_Event", "WORKFLOW_ID"), objectID, 0 );
		Row rowCSA = AppCreatorUtil.getCachedPer().get( "ZC_Custom_Event", crCSA ).getRow("ZC_Custom_Event");
		if( rowCSA != null )
		{
			Criteria crCS = new Criteria( new Column("ZC_Event", "EVENT_ID"), rowCSA.get("EVENT_ID"), 0 );
			Row rowCS = AppCreatorUtil.getCachedPer().get( "ZC_Event", crCS ).getRow("ZC_Event");
			if( rowCS != null )
			{
				returnStr =  (String) rowCS.get("EVENT_NAME") ;
			}
		}
		
		return returnStr;
	}

	public static String getHtmlPageNameForWorkflow(Long appID,Long workflowID,boolean includeCurrentApp) throws DataAccessException 
	{
		Long htmlPageId=null;
		String returnString="";
		List tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Html_Page");
		
		Criteria crit = new Criteria( new Column("Html_Page","WORKFLOW_ID") , workflowID , 0 );
		
		// This lookup reads through getPersistence rather than the cached accessor used elsewhere
		// in this class.
		DataObject dob = AppCreatorUtil.getPersistence().get( tableList , crit );
		Row htmlPageRow = dob.getRow("Html_Page");
		
		if(htmlPageRow!=null)
		{
			htmlPageId = (Long) htmlPageRow.get("HTML_PAGE_ID");
			Row pageCompRow = dob.getRow("Page_Component");
			String pageName = (String) pageCompRow.get("DISPLAY_NAME");
			// This lookup passes HTML_PAGE_ID as the page component id.
			Row appRow = getAppRowForPageCompId(htmlPageId);
			if(appRow!=null)
			{
				String appLinkName = (String) appRow.get("LINK_NAME");
				Long workflowAppID = (Long) appRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
				
			}
			else
			{
				return "";
			}
			// Example: a page "Home" in another app "crm" gives
			// "crm(application)-->Home(htmlpage)". A page in the current app gives
			// "Home(htmlpage)".
			return returnString + pageName + "(htmlpage)";
		}
				
		return null;
	}
	/**
	 * Walks WebApplication, Layout, Tab_Layout, Application_Page and Page_Component to find the
	 * application owning a page component. Returns null when the chain does not reach the id or
	 * the app is filtered out by filterBasicExcludableAppsCriteria. When several rows match,
	 * getRow yields only one.
	 */
	public static Row getAppRowForPageCompId(Long pcid) throws DataAccessException{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("WebApplication", "*"));
		String[] baseTableColumns = { "LAYOUT_ID" };
		String[] referencedTableColumns = { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout",
				baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", baseTableColumns,
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns,
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Application_Page", "Page_Component", baseTableColumns,
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		crit = crit.and(new Criteria(new Column("Page_Component",
				"PAGE_COMPONENT_ID"), pcid, 0));
		selectQuery.setCriteria(crit);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		Row row = dobj.getRow("WebApplication");
		return row;

	}
	
	/*
	 * Tells whether the symbol is a multi select field and whether that multi select is shown as a subform.
	 * A symbol of the form "local.ref" is resolved through the lookup field "local" of the view's
	 * dominant form to the field "ref" of the referenced form.
	 */
	public static HashMap<String, Boolean> isMultiSelAndIsSubFrm(String nviewName, String symbolName) throws DataAccessException 
	{
		// Both keys are always present and default to false, so callers can read them without null
		// checks.
		HashMap<String, Boolean> returnHash=new  HashMap<String, Boolean>();
		returnHash.put("ismultiselect", false);
		returnHash.put("issubform", false);
		

		if(! symbolName.contains("."))
		{
			List tableList=new ArrayList();
			tableList.add("NviewConfiguration");
			tableList.add("Form_To_SuperDO");
			tableList.add("Form");
			tableList.add("Form_Component");
			tableList.add("Form_Select");
			tableList.add("Form_Multi_Select");
			
			Criteria cr=new Criteria(new Column("NviewConfiguration", "VIEWNAME"),nviewName, 0);
			cr=cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"),symbolName, 0));

			DataObject dataObj=AppCreatorUtil.getCachedPer().get( tableList, cr );
			
			if(! dataObj.isEmpty()) // then its a multiselect
			{
				returnHash.put("ismultiselect", true);
				// Only the first DISPLAY_TYPE is checked if several rows match.
				Object type=dataObj.getFirstValue("Form_Multi_Select", "DISPLAY_TYPE");

				if( Arrays.asList( DataModelConstants.getMulSelSubFormTypeList() ).contains( type ) )
				{
					returnHash.put("issubform", true);
				}
			}
		}
		else
		{
			String dominantTableName = com.adventnet.workengine.util.PersistenceUtil.getDominantTableofView( nviewName );
			// The split uses lastIndexOf, so "a.b.c" gives local "a.b" and ref "c".
			String locallableName = symbolName.substring( 0,symbolName.lastIndexOf(".") );
			String refLableName = symbolName.substring( symbolName.lastIndexOf(".")+1, symbolName.length() );
			
			String REF = "REF_";
			SelectQuery query = new SelectQueryImpl(
	                new Table("Form"));
			query.addSelectColumn(new Column(null, "*"));
			String[] baseCols = { "FORM_ID" };
			String[] refCols = { "FORM_ID" };
			Join join = new Join("Form", "Form_Component", baseCols, refCols, 2);
			query.addJoin(join);						
			
			baseCols = new String[] { "FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			join = new Join("Form_Component", "Form_Select_Option", baseCols, refCols, 2);
			query.addJoin(join);
			
			baseCols = new String[] { "REF_FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			// Form_Component is joined three times, so each copy has its own alias: Form_Component
			// is the local lookup field, REF_Form_Component is the field it points to, and
			// REF_REF_Form_Component is any field of that referenced form. The criteria below
			// depend on these alias names.
			join = new Join("Form_Select_Option", "Form_Component", baseCols, refCols, "Form_Select_Option", REF+"Form_Component",  2);
			query.addJoin(join);
			
			baseCols = new String[] { "FORM_ID" };
			refCols = new String[] { "FORM_ID" };
			join = new Join("Form_Component", "Form_Component", baseCols, refCols, REF+"Form_Component", REF+REF+"Form_Component", 2);
			query.addJoin(join);
			
			baseCols = new String[] { "FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			join = new Join(new Table("Form_Component",REF+REF+"Form_Component"), new Table("Form_Multi_Select","Form_Multi_Select"), baseCols, refCols, 2);
			query.addJoin(join);
						
			// Ties the lookup to the view's dominant table. The field names are matched on the
			// aliased copies, not on the base Form_Component.
			Criteria cr = new Criteria( new Column("Form", "TABLE_NAME"), dominantTableName, 0 );
			cr = cr.and( new Criteria( new Column("Form_Component", "LABEL_NAME"), locallableName, 0 ) );
			cr = cr.and( new Criteria( new Column(REF+REF+"Form_Component", "LABEL_NAME"), refLableName, 0 ) );
			
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
			Row row=dataObject.getRow("Form_Multi_Select");
			if( row != null ){
				returnHash.put("ismultiselect", true);
				if(Arrays.asList( DataModelConstants.getMulSelSubFormTypeList() ).contains(row.get("DISPLAY_TYPE"))){
					returnHash.put("issubform", true);
				}
			}
			
		}
		
		return returnHash;
	}
	
	
	public static String getUserTimeZoneFromIAM(String userNameZuid)
	{
		try
		{
			CreatorUser user = CreatorIAMUtil.getIAMUserObject(Long.valueOf(userNameZuid));
			// The literal text "null" is treated as an unset timezone, the same as a blank value.
			if ((user != null) && (StringUtils.isNotBlank(user.getTimezone())) && (!"null".equals(user.getTimezone()))) {
				return user.getTimezone();
			}
		}
		catch(Exception e)
		{
			// Any failure, including a userNameZuid that is not a number, is logged and the
			// default timezone is returned.
			out.log(Level.SEVERE, "Error", e);
		}
		return DataModelConstants.DEFAULTTIMEZONE;
	}
	
	
	/**
	 * Layout names match case-insensitively. The first match's value is returned, or -1 when none
	 * match.
	 */
	public static int isLayoutPresent(String layoutName) throws Exception
	{
		List layoutList = LayoutUtil.getLayouts();
		int layoutsize = layoutList.size();
		for(int index = 0; index < layoutsize; index++)
		{
			Layout temp = (Layout)layoutList.get(index);
			if(temp.getDelugeName().equalsIgnoreCase(layoutName))
			{
				return temp.getValue();
			}
		}
		
		return -1;
	}
	
	/**
	 * Unlike layouts, theme names match case-sensitively. Returns null when no default theme has
	 * this name.
	 */
	public static Theme isDefaultTheme(String themeName) throws Exception
	{
		List defaultTheme = LayoutUtil.getThemes();
		int themesize = defaultTheme.size();
		
		for(int index = 0; index < themesize; index++)
		{
			Theme temp = (Theme)defaultTheme.get(index);
			if(temp.getDelugeName().equals(themeName))
			{
				return temp;
			}
		}
		
		return null;
	}
	
	/**
	 * Reads through CachedPersistenceWrapper, so results may come from the cache.
	 */
	public static DataObject fetchDOForDefaultTheme(Integer themeValue) throws Exception
	{
		Table table = new Table("Default_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria cri =  new Criteria(new Column("Default_Theme_Component","THEME_VALUE"),themeValue,0);
		selectQuery.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		return dobj;
	}
	
	public static DataObject getLayoutDO(Integer layoutValue) throws Exception
	{
		Table table = new Table("Default_Layout_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria cri = new Criteria(new Column("Default_Layout_Component","LAYOUT_VALUE"),layoutValue,0);
		selectQuery.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		return dobj;
	}
	public static DataObject getCustumThemeDO(String customThemeName) throws Exception
	{
		Table table = new Table("Custom_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		String[] baseTableColumns = { "THEME_ID" };
		String[] referencedTableColumns = { "THEME_ID" };
		
		Join join = new Join("Custom_Theme_Component", "Custom_Theme_Component_Config", baseTableColumns, referencedTableColumns, 2);
		Criteria cri = new Criteria(new Column("Custom_Theme_Component","THEME_NAME"),customThemeName,0);
		// The join is added after the criteria. Both are only applied when the query runs below.
		selectQuery.setCriteria(cri);
		selectQuery.addJoin(join);
		
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		return dobj;

	}
	
	/**
	 * Expects a DataObject holding both Custom_Theme_Component and its config rows, as built by
	 * getCustumThemeDO. Returns -1 when the named theme is absent or has no config rows.
	 */
	public static Long checkCustomThemeExist(DataObject dataObject, String themeName,HashMap themeProp) throws Exception
	{
		Criteria cri = new Criteria(new Column("Custom_Theme_Component","THEME_NAME"),themeName,0);
		Row ctcRow = dataObject.getRow("Custom_Theme_Component",cri);
		if(ctcRow == null)
		{
			return new Long(-1);
		}
		else
		{
			Long themeID = (Long)ctcRow.get("THEME_ID");
			cri = new Criteria(new Column("Custom_Theme_Component_Config","THEME_ID"),themeID,0);
			Iterator iterator = dataObject.getRows("Custom_Theme_Component_Config",cri);
			if(iterator == null)
			{
				return new Long(-1);
			}
			
			List tpList = LayoutUtil.getThemeProperties();
			Iterator keyiter = themeProp.keySet().iterator();
			
			while(keyiter.hasNext())
			{
				
				String propName = (String)keyiter.next();
				String propValue = (String)themeProp.get(propName);
				int index = 0;
				for(index = 0; index < tpList.size(); index++)
				{
					ThemeProperty temp = (ThemeProperty)tpList.get(index);
					if(temp.getDelugeName().equalsIgnoreCase(propName))
					{
						List toList = temp.getThemeOptions();
						boolean optPresent  = true;
						int opt = 0;
						for(opt = 0; opt < toList.size(); opt++)
						{
							ThemeOption theopt = (ThemeOption) toList.get(opt);
							if(theopt.getDelugeName().equalsIgnoreCase(propValue))
							{
								break;		
							}
						}
						if(opt == toList.size())
						{
						}
						
					}
				}
			}
		}
		
		
		return new Long(1);
	}
	
	/**
	 * Drains the iterator. A later row with the same CONFIG_KEY overwrites the earlier value.
	 */
	public static HashMap convertCustomMapIteratorToMap(Iterator iterator) throws Exception
	{
		HashMap map = new HashMap();
		while(iterator.hasNext())
		{
			Row temp = (Row)iterator.next();
			String key = (String)temp.get("CONFIG_KEY");
			Integer value = (Integer)temp.get("CONFIG_VALUE");
			map.put(key, value);
		}
		
		return map;
	}
	
}
