/*
 * Operations a storage client must provide, each keyed by a StratusObject: upload, download,
 * existence check, TTL reset, metadata lookup for one or many objects, download URL, bucket lookup
 * and single or bulk delete. StratusApi calls through this interface only.
 */
package com.zoho.creator.stratus;

import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public interface StratusFileClientApi {
	public boolean uploadObject(StratusObject obj,InputStream is)throws Exception ;
	public InputStream downloadObject(StratusObject obj)throws Exception;
	public void deleteObject(StratusObject obj)throws Exception ;
	public void deleteObjects(StratusObject stratusObject)throws Exception ;	
	public boolean hasObject(StratusObject obj)throws Exception;
	public void resetTTL(StratusObject obj)throws Exception;
	public JSONObject getObjectInfo(StratusObject obj)throws Exception;
	public List<JSONObject> getObjectsInfo(StratusObject obj)throws Exception;
	/**
	 * Credentials are untyped; their expected form is left to the implementation.
	 */
	public String getDownloadUrl(StratusObject obj,Object credentials)throws Exception;
	public Object getBucket(StratusObject obj)throws Exception;

}
