/*
 * Saves a blueprint definition held in a BlueprintBean into the persistence tables: its stages,
 * transitions, criteria, owners and flowchart positions. It builds up one shared DataObject and
 * commits it. For an update, the DataObject starts as the stored rows of the blueprint. Link rows
 * are deleted and committed first. The bean's content is then matched against the remaining rows
 * by picklist option id or link name, so each row is updated in place or added. Ids produced by
 * one step are written back into the beans so later steps can link to them: stages come before the
 * start stage and transitions, and transitions come before their source and destination rows.
 * Criteria files replaced along the way are collected and removed after the final commit of an
 * update. Feature tracking is refreshed when MICS tracking is on for the app.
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
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.cframework.micse.tracker.MICSFeatureTracker;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintModifiedData;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.StageBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.promptaction.PromptActionPopulation;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.PromptActionBean;
import com.zoho.creator.edit.blueprint.promptaction.interfaces.PromptActionAPI;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.packages.v2.installation.postProcess.BlueprintPostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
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

/**
 * An instance holds state for one save: the picklist cache, the pending file list and the
 * DataObject are never reset, so a second populate on the same instance reuses them.
 */
public class Blueprint
{
	/**
	 * Shared class logger used when populating or committing fails.
	 */
	private static final Logger LOGGER = Logger.getLogger(Blueprint.class.getName());
	
	/**
	 * Chooses add versus update in populate, the id lookup in commitToDB, the file cleanup in
	 * postProcess and add versus update in MICS tracking; it is fixed at construction and
	 * unaffected by blueprintBean.setUpdate.
	 */
	private boolean isUpdate = false;
	/**
	 * Selects which form field's picklist supplies the stage option ids in getOptionId.
	 */
	private boolean isBlueprintV2 = false;
	/**
	 * Set only by populateAsLazy; when true, single transitions are stored without their
	 * Executable_Transition and Manual_Transition definition rows.
	 */
	private boolean skipDefinition = false;
	
	private BlueprintBean blueprintBean = null;
	private Long formId = null;
	
	/**
	 * The working set of rows that every step reads from and writes into; commitToDB persists it
	 * as a whole.
	 */
	private DataObject dataObject;
	/**
	 * Lazily filled cache from stage name (OPTION_VALUE) to OPTION_ID, built on the first
	 * getOptionId call.
	 */
	private HashMap<String, Long> pickListValues = null;
	/**
	 * Criteria file ids whose rows are being replaced or dropped; they are deleted only in
	 * postProcess, after the commits.
	 */
	private List<Long> wfFilesToBeDeleted = null;
	
	/**
	 * Blueprint id used as the foreign key for child rows; for a new blueprint it is first the
	 * value read from the unsaved row and is replaced by the stored id after the first commit.
	 */
	private Object blueprintId = null;
	
	private ZCBlueprint zcBlueprint = null;
	private BlueprintModifiedData bptracking = null;
	
	/**
	 * Marks the instance as an update of an existing blueprint but starts from an empty DataObject
	 * and leaves blueprintBean unset.
	 */
	public Blueprint(ZCBlueprint blueprint, FormBean formBean) throws DataAccessException, Exception
	{
		this.isUpdate = true;
		this.blueprintId = blueprint.getBlueprintId();
		this.dataObject = DataAccess.constructDataObject();
	}
	
	/**
	 * Captures the bean's update flag once; for an update, the DataObject is preloaded with every
	 * stored row of the blueprint, so later steps find existing rows by searching it instead of
	 * the database.
	 */
	public Blueprint(BlueprintBean blueprintBean) throws DataAccessException, Exception
	{
		this.blueprintBean = blueprintBean;
		this.isUpdate = blueprintBean.isUpdate();
		// Evaluated once here because getOptionId depends on it to pick the stage field.
		this.isBlueprintV2 = BlueprintUtil.isBlueprintV2Enabled((DelugeAppBean) blueprintBean.getFormBean().getAppBean());
		
		if(isUpdate)
		{
			this.blueprintId = blueprintBean.getBlueprintId();
			this.dataObject = getBlueprintMetaDataObject(blueprintBean.getBlueprintId());
		}
		else
		{
			this.dataObject = DataAccess.constructDataObject();
		}
	}
	
	/**
	 * Dispatches on the update flag captured at construction, not on the bean's current flag.
	 */
	public void populate() throws Exception
	{
		if(!isUpdate)
		{
			add();
		}
		else
		{
			update();
		}
	}
	
	/**
	 * Runs the full save for a new blueprint; the error is logged with the bean's link names and
	 * rethrown.
	 */
	public void add() throws Exception
	{
		try
		{
			process();
			// This first commit also resolves the stored BLUEPRINT_ID into blueprintId, which
			// updateChartData then writes into the flowchart row.
			commitToDB();
			
			updateChartData();
			commitToDB();
			
			// Post-processing runs only after both commits have succeeded.
			postProcess();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while populating blueprint : {0} in a form {1} +",new Object[]{blueprintBean.getBlueprintLinkName(),blueprintBean.getFormLinkName()});
			throw e;
		}
	}
	
	/**
	 * Full save of an existing blueprint: the change set is computed against the stored metadata
	 * before any row is touched, then link rows are dropped and rebuilt.
	 */
	public void update() throws Exception
	{
		try
		{
			// Must run before dropDependancies, while the stored metadata still shows the old
			// stages and transitions.
			preProcess();
			dropDependancies();
			process();
			commitToDB();
			
			updateChartData();
			commitToDB();
			
			postProcess();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while populating blueprint : {0} in a form {1} +",new Object[]{blueprintBean.getBlueprintLinkName(),blueprintBean.getFormLinkName()});
			throw e;
		}
	}
	
	/**
	 * Saves only the blueprint row, stages and transition shells, skipping criteria, start stage,
	 * links, flowchart and post-processing. It then marks the bean as updated and lazy, so
	 * preProcess skips the change set on a later save of the same bean.
	 */
	public void populateAsLazy() throws Exception
	{
		markAsLazy();
		preProcess();
		if(!blueprintBean.isUpdate())
		{
			// Choice is made on the bean's flag, which can differ from the isUpdate field captured
			// at construction.
			createBlankBlueprint();
		}
		else
		{
			updateBlueprintRow();
		}
		addorupdateStages();
		addorupdateTransitions();
		commitToDB();
		blueprintBean.setUpdate(Boolean.TRUE);
		blueprintBean.setLazy(Boolean.TRUE);
	}
	
