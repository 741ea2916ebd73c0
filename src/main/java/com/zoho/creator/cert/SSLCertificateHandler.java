/*
 * Picks a certificate chain builder by upload type and runs it. The server certificate and key
 * entries are removed from the caller's uploadedFiles map, and every remaining entry is treated as
 * an intermediate certificate. Whether any intermediates remain is written into userconfig as
 * "true" or "false" under "isIntermediateManualUpload" before the builder is created.
 */
package com.zoho.creator.cert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SSLCertificateHandler {

  public static CertificateChain processSSLCertificate(Properties userconfig,Map<String,String> uploadedFiles,String uploadType) throws Exception {

      	Boolean isIntermediateManualUpload = false;
      	// These removals change the caller's map and must happen before the values are copied, or
      	// the server certificate and key would be counted as intermediates.
      	String serverCertPath = uploadedFiles.remove("serverCertificate");
        String certKeyFile = uploadedFiles.remove("serverKey");
	String password = userconfig.getProperty("keystorePassword");
	List<String> uploadedIntermediateCertificates = new ArrayList<>(uploadedFiles.values());
      	if(uploadedIntermediateCertificates != null && !uploadedIntermediateCertificates.isEmpty()) {
        	isIntermediateManualUpload = true;
      	}
	// Stored before userconfig is passed to a builder.
	userconfig.setProperty("isIntermediateManualUpload", Boolean.toString(isIntermediateManualUpload.booleanValue()));
	CertificateChainBuilder certChainBuilder = null;
        // The certificate store path uses the keystore password; the certificate file path uses
        // the key file instead.
        if("certificateStore".equals(uploadType)) {
          if(isIntermediateManualUpload) {
            certChainBuilder = new CertStoreChainBuilder(serverCertPath, password, uploadedIntermediateCertificates, userconfig);
          } else {
            certChainBuilder = new CertStoreChainBuilder(serverCertPath, password, userconfig);
          }
        } else if("certificateFile".equals(uploadType)) {
          if(isIntermediateManualUpload) {
            certChainBuilder = new CertFileChainBuilder(serverCertPath, certKeyFile, uploadedIntermediateCertificates, userconfig);
          } else {
            certChainBuilder = new CertFileChainBuilder(serverCertPath, certKeyFile, userconfig);
          }
        }
	// With any other uploadType no builder is created, so this call throws NullPointerException.
	CertificateChain certData = certChainBuilder.processRequest();

    return certData;
  }
 
}
