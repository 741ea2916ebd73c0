/*
 * Builds a blueprint's metadata from the database in one pass and serves stage and transition
 * lookups from in-memory maps. Blueprint-level rows (criteria, start stage) go into one data set.
 * Stage rows and their outgoing transition sources are grouped per stage id, and transition rows
 * with destinations, participants and owners are grouped per transition id. Each group is wrapped
 * as a StageMetaImpl or TransitionMetaImpl. Only the flowchart positions are queried again on
 * request.
 */
package com.zoho.creator.metaobject.blueprint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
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
	 * Holds only the Blueprint row and its joined criteria and start-stage rows; stage and
	 * transition rows live in the maps below.
	 */
	private EntityDataSet eds;
	/**
	 * Keyed by STAGE_ID, filled once in fetchAllQueries.
	 */
	private Map<Long, StageMeta> stageMap = new HashMap<>();
	/**
	 * Keyed by TRANSITION_ID, filled once in fetchAllQueries.
	 */
	private Map<Long, TransitionMeta> transitionMap = new HashMap<>();
	/**
	 * Reverse index from a stage's picklist id to its stage id. If two stages shared a picklist
	 * id, the one iterated last would win.
	 */
	private Map<Long, Long> picklistIdStageIdMap = new HashMap<>();

	/**
	 * Every call builds a new object and reruns all queries.
	 */
	public static BlueprintMeta getInstance(Long blueprintId) throws Exception {

		return new BlueprintMetaImpl(blueprintId);
	}

	private BlueprintMetaImpl(Long blueprintId) throws Exception {

		this.eds = fetchAllQueries(blueprintId);
	}

	private EntityDataSet fetchAllQueries(Long blueprintId) throws Exception {
		
		EntityDataSet eds = new EntityDataSet();

		SelectQuery selectQuery;

		selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addJoin(Blueprint_Criteria.getBlueprintIdJoin(1));
		selectQuery.addJoin(Blueprint_Start_Stage.getBlueprintIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintId, 0));

		eds.fill(selectQuery);
		// Thrown before any stage or transition queries run, so an unknown id costs only the first
		// query.
		if (!eds.getEntities("Blueprint").hasNext()) {
			throw new MissingMetaObjectException("Blueprint meta does not exist for the blueprint id", "BlueprintMetaImpl", String.valueOf(blueprintId));
		}

		// Groups result rows into one data set per distinct value of the anchor column, here
		// Blueprint_Stage.STAGE_ID.
		EntityDataSetMap edsMap = new EntityDataSetMap("Blueprint_Stage", "STAGE_ID");
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList<>();
		SelectQueryWithAnchorColumn selectQueryWithAnchorColumn;

		selectQuery = new SelectQueryImpl(new Table("Blueprint_Stage"));
		// Joins the stage's picklist option so StageMetaImpl can return the option value as the
		// stage name.
		selectQuery.addJoin(Blueprint_Stage.getReversedPicklistIdJoin(1));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "*"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId, 0));

		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Blueprint_Stage", "STAGE_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		selectQuery = new SelectQueryImpl(new Table("Blueprint_Stage"));

		selectQuery.addJoin(Transition_Source.getSourceStageIdJoin(1));
		selectQuery.addJoin(new Join("Transition_Source", "Executable_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 2));
		selectQuery.addSelectColumn(new Column("Transition_Source", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Blueprint_Stage", "BLUEPRINT_ID"), blueprintId, 0));

		// Anchoring on SOURCE_STAGE_ID files each transition-source row under the stage it leaves
		// from, giving each stage its outgoing transitions.
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Source", "SOURCE_STAGE_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		edsMap.fill(selectQueryWithAnchorColumnList);

		for (Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()) {
			StageMeta stageMeta = new StageMetaImpl(entry.getValue());
			// The picklist id is read from the stage row that was just grouped under this key.
			picklistIdStageIdMap.put(stageMeta.getPicklistId(), entry.getKey());
			stageMap.put(entry.getKey(), stageMeta);
		}

		// Second grouping, now one data set per transition id.
		edsMap = new EntityDataSetMap("Transition", "TRANSITION_ID");
		selectQueryWithAnchorColumnList = new ArrayList<>();

		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(Transition_Destination.getTransitionIdJoin(1));
		// Participants are joined on PARTICIPANT_TRANSITION_ID, so each participant row first
		// lands in the data set of the participating transition, not of its group; the loop below
		// moves it.
		selectQuery.addJoin(new Join("Transition", "Group_Transition_Participants", new String[] { "TRANSITION_ID" }, new String[] { "PARTICIPANT_TRANSITION_ID" }, 1));
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));

		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		selectQuery = new SelectQueryImpl(new Table("Transition"));
		// Each owner query goes through Manual_Transition, so owner rows are loaded only for
		// transitions that have a Manual_Transition row.
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 2));
		selectQuery.addJoin(Transition_Owner_User.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_User", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));

		// Owner rows of each kind are anchored on their own TRANSITION_ID and merge into the same
		// per-transition data set as the main transition query.
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_User", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 2));
		selectQuery.addJoin(Transition_Owner_Profile.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_Profile", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));

		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_Profile", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		selectQuery = new SelectQueryImpl(new Table("Transition"));
		selectQuery.addJoin(new Join("Transition", "Manual_Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 2));
		selectQuery.addJoin(Transition_Owner_Field.getTransitionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Transition_Owner_Field", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0));

		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "Transition_Owner_Field", "TRANSITION_ID");
		selectQueryWithAnchorColumnList.add(selectQueryWithAnchorColumn);

		edsMap.fill(selectQueryWithAnchorColumnList);

		// Attach each group participant to the data set of its group transition
		for (EntityDataSet entityDataSet : edsMap.values()) {
			if (entityDataSet.getEntities("Group_Transition_Participants").hasNext()) {
				Iterator<Group_Transition_Participants> iterator = entityDataSet.getEntities("Group_Transition_Participants");
				while (iterator.hasNext()) {
					Group_Transition_Participants groupTransitionParticipants = iterator.next();
					// Looks up the data set of the group transition named by the participant row
					// and adds the row there, so the group's data set lists all its participants.
					EntityDataSet transitionEntityDataSet = edsMap.get(groupTransitionParticipants.getGroupTransitionId());
					transitionEntityDataSet.update(groupTransitionParticipants);
				}
			}
		}

		// Built only after participants are moved, so each TransitionMetaImpl sees the complete
		// set of rows for its transition.
		for (Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()) {
			transitionMap.put(entry.getKey(), new TransitionMetaImpl(entry.getValue()));
		}

		// Returns only the blueprint-level data set; the maps were filled as side effects.
		return eds;
	}

	@Override
	public Blueprint getBlueprint() {
		return (Blueprint) eds.getEntities("Blueprint").next();
	}

	@Override
	public Boolean hasCriteria() {
		return eds.getEntities("Blueprint_Criteria").hasNext();
	}

	@Override
	public Long getCriteriaId() {
		if (hasCriteria()) {
			return ((Blueprint_Criteria) eds.getEntities("Blueprint_Criteria").next()).getCriteriaId();
		}
		return null;
	}

	@Override
	public String getChartPositions() throws Exception {

		SelectQuery selectQuery;
		selectQuery = new SelectQueryImpl(new Table("Blueprint_Flowchart"));
		selectQuery.addSelectColumn(new Column("Blueprint_Flowchart", "FLOWCHART_POSITIONS"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Blueprint_Flowchart", "BLUEPRINT_ID"), getBlueprint().getBlueprintId(), 0));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				return (String) zcDataSet.getValue(1);
			}
		}
		return null;
	}

	@Override
	public StageMeta getStartStage() {
		// Resolves the start stage id through stageMap, so it yields null if that id has no loaded
		// stage.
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
		if (picklistIdStageIdMap.containsKey(picklistId)) {
			return getStageMeta(picklistIdStageIdMap.get(picklistId));
		}
		return null;
	}

	@Override
	public TransitionMeta getTransitionMeta(Long transitionId) {
		return transitionMap.get(transitionId);
	}
}
