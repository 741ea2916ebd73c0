/*
 * Removes the blueprint stage field and job status field definitions from form metadata and queues
 * their physical columns for later removal. Execute first walks the context's component maps and
 * deletes each form's old stage field record, after dropping that field's CPA index constraint.
 * Then, for each hidden blueprint form, it looks up the job status column name and deletes that
 * field's record. It stores each form id with its column name in the context's old field columns
 * map, which the column-deletion filter reads when the migration is not rolled back. After each
 * record deletion, the form's modified time and summary template cache are refreshed.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;
import com.zoho.creator.task.FieldDeletionTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FieldDeletion implements Filter {
	
	private static Logger logger = Logger.getLogger(FieldDeletion.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		long startTime = System.currentTimeMillis();
		
		BlueprintFieldMigration.MigrationContext migrationContext = (BlueprintFieldMigration.MigrationContext)context;
		
		// Delete forms stage field
		for (Iterator<Map<String, Object>> iterator = migrationContext.getComponents().iterator(); iterator.hasNext();) {
			Map<String, Object> form = iterator.next();
			
			Long mainForm = (Long) form.get("mainForm");
			Long oldStageField = (Long) form.get("oldStageField");
			deleteStageField(mainForm, oldStageField);
		}

		//delete hidden form job status field
		Set<Long> blueprintForms = migrationContext.getBlueprintHiddenForms();
		// Column names are read in one query before any job status record is deleted, because the
		// lookup needs those Form_Component rows to still exist.
		Map<Long, String> blueprintColumnNames = getColumnNames(blueprintForms);
		for (Long formId : blueprintForms) {
			deleteJobStatusField(formId);
			// A form with no matching row maps to null here.
			migrationContext.getOldFieldColumns().put(formId, blueprintColumnNames.get(formId));
		}
		
		logger.log(Level.SEVERE, "Blueprint Field Migration : Field Deletion : Time Taken : " + (System.currentTimeMillis() - startTime));
		// Returning false lets the chain go on to its next command.
		return false;
	}
	
	/**
	 * Builds a form-id-to-column-name map from the Form_Component rows whose form id is in formIds
	 * and whose label is the job status label. If one form has several such rows, the last one
	 * read wins.
	 */
	private Map<Long, String> getColumnNames(Set<Long> formIds) throws Exception {
		Map<Long, String> columns = new HashMap<>();
		SelectQuery columnsQuery = new SelectQueryImpl(new Table("Form_Component"));
		columnsQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		columnsQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		columnsQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formIds.toArray(), 8).and(
					     ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname(), 0)));
		
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(columnsQuery)) {
			while (zcDataSet.next()) {
				Long formId = (Long)zcDataSet.getValue("FORM_ID");
				String columnName = (String)zcDataSet.getValue("COLUMN_NAME");
				columns.put(formId, columnName);
			}
		}
		return columns;
	}
	
	/**
	 * Logs and rethrows any failure, so execute stops at the first form whose stage field cannot
	 * be removed.
	 */
	private void deleteStageField(Long formId, Long formComponentId) throws Exception {
		try {
			// Drop the CPA index constraint of the field
			FieldDeletionTask.dropCPAIndexConstraint(formId, new HashSet<Long>(Arrays.asList(formComponentId)));
			// Delete the field's component record
			Criteria formCompCri = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
			ZohoCreatorUtil.getPersistenceLite().delete(formCompCri);
			deleteCache(formId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Stage Field Deletion Error formId:{0} fieldId:{1} error:{2}", new Object[] { formId, formComponentId, e });
			throw e;
		}
	}
	
	/**
	 * Deletes by form id plus label rather than by component id, so all matching job status rows
	 * of that form are removed; errors are rethrown, as in deleteStageField.
	 */
	private void deleteJobStatusField(Long formId) throws Exception {
		try {
			Criteria formCompCri = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0).
					     and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname(), 0));
			ZohoCreatorUtil.getPersistenceLite().delete(formCompCri);
			deleteCache(formId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Job Status Field Deletion Error formId:{0} error:{1}", new Object[] { formId, e });
			throw e;
		}
	}
	
	/**
	 * Errors here are only logged, so a failed cache refresh does not interrupt or undo a record
	 * deletion that has already finished.
	 */
	private void deleteCache(Long formId) {
		try {
			// Update the form's modified time
			TableUpdateManager.getInstance().updateModifiedTime(formId);
			// Clear the record summary template cache
			PopulationUtil.clearRecordSummaryTemplateCache(formId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Form Cache Deletion Error formId:{0} error:{1}", new Object[] { formId, e });
		}
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
