/*
 * Exposes object-storage operations (upload, download, existence and metadata checks, TTL changes,
 * download URLs, buckets, deletes) as static methods that forward to one StratusFileClientApi
 * implementation. That implementation is created reflectively when the class is first initialised
 * and stored in a static field that all methods share. If creation fails, initialisation fails, so
 * no method can run without a client. The nested Type enum maps category constants to their string
 * forms. getDownloadUrl is the one method that adds its own logic.
 */
package com.zoho.creator.stratus;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StratusApi {
    private static Logger logger = Logger.getLogger(StratusApi.class.getName());
    /**
     * Assigned once in the static block and never reassigned. Every static method below calls
     * through it.
     */
    private static StratusFileClientApi sf;

    static {
        try {
            String className = "com.zoho.creator.filesystem.stratus.StratusFileClientApiImpl";
            // Loading by name means the implementation class only has to be on the classpath at
            // run time, not at compile time.
            Class<?> c = Class.forName(className);
            sf = (StratusFileClientApi) c.newInstance();
            logger.log(Level.SEVERE, "Initialising  stratus file client :: Class name - {0}", className);
        } catch (Exception e) {
            String message = "Exception occurred while StratusFileClient Class is being loaded ::: StratusApi : " + e.getMessage();
            logger.log(Level.SEVERE, message, e);
            // Rethrowing makes class initialisation fail. The first use of StratusApi then throws
            // ExceptionInInitializerError, and later uses throw NoClassDefFoundError, instead of
            // reaching a null client.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each constant carries the lowercase, sometimes hyphenated, string that stands for it outside
     * the enum. fromStringValue does the reverse lookup.
     */
    public enum Type {

        AR("ar"),
        TEMPUPLOAD("tempupload"),
        COMMON("common"),
        CONNECTORLOGO("connectorlogo"),
        ACCOUNTLEVEL("account-level"),
        BACKUP_RESTORE("backup-restore"),
        PUBLIC_ACCESS("pa");
        private final String stringValue;

        Type(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        /**
         * Does a linear, case-insensitive scan over all constants. For example, "Account-Level"
         * returns ACCOUNTLEVEL, while "account_level", null and "" all return null rather than
         * throwing.
         */
        public static Type fromStringValue(String valueString) {
            if (valueString == null || valueString.length() == 0) {
                return null;
            }
            for(Type type : Type.values()) {
                if(type.getStringValue().equalsIgnoreCase(valueString)) {
                    return type;
                }
            }
            return null;
        }

    }

    public static boolean uploadObject(StratusObject sObject, InputStream istream) throws Exception{
        return sf.uploadObject(sObject, istream);
    }

    public static InputStream downloadObject(StratusObject stratusObject) throws Exception {
        return sf.downloadObject(stratusObject);
    }

    public static boolean hasObject(StratusObject stratusObject) throws Exception {
        return sf.hasObject(stratusObject);
    }

    public static void resetObjectTTl(StratusObject stratusObject) throws Exception {
        sf.resetTTL(stratusObject);
    }

    public static void updateObjectTTl(StratusObject stratusObject) throws Exception {
        sf.updateTTL(stratusObject);
    }

    public static JSONObject getObjectInfo(StratusObject stratusObject) throws Exception {
        return sf.getObjectInfo(stratusObject);
    }

    public static List<JSONObject> getObjectsInfo(StratusObject prefixObj) throws Exception {
        return sf.getObjectsInfo(prefixObj);
    }

    /**
     * In a dev setup this returns the object's key itself instead of a URL and never uses the
     * bucket. Otherwise the client builds the URL from the object and bucket, which can come from
     * getBucket.
     */
    public static String getDownloadUrl(StratusObject stratusObject, Object bucket) throws Exception {
        if(PropertiesUtil.StaticResource.getIsDevSetup()) {
            return stratusObject.getKey();
        }
        return sf.getDownloadUrl(stratusObject,bucket);
    }

    public static Object getBucket(StratusObject stratusObject) throws Exception {
        return sf.getBucket(stratusObject);
    }

    public static void deleteObject(StratusObject stratusObj) throws Exception {
        sf.deleteObject(stratusObj);
    }

    public static void deleteObjects(StratusObject obj) throws Exception {
        sf.deleteObjects(obj);
    }

}
