/*
 * Manages the TLS certificates of a server: it creates RSA key pairs, certificate signing requests
 * and self-signed certificates, reads certificates and keys from files and keystores, checks
 * validity, chains and trust, and writes entries into the server keystore and the truststore.
 * Every keystore read goes through loadKeystore, which turns failures into SSLCertificateException
 * codes that getI18nErrorMessage later maps to localized text. The import methods copy the store
 * file to a backup path, rewrite it, and copy the backup back if storing fails.
 * getCertificateDetails flattens a certificate into a string map whose keys the hostname and
 * issuer checks read, and ensureURLIsSecuredWithServerCert combines those checks with regenerating
 * and importing a self-signed certificate. retriveSSLCertAndImportToTrustore fetches a remote
 * chain through a handshake, imports it and replaces the JVM default SSLContext.
 */
package com.zoho.creator.cert;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.servicelauncher.util.Util;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import javax.crypto.interfaces.DHPublicKey;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.JCEECPublicKey;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.util.IPAddress;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;
import org.bouncycastle.util.io.pem.PemWriter;
import org.json.JSONObject;

/**
 * All members are static, so the only shared state is the set of constants fixed in the static
 * block below.
 */
public class CertificateUtil  {

	private static final Logger LOGGER;
	/**
	 * The one password used for every truststore load and store in this class; because reads and
	 * writes use the same value, a truststore written by the import methods can be reloaded by
	 * loadKeystore.
	 */
	private static final char[] TRUSTSTORE_PASS;
	/**
	 * Lower-case extensions checked by isCertFileUpload with a case-sensitive List.contains, so
	 * "crt" is accepted but "CRT" is not.
	 */
	private static final List<String> TRUSTED_CERT_EXTENSIONS;
	/**
	 * Checked by isKeystoreFileUpload with a case-sensitive lookup, while getKeystoreType compares
	 * the same extensions ignoring case, so "P12" maps to a type there but is not accepted here.
	 */
	private static final List<String> TRUSTED_KEYSTORE_EXTENSIONS;
	/**
	 * getCertAlias matches this alias as a substring of a field name, and
	 * importCertChainToKeystore stores only the first certificate of the chain as a certificate
	 * entry under it.
	 */
	private static final String PRIMARY_CERT_ALIAS = "primary";
	private static final String SECONDARY_CERT_ALIAS = "secondary";
	public static final String INTERMEDIATE_MANUAL_UPLOAD = "isIntermediateManualUpload";
	
	/**
	 * The provider is registered before any method can run, which the explicit "BC" provider
	 * lookups in generateX509CertificateFromFile and generatePrivateKeyFromFile depend on.
	 */
	static
	{
		// adding bouncy castle provider
		Security.addProvider(new BouncyCastleProvider());
		LOGGER = Logger.getLogger(CertificateUtil.class.getName());
		
		TRUSTSTORE_PASS = "changeit".toCharArray();
		TRUSTED_CERT_EXTENSIONS = new ArrayList<>(Arrays.asList("crt", "cer", "cert", "p7b", "p7c", "der"));
		TRUSTED_KEYSTORE_EXTENSIONS = new ArrayList<>(Arrays.asList("jks", "pfx", "keystore", "p12"));
	}
	
	/**
	 * Returns the alias contained in the field name, testing "primary" before "secondary":
	 * "primary_cert" gives "primary", "secondary_cert" gives "secondary", a name containing both
	 * gives "primary", and null or a name containing neither gives null.
	 */
	public static String getCertAlias(String fieldName)
	{
        if(fieldName!=null)
        {
            return fieldName.contains(PRIMARY_CERT_ALIAS) ? PRIMARY_CERT_ALIAS : (fieldName.contains(SECONDARY_CERT_ALIAS) ? SECONDARY_CERT_ALIAS : null);
        }
        return null;
    }
	
	/**
	 * Byte-copies fromPath over toPath, deleting and recreating the target first, and reports any
	 * create or copy failure as false instead of throwing. With deleteFromFileFinally set, the
	 * source is removed only after a complete copy, which is how the import methods move a backup
	 * back into place.
	 */
	private static boolean copyKeystoreFile(String fromPath, String toPath, boolean deleteFromFileFinally)
	{
		File fromFile = new File(fromPath);
		File toFile = new File(toPath);
		
		if (toFile.exists()) 
		{
			toFile.delete();
		}
		
		try 
		{
			toFile.createNewFile();
		} 
		catch (IOException e) 
		{
			LOGGER.log(Level.SEVERE, "Creating new file error :: ", e);
			return false;
		}
		
		try (InputStream in = new FileInputStream(fromFile);OutputStream os = new FileOutputStream(toFile))
		{
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, so the > 0 test ends the loop once the whole
			// source has been written.
			while ((length = in.read(buffer)) > 0) 
			{
				os.write(buffer, 0, length);
			}
		} 
		catch (IOException e) 
		{
			LOGGER.log(Level.SEVERE, "Copying Keystore to {0} path Error Exception is : {1}", new Object[]{toPath, e.getMessage()});
			return false;
		}
		
		// The early false returns skip this step, so a failed copy leaves the source file in place
		// and a backup is not lost when restoring it fails.
		if (deleteFromFileFinally)
		{
			fromFile.delete();
		}
		
		return true;
	}
	
