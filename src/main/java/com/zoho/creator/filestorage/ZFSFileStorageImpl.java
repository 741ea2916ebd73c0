/*
 * Stores one named file through CreatorFileAPI. setConfig takes the API instance and the fileName
 * key from the config, and the other three methods act on that name, so calling them before
 * setConfig fails on the null API field.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.file.CreatorFileAPI;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class ZFSFileStorageImpl implements FileStorage{
	
	private String fileName;
	CreatorFileAPI zfsFile;
	
	@Override
	public void setConfig(JSONObject fileConfig) {
		zfsFile = CreatorFileAPI.getInstance();
		// org.json getString throws JSONException when fileName is missing or not a string.
		this.fileName = fileConfig.getString("fileName");
	}

	@Override
	public OutputStream addFile() throws Exception {
		OutputStream outputStream = zfsFile.addFile(this.fileName);
		return outputStream;
	}

	@Override
	public InputStream getFile() throws Exception {
		InputStream inputStream = zfsFile.getFile(this.fileName);
		return inputStream;
	}

	@Override
	public long getFileId() throws Exception {
		return zfsFile.getFileDetails(this.fileName).getFileId();
	}

}
