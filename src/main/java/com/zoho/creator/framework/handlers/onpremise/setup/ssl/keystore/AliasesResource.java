/*
 * Reads an uploaded keystore and its password and returns the private key aliases found in it as
 * keystoreAliasList. Each validation or lookup problem sets a message from the BuilderMessages
 * bundle in the request's locale. One check at the end turns that message into an
 * UNSUPPORTED_OPERATION exception.
 */
package com.zoho.creator.framework.handlers.onpremise.setup.ssl.keystore;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.cert.SSLCertificateException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

public class AliasesResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(AliasesResource.class.getName());
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages",SecurityUtil.getCurrentRequest().getLocale());
		String errorMessage = null;

		// Both presence checks run. When both fields are missing, the password message overwrites
		// the file message, so only that one is reported.
		if(!resourceObject.has("serverCertificate")){
			LOGGER.log(Level.SEVERE, "No keystore file uploaded for fetching aliases!");
			errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");
		}

		if(!resourceObject.has("keystorePassword")){
			LOGGER.log(Level.SEVERE, "No password provided for fetching aliases from keystore!");
			errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.aliasissue");
		}

		if(resourceObject.has("serverCertificate") && resourceObject.has("keystorePassword")){

			UploadedFileItem item = (UploadedFileItem) resourceObject.get("serverCertificate");
			String keystorePassword = (String) resourceObject.get("keystorePassword");
			// The file extension alone decides whether the upload counts as a keystore and which
			// keystore type it is opened as.
			String fileExtension = FilenameUtils.getExtension(item.getFileName());
			try{
				if(CertificateUtil.isKeystoreFileUpload(fileExtension)){
					String keystorePath = item.getUploadedFile().getAbsolutePath();
					String keystoreType = CertificateUtil.getKeystoreType(fileExtension);
					List<Map<String, String>> aliasList = CertificateUtil.fetchAllAliasFromKeystore(keystorePath, keystorePassword, keystoreType);
					// A null alias list and an empty one are handled the same way, as a keystore
					// with no private key entries.
					if(aliasList!=null && aliasList.isEmpty()==false){
						writeResourceObject.addCustomProperty("keystoreAliasList", aliasList);
					}
					else{
						LOGGER.log(Level.SEVERE, "No private key entries in keystore while fetching aliases!");
						errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.noprivatekeys");
					}
				}
				else{
					LOGGER.log(Level.SEVERE, "Invalid keystore type provided for fetching aliases");
					errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.invalidcer");
				}
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "Exception Occured While Fetching Alias From Keystore:: ", e);
				// Certificate errors get a specific localized text from the "message" field filled
				// by getI18nErrorMessage. Any other exception falls back to the generic alias
				// message.
				if(e instanceof SSLCertificateException){
					JSONObject jsonObject = new JSONObject();
					jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle, (SSLCertificateException) e, jsonObject);
					errorMessage = (String) jsonObject.get("message");
				}
				else{
					errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.aliasissue");
				}
			}
		}

		// Only the last message set is reported. Without one, the response carries the alias list
		// as a custom property.
		if(errorMessage!=null){
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage(errorMessage);
			throw icrestException;
		}
		return writeResourceObject;
	}
	
}
