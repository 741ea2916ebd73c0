/*
 * Checked exception thrown by the certificate chain builders. Each instance is tagged with an
 * ErrorCode whose description becomes the exception message. An optional common name can be
 * attached; it stays null with the single-argument constructor.
 */
package com.zoho.creator.cert;

public class SSLCertificateException extends Exception {

    private final ErrorCode errorCode;
    private String commonName = null;

    public SSLCertificateException(ErrorCode errorCode) {
        // The code's description is read before the field is set, so a null errorCode throws
        // NullPointerException here.
        super(errorCode.getDescription());
        this.errorCode = errorCode;
    }

    public SSLCertificateException(ErrorCode errorCode, String commonName) {
        this(errorCode);
        this.commonName = commonName;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public String getCommonName() {
        return this.commonName;
    }

    /**
     * Fixed set of failure reasons with their messages. The builders here throw INVALID_KEYSPEC,
     * CERT_KEY_MISMATCH, NO_SUCH_KEY_ENTRY, KEYSTORE_PRIVATE_PASS_MISMATCH, KEYSTORE_INIT_FAILED,
     * INVALID_CA and PKIX_PATH_BUILDING_FALIED directly.
     */
    public enum ErrorCode {
        CORRUPTED_KEYSTORE("Keystore Certificate is Corrupted"),
        INVALID_KEYSTORE_FORMAT("The Given Keystore Format is Invalid"),
        NO_SUCH_KEY_ENTRY("There is no such Private Key Entry in keystore"),
        INCORRECT_KEYSTORE_PASSWORD("The Keystore Password is Incorrect"),
        CANNOT_READ_FILE("Cannot Read the File"),
        INVALID_X509CERTIFICATE("Given FileType is not a X.509 certificate"),
        INVALID_CA("Certificate Authority was not found in the Truststore"),
        INVALID_KEYSPEC("Invalid Key Specification"),
        CERT_KEY_MISMATCH("SSL Certificate and Private Key is Mismatched"),
        KEYSTORE_INIT_FAILED("Unable to Initialize the Keystore"),
        KEYSTORE_PRIVATE_PASS_MISMATCH("Keystore password and Private key Password Mismatch"),
        CERT_EXPIRED("Certificate is Expired"),
        CERT_NOT_YET_VALID("Certificate is not yet valid"),
        PKIX_PATH_BUILDING_FALIED("Unable to Build PKIX Certification path with the available Certificates");

        private final String description;

        ErrorCode(String description) {
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }
    }

}
