/*
 * Keeps application icons under the owning application's prefix, so application 42 gives
 * "42/appicon". Icon ids go to the inherited create, get and trash helpers unchanged. The id check
 * comes from ApplicationStorageImpl's constructor, which rejects ids of zero or below.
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
		return super.getPrefix() + "/appicon";
	}
	
	@Override
	public OutputStream storeAppIcon(String appIconId) throws FileAccessException {
		return super.createObjectInternal(appIconId);
	}
	
	@Override
	public InputStream getAppIcon(String appIconId) throws FileAccessException {
		return super.getObjectInternal(appIconId);
	}
	
	@Override
	public void deleteAppIcon(String appIconId) throws FileAccessException {
		super.trashObjectInternal(appIconId);
	}
	
}
