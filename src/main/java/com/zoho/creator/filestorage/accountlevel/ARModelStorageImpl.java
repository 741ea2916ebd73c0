/*
 * Keeps each model's files in its own folder named after the model id. Every operation hands the
 * bare file name to the base class, which adds that folder.
 */
package com.zoho.creator.filestorage.accountlevel;

import com.zoho.creator.filestorage.AccountFileStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class ARModelStorageImpl extends AccountFileStorageImpl implements ARModelStorage {

	private final long modelId;
	
	public ARModelStorageImpl(long modelId) {
		this.modelId = modelId;
	}

	@Override
	protected String getPrefix() {
		// For modelId 42 this gives "armodel/42", so file "scene.glb" is stored at
		// "armodel/42/scene.glb".
		return "armodel" + "/" + modelId;
	}

	@Override
	public OutputStream storeARModel(String fileName) {
		return super.createFileInternal(fileName);
	}

	@Override
	public InputStream getARModel(String fileName) {
		return super.getFileInternal(fileName);
	}

	@Override
	public void deleteARModel(String fileName) {
		super.deleteFileInternal(fileName);
	}

}
