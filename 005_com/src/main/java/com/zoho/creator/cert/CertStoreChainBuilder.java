/*
 * Builds a CertificateChain from an uploaded keystore file. initialize loads the keystore and
 * selects the alias, and it must run before the obtain methods, which all read the key,
 * certificate and chain stored under that alias. The private key is unlocked with the keystore
 * password. When the keystore holds no intermediates for that alias, uploaded intermediate files
 * are used instead if the manual-upload property is set.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CertStoreChainBuilder extends CertificateChainBuilder{
    /**
     * Null until initialize runs; every obtain method dereferences it.
     */
    private KeyStore keystore=null;
    private String keystorePassword=null;
    private String certAliasInKeystore=null;
    private List<String> uploadedIntermediateCertificateFiles=null;
    private static final Logger LOGGER=Logger.getLogger(CertStoreChainBuilder.class.getName());
    public CertStoreChainBuilder(String uploadedCertificateFilePath,String keystorePassword,Properties userConfigProperties)
    {
          super(uploadedCertificateFilePath, userConfigProperties);
          this.keystorePassword=keystorePassword;
    }
    public CertStoreChainBuilder(String uploadedCertificateFilePath,String keystorePassword,List<String> uploadedIntermediateCertificatesFiles,Properties userConfigProperties)
    {
        this(uploadedCertificateFilePath,keystorePassword,userConfigProperties);
        this.uploadedIntermediateCertificateFiles=uploadedIntermediateCertificatesFiles;
    }
    @Override
    protected Boolean initialize() throws Exception {
        // The "certificateExtension" property selects the keystore type passed to loadKeystore.
        String keystoreExtension=userConfigProperties.getProperty("certificateExtension");
        String keystoreType=CertificateUtil.getKeystoreType(keystoreExtension);
        keystore=CertificateUtil.loadKeystore(uploadedCertificateFilePath, keystorePassword.toCharArray(), keystoreType);
        certAliasInKeystore=userConfigProperties.getProperty("keystoreAlias");
        // isKeyEntry is false both for a missing alias and for an alias holding only a trusted
        // certificate, so both cases fail with NO_SUCH_KEY_ENTRY.
        if(!keystore.isKeyEntry(certAliasInKeystore))
        {
             LOGGER.log(Level.SEVERE, "No Such KeyEntry In Keystore");
             throw new SSLCertificateException(SSLCertificateException.ErrorCode.NO_SUCH_KEY_ENTRY);
         }
        LOGGER.log(Level.INFO, "Keystore Initialized Successfully");
        // Always TRUE when reached; failures surface as exceptions instead of a FALSE result.
        return Boolean.TRUE;
        }
        
    @Override
    protected PrivateKey obtainPrivateKey() throws Exception {
        try{
            // The same password opens both the keystore and the key, so a key protected by a
            // different password fails here.
            PrivateKey privateKey=(PrivateKey)keystore.getKey(certAliasInKeystore,keystorePassword.toCharArray());
            return privateKey;
            }catch(KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e)
            {
               LOGGER.log(Level.SEVERE, "Keystore password and Private key Password Mismatch :: ", e);
               throw new SSLCertificateException(SSLCertificateException.ErrorCode.KEYSTORE_PRIVATE_PASS_MISMATCH);
            }
    }

    @Override
    protected Certificate obtainServerCertificate() throws Exception {
        Certificate certificate=keystore.getCertificate(certAliasInKeystore);
        CertificateUtil.checkCertificateValidity(certificate);
       return certificate;
    }

    @Override
    protected Certificate[] obtainCertificateChain() throws Exception {
        // A keystore chain starts with the entry's own certificate, so index 0 is the server
        // certificate and is dropped below.
        Certificate[] completeCertChain=keystore.getCertificateChain(certAliasInKeystore);
        Certificate[] intermediateCertChain=null;
        if(completeCertChain!=null)
         {
          // Example: a stored chain of three certificates yields two intermediates. A chain of one
          // yields an empty array, which falls through to the uploaded files.
          intermediateCertChain=Arrays.copyOfRange(completeCertChain, 1,completeCertChain.length);
         }
         if(intermediateCertChain==null||intermediateCertChain.length==0)
         {
             LOGGER.log(Level.INFO,"Cert Chain Can't be obtained from the selected alias from the keystore in CertStoreChainBuilder");
             // Only "true", ignoring case, enables the fallback; a missing property means false.
             Boolean isIntermediateManualUpload=Boolean.valueOf( userConfigProperties.getProperty("isIntermediateManualUpload"));
             List<Certificate> certificateChainList= new ArrayList();
             if(isIntermediateManualUpload)
             {
               for(String currentIntermediateFileName:uploadedIntermediateCertificateFiles)
               {
                 X509Certificate x509IntermediateCertificate=CertificateUtil.generateX509CertificateFromFile(new File(currentIntermediateFileName));
                 CertificateUtil.checkCertificateValidity(x509IntermediateCertificate);
                 certificateChainList.add(x509IntermediateCertificate);
               }
             }
         // Null when neither source supplied intermediates. On the else path the list is
         // non-empty, so the returned array matches its size.
         if(certificateChainList.isEmpty())
            return null;
         else
           return certificateChainList.toArray(new Certificate[1]);
         }
        // Reached only when the keystore itself supplied at least one intermediate; any uploaded
        // files are then ignored.
        return intermediateCertChain;
    }
}
