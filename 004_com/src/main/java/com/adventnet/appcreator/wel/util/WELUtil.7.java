package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.creator.edit.util.PopulationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers for re-pointing workflow references. The class keeps no state between calls.
 */
public class WELUtil {

    /*
     * Re-points every reference to the old workflow onto the new one and returns a message
     * listing the callers whose arguments no longer match (empty when there are none).
     */
    public static String modifyWorkflowAccess(Long currentAppID, Long oldWorkflowID, Long newSharedAccessWorkflowID) throws DataAccessException, PopulateException, Exception {

        // The Views criteria section is built here first. Per-caller problem lines are appended
        // after it near the end, and the heading is prepended last.
        String returnString = "";
        // One DataObject collects the new workflow's definition and every row that refers to the
        // old workflow. All re-pointing is then written by the single update near the end of the
        // method.
        DataObject dataObject = DataAccess.constructDataObject();
        // Rows of the new workflow are only read, so they come through the cached persistence.
        // Rows that get updated below are read through getPersistence instead.
        Criteria criteria = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), newSharedAccessWorkflowID, 0);
        List tableList = new ArrayList();
        tableList.add("Workflow_Templates");
        dataObject.merge(AppCreatorUtil.getCachedPer().get(tableList, criteria));

        tableList = new ArrayList();
        tableList.add("Templates");
        tableList.add("Template_Data");
        tableList.add("Template_Variables");
        tableList.add("List_Variables");
        List optTableList = new ArrayList();
        optTableList.add("Template_Data");
        optTableList.add("Template_Variables");
        optTableList.add("List_Variables");
        // Template rows are keyed by the workflow ID itself, so the new workflow's ID selects its
        // own template, data and variables.
        criteria = new Criteria(new Column("Templates", "TEMPLATE_ID"), newSharedAccessWorkflowID, 0);
        criteria = criteria.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), -1L, 1));
        dataObject.merge(AppCreatorUtil.getCachedPer().get(tableList, optTableList, criteria));
        criteria = new Criteria(new Column("Workflow_Task", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        tableList = new ArrayList();
        tableList.add("Workflow_Task");
        tableList.add("Parameter_List");
        tableList.add("Parameter_List_Values");
        tableList.add("Expressions");
        tableList.add("Numeric_Expressions");
        tableList.add("Integral_Expressions");
        tableList.add("Decimal_Expressions");
        tableList.add("Boolean_Expressions");
        tableList.add("Time_Expressions");
        tableList.add("String_Expressions");
        tableList.add("List_Expressions");
        tableList.add("Map_Expressions");
        tableList.add("DataObj_Expressions");
        tableList.add("DataObj_Expr_Var");
        tableList.add("DataObj_Expr_Define");
        tableList.add("NViewObj_Expr_Define");
        tableList.add("PersObj_Expr_Define");
        optTableList = new ArrayList();
        optTableList.add("Parameter_List");
        optTableList.add("Parameter_List_Values");
        optTableList.add("Expressions");
        optTableList.add("Numeric_Expressions");
        optTableList.add("Integral_Expressions");
        optTableList.add("Decimal_Expressions");
        optTableList.add("Boolean_Expressions");
        optTableList.add("Time_Expressions");
        optTableList.add("String_Expressions");
        optTableList.add("List_Expressions");
        optTableList.add("Map_Expressions");
        optTableList.add("DataObj_Expressions");
        optTableList.add("DataObj_Expr_Var");
        optTableList.add("DataObj_Expr_Define");
        optTableList.add("NViewObj_Expr_Define");
        optTableList.add("PersObj_Expr_Define");
        dataObject.merge(AppCreatorUtil.getPersistence().get(tableList, optTableList, criteria));
        criteria = new Criteria(new Column("View_Function", "WORKFLOW_ID"), oldWorkflowID, 0);
        tableList = new ArrayList();
        tableList.add("View_Function");
        tableList.add("View_Fn_Seq_Config");
        tableList.add("Fn_Seq_Component_Config");
        optTableList = new ArrayList();
        optTableList.add("View_Fn_Seq_Config");
        optTableList.add("Fn_Seq_Component_Config");
        dataObject.merge(AppCreatorUtil.getPersistence().get(tableList, optTableList, criteria));

        criteria = new Criteria(new Column("WorkFlow_Expr_In_Workflow", "FUNC_WORKFLOW_ID"), oldWorkflowID, 0);
        dataObject.merge(AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_Workflow", criteria));

        criteria = new Criteria(new Column("WorkFlow_Expr_In_View", "FUNC_WORKFLOW_ID"), oldWorkflowID, 0);
        dataObject.merge(AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_View", criteria));

        criteria = new Criteria(new Column("WorkFlow_Expr_In_FC", "FUNC_WORKFLOW_ID"), oldWorkflowID, 0);
        dataObject.merge(AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_FC", criteria));

        criteria = new Criteria(new Column("Custom_Related_List", "WORKFLOW_ID"), oldWorkflowID, 0);
        dataObject.merge(AppCreatorUtil.getPersistence().get("Custom_Related_List", criteria));

        dataObject.merge(getDataObjectForWorkFlowExpression(oldWorkflowID, true));

        List workflowObjectList = new ArrayList();
        workflowObjectList.add("Workflow_Templates");
        workflowObjectList.add("Templates");
        workflowObjectList.add("Template_Data");
        workflowObjectList.add("Template_Variables");
        workflowObjectList.add("List_Variables");
        List optWorkflowObjList = new ArrayList();
        optWorkflowObjList.add("List_Variables");

        // workflowObject is the new workflow's row with its template, data, variables and list
        // variables. Every validation below compares callers against this signature.
        Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
        DataObject workflowObject = dataObject.getDataObject(workflowObjectList, workflowTemplatesRow);


        // Each task that calls the old workflow is moved to the new one. The cached HTML of the
        // workflow owning the task is dropped first, so it is rebuilt against the new target.
        Iterator<Row> itr = dataObject.getRows("Workflow_Task");
        List problemList = new ArrayList();
        while (itr.hasNext()) {
            Row row = itr.next();
            Criteria wfTaskCR = new Criteria(new Column("Task_Templates", "TASK_TEMPLATE_ID"), row.get("TASK_TEMPLATE_ID"), 0);
            DataObject taskTempDO = AppCreatorUtil.getCachedPer().get("Task_Templates", wfTaskCR);
            // A task with no Task_Templates row is still re-pointed. It has no cache to drop and
            // is never validated.
            if (!taskTempDO.isEmpty()) {
                String workflowKey = "WorkFlow" + taskTempDO.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID");
                AppScriptUtil.dropWorkflowCache("Html", workflowKey);
            }
            // Set before validation, so the row handed to validateAndMarkWorkflowDirty already
            // carries the new workflow ID.
            row.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(row);


            if (!taskTempDO.isEmpty()) {
                Criteria callingWF = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), taskTempDO.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"), 0);
                // Validation only runs when the calling workflow's row passes this ADMIN_STATUS
                // filter. Otherwise the task is moved without any check.
                callingWF = callingWF.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(10), 1));
                Row callWFRow = AppCreatorUtil.getPersistence().get("Workflow_Templates", callingWF).getRow("Workflow_Templates");
                if (callWFRow != null) {
                    Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, row, workflowObject, null, null);
                    // No mismatch is reported when the caller is the old or the new workflow
                    // itself.
                    if (!((Boolean) returnHash.get("isvalid")) && !returnHash.get("callingworkflowid").equals(oldWorkflowID) && !returnHash.get("callingworkflowid").equals(newSharedAccessWorkflowID)) {
                        problemList.add(returnHash);
                    }
                }
            }
        }

        // Unlike tasks, an expression row whose calling workflow fails the ADMIN_STATUS filter
        // keeps pointing at the old workflow.
        itr = dataObject.getRows("WorkFlow_Expr_In_Workflow");
        // The key is the caller ID. The value is an empty Hashtable for a caller already checked
        // and found valid, or the first problem found for it. The view and form component loops
        // below share this map, so IDs are not told apart by kind.
        HashMap<Long, Hashtable> checkExprMap = new HashMap<Long, Hashtable>();
        while (itr.hasNext()) {
            List<Hashtable> returnList;
            Row row = itr.next();
            Long callingWorkflowID = (Long) row.get("CALLING_WORKFLOW_ID");

            Criteria callingWF = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), callingWorkflowID, 0);
            callingWF = callingWF.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(10), 1));
            Row callWFRow = AppCreatorUtil.getPersistence().get("Workflow_Templates", callingWF).getRow("Workflow_Templates");
            if (callWFRow != null) {

                Long expressionID = (Long) row.get("EXPRESSION_ID");
                String workflowKey = "WorkFlow" + callingWorkflowID;
                AppScriptUtil.dropWorkflowCache("Html", workflowKey);
                row.set("FUNC_WORKFLOW_ID", newSharedAccessWorkflowID);
                dataObject.updateRow(row);
                // Only a caller's first expression is validated with true and supplies the
                // reported problem. Later ones are validated with false and only raise the count.
                if (!checkExprMap.containsKey(callingWorkflowID)) {
                    checkExprMap.put(callingWorkflowID, new Hashtable());
                    returnList = validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, callingWorkflowID, expressionID, true);
                    if (returnList.size() > 0) {
                        checkExprMap.put(callingWorkflowID, returnList.get(0));
                    }
                    continue;
                } else {
                    validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, callingWorkflowID, expressionID, false);
                    Hashtable invalid = checkExprMap.get(callingWorkflowID);
                    if (!invalid.isEmpty()) {
                        if (invalid.containsKey("times")) {
                            // "times" counts expressions in a caller already known to be invalid.
                            // The second expression adds the key as 2 and a third makes it 3. A
                            // caller whose first expression was valid never gets a count.
                            int count = (Integer) invalid.get("times");
                            invalid.put("times", (count + 1));
                        } else {
                            invalid.put("times", 2);
                        }
                        checkExprMap.put(callingWorkflowID, invalid);
                    }
                }
            }
        }

        // View expressions are re-pointed without the ADMIN_STATUS filter. Deduplication and
        // counting follow the workflow loop above.
        itr = dataObject.getRows("WorkFlow_Expr_In_View");
        while (itr.hasNext()) {
            List<Hashtable> returnList;
            Row row = itr.next();
            Long viewID = (Long) row.get("VIEW_ID");
            Long expressionID = (Long) row.get("EXPRESSION_ID");
            row.set("FUNC_WORKFLOW_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(row);
            if (!checkExprMap.containsKey(viewID)) {
                checkExprMap.put(viewID, new Hashtable());
                returnList = validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, expressionID, true);
                if (returnList.size() > 0) {
                    checkExprMap.put(viewID, returnList.get(0));
                }
                continue;
            } else {
                validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, expressionID, false);
                Hashtable invalid = checkExprMap.get(viewID);
                if (!invalid.isEmpty()) {
                    if (invalid.containsKey("times")) {
                        int count = (Integer) invalid.get("times");
                        invalid.put("times", (count + 1));
                    } else {
                        invalid.put("times", 2);
                    }
                    checkExprMap.put(viewID, invalid);
                }
            }
        }
        // Expressions inside form components are handled the same way, keyed by form component ID.
        itr = dataObject.getRows("WorkFlow_Expr_In_FC");
        while (itr.hasNext()) {
            List<Hashtable> returnList;
            Row row = itr.next();
            Long fcID = (Long) row.get("FORM_COMPONENT_ID");
            Long expressionID = (Long) row.get("EXPRESSION_ID");
            row.set("FUNC_WORKFLOW_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(row);
            if (!checkExprMap.containsKey(fcID)) {
                checkExprMap.put(fcID, new Hashtable());
                returnList = validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, fcID, expressionID, true);
                if (returnList.size() > 0) {
                    checkExprMap.put(fcID, returnList.get(0));
                }
                continue;
            } else {
                validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, fcID, expressionID, false);
                Hashtable invalid = checkExprMap.get(fcID);
                if (!invalid.isEmpty()) {
                    if (invalid.containsKey("times")) {
                        int count = (Integer) invalid.get("times");
                        invalid.put("times", (count + 1));
                    } else {
                        invalid.put("times", 2);
                    }
                    checkExprMap.put(fcID, invalid);
                }
            }
        }

        // Only callers with a recorded problem are kept. The map is a HashMap, so these lines come
        // out in no fixed order.
        if (!checkExprMap.isEmpty()) {
            List<Hashtable> invalidList = new ArrayList<Hashtable>();

            Iterator keyIterator = checkExprMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                Object key = keyIterator.next();
                Hashtable valueHash = checkExprMap.get(key);
                if (!valueHash.isEmpty()) {
                    invalidList.add(valueHash);
                }
            }
            if (invalidList.size() > 0) {
                problemList.addAll(invalidList);
            }
        }


        itr = dataObject.getRows("View_Function");
        // Old template data and variables are fetched once. They are passed to checkArgChanged for
        // every view function so the old argument list can be compared with the new one.
        criteria = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), oldWorkflowID, 0);
        List oldTempList = new ArrayList();
        oldTempList.add("Template_Data");
        oldTempList.add("Template_Variables");
        DataObject oldTempObject = AppCreatorUtil.getPersistence().get(oldTempList, criteria);

        while (itr.hasNext()) {
            Row row = itr.next();
            // Set before slicing functionObject, so the comparison sees the function already bound
            // to the new workflow.
            row.set("WORKFLOW_ID", newSharedAccessWorkflowID);
            List functionObjectList = new ArrayList();
            functionObjectList.add("View_Function");
            functionObjectList.add("View_Fn_Seq_Config");
            functionObjectList.add("Fn_Seq_Component_Config");
            DataObject functionObject = dataObject.getDataObject(functionObjectList, row);
            Hashtable resultHash = checkArgChanged(dataObject, row, workflowObject, functionObject, oldTempObject);
            if (!((Boolean) resultHash.get("isvalid"))) {
                Hashtable problemHash = new Hashtable();
                // The arguments are wrapped in parentheses so the message reads as a call; for
                // example, x becomes "(x)".
                problemHash.put("arguments", "(" + resultHash.get("arguments") + ")");
                Criteria viewCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), row.get("VIEW_ID"), 0);
                List viewList = new ArrayList();
                viewList.add("Page_Component");
                DataObject viewDO = AppCreatorUtil.getPersistence().get(viewList, viewCr);
                Row viewRow = viewDO.getRow("Page_Component");
                problemHash.put("viewid", (Long) row.get("VIEW_ID"));
                problemHash.put("viewname", (String) viewRow.get("DISPLAY_NAME"));
                problemHash.put("displayname", (String) row.get("DISPLAY_NAME"));
                problemList.add(problemHash);
                // Status 1 marks a function whose arguments no longer match. The row is still
                // re-pointed and written with the rest.
                row.set("STATUS", Integer.valueOf(1));
            }
            dataObject.updateRow(row);
        }

        // This call does not go through dataObject, so it is outside the single update written at
        // the end.
        PopulationUtil.updateAppWorflowActionForOldPopulation(oldWorkflowID, newSharedAccessWorkflowID);

        // Custom related lists are moved without any argument check.
        itr = dataObject.getRows("Custom_Related_List");
        while (itr.hasNext()) {
            Row row = itr.next();
            row.set("WORKFLOW_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(row);
        }


        List viewsList = new ArrayList();


        // This query finds view base criteria that compare against a string result of the old
        // workflow. The expression is the right side of a comparison whose boolean expression is a
        // view's base criteria, and Page_Component supplies the view's name.
        SelectQuery sQuery = new SelectQueryImpl(new Table("Str_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Str_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Bool_Str_Comp_Str", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        Join join = new Join("Str_WorkFlow_Expr", "Bool_Str_Comp_Str", new String[]{"STRING_EXPRESSION_ID"}, new String[]{"RIGHT_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Bool_Str_Comp_Str", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        DataObject dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        Iterator<Row> rowIterator = dobj.getRows("Str_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row strWorkflowRow = rowIterator.next();
            Row boolStrRow = dobj.getRow("Bool_Str_Comp_Str", new Criteria(new Column("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID"), strWorkflowRow.get("STRING_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolStrRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            // Validation runs against dobj, which holds only this query's rows, not against
            // dataObject.
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) strWorkflowRow.get("STRING_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    // A view name is added once per invalid expression, so the same view can
                    // appear more than once.
                    viewsList.add(viewname);
                }
            }
            // The expression row is re-pointed whether or not validation failed.
            strWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(strWorkflowRow);
        }

        // Same steps for boolean results of the old workflow, compared through
        // Boolean_Bool_Comp_Bool.
        sQuery = new SelectQueryImpl(new Table("Bool_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Bool_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Boolean_Bool_Comp_Bool", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        join = new Join("Bool_WorkFlow_Expr", "Boolean_Bool_Comp_Bool", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"RIGHT_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Boolean_Bool_Comp_Bool", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Bool_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        rowIterator = dobj.getRows("Bool_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row boolWorkflowRow = rowIterator.next();
            Row boolCompRow = dobj.getRow("Boolean_Bool_Comp_Bool", new Criteria(new Column("Boolean_Bool_Comp_Bool", "RIGHT_EXPRESSION_ID"), boolWorkflowRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolCompRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) boolWorkflowRow.get("BOOLEAN_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            boolWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(boolWorkflowRow);
        }

        // Same steps for time results, matched on RIGHT_TIME_EXPRESSION_ID of Bool_Time_Comp_Time.
        sQuery = new SelectQueryImpl(new Table("Time_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Time_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Bool_Time_Comp_Time", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        join = new Join("Time_WorkFlow_Expr", "Bool_Time_Comp_Time", new String[]{"TIME_EXPRESSION_ID"}, new String[]{"RIGHT_TIME_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Bool_Time_Comp_Time", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        rowIterator = dobj.getRows("Time_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row timeWorkflowRow = rowIterator.next();
            Row boolTimeRow = dobj.getRow("Bool_Time_Comp_Time", new Criteria(new Column("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID"), timeWorkflowRow.get("TIME_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolTimeRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) timeWorkflowRow.get("TIME_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            timeWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(timeWorkflowRow);
        }

        // Decimal results, like integral ones below, go through Bool_Expr_Comp_Expr on
        // RIGHT_EXPRESSION_ID.
        sQuery = new SelectQueryImpl(new Table("Dec_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Dec_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Bool_Expr_Comp_Expr", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        join = new Join("Dec_WorkFlow_Expr", "Bool_Expr_Comp_Expr", new String[]{"DECIMAL_EXPRESSION_ID"}, new String[]{"RIGHT_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Bool_Expr_Comp_Expr", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Dec_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        rowIterator = dobj.getRows("Dec_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row decWorkflowRow = rowIterator.next();
            Row boolDecRow = dobj.getRow("Bool_Expr_Comp_Expr", new Criteria(new Column("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID"), decWorkflowRow.get("DECIMAL_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolDecRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) decWorkflowRow.get("DECIMAL_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            decWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(decWorkflowRow);
        }

        // Same steps for integral results, through the same comparison table as decimals.
        sQuery = new SelectQueryImpl(new Table("Int_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Int_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Bool_Expr_Comp_Expr", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        join = new Join("Int_WorkFlow_Expr", "Bool_Expr_Comp_Expr", new String[]{"INTEGRAL_EXPRESSION_ID"}, new String[]{"RIGHT_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Bool_Expr_Comp_Expr", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        rowIterator = dobj.getRows("Int_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row intWorkflowRow = rowIterator.next();
            Row boolIntRow = dobj.getRow("Bool_Expr_Comp_Expr", new Criteria(new Column("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID"), intWorkflowRow.get("INTEGRAL_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolIntRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) intWorkflowRow.get("INTEGRAL_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            intWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(intWorkflowRow);
        }
        // For example, views "Orders" and "Leads" give "\nViews\n Criteria --> Orders, Leads".
        if (viewsList.size() > 0) {
            returnString = "\nViews\n Criteria --> ";
            for (int i = 0; i < viewsList.size(); i++) {
                returnString = returnString + viewsList.get(i);
                if (i < (viewsList.size() - 1)) {
                    returnString = returnString + ", ";
                }
            }
        }


        // This is the only write through dataObject. Every re-pointed row and status change above
        // is persisted here in one update, and an exception thrown earlier means dataObject is
        // never written.
        AppCreatorUtil.getPersistence().update(dataObject);

        if (problemList.size() == 0) {
            return "";
        } else {
            // Each problem becomes at most one line. View functions with a display name are shown
            // as a custom action. Other entries fall back to refername or the calling workflow's
            // name, and an entry with none of these adds nothing, not even its count.
            for (int i = 0; i < problemList.size(); i++) {
                String usedWorkflow = "";
                Hashtable returnHash = (Hashtable) problemList.get(i);
                if (returnHash.containsKey("viewname")) {
                    if (returnHash.containsKey("displayname") && (returnHash.get("displayname") != null) && (returnHash.get("displayname") != "")) {
                        usedWorkflow += "\nCustom Action \"" + returnHash.get("displayname") + "\" in the view \"" + returnHash.get("viewname") + "\" with arguments " + returnHash.get("arguments");
                    } else {
                        if ((returnHash.get("refername") != null) && (returnHash.get("refername") != "")) {
                            usedWorkflow += "\nIn " + returnHash.get("refername") + " with arguments " + returnHash.get("definition");
                        }
                    }
                } else {
                    if (returnHash.containsKey("fieldname") && (returnHash.get("refername") != null) && (returnHash.get("refername") != "")) {
                        usedWorkflow += "\nIn " + returnHash.get("refername") + " with arguments " + returnHash.get("definition");
                    } else if ((returnHash.get("callingworkflow") != null) && (returnHash.get("callingworkflow") != "")) {
                        usedWorkflow += "\nIn " + returnHash.get("callingworkflow") + " with arguments " + returnHash.get("definition");
                    }
                }
                if (!usedWorkflow.equals("")) {
                    returnString = returnString + usedWorkflow;
                    // " - 3 times" is appended only to entries that counted repeats.
                    if (returnHash.containsKey("times")) {
                        returnString = returnString + " - " + returnHash.get("times") + " times";
                    }
                }
            }
        }

        if (!returnString.equals("")) {
            // The heading is prepended only when something was collected.
            returnString = "Function is modified successfully\nHowever the following other functions have argument mismatch in invoking this function\nMake a note to correct them as early possible, as it may lead to execution errors" + returnString;
        }
        return returnString;
    }

}
