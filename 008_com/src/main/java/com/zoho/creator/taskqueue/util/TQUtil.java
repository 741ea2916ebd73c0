/*
 * Static helpers for task queues, answering existence and validity checks against the Task_Queue,
 * Task_Queue_Function, Custom_Workflow, Application_Functions and MyUsers tables. Most checks
 * build a one-table SelectQuery, run it through CreatorDataAccess, and turn "has a first row" into
 * a boolean. Function checks and the function listing also look at parameter types through
 * DelugeUtil and share isValidArgType to reject certain argument types. Two methods work on
 * mappings between functions and queues: one deletes an application's mappings, the other lists
 * the queues that use a function. The class keeps no state, so methods can be called in any order.
 */
package com.zoho.creator.taskqueue.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TQUtil {

    private static final Logger LOGGER = Logger.getLogger(TQUtil.class.getName());

    /**
     * Returns true when at least one Task_Queue row has this DISPLAY_NAME. Only the first row of
     * the result set is read, so duplicate names still give true.
     */
    public static boolean isQueueNamePresent(String dispName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        Criteria nameCri = ZCCriteria.get(new Column("Task_Queue", "DISPLAY_NAME"), dispName, 0);
        selectQuery.setCriteria(nameCri);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Same check as isQueueNamePresent, but matched on LINK_NAME instead of DISPLAY_NAME.
     */
    public static boolean isQueueLinkNamePresent(String linKName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        Criteria nameCri = ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), linKName, 0);
        selectQuery.setCriteria(nameCri);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Checks that a Custom_Workflow row exists with this FUNCTION_ID. It says nothing about
     * whether the function is usable; isValidFunction checks that.
     */
    public static boolean isFunctionPresent(Long customWorkflowId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        Criteria idCri = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), customWorkflowId, 0);
        selectQuery.setCriteria(idCri);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return true;
        }
    }

    /**
     * True only when one mapping row links this function to this queue. Both criteria are ANDed,
     * so the same function mapped to another queue gives false.
     */
    public static boolean isFunctionMappedToTQ(Long taskQueueId, Long customWorkflowId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Function"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Function", "FUNCTION_ID"));
        Criteria idCri = ZCCriteria.get(new Column("Task_Queue_Function", "FUNCTION_ID"), customWorkflowId, 0);
        Criteria tqIdCri = ZCCriteria.get(new Column("Task_Queue_Function", "TASK_QUEUE_ID"), taskQueueId, 0);
        selectQuery.setCriteria(idCri.and(tqIdCri));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Counts the matching MyUsers rows in one query instead of looking up each id.
     */
    public static boolean isUsersPresent(Set<Long> userIds) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID", "count").count());
        Criteria idCri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds.toArray(), 8);
        selectQuery.setCriteria(idCri);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            // All ids must exist. For example, ids {5, 7, 9} where only 5 and 9 are stored give a
            // count of 2, which is not 3, so the result is false. Because the input is a Set, no
            // id is counted twice.
            return (Integer) dataSet.getValue("count") == userIds.size();
        }
    }

    /**
     * Reads the function's details from file storage for the current space rather than from the
     * database. Missing details give false.
     */
    public static boolean isValidFunction(Long customWorkflowId) {
        Hashtable<String, Object> funcDet = DelugeUtil.getUserDefinedFunctionDetailsFromFile(AppCreatorUtil.getZohoSpaceId(),
                                                                                           customWorkflowId);
        if (funcDet != null) {
            // A function with no parameters at all is reported as invalid.
            List<Map<String, Object>> params = (List<Map<String, Object>>) funcDet.get("paramDetail");
            if (params == null || params.isEmpty()) {
                return false;
            }

            Iterator<Map<String, Object>> iterator = params.iterator();
            // Only the first parameter's type is checked before returning. The trailing return
            // true cannot be reached with a non-empty list.
            if (iterator.hasNext()) {
                Map<String, Object> param = iterator.next();
                String dataType = (String) param.get("paramType");
                return isValidArgType(dataType);
            }
            return true;
        }
        return false;
    }

    /**
     * Missing queues give false, so callers cannot tell "not disabled" apart from "no such queue".
     */
    public static boolean isForceFullyDisabled(Long taskQueueId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
        Criteria idCri = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0);
        selectQuery.setCriteria(idCri);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            // STATUS is read as an Integer and compared with the FORCEFULLY_DISABLED status value.
            return (Integer) dataSet.getValue("STATUS") == TQConstants.Status.FORCEFULLY_DISABLED.getIntValue();
        }
    }

    /**
     * Returns the queue's display name and link name, in that order, or null when the id matches
     * no row.
     */
    public static Pair<String,String> getNamePair(Long taskQueueId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
        Criteria idCri = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0);
        selectQuery.setCriteria(idCri);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return null;
            }
            return new Pair<>((String) dataSet.getValue("DISPLAY_NAME"), (String) dataSet.getValue("LINK_NAME"));
        }
    }
    
    /**
     * Whether task queues are available depends on a pricing feature flag, looked up by number
     * through FeatureUtil.
     */
    public static boolean isTaskQueuePropertyEnabled() {
        return FeatureUtil.isFeatureEnabled(616);
    }

    /**
     * Lists the application's functions in the given namespace that can serve as task queue
     * functions. It returns a JSON array of objects with funcID, funcName, funcReturnType and
     * funcLanguage.
     */
    public static JSONArray getTQFunctionsInNameSpace(Long appId, String nameSpace) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        // Joins Application_Functions to Custom_Workflow so only functions of this application are
        // kept. Return type must be VOID and the parameter list id must be set.
        selectQuery.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] {
            "FUNCTION_ID"
        }, new String[] {
            "FUNCTION_ID"
        }, 2));
        Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appId, 0);
        crit = crit.and(ZCCriteria.get(new Column("Custom_Workflow", "RETURNTYPE"), "VOID", 0));
        crit = crit.and(new Criteria(new Column("Custom_Workflow", "PARAM_LIST_ID"),
                QueryConstants.NullComparators.IS_NOT_NULL));
        // The default namespace is stored as a null NAMESPACE_ID, so it is matched directly. Any
        // other namespace is matched by name after joining the NameSpace table.
        if (TQConstants.DEFAULT_NAMESPACE.equals(nameSpace)) {
            crit = crit.and(new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
        } else {
            selectQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] {
                "NAMESPACE_ID"
            }, new String[] {
                "NAMESPACE_ID"
            }, 1));
            crit = crit.and(new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
        }
        selectQuery.setCriteria(crit);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        // Rows are read from the Custom_Workflow part of the DataObject, so each function appears
        // once no matter how many join rows produced it.
        Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
        JSONArray funcDetails = new JSONArray();
        while (itr.hasNext()) {
            Row functionRow = itr.next();
            JSONObject funcDetail = new JSONObject();
            Long functionID = (Long) functionRow.get("FUNCTION_ID");
            // LANGUAGE is unboxed with an int cast; rows whose LANGUAGE is not 0 are skipped.
            int language = (int) functionRow.get("LANGUAGE");
            JSONArray argDetails = DelugeUtil.getFunctionArgs(appId, nameSpace, functionID);
            if (language != 0) {
                continue;
            }
            boolean toIncludeFunction = true;
            // Unlike isValidFunction, a function with no arguments is kept here.
            if (!argDetails.isEmpty()) {
                for (int argSeq = 0; argSeq < argDetails.length(); argSeq++) {
                    JSONObject argField = argDetails.getJSONObject(argSeq);
                    // Stops at the first rejected argument. For example, args [STRING, COLLECTION,
                    // INT] end the loop at index 1 with the function excluded.
                    toIncludeFunction = isValidArgType((String) argField.get("dataType"));
                    if (!toIncludeFunction) {
                        break;
                    }
                }
            }
            if (toIncludeFunction) {
                funcDetail.put("funcID", functionID.toString());
                funcDetail.put("funcName", functionRow.get("FUNCTION_NAME"));
                funcDetail.put("funcReturnType", functionRow.get("RETURNTYPE").toString().toUpperCase());
                funcDetail.put("funcLanguage",
                        Objects.requireNonNull(ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language)).toUpperCase());
                funcDetails.put(funcDetail);
            }
        }
        return funcDetails;
    }

    /**
     * NVIEW, XMLLIST and COLLECTION argument types are rejected, and every other type is accepted.
     * A null dataType throws a NullPointerException from the string switch.
     */
    private static boolean isValidArgType(String dataType) {
        switch (dataType) {
            case "NVIEW":
            case "XMLLIST":
            case "COLLECTION":
                return false;
            default:
                return true;
        }
    }

    /**
     * Deletes every task queue mapping that points to any function of the application. It first
     * collects the function ids, then deletes by that list in a single call.
     */
    public static void removeTaskQueueFunctionMapping(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Functions"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0));
        List<Long> functionIds = new ArrayList<>();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                functionIds.add((Long) dataSet.getValue("FUNCTION_ID"));
            }
        }
        // When the application has no functions, the delete is skipped entirely rather than run
        // with an empty id list.
        if (!functionIds.isEmpty()) {
            CreatorDataAccess.getDBAccess().delete("Task_Queue_Function",
                    ZCCriteria.get(new Column("Task_Queue_Function", "FUNCTION_ID"), functionIds.toArray(), 8));
        }
    }

    /**
     * Builds one map per task queue that uses the function, with its display name, link name and a
     * fixed reference type. It reads through the read persistence.
     */
    public static List<HashMap<String, Object>> getFunctionReferences(Long functionId) {
        List<HashMap<String, Object>> taskQueueReferenceList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        // Joining Task_Queue to Task_Queue_Function lets the function id filter the rows while the
        // names come from Task_Queue.
        selectQuery.addJoin(new Join("Task_Queue", "Task_Queue_Function", new String[] {
            "TASK_QUEUE_ID"
        }, new String[] {
            "TASK_QUEUE_ID"
        }, 2));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Function", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Function", "FUNCTION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Function", "FUNCTION_ID"), functionId, 0));
        try {
            DataObject taskQueueDO = AppCreatorUtil.getReadPersistence().get(selectQuery);
            if (taskQueueDO != null) {
                Iterator<Row> taskQueueItr = taskQueueDO.getRows("Task_Queue");
                while (taskQueueItr.hasNext()) {
                    HashMap<String, Object> map = new HashMap<>();
                    Row taskQueueRow = taskQueueItr.next();
                    map.put("display_name", taskQueueRow.getString("DISPLAY_NAME"));
                    map.put("link_name", taskQueueRow.getString("LINK_NAME"));
                    // Every entry carries the same reference_type label, whichever queue it is.
                    map.put("reference_type", "eventpipeline_reference");
                    taskQueueReferenceList.add(map);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured while fetching references : {0}", e);
        }
        return taskQueueReferenceList;
    }
}
