/*
 * A FileSystem that stores nothing: initialize and verifyAccess return without doing any work, and
 * isFilesAvailableLocally answers false. Every read, write, copy, delete, metadata, location and
 * block-id method throws UnsupportedOperationException. As a result, setup and access checks pass,
 * but any real file operation fails at once with an unchecked exception. Callers that reach file
 * access must expect that exception rather than a null or empty result.
 */
package com.zoho.creator.filesystem;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class DummyFileSystem extends FileSystem
{

	/**
	 * The empty body sets up no state, so nothing later can depend on initialization having done
	 * anything.
	 */
	@Override
	public void initialize() throws Exception {
		
	}

	/**
	 * This always returns false, so callers that branch on local availability take their non-local
	 * path.
	 */
	@Override
	public boolean isFilesAvailableLocally() {
		
		return false;
	}

	/**
	 * The empty body means the access check always passes without throwing.
	 */
	@Override
	public void verifyAccess() throws Exception {
		
		
	}

	@Override
	public InputStream getFileInputStream(Long blockId, Long fileId) throws Exception {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public OutputStream getFileOutputStream(Long blockId, Long fileId) throws Exception {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public OutputStream createFileOutputStream(Long blockId, Long fileId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void copyFile(Long blockId, Long sourceFileId, Long destBlockId, Long destFileId) throws Exception {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public void addFileContent(Long blockId, Long fileId, byte[] content) throws Exception {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public void addFileContent(Long blockId, Long fileId, InputStream is) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateFileContent(Long blockId, Long fileId, byte[] content) throws Exception {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateFileContent(Long blockId, Long fileId, InputStream is) throws Exception {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deleteFile(Long blockId, Long fileId) throws Exception {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public HashMap<String,Long> getFileMetaDetails(Long blockId, Long fileId) throws Exception {
		
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike most overrides here, this one declares no checked exception, but it still fails with
	 * the unchecked UnsupportedOperationException.
	 */
	@Override
	public String getLocationPath(Long blockId, Long fileId) {
		
		throw new UnsupportedOperationException();
	}

	/**
	 * No block is ever allocated. If this class is the active FileSystem instance, a caller that
	 * needs a block id first, such as DLocalFileDBHandler.addFile through
	 * FileSystem.getInstance(), fails here before inserting anything.
	 */
	@Override
	public Long getBlockId() throws Exception {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getFileInputStream(Long blockId, Long fileId, Long fileVersionId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteFile(Long blockId, Long fileId, Long fileVersionId) throws Exception {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public void addFile(Long blockId, Long fileId, Long fileVersionId, InputStream is) throws Exception {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public HashMap<String, Long> getFileMetaDetails(Long blockId, Long fileId, Long fileVersionId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getLocationPath(Long blockId, Long fileId, Long fileVersionId) throws Exception {
		
		throw new UnsupportedOperationException();
	}
	
}
