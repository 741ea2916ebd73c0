/*
 * Groups AI agent storages under account file storage, adding no methods.
 */
package com.zoho.creator.filestorage;

public interface AIAgentStorage extends AccountFileStorage {
}
