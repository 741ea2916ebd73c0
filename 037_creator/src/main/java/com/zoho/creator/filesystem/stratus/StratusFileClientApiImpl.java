/*
 * Backs the object-storage client interface with the local file API. Each upload, download,
 * existence check and single delete maps the StratusObject's key to a call on the
 * DLocalFileApiBean singleton; the bulk delete passes the object's prefix instead. Every one of
 * these calls first resolves a scope id through MetaDataProvider, so the scope is looked up per
 * operation. The class keeps no state between calls.
 */
package com.zoho.creator.filesystem.stratus;

import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.stratus.StratusFileClientApi;
import com.zoho.creator.stratus.StratusObject;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StratusFileClientApiImpl implements StratusFileClientApi {

	private static final Logger LOGGER = Logger.getLogger(StratusFileClientApiImpl.class.getName());

	/**
	 * The scope is resolved on every call and never cached. Any exception from either lookup is
	 * logged at SEVERE and swallowed, and null is then returned and handed to the file API as the
	 * scope.
	 */
	private static String getDefaultScopeId() {
		String resolvedScope = null;
		try {
			String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
			resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: " + e.getMessage(), e);
		}
		return resolvedScope;
	}

	public boolean uploadObject(StratusObject object, InputStream is) throws Exception {
		return DLocalFileApiBean.getInstance().addFile(getDefaultScopeId(), object.getKey(), is);
	}

	public InputStream downloadObject(StratusObject object) throws Exception {
		return DLocalFileApiBean.getInstance().getFile(getDefaultScopeId(), object.getKey());
	}

	public void deleteObject(StratusObject object) throws Exception {
		DLocalFileApiBean.getInstance().deleteFile(getDefaultScopeId(), object.getKey());
	}

	public boolean hasObject(StratusObject object) throws Exception {
		return DLocalFileApiBean.getInstance().isFileExist(getDefaultScopeId(), object.getKey());
	}

	/**
	 * Unlike deleteObject, this passes getPrefix() rather than getKey() to the prefix-based
	 * delete.
	 */
	public void deleteObjects(StratusObject object) throws Exception {
		DLocalFileApiBean.getInstance().deleteFilesWithPrefix(getDefaultScopeId(), object.getPrefix());
	}

	@Override
	public JSONObject getObjectInfo(StratusObject object) throws Exception {
		return null;
	}

	@Override
	public List<JSONObject> getObjectsInfo(StratusObject object) throws Exception {
		return null;
	}

	@Override
	public String getDownloadUrl(StratusObject object, Object bucket) throws Exception {
		return object.getKey();
	}

	@Override
	public Object getBucket(StratusObject object) throws Exception {
		return null;
	}

	@Override
	public void resetTTL(StratusObject object) throws Exception {

	}
}
