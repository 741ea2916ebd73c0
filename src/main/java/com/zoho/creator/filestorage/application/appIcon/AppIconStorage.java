/*
 * Application-icon contract layered on ApplicationStorage, so it also carries application-wide and
 * account-wide deletion. getInstance passes the id to a new AppIconStorageImpl, which inherits the
 * positive-id check.
 */
package com.zoho.creator.filestorage.application.appIcon;

import com.zoho.creator.filestorage.application.ApplicationStorage;
import com.zoho.creator.filestorage.application.appicon.AppIconStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface AppIconStorage extends ApplicationStorage {

	public static AppIconStorage getInstance(long applicationId)
	{
		return new AppIconStorageImpl(applicationId);
	}

	public OutputStream storeAppIcon(String appiconid);

	public InputStream getAppIcon(String appiconid);

	public void deleteAppIcon(String appiconid);
}
