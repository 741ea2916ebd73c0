/*
 * Collects into a DependencyHolder the components that a blueprint or a single transition refers
 * to, so they can be recorded for packaging. fillDependency runs one joined query on the blueprint
 * and its transitions, then passes the resulting DataObject to each fill step in turn.
 * fillTransitionDependency runs the same transition joins rooted at one transition and reuses only
 * the transition steps. Each step reads rows from the shared DataObject and calls
 * addReflectiveComponent with the holder's app id, a component type and one or more ids. The stage
 * field and each profile need lookups outside the shared query.
 */
package com.zoho.creator.edit.blueprint.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BlueprintDependencyUtil {

	/**
	 * Entry point for a blueprint, which takes the holder's component id as the blueprint id. The
	 * DataObject is fetched once and read by all four fill steps, so a new step that needs other
	 * tables must have its join added in joinBlueprintBaseTablesAndSelectColumns.
	 */
	public static void fillDependency(DependencyHolder dependencyholder) throws Exception {
		DataObject blueprintDetailsDao = fetchBlueprintDependencies(dependencyholder.getComponentId());
		fillBaseFormDetails(blueprintDetailsDao,dependencyholder);
		fillStageFieldDetails(blueprintDetailsDao,dependencyholder);
		fillBlueprintCriteriaComponents(blueprintDetailsDao,dependencyholder);
		fillTransitionDetails(blueprintDetailsDao,dependencyholder);
	}
	
	/**
	 * Entry point for one transition, which takes the holder's component id as the transition id.
	 * The DataObject built here has no Blueprint or Blueprint_Criteria rows, so only
	 * fillTransitionDetails can run on it.
	 */
	public static void fillTransitionDependency(DependencyHolder dependencyholder) throws Exception {
		DataObject transitionDataObj = fetchTransitionDependencies(dependencyholder.getComponentId());
		fillTransitionDetails(transitionDataObj,dependencyholder);
	}

	private static DataObject fetchBlueprintDependencies(Long blueprintId) throws Exception {
		SelectQuery fetchQuery = new SelectQueryImpl(new Table("Blueprint"));
		joinBlueprintBaseTablesAndSelectColumns(fetchQuery);
		// Restricts the joined rows to the one blueprint; the joins bring its criteria,
		// transitions and owner rows into the same DataObject.
		Criteria blueprintCriteria = CDACriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintId, 0);
		fetchQuery.setCriteria(blueprintCriteria );
		// Runs through getPersistenceLite, while fetchStageFieldId runs its own query through
		// getPersistence.
		return ZohoCreatorUtil.getPersistenceLite().get(fetchQuery);
	}

	private static DataObject fetchTransitionDependencies(Long transitionId) throws Exception {
		SelectQuery fetchQuery = new SelectQueryImpl(new Table("Transition"));
		// Repeats the transition joins of joinBlueprintBaseTablesAndSelectColumns with the same
		// table names, so the fill steps find Manual_Transition and Transition_Owner_* rows under
		// the same names whichever query produced them.
		fetchQuery.addJoin(new Join("Transition", "Executable_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Executable_Transition", "TRANSITION_ID"));
		fetchQuery.addJoin(new Join("Executable_Transition", "Manual_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "TRANSITION_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "CRITERIA_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"));
		fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_User", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "TRANSITION_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "USER_ID"));
		fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_Profile", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Profile", "TRANSITION_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Profile", "PROFILE_ID"));
		fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_Field", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Field", "TRANSITION_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Field", "FORM_COMPONENT_ID"));
		
		Criteria criteria = CDACriteria.get(Column.getColumn("Transition", "TRANSITION_ID"), transitionId, 0);
		fetchQuery.setCriteria(criteria);
		return ZohoCreatorUtil.getPersistenceLite().get(fetchQuery);
	}

	/**
	 * Joins Blueprint to its criteria and to each transition, then joins each transition through
	 * Executable_Transition and Manual_Transition to its owner users, profiles and fields. The
	 * fill steps read only the tables and columns selected here.
	 */
	private static void joinBlueprintBaseTablesAndSelectColumns(SelectQuery fetchQuery) {
		fetchQuery.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
		fetchQuery.addJoin(new Join("Blueprint", "Blueprint_Criteria", new String[] { "BLUEPRINT_ID" }, new String[] { "BLUEPRINT_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Blueprint_Criteria", "BLUEPRINT_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Blueprint_Criteria", "CRITERIA_ID"));
		fetchQuery.addJoin(new Join("Blueprint", "Transition", new String[] { "BLUEPRINT_ID" }, new String[] { "BLUEPRINT_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Transition", "TRANSITION_ID"));
		fetchQuery.addJoin(new Join("Transition", "Executable_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Executable_Transition", "TRANSITION_ID"));
		fetchQuery.addJoin(new Join("Executable_Transition", "Manual_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "TRANSITION_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "CRITERIA_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"));
		fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_User", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "TRANSITION_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_User", "USER_ID"));
		fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_Profile", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Profile", "TRANSITION_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Profile", "PROFILE_ID"));
		fetchQuery.addJoin(new Join("Manual_Transition", "Transition_Owner_Field", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Field", "TRANSITION_ID"));
		fetchQuery.addSelectColumn(Column.getColumn("Transition_Owner_Field", "FORM_COMPONENT_ID"));
	}

	private static void fillBaseFormDetails(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception {
		Row blueprintRow = blueprintDetailsDao.getRow("Blueprint");
		// Reads the Blueprint row, which the id criteria limits to one blueprint, and records that
		// blueprint's form.
		dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageComponentTypes.FORM, (Long) blueprintRow.get("FORM_ID"));
	}

	private static void fillStageFieldDetails(DataObject blueprintDetailsDao, DependencyHolder dependencyholder)
			throws Exception {
		dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageComponentTypes.FORMFIELD, fetchStageFieldId(blueprintDetailsDao));
	}

	private static Long fetchStageFieldId(DataObject blueprintDetailsDao) throws Exception {
		// The stage field is not in the shared query, so it is looked up separately as the
		// Form_Component in the blueprint's form whose LABEL_NAME is Blueprint_Stage, and the id
		// from the row found is returned.
		SelectQuery fetchQuery = new SelectQueryImpl(new Table("Form_Component"));
		fetchQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		Long formId = (Long) blueprintDetailsDao.getRow("Blueprint").get("FORM_ID");
		Criteria stageFieldCriteria = CDACriteria.get(Column.getColumn("Form_Component", "FORM_ID"), formId, 0);
		stageFieldCriteria = stageFieldCriteria.and(CDACriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"),
				"Blueprint_Stage", 0));
		fetchQuery.setCriteria(stageFieldCriteria);
		DataObject stageFieldDetailsDao = ZohoCreatorUtil.getPersistence().get(fetchQuery);
		Row formComponentRow = stageFieldDetailsDao.getRow("Form_Component");
		return (Long) formComponentRow.get("FORM_COMPONENT_ID");
	}

	private static void fillBlueprintCriteriaComponents(DataObject blueprintDetailsDao,
			DependencyHolder dependencyholder) throws Exception {
		Row criteriaRow = blueprintDetailsDao.getRow("Blueprint_Criteria");
		// A blueprint may have no criteria row; in that case no criteria fields are added.
		if (criteriaRow != null) {
			Long blueprintCriteriaId = (Long) criteriaRow.get("CRITERIA_ID");
			// Resolves the fields that the blueprint criteria refers to and adds them as FORMFIELD
			// in one call with the whole list.
			List<Long> involvedComponentIds = ReferenceUtil.getCompsBasedOnFileId(blueprintCriteriaId);
			dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageComponentTypes.FORMFIELD,
					involvedComponentIds);
		}
	}

	private static void fillTransitionDetails(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception {
		// Gathers the owners, criteria and workflows of every transition in the DataObject, in
		// that order, and each step reads only its own tables of the DataObject.
		fillTransitionOwnerComponents(blueprintDetailsDao,dependencyholder);
		fillTransitionCriteriaComponents(blueprintDetailsDao,dependencyholder);
		fillTransitionWorkflowComponents(blueprintDetailsDao,dependencyholder);
	}

	private static void fillTransitionWorkflowComponents(DataObject blueprintDetailsDao,
			DependencyHolder dependencyholder) throws Exception {
		List<Long> workflowIds = getTransitionsWorkflowIds(blueprintDetailsDao);
		for (Long transitionWorkflowId : workflowIds) {
			// WorkflowReferenceUtil fills each post-transition workflow's own dependencies into
			// the same holder.
			WorkflowReferenceUtil.fillFormWorkflowDependency(dependencyholder,transitionWorkflowId);
		}
	}

	private static List<Long> getTransitionsWorkflowIds(DataObject blueprintDetailsDao) throws Exception {
		Iterator<Row> manualTransitionsRowItr = blueprintDetailsDao.getRows("Manual_Transition");
		List<Long> transitionsWorkflowIds = new ArrayList<Long>();
		while (manualTransitionsRowItr.hasNext()) {
			Row row = manualTransitionsRowItr.next();
			Long workflowId = (Long) row.get("POST_TRANSITION_WORKFLOW_ID");
			// A transition without a post-transition workflow has a null id and is skipped.
			if (workflowId != null) {
				transitionsWorkflowIds.add(workflowId);
			}
		}
		return transitionsWorkflowIds;
	}

	private static void fillTransitionCriteriaComponents(DataObject blueprintDetailsDao,
			DependencyHolder dependencyholder) throws Exception {
		List<Long> criteriaIds = getTransitionsCriteriaIds(blueprintDetailsDao);
		// The ids of all transitions are resolved together, and the returned Set keeps each field
		// once. For example, if two criteria both refer to field 5, the Set holds 5 once and it is
		// added once.
		Set<Long> formComponentIds = ReferenceUtil.getInvolvedComponents(criteriaIds);
		for (Long componentId : formComponentIds) {
			dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageComponentTypes.FORMFIELD, componentId);
		}
	}

	private static List<Long> getTransitionsCriteriaIds(DataObject blueprintDetailsDao) throws Exception {
		Iterator<Row> manualTransitionsRowItr = blueprintDetailsDao.getRows("Manual_Transition");
		List<Long> transitionsCriteriaIds = new ArrayList<Long>();
		while (manualTransitionsRowItr.hasNext()) {
			Row row = manualTransitionsRowItr.next();
			Long criteriaId = (Long) row.get("CRITERIA_ID");
			// A transition with no criteria yields null and is left out, so the list may be empty;
			// duplicate ids are kept in this list and collapse in the Set built by the caller.
			if (criteriaId != null) {
				transitionsCriteriaIds.add(criteriaId);
			}
		}
		return transitionsCriteriaIds;
	}

	private static void fillTransitionOwnerComponents(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception {
		// Profiles are added before owner fields.
		fillProfileDetails(blueprintDetailsDao,dependencyholder);
		fillUserFieldDetails(blueprintDetailsDao,dependencyholder);
	}

	private static void fillUserFieldDetails(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception {
		Iterator<Row> userFieldsItr = blueprintDetailsDao.getRows("Transition_Owner_Field");
		while (userFieldsItr.hasNext()) {
			Row userFieldRow = userFieldsItr.next();
			// Each owner-field row is added on its own, and the cast expects a Long component id
			// in every row.
			dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), PackageComponentTypes.FORMFIELD, (Long) userFieldRow.get("FORM_COMPONENT_ID"));
		}
	}

	private static void fillProfileDetails(DataObject blueprintDetailsDao, DependencyHolder dependencyholder) throws Exception {
		// The app resource is loaded once and then used to look up the entity of every owner
		// profile.
		ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(dependencyholder.getAppId());
		Iterator<Row> userProfilesItr = blueprintDetailsDao.getRows("Transition_Owner_Profile");
		while (userProfilesItr.hasNext()) {
			Row userFieldRow = userProfilesItr.next();
			Profiles profile = resource.getProfileEntity((Long) userFieldRow.get("PROFILE_ID"));
			// Profile types 1 and 3 map to USER_PROFILE and every other type maps to
			// PORTAL_PROFILE; for example, a profile of type 2 is added as PORTAL_PROFILE.
			PackageComponentTypes type = (profile.getType().intValue() == 1 | profile.getType().intValue() == 3) ? PackageComponentTypes.USER_PROFILE : PackageComponentTypes.PORTAL_PROFILE;
			// The id added comes from the loaded profile entity rather than from the row.
			dependencyholder.addReflectiveComponent(dependencyholder.getAppId(), type, profile.getProfileId());
		}
	}

}
