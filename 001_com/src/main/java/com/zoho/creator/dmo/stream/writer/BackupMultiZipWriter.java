/*
 * Writes one content type of a backup as a series of numbered zip chunks to a storage location and
 * records progress in a split job. Before writing, callers set the content info, and for data also
 * the app data info and the size limit. Each new chunk begins with the info XML stamped with its
 * chunk number, and each closed chunk updates the split job status. Metadata and sync data go into
 * a single zip capped by size, while other types are capped by the base chunk limits and a write
 * deadline.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.MultiZipWriter;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.Info;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.io.OutputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;

public class BackupMultiZipWriter extends MultiZipWriter{

	private AppBackupRestoreEnums.ContentType contentType;
	private Info info;
	private AppDataInfo appDataInfo;
	private SplitJob splitJob;
	private String infoEntryName;
	private String appDataInfoEntryName;
	private AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit;
	
	/**
	 * This is an absolute time in epoch milliseconds, compared with the current clock; after it
	 * passes, writing of content other than metadata and sync data stops.
	 */
	private Long zipWriteTimeout;

	public BackupMultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit, SplitJob splitJob, Long zipWriteTimeout) throws Exception {
		super(zipPrefix, storageLocation, chunkLimit, AppBackupRestoreConstants.MAX_CHUNK_SIZE_LIMIT, 1);
		this.splitJob =  splitJob;
		this.zipWriteTimeout = zipWriteTimeout;
	}
	
	public void setContentTypeAndInfo(Info info, String infoEntryName, Integer startIndex) throws Exception {
		// Closing first finishes the previous content type's chunk and records it in the split
		// job, before the fields switch to the new type.
		closeZip();
		
		this.contentType = info.getBasicInfo().getContentType();
		this.info = info;
		this.currentIndex = startIndex;
		this.infoEntryName = infoEntryName;
	}
	
	public void setAppDataInfo(AppDataInfo appDataInfo, String appDataInfoEntryName) throws Exception {
		this.appDataInfo = appDataInfo;
		this.appDataInfoEntryName = appDataInfoEntryName;
	}

	public void setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit) {
		this.backupContentSizeLimit  = backupContentSizeLimit;
	}
	
	public Integer getChunkLimit() {
		return this.chunkLimit;
	}
	
	@Override
	public OutputStream getOutputStream() {return super.getOutputStream();}

	@Override
	protected void createZip() throws Exception {
		// The batch and chunk numbers are set before the zip is created, so the info entry written
		// into it names this chunk.
		splitJob.getSplitJobStatus().setBatchNumber(currentIndex);

		info.getBasicInfo().setChunkNumber(currentIndex);
				
		super.createZip();

		if(!contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
			writeInfo();
		}

	}

	@Override
	protected void closeZip() throws Exception { //A Split Job is added per zip, not per content type. One zip contains only one chunk.
		if(Objects.nonNull(innerZipWriter)) {
			super.closeZip();
			SplitJobUtil.updateSplitJobStatus(splitJob);
		}
			
	}
	
	public void closeEntry(boolean isNeedLimitCheck) throws Exception{
		if(Objects.nonNull(innerZipWriter)) {
			innerZipWriter.closeEntry();
			isZipEntryOpen = false;
			if(isNeedLimitCheck) {
				 checkLimit();
			}

		}
		// Entry details are reset even when no zip is open.
		resetZipEntryDetails();
	}

	protected String getCurrentZipName() {
		// For prefix P, suffix S, extension E and index 3, chunked types give P_S_3E, while
		// metadata and sync data give P_SE with no index.
		return contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA) ? zipPrefix + "_" + contentType.getFileSuffix() + contentType.getFileExtension() : zipPrefix+ "_" + contentType.getFileSuffix() + "_"+ currentIndex + contentType.getFileExtension();
	}
	
	@Override
	protected void checkLimit() throws Exception {
		if(contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
			if(innerZipWriter.getCurrentSize() > backupContentSizeLimit.getMaxLimit()) {
				throw new BackupLimitException(backupContentSizeLimit.getLogMessage(), contentType.toString() +" has exceeded its maximum limit - " + backupContentSizeLimit.getMaxLimit()/AppBackupRestoreConstants.MEGABYTE_IN_BYTES +" MB");
			}
		}
		else {
			super.checkLimit();
			if(System.currentTimeMillis() > zipWriteTimeout) {
				// The open chunk is closed before the exception is thrown, so it is saved and its
				// split job status is updated.
				closeZip();
				throw new MultiZipBatchLimitException("Maximum time limit reached");
			}
		}
	}
	
	private void writeInfo() throws Exception {
		String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(info.constructXML());
		ZipEntry zipEntry = new ZipEntry(this.infoEntryName);
		this.innerZipWriter.putNextEntry(zipEntry);
		write(appMetaInfo.getBytes());
		// The inner writer's closeEntry is called directly, so writing the info entries triggers
		// no limit check.
		innerZipWriter.closeEntry();

		if(contentType.equals(AppBackupRestoreEnums.ContentType.DATA) && Objects.nonNull(appDataInfo)) {
			writeDataInfo();
		}
	}

	private void writeDataInfo() throws Exception {
		String appDataInfoContent = BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML());
		ZipEntry zipEntry = new ZipEntry(this.appDataInfoEntryName);
		this.innerZipWriter.putNextEntry(zipEntry);
		write(appDataInfoContent.getBytes());
		innerZipWriter.closeEntry();
		
	}
	
}
