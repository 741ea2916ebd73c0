package com.zoho.creator.dmo.storagelocation;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.io.StorageLocation;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Every call goes to the request given at construction, so use one instance per eDiscovery
 * request.
 */
public class EdiscoveryStorageLocation implements StorageLocation {


	private final EDiscoveryRequest eDiscoveryRequest;

	public EdiscoveryStorageLocation(EDiscoveryRequest eDiscoveryRequest) {
		this.eDiscoveryRequest = eDiscoveryRequest;
	}

	/**
	 * Returns the output stream of the given file path from the eDiscovery request.
	 */
	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		return eDiscoveryRequest.getOutputStream(filePath, true);
	}

	@Override
	public InputStream getInputStream(String filePath) throws Exception {
		return eDiscoveryRequest.getInputStream(filePath);
	}

	@Override
	public boolean doesFileExists(String filepath) throws Exception {
		return eDiscoveryRequest.isFileExists(filepath);
	}

	/**
	 * @param filepathPrefix The prefix of the files to list
	 */
	public List<String> getFileList(String filepathPrefix) throws Exception {
		// Not part of StorageLocation, so callers must hold this type to list files under a
		// prefix.
		return eDiscoveryRequest.listFiles(filepathPrefix);
	}

}
