/*
 * Wraps the metadata of one blueprint, loaded by id when the wrapper is built, and answers
 * questions about its form, stage field, stages, transitions and chart layout. Simple getters
 * delegate to the blueprint meta, while form-related getters look the form up again on every call.
 * The transition list, the transition-source maps and the converted chart data are filled lazily
 * on first use and cached on the instance; getStages queries the store on every call.
 * fillTransitionSources reads Transition joined with Transition_Source to record one primary
 * source stage per transition, plus the remaining sources for transitions that have several.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ZCBlueprint {

	/**
	 * Set once in the constructor; every getter that delegates assumes it is non-null.
	 */
	private BlueprintMeta blueprintMeta = null;
	/**
	 * Cache of the converted chart JSON, filled on the first call to getFormattedChartData.
	 */
	private JSONObject formattedCharData = null;
	private List<ZCTransition> transitions = null;
	/**
	 * Filled together with transitionCommonSources; a transition with no source row has no key
	 * here.
	 */
	private HashMap<Long,Long> transitionSources = null;    //TRANSITION_ID -> SOURCE_STAGE_ID
	/**
	 * Holds keys only for transitions with more than one source, and each list excludes that
	 * transition's primary source.
	 */
	private HashMap<Long,List<Long>> transitionCommonSources = null;       //TRANSITION_ID -> SOURCE_STAGE_ID[]
    
    private ZCBlueprint(Long blueprintId) throws Exception
    {
	// Any failure in loading the meta propagates out of getInstance.
	this.blueprintMeta = MetaManagerBeanImpl.getInstance().getBlueprintMeta(blueprintId);
    }

    /**
     * Returns an instance of "ZCBlueprint"
     * @param blueprintId - ID of the blueprint
     * @return Instance of "ZCBlueprint"
     * @throws Exception
     */
    public static ZCBlueprint getInstance(Long blueprintId) throws Exception
    {
    	// Builds a new wrapper on each call, so the lazy caches are never shared between callers.
    	return new ZCBlueprint(blueprintId);
    }

    public BlueprintMeta getBlueprintMeta() {
	return blueprintMeta;
    }

    public Long getBlueprintId()
    {
	return blueprintMeta.getBlueprint().getBlueprintId();
    }

    public Long getFormId()
    {
	return blueprintMeta.getBlueprint().getFormId();
    }

    public ZCForm getForm() throws Exception
    {
    	// Re-fetches the form by the blueprint's form id on each call; nothing is cached here.
    	return MetaManagerBeanImpl.getInstance().getForm(blueprintMeta.getBlueprint().getFormId());
    }

    public ZCForm getJobForm() throws Exception {
    	return getForm().getRefBlueprintJobForm();
    }

    public ZCFormField getBlueprintField() throws Exception
    {
        return getForm().getBlueprintJobLookupField();
    }

    public ZCFormField getStageField() throws Exception
    {
    	// The per-application setting decides where the stage field lives: the job form's
    	// current-stage field when enabled, otherwise the form's own stage field.
    	boolean isBlueprintV2 =  BlueprintUtil.isBlueprintV2Enabled(getForm().getApplicationId());
	return (isBlueprintV2) ? getJobForm().getFormField(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()) : getForm().getBlueprintStageField();
    }

    public ZCMBlueprint getBlueprintModule() throws Exception
    {
        ZCMForm formModule = new ZCMForm(getForm().getFormId());
        // The module is keyed by the form id and this blueprint's link name.
        return new ZCMBlueprint(formModule,getLinkName());
    }

    public ZCMFormPicklistOption getStageModule() throws Exception
    {
        // Built from the stage field's component id and this blueprint's link name.
        ZCMFormComponent stageFieldModule = new ZCMFormComponent(getStageField().getFormComponentId());
        return new ZCMFormPicklistOption(stageFieldModule, getLinkName());
    }

    public String getDisplayName()
    {
	return blueprintMeta.getBlueprint().getDisplayName();
    }

    public String getLinkName()
    {
	return blueprintMeta.getBlueprint().getLinkName();
    }

    public Boolean getStatus()
    {
	return blueprintMeta.getBlueprint().getStatus();
    }

    public int getSequenceNumber()
    {
	return blueprintMeta.getBlueprint().getSequenceNumber();
    }

    public Long getCreatedBy()
    {
	return blueprintMeta.getBlueprint().getCreatedBy();
    }

    public Long getModifiedBy()
    {
	return blueprintMeta.getBlueprint().getModifiedBy();
    }

    public Long getCreatedDatetime()
    {
	return blueprintMeta.getBlueprint().getCreatedDatetime();
    }

    public Long getModifiedDatetime()
    {
	return blueprintMeta.getBlueprint().getModifiedDatetime();
    }

    public Boolean hasCriteria()
    {
	return blueprintMeta.hasCriteria();
    }

    public Long getCriteriaId()
    {
	return blueprintMeta.getCriteriaId();
    }

    /**
     * Any exception from the meta, not only a missing start stage, results in null.
     */
    public StageMeta getStartStage()
    {
    	StageMeta startStage;
    	try
    	{
	    	startStage = blueprintMeta.getStartStage();
	    }
	    catch(Exception ex) //No start stage available
	    {
	    	startStage = null;
	    }
	    return startStage;
    }

    public StageMeta getStageMeta(Long stageId)
    {
	return blueprintMeta.getStageMeta(stageId);
    }

    /**
     * Stages are also addressed by picklist option ids; this maps an option id to its stage.
     */
    public StageMeta getStageMetaFromPicklist(Long optionId)
    {
        return blueprintMeta.getStageMetaFromPicklist(optionId);
    }

    public Boolean hasStage(Long optionId)
        {
            // Takes a picklist option id, not a stage id.
            return blueprintMeta.getStageMetaFromPicklist(optionId) != null;
        }

    public ZCTransition getTransitionMeta(Long transitionId)
    {
        // Builds a new transition wrapper on each call, without checking that the id belongs to
        // this blueprint.
        return ZCTransition.getInstance(blueprintMeta, transitionId);
    }

    public ZCTransition getTransitionMeta(String linkName) throws DataAccessException
    {
        // Scans the cached list in order and returns the first link-name match, or null when none
        // matches.
        for (ZCTransition transition : getAllTransitions()) {
            if (transition.getLinkName().equals(linkName)) {
                return transition;
            }
        }
        return null;
    }

    public Boolean isEndStage(Long stage_id)
    {
        // A stage counts as an end stage when it has no outgoing transition ids.
        return !blueprintMeta.getStageMeta(stage_id).getTransitionIds().hasNext();
    }

    public Boolean isUnassociatedTransition(Long transitionId) throws Exception
    {
        // The check short-circuits, so the destination is not read when no primary source is
        // recorded.
        return (getSourceStageId(transitionId) == null) || (getTransitionMeta(transitionId).getDestinationStageId() == null);
    }

    public List<StageMeta> getStages() throws DataAccessException
    {
        List<StageMeta> stages = new ArrayList<>();
        // Queried on every call with no caching; the result follows the order in which the store
        // returns rows.
        SelectQuery query = new SelectQueryImpl(new Table("Blueprint_Stage"));
        query.addSelectColumn(Column.getColumn(null, "*"));
        Criteria actionCriteria = ZCCriteria.get(new Column("Blueprint_Stage","BLUEPRINT_ID"), getBlueprintId(), 0);
        query.setCriteria(actionCriteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        Iterator<Row> rows = dob.getRows("Blueprint_Stage");
        while (rows.hasNext())
        {
            Row row = rows.next();
            StageMeta stage = getStageMeta((Long)row.get("STAGE_ID"));
            stages.add(stage);
        }
        return stages;
    }

    public List<ZCTransition> getAllTransitions() throws DataAccessException
        {
        // Returns the cached list itself, not a copy.
        if (transitions == null)
            {
                fillTransitions();
            }
        return transitions;
    }

    public List<ZCTransition> getTransitions() throws DataAccessException
    {
        if (transitions == null)
        {
            fillTransitions();
        }
        // Builds a new list on each call, skipping participant transitions.
        List<ZCTransition> zcTransitions = new ArrayList<>();
        Iterator<ZCTransition> itr = transitions.iterator();
        while(itr.hasNext())
        {
            ZCTransition zcTransition = itr.next();
            if(zcTransition.isParticipantTransition())
            {
                continue;
            }
            zcTransitions.add(zcTransition);
        }
        return zcTransitions;
    }

    public List<ZCTransition> getGroupTransitions() throws DataAccessException
    {
        if (transitions == null)
        {
            fillTransitions();
        }
        List<ZCTransition> groupTransitions = new ArrayList<>();
        Iterator<ZCTransition> itr = transitions.iterator();
        while(itr.hasNext())
        {
            ZCTransition zcTransition = itr.next();
            // Keeps only group transitions, in the order of the cached list.
            if(zcTransition.isGroupTransition())
            {
                groupTransitions.add(zcTransition);
            }
        }
        return groupTransitions;
    }

    public Boolean hasTransition(Long transitionId) throws DataAccessException
    {
        for (ZCTransition transition : getAllTransitions()) {
            if (transition.getTransitionId().equals(transitionId)) {
                return true;
            }
        }
        return false;
    }

    public Long getSourceStageId(Long transitionId) throws Exception
    {
        if (transitionSources == null)
        {
            fillTransitionSources();
        }
        // Returns null both for unknown ids and for transitions that have no source row.
        return (transitionSources.containsKey(transitionId)) ? transitionSources.get(transitionId) : null;
    }

    public boolean isCommonTransition(Long transitionId) throws Exception
    {
        // A transition is common exactly when the common-sources map has an entry for it.
        return (getCommonSources(transitionId) != null);
    }

    public List<Long> getCommonSources(Long transitionId) throws Exception
    {
        if (transitionCommonSources == null)
        {
            // Fills both maps at once; fillTransitionSources checks only transitionSources before
            // querying.
            fillTransitionSources();
        }
        return (transitionCommonSources.containsKey(transitionId)) ? transitionCommonSources.get(transitionId) : null;
    }

    private void fillTransitions() throws DataAccessException
    {
        // Reads only the ids, then builds one transition wrapper per id. The field is assigned
        // only after the loop, so a failure leaves the cache unset.
        List<ZCTransition> allTransitions = new ArrayList<ZCTransition>();
        SelectQuery query = new SelectQueryImpl(new Table("Transition"));
        query.addSelectColumn(Column.getColumn("Transition", "BLUEPRINT_ID"));
        query.addSelectColumn(Column.getColumn("Transition", "TRANSITION_ID"));
        Criteria actionCriteria = ZCCriteria.get(new Column("Transition","BLUEPRINT_ID"), getBlueprintId(), 0);
        query.setCriteria(actionCriteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        Iterator<Row> rows = dob.getRows("Transition");
        while (rows.hasNext())
            {
                Row row = rows.next();
                ZCTransition transition = getTransitionMeta((Long)row.get("TRANSITION_ID"));
                allTransitions.add(transition);
            }
        transitions = allTransitions;
    }

    private void fillTransitionSources() throws Exception
    {
        if (transitionSources == null)
        {
            SelectQuery query = new SelectQueryImpl(new Table("Transition"));
            // Joins Transition_Source to Transition on TRANSITION_ID so that one query returns
            // every source row for the blueprint.
            query.addJoin(new Join(new Table("Transition"), new Table("Transition_Source"), new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, 1));
            query.addSelectColumn(Column.getColumn("Transition", "TRANSITION_ID"));
            query.addSelectColumn(Column.getColumn("Transition", "BLUEPRINT_ID"));
            query.addSelectColumn(Column.getColumn("Transition_Source", "SOURCE_STAGE_ID"));
            query.addSelectColumn(Column.getColumn("Transition_Source", "TRANSITION_ID"));
            Criteria actionCriteria = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), getBlueprintId(), 0);
            query.setCriteria(actionCriteria);
            DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
            // The maps are created only when the query returns an object; otherwise both stay
            // null.
            if (dob != null)
            {
                transitionSources = new HashMap<Long, Long>();
                transitionCommonSources = new HashMap<Long,List<Long>>();
                Iterator<Row> rows = dob.getRows("Transition");
                while (rows.hasNext())
                {
                    Row row = rows.next();
                    Long transitionId = (Long)row.get("TRANSITION_ID");
                    // Source rows for this transition are filtered from the same result object,
                    // with no new query.
                    Iterator<Row> sourceRows = dob.getRows("Transition_Source", ZCCriteria.get(new Column("Transition_Source", "TRANSITION_ID"), transitionId, 0));
                    // A transition with no source rows gets no entry in either map.
                    if (sourceRows.hasNext())           //HAS MINIMUM OF ONE TRANSITION_SOURCE RELATION
                    {
                        Row sourceRow = sourceRows.next();
                        // A second source row marks a common transition. The primary source is
                        // taken from the chart data, or from the first source row if it has none.
                        if (sourceRows.hasNext())   //COMMON TRANSITION (MORE THAN ONE TRANSITION_SOURCE RELATION)
                        {
                            List<Long> commonSources = new ArrayList<>();
                            commonSources.add((Long) sourceRow.get("SOURCE_STAGE_ID"));
                            while (sourceRows.hasNext())
                            {
                                sourceRow = sourceRows.next();
                                commonSources.add((Long)sourceRow.get("SOURCE_STAGE_ID"));
                            }
                            JSONObject transitionChartData = getTransitionChartData(transitionId.toString());
                            // Defaults to the first source row when the chart has no data for this
                            // transition.
                            Long primarySourceStageId = commonSources.get(0);
                            if (transitionChartData != null)
                            {
                                // The chart's status_From holds a picklist option id as a string,
                                // which is mapped to its stage id.
                                Long primarySourcePicklistId = Long.parseLong((String)transitionChartData.get("status_From"));
                                primarySourceStageId = getStageMetaFromPicklist(primarySourcePicklistId).getBlueprintStage().getStageId();
                            }
                            // Because the argument is a Long, remove deletes by value, not by
                            // index. For example, sources [11, 12, 13] with chart stage 12 leave
                            // [11, 13] and primary 12. A chart stage missing from the list removes
                            // nothing.
                            commonSources.remove(primarySourceStageId);
                            transitionCommonSources.put(transitionId, commonSources);  
                            transitionSources.put(transitionId, primarySourceStageId);
                        }
                        else    //NOT A COMMON TRANSITION
                        {
                            // Single source: it becomes the primary, and no common entry is made.
                            transitionSources.put(transitionId,(Long) sourceRow.get("SOURCE_STAGE_ID"));   //Source Stage Id - Blueprint_StageId
                        }
                    }
                }
            }
        }
    }

    public JSONObject getChartData() throws Exception
    {
		// A null or empty chart-position string yields an empty JSON object; the string is parsed
		// again on each call.
		return (blueprintMeta.getChartPositions() != null && !"".equals(blueprintMeta.getChartPositions())) ? new JSONObject(blueprintMeta.getChartPositions()) : new JSONObject();
	}

    private JSONObject getFormattedChartData() throws Exception
    {
        if (formattedCharData == null)
        {
            // Converted once per wrapper, then reused by the start, stage and transition lookups
            // below.
            formattedCharData = BlueprintUtil.convertChartDataFormat(getChartData());
        }
        return formattedCharData;
    }

    public JSONObject getStartChartData() throws Exception
    {
        // The start entry is optional, and null is returned when it is absent.
        return getFormattedChartData().has("start") ? getFormattedChartData().getJSONObject("start") : null;
    }

    public JSONObject getStageChartData(String stage_option_id) throws Exception
    {
        // getJSONObject throws when the converted data has no "stages" key; entries are keyed by
        // option-id string.
        JSONObject stages = getFormattedChartData().getJSONObject("stages");
        return (stages.has(stage_option_id)) ? stages.getJSONObject(stage_option_id) : null;
    }

    public JSONObject getTransitionChartData(String transition_id) throws Exception
    {
        // Keyed by transition-id string, which is how fillTransitionSources looks up a
        // transition's primary source.
        JSONObject transitions = getFormattedChartData().getJSONObject("transitions");
        return (transitions.has(transition_id)) ? transitions.getJSONObject(transition_id) : null;
    }
    
    public Long getJobStatus(String jobStatus) throws Exception 
    {
	 // Maps a status value to its option id on the job form's status field; the overload below
	 // does the reverse.
	 ZCFormField jobStatusField = getJobForm().getFormField(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
	 return jobStatusField.getOptionIdFromOptionValue(jobStatus);
    }
    
  public String getJobStatus(Long statusId) throws Exception
    {
	  ZCFormField jobStatusField = getJobForm().getFormField(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
	  return jobStatusField.getOptionValueFromOptionId(statusId);
    }
}
