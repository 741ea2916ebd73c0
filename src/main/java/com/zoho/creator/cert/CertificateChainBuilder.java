/*
 * Builds and validates a certificate chain for an uploaded certificate file, leaving the reading
 * of the key, the server certificate and the intermediates to subclasses. processRequest runs a
 * fixed sequence: check that a file path was given, run the initialize hook, assemble the shared
 * certificateChainObject, then post-validate it. Assembly fills the chain in dependency order,
 * because the root CA lookup and the cacerts check both read the intermediates stored just before
 * them. Post-validation throws SSLCertificateException codes for an untrusted CA, a failed path
 * check or a key that does not match the certificate.
 */
package com.zoho.creator.cert;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.zoho.creator.cert.SSLCertificateException.ErrorCode;

public abstract class CertificateChainBuilder
{
	private static final Logger LOGGER=Logger.getLogger(CertificateChainBuilder.class.getName());
	
	protected String uploadedCertificateFilePath=null;
	protected Properties userConfigProperties=null;
	
	/**
	 * Stays null until generateCertificateChainObject runs, so the private helpers and
	 * validateCertificates must not be called before it.
	 */
	protected CertificateChain certificateChainObject=null;
	
	public CertificateChainBuilder(String uploadedCertificateFilePath, Properties userConfigProperties) 
	{
		this.uploadedCertificateFilePath=uploadedCertificateFilePath;
		this.userConfigProperties=userConfigProperties;
	}
	
	public CertificateChain processRequest() throws Exception
	{
		validateUploadedFiles();
		LOGGER.log(Level.INFO, "Prevalidation of uploaded Files Completed!!!");
		
		// A false result stops the request before any certificate is read, with
		// KEYSTORE_INIT_FAILED.
		Boolean isInitialized = initialize();
		if(!isInitialized) 
		{
			throw new SSLCertificateException(ErrorCode.KEYSTORE_INIT_FAILED);
		}
		
		generateCertificateChainObject();
		LOGGER.log(Level.INFO, "CertificateChain Object Generated!!!");
		
		validateCertificates();
		LOGGER.log(Level.INFO, "Postvalidation Done!!!");
		
		return certificateChainObject;
	}
	
	protected void validateUploadedFiles() throws Exception
	{
		// should have uploadedCertificateFilePath
		if(uploadedCertificateFilePath==null)
		{
			LOGGER.log(Level.SEVERE, "SSL ServerCertificate Not Uploaded");
			throw new Exception("SSL ServerCertificate Not Uploaded");
		}
	}
	
	/**
	 * Default hook that always succeeds; subclasses that need setup, such as loading a keystore,
	 * override it.
	 */
	protected Boolean initialize() throws Exception
	{
		return true;
	}
	
	private Certificate obtainRootCACertificate() throws Exception
	{
		// Stays null when the chain has no intermediates, so the root CA is only ever taken from
		// the intermediates.
		Certificate rootCACert=null;
		if(certificateChainObject.getIntermediateCertificate()!=null)
		{
			rootCACert=CertificateUtil.getRootCACertificateFromCertificates(certificateChainObject.getIntermediateCertificate());
		}
		return rootCACert;
	}
	
	/**
	 * checks the server certificate together with its intermediate certificates against the cacerts file
	 */
	private Boolean verifyIfValidCA() throws Exception
	{
		List<Certificate> certificateChain=new ArrayList<>();
		// The server certificate goes first and the intermediates follow in their stored order,
		// giving the leaf-to-issuer order that is handed to the cacerts check.
		certificateChain.add(certificateChainObject.getServerCertificate());
		if(certificateChainObject.getIntermediateCertificate()!=null && certificateChainObject.getIntermediateCertificate().length>0)
		{
			certificateChain.addAll(Arrays.asList(certificateChainObject.getIntermediateCertificate()));
		}
		
		Boolean isCAFoundInCACerts = CertificateUtil.verifyCertificateChainAgainstCACertsFile(certificateChain);
		
		LOGGER.log(Level.INFO, "isCAFoundInCACerts: {0}",isCAFoundInCACerts);
		
		Boolean isValidCA=isCAFoundInCACerts;
		return isValidCA;
	}
	
