/*
 * Implements the task queue API as one shared instance that holds no fields. Each write method
 * first runs the matching TQValidator check and then passes the same arguments to the "TQBean-RT"
 * bean. A failed check therefore throws before the bean is looked up or anything is written. Each
 * read method builds a SelectQuery rooted at Task_Queue, joins the related tables, filters by
 * LINK_NAME where a link name is given, and turns the fetched DataObject into page objects through
 * the private converters at the end of the class.
 */
package com.zoho.creator.taskqueue.client;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.bean.TQBean;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQActionPage;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQBasicPage;
import com.zoho.creator.taskqueue.util.TQFunctionPage;
import com.zoho.creator.taskqueue.util.TaskQueue;
import com.zoho.creator.taskqueue.validator.TQValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TQClientApiImpl implements TQClientApi {

    /**
     * Created eagerly when the class loads. With no instance state, this single object serves
     * every caller.
     */
    private static final TQClientApiImpl INSTANCE = new TQClientApiImpl();

    public static TQClientApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void addBasicInput(TQBasicInput basicInput) throws Exception {
        // Validation comes before the bean call, so invalid input reaches no storage code.
        TQValidator.getInstance().validateAddBasicConfig(basicInput);
        TQBean tqBean = TQBean.getBean("TQBean-RT");
        tqBean.addBasicInput(basicInput);
    }

    @Override
    public void updateBasicInput(Long taskQueueId, TQBasicInput basicInput) throws Exception {
        TQValidator.getInstance().validateUpdateBasicConfig(taskQueueId, basicInput);
        TQBean tqBean = TQBean.getBean("TQBean-RT");
        tqBean.updateBasicInput(taskQueueId, basicInput);
    }

    @Override
    public void updateActionInput(Long taskQueueId, TQActionInput actionInput) throws Exception {
        TQValidator.getInstance().validateUpdateActionConfig(taskQueueId, actionInput);
        TQBean tqBean = TQBean.getBean("TQBean-RT");
        tqBean.updateActionInput(taskQueueId, actionInput);
    }

    @Override
    public void changeStatus(Long taskQueueId, TaskQueueMeta.Status status) throws Exception {
        TQValidator.getInstance().validateChangeStatus(taskQueueId, status);
        TQBean tqBean = TQBean.getBean("TQBean-RT");
        tqBean.changeStatus(taskQueueId, status);
    }

    @Override
    public void delete(Long taskQueueId) throws Exception {
        // Unlike the other write methods, the validator gets no arguments here, so the id is
        // passed on to the bean unchecked by this call.
        TQValidator.getInstance().validateDeleteTaskQueue();
        TQBean tqBean = TQBean.getBean("TQBean-RT");
        tqBean.delete(taskQueueId);
    }

    @Override
    public long getTaskQueueCount() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        // A COUNT over TASK_QUEUE_ID with no criteria, so it counts every queue row and yields a
        // single result row.
        selectQuery.addSelectColumn((new Column("Task_Queue", "TASK_QUEUE_ID")).count());
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Guards the case where the data set has no row, so the method returns 0 instead of
            // reading past the end.
            if(!dataSet.next()) {
                return 0L;
            }
            // The aggregate is read as an Integer and widened to the long return type.
            return ((Integer) dataSet.getValue(1)).intValue();
        }
    }

    @Override
    public TaskQueue getTaskQueuePage(String linkName) throws Exception {
        // Runs two separate queries, one per page. Each page is null when no queue has the link
        // name, because both converters return null on an empty result.
        TaskQueue taskQueue = new TaskQueue();
        taskQueue.setBasicPage(getTQBasicPage(linkName));
        taskQueue.setActionPage(getTQActionPage(linkName));
        return taskQueue;
    }

    @Override
    public TQBasicPage getTQBasicPage(String linkName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        // The "*" column pulls every column of the root and joined tables, which
        // convertToBasicPage reads from the queue and authentication rows.
        selectQuery.addSelectColumn(new Column(null, "*"));
        // The authentication tables hang off Task_Queue through TASK_QUEUE_ID. The public key and
        // OAuth2 tables join to the base authentication table, and the OAuth2 users table joins to
        // the OAuth2 table, matching the parent rows convertToBasicPage walks.
        selectQuery.addJoin(
                new Join("Task_Queue", "Task_Queue_Api_Authentication", new String[]{"TASK_QUEUE_ID"}, new String[]{"TASK_QUEUE_ID"}, 2));
        selectQuery.addJoin(new Join("Task_Queue_Api_Authentication", "Task_Queue_Api_Public_Authentication", new String[]{"TASK_QUEUE_ID"}, new String[]{"TASK_QUEUE_ID"}, 1));
        selectQuery.addJoin(new Join("Task_Queue_Api_Authentication", "Task_Queue_Api_OAuth2_Authentication", new String[]{"TASK_QUEUE_ID"}, new String[]{"TASK_QUEUE_ID"}, 1));
        selectQuery.addJoin(new Join("Task_Queue_Api_OAuth2_Authentication", "Task_Queue_Api_OAuth2_Users", new String[]{"TASK_QUEUE_ID"}, new String[]{"TASK_QUEUE_ID"}, 1));
        // Restricts the result to the queue whose LINK_NAME equals the given link name.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), linkName, 0));
        DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
        return convertToBasicPage(dataObject);
    }

    @Override
    public TQActionPage getTQActionPage(String linkName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        // Each joined table's key columns are selected next to the values convertToActionPage
        // reads. ACTION_TYPE is fetched but not read there.
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Action", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Action", "ACTION_TYPE"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Function", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Function", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Workflow", "RETURNTYPE"));
        selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
        selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
        // Join chain: queue to action to function on TASK_QUEUE_ID, then to Application_Functions
        // on FUNCTION_ID. From there it branches to WebApplication on APPLICATION_ID and to
        // Custom_Workflow on FUNCTION_ID, and Custom_Workflow joins to NameSpace on NAMESPACE_ID.
        selectQuery.addJoin(new Join("Task_Queue", "Task_Queue_Action", new String[]{"TASK_QUEUE_ID"}, new String[]{"TASK_QUEUE_ID"}, 2));
        selectQuery.addJoin(new Join("Task_Queue_Action", "Task_Queue_Function", new String[]{"TASK_QUEUE_ID"}, new String[]{"TASK_QUEUE_ID"}, 1));
        selectQuery.addJoin(new Join("Task_Queue_Function", "Application_Functions", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
        selectQuery.addJoin(new Join("Application_Functions", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        selectQuery.addJoin(new Join("Application_Functions", "Custom_Workflow", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
        selectQuery.addJoin(new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), linkName, 0));

        DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
        return convertToActionPage(dataObject);
    }

    @Override
    public HashMap<String, Boolean> fetchCompletedPages(String taskQueueLinkName) throws Exception {
        // Stays empty when no queue matches the link name, so callers see no keys rather than
        // false values.
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addJoin(new Join("Task_Queue", "Task_Queue_Action", new String[]{"TASK_QUEUE_ID"}, new String[]{"TASK_QUEUE_ID"}, 1));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Action", "TASK_QUEUE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), taskQueueLinkName, 0));
        // This read goes through the read persistence handle rather than CreatorDataAccess, unlike
        // the other queries here.
        DataObject dataObject = AppCreatorUtil.getReadPersistence().get(selectQuery);
        if (!dataObject.isEmpty()) {
            // The query is rooted at Task_Queue, so a non-empty result holds the queue row. The
            // "function" flag is true only when a Task_Queue_Action row was joined. For example, a
            // queue with no action row maps to {basic_inputs=true, function=false}.
            boolean isTaskQueueRowPresent = (dataObject.getRow("Task_Queue") != null);
            boolean isTaskQueueFunctionRowPresent = (dataObject.getRow("Task_Queue_Action") != null);
            map.put("basic_inputs", isTaskQueueRowPresent);
            map.put("function", isTaskQueueFunctionRowPresent);
        }
        return map;
    }

    @Override
    public List<Long> getTaskQueueIds() throws Exception {

        List<Long> taskQueueIds = new ArrayList<Long>();
        // There is no criteria and no ordering, so every queue id is returned in whatever order
        // the data set yields.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                // Each id is cast to Long directly from the column value.
                taskQueueIds.add((Long) dataSet.getValue("TASK_QUEUE_ID"));
            }
        }
        return taskQueueIds;
    }

    /**
     * Returns null when the result is empty or has no Task_Queue row. Otherwise it always returns
     * a function page whose fields are filled only as far as the joined rows allow.
     */
    private TQActionPage convertToActionPage(DataObject dataObject) throws Exception {
        if (!dataObject.isEmpty()) {
            Row taskQueueRow = dataObject.getRow("Task_Queue");
            if (taskQueueRow != null) {
                // The page is always built as a TQFunctionPage from the queue's link name. The
                // action type tested below is the one this object reports, not the fetched
                // ACTION_TYPE column.
                TQActionPage actionPage = new TQFunctionPage(taskQueueRow.getString("LINK_NAME"));
                // Each getRow with a parent row follows one step of the join chain from the row
                // found just before it. When a step finds nothing, the lookups after it receive a
                // null parent.
                Row actionRow = dataObject.getRow("Task_Queue_Action", taskQueueRow);
                if (actionPage.getActionType() == TaskQueueMeta.ActionType.FUNCTION) {
                    TQFunctionPage tqFunctionPage = (TQFunctionPage) actionPage;
                    Row functionRow = dataObject.getRow("Task_Queue_Function", actionRow);
                    Row applicationFunctionRow = dataObject.getRow("Application_Functions", functionRow);
                    Row applicationRow = dataObject.getRow("WebApplication", applicationFunctionRow);
                    Row customWorkflowRow = dataObject.getRow("Custom_Workflow", applicationFunctionRow);
                    Row nameSpaceRow = dataObject.getRow("NameSpace", customWorkflowRow);
                    // When no function row is linked, the page is returned with only its link name
                    // set.
                    if(functionRow != null) {
                        tqFunctionPage.setFunctionId(functionRow.getLong("FUNCTION_ID"));
                        tqFunctionPage.setApplicationId(applicationRow.getLong("APPLICATION_ID"));
                        tqFunctionPage.setAppLinkName(applicationRow.getString("LINK_NAME"));
                        tqFunctionPage.setAppDisplayName(applicationRow.getString("APPLICATION_NAME"));
                        tqFunctionPage.setFunctionName(customWorkflowRow.getString("FUNCTION_NAME"));
                        // LANGUAGE is stored as an int and converted to its display name by the
                        // ZohoCreatorUtil helper.
                        tqFunctionPage.setLanguage(ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(customWorkflowRow.getInt("LANGUAGE")));
                        // RETURNTYPE is upper-cased, so a stored "map" is exposed as "MAP".
                        tqFunctionPage.setReturnType(customWorkflowRow.getString("RETURNTYPE").toUpperCase());
                        if (nameSpaceRow != null) {
                            tqFunctionPage.setNameSpace(nameSpaceRow.getString("NAMESPACE"));
                        } else {
                            // A function with no linked NameSpace row is reported under the name
                            // "Default".
                            tqFunctionPage.setNameSpace("Default");
                        }
                    }
                }
                return actionPage;
            }
        }
        return null;
    }

    /**
     * Returns null when no queue matches. When the queue row exists but has no authentication row,
     * it throws instead, so a half-stored queue is reported as an error rather than as absent.
     */
    private TQBasicPage convertToBasicPage(DataObject dataObject) throws Exception {
        if (!dataObject.isEmpty()) {
            Row taskQueueRow = dataObject.getRow("Task_Queue");
            if (taskQueueRow != null) {
                TQBasicPage basicPage = new TQBasicPage();
                basicPage.setLinKName(taskQueueRow.getString("LINK_NAME"));
                basicPage.setDispName(taskQueueRow.getString("DISPLAY_NAME"));
                basicPage.setDescription(taskQueueRow.getString("DESCRIPTION"));
                // TYPE and STATUS are stored as ints and mapped back to their TaskQueueMeta enums
                // through fromIntValue.
                basicPage.setType(TaskQueueMeta.Type.fromIntValue(taskQueueRow.getInt("TYPE")));
                basicPage.setStatus(TaskQueueMeta.Status.fromIntValue(taskQueueRow.getInt("STATUS")));
                basicPage.setCreatedTime(taskQueueRow.getLong("CREATED_DATETIME"));
                basicPage.setModifiedTime(taskQueueRow.getLong("MODIFIED_DATETIME"));
                basicPage.setCreatedBy(taskQueueRow.getLong("CREATED_BY"));
                basicPage.setModifiedBy(taskQueueRow.getLong("MODIFIED_BY"));
                Row authRow = dataObject.getRow("Task_Queue_Api_Authentication", taskQueueRow);
                if (authRow != null) {
                    // Only PUBLIC_KEY selects the public key branch. Every other authentication
                    // type is read as OAuth2.
                    TaskQueueMeta.AuthType authType = TaskQueueMeta.AuthType.fromIntValue(authRow.getInt("AUTHENTICATION_TYPE"));
                    if (authType == TaskQueueMeta.AuthType.PUBLIC_KEY) {
                        Row publicKeyRow = dataObject.getRow("Task_Queue_Api_Public_Authentication", authRow);
                        TQBasicPage.TQPublicAuthentication publicAuthentication = new TQBasicPage.TQPublicAuthentication();
                        // The stored key is decrypted with the task queue service key before it is
                        // placed on the page, so the page carries the plain value.
                        publicAuthentication.setPublicKey(CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY, publicKeyRow.getString("PUBLIC_KEY")));
                        basicPage.setAuthentication(publicAuthentication);
                    } else {
                        Row tqOAuth2Row = dataObject.getRow("Task_Queue_Api_OAuth2_Authentication", authRow);
                        TQBasicPage.TQOAuth2Authentication oAuth2Authentication = new TQBasicPage.TQOAuth2Authentication();
                        oAuth2Authentication.setAuthorizedUsers(TaskQueueMeta.AuthorizedUsers.fromIntValue(tqOAuth2Row.getInt("AUTHORIZED_USERS")));
                        // User ids are collected only for SELECTED_USERS. For any other setting,
                        // the user id set is left unset.
                        if (oAuth2Authentication.getAuthorizedUsers().equals(TaskQueueMeta.AuthorizedUsers.SELECTED_USERS)) {
                            Iterator<Row> tqOAuth2Users = dataObject.getRows("Task_Queue_Api_OAuth2_Users", tqOAuth2Row);
                            // A set is used, so repeated USER_ID rows collapse to one entry. For
                            // example, rows 5, 5 and 9 give {5, 9}.
                            HashSet<Long> userIds = new HashSet<Long>();
                            while (tqOAuth2Users.hasNext()) {
                                Row tqOAuth2UserRow = tqOAuth2Users.next();
                                userIds.add(tqOAuth2UserRow.getLong("USER_ID"));
                            }
                            oAuth2Authentication.setUserIds(userIds);
                        }
                        basicPage.setAuthentication(oAuth2Authentication);
                    }
                    return basicPage;
                } else {
                    throw new Exception("Authentication details not found for the Task Queue - Link Name " + basicPage.getLinkName());
                }
            }
        }
        return null;
    }


}
