/*
 * Implements the blueprint builder bean: it creates, renames, reorders, enables and deletes
 * blueprints on a form, and it saves the flowchart that defines their stages and transitions. Most
 * methods build DataAccess select, update and delete queries over the Blueprint, Blueprint_Stage,
 * Transition and related tables, and then refresh the blueprint's modified-by and modified-time
 * columns. saveBlueprint is the main path. It syncs stage rows with the chart's nodes, drops
 * transitions the chart no longer has, rebuilds every source, destination and group-participant
 * row, and stores the chart JSON. The client names stages by picklist option ID while
 * Blueprint_Stage rows carry a STAGE_ID, so getStageIdFromValueId and its reverse translate
 * between the two. For sandbox-enabled IDE apps, creation, ordering and deletion are also reported
 * to AppUpdateManager.
 */
package com.zoho.creator.edit.blueprint;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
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
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.ipaas.reference.ComponentReferenceUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperationImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.form.FormBlueprintMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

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

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields; each method reads and writes the database directly, so calls depend on
 * each other only through stored rows and through the step order inside saveBlueprint and
 * deleteBlueprint.
 */
public class BlueprintBuilderImpl implements BlueprintBuilderBean
{
	private static Logger logger = Logger.getLogger(BlueprintBuilderImpl.class.getName());
	/**
	 * Lookup key for the bean registry: the simple name of the interface, used by getInstance.
	 */
	private static final String BLUEPRINTBUILDERBEAN = BlueprintBuilderBean.class.getSimpleName();	

	public static BlueprintBuilderBean getInstance() throws Exception
	{	
		// Returns whatever bean BeanUtil has registered under that key, cast to the interface,
		// rather than constructing this class.
		return (BlueprintBuilderBean) BeanUtil.lookup(BLUEPRINTBUILDERBEAN);
	}
	
	/**
	 * Inserts a Blueprint row, plus an optional criteria link, for the bean's form and stores the
	 * generated ID back into the bean. It then makes sure the form has the hidden stage field and,
	 * for sandbox IDE apps, a blueprint order tracking entry.
	 */
	@Override
	public void createBlueprint(BlueprintBean blueprintBean) throws Exception
	{
		// The existing link names on the form are passed to generateLinkeName so that the new link
		// name does not repeat any of them.
		List<String> workflowNameList= getBlueprintNameList(blueprintBean.getFormBean().getFormID());
		
		// The display name is trimmed and turned into a link name with the BP argument before
		// uniqueness is applied; the result is kept in the bean and written to the row.
		String newBlueprintName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(blueprintBean.getBlueprintName()),"BP");
		blueprintBean.setBlueprintLinkName(PopulationUtil.generateLinkeName(workflowNameList,newBlueprintName,1));
		
