/*
 * Persists and edits blueprint definitions for a form: the Blueprint row itself, its stages, its
 * transitions (plain ones and grouped parallel ones), transition owners, prompt actions, criteria
 * files and the saved flowchart JSON. Editor calls enter through the BlueprintBuilderBean methods,
 * which write through the persistence layer and then refresh MODIFIED_BY and MODIFIED_DATETIME
 * through the two static helpers at the bottom. saveBlueprint is the main path. It reconciles
 * stages, drops transitions missing from the graph, wipes and rebuilds every source, destination
 * and group participant row, and then stores the graph. Running jobs are kept consistent through
 * BlueprintBulkOperation, and feature tracking and sandbox component tracking are updated
 * alongside when their flags are on.
 */
package com.zoho.creator.edit.blueprint;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.cframework.micse.internal.impl.MICSManagerImpl;
import com.zoho.creator.cframework.micse.tracker.MICSFeatureTracker;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintModifiedData;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.blueprint.promptaction.PromptActionPopulation;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.PromptActionBean;
import com.zoho.creator.edit.blueprint.promptaction.interfaces.PromptActionAPI;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.ipaas.reference.ComponentReferenceUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.form.FormBlueprintMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.services.integration.Conversion;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.text.StringSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields. Every method reads the state it needs from the database, or from
 * ZCBlueprint and ZCForm metadata, at call time, so calls affect each other only through stored
 * rows.
 */
public class BlueprintBuilderImpl implements BlueprintBuilderBean {
	private static Logger logger = Logger.getLogger(BlueprintBuilderImpl.class.getName());
	/**
	 * Bean name is derived from the interface's simple name, and getInstance looks the bean up
	 * under it, so renaming the interface changes the lookup key.
	 */
	private static final String BLUEPRINTBUILDERBEAN = BlueprintBuilderBean.class.getSimpleName();

	/**
	 * Returns whatever the bean registry has bound under that name rather than constructing a new
	 * BlueprintBuilderImpl.
	 */
	public static BlueprintBuilderBean getInstance() throws Exception {
		return (BlueprintBuilderBean) BeanUtil.lookup(BLUEPRINTBUILDERBEAN);
	}

