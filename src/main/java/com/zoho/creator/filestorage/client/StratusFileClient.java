/*
 * Adds no members beyond FileStorageClient and acts as a type marker.
 */
package com.zoho.creator.filestorage.client;

public interface StratusFileClient extends FileStorageClient {
    
}
