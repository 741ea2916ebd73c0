/*
 * Contract for writing, reading and deleting export files by name on top of account storage;
 * getInstance creates a new DSExportStorageImpl each time.
 */
package com.zoho.creator.filestorage.accountlevel;

import com.zoho.creator.filestorage.AccountFileStorage;

import java.io.InputStream;
import java.io.OutputStream;

public interface DSExportStorage extends AccountFileStorage {

	public OutputStream storeDSFile(String dsexportfilename);

	public static DSExportStorage getInstance()
	{
		return new DSExportStorageImpl();
	}

	public InputStream getDSFile(String dsexportfilename);

	public void deleteDSFile(String dsexportfilename);
}
