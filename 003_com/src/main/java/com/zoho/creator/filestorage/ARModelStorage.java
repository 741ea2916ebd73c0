/*
 * Interface for writing, reading and deleting AR model content by content key, with newInstance
 * building an implementation bound to the given zuid.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.ARModelStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public interface ARModelStorage extends AccountLeveStorage {
	public static ARModelStorage newInstance(long zuid) {
		return new ARModelStorageImpl(zuid);
	}
	
	public OutputStream storeARModel(String contentKey);
	
	public InputStream getARModel(String contentKey);
	
	public void deleteARModel(String contentkey);
}
