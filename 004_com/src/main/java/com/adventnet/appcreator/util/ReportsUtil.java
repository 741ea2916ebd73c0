package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Helpers that build and run queries for fetching app, view, report and
 * report-database details, with or without a cache.
 */
public class ReportsUtil {
  private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
  public static final String CREATEDB = "CREATEDB";
  public static final String PIVOT = "Pivot";
  public static final String CHART = "AnalysisView";
  /**
   * Computed once, when the class loads, so a failure in PropertiesUtil here makes the whole class
   * fail to load, not just the callers that use this path.
   */
  public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles";
  public static final String TIME_FORMAT = "HH:mm:ss";
  /**
   * Several constant groups here share values (1 is ZOHOREPORTSERVICEID, PLAIN, VIEW_CRITERIA and
   * ENABLE), so a code must be compared only against constants of its own group.
   */
  public static final int ZOHOREPORTSERVICEID = 1;
  /**
   * Field type codes run from PLAIN (1) to URL (11), one per type.
   */
  public static final int PLAIN = 1;
  public static final int MULTI_LINE = 2;
  public static final int EMAIL = 3;
  public static final int NUMBER = 4;
  public static final int POSITIVE_NUMBER = 5;
  public static final int DECIMAL_NUMBER = 6;
  public static final int CURRENCY = 7;
  public static final int PERCENT = 8;
  public static final int DATE = 9;
  public static final int BOOLEAN = 10;
  public static final int URL = 11;
  public static final int VIEW_CRITERIA = 1;
  public static final int URL_CRITERIA = 2;
  /**
   * This is not final, so an assignment anywhere changes the batch size for every later reader in
   * the same class loader.
   */
  public static int RECS_PER_FETCH = 2000;
  public static final int ENABLE = 1;
  public static final int DELETED = 2;
  private static final String PIVOT_CHART = "PivotChart";
  private static final String PIVOT_TABLE = "PivotTable";

