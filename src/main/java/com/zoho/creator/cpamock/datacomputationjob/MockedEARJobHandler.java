/*
 * Runs the EAR job phases for tests and can throw a known EARException from one chosen phase hook.
 * Each overriding hook compares the chosen source with its own phase. On a match it resets the
 * source to NONE before throwing, so the failure fires once and a rerun on the same instance goes
 * through to the superclass. Batch completion is reported to a DataComputationJobTask made for
 * this handler, and select and update batch sizes are fixed small. After the superclass
 * post-process, the Form_Component rows of the job's components get the encryption flag,
 * modification time and modifier written.
 */
package com.zoho.creator.cpamock.datacomputationjob;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobBatchInfo;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.handler.EarJobHandler;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.task.DataComputationJobTask;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.stream.StreamSupport;

public class MockedEARJobHandler extends EarJobHandler {

	/**
	 * Holds the phase that should fail next. It is not final because each hook clears it to NONE
	 * once its exception has been thrown.
	 */
	private EARJobExceptionSource jobExceptionSource;

	/**
	 * Small fixed batch sizes make a modest number of rows span several select and update batches.
	 */
	private static final Integer SELECT_STAT_BATCH_SIZE = 10;

	private static final Integer UPDATE_STAT_BATCH_SIZE = 5;

	public MockedEARJobHandler(Long formId, Set<Long> formComponentIds, boolean shouldEncrypt) {
		// NONE matches no hook, so this constructor runs every phase through to the superclass
		// without injected failures.
		this(formId, formComponentIds, shouldEncrypt, EARJobExceptionSource.NONE);
	}

	public MockedEARJobHandler(Long formId, Set<Long> formComponentIds, boolean shouldEncrypt, EARJobExceptionSource earJobExceptionSource) {
		super(formId, formComponentIds, shouldEncrypt);
		// The task is reachable only through the callback below, so every batch-completion notice
		// from this handler goes to this one instance.
		DataComputationJobTask dataComputationJobTask = new DataComputationJobTask();
		setOnBatchCompletionJob((DataComputationJobBatchInfo db) -> dataComputationJobTask.notifyJobProgress(db));

		this.jobExceptionSource = earJobExceptionSource;
	}

	@Override
	protected void doPreProcess() throws Exception {

		if (EARJobExceptionSource.PRE_PROCESS.equals(jobExceptionSource)) {
			// The source is reset before throwing; without it, every retry of this phase on the
			// same handler would fail again.
			jobExceptionSource = EARJobExceptionSource.NONE;
			throw new EARException("Test Case : Known Exception during pre-processing");
		}

		super.doPreProcess();
	}

	@Override
	protected void doProcess() throws Exception {

		if (EARJobExceptionSource.PROCESS.equals(jobExceptionSource)) {
			jobExceptionSource = EARJobExceptionSource.NONE;
			throw new EARException("Test Case : Known Exception during processing");
		}

		super.doProcess();
	}

	@Override
	protected void doPostProcess() throws Exception {
		super.doPostProcess();

		// Collects the ids of all components handled by the job into an array, which the criteria
		// on the next lines use to match their Form_Component rows.
		Object[] formComponentIds = StreamSupport.stream(earAssist.getFormComponents().spliterator(),false).toArray();
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), formComponentIds, 8));
		// Records the direction of the job: the flag is set to whatever earAssist.needToEncrypt()
		// returns.
		updateQuery.setUpdateColumn("IS_ENCRYPTED", earAssist.needToEncrypt());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		// The modifier is the user ID looked up from the super admin's zuid, passed as a string.
		updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(String.valueOf(UserContextUtil.getSuperAdminZuid())));
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	@Override
	protected void doModifyColumns(String tableName, Iterator<ColumnDefinition> modifiedColumnDefinitions) throws Exception {

		if (EARJobExceptionSource.POST_PROCESS_MODIFY_COLUMNS.equals(jobExceptionSource)) {
			jobExceptionSource = EARJobExceptionSource.NONE;
			throw new EARException("Test Case : Known Exception while modifying new columns");
		}

		super.doModifyColumns(tableName, modifiedColumnDefinitions);
	}

	@Override
	protected void doRemoveColumns(String tableName, Iterable<String> colNamesIterable) throws Exception {

		if (EARJobExceptionSource.POST_PROCESS_REMOVE_COLUMNS.equals(jobExceptionSource)) {
			jobExceptionSource = EARJobExceptionSource.NONE;
			throw new EARException("Test Case : Known Exception while removing old columns");
		}

		super.doRemoveColumns(tableName, colNamesIterable);
	}

	@Override
	protected void doRenameColumns(String tableName, Iterator<String> existingColumnNamesIterator, Iterator<String> newColumnNamesIterator) throws Exception {

		if (EARJobExceptionSource.POST_PROCESS_RENAME_COLUMNS.equals(jobExceptionSource)) {
			jobExceptionSource = EARJobExceptionSource.NONE;
			throw new EARException("Test Case : Known Exception while renaming columns");
		}

		super.doRenameColumns(tableName, existingColumnNamesIterator, newColumnNamesIterator);
	}

	/**
	 * Public entry that renames columns in the job's table. It passes the names from
	 * getNewColumnNames as the existing names and those from getActualColumnNames as the new
	 * names. It calls the overriding method, so a POST_PROCESS_RENAME_COLUMNS failure still fires
	 * here.
	 */
	public void doRenameColumns() throws Exception{
		doRenameColumns(earAssist.getTableName(), earAssist.getNewColumnNames().iterator(), earAssist.getActualColumnNames().iterator());
	}

	@Override
	protected int getSelectStatBatchSize() {
		return SELECT_STAT_BATCH_SIZE;
	}

	@Override
	protected int getUpdateStatBatchSize() {
		return UPDATE_STAT_BATCH_SIZE;
	}

	/**
	 * Each value except NONE names the single hook that throws once; NONE disables the injected
	 * failure.
	 */
	public enum EARJobExceptionSource {

		PRE_PROCESS,

		PROCESS,

		POST_PROCESS_MODIFY_COLUMNS,

		POST_PROCESS_REMOVE_COLUMNS,

		POST_PROCESS_RENAME_COLUMNS,

		NONE
	}
}
