package com.zoho.creator.filestorage;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * Record-level context for barcode images. Only storeBarcode is addressed by record id; every
 * other method takes the barcode id.
 */
public interface BarcodeStorage extends RecordStorage {
  /**
   * @param applicationId   The ID of the application
   * @param formId          The ID of the form
   * @param formComponentId The ID of the barcode field
   * @return The context for barcode storage
   */
  static BarcodeStorage newInstance(long applicationId, long formId, long formComponentId) {
    // The three ids together identify one barcode field. The record or barcode id is supplied
    // later, per call.
    return new BarcodeStorageImpl(applicationId, formId, formComponentId);
  }

  /**
   * If isAttachedForm set, then pass the recordId of the record in the barcode field(attached general detail that is inside attached form). Else you have to pass the recordId of the record in form table.
   *
   * @param isAttachedForm True if the barcode field is in attached general detail else false;
   * @param recordId       Pass either form record ID or attached general details record ID
   * @return The output stream to which the file contents can be written to.
   * @throws FileAccessException
   */
  OutputStream storeBarcode(boolean isAttachedForm, long recordId) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param barcodeId The barcode Id
   * @return The input stream through which the file contents can be read.
   * @throws FileAccessException
   */
  InputStream getBarcode(long barcodeId) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param barcodeId The barcode Id
   * @return 'true' if barcode is generated
   * @throws FileAccessException
   */
  boolean isBarcodeGenerated(long barcodeId) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param barcodeId The barcode Id
   * @throws FileAccessException
   */
  void deleteBarcode(long barcodeId) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param barcodeId The barcode Id
   * @return The rest api download url for the barcode
   * @throws FileAccessException
   */
  String getRESTApiDownloadUrl(long barcodeId) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param expiryInSeconds The maximum time taken to expire the signed public download URL
   * @param barcodeId       The barcode Id
   * @return The signed public rest api download url
   * @throws FileAccessException
   */
  String getSignedPublicRESTApiDownloadURL(int expiryInSeconds, long barcodeId) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param barcodeId The barcode Id
   * @return The size of the file in bytes.
   * @throws FileAccessException
   */
  long getObjectContentLength(long barcodeId) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param barcodeId The barcode Id
   * @return The path of the file to which the barcode is stored
   * @throws FileAccessException
   */
  String getObjectFilePath(long barcodeId) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param deletedRecIDs set of deleted record ids
   * @throws FileAccessException : An exception occurred while accessing any underlying file/object
   */
  void deleteMultipleBarcodes(Set<Long> deletedRecIDs) throws FileAccessException, MissingMetaObjectException, DataAccessException;

  /**
   * @param barcodeId The barcode Id
   * @return The vhs rest api download url for the barcode
   * @throws FileAccessException
   */
  String getVHSRESTApiDownloadUrl(long barcodeId) throws FileAccessException, MissingMetaObjectException, DataAccessException;
}
