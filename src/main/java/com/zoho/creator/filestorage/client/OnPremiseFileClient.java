/*
 * Adds no members; the factory casts its reflectively loaded on-premise client to this type.
 */
package com.zoho.creator.filestorage.client;

public interface OnPremiseFileClient extends FileStorageClient{
    
}
