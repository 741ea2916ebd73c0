/*
 * Runs a deferred field-deletion task by reading a list of maps, each with VARIABLE_NAME,
 * VARIABLE_TYPE and VARIABLE_VALUE, and dispatching on the type code. Workflow ids and form
 * component ids are acted on as soon as they are read. Column name, table name, component type,
 * constraint name and application id are gathered first and used after the loop. Report entries go
 * into an indexed list of ReportArgs, keyed by the number after '_' in the variable name, and each
 * is removed from reports last. populateTaskInputList must be called before execute; otherwise the
 * loop fails at once and only the exception is logged.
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
	 * Set by populateTaskInputList; execute casts each element to HashMap.
	 */
	private List defTaskInputList = null;

	/**
	 * Codes compared with VARIABLE_TYPE in execute's switch.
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
	 * Created lazily by getCurrentInstance; slot i holds the report fields whose variable name
	 * carries i after '_'.
	 */
	private List<ReportArgs> reportArgs;

	/**
	 * getInstance builds a new object on each call, so reportArgs never carries over between
	 * tasks.
	 */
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
			logger.log(Level.SEVERE, "Executing FieldDeletionTask ");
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

			// Values pass through String.valueOf, so a missing key becomes the text "null". A type
			// that does not parse as an integer ends the whole task at the outer catch.
			for (int i = 0; i < defTaskInputList.size(); i++) {

				defTaskInputMap = (HashMap) defTaskInputList.get(i);
				variableName = String.valueOf(defTaskInputMap.get("VARIABLE_NAME"));
				variableType = Integer.valueOf("" + defTaskInputMap.get("VARIABLE_TYPE")).intValue();
				variableValue = String.valueOf(defTaskInputMap.get("VARIABLE_VALUE"));

				switch (variableType) {
					case COLUMNNAME:
						colName = (String) variableValue;
						isdropColumn = Boolean.TRUE;
						break;

					case WORKFLOWID:
						// Runs inside the loop, one workflow per entry, before any column work. An
						// exception from the draft removal there is not caught and stops the
						// remaining entries.
						handleScriptDeletion(Long.valueOf("" + variableValue));
						break;

					case REPORT_TABLE_ID:
						// getCurrentInstance returns null for a name without '_'. The assignment
						// then fails and ends the task at the outer catch.
						repArgTempVar = getCurrentInstance(variableName);
						repArgTempVar.reportTableId = Long.valueOf("" + variableValue);
						break;

					case REPORTCOLUMNNAME:
						repArgTempVar = getCurrentInstance(variableName);
						repArgTempVar.reportColumnName = (String) variableValue;
						break;

					case REPORTID:
						repArgTempVar = getCurrentInstance(variableName);
						repArgTempVar.reportId = Long.valueOf("" + variableValue);
						break;

					case FORMCOMPID:
						handleCacheDrop(variableValue);
						break;
					
					case COMPTYPE:	
						compType = Integer.parseInt("" + variableValue);
						// component types 33 and 34 keep composite data, 30 keeps users in a rel table
						if(compType == 33 || compType == 34) {
							hasCompositeData = Boolean.TRUE;
						} else if (compType == 30) {
							hasUserMultiSelect = Boolean.TRUE;
						}
						break;

					case TABLENAME:
						tableName = (String) variableValue;
						isdropColumn = Boolean.TRUE;
						break;

					case APPLICATION_ID:
						applicationId = Long.parseLong(variableValue.toString());
						break;
					
					case FK_CONSTRAINT_NAME : 
						fkConstraintName = (String)variableValue;
						break;

				}
			}

			// Call the below methods at the end
			
			if(isdropColumn) {
				// Composite data is deleted before the column or rel table is dropped. An
				// exception from it reaches the outer catch and skips both the drop and the report
				// removal.
				if(hasCompositeData) {
					deleteCompositeData(tableName, colName, compType, fkConstraintName);
				}
				
				// For a user multi-select (type 30), tableName is dropped as a whole table and the
				// column itself is not deleted.
				if(hasUserMultiSelect) {
					handleUserRelTable(tableName);
				} else {
					handleColumnDeletion(tableName, colName);
				}
				
			}
			
			// applicationId stays null if no APPLICATION_ID entry arrived.
			if (reportArgs != null && reportArgs.size() > 0) {
				handleReportDeletion(reportArgs, applicationId);
			}

		}

		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
	}

	/**
	 * Indexes may arrive in any order. Missing lower slots are filled with empty ReportArgs until
	 * the index exists. A name without '_' returns null.
	 */
	public ReportArgs getCurrentInstance(String variableName) {
		// Example: on an empty list, "c_2" adds three entries (0, 1, 2) and returns the third. A
		// later "c_0" returns the first without adding. A non-numeric part after '_' throws
		// NumberFormatException.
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
		return null;
	}

	/**
	 * The increment sits in finally, so a failed report is logged and the next entry is still
	 * tried. Padded slots keep ids of -1 and a null column name.
	 */
	public static void handleReportDeletion(List<ReportArgs> reportDelArgsList, Long applicationId) {
		ReportArgs repArgs = null;
		int i = 0;
		while (i < reportDelArgsList.size()) {
			repArgs = reportDelArgsList.get(i);
			try {
				ReportsUtil.deleteColumnFromZohoReports(null, repArgs.reportTableId, repArgs.reportColumnName, applicationId, true);
				ReportsUtil.resetZRColumnSeqNo(repArgs.reportId);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting reports", e);
			} finally {
				i++;
			}
		}

	}

	public static void handleScriptDeletion(Long workFlowId) {
		List<Long> workFlowIDList = new ArrayList<Long>();
		workFlowIDList.add(workFlowId);
		ScriptDraftUtil.deleteFromZFS(workFlowIDList, new ArrayList<Long>());

		try {
			// Removes the Workflow_FormComponents rows for this workflow. It then renames the
			// workflow, marks it invalid and deletes its thread. All four steps share one try, so
			// a failure skips the steps after it.
			Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workFlowId, 0);
			AppCreatorUtil.getPersistenceLite().delete(cr);
			WELUtil.renameWorkflow(workFlowId);
			AppScriptUtil.markWorkflowAsInvalid(workFlowId);
			AppScriptUtil.deleteWorkflowThread(workFlowId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occured in deletion of script", e);
		}

	}

	/**
	 * Failures are logged with the table and column names and are not rethrown, so execute goes on
	 * to report removal.
	 */
	public static void handleColumnDeletion(String tableName, String columnName) {
		try {
			AppScriptUtil.handleColumnDeletion(tableName, columnName);
		} catch (Exception e) {
			String mailMsg = "\n";
			mailMsg += " ********************************************";
			mailMsg += "\n ColumnName = " + columnName;
			mailMsg += "\n TableName = " + tableName;
			logger.log(Level.SEVERE, CreatorExceptionTag.COLUMN_DELETION_ISSUE.toString() + " :: Error in the deletion of the column " + mailMsg, e);
		}
	}

	public static void handleCacheDrop(Object variableValue) {
		try {
			// The value is parsed from its text form. A non-numeric id is caught and logged here.
			TableUpdateManager.getInstance().updateModifiedTime(Long.valueOf("" + variableValue).longValue());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in dropping formcomponent cache", e);
		}
	}

	public static void handleFieldRelatedFilesDeletion() {
	}

	/**
	 * Fields keep -1 and null until execute fills them from report entries.
	 */
	private class ReportArgs {

		Long reportTableId = -1l;
		Long reportId = -1l;
		String reportColumnName = null;
	}

	@Override
	public long getTimeout() {
		// return 5 seconds
		return 5000;
	}
	
	/**
	 * Throws to execute, unlike the other handlers, which log their own failures.
	 */
	private void deleteCompositeData(String tableName, String columnName, Integer compType, String fkConstraintName) throws Exception {
		
		AppScriptUtil.deleteCompositeData(tableName, columnName, compType, fkConstraintName);
	}
	
	/**
	 * The throws clause never applies in practice: every exception from the drop is caught and
	 * logged.
	 */
	private void handleUserRelTable(String relTableName) throws Exception {
		try
        {
			AppCreatorUtil.getPersistenceLite().dropTable(relTableName);
        }
        catch(Exception e)
        {
            String mailMsg = "\n     ********************************************";
            mailMsg += "\n relTableName name= "+relTableName;
			logger.log(Level.SEVERE,CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE.toString() + " :: Error while droping the relTableName from Rel Deletion Schedule "+mailMsg,e);
        }
	}
}
