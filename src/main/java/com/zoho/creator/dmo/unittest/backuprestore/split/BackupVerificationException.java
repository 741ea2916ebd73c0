/*
 * Unchecked exception for backup verification failures, carrying either a message or a wrapped
 * cause.
 */
package com.zoho.creator.dmo.unittest.backuprestore.split;

public class BackupVerificationException extends RuntimeException {
    public BackupVerificationException(String msg){
        super(msg);
    }
    public BackupVerificationException(Throwable th){
        super(th);
    }
}
