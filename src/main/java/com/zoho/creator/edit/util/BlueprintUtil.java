/*
 * Reads blueprint, stage and transition settings through one shared meta manager and returns
 * single properties through static getters. Most getters fetch a BlueprintMeta by blueprint id and
 * then step down to the blueprint record, a stage or a transition, asking the manager again on
 * every call. One method instead queries the database to map a post-transition workflow id back to
 * its transition. Every public method declares Exception, so callers must handle lookup failures.
 */
package com.zoho.creator.edit.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.blueprint.TransitionMeta;
import com.zoho.creator.metaobject.form.FormBlueprintMeta;

import java.util.Iterator;

public class BlueprintUtil {	

	/**
	 * One manager instance, obtained when the class loads, serves every lookup in this class.
	 */
	private static MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	
  	/**
  	 * Each getter below starts here, so a blueprint id that the manager cannot resolve fails in
  	 * the same way for all of them.
  	 */
  	private static BlueprintMeta getBlueprintMeta (Long blueprintId) throws Exception{
		return mmb.getBlueprintMeta(blueprintId);
	}
  	
  	public static String getBlueprintDisplayName (Long blueprintId) throws Exception{
  		return getBlueprintMeta(blueprintId).getBlueprint().getDisplayName();
  	}
  	
  	public static String getBlueprintLinkName (Long blueprintId) throws Exception{
  		return getBlueprintMeta(blueprintId).getBlueprint().getLinkName();
  	}
  	
  	public static Boolean isEnabled (Long blueprintId) throws Exception{
  		return (getBlueprintMeta(blueprintId).getBlueprint().getStatus());
  	}
  	
  	public static Long getBlueprintFormId (Long blueprintId) throws Exception{
  		return (getBlueprintMeta(blueprintId).getBlueprint().getFormId());
  	}
  	
  	/**
  	 * The picklist and end-stage helpers treat a null result from this lookup as a missing stage.
  	 */
  	public static StageMeta getBlueprintStageMeta (Long blueprintId, Long stageId) throws Exception{
  		return getBlueprintMeta(blueprintId).getStageMeta(stageId);
  	}
  	
  	public static Long getPicklistId (Long blueprintId, Long stageId) throws Exception{
  		// The stage is looked up twice, once for the null check and once for the read. A missing
  		// stage yields null instead of an exception.
  		return getBlueprintStageMeta(blueprintId, stageId) != null ? getBlueprintStageMeta(blueprintId, stageId).getBlueprintStage().getPicklistId() : null;
  	}
  	
  	public static Boolean isEndStage (Long blueprintId, Long stageId) throws Exception{
  		// A stage counts as an end stage when it has no outgoing transition ids. For example, a
  		// stage with an empty transition iterator gives true, while a stage that cannot be found
  		// gives false.
  		return getBlueprintStageMeta(blueprintId, stageId) != null ? !getBlueprintStageMeta(blueprintId, stageId).getTransitionIds().hasNext() : false;
  	}
  	
  	private static FormBlueprintMeta getFormBlueprintMeta (Long formId) throws Exception{
  		return mmb.getForm(formId).getFormBlueprintDetails();
  	}
  	
  	/**
  	 * Passes TRUE to the form's blueprint details, so only blueprints matching that flag are
  	 * returned.
  	 */
  	public static Iterator<Blueprint> getActiveBlueprints (Long formId) throws Exception{
  		return getFormBlueprintMeta(formId).getBlueprints(Boolean.TRUE);
  	}
  	
  	/**
  	 * The parameter named transitionMeta carries the transition id used for the lookup.
  	 */
  	private static TransitionMeta getTransitionMeta (Long blueprintId, Long transitionMeta) throws Exception{
  		return getBlueprintMeta(blueprintId).getTransitionMeta(transitionMeta);
  	}
  	
  	public static String getDisplayName (Long blueprintId, Long transitionMeta) throws Exception{
  		return getTransitionMeta(blueprintId, transitionMeta).getTransition().getDisplayName();
  	}
  	
  	public static String getLinkName (Long blueprintId, Long transitionMeta) throws Exception{
  		return getTransitionMeta(blueprintId, transitionMeta).getTransition().getLinkName();
  	}
  	
  	/**
  	 * This getter and those below read the manual-transition part of the transition, not the base
  	 * transition record.
  	 */
  	public static String getConfirmationMessage (Long blueprintId, Long transitionMeta) throws Exception{
  		return getTransitionMeta(blueprintId, transitionMeta).getManualTransition().getConfirmationMessage();
  	}
  	
  	/**
  	 * Returns true exactly when getCriteriaId would return a non-null id.
  	 */
  	public static Boolean hasCriteria (Long blueprintId, Long transitionMeta) throws Exception{
  		return getTransitionMeta(blueprintId, transitionMeta).getManualTransition().getCriteriaId() != null;
  	}
  	
  	public static Long getCriteriaId (Long blueprintId, Long transitionMeta) throws Exception{
  		return getTransitionMeta(blueprintId, transitionMeta).getManualTransition().getCriteriaId();
  	}
  	
  	/**
  	 * Returns true exactly when getWorkflowId would return a non-null id.
  	 */
  	public static Boolean hasWorkflow (Long blueprintId, Long transitionMeta) throws Exception{
  		return getTransitionMeta(blueprintId, transitionMeta).getManualTransition().getPostTransitionWorkflowId() != null;
  	}
  	
  	public static Long getWorkflowId (Long blueprintId, Long transitionMeta) throws Exception{
  		return getTransitionMeta(blueprintId, transitionMeta).getManualTransition().getPostTransitionWorkflowId();
  	}
  	
  	/**
  	 * Works in the opposite direction from getWorkflowId: it starts from a workflow id and returns
  	 * the transition whose manual transition runs that workflow.
  	 */
  	public static ZCTransition getZCTransitionFromWorkflowId (Long postTransitionWorkflowId) throws Exception{
  		
  		if (postTransitionWorkflowId != null) {
  			// Find the blueprint and transition whose manual transition runs the given workflow
  			SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
  	        // These joins chain Blueprint to Transition by BLUEPRINT_ID and then to
  	        // Manual_Transition by TRANSITION_ID, so that a filter on a manual-transition column
  	        // selects the matching blueprint and transition rows.
  	        query.addJoin(new Join("Blueprint", "Transition", new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, 2));
  	        query.addJoin(new Join("Transition", "Manual_Transition", new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, 2));
  	        query.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
  	        query.addSelectColumn(Column.getColumn("Transition", "TRANSITION_ID"));
  	        query.setCriteria(ZCCriteria.get(new Column("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"), postTransitionWorkflowId, 0));
  	        DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
  	        
  	        Row transitionRow = dob.getRow("Transition");
  	        Row blueprintRow = dob.getRow("Blueprint");
  	        // If either table has no row in the result, no transition uses this workflow, and the
  	        // method throws instead of returning null.
  	        if (transitionRow == null || blueprintRow == null) {
  	        	throw new Exception ("No transition found for post transition workflow id " + postTransitionWorkflowId);
  	        }
  	        // Only the ids come from the query. The returned transition is taken from the
  	        // blueprint's meta wrapper.
  	        ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintRow.getLong("BLUEPRINT_ID"));
  	        ZCTransition transition = blueprint.getTransitionMeta(transitionRow.getLong("TRANSITION_ID"));
  	        
  	        return transition;
  		}
  		// A null workflow id skips the query and is rejected here.
  		throw new Exception ("Post transition workflow id cannot be null");
  	}
}
