/*
 * Implements the storage interface for on-premise use as a single shared instance. Both factory
 * methods return it, and the scopeId argument is ignored. Bucket, whole-file and size operations
 * throw an Exception naming the unsupported operation, and the bucket-name and zip-URL getters
 * return null. Only the container and element methods do real work: elements go through
 * CreatorFileAPI, and containers go through the local file bean and DB handler.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.filesystem.lfs.DLocalFileDBHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class BackupRestoreStratusApiImpl implements BackupRestoreStratusAPI {

	/**
	 * Read from BRICConfig but not referenced by any method in this class.
	 */
	private static final String BACKUP_BUCKET_NAME = BRICConfig.STRATUS_BUCKET_NAME;

	private static final BackupRestoreStratusApiImpl INSTANCE = new BackupRestoreStratusApiImpl();

	public static final Logger LOGGER = Logger.getLogger(BackupRestoreLogsApiImpl.class.getName());
	
	public static BackupRestoreStratusApiImpl getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the same INSTANCE as the no-argument form; scopeId plays no part.
	 */
	public static BackupRestoreStratusApiImpl getInstance(Long scopeId) {
		return INSTANCE;
	}

	@Override
	public void enableBucketCors() throws Exception {
		// Every unsupported method throws a checked Exception instead of returning a default.
		// Callers must catch it rather than test for null or false.
		throw new Exception("[BackupRestoreStratusApiImpl] putBucketCors operation is not supported in onpremise");
	}

	@Override
	public void disableBucketCors() throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] deleteBucketCors operation is not supported in onpremise");
	}

	@Override
	public String getQualifiedBucketName() {
		return null;
	}

	@Override
	public String getStratusZipObjectsUrl() throws Exception {
		return null;
	}

	@Override
	public Long getFilesSize(List<String> filePaths) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getObjectsSize operation is not supported in onpremise");
	}

	@Override
	public Long getFilesSize(String filepathPrefix) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getObjectsSizeWithPrefix operation is not supported in onpremise");
	}

	@Override
	public OutputStream addFile(String fileName,Long ttl) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] addFile operation is not supported in onpremise");
	}

	@Override
	public OutputStream overwriteFile(String fileName,Long ttl) throws Exception{
		throw new Exception("[BackupRestoreStratusApiImpl] overWriteFile operation is not supported in onpremise");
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
	public void deleteFile(String key) throws Exception{
		throw new Exception("[BackupRestoreStratusApiImpl] deleteFile operation is not supported in onpremise");
	}

	@Override
	public void deleteFiles(String filePathPrefix) throws Exception{
		throw new Exception("[BackupRestoreStratusApiImpl] deleteFilesWithPrefix operation is not supported in onpremise");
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
	public void renameFile(String currentPath, String newPath)throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] renameObject operation is not supported in onpremise");
	}

	@Override
	public InputStream getElement(String rootFolder, String filepath) throws Exception {
		// Element methods address a file as rootFolder + "/" + filepath, so all three agree on the
		// same path for a given pair.
		return CreatorFileAPI.getInstance().getFile(getConcatenatedFilepath(rootFolder, filepath));
	}

	@Override
	public OutputStream upsertElement(String rootFolder, String filepath) throws Exception {
		return CreatorFileAPI.getInstance().addFile(getConcatenatedFilepath(rootFolder, filepath));
	}

	@Override
	public boolean doesElementExists(String rootFolder, String filepath) throws Exception {
			return CreatorFileAPI.getInstance().isFileExist(getConcatenatedFilepath(rootFolder, filepath));
	}

	@Override
	public void removeContainer(String rootFolder) throws Exception {
		// Deletes by prefix under the current space id's string form, with rootFolder as the
		// prefix.
		DLocalFileApiBean.getInstance().deleteFilesWithPrefix(AppCreatorUtil.getZohoSpaceId().toString(), rootFolder);
	}

	@Override
	public boolean doesContainerExists(String rootFolder) throws Exception {
		// Counts the files under rootFolder first and uses that count as the page size, so the
		// whole list is read in one call starting at 0. A null or empty list both mean the
		// container does not exist.
		List<String> filePaths = new DLocalFileDBHandler().getAllFilePaths(rootFolder, 0, new DLocalFileDBHandler().getFilesCount(rootFolder));
		if (Objects.isNull(filePaths)) {
			return false;
		}
		return !filePaths.isEmpty();
	}
	
	/**
	 * Joins the three pieces via CPAUtil.concatenate; for example, "bkp" and "a.zip" give
	 * "bkp/a.zip".
	 */
	private String getConcatenatedFilepath(String rootFolder, String filepath) {
		return CPAUtil.concatenate(new String[] {rootFolder, "/", filepath});
	}

}
