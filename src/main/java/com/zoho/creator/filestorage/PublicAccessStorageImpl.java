/*
 * Implements public-access storage; both operations throw UnsupportedOperationException for any
 * path.
 */
package com.zoho.creator.filestorage;

import java.io.OutputStream;

public class PublicAccessStorageImpl implements PublicAccessStorage {

	public PublicAccessStorageImpl(String accessorRESTAPIUri) {
		
	}
	
	@Override
	public OutputStream storeOnboardAppFile(String filePath) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getRESTApiURLForOnboardAppFile(String filePath) {
		throw new UnsupportedOperationException();
	}

}
