/*
 * Builds a CertificateChain from separate uploaded files: a server certificate, a private key and
 * optional intermediate certificates. The base class's processRequest drives it.
 * validateUploadedFiles checks that the certificate and key match before any chain is built. The
 * obtain methods then re-read the same files to fill the chain. Intermediate files are read only
 * when the "isIntermediateManualUpload" property is "true".
 */
package com.zoho.creator.cert;

import java.io.File;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.jcajce.provider.asymmetric.util.ExtendedInvalidKeySpecException;

public class CertFileChainBuilder extends CertificateChainBuilder{
   private static final Logger LOGGER=Logger.getLogger(CertFileChainBuilder.class.getName());
   /**
    * Path to the private key file; it is read twice, once during prevalidation and again in
    * obtainPrivateKey.
    */
   private String uploadedCertificateKeyFile=null;
   /**
    * Stays null when the three-argument constructor is used.
    */
   private List<String> uploadedIntermediateCertificateFiles=null;
   public CertFileChainBuilder(String uploadedCertificateFilePath,String uploadedCertificateKeyFile,Properties userConfigProperties)
   {
    super(uploadedCertificateFilePath,userConfigProperties);
    this.uploadedCertificateKeyFile=uploadedCertificateKeyFile;
   }
  public CertFileChainBuilder(String uploadedCertificateFilePath,String uploadedCertificateKeyFile,List<String> uploadedIntermediateCertificatesFiles,Properties userConfigProperties)
    {
        this(uploadedCertificateFilePath,uploadedCertificateKeyFile,userConfigProperties);
        this.uploadedIntermediateCertificateFiles=uploadedIntermediateCertificatesFiles;
    }

    @Override
    protected void validateUploadedFiles() throws Exception {
        // Keeps the base check that a certificate path was given before any file is opened here.
        super.validateUploadedFiles();
        Boolean isVerified=false;
        //Private Key File Check
         try
        {
            isVerified=CertificateUtil.isValidCertificateAndPrivateKey(CertificateUtil.generateX509CertificateFromFile(new File(uploadedCertificateFilePath)),
            CertificateUtil.generatePrivateKeyFromFile(new File(uploadedCertificateKeyFile)));
        }
        catch (ExtendedInvalidKeySpecException e)
        {
           // Only this key-spec failure is translated into an error code; any other parsing error
           // from the two file reads propagates unchanged.
           LOGGER.log(Level.SEVERE, "Invalid Key Spec while prevalidating uploaded servercert and privatekey");
           throw new SSLCertificateException(SSLCertificateException.ErrorCode.INVALID_KEYSPEC);
         }
         //Private Key and certificate Mismatch Check
         if(!isVerified)
        {
            LOGGER.log(Level.SEVERE, "SSL Certificate And Key Mismatch");
            throw new SSLCertificateException(SSLCertificateException.ErrorCode.CERT_KEY_MISMATCH);
        }
     }

    @Override
    protected PrivateKey obtainPrivateKey() throws Exception {
        PrivateKey privateKey=CertificateUtil.generatePrivateKeyFromFile(new File(uploadedCertificateKeyFile));
        return privateKey;
    }

    @Override
    protected Certificate obtainServerCertificate() throws Exception {
        Certificate serverCertificate=CertificateUtil.generateX509CertificateFromFile(new File(uploadedCertificateFilePath));
        CertificateUtil.checkCertificateValidity(serverCertificate);
        return serverCertificate;
    }

    @Override
    protected Certificate[] obtainCertificateChain() throws Exception {
        List<Certificate> certificateChainList= new ArrayList();
        // Boolean.valueOf gives true only for "true" in any letter case; a missing property reads
        // as false, so no intermediates are loaded.
        Boolean isIntermediateCertsManualUpload=Boolean.valueOf(userConfigProperties.getProperty("isIntermediateManualUpload"));
         if(isIntermediateCertsManualUpload)
            {
                // Files are added in list order, each after its validity check; the first file
                // that fails aborts the whole chain.
                for(String currentIntermediateFileName:uploadedIntermediateCertificateFiles)
                {
                    X509Certificate x509IntermediateCertificate= CertificateUtil.generateX509CertificateFromFile(new File(currentIntermediateFileName));
                    CertificateUtil.checkCertificateValidity(x509IntermediateCertificate);
                    certificateChainList.add(x509IntermediateCertificate);
                }
            }
          // Null rather than an empty array signals "no intermediates". On the else path the list
          // is non-empty, so toArray returns an array of exactly its size.
          if(certificateChainList.isEmpty())
             return null;
          else
           return certificateChainList.toArray(new Certificate[1]);
    }
}
