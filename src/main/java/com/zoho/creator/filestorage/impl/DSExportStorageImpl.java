/*
 * Holds export files at account level under the fixed prefix "dsexport", passing export names
 * unchanged to the inherited create, get and trash helpers.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.DSExportStorage;

import java.io.InputStream;
import java.io.OutputStream;

public class DSExportStorageImpl extends AccountLevelStorage implements DSExportStorage {

	private static final String PREFIX = "dsexport";
	
	@Override
	protected String getPrefix() {
		return PREFIX;
	}
	
	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		// The default config carries a TTL of 3600 seconds (one hour), unlike the plain defaults
		// of the other account-level classes here.
		return CreateObjectConfig.newInstance().setTTL(3600L);
	}
	
	@Override
	public OutputStream storeDSFile(String exportName) throws FileAccessException {
		return super.createObjectInternal(exportName);
	}

	@Override
	public InputStream getDSFile(String exportName) throws FileAccessException {
		return super.getObjectInternal(exportName);
	}

	@Override
	public void deleteDSFile(String exportName) throws FileAccessException {
		super.trashObjectInternal(exportName);
	}

}
