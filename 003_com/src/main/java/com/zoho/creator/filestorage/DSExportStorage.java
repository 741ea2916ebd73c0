package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.DSExportStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p> DS Sync import and export files are stored in this class. </p> 
 * 
 *
 */
public interface DSExportStorage extends AccountLeveStorage {
	/**
	 * This takes no id, unlike the application storages, so files are told apart by their keys
	 * alone.
	 */
	public static DSExportStorage newInstance() {
		return new DSExportStorageImpl();
	}

	public OutputStream storeDSFile(String objectKey);

	public InputStream getDSFile(String objectKey);

	public void deleteDSFile(String objectKey);
}
