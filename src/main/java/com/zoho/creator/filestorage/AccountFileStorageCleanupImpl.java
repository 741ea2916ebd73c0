/*
 * Binds the account cleanup interface to the on-premise storage base. Both overrides throw
 * UnsupportedOperationException, so neither full-account deletion nor path building runs here.
 */
package com.zoho.creator.filestorage;

public class AccountFileStorageCleanupImpl extends CreatorOnPremiseFileStorage implements AccountFileStorageCleanup {

    @Override
    public void permanentlyDeleteAllFilesInAccount() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected String constructFilePath(String fileName) {
        throw new UnsupportedOperationException();
    }

}
