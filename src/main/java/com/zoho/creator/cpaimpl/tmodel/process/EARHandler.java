/*
 * Converts a form's fields between plain and encrypted storage by locking the application, then
 * either running the column migration in the calling thread or handing it to a scheduled job.
 * In-thread work runs in three phases through persistence beans looked up by name: pre-process
 * adds new columns, process copies rows batch by batch from the old columns into the new ones, and
 * post-process updates component flags, drops the old columns, renames the new ones into their
 * place and restores the app status. A failure in any phase is logged, the lock and added columns
 * are reverted where possible, and the error is rethrown. A thread-local selects test subclasses
 * that always run in-thread and throw a known exception at a chosen phase, but only on the dev
 * setup or on a local setup under the unit test admin account.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.ds.wrapper.ObjectWrapper;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.params.EARInputParams;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.EARAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.EARField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.DBUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.task.progress.EARProgressNotification;
import com.zoho.creator.task.progress.TaskProgressNotification;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EARHandler {

    private static final Logger LOGGER = Logger.getLogger(EARHandler.class.getName());
    /**
     * Shared instance returned whenever the test conditions in getInstance do not hold.
     */
    private static final EARHandler INSTANCE = new EARHandler();

    /**
     * Each thread starts at ACTUAL_INSTANCE, so getInstance returns the shared instance unless
     * code on that same thread sets a test type.
     */
    public static ThreadLocal<CPAEnums.EARHandlerInstanceType> earHandlerInstanceType = new ThreadLocal<CPAEnums.EARHandlerInstanceType>() {
        @Override
        protected CPAEnums.EARHandlerInstanceType initialValue() {
            return CPAEnums.EARHandlerInstanceType.ACTUAL_INSTANCE;
        }
    };

    private EARHandler() {
    }

    public static EARHandler getInstance() {
        // The login email is read only when the setup is local, because the || and &&
        // short-circuit; test handlers are created fresh on every call rather than shared.
        if (DataModelConstants.ZC_SETUPNAME.equals("dev") || (DataModelConstants.ZC_SETUPNAME.equals("local") && UserContextUtil.getLoginUserEmail().equals(CPAConstants.CPA_UNIT_TEST_ACCOUNT_ADMIN_MAIL_ID))) {
            switch (earHandlerInstanceType.get()) {
                case TEST_INSTANCE:
                    return new TestEARHandler();

                case PRE_PROCESS_TEST_INSTANCE:
                    return new PreProcessTestEARHandler();

                case PROCESS_TEST_INSTANCE:
                    return new ProcessTestEARHandler();

                case POST_PROCESS_TEST_INSTANCE:
                    return new PostProcessTestEARHandler();

                case ACTUAL_INSTANCE:
                default:
                    break;
            }
        }

        return INSTANCE;
    }

    /**
     * The app status is read before locking so it can be restored afterwards, and the login user
     * id is resolved from the current user's zuid for the MODIFIED_BY stamp.
     */
    public void translate(Long formId, List<ZCFormField> formFields, boolean needToEncrypt) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        ZCApplication app = zcForm.getApplicationMeta();
        Long applicationId = app.getApplicationId();
        Integer appStatus = app.getWebApplicationEntity().getStatus();
        Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()));
        try {
            // Locking comes first; if it fails the error is rethrown and nothing is scheduled or
            // migrated.
            currentThreadHandling(applicationId);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "EAR Encryption/Decryption Error in PreProcessingToLock app in EARHandler, AppId : {0}, FormId : {1}", new Object[] { applicationId, formId });
            throw ex;
        }

        // The base class returns false, so outside test handlers the work is always scheduled as a
        // job rather than run here.
        if (canHandleEARInCurrentThread(formId)) {
            EARAssist earAssist = new EARAssist(formId, formFields, needToEncrypt);
            earAssist.setAppStatus(appStatus);
            earAssist.setLoginUserId(loginUserId);
            scheduleThreadHandling(earAssist);
        }
        else {
            try {
                // The scheduled path carries only ids, direction, status and user, with form
                // component ids taken from the fields, instead of an EARAssist.
                EARInputParams earInputParams = new EARInputParams().setApplicationId(applicationId).setFormId(formId).setFormCompIds(getFormCompIds(formFields)).setNeedEncryption(needToEncrypt).setAppStatus(appStatus).setLoginUserId(loginUserId);
                EARUtil.scheduleEncryption(earInputParams);
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Reverting EAR PreProcessToLockApp; EAR Encryption/Decryption Error in creating schedule in EARHandler, AppId : {0}, FormId : {1}", new Object[] { applicationId, formId });
                // Only a scheduling failure is reverted here; failures during in-thread work are
                // reverted inside scheduleThreadHandling.
                revertCurrentThreadHandling(applicationId, appStatus);
                throw ex;
            }
        }
    }

    /**
     * Hook overridden by TestEARHandler to force in-thread handling.
     */
    protected boolean canHandleEARInCurrentThread(Long formId) throws Exception {
        return false;
    }

    public void currentThreadHandling(Long applicationId) throws Exception {
        // Locks the app through the transactional persistence bean.
        PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
        bean.lockApp(applicationId);
    }

    /**
     * Puts the app back to the status recorded before locking.
     */
    public void revertCurrentThreadHandling(Long applicationId, int appStatus) throws Exception {
        PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
        bean.revertLockApp(applicationId, appStatus);
    }

    public void scheduleThreadHandling(EARAssist earAssist) throws Exception {
        // Pre-process and process run through the non-transactional bean;
        // post-process and the reverts run through the transactional bean.
        PersistenceBean noTransBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean-NoTransaction");
        PersistenceBean requiresBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
        Integer appStatus = earAssist.getAppStatus();

        //preProcess
        long totalRecordCount;
        try {
            // The record count is taken before pre-processing; it sizes the progress notification
            // and later decides whether rows need copying.
            totalRecordCount = StatisticsManager.getInstance().getRecordCount(earAssist.getFormId());
            String zuid = CPAImplUtil.MMB.getSuperAdminZuid().toString();
            earAssist.setProgress(new EARProgressNotification(zuid, totalRecordCount));
            noTransBean.preProcessEAR(earAssist);
        }
        catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "EAR Encryption/Decryption error during preprocess. AppId : {0}, FormId : {1}, {2} {3}", new Object[] { earAssist.getApplication().getApplicationId(), earAssist.getFormId(), t, CPAUtil.getStackTraces(t.getStackTrace()) });
            // A null recorded status means there is nothing to restore, so the app is left in its
            // locked status.
            if (appStatus != null) {
                requiresBean.revertLockApp(earAssist.getApplication().getApplicationId(), appStatus);
            }
            throw t;
        }

        //process
        try {
            // With zero records the copy step is skipped, but post-processing still runs so the
            // columns are swapped and the status restored.
            if (totalRecordCount > 0) {
                noTransBean.processEAR(earAssist);
            }
            requiresBean.postProcessEAR(earAssist);
        }
        catch (Throwable ex) {
            LOGGER.log(Level.SEVERE, "EAR Encryption/Decryption error during process/postProcess, AppId : {0}, FormId : {1}, {2} {3}", new Object[] { earAssist.getApplication().getApplicationId(), earAssist.getFormId(), ex, CPAUtil.getStackTraces(ex.getStackTrace()) });
            //revert only if the original columns still exist
            if (DBUtil.doesAllColumnsExists(earAssist.getTableName(), earAssist.getActualColumnNames().iterator())) {
                // Reverting drops the added columns; if the old columns are already gone, neither
                // the columns nor the app status are reverted here.
                requiresBean.revertPreProcessEAR(earAssist);
                if (appStatus != null) {
                    requiresBean.revertLockApp(earAssist.getApplication().getApplicationId(), appStatus);
                }
            }
            throw ex;
        }
    }

    /**
     * Sets the status to the encrypting value whatever the direction of the conversion.
     */
    public void preProcessToLockApp(Long appId) throws Exception {
        doLockUnlockApp(appId, DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue());
    }

    /**
     * All new column definitions are added in one alter statement.
     */
    public void doPreProcess(EARAssist earAssist) throws Exception {
        doAddColumns(earAssist.getTableName(), earAssist.getNewColumnDefs().iterator());
    }

    /**
     * Copies every row's old column values into the new columns, paging by primary key until the
     * batch processor reports no more rows.
     */
    public void doProcess(EARAssist earAssist) throws Exception {
        // The fill must run before the getter, which otherwise would not reflect the fields to
        // migrate.
        earAssist.fillMigratableEARFields();
        List<EARField> migratableEARFields = earAssist.getMigratableEARFields();

        // With no migratable fields nothing is selected or updated.
        if (migratableEARFields.size() > 0) {
            String tableName = earAssist.getTableName();
            Table table = Table.getTable(tableName);

            //Prepare the select query which can be used for select Statement
            SelectQuery selQuery = new SelectQueryImpl(table);
            Column pkCol = Column.getColumn(tableName, earAssist.getPKColumnName());
            // The primary key is selected first, followed by the old columns in field order; the
            // LinkedHashMap keeps the new columns in that same order.
            selQuery.addSelectColumn(pkCol);

            LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column, Object>();

            for (EARField earField : migratableEARFields) {
                selQuery.addSelectColumn(Column.getColumn(tableName, earField.getActualColumnName()));
                columnsMap.put(Column.getColumn(tableName, earField.getNewColumnName()), QueryConstants.PREPARED_STMT_CONST);
            }

            // The key criterion takes a bound value, and together with a 1000-row range and
            // ascending key sort each select returns one ordered page of at most 1000 rows.
            Criteria greaterCrit = ZCCriteria.get(pkCol, QueryConstants.PREPARED_STMT_CONST, 5);
            selQuery.setCriteria(greaterCrit);
            selQuery.setRange(new Range(1, 1000));
            selQuery.addSortColumn(new SortColumn(pkCol, true));

            // Each update targets a single row by key, and updates are batched up to 200 at a
            // time.
            Criteria equalCrit = ZCCriteria.get(pkCol, QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL);
            //Prepare the Update Query which can be used for the Update Statement
            try (SelectStatement selStat = CreatorDataAccess.getDBAccess().getSelectStatement(selQuery);
                 UpdateStatement updStat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, equalCrit, new WriteQueryOptions().setBatchLimit(200))) {
                // Starts from key 0; the batch processor is handed this wrapper so the next select
                // can resume from the key it records.
                ObjectWrapper<Long> lastPK = new ObjectWrapper<Long>(0L);

                boolean iterate;
                do {
                    // The data set is closed after each page, while both statements stay open
                    // until the loop ends.
                    try (ZCDataSet dataSet = BatchProcessor.getInstance().selectBatchEAR(selStat, lastPK.get())) {
                        iterate = BatchProcessor.getInstance().updateBatchByBatchEAR(dataSet, updStat, earAssist, lastPK);
                    }
                }
                while (iterate);
            }
        }
    }

    /**
     * The old columns are dropped before the renames, so the new columns can take over the old
     * names without a clash.
     */
    public void doPostProcess(EARAssist earAssist) throws Exception {
        doUpdateFormComponent(earAssist);
        Iterable<String> actualColumnNames = earAssist.getActualColumnNames();
        //Column definitions are modified only when decrypting
        if (!earAssist.needToEncrypt()) {
            // Only decryption changes the new columns' definitions before they are renamed.
            doModifyColumns(earAssist.getTableName(), earAssist.getModifiedNewColumnDefs().iterator());
        }
        doRemoveColumns(earAssist.getTableName(), actualColumnNames);
        // New names are passed as the existing names and the old names as the targets, so each new
        // column takes its old column's name; pairing stops at the shorter list.
        doRenameColumns(earAssist.getTableName(), earAssist.getNewColumnNames().iterator(), actualColumnNames.iterator());

        // A null status leaves the app status unchanged.
        if (earAssist.getAppStatus() != null) {
            doLockUnlockApp(earAssist.getApplication().getApplicationId(), earAssist.getAppStatus());
        }
        // Completion is reported last, so it is only sent when every step above has succeeded.
        earAssist.getProgress().updateProgress(TaskProgressNotification.TaskStatus.COMPLETED);
    }

    public void doRevertPreProcessToLockApp(Long appId, int prevAppStatus) throws Exception {
        // Writes back the status passed in, undoing the encrypting status set by
        // preProcessToLockApp.
        doLockUnlockApp(appId, prevAppStatus);
    }

    public void doRevertPreProcess(EARAssist earAssist) throws Exception {
        // Drops the columns added in pre-processing, leaving the old columns untouched.
        doRemoveColumns(earAssist.getTableName(), earAssist.getNewColumnNames());
    }

    /**
     * One update on WebApplication sets STATUS for the single row matching APPLICATION_ID.
     */
    private void doLockUnlockApp(Long appId, int appStatus) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
        updateQuery.setUpdateColumn("STATUS", appStatus);

        ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    /**
     * Every definition from the iterator is added in a single alter statement.
     */
    private void doAddColumns(String tableName, Iterator<ColumnDefinition> columnDefIterator) throws Exception {
        AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
        while (columnDefIterator.hasNext()) {
            alterQuery.addColumn(columnDefIterator.next());
        }
        ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
    }

    /**
     * Every listed column is dropped in a single alter statement.
     */
    private void doRemoveColumns(String tableName, Iterable<String> colNamesIterable) throws Exception {
        AlterTableQuery dropColumnAlterQuery = new AlterTableQueryImpl(tableName);
        for (String columnName : colNamesIterable) {
            dropColumnAlterQuery.removeColumn(columnName);
        }
        ZohoCreatorUtil.getPersistenceLite().alterTable(dropColumnAlterQuery);
    }

    private void doUpdateFormComponent(EARAssist earAssist) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
        // Marks every affected component in one IN update, setting IS_ENCRYPTED to the conversion
        // direction and stamping the time in milliseconds and the user.
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), earAssist.getFormComponentIds().toArray(), QueryConstants.IN));
        updateQuery.setUpdateColumn("IS_ENCRYPTED", earAssist.needToEncrypt());
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setUpdateColumn("MODIFIED_BY", earAssist.getLoginUserId());
        ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    /*
     * Column modifications are applied through alterTableAndUpdateMickeyMeta() of the transactional bean.
     */
    private void doModifyColumns(String tableName, Iterator<ColumnDefinition> modifiedColumnDefinitions) throws Exception {
        AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
        while (modifiedColumnDefinitions.hasNext()) {
            ColumnDefinition columnDefinition = modifiedColumnDefinitions.next();
            alterQuery.modifyColumn(columnDefinition.getColumnName(), columnDefinition);
        }
        PersistenceBean requiresBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
        requiresBean.alterTableAndUpdateMickeyMeta(alterQuery);
    }

    /**
     * Renames pair by pair, from the first iterator's name to the second's, until either iterator
     * runs out, all in one alter statement.
     */
    private void doRenameColumns(String tableName, Iterator<String> existingColumnNamesIterator, Iterator<String> newColumnNamesIterator) throws Exception {
        AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
        while (existingColumnNamesIterator.hasNext() && newColumnNamesIterator.hasNext()) {
            alterQuery.renameColumn(existingColumnNamesIterator.next(), newColumnNamesIterator.next());
        }
        ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
    }

    private Long[] getFormCompIds(List<ZCFormField> zcFormFields) {
        // Returns one form component id per field, in list order.
        return zcFormFields.stream().map(FormFieldMetaImpl::getFormComponentId).toArray(Long[]::new);
    }

    /**
     * Forces in-thread handling so the phases run directly instead of being scheduled.
     */
    private static class TestEARHandler extends EARHandler {

        protected boolean canHandleEARInCurrentThread(Long formId) throws Exception {
            return true;
        }
    }

    /**
     * Fails pre-processing with a known exception so the lock-revert path can be exercised.
     */
    private static class PreProcessTestEARHandler extends TestEARHandler {

        public void doPreProcess(EARAssist earAssist) throws Exception {
            throw new EARException("Test Case : Known Exception");
        }
    }

    /**
     * Fails processing with a known exception to exercise reverting the added columns and the
     * lock.
     */
    private static class ProcessTestEARHandler extends TestEARHandler {

        public void doProcess(EARAssist earAssist) throws Exception {
            throw new EARException("Test Case : Known Exception");
        }
    }

    /**
     * Fails post-processing with a known exception to exercise the revert that runs while the old
     * columns still exist.
     */
    private static class PostProcessTestEARHandler extends TestEARHandler {

        public void doPostProcess(EARAssist earAssist) throws Exception {
            throw new EARException("Test Case : Known Exception");
        }
    }
}