		DataObject blueprintDao = DataAccess.constructDataObject();
		Row blueprintsRow = new Row("Blueprint");
		blueprintsRow.set("DISPLAY_NAME",blueprintBean.getBlueprintName());
		blueprintsRow.set("LINK_NAME",blueprintBean.getBlueprintLinkName());
		// The sequence number is one above the form's current highest, or 1 for the first
		// blueprint; see getNewSequenceNo.
		blueprintsRow.set("SEQUENCE_NUMBER",getNewSequenceNo(blueprintBean.getFormBean().getFormID()));
		blueprintsRow.set("FORM_ID",blueprintBean.getForm().getFormId());
		// CREATED_BY and MODIFIED_BY both take the logged-in user's ID, and both timestamps are
		// taken at creation.
		blueprintsRow.set("CREATED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		blueprintsRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		blueprintsRow.set("CREATED_DATETIME",System.currentTimeMillis());
		blueprintsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		blueprintDao.addRow(blueprintsRow);
		Map<String, Object> criteriaDetails = null;
		// A criteria file is written only when the bean carries a criteria string; a null or empty
		// result map means no Blueprint_Criteria row is added.
		if(blueprintBean.getCriteriaString() != null)
		{
			criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(blueprintBean.getCriteriaString(), blueprintBean.getFormBean());
		}
		if(criteriaDetails != null && criteriaDetails.size() > 0)
		{
			Row blueprintCritRow = new Row("Blueprint_Criteria");
			// The criteria row takes BLUEPRINT_ID from the unsaved blueprint row object, so both
			// rows refer to the same key when the DataObject is written in one update.
			blueprintCritRow.set("BLUEPRINT_ID", blueprintsRow.get("BLUEPRINT_ID"));
			blueprintCritRow.set("CRITERIA_ID", criteriaDetails.get("fileID"));
			blueprintDao.addRow(blueprintCritRow);
		}
		PopulationUtil.getPersistence().update(blueprintDao);
		// The ID is read from the row after the update has been applied and is stored in the bean
		// for the caller.
		blueprintBean.setBlueprintId((Long)blueprintsRow.get("BLUEPRINT_ID"));
		
		ZCForm blueprintForm = blueprintBean.getForm();
		// One stage field serves every blueprint on the form, so system components are created
		// only when the form has none yet, which in practice means for its first blueprint.
		if(blueprintForm.getBlueprintStageField() == null)
		{
			createSystemComponents(blueprintBean.getFormBean());
		}
		// Only for sandbox-enabled IDE apps: an order tracking entry for the form's blueprints is
		// created if none exists yet.
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(blueprintForm.getApplicationMetaId())) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(blueprintForm.getApplicationMetaId());
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(blueprintForm.getFormId(), PackageConstants.CreatorComponentType.BLUEPRINT_ORDER.getIntValue());
			if(formCompOrderTracking == null) {
				AppUpdateManager.getInstance(blueprintForm.getApplicationMetaId()).updateComponentOrderTable(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, blueprintForm.getFormId());
			}
		}
	}
	
	/**
	 * Applies a flowchart from the editor. graphData must hold nodeDataArray (stages keyed by
	 * status_Id) and linkDataArray (transitions keyed by transition_Id). The steps run in a fixed
	 * order. updateStages reads the current Transition_Source rows to find stages newly left
	 * without outgoing transitions, so it must run before those rows are cleared. Sources,
	 * destinations and participants are then deleted and rebuilt from the links, and the chart
	 * JSON is stored last so that it carries the rewritten group IDs.
	 */
	@Override
	public void saveBlueprint(JSONObject graphData,Long blueprintId) throws Exception
	{
		// Both arrays are read with get, so a chart lacking either key fails here before anything
		// is changed.
		JSONArray nodeDataArray = (JSONArray)graphData.get("nodeDataArray");
		JSONArray linkDataArray = (JSONArray)graphData.get("linkDataArray");
		updateStages(nodeDataArray,linkDataArray,blueprintId);
		dropDeletedTransitions(linkDataArray,blueprintId);
		clearTransitionSourceAndDestinationEntries(blueprintId);
		clearParticipantTransitionEntries(blueprintId);
		dropChartData(blueprintId);
		DataObject dob = DataAccess.constructDataObject();
		
		// Holds the IDs of group transitions already stored for this blueprint;
		// populateGrpTransitions uses it to tell reused groups from new ones and adds each group
		// it creates.
		Set<Long> existingGrpList = getGrpTransitionList(blueprintId);
				
		// populateGrpTransitions fills this map, from the chart's parallelGroup_Id to the
		// persisted group TRANSITION_ID, for the groups it had to create.
		Map<Long,Long> grpTransitionMap = new HashMap<Long, Long>();
		
		populateGrpTransitions(linkDataArray, existingGrpList, grpTransitionMap,blueprintId);
		

		
		for(int  linkDataIndex = 0; linkDataIndex < linkDataArray.length(); linkDataIndex++)
		{
			JSONObject transitionDetails = linkDataArray.getJSONObject(linkDataIndex);
			
			// Missing IDs default to 0. A transition_Id of -1 marks the link leaving the Start
			// node, which getBlueprintDetails also skips, so that link gets no rows.
			Long transitionId = Long.parseLong(transitionDetails.optString("transition_Id","0"));
			Long sourceStagePicklistId = Long.parseLong(transitionDetails.optString("status_From","0"));
			Long destinationStagePicklistId = Long.parseLong(transitionDetails.optString("status_To","0"));
			Long parallelGroupId = Long.parseLong(transitionDetails.optString("parallelGroup_Id","0"));
			Integer isGlobal = transitionDetails.optInt("isGlobal",0);
			
			if(transitionId != -1)
			{
				//Updating transition source
				Row transitionSource = new Row("Transition_Source");
				transitionSource.set("TRANSITION_ID", transitionId);
				// Each picklist ID is translated to the blueprint's STAGE_ID; an unknown picklist
				// ID yields 0 from getStageIdFromValueId.
				transitionSource.set("SOURCE_STAGE_ID", getStageIdFromValueId(sourceStagePicklistId, blueprintId)); // No I18N
				dob.addRow(transitionSource);
				
				//Making sources for global transition
				if(isGlobal == 1) {
					Long destStageId = getStageIdFromValueId(destinationStagePicklistId, blueprintId);
					Long actualSourceStageId = getStageIdFromValueId(sourceStagePicklistId, blueprintId);
					// Stage rows are read after updateStages has run, so stages added in this save
					// are included.
					Iterator<Row> stageRowItr = getAllStageIds(blueprintId);
					while(stageRowItr.hasNext()) {
						Row stageRow = stageRowItr.next();
						Row otherSource = new Row("Transition_Source");
						Long sourceStageId = (Long)stageRow.get("STAGE_ID");
						if(!sourceStageId.equals(destStageId) && !sourceStageId.equals(actualSourceStageId)) {
							otherSource.set("TRANSITION_ID", transitionId); // No I18N
							otherSource.set("SOURCE_STAGE_ID", sourceStageId); // No I18N
							dob.addRow(otherSource);
						}
					}
				}
				else if(transitionDetails.has("other_Sources")) {
					JSONArray otherSources = transitionDetails.optJSONArray("other_Sources");
					for(int otherSourcesIndex=0; otherSourcesIndex<otherSources.length(); otherSourcesIndex++) {
						Row otherSource = new Row("Transition_Source");
						otherSource.set("TRANSITION_ID", transitionId); // No I18N
						// Entries may be JSON numbers or strings, since each is passed through
						// toString before parsing.
						Long otherSourceStageId = getStageIdFromValueId(Long.parseLong(otherSources.get(otherSourcesIndex).toString()), blueprintId);
						otherSource.set("SOURCE_STAGE_ID", otherSourceStageId); // No I18N
						dob.addRow(otherSource);
					}
				}
				
				//Updating transition destination
				Row transitionDestination = new Row("Transition_Destination");
				transitionDestination.set("TRANSITION_ID", transitionId);
				Long destinationStageId = getStageIdFromValueId(destinationStagePicklistId, blueprintId);
				transitionDestination.set("DESTINATION_STAGE_ID", destinationStageId);
				dob.addRow(transitionDestination);
				
				// When this link's group was created in this save, its parallelGroup_Id in
				// graphData is rewritten to the persisted TRANSITION_ID. This must happen before
				// graphData is serialised below, so that the next save sees the real group ID as
				// the key and dropDeletedTransitions and populateGrpTransitions recognise it.
				if(parallelGroupId != 0)
				{
					if(grpTransitionMap.get(parallelGroupId) != null)
					{
						transitionDetails.put("parallelGroup_Id", grpTransitionMap.get(parallelGroupId).toString());
					}
				}
			}
		}
		//Updating graph
		Row blueprintChartData = new Row("Blueprint_Flowchart");
		blueprintChartData.set("BLUEPRINT_ID", blueprintId);
		blueprintChartData.set("FLOWCHART_POSITIONS",graphData.toString());
		dob.addRow(blueprintChartData);
		
		// Source, destination and chart rows for ordinary transitions are written in one update;
		// group transition rows were already written by populateGrpTransitions.
		ZohoCreatorUtil.getPersistence().update(dob);
		
		updateBlueprintModifiedByAndTime(blueprintId);
	}
	
	/**
	 * Deletes every Group_Transition_Participants row whose group transition belongs to this
	 * blueprint, found through joins to Group_Transition and Transition; saveBlueprint then
	 * rebuilds them in populateGrpTransitions.
	 */
	private void clearParticipantTransitionEntries(Long blueprintId) throws Exception {
		DeleteQuery groupParticipantDropQuery = new DeleteQueryImpl("Group_Transition_Participants");
		groupParticipantDropQuery.addJoin(new Join(new Table("Group_Transition_Participants"), new Table("Group_Transition"), new String[]{"GROUP_TRANSITION_ID"}, new String[]{"TRANSITION_ID"} ,2)); // No I18N
		groupParticipantDropQuery.addJoin(new Join(new Table("Group_Transition"), new Table("Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"} ,2)); // No I18N
		Criteria groupParticipantDropCrit = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0); // No I18N
		groupParticipantDropQuery.setCriteria(groupParticipantDropCrit);
		ZohoCreatorUtil.getPersistence().delete(groupParticipantDropQuery);
	}
	
	/**
	 * Deletes all Transition_Source and Transition_Destination rows of the blueprint's
	 * transitions, joined through Transition by BLUEPRINT_ID; saveBlueprint recreates them from
	 * the chart right after.
	 */
	private void clearTransitionSourceAndDestinationEntries(Long blueprintId) throws Exception
	{
		DeleteQuery transitionSourceDropQuery = new DeleteQueryImpl("Transition_Source");
		transitionSourceDropQuery.addJoin(new Join(new Table("Transition_Source"), new Table("Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"} ,2)); // No I18N
		Criteria dropTransSrcCriteria = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0); // No I18N
		transitionSourceDropQuery.setCriteria(dropTransSrcCriteria); // No I18N
		ZohoCreatorUtil.getPersistence().delete(transitionSourceDropQuery);

		DeleteQuery transitionDestinationDropQuery = new DeleteQueryImpl("Transition_Destination");
		transitionDestinationDropQuery.addJoin(new Join(new Table("Transition_Destination"), new Table("Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"} ,2)); // No I18N
		Criteria dropTransDepCriteria = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0); // No I18N
		transitionDestinationDropQuery.setCriteria(dropTransDepCriteria); // No I18N
		ZohoCreatorUtil.getPersistence().delete(transitionDestinationDropQuery);		
	}
	
	/**
	 * For each parallel group in the chart, writes the group transition's source, destination and
	 * participant rows. A key already in existingGrpList is a stored group transition ID and is
	 * reused. Otherwise a new Transition row of TYPE 2 with a Group_Transition row is created, and
	 * the chart key is mapped to its new ID in grpTransitionMap. Source and destination come from
	 * the first link of the group, as collected by getNewGrpTransitionDetails.
	 */
	private void populateGrpTransitions(JSONArray linkDataArray,Set<Long> existingGrpList,Map<Long,Long> grpTransitionMap, Long blueprintId) throws Exception
	{
		Map<Long,Map<String,Object>> newGrpTransdetails = getNewGrpTransitionDetails(linkDataArray);
		Set<Long> keySet = newGrpTransdetails.keySet();
		Iterator<Long> keySetItr = keySet.iterator();
		while(keySetItr.hasNext())
		{
			Long key = keySetItr.next();
			// The casts rely on the map shape built by getNewGrpTransitionDetails: a List<Long> of
			// participants and Long picklist IDs.
			List<Long> newParticipantTrans = (List<Long>) newGrpTransdetails.get(key).get("participant_transitions");
			Long sourceStagePicklistId = (Long) newGrpTransdetails.get(key).get("transition_source");
			Long destinationStagePicklistId = (Long) newGrpTransdetails.get(key).get("transition_destination");
			Long sourceStageId = getStageIdFromValueId(sourceStagePicklistId, blueprintId);
			Long destinationStageId = getStageIdFromValueId(destinationStagePicklistId, blueprintId);
			Long parallelGrpId = key;
			// This is non-null only if grpTransitionMap already holds this key, in which case the
			// group reuses that ID instead of creating another.
			Long populatedGrpTransId = grpTransitionMap.get(parallelGrpId);
			boolean isGroupPresent = false;
			
			// A key found in existingGrpList is a stored group transition ID, as written into the
			// chart by an earlier save, so its rows are rebuilt under that same ID.
			if(existingGrpList.contains(parallelGrpId))
			{
				isGroupPresent = true;
			}
			else if(populatedGrpTransId != null)
			{
				isGroupPresent = true;
				parallelGrpId = populatedGrpTransId;
			}
			Iterator<Long> participantItr = newParticipantTrans.iterator();
			// Each group is written with its own DataObject and update, so groups created earlier
			// in the loop are persisted before later ones look up link names.
			DataObject dob = DataAccess.constructDataObject();
			if(isGroupPresent)
			{
				//update source
				Row srcTransitionRow = new Row("Transition_Source");
				srcTransitionRow.set("TRANSITION_ID",parallelGrpId);
				srcTransitionRow.set("SOURCE_STAGE_ID",sourceStageId);
				dob.addRow(srcTransitionRow);
				
				//update destination
				Row destTransitionRow = new Row("Transition_Destination");
				destTransitionRow.set("TRANSITION_ID",parallelGrpId);
				destTransitionRow.set("DESTINATION_STAGE_ID",destinationStageId);
				dob.addRow(destTransitionRow);
				
				//update participants
				while(participantItr.hasNext())
				{
					Long transitionId = participantItr.next();
					Row grpParticipantTransRow = new Row("Group_Transition_Participants");
					grpParticipantTransRow.set("GROUP_TRANSITION_ID",parallelGrpId);
					grpParticipantTransRow.set("PARTICIPANT_TRANSITION_ID",transitionId);
					dob.addRow(grpParticipantTransRow);
				}
				ZohoCreatorUtil.getPersistence().update(dob);
			}
			else
			{
				// Link names are re-read for every new group, so names generated for earlier
				// groups in this loop are taken into account; the base name is Group_Transition.
				List<String> linknames = getTrasnitionNames(blueprintId);
				Row transitionRow = new Row("Transition");
				transitionRow.set("BLUEPRINT_ID",blueprintId);
				transitionRow.set("DISPLAY_NAME","Group Transition");
				transitionRow.set("LINK_NAME",PopulationUtil.generateLinkeName(linknames,"Group_Transition",1));
				// TYPE 2 marks a group transition. getGrpTransitionDetails filters on it, while
				// getTransitionListFromMeta and deleteTransitionWFsandCriteria take only TYPE 1.
				transitionRow.set("TYPE",2);
				transitionRow.set("DESCRIPTION","");
				dob.addRow(transitionRow);
				
				Row grpTransitionRow = new Row("Group_Transition");
				// The Group_Transition, source, destination and participant rows all take their ID
				// from the unsaved Transition row, so they share the new key when written
				// together.
				grpTransitionRow.set("TRANSITION_ID", transitionRow.get("TRANSITION_ID"));
				dob.addRow(grpTransitionRow);
				
				//update source
				Row srcTransitionRow = new Row("Transition_Source");
				srcTransitionRow.set("TRANSITION_ID",grpTransitionRow.get("TRANSITION_ID"));
				srcTransitionRow.set("SOURCE_STAGE_ID",sourceStageId);
				dob.addRow(srcTransitionRow);

				//update destination
				Row destTransitionRow = new Row("Transition_Destination");
				destTransitionRow.set("TRANSITION_ID",grpTransitionRow.get("TRANSITION_ID"));
				destTransitionRow.set("DESTINATION_STAGE_ID",destinationStageId);
				dob.addRow(destTransitionRow);

				//update participants
				while(participantItr.hasNext())
				{
					Long transitionId = participantItr.next();
					Row grpParticipantTransRow = new Row("Group_Transition_Participants");
					grpParticipantTransRow.set("GROUP_TRANSITION_ID",grpTransitionRow.get("TRANSITION_ID"));
					grpParticipantTransRow.set("PARTICIPANT_TRANSITION_ID",transitionId);
					dob.addRow(grpParticipantTransRow);
				}
				ZohoCreatorUtil.getPersistence().update(dob);
				
				// Reads the generated group ID back from a participant row. The row exists because
				// getNewGrpTransitionDetails creates a group entry only together with its first
				// participant.
				Row grpRow = dob.getRow("Group_Transition_Participants");
				Long grpId = (Long)grpRow.get("GROUP_TRANSITION_ID");
				// Records the mapping from chart key to persisted ID that saveBlueprint uses to
				// rewrite parallelGroup_Id, and marks the ID as existing.
				grpTransitionMap.put(parallelGrpId, grpId);
				existingGrpList.add(grpId);
			}
		}
	}

	/**
	 * Obtains all stage rows of a particular blueprint using blueprintId.
	 */
	private Iterator<Row> getAllStageIds(Long blueprintId) throws Exception
	{
		// Despite the name, it returns the stage rows themselves; callers read STAGE_ID from each,
		// and a blueprint with no stages gives an empty iterator.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint_Stage"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria cri = ZCCriteria.get(Column.getColumn("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId,0); // No I18N
		selectQuery.setCriteria(cri);
		DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> stageRowItr = workflowDo.getRows("Blueprint_Stage");
		return stageRowItr;
	}

	/**
	 * Deletes every blueprint of the form through deleteBlueprint, which also shifts the remaining
	 * sequence numbers. For sandbox IDE apps it then records the form's blueprint order entry as
	 * deleted.
	 */
	@Override
	public void deleteBlueprintsInForm(Long formId) throws Exception
	{
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		FormBlueprintMeta blueprintDetails = form.getFormBlueprintDetails();
		Iterator<com.zoho.creator.entitymodel.appcreator.Blueprint> blueprintItr = blueprintDetails.getBlueprints();
		while (blueprintItr.hasNext())
		{
			com.zoho.creator.entitymodel.appcreator.Blueprint blueprint = blueprintItr.next();
			deleteBlueprint(blueprint.getBlueprintId());
		}
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
			AppUpdateManager.getInstance(form.getApplicationMetaId()).updateDeletedComponents(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId(), form.getFormId());
		}
	}

	/**
	 * Adds, in this order, the hidden stage picklist field, the three default options Stage1 to
	 * Stage3, and the hidden blueprint form. It logs and returns early when the form already has
	 * the stage field, so a repeated call adds nothing.
	 */
	private void createSystemComponents(FormBean formBean) throws Exception
	{
		ZCForm blueprintForm = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		if(blueprintForm.getBlueprintStageField() != null)
		{
			logger.log(Level.SEVERE, "Blueprint System Field already exist.");
			return;
		}
		formBean.setUpdate(true);
		FormsBluePrintUtil.addHiddenStageLinkField(formBean);
		
		// The form is fetched again because the instance read above was obtained before the field
		// existed and so has no stage field to take the component ID from.
		blueprintForm = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		Long formComponentId = blueprintForm.getBlueprintStageField().getFormComponentId();
		FormsBluePrintUtil.addBluePrintStageOption(formComponentId,"Stage1");
		FormsBluePrintUtil.addBluePrintStageOption(formComponentId,"Stage2");
		FormsBluePrintUtil.addBluePrintStageOption(formComponentId,"Stage3");
		FormsBluePrintUtil.createBluePrintHiddenForm(formBean.getOwnerZUID().toString(),formBean.getAppBean().getAppLinkName(),formBean.getFormLinkName(),true,true);
	}
	/**
	 * In the blueprint form's referenced job form, finds the component labelled
	 * Blueprint_link_field and sets both its DISPLAY_NAME and its LABEL_NAME to the BLUEPRINT_ID
	 * job field label. If no component carries that label, nothing is changed.
	 */
	@Override
	public void updateBlueprintJobFieldLabelName(Long blueprintId) throws Exception
	{
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		ZCForm refBlueprintJobForm = blueprint.getForm().getRefBlueprintJobForm();
		Form_Component form_component = refBlueprintJobForm.getFormComponentByLabelName("Blueprint_link_field");
		if(form_component != null){
			UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
			Criteria updateCriteria = ZCCriteria.get(Column.getColumn("Form_Component","FORM_COMPONENT_ID"),form_component.getFormComponentId(),0); // No I18N
			updateQuery.setCriteria(updateCriteria);
			updateQuery.setUpdateColumn("DISPLAY_NAME", BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname());
			updateQuery.setUpdateColumn("LABEL_NAME", BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}
	
	/**
	 * Writes newLinkName to LINK_NAME exactly as given; unlike createBlueprint, no link-name
	 * generation is done here, and DISPLAY_NAME is left unchanged.
	 */
	@Override
	public void renameBlueprint(Long blueprintId, String newLinkName) throws Exception
	{
		UpdateQuery updateBlueprintName = new UpdateQueryImpl("Blueprint");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintId, 0); // No I18N
		updateBlueprintName.setCriteria(criteria);
		updateBlueprintName.setUpdateColumn("LINK_NAME",newLinkName); // No I18N
		ZohoCreatorUtil.getPersistence().update(updateBlueprintName);
		
		updateBlueprintModifiedByAndTime(blueprintId);
	}
	

	@Override
	public void updateBlueprint(BlueprintBean blueprintBean) throws Exception
	{
	}
	
	/**
	 * Resolves the form from the application ID and form link name, then the blueprint ID from the
	 * form and the blueprint link name, and delegates to deleteBlueprint(Long).
	 */
	@Override
	public void deleteBlueprint(Long appId,String formLinkName, String linkName) throws Exception
	{
		ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
		Long blueprintId = BlueprintUtil.getBlueprintId(form.getFormId(), linkName);
		deleteBlueprint(blueprintId);
	}
	
	/**
	 * blueprintOrder maps blueprint link names to their new sequence numbers; nothing happens when
	 * the form has no blueprint.
	 */
	@Override
	public void reOrderBlueprints(ZCForm form, JSONObject blueprintOrder) throws Exception
	{
		FormBlueprintMeta blueprintDetails = form.getFormBlueprintDetails();
		if(blueprintDetails.hasBlueprint())
		{
			// First, every blueprint of the form is shifted up by the blueprint count, so that new
			// numbers from 1 up to the count cannot equal an old number still held by another row.
			// Example: three blueprints numbered 1, 2 and 3 become 4, 5 and 6 before the JSON sets
			// them again; a blueprint not named in the JSON keeps its shifted number.
			int formBlueprintsCount = Iterators.size(blueprintDetails.getBlueprints());
			UpdateQuery updateQuery = new UpdateQueryImpl("Blueprint");
			Criteria criteria = ZCCriteria.get(new Column("Blueprint","FORM_ID"),form.getFormId(),0); // No I18N
			updateQuery.setCriteria(criteria);
			// The addition runs in the database through an INTEGER-typed operation column, so the
			// rows are not read first.
			Column oprColumn = Column.createOperation(Operation.operationType.ADD,Column.getColumn("Blueprint","SEQUENCE_NUMBER"), formBlueprintsCount);
			oprColumn.setType(Types.INTEGER);
			updateQuery.setUpdateColumn("SEQUENCE_NUMBER",oprColumn); // No I18N
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			List<String> linknames = BlueprintUtil.getListFromIterator(blueprintOrder.keys());
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint")); // No I18N
			selectQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID")); // No I18N
			selectQuery.addSelectColumn(new Column("Blueprint", "FORM_ID")); // No I18N
			selectQuery.addSelectColumn(new Column("Blueprint", "LINK_NAME")); // No I18N
			selectQuery.addSelectColumn(new Column("Blueprint", "SEQUENCE_NUMBER")); // No I18N
			// createBlueprint makes link names unique only within a form, so the FORM_ID filter
			// keeps out rows of other forms that share a name.
			Criteria cri = ZCCriteria.get(Column.getColumn("Blueprint", "LINK_NAME"), linknames.toArray(),8); // No I18N
			cri = cri.and(ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), form.getFormId(),0)); // No I18N
			selectQuery.setCriteria(cri);
			
			DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
			for (String linkname : linknames)
			{
				// Finds each named row in the fetched DataObject and sets its number from the
				// JSON; all changed rows are written in one update below.
				Row blueprintRow = workflowDo.getRow("Blueprint", ZCCriteria.get(new Column("Blueprint","LINK_NAME"),linkname,0)); // No I18N
				blueprintRow.set("SEQUENCE_NUMBER", blueprintOrder.getInt(linkname)); // No I18N
				workflowDo.updateRow(blueprintRow);
			}
			ZohoCreatorUtil.getPersistence().update(workflowDo);
			// For sandbox IDE apps the new order is pushed to the component order table.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
				 AppUpdateManager.getInstance(form.getApplicationMetaId()).updateComponentOrderTable(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId());
			}
		}
	}
	
	/**
	 * Decrements by one the SEQUENCE_NUMBER of those blueprints on this form that the comparison
	 * against deletedSeqNum selects. deleteBlueprint calls it after dropping the row, passing the
	 * deleted blueprint's own number. The subtraction runs in the database through an
	 * INTEGER-typed operation column.
	 */
	private void adjustBlueprintOrder(Long formId,int deletedSeqNum) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Blueprint");
		Criteria criteria = ZCCriteria.get(new Column("Blueprint","FORM_ID"),formId, 0).and(ZCCriteria.get(new Column("Blueprint","SEQUENCE_NUMBER"),deletedSeqNum, 5)); // No I18N
		updateQuery.setCriteria(criteria);
		Column oprColumn = Column.createOperation(Operation.operationType.SUBTRACT,Column.getColumn("Blueprint","SEQUENCE_NUMBER"), 1);
		oprColumn.setType(Types.INTEGER);
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER",oprColumn); // No I18N
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Removes the stage's picklist option from the stage field through FormsBluePrintUtil.
	 */
	@Override
	public void deleteStage(ZCFormField stageField,Long pickListId) throws Exception
	{
		FormsBluePrintUtil.deleteBluePrintStageOption(stageField.getFormComponentId(),pickListId,true);
	}
	
	/**
	 * Matches the transition by blueprint and by its old link name, writes newLinkName as given,
	 * then refreshes the blueprint's modified columns rather than the transition's.
	 */
	@Override
	public void renameTransition(Long blueprintId, String oldLinkName, String newLinkName) throws Exception
	{
		UpdateQuery updateBlueprintName = new UpdateQueryImpl("Transition");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId, 0); // No I18N
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Transition", "LINK_NAME"), oldLinkName,0)); // No I18N
		updateBlueprintName.setCriteria(criteria);
		updateBlueprintName.setUpdateColumn("LINK_NAME",newLinkName); // No I18N
		ZohoCreatorUtil.getPersistence().update(updateBlueprintName);
		updateBlueprintModifiedByAndTime(blueprintId);
	}
	/**
	 * Deletes a blueprint and everything attached to it in a fixed order. The ZCBlueprint is
	 * loaded first because its form ID and sequence number are still needed after the Blueprint
	 * row is dropped. The criteria file goes first, because deleteBlueprintCriteria finds it
	 * through the Blueprint row. Jobs, sandbox records and transition workflows are handled while
	 * the blueprint's rows can still be queried. The row is then dropped, and the form's sequence
	 * numbers are adjusted last.
	 */
	@Override
	public void deleteBlueprint(Long blueprintId) throws Exception
	{
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		logger.log(Level.SEVERE, "Deleting blueprint {0} ", new Object[]{blueprintId.toString()});
		deleteBlueprintCriteria(blueprintId);
		BlueprintBulkOperationImpl.getInstance(blueprintId).dropAllJobs();
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(blueprint.getForm().getApplicationMetaId())) {
			addTransitionsInDeletedComponents(blueprint);
			AppUpdateManager.getInstance(blueprint.getForm().getApplicationMetaId()).updateDeletedComponents(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW, blueprint.getBlueprintId(), blueprint.getFormId());
		}
		// Passing null skips the ID filter, so the workflows and criteria files of every manual
		// transition of the blueprint are removed.
		deleteTransitionWFsandCriteria(null, blueprintId);
		dropBlueprint(blueprintId);		
		adjustBlueprintOrder(blueprint.getFormId(),blueprint.getSequenceNumber());
	}

	/**
	 * Records each transition of the blueprint, whatever its TYPE, as a deleted TRANSITION
	 * component under the blueprint for sandbox tracking.
	 */
	private void addTransitionsInDeletedComponents(ZCBlueprint blueprint) throws Exception {
		List<Long> deltedTransitionList = getAllTransitionsList(blueprint.getBlueprintId());
		for(Long deleteTransition:deltedTransitionList) {
			AppUpdateManager.getInstance(blueprint.getForm().getApplicationMetaId()).updateDeletedComponents(PackageConstants.CreatorComponentType.TRANSITION, deleteTransition, blueprint.getBlueprintId());
		}
	}

	/**
	 * Lists every TRANSITION_ID of the blueprint regardless of TYPE, unlike
	 * getTransitionListFromMeta, which keeps only TYPE 1.
	 */
	private List<Long> getAllTransitionsList(Long blueprintId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Transition")); // No I18N
		query.addSelectColumn(new Column("Transition", "TRANSITION_ID")); // No I18N
		query.setCriteria(ZCCriteria.get(Column.getColumn("Transition","BLUEPRINT_ID"),blueprintId, 0)); // No I18N
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition"); // No I18N
		List<Long> transitionList = new ArrayList<Long>();
		while(itr.hasNext())
		{
			Row row = itr.next();
			transitionList.add((Long)row.get("TRANSITION_ID")); // No i18N
		}
		return transitionList;
	}
	
	/**
	 * Reads the blueprint joined to its Blueprint_Criteria row and, if such a row exists, deletes
	 * the workflow file that CRITERIA_ID points to; a blueprint without criteria is left
	 * untouched.
	 */
	private void deleteBlueprintCriteria(Long blueprintId) throws Exception
	{
		SelectQuery blueprintQuery = new SelectQueryImpl(new Table("Blueprint")); // No i18N
		blueprintQuery.addSelectColumn(Column.getColumn(null, "*")); // No i18N
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Criteria"), new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, 1)); // No i18N
		Criteria blueprintJobCrit = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"),blueprintId,0); // No i18N
		blueprintQuery.setCriteria(blueprintJobCrit); // No i18N
		DataObject blueprintDao = ZohoCreatorUtil.getPersistence().get(blueprintQuery);
		Row blueprintCriteriaRow = blueprintDao.getRow("Blueprint_Criteria"); // No i18N
		if(blueprintCriteriaRow != null) {
			List<Long> workflowFilesToBeDeleted = new ArrayList<Long>();
			workflowFilesToBeDeleted.add((Long)blueprintCriteriaRow.get("CRITERIA_ID")); // No i18N
			PopulationUtil.deleteWorkflowFiles(workflowFilesToBeDeleted, true);
		}
	}

	/**
	 * Writes STATUS as 1 or 0 from the bean's boolean. When the blueprint is disabled, all of its
	 * jobs are suspended before the status row changes; enabling does not resume any jobs here.
	 */
	@Override
	public void updateStatus(BlueprintBean blueprintBean) throws Exception
	{
		logger.log(Level.SEVERE,"Updating blueprint status to {0} - blueprint id = {1}",new Object[]{blueprintBean.getStatus(),blueprintBean.getBlueprintId().toString()});
		if(!blueprintBean.getStatus()) {
			BlueprintBulkOperation bulkObj = BlueprintBulkOperationImpl.getInstance(blueprintBean.getBlueprintId());
			bulkObj.suspendAllJobs();
		}
		UpdateQuery updateBlueprintStatus = new UpdateQueryImpl("Blueprint");
		Criteria updateBlueprintStatusCrit = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"),blueprintBean.getBlueprintId(),0); // No I18N
		updateBlueprintStatus.setCriteria(updateBlueprintStatusCrit); // No I18N
		updateBlueprintStatus.setUpdateColumn("STATUS",blueprintBean.getStatus()?1:0); // No I18N
		ZohoCreatorUtil.getPersistence().update(updateBlueprintStatus);
		updateBlueprintModifiedByAndTime(blueprintBean.getBlueprintId());
	}
	
	/**
	 * Changes only DISPLAY_NAME and leaves LINK_NAME as it was.
	 */
	@Override
	public void updateBlueprintName(BlueprintBean blueprintBean) throws Exception
	{
		String blueprintDisplayName = blueprintBean.getBlueprintName();
		Long blueprintId = blueprintBean.getBlueprintId();
		UpdateQuery updateBlueprintName = new UpdateQueryImpl("Blueprint");
		Criteria updateBlueprintNameCrit = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"),blueprintId,0); // No I18N
		updateBlueprintName.setCriteria(updateBlueprintNameCrit); // No I18N
		updateBlueprintName.setUpdateColumn("DISPLAY_NAME",blueprintDisplayName); // No I18N
		ZohoCreatorUtil.getPersistence().update(updateBlueprintName);
		updateBlueprintModifiedByAndTime(blueprintBean.getBlueprintId());
	}

	/**
	 * Handles three cases. A null criteria string on a blueprint that has criteria removes the
	 * link row and its file. A non-null string writes a new criteria file and either repoints the
	 * existing link row or inserts a new one. A null string on a blueprint without criteria
	 * changes only the modified columns.
	 */
	@Override
	public void updateBlueprintCriteria(BlueprintBean blueprintBean) throws Exception
	{
		Long blueprintId = blueprintBean.getBlueprintId();
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		if(blueprintBean.getCriteriaString() == null && blueprint.hasCriteria()) {
			DeleteQuery dropQuery = new DeleteQueryImpl("Blueprint_Criteria"); // No i18N
			dropQuery.setCriteria(ZCCriteria.get(new Column("Blueprint_Criteria","BLUEPRINT_ID"),blueprintId,0)); // No i18N
			ZohoCreatorUtil.getPersistenceLite().delete(dropQuery);
			PopulationUtil.deleteWorkflowFile(blueprint.getCriteriaId(),true);
		} else if(blueprintBean.getCriteriaString() != null) {
			Map<String, Object> criteriaDetails = null;
			try
			{
				// A failure to parse or store the criteria is logged and rethrown before any
				// criteria row is touched.
				criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(blueprintBean.getCriteriaString(), blueprintBean.getFormBean());
			}
			catch(Exception cex)
			{
				logger.log(Level.SEVERE,"Exception while fetching transition criteria details.", cex);
				throw cex;
			}
			Long criteriaId = null;
			// An empty result leaves criteriaId null, and that null is what gets written to
			// CRITERIA_ID below.
			if(criteriaDetails != null && criteriaDetails.size() > 0)
			{
				criteriaId = (Long) criteriaDetails.get("fileID");				
			}
			// The link row is repointed to the new file before the old file is deleted; the old ID
			// comes from the ZCBlueprint loaded at the start.
			if(blueprint.hasCriteria()) {
				UpdateQuery updateBlueprintName = new UpdateQueryImpl("Blueprint_Criteria");
				Criteria updateBlueprintNameCrit = ZCCriteria.get(Column.getColumn("Blueprint_Criteria", "BLUEPRINT_ID"),blueprintId,0); // No I18N
				updateBlueprintName.setCriteria(updateBlueprintNameCrit); // No I18N
				updateBlueprintName.setUpdateColumn("CRITERIA_ID",criteriaId); // No I18N
				ZohoCreatorUtil.getPersistence().update(updateBlueprintName);
				Long oldCriteriaId = blueprint.getCriteriaId();
				PopulationUtil.deleteWorkflowFile(oldCriteriaId,true);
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
	/**
	 * blueprintIds lists blueprint IDs, as strings, in their new order, and each position becomes
	 * a sequence number: 1, 2, 3 and so on. As in the JSON variant, every blueprint of the form is
	 * first shifted up by the count. Example: with three blueprints, the list [b3, b1] gives b3
	 * number 1 and b1 number 2, while the third blueprint keeps its old number plus 3.
	 */
	@Override
	public void reOrderBlueprints(ZCForm form, List<String> blueprintIds) throws Exception
	{
		int formBlueprintsCount = Iterators.size(form.getFormBlueprintDetails().getBlueprints());
		UpdateQuery updateQuery = new UpdateQueryImpl("Blueprint");
		Criteria criteria = new Criteria(new Column("Blueprint","FORM_ID"),form.getFormId(),0); // No I18N
		updateQuery.setCriteria(criteria);
		Column oprColumn = Column.createOperation(Operation.operationType.ADD,Column.getColumn("Blueprint","SEQUENCE_NUMBER"), formBlueprintsCount);
		oprColumn.setType(Types.INTEGER);
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER",oprColumn); // No I18N
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		// Will update the actual sequence number based on sent blueprint id order
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint")); // No I18N
		selectQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID")); // No I18N
		selectQuery.addSelectColumn(new Column("Blueprint", "FORM_ID")); // No I18N
		selectQuery.addSelectColumn(new Column("Blueprint", "SEQUENCE_NUMBER")); // No I18N
		Criteria cri = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintIds.toArray(),8); // No I18N
		selectQuery.setCriteria(cri);
		
		DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
		int cnt = 0;
		for (String blueprintId : blueprintIds)
		{
			Row blueprintRow = workflowDo.getRow("Blueprint", ZCCriteria.get(new Column("Blueprint","BLUEPRINT_ID"),Long.parseLong(blueprintId),0)); // No I18N
			cnt++;
			blueprintRow.set("SEQUENCE_NUMBER", cnt); // No I18N
			workflowDo.updateRow(blueprintRow);
		}
		ZohoCreatorUtil.getPersistence().update(workflowDo);
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
			 AppUpdateManager.getInstance(form.getApplicationMetaId()).updateComponentOrderTable(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId());
		}
	}
	
	/**
	 * Deletes the Blueprint row itself; deleteBlueprint calls it after criteria, jobs and
	 * transition workflows have been removed.
	 */
	private void dropBlueprint(Long blueprintId) throws Exception
	{
		DeleteQuery dropQuery = new DeleteQueryImpl("Blueprint"); // No i18N
		Criteria dropCriteria = ZCCriteria.get(new Column("Blueprint","BLUEPRINT_ID"),blueprintId,0); // No i18N
		dropQuery.setCriteria(dropCriteria);
		ZohoCreatorUtil.getPersistence().delete(dropQuery);
	}
	
	/**
	 * Works out which stored transitions the new chart no longer contains and deletes them,
	 * together with their workflows, criteria files, executed-transition records and logs. A
	 * manual transition (TYPE 1) is deleted when its ID is missing from the links. A group
	 * transition is deleted when its ID no longer appears as a parallelGroup_Id key. Participants
	 * of changed or removed groups, plus every deleted manual transition, are collected in
	 * transListforSync for BlueprintLiveUtil.dropExecutedTransitions.
	 */
	private void dropDeletedTransitions(JSONArray linkDataArray,Long blueprintId) throws Exception
	{
		Map<Long,Map<String,Object>> oldGrptransDetails = getGrpTransitionDetails(blueprintId);
		Map<Long,Map<String,Object>> newGrpTransdetails = getNewGrpTransitionDetails(linkDataArray);
		List<Long> oldTransitionList  = getTransitionListFromMeta(blueprintId);
		List<Long> newTransitionList = getNewTransitionList(linkDataArray);
		Set<Long> keySet = oldGrptransDetails.keySet();
		Iterator<Long> keySetItr = keySet.iterator();
		Set<Long> transListforSync = new HashSet<Long>();
		List<Long> deltedGrpsList = new ArrayList<Long>();
		while(keySetItr.hasNext())
		{
			Long key = keySetItr.next();
			Map<String,Object> oldGrpDetail = oldGrptransDetails.get(key);
			List<Long> oldParticipantTrans = (List<Long>) oldGrpDetail.get("participant_transitions");
			// A group still in the chart is skipped when no participant was removed and its source
			// stage is unchanged or unknown; adding participants alone does not count as a change.
			// Example: old participants [t1, t2] and new [t1, t2, t3] with the same source is
			// skipped, while new [t1] puts t1 and t2 into the sync set.
			if(newGrpTransdetails.containsKey(key))
			{
				List<Long> newParticipantTrans = (List<Long>) newGrpTransdetails.get(key).get("participant_transitions");
				Long oldGrpSrc = null;
				// getGrpTransitionDetails leaves out transition_source when the group has no
				// source stage row, so the old source may be null here.
				if(oldGrpDetail.containsKey("transition_source")) {
					oldGrpSrc = (Long) oldGrpDetail.get("transition_source");
				}
				Long newGrpSrc = (Long) newGrpTransdetails.get(key).get("transition_source");
				List<Long> removedTrans = new ArrayList<Long>();
				removedTrans.addAll(oldParticipantTrans);
				removedTrans.removeAll(newParticipantTrans);
				if(removedTrans.isEmpty() && (oldGrpSrc == null || newGrpSrc.equals(oldGrpSrc))) {
					continue;
				}
				transListforSync.addAll(oldParticipantTrans);
			}
			else
			{
				deltedGrpsList.add(key);
				transListforSync.addAll(oldParticipantTrans);
			}
		}
		List<Long> deltedTransitionList = new ArrayList<Long>();
		deltedTransitionList.addAll(oldTransitionList);
		deltedTransitionList.removeAll(newTransitionList);
		transListforSync.addAll(deltedTransitionList);
		// Deleted group IDs are added only after the sync set was filled, so the groups are
		// deleted as transitions while only their participants go to dropExecutedTransitions.
		deltedTransitionList.addAll(deltedGrpsList);
		// Only TYPE 1 transitions with a Manual_Transition row have workflows and criteria files,
		// so group IDs in the list match nothing in that lookup.
		deleteTransitionWFsandCriteria(deltedTransitionList, blueprintId);
		if(!transListforSync.isEmpty()) {
			BlueprintLiveUtil.dropExecutedTransitions(transListforSync, blueprintId);
		}
		DeleteQuery dropQuery = new DeleteQueryImpl("Transition"); // No i18N
		Criteria dropCriteria = ZCCriteria.get(new Column("Transition","TRANSITION_ID"),deltedTransitionList.toArray(),8); // No i18N
		dropCriteria = dropCriteria.and(ZCCriteria.get(new Column("Transition","BLUEPRINT_ID"),blueprintId,0)); // No i18N
		dropQuery.setCriteria(dropCriteria);
		ZohoCreatorUtil.getPersistence().delete(dropQuery);
		// The blueprint is loaded after the Transition rows are deleted; its form is needed for
		// the sandbox check and for the bulk operation that drops the deleted transitions' logs.
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		BlueprintBulkOperation blueprintBulkOperation = BlueprintBulkOperation.getInstance(blueprint);
		blueprintBulkOperation.dropTransitionLogs(deltedTransitionList);
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(blueprint.getForm().getApplicationMetaId())) {
			for(Long deleteTransition:deltedTransitionList) {
				AppUpdateManager.getInstance(blueprint.getForm().getApplicationMetaId()).updateDeletedComponents(PackageConstants.CreatorComponentType.TRANSITION, deleteTransition, blueprint.getBlueprintId());
			}
		}
	}
	/**
	 * Takes the blueprint's TYPE 1 transitions that have a Manual_Transition row, optionally
	 * limited to deltedTransitionList. It deletes each one's post-transition workflow through
	 * PopulationBean and collects the criteria file IDs for a single delete call. A null list
	 * means all such transitions; a null criteria or workflow ID just skips that part for the row.
	 */
	private void deleteTransitionWFsandCriteria(List<Long> deltedTransitionList, Long blueprintId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Transition")); // No I18N
		query.addSelectColumn(new Column(null, "*")); // No I18N
		query.addJoin(new Join(new Table("Transition"), new Table("Manual_Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, 2)); // No I18N
		Criteria crit = ZCCriteria.get(Column.getColumn("Transition","BLUEPRINT_ID"),blueprintId, 0); // No I18N
		crit = crit.and(ZCCriteria.get(Column.getColumn("Transition","TYPE"),1, 0)); // No I18N
		if(deltedTransitionList != null){
			crit = crit.and(ZCCriteria.get(Column.getColumn("Transition", "TRANSITION_ID"), deltedTransitionList.toArray(),8)); // No I18N
		}
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Manual_Transition"); // No I18N
		List<Long> workflowFilesToBeDeleted = new ArrayList<Long>();
		while(itr.hasNext())
		{
			Row transitionRow = itr.next();
			Long criteriaId = (Long)transitionRow.get("CRITERIA_ID"); // No i18N
			Long workflowId = (Long)transitionRow.get("POST_TRANSITION_WORKFLOW_ID"); // No i18N
			if(criteriaId != null)
			{
				workflowFilesToBeDeleted.add(criteriaId);
			}
			if(workflowId != null)
			{
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
				PopulationBean populationBean = PopulationBeanImpl.getInstance();
				populationBean.deleteWorkflow(workflow);
			}
		}
		if(!workflowFilesToBeDeleted.isEmpty())
		{
			PopulationUtil.deleteWorkflowFiles(workflowFilesToBeDeleted,true);
		}
	}
	/**
	 * Collects transition IDs from the chart's links, leaving out 0 (missing) and -1 (the Start
	 * link); dropDeletedTransitions compares the result with the stored TYPE 1 rows.
	 */
	private List<Long> getNewTransitionList(JSONArray linkDataArray)
	{
		List<Long> newTransitionList = new ArrayList<Long>();
		for(int index = 0; index < linkDataArray.length(); index++)
		{
			JSONObject transition = linkDataArray.getJSONObject(index);
			Long transId = transition.optLong("transition_Id", 0);
			if(transId != 0 && transId != -1 )
			{
				newTransitionList.add(transId);
			}
		}
		return newTransitionList;
	}
	/**
	 * Groups the chart's links by non-zero parallelGroup_Id into participant lists. The source and
	 * destination picklist IDs come from the first link seen for each group; later links only add
	 * participants. Example: links t1 (11 to 12) and t2 (13 to 12) in group 900 give {900:
	 * participants [t1, t2], source 11, destination 12}. Links with ID 0 or -1 are ignored.
	 */
	private Map<Long,Map<String,Object>> getNewGrpTransitionDetails(JSONArray linkDataArray)
	{
		Map<Long, Map<String, Object>> newGrpTransdetails = new HashMap<Long, Map<String, Object>>();
		for(int index = 0; index < linkDataArray.length(); index++)
		{
			JSONObject transition = linkDataArray.getJSONObject(index);
			Long transId = transition.optLong("transition_Id", 0);
			if(transId != 0 && transId != -1 )
			{
				Long grpId = transition.optLong("parallelGroup_Id", 0);
				if(grpId != 0)
				{
					if(newGrpTransdetails.containsKey(grpId))
					{
						List<Long> participantTransList = (List<Long>) newGrpTransdetails.get(grpId).get("participant_transitions");
						participantTransList.add(transId);
					}
					else
					{
						List<Long> participantTransList = new ArrayList<Long>();
						participantTransList.add(transId);
						Map<String,Object> grpDetails = new HashMap<String, Object>();
						grpDetails.put("participant_transitions",participantTransList);
						grpDetails.put("transition_source",Long.parseLong(transition.optString("status_From","0")));
						grpDetails.put("transition_destination",Long.parseLong(transition.optString("status_To","0")));
						newGrpTransdetails.put(grpId,grpDetails);
					}
				}
			}
		}
		return newGrpTransdetails;
	}
	
	/**
	 * Reads each stored group transition (TYPE 2) of the blueprint with its participants and its
	 * source stage's picklist ID. The map has the same shape as the one from
	 * getNewGrpTransitionDetails, so dropDeletedTransitions can compare the two by key. Only
	 * transition_source is filled, not the destination.
	 */
	private Map<Long,Map<String,Object>> getGrpTransitionDetails(Long blueprintId) throws Exception
	{
		SelectQuery transitionDetais = new SelectQueryImpl(new Table("Transition")); // No I18N
		transitionDetais.addSelectColumn(new Column(null, "*")); // No I18N
		transitionDetais.addJoin(new Join(new Table("Transition"), new Table("Group_Transition"), new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 1)); // No I18N
		transitionDetais.addJoin(new Join(new Table("Transition"), new Table("Transition_Source"), new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 1)); // No I18N
		transitionDetais.addJoin(new Join(new Table("Transition_Source"), new Table("Blueprint_Stage"), new String[] {"SOURCE_STAGE_ID"}, new String[] {"STAGE_ID"}, 1)); // No I18N
		transitionDetais.addJoin(new Join(new Table("Group_Transition"), new Table("Group_Transition_Participants"), new String[] {"TRANSITION_ID"}, new String[] {"GROUP_TRANSITION_ID"}, 1)); // No I18N
		Criteria transitionDetaisCrit = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId, 0); // No I18N
		transitionDetaisCrit = transitionDetaisCrit.and(ZCCriteria.get(Column.getColumn("Transition", "TYPE"), 2, 0)); // No I18N
		transitionDetais.setCriteria(transitionDetaisCrit);
		DataObject transitionDetaisDao = ZohoCreatorUtil.getPersistence().get(transitionDetais);
		Iterator<Row> transDetailsItr = transitionDetaisDao.getRows("Group_Transition"); // No I18N
		Map<Long,Map<String,Object>> grpsTransDetails = new HashMap<Long, Map<String,Object>>();
		while(transDetailsItr.hasNext())
		{
			Row grpRow = transDetailsItr.next();
			Long grpTransId = (Long)grpRow.get("TRANSITION_ID"); // No I18N
			Iterator<Row> participantTransItr = transitionDetaisDao.getRows("Group_Transition_Participants",grpRow);
			List<Long> participantTrans = new ArrayList<Long>();
			while (participantTransItr.hasNext())
			{
				Row pariticipantRow = participantTransItr.next();
				participantTrans.add((Long)pariticipantRow.get("PARTICIPANT_TRANSITION_ID"));
			}
			Map<String,Object> grpDetails = new HashMap<String, Object>();
			grpDetails.put("participant_transitions",participantTrans);
			// Walks from the group row to its Transition row, then to a Transition_Source row and
			// on to its Blueprint_Stage row; when no stage row is found, transition_source is left
			// out.
			Row stageRow = transitionDetaisDao.getRow("Blueprint_Stage",transitionDetaisDao.getRow("Transition_Source",transitionDetaisDao.getRow("Transition", grpRow)));
			if(stageRow != null) {
				grpDetails.put("transition_source",stageRow.get("PICKLIST_ID"));
			}
			grpsTransDetails.put(grpTransId, grpDetails);
		}
		return grpsTransDetails;
	}
	
	/**
	 * Returns the IDs of all group transitions of the blueprint, read from Group_Transition rows
	 * joined to its transitions; saveBlueprint uses them to recognise chart keys that are already
	 * stored groups.
	 */
	private Set<Long> getGrpTransitionList(Long blueprintId) throws Exception
	{
		SelectQuery transitionDetais = new SelectQueryImpl(new Table("Transition")); // No I18N
		transitionDetais.addSelectColumn(new Column(null, "*")); // No I18N
		transitionDetais.addJoin(new Join(new Table("Transition"), new Table("Group_Transition"), new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2)); // No I18N
		Criteria transitionDetaisCrit = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintId, 0); // No I18N
		transitionDetais.setCriteria(transitionDetaisCrit);
		DataObject transitionDetaisDao = ZohoCreatorUtil.getPersistence().get(transitionDetais);
		Iterator<Row> transDetailsItr = transitionDetaisDao.getRows("Group_Transition"); // No I18N
		Set<Long> grpTransList = new HashSet<Long>();
		while(transDetailsItr.hasNext())
		{
			Row grpRow = transDetailsItr.next();
			grpTransList.add((Long)grpRow.get("TRANSITION_ID")); // No I18N
			
		}
		return grpTransList;
	}
	
	/**
	 * Builds the editor's view of a blueprint: its metadata, the stored chart with stage and
	 * transition names filled in, and every option of the stage field. getSharedByZUID is passed
	 * to FilePopulationUtil when the criteria script is rendered.
	 */
	@Override
	public JSONObject getBlueprintDetails(Long blueprintId, Long getSharedByZUID) throws Exception
	{
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		JSONObject blueprintMeta = new JSONObject();
		blueprintMeta.put("blueprintId", blueprint.getBlueprintId().toString());  // No I18N
		blueprintMeta.put("blueprintDisplayName", blueprint.getDisplayName()); // No I18N
		blueprintMeta.put("blueprintLinkName", blueprint.getLinkName()); // No I18N
		blueprintMeta.put("status", blueprint.getStatus());  // No I18N
		blueprintMeta.put("sequenceNumber", blueprint.getSequenceNumber()); // No I18N
		blueprintMeta.put("formId", blueprint.getFormId().toString()); // No I18N
		blueprintMeta.put("formDisplayName", blueprint.getForm().getDisplayName()); // No I18N
		blueprintMeta.put("formLinkName", blueprint.getForm().getLinkName()); // No I18N
		blueprintMeta.put("isConnectionReferenced", ComponentReferenceUtil.getInstance(blueprint.getForm().getApplicationId(), blueprint.getLinkName(), blueprint.getFormId()).isConnectionReferenced(AppComponent.ComponentType.BLUEPRINT)); // No I18N
		if(blueprint.hasCriteria())
		{
			String criteriaString = FilePopulationUtil.generateScript(blueprint.getCriteriaId(),getSharedByZUID, blueprint.getForm().getApplicationMetaId());
			blueprintMeta.put("hasCriteria", true); // No I18N
			blueprintMeta.put("criteriaString", criteriaString); // No I18N
		}
		else
		{
			blueprintMeta.put("hasCriteria", false); // No I18N
		}
		ZCFormField stageField = blueprint.getForm().getBlueprintStageField();
		// Options come from the form's stage field, so options that only other blueprints use are
		// listed too; isUsed is true only when this blueprint has stage meta for the option.
		Iterator<Form_Picklist_Option> optionItr = stageField.getValueSortedPickListOptionsIterator(true);
		JSONArray stageDetailsList = new JSONArray();
		while (optionItr.hasNext())
		{
			Form_Picklist_Option option = optionItr.next();
			JSONObject stageDetails = new JSONObject();
			stageDetails.put("stageId", option.getOptionId().toString());	// No I18N
			stageDetails.put("name", option.getOptionValue()); // No I18N
			stageDetails.put("isUsed", blueprint.getStageMetaFromPicklist(option.getOptionId()) == null?false:true); // No I18N
			stageDetailsList.put(stageDetails);
		}
		// Names are looked up at read time and written into the returned chart JSON instead of
		// being stored with it; a status_Id of -1 is the Start node and is named Start.
		JSONObject chartData = blueprint.getChartData();
		if(chartData.has("nodeDataArray")) {
			JSONArray nodeDataArr = chartData.optJSONArray("nodeDataArray");
			for(int i=0; i < nodeDataArr.length(); i++) {
				JSONObject node = nodeDataArr.getJSONObject(i);
				String status_id = node.getString("status_Id");
				if(!status_id.equals("-1")) {
					StageMeta stageMeta = blueprint.getStageMetaFromPicklist(Long.parseLong(status_id));
					node.put("status_Name", stageMeta.getStageName());
				} else {
					node.put("status_Name", "Start");
				}
			}
		}
		if(chartData.has("linkDataArray")) {
			JSONArray linkDataArr = chartData.optJSONArray("linkDataArray");
			for(int i=0; i < linkDataArr.length(); i++) {
				JSONObject link = linkDataArr.getJSONObject(i);
				String transition_id = link.getString("transition_Id");
				if(!transition_id.equals("-1")) {
					ZCTransition transition = blueprint.getTransitionMeta(Long.parseLong(transition_id));
					link.put("transition_Name", transition.getDisplayName());
					// A parallelGroup_Id held as a number is sent back as a string, matching the
					// string form that saveBlueprint writes for the groups it creates.
					if(link.has("parallelGroup_Id") && (link.get("parallelGroup_Id") instanceof Long)) {
						link.put("parallelGroup_Id", link.get("parallelGroup_Id").toString());
					}
				}
			}
		}
		JSONObject blueprintDetails = new JSONObject();
		blueprintDetails.put("blueprintMeta", blueprintMeta);
		blueprintDetails.put("chartPositions", chartData);
		blueprintDetails.put("stageDetails", stageDetailsList);
		blueprintDetails.put("blueprintDisplayName", blueprint.getDisplayName());
		return blueprintDetails;
	}
	
	/**
	 * Creates a manual transition and returns its new TRANSITION_ID. It builds a unique link name
	 * from the display name, creates a blank post-transition workflow on the blueprint's form, and
	 * inserts Transition (TYPE 1), Executable_Transition and Manual_Transition rows sharing one
	 * ID. Sources and destinations are not set here; saveBlueprint writes them.
	 */
	@Override
	public Long addTransition(Long blueprintId,SingleTransitionBean transitionBean,String appLinkName) throws Exception
	{
		DataObject dob = DataAccess.constructDataObject();
		//Inserting into transition table
		List<String> linkNames = getTrasnitionNames(blueprintId);
		String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(transitionBean.getDisplayName()),"BT");
		transitionBean.setLinkName(PopulationUtil.generateLinkeName(linkNames,linkName,1));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		// The form is found by the FORM_ID on the Blueprint row; getBlueprintForm returns 0 when
		// the blueprint does not exist.
		ZCForm form = app.getForm(getBlueprintForm(blueprintId));
		
		String wfLinkName = PopulationUtil.createBlankWorkflow(transitionBean.getDisplayName(),form,Integer.valueOf(8),Integer.valueOf(10));
		//Retrieve newly added workflow
		app = mmb.getApplication(appLinkName);
		ZCWorkflows workflow = app.getWorkflow(wfLinkName);
		
		Row transition = new Row("Transition");
		transition.set("BLUEPRINT_ID", blueprintId);
		transition.set("LINK_NAME",transitionBean.getLinkName());
		transition.set("DESCRIPTION",transitionBean.getDescription());
		transition.set("DISPLAY_NAME",transitionBean.getDisplayName());
		transition.set("TYPE",1);
		transition.set("CREATED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transition.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transition.set("CREATED_DATETIME",System.currentTimeMillis());
		transition.set("MODIFIED_DATETIME", System.currentTimeMillis());
		dob.addRow(transition);
		
		//Inserting into executable transition table
		Row executableTransition = new Row("Executable_Transition");
		// The executable and manual rows take their ID from the unsaved Transition row, so all
		// three share the generated key.
		executableTransition.set("TRANSITION_ID",transition.get("TRANSITION_ID"));
		dob.addRow(executableTransition);
		
		//Inserting into manual transition table
		Row manualTransition = new Row("Manual_Transition");
		manualTransition.set("TRANSITION_ID",executableTransition.get("TRANSITION_ID"));
		manualTransition.set("POST_TRANSITION_WORKFLOW_ID",workflow.getWorkflowId());
		dob.addRow(manualTransition);
		
		PopulationUtil.getPersistence().update(dob);
		// The ID is read after the update; the transition's modified columns are then refreshed,
		// and the blueprint's along with them.
		Long transitionId = (Long)transition.get("TRANSITION_ID");
		updateTransitionModifiedByAndTime(blueprintId,transitionId);
		return transitionId;
	}
	/**
	 * Changes one aspect of a transition, chosen by the bean's operation type. Type 1 sets the
	 * display name and a link name derived from it, 2 the description with emoji removed, 3 the
	 * confirmation message, 4 the criteria ID and 5 the post-transition workflow ID. Type 6
	 * replaces the owners from ownerDetails, 7 clears the criteria, and 8 sets the link name from
	 * the bean's link name. ownerDetails is read only for type 6.
	 */
	@Override
	
	public void updateTransition(SingleTransitionBean transitionBean,Long transitionId, JSONObject ownerDetails) throws Exception
	{

		Integer operationType = transitionBean.getOperationType();
		
		// Both queries are prepared up front with the transition's ID; the switch fills in columns
		// on one of them, and the code after the switch decides which one runs.
		UpdateQuery updateTransition = new UpdateQueryImpl("Transition");
		Criteria updateTransitionCrit = ZCCriteria.get(Column.getColumn("Transition", "TRANSITION_ID"),transitionId,0); // No I18N
		updateTransition.setCriteria(updateTransitionCrit);
		
		UpdateQuery updateManualTransition = new UpdateQueryImpl("Manual_Transition");
		Criteria updateManualTransitionCrit = ZCCriteria.get(Column.getColumn("Manual_Transition", "TRANSITION_ID"),transitionId,0); // No I18N
		updateManualTransition.setCriteria(updateManualTransitionCrit);
		
		switch (operationType) {
		case 1:
			updateTransition.setUpdateColumn("DISPLAY_NAME",transitionBean.getDisplayName()); // No I18N
			// The new link name is made unique against every link name in the blueprint, and that
			// list still includes this transition's current name.
			List<String> transLinkNames = getTrasnitionNames(transitionBean.getBlueprintId());
			String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(transitionBean.getDisplayName()),"BT");
			transitionBean.setLinkName(PopulationUtil.generateTransLinkName(transLinkNames,linkName,1));
			updateTransition.setUpdateColumn("LINK_NAME",transitionBean.getLinkName()); // No I18N
			break;
		case 2:
			updateTransition.setUpdateColumn("DESCRIPTION",CommonUtil.detectAndRemoveEmoji(transitionBean.getDescription())); // No I18N
			break;
			
		case 3:
			// An empty message is stored as is. Otherwise it is parsed as JSON, and each ${name}
			// placeholder in content whose name is in the form's name map is replaced by the
			// mapped value, with emoji removed. getTransitionDetails applies the reverse map when
			// the message is read back.
			String confirmationMsg = transitionBean.getConfirmationMessage();
			if( ! confirmationMsg.isEmpty()) {
				JSONObject confMsgJson = new JSONObject(confirmationMsg);
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(transitionBean.getFormId());
				Map<String, String> nameToCompIdMap = form.getNameToFormCompIdParamMap();
				StrSubstitutor sub = new StrSubstitutor(nameToCompIdMap);
				confMsgJson.put("content", CommonUtil.detectAndRemoveEmoji(sub.replace(confMsgJson.get("content"))));
				confirmationMsg = confMsgJson.toString();
			}
			// CONFIRMATION_MESSAGE receives the rewritten JSON string, or the empty string
			// unchanged.
			updateManualTransition.setUpdateColumn("CONFIRMATION_MESSAGE",confirmationMsg); // No I18N
			break;
			
		case 4:
			updateManualTransition.setUpdateColumn("CRITERIA_ID",transitionBean.getCriteriaId()); // No I18N
			break;

		case 5:
			updateManualTransition.setUpdateColumn("POST_TRANSITION_WORKFLOW_ID",transitionBean.getWorkflowId()); // No I18N
			break;
			
		case 6:
			// Owners are fully replaced: the existing user, profile and field owner rows are
			// deleted before the new sets from ownerDetails are inserted.
			DeleteQuery dropTransitionOwners = new DeleteQueryImpl("Transition_Owner_User"); // No i18N
			Criteria transionOwnerCrit = ZCCriteria.get(Column.getColumn("Transition_Owner_User", "TRANSITION_ID"),transitionId,0); // No I18N
			dropTransitionOwners.setCriteria(transionOwnerCrit);
			PopulationUtil.getPersistence().delete(dropTransitionOwners);
			
			DeleteQuery dropTransitionRoles = new DeleteQueryImpl("Transition_Owner_Profile"); // No i18N
			Criteria transionRolesCrit = ZCCriteria.get(Column.getColumn("Transition_Owner_Profile", "TRANSITION_ID"),transitionId,0); // No I18N
			dropTransitionRoles.setCriteria(transionRolesCrit);
			PopulationUtil.getPersistence().delete(dropTransitionRoles);
			
			DeleteQuery dropTransitionfields = new DeleteQueryImpl("Transition_Owner_Field"); // No i18N
			Criteria transitionfieldsCrit = ZCCriteria.get(Column.getColumn("Transition_Owner_Field", "TRANSITION_ID"),transitionId,0); // No I18N
			dropTransitionfields.setCriteria(transitionfieldsCrit);
			PopulationUtil.getPersistence().delete(dropTransitionfields);
			
			DataObject transitionOwnerDao = DataAccess.constructDataObject();
			// A missing users, profiles or fields key counts as an empty array, so that kind of
			// owner ends up with no rows. Entries are cast to Long, so each one must be a Long
			// object.
			JSONArray users = ownerDetails.opt("users")== null? new JSONArray() : ownerDetails.optJSONArray("users");
			JSONArray roles = ownerDetails.opt("profiles")==null? new JSONArray() :ownerDetails.optJSONArray("profiles");
			JSONArray fields = ownerDetails.opt("fields")==null? new JSONArray() :ownerDetails.optJSONArray("fields");
			for(int itr = 0;itr<users.length();itr++) {
				Row transitionOwnerUserRow = new Row("Transition_Owner_User");
				transitionOwnerUserRow.set("TRANSITION_ID", transitionId);
				transitionOwnerUserRow.set("USER_ID", (Long)users.get(itr));
				transitionOwnerDao.addRow(transitionOwnerUserRow);
			}
			
			for(int itr = 0;itr<roles.length();itr++) {
				Row transitionOwnerProfileRow = new Row("Transition_Owner_Profile");
				transitionOwnerProfileRow.set("TRANSITION_ID", transitionId);
				transitionOwnerProfileRow.set("PROFILE_ID", (Long)roles.get(itr));
				transitionOwnerDao.addRow(transitionOwnerProfileRow);
			}
			
			for(int itr = 0;itr<fields.length();itr++) {
				Row transitionOwnerFieldRow = new Row("Transition_Owner_Field");
				transitionOwnerFieldRow.set("TRANSITION_ID", transitionId);
				transitionOwnerFieldRow.set("FORM_COMPONENT_ID", (Long)fields.get(itr));
				transitionOwnerDao.addRow(transitionOwnerFieldRow);
			}
			// The owner rows are written here, so for type 6 neither of the prepared update
			// queries runs below.
			PopulationUtil.getPersistence().update(transitionOwnerDao);
			break;
		
		case 7:
			// Setting CRITERIA_ID to null unlinks the criteria file; no file is deleted here.
			updateManualTransition.setUpdateColumn("CRITERIA_ID",null); // No I18N
			break;
		case 8:
			List<String> transLinkNames1 = getTrasnitionNames(transitionBean.getBlueprintId());
			String linkName1 = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(transitionBean.getLinkName()),"BT");
			transitionBean.setLinkName(PopulationUtil.generateTransLinkName(transLinkNames1,linkName1,1));
			updateTransition.setUpdateColumn("LINK_NAME",transitionBean.getLinkName()); // No I18N
			break;
			
		default:
			break;
		}
		// Types 1, 2 and 8 change the Transition row, and type 6 has already written its rows.
		// Every other value, the default included, runs the Manual_Transition update.
		if(operationType != 1 && operationType != 2 && operationType != 8 ) {
			if(operationType!=6) {
				ZohoCreatorUtil.getPersistence().update(updateManualTransition);
			}
		}
		else
		{
			ZohoCreatorUtil.getPersistence().update(updateTransition);
		}
		// The modified columns of the transition and its blueprint are refreshed for every
		// operation type.
		updateTransitionModifiedByAndTime(transitionBean.getBlueprintId(),transitionId);
	}
	
	/**
	 * Assembles a transition's editor view from one joined query. Names and description come from
	 * Transition; the confirmation message, criteria and workflow come from Manual_Transition;
	 * owners come from the three owner tables. Returns an empty JSON object when no Transition row
	 * matches the ID.
	 */
	@Override
	public JSONObject getTransitionDetails(Long blueprintId, Long transitionId, ZCApplication app, Locale locale, Long sharedByZUID) throws Exception
	{
		ZCBlueprint zcblueprint = ZCBlueprint.getInstance(blueprintId);
		ZCForm form = zcblueprint.getForm();
		SelectQuery transitionDetails = new SelectQueryImpl(new Table("Transition")); // No I18N
		transitionDetails.addSelectColumn(new Column(null,"*")); // No I18N
		transitionDetails.addJoin(new Join(new Table("Transition"), new Table("Blueprint"), new String[] {"BLUEPRINT_ID"}, new String[] {"BLUEPRINT_ID"}, 1)); // No I18N
		transitionDetails.addJoin(new Join(new Table("Transition"), new Table("Executable_Transition"), new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 1)); // No I18N
		transitionDetails.addJoin(new Join(new Table("Executable_Transition"), new Table("Manual_Transition"), new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 1)); // No I18N
		transitionDetails.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_User"), new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 1)); // No I18N
		transitionDetails.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_Profile"), new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 1)); // No I18N
		transitionDetails.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_Field"), new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 1)); // No I18N
		Criteria executedTransCrit = ZCCriteria.get(Column.getColumn("Transition", "TRANSITION_ID"),transitionId,0); // No I18N
		transitionDetails.setCriteria(executedTransCrit);
		DataObject executedTransDob = ZohoCreatorUtil.getPersistence().get(transitionDetails);
		Row transitionRow = executedTransDob.getRow("Transition"); // No I18N
		if(transitionRow == null) {
			return new JSONObject();
		}
		String displayName = (String)transitionRow.get("DISPLAY_NAME"); // No I18N
		String linkName = (String) transitionRow.get("LINK_NAME"); // No I18N
		String description = (String) transitionRow.get("DESCRIPTION"); // No I18N
		
		Row executableTransitionRow = executedTransDob.getRow("Executable_Transition"); // No I18N
		
		// The manual and owner rows are read relative to their parent rows in the fetched
		// DataObject, so only rows joined to this transition are used.
		Row manualTransition = executedTransDob.getRow("Manual_Transition",executableTransitionRow); // No I18N
		String confirmationMessage = (String)manualTransition.get("CONFIRMATION_MESSAGE"); // No I18N
		Long criteriaId = (Long)manualTransition.get("CRITERIA_ID"); // No I18N
		Long appWorkflowId = (Long)manualTransition.get("POST_TRANSITION_WORKFLOW_ID"); // No I18N
		
		JSONArray users = new JSONArray();
		JSONArray profiles = new JSONArray();
		JSONArray fields = new JSONArray();
		
		Iterator<Row> usersRowItr = executedTransDob.getRows("Transition_Owner_User",manualTransition); // No I18N
		MetaManagerBeanImpl.getInstance().getAccount();
		while (usersRowItr.hasNext())
		{
			Row transitionUser = usersRowItr.next();
			JSONObject userObj = new JSONObject();
			userObj.put("id", transitionUser.get("USER_ID").toString()); // No I18N
			// A user's display name is resolved from the account users, a profile's name from the
			// app resource, and a field's name from the form's component labels.
			userObj.put("displayName", ZCAccountUsers.getInstance().getUserName((Long)transitionUser.get("USER_ID"))); // No I18N
			users.put(userObj);
		}
		
		Iterator<Row> profilesRowItr = executedTransDob.getRows("Transition_Owner_Profile",manualTransition); // No I18N
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
		while(profilesRowItr.hasNext()) {
			Row transitionProfile = profilesRowItr.next();
			JSONObject profileObj = new JSONObject();
			profileObj.put("id", transitionProfile.get("PROFILE_ID").toString()); // No I18N
			profileObj.put("displayName", resource.getProfileEntity((Long)transitionProfile.get("PROFILE_ID")).getName()); // No I18N
			profiles.put(profileObj);
		}
		
		Iterator<Row> fieldsRowItr = executedTransDob.getRows("Transition_Owner_Field",manualTransition); // No I18N
		while(fieldsRowItr.hasNext()) {
			Row transitionField = fieldsRowItr.next();
			JSONObject fieldObj = new JSONObject();
			fieldObj.put("id", transitionField.get("FORM_COMPONENT_ID").toString()); // No I18N
			fieldObj.put("displayName", form.getFormComponentLabelName((Long)transitionField.get("FORM_COMPONENT_ID"))); // No I18N
			fields.put(fieldObj);
		}
		Map<Object, Object> workflowMap = null;
		if (appWorkflowId != null)
		{
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflowId);
			workflowMap = ApprovalUtil.getAppWorkflowMap(workflow,locale);
		}
		
		JSONObject responseJson = new JSONObject();
		responseJson.put("transitionId",transitionId.toString()); // No I18N
		responseJson.put("displayName", displayName); // No I18N
		responseJson.put("linkName", linkName); // No I18N
		responseJson.put("description", description); // No I18N
		responseJson.put("formLinkName", form.getLinkName()); // No I18N
		responseJson.put("formDispName", form.getDisplayName()); // No I18N
		responseJson.put("formFields",ZohoCreatorUtil.getWorkflowFields(form)); // No I18N
		JSONObject ownerDetails = new JSONObject();
		ownerDetails.put("users", users);
		ownerDetails.put("profiles", profiles);
		ownerDetails.put("fields", fields);
		responseJson.put("ownerDetails", ownerDetails);
		// Placeholders are turned back from component-ID form into name form with the reverse of
		// the map used by updateTransition type 3, so the editor sees field names.
		if (confirmationMessage != null && !"".equals(confirmationMessage))
		{
			JSONObject confirmationJson = new JSONObject(confirmationMessage);
			Map<String, String> compIdToNameMap = form.getFormCompIdToNameParamMap();
			StrSubstitutor subIdWithLinkName = new StrSubstitutor(compIdToNameMap);
			String content = confirmationJson.getString("content");
			content = subIdWithLinkName.replace(content);
			confirmationJson.put("content", content);
			JSONArray buttonArray = confirmationJson.getJSONArray("buttons");
			Iterator<Object> butonsItr = buttonArray.iterator();
			while (butonsItr.hasNext())
			{
				JSONObject buttonObj = (JSONObject) butonsItr.next();
				buttonObj.put("label", buttonObj.getString("label"));
			}
			responseJson.put("confirmationMessage", confirmationJson);
		}
		
		if (criteriaId != null)
		{
			responseJson.put("hasCriteria", true); // No I18N
			// The criteria script is generated from the file ID, using sharedByZUID and the
			// application ID.
			responseJson.put("criteriaString",FilePopulationUtil.generateScript(criteriaId,sharedByZUID, app.getApplicationId())); // No I18N
		}
		else
		{
			responseJson.put("hasCriteria", false); // No I18N
		}
		
		if (workflowMap != null)
		{
			responseJson.put("workflow_details", Conversion.convertMapToJSON(workflowMap)); // No I18N
		}
		
		return responseJson;
	}

	/**
	 * Returns the LINK_NAME of every blueprint on the form; its only use is to keep a new
	 * blueprint's link name unique.
	 */
	private List<String> getBlueprintNameList(Long formId) throws Exception
	{
		SelectQuery fetchBlueprintLinkNames = new SelectQueryImpl(new Table("Blueprint"));
		fetchBlueprintLinkNames.addSelectColumn(new Column(null,"*"));
		fetchBlueprintLinkNames.setCriteria(ZCCriteria.get(new Column("Blueprint","FORM_ID"),formId,0));
		DataObject blueprintNamesDob = ZohoCreatorUtil.getPersistence().get(fetchBlueprintLinkNames);
		Iterator<Row> blueprintRowsItr = blueprintNamesDob.getRows("Blueprint");
		List<String> blueprintNamesList = new ArrayList<String>();
		while(blueprintRowsItr.hasNext())
		{
			Row blueprintRow = blueprintRowsItr.next();
			blueprintNamesList.add((String)blueprintRow.get("LINK_NAME"));
		}
		return blueprintNamesList;
	}
	
	/*
	 * Gets next sequence number for blueprint of a particular form
	 */
	private static Integer getNewSequenceNo(Long formId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint")); // No I18N
		query.addSelectColumn(Column.getColumn(null, "*")); // No I18N
		// Rows are sorted descending by SEQUENCE_NUMBER, so the first row read holds the highest
		// number. Example: numbers 1, 2 and 5 give 6, and a form with no blueprint gives 1.
		query.addSortColumn(new SortColumn(Column.getColumn("Blueprint", "SEQUENCE_NUMBER"), false)); // No I18N
		query.setCriteria(ZCCriteria.get(new Column("Blueprint","FORM_ID"), formId, 0)); // No I18N
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row row = dob.getRow("Blueprint"); // No I18N
		int newSeqNo = 1;
		if(row!= null) {
			int seqNo = (int)row.get("SEQUENCE_NUMBER"); // No I18N
			newSeqNo = seqNo + 1;
		}
		return newSeqNo;
	}
	
	/**
	 * Sets MODIFIED_DATETIME to now and MODIFIED_BY to the logged-in user's ID through the lite
	 * persistence; it is called at the end of the methods that change a blueprint or its
	 * transitions.
	 */
	private static void updateBlueprintModifiedByAndTime(Long blueprintId) throws DataAccessException
	{
		UpdateQuery bpUpdateQuery = new UpdateQueryImpl("Blueprint");
		bpUpdateQuery.setCriteria(ZCCriteria.get(new Column("Blueprint","BLUEPRINT_ID"),blueprintId,0)); // No i18N
		bpUpdateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis()); // No I18N
		bpUpdateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid())); // No I18N
		ZohoCreatorUtil.getPersistenceLite().update(bpUpdateQuery);
	}
	
	/**
	 * Refreshes the transition's modified columns and then those of blueprintId, so a transition
	 * edit also marks its blueprint as modified; the two IDs are not checked against each other.
	 */
	private static void updateTransitionModifiedByAndTime(Long blueprintId , Long transitionId) throws DataAccessException
	{
		UpdateQuery bpUpdateQuery = new UpdateQueryImpl("Transition");
		bpUpdateQuery.setCriteria(ZCCriteria.get(new Column("Transition","TRANSITION_ID"),transitionId,0)); // No i18N
		bpUpdateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis()); // No I18N
		bpUpdateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid())); // No I18N
		ZohoCreatorUtil.getPersistenceLite().update(bpUpdateQuery);
		updateBlueprintModifiedByAndTime(blueprintId);
	}

	/**
	 * Syncs Blueprint_Stage with the chart's nodes and handles three stage-level effects: a
	 * changed start stage, stages newly left without outgoing transitions, and deleted stages. It
	 * must run before the Transition_Source rows are cleared, because isEndStage reads them to
	 * know which stages had outgoing transitions before this save.
	 */
	private void updateStages(JSONArray nodeDataArray,JSONArray linkDataArray,Long blueprintId) throws Exception
	{
		List<Long> newPicklistIds = new ArrayList<Long>();
		List<Long> oldPicklistIds = getStagesListFromMeta(blueprintId);
		Map<Long,Boolean> stageDetailsMap = new HashMap<Long, Boolean>();
		Long newStartStatusPicklistId = null;
		// Gets the stored start stage's picklist ID, which is compared with each flagged node
		// below.
		Long startStageOld = BlueprintLiveUtil.getBlueprintStartStage(blueprintId);
		for(int index = 0; index < nodeDataArray.length(); index++)
		{
			JSONObject stage = nodeDataArray.getJSONObject(index);
			Long picklistId = Long.parseLong(stage.optString("status_Id", "0"));
			// Every node must carry isStartStatus, and a missing status_Id defaults to 0. If
			// several flagged nodes differ from the stored start, the last one read becomes the
			// new start.
			Boolean isStartStatus = (Boolean) stage.get("isStartStatus");
			newPicklistIds.add(picklistId);
			stageDetailsMap.put(picklistId, isStartStatus);
			if(isStartStatus && !startStageOld.equals(picklistId))
			{
				newStartStatusPicklistId = picklistId;
			}
		}
		Set<Long> outGoingStages = new HashSet<Long>();
		// Collects the picklist IDs that keep at least one outgoing transition: each link's
		// status_From other than 0 or -1, every node except the destination for a global link, and
		// any other_Sources.
		for(int index = 0; index < linkDataArray.length(); index++)
		{
			JSONObject transition = linkDataArray.getJSONObject(index);
			Long fromStagePicklistId = Long.parseLong(transition.optString("status_From", "0"));
			if(fromStagePicklistId != -1 && fromStagePicklistId != 0)
			{
				outGoingStages.add(fromStagePicklistId);
			}
			Integer isGlobal = transition.optInt("isGlobal",0);
			if(isGlobal == 1) {
				List<Long> sourceStagesList = new ArrayList<Long>();
				sourceStagesList.addAll(newPicklistIds);
				//a global transition leaves every stage except its own destination
				Long toStagePicklistId = Long.parseLong(transition.optString("status_To", "0"));
				// toStagePicklistId is a Long, so remove(Object) drops the first equal ID rather
				// than the element at an index.
				sourceStagesList.remove(toStagePicklistId);
				outGoingStages.addAll(sourceStagesList);
			}
			else if(transition.has("other_Sources")) {
				JSONArray otherSources = transition.optJSONArray("other_Sources");
				for(int otherSourcesIndex = 0; otherSourcesIndex < otherSources.length() ; otherSourcesIndex++) {
					outGoingStages.add(Long.parseLong(otherSources.get(otherSourcesIndex).toString()));
				}
			}
		}
		// End stages are nodes with no outgoing transition. Those already stored for the blueprint
		// that had a source row before this save have just been moved to the end, and their jobs
		// are suspended. Example: in A to B to C, removing B to C leaves B as such a stage. The
		// Start node, -1, has no Blueprint_Stage row, so isUsedStage is false and it is never
		// included.
		List<Long> crntEndStages = new ArrayList<Long>();
		crntEndStages.addAll(newPicklistIds);
		crntEndStages.removeAll(outGoingStages);
		Iterator<Long> itr = crntEndStages.iterator();
		List<Long> stagesMovedToEnd = new ArrayList<Long>();
		while(itr.hasNext())
		{
			Long picklistId = itr.next();
			Long stageId = getStageIdFromValueId(picklistId,blueprintId);
			Boolean isEndStage = isEndStage(stageId,blueprintId);
			Boolean isUsedStage = isUsedStage(picklistId,blueprintId);
			if(isUsedStage && !isEndStage)
			{
				stagesMovedToEnd.add(stageId);
			}
		}
		// suspendJobs takes picklist IDs, so the stage IDs are translated back.
		List<Long> newEndStages = getValueIdFromStageId(stagesMovedToEnd, blueprintId);
		if(!(newEndStages.isEmpty()))
		{
			logger.log(Level.SEVERE,"Stages moved to end {0}",new Object[]{newEndStages.toString()});
			BlueprintBulkOperationImpl.getInstance(blueprintId).suspendJobs(newEndStages);
		}
		// Deleted stages are stored picklist IDs that are absent from the nodes; their
		// Blueprint_Stage rows are removed by STAGE_ID.
		List<Long> deletedStagesPicklistIds = new ArrayList<Long>();
		deletedStagesPicklistIds.addAll(oldPicklistIds);
		deletedStagesPicklistIds.removeAll(newPicklistIds);
		List<Long> deletedStageIds = changePicklistIdsToStageIds(deletedStagesPicklistIds, blueprintId);
		DeleteQuery dropQuery = new DeleteQueryImpl("Blueprint_Stage");
		Criteria dropCriteria = ZCCriteria.get(new Column("Blueprint_Stage","BLUEPRINT_ID"),blueprintId,0); // No I18N
		dropCriteria = dropCriteria.and(ZCCriteria.get(new Column("Blueprint_Stage","STAGE_ID"),deletedStageIds.toArray(),8)); // No i18N
		dropQuery.setCriteria(dropCriteria);
		DataAccess.delete(dropQuery);

		// Added stages are node picklist IDs not stored yet; -1, the Start node, never gets a row.
		List<Long> addedStagesPicklistIds = new ArrayList<Long>();
		addedStagesPicklistIds.addAll(newPicklistIds);
		addedStagesPicklistIds.removeAll(oldPicklistIds);
		DataObject dob = DataAccess.constructDataObject();
		Iterator<Long> stageItr = addedStagesPicklistIds.iterator();
		while(stageItr.hasNext())
		{
			Long picklistId = stageItr.next();
			if(picklistId != -1)
			{
				Row stagesRow = new Row("Blueprint_Stage");
				stagesRow.set("BLUEPRINT_ID", blueprintId);
				stagesRow.set("PICKLIST_ID", picklistId);
				dob.addRow(stagesRow);
			}
		}
		ZohoCreatorUtil.getPersistence().update(dob);
		//Updating different tables for start status
		if(newStartStatusPicklistId != null)
		{
			// The start stage is replaced only when a different one was flagged. The old
			// Blueprint_Start_Stage row is deleted and a new one is written with the STAGE_ID,
			// which exists by now because the new stage rows were inserted just above.
			DeleteQuery dropStartStageQuery = new DeleteQueryImpl("Blueprint_Start_Stage");
			dropStartStageQuery.setCriteria(ZCCriteria.get(new Column("Blueprint_Start_Stage","BLUEPRINT_ID"),blueprintId,0)); // No i18N
			DataAccess.delete(dropStartStageQuery);
			
			DataObject startStagedob = DataAccess.constructDataObject();
			Row startStageRow = new Row("Blueprint_Start_Stage");
			startStageRow.set("BLUEPRINT_ID", blueprintId);
			startStageRow.set("STAGE_ID", getStageIdFromValueId(newStartStatusPicklistId,blueprintId));
			startStagedob.addRow(startStageRow);
			ZohoCreatorUtil.getPersistence().update(startStagedob);
		}
		// Jobs at deleted stages are suspended by picklist ID after their stage rows are gone.
		if(!deletedStageIds.isEmpty())
		{
			logger.log(Level.SEVERE,"Deleted stages {0}",new Object[]{deletedStageIds.toString()});
			BlueprintBulkOperationImpl.getInstance(blueprintId).suspendJobs(deletedStagesPicklistIds);
		}
	}
	/**
	 * Translates picklist option IDs into this blueprint's STAGE_IDs; IDs without a stage row are
	 * dropped, and the output follows the order of the fetched rows.
	 */
	@Override
	public List<Long> changePicklistIdsToStageIds(List<Long> deletedStagesPicklistIds, Long blueprintId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage")); // No I18N
		query.addSelectColumn(new Column(null, "*")); // No I18N
		Criteria crit = ZCCriteria.get(Column.getColumn("Blueprint_Stage","BLUEPRINT_ID"),blueprintId,0); // No I18N
        crit = crit.and(ZCCriteria.get(Column.getColumn("Blueprint_Stage","PICKLIST_ID"),deletedStagesPicklistIds.toArray(), 8)); // No I18N
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> blueprintStageRowItr = dob.getRows("Blueprint_Stage"); // No I18N
		List<Long> stageIds = new ArrayList<Long>();
		while (blueprintStageRowItr.hasNext())
		{
			Row blueprintStageRow = blueprintStageRowItr.next();
			Long stageId = (Long)blueprintStageRow.get("STAGE_ID"); // No I18N
			stageIds.add(stageId);
		}
		return stageIds;
	}
	/**
	 * Returns true when the picklist option already has a Blueprint_Stage row in this blueprint;
	 * updateStages calls it before inserting new stage rows.
	 */
	private Boolean isUsedStage(Long picklistId,Long blueprintId) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage")); // No I18N
		query.addSelectColumn(new Column(null, "*")); // No I18N
		Criteria picklistCrit = ZCCriteria.get(Column.getColumn("Blueprint_Stage","PICKLIST_ID"),picklistId, 0); // No I18N
		picklistCrit = picklistCrit.and(ZCCriteria.get(Column.getColumn("Blueprint_Stage","BLUEPRINT_ID"),blueprintId, 0)); // No I18N
		query.setCriteria(picklistCrit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row blueprintStageRow = dob.getRow("Blueprint_Stage"); // No I18N
		return blueprintStageRow != null;
	}
	/**
	 * Returns true when no Transition_Source row of this blueprint's transitions starts at the
	 * stage; a stage ID of 0 from an unknown picklist has no source rows, so it also counts as an
	 * end stage.
	 */
	private Boolean isEndStage(Long stageId,Long blueprintId) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Transition_Source")); // No I18N
		query.addSelectColumn(new Column(null, "*")); // No I18N
		query.addJoin(new Join(new Table("Transition_Source"), new Table("Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, 2)); // No I18N
		Criteria crit = ZCCriteria.get(Column.getColumn("Transition","BLUEPRINT_ID"),blueprintId,0); // No I18N
		query.setCriteria(crit.and(ZCCriteria.get(Column.getColumn("Transition_Source","SOURCE_STAGE_ID"),stageId, 0))); // No I18N
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition_Source"); // No I18N
		if(itr.hasNext())
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns the PICKLIST_ID, not the STAGE_ID, of each stored stage of the blueprint;
	 * updateStages compares it with the chart's nodes.
	 */
	@Override
	public List<Long> getStagesListFromMeta(Long blueprintId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Blueprint_Stage","BLUEPRINT_ID"),blueprintId, 0));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Blueprint_Stage");
		List<Long> picklistIdList = new ArrayList<Long>();
		while(itr.hasNext())
		{
			Row transitionRow = itr.next();
			picklistIdList.add((Long)transitionRow.get("PICKLIST_ID"));
		}
		return picklistIdList;
	}
	/**
	 * Returns only TYPE 1 transition IDs, so group transitions stay out of the manual-transition
	 * comparison in dropDeletedTransitions.
	 */
	@Override
	public List<Long> getTransitionListFromMeta(Long blueprintId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Transition"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn("Transition","BLUEPRINT_ID"),blueprintId, 0);
		query.setCriteria(crit.and(ZCCriteria.get(Column.getColumn("Transition","TYPE"),Integer.valueOf(1),0)));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition");
		List<Long> transitionIdList = new ArrayList<>();
		while(itr.hasNext())
		{
			Row transitionRow = itr.next();
			transitionIdList.add((Long)transitionRow.get("TRANSITION_ID"));
		}
		return transitionIdList;
	}
	
	/**
	 * Removes the blueprint's stored chart rows; saveBlueprint writes a fresh one at its end.
	 */
	private void dropChartData(Long blueprintId) throws DataAccessException 
	{
		DeleteQuery dropQuery = new DeleteQueryImpl("Blueprint_Flowchart"); // No i18N
		Criteria dropCriteria = ZCCriteria.get(new Column("Blueprint_Flowchart","BLUEPRINT_ID"),blueprintId,0); // No i18N
		dropQuery.setCriteria(dropCriteria);
		DataAccess.delete(dropQuery);
	}
	
	/**
	 * Returns the blueprint's FORM_ID, or 0 when no Blueprint row matches.
	 */
	private Long getBlueprintForm(Long blueprintId) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint")); // No I18N
		query.addSelectColumn(Column.getColumn(null, "*")); // No I18N
		query.setCriteria(ZCCriteria.get(Column.getColumn("Blueprint","BLUEPRINT_ID"), blueprintId, 0)); // No I18N
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row row = dob.getRow("Blueprint"); // No I18N
		if(row!= null) {
			Long blueprintFormId = (Long)row.get("FORM_ID"); // No I18N
			return blueprintFormId;
		}
		return 0L;
	}
	
	/**
	 * Returns the LINK_NAME of every transition of the blueprint, manual and group alike, as the
	 * list that new link names must avoid.
	 */
	private List<String> getTrasnitionNames(Long blueprintid) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Transition")); // No I18N
		query.addSelectColumn(new Column(null, "*")); // No i18n
		query.setCriteria(ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), blueprintid, 0)); // No I18N
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition");
		List<String> linkNames = new ArrayList<String>();
		while(itr.hasNext())
		{
			Row transition = itr.next();
			linkNames.add((String)transition.get("LINK_NAME"));
		}
		return linkNames;
	}
	
	/**
	 * Maps a picklist option ID to the STAGE_ID of this blueprint's Blueprint_Stage row. It
	 * returns 0, not null, when there is no such row, as for the Start node's -1.
	 */
	@Override
	public Long getStageIdFromValueId(Long picklistValueId,Long blueprintId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage")); // No I18N
		query.addSelectColumn(new Column(null, "*")); // No I18N
		Criteria crit = ZCCriteria.get(Column.getColumn("Blueprint_Stage","BLUEPRINT_ID"),blueprintId,0); // No I18N
		crit = crit.and(ZCCriteria.get(Column.getColumn("Blueprint_Stage","PICKLIST_ID"), picklistValueId, 0)); // No I18N
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row blueprintStageRow = dob.getRow("Blueprint_Stage"); // No I18N
		if(blueprintStageRow != null)
		{
			Long valueId = (Long)blueprintStageRow.get("STAGE_ID"); // No I18N
			return valueId;
		}
		return 0L;
	}
	
	/**
	 * Works as the list form of the reverse of getStageIdFromValueId: it returns the PICKLIST_ID
	 * of each given stage row of the blueprint. updateStages uses it to hand picklist IDs to
	 * suspendJobs.
	 */
	private List<Long> getValueIdFromStageId(List<Long> stageIds ,Long blueprintId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage")); // No I18N
		query.addSelectColumn(new Column(null, "*")); // No I18N
		Criteria crit = ZCCriteria.get(Column.getColumn("Blueprint_Stage","BLUEPRINT_ID"),blueprintId,0); // No I18N
		crit = crit.and(ZCCriteria.get(Column.getColumn("Blueprint_Stage","STAGE_ID"), stageIds.toArray(), 8)); // No I18N
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		List<Long> optionIdList = new ArrayList<>();
		Iterator<Row> blueprintStageRowItr = dob.getRows("Blueprint_Stage"); // No I18N
		while(blueprintStageRowItr.hasNext())
		{
			Row stageRow = blueprintStageRowItr.next();
			optionIdList.add((Long)stageRow.get("PICKLIST_ID")); // No I18N
		}
		return optionIdList;
	}
}
