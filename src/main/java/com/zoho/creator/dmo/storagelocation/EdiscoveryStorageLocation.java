/*
 * Adapts an eDiscovery request to the storage interface, forwarding each path unchanged to the
 * wrapped request object. The file count is the size of the list that request returns for the
 * prefix.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.io.StorageLocation;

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

	@Override
	public long getFileCount(String filePathPrefix) throws Exception {
		return eDiscoveryRequest.listFiles(filePathPrefix).size();
	}

	/**
	 * Returns the same listing that getFileCount sizes, so callers can get the names instead of
	 * only a count; each call lists again.
	 */
	public List<String> getFileList(String filepathPrefix) throws Exception {
		return eDiscoveryRequest.listFiles(filepathPrefix);
	}
}
