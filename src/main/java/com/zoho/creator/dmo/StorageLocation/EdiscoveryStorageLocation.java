/*
 * Adapts an EDiscoveryRequest to the StorageLocation interface. Each call passes the path
 * unchanged to the request given at construction, so every read, write and existence check made
 * through one instance goes to that single request.
 */
package com.zoho.creator.dmo.StorageLocation;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;

import java.io.InputStream;
import java.io.OutputStream;

public class EdiscoveryStorageLocation implements StorageLocation{
    private EDiscoveryRequest eDiscoveryRequest;
    public EdiscoveryStorageLocation(final EDiscoveryRequest eDiscoveryRequest) throws Exception {
        this.eDiscoveryRequest = eDiscoveryRequest;
    }

    @Override
    public OutputStream getOutputStream(final String filepath) throws Exception {
        return eDiscoveryRequest.getOutputStream(filepath);
    }

    @Override
    public InputStream getInputStream(final String filepath) throws Exception {
        return eDiscoveryRequest.getInputStream(filepath);
    }

    public boolean doesFileExists(final String filepath) throws Exception {
       return eDiscoveryRequest.isFileExists(filepath);
    }
    
}
