/*
 * Account-level storage for ZDS import and export files. The prefix is "dsimport/<fileName>" or
 * "dsexport/<fileName>" depending on setIsImport, so setFileName and setIsImport must be called
 * before any object operation. Stored objects default to a one-hour TTL, which storeFile can
 * replace, and deleteAllFile and zipObjectsForZDS act on every object under the prefix.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.ZDSStorage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

public class ZDSStorageImpl extends AccountLevelStorage implements ZDSStorage {
	/**
	 * Names the folder inside the import or export area, separate from the per-object names passed
	 * to storeFile and getFile.
	 */
	private String fileName;
	private boolean isImport;
	public static final Logger LOGGER = Logger.getLogger(ZDSStorageImpl.class.getName());

	public static ZDSStorage getInstance() {
		return new ZDSStorageImpl();
	}

	@Override
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void setIsImport(boolean isImport) {
		this.isImport = isImport;
	}

	@Override
	protected String getPrefix() {
		if(isImport) {
		// isImport defaults to false, so an instance that is never told otherwise uses the export
		// path.
		return "dsimport/"+fileName;
		}
		return "dsexport/"+fileName;
	}
	
	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		// 3600 seconds, or one hour.
		return CreateObjectConfig.newInstance().setTTL(3600);
	}
	
	@Override
	public OutputStream storeFile(String fileName) throws FileAccessException {
		return super.createObjectInternal(fileName);
	}

	@Override
	public OutputStream storeFile(String fileName, Long ttl) throws FileAccessException {
		// The given TTL goes into a new config that takes the place of the default one.
		return super.createObjectInternal(fileName, CreateObjectConfig.newInstance().setTTL(ttl));
	}

	@Override
	public InputStream getFile(String fileName) throws FileAccessException {
		return super.getObjectInternal(fileName);
	}

	@Override
	public void deleteFile(String fileName) throws FileAccessException {
		super.trashObjectInternal(fileName);
	}

	@Override
	public void deleteAllFile() throws FileAccessException {
		super.deleteAllObjectsInternal();
	}

	@Override
	public void zipObjectsForZDS(OutputStream outputStream) throws FileAccessException {
		super.zipAllObjectsInternal(Boolean.FALSE, outputStream);
	}

}
