package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.PublicAccessStorageImpl;

import java.io.OutputStream;

/**
 * <p> On boarding files are stored here. </p> 
 * 
 *
 */
public interface PublicAccessStorage {
	
	/**
	 * Returns a new instance of this PublicAccessStorage object.
	 * 
	 * @param onboardId prefix under which the files are stored.
	 * 
	 * @return an instance of this PublicAccessStorage object.
	 */
	public static PublicAccessStorage newInstance(String onboardId) {
		// This sits outside the AccountFileStorage hierarchy. It offers only store and URL lookup,
		// with no get or delete.
		return new PublicAccessStorageImpl(onboardId);
	}
	
	/**
	 * Returns an <b> {@link OutputStream} </b> to store the the onboard App File.
	 * This stream must be flushed when done.
	 * 
	 * @param objectKey The objectKey name of the on board app file.
	 * eg. ArcGIS_Layer_Geojson.json.
	 * @return an {@link OutputStream} to store the onboardingFile.
	 */
	public OutputStream storeOnboardAppFile(String objectKey);
	
	/**
	 * Returns a publically accessible REST API download URL which can be directly used to access the onboardApp File.
	 * 
	 * Note that <b> {@link #storeOnboardAppFile(String)} </b> must be called before calling this method to return a valid url.
	 * 
	 * @param objectKey The objectKey name of the on board app file.
	 * eg. ArcGIS_Layer_Geojson.json.
	 * @return the download URL of the file.
	 * 
	 */
	public String getRESTApiURLForOnboardAppFile(String objectKey);
}
