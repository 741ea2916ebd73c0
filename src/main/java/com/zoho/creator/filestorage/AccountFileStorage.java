package com.zoho.creator.filestorage;

/**
 * Use this interface for modifying stuff account level.
 */
public interface AccountFileStorage {
    
}
