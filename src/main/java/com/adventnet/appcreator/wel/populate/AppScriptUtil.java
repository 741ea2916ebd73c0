/*
 * Builds persistence queries that load either one application with its layout, pages and page
 * components, or one form with its components, their number, select and external-field settings,
 * and its path configuration. Each query method roots a SelectQueryImpl at one table, filters on
 * that table's key column, and chains Join objects from table to table along shared ID columns.
 * The query is then run through the persistence object returned by AppCreatorUtil. getFormDetails
 * calls getPathDetails and merges its result into its own, so callers get both in one DataObject.
 * No state is kept between calls, and each call queries the persistence layer again.
 */
package com.adventnet.appcreator.wel.populate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.List;

public class AppScriptUtil
{
	public static final String REF = "Ref_";//No I18N
	
	/**
	 * Loads the application whose LINK_NAME equals appLinkName, together with its layout, tabs,
	 * pages and page components, and the form, view or report tied to each component.
	 */
	public static DataObject getAppDetails(String appLinkName) throws DataAccessException
	{	
		//Get the details corresponding the appLinkName
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		// The wildcard column with no table name requests every column of the queried tables.
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);
		selectQuery.setCriteria(criteria);

		//WebApplication to Layout
		Table baseTable = new Table("WebApplication");
		Table refTable = new Table("Layout");
		String[] baseCols = {"LAYOUT_ID"};
		String []refCols = {"LAYOUT_ID"};
		// Each Join pairs base and referenced columns by array position, and every join in this
		// class uses join type 1.
		Join join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Layout to Tab_Layout
		baseTable = new Table("Layout");
		refTable = new Table("Tab_Layout");
		baseCols = new String[]{"LAYOUT_ID"};
		refCols = new String[]{"LAYOUT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Tab_Layout to Application_Page
		baseTable = new Table("Tab_Layout");
		refTable = new Table("Application_Page");
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Application_Page to Page_Component
		baseTable = new Table("Application_Page");
		refTable = new Table("Page_Component");
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Page_Component to Form
		baseTable = new Table("Page_Component");
		refTable = new Table("Form");
		baseCols = new String[]{"PAGE_COMPONENT_ID"};
		refCols = new String[]{"FORM_ID"};
		// A page component's ID is compared directly with FORM_ID, VIEW_ID and ZC_REPORT_ID, so a
		// component links to a form, view or report that shares its ID value.
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Page_Component to AppCreator_Views
		baseTable = new Table("Page_Component");
		refTable = new Table("AppCreator_Views");
		baseCols = new String[]{"PAGE_COMPONENT_ID"};
		refCols = new String[]{"VIEW_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Page_Component to AppCreator_Reports
		baseTable = new Table("Page_Component");
		refTable = new Table("AppCreator_Reports");
		baseCols = new String[]{"PAGE_COMPONENT_ID"};
		refCols = new String[]{"ZC_REPORT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		return AppCreatorUtil.getPersistence().get(selectQuery);
	}

	/**
	 * Loads one form with its components and every component setting table below. It then merges
	 * in the path tables for the same form ID, so a single DataObject answers both kinds of
	 * lookup.
	 */
	public  static DataObject getFormDetails(Long formID) throws DataAccessException
	{
		//Get the details corresponding the formID
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Form","FORM_ID"),formID,0);
		selectQuery.setCriteria(criteria);

		//Form to Form Component
		Table baseTable = new Table("Form");
		Table refTable = new Table("Form_Component");
		String[] baseCols = {"FORM_ID"};
		String []refCols = {"FORM_ID"};
		Join join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Form Component to Form_External_Field
		baseTable = new Table("Form_Component");
		refTable = new Table("Form_External_Field");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);        
      
		//Form Component to Form_Number_Field
		baseTable = new Table("Form_Component");
		refTable = new Table("Form_Number_Field");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);
        
		//Form Component to Form_Select
		baseTable = new Table("Form_Component");
		refTable = new Table("Form_Select");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Form_Select to Form_Select_Option
		baseTable = new Table("Form_Select");
		refTable = new Table("Form_Select_Option");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);

		//Form_Select to Form_Single_Select
		baseTable = new Table("Form_Select");
		refTable = new Table("Form_Single_Select");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);
        
		//Form_Select to Form_Multi_Select
		baseTable = new Table("Form_Select");
		refTable = new Table("Form_Multi_Select");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		selectQuery.addJoin(join);
        
		DataObject returnDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// The merge runs after the main query and adds the path rows into returnDO itself, which
		// is the object returned.
		returnDO.merge(getPathDetails(formID));
		return returnDO ; 
    }

    /**
     * Reads the listed tables for one form, filtered on Form.FORM_ID. It is also called by
     * getFormDetails, so a change to this table list changes what getFormDetails returns.
     */
    public static DataObject getPathDetails(Long formID) throws DataAccessException
    {
    	List<String> tableList = new ArrayList<String>();
    	tableList.add("Form");
    	tableList.add("Form_To_SuperDO");
    	tableList.add("NviewConfiguration");
    	tableList.add("Paths_In_SuperDO");
    	tableList.add("Path_Definition");
    	tableList.add("Rename_Table_In_Path");
    	tableList.add("Tables_In_Path");
    	
    	Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,0);
		return AppCreatorUtil.getPersistence().get(tableList,cr);
    }
}
