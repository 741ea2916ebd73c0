/*
 * Account-wide permanent deletion is declared, but every call throws
 * UnsupportedOperationException.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.AccountFileStorageCleanup;

public class AccountFileStorageCleanupImpl implements AccountFileStorageCleanup {
    
    @Override
    public void permanentlyDeleteAllFilesInAccount() {
        throw new UnsupportedOperationException();
    }
}
