/*
 * Reads details from an uploaded server certificate or keystore and returns them as the
 * certificateDetails custom property of the write response. create chooses how to read the file
 * from its extension. It records any problem as a localized error message rather than throwing at
 * once. At the end, a set message is raised as a single UNSUPPORTED_OPERATION exception.
 */
package com.zoho.creator.framework.handlers.onpremise.setup.ssl.certificate;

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

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

public class DetailsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(DetailsResource.class.getName());

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException 
	{
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		ResourceBundle resourceBundle = ResourceBundle
		.getBundle("BuilderMessages", SecurityUtil.getCurrentRequest().getLocale());
		// Stays null on success. Each failure branch below sets it, and the check after the try
		// turns it into the thrown exception.
		String errorMessage = null;
		if (!resourceObject.has("serverCertificate")) 
		{
			LOGGER.log(Level.SEVERE, "Server certificate not uploaded for viewing details!");
			errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");
		} 
		else 
		{
			try 
			{
				UploadedFileItem item = ((UploadedFileItem) resourceObject.get("serverCertificate"));
				File file = item.getUploadedFile();
				String fileExtension = FilenameUtils.getExtension(item.getFileName());
				// Starts as an empty map, so in the branches that only set an error it stays
				// non-null and is attached. The error message set there still makes the method
				// throw.
				Map<String, String> certificateDetails = new HashMap<>();
				if(CertificateUtil.isKeystoreFileUpload(fileExtension))
				{
					// A keystore needs both its password and the alias of the certificate entry;
					// the keystore type is derived from the same file extension.
					if(resourceObject.has("keystorePassword") && resourceObject.has("keystoreAlias"))
					{
						String keystorePath = file.getAbsolutePath();
						String keystorePassword = ((String) resourceObject.get("keystorePassword"));
						String aliasName = ((String) resourceObject.get("keystoreAlias"));
						String keystoreType = CertificateUtil.getKeystoreType(fileExtension);
						certificateDetails = CertificateUtil.getCertificateFromKeystore(keystorePath, keystorePassword, aliasName,keystoreType);
					}
					else
					{
						// Only whether each field was present is logged, not its value.
						LOGGER.log(Level.SEVERE, "KeystorePassword provided as input:: {0}, KeystoreAlias provided as input:: {1} for viewing certificate details!", new Object[]{resourceObject.has("keystorePassword"), resourceObject.has("keystoreAlias")});
						errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.cerdetailsissue");
					}
				}
				else if(CertificateUtil.isCertFileUpload(fileExtension))
				{
					X509Certificate cert = CertificateUtil.generateX509CertificateFromFile(file);
					certificateDetails = CertificateUtil.getCertificateDetails(cert);
				}
				else
				{
					LOGGER.log(Level.SEVERE, "Invalid server certificate type uploaded for viewing details!");
					errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.selectagain");
				}
				if(certificateDetails != null)
				{
					writeResourceObject.addCustomProperty("certificateDetails", certificateDetails);
				}
				else if(errorMessage == null)
				{
					// Reached when a lookup returned null and no earlier error was set, giving a
					// message distinct from the other failures.
					errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.cernote");
				}
			} 
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception Occured While Fetching CertificateDetails:: ", e);
				// An SSLCertificateException carries a specific cause, which CertificateUtil maps
				// to localized text read back from the JSON's message key. Any other exception
				// gets the generic details-issue message.
				if(e instanceof SSLCertificateException)
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject = CertificateUtil.getI18nErrorMessage(resourceBundle, ((SSLCertificateException) e), jsonObject);
					errorMessage = ((String)jsonObject.get("message"));
				}
				else
				{
					errorMessage = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.cerdetailsissue");
				}
			}
		}
		if(errorMessage != null)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage(errorMessage);
			throw icrestException;
		}
		return writeResourceObject;
	}
	
}