	/**
	 * Generates a CSR with the given parameters and adds the CSR and private key files to the zip file
	 * @param certificateSigningRequest
	 * @param zipOut
	 * @param csrFolderName
	 */
	public static void generateCertificateSigningRequest(CertificateSigningRequest certificateSigningRequest, ZipOutputStream zipOut, String csrFolderName) throws OperatorCreationException, IOException, NoSuchAlgorithmException
	{
		// A new 2048-bit RSA pair is made for each request; the private key leaves this method
		// only as the PEM .key entry added to the zip, so that entry is needed later to pair with
		// the certificate the CA issues.
		KeyPair keyPair = generateKeyPair(2048);
		// builds Distinguished Name for the CSR
		X500NameBuilder nameBuilder = new X500NameBuilder(BCStyle.INSTANCE);
		// The subject name is encoded with the RDNs in the order they are added here: CN, C, O,
		// OU, ST, L.
		nameBuilder.addRDN(BCStyle.CN, certificateSigningRequest.getCommonName());
		nameBuilder.addRDN(BCStyle.C, certificateSigningRequest.getCountry());
		nameBuilder.addRDN(BCStyle.O, certificateSigningRequest.getOrganization());
		nameBuilder.addRDN(BCStyle.OU, certificateSigningRequest.getOrganizationUnit());
		nameBuilder.addRDN(BCStyle.ST, certificateSigningRequest.getState());
		nameBuilder.addRDN(BCStyle.L, certificateSigningRequest.getCity());
		X500Name dnName = nameBuilder.build();
		// The request is signed with the new private key, which lets the CA check that the
		// requester holds the key matching the public key in the request.
		ContentSigner contentSigner = new JcaContentSignerBuilder("SHA256WithRSA").build(keyPair.getPrivate());
		// builds CSR
		PKCS10CertificationRequestBuilder certRequestBuilder = new PKCS10CertificationRequestBuilder(dnName, SubjectPublicKeyInfo.getInstance(ASN1Sequence.getInstance(keyPair.getPublic().getEncoded())));
		// The common name is always added to the SAN set, so even a request with no extra names
		// carries at least one dNSName or iPAddress entry.
		GeneralName[] subjectAlternateNames = getSAN(certificateSigningRequest.getCommonName(),certificateSigningRequest.getSubjectAlternativeNames());
		ExtensionsGenerator extensionsGenerator = new ExtensionsGenerator();
		extensionsGenerator.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(subjectAlternateNames));
		extensionsGenerator.addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().createSubjectKeyIdentifier(keyPair.getPublic()));
		extensionsGenerator.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
		// Requested extensions go into the PKCS#9 extensionRequest attribute, the standard place
		// in a PKCS#10 request for the extensions a CA is asked to include.
		certRequestBuilder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensionsGenerator.generate());
		PKCS10CertificationRequest csr = certRequestBuilder.build(contentSigner);

		// writes CSR in PEM format
		StringWriter csrStringWriter = new StringWriter();
		PemWriter csrWriter = new PemWriter(csrStringWriter);
		// The "CERTIFICATE REQUEST" label gives the usual PEM framing for a PKCS#10 request.
		csrWriter.writeObject(new PemObject("CERTIFICATE REQUEST", csr.getEncoded()));
		csrWriter.flush();
		// Flushing and closing before toString makes sure the full PEM text, including the END
		// line, is in the StringWriter.
		csrWriter.close();
		String csrStr = csrStringWriter.toString();
		
		//Creating the File and adding the File to the Zip
		String csrFilesName = getCSRFilesName(certificateSigningRequest.getCommonName());
		Util.addToZip(csrFolderName, csrFilesName + ".csr", csrStr, zipOut);

		// writes Private Key in PEM format
		StringWriter privateKeyStringWriter = new StringWriter();
		PemWriter privateKeyPemWriter = new PemWriter(privateKeyStringWriter);
		// getEncoded on the RSA private key gives PKCS#8 bytes, labelled "PRIVATE KEY", the form
		// generatePrivateKeyFromFile reads back through PKCS8EncodedKeySpec.
		privateKeyPemWriter.writeObject(new PemObject("PRIVATE KEY", keyPair.getPrivate().getEncoded()));
		privateKeyPemWriter.flush();
		privateKeyPemWriter.close();
		String privateKeyStr = privateKeyStringWriter.toString();
		//Creating the File and adding the File to the Zip
		Util.addToZip(csrFolderName, csrFilesName + ".key", privateKeyStr, zipOut);
	}

	/**
	 * Replaces every dot with an underscore and keeps all other characters, so "a.b.c" becomes
	 * "a_b_c".
	 */
	private static String getCSRFilesName(String commonName)
	{
		commonName = commonName.replace(".", "_");
		return commonName;
	}

	/**
	 * keySize goes straight to the RSA generator, and each call seeds it with a new SecureRandom.
	 */
	public static KeyPair generateKeyPair(int keySize) throws NoSuchAlgorithmException
	{
		KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
		keyPairGenerator.initialize(keySize, new SecureRandom());
		KeyPair keyPair = keyPairGenerator.generateKeyPair();
		return keyPair;
	}
	
	private static GeneralName[] getSAN(String commonName, String[] sanInRequest)
	{
		Set<String> sanList = new HashSet<>();
		sanList.add(commonName);
		if (sanInRequest != null && sanInRequest.length > 0)
		{
			for (String san : sanInRequest)
			{
				if (!san.equals(""))
				{
					sanList.add(san);
				}
			}
		}
		// The array is sized from the set after duplicates and empty strings are gone, so the loop
		// below fills it exactly.
		GeneralName[] subjectAlternativeNames = new GeneralName[sanList.size()];
		int i = 0;
		for (String SAN : sanList)
		{
			GeneralName generalName;
			if (IPAddress.isValid(SAN))
			{
				generalName = new GeneralName(GeneralName.iPAddress, SAN);
			}
			else
			{
				generalName = new GeneralName(GeneralName.dNSName, SAN);
			}
			subjectAlternativeNames[i++] = generalName;
		}
		return subjectAlternativeNames;
	}
	
    /**
     * Fetches all the alias in the given keystore
     * @param keystoreFile
     * @param password
     */
    public static List<Map<String, String>> fetchAllAliasFromKeystore(String keystoreFile, String password, String keystoreType) throws Exception
    {
        // Returns one map per private-key entry with keys "alias" and "commonName";
        // certificate-only entries are skipped. A missing file is logged and gives null, and load
        // errors arrive from loadKeystore as SSLCertificateException.
        if(new File(keystoreFile).exists())
        {
        	KeyStore keystore = loadKeystore(keystoreFile, password.toCharArray(), keystoreType);
            Enumeration<String> aliases = keystore.aliases();
            List<Map<String, String>> aliasList = null;
            // The list is created only when the store has at least one alias, so an empty keystore
            // gives null while a store holding only certificate entries gives an empty list.
            if(aliases.hasMoreElements())
            {
                aliasList = new LinkedList<Map<String, String>>();
            }
            while(aliases.hasMoreElements())
            {
                String alias = aliases.nextElement();
                if(keystore.isKeyEntry(alias))
                {
                    Map<String, String> aliasEntry = new HashMap<>(2);
                    aliasEntry.put("alias", alias);
					// For a key entry, getCertificate returns the first certificate of its chain,
					// that is, the certificate issued for the key.
					X509Certificate certificate = (X509Certificate) keystore.getCertificate(alias);
					aliasEntry.put("commonName", getCertificateName(certificate));
					aliasList.add(aliasEntry);
                }
            }
            return aliasList;
        }
        else
        {
            LOGGER.log(Level.SEVERE, "Input KeystoreFile Doesn't Exist While Fetching Alias");
            return null;
        }
    }
	
    /**
     * 
     * @param certificate
     * @return {@link String}
     */
    public static String getCertificateName(X509Certificate certificate) {
    	String subjectName = certificate.getSubjectDN().getName();
    	if(!subjectName.isEmpty()) {
    		String params[] = subjectName.split(",");
            for(String param : params)
            {
                String property[] = param.split("=");
                // trim removes the space that follows each comma in the DN string, so " CN" still
                // matches.
                if("CN".equals(property[0].trim()))
                {
                    LOGGER.log(Level.INFO, "Common Name: " + property[1]);
                   return property[1];
                }
            }
            return null;
    	} else {
    		String serialNumber = certificate.getSerialNumber().toString();
    		String issuerName = certificate.getIssuerX500Principal().getName();
    		return serialNumber + "_" + issuerName;
    	}
	}
    
	/**
	 * Creates a KeyStore of storeType and loads it from the file with the password, turning every
	 * failure into an SSLCertificateException whose code getI18nErrorMessage maps to a message.
	 * Catch order matters: EOFException and KeyStoreException are handled before the broader
	 * IOException. KeyStore.load reports a wrong password as IOException, so any other IOException
	 * from opening or loading the file gets the same INCORRECT_KEYSTORE_PASSWORD code. An unknown
	 * storeType makes getInstance throw KeyStoreException, which is reported as
	 * INVALID_KEYSTORE_FORMAT.
	 */
	public static KeyStore loadKeystore(String keyStorePath,char[] keyStorePassword, String storeType) throws Exception
	{
		KeyStore keyStore = null;
		try (FileInputStream fis = new FileInputStream(keyStorePath))
		{
			keyStore = KeyStore.getInstance(storeType);
			keyStore.load(fis, keyStorePassword);
		}
		catch (EOFException ex)
		{
			LOGGER.log(Level.SEVERE, "Given Keystore certificate is corrupted");
			throw new SSLCertificateException(SSLCertificateException.ErrorCode.CORRUPTED_KEYSTORE);
		}
		catch (KeyStoreException ex)
		{
			LOGGER.log(Level.SEVERE, "Invalid keystore format");
			throw new SSLCertificateException(SSLCertificateException.ErrorCode.INVALID_KEYSTORE_FORMAT);
		}
		catch (IOException ex)
		{
			LOGGER.log(Level.SEVERE, "Wrong Keystore Password");
			throw new SSLCertificateException(SSLCertificateException.ErrorCode.INCORRECT_KEYSTORE_PASSWORD);
		}
		catch (NoSuchAlgorithmException ex)
		{
			LOGGER.log(Level.SEVERE, "Algorithm used was not supported by the tool");
			throw new SSLCertificateException(SSLCertificateException.ErrorCode.KEYSTORE_INIT_FAILED);
		}
		catch (CertificateException ex)
		{
			LOGGER.log(Level.SEVERE, "Certificate failed to initialize");
			throw new SSLCertificateException(SSLCertificateException.ErrorCode.KEYSTORE_INIT_FAILED);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception in initializing the keystore", ex);
			throw new SSLCertificateException(SSLCertificateException.ErrorCode.KEYSTORE_INIT_FAILED);
		}
		
		return keyStore;
	}
	
    /**
     * 
     * @param keystoreFile
     * @param password
     * @param certificateAlias
     * @return {@link Map}<{@link String}, {@link String}>
     * @throws Exception
     */
	public static Map<String, String> getCertificateFromKeystore(String keystoreFile, String password, String certificateAlias, String keystoreType) throws Exception
	{
		// Returns getCertificateDetails for the certificate under certificateAlias, which must be
		// a private-key entry; a certificate-only entry or an absent alias throws
		// NO_SUCH_KEY_ENTRY, while a missing file gives null.
		if (new File(keystoreFile).exists())
		{
			KeyStore keystore = loadKeystore(keystoreFile, password.toCharArray(), keystoreType);
			if (keystore.isKeyEntry(certificateAlias))
			{
				LOGGER.log(Level.INFO, "Certificate found In Keystore");
				X509Certificate certificate = (X509Certificate) keystore.getCertificate(certificateAlias);
				return getCertificateDetails(certificate);
			}
			else			
			{
				LOGGER.log(Level.SEVERE, "No Such KeyEntry In Keystore");
				throw new SSLCertificateException(SSLCertificateException.ErrorCode.NO_SUCH_KEY_ENTRY);
			}
		}
		else
		{
			LOGGER.log(Level.SEVERE, "Input KeystoreFile Doesn't Exist While Fetching Alias");
			return null;
		}
	}

	/**
	 * Reads the first certificate from the file with the BC X.509 factory and returns it as
	 * X509Certificate. An unreadable file throws CANNOT_READ_FILE, a missing provider throws
	 * RuntimeException, and a parse failure comes out of generateCertificate as
	 * CertificateException.
	 */
	public static X509Certificate generateX509CertificateFromFile(File x509CertificateFile) throws Exception
	{
		X509Certificate x509Certificate = null;

		InputStream in = null;
		try
		{
			if (!x509CertificateFile.canRead())
			{
				String message = "Cannot read File";
				LOGGER.log(Level.SEVERE, message);
				throw new SSLCertificateException(SSLCertificateException.ErrorCode.CANNOT_READ_FILE);
			}
			
			CertificateFactory certificateFactory = null;
			try
			{
				certificateFactory = CertificateFactory.getInstance("X.509", "BC");
			}
			catch (NoSuchProviderException e)
			{
				LOGGER.log(Level.SEVERE, "Certificate provider not found");
				throw new RuntimeException("Certificate provider not found");
			}
			
			Certificate certificate = null;
			try (FileInputStream certFile = new FileInputStream(x509CertificateFile.getCanonicalPath()))
			{
				certificate = certificateFactory.generateCertificate(certFile);
			}
			
			// A null result from the factory is reported as INVALID_X509CERTIFICATE rather than
			// returned to the caller.
			if (certificate == null)
			{
				String message = "Given File does not contain a X.509 certificate";
				LOGGER.log(Level.SEVERE, message);
				throw new SSLCertificateException(SSLCertificateException.ErrorCode.INVALID_X509CERTIFICATE);
			}

			if (!certificate.getType().equalsIgnoreCase("x.509"))
			{
				String message = "Given FileType is not a X.509 certificate";
				LOGGER.log(Level.SEVERE, message);
				throw new SSLCertificateException(SSLCertificateException.ErrorCode.INVALID_X509CERTIFICATE);
			}

			x509Certificate = (X509Certificate) certificate;
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
		}

		return x509Certificate;
	}

	/**
	 * For RSA the pair matches when the public modulus in the certificate equals the modulus in
	 * the private key, since both halves of one RSA key share n: a certificate with n = 3233 and a
	 * key with n = 3233 give true, one with n = 3127 gives false. The private key must then parse
	 * to RSA parameters for the cast below to succeed.
	 */
	public static boolean isValidCertificateAndPrivateKey(Certificate certificate, PrivateKey privateKey) throws IOException
	{
		// Only RSA keys are compared by modulus; other key types are accepted as they are
		AsymmetricKeyParameter keyParameter = PublicKeyFactory.createKey(certificate.getPublicKey().getEncoded());
		if (keyParameter instanceof RSAKeyParameters)
		{
			RSAKeyParameters publicKeyParams = (RSAKeyParameters) PublicKeyFactory.createKey(certificate.getPublicKey().getEncoded());
			BigInteger publicKeyModulus = publicKeyParams.getModulus();
			RSAKeyParameters privKeyParams = (RSAKeyParameters) PrivateKeyFactory.createKey(privateKey.getEncoded());
			BigInteger privateKeyModulus = privKeyParams.getModulus();
			return publicKeyModulus.equals(privateKeyModulus);
		}
		else
		{
			LOGGER.log(Level.INFO, "Uploaded Server Certificate is not a instance of RSAKeyParameter");
			return true;
		}
	}

	/**
	 * Reads the first PEM block and decodes its content as a PKCS#8 RSA key through BC, the form
	 * written by generateCertificateSigningRequest; the PEM label itself is not checked. A block
	 * in another key encoding makes generatePrivate throw InvalidKeySpecException.
	 */
	public static PrivateKey generatePrivateKeyFromFile(File privateKeyFile) throws Exception
	{
		FileReader privateKeyFileReader = new FileReader(privateKeyFile);
		PemReader pemReader = null;
		PrivateKey privateKey = null;
		try
		{
			pemReader = new PemReader(privateKeyFileReader);
			PKCS8EncodedKeySpec caKeySpec = new PKCS8EncodedKeySpec(pemReader.readPemObject().getContent());			
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
			privateKey = keyFactory.generatePrivate(caKeySpec);
		}
		finally
		{
			// Closing the PemReader also closes the FileReader it wraps.
			if (pemReader != null)
			{
				pemReader.close();
			}
		}
		return privateKey;
	}
	
	/**
	 * A certificate counts as self-signed when its signature verifies with its own public key, so
	 * one whose issuer and subject names match but which another key signed gives false.
	 * CertificateException, NoSuchAlgorithmException and NoSuchProviderException from verify still
	 * propagate.
	 */
	public static Boolean isCertificateSelfSigned(X509Certificate cert) throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException
	{
		try 
		{
			PublicKey key = cert.getPublicKey();
			cert.verify(key);
			return true;
		}
		catch (SignatureException sigEx) 
		{
			return false; // invalid signature
		}
		catch (InvalidKeyException keyEx) 
		{
			return false; // invalid key
		}
	}
	
	/**
	 * Returns the first self-signed certificate in array order, or null when none is; every
	 * element must be an X509Certificate for the cast.
	 */
	public static Certificate getRootCACertificateFromCertificates(Certificate[] certificates) throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException
	{
		Certificate rootCACert = null;
		for (Certificate certificate : certificates)
		{
			X509Certificate x509Certificate = (X509Certificate) certificate;
			if (isCertificateSelfSigned(x509Certificate))
			{
				rootCACert = certificate;
				break;
			}
		}
		return rootCACert;
	}
	
	
	/**
	 * Gives TRUE as soon as any certificate in the chain has its signature verified by a
	 * certificate entry of the truststore; chain order only decides which one is tried first. A
	 * missing truststore file gives FALSE, and the checked exceptions listed below are logged and
	 * also give FALSE.
	 */
	public static Boolean verifyCertificateChainAgainstCACertsFile(List<Certificate> certificateChain) throws Exception
	{
		Boolean isVerified = Boolean.FALSE;
		
		KeyStore trustStore = null;
		String trustStorePath = com.zoho.creator.configuration.OPConstants.getTrustStorePath();
		
		try
		{
			if (new File(trustStorePath).exists())
			{
				trustStore = loadKeystore(trustStorePath, TRUSTSTORE_PASS, "JKS");
				for(Certificate certificate : certificateChain) {
					isVerified = verifyCertificateAgainstCACertsFile((X509Certificate) certificate, trustStore);
					if(isVerified) {
						LOGGER.log(Level.INFO, "Certificate Verified! Signing Cert Found in CACertsFile");
						break;
					}
				}
			}
			else
			{
				LOGGER.log(Level.SEVERE, "TrustStore Does not exist while verifying Certificate chain against CACERTS File");
			}
		}
		catch (KeyStoreException ex)
		{
			LOGGER.log(Level.SEVERE, "KeystoreException ::", ex);

		}
		catch (FileNotFoundException ex)
		{
			LOGGER.log(Level.SEVERE, "FileNotFoundException ::", ex);
		}
		catch (IOException ex)
		{
			LOGGER.log(Level.SEVERE, "IOException ::", ex);
		}
		catch (NoSuchAlgorithmException ex)
		{
			LOGGER.log(Level.SEVERE, "NoSuchAlgorithmException ::", ex);
		}
		catch (CertificateException ex)
		{
			LOGGER.log(Level.SEVERE, "CertificateException ::", ex);
		}
		
		return isVerified;
	}

	/**
	 * 
	 * @param cert
	 * @param trustStore
	 * @throws KeyStoreException
	 */
	private static Boolean verifyCertificateAgainstCACertsFile(X509Certificate cert, KeyStore trustStore) throws KeyStoreException
	{
		Boolean isVerified = Boolean.FALSE;
		
		Enumeration aliasEnum = trustStore.aliases();
		
		X509Certificate signingcert = null;
		
		while(aliasEnum.hasMoreElements())
		{
			X509Certificate trustStoreCert = null;
			String alias = (String) aliasEnum.nextElement();
			if(!trustStore.isCertificateEntry(alias))
			{
				continue;
			}
			trustStoreCert = (X509Certificate) trustStore.getCertificate(alias);
			try
			{
				cert.verify(trustStoreCert.getPublicKey());
				LOGGER.log(Level.INFO, "Signature verified on certificate");
				signingcert = trustStoreCert;
				isVerified = Boolean.TRUE;
				break;
			}
			catch (Exception e)
			{
				continue;
			}
		}
		
		// signingcert is null exactly when no entry verified, and it is used only for this log
		// line.
		if(signingcert == null)
		{
			LOGGER.log(Level.SEVERE, "FAILED to find a signing certificate in truststore which matches or authenticates the certificate file: {0}" , getCertificateName(cert));
		}
		
		return isVerified;
	}
	
	/**
	 * Keeps only X509Certificate elements, logging and dropping the rest; the HashSet also drops
	 * duplicates, since certificates compare equal when their encoded forms match.
	 */
	public static Set<X509Certificate> convertToX509Certificates(Set<Certificate> certificates)
	{
		Set<X509Certificate> x509IntermediateCertificates = new HashSet<>();
		for(Certificate caCert : certificates)
		{
			if(caCert instanceof X509Certificate)
			{
				X509Certificate x509TrustedCACert = (X509Certificate) caCert;
				x509IntermediateCertificates.add(x509TrustedCACert);
			}
			else {
        		LOGGER.log(Level.SEVERE, "Error in converting intermediate certificates to X509Certificate");
        	}
		}
		return x509IntermediateCertificates;
	}
	
	
	/**
	 * 
	 * @param serverCertificate
	 * @param intermediateCertificates
	 * @throws Exception
	 */
	public static PKIXCertPathBuilderResult verifyCertificate(Certificate serverCertificate, Set<Certificate> intermediateCertificates) throws Exception
	{		
		X509Certificate x509ServerCert = null;

		if (serverCertificate instanceof X509Certificate)
		{
			x509ServerCert = (X509Certificate) serverCertificate;
		}
		else {
			LOGGER.log(Level.SEVERE, "Server Certificate is not a X509Certificate type while verifying Certificate path");
		}
		
		Set<X509Certificate> x509IntermediateCertificates = convertToX509Certificates(intermediateCertificates);
		
		Set<X509Certificate> trustedRootCerts = new HashSet<>();
		
		Set<X509Certificate> intermediateCerts = new HashSet<>();

		for (X509Certificate intermediateCert : x509IntermediateCertificates)
		{
			if (isCertificateSelfSigned(intermediateCert))
			{
				trustedRootCerts.add(intermediateCert);
			}
			else
			{
				intermediateCerts.add(intermediateCert);
			}
		}
		
		PKIXCertPathBuilderResult verifiedCertChain = verifyCertificate(x509ServerCert, trustedRootCerts, intermediateCerts);

		LOGGER.log(Level.INFO, "Cert Chain Formed and Verified Using PKIX!!!");

		return verifiedCertChain;
	}
     
	/**
	 * 
	 * @param serverCert
	 * @param trustedRootCerts
	 * @param intermediateCerts
	 * @throws GeneralSecurityException
	 */
	private static PKIXCertPathBuilderResult verifyCertificate(X509Certificate serverCert, Set<X509Certificate> trustedRootCerts, Set<X509Certificate> intermediateCerts)
            throws GeneralSecurityException
    {
        // Configure target constraints.
        X509CertSelector selector = new X509CertSelector();
        // Pinning the target to exactly serverCert means the builder cannot end a path at another
        // certificate from the store.
        selector.setCertificate(serverCert);

        // Prepare PKIX path building parameters.
        Set<TrustAnchor> trustAnchors = new HashSet<>();
        for(X509Certificate trustedRootCert : trustedRootCerts)
        {
        	// The anchor is the whole root certificate, with no name constraints (null).
        	trustAnchors.add(new TrustAnchor(trustedRootCert, null));
        }
        PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);
        // No CRL or OCSP lookup is made while building, so the result depends only on signatures,
        // names, dates and extensions.
        pkixParams.setRevocationEnabled(false);

        // Specify a list of intermediate certificates.
        CertStore intermediateCertStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(intermediateCerts));
        pkixParams.addCertStore(intermediateCertStore);

        // Attempt to build the certification chain and verify it.
        CertPathBuilder builder = CertPathBuilder.getInstance("PKIX");
        // build throws CertPathBuilderException when no path to an anchor exists, and that
        // exception propagates out through both verifyCertificate methods.
        PKIXCertPathBuilderResult result = (PKIXCertPathBuilderResult) builder.build(pkixParams);

        return result;
    }
	
	 /**
     * 
     * @return {@link Map}<{@link String}, {@link String}>
     * @throws CertificateParsingException
     */
    public static Map<String, String> getCertificateDetails(X509Certificate cert) throws CertificateParsingException 
    {
        // Flattens a certificate into string keys: SAN, CertificateName, IssuerName,
        // IssuerOrganizationalUnitName, IssuerOrganizationName, CertificateDate, ExpiryDate and
        // SignatureAlgorithm, plus KeyAlgorithm and KeyLength from getKeyInformation; each issuer
        // key appears only when that RDN is present. The hostname, default-certificate and issuer
        // checks below read these exact keys, so renaming one changes their results.
        if (cert == null)
        {
            LOGGER.log(Level.SEVERE, "X509Certificate is null while getting CertificateDetails");
            return null;
        }

        Map<String, String> certificateDetails = new HashMap<>();
        Date notAfter = cert.getNotAfter();
        Date notBefore = cert.getNotBefore();
        Principal subjectPrincipal = cert.getSubjectDN();
        String subjectName = subjectPrincipal.getName();
        Collection<List<?>> subjectAlternativeNames = cert.getSubjectAlternativeNames();
        String sans = "";
        // Each SAN entry is a [type, value] list, so get(1) is the name; values are joined with a
        // trailing space, two DNS names giving "a.com b.com ", and a certificate without the
        // extension gives "-".
        if(subjectAlternativeNames!=null) {
	        for(List names: subjectAlternativeNames) {
				sans=sans+names.get(1)+" ";
			}
        } else {
        	sans = "-";
        }
		certificateDetails.put("SAN", sans);
        if (subjectName != null)
        {
            certificateDetails.put("CertificateName", getCertificateName(cert));
        }

        X500Principal issuerPrincipal = cert.getIssuerX500Principal();
        String issuerDistinguishedName = issuerPrincipal.getName();
        if (issuerDistinguishedName != null)
        {
            // getName on X500Principal returns RFC 2253 form with no space after commas, so each
            // split piece starts with its attribute name: "CN=Root,O=Org,C=US" gives IssuerName
            // "Root" and IssuerOrganizationName "Org", and C is ignored.
            String[] strIssuerNameArray = issuerDistinguishedName.split(",");
            for (int issuerNameIndex = 0; issuerNameIndex < strIssuerNameArray.length; issuerNameIndex++)
            {
                String issuerName = strIssuerNameArray[issuerNameIndex];
                String[] strArray = issuerName.split("=");
                if (issuerName.startsWith("CN="))
                {
                    certificateDetails.put("IssuerName", strArray[1]);
                }
                else if (issuerName.startsWith("OU="))
                {
                    certificateDetails.put("IssuerOrganizationalUnitName", strArray[1]);
                }
                else if (issuerName.startsWith("O="))
                {
                    certificateDetails.put("IssuerOrganizationName", strArray[1]);
                }

            }
        }

        // Dates are formatted in the JVM default time zone and locale, and the output carries no
        // zone, so the same certificate can show different times on differently configured hosts.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        certificateDetails.put("CertificateDate", sdf.format(notBefore));
        certificateDetails.put("ExpiryDate", sdf.format(notAfter));
        certificateDetails.put("SignatureAlgorithm", cert.getSigAlgName());

		certificateDetails.putAll(getKeyInformation(cert));

        return certificateDetails;
    }
	
    /**
     * Reports the public key algorithm and size: RSA uses the modulus bit length (2048 for keys
     * generated here), EC uses the bit length of the curve order (256 for P-256), and DSA and DH
     * use the prime p or, without parameters, the bit length of y. An unrecognized key type gives
     * an empty map, and EC without parameters gives "N/A" as its length.
     */
    private static Map<String,String> getKeyInformation(X509Certificate cert) {
    	Map<String, String> keyInfo = new HashMap<>(2);
    	PublicKey publicKey = cert.getPublicKey();
    	try {
			
			// Find out key length and algorithm.
			int len = -1;
			String keyAlgorithm = null;
			if (publicKey instanceof RSAPublicKey)
			{
				RSAPublicKey rsapub = (RSAPublicKey) publicKey;
				len = rsapub.getModulus().bitLength();
				keyAlgorithm = "RSA";
			}
			else if (publicKey instanceof JCEECPublicKey)
			{
				JCEECPublicKey ecpriv = (JCEECPublicKey) publicKey;
				org.bouncycastle.jce.spec.ECParameterSpec spec = ecpriv.getParameters();
				if (spec != null)
				{
					len = spec.getN().bitLength();
				}
				else
				{
					// We support the key, but we don't know the key length
					len = 0;
				}
				keyAlgorithm = "ECC";
			}
			else if (publicKey instanceof ECPublicKey)
			{
				ECPublicKey ecpriv = (ECPublicKey) publicKey;
				java.security.spec.ECParameterSpec spec = ecpriv.getParams();
				if (spec != null)
				{
					len = spec.getOrder().bitLength();
				}
				else
				{
					// We support the key, but we don't know the key length
					len = 0;
				}
				keyAlgorithm = "ECC";
			}
			else if (publicKey instanceof DSAPublicKey)
			{
				DSAPublicKey dsapub = (DSAPublicKey) publicKey;
				if (dsapub.getParams() != null)
				{
					len = dsapub.getParams().getP().bitLength();
				}
				else
				{
					len = dsapub.getY().bitLength();
				}
				keyAlgorithm = "DSA";
			}
			else if (publicKey instanceof DHPublicKey)
			{
				DHPublicKey dhpub = (DHPublicKey) publicKey;
				if (dhpub.getParams() != null)
				{
					len = dhpub.getParams().getP().bitLength();
				}
				else
				{
					len = dhpub.getY().bitLength();
				}
				keyAlgorithm = "DH";
			}

			// If it is a supported algorithm, put the results into the map.
			if (keyAlgorithm != null)
			{
				keyInfo.put("KeyAlgorithm", keyAlgorithm);
				if (len > 0)
				{
					keyInfo.put("KeyLength", String.valueOf(len));
				}
				else
				{
					keyInfo.put("KeyLength", "N/A");
				}
			}
    	}
    	catch (Exception e)
    	{
    		LOGGER.log(Level.SEVERE,"Exception occured while getting keyInformation while fetching Certificate Details");
            return Collections.emptyMap();
    	}
    	return keyInfo;
    }
    
    /**
     * Orders the server and intermediate certificates into a chain, stores it with the private key
     * under the server private-key alias, and only when that succeeds adds every certificate of
     * the chain to the truststore, returning the truststore result.
     */
    public static boolean importProcessedCertificate(CertificateChain certificateChainObject) throws Exception {
        
        Certificate[] certificateChain;
        if(certificateChainObject.getIntermediateCertificate()!= null)
        {
        	certificateChain = formValidCertificateChain(certificateChainObject.getServerCertificate(), certificateChainObject.getIntermediateCertificate());
        }
        else
        {
        	certificateChain = new Certificate[1];
        	certificateChain[0] = certificateChainObject.getServerCertificate();
        }
        
        if(importCertChainToKeystore(OPConstants.getServerKeystorePrivateKeyAlias(), certificateChainObject.getServerKey(), certificateChain))
        {
        	return importCertChainToTrustStore(certificateChain);
        }
        
        return false;
    }
    
    public static Certificate[] formValidCertificateChain(Certificate serverCertificate, Certificate[] intermediateCerts) {
        Certificate[] certificateList = new Certificate[intermediateCerts.length + 1];
        
        certificateList[0] = serverCertificate;
        
        for(int i=1 ; i<= intermediateCerts.length ; i++)
        {
            certificateList[i] = intermediateCerts[i-1];
        }

        X509CertSelector selector = new X509CertSelector();
        
        for (int i=0 ; i<certificateList.length ; i++)
        {
            Certificate issuedCertificate = certificateList[i];
            selector.setCertificate((X509Certificate)issuedCertificate);            
            
            for (int j=i+1; j<certificateList.length ;j++)
            {
                Certificate issuer = certificateList[j];
                
                try
                {
                    issuedCertificate.verify(issuer.getPublicKey());
                    Certificate temp = certificateList[i+1];
                    certificateList[i+1] = certificateList[j];  
                    certificateList[j] = temp;
                    break;
                }
                catch(Exception e)
                {
                    continue;
                }
            }
        }
        return certificateList;
    }
    
    /**
     * Writes into the server keystore: for the private-key alias it replaces the key entry with
     * privateKey and the whole chain, for "primary" or "secondary" it stores only chain[0] as a
     * certificate entry, and for any other alias it rewrites the store unchanged. The file is
     * first copied to the backup path, which is deleted after a successful store and copied back
     * over the keystore after a failed one.
     */
    public static boolean importCertChainToKeystore(String alias, PrivateKey privateKey, Certificate... chain) throws Exception
	{
		String keystoreFilePath = OPConstants.getServerKeystorePath();
		String keystoreBackupPath = OPConstants.getServerKeystorePath(OPConstants.CREATOR_CONF_PATH);
		
		if(!new File(keystoreFilePath).canRead())
		{
			String message = "Cannot read keystore while importing certChain";
			LOGGER.log(Level.SEVERE, message);
			throw new SSLCertificateException(SSLCertificateException.ErrorCode.CANNOT_READ_FILE);
		}
		
		// A failed backup is only logged; the import goes on.
		if(!copyKeystoreFile(keystoreFilePath, keystoreBackupPath, false))
		{
			LOGGER.log(Level.SEVERE, " Copying Keystore File for backup Failed !!!");
		}
		
		char[] serverKeystorePassword = OPConstants.getServerKeystorePassword();
		String privateKeyEntryAlias = OPConstants.getServerKeystorePrivateKeyAlias();
		KeyStore keystore = loadKeystore(keystoreFilePath, serverKeystorePassword, KeyStore.getDefaultType());
		
		if(alias.equals(privateKeyEntryAlias))
		{
			// The key is protected with the same password as the store, the value used for both
			// loading and storing this keystore.
			keystore.setKeyEntry(privateKeyEntryAlias, privateKey, serverKeystorePassword, chain);
		}
		else if(alias.equals(PRIMARY_CERT_ALIAS) || alias.equals(SECONDARY_CERT_ALIAS))
		{
			keystore.setCertificateEntry(alias, chain[0]);
		}
		// Opening the output stream truncates the keystore file, which is why the backup copy is
		// made first and restored in the catch when store fails.
		try (FileOutputStream fos = new FileOutputStream(keystoreFilePath);)
		{
			keystore.store(fos, serverKeystorePassword);
			new File(keystoreBackupPath).delete();
			LOGGER.log(Level.INFO, "SSL Certificate Imported Successfully In Keystore");
			return true;
		}
		catch (Exception e)
		{
			copyKeystoreFile(keystoreBackupPath, keystoreFilePath, true);
			LOGGER.log(Level.SEVERE, "Importing SSL Certificate to Keystore Failed:: ", e);
			throw new Exception("Exception Occured While Importing Certificate to Keystore", null);
		}
	}
    
    /**
     * Adds each certificate as a certificate entry aliased by getCertificateName, so a later
     * certificate with the same CN replaces the earlier entry, and an empty array just rewrites
     * the store. The same backup, store and restore sequence as importCertChainToKeystore
     * surrounds the write.
     */
    public static boolean importCertChainToTrustStore(Certificate... serverCertificates) throws Exception {
		boolean isImportSuccess = false;
		String trustStorePath = OPConstants.getTrustStorePath();
		String trustStoreBackupPath = OPConstants.getTrustStorePath(OPConstants.CREATOR_CONF_PATH);
		
		if(!new File(trustStorePath).canRead())
		{
			String message = "Cannot read TrustStore while importing certChain";
			LOGGER.log(Level.SEVERE, message);
			throw new SSLCertificateException(SSLCertificateException.ErrorCode.CANNOT_READ_FILE);
		}
		
		if(!copyKeystoreFile(trustStorePath, trustStoreBackupPath, false))
		{
			LOGGER.log(Level.SEVERE, " Copying Truststore File for backup Failed !!!");
		}
		
		KeyStore trustStore = loadKeystore(trustStorePath, TRUSTSTORE_PASS, KeyStore.getDefaultType());
		LOGGER.log(Level.INFO, "truststore loaded!!!");
		if (serverCertificates.length > 0) {

			for (int i = 0; i < serverCertificates.length; i++) {
				// Each element must be an X509Certificate for the cast that derives its alias.
				trustStore.setCertificateEntry(getCertificateName((X509Certificate)serverCertificates[i]), serverCertificates[i]);
				LOGGER.log(Level.INFO, "inter Cert Loaded in truststore!!!");
			}
		}
		try (FileOutputStream fos = new FileOutputStream(trustStorePath))
		{
			trustStore.store(fos, TRUSTSTORE_PASS);
			isImportSuccess = true;
			new File(trustStoreBackupPath).delete();
			LOGGER.log(Level.INFO, "SSL CertificateChain Imported Successfully In Truststore");
			return isImportSuccess;
		}
		catch (Exception e)
		{
			copyKeystoreFile(trustStoreBackupPath, trustStorePath, true);
			LOGGER.log(Level.SEVERE, "Exception Occured While Importing Certificate to Truststore");
			throw new Exception("Exception Occured While Importing Certificate to Truststore", null);
		}
	}
    
	/**
	 * Case-insensitive mapping: pfx or p12 to PKCS12, jks to JKS, keystore to the JVM default
	 * type; any other extension gives null, so callers have to check before passing the result on
	 * as a store type.
	 */
	public static String getKeystoreType(String certificateExtension)
	{
		if (certificateExtension.equalsIgnoreCase("pfx") || certificateExtension.equalsIgnoreCase("p12"))
		{
			LOGGER.log(Level.INFO, "PFX OR P12 Upload");
			return "PKCS12";
		}
		else if (certificateExtension.equalsIgnoreCase("jks"))
		{
			LOGGER.log(Level.INFO, "JKS Upload");
			return "JKS";
		}
		else if (certificateExtension.equalsIgnoreCase("keystore"))
		{
			LOGGER.log(Level.INFO, "Keystore Upload");
			return KeyStore.getDefaultType();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Case-sensitive, so "P12" is rejected here even though getKeystoreType would map it.
	 */
	public static Boolean isKeystoreFileUpload(String certificateExtension)
	{
		return TRUSTED_KEYSTORE_EXTENSIONS.contains(certificateExtension);
	}

	public static Boolean isCertFileUpload(String certificateExtension)
	{
		return TRUSTED_CERT_EXTENSIONS.contains(certificateExtension);
	}
	
	/**
	 * Turns checkCertificateValidity into a plain boolean: expired, not-yet-valid and any other
	 * failure, including a non-X.509 certificate, all give false.
	 */
	public static boolean isCertificateValid(Certificate certificate) {
		try {
			return checkCertificateValidity(certificate);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * checkValidity compares the dates with the current time; outside that window this throws
	 * SSLCertificateException with CERT_NOT_YET_VALID or CERT_EXPIRED and the certificate name for
	 * the message. Any other exception from checkValidity is swallowed and false is returned.
	 */
	public static boolean checkCertificateValidity (Certificate certificate) throws Exception {
		boolean isValid = false;
		X509Certificate x509certificate = (X509Certificate) certificate;
		try {
			x509certificate.checkValidity();
			isValid = true;
		} catch (Exception e) {
			String commonName = getCertificateName(x509certificate);
			if(e instanceof CertificateNotYetValidException) {
				throw new SSLCertificateException(SSLCertificateException.ErrorCode.CERT_NOT_YET_VALID, commonName);
			}
			if(e instanceof CertificateExpiredException) {
				throw new SSLCertificateException(SSLCertificateException.ErrorCode.CERT_EXPIRED, commonName);
			}
		}
		return isValid;
    }
	
	/**
	 * Compares the display name in the JVM default locale, ignoring case, and returns the
	 * two-letter ISO code: "germany" gives "DE" when the default locale is English. No match is
	 * logged and gives null.
	 */
	public static String getCountryCodeFromName (String countryName) {
		String[] countryCodes = Locale.getISOCountries();

        for (String countryCode : countryCodes)
        {
            Locale locale = new Locale("", countryCode);
            String displayName = locale.getDisplayCountry();
            if (displayName.equalsIgnoreCase(countryName))
            {
                return countryCode;
            }
        }
        LOGGER.log(Level.SEVERE, "ISO Country Code not found while Generating CSR for the country {0}, Returing null", countryName);
        return null;
	}
	
	/**
	 * Names are produced in the JVM default locale, the same names getCountryCodeFromName compares
	 * against, so one of these names maps back to its code there.
	 */
	public static ArrayList<String> getCountriesName() {
		String[] countryCodes = Locale.getISOCountries();
		ArrayList<String> countriesNameList = new ArrayList<>();
		for (String countryCode : countryCodes)
        {
            Locale locale = new Locale("", countryCode);
            String displayName = locale.getDisplayCountry();
            countriesNameList.add(displayName);
            
        }
        LOGGER.log(Level.INFO, "CSR Country names fetched"); 
        return countriesNameList;
	}
	
	/**
	 * Returns the details map of the certificate under the server private-key alias, or null when
	 * the keystore file is missing; an unreadable file or an alias that is not a key entry throws
	 * SSLCertificateException.
	 */
	public static Map<String, String>  getCreatorServerCert() throws Exception
	{
		String serverKeystorePath = OPConstants.getServerKeystorePath();
		Map<String, String> certificateDetails;

		if (new File(serverKeystorePath).exists())
		{
			if (!new File(serverKeystorePath).canRead())
			{
				throw new SSLCertificateException(SSLCertificateException.ErrorCode.CANNOT_READ_FILE);
			}
			certificateDetails = new HashMap<>();
			KeyStore keystore = loadKeystore(serverKeystorePath, OPConstants.getServerKeystorePassword(), KeyStore.getDefaultType());
			if (keystore != null)
			{
				String privateKeyEntryAlias = OPConstants.getServerKeystorePrivateKeyAlias();
				if (keystore.isKeyEntry(privateKeyEntryAlias))
				{
					X509Certificate x509Certificate = (X509Certificate) keystore.getCertificate(privateKeyEntryAlias);
					certificateDetails = getCertificateDetails(x509Certificate);
				}
				else			
				{
					throw new SSLCertificateException(SSLCertificateException.ErrorCode.NO_SUCH_KEY_ENTRY);
				}
				return certificateDetails;
			}
			else
			{
				LOGGER.log(Level.SEVERE, "can't load inbuilt keystore returning null");
				return null;
			}
		}
		else
		{
			LOGGER.log(Level.SEVERE, "Server.keystore file doesn't exist while getting AppCreatorServerCert");
			return null;
		}
	}
	
	/**
	 * True only when both the subject CN and the issuer CN equal one fixed built-in name, ignoring
	 * case; the map must contain CertificateName and IssuerName.
	 */
	public static boolean isDefaultCreatorCert(Map<String, String> certificateDetails) throws Exception
	{
		
		String certificateName = certificateDetails.get("CertificateName");
		String issuerName = certificateDetails.get("IssuerName");

		if (certificateName.equalsIgnoreCase("Creator") && issuerName.equalsIgnoreCase("Creator"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Compares the issuer organization with a fixed name, ignoring case; it is the O value
	 * generateSelfSignedCert puts in its subject, and since that certificate is its own issuer,
	 * certificates made there match. A missing key gives false.
	 */
	public static boolean isCreatorIssuedCert(Map<String, String> certificateDetails)
	{
	    String issuerOrg = certificateDetails.get("IssuerOrganizationName");
		return issuerOrg != null && issuerOrg.equalsIgnoreCase("example corp");
	}
	
	/**
	 * Collects the SAN names and the CN from the certificate under certificateAlias, then accepts
	 * an exact match with hostName or, for a name containing '*', the wildcard comparison below;
	 * it stops at the first accepted name.
	 */
	public static boolean isHostnameMatchedByCert(String hostName, String keystorePath, String password, String certificateAlias, String keystoreType) throws Exception
	{
		Map<String, String> certificateDetails = getCertificateFromKeystore(keystorePath, password, certificateAlias, keystoreType);
		Set<String> validDomains = new HashSet<>();
		// Splitting "a.com b.com " on a space drops the trailing empty string and leaves {a.com,
		// b.com}; a certificate without SANs adds the "-" placeholder as a candidate.
		Collections.addAll(validDomains, certificateDetails.get("SAN").split(" "));
		validDomains.add(certificateDetails.get("CertificateName"));
		
		boolean hostNameContainsDot = hostName.contains(".");
		for(String domain : validDomains)
		{
			if(domain.equals(hostName))
			{
				return true;
			}
			
			// Once a name contains '*', only the text from each value's first dot onward is
			// compared: "*.example.com" and host "api.example.com" share ".example.com" and match,
			// while host "a.b.example.com" gives ".b.example.com" and does not.
			if(hostNameContainsDot && domain.contains("*"))
			{
				String hostDomain = hostName.substring(hostName.indexOf("."));
				String certDomain = domain.substring(domain.indexOf("."));
				
				if(hostDomain.equals(certDomain))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True only when the server key entry's certificate names the host and is within its validity
	 * dates now; every exception, a missing keystore included, is logged and gives false.
	 */
	public static boolean isHostNameSecuredByServerCert(String hostname)
	{
		String keystorePath = OPConstants.getServerKeystorePath();
		char[] keystorePassword = OPConstants.getServerKeystorePassword();
		String privateKeyEntryAlias = OPConstants.getServerKeystorePrivateKeyAlias();
		try
		{
			boolean hostnameMatchedByCert = isHostnameMatchedByCert(hostname, keystorePath, new String(keystorePassword), privateKeyEntryAlias, KeyStore.getDefaultType());
			if (!hostnameMatchedByCert)
			{
				return false;
			}
			
			// The keystore is loaded again because the details map holds only strings, and the
			// validity check needs the certificate object.
			KeyStore serverKeystore = loadKeystore(keystorePath, keystorePassword, KeyStore.getDefaultType());
			return isCertificateValid(serverKeystore.getCertificate(privateKeyEntryAlias));
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while checking if hostname secured by server cert :: ", ex);
			return false;
		}
	}
	
    /**
     * Builds a certificate whose subject and issuer are the same fixed DN with commonName as CN,
     * valid from now for 730 days (1000 * 60 * 60 * 24 * 730 = 63,072,000,000 ms). commonName is
     * also its one SAN dNSName, and the extensions mark it as a non-CA server certificate for
     * digital signatures and key encipherment. It is signed with SHA256withRSA, so keyPair must be
     * an RSA pair.
     */
    public static X509Certificate generateSelfSignedCert(String commonName, KeyPair keyPair) throws Exception
    {
            long now = System.currentTimeMillis();
            Date startDate = new Date(now);
            Date endDate = new Date(now + (1000L * 60 * 60 * 24 * 730));
            X500Name subject = new X500Name("C=US, ST=CA, L=Exampletown, O=Example Corp, OU=Creator OnPremise, CN=" + commonName);
            
            // The serial number is the current time in milliseconds, the same value as the start
            // date.
            BigInteger serialNumber = BigInteger.valueOf(now);
                       
            SubjectPublicKeyInfo publicKeyInfo = SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded());
            X509v3CertificateBuilder certBuilder = new X509v3CertificateBuilder(
                            subject, 
                            serialNumber,
                            startDate, 
                            endDate, 
                            subject, 
                            publicKeyInfo
            );
            // Add Subject Alternative Name extension
            GeneralName dns = new GeneralName(GeneralName.dNSName, commonName);
            GeneralNames subjectAltNames = new GeneralNames(dns);
            certBuilder.addExtension(
                    Extension.subjectAlternativeName, 
                    false, 
                    subjectAltNames
            );
            
            // Key Usage: Digital Signature, Key Encipherment
            certBuilder.addExtension(
                    Extension.keyUsage, 
                    true, 
                    new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment)
            );
            
            // Extended Key Usage: Server Authentication
            certBuilder.addExtension(
                    Extension.extendedKeyUsage, 
                    false, 
                    new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth)
            );
            
            // Marked critical with cA false, so clients treat it as an end-entity certificate that
            // cannot sign others.
            certBuilder.addExtension(
                    Extension.basicConstraints, 
                    true, 
                    new BasicConstraints(false)
            );

            ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
            X509CertificateHolder certHolder = certBuilder.build(signer);
            
            return new JcaX509CertificateConverter().getCertificate(certHolder);
    }
    
    /**
     * Any exception while reading the server certificate details is logged and gives false, the
     * same answer as a certificate from another issuer.
     */
    public static boolean isCreatorGeneratedServerCert()
    {
    	try
		{
			Map<String, String> certificateDetails = getCreatorServerCert();
			return isCreatorIssuedCert(certificateDetails);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while checking if Creator Generated Server Cert :: ", ex);
			return false;
		}
    }
    
    /**
     * Replaces the server key entry with a new 2048-bit RSA key and a self-signed certificate for
     * hostname, then adds that certificate to the truststore only if the keystore import
     * succeeded. Failures are only logged, so callers learn the outcome by checking again, as
     * ensureURLIsSecuredWithServerCert does.
     */
    public static void generateAndImportSelfSignedCert(String hostname)
    {
    	try
		{
			KeyPair keyPair = generateKeyPair(2048);
			X509Certificate x509SelfSignedCert = generateSelfSignedCert(hostname, keyPair);
			if (importCertChainToKeystore(OPConstants.getServerKeystorePrivateKeyAlias(), keyPair.getPrivate(),x509SelfSignedCert))
			{
				importCertChainToTrustStore(x509SelfSignedCert);
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while generating and importing selfSigned Cert :: ", ex);
		}
    }
    
    /**
     * True when the current server certificate already covers the URL's host and is in date.
     * Otherwise it acts only if the current certificate came from the fixed issuer organization,
     * that is, one generated here; any other certificate is left alone and false is returned.
     * After regeneration the host check runs again, so the result reflects the rewritten keystore.
     */
    public static boolean ensureURLIsSecuredWithServerCert(String url)
    {
        String hostname = Util.getHostFromURL(url, false);
        
        if(!isHostNameSecuredByServerCert(hostname))
        {
            if (!isCreatorGeneratedServerCert())
            {
                return false;
            }
            generateAndImportSelfSignedCert(hostname);
            return isHostNameSecuredByServerCert(hostname);
        }
        return true;
        
    }
    
    public static Certificate[] getCompleteCertificateChain(Certificate serverCertificate, Map<String, X509Certificate> certificateChainMap) {
    	
    	Map<String,  X509Certificate> certificateBuilderMap = certificateChainMap;
    	
    	List<Certificate> completeCertChainList = new ArrayList<>();
    	X509Certificate currentCert = (X509Certificate) serverCertificate;
    	while (currentCert != null) 
        {
    		completeCertChainList.add(currentCert);
    		String issuerDN = currentCert.getIssuerX500Principal().getName();
            String subjectDN = currentCert.getSubjectX500Principal().getName();
            
            if(issuerDN.equals(subjectDN)) {
            	return Arrays.copyOfRange(completeCertChainList.toArray(new Certificate[0]), 1, completeCertChainList.size());
            }
            
            currentCert = certificateBuilderMap.get(issuerDN);
        }
    	return null;
    }
    
    /**
     * Adds every X.509 certificate from the truststore, from key and certificate entries alike, to
     * the given map keyed by RFC 2253 subject DN, the same form getCompleteCertificateChain looks
     * issuers up by. An existing entry with the same subject is overwritten, and the same map
     * object is returned.
     */
    public static Map<String, X509Certificate> loadTrustedCertsFromTruststore(Map<String, X509Certificate> certificateChainMap) throws Exception {
        String trustStorePath = OPConstants.getTrustStorePath();
        KeyStore trustStore = loadKeystore(trustStorePath, TRUSTSTORE_PASS, KeyStore.getDefaultType());
        Enumeration<String> aliases = trustStore.aliases();
        while(aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            Certificate cert = trustStore.getCertificate(alias);
            if(cert instanceof X509Certificate) {
            	X509Certificate x509Cert = (X509Certificate) cert;
            	certificateChainMap.put(x509Cert.getSubjectX500Principal().getName(), x509Cert);
            }
        }
        return certificateChainMap;
    }
    
    
    /**
     * Looks up the localized text for the exception's code and puts it under "message" in
     * jsonObject, which is changed in place and returned. INVALID_CA and PKIX_PATH_BUILDING_FALIED
     * share one message and are told apart by "cause", while the expiry cases fill the certificate
     * name into the message. A code without a case leaves "message" unset.
     */
    public static JSONObject getI18nErrorMessage(ResourceBundle resourceBundle,SSLCertificateException exception,JSONObject jsonObject) {
		SSLCertificateException.ErrorCode errorCode = exception.getErrorCode();
		String message = null;
		switch(errorCode) {
			case NO_SUCH_KEY_ENTRY : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.keyentry");
				
				break ;
				
			case INCORRECT_KEYSTORE_PASSWORD : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.incorrectpass");
				
				break ;
				
			case INVALID_KEYSTORE_FORMAT : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.invalidformat");
				
				break ;
				
			case CANNOT_READ_FILE : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.readfile");
				
				break ;
				
				
			case INVALID_X509CERTIFICATE : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.cernote");
				
				break ;
				
			case INVALID_KEYSPEC : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.keyinvalid");
				
				break ;
			case CERT_KEY_MISMATCH : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.mismatch");
				
				break ;
			case CORRUPTED_KEYSTORE : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.keycorrupt");
				
				break ;
				
			case KEYSTORE_INIT_FAILED : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.keyconfigure");
				
				break ;
			case KEYSTORE_PRIVATE_PASS_MISMATCH : 
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.passmatch");
				
				break ;
				
			case INVALID_CA : 
			
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.allintermediate");
				jsonObject.put("cause", "CANotFound");
				break ;
				
			case PKIX_PATH_BUILDING_FALIED :
				
				message = resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.allintermediate");
				jsonObject.put("cause", "pathFailed");
				break;
				
			case CERT_EXPIRED : 

                String commonNameEx = exception.getCommonName();
                String resourceBundleMessageEx = resourceBundle
                		.getString("zc.accountsetup.builder.appcreator.ssl.error.cerexpire");
                // MessageFormat replaces {0} with the certificate name and treats a single quote
                // in the bundle text as an escape, so this message needs quotes doubled, unlike
                // the messages used as they stand.
                message = MessageFormat.format(resourceBundleMessageEx, commonNameEx);

                break;

                
            case CERT_NOT_YET_VALID : 

                String commonNameInv = exception.getCommonName();
                String resourceBundleMessageInv = resourceBundle
                               .getString("zc.accountsetup.builder.appcreator.ssl.error.cervalid");
                message = MessageFormat.format(resourceBundleMessageInv, commonNameInv);

                break;
				
		}
		LOGGER.log(Level.SEVERE, "SSLCertificateException is caught and I18Message is : {0}", message);
		
		if (message != null)
		{
			jsonObject.put("message", message);
		}
		
		return jsonObject;
	}
    
	/**
	 * Connects to host:port with trust built from the local truststore and a SavingTrustManager
	 * wrapped around the default trust manager, whose getChain supplies the server chain
	 * afterwards. A completed handshake means the chain is already trusted and nothing changes. On
	 * SSLException the chain is imported into the truststore, the default SSLContext is rebuilt
	 * from it, and the truststore is synced; any other failure is logged and gives false.
	 */
	public static boolean retriveSSLCertAndImportToTrustore(String host, int port)
	{
		try
		{
			//loading trustore
			KeyStore keyStore = loadKeystore(OPConstants.getTrustStorePath(), TRUSTSTORE_PASS, KeyStore.getDefaultType());
	        SSLContext context = SSLContext.getInstance("TLS");
	        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        tmf.init(keyStore);
	        X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
	        SavingTrustManager tm = new SavingTrustManager(defaultTrustManager);
	        // Null key managers and a null SecureRandom take the defaults, so only trust is
	        // customized for this probe connection.
	        context.init(null, new TrustManager[]{tm}, null);
	        SSLSocketFactory factory = context.getSocketFactory();
	        
	        LOGGER.log(Level.INFO, "Opening connection to " + host + ":" + port	 + "...");
	        try (SSLSocket socket = (SSLSocket) factory.createSocket(host, port))
			{
	            // A 10,000 ms read timeout stops a silent server from blocking the handshake; a
	            // timeout raises SocketTimeoutException, which is not an SSLException, so it
	            // reaches the outer catch and gives false.
	            socket.setSoTimeout(10000);
	            LOGGER.log(Level.INFO, "Starting SSL HandShake");
	            socket.startHandshake();
	            LOGGER.log(Level.INFO, "The Certificates are already trusted");
	            return true;
	        }
	        catch (SSLException e)
			{
	            // Only SSLException falls through to the import below; other failures from
	            // createSocket or the handshake go to the outer catch.
	            LOGGER.log(Level.INFO, "SSL HandShake Failed", e);
	        }
	        X509Certificate[] chain = tm.getChain();
	        // A null chain ends the method with false before anything is written to the
	        // truststore.
	        if (chain == null)
			{
	            LOGGER.log(Level.INFO, "Could not obtain server certificate chain");
	            return false;
	        }
	        
	        boolean isCertificatesImportedSuccessfully = CertificateUtil.importCertChainToTrustStore(chain);
	        if(!isCertificatesImportedSuccessfully) {
	            return false;
	        }
	        
	        // Without rebuilding the default context, code that takes SSLContext.getDefault would
	        // keep the trust loaded before these certificates were imported.
	        CertificateUtil.reinitSSLContext();
	        
	        LOGGER.log(Level.INFO, "Keystore reloaded successfully with new certificates.");
			OPServerSynchronizer.INSTANCE.syncTrustStore();
	        return true;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception in retriveSSLCertAndImportToTrustore", e);
			return false;
		}
    }
    
    /**
     * Builds a TLS context from the truststore as it currently is on disk and installs it with
     * SSLContext.setDefault; contexts and socket factories already taken from the old default keep
     * their old trust.
     */
    public static void reinitSSLContext() throws Exception {
    	//loading trustore
    	KeyStore keyStore = loadKeystore(OPConstants.getTrustStorePath(), TRUSTSTORE_PASS, KeyStore.getDefaultType());
        // Reinit SSLContext so that new certificates are picked up
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
    }

}
