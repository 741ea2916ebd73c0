/*
 * Applies the report side of a package installation to the analytics databases linked to each
 * installed app, and can undo it. executeIntegrationLayer walks every PivotAnalyticsApp. For each
 * one it creates the destination reports database if none exists, or else marks reports that are
 * being replaced by adding a name suffix. Then, view by view, it syncs the reports table columns,
 * copies pivot formulas and copies reports from the source database. Each step records its
 * progress on the shared PivotAnalyticsApp, ViewBean and PivotColumn objects: populated flags,
 * previous column states, and viewProcessMap entries holding the added and replaced reports.
 * revert reads that progress to undo work, and executeNonReversibleLayer reads it to finish the
 * postponed deletions, the reports of criteria views and the column re-adds.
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
import com.zoho.creator.iengine.constants.analytics.ReportsConstants;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-install fields; the integration, revert, schedule and non reversible phases share
 * state only through the PivotAnalyticsData object passed to each of them.
 */
public class ReportPostInstallProcessor implements PostInstallationProcessor {

	private static final Logger LOGGER = Logger.getLogger(ReportPostInstallProcessor.class.getName());
	/**
	 * Appended to the error prefix of every InstallationException raised in this class, so
	 * failures are attributed to report processing.
	 */
	private static final String TAG = "_REPORT_";

	/**
	 * Runs the reversible phase. ppCompMeta must be a PivotAnalyticsData, otherwise the cast below
	 * throws. Any exception stops the loop and propagates, leaving the recorded progress for
	 * revert to use.
	 */
	@Override
	public void executeIntegrationLayer(Object ppCompMeta,DataLoader dataLdr) throws InstallationException,Exception {

		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: integration layer starts");
		Long startTime = System.currentTimeMillis();
		
		// Marks the current thread as running the integration layer for the utilities called
		// below; it is set back to false once every app has been processed.
		AppScriptUtil.isIntergrationLayer.set(true);
		
		PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) ppCompMeta;
		for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {

			Long zcAppID = pivotAnalyticsApp.getAppId();
			Long sourceAppId = pivotAnalyticsApp.getSourceAppId();
			// Loads the destination app's report metadata: the WebApplication, ZCApp_Vs_ReportsDB,
			// Page_Component and ZCComp_Vs_ReportsTable rows read later.
			DataObject appDetailsDO = ReportsUtil.getAllReportsTableInAppNew(zcAppID, false);
			
			// The app is flagged as populated before any remote change, so revert handles it even
			// when a later step throws; revert skips apps without this flag.
			pivotAnalyticsApp.setIsPopulated(true);
			pivotAnalyticsApp.setZcApp(MetaManagerBeanImpl.getInstance().getApplication(zcAppID));
			
			// Without a source app there is nothing to copy, so only the queued column deletions
			// are applied and the app's other steps are skipped.
			if(sourceAppId == null) {
				deletePivotColumns(pivotAnalyticsApp,appDetailsDO);
				continue;
			}

			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: integration layer starts for appId: {0}", zcAppID);
			Long appStartTime = System.currentTimeMillis();
			Map<String, Object>	reportsMap = pivotAnalyticsApp.getReportsMap();
			
			DataObject sourceAppDetailsDO = ReportsUtil.getAllReportsTableInAppNew(sourceAppId, false);
			
			// Collects the report rows of every view of this app; populateReport updates
			// ZR_REPORT_ID in it, and it is persisted once after all views.
			DataObject copyAppRepsDO = new WritableDataObject();
			
			Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB");
			Long destZrDbId = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
			
			Row sourceZCAppVsRepDBRow = sourceAppDetailsDO.getRow("ZCApp_Vs_ReportsDB");
			// If the source app has no reports database link, the app is skipped. Its
			// viewProcessMap stays unset, which revert and the later phases treat as nothing
			// recorded.
			if(sourceZCAppVsRepDBRow == null) {
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: sourceZCAppVsRepDBRow is null for appId: {0}", zcAppID);
				continue;
			}
			Long sourceZrDbId = (Long) sourceZCAppVsRepDBRow.get("DATABASE_ID");
			
			// The source database id and copy key are kept on the app so that
			// populateCriteriaColumnsAndReports can copy reports in the later phase without
			// reloading the source app.
			pivotAnalyticsApp.setSourceZrDbId(sourceZrDbId);
			String copyDBKey = ReportsClient.getCopyDBKey(sourceZrDbId);
			pivotAnalyticsApp.setCopyDBKey(copyDBKey);
			
			// A DATABASE_ID of 0 means the app has no reports database yet. populateApplication
			// creates one and records it as newZRDatabaseID, which makes revert drop the whole
			// database instead of undoing single changes.
			if(destZrDbId.equals(0l)) {
				destZrDbId = populateApplication(pivotAnalyticsApp,appDetailsDO);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: database \"{0}\" processing", new Object[] {(String)zcAppVsRepDBRow.get("DATABASE_NAME")});
				
				// Existing reports are marked by suffix so that the copied ones can take their names
				Map<Long,String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
				if(!reportsRenameMap.isEmpty()) {
					for (Map.Entry<Long, String> entry : reportsRenameMap.entrySet()) {
						// For example, a report named Sales becomes Sales##renamed##. revert
						// renames it back to the map value unless populateReport has already taken
						// the entry out of the map.
						ReportsClient.renameReportInZohoReports(destZrDbId, entry.getKey(), entry.getValue()+"##renamed##");
					}
				}
				Map<Long, String> userDeletedReportsMap = pivotAnalyticsApp.getUserDeletedReportsMap();
				if(!userDeletedReportsMap.isEmpty()) {
					for (Map.Entry<Long, String> deleteReportEntry : userDeletedReportsMap.entrySet()) {
						// User-deleted reports are only renamed here; executeNonReversibleLayer
						// deletes them, and revert restores their names.
						ReportsClient.renameReportInZohoReports(destZrDbId, deleteReportEntry.getKey(), deleteReportEntry.getValue()+"##deleted##");
					}
				}
			}
			
			Map<String, Object> viewProcessMap = new HashMap<>();
			// The map is attached to the app before any view is processed, so entries recorded by
			// a view that later fails are still visible to revert. It is keyed by view component
			// name, and each value map may hold syncViewId, addReportList and deleteReportMap.
			pivotAnalyticsApp.setViewProcessMap(viewProcessMap);
			
