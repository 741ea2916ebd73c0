/*
 * Loads one blueprint's metadata from the database and keeps it in memory: the blueprint row with
 * its criteria and start stage, plus one StageMeta per stage and one TransitionMeta per
 * transition. All queries run in the constructor through fetchAllQueries, which fills the stage,
 * picklist and transition maps as a side effect and returns the blueprint-level data set. After
 * construction the getters only read that in-memory state. The one exception is getChartPositions,
 * which queries the database on every call. An unknown blueprint id fails construction with
 * MissingMetaObjectException.
 */
package com.zoho.creator.metaobject.blueprint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.SelectQueryWithAnchorColumn;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Blueprint_Criteria;
import com.zoho.creator.entitymodel.appcreator.Blueprint_Stage;
import com.zoho.creator.entitymodel.appcreator.Blueprint_Start_Stage;
import com.zoho.creator.entitymodel.appcreator.Group_Transition_Participants;
import com.zoho.creator.entitymodel.appcreator.Transition_Destination;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Field;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Profile;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_User;
import com.zoho.creator.entitymodel.appcreator.Transition_Source;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BlueprintMetaImpl implements BlueprintMeta {

	/**
	 * Holds the Blueprint, Blueprint_Criteria and Blueprint_Start_Stage rows fetched by the first
	 * query; set once in the constructor.
	 */
	private EntityDataSet eds;
	private Map<Long, StageMeta> stageMap = new HashMap<Long, StageMeta>();
	private Map<Long, TransitionMeta> transitionMap = new HashMap<Long, TransitionMeta>();
	/**
	 * Maps a stage's picklist id to its STAGE_ID; if two stages report the same picklist id, the
	 * later one in map iteration wins.
	 */
	private Map<Long, Long> picklistIdStageIdMap = new HashMap<Long, Long>();

	/**
	 * Each call builds a new instance and so runs every query again; nothing is cached here.
	 */
	public static BlueprintMeta getInstance(Long blueprintId) throws Exception {
		return new BlueprintMetaImpl(blueprintId);
	}

	/**
	 * Field initializers run before this body, so the maps already exist when fetchAllQueries
	 * fills them.
	 */
	private BlueprintMetaImpl(Long blueprintId) throws Exception {
		this.eds = fetchAllQueries(blueprintId);
	}

	private EntityDataSet fetchAllQueries(Long blueprintId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addJoin(Blueprint_Criteria.getBlueprintIdJoin(1));
		selectQuery.addJoin(Blueprint_Start_Stage.getBlueprintIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintId, 0));
		eds.fill(selectQuery);
		
		// Checked before the stage and transition queries, so an unknown id fails without running
		// them.
		if(!eds.getEntities("Blueprint").hasNext()){
			throw new MissingMetaObjectException("Blueprint meta does not exist for the blueprint id",BlueprintMetaImpl.class.getSimpleName(),String.valueOf(blueprintId));
		}
		
		// Each query added below is paired with an anchor column (STAGE_ID, then SOURCE_STAGE_ID),
		// and the map is keyed by STAGE_ID, so stage rows and transition-source rows for the same
		// stage are grouped under one key.
		EntityDataSetMap edsMap = new EntityDataSetMap("Blueprint_Stage", "STAGE_ID");
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList<SelectQueryWithAnchorColumn>();

		selectQuery = new SelectQueryImpl(new Table("Blueprint_Stage"));
		// The reversed picklist join brings the matching Form_Picklist_Option id and value into
		// each stage's data set.
		selectQuery.addJoin(Blueprint_Stage.getReversedPicklistIdJoin(1));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "*"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId, 0));
		SelectQueryWithAnchorColumn selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Blueprint_Stage", "STAGE_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		selectQuery = new SelectQueryImpl(new Table("Blueprint_Stage"));
		selectQuery.addJoin(Transition_Source.getSourceStageIdJoin(1));
		// Only Transition_Source columns are selected, so the Executable_Transition join only
		// affects which source rows come back.
		selectQuery.addJoin(new Join("Transition_Source","Executable_Transition",new String[]{"TRANSITION_ID"},new String[]{"TRANSITION_ID"},2));
		selectQuery.addSelectColumn(new Column("Transition_Source", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Source", "SOURCE_STAGE_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		edsMap.fill(selectQueryWithAnchorColumnList);
		
		for(Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()){
			// One StageMetaImpl per stage key, built from that stage's grouped rows.
			StageMeta stageMeta = new StageMetaImpl(entry.getValue());
			picklistIdStageIdMap.put(stageMeta.getPicklistId(), entry.getKey());
			stageMap.put(entry.getKey(), stageMeta);
		}
		
		edsMap = new EntityDataSetMap("Transition","TRANSITION_ID");
		selectQueryWithAnchorColumnList = new ArrayList<SelectQueryWithAnchorColumn>();
		
		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(Transition_Destination.getTransitionIdJoin(1));
		// The participant join matches on PARTICIPANT_TRANSITION_ID, so a participant row first
		// lands in the participant transition's own data set, not the group's; the loop below
		// moves it.
		selectQuery.addJoin(new Join("Transition","Group_Transition_Participants", new String[] {"TRANSITION_ID"}, new String[] { "PARTICIPANT_TRANSITION_ID" }, 1));
		selectQuery.addJoin(new Join("Transition","Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		// The three owner queries share one shape: Transition joined to Manual_Transition and one
		// owner table, anchored on that owner table's TRANSITION_ID so the owners group under
		// their transition.
		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition","Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 2));
		selectQuery.addJoin(Transition_Owner_User.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_User", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_User", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition","Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 2));
		selectQuery.addJoin(Transition_Owner_Profile.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_Profile", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_Profile", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition","Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] { "TRANSITION_ID" }, 2));
		selectQuery.addJoin(Transition_Owner_Field.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_Field", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_Field", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);
		
		edsMap.fill(selectQueryWithAnchorColumnList);

		// Copy each participant row into the data set of its group transition
		for(EntityDataSet entityDataSet : edsMap.values()) {
			if(entityDataSet.getEntities("Group_Transition_Participants").hasNext()) {
				Iterator<Group_Transition_Participants> iterator = entityDataSet.getEntities("Group_Transition_Participants");
				while(iterator.hasNext()) {
					Group_Transition_Participants participant = iterator.next();
					// The group transition id must be a key of edsMap, which holds only this
					// blueprint's transitions; for any other id, get returns null.
					EntityDataSet groupTransitionEds = edsMap.get(participant.getGroupTransitionId());
					groupTransitionEds.update(participant);
				}
			}
		}

		// Runs after the participant copy, so each group transition's TransitionMetaImpl sees its
		// participants.
		for(Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()){
			transitionMap.put(entry.getKey(), new TransitionMetaImpl(entry.getValue()));
		}

		// Stage and transition data live in the maps; only the blueprint-level set is returned to
		// become eds.
		return eds;
	}

	@Override
	public Blueprint getBlueprint() {
		// Takes the first Blueprint row; the constructor's check ensures one exists.
		return (Blueprint) eds.getEntities("Blueprint").next();
	}

	@Override
	public Boolean hasCriteria() {
		// A Blueprint_Criteria row is present only when the blueprint has a criteria row to join.
		return eds.getEntities("Blueprint_Criteria").hasNext();
	}
	
	@Override
	public Long getCriteriaId(){
		if(hasCriteria()){
			return ((Blueprint_Criteria)eds.getEntities("Blueprint_Criteria").next()).getCriteriaId();
		}
		return null;
	}
	
	@Override
	public String getChartPositions() throws Exception{
		// Not cached: each call queries Blueprint_Flowchart, using the loaded blueprint's id.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint_Flowchart"));
		selectQuery.addSelectColumn(new Column("Blueprint_Flowchart", "FLOWCHART_POSITIONS"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Blueprint_Flowchart", "BLUEPRINT_ID"), getBlueprint().getBlueprintId(), 0));
		// try-with-resources closes the data set on both the return and the fall-through path.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			if(dataSet.next()){
				// Index 1 is the only selected column, FLOWCHART_POSITIONS; only the first row is
				// read.
				return (String) dataSet.getValue(1);
			}
		}
		// Reached when the blueprint has no flowchart row.
		return null;
	}

	@Override
	public StageMeta getStartStage() {
		// Returns null if the start stage id is not a key of stageMap.
		return getStageMeta(((Blueprint_Start_Stage)eds.getEntities("Blueprint_Start_Stage").next()).getStageId());
	}
	
	@Override
	public boolean isStagePresent(Long stageId){
		return stageMap.containsKey(stageId);
	}

	@Override
	public StageMeta getStageMeta(Long stageId) {
		return stageMap.get(stageId);
	}

	@Override
	public StageMeta getStageMetaFromPicklist(Long picklistId){
		// An unknown picklist id yields null rather than a lookup with a null stage id.
		if(picklistIdStageIdMap.containsKey(picklistId)){
			return getStageMeta(picklistIdStageIdMap.get(picklistId));
		}
		return null;
	}

	@Override
	public TransitionMeta getTransitionMeta(Long transitionId) {
		// Null for a transition id that was not loaded for this blueprint.
		return transitionMap.get(transitionId);
	}
}
