package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.CreateObjectConfigImpl;

public interface CreateObjectConfig {
	
	/**
	 * Start from a fresh config for each object. The setters return that same config, so calls can
	 * be chained.
	 */
	public static CreateObjectConfig newInstance() {
		return new CreateObjectConfigImpl();
	}
	
	/**
	 * Sets the object Time To Live in seconds. After mentioned TTL time, the object will automatically be deleted by the storage provider.
	 * 
	 * @param timeInSeconds Number of seconds.
	 * @return The objectConfig on which this setting is being set on.
	 */
	public CreateObjectConfig setTTL(long timeInSeconds);
	
	/**
	 * Set the overwrite flag to true, to overwrite any existing object with the same key. 
	 * 
	 * @return The objectConfig on which this setting is being set on.
	 */
	public CreateObjectConfig overwriteExisting();
	
}