	protected void generateCertificateChainObject() throws Exception
	{
		// Each call replaces any chain built earlier, so every processRequest starts from a fresh
		// object.
		certificateChainObject=new CertificateChain();
		
		certificateChainObject.setServerKey(obtainPrivateKey());
		
		certificateChainObject.setServerCertificate(obtainServerCertificate());
		
		//get the intermediate certificates apart from the user-certificate present in the uploaded file chain
		certificateChainObject.setIntermediateCertificate(obtainCertificateChain(certificateChainObject.getServerCertificate()));
		
		//rootcacert should be assigned after completeCertChain is assigned
		
		//identify the rootcacertificate from the intermediate certificates
		certificateChainObject.setRootCACertificate(obtainRootCACertificate());
		
		//check if the CA of the uploaded certs chain belongs to cacerts
		certificateChainObject.setisValidCA(verifyIfValidCA());
	}
	
	protected abstract PrivateKey obtainPrivateKey() throws Exception;
	protected abstract Certificate obtainServerCertificate() throws Exception;
	protected abstract Certificate[] obtainCertificateChain(Certificate serverCertificate) throws Exception;//throws Exception when trying to obtain an intermediate certificates from certchain
	
	protected void validateCertificates() throws Exception
	{
		if(certificateChainObject.getServerCertificate()==null)
		{
			LOGGER.log(Level.SEVERE,"Servercert not found in PostValidation while importing SSL");
			throw new Exception("Servercert not found in PostValidation while importing SSL");
		}
		
		if(certificateChainObject.getServerKey()==null)
		{
			LOGGER.log(Level.SEVERE,"SSL Serverkey not found in PostValidation while importing SSL");
			throw new Exception("SSL Serverkey not found in PostValidation while importing SSL");
		}
		
		// The cast assumes obtainServerCertificate returned an X.509 certificate; any other type
		// fails here with ClassCastException.
		boolean isSelfSigned=CertificateUtil.isCertificateSelfSigned((X509Certificate)certificateChainObject.getServerCertificate());
		// The chain passes only when the cacerts check succeeded and the server certificate is
		// either self-signed or has at least one intermediate. For example, a CA-valid chain that
		// is not self-signed and has an empty intermediate array still fails with INVALID_CA.
		if(!(certificateChainObject.getisValidCA() && (isSelfSigned || (certificateChainObject.getIntermediateCertificate()!=null && certificateChainObject.getIntermediateCertificate().length!=0) )))
		{
			LOGGER.log(Level.SEVERE,"CA not Found in cacerts");
			throw new SSLCertificateException(ErrorCode.INVALID_CA);
		}
		
		//certificate path verification happens only when there is an intermediate cert
		if(certificateChainObject.getIntermediateCertificate()!=null && certificateChainObject.getIntermediateCertificate().length>0)
		{
			verifyCertificatePath();
		}
		
		//Certificate and private key verification
		Boolean isVerified=CertificateUtil.isValidCertificateAndPrivateKey(certificateChainObject.getServerCertificate(),certificateChainObject.getServerKey());
		
		if(!isVerified)
		{
			LOGGER.log(Level.SEVERE,"SSL Certificate And Key Mismatch");
			throw new SSLCertificateException(ErrorCode.CERT_KEY_MISMATCH);
		} 
	}
	
	// PKIX path verification
	private void verifyCertificatePath() throws Exception
	{
		try
		{
			// A set drops duplicate intermediates and their order, so the path check gets only the
			// distinct candidate issuers.
			Set<Certificate> intermediateChain=new HashSet<>();
			if(certificateChainObject.getIntermediateCertificate()!=null)
			{
				intermediateChain=new HashSet<>(Arrays.asList(certificateChainObject.getIntermediateCertificate()));
			}
			
			CertificateUtil.verifyCertificate(certificateChainObject.getServerCertificate(), intermediateChain);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"PKIX Path Building Failed While Verifying SSL Certificate Path In Post Processing:: ",ex);
			throw new SSLCertificateException(ErrorCode.PKIX_PATH_BUILDING_FALIED);
		}
	}
}
