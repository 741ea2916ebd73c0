/*
 * Declares storage for onboarding-app files: opening a stream to write one, and getting the REST
 * URL that serves it.
 */
package com.zoho.creator.filestorage;

import java.io.OutputStream;

public interface PublicAccessStorage {
	
	static PublicAccessStorage newInstance(String accessorRESTAPIUri) {
		return new PublicAccessStorageImpl(accessorRESTAPIUri);
	}
	
	OutputStream storeOnboardAppFile(String filePath);
	
	String getRESTApiURLForOnboardAppFile(String filePath);

}
