/*
 * Immutable value object describing one finished batch of a data computation job. It carries the
 * batch number, the batch size and how many records were processed. It is delivered to listeners
 * as split-job progress and compared by all three fields.
 */
package com.zoho.creator.cpa.datacomputationjob.info;

import java.util.Objects;

public class DataComputationJobBatchInfo
{
	private final int batchNumber, batchSize, processedRecordsCount;

	public DataComputationJobBatchInfo(int batchNumber, int batchSize, int processedRecordsCount)
	{
		this.batchNumber = batchNumber;
		this.batchSize = batchSize;
		this.processedRecordsCount = processedRecordsCount;
	}

	public int getBatchNumber()
	{
		return batchNumber;
	}

	public int getBatchSize()
	{
		return batchSize;
	}

	/**
	 * Stored as an int but returned widened to long.
	 */
	public long getProcessedRecordsCount()
	{
		return processedRecordsCount;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DataComputationJobBatchInfo))
		{
			return false;
		}
		DataComputationJobBatchInfo that = (DataComputationJobBatchInfo) o;
		// Every field takes part in equality, so two batches with the same number but different
		// processed counts are not equal.
		return batchNumber == that.batchNumber && batchSize == that.batchSize && processedRecordsCount == that.processedRecordsCount;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(batchNumber, batchSize, processedRecordsCount);
	}

	@Override
	public String toString()
	{
		return "DataComputationJobBatchInfo{" + "batchNumber=" + batchNumber + ", batchSize=" + batchSize + ", processedRecordsCount=" + processedRecordsCount + '}';
	}
}
