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
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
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

	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	/**
	 * Batch size for the first push in the path without feature 53. The path with feature 53 uses
	 * ReportOperations.getRecsPerFetch() instead.
	 */
	public static int RECS_PER_FETCH = 2000;


	public static void renameColumn(OperationInfo opInfo) throws Exception {
		DataObject zrTableDetailsDO = null;
		List actionInfoList = opInfo.getDataObject().getOperations();
    	// The value is unboxed in the check below, so it must not be null at this point.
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

    						// getZRColumnName can hand back the current name unchanged, for
    						// example when it is already the unique form of the new display name.
    						// Then neither the local row nor Zoho Reports is touched.
    						if(!zrColumnName.equals(newZRColumnName)) {
    							if(!isADLMPublish) {
        							//update in ZohoReports
        	    					renameColumnInZohoReports(null, zrTableID, zrColumnName, newZRColumnName);
    							}

    							//update locally
    							zrTableColsRow.set("COLUMN_NAME", newZRColumnName);
    	    					// The local name is saved even during an ADLM publish, so the
    	    					// stored name can move ahead of the name in Zoho Reports, which is
    	    					// only renamed outside a publish.
    	    					zrTableDetailsDO.updateRow(zrTableColsRow);
    	    					AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
    						}
    					}
    				}
    			}
    		}
    	}
	}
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

	    		// This branch and the one for View_To_BaseCriteria_Workflow depend on
	    		// isNewPopulation in opposite ways, so a row is handled by at most one of them.
	    		// Apart from where the criteria come from, the steps are the same.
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

		    	    	Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable<>());
		    	    	ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);

		    	    	DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false);
		    			setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
		    			// The criteria column rows are written locally before any call to Zoho
		    			// Reports. The loop below reads those rows back to decide which columns to
		    			// create.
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
			    					// Each created column is recorded at once, so that if a later
			    					// call fails, handleCatchOfAddColumns is given exactly the
			    					// columns already created in Zoho Reports. The exception is
			    					// then rethrown.
			    					addColumnToZohoReports(null, (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), zrColumnName, getZRColumnTypeStr((Integer) zrTblColsRow.get("COLUMN_TYPE")));
			    					addedZRColumns.add(zrColumnName);
			    				}
			    			}

			    			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			    			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			    			if(zcBean.getIsFeatureEnabled(53)) {
			    				logger.log(Level.INFO,"devuser - using ReportOperations");
			    				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean"); //NO I18N
			    				// Only the first batch is pushed here, from offset 0. If the batch
			    				// comes back full, more records may remain. In that case a sync is
			    				// scheduled from the next offset, continuing after LAST_SYNCED_PK.
			    				// For example, with a batch size of 2000, a full batch schedules
			    				// the sync from 2001.
			    				Map<String,Object> reportDetails = rob.pushReportData(viewID, 0, ReportOperations.getRecsPerFetch(), 0L);
			    				int recCount = (int) reportDetails.get("RECORD_COUNT");
			    				if(recCount >= ReportOperations.getRecsPerFetch()) {
			    					rob.scheduleReportSync((Long) webAppRow.get("APPLICATION_ID"),viewID,String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch() + 1,false,reportDetails.get("LAST_SYNCED_PK"));
			    				}

			    			}
			    			else {
			    				// Without feature 53, only the first RECS_PER_FETCH records are
			    				// pushed, and nothing is scheduled for the rest.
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
		    	    	
		    	    	ZCApplication app = mmb.getApplication(webApplication.applicationID);
		    			Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
		    			
		    			Long baseCriteriaID = (Long)actionRow.get("FILE_ID");
		    			
		    			// In this branch the criteria are built from the workflow file referenced
		    			// by FILE_ID, not from the view's stored base criteria.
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
    			// The lookup is cached per ZC table, so a table is queried once for all of its
    			// deleted columns. A table with no report row is never cached, so it is queried
    			// again for each of its columns.
    			Row zcCompVsRepTblRow = tableIdVsReports.get(zcTableID);

    			if(zcCompVsRepTblRow == null) {
    				DataObject reportsDO = AppCreatorUtil.getPersistence().get("ZCComp_Vs_ReportsTable", (new Criteria(new Column("ZCComp_Vs_ReportsTable","ZC_TABLE_ID"), zcTableID, 0)));
    				zcCompVsRepTblRow = reportsDO.getRow("ZCComp_Vs_ReportsTable");
    			}

    			if(zcCompVsRepTblRow != null) {
    				tableIdVsReports.put(zcTableID, zcCompVsRepTblRow);
    				if(!isADLMPublish) {
        				Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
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
	 * Merges one pending column operation into the per-view queue, so that the queue holds the net
	 * change for each column. reportsMap must already hold an entry for viewLinkName. The queue
	 * map is stored on first use, even when the operation is unknown and ignored.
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
				Boolean isColumnUpdateReq = true;
				// if column added in addColumn then update the values in the columns reference in addColum
				if (addColumnList != null) {
					for (PivotColumn addColumn : addColumnList) {
						if (addColumn.getColumnName().equals(columnName)) {
							addColumn.setDecimalLength(pivotColumn.getDecimalLength());
							addColumn.setCurrencyFormatMap(pivotColumn.getCurrencyFormatMap());
							addColumn.setCurrencyValue(pivotColumn.getCurrencyValue());
							// A column queued for adding that receives a number-format update is
							// marked as a number field from then on.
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
				Boolean isColumnDeleteReq = true;
				// if added in add case and deleted
				// search if that column is available in add column list , then remove from addcolumnlist and discard pivotcolumn
				if (addColumnList != null) {
					// Deleting a column that is still only queued for adding cancels the add.
					// Nothing goes into the delete list, because the column never existed
					// remotely.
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
								// pivotColumn is switched to the column's original name, since the
								// pending rename it replaces will not be applied. The update
								// lookup below still matches on columnName, the name the caller
								// passed in.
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
	 * Returns true for the number, decimal, currency and percent column types. columnType is
	 * unboxed, so null throws a NullPointerException.
	 */
	public static Boolean isNumberField (Integer columnType) {
		return (columnType == ZCAnalyticsTableField.ColumnType.NUMBER.toIntValue()) || (columnType == ZCAnalyticsTableField.ColumnType.DECIMAL_NUMBER.toIntValue()) || (columnType == ZCAnalyticsTableField.ColumnType.CURRENCY.toIntValue()) || (columnType == ZCAnalyticsTableField.ColumnType.PERCENT.toIntValue()) ? true: false;
	}
}
