/*
 * Creates and updates the stored metadata of a pivot report: its report row, its per-device layout
 * or legend settings, its section placement, and the table row of the view it is based on. The
 * constructor either loads the existing report and base-view rows into one DataObject (when the
 * app is being updated and an auto-view list is given) or starts with an empty one. add() or
 * update() then stage rows into that shared DataObject, and commitToDb writes them all in a single
 * persistence update. Alongside the rows, an app-wide PivotAnalyticsApp holds a reports map keyed
 * by view link name and a set of views whose report table columns were already refreshed, so a
 * view already in that set is not refreshed again. When a report has no id yet, addPageComponent
 * must run before add(), because every later row is keyed by that id.
 */
package com.zoho.creator.edit.view;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.operations.ReportOperationsBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotReport {
  
  /**
   * Used only for the start/end markers written while an ADLM publish is in progress.
   */
  private static Logger logger = Logger.getLogger(PivotReport.class.getName());

  private ReportBean reportBean = null; 
  private ViewBean viewBean = null;
  private ApplicationBean appBean = null;
  /**
   * Collects every row loaded or staged by this instance; commitToDb persists whatever it holds at
   * that moment.
   */
  private DataObject reportDataObject = null;
  /**
   * Report-level flag: it decides whether existing device-config rows are searched for, while
   * appBean.isUpdate() separately decides whether anything is fetched from the database at all.
   */
  private Boolean isUpdate = false;
  private Boolean isViewBased = false;
  /**
   * Set only on the constructor's app-update path and null otherwise, so update(), fillReportsMap
   * and updateReportTableColumns depend on that path having run.
   */
  PivotAnalyticsApp pivotAnalyticsApp = null;
  /**
   * Obtained from the same PivotAnalyticsApp; holds view link names whose report table columns
   * were already refreshed during this app update.
   */
  Set<String> pivotUpdatedViewsSet = null;
  
  /**
   * autoViewList may be extended by initCommonParams, so the caller sees the form component ids
   * appended for new form-based reports.
   */
  public PivotReport(ReportBean reportBean, List<Long> autoViewList) throws Exception {
    this.reportBean = reportBean;
    viewBean = reportBean.getViewBean();
    appBean = viewBean.getAppBean();
    isViewBased = reportBean.isViewBased();
    isUpdate = reportBean.isUpdate();
    if(appBean.isUpdate() && autoViewList != null) {
      // The metadata must be loaded first, because initCommonParams resolves its ids only from
      // rows in reportDataObject.
      reportDataObject = getReportMetaDataObject();
      initCommonParams(autoViewList);
      pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(appBean);
      pivotUpdatedViewsSet = pivotAnalyticsApp.getPivotUpdatedViewsSet();
    }
    else {
      reportDataObject = DataAccess.constructDataObject();
    }
  }
  
  /**
   * Fills in ids the bean lacks by reading the rows that getReportMetaDataObject loaded; it adds
   * no database work of its own.
   */
  public void initCommonParams(List<Long> autoViewList) throws Exception {
    if(isUpdate) {
      // For an existing report, the report id is the PAGE_COMPONENT_ID of the Page_Component row
      // whose name matches the report link name.
      Row reportPageCompRow = reportDataObject.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), reportBean.getReportLinkName(), 0));
      Long reportId = (Long) reportPageCompRow.get("PAGE_COMPONENT_ID");
      reportBean.setReportID(reportId);
    }
    Row zcCompVsReportRow = reportDataObject.getRow("ZCComp_Vs_ReportsTable", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewBean.getViewLinkName(), 0));
    // Applies only to form-based reports whose auto view was found but whose view or subview id is
    // still unknown; view-based reports keep the ids they were given.
    if(!isViewBased && zcCompVsReportRow != null && (viewBean.getViewID() == null || viewBean.getSubViewID() == null)) {
      Long autoViewId = (Long) zcCompVsReportRow.get("PAGE_COMPONENT_ID");
      viewBean.setViewID(autoViewId);
      // For a new report the form's component id is appended to the caller's list, so the caller
      // learns which forms gained an auto view.
      if(!isUpdate) {
        Row formPageCompRow = reportDataObject.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewBean.getFormLinkName(), 0));
        autoViewList.add((Long) formPageCompRow.get("PAGE_COMPONENT_ID"));
      }
      // The subview id comes from the Sub_View row of the auto view resolved just above, so this
      // lookup must follow setViewID.
      Row subViewRow = reportDataObject.getRow("Sub_View", ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), autoViewId, 0));
      Long subViewId = (Long) subViewRow.get("SUBVIEW_ID");
      viewBean.setSubViewID(subViewId);
    }
  }
  
  @SuppressWarnings("unchecked")
  private DataObject getReportMetaDataObject() throws DataAccessException {
    String viewLinkName = viewBean.getViewLinkName();
    Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
    SelectQuery reportsSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
    
    List<Column> columnList = new ArrayList<>();
    columnList.add(new Column("WebApplication", "APPLICATION_ID"));
    columnList.add(new Column("WebApplication", "LAYOUT_ID"));
    
    columnList.add(new Column("Tab_Layout", "LAYOUT_ID"));
    columnList.add(new Column("Tab_Layout", "PAGE_ID"));
    
    columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    columnList.add(new Column("Page_Component", "COMPONENT_NAME"));
    columnList.add(new Column("Page_Component", "DISPLAY_NAME"));
    
    columnList.add(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
    columnList.add(new Column("AppCreator_Reports", "ZR_REPORT_ID"));
    columnList.add(new Column("Page_Component", "PAGE_ID"));
    
    // The Form_To_View columns are selected only when the query also joins that table, which
    // happens in the form-based branch below.
    if(!isViewBased) {
      columnList.add(new Column("Form_To_View", "FORM_ID"));
      columnList.add(new Column("Form_To_View", "VIEW_ID"));
    }
    
    columnList.add(new Column("ZCComp_Vs_ReportsTable", "*"));
    columnList.add(new Column("ZCApp_Vs_ReportsDB", "*"));
    columnList.add(new Column("AppCreator_Views", "VIEW_ID"));
    
    columnList.add(new Column("Sub_View", "VIEW_ID"));
    columnList.add(new Column("Sub_View", "SUBVIEW_ID"));
    
    reportsSelectQuery.addSelectColumns(columnList);
    
    reportsSelectQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
    reportsSelectQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    reportsSelectQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
    reportsSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
    if(isViewBased) {
      reportsSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
      reportsSelectQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
    }
    else {
      reportsSelectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1));
      reportsSelectQuery.addJoin(new Join("Form_To_View", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
      reportsSelectQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
    }
    reportsSelectQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
    
    // The name filter matches the view itself for view-based reports but the form for form-based
    // ones, since there the view is reached through Form_To_View.
    String componentLinkName = null;
    if(isViewBased) {
      componentLinkName = viewLinkName;
    }
    else {
      componentLinkName = viewBean.getFormLinkName();
    }
    Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appBean.getAppID(), 0);
    
    Criteria pageCompNameCriteria = ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), reportBean.getReportLinkName(), 0);
    pageCompNameCriteria = pageCompNameCriteria.or(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0));
    criteria = criteria.and(pageCompNameCriteria);
    reportsSelectQuery.setCriteria(criteria);
    DataObject reportMetaDataobject = pers.get(reportsSelectQuery);
    
    // For form-based reports, the auto view's own Page_Component row does not match the name
    // filter above. A second query therefore fetches Page_Component rows among the
    // ZCComp_Vs_ReportsTable ids that carry the view link name, and merges them in.
    if(!isViewBased) {
      List<Long> pageCompIdList = new ArrayList<>();
      Iterator zccompItr = reportMetaDataobject.getRows("ZCComp_Vs_ReportsTable");
      while(zccompItr.hasNext()) {
        Row zccompRow = (Row) zccompItr.next();
        pageCompIdList.add((Long) zccompRow.get("PAGE_COMPONENT_ID"));
      }
      // The query is skipped when no table rows came back, so no criteria is built from an empty
      // id list.
      if (pageCompIdList.size() > 0) {
        SelectQuery viewPageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
        
        columnList = new ArrayList<>();
        columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        columnList.add(new Column("Page_Component", "COMPONENT_NAME"));
        columnList.add(new Column("Page_Component", "PAGE_ID"));
        viewPageCompSelectQuery.addSelectColumns(columnList);
        
        Criteria viewCriteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompIdList.toArray(), 8);
        viewCriteria = viewCriteria.and(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));
        viewPageCompSelectQuery.setCriteria(viewCriteria);
        reportMetaDataobject.merge(pers.get(viewPageCompSelectQuery));
      }
    }
    
    return reportMetaDataobject;
  }
  
  @SuppressWarnings("unchecked")
  private DataObject getReportDeviceConfigDataObject(Integer deviceType) throws DataAccessException {
    Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
    SelectQuery deviceConfigSelectQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
    
    List<Column> columnList = new ArrayList<>();
    columnList.add(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
    columnList.add(new Column("ZC_Report_Device_Config", "*"));
    if(reportBean.getReportType() == 1) {
      columnList.add(new Column("ZC_Report_Legend_Position", "*"));
    } else {
      columnList.add(new Column("ZC_Report_Layout", "*"));
    }
    deviceConfigSelectQuery.addSelectColumns(columnList);
    
    deviceConfigSelectQuery.addJoin(new Join("AppCreator_Reports", "ZC_Report_Device_Config", new String[]{"ZC_REPORT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
    
    if(reportBean.getReportType() == 1) {
      deviceConfigSelectQuery.addJoin(new Join("ZC_Report_Device_Config", "ZC_Report_Legend_Position", new String[]{"ZC_REPORT_DEVICE_CONFIG_ID"}, new String[]{"ZC_REPORT_DEVICE_CONFIG_ID"}, 1));
    } else {
      deviceConfigSelectQuery.addJoin(new Join("ZC_Report_Device_Config", "ZC_Report_Layout", new String[]{"ZC_REPORT_DEVICE_CONFIG_ID"}, new String[]{"ZC_REPORT_DEVICE_CONFIG_ID"}, 1));
    }
    Criteria deviceConfigCriteria = ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"), reportBean.getReportID(), 0);
    
    deviceConfigCriteria = deviceConfigCriteria.and(ZCCriteria.get(new Column("ZC_Report_Device_Config", "DEVICE_TYPE"), deviceType, 0));
    
    deviceConfigSelectQuery.setCriteria(deviceConfigCriteria);
    return pers.get(deviceConfigSelectQuery);
  }
  
  public void addPageComponent() throws DataAccessException, MissingMetaObjectException {
    // Runs only for a report without an id; the new Page_Component row is persisted at once on its
    // own, not through commitToDb.
    if(reportBean.getReportID() == null) {
      DataObject pageCompDataObject = DataAccess.constructDataObject();;
      Long currentTime = System.currentTimeMillis();
      Long loginUserId = ReportBuilderUtil.getCurrentUser();
      Row pageCompRow = new Row("Page_Component");
      pageCompRow.set("PAGE_ID", reportBean.getPageID());
      pageCompRow.set("DESCRIPTION", "Report");
      pageCompRow.set("DISPLAY_NAME", reportBean.getReportDisplayName());
      pageCompRow.set("SEQUENCE_NUMBER", reportBean.getSeqNo());
      pageCompRow.set("COMPONENT_NAME", reportBean.getReportLinkName());
      pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
      pageCompRow.set("CREATED_BY", loginUserId);
      pageCompRow.set("CREATED_DATETIME", currentTime);
      pageCompRow.set("MODIFIED_BY", loginUserId);
      pageCompRow.set("MODIFIED_DATETIME", currentTime);
      pageCompDataObject.addRow(pageCompRow);
      PopulationUtil.getPersistence().update(pageCompDataObject);
      Row reportPageCompRow = pageCompDataObject.getRow("Page_Component");
      // PAGE_COMPONENT_ID is never set above; it is read back from the row after the update, and
      // every later row of this report is keyed by it.
      reportBean.setReportID((Long) reportPageCompRow.get("PAGE_COMPONENT_ID"));
    }
  }
  
  /**
   * Stages the report's rows and then commits them. For an app update it also registers the report
   * in the app-wide maps, refreshes the view's columns when needed, and after the commit creates
   * the report table for a newly made auto view and applies the login-user criteria.
   */
  public void add() throws Exception {
    boolean isADLMPublish = (Boolean) AppScriptUtil.isADLMPublish.get();
    if(isADLMPublish) {
      logger.log(Level.SEVERE, "ADLMREPORTPOPULATION PIVOTREPORT ADD :: STARTED :: reportLinkName: {0} :: reportDisplayName: {1} :: isViewBased: {2} :: basedOn: {3}" ,new Object[] {reportBean.getReportLinkName(), reportBean.getReportDisplayName(), isViewBased, viewBean.getViewLinkName()});
    }
    Long appId = appBean.getAppID();
    Long viewId = viewBean.getViewID();
    
    // Looks for the base view's table row first among the loaded rows, then directly in the
    // database, before deciding the view has no table row yet.
    Criteria baseFormCri = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), viewId, 0);
    Row zcCompReportTable = reportDataObject.getRow("ZCComp_Vs_ReportsTable", baseFormCri);
    zcCompReportTable = zcCompReportTable == null? PopulationUtil.getPersistence().get("ZCComp_Vs_ReportsTable", baseFormCri).getRow("ZCComp_Vs_ReportsTable") : zcCompReportTable;
    Row zcAppReportDbRow = reportDataObject.getRow("ZCApp_Vs_ReportsDB", ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), appBean.getAppID(), 0));
    // During an app update the application gets a placeholder reports-database row (empty name, id
    // 0) if it has none.
    if(appBean.isUpdate() && zcAppReportDbRow == null) {
      zcAppReportDbRow = new Row("ZCApp_Vs_ReportsDB");
      zcAppReportDbRow.set("APPLICATION_ID", appId);
      zcAppReportDbRow.set("DATABASE_NAME", "");
      zcAppReportDbRow.set("DATABASE_ID", 0);
      reportDataObject.addRow(zcAppReportDbRow);
    }
    Boolean isNewAutoView = false;
    Boolean isUpdateColumns = false;
    // With no table row the view is treated as a new auto view: a placeholder row with table id 0
    // is staged, and the flag triggers table creation and sync after the commit.
    if(zcCompReportTable == null) {
      isNewAutoView = true;
      zcCompReportTable = new Row("ZCComp_Vs_ReportsTable");
      zcCompReportTable.set("PAGE_COMPONENT_ID", viewId);
      zcCompReportTable.set("ZR_TABLE_ID", 0);
      zcCompReportTable.set("ZR_TABLE_NAME", "");
      reportDataObject.addRow(zcCompReportTable);
    }
    else if(appBean.isUpdate() && !isViewBased && (pivotAnalyticsApp.getReportsMap().get(viewBean.getViewLinkName()) == null || !pivotUpdatedViewsSet.contains(viewBean.getViewLinkName()))) {
      isUpdateColumns = true;
    }
    if(appBean.isUpdate()) {
      // The column flag is computed before fillReportsMap on purpose: for a view missing from the
      // map, fillReportsMap adds both the map entry and the set entry, which would make the test
      // above false.
      fillReportsMap();
      if(isUpdateColumns) {
        updateReportTableColumns();
      }
    }
    Row appRepRow = new Row("AppCreator_Reports");
    appRepRow.set("ZR_REPORT_ID", 0);
    appRepRow.set("REPORT_TYPE", reportBean.getReportType());
    appRepRow.set("BASED_ON", zcCompReportTable.get("ZC_TABLE_ID"));
    appRepRow.set("ZC_REPORT_ID", reportBean.getReportID());
    appRepRow.set("EXPORT_OPTION", reportBean.isExportOption());
    appRepRow.set("VIEW_UNDERLYING_DATA", reportBean.isViewUnderlyingdata());
    if(ZohoCreatorUtil.isCreator5App(appBean.getAppID())) {
      appRepRow.set("ALLOW_ZIA_INSIGHTS", reportBean.isShowZiaInsights());
    }
    // ZR_CRITERIA is 2 when the report is limited to the login user and 1 otherwise; update()
    // writes the same mapping.
    appRepRow.set("ZR_CRITERIA", reportBean.isLoginUserCheck() ? 2 : 1);
    appRepRow.set("ENABLED", true);
    reportDataObject.addRow(appRepRow);
    // A new report always gets a layout config for device type 1; other device types are added
    // through fillReportDeviceConfig.
    addOrUpdateReportLayoutConfig(1);
    HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
    // The section code receives the report id under the "viewid" key.
    pageCompMap.put("viewid",reportBean.getReportID());
    SectionUtil.populateSectionComponents(reportBean.getSectionID(),pageCompMap,reportBean.getIsHidden(), reportDataObject);

    // Everything staged above, including merged device-config rows and section components, is
    // written in this single update.
    commitToDb();
    if(appBean.isUpdate()) {
      ViewBean viewBeanFromMap = pivotAnalyticsApp.getViewBean(viewBean.getViewLinkName());
      if(isNewAutoView) {
        viewBeanFromMap.setDataSyncRequired(true);
        ((ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean")).createTableAndSyncInReport(viewId, 0, true, appId, 0l, false, true);
      }
      // Applying the login-user criteria also marks the view for data sync, just as creating a new
      // auto view does.
      if(reportBean.isLoginUserCheck()) {
        ReportIntegClient.addLoginUserCriteria(appBean.getAppID(), viewBean.getViewID(), viewBean.getFormBean().getTableName(), pivotAnalyticsApp);
        viewBeanFromMap.setDataSyncRequired(true);
      }
    }
    if(isADLMPublish) {
      logger.log(Level.SEVERE, "ADLMREPORTPOPULATION PIVOTREPORT ADD :: ENDED");
    }
  }
  
  /**
   * Needs the constructor's app-update path, since pivotAnalyticsApp and pivotUpdatedViewsSet are
   * used without a null check. The steps are staged in order and committed once at the end.
   */
  public void update() throws Exception {
    boolean isALDMPublish = (Boolean) AppScriptUtil.isADLMPublish.get();
    if(isALDMPublish) {
      logger.log(Level.SEVERE, "ADLMREPORTPOPULATION PIVOTREPORT UPDATE :: STARTED :: reportLinkName: {0} :: reportDisplayName: {1} :: isViewBased: {2} :: basedOn: {3}" ,new Object[] {reportBean.getReportLinkName(), reportBean.getReportDisplayName(), isViewBased, viewBean.getViewLinkName()});
    }
    Boolean isUpdateColumns = false;
    // Same refresh test as in add(), again evaluated before fillReportsMap can add the view to the
    // map and set.
    if(!isViewBased && (pivotAnalyticsApp.getReportsMap().get(viewBean.getViewLinkName()) == null || !pivotUpdatedViewsSet.contains(viewBean.getViewLinkName()))) {
      isUpdateColumns = true;
    }
    fillReportsMap();
    if(isUpdateColumns) {
      updateReportTableColumns();
    }
    addOrUpdateReportLayoutConfig(1);
    updateReportProperties();
    updateReportDisplayName();
    commitToDb();
    if(isALDMPublish) {
      logger.log(Level.SEVERE, "ADLMREPORTPOPULATION PIVOTREPORT UPDATE :: ENDED");
    }
  }
  
  private void updateReportDisplayName() throws Exception {
    // Both rows are expected among the loaded metadata, because the report's Page_Component and
    // AppCreator_Reports rows were selected by the report link name.
    Row reportPageCompRow = reportDataObject.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportBean.getReportID(), 0));
    Row appRepRow = reportDataObject.getRow("AppCreator_Reports", ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"), reportBean.getReportID(), 0));
    Long zrReportID = (Long) appRepRow.get("ZR_REPORT_ID");
    String displayName = (String) reportPageCompRow.get("DISPLAY_NAME");
    // The rename map keeps the name the report had before this change, keyed by its ZR report id.
    // A ZR id of 0 (the value add() stores) is skipped, and only the first rename is kept.
    // Example: renaming A to B and then to C in one run records A.
    if (!reportBean.getReportDisplayName().equals(displayName)) {
      reportPageCompRow.set("DISPLAY_NAME", reportBean.getReportDisplayName());
      Map<Long, String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
      if(zrReportID.longValue() != 0L && !reportsRenameMap.containsKey(zrReportID)) {
        reportsRenameMap.put((Long) appRepRow.get("ZR_REPORT_ID"), displayName);
      }
    }
    // The row is marked updated even when the name did not change.
    reportDataObject.updateRow(reportPageCompRow);
  }
  
  private void updateReportProperties() throws Exception {
    Boolean isLoginUserCheck = reportBean.isLoginUserCheck();
    Row appRepRow = reportDataObject.getRow("AppCreator_Reports", ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"), reportBean.getReportID(), 0));
    appRepRow.set("EXPORT_OPTION", reportBean.isExportOption());
    appRepRow.set("VIEW_UNDERLYING_DATA", reportBean.isViewUnderlyingdata());
    // Unlike add(), this sets ALLOW_ZIA_INSIGHTS without checking whether the app is a Creator 5
    // app.
    appRepRow.set("ALLOW_ZIA_INSIGHTS", reportBean.isShowZiaInsights());
    appRepRow.set("ZR_CRITERIA", isLoginUserCheck ? 2 : 1);
    reportDataObject.updateRow(appRepRow);
    if(isLoginUserCheck) {
      ReportIntegClient.addLoginUserCriteria(appBean.getAppID(), viewBean.getViewID(), viewBean.getFormBean().getTableName(), pivotAnalyticsApp);
      pivotAnalyticsApp.getViewBean(viewBean.getViewLinkName()).setDataSyncRequired(true);
    }
  }
  
  /**
   * Commits the whole reportDataObject, so anything staged earlier on this instance is written
   * too.
   */
  public void fillReportDeviceConfig(Integer deviceType) throws DataAccessException, MissingMetaObjectException {
    addOrUpdateReportLayoutConfig(deviceType);
    commitToDb();
  }

  /**
   * Finds or creates the device-config row for the given device type, then the legend-position row
   * (report type 1) or the layout row (other types) beneath it, and merges both into
   * reportDataObject for the next commit.
   */
  private void addOrUpdateReportLayoutConfig(Integer deviceType) throws DataAccessException, MissingMetaObjectException {
    DataObject deviceConfigDataobject = null;
    // Existing config is fetched only during an app update; otherwise all rows start new.
    if(appBean.isUpdate()) {
      deviceConfigDataobject = getReportDeviceConfigDataObject(deviceType);
    } 
    else {
      deviceConfigDataobject = DataAccess.constructDataObject();
    }
    
    Row zcReportDeviceConfigRow = null;
    Long currentTime = System.currentTimeMillis();
    Criteria deviceConfigCriteria = null;
    
    // Existing rows are searched for only when the report itself is being updated, so a new report
    // in an updated app always gets new config rows.
    if(isUpdate) {
      deviceConfigCriteria = ZCCriteria.get(new Column("ZC_Report_Device_Config", "ZC_REPORT_ID"), reportBean.getReportID(), 0);
      deviceConfigCriteria = deviceConfigCriteria.and(ZCCriteria.get(new Column("ZC_Report_Device_Config", "DEVICE_TYPE"), deviceType, 0));
      zcReportDeviceConfigRow = deviceConfigDataobject.getRow("ZC_Report_Device_Config", deviceConfigCriteria);
    }
    if(zcReportDeviceConfigRow == null) {
      zcReportDeviceConfigRow = new Row("ZC_Report_Device_Config");
      zcReportDeviceConfigRow.set("ZC_REPORT_ID", reportBean.getReportID());
      zcReportDeviceConfigRow.set("DEVICE_TYPE", deviceType);
      zcReportDeviceConfigRow.set("CREATED_BY", ReportBuilderUtil.getCurrentUser());
      zcReportDeviceConfigRow.set("CREATED_DATETIME", currentTime);
      zcReportDeviceConfigRow.set("MODIFIED_BY", ReportBuilderUtil.getCurrentUser());
      zcReportDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
      deviceConfigDataobject.addRow(zcReportDeviceConfigRow);
    }
    else {
      zcReportDeviceConfigRow.set("MODIFIED_BY", ReportBuilderUtil.getCurrentUser());
      zcReportDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
      deviceConfigDataobject.updateRow(zcReportDeviceConfigRow);
    }
    
    Row zcReportTypeBasedRow = null;
    Boolean isNewConfig = false;
    
    if(reportBean.getReportType() == 1) {
      String legendPosition = reportBean.getChartLegendPosition(deviceType);
      if(isUpdate) {
        // The same report-and-device criteria is reused for the child table, against rows returned
        // by the joined query.
        zcReportTypeBasedRow = deviceConfigDataobject.getRow("ZC_Report_Legend_Position", deviceConfigCriteria);
      }
      if(zcReportTypeBasedRow == null) {
        isNewConfig = true;
        zcReportTypeBasedRow = new Row("ZC_Report_Legend_Position");
        zcReportTypeBasedRow.set("ZC_REPORT_DEVICE_CONFIG_ID", (zcReportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID")));
      }
      // A missing legend position defaults to "RIGHT".
      zcReportTypeBasedRow.set("LEGEND_POSITION", legendPosition != null ? legendPosition : "RIGHT");
    } 
    else {
      Integer layoutType = reportBean.getTableLayoutType(deviceType);
      if(isUpdate) {
        zcReportTypeBasedRow = deviceConfigDataobject.getRow("ZC_Report_Layout", deviceConfigCriteria);
      }
      if(zcReportTypeBasedRow == null) {
        isNewConfig = true;
        zcReportTypeBasedRow = new Row("ZC_Report_Layout");
        zcReportTypeBasedRow.set("ZC_REPORT_DEVICE_CONFIG_ID", (zcReportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID")));
      }
      // A missing table layout type defaults to 4.
      zcReportTypeBasedRow.set("ZC_REPORT_LAYOUT_TYPE", layoutType != null ? layoutType.intValue() : 4);
    }
    if(isNewConfig) {
      deviceConfigDataobject.addRow(zcReportTypeBasedRow);
    }
    else {
      deviceConfigDataobject.updateRow(zcReportTypeBasedRow);
    }
    // Merging makes the config rows part of the single commit performed by the caller.
    reportDataObject.merge(deviceConfigDataobject);
  }
  
  @SuppressWarnings("unchecked")
  private void fillReportsMap() {
    String viewLinkName = viewBean.getViewLinkName();
    String reportLinkName = reportBean.getReportLinkName();
    pivotAnalyticsApp.addToCopyReportList(Long.valueOf(reportBean.getZrReportId()));
    Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
    if(reportsMap.get(viewLinkName) == null) {
      Map<String, ReportBean> reportBeanMap = new HashMap<>();
      reportBeanMap.put(reportLinkName, reportBean);
      Map<String, Object> basedOnViewDetails = new HashMap<>();
      basedOnViewDetails.put("reportBeanMap", reportBeanMap); // No I18N
      basedOnViewDetails.put("viewBean", viewBean); // No I18N
      reportsMap.put(viewLinkName, basedOnViewDetails);
      // A view entering the map is also put into the updated-views set.
      pivotUpdatedViewsSet.add(viewLinkName);
    }
    else {
      Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(viewLinkName);
      Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) basedOnViewDetails.get("reportBeanMap"); // No I18N
      ViewBean existingViewBean = (ViewBean) basedOnViewDetails.get("viewBean"); // No I18N
      // A stored view bean without a subview id is replaced by this one, so the map ends up
      // holding a bean with resolved ids.
      if(existingViewBean.getSubViewID() == null) {
        basedOnViewDetails.put("viewBean", viewBean);
      }
      // In case of renaming of report the below code will add the new report into the map
      reportBeanMap.put(reportLinkName, reportBean);
    }
  }
  
  /**
   * Writes reportDataObject through ZohoCreatorUtil's persistence, while reads in this class go
   * through PopulationUtil's owner-specific persistence.
   */
  private void commitToDb() throws DataAccessException {
    ZohoCreatorUtil.getPersistence().update(reportDataObject);
  }
  
  private void updateReportTableColumns() throws Exception {
    // The view goes into the updated-views set before the update runs, so later reports on the
    // same view skip the refresh.
    pivotUpdatedViewsSet.add(viewBean.getViewLinkName());
    viewBean.setUpdate(true);
    View view = new View(viewBean);
    view.update();
    // Only when the view update added components is a data sync requested for the view.
    if(view.getAddedCompIDs().size() > 0) {
      pivotAnalyticsApp.getViewBean(viewBean.getViewLinkName()).setDataSyncRequired(true);
    }
  }
  
  @SuppressWarnings("unchecked")
  public static void handleReportsMapUpdate(ViewBean viewBean, DataObject zrTableDetailsDO) throws Exception {
    PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(viewBean.getAppBean());
    Map<String, Object> reportsMapTemp = pivotAnalyticsApp.getReportsMap();
    if(reportsMapTemp.get(viewBean.getViewLinkName()) == null) {
      Map<String, Object> basedOnViewDetails = new HashMap<>();
      basedOnViewDetails.put("reportBeanMap", new HashMap<>());
      basedOnViewDetails.put("viewBean", viewBean);
      reportsMapTemp.put(viewBean.getViewLinkName(), basedOnViewDetails);
    }
    Iterator<Row> zrTableCriteriaColumnRowIterator = zrTableDetailsDO.getRows("ZRTable_Criteria_Columns");
    while(zrTableCriteriaColumnRowIterator.hasNext()) {
      Row zrTableCriteriaColumnRow = zrTableCriteriaColumnRowIterator.next();
      Long columnId = (Long) zrTableCriteriaColumnRow.get("COLUMN_ID");
      Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns", ZCCriteria.get(new Column("ZRTable_Columns", "COLUMN_ID"), columnId, 0));
      PivotColumn pivotColumn = new PivotColumn((String) zrTableColumnRow.get("COLUMN_NAME"));
      ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewBean.getViewLinkName(), pivotColumn, 4);
    }
  }
 
}
