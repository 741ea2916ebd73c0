/*
 * Converts a form's fields between encrypted and plain storage and keeps the app's status set
 * while that runs. translate locks the app. A form with few enough records is then handled in the
 * calling thread through the persistence beans' pre-process, process and post-process steps; a
 * larger one is handed to a scheduler. The do* methods do the table work for each step: add new
 * columns, copy values into them in batches, then drop the old columns and rename the new ones
 * into their place. Each failure path logs the error, undoes what was already done and restores
 * the app status read before the lock.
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
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCSelectStatement;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.manager.QueryManager;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.task.progress.EARProgressNotification;
import com.zoho.creator.task.progress.TaskProgressNotification;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EARHandler {

	private static final Logger LOGGER = Logger.getLogger(EARHandler.class.getName());
	private static final EARHandler INSTANCE = new EARHandler();
	/**
	 * Per-thread selector that getInstance reads on dev or local setups. Each thread starts with
	 * ACTUAL_INSTANCE, which falls to the default case and returns the shared singleton. Being
	 * public and static, it lets a test pick a failing subclass.
	 */
	public static ThreadLocal<CPAEnums.EARHandlerInstanceType> earHandlerInstanceType = new ThreadLocal<CPAEnums.EARHandlerInstanceType>() {
		@Override
		protected CPAEnums.EARHandlerInstanceType initialValue(){
			return CPAEnums.EARHandlerInstanceType.ACTUAL_INSTANCE;
		}
	};

	private EARHandler() {
	}

	public static EARHandler getInstance() {
		// Test subclasses are only reachable on the "dev" setup, or on "local" when the logged-in
		// user is the unit-test account. Each test case builds a new object, while every other
		// path returns the one INSTANCE.
		if (DataModelConstants.ZC_SETUPNAME.equals("dev")
				|| (DataModelConstants.ZC_SETUPNAME.equals("local") && UserContextUtil.getLoginUserEmail()
						.equals(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID))) {
			switch (earHandlerInstanceType.get()) {
				case TEST_INSTANCE :
					return new TestEARHandler();
				case PRE_PROCESS_TEST_INSTANCE :
					return new PreProcessTestEARHandler();
				case PROCESS_TEST_INSTANCE :
					return new ProcessTestEARHandler();
				case POST_PROCESS_TEST_INSTANCE :
					return new PostProcessTestEARHandler();
				default :
					return INSTANCE;
			}
		}
		return INSTANCE;
	}

	public void translate(Long formId, List<ZCFormField> formFields, boolean needToEncrypt)
			throws Exception {

		// The app status is read here, before the lock below changes it, so the revert paths can
		// restore this earlier value.
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
		ZCApplication app = zcForm.getApplicationMeta();
		Long applicationId = app.getApplicationId();
		Integer appStatus = app.getWebApplicationEntity().getStatus();
		Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID()));

		try {
			// The lock runs before either branch, so both the in-thread and the scheduled paths
			// start with the app locked. A failed lock is logged and rethrown, and nothing is
			// scheduled.
			currentThreadHandling(applicationId);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EAR Encryption/Decryption Error in PreProcessingToLock app in EARHandler, AppId : {0}, FormId : {1}",
					new Object[]{ applicationId, formId });
			throw ex;
		}
		if (canHandleEARInCurrentThread(formId)) {
			EARAssist earAssist = new EARAssist(formId, formFields, needToEncrypt);
			earAssist.setAppStatus(appStatus);
			earAssist.setLoginUserId(loginUserId);
			scheduleThreadHandling(earAssist);
		}
		else {
			try {
				// If the schedule cannot be created, nothing would later unlock the app, so the
				// lock is reverted to the saved status before the exception is rethrown.
				EARUtil.scheduleEncryption(new EARInputParams(formId, getFormCompIds(formFields), needToEncrypt,
						appStatus, loginUserId));
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Reverting EAR PreProcessToLockApp; EAR Encryption/Decryption Error in creating schedule in EARHandler, AppId : {0}, FormId : {1}",
						new Object[]{ applicationId, formId });
				revertCurrentThreadHandling(applicationId, appStatus);
				throw ex;
			}
		}
	}

	protected boolean canHandleEARInCurrentThread(Long formId) throws Exception {
		// The record count comes from the slave source. The test is strictly less than, so a form
		// whose count equals EAR_WITHOUT_SCHEDULE_RECORD_LIMIT goes to the scheduler.
		int totalRecordCount = QueryManager.getInstance(DBSource._SLAVE).getFormStatistics(formId).getRecordCount(false);
		return totalRecordCount < CPAConstants.EAR_WITHOUT_SCHEDULE_RECORD_LIMIT.intValue();
	}

	public void currentThreadHandling(Long applicationId) throws Exception {
		// Despite the name, this only locks the application through the transactional persistence
		// bean.
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.lockApp(applicationId); 
	}

	public void revertCurrentThreadHandling(Long applicationId, int appStatus) throws Exception {
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.revertLockApp(applicationId, appStatus); 
	}

	public void scheduleThreadHandling(EARAssist earAssist) throws Exception {
		// Pre-process and process go through the no-transaction bean. Post-process and all reverts
		// go through the transactional one.
		PersistenceBean noTransBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean-NoTransaction");
		PersistenceBean requiresBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		// The count is read once, before any step, and sizes the progress notification below.
		int totalRecordCount = QueryManager.getInstance(DBSource._SLAVE).getFormStatistics(earAssist.getFormId()).getRecordCount(false);
		try {
			// A pre-process failure reverts only the app lock, not revertPreProcessEAR. A null app
			// status skips that revert too.
			noTransBean.preProcessEAR(earAssist);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Reverting EAR PreProcessToLockApp; EAR Encryption/Decryption Error in PreProcessing in EncryptionTask, AppId : {0}, FormId : {1}, {2} {3}",
					new Object[]{ earAssist.getApplication().getApplicationId(), earAssist.getFormId(), ex, CPAUtil.getStackTraces(ex.getStackTrace()) });
			Integer appStatus = earAssist.getAppStatus();
			if (appStatus != null) {
				requiresBean.revertLockApp(earAssist.getApplication().getApplicationId(), appStatus);
			}
			throw ex;
		}
		String zuid = CPAImplUtil.MMB.getAccount().getZUID().toString();
		earAssist.setProgress(new EARProgressNotification(zuid, totalRecordCount));
		try {
			// With zero records the copy step is skipped, but post-process still runs so column
			// and metadata changes still happen.
			if (totalRecordCount > 0) {
				noTransBean.processEAR(earAssist);
			}
			requiresBean.postProcessEAR(earAssist);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Reverting EAR PreProcessToLockApp and EARPreProcess; EAR Encryption/Decryption Error in processing in EncryptionTask, AppId : {0}, FormId : {1}, {2} {3}",
					new Object[]{ earAssist.getApplication().getApplicationId(), earAssist.getFormId(), ex, CPAUtil.getStackTraces(ex.getStackTrace()) });
			// Failure in process or post-process first drops what pre-process added, then restores
			// the app status.
			requiresBean.revertPreProcessEAR(earAssist);
			Integer appStatus = earAssist.getAppStatus();
			if (appStatus != null) {
				requiresBean.revertLockApp(earAssist.getApplication().getApplicationId(), appStatus);
			}
			throw ex;
		}
	}

	public void preProcessToLockApp(Long appId) throws Exception {
		// Sets the encrypting status whatever the direction of the conversion.
		doLockUnlockApp(appId, DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue());
	}

	public void doPreProcess(EARAssist earAssist) throws Exception {
		doAddColumns(earAssist.getTableName(), earAssist.getNewColumnDefs().iterator());
	}

	public void doProcess(EARAssist earAssist) throws Exception {
		// The migratable list is only filled by this call, so it must come before
		// getMigratableEARFields. An empty list makes the method do nothing.
		earAssist.fillMigratableEARFields();
		List<EARField> migratableEARFields = earAssist.getMigratableEARFields();
		if (migratableEARFields.size() > 0) {
			String tableName = earAssist.getTableName();
			Table table = Table.getTable(tableName);
			SelectQuery selQuery = new SelectQueryImpl(table);
			Column pkCol = Column.getColumn(tableName, earAssist.getPKColumnName());
			selQuery.addSelectColumn(pkCol);
			// The insertion order of the LinkedHashMap keeps each new column in the same order as
			// its actual column added to the select.
			LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
			for (EARField earField : migratableEARFields) {
				selQuery.addSelectColumn(Column.getColumn(tableName, earField.getActualColumnName()));
				columnsMap.put(Column.getColumn(tableName, earField.getNewColumnName()), QueryConstants.PREPARED_STMT_CONST);
			}
			// Keyset paging: each select fetches up to 1000 rows whose primary key is above the
			// last one processed. Each update writes the new columns of the row whose key equals
			// the bound value.
			Criteria greaterCrit = CDACriteria.get(pkCol, QueryConstants.PREPARED_STMT_CONST, QueryConstants.GREATER_THAN);
			selQuery.setCriteria(greaterCrit);
			selQuery.setRange(new Range(1, 1000));
			Criteria equalCrit = CDACriteria.get(pkCol, QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL);
			try (ZCSelectStatement selStat = CreatorDataAccess.getSelectStatement(selQuery)) {
				try (ZCUpdateStatement updStat = CreatorDataAccess.getUpdateStatement(tableName, columnsMap, equalCrit, 200)) {
					boolean iterate = false;
					// Starts at 0, so the first batch takes rows with a key above 0.
					// updateBatchByBatchEAR advances the wrapper and returns whether another batch
					// should be read.
					ObjectWrapper<Long> lastPK = new ObjectWrapper<>( 0L);
					do {
						try (ZCDataSet dataSet = BatchProcessor.getInstance().selectBatchEAR(selStat, lastPK.get())) {
							iterate = BatchProcessor.getInstance().updateBatchByBatchEAR(dataSet, updStat, earAssist, lastPK);
						}
					}
					while (iterate);
				}
			}
		}
	}

	public void doPostProcess(EARAssist earAssist) throws Exception {
		// The IS_ENCRYPTED flag on the form components is written before any column change.
		doUpdateFormComponent(earAssist);
		// Fetched once, then iterated twice through separate iterator() calls, for the drop and
		// for the rename.
		Iterable<String> actualColumnNames = earAssist.getActualColumnNames();
		if (!earAssist.needToEncrypt()) {
			// Only when decrypting are the new columns' definitions changed, through the bean's
			// alterTableAndUpdateMickeyMeta rather than persistence lite.
			doModifyColumns(earAssist.getTableName(), earAssist.getModifiedNewColumnDefs().iterator());
		}
		// The old columns must be dropped before the rename, so that the new columns can take over
		// their names.
		doRemoveColumns(earAssist.getTableName(), actualColumnNames.iterator());
		doRenameColumns(earAssist.getTableName(), earAssist.getNewColumnNames().iterator(),
				actualColumnNames.iterator());
		// Restores the status saved before the lock, which unlocks the app. A null status leaves
		// it as is.
		if(earAssist.getAppStatus() != null)
			doLockUnlockApp(earAssist.getApplication().getApplicationId(), earAssist.getAppStatus());
		earAssist.getProgress().updateProgress(TaskProgressNotification.TaskStatus.COMPLETED);
	}

	public void doRevertPreProcessToLockApp(Long appId, int prevAppStatus) throws Exception {
		doLockUnlockApp(appId, prevAppStatus);
	}

	public void doRevertPreProcess(EARAssist earAssist) throws Exception {
		// Undoes doPreProcess by dropping the new columns it added, so the original columns are
		// untouched.
		doRemoveColumns(earAssist.getTableName(), earAssist.getNewColumnNames().iterator());
	}

	private void doLockUnlockApp(Long appId, int appStatus) throws Exception {
		// Both lock and unlock are this one update of WebApplication.STATUS for the given
		// application id.
		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		updateQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication",
				"APPLICATION_ID"), appId, QueryConstants.EQUAL));
		updateQuery.setUpdateColumn("STATUS", appStatus);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	private void doAddColumns(String tableName, Iterator<ColumnDefinition> columnDefIterator) throws Exception {
		// All columns go into a single ALTER statement instead of one statement per column.
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while (columnDefIterator.hasNext()) {
			alterQuery.addColumn(columnDefIterator.next());
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
	}

	private void doRemoveColumns(String tableName, Iterator<String> colNamesIterator) throws Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while (colNamesIterator.hasNext()) {
			String colName = (String) colNamesIterator.next();
			alterQuery.removeColumn(colName);
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
	}

	private void doUpdateFormComponent(EARAssist earAssist) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		// Every form component of the conversion is updated in one IN query.
		updateQuery.setCriteria(CDACriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"),
				earAssist.getFormComponentIds().toArray(), QueryConstants.IN));
		updateQuery.setUpdateColumn("IS_ENCRYPTED", earAssist.needToEncrypt());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setUpdateColumn("MODIFIED_BY", earAssist.getLoginUserId());
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	private void doModifyColumns(String tableName, Iterator<ColumnDefinition> modifiedColumnDefinitions) throws
			Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while (modifiedColumnDefinitions.hasNext()) {
			ColumnDefinition columnDefinition = modifiedColumnDefinitions.next();
			alterQuery.modifyColumn(columnDefinition.getColumnName(), columnDefinition);
		}
		PersistenceBean requiresBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		requiresBean.alterTableAndUpdateMickeyMeta(alterQuery);
	}

	private void doRenameColumns(String tableName, Iterator<String> existingColumnNamesIterator,
			Iterator<String> newColumnNamesIterator) throws Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		// Called from doPostProcess with the new names as the first iterator and the actual names
		// as the second, so each new column is renamed to its actual name. Pairing stops at the
		// end of the shorter iterator.
		while (existingColumnNamesIterator.hasNext() && newColumnNamesIterator.hasNext()) {
			alterQuery.renameColumn(existingColumnNamesIterator.next(), newColumnNamesIterator.next());
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
	}

	private Long[] getFormCompIds(List<ZCFormField> zcFormFields) {
		// Keeps the input order, one id per field, for the scheduled job's parameters.
		return zcFormFields.stream().map(FormFieldMetaImpl::getFormComponentId).toArray(Long[]::new);
	}

	/**
	 * Always reports that the current thread can handle the work, so tests run the in-thread path
	 * however many records the form has.
	 */
	private static class TestEARHandler extends EARHandler {

		public TestEARHandler() {
			super();
		}

		protected boolean canHandleEARInCurrentThread(Long formId) throws Exception {
			return true;
		}
	}

	/**
	 * Fails at pre-process so a test can check that only the app lock is reverted.
	 */
	private static class PreProcessTestEARHandler extends TestEARHandler {

		public PreProcessTestEARHandler() {
		}

		public void doPreProcess(EARAssist earAssist) throws Exception {
			throw new EARException("Test Case : Known Exception");
		}
	}

	/**
	 * Fails at the copy step so a test can check that both the added columns and the lock are
	 * reverted.
	 */
	private static class ProcessTestEARHandler extends TestEARHandler {

		public ProcessTestEARHandler() {
		}

		public void doProcess(EARAssist earAssist) throws Exception {
			throw new EARException("Test Case : Known Exception");
		}
	}

	/**
	 * Fails at post-process, which scheduleThreadHandling handles the same way as a process
	 * failure.
	 */
	private static class PostProcessTestEARHandler extends TestEARHandler {

		public PostProcessTestEARHandler() {
		}

		public void doPostProcess(EARAssist earAssist) throws Exception {
			throw new EARException("Test Case : Known Exception");
		}
	}
}
