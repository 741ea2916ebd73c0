/*
 * Imports an application from a plain-text definition script supplied as bytes or as an input
 * stream. preprocess loads and checks the script and places it on the shared dsBean; process
 * builds the application from that bean and records its ID; postprocess defers to the base class.
 */
package com.zoho.creator.deluge.ds.api.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.ImportScriptBeanAPI;
import com.zoho.creator.deluge.util.DelugePopulationUtil;

import java.io.Closeable;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class PlainFileImportDSAPI<T> extends DSImportAPI<T>{
	
	private String script = null;
	
	/**
	 * A stream is read fully and then closed; any other type, including null, yields null.
	 */
	private byte[] processFile(T file) throws Exception {
		if ( file instanceof byte[] ) {
			return (byte[]) file;
		} else if ( file instanceof InputStream ) {
			byte[] bytes = IOUtils.toByteArray((InputStream) file);
			AppCreatorUtil.closeResource(new Closeable[]{(InputStream) file});
			return bytes;
		}
		return null;
	}
	
	@Override
	public void preprocess(T file) throws Exception {
		byte[] bytes = processFile(file);
		if ( bytes == null || bytes.length == 0 ) {
			throw new Exception("Unable to parse the given DS file");
		}
		// Size limit is checked before the bytes are decoded as UTF-8 text.
		ImportScriptBeanAPI.validateLimit(bytes.length);
		this.script = IOUtils.toString(bytes, "UTF-8");
		dsBean.setScript(this.script);
		dsBean.setFromAppImportDs(Boolean.TRUE);
		// The scope is taken from the owner already set on dsBean.
		this.scopeID = dsBean.getOwnerZUID();
	}
	
	@Override
	protected void process() throws Exception {
		appBean = DelugePopulationUtil.populateApp(dsBean);
		appID = appBean.getAppID();
		dsBean.setAppID(appID);
	}
	
	@Override
	protected void postprocess() throws Exception {
		super.postprocess();
	}

	
	
}
