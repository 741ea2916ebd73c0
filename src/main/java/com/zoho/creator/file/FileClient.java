/*
 * Declares the storage operations that CreatorFileAPI delegates to. The implementation is picked
 * by class name from configuration and created by reflection through its no-argument constructor,
 * so every implementation needs one. Each method takes a scope id first, which the wrapper fills
 * from its own resolved scope. Methods fall into three groups: files and folders addressed by
 * path, a parallel _uf set with matching signatures, and files addressed by numeric id, with
 * versions.
 */
package com.zoho.creator.file;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface FileClient {

	public InputStream getDFile(String scopeId, String filePath) throws Exception;

	public boolean isDFileExist(String scopeId, String filePath) throws Exception;

	public List<String> getDFileNames(String scopeId, String path, int startFrom, int limit) throws Exception;

	public int getDFilesCount(String scopeId, String path) throws Exception;

	public DFileInfo getDFileDetails(String scopeId, String filePath) throws Exception;

	public List<DFileInfo> getDFileDetails(String scopeId, String filepathPrefix, Integer startFrom, Integer limit)
			throws Exception;

	public boolean renameFile(String scopeId, String oldFilePath, String newFilePath) throws Exception;

	public boolean deleteDFile(String scopeId, String filePath) throws Exception;

	public boolean deleteDFilePermanently(String scopeId, String filePath) throws Exception;

	public boolean copyFile(String scopeId, String sourcePath, String destinationPath) throws Exception;

	/**
	 * Returns a stream the caller writes the content into; CreatorFileAPI passes encrypted true
	 * from addFileEncrypted and false from addFile.
	 */
	public OutputStream addDFile(String scopeId, String filePath, boolean encrypted) throws Exception;

	public boolean addDFile(String scopeId, String filePath, InputStream istream, boolean encrypted) throws Exception;

	/**
	 * Unlike the stream overloads, this one takes no encryption flag.
	 */
	public boolean addDFile(String scopeId, String filePath, byte[] bytes) throws Exception;

	/**
	 * Returns the paths that were not deleted. CreatorFileAPI calls it only with a non-null list
	 * of 1 to 100 paths, so an empty or 101-entry list never reaches it through that wrapper.
	 */
	public List<String> bulkDelete(String scopeId, List<String> filePaths) throws Exception;

	/**
	 * The wrapper first requires folderPath to be non-blank, not "/" and ending in "/"; for
	 * example "docs/" passes and "docs" is rejected.
	 */
	public boolean trashFolder(String scopeId, String folderPath) throws Exception;

	public boolean deleteDFolderWithoutRetention(String scopeId, String folderPath) throws Exception;

	public boolean deleteDFolderPermanently(String scopeId, String folderPath) throws Exception;

	public InputStream _ufGetDFile(String scopeId, String filePath) throws Exception;

	public boolean _ufIsDFileExist(String scopeId, String filePath) throws Exception;

	public List<String> _ufGetDFileNames(String scopeId, String path, int startFrom, int limit) throws Exception;

	public int _ufGetDFilesCount(String scopeId, String path) throws Exception;

	public DFileInfo _ufGetDFileDetails(String scopeId, String filePath) throws Exception;

	public List<DFileInfo> _ufGetDFileDetails(String scopeId, String filepathPrefix, Integer startFrom, Integer limit)
			throws Exception;

	public boolean _ufRenameFile(String scopeId, String oldFilePath, String newFilePath) throws Exception;

	public boolean _ufDeleteDFile(String scopeId, String filePath) throws Exception;

	public boolean _ufDeleteDFilePermanently(String scopeId, String filePath) throws Exception;

	public boolean _ufCopyFile(String scopeId, String sourcePath, String destinationPath) throws Exception;

	public OutputStream _ufAddDFile(String scopeId, String filePath, boolean encrypted) throws Exception;

	public boolean _ufAddDFile(String scopeId, String filePath, InputStream istream, boolean encrypted)
			throws Exception;

	public boolean _ufAddDFile(String scopeId, String filePath, byte[] bytes) throws Exception;

	/**
	 * The wrapper applies the same 1-to-100 path check as for bulkDelete.
	 */
	public List<String> _ufBulkDelete(String scopeId, List<String> filePaths) throws Exception;

	public boolean _ufTrashFolder(String scopeId, String folderPath) throws Exception;

	public boolean _ufDeleteDFolderWithoutRetention(String scopeId, String folderPath) throws Exception;

	public boolean _ufDeleteDFolderPermanently(String scopeId, String folderPath) throws Exception;

	public FileInfo getFileDetails(String scopeId, long fileId) throws Exception;

	public long getFileSize(String scopeId, long fileId) throws Exception;

	public Map<Long, FileInfo> getFileDetails(String scopeId, List<Long> fileIds) throws Exception;

	/**
	 * getAllFileVersions relies on this count; with 3 versions it then calls getFileVersions with
	 * startfrom 0 and limit 3.
	 */
	public int getNoOfVersions(String scopeId, long file_id) throws Exception;

	public List<FileVersionInfo> getFileVersions(String scopeId, long file_id, int startfrom, int limit)
			throws Exception;

	/**
	 * CreatorFileAPI.getFile(long) passes a version of -1 when no version is given.
	 */
	public InputStream getFile(String scopeId, long fileId, double version) throws Exception;

	public double getTopMostVersion(String scopeId, long fileId) throws Exception;

	public boolean deleteFile(String scopeId, long fileId) throws Exception;
	
	public boolean deleteFilePermanently(String scopeId, long fileId) throws Exception;

	public boolean deleteFiles(String scopeId, List<Long> fileIds) throws Exception;

	/**
	 * The stream comes before fileId here, the reverse of the wrapper's parameter order, so take
	 * care when adding overloads.
	 */
	public boolean updateFile(String scopeId, InputStream istream, long fileId, long authorZuid, boolean encrypted)
			throws Exception;

	public long addFile(String scopeId, InputStream istream, String filename, String description, String contentType,
			String extension, long authorZuid, boolean indexChanges, boolean isEncrypted) throws Exception;

}
