/*
 * Declares storage for the files of one document, keyed by file name, with store, fetch and delete
 * operations; newInstance returns the account-level implementation bound to the given document ID.
 */
package com.zoho.creator.documentprocessor.stratus;

import com.zoho.commons.file.ex.FileAccessException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public interface DocumentStorage {
	
	public static DocumentStorageImpl newInstance(Long documentID) {
		return new DocumentStorageImpl(documentID);
	}
	
	OutputStream storeFile(String FileName,String fileContent) throws FileAccessException;
	OutputStream storeFile(String FileName,File fileContent) throws FileAccessException;
	InputStream getFile(String FileName) throws FileAccessException;
	void deleteFile(String FileName) throws FileAccessException;
}
