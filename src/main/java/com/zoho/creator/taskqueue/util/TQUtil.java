/*
 * Static helpers that check and read task-queue data before queues are created, changed or used:
 * name and link-name clashes, function existence and mappings, user validity, queue status, type
 * and names, and which functions a queue may run. Most methods build a one-table SelectQuery with
 * an equality criteria, run it through CreatorDataAccess, and answer from whether a first row
 * exists or from one of its column values. isValidFunction and getTQFunctionsInNameSpace both
 * reject a function when any argument type fails isValidArgType. Apart from the logger, no state
 * is shared between calls.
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
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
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
     * Returns true when at least one Task_Queue row has exactly this display name. Only the id
     * column is fetched, because only the existence of a first row matters. The shown criteria do
     * not narrow the lookup by application.
     */
    public static boolean isQueueNamePresent(String dispName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        Criteria nameCri = ZCCriteria.get(new Column("Task_Queue", "DISPLAY_NAME"),
                dispName, QueryConstants.EQUAL);
        selectQuery.setCriteria(nameCri);
        // The try-with-resources block closes the data set on both return paths.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return true;
        }

    }

    /**
     * Same existence check as isQueueNamePresent, but it matches the LINK_NAME column.
     */
    public static boolean isQueueLinkNamePresent(String linKName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        Criteria nameCri = ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"),
                linKName, QueryConstants.EQUAL);
        selectQuery.setCriteria(nameCri);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return true;
        }
    }

    /**
     * True when a Custom_Workflow row with this function id exists. The selected column is the id
     * itself, so only the existence of a row is checked.
     */
    public static boolean isFunctionPresent(Long customWorkflowId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        Criteria idCri = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),
                customWorkflowId, QueryConstants.EQUAL);
        selectQuery.setCriteria(idCri);

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns true when the function is already mapped to some queue other than taskQueueId. It
     * combines equality on the function id with NOT_EQUAL on the queue id, so a mapping to the
     * given queue itself does not count. Example: if function 7 is mapped only to queue 3, the
     * result is false for taskQueueId 3 and true for taskQueueId 5.
     */
    public static boolean isFunctionMappedToTQ(Long taskQueueId, Long customWorkflowId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Function"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Function", "FUNCTION_ID"));

        Criteria idCri = ZCCriteria.get(new Column("Task_Queue_Function", "FUNCTION_ID"), customWorkflowId, QueryConstants.EQUAL);
        Criteria tqIdCri = ZCCriteria.get(new Column("Task_Queue_Function", "TASK_QUEUE_ID"),
                taskQueueId, QueryConstants.NOT_EQUAL);

        selectQuery.setCriteria(idCri.and(tqIdCri));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Counts the MyUsers rows whose id is in the set, whose STATUS is "Active" and whose ROLE is
     * "4". It returns true only when that count equals the set size, so any missing or
     * non-matching id makes it false. Example: ids {10, 11, 12} where 12 is inactive give a count
     * of 2, not 3, so the result is false.
     */
    public static boolean isValidUsers(Set<Long> userIds) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID", "count").count());
        Criteria idCri = ZCCriteria.get(new Column("MyUsers", "USER_ID"),userIds.toArray(),QueryConstants.IN);
        Criteria statusCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"),
                "Active", QueryConstants.EQUAL);
        Criteria roleCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), "4", QueryConstants.EQUAL);
        selectQuery.setCriteria(idCri.and(statusCriteria).and(roleCriteria));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            // Casting the Object to int only works if the count arrives as an Integer; any other
            // type throws ClassCastException.
            return (int) dataSet.getValue("count") == userIds.size();
        }
    }

    /**
     * A function is valid when its details are found, it has at least one parameter, and
     * isValidArgType accepts every parameter type. Null details or an empty or null parameter list
     * make it invalid. getTQFunctionsInNameSpace, by contrast, keeps functions that have no
     * arguments.
     */
    public static boolean isValidFunction(Long customWorkflowId) throws Exception{
        Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetailsWithScript(customWorkflowId);
        if (funcDet != null) {
            List<Map<String, Object>> params = (List) funcDet.get("paramDetail");
            if (params != null && !params.isEmpty()) {
                for (Map<String, Object> param : params) {
                    String dataType = (String)param.get("paramType");
                    if (!isValidArgType(dataType)) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * True only when the queue row exists and its STATUS equals the FORCEFULLY_DISABLED int value.
     * An unknown queue id gives false rather than an error.
     */
    public static boolean isForceFullyDisabled(Long taskQueueId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
        Criteria idCri = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"),
                taskQueueId, QueryConstants.EQUAL);
        selectQuery.setCriteria(idCri);

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return false;
            }
            return (int) dataSet.getValue("STATUS") == TQConstants.Status.FORCEFULLY_DISABLED.getIntValue();
        }
    }

    /**
     * Returns the display name first and the link name second. It returns null when no queue has
     * this id, so callers must check for null before reading the pair.
     */
    public static Pair<String,String> getNamePair(Long taskQueueId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue","DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue","LINK_NAME"));
        Criteria idCri = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"),
                taskQueueId, QueryConstants.EQUAL);
        selectQuery.setCriteria(idCri);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return null;
            }
            return new Pair<String, String>((String)dataSet.getValue("DISPLAY_NAME"),(String) dataSet.getValue("LINK_NAME"));
        }
    }

    /**
     * Delegates entirely to FeatureUtil with a fixed feature number; no query runs here.
     */
    public static boolean isTaskQueuePropertyEnabled(){
        return FeatureUtil.isFeatureEnabled(616);
    }

    /**
     * Builds a JSON list of the application's functions that return VOID, have a parameter list,
     * use language 0 and have no rejected argument type. Each entry holds the id as a string, the
     * name, the upper-cased return type and the upper-cased language name.
     */
    public static JSONArray getTQFunctionsInNameSpace(Long appId, String nameSpace) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(new Join(new Table("Application_Functions"),
                new Table("Custom_Workflow"),
                new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2));
        Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        crit = crit.and(ZCCriteria.get(new Column("Custom_Workflow", "RETURNTYPE"), "VOID", 0));
        crit = crit.and(new Criteria(new Column("Custom_Workflow","PARAM_LIST_ID"), QueryConstants.NullComparators.IS_NOT_NULL));

        // "Default" matches functions whose NAMESPACE_ID is null. Any other value, null included,
        // adds a join to NameSpace and matches its NAMESPACE column.
        if("Default".equals(nameSpace)) {
            crit = crit.and(new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"),null, QueryConstants.EQUAL));
        }
        else {
            selectQuery.addJoin(new Join(new Table("Custom_Workflow"),
                    new Table("NameSpace"),
                    new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1));
            crit = crit.and(new Criteria(new Column("NameSpace","NAMESPACE"), nameSpace, QueryConstants.EQUAL));
        }

        selectQuery.setCriteria(crit);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        // Only the Custom_Workflow rows of the fetched DataObject are walked; the
        // Application_Functions rows serve only to filter by application.
        Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
        JSONArray funcDetails = new JSONArray();
        while (itr.hasNext()) {
            Row functionRow = itr.next();
            JSONObject funcDetail = new JSONObject();
            Long functionID = (Long)functionRow.get("FUNCTION_ID");
            // Unboxing to int throws NullPointerException if LANGUAGE is null.
            int language = (Integer) functionRow.get("LANGUAGE");
            JSONArray argDetails = DelugeUtil.getFunctionArgs(functionID);
            // Functions whose language is not 0 are skipped before any JSON is built.
            if(language != 0){
                continue;
            }
            boolean toIncludeFunction = true;
            // An empty argument list leaves toIncludeFunction true, so functions with no arguments
            // are listed. The loop stops at the first rejected type. Example: for args STRING,
            // COLLECTION, NUMBER, STRING passes, then COLLECTION sets the flag to false and breaks
            // before NUMBER is read.
            if(!argDetails.isEmpty()) {
                for (int argSeq = 0; argSeq < argDetails.length(); argSeq++) {
                    JSONObject argField = argDetails.getJSONObject(argSeq);
                    toIncludeFunction = isValidArgType((String) argField.get("dataType"));
                    if (!toIncludeFunction) {
                        break;
                    }
                }
            }
            if(toIncludeFunction){
                funcDetail.put("funcID",functionID.toString());
                funcDetail.put("funcName",functionRow.get("FUNCTION_NAME"));
                funcDetail.put("funcReturnType",functionRow.get("RETURNTYPE").toString().toUpperCase());
                // requireNonNull throws NullPointerException if no language name is found, instead
                // of failing later on toUpperCase of a null.
                funcDetail.put("funcLanguage", Objects.requireNonNull(ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language)).toUpperCase());
                funcDetails.put(funcDetail);
            }
        }
        return funcDetails;
    }

    /**
     * Rejects NVIEW, XMLLIST and COLLECTION and accepts any other string. A null dataType makes
     * the string switch throw NullPointerException.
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
     * Removes every Task_Queue_Function mapping for functions of the given application. It first
     * collects their ids from Application_Functions, then issues one delete with an IN criteria.
     * Queue rows themselves are not touched.
     */
    public static void unmapTaskQueuesFunctions(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Functions"));
        selectQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),
                appId,QueryConstants.EQUAL));
        List<Long> functionIds = new ArrayList<>();
        // The data set is closed before the delete runs, so reading and deleting do not overlap.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()){
                functionIds.add((Long)dataSet.getValue("FUNCTION_ID"));
            }
        }
        // The delete is skipped when the application has no functions, so no IN criteria with an
        // empty array is sent.
        if(!functionIds.isEmpty()){
            CreatorDataAccess.getDBAccess().delete("Task_Queue_Function", ZCCriteria.get(
                    new Column("Task_Queue_Function","FUNCTION_ID"),functionIds.toArray(),QueryConstants.IN));
        }
    }

    /**
     * Returns one map per queue the function is mapped to. Each map holds the display name, the
     * link name and a fixed reference_type, read through the read persistence. Any exception is
     * logged and swallowed, so a failure returns the list built so far, which may be empty.
     */
    public static List<HashMap<String, Object>> getFunctionReferences(Long functionId) {
        List<HashMap<String, Object>> taskQueueReferenceList = new ArrayList<HashMap<String,Object>>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        // The inner join keeps only queues that have a mapping row for this function.
        selectQuery.addJoin(new Join("Task_Queue", "Task_Queue_Function", new String[]{"TASK_QUEUE_ID"}, new String[]{"TASK_QUEUE_ID"}, Join.INNER_JOIN));
        selectQuery.addSelectColumn(new Column("Task_Queue","TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue","LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue","DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Function","TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Function","FUNCTION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Function","FUNCTION_ID"), functionId, QueryConstants.EQUAL));
        try {
            DataObject taskQueueDO =AppCreatorUtil.getReadPersistence().get(selectQuery);
            if (taskQueueDO != null) {
                Iterator<Row> taskQueueItr = taskQueueDO.getRows("Task_Queue");
                while (taskQueueItr.hasNext()) {
                    HashMap<String,Object> map =  new HashMap<String,Object>();
                    Row taskQueueRow = taskQueueItr.next();
                    map.put("display_name", taskQueueRow.getString("DISPLAY_NAME"));
                    map.put("link_name", taskQueueRow.getString("LINK_NAME"));
                    map.put("reference_type", "eventpipeline_reference");
                    taskQueueReferenceList.add(map);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception occured while fetching references : {0}", e);
        }
        return taskQueueReferenceList;
    }

    /**
     * Chooses one of the configured shared FIFO topics by queue id and returns a new, unsaved
     * Task_Queue_Shared_FIFO_Topic row; the caller must persist it. A null or empty topic list
     * throws before the modulo, which also prevents a division by zero.
     */
    public static Row getSharedFifoTopicRow(Long taskQueueId) throws Exception {
        String[] sharedTopics = PublicUserMetaManagerBeanImpl.getInstance().getTQSharedFIFOTopics();
        if (sharedTopics == null || sharedTopics.length == 0) {
            throw new Exception("No shared topics available");
        }
        // Spread queues over the shared topics by their id
        int index = (int) (taskQueueId % sharedTopics.length);
        // Example: id 10 with 3 topics gives 10 % 3 = 1, the second topic. The same id picks the
        // same topic as long as the topic list does not change.
        String selectedTopic = sharedTopics[index];
        Row sharedFifoTopicRow = new Row("Task_Queue_Shared_FIFO_Topic");
        sharedFifoTopicRow.set("TASK_QUEUE_ID", taskQueueId);
        sharedFifoTopicRow.set("TOPIC_NAME", selectedTopic);
        return sharedFifoTopicRow;
    }

    /**
     * Returns the queue's TYPE as a TaskQueueMeta.Type. It returns null both when no queue has
     * this id and when the query throws, and only the throw is logged, so callers must null-check.
     */
    public static TaskQueueMeta.Type getQueueType(Long taskQueueId) {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TYPE"));
        selectQuery.setCriteria(ZCCriteria.get(
            new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, QueryConstants.EQUAL));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                return TaskQueueMeta.Type.fromIntValue((Integer) dataSet.getValue("TYPE"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception occured while fetching queue type : {0}", e);
        }
        return null;
    }
}
