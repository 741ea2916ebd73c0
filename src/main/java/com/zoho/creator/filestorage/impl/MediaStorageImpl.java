/*
 * Account-level storage rooted at the fixed prefix "media" with a plain default config;
 * ImageStorageImpl extends it and appends "/images".
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.MediaStorage;

public class MediaStorageImpl extends AccountLevelStorage implements MediaStorage {
	
	private static final String MEDIA_PREFIX = "media";
	
	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return CreateObjectConfig.newInstance();
	}

	@Override
	protected String getPrefix() {
		return MEDIA_PREFIX;
	}

}
