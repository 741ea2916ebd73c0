/*
 * Serves a file API from local storage: a database row per path holds a block id and file id, and
 * FileSystem keeps the content under that pair. Reads first look up the path's row, then ask
 * FileSystem for metadata, a stream or removal using those ids. Writes either overwrite content at
 * an existing row's ids or create a row first and then write there. deleteFile and
 * deleteFilesWithPrefix only mark rows, while deleteFilePermanently removes both the row and its
 * stored content.
 */
package com.zoho.creator.filesystem.lfs;

import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filesystem.FileSystem;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DLocalFileApi implements DLocalFileApiBean {
	
	private static final Logger LOGGER = Logger.getLogger(DLocalFileApi.class.getName());
	
	/**
	 * Maps each path to its row, which supplies the ids, size bookkeeping aside, and tracks
	 * deletion marks and TTL.
	 */
	private final DLocalFileDBHandler dbHandler;
    /**
     * Obtained once from FileSystem.getInstance, so every call on this instance works against the
     * same store.
     */
    private final FileSystem fileSystem;

    /**
     * Both collaborators are built here; a failure creating either makes construction throw.
     */
    public DLocalFileApi() throws Exception {
        super();
        dbHandler = new DLocalFileDBHandler();
        fileSystem = FileSystem.getInstance();
    }

    @Override
    public DFileInfo getDFileDetails(String zid, String filePath) {
    	// A missing row yields null here, whereas getFile and deleteFilePermanently throw for the
    	// same case.
    	HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
        if(fileDetails ==null) {
            return null;
        }
        Long blockId = (Long) fileDetails.get("BLOCKID");
        Long fileId = (Long) fileDetails.get("FILE_ID");
        HashMap<String, Long> fileMetaDetails = null;
        try {
            fileMetaDetails = fileSystem.getFileMetaDetails(blockId, fileId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting FileDetails {0}", e);
            // A metadata read failure is wrapped with the path, so callers see an unchecked
            // exception rather than a null result.
            throw new IllegalStateException("Unable to read file details for path: " + filePath, e);
        }
        // The logged location joins the ids with the platform separator, e.g. block 7 and file 42
        // give "7/42" on Unix.
        LOGGER.log(Level.INFO, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[] { filePath, blockId + File.separator + fileId });
        HashMap<String, Object> dFileData = new HashMap();
        dFileData.put("ZID", zid);
        dFileData.put("FILE_ID", (Long) fileDetails.get("FILE_ID"));
        dFileData.put("FILEPATH", (String) fileDetails.get("FILEPATH"));
        dFileData.put("DFS_PATH", "dfsPath");
        dFileData.put("FILESIZE", fileMetaDetails.get("FILESIZE"));
        // BLOCKID goes in as a String while FILE_ID stays a Long.
        dFileData.put("BLOCKID", String.valueOf(blockId));
        dFileData.put("MODIFIEDTIME", fileMetaDetails.get("MODIFIEDTIME"));
        dFileData.put("IS_ENCRYPTED", false);
        return DFileInfo.getInstance(dFileData);
    }

    @Override
    public InputStream getFile(String zid, String filePath) throws Exception {
    	HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
        if (fileDetails == null) {
        	throw new Exception("File Not Found!");
        }
        // The stream comes straight from FileSystem for the row's block and file ids.
        return fileSystem.getFileInputStream((Long) fileDetails.get("BLOCKID"), (Long) fileDetails.get("FILE_ID"));
    }

    @Override
    public boolean isFileExist(String zid, String filePath) throws Exception {
        return dbHandler.isFileExists(filePath);
    }

    @Override
    public List<String> getFileNames(String zid, String filePathPrefix, int startFrom, int limit) throws Exception {
        return dbHandler.getAllFilePaths(filePathPrefix, startFrom, limit);
    }

    @Override
    public int getFilesCount(String zid, String path) throws Exception {
        return dbHandler.getFilesCount(path);
    }


    @Override
    public boolean deleteFile(String zid, String filePath) throws Exception {
        // Only null and empty paths are refused; the row is marked, and stored content stays until
        // a permanent delete.
        if(filePath == null || filePath.isEmpty()) {
        	throw new Exception("Error occurred while deleting a file. Invalid filePath provided");
        }

        return dbHandler.markDeletion(filePath);
    }

    @Override
    public boolean deleteFilePermanently(String zid, String filePath) throws Exception {
    	HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
        if (fileDetails == null) {
        	throw new Exception("File Not Found!");
        }
        Long blockId = (Long) fileDetails.get("BLOCKID");
        // The ids are read before the row is removed, since they cannot be looked up from the path
        // afterwards.
        Long fileId = (Long) fileDetails.get("FILE_ID");
        dbHandler.deleteFile(filePath);
        return fileSystem.deleteFile(blockId, fileId);
	}

    @Override
    public boolean deleteFilesWithPrefix(String zid, String filePrefix) throws Exception {
        // Besides null and empty, the exact values "*" and "/" are refused; any other prefix goes
        // straight to a mark-only deletion.
        if(filePrefix == null || filePrefix.isEmpty() || filePrefix.equals("*") || filePrefix.equals("/")) {
        	throw new Exception("Error occurred while deleting files with prefix. Invalid filePathPrefix provided");
        }
        return dbHandler.markDeletionWithPrefix(filePrefix);
    }

    @Override
    public List<String> deleteFiles(String zid, List<String> filePaths) throws Exception {
        if(filePaths == null || filePaths.isEmpty()) {
            throw new Exception("Invalid parameter passed. filePaths must not be null or empty");
        }
        List<String> failedFilePaths=new ArrayList<>();
        // Each path is tried on its own, so one failure does not stop the rest; both a false
        // return and an exception count as failed.
        for(String filePath:filePaths) {
            try {
                if(!deleteFile(zid, filePath)){
                    failedFilePaths.add(filePath);
                }
            } catch (Exception exception){
                LOGGER.log(Level.SEVERE, "[DLocalFileAPI] Exception occurred while deleting file: {0}", filePath);
                failedFilePaths.add(filePath);
            }

        }
        // Returns null, not an empty list, when every path succeeded; e.g. ["a","b"] where "b"
        // throws returns ["b"].
        return failedFilePaths.isEmpty()?null:failedFilePaths;
    }

    @Override
    public boolean copyFile(String zid, String sourcePath, String destinationPath) throws Exception {
    	
    	// The destination must not already exist, so a copy never overwrites.
    	if(dbHandler.isFileExists(destinationPath)) {
    		throw new Exception("File Already Exists");
    	}
    	
    	HashMap<String, Object> sourceFileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(sourcePath);
        if (sourceFileDetails == null) {
        	throw new Exception("File Not Found!");
        }
        
        Long sourceBlockId = (Long) sourceFileDetails.get("BLOCKID");
        Long sourceFileId = (Long) sourceFileDetails.get("FILE_ID");
        
        // Opening and at once closing a stream through addFile creates the destination row and its
        // empty content, which supplies the ids the copy needs.
        try (OutputStream outputStream = addFile(zid, destinationPath, (Long) null)) {
            LOGGER.log(Level.FINE, "[DLOCALFILE] Given File Path : {0}", destinationPath); // NO I18N
        }
        
        try {
            HashMap<String, Object> destFileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(destinationPath);
            Long blockId = (Long) destFileDetails.get("BLOCKID");
            Long fileId = (Long) destFileDetails.get("FILE_ID");
            fileSystem.copyFile(sourceBlockId, sourceFileId, blockId, fileId);
        } catch (Exception e) {
            // On any copy failure the new destination is removed entirely before rethrowing, so no
            // partly copied file is left behind.
            deleteFilePermanently(zid, destinationPath);
            throw e;
        }

    	// Success is always reported as true; failures arrive only as exceptions.
    	return true;
    }


    @Override
    public boolean addFile(String zid, String filePath, InputStream inputStream, Long ttlInSeconds) throws Exception {
        
    	validateFilePath(filePath);
    	// An existing path keeps its block and file ids: content is replaced in place, then the
    	// TTL is updated.
    	if(dbHandler.isFileExists(filePath)) {
    		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
    		fileSystem.updateFileContent((Long) fileDetails.get("BLOCKID"), (Long) fileDetails.get("FILE_ID"), inputStream);
    		dbHandler.updateTTLForOverwrite(filePath, ttlInSeconds); 
    	}else {
    		// zid must parse as a long, or NumberFormatException is thrown before any row is
    		// created; the row is written before the content.
    		HashMap<String, Long> fileDetails = dbHandler.addFile(filePath, Long.parseLong(zid), ttlInSeconds);
            fileSystem.addFileContent(fileDetails.get("BLOCKID"), fileDetails.get("FILE_ID"), inputStream);
    	}
    	return true;
    }

    @Override
    public boolean addFile(String zid, String filePath, byte[] bytes, Long ttlInSeconds) throws Exception {
    	
    	validateFilePath(filePath);
    	
    	// Same flow as the stream variant, with the content given as a byte array.
    	if(dbHandler.isFileExists(filePath)) {
    		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
    		fileSystem.updateFileContent((Long) fileDetails.get("BLOCKID"), (Long) fileDetails.get("FILE_ID"), bytes);
    		dbHandler.updateTTLForOverwrite(filePath, ttlInSeconds); 
    	}else {
    		HashMap<String, Long> fileDetails = dbHandler.addFile(filePath, Long.parseLong(zid), ttlInSeconds);
            fileSystem.addFileContent(fileDetails.get("BLOCKID"), fileDetails.get("FILE_ID"), bytes);
    	}
        return true;
    }

    @Override
    public OutputStream addFile(String zid, String filePath, Long ttlInSeconds) throws Exception {
    	
    	validateFilePath(filePath);
    	
    	if(dbHandler.isFileExists(filePath)) {
    		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
    		// The TTL is updated before the stream is returned, so before any bytes have been
    		// written.
    		dbHandler.updateTTLForOverwrite(filePath, ttlInSeconds); 
    		return fileSystem.getFileOutputStream((Long) fileDetails.get("BLOCKID"), (Long) fileDetails.get("FILE_ID"));
    	}else {
    		// For a new path the row exists as soon as the stream is handed out, even if nothing
    		// is written to it.
    		HashMap<String, Long> fileDetails = dbHandler.addFile(filePath, Long.parseLong(zid), ttlInSeconds);
            return fileSystem.createFileOutputStream(fileDetails.get("BLOCKID"), fileDetails.get("FILE_ID"));
    	}
    }

    @Override
    public void resetTTL(String zid, String filePath) throws Exception {
    	// Only the path reaches the handler here, unlike updateTTL, which also passes zid.
    	dbHandler.resetTTL(filePath);
    }
    
    @Override
    public void updateTTL(String zid, String filePath, long ttlInSeconds) throws Exception {
    	dbHandler.updateTTL(zid, filePath, ttlInSeconds);
    }
    
    private void validateFilePath(String filePath) throws Exception {
    	// Lengths up to 255 characters pass; a null path fails here with NullPointerException from
    	// length().
    	if(filePath.length()>255) {
    		throw new Exception("File Path length should less than 255");
    	}
    }
}
