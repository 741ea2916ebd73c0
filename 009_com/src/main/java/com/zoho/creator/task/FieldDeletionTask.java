/*
 * Deletes a form field's column or rel table, its workflows and its report columns, in two phases.
 * invokeFieldDeleteAndDependencies reads the field's component DataObject and records
 * key/type/value inputs on a SystemScheduler. It does some work at once, such as workflow file
 * rows and, when isADLMPublish is set, report columns. It then either creates this task two
 * seconds ahead or returns the scheduler to a caller holding a FormDSHolder. executeTask replays
 * the inputs by type code: it deletes workflows and refreshes cache as it reads them, then drops
 * the rel table or the column(s), then the report columns.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class FieldDeletionTask extends ADLMScheduleTask {
	private static Logger logger = Logger.getLogger(FieldDeletionTask.class.getName());
	/**
	 * Type codes stored in each schedule input's TYPE entry; executeTask switches on these, while
	 * the KEY entry only tells first from second column or FK name and carries the report index
	 * suffix.
	 */
	public static final String COLUMNNAME = "1";
	public static final String WORKFLOWID = "2";
	public static final String REPORT_TABLE_ID = "3";
	public static final String FORMCOMPID = "4";
	public static final String COMPTYPE = "5";
	public static final String APPLICATION_ID = "6";
	public static final String DISPLAY_TYPE = "7";
	public static final String TABLENAME = "11";
	public static final String REPORTCOLUMNNAME = "31";
	public static final String REPORTID = "32";
	public static final String REPORTINDEXSIZE = "33";
	public static final String FK_CONSTRAINT_NAME="111";
	
	/**
	 * One report column to remove, filled by up to three inputs sharing an index suffix; an id
	 * never supplied stays -1 and a column name stays null.
	 */
	private class ReportArgs {
		Long reportTableId = -1L;
		Long reportId = -1L;
		String reportColumnName = null;
	}
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		// Written back to the scheduler in finally: starts at 2, becomes 3 only if every step
		// below finishes, and 4 if any exception reaches the catch.
		int scheduleStatus = 2;
		try {
			logger.log(Level.SEVERE, "Executing FieldDeletionTask ");
			String colName = null;
			String colName1=null;
			String tableName = null;
			Long applicationId = null;
			Integer compType = 0;
			Integer displayType = 0;
			boolean isdropColumn = Boolean.FALSE;
			boolean hasCompositeData = Boolean.FALSE;
			boolean hasUserMultiSelect = Boolean.FALSE;
			String fkConstraintName=null;
			String fkConstraintName1=null;
			ReportArgs repArgTempVar = null;
			Iterator<Map<String, String>> defTaskInputList = zcSystemSchedule.getTaskInput();
			logger.log(Level.INFO, "Task Input List :: {0} ", defTaskInputList);
			// Inputs are applied in iteration order; workflow and form-component inputs act as
			// soon as they are read, the others only set locals used after the loop.
			while (defTaskInputList.hasNext()) {
				Map<String, String> defTaskInputMap = defTaskInputList.next();
				String variableName = defTaskInputMap.get("KEY");
				String variableType = defTaskInputMap.get("TYPE");
				String variableValue = defTaskInputMap.get("VALUE");
				// An input whose TYPE is null makes this switch throw, ending the run with status
				// 4; types not listed are ignored.
				switch (variableType) {
					case APPLICATION_ID:
						applicationId = Long.parseLong(variableValue.toString());
						break;
					case COLUMNNAME:
						// The key "ColumnName" fills the primary column; any other key of this
						// type (the paired "ColumnName1") fills the second, which later selects
						// bulk deletion.
						if(variableName.equals("ColumnName")) {
							colName=variableValue;
						}
						else {
							colName1=variableValue;
						}
						isdropColumn = Boolean.TRUE;
						break;
					case WORKFLOWID:
						// Runs once per WORKFLOWID input, so a field with an action, a script
						// field and a subform action has up to three workflows deleted.
						handleScriptDeletion(Long.valueOf(variableValue + ""));
						break;
					case REPORT_TABLE_ID:
						// The entry is chosen by the key's suffix, e.g. "ReportTableId_0" and
						// "ReportId_0" both update entry 0.
						repArgTempVar = getCurrentInstance(variableName);
						repArgTempVar.reportTableId = Long.valueOf(variableValue + "");
						break;
					case REPORTCOLUMNNAME:
						repArgTempVar = getCurrentInstance(variableName);
						repArgTempVar.reportColumnName = variableValue;
						break;
					case REPORTID:
						repArgTempVar = getCurrentInstance(variableName);
						repArgTempVar.reportId = Long.valueOf(variableValue + "");
						break;
					case FORMCOMPID:
						handleCacheDrop(variableValue);
						break;
					case TABLENAME:
						tableName = variableValue;
						isdropColumn = Boolean.TRUE;
						break;
					case COMPTYPE:
						compType = Integer.parseInt(variableValue + "");
						// Component types 33 and 34 mark composite data that is removed before the
						// column itself.
						if (compType == 33 || compType == 34) {
							hasCompositeData = Boolean.TRUE;
						}
						break;
					case DISPLAY_TYPE:
						displayType = Integer.parseInt(variableValue + "");
						break;
					case FK_CONSTRAINT_NAME :
						if(variableName.equals("FKConstraintName")) {
							fkConstraintName=variableValue;
						}
						else {
							fkConstraintName1=variableValue;
						}
						break;
				}
			}
			// These two values come from the system-lookup branch of
			// invokeFieldDeleteAndDependencies, where tableName is the lookup's own table, so the
			// whole table is dropped instead of a column.
			if (compType == 30 && displayType == 101) {
				hasUserMultiSelect = Boolean.TRUE;
			}

			if (hasUserMultiSelect && isdropColumn) {
				handleUserRelTable(tableName);
			} else if (isdropColumn && FormMetaUtil.isColumnPresentInTable(tableName, colName)) {
				if (hasCompositeData) {
					// deleteCompositeData rethrows, so a failure here skips the column drop and
					// report cleanup and yields status 4, unlike the column-deletion helpers,
					// which only log.
					deleteCompositeData(tableName, colName, compType,fkConstraintName);
					if(StringUtils.isNotBlank(colName1)) {
						deleteCompositeData(tableName, colName1, compType, fkConstraintName1);
					}
				}
				// With a paired column both names go to one bulk call; otherwise a single-column
				// call is made.
				if(StringUtils.isBlank(colName1)) {
					handleColumnDeletion(tableName, colName);
				}
				else {
					handleBulkColumnDeletion(tableName, new String[] {colName,colName1});
				}
				
			}
			// Report cleanup runs after the columns; applicationId stays null unless an
			// APPLICATION_ID input was queued.
			if (reportArgs != null && reportArgs.size() > 0) {
				handleReportDeletion(reportArgs, applicationId);
			}
			scheduleStatus = 3;
		} catch (Exception e) {
			scheduleStatus = 4;
			logger.log(Level.SEVERE, "Exception while deleting Form Field using Schedule", e);
		} finally {
			try {
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				// Post-processing runs whatever the status, for the same FORM module that
				// getCurrentModule reports.
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules.FORM);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while deleting schedule_task_input", e);
			}
		}
	}

	/**
	 * Filled by getCurrentInstance while inputs are parsed and read at the end of executeTask; it
	 * lives on the instance, so entries remain if the same object runs again.
	 */
	private List<FieldDeletionTask.ReportArgs> reportArgs;

	/**
	 * Maps a key like "ReportColumnName_1" to entry 1 (parts "ReportColumnName" and "1"). An entry
	 * is inserted only when the list is shorter than index+1, and List.add at that position needs
	 * index to equal the current size, so indices must first appear in order 0, 1, 2, as
	 * invokeFieldDeleteAndDependencies writes them. Keys without an underscore return null.
	 */
	private FieldDeletionTask.ReportArgs getCurrentInstance(String variableName) {
		String[] variableNameParts = variableName.split("_");
		if (variableNameParts.length > 1) {
			int index = Integer.parseInt(variableNameParts[1]);
			if (reportArgs == null || reportArgs.size() <= index) {
				if (reportArgs == null) {
					reportArgs = new ArrayList<FieldDeletionTask.ReportArgs>();
				}
				reportArgs.add(index, new ReportArgs());
			}
			return reportArgs.get(index);
		}
		return null;
	}

	/**
	 * Each report column is handled independently: a failure is logged and the loop goes on. The
	 * column is removed from the reports table, then the report's column sequence numbers are
	 * reset.
	 */
	private static void handleReportDeletion(List<FieldDeletionTask.ReportArgs> reportDelArgsList,
			Long applicationId) {
		FieldDeletionTask.ReportArgs repArgs = null;
		for (int i = 0; i < reportDelArgsList.size(); i++) {
			repArgs = reportDelArgsList.get(i);
			try {
				ReportsUtil.deleteColumnFromZohoReports(null, repArgs.reportTableId, repArgs.reportColumnName,
						applicationId, true);
				ReportsUtil.resetZRColumnSeqNo(repArgs.reportId);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting reports", e);
			}
		}
	}

	/**
	 * The ZFS deletion sits outside the try, so its exception reaches executeTask and marks the
	 * run failed; the later steps (removing this workflow's Workflow_FormComponents rows,
	 * renaming, marking invalid, deleting its thread) only log failures.
	 */
	private static void handleScriptDeletion(Long workFlowId) {
		List<Long> workFlowIDList = new ArrayList<Long>();
		workFlowIDList.add(workFlowId);
		ScriptDraftUtil.deleteFromZFS(workFlowIDList, new ArrayList<Long>());
		try {
			Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workFlowId,
					0);
			AppCreatorUtil.getPersistenceLite().delete(cr);
			WELUtil.renameWorkflow(workFlowId);
			AppScriptUtil.markWorkflowAsInvalid(workFlowId);
			AppScriptUtil.deleteWorkflowThread(workFlowId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occured in deletion of script", e);
		}
	}
	/**
	 * Failures are logged under COLUMN_DELETION_ISSUE with table and column and not rethrown, so
	 * the schedule can still end with status 3.
	 */
	private static void handleColumnDeletion(String tableName,String columnName){
		try {
			AppScriptUtil.handleColumnDeletion(tableName, columnName);	
		} catch (Exception e) {
			String mailMsg =  "\n ********************************************" ;
	    		mailMsg += "\n ColumnName = "+ columnName;
	    		mailMsg += "\n TableName = "+ tableName;
			logger.log(Level.SEVERE, 
	    		CreatorExceptionTag.COLUMN_DELETION_ISSUE.toString() + " :: Error in the deletion of the column " +mailMsg,e);
		}
	}
	/**
	 * Same logging-only handling as handleColumnDeletion, for the two-column case.
	 */
	private static void handleBulkColumnDeletion(String tableName,String[] columnNames){
		try {
			AppScriptUtil.handleBulkColumnDeletion(tableName, columnNames);	
		} catch (Exception e) {
			String mailMsg =  "\n ********************************************" ;
	    		mailMsg += "\n ColumnNames = "+ Arrays.toString(columnNames);
	    		mailMsg += "\n TableName = "+ tableName;
			logger.log(Level.SEVERE, 
	    		CreatorExceptionTag.COLUMN_DELETION_ISSUE.toString() + " :: Error in the deletion of the column " +mailMsg,e);
		}
	}
	
	/**
	 * Updates the modified time for the form component id in the value; a non-numeric value is
	 * caught and logged here.
	 */
	private static void handleCacheDrop(Object variableValue) {
		try {
			TableUpdateManager.getInstance().updateModifiedTime(Long.valueOf(variableValue + "").longValue());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in dropping formcomponent cache", e);
		}
	}

	private void deleteCompositeData(String tableName, String columnName, Integer compType,
			String fkConstraintName) throws Exception {
		AppScriptUtil.deleteCompositeData(tableName, columnName, compType, fkConstraintName);
	}

	/**
	 * Drops the whole rel table; every failure is caught and logged, so nothing reaches the
	 * caller.
	 */
	private void handleUserRelTable(String relTableName) throws Exception {
		try {
			AppCreatorUtil.getPersistenceLite().dropTable(relTableName);
		} catch (Exception e) {
			String mailMsg =  "\n     ********************************************" ;
			mailMsg += "\n relTableName name= "+ relTableName;
			logger.log(Level.SEVERE, 
		    		CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE.toString()
					+ " :: Error while droping the relTableName from Rel Deletion Schedule " +mailMsg,e);
		}
	}

	/**
	 * When formDSHolder is null the schedule is created here and null is returned; otherwise the
	 * filled scheduler is returned uncreated for the caller to run.
	 */
	public static SystemScheduler invokeFieldDeleteAndDependencies(DataObject formCompDo, ZCFormField field,
			FormDSHolder formDSHolder, PivotAnalyticsData pivotAnalyticsData) throws Exception {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		if (formCompDo.containsTable("FormCompAction")) {
			Long workflowId = (Long) formCompDo.getFirstValue("FormCompAction", "WORKFLOW_ID");
			zcSystemSchedule.addScheduleInput("WorkFlowId", WORKFLOWID, workflowId + "");
		}
		if (formCompDo.containsTable("Form_Script_Field")) {
			Long workflowId = (Long) formCompDo.getFirstValue("Form_Script_Field", "WORKFLOW_ID");
			zcSystemSchedule.addScheduleInput("ScriptWorkFlowId", WORKFLOWID, workflowId + "");
		}
		// Unlike the workflow ids above, which wait for the task, these file rows are deleted
		// right away.
		if(formCompDo.containsTable("Form_Script_Workflow")) {
			Long workflowId = (Long) formCompDo.getFirstValue("Form_Script_Workflow", "FILE_ID");
			FilePopulation.deleteWorkflowRows(workflowId);
		}
		if (formCompDo.containsTable("SubFormComp_CompAction")) {
			Long workflowId = (Long) formCompDo.getFirstValue("SubFormComp_CompAction", "WORKFLOW_ID");
			zcSystemSchedule.addScheduleInput("SubFormWorkFlowId", WORKFLOWID, workflowId + "");
		}
		boolean isUserDefinedSS = false;
		// SELECT_TYPE 1 sets isUserDefinedSS, which skips every column and table input below.
		if (formCompDo.containsTable("Form_Select_Option")) {
			int selectType = (Integer) field.getFormSelectEntity().get("SELECT_TYPE");
			if (selectType == 1) {
				isUserDefinedSS = true;
			}
		}
		// Lookup fields and forms without a table name also queue no column inputs.
		if (!isUserDefinedSS && field.getForm().getTableName() != null
				&& !field.isLookupField()) {
			String colName = (String) formCompDo.getFirstValue("Form_Component", "COLUMN_NAME");
			if (colName != null) {
				String tableName = field.getForm().getTableName();
				if (field.isCompositeField()) {
					zcSystemSchedule.addScheduleInput("ComponentType", COMPTYPE,
							field.getComponentType().getIntValue() + "");					
					
					// For sequence numbers -8 and -9 the column name comes from PopulationUtil for
					// "Added_Location" or "Modified_Location"; cName+"_FK" is queued only if the
					// table definition has that foreign key.
					if (field.getSequenceNumber() == -8
							|| field.getSequenceNumber() == -9) {
						String cName = (field.getSequenceNumber() == -8)
								? PopulationUtil.getModifiedColumnOrTableName("Added_Location",
										field.getFormComponentId())
								: PopulationUtil.getModifiedColumnOrTableName("Modified_Location",
										field.getFormComponentId());
						//fetch fkconstraint from table
						TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
						if(td != null && td.getForeignKeyDefinitionByName(cName+"_FK") != null) {
							zcSystemSchedule.addScheduleInput("FKConstraintName",FK_CONSTRAINT_NAME,cName+"_FK");
						}
					}
				}
				// For a system lookup with display type 101 the lookup table goes in as TABLENAME,
				// which executeTask drops whole when the component type is 30; no ColumnName is
				// queued.
				if (field.isSystemLookupField() && field.getSystemDisplayType() == 101) {					
					zcSystemSchedule.addScheduleInput("ComponentType", COMPTYPE,
							field.getComponentType().getIntValue() + "");
					zcSystemSchedule.addScheduleInput("TableName", TABLENAME, field.getSystemLookupTableName() + "");
					zcSystemSchedule.addScheduleInput("DisplayType",DISPLAY_TYPE,field.getSystemDisplayType()+"");
				}
				else {
					zcSystemSchedule.addScheduleInput("ColumnName", COLUMNNAME, colName);
					zcSystemSchedule.addScheduleInput("TableName", TABLENAME, tableName);
				}
				// Without a FormDSHolder, component -8 or -5 also takes its partner -9 or -6: for
				// -8 the row with SEQUENCE_NUMBER -9 is found, its id queued for a cache refresh,
				// its Modified_Location FK added if present and its column queued as ColumnName1.
				if (formDSHolder == null && (field.getSequenceNumber() == -8
						|| field.getSequenceNumber() == -5)) {
					int modifiedFeatureSeq = (field.getSequenceNumber() == -8)
							? -9
							: -6;
					Row modifiedFeatureRow = formCompDo.getRow("Form_Component", CDACriteria.get(new Column("Form_Component", "SEQUENCE_NUMBER"), modifiedFeatureSeq, 0));
					zcSystemSchedule.addScheduleInput("FormComponentId1", FORMCOMPID,
							modifiedFeatureRow.get("FORM_COMPONENT_ID") + "");	
					if (field.getSequenceNumber() == -8) {
						String cName = PopulationUtil.getModifiedColumnOrTableName("Modified_Location",
								(Long)modifiedFeatureRow.get("FORM_COMPONENT_ID"));
						if(MetaDataUtil.getTableDefinitionByName(tableName).getForeignKeyDefinitionByName(cName + "_FK")!=null) {
							zcSystemSchedule.addScheduleInput("FKConstraintName1",FK_CONSTRAINT_NAME,cName + "_FK");
						}
					}
					zcSystemSchedule.addScheduleInput("ColumnName1", COLUMNNAME,
							modifiedFeatureRow.get("COLUMN_NAME").toString());

				}
			}
		}
		// Each ZCComp_Vs_ReportsTable row is linked to ZRTable_Columns rows by ZC_TABLE_ID.
		if (formCompDo.containsTable("ZCComp_Vs_ReportsTable")) {
			Persistence pers = ZohoCreatorUtil.getPersistence();
			int index = 0;
			for (Iterator<Row> itr = formCompDo.getRows("ZCComp_Vs_ReportsTable"); itr.hasNext();) {
				Row zcCompRow = itr.next();
				Long zrTableId = (Long) zcCompRow.get("ZR_TABLE_ID");
				Long reportId = (Long) zcCompRow.get("PAGE_COMPONENT_ID");
				Long zctableId = (Long) zcCompRow.get("ZC_TABLE_ID");
				Criteria zrTableColCri = new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zctableId,
						0);
				for (Iterator<Row> itr1 = formCompDo.getRows("ZRTable_Columns", zrTableColCri); itr1.hasNext();) {
					Row zrTableColRow = itr1.next();
					String zrColumnName = (String) zrTableColRow.get("COLUMN_NAME");
					// With isADLMPublish set, the report column row is deleted now and a
					// PivotColumn with operation code 4 is recorded in the app's pivot reports
					// map, first adding an entry with an empty reportBeanMap and a ViewBean if the
					// map lacks the report's link name.
					if (AppScriptUtil.isADLMPublish.get()) {
						pers.delete(zrTableColRow);
						PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(
								field.getForm().getApplicationId(), pivotAnalyticsData);
						Row viewPageCompRow = formCompDo.getRow("Page_Component",
								CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportId,
										0));
						String viewLinkName = (String) viewPageCompRow.get("COMPONENT_NAME");
						if (pivotAnalyticsApp.getReportsMap().get(viewLinkName) == null) {
							Map<String, Object> basedOnViewDetails = new HashMap<>();
							basedOnViewDetails.put("reportBeanMap", new HashMap<String, Object>());
							ViewBean viewBean = new ViewBean();
							viewBean.setViewID(reportId);
							viewBean.setViewLinkName(viewLinkName);
							basedOnViewDetails.put("viewBean", viewBean);
							pivotAnalyticsApp.getReportsMap().put(viewLinkName, basedOnViewDetails);
						}
						ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName,
								new PivotColumn(zrColumnName), 4);
					} else {
						// The three inputs share the suffix index, which rises by one per column
						// across all report rows: two columns give ReportTableId_0,
						// ReportColumnName_0, ReportId_0 and then the _1 set, as
						// getCurrentInstance requires.
						zcSystemSchedule.addScheduleInput("ReportTableId_" + index, REPORT_TABLE_ID, zrTableId + "");
						zcSystemSchedule.addScheduleInput("ReportColumnName_" + index, REPORTCOLUMNNAME,
								zrColumnName);
						zcSystemSchedule.addScheduleInput("ReportId_" + index, REPORTID, reportId + "");
						index++;
					}
				}
			}
		}
		// The field's own component id is always queued, so executeTask refreshes its cache entry.
		zcSystemSchedule.addScheduleInput("FormComponentId", FORMCOMPID, field.getFormComponentId() + "");
		if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
			// Only this input gives executeTask an application id for report deletion.
			zcSystemSchedule.addScheduleInput("ApplicationId", APPLICATION_ID, AppScriptUtil.currentAppId.get() + "");
		}
		if(formDSHolder == null) {
			// Creates the task under the name FieldDeletionTask to run about 2000 ms from now.
			zcSystemSchedule.create("FieldDeletionTask", "com.zoho.creator.task.FieldDeletionTask", System.currentTimeMillis() + 2000);
			return null;
		}
		else {
			return zcSystemSchedule;
		}
	}
	
	/**
	 * Copies the component id set into an array and passes it with formId to UtilityManagerImpl,
	 * apart from the scheduling flow above.
	 */
	public static void dropCPAIndexConstraint(Long formId,Set<Long> formCompIds) throws Exception {		
		Long[] longArray = new Long[formCompIds.size()];
		longArray = formCompIds.toArray(longArray);
		UtilityManagerImpl.getInstance().dropIndexConstraintMeta(formId, longArray);
	}

	/**
	 * Returns FORM, the same module executeTask passes to scheduleTaskPostProcess.
	 */
	@Override
	public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.PostProcessModules.FORM;
	}
}
