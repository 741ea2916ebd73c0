/*
 * Loads a blueprint's definition from the database in one pass when the object is built, then
 * serves it from memory. fetchAllQueries fills a data set with the blueprint row and its criteria
 * and start-stage rows. It then runs grouped queries for stages and for transitions, wraps each
 * group in StageMetaImpl or TransitionMetaImpl, and stores the results in maps keyed by id. The
 * getters read those maps or the blueprint data set, except getChartPositions, which queries again
 * on every call.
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
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Form_Field_Value;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_System_Variable_Value;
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
	 * Holds only blueprint-level rows (Blueprint, Blueprint_Criteria, Blueprint_Start_Stage);
	 * stage and transition rows live in the maps below.
	 */
	private EntityDataSet eds;

	/**
	 * Keyed by STAGE_ID and filled as a side effect of fetchAllQueries during construction.
	 */
	private Map<Long, StageMeta> stageMap = new HashMap<Long, StageMeta>();
	
	private Map<Long, TransitionMeta> transitionMap = new HashMap<Long, TransitionMeta>();
	
	/**
	 * Reverse index from a stage's picklist id to its STAGE_ID, read by getStageMetaFromPicklist.
	 */
	private Map<Long, Long> picklistIdStageIdMap = new HashMap<Long, Long>();
	
	/**
	 * Every call runs all the queries again, so the result reflects the database at that moment.
	 */
	public static BlueprintMeta getInstance(Long blueprintId) throws Exception {
		return new BlueprintMetaImpl(blueprintId);
	}
	
	private BlueprintMetaImpl(Long blueprintId) throws Exception {
		// fetchAllQueries also fills stageMap, transitionMap and picklistIdStageIdMap, so the
		// object is complete only once this returns.
		eds = fetchAllQueries(blueprintId);
	}
	
	private EntityDataSet fetchAllQueries(Long blueprintId) throws Exception {
		// This local shadows the field; the constructor assigns the returned value to it.
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addJoin(Blueprint_Criteria.getBlueprintIdJoin(1));
		selectQuery.addJoin(Blueprint_Start_Stage.getBlueprintIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintId, 0));
		eds.fill(selectQuery);
		// Only the Blueprint table is checked, so a blueprint with no stages or transitions still
		// builds, with empty maps.
		if(!eds.getEntities("Blueprint").hasNext()) {
			throw new MissingMetaObjectException("Blueprint meta does not exist for the blueprint id", "BlueprintMetaImpl", String.valueOf(blueprintId));
		}
		// Rows from every query in the list are split into one EntityDataSet per distinct value of
		// each query's anchor column, keyed here by STAGE_ID; for example, stage 7 and the
		// transitions leaving it share one data set.
		EntityDataSetMap edsMap = new EntityDataSetMap("Blueprint_Stage", "STAGE_ID");
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList<SelectQueryWithAnchorColumn>();
		selectQuery = new SelectQueryImpl(new Table("Blueprint_Stage"));
		// Pulls each stage's picklist option id and value alongside the stage row.
		selectQuery.addJoin(Blueprint_Stage.getReversedPicklistIdJoin(1));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "*"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId, 0));
		SelectQueryWithAnchorColumn selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Blueprint_Stage", "STAGE_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);
		selectQuery = new SelectQueryImpl(new Table("Blueprint_Stage"));
		// The second query adds the transition-source rows; anchoring on SOURCE_STAGE_ID files
		// them in the data set of the stage they leave from.
		selectQuery.addJoin(Transition_Source.getSourceStageIdJoin(1));
		selectQuery.addJoin(new Join("Transition_Source", "Executable_Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Transition_Source", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Source", "SOURCE_STAGE_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);
		edsMap.fill(selectQueryWithAnchorColumnList);
		for(Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()) {
			StageMeta stageMeta = new StageMetaImpl(entry.getValue());
			// If two stages report the same picklist id, the one put last in map iteration order
			// wins.
			picklistIdStageIdMap.put(stageMeta.getPicklistId(), entry.getKey());
			stageMap.put(entry.getKey(), stageMeta);
		}
		// The same grouping is used for transitions, keyed by TRANSITION_ID; each of the five
		// queries below anchors on a column that holds the transition id.
		edsMap = new EntityDataSetMap("Transition", "TRANSITION_ID");
		selectQueryWithAnchorColumnList = new ArrayList<>();
		// The base query takes each transition of the blueprint with its destination, group
		// participation rows, manual details, prompt action and record prompt action.
		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(Transition_Destination.getTransitionIdJoin(1));
		selectQuery.addJoin(new Join("Transition", "Group_Transition_Participants", new String[] {"TRANSITION_ID"}, new String[] {"PARTICIPANT_TRANSITION_ID"}, 1));
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 1));
		selectQuery.addJoin(new Join("Manual_Transition", "Prompt_Action", new String[] {"DURING_ACTION_ID"}, new String[] {"ACTION_ID"}, 1));
		selectQuery.addJoin(Record_Prompt_Action.getActionIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);
		// The next three queries each load one kind of owner (user, profile, field) for manual
		// transitions, anchored on the owner table's TRANSITION_ID.
		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2));
		selectQuery.addJoin(Transition_Owner_User.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_User", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_User", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);
		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2));
		selectQuery.addJoin(Transition_Owner_Profile.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_Profile", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_Profile", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);
		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2));
		selectQuery.addJoin(Transition_Owner_Field.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_Field", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_Field", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);
		// Loads the record prompt action keys of each manual transition's during action, with
		// their form field and system variable values, anchored on
		// Manual_Transition.TRANSITION_ID.
		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2));
		selectQuery.addJoin(new Join("Manual_Transition", "Record_Prompt_Action_Key", new String[] {"DURING_ACTION_ID"}, new String[] {"ACTION_ID"}, 2));
		selectQuery.addJoin(Record_Prompt_Action_Form_Field_Value.getKeyJoin(1));
		selectQuery.addJoin(Record_Prompt_Action_System_Variable_Value.getKeyJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Manual_Transition", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);
		edsMap.fill(selectQueryWithAnchorColumnList);
		// attach each participant row to the data set of its group transition
		for(EntityDataSet entityDataSet : edsMap.values()) {
			if(entityDataSet.getEntities("Group_Transition_Participants").hasNext()) {
				Iterator<Group_Transition_Participants> iterator = entityDataSet.getEntities("Group_Transition_Participants");
				while(iterator.hasNext()) {
					Group_Transition_Participants participant = iterator.next();
					// Participant rows were filed under the participant's own TRANSITION_ID; this
					// also adds each one to its group transition's data set, so participants 11
					// and 12 of group 10 both appear in transition 10's data set.
					EntityDataSet groupTransitionEds = edsMap.get(participant.getGroupTransitionId());
					groupTransitionEds.update(participant);
				}
			}
		}
		// Runs after the participant merge, so group transitions already hold their participants
		// when they are wrapped.
		for(Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()) {
			transitionMap.put(entry.getKey(), new TransitionMetaImpl(entry.getValue()));
		}
		return eds;
	}
	
	@Override
	public Blueprint getBlueprint() {
		// The constructor requires at least one Blueprint row, so next() has a row to return.
		return (Blueprint) eds.getEntities("Blueprint").next();
	}

	@Override
	public Boolean hasCriteria() {
		return eds.getEntities("Blueprint_Criteria").hasNext();
	}

	@Override
	public Long getCriteriaId() {
		if(hasCriteria()) {
			// Only the first criteria row is read if there are several.
			Blueprint_Criteria criteria = (Blueprint_Criteria) eds.getEntities("Blueprint_Criteria").next();
			Long criteriaId = criteria.getCriteriaId();
			return criteriaId;
		}
		return null;
	}

	@Override
	public String getChartPositions() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint_Flowchart"));
		selectQuery.addSelectColumn(new Column("Blueprint_Flowchart", "FLOWCHART_POSITIONS"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Blueprint_Flowchart", "BLUEPRINT_ID"), getBlueprint().getBlueprintId(), 0));
		// try-with-resources closes the data set on both return paths; the method returns null
		// when no flowchart row exists.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()) {
				return (String) dataSet.getValue(1);
			}
			return null;
		}
	}

	@Override
	public StageMeta getStartStage() {
		// Resolves the start stage's id through stageMap, so it returns null if that stage was not
		// loaded.
		return getStageMeta(((Blueprint_Start_Stage) eds.getEntities("Blueprint_Start_Stage").next()).getStageId());
	}

	@Override
	public boolean isStagePresent(Long stageId) {
		return stageMap.containsKey(stageId);
	}

	@Override
	public StageMeta getStageMeta(Long stageId) {
		return stageMap.get(stageId);
	}

	@Override
	public StageMeta getStageMetaFromPicklist(Long picklistId) {
		if(picklistIdStageIdMap.containsKey(picklistId)) {
			// The containsKey check makes unknown picklist ids return null.
			return getStageMeta(picklistIdStageIdMap.get(picklistId));
		}
		return null;
	}

	@Override
	public TransitionMeta getTransitionMeta(Long transitionId) {
		// Null when the id is not a transition of this blueprint.
		return transitionMap.get(transitionId);
	}
}
