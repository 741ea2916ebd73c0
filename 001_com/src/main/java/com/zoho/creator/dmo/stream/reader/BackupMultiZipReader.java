package com.zoho.creator.dmo.stream.reader;

import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.reader.MultiZipReader;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.io.FileNotFoundException;
import java.util.Objects;

/**
 * All the expected chunks of a content type should be available. 
 */
public class BackupMultiZipReader extends MultiZipReader {

	private AppBackupRestoreEnums.ContentType contentType;
	private SplitJob splitJob;
	private Long taskTimeout ;
	private Integer noOfChunksInContentType;


	public BackupMultiZipReader(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit, SplitJob splitJob, Long taskTimeout) {
		super(zipPrefix, storageLocation, chunkLimit);
		this.splitJob = splitJob;
		this.taskTimeout = taskTimeout;
	}

	/**
	 * 
	 * @param contentType - Needs to be set for every content type.
	 * @param startIndex - Index of the first chunk to read.
	 * @param noOfChunksInContentType - Number of chunks expected for the content type.
	 */
	public void setContentInfo(AppBackupRestoreEnums.ContentType contentType, Integer startIndex, Integer noOfChunksInContentType) throws Exception {
		// closeZip runs before the fields change, so the open zip is closed and accounted for
		// under the previous content type. On the first call no zip is open, so the null
		// contentType is never read.
		closeZip();

		this.contentType = contentType;
		this.currentIndex = startIndex;
		this.noOfChunksInContentType = noOfChunksInContentType;
	}
	
	
	/**
	 * Returns total files or chunks inside the current content type
	 * @return total files/chunks inside the current content type
	 */
	public Integer getChunkLimit() {return this.chunkLimit;}

	/**
	 * setContentInfo must have been called first; contentType and noOfChunksInContentType are read
	 * here.
	 */
	@Override
	protected boolean openZip() throws Exception {
		//META and SYNC_DATA have a single zip, so only the first index is opened for them
		if(!contentType.equals(AppBackupRestoreEnums.ContentType.META) && !contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA) || currentIndex <= 1) {
			// Recorded before the open attempt, so the split job status names the chunk being
			// tried even if it is missing.
			splitJob.getSplitJobStatus().setBatchNumber(currentIndex);
			if(super.openZip()) {
				return true;
			}
			//A missing chunk within the expected count is an error
			if(currentIndex <= noOfChunksInContentType.intValue()) {
				throw new FileNotFoundException("Chunk " + currentIndex + " not found for content type " + contentType.toString());
			}
		}
		return false;
	}

	@Override
	protected void closeZip() throws Exception { //A Split Job is added per zip, not per content type. One zip contains only one chunk.
		if(Objects.nonNull(innerZipReader)) {
			super.closeZip();
			if(!contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
				SplitJobUtil.updateSplitJobStatus(splitJob);
			}
			else {
				chunkLimit++;			//Sync data zips do not count towards the chunk limit
			}
		}
		
	}

	protected String getCurrentZipName() {
		// Example with prefix "p": META gives "p_" + suffix + extension, and DATA at index 3 gives
		// "p_" + suffix + "_3" + extension.
		return contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA) ? CPAUtil.concatenate(new String[] {zipPrefix,"_",contentType.getFileSuffix(), contentType.getFileExtension()}) 
				: CPAUtil.concatenate(new String[] {zipPrefix,"_",contentType.getFileSuffix()+ "_", String.valueOf(currentIndex), contentType.getFileExtension()});
	}

	@Override
	protected void checkLimit() throws Exception { //Also stops once the task time limit is reached
		super.checkLimit();
		// taskTimeout is an absolute deadline in epoch milliseconds, not a duration.
		if(System.currentTimeMillis() > taskTimeout) {
			throw new MultiZipBatchLimitException("Maximum time limit reached");
		}
	}
}
