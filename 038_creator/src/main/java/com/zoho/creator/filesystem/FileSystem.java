/*
 * Defines the storage contract for files addressed by an owner ID and a file ID, with overloads
 * that also take a block ID, and a lazily created shared implementation. getInstance reads the
 * class name from configuration, falling back to the local file system class. It builds it once
 * and hands the same object to every caller.
 */
package com.zoho.creator.filesystem;

import com.zoho.conf.Configuration;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public abstract class FileSystem 
{
	/**
	 * Assigned only inside the synchronized getInstance, so concurrent first calls create a single
	 * instance.
	 */
	private static FileSystem fileSystem;
	
	public static synchronized FileSystem getInstance() throws Exception
	{
		if(fileSystem == null)
		{
			// The "op.filesystem" setting lets a deployment swap in another storage back end
			// without code changes.
			String fileSystemClassName = Configuration.getString("op.filesystem", "com.zoho.creator.filesystem.lfs.LocalFileSystem");
			Class<?> fileSystemClass = Class.forName(fileSystemClassName);
			// The named class must extend FileSystem and have an accessible no-argument
			// constructor, or the reflection or cast throws. getInstance does not call initialize.
			fileSystem = (FileSystem) fileSystemClass.getDeclaredConstructor().newInstance();
		}
		return fileSystem;
	}
	
	public abstract void initialize() throws Exception;
	
	public abstract boolean isFilesAvailableLocally();
	
	public abstract InputStream getFileInputStream(Long ownerId, Long fileId) throws Exception;

	public abstract OutputStream getFileOutputStream(Long ownerId, Long fileId) throws Exception;
	
	public abstract OutputStream createFileOutputStream(Long ownerId, Long fileId) throws Exception;
	
	public abstract void copyFile(Long sourceOwnerId, Long sourceFileId, Long targetOwnerId, Long targetFileId) throws Exception;
	
	public abstract void addFileContent(Long ownerId, Long fileId, byte[] dataToUpload) throws Exception;
	
	public abstract void addFileContent(Long ownerId, Long fileId, InputStream uploadFileInputStream) throws Exception;

	public abstract void updateFileContent(Long ownerId, Long fileId, byte[] dataToUpload) throws Exception;
	
	public abstract void updateFileContent(Long ownerId, Long fileId, InputStream uploadFileInputStream) throws Exception;
	
	public abstract boolean deleteFile(Long ownerId, Long fileId) throws Exception;
	
	public abstract HashMap<String, Long> getFileMetaDetails(Long ownerId, Long fileId) throws Exception;
	
	public abstract String getLocationPath(Long ownerId, Long fileId);
	
	/**
	 * Supplies a block ID for use with the block-addressed overloads below.
	 */
	public abstract Long getBlockId() throws Exception;
	
	public abstract InputStream getFileInputStream(Long ownerId, Long fileId, Long blockId) throws Exception;
	
	public abstract void deleteFile(Long ownerId, Long fileId, Long blockId) throws Exception;
	
	public abstract void addFile(Long ownerId, Long fileId, Long blockId, InputStream inputStream) throws Exception;
	
	public abstract HashMap<String, Long> getFileMetaDetails(Long ownerId, Long fileId, Long blockId) throws Exception;
	
	public abstract String getLocationPath(Long ownerId, Long fileId, Long blockId) throws Exception;
}
