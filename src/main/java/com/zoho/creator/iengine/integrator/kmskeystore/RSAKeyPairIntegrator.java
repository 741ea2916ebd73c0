/*
 * Drives RSA key operations held by a remote key store service: creating a key pair, reading the
 * encoded public key, and sending single or bulk decrypt requests. Every method follows one
 * pattern. It sets request parameters or a JSON body on the inherited proxy, calls
 * connectAndExecute with an RSAKeyPairAPI entry, parses the reply as JSON and checks its status
 * field. A success status yields the result; anything else makes the finally block throw a
 * ResourceException, with the service's error message when present. Every method except key
 * generation needs the key store id resolved at construction.
 */
package com.zoho.creator.iengine.integrator.kmskeystore;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.kmskeystore.RSAKeyPairAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class RSAKeyPairIntegrator extends CryptographicIntegrator<RSAKeyPairAPI>{
    
	private static Logger logger = Logger.getLogger(RSAKeyPairIntegrator.class.getName());

	/**
	 * The key store id is resolved by the inherited getKmsKeyStoreId under the name
	 * rsaEncryptionKeyId.
	 */
	private RSAKeyPairIntegrator() throws Exception {
		getKmsKeyStoreId("rsaEncryptionKeyId");
    }

    public static RSAKeyPairIntegrator getInstance() throws Exception
    {
		return new RSAKeyPairIntegrator();
    }
    
    /**
     * Does not use the key store id. Only the requested key size is sent, and on success the id of
     * the newly created key pair is returned.
     */
    public String generateRSAKeyPair(String keySize) throws ResourceException {
		// Starts as failure. Only a success status sets it to 0, and the finally block throws
		// ResourceException for any other value.
		int respCode = -1;
		String respMessage = "", keyId = null;
		try {			
			setRequestParameter(APIConstants.KeyStoreConstants.KEY_SIZE.getKey(), keySize);
			
			responseInfo = connectAndExecute(RSAKeyPairAPI.GENERATE_KEYPAIR, RSAKeyPairAPI.GENERATE_KEYPAIR.get());
            String respStr = responseInfo.getData();
            JSONObject respObj = new JSONObject(respStr);
            String status = respObj.optString(APIConstants.Common.STATUS.getKey());
            if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
            	respCode = 0;
            	keyId = respObj.optString(APIConstants.KeyStoreConstants.KEY_ID.getKey());
            }
            else {
            	respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
            }
            
		}
		catch (Exception ex) {
			respCode = -1;
			// Cleared so that an exception yields a ResourceException with no error response set.
			respMessage = "";
			logger.log(Level.SEVERE, "ERROR IN RSA KEY PAIR GENERATION ", ex);
			return null;
		}
		finally {
			if(respCode != 0) {
				ResourceException resourceException = new ResourceException();
	        	if (!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
	        	}
	        	throw resourceException;
			}
		}
    	return keyId;
	}
	
	public String getEncodedRSAPublicKey() throws ResourceException {
    	int respCode = -1;
    	String respMessage = "", encodedPublicKey = null;
    	try {
			// No request is made without a key store id.
			if(!StringUtils.isNotEmpty(kmsKeyStoreId)) {
				return null;
			}
			
			setRequestParameter(APIConstants.KeyStoreConstants.KEY_ID.getKey(), kmsKeyStoreId);
			responseInfo = connectAndExecute(RSAKeyPairAPI.GET_PUBLIC_KEY, RSAKeyPairAPI.GET_PUBLIC_KEY.get());
			String respStr = responseInfo.getData();
			JSONObject respObj = new JSONObject(respStr);
			String status = respObj.optString(APIConstants.Common.STATUS.getKey());
	        if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
	        	respCode = 0;
	        	// The public key is returned exactly as the service encodes it, with no decoding
	        	// here.
	        	encodedPublicKey = respObj.optString(APIConstants.KeyStoreConstants.PUBLIC_KEY.getKey());
	        }
	        else {
	        	respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
	        }
	        
    	}
    	catch(Exception ex) {
    		respCode = -1;
    		respMessage = "";
    		logger.log(Level.SEVERE, "ERROR IN GETTING RSA PUBLIC KEY ", ex);
    		return null;
    	}
    	finally {
    		if(respCode != 0) {
    			ResourceException resourceException = new ResourceException();
	        	if (!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
	        	}
	        	throw resourceException;
    		}
    	}
    	
    	return encodedPublicKey;
	} 
	
	public String decryptWithPrivateKey(String encryptedData) throws ResourceException {
		int respCode = -1;
    	String respMessage = "", decryptedData = null;
    	try {
			if(!StringUtils.isNotEmpty(kmsKeyStoreId)) {
				return null;
			}
			
			// The key id and ciphertext go as plain request parameters through a map, unlike the
			// bulk variant, which sends a JSON body.
			Map<String, String> decryptParams = new HashMap<>();
			decryptParams.put(APIConstants.KeyStoreConstants.KEY_ID.getKey(), kmsKeyStoreId);
			decryptParams.put(APIConstants.KeyStoreConstants.ENCRYPTED_DATA.getKey(), encryptedData);
			setRequestParams(decryptParams);
			responseInfo = connectAndExecute(RSAKeyPairAPI.DECRYPT_DATA, RSAKeyPairAPI.DECRYPT_DATA.get());
			String respStr = responseInfo.getData();
			JSONObject respObj = new JSONObject(respStr);
			String status = respObj.optString(APIConstants.Common.STATUS.getKey());
	        if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
	        	respCode = 0;
	        	// A success reply without a data field gives an empty string through optString,
	        	// not null.
	        	decryptedData = respObj.optString(APIConstants.KeyStoreConstants.DATA.getKey());
	        }
	        else {
	        	respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
	        }
	        
    	}
    	catch(Exception ex) {
    		respCode = -1;
    		respMessage = "";
    		logger.log(Level.SEVERE, "ERROR IN RSA DECRYPT DATA ", ex);
    		return null;
    	}
    	finally {
    		if(respCode != 0) {
    			ResourceException resourceException = new ResourceException();
	        	if (!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
	        	}
	        	throw resourceException;
    		}
		}
    	
    	return decryptedData;
	}

	public JSONObject bulkDecryptWithPrivateKey(JSONObject encryptedDataJson) throws ResourceException {
		int respCode = -1;
    	String respMessage = "";
		JSONObject decryptedDataJson = new JSONObject();
    	try {
			// No request is made when there is no key store id or the input object has no keys.
			if(!StringUtils.isNotEmpty(kmsKeyStoreId) || encryptedDataJson.length() <= 0) {
				return null;
			}
			
			JSONObject decryptParams = new JSONObject();
			decryptParams.put(APIConstants.KeyStoreConstants.KEY_ID.getKey(), kmsKeyStoreId);
			// The input object is nested whole under the encrypted-data key, so every entry is
			// sent in one call.
			decryptParams.put(APIConstants.KeyStoreConstants.ENCRYPTED_DATA.getKey(), encryptedDataJson);
			// Sent as a JSON body because the payload is a nested object, not flat string
			// parameters.
			setRequestBody(decryptParams.toString(), HttpClientFactory.ContentType.JSON);
			responseInfo = connectAndExecute(RSAKeyPairAPI.DECRYPT_BULK_DATA, RSAKeyPairAPI.DECRYPT_BULK_DATA.get());
			String respStr = responseInfo.getData();
			JSONObject respObj = new JSONObject(respStr);
			String status = respObj.optString(APIConstants.Common.STATUS.getKey());
	        if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
	        	decryptedDataJson = respObj.optJSONObject(APIConstants.KeyStoreConstants.DATA.getKey());
	        	// Success also needs a non-empty data object. A success status with an empty
	        	// object leaves respCode at -1 and leads to a ResourceException with no message.
	        	if(decryptedDataJson.length() > 0) {
		        	respCode = 0;
	        	}
	        }
	        else {
	        	respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
	        }
	        
    	}
    	catch(Exception ex) {
    		respCode = -1;
    		respMessage = "";
			logger.log(Level.SEVERE, "ERROR IN RSA BULK DECRYPT DATA ", ex);
    		return null;
    	}
    	finally {
    		if(respCode != 0) {
    			ResourceException resourceException = new ResourceException();
	        	if (!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
	        	}
	        	throw resourceException;
    		}
		}
    	
    	return decryptedDataJson;
	}
}
