/*
 * Static facade over a Stratus file client implementation, loaded by class name when the class is
 * first initialised. Every object operation is passed straight to that single shared client. On a
 * dev setup, getDownloadUrl returns the object key instead. If loading fails, the static
 * initialiser throws, so class initialisation fails and no method can be used.
 */
package com.zoho.creator.stratus;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StratusApi {
	
	public static enum Type {
		AR("ar"), TEMPUPLOAD("tempupload"), COMMON("common"), CONNECTORLOGO("connectorlogo"),ACCOUNTLEVEL("account-level"), COD("cod");

		private final String stringValue;

		private Type(String stringValue) {
			this.stringValue = stringValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		/**
		 * Matches ignoring case and returns null for null, empty or unknown input. For example,
		 * "ACCOUNT-LEVEL" maps to ACCOUNTLEVEL, while "accountlevel" maps to nothing because the
		 * hyphen is part of the stored value.
		 */
		public static Type fromStringValue(String valueString) {
			if (valueString == null || valueString.length() == 0) {
				return null;
			}
			for (Type type : Type.values()) {
				if (type.getStringValue().equalsIgnoreCase(valueString)) {
					return type;
				}
			}
			return null;
		}
	}

	private static Logger logger =Logger.getLogger(StratusApi.class.getName());
	private static StratusFileClientApi stratusFileClient;

	
    static{
    	try {
        	String CLASSNAME = "com.zoho.creator.filesystem.stratus.StratusFileClientApiImpl";
			// Class load
			Class<?> clazz = Class.forName(CLASSNAME);

			// Create object
			stratusFileClient = (StratusFileClientApi) clazz.newInstance();
			logger.log(Level.SEVERE, "Initialising  stratus file client :: Class name - {0}", CLASSNAME);
		} catch (Exception e) {
			String message = "Exception occurred while StratusFileClient Class is being loaded ::: StratusApi : " + e.getMessage();
			logger.log(Level.SEVERE, message, e);
			// Throwing from a static initialiser makes the JVM report ExceptionInInitializerError,
			// and later uses of this class then fail with NoClassDefFoundError.
			throw new RuntimeException(e);
		}
	}

	public static boolean uploadObject(StratusObject sObject, InputStream istream) throws Exception {
			return stratusFileClient.uploadObject(sObject, istream);
	}


	public static InputStream downloadObject(StratusObject sObject) throws Exception {

			return stratusFileClient.downloadObject(sObject);

	}

	public static boolean hasObject(StratusObject sObject) throws Exception {

			return stratusFileClient.hasObject(sObject);

	}

	public static void resetObjectTTl(StratusObject sObject) throws Exception {

			stratusFileClient.resetTTL(sObject);

	}

	public static void updateObjectTTl(StratusObject sObject) throws Exception {

			stratusFileClient.updateTTL(sObject);

	}

	public static JSONObject getObjectInfo(StratusObject sObject) throws Exception {

			return stratusFileClient.getObjectInfo(sObject);

	}

	public static List<JSONObject> getObjectsInfo(StratusObject sObject) throws Exception {

			return stratusFileClient.getObjectsInfo(sObject);

	}

	public static String getDownloadUrl(StratusObject sObject, Object bucket) throws Exception {
		// On a dev setup the object key itself is returned and the client is not called, so the
		// bucket argument is ignored.
		if (PropertiesUtil.StaticResource.getIsDevSetup()) {
			return sObject.getKey();
		}

		return stratusFileClient.getDownloadUrl(sObject, bucket);

	}

	public static Object getBucket(StratusObject sObject) throws Exception {

			return stratusFileClient.getBucket(sObject);

	}

	public static void deleteObject(StratusObject sObject) throws Exception {

			stratusFileClient.deleteObject(sObject);

	}

	public static void deleteObjects(StratusObject sObject) throws Exception {

			stratusFileClient.deleteObjects(sObject);

	}
  
}
