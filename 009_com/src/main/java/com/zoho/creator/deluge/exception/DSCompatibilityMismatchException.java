/*
 * Reports that a script conflicts with an app's compatibility setting, identified by a numeric
 * code and a line. Each code maps through MismatchEntity to a key and to property keys for a
 * description text and a cancel text. Those texts come from a property file read once when the
 * class loads. The constructor builds the whole JSON response at once, so getExceptionMessage only
 * returns what was built then.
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

public class DSCompatibilityMismatchException extends RuntimeException {
	public static final String KEY = "key";
	public static final String CODE = "code";
	public static final String LINENO = "lineno";
	public static final String COMPATIBLITY_DESCRIPTION = "compatiblity_desc";
	public static final String ERRORMSG_DESCRIPTION = "errormsg_desc";
	
	private static Logger logger = Logger.getLogger(DSCompatibilityMismatchException.class.getName());
	private static final String EXCEPTION_URL = BusinessUtil.REBRAND_URL;
	private static final String EXCEPTIONFILEURL = EXCEPTION_URL+"dsCompatibilityMismatchException.properties";
	/**
	 * Stays empty when the file cannot be read, and then every text field is left out of the
	 * response.
	 */
	private static Properties prop = new Properties();

	/**
	 * Each constant pairs a unique numeric code with a key and a map from COMPATIBLITY_DESCRIPTION
	 * and ERRORMSG_DESCRIPTION to property keys.
	 */
	public enum MismatchEntity{
		NEW_PERMISSION_MODEL(101,"zc_new_permission_model",new HashMap<String, String>() {
		{
		   put(COMPATIBLITY_DESCRIPTION, "zc_new_permission_model_desc");
		   put(ERRORMSG_DESCRIPTION, "zc_new_permission_model_cancel");
		 }}), 
		
		OLD_PERMISSION_MODEL(102,"zc_old_permission_model",new HashMap<String, String>() {
		{
		   put(COMPATIBLITY_DESCRIPTION, "zc_old_permission_model_desc");
		   put(ERRORMSG_DESCRIPTION, "zc_old_permission_model_cancel");
		 }}), 
		
		OLD_PERMISSION_MODEL_SHARE_TASK(103,"zc_old_permission_model_share_task",new HashMap<String, String>() {
		{
		   put(COMPATIBLITY_DESCRIPTION, "zc_old_permission_model_share_task_desc");
		   put(ERRORMSG_DESCRIPTION, "zc_old_permission_model_share_task_cancel");
		 }});
		public Integer code = 0;
		public String key;
		public Map msgKeys;
		
		MismatchEntity(Integer code,String key,Map<String, String> msgKeys){
			this.code = code;
			this.key = key;
			this.msgKeys = msgKeys;
		}
		
		public Integer getCode() {
			return code;
		}
		
		public String getKey() {
			return key;
		}
		
		public Map getDescription() {
			return msgKeys;
		}
		
		/**
		 * Searches the constants one by one and returns null when no constant has the code.
		 */
		public static MismatchEntity getEntityBasedONCode(Integer code) {
			for(MismatchEntity each : values()) {
				if(each.code.equals(code)) {
					return each;
				}
			}
			return null;
		}
	}
	
	public Integer code ;
	private JSONObject exceptionMessage = null;
	private int lineNo = -1;
	private String desc = null;
	private String[] strarr = null;
	
	static {
		try {
			File f = new File(EXCEPTIONFILEURL);
			try (FileInputStream in = new FileInputStream(f)) {
				prop.load(in);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public DSCompatibilityMismatchException(Integer code,int lineNo) {
		this.code = code;
		this.exceptionMessage = constructResponseMessage(code,null,lineNo);
		this.lineNo = lineNo;
	}
	
	public DSCompatibilityMismatchException(Integer code,String additionalvar[],int lineNo) {
		this.code = code;
		this.exceptionMessage = constructResponseMessage(code, additionalvar, lineNo);
		strarr = additionalvar;
		this.lineNo = lineNo;
	}
	
	private JSONObject constructResponseMessage(Integer code,String argArr[],int lineNo) {
		JSONObject toRet = new JSONObject();
		try {
			MismatchEntity entity = MismatchEntity.getEntityBasedONCode(code);
			// These two fields are written before the entity is used, so an unknown code still
			// yields a JSON object holding just code and lineno, because the null entity fails on
			// the next step and is caught.
			toRet.put(CODE, code);
			toRet.put(LINENO, lineNo);
			Set<String> msgKeys = entity.msgKeys.keySet();
			for(String eachMsgKey : msgKeys) {
				String value = (String) entity.msgKeys.get(eachMsgKey);
				try {
					// A key missing from the property file gives null here, and org.json's put
					// with a null value leaves the field out rather than failing.
					toRet.put(eachMsgKey+"", prop.get(value));
				}
				catch(Exception e) {
					Log.info("Error While fetching DSCompatibilityMismatch key from property file:::"+eachMsgKey);
				}
			}
			toRet.put(KEY, entity.key);
		}
		catch(Exception e) {
			Log.info("Error While fetching DSCompatibilityMismatch entity:::"+code);
		}
		return toRet;
	}
	
	public JSONObject getExceptionMessage() {
		return exceptionMessage;
	}

	public int getLineNo() {
		return lineNo;
	}
}
