/*
 * Writes backup content as a series of zip chunks on top of MultiZipWriter, naming each zip and
 * entry by content type and chunk index. Callers first set the content type properties (which
 * closes any open zip), and can set the app data info, size limit, chunk sequence number,
 * application id and duplication flag. Each new zip records its index in the job status and in the
 * info, bumps the chunk sequence, and, except for SYNC_DATA, starts with an info entry. Closing a
 * zip adds its size to the running content-type total and, unless duplicating, stores a
 * BackupChunk and saves the job status. checkLimit enforces content size limits, the inherited
 * chunk limits and a write deadline.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BatchFetchDetails;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.Info;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupChunk;
import com.zoho.creator.dmo.util.BackupChunkUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.internal.commons.io.MultiZipWriter;

import java.io.OutputStream;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public class BackupMultiZipWriter extends MultiZipWriter {

	private static final String UNIT_MB = "MB";
	private static final String UNIT_GB = "GB";

	private AppBackupRestoreEnums.ContentType contentType;
	private Info info;
	private AppDataInfo appDataInfo;
	private final SplitJob splitJob;
	private String infoFileName;
	private String appDataInfoFileName;
	private AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit;
	/**
	 * An absolute deadline in epoch milliseconds, compared directly with System.currentTimeMillis,
	 * not a duration.
	 */
	private final Long zipWriteTimeout;
	private Long zipCreationTime;

	/**
	 * Must be set before the first zip is created, because createZip increments it; if it is set
	 * to 4, the first zip is recorded as chunk 5.
	 */
	private Integer currentChunkSeqNo;
	private Long applicationId;
	private boolean appDuplication;

	private static final Logger LOGGER = Logger.getLogger(BackupMultiZipWriter.class.getName());
	/**
	 * Decided once, from the job's backup params, in the constructor.
	 */
	private final boolean backupSizeRestriction;
	/**
	 * Running byte total for the current content type, seeded by setContentTypeProperties and
	 * grown on each closeZip; it must be set before closeZip or checkLimit unboxes it.
	 */
	private Long contentTypeSize;

	public BackupMultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit,
								SplitJob splitJob, Long zipWriteTimeout) {
		
		super(zipPrefix, storageLocation, chunkLimit, BRICConfig.MAX_CHUNK_SIZE_LIMIT, 0);
		this.splitJob = splitJob;
		this.zipWriteTimeout = zipWriteTimeout;

		Set<AccountBackupRestoreEnums.BackupParam> backupParams = getBackupParamsFromSplitJob(splitJob);
		backupSizeRestriction = BackupRestoreUtil.shouldRestrictBackupSize(backupParams);
		// Runs after super, which sets maxChunkSize; 8192 bytes is the 8 KB minimum.
		validateParams();
	}

	private void validateParams() {
		if (this.maxChunkSize < 8192L) {
			throw new IllegalArgumentException("Maximum Chunk size cannot be lesser than 8KB");
		}
	}
	
	public void setContentTypeProperties(Info info, String infoFileName, Integer startIndex, long contentTypeSize) throws Exception {
		// The open zip is closed while the previous contentType and contentTypeSize are still in
		// place, so its size and chunk record go to the old type before these fields are replaced.
		this.closeZip();
		this.contentType = info.getBasicInfo().getContentType();
		this.info = info;
		this.currentIndex = startIndex;
		this.infoFileName = infoFileName;
		this.contentTypeSize = contentTypeSize;
	}
	
	public void setAppDataInfo(AppDataInfo appDataInfo, String appDataInfoFileName) {
		this.appDataInfo = appDataInfo;
		this.appDataInfoFileName = appDataInfoFileName;
	}
	
	public void setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit) {
		this.backupContentSizeLimit = backupContentSizeLimit;
	}

	public void setCurrentChunkSeqNo(Integer currentChunkSeqNo) {
		this.currentChunkSeqNo = currentChunkSeqNo;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public void setAppDuplication(boolean appDuplication) {
		this.appDuplication = appDuplication;
	}

	public Integer getChunkLimit() {
		return chunkLimit;
	}
	
	@Override
	public OutputStream getOutputStream() {
		return super.getOutputStream();
	}

	@Override
	protected void createZip() throws Exception {
		super.createZip();
		// The index of the zip just opened is stored both in the job status and in the info that
		// writeInfo puts into this zip.
		splitJob.getSplitJobStatus().setBatchNumber(currentIndex);
		info.getBasicInfo().setChunkNumber(currentIndex);
		zipCreationTime = System.currentTimeMillis();
		currentChunkSeqNo++;

		// SYNC_DATA zips carry no info entry, so their first entry is the caller's content.
		if (!contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
			writeInfo();
		}
	}

	@Override
	protected void initializeZipEntryDetails() throws Exception {
		// Drops any directory part of the incoming entry name and re-prefixes it with the
		// content-type folder; for example, "x/y/rec.xml" becomes "rec.xml" before
		// computeZipEntryName.
		String currentZipEntryFileName = currentZipEntryName.substring(currentZipEntryName.lastIndexOf("/") + 1);
		currentZipEntryName = computeZipEntryName(currentZipEntryFileName);
		super.initializeZipEntryDetails();
	}

	@Override
	protected void closeZip() throws Exception {
		if (Objects.nonNull(innerZipWriter)) {
			// The size is read before the superclass closes the zip; it is then used for the
			// running total, the log line and the chunk record.
			long currentZipSize = innerZipWriter.getCurrentSize();
			super.closeZip();
			addContentTypeSize(currentZipSize);
			// The byte count is shown in MB by dividing by 1048576.0, so 5242880 bytes logs as
			// 5.0.
			LOGGER.log(Level.SEVERE, "[BackupMultiZipWriter] Zip Closing Time Info :: ZipName -- {0} :: ZipSize -- {1} MB :: Timetaken -- {2} millis",
					   new Object[]{currentZipName, currentZipSize / 1048576.0, System.currentTimeMillis() - zipCreationTime});

			// For app duplication the size is still added to the total, but no chunk is recorded
			// and the job status is not saved.
			if (!appDuplication) {
				addBackupChunk(currentZipSize);

				SplitJobUtil.updateSplitJobStatus(splitJob);
			}
		}
	}

	public void closeEntry(boolean checkLimit) throws Exception {
		if (Objects.nonNull(innerZipWriter)) {
			innerZipWriter.closeEntry();
			isZipEntryOpen = false;

			// If checkLimit throws on a limit or timeout, resetZipEntryDetails below is not
			// reached.
			if (checkLimit) {
				checkLimit();
			}
		}

		resetZipEntryDetails();
	}

	/**
	 * Zip name is computed as {zipPrefix}/{file_suffix}{file_extension} for meta and sync content,
	 * otherwise as {zipPrefix}/{file_suffix}/{file_suffix}_{index}{file_extension}
	 */
	protected String computeCurrentZipName() {
		if (isMetaOrSyncContent()) {
			return CPAUtil.concatenate(new String[]{zipPrefix, "/", contentType.getFileSuffix(),
									   contentType.getFileExtension()});
		}
		// For example, prefix "p", suffix "data", extension ".zip" and index 2 give
		// "p/data/data_2.zip".
		return CPAUtil.concatenate(new String[]{zipPrefix, "/", contentType.getFileSuffix(),
								   "/", contentType.getFileSuffix(), "_",
								   currentIndex.toString(), contentType.getFileExtension()});
	}

	/**
	 * Zip entry name is computed as {file_suffix}/{file_name} for meta and sync content,
	 * otherwise as {file_suffix}_{index}/{file_name}
	 */
	public String computeZipEntryName(String fileName) {
		if (isMetaOrSyncContent()) {
			return CPAUtil.concatenate(new String[]{contentType.getFileSuffix(), "/", fileName});
		}
		// Uses computeCurrentIndex rather than currentIndex, so a name built while no zip is open
		// carries the next index.
		return CPAUtil.concatenate(new String[]{contentType.getFileSuffix(), "_",
								   computeCurrentIndex().toString(),"/", fileName});
	}

	public Integer computeCurrentIndex() {
		// With no inner zip open, currentIndex 4 yields 5; with one open, it yields 4.
		return (Objects.isNull(innerZipWriter)) ? (currentIndex + 1) : currentIndex;
	}

	private void addBackupChunk(long currentZipSize) throws Exception {
		BackupChunk backupChunk = new BackupChunk(splitJob.getJobId(), applicationId, currentChunkSeqNo);
		backupChunk.setChunkSize(currentZipSize);
		// Removes everything up to the first "/", so "p/data/data_2.zip" is stored as
		// "data/data_2.zip"; with a multi-segment prefix, only its first segment is removed.
		backupChunk.setRelativeChunkPath(currentZipName.substring(currentZipName.indexOf("/") + 1));
		backupChunk.setContentType(contentType);
		BackupChunkUtil.addBackupChunk(backupChunk);
	}

	@Override
	protected void checkLimit() throws Exception {
		// META and SYNC_DATA compare only the current zip's size, reported in MB, and skip the
		// inherited chunk checks and the deadline.
		if (isMetaOrSyncContent()) {
			checkContentLimit(innerZipWriter.getCurrentSize(), AppBackupRestoreConstants.MEGABYTE_IN_BYTES, UNIT_MB);
		}
		else {
			if (backupSizeRestriction) {
				// With restriction on, the limit applies to the content type's whole total:
				// earlier zips plus the bytes in the open one.
				checkContentLimit(contentTypeSize + innerZipWriter.getCurrentSize(), AppBackupRestoreConstants.GIGABYTE_IN_BYTES, UNIT_GB);
			}

			super.checkLimit();
			checkZipWriteTimeout();
		}
	}

	private void checkContentLimit(long currentSize, long byteConversionFactor, String sizeUnitLabel) throws BackupLimitException {
		// backupContentSizeLimit must have been set; a size equal to the maximum still passes.
		if (currentSize > backupContentSizeLimit.getMaxLimit()) {
			throw new BackupLimitException(backupContentSizeLimit.getLogMessage(),
					generateLimitExceededMessage(backupContentSizeLimit.getMaxLimit(), byteConversionFactor, sizeUnitLabel));
		}
	}

	private void checkZipWriteTimeout() throws Exception {
		if (System.currentTimeMillis() > zipWriteTimeout) {
			// The current zip is closed, and so recorded, before the batch-limit exception is
			// thrown.
			closeZip();
			throw new MultiZipBatchLimitException("Maximum time limit reached");
		}
	}

	private String generateLimitExceededMessage(long maxLimitInBytes, long byteConversionFactor, String sizeUnitLabel) {
		return CPAUtil.concatenate(new String[]{contentType.toString(), " has exceeded its maximum limit - ",
								   maxLimitInBytes / byteConversionFactor + " " + sizeUnitLabel});
	}

	private void writeInfo() throws Exception {
		String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(info.constructXML());
		innerZipWriter.putNextEntry(new ZipEntry(computeZipEntryName(infoFileName)));
		// getBytes uses the platform default charset for the XML text.
		write(appMetaInfo.getBytes());
		innerZipWriter.closeEntry();

		// The data info entry is added only for DATA content and only when an AppDataInfo was set.
		if (contentType.equals(AppBackupRestoreEnums.ContentType.DATA) && Objects.nonNull(appDataInfo)) {
			writeDataInfo();
		}
	}

	private void writeDataInfo() throws Exception {
		String appDataInfoContent = BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML());
		innerZipWriter.putNextEntry(new ZipEntry(computeZipEntryName(appDataInfoFileName)));
		write(appDataInfoContent.getBytes());
		innerZipWriter.closeEntry();
	}
	
	private boolean isMetaOrSyncContent() {
		return contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA);
	}

	private void addContentTypeSize(Long currentZipSize) {
		contentTypeSize += currentZipSize;

		// The total is also pushed into the job status's last-component details, which must be a
		// BatchFetchDetails for this cast to succeed.
		BatchFetchDetails batchFetchDetails = (BatchFetchDetails) splitJob.getSplitJobStatus()
																		  .getBatchLastComponentDetails();
		batchFetchDetails.setCurrentContentTypeSize(contentTypeSize);
	}

	private Set<AccountBackupRestoreEnums.BackupParam> getBackupParamsFromSplitJob(SplitJob splitJob) {
		if (splitJob instanceof AppBackupSplitJob) {
			return ((AppBackupSplitJob) splitJob).getBackupParams();
		}
		else if (splitJob instanceof AccountBackupSplitJob) {
			return ((AccountBackupSplitJob) splitJob).getBackupParams();
		}
		// Any other SplitJob type makes the constructor fail before validateParams runs.
		throw new IllegalArgumentException("SplitJob type not handled for Backup Params in BackupMultiZipWriter");
	}
}
