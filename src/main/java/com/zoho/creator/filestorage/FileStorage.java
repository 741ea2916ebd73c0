/*
 * Abstracts a file store. getInstance returns the ZFS implementation on premise and the Stratus
 * one elsewhere, and the ZFS one needs setConfig before any other call.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public interface FileStorage {
	
	static FileStorage getInstance() {
		if(ZohoCreatorUtil.IS_ONPREMISE) {
			return new ZFSFileStorageImpl();
		}
		else {
			return new StratusFileStorageImpl();
		}
	}
	
	public void setConfig(JSONObject fileConfig);
	
	public OutputStream addFile() throws Exception;
	
	public InputStream getFile() throws Exception;
	
	public long getFileId() throws Exception;

}
