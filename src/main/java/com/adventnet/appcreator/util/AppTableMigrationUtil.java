/*
 * Builds database select queries that walk one web application's structure from WebApplication
 * through Layout, Tab_Layout, Application_Page, Page_Component and Form down to TableDetails, and
 * counts the elements of an iterator or enumeration. Each query method starts from WebApplication,
 * filters on the given application id, and chains joins whose base table is one already added to
 * the query, either by name or by alias. The three picklist variants continue past Form into
 * Form_Component, Form_Select and Form_Select_Option and also filter on Form_Select.SELECT_TYPE.
 * The methods share no state and may be called in any order.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.util.Enumeration;
import java.util.Iterator;

public class AppTableMigrationUtil {

	/**
	 * Returns every column of the joined tables, one row per path from the application through its
	 * layout, tab pages and page components to a form and the TableDetails row whose TABLE_NAME
	 * matches the form's.
	 */
	public static SelectQuery getQueryForMainTables(Long appid)
	{
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		Column tableDetCol = new Column("TableDetails","TABLE_ID");
		Column webAppCol = new Column("WebApplication","APPLICATION_ID");
		Column formCol = new Column("Form","FORM_ID");
		Column selColumn = new Column(null,"*");
		query.addSelectColumn(selColumn);
		// Restricts rows to the given application id; the trailing 0 is the comparison code passed
		// to Criteria, and every method here passes it the same way.
		Criteria cr = new Criteria(webAppCol,appid,0);
		query.setCriteria(cr);
		//WebApplication - Layout

		String[] baseCols = new String[]{"LAYOUT_ID"};
		String[] refCols = new String[]{"LAYOUT_ID"};

		// The column arrays are paired by position, so baseCols[i] in the first table is matched
		// to refCols[i] in the second; every join in this class passes the same final argument 2.
		Join j = new Join("WebApplication","Layout",baseCols,refCols,2);
		query.addJoin(j);
		
		//Layout - Tab_Layout
		baseCols = new String[]{"LAYOUT_ID"};
		refCols = new String[]{"LAYOUT_ID"};

		j = new Join("Layout","Tab_Layout",baseCols,refCols,2);
		query.addJoin(j);

		//Tab - Page
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};

		j = new Join("Tab_Layout","Application_Page",baseCols,refCols,2);
		query.addJoin(j);

		//Page - Page_Component
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};

		j = new Join("Application_Page","Page_Component",baseCols,refCols,2);
		query.addJoin(j);

		//Page_Component - Form
		baseCols = new String[]{"PAGE_COMPONENT_ID"};
		// Unlike the other steps, the column names differ here: Page_Component's PAGE_COMPONENT_ID
		// is matched to Form's FORM_ID.
		refCols = new String[]{"FORM_ID"};

		j = new Join("Page_Component","Form",baseCols,refCols,2);
		query.addJoin(j);

		//Form - TableDetails
		baseCols = new String[]{"TABLE_NAME"};
		refCols = new String[]{"TABLE_NAME"};

		j = new Join("Form","TableDetails",baseCols,refCols,2);
		query.addJoin(j);

		return query;
	}

	/**
	 * Like getQueryForMainTables, but it also follows each form's select fields with SELECT_TYPE 1
	 * to their options. From each option it reaches both the form that owns the referenced
	 * component and the table that the option names.
	 */
	public static SelectQuery getQueryForNormalPicTables(Long appid)
	{
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		Column tableDetCol = new Column("TableDetails","TABLE_ID");
		Column webAppCol = new Column("WebApplication","APPLICATION_ID");
		Column formCol = new Column("Form","FORM_ID");
		Column selColumn = new Column(null,"*");
		query.addSelectColumn(selColumn);
		Criteria cr = new Criteria(webAppCol,appid,0);
		// SELECT_TYPE 1 is combined with the application id by and, so a row must meet both
		// conditions.
		Criteria fsCr = new Criteria(new Column("Form_Select","SELECT_TYPE"),1,0);
		cr = cr.and(fsCr);
		query.setCriteria(cr);
		//WebApplication - Layout

		String[] baseCols = new String[]{"LAYOUT_ID"};
		String[] refCols = new String[]{"LAYOUT_ID"};

		Join j = new Join("WebApplication","Layout",baseCols,refCols,2);
		query.addJoin(j);
		
		//Layout - Tab_Layout
		baseCols = new String[]{"LAYOUT_ID"};
		refCols = new String[]{"LAYOUT_ID"};

		j = new Join("Layout","Tab_Layout",baseCols,refCols,2);
		query.addJoin(j);

		//Tab - Page
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};

		j = new Join("Tab_Layout","Application_Page",baseCols,refCols,2);
		query.addJoin(j);

		//Page - Page_Component
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};

		j = new Join("Application_Page","Page_Component",baseCols,refCols,2);
		query.addJoin(j);

		//Page_Component - Form
		baseCols = new String[]{"PAGE_COMPONENT_ID"};
		refCols = new String[]{"FORM_ID"};
		j = new Join("Page_Component","Form",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		j = new Join("Form","Form_Component",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		j = new Join("Form_Component","Form_Select",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		j = new Join("Form_Select","Form_Select_Option",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"REF_FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		// Form_Component and Form are already in the query, so this second visit uses the aliases
		// fc1 and f1 to reach the component the option refers to and that component's form.
		j = new Join("Form_Select_Option","Form_Component",baseCols,refCols,"Form_Select_Option","fc1",2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		j = new Join("Form_Component","Form",baseCols,refCols,"fc1","f1",2);
		query.addJoin(j);

		baseCols = new String[]{"TABLE_NAME"};
		refCols = new String[]{"TABLE_NAME"};
		// TableDetails here belongs to f1, the referenced form, and keeps its plain name, while
		// the table named by the option itself is joined below as TableDetails1; code that reads
		// the results must use these alias names.
		j = new Join("Form","TableDetails",baseCols,refCols,"f1","TableDetails",2);
		query.addJoin(j);

		baseCols = new String[]{"TABLE_NAME"};
		refCols = new String[]{"TABLE_NAME"};
		j = new Join("Form_Select_Option","TableDetails",baseCols,refCols,"Form_Select_Option","TableDetails1",2);
		query.addJoin(j);

		return query;
	}

	
	/**
	 * Uses the same join path as getQueryForNormalPicTables but selects only three columns, so
	 * each row links a TableDetails id, the application id and the referenced form's id. Here the
	 * unaliased TableDetails is the table named by the select option, not the table of the
	 * referenced form.
	 */
	public static SelectQuery getQueryForNormalPicMapingTables(Long appid)
	{
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		Column tableDetCol = new Column("TableDetails","TABLE_ID");
		Column webAppCol = new Column("WebApplication","APPLICATION_ID");
		// FORM_ID is read from alias f1, the form reached through the option's
		// REF_FORM_COMPONENT_ID, not from the page's own Form.
		Column formCol = new Column("f1","FORM_ID");
		query.addSelectColumn(tableDetCol);
		query.addSelectColumn(webAppCol);
		query.addSelectColumn(formCol);
		Criteria cr = new Criteria(webAppCol,appid,0);
		Criteria fsCr = new Criteria(new Column("Form_Select","SELECT_TYPE"),1,0);
		cr = cr.and(fsCr);
		query.setCriteria(cr);
		//WebApplication - Layout

		String[] baseCols = new String[]{"LAYOUT_ID"};
		String[] refCols = new String[]{"LAYOUT_ID"};

		Join j = new Join("WebApplication","Layout",baseCols,refCols,2);
		query.addJoin(j);
		
		//Layout - Tab_Layout
		baseCols = new String[]{"LAYOUT_ID"};
		refCols = new String[]{"LAYOUT_ID"};

		j = new Join("Layout","Tab_Layout",baseCols,refCols,2);
		query.addJoin(j);

		//Tab - Page
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};

		j = new Join("Tab_Layout","Application_Page",baseCols,refCols,2);
		query.addJoin(j);

		//Page - Page_Component
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};

		j = new Join("Application_Page","Page_Component",baseCols,refCols,2);
		query.addJoin(j);

		//Page_Component - Form
		baseCols = new String[]{"PAGE_COMPONENT_ID"};
		refCols = new String[]{"FORM_ID"};
		j = new Join("Page_Component","Form",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		j = new Join("Form","Form_Component",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		j = new Join("Form_Component","Form_Select",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		j = new Join("Form_Select","Form_Select_Option",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"TABLE_NAME"};
		refCols = new String[]{"TABLE_NAME"};
		j = new Join("Form_Select_Option","TableDetails",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"REF_FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		j = new Join("Form_Select_Option","Form_Component",baseCols,refCols,"Form_Select_Option","fc1",2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		j = new Join("Form_Component","Form",baseCols,refCols,"fc1","f1",2);
		query.addJoin(j);

		return query;
	}

	/**
	 * Variant for select fields with SELECT_TYPE 4 that returns all columns. It stops at the
	 * option's own TableDetails row and does not follow REF_FORM_COMPONENT_ID.
	 */
	public static SelectQuery getQueryForLookupPicMapingTables(Long appid)
	{
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		Column tableDetCol = new Column("TableDetails","TABLE_ID");
		Column webAppCol = new Column("WebApplication","APPLICATION_ID");
		Column formCol = new Column("Form","FORM_ID");
		Column selColumn = new Column(null,"*");
		query.addSelectColumn(selColumn);
		Criteria cr = new Criteria(webAppCol,appid,0);
		Criteria fsCr = new Criteria(new Column("Form_Select","SELECT_TYPE"),4,0);
		cr = cr.and(fsCr);
		query.setCriteria(cr);
		//WebApplication - Layout

		String[] baseCols = new String[]{"LAYOUT_ID"};
		String[] refCols = new String[]{"LAYOUT_ID"};

		Join j = new Join("WebApplication","Layout",baseCols,refCols,2);
		query.addJoin(j);
		
		//Layout - Tab_Layout
		baseCols = new String[]{"LAYOUT_ID"};
		refCols = new String[]{"LAYOUT_ID"};

		j = new Join("Layout","Tab_Layout",baseCols,refCols,2);
		query.addJoin(j);

		//Tab - Page
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};

		j = new Join("Tab_Layout","Application_Page",baseCols,refCols,2);
		query.addJoin(j);

		//Page - Page_Component
		baseCols = new String[]{"PAGE_ID"};
		refCols = new String[]{"PAGE_ID"};

		j = new Join("Application_Page","Page_Component",baseCols,refCols,2);
		query.addJoin(j);

		//Page_Component - Form
		baseCols = new String[]{"PAGE_COMPONENT_ID"};
		refCols = new String[]{"FORM_ID"};
		j = new Join("Page_Component","Form",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		j = new Join("Form","Form_Component",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		j = new Join("Form_Component","Form_Select",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		j = new Join("Form_Select","Form_Select_Option",baseCols,refCols,2);
		query.addJoin(j);

		baseCols = new String[]{"TABLE_NAME"};
		refCols = new String[]{"TABLE_NAME"};
		j = new Join("Form_Select_Option","TableDetails",baseCols,refCols,2);
		query.addJoin(j);

		return query;
	}

	/**
	 * Counts the remaining elements by advancing the iterator to its end, so the caller's iterator
	 * is used up afterwards and cannot be read again. An empty iterator gives 0, and one with
	 * three remaining elements gives 3.
	 */
	public static int getFormCount(Iterator iterator){
		if(iterator.hasNext())
		{
			int count = 0;
			while(iterator.hasNext())
			{
				count++;
				iterator.next();
			}
			return count;
		}
		return 0;
	}

	/**
	 * Counts an Enumeration the same way and consumes it too; elements already read before the
	 * call are not counted.
	 */
	public static int getEnumCount(Enumeration iterator){
		if(iterator.hasMoreElements())
		{
			int count = 0;
			while(iterator.hasMoreElements())
			{
				count++;
				iterator.nextElement();
			}
			return count;
		}
		return 0;
	}
}
