/*
 * Forwards each read, write and existence check to the CreatorFileAPI instance, passing the path
 * unchanged. Since it holds no state, one eager singleton serves all callers.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class ZFSStorageLocation implements StorageLocation {

	private static final ZFSStorageLocation instance = new ZFSStorageLocation();

	public static ZFSStorageLocation getInstance() {
		return instance;
	}

	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		// The API instance is looked up on every call rather than kept in a field.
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
