/*
 * Versioned file storage for an application's portal, identified by its reference id. Files live
 * under "/psrv", or under "/psrv/css" for the CSS storage type. Writes use the default object
 * config, and deletes remove each version of a file in turn.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.PortalVerStorage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PortalVerStorageImpl extends ApplicationVerStorageImpl implements PortalVerStorage {

	private final StorageType storageType;

	public PortalVerStorageImpl(String applicationRefId, StorageType storageType) {
		super(applicationRefId);
		this.storageType = storageType;
	}

	@Override
	protected String getPrefix() {
		// Only CSS gets its own folder; every other type, PAGE_CONTENT included, shares "/psrv".
		if (storageType == StorageType.CSS) {
			return super.getPrefix() + "/psrv/css";
		}
		return super.getPrefix() + "/psrv";
	}

	@Override
	public OutputStream writeFile(String fileName) throws FileAccessException {
		return super.createObjectInternal(fileName, getDefaultObjectConfig());
	}

	@Override
	public InputStream getFile(String fileName) throws FileAccessException {
		return super.getObjectInternal(fileName);
	}

	@Override
	public void deleteFile(String fileName) throws FileAccessException {
		// Lists every version of the file and trashes each one by its version id; a file with no
		// versions is left untouched.
		List<CreatorFileStorage.ObjectVersionDetail> versions = super.getAllObjectVersionsInternal(fileName);
		for (CreatorFileStorage.ObjectVersionDetail version : versions) {
			super.trashObjectInternal(fileName, version.getVersionId());
		}
	}

	@Override
	public void deleteAllFilesInPortal() throws FileAccessException {
		super.deleteAllObjectsInternal();
	}

}
