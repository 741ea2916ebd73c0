/*
 * Stores files on local disk behind the ZLocalFileApiBean interface. ZLocalFileDBHandler keeps the
 * metadata rows and builds the disk paths, and FileSystem reads, writes and deletes the bytes at
 * those paths. Adding or updating a file first creates the database rows, because the disk path
 * depends on the block, version and file ids those rows carry; only then is the content written.
 * Deleting works the other way round: paths are collected while the version rows still exist, then
 * rows and files are removed.
 */
package com.zoho.creator.filesystem.lfs;

import com.zoho.creator.file.FileInfo;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.filesystem.FileSystem;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZLocalFileApi implements ZLocalFileApiBean{
	private static final Logger LOGGER = Logger.getLogger(ZLocalFileApi.class.getName());

	public ZLocalFileApi(){
	}

	@Override
	public FileInfo getFileDetails(String zid, long fileId) throws Exception {
		// Passing -1.0 asks for the latest version. That row's BLOCKID and VERSIONID, together
		// with the file id, give the disk path. Creation and modification times come from the file
		// itself, so a missing disk file makes readAttributes throw.
		HashMap<String, Object> fileDetails = (HashMap) ZLocalFileDBHandler.getFileDetails(Long.valueOf(fileId), Double.valueOf(-1.0D));
		String fileName = (String)fileDetails.get("NAME");
		Long blockId = (Long)fileDetails.get("BLOCKID");
		Long versionId = (Long)fileDetails.get("VERSIONID");
		
		String fileLocation = ZLocalFileDBHandler.getFileLocationPath(blockId,versionId,fileId);
		Path path = new File(fileLocation).toPath();
		BasicFileAttributes basicFileAttributes = Files.readAttributes(path, BasicFileAttributes.class);
		
	    HashMap<String, Object> fileInfoDetails = new HashMap();
	    fileInfoDetails.put("ZID", zid);
	    fileInfoDetails.put("FILE_ID", fileId);
	    fileInfoDetails.put("FILENAME", fileName);
	    fileInfoDetails.put("FILEPATH", fileLocation);
	    fileInfoDetails.put("CREATEDTIME", Long.valueOf(basicFileAttributes.creationTime().toMillis()));
	    fileInfoDetails.put("MODIFIEDTIME", Long.valueOf(basicFileAttributes.lastModifiedTime().toMillis()));
	    return FileInfo.getInstance(fileInfoDetails);
	}
	
	public long getFileSize(String zid, long fileId)
	        throws Exception {
	    // Resolves the latest version's path, so the size reported is that of the newest content.
	    String filePath = ZLocalFileDBHandler.getFileLocationPath(Long.valueOf(fileId));
	    return FileSystem.getFileSize(filePath);
	}
	
	public Map<Long, FileInfo> getFileDetails(String zid, List<Long> fileIds)
	        throws Exception {
	    HashMap<Long, FileInfo> fileDetails = new HashMap();
	    // Makes one database lookup per id; a repeated id just overwrites its own entry in the
	    // map.
	    for (Long fileId : fileIds) {
	    	fileDetails.put(fileId, getFileDetails(zid, fileId.longValue()));
	    }
	    return fileDetails;
	}
	
	public int getNoOfVersions(String zid, long file_id) throws Exception {
	    double latestVersion = ZLocalFileDBHandler.getLatestVersion(Long.valueOf(file_id));
	    // versions start at 1.0 and grow in steps of 0.1
	    return (int)(latestVersion * 10.0D-9.0D);
	}
	
	public List<FileVersionInfo> getFileVersions(String zid, long file_id, int startfrom, int limit) throws Exception {
	    return ZLocalFileDBHandler.getFileVersionDetails(zid, file_id, startfrom, limit);
	}
	
	public InputStream getFile(String zid, long fileId, double version) throws Exception {
	    // The version must equal a stored VERSION exactly, or be -1.0 to mean the latest.
	    String filePath = ZLocalFileDBHandler.getFileLocationPath(Long.valueOf(fileId), version);
	    return FileSystem.getFileInputStream(filePath);
	}
	
	public double getTopMostVersion(String zid, long fileId) throws Exception {
		// Returns 0.9 when the file has no version rows or the lookup fails.
		LOGGER.log(Level.SEVERE,"[ZLOCALFILE] fetching top most version:",  new Object[] {fileId});
	    return ZLocalFileDBHandler.getLatestVersion(Long.valueOf(fileId));
	}

	
	public boolean deleteFile(String zid, long fileId) throws Exception {
	    return deleteFilePermanently(zid, fileId);
	}
	
	public boolean deleteFilePermanently(String zid, long fileId) {
	    try {
	      // Paths are read before the row delete, while the version rows they are built from can
	      // still be queried.
	      List<String> filePaths = ZLocalFileDBHandler.getFileLocationPaths(Long.valueOf(fileId));
	      LOGGER.log(Level.SEVERE,"[ZLOCALFILE] deleting fileId: {0}",  new Object[] {Long.valueOf(fileId)});
	      // Disk files are removed only when the row delete reports success. The method returns
	      // true unless an exception is thrown; a false from the row delete only skips removing
	      // the files from disk.
	      if (ZLocalFileDBHandler.deleteFile(Long.valueOf(fileId))) {
	        for (String filepath : filePaths) {
	          FileSystem.deleteFile(filepath);
	          LOGGER.log(Level.SEVERE,"[ZLOCALFILE] deleted fileId: {0}, with filepath: {1}", new Object[] {Long.valueOf(fileId),filepath});
	        }
	      }
	      return true;
	    } catch (Exception e) { LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Exception while deleting file", e);}
	    return false;
	}

	public boolean deleteFiles(String zid, List<Long> fileIds) throws Exception {
	    List<String> filesTobeDeleted = ZLocalFileDBHandler.getFileLocationPaths(fileIds);
	    // The result of deleteFileIds is not checked, so the disk files listed above are removed
	    // either way.
	    ZLocalFileDBHandler.deleteFileIds(fileIds);
	    for (String fileName : filesTobeDeleted) {
	      FileSystem.deleteFile(fileName);
	      LOGGER.log(Level.SEVERE,"[ZLOCALFILE] deleted file with filepath: {0}",  new Object[] {fileName});
	    }
	    return true;
	}
	
	public long addFile(String zid, InputStream inputStream, String fileName, String description, String contentType, String ext, long authorZuid, boolean indexChanges, boolean isEncrypted)
	        throws Exception {
	    // zid is parsed as a long, so it must be numeric. If the row insert fails, the handler
	    // still returns FILE_ID -1 and VERSIONID 0, and the content is then written to the path
	    // built from those values.
	    HashMap<String, Long> fileDetail = ZLocalFileDBHandler.addFile(fileName, description, contentType, ext, indexChanges, Long.parseLong(zid));
	    Long fileId = (Long)fileDetail.get("FILE_ID");
	    Long blockId = (Long)fileDetail.get("BLOCKID");
	    Long versionId = (Long)fileDetail.get("VERSIONID");

	    String filePath = ZLocalFileDBHandler.getFileLocationPath(blockId, versionId, fileId);
	    FileSystem.addFileContent(filePath, inputStream);
	    return fileId.longValue();
	}
	
	public String getFilePath(Long zid, Long fileId) throws Exception {
		return ZLocalFileDBHandler.getFileLocationPath(fileId);
	}
	
	public double getLatestVersion(Long fileId) throws Exception {
	    return ZLocalFileDBHandler.getLatestVersion(fileId);
	}

	public boolean updateFileContent(String zid, InputStream istream, long fileId, long authorZuid, boolean isEncrypted) throws Exception {
		// The current block id is passed on, but addNewVersion replaces it with a fresh one for
		// the new version.
		Long blockId = (Long)ZLocalFileDBHandler.getFileDetails(Long.valueOf(fileId), -1.0D).get("BLOCKID");
		ZLocalFileDBHandler.addNewVersion(Long.valueOf(fileId), blockId, Long.valueOf(authorZuid));
		// This lookup runs after the version row is added, so the latest-version query already
		// includes that row.
		String fileLocation = ZLocalFileDBHandler.getFileLocationPath(Long.valueOf(fileId));
		FileSystem.addFileContent(fileLocation, istream);
		return true;
	}

}
