/*
 * Applies the report and pivot analytics part of a package install to each target app, against the
 * reports service that backs it. executeIntegrationLayer builds or reuses the app's reports
 * database and table, applies column changes, copies aggregate formulas, and copies reports from
 * the source app's database. While it works it records each step on the PivotAnalyticsApp and its
 * PivotColumn and ViewBean objects: populated flags, previous column states, the new database id
 * and a per-view viewProcessMap. revert reads those records to undo the steps, populateSchedules
 * reads them to queue data syncs, and executeNonReversibleLayer reads them to finish the work that
 * cannot be undone. So the integration layer must run first for the same PivotAnalyticsData. Each
 * layer sets the thread-local AppScriptUtil.isIntergrationLayer flag to true while it runs and
 * sets it back to false when it returns.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every layer method casts its ppCompMeta argument to PivotAnalyticsData and walks the apps in
 * getAppIdVsPivotAppMap, so callers must pass that type.
 */
public class ReportPostInstallProcessor implements PostInstallationProcessor {
  
  /**
   * Progress and timing lines are logged at SEVERE, the same level as failures, so they are
   * emitted wherever errors are.
   */
  private static final Logger LOGGER=Logger.getLogger(ReportPostInstallProcessor.class.getName());
  private static final String TAG= "_REPORT_"; 
  @Override
  public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws InstallationException, Exception {
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: integration layer starts");
    Long startTime = System.currentTimeMillis();
    // The flag stays true for the whole loop and is cleared after the last app.
    AppScriptUtil.isIntergrationLayer.set(true);
    PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) ppCompMeta;
    for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {
      Long zcAppID = pivotAnalyticsApp.getAppId();
      Long sourceAppId = pivotAnalyticsApp.getSourceAppId();
      DataObject appDetailsDO = ReportsUtil.getAllReportsTableInAppNew(zcAppID, false);
      // The app is marked as populated before any remote call is made, so revert undoes its
      // partial work even if a later step in this app throws.
      pivotAnalyticsApp.setIsPopulated(true);
      // An app without a source app copies nothing. It only applies the delete-column operations
      // to its existing tables, and it gets no viewProcessMap.
      if(sourceAppId == null) {
        deletePivotColumns(pivotAnalyticsApp,appDetailsDO);
        continue;
      }
      // The ZCApplication stored here is used later for the target app id when errors are wrapped
      // as InstallationException.
      pivotAnalyticsApp.setZcApp(MetaManagerBeanImpl.getInstance().getApplication(zcAppID));
      LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: integration layer starts for appId: {0}", zcAppID);
      Long appStartTime = System.currentTimeMillis();
      Long superAdminZUID = pivotAnalyticsApp.getSuperAdminZUID();
      Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
      DataObject sourceAppDetailsDO = ReportsUtil.getAllReportsTableInAppNew(sourceAppId, false);
      DataObject copyAppRepsDO = new WritableDataObject();
      // Both DATABASE_ID lookups expect a ZCApp_Vs_ReportsDB row. The destination row is read
      // without a null check.
      Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB");
      Long destZrDbId = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
      Row sourceZCAppVsRepDBRow = sourceAppDetailsDO.getRow("ZCApp_Vs_ReportsDB");
      // A source app with no reports database is skipped. Its isPopulated flag is already true,
      // but its viewProcessMap is never set, so later layers see null for it.
      if(sourceZCAppVsRepDBRow == null) {
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: sourceZCAppVsRepDBRow is null for appId: {0}", zcAppID);
        continue;
      }
      Long sourceZrDbId = (Long) sourceZCAppVsRepDBRow.get("DATABASE_ID");
      pivotAnalyticsApp.setSourceZrDbId(sourceZrDbId);
      // The copy key and source database id are kept on the app because
      // populateCriteriaColumnsAndReports reuses them in the non-reversible layer, after this
      // method has returned.
      String copyDBKey = ReportsClient.getCopyDBKey(superAdminZUID, sourceZrDbId);
      pivotAnalyticsApp.setCopyDBKey(copyDBKey);
      // A DATABASE_ID of 0 means the destination has no reports database yet. Only in that case is
      // one created, and creating it sets newZRDatabaseID, which makes revert drop the whole
      // database instead of undoing each step.
      if(destZrDbId.equals(0L)) {
        destZrDbId = populateApplication(pivotAnalyticsApp,appDetailsDO);
      }
      else {
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: database \"{0}\" processing", new Object[]{(String) zcAppVsRepDBRow.get("DATABASE_NAME")});
        Map<Long, String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
        // The original names stay in the maps, so revert can rename these reports back. For
        // example, report 501 renamed from "Sales" becomes "Sales##renamed##".
        if(!reportsRenameMap.isEmpty()) {
          for (Entry<Long, String> entry : reportsRenameMap.entrySet()) {
            ReportsClient.renameReportInZohoReports(superAdminZUID, entry.getKey(), entry.getValue()+"##renamed##");
          }
        }
        Map<Long, String> userDeletedReportsMap = pivotAnalyticsApp.getUserDeletedReportsMap();
        // Reports the user deleted get a "##deleted##" suffix here. They are only removed for good
        // in executeNonReversibleLayer, and revert restores their names from this map.
        if(!userDeletedReportsMap.isEmpty()) {
          for (Entry<Long, String> deleteReportEntry : userDeletedReportsMap.entrySet()) {
            ReportsClient.renameReportInZohoReports(superAdminZUID, deleteReportEntry.getKey(), deleteReportEntry.getValue()+"##deleted##");
          }
        }
      }
      // The map is attached to the app before any view runs, so entries added by views that
      // finished are visible to revert even if a later view throws.
      Map<String , Object> viewProcessMap = new HashMap<>();
      pivotAnalyticsApp.setViewProcessMap(viewProcessMap);
      // Each key in reportsMap is the page-component name of a view that reports are based on. Its
      // value is a map with the keys "viewBean", "reportBeanMap" and "columnsOperationMap".
      Iterator basedOnListIterator = reportsMap.keySet().iterator();
      while (basedOnListIterator.hasNext()) {
        String appViewPCName = (String) basedOnListIterator.next();
        populateTableAndReports(pivotAnalyticsApp,sourceAppDetailsDO,appDetailsDO,copyAppRepsDO,sourceZrDbId,destZrDbId,appViewPCName,viewProcessMap,copyDBKey);
      }
      // AppCreator_Reports rows updated for every view are collected in copyAppRepsDO and written
      // in a single update. If any view throws first, none of this app's row changes are saved.
      AppCreatorUtil.getPersistence().update(copyAppRepsDO);
      LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: integration layer ends for the appID: {0} :: Time taken: {1}", new Object[]{zcAppID,System.currentTimeMillis() - appStartTime});
    }
    AppScriptUtil.isIntergrationLayer.set(false);
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: integration layer ends. Time taken: {0}", new Object[]{System.currentTimeMillis() - startTime});
  }
  
  /**
   * Creates a reports database for the destination app, saves its name and id into the app's
   * ZCApp_Vs_ReportsDB row, and returns the new id. The name starts from the app's
   * APPLICATION_NAME, passed through ReportsUtil.getZRDatabaseName against the existing database
   * mappings.
   */
  private Long populateApplication(PivotAnalyticsApp pivotAnalyticsApp, DataObject appDetailsDO) throws Exception {
    Long zcAppID = pivotAnalyticsApp.getAppId();
    Long fromScopeID = pivotAnalyticsApp.getFromScopeID();
    Row webAppRow = appDetailsDO.getRow("WebApplication");
    String newZRDBName = (String) webAppRow.get("APPLICATION_NAME");
    Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB");
    Long destZrDbId = null;
    Criteria dbNameCri = ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"),zcAppID,1);
    newZRDBName = ReportsUtil.getZRDatabaseName(ReportsUtil.getAllZCAppVsRepDBDO(false), dbNameCri, newZRDBName);
    // A name of 50 or more characters is cut to its first 40. For example, a 55-character name
    // becomes 40 characters, while a 49-character name is kept whole.
    if(newZRDBName.length() >= 50) {
      newZRDBName = newZRDBName.substring(0,40);
      LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: zcAppVsRepDBRow :: ZrDbId: {0} zrDBName: {1}", new Object[]{destZrDbId, newZRDBName});
    }
    try {
      destZrDbId = ReportsUtil.createDBInZohoReports(fromScopeID, newZRDBName);
    }
    catch(ReportsException reportsExcp) {
      // Only error code 7101 triggers the fallback. Any other ReportsException is rethrown, and no
      // database id is recorded.
      if(reportsExcp.getErrorCode()!=7101) {
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: createDBInZohoReports catch else :: {0}", new Object[]{destZrDbId});
        throw reportsExcp;  
      }
      // The fallback name depends only on the app id. For app 12345 it is "App_12345".
      newZRDBName = "App_"+zcAppID;
      destZrDbId = ReportsUtil.createDBInZohoReports(fromScopeID, newZRDBName);
      LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: createDBInZohoReports catch if :: {0}", new Object[]{destZrDbId});
    }
    // The row is changed in appDetailsDO and the whole DataObject is then persisted, so later
    // reads of the mapping, such as in populateCriteriaColumnsAndReports, see the new id.
    zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);
    zcAppVsRepDBRow.set("DATABASE_ID", destZrDbId);
    // A non-null newZRDatabaseID is the signal revert checks to delete the whole database.
    pivotAnalyticsApp.setNewZRDatabaseID(destZrDbId);
    appDetailsDO.updateRow(zcAppVsRepDBRow);
    AppCreatorUtil.getPersistence().update(appDetailsDO);
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: database created. Database name: {0}", new Object[]{newZRDBName});
    return destZrDbId;
  }

  @SuppressWarnings("rawtypes")
  private void populateTableAndReports(PivotAnalyticsApp pivotAnalyticsApp, DataObject sourceAppDetailsDO, DataObject appDetailsDO, DataObject copyAppRepsDO , Long sourceZrDbId , Long destZrDbId, String appViewPCName, Map<String, Object> viewProcessMap, String copyDBKey) throws InstallationException,Exception {
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: table population starts. View link name: {0}", new Object[]{appViewPCName});
    Long startTime = System.currentTimeMillis();
    Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
    Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
    ViewBean viewBean = (ViewBean) basedOnViewDetails.get("viewBean");
    // The first report in reportBeanMap's iteration order is used only to name the failing
    // component in error details. It stays null when the view has no reports.
    ReportBean firstReportBean=null;
    if(basedOnViewDetails.get("reportBeanMap") != null)
    {
      Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) basedOnViewDetails.get("reportBeanMap");
      Iterator iterator = reportBeanMap.entrySet().iterator();
      if(iterator.hasNext())
      {
        Map.Entry<String, ReportBean> reportBeanEntry = (Map.Entry) iterator.next();
        firstReportBean = (ReportBean) reportBeanEntry.getValue();

      }

    }
    try
    {
      Long zcAppID = pivotAnalyticsApp.getAppId();
      Persistence persistence = AppCreatorUtil.getPersistence();
      ReportOperationsBean rob=(ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
      Row appViewPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
      // If the view has no page component in the destination app, it is skipped silently.
      if(appViewPCRow != null) {
        Long appViewPCID = (Long) appViewPCRow.get("PAGE_COMPONENT_ID");
        Long appViewPageID = (Long) appViewPCRow.get("PAGE_ID");
        // Merging the view's report rows into the shared copyAppRepsDO lets populateReport later
        // find and update AppCreator_Reports rows in the same object that is persisted at the end.
        copyAppRepsDO.merge(ReportsUtil.getReportDetailsForView(appViewPCID));
        Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Object) appViewPCID, 0);
        Row zcCompVsRepTblRow = copyAppRepsDO.getRow("ZCComp_Vs_ReportsTable", repTblCr);
        Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
        // The table id is stored on the ViewBean because revert and the non-reversible layer read
        // it from there, not from the database rows.
        viewBean.setZrTableId(zrTableID);
        Long zcTableID = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
        // A ZR_TABLE_ID of 0 means no table exists yet in the reports service for this view.
        if(zrTableID.equals(0L))
        {
          rob.createTableAndSyncInReport(viewBean.getViewID(), 0, true, zcAppID, 0L, false, false);
          LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: table created");
          // pivotAdd marks the table as created by this install, so revert deletes the whole table
          // instead of undoing column operations.
          viewBean.setPivotAdd(true);
          // The row is read again from persistence to get the id stored by the table creation,
          // because the copy merged into copyAppRepsDO still holds 0.
          zcCompVsRepTblRow = persistence.get("ZCComp_Vs_ReportsTable", repTblCr).getFirstRow("ZCComp_Vs_ReportsTable");
          zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
          viewBean.setZrTableId(zrTableID);
        }
        else if(basedOnViewDetails.get("columnsOperationMap") != null){
          populatePivotColumns((Map<Integer, List<PivotColumn>>)basedOnViewDetails.get("columnsOperationMap"),zrTableID,pivotAnalyticsApp.getZcApp(),viewBean,firstReportBean);
        }
        // Formulas are copied whether the table was just created or already existed.
        populatePivotFormula(pivotAnalyticsApp,sourceAppDetailsDO,sourceZrDbId,destZrDbId,appViewPCName,zrTableID,pivotAnalyticsApp.getZcApp(),viewBean,firstReportBean,copyDBKey);
        // Only views that need a data sync get a "syncViewId" entry. populateSchedules schedules a
        // report sync for each such view.
        if(viewBean.isDataSyncRequired()) {
          Map<String , Object> currentViewMap = new HashMap<>();
          currentViewMap.put("syncViewId", appViewPCID);
          viewProcessMap.put(appViewPCName, currentViewMap);
        }
        Iterator viewBaseCriteriaIterator;
        Boolean hasCriteria = false;
        // A PAGE_ID of 0 skips the base-criteria lookup, so such a view always takes the path that
        // copies its reports right away.
        if(!appViewPageID.equals(0L)) {
          Criteria viewBaseCriteria = ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), appViewPCID, 0);
          viewBaseCriteriaIterator = persistence.get("View_To_BaseCriteria_Workflow", viewBaseCriteria).getRows("View_To_BaseCriteria_Workflow");
          if(viewBaseCriteriaIterator.hasNext()) {
            hasCriteria = true;
          }
        }
        if(hasCriteria) {
          // The "hasCriteria" flag on the view details is what populateCriteriaColumnsAndReports
          // checks. Reports of such views are copied only after their criteria columns have been
          // added, in the non-reversible layer.
          basedOnViewDetails.put("hasCriteria", true);
        }
        else if(basedOnViewDetails.get("reportBeanMap") != null){
          Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) basedOnViewDetails.get("reportBeanMap");
          for (Entry<String, ReportBean> reportBeanEntry : reportBeanMap.entrySet()) {
            ReportBean reportBean = reportBeanEntry.getValue();
            String appRepPCName = reportBeanEntry.getKey();
            populateReport(pivotAnalyticsApp,appDetailsDO,copyAppRepsDO,sourceZrDbId,destZrDbId,reportBean,viewProcessMap,appViewPCName,appRepPCName,zcTableID,copyDBKey);
          }
        }
      }
      LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: table population ends. Time taken: {0}", new Object[]{System.currentTimeMillis()-startTime});
    }
   catch (InstallationException e) {
     throw e;
   }catch (Exception e) {
     
     //Wrap the error into a component-wise InstallationException
     if(firstReportBean!=null && viewBean.getFormBean()!=null)
     {
       HandledADLMException.ErrorDetails errorDetails = ErrorDetails.getInstance().setParent(new ErrorComponent(true, viewBean.getFormBean().getFormLinkName(),viewBean.getFormBean().getFormDisplayName(), CreatorComponentType.FORM)).
           setComponent(new ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), CreatorComponentType.REPORT));
       long targetAppId = pivotAnalyticsApp.getZcApp().getApplicationId();
       throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSPPROC+"_REPORT_",e,targetAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
     }
     else
       throw e;
   }
      
  }
  /**
   * Applies the column operations in this order: delete, update, rename, add. The map keys are 1
   * for add, 2 for rename, 3 for update and 4 for delete. Each row returned by getColumnDetails
   * has the column name at index 0, and the whole row is saved as the previous state that revert
   * restores from.
   */
  private void populatePivotColumns(Map<Integer, List<PivotColumn>> pivotColumnOperationsMap, Long zrTableID,ZCApplication zcApp,ViewBean viewBean,ReportBean firstReportBean) throws Exception {
    try {
  LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: column population starts");
  Long startTime = System.currentTimeMillis();
  // Keys 5 and 6 are written by this method, at its end, for deletes and adds that must wait until
  // the non-reversible layer.
  List<PivotColumn> addColumns = pivotColumnOperationsMap.get(1);
  List<PivotColumn> updateColumns = pivotColumnOperationsMap.get(3);
  List<PivotColumn> renameColumns = pivotColumnOperationsMap.get(2);
  List<PivotColumn> deleteColumns = pivotColumnOperationsMap.get(4);
  List<PivotColumn> participatedDeleteColumns = new ArrayList<>();
  List<PivotColumn> participatedAddColumns =new ArrayList<>();
  ArrayList<Object[]> columnDetails = ReportsClient.getColumnDetails(null , zrTableID);
  // A null column list is treated as empty, so any delete, update or rename then fails with a "not
  // present" error.
  columnDetails = (columnDetails == null) ? new ArrayList<>() : columnDetails;
  if(deleteColumns != null) {
    for (PivotColumn deleteColumn : deleteColumns) {
      Iterator<Object[]> existingColumnsIterator = columnDetails.iterator();
      Boolean isColumnPresent = false;
      while (existingColumnsIterator.hasNext()) {
        Object[] existingColumn = existingColumnsIterator.next();
        // Only the requested name is trimmed. Existing names are compared exactly, so "Amount "
        // matches an existing "Amount".
        if(existingColumn[0].equals(deleteColumn.getColumnName().trim())) {
          isColumnPresent = true;
          JSONObject dependentColumns = ReportsClient.getDependentColumnsZohoReports(null, zrTableID, deleteColumn.getColumnName());
          // A column still used by at least one view in the reports service is not deleted now. It
          // is kept for the non-reversible layer and left in columnDetails, so an add of the same
          // name still sees it as present.
          if(dependentColumns != null && dependentColumns.getJSONObject("response").getJSONObject("result").getJSONArray("views").length()!= 0){
           participatedDeleteColumns.add(deleteColumn);
          }
          else {
            ReportsUtil.deleteColumnFromZohoReports(null, zrTableID, deleteColumn.getColumnName(),null,false);
            deleteColumn.setIsPopulated(true);
            deleteColumn.setPreviousState(existingColumn);
            // Removing the deleted row keeps the local list matching the remote table, so a later
            // add of the same name is treated as new.
            existingColumnsIterator.remove();
          }
          break;
        }
      }
      // Any requested delete, update or rename of a column that does not exist stops the install
      // with an InstallationException naming the form and first report.
      if(!isColumnPresent ) {
        String message = "Delete Column not present :: Column name: "+deleteColumn.getColumnName()+" :: zrTableID: "+zrTableID;
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: "+message);
        ErrorDetails errorDetails = ErrorDetails.getInstance()
            .setParent(new ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), CreatorComponentType.FORM)).setComponent(
                new ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), CreatorComponentType.REPORT));
        long targetAppId = zcApp.getApplicationId();
        throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSPPROC+"_REPORT_", new Exception(message), targetAppId,
            ADLMError.DS_COMPONENT_INSTALL, errorDetails);
      }
    }
  }
 
  if(updateColumns != null) {
    for (PivotColumn updateColumn : updateColumns) {
      Iterator<Object[]> existingColumnsIterator = columnDetails.iterator();
      Boolean isColumnPresent = false;
      while (existingColumnsIterator.hasNext()) {
        Object[] existingColumn = existingColumnsIterator.next();
        if(existingColumn[0].equals(updateColumn.getColumnName().trim())) {
          isColumnPresent = true;
          // The previous state is saved before the change, so revert can restore the old decimal
          // length, currency and separators.
          updateColumn.setPreviousState(existingColumn);
          ReportsClient.addDecimalLengthToZohoReports(null, zrTableID, updateColumn.getColumnName(), updateColumn.getDecimalLength(), updateColumn.getCurrencyValue(), updateColumn.getCurrencyFormatMap());
          updateColumn.setIsPopulated(true);
          break;
        }
      }
      if(!isColumnPresent ) {
        String message = "Update Column not present :: Column name: "+updateColumn.getColumnName()+" :: zrTableID: "+zrTableID;
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: "+message);
        ErrorDetails errorDetails = ErrorDetails.getInstance()
            .setParent(new ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), CreatorComponentType.FORM)).setComponent(
                new ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), CreatorComponentType.REPORT));
        long targetAppId = zcApp.getApplicationId();
        throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSPPROC+"_REPORT_", new Exception(message), targetAppId,
            ADLMError.DS_COMPONENT_INSTALL, errorDetails);
      }
    }
  }
 
  if(renameColumns != null) {
    for (PivotColumn renameColumn : renameColumns) {
      Boolean isColumnPresent = columnDetails.stream().anyMatch(column -> (renameColumn.getColumnName().trim().equals(column[0])));
      if (isColumnPresent) {
        ReportsUtil.renameColumnInZohoReports(null, zrTableID, renameColumn.getColumnName(), renameColumn.getNewColumnName());
        renameColumn.setIsPopulated(true);
      }
      else {
        String message = "Rename Column not present :: Column name: "+renameColumn.getColumnName()+" :: zrTableID: "+zrTableID;
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: "+message);
        ErrorDetails errorDetails = ErrorDetails.getInstance()
            .setParent(new ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), CreatorComponentType.FORM)).setComponent(
                new ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), CreatorComponentType.REPORT));
        long targetAppId = zcApp.getApplicationId();
        throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSPPROC+"_REPORT_", new Exception(message), targetAppId,
            ADLMError.DS_COMPONENT_INSTALL, errorDetails);
      }
    }
    // Renames change column names, so the list is fetched again before adds are checked. For
    // example, after "Qty" is renamed to "Quantity", an add of "Qty" finds no such column and goes
    // ahead.
    columnDetails = ReportsClient.getColumnDetails(null , zrTableID);
  }
 
  if(addColumns != null) {
   
    for (PivotColumn addColumn : addColumns) {
      Boolean isColumnPresent = columnDetails.stream().anyMatch(column -> (addColumn.getColumnName().trim().equals(column[0])));
     
      if(!isColumnPresent) {
        ReportsUtil.addColumnToZohoReports(null, zrTableID, addColumn.getColumnName(), addColumn.getColumnType());
        addColumn.setIsPopulated(true);
        // Decimal settings are applied only to number columns, and never to the column named
        // ZRCriteria_Added_User.
        if(addColumn.getIsNumberField() && !(addColumn.getColumnName().equals("ZRCriteria_Added_User"))) {
          ReportsClient.addDecimalLengthToZohoReports(null, zrTableID, addColumn.getColumnName(), addColumn.getDecimalLength(), null, addColumn.getCurrencyFormatMap());
        }
      }
      else {
        // A column that is still used elsewhere and deleted later is re-added in the non-reversible layer
        Boolean isParticapted = participatedDeleteColumns.stream().anyMatch(column -> (addColumn.getColumnName().equals(column.getColumnName())));
        // A name that still exists only because its delete was deferred is also deferred: for
        // example, "Amount" in both lists goes to key 5 and key 6, and the non-reversible layer
        // deletes it and then adds it again.
        if(isParticapted) {
          participatedAddColumns.add(addColumn);
        }
        else {
          // Any other add of an existing column name is an error.
          String message = "Add Column already present :: Column name: "+addColumn.getColumnName()+" :: zrTableID: "+zrTableID;
          LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: "+message);
          ErrorDetails errorDetails = ErrorDetails.getInstance()
              .setParent(new ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), CreatorComponentType.FORM)).setComponent(
                  new ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), CreatorComponentType.REPORT));
          throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSPPROC+"_REPORT_", new Exception(message), zcApp.getApplicationId(),
              ADLMError.DS_COMPONENT_INSTALL, errorDetails);
        }
      }
    }
  }
  // Key 6 is written only when key 5 is, since executeNonReversibleLayer reads the deferred adds
  // only inside its deferred-delete branch.
  if(!(participatedDeleteColumns.isEmpty())) {
    pivotColumnOperationsMap.put(5, participatedDeleteColumns);
    if(!(participatedAddColumns.isEmpty())) {
      pivotColumnOperationsMap.put(6, participatedAddColumns);
    }
  }
  LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: column population ends. Time taken: {0}", new Object[]{System.currentTimeMillis()-startTime});
    }
   catch (InstallationException e) {
     throw e;
   }catch (Exception e) {
     
     //Wrap the error into a component-wise InstallationException
     if(firstReportBean!=null && viewBean.getFormBean()!=null)
     {
       HandledADLMException.ErrorDetails errorDetails = ErrorDetails.getInstance().setParent(new ErrorComponent(true, viewBean.getFormBean().getFormLinkName(),viewBean.getFormBean().getFormDisplayName(), CreatorComponentType.FORM)).
           setComponent(new ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), CreatorComponentType.REPORT));
       
       throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSPPROC+"_REPORT_",e,zcApp.getApplicationId(),ADLMError.DS_COMPONENT_INSTALL,errorDetails);
     }
     else
       throw e;
   }
  }
  
  /**
   * Used for apps with no source app. For each view found in the destination, it deletes only the
   * columns under key 4 of its columnsOperationMap, which must be present. A column that is
   * missing, or still used by a view in the reports service, throws a bare Exception that ends
   * executeIntegrationLayer.
   */
  private void deletePivotColumns(PivotAnalyticsApp pivotAnalyticsApp,DataObject appDetailsDO) throws Exception
  {
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: delete PivotColumns starts");
    Long startTime = System.currentTimeMillis();
    Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
    Iterator basedOnListIterator = reportsMap.keySet().iterator();
    while (basedOnListIterator.hasNext()) {
      String appViewPCName = (String) basedOnListIterator.next();
      Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
      Row appViewPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
      if(appViewPCRow != null) {
        Long appViewPCID = (Long) appViewPCRow.get("PAGE_COMPONENT_ID");
        Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Object) appViewPCID, 0);
        // Here the table row is read from appDetailsDO itself, not from a merged copy of the
        // view's report details.
        Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", repTblCr);
        Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
        Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = (Map<Integer, List<PivotColumn>>)basedOnViewDetails.get("columnsOperationMap");
        ViewBean viewBean = (ViewBean) basedOnViewDetails.get("viewBean");
        // Setting the table id lets revert find the table and re-add each deleted column from its
        // saved previous state, since pivotAdd stays false on this path.
        viewBean.setZrTableId(zrTableID);
        List<PivotColumn> deleteColumns = pivotColumnOperationsMap.get(4);
        ArrayList<Object[]> columnDetails = ReportsClient.getColumnDetails(null , zrTableID);
        columnDetails = (columnDetails == null) ? new ArrayList<>() : columnDetails;
        if(deleteColumns != null) {
          for (PivotColumn deleteColumn : deleteColumns) {
            Iterator<Object[]> existingColumnsIterator = columnDetails.iterator();
            Boolean isColumnPresent = false;
            while (existingColumnsIterator.hasNext()) {
              Object[] existingColumn = existingColumnsIterator.next();
              // Unlike populatePivotColumns, the requested name is not trimmed before the
              // comparison.
              if(existingColumn[0].equals(deleteColumn.getColumnName())) {
                isColumnPresent = true;
                JSONObject dependentColumns = ReportsClient.getDependentColumnsZohoReports(null, zrTableID, deleteColumn.getColumnName());
                if(dependentColumns != null && dependentColumns.getJSONObject("response").getJSONObject("result").getJSONArray("views").length()!= 0){
                  LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Delete Column in use :: Column name: {0} :: zrTableID: {1}", new Object[]{deleteColumn.getColumnName(),zrTableID});
                  throw new Exception();
                }
                ReportsUtil.deleteColumnFromZohoReports(null, zrTableID, deleteColumn.getColumnName(),null,false);
                deleteColumn.setIsPopulated(true);
                deleteColumn.setPreviousState(existingColumn);
                existingColumnsIterator.remove();
                break;
              }
            }
            if(!isColumnPresent ) {
              LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Delete Column not present :: Column name: {0} :: zrTableID: {1}", new Object[]{deleteColumn.getColumnName(),zrTableID});
              throw new Exception();
            }
          }
        }
      }
    }
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: delete PivotColumns ends. Time taken: {0}", new Object[]{System.currentTimeMillis()-startTime});
  }
  
  /**
   * Copies aggregate formulas from the view's table in the source app to the destination table,
   * copying only those whose names the destination lacks. For example, source [A, B, __ZDBID] and
   * destination [B] result in copying [A]. Nothing happens when the view has no page component in
   * the source app or the source has no formulas.
   */
  private void populatePivotFormula(PivotAnalyticsApp pivotAnalyticsApp,DataObject sourceAppDetailsDO,Long sourceZrDbId,Long destZrDbId,String appViewPCName,Long zrTableID,ZCApplication zcApp,ViewBean viewBean,ReportBean firstReportBean, String copyDBKey) throws Exception {
    // The list is declared outside the try block so the catch can log the names gathered before
    // the failure.
    List<String> sourceFormulaList = new ArrayList<>();
    try
    {
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: formula population starts");
    Long startTime = System.currentTimeMillis();
    Row sourceAppViewPCRow = sourceAppDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), (Object) appViewPCName, 0));
    if(sourceAppViewPCRow != null) {
      Long appViewPCID = (Long) sourceAppViewPCRow.get("PAGE_COMPONENT_ID");
      Row sourceZCCompVsRepTblRow = sourceAppDetailsDO.getRow("ZCComp_Vs_ReportsTable", ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Object) appViewPCID, 0));
      Long sourceZRTableID = (Long) sourceZCCompVsRepTblRow.get("ZR_TABLE_ID");
      JSONObject sourceFormulaJSONObject = ReportsClient.getAggFormulaList(pivotAnalyticsApp.getSuperAdminZUID(),sourceZRTableID);
      JSONArray sourceFormulaJSONArray = sourceFormulaJSONObject.getJSONObject("response").getJSONObject("result").getJSONArray("aggregateformulas");
      if (sourceFormulaJSONArray != null && sourceFormulaJSONArray.length() > 0) {
        for (int i = 0; i < sourceFormulaJSONArray.length(); i++) {
          JSONObject eachFormula = (JSONObject) sourceFormulaJSONArray.get(i);
          // The formula named __ZDBID is never copied, whatever its letter case.
          if(eachFormula.getString("Name").equalsIgnoreCase("__ZDBID")) {
            LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: __ZDBID skipped. ID: {0}", (eachFormula.has("ID")?eachFormula.get("ID"):""));
          }
          else {
            sourceFormulaList.add(eachFormula.getString("Name"));
          }
        }
        JSONObject destinationFormulaJSONObject = ReportsClient.getAggFormulaList(pivotAnalyticsApp.getSuperAdminZUID(),zrTableID);
        JSONArray destinationFormulaJSONArray = destinationFormulaJSONObject.getJSONObject("response").getJSONObject("result").getJSONArray("aggregateformulas");
        for (int i = 0; i < destinationFormulaJSONArray.length(); i++) {
          JSONObject eachFormula = (JSONObject) destinationFormulaJSONArray.get(i);
          // List.remove(Object) removes only the first match, so each destination formula cancels
          // one source entry with the same name.
          sourceFormulaList.remove(eachFormula.getString("Name"));
        }
        if(!(sourceFormulaList.isEmpty())) {
          // All remaining formulas are copied in one call, using the source table id and the
          // per-app copy key.
          ReportsClient.copyFormula(pivotAnalyticsApp.getSuperAdminZUID(),sourceZrDbId,destZrDbId,sourceZRTableID,sourceFormulaList, copyDBKey);
        }
      }
      
      
    }
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: formula population ends. Time taken: {0}", new Object[]{System.currentTimeMillis()-startTime});
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,"Error while populating formula :: SourceFormulaList - {0} :: Exception - {1}",new Object[]{sourceFormulaList.toString(),e});
      //Wrap the error into a component-wise InstallationException
      if(firstReportBean!=null && viewBean.getFormBean()!=null)
      {
        HandledADLMException.ErrorDetails errorDetails = ErrorDetails.getInstance().setParent(new ErrorComponent(true, viewBean.getFormBean().getFormLinkName(),viewBean.getFormBean().getFormDisplayName(), CreatorComponentType.FORM)).
            setComponent(new ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), CreatorComponentType.REPORT));
       
        throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSPPROC+"_REPORT_",e,zcApp.getApplicationId(),ADLMError.DS_COMPONENT_INSTALL,errorDetails);
      }
      else
        throw e;
    }
  }
  
  @SuppressWarnings("rawtypes")
  private void populateReport(PivotAnalyticsApp pivotAnalyticsApp,DataObject appDetailsDO,DataObject copyAppRepsDO, Long sourceZrDbId , Long destZrDbId ,ReportBean reportBean,Map<String, Object> viewProcessMap,String appViewPCName,String appRepPCName, Long zcTableId, String copyDBKey) throws InstallationException {
    try
    {
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: report population starts. Report link name: {0}", new Object[]{appRepPCName});
    Long startTime = System.currentTimeMillis();
    Long superAdminZUID = pivotAnalyticsApp.getSuperAdminZUID();
    Long zrReportID = Long.valueOf(reportBean.getZrReportId());
    Row appRepPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"),appRepPCName, 0));
    String reportDisplayName = reportBean.getReportDisplayName();
    // Display names longer than 85 characters are cut to their first 85. A 100-character name
    // keeps its first 85.
    if(reportDisplayName.length() > 85) {
      reportDisplayName = reportDisplayName.substring(0, 85);
    }
    // The view's entry in viewProcessMap is created on first use, so views with reports have one
    // even when no data sync is needed.
    Boolean isEmptyViewMap = (viewProcessMap.get(appViewPCName) == null);
    Map<String , Object> currentViewMap = (isEmptyViewMap.booleanValue()) ? new HashMap<>() : (Map<String , Object>) viewProcessMap.get(appViewPCName);
    if(isEmptyViewMap.booleanValue()) {
      viewProcessMap.put(appViewPCName, currentViewMap);
    }
    // The row is matched on both the report's page-component id and the view's table, and it must
    // exist in copyAppRepsDO.
    Criteria appRepCr = ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"),appRepPCRow.get("PAGE_COMPONENT_ID") ,0);
    appRepCr = appRepCr.and(ZCCriteria.get(new Column("AppCreator_Reports", "BASED_ON"),(Object) zcTableId, 0));
    Row appRepRow = copyAppRepsDO.getRow("AppCreator_Reports", appRepCr);
    // A ZR_REPORT_ID of 0 means the row has no report yet, so there is nothing to move out of the
    // way.
    if(!(appRepRow.get("ZR_REPORT_ID").equals(0L)))   {
      Long destZRReportId =  (Long) appRepRow.get("ZR_REPORT_ID");
      ReportsClient.renameReportInZohoReports(superAdminZUID, destZRReportId, reportDisplayName+"##deleted##");
      Map<Long, String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
      String deletedReportName = reportDisplayName;
      // If the old report was already renamed with "##renamed##", its name before the install is
      // taken from reportsRenameMap and the entry is removed. This lets revert restore it once,
      // through deleteReportMap, instead of also renaming it in the app-wide loop.
      if (reportsRenameMap.containsKey(destZRReportId)) {
        deletedReportName = reportsRenameMap.get(destZRReportId);
        reportsRenameMap.remove(destZRReportId);
      }
      Boolean isEmptyDeleteReportMap = (currentViewMap.get("deleteReportMap") == null);
      Map<Long, String> deleteReportMap = (isEmptyDeleteReportMap.booleanValue()) ? new HashMap<>() : (Map<Long, String>) currentViewMap.get("deleteReportMap");
      deleteReportMap.put(destZRReportId , deletedReportName);
      if(isEmptyDeleteReportMap.booleanValue()) {
        currentViewMap.put("deleteReportMap", deleteReportMap);
      }
    }
    // The copy call returns an XML response, not an id. The new report's id is read from the
    // DestID attribute of /response/ObjIds/View.
    String zrReportIdResult = ReportsClient.copyReportInZohoReports(superAdminZUID,sourceZrDbId,destZrDbId, zrReportID, copyDBKey);
    Long newZRReportID = null;
    InputSource xmlInputSource = new InputSource(new StringReader(zrReportIdResult));
    DocumentBuilder db = SecurityUtil.getDocumentBuilder();
    Document doc = db.parse(xmlInputSource);
    doc.getDocumentElement().normalize();
    XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
    String appsXPathExpression = "/response/ObjIds/View";
    NodeList appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, doc, XPathConstants.NODESET);
    if (appNodeList.getLength() > 0) {
      // When several View nodes are present, the last one wins. When none are, newZRReportID stays
      // null.
      for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++) {
        Element appNode = (Element) appNodeList.item(appIndex);
        newZRReportID = Long.parseLong(appNode.getAttribute("DestID"));
      }
    }
   
    Boolean isEmptyAddReportList = (currentViewMap.get("addReportList") == null);
    List<Long> addReportList = (isEmptyAddReportList.booleanValue()) ? new ArrayList<>() : (List<Long>) currentViewMap.get("addReportList");
    // The new id is recorded before the rename, so revert still deletes the copy if the rename or
    // a later step throws.
    addReportList.add(newZRReportID);
    if(isEmptyAddReportList.booleanValue()) {
      currentViewMap.put("addReportList", addReportList);
    }
    ReportsClient.renameReportInZohoReports(superAdminZUID, newZRReportID, reportDisplayName);
    appRepRow.set("ZR_REPORT_ID", newZRReportID);
    copyAppRepsDO.updateRow(appRepRow);
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: report population ends. Time taken: {0}", new Object[]{System.currentTimeMillis()-startTime});
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,"Error while populating report - " + appRepPCName,e);
      ErrorDetails errorDetails = ErrorDetails.getInstance().setComponent(new ErrorComponent( false, appRepPCName,reportBean.getReportDisplayName(),CreatorComponentType.REPORT));
      // Errors here name only the report, with no form parent, and every exception, checked or
      // not, becomes an InstallationException.
      throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSPPROC+"_REPORT_", e, pivotAnalyticsApp.getZcApp().getApplicationId(), ADLMError.DS_COMPONENT_INSTALL, errorDetails);
    }
  }

  @Override
  public void executeDataLayer(Object ppCompMeta) throws Exception {    
    
  }
  @SuppressWarnings("rawtypes")
  @Override
  public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData,DataLoader dataLdr) {
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: revert layer starts");
    Long startTime = System.currentTimeMillis();
    AppScriptUtil.isIntergrationLayer.set(true);
    PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) ppCompMeta;
    for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {
      if(!pivotAnalyticsApp.getIsPopulated()) {
        continue;
      }
      try
      {
      if(pivotAnalyticsApp.getNewZRDatabaseID() != null) {
        ReportsUtil.deleteDBFromZohoReports(pivotAnalyticsApp.getSuperAdminZUID(),pivotAnalyticsApp.getNewZRDatabaseID());
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: database deleted");
        continue;
      }
      Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
      Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
      Iterator basedOnListIterator = reportsMap.keySet().iterator();
      while (basedOnListIterator.hasNext()) {
        String appViewPCName = (String) basedOnListIterator.next();
        Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
        ViewBean viewBean = (ViewBean) basedOnViewDetails.get("viewBean");
        Long zrTableID = viewBean.getZrTableId();
        // Views whose table id was never set were not reached by the integration layer and need no
        // undo.
        if(zrTableID != null) {
          if(viewBean.isPivotAdd()) {
            ReportsUtil.deleteTableFromZohoReports(null, zrTableID);
            LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: table deleted. zrTableID: {0}",zrTableID);
            // continue skips this view's report undo as well.
            continue;
          }
          else if(basedOnViewDetails.get("columnsOperationMap") != null) {
            
            Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = (Map<Integer, List<PivotColumn>>)basedOnViewDetails.get("columnsOperationMap");
            List<PivotColumn> addColumns = pivotColumnOperationsMap.get(1);
            List<PivotColumn> updateColumns = pivotColumnOperationsMap.get(3);
            List<PivotColumn> renameColumns = pivotColumnOperationsMap.get(2);
            List<PivotColumn> deleteColumns = pivotColumnOperationsMap.get(4);
            // Only operations marked populated are reversed: added columns are deleted, renamed
            // columns get their old names back, updated columns get their saved decimal settings,
            // and deleted columns are added again with their saved type. Deferred deletes and adds
            // under keys 5 and 6 were never applied, so nothing here touches them.
            if(addColumns != null) {
              for (PivotColumn addColumn : addColumns) {
                if(addColumn.getIsPopulated()) {
                  ReportsUtil.deleteColumnFromZohoReports(null, zrTableID, addColumn.getColumnName(), null, false);
                }
              }
            }
            if(renameColumns != null) {
              for (PivotColumn renameColumn : renameColumns) {
                if(renameColumn.getIsPopulated()) {
                  ReportsUtil.renameColumnInZohoReports(null, zrTableID, renameColumn.getNewColumnName(), renameColumn.getColumnName());
                }
              }
            }
            if(updateColumns != null) {
              for (PivotColumn updateColumn : updateColumns) {
                if(updateColumn.getIsPopulated()) {
                  Object[] previousStateDetails = updateColumn.getPreviousState();
                  HashMap<String ,Integer> currencyFormatMap = new HashMap<>();
                  // The saved previous state holds the type at index 2, the decimal length at 4,
                  // the currency at 5, and the thousand and decimal separators at 6 and 7. The
                  // separators are restored only when both are non-zero; otherwise an empty format
                  // map is passed.
                  if((Integer) previousStateDetails[6] != 0 && (Integer) previousStateDetails[7] != 0) {
                    currencyFormatMap.put("zr_thousand_sep", (Integer) previousStateDetails[6]);
                    currencyFormatMap.put("zr_decimal_sep", (Integer) previousStateDetails[7]);
                  }
                  ReportsClient.addDecimalLengthToZohoReports(null, zrTableID, updateColumn.getColumnName(), (Integer) previousStateDetails[4], (String)previousStateDetails[5],currencyFormatMap );
                }
              }
            }
            if(deleteColumns != null) {
              for (PivotColumn deleteColumn : deleteColumns) {
                if(deleteColumn.getIsPopulated()) {
                  Object[] previousStateDetails = deleteColumn.getPreviousState();
                  Integer columnTypeInt = (Integer)previousStateDetails[2];
                  ReportsUtil.addColumnToZohoReports(null, zrTableID, deleteColumn.getColumnName(),ReportsUtil.getZRColumnTypeStr(columnTypeInt));
                  if(ReportsUtil.isNumberField(columnTypeInt) && !(deleteColumn.getColumnName().equals("ZRCriteria_Added_User"))) {
                    HashMap<String ,Integer> currencyFormatMap = new HashMap<>();
                    if((Integer) previousStateDetails[6] != 0 && (Integer) previousStateDetails[7] != 0) {
                      currencyFormatMap.put("zr_thousand_sep", (Integer) previousStateDetails[6]);
                      currencyFormatMap.put("zr_decimal_sep", (Integer) previousStateDetails[7]);
                    }
                    ReportsClient.addDecimalLengthToZohoReports(null, zrTableID, deleteColumn.getColumnName(), (Integer) previousStateDetails[4], null,currencyFormatMap );
                  }
                }
              }
            }
            LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: columns reverted. zrTableID: {0}",zrTableID);
          }
          // viewProcessMap is null for an app skipped before it was created, for example one whose
          // source database mapping was missing.
          Map<String , Object> currentViewMap = (viewProcessMap == null) ? null : (Map<String , Object>) viewProcessMap.get(appViewPCName);
          if(currentViewMap != null) {
            if(currentViewMap.get("addReportList") != null) {
              for (Long zrReportId : (List<Long>) currentViewMap.get("addReportList")) {
                ReportsUtil.deleteReportFromZohoReports(null, zrReportId);
              }
            }
            if(currentViewMap.get("deleteReportMap") != null) {
              Map<Long, String> deleteReportMap = (Map<Long, String>) currentViewMap.get("deleteReportMap");
              for (Entry<Long, String> deleteReportEntry : deleteReportMap.entrySet()) {
                // Each report moved aside with "##deleted##" gets back the name saved for it in
                // populateReport.
                ReportsClient.renameReportInZohoReports(pivotAnalyticsApp.getSuperAdminZUID(), deleteReportEntry.getKey(), deleteReportEntry.getValue());
              }
              LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: reports reverted");
            }
          }
        }
      }
      // Reports whose entries populateReport removed from reportsRenameMap are not renamed here;
      // they were restored through deleteReportMap above.
      Map<Long, String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
      if(!reportsRenameMap.isEmpty()) {
        for (Entry<Long, String> entry : reportsRenameMap.entrySet()) {
          ReportsClient.renameReportInZohoReports(pivotAnalyticsApp.getSuperAdminZUID(), entry.getKey(), entry.getValue());
        }
      }
      Map<Long, String> userDeletedReportsMap = pivotAnalyticsApp.getUserDeletedReportsMap();
      if(!userDeletedReportsMap.isEmpty()) {
        for (Entry<Long, String> deleteReportEntry : userDeletedReportsMap.entrySet()) {
          ReportsClient.renameReportInZohoReports(pivotAnalyticsApp.getSuperAdminZUID(), deleteReportEntry.getKey(), deleteReportEntry.getValue());
        }
      }
      }
      catch(Exception exp)
      {
        LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception while revert :: App ID: {0} :: Exception: {1}",new Object[]{pivotAnalyticsApp.getAppId(),exp});
      }
    }
    AppScriptUtil.isIntergrationLayer.set(false);
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: revert layer ends. Time taken: {0}", new Object[]{System.currentTimeMillis()-startTime});
  }

  @Override
  public boolean hasSchedules(Set<Long> appIds) {
    try {
      SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
      zcSystemSchedule.setModuleType(4);
      return zcSystemSchedule.hasSchedules(appIds);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception in hasSchedule :: Exception: ",e);
    }
    return false;
  }
  
  @SuppressWarnings({ "rawtypes", "unchecked" })
  @Override
  public void populateSchedules(Object ppCompMeta) throws Exception {
    PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) ppCompMeta;
    ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
    for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {
      try
      {
      Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
      if(viewProcessMap != null) {
        for (Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()) {
          Map<String , Object> currentViewMap = (Map<String , Object>) viewProcessMapEntry.getValue();
          if(currentViewMap.get("syncViewId") != null) {
            rob.scheduleReportSync(pivotAnalyticsApp.getAppId(),(Long) currentViewMap.get("syncViewId"), String.valueOf(AppCreatorUtil.getOwnerZuid()),0L,false,0L);
          }
        }
      }
      }
      catch(Exception exp)
      {
        LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception while data sync :: App ID: {0} :: Exception: {1}", new Object[]{pivotAnalyticsApp.getAppId() , exp});
      }
    }
    
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void executeNonReversibleLayer(Object ppCompMeta) {
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Non reversible layer starts");
    Long startTime = System.currentTimeMillis();
    AppScriptUtil.isIntergrationLayer.set(true);
    PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) ppCompMeta;
    for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {
      try {
        // This runs first because the reports it copies add their replaced reports to
        // deleteReportMap, which the loop right after deletes.
        populateCriteriaColumnsAndReports(pivotAnalyticsApp);
        Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
        if(viewProcessMap != null ) {
          for (Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()) {
            Map<String , Object> currentViewMap = (Map<String , Object>) viewProcessMapEntry.getValue();
            if(currentViewMap.get("deleteReportMap") != null ) {
              // Only the keys, which are report ids, are used. The saved names matter only to
              // revert.
              Iterator deleteReportListIterator = ((Map<Long, String>) currentViewMap.get("deleteReportMap")).keySet().iterator();
              while (deleteReportListIterator.hasNext()) {
                ReportsUtil.deleteReportFromZohoReports(null, (Long) deleteReportListIterator.next());
              }
            }
          }
        }
        Map<Long, String> userDeletedReportsMap = pivotAnalyticsApp.getUserDeletedReportsMap();
        if(!userDeletedReportsMap.isEmpty()) {
          for (Entry<Long, String> deleteReportEntry : userDeletedReportsMap.entrySet()) {
            ReportsUtil.deleteReportFromZohoReports(null, deleteReportEntry.getKey());
          }
        }
        List<Long> tablesDeleteList = pivotAnalyticsApp.getTablesDeleteList();
        if(tablesDeleteList != null) {
          for (Long deleteZrTableID : tablesDeleteList) {
            ReportsUtil.deleteTableFromZohoReports(null, deleteZrTableID);
          }
        }
        Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
        Iterator basedOnListIterator = reportsMap.keySet().iterator();
        while (basedOnListIterator.hasNext()) {
          String appViewPCName = (String) basedOnListIterator.next();
          Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
          ViewBean viewBean = (ViewBean) basedOnViewDetails.get("viewBean");
          Long zrTableID = viewBean.getZrTableId();
          if(basedOnViewDetails.get("columnsOperationMap") != null) {
            Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = (Map<Integer, List<PivotColumn>>) basedOnViewDetails.get("columnsOperationMap");
            List<PivotColumn> participatedDeleteColumns = pivotColumnOperationsMap.get(5);
            List<PivotColumn> participatedAddColumns = pivotColumnOperationsMap.get(6);
            if(participatedDeleteColumns != null) {
              // Deferred deletes run before deferred adds, so a column such as "Amount" held in
              // both lists is removed and then created again with the new type and decimal
              // settings.
              for (PivotColumn deleteColumn : participatedDeleteColumns) {
                try {
                  ReportsUtil.deleteColumnFromZohoReports(null, zrTableID, deleteColumn.getColumnName(), null, false);
                }
                catch(Exception e) {
                  LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception while deleting particapted column :: Column name: {0} :: zrTableID: {1}", new Object[]{deleteColumn.getColumnName(),zrTableID});
                }
                
              }
              if(participatedAddColumns != null) {
                for (PivotColumn addColumn : participatedAddColumns) {
                  try {
                    ReportsUtil.addColumnToZohoReports(null, zrTableID, addColumn.getColumnName(), addColumn.getColumnType());
                    if(addColumn.getIsNumberField() && !(addColumn.getColumnName().equals("ZRCriteria_Added_User"))) {
                      ReportsClient.addDecimalLengthToZohoReports(null, zrTableID, addColumn.getColumnName(), addColumn.getDecimalLength(), null, addColumn.getCurrencyFormatMap());
                    }
                  }
                  catch(Exception e) {
                    LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception while adding particapted column :: Column name: {0} :: zrTableID: {1}", new Object[]{addColumn.getColumnName(),zrTableID});
                  }
                }
              }
            }   
          }
        }
      }
      catch(Exception exp)
      {
        LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception in executeNonReversibleLayer :: App ID: {0} :: Exception: {1}", new Object[]{pivotAnalyticsApp.getAppId() , exp});
      }
    }
    AppScriptUtil.isIntergrationLayer.set(false);
    LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Non reversible layer ends. Time taken: {0}", new Object[]{System.currentTimeMillis()-startTime});
  }
  
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void populateCriteriaColumnsAndReports(PivotAnalyticsApp pivotAnalyticsApp) throws Exception {
    Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
    Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
    Iterator basedOnListIterator = reportsMap.keySet().iterator();
    DataObject copyAppRepsDO = new WritableDataObject();
    while (basedOnListIterator.hasNext()) {
      String appViewPCName = (String) basedOnListIterator.next();
      Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
      if(basedOnViewDetails.get("hasCriteria") != null) {
        Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) basedOnViewDetails.get("reportBeanMap");
        Long zcAppID = pivotAnalyticsApp.getAppId();
        // The destination metadata is loaded again per view because the integration layer's copy
        // is not kept. It now includes the database created there, because populateApplication
        // persisted its id.
        DataObject appDetailsDO = ReportsUtil.getAllReportsTableInAppNew(zcAppID, false);
        Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB");
        Long destZrDbId = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
        // These values were saved on the app by executeIntegrationLayer and are null if that layer
        // did not reach this app.
        Long sourceZrDbId = pivotAnalyticsApp.getSourceZrDbId();
        String copyDBKey = pivotAnalyticsApp.getCopyDBKey();
        Row appViewPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
        Long appViewPCID = (Long) appViewPCRow.get("PAGE_COMPONENT_ID");
        copyAppRepsDO.merge(ReportsUtil.getReportDetailsForView(appViewPCID));
        Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Object) appViewPCID, 0);
        Row zcCompVsRepTblRow = copyAppRepsDO.getRow("ZCComp_Vs_ReportsTable", repTblCr);
        Long zcTableID = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
        Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
        DataObject zcReportsDO = DataAccess.constructDataObject();
        zcReportsDO.merge(ReportsUtil.getAppDetailsForView(appViewPCID,true));
        Row webAppRow = zcReportsDO.getRow("WebApplication");
        if(zcCompVsRepTblRow != null) {
          DataObject zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO(appViewPCID,false);
          ReportsUtil.appendPageCompDetails(zcReportsDO, appViewPCID,true);
          WebApplication webApplication = ViewUtil.getMetaDataModelForView(zcReportsDO, webAppRow, appViewPCID);
          View view = (View) webApplication.getPageComponent(appViewPCID);
          SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, appViewPCID);
          Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable());
          ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
          // The criteria column rows are first set in zrTableDetailsDO and persisted. The loop
          // below then reads those same rows to create the matching columns in the reports table.
          ReportsUtil.setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
          AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
          Iterator zrTblCritColsRowItr = zrTableDetailsDO.getRows("ZRTable_Criteria_Columns");
          while(zrTblCritColsRowItr.hasNext()){
            Row zrTableCriteriaColumnRow = (Row) zrTblCritColsRowItr.next();
            Long columnId = (Long) zrTableCriteriaColumnRow.get("COLUMN_ID");
            Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns",ZCCriteria.get(new Column("ZRTable_Columns", "COLUMN_ID"), (Object) columnId, 0));
            // Each criteria column is added with its saved COLUMN_TYPE converted to the reports
            // service's type string.
            ReportsUtil.addColumnToZohoReports(null, zrTableID, (String) zrTableColumnRow.get("COLUMN_NAME"), ReportsUtil.getZRColumnTypeStr((Integer) zrTableColumnRow.get("COLUMN_TYPE")));
          }
        }
        if(reportBeanMap != null) {
          for (Entry<String, ReportBean> reportBeanEntry : reportBeanMap.entrySet()) {
            ReportBean reportBean = reportBeanEntry.getValue();
            String appRepPCName = reportBeanEntry.getKey();
            populateReport(pivotAnalyticsApp,appDetailsDO,copyAppRepsDO,sourceZrDbId,destZrDbId,reportBean,viewProcessMap,appViewPCName,appRepPCName,zcTableID,copyDBKey);
          }
        }
      }
    }
    AppCreatorUtil.getPersistence().update(copyAppRepsDO);
  }

  @Override
  public void triggerAllSchedules(Set<Long> appIds,long timeForScheduleOffset) {
    AppScriptUtil.isIntergrationLayer.set(true);
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setModuleType(4);
    try {
      List<Map<String, String>> scheduleList = zcSystemSchedule.fetchAllSchedulesForApps(appIds);
      for (Map<String, String> scheduleMap : scheduleList) {
        Long scheduleId = Long.parseLong(scheduleMap.get("SCHEDULE_ID"));
        String className = scheduleMap.get("CLASS_NAME");
        String taskName = scheduleMap.get("TASK_NAME");
        if(className.equals("com.zoho.creator.task.ReportsIntegTask")) {
          Timestamp scheduleTime = new Timestamp(System.currentTimeMillis()+timeForScheduleOffset);
          zcSystemSchedule.createJob(scheduleId, taskName, className, scheduleTime.getTime());
          LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Schedule triggered :: ScheduleId: {0}", scheduleId);
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception in triggerSchedule :: Exception:",e);
    }
    AppScriptUtil.isIntergrationLayer.set(false);
  }
  
  @Override
  public void triggerSchedule(Set<Long> appIds,long timeForScheduleOffset) {
    AppScriptUtil.isIntergrationLayer.set(true);
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setModuleType(4);
    try {
      Map<String, String> scheduleMap = zcSystemSchedule.fetchScheduleForApps(appIds);
      Long scheduleId = Long.parseLong(scheduleMap.get("SCHEDULE_ID"));
      String className = scheduleMap.get("CLASS_NAME");
      String taskName = scheduleMap.get("TASK_NAME");
      if(className.equals("com.zoho.creator.task.ReportsIntegTask")) {
        Timestamp scheduleTime = new Timestamp(System.currentTimeMillis()+timeForScheduleOffset);
        zcSystemSchedule.createJob(scheduleId, taskName, className, scheduleTime.getTime());
        LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Schedule triggered :: ScheduleId: {0}", scheduleId);
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception in triggerSchedule :: Exception: {1}",e);
    }
    AppScriptUtil.isIntergrationLayer.set(false);
  }

  @Override
  public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
    
  }
  
  /**
   * Deletes every report id in each app's copy report list. The first failure is logged and stops
   * cleanup for all remaining apps.
   */
  public static void executeVersionCleanup(PivotAnalyticsData pivotAnalyticsData) {
    try {
      AppScriptUtil.isIntergrationLayer.set(true);
      for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Report copies deletion starts");
        Long deleteCopiesStartTime = System.currentTimeMillis();
        List<Long> versionCopyList = pivotAnalyticsApp.getCopyReportList();
        for (Long zrReportID : versionCopyList) {
          ReportsUtil.deleteReportFromZohoReports(null, zrReportID);
        }
        LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Report copies deletion ends. Time taken: {0}",  new Object[]{System.currentTimeMillis()-deleteCopiesStartTime});
      }
      AppScriptUtil.isIntergrationLayer.set(false);
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Exception in VersionCleanup :: Exception: {1}", e);
    }
  }
}
