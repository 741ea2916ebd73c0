/*
 * Holds bulk-read output for one form under a "/bulkread" subpath of both the new and the old form
 * prefixes. Writes and download URLs both go through the old-layout inherited helpers.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.FormBulkReadStorage;

import java.io.OutputStream;

public class FormBulkReadStorageImpl extends FormStorageImpl implements FormBulkReadStorage{
	
	public FormBulkReadStorageImpl(long applicationId, long formId) {
		super(applicationId, formId);
	}
	
	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		// An object overwrites any existing one with the same key and gets a TTL of 86400 seconds
		// (24*60*60, one day).
		CreateObjectConfig config =  CreateObjectConfig.newInstance().overwriteExisting().setTTL(24*60*60);
		return config;
	}
	
	@Override
	protected String getPrefix() {
		return super.getPrefix()+"/bulkread";
	}
	
	@Override
	protected String getOldPrefix() {
		return super.getOldPrefix() + "/bulkread";
	}

	@Override
	public OutputStream storeFile(String objectKey) throws Exception {
		return super.createObjectInternalOld(objectKey);
	}
	
	@Override
	public String getDownloadUrl(String filename) throws Exception {
		return super.getVHSRESTApiDownloadUrlOld(filename);
	}

}
