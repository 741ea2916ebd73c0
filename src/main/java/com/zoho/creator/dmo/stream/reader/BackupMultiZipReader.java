/*
 * Extends the multi-zip reader to walk the numbered chunk archives of one backup content type at a
 * time, building each archive's storage name from the chunk manifest. setContentInfo must be
 * called before each content type is read: it closes any open chunk and resets the index and chunk
 * count that openZip checks. Opening a chunk records its number in the split job's status. Closing
 * a chunk either persists that status or, for sync data and app duplication, raises the chunk
 * limit instead. checkLimit adds a wall-clock deadline to the parent's batch limit.
 */
package com.zoho.creator.dmo.stream.reader;

import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.appmanifest.ChunksInfo;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.internal.commons.io.MultiZipReader;

import java.io.FileNotFoundException;
import java.util.Objects;

public class BackupMultiZipReader extends MultiZipReader{
	
	private ContentType contentType;
	private SplitJob splitJob;
	private Long taskTimeout;
	private Integer noOfChunksInContentType;
	private ChunksInfo chunksInfo;
	private boolean isAccountRestore = false;
	private String appLinkName;
	private boolean appDuplication;

	public BackupMultiZipReader(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit, SplitJob splitJob, Long taskTimeout) {
		super(zipPrefix, storageLocation, chunkLimit);
		this.splitJob = splitJob;
		this.taskTimeout = taskTimeout;
	}

	public void setContentInfo(ContentType contentType, Integer startIndex, Integer noOfChunksInContentType) throws Exception {
		// closeZip runs before the fields change, so whether job status is saved depends on the
		// previous content type.
		closeZip();
		this.contentType = contentType;
		this.currentIndex = startIndex;
		this.noOfChunksInContentType = noOfChunksInContentType;
	}

	public void setChunks(ChunksInfo chunksInfo) {
		this.chunksInfo = chunksInfo;
	}

	public void setAppDuplication(boolean appDuplication) {
		this.appDuplication = appDuplication;
	}

	public Integer getChunkLimit() {
		return this.chunkLimit;
	}
	
	public void setAccountRestore(boolean isAccountRestore) {
		this.isAccountRestore = isAccountRestore;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	@Override
	protected boolean openZip() throws Exception {
		// META and SYNC_DATA open only while the index is at or below zero. Other types open while
		// the index is below the chunk count; a count of 3 allows indexes below 3.
		if((!contentType.equals(ContentType.META) && !contentType.equals(ContentType.SYNC_DATA) || currentIndex <= 0) && currentIndex < noOfChunksInContentType ) {
			if(super.openZip()) {
				this.splitJob.getSplitJobStatus().setBatchNumber(currentIndex);
				return true;
			}
			// A chunk that should exist but cannot be opened fails the read instead of ending the
			// stream quietly.
			throw new FileNotFoundException("Chunk " + this.currentIndex + " not found for content type " + this.contentType.toString()); // No I18N
		}
		return false;
	}

	@Override
	protected void closeZip() throws Exception {
		if(Objects.nonNull(this.innerZipReader)) {
			super.closeZip();
			// For sync data or app duplication no progress is saved; each such close instead adds
			// one to chunkLimit.
			if(!contentType.equals(ContentType.SYNC_DATA) && !this.appDuplication) {
				SplitJobUtil.updateSplitJobStatus(this.splitJob);
			}
			else {
				this.chunkLimit++;
			}
		}
	}
	
	protected String computeCurrentZipName() {
		switch(contentType) {
			
		case META: 
			// Chunk entries are read at currentIndex - 1, so an index of 1 names the first chunk
			// in the manifest. For an account restore, a slash goes after the meta prefix.
			return this.appDuplication ? computeZipNameForAppDuplication() : CPAUtil.concatenate(this.zipPrefix, chunksInfo.getMetaChunk().getPrefix(), this.isAccountRestore ? "/" : "", chunksInfo.getMetaChunk().getChunks().get(currentIndex -1).getChunkName());	 //No I18N
		case DATA:
			// For DATA and FILE_DATA, a slash follows zipPrefix only when this is not an account
			// restore.
			return CPAUtil.concatenate(this.zipPrefix, this.isAccountRestore ? "" : "/", chunksInfo.getDataChunks().getPrefix(), "/", chunksInfo.getDataChunks().getChunks().get(currentIndex -1).getChunkName()); 
		case FILE_DATA:
			return CPAUtil.concatenate(this.zipPrefix, this.isAccountRestore ? "" : "/", chunksInfo.getFileChunks().getPrefix(), "/", chunksInfo.getFileChunks().getChunks().get(currentIndex -1).getChunkName()); 
		case SYNC_DATA:
			// Sync data is a single file named from the content type's suffix and extension; an
			// account restore places it under applications/ plus the app link name.
			return this.appDuplication ? computeZipNameForAppDuplication() : CPAUtil.concatenate(this.zipPrefix, this.isAccountRestore ? CPAUtil.concatenate("applications", "/", appLinkName) : "" ,"/", contentType.getFileSuffix(), contentType.getFileExtension());

		// Any other content type yields no name.
		default:
			return null;
		}
	}

	@Override
	protected void checkLimit() throws Exception {
		super.checkLimit();
		// taskTimeout is compared with the current time, so it is an absolute epoch-millisecond
		// deadline, not a duration.
		if(System.currentTimeMillis() > this.taskTimeout) {
			throw new MultiZipBatchLimitException("Maximum time limit reached"); // No I18N
		}
	}

	/**
	 * With app duplication, each content type is one archive directly under zipPrefix, named from
	 * its suffix and extension.
	 */
	private String computeZipNameForAppDuplication() {
		if(isMetaOrSyncContent()) {
			return CPAUtil.concatenate(zipPrefix,"/",contentType.getFileSuffix(), contentType.getFileExtension());
		}
		throw new RuntimeException("Not a valid content type in App Duplication");
	}

	private boolean isMetaOrSyncContent() {
		return this.contentType.equals(ContentType.META) || this.contentType.equals(ContentType.SYNC_DATA);
	}

}
