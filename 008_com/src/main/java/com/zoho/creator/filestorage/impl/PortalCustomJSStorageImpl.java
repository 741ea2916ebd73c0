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

/**
 * Keeps one custom script object for each LIVE_PAGE_ACTION under
 * "<applicationId>/portal/customjs", named by the action's getValue(). The default config requests
 * overwriting, which matters for appendPortalCustomJS because it writes to a name that may already
 * exist.
 */
public class PortalCustomJSStorageImpl extends ApplicationStorageImpl implements PortalCustomJSStorage {
	
	/**
	 * Returns the interface type, so callers see only the PortalCustomJSStorage operations.
	 */
	public static PortalCustomJSStorage newInstance(long applicationId) {
		return new PortalCustomJSStorageImpl(applicationId);
	}
	
	public PortalCustomJSStorageImpl(long applicationId) {
		super(applicationId);
	}
	
	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return CreateObjectConfig.newInstance().overwriteExisting();
	}
	
	@Override
	protected String getPrefix() {
		return super.getPrefix()+"/portal/customjs";
	}
	
	@Override
	public OutputStream storePortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION type) throws FileAccessException {
		return super.createObjectInternal(type.getValue());
	}

	@Override
	public InputStream getPortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION type) throws FileAccessException {
		return super.getObjectInternal(type.getValue());
	}

	@Override
	public void deletePortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION type) throws FileAccessException {
		super.trashObjectInternal(type.getValue());
	}

	@Override
	public void appendPortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION type, String customJS) throws FileAccessException, IOException {
		String prevJS = "";
		// A FileAccessException while opening, for example when no script is stored yet, leaves
		// prevJS empty, so the first append stores only customJS. An IOException while reading is
		// not caught and propagates.
		try(InputStream in = getPortalCustomJS(type)) {
			prevJS = IOUtils.toString(in, StandardCharsets.UTF_8)+"\n";
		}
		catch(FileAccessException ex) {
			//Do nothing
		}
		// Appending "b()" to a stored "a()" gives "a()\nb()".
		customJS = prevJS+customJS;
		// Rewrites the whole object in UTF-8, the same charset used for the read;
		// try-with-resources closes the stream to end the write.
		try(OutputStream out = super.createObjectInternal(type.getValue())) {
			IOUtils.write(customJS, out, StandardCharsets.UTF_8);
		}
		
	}

	@Override
	public void deleteAllCustomJSInPortal() throws FileAccessException {
		super.deleteAllObjectsInternal();
	}
}