	@Override
	public void createBlueprint(BlueprintBean blueprintBean) throws Exception {
		// The display name is trimmed and passed through modifyForLinkName with "BP".
		// generateLinkeName then checks it against the link names of the blueprints already on
		// this form, so the new link name does not clash with them.
		List<String> linkNameList = BlueprintUtil.getBlueprintLinkNameList(blueprintBean.getFormBean().getFormID());
		String newBlueprintName = PopulationUtil
				.modifyForLinkName(PopulationUtil.trimFormString(blueprintBean.getBlueprintName()), "BP");
		blueprintBean.setBlueprintLinkName(PopulationUtil.generateLinkeName(linkNameList, newBlueprintName, 1));
		// The Blueprint row and the optional criteria row go into one DataObject, so a single
		// update call writes both. The criteria row copies BLUEPRINT_ID from the still unsaved
		// Blueprint row, and the id is read back as a Long only after the update below.
		DataObject blueprintDao = DataAccess.constructDataObject();
		Row blueprintsRow = new Row("Blueprint");
		blueprintsRow.set("DISPLAY_NAME", blueprintBean.getBlueprintName());
		blueprintsRow.set("LINK_NAME", blueprintBean.getBlueprintLinkName());
		// The sequence number is one past the form's current highest. For example, it is 4 when
		// the blueprints hold 1, 2 and 3, and 1 for the form's first blueprint.
		blueprintsRow.set("SEQUENCE_NUMBER", getNewSequenceNo(blueprintBean.getFormBean().getFormID()));
		blueprintsRow.set("FORM_ID", blueprintBean.getForm().getFormId());
		blueprintsRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		blueprintsRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		blueprintsRow.set("CREATED_DATETIME", System.currentTimeMillis());
		blueprintsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		// On a mock DCM account the blueprint is stored disabled; otherwise it starts enabled.
		// updateStatus applies the same override.
		blueprintsRow.set("STATUS", !BackupRestoreUtil.isMockDCMAccount());
		blueprintDao.addRow(blueprintsRow);

		Map<String, Object> criteriaDetails = null;
		// DelugePopulationUtil compiles the criteria string into a workflow file, and its "fileID"
		// entry becomes CRITERIA_ID. A null string, or an empty result map, means no
		// Blueprint_Criteria row is written.
		if (blueprintBean.getCriteriaString() != null) {
			criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(blueprintBean.getCriteriaString(),
					blueprintBean.getFormBean());
		}

		if (criteriaDetails != null && criteriaDetails.size() > 0) {
			Row blueprintCritRow = new Row("Blueprint_Criteria");
			blueprintCritRow.set("BLUEPRINT_ID", blueprintsRow.get("BLUEPRINT_ID"));
			blueprintCritRow.set("CRITERIA_ID", criteriaDetails.get("fileID"));
			blueprintDao.addRow(blueprintCritRow);
		}
		PopulationUtil.getPersistence().update(blueprintDao);
		// The caller's bean receives the generated id, which ZCBlueprint.getInstance needs for the
		// feature entry at the end of this method.
		blueprintBean.setBlueprintId((Long) blueprintsRow.get("BLUEPRINT_ID"));
		
		ZCForm blueprintForm = blueprintBean.getForm();
		// The job lookup field marks that the form already has its blueprint system components
		// (the hidden job form, the stage field and the default stages), so they are created only
		// for the form's first blueprint. createSystemComponents checks the marker again against
		// freshly loaded form metadata.
		if (blueprintForm.getBlueprintJobLookupField() == null) {
			createSystemComponents(blueprintBean.getFormBean());
		}
		
		// For IDE apps under the new sandbox, a BLUEPRINT_ORDER tracking entry for the form is
		// created once, when none exists yet. reOrderBlueprints refreshes it on later reorders.
		if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(blueprintForm.getApplicationMetaId())) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance()
					.getAppPropertyTracking(blueprintForm.getApplicationMetaId());
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(
					blueprintForm.getFormId(), PackageConstants.CreatorComponentType.BLUEPRINT_ORDER.getIntValue());
			if (formCompOrderTracking == null) {
				AppUpdateManager.getInstance(blueprintForm.getApplicationMetaId()).updateComponentOrderTable(
						PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, blueprintForm.getFormId());
			}
		}
		
		// addBlueprintMICSFeature itself skips the work when MICS tracking is off for the
		// application.
		addBlueprintMICSFeature(ZCBlueprint.getInstance(blueprintBean.getBlueprintId()));
	}

	/**
	 * Replaces a blueprint's whole graph with the editor's graphData. Its nodeDataArray holds
	 * stages keyed by picklist id, and its linkDataArray holds transitions keyed by transition id,
	 * with status_From and status_To picklist ids. The order of steps matters. Transition names
	 * are snapshotted first, stages are reconciled before any stage id lookup, and source,
	 * destination and participant rows are deleted wholesale and then rebuilt from the links.
	 * Every link must therefore be re-inserted here, or its edges are lost.
	 */
	@Override
	public void saveBlueprint(JSONObject graphData, Long blueprintId) throws Exception {
		BlueprintModifiedData blueprintModifiedData = new BlueprintModifiedData(blueprintId);
		// The snapshot is taken before dropDeletedTransitions removes rows, the last point at
		// which the names of transitions about to be deleted can still be read.
		addAllTransitionInfoIntoModifiedData(blueprintId,blueprintModifiedData);
		JSONArray nodeDataArray = (JSONArray) graphData.get("nodeDataArray");
		JSONArray linkDataArray = (JSONArray) graphData.get("linkDataArray");
		// updateStages must run first. It inserts Blueprint_Stage rows for new picklist options,
		// and the getStageIdFromValueId calls below return 0 for any picklist id that has no stage
		// row yet. It also compares against the old Transition_Source rows, which still exist at
		// this point.
		updateStages(nodeDataArray, linkDataArray, blueprintId);
		dropDeletedTransitions(linkDataArray,blueprintId, blueprintModifiedData);
		// All Transition_Source, Transition_Destination and Group_Transition_Participants rows of
		// the blueprint are removed, and the flowchart row is dropped. The inserts that follow
		// rebuild these from scratch rather than diffing against what was stored.
		clearTransitionSourceAndDestinationEntries(blueprintId);
		clearParticipantTransitionEntries(blueprintId);
		dropChartData(blueprintId);
		DataObject dob = DataAccess.constructDataObject();
		// existingGrpList holds the ids of group transitions that still exist after the deletions.
		// populateGrpTransitions adds newly created group ids to it and fills grpTransitionMap,
		// which maps an editor group id to its new group transition id.
		Set<Long> existingGrpList = getGrpTransitionList(blueprintId);
		Map<Long, Long> grpTransitionMap = new HashMap<>();
		populateGrpTransitions(linkDataArray, existingGrpList, grpTransitionMap, blueprintId);
		for (int linkDataIndex = 0; linkDataIndex < linkDataArray.length(); linkDataIndex++) {
			JSONObject transitionDetails = linkDataArray.getJSONObject(linkDataIndex);
			// Missing ids default to "0". A transition_Id of -1 marks a link that has no
			// Transition row, and such a link is skipped entirely. Non-numeric strings make
			// Long.parseLong throw NumberFormatException.
			Long transitionId = Long.parseLong(transitionDetails.optString("transition_Id", "0"));
			Long sourceStagePicklistId = Long.parseLong(transitionDetails.optString("status_From", "0"));
			Long destinationStagePicklistId = Long.parseLong(transitionDetails.optString("status_To", "0"));
			Long parallelGroupId = Long.parseLong(transitionDetails.optString("parallelGroup_Id", "0"));
			Integer isGlobal = transitionDetails.optInt("isGlobal", 0);
			if (transitionId != -1) {
				Row transitionSource = new Row("Transition_Source");
				transitionSource.set("TRANSITION_ID", transitionId);
				// Each transition gets its primary source from status_From. For a global
				// transition every other stage is added as a source as well; otherwise any
				// other_Sources picklist ids are added.
				transitionSource.set("SOURCE_STAGE_ID", getStageIdFromValueId(sourceStagePicklistId, blueprintId));
				dob.addRow(transitionSource);
				// Worked example: with stages A, B, C and D, a global link from A to D gives
				// source rows for A (the primary one above), B and C. D is left out because it is
				// the destination, and A is skipped so it is not written twice.
				if (isGlobal == 1) {
					Long destStageId = getStageIdFromValueId(destinationStagePicklistId, blueprintId);
					Long actualSourceStageId = getStageIdFromValueId(sourceStagePicklistId, blueprintId);
					Iterator<Row> stageRowItr = getAllStageIds(blueprintId);
					while (stageRowItr.hasNext()) {
						Row stageRow = stageRowItr.next();
						Row otherSource = new Row("Transition_Source");
						Long sourceStageId = (Long) stageRow.get("STAGE_ID");
						if (!(sourceStageId.equals(destStageId) || sourceStageId.equals(actualSourceStageId))) {
							otherSource.set("TRANSITION_ID", transitionId);
							otherSource.set("SOURCE_STAGE_ID", sourceStageId);
							dob.addRow(otherSource);
						}
					}
				} else if (transitionDetails.has("other_Sources")) {
					JSONArray otherSources = transitionDetails.optJSONArray("other_Sources");
					for (int otherSourcesIndex = 0; otherSourcesIndex < otherSources.length(); otherSourcesIndex++) {
						Row otherSource = new Row("Transition_Source");
						otherSource.set("TRANSITION_ID", transitionId);
						Long otherSourceStageId = getStageIdFromValueId(Long.parseLong(otherSources.get(otherSourcesIndex).toString()),
								blueprintId);
						otherSource.set("SOURCE_STAGE_ID", otherSourceStageId);
						dob.addRow(otherSource);
					}
				}

				// Each transition gets exactly one destination row, resolved from status_To.
				Row transitionDestination = new Row("Transition_Destination");
				transitionDestination.set("TRANSITION_ID", transitionId);
				Long destinationStageId = getStageIdFromValueId(destinationStagePicklistId, blueprintId);
				transitionDestination.set("DESTINATION_STAGE_ID", destinationStageId);
				dob.addRow(transitionDestination);

				// The link's editor-side group id is rewritten to the persisted group transition
				// id when populateGrpTransitions created one. This happens before graphData is
				// serialized below, so the stored flowchart refers to real ids on the next load.
				if (parallelGroupId != 0 && grpTransitionMap.get(parallelGroupId) != null) {
					transitionDetails.put("parallelGroup_Id", grpTransitionMap.get(parallelGroupId).toString());
				}
			}
		}
		
		// The whole graph, including the rewritten group ids, is stored as text in
		// Blueprint_Flowchart. getBlueprintDetails reads it back as chart data and decorates it
		// with current names.
		Row blueprintChartData = new Row("Blueprint_Flowchart");
		blueprintChartData.set("BLUEPRINT_ID", blueprintId);
		blueprintChartData.set("FLOWCHART_POSITIONS", graphData.toString());
		dob.addRow(blueprintChartData);
		
		// Sources, destinations and the flowchart row are written in one update call. Stage rows
		// and group rows were already written by their own updates earlier.
		ZohoCreatorUtil.getPersistence().update(dob);
		updateBlueprintModifiedByAndTime(blueprintId);

		ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprintId);
		// The feature update runs only when MICS tracking is enabled for the application.
		// addOrUpdateMicsFeature catches its own errors, so a tracking failure does not fail the
		// save.
		if (MICSUtil.isMicsTrackingEnabled(zcBlueprint.getForm().getPageComponentEntity().getApplicationId())) {
			addOrUpdateMicsFeature(zcBlueprint, blueprintModifiedData);
		}
	}

	/**
	 * Removes the group participant rows whose group transition belongs to this blueprint,
	 * filtering on Transition.BLUEPRINT_ID reached through the Group_Transition and Transition
	 * joins. populateGrpTransitions re-adds the participants still present in the graph.
	 */
	private void clearParticipantTransitionEntries(Long blueprintId) throws Exception {
		DeleteQuery groupParticipantDropQuery = new DeleteQueryImpl("Group_Transition_Participants");
		groupParticipantDropQuery.addJoin(new Join(new Table("Group_Transition_Participants"),
				new Table("Group_Transition"), new String[] { "GROUP_TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.INNER_JOIN));
		groupParticipantDropQuery.addJoin(new Join(new Table("Group_Transition"), new Table("Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.INNER_JOIN));
		Criteria groupParticipantDropCrit = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		groupParticipantDropQuery.setCriteria(groupParticipantDropCrit);
		ZohoCreatorUtil.getPersistence().delete(groupParticipantDropQuery);
	}

	/**
	 * Runs two delete queries, each scoped to the blueprint through an inner join on Transition.
	 * This covers manual and group transitions alike, since both keep their edges in these two
	 * tables.
	 */
	private void clearTransitionSourceAndDestinationEntries(Long blueprintId) throws Exception {
		DeleteQuery transitionSourceDropQuery = new DeleteQueryImpl("Transition_Source");
		transitionSourceDropQuery.addJoin(new Join(new Table("Transition_Source"), new Table("Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.INNER_JOIN));
		Criteria dropTransSrcCriteria = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		transitionSourceDropQuery.setCriteria(dropTransSrcCriteria);
		ZohoCreatorUtil.getPersistence().delete(transitionSourceDropQuery);
		
		DeleteQuery transitionDestinationDropQuery = new DeleteQueryImpl("Transition_Destination");
		transitionDestinationDropQuery.addJoin(new Join(new Table("Transition_Destination"), new Table("Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.INNER_JOIN));
		Criteria dropTransDepCriteria = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"),
				blueprintId, QueryConstants.EQUAL);
		transitionDestinationDropQuery.setCriteria(dropTransDepCriteria);
		ZohoCreatorUtil.getPersistence().delete(transitionDestinationDropQuery);
	}

	/**
	 * Creates or refreshes one group transition per editor parallel group. If a group id is an
	 * existing group transition, its source, destination and participant rows, deleted earlier,
	 * are re-inserted. Otherwise the method inserts a new TYPE 2 Transition named "Group
	 * Transition" with a Group_Transition row and those edges, then records the editor id and the
	 * new id in grpTransitionMap. Source and destination come from the first link seen in the
	 * group.
	 */
	private void populateGrpTransitions(JSONArray linkDataArray, Set<Long> existingGrpList,
			Map<Long, Long> grpTransitionMap, Long blueprintId) throws Exception {
		Map<Long, Map<String, Object>> newGrpTransdetails = getNewGrpTransitionDetails(linkDataArray);
		Set<Long> keySet = newGrpTransdetails.keySet();
		Iterator<Long> keySetItr = keySet.iterator();
		while (keySetItr.hasNext()) {
			Long key = keySetItr.next();
			// The participant list is never empty, because getNewGrpTransitionDetails creates a
			// group entry only when it adds a transition to it.
			List<Long> newParticipantTrans = (List<Long>) newGrpTransdetails.get(key).get("participant_transitions");
			Long sourceStagePicklistId = (Long) newGrpTransdetails.get(key).get("transition_source");
			Long destinationStagePicklistId = (Long) newGrpTransdetails.get(key).get("transition_destination");
			Long sourceStageId = getStageIdFromValueId(sourceStagePicklistId, blueprintId);
			Long destinationStageId = getStageIdFromValueId(destinationStagePicklistId, blueprintId);
			Long parallelGrpId = key;
			Long populatedGrpTransId = grpTransitionMap.get(parallelGrpId);
			boolean isGroupPresent = false;
			// An editor group id counts as existing only when it matches a group transition id
			// already stored for this blueprint. For example, links carrying parallelGroup_Id 7,
			// with no stored group numbered 7, produce a new Transition row, and grpTransitionMap
			// then maps 7 to its generated id.
			if (existingGrpList.contains(parallelGrpId)) {
				isGroupPresent = true;
			} else if (populatedGrpTransId != null) {
				isGroupPresent = true;
				parallelGrpId = populatedGrpTransId;
			}
			Iterator<Long> participantItr = newParticipantTrans.iterator();
			DataObject dob = DataAccess.constructDataObject();
			if (isGroupPresent) {
				Row srcTransitionRow = new Row("Transition_Source");
				srcTransitionRow.set("TRANSITION_ID", parallelGrpId);
				srcTransitionRow.set("SOURCE_STAGE_ID", sourceStageId);
				dob.addRow(srcTransitionRow);

				Row destTransitionRow = new Row("Transition_Destination");
				destTransitionRow.set("TRANSITION_ID", parallelGrpId);
				destTransitionRow.set("DESTINATION_STAGE_ID", destinationStageId);
				dob.addRow(destTransitionRow);

				while (participantItr.hasNext()) {
					Long transitionId = participantItr.next();
					Row grpParticipantTransRow = new Row("Group_Transition_Participants");
					grpParticipantTransRow.set("GROUP_TRANSITION_ID", parallelGrpId);
					grpParticipantTransRow.set("PARTICIPANT_TRANSITION_ID", transitionId);
					dob.addRow(grpParticipantTransRow);
				}
				ZohoCreatorUtil.getPersistence().update(dob);
			} else {
				// The new group's link name comes from generateLinkeName, starting from
				// "Group_Transition" and checked against all transition link names of this
				// blueprint. The list is re-read for each new group, so each one sees the names
				// created earlier in this loop.
				List<String> linknames = getTrasnitionNames(blueprintId);
				Row transitionRow = new Row("Transition");
				transitionRow.set("BLUEPRINT_ID", blueprintId);
				transitionRow.set("DISPLAY_NAME", "Group Transition");
				transitionRow.set("LINK_NAME", PopulationUtil.generateLinkeName(linknames, "Group_Transition", 1));
				transitionRow.set("TYPE", 2);
				transitionRow.set("DESCRIPTION", "");
				dob.addRow(transitionRow);

				Row grpTransitionRow = new Row("Group_Transition");
				// The Group_Transition, source, destination and participant rows copy
				// TRANSITION_ID from the unsaved Transition row, so one update writes them all
				// linked together.
				grpTransitionRow.set("TRANSITION_ID", transitionRow.get("TRANSITION_ID"));
				dob.addRow(grpTransitionRow);

				Row srcTransitionRow = new Row("Transition_Source");
				srcTransitionRow.set("TRANSITION_ID", grpTransitionRow.get("TRANSITION_ID"));
				srcTransitionRow.set("SOURCE_STAGE_ID", sourceStageId);
				dob.addRow(srcTransitionRow);

				Row destTransitionRow = new Row("Transition_Destination");
				destTransitionRow.set("TRANSITION_ID", grpTransitionRow.get("TRANSITION_ID"));
				destTransitionRow.set("DESTINATION_STAGE_ID", destinationStageId);
				dob.addRow(destTransitionRow);

				while (participantItr.hasNext()) {
					Long transitionId = participantItr.next();
					Row grpParticipantTransRow = new Row("Group_Transition_Participants");
					grpParticipantTransRow.set("GROUP_TRANSITION_ID", grpTransitionRow.get("TRANSITION_ID"));
					grpParticipantTransRow.set("PARTICIPANT_TRANSITION_ID", transitionId);
					dob.addRow(grpParticipantTransRow);
				}
				ZohoCreatorUtil.getPersistence().update(dob);
				// The generated group id is read back from a participant row after the update.
				// There is always at least one participant, so that row exists.
				Row grpRow = dob.getRow("Group_Transition_Participants");
				Long grpId = (Long) grpRow.get("GROUP_TRANSITION_ID");
				grpTransitionMap.put(parallelGrpId, grpId);
				existingGrpList.add(grpId);
			}
		}
	}

	/**
	 * Returns an iterator over every Blueprint_Stage row of the blueprint, used to expand global
	 * transitions to all stages. It queries afresh on each call, so it sees stages that
	 * updateStages has just inserted.
	 */
	private Iterator<Row> getAllStageIds(Long blueprintId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint_Stage"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria cri = ZCCriteria.get(Column.getColumn("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		selectQuery.setCriteria(cri);
		DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> stageRowItr = workflowDo.getRows("Blueprint_Stage");
		return stageRowItr;
	}

	/**
	 * Deletes every blueprint on the form one by one through deleteBlueprint, which also renumbers
	 * the remaining sequences. For IDE apps under the new sandbox, it then records the form's
	 * BLUEPRINT_ORDER component as deleted, passing the form id both as the component and as its
	 * parent.
	 */
	@Override
	public void deleteBlueprintsInForm(Long formId) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		FormBlueprintMeta blueprintDetails = form.getFormBlueprintDetails();
		Iterator<Blueprint> blueprintItr = blueprintDetails.getBlueprints();
		while (blueprintItr.hasNext()) {
			Blueprint blueprint = blueprintItr.next();
			deleteBlueprint(blueprint.getBlueprintId());
		}
		if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
			AppUpdateManager.getInstance(form.getApplicationMetaId()).updateDeletedComponents(
					PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId(), form.getFormId());
		}
	}

	/**
	 * Adds the blueprint system components to a form. For non-V2 apps this is first a hidden stage
	 * link field, then for all apps the hidden job form, and finally three default stage options
	 * named "Stage1" to "Stage3". When the job lookup field already exists, it only logs and
	 * returns, so a second call does nothing.
	 */
	private void createSystemComponents(FormBean formBean) throws Exception {
		ZCForm blueprintForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		if (blueprintForm.getBlueprintJobLookupField() != null) {
			logger.log(Level.SEVERE, "Blueprint System Field already exist.");
			return;
		}
		formBean.setUpdate(true);
		boolean isBlueprintV2 = BlueprintUtil.isBlueprintV2Enabled(formBean.getAppBean().getAppID());
		if (!isBlueprintV2) {
			FormsBluePrintUtil.addHiddenStageLinkField(formBean);
		}
		FormsBluePrintUtil.createBluePrintHiddenForm(formBean.getOwnerZUID().toString(),
				formBean.getAppBean().getAppLinkName(), formBean.getFormLinkName(), true, true);
		// Form metadata is loaded again because the instance read above predates the components
		// just created, and the stage field must be looked up on the new version.
		blueprintForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		// Where the stage options live depends on the version. V2 keeps them on the CURRENT_STAGE
		// field of the referenced job form, while earlier versions keep them on the form's own
		// blueprint stage field.
		Long stageFieldCompId = isBlueprintV2
				? blueprintForm.getRefBlueprintJobForm()
						.getFormField(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()).getFormComponentId()
				: blueprintForm.getBlueprintStageField().getFormComponentId();
		FormsBluePrintUtil.addBluePrintStageOption(stageFieldCompId, "Stage1");
		FormsBluePrintUtil.addBluePrintStageOption(stageFieldCompId, "Stage2");
		FormsBluePrintUtil.addBluePrintStageOption(stageFieldCompId, "Stage3");
	}

	/**
	 * Performs the same setup as createSystemComponents, but the stage options come from the
	 * caller's list, in list order. An empty list creates the components with no stages. When the
	 * job lookup field already exists, nothing is done and the stages are ignored.
	 */
	@Override
	public void createBlueprintWithStages(FormBean formBean, List<String> stages) throws Exception {
		ZCForm blueprintForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		if (blueprintForm.getBlueprintJobLookupField() != null) {
			logger.log(Level.SEVERE, "Blueprint System Field already exist.");
			return;
		}
		formBean.setUpdate(true);
		boolean isBlueprintV2 = BlueprintUtil.isBlueprintV2Enabled(formBean.getAppBean().getAppID());
		if (!isBlueprintV2) {
			FormsBluePrintUtil.addHiddenStageLinkField(formBean);
		}
		FormsBluePrintUtil.createBluePrintHiddenForm(formBean.getOwnerZUID().toString(),
				formBean.getAppBean().getAppLinkName(), formBean.getFormLinkName(), true, true);
		blueprintForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		Long stageFieldCompId = isBlueprintV2
				? blueprintForm.getRefBlueprintJobForm()
						.getFormField(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()).getFormComponentId()
				: blueprintForm.getBlueprintStageField().getFormComponentId();
		for (String stage : stages) {
			FormsBluePrintUtil.addBluePrintStageOption(stageFieldCompId, stage);
		}
	}

	/**
	 * Renames the job form component labelled "Blueprint_link_field" so that both its DISPLAY_NAME
	 * and its LABEL_NAME become the BLUEPRINT_ID job field label. When no such component exists,
	 * nothing is written. Only the Form_Component row changes; the blueprint's modified fields are
	 * left untouched.
	 */
	@Override
	public void updateBlueprintJobFieldLabelName(Long blueprintId) throws Exception {
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		ZCForm refBlueprintJobForm = blueprint.getForm().getRefBlueprintJobForm();
		Form_Component form_component = refBlueprintJobForm.getFormComponentByLabelName("Blueprint_link_field");
		if (form_component != null) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
			Criteria updateCriteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"),
					form_component.getFormComponentId(), QueryConstants.EQUAL);
			updateQuery.setCriteria(updateCriteria);
			updateQuery.setUpdateColumn("DISPLAY_NAME", BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname());
			updateQuery.setUpdateColumn("LABEL_NAME", BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}

	/**
	 * Applies an order given as a map from link name to sequence number, and does nothing for a
	 * form that has no blueprint.
	 */
	@Override
	public void reOrderBlueprints(ZCForm form, JSONObject blueprintOrder) throws Exception {
		FormBlueprintMeta blueprintDetails = form.getFormBlueprintDetails();
		if (blueprintDetails.hasBlueprint()) {
			// Every blueprint of the form is first shifted up by the blueprint count, so three
			// blueprints numbered 1 to 3 become 4 to 6. The values 1 to 3 written next therefore
			// never equal a value still held by another row during the rewrite. Blueprints whose
			// link names are absent from blueprintOrder keep their shifted number.
			int formBlueprintsCount = Iterators.size(blueprintDetails.getBlueprints());
			UpdateQuery updateQuery = new UpdateQueryImpl("Blueprint");
			Criteria criteria = ZCCriteria.get(new Column("Blueprint", "FORM_ID"), form.getFormId(), QueryConstants.EQUAL);
			updateQuery.setCriteria(criteria);
			Column oprColumn = Column.createOperation(Operation.operationType.ADD,
					Column.getColumn("Blueprint", "SEQUENCE_NUMBER"), formBlueprintsCount);
			oprColumn.setType(Types.INTEGER);
			updateQuery.setUpdateColumn("SEQUENCE_NUMBER", oprColumn);
			ZohoCreatorUtil.getPersistence().update(updateQuery);

			// Only rows of this form whose link names appear among the JSON keys are loaded. Each
			// one is then set to the integer that blueprintOrder holds for its link name. A key
			// that matches no blueprint of the form makes getRow return null, and the loop fails
			// on it.
			List<String> linknames = BlueprintUtil.getListFromIterator(blueprintOrder.keys());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
			selectQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
			selectQuery.addSelectColumn(new Column("Blueprint", "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
			selectQuery.addSelectColumn(new Column("Blueprint", "SEQUENCE_NUMBER"));
			Criteria cri = ZCCriteria.get(Column.getColumn("Blueprint", "LINK_NAME"), linknames.toArray(),
					QueryConstants.IN);
			cri = cri.and(ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), form.getFormId(), QueryConstants.EQUAL));
			selectQuery.setCriteria(cri);
			DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
			for (String linkname : linknames) {
				Row blueprintRow = workflowDo.getRow("Blueprint",
						ZCCriteria.get(new Column("Blueprint", "LINK_NAME"), linkname, QueryConstants.EQUAL));
				blueprintRow.set("SEQUENCE_NUMBER", blueprintOrder.getInt(linkname));
				workflowDo.updateRow(blueprintRow);
			}
			ZohoCreatorUtil.getPersistence().update(workflowDo);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
				AppUpdateManager.getInstance(form.getApplicationMetaId()).updateComponentOrderTable(
						PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId());
			}
		}
	}

	/**
	 * Closes the gap left by a deleted blueprint. Every blueprint of the form with a higher
	 * sequence number moves down by one; for example, deleting number 2 out of 1 to 4 turns 3 and
	 * 4 into 2 and 3. Rows are fetched in ascending order and written back in one update.
	 */
	private void adjustBlueprintOrder(Long formId, int deletedSeqNum) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "SEQUENCE_NUMBER"));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Blueprint", "SEQUENCE_NUMBER"), true));
		Criteria criteria = ZCCriteria.get(new Column("Blueprint", "FORM_ID"), formId, QueryConstants.EQUAL)
				.and(ZCCriteria.get(new Column("Blueprint", "SEQUENCE_NUMBER"), deletedSeqNum, QueryConstants.GREATER_THAN));
		selectQuery.setCriteria(criteria);
		DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> blueprints = workflowDo.getRows("Blueprint");
		while (blueprints.hasNext()) {
			Row blueprint = blueprints.next();
			blueprint.set("SEQUENCE_NUMBER", blueprint.getInt("SEQUENCE_NUMBER") - 1);
			workflowDo.updateRow(blueprint);
		}
		ZohoCreatorUtil.getPersistence().update(workflowDo);
	}

	/**
	 * Hands removal of the stage's picklist option to FormsBluePrintUtil, using the stage field's
	 * component id.
	 */
	@Override
	public void deleteStage(ZCFormField stageField, Long pickListId) throws Exception {
		FormsBluePrintUtil.deleteBluePrintStageOption(stageField.getFormComponentId(), pickListId, true);
	}

	/**
	 * Resolves the blueprint id from the application, the form link name and the blueprint link
	 * name, then runs the full delete below.
	 */
	@Override
	public void deleteBlueprint(Long appId, String formLinkName, String linkName) throws Exception {
		ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
		Long blueprintId = BlueprintUtil.getBlueprintId(form.getFormId(), linkName);
		deleteBlueprint(blueprintId);
	}

	/**
	 * Changes only LINK_NAME, writing newLinkName exactly as passed. DISPLAY_NAME is changed
	 * separately, by updateBlueprintName.
	 */
	@Override
	public void renameBlueprint(Long blueprintId, String newLinkName) throws Exception {
		UpdateQuery updateBlueprintName = new UpdateQueryImpl("Blueprint");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		updateBlueprintName.setCriteria(criteria);
		updateBlueprintName.setUpdateColumn("LINK_NAME", newLinkName);
		ZohoCreatorUtil.getPersistence().update(updateBlueprintName);
		updateBlueprintModifiedByAndTime(blueprintId);
	}

	/**
	 * The transition is matched by blueprint and by its current link name, so an unknown
	 * oldLinkName updates no rows. The blueprint's modified fields are refreshed either way.
	 */
	@Override
	public void renameTransition(Long blueprintId, String oldLinkName, String newLinkName) throws Exception {
		UpdateQuery updateBlueprintName = new UpdateQueryImpl("Transition");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Transition", "LINK_NAME"), oldLinkName, QueryConstants.EQUAL));
		updateBlueprintName.setCriteria(criteria);
		updateBlueprintName.setUpdateColumn("LINK_NAME", newLinkName);
		ZohoCreatorUtil.getPersistence().update(updateBlueprintName);
		updateBlueprintModifiedByAndTime(blueprintId);
	}

	/**
	 * Removes one blueprint completely, and the order of steps matters. The feature entry and the
	 * sandbox tracking read the blueprint and its transitions before they are deleted, and jobs
	 * are dropped before the definition. The sequence number is taken from the ZCBlueprint loaded
	 * at the start, because the row is already gone when adjustBlueprintOrder runs.
	 */
	@Override
	public void deleteBlueprint(Long blueprintId) throws Exception {
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);

		if (MICSUtil.isMicsTrackingEnabled(blueprint.getForm().getPageComponentEntity().getApplicationId())) {
			deleteBlueprintMICSFeature(blueprint);
		}

		logger.log(Level.SEVERE, "Deleting blueprint {0} ", new Object[] { blueprintId.toString() });
		deleteBlueprintCriteria(blueprintId);
		BlueprintBulkOperation.getInstance(blueprintId).dropAllJobs();
		if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(blueprint.getForm().getApplicationMetaId())) {
			addTransitionsInDeletedComponents(blueprint);
			AppUpdateManager.getInstance(blueprint.getForm().getApplicationMetaId()).updateDeletedComponents(
					PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW, blueprint.getBlueprintId(),
					blueprint.getFormId());
		}
		// Passing null instead of a list makes both helpers act on every transition of the
		// blueprint rather than on a chosen subset.
		deleteTransitionDuringAction(null, blueprintId);
		deleteTransitionWFsandCriteria(null, blueprintId);
		dropBlueprint(blueprintId);
		adjustBlueprintOrder(blueprint.getFormId(), blueprint.getSequenceNumber());
	}
	
	/**
	 * Records each transition of the blueprint as a deleted TRANSITION component under the
	 * blueprint, so it must run while the Transition rows still exist.
	 */
	private void addTransitionsInDeletedComponents(ZCBlueprint blueprint) throws Exception {
		List<Long> deltedTransitionList = getAllTransitionsList(blueprint.getBlueprintId());
		for (Long deleteTransition : deltedTransitionList) {
			AppUpdateManager.getInstance(blueprint.getForm().getApplicationMetaId())
					.updateDeletedComponents(PackageConstants.CreatorComponentType.TRANSITION, deleteTransition,
							blueprint.getBlueprintId());
		}
	}

	/**
	 * Returns the ids of all transitions of the blueprint, of any TYPE, group transitions
	 * included.
	 */
	private List<Long> getAllTransitionsList(Long blueprintId) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Transition"));
		query.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId, QueryConstants.EQUAL));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition");
		List<Long> transitionList = new ArrayList<>();
		while(itr.hasNext()) {
			Row row = itr.next();
			transitionList.add((Long)row.get("TRANSITION_ID"));
		}
		return transitionList;
	}
	
	/**
	 * Marks every current transition, group ones included, as modified and stores its display name
	 * by id. Names of transitions deleted later in the same save can still be looked up from this
	 * snapshot.
	 */
	private void addAllTransitionInfoIntoModifiedData(Long blueprint_id,BlueprintModifiedData blueprintModifiedData) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Transition"));
		query.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		query.addSelectColumn(new Column("Transition","DISPLAY_NAME"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprint_id, QueryConstants.EQUAL));
		
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition");
		
		while(itr.hasNext()) {
			Row row = itr.next();
			Long transition_id = (Long) row.get("TRANSITION_ID");
			String transition_name = (String) row.get("DISPLAY_NAME");
		
			blueprintModifiedData.addModifiedTransition(transition_id);
			blueprintModifiedData.addTransitionName(transition_id, transition_name);
		}
	}

	/**
	 * Registers the blueprint as a BLUEPRINT feature named after its display name. When the
	 * AppScriptUtil.isADLMPublish flag is set, the entity goes through MICSFeatureTracker;
	 * otherwise it goes directly through a MICSManagerImpl for the application.
	 */
	private void addBlueprintMICSFeature(ZCBlueprint blueprint) throws Exception {
		if (MICSUtil.isMicsTrackingEnabled(blueprint.getForm().getPageComponentEntity().getApplicationId())) {
			MICSFeatureEntity featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.BLUEPRINT,
					blueprint.getBlueprintId());
			featureEntity.setFeatureName(blueprint.getDisplayName());

			if (((Boolean) AppScriptUtil.isADLMPublish.get()).booleanValue()) {
				MICSFeatureTracker.addFeature(blueprint.getForm().getPageComponentEntity().getApplicationId(), featureEntity);
			} else {
				MICSManagerImpl micsFeatureApi = new MICSManagerImpl(blueprint.getForm().getPageComponentEntity().getApplicationId());
				micsFeatureApi.addFeature(featureEntity);
			}
		}
	}

	/**
	 * Mirrors addBlueprintMICSFeature. Under the publish flag a full entity is passed to
	 * MICSFeatureTracker.deleteFeature; otherwise the manager only marks the feature deleted by
	 * blueprint id.
	 */
	private void deleteBlueprintMICSFeature(ZCBlueprint blueprint) throws Exception {
		if (MICSUtil.isMicsTrackingEnabled(blueprint.getForm().getPageComponentEntity().getApplicationId())) {
			if(((Boolean) AppScriptUtil.isADLMPublish.get()).booleanValue()) {
				MICSFeatureEntity featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.BLUEPRINT,
					blueprint.getBlueprintId());
				featureEntity.setFeatureName(blueprint.getDisplayName());
				MICSFeatureTracker.deleteFeature(blueprint.getForm().getPageComponentEntity().getApplicationId(), featureEntity);
			} else {
				MICSManagerImpl micsFeatureApi = new MICSManagerImpl(blueprint.getForm().getPageComponentEntity().getApplicationId());
				micsFeatureApi.markFeatureDeleted(blueprint.getBlueprintId());
			}
		}
	}

	/**
	 * Sends one BLUEPRINT feature update carrying a TRANSITION property. Each transition in the
	 * modified set is listed with its name, and each deleted transition with its name plus
	 * "#deleted"; for example, id 12 named "Approve" is listed as "Approve#deleted". Any Throwable
	 * is logged and swallowed, so callers never see a failure from here.
	 */
	private void addOrUpdateMicsFeature(ZCBlueprint blueprint, BlueprintModifiedData blueprintModifiedData){
		try {
			MICSFeatureEntity featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.BLUEPRINT,
					blueprint.getBlueprintId());
			featureEntity.setFeatureName(blueprint.getDisplayName());

			MICSFeatureProperty featureProperty = new MICSFeatureProperty(MICSFeatureProperty.PropertyName.TRANSITION);
			

			if(blueprintModifiedData.getModifiedTransitions()!=null){
				Iterator<Long> transitions = blueprintModifiedData.getModifiedTransitions().iterator();
				while(transitions.hasNext()){
					Long transition_id = transitions.next();
					featureProperty.addPropertyValue(transition_id,blueprintModifiedData.getTransitionName(transition_id));
				}
			}

			if(blueprintModifiedData.getDeletedTransitions()!=null){
				Iterator<Long> deletedTransition = blueprintModifiedData.getDeletedTransitions().iterator();
				while(deletedTransition.hasNext()){
					Long transition_id = deletedTransition.next();
					featureProperty.addPropertyValue(transition_id,blueprintModifiedData.getTransitionName(transition_id)+"#deleted");
				}
			}

			featureEntity.addProperty(featureProperty);
			
			MICSManagerImpl micsFeatureApi = new MICSManagerImpl(blueprint.getForm().getApplicationId());
			micsFeatureApi.updateFeature(featureEntity);
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while writing MICS Feature Entity", e);
		}
	}
	
	/**
	 * Loads the Blueprint row with a left join, so a blueprint without criteria still returns a
	 * result. When a Blueprint_Criteria row exists, its criteria workflow file is deleted through
	 * PopulationUtil.deleteWorkflowFiles.
	 */
	private void deleteBlueprintCriteria(Long blueprintId) throws Exception {
		SelectQuery blueprintQuery = new SelectQueryImpl(new Table("Blueprint"));
		blueprintQuery.addSelectColumn(Column.getColumn(null, "*"));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Criteria"),
				new String[] { "BLUEPRINT_ID" }, new String[] { "BLUEPRINT_ID" }, Join.LEFT_JOIN));
		Criteria blueprintJobCrit = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		blueprintQuery.setCriteria(blueprintJobCrit);
		DataObject blueprintDao = ZohoCreatorUtil.getPersistence().get(blueprintQuery);
		Row blueprintCriteriaRow = blueprintDao.getRow("Blueprint_Criteria");
		if (blueprintCriteriaRow != null) {
			List<Long> workflowFilesToBeDeleted = new ArrayList<>();
			workflowFilesToBeDeleted.add((Long) blueprintCriteriaRow.get("CRITERIA_ID"));
			PopulationUtil.deleteWorkflowFiles(workflowFilesToBeDeleted);
		}
	}

	/**
	 * Disabling a blueprint suspends all its jobs before the status is written, while enabling
	 * writes the status without touching jobs. On a mock DCM account the stored status is always
	 * false, whatever the bean says.
	 */
	@Override
	public void updateStatus(BlueprintBean blueprintBean) throws Exception {
		logger.log(Level.SEVERE, "Updating blueprint status to {0} - blueprint id = {1}",
				new Object[] { Boolean.valueOf(blueprintBean.getStatus()), blueprintBean.getBlueprintId().toString() });
		if (!blueprintBean.getStatus()) {
			BlueprintBulkOperation bulkObj = BlueprintBulkOperation.getInstance(blueprintBean.getBlueprintId());
			bulkObj.suspendAllJobs();
		}
		UpdateQuery updateBlueprintStatus = new UpdateQueryImpl("Blueprint");
		Criteria updateBlueprintStatusCrit = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"),
				blueprintBean.getBlueprintId(), QueryConstants.EQUAL);
		updateBlueprintStatus.setCriteria(updateBlueprintStatusCrit);
		updateBlueprintStatus.setUpdateColumn("STATUS",
				BackupRestoreUtil.isMockDCMAccount() ? false : blueprintBean.getStatus());
		ZohoCreatorUtil.getPersistence().update(updateBlueprintStatus);
		updateBlueprintModifiedByAndTime(blueprintBean.getBlueprintId());
	}

	/**
	 * Changes only DISPLAY_NAME. LINK_NAME keeps its value and is changed through renameBlueprint.
	 */
	@Override
	public void updateBlueprintName(BlueprintBean blueprintBean) throws Exception {
		String blueprintDisplayName = blueprintBean.getBlueprintName();
		Long blueprintId = blueprintBean.getBlueprintId();
		UpdateQuery updateBlueprintName = new UpdateQueryImpl("Blueprint");
		Criteria updateBlueprintNameCrit = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		updateBlueprintName.setCriteria(updateBlueprintNameCrit);
		updateBlueprintName.setUpdateColumn("DISPLAY_NAME", blueprintDisplayName);
		ZohoCreatorUtil.getPersistence().update(updateBlueprintName);
		updateBlueprintModifiedByAndTime(blueprintBean.getBlueprintId());
	}

	/**
	 * Has three outcomes. A null criteria string with existing criteria deletes the
	 * Blueprint_Criteria row and its file. A non-null string compiles a new file and then either
	 * repoints the existing row, deleting the old file afterwards, or inserts a new row. A null
	 * string without criteria writes nothing but the modified fields.
	 */
	@Override
	public void updateBlueprintCriteria(BlueprintBean blueprintBean) throws Exception {
		Long blueprintId = blueprintBean.getBlueprintId();
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		if (blueprintBean.getCriteriaString() == null && blueprint.hasCriteria()) {
			DeleteQuery dropQuery = new DeleteQueryImpl("Blueprint_Criteria");
			dropQuery
					.setCriteria(ZCCriteria.get(new Column("Blueprint_Criteria", "BLUEPRINT_ID"), blueprintId, QueryConstants.EQUAL));
			ZohoCreatorUtil.getPersistenceLite().delete(dropQuery);
			PopulationUtil.deleteWorkflowFile(blueprint.getCriteriaId());
		} else if (blueprintBean.getCriteriaString() != null) {
			Map<String, Object> criteriaDetails = null;
			try {
				// Compilation errors are logged and rethrown, so nothing is written and the old
				// criteria stay in place.
				criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(blueprintBean.getCriteriaString(),
						blueprintBean.getFormBean());
			} catch (Exception cex) {
				logger.log(Level.SEVERE, "Exception while fetching transition criteria details.", cex);
				throw cex;
			}
			Long criteriaId = null;
			// An empty result map leaves criteriaId null, and that null is what gets written as
			// CRITERIA_ID.
			if (criteriaDetails != null && criteriaDetails.size() > 0) {
				criteriaId = (Long) criteriaDetails.get("fileID");
			}
			if (blueprint.hasCriteria()) {
				UpdateQuery updateBlueprintName = new UpdateQueryImpl("Blueprint_Criteria");
				Criteria updateBlueprintNameCrit = ZCCriteria.get(Column.getColumn("Blueprint_Criteria", "BLUEPRINT_ID"),
						blueprintId, QueryConstants.EQUAL);
				updateBlueprintName.setCriteria(updateBlueprintNameCrit);
				updateBlueprintName.setUpdateColumn("CRITERIA_ID", criteriaId);
				ZohoCreatorUtil.getPersistence().update(updateBlueprintName);
				// The old id comes from the ZCBlueprint loaded before the update, so it still
				// names the previous file. The new file already exists before the old one is
				// removed.
				Long oldCriteriaId = blueprint.getCriteriaId();
				PopulationUtil.deleteWorkflowFile(oldCriteriaId);
			} else {
				DataObject dob = DataAccess.constructDataObject();
				Row blueprintCriteria = new Row("Blueprint_Criteria");
				blueprintCriteria.set("BLUEPRINT_ID", blueprintId);
				blueprintCriteria.set("CRITERIA_ID", criteriaId);
				dob.addRow(blueprintCriteria);
				PopulationUtil.getPersistence().update(dob);
			}
		}
		updateBlueprintModifiedByAndTime(blueprintBean.getBlueprintId());
	}

	@Override
	public void updateBlueprint(BlueprintBean blueprintBean) throws Exception {

	}

	/**
	 * Assigns sequence numbers 1, 2, 3 and so on in the order of linkNames, after first shifting
	 * all the form's blueprints up by their count, as the JSON variant does. For example,
	 * linkNames ["b", "a"] gives b the number 1 and a the number 2. Unlike the JSON variant, it
	 * runs even when the form has no blueprint.
	 */
	@Override
	public void reOrderBlueprints(ZCForm form, List<String> linkNames) throws Exception {
		int formBlueprintsCount = Iterators.size(form.getFormBlueprintDetails().getBlueprints());
		UpdateQuery updateQuery = new UpdateQueryImpl("Blueprint");
		Criteria criteria = new Criteria(new Column("Blueprint", "FORM_ID"), form.getFormId(), QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		Column oprColumn = Column.createOperation(Operation.operationType.ADD,
				Column.getColumn("Blueprint", "SEQUENCE_NUMBER"), formBlueprintsCount);
		oprColumn.setType(Types.INTEGER);
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", oprColumn);
		ZohoCreatorUtil.getPersistence().update(updateQuery);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Blueprint", "SEQUENCE_NUMBER"));
		Criteria cri = ZCCriteria.get(Column.getColumn("Blueprint", "LINK_NAME"), linkNames.toArray(), QueryConstants.IN);
		cri = cri.and(ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), form.getFormId(), QueryConstants.EQUAL));
		selectQuery.setCriteria(cri);
		DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
		int cnt = 0;
		for (String linkName : linkNames) {
			Row blueprintRow = workflowDo.getRow("Blueprint", ZCCriteria.get(new Column("Blueprint", "LINK_NAME"), linkName, QueryConstants.EQUAL));
			cnt++;
			blueprintRow.set("SEQUENCE_NUMBER", cnt);
			workflowDo.updateRow(blueprintRow);
		}
		ZohoCreatorUtil.getPersistence().update(workflowDo);
		if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
			AppUpdateManager.getInstance(form.getApplicationMetaId()).updateComponentOrderTable(
					PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId());
		}
	}

	/**
	 * Deletes only the Blueprint row. deleteBlueprint removes the criteria file, jobs, transition
	 * workflows and prompt actions before calling this.
	 */
	private void dropBlueprint(Long blueprintId) throws Exception {
		DeleteQuery dropQuery = new DeleteQueryImpl("Blueprint");
		Criteria dropCriteria = ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		dropQuery.setCriteria(dropCriteria);
		ZohoCreatorUtil.getPersistence().delete(dropQuery);
	}

	/**
	 * Works out which transitions the new graph removes, then deletes them along with their
	 * dependents. Old group data comes from the database and new group data from linkDataArray,
	 * both keyed by group transition id. A surviving group whose participants shrank, or whose
	 * source picklist changed, puts all its old participants into transListforSync. A vanished
	 * group is deleted and its participants are synced as well. Deleted manual transitions are the
	 * stored TYPE 1 ids missing from the graph.
	 */
	private void dropDeletedTransitions(JSONArray linkDataArray,Long blueprintId, BlueprintModifiedData blueprintModifiedData) throws Exception {
		Map<Long, Map<String, Object>> oldGrptransDetails = getGrpTransitionDetails(blueprintId);
		Map<Long, Map<String, Object>> newGrpTransdetails = getNewGrpTransitionDetails(linkDataArray);
		List<Long> oldTransitionList = getTransitionListFromMeta(blueprintId);
		List<Long> newTransitionList = getNewTransitionList(linkDataArray);

		Set<Long> keySet = oldGrptransDetails.keySet();
		Iterator<Long> keySetItr = keySet.iterator();
		Set<Long> transListforSync = new HashSet<>();
		List<Long> deltedGrpsList = new ArrayList<>();
		while (keySetItr.hasNext()) {
			Long key = keySetItr.next();
			Map<String, Object> oldGrpDetail = oldGrptransDetails.get(key);
			List<Long> oldParticipantTrans = (List<Long>) oldGrpDetail.get("participant_transitions");
			if (newGrpTransdetails.containsKey(key)) {
				List<Long> newParticipantTrans = (List<Long>) newGrpTransdetails.get(key).get("participant_transitions");
				Long oldGrpSrc = null;
				if (oldGrpDetail.containsKey("transition_source")) {
					oldGrpSrc = (Long) oldGrpDetail.get("transition_source");
				}
				Long newGrpSrc = (Long) newGrpTransdetails.get(key).get("transition_source");
				List<Long> removedTrans = new ArrayList<>();
				removedTrans.addAll(oldParticipantTrans);
				removedTrans.removeAll(newParticipantTrans);
				// Worked example: stored group 50 has participants 11 and 12, and the graph's
				// group 50 has only 11. removedTrans is then [12], so both 11 and 12 are passed to
				// dropExecutedTransitions. Adding a participant alone leaves removedTrans empty
				// and syncs nothing.
				if (!removedTrans.isEmpty() || (oldGrpSrc != null && !newGrpSrc.equals(oldGrpSrc))) {
					transListforSync.addAll(oldParticipantTrans);
				}
			} else {
				deltedGrpsList.add(key);
				transListforSync.addAll(oldParticipantTrans);
			}
		}

		// deltedTransitionList first holds only the removed manual transitions, and these are
		// synced. Removed group ids are appended afterwards, so they are deleted and have their
		// logs dropped, but the group ids themselves are not passed to dropExecutedTransitions.
		List<Long> deltedTransitionList = new ArrayList<>();
		deltedTransitionList.addAll(oldTransitionList);
		deltedTransitionList.removeAll(newTransitionList);
		transListforSync.addAll(deltedTransitionList);
		deltedTransitionList.addAll(deltedGrpsList);
		// Workflows, criteria files and prompt actions are removed while the Transition and
		// Manual_Transition rows still exist, because both helpers find them through those rows.
		deleteTransitionWFsandCriteria(deltedTransitionList,blueprintId);
		deleteTransitionDuringAction(deltedTransitionList,blueprintId);
		if(!transListforSync.isEmpty()) {
			BlueprintLiveUtil.dropExecutedTransitions(transListforSync, blueprintId);
		}

		// Transition rows are deleted by id and blueprint together, so ids belonging to another
		// blueprint are never touched.
		DeleteQuery dropQuery = new DeleteQueryImpl("Transition");
		Criteria dropCriteria = ZCCriteria.get(new Column("Transition", "TRANSITION_ID"), deltedTransitionList.toArray(),
						QueryConstants.IN);
		dropCriteria = dropCriteria.and(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL));
		dropQuery.setCriteria(dropCriteria);
		ZohoCreatorUtil.getPersistence().delete(dropQuery);
		
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		// Transition logs for the deleted ids are dropped, and the ids are recorded as deleted for
		// the feature update at the end of saveBlueprint.
		BlueprintBulkOperation blueprintBulkOperation = BlueprintBulkOperation.getInstance(blueprint);
		blueprintBulkOperation.dropTransitionLogs(deltedTransitionList);
		
		blueprintModifiedData.addDeleteTransitions(deltedTransitionList);
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(blueprint.getForm().getApplicationMetaId())) {
			for (Long deleteTransition : deltedTransitionList) {
				AppUpdateManager.getInstance(blueprint.getForm().getApplicationMetaId()).updateDeletedComponents(
						PackageConstants.CreatorComponentType.TRANSITION, deleteTransition,
						blueprint.getBlueprintId());
			}
		}
	}

	/**
	 * Deletes the during actions attached to manual transitions, along with their
	 * Fields_In_Transition rows. A null list means every transition of the blueprint, and an empty
	 * list does nothing. Only non-null DURING_ACTION_ID values are collected, so transitions left
	 * unmatched by the left joins add no action ids.
	 */
	private void deleteTransitionDuringAction(List<Long> deletedTransitionList,Long blueprintId) throws Exception {
		if (deletedTransitionList == null || deletedTransitionList.size()>0) {
			SelectQuery duringActionQuery = new SelectQueryImpl(new Table("Transition"));
			duringActionQuery.addSelectColumn(new Column(null,"*"));
			duringActionQuery.addJoin(new Join(new Table("Transition"), new Table("Manual_Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
			duringActionQuery.addJoin(new Join(new Table("Manual_Transition"), new Table("Fields_In_Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
			Criteria crit = ZCCriteria.get(Column.getColumn("Transition","BLUEPRINT_ID"), blueprintId,
					QueryConstants.EQUAL);
			if (deletedTransitionList != null) {
				crit = crit.and(ZCCriteria.get(Column.getColumn("Manual_Transition","TRANSITION_ID"),
						deletedTransitionList.toArray(),
						QueryConstants.IN));
			}
			duringActionQuery.setCriteria(crit);
			DataObject duringActionDO = ZohoCreatorUtil.getPersistenceLite().get(duringActionQuery);
			Iterator<Row> transitionRows = duringActionDO.getRows("Manual_Transition");
			List<Long> duringActionIds = new ArrayList<>();
			while(transitionRows.hasNext()){
				Long actionId = (Long) transitionRows.next().get("DURING_ACTION_ID");
				if (actionId != null) {
					duringActionIds.add(actionId);
				}
			}

			if (!duringActionIds.isEmpty()) {
				PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance();
				promptActionPopulation.deleteActions(duringActionIds);
				// Field reference rows are removed only when at least one action was found. All
				// Fields_In_Transition rows loaded by the query are then dropped in one update.
				duringActionDO.deleteRows("Fields_In_Transition", (Criteria) null);
				ZohoCreatorUtil.getPersistenceLite().update(duringActionDO);
			}
		}
	}

	/**
	 * Deletes the criteria workflow files and post-transition workflows of the TYPE 1 transitions
	 * in this blueprint that have a Manual_Transition row; a null list selects all of them. Each
	 * workflow is deleted individually through PopulationBean, while criteria files are gathered
	 * and deleted in one call.
	 */
	private void deleteTransitionWFsandCriteria(List<Long> deltedTransitionList,Long blueprintId) throws Exception {
			SelectQuery query = new SelectQueryImpl(new Table("Transition"));
			query.addSelectColumn(new Column(null,"*"));
			query.addJoin(new Join(new Table("Transition"), new Table("Manual_Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.INNER_JOIN));
			Criteria crit = ZCCriteria.get(Column.getColumn("Transition","BLUEPRINT_ID"), blueprintId,
					QueryConstants.EQUAL);
			crit = crit.and(ZCCriteria.get(Column.getColumn("Transition","TYPE"), 1,
					QueryConstants.EQUAL));
			if (deltedTransitionList != null) {
				crit = crit.and(ZCCriteria.get(Column.getColumn("Transition","TRANSITION_ID"), deltedTransitionList.toArray(), QueryConstants.IN));
			}
			query.setCriteria(crit);
			DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
			Iterator<Row> itr = dob.getRows("Manual_Transition");
			List<Long> workflowFilesToBeDeleted = new ArrayList<>();
			while(itr.hasNext()){
				Row transitionRow = itr.next();
				Long criteriaId = (Long) transitionRow.get("CRITERIA_ID");
				Long workflowId = (Long) transitionRow.get("POST_TRANSITION_WORKFLOW_ID");
				
				if(criteriaId != null){
					workflowFilesToBeDeleted.add(criteriaId);
				}
				if (workflowId != null) {
					ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
					PopulationBean populationBean = PopulationBeanImpl.getInstance();
					populationBean.deleteWorkflow(workflow);
				}
				
			}
			if (!workflowFilesToBeDeleted.isEmpty()) {
                PopulationUtil.deleteWorkflowFiles(workflowFilesToBeDeleted);
			}
	}

	/**
	 * Returns the ids of real transitions in the graph, skipping links whose transition_Id is
	 * missing (read as 0) or is -1.
	 */
	private List<Long> getNewTransitionList(JSONArray linkDataArray) {
		List<Long> newTransitionList = new ArrayList<>();
		for (int index = 0; index < linkDataArray.length(); index++) {
			JSONObject transition = linkDataArray.getJSONObject(index);
			Long transId = transition.optLong("transition_Id", 0);
			
			if (transId != 0 && transId != -1) {
				newTransitionList.add(transId);
			}
		}
		return newTransitionList;
	}

	/**
	 * Groups graph links by parallelGroup_Id, ignoring links that lack a real transition id or a
	 * group. The first link seen for a group supplies its source and destination picklist ids;
	 * later links only add participants. For example, links 11 (A to C) and 12 (B to C) in group 7
	 * give group 7 the participants [11, 12], source A and destination C.
	 */
	private Map<Long, Map<String, Object>> getNewGrpTransitionDetails(JSONArray linkDataArray) {
		Map<Long, Map<String, Object>> newGrpTransdetails = new HashMap<>();
		for (int index = 0; index < linkDataArray.length(); index++) {
			JSONObject transition = linkDataArray.getJSONObject(index);
			Long transId = transition.optLong("transition_Id", 0);
			if (transId != 0 && transId != -1) {
				Long grpId = transition.optLong("parallelGroup_Id", 0);
				if (grpId != 0) {
					if (newGrpTransdetails.containsKey(grpId)) {
						List<Long> participantTransList = (List<Long>) newGrpTransdetails.get(grpId).get("participant_transitions");
						participantTransList.add(transId);
					} else {
						List<Long> participantTransList = new ArrayList<>();
						participantTransList.add(transId);
						Map<String, Object> grpDetails = new HashMap<>();
						grpDetails.put("participant_transitions", participantTransList);
						grpDetails.put("transition_source", Long.parseLong(transition.optString("status_From", "0")));
						grpDetails.put("transition_destination", Long.parseLong(transition.optString("status_To", "0")));
						newGrpTransdetails.put(grpId, grpDetails);
					}
				}
			}
		}
		return newGrpTransdetails;
	}

	/**
	 * Reads the stored group transitions (TYPE 2) with their participant ids. Where a source stage
	 * row exists, the source stage's picklist id goes under "transition_source"; when there is
	 * none the key is left out, and dropDeletedTransitions checks for that. Picklist ids are used
	 * so the values compare directly with status_From values from the graph.
	 */
	private Map<Long, Map<String, Object>> getGrpTransitionDetails(Long blueprintId) throws Exception {
		SelectQuery transitionDetais = new SelectQueryImpl(new Table("Transition"));
		transitionDetais.addSelectColumn(new Column(null,"*"));
		transitionDetais.addJoin(new Join(new Table("Transition"), new Table("Group_Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
		transitionDetais.addJoin(new Join(new Table("Transition"), new Table("Transition_Source"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
		transitionDetais.addJoin(new Join(new Table("Transition_Source"), new Table("Blueprint_Stage"),
				new String[] { "SOURCE_STAGE_ID" }, new String[] { "STAGE_ID" }, Join.LEFT_JOIN));
		transitionDetais.addJoin(new Join(new Table("Group_Transition"), new Table("Group_Transition_Participants"),
				new String[] { "TRANSITION_ID" }, new String[] { "GROUP_TRANSITION_ID" }, Join.LEFT_JOIN));
		Criteria transitionDetaisCrit = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		transitionDetaisCrit = transitionDetaisCrit.and(ZCCriteria.get(Column.getColumn("Transition", "TYPE"), 2,QueryConstants.EQUAL));
		transitionDetais.setCriteria(transitionDetaisCrit);
		DataObject transitionDetaisDao = ZohoCreatorUtil.getPersistence().get(transitionDetais);
		Iterator<Row> transDetailsItr = transitionDetaisDao.getRows("Group_Transition");
		Map<Long, Map<String, Object>> grpsTransDetails = new HashMap<>();
		while (transDetailsItr.hasNext()) {
			Row grpRow = transDetailsItr.next();
			Long grpTransId = (Long) grpRow.get("TRANSITION_ID");
			Iterator<Row> participantTransItr = transitionDetaisDao.getRows("Group_Transition_Participants", grpRow);
			List<Long> participantTrans = new ArrayList<>();
			while (participantTransItr.hasNext()) {
				Row pariticipantRow = participantTransItr.next();
				participantTrans.add((Long) pariticipantRow.get("PARTICIPANT_TRANSITION_ID"));
			}
			Map<String, Object> grpDetails = new HashMap<>();
			grpDetails.put("participant_transitions", participantTrans);
			// Follows Group_Transition to its Transition, the Transition to a Transition_Source
			// row, and that row to its Blueprint_Stage, using the first related row at each step.
			// stageRow may be null, and then no source is recorded.
			Row stageRow = transitionDetaisDao.getRow("Blueprint_Stage", transitionDetaisDao
					.getRow("Transition_Source", transitionDetaisDao.getRow("Transition", grpRow)));
			if (stageRow != null) {
				grpDetails.put("transition_source", stageRow.get("PICKLIST_ID"));
			}
			grpsTransDetails.put(grpTransId, grpDetails);
		}
		return grpsTransDetails;
	}

	/**
	 * Returns the ids of every group transition in the blueprint, with no TYPE filter.
	 * saveBlueprint calls it after the deletions, so removed groups are no longer included.
	 */
	private Set<Long> getGrpTransitionList(Long blueprintId) throws Exception {
		SelectQuery transitionDetais = new SelectQueryImpl(new Table("Transition"));
		transitionDetais.addSelectColumn(new Column(null,"*"));
		transitionDetais.addJoin(new Join(new Table("Transition"), new Table("Group_Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.INNER_JOIN));
		Criteria transitionDetaisCrit = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		transitionDetais.setCriteria(transitionDetaisCrit);
		DataObject transitionDetaisDao = ZohoCreatorUtil.getPersistence().get(transitionDetais);
		Iterator<Row> transDetailsItr = transitionDetaisDao.getRows("Group_Transition");
		Set<Long> grpTransList = new HashSet<>();
		while (transDetailsItr.hasNext()) {
			Row grpRow = transDetailsItr.next();
			grpTransList.add((Long) grpRow.get("TRANSITION_ID"));
		}
		return grpTransList;
	}

	/**
	 * Builds the JSON the editor loads. It holds blueprintMeta (ids as strings, status, sequence,
	 * the connection reference flag and the criteria script), stageDetails from the stage field's
	 * options, transitionDetails, and the stored chart decorated with current names. Long ids are
	 * written as strings throughout.
	 */
	@Override
	public JSONObject getBlueprintDetails(Long blueprintId, Long getSharedByZUID) throws Exception {
		JSONObject blueprintDetails = new JSONObject();
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);

		JSONObject blueprintMeta = new JSONObject();
		blueprintMeta.put("blueprintId", blueprint.getBlueprintId().toString());
		blueprintMeta.put("blueprintDisplayName", blueprint.getDisplayName());
		blueprintMeta.put("blueprintLinkName", blueprint.getLinkName());
		blueprintMeta.put("status", blueprint.getStatus());
		blueprintMeta.put("sequenceNumber", blueprint.getSequenceNumber());
		blueprintMeta.put("formId", blueprint.getFormId().toString());
		blueprintMeta.put("formDisplayName", blueprint.getForm().getDisplayName());
		blueprintMeta.put("formLinkName", blueprint.getForm().getLinkName());

		JSONObject connectionReferences = ComponentReferenceUtil
				.getInstance(blueprint.getForm().getApplicationId(), blueprint.getLinkName(), blueprint.getFormId())
				.isConnectionReferenced(AppComponent.ComponentType.BLUEPRINT, false);
		blueprintMeta.put("isConnectionReferenced", connectionReferences.getBoolean("is_referenced"));

		// Criteria are sent as rendered script text from the stored criteria file, not as the file
		// id.
		if (blueprint.hasCriteria()) {
			String criteriaString = DelugeScriptHandler.getRenderScript(blueprint.getCriteriaId(),
					blueprint.getForm().getApplicationMetaId()).getScript();
			blueprintMeta.put("hasCriteria", true);
			blueprintMeta.put("criteriaString", criteriaString);
		} else {
			blueprintMeta.put("hasCriteria", false);
		}

		ZCFormField stageField = blueprint.getStageField();
		// Every option of the stage field is listed, used or not. isUsed tells whether the
		// blueprint has a stage for the option, and isStart whether it is the start stage. The
		// stage ids sent here are picklist option ids, the same ids the graph uses in status_Id.
		Iterator<Form_Picklist_Option> optionItr = stageField.getValueSortedPickListOptionsIterator(true);
		JSONArray stageDetailsList = new JSONArray();
		while (optionItr.hasNext()) {
			Form_Picklist_Option option = optionItr.next();
			JSONObject stageDetails = new JSONObject();
			stageDetails.put("stageId", option.getOptionId().toString());
			stageDetails.put("name", option.getOptionValue());
			stageDetails.put("isUsed", blueprint.getStageMetaFromPicklist(option.getOptionId()) != null);
			if (blueprint.getStartStage() != null
					&& blueprint.getStartStage().getPicklistId().equals(option.getOptionId())) {
				stageDetails.put("isStart", true);
			} else {
				stageDetails.put("isStart", false);
			}
			stageDetailsList.put(stageDetails);
		}
		JSONObject chartData = blueprint.getChartData();

		Iterator<ZCTransition> transitionIterator = blueprint.getAllTransitions().iterator();
		JSONArray transitionDetails = new JSONArray();
		while (transitionIterator.hasNext()) {
			ZCTransition transition = transitionIterator.next();
			// Transitions that the blueprint reports as unassociated are left out. Stage ids are
			// translated back to picklist ids for status_From, status_To and otherSources,
			// matching what saveBlueprint expects from the editor.
			if (blueprint.isUnassociatedTransition(transition.getTransitionId())) {
				continue;
			}
			Long fromStageId = blueprint.getSourceStageId(transition.getTransitionId());
			Long toStageId = transition.getDestinationStageId();
			JSONObject transitionDetail = new JSONObject();
			transitionDetail.put("transition_Id", transition.getTransitionId().toString());
			transitionDetail.put("transition_Name", transition.getDisplayName());
			transitionDetail.put("status_From", blueprint.getStageMeta(fromStageId).getPicklistId().toString());
			transitionDetail.put("status_To", blueprint.getStageMeta(toStageId).getPicklistId().toString());
			List<Long> commonSourcesList = blueprint.getCommonSources(transition.getTransitionId());
			if(commonSourcesList != null && !commonSourcesList.isEmpty()) {
				List<String> commonSourcesPickLists = new ArrayList<>();
				for (Long commonSource : commonSourcesList) {
					commonSourcesPickLists.add(blueprint.getStageMeta(commonSource).getPicklistId().toString());
				}			
				transitionDetail.put("otherSources", commonSourcesPickLists);
			}
			transitionDetails.put(transitionDetail);
		}

		blueprintDetails.put("transitionDetails", transitionDetails);
		// Stored node names are refreshed from current stage metadata on every load. A status_Id
		// of "-1" is the start node and is labelled "Start".
		if (chartData.has("nodeDataArray")) {
			JSONArray nodeDataArr = chartData.optJSONArray("nodeDataArray");
			for (int i = 0; i < nodeDataArr.length(); i++) {
				JSONObject node = nodeDataArr.getJSONObject(i);
				String status_id = node.getString("status_Id");
				if (!status_id.equals("-1")) {
					StageMeta stageMeta = blueprint.getStageMetaFromPicklist(Long.parseLong(status_id));
					node.put("status_Name", stageMeta.getStageName());
				} else {
					node.put("status_Name", "Start");
				}
			}
		}

		if (chartData.has("linkDataArray")) {
			JSONArray linkDataArr = chartData.optJSONArray("linkDataArray");
			for (int i = 0; i < linkDataArr.length(); i++) {
				JSONObject link = linkDataArr.getJSONObject(i);
				String transition_id = link.getString("transition_Id");
				// Link names are refreshed from current transition metadata, skipping -1 links. A
				// Long parallelGroup_Id is turned into a string, so the editor sees group ids in
				// one format.
				if (!transition_id.equals("-1")) {
					ZCTransition transition = blueprint.getTransitionMeta(Long.valueOf(Long.parseLong(transition_id)));
					link.put("transition_Name", transition.getDisplayName());
					if(link.has("parallelGroup_Id") && link.get("parallelGroup_Id") instanceof Long) {
						link.put("parallelGroup_Id", link.get("parallelGroup_Id").toString());
					}
				}
			}
		}
		
		blueprintDetails.put("blueprintMeta", blueprintMeta);
		blueprintDetails.put("chartPositions", chartData);
		blueprintDetails.put("stageDetails", stageDetailsList);
		blueprintDetails.put("blueprintDisplayName", blueprint.getDisplayName());
		return blueprintDetails;
	}

	/**
	 * Creates a manual transition. It builds a link name from the display name with "BT", kept
	 * unique among the blueprint's transition link names, creates a blank post-transition workflow
	 * on the blueprint's form, and writes linked Transition (TYPE 1), Executable_Transition and
	 * Manual_Transition rows together. Returns the generated transition id.
	 */
	@Override
	public Long addTransition(Long blueprintId, SingleTransitionBean transitionBean, String appLinkName) throws Exception {
		DataObject dob = DataAccess.constructDataObject();
		List<String> linkNames = getTrasnitionNames(blueprintId);
		String linkName = PopulationUtil
				.modifyForLinkName(PopulationUtil.trimFormString(transitionBean.getDisplayName()), "BT");
		transitionBean.setLinkName(PopulationUtil.generateLinkeName(linkNames, linkName, 1));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCForm form = app.getForm(getBlueprintForm(blueprintId));
		// Application metadata is fetched again after the workflow is created, so getWorkflow can
		// find the new link name.
		String wfLinkName = PopulationUtil.createBlankWorkflow(transitionBean.getDisplayName(), form, 8, 10);
		app = mmb.getApplication(appLinkName);
		ZCWorkflows workflow = app.getWorkflow(wfLinkName);

		Row transition = new Row("Transition");
		transition.set("BLUEPRINT_ID", blueprintId);
		transition.set("LINK_NAME", transitionBean.getLinkName());
		transition.set("DESCRIPTION", transitionBean.getDescription());
		transition.set("DISPLAY_NAME", transitionBean.getDisplayName());
		transition.set("TYPE", 1);
		transition.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transition.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transition.set("CREATED_DATETIME", System.currentTimeMillis());
		transition.set("MODIFIED_DATETIME", System.currentTimeMillis());
		dob.addRow(transition);

		Row executableTransition = new Row("Executable_Transition");
		// All three rows share the single id of the unsaved Transition row, and the cast to Long
		// below happens only after the update.
		executableTransition.set("TRANSITION_ID", transition.get("TRANSITION_ID"));
		dob.addRow(executableTransition);

		Row manualTransition = new Row("Manual_Transition");
		manualTransition.set("TRANSITION_ID", executableTransition.get("TRANSITION_ID"));
		manualTransition.set("POST_TRANSITION_WORKFLOW_ID", workflow.getWorkflowId());
		dob.addRow(manualTransition);
		PopulationUtil.getPersistence().update(dob);
		Long transitionId = (Long) transition.get("TRANSITION_ID");
		updateTransitionModifiedByAndTime(blueprintId, transitionId);
		return transitionId;
	}

	/**
	 * Applies one kind of change to a transition, picked by transitionBean's operation type. Types
	 * 1, 2 and 8 change the Transition row (display name, description, link name). Types 3, 4, 5
	 * and 7 change Manual_Transition (confirmation message, criteria id, post workflow, clearing
	 * criteria), type 6 replaces owners, and types 9 to 12 change the during action through
	 * PromptActionAPI. A null operation type fails at the switch.
	 */
	@Override
	public void updateTransition(SingleTransitionBean transitionBean, Long transitionId, JSONObject ownerDetails)
			throws Exception {
		Integer operationType = transitionBean.getOperationType();
		UpdateQuery updateTransition = new UpdateQueryImpl("Transition");
		Criteria updateTransitionCrit = ZCCriteria.get(Column.getColumn("Transition", "TRANSITION_ID"), transitionId,
				QueryConstants.EQUAL);
		updateTransition.setCriteria(updateTransitionCrit);
		UpdateQuery updateManualTransition = new UpdateQueryImpl("Manual_Transition");
		Criteria updateManualTransitionCrit = ZCCriteria.get(Column.getColumn("Manual_Transition", "TRANSITION_ID"),
				transitionId, QueryConstants.EQUAL);
		updateManualTransition.setCriteria(updateManualTransitionCrit);
		List<Integer> duringActionChanges = new ArrayList<>();
		duringActionChanges.add(9);
		duringActionChanges.add(10);
		duringActionChanges.add(11);
		duringActionChanges.add(12);
		// For types 9 to 12 the stored DURING_ACTION_ID is loaded first and placed on the prompt
		// action bean, so the action code works on the existing action. The query expects exactly
		// one Manual_Transition row for the id.
		Boolean isDuringActionUpdate = duringActionChanges.contains(operationType);
		if (isDuringActionUpdate) {
			SelectQuery duringActionQuery = new SelectQueryImpl(new Table("Manual_Transition"));
			duringActionQuery.addSelectColumn(new Column("Manual_Transition", "DURING_ACTION_ID"));
			duringActionQuery.addSelectColumn(new Column("Manual_Transition", "TRANSITION_ID"));
			duringActionQuery.setCriteria(ZCCriteria.get(Column.getColumn("Manual_Transition", "TRANSITION_ID"),
					transitionId, QueryConstants.EQUAL));
			DataObject duringActionDO = ZohoCreatorUtil.getPersistenceLite().get(duringActionQuery);
			Row row = duringActionDO.getRow("Manual_Transition");
			Long duringActionId = (Long) row.get("DURING_ACTION_ID");
			if (duringActionId != null) {
				transitionBean.getPromptActionBean().setActionId(duringActionId);
			}
		}
		switch (operationType) {
		// Renaming rebuilds the link name from the new display name, with the "BT" prefix, against
		// all transition link names of the blueprint, so the display name and link name change
		// together.
		case 1:
			updateTransition.setUpdateColumn("DISPLAY_NAME", transitionBean.getDisplayName());
			List<String> transLinkNames = getTrasnitionNames(transitionBean.getBlueprintId());
			String linkName = PopulationUtil
					.modifyForLinkName(PopulationUtil.trimFormString(transitionBean.getDisplayName()), "BT");
			transitionBean.setLinkName(PopulationUtil.generateTransLinkName(transLinkNames, linkName, 1));
			updateTransition.setUpdateColumn("LINK_NAME", transitionBean.getLinkName());
			break;
		case 2:
			// Surrogate pair characters are stripped from the description before it is stored.
			updateTransition.setUpdateColumn("DESCRIPTION", CommonUtil.detectAndRemoveSurrogatePairCharFromText(transitionBean.getDescription()));
			break;
		case 3:
			// The confirmation message is JSON whose "content" may name fields with ${...}
			// placeholders. These are replaced with form component id parameters before storage,
			// and getTransitionDetails maps them back to names. An empty message is stored as an
			// empty string without being parsed.
			String confirmationMsg = transitionBean.getConfirmationMessage();
			if (!confirmationMsg.isEmpty()) {
				JSONObject confMsgJson = new JSONObject(confirmationMsg);
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(transitionBean.getFormId());
				Map<String, String> nameToCompIdMap = form.getNameToFormCompIdParamMap();
				StringSubstitutor sub = new StringSubstitutor(nameToCompIdMap);
				confMsgJson.put("content",
						CommonUtil.detectAndRemoveSurrogatePairCharFromText(sub.replace(confMsgJson.get("content"))));
				confirmationMsg = confMsgJson.toString();
			}
			updateManualTransition.setUpdateColumn("CONFIRMATION_MESSAGE", confirmationMsg);
			break;
		case 4:
			// Types 4 and 5 store ids that the caller has already created, and type 7 sets
			// CRITERIA_ID to null.
			updateManualTransition.setUpdateColumn("CRITERIA_ID", transitionBean.getCriteriaId());
			break;
		case 5:
			updateManualTransition.setUpdateColumn("POST_TRANSITION_WORKFLOW_ID", transitionBean.getWorkflowId());
			break;
		case 6:
			// Owners are replaced wholesale: all user, profile and field owner rows are deleted,
			// then rebuilt from ownerDetails. Missing arrays count as empty, so an empty
			// ownerDetails clears every owner. Each entry is parsed as a long from its string
			// form.
			DeleteQuery dropTransitionOwners = new DeleteQueryImpl("Transition_Owner_User");
			Criteria transionOwnerCrit = ZCCriteria.get(Column.getColumn("Transition_Owner_User", "TRANSITION_ID"),
					transitionId, QueryConstants.EQUAL);
			dropTransitionOwners.setCriteria(transionOwnerCrit);
			PopulationUtil.getPersistence().delete(dropTransitionOwners);

			DeleteQuery dropTransitionRoles = new DeleteQueryImpl("Transition_Owner_Profile");
			Criteria transionRolesCrit = ZCCriteria.get(Column.getColumn("Transition_Owner_Profile", "TRANSITION_ID"),
					transitionId, QueryConstants.EQUAL);
			dropTransitionRoles.setCriteria(transionRolesCrit);
			PopulationUtil.getPersistence().delete(dropTransitionRoles);

			DeleteQuery dropTransitionfields = new DeleteQueryImpl("Transition_Owner_Field");
			Criteria transitionfieldsCrit = ZCCriteria.get(Column.getColumn("Transition_Owner_Field", "TRANSITION_ID"),
					transitionId, QueryConstants.EQUAL);
			dropTransitionfields.setCriteria(transitionfieldsCrit);
			PopulationUtil.getPersistence().delete(dropTransitionfields);

			DataObject transitionOwnerDao = DataAccess.constructDataObject();
			JSONArray roles = ownerDetails.opt("profiles") == null ? new JSONArray()
					: ownerDetails.optJSONArray("profiles");
			JSONArray fields = ownerDetails.opt("fields") == null ? new JSONArray()
					: ownerDetails.optJSONArray("fields");
			// On DevZone or extension accounts, user owners are neither written here nor read in
			// getTransitionDetails, so on those accounts the delete above leaves no user owners.
			if (!PlatformUtil.isDevZoneOrExtensionAccount()) {
				JSONArray users = ownerDetails.opt("users") == null ? new JSONArray()
						: ownerDetails.optJSONArray("users");
				for (int itr = 0; itr < users.length(); itr++) {
					Row transitionOwnerUserRow = new Row("Transition_Owner_User");
					transitionOwnerUserRow.set("TRANSITION_ID", transitionId);
					transitionOwnerUserRow.set("USER_ID", Long.parseLong(String.valueOf(users.get(itr))));
					transitionOwnerDao.addRow(transitionOwnerUserRow);
				}
			}
			for (int itr = 0; itr < roles.length(); itr++) {
				Row transitionOwnerProfileRow = new Row("Transition_Owner_Profile");
				transitionOwnerProfileRow.set("TRANSITION_ID", transitionId);
				transitionOwnerProfileRow.set("PROFILE_ID", Long.parseLong(String.valueOf(roles.get(itr))));
				transitionOwnerDao.addRow(transitionOwnerProfileRow);
			}
			for (int itr = 0; itr < fields.length(); itr++) {
				Row transitionOwnerFieldRow = new Row("Transition_Owner_Field");
				transitionOwnerFieldRow.set("TRANSITION_ID", transitionId);
				transitionOwnerFieldRow.set("FORM_COMPONENT_ID", Long.parseLong(String.valueOf(fields.get(itr))));
				transitionOwnerDao.addRow(transitionOwnerFieldRow);
			}
			PopulationUtil.getPersistence().update(transitionOwnerDao);
			break;
		case 7:
			updateManualTransition.setUpdateColumn("CRITERIA_ID", null);
			break;
		case 8:
			// Type 8 takes the link name supplied by the caller rather than the display name, and
			// normalises it the same way as type 1.
			List<String> transLinkNames1 = getTrasnitionNames(transitionBean.getBlueprintId());
			String linkName1 = PopulationUtil
					.modifyForLinkName(PopulationUtil.trimFormString(transitionBean.getLinkName()), "BT");
			transitionBean.setLinkName(PopulationUtil.generateTransLinkName(transLinkNames1, linkName1, 1));
			updateTransition.setUpdateColumn("LINK_NAME", transitionBean.getLinkName());
			break;
		// For a form action (action type 1), type 9 saves the action and takes the newly generated
		// action id from its unique value holder. For action type 0 with an existing action, it
		// deletes that action and clears the id. The resulting id, possibly null, goes into
		// DURING_ACTION_ID.
		case 9: {
			PromptActionBean promptActionBean = transitionBean.getPromptActionBean();
			if (promptActionBean.getActionType() == 1) {
				PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance();
				promptActionPopulation.populateFormAction((FormPromptActionBean) promptActionBean);
				// The old action was deleted and a new id generated, so the transition must point to it.
				promptActionBean.setActionId((Long) ((UniqueValueHolder) promptActionBean.getActionIdUVH()).getValue());
			} else if(promptActionBean.getActionType() == 0 && promptActionBean.getActionId() != null){
				PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance();
				promptActionPopulation.deleteAction(promptActionBean.getActionId());
				promptActionBean.setActionId(null);
			}
			updateManualTransition.setUpdateColumn("DURING_ACTION_ID", promptActionBean.getActionId());
			break;
		}
		// Types 10 to 12 hand off to PromptActionAPI, which writes their data. The bean must hold
		// the matching subclass, or the cast throws ClassCastException.
		case 10: {
			PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance();
			FormPromptActionBean.UpdateFieldActionBean updateFieldActionBean = (FormPromptActionBean.UpdateFieldActionBean)transitionBean.getPromptActionBean();
			promptActionPopulation.updateWorkflowStatus(updateFieldActionBean);
			break;
		}
		case 11: {
			PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance();
			promptActionPopulation.addOrUpdateShowOnlyFields((FormPromptActionBean.UpdateFieldActionBean) transitionBean.getPromptActionBean());
			break;
		}
		case 12: {
			PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance();
			promptActionPopulation.addOrUpdateFieldMapping((FormPromptActionBean.OpenFormActionBean) transitionBean.getPromptActionBean());
			break;
		}
		default:
			break;
		}
		// Field references are rebuilt after types 9, 11 and 12. Type 10 only changes workflow
		// status and leaves them alone.
		if (isDuringActionUpdate && operationType != 10) {
			updateFieldReferencesInTransition(transitionId, transitionBean);
		}

		// At most one update query runs. The Transition query runs for types 1, 2 and 8, and the
		// Manual_Transition query for types 3, 4, 5, 7, 9 and any other value. Types 6 and 10 to
		// 12 persist inside their own cases and skip both.
		if (operationType != 1 && operationType != 2 && operationType != 8) {
			if (operationType != 9 && (operationType == 6 || isDuringActionUpdate)) {
				// Owner changes and prompt action changes other than 9 are persisted in their own cases
			} else {
				ZohoCreatorUtil.getPersistence().update(updateManualTransition);
			}
		} else {
			ZohoCreatorUtil.getPersistence().update(updateTransition);
		}
		// Both the transition's and the blueprint's modified fields are refreshed for every
		// operation type.
		updateTransitionModifiedByAndTime(transitionBean.getBlueprintId(), transitionId);
	}

	/**
	 * Replaces the set of form fields that a transition's action refers to. Existing
	 * Fields_In_Transition rows are loaded and deleted, and for a form action (action type 1) one
	 * row is added per used field component id, all written in one update. With no prompt action
	 * bean, or any other action type, the transition ends up with no field references.
	 */
	private void updateFieldReferencesInTransition(Long transitionId, SingleTransitionBean transitionBean)
			throws Exception {
		SelectQuery fieldReferences = new SelectQueryImpl(new Table("Manual_Transition"));
		fieldReferences.addSelectColumn(new Column(null, "*"));
		fieldReferences.addJoin(new Join(new Table("Manual_Transition"), new Table("Fields_In_Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.INNER_JOIN));
		Criteria crit = ZCCriteria.get(Column.getColumn("Manual_Transition", "TRANSITION_ID"), transitionId,
				QueryConstants.EQUAL);
		fieldReferences.setCriteria(crit);
		DataObject fieldReferencesDO = ZohoCreatorUtil.getPersistenceLite().get(fieldReferences);
		fieldReferencesDO.deleteRows("Fields_In_Transition", (Criteria) null);
		if (transitionBean.getPromptActionBean() != null) {
			PromptActionBean promptActionBean = transitionBean.getPromptActionBean();
			if (promptActionBean.getActionType() == 1) {
				FormPromptActionBean formPromptActionBean = (FormPromptActionBean) promptActionBean;
				Set<Long> usedFieldComponentIds = formPromptActionBean.getUsedFieldComponentIds();
				for (Long fieldId : usedFieldComponentIds) {
					Row row = new Row("Fields_In_Transition");
					row.set("TRANSITION_ID", transitionId);
					row.set("FORM_COMPONENT_ID", fieldId);
					fieldReferencesDO.addRow(row);
				}
			}
		}
		ZohoCreatorUtil.getPersistenceLite().update(fieldReferencesDO);
	}

	/**
	 * Returns the editor's view of one transition, or an empty JSON object when the id does not
	 * exist. Left joins pull the blueprint, executable and manual rows and every owner user,
	 * profile and field row in one query. Owners are then read as children of the
	 * Manual_Transition row and given display names from account users, application profiles and
	 * form labels.
	 */
	@Override
	public JSONObject getTransitionDetails(Long blueprintId, Long transitionId, ZCApplication app, Locale locale, Long sharedByZUID)
			throws Exception {
		ZCBlueprint zcblueprint = ZCBlueprint.getInstance(blueprintId);
		ZCForm form = zcblueprint.getForm();
		SelectQuery transitionDetails = new SelectQueryImpl(new Table("Transition"));
		transitionDetails.addSelectColumn(new Column(null,"*"));
		
		transitionDetails.addJoin(new Join(new Table("Transition"), new Table("Blueprint"),
				new String[] { "BLUEPRINT_ID" }, new String[] { "BLUEPRINT_ID" }, Join.LEFT_JOIN));
		transitionDetails.addJoin(new Join(new Table("Transition"), new Table("Executable_Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
		transitionDetails.addJoin(new Join(new Table("Executable_Transition"), new Table("Manual_Transition"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
		transitionDetails.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_User"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
		transitionDetails.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_Profile"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
		transitionDetails.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_Field"),
				new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, Join.LEFT_JOIN));
		Criteria executedTransCrit = ZCCriteria.get(Column.getColumn("Transition", "TRANSITION_ID"), transitionId,
				QueryConstants.EQUAL);
		transitionDetails.setCriteria(executedTransCrit);
		DataObject executedTransDob = ZohoCreatorUtil.getPersistence().get(transitionDetails);
		Row transitionRow = executedTransDob.getRow("Transition");		
		if (transitionRow == null) {
			return new JSONObject();
		}
		String displayName = (String) transitionRow.get("DISPLAY_NAME");
		String linkName = (String) transitionRow.get("LINK_NAME");
		String description = (String) transitionRow.get("DESCRIPTION");
		Row executableTransitionRow = executedTransDob.getRow("Executable_Transition");
		// The Manual_Transition row is found relative to the Executable_Transition row. This
		// method expects the transition to have both rows, as addTransition creates them.
		Row manualTransition = executedTransDob.getRow("Manual_Transition", executableTransitionRow);
		String confirmationMessage = (String) manualTransition.get("CONFIRMATION_MESSAGE");
		Long criteriaId = (Long) manualTransition.get("CRITERIA_ID");
		Long appWorkflowId = (Long) manualTransition.get("POST_TRANSITION_WORKFLOW_ID");
		Long duringActionId = (Long) manualTransition.get("DURING_ACTION_ID");
		JSONArray users = new JSONArray();
		JSONArray profiles = new JSONArray();
		JSONArray fields = new JSONArray();
		if (!PlatformUtil.isDevZoneOrExtensionAccount()) {
			Iterator<Row> usersRowItr = executedTransDob.getRows("Transition_Owner_User", manualTransition);
			MetaManagerBeanImpl.getInstance().getAccount();
			while (usersRowItr.hasNext()) {
				Row transitionUser = usersRowItr.next();
				JSONObject userObj = new JSONObject();
				userObj.put("id", transitionUser.get("USER_ID").toString());
				userObj.put("displayName", ZCAccountUsers.getInstance().getUserName((Long) transitionUser.get("USER_ID")));
				users.put(userObj);
			}
		}
		Iterator<Row> profilesRowItr = executedTransDob.getRows("Transition_Owner_Profile", manualTransition);
		ZCAppResource resource = app.getResource();
		while (profilesRowItr.hasNext()) {
			Row transitionProfile = profilesRowItr.next();
			JSONObject profileObj = new JSONObject();
			profileObj.put("id", transitionProfile.get("PROFILE_ID").toString());
			profileObj.put("displayName",
					resource.getProfileEntity((Long) transitionProfile.get("PROFILE_ID")).getName());
			profiles.put(profileObj);
		}
		Iterator<Row> fieldsRowItr = executedTransDob.getRows("Transition_Owner_Field", manualTransition);
		while (fieldsRowItr.hasNext()) {
			Row transitionField = fieldsRowItr.next();
			JSONObject fieldObj = new JSONObject();
			fieldObj.put("id", transitionField.get("FORM_COMPONENT_ID").toString());
			fieldObj.put("displayName",
					form.getFormComponentLabelName((Long) transitionField.get("FORM_COMPONENT_ID")));
			fields.put(fieldObj);
		}

		// Post-workflow details are built as a map by ApprovalUtil in the caller's locale and
		// converted to JSON at the end.
		Map workflowMap = null;
		if (appWorkflowId != null) {
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflowId);
			workflowMap = ApprovalUtil.getAppWorkflowMap(workflow, locale);
		}
		JSONObject duringActionDetails = null;

		if (duringActionId != null) {
			PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance();
			duringActionDetails = promptActionPopulation.getActionDetails(duringActionId,form);
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("transitionId", transitionId.toString());
		responseJson.put("displayName", displayName);
		responseJson.put("linkName", linkName);
		responseJson.put("description", description);
		responseJson.put("formLinkName", form.getLinkName());
		responseJson.put("formDispName", form.getDisplayName());
		responseJson.put("formFields", ZohoCreatorUtil.getWorkflowFields(form));
		responseJson.put("fieldMappingUnsupportedFields", Fields.lookupPassParamExcludedFields);
		if (duringActionDetails != null) {
			responseJson.put("duringActionDetails", duringActionDetails);
		}
		JSONObject ownerDetails = new JSONObject();
		ownerDetails.put("users", users);
		ownerDetails.put("profiles", profiles);
		ownerDetails.put("fields", fields);
		responseJson.put("ownerDetails", ownerDetails);

		// Reverses the substitution done on save, turning component id parameters in "content"
		// back into field names. Each button's label is written back with the same value.
		if (confirmationMessage != null && !"".equals(confirmationMessage)) {
			JSONObject confirmationJson = new JSONObject(confirmationMessage);
			Map<String, String> compIdToNameMap = form.getFormCompIdToNameParamMap();
			StringSubstitutor subIdWithLinkName = new StringSubstitutor(compIdToNameMap);
			String content = confirmationJson.getString("content");
			content = subIdWithLinkName.replace(content);
			confirmationJson.put("content", content);

			JSONArray buttonArray = confirmationJson.getJSONArray("buttons");
			Iterator<Object> butonsItr = buttonArray.iterator();
			while (butonsItr.hasNext()) {
				JSONObject buttonObj = (JSONObject) butonsItr.next();
				buttonObj.put("label", buttonObj.getString("label"));
			}
			responseJson.put("confirmationMessage", confirmationJson);
		}

		// Criteria are returned as rendered script text, resolved with the application id.
		if (criteriaId != null) {
			responseJson.put("hasCriteria", true);
			responseJson.put("criteriaString",
					DelugeScriptHandler.getRenderScript(criteriaId, app.getApplicationId()).getScript());
		} else {
			responseJson.put("hasCriteria", false);
		}
		if (workflowMap != null) {
			responseJson.put("workflow_details", Conversion.convertMapToJSON(workflowMap));
		}
		return responseJson;
	}

	/**
	 * Reads the form's blueprints sorted by SEQUENCE_NUMBER in descending order, so the first row
	 * holds the highest number. Returns that number plus one, or 1 when the form has no
	 * blueprints.
	 */
	private static Integer getNewSequenceNo(Long formId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		query.addSortColumn(new SortColumn(Column.getColumn("Blueprint", "SEQUENCE_NUMBER"), false));
		query.setCriteria(ZCCriteria.get(new Column("Blueprint", "FORM_ID"), formId, QueryConstants.EQUAL));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row row = dob.getRow("Blueprint");
		int newSeqNo = 1;
		if (row != null) {
			int seqNo = (Integer) row.get("SEQUENCE_NUMBER");
			newSeqNo = seqNo + 1;
		}
		return newSeqNo;
	}

	/**
	 * Stamps the current time and the logged-in user's id on the Blueprint row. It is called at
	 * the end of most write operations in this class.
	 */
	private static void updateBlueprintModifiedByAndTime(Long blueprintId) throws DataAccessException {
		UpdateQuery bpUpdateQuery = new UpdateQueryImpl("Blueprint");
		bpUpdateQuery.setCriteria(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintId, QueryConstants.EQUAL));
		bpUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		bpUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		ZohoCreatorUtil.getPersistenceLite().update(bpUpdateQuery);
	}

	/**
	 * Stamps the transition and then its owning blueprint too, so a transition edit also shows up
	 * as a blueprint change.
	 */
	private static void updateTransitionModifiedByAndTime(Long blueprintId, Long transitionId)
			throws DataAccessException {
		UpdateQuery bpUpdateQuery = new UpdateQueryImpl("Transition");
		bpUpdateQuery.setCriteria(ZCCriteria.get(new Column("Transition", "TRANSITION_ID"), transitionId, QueryConstants.EQUAL));
		bpUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		bpUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		ZohoCreatorUtil.getPersistenceLite().update(bpUpdateQuery);
		updateBlueprintModifiedByAndTime(blueprintId);
	}

	/**
	 * Reconciles Blueprint_Stage rows with the graph nodes and keeps jobs consistent. Stages are
	 * keyed by picklist id: nodes not yet stored get new rows, stored stages missing from the
	 * graph are deleted, and the start stage is replaced when another node is marked as start.
	 * Jobs are suspended for stages that had outgoing transitions before but have none in the new
	 * graph, and for deleted stages.
	 */
	private void updateStages(JSONArray nodeDataArray, JSONArray linkDataArray, Long blueprintId) throws Exception {
		List<Long> newPicklistIds = new ArrayList<>();
		List<Long> oldPicklistIds = getStagesListFromMeta(blueprintId);
		Map<Long, Boolean> stageDetailsMap = new HashMap<>();
		Long newStartStatusPicklistId = null;
		ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprintId);
		// With no start stage stored the old id is 0, so any node marked as start counts as a new
		// start stage.
		Long startStageOld = zcBlueprint.getStartStage() != null ? zcBlueprint.getStartStage().getPicklistId() : 0;
		for (int index = 0; index < nodeDataArray.length(); index++) {
			JSONObject stage = nodeDataArray.getJSONObject(index);
			Long picklistId = Long.parseLong(stage.optString("status_Id", "0"));
			// Every node must carry isStartStatus. A missing key makes get throw before this
			// method writes anything.
			Boolean isStartStatus = (Boolean) stage.get("isStartStatus");
			newPicklistIds.add(picklistId);
			stageDetailsMap.put(picklistId, isStartStatus);
			if (isStartStatus && !startStageOld.equals(picklistId)) {
				newStartStatusPicklistId = picklistId;
			}
		}
		
		// The outgoing set is built from the new links. It takes each status_From except -1 and 0,
		// then every node stage except the destination for a global link, or otherwise every
		// other_Sources entry.
		Set<Long> outGoingStages = new HashSet<>();
		for (int index = 0; index < linkDataArray.length(); index++) {
			JSONObject transition = linkDataArray.getJSONObject(index);
			Long fromStagePicklistId = Long.parseLong(transition.optString("status_From", "0"));
			if (!(fromStagePicklistId == -1 || fromStagePicklistId == 0)) {
				outGoingStages.add(fromStagePicklistId);
			}
			Integer isGlobal = transition.optInt("isGlobal", 0);
			if (isGlobal==1) {
				List<Long> sourceStagesList = new ArrayList<>();
				sourceStagesList.addAll(newPicklistIds);
				Long toStagePicklistId = Long.parseLong(transition.optString("status_To", "0"));
				sourceStagesList.remove(toStagePicklistId);
				outGoingStages.addAll(sourceStagesList);
			} else if(transition.has("other_Sources")) {
				JSONArray otherSources = transition.optJSONArray("other_Sources");
				for (int otherSourcesIndex = 0; otherSourcesIndex < otherSources.length(); otherSourcesIndex++) {
					outGoingStages.add(Long.parseLong(otherSources.get(otherSourcesIndex).toString()));
				}
			}
		}

		// Worked example: nodes A, B and C with links A to B and B to C give the outgoing set {A,
		// B}, so C is the only candidate end stage. If C is a stored stage that still has source
		// rows among the old transitions, it has moved to the end and its jobs are suspended. A
		// new stage has no row yet, so it is never counted.
		List<Long> crntEndStages = new ArrayList<>();
		crntEndStages.addAll(newPicklistIds);
		crntEndStages.removeAll(outGoingStages);
		Iterator<Long> itr = crntEndStages.iterator();
		List<Long> stagesMovedToEnd = new ArrayList<>();
		while (itr.hasNext()) {
			Long picklistId = itr.next();
			Long stageId = getStageIdFromValueId(picklistId, blueprintId);
			Boolean isEndStage = isEndStage(stageId, blueprintId);
			Boolean isUsedStage = isUsedStage(picklistId, blueprintId);
			if (isUsedStage && !isEndStage) {
				stagesMovedToEnd.add(stageId);
			}
		}

		// suspendJobs receives picklist ids, so the moved stage ids are converted back before the
		// call.
		List<Long> newEndStages = getValueIdFromStageId(stagesMovedToEnd, blueprintId);
		if (!newEndStages.isEmpty()) {
			logger.log(Level.SEVERE, "Stages moved to end {0}", new Object[] { newEndStages.toString() });
			BlueprintBulkOperation.getInstance(blueprintId).suspendJobs(newEndStages);
		}

		// Deleted stages are the old picklist ids absent from the nodes. Their stage ids are
		// resolved before the rows are deleted, and their jobs are suspended afterwards by
		// picklist id.
		List<Long> deletedStagesPicklistIds = new ArrayList<>();
		deletedStagesPicklistIds.addAll(oldPicklistIds);
		deletedStagesPicklistIds.removeAll(newPicklistIds);
		List<Long> deletedStageIds = changePicklistIdsToStageIds(deletedStagesPicklistIds,blueprintId);

		DeleteQuery dropQuery = new DeleteQueryImpl("Blueprint_Stage");
		Criteria dropCriteria = ZCCriteria.get(new Column("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		dropCriteria = dropCriteria.and(ZCCriteria.get(new Column("Blueprint_Stage", "STAGE_ID"), deletedStageIds.toArray(),
				QueryConstants.IN));
		dropQuery.setCriteria(dropCriteria);
		DataAccess.delete(dropQuery);
		
		List<Long> addedStagesPicklistIds = new ArrayList<>();
		addedStagesPicklistIds.addAll(newPicklistIds);
		addedStagesPicklistIds.removeAll(oldPicklistIds);
		
		DataObject dob = DataAccess.constructDataObject();
		Iterator<Long> stageItr = addedStagesPicklistIds.iterator();
		while (stageItr.hasNext()) {
			Long picklistId = stageItr.next();
			// The start node's -1 id is never stored as a stage.
			if (picklistId != -1) {
				Row stagesRow = new Row("Blueprint_Stage");
				stagesRow.set("BLUEPRINT_ID", blueprintId);
				stagesRow.set("PICKLIST_ID", picklistId);
				dob.addRow(stagesRow);
			}
		}
		ZohoCreatorUtil.getPersistence().update(dob);

		// Runs after the new stages are written, so the new start stage id resolves even for a
		// node added in this save. The previous start row is removed first, leaving one start row
		// per blueprint.
		if (newStartStatusPicklistId != null) {
			DeleteQuery dropStartStageQuery = new DeleteQueryImpl("Blueprint_Start_Stage");
			dropStartStageQuery.setCriteria(ZCCriteria.get(
					new Column("Blueprint_Start_Stage", "BLUEPRINT_ID"), blueprintId, QueryConstants.EQUAL));
			DataAccess.delete(dropStartStageQuery);

			DataObject startStagedob = DataAccess.constructDataObject();
			Row startStageRow = new Row("Blueprint_Start_Stage");
			startStageRow.set("BLUEPRINT_ID", blueprintId);
			startStageRow.set("STAGE_ID", getStageIdFromValueId(newStartStatusPicklistId, blueprintId));
			startStagedob.addRow(startStageRow);
			ZohoCreatorUtil.getPersistence().update(startStagedob);
		}
		if (!deletedStageIds.isEmpty()) {
			logger.log(Level.SEVERE, "Deleted stages {0}", new Object[] { deletedStageIds.toString() });
			BlueprintBulkOperation.getInstance(blueprintId).suspendJobs(deletedStagesPicklistIds);
		}
	}

	/**
	 * Maps picklist ids to Blueprint_Stage ids within one blueprint. Ids with no stage row are
	 * dropped, and the result follows database order rather than input order.
	 */
	@Override
	public List<Long> changePicklistIdsToStageIds(List<Long> deletedStagesPicklistIds,Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn("Blueprint_Stage", "BLUEPRINT_ID"),blueprintId,
					QueryConstants.EQUAL);
		crit = crit.and(ZCCriteria.get(Column.getColumn("Blueprint_Stage", "PICKLIST_ID"),
					deletedStagesPicklistIds.toArray(), QueryConstants.IN));
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> blueprintStageRowItr = dob.getRows("Blueprint_Stage");
		List<Long> stageIds = new ArrayList<>();
		while (blueprintStageRowItr.hasNext()) {
			Row blueprintStageRow = blueprintStageRowItr.next();
			Long stageId = (Long) blueprintStageRow.get("STAGE_ID");
			stageIds.add(stageId);
		}
		return stageIds;
	}

	/**
	 * True when the picklist id already has a Blueprint_Stage row in this blueprint.
	 */
	private Boolean isUsedStage(Long picklistId, Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria picklistCrit = ZCCriteria.get(Column.getColumn("Blueprint_Stage", "PICKLIST_ID"), picklistId,
				QueryConstants.EQUAL);
		picklistCrit = picklistCrit.and(ZCCriteria.get(Column.getColumn("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL));
		query.setCriteria(picklistCrit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row blueprintStageRow = dob.getRow("Blueprint_Stage");
		return blueprintStageRow != null;
	}

	/**
	 * A stage is an end stage when no Transition_Source row of this blueprint names it as a
	 * source. A stage id of 0, as returned for an unknown picklist id, matches no row and so
	 * counts as an end stage.
	 */
	private Boolean isEndStage(Long stageId, Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Transition_Source"));
		query.addSelectColumn(new Column(null, "*"));
		query.addJoin(new Join(new Table("Transition_Source"), new Table("Transition"), new String[] { "TRANSITION_ID" },
				new String[] { "TRANSITION_ID" }, Join.INNER_JOIN));
		Criteria crit = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		query.setCriteria(crit
				.and(ZCCriteria.get(Column.getColumn("Transition_Source", "SOURCE_STAGE_ID"), stageId, QueryConstants.EQUAL)));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition_Source");
		if (itr.hasNext()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the picklist ids of every stored stage of the blueprint, in database order.
	 */
	@Override
	public List<Long> getStagesListFromMeta(Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Blueprint_Stage");
		List<Long> picklistIdList = new ArrayList<>();
		while (itr.hasNext()) {
			Row transitionRow = itr.next();
			picklistIdList.add((Long) transitionRow.get("PICKLIST_ID"));
		}
		return picklistIdList;
	}

	/**
	 * Lists only TYPE 1 transitions; dropDeletedTransitions compares group transitions separately.
	 */
	@Override
	public List<Long> getTransitionListFromMeta(Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Transition"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId, QueryConstants.EQUAL);
		query.setCriteria(crit.and(ZCCriteria.get(Column.getColumn("Transition", "TYPE"), 1, QueryConstants.EQUAL)));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition");
		List<Long> transitionIdList = new ArrayList<>();
		while (itr.hasNext()) {
			Row transitionRow = itr.next();
			transitionIdList.add((Long) transitionRow.get("TRANSITION_ID"));
		}
		return transitionIdList;
	}

	/**
	 * Deletes the stored flowchart row; saveBlueprint inserts the new one afterwards.
	 */
	private void dropChartData(Long blueprintId) throws DataAccessException {
		DeleteQuery dropQuery = new DeleteQueryImpl("Blueprint_Flowchart");
		Criteria dropCriteria = ZCCriteria.get(new Column("Blueprint_Flowchart", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		dropQuery.setCriteria(dropCriteria);
		DataAccess.delete(dropQuery);
	}

	/**
	 * Returns the FORM_ID of the blueprint, or 0 when the blueprint row is missing.
	 */
	private Long getBlueprintForm(Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintId, QueryConstants.EQUAL));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row row = dob.getRow("Blueprint");
		if (row != null) {
			Long blueprintFormId = (Long) row.get("FORM_ID");
			return blueprintFormId;
		}
		return 0L;
	}

	/**
	 * Returns the link names of every transition in the blueprint, group transitions included,
	 * which are used to keep new link names unique.
	 */
	private List<String> getTrasnitionNames(Long blueprintid) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Transition"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintid, QueryConstants.EQUAL));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition");
		List<String> linkNames = new ArrayList<>();
		while (itr.hasNext()) {
			Row transition = itr.next();
			linkNames.add((String) transition.get("LINK_NAME"));
		}
		return linkNames;
	}

	/**
	 * Translates a picklist option id into the blueprint's stage id. Returns 0 when the blueprint
	 * has no stage for that option, and callers write that 0 as it is.
	 */
	@Override
	public Long getStageIdFromValueId(Long picklistValueId, Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		crit = crit
				.and(ZCCriteria.get(Column.getColumn("Blueprint_Stage", "PICKLIST_ID"), picklistValueId, QueryConstants.EQUAL));
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row blueprintStageRow = dob.getRow("Blueprint_Stage");
		if (blueprintStageRow != null) {
			Long valueId = (Long) blueprintStageRow.get("STAGE_ID");
			return valueId;
		}
		return 0L;
	}

	/**
	 * Does the reverse of changePicklistIdsToStageIds, returning the picklist ids for the given
	 * stage ids in database order.
	 */
	private List<Long> getValueIdFromStageId(List<Long> stageIds, Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId,
				QueryConstants.EQUAL);
		crit = crit.and(ZCCriteria.get(Column.getColumn("Blueprint_Stage", "STAGE_ID"), stageIds.toArray(), QueryConstants.IN));
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		List<Long> optionIdList = new ArrayList<>();
		Iterator<Row> blueprintStageRowItr = dob.getRows("Blueprint_Stage");
		while (blueprintStageRowItr.hasNext()) {
			Row stageRow = blueprintStageRowItr.next();
			optionIdList.add((Long) stageRow.get("PICKLIST_ID"));
		}
		return optionIdList;
	}

}
