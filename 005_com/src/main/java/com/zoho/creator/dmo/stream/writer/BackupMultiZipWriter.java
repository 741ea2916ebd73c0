/*
 * Writes backup content into a sequence of zip files, one content type at a time, adding backup
 * metadata, naming and limits to the generic multi-zip writer. A caller switches type with
 * setContentTypeAndInfo, which closes the open zip and sets the starting index. Each new zip
 * stamps its index into the split job status and the Info, then writes the Info XML entry first
 * unless it holds sync data, followed for data zips by the AppDataInfo entry. On close it logs the
 * zip's size and duration and saves the split job status. checkLimit, which closeEntry(true)
 * calls, applies a size cap to meta and sync data and a time deadline to all other types.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.MultiZipWriter;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.Info;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupContentSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.io.OutputStream;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public class BackupMultiZipWriter extends MultiZipWriter {
    private ContentType contentType;
    private Info info;
    private AppDataInfo appDataInfo;
    private SplitJob splitJob;
    private String infoEntryName;
    private String appDataInfoEntryName;
    /**
     * Must be set through setBackupSizeLimit before meta or sync data is written, since checkLimit
     * reads its maximum for those types.
     */
    private BackupContentSizeLimit backupContentSizeLimit;
    /**
     * Absolute deadline in epoch milliseconds, compared with System.currentTimeMillis in
     * checkLimit, not a duration.
     */
    private Long zipWriteTimeout;
    /**
     * Set when each zip is created and used only to log how long that zip stayed open.
     */
    private Long zipCreationTime;

    private static final Logger LOGGER = Logger.getLogger(BackupMultiZipWriter.class.getName());

    public BackupMultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit,SplitJob splitJob,Long zipWriteTimeout) throws Exception {
        super(zipPrefix, storageLocation, chunkLimit, AppBackupRestoreConstants.MAX_CHUNK_SIZE_LIMIT, 1);
        this.splitJob = splitJob;
        this.zipWriteTimeout = zipWriteTimeout;
        validateParams();
    }

    private void validateParams(){
        // A chunk size below 8192 bytes (8 KB) makes construction fail with
        // IllegalArgumentException.
        if(this.maxChunkSize < 8192L) {
            throw new IllegalArgumentException("Maximum Chunk size cannot be lesser than 8KB");
        }
    }

    public void setContentTypeAndInfo(Info info,String infoEntryName, Integer startIndex) throws Exception {
        // The previous type's zip is closed before any field changes, so it is named, logged and
        // recorded under its own type and index.
        closeZip();
        this.contentType = info.getBasicInfo().getContentType();
        this.info = info;
        // Zip numbering for the new type resumes from startIndex.
        this.currentIndex = startIndex;
        this.infoEntryName= infoEntryName;
    }

    public void setAppDataInfo(AppDataInfo dataInfo,String appDataInfoEntryName) throws Exception {
        this.appDataInfo = dataInfo;
        this.appDataInfoEntryName = appDataInfoEntryName;
    }

    public void setBackupSizeLimit(BackupContentSizeLimit backupContentSizeLimit) {
        this.backupContentSizeLimit = backupContentSizeLimit;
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
        // The index is stamped before the zip opens and before writeInfo serialises the Info, so
        // the embedded XML carries this zip's chunk number.
        splitJob.getSplitJobStatus().setBatchNumber(currentIndex);
        info.getBasicInfo().setChunkNumber(currentIndex);
        super.createZip();
        zipCreationTime = System.currentTimeMillis();
        // Sync data zips get no Info entry; every other type starts with it.
        if(!contentType.equals(ContentType.SYNC_DATA)){
            writeInfo();
        }
    }

    @Override
    protected void closeZip() throws Exception {
        if(Objects.nonNull(innerZipWriter)){
            // Size is read before the superclass closes the zip and is converted from bytes to MB,
            // e.g. 5,242,880 bytes logs as 5.0.
            double currentZipSize = innerZipWriter.getCurrentSize()/(double)(1024*1024);
            super.closeZip();
            LOGGER.log(Level.SEVERE, "[BackupMultiZipWriter] Zip Closing Time Info :: ZipName -- {0} :: ZipSize -- {1} MB :: Timetaken -- {2} millis", new Object[]{getCurrentZipName(), currentZipSize,System.currentTimeMillis()-zipCreationTime});
            // Status is saved after every close, including the one a content type switch triggers.
            SplitJobUtil.updateSplitJobStatus(this.splitJob);
        }
    }

    /**
     * Applies the limits right after the entry closes only when checkLimit is true; entry details
     * are reset even when no zip is open.
     */
    public void closeEntry(boolean checkLimit) throws Exception{
        if(Objects.nonNull(innerZipWriter)){
            innerZipWriter.closeEntry();
            this.isZipEntryOpen = false;
            if(checkLimit){
                checkLimit();
            }
        }
        resetZipEntryDetails();
    }

    /**
     * E.g. prefix "app", suffix "data", extension ".zip" and index 3 give "app_data_3.zip"; for
     * meta or sync data the index is left out, giving "app_data.zip".
     */
    protected String getCurrentZipName(){
        // meta and sync data zips are not chunked
        if(contentType.equals(ContentType.META) || contentType.equals(ContentType.SYNC_DATA)){
            return this.zipPrefix + "_"  +contentType.getFileSuffix()+contentType.getFileExtension();
        }
        return this.zipPrefix + "_"  + contentType.getFileSuffix()+ "_" + currentIndex +contentType.getFileExtension();
    }

    @Override
    protected void checkLimit() throws Exception {
        if(contentType.equals(ContentType.META) || contentType.equals(ContentType.SYNC_DATA)) {
            if(innerZipWriter.getCurrentSize() > backupContentSizeLimit.getMaxLimit()){ // Meta or sync data grew beyond maximum allowed size, return without further backup
                // The message gives the cap in MB by dividing the byte limit by the megabyte
                // constant.
                throw new BackupLimitException(backupContentSizeLimit.getLogMessage(), contentType.toString() +" has exceeded its maximum limit - "+(backupContentSizeLimit.getMaxLimit()/AppBackupRestoreConstants.MEGABYTE_IN_BYTES) + " MB");
            }
        }
        else{
            super.checkLimit();
            // The zip is closed before throwing, so the data written so far is finalised and its
            // split job status saved.
            if(System.currentTimeMillis()> zipWriteTimeout){
                closeZip();
                throw new MultiZipBatchLimitException("Maximum time limit reached"); // for data zip
            }
        }
    }

    private void writeInfo() throws Exception{
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(info.constructXML());
        ZipEntry zipEntry = new ZipEntry(this.infoEntryName);
        innerZipWriter.putNextEntry(zipEntry);
        write(appMetaInfo.getBytes());
        innerZipWriter.closeEntry();
        if(contentType.equals(ContentType.DATA) && Objects.nonNull(this.appDataInfo)){ //Must be data zip and data info must be set
            writeDataInfo();
        }
    }

    /**
     * Written right after the Info entry, so a data zip holds both metadata entries before any
     * other content.
     */
    private void writeDataInfo() throws Exception{
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML());
        ZipEntry zipEntry = new ZipEntry(this.appDataInfoEntryName);
        innerZipWriter.putNextEntry(zipEntry);
        write(appMetaInfo.getBytes());
        innerZipWriter.closeEntry();
    }
}
