/*
 * Collects dependencies between applications that arise from forms. fillFormAppDependency runs
 * four queries. Two of them record, in criteriaIDMap, the application of the form that owns each
 * lookup criteria workflow and each Zia prediction model's training criteria. The other two find
 * pairs of forms linked by a lookup field or by a formula script and pass each pair's applications
 * to ADLMDependencyUtil, which updates dependentAppIDsMap. pageidvsappid supplies the
 * form-to-application mapping, is only read, and every query is paged in batches of 1000 rows.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.WF_In_File_ModuleComp;
import com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Models;
import com.zoho.creator.packages.v2.util.ADLMDependencyUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMFormUtil {
	
	public static final Logger LOGGER = Logger.getLogger(ADLMFormUtil.class.getName());

	/**
	 * The two criteria steps write only criteriaIDMap and the two dependency steps pass only
	 * dependentAppIDsMap on; pageidvsappid should map every form id the queries can return, or the
	 * stored application id is null.
	 */
	public static void fillFormAppDependency(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> criteriaIDMap,
			Map<Long, Long> pageidvsappid) throws Exception {
		addLookUpCriteria(criteriaIDMap, pageidvsappid);
		addPredictionCriteria(criteriaIDMap, pageidvsappid);
		addLookUpAppDependencies(dependentAppIDsMap, pageidvsappid);
		addFormulaAppDependencies(dependentAppIDsMap, pageidvsappid);
	}

	private static void addLookUpCriteria(Map<Long, Long> criteriaIDMap, Map<Long, Long> pageidvsappid) throws Exception {

		SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
		selQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		selQuery.addSelectColumn(new Column("Form_Select_Criteria_Workflow", "FILE_ID"));
		// The join on FORM_COMPONENT_ID reaches Form_Component so each criteria workflow's FILE_ID
		// comes back together with the id of the form that owns it.
		selQuery.addJoin(new Join("Form_Select_Criteria_Workflow", "Form_Component", new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, 2));
		addCriteriaAppDependenciesInBatch(selQuery, criteriaIDMap, pageidvsappid);
	}
	
	private static void addPredictionCriteria(Map<Long, Long> criteriaIDMap, Map<Long, Long> pageidvsappid) throws Exception {

		SelectQuery selQuery = new SelectQueryImpl(new Table("Zia_Prediction_Models"));
		selQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		selQuery.addSelectColumn(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"));
		selQuery.addJoin(Zia_Prediction_Models.getReversedBaseFieldIdJoin(2));
		// only models that have a training criteria
		selQuery.setCriteria(com.zoho.creator.cda.access.db.CDACriteria
				.get(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"), null, 1));
		addCriteriaAppDependenciesInBatch(selQuery, criteriaIDMap, pageidvsappid);
	}

	/**
	 * Column 1 of the query must be the form id and column 2 the criteria id, because values are
	 * read by position.
	 */
	private static void addCriteriaAppDependenciesInBatch(SelectQuery selQuery, Map<Long, Long> criteriaIDMap,
			Map<Long, Long> pageidvsappid) throws Exception {
		Integer batchStartIndex = 1;
		Integer BATCH_SIZE = 1000;
		Integer numberOfRows;
		do {
			numberOfRows = 0;
			// Range starts at 1 and takes up to 1000 rows, so batches begin at 1, 1001, 2001 and
			// so on.
			selQuery.setRange(new Range(batchStartIndex, BATCH_SIZE));
			try (ZCDataSet ds = CreatorDataAccess.getZCDataSet(selQuery);) {
				while (ds.next()) {
					Long formId = (Long) ds.getValue(1);
					Long workflowId = (Long) ds.getValue(2);
					// Maps criteria id to the owning form's application; a repeated criteria id
					// overwrites the earlier entry, and an unmapped form stores null.
					criteriaIDMap.put(workflowId, pageidvsappid.get(formId));
					numberOfRows++;
				}
			}
			batchStartIndex += BATCH_SIZE;
		} while (numberOfRows.equals(BATCH_SIZE));
	}
	
	/**
	 * Finds pairs of forms where a lookup field on one form refers to a field of another, using
	 * Form_Component_Alias as the second copy of Form_Component for the referenced form.
	 */
	private static void addLookUpAppDependencies(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid)
			throws Exception {

		Column formIdColumn = new Column("Form_Component", "FORM_ID");
		Column refFormIdColumn = new Column("Form_Component_Alias", "FORM_ID");

		SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
		selQuery.addSelectColumn(formIdColumn);
		selQuery.addSelectColumn(refFormIdColumn);
		selQuery.addJoin(Form_Select_Option.getReversedFormComponentIdJoin(2));
		selQuery.addJoin(Form_Select.getReversedFormComponentIdJoin(2));
		selQuery.addJoin(
				Form_Select_Option.getReversedRefFormComponentIdJoin(2, "Form_Select_Option", "Form_Component_Alias"));

		selQuery.setCriteria(
				com.zoho.creator.cda.access.db.CDACriteria.get(new Column("Form_Select", "SELECT_TYPE"), 4, 0));
		// Grouping by both form ids makes each form pair come back once, however many fields link
		// them.
		selQuery.setGroupByClause(new GroupByClause(
				Arrays.asList(new GroupByColumn(formIdColumn, false), new GroupByColumn(refFormIdColumn, false))));
		addAppDependenciesInBatch(selQuery, dependentAppIDsMap, pageidvsappid);

	}

	/**
	 * Finds pairs of forms where a formula script workflow on one form's field uses a component of
	 * another form, reached through WF_In_File_ModuleComp by FILE_ID.
	 */
	private static void addFormulaAppDependencies(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid)
			throws Exception {

		Column formIdColumn = new Column("Form_Component", "FORM_ID");
		Column refFormIdColumn = new Column("Form_Component_Alias", "FORM_ID");

		SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Script_Workflow"));
		selQuery.addSelectColumn(formIdColumn);
		selQuery.addSelectColumn(refFormIdColumn);
		selQuery.addJoin(Form_Script_Workflow.getReversedFormComponentIdJoin(2));
		selQuery.addJoin(new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[] { "FILE_ID" },
				new String[] { "FILE_ID" }, 2));
		selQuery.addJoin(WF_In_File_ModuleComp.getReversedModuleComponentIdJoin(2, "WF_In_File_ModuleComp",
				"Form_Component_Alias"));

		selQuery.setGroupByClause(new GroupByClause(
				Arrays.asList(new GroupByColumn(formIdColumn, false), new GroupByColumn(refFormIdColumn, false))));
		addAppDependenciesInBatch(selQuery, dependentAppIDsMap, pageidvsappid);

	}

	/**
	 * Same paging as addCriteriaAppDependenciesInBatch; column 1 is the dependent form and column
	 * 2 the referenced form.
	 */
	private static void addAppDependenciesInBatch(SelectQuery selQuery, Map<Long, Set<Long>> dependentAppIDsMap,
			Map<Long, Long> pageidvsappid) throws Exception {
		Integer batchStartIndex = 1;
		Integer BATCH_SIZE = 1000;
		Integer numberOfRows;
		do {
			numberOfRows = 0;
			selQuery.setRange(new Range(batchStartIndex, BATCH_SIZE));
			try (ZCDataSet ds = CreatorDataAccess.getZCDataSet(selQuery);) {
				while (ds.next()) {
					Long formID = (Long) ds.getValue(1);
					Long refformID = (Long) ds.getValue(2);
					// A form that refers to itself adds no dependency; two different forms of the
					// same application are still passed on, with equal application ids.
					if(!formID.equals(refformID)) {
						Long appId = pageidvsappid.get(formID);
						Long refAppId = pageidvsappid.get(refformID);
						LOGGER.log(Level.INFO, "::Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}",
								new Object[] { "Form Field ", formID, refformID, appId, refAppId });
						// How the pair is stored, and what happens when either application id is
						// null, is left to ADLMDependencyUtil.
						ADLMDependencyUtil.addOrUpdateDependentApps(appId, refAppId, dependentAppIDsMap);
					}
					numberOfRows++;
				}
			}
			batchStartIndex += BATCH_SIZE;
		} while (numberOfRows.equals(BATCH_SIZE));
	}

}
