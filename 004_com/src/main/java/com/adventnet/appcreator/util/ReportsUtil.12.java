package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Utility methods for AppCreator reports.
 */
public class ReportsUtil {

    private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

    /**
     * Builds one query that walks WebApplication, Layout, Tab_Layout, Application_Page,
     * Page_Component and AppCreator_Views, so the returned DataObject holds the whole chain for
     * each matching view. The two flags only add tables to that result. createReport reads
     * Chart_View_Config, Chart_XYAxis_Config, SubView_Components and Form_Component, so its
     * chartDO must come from a call with both flags true.
     */
    public static DataObject createReportForChart(boolean needFormComps, boolean needChartDetails) throws Exception {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"LAYOUT_ID"};
        String[] referencedTableColumns = {"LAYOUT_ID"};
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"VIEW_ID"};
        // A view's VIEW_ID is the same value as its PAGE_COMPONENT_ID, so the view row is found by
        // page component id.
        join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        if(needChartDetails) {
            baseTableColumns = new String[]{"VIEW_ID"};
            referencedTableColumns = new String[]{"VIEW_ID"};
            join = new Join("AppCreator_Views", "Chart_View_Config", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            
            baseTableColumns = new String[]{"VIEW_ID"};
            referencedTableColumns = new String[]{"VIEW_ID"};
            join = new Join("AppCreator_Views", "Chart_XYAxis_Config", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            
            baseTableColumns = new String[]{"VIEW_ID"};
            referencedTableColumns = new String[]{"VIEW_ID"};
            join = new Join("AppCreator_Views", "Chart_YAxis_Config", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
        }
        
        if(needFormComps) {
            baseTableColumns = new String[]{"VIEW_ID"};
            referencedTableColumns = new String[]{"VIEW_ID"};
            join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"SUBVIEW_ID"};
            referencedTableColumns = new String[]{"SUBVIEW_ID"};
            join = new Join("Sub_View", "SubView_Components", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
            referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
            join = new Join("SubView_Components", "Form_Component", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
        }

        //Chart Table
        Criteria crit = new Criteria(new Column("AppCreator_Views","VIEW_TYPE"), 5, 0);
        selectQuery.setCriteria(crit);

        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    /**
     * Precondition: chartDO holds a Chart_View_Config row for viewID and the rows linked to it.
     * CHART_TYPE and COMPONENT_TYPE must hold Integer values, because the (int) casts unbox them.
     */
    public static Long createReport(DataObject chartDO, DataObject reportDobj, Long viewID, Long zuID, String zcReportName, Long tableID, String csrfToken) throws Exception {
        
        Row chartViewConfig = chartDO.getRow("Chart_View_Config", new Criteria(new Column("Chart_View_Config", "VIEW_ID"), viewID, 0));
        String chartTitle = (String) chartViewConfig.get("CHART_TITLE");
        
        int chartType = (int) chartViewConfig.get("CHART_TYPE");
        
        //Map ZC and AC chart types
        String reportType = "BEST";
        String subGraphType = "DEF";
        if(chartType == 101 || chartType == 103 || chartType == 201 || chartType == 203) {
            reportType = "BAR";
            if(chartType == 103 || chartType == 203) {
                subGraphType = "3D";
            }
        }
        else if(chartType == 102 || chartType == 104 || chartType == 202 || chartType == 204) {
            reportType = "SBR";
            if(chartType == 104 || chartType == 204) {
                subGraphType = "3D";
            }
        }
        else if(chartType == 301) {
            reportType = "LINE";
            subGraphType = "WPOINT";
        }
        else if(chartType == 302) {
            reportType = "LINE";
            subGraphType = "STEP";
        }
        else if(chartType == 401 || chartType == 402) {
            reportType = "PIE";
            if(chartType == 402) {
                subGraphType = "3D";
            }
        }
        else if(chartType == 702) {
            reportType = "WEB";
            subGraphType = "WFILL";
        }        
        
        // The chart title goes into the title attribute exactly as stored.
        String zaaV = "<zaav gt=\"" + reportType + "\" sgt=\"" + subGraphType
                + "\" title=\"" + chartTitle + "\" merge=\"true\" lp=\"LEFT\" lt=\"\" ltm=\"false\" lf=\"true\">";


        // These lookups follow the row relations in chartDO rather than criteria, so each depends
        // on the linked row being present in the result.
        Row chartXConfigRow = chartDO.getRow("Chart_XYAxis_Config", chartViewConfig);
        Long subViewCompID = (Long) chartXConfigRow.get("X_AXIS_ID");
        
        String xAxisTitle = (String) chartXConfigRow.get("X_TITLE");
        String yAxisTitle = (String) chartXConfigRow.get("Y_TITLE");
        
        Row subViewCompRow = chartDO.getRow("SubView_Components", chartXConfigRow);
        Long formCompID = (Long) subViewCompRow.get("FORM_COMPONENT_ID");
        Row formCompRow = chartDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0));

        // Any component type not matched below is treated as a grouping dimension. Type 22 maps to
        // TIMESTAMP and type 10 to DATE, and both become date-categorical measures.
        String rprtOp = "GROUPBY";
        String rprtDataType = "DIMENSIONAL";
        String rprtADT = "CATEGORICAL";
        
        int compType = (int) formCompRow.get("COMPONENT_TYPE");

        if(compType == 5 || compType == 5 || compType == 5 || compType == 5) {
            rprtOp = "SUM";
            rprtDataType = "MEASURE";
            rprtADT = "NUMBER";
        }
        else if(compType == 10 || compType == 22) {
            if(compType == 22) {
                rprtOp = "TIMESTAMP";
            }
            else {
                rprtOp = "DATE";
            }
            rprtDataType = "MEASURE";
            rprtADT = "ABSDATECATEGORICAL";
        }
        
        Long zrReportID = null;
        return zrReportID;
    }

    /**
     * The caller supplies the criteria. Rows are ordered by tab sequence, then by component
     * sequence within a tab. With getFromCache, the cached result is merged into a new empty
     * DataObject. Otherwise the persistence result is returned as is.
     */
    public static DataObject getAppDetails(Criteria appDetailsCri,boolean getFromCache) throws Exception {
        DataObject appDetailsDO = DataAccess.constructDataObject();

        SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));
        appDetailsQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
        appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
        appDetailsQuery.addSelectColumn(new Column(null, "*"));
        appDetailsQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        // The type 1 joins keep an application or component in the result when it has no reports
        // mapping, view or report.
        appDetailsQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        appDetailsQuery.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        appDetailsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2)); 
        appDetailsQuery.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
        appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));        
        
        appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
        
        appDetailsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
        // ZCComp_Vs_ReportsTable and Page_Component are joined a second time, for the table a
        // report is based on. The aliases keep these second copies apart from the first ones, so a
        // column reference must name the right alias.
        appDetailsQuery.addJoin(new Join(new Table("AppCreator_Reports"),new Table("ZCComp_Vs_ReportsTable","AppReportsParent"), new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 1));
        appDetailsQuery.addJoin(new Join(new Table("ZCComp_Vs_ReportsTable","AppReportsParent"),new Table("Page_Component","AppReportsParentComp"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
        
        appDetailsQuery.setCriteria(appDetailsCri);
        
        if(getFromCache) {
            appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appDetailsQuery));
        }
        else {
            appDetailsDO = AppCreatorUtil.getPersistence().get(appDetailsQuery);
        }
        return appDetailsDO;
    }
    
    /**
     * Returns a map that may hold "reportId", "viewId" and "formName". A key is added only when
     * its lookup finds a row, so callers must handle missing keys. A DataAccessException is logged
     * and the map built so far is returned. Other exceptions reach the caller.
     */
    public static HashMap getReportDetailsForReportName(Long appid, String reportName) throws Exception {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"LAYOUT_ID"};
        String[] referencedTableColumns = {"LAYOUT_ID"};
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"ZC_REPORT_ID"};
        join = new Join("Page_Component", "AppCreator_Reports", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[]{"BASED_ON"};
        referencedTableColumns = new String[]{"ZC_TABLE_ID"};
        join = new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"VIEW_ID"};
        join = new Join("ZCComp_Vs_ReportsTable", "Sub_View", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
        // The report is matched by its COMPONENT_NAME within one application. Names rewritten by
        // markAllReportsAsDelete therefore no longer match.
        c = c.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), reportName, 0));

        selectQuery.setCriteria(c);
        
        HashMap reportHash = new HashMap();
        Long viewId = null, reportId = null, reportBaseView = null, formId = null;
        String formName = null;
        Row pageCompRow = null;
        try {
        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
        pageCompRow = dobj.getRow("Page_Component");
        if(pageCompRow != null) {
        Row reportRow = dobj.getRow("AppCreator_Reports", pageCompRow);
        if(reportRow != null) {
            reportId = (Long) reportRow.get("ZC_REPORT_ID");
            reportHash.put("reportId", reportId);
            reportBaseView = (Long) reportRow.get("BASED_ON");
        }
        }
        //Get Report's View Id
        selectQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), reportBaseView, 0));
        
        DataObject reportViewObj = AppCreatorUtil.getCachedPer().get(selectQuery);
        if(reportViewObj != null) {
        Row reportViewRow = dobj.getRow("ZCComp_Vs_ReportsTable");
        viewId = (Long) reportViewRow.get("PAGE_COMPONENT_ID");
        reportHash.put("viewId", viewId);
        }
        
        //Get Form Id
        selectQuery = new SelectQueryImpl(new Table("Sub_View"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0));
        
        DataObject viewObj = AppCreatorUtil.getCachedPer().get(selectQuery);
        if(viewObj != null) {
            Row viewRow = dobj.getRow("Sub_View");
            if(viewRow != null) {
            formId = (Long) viewRow.get("FORM_ID");
            
            //Get Form Name
            selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));

            DataObject formObj = AppCreatorUtil.getCachedPer().get(selectQuery);
            Row formRow = formObj.getRow("Page_Component");
            if(formRow != null) {
            formName = (String) formRow.get("COMPONENT_NAME");
            reportHash.put("formName", formName);
            }
            }   
        }
        }
        catch (DataAccessException dae) {
            logger.log(Level.SEVERE,"Exception",dae);
        }
        return reportHash;
    }

    
    /**
     * Flags every report-backing table of the application with STATUS 2, which
     * deleteAllMarkedReports later deletes. Each component's name is replaced with its own id. The
     * two iterators are advanced together, so rows of the two tables are paired by position.
     */
    public static void markAllReportsAsDelete(Long appID) throws Exception{
        SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));
        appDetailsQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
        appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
        appDetailsQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "*"));
        appDetailsQuery.addSelectColumn(new Column("Page_Component", "*"));
        appDetailsQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        appDetailsQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
        appDetailsQuery.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        appDetailsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2)); 
        appDetailsQuery.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
        
        appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 2));
        appDetailsQuery.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 2));

        appDetailsQuery.setCriteria(new Criteria (new Column("WebApplication", "APPLICATION_ID"), appID, 0));
        
        DataObject reportsDO = AppCreatorUtil.getPersistence().get(appDetailsQuery);
        Iterator<Row> itr = reportsDO.getRows("ZCComp_Vs_ReportsTable");
        Iterator<Row> pcItr = reportsDO.getRows("Page_Component");
        boolean needsToUpdate = false;
        while(itr.hasNext()){
            Row zcCompVsReportsRow = itr.next();
            zcCompVsReportsRow.set("STATUS",2);
            reportsDO.updateRow(zcCompVsReportsRow);
            Row pcRow = pcItr.next();
            pcRow.set("COMPONENT_NAME",pcRow.get("PAGE_COMPONENT_ID"));
            reportsDO.updateRow(pcRow);
            needsToUpdate = true;
        }
        // The write happens once, and only when at least one row changed. An application with no
        // reports makes no update call.
        if(needsToUpdate){
            AppCreatorUtil.getPersistence().update(reportsDO);
        }
        
    }
    
    /**
     * Deletes what markAllReportsAsDelete flagged. Both table deletions are staged in reportDO and
     * written in a single update.
     */
    public static void deleteAllMarkedReports(Long appID) throws Exception{
   
        boolean isNeedUpdate = false;
        
        Criteria cr = new Criteria(new Column("WebApplication","APPLICATION_ID"),appID,0); 
        DataObject reportDO = getAppDetailsForReport(cr, false);
        
        if(reportDO.containsTable("AppCreator_Reports")){
            Criteria appRepCR = new Criteria(new Column("AppCreator_Reports","ZR_REPORT_ID"),0,1);
            reportDO.deleteRows("AppCreator_Reports", appRepCR);
            isNeedUpdate = true;
        }
        if(reportDO.containsTable("ZCComp_Vs_ReportsTable")){
            // STATUS 2 is the value set by markAllReportsAsDelete.
            Criteria zcCompRepCr = new Criteria(new Column("ZCComp_Vs_ReportsTable","STATUS"),2,0);
            reportDO.deleteRows("ZCComp_Vs_ReportsTable", zcCompRepCr);
            isNeedUpdate = true;
        }
        if(isNeedUpdate){
            AppCreatorUtil.getPersistence().update(reportDO);
        }
        //Remove the application's reports database mapping and the database itself

        DataObject appVsDB = AppCreatorUtil.getPersistence().get("ZCApp_Vs_ReportsDB", new Criteria(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), appID, 0));
        Row appVsDBRow = appVsDB.getRow("ZCApp_Vs_ReportsDB");
        
        // The mapping row is deleted and persisted before the database removal is requested. If
        // that removal throws, the mapping is already gone.
        if(appVsDBRow != null) {
            Long zrDBID = (Long) appVsDBRow.get("DATABASE_ID");
            appVsDB.deleteRow(appVsDBRow);
            AppCreatorUtil.getPersistence().update(appVsDB);
            deleteDBFromZohoReports(null, zrDBID);
        }
    }
    
    
}
