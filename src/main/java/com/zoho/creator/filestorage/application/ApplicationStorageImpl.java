/*
 * Roots storage paths at the application id, and subclasses extend that root.
 */
package com.zoho.creator.filestorage.application;

import com.google.common.base.Preconditions;
import com.zoho.creator.filestorage.AccountFileStorageImpl;

public class ApplicationStorageImpl extends AccountFileStorageImpl implements ApplicationStorage {

	private final long applicationId;
	
	public ApplicationStorageImpl(long applicationId) {
        // Zero or negative ids fail with IllegalArgumentException.
        Preconditions.checkArgument(applicationId > 0L);
        this.applicationId = applicationId;
	}
	
	@Override
	protected String getPrefix() {
		// Application 7 gives prefix "7".
		return String.valueOf(applicationId);
	}

    @Override
    public void deleteAllFilesInApplication() {
        // getPrefix is resolved on the runtime object, so a subclass instance deletes only under
        // its own longer prefix.
        super.deleteAllFilesInternal();
    }

}
