/*
 * Storage for DS export files on the account base. All three file operations and the prefix lookup
 * throw UnsupportedOperationException.
 */
package com.zoho.creator.filestorage.accountlevel;

import com.zoho.creator.filestorage.AccountFileStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class DSExportStorageImpl extends AccountFileStorageImpl implements DSExportStorage {

	@Override
	public OutputStream storeDSFile(String fileName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getDSFile(String fileName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteDSFile(String fileName) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Since path building depends on this prefix, inherited base operations fail here as well.
	 */
	@Override
	protected String getPrefix() {
		throw new UnsupportedOperationException();
	}

}
