/*
 * Mutable settings holder for chunks. setTTL and overwriteExisting return this so calls can be
 * chained, and the getters read the values back.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.CreateChunkConfig;

public class CreateChunkConfigImpl implements CreateChunkConfig {

	/**
	 * Starts at 0, and the overwrite flag starts at false, until they are set. The flag can be
	 * turned on but never back off.
	 */
	private long ttlInSeconds;
	private boolean overWriteExisting;

	@Override
	public CreateChunkConfig setTTL(long ttlInSeconds){
		this.ttlInSeconds = ttlInSeconds;
		return this;
	}

	@Override
	public CreateChunkConfig overwriteExisting(){
		this.overWriteExisting = true;
		return this;
	}

	@Override
	public long getTtlInSeconds(){
		return this.ttlInSeconds;
	}

	@Override
	public boolean isOverWriteExisting(){
		return this.overWriteExisting;
	}
}
