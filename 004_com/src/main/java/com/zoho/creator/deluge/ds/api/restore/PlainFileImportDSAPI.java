package com.zoho.creator.deluge.ds.api.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.ImportScriptBeanAPI;
import com.zoho.creator.deluge.util.DelugePopulationUtil;

import java.io.Closeable;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Imports an application from a plain DS script. preprocess turns the input into bytes, checks the
 * size limit, decodes the bytes as UTF-8 and puts the script on the workflow bean. process then
 * populates the application from that bean, and the inherited postprocess finishes setup with the
 * resulting app ID.
 */
public class PlainFileImportDSAPI<T> extends DSImportAPI<T> {

	private String script = null;

	/**
	 * Only a byte array, returned as is, or an InputStream, read fully and then closed, is
	 * accepted; any other type gives null, which preprocess rejects.
	 */
	private byte[] processFile(T file) throws Exception {
		if (file instanceof byte[]) {
			return (byte[]) file;
		} 
		
		if (file instanceof InputStream) {
			byte[] bytes = IOUtils.toByteArray(((InputStream) file));
			AppCreatorUtil.closeResource(new Closeable[]{(InputStream) file});
			return bytes;
		}
		return null;

	}

	@Override
	public void preprocess(T file) throws Exception {
		byte [] bytes  = processFile(file);

		if (bytes == null || bytes.length == 0) {
			throw new Exception("Unable to parse the given DS file");
		} else {
			ImportScriptBeanAPI.validateLimit(bytes.length);
			script = IOUtils.toString(bytes, "UTF-8");

			dsBean.setScript(script);
			dsBean.setFromAppImportDs(Boolean.TRUE);

		}
		scopeID = dsBean.getOwnerZUID();

	}

	@Override
	protected void process() throws Exception {
		appBean = DelugePopulationUtil.populateApp(dsBean);
		appID = appBean.getAppID();
	}

	@Override
	protected void postprocess() throws Exception {
		super.postprocess();
	}
}
