/*
 * Gives callers per-scope access to a shared file client for reading, listing, adding, updating,
 * copying and deleting files, addressed by path or by numeric id, plus version queries. A static
 * initializer creates the single FileClient by reflection when the class is first loaded. Every
 * instance method then forwards to it with the instance's scope id as the first argument.
 * Instances come only from the getInstance factories, which fix the scope at construction, either
 * resolved through MetaDataProvider or given directly, so all calls on one instance target the
 * same scope.
 */
package com.zoho.creator.file;

import com.zoho.creator.metaprovider.MetaDataProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorFileAPI {

	private static final Logger LOGGER = Logger.getLogger(CreatorFileAPI.class.getName());
	/**
	 * Shared by all instances and set once in the static block below; nothing in this class
	 * reassigns it afterwards.
	 */
	private static FileClient fileClient = null;

	static {
		// Rethrowing as a RuntimeException makes class initialization fail, so the first use of
		// the class throws ExceptionInInitializerError and later uses throw NoClassDefFoundError,
		// instead of any method reaching a null client.
		try {
			String className = "com.zoho.creator.filesystem.FileClientImpl";
			Class<?> c = Class.forName(className);
			// The loaded class needs an accessible no-argument constructor and must implement
			// FileClient; otherwise newInstance or the cast throws and the catch below handles it.
			fileClient = (FileClient) c.newInstance();

			LOGGER.log(Level.SEVERE, "Initialising file client :: Class name - {0}", className);

		} catch (Exception e) {

			String message = "Exception occurred while FileClient Class is being loaded ::: CreatorFileAPI : "
					+ e.getMessage();

			LOGGER.log(Level.SEVERE, message, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fixed for the life of the instance.
	 */
	private String scopeId = null;

	/**
	 * Resolves the scope anew on each call, so instances made at different times carry whatever
	 * scope MetaDataProvider reports at that moment.
	 */
	public static CreatorFileAPI getInstance() {
		return new CreatorFileAPI(getDefaultScopeId());
	}

	/**
	 * Skips resolution: the given scope is stored as is, without passing through
	 * getResolvedScopeId.
	 */
	@Deprecated
	public static CreatorFileAPI getInstance(String scopeId) {
		LOGGER.severe("Direct scope is " + scopeId);
		return new CreatorFileAPI(scopeId);
	}

	/**
	 * Private, so instances are created only through the getInstance factories.
	 */
	private CreatorFileAPI(String scopeId) {
		this.scopeId = scopeId;
	}

	private String getScopeId() {
		return this.scopeId;
	}

	/**
	 * Exceptions are logged and rethrown, so callers get an error instead of a null scope.
	 */
	private static String getDefaultScopeId() {
		String resolvedScope = null;
		try {
			// String.valueOf turns whatever the provider returns into text, so a null scope
			// becomes the string "null" here rather than an exception.
			String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
			// Maps the raw scope to the scope id that every file client call in this class
			// receives.
			resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
			
			LOGGER.severe("Actual scope is " + actualScope + " :: Resolved scope is " + resolvedScope);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: " + e.getMessage(), e);
			throw new IllegalStateException("Unable to resolve scope for File Client", e);
		}
		return resolvedScope;
	}

	public InputStream getFile(String filePath) throws Exception {
		return fileClient.getDFile(getScopeId(), filePath);
	}

	public boolean doesFileExist(String filePath) throws Exception {
		return isFileExist(filePath);
	}

	public boolean isFileExist(String filePath) throws Exception {
		return fileClient.isDFileExist(getScopeId(), filePath);
	}

	public List<String> getFileNames(String path, int startfrom, int limit) throws Exception {
		return fileClient.getDFileNames(getScopeId(), path, startfrom, limit);
	}

	public int getFilesCount(String path) throws Exception {
		return fileClient.getDFilesCount(getScopeId(), path);
	}

	public DFileInfo getFileDetails(String filePath) throws Exception {
		return fileClient.getDFileDetails(getScopeId(), filePath);
	}

	public boolean deleteFile(String filePath) throws Exception {
		// Logged before the delete is attempted, so an entry appears even when the client call
		// throws or returns false; the other delete methods follow the same order.
		LOGGER.log(Level.SEVERE, "[FILE DELETE] - Filepath  : " + filePath + " , Scope : " + getScopeId());
		return fileClient.deleteDFile(getScopeId(), filePath);
	}

	public boolean deleteFilePermanently(String filePath) throws Exception {
		LOGGER.log(Level.SEVERE,
				"[FILE DELETE] - Filepath  : " + filePath + " , Scope : " + getScopeId() + " , PERMANENT");
		return fileClient.deleteDFilePermanently(getScopeId(), filePath);
	}

	public boolean copyFile(String sourcePath, String destinationPath) throws Exception {
		return fileClient.copyFile(getScopeId(), sourcePath, destinationPath);
	}

	public OutputStream addFile(String filePath) throws Exception {
		return fileClient.addDFile(getScopeId(), filePath, false);
	}

	/**
	 * Same client call as addFile(String) with the encryption flag set to true; addEncryptedFile
	 * and updateEncryptedFile pair with their plain forms the same way.
	 */
	public OutputStream addFileEncrypted(String filePath) throws Exception {
		return fileClient.addDFile(getScopeId(), filePath, true);
	}

	public boolean addFile(String filePath, InputStream istream) throws Exception {
		return fileClient.addDFile(getScopeId(), filePath, istream, false);
	}

	public boolean addEncryptedFile(String filePath, InputStream istream) throws Exception {
		return fileClient.addDFile(getScopeId(), filePath, istream, true);
	}

	/**
	 * Unlike the stream variants, the byte-array form passes no encryption flag to the client.
	 */
	public boolean addFile(String filePath, byte[] bytes) throws Exception {
		return fileClient.addDFile(getScopeId(), filePath, bytes);
	}

	public FileInfo getFileDetails(long fileId) throws Exception {
		return fileClient.getFileDetails(getScopeId(), fileId);
	}

	public long getFileSize(long fileId) throws Exception {
		return fileClient.getFileSize(getScopeId(), fileId);
	}

	public Map<Long, FileInfo> getFileDetails(List<Long> fileIds) throws Exception {
		return fileClient.getFileDetails(getScopeId(), fileIds);
	}

	public int getNoOfVersions(long file_id) throws Exception {
		return fileClient.getNoOfVersions(getScopeId(), file_id);
	}

	public List<FileVersionInfo> getFileVersions(long file_id, int startfrom, int limit) throws Exception {
		return fileClient.getFileVersions(getScopeId(), file_id, startfrom, limit);
	}

	public List<FileVersionInfo> getAllFileVersions(long file_id) throws Exception {
		// The count is read in a separate call and used as the limit of a fetch starting at 0, so
		// a file with 5 versions becomes getFileVersions(scope, id, 0, 5).
		int totalVersions = fileClient.getNoOfVersions(getScopeId(), file_id);
		return fileClient.getFileVersions(getScopeId(), file_id, 0, totalVersions);
	}

	public InputStream getFile(long fileId, double version) throws Exception {
		return fileClient.getFile(getScopeId(), fileId, version);
	}

	public InputStream getFile(long fileId) throws Exception {
		return this.getFile(fileId, -1);
	}

	public double getTopMostVersion(long fileId) throws Exception {
		return fileClient.getTopMostVersion(getScopeId(), fileId);
	}

	public boolean deleteFile(long fileId) throws Exception {
		LOGGER.log(Level.SEVERE, "[FILE DELETE] - FileId  : " + fileId + " , Scope : " + getScopeId());
		return fileClient.deleteFile(getScopeId(), fileId);
	}

	public boolean deleteFilePermanently(long fileId) throws Exception {
		LOGGER.log(Level.SEVERE,
				"[FILE DELETE] - FileId  : " + fileId + " , Scope : " + getScopeId() + " , PERMANENT");
		return fileClient.deleteFilePermanently(getScopeId(), fileId);
	}

	/**
	 * The whole list goes into one log entry and one client call, and the single boolean result
	 * does not tell which of the ids were deleted.
	 */
	public boolean deleteFiles(List<Long> fileIds) throws Exception {
		LOGGER.log(Level.SEVERE, "[FILE DELETE] - FileIds  : " + fileIds + " , Scope : " + getScopeId());
		return fileClient.deleteFiles(getScopeId(), fileIds);
	}

	public boolean updateFile(long fileId, InputStream istream, long authorZuid) throws Exception {
		// The client takes the stream before the file id, the reverse of this method's parameter
		// order.
		return fileClient.updateFile(getScopeId(), istream, fileId, authorZuid, false);
	}

	public boolean updateEncryptedFile(long fileId, InputStream istream, long authorZuid) throws Exception {
		return fileClient.updateFile(getScopeId(), istream, fileId, authorZuid, true);
	}

	/**
	 * Returns the long produced by the client's addFile with encryption off; addEncryptedFile
	 * below differs only by passing true as the last argument.
	 */
	public long addFile(InputStream istream, String filename, String description, String contentType, String extension,
			long authorZuid, boolean indexChanges) throws Exception {
		return fileClient.addFile(getScopeId(), istream, filename, description, contentType, extension, authorZuid,
				indexChanges, false);
	}

	public long addEncryptedFile(InputStream istream, String filename, String description, String contentType,
			String extension, long authorZuid, boolean indexChanges) throws Exception {
		return fileClient.addFile(getScopeId(), istream, filename, description, contentType, extension, authorZuid,
				indexChanges, true);
	}
}
