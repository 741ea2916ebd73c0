/*
 * Storage for onboarding app files is declared, but both operations throw
 * UnsupportedOperationException on every call.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.PublicAccessStorage;

import java.io.OutputStream;

public class PublicAccessStorageImpl implements PublicAccessStorage {
    
    public PublicAccessStorageImpl(String appType) {

    }
    
    @Override
    public OutputStream storeOnboardAppFile(String fileName) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public String getRESTApiURLForOnboardAppFile(String fileName) {
        throw new UnsupportedOperationException();
    }

}
