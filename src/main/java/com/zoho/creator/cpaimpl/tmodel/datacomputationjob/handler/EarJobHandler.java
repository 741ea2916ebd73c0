/*
 * Converts the stored values of chosen fields in one form's table by swapping columns. New columns
 * are added, existing rows are read and rewritten into them in batches by EarBatchJobExecutor,
 * then the original columns are dropped and the new ones renamed into their place. The steps run
 * in fixed order (pre-process, process, post-process) and all share one EARAssist that supplies
 * the table name, column names and definitions. When process or post-process fails while every
 * original column still exists, the added columns are dropped before the failure propagates.
 * Subclasses may override each step and both batch sizes.
 */
package com.zoho.creator.cpaimpl.tmodel.datacomputationjob.handler;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobBatchInfo;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.assist.EARAssist;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.assist.EarBatchJobExecutor;
import com.zoho.creator.cpaimpl.util.DBUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EarJobHandler {
	
	private static final Logger LOGGER = Logger.getLogger(EarJobHandler.class.getName());

	private final Long formId;
	/**
	 * Built once per handler from the form id, field ids and direction flag; every step reads its
	 * table and column metadata from it.
	 */
	protected final EARAssist earAssist;
	
	/**
	 * Optional progress callback handed unchanged to the batch executor; it stays null unless the
	 * setter is called before doDataComputations.
	 */
	private Consumer<DataComputationJobBatchInfo> onBatchCompletionJob;
	
	protected EarJobHandler(Long formId, Set<Long> formComponentIds, boolean needToEncrypt) {
		this.formId = formId;
		this.earAssist = new EARAssist(formId, formComponentIds, needToEncrypt);
	}
	
	/**
	 * Returns a new handler on every call; nothing is cached.
	 */
	public static EarJobHandler getInstance(Long formId, Set<Long> formComponentIds, boolean needToEncrypt) throws Exception{
		return new EarJobHandler(formId, formComponentIds, needToEncrypt);
	}
	
	public void setOnBatchCompletionJob(Consumer<DataComputationJobBatchInfo> onBatchCompletionJob) {
		this.onBatchCompletionJob = onBatchCompletionJob;
	}


	public void doDataComputations() throws Throwable {
		
		try {
			// The steps run inside a MangoBean biter with the _NO_SUPPORT transaction type, and
			// the lambda goes through LuckyLambdas.rethrow so that a body throwing checked
			// exceptions can be passed to bite.
			MangoBean.newBiter(TransactionType._NO_SUPPORT).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
				
				// A failure in doPreProcess skips the revert check below and goes straight to the
				// catch that rethrows it.
				try {
					doPreProcess();
					
					try {
						doProcess();
						
						doPostProcess();
						
					} catch(Throwable processException) {
						
						// When 'doPreProcess' is executed, new columns are added to table. If the actual
						// columns are still present in the table, the newly added columns are removed again.
						if(DBUtil.doesAllColumnsExists(earAssist.getTableName(), earAssist.getActualColumnNames().iterator())) {
							doRevertPreProcess();
						}
						// The original failure is rethrown even after a successful revert; if the
						// revert itself throws, that exception replaces the original one.
						throw processException;
					}
				} catch(Throwable throwable) {
					// sneakyThrow rethrows the same Throwable object, checked or not, without
					// wrapping it.
					throw sneakyThrow(throwable);
				}
			}));
		} catch (Throwable t) {

			Throwable throwable = t;
			// A RuntimeException that has a cause is replaced by that cause, so the log and the
			// rethrow show the underlying failure; one without a cause is kept as is.
			if (throwable instanceof RuntimeException) {
				Throwable cause = throwable.getCause();
				throwable = cause != null ? cause : throwable;
			}
			LOGGER.log(
					Level.SEVERE,
					"<EAR Exception>: Exception while processing EAR. Form Id {0} Exception {1} Stack Trace {2}",
					new Object[] { formId, throwable,
							CPAUtil.getStackTraces(throwable.getStackTrace()) });
			throw throwable;
		}
	}
	
	
	protected void doPreProcess() throws Exception {
		
		// Add new columns which are used to process EAR.
		//
		doAddColumns(earAssist.getTableName(), earAssist.getNewColumnDefinitions().iterator());
	}

	protected void doProcess() throws Exception {
		
		// Retrieve existing data and update the retrieved data.
		//
		try(EarBatchJobExecutor earBatchJobExecutor = new EarBatchJobExecutor(earAssist, getSelectStatBatchSize(), getUpdateStatBatchSize(), onBatchCompletionJob)) {
			// The do-while runs executeBatch at least once before hasNextBatch is asked, and
			// try-with-resources closes the executor whether the loop ends normally or by
			// exception.
			do {
				earBatchJobExecutor.executeBatch();
			} while(earBatchJobExecutor.hasNextBatch());
		}
	}
	
	/**
	 * Order matters here: the originals are dropped before the rename so that their names are free
	 * for the new columns to take.
	 */
	protected void doPostProcess() throws Exception {

		// Fetched once and used for both the drop and the rename, so both act on the same list of
		// original names.
		Iterable<String> actualColumnNames = earAssist.getActualColumnNames();
		
		// Only the decrypt direction alters the new columns; for encryption they keep the
		// definitions added in doPreProcess.
		if(!earAssist.needToEncrypt()) {
			// Modify the new columns to their decrypted column definitions.
			doModifyColumns(earAssist.getTableName(), earAssist.getModifiedNewColumnDefinitionsForDecrypt().iterator());
		}

		// Remove existing columns present in the table. Old data will have been copied to new columns.
		doRemoveColumns(earAssist.getTableName(), actualColumnNames);

		// Rename new columns with proper name.
		// (New Name - Original Name (What it was previously)).
		doRenameColumns(earAssist.getTableName(), earAssist.getNewColumnNames().iterator(), actualColumnNames.iterator());
	}
	
	/**
	 * All definitions go into one ALTER query sent through the persistence-lite layer; an already
	 * exhausted iterator still sends a query with no additions.
	 */
	protected void doAddColumns(String tableName, Iterator<ColumnDefinition> columnDefIterator) throws Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while(columnDefIterator.hasNext()) {
			alterQuery.addColumn(columnDefIterator.next());
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
	}
	
	protected void doRemoveColumns(String tableName, Iterable<String> colNamesIterable) throws Exception {
		AlterTableQuery dropColumnAlterQuery = new AlterTableQueryImpl(tableName);
		for(String columnName : colNamesIterable) {
			dropColumnAlterQuery.removeColumn(columnName);
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(dropColumnAlterQuery);
	}
	
	/**
	 * Unlike the other alter helpers, this one goes through the CPAPersistenceBean looked up by
	 * name and its alterTableAndUpdateMickeyMeta, with each column modified under its own
	 * definition's column name.
	 */
	protected void doModifyColumns(String tableName, Iterator<ColumnDefinition> modifiedColumnDefinitions) throws Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while(modifiedColumnDefinitions.hasNext()) {
			ColumnDefinition columnDefinition = modifiedColumnDefinitions.next();
			alterQuery.modifyColumn(columnDefinition.getColumnName(), columnDefinition);
		}
		PersistenceBean requiresBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		requiresBean.alterTableAndUpdateMickeyMeta(alterQuery);
	}
	
	/**
	 * Names are paired by position, the i-th of the first iterator with the i-th of the second,
	 * and pairing stops when either runs out, so surplus names are ignored; doPostProcess passes
	 * the new names first and the original names second.
	 */
	protected void doRenameColumns(String tableName, Iterator<String> existingColumnNamesIterator, Iterator<String> newColumnNamesIterator) throws Exception {
		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		while(existingColumnNamesIterator.hasNext() && newColumnNamesIterator.hasNext()) {
			alterQuery.renameColumn(existingColumnNamesIterator.next(), newColumnNamesIterator.next());
		}
		ZohoCreatorUtil.getPersistenceLite().alterTable(alterQuery);
	}
	
	/**
	 * Public, so code outside the handler can drop the added columns as well.
	 */
	public void doRevertPreProcess() throws Exception {
		
		// Remove the newly added columns.
		//
		doRemoveColumns(earAssist.getTableName(), earAssist.getNewColumnNames());
	}
	
	/**
	 * Overridable batch sizes handed to EarBatchJobExecutor: 1000 for selects here and 200 for
	 * updates below.
	 */
	protected int getSelectStatBatchSize() {
		return 1000;
	}
	
	protected int getUpdateStatBatchSize() {
		return 200;
	}
	
	// Rethrows the given throwable without declaring it as a checked exception.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
