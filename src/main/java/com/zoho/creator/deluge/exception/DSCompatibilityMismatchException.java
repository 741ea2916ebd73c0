/*
 * Defines an unchecked exception that reports a compatibility mismatch with a numeric code, a line
 * number and a JSON message. A static block loads a properties file once, when the class loads.
 * Each constructor looks up the MismatchEntity for its code and builds the JSON message. The
 * message holds code and lineno, the entity key, and one field per description type, resolved
 * through the entity's map of property names into the loaded properties.
 */
package com.zoho.creator.deluge.exception;

import com.adventnet.appcreator.util.BusinessUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.util.Log;
import org.json.JSONObject;

public class DSCompatibilityMismatchException extends RuntimeException{
    public static final String KEY = "key";
    public static final String CODE = "code";
    public static final String LINENO = "lineno";

    public static final String COMPATIBLITY_DESCRIPTION = "compatiblity_desc";
    public static final String ERRORMSG_DESCRIPTION = "errormsg_desc";

    private static Logger logger = Logger.getLogger(DSCompatibilityMismatchException.class.getName());

    private static final String EXCEPTION_URL = BusinessUtil.REBRAND_URL;
    /**
     * The name is appended to the base with no separator, so the base must already end with one
     * for the file to resolve.
     */
    private static final String EXCEPTIONFILEURL = EXCEPTION_URL + "dsCompatibilityMismatchException.properties";
    private static Properties prop;

    static {
        // If loading fails, the error is logged and prop stays empty, so every later description
        // lookup in the message returns null.
        prop = new Properties();
        try {
            File f = new File(EXCEPTIONFILEURL);
            try (FileInputStream in = new FileInputStream(f)) {
                prop.load(in);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    private JSONObject exceptionMessage = null;
    /**
     * Stays -1 until a constructor assigns it.
     */
    private int lineNo = -1;

    public JSONObject getExceptionMessage() {
        return this.exceptionMessage;
    }

    public int getLineNo() {
        return lineNo;
    }

    public enum MismatchEntity {
        /**
         * Each entry pairs a code and a key with a map from description type to a property name in
         * the loaded file.
         */
        NEW_PERMISSION_MODEL(101, "zc_new_permission_model", new HashMap<String, String>() {{
            put(COMPATIBLITY_DESCRIPTION, "zc_new_permission_model_desc");
            put(ERRORMSG_DESCRIPTION, "zc_new_permission_model_cancel");
        }}),
        OLD_PERMISSION_MODEL(102, "zc_old_permission_model", new HashMap<String, String>() {{
            put(COMPATIBLITY_DESCRIPTION, "zc_old_permission_model_desc");
            put(ERRORMSG_DESCRIPTION, "zc_old_permission_model_cancel");
        }}),
        OLD_PERMISSION_MODEL_SHARE_TASK(103, "zc_old_permission_model_share_task", new HashMap<String, String>() {{
            put(COMPATIBLITY_DESCRIPTION, "zc_old_permission_model_share_task_desc");
            put(ERRORMSG_DESCRIPTION, "zc_old_permission_model_share_task_cancel");
        }}),;

        public Integer code = 0;
        public String key;
        public Map msgKeys;

        MismatchEntity(Integer code, String key, Map<String, String> msgKeys) {
            this.code = code;
            this.key = key;
            this.msgKeys = msgKeys;
        }

        public Integer getCode() {
            return code;
        }

        public String getKey() {
            return this.key;
        }

        public Map getDescription() {
            return this.msgKeys;
        }

        /**
         * Scans the entries in order and compares with equals, so boxed codes match by value; an
         * unknown code such as 104, or null, returns null.
         */
        public static MismatchEntity getEntityBasedONCode(Integer code) {
            for (MismatchEntity each : MismatchEntity.values()) {
                if (each.code.equals(code)) {
                    return each;
                }
            }
            return null;
        }
    }

    public Integer code;

    public DSCompatibilityMismatchException(Integer code, int lineNO) {
        this.code = code;
        // The message is built before lineNo is assigned, so the line number is passed in
        // directly.
        this.exceptionMessage = this.constructResponseMessage(code, null, lineNO);
        this.lineNo = lineNO;
    }

    public DSCompatibilityMismatchException(Integer code, String[] additionalvar, int lineNO) {
        this.code = code;
        this.exceptionMessage = this.constructResponseMessage(code, additionalvar, lineNO);
        this.strarr = additionalvar;
        this.lineNo = lineNO;

    }

    /**
     * For code 101 this yields code, lineno, key zc_new_permission_model and the two description
     * fields read from the properties. For an unknown code, entity is null and the keySet call
     * throws; the outer catch logs it and returns only code and lineno.
     */
    private JSONObject constructResponseMessage(Integer code, String[] argArr, int lineNO) {
        JSONObject toRet = new JSONObject();
        try {
            MismatchEntity entity = MismatchEntity.getEntityBasedONCode(code);
            toRet.put(CODE, code);
            toRet.put(LINENO, lineNO);
            Set<String> msgKeys = entity.msgKeys.keySet();
            for (String eachMsgKey : msgKeys) {
                String value = (String) entity.msgKeys.get(eachMsgKey);
                try {
                    // A failure for one description is logged and skipped, so the loop continues
                    // with the remaining fields.
                    toRet.put("" + eachMsgKey, prop.get(value));
                } catch (Exception e) {
                    Log.info("Error While fetching DSCompatibilityMismatch key from property file:::" + eachMsgKey);
                }
            }
            toRet.put(KEY, entity.key);
        } catch (Exception e) {
            Log.info("Error While fetching DSCompatibilityMismatch entity:::" + code);
        }
        return toRet;
    }

	private String desc = null;
	/**
	 * Holds the extra arguments given to the three-argument constructor; it stays null when the
	 * two-argument constructor is used.
	 */
	private String[] strarr = null;



}
