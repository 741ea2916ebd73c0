/*
 * Reads certificate files into X.509 certificates and adds them as trusted entries to the server
 * keystore in the config directory, opened with the password from the
 * javax.net.ssl.keyStorePassword system property. Before changing the keystore, addTrustedCert
 * copies it to a backup under the appcreator subdirectory. On the failures it catches, it copies
 * the backup back over the keystore. On success, it deletes the backup. getAlias supplies a
 * default alias from the subject CN, and isTrustedCertificateFile screens file names by extension.
 */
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

public class CertificateUtil {
	private static Logger logger = Logger.getLogger(CertificateUtil.class.getName());

	private static final String KEYSTORE_FILE_PATH = ConfigUtil.getConfigDirPath() + File.separator + "server.keystore";
	private static final String KEYSTORE_COPY_FILE_PATH = ConfigUtil.getConfigDirPath() + File.separator
			+ "appcreator" + File.separator + "server.keystore";
	/**
	 * Read once at class load, so a missing property makes toCharArray throw and class
	 * initialization fails.
	 */
	private static final char[] KEYSTORE_PASS = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();

	/**
	 * contains compares case-sensitively, so "CRT" is not in this list.
	 */
	private static final List<String> TRUSTED_CERT_EXTENSIONS = new ArrayList<String>(Arrays.asList("crt", "cer", "cert", "p7b", "p7c", "der"));

	public static X509Certificate generateCertificateFromFile(File certFile) throws IOException, CertificateException{
		byte[] certContent = null;

		try (InputStream inputStream = new FileInputStream(certFile)){
			// The buffer is sized from the count available() reports, and one read call fills it.
			certContent = new byte[inputStream.available()];
			inputStream.read(certContent);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Error in reading cert file ", e);
			throw e;
		}
		
		X509Certificate certificate = null;

		if (certContent != null) {
			try (InputStream inputStream = new ByteArrayInputStream(certContent)) {
				CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
				// Only the first certificate found in the bytes is returned.
				certificate = (X509Certificate) certFactory.generateCertificate(inputStream);
			} catch (CertificateException | IOException e) {
				logger.log(Level.SEVERE, "Tool doesn't support this certificate or Given certificate is not proper/corrupted :: Certificate generation failed :: ", e);
				throw e;
			}
		}
		return certificate;
	}

	/**
	 * Splits the subject DN on ", " and then on "=", and returns the value of the first CN part.
	 * For example, "CN=example.org, O=Org" gives "example.org". Returns null when no part is named
	 * CN.
	 */
	public static String getAlias(X509Certificate cert) {
		String subjectName = cert.getSubjectDN().getName();

		for (String param : subjectName.split(", ")) {
			String[] prop = param.split("=");

			if ("CN".equals(prop[0])) {
				return prop[1];
			}
		}

		return null;
	}

	public static boolean addTrustedCert(String alias, Certificate cert) {
		try {
			// The backup must exist before any change, because every failure path below restores
			// from it. If the copy fails, the keystore is left untouched.
			if (!copyKeystoreFile(KEYSTORE_FILE_PATH, KEYSTORE_COPY_FILE_PATH, false)) {
				return false;
			}

			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());

			try (InputStream inStream = new FileInputStream(KEYSTORE_FILE_PATH)) {
				keystore.load(inStream, KEYSTORE_PASS);
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Loading default KeyStore Error ", e);
			}

			// An empty alias falls back to the CN, then to a random UUID. The cast assumes an
			// X.509 certificate.
			if (alias == null || alias.isEmpty()) {
				alias = getAlias((X509Certificate) cert);
				alias = (alias != null) ? alias : UUID.randomUUID().toString();
			}

			keystore.setCertificateEntry(alias, cert);

			try (OutputStream outStream = new FileOutputStream(new File(KEYSTORE_FILE_PATH))) {
				keystore.store(outStream, KEYSTORE_PASS);
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Saving cert to default KeyStore Error ", e);
				// Copying with the flag set restores the original file and then deletes the
				// backup.
				copyKeystoreFile(KEYSTORE_COPY_FILE_PATH, KEYSTORE_FILE_PATH, true);
				return false;
			}

			// The backup is dropped only after the new keystore was fully written.
			new File(KEYSTORE_COPY_FILE_PATH).delete();

			return true;
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
			logger.log(Level.SEVERE, "Saving Certificate to KeyStore Error ", e);
			copyKeystoreFile(KEYSTORE_COPY_FILE_PATH, KEYSTORE_FILE_PATH, true);
			return false;
		}
	}

	public static boolean isTrustedCertificateFile(String filename) {
		// Returns the text after the last dot, or "" when there is none.
		String extension = FilenameUtils.getExtension(filename);

		if (extension == null) {
			return false;
		}

		return TRUSTED_CERT_EXTENSIONS.contains(extension);
	}

	/**
	 * Copies in 1 KB chunks, replacing any existing target. Returns false if the target cannot be
	 * created or the copy fails. The source is deleted only after a successful copy with the flag
	 * set.
	 */
	private static boolean copyKeystoreFile(String fromPath, String toPath, boolean deleteFromFileFinally) {
		File fromFile = new File(fromPath);
		File toFile = new File(toPath);

		if (toFile.exists()) {
			toFile.delete();
		}

		try {
			toFile.createNewFile();
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Creating new file error ", e);
			return false;
		}

		try (InputStream in = new FileInputStream(fromFile); OutputStream os = new FileOutputStream(toFile)) {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Copying Keystore to {0} path Error Exception is : {1}",
					new Object[] { toPath, e.getMessage() });
			return false;
		}

		if (deleteFromFileFinally) {
			fromFile.delete();
		}

		return true;
	}
	
}