  /**
   * Uses the report query, so an app counts as having reports only when a row passes the whole
   * chain from layout through the report's base table to its view.
   */
  public static boolean hasReportsInApp(Long zcAppID) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0);
    SelectQuery appDetailsQuery = getAppDetailsForReportQuery(appDetailsCri, false);
    // One row is enough to answer yes or no, so only a single row is fetched.
    appDetailsQuery.setRange(new Range(1, 1));
    DataObject appDetailsDO = AppCreatorUtil.getCachedPer().get(appDetailsQuery);
    // If nothing matched, the result has no AppCreator_Reports table and this returns false.
    return appDetailsDO.containsTable("AppCreator_Reports");
  }
  public static DataObject getAppDetailsForView(Long appID, Long pageCompID, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
    // A null pageCompID leaves only the app filter, so every view of the app is fetched.
    if(pageCompID != null) {
      appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
    }
    return getAppDetailsForView(appDetailsCri, getFromCache);
  }

  public static DataObject getAppDetailsForReport(Long appID, Long pageCompID, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
    // A null pageCompID leaves only the app filter, so every report of the app is fetched.
    if(pageCompID != null) {
      appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
    }
    return getAppDetailsForReport(appDetailsCri, getFromCache);
  }
  public static DataObject getAppDetailsForView(String appLinkName, Long pageCompID, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
    if(pageCompID != null) {
      appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
    }
    return getAppDetailsForView(appDetailsCri, getFromCache);
  }
  public static DataObject getAppDetailsForReport(String appLinkName, Long pageCompID, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
    if(pageCompID != null) {
      appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
    }
    return getAppDetailsForReport(appDetailsCri, getFromCache);
  }
  public static DataObject getAppDetailsForView(String appLinkName, String viewLinkName, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
    // The view's link name is matched against Page_Component.COMPONENT_NAME.
    appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));
    return getAppDetailsForView(appDetailsCri, getFromCache);
  }
  public static DataObject getAppDetailsForReport(String appLinkName, String reportLinkName, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
    appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), reportLinkName, 0));
    return getAppDetailsForReport(appDetailsCri, getFromCache);
  }
  public static DataObject getAppDetailsForReport(Long pageCompID, boolean getFromCache) throws Exception {
    return getAppDetailsForReport(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0), getFromCache);
  }
  public static DataObject getAppDetailsForView(Long pageCompID, boolean getFromCache) throws Exception {
    return getAppDetailsForView(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0), getFromCache);
  }

  public static DataObject getAppDetailsForView(Criteria appDetailsCri, boolean getFromCache) throws Exception {
    // In the cached branch the result is merged into this new object; the uncached branch replaces
    // it with the query result.
    DataObject appDetailsDO = DataAccess.constructDataObject();
    SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));
    // Rows come in tab order, then in component order within each tab.
    appDetailsQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
    appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
    // Selects every column of every joined table, so the result holds rows for each table in the
    // join.
    appDetailsQuery.addSelectColumn(new Column(null, "*"));
    appDetailsQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
    appDetailsQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    appDetailsQuery.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
    appDetailsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    appDetailsQuery.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    // A view's VIEW_ID is the PAGE_COMPONENT_ID of its page component.
    appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
    appDetailsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
    // The criteria may use columns of any joined table, as the overloads do with Page_Component.
    appDetailsQuery.setCriteria(appDetailsCri);
    if(getFromCache) {
      appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appDetailsQuery));
    }
    else{
      appDetailsDO = AppCreatorUtil.getPersistence().get(appDetailsQuery);
    }
    return appDetailsDO;
  }

  /**
   * Runs two independent cached lookups: the app with its reports DB mapping, and the form,
   * sub-view, page and view data for pageCompID. Nothing ties pageCompID to appID, so both parts
   * come back even if the component lies in another app.
   */
  public static DataObject getAppDetailsForReportView(Long appID, Long pageCompID) throws Exception {
    DataObject appDetailsDO = DataAccess.constructDataObject();

    SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
    selectQuery.addSelectColumn(new Column(null,"*"));
    selectQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    Criteria ctr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
    selectQuery.setCriteria(ctr);
    DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
    SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Form"));
    selectQuery1.addSelectColumn(new Column(null,"*"));
    selectQuery1.addJoin(new Join("Form", "Sub_View", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
    // Sub_View.VIEW_ID holds the page component ID of the sub-view.
    selectQuery1.addJoin(new Join("Sub_View", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
    selectQuery1.addJoin(new Join("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    selectQuery1.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
    selectQuery1.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
    Criteria ctr1 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0);
    selectQuery1.setCriteria(ctr1);
    appDetailsDO.merge(dobj);
    // Both results go into one DataObject, so tables that appear in both lookups share that
    // object.
    appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(selectQuery1));

    return appDetailsDO;
  }

  public static DataObject getAppDetailsForReport(Criteria appDetailsCri, boolean getFromCache) throws Exception {
    // Sharing tables are left out unless a caller asks for them.
    return getAppDetailsForReport(appDetailsCri, false, getFromCache);
  }
  public static DataObject getAppDetailsForReport(Criteria appDetailsCri, boolean needMySharedComps, boolean getFromCache) throws Exception {
    SelectQuery appDetailsQuery = getAppDetailsForReportQuery(appDetailsCri, needMySharedComps);
    if(getFromCache) {
      return AppCreatorUtil.getCachedPer().get(appDetailsQuery);
    }
    return AppCreatorUtil.getPersistence().get(appDetailsQuery);
  }
  /**
   * Only builds the query. Callers such as hasReportsInApp change it, for example with a range,
   * before running it.
   */
  public static SelectQuery getAppDetailsForReportQuery(Criteria appDetailsCri, boolean needMySharedComps) throws Exception {
    SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));

    appDetailsQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
    appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));

    appDetailsQuery.addSelectColumn(new Column(null,"*"));

    appDetailsQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
    appDetailsQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
    appDetailsQuery.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
    appDetailsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    appDetailsQuery.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    // A report's ZC_REPORT_ID is its page component ID.
    appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 2));
    // BASED_ON links a report to the table it is built on, and through that table to the view.
    appDetailsQuery.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 2));
    appDetailsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
    appDetailsQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    appDetailsQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
    // Without the flag no sharing or group tables appear in the result. Group sharing is joined to
    // both Zoho_Groups and Google_Groups through MyGroups.
    if(needMySharedComps) {
      appDetailsQuery.addJoin(new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
      appDetailsQuery.addJoin(new Join("Page_Component", "Group_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
      appDetailsQuery.addJoin(new Join("Group_Shared_Components", "MyGroups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
      appDetailsQuery.addJoin(new Join("MyGroups", "Zoho_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
      appDetailsQuery.addJoin(new Join("MyGroups", "Google_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
    }

    appDetailsQuery.setCriteria(appDetailsCri);
    return appDetailsQuery;
  }

  public static DataObject getAllReportsTableInApp(Long zcAppID, boolean getFromCache) throws Exception {
    // An empty sort list leaves the rows unordered.
    return getAllReportsTableInApp(new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0), new ArrayList(), getFromCache);
  }
  public static DataObject getAllReportsTableInApp(String appLinkName, List sortColumns, boolean getFromCache) throws Exception {
    return getAllReportsTableInApp(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0), sortColumns, getFromCache);
  }
  public static DataObject getAllReportsTableInApp(Criteria reportsCri, List sortColumns, boolean getFromCache) throws Exception {
    SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
    reportsQuery.addSelectColumn(new Column(null, "*"));
    // The list is passed to addSortColumns as is, so it must hold sort columns the query accepts.
    reportsQuery.addSortColumns(sortColumns);
    reportsQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
    reportsQuery.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
    reportsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    reportsQuery.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    reportsQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
    reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
    reportsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
    reportsQuery.setCriteria(reportsCri);
    if (getFromCache) {
      return AppCreatorUtil.getCachedPer().get(reportsQuery);
    }
    return AppCreatorUtil.getPersistence().get(reportsQuery);
  }

  public static DataObject getAllReportsTableInAppNew(Long zcAppID, boolean getFromCache) throws Exception {
    SelectQuery reportsQueryNew = new SelectQueryImpl(new Table("WebApplication"));
    reportsQueryNew.addSelectColumn(new Column(null, "*"));
    // Tab_Layout is joined on WebApplication.LAYOUT_ID directly, so no Layout rows appear in this
    // result.
    reportsQueryNew.addJoin(new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
    reportsQueryNew.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    reportsQueryNew.addJoin(new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
    reportsQueryNew.addJoin(new Join("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
    reportsQueryNew.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
    reportsQueryNew.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 1));
    reportsQueryNew.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
    reportsQueryNew.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0));
    DataObject appDetailsDO = AppCreatorUtil.getPersistence().get(reportsQueryNew);
    List<Long> pageCompIdList = new ArrayList<Long>();
    // Collects the page component IDs of the views that the reports' base tables map to.
    Iterator zccompItr = appDetailsDO.getRows("ZCComp_Vs_ReportsTable");
    while(zccompItr.hasNext()) {
      Row zccompRow = (Row)zccompItr.next();
      pageCompIdList.add((Long)zccompRow.get("PAGE_COMPONENT_ID"));
    }
    // The array is sized to the list, so it holds exactly the collected IDs.
    Long[] pageCompArray = pageCompIdList.toArray(new Long[pageCompIdList.size()]);
    // Fetch the page components (with their pages) behind the reports' base tables
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.addJoin(new Join("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
    selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompArray, 8));
    // After the merge, Page_Component holds both the report components and the base-table
    // components, each with its Application_Page row.
    appDetailsDO.merge(AppCreatorUtil.getPersistence().get(selectQuery));
    return appDetailsDO;
  }
  public static DataObject getAllZCAppVsRepDBDO(boolean getFromCache) throws Exception {
    // Has no criteria, so every app-to-reports-DB mapping is returned.
    SelectQuery allZCAppVsRepDBQuery = new SelectQueryImpl(new Table("ZCApp_Vs_ReportsDB"));
    allZCAppVsRepDBQuery.addSelectColumn(new Column(null, "*"));
    if (getFromCache) {
      return AppCreatorUtil.getCachedPer().get(allZCAppVsRepDBQuery);
    }
    return AppCreatorUtil.getPersistence().get(allZCAppVsRepDBQuery);
  }

}
