/*
 * Stores, reads and trashes AR model files for one model id, passing each caller's name unchanged
 * to the inherited object helpers. getPrefix yields "armodel/" plus the id, for example
 * "armodel/5", and the default config is a plain CreateObjectConfig.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ARModelStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class ARModelStorageImpl extends AccountLevelStorage implements ARModelStorage {
	
	/**
	 * Unlike ApplicationStorageImpl, the id is not range-checked, so zero or negative values reach
	 * the prefix as they are.
	 */
	private final long modelId;
	
	public ARModelStorageImpl(long modelId) {
		this.modelId = modelId;
	}
	
	@Override
	protected String getPrefix() {
		return "armodel/" + modelId;
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return CreateObjectConfig.newInstance();
	}

	@Override
	public OutputStream storeARModel(String fileName) throws FileAccessException {
		return super.createObjectInternal(fileName);
	}

	@Override
	public InputStream getARModel(String imageName) throws FileAccessException {
		return super.getObjectInternal(imageName);
	}

	@Override
	public void deleteARModel(String imageName) throws FileAccessException {
		super.trashObjectInternal(imageName);
	}
}
