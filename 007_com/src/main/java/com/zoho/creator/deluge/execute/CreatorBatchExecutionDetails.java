/*
 * Sets Deluge execution limits for batch workflows: the batch file size for downloads and files,
 * at most 5000 records per fetch range or delete, and an info limit of 50000.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.deluge.error.ExecutionException;

public class CreatorBatchExecutionDetails extends CreatorUserExecutionDetailsImpl{

	
	
	/**
	 * Package-private, so getInstance is the public way to create one.
	 */
	CreatorBatchExecutionDetails(DelugeConstants.TimeLimit timeLimit) {
		super(timeLimit, DelugeConstants.FileSizeLimit.BATCH.getFileSize());
	}
	
	public static CreatorBatchExecutionDetails getInstance(DelugeConstants.TimeLimit timeLimit) {
		return new CreatorBatchExecutionDetails(timeLimit);
	}
	
	@Override
	public int getIntegDownloadSize() {
		return DelugeConstants.FileSizeLimit.BATCH.getFileSize();
	}

	@Override
	public int getInfoLimit() {
		return 50000;
	}
	
	@Override
	public int getRangeLimit() {
		return 5000;
	}
	
	@Override
	public void checkFetchRecordRange(int range) throws ExecutionException {
		if(range > 5000) {
			throwError(101, "fetchRangeError", String.valueOf(5000), "batch workflow");
		}
	}
	
	@Override
	public void checkDeleteRecordCount(int count) throws ExecutionException {
		if(count > 5000) {
			throwError(101, "deleteRecordLimitError", String.valueOf(5000), "batch workflow");
		}
	}
	
	/**
	 * Always throws, wrapping the message key under the limitExceedError key with the given
	 * placeholders.
	 */
	public void throwError(int errorCode, String message, String...placeholders) {
		throw ExecutionException.getInstance(errorCode, "limitExceedError", message, placeholders, -1);
	}
}
