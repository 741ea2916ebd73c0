/*
 * Stores file content on local disk under a configured base directory, mapping each block id and
 * file id, and optionally a version id, to a path of the form base/blockId/fileId or
 * base/blockId/fileId_versionId. Each public override builds its path with getLocationPath and
 * passes it to a private helper that takes a String path and opens, writes, copies or deletes the
 * file. Before writing, creating, copying or deleting, the helpers resolve the canonical path and
 * refuse it unless it starts with the configured file-system directory. Adding content first
 * creates the parent directories and an empty file, then writes over that file.
 */
package com.zoho.creator.filesystem.lfs;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.filesystem.FileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class LocalFileSystem extends FileSystem {

	/**
	 * Logs under the FileSystem class name, so these entries follow that logger's level and
	 * handler settings.
	 */
	private static final Logger LOGGER = Logger
		.getLogger(FileSystem.class.getName());

	/**
	 * Prefix for every path-related exception message; the offending path is appended to it.
	 */
	private final String invalidFilePath = "[FILESYSTEM]Invalid File Path :";
	/**
	 * Joins the file id and version id in versioned file names, e.g. file 42 version 3 becomes
	 * "42_3".
	 */
	private final String fileNameSeparator = "_";

	public LocalFileSystem() {
	}

	@Override
	public InputStream getFileInputStream(Long blockId, Long fileId) throws Exception {
		// Reads the unversioned path; the versioned overload below reads fileId_versionId.
		return getFileInputStream(getLocationPath(blockId,fileId));
	}

	private InputStream getFileInputStream(String filePath) throws Exception {
		LOGGER.log(Level.INFO, "[LocalFileSystem] getFileInputStream of filePath :{0}", filePath);
		File file = new File(filePath);
		// A missing file raises a plain Exception with the invalidFilePath prefix, so callers
		// never get a stream for an absent file.
		if (!file.exists()) {
			throw new Exception(invalidFilePath + filePath);
		}
		return new FileInputStream(file);
	}

	@Override
	public OutputStream getFileOutputStream(Long blockId, Long fileId) throws Exception {
		String filePath = getLocationPath(blockId,fileId);
		return getFileOutputStream(filePath);
	}

	private OutputStream getFileOutputStream(String filePath) throws Exception {
		// getCanonicalPath resolves "." and ".." segments and symbolic links before the prefix
		// comparison, and a rejected path is logged and thrown before anything is opened.
		if(!(new File(filePath).getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir()))) {
			LOGGER.log(Level.SEVERE, "Attempting to fetch file from an unauthorized path : {0} ", new Object[]{filePath});
			throw new Exception(invalidFilePath+filePath);
		}
		LOGGER.log(Level.INFO, "[LocalFileSystem] outputStream creation for filepath :{0}", filePath);
		// FileOutputStream truncates an existing file or creates a new one, but the parent
		// directory must already exist; createFileOutputStream makes sure of that through
		// createFile.
		return new FileOutputStream(filePath);
	}

	@Override
	public OutputStream createFileOutputStream(Long blockId, Long fileId) throws Exception {
		String filePath = getLocationPath(blockId,fileId);
		// Creates the block directory and an empty file first, so the stream can be opened even in
		// a block that has no directory yet.
		createFile(filePath);
		return getFileOutputStream(filePath);
	}

	@Override
	public void copyFile(Long sourceBlockId, Long sourceFileId, Long destinationBlockId, Long destinationFileId) throws Exception {
		String sourceFilePath = getLocationPath(sourceBlockId,sourceFileId);
		String destFilePath = getLocationPath(destinationBlockId,destinationFileId);
		File source = new File(sourceFilePath);
		File dest = new File(destFilePath);
		// Both the source and the destination must resolve under the configured directory; if
		// either one fails, nothing is copied.
		if(source.getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir()) && dest.getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir())) {
			LOGGER.log(Level.INFO, "[LocalFileSystem] copy file from filePath: {0} to filePath :{1}", new Object[]{sourceFilePath , destFilePath});
			FileUtils.copyFile(source, dest);
		}
		else { 
			LOGGER.log(Level.SEVERE, "Attempting to copy files from an unauthorized path  :  {0}  to : {1} ", new Object[]{sourceFilePath,destFilePath});
			throw new Exception(invalidFilePath+sourceFilePath + destFilePath);
		}
	}

	@Override
	public void addFileContent(Long blockId, Long fileId, byte[] bytes) throws Exception {
		String filePath = getLocationPath(blockId,fileId);
		// Creation and writing are separate steps; updateFileContent checks the path again and
		// overwrites the empty file that createFile just made.
		createFile(filePath);
		updateFileContent(filePath, bytes);
	}

	@Override
	public void addFileContent(Long blockId, Long fileId, InputStream inputStream) throws Exception {
		String filePath=getLocationPath(blockId,fileId);
		addFileContent(filePath, inputStream);
	}

	/**
	 * Shared by the unversioned addFileContent and the versioned addFile, which differ only in how
	 * the path is built.
	 */
	private void addFileContent(String filePath, InputStream inputStream) throws Exception {
		createFile(filePath);
		updateFileContent(filePath, inputStream);
	}

	@Override
	public void updateFileContent(Long blockId, Long fileId, byte[] bytes) throws Exception {
		String filePath = getLocationPath(blockId,fileId);
		updateFileContent(filePath, bytes);
	}

	private void updateFileContent(String filePath, byte[] bytes) throws Exception {
		if(!(new File(filePath).getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir()))) {
			LOGGER.log(Level.SEVERE, "Attempting to update file from an unauthorized path : {0} ", new Object[]{filePath});
			throw new Exception(invalidFilePath + filePath);
		}
		// The try-with-resources block closes the stream even when the write throws, and the
		// success message is logged only after the close.
		try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
			fileOutputStream.write(bytes);
		}
		LOGGER.log(Level.INFO, "[LocalFileSystem] file content write successfully completed filePath :{0}", filePath);
	}

	@Override
	public void updateFileContent(Long blockId, Long fileId, InputStream inputStream) throws Exception {
		String filePath = getLocationPath(blockId,fileId);
		updateFileContent(filePath, inputStream);
	}

	private void updateFileContent(String filePath, InputStream inputStream) throws Exception {
		int byteInfile;
		// Content is copied through a 1024-byte buffer; when each read fills it, a 2500-byte
		// stream is written as chunks of 1024, 1024 and 452 bytes.
		byte[] byteArray = new byte[1024];
		if(!(new File(filePath).getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir()))) {
			LOGGER.log(Level.SEVERE,"Attempting to update file from an unauthorized path : {0} ", new Object[]{filePath});
			throw new Exception(invalidFilePath+filePath);
		}
		try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
			// Only the output stream is closed here; the caller's input stream is read until -1
			// and is left open.
			while ((byteInfile = inputStream.read(byteArray)) != -1) {
				fileOutputStream.write(byteArray, 0, byteInfile);
			}
		}
		LOGGER.log(Level.INFO, "[LocalFileSystem] file content write successfully completed filePath :{0}", filePath);
	}

	@Override
	public boolean deleteFile(Long blockId, Long fileId) throws Exception {
		String filePath = getLocationPath(blockId,fileId);
		return deleteFile(filePath);
	}

	private boolean deleteFile(String filePath) throws Exception {
		File file = new File(filePath);
		// Every delete request is logged at SEVERE, before the path is checked.
		LOGGER.log(Level.SEVERE, "[LocalFileSystem] DeleteFile access for filePath :{0}", filePath);
		// Deletes only when the path is under the configured directory and the file exists; a
		// missing file takes the same branch as a rejected path, logging the same message and
		// returning false.
		if((new File(filePath).getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir())) && file.exists()) {
			return file.delete();
		}
		LOGGER.log(Level.SEVERE, "Attempting to delete file from an unauthorized path : {0} ", new Object[]{filePath});
		return false;
	}

	@Override
	public HashMap<String, Long> getFileMetaDetails(Long blockId, Long fileId) throws Exception {
		// File.length and File.lastModified return 0 for a missing file, so this overload reports
		// zeros instead of throwing.
		File file = new File(getLocationPath(blockId,fileId));
		HashMap<String, Long> fileDetails = new HashMap<>();
		fileDetails.put("FILESIZE", file.length());
		fileDetails.put("MODIFIEDTIME", file.lastModified());
		LOGGER.log(Level.INFO, "[LocalFileSystem] file MetaDetails access for blockId :{0}, fileId {1}", new Object[]{blockId,fileId});
		return fileDetails;
	}
	
	@Override
	public String getLocationPath(Long blockId, Long fileId) {
		// Example with "/" as separator: block 7, file 42 gives base/7/42.
		return (LocalFileUtil.basePath + File.separator+ blockId +File.separator+fileId);
	}
	
	/**
	 * @return blockId
	 */
	@Override
	public Long getBlockId() throws Exception {
		// Block choice and any new block row come from LocalFileUtil.getBlockId.
		return LocalFileUtil.getBlockId();
	}	

	@Override
	public InputStream getFileInputStream(Long blockId, Long fileId, Long versionId) throws Exception {
		return getFileInputStream(getLocationPath(blockId,fileId,versionId));
	}	
	
	@Override
	public void deleteFile(Long blockId, Long fileId, Long versionId) throws Exception {
		// The boolean from the private deleteFile is dropped, so a missing or rejected file ends
		// without an error.
		deleteFile(getLocationPath(blockId,fileId,versionId));
	}	

	@Override
	public void addFile(Long blockId, Long fileId, Long versionId, InputStream inputStream) throws Exception {
			String filePath=getLocationPath(blockId,fileId,versionId);
			addFileContent(filePath, inputStream);
	}

	@Override
	public HashMap<String, Long> getFileMetaDetails(Long blockId, Long fileId, Long versionId) throws Exception{
		HashMap<String, Long> fileDetails = new HashMap<>();
		String locationPath = getLocationPath(blockId, fileId, versionId);
		Path path = new File(locationPath).toPath();
		// Files.readAttributes throws when the file is missing, unlike the unversioned overload
		// above.
		BasicFileAttributes basicFileAttributes = Files.readAttributes(path, BasicFileAttributes.class);
		fileDetails.put("MODIFIEDTIME",basicFileAttributes.lastModifiedTime().toMillis());
		// On a file system that does not record creation time, the value returned here is
		// implementation-specific.
		fileDetails.put("CREATEDTIME",basicFileAttributes.creationTime().toMillis());
		fileDetails.put("FILESIZE",basicFileAttributes.size());
		LOGGER.log(Level.INFO, "[LocalFileSystem] file MetaDetails access for blockId :{0}, fileId {1}, versionId :{2}", new Object[]{blockId,fileId,versionId});
		return fileDetails;
	}

	@Override
	public String getLocationPath(Long blockId, Long fileId, Long versionId) throws Exception{
		// Example with "/" as separator: block 7, file 42, version 3 gives base/7/42_3.
		return (LocalFileUtil.basePath + File.separator+ blockId +File.separator+fileId+fileNameSeparator+versionId);
	}

	@Override
	public void initialize() throws Exception {
		//nothing to initiate
	}
	
	/**
	 * The base directory must exist and be readable and writable by this process.
	 */
	@Override
	public void verifyAccess() throws Exception {
		File baseDir = new File(LocalFileUtil.basePath);
		// All three checks must pass: the path must be a directory, and it must be both readable
		// and writable.
		if (!baseDir.isDirectory() || !baseDir.canRead() || !baseDir.canWrite()) {
			throw new Exception("Local file system directory is not accessible : " + baseDir.getAbsolutePath());
		}
	}

	@Override
	public boolean isFilesAvailableLocally() {
		return true;
	}
	
	private void createFile(String filePath) throws Exception {
		File file = new File(filePath);
		if(!(file.getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir()))) {
			LOGGER.log(Level.SEVERE, "Attempting to create file from an unauthorized path : {0} ", new Object[]{filePath});
			throw new Exception(invalidFilePath + filePath);
		}
			
		// The result of mkdirs is ignored, and createNewFile returns false without an error when
		// the file already exists, so an existing file is kept and then overwritten by the write
		// that follows.
		file.getParentFile().mkdirs();
		file.createNewFile();
		LOGGER.log(Level.INFO, "[LocalFileSystem] file creation successfully completed filePath :{0}", filePath);
	}

}
