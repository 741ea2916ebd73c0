/*
 * Shared names for the function-bean setup. The configuration directory path is read once, when
 * this class loads. The others are the configuration XML and its schema file names, the element
 * names read from that XML, and the lookup names of four persistence beans. A last key names the
 * usage-limit notification class.
 */
package com.zoho.creator.functionbean.util;

import com.zoho.creator.config.util.PropertiesUtil;

public class FnBeanConstants {
	
	public static final String CREATOR_CONF_DIR = PropertiesUtil.getCreatorConfDir(); 

	public static final String FUNCTION_BEAN_CONFIG_XML = "function-bean-config.xml";
	
	public static final String FUNCTION_BEAN_CONFIG_XSD = "function-bean-config.xsd";
	
	//function-bean-config.xml related constants
	public static final String FUNCTION_BEANS = "function-beans";
	public static final String FUNCTION_BEAN = "function-bean";
	public static final String FNB_NAME = "fnb-name";
	public static final String TRANSACTION = "transaction";
	public static final String FNB_METHODS = "methods";
	public static final String FNB_METHOD = "method";
	public static final String METHOD_NAME = "method-name";
	
	/**
	 * Looked up by FnBeanPersistenceUtil at class load, one bean per transaction type.
	 */
	public static final String FN_BEAN_PERSISTENCE_RQ = "FnBeanPersistence-RQ";
	public static final String FN_BEAN_PERSISTENCE_NT = "FnBeanPersistence-NT";
	public static final String FN_BEAN_PERSISTENCE_SP = "FnBeanPersistence-SP";
	public static final String FN_BEAN_PERSISTENCE_NSP = "FnBeanPersistence-NSP";
	
	public static final String USAGE_LIMIT_NOTIFICATION_CLASS = "usageLimitNotificationClass";

}
