/*
 * Keeps files on the local disk behind a zid-based file API, with a database handler that maps
 * each logical file path to a record holding a block id and file id, from which the on-disk
 * location is computed. Each operation first looks up the path's record through dbHandler,
 * resolves the physical location, then reads, writes, copies or deletes it through FileSystem. New
 * files get a database record before any content is written, because their location is derived
 * from the file id that record returns. TTLs arrive in seconds and are passed on as an absolute
 * expiry in epoch milliseconds, or -1 when no positive TTL is given.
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
	 * One handler per instance, shared by every method; it owns the path-to-record mapping and the
	 * location computation.
	 */
	private DLocalFileDBHandler dbHandler = new DLocalFileDBHandler();

	@SuppressWarnings("unchecked")
	@Override
	public DFileInfo getDFileDetails(String zid, String filePath) {
		// A null result means no record exists for the path, which this method reports by
		// returning null rather than throwing.
		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
		if(fileDetails == null) {
			return null;
		}
		// BLOCKID and FILE_ID together determine the physical location; the casts assume the
		// handler returns both as Long.
		Long blockId = (Long) fileDetails.get("BLOCKID");
		Long fileId = (Long) fileDetails.get("FILE_ID");
		String fileLocationPath = dbHandler.getFileLocationPath(blockId, fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[]{filePath, fileLocationPath});
		File file = new File(fileLocationPath);
		HashMap<String, Object> dFileData = new HashMap<String, Object>();
		dFileData.put("ZID", zid);
		dFileData.put("FILE_ID", ((Long)fileDetails.get("FILE_ID")));
		dFileData.put("FILEPATH", ((String)fileDetails.get("FILEPATH")));
		dFileData.put("DFS_PATH", fileLocationPath);
		// Size and modified time come from the disk file, not the record; File.length and
		// File.lastModified return 0 when the file does not exist.
		dFileData.put("FILESIZE", file.length());
		// BLOCKID is stored as a String here while FILE_ID stays a Long; String.valueOf on a null
		// Long yields "null".
		dFileData.put("BLOCKID", String.valueOf(blockId));
		dFileData.put("MODIFIEDTIME", file.lastModified());
		dFileData.put("IS_ENCRYPTED", false);
		return DFileInfo.getInstance(dFileData);
	}

	@SuppressWarnings("unchecked")
	@Override
	public InputStream getFile(String zid, String filePath) throws Exception {
		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
		if(fileDetails == null) {
			// Unlike getDFileDetails, a missing record is an error here, so callers get an
			// exception instead of a null stream.
			throw new Exception("File Not Found!");
		}
		Long blockId = (Long) fileDetails.get("BLOCKID");
		Long fileId = (Long) fileDetails.get("FILE_ID");
		String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[]{filePath, fileLocation});
		return FileSystem.getFileInputStream(fileLocation);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean isFileExist(String zid, String filePath) throws Exception {
		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
		// Existence is judged only by the database record; the disk file itself is not checked.
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given File Path : {0}", filePath);
		if(fileDetails == null) {
			return false;
		}
		return true;
	}

	@Override
	public int getFilesCount(String zid, String path) throws Exception {
		int count = 0;
		return count;
	}

	@Override
	public boolean deleteFile(String zid, String filePath) throws Exception {
		// Deletion is always permanent: both the record and the disk file are removed.
		return deleteFilePermanently(zid, filePath);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean deleteFilePermanently(String zid, String filePath) throws Exception {
		HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
		if(fileDetails == null) {
			return false;
		}
		Long blockId = (Long) fileDetails.get("BLOCKID");
		Long fileId = (Long) fileDetails.get("FILE_ID");
		String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[]{filePath, fileLocation});
		// The record is removed before the disk file, so the returned boolean reflects only
		// whether the disk deletion succeeded.
		dbHandler.deleteFile(filePath);
		return FileSystem.deleteFile(fileLocation);
	}
	
	@Override
	public boolean deleteFilesWithPrefix(String zid, String filePrefix) throws Exception {
		// Tracks failures without stopping, so every path matching the prefix is attempted even
		// after one fails.
		boolean incompleteDeletion = false;
		List<String> allFilePaths = dbHandler.getAllFilePaths(filePrefix);
		for (String filePath : allFilePaths) {
			if(!deleteFile(zid, filePath)) {
				incompleteDeletion = true;
				LOGGER.log(Level.SEVERE, "File deletion failed for Zid :: {0} on deleting filepath :: {1}", new Object[]{zid, filePath});
			}
		}
		// True only when every deletion succeeded; an empty match list also gives true.
		return !incompleteDeletion;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean copyFile(String zid, String sourcePath, String destinationPath) throws Exception {
		// Copying never overwrites: an existing destination record makes the call fail before
		// anything is touched.
		if(dbHandler.isFileExists(destinationPath)) {
			throw new Exception("File Already Exists");
		}
		HashMap<String, Object> sourceFileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(sourcePath);
		if(sourceFileDetails == null) {
			throw new Exception("File Not Found!");
		}
		Long blockId = (Long) sourceFileDetails.get("BLOCKID");
		Long fileId = (Long) sourceFileDetails.get("FILE_ID");
		String sourceLocPath = dbHandler.getFileLocationPath(blockId, fileId);
		// Creating the destination through addFile with a null TTL makes its record and an empty
		// file with no expiry; the stream is closed at once because only the record is needed, and
		// it is then re-read to get the destination ids.
		addFile(zid, destinationPath, (Long) null).close();
		HashMap<String, Object> destFileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(destinationPath);
		blockId = (Long) destFileDetails.get("BLOCKID");
		fileId = (Long) destFileDetails.get("FILE_ID");
		String destinationLocPath = dbHandler.getFileLocationPath(blockId, fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given Source File Path : {0} Computed Source File Path : {1}", new Object[]{sourcePath, sourceLocPath});
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given Destination File Path : {0} Computed Destination File Path : {1}", new Object[]{destinationPath, destinationLocPath});
		// The copy happens at disk level between the two computed locations; the destination
		// record keeps the TTL of -1 set above.
		FileSystem.copyFiles(sourceLocPath, destinationLocPath);
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean addFile(String zid, String filePath, InputStream inputStream, Long ttlInSeconds) throws Exception {
		// For an existing path the content is replaced in place and ttlInSeconds is not applied.
		if(dbHandler.isFileExists(filePath)) {
			HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
			Long blockId = (Long) fileDetails.get("BLOCKID");
			Long fileId = (Long) fileDetails.get("FILE_ID");
			String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
			FileSystem.updateFileContent(fileLocation, inputStream);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [FILE ALREADY EXISTS] Given Source File Path : {0} Computed Source File Path : {1}", new Object[]{filePath, fileLocation});
			//TODO TTL update
		}else {
			// Converts a relative TTL to an absolute expiry: 60 seconds at now = 1,000,000 ms
			// gives 1,060,000; null, zero or negative gives -1.
			if (ttlInSeconds != null && ttlInSeconds > 0) {
				ttlInSeconds = System.currentTimeMillis() + (ttlInSeconds * 1000);
			} else {
				ttlInSeconds = -1L;
			}
			// zid must parse as a long or a NumberFormatException is thrown before anything is
			// written; the new record's file id alone is enough to compute its location.
			Long fileId = dbHandler.addFile(filePath, Long.parseLong(zid), ttlInSeconds);
			String fileLocation = dbHandler.getFileLocationPath(fileId);
			FileSystem.addFileContent(fileLocation, inputStream);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [NEW FILE ADDED] Given Source File Path : {0} Computed Source File Path : {1}", new Object[]{filePath, fileLocation});
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean addFile(String zid, String filePath, byte[] bytes, Long ttlInSeconds) throws Exception {
		// Same flow as the stream overload, with the content supplied as a byte array.
		if(dbHandler.isFileExists(filePath)) {
			HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
			Long blockId = (Long) fileDetails.get("BLOCKID");
			Long fileId = (Long) fileDetails.get("FILE_ID");
			String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
			FileSystem.updateFileContent(fileLocation, bytes);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [FILE ALREADY EXISTS] Given Source File Path : {0} Computed Source File Path : {1}", new Object[]{filePath, fileLocation});
			//TODO TTL update
		}else {
			if (ttlInSeconds != null && ttlInSeconds > 0) {
				ttlInSeconds = System.currentTimeMillis() + (ttlInSeconds * 1000);
			} else {
				ttlInSeconds = -1L;
			}
			Long fileId = dbHandler.addFile(filePath, Long.parseLong(zid), ttlInSeconds);
			String fileLocation = dbHandler.getFileLocationPath(fileId);
			FileSystem.addFileContent(fileLocation, bytes);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [NEW FILE ADDED] Given Source File Path : {0} Computed Source File Path : {1}", new Object[]{filePath, fileLocation});
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public OutputStream addFile(String zid, String filePath, Long ttlInSeconds) throws Exception {
		// An existing path returns a stream onto its current location with the TTL left unchanged;
		// the caller owns and must close the stream.
		if(dbHandler.isFileExists(filePath)) {
			HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails(filePath);
			Long blockId = (Long) fileDetails.get("BLOCKID");
			Long fileId = (Long) fileDetails.get("FILE_ID");
			String fileLocation = dbHandler.getFileLocationPath(blockId, fileId);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] [FILE ALREADY EXISTS] Given Source File Path : {0} Computed Source File Path : {1}", new Object[]{filePath, fileLocation});
			return FileSystem.getFileOutputStream(fileLocation);
		}
		if (ttlInSeconds != null && ttlInSeconds > 0) {
			ttlInSeconds = System.currentTimeMillis() + (ttlInSeconds * 1000);
		} else {
			ttlInSeconds = -1L;
		}
		Long fileId = dbHandler.addFile(filePath, Long.parseLong(zid), ttlInSeconds);
		String fileLocation = dbHandler.getFileLocationPath(fileId);
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] [NEW FILE ADDED] Given Source File Path : {0} Computed Source File Path : {1}", new Object[]{filePath, fileLocation});
		// The file is created on disk before the stream is opened, so the location exists even if
		// nothing is written.
		FileSystem.createFile(fileLocation);
		return FileSystem.getFileOutputStream(fileLocation);
	}

	@Override
	public void resetTTL(String zid, String filePath) throws Exception {
		// Delegates entirely to the handler, keyed by path only; zid is not used.
		dbHandler.resetTTL(filePath);
	}

	@Override
	public void updateTTL(String zid, String filePath, long ttlInSeconds) throws Exception {
		// The primitive long cannot be null; zero or negative gives -1, while 3600 seconds gives
		// now plus 3,600,000 ms.
		if (ttlInSeconds <= 0) {
			ttlInSeconds = -1L;
		} else {
			ttlInSeconds = System.currentTimeMillis() + (ttlInSeconds * 1000);
		}
		dbHandler.updateTTL(zid, filePath, ttlInSeconds);
	}
}
