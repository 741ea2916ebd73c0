/*
 * Sends backup file reads, writes, existence checks and prefix listings to the eDiscovery request
 * given at construction, so one instance serves one request.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class EdiscoveryStorageLocation implements StorageLocation {

	private final EDiscoveryRequest eDiscoveryRequest;
	
	public EdiscoveryStorageLocation(EDiscoveryRequest eDiscoveryRequest) {
		this.eDiscoveryRequest = eDiscoveryRequest;
	}
	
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
	 * This method is not part of the storage interface, so callers must hold this concrete type to
	 * list the files whose paths start with the given prefix.
	 */
	public List<String> getFileList(String filepathPrefix) throws Exception {
		return eDiscoveryRequest.listFiles(filepathPrefix);
	}

}
