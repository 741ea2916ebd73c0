/*
 * Keeps file content on the local file system and file metadata in database tables.
 * ZLocalFileDBHandler supplies the block, file and version ids, and FileSystem reads or writes the
 * content at the location they name. Adds create the database record before writing content.
 * Deletes read each version's location, remove the database records, then remove the stored files.
 * Reads resolve the location through the database first, then ask FileSystem for a stream, a path
 * or metadata.
 */
package com.zoho.creator.filesystem.lfs;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.FileInfo;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.filesystem.FileSystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZLocalFileApi implements ZLocalFileApiBean {

    private static final Logger LOGGER = Logger.getLogger(ZLocalFileApi.class.getName());

    /**
     * FileSystem instance obtained in the constructor; every content read, write and delete goes
     * through it with a block, file and version id triple.
     */
    private final FileSystem fileSystem;

    public ZLocalFileApi() throws Exception {
        fileSystem = FileSystem.getInstance();
    }

    @Override
    public FileInfo getFileDetails(String zid, long fileId) throws Exception {
        // Name, block and version come from the database, while creation and modification times
        // come from the stored file's metadata, so both sources are consulted for one FileInfo.
        HashMap<String, Object> fileDetails = (HashMap) ZLocalFileDBHandler.getFileDetails(fileId, -1.0);
        String fileName = (String) fileDetails.get("NAME");
        Long blockId = (Long) fileDetails.get("BLOCKID");
        Long versionId = (Long) fileDetails.get("VERSIONID");
        HashMap<String,Long> fileMetaDetails=fileSystem.getFileMetaDetails(blockId, fileId, versionId);
        HashMap<String, Object> fileInfoDetails = new HashMap<>();

        fileInfoDetails.put("ZID",zid);
        fileInfoDetails.put("FILE_ID",fileId);
        fileInfoDetails.put("FILENAME",fileName);
        fileInfoDetails.put("FILEPATH", fileSystem.getLocationPath(blockId, fileId, versionId));
        fileInfoDetails.put("CREATEDTIME",fileMetaDetails.get("CREATEDTIME"));
        fileInfoDetails.put("MODIFIEDTIME",fileMetaDetails.get("MODIFIEDTIME"));

        return FileInfo.getInstance(fileInfoDetails);
    }

    @Override
    public long getFileSize(String zid, long fileId) throws Exception {
        Map<String,Object> fileDetails = ZLocalFileDBHandler.getFileLocationDetails(fileId);
        HashMap<String, Long> metaDetails =
            fileSystem.getFileMetaDetails((Long) fileDetails.get("BLOCKID"),
                                          (Long) fileDetails.get("FILE_ID"),
                                          (Long) fileDetails.get("VERSIONID"));
        return (Long) metaDetails.get("FILESIZE");
    }
    @Override
    public Map<Long,FileInfo> getFileDetails(String zid,List<Long> fileIds) throws Exception {
        HashMap<Long,FileInfo> fileDetails=new HashMap<>();
        for(Long fileId:fileIds){
            fileDetails.put(fileId,getFileDetails(zid,fileId));
        }
        return fileDetails;
    }

    @Override
    public int getNoOfVersions(String zid, long file_id) throws Exception {
        double latestVersion = ZLocalFileDBHandler.getLatestVersion(file_id);
        LOGGER.log(Level.INFO,"[ZLocalFileApi] Latest version : {0} fileId : {1}",new Object[]{latestVersion,file_id});
        // Converts the latest version number to a count: 1.0 gives 10 - 9 = 1, 1.1 gives 11 - 9 =
        // 2, and each further 0.1 adds one. The int cast truncates toward zero.
        return (int) (latestVersion * 10 - 9);
    }

    @Override
    public List<FileVersionInfo> getFileVersions(String zid, long file_id, int startFrom, int limit) throws Exception {
        return ZLocalFileDBHandler.getFileVersionDetails(zid, file_id, startFrom, limit);
    }

    @Override
    public InputStream getFile(String zid, long fileId, double version) throws Exception {
        // Unlike getFileSize, this lookup takes the requested version, so the stream comes from
        // that version's block and version id.
        Map<String,Object> fileDetails = ZLocalFileDBHandler.getFileLocationDetails(fileId, version);
        return fileSystem.getFileInputStream((Long) fileDetails.get("BLOCKID"),
                                             (Long) fileDetails.get("FILE_ID"),
                                             (Long) fileDetails.get("VERSIONID"));
    }

    @Override
    public double getTopMostVersion(String zid, long fileId) throws Exception {
        LOGGER.log(Level.INFO, "[ZLOCALFILE] fetching top most version:", new Object[]{fileId});
        return ZLocalFileDBHandler.getLatestVersion(fileId);
    }

    @Override
    public boolean deleteFile(String zid, long fileId) throws Exception {
        // A plain delete behaves the same as a permanent delete; there is no separate intermediate
        // step.
        return deleteFilePermanently(zid, fileId);
    }

    @Override
    public boolean deleteFilePermanently(String zid, long fileId) {
        try {
            // Version rows are read before the database delete, so their block and version ids are
            // still at hand for removing each version's stored file afterwards.
            DataObject dataObject = ZLocalFileDBHandler.getFileLocationPaths(fileId);
            Iterator<Row> rows = dataObject.getRows("ZFile_Version_Details");
            LOGGER.log(Level.SEVERE, "[ZLOCALFILE] deleting fileId: {0}", new Object[]{fileId});
            boolean deleted = ZLocalFileDBHandler.deleteFile(fileId);
            // Stored files are removed only once the database delete reports success, so a failed
            // delete leaves the content in place.
            if (deleted) {
                while (rows.hasNext()) {
                    Row row = rows.next();
                    Long versionId = (Long) row.get("VERSION_ID");
                    Long blockId = (Long) row.get("BLOCK_ID");
                    fileSystem.deleteFile(blockId, fileId, versionId);
                }
            }
            // Returns what the database delete returned.
            // Any exception is logged and gives false.
            return deleted;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZLOCALFILE] Exception while deleting file", e);
        }
        return false;
    }

    @Override
    public boolean deleteFiles(String zid, List<Long> fileIds) throws Exception {
        // Locations for all ids are gathered first, then the records are deleted, then each
        // version's file is removed using the FILE_ID from its own row.
        DataObject filesTobeDeleted = ZLocalFileDBHandler.getFileLocationPaths(fileIds);
        Iterator<Row> rows = filesTobeDeleted.getRows("ZFile_Version_Details");
        ZLocalFileDBHandler.deleteFileIds(fileIds);
        while(rows.hasNext()){
            Row row=rows.next();
            Long versionId = (Long) row.get("VERSION_ID");
            Long blockId = (Long) row.get("BLOCK_ID");
            Long fileId= (Long) row.get("FILE_ID");
            fileSystem.deleteFile(blockId,fileId,versionId);
        }
        // Returns true whenever no exception is thrown.
        return true;
    }

    @Override
    public long addFile(String zid, InputStream inputStream, String fileName,
                        String description, String contentType, String ext, long authorZuid,
                        boolean indexChanges, boolean isEncrypted) throws Exception {
        // The database record is created first and yields the block, file and version ids that
        // decide where the content is written.
        HashMap<String, Long> fileDetail = ZLocalFileDBHandler.addFile(fileName, description, contentType, ext, indexChanges, authorZuid);
        Long fileId = fileDetail.get("FILE_ID");
        try {
            fileSystem.addFile(fileDetail.get("BLOCKID"),
                               fileId, fileDetail.get("VERSIONID"), inputStream);
        } catch (Exception e) {
            // If writing the content fails, the new record is deleted and the original exception
            // is rethrown.
            ZLocalFileDBHandler.deleteFile(fileId);
            throw e;
        }
        return fileId;
    }

    /**
     * Path of the version that getFileLocationDetails(fileId) resolves, built by FileSystem from
     * the block, file and version ids.
     */
    public String getFilePath(Long zid, Long fileId) throws Exception {
        Map<String,Object> fileDetails = ZLocalFileDBHandler.getFileLocationDetails(fileId);
        return fileSystem.getLocationPath((Long) fileDetails.get("BLOCKID"),(Long) fileDetails.get("FILE_ID"),
                                          (Long) fileDetails.get("VERSIONID"));
    }

    public double getLatestVersion(Long fileId) throws Exception {
        return ZLocalFileDBHandler.getLatestVersion(fileId);
    }

    @Override
    public boolean updateFileContent(String zid, InputStream inputStream, long fileId,long authorZuid,boolean isEncrypted) throws Exception {
        // A new version record is created first, and its block, file and version ids give the
        // location where the new content is written.
        HashMap<String,Long> fileDetails=ZLocalFileDBHandler.addNewVersion(fileId,authorZuid);
        fileSystem.addFile(fileDetails.get("BLOCKID"),fileDetails.get("FILE_ID"),fileDetails.get("VERSIONID"),inputStream);
        return true;
    }
}
