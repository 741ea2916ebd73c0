/*
 * Keeps portal custom JavaScript for one application, one object per live-page action, under
 * "/portal/customjs". The action's value is the object key, and the store, read, trash and append
 * operations all go through the old-layout inherited helpers. Writes overwrite existing objects,
 * which lets appendPortalCustomJS replace a whole script after reading it.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.PortalCustomJSStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class PortalCustomJSStorageImpl extends ApplicationStorageImpl implements PortalCustomJSStorage {

	public static PortalCustomJSStorage newInstance(long applicationId) {
		return new PortalCustomJSStorageImpl(applicationId);
	}

	public PortalCustomJSStorageImpl(long applicationId) {
		super(applicationId);
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		// Overwriting lets a second store for the same action replace the stored object.
		return CreateObjectConfig.newInstance().overwriteExisting();
	}

	@Override
	protected String getPrefix() {
		return super.getPrefix() + "/portal/customjs";
	}
	
	@Override
	protected String getOldPrefix() {
		return super.getOldPrefix() + "/portal/customjs";
	}
	
	@Override
	public OutputStream storePortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION type) throws FileAccessException {
		return super.createObjectInternalOld(type.getValue());
	}

	@Override
	public InputStream getPortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION type) throws FileAccessException {
		return super.getObjectInternalOld(type.getValue());
	}

	@Override
	public void deletePortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION type) throws FileAccessException {
		super.trashObjectInternalOld(type.getValue());
	}

	@Override
	public void appendPortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION type, String customJS)
			throws FileAccessException, IOException {

		// Appending reads the whole existing script, joins it to the new code with a newline, and
		// writes the result back as one object.
		String existingJS;
		
		try (InputStream inputStream = getPortalCustomJS(type)) {
			existingJS = IOUtils.toString(inputStream, StandardCharsets.UTF_8) + "\n";
		} catch (FileAccessException e) {
			existingJS = "";
		}

		// For example, existing "a()" and customJS "b()" give "a()\nb()".
		customJS = existingJS + customJS;
		
		// The input stream is already closed by this point, so the rewrite does not overlap the
		// read.
		try (OutputStream outputStream = super.createObjectInternalOld(type.getValue())) {
			IOUtils.write(customJS, outputStream, StandardCharsets.UTF_8);
		}
	}

	@Override
	public void deleteAllCustomJSInPortal() throws FileAccessException {
		super.deleteAllObjectsInternalOld();
	}
}
