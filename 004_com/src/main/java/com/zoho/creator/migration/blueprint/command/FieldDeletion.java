/*
 * Removes blueprint stage fields and Job Status fields from form metadata and passes the Job
 * Status column names on through the shared migration context. It first deletes each old stage
 * field by its component id. It then reads the Job Status column name of every blueprint form, and
 * only after that deletes the Job Status rows. The names go into the context's old-columns map,
 * which the column-deletion filter later uses to drop the physical columns. After each metadata
 * delete, the form's cache is refreshed.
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

		BlueprintFieldMigration.MigrationContext migrationContext = (BlueprintFieldMigration.MigrationContext) context;

		for (Map.Entry<Long, Long> entry : migrationContext.getOldStageFields().entrySet()) {
			Long formId = entry.getKey();
			Long fieldId = entry.getValue();
			deleteStageField(formId, fieldId);
		}

		Set<Long> blueprintForms = migrationContext.getBlueprintForms();
		// The names must be read here, before the loop below deletes the Form_Component rows they
		// come from; read afterwards, the query would find nothing.
		Map<Long, String> blueprintColumnNames = getColumnNames(blueprintForms);

		for (Long formId : blueprintForms) {
			deleteJobStatusField(formId);
			// A form with no matching Job Status row has no column to record.
			String columnName = blueprintColumnNames.get(formId);
			if (columnName != null) {
				// This map is the one the column-deletion filter reads when it is not rolling
				// back.
				migrationContext.getOldColumns().put(formId, columnName);
			}
		}
		// Returning false lets the chain continue.
		return false;
	}

	private Map<Long, String> getColumnNames(Set<Long> formIds) throws Exception {

		Map<Long, String> columns = new HashMap<>();
		SelectQuery columnsQuery = new SelectQueryImpl(new Table("Form_Component"));
		columnsQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		columnsQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		// Selects the rows of the given forms whose label is the Job Status label, giving one form
		// id and column name per match.
		columnsQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formIds.toArray(), 8)
				.and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"),
						BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname(), 0)));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(columnsQuery)) {
			while (zcDataSet.next()) {
				Long formId = (Long) zcDataSet.getValue("FORM_ID");
				String columnName = (String) zcDataSet.getValue("COLUMN_NAME");
				// If a form has more than one matching row, the last one read replaces the earlier
				// ones.
				columns.put(formId, columnName);
			}
		}
		return columns;

	}

	private void deleteStageField(Long formId, Long formComponentId) throws Exception {
		try {
			// The field's index constraint is dropped before its Form_Component row is deleted.
			FieldDeletionTask.dropCPAIndexConstraint(formId, new HashSet<>(Arrays.asList(formComponentId)));
			Criteria formCompCri = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
			ZohoCreatorUtil.getPersistenceLite().delete(formCompCri);
			deleteCache(formId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Stage Field Deletion Error formId:{0} fieldId:{1}",
					new Object[] { e, formId, formComponentId });
			// The exception is rethrown, so it leaves execute and the remaining stage and Job
			// Status fields are not processed.
			throw e;
		}

	}

	private void deleteJobStatusField(Long formId) throws Exception {
		try {
			// Deletes by form and label rather than by component id, so every Job Status row of
			// the form is removed.
			Criteria formCompCri = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0)
					.and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"),
							BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname(), 0));
			ZohoCreatorUtil.getPersistenceLite().delete(formCompCri);
			deleteCache(formId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Job Status Field Deletion Error formId:{0}",
					new Object[] { e, formId });
			throw e;
		}
	}

	/**
	 * Cache errors are only logged, so the metadata delete that came before stands even if the
	 * cache refresh fails.
	 */
	private void deleteCache(Long formId) {
		try {
			TableUpdateManager.getInstance().updateModifiedTime(formId);
			PopulationUtil.clearRecordSummaryTemplateCache(formId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Form Cache Deletion Error formId:" + formId, e);
		}
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false leaves any exception from the chain unhandled by this filter.
		return false;
	}

}
