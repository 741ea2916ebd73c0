/*
 * Export-file storage built on AccountFileStorageImpl that adds write, read and delete by file
 * name. Each of these throws UnsupportedOperationException, like the inherited account-wide
 * deletion.
 */
package com.zoho.creator.filestorage.accountlevel;

import com.zoho.creator.filestorage.AccountFileStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class DSExportStorageImpl extends AccountFileStorageImpl implements DSExportStorage {

	public DSExportStorageImpl() {
	}

	@Override
	public OutputStream storeDSFile(String dsexportfilename) {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getDSFile(String dsexportfilename) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteDSFile(String dsexportfilename) {
		throw new UnsupportedOperationException();
		
	}

}
