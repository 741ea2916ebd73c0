/*
 * Stores task queue definitions in the Task_Queue table and its child tables, all keyed by
 * TASK_QUEUE_ID, and writes them through the persistence layer. addBasicInput writes the main row
 * first, then reads back its id to build the authentication, OAuth2 user and shared FIFO topic
 * rows, which a second write stores. updateBasicInput and updateActionInput change an existing
 * queue; the action update replaces earlier action rows and moves a DRAFT queue to ENABLED. Each
 * insert or update of a Task_Queue row stamps MODIFIED_BY from the logged-in user's zuid and
 * MODIFIED_DATETIME from the clock.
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
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQConstants;

/**
 * Has no fields, so each call reads the logged-in user and account afresh from the static helpers.
 */
public class TQBeanImpl implements TQBean{
    @Override
    public void addBasicInput(TQBasicInput tqBasicInput) throws Exception {
        DataObject dObj = new WritableDataObject();
        Row taskQueueRow = this.getTaskQueueRow(tqBasicInput);
        dObj.addRow(taskQueueRow);

        // This first write must come before the id is read below, because every child row added
        // afterwards needs the stored queue id.
        AppCreatorUtil.getPersistence().update(dObj);

        Long taskQueueId = (Long) taskQueueRow.get("TASK_QUEUE_ID");

        // Any authentication other than the public-key kind is recorded as OAUTH2 by
        // getAuthenticationRow.
        dObj.addRow(this.getAuthenticationRow(taskQueueId, tqBasicInput.getAuthentication()));

        if(tqBasicInput.getAuthentication() instanceof TQBasicInput.TQPublicAuthentication) {
            dObj.addRow(this.getPublicKeyRow(taskQueueId));
        }else if(tqBasicInput.getAuthentication() instanceof TQBasicInput.TQOAuth2Authentication) {
            TQBasicInput.TQOAuth2Authentication oauth2Authentication = (TQBasicInput.TQOAuth2Authentication) tqBasicInput.getAuthentication();
            dObj.addRow(this.getOAuth2Row(taskQueueId, oauth2Authentication));
            // Per-user rows are written only for SELECTED_USERS; other AuthorizedUsers values keep
            // just the OAuth2 row. Each user id in the list gives one row.
            if(oauth2Authentication.getAuthUsers().equals(TQConstants.AuthorizedUsers.SELECTED_USERS)) {
                for (Long userId: oauth2Authentication.getUserIds()) {
                    dObj.addRow(this.getAuthUserRow(taskQueueId, userId));
                }
            }
        }

        // Only FIFO queues get a shared topic here. Topic selection throws if no shared topics are
        // active, and by then the main row has already been stored by the first update.
        if(tqBasicInput.getType() == TQConstants.Type.FIFO) {
            dObj.addRow(this.getSharedFifoTopicRow(taskQueueId));
        }

        // dObj still holds the queue row together with the child rows added since the first write.
        AppCreatorUtil.getPersistence().update(dObj);
    }

