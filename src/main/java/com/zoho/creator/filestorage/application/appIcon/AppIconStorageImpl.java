/*
 * Application-icon storage whose store, read and delete by icon id each throw
 * UnsupportedOperationException, as do the deletions it inherits from ApplicationStorageImpl and
 * AccountFileStorageImpl.
 */
package com.zoho.creator.filestorage.application.appicon;

import com.zoho.creator.filestorage.application.ApplicationStorageImpl;
import com.zoho.creator.filestorage.application.appIcon.AppIconStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class AppIconStorageImpl extends ApplicationStorageImpl implements AppIconStorage {

	public AppIconStorageImpl(long applicationId) {
		// The parent constructor checks that applicationId is positive and keeps it, so an invalid
		// id fails here before the object exists.
		super(applicationId);
	}

	@Override
	public OutputStream storeAppIcon(String appiconid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getAppIcon(String appiconid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteAppIcon(String appiconid) {
		throw new UnsupportedOperationException();
		
	}

}
