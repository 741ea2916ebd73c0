/*
 * Builds file paths by joining the subclass prefix and the file name with a slash.
 */
package com.zoho.creator.filestorage;

public abstract class AccountFileStorageImpl extends CreatorOnPremiseFileStorage implements AccountFileStorage {
	
	protected abstract String getPrefix();
    
    @Override
    protected String constructFilePath(String fileName) {
        // With prefix "armodel/42" and name "a.glb" this yields "armodel/42/a.glb"; an empty name
        // yields "armodel/42/".
        return getPrefix() + "/" + fileName;
    }
    
}
