/*
 * Copies the values of a table's migratable EAR fields into their new columns, encrypting or
 * decrypting each value on the way, one page of rows at a time. The constructor builds a reusable
 * paged select and a batched update, but only when migratable fields exist. Each executeBatch call
 * reads the rows after the last primary key it saw and queues one update per row. It reports
 * progress to the completion consumer once per update batch. Callers repeat executeBatch while
 * hasNextBatch is true, then close the statements.
 */
package com.zoho.creator.cpaimpl.tmodel.datacomputationjob.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobBatchInfo;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.tmodel.assist.EARField;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.util.CoreUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.collections4.IterableUtils;

public class EarBatchJobExecutor implements AutoCloseable
{
	private final EARAssist earAssist;
	
	/**
	 * Starts false, so an executor with no migratable fields reports that it has no work from the
	 * start.
	 */
	private boolean hasNextBatch = false;
	
	/**
	 * Starting at -1 lets the first page match every primary key greater than -1.
	 */
	private Long lastProcessedPk = -1l;
	
	private final int selectStatBatchSize;
	
	private SelectStatement selectStatement;
	
	private final int updateStatBatchSize;
	
	private UpdateStatement updateStatement;
	
	/**
	 * Counts update batches from 1 and keeps increasing across executeBatch calls, so batch
	 * numbers stay unique for the whole job.
	 */
	private int currentUpdateBatchNo = 1;
	
	/**
	 * Maps a form component id to the java SQL type of that field's new column, which is used when
	 * binding update parameters.
	 */
	private final Map<Long, Integer> fieldDataTypes = new HashMap<>();
	
	private final Consumer<DataComputationJobBatchInfo> onBatchCompletionJob;
	
