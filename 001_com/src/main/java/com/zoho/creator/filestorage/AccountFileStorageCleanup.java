/*
 * Declares account-wide file cleanup and supplies its default implementation through a static
 * factory.
 */
package com.zoho.creator.filestorage;

public interface AccountFileStorageCleanup {

    static AccountFileStorageCleanup getInstance() {
        return new AccountFileStorageCleanupImpl();
    }

    void permanentlyDeleteAllFilesInAccount();

}
