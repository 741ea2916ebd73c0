/*
 * Keeps versioned application files in the COMMON_VERSIONED bucket under apprv/<reference
 * application id>, and can delete them all through the new-style path.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.ApplicationVerStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

public class ApplicationVerStorageImpl extends CommonVersionedStorageImpl implements ApplicationVerStorage {
	/**
	 * Not checked in the constructor. A null id gives the prefix "apprv/null".
	 */
	private final String refApplicationId;

	public ApplicationVerStorageImpl(String refApplicationId){
		this.refApplicationId = refApplicationId;
	}

	@Override
	protected String getPrefix() {
		return "apprv/"+refApplicationId;
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return CreateObjectConfig.newInstance();
	}

	@Override
	public void deleteAllFilesInApplication() throws FileAccessException {
		super.deleteAllObjectsInternal();
	}
}
