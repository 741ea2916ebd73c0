/*
 * Keeps a remote reports service in step with the application's views and reports. It creates,
 * renames and deletes the service-side database, tables, columns and reports, and pushes view data
 * to the service as CSV files. The id and name mapping is recorded in local tables such as
 * ZCApp_Vs_ReportsDB, ZCComp_Vs_ReportsTable, ZRTable_Columns and AppCreator_Reports. The
 * getAppDetails* and get*DO methods build joined SelectQuery objects, read them through
 * getCachedPer() or getPersistence(), and return DataObjects that later steps search row by row.
 * Most handlers that take an OperationInfo walk its ActionInfo rows, act only on rows of
 * particular tables, and call the ReportsClient wrappers before updating local rows.
 * pushDataToZohoReports is the central data path, and record-level changes go through
 * syncRecordsInZohoReports, either queued for a delayed bulk sync or scheduled at once.
 */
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
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.OperationInfo;
import com.zoho.creator.iengine.exception.ReportsException;
import java.util.HashMap;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.db.api.RelationalAPI;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.logging.Level;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;
import java.util.Map;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.OutputStream;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.io.StringReader;
import java.util.Arrays;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.antlr.runtime.tree.CommonTree;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import com.adventnet.appcreator.objects.FormComponent;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import java.io.FileWriter;
import org.apache.commons.csv.CSVPrinter;
import com.adventnet.ds.query.util.QueryUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import java.util.Collections;
import org.apache.commons.collections.ListUtils;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.adventnet.ds.query.QueryConstants;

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
   * Directory where formatViewData writes its CSV files. Every caller that deletes such a file
   * first checks that the file's canonical path starts with this prefix, and throws instead of
   * deleting when it does not.
   */
  public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles";
  public static final String TIME_FORMAT = "HH:mm:ss";
  public static final int ZOHOREPORTSERVICEID = 1;
  /**
   * Column type codes. They line up with the switch in getZRColumnTypeStr: for example CURRENCY is
   * 7 and becomes "CURRENCY", and URL is 11 and becomes "URL".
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
   * Page size for full pushes (passed as Range(0 or 1, RECS_PER_FETCH)) and batch size for
   * ADDRECORD and EDITRECORD record syncs. It is not final, so a change to it at runtime alters
   * both the paging and the batching.
   */
  public static int RECS_PER_FETCH = 2000;
  public static final int ENABLE = 1;
  public static final int DELETED = 2;
  private static final String PIVOT_CHART = "PivotChart";
  private static final String PIVOT_TABLE = "PivotTable";

  /**
   * Runs the report-details query, whose joins down to AppCreator_Reports and the based-on view
   * are all inner, and limits it to one row. The result therefore holds an AppCreator_Reports
   * table only if at least one report of the app has its whole join chain, including the app's
   * ZCApp_Vs_ReportsDB row.
   */
  public static boolean hasReportsInApp(Long zcAppID) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0);
    SelectQuery appDetailsQuery = getAppDetailsForReportQuery(appDetailsCri, false);
    appDetailsQuery.setRange(new Range(1, 1));
    DataObject appDetailsDO = AppCreatorUtil.getCachedPer().get(appDetailsQuery);
    return appDetailsDO.containsTable("AppCreator_Reports");
  }
  /**
   * Narrows the query to one application id and, when pageCompID is not null, to one page
   * component; a null pageCompID returns every view of the app. The query itself is built by
   * getAppDetailsForView(Criteria, boolean).
   */
  public static DataObject getAppDetailsForView(Long appID, Long pageCompID, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
    if(pageCompID != null) {
      appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
    }
    return getAppDetailsForView(appDetailsCri, getFromCache);
  }

  /**
   * Same narrowing as the view variant, but it runs the report query, whose inner joins require a
   * report, its based-on table mapping and the app's reports database row.
   */
  public static DataObject getAppDetailsForReport(Long appID, Long pageCompID, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
    if(pageCompID != null) {
      appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
    }
    return getAppDetailsForReport(appDetailsCri, getFromCache);
  }
  /**
   * Matches the application by LINK_NAME instead of its id; the page component filter is optional,
   * as in the id-based variant.
   */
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
  /**
   * The component is matched by COMPONENT_NAME (its link name), not by its display name.
   */
  public static DataObject getAppDetailsForView(String appLinkName, String viewLinkName, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
    appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));
    return getAppDetailsForView(appDetailsCri, getFromCache);
  }
  public static DataObject getAppDetailsForReport(String appLinkName, String reportLinkName, boolean getFromCache) throws Exception {
    Criteria appDetailsCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
    appDetailsCri = appDetailsCri.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), reportLinkName, 0));
    return getAppDetailsForReport(appDetailsCri, getFromCache);
  }
  /**
   * Filters only by page component id, so the application is whichever one the component belongs
   * to.
   */
  public static DataObject getAppDetailsForReport(Long pageCompID, boolean getFromCache) throws Exception {
    return getAppDetailsForReport(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0), getFromCache);
  }
  public static DataObject getAppDetailsForView(Long pageCompID, boolean getFromCache) throws Exception {
    return getAppDetailsForView(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0), getFromCache);
  }

  /**
   * Joins the app through Layout, Tab_Layout, Application_Page and Page_Component to
   * AppCreator_Views with inner joins, so only components that are views and sit on a tab page
   * appear. ZCApp_Vs_ReportsDB and ZCComp_Vs_ReportsTable are left joins and may be absent. Rows
   * are ordered by tab sequence, then by component sequence.
   */
  public static DataObject getAppDetailsForView(Criteria appDetailsCri, boolean getFromCache) throws Exception {
    DataObject appDetailsDO = DataAccess.constructDataObject();
    SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));
    appDetailsQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
    appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
    appDetailsQuery.addSelectColumn(new Column(null, "*"));
    appDetailsQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
    appDetailsQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    appDetailsQuery.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
    appDetailsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    appDetailsQuery.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
    appDetailsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
    appDetailsQuery.setCriteria(appDetailsCri);
    // The cached result is merged into the empty DataObject built above, while the uncached result
    // replaces that object.
    if(getFromCache) {
      appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appDetailsQuery));
    }
    else{
      appDetailsDO = AppCreatorUtil.getPersistence().get(appDetailsQuery);
    }
    return appDetailsDO;
  }

  /**
   * Builds details for a view reached from its form through Sub_View rather than through the tab
   * layout. One query gives the app row with its optional reports database row; a second query,
   * keyed by page component, gives Form, Sub_View, Page_Component, Application_Page,
   * AppCreator_Views and the optional ZCComp_Vs_ReportsTable rows. Both are read from
   * getCachedPer() and merged. Several callers use this method in place of getAppDetailsForView
   * when isCreatorAutoView is true.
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
    selectQuery1.addJoin(new Join("Sub_View", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
    selectQuery1.addJoin(new Join("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
    selectQuery1.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
    selectQuery1.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
    Criteria ctr1 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0);
    selectQuery1.setCriteria(ctr1);
    appDetailsDO.merge(dobj);
    appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(selectQuery1));

    return appDetailsDO;
  }

  /**
   * Keeps the sharing tables out of the query.
   */
  public static DataObject getAppDetailsForReport(Criteria appDetailsCri, boolean getFromCache) throws Exception {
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
   * Every join down to AppCreator_Views is inner, ZCApp_Vs_ReportsDB included. An app without a
   * reports database row, or a report whose based-on mapping is missing, therefore yields no rows
   * at all. Application_Owner and View_To_BaseCriteria are left joins.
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
    appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 2));
    // AppCreator_Reports.BASED_ON links to ZCComp_Vs_ReportsTable.ZC_TABLE_ID, and that mapping's
    // PAGE_COMPONENT_ID is the view the report is built on.
    appDetailsQuery.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 2));
    appDetailsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
    appDetailsQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    appDetailsQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
    // The sharing tables are added only as left joins, so they bring in sharing rows without
    // filtering out reports that have none.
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

  /**
   * Passes an empty sort list.
   */
  public static DataObject getAllReportsTableInApp(Long zcAppID, boolean getFromCache) throws Exception {
    return getAllReportsTableInApp(new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0), new ArrayList(), getFromCache);
  }
  public static DataObject getAllReportsTableInApp(String appLinkName, List sortColumns, boolean getFromCache) throws Exception {
    return getAllReportsTableInApp(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0), sortColumns, getFromCache);
  }
  /**
   * Page components are inner-joined from the layout, while reports, views and their table
   * mappings are left-joined. The result therefore lists every tab-page component of the app,
   * report or not, and callers search it for ZR_TABLE_NAME clashes (see getZRReportsTableName).
   */
  public static DataObject getAllReportsTableInApp(Criteria reportsCri, List sortColumns, boolean getFromCache) throws Exception {
    SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
    reportsQuery.addSelectColumn(new Column(null, "*"));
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

  /**
   * Uses only left joins from WebApplication, and joins Tab_Layout directly on LAYOUT_ID, so an
   * app with no pages or reports still returns its WebApplication row. Both queries below go
   * through getPersistence().
   */
  public static DataObject getAllReportsTableInAppNew(Long zcAppID, boolean getFromCache) throws Exception {
    SelectQuery reportsQueryNew = new SelectQueryImpl(new Table("WebApplication"));
    reportsQueryNew.addSelectColumn(new Column(null, "*"));
    reportsQueryNew.addJoin(new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
    reportsQueryNew.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    reportsQueryNew.addJoin(new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
    reportsQueryNew.addJoin(new Join("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
    reportsQueryNew.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
    reportsQueryNew.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 1));
    reportsQueryNew.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
    reportsQueryNew.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0));
    DataObject appDetailsDO = AppCreatorUtil.getPersistence().get(reportsQueryNew);
    // Gathers the view id of each report-table mapping found through a report; the array becomes
    // the id filter of the second query.
    List<Long> pageCompIdList = new ArrayList<Long>();
    Iterator zccompItr = appDetailsDO.getRows("ZCComp_Vs_ReportsTable");
    while(zccompItr.hasNext()) {
      Row zccompRow = (Row)zccompItr.next();
      pageCompIdList.add((Long)zccompRow.get("PAGE_COMPONENT_ID"));
    }
    Long[] pageCompArray = pageCompIdList.toArray(new Long[pageCompIdList.size()]);
    // Fetch the page components (with their pages) behind the reports' base tables
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.addJoin(new Join("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
    selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompArray, 8));
    // Merging brings in the Page_Component rows of the base views even when they are not reached
    // from the tab layout. copyDatabase and copyZRDatabase read those rows to get each view's
    // COMPONENT_NAME.
    appDetailsDO.merge(AppCreatorUtil.getPersistence().get(selectQuery));
    return appDetailsDO;
  }
  /**
   * Loads the ZCApp_Vs_ReportsDB rows of all applications; getZRDatabaseName searches this set for
   * name clashes.
   */
  public static DataObject getAllZCAppVsRepDBDO(boolean getFromCache) throws Exception {
    SelectQuery allZCAppVsRepDBQuery = new SelectQueryImpl(new Table("ZCApp_Vs_ReportsDB"));
    allZCAppVsRepDBQuery.addSelectColumn(new Column(null, "*"));
    if (getFromCache) {
      return AppCreatorUtil.getCachedPer().get(allZCAppVsRepDBQuery);
    }
    return AppCreatorUtil.getPersistence().get(allZCAppVsRepDBQuery);
  }

	/**
	 * Loads one view's table mapping and its columns. Page_Component, AppCreator_Views and
	 * ZCComp_Vs_ReportsTable are inner joins, so a view without a table mapping gives no rows.
	 * ZRTable_Columns and its select and criteria rows are left joins. Columns come sorted by
	 * SEQUENCE_NUMBER, and resetZRColumnSeqNo keeps that order when it renumbers.
	 */
	public static DataObject getZRTableDetailsDO(Long zcRepParentID, boolean getFromCache) throws Exception 
	{
		Criteria zrTblDetailsCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),zcRepParentID,0);
		SelectQuery zrTblDetailsQuery = new SelectQueryImpl(new Table("Page_Component"));
		zrTblDetailsQuery.addSelectColumn(new Column(null,"*"));
		zrTblDetailsQuery.addJoin(new Join("Page_Component","AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},2));
		zrTblDetailsQuery.addJoin(new Join("AppCreator_Views","ZCComp_Vs_ReportsTable",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		zrTblDetailsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"},1));
		zrTblDetailsQuery.addJoin(new Join("ZRTable_Columns","ZRTable_Select_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));
		zrTblDetailsQuery.addJoin(new Join("ZRTable_Columns","ZRTable_Criteria_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));
		zrTblDetailsQuery.addSortColumn(new SortColumn(new Column("ZRTable_Columns","SEQUENCE_NUMBER"), true));
		
		zrTblDetailsQuery.setCriteria(zrTblDetailsCri);
		
		if(getFromCache)
		{
			return AppCreatorUtil.getCachedPer().get(zrTblDetailsQuery);
		}
		else
		{
			return AppCreatorUtil.getPersistence().get(zrTblDetailsQuery);
		}
	}
	
	/**
	 * Adds a component's full definition to appDetailsDO. A form gets its form details. A view
	 * gets its sub-views, components, merges, paths, base criteria and sorting, then the details
	 * of the form it is built on. A component that is neither a form row nor a view row gets
	 * nothing. appDetailsDO must already hold the Page_Component row with this id.
	 */
	public static void appendPageCompDetails(DataObject appDetailsDO,Long pageCompID,boolean getFromCache) throws Exception
	{
		Row pageCompRow = appDetailsDO.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0));
		Row formRow  = appDetailsDO.getRow("Form",pageCompRow);
		Row viewRow = appDetailsDO.getRow("AppCreator_Views",pageCompRow);
		
		if(formRow != null)
		{
			appDetailsDO.merge(FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0), false, true, true, false));
		}
		else if(viewRow != null)
		{
			SelectQuery appViewQuery = new SelectQueryImpl(new Table("Page_Component"));
			appViewQuery.addSelectColumn(new Column(null,"*"));
			appViewQuery.addJoin(new Join("Page_Component","AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},2));
			appViewQuery.addJoin(new Join("AppCreator_Views","Sub_View",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
			appViewQuery.addJoin(new Join("Sub_View","SubView_Components",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},2));
			appViewQuery.addJoin(new Join("SubView_Components","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
			appViewQuery.addJoin(new Join("View_Component","View_Component_Merge",new String[]{"VIEW_COMPONENT_ID"},new String[]{"PRIMARY_VIEW_COMPONENT_ID"},1));
			appViewQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},1));
			
			// The base-criteria table follows BusinessUtil.isNewPopulation(): View_To_BaseCriteria
			// for the old population, View_To_BaseCriteria_Workflow for the new one.
			// getCritStringForZohoReports and addCriteriaColumns choose between the two tables the
			// same way.
			if(!BusinessUtil.isNewPopulation())
			{
				appViewQuery.addJoin(new Join("AppCreator_Views","View_To_BaseCriteria",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
			}
			else
			{
				appViewQuery.addJoin(new Join("AppCreator_Views","View_To_BaseCriteria_Workflow",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
			}
			
			appViewQuery.addJoin(new Join("AppCreator_Views","View_Sorting",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
			
			appViewQuery.addSortColumn(new SortColumn(new Column("View_Component","SEQUENCE_NUMBER"), true));
			appViewQuery.addSortColumn(new SortColumn(new Column("View_Sorting","SORT_ORDER"), true));
			appViewQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0));
			if(getFromCache)
			{
				appDetailsDO.merge(AppCreatorUtil.getCachedPer().get(appViewQuery));
			}
			else
			{
				appDetailsDO.merge(AppCreatorUtil.getPersistence().get(appViewQuery));
			}
			// The form id is read from the view rows merged just above, so the view query has to
			// be merged before this lookup.
			Long formID  = ViewUtil.getFormIDFromViewDetails(appDetailsDO, pageCompID);
			appDetailsDO.merge(FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formID,0), false, true, true, true));
		}
	}
	
	/**
	 * Flattens one report and the view it is based on into a map with upper-case keys: ids, both
	 * report types, link and display names, the page id and three boolean flags. REPORT_TYPE,
	 * ENABLED, EXPORT_OPTION and VIEW_UNDERLYING_DATA are unboxed, so a null in any of them throws
	 * NullPointerException.
	 */
	public static HashMap getReportDetailsMap(Row appRepRow,Row appRepPCRow,Row basedOnPCRow,Row basedOnViewRow,Row zcCompVsRepTblRow) throws Exception
	{
		int zcReportType		= (Integer)appRepRow.get("REPORT_TYPE");
		boolean enabled			= (Boolean)appRepRow.get("ENABLED");
		boolean exportOption	= (Boolean)appRepRow.get("EXPORT_OPTION");
		boolean viewUnderlyingData			= (Boolean)appRepRow.get("VIEW_UNDERLYING_DATA");

		Long zcReportID			= (Long)appRepRow.get("ZC_REPORT_ID");
		Long zrReportID			= (Long)appRepRow.get("ZR_REPORT_ID");
		Long zcReportPageID		= (Long)appRepPCRow.get("PAGE_ID");
		
		// REPORT_TYPE 1 becomes "AnalysisView" and any other value becomes "Pivot" (see
		// getZohoReportsType).
		String zrReportType			= getZohoReportsType(zcReportType);
		String zcReportDispName			= (String)appRepPCRow.get("DISPLAY_NAME");
		String zcReportLinkName			= (String)appRepPCRow.get("COMPONENT_NAME");
		String zcRepParentDispName		= (String)basedOnPCRow.get("DISPLAY_NAME");
		String zcRepParentLinkName		= (String)basedOnPCRow.get("COMPONENT_NAME");
		Long zcRepParentLinkID		= (Long)basedOnViewRow.get("VIEW_LINK_ID");
		Long zrRepParentID	= (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
		Long zcRepParentID	= (Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID");
		
	
		HashMap reportHash = new HashMap();
		reportHash.put("ZCREPORTID",zcReportID);
		reportHash.put("ZRREPORTID",zrReportID);
		reportHash.put("ZCREPORTTYPE",zcReportType);
		reportHash.put("ZRREPORTTYPE",zrReportType );
		reportHash.put("ZCREPORTPARENTID",zcRepParentID);
		reportHash.put("ZRREPORTPARENTID",zrRepParentID);
		reportHash.put("ZCREPORTLINKNAME",zcReportLinkName);
		reportHash.put("ZCREPORTDISPNAME",zcReportDispName);
		reportHash.put("ZCREPORTPARENTLINKNAME",zcRepParentLinkName);
		reportHash.put("ZCREPORTPARENTDISPNAME",zcRepParentDispName);
		reportHash.put("ZCREPORTPAGEID"	,zcReportPageID);
		reportHash.put("ZCREPORTPARENTLINKID",zcRepParentLinkID);
		
			
		reportHash.put("ENABLED",enabled);
		reportHash.put("EXPORT_OPTION",exportOption);
		reportHash.put("VIEW_UNDERLYING_DATA", viewUnderlyingData);
		return reportHash;
	}
	
	/**
	 * Matches the report by display name within the app, reading through the cache. Because
	 * getAppDetailsForReport uses inner joins down to the report's base view and the app's
	 * database row, a same-named component that is not a report with a table mapping does not
	 * count as a duplicate.
	 */
	public static boolean checkDuplReportName(String appLinkName,String zcReportName) throws Exception
	{
		Criteria repPageCompCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);
										 repPageCompCri = repPageCompCri.and(new Criteria(new Column("Page_Component","DISPLAY_NAME"),zcReportName,0));
		
		DataObject repPageCompDO = ReportsUtil.getAppDetailsForReport(repPageCompCri, true);
		if(repPageCompDO.containsTable("AppCreator_Reports"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Picks a database name not used by any ZCApp_Vs_ReportsDB row in allZRDBsDO that also matches
	 * appendCri; callers pass a type-1 comparison on APPLICATION_ID so that only other
	 * applications count. Example: with "Sales" and "Sales1" taken, appDispName "Sales" yields
	 * "Sales2". The search runs in memory over the given DataObject only.
	 */
	public static String getZRDatabaseName(DataObject allZRDBsDO,Criteria appendCri,String appDispName) throws Exception 
	{
		String databaseName = appDispName;
		Row zcAppVsDBRow = allZRDBsDO.getRow("ZCApp_Vs_ReportsDB", appendCri.and(new Criteria(new Column("ZCApp_Vs_ReportsDB","DATABASE_NAME"),databaseName,0)));
		int appendInt = 0;
		// Append an increasing number until the name is not taken by another matching row
		while(zcAppVsDBRow != null)
		{
			appendInt++;
			databaseName = appDispName+""+appendInt;
			zcAppVsDBRow = allZRDBsDO.getRow("ZCApp_Vs_ReportsDB", appendCri.and(new Criteria(new Column("ZCApp_Vs_ReportsDB","DATABASE_NAME"),databaseName,0)));
		}
		return databaseName;
	}
	
	/**
	 * Creates the app's reports database named after APPLICATION_NAME, deduplicated against other
	 * apps' databases. It then records the database id and name in a new ZCApp_Vs_ReportsDB row
	 * and merges the persisted result into appDetailsDO, so later steps in the same flow can find
	 * the row there.
	 */
	public static void createDataBase(Long zuID,DataObject appDetailsDO,Row webAppRow) throws Exception
	{
		DataObject createDBDO = DataAccess.constructDataObject();
		Long zcAppID 		 = (Long)webAppRow.get("APPLICATION_ID");
		Criteria dbNameCri   = new Criteria(new Column("ZCApp_Vs_ReportsDB","APPLICATION_ID"),zcAppID,1);
		String databaseName  = getZRDatabaseName(getAllZCAppVsRepDBDO(true), dbNameCri, (String)webAppRow.get("APPLICATION_NAME"));
		Long zrDBID 		 = null;
		
		try {
			zrDBID = createDBInZohoReports(zuID,databaseName);
		}
		catch (ReportsException reportsExcp) {
			// On error code 7101 one retry is made with the name App_<application id>. Any other
			// error, or a failure of the retry, propagates and nothing is saved locally.
			if(reportsExcp.getErrorCode() == 7101)
			{
				databaseName = "App_"+zcAppID;
				zrDBID = createDBInZohoReports(zuID,databaseName);
			}
			else
			{
				throw reportsExcp;
			}
		}
		Row zcAppVsZRDBRow = new Row("ZCApp_Vs_ReportsDB");
		zcAppVsZRDBRow.set("APPLICATION_ID",zcAppID );
		zcAppVsZRDBRow.set("DATABASE_ID",zrDBID);
		zcAppVsZRDBRow.set("DATABASE_NAME",databaseName);
		createDBDO.addRow(zcAppVsZRDBRow);
		appDetailsDO.merge(AppCreatorUtil.getPersistence().update(createDBDO));
	}
	
	/**
	 * Reacts to WebApplication rows in the operation. When the app's name differs from its
	 * recorded database name, a new name unique among other apps' databases is computed. Only if
	 * that name differs from the current one is the service database renamed, and only after that
	 * is the local row updated, so a failed remote rename leaves the local name as it was.
	 */
	public static void renameDataBase(OperationInfo opInfo) throws Exception
	{
		TrackingLogger.log("RU, renameDataBase(OperationInfo opInfo) tableNames"+opInfo.getTableNames());
		List actionInfoList 	= opInfo.getDataObject().getOperations();
		Iterator actionInfoItr 	= actionInfoList.iterator();
		while(actionInfoItr.hasNext())
		{
			ActionInfo actionInfo 	= (ActionInfo)actionInfoItr.next();
			Row actionRow			= actionInfo.getValue();
			
			if(actionRow.getTableName().equals("WebApplication"))
			{
				Long zcAppID = (Long)actionRow.get("APPLICATION_ID");
				// Loads every app's database row without the cache; the same set serves both to
				// find this app's row and to check names against the other apps.
				DataObject appDetailsDO = getAllZCAppVsRepDBDO(false);
				Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB",new Criteria(new Column("ZCApp_Vs_ReportsDB","APPLICATION_ID"),zcAppID,0));	
				if(zcAppVsRepDBRow != null)
				{
					Long zrDBID = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
					String zrDBName	  = (String)zcAppVsRepDBRow.get("DATABASE_NAME");
					String zcAppName = (String)actionRow.get("APPLICATION_NAME");
					// Example: an app renamed to "Sales" while another app's database is already
					// "Sales" gets "Sales1". If its database is already named "Sales1", the
					// computed name equals the current one and no call is made.
					if(!zrDBName.equals(zcAppName))
					{
						Criteria dbNameCri   = new Criteria(new Column("ZCApp_Vs_ReportsDB","APPLICATION_ID"),zcAppID,1);
						String newZRDBName = getZRDatabaseName(appDetailsDO, dbNameCri, zcAppName);
						if(!zrDBName.equals(newZRDBName))
						{
							renameDBInZohoReports(null,zrDBID,newZRDBName);
							
							zcAppVsRepDBRow.set("DATABASE_NAME",newZRDBName);
							appDetailsDO.updateRow(zcAppVsRepDBRow);
							AppCreatorUtil.getPersistence().update(appDetailsDO);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Deletes the service database of each ZCApp_Vs_ReportsDB row found in the operation; no local
	 * rows are touched here.
	 */
	public static void deleteDataBase(OperationInfo opInfo) throws Exception
	{
		TrackingLogger.log("RU, deleteDataBase(OperationInfo opInfo) tableNames : "+opInfo.getTableNames());
		List actionInfoList 	= opInfo.getDataObject().getOperations();
		Iterator actionInfoItr 	= actionInfoList.iterator();
		while(actionInfoItr.hasNext())
		{
			ActionInfo actionInfo 	= (ActionInfo)actionInfoItr.next();
			Row actionRow			= actionInfo.getValue();
			if(actionRow.getTableName().equals("ZCApp_Vs_ReportsDB"))
			{
				Long zrDBID = (Long)actionRow.get("DATABASE_ID");
				deleteDBFromZohoReports(null, zrDBID);
			}
		}
	}
	/**
	 * Same numbering scheme as getZRDatabaseName, applied to ZCComp_Vs_ReportsTable.ZR_TABLE_NAME.
	 * For example, "Orders Table" already taken by another view gives "Orders Table1".
	 */
	public static String getZRReportsTableName(DataObject reportsDO,Criteria appendCri,String viewDispName) throws Exception 
	{
		String zrTableName = viewDispName;
		Row zcCompVsZRTableRow = reportsDO.getRow("ZCComp_Vs_ReportsTable", appendCri.and(new Criteria(new Column("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME"),zrTableName,0)));
		int appendIDX = 0;
		// Append an increasing number until the name is not taken by another matching row
		while(zcCompVsZRTableRow != null)
		{
			appendIDX++;
			zrTableName = viewDispName+""+appendIDX;
			zcCompVsZRTableRow = reportsDO.getRow("ZCComp_Vs_ReportsTable", appendCri.and(new Criteria(new Column("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME"),zrTableName,0)));
		}
		return zrTableName;
	}
	
	public static void changeReportsStatus(OperationInfo opInfo) throws Exception 
	{
		opInfo.getDataObject().getOperations();
	}
	
	/**
	 * Handles Page_Component rows whose DISPLAY_NAME changed. If the component is a view with a
	 * table mapping whose ZR_TABLE_NAME differs from the new display name, a name unique among the
	 * app's other report tables is computed. The service table is then renamed before
	 * ZR_TABLE_NAME is saved. Components without a table mapping are left alone.
	 */
	public static void renameTable(OperationInfo opInfo) throws Exception 
	{
		List actionInfoList 	= opInfo.getDataObject().getOperations();
		
		Iterator actionInfoItr 	= actionInfoList.iterator();
		while(actionInfoItr.hasNext())
		{
			ActionInfo actionInfo 	= (ActionInfo)actionInfoItr.next();
			Row actionRow			= actionInfo.getValue();
			
			if(actionRow.getTableName().equals("Page_Component"))
			{
				// Only a change that includes DISPLAY_NAME's column index passes the check below,
				// so edits to other columns of the component rename nothing.
				int displayNameIDX = actionRow.findColumn("DISPLAY_NAME");
				List changedColIndices = actionRow.getChangedColumnIndices();
				
				if(changedColIndices.contains(displayNameIDX))
				{
					Long pageCompID 	 = (Long)actionRow.get("PAGE_COMPONENT_ID");
					Criteria pageCompCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,0);
					DataObject appDetailsDO = getAppDetailsForView(pageCompCri, true);
					
					Row pageCompRow         = appDetailsDO.getRow("Page_Component",pageCompCri);
					if(pageCompRow != null)
					{
						Row appViewRow = appDetailsDO.getRow("AppCreator_Views",pageCompRow);
						if(appViewRow != null)
						{
							Row zcCompVsRepTblRow =	appDetailsDO.getRow("ZCComp_Vs_ReportsTable",pageCompRow);
							
							if(zcCompVsRepTblRow != null)
							{
								Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
								String zrTableName	= (String)zcCompVsRepTblRow.get("ZR_TABLE_NAME");
								
								String viewDispName = (String)actionRow.get("DISPLAY_NAME");
								if(!zrTableName.equals(viewDispName))
								{
									Long zcAppID = (Long)appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
									DataObject reportsDO = getAllReportsTableInApp(zcAppID, false);
									// A type-1 comparison on this view's PAGE_COMPONENT_ID leaves
									// the view's own mapping out of the clash search, so the
									// table's current name does not count as taken.
									Criteria zrTableNameCri = new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"),pageCompID,1);
									String newZRTableName = getZRReportsTableName(reportsDO, zrTableNameCri, viewDispName);
									if(!zrTableName.equals(newZRTableName))
									{
										renameTableInZohoReports(null,zrTableID,newZRTableName);
										zcCompVsRepTblRow.set("ZR_TABLE_NAME", newZRTableName);
										appDetailsDO.updateRow(zcCompVsRepTblRow);
										AppCreatorUtil.getPersistence().update(appDetailsDO);
									}
								}
							}
						}
					}
				}
			}
		}
	}

    	/**
    	 * Pushes one page of a view's data to its service table. appDetailsDO must already hold
    	 * the app, its ZCApp_Vs_ReportsDB row and the view's full definition (see
    	 * appendPageCompDetails). When the view has no table yet, column rows are generated, the
    	 * table is created from the uploaded file and the mapping is saved; otherwise the existing
    	 * table is updated. dataRange selects the page, and a full page schedules a FULLSYNC task
    	 * for the next one.
    	 */
    	public static void pushDataToZohoReports(Long zuID, DataObject appDetailsDO, Long zcAppID, Long zcRepParentID,
                                             Hashtable workflowTempHash, Range dataRange, boolean getFromCache) throws Exception
    {
        // Queued record changes for the forms behind the view's sub-views are flushed first
        // through doDelayedBulkSync with isFullSync true, which deletes their queued ADDRECORD
        // entries and syncs the rest. Any error here is only logged, and the full push still goes
        // ahead.
        try {
			logger.log(Level.INFO, "doing delayed bulk sync before full sync");
			Iterator<Row> subViews = appDetailsDO.getRows("Sub_View");
			List<Long> participatingFormIds = null;
			if (subViews.hasNext()) {
				participatingFormIds = new ArrayList<Long>();
				while (subViews.hasNext()) {
					Row subView = subViews.next();
					Long formId = (Long) subView.get("FORM_ID");
					if (!participatingFormIds.contains(formId)) {
						participatingFormIds.add(formId);
					}
				}
			}
			if (participatingFormIds != null && participatingFormIds.size() > 0) {
				logger.log(Level.INFO, "doing delayed bulk sync before full sync for forms " + participatingFormIds);
				ReportsUtil.doDelayedBulkSync(zuID, participatingFormIds, true);
			}
		} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
        Row webAppRow = appDetailsDO.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0));
        Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
        Row zcRepParentPCRow = appDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcRepParentID, 0));
        Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);
        // zcAppVsRepDBRow is read without a null check, so the app's reports database row must
        // exist before this call; createDataBase creates it.
        Long zrDBID = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
        Long zrTableID = (zcCompVsRepTblRow!=null)? (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID") : null;
        // The default table name is the view's display name plus " Table", e.g. "Orders" gives
        // "Orders Table". It is used only when a new table has to be created.
        String zrTableName = (String)zcRepParentPCRow.get("DISPLAY_NAME") +" Table";
        WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcRepParentID);
        View view = (View)webApplication.getPageComponent(zcRepParentID);
        SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcRepParentID);

        // The base criteria's tables are joined into viewQuery so that setCriteriaColumnRows can
        // resolve each criteria table alias through viewQuery.
        Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, workflowTempHash);
        ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);

        DataObject zrTableDetailsDO = DataAccess.constructDataObject();
  		// An existing table has its column definitions read from ZRTable_Columns. A new one gets
  		// them generated below from the view's components and base criteria.
  		if(zrTableID != null)
  		{
			zrTableDetailsDO = getZRTableDetailsDO(zcRepParentID, getFromCache);
  		}
        else
  		{
            Criteria zrTableNameCri = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcRepParentID, 1);
            zrTableName = getZRReportsTableName(getAllReportsTableInApp(zcAppID, getFromCache), zrTableNameCri, zrTableName);

            zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
            zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", zcRepParentID);
            zcCompVsRepTblRow.set("ZR_TABLE_NAME", zrTableName);
            zrTableDetailsDO.addRow(zcCompVsRepTblRow);

			Iterator viewComponentItr = view.viewComponents.iterator();
			while(viewComponentItr.hasNext())
			{
				ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();
				if(viewComponent.viewComponentMergeList.size() > 0)
				{
					Iterator mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
					while(mergeViewCompItr.hasNext())
					{
						ViewComponent component = (ViewComponent) mergeViewCompItr.next();
					}
				}
			}
            // Select columns are numbered from 1 in view order, and criteria columns continue
            // after them, so each SEQUENCE_NUMBER equals the CSV header position that
            // addHeaderCols assigns.
            setSelectColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow);
            setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
        }

        HashMap configMap = new HashMap();
		HashMap dataTypeMap = new HashMap();
		// fillConfigMapsForZR chooses TRUNCATEADD when the start index is 0 or 1 and APPEND for
		// later pages, so a push from the first page replaces the table's data.
		fillConfigMapsForZR(webApplication, zrTableDetailsDO, configMap, dataTypeMap, dataRange);
		viewQuery.setRange(dataRange);
		RelationalAPI relApi = RelationalAPI.getInstance();
		logger.log(Level.INFO, "jdoe ReportsUtil - viewQuery - " + relApi.getSelectSQL(viewQuery));
        // The range was set on viewQuery just above, so only this page of rows is fetched.
        DataObject viewDataDO = ViewUtil.getViewData(viewQuery, getFromCache);
		File dataFile = null;
		try {
	        // The CSV is written under ABS_PATH; the finally block below removes it whether the
	        // upload succeeds or fails.
	        dataFile = (File)formatViewData(webApplication, view, viewQuery, zrTableDetailsDO, viewDataDO, "FILE");

            Long zrReportParentID;
			if(zrTableID != null)
			{
				updateTableInZohoReports(zuID, zrTableID, dataTypeMap, configMap, dataFile);
			}
            else
			{
                zrReportParentID = createTableInZohoReports(zuID, zrDBID, zrTableName, dataTypeMap, configMap, dataFile);

                zcCompVsRepTblRow.set("ZR_TABLE_ID", zrReportParentID);
                // Only the new-table branch saves zrTableDetailsDO, holding the mapping and its
                // column rows, after ZR_TABLE_ID is set from the service's reply. The saved result
                // is merged back into appDetailsDO.
                appDetailsDO.merge(AppCreatorUtil.getPersistence().update(zrTableDetailsDO));
            }
			// A page counts as full when the base table returned at least maxLimit rows. A start
			// index of 0 is treated as 1 before the page size is added: Range(0, 2000) schedules
			// the next page at 2001, and Range(2001, 2000) schedules it at 4001.
			int maxLimit = dataRange.getNumberOfObjects();
	        if (viewDataDO.size(view.form.tableName) >= maxLimit) {
	        	long startIndex = dataRange.getStartIndex();
				if (startIndex == 0) {
					startIndex = 1;
				}
				startIndex += maxLimit;
	        	// The follow-up task is created five seconds ahead, with the action, app, view,
	        	// user and next start index as string inputs.
	        	Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + 5000);
	        	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	            zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "FULLSYNC");
	            zcSystemSchedule.addScheduleInput("ZCAPPID", "STRING", String.valueOf(zcAppID));
	            zcSystemSchedule.addScheduleInput("ZCVIEWID", "STRING", String.valueOf(zcRepParentID));
	            zcSystemSchedule.addScheduleInput("ZUID", "STRING", String.valueOf(zuID));
	            zcSystemSchedule.addScheduleInput("START_RANGE", "STRING", String.valueOf(startIndex));
	            Long scheduleID = zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
        		logger.log(Level.INFO, "jdoe  - VIEWID - "+zcRepParentID+" - scheduleID -"+scheduleID);
	        }

		} finally {
            // If the path check fails, the exception thrown from this finally block replaces any
            // exception from the try block, and the file is not deleted.
            if (dataFile != null) {
                // checking whether file is existing in expected dir
                if(!dataFile.getCanonicalPath().startsWith(ABS_PATH))
                {
                        logger.log(Level.SEVERE, "File Path error");
                        throw new Exception();
                }
				dataFile.delete();
			}
		}
    }
  
	/**
	 * Fills the import options and the column-type map for an upload. RECORD_LINK_ID is typed with
	 * code 4 ("NUMBER") and kept off the listed columns. Every column with a
	 * ZRTable_Criteria_Columns row is appended to that hidden list, e.g.
	 * "RECORD_LINK_ID,Criteria_Status".
	 */
	public static void fillConfigMapsForZR(WebApplication webApplication,DataObject zrTableDetailsDO,
	                                       HashMap configMap,HashMap dataTypeMap, Range dataRange) throws Exception
	{     
        // A start index of 0 or 1 means the first page, so the table is emptied and refilled;
        // later pages append. syncRecordsInZohoReports passes Range(100, -1) to get APPEND and
        // then overrides the value with UPDATEADD.
        configMap.put("ZOHO_IMPORT_TYPE", (dataRange.getStartIndex() > 1) ? "APPEND" : "TRUNCATEADD");
		configMap.put("ZOHO_DATE_FORMAT", (webApplication.dateFormat + " HH:mm:ss"));
		configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", "RECORD_LINK_ID");
		configMap.put("ZOHO_ON_IMPORT_ERROR", "ABORT");
		configMap.put("ZOHO_AUTO_IDENTIFY", false);
		configMap.put("ZOHO_DELIMITER", 0);
		configMap.put("ZOHO_QUOTED", 2);
	        
		dataTypeMap.put("RECORD_LINK_ID", getZRColumnTypeStr(4));
		Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns");
		while(zrTableColsItr.hasNext())
		{
			Row zrTableColsRow = (Row) zrTableColsItr.next();
			String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
			Row zrTableCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTableColsRow);
			if(zrTableCritColsRow != null)
			{
				configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", (String)configMap.get("ZOHO_NOT_TOBELISTED_COLUMNS")+","+zrColumnName);
			}
			dataTypeMap.put(zrColumnName, getZRColumnTypeStr((Integer)zrTableColsRow.get("COLUMN_TYPE")));
		}
	}
    
    /**
     * For each ZCComp_Vs_ReportsTable row in the operation, deletes that table on the service.
     */
    public static void deleteTable(OperationInfo opInfo) throws Exception
    {
        DataObject appDetailsDO = null;
        List actionInfoList = opInfo.getDataObject().getOperations();
        Iterator actionInfoItr = actionInfoList.iterator();
        while(actionInfoItr.hasNext())
		{
            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = actionInfo.getValue();
			if(actionRow.getTableName().equals("ZCComp_Vs_ReportsTable"))
			{
				Long zrTableID = (Long) actionRow.get("ZR_TABLE_ID");
                Long pageComponentId = (Long) actionRow.get("PAGE_COMPONENT_ID");
                deleteTableFromZohoReports(null, zrTableID);
                // When the view is one that isCreatorAutoView accepts, its Page_Component is also
                // deleted locally by id.
                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(pageComponentId);
                if(isCreatorAutoView){
                    Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
                    AppCreatorUtil.getPersistence().delete(delViewCrit);
                }
			}
		}
    }

	/**
	 * Handles View_Component rows added to a view. Each added component gets a service column and
	 * local ZRTable_Columns and ZRTable_Select_Columns rows, and the whole view is then pushed
	 * again from the first page. If anything fails after columns were added,
	 * handleCatchOfAddColumns removes those service columns and the exception is rethrown.
	 */
	public static void addColumns(OperationInfo opInfo) throws Exception
	{
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId())); 
        // nothing is added while feature 53 is enabled
        if( zcBean.getIsFeatureEnabled( 53 ) ) {
        	return;
        }
		
		if (opInfo.getDataObject() == null)
		{
			return;
		}
		
		// alColumnAliasList lives across all action rows, so a grouped parent handled for one
		// added component is not added again for a later one in the same operation.
		List<String> alColumnAliasList = new ArrayList<String>();
		
		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext())
		{
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			
			if (actionRow.getTableName().equalsIgnoreCase("View_Component"))
			{
				Long viewID = null;
				List viewCompIdList = new ArrayList();
				viewID  = (Long) actionRow.get("VIEW_ID");
				viewCompIdList.add((Long) actionRow.get("VIEW_COMPONENT_ID"));
				
				// An auto view is reached through a report's based-on table rather than through
				// the tab layout, so each branch builds its own query. Both branches filter on the
				// view id and the added view component id.
				boolean isCreatorAutoView = isCreatorAutoView(viewID);
				
				DataObject addColDO = null;
				
				Criteria addColCri = new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID,0);
				addColCri = addColCri.and(new Criteria( new Column("View_Component","VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), 8));
				
				// join types: 2 = inner, 1 = left
				if (!isCreatorAutoView)
				{
					SelectQuery colAddQuery = new SelectQueryImpl(new Table("WebApplication"));
			        colAddQuery.addSelectColumn(new Column(null,"*"));
			        colAddQuery.addJoin(new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
			        colAddQuery.addJoin(new Join("Tab_Layout","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
			        colAddQuery.addJoin(new Join("Page_Component","AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},2));
			        colAddQuery.addJoin(new Join("AppCreator_Views","View_Component",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
			        
			        colAddQuery.addJoin(new Join("View_Component","SubView_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("View_Component","View_Component_Merge",new String[]{"VIEW_COMPONENT_ID"},new String[]{"PRIMARY_VIEW_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("SubView_Components","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("SubView_Components","Sub_View",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},1));
			        colAddQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},1));
			        // MFC is the Form_Component named by SubView_Path.MAPPING_SELECT_COMPONENT.
			        // For sub-views beyond the first, its type replaces the component's own type
			        // in the type-13 check.
			        colAddQuery.addJoin(new Join(new Table("SubView_Path","SubView_Path"),new Table("Form_Component","MFC"),new String[]{"MAPPING_SELECT_COMPONENT"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        colAddQuery.addJoin(new Join("AppCreator_Views","ZCComp_Vs_ReportsTable",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"},1));
			        colAddQuery.addJoin(new Join("ZRTable_Columns","ZRTable_Select_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));
			        
			        colAddQuery.addJoin(new Join("Form_Component","Form_Number_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Script_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Currency",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        colAddQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        // Form_Component_Group is joined twice: once by FORM_COMPONENT_ID, and once by
			        // GROUPED_FORM_COMPONENT_ID under the alias REV_Form_Component_Group. The
			        // grouped-component branch uses the alias to find a sub-field's parent.
			        colAddQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"GROUPED_FORM_COMPONENT_ID"},"Form_Component","REV_Form_Component_Group",1));
			        
			        colAddQuery.addJoin(new Join("Form_Select_Option","Form_Select_Fields",new String[]{"OPTION_ID"},new String[]{"OPTION_ID"},1));
			        // RFC is the Form_Component a select option refers to;
			        // getGenericComponentType(DataObject, Row) reads its COMPONENT_TYPE when the
			        // option has no Form_Select_Fields row.
			        colAddQuery.addJoin(new Join(new Table("Form_Select_Option","Form_Select_Option"),new Table("Form_Component","RFC"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        
			        colAddQuery.setCriteria(addColCri);
			        addColDO = AppCreatorUtil.getPersistence().get(colAddQuery);
				}
				else
				{
					SelectQuery colAddQuery = new SelectQueryImpl(new Table("WebApplication"));
			        colAddQuery.addSelectColumn(new Column(null,"*"));
			        colAddQuery.addJoin(new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},1));
			        colAddQuery.addJoin(new Join("WebApplication","ZCApp_Vs_ReportsDB",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			        colAddQuery.addJoin(new Join("Tab_Layout","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
			        colAddQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
			        colAddQuery.addJoin(new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable",new String[]{"BASED_ON"},new String[]{"ZC_TABLE_ID"},2));
			        
			        colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable","AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},2));
			        colAddQuery.addJoin(new Join("AppCreator_Views","View_Component",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
			        
			        colAddQuery.addJoin(new Join("View_Component","SubView_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("View_Component","View_Component_Merge",new String[]{"VIEW_COMPONENT_ID"},new String[]{"PRIMARY_VIEW_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("SubView_Components","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("SubView_Components","Sub_View",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},1));
			        colAddQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},1));
			        colAddQuery.addJoin(new Join(new Table("SubView_Path","SubView_Path"),new Table("Form_Component","MFC"),new String[]{"MAPPING_SELECT_COMPONENT"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        
			        colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"},1));
			        colAddQuery.addJoin(new Join("ZRTable_Columns","ZRTable_Select_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));
			        
			        colAddQuery.addJoin(new Join("Form_Component","Form_Number_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Script_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Currency",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        colAddQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"GROUPED_FORM_COMPONENT_ID"},"Form_Component","REV_Form_Component_Group",1));
			        
			        colAddQuery.addJoin(new Join("Form_Select_Option","Form_Select_Fields",new String[]{"OPTION_ID"},new String[]{"OPTION_ID"},1));
			        colAddQuery.addJoin(new Join(new Table("Form_Select_Option","Form_Select_Option"),new Table("Form_Component","RFC"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        colAddQuery.setCriteria(addColCri);
			        addColDO = AppCreatorUtil.getPersistence().get(colAddQuery);
				}
				
				// Without a view row or a table mapping there is no service table to extend, and
				// nothing is added for this action row.
				Row appViewRow = addColDO.getRow("AppCreator_Views");
				if (appViewRow != null)
				{
					Row zcCompVsRepTblRow = addColDO.getRow("ZCComp_Vs_ReportsTable");
					if (zcCompVsRepTblRow != null)
					{
						List<String> addedZRColumns = new ArrayList<String>();
						
						Long zcTableID = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
						Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						try
						{
							Iterator<Row> viewCompsItr = addColDO.getRows("View_Component");
							while (viewCompsItr.hasNext())
							{
								Row viewCompRow = viewCompsItr.next();
								
								Row subViewCompRow = addColDO.getRow("SubView_Components",viewCompRow);
								Row subViewRow = addColDO.getRow("Sub_View",subViewCompRow);
								
								Row formCompRow = addColDO.getRow("Form_Component",subViewCompRow);
								// baseFormCompType may be replaced below by the mapped component's
								// type. baseFormCompTypeReport keeps the component's own type and
								// also drives the decimal-length step.
								int baseFormCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
								int baseFormCompTypeReport = (Integer) formCompRow.get("COMPONENT_TYPE");
								int viewOrder = (Integer) subViewRow.get("VIEW_ORDER");
								// For VIEW_ORDER above 1, the COMPONENT_TYPE of the MFC row found
								// through SubView_Path takes part in the type-13 check.
								if (viewOrder > 1)
								{
									Row subViewPath = addColDO.getRow("SubView_Path", subViewRow);
									if (subViewPath != null)
									{
										Row mFCRow = addColDO.getRow("MFC",subViewPath);
										baseFormCompType = (Integer) mFCRow.get("COMPONENT_TYPE");
									}
								}
								
								// components of type 13 get no report column
								if (baseFormCompType != 13 && baseFormCompTypeReport != 13)
								{
									Long subViewCompID = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
									Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
									
									// A type-1 comparison of COLUMN_ID against null covers every
									// column row loaded in addColDO, including rows added earlier
									// in this loop, so the name must be unique among all of them.
									Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns","COLUMN_ID"),null,1);
									String zcColumnName = (String) viewCompRow.get("DISPLAY_NAME");
									String zrColumnName = getZRColumnName(addColDO, zrColNameCri, zcColumnName);
									int zrColumnTypeInt = getZRDataTypeInt(getGenericComponentType(addColDO, formCompRow));
									
									if((Integer) formCompRow.get("SEQUENCE_NUMBER") == -2104 ) {
										// grouped component: add the column only once per parent and view component
										Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
										Row formCompGroupRow = addColDO.getRow("REV_Form_Component_Group", new Criteria( new Column("REV_Form_Component_Group","GROUPED_FORM_COMPONENT_ID"), formCompID, 0 ));
										if( formCompGroupRow != null ) {
											Long parenFormCompID = (Long) formCompGroupRow.get("FORM_COMPONENT_ID");
											// Example: parent component 71 with view component 5
											// gives alias "71_5". Aliases built from every
											// View_Component_Merge row in addColDO are recorded as
											// well, so a later row that matches one of them is
											// skipped.
											String columnAlias = parenFormCompID+"_"+viewCompRow.get("VIEW_COMPONENT_ID");
											if( alColumnAliasList.contains(columnAlias) ) {
												continue;
											}
											Iterator<Row> viewCompMergeItr = addColDO.getRows("View_Component_Merge");
											while (viewCompMergeItr.hasNext())
											{
												Row mergeViewCompRow = viewCompMergeItr.next();
												alColumnAliasList.add(parenFormCompID+"_"+mergeViewCompRow.get("MERGE_VIEW_COMPONENT_ID"));
											}
											alColumnAliasList.add(columnAlias);
										}
									}
									
									// The service column is created before the local rows, and its
									// name is recorded in addedZRColumns so the catch block can
									// drop it again if a later step fails.
									addColumnToZohoReports(null, zrReportParentID, zrColumnName, getZRColumnTypeStr(zrColumnTypeInt));
									addedZRColumns.add(zrColumnName);
									
									Row zrTableColumnsRow = new Row("ZRTable_Columns");
									zrTableColumnsRow.set("ZC_TABLE_ID",zcTableID);
									zrTableColumnsRow.set("COLUMN_NAME",zrColumnName);
									zrTableColumnsRow.set("COLUMN_TYPE",zrColumnTypeInt);
									// The sequence number is one more than the column rows now in
									// addColDO, which includes rows added earlier in this loop.
									// With 4 stored columns, the first new one gets 5 and the next
									// gets 6.
									zrTableColumnsRow.set("SEQUENCE_NUMBER",addColDO.size("ZRTable_Columns")+1);
									addColDO.addRow(zrTableColumnsRow);
									
									Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
									zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
									zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
									zrTableSelectColsRow.set("VIEW_COMPONENT_ID", viewCompID);
									addColDO.addRow(zrTableSelectColsRow);
									
									// number-like types 5, 6 and 7 also carry their decimal length
									if (baseFormCompTypeReport == 5 || baseFormCompTypeReport == 6 || baseFormCompTypeReport == 7)
									{
										Row formNumberFieldRow = addColDO.getRow("Form_Number_Field", formCompRow);
										int decimallen = (Integer) formNumberFieldRow.get("DECIMAL_LENGTH");
										String zrCurrencyValue = null;
										HashMap<String, Integer> currencyFormatMap = new HashMap<>();
										if (baseFormCompTypeReport == 6)
										{
											Integer currencyValue = (Integer) formNumberFieldRow.get("FORMAT");
											ZohoCreatorUtil.getZohoReportsValueSeparators(currencyValue,currencyFormatMap);
										}
										ReportsClient.addDecimalLengthToZohoReports(null, zrReportParentID, zrColumnName, decimallen, zrCurrencyValue, currencyFormatMap);
									}
								}
							}
							
							// All new column rows are saved in one update before the data push.
							AppCreatorUtil.getPersistence().update(addColDO);
							Long zcAppID = (Long) addColDO.getRow("WebApplication").get("APPLICATION_ID");
							DataObject appDetailsDO = null;
							if (!isCreatorAutoView)
							{
								appDetailsDO = getAppDetailsForView(zcAppID, viewID, false);
							}
							else
							{
								appDetailsDO = getAppDetailsForReportView(zcAppID, viewID);
							}
							
							appendPageCompDetails(appDetailsDO, viewID, false);
							// The push starts at Range(0, RECS_PER_FETCH), so the table is
							// truncated and reloaded with the new columns filled. zuID is passed
							// as null.
							pushDataToZohoReports(null, appDetailsDO, zcAppID, viewID, new Hashtable(), new Range(0, RECS_PER_FETCH), false);
							
						}
						catch (Exception e)
						{
							handleCatchOfAddColumns(zrReportParentID, addedZRColumns);
							throw e;
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Removes each added service column, deleting dependent service views as well. A failure on
	 * one column is logged and the remaining ones are still tried, so the caller's original
	 * exception is the one that gets rethrown.
	 */
	private static void handleCatchOfAddColumns(Long zrReportParentID, List<String> addedZRColumns)
	{
		for (int i = 0;i<addedZRColumns.size();i++)
		{
			try
			{
				deleteColumnFromZohoReports(null, zrReportParentID, addedZRColumns.get(i), null, true);
			}
			catch (Exception de)
			{
				logger.log(Level.SEVERE,"Exception occurred while reverting the added columns",de);	/* No I18N */
			}
		}
	}

	/**
	 * Handles View_Component rows whose DISPLAY_NAME changed in a view with a table mapping. The
	 * column row is found through ZRTable_Select_Columns, and a name unique among the table's
	 * other columns is computed. The service column is renamed unless an ADLM publish is running,
	 * and the local COLUMN_NAME is saved in either case.
	 */
	public static void renameColumn(OperationInfo opInfo) throws Exception {
		DataObject zrTableDetailsDO = null;
		List actionInfoList = opInfo.getDataObject().getOperations();
    	Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
    	Iterator actionInfoItr = actionInfoList.iterator();

    	while(actionInfoItr.hasNext()) {
    		ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
    		Row actionRow = actionInfo.getValue();

    		if (actionRow.getTableName().equals("View_Component")){
    			int displayNameIDX = actionRow.findColumn("DISPLAY_NAME");
    			List changedColIndices = actionRow.getChangedColumnIndices();
    			if(changedColIndices.contains(displayNameIDX)) {
    				Long viewID = (Long) actionRow.get("VIEW_ID");
    				zrTableDetailsDO = getZRTableDetailsDO(viewID, false);

    				Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
    				if(zcCompVsRepTblRow != null) {
    					Row zrTableSelColRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns", actionRow);
    					Row zrTableColsRow = zrTableDetailsDO.getRow("ZRTable_Columns", zrTableSelColRow);

    					Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
    					Long zrColumnID = (Long) zrTableColsRow.get("COLUMN_ID");
    					String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
    					String zcColumnName = (String) actionRow.get("DISPLAY_NAME");

    					//if there has been a name change only then update in ZohoReports
    					if(!zrColumnName.equals(zcColumnName)) {
    						// comparison type 1: every column other than this one
    						Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns","COLUMN_ID"), zrColumnID, 1);
    						String newZRColumnName = getZRColumnName(zrTableDetailsDO, zrColNameCri, zcColumnName);

    						// Example: another column is already "Amount" and this column,
    						// "Price", is renamed to "Amount", so it becomes "Amount1". If this
    						// column is already "Amount1" and is renamed to "Amount", the computed
    						// name is again "Amount1", and nothing is sent or saved.
    						if(!zrColumnName.equals(newZRColumnName)) {
    							if(!isADLMPublish) {
        							//update in ZohoReports
        	    					renameColumnInZohoReports(null, zrTableID, zrColumnName, newZRColumnName);
    							}

    							//update locally
    							zrTableColsRow.set("COLUMN_NAME", newZRColumnName);
    	    					zrTableDetailsDO.updateRow(zrTableColsRow);
    	    					AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
    						}
    					}
    				}
    			}
    		}
    	}
	}
	/**
	 * Reacts to base-criteria rows saved for a view that already has a table mapping. Criteria
	 * columns are derived from the view's criteria and saved locally, created on the service, and
	 * the view's data is pushed again. View_To_BaseCriteria rows are handled only under the old
	 * population, and View_To_BaseCriteria_Workflow rows only under the new one.
	 */
	public static void addCriteriaColumns(OperationInfo opInfo) throws Exception {
		//criteria columns are not created during an ADLM publish.
		if(AppScriptUtil.isADLMPublish.get()) {
			return;
		}
		if(opInfo.getDataObject() != null) {
			List actionInfoList = opInfo.getDataObject().getOperations();
	    	Iterator actionInfoItr = actionInfoList.iterator();

	    	while(actionInfoItr.hasNext()) {
	    		ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
	    		Row actionRow = actionInfo.getValue();

	    		if (actionRow.getTableName().equals("View_To_BaseCriteria") && !BusinessUtil.isNewPopulation()){//No I18N
	    			Long viewID = (Long) actionRow.get("VIEW_ID");

	    			DataObject zcReportsDO = DataAccess.constructDataObject();
	    			zcReportsDO.merge(getAppDetailsForView(viewID, true));

	    			Row webAppRow = zcReportsDO.getRow("WebApplication");

	    			Row zcRepParentPCRow = zcReportsDO.getRow("Page_Component", (new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0)));
	    	    	Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);
	    	    	if(zcCompVsRepTblRow != null) {
		    	    	//storing details of all the page components which are referred to in the reports, in the reportsDO.
		    	    	appendPageCompDetails(zcReportsDO, viewID, true);

		    	    	WebApplication webApplication = ViewUtil.getMetaDataModelForView(zcReportsDO, webAppRow, viewID);
		    	    	View view = (View) webApplication.getPageComponent(viewID);

		    	    	SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, viewID);

		    	    	// Old population: the criteria come from the view definition through
		    	    	// ViewUtil, with an empty workflow hash.
		    	    	Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable<>());
		    	    	ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);

		    	    	DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false);
		    			// setCriteriaColumnRows adds ZRTable_Columns and ZRTable_Criteria_Columns
		    			// rows only for criteria columns not yet recorded for this table; the
		    			// update saves them before any service call.
		    			setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
		    			AppCreatorUtil.getPersistence().update(zrTableDetailsDO);

		    			List<String> addedZRColumns = new ArrayList<String>();
		    			Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");

		    			try {
		    				// Every column that has a criteria row is sent to the service as a
		    				// column, and its name is recorded for rollback.
		    				Iterator zrTblColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
			    			while(zrTblColsRowItr.hasNext()) {
			    				Row zrTblColsRow = (Row) zrTblColsRowItr.next();
			    				Row zrTblCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTblColsRow);
			    				if(zrTblCritColsRow != null) {
			    					String zrColumnName = (String) zrTblColsRow.get("COLUMN_NAME");
			    					addColumnToZohoReports(null, (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, getZRColumnTypeStr((Integer) zrTblColsRow.get("COLUMN_TYPE")));
			    					addedZRColumns.add(zrColumnName);
			    				}
			    			}

			    			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			    			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			    			// Under feature 53, ReportOperationsBean pushes the first batch from
			    			// 0. When the record count reaches getRecsPerFetch(), a follow-up sync
			    			// is scheduled from getRecsPerFetch() + 1 with the last synced key;
			    			// with a batch of 2000, 2000 records give a next start of 2001.
			    			// Otherwise pushDataToZohoReports reloads from the first page.
			    			if(zcBean.getIsFeatureEnabled(53)) {
			    				logger.log(Level.INFO,"devuser - using ReportOperations");
			    				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean"); //NO I18N
			    				Map<String,Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0L);
			    				int recCount = (int) reportDetails.get("RECORD_COUNT");
			    				if(recCount >= ReportOperations.getRecsPerFetch()) {
			    					rob.scheduleReportSync((Long) webAppRow.get("APPLICATION_ID"),viewID,String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch() + 1,false,reportDetails.get("LAST_SYNCED_PK"));
			    				}

			    			}
			    			else {
			    				pushDataToZohoReports(null, zcReportsDO, (Long) webAppRow.get("APPLICATION_ID"), viewID, new Hashtable(), new Range(0, RECS_PER_FETCH), false);	
			    			}

		    			}
		    			catch(Exception e) {
		    				handleCatchOfAddColumns(zrReportParentID, addedZRColumns);
		    				throw e;
		    			}
	    	    	}
	    		}
	    		if (actionRow.getTableName().equals("View_To_BaseCriteria_Workflow") && BusinessUtil.isNewPopulation()){//No I18N
	    			Long viewID = (Long) actionRow.get("VIEW_ID");

	    			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    			DataObject zcReportsDO = DataAccess.constructDataObject();
	    			zcReportsDO.merge(getAppDetailsForView(viewID, true));

	    			Row webAppRow = zcReportsDO.getRow("WebApplication");

	    			Row zcRepParentPCRow = zcReportsDO.getRow("Page_Component", (new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0)));
	    	    	Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);
	    	    	if(zcCompVsRepTblRow != null) {
		    	    	//storing details of all the page components which are referred to in the reports, in the reportsDO.
		    	    	appendPageCompDetails(zcReportsDO, viewID, true);

		    	    	WebApplication webApplication = ViewUtil.getMetaDataModelForView(zcReportsDO, webAppRow, viewID);
		    	    	View view = (View) webApplication.getPageComponent(viewID);

		    	    	SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, viewID);
		    	    	
		    	    	// New population: the criteria are built by ExecutionUtil from the FILE_ID
		    	    	// stored on the saved row, using the application's workflow hash.
		    	    	ZCApplication app = mmb.getApplication(webApplication.applicationID);
		    			Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
		    			
		    			Long baseCriteriaID = (Long)actionRow.get("FILE_ID");
		    			
		    			// The criteria are scoped by the app's link name and the view's form
		    			// component name.
		    			Criteria baseCriteria = ExecutionUtil.getCriteria(baseCriteriaID, workflowTempHash, webApplication.linkName, view.form.componentName,null);
		    	    	ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);

		    	    	DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false);
		    			setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
		    			AppCreatorUtil.getPersistence().update(zrTableDetailsDO);

		    			List<String> addedZRColumns = new ArrayList<String>();
		    			Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");

		    			try {
		    				Iterator zrTblColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
			    			while(zrTblColsRowItr.hasNext()) {
			    				Row zrTblColsRow = (Row) zrTblColsRowItr.next();
			    				Row zrTblCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTblColsRow);
			    				if(zrTblCritColsRow != null) {
			    					String zrColumnName = (String) zrTblColsRow.get("COLUMN_NAME");
			    					addColumnToZohoReports(null, (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, getZRColumnTypeStr((Integer) zrTblColsRow.get("COLUMN_TYPE")));
			    					addedZRColumns.add(zrColumnName);
			    				}
			    			}
			    			// The feature check and data push mirror the old-population branch
			    			// above.
			    			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			    			if(zcBean.getIsFeatureEnabled(53)) {
			    				logger.log(Level.INFO,"devuser - using ReportOperations");
			    				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean"); //NO I18N
			    				Map<String,Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0L);
			    				int recCount = (int) reportDetails.get("RECORD_COUNT");
			    				if(recCount >= ReportOperations.getRecsPerFetch()) {
			    					rob.scheduleReportSync((Long) webAppRow.get("APPLICATION_ID"),viewID,String.valueOf(mmb.getSuperAdminZuid()),ReportOperations.getRecsPerFetch() + 1,false,reportDetails.get("LAST_SYNCED_PK"));
			    				}

			    			}
			    			else {
			    				pushDataToZohoReports(null, zcReportsDO, (Long) webAppRow.get("APPLICATION_ID"), viewID, new Hashtable(), new Range(0, RECS_PER_FETCH), false);	
			    			}

		    			}
		    			catch(Exception e) {
		    				handleCatchOfAddColumns(zrReportParentID, addedZRColumns);
		    				throw e;
		    			}
	    	    	}
	    		}
	    	} 
		}


	}

	/**
	 * For each deleted ZRTable_Columns row, finds the table mapping by ZC_TABLE_ID and deletes the
	 * service column, unless an ADLM publish is running. Afterwards the remaining columns of every
	 * table touched are renumbered.
	 */
	public static void deleteColumns(OperationInfo opInfo) throws Exception {
		HashMap<Long, Row> tableIdVsReports = new HashMap<Long, Row>();

		Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
		List actionInfoList = opInfo.getDataObject().getOperations();
    	Iterator actionInfoItr = actionInfoList.iterator();

		while(actionInfoItr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
    		Row actionRow = actionInfo.getValue();

    		if (actionRow.getTableName().equals("ZRTable_Columns")){
    			String zrColumnName = (String) actionRow.get("COLUMN_NAME");
    			Long zcTableID = (Long) actionRow.get("ZC_TABLE_ID");
    			Row zcCompVsRepTblRow = tableIdVsReports.get(zcTableID);

    			if(zcCompVsRepTblRow == null) {
    				// A mapping is remembered in tableIdVsReports only when found, so a missing
    				// mapping is queried again for each of its columns.
    				DataObject reportsDO = AppCreatorUtil.getPersistence().get("ZCComp_Vs_ReportsTable", (new Criteria(new Column("ZCComp_Vs_ReportsTable","ZC_TABLE_ID"), zcTableID, 0)));
    				zcCompVsRepTblRow = reportsDO.getRow("ZCComp_Vs_ReportsTable");
    			}

    			if(zcCompVsRepTblRow != null) {
    				tableIdVsReports.put(zcTableID, zcCompVsRepTblRow);
    				if(!isADLMPublish) {
        				Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
        				// isDepentViewDelete is false here. If the service lists dependent
        				// reports, deleteColumnFromZohoReports logs them and throws, which ends
        				// this method before any renumbering.
        				deleteColumnFromZohoReports(null, zrTableID, zrColumnName, null, false);
    				}
    			}
    		}
		}

		//reseting the sequence no for all the impacted reports
		Iterator<Row> reportsRows = tableIdVsReports.values().iterator();
		while(reportsRows.hasNext()) {
			Row zcCompVsRepTblRow = reportsRows.next();
			resetZRColumnSeqNo(zcCompVsRepTblRow);
		}
	}

	/**
	 * Folds a stream of pivot column changes for one view into four pending lists kept under
	 * "columnsOperationMap" in the view's entry of reportsMap. Each change is merged into earlier
	 * ones where possible, so the lists describe the net change. The view's entry must already
	 * exist in reportsMap.
	 */
	public static void updateColumnsOperationMap(Map<String, Object> reportsMap,String viewLinkName, PivotColumn pivotColumn, Integer operation) {
		Map<String, Object> basedOnViewDetails = (Map<String, Object>)reportsMap.get(viewLinkName);
		Boolean isColumnsMapEmpty = basedOnViewDetails.get("columnsOperationMap")==null;
		Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = isColumnsMapEmpty ? new HashMap<Integer, List<PivotColumn>>() : (Map<Integer, List<PivotColumn>>)basedOnViewDetails.get("columnsOperationMap");
		// operation keys: 1 add, 2 rename, 3 update, 4 delete
		List<PivotColumn> addColumnList = pivotColumnOperationsMap.get(1);
		List<PivotColumn> renameColumnList = pivotColumnOperationsMap.get(2);
		List<PivotColumn> updateColumnList = pivotColumnOperationsMap.get(3);
		List<PivotColumn> deleteColumnList = pivotColumnOperationsMap.get(4);
		String columnName = pivotColumn.getColumnName();
		// The new map is stored before any list is created, so lists added below land in the map
		// the caller holds.
		if(isColumnsMapEmpty) {
			basedOnViewDetails.put("columnsOperationMap", pivotColumnOperationsMap);
		}
		switch (operation) {
			case 1:// when add case is triggered , it is added to addColumnList
				if (addColumnList == null) {
					addColumnList = new ArrayList<PivotColumn>();
					pivotColumnOperationsMap.put(1, addColumnList);
				}
				addColumnList.add(pivotColumn);
				break;
			case 2:// this is  rename case
				// Example: adding "A" and then renaming "A" to "B" renames the add entry, and no
				// rename entry is kept. Renaming "X" to "Y" and then "Y" to "Z" changes the first
				// entry's new name to "Z", leaving one rename from X to Z.
				Boolean isColumnRenameReq = true;
				// if column already added then it is added in addcolumnlist with name of new column, if not it is added in renameColumnList
				if (addColumnList != null) {
					for (PivotColumn addColumn : addColumnList) {
						if (addColumn.getColumnName().equals(columnName)) {
							addColumn.setColumnName(pivotColumn.getNewColumnName());
							isColumnRenameReq = false;
							break;
						}
					}
				}
				// if the column was already renamed before, find it in renamecolumnlist
				// with condition new Column Name == column name
				if (isColumnRenameReq && renameColumnList != null) {
					for (PivotColumn renameColumn : renameColumnList) {
						if (renameColumn.getNewColumnName().equals(columnName)) {
							renameColumn.setNewColumnName(pivotColumn.getNewColumnName());
							isColumnRenameReq = false;
							break;
						}
					}
				}

				// if column not found in add and rename lists it is added to the rename list.
				if (isColumnRenameReq) {
					if (renameColumnList == null) {
						renameColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(2, renameColumnList);
					}
					renameColumnList.add(pivotColumn);
				}
				break;
			case 3://this is update case
				// Example: an update of "Amount" after an add of "Amount" copies the decimal
				// length and currency settings into the add entry and marks it a number field; no
				// update entry is kept.
				Boolean isColumnUpdateReq = true;
				// if column added in addColumn then update the values in the columns reference in addColum
				if (addColumnList != null) {
					for (PivotColumn addColumn : addColumnList) {
						if (addColumn.getColumnName().equals(columnName)) {
							addColumn.setDecimalLength(pivotColumn.getDecimalLength());
							addColumn.setCurrencyFormatMap(pivotColumn.getCurrencyFormatMap());
							addColumn.setCurrencyValue(pivotColumn.getCurrencyValue());
							addColumn.setIsNumberField(true);
							isColumnUpdateReq = false;
							break;
						}
					}
				}
				//if the column was already updated before
				// we need to find the already added column in updateColumn list
				if (isColumnUpdateReq && updateColumnList != null) {
					for (PivotColumn updateColumn : updateColumnList) {
						if (updateColumn.getColumnName().equals(columnName)) {
							updateColumn.setDecimalLength(pivotColumn.getDecimalLength());
							updateColumn.setCurrencyFormatMap(pivotColumn.getCurrencyFormatMap());
							updateColumn.setCurrencyValue(pivotColumn.getCurrencyValue());
							isColumnUpdateReq = false;
							break;
						}
					}
				}
				//if not found in add and update case
				// add to column update list.
				if (isColumnUpdateReq) {
					if (updateColumnList == null) {
						updateColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(3, updateColumnList);
					}
					updateColumnList.add(pivotColumn);
				}
				break;
			case 4://this is delete case
				// Example: adding "A" and then deleting "A" cancels out, leaving nothing. Renaming
				// "X" to "Y" and then deleting "Y" drops the rename, and the delete entry's column
				// name becomes "X".
				Boolean isColumnDeleteReq = true;
				// if added in add case and deleted
				// search if that column is available in add column list , then remove from addcolumnlist and discard pivotcolumn
				if (addColumnList != null) {
					Iterator<PivotColumn> addColumnIterator = addColumnList.iterator();
					while (addColumnIterator.hasNext()) {
						PivotColumn addColumn = addColumnIterator.next();
						if (addColumn.getColumnName().equals(columnName)) {
							addColumnIterator.remove();
							isColumnDeleteReq = false;
							break;
						}
					}
				}

				if (isColumnDeleteReq) {
					//if the column was renamed before, delete it under its original name
					// and remove the pending rename
					if (renameColumnList != null) {
						Iterator<PivotColumn> renameColumnIterator = renameColumnList.iterator();
						while (renameColumnIterator.hasNext()) {
							PivotColumn renameColumn = renameColumnIterator.next();
							if (renameColumn.getNewColumnName().equals(columnName)) {
								pivotColumn.setColumnName(renameColumn.getColumnName());
								renameColumnIterator.remove();
								break;
							}
						}
					}

					//drop any pending update of the column
					if (updateColumnList != null) {
						Iterator<PivotColumn> updateColumnIterator = updateColumnList.iterator();
						while (updateColumnIterator.hasNext()) {
							PivotColumn updateColumn = updateColumnIterator.next();
							if (updateColumn.getColumnName().equals(columnName)) {
								updateColumnIterator.remove();
								break;
							}
						}
					}
					if (deleteColumnList == null) {
						deleteColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(4, deleteColumnList);
					}
					deleteColumnList.add(pivotColumn);
				}
				break;
			default:
				break;
		}
	}	
	
	/**
	 * True for the NUMBER, DECIMAL_NUMBER, CURRENCY and PERCENT column types of
	 * ZCAnalyticsTableField. columnType is unboxed for the comparison, so a null argument throws.
	 */
	public static Boolean isNumberField (Integer columnType) {
		return (columnType == ZCAnalyticsTableField.ColumnType.NUMBER.toIntValue()) || (columnType == ZCAnalyticsTableField.ColumnType.DECIMAL_NUMBER.toIntValue()) || (columnType == ZCAnalyticsTableField.ColumnType.CURRENCY.toIntValue()) || (columnType == ZCAnalyticsTableField.ColumnType.PERCENT.toIntValue()) ? true: false;
	}

	/**
	 * After a field's type changes, refreshes every view with a table mapping that shows the
	 * field. The column type is recomputed and COLUMN_TYPE saved. With deleteAndAdd the service
	 * column is dropped and re-added first, and with isSyncData a FULLSYNC task is scheduled five
	 * seconds later for each view.
	 */
	public static void syncData(Row formCompRow,boolean deleteAndAdd,boolean isSyncData) throws Exception
	{
		Long formID = (Long) formCompRow.get("FORM_ID");
		Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
		Criteria refViewsCri = new Criteria(new Column("Sub_View", "FORM_ID"), formID, 0);
		refViewsCri = refViewsCri.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0));
		SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		refViewsQuery.addSelectColumn(new Column(null, "*"));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
		refViewsQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[] { "SUBVIEW_ID" }, new String[] { "SUBVIEW_ID" }, 2));
		refViewsQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		refViewsQuery.addJoin(new Join("Form_Component", "Form_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		refViewsQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		refViewsQuery.addJoin(new Join("Form_Component", "Form_Currency", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		refViewsQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
        refViewsQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[] { "OPTION_ID" }, new String[] { "OPTION_ID" }, 1));
		refViewsQuery.addJoin(new Join(new Table("Form_Select_Option","Form_Select_Option"), new Table("Form_Component","RFC"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		refViewsQuery.setCriteria(refViewsCri);
 		DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
 		ZCForm form = (ZCForm)mmb.getForm(formID);
 		
 		ZCApplication app = form.getApplication();
 
		Iterator<Row> appViewItr = refViewsDO.getRows("AppCreator_Views");
		while (appViewItr.hasNext()) 
		{
			logger.log(Level.SEVERE, "***** syncData is called for ZohoReports upon type change *****");
			Row appViewRow = appViewItr.next();
			Row subViewRow = refViewsDO.getRow("Sub_View", appViewRow);
			Row subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);
			Long viewID = (Long) appViewRow.get("VIEW_ID");			
			Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
			DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false);
			Row zrTableSelColsRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns", new Criteria(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewCompID, 0));
			Row zrTableColsRow = zrTableDetailsDO.getRow("ZRTable_Columns", zrTableSelColsRow);
			Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
			Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
			String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
			// The type is derived from refViewsDO, whose optional joins carry the number, script
			// and select details. Example: form type 5 with a Form_Number_Field DISPLAY_TYPE of
			// "DECIMAL" becomes 19, which maps to column type 6 ("DECIMAL_NUMBER").
			int zrColumnType = getZRDataTypeInt(getGenericComponentType(refViewsDO, formCompRow));
			if(deleteAndAdd){
				// With isDepentViewDelete true, the delete goes ahead even when reports depend on
				// the column, and the AppCreator_Reports rows of those reports are removed
				// locally.
				deleteColumnFromZohoReports(null,zrReportParentID, zrColumnName,null,true);
				addColumnToZohoReports(null, zrReportParentID, zrColumnName, getZRColumnTypeStr(zrColumnType));
				// Column types 6, 7 and 8 ("DECIMAL_NUMBER", "CURRENCY", "PERCENT") also get their
				// decimal length from the Form_Number_Field row; only type 7 gets separator
				// settings from FORMAT.
				if (zrColumnType == 6 || zrColumnType == 7 || zrColumnType == 8) 
				{
					Row formNumFieldRow = refViewsDO.getRow("Form_Number_Field");
					int decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");
					String zrCurrencyValue = null;
					HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
					if (zrColumnType == 7) 
					{
					    ZohoCreatorUtil.getZohoReportsValueSeparators((Integer) formNumFieldRow.get("FORMAT"), currencyFormatMap);
						
					}
					ReportsClient.addDecimalLengthToZohoReports(null, zrReportParentID, zrColumnName, decimalLength, zrCurrencyValue, currencyFormatMap);
				}				
			}
			zrTableColsRow.set("COLUMN_TYPE", zrColumnType);
			zrTableDetailsDO.updateRow(zrTableColsRow);
			AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
			DataObject zcReportsDO = DataAccess.constructDataObject();
			zcReportsDO.merge(getAppDetailsForView(viewID, false));
			appendPageCompDetails(zcReportsDO,viewID,false);
			// changeColumnType passes false here for script data-type changes, so those update the
			// column definition without scheduling a data reload.
			if(isSyncData){
                Timestamp scheduleTime = new Timestamp(System.currentTimeMillis()+5000L);
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "FULLSYNC");
                zcSystemSchedule.addScheduleInput("ZCAPPID", "STRING", String.valueOf(app.getApplicationId()));
                zcSystemSchedule.addScheduleInput("ZCVIEWID", "STRING", String.valueOf(viewID));
                zcSystemSchedule.addScheduleInput("USECACHE", "BOOLEAN", "false");
                zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
			}
		}
	}

	/**
	 * Handles Form_Select_Fields rows. For each distinct OPTION_ID, it finds the owning
	 * Form_Component and resyncs the views that use it, keeping the service column but scheduling
	 * a full sync. Nothing is done under feature 53.
	 */
	public static void changeColumn(OperationInfo opInfo) throws Exception {
		TrackingLogger.log("RU, changeColumn(OperationInfo opInfo) tableNames : "+opInfo.getTableNames());
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        if(zcBean.getIsFeatureEnabled(53)){
            return ;
        }
		List actionInfoList = opInfo.getDataObject().getOperations();
		List<Long> optionIds = new ArrayList<Long>();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equals("Form_Select_Fields")) 
			{
				Long optionId= (Long)actionRow.get("OPTION_ID");
				// optionIds keeps the same field from being resynced once per changed select-field
				// row of its option.
				if(optionIds.contains(optionId))
				{
					continue;
				}
				else
				{
					optionIds.add(optionId);
				}

				SelectQuery sql = new SelectQueryImpl(new Table("Form_Select_Option"));
				sql.addSelectColumn(new Column("Form_Component", "*"));
				sql.setCriteria(new Criteria(new Column("Form_Select_Option", "OPTION_ID"), actionRow.get("OPTION_ID"), 0));
				sql.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
				DataObject fsoDobj = AppCreatorUtil.getCachedPer().get(sql);
				Row formCompRow = fsoDobj.getRow("Form_Component");
				syncData(formCompRow,false,true);
			}
		}
	}
	
	/**
	 * There are two triggers: a Form_Component row whose COMPONENT_TYPE changed, and a
	 * Form_Script_Field row whose EXP_DATATYPE changed. Both drop and re-add the service column
	 * through syncData, but only the first schedules a data reload. Nothing is done under feature
	 * 53.
	 */
	public static void changeColumnType(OperationInfo opInfo) throws Exception {
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        if(zcBean.getIsFeatureEnabled(53)){
            return ;
        }
		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) 
		{
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equals("Form_Component")) 
			{
				int[] changedColIndices = actionRow.getChangedColumnIndex();
				for (int count = 0; count < changedColIndices.length; count++) 
				{
					// The changed indices are treated as 1-based: each is reduced by one before
					// indexing getColumns().
					String changedColName = (String) actionRow.getColumns().get(changedColIndices[count] - 1);
					if (changedColName.equals("COMPONENT_TYPE")) 
					{
						syncData(actionRow,true,true);
					}
				}
			}
			else if (actionRow.getTableName().equals("Form_Script_Field")) 
			{
				Long formComponentID =  (Long)actionRow.get("FORM_COMPONENT_ID");
				Criteria componentCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0);
				List tableList = new ArrayList();
				tableList.add("Form_Component");
				tableList.add("Form_Script_Field");
				// The component row is loaded together with its script field so that syncData
				// receives a Form_Component row carrying FORM_ID and FORM_COMPONENT_ID.
				DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList,componentCr);
				Row formComponentRow = dataObject.getRow("Form_Component");
				int[] changedColIndices = actionRow.getChangedColumnIndex();
				for (int count = 0; count < changedColIndices.length; count++) 
				{
					String changedColName = (String) actionRow.getColumns().get(changedColIndices[count] - 1);
					if (changedColName.equals("EXP_DATATYPE")) 
					{
						syncData(formComponentRow,true,false);
					}
				}
			
			}
		}
	}

	/*
	 * Renumbers the report columns stored for the page component from 1,
	 * in the order they are read.
	 */
	private static void resetZRColumnSeqNo(Row zcCompVsRepTblRow) throws Exception {
		Long pageCompID = (Long) zcCompVsRepTblRow.get("PAGE_COMPONENT_ID");
		resetZRColumnSeqNo(pageCompID);
	}
	
	/**
	 * Example: columns stored as 1, 3 and 4 after column 2 was deleted are renumbered 1, 2 and 3
	 * in their sorted order, so addHeaderCols later finds no gaps.
	 */
	public static void resetZRColumnSeqNo(Long pageCompID) throws Exception
	{
		DataObject zrTableDetailsDO = getZRTableDetailsDO(pageCompID, false);
		int seqNo = 0;
		Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns");
		while (zrTableColsItr.hasNext()) {
			Row zrTableColsRow = (Row) zrTableColsItr.next();
			seqNo = seqNo + 1;
			zrTableColsRow.set("SEQUENCE_NUMBER", seqNo);
			zrTableDetailsDO.updateRow(zrTableColsRow);
		}
		AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
	}
	
	/**
	 * Saves a report on the service and, for a new report, creates its local rows. An existing
	 * report, found by zcReportID, keeps its stored type and display name in place of the
	 * arguments, and only its tracking info is updated. A new report is appended to page
	 * zcReportPageID with a generated link name, plus device-config rows when isCreator5App
	 * accepts the app. Returns that link name for a new report and null otherwise.
	 */
	public static String saveReport(Long zuID, DataObject appDetailsDO, Long zcReportPageID, Long zcReportParentID, Long zcReportID, Integer zcReportType, String zcReportName, String zrConfigXML) throws Exception {
		Long zrReportID = null;
		String zcReportDelName = null;
		Long zrReportParentID = null;
		Row zcCompVsRepTblRow = null;
		Row appReportsRow = appDetailsDO.getRow("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), zcReportID, 0));
		if (appReportsRow != null) {
			Row appReportsPCRow = appDetailsDO.getRow("Page_Component", appReportsRow);
			zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
			zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
			zrReportID = (Long) appReportsRow.get("ZR_REPORT_ID");
			zcReportType = (Integer) appReportsRow.get("REPORT_TYPE");
			zcReportName = (String) appReportsPCRow.get("DISPLAY_NAME");
		} else {
			zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcReportParentID, 0));
			zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
		}
		// Receives the stored ZR_REPORT_ID when editing and null for a new report. The returned id
		// becomes ZR_REPORT_ID of the new AppCreator_Reports row.
		zrReportID = saveAnalysisInZohoReports(zuID, zrReportParentID, zrReportID, getZohoReportsType(zcReportType), zcReportName, zrConfigXML);
		if (appReportsRow == null) 
		{
			DataObject reportsDO = DataAccess.constructDataObject();
			Row webAppRow = appDetailsDO.getRow("WebApplication");
			Long zcAppID = (Long) webAppRow.get("APPLICATION_ID");
			Long basedOn = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
			zcReportDelName = AppScriptUtil.generateDelugeFmNameWithAppid(zcAppID, zcReportName, "report");
			// The sequence number is one past the page's last component, e.g. last 7 gives 8.
			int zcReportSeqNo = 1 + AppCreatorUtil.getLastCompSeqNumber(zcReportPageID);
			Long loginUserId = ReportBuilderUtil.getCurrentUser();
			Long currentTime = System.currentTimeMillis();
            Row pageCompRow = new Row("Page_Component");
			pageCompRow.set("PAGE_ID", zcReportPageID);
			pageCompRow.set("DESCRIPTION", "Report");
			pageCompRow.set("DISPLAY_NAME", zcReportName);
			pageCompRow.set("SEQUENCE_NUMBER", zcReportSeqNo);
			pageCompRow.set("COMPONENT_NAME", zcReportDelName);
			pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
	    	pageCompRow.set("CREATED_BY", loginUserId);
	    	pageCompRow.set("CREATED_DATETIME", currentTime);
	    	pageCompRow.set("MODIFIED_BY", loginUserId);
	    	pageCompRow.set("MODIFIED_DATETIME", currentTime);
			reportsDO.addRow(pageCompRow);
	    	Row appRepRow = new Row("AppCreator_Reports");
	    	appRepRow.set("ZR_REPORT_ID", zrReportID);
	    	appRepRow.set("REPORT_TYPE", zcReportType);
	    	appRepRow.set("BASED_ON" , basedOn);
	    	appRepRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
			reportsDO.addRow(appRepRow);
			if(ZohoCreatorUtil.isCreator5App(zcAppID)){
                Row reportDeviceConfigRow = new Row("ZC_Report_Device_Config");
                reportDeviceConfigRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
                reportDeviceConfigRow.set("DEVICE_TYPE",1);
                reportDeviceConfigRow.set("CREATED_BY",loginUserId);
                reportDeviceConfigRow.set("CREATED_DATETIME",currentTime);
                reportDeviceConfigRow.set("MODIFIED_BY",loginUserId);
                reportDeviceConfigRow.set("MODIFIED_DATETIME",currentTime);
                reportsDO.addRow(reportDeviceConfigRow);
                // Report type 1 gets a RIGHT legend position, type 2 a layout type of 4, and other
                // types get neither row.
                if(zcReportType == 1){
                    Row zcReportLegendPosition = new Row("ZC_Report_Legend_Position");
                    zcReportLegendPosition.set("ZC_REPORT_DEVICE_CONFIG_ID",reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
                    zcReportLegendPosition.set("LEGEND_POSITION","RIGHT");
                    reportsDO.addRow(zcReportLegendPosition);
                }
                else if(zcReportType == 2){
                    Row zcReportLayout=new Row("ZC_Report_Layout");
                    zcReportLayout.set("ZC_REPORT_DEVICE_CONFIG_ID",reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
                    zcReportLayout.set("ZC_REPORT_LAYOUT_TYPE",4);
                    reportsDO.addRow(zcReportLayout);
                }
			}
			AppCreatorUtil.getPersistence().update(reportsDO);
		}
		else{
			ReportBuilderUtil.updateTrackingInfo(zcReportID);
		}
		return zcReportDelName;
	}

	/**
	 * For each deleted AppCreator_Reports row, deletes the report on the service. When the
	 * based-on mapping's DataObject holds no AppCreator_Reports rows, the mapping row is deleted
	 * too. Each ZC_TABLE_ID's DataObject is loaded once and reused for later reports on the same
	 * table.
	 */
	public static void deleteReport(OperationInfo opInfo) throws Exception {
		List actionInfoList = opInfo.getDataObject().getOperations();
		HashMap<Long, DataObject> zcTableIDVsDoMap = new HashMap<Long, DataObject>();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equals("AppCreator_Reports")) {
				Long zrReportID = (Long) actionRow.get("ZR_REPORT_ID");
				Long zcTableID = (Long) actionRow.get("BASED_ON");
				DataObject zcCompVsRepTblDO = zcTableIDVsDoMap.get(zcTableID);
				if (zcCompVsRepTblDO == null) 
				{
					List<String> tableList = new ArrayList<String>(2);
					tableList.add("ZCComp_Vs_ReportsTable");
					tableList.add("AppCreator_Reports");
					List<String> optTableList = new ArrayList<String>(1);
					optTableList.add("AppCreator_Reports");
					zcCompVsRepTblDO = AppCreatorUtil.getPersistence().get(tableList, optTableList,new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), zcTableID, 0));
					zcTableIDVsDoMap.put(zcTableID, zcCompVsRepTblDO);
				}
				Row zcCompVsRepTblRow = zcCompVsRepTblDO.getRow("ZCComp_Vs_ReportsTable");
				if(zcCompVsRepTblRow != null)
				{
					deleteReportFromZohoReports(null, zrReportID);
					if(zcCompVsRepTblDO.size("AppCreator_Reports") <= 0)
					{
						zcCompVsRepTblDO.deleteRow(zcCompVsRepTblRow);
						AppCreatorUtil.getPersistence().update(zcCompVsRepTblDO);
					}
				}
			}
		}
	}

	/**
	 * Sets ENABLED to false on every report of the given app that passes
	 * getExcludableAppsCriteria(), in one update; errors are logged and rethrown.
	 */
	public static void disableAnalyticsReport(Long appId) throws Exception {
		try {
			SelectQuery disableQuery = new SelectQueryImpl(new Table("WebApplication"));
			disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
			disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ENABLED"));

			disableQuery.addJoin(
					new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
			disableQuery.addJoin(
					new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
			disableQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] { "PAGE_COMPONENT_ID" },
					new String[] { "ZC_REPORT_ID" }, 2));

			Criteria disCrit = AppCreatorUtil.getExcludableAppsCriteria();
			disCrit = disCrit.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
			disableQuery.setCriteria(disCrit);

			DataObject disRepsDO = AppCreatorUtil.getPersistence().get(disableQuery);
			Iterator repRows = disRepsDO.getRows("AppCreator_Reports");
			while (repRows.hasNext()) {
				Row reportRow = (Row) repRows.next();
				reportRow.set("ENABLED", false);
				disRepsDO.updateRow(reportRow);
			}
			AppCreatorUtil.getPersistence().update(disRepsDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION IN DISABLING ANALYTICS REPORT ", e);
			throw e;
		}
	}
	
	/**
	 * Same update as disableAnalyticsReport but with no application filter, so every report of
	 * every app matched by getExcludableAppsCriteria() is disabled.
	 */
	public static void updateTotalRepCount() throws Exception {
		try {
			SelectQuery disableQuery = new SelectQueryImpl(new Table("WebApplication"));
			disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
			disableQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ENABLED"));

			disableQuery.addJoin(
					new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
			disableQuery.addJoin(
					new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
			disableQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] { "PAGE_COMPONENT_ID" },
					new String[] { "ZC_REPORT_ID" }, 2));

			Criteria disCrit = AppCreatorUtil.getExcludableAppsCriteria();
			disableQuery.setCriteria(disCrit);

			DataObject disRepsDO = AppCreatorUtil.getPersistence().get(disableQuery);
			Iterator repRows = disRepsDO.getRows("AppCreator_Reports");
			while (repRows.hasNext()) {
				Row reportRow = (Row) repRows.next();
				reportRow.set("ENABLED", false);
				disRepsDO.updateRow(reportRow);
			}
			AppCreatorUtil.getPersistence().update(disRepsDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					CreatorExceptionTag.REPORT_COUNT_UPDATION_ISSUE.toString() + " :: EXCEPTION IN REPORT COUNT UPDATE ",
					e);
			throw e;
		}
	}
	
	/**
	 * This wrapper and those that follow forward their arguments to the matching ReportsClient
	 * call. Most callers in this class pass null for zuID.
	 */
	public static Long createDBInZohoReports(Long zuID, String appDispName) throws Exception
	{
		return ReportsClient.createDBInZohoReports(zuID, appDispName);
	}

	public static void renameDBInZohoReports(Long zuID, Long zrDBID, String zrDBName) throws Exception
	{
		ReportsClient.renmaeDBInZohoReports(zuID, zrDBID, zrDBName);
	}

	public static void deleteDBFromZohoReports(Long zuID, Long zrDBID) throws Exception
	{
		ReportsClient.deleteDBFromZohoReports(zuID, zrDBID);
	}
	
	private static Long createTableInZohoReports(Long zuID, Long reportsDBID, String tableName, HashMap dataTypeMap, HashMap configMap, File csvFile) throws Exception
	{
		return ReportsClient.createTableInZohoReports(zuID, reportsDBID, tableName, dataTypeMap, configMap, csvFile);
	}

	private static void renameTableInZohoReports(Long zuID, Long zrTableID, String newZRTableName) throws Exception
	{
		ReportsClient.renameTableInZohoReports(zuID, zrTableID, newZRTableName);
	}

	public static void deleteTableFromZohoReports(Long zuID, Long zrTableID) throws Exception
	{
		ReportsClient.deleteTableFromZohoReports(zuID, zrTableID);
	}

	public static void addColumnToZohoReports(Long zuID, Long zrReportParentID, String zrColumnName, String zrColumnType) throws Exception
	{
		ReportsClient.addColumnToZohoReports(zuID, zrReportParentID, zrColumnName, zrColumnType);
	}

	public static void renameColumnInZohoReports(Long zuID, Long zrTableID, String zrColumnName, String newZRColumnName) throws Exception
	{
		ReportsClient.renameColumnInZohoReports(zuID, zrTableID, zrColumnName, newZRColumnName);
	}
	/**
	 * This method deletes a particular column from zoho report
	 * @param zuID
	 * @param zrReportParentID
	 * @param columnName
	 * @param applicationId
	 * @param isDepentViewDelete : Delete the dependent reports or views from zoho side if available
	 * @throws Exception
	 */
	public static void deleteColumnFromZohoReports(Long zuID, Long zrReportParentID, String columnName, Long applicationId, boolean isDepentViewDelete) throws Exception
	{
		// Each entry of the returned list is an Object[] whose first element is a dependent
		// report's id. With an empty list nothing more happens here.
		List delRespObj = ReportsClient.deleteColumnFromZohoReports(zuID, zrReportParentID, columnName, isDepentViewDelete);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		if(!delRespObj.isEmpty()){
			int totalDepdReports = delRespObj.size();
			long[] zrReportIDs = new long[totalDepdReports];
			HashMap<Long, String> reportDeletioninfo = new HashMap<>();
			logger.log(Level.SEVERE, "ZOHOREPORT DETIALS STARTS");
			for(int reportCount = 0;reportCount < totalDepdReports; reportCount ++){
				Object[] viewDetails = (Object[]) delRespObj.get(reportCount);
				zrReportIDs[reportCount] = Long.parseLong(viewDetails[0].toString());
				logger.log(Level.SEVERE, viewDetails[0].toString());
			}
			logger.log(Level.SEVERE, "ZOHOREPORT DETIALS ENDS");
			// With isDepentViewDelete false, this branch always ends by throwing a plain
			// Exception, after logging the component names found for the dependent report ids; a
			// failure of that lookup is only logged.
			if(!isDepentViewDelete){
				// Logs the dependent components before failing
				try {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				
				Join zcRepCpmJoin = new Join("AppCreator_Reports", "Page_Component", new String[]{"ZC_REPORT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
				selectQuery.addJoin(zcRepCpmJoin);
				
				Criteria criteria = new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"), zrReportIDs, 8);
				selectQuery.setCriteria(criteria);
				
				DataObject dob = AppCreatorUtil.getPersistence().get(selectQuery);
				Iterator<Row> pageCompIterator = dob.getRows("Page_Component");
				while(pageCompIterator.hasNext()){
					Row pageComponentRow = pageCompIterator.next();
					logger.log(Level.SEVERE, "PAGECOMPONENTNAME ---> {0}", pageComponentRow.get("COMPONENT_NAME").toString());
				}
				} catch(Exception e){
					logger.log(Level.SEVERE, e.getMessage());
				}
				throw new Exception();
			}
			// With an applicationId, each dependent report's display name is captured before its
			// row is deleted, so the package update below can still describe the report.
			if(applicationId != null){
				SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				Criteria criteria = new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"), zrReportIDs, 8);
				selectQuery.setCriteria(criteria);
				DataObject dob = AppCreatorUtil.getPersistence().get(selectQuery);
				Iterator iterator = dob.getRows("AppCreator_Reports");
				
				while (iterator.hasNext()){
					Row zc_reports = (Row)iterator.next();
					Long zcReportId = (Long)zc_reports.getOriginalValue("ZC_REPORT_ID");
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("displayName", mmb.getAnalyticsReport(zcReportId).getReportName());
					jsonObj.put("isZohoReport", Boolean.TRUE);
					reportDeletioninfo.put(zcReportId, jsonObj.toString());
				}
			}
			
			// The local AppCreator_Reports rows of the dependent reports are removed by
			// ZR_REPORT_ID before the column delete is repeated.
			AppCreatorUtil.getPersistence().delete(new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"), zrReportIDs, 8));
			
			if(applicationId != null){
				for(Long componentId : reportDeletioninfo.keySet()){
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, componentId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, reportDeletioninfo.get(componentId));
				}
			}
			
			HashMap configMap = new HashMap();
			configMap.put("ZOHO_DELETE_DEPEND_VIEW", true);
			// This is for deleting the same column from zoho side
			delRespObj = ReportsClient.deleteColumnFromZohoReports(zuID, zrReportParentID, columnName, true);
		}
	}


	public static Long saveAnalysisInZohoReports(Long zuID, Long zrReportParentID, Long zrReportID, String zrReportType, String zrReportName, String zrConfigXML) throws Exception
	{
		return ReportsClient.saveAnalysisInZohoReports(zuID, zrReportParentID, zrReportID, zrReportType, zrReportName, zrConfigXML);
	}

	public static Long copyReportInZohoReports(Long zuID, Long reportID, String newReportName) throws Exception
	{
		return ReportsClient.copyReportInZohoReports(zuID, reportID, newReportName);
	}

	public static void renameReportInZohoReports(Long zuID, Long zcReportID, String newZCReportName) throws Exception
	{
		ReportsClient.renameReportInZohoReports(zuID, zcReportID, newZCReportName);
	}

	public static void deleteReportFromZohoReports(Long zuID, Long zrReportID) throws Exception
	{
		ReportsClient.deleteReportFromZohoReports(zuID, zrReportID);
	}

	public static void updateTableInZohoReports(Long zuID, Long zrTableID, HashMap dataTypeMap, HashMap configMap, File dataFile) throws Exception
	{
		ReportsClient.updateTableInZohoReports(zuID, zrTableID, dataTypeMap, configMap, dataFile);
	}

	public static Map addRecordToZohoReports(Long zuID, Long zrTableID, HashMap rowData, HashMap configMap) throws Exception
	{
		return ReportsClient.addRecordToZohoReports(zuID, zrTableID, rowData, configMap);
	}

	public static void updateRecordInZohoReports(Long zuID, Long zrTableID, HashMap rowData, HashMap configMap, String criteria) throws Exception
	{
		ReportsClient.updateRecordInZohoReports(zuID, zrTableID, rowData, configMap, criteria);
	}

	public static void deleteRecordInZohoReports(Long zuID, Long zrTableID, String criteria) throws Exception
	{
		ReportsClient.deleteRecordInZohoReports(zuID, zrTableID, criteria);
	}
	
	public static String getReportEditorURL(HttpServletRequest request, Long zuID, Long zrDBID, Long zrReportParentID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm) throws Exception
	{
		return getReportEditorURL(null, zuID, zrDBID, zrReportParentID, zrReportType, isNewReport, hasViewDataPerm,false,null);
	}

	public static String getReportEditorURL(HttpServletRequest request, Long zuID, Long zrDBID, Long zrReportParentID, String zrReportType, boolean isNewReport, boolean hasViewDataPerm, boolean isNewEditMode, String permissionBasedColumns) throws Exception
	{
		return ReportsClient.getReportEditorURL(null, zuID, zrDBID, zrReportParentID, zrReportType, isNewReport, hasViewDataPerm, isNewEditMode, permissionBasedColumns);
	}

	/**
	 * The first argument is the scheme derived from the request by AppCreatorUtil.getScheme.
	 */
	public static String getReportEmbedURL(HttpServletRequest request, Long zuID, Long zrReportID, Long zrTableID, String viewCritStr, boolean hasExportDataPerm, boolean hasVUDPerm,boolean hasZiaInsightsEnabled, String pivotPermissionColumns) throws Exception
	{
		return ReportsClient.getReportEmbedURL(AppCreatorUtil.getScheme(request), zuID, zrReportID, zrTableID, viewCritStr, hasExportDataPerm, hasVUDPerm, hasZiaInsightsEnabled, pivotPermissionColumns);
	}

	public static void exportAsPDF(HttpServletRequest request, Long zuID, OutputStream outputStream, Long zrReportID, String reportTitle, String viewCritStr) throws Exception
	{
		ReportsClient.exportAsPDF(AppCreatorUtil.getScheme(request), zuID, outputStream, zrReportID, reportTitle, viewCritStr);
	}
	
	/**
	 * Exports a report as PDF. When the report's base view has a View_To_BaseCriteria row, the
	 * view details and definition are merged in and getCritStringForZohoReports turns the base
	 * criteria into a filter string for the export.
	 */
	public static void exportAsPDF(OutputStream outputStream, Long zcReportID, Hashtable workflowTempHash) throws Exception
	{
		DataObject zcReportsDO = DataAccess.constructDataObject();
		zcReportsDO.merge(getAppDetailsForReport(zcReportID, true));
		
		Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
		Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
		Row appViewRow = zcReportsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
		Row viewToBaseCriRow = zcReportsDO.getRow("View_To_BaseCriteria", appViewRow);
		Row appPageRow = zcReportsDO.getRow("Page_Component", appReportsRow);
		
		String reportTitle = (String)appPageRow.get("DISPLAY_NAME"), viewCritStr = null;
		if(viewToBaseCriRow != null)
		{
			zcReportsDO.merge(getAppDetailsForView((Long) appViewRow.get("VIEW_ID"), true));
			appendPageCompDetails(zcReportsDO, (Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID"), true);
			
			viewCritStr = getCritStringForZohoReports(zcReportsDO, workflowTempHash);
		}
		
		ReportsClient.exportAsPDF(null, null, outputStream, (Long)appReportsRow.get("ZR_REPORT_ID"), reportTitle, viewCritStr);
	}
	
	//To delete the schedule from scheduler table
	public static boolean checkNDeleteSchedule(Long viewId) throws Exception {
				
		// Finds ReportsIntegTask schedules whose ZCVIEWID input equals viewId. When any exist, the
		// ReportsIntegTask task rows in the loaded object are deleted and true is returned.
		boolean isScheduleExist = false;
		SelectQuery sq = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        sq.addSelectColumn(new Column(null,"*"));
        sq.addJoin(new Join("Scheduler_Task_Input","Scheduler_Def_Task_Input",new String[] {"SCHEDULE_ID"},new String[] {"SCHEDULE_ID"},2));
        Criteria criteria = new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"), "ReportsIntegTask", 0);
        criteria = criteria.and(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"), "ZCVIEWID", 0);
        criteria = criteria.and(new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"), viewId, 0);
        sq.setCriteria(criteria);
        DataObject scheduleDO = ZohoCreatorUtil.getPersistenceLite().get(sq);
        logger.log(Level.SEVERE,"scheduleDOToDelete "+scheduleDO+"\n ViewId "+viewId);
        if(!scheduleDO.isEmpty()){
        	isScheduleExist = true;
        	scheduleDO.deleteRows("Scheduler_Task_Input", new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"), "ReportsIntegTask", 0));
        	AppCreatorUtil.getPersistenceLite().update(scheduleDO);
        }
		return isScheduleExist;
	}

	/**
	 * The target scope is the space of the owner's admin user, or the owner's id when there is no
	 * such space.
	 */
	public static void restoreDatabase(Long zcDBConfigID, String privateKey, Long zcAppID, boolean restoreData) throws Exception
	{
		Long adminZuid = AppCreatorUtil.getOwnerZuid();
		Long spaceid = SpaceUtil.getSpaceIdForAdminZuid(adminZuid);
		spaceid = spaceid != null ? spaceid : adminZuid;
		restoreDatabase(zcDBConfigID, privateKey, zcAppID, spaceid, restoreData, null);
	}
	
	/**
	 * Two modes share the parameters. With an ApplicationBean, the first two arguments are the
	 * source app and scope, recorded on the PivotAnalyticsApp only while no source app is set.
	 * Without one, they are a ZCReports_DS_DBConfig id and its private key, and the matching
	 * config is copied into this app's reports database by copyZRDatabase.
	 */
	public static void restoreDatabase(Long zcDBConfigOrsourceAppId, Object privateKeyOrsourceScopeId, Long zcAppID, Long sharedBy, boolean restoreData, ApplicationBean appBean) throws Exception
	{
		Row destZCAppVsRepDBRow = null;
		
		Long sourceAppId = null;
		Long sourceScopeId = null;
		Long sourceZrDbId = null;
		Long destZrDbId = null;
		DataObject appDetailsDO = null;
		DataObject sourceAppDetailsDO = null;
		
		Boolean isC6Update = appBean != null;
		if(isC6Update){
			PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(appBean);
			pivotAnalyticsApp.getPivotUpdatedViewsSet().clear();

			if(pivotAnalyticsApp.getSourceAppId() == null){
				sourceAppId = zcDBConfigOrsourceAppId;
				sourceScopeId = (Long) privateKeyOrsourceScopeId;
			
				Long superAdminZUID = ZCAccountUsers.getInstance().getSuperAdminZuid();
				
				pivotAnalyticsApp.setSourceAppId(sourceAppId);
				pivotAnalyticsApp.setFromScopeID(sourceScopeId);
				pivotAnalyticsApp.setToScopeID(sharedBy);
				pivotAnalyticsApp.setSuperAdminZUID(superAdminZUID);
			}
		
		} else {
			logger.log(Level.INFO, "restoreDatabasee");
			SelectQuery copyDBConfigQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
			copyDBConfigQuery.addSelectColumn(new Column(null, "*"));
			
			Join dbTableConfigJoin = new Join("ZCReports_DS_DBConfig", "ZCReports_DS_TableConfig", new String[] {"ZC_DBCONFIG_ID"}, new String[] {"ZC_DBCONFIG_ID"}, 1);
			copyDBConfigQuery.addJoin(dbTableConfigJoin);
			
			Join tableReportConfigJoin = new Join("ZCReports_DS_TableConfig", "ZCReports_DS_ReportConfig", new String[] {"ZC_TABLECONFIG_ID"}, new String[] {"ZC_TABLECONFIG_ID"}, 1);
			copyDBConfigQuery.addJoin(tableReportConfigJoin);
			
			// The config must match both the id and the private key; when no row matches, the
			// method returns without changes.
			Criteria copyDBConfigCri = new Criteria(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), zcDBConfigOrsourceAppId, 0);
			copyDBConfigCri = copyDBConfigCri.and(new Criteria(new Column("ZCReports_DS_DBConfig", "PRIVATE_KEY"), privateKeyOrsourceScopeId, 0));
			copyDBConfigQuery.setCriteria(copyDBConfigCri);
			
			sourceAppDetailsDO = AppCreatorUtil.getPersistence("Public").get(copyDBConfigQuery);
			Row zcRepDSDBConfigRow = sourceAppDetailsDO.getRow("ZCReports_DS_DBConfig");
			if(zcRepDSDBConfigRow == null)
				return;
			
			appDetailsDO = getAllReportsTableInAppNew(zcAppID, false);
			Row webAppRow = appDetailsDO.getRow("WebApplication");
			
			destZCAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
			
			sourceZrDbId = (Long)zcRepDSDBConfigRow.get("ZR_DATABASE_ID");
			sourceScopeId = (Long)zcRepDSDBConfigRow.get("ZUID");
			// A missing ZCApp_Vs_ReportsDB row leaves destZrDbId null, and copyZRDatabase treats
			// that as an import that creates the database by copying it.
			destZrDbId = destZCAppVsRepDBRow == null ? null : (Long)destZCAppVsRepDBRow.get("DATABASE_ID");
			
			Map<String, Object> dObjDetails = new HashMap<String, Object>();
			
			dObjDetails.put("appDetailsDO", appDetailsDO);
			dObjDetails.put("sourceAppDetailsDO", sourceAppDetailsDO);
			copyZRDatabase(dObjDetails, zcAppID, sourceZrDbId, destZrDbId, sourceScopeId, sharedBy, restoreData, destZCAppVsRepDBRow);
		}
		
	}

    /**
     * Copies a backed-up reports database into this app. In import mode (no destination database),
     * the service copies the whole database in one call and returns a map from old to new ids.
     * Otherwise a database may be created, and each table and report is copied one by one, with
     * the new id read from the service's XML reply. Mapping, column and report rows collect in
     * copyAppRepsDO and are saved in one update; login-user criteria are added afterwards.
     */
    private static void copyZRDatabase(Map dObjDetails,Long zcAppID,Long sourceZrDbId, Long destZrDbId, Long fromZUID, Long toZUID, boolean restoreData,Row zcAppVsRepDBRow) throws Exception
    {
        DataObject appDetailsDO = (DataObject)dObjDetails.get("appDetailsDO"); 
		DataObject sourceAppDetailsDO = (DataObject)dObjDetails.get("sourceAppDetailsDO");
        Row zcRepDSDBConfigRow = sourceAppDetailsDO.getRow("ZCReports_DS_DBConfig");
        Row webAppRow = appDetailsDO.getRow("WebApplication");	
        Boolean isImport = destZrDbId == null;
	DataObject copyAppRepsDO = new WritableDataObject();
	Long zuId = null;
	String copyDBKey = null;
	if(!isImport)
	{
        MetaManagerBeanImpl.getInstance();
        zuId = ZCAccountUsers.getInstance().getSuperAdminZuid();
		copyDBKey = ReportsClient.getCopyDBKey(fromZUID, sourceZrDbId);
	}
       String newZRDBName = (String)webAppRow.get("APPLICATION_NAME");
	Criteria dbNameCri = ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"),zcAppID,1);
       newZRDBName = getZRDatabaseName(getAllZCAppVsRepDBDO(false), dbNameCri , newZRDBName);
	// Names of 50 characters or more are cut to their first 40, so a 55-character name keeps 40.
	if(newZRDBName.length() >= 50)
	{
		newZRDBName = newZRDBName.substring(0,40);
		logger.log(Level.SEVERE,"zrDBIDrestoreDatabaseTRIM :: {0} zrDBName {1}",new Object[]{sourceZrDbId,newZRDBName});
	
	}
       logger.log(Level.SEVERE,"zrDBID :: {0} zrDBName {1} zrDBName length {2}",new Object[]{sourceZrDbId,newZRDBName,newZRDBName.length()});	
	HashMap copyDBMap = new HashMap();
	if(isImport)
	{
		String checkZRDBName = newZRDBName;
		// At most ten attempts, and only error 7101 retries. Attempt 0 uses the computed name,
		// attempt 1 "App_<appId>", then the name plus 1, 2 and so on (attempt 2 gives name1,
		// attempt 9 gives name8). The counter advances only in the catch block, and the tenth
		// 7101, or any other error, is rethrown.
		for (int count=0; count < 10; )
		{ 
			try
			{
				if(count == 1)
				{
					checkZRDBName =  "App_"+zcAppID;
				}
				else if(count > 1)
				{
					checkZRDBName =  newZRDBName + (count-1);
				}
				copyDBMap = ReportsClient.copyDatabaseInZohoReports(fromZUID, toZUID, sourceZrDbId, checkZRDBName, restoreData);
				newZRDBName = checkZRDBName;
				logger.log(Level.SEVERE,"copyDBMaphashmapTry: {0}",copyDBMap); 
				break;
			}
			catch(ReportsException reportsExcp)
			{
				if(reportsExcp.getErrorCode()==7101)
				{/* retry with another name */
					if(++count == 10)
					{
						logger.log(Level.SEVERE,"copyDBMaphashmapCatchIf: {0}",copyDBMap);
						throw reportsExcp;
					}
				}
				else
				{
					logger.log(Level.SEVERE,"copyDBMaphashmapCatchElse: {0}",copyDBMap);
					throw reportsExcp;
				} 
			}
		}
		// An empty result map ends the copy without saving anything.
		if(copyDBMap.isEmpty())
		{
			return;
		}
	}
	
	if(isImport)
	{
		// The "dbid" entry holds the new database id as a string.
		destZrDbId = Long.parseLong((String)copyDBMap.get("dbid"));
	}
	else
	{
		// A missing mapping, or DATABASE_ID 0, means a fresh database is created under fromZUID,
		// with one "App_<appId>" retry on error 7101.
		if(zcAppVsRepDBRow == null || ((long)zcAppVsRepDBRow.get("DATABASE_ID")) == 0)
		{
			try
			{
				destZrDbId = createDBInZohoReports(fromZUID,newZRDBName);
			}
			catch(ReportsException reportsExcp)
			{
					if(reportsExcp.getErrorCode()==7101)
					{/* retry with another name */
						newZRDBName = "App_" + zcAppID; 
						destZrDbId = createDBInZohoReports(fromZUID,newZRDBName);
						logger.log(Level.SEVERE,"createDBInZohoReports catch if :: {0}",new Object[]{destZrDbId});
					}
					else
					{
					   logger.log(Level.SEVERE,"createDBInZohoReports catch else :: {0}",new Object[]{destZrDbId});
					   throw reportsExcp;
					}                       
			}		
		}
	}
		if(zcAppVsRepDBRow == null)
		{
			zcAppVsRepDBRow = new Row("ZCApp_Vs_ReportsDB");	
			zcAppVsRepDBRow.set("APPLICATION_ID",webAppRow.get("APPLICATION_ID"));			
			zcAppVsRepDBRow.set("DATABASE_NAME",newZRDBName);
			zcAppVsRepDBRow.set("DATABASE_ID",destZrDbId);
			copyAppRepsDO.addRow(zcAppVsRepDBRow);			
		}
		else
		{			
			zcAppVsRepDBRow.set("DATABASE_NAME",newZRDBName);
			zcAppVsRepDBRow.set("DATABASE_ID",destZrDbId);
			copyAppRepsDO.updateRow(zcAppVsRepDBRow);				
		}
		
        // Collects, per view link name, the table name needed for login-user criteria; these are
        // applied after the save at the end.
        Map<String,Object> viewProcessMap = new HashMap<String,Object>();
        Iterator basedOnListIterator = sourceAppDetailsDO.getRows("ZCReports_DS_TableConfig",zcRepDSDBConfigRow);
        while(basedOnListIterator.hasNext())
        {
            Row zcRepDSTblConfigRow = (Row)basedOnListIterator.next();
            String appViewPCName = (String)zcRepDSTblConfigRow.get("COMPONENT_NAME");
            Long zrTableID = (Long)zcRepDSTblConfigRow.get("ZR_TABLE_ID"); 
            // Views are matched between the backup and the app by COMPONENT_NAME, and a table
            // config whose view is not in the app is skipped along with its reports.
            Row appViewPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
            if(appViewPCRow != null)
            {
				Long appViewPCID = (Long)appViewPCRow.get("PAGE_COMPONENT_ID");
				// The view's existing mapping and report rows are merged in first, so the lookups
				// below find them and update them rather than adding duplicates.
				copyAppRepsDO.merge(getReportDetailsForView(appViewPCID));
				
				Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),appViewPCID,0);	
				Row zcCompVsRepTblRow = copyAppRepsDO.getRow("ZCComp_Vs_ReportsTable",repTblCr);
				InputSource xmlInputSource = null;
				DocumentBuilder db = null;
				Document document = null;
				XPath apiXmlXPath = null;
				String appsXPathExpression = null;
				NodeList appNodeList = null;
				Long newZRTableID = null;
				if(isImport)
				{
					// In import mode the map is keyed by the old id as a string; for example, key
					// "123" may give "456".
					newZRTableID = Long.parseLong((String)copyDBMap.get(zrTableID.toString()));
					logger.log(Level.SEVERE,"import newZRTableID :: {0}",new Object[]{newZRTableID});
				}
				else
				{
					String zrTableIdResult = ReportsClient.copyReportInZohoReports(zuId, sourceZrDbId, destZrDbId, zrTableID, copyDBKey);
					xmlInputSource = new InputSource(new StringReader(zrTableIdResult));
					db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
					document = db.parse(xmlInputSource);
					document.getDocumentElement().normalize();
					apiXmlXPath = XPathFactory.newInstance().newXPath();
					appsXPathExpression = "/response/ObjIds/View";
					// Each /response/ObjIds/View element carries a DestID attribute; when several
					// are returned, the last one is kept.
					appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document, XPathConstants.NODESET);
					if (appNodeList.getLength() > 0)
					{
					 for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++)
							{
								Element appNode = (Element) appNodeList.item(appIndex);
								newZRTableID = Long.parseLong(appNode.getAttribute("DestID"));							
							 }
					}
					logger.log(Level.SEVERE,"newZRTableID :: {0}",new Object[]{newZRTableID});
				}
				
				if(zcCompVsRepTblRow == null)
				{
					logger.log(Level.SEVERE,"copyZRDatabase (zcCompVsRepTblRow == null) case :: appName:{0} appViewPCName:{1}",new Object[]{webAppRow.get("APPLICATION_NAME"),appViewPCName});
					zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
					zcCompVsRepTblRow.set("ZR_TABLE_ID",newZRTableID);
					zcCompVsRepTblRow.set("ZR_TABLE_NAME",appViewPCRow.get("DISPLAY_NAME"));
					zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", appViewPCID);
					copyAppRepsDO.addRow(zcCompVsRepTblRow);				
				}
				else
				{
					zcCompVsRepTblRow.set("ZR_TABLE_ID",newZRTableID);
					zcCompVsRepTblRow.set("ZR_TABLE_NAME",appViewPCRow.get("DISPLAY_NAME"));
					copyAppRepsDO.updateRow(zcCompVsRepTblRow);						
				}
                
                //GETTIGN CRITERION COLUMNS FOR TABLE
				
				appendPageCompDetails(appDetailsDO, appViewPCID ,true);
                // The view's definition is appended to appDetailsDO before the metadata model is
                // built, and addReportColumns then generates select and criteria column rows for
                // the copied table.
                WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, appViewPCID);
                View view = (View) webApplication.getPageComponent(appViewPCID);			
				addReportColumns(webApplication, view, appViewPCID, copyAppRepsDO , zcCompVsRepTblRow);
                Iterator reportListIterator =  sourceAppDetailsDO.getRows("ZCReports_DS_ReportConfig",zcRepDSTblConfigRow);
                while(reportListIterator.hasNext())
                {					
                    Row zcRepDSRepConfRow = (Row)reportListIterator.next();
                    Long zrReportID = (Long)zcRepDSRepConfRow.get("ZR_REPORT_ID");
                    String appRepPCName = (String)zcRepDSRepConfRow.get("COMPONENT_NAME");
					ReportBean reportBean = null;
					Long newZRReportID = null;					
                    // Reports are matched by COMPONENT_NAME as well. A report with no local
                    // component is still copied on the service, but nothing is recorded for it.
                    Row appRepPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appRepPCName, 0));
					if(isImport)
					{
						newZRReportID = Long.parseLong((String)copyDBMap.get(zrReportID.toString()));
					}
					else 
					{
						String zrTableIdResult = ReportsClient.copyReportInZohoReports(zuId, sourceZrDbId, destZrDbId, zrReportID, copyDBKey);
						xmlInputSource = new InputSource(new StringReader(zrTableIdResult));
						db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
						document = db.parse(xmlInputSource);
						document.getDocumentElement().normalize();
						apiXmlXPath = XPathFactory.newInstance().newXPath();
						appsXPathExpression = "/response/ObjIds/View";
						appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document, XPathConstants.NODESET);
						if (appNodeList.getLength() > 0)
						{
							for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++)
							{
								Element appNode = (Element) appNodeList.item(appIndex);
								newZRReportID = Long.parseLong(appNode.getAttribute("DestID"));
							}
						}
					}
					
					if(appRepPCRow != null)
                    {				
                        Criteria appRepCr = ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"),appRepPCRow.get("PAGE_COMPONENT_ID"),0);
						appRepCr = appRepCr.and(ZCCriteria.get(new Column("AppCreator_Reports", "BASED_ON"),zcCompVsRepTblRow.get("ZC_TABLE_ID"),0));
						Row appRepRow = copyAppRepsDO.getRow("AppCreator_Reports",appRepCr);
                        if(appRepRow == null)
                        {
							logger.log(Level.SEVERE,"copyZRDatabase (appRepPCRow == null) case :: appName:{0} appRepPCName:{1}",new Object[]{webAppRow.get("APPLICATION_NAME"),appRepPCName});
                            appRepRow = new Row("AppCreator_Reports");
                            appRepRow.set("ZC_REPORT_ID", appRepPCRow.get("PAGE_COMPONENT_ID"));
                            appRepRow.set("ZR_REPORT_ID", newZRReportID);
                            appRepRow.set("REPORT_TYPE",zcRepDSRepConfRow.get("ZC_REPORT_TYPE"));
                            appRepRow.set("BASED_ON",zcCompVsRepTblRow.get("ZC_TABLE_ID"));
                            appRepRow.set("ENABLED",true);
                            copyAppRepsDO.addRow(appRepRow);
							
                        }
                        else
                        {
							appRepRow.set("ZR_REPORT_ID", newZRReportID);							
							// For an existing report whose ZR_CRITERIA is 2, the view's table name
							// is remembered, so login-user criteria are added once per view after
							// the rows are saved.
							if((int )appRepRow.get("ZR_CRITERIA") == 2)//adding this to add loginuser cri for report
							{
								String tableName=view.form.tableName;
								Map<String,Object> currentViewMap = viewProcessMap.get(appViewPCName)==null? null : (Map <String,Object> )viewProcessMap.get(appViewPCName);
								if(currentViewMap == null)
								{
									currentViewMap = new HashMap<String,Object>();
									viewProcessMap.put(appViewPCName,currentViewMap);
								}
								currentViewMap.put("loginUserCheckTableName",tableName);
							}
                            copyAppRepsDO.updateRow(appRepRow);
                        }
                    }                    
                } 
            }
        
    }
        logger.log(Level.SEVERE,"NotEmptyCopyAppRepsDO {0}",new Object[]{copyAppRepsDO});
        AppCreatorUtil.getPersistence().update(copyAppRepsDO); 
		// This runs only after the update, so the report rows already carry their new
		// ZR_REPORT_IDs when ReportIntegClient.addLoginUserCriteria is called.
		for (Map.Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()) 
		{
			String viewLinkName = viewProcessMapEntry.getKey();
			Map<String,Object> currentViewMap = (Map<String,Object>)viewProcessMapEntry.getValue();			
			if(currentViewMap.get("loginUserCheckTableName") != null)
			{
				Row appViewPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));
				ReportIntegClient.addLoginUserCriteria((Long)webAppRow.get("APPLICATION_ID"), (Long)appViewPCRow.get("PAGE_COMPONENT_ID"),  (String)currentViewMap.get("loginUserCheckTableName"), null);
			}
			
		}
    }
    
	/**
	 * Under feature 53, looked up for toZUID, the data goes through ReportOperationsBean, with a
	 * follow-up sync when the first batch is full. Otherwise the view is loaded through
	 * getAppDetailsForReportView, its definition is appended, and pushDataToZohoReports reloads it
	 * from the first page.
	 */
	public static void syncDataToAnalytics(DataObject appDetailsDO,Long appId, Long viewId,Long toZUID) throws Exception
	{
		ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(toZUID));
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
		if(isNewReportQuery)
		{
				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
				Map<String,Object> reportDetails = rob.pushReportData(viewId,0, ReportOperations.getRecsPerFetch(), 0L);
				int recCount = (int) reportDetails.get("RECORD_COUNT");
				if(recCount >= ReportOperations.getRecsPerFetch())
				{	
					rob.scheduleReportSync(appId, viewId, String.valueOf(AppCreatorUtil.getOwnerZuid()), ReportOperations.getRecsPerFetch() + 1, false, reportDetails.get("LAST_SYNCED_PK"));
				}
				
		}
		else
		{
			DataObject appDetailsForReportDO = getAppDetailsForReportView(appId, viewId);
			appDetailsDO.merge(appDetailsForReportDO);
			appendPageCompDetails(appDetailsDO, viewId, true);
			pushDataToZohoReports(null, appDetailsDO, appId, viewId, new Hashtable(), new Range(0, RECS_PER_FETCH), false);
			
		}
			
	}				
    /**
     * Copies a report on the service under the name "CopyOf " + the link name cut to 70 characters
     * + "_" + the current milliseconds, and returns the new id and name as strings.
     */
    public static HashMap<String,String> copyReport(Long analyticsReportID,String analyticsReportLinkName)
	throws ReportsException, DataAccessException, MissingMetaObjectException, Exception
	{
		// isIntergrationLayer is set only around the service call and is cleared in finally, so it
		// is reset even when the copy fails.
		AppScriptUtil.isIntergrationLayer.set(true);
		String newReportName = analyticsReportLinkName;
		if(newReportName.length()>70)
		{
			newReportName = newReportName.substring(0,70);
		}
		newReportName = "CopyOf "+newReportName+"_"+(System.currentTimeMillis());
		Long newZRReportID;
		try {
			newZRReportID = ReportsClient.copyReportInZohoReports(AppCreatorUtil.getZohoSpaceId(),analyticsReportID,newReportName);
		} finally {
			AppScriptUtil.isIntergrationLayer.set(false);
		}
		HashMap<String,String> copyReportRetMap = new HashMap<String,String>();
		copyReportRetMap.put("zrReportID",newZRReportID+"");
		copyReportRetMap.put("reportName",newReportName);
		return copyReportRetMap;
	}
	
	/**
	 * Generates select and criteria column rows for a view into copyAppRepsDO, using the view's
	 * base criteria with an empty workflow hash. The new rows take ZC_TABLE_ID from the given
	 * mapping row.
	 */
	private static void addReportColumns(WebApplication webApplication, View view,Long appViewPCID,DataObject copyAppRepsDO ,Row zcCompVsRepTblRow) throws Exception
    {
        SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, appViewPCID);
        Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable<String, Object>());
        ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);	
		setSelectColumnRows(view, copyAppRepsDO, zcCompVsRepTblRow);
		setCriteriaColumnRows(view, copyAppRepsDO,  zcCompVsRepTblRow , viewQuery, baseCriteria);		
	}
	
	 /**
	  * Inner joins throughout, so rows come back only for a view that has a table mapping with at
	  * least one report.
	  */
	 public static DataObject getReportDetailsForView(Long viewID) throws Exception
    {
        SelectQuery reportsQuery = new SelectQueryImpl(new Table("Page_Component"));
        reportsQuery.addSelectColumn(new Column(null,"*"));
        reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));
        reportsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
        reportsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", new String[] {"ZC_TABLE_ID"}, new String[] {"BASED_ON"}, 2));
        Criteria reportsCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID ,0);
        reportsQuery.setCriteria(reportsCr);
        return AppCreatorUtil.getPersistence().get(reportsQuery);
    }

    /**
     * Parses the application definition text into a tree and reads the child of type 140. Its
     * child of type 587 gives ZC_DBCONFIG_ID, and its child of type 585, with quotes removed,
     * gives PRIVATE_KEY. With no tree or no such child the map is empty; parse errors are logged
     * and rethrown.
     */
    public static HashMap<String,String> getZCVersionAndKey(String appDs) throws Exception
    {
        HashMap<String,String> map = new HashMap<String, String>();
        try
        {
            CommonTree applicationTree = TreeWalker.getWorkflowTree("application", appDs);
            if( applicationTree != null ){
                CommonTree reportConfig = (CommonTree) applicationTree.getFirstChildWithType(140);

                if( reportConfig != null ){
                    String version = reportConfig.getFirstChildWithType(587).getChild(0).getText();
                    String key  = ValidateTree.removeQuotes(reportConfig.getFirstChildWithType(585).getChild(0).getText());
                    map.put( "ZC_DBCONFIG_ID", version);
                    map.put( "PRIVATE_KEY", key);
                }
            }
        }
        catch (Exception exception)
        {
            logger.log(Level.SEVERE, "ERROR WHILE PARSING DS ::: ",exception.getCause());
            throw exception;
        }
        return map;
    }

    public static void deletePublicBackupEntry(Long backupId) throws Exception
    {
        List<Long> backupIds = Arrays.asList(backupId);
        deletePublicBackupEntry(backupIds);
    }	

    /**
     * Accepts at most 200 ids and otherwise logs and throws. Configs are grouped by ZUID so that
     * one ReportActionTransactionBean is looked up per user. Each backup's service database is
     * deleted, then its config row, and a failure is logged without stopping the others. With more
     * than one id, a 100 ms pause follows each successful delete.
     */
    public static void deletePublicBackupEntry(List backupIds) throws Exception {
        if (backupIds.size() <= 200) {
            Criteria newCri = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_BACKUP_ID"), backupIds.toArray(), 8);
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZR_DATABASE_ID"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZC_BACKUP_ID"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZUID"));
            selectQuery.setCriteria(newCri);
            DataObject dsDBConfigDO = AppCreatorUtil.getPersistence().get(selectQuery);
            Iterator<Row> dsDBConfigItr = dsDBConfigDO.getRows("ZCReports_DS_DBConfig");
            // ZUID -> (backup id -> reports database id)
            Map<Long, Map<Long, Long>> scopeIdMap = new HashMap<>();
            while (dsDBConfigItr.hasNext()) {
                Row row = dsDBConfigItr.next();
                Long databaseId = (Long) row.get("ZR_DATABASE_ID");
                Long backupId = (Long) row.get("ZC_BACKUP_ID");
                Long zuId = (Long) row.get("ZUID");
                if (scopeIdMap.containsKey(zuId)) {
                    scopeIdMap.get(zuId).put(backupId, databaseId);
                }
                else {
                    Map<Long, Long> backupVsDbId = new HashMap<Long, Long>();
                    backupVsDbId.put(backupId, databaseId);
                    scopeIdMap.put(zuId, backupVsDbId);
                }
            }
            for (Map.Entry<Long, Map<Long, Long>> entry : scopeIdMap.entrySet()) {
                Long zuId = entry.getKey();
                ReportActionBean reportActionNew = (ReportActionBean)BeanUtil.lookup("ReportActionTransactionBean", zuId.toString());
                Criteria cri = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZUID"), zuId, 0);
                Map<Long, Long> backupIdsVsDbIds = entry.getValue();
                for (Map.Entry<Long, Long> backupIdVsDbId : backupIdsVsDbIds.entrySet()) {
                    Long backupId = backupIdVsDbId.getKey();
                    Long databaseId = backupIdVsDbId.getValue();
                    try {
                        reportActionNew.deleteDBFromZohoReports(zuId, databaseId);
                        AppCreatorUtil.getPersistence().delete(cri.and(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_BACKUP_ID"), backupId, 0)));
                        if (backupIds.size() != 1) {
                            Thread.sleep(100L);
                        }
                    }
                    catch (Exception e) {
                        ReportsUtil.logger.log(Level.SEVERE, "ERROR WHILE DELETING BACKUP_ID ::: {0}", new Object[] { backupId });
                    }
                }
            }
        }
        else {
            ReportsUtil.logger.log(Level.SEVERE, "SIZE OF THE BACKUPID LIST SHOULD BE LESS THAN OR EQUAL TO 200\n");
            throw new Exception();
        }
    }
    
    /**
     * Backs up an app's reports database. The service copies the whole database under "Copy of
     * DB<id>_<millis>", and a ZCReports_DS_DBConfig row with a generated private key is stored in
     * the "Public" persistence. One table config is stored per copied view table and one report
     * config per copied report. Returns the config id and private key, or an empty map when the
     * app has no database row or the copy fails.
     */
    public static HashMap copyDatabase(Long zcAppID, boolean copyData) throws Exception {
        final HashMap copyDBRetMap = new HashMap();
        final DataObject appDetailsDO = getAllReportsTableInAppNew(zcAppID, true);
        final Long zuID = AppCreatorUtil.getZohoSpaceId();
        final Row webAppRow = appDetailsDO.getRow("WebApplication");
        final Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
        if (zcAppVsRepDBRow != null && appDetailsDO.size("AppCreator_Reports") != -1) {
            final Long zrDBID = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
            final String zrDBName = "Copy of DB" + zrDBID + "_" + System.currentTimeMillis();
            ReportsUtil.logger.log(Level.INFO, "zrDBID :: " + zrDBID + " zrDBName" + zrDBName);
            HashMap copyDBMap = new HashMap();
            try {
                // A failed copy is logged, not thrown; copyDBMap stays empty and the method
                // returns an empty map.
                copyDBMap = ReportsClient.copyDatabaseInZohoReports(zuID, null, zrDBID, zrDBName, copyData);
            }
            catch (Exception e) {
                ReportsUtil.logger.log(Level.SEVERE, e.getMessage(), e);
            }
            ReportsUtil.logger.log(Level.INFO, "copyDBMaphashmap " + copyDBMap);
            if (!copyDBMap.isEmpty()) {
                final DataObject copyDBConfigDO = new WritableDataObject();
                final Long zrNewDBID = Long.parseLong(copyDBMap.get("dbid").toString());
                Row zcRepDSDBConfigRow = new Row("ZCReports_DS_DBConfig");
                zcRepDSDBConfigRow.set("ZR_DATABASE_ID", zrNewDBID);
                zcRepDSDBConfigRow.set("ZC_BACKUP_TYPE", 1);
                zcRepDSDBConfigRow.set("PRIVATE_KEY", AppCreatorUtil.getEncryptedString(100));
                zcRepDSDBConfigRow.set("CREATED_TIME", new Timestamp(System.currentTimeMillis()));
                zcRepDSDBConfigRow.set("ZC_BACKUP_ID", 0);
                zcRepDSDBConfigRow.set("ZC_PLATFORM_ID", 0);
                zcRepDSDBConfigRow.set("ZUID", (zuID == null) ? 0L : zuID);
                copyDBConfigDO.addRow(zcRepDSDBConfigRow);
                ReportsUtil.logger.log(Level.INFO, "Initial CopyDO created for zrNewDBID " + zrNewDBID);
                final Iterator appViewItr = appDetailsDO.getRows("AppCreator_Views");
                while (appViewItr.hasNext()) {
                    final Row appViewRow = (Row)appViewItr.next();
                    final Row appViewPCRow = appDetailsDO.getRow("Page_Component", appViewRow);
                    // The mapping is looked up by view id. Views without a mapping, with
                    // ZR_TABLE_ID 0, or missing from the copy result are skipped.
                    final Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Long)appViewRow.get("VIEW_ID"), 0));
                    if (zcCompVsRepTblRow == null) {
                        continue;
                    }
                    final Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
                    if (zrTableID.equals(0L)) {
                        continue;
                    }
                    final String newZRTableIDStr = (String)copyDBMap.get(zrTableID.toString());
                    if (newZRTableIDStr == null) {
                        continue;
                    }
                    final Long newZRTableID = Long.parseLong(newZRTableIDStr);
                    final Row zcRepDSTblConfigRow = new Row("ZCReports_DS_TableConfig");
                    // Child config rows take ZC_DBCONFIG_ID and ZC_TABLECONFIG_ID from the parent
                    // rows built in this method, and all rows are stored by the single add at the
                    // end.
                    zcRepDSTblConfigRow.set("ZC_DBCONFIG_ID", zcRepDSDBConfigRow.get("ZC_DBCONFIG_ID"));
                    zcRepDSTblConfigRow.set("ZR_TABLE_ID", newZRTableID);
                    zcRepDSTblConfigRow.set("COMPONENT_NAME", (String)appViewPCRow.get("COMPONENT_NAME"));
                    copyDBConfigDO.addRow(zcRepDSTblConfigRow);
                    final Iterator appRepItr = appDetailsDO.getRows("AppCreator_Reports", zcCompVsRepTblRow);
                    while (appRepItr.hasNext()) {
                        final Row appRepRow = (Row)appRepItr.next();
                        final Row appRepPCRow = appDetailsDO.getRow("Page_Component", appRepRow);
                        final Long zrReportID = (Long)appRepRow.get("ZR_REPORT_ID");
                        ReportsUtil.logger.log(Level.INFO, "original zrReportID " + zrReportID);
                        if (zrReportID == 0L || !copyDBMap.containsKey(zrReportID.toString())) {
                            continue;
                        }
                        ReportsUtil.logger.log(Level.INFO, "original zrReportID " + zrReportID);
                        final Long newZRReportID = Long.parseLong((String)copyDBMap.get(zrReportID.toString()));
                        final Row zcRepDSRepConfigRow = new Row("ZCReports_DS_ReportConfig");
                        zcRepDSRepConfigRow.set("ZC_TABLECONFIG_ID", zcRepDSTblConfigRow.get("ZC_TABLECONFIG_ID"));
                        zcRepDSRepConfigRow.set("ZC_REPORT_TYPE", appRepRow.get("REPORT_TYPE"));
                        zcRepDSRepConfigRow.set("ZR_REPORT_ID", newZRReportID);
                        zcRepDSRepConfigRow.set("COMPONENT_NAME", (String)appRepPCRow.get("COMPONENT_NAME"));
                        copyDBConfigDO.addRow(zcRepDSRepConfigRow);
                    }
                }
                ReportsUtil.logger.log(Level.SEVERE, "FinalCopyDo built for zrNewDBID " + zrNewDBID);
                AppCreatorUtil.getPersistence("Public").add(copyDBConfigDO);
                // The config row is read back from copyDBConfigDO after the add to fill the
                // returned id and key.
                zcRepDSDBConfigRow = copyDBConfigDO.getRow("ZCReports_DS_DBConfig");
                copyDBRetMap.put("ZC_DBCONFIG_ID", (Long)zcRepDSDBConfigRow.get("ZC_DBCONFIG_ID"));
                copyDBRetMap.put("PRIVATE_KEY", (String)zcRepDSDBConfigRow.get("PRIVATE_KEY"));
                ReportsUtil.logger.log(Level.SEVERE, "copyDBRetMap ZC_DBCONFIG_ID " + copyDBRetMap.get("ZC_DBCONFIG_ID"));
            }
        }
        return copyDBRetMap;
    }
    
    /**
     * Type 5 with a decimalLength above 0 is treated as 19. decimalLength 2 gives 19 and then
     * column type 6 ("DECIMAL_NUMBER"); decimalLength 0 keeps 5, which gives 4 ("NUMBER").
     */
    public static int getZRDataTypeInt(final FormComponent formComponent) {
        int componentType = formComponent.componentType;
        if (formComponent.componentType == 5 && formComponent.decimalLength > 0) {
            componentType = 19;
        }
        return getZRDataTypeInt(componentType);
    }
    
    /**
     * Maps a form component type to the column type code read by getZRColumnTypeStr; unlisted
     * types fall back to 1 ("PLAIN"). Several form types share a code: 3 and 24 give 2, 20 and 21
     * give 11, and 10 and 22 give 9.
     */
    public static int getZRDataTypeInt(final int formCompType) {
        switch (formCompType) {
            case 1: {
                return 1;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 3;
            }
            case 5: {
                return 4;
            }
            case 6: {
                return 7;
            }
            case 7: {
                return 8;
            }
            case 19: {
                return 6;
            }
            case 9: {
                return 1;
            }
            case 24: {
                return 2;
            }
            case 20:
            case 21: {
                return 11;
            }
            case 31: {
                return 4;
            }
            case 10:
            case 22: {
                return 9;
            }
            default: {
                return 1;
            }
        }
    }
    
    /**
     * Turns a column type code into the type name sent to the service. Codes not listed, such as
     * 5, give "PLAIN".
     */
    public static String getZRColumnTypeStr(final int columnTypeInt) {
        switch (columnTypeInt) {
            case 1: {
                return "PLAIN";
            }
            case 2: {
                return "MULTI_LINE";
            }
            case 3: {
                return "EMAIL";
            }
            case 8: {
                return "PERCENT";
            }
            case 6: {
                return "DECIMAL_NUMBER";
            }
            case 4: {
                return "NUMBER";
            }
            case 9: {
                return "DATE";
            }
            case 7: {
                return "CURRENCY";
            }
            case 11: {
                return "URL";
            }
            case 10: {
                return "BOOLEAN";
            }
            default: {
                return "PLAIN";
            }
        }
    }
    
    /**
     * Only 1 maps to "AnalysisView" (the CHART constant's value); every other type, 2 included,
     * gives "Pivot".
     */
    public static String getZohoReportsType(final int zcReportType) {
        String zrReportType = "Pivot";
        if (zcReportType == 1) {
            zrReportType = "AnalysisView";
        }
        return zrReportType;
    }
    
    /**
     * Adds a column row and a select-column row for each view component, numbered 1, 2, 3 and
     * onward in view order; components whose own or mapped type is 13 are skipped. Example:
     * components A, B (a sub-field of P that merges C), C and D give A=1, B=2, C=3, D=4, and C is
     * not added a second time.
     */
    public static void setSelectColumnRows(final View view, final DataObject reportsDO, final Row zcCompVsZRTableRow) throws Exception {
        int zrTableColSeqNo = 0;
        final List<Long> wrapperCompInView = new ArrayList<Long>();
        final Iterator viewComponentItr = view.viewComponents.iterator();
        while (viewComponentItr.hasNext()) {
            final ViewComponent viewComponent = (ViewComponent)viewComponentItr.next();
            int baseFormCompType = viewComponent.formComponent.componentType;
            // A component with a mappingSelectComponent takes the mapped component's type for the
            // skip check.
            if (viewComponent.mappingSelectComponent != null) {
                final FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
                if (mappingFormComponent != null) {
                    baseFormCompType = mappingFormComponent.componentType;
                }
            }
            if (baseFormCompType == 13) {
                continue;
            }
            if (viewComponent.formComponent.seqNo == -2104) {
                // Sub-fields of a composite field are added once, together with their merged fields
                final FormComponent compositeParent = viewComponent.formComponent.compositeParent;
                if (wrapperCompInView.contains(compositeParent.formComponentID) || viewComponent.isMergeField) {
                    continue;
                }
                addPivotColumnRow(reportsDO, zcCompVsZRTableRow, viewComponent, ++zrTableColSeqNo);
                for (final ViewComponent mergeViewComp : viewComponent.viewComponentMergeList) {
                    addPivotColumnRow(reportsDO, zcCompVsZRTableRow, mergeViewComp, ++zrTableColSeqNo);
                }
                wrapperCompInView.add(compositeParent.formComponentID);
            }
            else {
                addPivotColumnRow(reportsDO, zcCompVsZRTableRow, viewComponent, ++zrTableColSeqNo);
            }
        }
    }
    
    /**
     * The column name is made unique among this table's columns already in reportsDO, including
     * those added earlier in the same pass. The type goes through getGenericComponentType and then
     * getZRDataTypeInt.
     */
    private static void addPivotColumnRow(final DataObject reportsDO, final Row zcCompVsZRTableRow, final ViewComponent viewComponent, final int colSeqNum) throws Exception {
        Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);
        zrColNameCri = zrColNameCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
        final String zcColumnName = viewComponent.displayName;
        final String zrColumnName = getZRColumnName(reportsDO, zrColNameCri, zcColumnName);
        final Row zrTableColumnsRow = new Row("ZRTable_Columns");
        zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsZRTableRow.get("ZC_TABLE_ID"));
        zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
        zrTableColumnsRow.set("COLUMN_TYPE", getZRDataTypeInt(getGenericComponentType(viewComponent.formComponent)));
        zrTableColumnsRow.set("SEQUENCE_NUMBER", colSeqNum);
        reportsDO.addRow(zrTableColumnsRow);
        final Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
        zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
        zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID", viewComponent.subviewComponentID);
        zrTableSelectColsRow.set("VIEW_COMPONENT_ID", viewComponent.viewComponentID);
        reportsDO.addRow(zrTableSelectColsRow);
    }
    
    // Appends a running number to the name until no column of the table has it
    private static String getZRColumnName(final DataObject reportsDO, final Criteria appendCri, String zcColumnName) throws Exception {
        // Names longer than 99 characters are cut to 90 before numbering, so a 120-character name
        // keeps 90 (and may gain "1"), while names of 91 to 99 characters are kept whole.
        if (zcColumnName.length() > 99) {
            zcColumnName = zcColumnName.substring(0, 90);
        }
        String zrColumnName = zcColumnName;
        Row zrTableColumnsRow = reportsDO.getRow("ZRTable_Columns", appendCri.and(new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), zrColumnName, 0)));
        int appendInt = 0;
        while (zrTableColumnsRow != null) {
            zrColumnName = zcColumnName + ++appendInt;
            zrTableColumnsRow = reportsDO.getRow("ZRTable_Columns", appendCri.and(new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), zrColumnName, 0)));
        }
        return zrColumnName;
    }
    
    /**
     * Walks the criteria tree depth-first. Each leaf column gets a column named "Criteria_" +
     * LABEL_NAME, from a Form_Component with that COLUMN_NAME, plus a criteria row storing the
     * table name, table alias, column alias and view. Nothing is added when that alias pair is
     * already recorded, and new columns are numbered after the table's current ones.
     */
    public static void setCriteriaColumnRows(final View view, final DataObject reportsDO, final Row zcCompVsZRTableRow, final SelectQuery viewQuery, final Criteria criteria) throws Exception {
        if (criteria != null) {
            final Criteria leftCrit = criteria.getLeftCriteria();
            final Criteria rightCrit = criteria.getRightCriteria();
            if (leftCrit != null) {
                setCriteriaColumnRows(view, reportsDO, zcCompVsZRTableRow, viewQuery, leftCrit);
            }
            // A node with a right child only recurses; a node without one reads its own column,
            // even when it had a left child.
            if (rightCrit != null) {
                setCriteriaColumnRows(view, reportsDO, zcCompVsZRTableRow, viewQuery, rightCrit);
            }
            else {
                final Column critCol = criteria.getColumn();
                if (critCol != null) {
                    final String critTableAlias = critCol.getTableAlias();
                    final String critColumnAlias = critCol.getColumnAlias();
                    String zrColumnName = "Criteria_";
                    final Criteria formComCri = new Criteria(new Column("Form_Component", "COLUMN_NAME"), critColumnAlias, 0);
                    // The label is looked up by COLUMN_NAME alone, across all forms; with no match
                    // the name stays "Criteria_".
                    final DataObject formCompDo = AppCreatorUtil.getPersistence().get("Form_Component", formComCri);
                    final Row formComRow = formCompDo.getRow("Form_Component");
                    if (formComRow != null) {
                        zrColumnName += (String)formComRow.get("LABEL_NAME");
                    }
                    Criteria criColCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), zrColumnName, 0);
                    criColCri = criColCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
                    // When a column of that name exists, the duplicate check looks for its
                    // criteria row with the same table and column alias.
                    final Row ZrtableRow = reportsDO.getRow("ZRTable_Columns", criColCri);
                    if (ZrtableRow != null) {
                        criColCri = new Criteria(new Column("ZRTable_Criteria_Columns", "COLUMN_ID"), ZrtableRow.get("COLUMN_ID"), 0);
                        criColCri = criColCri.and(new Criteria(new Column("ZRTable_Criteria_Columns", "TABLE_ALIAS"), critTableAlias, 0));
                        criColCri = criColCri.and(new Criteria(new Column("ZRTable_Criteria_Columns", "COLUMN_ALIAS"), critColumnAlias, 0));
                    }
                    final Row critColsRow = reportsDO.getRow("ZRTable_Criteria_Columns", criColCri);
                    if (critColsRow == null) {
                        final String critTableName = viewQuery.getTableNameForTableAlias(critTableAlias);
                        final FormComponent formComponent = ViewUtil.getFCFromViewQuery(viewQuery, view, critTableAlias, critColumnAlias);
                        final List tableList = new ArrayList();
                        tableList.add("ZRTable_Columns");
                        final DataObject reportsDODummy = reportsDO.getDataObject(tableList, zcCompVsZRTableRow);
                        // The sequence number is one past the columns currently linked to this
                        // mapping row, so after 5 select columns the first criteria column gets 6.
                        final int zrColumnSeqNo = reportsDODummy.size("ZRTable_Columns") + 1;
                        Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);
                        zrColNameCri = zrColNameCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
                        zrColumnName = getZRColumnName(reportsDO, zrColNameCri, zrColumnName);
                        final Row zrTableColumnsRow = new Row("ZRTable_Columns");
                        zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsZRTableRow.get("ZC_TABLE_ID"));
                        zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
                        zrTableColumnsRow.set("COLUMN_TYPE", getZRDataTypeInt(getGenericComponentType(formComponent)));
                        zrTableColumnsRow.set("SEQUENCE_NUMBER", zrColumnSeqNo);
                        reportsDO.addRow(zrTableColumnsRow);
                        final Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
                        zrTableCritColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
                        // The view's criteria id goes to FILE_ID under the new population and to
                        // CRITERIA_EXPRESSION_ID otherwise.
                        if (BusinessUtil.isNewPopulation()) {
                            zrTableCritColsRow.set("FILE_ID", view.criteriaExpressionID);
                        }
                        else {
                            zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID", view.criteriaExpressionID);
                        }
                        zrTableCritColsRow.set("TABLE_NAME", critTableName);
                        zrTableCritColsRow.set("TABLE_ALIAS", critTableAlias);
                        zrTableCritColsRow.set("COLUMN_ALIAS", critColumnAlias);
                        zrTableCritColsRow.set("VIEW_ID", view.viewID);
                        reportsDO.addRow(zrTableCritColsRow);
                    }
                }
            }
        }
    }

    /**
     * Builds the CSV header: slot 0 is RECORD_LINK_ID, and each column goes at the index of its
     * SEQUENCE_NUMBER, so the numbers must run from 1 to n. Three columns numbered 1, 2 and 4
     * throw ArrayIndexOutOfBoundsException (the array length is 4), which formatViewData catches
     * and repairs; duplicates such as 1, 1, 3 instead leave slot 2 null.
     */
    public static String[] addHeaderCols(DataObject reportsDO) throws Exception {
        int totalColumns = reportsDO.size("ZRTable_Columns");
        String headerArr[]  = new String[totalColumns + 1];
        headerArr[0] = "RECORD_LINK_ID";
        Iterator zrColumnItr = reportsDO.getRows("ZRTable_Columns");
        while(zrColumnItr.hasNext()) {
            Row zrTableColsRow = (Row) zrColumnItr.next();
            headerArr[((Integer)zrTableColsRow.get("SEQUENCE_NUMBER"))] = (String) zrTableColsRow.get("COLUMN_NAME");
        }
        return headerArr;
    }

    /**
     * Turns view rows into CSV rows in header order. Column 0 is the record's RECORD_LINK_ID, and
     * each other column is resolved through its select or criteria row to a value, which is then
     * formatted by type. formatAs "FILE" writes a CSV under ABS_PATH and returns the File; any
     * other value returns a List of row lists, header first.
     */
    public static Object formatViewData(WebApplication webApplication, View view, SelectQuery viewQuery, DataObject reportsDO, DataObject viewDataDO, String formatAs) throws Exception {
        File outputFile = null;
        Object formattedData = null;
        CSVPrinter csvPrinter = null;
        FileWriter outFileWriter = null;
        List masterList = new ArrayList();
        List recordList = new ArrayList();
        if (formatAs.equals("FILE")) {
            // The file name combines the view's link name, the space id and the current
            // milliseconds, with the extension from DataModelConstants.getFileExtension(1).
            outputFile = new File(ABS_PATH + File.separator + "Report_" + view.componentName + "_" + AppCreatorUtil.getZohoSpaceId() + "_" + System.currentTimeMillis() + "." + DataModelConstants.getFileExtension(1));
            outFileWriter = new FileWriter(outputFile);
            csvPrinter = new CSVPrinter(outFileWriter);
        }
        try {
        int totalColumns = reportsDO.size("ZRTable_Columns");
        String headerArr[]  = null;
        try {
            headerArr = ReportsUtil.addHeaderCols(reportsDO);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // Sequence numbers are out of range: renumber them and retry
            logger.log(Level.SEVERE,e.getMessage(),e);
            int seqNo = 0;
            Iterator zrTableColsItr = reportsDO.getRows("ZRTable_Columns");
            while(zrTableColsItr.hasNext()) {
                Row zrTableColsRow = (Row) zrTableColsItr.next();
                seqNo++;
                zrTableColsRow.set("SEQUENCE_NUMBER", seqNo);
                reportsDO.updateRow(zrTableColsRow);
            }
            // The renumbering is saved as well, so the repair lasts beyond this call.
            AppCreatorUtil.getPersistence().update(reportsDO);
            headerArr = ReportsUtil.addHeaderCols(reportsDO);
        }
        if (formatAs.equals("FILE")) {
            csvPrinter.println(headerArr);
        }
        else {
            masterList.add(Arrays.asList(headerArr));
        }
        Iterator baseTableRowItr = null;
        // IndexedDO lets the mapping and parent tables below be looked up by a column value.
        IndexedDO indexedDO = new IndexedDO(viewDataDO);
        IndexedDO reportIndexedDO = new IndexedDO(reportsDO);
        baseTableRowItr = indexedDO.getRows(view.form.tableName);
        while(baseTableRowItr.hasNext()) {
            Row baseTableRow = (Row) baseTableRowItr.next();
            String[] recordArr = new String[headerArr.length];
            Row[] zrTableColRows = new Row[headerArr.length];
            for (int arrIDX = 0; arrIDX < headerArr.length; arrIDX++) {
                FormComponent currColFormComponent = null;
                boolean isCombinedLookup = false;
                String zrColumnName = headerArr[arrIDX];
                Object zrColumnValue = null;
                if (arrIDX == 0) {
                    zrColumnValue = baseTableRow.get(zrColumnName);
                }
                else {
                    // A column is matched on both COLUMN_NAME and a SEQUENCE_NUMBER equal to its
                    // header index, and a select-column row is preferred over a criteria row.
                    Criteria zrTableColCri = null;
                    if(zrTableColRows[arrIDX] == null){
                        zrTableColCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME") , zrColumnName, 0);
                        zrTableColCri = zrTableColCri.and(new Criteria(new Column("ZRTable_Columns", "SEQUENCE_NUMBER") , arrIDX, 0));
                        Row zrTableColsRow = reportsDO.getRow("ZRTable_Columns", zrTableColCri);
                        if(zrTableColsRow != null){
                            Row zrTableSelColsRow = reportIndexedDO.getRow("ZRTable_Select_Columns","COLUMN_ID",zrTableColsRow.get("COLUMN_ID"));
                            Row zrTableCritColsRow = reportIndexedDO.getRow("ZRTable_Criteria_Columns","COLUMN_ID",zrTableColsRow.get("COLUMN_ID"));
                            if(zrTableSelColsRow != null){
                                zrTableColRows[arrIDX] = zrTableSelColsRow;
                            }
                            else if(zrTableCritColsRow != null) {
                                zrTableColRows[arrIDX] = zrTableCritColsRow;
                            }
                        }
                    }
                    Row zrTableColsRow = zrTableColRows[arrIDX];
                    if(zrTableColsRow != null){
                        Row zrTableSelColsRow = "ZRTable_Select_Columns".equals(zrTableColsRow.getTableName())?zrTableColsRow:null;
                        Row zrTableCritColsRow = "ZRTable_Criteria_Columns".equals(zrTableColsRow.getTableName())? zrTableColsRow :null;
                        if(zrTableSelColsRow != null) {
                            Long viewCompID = (Long) zrTableSelColsRow.get("VIEW_COMPONENT_ID");
                            ViewComponent viewComponent = view.getViewComponent(viewCompID);
                            if (viewComponent != null) {
                                FormComponent formComponent = viewComponent.formComponent;
                                // View order 1 reads from the base form's row; other view orders
                                // reach parent rows through the mapping component's mapping table
                                // (the else branch).
                                if (viewComponent.viewOrder == 1) {
                                    // For a composite sub-field, the value joins the merged
                                    // components' values from the parent's companion table row,
                                    // with " " when the parent's type is 33 and ", " otherwise.
                                    // Empty values are skipped: "a", "", "b" gives "a, b".
                                    if (formComponent.seqNo == -2104 && formComponent.compositeParent != null) {
                                        FormComponent compositeParent = formComponent.compositeParent;
                                        String columnAlias = compositeParent.formComponentID+"_" + formComponent.columnName;
                                        Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
                                        Long alTablePK = (Long) baseTableRow.get(compositeParent.columnName);
                                        String compositeVal = "";
                                        if (alTablePK != null) {
                                            String alTableName = AppCreatorUtil.getALTableName(compositeParent.componentType);
                                            String alTableAlias = compositeParent.formComponentID + "_" + alTableName;
                                            Row alTableRow = viewDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                            String sep = (compositeParent.componentType == 33) ? " " : ", ";
                                            while (mergeViewCompItr.hasNext()) {
                                                ViewComponent mergeViewComp = mergeViewCompItr.next();
                                                Object groupVal = alTableRow.get(mergeViewComp.formComponent.columnName);
                                                if (groupVal != null && !groupVal.equals("")) {
                                                    compositeVal += groupVal;
                                                    if (mergeViewCompItr.hasNext()) {
                                                        compositeVal += sep;
                                                    }
                                                }
                                            }
                                        }
                                        zrColumnValue = compositeVal;
                                        currColFormComponent = compositeParent;
                                    }
                                    else if(formComponent.componentType == 12 || formComponent.componentType == 13) {
                                        // Types 12 and 13 read the referenced form's value through
                                        // the mapping table; when several mapped rows exist, the
                                        // last one's value is kept.
                                        currColFormComponent = formComponent.refFormComponent;
                                        if(view.form.aliasedFormComponents.contains(formComponent.formComponentID)) {
                                            formComponent.refFormTableAlias = formComponent.formComponentID+"_"+formComponent.refFormComponent.form.tableName;
                                        }
                                        Iterator mapTblItr = indexedDO.getRows(formComponent.mappingTableName,formComponent.form.getPrimaryKey(), baseTableRow.get(formComponent.form.getPrimaryKey()));
                                        while(mapTblItr.hasNext()){
                                            Row mapTblRow = (Row) mapTblItr.next();
                                            Row parTblRow = indexedDO.getRow(formComponent.refFormTableAlias,formComponent.refFormComponent.form.getPrimaryKey(), mapTblRow.get(formComponent.refFormComponent.form.getPrimaryKey()));
                                            // A combined lookup joins several referenced fields,
                                            // each prefixed by its separator plus TRAILING_SPACE
                                            // spaces. Separator "-" with one trailing space over
                                            // "A" and "B" gives "- A- B".
                                            if (formComponent.combinedLookupCompList.size() > 0) {
                                                isCombinedLookup = true;
                                                String zrTempColVal = "";
                                                for (int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++) {
                                                    Map<String, Object> combinedLookupCompProps = formComponent.combinedLookupCompList.get(comps);
                                                    boolean isCompositeField = ((combinedLookupCompProps.get("ISCOMPOSITE") != null) ? Boolean.valueOf("" + combinedLookupCompProps.get("ISCOMPOSITE")) : false);
                                                    String separator = (String) combinedLookupCompProps.get("SEPARATOR");
                                                    for (int j = 0; j < (Integer) combinedLookupCompProps.get("TRAILING_SPACE"); j++) {
                                                        separator += " ";
                                                    }
                                                    if (isCompositeField) {
                                                        Object alTablePK = parTblRow.get((String) combinedLookupCompProps.get("PARENTCOLUMN"));
                                                        String alTableAlias = (String) combinedLookupCompProps.get("ALTABLEALIAS");
                                                        String alTableName = (String) combinedLookupCompProps.get("ALTABLENAME");
                                                        Row alTableRow = viewDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                                        String groupVal = (String) alTableRow.get((String) combinedLookupCompProps.get("COLUMN_NAME"));
                                                        zrTempColVal += separator + groupVal;
                                                    }
                                                    else {
                                                        zrTempColVal += separator + parTblRow.get((String) combinedLookupCompProps.get("COLUMN_NAME"));
                                                    }
                                                }
                                                zrColumnValue = zrTempColVal;
                                            }
                                            else{
                                                zrColumnValue = parTblRow.get(formComponent.refFormComponent.columnName);
                                            }
                                        }
                                    }
                                    else if (formComponent.componentType == 30) {
                                        // The stored Long is passed to
                                        // AppCreatorAuthUtil.getUserName, and the resulting name
                                        // is exported.
                                        Long userId = (Long) baseTableRow.get(formComponent.columnName);
                                        zrColumnValue = AppCreatorAuthUtil.getUserName(userId);
                                        currColFormComponent = formComponent;
                                    }
                                    else {
                                        zrColumnValue = baseTableRow.get(formComponent.columnName);
                                        currColFormComponent = formComponent;
                                    }
                                }
                                else{
                                    FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
                                    if(view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent)) {
                                        mappingFormComponent.refFormTableAlias = mappingFormComponent.formComponentID + "_" + mappingFormComponent.refFormComponent.form.tableName;
                                    }
                                    Boolean logTableDetails=false;
                                    if( formComponent != null && formComponent.formID!=null && formComponent.formID.toString().startsWith("619183") ){
                                        logTableDetails = true;
                                    }
                                    Iterator mapTblItr = indexedDO.getRows(mappingFormComponent.mappingTableName,mappingFormComponent.form.getPrimaryKey(), baseTableRow.get(mappingFormComponent.form.getPrimaryKey()));
                                    while(mapTblItr.hasNext()) {
                                        Row mapTblRow = (Row) mapTblItr.next();
                                        Row parTblRow = indexedDO.getRow(mappingFormComponent.refFormTableAlias,mappingFormComponent.refFormComponent.form.getPrimaryKey(), mapTblRow.get(mappingFormComponent.refFormComponent.form.getPrimaryKey()));
                                        if (formComponent.seqNo == -2104 && formComponent.compositeParent != null) {
                                            FormComponent compositeParent = formComponent.compositeParent;
                                            String columnAlias = mappingFormComponent.formComponentID+"_" +compositeParent.formComponentID + "_" +formComponent.columnName;
                                            Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
                                            Long alTablePK = (Long) parTblRow.get(compositeParent.columnName);
                                            String compositeVal = "";
                                            if (alTablePK != null) {
                                                String alTableName = AppCreatorUtil.getALTableName(compositeParent.componentType);
                                                String alTableAlias = mappingFormComponent.formComponentID + "_" + compositeParent.formComponentID + "_" + alTableName;
                                                Row alTableRow = viewDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                                String sep = (compositeParent.componentType == 33) ? " " : ", ";
                                                while (mergeViewCompItr.hasNext()) {
                                                    ViewComponent mergeViewComp = mergeViewCompItr.next();
                                                    Object groupVal = alTableRow.get(mergeViewComp.formComponent.columnName);
                                                    if (groupVal != null && !groupVal.equals("")) {
                                                        compositeVal += groupVal;
                                                        if (mergeViewCompItr.hasNext()) {
                                                            compositeVal += sep;
                                                        }
                                                    }
                                                }
                                            }
                                            zrColumnValue = compositeVal;
                                            currColFormComponent = compositeParent;
                                        }
                                        else if(formComponent.componentType == 12 || formComponent.componentType == 13) {
                                            // The aliases are built from the mapping component id,
                                            // this component's id and the referenced id, e.g. 10,
                                            // 20 and 30 give "10_20_30" and "10_20_Vs_30".
                                            formComponent.refFormTableAlias = mappingFormComponent.formComponentID+"_"+formComponent.formComponentID + "_" + formComponent.refFormComponentID;
                                            formComponent.mappingTableAlias = mappingFormComponent.formComponentID + "_" + formComponent.formComponentID + "_Vs_" + formComponent.refFormComponentID;
                                            currColFormComponent = formComponent.refFormComponent;
                                            if(logTableDetails){
                                                logger.log(Level.SEVERE,"Mapping Table Alias : {0} , Parent table Row {1}",new Object[]{ formComponent.mappingTableAlias , parTblRow });
                                            }
                                            Iterator mapTbl2Itr = indexedDO.getRows(formComponent.mappingTableAlias,formComponent.form.getPrimaryKey(), parTblRow.get(formComponent.form.getPrimaryKey()));
                                            while(mapTbl2Itr.hasNext()) {
                                                Row mapTbl2Row = (Row) mapTbl2Itr.next();
                                                Row parTbl2Row = indexedDO.getRow(formComponent.refFormTableAlias, formComponent.refFormComponent.form.getPrimaryKey(), mapTbl2Row.get(formComponent.refFormComponent.form.getPrimaryKey()));
                                                if (formComponent.combinedLookupCompList.size() > 0) {
                                                    isCombinedLookup = true;
                                                    String zrTempColVal = "";
                                                    for (int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++) {
                                                        Map<String, Object> combinedLookupCompProps = formComponent.combinedLookupCompList.get(comps);
                                                        boolean isCompositeField = ((combinedLookupCompProps.get("ISCOMPOSITE") != null) ? Boolean.valueOf("" + combinedLookupCompProps.get("ISCOMPOSITE")) : false);
                                                        String separator = (String) combinedLookupCompProps.get("SEPARATOR");
                                                        for (int j = 0; j < (Integer) combinedLookupCompProps.get("TRAILING_SPACE"); j++) {
                                                            separator += " ";
                                                        }
                                                        if (isCompositeField) {
                                                            Object alTablePK = parTbl2Row.get((String) combinedLookupCompProps.get("PARENTCOLUMN"));
                                                            String alTableAlias = (String) combinedLookupCompProps.get("ALTABLEALIAS");
                                                            String alTableName = (String) combinedLookupCompProps.get("ALTABLENAME");
                                                            Row alTableRow = viewDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                                            String groupVal = (String) alTableRow.get((String) combinedLookupCompProps.get("COLUMN_NAME"));
                                                            zrTempColVal += separator + groupVal;
                                                        }
                                                        else {
                                                            zrTempColVal += separator + parTbl2Row.get((String) combinedLookupCompProps.get("COLUMN_NAME"));
                                                        }
                                                    }
                                                    zrColumnValue = zrTempColVal;
                                                }
                                                else {
                                                    zrColumnValue = parTbl2Row.get(formComponent.refFormComponent.columnName);
                                                }
                                            }
                                        }
                                        else {
                                            zrColumnValue = parTblRow.get(formComponent.columnName);
                                            currColFormComponent = formComponent;
                                        }
                                    }
                                }
                            }
                        }
                        else if (zrTableCritColsRow != null) {
                            String critTableName = (String) zrTableCritColsRow.get("TABLE_NAME");
                            String critTableAlias = (String) zrTableCritColsRow.get("TABLE_ALIAS");
                            String critColumnAlias = (String) zrTableCritColsRow.get("COLUMN_ALIAS");
                            // A criteria column on the base table is read straight from the base
                            // row. Otherwise the referenced form with that table name is located
                            // and the value read through its mapping table, where the last mapped
                            // row wins.
                            if (view.form.tableName.equals(critTableName)) {
                                FormComponent formComponent = view.form.getFCForColumnName(critColumnAlias);
                                currColFormComponent = formComponent;
                                zrColumnValue = baseTableRow.get(critColumnAlias);
                            }
                            else {
                                Iterator refFormsItr = view.form.refFormsMap.values().iterator();
                                while (refFormsItr.hasNext()) {
                                    Form refForm = (Form) refFormsItr.next();
                                    if (refForm.tableName.equals(critTableName)) {
                                        FormComponent mappingComponent = view.form.getFCForRefFormTableAlias(critTableAlias);
                                        if(mappingComponent != null) {
                                            FormComponent refFormComponent = refForm.getFCForColumnName(critColumnAlias);
                                            if(refFormComponent.componentType != 12 && refFormComponent.componentType != 13) {
                                                currColFormComponent = refFormComponent;
                                                Iterator mappTblRowItr = indexedDO.getRows(mappingComponent.mappingTableAlias, mappingComponent.form.getPrimaryKey(), baseTableRow.get(mappingComponent.form.getPrimaryKey()));
                                                while(mappTblRowItr.hasNext()){
                                                    Row mappTblRow = (Row) mappTblRowItr.next();
                                                    Row parTblRow =  indexedDO.getRow(mappingComponent.refFormTableAlias, mappingComponent.refFormComponent.form.getPrimaryKey(), mappTblRow.get(mappingComponent.refFormComponent.form.getPrimaryKey()));
                                                    zrColumnValue = parTblRow.get(critColumnAlias);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Combined lookups use type 3, so their joined text is not reformatted, and column
                // 0 is never formatted. A null value becomes an empty string.
                if(zrColumnValue != null) {
                    if (arrIDX > 0) {
                        int genCompType = 3;
                        if (!isCombinedLookup) {
                            genCompType = getGenericComponentType(currColFormComponent);
                        }
                        zrColumnValue = formatColumnValue(zrColumnValue,genCompType,webApplication);
                    }
                    recordArr[arrIDX] = String.valueOf(zrColumnValue);
                }
                else{
                    recordArr[arrIDX] = "";
                }
            }
            if (formatAs.equals("FILE")) {
                csvPrinter.println(recordArr);
            }
            else {
                masterList.add(Arrays.asList(recordArr));
            }
        }
        // On a failed path check, formattedData is still null, so the finally block closes and
        // deletes the file.
        if (formatAs.equals("FILE")) {
            if(!outputFile.getCanonicalPath().startsWith(ABS_PATH)){
                logger.log(Level.SEVERE,"File Path error");
                throw new Exception();
            }
            formattedData = outputFile;
            outFileWriter.close();
        }
        else {
            formattedData = masterList;
        }
        } finally {
            // formattedData is set only on success, so a successful call leaves the file for the
            // caller to delete.
            if (formattedData == null && outFileWriter != null) {
                try {
                    outFileWriter.close();
                } finally {
                    outputFile.delete();
                }
            }
        }
        return formattedData;
    }

    /**
     * Types 10 and 22 are formatted with the app's date format: 10 with " HH:mm:ss" appended, 22
     * after conversion from the default zone to the app's time zone and without the appended time.
     * Types 21 and 20 are parsed down to their "zcurl" and "imgsource" parts. Other values, and
     * empty strings, pass through unchanged.
     */
    public static Object formatColumnValue(Object zrColumnValue,int formCompType,WebApplication webApplication) throws Exception{
        if (formCompType == 10 || formCompType == 22) {
            String dateFormat = webApplication.dateFormat+" HH:mm:ss";
            if(formCompType == 22) {
                zrColumnValue = DateTimeUtil.convertTimeZone((Timestamp)zrColumnValue, DataModelConstants.DEFAULTTIMEZONE,webApplication.timeZone);
                dateFormat = webApplication.dateFormat;
            }
            zrColumnValue = DateTimeUtil.handleTimeStampField(zrColumnValue, formCompType,dateFormat);
        }
        else if(!"".equals(zrColumnValue)){
            if(formCompType == 21) {
                Hashtable urlValHash = AppCreatorUtil.parseUrlString(zrColumnValue.toString());
                zrColumnValue = urlValHash.get("zcurl");
            }
            else if(formCompType == 20) {
                Hashtable imageValHash = AppCreatorUtil.parseImgString(zrColumnValue.toString());
                zrColumnValue = imageValHash.get("imgsource");
            }
        }
        return zrColumnValue;
    }

	/**
	 * Single-record form of syncRecordsInZohoReports; a null id becomes a null list, not an empty
	 * one.
	 */
	public static void syncRecordInZohoReports(String zcAction, HashMap paramsMap, Long recLinkID, Long pkValue) throws Exception
	{
		List recLinkIDList = null;
		if(recLinkID != null)
		{
			recLinkIDList = new ArrayList();
			recLinkIDList.add(recLinkID);
		}
		List pkValueList = null;
		if(pkValue != null)
		{
			pkValueList = new ArrayList();
			pkValueList.add(pkValue);
		}
		syncRecordsInZohoReports(zcAction, paramsMap, recLinkIDList, pkValueList);
	}
	
	/**
	 * Queues a record change only when the form feeds at least one view with a table mapping. In
	 * delayed bulk mode (ZR_DELAY_BULK_SYNC) it keeps one pending ReportsIntegTask schedule and
	 * merges the change into Report_Sync_Task_Input rows. Otherwise it schedules a
	 * ReportsIntegAsyncTask at once, carrying the action, the parameters and the record ids.
	 */
	public static void syncRecordsInZohoReports(String zcAction, HashMap paramsMap, List recLinkIDList, List pkValueList) throws Exception
	{
		Long zcFormID = (Long)paramsMap.get("ZCFORMID");
		if(zcFormID != null)
		{
			//Check if form has reports
			SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
			refViewsQuery.addSelectColumn(new Column(null, "*"));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
			refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), zcFormID, 0));
			DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
			if(refViewsDO.containsTable("AppCreator_Views"))
			{
				// Check whether report sync should be converted to delayed bulk sync or not
				boolean useDelayedBulkReportSync = DataModelConstants.ZR_DELAY_BULK_SYNC;
				logger.log(Level.SEVERE, "IN METHOD :::::: ReportsUtil.syncRecordsInZohoReports() ::::: check server key useDelayedBulkReportSync :::: {0}", new Object[] {useDelayedBulkReportSync});
				if(useDelayedBulkReportSync) 
				{
					int bulkReportSyncDelay = DataModelConstants.ZR_BULK_SYNC_DELAY_MINS;
					DataObject scheduleDetailsDO = getExistingScheduleDetails();
					// The delay comes from ZR_BULK_SYNC_DELAY_MINS; 5 minutes gives 300000 ms
					// after now.
					long timeToDelay = bulkReportSyncDelay * 60 * 1000;
					Timestamp scheduleTime = new Timestamp((System.currentTimeMillis()+timeToDelay));
					if(!scheduleDetailsDO.containsTable("Scheduler_Task_Input"))
					{
						logger.log(Level.SEVERE, "Creating a DELAYED_BULK_SYNC - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
						SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
						zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "DELAYED_BULK_SYNC");
						for(Iterator parmItr = paramsMap.keySet().iterator(); parmItr.hasNext();)
						{
							String key = (String)parmItr.next();
							// ZCFORMID, ZCAPPID and ZCACTION are left out of the schedule inputs,
							// since the action is fixed to DELAYED_BULK_SYNC and the per-record
							// details go to Report_Sync_Task_Input.
							if(!"ZCFORMID".equals(key) && !"ZCAPPID".equals(key) && !"ZCACTION".equals(key))
							{
								zcSystemSchedule.addScheduleInput(key, "STRING", String.valueOf(paramsMap.get(key)));
							}
						}
						zcSystemSchedule.setTxnTimeOut(-1);
						zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
					}
					else
					{
						// An existing schedule due within the next five seconds is moved to the
						// new delayed time; a later one is kept as it is. A failed reschedule is
						// only logged.
						Row taskInputRow = scheduleDetailsDO.getRow("Scheduler_Task_Input");
						Timestamp existingScheduleTime = (Timestamp)taskInputRow.get("SCHEDULE_TIME");
						Timestamp currentTime = new Timestamp((System.currentTimeMillis()+5000));
						if(existingScheduleTime.before(currentTime))
						{
							Long scheduleID = (Long)taskInputRow.get("SCHEDULE_ID");
							try 
							{
								SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
								zcSystemSchedule.setExecutionTime(scheduleTime.getTime());
								zcSystemSchedule.setTxnTimeOut(-1);
								zcSystemSchedule.update(scheduleID);	
							} 
							catch(Exception e) 
							{
								logger.log(Level.SEVERE, "Error in uptating Schedule Time For Schedule ::  "+scheduleID);
								logger.log(Level.SEVERE, "Exception", e);
							}
							logger.log(Level.SEVERE, "Scheduling DELAYED_BULK_SYNC to new time @ "+scheduleTime+" - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
						}
						else
						{
							logger.log(Level.SEVERE, "Using existing DELAYED_BULK_SYNC schedule @ "+existingScheduleTime+" - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);	
						}
					}//Update the schedule time
					
					DataObject reportSyncTaskInputDO = null;
					Column recLinkIdCol = new Column("Report_Sync_Task_Input", "RECORD_LINK_ID");
					Column recPkIDCol = new Column("Report_Sync_Task_Input", "RECORD_PK_ID");
					// For any action other than ADDRECORD, pending rows for the same record link
					// ids, or primary keys, are loaded so the new change can be merged into them.
					if(!"ADDRECORD".equals(zcAction))
					{
						Criteria reportSyncTaskInputsCr = new Criteria(recLinkIdCol, AppCreatorUtil.getPrimitiveLongArray(recLinkIDList), 8);
						if(pkValueList != null)
						{
							reportSyncTaskInputsCr = reportSyncTaskInputsCr.or(new Criteria(recPkIDCol, AppCreatorUtil.getPrimitiveLongArray(pkValueList), 8));
						}
						SelectQuery query = new SelectQueryImpl(new Table("Report_Sync_Task_Input"));
						query.addSelectColumn(new Column("Report_Sync_Task_Input", "*"));
						query.setCriteria(reportSyncTaskInputsCr);
						reportSyncTaskInputDO = AppCreatorUtil.getPersistence().get(query);
					}
					else
					{
						reportSyncTaskInputDO = DataAccess.constructDataObject();
					}
					//Create task_input entries
					Long zcAppID = (Long)paramsMap.get("ZCAPPID");
					if(zcAppID == null)
					{
						ZCForm formInstance = BeanCreationUtil.getForm(zcFormID);
						// Without ZCAPPID, the app id comes from the form, or from its parent app
						// when the form is an inline sub-form.
						zcAppID = formInstance.isInlineSubForm() ? BeanCreationUtil.getInlineSubFormApp(formInstance).getApplicationId() : formInstance.getApplicationId();
					}
					if(recLinkIDList != null)
					{
						Criteria recLinkIdsCr = new Criteria(recLinkIdCol, recLinkIDList.toArray(), 8);
						Iterator<Row> existingReportSyncTaskInputRows = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input", recLinkIdsCr);
						List existingRecLinkIDs = Collections.emptyList();
						if(existingReportSyncTaskInputRows.hasNext())
						{
							existingRecLinkIDs = new ArrayList();
							while(existingReportSyncTaskInputRows.hasNext())
							{
								Row existingReportSyncTaskInputRow = existingReportSyncTaskInputRows.next();
								existingRecLinkIDs.add(existingReportSyncTaskInputRow.get("RECORD_LINK_ID"));
								String existingAction = (String)existingReportSyncTaskInputRow.get("ACTION");
								// A pending ADDRECORD followed by EDITRECORD stays ADDRECORD. Any
								// other combination takes the newest action, so EDITRECORD
								// followed by DELETERECORD becomes DELETERECORD.
								if("ADDRECORD".equals(existingAction) && "EDITRECORD".equals(zcAction))
								{
									// Do Nothing
									existingReportSyncTaskInputRow.set("ACTION", existingAction);
								}
								else
								{
									existingReportSyncTaskInputRow.set("ACTION", zcAction);
								}
								reportSyncTaskInputDO.updateRow(existingReportSyncTaskInputRow);
							}
						}
						// ListUtils.subtract leaves the ids that have no pending row. Each of
						// these gets a new row, carrying the primary key at the same list position
						// when pkValueList is long enough.
						List newRecLinkIDs = (List)ListUtils.subtract(recLinkIDList, existingRecLinkIDs);
						for(int i=0; i<recLinkIDList.size(); i++)
						{
							if(newRecLinkIDs.contains(recLinkIDList.get(i)))
							{
								Row reportSyncTaskInputRow = new Row("Report_Sync_Task_Input");
								reportSyncTaskInputRow.set("RECORD_LINK_ID", recLinkIDList.get(i));
								reportSyncTaskInputRow.set("ACTION", zcAction);
								reportSyncTaskInputRow.set("APPLICATION_ID", zcAppID);
								reportSyncTaskInputRow.set("FORM_ID", zcFormID);
								if(pkValueList != null && pkValueList.size() > i)
								{
									reportSyncTaskInputRow.set("RECORD_PK_ID", pkValueList.get(i));
								}
								reportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
							}
						}
					}
					else if(pkValueList != null)
					{
						Criteria recPkIdsCr = new Criteria(recPkIDCol, pkValueList.toArray(), 8);
						Iterator<Row> existingReportSyncTaskInputRows = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input", recPkIdsCr);
						List existingRecPkIDs = Collections.emptyList();
						if(existingReportSyncTaskInputRows.hasNext())
						{
							existingRecPkIDs = new ArrayList();
							while(existingReportSyncTaskInputRows.hasNext())
							{
								Row existingReportSyncTaskInputRow = existingReportSyncTaskInputRows.next();
								existingRecPkIDs.add(existingReportSyncTaskInputRow.get("RECORD_PK_ID"));
								String existingAction = (String)existingReportSyncTaskInputRow.get("ACTION");
								if("ADDRECORD".equals(existingAction) && "EDITRECORD".equals(zcAction))
								{
									// Do Nothing
									existingReportSyncTaskInputRow.set("ACTION", existingAction);
								}
								else
								{
									existingReportSyncTaskInputRow.set("ACTION", zcAction);
								}
								reportSyncTaskInputDO.updateRow(existingReportSyncTaskInputRow);
							}
						}
						List newRecPkIDs = (List)ListUtils.subtract(pkValueList, existingRecPkIDs);
						for(int i=0; i<newRecPkIDs.size(); i++)
						{
							Row reportSyncTaskInputRow = new Row("Report_Sync_Task_Input");
							reportSyncTaskInputRow.set("RECORD_PK_ID", newRecPkIDs.get(i));
							reportSyncTaskInputRow.set("ACTION", zcAction);
							reportSyncTaskInputRow.set("APPLICATION_ID", zcAppID);
							reportSyncTaskInputRow.set("FORM_ID", zcFormID);
							reportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
						}
					}
					// Updated and new rows are written in one call.
					AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
				}//Populate task_input
				else 
				{
					// Immediate mode turns each parameter and each id into a task input, with ids
					// named "RECORD_LINK_ID:<id>" and "RECORD_ID:<pk>"; primary keys are left out
					// for DELETERECORD.
					List defTaskInputList = new ArrayList();
					ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCACTION", "STRING", zcAction);
					for(Iterator parmItr = paramsMap.keySet().iterator(); parmItr.hasNext();)
					{
						String key = (String)parmItr.next();
						ScheduleUtil.getDefTaskInputList(defTaskInputList, key, "STRING", paramsMap.get(key));
					}
					if(recLinkIDList != null)
					{
						for(Iterator recLlinkIDItr = recLinkIDList.iterator(); recLlinkIDItr.hasNext();)
						{
							Long recLinkID = (Long)recLlinkIDItr.next();
							ScheduleUtil.getDefTaskInputList(defTaskInputList, "RECORD_LINK_ID:"+recLinkID, "LONG", recLinkID);
						}
					}
					if(pkValueList != null && !"DELETERECORD".equals(zcAction))
					{
						for(Iterator recIDItr = pkValueList.iterator(); recIDItr.hasNext();)
						{
							Long pkValue = (Long)recIDItr.next();
							ScheduleUtil.getDefTaskInputList(defTaskInputList, "RECORD_ID:"+pkValue, "LONG", pkValue);
						}
					}
					ScheduleUtil.scheduleNow(defTaskInputList, "ReportsIntegAsyncTask");
				}
			}
		}
	}
	
	/**
	 * Loads ReportsIntegTask schedules whose SCHEDULE_TIME is compared against now plus five
	 * seconds, together with their task-input definitions.
	 */
	private static DataObject getExistingScheduleDetails() throws DataAccessException
	{
		List<String> tableList = Arrays.asList("Scheduler_Task_Input", "Scheduler_Def_Task_Input");
		Timestamp currentTime = new Timestamp((System.currentTimeMillis()+5000));
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), currentTime, 5);
		criteria = criteria.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ReportsIntegTask", 0));
		return AppCreatorUtil.getPersistence().get(tableList, tableList, criteria);
	}
	/**
	 * Builds a Scheduler_Def_Task_Input row for the given schedule; it is not saved here.
	 */
	public static Row getDefTaskInputRow(Row taskInputRow, String variableName, String variableType, Object variableValue)
	{
		Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");
		defTaskInputRow.set("SCHEDULE_ID", taskInputRow.get("SCHEDULE_ID"));
		defTaskInputRow.set("VARIABLE_NAME", variableName);
		defTaskInputRow.set("VARIABLE_TYPE", variableType);
		defTaskInputRow.set("VARIABLE_VALUE", variableValue);
		return defTaskInputRow;
	}
	/**
	 * Puts the form id, and whichever of six request attributes are set, into the parameter map
	 * used by syncRecordsInZohoReports. Absent attributes leave their keys out, and each value is
	 * cast, so an attribute of another type throws ClassCastException.
	 */
	public static HashMap getParamsMapForSynching(HttpServletRequest request, Long formID)
	{
		HashMap paramsMap = new HashMap();
		paramsMap.put("ZCFORMID", formID);
		if (request != null)
		{
			Object appID = request.getAttribute("appID");
			Object sharedByDisp = request.getAttribute("sharedByDisp");
			Object loginUserDisp = request.getAttribute("loginUserDisp");
			Object sharedByEmailID = request.getAttribute("sharedByEmailID");
			Object loginUserEmailID = request.getAttribute("loginUserEmailID");
			Object loginUserIPAddress = request.getAttribute("loginUserIPAddress");
			if(appID != null)
			{
				paramsMap.put("ZCAPPID", (Long)appID);
			}
			if(sharedByDisp != null)
			{
				paramsMap.put("SHAREDBY", (String)sharedByDisp);
			}
			if(loginUserDisp != null)
			{
				paramsMap.put("LOGINUSER", (String)loginUserDisp);
			}
			if(sharedByEmailID != null)
			{
				paramsMap.put("SHAREDBYMAILID", (String)sharedByEmailID);
			}
			if(loginUserEmailID != null)
			{
				paramsMap.put("LOGINUSERMAILID", (String)loginUserEmailID);
			}
			if(loginUserIPAddress != null)
			{
				paramsMap.put("LOGINUSERIPADDRESS", (String)loginUserIPAddress);
			}
		}
		return paramsMap;
	}
	/**
	 * Turns the view's base criteria into a WHERE-clause string for the service's table. SQL is
	 * generated for the criteria, each criteria column's alias and column reference becomes the
	 * report column name, boolean and date comparisons are rewritten, and BINARY keywords are
	 * removed. Returns null when the view has no base-criteria row.
	 */
	public static String getCritStringForZohoReports(DataObject appDetailsDO, Hashtable workflowTempHash) throws Exception
	{
		String viewCritStr = null;
		Row webAppRow = appDetailsDO.getRow("WebApplication");
		
		Row appReportsRow = appDetailsDO.getRow("AppCreator_Reports");
		Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
		Row appViewRow = appDetailsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
		appDetailsDO.getRow("Page_Component", appViewRow);
		
		Row viewToBaseCriRow = BusinessUtil.isNewPopulation() ? appDetailsDO.getRow("View_To_BaseCriteria_Workflow", appViewRow) : appDetailsDO.getRow("View_To_BaseCriteria", appViewRow);
		if(viewToBaseCriRow != null)
		{
			Long zcRepParentID = (Long)appViewRow.get("VIEW_ID");

			WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcRepParentID);
			View view = (View)webApplication.getPageComponent(zcRepParentID);
			SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcRepParentID);
			Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, workflowTempHash);
			ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
			viewQuery.setCriteria(baseCriteria);
			QueryUtil.setTypeForCriteria(baseCriteria, viewQuery.getTableList());
			viewCritStr = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formWhereClause(baseCriteria);
			DataObject zrTableDetailsDO = getZRTableDetailsDO(zcRepParentID, true);
			for(Iterator zrTableColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns"); zrTableColsRowItr.hasNext();)
			{
				Row zrTableColsRow = (Row)zrTableColsRowItr.next();
				Row zrTableCriColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTableColsRow);
				if(zrTableCriColsRow != null)
				{
					String zrColumnName = (String)zrTableColsRow.get("COLUMN_NAME");
					String critTableAlias = (String)zrTableCriColsRow.get("TABLE_ALIAS");
					String critColumnAlias = (String)zrTableCriColsRow.get("COLUMN_ALIAS");
					// Rewrites each backquoted `alias`.`column` in the WHERE clause to the
					// double-quoted report column name. The aliases and names are matched and
					// inserted literally.
					viewCritStr = viewCritStr.replace("\u0060"+critTableAlias+"\u0060.\u0060"+critColumnAlias+"\u0060", "\""+zrColumnName+"\"");
					int zrColumnType = (Integer)zrTableColsRow.get("COLUMN_TYPE");
					FormComponent formComponent = ViewUtil.getFCFromViewQuery(viewQuery, view, critTableAlias, critColumnAlias);
					// For boolean columns, '1' and '0' become 'Yes' and 'No', and an unquoted 1 or
					// 0 gets a two-way test: "Paid" = 1 becomes "Paid" = 'Yes' or "Paid" = 'true'.
					if(zrColumnType == 10 || (formComponent != null && formComponent.componentType == 9))
					{
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = '1'", "\""+zrColumnName+"\" = 'Yes'");
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = '0'", "\""+zrColumnName+"\" = 'No'");
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = 1", "\""+zrColumnName+"\" = 'Yes' or \""+zrColumnName+"\" = 'true'");
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = 0", "\""+zrColumnName+"\" = 'No' or \""+zrColumnName+"\" = 'false'");
					}
					else if(zrColumnType == 9 && formComponent != null && formComponent.componentType == 10)
					{
						// Date columns of form type 10 are wrapped in date(...) except in IS
						// tests, which are swapped to backquotes, skipped by the wrapping and
						// swapped back: "Due" = x becomes date("Due") = x, while "Due" IS NULL
						// stays as it is.
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" IS ", "\u0060"+zrColumnName+"\u0060"+" IS ");
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\"", "date(\""+zrColumnName+"\")");
						viewCritStr = viewCritStr.replaceAll("\u0060"+zrColumnName+"\u0060"+" IS ", "\""+zrColumnName+"\" IS ");
					}
				}
			}
			// Runs after all columns, so it also strips BINARY from comparisons on columns not
			// rewritten above.
			viewCritStr = viewCritStr.replaceAll("BINARY ", "");
		}
		return viewCritStr;
	}
	/**
	 * A null row counts as disabled; a null ENABLED value throws on unboxing.
	 */
	public static boolean isReportEnabled(Row appReportsRow) throws Exception
	{
		boolean repEnabled = false;
		if(appReportsRow != null)
		{
			repEnabled = (Boolean)appReportsRow.get("ENABLED");
		}
		return repEnabled;
	}

    /**
     * Loads every view with VIEW_TYPE 5 across all applications. Chart configuration and form
     * components are added as inner joins when requested, so views lacking those rows drop out of
     * the result.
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

    public static Long createReport(DataObject chartDO, DataObject reportDobj, Long viewID, Long zuID, String zcReportName, Long tableID, String csrfToken) throws Exception {
        
        Row chartViewConfig = chartDO.getRow("Chart_View_Config", new Criteria(new Column("Chart_View_Config", "VIEW_ID"), viewID, 0));
        String chartTitle = (String) chartViewConfig.get("CHART_TITLE");
        
        int chartType = (int) chartViewConfig.get("CHART_TYPE");
        
        //Map ZC and AC chart types
        String reportType = "BEST";
        String subGraphType = "DEF";
        // CHART_TYPE 101, 103, 201 and 203 give BAR; 102, 104, 202 and 204 give SBR; 401 and 402
        // give PIE. Types 103, 104, 203, 204 and 402 use the 3D sub-type. 301 gives LINE with
        // WPOINT, 302 LINE with STEP, 702 WEB with WFILL, and anything else stays BEST with DEF.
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
        
        String zaaV = "<zaav gt=\"" + reportType + "\" sgt=\"" + subGraphType
                + "\" title=\"" + chartTitle + "\" merge=\"true\" lp=\"LEFT\" lt=\"\" ltm=\"false\" lf=\"true\">";


        Row chartXConfigRow = chartDO.getRow("Chart_XYAxis_Config", chartViewConfig);
        Long subViewCompID = (Long) chartXConfigRow.get("X_AXIS_ID");
        
        String xAxisTitle = (String) chartXConfigRow.get("X_TITLE");
        String yAxisTitle = (String) chartXConfigRow.get("Y_TITLE");
        
        Row subViewCompRow = chartDO.getRow("SubView_Components", chartXConfigRow);
        Long formCompID = (Long) subViewCompRow.get("FORM_COMPONENT_ID");
        Row formCompRow = chartDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0));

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
            // Types 10 and 22 become date measures, 22 using TIMESTAMP and 10 using DATE.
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
     * Like getAppDetailsForView, but views and reports are both left-joined, so every tab-page
     * component of the matched apps appears. A report's based-on mapping and that view's
     * Page_Component are reached under the aliases AppReportsParent and AppReportsParentComp,
     * apart from the view's own mapping rows.
     */
    public static DataObject getAppDetails(Criteria appDetailsCri,boolean getFromCache) throws Exception {
        DataObject appDetailsDO = DataAccess.constructDataObject();

        SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));
        appDetailsQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
        appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
        appDetailsQuery.addSelectColumn(new Column(null, "*"));
        appDetailsQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        appDetailsQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        appDetailsQuery.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        appDetailsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2)); 
        appDetailsQuery.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
        appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));        
        
        appDetailsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
        
        appDetailsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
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
     * Looks up a report by link name in an app and fills reportId, then viewId from its based-on
     * mapping, and formName when the later lookups find rows; each step uses the id from the step
     * before. A DataAccessException is logged, and whatever keys were filled are returned.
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
        Row reportViewRow = reportViewObj.getRow("ZCComp_Vs_ReportsTable");
        if(reportViewRow != null) {
        viewId = (Long) reportViewRow.get("PAGE_COMPONENT_ID");
        reportHash.put("viewId", viewId);
        }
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
     * rows of the two tables are updated in separate loops.
     */
    public static void markAllReportsAsDelete(Long appID) throws Exception{
        SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));
        appDetailsQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
        appDetailsQuery.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
        appDetailsQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "*"));
        appDetailsQuery.addSelectColumn(new Column("Page_Component", "*"));
        appDetailsQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        // ZCApp_Vs_ReportsDB is an inner join here, so an app without a reports database row has
        // nothing marked.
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
            needsToUpdate = true;
        }
        while(pcItr.hasNext()){
            Row pcRow = pcItr.next();
            pcRow.set("COMPONENT_NAME",pcRow.get("PAGE_COMPONENT_ID"));
            reportsDO.updateRow(pcRow);
            needsToUpdate = true;
        }
        if(needsToUpdate){
            AppCreatorUtil.getPersistence().update(reportsDO);
        }
        
    }
    
    /**
     * Removes what markAllReportsAsDelete flagged: report rows whose ZR_REPORT_ID compares type 1
     * against 0, the mappings with STATUS 2, then the app's ZCApp_Vs_ReportsDB row and finally the
     * service database. The rows come from getAppDetailsForReport, so only reports reachable
     * through its inner joins are seen.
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
        
        // The local mapping row is deleted before the service database, so a failed remote delete
        // leaves no local mapping behind.
        if(appVsDBRow != null) {
            Long zrDBID = (Long) appVsDBRow.get("DATABASE_ID");
            appVsDB.deleteRow(appVsDBRow);
            AppCreatorUtil.getPersistence().update(appVsDB);
            deleteDBFromZohoReports(null, zrDBID);
        }
    }

	/**
	 * Full resync of every report view of an app. zuID starts as the owner and is replaced by
	 * adminUserZUID when the LIVE_REPORT system connection has auth details. Each view is then
	 * pushed from Range(1, RECS_PER_FETCH), or through ReportOperationsBean under feature 53.
	 */
	public static void pushDataToZohoReports(Long zcAppID) throws Exception
	{
		Long zuID = AppCreatorUtil.getOwnerZuid();
		String iscTicket = "";
		JSONObject authInfo = null;
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		if(systemConnection != null) {
			authInfo = systemConnection.getAuthDetails();
		}
		if(authInfo != null && authInfo.length() > 0 ) {
			iscTicket = systemConnection.getAuthKey();
			zuID = Long.parseLong(authInfo.optString("adminUserZUID"));
		}
		// check if central credentials exist
		if(iscTicket != null){
			// get all views associated with the application, and sync each table one by one
			Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0);
			// getAppDetailsForReport's inner joins limit the loop to views that back at least one
			// report.
			DataObject reportDO = getAppDetailsForReport(cr, false);
			Iterator<Row> itr = reportDO.getRows("AppCreator_Views");
			while (itr.hasNext()) 
			{
				Row syncRow = itr.next();
				Long zcViewID = (Long) syncRow.get("VIEW_ID");
				DataObject appDetailsDO = DataAccess.constructDataObject();
				boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
				if(isCreatorAutoView)
				{
					appDetailsDO.merge(getAppDetailsForReportView(zcAppID, zcViewID));
				}
				else
				{
					appDetailsDO.merge(getAppDetailsForView(zcViewID, false));
				}
				appendPageCompDetails(appDetailsDO, zcViewID, false);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
				if(zcBean.getIsFeatureEnabled(53)) {
					logger.log(Level.INFO,"devuser - using ReportOperations");
					ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
					Map<String, Object> reportDetails = rob.pushReportData(zcViewID, 0, ReportOperations.getRecsPerFetch(), Long.valueOf(0L));
					int recCount = (Integer) reportDetails.get("RECORD_COUNT");
					if(recCount >= ReportOperations.getRecsPerFetch()) {
						rob.scheduleReportSync(zcAppID, zcViewID, String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch() + 1, false, reportDetails.get("LAST_SYNCED_PK"));
					}
				} else {
					pushDataToZohoReports(zuID, appDetailsDO, zcAppID, zcViewID, new Hashtable(), new Range(1, RECS_PER_FETCH), false);
				}
			}
		}
	}


	/**
	 * Drains Report_Sync_Task_Input. Rows, optionally only those for includeFormIds, are read
	 * sorted by form and then by action, and grouped into runs that share both. Each run goes to
	 * syncAllViews with its link ids, primary keys and row ids. With isFullSync, the ADDRECORD
	 * rows of those forms are deleted first and not synced.
	 */
	public static void doDelayedBulkSync(Long zuID, List<Long> includeFormIds, boolean isFullSync) throws DataAccessException
	{
		Long zcViewID=null;
		logger.log(Level.SEVERE,"Executing DELAYED_BULK_SYNC for formIDs "+includeFormIds);
		SelectQuery query = (SelectQuery)new SelectQueryImpl(new Table("Report_Sync_Task_Input"));
		query.addSelectColumn(new Column("Report_Sync_Task_Input", "*"));
		Column formIdCol = new Column("Report_Sync_Task_Input", "FORM_ID");
		Criteria formIdsCr = null;
		if(includeFormIds != null){
			formIdsCr = new Criteria(formIdCol, AppCreatorUtil.getPrimitiveLongArray(includeFormIds), 8);
		}
		if(formIdsCr != null){
			query.setCriteria(formIdsCr);
		}
		query.addSortColumn(new SortColumn(formIdCol, true));
		query.addSortColumn(new SortColumn(new Column("Report_Sync_Task_Input", "ACTION"), true));
		DataObject reportSyncTaskInputDO = AppCreatorUtil.getPersistence().get(query);
		if(isFullSync){
			Criteria actionCr = new Criteria(new Column("Report_Sync_Task_Input", "ACTION"), "ADDRECORD", 0);
			if(formIdsCr == null){
				formIdsCr = actionCr;
			}
			else{
				formIdsCr = formIdsCr.and(actionCr);
			}
			reportSyncTaskInputDO.deleteRows("Report_Sync_Task_Input", formIdsCr);
			AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
		}
		if(reportSyncTaskInputDO.containsTable("Report_Sync_Task_Input")) {
			Iterator<Row> reportSyncTaskInputItr = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input");
			Long previousFormId = null;
			String previousAction = null;
			List<Long> recLinkIds = null;
			List<Long> pkIds = null;
			List<Long> syncIds = null;
			boolean shouldSync = false;
			Long appId = null;
			List<Long> errorSyncIds = null;
			WritableDataObject tempReportSyncTaskInputDO = null;
			while (reportSyncTaskInputItr.hasNext()) {
				Row reportSyncTaskInputRow = reportSyncTaskInputItr.next();
				Long formId = (Long) reportSyncTaskInputRow.get("FORM_ID");
				String action = (String) reportSyncTaskInputRow.get("ACTION");
				appId = (Long) reportSyncTaskInputRow.get("APPLICATION_ID");
				// Example: rows (F1, ADDRECORD) twice, (F1, EDITRECORD) and (F2, ADDRECORD) make
				// three runs. A run is sent when the next key differs, and the last run is sent
				// after the loop.
				if (!formId.equals(previousFormId) || !action.equals(previousAction)) {
					if (shouldSync) {
						if(errorSyncIds == null){
							errorSyncIds = new ArrayList();
						}
						errorSyncIds.addAll(syncIds);
						// The run's rows are passed in their own DataObject with its pending
						// operations cleared.
						tempReportSyncTaskInputDO.clearOperations();
						syncAllViews(zuID, previousAction, previousFormId, pkIds, recLinkIds, syncIds, tempReportSyncTaskInputDO);
					}
					previousFormId = formId;
					previousAction = action;
					recLinkIds = new ArrayList();
					pkIds = new ArrayList();
					syncIds = new ArrayList();
					shouldSync = true;
					tempReportSyncTaskInputDO = new WritableDataObject();
				}
				recLinkIds.add((Long) reportSyncTaskInputRow.get("RECORD_LINK_ID"));
				Long pkId = (Long) reportSyncTaskInputRow.get("RECORD_PK_ID");
				syncIds.add((Long) reportSyncTaskInputRow.get("REPORT_SYNC_TASK_INPUT_ID"));
				tempReportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
				if(pkId != null){
					pkIds.add(pkId);
				}
			}
			if (shouldSync) {
				if(errorSyncIds == null){
					errorSyncIds = new ArrayList();
				}
				errorSyncIds.addAll(syncIds);
				tempReportSyncTaskInputDO.clearOperations();
				syncAllViews(zuID, previousAction, previousFormId, pkIds, recLinkIds, syncIds, tempReportSyncTaskInputDO);
			}
		}
	}
	/**
	 * Splits one run into batches and passes each to ReportOperationsBean.syncAllViews with the
	 * form's report views. Batches are RECS_PER_FETCH for ADDRECORD and EDITRECORD and 400
	 * otherwise, keyed by primary keys when there are any and the action is not DELETERECORD, else
	 * by record link ids. 4500 ids in batches of 2000 give slices 0–2000, 2000–4000 and 4000–4500,
	 * with allSyncIds sliced at the same indices. A failing batch is logged and the next one still
	 * runs.
	 */
	public static void syncAllViews(Long zuID, String action, Long formId, List<Long> pkIds, List<Long> recLinkIds, List allSyncIds, DataObject reportSyncTaskInputDO) throws DataAccessException {
		SelectQuery refViewsQuery = (SelectQuery)new SelectQueryImpl(new Table("AppCreator_Views"));
		refViewsQuery.addSelectColumn(new Column(null, "*"));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, (int)2));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, (int)2));
		refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), formId, 0));
		DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
		int recsPerFetch = 400;
		if("ADDRECORD".equals(action) || "EDITRECORD".equals(action)) {
			recsPerFetch = RECS_PER_FETCH;
		} else if("DELETERECORD".equals(action)) {
			recsPerFetch = 400;
		}
		List<Long> fullList = null;
		boolean isPkIdBased = false;
		if(pkIds.size() > 0 && !"DELETERECORD".equals(action)){
			isPkIdBased = true;
		}
		if(isPkIdBased) {
			fullList = pkIds;
		} else {
			fullList = recLinkIds;
		}
		int lastIndex = fullList.size();
		for (int i = 0; i < lastIndex; i+=recsPerFetch)
		{
			int startIndex = i;
			int endIndex = i + recsPerFetch;
			endIndex = endIndex > lastIndex ? lastIndex : endIndex;
			List recList = fullList.subList(startIndex, endIndex);
			List syncIds = allSyncIds.subList(startIndex, endIndex);
			try {
				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
				if(isPkIdBased) {
					rob.syncAllViews(zuID, action, formId, refViewsDO, recList, null, syncIds, reportSyncTaskInputDO);
				} else {
					rob.syncAllViews(zuID, action, formId, refViewsDO, null, recList, syncIds, reportSyncTaskInputDO);
				}
			} catch (Exception excp) {
				logger.log(Level.SEVERE,"Exception in 3519 : "+excp.getMessage()+",formId:"+formId+",recLinkIds:"+recLinkIds+",pkIds:"+pkIds,excp);
			}
		}
	}

	/**
	 * Applies a record change to one view's service table. ADDRECORD and EDITRECORD reload the
	 * affected rows in RECS_PER_FETCH batches, and DELETERECORD removes them by RECORD_LINK_ID in
	 * batches of 400. An error in one batch is logged and the next batch still runs.
	 */
	public static void syncRecordsInZohoReports(String zcAction, Long zcViewID, List<Long> pkValueList, List<Long> recLinkIDList, Long zuID, Long zcAppID) throws Exception
	{
		// check zcAction, and based on it, perform 'add' or 'update' or 'delete' in Zoho Reports
		if ("ADDRECORD".equals(zcAction) || "EDITRECORD".equals(zcAction)) 
		{
			DataObject appDetailsDO = null;
			boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
			if(isCreatorAutoView)
			{
				appDetailsDO = getAppDetailsForReportView(zcAppID, zcViewID);
			}
			else
			{
				appDetailsDO = getAppDetailsForView(zcViewID, true);
			}
			if(appDetailsDO == null || appDetailsDO.isEmpty()){
				logger.log(Level.SEVERE, "syncrecords appDetailsDO empty for "+zcViewID+", appDetailsDO : "+appDetailsDO);
			}
			appendPageCompDetails(appDetailsDO, zcViewID, true);

			Row webAppRow = appDetailsDO.getRow("WebApplication");
			WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcViewID);
			View view = (View) webApplication.getPageComponent(zcViewID);
			SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcViewID);
			List<Long> recList = null;
			String crtColName = null;
			// Rows are selected by the form's <table>_PK column when primary keys are given, and
			// by RECORD_LINK_ID otherwise; a single id uses an equality test, several use an id
			// array.
			if(pkValueList != null && pkValueList.size() > 0) {
				recList = pkValueList;
				crtColName = view.form.tableName+"_PK";
			} else{
				recList = recLinkIDList;
				crtColName = "RECORD_LINK_ID";
			}
			boolean isPkValueList = pkValueList != null && !pkValueList.isEmpty();
			boolean isRecLinkList = recLinkIDList != null && !recLinkIDList.isEmpty();
			if(isPkValueList && isRecLinkList && pkValueList.size() != recLinkIDList.size()) {
				logger.log(Level.SEVERE,"ReportsUtil line 3559 for view "+zcViewID+" : RECLINKIDLIST!=PKIDLIST : "+pkValueList.size()+":::"+recLinkIDList.size());
			}
			List<Long> fullList = recList;
			int lastIndex = fullList.size();
			for (int i = 0; i < lastIndex; i+=RECS_PER_FETCH) {
				try {
					int startIndex = i;
					int endIndex = i + RECS_PER_FETCH;
					endIndex = endIndex > lastIndex ? lastIndex : endIndex;
					recList = fullList.subList(startIndex, endIndex);
					logger.log(Level.SEVERE, "ReportsUtil line 3572 for view "+zcViewID+": total size:"+fullList.size()+"::startIndex:"+startIndex+"::endIndex"+endIndex+"::recList size:"+recList.size());
					Object crtValue = null;
					int crtOperator = 0;
					if(recList.size() == 1) {
						crtValue = recList.get(0);
						crtOperator = 0;
					} else {
						crtValue = AppCreatorUtil.getPrimitiveLongArray(recList);
						crtOperator = 8;
					}
					viewQuery.setCriteria(new Criteria(new Column(view.form.tableName, crtColName), crtValue, crtOperator));

					DataObject viewDataDO = ViewUtil.getViewData(viewQuery, false);
					// The view's column definitions are merged in because formatViewData and
					// fillConfigMapsForZR read them from appDetailsDO.
					appDetailsDO.merge(getZRTableDetailsDO(zcViewID, true));
					Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
					Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");

					int size = viewDataDO.size(view.form.tableName);
					//Only for editrecord operation use the addorupdate Rest call
					if (size <= 5 && !"ADDRECORD".equals(zcAction)) 
					{
						// Up to 5 edited rows are sent one by one as updates matched on
						// "RECORD_LINK_ID" = '<id>'. More rows, or any ADDRECORD, go as a file
						// upload instead.
						List allRowsList = (List) formatViewData(webApplication, view, viewQuery, appDetailsDO, viewDataDO, "LIST");
						HashMap configMap = new HashMap();
						configMap.put("ZOHO_DATE_FORMAT", webApplication.dateFormat + " HH:mm:ss");

						List headerList = new ArrayList();
						for (int count = 0; count < allRowsList.size(); count++) 
						{
							if (count == 0) 
							{
								headerList = (List) allRowsList.get(count);
							} 
							else 
							{
								List valueList = (List) allRowsList.get(count);
								Long recLinkID = Long.parseLong(valueList.get(0).toString());
								HashMap rowData = new HashMap();
								for (int colIDX = 0; colIDX < headerList.size(); colIDX++) 
								{
									String colName = (String) headerList.get(colIDX);
									String colValue = (String) valueList.get(colIDX);
									rowData.put(colName, colValue);
								}

								if ("EDITRECORD".equals(zcAction)) 
								{
									String criteriaStr = "\"RECORD_LINK_ID\" = '"+recLinkID+"'";
									updateRecordInZohoReports(zuID, zrTableID, rowData , configMap, criteriaStr);
								}
							}
						}

					} else 
					{
						File dataFile = null;
						try 
						{
							dataFile = (File)formatViewData(webApplication, view, viewQuery, appDetailsDO, viewDataDO, "FILE");
							HashMap configMap = new HashMap();
							HashMap dataTypeMap = new HashMap();
							// Range(100, -1) makes fillConfigMapsForZR choose APPEND, which is
							// then replaced by UPDATEADD matched on RECORD_LINK_ID, so existing
							// rows are updated and new ones added.
							fillConfigMapsForZR(webApplication, appDetailsDO, configMap, dataTypeMap, new Range(100, -1)); 
							if ("EDITRECORD".equals(zcAction) || "ADDRECORD".equals(zcAction)) 
							{
								configMap.put("ZOHO_IMPORT_TYPE", "UPDATEADD");
								configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
							}
							updateTableInZohoReports(zuID, zrTableID, dataTypeMap, configMap, dataFile);
						} 
						finally 
						{
							if (dataFile != null) 
							{
								if (!dataFile.getCanonicalPath().startsWith(ABS_PATH)) 
								{
									logger.log(Level.SEVERE,"File Path error");
									throw new Exception();
								}
								dataFile.delete();
							}
						}
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE,"Exception in 3669 for view : "+zcViewID+":::"+e.getMessage()+"crtColName:"+crtColName+",recList:"+recList,e);
				}
			}
		} 
		else if ("DELETERECORD".equals(zcAction)) // delete row from corresponding Pivot Table
		{
			SelectQuery delRecQuery = (SelectQuery)new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
			delRecQuery.addSelectColumn(new Column(null, "*"));
			delRecQuery.setCriteria(new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
			DataObject appDetailsDO = AppCreatorUtil.getCachedPer().get(delRecQuery);

			Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
			// DELETERECORD uses only recLinkIDList; primary keys are not used here.
			Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
			List<Long> fullList = recLinkIDList;
			int lastIndex = fullList.size();
			for (int i = 0; i < lastIndex; i+=400) {
				try {
					int startIndex = i;
					int endIndex = i + 400;
					endIndex = endIndex > lastIndex ? lastIndex : endIndex;
					recLinkIDList = fullList.subList(startIndex, endIndex);
					logger.log(Level.SEVERE, "ReportsUtil line 3699 for view : "+zcViewID+", total size:"+fullList.size()+"::startIndex:"+startIndex+"::endIndex"+endIndex+"::recList size:"+recLinkIDList.size());

					boolean prependComma = false;
					// Each batch builds a clause such as "RECORD_LINK_ID" IN ('1', '2', '3').
					StringBuilder sb = new StringBuilder("\"RECORD_LINK_ID\" IN (");
					Iterator recLinkIDItr = recLinkIDList.iterator();
					while (recLinkIDItr.hasNext()) {
						if (prependComma) {
							sb.append(", ");
						} else {
							prependComma = true;
						}
						sb.append("'").append(recLinkIDItr.next()).append("'");
					}
					sb.append(")");
					String criteriaStr = sb.toString();

					deleteRecordInZohoReports(zuID, zrTableID, criteriaStr);
				}catch(Exception e) {
					logger.log(Level.SEVERE, "Exception in 3716 for view : "+zcViewID+":::"+e.getMessage()+",recLinkIDList:"+recLinkIDList, e);
				}
			}

		}
	}

    /**
     * Entry point for queued sync work. With a form id and a per-record action, each of the form's
     * report views is synced through syncRecordsInZohoReports, and one view's failure does not
     * stop the others. DELAYED_BULK_SYNC drains every queued row. A view's FULLSYNC goes through
     * ReportOperationsBean under feature 53, creating the table first when isReportNotSaved;
     * otherwise it uses pushDataToZohoReports from startRange.
     */
    public static void reportSyncExecute(Long zuID, Long zcAppID, Long zcFormID, Long zcViewID, String zcAction, int startRange, List<Long> recLinkIDList, List<Long> pkValueList, boolean useCache, boolean isReportNotSaved, Long lastSyncedPk) throws Exception {
        logger.log(Level.SEVERE, "ReportsUtil reportSyncExecute " + zcFormID + ", action is " + zcAction + " lastSyncedPk " + lastSyncedPk);
        if ((zcFormID != null) && (!"DELAYED_BULK_SYNC".equals(zcAction))) {
            logger.log(Level.SEVERE, "ReportsIntegAsyncTask not using DELAYED_BULK_SYNC for formid " + zcFormID + ", action is " + zcAction);
            SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
            refViewsQuery.addSelectColumn(new Column(null, "*"));
            refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, Join.INNER_JOIN));
            refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
            refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), zcFormID, QueryConstants.EQUAL));
            DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
            for (Iterator refViewsItr = refViewsDO.getRows("AppCreator_Views"); refViewsItr.hasNext(); ) {
                Row appViewRow = (Row) refViewsItr.next();
                zcViewID = (Long) appViewRow.get("VIEW_ID");//Reinitializing zcViewID in the parameter
                try {
                    syncRecordsInZohoReports(zcAction, zcViewID, pkValueList, recLinkIDList, zuID, zcAppID);
                } catch (Exception excp) {
                    logger.log(Level.SEVERE, excp.getMessage(), excp);
                }
            }
        } else if ("DELAYED_BULK_SYNC".equals(zcAction)) {
            ReportsUtil.doDelayedBulkSync(zuID, null, false);
        } else if (zcViewID != null && "FULLSYNC".equals(zcAction)) { // Reports full sync
            MetaManagerBeanImpl.getInstance();
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
            long startTime = System.currentTimeMillis();
            if (zcBean.getIsFeatureEnabled(53)) {
                logger.log(Level.INFO, "reportdev - report full sync " + startTime);
                logger.log(Level.INFO, "reportdev - using ReportOperations");
                ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");

                if (isReportNotSaved) {
                    rob.createTableAndDatasync(zcViewID, startRange, zcAppID, lastSyncedPk);
                } else {
                    rob.pushReportData(zcViewID, startRange, zcAppID, lastSyncedPk);
                }
            } else {
                logger.log(Level.INFO, "reportdev - using ReportsUtil");
                Hashtable workflowTempHash = new Hashtable();
                DataObject appDetailsDO = DataAccess.constructDataObject();
                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView ( zcViewID );
                if ( isCreatorAutoView ) {
                    appDetailsDO.merge(ReportsUtil.getAppDetailsForReportView(zcAppID, zcViewID));
                } else {
                    appDetailsDO.merge(ReportsUtil.getAppDetailsForView(zcViewID, useCache));
                }
                
                ReportsUtil.appendPageCompDetails(appDetailsDO, zcViewID, useCache);
                // When no app id is given, it is read from the loaded WebApplication row.
                if (zcAppID == null) {
                    zcAppID = (Long) appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
                }
                ReportsUtil.pushDataToZohoReports(zuID, appDetailsDO, zcAppID, zcViewID, workflowTempHash, new Range(startRange, ReportsUtil.RECS_PER_FETCH), useCache);
            }
            long endTime = System.currentTimeMillis();
            logger.log(Level.INFO, "reportdev - report full sync " + endTime + "::" + (endTime - startTime));
        }
    }

    // A view is an auto view when its page component has PAGE_ID 0 and is linked to a form
    public static boolean isCreatorAutoView ( Long viewID ) {
        Row pageCompRow = null;
        boolean isCreatorAutoView = false;
        // A DataAccessException is logged, and the view is then treated as not automatic.
        try {
            SelectQuery selectQuery = new SelectQueryImpl (new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, Join.INNER_JOIN));
            Criteria ctr = new Criteria(new Column("Page_Component", "PAGE_ID"), Long.valueOf(0L),  QueryConstants.EQUAL);
            ctr = ctr.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, QueryConstants.EQUAL));
            selectQuery.setCriteria(ctr);
            DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
            pageCompRow = dobj.getRow("Page_Component");
            if(pageCompRow != null) {
                 isCreatorAutoView = true;
            }
       } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Exception" , e);
       }
        return isCreatorAutoView;
    }

    /**
     * Resolves the type that decides the column type. Type 5 with displayType 19 becomes 19. Types
     * 12 and 13 become 3 for combined lookups, and otherwise recurse into the referenced
     * component. Type 15 uses the script's expression data type. For example, a 12 that references
     * a 5 with displayType 19 resolves to 19.
     */
    private static int getGenericComponentType(FormComponent formComponent) throws Exception {
        int formCompType = formComponent.componentType;
        if (formComponent.componentType == 5 && formComponent.displayType == 19) {
            formCompType = 19;
        } else if ((formComponent.componentType == 12) || (formComponent.componentType == 13)) {
            if (formComponent.combinedLookupCompList.size() > 0) {
                formCompType = 3;
            } else {
                formCompType = getGenericComponentType(formComponent.getRefFormComponent());
            }
        } else if (formComponent.componentType == 15) {
            formCompType = getFCTypeForDSExpType(formComponent.expDataType);
        }
        return formCompType;
    }

    /**
     * Same resolution, read from rows instead of the model. A 5 with Form_Number_Field
     * DISPLAY_TYPE "DECIMAL" becomes 19. A 12 or 13 with a Form_Select_Fields row becomes 3, and
     * otherwise takes the RFC row's type without recursing further. A 15 with a script row uses
     * EXP_DATATYPE.
     */
    private static int getGenericComponentType(DataObject addColDO, Row formCompRow) throws Exception {
        int formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
        if (formCompType == 5) {
            Row formNumFieldRow = addColDO.getRow("Form_Number_Field", formCompRow);
            if (formNumFieldRow != null) {
                String displayType = (String) formNumFieldRow.get("DISPLAY_TYPE");
                if ("DECIMAL".equals(displayType)) {
                    formCompType = 19;
                }
            }
        } else if ((formCompType == 12) || (formCompType == 13)) {
            Row formSelOptionRow = addColDO.getRow("Form_Select_Option", formCompRow);
            Row formSelFieldRow = addColDO.getRow("Form_Select_Fields", formSelOptionRow);
            if (formSelFieldRow != null) {
                formCompType = 3;
            } else {
                Row rFCRow = addColDO.getRow("RFC", formSelOptionRow);
                if (rFCRow != null) {
                    formCompType = (Integer) rFCRow.get("COMPONENT_TYPE");
                }
            }
        } else if (formCompType == 15) {
            Row formScriptFieldRow = addColDO.getRow("Form_Script_Field", formCompRow);
            if (formScriptFieldRow != null) {
                String expDataType = (String) formScriptFieldRow.get("EXP_DATATYPE");
                formCompType = getFCTypeForDSExpType(expDataType);
            }
        }
        return formCompType;
    }

    /**
     * Maps a script data type to a form type: number gives 5, decimal 19, boolean 9, date-time 22
     * and anything else 1. A decimal expression therefore ends up as column type 6 through
     * getZRDataTypeInt.
     */
    public static int getFCTypeForDSExpType(String expDataType) {
        int formCompType = 1;
        String delDataType = DataModelConstants.getDataType(expDataType);
        if (delDataType.equals(DataModelConstants.NUMBER_TYPE)) {
            formCompType = 5;
        } else if (delDataType.equals(DataModelConstants.DECIMAL_TYPE)) {
            formCompType = 19;
        } else if (delDataType.equals(DataModelConstants.BOOLEAN_TYPE)) {
            formCompType = 9;
        } else if (delDataType.equals(DataModelConstants.DATETIME_TYPE)) {
            formCompType = 22;
        }
        return formCompType;
    }
	
	/**
	 * 1 gives "PivotChart" and any other value "PivotTable", the same split getZohoReportsType
	 * makes, where only 1 counts as a chart.
	 */
	public static String getZcReportTypeString(int type){
        if(type == 1){
            return "PivotChart";
        }
        return "PivotTable";
    }
}
