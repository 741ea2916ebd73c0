/*
 * Stores task queue setup as rows through the persistence layer. addBasicInput writes the
 * Task_Queue row first and takes its id. It then adds the authentication child rows and, for FIFO
 * queues, a shared topic row, and writes again. updateBasicInput and changeStatus change columns
 * in place, and each stamps MODIFIED_BY with the logged-in user and MODIFIED_DATETIME with the
 * current time. updateActionInput replaces the queue's action rows and then moves a DRAFT queue to
 * ENABLED through changeStatus. While a queue is a draft, updateBasicInput adds or removes the
 * shared FIFO topic row to match the queue type.
 */
package com.zoho.creator.taskqueue.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQFunctionInput;
import com.zoho.creator.taskqueue.util.TQUtil;

public class TQBeanImpl implements TQBean {

    @Override
    public void addBasicInput(TQBasicInput basicInput) throws Exception {

        // The first update saves only the queue row. The row built by getTaskQueueRow sets no
        // TASK_QUEUE_ID, so the id is read from the row only after this write, and every child row
        // below needs that id.
        DataObject dataObject = new WritableDataObject();
        Row taskQueueRow = getTaskQueueRow(basicInput);
        dataObject.addRow(taskQueueRow);
        AppCreatorUtil.getPersistence().update(dataObject);

        Long taskQueueId = (Long) taskQueueRow.get("TASK_QUEUE_ID");
        // Every new queue gets one authentication row. Its type is PUBLIC_KEY for public
        // authentication and OAUTH2 for any other authentication object.
        dataObject.addRow(getAuthenticationRow(taskQueueId, basicInput.getAuthentication()));

        if (basicInput.getAuthentication() instanceof TQBasicInput.TQPublicAuthentication) {
            dataObject.addRow(getPublicKeyRow(taskQueueId));
        }
        else if (basicInput.getAuthentication() instanceof TQBasicInput.TQOAuth2Authentication) {
            TQBasicInput.TQOAuth2Authentication oAuth2Authentication = (TQBasicInput.TQOAuth2Authentication) basicInput.getAuthentication();
            dataObject.addRow(getOAuth2Row(taskQueueId, oAuth2Authentication));

            // Per-user rows are written only when the authorized users are SELECTED_USERS. Any
            // other choice stores just the AUTHORIZED_USERS value in the OAuth2 row.
            if (oAuth2Authentication.getAuthUsers().equals(TaskQueueMeta.AuthorizedUsers.SELECTED_USERS)) {
                for (Long userId : oAuth2Authentication.getUserIds()) {
                    dataObject.addRow(getAuthUserRow(taskQueueId, userId));
                }
            }
        }
        if (basicInput.getType() == TaskQueueMeta.Type.FIFO) {
            dataObject.addRow(TQUtil.getSharedFifoTopicRow(taskQueueId));
        }
        // The second write saves the child rows collected in the same data object.
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    @Override
    public void updateBasicInput(Long taskQueueId, TQBasicInput basicInput) throws Exception {

        Row taskQueueRow = getExistingTaskQueueRow(taskQueueId);
        Long modifiedBy = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
        UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        query.setUpdateColumn("DISPLAY_NAME", basicInput.getDispName());
        query.setUpdateColumn("LINK_NAME", basicInput.getLinKName());

        query.setUpdateColumn("DESCRIPTION", basicInput.getDescription());

        query.setUpdateColumn("MODIFIED_BY", modifiedBy);
        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());

        // A null type leaves the stored TYPE unchanged. In that case the draft check below also
        // skips the topic row.
        if (basicInput.getType() != null) {
            query.setUpdateColumn("TYPE", basicInput.getType().getIntValue());
        }
        AppCreatorUtil.getPersistence().update(query);

        // While still a draft, the shared FIFO topic follows the queue type
        if (taskQueueRow.getInt("STATUS") == TaskQueueMeta.Status.DRAFT.getIntValue()) {

            // For example, a draft stored as FIFO and updated to another type has its
            // Task_Queue_Shared_FIFO_Topic rows deleted. A non-FIFO draft changed to FIFO gets a
            // new topic row. Queues that are not drafts keep their topic rows whatever the type
            // becomes.
            if (basicInput.getType() != null && basicInput.getType().getIntValue() != taskQueueRow.getInt("TYPE")) {

                if (basicInput.getType() == TaskQueueMeta.Type.FIFO) {
                    DataObject dataObject = new WritableDataObject();
                    dataObject.addRow(TQUtil.getSharedFifoTopicRow(taskQueueId));
                    AppCreatorUtil.getPersistence().update(dataObject);
                }
                else {
                    CreatorDataAccess.getDBAccess().delete(
                            "Task_Queue_Shared_FIFO_Topic",
                            ZCCriteria.get(new Column("Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID"), taskQueueId, 0));
                }
            }
        }
    }

