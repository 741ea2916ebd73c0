/*
 * Stores and changes the database configuration of task queues: it creates a queue with its
 * authentication rows, updates basic, action and retry settings, status and public key, and
 * deletes queues. The mutating methods run their database work inside a lambda passed to a
 * MangoBean biter. They log failures and rethrow them as TQException. Inside those lambdas,
 * failures from the private helpers are rethrown unchanged through sneakyThrow, so the outer catch
 * keeps the original cause. Update paths first read the stored state from the TaskQueueMeta that
 * TQInfoSupplier returns, then compare it with the incoming config to decide which rows to add,
 * update or delete through CreatorDataAccess.
 */
package com.zoho.creator.taskqueue.client;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Task_Queue;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_OAuth2_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_Public_Authentication;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.taskqueue.TQInfoSupplier;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.filter.TQOperator;
import com.zoho.creator.taskqueue.message.TQMessageManager;
import com.zoho.creator.taskqueue.message.TQMessageManagerImpl;
import com.zoho.creator.taskqueue.messagegroup.TQMessageGroup;
import com.zoho.creator.taskqueue.messagegroup.TQMessageGroupManager;
import com.zoho.creator.taskqueue.messagegroup.TQMessageGroupManagerImpl;
import com.zoho.creator.taskqueue.messagegroup.TQMsgGroupFilter;
import com.zoho.creator.taskqueue.utils.TQUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Stateless singleton; every method works only on its arguments, the database and the metadata
 * providers, so the shared instance can be used from any caller.
 */
public class TQTaskQueueManagerImpl implements TQTaskQueueManager {

    private static final Logger LOGGER = Logger.getLogger(TQTaskQueueManagerImpl.class.getName());

    /**
     * Eagerly created sole instance, returned by getInstance; the private constructor below keeps
     * other code from creating more.
     */
    private static final TQTaskQueueManagerImpl INSTANCE = new TQTaskQueueManagerImpl();

    private TQTaskQueueManagerImpl() {

    }

    public static TQTaskQueueManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a queue and returns its generated id. The Task_Queue row is inserted first and its
     * id is then used to insert the authentication row and its sub-type rows, all inside one bite
     * call. A null config, or a config whose authentication is null, fails with a
     * NullPointerException that is wrapped into TQException.
     */
    @Override
    public Long addBasicConfig(TQBasicConfig basicConfig) throws TQException {
        try {
            Preconditions.checkNotNull(basicConfig, "Basic configuration cannot be null");

            // A lambda cannot assign a local variable, so a one-element array carries the
            // generated id out of the bite call to the return statement.
            final Long[] createdId = new Long[1];
            MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow(() -> {
                try {
                    // The auth rows need this id as their TASK_QUEUE_ID, so the queue row must be
                    // written before addAuthDetails runs.
                    Long taskQueueId = addTaskQueueRow(basicConfig);
                    addAuthDetails(basicConfig, taskQueueId);
                    createdId[0] = taskQueueId;
                    return taskQueueId;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }));

            return createdId[0];
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while adding basic config for task queue: ", e);
            throw new TQException("Failed to add basic configuration for task queue", e);
        }
    }

