/*
 * Keeps one shared instance that passes every read, write and existence check straight to the
 * Creator file API, adding no path handling of its own.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class ZFSStorageLocation implements StorageLocation {

	private static final ZFSStorageLocation INSTANCE = new ZFSStorageLocation();

	/**
	 * The class holds no fields, so sharing this one instance carries no per-call state between
	 * callers.
	 */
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

}
