/*
 * Declares account-level storage for export files, whose factory returns a new implementation that
 * opens named files for writing or reading.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.DSExportStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface DSExportStorage extends AccountLeveStorage
{
	/**
	 * Each call builds a fresh implementation, so no instance is shared.
	 */
	public static DSExportStorage newInstance()
	{
		return new DSExportStorageImpl();
	}
	public OutputStream storeDSFile(String fileName)throws FileAccessException;
	
	public InputStream getDSFile(String fileName)throws FileAccessException;
}
