/*
 * Implements the storage interface with no effect: the config is ignored, both stream methods
 * return null and the file id is 0.
 */
package com.zoho.creator.filestorage;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class StratusFileStorageImpl implements FileStorage{

	@Override
	public void setConfig(JSONObject fileConfig) {
		
	}

	@Override
	public OutputStream addFile() throws Exception {
		return null;
	}

	@Override
	public InputStream getFile() throws Exception {
		return null;
	}

	@Override
	public long getFileId() throws Exception {
		return 0;
	}

}
