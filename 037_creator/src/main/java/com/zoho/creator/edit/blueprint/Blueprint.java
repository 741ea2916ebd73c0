/*
 * Writes a blueprint's metadata into one shared DataObject and persists it through the form
 * owner's persistence. That metadata covers the main row, the entry criteria, the stages, the
 * start stage, the transitions with their sources, destinations and group participants, each
 * transition's criteria file, confirmation message, post-transition workflow and owners, and the
 * flowchart positions. A new blueprint starts from an empty DataObject. An update instead loads
 * every joined table for the blueprint, records what changed against the live metadata, clears the
 * stage, participant and owner rows, and rewrites rows from the bean. Stage and transition IDs
 * produced when rows are added are written back into the beans, so stages and transitions must be
 * written before the start stage and the source and destination rows that read those IDs. Criteria
 * files replaced along the way are collected and deleted only after the last commit.
 */
package com.zoho.creator.edit.blueprint;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintModifiedData;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.StageBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.installation.postProcess.BlueprintPostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.populationlayer.Module;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Blueprint {

	
	private static final 	Logger					LOGGER						= Logger.getLogger(Blueprint.class.getName());
	/**
	 * Chooses between add and update in populate, and tells commitToDB whether to read back the
	 * stored blueprint ID after persisting.
	 */
	private 				boolean					isUpdate					= false;
	/**
	 * Source of every value written; each step reads stages, transitions, criteria and chart data
	 * from it.
	 */
	private 				BlueprintBean			blueprintBean				= null;
	private 				Long					formId						= null;
	/**
	 * The single in-memory set of rows that every step adds to, updates or deletes; nothing
	 * reaches the database until commitToDB persists it.
	 */
	private					DataObject 				dataObject					= null;
	/**
	 * Lazily built cache from stage option value to picklist option ID, filled once by
	 * getPickListId and reused for every stage lookup.
	 */
	private					HashMap<String, Long>	pickListValues				= null;
	/**
	 * IDs of criteria files that were replaced or orphaned during processing; they are deleted in
	 * postProcess after the rows that referenced them have been rewritten.
	 */
	private					List<Long>				wfFilesToBeDeleted			= null;
	/**
	 * Held as Object because for a new blueprint it first holds the value on the freshly added row
	 * and is then replaced in commitToDB by the ID read back after persisting.
	 */
	private					Object					blueprintId					= null;
	/**
	 * Live metadata of the blueprint as it stood before the update; only set in update mode and
	 * only used to compute the modified components.
	 */
	private					ZCBlueprint				zcBlueprint					= null;
	/**
	 * Collects the disabled flag, removed stages, newly end stages, deleted transitions and
	 * changed group transitions, and is queued for post-processing of an app update.
	 */
	private					BlueprintModifiedData	bptracking					= null;
	
	
	/**
	 * Sets only the update flag, the blueprint ID and an empty DataObject; the remaining fields
	 * keep their defaults.
	 */
	public Blueprint(ZCBlueprint blueprint, FormBean formBean) throws DataAccessException, Exception{
		this.isUpdate		= true;
		this.blueprintId	= blueprint.getBlueprintId();
		this.dataObject 	= DataAccess.constructDataObject();
	}
	
	/**
	 * In update mode, loads both the live blueprint metadata and the full joined row set for the
	 * existing ID; otherwise it starts from an empty DataObject that will receive every row.
	 */
	public Blueprint(BlueprintBean blueprintBean) throws DataAccessException, Exception{
		this.blueprintBean	= blueprintBean;
		this.isUpdate 		= blueprintBean.isUpdate();
		if(isUpdate) {
			this.blueprintId	= blueprintBean.getBlueprintId();
			this.zcBlueprint	= ZCBlueprint.getInstance(blueprintBean.getBlueprintId());
			this.dataObject		= getBlueprintMetaDataObject(blueprintBean.getBlueprintId());
		}else {
			this.dataObject 	= DataAccess.constructDataObject();
		}
	}
	
	public void populate() throws Exception{
		if(!this.isUpdate){
			add();
		}else{
			update();
		}
	}
	
	/**
	 * process builds the rows, and the first commit persists them so commitToDB can read the
	 * stored BLUEPRINT_ID. updateChartData then writes the flowchart row with that final ID, and a
	 * second commit persists it. postProcess runs last so superseded files are deleted only after
	 * the new rows are saved. Any exception is logged with the blueprint and form link names and
	 * rethrown.
	 */
	public void add() throws Exception{
		try{
			process();
			commitToDB();
			updateChartData();
			commitToDB();	
			postProcess();
		}catch (Exception e)	{			
			LOGGER.log(Level.SEVERE, "Exception occurred while populating blueprint : {0} in a form {1} +", new Object[]{blueprintBean.getBlueprintLinkName(), blueprintBean.getFormLinkName()});
			throw e;
		}
	}
	
	/**
	 * Follows the add sequence, but first runs preProcess to compare the live metadata with the
	 * bean before anything is cleared. It then runs dropDependancies so the stage, participant and
	 * owner rows are gone before process adds them again.
	 */
	public void update() throws Exception{
		try{
			preProcess();
			dropDependancies();
			process();
			commitToDB();
			updateChartData();
			commitToDB();	
			postProcess();
		}catch (Exception e)	{			
			LOGGER.log(Level.SEVERE, "Exception occurred while populating blueprint : {0} in a form {1} +", new Object[]{blueprintBean.getBlueprintLinkName(), blueprintBean.getFormLinkName()});
			throw e;
		}
	}
	
	/**
	 * Rewrites stages, the start stage and the source, destination and participant rows without
	 * adding or updating transition rows, so each transition bean must already carry its
	 * transition ID. No commit happens here.
	 */
	public void updateFromBuilder() throws DataAccessException, MissingMetaObjectException{
		addorupdateStages();
		updateStartStage();
		associateTransitions();
	}
	
	private void preProcess() throws DataAccessException {
		if(blueprintBean.isUpdate()) {
			computeModifiedComponents();
		}
	}
	
	/**
	 * Compares the live metadata with the bean by stage name and transition link name. For
	 * example, with live stages A, B and C and a bean holding A and C, where C is now an end stage
	 * but was not before, B's picklist ID is recorded as removed and C's as a moved end stage. Of
	 * a group's participants, only the ones missing from the bean are checked.
	 */
	private void computeModifiedComponents() throws DataAccessException {
		bptracking	= new BlueprintModifiedData(zcBlueprint.getBlueprintId());
		
		// Only a change from enabled to disabled is recorded; enabling a blueprint leaves the
		// tracking data untouched.
		if(zcBlueprint.getStatus() && !blueprintBean.getStatus()) {
			bptracking.setBlueprintDisabled();
		}
		
		Iterator<StageMeta>	stages		= zcBlueprint.getStages().iterator();
		while(stages.hasNext()) {
			StageMeta stage				= stages.next();
			
			// A stage missing from the bean is recorded by its picklist option ID and skips the
			// end-stage check.
			if(!blueprintBean.hasStage(stage.getStageName())) {
				bptracking.addRemovedStages(stage.getPicklistId());
				continue;
			}
			
			// Recorded only when a stage that was not an end stage in the live metadata is an end
			// stage in the bean.
			if(!zcBlueprint.isEndStage(stage.getBlueprintStage().getStageId()) && blueprintBean.isEndStage(stage.getStageName())) {
				bptracking.addMovedEndStage(stage.getPicklistId());
			}
		}
		
		Iterator<ZCTransition>	transitions	= zcBlueprint.getTransitions().iterator();
		while(transitions.hasNext()) {
			ZCTransition transition		= transitions.next();
			// A transition whose link name is no longer in the bean is recorded by its ID and not
			// examined further.
			if(!blueprintBean.hasTransition(transition.getLinkName())) {
				bptracking.addDeleteTransition(transition.getTransitionId());
				continue;
			}
			
			if(transition.isGroupTransition()) {
				// The bean found under a group transition's link name is cast to
				// GroupTransitionBean, so that link name must still name a group in the bean.
				GroupTransitionBean 		groupBean	= (GroupTransitionBean)blueprintBean.getTransition(transition.getLinkName());
				Iterator<Long>				participant	= transition.getGroupTransitionParticipants().iterator();
				Set<String>					participantsBean	= groupBean.getParticipateTransitionMap().keySet();
				// The loop stops at the first participant missing from the bean, so each group
				// transition is recorded at most once.
				while(participant.hasNext()) {
					ZCTransition participantMeta	= zcBlueprint.getTransitionMeta(participant.next());
					if(!participantsBean.contains(participantMeta.getLinkName())) {
						bptracking.addModifiedGroupTransition(transition.getTransitionId());
						break;
					}
				}
			}
		}
	}
	
	/**
	 * These rows are not matched against the bean; process adds them again from scratch. So they
	 * are deleted and the deletions committed first, which stops the re-added rows from sitting
	 * beside the old ones.
	 */
	private void dropDependancies() throws DataAccessException {
		if(blueprintBean.isUpdate()){
			clearStages();
			clearTransitionGroupParticipants();
			clearTransitionOwners();
			commitToDB();
		}
	}
	
	/**
	 * The order matters. The blueprint row comes first so blueprintId is set. Stages come before
	 * the start stage, which looks up a stage row. Transitions come before associateTransitions,
	 * which needs their IDs. Unmapped transitions are only pruned after every bean transition has
	 * its destination row.
	 */
	private void process() throws Exception{
		if(!blueprintBean.isUpdate()){
			 createBlankBlueprint();
		}else{
			updateBlueprintRow();
		}
		
		updateBlueprintCriteria();
		
		addorupdateStages();
		
		updateStartStage();
		
		addorupdateTransitions();
		
		associateTransitions();
		
		if(blueprintBean.isUpdate()){
			deleteUnMappedTransitions();
		}
		
	}
	
	/**
	 * Deletes the collected criteria files. Then, only when both the app and the blueprint are
	 * being updated, adds the app ID and tracking data to the app's post-process queue.
	 */
	private void postProcess() throws DataAccessException{
		deleteJunkWorkflowFiles();
		
		DelugeAppBean appBean	= (DelugeAppBean) blueprintBean.getFormBean().getAppBean();
		if(appBean != null && appBean.isUpdate() && blueprintBean.isUpdate()) {
			LinkedHashMap<Module, PostProcessData>	ppData	= appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData();
			// One BlueprintPostProcessData entry is kept per queue under the blueprint module; it
			// is created on first use and later calls add to it.
			if(!ppData.containsKey(NewPackageModelConstants.PostProcessModules.BLUEPRINT)) {
				ppData.put(NewPackageModelConstants.PostProcessModules.BLUEPRINT, new BlueprintPostProcessData());
			}
			((BlueprintPostProcessData) ppData.get(NewPackageModelConstants.PostProcessModules.BLUEPRINT)).addScheduleInput(appBean.getAppID(), bptracking);
		}
	}
	
	/**
	 * Persists the whole DataObject through the form owner's persistence.
	 */
	private void commitToDB() throws DataAccessException	{
		try	{
			PopulationUtil.getPersistence(blueprintBean.getFormBean().getOwnerZUID()).update(dataObject);
			if(!isUpdate) {
				// For a new blueprint, the Blueprint row is found again by link name plus form ID,
				// which together pick out this blueprint's row. Its BLUEPRINT_ID then replaces the
				// value taken when the row was added.
				Criteria cri = ZCCriteria.get(new Column("Blueprint", "LINK_NAME"), blueprintBean.getBlueprintLinkName(), 0);
				cri = cri.and(ZCCriteria.get(new Column("Blueprint", "FORM_ID"), blueprintBean.getForm().getFormId(), 0));
				this.blueprintId	= dataObject.getRow("Blueprint", cri).get("BLUEPRINT_ID");
			}
		}catch (DataAccessException dex){
			LOGGER.log(Level.SEVERE, "Exception in ");
			throw dex;
		}catch (Exception ex){
			LOGGER.log(Level.SEVERE, "Exception in ");
		}
	}
	
	
	
	/**
	 * Builds the Blueprint row for a new blueprint. When the bean has no creator or modifier, the
	 * logged-in user's ID is used for that field. Both timestamps come from separate clock reads.
	 */
	private void createBlankBlueprint() throws DataAccessException{
		Row blueprintsRow 	= new Row("Blueprint");
		
		blueprintsRow.set("DISPLAY_NAME",		blueprintBean.getBlueprintName());
		blueprintsRow.set("LINK_NAME",			blueprintBean.getBlueprintLinkName());
		blueprintsRow.set("SEQUENCE_NUMBER",	blueprintBean.getSequenceNumber());
		blueprintsRow.set("FORM_ID",			blueprintBean.getFormBean().getFormID());
		blueprintsRow.set("STATUS",				blueprintBean.getStatus());

		blueprintsRow.set("CREATED_BY",			blueprintBean.getCreatedBy()==null? AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()):blueprintBean.getCreatedBy());
		blueprintsRow.set("CREATED_DATETIME",	System.currentTimeMillis());
		blueprintsRow.set("MODIFIED_BY",		blueprintBean.getModifiedBy()==null? AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()):blueprintBean.getModifiedBy());
		blueprintsRow.set("MODIFIED_DATETIME",	System.currentTimeMillis());
		dataObject.addRow(blueprintsRow);

		// Taken right after addRow so later steps can set BLUEPRINT_ID on criteria, transition and
		// start-stage rows before the first commit.
		this.blueprintId	= blueprintsRow.get("BLUEPRINT_ID");
	}
	
	/**
	 * Only the name, link name, status and modifier fields change; the sequence number, form and
	 * creation fields keep their stored values. The first Blueprint row is the one loaded for this
	 * blueprint's ID.
	 */
	private void updateBlueprintRow() throws DataAccessException {
		Row blueprintsRow 	= dataObject.getFirstRow("Blueprint");
		
		blueprintsRow.set("DISPLAY_NAME",		blueprintBean.getBlueprintName());
		blueprintsRow.set("LINK_NAME",			blueprintBean.getBlueprintLinkName());	
		blueprintsRow.set("STATUS",				blueprintBean.getStatus());
		blueprintsRow.set("MODIFIED_BY",		blueprintBean.getModifiedBy()==null? AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()):blueprintBean.getModifiedBy());
		blueprintsRow.set("MODIFIED_DATETIME",	System.currentTimeMillis());
		
		dataObject.updateRow(blueprintsRow);
	}
	
	/**
	 * Any existing criteria file is queued for deletion up front, because a fresh file is
	 * generated whenever criteria remain and the old one would otherwise be orphaned.
	 */
	private void updateBlueprintCriteria() throws Exception{		
		Row bpCriteriaRow = dataObject.getRow("Blueprint_Criteria");
		if(bpCriteriaRow != null) {
			addToWFFilesToBeDeleted((Long) bpCriteriaRow.get("CRITERIA_ID"));
		}
		
		if(blueprintBean.hasCriteria()){
			TreeWalker treeWalker 	= TreeWalker.getInstance(blueprintBean.getFormBean().getOwnerZUID(), blueprintBean.getFormBean().getAppBean());
			// Compiles the bean's criteria tree against the form with the blueprint base symbol
			// table; the ID of the resulting file is read from the response's "fileID" entry.
			Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(blueprintBean.getCriteriaTree(), (NView)blueprintBean.getFormBean(), blueprintBean.getBpBaseCriteriaSymTable());
			Long criteriaFileId 	= (Long)response.get("fileID");
			
			if(bpCriteriaRow == null){
				bpCriteriaRow	= new Row("Blueprint_Criteria");
				bpCriteriaRow.set("BLUEPRINT_ID",		blueprintId);
				bpCriteriaRow.set("CRITERIA_ID",		criteriaFileId);
				dataObject.addRow(bpCriteriaRow);
			}else{
				bpCriteriaRow.set("BLUEPRINT_ID",		blueprintId);
				bpCriteriaRow.set("CRITERIA_ID",		criteriaFileId);
				dataObject.updateRow(bpCriteriaRow);
			}
		}else if(bpCriteriaRow != null){
			dataObject.deleteRow(bpCriteriaRow);
		}
	}
	
	/**
	 * Runs after the first commit, so blueprintId is already the stored ID for a new blueprint. An
	 * empty chart JSON leaves any existing flowchart row untouched rather than clearing it.
	 */
	private void updateChartData() throws DataAccessException{
		JSONObject chartData	= blueprintBean.getChartData();
		if(chartData.length() > 0) {
			Row chartDataRow		= dataObject.getRow("Blueprint_Flowchart");
			if(chartDataRow != null) {
				chartDataRow.set("BLUEPRINT_ID",		blueprintId);
				chartDataRow.set("FLOWCHART_POSITIONS",	chartData.toString());
				dataObject.updateRow(chartDataRow);
			}else {
				chartDataRow		= new Row("Blueprint_Flowchart");
				chartDataRow.set("BLUEPRINT_ID",		blueprintId);
				chartDataRow.set("FLOWCHART_POSITIONS",	chartData.toString());
				dataObject.addRow(chartDataRow);
			}
		}
	}
	
	/**
	 * Adds a new stage row for every stage in the bean without looking for an existing one; in
	 * update mode this relies on dropDependancies having removed the old stage rows. Each stage
	 * name is mapped to its picklist option ID, and a name with no option maps to 0.
	 */
	private void addorupdateStages() throws DataAccessException, MissingMetaObjectException {
		Iterator<Map.Entry<String, StageBean>>    usedStages   = blueprintBean.getStages().entrySet().iterator();
		// Read from the Blueprint row in the DataObject rather than the field, which gives the
		// same value in both modes at this point.
		Object									blueprintId	= dataObject.getFirstRow("Blueprint").get("BLUEPRINT_ID");
		while(usedStages.hasNext()) {
			Map.Entry<String, StageBean>		usedStage	= usedStages.next();
			Row								stageRow		= new Row("Blueprint_Stage");
			stageRow.set("BLUEPRINT_ID",	blueprintId);
			stageRow.set("PICKLIST_ID",		getPickListId(usedStage.getKey()));
			dataObject.addRow(stageRow);
			StageBean	stageBean	= usedStage.getValue();
			// The generated STAGE_ID and the option ID are stored back into the stage bean;
			// associateTransition later reads stage IDs from these beans.
			stageBean.setStageId(stageRow.get("STAGE_ID"));
			stageBean.setOptionId((Long)stageRow.get("PICKLIST_ID"));
		}
	}
	
	/**
	 * Finds the start stage's row among the stage rows just added, matching on picklist option ID,
	 * and points the single start-stage row at it, updating that row or adding one. With no start
	 * stage in the bean, every start-stage row for the blueprint is deleted.
	 */
	private void updateStartStage() throws DataAccessException, MissingMetaObjectException{
		if(blueprintBean.getStartStage() != null) {
			Criteria stageCri = ZCCriteria.get(new Column("Blueprint_Stage","PICKLIST_ID"), getPickListId(blueprintBean.getStartStage()), 0);
			Row stageRow = dataObject.getRow("Blueprint_Stage",stageCri);
			Row startStageRow = dataObject.getRow("Blueprint_Start_Stage");
			if(startStageRow != null) {
				startStageRow.set("BLUEPRINT_ID", blueprintId);
				startStageRow.set("STAGE_ID", stageRow.get("STAGE_ID"));
				dataObject.updateRow(startStageRow);
			}else {
				startStageRow = new Row("Blueprint_Start_Stage");
				startStageRow.set("BLUEPRINT_ID", blueprintId);
				startStageRow.set("STAGE_ID", stageRow.get("STAGE_ID"));
				dataObject.addRow(startStageRow);
			}
		}else {
			Criteria startStageCriteria = ZCCriteria.get(new Column("Blueprint_Start_Stage", "BLUEPRINT_ID"), blueprintId, 0);
			dataObject.deleteRows("Blueprint_Start_Stage", startStageCriteria);
		}
	}
	
	private void addorupdateTransitions() throws Exception {
		Iterator<TransitionBean> transitions = blueprintBean.getTransitionsMap().values().iterator();
		while(transitions.hasNext()) {
			addorupdateTransition(transitions.next());
		}
	}
	
	/**
	 * Matches on LINK_NAME across all Transition rows in the DataObject. A link name reached a
	 * second time in the same run therefore finds the row added the first time and is updated
	 * instead of duplicated.
	 */
	private void addorupdateTransition(TransitionBean transition) throws Exception {
		Criteria transitionCrit = ZCCriteria.get(Column.getColumn("Transition", "LINK_NAME"), transition.getLinkName(), 0);
		Row		transitionRow = dataObject.getRow("Transition",transitionCrit);
		
		if(transitionRow == null) {
			addTransition(transition);
		}else {
			updateTransition(transitionRow,transition);
		}
	}
	
	/**
	 * Adds the Transition row, then either a group row with each participant written recursively
	 * (type 2) or the executable and manual rows (any other type). Type 3 is stored as type 1; the
	 * bean's type 3 still drives the extra sources in associateTransition. Group transitions get
	 * an empty description because only single beans carry one.
	 */
	private void addTransition(TransitionBean transitionBean) throws Exception {
		Row transitionRow	= new Row("Transition");
		transitionRow.set("BLUEPRINT_ID", this.blueprintId);
		transitionRow.set("DISPLAY_NAME", transitionBean.getDisplayName());
		transitionRow.set("LINK_NAME", transitionBean.getLinkName());
		transitionRow.set("TYPE", transitionBean.getType() == 3?1:transitionBean.getType());
		transitionRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transitionRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transitionRow.set("CREATED_DATETIME",System.currentTimeMillis());
		transitionRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
		String descritpion	= transitionBean instanceof SingleTransitionBean?((SingleTransitionBean)transitionBean).getDescription():"";
		transitionRow.set("DESCRIPTION", descritpion);
		dataObject.addRow(transitionRow);
		
		// The generated ID goes into the bean at once, because the group row, the participant
		// transitions, the manual row and later the source, destination and participant rows all
		// read it from there.
		transitionBean.setTransitionId(transitionRow.get("TRANSITION_ID"));
		
		if(transitionBean.getType() == 2) {
			
			GroupTransitionBean groupTransitionBean	= (GroupTransitionBean)transitionBean;
			
			Row groupRow	= new Row("Group_Transition");
			groupRow.set("TRANSITION_ID", transitionBean.getTransitionId());
			dataObject.addRow(groupRow);
			
			Iterator<Map.Entry<String, SingleTransitionBean>> transitions	= groupTransitionBean.getParticipateTransitionMap().entrySet().iterator();
			while(transitions.hasNext()) {
				TransitionBean transition = transitions.next().getValue();
				addorupdateTransition(transition);
			}
		}else {
			addManualTransition((SingleTransitionBean)transitionBean);
		}
	}
	
	/**
	 * Refreshes the existing Transition row with the same values addTransition writes, leaving the
	 * creation fields as stored. Group participants are again added or updated recursively, and
	 * single transitions update their manual row.
	 */
	private void updateTransition(Row transitionRow, TransitionBean transitionBean) throws Exception {
		transitionRow.set("BLUEPRINT_ID", blueprintId);
		transitionRow.set("DISPLAY_NAME", transitionBean.getDisplayName());
		transitionRow.set("LINK_NAME", transitionBean.getLinkName());
		transitionRow.set("TYPE", transitionBean.getType() == 3?1:transitionBean.getType());
		transitionRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transitionRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
		String descritpion	= transitionBean instanceof SingleTransitionBean?((SingleTransitionBean)transitionBean).getDescription():"";
		transitionRow.set("DESCRIPTION", descritpion);
		dataObject.updateRow(transitionRow);
		
		transitionBean.setTransitionId(transitionRow.get("TRANSITION_ID"));
		
		if(transitionBean.getType() == 2) {
			
			GroupTransitionBean groupTransitionBean	= (GroupTransitionBean)transitionBean;
			
			Iterator<Map.Entry<String, SingleTransitionBean>> transitions	= groupTransitionBean.getParticipateTransitionMap().entrySet().iterator();
			while(transitions.hasNext()) {
				TransitionBean transition = transitions.next().getValue();
				addorupdateTransition(transition);
			}
			
		}else {
			updateManualTransition((SingleTransitionBean)transitionBean);
		}
	}
	
	/**
	 * The Executable_Transition row is added before the Manual_Transition row, and the criteria,
	 * confirmation message and workflow are all set on the manual row before it is added. Owner
	 * rows are added afterwards as separate rows keyed by the transition ID.
	 */
	private void addManualTransition(SingleTransitionBean transitionBean) throws Exception {
		Row executable_transition	=	new Row("Executable_Transition");
		executable_transition.set("TRANSITION_ID", transitionBean.getTransitionId());
		dataObject.addRow(executable_transition);
		
		Row manualTransition	= new Row("Manual_Transition");
		manualTransition.set("TRANSITION_ID", transitionBean.getTransitionId());
		
		addorUpdateTransitionCriteria(transitionBean,manualTransition);
		
		updateConfirmationMessage(transitionBean,manualTransition);
			
		addorUpdateTransitionWorkflow(transitionBean,manualTransition);
		
		dataObject.addRow(manualTransition);
		addTransitionOwners(transitionBean);
	}
	
	/**
	 * The manual row is looked up in the loaded DataObject by transition ID. Owners can be added
	 * again here without duplicates because dropDependancies cleared every owner row first.
	 */
	private void updateManualTransition(SingleTransitionBean transitionBean) throws Exception {
		Criteria	criteria			= ZCCriteria.get(Column.getColumn("Manual_Transition", "TRANSITION_ID"), transitionBean.getTransitionId(), 0);
		Row			manualTransition	= dataObject.getRow("Manual_Transition",criteria);
		
		addorUpdateTransitionCriteria(transitionBean,manualTransition);
		
		updateConfirmationMessage(transitionBean,manualTransition);
			
		addorUpdateTransitionWorkflow(transitionBean,manualTransition);
		
		dataObject.updateRow(manualTransition);
		addTransitionOwners(transitionBean);
	}
	
	private void associateTransitions() throws DataAccessException, MissingMetaObjectException {
		Iterator<Map.Entry<String, TransitionBean>>	transitions	= blueprintBean.getTransitionsMap().entrySet().iterator();
		while(transitions.hasNext()) {
			associateTransition(transitions.next().getValue());
		}
	}
	
	/**
	 * Writes one destination row and one source row from the stage IDs stored in the stage beans,
	 * so addorupdateStages must have run first. Type 3 adds a source row for each of its other
	 * stages. Type 2 recurses into each participant and links it to the group through a
	 * participant row.
	 */
	private void associateTransition(TransitionBean transitionBean) throws DataAccessException, MissingMetaObjectException {
		Row transitionDestination	= new Row("Transition_Destination");
		transitionDestination.set("TRANSITION_ID", transitionBean.getTransitionId());
		transitionDestination.set("DESTINATION_STAGE_ID", blueprintBean.getStage(transitionBean.getToStage()).getStageId());
		dataObject.addRow(transitionDestination);
		
		Row transitionSource	= new Row("Transition_Source");
		transitionSource.set("TRANSITION_ID", transitionBean.getTransitionId());
		transitionSource.set("SOURCE_STAGE_ID", blueprintBean.getStage(transitionBean.getFromStage()).getStageId());
		dataObject.addRow(transitionSource);
	
		if(transitionBean.getType() == 3) {
			
			// With no explicit other stages, every stage except the from and to stages is a source
			Set<String> otherSources = ((SingleTransitionBean)transitionBean).getOtherStages();
			if(otherSources.isEmpty()) {
				otherSources.addAll(blueprintBean.getStages().keySet());
				otherSources.remove(transitionBean.getFromStage());
				otherSources.remove(transitionBean.getToStage());
			}
			
			for (String source : otherSources) {
				transitionSource	= new Row("Transition_Source");
				transitionSource.set("TRANSITION_ID", transitionBean.getTransitionId());
				transitionSource.set("SOURCE_STAGE_ID", blueprintBean.getStage(source).getStageId());
				dataObject.addRow(transitionSource);
			}
		} else if (transitionBean.getType() == 2) {
			Iterator<Map.Entry<String, SingleTransitionBean>> childTransitions = ((GroupTransitionBean) transitionBean)
					.getParticipateTransitionMap().entrySet().iterator();
			while (childTransitions.hasNext()) {
				SingleTransitionBean childTransition = childTransitions.next().getValue();
				associateTransition(childTransition);
				Row participantRow = new Row("Group_Transition_Participants");
				participantRow.set("GROUP_TRANSITION_ID", transitionBean.getTransitionId());
				participantRow.set("PARTICIPANT_TRANSITION_ID", childTransition.getTransitionId());
				dataObject.addRow(participantRow);
			}
		}
	}
	
	/**
	 * Any existing criteria file is queued for deletion first, since a new file is generated each
	 * time. With no criteria, the column is set to null rather than left as it was.
	 */
	private void addorUpdateTransitionCriteria(SingleTransitionBean transitionBean, Row manualTransition) throws Exception{
		if(manualTransition.get("CRITERIA_ID") != null) {
			addToWFFilesToBeDeleted((Long) manualTransition.get("CRITERIA_ID"));
		}
		
		if(transitionBean.hasCriteria()){
			TreeWalker treeWalker 	= TreeWalker.getInstance(blueprintBean.getFormBean().getOwnerZUID(), blueprintBean.getFormBean().getAppBean());
			// Uses the transition's own symbol table rather than the blueprint base one used for
			// the blueprint criteria.
			Map<String,Object> response = treeWalker.populateBooleanExpressionToFile(transitionBean.getCriteriaTree(), (NView) blueprintBean.getFormBean(), transitionBean.getTransitionCriteriaSymTable());
			Long criteriaFileId 	= (Long)response.get("fileID");
			
			manualTransition.set("CRITERIA_ID", criteriaFileId);
		}else {
			manualTransition.set("CRITERIA_ID",null);
		}
	}

	/**
	 * A message present on the bean is passed to BlueprintUtil.modifyConfirmationMessage with the
	 * form ID before being stored as a JSON string. With no message, an empty string is stored
	 * instead of null.
	 */
	private void updateConfirmationMessage(SingleTransitionBean transitionBean, Row manualTransition) throws Exception {
		JSONObject confirm_message			= transitionBean.getConfirmationMessageJson();
		if(confirm_message != null) {
			BlueprintUtil.modifyConfirmationMessage(blueprintBean.getFormBean().getFormID(), confirm_message);
			manualTransition.set("CONFIRMATION_MESSAGE", confirm_message.toString());
		}else {
			manualTransition.set("CONFIRMATION_MESSAGE","");
		}
	}
	
	/**
	 * Carries the stored workflow ID into the bean before populateAppWorkflow, then stores the ID
	 * the bean holds afterwards. The workflow is persisted right away in its own DataObject,
	 * separately from the blueprint commit. With no workflow bean, an existing workflow is deleted
	 * and the column is cleared.
	 */
	private void addorUpdateTransitionWorkflow(SingleTransitionBean transitionBean, Row manualTransition) throws Exception {
		Long appWorkflowID					= null;
		if(manualTransition.get("POST_TRANSITION_WORKFLOW_ID") != null) {
			appWorkflowID 				= (Long) manualTransition.get("POST_TRANSITION_WORKFLOW_ID");
		}
		if(transitionBean.getTransitionWfBean() != null) {
			// There is a post transition workflow for this transition
			transitionBean.getTransitionWfBean().setWorkflowID(appWorkflowID);
			DataObject dob = DataAccess.constructDataObject();
			PopulationBeanImpl.getInstance().populateAppWorkflow(transitionBean.getTransitionWfBean(), 0, dob);
			ZohoCreatorUtil.getPersistence().update(dob);
			manualTransition.set("POST_TRANSITION_WORKFLOW_ID",transitionBean.getTransitionWfBean().getWorkflowID());
		} else {
			if(appWorkflowID != null) {
				ZCWorkflows workflow = com.zoho.creator.metaobject.MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflowID);
				PopulationBeanImpl.getInstance().deleteWorkflow(workflow);
			}
			manualTransition.set("POST_TRANSITION_WORKFLOW_ID",null);
		}
	}
	
	/**
	 * Reads owners from the JSON keys "users", "profiles" and "fields", each optional, and adds
	 * one owner row per resolved entry.
	 */
	private void addTransitionOwners(SingleTransitionBean transitionBean) throws DataAccessException, MissingMetaObjectException {
		if(transitionBean.hasTransitionOwners()){
			Row transitionOwnerUserRow		= null;
			Row transitionOwnerProfileRow	= null;
			Row transitionOwnerFieldRow		= null;

			JSONObject transition_owners	= transitionBean.getTransitionOwnersJson();
			
			DelugeAppBean delugeAppBean		= (DelugeAppBean) blueprintBean.getFormBean().getAppBean();
			
			// ADD USERS
			if(transition_owners.has("users")) {
				JSONArray users = transition_owners.getJSONArray("users");
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Iterator itr = users.iterator();
				while(itr.hasNext()) {
					// Each user entry is treated as an email ID; entries with no matching account
					// user are skipped.
					Long userId = zcAccountUsers.getUserIdFromEmailid(itr.next().toString());
					if(userId == null) {
						continue;
					}
					transitionOwnerUserRow	= new Row("Transition_Owner_User");
					transitionOwnerUserRow.set("TRANSITION_ID", transitionBean.getTransitionId());
					transitionOwnerUserRow.set("USER_ID", userId);
					dataObject.addRow(transitionOwnerUserRow);
				}
			}
			
			// ADD PROFILES
			if(transition_owners.has("profiles")) {
				JSONArray profiles = transition_owners.getJSONArray("profiles");
				Iterator itr = profiles.iterator();
				while(itr.hasNext()) {
					String profile = itr.next().toString();
					// A user profile with the given name takes precedence over a portal profile; a
					// name matching neither is skipped.
					Long profileId = delugeAppBean.hasUserProfile(profile)?delugeAppBean.getUserProfileID(profile):delugeAppBean.getPortalProfileID(profile);
					if(profileId == null) {
						continue;
					}
					transitionOwnerProfileRow	= new Row("Transition_Owner_Profile");
					transitionOwnerProfileRow.set("TRANSITION_ID", transitionBean.getTransitionId());
					transitionOwnerProfileRow.set("PROFILE_ID", profileId);
					dataObject.addRow(transitionOwnerProfileRow);
				}
			}
			
			// ADD FIELDS
			if(transition_owners.has("fields")) {
				JSONArray fields = transition_owners.getJSONArray("fields");
				ZCForm form	= MetaManagerBeanImpl.getInstance().getForm(blueprintBean.getFormBean().getFormID());
				Iterator itr = fields.iterator();
				while(itr.hasNext()) {
					transitionOwnerFieldRow	= new Row("Transition_Owner_Field");
					transitionOwnerFieldRow.set("TRANSITION_ID", transitionBean.getTransitionId());
					// Each field entry is a field link name, resolved through the form's component
					// entity to its FORM_COMPONENT_ID.
					transitionOwnerFieldRow.set("FORM_COMPONENT_ID", form.getFormComponentEntity((String)itr.next()).getFormComponentId());
					dataObject.addRow(transitionOwnerFieldRow);
				}
			}
		}
	}
	
	private void clearStages() throws DataAccessException {
		// A null criteria deletes every row of the table in the DataObject, which holds only rows
		// loaded for this blueprint's ID.
		dataObject.deleteRows("Blueprint_Stage", (Criteria) null);
	}
	
	private void clearTransitionGroupParticipants() throws DataAccessException {
		dataObject.deleteRows("Group_Transition_Participants", (Criteria) null);
	}
	
	/**
	 * Deletes owner rows for every transition of the blueprint at once; addTransitionOwners adds
	 * them again for each manual transition.
	 */
	private void clearTransitionOwners() throws DataAccessException {
		dataObject.deleteRows("Transition_Owner_User", (Criteria) null);
		dataObject.deleteRows("Transition_Owner_Profile", (Criteria) null);
		dataObject.deleteRows("Transition_Owner_Field", (Criteria) null);
	}
	
	/**
	 * A Transition row with no Transition_Destination row for its ID is passed to deleteTransition
	 * and removed through the iterator; rows that have a destination are kept.
	 */
	private void deleteUnMappedTransitions() throws Exception{
		Iterator<Row> transitions = dataObject.getRows("Transition");
		while(transitions.hasNext()) {
			Row transition	= transitions.next();
			Criteria destinationCrit = ZCCriteria.get(Column.getColumn("Transition_Destination", "TRANSITION_ID"), transition.get("TRANSITION_ID"),0);
			Row destinationRow = dataObject.getRow("Transition_Destination",destinationCrit);
			if(destinationRow != null) {
				continue;
			}
			deleteTransition(transition);
			transitions.remove();
		}
	}
	
	/**
	 * Only type 1 rows are cleaned up here: their criteria file is queued for deletion, and their
	 * post-transition workflow is deleted immediately. The executable and manual rows are found
	 * through their relation to the given Transition row.
	 */
	private void deleteTransition(Row transition) throws Exception {
		if((Integer) transition.get("TYPE")	== 1) {
			Row executableTransition	= dataObject.getRow("Executable_Transition", transition);
			Row	manualTransition		= dataObject.getRow("Manual_Transition", executableTransition);
			
			if(manualTransition.get("CRITERIA_ID") != null) {
				addToWFFilesToBeDeleted((Long) manualTransition.get("CRITERIA_ID"));
			}
			
			if(manualTransition.get("POST_TRANSITION_WORKFLOW_ID") != null) {
				Long appWorkflowId = (Long) manualTransition.get("POST_TRANSITION_WORKFLOW_ID");
				ZCWorkflows workflow		= com.zoho.creator.metaobject.MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflowId);
    			PopulationBeanImpl.getInstance().deleteWorkflow(workflow);
			}
		}
	}
	
	/**
	 * On the first call, builds the cache from the Form_Picklist_Option rows of the form's
	 * blueprint stage field, skipping rows whose SEQUENCE_NUMBER is -1. For example, with "Open"
	 * mapped to 101 at sequence 1 and "Closed" mapped to 102 at sequence -1, "Open" returns 101
	 * while "Closed" and any unknown name return 0.
	 */
	private Long getPickListId(String stageName) throws DataAccessException, MissingMetaObjectException {
		if(this.pickListValues == null){
			this.pickListValues		= new HashMap<String, Long>();
			
			Long form_id = blueprintBean.getFormBean().getFormID();
			
			ZCFormField bp_stage_field = MetaManagerBeanImpl.getInstance().getForm(form_id).getBlueprintStageField();
			
			SelectQuery formPicklistQuery		= (SelectQuery) new SelectQueryImpl(new Table("Form_Picklist_Option"));
			formPicklistQuery.addSelectColumn(new Column(null, "*"));
			Criteria formPicklistCrit = ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "FORM_COMPONENT_ID"), bp_stage_field.getFormComponentId(), 0);
			formPicklistQuery.setCriteria(formPicklistCrit);
			DataObject pickListDob			= ZohoCreatorUtil.getPersistenceLite().get(formPicklistQuery);
			
			Iterator<Row> formPicklistOptionRowItr = pickListDob.getRows("Form_Picklist_Option");
			
			while(formPicklistOptionRowItr.hasNext()) {
				Row picklistRow					= formPicklistOptionRowItr.next();
				if((int)picklistRow.get("SEQUENCE_NUMBER") == -1) {
					continue;
				}
				// If two kept options share a value, the one read later overwrites the earlier
				// entry.
				pickListValues.put((String)picklistRow.get("OPTION_VALUE"), (Long) picklistRow.get("OPTION_ID"));
			}
		}
		return this.pickListValues.containsKey(stageName)?this.pickListValues.get(stageName):0l;
	}
	
	/**
	 * Left joins let a blueprint with no criteria, chart, stages or transitions still load its
	 * Blueprint row. Owner rows hang off Manual_Transition and participant rows off
	 * Group_Transition, so every table that later steps update or clear is present in one
	 * DataObject.
	 */
	private DataObject getBlueprintMetaDataObject(Long blueprintId) throws DataAccessException {
		SelectQuery blueprintQuery = (SelectQuery) new SelectQueryImpl(new Table("Blueprint"));
		blueprintQuery.addSelectColumn(Column.getColumn(null, "*"));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Criteria"), new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Flowchart"), new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, Join.LEFT_JOIN));
		
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Stage"), new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Start_Stage"), new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, Join.LEFT_JOIN));
		
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Transition"), new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, Join.LEFT_JOIN));
		
		blueprintQuery.addJoin(new Join(new Table("Transition"), new Table("Transition_Source"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Transition"), new Table("Transition_Destination"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Transition"), new Table("Group_Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Group_Transition"), new Table("Group_Transition_Participants"), new String[]{"TRANSITION_ID"}, new String[]{"GROUP_TRANSITION_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Transition"), new Table("Executable_Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Executable_Transition"), new Table("Manual_Transition"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_User"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_Profile"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, Join.LEFT_JOIN));
		blueprintQuery.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_Field"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, Join.LEFT_JOIN));
		
		Criteria blueprintCrit = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintId, 0);
		blueprintQuery.setCriteria(blueprintCrit);
		
		DataObject blueprintDao = ZohoCreatorUtil.getPersistence().get(blueprintQuery);
		
		return blueprintDao;
	}
	
	/**
	 * Creates the list on first use; the same ID can be added more than once.
	 */
	private void addToWFFilesToBeDeleted(Long fileId) {
		if(wfFilesToBeDeleted == null) {
			wfFilesToBeDeleted = new ArrayList<Long>();
		}
		wfFilesToBeDeleted.add(fileId);
	}
	
	private void deleteJunkWorkflowFiles() throws DataAccessException
	{
		// Skips the call when nothing was collected, so no file deletion runs when no criteria
		// changed.
		if((wfFilesToBeDeleted != null) && !wfFilesToBeDeleted.isEmpty())
		{
			PopulationUtil.deleteWorkflowFiles(wfFilesToBeDeleted, true);
		}
	}
	
}
