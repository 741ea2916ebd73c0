/*
 * Adds no methods to AccountFileStorage, and ApplicationVerStorage extends it as a shared
 * versioned type.
 */
package com.zoho.creator.filestorage;

public interface CommonVersionedStorage extends AccountFileStorage{

}
