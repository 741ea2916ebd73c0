/*
 * Stores and reads server-wide settings as rows of the ZC_Properties table, each holding a key, a
 * string value, a property type, an optional service name and an IS_ENCODED flag. Every public
 * setter funnels into one private upsert, which finds a matching row and either updates it or adds
 * a new one, encrypting the value first when asked. The getters build criteria on key, type and
 * service name and pass them to shared readers. Those readers query through the cached persistence
 * and decrypt any value whose flag is set. Failures in the readers are logged and yield empty
 * results rather than exceptions.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServerSettings {
	private static Logger out = Logger.getLogger(ServerSettings.class.getName());
	
	/**
	 * Values stored in PROPERTY_TYPE. The type is part of every write lookup, so one ZC_KEY can
	 * have a separate row per type, and, for a given service name, per service.
	 */
	public static final int COMMON_KEY 		= 0;
	public static final int ZOHOCREATOR_KEY = 1;
	public static final int INTEGRATION_KEY = 2;
	public static final int MARKETING_KEY 	= 3;

	public static final String RESTRICT_EMAIL_DATA_POLLING 	= "restrict_email_polling";
	public static final String EMAIL_DATA_SPOOF_CHECK 		= "email_data_spoof";
	public static final String ENABLE_ACCOUNT_CLOSURE 		= "enableAccountClosure";
	public static final String SEND_DIFF_MAIL    			= "sendDiffMail";
	public static final String ZMAPS_SERVICE_KEY 			= "ZMAPS_API";
	public static final String ZMAPS_SERVICE_NAME 	      	= "zmaps";
	public static final String GROWTH_APP_PUSH 				= "growth_app_push";

	public static final String NEW_RECEIVE_MAIL_SERVER   	= "newreceivemailserver";
	public static final String NEW_RECEIVE_MAIL_USERNAME 	= "newreceivemailUserName";
	public static final String NEW_RECEIVE_MAIL_PASSWORD 	= "newreceivemailPassword";
	
	public static final String SET_PROXY_VALUE    			= "setProxyValue";
	public static final String PROXY_HOST         			= "proxyHost";
	public static final String PROXY_PORT         			= "proxyPort";
	public static final String PROXY_USER_NAME    			= "proxyUsername";
	public static final String PROXY_PASSWORD     			= "proxyPassword";
	public static final String PRICING_VERSION              = "pricing_version";
	public static final String BUNDLE_PRICING_VERSION       = "bundle_pricing_version";
	/**
	 * Read by the usage-limit mail to fill its deadline placeholder.
	 */
	public static final String DEV_API_RESTRICT_DEADLINE    = "devapirestrictdeadline";

	public static final String USER_TEXT 		  	= "user";
	public static final String PASSWORD_TEXT 		= "password";
	public static final String API_ID_TEXT 			= "api_id";
	public static final String HELPCARD_AUTHTOKEN   = "helpcard_authtoken";
	public static final String SPF_RECORD 			= "SPF_RECORD";
	public static final String PRICING_DEPRECATION_BANNER_TO_SHAREDUSER = "pdbannerforshareduser";
	public static final String YEAR_END_PROMOTION 		= "yearendpromotion";
	public static final String ENABLE_NEW_EU_WIDGET    	= "enable_eu_widget";

	public static final String NEW_DELUGE_VERSION_DATE  = "newDelugeVersionDate";

	/**
	 * Stored under INTEGRATION_KEY and scoped to servicename. getIntegrationProperty reads it back
	 * with the same service name and key.
	 */
	public static void setIntegrationProperty(String servicename, String key , String value, Boolean encode) throws Exception {
		setProperty(servicename, key, value, INTEGRATION_KEY, encode);		
	}
	
	public static void setMarketingProperty(String servicename, String key , String value, Boolean encode) throws Exception {
		setProperty(servicename, key, value, MARKETING_KEY, encode);
	}
	
	/**
	 * Common settings are never encrypted and carry no service name, so getProperty returns the
	 * stored text unchanged.
	 */
	public static void setProperty(String key , String value) throws Exception {
		setProperty(null, key, value, COMMON_KEY, Boolean.FALSE);
	}
	
	public static void setCreatorProperty(String servicename, String key, String value, Boolean encode) throws Exception{
		setProperty(servicename, key, value, ZOHOCREATOR_KEY, encode);
	}
	
	/**
	 * Deletes every row matching the key and type, and also the service when servicename is
	 * non-empty. With a null or empty servicename, rows of that key and type are deleted for every
	 * service. When the delete throws, the error is logged and false is returned.
	 */
	public static boolean removeProperty(String servicename, String key, int propertyType) throws Exception{
		try {
			Criteria delCriteria = new Criteria(new Column("ZC_Properties", "ZC_KEY"),  key, QueryConstants.EQUAL);
			delCriteria = delCriteria.and(new Criteria(new Column("ZC_Properties", "PROPERTY_TYPE"), propertyType, QueryConstants.EQUAL));
			if ( servicename != null && !"".equals(servicename) ) {
				delCriteria = delCriteria.and(new Criteria(new Column("ZC_Properties", "SERVICE_NAME"), servicename, QueryConstants.EQUAL));
			}
			AppCreatorUtil.getPersistence("Public").delete(delCriteria);
			return true;
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * An upsert. It looks up a row by key, type and (if given) service name through the plain
	 * persistence, edits that row or creates one, and writes the DataObject back in a single
	 * update call. If several rows match, only the one getRow returns is changed.
	 */
	private static void setProperty(String servicename, String key , String value, int propertyType, Boolean encode) throws Exception {
		Criteria c = new Criteria(new Column("ZC_Properties", "ZC_KEY"),  key,  QueryConstants.EQUAL );
		c = c.and(new Criteria(new Column("ZC_Properties", "PROPERTY_TYPE"), propertyType, QueryConstants.EQUAL));
		if ( servicename != null && !"".equals(servicename) ) {
			c = c.and(new Criteria(new Column("ZC_Properties", "SERVICE_NAME"), servicename, QueryConstants.EQUAL));
		}
		Table table = new Table("ZC_Properties");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(c);
		DataObject dobj = AppCreatorUtil.getPersistence("Public").get(selectQuery);
		// A null row means nothing matched, so the insert path is taken. isUpdate then chooses
		// between updateRow and addRow on the same DataObject.
		Row row = dobj.getRow("ZC_Properties");
		boolean isUpdate = true;
		if (row == null) {
			row = new Row("ZC_Properties");
			isUpdate = false;
		}
		row.set("ZC_KEY", key);
		// The caller passes plain text. It is encrypted here before storing, and IS_ENCODED
		// records that, so the readers know to decrypt.
		if(encode){
			value = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value);
		}
		row.set("ZC_VALUE", value);
		row.set("PROPERTY_TYPE", propertyType);
		// On insert, a null or empty service name leaves SERVICE_NAME unset, and getAllProperties
		// reports such rows under "common".
		if ( servicename != null && !"".equals(servicename) ) {
			row.set("SERVICE_NAME", servicename);
		}
		row.set("IS_ENCODED", encode);
		if(isUpdate){
			dobj.updateRow(row);
		} else {
			dobj.addRow(row);
		}
		AppCreatorUtil.getPersistence("Public").update(dobj);
	}
	
	/**
	 * Returns the value of the row getRow yields, decrypted when IS_ENCODED is set. It returns an
	 * empty string both when nothing matches and when the query or decryption throws, so callers
	 * cannot tell a missing key from an error.
	 */
	private static String getPropertyValue(Criteria criteria){
		String value = "";
		
		try {
			Table table = new Table("ZC_Properties");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(criteria);
			// Reads go through the cached persistence, while setProperty and removeProperty use
			// the plain one.
			DataObject dobj = AppCreatorUtil.getCachedPer("Public").get(selectQuery);
			Row row = dobj.getRow("ZC_Properties");
			if (row != null) {
				value = row.get("ZC_VALUE").toString();
				Boolean encode = (Boolean)row.get("IS_ENCODED");
				if(encode){
					value = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value);
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return value;
	}
	
	/**
	 * Collects every matching row into a map from ZC_KEY to its decrypted value. When the same key
	 * appears in several rows (different types or services), the row iterated last wins. If an
	 * exception stops the loop, the partly filled map is returned.
	 */
	private static Map<String, Object> getPropertyValues(Criteria criteria){
    	Map valueMap = new HashMap();
    	String value = "";
    	try {
	    	Table table = new Table("ZC_Properties");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(criteria);
			DataObject dobj = AppCreatorUtil.getCachedPer("Public").get(selectQuery);
			Iterator rows = dobj.getRows("ZC_Properties");
			while(rows.hasNext()) {
				Row row = (Row)rows.next();
				value = row.get("ZC_VALUE").toString();
				Boolean encode = (Boolean)row.get("IS_ENCODED");
				if(encode){
					value = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value);
				}
				valueMap.put((String)row.get("ZC_KEY"), value);
			}
    	} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
        return valueMap;
    }
	
	/**
	 * Matches service, key and the INTEGRATION_KEY type. Returns "" when no such row exists.
	 */
	public static String getIntegrationProperty(String serviceName, String key) {
		Criteria c = new Criteria(new Column("ZC_Properties", "SERVICE_NAME"), serviceName, QueryConstants.EQUAL);
		Criteria c1 = c.and(new Criteria(new Column("ZC_Properties", "ZC_KEY"),  key,  QueryConstants.EQUAL ));
		c1 = c1.and(new Criteria(new Column("ZC_Properties", "PROPERTY_TYPE"), INTEGRATION_KEY, QueryConstants.EQUAL));
		String value = getPropertyValue(c1);
		return value;
	}
	
	public static String getMarketingProperty(String serviceName, String key) {
		Criteria c = new Criteria(new Column("ZC_Properties", "SERVICE_NAME"), serviceName, QueryConstants.EQUAL);
		Criteria c1 = c.and(new Criteria(new Column("ZC_Properties", "ZC_KEY"),  key,  QueryConstants.EQUAL ));
		c1 = c1.and(new Criteria(new Column("ZC_Properties", "PROPERTY_TYPE"), MARKETING_KEY, QueryConstants.EQUAL));
		String value = getPropertyValue(c1);
		return value;
	}
	
	/**
	 * Filters only by type and key, not by service name. A key stored for several services
	 * therefore yields just the one row getRow returns.
	 */
	public static String getCreatorProperty(String key) {
		Criteria c = new Criteria(new Column("ZC_Properties", "PROPERTY_TYPE"), ZOHOCREATOR_KEY, QueryConstants.EQUAL);
		Criteria c1 = c.and(new Criteria(new Column("ZC_Properties", "ZC_KEY"),  key,  QueryConstants.EQUAL ));
		String value = getPropertyValue(c1);
		return value;
	}
	
	/**
	 * Matches on the key alone, across every property type and service. A key stored under several
	 * types therefore returns only one of them.
	 */
	public static String getProperty(String propName) {
		Criteria c = new Criteria(new Column("ZC_Properties", "ZC_KEY"),  propName,  QueryConstants.EQUAL );
		return getPropertyValue(c);
    }
	
	/**
	 * Uses an IN criterion on ZC_KEY, so requested keys with no row are simply absent from the
	 * returned map.
	 */
	public static Map<String , Object> getPropertySet(String[] propValueArray){
		Criteria c = new Criteria(new Column("ZC_Properties", "ZC_KEY"),  propValueArray,  QueryConstants.IN );
		return (Map<String, Object>) getPropertyValues(c);
	}
	
	/**
	 * A missing key reads as "" and gives false. Otherwise Boolean.valueOf decides, so "TRUE"
	 * gives true, but "yes" or "1" give false.
	 */
	public static boolean isPropertyEnable(String propName) {
		String value = ServerSettings.getProperty(propName);
		boolean isEnable = (value != null && !"".equals(value)) ? Boolean.valueOf(value).booleanValue() : false;
    	return isEnable;
	}
	
	/**
	 * Returns false only when the setup name constant equals one specific name; every other setup
	 * enables push notifications.
	 */
	public static boolean isPushNotificationEnabled() {
		return !DataModelConstants.ZC_SETUPNAME.equals("skydesk");
	}

	/**
	 * Maps each stored key, HTML-encoded through IAMEncoder, to its IS_ENCODED flag without
	 * reading any values. A key present under several types or services keeps the flag of the row
	 * iterated last.
	 */
	public static JSONObject getPropVsEncodeMap() {
		JSONObject encodeMap = new JSONObject();

		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("ZC_Properties"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			DataObject dobj = AppCreatorUtil.getCachedPer("Public").get(selectQuery);
			Iterator iter = dobj.getRows("ZC_Properties");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				String proKey = IAMEncoder.encodeHTML((String) row.get("ZC_KEY"));
				Boolean encode = (Boolean) row.get("IS_ENCODED");

				encodeMap.put(proKey, encode);
			}

		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}

		return encodeMap;
	}

	/**
	 *
	 * @return Map of Map
	 *
	 * 		type => Map of key,value
	 *
	 * 		type ::
	 * 				COMMON_KEY			::	common key
	 * 				ZOHOCREATOR_KEY		::  service name key
	 * 				INTEGRATION_KEY		::  service name key
	 *      		MARKETING_KEY		::  service name key
	 */
	public static Map<Integer, Object> getAllProperties() {
		// Builds a two-level map for flat types (type to key to value) and a three-level map for
		// service-scoped types (type to service to key to value). For example, a common row
		// ("a","1") and a type 2 row for service "s" ("k","2") give {0={a=1}, 2={s={k=2}}}.
		Map<Integer, Object> resMap = new HashMap<Integer, Object>();
		Map proMap = new HashMap();
		try {
			Table table = new Table("ZC_Properties");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			DataObject dobj = AppCreatorUtil.getCachedPer("Public").get(selectQuery);
			Iterator iter = dobj.getRows("ZC_Properties");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				Integer proType = (Integer) row.get("PROPERTY_TYPE");
				String proKey = (String) row.get("ZC_KEY");
				String proValue = (String) row.get("ZC_VALUE");
				// Rows without a service name are grouped under "common". Only the three
				// service-scoped types use this grouping.
				String serviceName = row.get("SERVICE_NAME") != null ? (String) row.get("SERVICE_NAME") : "common";
				Boolean encode = (Boolean) row.get("IS_ENCODED");

				Object valueObj = resMap.get(proType);
				if(encode){
					proValue = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, proValue);
				}
				// The map for a type is created on the first row of that type and reused for every
				// later row.
				if (valueObj == null){
					valueObj = new HashMap<String, Object>();
					resMap.put(proType, valueObj);
				}
				// Any other type, including COMMON_KEY, is stored flat by key. Two rows with the
				// same key in such a type (for example, from different services) leave the later
				// value.
				if(proType == INTEGRATION_KEY || proType == ZOHOCREATOR_KEY || proType == MARKETING_KEY){
					proMap = (Map) ((Map) valueObj).get(serviceName);
					if(proMap == null){
						proMap = new HashMap();
						((Map) valueObj).put(serviceName,proMap);
					}
					proMap.put(proKey, proValue);
				}else{
					proMap = (Map) valueObj;
					proMap.put(proKey, proValue);
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resMap;
	}

	/**
	 * Splits on commas without trimming, so "a,b" asks for keys "a" and "b", while "a, b" asks for
	 * "a" and " b". A null propKeys throws NullPointerException at the split.
	 */
	public static Map<String,Object> getSpecificProperties(String propKeys) {

		String[] propValueArray =  propKeys.split(",");
        return getPropertySet(propValueArray);
	}
}
