/*
 * Subtype of AccountFileStorage that declares no members of its own.
 */
package com.zoho.creator.filestorage;

public interface CommonStorage extends AccountFileStorage {
	
	
}
