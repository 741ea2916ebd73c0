/*
 * Serves file operations for a local-disk file store. A database handler (ZLocalFileDBHandler)
 * keeps each file's name, block and version records and works out on-disk paths, while FileSystem
 * reads and writes the bytes at those paths. Each operation first asks the handler for metadata or
 * a path and then touches the disk, so a file's records must exist before its content can be
 * reached. Adds create the record before writing content, and deletes gather paths first, drop the
 * records and then remove the disk files. Metadata comes back as a FileInfo built from a key/value
 * map.
 */
package com.zoho.creator.filesystem.lfs;

import com.zoho.creator.file.FileInfo;
import com.zoho.creator.cda.access.file.FileVersionInfo;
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

	@Override
	public FileInfo getFileDetails(String zid, long fileId) throws Exception {
			
		// Reads the stored record for the file, passing -1.0 as the version argument; the name,
		// block id and version id it holds are what locate the content on disk.
		HashMap<String, Object> fileDetails =  (HashMap<String, Object>) ZLocalFileDBHandler.getFileDetails(fileId, -1.0);
		
		String fileName = (String) fileDetails.get(LocalFilesSystemConstants.NAME);	
		Long blockId = (Long) fileDetails.get(LocalFilesSystemConstants.BLOCKID);
		Long versionId = (Long) fileDetails.get(LocalFilesSystemConstants.VERSIONID);
		
		String fileLocation = ZLocalFileDBHandler.getFileLocationPath(blockId, versionId, fileId);
		
		Path path = new File(fileLocation).toPath();
		// Created and modified times come from the disk file's own attributes, not from the
		// database record; readAttributes throws if nothing exists at the computed path.
		BasicFileAttributes basicFileAttributes = Files.readAttributes(path, BasicFileAttributes.class);

		HashMap<String, Object> fileInfoDetails = new HashMap<>();
		fileInfoDetails.put(LocalFilesSystemConstants.ZID, zid);
		fileInfoDetails.put(LocalFilesSystemConstants.FILEID, fileId);
		fileInfoDetails.put(LocalFilesSystemConstants.FILENAME,fileName );
		fileInfoDetails.put(LocalFilesSystemConstants.FILEPATH,fileLocation);
	    fileInfoDetails.put(LocalFilesSystemConstants.CREATEDTIME,basicFileAttributes.creationTime().toMillis());
	    fileInfoDetails.put(LocalFilesSystemConstants.MODIFIEDTIME,basicFileAttributes.lastModifiedTime().toMillis());
		
		 return FileInfo.getInstance(fileInfoDetails);
	}

	@Override
	public long getFileSize(String zid, long fileId)throws Exception {
		
		// Size is measured from the file at the path the handler resolves from the id alone, not
		// read from a stored field.
		String filePath = ZLocalFileDBHandler.getFileLocationPath(Long.valueOf(fileId));
		return FileSystem.getFileSize(filePath);
	}

	@Override
	public Map<Long, FileInfo> getFileDetails(String zid, List<Long> fileIds)throws Exception {
		HashMap<Long, FileInfo> fileDetails = new HashMap<>();
		
		// Each id goes through its own call to the single-file lookup, so one missing file throws
		// and no partial map is returned; a repeated id just overwrites its entry.
		for (Long fileId : fileIds) {
			fileDetails.put(fileId, getFileDetails(zid, fileId.longValue()));
		}
		
		return fileDetails;
	}

	@Override
	public int getNoOfVersions(String zid, long file_id) throws Exception{
		double latestVersion = ZLocalFileDBHandler.getLatestVersion(file_id);
		// Maps the latest version number to a count as if versions step by 0.1 from 1.0: 1.0 gives
		// 10 - 9 = 1 and 1.3 gives 13 - 9 = 4; the int cast drops any fraction.
		return (int) (latestVersion * 10 - 9);
	}

	@Override
	public List<FileVersionInfo> getFileVersions(String zid, long file_id, int startfrom, int limit) throws Exception{
		return ZLocalFileDBHandler.getFileVersionDetails(zid, file_id, startfrom, limit);
	}

	@Override
	public InputStream getFile(String zid, long fileId, double version) throws Exception{
			String filePath = ZLocalFileDBHandler.getFileLocationPath(Long.valueOf(fileId), version);
			return FileSystem.getFileInputStream(filePath);
	}

	@Override
	public double getTopMostVersion(String zid, long fileId) throws Exception{
		LOGGER.log(Level.SEVERE, LocalFilesSystemConstants.ZVERSION_LATEST_ACCESS_MESSAGE, new Object[] {fileId});
		return ZLocalFileDBHandler.getLatestVersion(fileId);
	}

	@Override
	public boolean deleteFile(String zid, long fileId) throws Exception{
		// An ordinary delete is the same as a permanent delete here, so there is no recoverable
		// stage.
		return deleteFilePermanently(zid, fileId);
	}

	@Override
	public boolean deleteFilePermanently(String zid, long fileId) {
		try {
			// Every stored path of the file is collected before the database delete is tried.
			List<String> filePaths = ZLocalFileDBHandler.getFileLocationPaths(Long.valueOf(fileId));
			LOGGER.log(Level.SEVERE, LocalFilesSystemConstants.ZFILE_DELETE_MESSAGE, new Object[] {fileId});
			// Disk files are removed only when the handler reports that the records were deleted;
			// if it reports false, nothing is removed from disk and true is still returned.
			if (ZLocalFileDBHandler.deleteFile(fileId)) {
				for (String filepath : filePaths) {
					FileSystem.deleteFile(filepath);
					LOGGER.log(Level.SEVERE, LocalFilesSystemConstants.ZFILE_VERSION_DELETE_MESSAGE, new Object[] {fileId, filepath});
				}
			}
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LocalFilesSystemConstants.ZFILE_DELETE_EXCEPTION, e);
			return false;
		}
	}

	@Override
	public boolean deleteFiles(String zid, List<Long> fileIds) throws Exception{		
		// Unlike the single-file delete, the record removal result is not checked, and exceptions
		// reach the caller.
		List<String> filesTobeDeleted = ZLocalFileDBHandler.getFileLocationPaths(fileIds);
		
		ZLocalFileDBHandler.deleteFileIds(fileIds);
		for (String fileName : filesTobeDeleted) {
			FileSystem.deleteFile(fileName);
			LOGGER.log(Level.SEVERE, LocalFilesSystemConstants.ZFILE_PATH_DELETE_MESSAGE, new Object[] {fileName});
		}
		return true;
	}

	@Override
	public long addFile(String zid, InputStream inputStream, String fileName, String description, String contentType, String ext, long authorZuid, boolean indexChanges, boolean isEncrypted) throws Exception {
		// The record is created first, and its result map, under the keys FILE_ID, BLOCKID and
		// VERSIONID, gives the ids that build the content path. zid must parse as a long, or
		// NumberFormatException is thrown before anything is stored.
		HashMap<String, Long> fileDetail = ZLocalFileDBHandler.addFile(fileName, description, contentType, ext, indexChanges, Long.parseLong(zid));
		Long fileId = fileDetail.get("FILE_ID");
		Long blockId = fileDetail.get("BLOCKID");
		Long versionId = fileDetail.get("VERSIONID");
		String filePath = ZLocalFileDBHandler.getFileLocationPath(blockId, versionId, fileId);
		FileSystem.addFileContent(filePath, inputStream);
		return fileId;
	}

	public String getFilePath(Long zid, Long fileId) throws Exception{
		 return ZLocalFileDBHandler.getFileLocationPath(fileId);
	}

	public double getLatestVersion(Long fileId) throws Exception {
		return ZLocalFileDBHandler.getLatestVersion(fileId);
	}

	@Override
	public boolean updateFileContent(String zid, InputStream istream, long fileId, long authorZuid, boolean isEncrypted) throws Exception {
		// A new version row is added under the file's existing block first; the path is then
		// looked up by id alone and the new content is written to it. Returning true means only
		// that no exception was thrown.
		Long blockId = (Long) ZLocalFileDBHandler.getFileDetails(fileId, -1.0).get(LocalFilesSystemConstants.BLOCKID);
		ZLocalFileDBHandler.addNewVersion(Long.valueOf(fileId), blockId, Long.valueOf(authorZuid));
		String fileLocation = ZLocalFileDBHandler.getFileLocationPath(Long.valueOf(fileId));
		FileSystem.addFileContent(fileLocation, istream);
		return true;
	}
}
