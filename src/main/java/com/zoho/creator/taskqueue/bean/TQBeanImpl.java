/*
 * Writes task queue configuration into the Task_Queue table and its child tables for
 * authentication, OAuth2 users, actions, functions and the shared FIFO topic. addBasicInput builds
 * the main row, saves it to obtain the generated TASK_QUEUE_ID, then attaches child rows keyed by
 * that id and saves again. updateBasicInput and updateActionInput later rewrite a queue by id.
 * They read the stored row or status first, so they can keep the FIFO topic mapping in sync or
 * move a draft to enabled through changeStatus. Inserts and updates of the Task_Queue row record
 * the login user, resolved from its ZUID, and the current time.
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
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TQFunctionInput;
import com.zoho.creator.taskqueue.util.TQUtil;

public class TQBeanImpl implements TQBean {

    @Override
    public void addBasicInput(TQBasicInput basicInput) throws Exception {
        DataObject dataObject = new WritableDataObject();
        Row taskQueueRow = getTaskQueueRow(basicInput);
        dataObject.addRow(taskQueueRow);
        // Persist first so that the generated TASK_QUEUE_ID is available
        AppCreatorUtil.getPersistence().update(dataObject);
        // Every child row below carries this id as TASK_QUEUE_ID, which is why none of them can be
        // built before the first update returns.
        Long taskQueueId = (Long) taskQueueRow.get("TASK_QUEUE_ID");

        // The child rows go into the same dataObject that already holds the saved Task_Queue row,
        // and the second update at the end writes them together.
        dataObject.addRow(getAuthenticationRow(taskQueueId, basicInput.getAuthentication()));
        // Public-key authentication adds a generated key row and OAuth2 adds its settings row; the
        // authentication row above is added in both cases.
        if (basicInput.getAuthentication() instanceof TQBasicInput.TQPublicAuthentication) {
            dataObject.addRow(getPublicKeyRow(taskQueueId));
        } else if (basicInput.getAuthentication() instanceof TQBasicInput.TQOAuth2Authentication) {
            TQBasicInput.TQOAuth2Authentication oAuth2Authentication = (TQBasicInput.TQOAuth2Authentication) basicInput.getAuthentication();
            dataObject.addRow(getOAuth2Row(taskQueueId, oAuth2Authentication));
            // Only SELECTED_USERS adds one Task_Queue_Api_OAuth2_Users row per user id; with any
            // other setting the id list is never read, and an empty list adds no rows.
            if (oAuth2Authentication.getAuthUsers().equals(TQConstants.AuthorizedUsers.SELECTED_USERS)) {
                for (Long userId : oAuth2Authentication.getUserIds()) {
                    dataObject.addRow(getAuthUserRow(taskQueueId, userId));
                }
            }
        }
        // Only FIFO queues are mapped to the shared FIFO topic at creation; updateBasicInput adds
        // or deletes this same row when a draft later changes type.
        if (basicInput.getType() == TaskQueueMeta.Type.FIFO) {
            dataObject.addRow(TQUtil.getSharedFifoTopicRow(taskQueueId));
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    @Override
    public void updateBasicInput(Long taskQueueId, TQBasicInput basicInput) throws Exception {
        // Read before the update on purpose: the STATUS and TYPE checked below must be the stored
        // values, and reading after the update would compare the new type with itself.
        Row taskQueueRow = getExistingTaskQueueRow(taskQueueId);
        Long modifiedBy = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));

        UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        // DISPLAY_NAME, LINK_NAME and DESCRIPTION are set from the input on every call, while TYPE
        // is set only when the input carries one, so a null type keeps the stored type.
        query.setUpdateColumn("DISPLAY_NAME", basicInput.getDispName());
        query.setUpdateColumn("LINK_NAME", basicInput.getLinKName());
        query.setUpdateColumn("DESCRIPTION", basicInput.getDescription());
        query.setUpdateColumn("MODIFIED_BY", modifiedBy);
        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        if (basicInput.getType() != null) {
            query.setUpdateColumn("TYPE", basicInput.getType().getValue());
        }
        AppCreatorUtil.getPersistence().update(query);

        // The type of a draft queue may change; keep the shared FIFO topic mapping in sync
        if (taskQueueRow.getInt("STATUS").intValue() == TQConstants.Status.DRAFT.getIntValue()
                && basicInput.getType() != null
                && basicInput.getType().getValue() != taskQueueRow.getInt("TYPE").intValue()) {
            // Example: a draft stored as a non-FIFO type and updated to FIFO gains the shared
            // topic row, while a draft going from FIFO to another type loses it. A non-draft queue
            // or an unchanged type leaves the mapping untouched.
            if (basicInput.getType() == TaskQueueMeta.Type.FIFO) {
                DataObject dataObject = new WritableDataObject();
                dataObject.addRow(TQUtil.getSharedFifoTopicRow(taskQueueId));
                AppCreatorUtil.getPersistence().update(dataObject);
            } else {
                CreatorDataAccess.getDBAccess().delete("Task_Queue_Shared_FIFO_Topic",
                        ZCCriteria.get(new Column("Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID"), taskQueueId, 0));
            }
        }
    }

    @Override
    public void updateActionInput(Long taskQueueId, TQActionInput actionInput) throws Exception {
        // Deleting the queue's existing action rows first makes this a replace, so after the
        // update only the rows added below are linked through Task_Queue_Action.
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Task_Queue_Action", "TASK_QUEUE_ID"), taskQueueId, 0));
        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(getActionRow(taskQueueId, actionInput));
        // Only a TQFunctionInput adds a Task_Queue_Function row holding its function id; other
        // action types store the action type alone.
        if (actionInput instanceof TQFunctionInput) {
            dataObject.addRow(getFunctionRow(taskQueueId, (TQFunctionInput) actionInput));
        }
        AppCreatorUtil.getPersistence().update(dataObject);

        // A draft queue becomes enabled once its action is configured
        TQConstants.Status status = getStatus(taskQueueId);
        // Any status other than DRAFT is written back unchanged, which still refreshes MODIFIED_BY
        // and MODIFIED_DATETIME on the queue.
        changeStatus(taskQueueId, status == TQConstants.Status.DRAFT ? TQConstants.Status.ENABLED : status);
    }

    @Override
    public void changeStatus(Long taskQueueId, TQConstants.Status status) throws DataAccessException {
        // Writes the status as its int value together with the current user and time; changeStatus
        // is also the last step of updateActionInput.
        UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        query.setUpdateColumn("STATUS", status.getIntValue());
        query.setUpdateColumn("MODIFIED_BY", ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        AppCreatorUtil.getPersistence().update(query);
    }

    @Override
    public void delete(Long taskQueueId) throws Exception {
        // Deletes by the Task_Queue criteria alone; no child table is named here.
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
    }

    /**
     * Builds the unsaved main row with created and modified time and user equal, and
     * IS_DEDICATED_TOPIC is true only for TopicType DEDICATED. The input's type and status are
     * dereferenced, so unlike in updateBasicInput both must be non-null here.
     */
    private Row getTaskQueueRow(TQBasicInput basicConfig) throws Exception {
        Long createdTime = System.currentTimeMillis();
        Long createdBy = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
        Row taskQueueRow = new Row("Task_Queue");
        taskQueueRow.set("ZC_ACCOUNT_ID", ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId());
        taskQueueRow.set("DISPLAY_NAME", basicConfig.getDispName());
        taskQueueRow.set("LINK_NAME", basicConfig.getLinKName());
        taskQueueRow.set("DESCRIPTION", basicConfig.getDescription());
        taskQueueRow.set("TYPE", Integer.valueOf(basicConfig.getType().getValue()));
        taskQueueRow.set("IS_DEDICATED_TOPIC", Boolean.valueOf(basicConfig.getTopicType() == TQConstants.TopicType.DEDICATED));
        taskQueueRow.set("STATUS", Integer.valueOf(basicConfig.getStatus().getIntValue()));
        taskQueueRow.set("CREATED_DATETIME", createdTime);
        taskQueueRow.set("MODIFIED_DATETIME", createdTime);
        taskQueueRow.set("CREATED_BY", createdBy);
        taskQueueRow.set("MODIFIED_BY", createdBy);
        return taskQueueRow;
    }

    /**
     * Chooses the type by class alone: a TQPublicAuthentication gives PUBLIC_KEY and any other
     * value, null included, gives OAUTH2.
     */
    private Row getAuthenticationRow(Long taskQueueId, TQBasicInput.TQAuthentication authentication) {
        Row authenticationRow = new Row("Task_Queue_Api_Authentication");
        authenticationRow.set("TASK_QUEUE_ID", taskQueueId);
        authenticationRow.set("AUTHENTICATION_TYPE", Integer.valueOf(authentication instanceof TQBasicInput.TQPublicAuthentication
                ? TQConstants.AuthType.PUBLIC_KEY.getIntValue() : TQConstants.AuthType.OAUTH2.getIntValue()));
        return authenticationRow;
    }

    /**
     * PUBLIC_KEY holds the encrypted string from generateNewPublicKey, which no stored public key
     * used when it was checked, and the row records when and by whom it was published.
     */
    private Row getPublicKeyRow(Long taskQueueId) throws Exception {
        Row publicKeyRow = new Row("Task_Queue_Api_Public_Authentication");
        publicKeyRow.set("TASK_QUEUE_ID", taskQueueId);
        publicKeyRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity().getAccountId());
        publicKeyRow.set("PUBLIC_KEY", generateNewPublicKey());
        publicKeyRow.set("PUBLISHED_DATETIME", Long.valueOf(System.currentTimeMillis()));
        publicKeyRow.set("PUBLISHED_BY", ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
        return publicKeyRow;
    }

    private Row getOAuth2Row(Long taskQueueId, TQBasicInput.TQOAuth2Authentication oAuth2Authentication) {
        Row oauth2Row = new Row("Task_Queue_Api_OAuth2_Authentication");
        oauth2Row.set("TASK_QUEUE_ID", taskQueueId);
        oauth2Row.set("AUTHORIZED_USERS", Integer.valueOf(oAuth2Authentication.getAuthUsers().getIntValue()));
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
        actionRow.set("ACTION_TYPE", Integer.valueOf(actionConfig.getActionType().getIntValue()));
        return actionRow;
    }

    private Row getFunctionRow(Long taskQueueId, TQFunctionInput tqFunctionInput) {
        Row functionRow = new Row("Task_Queue_Function");
        functionRow.set("TASK_QUEUE_ID", taskQueueId);
        functionRow.set("FUNCTION_ID", tqFunctionInput.getFunctionId());
        return functionRow;
    }

    /**
     * Selects every column of the queue's Task_Queue row and returns that row from the data
     * object; updateBasicInput uses it only for the stored STATUS and TYPE.
     */
    private Row getExistingTaskQueueRow(Long taskQueueId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRow("Task_Queue");
    }

    // Generates encrypted keys until one is found that no other task queue uses
    private String generateNewPublicKey() throws Exception {
        while (true) {
            // Each pass draws a new string from getEncryptedString(25) and encrypts it under the
            // TASK_QUEUE_PRIVATE_KEY service key; uniqueness is checked on this encrypted form.
            String privateKey = AppCreatorUtil.getEncryptedString(25);
            String encryptedPrivateKey = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY, privateKey);
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_Api_Public_Authentication"));
            selectQuery.addSelectColumn(new Column("Task_Queue_Api_Public_Authentication", "TASK_QUEUE_ID"));
            // Looks for any public authentication row already holding this value; a hit restarts
            // the loop, and try-with-resources closes the data set on both continue and return.
            selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Api_Public_Authentication", "PUBLIC_KEY"), encryptedPrivateKey, 0));
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    continue;
                }
                // Only the encrypted value leaves this method; the plain string is discarded when
                // the pass ends.
                return encryptedPrivateKey;
            }
        }
    }

    /**
     * Reads only STATUS, so column index 1 is that column; returns null when no row has this id,
     * otherwise maps the stored int through Status.fromInt.
     */
    private TQConstants.Status getStatus(Long taskQueueId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return null;
            }
            return TQConstants.Status.fromInt((Integer) dataSet.getValue(1));
        }
    }
}
