/*
 * Stores one application's icons in an appicon folder below the application prefixes. Every
 * operation goes through the Old variant of an inherited method: store with overwrite, read,
 * existence check, delete one and delete all.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.AppIconStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class AppIconStorageImpl extends ApplicationStorageImpl implements AppIconStorage {
	public AppIconStorageImpl(long applicationId) {
		super(applicationId);
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return CreateObjectConfig.newInstance();
	}

	@Override
	protected String getPrefix() {
		return super.getPrefix()+"/appicon";
	}

	@Override
	protected String getOldPrefix() {
		// With application id 42 this gives "42/appicon", while getPrefix gives "app/42/appicon".
		return super.getOldPrefix()+"/appicon";
	}

	@Override
	public OutputStream storeAppIcon(String fileName) throws FileAccessException {
		// Passes overwriteExisting, so storing an icon under an existing file name replaces it.
		return super.createObjectInternalOld(fileName, CreateObjectConfig.newInstance().overwriteExisting());
	}

	@Override
	public InputStream getAppIcon(String fileName) throws FileAccessException {
		return super.getObjectInternalOld(fileName);

	}

	@Override
	public boolean doesAppIconExist(String fileName) throws FileAccessException {
		return super.isObjectExistsInternalOld(fileName);
	}

	@Override
	public void deleteAppIcons() throws FileAccessException {
		super.deleteAllObjectsInternalOld();
	}

	@Override
	public void deleteAppIcon(String fileName) throws FileAccessException {
		super.trashObjectInternalOld(fileName);
	}
}
