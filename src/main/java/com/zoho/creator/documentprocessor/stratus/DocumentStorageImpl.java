/*
 * Stores, reads and trashes named document objects through the inherited account-level storage
 * methods, under the prefix that getPrefix returns. Both storeFile overloads reject blank names
 * and create an object that overwrites any existing one. Each writes the content into that object
 * and closes its stream before returning null. Failures are logged and rethrown through propagate.
 */
package com.zoho.creator.documentprocessor.stratus;

import com.google.common.base.Preconditions;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.impl.AccountLevelStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class DocumentStorageImpl extends AccountLevelStorage implements DocumentStorage  {

	private static final Logger LOGGER = Logger.getLogger(DocumentStorageImpl.class.getName());
	private Long documentID = null;

	public DocumentStorageImpl(Long documentID) {
		this.documentID = documentID;
	}
	
	@Override
	public OutputStream storeFile(String FileName, String fileContent) throws FileAccessException {
		Preconditions.checkArgument(StringUtils.isNotBlank(FileName),"File name cannot be blank");
		// The TTL is 24 * 1000 * 60 = 1,440,000. Try-with-resources closes the stream, so the
		// write finishes before the method returns.
		try (OutputStream out = super.createObjectInternal(FileName, CreateObjectConfig.newInstance().setTTL(24 * 1000 * 60l).overwriteExisting())) {
			// The text is encoded as UTF-8; a null fileContent fails here and is rethrown
			// unchanged as a runtime exception.
			out.write(fileContent.getBytes("UTF-8"));
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
			throw propagate(e);
		}
		return null;
	}

	@Override
	public OutputStream storeFile(String FileName, File fileContent) throws FileAccessException {
		Preconditions.checkArgument(StringUtils.isNotBlank(FileName),"File name cannot be blank");
		try (InputStream in = new FileInputStream(fileContent)) {
			try (OutputStream out = super.createObjectInternal(FileName, CreateObjectConfig.newInstance().setTTL(24 * 1000 * 60l).overwriteExisting())) {
				// Copies the whole file, from its current position to end of input, into the new
				// object.
				in.transferTo(out);
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage());
				throw propagate(e);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
			throw propagate(ex);
		}
		return null;
	}

	/**
	 * A FileAccessException is thrown as is. A runtime exception is returned unchanged, and a
	 * checked one is wrapped in IllegalStateException, so callers write throw propagate(e).
	 */
	private static RuntimeException propagate(Exception e) throws FileAccessException {
		if (e instanceof FileAccessException) {
			throw (FileAccessException) e;
		}
		return e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
	}

	
	@Override
	public InputStream getFile(String FileName) throws FileAccessException {
		return super.getObjectInternal(FileName);
	}

	@Override
	public void deleteFile(String FileName) throws FileAccessException {
		super.trashObjectInternal(FileName);
	}

	@Override
	protected String getPrefix() {
		return "smart-doc";
	}

	@Override
	protected String getOldPrefix() {
		return null;
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return null;
	}
}
