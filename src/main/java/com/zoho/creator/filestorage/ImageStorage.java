package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.ImageStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Media context for images. Besides stream access, it hands out plain and signed download URLs.
 */
public interface ImageStorage extends MediaStorage {

  /**
   * Gets the ImageStorage
   *
   * @return The context for image storage
   */
  static ImageStorage newInstance() {
    // Takes no id, so every instance addresses the same account-level image scope.
    return new ImageStorageImpl();
  }

  /**
   * @param objectKey The name of the uploaded file.
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeImage(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the uploaded file.
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException
   */
  InputStream getImage(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the file that needs to be deleted.
   * @throws FileAccessException
   */
  void deleteImage(String objectKey) throws FileAccessException;

  /**
   * @param objectKey The name of the image.
   * @return The rest api download url for the image.
   * @throws FileAccessException
   */
  String getRESTApiDownloadLink(String objectKey) throws FileAccessException;

  /**
   * @param expiryInSeconds The maximum time taken to expire the signed public download URL
   * @param objectKey       The name of the image.
   * @return The signed public rest api download url for the image.
   * @throws FileAccessException
   */
  String getSignedPublicRESTApiDownloadURL(int expiryInSeconds, String objectKey) throws FileAccessException;
}