    @Override
    public void updateBasicInput(Long taskQueueId, TQBasicInput tqBasicInput) throws Exception {
        // Read before the update so the old STATUS and TYPE are still there to compare against the
        // new type below.
        Row existingTqRow = this.getExistingTaskQueueRow(taskQueueId);

        // The logged-in zuid is mapped to the account's user id for MODIFIED_BY.
        Long modifiedBy = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));

        UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));

        // Name, link name and description are set from the input on every call, unlike TYPE, which
        // is set only when given.
        query.setUpdateColumn("DISPLAY_NAME", tqBasicInput.getDispName());
        query.setUpdateColumn("LINK_NAME", tqBasicInput.getLinKName());
        query.setUpdateColumn("DESCRIPTION", tqBasicInput.getDescription());

        query.setUpdateColumn("MODIFIED_BY", modifiedBy);
        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());

        // A null type leaves TYPE untouched and also skips the topic change below.
        if(tqBasicInput.getType() != null) {
            query.setUpdateColumn("TYPE", tqBasicInput.getType().getIntValue());
        }

        AppCreatorUtil.getPersistence().update(query);

        // Add or drop the shared FIFO topic when a draft queue changes its type
        if(existingTqRow.getInt("STATUS").intValue() == TQConstants.Status.DRAFT.getIntValue() && tqBasicInput.getType() != null && tqBasicInput.getType().getIntValue() != existingTqRow.getInt("TYPE").intValue()) {
            if(tqBasicInput.getType() == TQConstants.Type.FIFO) {
                DataObject dObj = new WritableDataObject();
                dObj.addRow(this.getSharedFifoTopicRow(taskQueueId));
                AppCreatorUtil.getPersistence().update(dObj);
            }else {
                CreatorDataAccess.getDBAccess().delete("Task_Queue_Shared_FIFO_Topic", ZCCriteria.get(new Column("Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID"), taskQueueId, 0));
            }
        }
    }

    /**
     * Loads every column of the queue's row; updateBasicInput uses only STATUS and TYPE from it.
     */
    private Row getExistingTaskQueueRow(Long taskQueueId) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Task_Queue"));
        query.addSelectColumn(new Column(null, "*"));

        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));

        return CreatorDataAccess.getDBAccess().getDataObject(query).getRow("Task_Queue");
    }

    private TQConstants.Type getQueueType(Long taskQueueId) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("Task_Queue"));
        query.addSelectColumn(new Column("Task_Queue", "TYPE"));

        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));

        try(ZCDataSet dSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if(!dSet.next()) {
                return null;
            }

            return TQConstants.Type.fromInt((Integer) dSet.getValue(1));
        }
    }

    @Override
    public void updateActionInput(Long taskQueueId, TQActionInput tqActionInput) throws Exception {
        // Drops the queue's earlier action rows first, so each call leaves a single
        // Task_Queue_Action row for the queue.
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Task_Queue_Action", "TASK_QUEUE_ID"), taskQueueId, 0));
        DataObject dObj = new WritableDataObject();
        dObj.addRow(this.getActionRow(taskQueueId, tqActionInput));
        // Only FUNCTION actions carry a Task_Queue_Function row holding the function id. The cast
        // assumes getAction returns a TQFunctionAction for that action type.
        if(tqActionInput.getActionType() == TQConstants.ActionType.FUNCTION) {
            dObj.addRow(this.getFunctionRow(taskQueueId, (TQActionInput.TQFunctionAction) tqActionInput.getAction()));
        }

        AppCreatorUtil.getPersistence().update(dObj);
        // Status is read after the action is stored. DRAFT becomes ENABLED, and any other status
        // is written back unchanged, which still refreshes MODIFIED_BY and MODIFIED_DATETIME.
        TQConstants.Status status = this.getStatus(taskQueueId);
        this.changeStatus(taskQueueId, status == TQConstants.Status.DRAFT ? TQConstants.Status.ENABLED : status);
    }

    /**
     * Returns null when no Task_Queue row has this id; otherwise it maps the integer in the single
     * selected column through Status.fromInt.
     */
    private TQConstants.Status getStatus(Long taskQueueId) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Task_Queue"));
        query.addSelectColumn(new Column("Task_Queue", "STATUS"));

        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));

        try (ZCDataSet dSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if(!dSet.next()) {
                return null;
            }

            return TQConstants.Status.fromInt((Integer) dSet.getValue(1));
        }
    }

    @Override
    public void changeStatus(Long taskQueueId, TQConstants.Status status) throws DataAccessException {
        UpdateQuery uQuery = new UpdateQueryImpl("Task_Queue");
        uQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));

        uQuery.setUpdateColumn("STATUS", status.getIntValue());
        Long modifiedBy = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
        uQuery.setUpdateColumn("MODIFIED_BY", modifiedBy);
        uQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());

        AppCreatorUtil.getPersistence().update(uQuery);
    }

    @Override
    public void deleteTaskQueue(Long taskQueueId) throws Exception {
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
    }

    /**
     * Builds the main row without TASK_QUEUE_ID. Type and status in the input must be non-null, or
     * getIntValue throws NullPointerException. The created and modified fields share one timestamp
     * and one user.
     */
    private Row getTaskQueueRow(TQBasicInput basicConfig) throws Exception {
        Long createdTime = System.currentTimeMillis();
        Long createdBy = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));

        Row taskQueueRow = new Row("Task_Queue");

        taskQueueRow.set("ZC_ACCOUNT_ID", ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
        taskQueueRow.set("DISPLAY_NAME", basicConfig.getDispName());
        taskQueueRow.set("LINK_NAME", basicConfig.getLinKName());
        taskQueueRow.set("DESCRIPTION", basicConfig.getDescription());
        taskQueueRow.set("TYPE", basicConfig.getType().getIntValue());
        // True only for DEDICATED; any other or null topic type stores false.
        taskQueueRow.set("IS_DEDICATED_TOPIC", basicConfig.getTopicType() == TQConstants.TopicType.DEDICATED);
        taskQueueRow.set("STATUS", basicConfig.getStatus().getIntValue());
        taskQueueRow.set("CREATED_DATETIME", createdTime);
        taskQueueRow.set("MODIFIED_DATETIME", createdTime);
        taskQueueRow.set("CREATED_BY", createdBy);
        taskQueueRow.set("MODIFIED_BY", createdBy);

        return taskQueueRow;
    }

    private Row getAuthenticationRow(Long taskQueueId, TQBasicInput.TQAuthentication authorization) throws Exception {
        Row authenticationRow = new Row("Task_Queue_Api_Authentication");
        authenticationRow.set("TASK_QUEUE_ID", taskQueueId);
        authenticationRow.set("AUTHENTICATION_TYPE", authorization instanceof TQBasicInput.TQPublicAuthentication ? TQConstants.AuthType.PUBLIC_KEY.getIntValue() : TQConstants.AuthType.OAUTH2.getIntValue());
        return authenticationRow;
    }

    /**
     * Publishes a newly generated public key that no row holds yet, stamped with the current time
     * and the logged-in user.
     */
    private Row getPublicKeyRow(Long taskQueueId) throws Exception{
        Row publicKeyRow = new Row("Task_Queue_Api_Public_Authentication");
        publicKeyRow.set("TASK_QUEUE_ID", taskQueueId);
        // The account id here comes from MetaManagerBeanImpl, while the Task_Queue row takes
        // ZC_ACCOUNT_ID from ZCAccountImpl.
        publicKeyRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity().getAccountId());
        publicKeyRow.set("PUBLIC_KEY", generateNewPublicKey());
        publicKeyRow.set("PUBLISHED_DATETIME", System.currentTimeMillis());
        publicKeyRow.set("PUBLISHED_BY", ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
        return publicKeyRow;
    }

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

    private Row getActionRow(Long taskQueueId, TQActionInput actionConfig) {
        Row actionRow = new Row("Task_Queue_Action");
        actionRow.set("TASK_QUEUE_ID", taskQueueId);
        actionRow.set("ACTION_TYPE", actionConfig.getActionType().getIntValue());
        return actionRow;
    }

    private Row getFunctionRow(Long taskQueueId, TQActionInput.TQFunctionAction functionAction) {
        Row functionRow = new Row("Task_Queue_Function");
        functionRow.set("TASK_QUEUE_ID", taskQueueId);
        functionRow.set("FUNCTION_ID", functionAction.getFunctionId());
        return functionRow;
    }

    /**
     * Throws when no active shared FIFO topics are reported, since there is nothing to choose
     * from.
     */
    private Row getSharedFifoTopicRow(Long taskQueueId) throws Exception {
        String[] activeFifoTopics = PublicUserMetaManagerBeanImpl.getInstance().getTaskQueueActiveFIFOSharedTopics();

        if(activeFifoTopics == null || activeFifoTopics.length == 0) {
            throw new Exception("No shared topics available");
        }

        // Spread queues over the shared topics by id
        int index = (int) (taskQueueId % activeFifoTopics.length);
        String topicName = activeFifoTopics[index];

        Row sharedFifoTopicRow = new Row("Task_Queue_Shared_FIFO_Topic");
        sharedFifoTopicRow.set("TASK_QUEUE_ID", taskQueueId);
        sharedFifoTopicRow.set("TOPIC_NAME", topicName);

        return sharedFifoTopicRow;
    }

    /**
     * Returns only the encrypted form; the generated plain value is dropped when the method ends.
     */
    private String generateNewPublicKey() throws Exception {
        // Retry until the encrypted key is not already in use
        while (true) {
            String clientPrivateKey = AppCreatorUtil.getEncryptedString(25);

            String publicKey = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY, clientPrivateKey);

            SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_Api_Public_Authentication"));
            selectQuery.addSelectColumn(new Column("Task_Queue_Api_Public_Authentication", "TASK_QUEUE_ID"));

            // Looks for any existing row holding the same encrypted key. An empty result ends the
            // loop and returns that key.
            selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Api_Public_Authentication", "PUBLIC_KEY"), publicKey, 0));

            try (ZCDataSet dSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if(!dSet.next()) {
                    return publicKey;
                }
            }
        }
    }

}
