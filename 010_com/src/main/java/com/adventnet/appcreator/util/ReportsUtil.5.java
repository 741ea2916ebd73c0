package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil {

	/* Logging */
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	/* Push details */
	/**
	 * Stores the count of records per fetch to push to  ZohoReports
	 */
	public static int RECS_PER_FETCH = 2000;
	/**
	 * Propagates display-name changes of view columns to the mapped reports table. Rows are
	 * skipped unless DISPLAY_NAME is among the changed columns.
	 */
	public static void renameColumn(OperationInfo opInfo) throws Exception{

		DataObject zrTableDetailsDO = null;
		List actionInfoList = opInfo.getDataObject().getOperations();
		Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
		Iterator actionInfoItr = actionInfoList.iterator();
		while(actionInfoItr.hasNext()){
			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if(actionRow.getTableName().equals("View_Component")){
				int displayNameIDX = actionRow.findColumn("DISPLAY_NAME");
				@SuppressWarnings("unchecked") List<Integer> changedColIndices = actionRow.getChangedColumnIndices();
				if(changedColIndices.contains(displayNameIDX)){
					Long viewID = (Long)actionRow.get("VIEW_ID");
					zrTableDetailsDO = getZRTableDetailsDO(viewID, false); 
					Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
					if(zcCompVsRepTblRow != null){
						Row zrTableSelColRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns",actionRow);
						Row zrTableColsRow = zrTableDetailsDO.getRow("ZRTable_Columns",zrTableSelColRow);
						Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						Long zrColumnID = (Long)zrTableColsRow.get("COLUMN_ID");
						String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
						String zcColumnName = (String) actionRow.get("DISPLAY_NAME");
						if(!zrColumnName.equals(zcColumnName)){
							Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns","COLUMN_ID"), zrColumnID, 1);
							String newZRColumnName = getZRColumnName(zrTableDetailsDO, zrColNameCri, zcColumnName);
							// The derived name can match the current one even when the display
							// name differs. In that case nothing is renamed or stored.
							if(!zrColumnName.equals(newZRColumnName)){
								if(!isADLMPublish){
									// The remote rename runs before the local update. If it
									// throws, the stored name stays unchanged. During an ADLM
									// publish only the stored name is updated.
									renameColumnInZohoReports(null, zrTableID, zrColumnName, newZRColumnName);
								}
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

	public static void addCriteriaColumns(OperationInfo opInfo) throws Exception{
		// During an ADLM publish no criteria columns are added at all, locally or remotely.
		if(AppScriptUtil.isADLMPublish.get()){
			return;
		}
		if(opInfo.getDataObject() != null){
			List actionInfoList = opInfo.getDataObject().getOperations();
			Iterator actionInfoItr = actionInfoList.iterator();
			while(actionInfoItr.hasNext()){
				ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
				Row actionRow = actionInfo.getValue();
				// The two branches are exclusive: this one handles View_To_BaseCriteria only under
				// the old population. The branch further down handles workflow criteria only under
				// the new one.
				if(actionRow.getTableName().equals("View_To_BaseCriteria") && !BusinessUtil.isNewPopulation()){
					Long viewID = (Long)actionRow.get("VIEW_ID");
					DataObject zcReportsDO = DataAccess.constructDataObject();
					zcReportsDO.merge(getAppDetailsForView(viewID, true));
					Row webAppRow = zcReportsDO.getRow("WebApplication");
					Row zcRepParentPCRow = zcReportsDO.getRow("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), viewID, 0));
					Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);
					Long zrDbID = ((Row)zcReportsDO.getRow("ZCApp_Vs_ReportsDB")).getLong("DATABASE_ID");
					if(zcCompVsRepTblRow != null){
						/* Populate the page component portion */
						appendPageCompDetails(zcReportsDO,viewID, true);
						WebApplication webApplication = ViewUtil.getMetaDataModelForView(zcReportsDO, webAppRow, viewID);
						View view = (View)webApplication.getPageComponent(viewID);
						SelectQuery viewQuery = null;
						viewQuery = ViewUtil.getViewQueryForReports(webApplication, viewID);
						Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable());
						ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
						/* Populate the new table's details */
						DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false); 
						setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
						// Criteria column rows are stored before anything is pushed remotely. A
						// failed push does not undo this update.
						AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
						List<String> addedZRColumns = new ArrayList<String>();
						Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						try{
							/* Push the columns and records (in chunks) to the table in ZohoReports */
							Iterator zrTblColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
							while(zrTblColsRowItr.hasNext()){
								Row zrTblColsRow = (Row)zrTblColsRowItr.next();
								Row zrTblCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTblColsRow);
								if(zrTblCritColsRow != null){
									String zrColumnName = (String) zrTblColsRow.get("COLUMN_NAME");
									addColumnToZohoReports(zrDbID, (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, getZRColumnTypeStr((Integer)zrTblColsRow.get("COLUMN_TYPE")));
									addedZRColumns.add(zrColumnName);
								}
							}

							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
							if(zcBean.getIsFeatureEnabled(53)) {
								logger.log(Level.INFO, "jordan - using ReportOperations");
								ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
								// Only the first page is pushed in this call, starting at offset
								// 0.
								Map<String, Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0L);
								int recCount = (int) reportDetails.get("RECORD_COUNT");
								// A full first page means more rows may remain. The rest is
								// scheduled from the next offset after the last synced key.
								// Example: with a page size of 2000 and 2000 rows pushed, the sync
								// starts at 2001.
								if(recCount >= ReportOperations.getRecsPerFetch()) {
									rob.scheduleReportSync((Long)webAppRow.get("APPLICATION_ID"), viewID, String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch()+1, false, reportDetails.get("LAST_SYNCED_PK"));
								}
							}
							else {
								pushDataToZohoReports(null, zcReportsDO, (Long)webAppRow.get("APPLICATION_ID"), viewID, new Hashtable(), new Range(0, ReportsUtil.RECS_PER_FETCH), false);
							}
						}
						catch (Exception e) {
							// Gets only the names already added remotely, so a partial failure can
							// be reverted. The exception is then rethrown to the caller.
							handleCatchOfAddColumns(zrReportParentID,addedZRColumns);
							throw (e);
						}
					}
				}
				//New population of selection criteria
				if(actionRow.getTableName().equals("View_To_BaseCriteria_Workflow") && BusinessUtil.isNewPopulation()){
					Long viewID = (Long)actionRow.get("VIEW_ID");
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					DataObject zcReportsDO = DataAccess.constructDataObject();
					zcReportsDO.merge(getAppDetailsForView(viewID, true));
					Row webAppRow = zcReportsDO.getRow("WebApplication");
					Row zcRepParentPCRow = zcReportsDO.getRow("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), viewID, 0));
					Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);
					if(zcCompVsRepTblRow != null){
						/* Populate the page component portion */
						appendPageCompDetails(zcReportsDO,viewID, true);
						WebApplication webApplication = ViewUtil.getMetaDataModelForView(zcReportsDO, webAppRow, viewID);
						View view = (View)webApplication.getPageComponent(viewID);
						SelectQuery viewQuery = null;
						viewQuery = ViewUtil.getViewQueryForReports(webApplication, viewID);
						ZCApplication app = mmb.getApplication(webApplication.applicationID);
						ZCForm form = app.getForm(view.form.componentName);
						Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
						Long baseCriteriaID = (Long) actionRow.get("FILE_ID");
						Criteria baseCriteria = DelugeCriteria.getCriteriaWithRenderScript(baseCriteriaID, app, form, workflowTempHash);
						ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
						/* Populate the new table's details */
						DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false); 
						setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
						AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
						List<String> addedZRColumns = new ArrayList<String>();
						Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						try{
							/* Push the columns and records (in chunks) to the table in ZohoReports */
							Iterator zrTblColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
							while(zrTblColsRowItr.hasNext()){
								Row zrTblColsRow = (Row)zrTblColsRowItr.next();
								Row zrTblCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTblColsRow);
								if(zrTblCritColsRow != null){
									String zrColumnName = (String) zrTblColsRow.get("COLUMN_NAME");
									addColumnToZohoReports(app.getReportDBId(), (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, getZRColumnTypeStr((Integer)zrTblColsRow.get("COLUMN_TYPE")));
									addedZRColumns.add(zrColumnName);
								}
							}
							ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
							if(zcBean.getIsFeatureEnabled(53)) {
								logger.log(Level.INFO, "jordan - using ReportOperations");
								ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
								Map<String, Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0L);
								int recCount = (int) reportDetails.get("RECORD_COUNT");
								// Same follow-up as the other branch: a full first page schedules
								// the remaining rows from the next offset.
								if(recCount >= ReportOperations.getRecsPerFetch()) {
									rob.scheduleReportSync((Long)webAppRow.get("APPLICATION_ID"), viewID, String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch()+1, false, reportDetails.get("LAST_SYNCED_PK"));
								}
							}
							else {
								pushDataToZohoReports(null, zcReportsDO, (Long)webAppRow.get("APPLICATION_ID"), viewID, new Hashtable(), new Range(0, ReportsUtil.RECS_PER_FETCH), false);
							}
						}
						catch (Exception e) {
							handleCatchOfAddColumns(zrReportParentID,addedZRColumns);
							throw (e);
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes removed columns from the mapped reports tables, then resets column sequence numbers
	 * once for each affected table.
	 */
	public static void deleteColumns(OperationInfo opInfo) throws Exception{
		Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
		HashMap<Long, Row> tableIdVsReports = new HashMap<Long, Row>();
		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while(actionInfoItr.hasNext()){
			ActionInfo actionInfo = (ActionInfo)actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if(actionRow.getTableName().equals("ZRTable_Columns")){
				String zrColumnName = (String) actionRow.get("COLUMN_NAME");
				Long zcTableID = (Long)actionRow.get("ZC_TABLE_ID");
				// Caches the mapping per ZC table, so each table is looked up once. Tables without
				// a mapping are not cached and are queried again for each of their columns.
				Row zcCompVsRepTblRow = tableIdVsReports.get(zcTableID);
				if(zcCompVsRepTblRow == null){
					DataObject reportsDO = AppCreatorUtil.getPersistence().get("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable","ZC_TABLE_ID"), zcTableID, 0));
					zcCompVsRepTblRow = reportsDO.getRow("ZCComp_Vs_ReportsTable");
				}
				if(zcCompVsRepTblRow !=  null){
					tableIdVsReports.put(zcTableID, zcCompVsRepTblRow);
					// During an ADLM publish the remote delete is skipped, but sequence numbers
					// are still reset below.
					if(!isADLMPublish){
						Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
						deleteColumnFromZohoReports(null, zrTableID, zrColumnName, null, false);
					}
				}
			}
		}
		Iterator<Row> reportsRows = tableIdVsReports.values().iterator();
		while(reportsRows.hasNext()){
			Row zcCompVsRepTblRow = (Row)reportsRows.next();
			resetZRColumnSeqNo(zcCompVsRepTblRow);
		}
	}
	
	/**
	 * Records one pivot column change in the "columnsOperationMap" of the given view's entry,
	 * merging it with earlier changes. reportsMap must already hold an entry for viewLinkName.
	 * Operation codes outside 1 to 4 change nothing, apart from creating the empty map.
	 */
	public static void updateColumnsOperationMap(Map<String, Object> reportsMap, String viewLinkName, PivotColumn pivotColumn, Integer operation) {
		Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(viewLinkName);
		Boolean isColumnsMapEmpty = basedOnViewDetails.get("columnsOperationMap") == null; 
		Map<Integer, List<PivotColumn>> pivotColumnOperationsMap = isColumnsMapEmpty ? new HashMap<Integer, List<PivotColumn>>() : (Map<Integer, List<PivotColumn>>) basedOnViewDetails.get("columnsOperationMap");
		
		// Operation keys: 1 = add, 2 = rename, 3 = update, 4 = delete
		List<PivotColumn> addColumnList = pivotColumnOperationsMap.get(1);
		List<PivotColumn> renameColumnList = pivotColumnOperationsMap.get(2);
		List<PivotColumn> updateColumnList = pivotColumnOperationsMap.get(3);
		List<PivotColumn> deleteColumnList = pivotColumnOperationsMap.get(4);
		
		String columnName = pivotColumn.getColumnName();
		// The lists above were read before this point and may be null. Each case creates its own
		// list when needed.
		if(isColumnsMapEmpty) {
			basedOnViewDetails.put("columnsOperationMap", pivotColumnOperationsMap);
		}
		switch (operation) {
			case 1: {
				if(addColumnList == null) {
					addColumnList = new ArrayList<PivotColumn>();
					pivotColumnOperationsMap.put(1, addColumnList);
				}
				addColumnList.add(pivotColumn);
				break;
			}
			// A rename is merged into earlier entries rather than queued twice. If the column is a
			// pending add, the add takes the new name. If it is the target of an earlier rename,
			// that rename is extended. Example: A->B, then B->C becomes one rename A->C.
			case 2: {
				Boolean isColumnRenameReq = true;
				if(addColumnList != null) {
					for(PivotColumn addColumn : addColumnList) {
						if(addColumn.getColumnName().equals(columnName)) {
							addColumn.setColumnName(pivotColumn.getNewColumnName());
							isColumnRenameReq = false;
							break;
						}
					}
				}
				if(isColumnRenameReq && renameColumnList != null) {
					for(PivotColumn renameColumn : renameColumnList) {
						if(renameColumn.getNewColumnName().equals(columnName)) {
							renameColumn.setNewColumnName(pivotColumn.getNewColumnName());
							isColumnRenameReq = false;
							break;
						}
					}
				}
				if(isColumnRenameReq == true) {
					if(renameColumnList == null) {
						renameColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(2, renameColumnList);
					}
					renameColumnList.add(pivotColumn);
				}
				break;
			}
			// Format changes to a pending add are copied onto the add entry, which is also marked
			// as a number field. A later update to an already queued update overwrites its decimal
			// and currency settings.
			case 3: {
				Boolean isColumnUpdateReq = true;
				if(addColumnList != null) {
					for(PivotColumn addColumn : addColumnList) {
						if(addColumn.getColumnName().equals(columnName)) {
							addColumn.setDecimalLength(pivotColumn.getDecimalLength());
							addColumn.setCurrencyFormatMap(pivotColumn.getCurrencyFormatMap());
							addColumn.setCurrencyValue(pivotColumn.getCurrencyValue());
							addColumn.setIsNumberField(true);
							isColumnUpdateReq = false;
							break;
						}
					}
				}
				if(isColumnUpdateReq && updateColumnList != null) {
					for(PivotColumn updateColumn : updateColumnList) {
						if(updateColumn.getColumnName().equals(columnName)) {
							updateColumn.setDecimalLength(pivotColumn.getDecimalLength());
							updateColumn.setCurrencyFormatMap(pivotColumn.getCurrencyFormatMap());
							updateColumn.setCurrencyValue(pivotColumn.getCurrencyValue());
							isColumnUpdateReq = false;
							break;
						}
					}
				}
				if(isColumnUpdateReq == true) {
					if(updateColumnList == null) {
						updateColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(3, updateColumnList);
					}
					updateColumnList.add(pivotColumn);
				}
				break;
			}
			// A delete cancels a pending add outright, so nothing is recorded. Otherwise any
			// pending rename or update for the column is dropped, and the delete is queued.
			case 4: {
				Boolean isColumnDeleteReq = true;
				if(addColumnList != null) {
					Iterator<PivotColumn> addColumnIterator = addColumnList.iterator();
					while(addColumnIterator.hasNext()) {
						PivotColumn addColumn = addColumnIterator.next();
						if(addColumn.getColumnName().equals(columnName)) {
							addColumnIterator.remove();
							isColumnDeleteReq = false;
							break;
						}
					}
				}
				if(isColumnDeleteReq) {
					if(renameColumnList != null) {
						Iterator<PivotColumn> renameColumnIterator = renameColumnList.iterator();
						while(renameColumnIterator.hasNext()) {
							PivotColumn renameColumn = renameColumnIterator.next();
							if(renameColumn.getNewColumnName().equals(columnName)) {
								// If the column was renamed earlier in this batch, the delete is
								// switched back to the original name, the name the target table
								// still holds. Example: rename A->B, then delete B gives a single
								// delete of A.
								pivotColumn.setColumnName(renameColumn.getColumnName());
								renameColumnIterator.remove();
								break;
							}
						}
					}
					if(updateColumnList != null) {
						Iterator<PivotColumn> updateColumnIterator = updateColumnList.iterator();
						while(updateColumnIterator.hasNext()) {
							PivotColumn updateColumn = updateColumnIterator.next();
							if(updateColumn.getColumnName().equals(columnName)) {
								updateColumnIterator.remove();
								break;
							}
						}
					}
					if(deleteColumnList == null) {
						deleteColumnList = new ArrayList<PivotColumn>();
						pivotColumnOperationsMap.put(4, deleteColumnList);
					}
					deleteColumnList.add(pivotColumn);
				}
				break;
			}
			default:
				break;
		}
	}
}
