package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.TemporaryFormFieldStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p> Files uploaded from a FileUpload/Barcode formField can be stored here. </p> 
 * 
 *
 */
public interface TemporaryFormFieldStorage extends FormFieldStorage {
	
	/**
	 * Returns a new instance of this TemporaryFormFieldStorage object.
	 * 
	 * @param appId Id of the Application in ZCS.
	 * @param formId Id of the Form in ZCS in which the FormField is in.
	 * @param formComponentId Id of the FormComponent in ZCS.
	 * @return a new instance of this TemporaryFormFieldStorage.
	 */
	public static TemporaryFormFieldStorage newInstance(long appId, long formId, long formComponentId) {
		// Unlike FileUploadStorage and BarcodeStorage, this takes no record id. Files here are
		// addressed within the field by object key alone.
		return new TemporaryFormFieldStorageImpl(appId, formId, formComponentId);
	}
	
	/**
	 * Returns an <b> {@link OutputStream} </b> to store the the uploaded File.
	 * This stream must be flushed when done. Also make sure that the outptuStream is COMPLETELY 
	 * CONSUMED before deleting object.
	 * 
	 * @param objectKey The objectKey name of the uploaded file.
	 * eg. ArcGIS_Layer_Geojson.json
	 * @return an {@link OutputStream} to store the uploaded file.
	 */
	public OutputStream storeTemporaryFile(String objectKey);
	
	/**
	 * Gets the temporary uploaded File as an InputStream.
	 * 
	 * @param objectKey The objectKey name of the uploaded file.
	 * eg. ArcGIS_Layer_Geojson.json.
	 * @return an <b> {@link InputStream} </b> of the file.
	 */
	public InputStream getTemporaryFile(String objectKey);
	
	/**
	 * Deletes the temporary uploaded File.
	 * 
	 * @param objectKey The objectKey name of the uploaded file.
	 * eg. ArcGIS_Layer_Geojson.json.
	 */
	public void deleteTemporaryFile(String objectKey);
	
}
