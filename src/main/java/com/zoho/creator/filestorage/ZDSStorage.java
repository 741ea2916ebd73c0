/*
 * Account-level storage whose file name and import flag are set through setters. Files are stored,
 * read and deleted per zuid, and all objects can be zipped into a stream the caller supplies.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;

import java.io.InputStream;
import java.io.OutputStream;

public interface ZDSStorage extends AccountLeveStorage
{
	public void setFileName(String fileRefId);

	public void setIsImport(boolean isImport);

	public OutputStream storeFile(String zuid) throws FileAccessException;

	/**
	 * Variant of storeFile that also takes an application id along with the zuid.
	 */
	public OutputStream storeFile(String zuid, Long appId) throws FileAccessException;

	public InputStream getFile(String zuid) throws FileAccessException;

	public void deleteFile(String zuid) throws FileAccessException;
	
	public void deleteAllFile() throws FileAccessException;
	
	public void zipObjectsForZDS(OutputStream outputStream) throws FileAccessException;
}
