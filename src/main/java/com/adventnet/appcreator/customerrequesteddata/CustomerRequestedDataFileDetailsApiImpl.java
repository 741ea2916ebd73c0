/*
 * Implements the file-details contract with no behaviour. Both constructors ignore their
 * arguments, the insert and delete methods return without doing anything, and every getter, like
 * retrieveFileDetails, returns null.
 */
package com.adventnet.appcreator.customerrequesteddata;

import org.json.JSONObject;

public class CustomerRequestedDataFileDetailsApiImpl implements CustomerRequestedDataFileDetailsApi {
	
	/**
	 * Each call creates a new instance; nothing is cached.
	 */
	public static CustomerRequestedDataFileDetailsApi getInstance(Long scopeId,String hashKey){
		return new CustomerRequestedDataFileDetailsApiImpl(scopeId,hashKey);
	}

	public static CustomerRequestedDataFileDetailsApi getInstance(String fileKey)throws Exception{
		return new CustomerRequestedDataFileDetailsApiImpl(fileKey);
	}
	
	/**
	 * The arguments are not stored, so getScopeId and getHashKey return null for instances built
	 * here.
	 */
	CustomerRequestedDataFileDetailsApiImpl(Long scopeId, String hashKey) {
	}
	
	CustomerRequestedDataFileDetailsApiImpl(String fileKey) {
	}

	@Override
	public void insertFileDetails(Long fileId, String authEmailId) throws Exception {
	}

	@Override
	public JSONObject retrieveFileDetails() throws Exception{
		return null;
	}

	@Override
	public void deleteFileDetails() throws Exception {		
	}

	@Override
	public void deleteAccountFileDetails() throws Exception {	
	}

	@Override
	public String getFileKey() throws Exception{
		return null;
	}

	@Override
	public Long getScopeId() {
		return null;
	}

	@Override
	public String getHashKey() {
		return null;
	}
}
