/*
 * Portal file storage for one application. A factory takes the application reference id and a
 * storage type, and files are then written, read and deleted by name, or all removed at once.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.PortalVerStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface PortalVerStorage extends ApplicationVerStorage
{
	/**
	 * Each call passes both the reference id and the storage type to a new implementation object.
	 */
	public static PortalVerStorage newInstance(String applicationRefId, StorageType storageType)
	{
		return new PortalVerStorageImpl(applicationRefId, storageType);
	}
	
	public OutputStream writeFile(String fileName) throws FileAccessException;

	public InputStream getFile(String fileName) throws FileAccessException;

	public void deleteFile(String fileName) throws FileAccessException;

	public void deleteAllFilesInPortal() throws FileAccessException;
	
	/**
	 * Three storage kinds, chosen once when an instance is created through newInstance.
	 */
	public enum StorageType
	{
		DEFAULT, CSS, PAGE_CONTENT
	}

}
