package com.zoho.creator.cert;

import com.adventnet.appcreator.util.ConfigUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;

/**
 * A public class contains utility method for the cert/keystore operations handling
 *
 */
public class CertificateUtil {
	
	private static Logger logger = Logger.getLogger(CertificateUtil.class.getName());
	
	private static final String KEYSTORE_FILE_PATH = ConfigUtil.getConfigDirPath() + File.separator + "server.keystore" ;
	private static final String KEYSTORE_COPY_FILE_PATH = ConfigUtil.getConfigDirPath() + File.separator + "appcreator" +File.separator + "server.keystore";
	/**
	 * The javax.net.ssl.keyStorePassword system property must be set before this class loads, or
	 * class initialization fails.
	 */
	private static final char[] KEYSTORE_PASS = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray() ;
	
	/**
	 * Matching is case-sensitive, so "CRT" is not accepted.
	 */
	private static final List<String> TRUSTED_CERT_EXTENSIONS = new ArrayList<>(Arrays.asList("crt", "cer", "cert", "p7b", "p7c", "der"));
    
	/**
	 * This method generates the X509Certificate object from the given public certificate file
	 * @param certFile
	 * @return X509Certificate
	 * @throws IOException
	 * @throws CertificateException
	 */
    public static X509Certificate generateCertificateFromFile(File certFile) throws IOException, CertificateException { 	       
        byte[] certContent = null;
		try (InputStream inputStream = new FileInputStream(certFile)) {
            certContent = new byte[inputStream.available()];
            inputStream.read(certContent);
        } catch (IOException exep) {
        	logger.log(Level.SEVERE, "Error in reading cert file ", exep);
        	throw exep;
        }
        X509Certificate certificate = null;
        if (certContent != null) {
        	try (InputStream inputStream = new ByteArrayInputStream(certContent)) {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                certificate = (X509Certificate) certFactory.generateCertificate(inputStream);
            } catch (CertificateException | IOException e) {
            	logger.log(Level.SEVERE, "Tool doesn't support this certificate or Given certificate is not proper/corrupted :: Certificate generation failed :: ", e);
            	throw e;
            }
        }
        return certificate;
    }
    
    /**
     * This method parses the X509Certificate and extract the alias name i.e CN
     * @param cert
     * @return alias name from the subject name CN
     */
    public static String getAlias(X509Certificate cert) {
    	// Only the first CN attribute in the subject is used. Returns null when the subject has no
    	// CN.
    	String subjectName = cert.getSubjectDN().getName();
    	for (String param: subjectName.split(", ")) {
    		String[] prop = param.split("=");
    		if("CN".equals(prop[0])) {
    			return prop[1];
    		}
    	}
    	return null;
    }
    
    /**
     * This method add the certificate to the default KEYSTORE
     * @param alias this is alias name for certificate to be saved.
     * @param cert the Certificate to be added to KEYSTORE
     * @return boolean (true - add success. false - add failed)
     */
    public static boolean addTrustedCert(String alias, Certificate cert) {
    	try {
    		// A backup copy of the keystore is taken before any change. If that fails, nothing is
    		// modified.
    		if (!copyKeystoreFile(KEYSTORE_FILE_PATH, KEYSTORE_COPY_FILE_PATH, false)) {
    			return false;
    		}
    		KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			// IOExceptions from load are only logged and the method continues. An IOException from
			// store restores the backup and returns false.
			try(InputStream inStream = new FileInputStream(KEYSTORE_FILE_PATH)) {
				keystore.load(inStream, KEYSTORE_PASS);
            } catch (IOException e) {
				logger.log(Level.SEVERE,"Loading default KeyStore Error ",e);
            }
			
			// The alias falls back to the certificate CN, then to a random UUID. In this case cert
			// must be an X509Certificate.
			if (alias == null || alias.isEmpty()) {
				alias = getAlias((X509Certificate) cert);
				alias = alias != null ? alias : UUID.randomUUID().toString();
			}
			// An existing trusted entry with the same alias is replaced. An alias that holds a key
			// entry makes this throw, which leads to the restore.
			keystore.setCertificateEntry(alias, cert);
			try(OutputStream outStream = new FileOutputStream(new File(KEYSTORE_FILE_PATH))){
				keystore.store(outStream, KEYSTORE_PASS);
			}catch (IOException e) {
				logger.log(Level.SEVERE,"Saving cert to default KeyStore Error ",e);
				copyKeystoreFile(KEYSTORE_COPY_FILE_PATH, KEYSTORE_FILE_PATH, true);
				return false;
			}
			// On success the backup is discarded.
			new File(KEYSTORE_COPY_FILE_PATH).delete();
			return true;
    	} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
    		logger.log(Level.SEVERE, "Saving Certificate to KeyStore Error ",e);
    	}
    	// Reached only after a keystore exception. The backup is copied back over the original and
    	// then deleted.
    	copyKeystoreFile(KEYSTORE_COPY_FILE_PATH, KEYSTORE_FILE_PATH, true);
    	return false;
    }
    
    /**
     * This method verify the given extension is proper/valid cert according to our TRUSTED_CERT_EXTENSIONS
     * @param filename
     * @return boolean (true for valid. false for invalid )
     */
    public static boolean isTrustedCertificateFile(String filename){
    	// Returns false for a null filename.
    	String extension = FilenameUtils.getExtension(filename);
    	if(extension == null){
    		return false;
    	}
    	return TRUSTED_CERT_EXTENSIONS.contains(extension);
    }
    
    /**
     * This method copies the keystore content from one path to another
     * @param fromPath
     * @param toPath
     * @param deleteFromFileFinally
     * @return boolean (true for copy success. false for copy failed)
     */
    private static boolean copyKeystoreFile(String fromPath, String toPath, boolean deleteFromFileFinally) {
		// Any existing target is deleted and recreated, so its previous content is always lost.
		// The copy runs in 1024-byte chunks. The source is deleted only after a complete copy and
		// only when deleteFromFileFinally is set. On failure the target may be left partial.
		File fromFile = new File(fromPath) ;
    	File toFile = new File(toPath) ;
    	if (toFile.exists()) {
    		toFile.delete();
    	}
    	
    	try {
			toFile.createNewFile();
		} catch (IOException e1) {
			logger.log(Level.SEVERE, "Creating new file error ", e1);
			return false;
		}	
    	
    	try (InputStream in = new FileInputStream(fromFile);
    			OutputStream os =  new FileOutputStream(toFile)) {
    		
    		byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
            	os.write(buffer, 0, length);
            }
    	} catch (IOException e) {
    		logger.log(Level.SEVERE,"Copying Keystore to {0} path Error Exception is : {1}",new Object[]{toPath,e.getMessage()});
    		return false;
    	}
    	
    	if (deleteFromFileFinally) {
    		fromFile.delete();
    	}
    	return true;
	}
}