	private void markAsLazy()
	{
		this.skipDefinition = true;
	}

	/**
	 * Adds stage, start stage and transition link rows to the shared DataObject without committing
	 * and without clearing earlier links; transition ids must already be set on the beans.
	 */
	public void updateFromBuilder() throws Exception
	{
		addorupdateStages();
		updateStartStage();
		associateTransitions();
	}
	
	/**
	 * Only a full update records what was removed or changed; a lazy-saved bean and a new
	 * blueprint leave the modified components unset.
	 */
	private void preProcess() throws Exception 
	{
		if(blueprintBean.isUpdate() && !blueprintBean.isLazy())
		{
			BlueprintModifiedData modifiedData = computeModifiedComponents();
			blueprintBean.setModifiedComponents(modifiedData);
			if(MICSUtil.isMicsTrackingEnabled(((DelugeAppBean) blueprintBean.getSymbolTable()).getAppID()))
			{
				// Deleted transitions are reported here because their display names can still be
				// read from the stored metadata.
				deleteMICSFeatureProperties();
			}
		}
	}
	
	/**
	 * Compares the stored blueprint with the bean by stage name and transition link name and
	 * collects ids, not names, so later steps can act on rows. For example, if stored stages are
	 * Open and Closed and the bean keeps only Open, Closed's picklist id lands in the removed
	 * stages list.
	 */
	private BlueprintModifiedData computeModifiedComponents() throws Exception
	{
		ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprintBean.getBlueprintId());
		BlueprintModifiedData modifiedData = new BlueprintModifiedData(zcBlueprint.getBlueprintId());
		
		// Records only a change from enabled to disabled; enabling a disabled blueprint adds
		// nothing.
		if(zcBlueprint.getStatus() && !blueprintBean.getStatus())
		{
			modifiedData.setBlueprintDisabled();
		}
		
		for(StageMeta stage : zcBlueprint.getStages())
		{
			if(!blueprintBean.hasStage(stage.getStageName()))
			{
				modifiedData.addRemovedStages(stage.getPicklistId());
			}
			else
			{
				// Flags a stage that was not an end stage before but is one in the bean; a stage
				// that stops being an end stage is not recorded.
				if(!zcBlueprint.isEndStage(stage.getBlueprintStage().getStageId()) && blueprintBean.isEndStage(stage.getStageName()))
				{
					modifiedData.addMovedEndStage(stage.getPicklistId());
				}
			}
		}
		
		for(ZCTransition transition : zcBlueprint.getTransitions())
		{
			if(!blueprintBean.hasTransition(transition.getLinkName()))
			{
				modifiedData.addDeleteTransition(transition.getTransitionId());
			}
			else
			{
				// A group transition counts as modified when one of its stored participants is
				// missing from the bean; participants newly added in the bean are not checked.
				if(transition.isGroupTransition())
				{
					GroupTransitionBean groupBean = (GroupTransitionBean) blueprintBean.getTransition(transition.getLinkName());
					Iterator<Long> participant = transition.getGroupTransitionParticipants().iterator();
					Set<String> participantsBean = groupBean.getParticipateTransitionMap().keySet();
					while(participant.hasNext())
					{
						ZCTransition participantMeta = zcBlueprint.getTransitionMeta(participant.next());
						if(!participantsBean.contains(participantMeta.getLinkName()))
						{
							modifiedData.addModifiedGroupTransition(transition.getTransitionId());
							// One missing participant is enough, so the scan stops at the first.
							break;
						}
					}
				}
			}
		}
		
