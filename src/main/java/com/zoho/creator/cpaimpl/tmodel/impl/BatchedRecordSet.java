/*
 * Splits an ordered list of primary keys into fixed-size batches and loads one batch at a time
 * through ReadHelper, advancing with fillNextBatch until hasNextBatch is false. The current batch
 * number decides which slice of keys getCurrentPKValues exposes. From the second batch on, only
 * one record iterator may be taken per batch.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.process.ReadHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchedRecordSet extends RecordSetImpl{

	private static final Logger LOGGER = Logger.getLogger(BatchedRecordSet.class.getName());
	
	/**
	 * Defaults to 1000 when none is given.
	 */
	protected final Integer batchSize;
	
	protected int noOfBatches;
	
	protected int currentBatchNum=1;

	/**
	 * noOfBatches stays 0 here, so hasNextBatch is false and only batch 1 is read.
	 */
	public BatchedRecordSet(RecordStore recordStore) {
		super(recordStore);
		
		batchSize = 1000;
	}
	
	public BatchedRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues);
		
		this.batchSize = (batchSize != null) ? batchSize : 1000;
		
		// Ceiling division: 2500 keys with a size of 1000 give 2 + 1 = 3 batches, and an empty
		// list gives 0.
		this.noOfBatches = (orderedPKValues.size()/this.batchSize) + (((orderedPKValues.size() % this.batchSize)==0)?0:1);
	}
	
	@Override
	@Deprecated
	public boolean isBatched(){
		return true;
	}
	
	public int getCurrentBatchNum(){
		return currentBatchNum;
	}
	
	@Override
	public Integer getBatchSize(){
		return batchSize;
	}
	
	@Override
	public boolean hasNextBatch(){
		return (currentBatchNum < noOfBatches);
	}
	
	@Override
	public boolean fillNextBatch() throws Exception {
		// Refuses to advance while a write is pending, before checking for more batches.
		throwIfWriteOperationPending();
		
		if(hasNextBatch()){
			moveToNextBatch();
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * The counter advances before constructRecordSet so getBatchPks reads the new batch. Failures
	 * are logged and rethrown, and the counter stays advanced.
	 */
	protected void moveToNextBatch() throws Exception{
		iteratorTaken = false;
		
		rsReadData = new RecordSetReadData();
		
		try{
			currentBatchNum++;
			
			ReadHelper.constructRecordSet(this);
			
			conditionPKsMap.clear();
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while constructing Batched RecordSet for batch {0}. {1} \n {2}", new Object[]{currentBatchNum, e, CPAUtil.getStackTraces(e.getStackTrace())});
			throw e;
		}
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException{
		// moveToNextBatch resets iteratorTaken, so this allows one iterator per batch.
		if(currentBatchNum > 1){
			if(iteratorTaken){
				throw new LimitationException("If the current batch number is greater than 1, then only one iterator is allowed for batched recordSet");
			}
			
			iteratorTaken = true;
		}

		return super.getRecords(includeAddedRecords);
	}

	@Override
	public List<Long> getCurrentPKValues(boolean setReadDataIndex){
		return getBatchPks(setReadDataIndex);
	}
	
	private List<Long> getBatchPks(boolean setReadDataIndex){
		// Slice bounds for the current batch: with 2500 keys, a size of 1000 and batch 3,
		// fromIndex is 2000 and toIndex stays 2500 because the remaining 500 fit; the result is a
		// subList view of orderedPKValues.
		int fromIndex = (currentBatchNum-1)*batchSize;
		
		int toIndex = orderedPKValues.size();
		 
		int diff = toIndex - fromIndex;
		
		if(diff > batchSize){
			toIndex = fromIndex + batchSize;
		}
		
		// Optionally records the same bounds in the read data for the batch being built.
		if(setReadDataIndex){
			rsReadData.setFromIndex(fromIndex);
			
			rsReadData.setToIndex(toIndex);
		}
		
		return orderedPKValues.subList(fromIndex, toIndex);
	}
	
	@Override
	protected StringBuilder getRecordSetSpecificToString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\tBatched Record Set : \n");
		builder.append("\t Batch Size : ").append(batchSize).append("\n");
		builder.append("\t Current batch number : ").append(currentBatchNum).append("\n");
		builder.append("\t Number of batches : ").append(noOfBatches).append("\n");
		return builder;
      }
}
