package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.AccountFileStorageCleanupImpl;

/**
 * Entry point for wiping every storage bucket that belongs to an account.
 */
public interface AccountFileStorageCleanup {

  /**
   * Gives AccountFileStorageCleanup instance
   *
   * @return The account file storage cleanup instance
   */
  static AccountFileStorageCleanup newInstance() {
    // Takes no id, so the account is not passed in by the caller.
    return new AccountFileStorageCleanupImpl();
  }

  /**
   * Deletes all buckets in account
   *
   * @throws FileAccessException
   */
  void permanentlyDeleteAllFilesInAccount() throws FileAccessException;
}
