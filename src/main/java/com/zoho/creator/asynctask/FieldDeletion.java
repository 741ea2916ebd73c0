/*
 * Carries out the cleanup that follows removal of a form field, driven by a list of maps that each
 * hold a VARIABLE_NAME, VARIABLE_TYPE and VARIABLE_VALUE. execute reads the list in order,
 * deleting scripts and refreshing form-component caches as entries arrive, while collecting
 * column, table, component-type, application and report values for later. After the loop it drops
 * or clears the column data, then deletes report columns from the ReportArgs slots built by
 * getCurrentInstance. populateTaskInputList must be called on a fresh instance from getInstance
 * before execute.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldDeletion extends AsyncMethod {

	private static Logger logger = Logger.getLogger(FieldDeletion.class.getName());

	/**
	 * Each element is cast to HashMap; a null list makes the size call in execute throw inside its
	 * try, so nothing runs.
	 */
	private List defTaskInputList;

	/**
	 * Codes compared with each entry's VARIABLE_TYPE; entries whose type matches no switch case
	 * are ignored.
	 */
	public static final int COLUMNNAME = 1;
	public static final int WORKFLOWID = 2;

	public static final int REPORT_TABLE_ID = 3;
	public static final int REPORTCOLUMNNAME = 31;
	public static final int REPORTID = 32;
	public static final int REPORTINDEXSIZE = 33;

	public static final int FORMCOMPID = 4;
	public static final int COMPTYPE = 5;
	public static final int TABLENAME = 11;
	public static final int APPLICATION_ID = 6;
	public static final int FK_CONSTRAINT_NAME = 111;

	/**
	 * Created lazily by getCurrentInstance, one slot per numeric suffix in VARIABLE_NAME, so the
	 * report values sharing a suffix land in one object.
	 */
	private List<ReportArgs> reportArgs;
	

	private FieldDeletion() {
	}

	public static FieldDeletion getInstance() {
		return new FieldDeletion();
	}

	public void populateTaskInputList(List defTaskInputList) {
		this.defTaskInputList = defTaskInputList;
	}

	@Override
	public void execute() {
		try {
			logger.log(Level.SEVERE,"Executing FieldDeletionTask ");
			String colName = null;
			String tableName = null;
			String variableName = null;
			Long applicationId = null;
			int variableType = -1;
			Integer compType = 0;
			Object variableValue = null;
			boolean isdropColumn = Boolean.FALSE;
			boolean hasCompositeData = Boolean.FALSE;
			boolean hasUserMultiSelect = Boolean.FALSE;
			String fkConstraintName = null;
			ReportArgs repArgTempVar = null;
			HashMap defTaskInputMap = new HashMap();
			for (int i = 0; i < defTaskInputList.size(); i++) {
				defTaskInputMap = (HashMap) defTaskInputList.get(i);
				variableName = String.valueOf(defTaskInputMap
						.get("VARIABLE_NAME"));
				variableType = Integer.valueOf(defTaskInputMap
						.get("VARIABLE_TYPE")
						+ "");
				// String.valueOf turns a missing value into the text "null", so the String casts
				// below succeed, but a numeric parse of it throws and the outer catch ends the
				// run, skipping later entries and the post-loop steps.
				variableValue = String.valueOf(defTaskInputMap
						.get("VARIABLE_VALUE"));

				switch (variableType) {
				case COLUMNNAME:
					colName = (String) variableValue;
					isdropColumn = Boolean.TRUE;
					break;
				case WORKFLOWID:
					// Runs immediately for each workflow entry, before any column is dropped.
					handleScriptDeletion(Long.valueOf(variableValue + ""));
					break;

				case REPORT_TABLE_ID:
					repArgTempVar = getCurrentInstance(variableName);
					repArgTempVar.reportTableId = Long.valueOf(variableValue
							+ "");

					break;

				case REPORTCOLUMNNAME:
					repArgTempVar = getCurrentInstance(variableName);
					repArgTempVar.reportColumnName = (String) variableValue;
					break;

				case REPORTID:
					repArgTempVar = getCurrentInstance(variableName);
					repArgTempVar.reportId = Long.valueOf(variableValue + "");
					break;

				case FORMCOMPID:
					handleCacheDrop(variableValue);
					break;

				case COMPTYPE:
					compType = Integer.parseInt(variableValue + "");
					// For example 33 or 34 sets hasCompositeData and 30 sets hasUserMultiSelect;
					// flags once set stay true even if a later entry changes compType.
					if (compType.intValue() == 33
							|| compType.intValue() == 34) {
						hasCompositeData = Boolean.TRUE;
					}
					if (compType.intValue() == 30) {
						hasUserMultiSelect = Boolean.TRUE;
					}
					break;

				case APPLICATION_ID:
					applicationId = Long.parseLong(variableValue.toString());
					break;

				case TABLENAME:
					tableName = (String) variableValue;
					isdropColumn = Boolean.TRUE;
					break;

				case FK_CONSTRAINT_NAME:
					fkConstraintName = (String) variableValue;
					break;
				}
			}
			// Set by either a column name or a table name entry, so either alone triggers the
			// drop, possibly with the other still null.
			if (isdropColumn) {
				// deleteCompositeData rethrows, so a failure here skips the column drop and report
				// deletion.
				if (hasCompositeData) {
					deleteCompositeData(tableName, colName, compType,
							fkConstraintName);
				}
				// The else pairs only with this check: a multi-select field drops its relation
				// table instead of the column, while composite fields go through both
				// deleteCompositeData and handleColumnDeletion.
				if (hasUserMultiSelect) {
					handleUserRelTable(tableName);
				}
				else{
				handleColumnDeletion(tableName, colName);
				}
			}
			if (reportArgs != null && reportArgs.size() > 0) {
				handleReportDeletion(reportArgs, applicationId);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception",e);
		}

	}

	/**
	 * Returns the ReportArgs at the index after the first "_". Indices may arrive in any order;
	 * missing lower slots are filled with empty ReportArgs.
	 */
	public ReportArgs getCurrentInstance(String variableName) {
		// Only the second part is read, so "R_2_x" gives index 2; with reportArgs of size 1 the
		// loop adds two entries to reach size 3 and returns the last. A name without "_" gives
		// null.
		String[] variableNameParts = variableName.split("_");
		if (variableNameParts.length > 1) {
			int index = Integer.parseInt(variableNameParts[1]);
			if (reportArgs == null || reportArgs.size() <= index) {
				if (reportArgs == null) {
					reportArgs = new ArrayList<ReportArgs>();
				}
				while (reportArgs.size() <= index) {
					reportArgs.add(new ReportArgs());
				}
			}
			return reportArgs.get(index);
		}
		else {
			return null;
		}
	}

	public static void handleReportDeletion(List<ReportArgs> reportDelArgsList,
			Long applicationId) {
		ReportArgs repArgs = null;
		// Each entry is handled in its own try, so one failure is logged and the rest still run;
		// slots never filled keep -1 ids and a null column name and are still passed.
		for (int i = 0; i < reportDelArgsList.size(); i++) {
			repArgs = reportDelArgsList.get(i);
			try {
				ReportsUtil.deleteColumnFromZohoReports(
						null,repArgs.reportTableId,
						repArgs.reportColumnName, applicationId, true);
				ReportsUtil.resetZRColumnSeqNo(repArgs.reportId);
				
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Error in deleting reports",e);
			}
		}
	}

	public static void handleScriptDeletion(Long workFlowId) {
		List<Long> workFlowIDList = new ArrayList<Long>();
		workFlowIDList.add(workFlowId);
		// Outside the try, so a failure here propagates to execute's catch and ends the whole run.
		ScriptDraftUtil.deleteFromZFS(workFlowIDList, new ArrayList<Long>());
		try {
			// A failure in this delete skips the rename, invalid marking and thread deletion that
			// follow.
			Criteria cr = new Criteria(new Column("Workflow_FormComponents",
					"WORKFLOW_ID"), workFlowId, 0);
			AppCreatorUtil.getPersistenceLite().delete(cr);
			WELUtil.renameWorkflow(workFlowId);
			// Marking the workflow as invalid.
			AppScriptUtil.markWorkflowAsInvalid(workFlowId);
			// Deleting Workflow thread.
			AppScriptUtil.deleteWorkflowThread(workFlowId);
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error Occured in deletion of script",e);
		}
	}

	public static void handleColumnDeletion(String tableName, String columnName) {
		try {
			// Failures are logged with the table and column and not rethrown, so execute still
			// goes on to report deletion.
			AppScriptUtil.handleColumnDeletion(tableName, columnName);
		} catch (Exception e) {
				String mailMsg ="\n ********************************************";
				mailMsg+="\n ColumnName = "+columnName;
				mailMsg+="\n TableName = "+tableName;
				logger.log(Level.SEVERE, CreatorExceptionTag.COLUMN_DELETION_ISSUE.toString()+" :: Error in the deletion of the column "+mailMsg,e);
		}
	}

	public static void handleCacheDrop(Object variableValue) {
		try {
			// The value is parsed as a long component id; a bad number is logged here rather than
			// stopping the loop.
			TableUpdateManager.getInstance().updateModifiedTime(
					Long.valueOf(variableValue + "").longValue());
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error in dropping formcomponent cache",e);
		}
	}

	public static void handleFieldRelatedFilesDeletion() {
	}

	private class ReportArgs {
		/**
		 * Defaults of -1 mark ids whose entries never arrived.
		 */
		Long reportTableId = -1L;
		Long reportId = -1L;
		String reportColumnName = null;
	}

	@Override
	public long getTimeout() {

		// Fixed value, independent of how many entries are processed.
		return 5000L;
	}

	private void deleteCompositeData(String tableName, String columnName,
			Integer compType, String fkConstraintName) throws Exception {
		AppScriptUtil.deleteCompositeData(tableName, columnName, compType,
				fkConstraintName);
	}
	private void handleUserRelTable(String relTableName) throws Exception{
		try {
		// Receives the TABLENAME value; although declared to throw, every exception is caught and
		// logged, so execute's report deletion still runs.
		AppCreatorUtil.getPersistenceLite().dropTable(relTableName);
		} 
		catch (Exception e) {
			String mailMsg ="\n     ********************************************";
			mailMsg+="\n relTableName name= "+relTableName;
			logger.log(Level.SEVERE, CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE.toString()+ " :: Error while droping the relTableName from Rel Deletion Schedule "+mailMsg, e);
		}
		
	}

}
