/*
 * Declares icon storage for one application, and newInstance builds an AppIconStorageImpl bound to
 * the given application id. Icons are written by path through a returned OutputStream, and can be
 * read or checked for existence by path. They are deleted one at a time or all together.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.AppIconStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface AppIconStorage extends ApplicationStorage {

	public static AppIconStorage newInstance(long applicationId) {
		return new AppIconStorageImpl(applicationId);
	}

	public  OutputStream storeAppIcon(String path) throws FileAccessException; 
		
	public  InputStream getAppIcon(String path) throws FileAccessException;
	
	public  boolean doesAppIconExist(String path) throws FileAccessException;

	public  void deleteAppIcons() throws FileAccessException;
	
	public  void deleteAppIcon(String path) throws FileAccessException;
}
