/*
 * Loads the custom action metadata of one view at construction and answers every lookup from
 * memory afterwards. View functions with their group, row and criteria config, view actions with
 * their messages, and view component actions are filled into one EntityDataSet. Function-to-file
 * ids go into a separate map. Message field mappings are filled in a later step that runs only
 * when messages are present. The getters either query the data set by a column condition or scan
 * its View_Function or View_Actions entities, so no method touches the database after
 * construction.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Action_Message_Field_Mapping;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Group_Config;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Row_Config;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_CustomAction_Message;
import com.zoho.creator.entitymodel.appcreator.View_Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewActionsMetaImpl implements ViewActionsMeta {

	/**
	 * Holds every entity the constructor loaded; the getters only read it.
	 */
	private EntityDataSet eds;
	/**
	 * Maps View_Function FUNCTION_ID to the FILE_ID of its joined Custom_Workflow row; a repeated
	 * function id keeps the last row's file id.
	 */
	private Map<Long,Long>fileIdMap = new HashMap<Long,Long>();
	
	/**
	 * isNewPopulation must not be null, because it is unboxed in the if test of fetchAllQueries
	 * and a null Boolean there throws NullPointerException.
	 */
	static ViewActionsMetaImpl getInstance(Long viewId, Boolean isNewPopulation) throws Exception{
		return new ViewActionsMetaImpl(viewId, isNewPopulation);
	}
	
	private ViewActionsMetaImpl(Long viewId, Boolean isNewPopulation) throws Exception {
		eds = fetchAllQueries(viewId, isNewPopulation);
	}

	@SuppressWarnings("unchecked")
	private EntityDataSet fetchAllQueries(Long viewId, Boolean isNewPopulation) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Function"));
		selectQuery.addJoin(CustomAction_Group_Config.getFunctionIdJoin(1));
		selectQuery.addJoin(CustomAction_Row_Config.getFunctionIdJoin(1));
		// Only one criteria table is joined: CustomAction_Criteria_Workflow when isNewPopulation
		// is true, CustomAction_Criteria otherwise, so only that type's criteria lookups can find
		// loaded rows.
		if(isNewPopulation) {
			selectQuery.addJoin(CustomAction_Criteria_Workflow.getFunctionIdJoin(1));
		} else {
			selectQuery.addJoin(CustomAction_Criteria.getFunctionIdJoin(1));
		}
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery
				.setCriteria(CDACriteria.get(new Column("View_Function",
						"VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// This query is run on its own, not added to the list, and its rows only feed fileIdMap;
		// value indexes 1 and 2 follow the select column order.
		selectQuery = new SelectQueryImpl(new Table("View_Function"));
		selectQuery.addJoin(View_Function.getReversedCustomWfIdJoin(2));
		selectQuery.addSelectColumn(new Column("View_Function","FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID"));
		selectQuery
				.setCriteria(CDACriteria.get(new Column("View_Function",
						"VIEW_ID"), viewId, 0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
			while(zcDataSet.next()) {
				fileIdMap.put((Long)zcDataSet.getValue(1), (Long)zcDataSet.getValue(2));
			}
		}

		selectQuery = new SelectQueryImpl(new Table("View_Actions"));
		selectQuery.addJoin(View_CustomAction_Message.getViewActionIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery
				.setCriteria(CDACriteria.get(new Column("View_Actions",
						"VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("View_Component_Action"));
		selectQuery.addSelectColumn(new Column("View_Component_Action", "*"));
		selectQuery
				.setCriteria(CDACriteria.get(new Column("View_Component_Action",
						"VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		// All three queued queries are filled into the same data set in one call.
		eds.fill(selectQueryList);
		
		Iterator<View_CustomAction_Message> customActionMessageItr = (Iterator<View_CustomAction_Message>) eds
				.getEntities("View_CustomAction_Message");
		// Field mappings are fetched only when at least one View_CustomAction_Message was loaded.
		// The query repeats the action-to-message join, adds the mapping table and selects just
		// its columns, and the result is filled into the existing data set.
		if (customActionMessageItr.hasNext()) {
			selectQuery = new SelectQueryImpl(new Table("View_Actions"));
			selectQuery.addJoin(View_CustomAction_Message
					.getViewActionIdJoin(1));
			selectQuery.addJoin(Action_Message_Field_Mapping
					.getMessageIdJoin(2));
			selectQuery.addSelectColumn(new Column(
					"Action_Message_Field_Mapping", "*"));
			selectQuery.setCriteria(CDACriteria.get(new Column(
					"View_Actions", "VIEW_ID"), viewId,
					0));		
			eds.fill(selectQuery);
		}
		return eds;
	}
	@Override
	public View_Function getFunctionEntityForWorkflowId(Long appWorkflowId) {
		// Linear scan of loaded View_Function entities; returns the first whose app workflow id
		// equals the argument, or null for a null argument or no match.
		if(appWorkflowId != null) {
            Iterator<View_Function> viewFunctionIterator = eds.getEntities("View_Function");
            View_Function function;
            while(viewFunctionIterator.hasNext()) {
                 function = viewFunctionIterator.next();
                 if(appWorkflowId.equals(function.getAppWorkflowId())) {
                     return function;
                 } 
            }
        }
        return null;
	}
	@Override
	public View_Function getCustomActionForFunctionId(Long functionId) {
		return (View_Function)eds.getEntity(View_Function.functionIdEqual(functionId));
	}

	@Override
	public View_Function getCustomActionForComponent(Long viewComponentId) {
		// Same scan as getFunctionEntityForWorkflowId but matching on view component id; the first
		// match wins.
		if(viewComponentId != null) {
            Iterator<View_Function> viewFunctionIterator = eds.getEntities("View_Function");
            View_Function function;
            while(viewFunctionIterator.hasNext()) {
                 function = viewFunctionIterator.next();
                 if(viewComponentId.equals(function.getViewComponentId())) {
                     return function;
                 } 
            }
        }
        return null;
	}

	@Override
	public Iterator<View_Function> getViewFunctionEntities() {
		return eds.getEntities("View_Function");
	}

	@Override
	public CustomAction_Criteria getCustomActionCriteriaEntity(Long criteriaExprId) {
		// Finds rows only when the instance was built with isNewPopulation false, as that is the
		// only case where CustomAction_Criteria is joined.
		return (CustomAction_Criteria)eds.getEntity(CustomAction_Criteria.criteriaExpressionIdEqual(criteriaExprId));
	}

	@Override
	public CustomAction_Criteria getCustomActionCriteriaForFunctionId(Long functionId) {
		return (CustomAction_Criteria)eds.getEntity(CustomAction_Criteria.functionIdEqual(functionId));
	}
	
	@Override
	public CustomAction_Criteria_Workflow getCustomActionCriteriaWfForFunctionId(Long functionId) {
		// Finds rows only when the instance was built with isNewPopulation true.
		return (CustomAction_Criteria_Workflow)eds.getEntity(CustomAction_Criteria_Workflow.functionIdEqual(functionId));
	}
	
	@Override
	public Long getCustomWorkflowFileId(Long functionId) {
		// Returns null for a function id absent from the second query's results.
		return fileIdMap.get(functionId);
	}

	@Override
	public View_Actions getViewActionEntityforActionId(Long actionId) {
		if (actionId != null) {
      // Searches only View_Actions of type 0, the same subset getViewActionCustomTypeIterator
      // returns, so an action of another type yields null even when loaded.
      Iterator<View_Actions> viewActionsIterator = eds.getEntities(View_Actions.typeEqual(0));
      View_Actions action;
      while(viewActionsIterator.hasNext()) {
           action = viewActionsIterator.next();
           if(actionId.equals(action.getActionId())) {
               return action;
           } 
      }
  	}
  	return null;
	}
	
	@Override
	public View_Actions getViewActionsEntity(Long viewActionId) {
		return (View_Actions)eds.getEntity(View_Actions.viewActionIdEqual(viewActionId));
	}

	@Override
	public Iterator<View_Actions> getViewActionCustomTypeIterator() {
		return eds.getEntities(View_Actions.typeEqual(0));
	}

	@Override
	public Iterator<View_Actions> getViewActionsEntity() {
		return eds.getEntities("View_Actions");
	}

	@Override
	public Iterator<View_CustomAction_Message> getCustomActionMessages(Long viewActionId) {
		return eds.getEntities(View_CustomAction_Message.viewActionIdEqual(viewActionId));
	}

	@Override
	public Action_Message_Field_Mapping getFieldMappingEntity(Long viewCompId) {
		// Mappings exist here only when the view had custom action messages, since they are loaded
		// by the guarded query.
		return (Action_Message_Field_Mapping)eds.getEntity(Action_Message_Field_Mapping.viewComponentIdEqual(viewCompId));
	}

	@Override
	public Iterator<Action_Message_Field_Mapping> getFieldMappingForMessage(Long messageId) {
		return eds.getEntities(Action_Message_Field_Mapping.messageIdEqual(messageId));
	}
	
	@Override
	public Iterator<View_Component_Action> getViewComponentAction() {
		return eds.getEntities("View_Component_Action");
	}
	
	@Override
	public Iterator<View_Component_Action> getViewComponentAction(Long viewComponentId) {
		return eds.getEntities(View_Component_Action.viewComponentIdEqual(viewComponentId));
	}

}
