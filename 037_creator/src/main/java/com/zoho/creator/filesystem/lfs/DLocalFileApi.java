/*
 * Serves file operations for a zid by pairing a database record, kept by DLocalFileDBHandler, with
 * a file on local disk. Most operations first look up the record for the logical path, which
 * yields BLOCKID and FILE_ID, then build the disk location from base path, block id and file id
 * and hand it to FileSystem for reading, writing, copying or deleting. Writes either reuse the
 * existing record and replace the content at its location, or insert a new record first and then
 * write to the location derived from the new FILE_ID. Deletion removes the database row before the
 * disk file, and copyFile is built from addFile and deleteFilePermanently.
 */
package com.zoho.creator.filesystem.lfs;

import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filesystem.FileSystem;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DLocalFileApi implements DLocalFileApiBean {

	private static final Logger LOGGER = Logger.getLogger(DLocalFileApi.class.getName());
	
	/**
	 * All database lookups and location building go through this handler, created once in the
	 * constructor.
	 */
	private DLocalFileDBHandler dbHandler;
	
	public DLocalFileApi()	{
		dbHandler= new DLocalFileDBHandler();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public DFileInfo getDFileDetails(String zid, String filePath) {
		
		// A null map means no record for the path or a failed lookup, since the handler reports
		// both as null, so callers get null here rather than an exception.
		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
		
		if(fileDetails == null)	{
			return null;
		}
		
		Long blockId = (Long) fileDetails.get("BLOCKID");
		Long fileId = (Long) fileDetails.get("FILE_ID");
		// The disk location is basePath, BLOCKID and FILE_ID joined by the separator; block 3 and
		// file 42 give basePath + sep + "3" + sep + "42".
		String fileLocationPath = dbHandler.getFileLocationPath(blockId, fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[] {filePath,fileLocationPath});
		File file = new File(fileLocationPath);
		HashMap<String, Object> dFileData = new HashMap<String, Object>();
		dFileData.put("ZID", zid);
		dFileData.put("FILE_ID", (Long) fileDetails.get("FILE_ID"));
		dFileData.put("FILEPATH", (String) fileDetails.get("FILEPATH"));
		dFileData.put("DFS_PATH", fileLocationPath);
		// Size and modified time come from the disk file, not the record; File.length and
		// lastModified return 0 when the disk file is missing.
		dFileData.put("FILESIZE", file.length());
		// BLOCKID is put in as a String here, while FILE_ID stays a Long.
		dFileData.put("BLOCKID",  String.valueOf(blockId));
		dFileData.put("MODIFIEDTIME", file.lastModified());
		// The flag is always false for files returned by this method.
		dFileData.put("IS_ENCRYPTED", false);
		return DFileInfo.getInstance(dFileData);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public InputStream getFile(String zid, String filePath) throws Exception {
			
		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
		
		if(fileDetails == null) {
			// Unlike getDFileDetails, a missing record is an error here.
			throw new Exception("File Not Found!"); 
		}
		
		Long blockId = (Long) fileDetails.get("BLOCKID");
		Long fileId = (Long) fileDetails.get("FILE_ID");
		String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[] {filePath, fileLocation});
		return FileSystem.getFileInputStream(fileLocation);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean isFileExist(String zid, String filepath) throws Exception {
		// Existence is decided by the database record alone; the disk file is not checked.
		HashMap<String, Object> fileDetails = (HashMap<String, Object>)dbHandler.getFileDetails(filepath);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given File Path : {0}", filepath);
		if(fileDetails == null) {
			return false;
		}
		return true;
	}
	

	@Override
	public int getFilesCount(String zid, String path) throws Exception {
		int count=0;
		
		return count;
	}


	@Override
	public boolean deleteFile(String zid, String filepath) throws Exception {
		// Deleting here is always permanent, with no separate soft-delete step.
		return deleteFilePermanently(zid, filepath);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean deleteFilePermanently(String zid, String filepath) throws Exception {
		
		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filepath);
		if(fileDetails == null) {
			return false;
		}
		Long blockId = (Long) fileDetails.get("BLOCKID");
		Long fileId = (Long) fileDetails.get("FILE_ID");
		String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[] {filepath, fileLocation});
		// The row is removed before the disk file, and the handler's boolean is not used; the
		// result callers see is that of the disk delete only.
		dbHandler.deleteFile(filepath);
		return FileSystem.deleteFile(fileLocation);
	}

	@Override
	public boolean deleteFilesWithPrefix(String zid, String filePathPrefix) throws Exception {
		boolean incompleteDeletion = false;
		// A null list comes from a failed query and is reported as false; an empty list deletes
		// nothing and returns true.
		List<String> allFilePaths = dbHandler.getAllFilePaths(filePathPrefix);
		if (allFilePaths == null) {
			return false;
		}
		for (String filePath : allFilePaths) {
			// Each path is deleted on its own; a failure is logged and the loop goes on, so the
			// result is true only when every deletion succeeded.
			if (!deleteFile(zid,filePath)) {
				incompleteDeletion = true;
				LOGGER.log(Level.SEVERE, "File deletion failed for Zid :: {0} on deleting filepath :: {1}",
						new Object[] { zid, filePath });
			}
		}
		return !incompleteDeletion;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean copyFile(String zid, String sourceFilePath, String destinationFilePath) throws Exception {
		
		// An existing destination record aborts the copy before anything is created.
		if (dbHandler.isFileExists(destinationFilePath)) {
			throw new Exception("File Already Exists");
		}
		
		HashMap<String, Object> sourceFileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(sourceFilePath);
		Long blockId = (Long)sourceFileDetails.get("BLOCKID");
		Long fileId = (Long)sourceFileDetails.get("FILE_ID");
		String sourceLocPath = dbHandler.getFileLocationPath(blockId, fileId);
		
		// This call also opens an OutputStream on the new destination file, and that stream is
		// closed at once here without being used.
		try {
			addFile(zid, destinationFilePath).close();
			// The record that addFile just inserted supplies the destination's own BLOCKID and
			// FILE_ID.
			HashMap<String, Object> destFileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(destinationFilePath);
			blockId = (Long)destFileDetails.get("BLOCKID");
			fileId = (Long)destFileDetails.get("FILE_ID");
			
			
			String destinationLocPath = dbHandler.getFileLocationPath(blockId, fileId);
			
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given Source File Path : {0} Computed Source File Path : {1}", new Object[] {sourceFilePath, sourceLocPath});
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given Destination File Path : {0} Computed Destination File Path : {1}", new Object[] {destinationFilePath, destinationLocPath});
			
			FileSystem.copyFiles(sourceLocPath,destinationLocPath);
		} catch (Exception e) {
			// Any failure after the destination record may exist removes that record and its disk
			// file, so no half-made copy stays, then the original exception is rethrown.
			deleteFilePermanently(zid, destinationFilePath);
			throw e;
		}
		
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean addFile(String zid, String filepath, InputStream inputStream) throws Exception {
		// Existing path: the record is kept and the content at its current location is replaced.
		// New path: the record is inserted first, because the disk location depends on the FILE_ID
		// the insert assigns.
		if(dbHandler.isFileExists(filepath)) {
			
			HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filepath);
			Long blockId = (Long) fileDetails.get("BLOCKID");
			Long fileId = (Long) fileDetails.get("FILE_ID");
			String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
			FileSystem.updateFileContent(fileLocation, inputStream);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [FILE ALREADY EXISTS] Given Source File Path : {0} Computed Source File Path : {1}", new Object[] {filepath, fileLocation});
			
		} else {
			// zid must parse as a long; otherwise NumberFormatException is thrown before any
			// record is stored.
			Long fileId = dbHandler.addFile(filepath, Long.parseLong(zid));
			// The one-argument overload re-reads the new row by FILE_ID to learn its BLOCKID.
			String fileLocation = dbHandler.getFileLocationPath(fileId);
			FileSystem.addFileContent(fileLocation, inputStream);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [NEW FILE ADDED] Given Source File Path : {0} Computed Source File Path : {1}", new Object[] {filepath, fileLocation});
		
		}
		return true;
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public boolean addFile(String zid, String filepath, byte[] byteArray) throws Exception {
		// Same flow as the stream overload, with the content given as a byte array.
		if(dbHandler.isFileExists(filepath)) {
			HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filepath);
			Long blockId = (Long) fileDetails.get("BLOCKID");
			Long fileId = (Long) fileDetails.get("FILE_ID");
			String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
			FileSystem.updateFileContent(fileLocation, byteArray);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [FILE ALREADY EXISTS] Given Source File Path : {0} Computed Source File Path : {1}", new Object[] {filepath, fileLocation});
		} else {
			Long fileId = dbHandler.addFile(filepath, Long.parseLong(zid));
			String fileLocation = dbHandler.getFileLocationPath(fileId);
			FileSystem.addFileContent(fileLocation, byteArray);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [NEW FILE ADDED] Given Source File Path : {0} Computed Source File Path : {1}", new Object[] {filepath, fileLocation});
		} 
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public OutputStream addFile(String zid, String filepath) throws Exception {
		if (dbHandler.isFileExists(filepath)) {
			HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filepath);
			Long blockId = (Long) fileDetails.get("BLOCKID");
			Long fileId = (Long) fileDetails.get("FILE_ID");
			String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [FILE ALREADY EXISTS] Given Source File Path : {0} Computed Source File Path : {1}", new Object[] {filepath, fileLocation});
			// The caller owns the returned stream and must close it to finish writing.
			return FileSystem.getFileOutputStream(fileLocation);

		}
		Long fileId = dbHandler.addFile(filepath, Long.parseLong(zid));
		String fileLocation = dbHandler.getFileLocationPath(fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] [NEW FILE ADDED] Given Source File Path : {0} Computed Source File Path : {1}", new Object[] {filepath, fileLocation});
		// The empty disk file is created before a stream is opened on it.
		FileSystem.createFile(fileLocation);
		return FileSystem.getFileOutputStream(fileLocation);
	}
	
}
