package com.zoho.creator.file;

import com.google.common.base.Preconditions;
import com.zoho.conf.Configuration;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Thin wrapper over one shared FileClient. Each instance only adds its scope id as the first
 * argument of every client call, so two instances differ only in scope.
 */
public class CreatorFileAPI {

	private static final Logger LOGGER = Logger.getLogger(CreatorFileAPI.class.getName());
	/**
	 * Set once by the static block and shared by every instance. There is no setter, so the
	 * implementation cannot change after the class loads.
	 */
	private static FileClient fileClient;
	private String scopeId;

	static {
		// Chooses the FileClient implementation by class name from configuration, falling back to
		// the built-in default name. The named class must implement FileClient and have an
		// accessible no-argument constructor, because it is created with newInstance.
		try {
			String className = Configuration.getString("creator.file.client.impl.class",
					"com.zoho.creator.filesystem.FileClientImpl");
			Class<?> c = Class.forName(className);
			fileClient = (FileClient) c.newInstance();
			LOGGER.log(Level.SEVERE, "Initialising file client :: Class name - {0}", className);
		} catch (Exception e) {
			String message = "Exception occurred while FileClient Class is being loaded ::: CreatorFileAPI : "
					+ e.getMessage();
			LOGGER.log(Level.SEVERE, message, e);
			// Throwing from a static initializer makes class loading fail with
			// ExceptionInInitializerError, and later uses of this class in the same class loader
			// fail too. A bad class name therefore stops all file access instead of leaving
			// fileClient null.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resolves the scope again on every call and returns a new object; nothing is cached between
	 * calls.
	 */
	public static CreatorFileAPI getInstance() {
		return new CreatorFileAPI(getDefaultScopeId());
	}

	/**
	 * Uses the given scope exactly as passed, without the resolution step that getDefaultScopeId
	 * applies.
	 */
	@Deprecated
	public static CreatorFileAPI getInstance(String scopeId) {
		LOGGER.severe("Direct scope is " + scopeId);
		return new CreatorFileAPI(scopeId);
	}

	/**
	 * The scope is fixed for the life of the instance; only this constructor sets it.
	 */
	private CreatorFileAPI(String scopeId) {
		this.scopeId = scopeId;
	}

	/**
	 * Returns the shared static client, so code calling it directly must supply a scope itself.
	 */
	public FileClient getFileClient() {
		return fileClient;
	}

	private String getScopeId() {
		return scopeId;
	}

	/**
	 * Reads the current scope from MetaDataProvider and maps it through getResolvedScopeId. Any
	 * exception is logged and rethrown, so no instance is built with a null scope.
	 */
	private static String getDefaultScopeId() {
		String resolvedScope = null;
		try {
			String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
			resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
			LOGGER.severe("Actual scope is " + actualScope + " :: Resolved scope is " + resolvedScope);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: " + e.getMessage(), e);
			throw new IllegalStateException("Unable to resolve scope for File Client", e);
		}
		return resolvedScope;
	}

	/**
	 * Gets the InputStream for Particular file (Text files)
	 * 
	 * @param filePath path of the file
	 * @return InputStream --> return in inputstream to read large files at once
	 * @throws Exception Exception
	 */
	public InputStream getFile(String filePath) throws Exception {
		return getFileClient().getDFile(getScopeId(), filePath);
	}

	/**
	 * Alias for isFileExist; both give the same result.
	 */
	public boolean doesFileExist(String filePath) throws Exception {
		return isFileExist(filePath);
	}

	public boolean isFileExist(String filePath) throws Exception {
		return getFileClient().isDFileExist(getScopeId(), filePath);
	}

	public List<String> getFileNames(String path, int startfrom, int limit) throws Exception {
		return getFileClient().getDFileNames(getScopeId(), path, startfrom, limit);
	}

	public int getFilesCount(String path) throws Exception {
		return getFileClient().getDFilesCount(getScopeId(), path);
	}

	public DFileInfo getFileDetails(String filePath) throws Exception {
		return getFileClient().getDFileDetails(getScopeId(), filePath);
	}

	public List<DFileInfo> getFileDetails(String filepathPrefix, Integer startFrom, Integer limit) throws Exception {
		return getFileClient().getDFileDetails(getScopeId(), filepathPrefix, startFrom, limit);
	}

	/**
	 * Renames the file (Text files) before that you need to add file.
	 * 
	 * @param oldFilePath Previous name of file
	 * @param newFilePath Renamed file name
	 * @return true/false
	 * @throws Exception Exception
	 */
	public boolean renameFile(String oldFilePath, String newFilePath) throws Exception {
		// Logged before the client call, so the attempt is recorded even when the client throws.
		LOGGER.log(Level.SEVERE, "[FILE RENAME] - Old Filepath  : {0} New Filepath :  {1} , Scope : {2}",
				new Object[] { oldFilePath, newFilePath, getScopeId() });
		return getFileClient().renameFile(getScopeId(), oldFilePath, newFilePath);
	}

	/**
	 * Deletes the file (Text files).
	 * 
	 * @param filePath Deleted file path
	 * @return success (or) failure
	 * @throws Exception Exception
	 */
	public boolean deleteFile(String filePath) throws Exception {
		// Logged before the call for the same reason as the rename: a failed delete still leaves a
		// record.
		LOGGER.log(Level.SEVERE, "[FILE DELETE] - Filepath  : " + filePath + " , Scope : " + getScopeId());
		return getFileClient().deleteDFile(getScopeId(), filePath);
	}

	/**
	 * Deletes list of files specified in the {@code filePaths}
	 * 
	 * @param filePaths list of file paths that needs to be deleted.
	 * @return the list of paths of files that was not deleted
	 * @throws Exception
	 */
	public List<String> bulkDeleteFiles(List<String> filePaths) throws Exception {
		// Rejects a null list, an empty list and lists of more than 100 paths with
		// IllegalArgumentException, before anything is logged or sent. 100 paths pass and 101
		// fail, so callers with longer lists must split them.
		Preconditions.checkArgument(Objects.nonNull(filePaths) && !filePaths.isEmpty() && filePaths.size() <= 100);
		LOGGER.log(Level.SEVERE, "[FILE BULK DELETE] - Filepath list : {0} , Scope : {1}",
				new Object[] { filePaths, getScopeId() });
		return getFileClient().bulkDelete(getScopeId(), filePaths);
	}

	/**
	 * Deletes the file permanently (Text files).
	 * 
	 * @param filePath Deleted file path
	 * @return success (or) failure
	 * @throws Exception Exception
	 */
	public boolean deleteFilePermanently(String filePath) throws Exception {
		LOGGER.log(Level.SEVERE,
				"[FILE DELETE] - Filepath  : " + filePath + " , Scope : " + getScopeId() + " , PERMANENT");
		return getFileClient().deleteDFilePermanently(getScopeId(), filePath);
	}

	/**
	 * Create a copy of the file (Text files).
	 * 
	 * @param sourcePath      Source File path
	 * @param destinationPath Destination File Path
	 * @return true/false
	 * @throws Exception Exception
	 */
	public boolean copyFile(String sourcePath, String destinationPath) throws Exception {
		return getFileClient().copyFile(getScopeId(), sourcePath, destinationPath);
	}

	/**
	 * Returns a OutputStream for writing the content to file.
	 * 
	 * @param filePath Source File path
	 * @return OuputStream for writing the content to file.
	 * @throws Exception Exception
	 */
	public OutputStream addFile(String filePath) throws Exception {
		return getFileClient().addDFile(getScopeId(), filePath, false);
	}

	/**
	 * Returns a OutputStream for writing the encrypted content to file.
	 * 
	 * @param filePath Source File path
	 * @return OuputStream for writing the encrypted content to file.
	 * @throws Exception Exception
	 */
	public OutputStream addFileEncrypted(String filePath) throws Exception {
		return getFileClient().addDFile(getScopeId(), filePath, true);
	}

	/**
	 * Add the file content (Text files).
	 * 
	 * @param filePath Source File path
	 * @param istream  InputStream
	 * @return true/false
	 * @throws Exception Exception
	 */
	public boolean addFile(String filePath, InputStream istream) throws Exception {
		return getFileClient().addDFile(getScopeId(), filePath, istream, false);
	}

	/***
	 * Add encrypted file content(Text files)
	 */
	public boolean addEncryptedFile(String filePath, InputStream istream) throws Exception {
		return getFileClient().addDFile(getScopeId(), filePath, istream, true);
	}

	/**
	 * Add the file content (Text files).
	 * 
	 * @param filePath Source File path
	 * @param bytes    byte[] of filecontent
	 * @return true/false
	 * @throws Exception Exception
	 */
	public boolean addFile(String filePath, byte[] bytes) throws Exception {
		// This overload takes no encryption flag, and this class has no encrypted byte-array
		// variant.
		return getFileClient().addDFile(getScopeId(), filePath, bytes);
	}

	public FileInfo getFileDetails(long fileId) throws Exception {
		return getFileClient().getFileDetails(getScopeId(), fileId);
	}

	public long getFileSize(long fileId) throws Exception {
		return getFileClient().getFileSize(getScopeId(), fileId);
	}

	public Map<Long, FileInfo> getFileDetails(List<Long> fileIds) throws Exception {
		return getFileClient().getFileDetails(getScopeId(), fileIds);
	}

	public int getNoOfVersions(long file_id) throws Exception {
		return getFileClient().getNoOfVersions(getScopeId(), file_id);
	}

	public List<FileVersionInfo> getFileVersions(long file_id, int startfrom, int limit) throws Exception {
		return getFileClient().getFileVersions(getScopeId(), file_id, startfrom, limit);
	}

	/***
	 * All file versions for the File ID starting from top most version
	 * 
	 * @param file_id File ID
	 * @return List of File version Info objects for the given file ID
	 * @throws Exception
	 */
	public List<FileVersionInfo> getAllFileVersions(long file_id) throws Exception {
		// Fetches the count first and then that many versions from offset 0, which takes two
		// client calls. A version added between the two calls is not in the result, and a count of
		// 0 leads to a fetch with a limit of 0.
		int totalVersions = getFileClient().getNoOfVersions(getScopeId(), file_id);
		return getFileClient().getFileVersions(getScopeId(), file_id, 0, totalVersions);
	}

	public InputStream getFile(long fileId, double version) throws Exception {
		return getFileClient().getFile(getScopeId(), fileId, version);
	}

	public InputStream getFile(long fileId) throws Exception {
		// The int -1 widens to the double version -1.0; the client decides which version that
		// selects.
		return getFile(fileId, -1);
	}

	public double getTopMostVersion(long fileId) throws Exception {
		return getFileClient().getTopMostVersion(getScopeId(), fileId);
	}

	public boolean deleteFile(long fileId) throws Exception {
		LOGGER.log(Level.SEVERE, "[FILE DELETE] - FileId  : " + fileId + " , Scope : " + getScopeId());
		return getFileClient().deleteFile(getScopeId(), fileId);
	}

	public boolean deleteFilePermanently(long fileId) throws Exception {
		LOGGER.log(Level.SEVERE,
				"[FILE DELETE] - FileId  : " + fileId + " , Scope : " + getScopeId() + " , PERMANENT");
		return getFileClient().deleteFilePermanently(getScopeId(), fileId);
	}

	public boolean deleteFiles(List<Long> fileIds) throws Exception {
		LOGGER.log(Level.SEVERE, "[FILE DELETE] - FileIds  : " + fileIds + " , Scope : " + getScopeId());
		return getFileClient().deleteFiles(getScopeId(), fileIds);
	}

	public boolean updateFile(long fileId, InputStream istream, long authorZuid) throws Exception {
		// The client takes the stream before the file id, so the arguments are reordered here. The
		// final false marks the content as not encrypted.
		return getFileClient().updateFile(getScopeId(), istream, fileId, authorZuid, false);
	}

	public boolean updateEncryptedFile(long fileId, InputStream istream, long authorZuid) throws Exception {
		return getFileClient().updateFile(getScopeId(), istream, fileId, authorZuid, true);
	}

	public long addFile(InputStream istream, String filename, String description, String contentType, String extension,
			long authorZuid, boolean indexChanges) throws Exception {
		// The trailing false is the encryption flag; addEncryptedFile passes true and is otherwise
		// the same.
		return getFileClient().addFile(getScopeId(), istream, filename, description, contentType, extension, authorZuid,
				indexChanges, false);
	}

	public long addEncryptedFile(InputStream istream, String filename, String description, String contentType,
			String extension, long authorZuid, boolean indexChanges) throws Exception {
		return getFileClient().addFile(getScopeId(), istream, filename, description, contentType, extension, authorZuid,
				indexChanges, true);
	}

	/**
	 * Moves the folder specified by the {@code folderPath} along with files inside
	 * the folder to the RecycleBin
	 * 
	 * @param folderPath path of the folder to be trashed
	 * @return true if successfully trashed, otherwise false
	 * @throws Exception
	 */
	public boolean trashFolder(String folderPath) throws Exception {
		// Accepts only a non-blank folder path that ends in "/" and is not the root. "docs/"
		// passes, while "docs", "/" and "  " throw IllegalArgumentException before anything is
		// logged or trashed.
		Preconditions.checkArgument(
				StringUtils.isNotBlank(folderPath) && (!folderPath.equals("/")) && (folderPath.endsWith("/")));
		LOGGER.log(Level.SEVERE, "[FOLDER TRASH] - FolderPath  : {0} , Scope : {1}",
				new Object[] { folderPath, getScopeId() });
		return getFileClient().trashFolder(getScopeId(), folderPath);
	}

	/**
	 * Deletes the folder without any retention period
	 * 
	 * @param folderPath path of the folder that needs to be removed
	 * @return true if successfully deleted, otherwise false
	 * @throws Exception
	 */
	public boolean deleteFolderWithoutRetention(String folderPath) throws Exception {
		// Unlike trashFolder, this method checks no path format, so any format rules for this call
		// rest with the client.
		LOGGER.log(Level.SEVERE, "[FOLDER DELETE] - Filepath  : {0} , Scope : {1}",
				new Object[] { folderPath, getScopeId() });
		return getFileClient().deleteDFolderWithoutRetention(getScopeId(), folderPath);
	}

	/**
	 * Permanently deletes the folder and its contents specified by
	 * {@code folderPath}. This is an irreversible operation
	 * 
	 * @param folderPath path of the folder that needs to be removed
	 * @return true if successfully deleted, otherwise false
	 * @throws Exception
	 */
	public boolean deleteFolderPermanently(String folderPath) throws Exception {
		// The path is forwarded as given, with no format check, the same as
		// deleteFolderWithoutRetention.
		LOGGER.log(Level.SEVERE, "[FOLDER DELETE] - Filepath  : {0} , Scope : {1} , PERMANENT",
				new Object[] { folderPath, getScopeId() });
		return getFileClient().deleteDFolderPermanently(getScopeId(), folderPath);
	}

	/**
	 * The _uf methods mirror the methods above one for one but call the _uf-prefixed client
	 * methods. Scope handling, logging and argument checks are the same.
	 */
	public InputStream ufGetFile(String filePath) throws Exception {
		return getFileClient()._ufGetDFile(getScopeId(), filePath);
	}

	/**
	 * Check if the file is there
	 * 
	 * @param filePath
	 * @return true if file present else false
	 * @throws Exception
	 */
	public boolean _ufDoesFileExist(String filePath) throws Exception {
		// Alias for _ufIsFileExist.
		return _ufIsFileExist(filePath);
	}

	public boolean _ufIsFileExist(String filePath) throws Exception {
		return getFileClient()._ufIsDFileExist(getScopeId(), filePath);
	}

	/**
	 * Get file names in a folder
	 * 
	 * @param path
	 * @param startfrom
	 * @param limit
	 * @return list of files found
	 * @throws Exception
	 */
	public List<String> _ufGetFileNames(String path, int startfrom, int limit) throws Exception {
		return getFileClient()._ufGetDFileNames(getScopeId(), path, startfrom, limit);
	}

	/**
	 * @param path
	 * @return count
	 * @throws Exception
	 */
	public int _ufGetFilesCount(String path) throws Exception {
		return getFileClient()._ufGetDFilesCount(getScopeId(), path);
	}

	public DFileInfo _ufGetFileDetails(String filePath) throws Exception {
		return getFileClient()._ufGetDFileDetails(getScopeId(), filePath);
	}

	public List<DFileInfo> _ufGetFileDetails(String filepathPrefix, Integer startFrom, Integer limit) throws Exception {
		return getFileClient()._ufGetDFileDetails(getScopeId(), filepathPrefix, startFrom, limit);
	}

	/**
	 * Renames the file (Text files) before that you need to add file.
	 * 
	 * @param oldFilePath Previous name of file
	 * @param newFilePath Renamed file name
	 * @return true/false
	 * @throws Exception Exception
	 */
	public boolean _ufRenameFile(String oldFilePath, String newFilePath) throws Exception {
		LOGGER.log(Level.SEVERE, "[_uf FILE RENAME] - Old Filepath  : {0} New Filepath :  {1} , Scope : {2}",
				new Object[] { oldFilePath, newFilePath, getScopeId() });
		return getFileClient()._ufRenameFile(getScopeId(), oldFilePath, newFilePath);
	}

	/**
	 * Deletes the file (Text files).
	 * 
	 * @param filePath Deleted file path
	 * @return success (or) failure
	 * @throws Exception Exception
	 */
	public boolean _ufDeleteFile(String filePath) throws Exception {
		LOGGER.log(Level.SEVERE, "[_uf FILE DELETE] - Filepath  : " + filePath + " , Scope : " + getScopeId());
		return getFileClient()._ufDeleteDFile(getScopeId(), filePath);
	}

	/**
	 * Deletes list of files specified in the {@code filePaths}
	 * 
	 * @param filePaths list of file paths that needs to be deleted.
	 * @return the list of paths of files that was not deleted
	 * @throws Exception
	 */
	public List<String> _ufBulkDeleteFiles(List<String> filePaths) throws Exception {
		// Same 1-to-100 size bound as bulkDeleteFiles, checked before logging.
		Preconditions.checkArgument(Objects.nonNull(filePaths) && !filePaths.isEmpty() && filePaths.size() <= 100);
		LOGGER.log(Level.SEVERE, "[_uf FILE BULK DELETE] - Filepath list : {0} , Scope : {1}",
				new Object[] { filePaths, getScopeId() });
		return getFileClient()._ufBulkDelete(getScopeId(), filePaths);
	}

	/**
	 * Deletes the file permanently (Text files).
	 * 
	 * @param filePath Deleted file path
	 * @return success (or) failure
	 * @throws Exception Exception
	 */
	public boolean _ufDeleteFilePermanently(String filePath) throws Exception {
		LOGGER.log(Level.SEVERE,
				"[_uf FILE DELETE] - Filepath  : " + filePath + " , Scope : " + getScopeId() + " , PERMANENT");
		return getFileClient()._ufDeleteDFilePermanently(getScopeId(), filePath);
	}

	/**
	 * Create a copy of the file (Text files).
	 * 
	 * @param sourcePath      Source File path
	 * @param destinationPath Destination File Path
	 * @return true/false
	 * @throws Exception Exception
	 */
	public boolean _ufCopyFile(String sourcePath, String destinationPath) throws Exception {
		return getFileClient()._ufCopyFile(getScopeId(), sourcePath, destinationPath);
	}

	/**
	 * Returns a OutputStream for writing the content to file.
	 * 
	 * @param filePath Source File path
	 * @return OuputStream for writing the content to file.
	 * @throws Exception Exception
	 */
	public OutputStream _ufAddFile(String filePath) throws Exception {
		return getFileClient()._ufAddDFile(getScopeId(), filePath, false);
	}

	/**
	 * Returns a OutputStream for writing the encrypted content to file.
	 * 
	 * @param filePath Source File path
	 * @return OuputStream for writing the encrypted content to file.
	 * @throws Exception Exception
	 */
	public OutputStream _ufAddFileEncrypted(String filePath) throws Exception {
		return getFileClient()._ufAddDFile(getScopeId(), filePath, true);
	}

	/**
	 * Add the file content (Text files).
	 * 
	 * @param filePath Source File path
	 * @param istream  InputStream
	 * @return true/false
	 * @throws Exception Exception
	 */
	public boolean _ufAddFile(String filePath, InputStream istream) throws Exception {
		return getFileClient()._ufAddDFile(getScopeId(), filePath, istream, false);
	}

	/***
	 * Add encrypted file content(Text files)
	 */
	public boolean _ufAddEncryptedFile(String filePath, InputStream istream) throws Exception {
		return getFileClient()._ufAddDFile(getScopeId(), filePath, istream, true);
	}

	/**
	 * Add the file content (Text files).
	 * 
	 * @param filePath Source File path
	 * @param bytes    byte[] of filecontent
	 * @return true/false
	 * @throws Exception Exception
	 */
	public boolean _ufAddFile(String filePath, byte[] bytes) throws Exception {
		return getFileClient()._ufAddDFile(getScopeId(), filePath, bytes);
	}

	/**
	 * Moves the folder specified by the {@code folderPath} along with files inside
	 * the folder to the RecycleBin
	 * 
	 * @param folderPath path of the folder to be trashed
	 * @return true if successfully trashed, otherwise false
	 * @throws Exception
	 */
	public boolean _ufTrashFolder(String folderPath) throws Exception {
		// Same path rule as trashFolder: non-blank, not "/", and ending in "/".
		Preconditions.checkArgument(
				StringUtils.isNotBlank(folderPath) && (!folderPath.equals("/")) && (folderPath.endsWith("/")));
		LOGGER.log(Level.SEVERE, "[_uf FOLDER TRASH] - FolderPath  : {0} , Scope : {1}",
				new Object[] { folderPath, getScopeId() });
		return getFileClient()._ufTrashFolder(getScopeId(), folderPath);
	}

	/**
	 * Deletes the folder without any retention period
	 * 
	 * @param folderPath path of the folder that needs to be removed
	 * @return true if successfully deleted, otherwise false
	 * @throws Exception
	 */
	public boolean _ufDeleteFolderWithoutRetention(String folderPath) throws Exception {
		LOGGER.log(Level.SEVERE, "[_uf FOLDER DELETE] - Filepath  : {0} , Scope : {1}",
				new Object[] { folderPath, getScopeId() });
		return getFileClient()._ufDeleteDFolderWithoutRetention(getScopeId(), folderPath);
	}

	/**
	 * Permanently deletes the folder and its contents specified by
	 * {@code folderPath}. This is an irreversible operation
	 * 
	 * @param folderPath path of the folder that needs to be removed
	 * @return true if successfully deleted, otherwise false
	 * @throws Exception
	 */
	public boolean _ufDeleteFolderPermanently(String folderPath) throws Exception {
		LOGGER.log(Level.SEVERE, "[_uf FOLDER DELETE] - Filepath  : {0} , Scope : {1} , PERMANENT",
				new Object[] { folderPath, getScopeId() });
		return getFileClient()._ufDeleteDFolderPermanently(getScopeId(), folderPath);
	}

}
