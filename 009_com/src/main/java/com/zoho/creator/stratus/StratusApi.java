/*
 * Static facade for object storage that forwards each call to one StratusFileClientApi
 * implementation. The implementation is loaded by a fixed class name when this class initialises.
 * If that load fails, the RuntimeException thrown from the static block surfaces as
 * ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError. Every
 * method delegates unchanged except getDownloadUrl, which returns the object key directly on a dev
 * setup.
 */
package com.zoho.creator.stratus;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StratusApi {
	/**
	 * Each constant carries a lowercase string form returned by getStringValue.
	 */
	public static enum Type {
		AR("ar"),TEMPUPLOAD("tempupload"),PREDICTION("prediction"),COD("cod"),COCR("cocr");
		private final String stringValue;
		Type(String stringValue) {
			this.stringValue = stringValue;
		}
		public String getStringValue() {
			return stringValue;
		}
	};
	private static Logger logger=Logger.getLogger(StratusApi.class.getName());
	/**
	 * Set once during class initialisation and shared by all callers.
	 */
	private static StratusFileClientApi sf;
	static{
		try{
			String className="com.zoho.creator.filesystem.stratus.StratusFileClientApiImpl";			
			Class c=Class.forName(className);
			// Class.newInstance needs an accessible no-argument constructor on the loaded class.
			sf = (StratusFileClientApi)c.newInstance();
			logger.log(Level.SEVERE, "Initialising  stratus file client :: Class name - {0}",new Object[]{className});
		}
		catch(Exception  e) {
			String message = "Exception occurred while StratusFileClient Class is being loaded :::" +  " StratusApi : "   + e.getMessage();
			logger.log(Level.SEVERE, message,e);
			throw new RuntimeException(e);
		}
	}
	public static boolean uploadObject(StratusObject obj,InputStream is)throws Exception{
		return sf.uploadObject(obj, is);
	}
	public static InputStream downloadObject(StratusObject obj)throws Exception{
		return sf.downloadObject(obj);
	}
	public static boolean hasObject(StratusObject obj)throws Exception{
		return sf.hasObject(obj);
	}
	public static void resetObjectTTl(StratusObject obj)throws Exception{
		sf.resetTTL(obj);
	}
	public static JSONObject getObjectInfo(StratusObject obj)throws Exception{
		return sf.getObjectInfo(obj);
	}
	
	public static List<JSONObject> getObjectsInfo(StratusObject obj)throws Exception{
		return sf.getObjectsInfo(obj);
	}
	public static String getDownloadUrl(StratusObject obj,Object auth)throws Exception{
		// On a dev setup the auth argument is ignored and the raw object key is returned in place
		// of a URL.
		if(PropertiesUtil.StaticResource.getIsDevSetup()) {
			return obj.getKey();
		}
			return sf.getDownloadUrl(obj,auth);
	}
	public static Object getBucket(StratusObject obj)throws Exception{
		return sf.getBucket(obj);
	}
	public static void deleteObject(StratusObject obj)throws Exception{
		sf.deleteObject(obj);
	}

	public static void deleteObjects(StratusObject stratusObj)throws Exception {
		sf.deleteObjects(stratusObj);
	}
}
