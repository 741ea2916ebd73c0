/*
 * Marks media storage contexts as account-level storage; it adds no methods of its own.
 */
package com.zoho.creator.filestorage;

public interface MediaStorage extends AccountLeveStorage {
}