    @Override
    public void updateActionInput(Long taskQueueId, TQActionInput actionInput) throws Exception {

        // All existing action rows for the queue are removed first, so the queue ends up with only
        // the action written below.
        AppCreatorUtil.getPersistence().delete(
                ZCCriteria.get(new Column("Task_Queue_Action", "TASK_QUEUE_ID"), taskQueueId, 0)
        );

        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(getActionRow(taskQueueId, actionInput));

        // A function action also needs a Task_Queue_Function row that holds its FUNCTION_ID.
        if (actionInput instanceof TQFunctionInput) {
            dataObject.addRow(getFunctionRow(taskQueueId, (TQFunctionInput) actionInput));
        }
        AppCreatorUtil.getPersistence().update(dataObject);

        // The status is read after the action is saved. DRAFT becomes ENABLED, and any other
        // status is written back unchanged, which still refreshes MODIFIED_BY and
        // MODIFIED_DATETIME.
        TaskQueueMeta.Status status = getStatus(taskQueueId);
        this.changeStatus(taskQueueId, status == TaskQueueMeta.Status.DRAFT ? TaskQueueMeta.Status.ENABLED : status);
    }

    @Override
    public void changeStatus(Long taskQueueId, TaskQueueMeta.Status status) throws DataAccessException {

        // Besides STATUS, the update stamps the modifier, taken from the logged-in user's zuid,
        // and the current time.
        UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        query.setUpdateColumn("STATUS", status.getIntValue());
        query.setUpdateColumn("MODIFIED_BY", ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        AppCreatorUtil.getPersistence().update(query);
    }

    @Override
    public void delete(Long taskQueueId) throws Exception {

        // Deletes the Task_Queue rows whose TASK_QUEUE_ID matches.
        AppCreatorUtil.getPersistence().delete(
                ZCCriteria.get(
                        new Column("Task_Queue", "TASK_QUEUE_ID"),
                        taskQueueId,
                        0
                )
        );
    }

    // Utils

    private Row getTaskQueueRow(TQBasicInput basicConfig) throws Exception {

        // One timestamp and one user id are used for both the created and the modified columns, so
        // a new row starts with equal values. The input's type and status must be non-null,
        // because getIntValue is called on them directly.
        Long createdTime = System.currentTimeMillis();
        Long createdBy = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
        Row taskQueueRow = new Row("Task_Queue");
        taskQueueRow.set("ZC_ACCOUNT_ID", ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
        taskQueueRow.set("DISPLAY_NAME", basicConfig.getDispName());
        taskQueueRow.set("LINK_NAME", basicConfig.getLinKName());
        taskQueueRow.set("DESCRIPTION", basicConfig.getDescription());
        taskQueueRow.set("TYPE", basicConfig.getType().getIntValue());
        taskQueueRow.set("STATUS", basicConfig.getStatus().getIntValue());
        taskQueueRow.set("CREATED_DATETIME", createdTime);
        taskQueueRow.set("MODIFIED_DATETIME", createdTime);
        taskQueueRow.set("CREATED_BY", createdBy);
        taskQueueRow.set("MODIFIED_BY", createdBy);

        return taskQueueRow;
    }

    /**
     * Only TQPublicAuthentication maps to PUBLIC_KEY. Every other authentication subtype is stored
     * as OAUTH2.
     */
    private Row getAuthenticationRow(Long taskQueueId, TQBasicInput.TQAuthentication authentication) {

        Row authenticationRow = new Row("Task_Queue_Api_Authentication");
        authenticationRow.set("TASK_QUEUE_ID", taskQueueId);
        authenticationRow.set(
                "AUTHENTICATION_TYPE",
                authentication instanceof TQBasicInput.TQPublicAuthentication
                        ? TaskQueueMeta.AuthType.PUBLIC_KEY.getIntValue() : TaskQueueMeta.AuthType.OAUTH2.getIntValue()
        );
        return authenticationRow;
    }

    /**
     * The key comes from generateNewPublicKey, so it differs from every PUBLIC_KEY already stored.
     * It is stamped with the current time and the logged-in user as publisher.
     */
    private Row getPublicKeyRow(Long taskQueueId) throws Exception {

        Row publicKeyRow = new Row("Task_Queue_Api_Public_Authentication");
        publicKeyRow.set("TASK_QUEUE_ID", taskQueueId);
        publicKeyRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity().getAccountId());
        publicKeyRow.set("PUBLIC_KEY", generateNewPublicKey());
        publicKeyRow.set("PUBLISHED_DATETIME", System.currentTimeMillis());
        publicKeyRow.set("PUBLISHED_BY", ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
        return publicKeyRow;
    }

    /**
     * Stores only the AUTHORIZED_USERS choice. When it is SELECTED_USERS, the users themselves go
     * into separate rows built by getAuthUserRow.
     */
    private Row getOAuth2Row(Long taskQueueId, TQBasicInput.TQOAuth2Authentication oAuth2Authentication) {

        Row oauth2Row = new Row("Task_Queue_Api_OAuth2_Authentication");
        oauth2Row.set("TASK_QUEUE_ID", taskQueueId);
        oauth2Row.set("AUTHORIZED_USERS", oAuth2Authentication.getAuthUsers().getIntValue());
        return oauth2Row;
    }

    private Row getAuthUserRow(Long taskQueueId, Long userId) {

        Row authProfileRow = new Row("Task_Queue_Api_OAuth2_Users");
        authProfileRow.set("TASK_QUEUE_ID", taskQueueId);
        authProfileRow.set("USER_ID", userId);
        return authProfileRow;
    }

    /**
     * Stores only the action type. The details for each type, such as a function id, go into their
     * own rows.
     */
    private Row getActionRow(Long taskQueueId, TQActionInput actionConfig) {

        Row actionRow = new Row("Task_Queue_Action");
        actionRow.set("TASK_QUEUE_ID", taskQueueId);
        actionRow.set("ACTION_TYPE", actionConfig.getActionType().getIntValue());
        return actionRow;
    }

    private Row getFunctionRow(Long taskQueueId, TQFunctionInput tqFunctionInput) {

        Row functionRow = new Row("Task_Queue_Function");
        functionRow.set("TASK_QUEUE_ID", taskQueueId);
        functionRow.set("FUNCTION_ID", tqFunctionInput.getFunctionId());
        return functionRow;
    }

    /**
     * Selects every column of the queue with the given id and returns the Task_Queue row from the
     * result.
     */
    private Row getExistingTaskQueueRow(Long taskQueueId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(
                ZCCriteria.get(
                        new Column("Task_Queue", "TASK_QUEUE_ID"),
                        taskQueueId,
                        0
                )
        );
        return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRow("Task_Queue");
    }

    // Generates keys until one is found that no task queue uses yet
    private String generateNewPublicKey() throws Exception {

        // Each pass generates a new value, encrypts it with the task queue private key service
        // key, and queries for a stored PUBLIC_KEY equal to the encrypted form. The loop has no
        // limit on passes.
        while (true) {
            String privateKey = AppCreatorUtil.getEncryptedString(25);
            String encryptedPrivateKey = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY, privateKey);

            SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_Api_Public_Authentication"));
            selectQuery.addSelectColumn(new Column("Task_Queue_Api_Public_Authentication", "TASK_QUEUE_ID"));
            selectQuery.setCriteria(
                    ZCCriteria.get(
                            new Column("Task_Queue_Api_Public_Authentication", "PUBLIC_KEY"),
                            encryptedPrivateKey,
                            0
                    )
            );

            // Try-with-resources closes the data set on every pass, including passes that find a
            // match and loop again.
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

                // An empty result means no queue holds this key, so the encrypted value is
                // returned. That encrypted value is what getPublicKeyRow stores.
                if (!dataSet.next()) {
                    return encryptedPrivateKey;
                }
            }
        }
    }

    /**
     * Returns null when no Task_Queue row has this id. Otherwise it converts the stored integer
     * through Status.fromIntValue.
     */
    private TaskQueueMeta.Status getStatus(Long taskQueueId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
        selectQuery.setCriteria(
                ZCCriteria.get(
                        new Column("Task_Queue", "TASK_QUEUE_ID"),
                        taskQueueId,
                        0
                )
        );

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

            if (!dataSet.next()) {
                return null;
            }
            // Index 1 is the single selected column, STATUS.
            return TaskQueueMeta.Status.fromIntValue((Integer) dataSet.getValue(1));
        }
    }
}
