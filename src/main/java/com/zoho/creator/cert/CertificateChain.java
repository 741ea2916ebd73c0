/*
 * Mutable holder for the result of CertificateChainBuilder.processRequest: server key and
 * certificate, intermediates, an optional root CA and the outcome of the CA check.
 * generateCertificateChainObject calls the setters in a fixed order. Nothing here validates input,
 * so every field may be null.
 */
package com.zoho.creator.cert;

import java.security.PrivateKey;
import java.security.cert.Certificate;

public class CertificateChain {
    private PrivateKey serverKey;
    private Certificate serverCertificate;
    /**
     * Excludes the server certificate; null when no intermediates were found.
     */
    private Certificate[] intermediateCertificate;
    /**
     * Set only when intermediates exist, otherwise null.
     */
    private Certificate rootCACertificate;
    /**
     * Boxed, so it stays null until setisValidCA is called.
     */
    private Boolean isValidCA;
    
    public PrivateKey getServerKey(){
        return serverKey;
    }
    
    public void setServerKey(PrivateKey serverKey){
        this.serverKey = serverKey;
    }
    
    public Certificate getServerCertificate(){
        return serverCertificate;
    }
    
    public void setServerCertificate( Certificate serverCertificate){
        this.serverCertificate = serverCertificate;
    }
    
    public Certificate[] getIntermediateCertificate(){
        return intermediateCertificate;
    }
    
    public void setIntermediateCertificate( Certificate[] intermediateCertificate){
        this.intermediateCertificate = intermediateCertificate;
    }
    
    public Certificate getRootCACertificate(){
        return rootCACertificate;
    }
    
    public void setRootCACertificate( Certificate rootCACertificate){
        this.rootCACertificate = rootCACertificate;
    }
   public Boolean getisValidCA(){
        return isValidCA;
    }
    
    public void setisValidCA(Boolean isValidCA){
        this.isValidCA = isValidCA;
    }
}
