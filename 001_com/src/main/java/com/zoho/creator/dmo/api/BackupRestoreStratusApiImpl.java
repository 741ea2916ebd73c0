/*
 * Serves backup and restore storage from the local file system. Only the container and element
 * operations work. getElement, upsertElement and doesElementExists build the path
 * "rootFolder/filepath" and pass it to CreatorFileAPI. removeContainer deletes by prefix within
 * the current space id. doesContainerExists asks DLocalFileDBHandler for the paths under the root
 * folder. The single-key operations throw unconditionally. The singleton keeps no fields beyond
 * its logger, so calls share no state.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.filesystem.lfs.DLocalFileDBHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class BackupRestoreStratusApiImpl implements BackupRestoreStratusAPI {

	private static final BackupRestoreStratusApiImpl INSTANCE = new BackupRestoreStratusApiImpl();
	
	public static final Logger LOGGER = Logger.getLogger(BackupRestoreLogsApiImpl.class.getName());

	public static BackupRestoreStratusApiImpl getInstance() {
		return INSTANCE;
	}

	/**
	 * This and the next six key-based methods throw an Exception at once, so callers must use the
	 * container and element methods here.
	 */
	@Override
	public OutputStream addFile(String fileName, Long ttl) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] addFile operation is not supported in onpremise");
	}

	@Override
	public InputStream getFile(String fileName) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getFile operation is not supported in onpremise");
	}

	@Override
	public List<String> getFileList(String s3path) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getFileList operation is not supported in onpremise");
	}

	@Override
	public Long getFileSize(String key) throws Exception {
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
	public String getURLForRESTApi(String key) throws Exception {
		throw new Exception("[BackupRestoreStratusApiImpl] getURLForRESTApi operation is not supported in onpremise");
	}
	
	/**
	 * For example, rootFolder "bk1" and filepath "app/data.zip" resolve to "bk1/app/data.zip", the
	 * same path that upsertElement writes and doesElementExists checks.
	 */
	@Override
	public InputStream getElement(String rootFolder, String filepath) throws Exception {
		return CreatorFileAPI.getInstance().getFile(getConcatenatedFilepath(rootFolder, filepath));
	}

	@Override
	public OutputStream upsertElement(String rootFolder, String filepath) throws Exception {
		// Returns the stream from CreatorFileAPI.addFile, so writing goes straight to the resolved
		// path.
		return CreatorFileAPI.getInstance().addFile(getConcatenatedFilepath(rootFolder, filepath));
	}

	@Override
	public boolean doesElementExists(String rootFolder, String filepath) throws Exception {
		return CreatorFileAPI.getInstance().isFileExist(getConcatenatedFilepath(rootFolder, filepath));
	}

	@Override
	public void removeContainer(String rootFolder) throws Exception {
		// The prefix deletion is scoped to the current Zoho space id taken from AppCreatorUtil, so
		// only that space's files under rootFolder are removed.
		DLocalFileApiBean.getInstance().deleteFilesWithPrefix(AppCreatorUtil.getZohoSpaceId().toString(), rootFolder);
	}

	@Override
	public boolean doesContainerExists(String rootFolder) {
		// A new handler is created per call, so this method holds no state between calls.
		DLocalFileDBHandler fileDBHandler = new DLocalFileDBHandler();
		List<String> filePaths = fileDBHandler.getAllFilePaths(rootFolder);
		// A null result is treated like an empty list: the container counts as existing only when
		// at least one file path is found.
		if(Objects.isNull(filePaths)) {
			return false;
		}
		return !filePaths.isEmpty();
	}

	/**
	 * Joins the two parts with exactly one "/" added between them and nothing trimmed, so all
	 * three element methods agree on the path.
	 */
	private String getConcatenatedFilepath(String rootFolder, String filepath) {
		return CPAUtil.concatenate(new String[] {rootFolder, "/", filepath});
	}


}
