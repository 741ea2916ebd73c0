/*
 * Builds the certificate chain object from an uploaded keystore file that holds the server
 * certificate and its private key under a chosen alias. processRequest calls initialize before the
 * obtain steps; initialize loads the keystore and checks the alias, and the obtain methods then
 * read from the loaded keystore field. The chain is searched in up to three widening attempts over
 * one shared map keyed by subject name: the alias's own stored chain, then uploaded intermediate
 * files, then truststore certificates.
 */
package com.zoho.creator.cert;

import java.io.File;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.zoho.creator.cert.SSLCertificateException.ErrorCode;

public class CertStoreChainBuilder extends CertificateChainBuilder
{
	/**
	 * Null until initialize runs; every obtain method depends on it.
	 */
	private KeyStore keystore=null;
	/**
	 * Used both to open the keystore and to recover the private key, so a key protected by a
	 * different password fails in obtainPrivateKey.
	 */
	private String keystorePassword=null;
	private String certAliasInKeystore=null;
	
	/**
	 * Null with the three-argument constructor; it is only read when isIntermediateManualUpload is
	 * true.
	 */
	private List<String> uploadedIntermediateCertificateFiles=null;
	
	private static final Logger LOGGER=Logger.getLogger(CertStoreChainBuilder.class.getName());
	
	public CertStoreChainBuilder(String uploadedCertificateFilePath, String keystorePassword, Properties userConfigProperties) 
	{
		super(uploadedCertificateFilePath,userConfigProperties);
		this.keystorePassword=keystorePassword;
	}
	
	public CertStoreChainBuilder(String uploadedCertificateFilePath, String keystorePassword, List<String> uploadedIntermediateCertificatesFiles, Properties userConfigProperties) 
	{
		this(uploadedCertificateFilePath,keystorePassword,userConfigProperties);
		this.uploadedIntermediateCertificateFiles=uploadedIntermediateCertificatesFiles;
	}
	
	@Override
	protected Boolean initialize() throws Exception 
	{
		// The file extension from the user properties decides the keystore type passed to
		// loadKeystore.
		String keystoreExtension=userConfigProperties.getProperty("certificateExtension");
		String keystoreType=CertificateUtil.getKeystoreType(keystoreExtension);
		
		keystore = CertificateUtil.loadKeystore(uploadedCertificateFilePath, keystorePassword.toCharArray(), keystoreType);
		
		// The alias comes from the user properties. It must name a key entry, not just a
		// certificate, because the private key is read from it later.
		certAliasInKeystore=userConfigProperties.getProperty("keystoreAlias");
		
		// An alias that is absent or holds only a certificate fails here with NO_SUCH_KEY_ENTRY,
		// before any key or certificate is read.
		if(!keystore.isKeyEntry(certAliasInKeystore))
		{
			LOGGER.log(Level.SEVERE,"No Such KeyEntry In Keystore");
			throw new SSLCertificateException(ErrorCode.NO_SUCH_KEY_ENTRY);
		}
		LOGGER.log(Level.INFO,"Keystore Initialized Successfully");
		// Returns true on every path that does not throw, so the KEYSTORE_INIT_FAILED branch in
		// processRequest is not reached from here.
		return Boolean.TRUE;
	}

	@Override
	protected PrivateKey obtainPrivateKey() throws Exception 
	{
		try
		{
			PrivateKey privateKey=(PrivateKey) keystore.getKey(certAliasInKeystore,keystorePassword.toCharArray());	
			return privateKey;
		} 
		catch (KeyStoreException | NoSuchAlgorithmException| UnrecoverableKeyException e) 
		{
			LOGGER.log(Level.SEVERE,"Keystore password and Private key Password Mismatch :: ",e);
			throw new SSLCertificateException(ErrorCode.KEYSTORE_PRIVATE_PASS_MISMATCH);
		}
	}

	@Override
	protected Certificate obtainServerCertificate() throws Exception 
	{
		// The certificate stored under the alias is the server certificate, and it is checked for
		// validity before the chain is built.
		Certificate certificate = keystore.getCertificate(certAliasInKeystore);
		CertificateUtil.checkCertificateValidity(certificate);
		return certificate;
	}

	/**
	 * completeCertChain from the cert-chain present from selected alias if available, else from the manually uploaded
	 * intermediate certificates, else use cacerts-truststore to build
	 */
	@Override
	protected Certificate[] obtainCertificateChain(Certificate serverCertificate) throws Exception 
	{
		if(CertificateUtil.isCertificateSelfSigned((X509Certificate) serverCertificate))
		{
			return null;
		}
		
		Map<String, X509Certificate> certificateChainMap=new HashMap<>();
		
		Certificate[] keystoreCertChain = keystore.getCertificateChain(certAliasInKeystore);//entire certificate chain - which will contain a certificate chain 
																												//of length 1 for self-signed 
		
		//try to build certificate chain using the certchain from the selected alias, skipping the server certificate itself
		if(keystoreCertChain!=null && keystoreCertChain.length>1)
		{
			// Starts at 1 because index 0 of a keystore chain is the entry's own certificate, the
			// server certificate. For example, a chain of length 3 adds entries 1 and 2 to the
			// map.
			for(int i=1;i<keystoreCertChain.length;i++)
			{
				X509Certificate x509KeystoreCert=(X509Certificate)keystoreCertChain[i];
				certificateChainMap.put(x509KeystoreCert.getSubjectX500Principal().getName(), x509KeystoreCert);
			}
			
			// A null result falls through to the next attempt, and the keystore entries already in
			// the map are kept.
			Certificate[] completeCertificateChain=CertificateUtil.getCompleteCertificateChain(serverCertificate,certificateChainMap);
			if(completeCertificateChain!=null)
			{
				return completeCertificateChain;
			}
		}
		
		// Also logged when the alias chain held only the server certificate, since that case skips
		// the block above.
		LOGGER.log(Level.INFO,"completeCertChain is not obtained from the selected alias from the keystore");
		
		//if extraction of certchain from keystore is unsuccessful, we try to build certificate chain for intermediate certificates uploaded manually
		if(Boolean.valueOf(userConfigProperties.getProperty("isIntermediateManualUpload")))
		{
			// Added to the same map, so an uploaded intermediate with the same subject as a
			// keystore certificate replaces it.
			for (String currentIntermediateFileName : uploadedIntermediateCertificateFiles)
			{
				X509Certificate x509IntermediateCertificate=CertificateUtil.generateX509CertificateFromFile(new File(currentIntermediateFileName));
				CertificateUtil.checkCertificateValidity(x509IntermediateCertificate);
				
				certificateChainMap.put(x509IntermediateCertificate.getSubjectX500Principal().getName(), x509IntermediateCertificate);
			}
			
			Certificate[] completeCertificateChain=CertificateUtil.getCompleteCertificateChain(serverCertificate,certificateChainMap);
			
			if(completeCertificateChain!=null)
			{
				return completeCertificateChain;
			}
		}
		
		//for manually uploaded certificates, if completeCertChain didnt get built completely/anyhow use cacerts as truststore to build certificate chain
		//trusted certs from cacerts should be added to certificateChainMap first before calling getCompleteCertificateChain
		CertificateUtil.loadTrustedCertsFromTruststore(certificateChainMap);
		
		// Last attempt, with keystore, uploaded and truststore certificates all in the map. A null
		// result leaves no intermediates, which validateCertificates rejects unless the
		// certificate is self-signed.
		return CertificateUtil.getCompleteCertificateChain(serverCertificate,certificateChainMap);
	}

}
