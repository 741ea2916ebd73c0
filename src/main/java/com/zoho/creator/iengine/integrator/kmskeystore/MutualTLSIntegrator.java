/*
 * Fetches mutual-TLS material for one key store entry from a remote key store service. It can
 * fetch the public certificate alone, or a base64 key store with its password and certificate, and
 * turn these into an X509Certificate or an SSLContext. Each fetch sets the key id as a request
 * parameter, calls connectAndExecute and reads a status field from the JSON reply. Only a success
 * status yields data; every other outcome ends in a ResourceException thrown from the finally
 * block. constructPEMFile and getSSLContextWithKeyStore build on the two fetchers, and on any
 * exception, including that ResourceException, they log and return null.
 */
package com.zoho.creator.iengine.integrator.kmskeystore;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.resource.kmskeystore.RSAKeyPairAPI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.ssl.SSLContextBuilder;
import org.json.JSONObject;

public class MutualTLSIntegrator extends CryptographicIntegrator<RSAKeyPairAPI>{
    
	private static Logger logger = Logger.getLogger(MutualTLSIntegrator.class.getName());

	/**
	 * The key store id is resolved by the inherited getKmsKeyStoreId under the name
	 * mTLSAuthenticationKeyId.
	 */
	private MutualTLSIntegrator() throws Exception {
		getKmsKeyStoreId("mTLSAuthenticationKeyId");
    }
	
	/**
	 * Takes the caller's reference id as the key store id with no lookup.
	 */
	private MutualTLSIntegrator(String kmsKeyStoreRefId) throws Exception {
		kmsKeyStoreId = kmsKeyStoreRefId;
    }

    /**
     * Each call builds a new instance.
     */
    public static MutualTLSIntegrator getInstance() throws Exception
    {
		return new MutualTLSIntegrator();
    }
    
    public static MutualTLSIntegrator getInstance(String kmsKeyStoreRefId) throws Exception
    {
		return new MutualTLSIntegrator(kmsKeyStoreRefId);
    }
	
    public String getPublicCertificate() throws ResourceException {
    	// respCode stays -1 unless the reply status equals the success key. The finally block
    	// turns any nonzero value into a ResourceException, carrying the service's error message
    	// when one was read.
    	int respCode = -1;
    	String respMessage = "", publicCert = null;
    	try {
			// No request is sent when the key store id is null or empty.
			if(!StringUtils.isNotEmpty(kmsKeyStoreId)) {
				return null;
			}
			
			setRequestParameter(APIConstants.KeyStoreConstants.KEY_ID.getKey(), kmsKeyStoreId);
			responseInfo = connectAndExecute(RSAKeyPairAPI.GET_PUBLIC_CERT, RSAKeyPairAPI.GET_PUBLIC_CERT.get());
			String respStr = responseInfo.getData();
			logger.log(Level.SEVERE, "Public Certificate Response :: {0}", respStr);
			JSONObject respObj = new JSONObject(respStr);
			String status = respObj.optString(APIConstants.Common.STATUS.getKey());
	        if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
	        	respCode = 0;
	        	publicCert = respObj.optString(APIConstants.KeyStoreConstants.PUBLIC_KEY_CERT.getKey());
	        }
	        else {
	        	respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
	        }
	        
    	}
    	catch(Exception exception) {
    		respCode = -1;
    		// Cleared so that an exception yields a ResourceException with no error response set.
    		respMessage = "";
    		logger.log(Level.SEVERE, "ERROR IN GETTING RSA PUBLIC KEY ", exception);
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
    	
    	return publicCert;
    } 
   
    public X509Certificate constructPEMFile() {
    	
    	try {
	    	String publicCertificate = getPublicCertificate();
	    	// The certificate arrives base64 encoded. The decoded bytes are parsed by the standard
	    	// X.509 certificate factory.
	    	byte[] decodedString = Base64.getDecoder().decode(publicCertificate);
	    	
	    	CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
	    	InputStream certStream = new ByteArrayInputStream(decodedString);
	    	X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(certStream);
	    	
	    	return certificate;
    	}
    	catch(Exception exception) {
    		logger.log(Level.SEVERE, "Exception occurred while converting encoded file to PEM file :: ", exception);
			return null; 
    	}   
    	
    }
        
    public JSONObject getKeyStoreFile() throws ResourceException {
    	// The same success-flag pattern as getPublicCertificate: any status other than success
    	// ends in a ResourceException from the finally block.
    	int respCode = -1;
    	String keyStoreFile = null;
    	String respMessage = "";
    	JSONObject keystoreResp = null;
    	try {
			if(!StringUtils.isNotEmpty(kmsKeyStoreId)) {
				return null;
			}
			
			setRequestParameter(APIConstants.KeyStoreConstants.KEY_ID.getKey(), kmsKeyStoreId);
			responseInfo = connectAndExecute(RSAKeyPairAPI.GET_KEYSTORE, RSAKeyPairAPI.GET_KEYSTORE.get());
			String respStr = responseInfo.getData();
			JSONObject respObj = new JSONObject(respStr);
			String status = respObj.optString(APIConstants.Common.STATUS.getKey());
	        if (status.equals(APIConstants.KeyStoreConstants.SUCCESS.getKey())) {
	        	respCode = 0;
	        	keystoreResp = new JSONObject();
	        	// Only the key store, its password and the public certificate are copied from the
	        	// reply. Absent fields become empty strings through optString.
	        	keystoreResp.put(APIConstants.KeyStoreConstants.KEYSTORE.getKey(), respObj.optString(APIConstants.KeyStoreConstants.KEYSTORE.getKey()));
	        	keystoreResp.put(APIConstants.KeyStoreConstants.PASSWORD.getKey(), respObj.optString(APIConstants.KeyStoreConstants.PASSWORD.getKey()));
	        	keystoreResp.put(APIConstants.KeyStoreConstants.PUBLIC_KEY_CERT.getKey(), respObj.optString(APIConstants.KeyStoreConstants.PUBLIC_KEY_CERT.getKey()));
	        }
	        else {
	        	respMessage = respObj.optString(APIConstants.KeyStoreConstants.ERR_MSG.getKey());
	        }
    	}
    	catch(Exception exception) {
    		respCode = -1;
    		respMessage = "";
    		logger.log(Level.SEVERE, "ERROR IN GETTING RSA PUBLIC KEY ", exception);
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
    	
    	return keystoreResp;
    } 
    
	public SSLContext getSSLContextWithKeyStore() {
		try {
			JSONObject keyStoreJSON = getKeyStoreFile();
			// getString throws if a field is missing, which the catch below turns into a logged
			// null.
			String encodedp12File = keyStoreJSON.getString(APIConstants.KeyStoreConstants.KEYSTORE.getKey());
			String p12Password = keyStoreJSON.getString(APIConstants.KeyStoreConstants.PASSWORD.getKey());

			InputStream fileInputStream = new ByteArrayInputStream(Base64.getDecoder().decode(encodedp12File));
			// The decoded bytes are loaded as a key store of the JVM's default type, unlocked with
			// the password returned alongside them.
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(fileInputStream,p12Password.toCharArray());

			// The same password unlocks the private key entries. The built context offers this key
			// material as the client identity during TLS handshakes.
			SSLContext sslContext = SSLContextBuilder.create().loadKeyMaterial(keyStore, p12Password.toCharArray()).build(); 

			return sslContext;
		}
		catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occurred while setting SSLContext :: ", exception);
			return null;
		}
	}
}
