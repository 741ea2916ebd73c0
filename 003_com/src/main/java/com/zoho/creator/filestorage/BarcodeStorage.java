package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p> Files uploaded from a BARCODE formField can be stored here. </p> 
 * 
 *
 */
public interface BarcodeStorage extends RecordStorage {
		
	/**
	 * Returns a new instance of this BarCodeStorage object.
	 * 
	 * @param appId Id of the Application in ZCS.
	 * @param formId Id of the Form in ZCS in which the BarCode is in.
	 * @param formComponentId Id of the FormComponent in ZCS.
	 * @return a new instance of this BarCodeStorage.
	 */
	public static BarcodeStorage newInstance(long appId, long formId, long formComponentId, long appRecordId) {
		// The store, get and delete methods take no key. The barcode file is addressed entirely by
		// these four ids, so appRecordId is needed as well as the three documented ones.
		return new BarcodeStorageImpl(appId, formId, formComponentId, appRecordId);
	}
	
	/**
	 * Returns a {@link java.io.OutputStream OutputStream} to store the BarCode file.
	 * This stream must be flushed when done. Also make sure that the outptuStream is COMPLETELY 
	 * CONSUMED before marking an element for deletion.
	 * 
	 * @param addTTl true to add an expiration time to the barcode file.
	 * 
	 * @return an {@link OutputStream} to store the uploaded barcode.
	 */
	public OutputStream storeBarcode(boolean addTTl);

	/**
	 * Gets the Barcode file as an InputStream.
	 * 
	 * @return an <b> {@link InputStream} </b> of the Barcode file.
	 */
	public InputStream getBarcode();

	/**
	 * Checks whether the barcode file exists or not.
	 * 
	 * @return <b> true </b> if the barcode file exists, <b> false </b> otherwise.
	 */
	public boolean isBarcodeGenerated();
	
	/**
	 * Deletes the barcode file.
	 */
	public void deleteBarcode();
}
