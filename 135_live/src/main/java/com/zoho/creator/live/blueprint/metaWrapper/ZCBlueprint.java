/*
 * Wraps the metadata of one blueprint, fetched once in the constructor, and answers questions
 * about its stages, transitions and chart layout. Stages and transitions are read from the
 * Blueprint_Stage and Transition tables filtered by this blueprint's id. Transitions are cached on
 * first use and then filtered by kind. A second query joins Transition_Source to build two
 * per-instance maps: each transition's primary source stage and, for transitions with several
 * sources, the remaining common sources; picking the primary needs the chart data. Chart JSON is
 * parsed from the stored positions, converted once, then served by section.
 */
package com.zoho.creator.live.blueprint.metaWrapper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.blueprint.StageMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ZCBlueprint {
	private BlueprintMeta blueprintMeta = null;
	/**
	 * Converted chart JSON, built on first access by getFormattedChartData and reused for the life
	 * of this instance.
	 */
	private JSONObject formattedCharData = null;
	/**
	 * Every transition of this blueprint, null until fillTransitions runs; the transition getters
	 * below all filter this one list.
	 */
	private List<ZCTransition> transitions = null;
	/**
	 * Maps a transition id to the stage it starts from; for a transition with several sources this
	 * is the primary one taken from the chart.
	 */
	private HashMap<Long,Long> transitionSources = null;
	/**
	 * Maps a transition id to its non-primary source stages; only transitions with two or more
	 * source rows get an entry, so a missing key means not common.
	 */
	private HashMap<Long,List<Long>> transitionCommonSources = null;
	
	
	/**
	 * All getters below read from this metadata, which is fetched once here.
	 */
	private ZCBlueprint(Long blueprintId)  throws Exception {
		blueprintMeta = MetaManagerBeanImpl.getInstance().getBlueprintMeta(blueprintId);
	}
	
	/**
	 * Builds a fresh wrapper on each call, so the lazily filled caches are never shared between
	 * callers.
	 */
	public static ZCBlueprint getInstance(Long blueprintId) throws Exception {
		return new ZCBlueprint(blueprintId);
	}
	
	public Long getBlueprintId() {
		return blueprintMeta.getBlueprint().getBlueprintId();
	}
	
	public Long getFormId() {
		return blueprintMeta.getBlueprint().getFormId();
	}
	
	public ZCForm getForm() throws Exception {
		return MetaManagerBeanImpl.getInstance().getForm(blueprintMeta.getBlueprint().getFormId());
	}
	
	public String getDisplayName() {
		return blueprintMeta.getBlueprint().getDisplayName();
	}
	
	public String getLinkName() {
		return blueprintMeta.getBlueprint().getLinkName();
	}
	
	public Boolean getStatus() {
		return blueprintMeta.getBlueprint().getStatus();
	}
	
	public int getSequenceNumber() {
		return blueprintMeta.getBlueprint().getSequenceNumber();
	}
	
	public Long getCreatedBy() {
		return blueprintMeta.getBlueprint().getCreatedBy();
	}
	
	public Long getModifiedBy() {
		return blueprintMeta.getBlueprint().getModifiedBy();
	}
	
	public Long getCreatedDatetime() {
		return blueprintMeta.getBlueprint().getCreatedDatetime();
	}
	
	public Long getModifiedDatetime() {
		return blueprintMeta.getBlueprint().getModifiedDatetime();
	}
	
	public Boolean hasCriteria() {
		return blueprintMeta.hasCriteria();
	}
	
	public Long getCriteriaId() {
		return blueprintMeta.getCriteriaId();
	}
	
	public StageMeta getStartStage() {
		StageMeta startStage ;
		try {
			startStage = blueprintMeta.getStartStage();
		} 
		catch (Exception ex) {
			startStage = null;
		}
		return startStage;
	}
	
	public StageMeta getStageMeta(Long stageId) {
		return blueprintMeta.getStageMeta(stageId);
	}
	
	public StageMeta getStageMetaFromPicklist(Long optionId) {
		return blueprintMeta.getStageMetaFromPicklist(optionId);
	}
	
	public ZCTransition getTransitionMeta(Long transitionId) {
		return ZCTransition.getInstance(blueprintMeta, transitionId);
	}
	
	/**
	 * A stage is an end stage when it has no outgoing transition ids; a stage whose transition-id
	 * iterator is empty yields true.
	 */
	public Boolean isEndStage(Long stage_id) {
		return !blueprintMeta.getStageMeta(stage_id).getTransitionIds().hasNext();
	}
	
	
	/**
	 * True when the transition has no recorded source stage or no destination; destination lookup
	 * failures also count, since getDestinationStageId turns them into null. The first call
	 * triggers the source-map query.
	 */
	public Boolean isUnassociatedTransition(Long transitionId) throws Exception{
		return getSourceStageId(transitionId) == null || getTransitionMeta(transitionId).getDestinationStageId() == null;
	}
	
	/**
	 * Runs a new query on every call with no caching; each row's STAGE_ID is resolved through the
	 * blueprint metadata, so list order follows the result's row order.
	 */
	public List<StageMeta> getStages() throws DataAccessException {
		List<StageMeta> stages = new ArrayList<StageMeta>();
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		
		Criteria actionCriteria = CDACriteria.get(new Column("Blueprint_Stage", "BLUEPRINT_ID"), this.getBlueprintId(), 0);
		query.setCriteria(actionCriteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        Iterator<Row> rows = dob.getRows("Blueprint_Stage");
		while (rows.hasNext()) {
			Row row = rows.next();
			StageMeta stage = this.getStageMeta((Long)row.get("STAGE_ID"));
			stages.add(stage);
		}
		return stages;
	}
	
	/**
	 * Returns the cached list itself, not a copy, so changes made by the caller alter what later
	 * getters see.
	 */
	public List<ZCTransition> getAllTransitions() throws DataAccessException {
		if (transitions == null) {
			fillTransitions();
		}
		return transitions;
	}
	
	/**
	 * Builds a new list holding every cached transition except participant transitions.
	 */
	public List<ZCTransition> getTransitions() throws DataAccessException {
		if (transitions == null) {
			fillTransitions();
		}
		List<ZCTransition> zcTransitions = new ArrayList<ZCTransition>();
		Iterator<ZCTransition> itr = transitions.iterator();
		while(itr.hasNext()) {
			ZCTransition zcTransition = itr.next();
			if(zcTransition.isParticipantTransition()) {
				continue;
			}
			zcTransitions.add(zcTransition);
		}
		
		return zcTransitions;
	}
	
	/**
	 * Keeps only transitions whose type marks them as group transitions; like getTransitions it
	 * returns a new list and leaves the cache untouched.
	 */
	public List<ZCTransition> getGroupTransitions() throws DataAccessException {
		if (transitions == null) {
			fillTransitions();
		}
		List<ZCTransition> groupTransitions = new ArrayList<ZCTransition>();
		Iterator<ZCTransition> itr = transitions.iterator();
		while(itr.hasNext()) {
			ZCTransition zcTransition = itr.next();
			if(zcTransition.isGroupTransition()) {
				groupTransitions.add(zcTransition);
			}
		}
		
		return groupTransitions;
	}
	
	/**
	 * Returns null for a transition with no Transition_Source row, since such ids never get a map
	 * entry.
	 */
	public Long getSourceStageId(Long transitionId) throws Exception {
		if (transitionSources == null) {
			fillTransitionSources();
		}
		return transitionSources.containsKey(transitionId)?(transitionSources.get(transitionId)):null;
	}
	
	/**
	 * Common here means the transition had two or more source rows; transitions with one source
	 * return false.
	 */
	public boolean isCommonTransition(Long transitionId) throws Exception {
		return getCommonSources(transitionId) != null;
	}
	
	public List<Long> getCommonSources(Long transitionId) throws Exception {
		// Checks the common map, but fillTransitionSources creates both maps together, so either
		// null check triggers the same load.
		if(transitionCommonSources == null) {
			fillTransitionSources();
		}
		return transitionCommonSources.containsKey(transitionId)?(transitionCommonSources.get(transitionId)):null;
	}
	
	/**
	 * Only the id columns are selected; each transition's full metadata comes from the in-memory
	 * blueprint metadata via getTransitionMeta.
	 */
	private void fillTransitions() throws DataAccessException {
		List<ZCTransition>	allTransitions = new ArrayList<ZCTransition>();
		SelectQuery query = new SelectQueryImpl(new Table("Transition"));
		query.addSelectColumn(Column.getColumn("Transition", "BLUEPRINT_ID"));
		query.addSelectColumn(Column.getColumn("Transition", "TRANSITION_ID"));
		Criteria actionCriteria = CDACriteria.get(new Column("Transition", "BLUEPRINT_ID"), this.getBlueprintId(), 0);
		query.setCriteria(actionCriteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        Iterator<Row> rows = dob.getRows("Transition");
		while (rows.hasNext()) {
			Row row = rows.next();
			ZCTransition transition = this.getTransitionMeta((Long)row.get("TRANSITION_ID"));
			allTransitions.add(transition);
		}
		transitions = allTransitions;
	}
	
	private void fillTransitionSources() throws Exception {
		// Once the maps exist no further query runs, so repeated calls are cheap.
		if (transitionSources == null) {
			SelectQuery query = new SelectQueryImpl(new Table("Transition"));
			// Joins each transition to its source rows so one query covers every transition of the
			// blueprint.
			query.addJoin(new Join(new Table("Transition"), new Table("Transition_Source"), 	
					new String[]{"TRANSITION_ID"}, 
					new String[]{"TRANSITION_ID"}, 1));
			query.addSelectColumn(Column.getColumn("Transition", "TRANSITION_ID"));
			query.addSelectColumn(Column.getColumn("Transition", "BLUEPRINT_ID"));
			query.addSelectColumn(Column.getColumn("Transition_Source", "SOURCE_STAGE_ID"));
			query.addSelectColumn(Column.getColumn("Transition_Source", "TRANSITION_ID"));
			Criteria actionCriteria = CDACriteria.get(new Column("Transition", "BLUEPRINT_ID"), this.getBlueprintId(), 0);
			query.setCriteria(actionCriteria);			
	        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
	        if (dob != null) {
	        	transitionSources = new HashMap<Long,Long>();
	        	transitionCommonSources = new HashMap<Long,List<Long>>();
	    		Iterator<Row> rows = dob.getRows("Transition");
	    		while (rows.hasNext()) {
	    			Row row = rows.next();
	    			Long transitionId = (Long)row.get("TRANSITION_ID");
	    			// Source rows for the current transition are filtered in memory from the
	    			// already fetched result, not by a new query.
	    			Iterator<Row> sourceRows = dob.getRows("Transition_Source", CDACriteria.get(new Column("Transition_Source", "TRANSITION_ID"), transitionId, 0));
	    			if (sourceRows.hasNext()) {
	    				Row sourceRow = sourceRows.next();
	    				if (sourceRows.hasNext()) {
	    					// Several sources: the chart's "status_From" picks the primary one, the rest are common sources
	    					List<Long> commonSources = new ArrayList<Long>();
	    					commonSources.add((Long)sourceRow.get("SOURCE_STAGE_ID"));
	    					while(sourceRows.hasNext()) {
	    						sourceRow = sourceRows.next();
	    						commonSources.add((Long)sourceRow.get("SOURCE_STAGE_ID"));
	    					}
	    					// Example: sources 10, 20 and 30 with status_From mapping to stage 20
	    					// give primary 20 and common [10, 30]; the chart value is a picklist
	    					// option id, so it is turned into a stage id first.
	    					Long primarySourcePicklistId = Long.parseLong((String)(this.getTransitionChartData(transitionId.toString())).get("status_From"));
	    					Long primarySourceStageId = getStageMetaFromPicklist(primarySourcePicklistId).getBlueprintStage().getStageId();
	    					// The argument is a Long object, so remove(Object) deletes the
	    					// matching stage id value rather than treating it as an index.
	    					commonSources.remove(primarySourceStageId);
	    					transitionCommonSources.put(transitionId, commonSources);
	    					transitionSources.put(transitionId, primarySourceStageId);
	    				}
	    				else {
	    					// A single source is stored directly and gets no common entry.
	    					transitionSources.put(transitionId, (Long)sourceRow.get("SOURCE_STAGE_ID"));
	    				}
	    			}
	    		}
	        }
		}
	}
	
	public JSONObject getChartData() throws Exception {
		// Null or empty stored positions give an empty object instead of a parse error.
		return (blueprintMeta.getChartPositions() == null || "".equals(blueprintMeta.getChartPositions()))?new JSONObject():(JSONObject)new JSONObject(blueprintMeta.getChartPositions());
	}
	
	private JSONObject getFormattedChartData() throws Exception {
		if (formattedCharData == null) {
			formattedCharData = BlueprintUtil.convertChartDataFormat(this.getChartData());
		}
		return formattedCharData;
	}
	
	public JSONObject getStartChartData() throws Exception{
		return (getFormattedChartData().has("start"))?(JSONObject)getFormattedChartData().getJSONObject("start"):null;
	}
	
	/**
	 * getJSONObject throws when the formatted data has no stages section; a missing stage key
	 * returns null instead.
	 */
	public JSONObject getStageChartData(String stage_option_id) throws Exception {
		JSONObject stages = getFormattedChartData().getJSONObject("stages");
		return (stages.has(stage_option_id))?(JSONObject)stages.getJSONObject(stage_option_id):null;
	}
	
	public JSONObject getTransitionChartData(String transition_id) throws Exception {
		// As with stages, a missing transitions section throws while a missing transition id
		// returns null.
		JSONObject transitions = getFormattedChartData().getJSONObject("transitions");
		return (transitions.has(transition_id))?(JSONObject)transitions.getJSONObject(transition_id):null;
	}
}
