package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.AppIconStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p> Can be used to store application icon images like favicon, dev logo and mobile logo images. </p> 
 * 
 *
 */
public interface AppIconStorage extends ApplicationStorage {
	/**
	 * Returns a new instance of this AppIconStorage.
	 * 
	 * @param appId Id of the Application in ZCS.
	 * @return a new instance of this AppIconStorage.
	 */
	public static AppIconStorage newInstance(long appId) {
		// Each call returns a new object bound to this appId. Use a separate instance for each
		// application rather than reusing one.
		return new AppIconStorageImpl(appId);
	}
	
	/**
	 * Returns an <b> {@link OutputStream} </b> to store the the App Icon. This stream
	 * must be flushed when done. Also make sure that the outptuStream is COMPLETELY 
	 * CONSUMED before deleting object.
	 * 
	 * @param objectKey The objectKey name of App Icon.
	 * eg. faviconURL
	 * @return an <b> {@link OutputStream} </b> to store the App Icon.
	 */
	public OutputStream storeAppIcon(String objectKey);
	
	/**
	 * Gets the IconFile as an InputStream.
	 * 
	 * @param objectKey The objectKey name of App Icon.
	 * eg. faviconURL.
	 * @return an <b> {@link InputStream} </b> of the File.
	 */
	public InputStream getAppIcon(String objectKey);
	
	/**
	 * Deletes the App Icon.
	 * 
	 * @param objectKey The objectKey name of App Icon.
	 * eg. faviconURL.
	 */
	public void deleteAppIcon(String objectKey);
}
