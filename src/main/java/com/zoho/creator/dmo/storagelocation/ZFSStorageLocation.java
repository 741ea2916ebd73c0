/*
 * Forwards every write, read, existence check and file count to CreatorFileAPI, fetching its
 * instance again on each call rather than keeping it in a field.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class ZFSStorageLocation implements StorageLocation {
	
	/**
	 * Holds no state, so one shared instance serves all callers.
	 */
	private static final ZFSStorageLocation INSTANCE = new ZFSStorageLocation();
	
	public static ZFSStorageLocation getInstance() {
		return INSTANCE;
	}
	
	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		return CreatorFileAPI.getInstance().addFile(filePath);
	}
	
	@Override
	public InputStream getInputStream(String filePath) throws Exception {
		return CreatorFileAPI.getInstance().getFile(filePath);
	}

	@Override
	public boolean doesFileExists(String filepath) throws Exception {
		return CreatorFileAPI.getInstance().isFileExist(filepath);
	}

	@Override
	public long getFileCount(String filePathPrefix) throws Exception {
		return CreatorFileAPI.getInstance().getFilesCount(filePathPrefix);
	}

}
