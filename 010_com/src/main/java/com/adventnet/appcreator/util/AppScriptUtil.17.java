package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppScriptUtil {

	private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());
	


	/**
	 * Returns three rows by position: the application, the form whose FORM_LINK_ID matches, and
	 * that form's Page_Component row. getRow takes the first row, so if several applications hold
	 * the link, only one is returned.
	 */
	public static List getAppAndFormForLink( Long formLinkID ) throws DataAccessException{
		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		// A null table with "*" selects the columns of every joined table, so rows for each of
		// them are present in the DataObject read below.
		selectQuery.addSelectColumn( new Column(null,"*") );
		String[] baseTableColumns = {"LAYOUT_ID"};
	    String[] referencedTableColumns = {"LAYOUT_ID"};
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"LAYOUT_ID"};
	    referencedTableColumns = new String[]{"LAYOUT_ID"};
		join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"PAGE_ID"};
	    referencedTableColumns = new String[]{"PAGE_ID"};
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"PAGE_ID"};
	    referencedTableColumns = new String[]{"PAGE_ID"};
		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"FORM_ID"};
		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		selectQuery.setCriteria( new Criteria(new Column( "Form", "FORM_LINK_ID"), formLinkID, 0) );
		
		DataObject dobj = CachedPersistenceWrapper.get( selectQuery );

		List returnList = new ArrayList();
		Row approw  = dobj.getRow("WebApplication");
		Row formrow = dobj.getRow("Form");
		returnList.add( approw );
		returnList.add( formrow );
		returnList.add(dobj.getRow("Page_Component",formrow));
		return returnList;
	}
	public static List getAppAndViewForLink( Long viewLinkID ) throws DataAccessException{
		return getAppAndViewForLink( viewLinkID ,null,null);
	}
	public static List getAppAndViewForLink( String viewLinkname,String appLinkName ) throws DataAccessException{
		return getAppAndViewForLink( null,viewLinkname,appLinkName);
	}
	/**
	 * The name filters apply only when both names are given. A single name is ignored, and the
	 * query then filters only on the ID, if there is one.
	 */
	private static List getAppAndViewForLink( Long viewLinkID ,String viewLinkname,String appLinkName) throws DataAccessException{
		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );
		String[] baseTableColumns = {"APPLICATION_ID"};
	    String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		Criteria criteria= ZCCriteria.get(new Column( "Page_Component", "IS_SYSTEM_COMPONENT"), false, 0);
		if(viewLinkID!=null)
		 criteria = criteria.and(ZCCriteria.get(new Column( "AppCreator_Views", "VIEW_LINK_ID"), viewLinkID, 0) );
		if(viewLinkname!=null && appLinkName!=null) {
			criteria = criteria.and(ZCCriteria.get(new Column( "WebApplication", "LINK_NAME"), appLinkName, 0) );
			 criteria = criteria.and(ZCCriteria.get(new Column( "Page_Component", "COMPONENT_NAME"), viewLinkname, 0) );
		}
		selectQuery.setCriteria(criteria);
		DataObject dobj = CachedPersistenceWrapper.get( selectQuery );
		List returnList = new ArrayList();
		Row approw  = dobj.getRow("WebApplication");
		Row viewrow = dobj.getRow("AppCreator_Views");
		returnList.add( approw );
		returnList.add( viewrow );
		// The list keeps the same positions as the form variant: application, view, then the
		// view's Page_Component row.
		returnList.add(dobj.getRow("Page_Component",viewrow));
		return returnList;
	}



	/**
	 * Each entry is [PAGE_COMPONENT_ID, DISPLAY_NAME, VIEW_LINK_ID] for a non-system view of the
	 * application. Returns null on DataAccessException and an empty list when nothing matches.
	 */
	public static List getViewIdsListForApp( Long appid ) {
 		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );


		String[] baseTableColumns = {"APPLICATION_ID"};
	    String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		Criteria criteria = ZCCriteria.get(new Column( "WebApplication", "APPLICATION_ID"), appid, 0);
		criteria = criteria.and(ZCCriteria.get(new Column( "Page_Component", "IS_SYSTEM_COMPONENT"), false , 0));

		selectQuery.setCriteria( criteria );
		Long pageId = null;
		DataObject dobj;
		try {
			dobj = CachedPersistenceWrapper.get(selectQuery );
			Iterator iter = dobj.getRows( "Page_Component" );
			List<List> vlist = new ArrayList<List>();
			while ( iter.hasNext() ) {
				Row row =  (Row)iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");
				String vname = (String)row.get("DISPLAY_NAME");
				// The join to AppCreator_Views uses the same type as the application join, and
				// viewRow is read without a null check.
				Row viewRow = dobj.getRow("AppCreator_Views", row);
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(viewRow.get("VIEW_LINK_ID"));
				vlist.add(list);
			}
			return vlist;
		} catch (DataAccessException dae) {
			out.log( Level.SEVERE, "Exception",dae );
		}
		return null;
	}

	public static DataObject getReportComponents(Long reportID) throws DataAccessException{
		Table table = new Table( "AppCreator_Reports" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );

		String[] baseTableColumns1 = {"ZC_REPORT_ID"};
	    String[] referencedTableColumns1 = {"PAGE_COMPONENT_ID"};
		Join join = new Join("AppCreator_Reports", "Page_Component", baseTableColumns1, referencedTableColumns1, 2);
		selectQuery.addJoin( join );

		String[] baseTableColumns2 = {"BASED_ON"};
		String[] referencedTableColumns2 = {"ZC_TABLE_ID"};
		join = new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable",baseTableColumns2, referencedTableColumns2,2);
		selectQuery.addJoin( join );
		
		String[] baseTableColumns3 = {"PAGE_COMPONENT_ID"};
		String[] referencedTableColumns3 = {"PAGE_COMPONENT_ID"};
		// Page_Component is joined three times, under its own name, as ParentPageComponent and as
		// FormPageComponent. That keeps the report component, the view it is based on and that
		// view's form as separate rows in the result.
		join = new Join("ZCComp_Vs_ReportsTable", "Page_Component", baseTableColumns3, referencedTableColumns3, "ZCComp_Vs_ReportsTable", "ParentPageComponent", 2);
		selectQuery.addJoin( join );

        String[] baseTableColumns4 = { "PAGE_COMPONENT_ID" };
        String[] referencedTableColumns4 = { "VIEW_ID" };
        join = new Join( "Page_Component", "Sub_View", baseTableColumns4, referencedTableColumns4, "ParentPageComponent", "Sub_View", 2 );
        selectQuery.addJoin( join );

        String[] baseTableColumns5 = { "FORM_ID" };
        String[] referencedTableColumns5 = { "PAGE_COMPONENT_ID" };
        join = new Join( "Sub_View", "Page_Component", baseTableColumns5, referencedTableColumns5, "Sub_View", "FormPageComponent", 2 );
        selectQuery.addJoin( join );
        
        String[] baseTableColumns10 = { "SUBVIEW_ID" };
        String[] referencedTableColumns10 = { "REFERENCE_SUBVIEW_ID" };
        join = new Join( "Sub_View", "SubView_Path", baseTableColumns10, referencedTableColumns10, 1 );
        selectQuery.addJoin( join );
        
        String[] baseTableColumns11 = { "MAPPING_SELECT_COMPONENT" };
        String[] referencedTableColumns11 = { "FORM_COMPONENT_ID" };
        join = new Join( "SubView_Path", "Form_Component", baseTableColumns11, referencedTableColumns11, "SubView_Path", "RefFormComponent", 1 );
        selectQuery.addJoin( join );

		String[] baseTableColumns6 = {"ZC_TABLE_ID"};
		String[] referencedTableColumns6 = {"ZC_TABLE_ID"};
		join = new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", baseTableColumns6, referencedTableColumns6, 2);
		selectQuery.addJoin( join );

		String[] baseTableColumns7 = {"COLUMN_ID"};
		String[] referencedTableColumns7 = {"COLUMN_ID"};
		join = new Join("ZRTable_Columns", "ZRTable_Select_Columns", baseTableColumns7, referencedTableColumns7, 2);
		selectQuery.addJoin( join );

		String[] baseTableColumns8 = {"SUBVIEW_COMPONENT_ID"};
		String[] referencedTableColumns8 = {"SUBVIEW_COMPONENT_ID"};
		join = new Join("ZRTable_Select_Columns", "SubView_Components", baseTableColumns8, referencedTableColumns8, 2);
		selectQuery.addJoin( join );

		String[] baseTableColumns9 = {"FORM_COMPONENT_ID"};
		String[] referencedTableColumns9 = {"FORM_COMPONENT_ID"};
		join = new Join("SubView_Components", "Form_Component", baseTableColumns9, referencedTableColumns9, 2);
		selectQuery.addJoin( join );

		Criteria cr = new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), reportID, 0);
		selectQuery.setCriteria(cr);

		// This reads through AppCreatorUtil.getCachedPer(), not CachedPersistenceWrapper, unlike
		// the methods above.
		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	/**
	 * Each entry has five items: id, display name, component name, then VIEW_LINK_ID and "view"
	 * for a view, or the component name again and "htmlview" for an HTML or workflow page. The
	 * type tag is therefore always at index 4. On DataAccessException the rows gathered so far are
	 * returned, never null.
	 */
	public static List getAllViewList( Long appid, boolean isCompAsc, boolean returnFirst ) {
 		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );


		String[] baseTableColumns = {"APPLICATION_ID"};
	    String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );
		// With returnFirst the HTML and workflow joins are skipped, so only views can match. The
		// loop returns after the first view in sort order.
		if(!returnFirst) {
		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"HTML_PAGE_ID"};
		join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"WORKFLOW_PAGE_ID"};
		join = new Join("Page_Component", "Workflow_Page", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );
		}
		if(isCompAsc) {
			selectQuery.addSortColumn(new SortColumn("Page_Component","COMPONENT_NAME",true));
		}else {
			selectQuery.addSortColumn(new SortColumn("Page_Component","DISPLAY_NAME",true));
		}

		Criteria criteria = ZCCriteria.get(new Column( "WebApplication", "APPLICATION_ID"), appid, 0);
		criteria = criteria.and(ZCCriteria.get(new Column( "Page_Component", "IS_SYSTEM_COMPONENT"), false , 0));

		selectQuery.setCriteria( criteria );
		Long pageId = null;
		DataObject dobj;
		List<List> vlist = new ArrayList<List>();
		try {
			dobj = CachedPersistenceWrapper.get(selectQuery );
			Iterator iter = dobj.getRows( "Page_Component" );
			while ( iter.hasNext() ) {
				Row row =  (Row)iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");
				String vname = (String)row.get("DISPLAY_NAME");
				Row viewRow = null;
				Row htmlviewRow = null;
				viewRow = dobj.getRow("AppCreator_Views", row);
				if(!returnFirst) {
				htmlviewRow =dobj.getRow("Html_Page", row);
				if(htmlviewRow==null) {
					// A workflow page is used only when there is no HTML page row, and it is
					// tagged "htmlview" as well.
					htmlviewRow =dobj.getRow("Workflow_Page", row);
				}
				}
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(row.get("COMPONENT_NAME"));
				if(viewRow!=null) {
				list.add(viewRow.get("VIEW_LINK_ID"));
				list.add("view");
				vlist.add(list);
				if(returnFirst)
					return vlist;
				}else if(htmlviewRow!=null){
					list.add(row.get("COMPONENT_NAME"));
					list.add("htmlview");
					vlist.add(list);
				}
			}
			
		} catch (DataAccessException dae) {
			out.log( Level.SEVERE, "Exception",dae );
		}
		return vlist;
	}

	public static List getAllViewIdsListForApp( Long appid, boolean isCompAsc ) {
		return getAllViewIdsListForApp(appid, isCompAsc, false);
	}

	/**
	 * Returns one list per non-system component, sorted by COMPONENT_NAME when isCompAsc is true,
	 * else by DISPLAY_NAME. A view gives six entries: id, display name, component name,
	 * VIEW_LINK_ID, "view", and the component name of its form. A report gives seven: id, display
	 * name, component name, form name, "reportview", form id, view id. Returns null on
	 * DataAccessException.
	 */
	public static List getAllViewIdsListForApp( Long appid, boolean isCompAsc, boolean report ) {

		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );


		String[] baseTableColumns = {"APPLICATION_ID"};
	    String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );

		if(report) {

			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		    referencedTableColumns = new String[]{"ZC_REPORT_ID"};
			join = new Join("Page_Component", "AppCreator_Reports", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin( join );

			baseTableColumns = new String[]{"BASED_ON"};
		    referencedTableColumns = new String[]{"ZC_TABLE_ID"};
			join = new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin( join );

			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		    referencedTableColumns = new String[]{"VIEW_ID"};
			join = new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin( join );

		} else {
			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		    referencedTableColumns = new String[]{"VIEW_ID"};
			join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin( join );
		}

		baseTableColumns = new String[]{"VIEW_ID"};
	    referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"HTML_PAGE_ID"};
		join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"WORKFLOW_PAGE_ID"};
		join = new Join("Page_Component", "Workflow_Page", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );
		if(isCompAsc) {
			selectQuery.addSortColumn(new SortColumn("Page_Component","COMPONENT_NAME",true));
		}else {
			selectQuery.addSortColumn(new SortColumn("Page_Component","DISPLAY_NAME",true));
		}

		Criteria criteria = ZCCriteria.get(new Column( "WebApplication", "APPLICATION_ID"), appid, 0);
		criteria = criteria.and(ZCCriteria.get(new Column( "Page_Component", "IS_SYSTEM_COMPONENT"), false , 0));


		selectQuery.setCriteria( criteria );
		Long pageId = null;
		DataObject dobj;
		try {
			dobj = CachedPersistenceWrapper.get(selectQuery );
			Iterator iter = dobj.getRows( "Page_Component" );
			List<List> vlist = new ArrayList<List>();
			while ( iter.hasNext() ) {
				Row row =  (Row)iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");
				String vname = (String)row.get("DISPLAY_NAME");
				Row viewRow = null;
				Row htmlviewRow = null;
				Row reportRow = null;
				// In report mode only the report row is read, so plain views and HTML pages never
				// produce entries here.
				if(report) {
					reportRow = dobj.getRow("AppCreator_Reports", row);
				} else {
					viewRow = dobj.getRow("AppCreator_Views", row);
					htmlviewRow = dobj.getRow("Html_Page", row);
				}

				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(row.get("COMPONENT_NAME"));
				if(viewRow!=null) {
					list.add(viewRow.get("VIEW_LINK_ID"));
					list.add("view");

					// The form comes from the Sub_View row with VIEW_ORDER 1. It is looked up
					// among the rows already in dobj rather than by a new query, which is why
					// Sub_View is joined above.
					Criteria cr = new Criteria(new Column("Sub_View","VIEW_ID"), viewid, 0);
					cr = cr.and(new Criteria(new Column("Sub_View","VIEW_ORDER"), 1, 0));
					Row fViewRow = dobj.getRow("Sub_View", cr);
					Long fid = (Long) fViewRow.get("FORM_ID");

					Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), fid, 0));

					String fname = (String) formRow.get("COMPONENT_NAME");
					list.add(fname);
					vlist.add(list);
				}else if(htmlviewRow!=null){
					list.add(row.get("COMPONENT_NAME"));
					list.add("htmlview");
					vlist.add(list);
				}
				else if(reportRow!=null){
					Long basedOn = (Long) reportRow.get("BASED_ON");

					Row reportViewRow = dobj.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), basedOn, 0));
					// A report with no ZCComp_Vs_ReportsTable row for its BASED_ON table is left
					// out of the result.
					if(reportViewRow != null){
						Long reportViewId = (Long)reportViewRow.get("PAGE_COMPONENT_ID");
						Row reportVFormRow = dobj.getRow( "Sub_View", new Criteria( new Column( "Sub_View", "VIEW_ID" ), reportViewId, 0) );
						Long reportFormId = (Long)reportVFormRow.get("FORM_ID");

						Row reportFormRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportFormId, 0));

						String formName = (String)reportFormRow.get("COMPONENT_NAME");
						list.add(formName);
						list.add("reportview");
						list.add(reportFormId);
						list.add(reportViewId);
						vlist.add(list);
					}
				}
			}
			return vlist;
		} catch (DataAccessException dae) {
			out.log( Level.SEVERE, "Exception",dae );
		}
		return null;
	}

	/**
	 * Finds the view whose first sub view (VIEW_ORDER 1) is this form and returns that view's
	 * page. Returns null when the form is first in no view.
	 */
	public static Long getPageForViewOfForm(Long formID) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Sub_View", "FORM_ID"), formID, 0);
		cr = cr.and(new Criteria(new Column("Sub_View" , "VIEW_ORDER") , 1 , 0));
		DataObject subViewObject = AppCreatorUtil.getCachedPer().get("Sub_View", cr);
		Row subViewRow = subViewObject.getRow("Sub_View");
		if(subViewRow == null) return null;
		return AppCreatorUtil.getPageIdForView(  (Long)subViewRow.get("VIEW_ID"));
	}

	/**
	 * Returns every WebApplication row whose APP_TYPE passes the 4 and 6 test and that is not
	 * excluded by filterAllExcludableAppsCriteria. Any exception is logged and the rows gathered
	 * so far are returned, so the result is never null.
	 */
	public static List getAppRows() {
	 	Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		// Only WebApplication columns are selected, since only those rows are read.
		selectQuery.addSelectColumn( new Column("WebApplication","*") );

		Criteria cri = new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] {Integer.valueOf(4), Integer.valueOf(6) }, 9);
		cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
		selectQuery.setCriteria(cri);
		List appList = new ArrayList();
		try {
			DataObject dobj = AppCreatorUtil.getCachedPer().get( selectQuery );
			Iterator iter = dobj.getRows( "WebApplication" );
			while ( iter.hasNext() ) {
				Row row =  (Row)iter.next();
				appList.add(row);
			}
		} catch (DataAccessException dae) {
			out.log( Level.SEVERE, "Exception",dae );
		}catch(Exception da){
			out.log( Level.SEVERE, "Exception",da );
		}
		return appList;
	}
}
