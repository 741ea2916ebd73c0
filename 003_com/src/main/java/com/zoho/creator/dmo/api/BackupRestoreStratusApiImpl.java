/*
 * Serves as the on-premise backup storage implementation: every bucket-level and object-store
 * operation either throws a checked Exception or, for the qualified bucket name, returns null. The
 * element and container methods are the ones that work, and they map onto local file storage.
 * Element reads, writes and existence checks join root and filepath into one path and pass it to
 * CreatorFileAPI. Container removal deletes by prefix under the current space id, and container
 * existence is checked by listing stored file paths. One eagerly created instance is shared by
 * every caller.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.filesystem.lfs.DLocalFileDBHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class BackupRestoreStratusApiImpl implements BackupRestoreStratusAPI {

	public static BackupRestoreStratusApiImpl getInstance() {
		return INSTANCE;
	}

	/**
	 * The scopeId argument is not read, so every scope gets the same shared instance.
	 */
	public static BackupRestoreStratusApiImpl getInstance(Long scopeId) {
		return INSTANCE;
	}

	private static final String BACKUP_BUCKET_NAME = AppBackupRestoreConstants.STRATUS_BUCKET_NAME;
	private static final BackupRestoreStratusApiImpl INSTANCE = new BackupRestoreStratusApiImpl();
	public static final Logger LOGGER = Logger.getLogger(BackupRestoreLogsApiImpl.class.getName());
	
	/**
	 * Every overridden bucket or object operation down to deleteFiles throws a plain checked
	 * Exception, so a caller must catch it rather than expect a result.
	 */
	@Override
	public void enableBucketCors() throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] putBucketCors operation is not supported in onpremise");
	}

	@Override
	public void disableBucketCors() throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] deleteBucketCors operation is not supported in onpremise");
	}

	@Override
	public Long getFilesSize(List<String> filePaths) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getObjectsSize operation is not supported in onpremise");
	}

	@Override
	public OutputStream addFile(String fileName, Long ttl) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] addFile operation is not supported in onpremise");
	}

	@Override
	public InputStream getFile(String fileName) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getFile operation is not supported in onpremise");
	}

	@Override
	public List<String> getFiles(String filePathPrefix) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getFileList operation is not supported in onpremise");
	}

	@Override
	public Long getFileSize(String fileName) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getFileSize operation is not supported in onpremise");
	}

	@Override
	public void deleteFile(String key) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] deleteFile operation is not supported in onpremise");
	}

	@Override
	public boolean doesFileExist(String fileName) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] doesFileExist operation is not supported in onpremise");
	}

	@Override
	public String getURLForRESTApi(String fileName) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getURLForRESTApi operation is not supported in onpremise");
	}

	@Override
	public void renameFile(String existingBlobPath, String newBlobPath) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] renameObject operation is not supported in onpremise");
	}
	
	/**
	 * Unlike the other bucket operations this does not throw, so callers receive null and must
	 * handle it.
	 */
	@Override
	public String getQualifiedBucketName() {
		return null;
	}

	@Override
	public Long getFilesSize(String filepathPrefix) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getObjectsSizeWithPrefix operation is not supported in onpremise");
	}

	@Override
	public void deleteFiles(String filePathPrefix) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] deleteFilesWithPrefix operation is not supported in onpremise");
	}

	/**
	 * The key read is root + "/" + filepath; for example root "bk1" and filepath "a/b.zip" give
	 * "bk1/a/b.zip".
	 */
	@Override
	public InputStream getElement(String root, String filepath) throws Exception {
		return CreatorFileAPI.getInstance().getFile(getConcatenatedFilepath(root, filepath));
	}

	/**
	 * Writes go to the same joined path that getElement and doesElementExists use, so an element
	 * written here is found by those methods.
	 */
	@Override
	public OutputStream upsertElement(String root, String filepath) throws Exception {
		return CreatorFileAPI.getInstance().addFile(getConcatenatedFilepath(root, filepath));
	}

	@Override
	public boolean doesElementExists(String root, String filepath) throws Exception {
		return CreatorFileAPI.getInstance().isFileExist(getConcatenatedFilepath(root, filepath));
	}

	/**
	 * Passes root as a prefix, scoped by the current space id converted to a string, so every
	 * stored file whose path begins with root is deleted.
	 */
	@Override
	public void removeContainer(String root) throws Exception {
		DLocalFileApiBean.getInstance().deleteFilesWithPrefix(AppCreatorUtil.getZohoSpaceId().toString(), root);
	}

	@Override
	public boolean doesContainerExists(String root) {
		List<String> filePaths = new DLocalFileDBHandler().getAllFilePaths(root);
		// A null listing is treated like an empty one, so a container exists only when at least
		// one file path is listed under root.
		if(Objects.isNull(filePaths)) {return false;}
		return !filePaths.isEmpty();
	}
	
	/**
	 * No slashes are trimmed, so root "a/" and filepath "b" give "a//b".
	 */
	private String getConcatenatedFilepath(String root, String filepath) {
		return CPAUtil.concatenate(new String[] {root, "/", filepath});
	}
}
