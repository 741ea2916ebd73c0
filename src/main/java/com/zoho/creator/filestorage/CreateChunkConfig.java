/*
 * Holds options for creating a chunk, and newInstance returns a CreateChunkConfigImpl. setTTL and
 * overwriteExisting return the config so calls can be chained, and the getters read the values
 * back.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.CreateChunkConfigImpl;

public interface CreateChunkConfig {

	public static CreateChunkConfig newInstance() {
		return new CreateChunkConfigImpl();
	}

	
	public CreateChunkConfig setTTL(long ttl);
	public CreateChunkConfig overwriteExisting();
	public long getTtlInSeconds();
	public boolean isOverWriteExisting();
	
	
}
