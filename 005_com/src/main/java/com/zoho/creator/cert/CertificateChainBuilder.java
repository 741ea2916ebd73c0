/*
 * Template for turning uploaded SSL material into a validated CertificateChain. processRequest
 * fixes the order: file prevalidation, subclass initialization, chain assembly through the
 * abstract obtain methods, then post-validation. Subclasses override the individual steps but not
 * this sequence. The chain object is shared state that each later step reads, and each call to
 * processRequest replaces it.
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

public abstract class CertificateChainBuilder {
    private static final Logger LOGGER=Logger.getLogger(CertificateChainBuilder.class.getName());
    protected String uploadedCertificateFilePath=null;
    protected Properties userConfigProperties=null;
    /**
     * Null until generateCertificateChainObject runs; the root-CA lookup, the CA check and
     * post-validation all dereference it.
     */
    protected CertificateChain certificateChainObject=null;
    public CertificateChainBuilder(String uploadedCertificateFilePath,Properties userConfigProperties)
    {
        this.uploadedCertificateFilePath=uploadedCertificateFilePath;
        this.userConfigProperties=userConfigProperties;
    }
    public CertificateChain processRequest() throws Exception
    {
        validateUploadedFiles();
        LOGGER.log(Level.INFO,"Prevalidation of uploaded Files Completed!!!");
        Boolean isInitialized=initialize();
        // A FALSE result becomes KEYSTORE_INIT_FAILED; the base initialize always returns TRUE.
        if(!isInitialized)
            throw new SSLCertificateException(SSLCertificateException.ErrorCode.KEYSTORE_INIT_FAILED);
        generateCertificateChainObject();
        LOGGER.log(Level.INFO,"CertificateChain Object Generated!!!");
        validateCertificates();
        LOGGER.log(Level.INFO, "Postvalidation Done!!!");
        return certificateChainObject;
    }
   protected void validateUploadedFiles() throws Exception
    {
        if(uploadedCertificateFilePath==null)
        {
            LOGGER.log(Level.SEVERE,"SSL ServerCertificate Not Uploaded");
            // A plain Exception without an error code, unlike the other failures in this flow.
            throw  new Exception("SSL ServerCertificate Not Uploaded");
        }
    }
    protected Boolean initialize() throws Exception
    {
        return Boolean.TRUE;
    }
    private Certificate obtainRootCACertificate() throws Exception
    {
        Certificate rootCACert=null;
        // With no intermediates the root CA stays null, since nothing else sets it.
        if(certificateChainObject.getIntermediateCertificate()!=null)
            rootCACert=CertificateUtil.getRootCACertificateFromCertificates(certificateChainObject.getIntermediateCertificate());
        return rootCACert;
    }
    
    private Boolean verifyIfValidCA() throws Exception{
        List<Certificate> certificateChain=new ArrayList<>();
        // The list holds the server certificate first, then the intermediates in array order; a
        // null or empty intermediate array leaves a one-element list.
        certificateChain.add(certificateChainObject.getServerCertificate());
        if(certificateChainObject.getIntermediateCertificate()!=null && certificateChainObject.getIntermediateCertificate().length>0)
        certificateChain.addAll(Arrays.asList(certificateChainObject.getIntermediateCertificate()));
        Boolean isCAFoundInCACerts=CertificateUtil.verifyCertificateChainAgainstCACertsFile(certificateChain);
        LOGGER.log(Level.INFO,"isCAFoundInCACerts: {0}",isCAFoundInCACerts);
            return isCAFoundInCACerts;
    }
    protected void generateCertificateChainObject() throws Exception
    {
        certificateChainObject = new CertificateChain();
        certificateChainObject.setServerKey(obtainPrivateKey());
        certificateChainObject.setServerCertificate(obtainServerCertificate());
        // Intermediates must be set before the next two steps, which both read them.
        certificateChainObject.setIntermediateCertificate(obtainCertificateChain());
        certificateChainObject.setRootCACertificate(obtainRootCACertificate());
        certificateChainObject.setisValidCA(verifyIfValidCA());
    }
    protected abstract PrivateKey obtainPrivateKey() throws Exception;
    protected abstract Certificate obtainServerCertificate() throws Exception;
    protected abstract Certificate[] obtainCertificateChain() throws Exception;
    protected void validateCertificates() throws Exception
    {
        // These two checks only log; a null certificate or key still reaches the checks below.
        if(certificateChainObject.getServerCertificate()==null)
           LOGGER.log(Level.SEVERE,"Servercert not found in PostValidation while importing SSL");
        if(certificateChainObject.getServerKey()==null)
          LOGGER.log(Level.SEVERE,"SSL Serverkey not found in PostValidation while importing SSL");
        boolean isSelfSigned = CertificateUtil.isCertificateSelfSigned((X509Certificate)certificateChainObject.getServerCertificate());
        // Passes only when the CA check succeeded and the server certificate is either self-signed
        // or accompanied by at least one intermediate. Example: isValidCA true, not self-signed,
        // null intermediates gives INVALID_CA; the same case with one intermediate passes.
        if(!(certificateChainObject.getisValidCA() && ( isSelfSigned || ( certificateChainObject.getIntermediateCertificate()!=null && certificateChainObject.getIntermediateCertificate().length!=0 ))))
        {
              LOGGER.log(Level.SEVERE,"CA not Found in cacerts");
              throw new SSLCertificateException(SSLCertificateException.ErrorCode.INVALID_CA);
         }
        // Path building is skipped when there are no intermediates, which at this point means the
        // certificate is self-signed.
        if(certificateChainObject.getIntermediateCertificate()!=null && certificateChainObject.getIntermediateCertificate().length>0)
          verifyCertificatePath();
        // Repeats the match check on the objects actually placed in the chain; for keystore input
        // this is the only key-to-certificate check.
        Boolean isVerified=CertificateUtil.isValidCertificateAndPrivateKey(certificateChainObject.getServerCertificate(), certificateChainObject.getServerKey());
       if(!isVerified)
        {
            LOGGER.log(Level.SEVERE,"SSL Certificate And Key Mismatch");
            throw new SSLCertificateException(SSLCertificateException.ErrorCode.CERT_KEY_MISMATCH);
        }
      }
   private void verifyCertificatePath() throws Exception
   {
       try{
           // The set discards duplicate intermediates and their order before the path check.
           Set<Certificate> intermediateChain=new HashSet<>();
           if(certificateChainObject.getIntermediateCertificate()!=null)
             intermediateChain= new HashSet<>(Arrays.asList(certificateChainObject.getIntermediateCertificate()));
           CertificateUtil.verifyCertificate(certificateChainObject.getServerCertificate(), intermediateChain);
       }catch(Exception ex)
       {
           // Any failure in the path check, whatever its type, becomes PKIX_PATH_BUILDING_FALIED,
           // and the cause is kept only in the log.
           LOGGER.log(Level.SEVERE, "SSL PKIX Path building by comparing with truststore failed :: ", ex);
           throw new SSLCertificateException(SSLCertificateException.ErrorCode.PKIX_PATH_BUILDING_FALIED);
       }
   }
}
