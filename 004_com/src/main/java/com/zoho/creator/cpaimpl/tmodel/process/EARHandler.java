/*
 * Converts a form's field columns between plain and encrypted storage. translate locks the
 * application, then either runs the conversion inline or hands it to a scheduled job, depending on
 * the form's record count. The inline path goes through persistence beans for three stages, each
 * with a revert on failure. doPreProcess adds new columns, doProcess copies values into them in
 * primary-key-ordered batches, and doPostProcess flags the form components, drops the old columns,
 * renames the new ones and restores the app status. getInstance returns the shared singleton,
 * except in dev or local test setups, where a per-thread setting can choose a test subclass.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.clib.ObjectWrapper;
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
	 * Shared handler returned whenever getInstance does not pick a test subclass.
	 */
	private static final EARHandler INSTANCE = new EARHandler();
	
	/**
	 * Per-thread choice of which handler getInstance builds. It defaults to ACTUAL_INSTANCE, so
	 * threads that never set it get the singleton, and it is read only in the dev setup or the
	 * local setup for the unit test account.
	 */
	public static ThreadLocal<CPAEnums.EARHandlerInstanceType> earHandlerInstanceType = new ThreadLocal<CPAEnums.EARHandlerInstanceType>() {
		@Override
		protected CPAEnums.EARHandlerInstanceType initialValue () {
			return CPAEnums.EARHandlerInstanceType.ACTUAL_INSTANCE;
		}
	};
	
	private EARHandler() {
	}
	
	/**
	 * Outside those setups the thread-local is ignored. Inside them, each call to a test type
	 * builds a fresh subclass instance rather than reusing one.
	 */
	public static EARHandler getInstance() {
		if ((DataModelConstants.ZC_SETUPNAME.equals("dev")) || 
		(DataModelConstants.ZC_SETUPNAME.equals("local") && UserContextUtil.getLoginUserEmail().equals(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID)) ) {
			CPAEnums.EARHandlerInstanceType instanceType = earHandlerInstanceType.get();
			switch (instanceType) {
					case TEST_INSTANCE:
						return new TestEARHandler();
					case PRE_PROCESS_TEST_INSTANCE:
						return new PreProcessTestEARHandler();
					case PROCESS_TEST_INSTANCE:
						return new ProcessTestEARHandler();
					case POST_PROCESS_TEST_INSTANCE:
						return new PostProcessTestEARHandler();
					default:
						return INSTANCE;
			}
		}

		return INSTANCE;
	}

	/**
	 * The app status and login user are read before locking, so the status from before the lock
	 * can be restored if a later step fails. A failure while locking is logged and rethrown
	 * without any revert.
	 */
	public void translate(Long formId, List<ZCFormField> formFields, boolean needToEncrypt) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		ZCApplication app = zcForm.getApplicationMeta();
		Long applicationId = app.getApplicationId();
		Integer appStatus = app.getWebApplicationEntity().getStatus();
		Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID()));
		try {
			currentThreadHandling(applicationId);
		} catch (Exception ex) {
			LOGGER.log (Level.SEVERE, 
			"EAR Encryption/Decryption Error in PreProcessingToLock app in EARHandler, " +
			"AppId : {0}, FormId : {1}", new Object[]{applicationId, formId});
			throw ex;
		}

		// Forms under the record limit are converted inline with an EARAssist. Larger forms are
		// scheduled by form component id, and if the schedule cannot be created, the lock is
		// reverted to the status captured above.
		if (canHandleEARInCurrentThread(formId)) {
			EARAssist earAssist = new EARAssist(formId, formFields, needToEncrypt);
			earAssist.setAppStatus(appStatus);
			earAssist.setLoginUserId(loginUserId);
			scheduleThreadHandling(earAssist);
        } else {
			try {
				EARUtil.scheduleEncryption(new EARInputParams(formId, getFormCompIds(formFields), needToEncrypt,
																appStatus, loginUserId));
			} catch (Exception ex) {
				LOGGER.log (Level.SEVERE, "Reverting EAR PreProcessToLockApp; "+
										  "EAR Encryption/Decryption Error in creating schedule in EARHandler, "+
										  "AppId : {0}, FormId : {1}", new Object[]{applicationId, formId});
				revertCurrentThreadHandling(applicationId, appStatus);
				throw ex;
			}
		}
	}

    /**
     * The comparison is strict, so a form whose count equals the limit is scheduled.
     * TestEARHandler overrides this to always run inline.
     */
    protected boolean canHandleEARInCurrentThread(Long formId) throws Exception {
    	long totalRecordCount = StatisticsManager.getInstance().getRecordCount(formId);
        return totalRecordCount < CPAConstants.EAR_WITHOUT_SCHEDULE_RECORD_LIMIT;
    }

	public void currentThreadHandling(Long applicationId) throws Exception {
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.lockApp(applicationId);
	}

	public void revertCurrentThreadHandling(Long applicationId, int appStatus) throws Exception {
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.revertLockApp(applicationId, appStatus);
	}

	/**
	 * The no-transaction bean runs preprocessing and processing, while the transactional bean runs
	 * post-processing and every revert. The record count is read once up front and drives both the
	 * progress total and whether processing runs.
	 */
	public void scheduleThreadHandling(EARAssist earAssist) throws Exception {
		PersistenceBean noTransBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean-NoTransaction");
		PersistenceBean requiresBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		long totalRecordCount = StatisticsManager.getInstance().getRecordCount(earAssist.getFormId());
		try {
		    noTransBean.preProcessEAR(earAssist);
		} catch (Exception ex) {
			LOGGER.log (Level.SEVERE,
				"Reverting EAR PreProcessToLockApp; "+
				"EAR Encryption/Decryption Error in PreProcessing in EncryptionTask, "+
				"AppId : {0}, FormId : {1}, {2} {3}",
				new Object[]{earAssist.getApplication().getApplicationId(), earAssist.getFormId(), ex, 
							 CPAUtil.getStackTraces(ex.getStackTrace())});
			// The lock is reverted only when a status was recorded on the EARAssist, as translate
			// does.
			Integer appStatus = earAssist.getAppStatus();
			if (appStatus != null) {
				requiresBean.revertLockApp(earAssist.getApplication().getApplicationId(), appStatus);
			}
		    throw ex;
		}
		String zuid = CPAImplUtil.MMB.getSuperAdminZuid().toString();
       	// The record count is narrowed to int for the progress notification's total.
       	earAssist.setProgress(new EARProgressNotification(zuid, (int)totalRecordCount));
		try {
			// With zero records the copy is skipped, but post-processing still runs, so columns
			// are still swapped and the app is unlocked.
			if (totalRecordCount > 0) {
				noTransBean.processEAR(earAssist);
			}
			requiresBean.postProcessEAR(earAssist);
		} catch (Exception ex) {
			LOGGER.log (Level.SEVERE,
				"Reverting EAR PreProcessToLockApp and EARPreProcess; "+
				"EAR Encryption/Decryption Error in processing in EncryptionTask, "+
				"AppId : {0}, FormId : {1}, {2} {3}",
				new Object[]{earAssist.getApplication().getApplicationId(), earAssist.getFormId(), ex,
							 CPAUtil.getStackTraces(ex.getStackTrace())});
	   		// A failure in processing or post-processing first reverts preprocessing, then the
	   		// lock, and then rethrows the original exception.
	   		requiresBean.revertPreProcessEAR(earAssist);
			Integer appStatus = earAssist.getAppStatus();
			if (appStatus != null) {
				requiresBean.revertLockApp(earAssist.getApplication().getApplicationId(), appStatus);
			}
    		throw ex;
		}
	}


	public void preProcessToLockApp(Long appId) throws Exception {
		// Locking means setting the app status to ENCRYPTING.
		doLockUnlockApp(appId, DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()); //To lock app
	}

	public void doPreProcess(EARAssist earAssist) throws Exception {
		// All new column definitions go into a single alter statement.
		doAddColumns(earAssist.getTableName(), earAssist.getNewColumnDefs().iterator());
	}

	/**
	 * fillMigratableEARFields must run before the list is read. If the list is empty, nothing is
	 * copied and no statements are opened.
	 */
	public void doProcess(EARAssist earAssist) throws Exception {
		earAssist.fillMigratableEARFields();
		List<EARField> migratableEARFields = earAssist.getMigratableEARFields();

		if (migratableEARFields.size() > 0) {
			String tableName = earAssist.getTableName();
			Table table = Table.getTable(tableName);
			SelectQuery selQuery = new SelectQueryImpl (table);

			Column pkCol = Column.getColumn(tableName, earAssist.getPKColumnName());
			selQuery.addSelectColumn(pkCol);

			LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
			for (EARField earField : migratableEARFields) {
				selQuery.addSelectColumn(Column.getColumn(tableName, earField.getActualColumnName()));
				// The map is insertion-ordered, so the update's placeholders follow the same field
				// order as the select columns after the primary key.
				columnsMap.put(Column.getColumn(tableName, earField.getNewColumnName()), QueryConstants.PREPARED_STMT_CONST);
			}

			// comparator 5: primary key greater than the last processed one
			Criteria greaterCrit = ZCCriteria.get(pkCol, QueryConstants.PREPARED_STMT_CONST, 5);
			// This is keyset paging: each select asks for keys above the last processed one, in
			// ascending order, so no row is read twice. For example, if lastPK holds 1742 after a
			// page, the next select fetches keys above 1742.
			selQuery.setCriteria(greaterCrit);
			// Each page is capped at 1000 rows, and the update statement flushes in batches of
			// 200.
			selQuery.setRange(new Range (1, 1000));
			selQuery.addSortColumn(new SortColumn(pkCol, true));

			// comparator 0: primary key equal
			Criteria equalCrit = ZCCriteria.get(pkCol, QueryConstants.PREPARED_STMT_CONST, 0);

			// Both prepared statements are reused across every page and closed when the loop ends
			// or throws. Each page's dataset is closed after its update pass.
			try (SelectStatement selStat = CreatorDataAccess.getDBAccess().getSelectStatement(selQuery);
				 UpdateStatement updStat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, equalCrit, new WriteQueryOptions().setBatchLimit(200))) {

				// Starting at 0 makes the first select cover every key above 0.
				// updateBatchByBatchEAR receives the wrapper, and its return value decides whether
				// another page is fetched.
				ObjectWrapper<Long> lastPK = new ObjectWrapper(0L);
				boolean iterate;
				do {
					try (ZCDataSet dataSet = BatchProcessor.getInstance().selectBatchEAR (selStat, lastPK.get())) {
						 iterate = BatchProcessor.getInstance().updateBatchByBatchEAR (dataSet, updStat, earAssist, lastPK);
					}
				} while (iterate);
			}
		}
	}

	/**
	 * Component flags are updated before any columns change. When decrypting, the new columns are
	 * modified before the old ones are dropped.
	 */
	public void doPostProcess(EARAssist earAssist) throws Exception {
		doUpdateFormComponent (earAssist);
		// This iterable is iterated twice, once for the drop and once for the rename, so it must
		// support repeated iterator() calls.
		Iterable<String> actualColumnNames = earAssist.getActualColumnNames();
		if(!earAssist.needToEncrypt()) {
			doModifyColumns(earAssist.getTableName(), earAssist.getModifiedNewColumnDefs().iterator());
		}
		doRemoveColumns(earAssist.getTableName(), actualColumnNames.iterator());
		// The new names are passed as the names to rename from and the old actual names as
		// targets. Once the originals are dropped, each new column takes over its field's old
		// column name.
		doRenameColumns(earAssist.getTableName(), earAssist.getNewColumnNames().iterator(), actualColumnNames.iterator());
		// The app is unlocked only when a status was recorded, restoring that status.
		if (earAssist.getAppStatus() != null) {
			doLockUnlockApp(earAssist.getApplication().getApplicationId(), earAssist.getAppStatus()); //To unlock the app
		}
		// Progress is marked COMPLETED only after every alter and the unlock have succeeded.
		earAssist.getProgress().updateProgress(TaskProgressNotification.TaskStatus.COMPLETED);
	}

	public void doRevertPreProcessToLockApp(Long appId, int prevAppStatus) throws Exception {
		// Restores the given status, which undoes preProcessToLockApp.
		doLockUnlockApp(appId, prevAppStatus); //To unlock the app
	}


	public void doRevertPreProcess(EARAssist earAssist) throws Exception {
		// Drops the columns that doPreProcess added, leaving the original columns untouched.
		doRemoveColumns(earAssist.getTableName(), earAssist.getNewColumnNames().iterator());
	}

	private void doLockUnlockApp(Long appId, int appStatus) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		// Comparator 0 matches the one WebApplication row whose APPLICATION_ID equals appId.
		updateQuery.setCriteria (ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));
		updateQuery.setUpdateColumn ("STATUS", appStatus);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	/**
	 * All columns are added in one alter query. An empty iterator still sends an alter with no
	 * changes.
	 */
	private void doAddColumns(String tableName, Iterator<ColumnDefinition> columnDefIterator) throws Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while (columnDefIterator.hasNext()) {
			alterQuery.addColumn(columnDefIterator.next());
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
	}

	private void doRemoveColumns(String tableName, Iterator<String> colNamesIterator) throws Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while (colNamesIterator.hasNext()) {
			String colName = colNamesIterator.next();
			alterQuery.removeColumn (colName);
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
	}

	/**
	 * Marks every listed form component with the new encryption state and stamps the modification
	 * time and user.
	 */
	private void doUpdateFormComponent (EARAssist earAssist) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		// comparator 8: form component id in the given list
		updateQuery.setCriteria (ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), earAssist.getFormComponentIds().toArray(), 8));
		updateQuery.setUpdateColumn ("IS_ENCRYPTED", earAssist.needToEncrypt());
		updateQuery.setUpdateColumn ("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setUpdateColumn ("MODIFIED_BY", earAssist.getLoginUserId());
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	/**
	 * Unlike the other alters, this goes through the transactional bean's
	 * alterTableAndUpdateMickeyMeta instead of the lite persistence call.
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
	 * Columns are renamed in pairs by position, and the loop stops at the shorter iterator, so
	 * unmatched names are left as they are.
	 */
	private void doRenameColumns(String tableName, Iterator<String> existingColumnNamesIterator, Iterator<String> newColumnNamesIterator) throws Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while (existingColumnNamesIterator.hasNext() && newColumnNamesIterator.hasNext()) {
			alterQuery.renameColumn (existingColumnNamesIterator.next(), newColumnNamesIterator.next());
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
	}

	private Long[] getFormCompIds (List<ZCFormField> zcFormFields) {
		// Form component ids come out in the same order as the fields, for the scheduled job's
		// input.
		return zcFormFields.stream().map(FormFieldMetaImpl::getFormComponentId).toArray(Long[]::new);
	}

	/**
	 * Base for the test handlers: it forces inline handling regardless of record count, so every
	 * stage runs in the calling thread.
	 */
	private static class TestEARHandler extends EARHandler {

		public TestEARHandler() {
		}
		//Always handle in same thread
		@Override
		protected boolean canHandleEARInCurrentThread(Long formId) throws Exception {
			return true;
		}
	}

	/**
	 * Throws EARException at preprocessing, so a run fails there and takes that stage's failure
	 * path.
	 */
	private static class PreProcessTestEARHandler extends TestEARHandler {

		public PreProcessTestEARHandler() {
		}

		@Override
		public void doPreProcess(EARAssist earAssist) throws Exception {
			throw new EARException ("Test Case : Known Exception");
		}
	}

	/**
	 * Throws EARException at processing, so a run takes the path that reverts preprocessing and
	 * the lock.
	 */
	private static class ProcessTestEARHandler extends TestEARHandler {

		public ProcessTestEARHandler() {
		}

		@Override
		public void doProcess(EARAssist earAssist) throws Exception {
			throw new EARException ("Test Case : Known Exception");
		}
	}

	/**
	 * Throws EARException at post-processing, which happens after the data copy has finished.
	 */
	private static class PostProcessTestEARHandler extends TestEARHandler {

		public PostProcessTestEARHandler() {
		}

		@Override
		public void doPostProcess(EARAssist earAssist) throws Exception {
			throw new EARException ("Test Case : Known Exception");
		}
	}
}
