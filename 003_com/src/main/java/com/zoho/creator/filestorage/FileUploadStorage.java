package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.FileUploadStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files uploaded from a FileUpload formField can be stored here. 
 * 
 *
 */
public interface FileUploadStorage extends RecordStorage {
	
	/**
	 * Returns a new instance of this FileUploadStorage object.
	 * 
	 * @param appId Id of the Application in ZCS.
	 * @param formId Id of the Form in ZCS in which the FileUpload is in.
	 * @param formComponentId Id of the FormComponent in ZCS.
	 * @return a new instance of this FileUploadStorage.
	 */
	public static FileUploadStorage newInstance(long appId, long formId, long formComponentId, long appRecordId) {
		// Binds the storage to one record of one field. The object key then names a single file
		// within that record.
		return new FileUploadStorageImpl(appId, formId, formComponentId, appRecordId);
	}
	
	/**
	 * Returns an <b> {@link OutputStream} </b> to store the the uploaded File.
	 * This stream must be flushed when done.
	 * 
	 * @param objectKey The objectKey name of the uploaded file.
	 * eg. ArcGIS_Layer_Geojson.json.
	 * @return an {@link OutputStream} to store the File.
	 */
	public OutputStream storeFile(String objectKey);
	
	/**
	 * Gets the uploaded File as an InputStream.
	 * 
	 * @param objectKey The objectKey name of the uploaded file.
	 * eg. ArcGIS_Layer_Geojson.json.
	 * @return an <b> {@link InputStream} </b> of the File.
	 * 
	 */
	public InputStream getFile(String objectKey);
	
	/**
	 * deletes the uploaded File.
	 * 
	 * @param objectKey The objectKey name of the uploaded file.
	 * eg. ArcGIS_Layer_Geojson.json.
	 */
	public void deleteFile(String objectKey);
	
}