			// Each key of reportsMap is a view component name whose value map holds the viewBean,
			// the reportBeanMap and the columnsOperationMap.
			Iterator basedOnListIterator = reportsMap.keySet().iterator();
			while (basedOnListIterator.hasNext()) {

				String appViewPCName = (String) basedOnListIterator.next();
				populateTableAndReports(pivotAnalyticsApp,sourceAppDetailsDO,appDetailsDO,copyAppRepsDO,sourceZrDbId,destZrDbId,appViewPCName,viewProcessMap,copyDBKey);
			}
			// Persists the new ZR_REPORT_ID values that populateReport wrote into the collected
			// report rows.
			AppCreatorUtil.getPersistence().update(copyAppRepsDO);
			
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: integration layer ends for the appID: {0} :: Time taken: {1}",new Object[] {zcAppID,Long.valueOf(System.currentTimeMillis() - appStartTime)});
		}
		AppScriptUtil.isIntergrationLayer.set(false);
		
		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: integration layer ends. Time taken: {0}",new Object[] {Long.valueOf(System.currentTimeMillis() - startTime)});
	}

	/**
	 * Creates a reports database for an app that has none, stores its name and id on the app's
	 * ZCApp_Vs_ReportsDB row, and returns the id.
	 */
	private Long populateApplication(PivotAnalyticsApp pivotAnalyticsApp, DataObject appDetailsDO) throws Exception {
	
		Long zcAppID = pivotAnalyticsApp.getAppId();
		pivotAnalyticsApp.getFromScopeID();
		
		Row webAppRow = appDetailsDO.getRow("WebApplication");
		String newZRDBName = (String) webAppRow.get("APPLICATION_NAME");
		
		Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB");
	
		Long destZrDbId = null;
		Criteria dbNameCri = ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 1);
		// The app name is passed through getZRDatabaseName together with the existing
		// app-to-database mappings and a criteria on this app's APPLICATION_ID, which yields the
		// name used for creation.
		newZRDBName = ReportsUtil.getZRDatabaseName(ReportsUtil.getAllZCAppVsRepDBDO(false), dbNameCri, newZRDBName);
		// Names of 50 characters or more are cut to their first 40 characters; for example, a
		// 55-character name keeps 40. Names of 41 to 49 characters are left unchanged.
		if(newZRDBName.length() >= 50)
		{
			newZRDBName = newZRDBName.substring(0,40);
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: zcAppVsRepDBRow :: ZrDbId: {0} zrDBName: {1}", new Object[] {destZrDbId, newZRDBName});
		}
		try {
			destZrDbId = ReportsUtil.createDBInZohoReports(newZRDBName);
		} catch (Exception excp) {
			// A duplicate database name falls back to a name built from the app id
			if ((excp instanceof ReportsException && ((ReportsException) excp).getErrorCode() == 7101) || "META_DBNAME_DUPLICATE".equals(excp.getMessage())) {
				// For example, app id 123 gives App_123. If this second creation also fails, its
				// exception leaves the method.
				newZRDBName = "App_" + zcAppID;
				destZrDbId = ReportsUtil.createDBInZohoReports(newZRDBName);
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: createDBInZohoReports catch if :: {0}", new Object[] {destZrDbId});
			} else {
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: createDBInZohoReports catch else :: {0}", new Object[] {destZrDbId});
				// Any other creation failure is rethrown unchanged and aborts the integration
				// layer.
				throw excp;
			}
		}
		
		// The row is written back and persisted so that later reads, such as the DATABASE_ID
		// lookup in populateCriteriaColumnsAndReports, find the new database.
		zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);
		zcAppVsRepDBRow.set("DATABASE_ID", destZrDbId);
		
		// A non-null newZRDatabaseID is what makes revert delete the whole database.
		pivotAnalyticsApp.setNewZRDatabaseID(destZrDbId);
		
		appDetailsDO.updateRow(zcAppVsRepDBRow);
		AppCreatorUtil.getPersistence().update(appDetailsDO);
		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: database created. Database name: {0}", new Object[] {newZRDBName});
		
		return destZrDbId;
	}

	/**
	 * Handles one view. It makes sure the view has a reports table, applies the queued column
	 * changes to an existing table, copies pivot formulas, and records whether a data sync is
	 * needed. It then either copies the view's reports now, or flags the view so that the non
	 * reversible layer copies them.
	 */
	@SuppressWarnings("unchecked")
	private void populateTableAndReports(PivotAnalyticsApp pivotAnalyticsApp,DataObject sourceAppDetailsDO,DataObject appDetailsDO,DataObject copyAppRepsDO,Long sourceZrDbId, Long destZrDbId,
			String appViewPCName, Map<String, Object> viewProcessMap,String copyDBKey) throws InstallationException,Exception {
		
		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: table population starts. View link name: {0}", new Object[] {appViewPCName});
		Long startTime = System.currentTimeMillis();
		
		Map<String,Object> reportsMap = pivotAnalyticsApp.getReportsMap();
		Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
		ViewBean viewBean = (ViewBean) basedOnViewDetails.get("viewBean");
		ReportBean firstReportBean = null;

		// firstReportBean is only used to name the form and report in error details; which report
		// counts as first depends on the map's iteration order.
		if(basedOnViewDetails.get("reportBeanMap")!=null) {
			Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) basedOnViewDetails.get("reportBeanMap");
			Iterator iterator = reportBeanMap.entrySet().iterator();
			if (iterator.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry<String, ReportBean> reportBeanEntry = (Map.Entry) iterator.next();
				firstReportBean = reportBeanEntry.getValue();
			}
		}

		try {
			Long zcAppID = pivotAnalyticsApp.getAppId();
			Persistence persistence = AppCreatorUtil.getPersistence();
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			
			// If the view is not among the destination app's components, nothing is done for it
			// and no error is raised.
			Row appViewPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
			if (appViewPCRow != null) {

				Long appViewPCID = (Long) appViewPCRow.get("PAGE_COMPONENT_ID");
				boolean isSystemComponent = (Boolean) appViewPCRow.get("IS_SYSTEM_COMPONENT");

				// Merging the view's report details into the shared object makes its
				// ZCComp_Vs_ReportsTable and AppCreator_Reports rows available both here and in
				// populateReport.
				copyAppRepsDO.merge(ReportsUtil.getReportDetailsForView(appViewPCID));

				Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), appViewPCID, 0);
				Row zcCompVsRepTblRow = copyAppRepsDO.getRow("ZCComp_Vs_ReportsTable", repTblCr);
				Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
				viewBean.setZrTableId(zrTableID);
				Long zcTableID = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");

				// A ZR_TABLE_ID of 0 means the view has no reports table yet. The table is created
				// and synced from the view, so no column operations are applied to it, and
				// pivotAdd tells revert to delete the whole table.
				if (zrTableID.equals(0l)) {
					rob.createTableAndSyncInReport(viewBean.getViewID(),0,true, zcAppID, 0L, false,false);
					LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: table created");
					viewBean.setPivotAdd(true);
					// The new table id is read again from persistence because the merged
					// copyAppRepsDO still holds the row with 0.
					zcCompVsRepTblRow = persistence.get("ZCComp_Vs_ReportsTable", repTblCr).getFirstRow("ZCComp_Vs_ReportsTable");
					zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
					viewBean.setZrTableId(zrTableID);
				} else {
					if (basedOnViewDetails.get("columnsOperationMap") != null) {
						populatePivotColumns((Map<Integer, List<PivotColumn>>) basedOnViewDetails.get("columnsOperationMap"), zrTableID, pivotAnalyticsApp.getZcApp(),viewBean,firstReportBean);
					}
				}
				// Formulas are copied whether the table was just created or already existed.
				populatePivotFormula(pivotAnalyticsApp,sourceAppDetailsDO,sourceZrDbId, destZrDbId,appViewPCName,zrTableID,pivotAnalyticsApp.getZcApp(),viewBean,firstReportBean,copyDBKey);
				
				// The syncViewId recorded here is what populateSchedules later uses to schedule a
				// report sync for this view.
				if(viewBean.isDataSyncRequired()) {
					Map<String, Object> currentViewMap = new HashMap<>();
					currentViewMap.put("syncViewId", appViewPCID);
					viewProcessMap.put(appViewPCName, currentViewMap);
				}

				// Reports of views with base criteria are populated in the non reversible layer
				Boolean hasCriteria = false;
				// System components are never checked for base criteria, so their reports are
				// always copied in this phase.
				if (!isSystemComponent) {
					Criteria viewBaseCriteria = ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), appViewPCID, 0);
					Iterator viewBaseCriteriaIterator = persistence.get("View_To_BaseCriteria_Workflow", viewBaseCriteria).getRows("View_To_BaseCriteria_Workflow");
					if (viewBaseCriteriaIterator.hasNext()) {
						hasCriteria = true;
					}
				}
				// The hasCriteria key is what populateCriteriaColumnsAndReports looks for in the
				// non reversible layer; the view's reports are not copied here.
				if (hasCriteria) {
					basedOnViewDetails.put("hasCriteria", true);
				} else {
					if(basedOnViewDetails.get("reportBeanMap")!=null) {
						Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) basedOnViewDetails.get("reportBeanMap");
						for (Map.Entry<String, ReportBean> reportBeanEntry : reportBeanMap.entrySet()) {
							ReportBean reportBean = reportBeanEntry.getValue();
							String appRepPCName = reportBeanEntry.getKey();
							populateReport(pivotAnalyticsApp,appDetailsDO,copyAppRepsDO,sourceZrDbId, destZrDbId,reportBean,viewProcessMap,appViewPCName,appRepPCName,zcTableID,copyDBKey);
						}
					}
				}
			}
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: table population ends. Time taken: {0}", new Object[] {Long.valueOf(System.currentTimeMillis() - startTime)});
		}
		catch (InstallationException e) {
			throw e;
		}
		catch(Exception e) {
			// Other exceptions are wrapped with form and report details only when both a first
			// report and a form bean exist; otherwise the raw exception is rethrown.
			if (firstReportBean != null && viewBean.getFormBean() != null) {
				ErrorDetails errorDetails = ErrorDetails.getInstance()
						.setParent(new ErrorDetails.ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), PackageConstants.CreatorComponentType.FORM))
						.setComponent(new ErrorDetails.ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), PackageConstants.CreatorComponentType.REPORT));
				
				long targetAppId = pivotAnalyticsApp.getZcApp().getApplicationId();
				
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
			}
			throw e;
		}
	}

	/**
	 * Applies the queued column changes of one view to its reports table in a fixed order:
	 * deletes, updates, renames, then adds. Each request is checked against a snapshot of the
	 * table's columns, and a missing column, or an added column that already exists without a
	 * postponed delete, aborts with an InstallationException. Columns that other columns depend on
	 * are not deleted here but listed for the non reversible layer, together with any re-add of
	 * the same name.
	 */
	private void populatePivotColumns(Map<Integer, List<PivotColumn>> pivotColumnOperationsMap, Long zrTableID,
			ZCApplication zcApp,ViewBean viewBean,ReportBean firstReportBean) throws Exception {

		try {
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: column population starts");
			Long startTime = System.currentTimeMillis();
			
			// Operation keys: 1 add, 2 rename, 3 update, 4 delete
			Long zrDBID = zcApp.getReportDBId();
			List<PivotColumn> addColumns = pivotColumnOperationsMap.get(1);
			List<PivotColumn> updateColumns = pivotColumnOperationsMap.get(3);
			List<PivotColumn> renameColumns = pivotColumnOperationsMap.get(2);
			List<PivotColumn> deleteColumns = pivotColumnOperationsMap.get(4);

			List<PivotColumn> participatedDeleteColumns =  new ArrayList<>();
			List<PivotColumn> participatedAddColumns =  new ArrayList<>();

			// A null result is treated as a table with no columns, so every requested delete,
			// update and rename then fails as not present.
			JSONArray columnDetails = ReportsClient.getColumnDetails(zrTableID);
			columnDetails = columnDetails == null ? new JSONArray() : columnDetails;

			if (deleteColumns != null) {
				
				for (PivotColumn deleteColumn : deleteColumns) {

					Iterator existingColumnsIterator = columnDetails.iterator();
					Boolean isColumnPresent = false;

					while (existingColumnsIterator.hasNext()) {
						
						JSONObject existingColumn = (JSONObject) existingColumnsIterator.next();

						// Only the requested name is trimmed before comparison; the snapshot names
						// are compared as returned.
						if (existingColumn.optString("columnName").equals(deleteColumn.getColumnName().trim())) {

							isColumnPresent = true;
							// A column that other columns still use cannot be dropped now; it is
							// kept and listed for the later phase.
							JSONArray dependentColumns = ReportsClient.getDependentColumnsZohoReports(zrDBID,zrTableID, deleteColumn.getColumnName());

							// Columns used by others are deleted later in the non reversible layer
							if (dependentColumns != null && dependentColumns.length() != 0) {
								
								participatedDeleteColumns.add(deleteColumn);
							}
							else {
								ReportsUtil.deleteColumnFromZohoReports(zrDBID, zrTableID,deleteColumn.getColumnName(),null,false);
								deleteColumn.setIsPopulated(true);
								
								// The column's previous state is saved so that revert can re-add
								// it with its original type and formatting.
								deleteColumn.setPreviousState(existingColumn);
								// Removing the entry keeps the snapshot current. For example, if
								// Amount is deleted and then added again, the add check finds it
								// absent and creates it afresh.
								existingColumnsIterator.remove();
							}

							// Only the first column with a matching name is handled for each
							// request.
							break;
						}
					}
					// A delete request for a column that is not in the table aborts the
					// installation; the catch below rethrows this exception unchanged.
					if (!isColumnPresent) {
						String message = "Delete Column not present :: Column name: " + deleteColumn.getColumnName() + " :: zrTableID: " + zrTableID;
						LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: " +  message);
						
						ErrorDetails errorDetails = ErrorDetails.getInstance()
								.setParent(new ErrorDetails.ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), PackageConstants.CreatorComponentType.FORM))
								.setComponent(new ErrorDetails.ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), PackageConstants.CreatorComponentType.REPORT));
						
						long targetAppId = zcApp.getApplicationId();
						
						throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, new Exception(message), targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
					}
				}
			}

			if (updateColumns != null) {

				for (PivotColumn updateColumn : updateColumns) {

					Iterator existingColumnsIterator = columnDetails.iterator();
					Boolean isColumnPresent = false;

					while (existingColumnsIterator.hasNext()) {

						JSONObject existingColumn = (JSONObject) existingColumnsIterator.next();

						if (existingColumn.get("columnName").equals(updateColumn.getColumnName().trim())) {

							isColumnPresent = true;
							// The state before the change is stored so that revert can restore
							// decimal places, currency format and separators.
							updateColumn.setPreviousState(existingColumn);

							// An update only sends the decimal length, currency value and currency
							// format map to the reports table; the column type is left as it is.
							ReportsClient.addDecimalLengthToZohoReports(zrDBID,zrTableID, updateColumn.getColumnName(),updateColumn.getDecimalLength(),updateColumn.getCurrencyValue(),updateColumn.getCurrencyFormatMap());
							updateColumn.setIsPopulated(true);
							break;
						}
					}
					if (!isColumnPresent) {
						String message = "Update Column not present :: Column name: " + updateColumn.getColumnName() + " :: zrTableID: " + zrTableID;
						LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: " + message);
						
						ErrorDetails errorDetails = ErrorDetails.getInstance()
								.setParent(new ErrorDetails.ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), PackageConstants.CreatorComponentType.FORM))
								.setComponent(new ErrorDetails.ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), PackageConstants.CreatorComponentType.REPORT));
						
						long targetAppId = zcApp.getApplicationId();
						
						throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, new Exception(message), targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
					}
				}
			}

			if (renameColumns != null) {
				
				for (PivotColumn renameColumn : renameColumns) {
					
					// Renames are checked against the snapshot, which no longer lists columns
					// deleted above.
					Boolean isColumnPresent = ReportsClient.checkIfColumnPresent(columnDetails, renameColumn.getColumnName().trim());
					if (isColumnPresent) {
						ReportsUtil.renameColumnInZohoReports(zrDBID, zrTableID, renameColumn.getColumnName(),renameColumn.getNewColumnName());
						renameColumn.setIsPopulated(true);
					}
					else {
						String message = "Rename Column not present :: Column name: " + renameColumn.getColumnName() + " :: zrTableID: " + zrTableID;
						LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: " + message);
						
						ErrorDetails errorDetails = ErrorDetails.getInstance()
								.setParent(new ErrorDetails.ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), PackageConstants.CreatorComponentType.FORM))
								.setComponent(new ErrorDetails.ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), PackageConstants.CreatorComponentType.REPORT));
	
						long targetAppId = zcApp.getApplicationId();
						
						throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, new Exception(message), targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
					}
				}
				// The snapshot is refreshed after renames so that the add check sees the new
				// names. For example, after Qty is renamed to Quantity, a request to add Qty finds
				// Qty absent.
				columnDetails = ReportsClient.getColumnDetails(zrTableID);
			}

			if (addColumns != null) {
				
				for (PivotColumn addColumn : addColumns) {
				
					Boolean isColumnPresent = ReportsClient.checkIfColumnPresent(columnDetails, addColumn.getColumnName().trim());
	
					if (!isColumnPresent) {
						ReportsUtil.addColumnToZohoReports(zrDBID, zrTableID, addColumn.getColumnName(),addColumn.getColumnType());
						addColumn.setIsPopulated(true);
						
						// Decimal length and currency format are set only for number fields, and
						// never for the column named ZRCriteria_Added_User.
						if(addColumn.getIsNumberField() && !(addColumn.getColumnName().equals("ZRCriteria_Added_User"))) {
							ReportsClient.addDecimalLengthToZohoReports(zrDBID,zrTableID, addColumn.getColumnName(),addColumn.getDecimalLength(),null,addColumn.getCurrencyFormatMap());
						}
					}
					else
					{
						// A column still present because its deletion was postponed is re-added later as well
						Boolean isParticapted = participatedDeleteColumns.stream().anyMatch(column -> addColumn.getColumnName().equals(column.getColumnName()));
						// The add is deferred because the old column of the same name still exists
						// until its postponed delete runs.
						if(isParticapted) {
							participatedAddColumns.add(addColumn);
						}
						else {
							String message = "Add Column already present :: Column name: " + addColumn.getColumnName() + " :: zrTableID: " + zrTableID;
							LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: " + message);
							
							ErrorDetails errorDetails = ErrorDetails.getInstance()
									.setParent(new ErrorDetails.ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), PackageConstants.CreatorComponentType.FORM))
									.setComponent(new ErrorDetails.ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), PackageConstants.CreatorComponentType.REPORT));
							
							throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, new Exception(message), zcApp.getApplicationId(), ADLMError.DS_COMPONENT_INSTALL, errorDetails);
						}
					}
				}
			}
			
			// Keys 5 and 6 hold the postponed delete and add columns
			if(!participatedDeleteColumns.isEmpty()) {
				pivotColumnOperationsMap.put(5, participatedDeleteColumns);
				// Postponed adds are stored only when there are postponed deletes, which matches
				// the non reversible layer reading key 6 only inside its key 5 check.
				if(!participatedAddColumns.isEmpty()) {
					pivotColumnOperationsMap.put(6, participatedAddColumns);
				}
			}
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: column population ends. Time taken: {0}", new Object[] {Long.valueOf(System.currentTimeMillis() - startTime)});
		}
		catch (InstallationException e) {
			throw e;
		}
		catch(Exception e) {
			if (firstReportBean != null && viewBean.getFormBean() != null) {
				ErrorDetails errorDetails = ErrorDetails.getInstance()
						.setParent(new ErrorDetails.ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), PackageConstants.CreatorComponentType.FORM))
						.setComponent(new ErrorDetails.ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), PackageConstants.CreatorComponentType.REPORT));
				
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, e, zcApp.getApplicationId(), ADLMError.DS_COMPONENT_INSTALL, errorDetails);
			}
			throw e;
		}
	}

	/**
	 * Used for apps without a source app; it applies only the queued deletions (key 4) of each
	 * view. Unlike populatePivotColumns, a column still in use, or one not found, raises a plain
	 * Exception at once, with nothing postponed, and this aborts the whole integration layer.
	 */
	private void deletePivotColumns(PivotAnalyticsApp pivotAnalyticsApp,DataObject appDetailsDO) throws Exception {

		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: delete PivotColumns starts");
		Long startTime = System.currentTimeMillis();
		Map<String,Object> reportsMap = pivotAnalyticsApp.getReportsMap();
		Iterator basedOnListIterator = reportsMap.keySet().iterator();
		
		while (basedOnListIterator.hasNext()) {
			
			String appViewPCName = (String) basedOnListIterator.next();
			Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
			
			// Views that are not among the destination app's components are skipped.
			Row appViewPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
			
			if(appViewPCRow != null) {
			
				Long appViewPCID = (Long) appViewPCRow.get("PAGE_COMPONENT_ID");
				Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), appViewPCID, 0);
				Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", repTblCr);
				Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
				
				Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = (Map<Integer, List<PivotColumn>>) basedOnViewDetails.get("columnsOperationMap");
				ViewBean viewBean = (ViewBean) basedOnViewDetails.get("viewBean");
				// The table id is stored on the view bean so that revert can re-add the deleted
				// columns.
				viewBean.setZrTableId(zrTableID);
				List<PivotColumn> deleteColumns = pivotColumnOperationsMap.get(4);
				
				JSONArray columnDetails = ReportsClient.getColumnDetails(zrTableID);
				columnDetails = columnDetails == null ? new JSONArray() : columnDetails;
				
				if (deleteColumns != null) {
					
					for (PivotColumn deleteColumn : deleteColumns) {
	
						Iterator existingColumnsIterator = columnDetails.iterator();
						Boolean isColumnPresent = false;
	
						while (existingColumnsIterator.hasNext()) {
							
							JSONObject existingColumn = (JSONObject) existingColumnsIterator.next();
							// Names are compared exactly here, without trimming the requested
							// name.
							if (existingColumn.optString("columnName").equals(deleteColumn.getColumnName())) {
	
								isColumnPresent = true;
								
								JSONArray dependentColumns = ReportsClient.getDependentColumnsZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(),zrTableID, deleteColumn.getColumnName());
								if (dependentColumns != null && dependentColumns.length() != 0) {
									LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Delete Column in use :: Column name: {0} :: zrTableID: {1}", new Object[] {deleteColumn.getColumnName(),zrTableID});
									throw new Exception();
								}
	
								ReportsUtil.deleteColumnFromZohoReports(null, zrTableID,deleteColumn.getColumnName(),null,false);
								deleteColumn.setIsPopulated(true);
								// The previous state is what revert uses to re-add this column
								// with its type and formatting.
								deleteColumn.setPreviousState(existingColumn);
								
								existingColumnsIterator.remove();
								break;
							}
						}
						if(!isColumnPresent) {
							LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Delete Column not present :: Column name: {0} :: zrTableID: {1}", new Object[] {deleteColumn.getColumnName(),zrTableID});
							throw new Exception();
						}
					}
				}
			}
		}
		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: delete PivotColumns ends. Time taken: {0}", new Object[] {Long.valueOf(System.currentTimeMillis() - startTime)});
	}
	
	/**
	 * Copies the pivot formulas of the view's table in the source database to the same view's
	 * table in the destination. The source table is found by looking up the view's component name
	 * in the source app. If the source app has no such view, no formulas are copied.
	 */
	private void populatePivotFormula(PivotAnalyticsApp pivotAnalyticsApp, DataObject sourceAppDetailsDO,Long sourceZrDbId, Long destZrDbId,String appViewPCName, Long zrTableID,ZCApplication zcApp,ViewBean viewBean,ReportBean firstReportBean,String copyDBKey) throws Exception {

		List<String> sourceFormulaList = new ArrayList<>();
		try {
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: formula population starts");
			Long startTime = System.currentTimeMillis();
			
			Row sourceAppViewPCRow = sourceAppDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
			if(sourceAppViewPCRow != null) {

				Long appViewPCID = (Long) sourceAppViewPCRow.get("PAGE_COMPONENT_ID");
				Row sourceZCCompVsRepTblRow = sourceAppDetailsDO.getRow("ZCComp_Vs_ReportsTable",ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), appViewPCID,0));
				Long sourceZRTableID = (Long) sourceZCCompVsRepTblRow.get("ZR_TABLE_ID");
				
				// copyDBKey is the key obtained from the source database at the start of the
				// integration layer.
				ReportsClient.populatePivotFormula(null, sourceZrDbId, sourceZRTableID, destZrDbId, zrTableID,copyDBKey);
			}
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: formula population ends. Time taken: {0}", new Object[] {Long.valueOf(System.currentTimeMillis() - startTime)});
		}
		catch(Exception e) {
			
			// sourceFormulaList is only logged here, next to the exception.
			LOGGER.log(Level.SEVERE, "Error while populating formula :: SourceFormulaList - {0} :: Exception - {1}", new Object[] {sourceFormulaList.toString(),e});
			
			// As in populateTableAndReports, the error is wrapped with form and report details
			// only when both a first report bean and a form bean exist.
			if(firstReportBean != null && viewBean.getFormBean() != null) {
				
				ErrorDetails errorDetails = ErrorDetails.getInstance()
						.setParent(new ErrorDetails.ErrorComponent(true, viewBean.getFormBean().getFormLinkName(), viewBean.getFormBean().getFormDisplayName(), PackageConstants.CreatorComponentType.FORM))
						.setComponent(new ErrorDetails.ErrorComponent(false, firstReportBean.getReportLinkName(), firstReportBean.getReportDisplayName(), PackageConstants.CreatorComponentType.REPORT));
				
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, e, zcApp.getApplicationId(), ADLMError.DS_COMPONENT_INSTALL, errorDetails);
			}
			throw e;
		}
	}

	/**
	 * Copies one report of a view from the source database into the destination. If the
	 * destination already has a report for this component, that report is renamed with a deleted
	 * marker first, so the copy can take its name. Every change is recorded under the view's
	 * viewProcessMap entry: replaced reports go in deleteReportMap, which the non reversible layer
	 * deletes and revert renames back. Copies go in addReportList, which revert deletes. Any
	 * failure is wrapped in an InstallationException that names only the report.
	 */
	@SuppressWarnings("unchecked")
	private void populateReport(PivotAnalyticsApp pivotAnalyticsApp, DataObject appDetailsDO, DataObject copyAppRepsDO,Long sourceZrDbId, Long destZrDbId,ReportBean reportBean, Map<String, Object> viewProcessMap,
			String appViewPCName,String appRepPCName ,Long zcTableId, String copyDBKey) throws InstallationException {

		try {
			
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: report population starts. Report link name: {0}", new Object[] {appRepPCName});
			Long startTime = System.currentTimeMillis();
			
			Long zrReportID = Long.valueOf(reportBean.getZrReportId());
			Row appRepPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appRepPCName, 0));
			String reportDisplayName = reportBean.getReportDisplayName();
			// Display names are capped at 85 characters; for example, a 100-character name keeps
			// its first 85.
			if(reportDisplayName.length()>85) {
				reportDisplayName = reportDisplayName.substring(0, 85);
			}
			// The packaged display name is fixed here, before reportDisplayName may be replaced
			// below by the old report's original name, so the copy always gets the packaged name.
			String updatedDisplayName = new String(reportDisplayName);
			// The view's entry may already exist from the sync check in populateTableAndReports or
			// from an earlier report of the same view, in which case it is reused.
			Boolean isEmptyViewMap = viewProcessMap.get(appViewPCName)==null ? true : false;
			Map<String, Object> currentViewMap = isEmptyViewMap ? new HashMap<>() : (Map<String, Object>) viewProcessMap.get(appViewPCName);
			if(isEmptyViewMap) {
				viewProcessMap.put(appViewPCName, currentViewMap);
			}
			
			// The report row is found by the report component id together with the table the
			// report is based on.
			Criteria appRepCr = ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"), appRepPCRow.get("PAGE_COMPONENT_ID"), 0);
			appRepCr = appRepCr.and(ZCCriteria.get(new Column("AppCreator_Reports", "BASED_ON"), zcTableId, 0));
			Row appRepRow = copyAppRepsDO.getRow("AppCreator_Reports", appRepCr);
			
			// An existing report is marked as deleted and removed in the non reversible layer
			if(!appRepRow.get("ZR_REPORT_ID").equals(0l)) {
				
				Long destZRReportId = (Long)appRepRow.get("ZR_REPORT_ID");
				Map<Long,String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
				// If the old report was also queued for renaming, the name used is its original
				// one from the rename map, and the entry is removed. The rename map then no longer
				// covers it, and revert restores it through deleteReportMap instead.
				if(reportsRenameMap.containsKey(destZRReportId)) {
					reportDisplayName = reportsRenameMap.get(destZRReportId);
					
					reportsRenameMap.remove(destZRReportId);
				}
				ReportsClient.renameReportInZohoReports(destZrDbId, destZRReportId, reportDisplayName+"##deleted##");
				
				Boolean isEmptyDeleteReportMap = currentViewMap.get("deleteReportMap")==null ? true : false;
				Map<Long, String> deleteReportMap = isEmptyDeleteReportMap ? new HashMap<>() : (Map<Long, String>) currentViewMap.get("deleteReportMap");
				// The stored name is the one revert gives back to the old report.
				deleteReportMap.put(destZRReportId, reportDisplayName);
				if(isEmptyDeleteReportMap) {
					currentViewMap.put("deleteReportMap", deleteReportMap);
				}
			}
			
			Long newZRReportID = ReportsClient.copyReportInZohoReports(sourceZrDbId, destZrDbId, zrReportID,copyDBKey);
			
			Boolean isEmptyAddReportList = currentViewMap.get("addReportList")==null ? true : false;
			List<Long> addReportList = isEmptyAddReportList ? new ArrayList<>() : (List<Long>) currentViewMap.get("addReportList");
			// The copy is recorded before it is renamed, so revert deletes it even if the rename
			// fails.
			addReportList.add(newZRReportID);
			if(isEmptyAddReportList) {
				currentViewMap.put("addReportList", addReportList);
			}

			ReportsClient.renameReportInZohoReports(destZrDbId, newZRReportID, updatedDisplayName);

			// The new report id is stored in the shared rows, which the caller persists after all
			// reports are processed.
			appRepRow.set("ZR_REPORT_ID", newZRReportID);
			copyAppRepsDO.updateRow(appRepRow);
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: report population ends. Time taken: {0}", new Object[] {Long.valueOf(System.currentTimeMillis() - startTime)});
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while populating report - " + appRepPCName, e);
			
			ErrorDetails errorDetails = ErrorDetails.getInstance()
					.setComponent(new ErrorDetails.ErrorComponent(false, appRepPCName, reportBean.getReportDisplayName(), PackageConstants.CreatorComponentType.REPORT));
			
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, e, pivotAnalyticsApp.getZcApp().getApplicationId(), ADLMError.DS_COMPONENT_INSTALL, errorDetails);
		}
	}
	
	/**
	 * Reports have no data-layer work; this phase does nothing.
	 */
	@Override
	public void executeDataLayer(Object ppCompMeta) throws Exception {

	}

	/**
	 * Undoes the integration layer app by app, using only the progress recorded there. Apps never
	 * marked populated are skipped. An app whose database was created here has that whole database
	 * deleted. Otherwise each view's table is deleted if it was created here, or has its applied
	 * column changes reversed, and the reports it copied or replaced are undone. An exception is
	 * logged and ends that app's revert, and the loop continues with the next app.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void revert(Object ppCompMeta, HashMap<Long,JSONObject> stateMaintenanceData, DataLoader dataLdr) {
		
		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: revert layer starts");
		Long startTime = System.currentTimeMillis();
		
		AppScriptUtil.isIntergrationLayer.set(true);
		
		PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) ppCompMeta;
		for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {
			
			if(!pivotAnalyticsApp.getIsPopulated()) {
				continue;
			}
			
			try {
				// Deleting a created database removes every table and report in it, so the
				// view-by-view undo is skipped.
				if(pivotAnalyticsApp.getNewZRDatabaseID() != null) {
					ReportsUtil.deleteDBFromZohoReports(pivotAnalyticsApp.getNewZRDatabaseID());
					LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: database deleted");
				}
				else {

					Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
					
					Map<String,Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
					Iterator basedOnListIterator = reportsMap.keySet().iterator();
					
					while (basedOnListIterator.hasNext()) {
						
						String appViewPCName = (String) basedOnListIterator.next();
						Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
						
						ViewBean viewBean = (ViewBean) basedOnViewDetails.get("viewBean");
						Long zrTableID = viewBean.getZrTableId();
						
						// A null table id means the view was never reached, or was not found,
						// during the integration layer.
						if(zrTableID != null) {
							// A table created during installation is dropped whole instead of
							// reversing its column changes.
							if (viewBean.isPivotAdd()) {
								ReportsUtil.deleteTableFromZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(),zrTableID);
								LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: table deleted. zrTableID: {0}",zrTableID);
							}
							else {

								if (basedOnViewDetails.get("columnsOperationMap") != null) {

									Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = (Map<Integer, List<PivotColumn>>) basedOnViewDetails.get("columnsOperationMap");
									List<PivotColumn> addColumns = pivotColumnOperationsMap.get(1);
									List<PivotColumn> updateColumns = pivotColumnOperationsMap.get(3);
									List<PivotColumn> renameColumns = pivotColumnOperationsMap.get(2);
									List<PivotColumn> deleteColumns = pivotColumnOperationsMap.get(4);

									if (addColumns != null) {
										for (PivotColumn addColumn : addColumns) {
											// Only operations flagged as populated were actually
											// applied, so only those are reversed; a column added
											// here is dropped again.
											if (addColumn.getIsPopulated()) {
												ReportsUtil.deleteColumnFromZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), zrTableID,addColumn.getColumnName(),null,false);
											}
										}
									}

									if (renameColumns != null) {
										for (PivotColumn renameColumn : renameColumns) {
											if (renameColumn.getIsPopulated()) {
												// The rename is reversed by renaming the new name
												// back to the original one.
												ReportsUtil.renameColumnInZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), zrTableID, renameColumn.getNewColumnName(),renameColumn.getColumnName());
											}
										}
									}

									if (updateColumns != null) {
										for (PivotColumn updateColumn : updateColumns) {
											if (updateColumn.getIsPopulated()) {
												
												JSONObject previousStateDetails = updateColumn.getPreviousState();
												HashMap<String, Integer> currencyFormatMap = new HashMap<>();
												
												// Separators are restored only when both were
												// recorded; otherwise an empty format map is sent.
												if(previousStateDetails.has("thousandSeparator") && previousStateDetails.has("decimalSeparator")) {
													String thousandSeparator = previousStateDetails.get("thousandSeparator").toString();
													String decimalSeparator = previousStateDetails.get("decimalSeparator").toString();
													currencyFormatMap.put("zr_thousand_sep", ReportsConstants.ThousandSeperator.fromValue(thousandSeparator).getIntValue());
													currencyFormatMap.put("zr_decimal_sep", ReportsConstants.DecimalSeperator.fromValue(decimalSeparator).getIntValue());
												}

												// Missing values fall back to 0 decimal places and
												// no currency format.
												int decimalPlaces = previousStateDetails.has("decimalPlaces") ? (Integer)previousStateDetails.get("decimalPlaces") : 0;
												String currencyFormat = previousStateDetails.has("currencyFormat") ? (String)previousStateDetails.get("currencyFormat") : null;
												ReportsClient.addDecimalLengthToZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(),zrTableID, updateColumn.getColumnName(),decimalPlaces,currencyFormat,currencyFormatMap);
											}
										}
									}

									if (deleteColumns != null) {
										for (PivotColumn deleteColumn : deleteColumns) {
											if (deleteColumn.getIsPopulated()) {
												
												JSONObject previousStateDetails = deleteColumn.getPreviousState();
												// The column type is taken from dataTypeInt if
												// present, otherwise from the dataType string,
												// otherwise it stays PLAIN.
												ZCAnalyticsTableField.ColumnType columnType = ZCAnalyticsTableField.ColumnType.PLAIN;
												if(previousStateDetails.has("dataTypeInt")) {
													columnType = ZCAnalyticsTableField.ColumnType.fromValue((int)(Integer)previousStateDetails.get("dataTypeInt"));
												}
												else if(previousStateDetails.has("dataType")) {
													columnType = ZCAnalyticsTableField.ColumnType.fromValue((String)previousStateDetails.get("dataType"));
												}
												
												ReportsUtil.addColumnToZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), zrTableID,deleteColumn.getColumnName(), columnType.toStringValue());

												// Number formatting is restored only for number
												// column types, with the same ZRCriteria_Added_User
												// exception as when columns are added.
												if(ReportsUtil.isNumberField(columnType.toIntValue()) && !(deleteColumn.getColumnName().equals("ZRCriteria_Added_User"))) {

													HashMap<String, Integer> currencyFormatMap = new HashMap<>();
													
													if(previousStateDetails.has("thousandSeparator") && previousStateDetails.has("decimalSeparator")) {
														String thousandSeparator = previousStateDetails.get("thousandSeparator").toString();
														String decimalSeparator = previousStateDetails.get("decimalSeparator").toString();
														currencyFormatMap.put("zr_thousand_sep", ReportsConstants.ThousandSeperator.fromValue(thousandSeparator).getIntValue());
														currencyFormatMap.put("zr_decimal_sep", ReportsConstants.DecimalSeperator.fromValue(decimalSeparator).getIntValue());
													}
													int decimalPlaces = previousStateDetails.has("decimalPlaces") ? (Integer)previousStateDetails.get("decimalPlaces") : 0;
													String currencyFormat = previousStateDetails.has("currencyFormat") ? (String)previousStateDetails.get("currencyFormat") : null;
													ReportsClient.addDecimalLengthToZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(),zrTableID, deleteColumn.getColumnName(),decimalPlaces,currencyFormat,currencyFormatMap);
												}
											}
										}
									}
									LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: columns reverted. zrTableID: {0}",zrTableID);
								}

								// viewProcessMap is null for apps whose integration layer stopped
								// before it was attached, such as those without a source database
								// link.
								Map<String, Object> currentViewMap = (viewProcessMap == null) ? null : (Map<String,Object>) viewProcessMap.get(appViewPCName);
								if(currentViewMap != null) {
									if (currentViewMap.get("addReportList")!=null) {
										// Deleting the copies made by populateReport frees their
										// names for the old reports that are renamed back next.
										for(Long zrReportId : (List<Long>)currentViewMap.get("addReportList")) {
											ReportsUtil.deleteReportFromZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), zrReportId);
										}
									}
									if(currentViewMap.get("deleteReportMap")!=null) {
										Map<Long,String> deleteReportMap = (Map<Long,String>)currentViewMap.get("deleteReportMap");
										for (Map.Entry<Long, String> deleteReportEntry : deleteReportMap.entrySet()) {
											 ReportsClient.renameReportInZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), deleteReportEntry.getKey(), deleteReportEntry.getValue());
										}
										LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: reports reverted");
									}
								}
							}
						}
					}
					
					// Entries still in the rename map were not replaced by a copy (populateReport
					// removes those), so the reports get their original names back.
					Map<Long,String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
					if(!reportsRenameMap.isEmpty()) {
						for (Map.Entry<Long, String> entry : reportsRenameMap.entrySet()) {
							ReportsClient.renameReportInZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), entry.getKey(), entry.getValue());
						}
					}
					Map<Long, String> userDeletedReportsMap = pivotAnalyticsApp.getUserDeletedReportsMap();
					if(!userDeletedReportsMap.isEmpty()) {
						for (Map.Entry<Long, String> deleteReportEntry : userDeletedReportsMap.entrySet()) {
							ReportsClient.renameReportInZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), deleteReportEntry.getKey(), deleteReportEntry.getValue());
						}
					}
				}
			}
			catch (Exception exp) {
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception while revert :: App ID: {0} :: Exception: {1}",new Object[] {pivotAnalyticsApp.getAppId(),exp});
			}
		}
		AppScriptUtil.isIntergrationLayer.set(false);
		
		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: revert layer ends. Time taken: {0}", new Object[] {Long.valueOf(System.currentTimeMillis() - startTime)});
	}
	
	/**
	 * Asks the system scheduler whether any report-module schedule exists for the given apps; any
	 * failure is logged and reported as false.
	 */
	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		try
		{
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.REPORT.getValue());
			return zcSystemSchedule.hasSchedules(appIds);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception in hasSchedule :: Exception: ",e);
		}
		return false;
	}

	/**
	 * Schedules a report data sync for every view that recorded a syncViewId during the
	 * integration layer, running as the owner. A failure is logged and skips the remaining views
	 * of that app, but not other apps.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void populateSchedules(Object ppCompMeta) throws Exception {
		
		PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) ppCompMeta;
		ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
		for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {
			
			try {
				Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
				if(viewProcessMap!=null) {
					for (Map.Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()) {
						Map<String, Object> currentViewMap = (Map<String, Object>) viewProcessMapEntry.getValue();
						if(currentViewMap.get("syncViewId") != null) {
							rob.scheduleReportSync(pivotAnalyticsApp.getAppId(), (Long)currentViewMap.get("syncViewId"), String.valueOf(AppCreatorUtil.getOwnerZuid()),0L,false,0L);
						}
					}
				}
			}
			catch (Exception exp) {
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception while data sync :: App ID: {0} :: Exception: {1}",new Object[] {pivotAnalyticsApp.getAppId(),exp});
			}
		}
	}

	/**
	 * Finishes the work that cannot be undone, app by app. It first copies the reports of criteria
	 * views, then deletes the replaced reports, the user-deleted reports and the listed tables,
	 * and finally applies the postponed column deletes and re-adds. A failure in the early steps
	 * is logged and skips the rest of that app. A failure on a single postponed column is logged,
	 * and the next column is processed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void executeNonReversibleLayer(Object ppCompMeta) {
		
		LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Non reversible layer starts");
		Long startTime = System.currentTimeMillis();
		
		AppScriptUtil.isIntergrationLayer.set(true);
		
		PivotAnalyticsData pivotAnalyticsData = (PivotAnalyticsData) ppCompMeta;
		for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {	
		
			try {
				// This must run before the deleteReportMap loop below, because populateReport adds
				// the criteria views' replaced reports to that map.
				populateCriteriaColumnsAndReports(pivotAnalyticsApp);
				
				Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
				if(viewProcessMap!=null) {
					for (Map.Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()) {
						Map<String, Object> currentViewMap = (Map<String, Object>) viewProcessMapEntry.getValue();
						if(currentViewMap.get("deleteReportMap") != null) {
							Iterator deleteReportListIterator = ((Map<Long,String>)currentViewMap.get("deleteReportMap")).keySet().iterator();
							while(deleteReportListIterator.hasNext()) {
								ReportsUtil.deleteReportFromZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), (Long)deleteReportListIterator.next());
							}
						}
					}
				}
				
				Map<Long, String> userDeletedReportsMap = pivotAnalyticsApp.getUserDeletedReportsMap();
				if(!userDeletedReportsMap.isEmpty()) {
					for (Map.Entry<Long, String> deleteReportEntry : userDeletedReportsMap.entrySet()) {
						ReportsUtil.deleteReportFromZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), deleteReportEntry.getKey());
					}
				}
				
				List<Long> tablesDeleteList = pivotAnalyticsApp.getTablesDeleteList();
				if(tablesDeleteList != null) {
					for(Long deleteZrTableID : tablesDeleteList) {
						ReportsUtil.deleteTableFromZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), deleteZrTableID);
					}
				}
				
				Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
				Iterator basedOnListIterator = reportsMap.keySet().iterator();
				
				while (basedOnListIterator.hasNext()) {
					
					String appViewPCName = (String) basedOnListIterator.next();
					Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
					
					ViewBean viewBean = (ViewBean) basedOnViewDetails.get("viewBean");
					Long zrTableID = viewBean.getZrTableId();
					
					if (basedOnViewDetails.get("columnsOperationMap") != null) {

						Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = (Map<Integer, List<PivotColumn>>) basedOnViewDetails.get("columnsOperationMap");
						// Keys 5 and 6 are filled only by populatePivotColumns for columns that
						// had dependents when the integration layer ran.
						List<PivotColumn> participatedDeleteColumns = pivotColumnOperationsMap.get(5);
						List<PivotColumn> participatedAddColumns = pivotColumnOperationsMap.get(6);
						
						// Re-adds are processed only when there are postponed deletes, so each old
						// column is dropped before its new definition is added.
						if(participatedDeleteColumns !=  null) {
							for (PivotColumn deleteColumn : participatedDeleteColumns) {
								try {
									ReportsUtil.deleteColumnFromZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), zrTableID,deleteColumn.getColumnName(),null,false);
								}
								catch (Exception e) {
									LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception while deleting particapted column :: Column name: {0} :: zrTableID: {1}",new Object[] {deleteColumn.getColumnName(),zrTableID});
								}
							}
							
							if(participatedAddColumns != null) {
								for (PivotColumn addColumn : participatedAddColumns) {
									try {
										ReportsUtil.addColumnToZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(), zrTableID,addColumn.getColumnName(), addColumn.getColumnType());
										if(addColumn.getIsNumberField() && !(addColumn.getColumnName().equals("ZRCriteria_Added_User"))) {
											ReportsClient.addDecimalLengthToZohoReports(pivotAnalyticsApp.getZcApp().getReportDBId(),zrTableID, addColumn.getColumnName(),addColumn.getDecimalLength(),null,addColumn.getCurrencyFormatMap());
										}
									}
									catch (Exception e) {
										LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception while adding particapted column :: Column name: {0} :: zrTableID: {1}",new Object[] {addColumn.getColumnName(),zrTableID});
									}
								}
							}
						}
					}
				}
			}
			catch (Exception exp) {
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception in executeNonReversibleLayer :: App ID: {0} :: Exception: {1}",new Object[] {pivotAnalyticsApp.getAppId(),exp});
			}
		}
		AppScriptUtil.isIntergrationLayer.set(false);
		
		LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Non reversible layer ends. Time taken: {0}", new Object[] {Long.valueOf(System.currentTimeMillis() - startTime)});
	}

	/**
	 * Copies the reports of views flagged hasCriteria during the integration layer. For each such
	 * view it reloads the destination app and builds the view's metadata model, query and base
	 * criteria. From these it records the criteria columns in the reports table metadata, persists
	 * them and adds each column to the remote table. It then copies the view's reports through
	 * populateReport, with the source database and copy key saved earlier on the app.
	 */
	@SuppressWarnings("unchecked")
	private void populateCriteriaColumnsAndReports(PivotAnalyticsApp pivotAnalyticsApp) throws Exception {

		Map<String, Object> viewProcessMap = pivotAnalyticsApp.getViewProcessMap();
		Map<String,Object> reportsMap = pivotAnalyticsApp.getReportsMap();
		Iterator basedOnListIterator = reportsMap.keySet().iterator();
		// One object collects the report rows of all criteria views and is persisted after the
		// loop, so the new report ids are saved together.
		DataObject copyAppRepsDO = new WritableDataObject();
		
		while (basedOnListIterator.hasNext()) {
			
			String appViewPCName = (String) basedOnListIterator.next();
			Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(appViewPCName);
		
			if(basedOnViewDetails.get("hasCriteria")!=null) {
				
				Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) basedOnViewDetails.get("reportBeanMap");
				Long zcAppID = pivotAnalyticsApp.getAppId();
				// The destination app is reloaded for each criteria view, so it picks up the
				// database id that populateApplication may have stored during the integration
				// layer.
				DataObject appDetailsDO = ReportsUtil.getAllReportsTableInAppNew(zcAppID, false);
				
				Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB");
				Long destZrDbId = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
				
				Long sourceZrDbId = pivotAnalyticsApp.getSourceZrDbId();
				String copyDBKey = pivotAnalyticsApp.getCopyDBKey();
				
				Row appViewPCRow = appDetailsDO.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));
				Long appViewPCID = (Long) appViewPCRow.get("PAGE_COMPONENT_ID");

				copyAppRepsDO.merge(ReportsUtil.getReportDetailsForView(appViewPCID));
				
				Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), appViewPCID, 0);
				Row zcCompVsRepTblRow = copyAppRepsDO.getRow("ZCComp_Vs_ReportsTable", repTblCr);
				Long zcTableID = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
				Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
				
				DataObject zcReportsDO =  DataAccess.constructDataObject();
				
				zcReportsDO.merge(ReportsUtil.getAppDetailsForView(appViewPCID, true));
				Row webAppRow = zcReportsDO.getRow("WebApplication");
				
				if(zcCompVsRepTblRow!=null) {
					
					// Adds the columns used by the view's base criteria to the reports table
					DataObject zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO(appViewPCID,false);
					// Adds the view's page component details to the metadata so that the view
					// model built next can be resolved.
					ReportsUtil.appendPageCompDetails(zcReportsDO, appViewPCID, true);
					
					WebApplication webApplication = ViewUtil.getMetaDataModelForView(zcReportsDO, webAppRow, appViewPCID);
					View view = (View) webApplication.getPageComponent(appViewPCID);
					SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, appViewPCID);
					Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable<>());
					
					// Joins the tables used by the base criteria into the view query, so
					// setCriteriaColumnRows can derive the criteria columns from it.
					ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
					
					ReportsUtil.setCriteriaColumnRows(view,zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
					
					// The criteria column rows are persisted before the loop below reads them back
					// to add each column to the remote table.
					AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
					
					Iterator zrTblCritColsRowItr = zrTableDetailsDO.getRows("ZRTable_Criteria_Columns");
					while(zrTblCritColsRowItr.hasNext())
					{
						Row zrTableCriteriaColumnRow = (Row)zrTblCritColsRowItr.next();
						Long columnId = (Long) zrTableCriteriaColumnRow.get("COLUMN_ID");
						Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns", ZCCriteria.get(new Column("ZRTable_Columns", "COLUMN_ID"),columnId,0));
						// Each criteria column row points to a ZRTable_Columns row by COLUMN_ID,
						// which supplies the name, and the numeric type converted to the reports
						// type string.
						ReportsUtil.addColumnToZohoReports(null, zrTableID, (String)zrTableColumnRow.get("COLUMN_NAME"), ReportsUtil.getZRColumnTypeStr((Integer)zrTableColumnRow.get("COLUMN_TYPE")));
					}
				}
				
				if(reportBeanMap!=null) {
					for (Map.Entry<String, ReportBean> reportBeanEntry : reportBeanMap.entrySet()) {
						ReportBean reportBean = reportBeanEntry.getValue();
						String appRepPCName = reportBeanEntry.getKey();
						populateReport(pivotAnalyticsApp,appDetailsDO,copyAppRepsDO,sourceZrDbId, destZrDbId,reportBean,viewProcessMap,appViewPCName,appRepPCName,zcTableID,copyDBKey);
					}
				}
			}
		}
		AppCreatorUtil.getPersistence().update(copyAppRepsDO);
	}

	/**
	 * Starts a job for each report integration schedule of the given apps, timed at the current
	 * time plus the offset; for example, an offset of 60000 runs it one minute from now. Schedules
	 * of any other task class are ignored. Failures are logged and rethrown.
	 */
	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) throws Exception {
		
		AppScriptUtil.isIntergrationLayer.set(true);
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.REPORT.getValue());
		// Marks the scheduler calls below as schedule tasks of the package lifecycle.
		zcSystemSchedule.setADLMScheduleTask(true);
		
		try {
			List<Map<String, String>> scheduleList = zcSystemSchedule.fetchAllSchedulesForApps(appIds);
			for(Map<String, String> scheduleMap : scheduleList) {
				
				Long scheduleId = Long.parseLong(scheduleMap.get("SCHEDULE_ID"));
				
				String className = scheduleMap.get("CLASS_NAME");
				String taskName = scheduleMap.get("TASK_NAME");

				if(className.equals("com.zoho.creator.task.ReportsIntegTask"))
				{
					Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + timeForScheduleOffset);
					zcSystemSchedule.createJob(scheduleId,taskName,className,scheduleTime.getTime());
					LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Schedule triggered :: ScheduleId: {0}",scheduleId);
				}
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception in triggerSchedule :: Exception:",e);
			throw e;
		}
		AppScriptUtil.isIntergrationLayer.set(false);
	}

	/**
	 * Like triggerAllSchedules, but for the single schedule returned for the given apps; it starts
	 * a job only when that schedule's class is the report integration task.
	 */
	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) throws Exception {
		
		AppScriptUtil.isIntergrationLayer.set(true);
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.REPORT.getValue());
		zcSystemSchedule.setADLMScheduleTask(true);
		
		try {
			
			Map<String, String> scheduleMap = zcSystemSchedule.fetchScheduleForApps(appIds);
			Long scheduleId = Long.parseLong(scheduleMap.get("SCHEDULE_ID"));
			String className = scheduleMap.get("CLASS_NAME");
			String taskName = scheduleMap.get("TASK_NAME");

			if(className.equals("com.zoho.creator.task.ReportsIntegTask"))
			{
				Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + timeForScheduleOffset);
				zcSystemSchedule.createJob(scheduleId,taskName,className,scheduleTime.getTime());
				LOGGER.log(Level.SEVERE,"REPORTPOSTINSTALLPROCESSOR :: Schedule triggered :: ScheduleId: {0}",scheduleId);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception in triggerSchedule :: Exception: {1}",e);
			throw e;
		}
		AppScriptUtil.isIntergrationLayer.set(false);
	}
	
	/**
	 * Reports provide no schedule migration data; this method does nothing.
	 */
	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
		
	}

	/**
	 * Deletes, from each app's source reports database, the report copies listed in
	 * getCopyReportList. The first failure is logged and stops the remaining deletions and apps.
	 */
	@SuppressWarnings("unchecked")
	public static void executeVersionCleanup(PivotAnalyticsData pivotAnalyticsData) {
		
		try {
			AppScriptUtil.isIntergrationLayer.set(true);
			
			for (PivotAnalyticsApp pivotAnalyticsApp : pivotAnalyticsData.getAppIdVsPivotAppMap().values()) {
				
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Report copies deletion starts");
				Long deleteCopiesStartTime = System.currentTimeMillis();

				List<Long> versionCopyList = pivotAnalyticsApp.getCopyReportList();
				for(Long zrReportID : versionCopyList) {
					ReportsUtil.deleteReportFromZohoReports(pivotAnalyticsApp.getSourceZrDbId(), zrReportID);
				}
			
				LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Report copies deletion ends. Time taken: {0}", new Object[] {Long.valueOf(System.currentTimeMillis() - deleteCopiesStartTime)});
			}
			AppScriptUtil.isIntergrationLayer.set(false);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "REPORTPOSTINSTALLPROCESSOR :: Exception in VersionCleanup :: Exception: {1}",e);
		}
	}
}
