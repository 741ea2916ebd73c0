/*
 * Reads a backup stored as numbered zip chunks, one content type at a time, within a chunk count
 * and an absolute deadline. Callers give the chunk listing through setChunks, then call
 * setContentInfo for each content type, which closes any open chunk and resets the index. openZip
 * decides whether another chunk of that type may be opened, and computeCurrentZipName builds its
 * storage path. Opening a chunk records its index as the split job's batch number. Closing one
 * saves the split job status, except for sync data, which instead raises the chunk limit.
 */
package com.zoho.creator.dmo.stream.reader;

import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.info.AppManifest;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.internal.commons.io.MultiZipReader;

import java.io.FileNotFoundException;
import java.util.Objects;

/**
 * This class is used to read the multizip by specifying the <b>ContentType</b>
 * and the chunks limit for reading inside ContentType
 * 
 *
 */
public class BackupMultiZipReader extends MultiZipReader {

	private AppBackupRestoreEnums.ContentType contentType;

	private SplitJob splitJob;

	/**
	 * Compared with System.currentTimeMillis, so this is an epoch-millisecond deadline, not a
	 * duration.
	 */
	private Long taskTimeout;

	private Integer noOfChunksInContentType;

	private AppManifest.ChunksInfo chunksInfo;

	private boolean isAccountRestore = false;

	private String appLinkName;

	/**
	 * Constructor for <b>BackupMultiZipReader</b>
	 * 
	 * @param zipPrefix       : prefix of the multi zip
	 */
	public BackupMultiZipReader(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit,
			SplitJob splitJob, Long taskTimeout) {
		super(zipPrefix, storageLocation, chunkLimit);
		this.splitJob = splitJob;
		this.taskTimeout = taskTimeout;
	}

	public void setContentInfo(AppBackupRestoreEnums.ContentType contentType, Integer startIndex,
			Integer noOfChunksInContentType) throws Exception {
		// The open chunk is closed first because closeZip reads contentType to choose between
		// saving status and raising the limit. Closing after the change would treat the old chunk
		// as the new type.
		closeZip();
		this.contentType = contentType;
		this.currentIndex = startIndex;
		this.noOfChunksInContentType = noOfChunksInContentType;
	}

	public void setChunks(AppManifest.ChunksInfo chunksInfo) {
		this.chunksInfo = chunksInfo;
	}

	public Integer getChunkLimit() {
		return chunkLimit;
	}

	public void setAccountRestore(boolean accountRestore) {
		isAccountRestore = accountRestore;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	@Override
	protected boolean openZip() throws Exception {
		// META and SYNC_DATA may only open when currentIndex is 0 or less. Other types open while
		// currentIndex is below the chunk count. For example, META at index 1 returns false, and
		// DATA with 3 chunks at index 3 returns false.
		if ((!this.contentType.equals(AppBackupRestoreEnums.ContentType.META)
				&& !this.contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) || this.currentIndex <= 0) {
			if (this.currentIndex < this.noOfChunksInContentType) {
				if (super.openZip()) {
					splitJob.getSplitJobStatus().setBatchNumber(this.currentIndex);
					return true;
				} else {
					// A chunk that the count says exists but cannot be opened is an error, not the
					// end of the data.
					throw new FileNotFoundException(
							"Chunk " + this.currentIndex + " not found for content type " + this.contentType.toString());
				}
			}
		}
		return false;
	}

	@Override
	protected void closeZip() throws Exception {
		if (Objects.nonNull(innerZipReader)) {
			super.closeZip();
			if (!contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
				SplitJobUtil.updateSplitJobStatus(splitJob);
			} else {
				// Closing a sync chunk gives back one unit of chunkLimit instead of saving status.
				this.chunkLimit++;
			}
		}
	}

	protected String computeCurrentZipName() {
		switch (contentType) {
			case META:
				// Chunk lists are zero-based while currentIndex here is one-based, hence the minus
				// one. The slash placement differs by restore kind: with zipPrefix "p", prefix
				// "data" and chunk "c1", DATA gives "p/data/c1" for an app restore and "pdata/c1"
				// for an account restore.
				return CPAUtil.concatenate(zipPrefix, this.chunksInfo.getMetaChunk().getPrefix(), isAccountRestore ? "/" : "",
						this.chunksInfo.getMetaChunk().getChunks().get(this.currentIndex - 1).getChunkName());
			case DATA:
				return CPAUtil.concatenate(zipPrefix, isAccountRestore ? "" : "/", this.chunksInfo.getDataChunks().getPrefix(),
						"/", this.chunksInfo.getDataChunks().getChunks().get(this.currentIndex - 1).getChunkName());
			case FILE_DATA:
				return CPAUtil.concatenate(zipPrefix, isAccountRestore ? "" : "/", this.chunksInfo.getFileChunks().getPrefix(),
						"/", this.chunksInfo.getFileChunks().getChunks().get(this.currentIndex - 1).getChunkName());
			case SYNC_DATA:
				// Sync data is a single file named from the content type's suffix and extension,
				// not from the chunk list. An account restore inserts "applications/" plus
				// appLinkName after the prefix.
				return CPAUtil.concatenate(zipPrefix, isAccountRestore ? CPAUtil.concatenate("applications", "/", this.appLinkName) : "", "/",
						contentType.getFileSuffix(), contentType.getFileExtension());
		}
		// Any content type not listed above gets no name.
		return null;
	}

	@Override
	protected void checkLimit() throws Exception {
		super.checkLimit();
		// The deadline is checked after the parent's own limit and raises the same exception type.
		if (System.currentTimeMillis() > taskTimeout) {
			throw new MultiZipBatchLimitException("Maximum time limit reached");
		}
	}

}
