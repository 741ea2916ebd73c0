/*
 * Stores, reads and deletes files of one model, scoped by the model id given to the factory.
 */
package com.zoho.creator.filestorage.accountlevel;

import java.io.InputStream;
import java.io.OutputStream;

public interface ARModelStorage {
	
	static ARModelStorage getInstance(long modelId) {
		return new ARModelStorageImpl(modelId);
	}
	
	OutputStream storeARModel(String fileName);

	InputStream getARModel(String fileName);

	void deleteARModel(String fileName);

}
