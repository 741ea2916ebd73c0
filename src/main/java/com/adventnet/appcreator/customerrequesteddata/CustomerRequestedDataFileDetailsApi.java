/*
 * Contract for storing, reading and deleting the details of a requested-data file, addressed
 * either by a scope id plus hash key or by a single file key.
 */
package com.adventnet.appcreator.customerrequesteddata;

import org.json.JSONObject;

public interface CustomerRequestedDataFileDetailsApi {

	public static final String ZFS_FILE_ID="zfsFileId";
	public static final String AUTH_EMAIL_ID="authEmailId";

	/**
	 * Both factories delegate to CustomerRequestedDataFileDetailsApiImpl, so callers depend only
	 * on this interface.
	 */
	public static CustomerRequestedDataFileDetailsApi getInstance(Long scopeId,String hashKey){
		return CustomerRequestedDataFileDetailsApiImpl.getInstance(scopeId,hashKey);
	}

	public static CustomerRequestedDataFileDetailsApi getInstance(String fileKey)throws Exception{
		return CustomerRequestedDataFileDetailsApiImpl.getInstance(fileKey);
	}

	public void insertFileDetails(Long fileId,String authEmailId)throws Exception;

	public JSONObject retrieveFileDetails()throws Exception;

	public void deleteFileDetails()throws Exception;
	
	public void deleteAccountFileDetails()throws Exception;
	
	public String getFileKey()throws Exception;

	public Long getScopeId();

	public String getHashKey();

}
