/*
 * Reads and imports the server's SSL certificate through a REST resource. fetchAll reports the
 * current certificate's details, along with AccountSetup's restart-required flag, only when
 * CertificateUtil says the certificate was not issued by Creator. create accepts either a keystore
 * upload with password and alias or a certificate file with a separate key, plus up to five
 * intermediate certificates. It hands these to SSLCertificateHandler, imports the resulting chain,
 * then marks a restart as required and tells OPServerSynchronizer to update SSL. Validation
 * failures are carried as a localized message and raised as UNSUPPORTED_OPERATION at the end.
 */
package com.zoho.creator.framework.handlers.onpremise.setup;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.cert.CertificateChain;
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.cert.SSLCertificateException;
import com.zoho.creator.cert.SSLCertificateHandler;
import com.zoho.creator.onpremise.setup.AccountSetup;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

public class SSLResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(SSLResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resourceObjectList = new ArrayList<>();
		ResourceObject resourceObject = null;
		// Starting at true means a null certificate map also yields an empty list.
		boolean isCreatorIssuedCert = true;
		JSONObject json = new JSONObject();
		try {
			Map<String, String> certificateDetails = CertificateUtil.getCreatorServerCert();
			if (certificateDetails != null) {
				isCreatorIssuedCert = CertificateUtil.isCreatorIssuedCert(certificateDetails);
				if (!isCreatorIssuedCert) {
					json.put("certificateDetails", certificateDetails);
					json.put("isServerRestartRequired", AccountSetup.isServerRestartRequired());
					resourceObject = new DefaultResourceObject(json);
					resourceObjectList.add(resourceObject);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while showing ssl configuration page:: ", e);
			// Any failure while reading the certificate is logged and reported only as
			// GENERAL_ERROR.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resourceObjectList;
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		// Error texts come from the BuilderMessages bundle in the requesting user's locale.
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages",
				SecurityUtil.getCurrentRequest().getLocale());
		// errorMessage doubles as the failure flag: later steps run only while it is null, and any
		// value left at the end is thrown as UNSUPPORTED_OPERATION with that text.
		String errorMessage = null;
		Map<String, String> uploadedFiles = new HashMap<String, String>();
		Properties userconfig = new Properties();
		String uploadType = null;
		String serverCertificate = "serverCertificate";
		if (!resourceObject.has(serverCertificate)) {
			LOGGER.log(Level.SEVERE, "ServerCertificate not provided for Importing SSL!");
			errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.allfiles");
		} else {
			try {
				UploadedFileItem item = (UploadedFileItem) resourceObject.get(serverCertificate);
				// Uploads are passed on as absolute file paths in uploadedFiles, keyed by the
				// request field name.
				uploadedFiles.put(serverCertificate, item.getUploadedFile().getAbsolutePath());
				String certificateExtension = FilenameUtils.getExtension(item.getFileName());
				// The file extension picks the path. Keystore uploads need password and alias and
				// use type certificateStore, certificate files need a serverKey upload and use
				// certificateFile, and any other extension asks the user to select again.
				if (CertificateUtil.isKeystoreFileUpload(certificateExtension)) {
					String keystorePass = "keystorePassword";
					String keystoreAlias = "keystoreAlias";
					if (resourceObject.has(keystorePass) && resourceObject.has(keystoreAlias)) {
						userconfig.setProperty(keystorePass, (String) resourceObject.get(keystorePass));
						userconfig.setProperty(keystoreAlias, (String) resourceObject.get(keystoreAlias));
						uploadType = "certificateStore";
					} else {
						LOGGER.log(Level.SEVERE,
								"KeystorePassword provided as input:: {0}, KeystoreAlias provided as input:: {1} for importing ssl certificate!",
								new Object[] { resourceObject.has("keystorePassword"),
										resourceObject.has("keystoreAlias") });
						errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.allfiles");
					}

				} else if (CertificateUtil.isCertFileUpload(certificateExtension)) {
					String serverKey = "serverKey";
					if (resourceObject.has(serverKey)) {
						UploadedFileItem serverKeyFileItem = (UploadedFileItem) resourceObject.get(serverKey);
						uploadedFiles.put(serverKey, serverKeyFileItem.getUploadedFile().getAbsolutePath());
						uploadType = "certificateFile";
					} else {
						LOGGER.log(Level.SEVERE, "ServerKey is not provided for importing ssl certificate!");
						errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.allfiles");
					}
				} else {
					LOGGER.log(Level.SEVERE, "Invalid server certificate type uploaded for viewing details!");
					errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");
				}

				if (errorMessage == null) {
					// The extension joins userconfig for both upload types, alongside any keystore
					// password and alias.
					userconfig.setProperty("certificateExtension", certificateExtension);
					String intermediateCerts = "intermediateCerts";
					// Checks intermediateCerts1 to intermediateCerts5; gaps are allowed, so
					// sending only 1 and 3 adds two entries.
					for (int i = 1; i < 6; i++) {
						String fieldName = intermediateCerts + i;
						if (resourceObject.has(fieldName)) {
							UploadedFileItem intermediateFileItem = (UploadedFileItem) resourceObject.get(fieldName);
							uploadedFiles.put(fieldName, intermediateFileItem.getUploadedFile().getAbsolutePath());
						}
					}
					SSLCertificateHandler sslCertificateHandler = new SSLCertificateHandler();
					CertificateChain certData = sslCertificateHandler.processSSLCertificate(userconfig, uploadedFiles,
							uploadType);
					// The restart flag and SSL update happen only after the chain imports
					// successfully, and the new server certificate's details are returned to the
					// caller.
					if (CertificateUtil.importProcessedCertificate(certData)) {
						Map<String, String> certificateDetails = CertificateUtil
								.getCertificateDetails((X509Certificate) certData.getServerCertificate());
						writeResourceObject.addCustomProperty("certificateDetails", certificateDetails);
						AccountSetup.setServerRestartRequired(true);
						OPServerSynchronizer.INSTANCE.updateSSL();
					} else {
						LOGGER.log(Level.SEVERE, "Error Occured while Importing the Processed Certificates");
						errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.unexpected");
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception Occured While Importing SSL Certificate :: ", e);
				// SSLCertificateException is turned into a localized message and thrown at once,
				// skipping the errorMessage path; a cause entry in that message adds custom error
				// code 451.
				if (e instanceof SSLCertificateException) {
					JSONObject jsonObject = new JSONObject();
					jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle, (SSLCertificateException)e, jsonObject);
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorMessage((String)jsonObject.get("message"));
					if(jsonObject.has("cause")){
						icrestException.setCustomErrorCode("451");
					}
					throw icrestException;
				} else {
					// Any other exception falls back to the generic unexpected-error message.
					errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.unexpected");
				}
			}
		}
		if (errorMessage != null) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage(errorMessage);
			throw icrestException;
		}
		return writeResourceObject;

	}
}
