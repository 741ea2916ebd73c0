/*
 * Builds the certificate chain object from separately uploaded files: a server certificate file, a
 * private key file and, optionally, intermediate certificate files. It plugs into the base class's
 * processRequest sequence by overriding the prevalidation and the three obtain steps. Each step
 * parses its file from disk again rather than sharing parsed objects. The chain is assembled from
 * certificates keyed by subject name: first from the uploaded intermediates, then, if that does
 * not complete it, with truststore certificates added.
 */
package com.zoho.creator.cert;

import java.io.File;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.jcajce.provider.asymmetric.util.ExtendedInvalidKeySpecException;

import com.zoho.creator.cert.SSLCertificateException.ErrorCode;

/**
 * SSL certificate is uploaded as multiple-files for using "Manually upload" method
 * So CertFileChainBuilder is used to perform initialization, validation and whole heavy-lifting SSL certificate processing required to populate the
 * appropriate SSL-related data in CertificateChain Object
 */
public class CertFileChainBuilder extends CertificateChainBuilder
{
	private static final Logger LOGGER=Logger.getLogger(CertFileChainBuilder.class.getName());
	
	/**
	 * Path of the uploaded private key file; it is read both during prevalidation and by
	 * obtainPrivateKey.
	 */
	private String uploadedCertificateKeyFile=null;
	/**
	 * Stays null when the three-argument constructor is used; it is only read when
	 * isIntermediateManualUpload is true.
	 */
	private List<String> uploadedIntermediateCertificateFiles=null;
	
	public CertFileChainBuilder(String uploadedCertificateFilePath, String uploadedCertificateKeyFile, Properties userConfigProperties) 
	{
		super(uploadedCertificateFilePath,userConfigProperties);
		this.uploadedCertificateKeyFile=uploadedCertificateKeyFile;
	}
	
	public CertFileChainBuilder(String uploadedCertificateFilePath, String uploadedCertificateKeyFile, List<String> uploadedIntermediateCertificatesFiles, Properties userConfigProperties) 
	{
		this(uploadedCertificateFilePath,uploadedCertificateKeyFile,userConfigProperties);
		this.uploadedIntermediateCertificateFiles=uploadedIntermediateCertificatesFiles;
	}
	
	@Override
	protected void validateUploadedFiles() throws Exception
	{
		// The base check runs first, so a missing certificate path fails before any file is
		// parsed.
		super.validateUploadedFiles();
		
		Boolean isVerified=false;
		try 
		{
			// Checks the key against the certificate before processRequest initializes anything,
			// so a mismatched pair is rejected early. The same check runs again in
			// validateCertificates on the objects built later.
			isVerified = CertificateUtil.isValidCertificateAndPrivateKey(CertificateUtil.generateX509CertificateFromFile(new File(uploadedCertificateFilePath)), CertificateUtil.generatePrivateKeyFromFile(new File(uploadedCertificateKeyFile)));
		} 
		catch(ExtendedInvalidKeySpecException e) 
		{
			LOGGER.log(Level.SEVERE,"Invalid Key Spec while prevalidating uploaded servercert and privatekey");
			throw new SSLCertificateException(ErrorCode.INVALID_KEYSPEC);
		}
		
		if(!isVerified)
		{
			LOGGER.log(Level.SEVERE,"SSL Certificate And Key Mismatch");
			throw new SSLCertificateException(ErrorCode.CERT_KEY_MISMATCH);
		}
	}
	
	@Override
	protected PrivateKey obtainPrivateKey() throws Exception
	{
		PrivateKey privateKey=CertificateUtil.generatePrivateKeyFromFile(new File(uploadedCertificateKeyFile));
		return privateKey;
	}

	@Override
	protected Certificate obtainServerCertificate() throws Exception
	{
		Certificate serverCertificate=CertificateUtil.generateX509CertificateFromFile(new File(uploadedCertificateFilePath));
		// A certificate that fails the validity check is rejected here, before any chain is
		// searched.
		CertificateUtil.checkCertificateValidity(serverCertificate);
		return serverCertificate;
	}

	@Override
	protected Certificate[] obtainCertificateChain(Certificate serverCertificate) throws Exception
	{
		// A self-signed certificate has no chain to build. Returning null leaves the intermediates
		// unset, which validateCertificates accepts only for self-signed certificates.
		if(CertificateUtil.isCertificateSelfSigned((X509Certificate) serverCertificate))
		{
			return null;
		}
		
		// Shared by both attempts below: when the manual attempt fails, its entries stay and the
		// truststore certificates are added to them. Boolean.valueOf turns a missing or non-"true"
		// isIntermediateManualUpload into false, which skips straight to the truststore attempt.
		Map<String, X509Certificate> certificateChainMap=new HashMap<>();
		
		//try to build certificate chain for intermediate certificates uploaded manually
		if(Boolean.valueOf(userConfigProperties.getProperty("isIntermediateManualUpload")))
		{
			// Keyed by subject distinguished name, so two intermediates with the same subject keep
			// only the last one read.
			for (String currentIntermediateFileName : uploadedIntermediateCertificateFiles)
			{
				X509Certificate x509IntermediateCertificate=CertificateUtil.generateX509CertificateFromFile(new File(currentIntermediateFileName));
				CertificateUtil.checkCertificateValidity(x509IntermediateCertificate);
				
				certificateChainMap.put(x509IntermediateCertificate.getSubjectX500Principal().getName(), x509IntermediateCertificate);
			}
			
			// A null result means the uploaded intermediates did not complete the chain, so
			// control falls through to the truststore attempt.
			Certificate[] completeCertificateChain=CertificateUtil.getCompleteCertificateChain(serverCertificate,certificateChainMap);
			if(completeCertificateChain!=null)
			{
				return completeCertificateChain;
			}
		}
		
		//for manually uploaded certificates if completeCertChain didnt get built completely/anyhow use cacerts as truststore to build certificate chain
		//trusted certs from cacerts should be added to certificateChainMap first before calling getCompleteCertificateChain
		CertificateUtil.loadTrustedCertsFromTruststore(certificateChainMap);
				
		// This can still return null if the truststore does not complete the chain.
		// validateCertificates then rejects the non-self-signed certificate with INVALID_CA.
		return CertificateUtil.getCompleteCertificateChain(serverCertificate,certificateChainMap);
	}
}
