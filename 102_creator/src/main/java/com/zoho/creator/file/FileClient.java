/*
 * Defines the storage operations that CreatorFileAPI forwards to, each taking the scope id as its
 * first argument. Files are addressed in two ways: the methods named with DFile, plus copyFile,
 * use string file and folder paths, while the rest use numeric file ids and carry versions as
 * doubles. CreatorFileAPI loads com.zoho.creator.filesystem.FileClientImpl by reflection and casts
 * it to this type, so that class must implement this interface and have a public no-argument
 * constructor.
 */
package com.zoho.creator.file;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface FileClient {

	public InputStream getDFile(String scopeId, String filename) throws Exception;

	public boolean isDFileExist(String scopeId, String filename) throws Exception;

	/**
	 * startOffset and recordCount page through the names under folderPath; CreatorFileAPI passes
	 * the caller's values through unchanged.
	 */
	public List<String> getDFileNames(String scopeId, String folderPath, int startOffset, int recordCount)
			throws Exception;

	public int getDFilesCount(String scopeId, String folderPath) throws Exception;

	public DFileInfo getDFileDetails(String scopeId, String filename) throws Exception;

	public boolean deleteDFile(String scopeId, String filePath) throws Exception;

	public boolean deleteDFilePermanently(String scopeId, String filePath) throws Exception;

	public boolean copyFile(String scopeId, String sourcePath, String destinationPath) throws Exception;

	/**
	 * encrypted is true only when called through CreatorFileAPI.addFileEncrypted.
	 */
	public OutputStream addDFile(String scopeId, String filePath, boolean encrypted) throws Exception;

	public boolean addDFile(String scopeId, String filePath, InputStream istream, boolean encrypted) throws Exception;

	public boolean addDFile(String scopeId, String filePath, byte[] filebytes) throws Exception;

	public FileInfo getFileDetails(String scopeId, long fileId) throws Exception;

	public long getFileSize(String scopeId, long fileId) throws Exception;

	public Map<Long, FileInfo> getFileDetails(String scopeId, List<Long> fileIds) throws Exception;

	public int getNoOfVersions(String scopeId, long file_id) throws Exception;

	/**
	 * CreatorFileAPI.getAllFileVersions calls this with offset 0 and the count returned by
	 * getNoOfVersions.
	 */
	public List<FileVersionInfo> getFileVersions(String scopeId, long file_id, int startOffset, int recordCount)
			throws Exception;

	/**
	 * CreatorFileAPI.getFile(long) reaches this with version -1.
	 */
	public InputStream getFile(String scopeId, long fileId, double version) throws Exception;

	public double getTopMostVersion(String scopeId, long fileId) throws Exception;

	public boolean deleteFile(String scopeId, long fileId) throws Exception;

	public boolean deleteFilePermanently(String scopeId, long fileId) throws Exception;

	public boolean deleteFiles(String scopeId, List<Long> fileIds) throws Exception;

	public boolean updateFile(String scopeId, InputStream istream, long file_id, long authorZuid, boolean encrypted)
			throws Exception;

	public long addFile(String scopeId, InputStream istream, String filename, String description, String content_type,
			String extension, long authorZuid, boolean createVersion, boolean encrypted) throws Exception;
}