    /**
     * Applies a partial basic config to an existing queue. Task_Queue columns are updated only
     * where the config value is non-null and differs. Authentication is left alone when the config
     * carries none; otherwise the stored auth type decides between replacing the sub-type rows and
     * adjusting the existing ones.
     */
    @Override
    public void updateBasicConfig(Long taskQueueId, TQBasicConfig basicConfig) throws TQException {
        try {
            Preconditions.checkNotNull(taskQueueId, "Task Queue ID cannot be null");
            Preconditions.checkNotNull(basicConfig, "Basic configuration cannot be null");

            // The login user and the queue metadata are read before the biter runs, so every
            // comparison below is against the state loaded at this point.
            final Long modifiedBy = MetaDataProvider.getInstance().getLoginUserId();
            TaskQueueMeta taskQueueMeta = TQInfoSupplier.getInstance().getTaskQueueMeta(taskQueueId);

            MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow(() -> {
                try {
                    updateTaskQueueRow(taskQueueMeta, basicConfig, modifiedBy);

                    // A null authentication means "leave auth as it is", unlike addBasicConfig
                    // where it is required.
                    TQBasicConfig.TQAuthentication auth = basicConfig.getAuthentication();
                    if (auth != null) {
                        TaskQueueMeta.AuthType newAuthType = auth.getAuthType();
                        Task_Queue_Api_Authentication authEntity = taskQueueMeta.getTaskQueueAuthenticationEntity();
                        // A queue with no authentication row counts as a change, so it gets a new
                        // row and fresh sub-type rows. Example: stored OAUTH2 and new PUBLIC_KEY
                        // have different int values, so the replace branch runs.
                        boolean authTypeChanged = (authEntity == null) ||
                                (authEntity.getAuthenticationType().intValue() != newAuthType.getIntValue());

                        if (authTypeChanged) {
                            // auth type has changed; delete previous type rows and add new ones
                            updateAuthRow(taskQueueId, newAuthType, authEntity);
                            // This runs after updateAuthRow, but it reads the old type from
                            // authEntity, which was loaded before the write. It therefore still
                            // deletes the rows of the previous type, for example the public-key
                            // rows when switching to OAUTH2.
                            deletePreviousAuthSubTypeRowsIfAny(taskQueueId, authEntity);
                            addNewAuthSubTypeRows(taskQueueId, auth);
                        } else {
                            // auth type not changed; update existing rows if any changes exist
                            updateExistingAuthTypeRows(taskQueueMeta, basicConfig, modifiedBy);
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }));

        } catch (Exception e) {
            final String exceptionMessage = String.format("Error while updating basic config for task queue ID %s: ", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    /**
     * Sets the action type of a queue and, for FUNCTION actions, its function id. Each of the two
     * rows is updated when it exists and added when it does not. Every change goes into one
     * DataObject and is written with a single update call.
     */
    @Override
    public void updateActionConfig(Long taskQueueId, TQActionConfig actionConfig) throws TQException {
        try {
            Preconditions.checkNotNull(taskQueueId, "Task Queue ID cannot be null");
            Preconditions.checkNotNull(actionConfig, "Action configuration cannot be null");

            MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow(() -> {
                DataObject dataObject = new WritableDataObject();

                // getActionRow returns null when the queue has no Task_Queue_Action row yet; that
                // null selects the insert branch.
                Row actionRow = getActionRow(taskQueueId);
                if (actionRow != null) {
                    actionRow.set("ACTION_TYPE", actionConfig.getActionType().getIntValue());
                    dataObject.updateRow(actionRow);
                } else {
                    dataObject.addRow(createActionRow(taskQueueId, actionConfig));
                }

                // Only FUNCTION actions own a Task_Queue_Function row. Switching to another action
                // type leaves any existing function row untouched.
                if (actionConfig.getActionType() == TaskQueueMeta.ActionType.FUNCTION) {
                    Row functionRow = getFunctionRow(taskQueueId);
                    // For FUNCTION, the caller must pass a TQFunctionConfig; any other class fails
                    // here with a ClassCastException that is wrapped into TQException.
                    TQFunctionConfig functionConfig = (TQFunctionConfig) actionConfig;
                    if (functionRow != null) {
                        functionRow.set("FUNCTION_ID", functionConfig.getFunctionId());
                        dataObject.updateRow(functionRow);
                    } else {
                        dataObject.addRow(createFunctionRow(taskQueueId, functionConfig));
                    }
                }

                // One write covers both the action row and the function row, so they are saved in
                // the same call.
                CreatorDataAccess.getDBAccess().update(dataObject);
            }));

        } catch (Exception e) {
            final String exceptionMessage = String.format("Error while updating action config for task queue ID %s: ", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    /**
     * Updates the maximum retry count in Task_Queue and the failure policy in the table that
     * matches the queue's type. The type is read from metadata, not from the config, so the
     * config's failure action must match the stored type.
     */
    @Override
    public void updateRetryConfig(Long taskQueueId, TQRetryConfig retryConfig) throws TQException {
        try {
            Preconditions.checkNotNull(taskQueueId, "Task Queue ID cannot be null");
            Preconditions.checkNotNull(retryConfig, "Retry configuration cannot be null");

            // The current count is read once, before the biter, and only compared against; it is
            // not written back.
            TaskQueueMeta meta = TQInfoSupplier.getInstance().getTaskQueueMeta(taskQueueId);
            Integer currentRetryCount = meta.getTaskQueueEntity().getMaximumRetryCount();
            Integer newRetryCount = retryConfig.getRetryCount();
            // getType loads the metadata again rather than reusing meta; both reads happen before
            // any write in this method.
            TaskQueueMeta.Type type = getType(taskQueueId);

            MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow(() -> {
                try {
                    // update max retry count in Task_Queue if it has changed
                    if (newRetryCount != null && !newRetryCount.equals(currentRetryCount)) {
                        // Skipped when the new count is null or equal to the stored one. Example:
                        // stored 3 and new 3 writes nothing here, while stored 3 and new 5 writes
                        // 5.
                        updateMaxRetryCount(taskQueueId, newRetryCount);
                    }

                    // update retry config based on task queue type
                    switch (type) {
                        case STANDARD:
                            updateStandardRetryConfig(taskQueueId, retryConfig);
                            break;
                        case FIFO:
                            updateFifoRetryConfig(taskQueueId, retryConfig);
                            break;
                        // Types other than STANDARD and FIFO have no retry table here, so they end
                        // in an IllegalArgumentException, wrapped by the outer catch.
                        default:
                            throw new IllegalArgumentException("Unsupported task queue type: " + type);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }));

        } catch (Exception e) {
            final String exceptionMessage = String.format("Error while updating retry config for task queue ID %s: ", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    /**
     * Overwrites STATUS, STATUS_SET_BY and SUSPENSION_REASON_CODE of one queue with a single
     * update query. Only ZCLSQLException is caught and wrapped into TQException here.
     */
    @Override
    public void updateStatus(Long taskQueueId, TaskQueueMeta.Status status, TaskQueueMeta.StatusSetBy statusSetBy, TaskQueueMeta.QSuspensionReasonCode suspensionReasonCode) throws TQException {
        try {
            MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow(() -> {
                final UpdateQuery query = new UpdateQueryImpl("Task_Queue");
                final Criteria taskQueueCriteria = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0);
                query.setCriteria(taskQueueCriteria);
                query.setUpdateColumn("STATUS", status.getIntValue());
                query.setUpdateColumn("STATUS_SET_BY", statusSetBy.getIntValue());
                // A null reason code is written as null, which clears any earlier suspension
                // reason instead of keeping it.
                query.setUpdateColumn("SUSPENSION_REASON_CODE", suspensionReasonCode != null ? suspensionReasonCode.getIntValue() : null);
                CreatorDataAccess.getDBAccess().update(query);
            }));
        } catch (ZCLSQLException e) {
            final String exceptionMessage = String.format("Error while updating status for task queue ID %s: ", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    /**
     * Deletes the Task_Queue rows whose TASK_QUEUE_ID matches. This work runs under _REQUIRES
     * rather than the _REQUIRES_NEW the update methods use.
     */
    @Override
    public void delete(Long taskQueueId) throws TQException {
        try {
            Preconditions.checkNotNull(taskQueueId, "Task Queue ID cannot be null");

            // The cast to ThrowingRunnable picks the rethrow overload for a lambda that returns
            // nothing.
            MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () ->
                    CreatorDataAccess.getDBAccess()
                            .delete(
                                    "Task_Queue",
                                    ZCCriteria.get(
                                            new Column("Task_Queue", "TASK_QUEUE_ID"),
                                            taskQueueId,
                                            0
                                    )
                            )
            ));

        } catch (Exception e) {
            final String exceptionMessage = String.format("Error while deleting task queue with ID %s: ", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    /**
     * Replaces the queue's public key with a newly generated unique one and returns it. The queue
     * must exist and must already have a public authentication entity; otherwise checkNotNull
     * throws and the error is wrapped into TQException.
     */
    @Override
    public String updatePublicKey(Long taskQueueId) throws TQException {
        try {
            // checkNotNull returns its argument, so the check and the assignment happen in one
            // step.
            final TaskQueueMeta taskQueueMeta = Preconditions.checkNotNull(
                    TQInfoSupplier.getInstance().getTaskQueueMeta(taskQueueId),
                    "Task Queue Meta with ID " + taskQueueId + " does not exist."
            );
            Preconditions.checkNotNull(
                    taskQueueMeta.getTaskQueuePublicAuthenticationEntity(),
                    "Task Queue Public Authentication Entity does not exist for Task Queue ID: " + taskQueueId
            );

            // The row is built, and the key generated, before the biter starts. The new key,
            // publish time and publisher are all freshly set on it.
            final Row publicKeyRow = createPublicAuthRow(taskQueueId);
            final DataObject dataObject = new WritableDataObject();
            // The fresh row is handed to updateRow rather than addRow, because a public
            // authentication row already exists for this queue.
            dataObject.updateRow(publicKeyRow);
            MangoBean.newBiter(TransactionType._REQUIRES)
                    .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () ->
                            CreatorDataAccess.getDBAccess().update(dataObject)
                    ));
            // The key is read back from the row that was built locally, so the value returned is
            // the same one that was written.
            return (String) publicKeyRow.get("PUBLIC_KEY");

        } catch (Exception e) {
            final String exceptionMessage = String.format("Error while updating public key for task queue ID %s: ", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    /**
     * Failures while building the message manager are logged and wrapped; the group manager getter
     * below wraps nothing.
     */
    @Override
    public TQMessageManager getMessageManager(Long taskQueueId) throws TQException {
        try {
            return TQMessageManagerImpl.getInstance(taskQueueId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while getting message manager for task queue: ", e);
            throw new TQException("Failed to get message manager for task queue", e);
        }
    }

    @Override
    public TQMessageGroupManager getMessageGroupManager(Long taskQueueId) {
        return TQMessageGroupManagerImpl.getInstance(taskQueueId);
    }

    // Own methods
    private Row createTaskQueueRow(TQBasicConfig basicConfig) throws Exception {
        // Builds an unsaved Task_Queue row from the config. Created and modified fields share one
        // timestamp and one user, so a new queue starts with equal created and modified values.
        Row row = new Row("Task_Queue");

        row.set("ZC_ACCOUNT_ID", MetaDataProvider.getInstance().getAccountId());
        row.set("DISPLAY_NAME", basicConfig.getDisplayName());
        row.set("LINK_NAME", basicConfig.getLinkName());
        row.set("DESCRIPTION", basicConfig.getDescription());
        final TaskQueueMeta.Type type = basicConfig.getType();
        final boolean isQDedicatedExecPool = basicConfig.isQDedicatedExecPool();
        row.set("TYPE", type.getIntValue());
        row.set("STATUS", basicConfig.getStatus().getIntValue());
        final Long currentTimeMillis = System.currentTimeMillis();
        final Long currentUserId = MetaDataProvider.getInstance().getLoginUserId();
        row.set("MODIFIED_DATETIME", currentTimeMillis);
        row.set("MODIFIED_BY", currentUserId);
        row.set("CREATED_DATETIME", currentTimeMillis);
        row.set("CREATED_BY", currentUserId);
        // The execution pool name is derived by TQUtil from the queue type and the dedicated-pool
        // flag, and the flag itself is stored next to it.
        row.set("EXECUTION_POOL_NAME", TQUtil.getExecutionPoolForMapping(type, isQDedicatedExecPool));
        row.set("IS_DEDICATED_EXECUTION_POOL", isQDedicatedExecPool);

        return row;
    }

    /**
     * Builds the parent authentication row that records which auth type the queue uses; the
     * sub-type tables hold the details.
     */
    private Row createAuthenticationRow(Long taskQueueId, TaskQueueMeta.AuthType authType) {
        Row authenticationRow = new Row("Task_Queue_Api_Authentication");
        authenticationRow.set("TASK_QUEUE_ID", taskQueueId);
        authenticationRow.set("AUTHENTICATION_TYPE", authType.getIntValue());
        return authenticationRow;
    }

    /**
     * Builds a complete public authentication row with a newly generated unique key.
     * addNewAuthSubTypeRows uses it for inserts and updatePublicKey uses it for replacements.
     */
    private Row createPublicAuthRow(Long taskQueueId) throws Exception {
        final Row publicKeyRow = new Row("Task_Queue_Api_Public_Authentication");
        publicKeyRow.set("TASK_QUEUE_ID", taskQueueId);
        publicKeyRow.set("ZC_ACCOUNT_ID", MetaDataProvider.getInstance().getAccountId());
        publicKeyRow.set("PUBLIC_KEY", generateNewPublicKey());
        publicKeyRow.set("PUBLISHED_DATETIME", System.currentTimeMillis());
        publicKeyRow.set("PUBLISHED_BY", MetaDataProvider.getInstance().getLoginUserId());
        return publicKeyRow;
    }

    private Row createOAuth2Row(Long taskQueueId, TQBasicConfig.TQOAuth2Authentication oAuth2Authentication) {
        Row oauth2Row = new Row("Task_Queue_Api_OAuth2_Authentication");
        oauth2Row.set("TASK_QUEUE_ID", taskQueueId);
        oauth2Row.set("AUTHORIZED_USERS", oAuth2Authentication.getAuthUsers().getIntValue());
        return oauth2Row;
    }

    /**
     * One row per user allowed under SELECTED_USERS; a queue has as many of these rows as it has
     * selected users.
     */
    private Row createAuthUserRow(Long taskQueueId, Long userId) {
        Row authProfileRow = new Row("Task_Queue_Api_OAuth2_Users");
        authProfileRow.set("TASK_QUEUE_ID", taskQueueId);
        authProfileRow.set("USER_ID", userId);
        return authProfileRow;
    }

    private Row createActionRow(Long taskQueueId, TQActionConfig actionConfig) {
        Row actionRow = new Row("Task_Queue_Action");
        actionRow.set("TASK_QUEUE_ID", taskQueueId);
        actionRow.set("ACTION_TYPE", actionConfig.getActionType().getIntValue());
        return actionRow;
    }

    private Row createFunctionRow(Long taskQueueId, TQFunctionConfig tqFunctionConfig) {
        Row functionRow = new Row("Task_Queue_Function");
        functionRow.set("TASK_QUEUE_ID", taskQueueId);
        functionRow.set("FUNCTION_ID", tqFunctionConfig.getFunctionId());
        return functionRow;
    }

    /**
     * Loads all columns of the queue's Task_Queue row, selecting with the "*" column.
     */
    private Row getExistingTaskQueueRow(Long taskQueueId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        return CreatorDataAccess.getDBAccess().getDataObject(selectQuery).getRow("Task_Queue");
    }

    /**
     * Loops until TQInfoSupplier yields a value that no Task_Queue_Api_Public_Authentication row
     * has as PUBLIC_KEY. The loop has no retry limit; it ends only when an unused value is found
     * or a call throws.
     */
    private String generateNewPublicKey() throws Exception {
        // Generate a new public key and ensure it is unique.

        while (true) {
            // The value returned by getNewTQEncryptedPrivateKey is what gets stored as PUBLIC_KEY.
            final String encryptedPrivateKey = TQInfoSupplier.getInstance().getNewTQEncryptedPrivateKey();
            final SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_Api_Public_Authentication"));
            selectQuery.addSelectColumn(new Column("Task_Queue_Api_Public_Authentication", "TASK_QUEUE_ID"));
            final Criteria publicKeyCriteria = ZCCriteria.get(
                    new Column("Task_Queue_Api_Public_Authentication", "PUBLIC_KEY"),
                    encryptedPrivateKey,
                    0
            );
            selectQuery.setCriteria(publicKeyCriteria);

            ZCDataSet dataSet = null;
            try {
                dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
                // An empty result means no queue uses this value yet, so it is returned; otherwise
                // the loop asks for another candidate.
                if (!dataSet.next()) {
                    return encryptedPrivateKey;
                }
            } finally {
                // The data set is closed on every pass, including the pass that returns, so
                // repeated tries do not leave result sets open.
                if (dataSet != null) {
                    dataSet.close();
                }
            }
        }
    }

    /**
     * Inserts the queue row and returns its id. This depends on the update call filling the
     * generated TASK_QUEUE_ID into the same Row object that was added.
     */
    private Long addTaskQueueRow(TQBasicConfig basicConfig) throws Exception {
        DataObject dataObject = new WritableDataObject();
        Row taskQueueRow = createTaskQueueRow(basicConfig);
        dataObject.addRow(taskQueueRow);
        CreatorDataAccess.getDBAccess().update(dataObject);
        // Get the generated Task Queue ID
        return (Long) taskQueueRow.get("TASK_QUEUE_ID");
    }

    /**
     * The parent auth row is inserted before the sub-type rows, each with its own update call.
     */
    private void addAuthDetails(TQBasicConfig basicConfig, Long taskQueueId) throws Exception {
        addAuthRow(taskQueueId, basicConfig);
        addNewAuthSubTypeRows(taskQueueId, basicConfig.getAuthentication());
    }

    private void addAuthRow(Long taskQueueId, TQBasicConfig basicConfig) throws DataAccessException {
        // Fails with a NullPointerException when the config has no authentication, so creating a
        // queue needs an auth config.
        TaskQueueMeta.AuthType authenticationType = getAuthType(basicConfig);
        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(createAuthenticationRow(taskQueueId, authenticationType));
        CreatorDataAccess.getDBAccess().update(dataObject);
    }

    /**
     * Inserts the detail rows for the given auth type in one update call. Example: OAUTH2 with
     * SELECTED_USERS and user ids {11, 12} adds one OAuth2 row and two user rows, three rows in
     * all. Unsupported types throw before anything is written.
     */
    private void addNewAuthSubTypeRows(Long taskQueueId, TQBasicConfig.TQAuthentication auth) throws Exception {
        DataObject dataObject = new WritableDataObject();
        // Add based on the authentication type
        switch (auth.getAuthType()) {
            case PUBLIC_KEY:
                dataObject.addRow(createPublicAuthRow(taskQueueId));
                break;
            case OAUTH2:
                // For OAUTH2, the authentication object must be a TQOAuth2Authentication, or the
                // cast fails.
                TQBasicConfig.TQOAuth2Authentication oauth2Auth = (TQBasicConfig.TQOAuth2Authentication) auth;
                dataObject.addRow(createOAuth2Row(taskQueueId, oauth2Auth));
                // User rows are written only for SELECTED_USERS; for other AUTHORIZED_USERS values
                // the user id set is not read.
                if (oauth2Auth.getAuthUsers() == TaskQueueMeta.AuthorizedUsers.SELECTED_USERS) {
                    for (Long uid : oauth2Auth.getUserIds()) {
                        dataObject.addRow(createAuthUserRow(taskQueueId, uid));
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported authentication type: " + auth.getAuthType());
        }
        CreatorDataAccess.getDBAccess().update(dataObject);
    }

    /**
     * Returns the queue's Task_Queue_Action row, or null when there is none; updateActionConfig
     * relies on that null to choose the insert branch.
     */
    private Row getActionRow(Long taskQueueId) throws DataAccessException {
        final Criteria actionCriteria = ZCCriteria.get(new Column("Task_Queue_Action", "TASK_QUEUE_ID"), taskQueueId, 0);
        final DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject("Task_Queue_Action", actionCriteria);
        return dataObject.getRow("Task_Queue_Action");
    }

    /**
     * Same lookup as getActionRow for Task_Queue_Function; null means the queue has no function
     * row yet.
     */
    private Row getFunctionRow(Long taskQueueId) throws DataAccessException {
        final Criteria functionCriteria = ZCCriteria.get(new Column("Task_Queue_Function", "TASK_QUEUE_ID"), taskQueueId, 0);
        final DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject("Task_Queue_Function", functionCriteria);
        return dataObject.getRow("Task_Queue_Function");
    }

    /**
     * Writes only MAXIMUM_RETRY_COUNT; the modified-by and modified-time columns are not touched
     * by this path.
     */
    private void updateMaxRetryCount(Long taskQueueId, Integer newRetryCount) throws ZCLSQLException {
        final UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        final Criteria taskQueueCriteria = ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0);
        query.setCriteria(taskQueueCriteria);
        query.setUpdateColumn("MAXIMUM_RETRY_COUNT", newRetryCount);
        CreatorDataAccess.getDBAccess().update(query);
    }

    /**
     * Upserts the Task_Queue_Standard row: it sets ON_MESSAGE_FAILURE on the existing row or adds
     * a new one. It writes even when the value is unchanged.
     */
    private void updateStandardRetryConfig(Long taskQueueId, TQRetryConfig retryConfig) throws DataAccessException {
        final DataObject stdDO = CreatorDataAccess.getDBAccess().getDataObject(
                "Task_Queue_Standard",
                ZCCriteria.get(new Column("Task_Queue_Standard", "TASK_QUEUE_ID"), taskQueueId, 0)
        );
        // The failure action must be a StandardQFailurePolicy; a FIFO policy on a STANDARD queue
        // fails with a ClassCastException.
        final TaskQueueMeta.StandardQFailurePolicy onFailureAction = (TaskQueueMeta.StandardQFailurePolicy) retryConfig.getOnFailureAction();

        final Row stdRow = stdDO.getRow("Task_Queue_Standard");
        if (stdRow != null) {
            stdRow.set("ON_MESSAGE_FAILURE", onFailureAction.getValue());
            stdDO.updateRow(stdRow);
        } else {
            final Row newStdRow = new Row("Task_Queue_Standard");
            newStdRow.set("TASK_QUEUE_ID", taskQueueId);
            newStdRow.set("ON_MESSAGE_FAILURE", onFailureAction.getValue());
            stdDO.addRow(newStdRow);
        }
        // The same DataObject that was loaded carries either the changed row or the new one, so
        // one update call covers both cases.
        CreatorDataAccess.getDBAccess().update(stdDO);
    }

    /**
     * Upserts the Task_Queue_FIFO row. When a stored policy exists and differs, and it is
     * SUSPEND_THE_MESSAGE_GROUP, the suspended message groups are looked up first and the change
     * is refused with a TQException.
     */
    private void updateFifoRetryConfig(Long taskQueueId, TQRetryConfig retryConfig) throws DataAccessException, TQException {
        final DataObject fifoDO = CreatorDataAccess.getDBAccess().getDataObject(
                "Task_Queue_FIFO",
                ZCCriteria.get(new Column("Task_Queue_FIFO", "TASK_QUEUE_ID"), taskQueueId, 0)
        );
        // Needs a FIFOQFailurePolicy; a standard policy on a FIFO queue fails with a
        // ClassCastException.
        final TaskQueueMeta.FIFOQFailurePolicy newFailureAction = (TaskQueueMeta.FIFOQFailurePolicy) retryConfig.getOnFailureAction();

        final Row fifoRow = fifoDO.getRow("Task_Queue_FIFO");
        if (fifoRow != null) {
            // The stored int is turned back into the enum so it can be compared by identity with
            // the new policy.
            final TaskQueueMeta.FIFOQFailurePolicy currentFailureAction = TaskQueueMeta.FIFOQFailurePolicy.fromIntValue((Integer) fifoRow.get("ON_MESSAGE_FAILURE"));
            if (currentFailureAction != newFailureAction) {
                // The check runs only when moving away from SUSPEND_THE_MESSAGE_GROUP; moving to
                // it, or between other policies, needs no lookup.
                if (currentFailureAction == TaskQueueMeta.FIFOQFailurePolicy.SUSPEND_THE_MESSAGE_GROUP) {
                    final TQMsgGroupFilter filter = new TQMsgGroupFilter.Builder()
                            .msgGroupStatus(TQOperator.EQUALS, TaskQueueMeta.MessageGroupStatus.SUSPENDED)
                            .build();
                    // The filter keeps only groups whose status equals SUSPENDED; the two null
                    // arguments are passed to getMessageGroups as given.
                    final Iterator<TQMessageGroup> groups = getMessageGroupManager(taskQueueId).getMessageGroups(filter, null, null);
                    // The change is refused whenever the manager returns a non-null iterator. The
                    // TQException then passes through the lambda's sneakyThrow and is wrapped
                    // again by updateRetryConfig.
                    if (groups != null) {
                        throw new TQException("Cannot change failure action to " + newFailureAction.getValue() + " while there are suspended message groups in the queue.");
                    }
                }
                // When the policies are equal, the row is left untouched, but the update call
                // below still runs on the loaded DataObject.
                fifoRow.set("ON_MESSAGE_FAILURE", newFailureAction.getValue());
                fifoDO.updateRow(fifoRow);
            }
        } else {
            // With no FIFO row yet, a new one is added without the suspended-group check, since
            // there is no previous policy to compare with.
            final Row newFifoRow = new Row("Task_Queue_FIFO");
            newFifoRow.set("TASK_QUEUE_ID", taskQueueId);
            newFifoRow.set("ON_MESSAGE_FAILURE", newFailureAction.getValue());
            fifoDO.addRow(newFifoRow);
        }
        CreatorDataAccess.getDBAccess().update(fifoDO);
    }

    /**
     * Reads only STATUS for one queue and converts it to the enum; it returns null when no row
     * matches.
     */
    private TaskQueueMeta.Status getStatus(Long taskQueueId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));

        ZCDataSet dataSet = null;
        try {
            dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
            // getValue(1) is the first and only selected column, STATUS.
            if (dataSet.next()) {
                return TaskQueueMeta.Status.fromIntValue((Integer) dataSet.getValue(1));
            }
            return null; // Entity not found
        } finally {
            if (dataSet != null) {
                dataSet.close();
            }
        }
    }

    /**
     * Unlike updateBasicConfig, this path requires an authentication config and throws a
     * NullPointerException without one.
     */
    private TaskQueueMeta.AuthType getAuthType(TQBasicConfig basicConfig) {
        final TQBasicConfig.TQAuthentication auth = Preconditions.checkNotNull(basicConfig.getAuthentication(), "Authentication configuration cannot be null");
        return auth.getAuthType();
    }

    /**
     * Builds one update query and adds a column only when the config value is non-null and differs
     * from the stored entity. Example: a stored display name "A" and a config "B", with every
     * other field null or equal, writes DISPLAY_NAME plus MODIFIED_BY and MODIFIED_DATETIME.
     */
    private void updateTaskQueueRow(TaskQueueMeta taskQueueMeta, TQBasicConfig config, Long modifiedBy) throws Exception {
        final Task_Queue entity = taskQueueMeta.getTaskQueueEntity();
        final Long taskQueueId = taskQueueMeta.getTaskQueueEntity().getTaskQueueId();
        boolean needsUpdate = false;

        final UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));

        if (config.getDisplayName() != null && !config.getDisplayName().equals(entity.getDisplayName())) {
            query.setUpdateColumn("DISPLAY_NAME", config.getDisplayName());
            needsUpdate = true;
        }
        if (config.getLinkName() != null && !config.getLinkName().equals(entity.getLinkName())) {
            query.setUpdateColumn("LINK_NAME", config.getLinkName());
            needsUpdate = true;
        }
        if (config.getDescription() != null && !config.getDescription().equals(entity.getDescription())) {
            query.setUpdateColumn("DESCRIPTION", config.getDescription());
            needsUpdate = true;
        }
        // Status is compared through its int value, because the entity stores the int and not the
        // enum.
        if (config.getStatus() != null && !config.getStatus().getIntValue().equals(entity.getStatus())) {
            query.setUpdateColumn("STATUS", config.getStatus().getIntValue());
            needsUpdate = true;
        }

        final TaskQueueMeta.Type newType = config.getType();
        final boolean isQDedicatedExecPool = config.isQDedicatedExecPool();

        // Pool columns are set only when the dedicated flag is true; a false flag leaves the
        // stored pool name and flag as they are.
        if (isQDedicatedExecPool) {
            query.setUpdateColumn("EXECUTION_POOL_NAME", TQUtil.getExecutionPoolForMapping(newType, isQDedicatedExecPool));
            query.setUpdateColumn("IS_DEDICATED_EXECUTION_POOL", isQDedicatedExecPool);
        }

        // A changed type also removes the retry rows of the other type right away, before the
        // update query runs. Switching to STANDARD deletes FIFO rows, and switching to FIFO
        // deletes Standard rows; other types delete nothing, since the switch has no default.
        if (newType != null && !newType.getIntValue().equals(entity.getType())) {
            query.setUpdateColumn("TYPE", newType.getIntValue());

            // type has changed; delete previous retry config rows if any
            switch (newType) {
                case STANDARD:
                    CreatorDataAccess.getDBAccess().delete("Task_Queue_FIFO", ZCCriteria.get(new Column("Task_Queue_FIFO", "TASK_QUEUE_ID"), taskQueueId, 0));
                    break;
                case FIFO:
                    CreatorDataAccess.getDBAccess().delete("Task_Queue_Standard", ZCCriteria.get(new Column("Task_Queue_Standard", "TASK_QUEUE_ID"), taskQueueId, 0));
                    break;
            }
            needsUpdate = true;
        }
        // The modified stamp is added only when a compared column changed, so a config equal to
        // the stored row writes nothing.
        if (needsUpdate) {
            query.setUpdateColumn("MODIFIED_BY", modifiedBy);
            query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
            CreatorDataAccess.getDBAccess().update(query);
        }
    }

    /**
     * Changes the type in the existing parent auth row, or inserts a new parent row when the queue
     * had none.
     */
    private void updateAuthRow(Long taskQueueId, TaskQueueMeta.AuthType newAuthType, Task_Queue_Api_Authentication existing) throws DataAccessException, ZCLSQLException {
        if (existing != null) {
            UpdateQuery authQuery = new UpdateQueryImpl("Task_Queue_Api_Authentication");
            authQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Api_Authentication", "TASK_QUEUE_ID"), taskQueueId, 0));
            authQuery.setUpdateColumn("AUTHENTICATION_TYPE", newAuthType.getIntValue());
            CreatorDataAccess.getDBAccess().update(authQuery);
        } else {
            Row authRow = createAuthenticationRow(taskQueueId, newAuthType);
            DataObject authDO = new WritableDataObject();
            authDO.addRow(authRow);
            CreatorDataAccess.getDBAccess().update(authDO);
        }
    }

    /**
     * Removes detail rows of the previous auth type, chosen from the entity loaded before any
     * write. A null entity means there was no previous type, so nothing is deleted.
     */
    private void deletePreviousAuthSubTypeRowsIfAny(Long taskQueueId, Task_Queue_Api_Authentication existing) throws ZCLSQLException {
        if (existing != null) {
            // The boxed type is unboxed to an int so it can be compared with the enum's int
            // values.
            int oldType = existing.getAuthenticationType();
            if (oldType == TaskQueueMeta.AuthType.OAUTH2.getIntValue()) {
                CreatorDataAccess.getDBAccess().delete("Task_Queue_Api_OAuth2_Authentication", ZCCriteria.get(new Column("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID"), taskQueueId, 0));

            } else if (oldType == TaskQueueMeta.AuthType.PUBLIC_KEY.getIntValue()) {
                CreatorDataAccess.getDBAccess().delete("Task_Queue_Api_Public_Authentication", ZCCriteria.get(new Column("Task_Queue_Api_Public_Authentication", "TASK_QUEUE_ID"), taskQueueId, 0));

            }
        }
    }

    /**
     * Keeps the detail rows of an unchanged auth type in step with the config. Dispatch uses the
     * class of the authentication object rather than getAuthType.
     */
    private void updateExistingAuthTypeRows(TaskQueueMeta taskQueueMeta, TQBasicConfig config, Long modifiedBy) throws Exception {
        Long taskQueueId = taskQueueMeta.getTaskQueueEntity().getTaskQueueId();
        if (config.getAuthentication() instanceof TQBasicConfig.TQPublicAuthentication) {
            Task_Queue_Api_Public_Authentication entity = taskQueueMeta.getTaskQueuePublicAuthenticationEntity();
            // A missing public row is created with a freshly generated key. An existing key is
            // kept here; only updatePublicKey replaces it.
            if (entity == null) {
                Row row = new Row("Task_Queue_Api_Public_Authentication");
                row.set("TASK_QUEUE_ID", taskQueueId);
                row.set("ZC_ACCOUNT_ID", MetaDataProvider.getInstance().getAccountId());
                row.set("PUBLIC_KEY", generateNewPublicKey());
                row.set("PUBLISHED_DATETIME", System.currentTimeMillis());
                row.set("PUBLISHED_BY", modifiedBy);
                DataObject doObj = new WritableDataObject();
                doObj.addRow(row);
                CreatorDataAccess.getDBAccess().update(doObj);
            }
        } else if (config.getAuthentication() instanceof TQBasicConfig.TQOAuth2Authentication) {
            TQBasicConfig.TQOAuth2Authentication oauth2Auth = (TQBasicConfig.TQOAuth2Authentication) config.getAuthentication();
            Task_Queue_Api_OAuth2_Authentication entity = taskQueueMeta.getTaskQueueOAuth2AuthenticationEntity();
            // The OAuth2 row is inserted when missing, updated when AUTHORIZED_USERS differs, and
            // otherwise left alone.
            if (entity == null) {
                // add new row
                Row newRow = new Row("Task_Queue_Api_OAuth2_Authentication");
                newRow.set("TASK_QUEUE_ID", taskQueueId);
                newRow.set("AUTHORIZED_USERS", oauth2Auth.getAuthUsers().getIntValue());
                DataObject dataObject = new WritableDataObject();
                dataObject.addRow(newRow);
                CreatorDataAccess.getDBAccess().update(dataObject);
            } else if (!oauth2Auth.getAuthUsers().getIntValue().equals(entity.getAuthorizedUsers())) {
                // update existing
                UpdateQuery query = new UpdateQueryImpl("Task_Queue_Api_OAuth2_Authentication");
                query.setCriteria(ZCCriteria.get(new Column("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID"), taskQueueId, 0));
                query.setUpdateColumn("AUTHORIZED_USERS", oauth2Auth.getAuthUsers().getIntValue());
                CreatorDataAccess.getDBAccess().update(query);
            }

            // Update users if needed (add/remove as per config)
            if (oauth2Auth.getAuthUsers() == TaskQueueMeta.AuthorizedUsers.SELECTED_USERS) {
                // The stored user set comes from the metadata loaded before this update, so the
                // diff is against that snapshot.
                updateUsers(taskQueueId, oauth2Auth.getUserIds(), taskQueueMeta.getTaskQueueOAuth2AuthorizedUsers());
            }
        }
    }

    /**
     * Syncs user rows to newUsers by set difference. Example: current {1, 2} and new {2, 3} add a
     * row for 3 and then delete the row for 1; user 2 is untouched.
     */
    private void updateUsers(Long taskQueueId, Set<Long> newUsers, Set<Long> currentUsers) throws ZCLSQLException, DataAccessException {
        DataObject doObj = new WritableDataObject();
        // add new users that are not there in current row
        for (Long uid : newUsers) {
            if (!currentUsers.contains(uid)) {
                Row row = createAuthUserRow(taskQueueId, uid);
                doObj.addRow(row);
            }
        }

        // The inserts are written before the delete is built, so added and removed users go
        // through two separate calls.
        CreatorDataAccess.getDBAccess().update(doObj);

        // delete rows that are not present in the new config
        Set<Long> usersToBeRemoved = currentUsers.stream().filter(uid -> !newUsers.contains(uid)).collect(Collectors.toSet());

        // The delete is limited to this queue's rows, so user ids of other queues are never
        // matched.
        Criteria criteria = ZCCriteria.get(new Column("Task_Queue_Api_OAuth2_Users", "TASK_QUEUE_ID"), taskQueueId, 0);
        // The array of ids to remove is passed as the value of the USER_ID condition, combined
        // with the queue condition by and.
        criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Api_OAuth2_Users", "USER_ID"), usersToBeRemoved.toArray(), 8));

        CreatorDataAccess.getDBAccess().delete("Task_Queue_Api_OAuth2_Users", criteria);
    }

    /**
     * Reads the queue type from freshly loaded metadata and converts the stored int to the enum.
     */
    private TaskQueueMeta.Type getType(Long taskQueueId) throws MetaException {
        return TaskQueueMeta.Type.fromIntValue(TQInfoSupplier.getInstance().getTaskQueueMeta(taskQueueId).getTaskQueueEntity().getType());
    }

    // Rethrows any throwable without wrapping it, bypassing checked-exception rules
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is rethrown
        // as is, with no ClassCastException and no wrapping. The RuntimeException return type lets
        // callers write "throw sneakyThrow(t)", so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
