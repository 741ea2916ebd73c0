/*
 * Loads the custom action metadata of one view into memory when the object is built, then answers
 * every lookup from that snapshot. The constructor runs fetchAllQueries, which fills one
 * EntityDataSet with the view's functions and their configuration and criteria rows, its actions
 * with their messages, its component actions and, when messages exist, their field mappings. A
 * separate query fills fileIdMap from function id to workflow file id. Every getter reads only eds
 * or fileIdMap, so rows changed after construction are not seen until a new instance is made.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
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

public class ViewActionsMetaImpl implements ViewActionsMeta
{
    /**
     * Assigned once in the constructor and holds every row that fetchAllQueries loaded for the
     * view.
     */
    private EntityDataSet eds;
    /**
     * Keyed by FUNCTION_ID with the Custom_Workflow FILE_ID as value; if two rows share a function
     * id, the later row read overwrites the earlier one.
     */
    private Map<Long,Long> fileIdMap = new HashMap<Long,Long>();
    
    /**
     * Each call builds a new instance and so runs all of the view's queries again.
     */
    static ViewActionsMetaImpl getInstance(Long viewId) throws Exception {
        return new ViewActionsMetaImpl(viewId);
    }
    
    private ViewActionsMetaImpl(Long viewId)throws Exception {
        eds= fetchAllQueries(viewId);
    }
    
    /**
     * The first, third and fourth queries are collected in a list and filled together, while the
     * file id query runs on its own and the field mapping query runs only after that fill.
     */
    private EntityDataSet fetchAllQueries(Long viewId)throws Exception{
        
        EntityDataSet eds = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
        
        SelectQuery selectQuery = null;
        selectQuery = new SelectQueryImpl(new Table("View_Function"));
        selectQuery.addJoin(CustomAction_Group_Config.getFunctionIdJoin(1));
        selectQuery.addJoin(CustomAction_Row_Config.getFunctionIdJoin(1));
        selectQuery.addJoin(CustomAction_Criteria_Workflow.getFunctionIdJoin(1));
        selectQuery.addJoin(CustomAction_Criteria.getFunctionIdJoin(1));
        selectQuery.addSelectColumn(new Column(null, "*"));
        // Limits the functions and all joined config and criteria rows to the requested view; each
        // later query filters on VIEW_ID in the same way.
        selectQuery.setCriteria(ZCCriteria.get(new Column("View_Function","VIEW_ID"),viewId,0));  
        selectQueryList.add(selectQuery);
        
        // Map each custom action function to its workflow file id
        selectQuery = new SelectQueryImpl(new Table("View_Function"));
        // This query is run at once rather than added to selectQueryList, because its two columns
        // go into fileIdMap instead of the data set.
        selectQuery.addJoin(View_Function.getReversedCustomWfIdJoin(2));
        selectQuery.addSelectColumn(new Column("View_Function", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("View_Function", "VIEW_ID"), viewId, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // The positions 1 and 2 follow the order of the select columns above, so a
                // function id maps to its file id; both values are cast to Long.
                fileIdMap.put((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(2));
            }
        }
        
        selectQuery = new SelectQueryImpl(new Table("View_Actions"));
        selectQuery.addJoin(View_CustomAction_Message.getViewActionIdJoin(1));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("View_Actions","VIEW_ID"),viewId,0));
        selectQueryList.add(selectQuery);
        
        selectQuery = new SelectQueryImpl(new Table("View_Component_Action"));
        selectQuery.addSelectColumn(new Column("View_Component_Action", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("View_Component_Action","VIEW_ID"),viewId,0));
        selectQueryList.add(selectQuery);
       
        eds.fill(selectQueryList);

        // This check reads eds, so it must come after the fill above; when the view has no custom
        // action messages, the mapping query is skipped entirely.
        Iterator<View_CustomAction_Message> customActionMessageItr = eds.getEntities("View_CustomAction_Message");
        if(customActionMessageItr.hasNext())
        {
            selectQuery = new SelectQueryImpl(new Table("View_Actions"));
            selectQuery.addJoin(View_CustomAction_Message.getViewActionIdJoin(1));
            selectQuery.addJoin(Action_Message_Field_Mapping.getMessageIdJoin(2));
            // Only mapping columns are selected, so the joins through View_Actions and messages
            // serve as a filter and add no new action or message rows.
            selectQuery.addSelectColumn(new Column("Action_Message_Field_Mapping", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("View_Actions", "VIEW_ID"),viewId, 0));
            eds.fill(selectQuery);
        }
        
        return eds;
    }

    @Override
    public View_Function getFunctionEntityForWorkflowId(Long appWorkflowId)
    {
        // A null id returns null without a scan; otherwise the first function in iteration order
        // whose app workflow id matches is returned.
        if(appWorkflowId!=null)
        {
            Iterator<View_Function> viewFunctionIterator = eds.getEntities("View_Function");
            while(viewFunctionIterator.hasNext())
            {
                    View_Function function = (View_Function)viewFunctionIterator.next();
                    if(appWorkflowId.equals(function.getAppWorkflowId()))
                    {
                        return function;
                    }
            }
        }
        return null;
    }
    @Override
    public View_Function getCustomActionForFunctionId(Long functionId){
        return eds.getEntity(View_Function.functionIdEqual(functionId));
    }

    @Override
    public View_Function getCustomActionForComponent(Long viewComponentId)
    {
        // Uses the same linear scan as the workflow lookup, but matches on the view component id.
        if(viewComponentId!=null)    
        {
            Iterator<View_Function> viewFunctionIterator = eds.getEntities("View_Function");
            while(viewFunctionIterator.hasNext())
            {
                    View_Function function = (View_Function)viewFunctionIterator.next();
                    if(viewComponentId.equals(function.getViewComponentId()))
                    {
                            return function;
                    }
            }
        }
        return null;
     }
    @Override
    public Iterator<View_Function> getViewFunctionEntities()
    {
        return eds.getEntities("View_Function");
    }
    
    
    @Override
    public CustomAction_Criteria getCustomActionCriteriaEntity(Long criteriaExprId)
    {
        return eds.getEntity(CustomAction_Criteria.criteriaExpressionIdEqual(criteriaExprId));
    }

    @Override
    public CustomAction_Criteria getCustomActionCriteriaForFunctionId(Long functionId)
    {
        return eds.getEntity(CustomAction_Criteria.functionIdEqual(functionId));
    }

    @Override
    public CustomAction_Criteria_Workflow getCustomActionCriteriaWfForFunctionId(
            Long functionId)
    {
        return eds.getEntity(CustomAction_Criteria_Workflow.functionIdEqual(functionId));
    }
    
    @Override
    public Long getCustomWorkflowFileId(Long functionId)
    {
        // Returns null for a function that had no row in the file id query.
        return fileIdMap.get(functionId);
    }

    @Override
    public View_Actions getViewActionEntityforActionId(Long actionId)
    {
        if(actionId!=null)
        {
            // Only actions whose type equals 0 are scanned, so an action of another type is not
            // found here even though getViewActionsEntity can still find it by its view action id.
            Iterator<View_Actions> viewActionsIterator = eds.getEntities(View_Actions.typeEqual(0));
            while(viewActionsIterator.hasNext())
            {
                View_Actions action = (View_Actions)viewActionsIterator.next();
                if(actionId.equals(action.getActionId()))
                {
                    return action;
                }
            }
        }
        return null;
    }
    
    @Override
    public View_Actions getViewActionsEntity(Long viewActionId)
    {
        return eds.getEntity(View_Actions.viewActionIdEqual(viewActionId));
    }
    
    @Override
    public Iterator<View_Actions> getViewActionCustomTypeIterator()
    {
        // Uses the same type 0 filter as getViewActionEntityforActionId.
        return eds.getEntities(View_Actions.typeEqual(0));
    }
    
    @Override
    public Iterator<View_Actions> getViewActionsEntity()
    {
        // Unlike the type filtered iterator above, this returns the view's actions of every type.
        return eds.getEntities("View_Actions");
    }

    @Override
    public Iterator<View_CustomAction_Message> getCustomActionMessages(Long viewActionId)
    {
        return eds.getEntities(View_CustomAction_Message.viewActionIdEqual(viewActionId));
    }

    @Override
    public Action_Message_Field_Mapping getFieldMappingEntity(Long viewCompId)
    {
        // The lookup is by view component id and returns a single mapping entity.
        return eds.getEntity(Action_Message_Field_Mapping.viewComponentIdEqual(viewCompId));
    }

    @Override
    public Iterator<Action_Message_Field_Mapping> getFieldMappingForMessage(Long messageId)
    {
        // Finds all mappings of one message; these exist only if the conditional mapping query
        // ran.
        return eds.getEntities(Action_Message_Field_Mapping.messageIdEqual(messageId));
    }

    @Override
    public Iterator<View_Component_Action> getViewComponentAction()
    {
        return eds.getEntities("View_Component_Action");
    }

    @Override
    public Iterator<View_Component_Action> getViewComponentAction(Long viewComponentId)
    {
        // The no-argument overload returns all component actions of the view, while this one keeps
        // only those of the given component.
        return eds.getEntities(View_Component_Action.viewComponentIdEqual(viewComponentId));
    }
}
