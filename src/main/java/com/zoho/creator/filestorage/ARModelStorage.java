package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.ARModelStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Account-level context for AR model files. Each context is bound to one model id, and files
 * within it are addressed by object key.
 */
public interface ARModelStorage extends AccountLeveStorage {
  /**Get the ARModelStorage instance for the given model id
   * @param modelId The ID of the AR model
   * @return The context for AR model storage
   */
  static ARModelStorage newInstance(long modelId) {
    // Builds a new context on every call, so contexts for different model ids share no state here.
    return new ARModelStorageImpl(modelId);
  }


  /**
   * @param objectKey The name of the uploaded file.
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeARModel(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the uploaded file.
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException
   */
  InputStream getARModel(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the file that needs to be deleted.
   * @throws FileAccessException
   */
  void deleteARModel(String objectKey) throws FileAccessException;
}
