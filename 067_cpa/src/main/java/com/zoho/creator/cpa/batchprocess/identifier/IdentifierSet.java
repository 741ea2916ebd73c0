/*
 * Declares batch-wise access to a form's record ids: the current batch's ids, and a string locator
 * for the next batch.
 */
package com.zoho.creator.cpa.batchprocess.identifier;

import java.util.List;

public interface IdentifierSet {
	Long getFormId();
	int getBatchSize();
	
	List<Long> getBatchRecordIds() throws Exception;
	
	boolean hasNextBatch() throws Exception;
	String getNextBatchLocator() throws Exception;
}
