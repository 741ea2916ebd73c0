/*
 * Buffers values and hands them to a job in groups of batchLimit; callers must call executeBatch
 * at the end to flush a final partial group.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class BatchExecutor<T> {
	
	private final int batchLimit;
	private final Consumer<List<T>> batchJob;
	private final List<T> currentBatchValues = new ArrayList<>();
	
	public BatchExecutor(int batchLimit, Consumer<List<T>> batchJob) {
		this.batchLimit = batchLimit;
		this.batchJob = batchJob;
	}
	
	public void addBatch(T value) {
		currentBatchValues.add(value);
		if(currentBatchValues.size() == batchLimit) {
			executeBatch();
		}
	}
	
	public void executeBatch() {
		if(!currentBatchValues.isEmpty()) {
			// The job receives the buffer itself, which is cleared once it returns, so the job
			// must copy any values it keeps.
			this.batchJob.accept(currentBatchValues);
			currentBatchValues.clear();
		}
	}
}
