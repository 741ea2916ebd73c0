package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.ConnectorLogoStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Account-level context for connector logos. The factory takes no id, so every caller gets the
 * same scope.
 */
public interface ConnectorLogoStorage extends AccountLeveStorage {
  /**
   * Gives ConnectorLogoStorage instance
   *
   * @return The context for connector logo storage
   */
  static ConnectorLogoStorage newInstance() {
    // Returns a new context per call; it holds no id of its own.
    return new ConnectorLogoStorageImpl();
  }

  /**
   * @param objectKey The name of the uploaded file.
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeConnectorLogo(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the uploaded file.
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException
   */
  InputStream getConnectorLogo(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the file that needs to be deleted.
   * @throws FileAccessException
   */
  void deleteConnectorLogo(String objectKey) throws FileAccessException;
}