		return modifiedData;
	}
	
	/**
	 * Deletes every source, destination, group participant, owner and field reference row loaded
	 * for this blueprint, then commits, so process can re-add exactly the links the bean
	 * describes.
	 */
	private void dropDependancies() throws DataAccessException
	{
		if(blueprintBean.isUpdate())
		{
			clearTransitionMapping();
			clearTransitionGroupParticipants();
			clearTransitionOwners();
			clearFieldReferencesInTransition();
			// Commits the deletions before process re-adds rows to the same tables.
			commitToDB();
		}
	}
	
	/**
	 * The order matters: stages must exist before the start stage and links can read their ids,
	 * and transitions must have ids before associateTransitions links them.
	 */
	private void process() throws Exception
	{
		if(!blueprintBean.isUpdate())
		{
			createBlankBlueprint();
		}
		else
		{
			updateBlueprintRow();
		}
		updateBlueprintCriteria();
		addorupdateStages();
		updateStartStage();
		addorupdateTransitions();
		associateTransitions();
		if(blueprintBean.isUpdate())
		{
			// Cleanup runs last, since deleteUnMappedTransitions relies on destination rows having
			// just been re-added only for transitions in the bean.
			deleteUnUsedStages();
			deleteUnMappedTransitions();
		}
		
	}
	
	/**
	 * Old criteria files are removed only on update, after the new references were committed; the
	 * blueprint change set is queued for ADLM post-processing only while the whole app is being
	 * updated.
	 */
	private void postProcess() throws Exception
	{
		if(isUpdate)
		{
			deleteJunkWorkflowFiles();
			DelugeAppBean appBean = (DelugeAppBean) blueprintBean.getFormBean().getAppBean();
			if(appBean != null && appBean.isUpdate() && blueprintBean.isUpdate() && blueprintBean.getModifiedComponents() != null)
			{
				LinkedHashMap<PostProcessModule, PostProcessData> ppData = appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData();
				// Creates the blueprint entry once per publish queue, so several blueprints in one
				// app update share it.
				if(!ppData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.BLUEPRINT))
				{
					ppData.put(NewPackageModelConstants.ADLMPostProcessModules.BLUEPRINT, new BlueprintPostProcessData());
				}
				
				((BlueprintPostProcessData) ppData.get(NewPackageModelConstants.ADLMPostProcessModules.BLUEPRINT)).addScheduleInput(appBean.getAppID(), blueprintBean.getModifiedComponents());
			}
		}
		if(MICSUtil.isMicsTrackingEnabled(((DelugeAppBean) blueprintBean.getSymbolTable()).getAppID()))
		{
			addOrUpdateMICSFeatureProperties();
		}
	}

	/**
	 * Sends the full current list of transitions as the TRANSITION property, keyed by transition
	 * id with the display name as value; ids are read from the beans after the commits have stored
	 * them.
	 */
	private void addOrUpdateMICSFeatureProperties() throws Exception
	{
		MICSFeatureEntity featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.BLUEPRINT, blueprintBean.getBlueprintId());
		featureEntity.setFeatureName(blueprintBean.getBlueprintName());
		MICSFeatureProperty featureProperty =  new MICSFeatureProperty(MICSFeatureProperty.PropertyName.TRANSITION);
		for(String transitions : blueprintBean.getAllTransitionLinkNames())
		{
			TransitionBean transitionBean = blueprintBean.getTransition(transitions);
			featureProperty.addPropertyValue(transitionBean.getTransitionIdLong(), transitionBean.getDisplayName());
		}
		
		featureEntity.addProperty(featureProperty);

		DelugeAppBean appBean = (DelugeAppBean) blueprintBean.getSymbolTable();
		
		// A new blueprint is added as a feature; an existing one is updated in place.
		if(!isUpdate)
		{
			MICSFeatureTracker.addFeature(appBean.getAppID(),featureEntity);
		}
		else
		{
			MICSFeatureTracker.updateFeature(appBean.getAppID(),featureEntity);
		}
	}

	/**
	 * Runs before the rows change, so each removed transition's display name is read from the
	 * stored metadata and sent with a "#deleted" suffix.
	 */
	private void deleteMICSFeatureProperties() throws Exception
	{
		// Reads the modified components, so it depends on preProcess having set them just before.
		if(blueprintBean.getModifiedComponents().getDeletedTransitions() != null && !blueprintBean.getModifiedComponents().getDeletedTransitions().isEmpty())
		{
			ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprintBean.getBlueprintId());
			DelugeAppBean appBean = (DelugeAppBean) blueprintBean.getSymbolTable();
			MICSFeatureEntity featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.BLUEPRINT, blueprintBean.getBlueprintId());
			featureEntity.setFeatureName(blueprintBean.getBlueprintName());
			MICSFeatureProperty featureProperty =  new MICSFeatureProperty(MICSFeatureProperty.PropertyName.TRANSITION);
			for(Long transition_id : blueprintBean.getModifiedComponents().getDeletedTransitions())
			{
				featureProperty.addPropertyValue(transition_id, zcBlueprint.getTransitionMeta(transition_id).getDisplayName() + "#deleted");
			}
			
			featureEntity.addProperty(featureProperty);
			
			MICSFeatureTracker.updateFeature(appBean.getAppID(),featureEntity);
		}
	}

	/**
	 * Persists the whole DataObject with the form owner's persistence; for a new blueprint, it
	 * then reads the stored blueprint row back by link name and form id and writes its
	 * BLUEPRINT_ID into the bean and the field.
	 */
	private void commitToDB() throws DataAccessException
	{
		try
		{
			PopulationUtil.getPersistence(blueprintBean.getFormBean().getOwnerZUID()).update(dataObject);
			if(!isUpdate)
			{
				Criteria cri = ZCCriteria.get(new Column("Blueprint", "LINK_NAME"), blueprintBean.getBlueprintLinkName(), 0);
				cri = cri.and(ZCCriteria.get(new Column("Blueprint", "FORM_ID"), blueprintBean.getFormBean().getFormID(), 0));
				blueprintId = dataObject.getRow("Blueprint",cri).get("BLUEPRINT_ID");
				blueprintBean.setBlueprintId((Long) blueprintId);
			}
		}
		catch(DataAccessException dex)
		{
			// Database errors are logged and rethrown to the caller.
			LOGGER.log(Level.SEVERE, "Exception in ");
			throw dex;
		}
		catch(Exception ex)
		{
			// Any other exception, including a failed id lookup, is only logged, so the save
			// continues.
			LOGGER.log(Level.SEVERE, "Exception in ");
		}
	}
	
	/**
	 * Creates the blueprint row with both audit pairs set; when the bean gives no creator or
	 * modifier, the logged-in user's id is used.
	 */
	private void createBlankBlueprint() throws Exception
	{
	    Row blueprintsRow = new Row("Blueprint");
        blueprintsRow.set("DISPLAY_NAME",blueprintBean.getBlueprintName());
        blueprintsRow.set("LINK_NAME",blueprintBean.getBlueprintLinkName());
        blueprintsRow.set("SEQUENCE_NUMBER",blueprintBean.getSequenceNumber());
        blueprintsRow.set("FORM_ID",blueprintBean.getFormBean().getFormID());
        // A mock DCM account always stores the blueprint as disabled, whatever the bean says.
        blueprintsRow.set("STATUS",BackupRestoreUtil.isMockDCMAccount() ? false : blueprintBean.getStatus());
        blueprintsRow.set("CREATED_BY",(blueprintBean.getCreatedBy() == null) ?
				AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()) : blueprintBean.getCreatedBy());//No I18N
        blueprintsRow.set("CREATED_DATETIME", System.currentTimeMillis());
        blueprintsRow.set("MODIFIED_BY",(blueprintBean.getModifiedBy() == null) ?
				AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()) : blueprintBean.getModifiedBy());//No I18N
        blueprintsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        dataObject.addRow(blueprintsRow);
        // Read before any commit, so this is the value the unsaved row carries; commitToDB
        // replaces it with the stored id.
        blueprintId = blueprintsRow.get("BLUEPRINT_ID");
	}

	/**
	 * Expects the blueprint row preloaded by the constructor; sequence number, form and creator
	 * fields are left as stored.
	 */
	private void updateBlueprintRow() throws Exception
	{
		Row blueprintsRow = dataObject.getFirstRow("Blueprint");
        blueprintsRow.set("DISPLAY_NAME",blueprintBean.getBlueprintName());
        blueprintsRow.set("LINK_NAME",blueprintBean.getBlueprintLinkName());
        blueprintsRow.set("STATUS",BackupRestoreUtil.isMockDCMAccount() ? false : blueprintBean.getStatus());
        blueprintsRow.set("MODIFIED_BY",(blueprintBean.getModifiedBy() == null) ?
				AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()) : blueprintBean.getModifiedBy());//No I18N
        blueprintsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        dataObject.updateRow(blueprintsRow);
	}

	/**
	 * Keeps at most the one criteria row loaded for this blueprint. Any existing criteria file is
	 * queued for deletion up front, because a new file is written whenever criteria exist. When
	 * the bean has no criteria, the row is removed.
	 */
	private void updateBlueprintCriteria() throws Exception
	{
		Row bpCriteriaRow = dataObject.getRow("Blueprint_Criteria");
		if(bpCriteriaRow != null) {
			addToWFFilesToBeDeleted((Long) bpCriteriaRow.get("CRITERIA_ID"));
		}
		if(blueprintBean.hasCriteria()) {
			TreeWalker treeWalker = TreeWalker.getInstance(blueprintBean.getFormBean().getOwnerZUID(), blueprintBean.getFormBean().getAppBean());
			// The criteria tree is written as a file against the blueprint's form and
			// base-criteria symbol table; only the returned fileID is kept.
			Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(blueprintBean.getCriteriaTree(), (NView) blueprintBean.getFormBean(), blueprintBean.getBpBaseCriteriaSymTable());
			Long criteriaFileId = (Long) response.get("fileID");
			if(bpCriteriaRow == null) {
				bpCriteriaRow = new Row("Blueprint_Criteria");
				bpCriteriaRow.set("BLUEPRINT_ID", blueprintId);
				bpCriteriaRow.set("CRITERIA_ID", criteriaFileId);
				dataObject.addRow(bpCriteriaRow);
			}
			else
			{
				bpCriteriaRow.set("BLUEPRINT_ID",blueprintId);
				bpCriteriaRow.set("CRITERIA_ID",criteriaFileId);
				dataObject.updateRow(bpCriteriaRow);
			}
		}
		else if(bpCriteriaRow != null) {
			dataObject.deleteRow(bpCriteriaRow);
		}
	}

	/**
	 * An empty chart JSON leaves any stored flowchart row untouched rather than clearing it.
	 */
	private void updateChartData() throws DataAccessException
	{
		JSONObject chartData = blueprintBean.getChartData();
		if(chartData.length()>0)
		{
			Row chartDataRow = dataObject.getRow("Blueprint_Flowchart");
			if(chartDataRow != null)
			{
				chartDataRow.set("BLUEPRINT_ID", blueprintId);
				chartDataRow.set("FLOWCHART_POSITIONS", chartData.toString());
				dataObject.updateRow(chartDataRow);
			}
			else
			{
				chartDataRow = new Row("Blueprint_Flowchart");
				chartDataRow.set("BLUEPRINT_ID",blueprintId);
				chartDataRow.set("FLOWCHART_POSITIONS", chartData.toString());
				dataObject.addRow(chartDataRow);
			}
		}
	}
	
	/**
	 * Matches stages to rows by picklist option id, adds rows for new stages and writes each row's
	 * stage and option ids back into the StageBean for linking. Stages removed from the bean are
	 * deleted separately in deleteUnUsedStages.
	 */
	private void addorupdateStages() throws Exception
	{
		Iterator<Map.Entry<String, StageBean>> stages = blueprintBean.getStages().entrySet().iterator();
		// This local shadows the field and takes the id from the blueprint row in the DataObject.
		Object blueprintId = dataObject.getFirstRow("Blueprint").get("BLUEPRINT_ID");
		while(stages.hasNext())
		{
			Map.Entry<String, StageBean> stage = stages.next();
			
			// An unknown stage name yields option id 0, so such stages share a row matched by
			// PICKLIST_ID 0.
			Criteria stageCri = ZCCriteria.get(new Column("Blueprint_Stage", "PICKLIST_ID"), getOptionId(stage.getKey()), 0);
			Row stageRow = dataObject.getRow("Blueprint_Stage", stageCri);
				
			if(stageRow == null)
			{
				stageRow = new Row("Blueprint_Stage");
				stageRow.set("BLUEPRINT_ID",blueprintId);
				stageRow.set("PICKLIST_ID", getOptionId(stage.getKey()));
				dataObject.addRow(stageRow);
			}
			
			StageBean stageBean = stage.getValue();
			stageBean.setStageId(stageRow.get("STAGE_ID"));
			stageBean.setOptionId((Long) stageRow.get("PICKLIST_ID"));
		}
	}

	/**
	 * Requires addorupdateStages to have run and the start stage to be one of the bean's stages,
	 * since its stage row is looked up in the DataObject by option id.
	 */
	private void updateStartStage() throws Exception
	{
		if(blueprintBean.getStartStage() != null)
		{
			Criteria stageCri = ZCCriteria.get(new Column("Blueprint_Stage", "PICKLIST_ID"), getOptionId(blueprintBean.getStartStage()), 0);
			Row stageRow = dataObject.getRow("Blueprint_Stage", stageCri);
			Row startStageRow = dataObject.getRow("Blueprint_Start_Stage");
			
			if(startStageRow != null)
			{
				startStageRow.set("BLUEPRINT_ID", blueprintId);
				startStageRow.set("STAGE_ID", stageRow.get("STAGE_ID"));
				dataObject.updateRow(startStageRow);
			}
			else
			{
				startStageRow = new Row("Blueprint_Start_Stage");
				startStageRow.set("BLUEPRINT_ID", blueprintId);
				startStageRow.set("STAGE_ID", stageRow.get("STAGE_ID"));
				dataObject.addRow(startStageRow);
			}
		}
		else
		{
			// No start stage in the bean removes any stored start-stage row for this blueprint.
			Criteria startStageCriteria = ZCCriteria.get(new Column("Blueprint_Start_Stage","BLUEPRINT_ID"),blueprintId,0);
			dataObject.deleteRows("Blueprint_Start_Stage",startStageCriteria);
		}
	}
	
	/**
	 * Deletes stage rows whose option ids computeModifiedComponents recorded as removed; a
	 * lazy-saved bean or a new blueprint carries no change set, so nothing is deleted.
	 */
	private void deleteUnUsedStages() throws Exception
	{
		List<Long> deletedStages = blueprintBean.getModifiedComponents()!=null?blueprintBean.getModifiedComponents().getRemovedStages():null;
		if(deletedStages != null && !deletedStages.isEmpty()){
			Criteria delcri = ZCCriteria.get(Column.getColumn("Blueprint_Stage", "PICKLIST_ID"), deletedStages.toArray(), 8);
			dataObject.deleteRows("Blueprint_Stage", delcri);
		}
	}
	
	/**
	 * Only top-level transitions are iterated; group participants are reached through their group
	 * in addTransition or updateTransition.
	 */
	private void addorupdateTransitions() throws Exception
	{
		Iterator<TransitionBean> transitions = blueprintBean.getTransitionsMap().values().iterator();
		while(transitions.hasNext())
		{
			addorupdateTransition(transitions.next());
		}
	}

	/**
	 * Finds an existing transition row by link name; for an update the DataObject holds only this
	 * blueprint's transitions, so the name is effectively unique within it.
	 */
	private void addorupdateTransition(TransitionBean transition) throws Exception
	{
		Criteria transitionCrit = ZCCriteria.get(Column.getColumn("Transition","LINK_NAME"),transition.getLinkName(),0);
		Row transitionRow = dataObject.getRow("Transition",transitionCrit);
		if(transitionRow == null)
		{
			addTransition(transition);
		}
		else
		{
			updateTransition(transitionRow, transition);
		}
	}

	/**
	 * Inserts the transition and stores its row id back on the bean. Type 3 is stored as type 1. A
	 * group gets a Group_Transition row, and each participant is added or updated recursively. A
	 * single transition also gets its definition rows unless the save is lazy.
	 */
	private void addTransition(TransitionBean transitionBean) throws Exception
	{
		Row transitionRow = new Row("Transition");
		transitionRow.set("BLUEPRINT_ID", blueprintId);
		transitionRow.set("DISPLAY_NAME", transitionBean.getDisplayName());
		transitionRow.set("LINK_NAME", transitionBean.getLinkName());
		transitionRow.set("TYPE", transitionBean.getType()==3?1:transitionBean.getType());
		transitionRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));//No I18N
		transitionRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transitionRow.set("CREATED_DATETIME",System.currentTimeMillis());
		transitionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		// Only single transitions carry a description; groups store an empty string.
		String descritpion = (transitionBean instanceof SingleTransitionBean) ? ((SingleTransitionBean) transitionBean).getDescription() : "";
		transitionRow.set("DESCRIPTION", descritpion);
		dataObject.addRow(transitionRow);
		
		// Set before recursion and before the definition rows, which all reference this id.
		transitionBean.setTransitionId(transitionRow.get("TRANSITION_ID"));
		
		if(transitionBean.getType()==2)
		{
			GroupTransitionBean groupTransitionBean = (GroupTransitionBean) transitionBean;
			
			Row groupRow = new Row("Group_Transition");
			groupRow.set("TRANSITION_ID",transitionBean.getTransitionId());
			dataObject.addRow(groupRow);
			
			Iterator<Map.Entry<String, SingleTransitionBean>> transitions = groupTransitionBean.getParticipateTransitionMap().entrySet().iterator();
			while(transitions.hasNext())
			{
				TransitionBean transition = transitions.next().getValue();
				addorupdateTransition(transition);
			}
		}
		else if(!skipDefinition)
		{
			addManualTransition((SingleTransitionBean) transitionBean);
		}
	}

	/**
	 * Same shape as addTransition but updates the row in place and keeps CREATED_BY and
	 * CREATED_DATETIME.
	 */
	private void updateTransition(Row transitionRow, TransitionBean transitionBean) throws Exception
	{
		transitionRow.set("BLUEPRINT_ID", blueprintId);
		transitionRow.set("DISPLAY_NAME", transitionBean.getDisplayName());
		transitionRow.set("LINK_NAME", transitionBean.getLinkName());
		transitionRow.set("TYPE", transitionBean.getType()==3?1:transitionBean.getType());
		transitionRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		transitionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		String descritpion = (transitionBean instanceof SingleTransitionBean) ? ((SingleTransitionBean) transitionBean).getDescription() : "";
		transitionRow.set("DESCRIPTION", descritpion);
		dataObject.updateRow(transitionRow);
		transitionBean.setTransitionId(transitionRow.get("TRANSITION_ID"));
		
		if(transitionBean.getType()==2)
		{
			GroupTransitionBean groupTransitionBean = (GroupTransitionBean) transitionBean;
			Criteria grpTrCri = ZCCriteria.get(Column.getColumn("Group_Transition", "TRANSITION_ID"), transitionBean.getTransitionId(), 0);
			Row grpTr = dataObject.getRow("Group_Transition", grpTrCri);
			// A stored transition may lack its Group_Transition row, so it is created when
			// missing.
			if(grpTr == null)
			{
				Row groupRow = new Row("Group_Transition");
				groupRow.set("TRANSITION_ID",transitionBean.getTransitionId());
				dataObject.addRow(groupRow);
			}
			Iterator<Map.Entry<String, SingleTransitionBean>> transitions = groupTransitionBean.getParticipateTransitionMap().entrySet().iterator();
			while(transitions.hasNext())
			{
				TransitionBean transition = transitions.next().getValue();
				addorupdateTransition(transition);
			}
		}
		else if(!skipDefinition)
		{
			updateManualTransition((SingleTransitionBean)transitionBean);
		}
	}
	
	/**
	 * Builds the definition rows of a single transition. Each helper sets its columns on the
	 * Manual_Transition row before that row is added once. Owner rows follow, because
	 * dropDependancies cleared them on update.
	 */
	private void addManualTransition(SingleTransitionBean transitionBean) throws Exception
	{
		Row executable_transition = new Row("Executable_Transition");
		executable_transition.set("TRANSITION_ID", transitionBean.getTransitionId());
		dataObject.addRow(executable_transition);
		
		Row manualTransition = new Row("Manual_Transition");
		manualTransition.set("TRANSITION_ID", transitionBean.getTransitionId());
		addorUpdateTransitionCriteria(transitionBean, manualTransition);
		updateConfirmationMessage(transitionBean, manualTransition);
		addorUpdateTransitionWorkflow(transitionBean, manualTransition);
		addorUpdateTransitionDuringAction(transitionBean, manualTransition);
		addFieldReferencesInTransition(transitionBean, manualTransition);
		dataObject.addRow(manualTransition);
		
		addTransitionOwners(transitionBean);
	}

	/**
	 * A transition saved lazily has no Manual_Transition row, so a later full save goes through
	 * addManualTransition instead.
	 */
	private void updateManualTransition(SingleTransitionBean transitionBean) throws Exception
	{
		Criteria criteria = ZCCriteria.get(Column.getColumn("Manual_Transition", "TRANSITION_ID"), transitionBean.getTransitionId(), 0);
		Row manualTransition = dataObject.getRow("Manual_Transition", criteria);
		if(manualTransition == null)
		{
			addManualTransition(transitionBean);
		}
		else
		{
			addorUpdateTransitionCriteria(transitionBean, manualTransition);
			updateConfirmationMessage(transitionBean, manualTransition);
			addorUpdateTransitionWorkflow(transitionBean, manualTransition);
			addorUpdateTransitionDuringAction(transitionBean, manualTransition);
			addFieldReferencesInTransition(transitionBean, manualTransition);
			dataObject.updateRow(manualTransition);
			
			addTransitionOwners(transitionBean);
		}
		
	}

	/**
	 * Adds source and destination rows for every top-level transition; groups recurse into their
	 * participants.
	 */
	private void associateTransitions() throws DataAccessException, MissingMetaObjectException
	{
		Iterator<Map.Entry<String, TransitionBean>> transitions = blueprintBean.getTransitionsMap().entrySet().iterator();
		while(transitions.hasNext())
		{
			associateTransition(transitions.next().getValue());
		}
	}

	/**
	 * Needs each transition's id and the stage ids set earlier in process, because the link rows
	 * are built from those beans.
	 */
	private void associateTransition(TransitionBean transitionBean) throws DataAccessException, MissingMetaObjectException
	{
		Row transitionDestination = new Row("Transition_Destination");
		transitionDestination.set("TRANSITION_ID",transitionBean.getTransitionId());
		transitionDestination.set("DESTINATION_STAGE_ID",blueprintBean.getStage(transitionBean.getToStage()).getStageIdUVH());
		dataObject.addRow(transitionDestination);
		
		Row transitionSource = new Row("Transition_Source");
		transitionSource.set("TRANSITION_ID", transitionBean.getTransitionId());
		transitionSource.set("SOURCE_STAGE_ID", blueprintBean.getStage(transitionBean.getFromStage()).getStageIdUVH());
		dataObject.addRow(transitionSource);
		
		// For type 3, the listed other stages become extra sources. With none listed, every stage
		// except the from and to stages is used. For example, with stages A, B, C and D and a
		// transition from A to B, the sources are A, C and D.
		if(transitionBean.getType() == 3)
		{
			Set<String> otherSources = ((SingleTransitionBean) transitionBean).getOtherStages();
			if(otherSources.isEmpty())
			{
				// Fills the bean's own set, so a later call on the same bean sees it already
				// populated.
				otherSources.addAll(blueprintBean.getStages().keySet());
				otherSources.remove(transitionBean.getFromStage());
				otherSources.remove(transitionBean.getToStage());
			}
			for(String source : otherSources)
			{
				transitionSource = new Row("Transition_Source");
				transitionSource.set("TRANSITION_ID", transitionBean.getTransitionId());
				transitionSource.set("SOURCE_STAGE_ID", blueprintBean.getStage(source).getStageIdUVH());
				dataObject.addRow(transitionSource);
			}
		}
		else if(transitionBean.getType()==2)
		{
			Iterator<Map.Entry<String, SingleTransitionBean>> childTransitions = ((GroupTransitionBean) transitionBean).getParticipateTransitionMap().entrySet().iterator();
			while(childTransitions.hasNext())
			{
				SingleTransitionBean childTransition = childTransitions.next().getValue();
				associateTransition(childTransition);
				
				// Each participant gets its own links plus a row tying it to the group.
				Row participantRow = new Row("Group_Transition_Participants");
				participantRow.set("GROUP_TRANSITION_ID",transitionBean.getTransitionId());
				participantRow.set("PARTICIPANT_TRANSITION_ID",childTransition.getTransitionId());
				dataObject.addRow(participantRow);
			}
		}
	}

	/**
	 * Any existing criteria file is queued for deletion, because a new file is written whenever
	 * criteria exist; with no criteria, the column is cleared.
	 */
	private void addorUpdateTransitionCriteria(SingleTransitionBean transitionBean, Row manualTransition) throws Exception
	{
		if(manualTransition.get("CRITERIA_ID") != null){
			addToWFFilesToBeDeleted((Long) manualTransition.get("CRITERIA_ID"));
		}
		if(transitionBean.hasCriteria()) {
			TreeWalker treeWalker = TreeWalker.getInstance(blueprintBean.getFormBean().getOwnerZUID(), blueprintBean.getFormBean().getAppBean());
			Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(transitionBean.getCriteriaTree(), (NView) blueprintBean.getFormBean(), transitionBean.getTransitionCriteriaSymTable());
			Long criteriaFileId = (Long) response.get("fileID");
			manualTransition.set("CRITERIA_ID",criteriaFileId);
		}
		else {
			manualTransition.set("CRITERIA_ID", null);
		}
	}

	private void updateConfirmationMessage(SingleTransitionBean transitionBean, Row manualTransition) throws Exception
	{
		// When present, the message JSON is passed with the form id to
		// BlueprintUtil.modifyConfirmationMessage before being stored as a string; with none, an
		// empty string is stored.
		JSONObject confirm_message = transitionBean.getConfirmationMessageJson();
		if(confirm_message != null)
		{
			BlueprintUtil.modifyConfirmationMessage(blueprintBean.getFormBean().getFormID(), confirm_message);
			manualTransition.set("CONFIRMATION_MESSAGE", confirm_message.toString());
		}
		else
		{
			manualTransition.set("CONFIRMATION_MESSAGE", "");
		}
	}

	/**
	 * Keeps the post-transition workflow in step with the bean. The existing id is handed to the
	 * workflow bean and the id it holds afterwards is stored. Without an action, the stored
	 * workflow is deleted and the column cleared.
	 */
	private void addorUpdateTransitionWorkflow(SingleTransitionBean transitionBean, Row manualTransition) throws Exception
	{
		Long appWorkflowID = null;
		if(manualTransition.get("POST_TRANSITION_WORKFLOW_ID") != null)
		{
			appWorkflowID = (Long) manualTransition.get("POST_TRANSITION_WORKFLOW_ID");
		}
		
		if(transitionBean.getTransitionActionBean() != null)
		{
			AppWorkflowBean workflowBean = transitionBean.getTransitionActionBean();
			workflowBean.setWorkflowID(appWorkflowID);
			// The workflow is persisted at once in its own DataObject, separately from the
			// blueprint's commit.
			DataObject dob = DataAccess.constructDataObject();
			PopulationBeanImpl.getInstance().populateAppWorkflow(workflowBean, 0, dob);
			ZohoCreatorUtil.getPersistence().update(dob);
			
			manualTransition.set("POST_TRANSITION_WORKFLOW_ID", workflowBean.getWorkflowID());
		}
		else
		{
			if(appWorkflowID != null)
			{
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflowID);
				PopulationBeanImpl.getInstance().deleteWorkflow(workflow);
			}
			
			manualTransition.set("POST_TRANSITION_WORKFLOW_ID", null);
		}
	}
	/**
	 * Builds or removes the action run during the transition. The stored action id is passed on so
	 * population can reuse it. Only form prompt actions are populated here, and any other kind
	 * leaves DURING_ACTION_ID as it was.
	 */
	private void addorUpdateTransitionDuringAction(SingleTransitionBean transitionBean, Row manualTransition) throws Exception
	{
		Long duringActionId = null;
		
		if(manualTransition.get("DURING_ACTION_ID") != null)
		{
			duringActionId = (Long) manualTransition.get("DURING_ACTION_ID");
		}
		
		if(transitionBean.getPromptActionBean() != null)
		{
			PromptActionBean promptActionBean = transitionBean.getPromptActionBean();
			DelugeAppBean appBean = (DelugeAppBean) blueprintBean.getFormBean().getAppBean();
			promptActionBean.setApplicationId(appBean.getAppID());
			promptActionBean.setActionId(duringActionId);
			if(promptActionBean instanceof FormPromptActionBean)
			{
				FormPromptActionBean formPromptActionBean = (FormPromptActionBean) promptActionBean;
				formPromptActionBean.setFormBean(appBean.getFormBean(formPromptActionBean.getFormLinkName()));
				formPromptActionBean.setBaseFormBean(blueprintBean.getFormBean());
				// Populated into the shared DataObject, so the action rows are committed together
				// with the blueprint.
				PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance(dataObject);
				promptActionPopulation.populateFormAction(formPromptActionBean);
				
				manualTransition.set("DURING_ACTION_ID", formPromptActionBean.getActionIdUVH());
			}
		}
		else if(duringActionId != null)
		{
			PromptActionPopulation promptActionPopulation = PromptActionAPI.getInstance();
			promptActionPopulation.deleteAction(duringActionId);
			
			manualTransition.set("DURING_ACTION_ID", null);
		}
	}
	
	/**
	 * For form actions (action type 1), records one row for each form field the action uses, so
	 * those fields are known to be referenced by this transition.
	 */
	private void addFieldReferencesInTransition(SingleTransitionBean transitionBean, Row manualTransition) throws DataAccessException
	{
		if(transitionBean.getPromptActionBean() != null)
		{
			PromptActionBean promptActionBean = transitionBean.getPromptActionBean();
			if(promptActionBean.getActionType() == 1)
			{
				FormPromptActionBean formPromptActionBean = (FormPromptActionBean) promptActionBean;
				Set<Long> usedFieldComponentIds = formPromptActionBean.getUsedFieldComponentIds();
				Iterator<Long> fieldIds = usedFieldComponentIds.iterator();
				while(fieldIds.hasNext())
				{
					Long fieldId = fieldIds.next();
					Row row = new Row("Fields_In_Transition");
					row.set("TRANSITION_ID", manualTransition.get("TRANSITION_ID"));
					row.set("FORM_COMPONENT_ID", fieldId);
					dataObject.addRow(row);
				}
			}
		}
	}

	/**
	 * Adds owner rows from the owners JSON. Users are resolved by email id and profiles by name,
	 * trying user profiles before portal profiles; entries that resolve to null are skipped. Field
	 * names are mapped to form component ids without that check.
	 */
	private void addTransitionOwners(SingleTransitionBean transitionBean) throws DataAccessException, MissingMetaObjectException
	{
		if(transitionBean.hasTransitionOwners())
		{
			JSONObject transition_owners= transitionBean.getTransitionOwnersJson();
			DelugeAppBean delugeAppBean = (DelugeAppBean) this.blueprintBean.getFormBean().getAppBean();
			if(transition_owners.has("users"))
			{
				JSONArray users = transition_owners.getJSONArray("users");
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				for(Object user : users)
				{
					Long userId = zcAccountUsers.getUserIdFromEmailid(user.toString());
					if(userId == null) {
						continue;
					}
					Row transitionOwnerUserRow = new Row("Transition_Owner_User");
					transitionOwnerUserRow.set("TRANSITION_ID", transitionBean.getTransitionId());
					transitionOwnerUserRow.set("USER_ID",userId);
					dataObject.addRow(transitionOwnerUserRow);
				}
			}
			if(transition_owners.has("profiles"))
			{
				JSONArray profiles = transition_owners.getJSONArray("profiles");
				for(Object profile : profiles)
				{
					Long profileId = (delugeAppBean.hasUserProfile(profile.toString())) ? delugeAppBean.getUserProfileID(profile.toString()) : delugeAppBean.getPortalProfileID(profile.toString());
					if(profileId == null) {
						continue;
					}
					Row transitionOwnerProfileRow = new Row("Transition_Owner_Profile");
					transitionOwnerProfileRow.set("TRANSITION_ID",transitionBean.getTransitionId());
					transitionOwnerProfileRow.set("PROFILE_ID",profileId);
					dataObject.addRow(transitionOwnerProfileRow);
				}
			}
			if(transition_owners.has("fields"))
			{
				JSONArray fields = transition_owners.getJSONArray("fields");
				ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(blueprintBean.getFormBean().getFormID());
				for(Object field_name : fields)
				{
					Row transitionOwnerFieldRow = new Row("Transition_Owner_Field");
					transitionOwnerFieldRow.set("TRANSITION_ID",transitionBean.getTransitionId());
					transitionOwnerFieldRow.set("FORM_COMPONENT_ID",form.getFormComponentEntity((String) field_name).getFormComponentId());
					dataObject.addRow(transitionOwnerFieldRow);
				}
			}
		}
	}
	
	/**
	 * deleteRows with null criteria clears the whole table in the DataObject, which here holds
	 * only this blueprint's rows.
	 */
	private void clearTransitionMapping() throws DataAccessException
	{
		dataObject.deleteRows("Transition_Source", (Criteria) null);
		dataObject.deleteRows("Transition_Destination", (Criteria) null);
	}
	
	private void clearTransitionGroupParticipants() throws DataAccessException
	{
		dataObject.deleteRows("Group_Transition_Participants", (Criteria) null);
	}
	
	private void clearTransitionOwners() throws DataAccessException
	{
		dataObject.deleteRows("Transition_Owner_User", (Criteria) null);
		dataObject.deleteRows("Transition_Owner_Profile", (Criteria) null);
		dataObject.deleteRows("Transition_Owner_Field", (Criteria) null);
	}
	
	private void clearFieldReferencesInTransition() throws DataAccessException
	{
		dataObject.deleteRows("Fields_In_Transition", (Criteria) null);
	}
	

	/**
	 * After links are rebuilt, a transition with no destination row is one the bean no longer
	 * contains. Its files and workflow are cleaned up, and the row is removed through the
	 * iterator.
	 */
	private void deleteUnMappedTransitions() throws Exception
	{
		Iterator<Row> transitions = dataObject.getRows("Transition");
		while(transitions.hasNext())
		{
			Row transition = transitions.next();
			Criteria destinationCrit = ZCCriteria.get(Column.getColumn("Transition_Destination", "TRANSITION_ID"), transition.get("TRANSITION_ID"), 0);
			Row destinationRow = dataObject.getRow("Transition_Destination",destinationCrit);
			if(destinationRow == null)
			{
				deleteTransition(transition);
				transitions.remove();
			}
		}
	}

	/**
	 * Only type 1 rows, which include stored type 3 transitions, carry a manual definition. Its
	 * criteria file is queued for deletion and its workflow deleted; group rows need no such
	 * cleanup here.
	 */
	private void deleteTransition(Row transition) throws Exception
	{
		if(((Integer) transition.get("TYPE")) == 1)
		{
			Row executableTransition = dataObject.getRow("Executable_Transition", transition);
			Row manualTransition = (executableTransition == null) ? null : dataObject.getRow("Manual_Transition",executableTransition);
			if(manualTransition != null && manualTransition.get("CRITERIA_ID") != null){
				addToWFFilesToBeDeleted((Long) manualTransition.get("CRITERIA_ID"));
			}
			if(manualTransition != null && manualTransition.get("POST_TRANSITION_WORKFLOW_ID") != null)
			{
				Long appWorkflowId = (Long) manualTransition.get("POST_TRANSITION_WORKFLOW_ID");
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflowId);
				PopulationBeanImpl.getInstance().deleteWorkflow(workflow);
			}
		}
	}
	
	/**
	 * On the first call, loads the picklist options of the stage field: the related Blueprint
	 * form's current-stage field for V2, otherwise the form's own Blueprint_Stage field. Options
	 * with SEQUENCE_NUMBER -1 are skipped. A name missing from the cache yields 0.
	 */
	private Long getOptionId(String stageName) throws Exception
	{
		if(pickListValues == null)
		{
			pickListValues = new HashMap<String, Long>();
			FormComponentBean bp_stage_field;
			if(isBlueprintV2)
			{
				FormBean bpJobForm = ((RelatedFormComponentBean) blueprintBean.getFormBean().getFormComponentBean("Blueprint")).getReferenceFormBean();
				bp_stage_field = bpJobForm.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
			}
			else
			{
				bp_stage_field = blueprintBean.getFormBean().getFormComponentBean("Blueprint_Stage");
			}
			SelectQuery formPicklistQuery = new SelectQueryImpl(new Table("Form_Picklist_Option"));
			formPicklistQuery.addSelectColumn(new Column(null,"*"));
			Criteria formPicklistCrit = ZCCriteria.get(Column.getColumn("Form_Picklist_Option","FORM_COMPONENT_ID"),bp_stage_field.getFormComponentId(),0);
			formPicklistQuery.setCriteria(formPicklistCrit);
			DataObject pickListDob = ZohoCreatorUtil.getPersistenceLite().get(formPicklistQuery);
			Iterator<Row> formPicklistOptionRowItr = pickListDob.getRows("Form_Picklist_Option");
			
			while(formPicklistOptionRowItr.hasNext())
			{
				Row picklistRow = formPicklistOptionRowItr.next();
				if(((Integer) picklistRow.get("SEQUENCE_NUMBER")) == -1)
				{
					continue;
				}
				pickListValues.put((String) picklistRow.get("OPTION_VALUE"),(Long)picklistRow.get("OPTION_ID"));
			}
		}
		
		return (pickListValues.containsKey(stageName) ? pickListValues.get(stageName).longValue() : 0L);
	}
	
	/**
	 * Loads the Blueprint row together with its criteria, flowchart, stages, start stage,
	 * transitions and every per-transition table, all filtered by blueprint id, so updates and the
	 * clear methods work on this blueprint's rows only.
	 */
	private DataObject getBlueprintMetaDataObject(Long blueprintId) throws DataAccessException 
	{
		SelectQuery blueprintQuery = new SelectQueryImpl(new Table("Blueprint"));
		blueprintQuery.addSelectColumn(Column.getColumn(null, "*"));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Criteria"), new String[] {"BLUEPRINT_ID"}, new String[] { "BLUEPRINT_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Flowchart"), new String[] {"BLUEPRINT_ID"}, new String[] { "BLUEPRINT_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Stage"), new String[] {"BLUEPRINT_ID"}, new String[] { "BLUEPRINT_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Blueprint_Start_Stage"), new String[] {"BLUEPRINT_ID"}, new String[] { "BLUEPRINT_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Blueprint"), new Table("Transition"), new String[] {"BLUEPRINT_ID"}, new String[] { "BLUEPRINT_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Transition"), new Table("Transition_Source"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Transition"), new Table("Transition_Destination"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Transition"), new Table("Group_Transition"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Group_Transition"), new Table("Group_Transition_Participants"), new String[] {"TRANSITION_ID"}, new String[] { "GROUP_TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Transition"), new Table("Executable_Transition"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Executable_Transition"), new Table("Manual_Transition"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_User"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_Profile"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Manual_Transition"), new Table("Transition_Owner_Field"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		blueprintQuery.addJoin(new Join(new Table("Manual_Transition"), new Table("Fields_In_Transition"), new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		Criteria blueprintCrit = ZCCriteria.get(Column.getColumn("Blueprint", "BLUEPRINT_ID"), blueprintId, 0);
		blueprintQuery.setCriteria(blueprintCrit);
		DataObject blueprintDao = ZohoCreatorUtil.getPersistence().get(blueprintQuery);
		return blueprintDao;
	}

	/**
	 * The list is created on first use, so it stays null when nothing was queued.
	 */
	private void addToWFFilesToBeDeleted(Long fileId) {
		if(wfFilesToBeDeleted == null){
			wfFilesToBeDeleted = new ArrayList<Long>();
		}
		wfFilesToBeDeleted.add(fileId);
	}

	/**
	 * Runs after the final commit, so a file is removed only once no committed row points at it.
	 */
	private void deleteJunkWorkflowFiles() throws DataAccessException {
		if(wfFilesToBeDeleted != null && !wfFilesToBeDeleted.isEmpty()){
			PopulationUtil.deleteWorkflowFiles(wfFilesToBeDeleted);
		}
	}
}