	/**
	 * Initializes an EarBatchJobExecutor instance with the given parameters.
	 * 
	 * @param earAssist the EARAssist instance
	 * @param selectStatBatchSize the batch size for the select statement
	 * @param updateStatBatchSize the batch size for the update statement
	 * @param onBatchCompletionJob the job to perform upon completing a data computation batch
	 * @throws Exception if an error occurs during initialization
	 */
	public EarBatchJobExecutor(EARAssist earAssist, int selectStatBatchSize, int updateStatBatchSize, Consumer<DataComputationJobBatchInfo> onBatchCompletionJob) throws Exception
	{
		this.earAssist = earAssist;
		this.selectStatBatchSize = selectStatBatchSize;
		this.updateStatBatchSize = updateStatBatchSize;
		if (onBatchCompletionJob == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "OnBatchCompletionJob in EarBatchJobExecutor");
		}
		this.onBatchCompletionJob = onBatchCompletionJob;
		initialize();
	}
	
	private void initialize() throws Exception
	{
		// With no migratable fields, both statements stay null and hasNextBatch stays false.
		if (!IterableUtils.isEmpty(this.earAssist.getMigratableEARFields()))
		{
			hasNextBatch = true;
			String tableName = this.earAssist.getTableName();
			String pkColumnName = this.earAssist.getPKColumnName();
			Column pkColumn = Column.getColumn(tableName, pkColumnName);
			LinkedHashMap<Column, Object> updateColumnsMap = new LinkedHashMap<>();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
			selectQuery.addSelectColumn(pkColumn);
			for (EARField earField : this.earAssist.getMigratableEARFields())
			{
				// Select column positions follow the field order, offset by one for the primary
				// key. The update parameters follow the same order, with the key bound last for
				// the equality criteria.
				selectQuery.addSelectColumn(Column.getColumn(tableName, earField.getActualColumnName()));
				this.fieldDataTypes.put(earField.getFormField().getFormComponentId(), CoreUtils.getInstance().getJavaSQLType(earField.getNewColumnDataType(this.earAssist.needToEncrypt())));
				updateColumnsMap.put(Column.getColumn(tableName, earField.getNewColumnName()), QueryConstants.PREPARED_STMT_CONST);
			}
			selectQuery.setCriteria(ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, QueryConstants.GREATER_THAN));
			selectQuery.setRange(new Range(1, this.selectStatBatchSize));
			Criteria equalCriteria = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL);
			WriteQueryOptions writeQueryOptions = new WriteQueryOptions().setBatchLimit(this.updateStatBatchSize);
			this.selectStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
			this.updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, updateColumnsMap, equalCriteria, writeQueryOptions);
		}
	}
	
	/**
	 * Selects the next batch of records after the last processed primary key and writes their
	 * encrypted or decrypted values into the new columns through batch updates.
	 * @throws Exception Exception if anything went wrong
	 */
	public void executeBatch() throws Exception
	{
		if (!this.hasNextBatch)
		{
			// Nothing left to process, so inform the job it is finished...
			notifyOnUpdateBatchCompletion(0);
			return;
		}
		// Binds the greater-than parameter, so this page resumes right after the primary key of
		// the last row read.
		this.selectStatement.setValue(1, CPAConstants.PK_DATA_TYPE, this.lastProcessedPk);
		int recCount = 0;
		try (ZCDataSet dataSet = this.selectStatement.executeQuery())
		{
			while (dataSet.next())
			{
				recCount++;
				this.lastProcessedPk = (Long) dataSet.getValue(1);
				int index = 1;
				for (EARField earField: this.earAssist.getMigratableEARFields())
				{
					// Column 1 holds the primary key, so field n is read from column n+1 but bound
					// to update parameter n.
					Object valueInDB = dataSet.getValue(index + 1);
					Object newValue;
					if (this.earAssist.needToEncrypt())
					{
						newValue = EARInternalUtil.encrypt(earField.getFormField(), valueInDB);
					}
					else
					{
						newValue = EARInternalUtil.getActualValue(earField.getFormField(), (String) valueInDB);
						// Decrypted text can be longer than the field's recorded maximum. The
						// largest length seen is kept on the field.
						if (earField.isMaxLenMutableVarCharField() && newValue != null)
						{
							if (((String) newValue).length() > earField.getMaxLenInDb())
							{
								earField.setMaxLenInDb(((String) newValue).length());
							}
						}
					}
					this.updateStatement.setValue(index++, this.fieldDataTypes.get(earField.getFormField().getFormComponentId()), newValue);
				}
				this.updateStatement.setValue(index, CPAConstants.PK_DATA_TYPE, this.lastProcessedPk);
				this.updateStatement.addBatch();
				// For example, with a select size of 1000 and an update size of 300, notifications
				// fire at rows 300, 600 and 900.
				if (recCount % this.updateStatBatchSize == 0)
				{
					notifyOnUpdateBatchCompletion(this.updateStatBatchSize);
					this.currentUpdateBatchNo++;
				}
			}
			// This flushes the leftover rows, for example the final 100 of those 1000, and reports
			// them as one more batch.
			if ((recCount % this.updateStatBatchSize) != 0)
			{
				this.updateStatement.executeBatch();
				notifyOnUpdateBatchCompletion(recCount % this.updateStatBatchSize);
				this.currentUpdateBatchNo++;
			}
		}
		// A full page means more rows may follow. A short or empty page ends the job, and the next
		// call only sends a zero-record notification.
		this.hasNextBatch = (recCount == this.selectStatBatchSize);
	}
	
	/**
	 * Returns a boolean value to know whether any more batch have to be processed
	 * @return boolean value to know whether any more batch have to be processed
	 */
	public boolean hasNextBatch()
	{
		return this.hasNextBatch;
	}
	
	public void notifyOnUpdateBatchCompletion(int processedRecords)
	{
		// The batch info carries the configured update size alongside the number of records
		// actually processed, which can be smaller for a final or empty batch.
		DataComputationJobBatchInfo dataComputationJobBatchInfo = new DataComputationJobBatchInfo(this.currentUpdateBatchNo, this.updateStatBatchSize, processedRecords);
		this.onBatchCompletionJob.accept(dataComputationJobBatchInfo);
	}
	
	@Override
	public void close() throws ZCLSQLException
	{
		// Both statements are null when no migratable fields existed, so each close is guarded.
		if (this.selectStatement != null)
		{
			this.selectStatement.close();
		}
		if (this.updateStatement != null)
		{
			this.updateStatement.close();
		}
	}
}
