/*
 * Appends "/Resources" to the ZDS application prefix, giving the base path for resource storage.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.ResourcesStorage;

public class ResourcesStorageImpl extends ApplicationZDSStorageImpl implements ResourcesStorage {

	@Override
	protected String getPrefix() {
		return super.getPrefix()+"/Resources";
	}
	
}
