package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.PublicAccessStorageImpl;

import java.io.OutputStream;

/**
 * Stands apart from the other storage interfaces. It offers only store and URL lookup, with no
 * read or delete.
 */
public interface PublicAccessStorage {
  /**
   * Gets the PublicAccessStorage instance
   *
   * @param prefix The object key prefix path.
   * @return The context for public access storage
   */
  static PublicAccessStorage newInstance(String prefix) {
    // The caller supplies the prefix, which scopes every key stored through this instance.
    return new PublicAccessStorageImpl(prefix);
  }

  /**
   * @param objectKey The name of the uploaded file.
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeOnboardAppFile(String objectKey) throws FileAccessException;

  /**
   * @param fileName The name of the file.
   * @return The rest api url for the file.
   * @throws FileAccessException
   */
  String getRESTApiURLForOnboardAppFile(String fileName) throws FileAccessException;
}
