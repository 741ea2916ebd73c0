/*
 * Reads and writes key/value settings rows in the Creator_Properties table, through
 * PublicUserMetaManagerBean and the public database read and write persistence. A value stored
 * with IS_ENCODED set is decrypted with the SERVERPROPERTY service key on every read path, and
 * setProperty encrypts it before saving when asked to. For writes and deletes, a row is identified
 * by SERVICE plus KEY. For single reads, getProperty looks up by key alone and getEventProperty by
 * KEY with TYPE 2. The read methods catch and log every exception and return an empty string or
 * whatever they had collected so far. setProperty lets exceptions reach the caller.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerSettings
{
	/**
	 * Shared logger; each read method and removeProperty reports its caught exceptions here at
	 * SEVERE level.
	 */
	private static Logger out = Logger.getLogger(ServerSettings.class.getName());

	public static final String RESTRICT_EMAIL_DATA_POLLING = "restrict_email_polling";
	public static final String EMAIL_DATA_SPOOF_CHECK = "email_data_spoof";
	public static final String EMAIL_DATA_NOTIFY_ID = "email_data_notify_id";
	public static final String ENABLE_ACCOUNT_CLOSURE = "enableAccountClosure";
	public static final String SEND_DIFF_MAIL = "sendDiffMail";
	public static final String ZMAPS_SERVICE_KEY = "ZMAPS_API";
	public static final String ZMAPS_SERVICE_NAME = "zmaps";
	public static final String NEW_FORM_EMAIL_DATA = "newformemaildata";
	public static final String DELUGE_PREFERENCES_V1 = "deluge_preferences_v1";
	public static final String NEW_RECEIVE_MAIL_SERVER = "newreceivemailserver";
	public static final String NEW_RECEIVE_MAIL_USERNAME = "newreceivemailUserName";
	public static final String NEW_RECEIVE_MAIL_PASSWORD = "newreceivemailPassword";
	public static final String SET_PROXY_VALUE = "setProxyValue";
	public static final String UTILITY_PROXY_HOST = "utilityProxyHost";
	public static final String UTILITY_PROXY_PASSWORD = "utilityProxyPassword";
	public static final String EXTERNAL_PROXY_HOST = "externalProxyHost";
	public static final String EXTERNAL_PROXY_PASSWORD = "externalProxyPassword";
	public static final String PROXY_HOST = "proxyHost";
	public static final String PROXY_PORT = "proxyPort";
	public static final String PROXY_USER_NAME = "proxyUsername";
	public static final String PROXY_PASSWORD = "proxyPassword";
	public static final String SOCKS_PROXY_PORT = "socksProxyPort";
	public static final String SOCKS_PROXY_PASSWORD = "socksProxyPassword";
	public static final String DELUGE_ZIA_ASSISTANT = "deluge_zia_assistant";
	public static final String DEV_API_RESTRICT_DEADLINE = "devapirestrictdeadline";

	public static final String USER_TEXT = "user";
	public static final String PASSWORD_TEXT = "password";
	public static final String API_ID_TEXT = "api_id";

	public static final String SPF_RECORD = "SPF_RECORD";
	public static final String PRICING_DEPRECATION_BANNER_TO_SHAREDUSER = "pdbannerforshareduser";
	public static final String YEAR_END_PROMOTION = "yearendpromotion";
	public static final String ENABLE_NEW_EU_WIDGET = "enable_eu_widget";
	public static final String ENABLE_CRM_WEBFORM = "enable_crm_webform";
	public static final String ENABLE_GROWTH_EXPERIMENT = "enable_growth_experiment";
	public static final String ENABLE_ZCBOT = "enable_ZCBot";
	public static final String ENABLE_SUPPORT_TICKET_TRACKER = "enable_support_ticket_tracker";
	public static final String MESSAGE_CARD_ENABLED= "enable_message_card";
	public static final String WMS_BANNER_UI_SUPPORT_ENABLED = "inproduct_wms_banner";
	public static final String DEVELOPERS_DAY_CERTIFICATE = "developers_day_certificate";
	public static final String ENABLE_MESSAGEBOARD = "enable_messageboard";
	public static final String ENABLE_SALESIQ_PHONENUMBER = "enable_salesIQ_phonenumber";
	public static final String DISABLE_XLSX_EXPORT = "disable_xlsx_export";
	public static final String ENABLE_GFEEDBACK = "enable_gfeedback";
	public static final String JWT_NEW_AUTH_API_ENABLED = "asap.client.new_auth_api";
	public static final String POST_CONVERSION_RELEASE_DATE = "post_conversion_release_date";
	public static final String ENABLE_INS_APPS_PERM = "enable_ins_apps_perm";
	public static final String ENABLE_WF_V2_FOR_NEWSIGNUPS = "enable_wf_v2_for_newsignups";
	public static final String OPEN_AI_SKILL_GA = "open_aiskill_for_ga";
	public static final String OPEN_AI_SKILL_V2 = "open_aiskill_v2_for_ga";
	public static final String IS_TRIAL_USER_MAIL_PROXY_ENABLED = "is_trial_user_mail_proxy_enabled";
	public static final String IS_PAID_USER_MAIL_PROXY_ENABLED = "is_paid_user_mail_proxy_enabled";
	public static final String PROXY_MAIL_ENABLE_DATE = "proxy_mail_enable_date";
	public static final String TRIAL_USER_PROXY_MAIL = "trial_user_proxy_mail";
	public static final String PAID_USER_PROXY_MAIL = "paid_user_proxy_mail";
	public static final String AUTHENTICATED_SENDER_DOMAINS = "authenticated_sender_domains";
	public static final String EMAIL_PROXY_NEGLECTED_DOMAINS = "email_proxy_neglected_domains";
	public static final String HIDDEN_ACCOUNT_EMAIL_PROXY = "hidden_account_email_proxy";
	public static final String NEGLECTED_PROXY_MAX_USER_LIMIT = "neglected_proxy_max_user_limit";
	public static final String ENABLE_ASSISTANCE_DECK = "enable_assistance_deck";
	public static final String ENABLE_EXTEND_TRIAL = "enable_extend_trial";
	public static final String ENABLE_CHECKLIST_TOUR = "enable_checklist_tour";
	public static final String ENABLE_IDEA_TO_APP = "enable_idea_to_app";
	public static final String ZB_IN_ZOHOCORP_MIGRATED_DOMAINS = "zb_in_zohocorp_migrated_domains";
	
	/**
	 * Stores the value unencrypted (isEncoded false), so the row's VALUE holds the plain text and
	 * reads return it unchanged.
	 */
	public static void setProperty(Integer service,String key, String value, int type) throws Exception{
		setProperty(service, key, value, type, false);
	}
	
	/**
	 * A missing property, an empty value and a read failure all reach here as "" and give false.
	 * Any other value goes through Boolean.valueOf, so only "true" in any letter case is enabled:
	 * "TRUE" gives true, while "yes" or "1" give false.
	 */
	public static boolean isPropertyEnable(String propName){
		String value = getProperty(propName);
		boolean isEnable = value != null && !"".equals(value) ? Boolean.valueOf(value).booleanValue() : false;
		return isEnable;
	}

	/**
	 * Always returns true; no stored property is consulted.
	 */
	public static boolean isPushNotificationEnabled() {
		return true;
	}

	/**
	 * Groups every property row by its TYPE column, with each entry a string map of key, decrypted
	 * value, isEncoded and service. For example, two rows of TYPE 1 and one of TYPE 3 give {1:[a,
	 * b], 3:[c]}. If an exception stops the loop partway, the rows already grouped are still
	 * returned.
	 */
	public static Map<Integer, List<Map<String, String>>> getCreatorProperyMap(){
		Map<Integer, List<Map<String, String>>> resultMap = new HashMap<Integer, List<Map<String, String>>>();
		try{
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Iterator<Row> propertyRows = pmmb.getCreatorProperties();
			while(propertyRows.hasNext()){
				Row eachRow = propertyRows.next();
				String key = (String)eachRow.getString("KEY");
				boolean isEncoded = (boolean)eachRow.getBoolean("IS_ENCODED");
				String value = (String)eachRow.getString("VALUE");
				int type = (int)eachRow.getInt("TYPE");
				int service = (int)eachRow.getInt("SERVICE");
				// Decryption happens before the map is built, so callers see plain text while
				// isEncoded still reports the stored flag.
				value = isEncoded ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,value) : value;
				Map<String, String> propMap = new HashMap<String, String>();
				propMap.put("key", key);
				propMap.put("value", value);
				propMap.put("isEncoded", ""+isEncoded);
				propMap.put("service", ""+service);
				// The list for a TYPE is created the first time that type appears, so entries
				// within one type keep the iterator's order.
				if (!resultMap.containsKey(type)){
					List<Map<String, String>> propertyList = new ArrayList<Map<String, String>>();
					resultMap.put(type, propertyList);
				}
				resultMap.get(type).add(propMap);
			}
		}
		catch(Exception ex){
			out.log(Level.SEVERE,"EXCEPTION IN CREATOR PROPERTIES ",ex);
		}
		return resultMap;
	}

	/**
	 * Reads the same rows as getCreatorProperyMap but returns one flat JSON array, each object
	 * carrying type instead of service and isEncoded as a real boolean. A failure partway returns
	 * the objects added so far.
	 */
	public static JSONArray getCreatorProperties() {
		JSONArray arr = new JSONArray();
		try {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Iterator<Row> propertyRows = pmmb.getCreatorProperties();
			while(propertyRows.hasNext()) {
				Row eachRow = propertyRows.next();
				String key = (String)eachRow.getString("KEY");
				boolean isEncoded = (boolean)eachRow.getBoolean("IS_ENCODED");
				String value = (String)eachRow.getString("VALUE");
				int type = (int)eachRow.getInt("TYPE");
				value = isEncoded ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,value) : value;
				JSONObject obj = new JSONObject();
				obj.put("key", key);
				obj.put("value",value);
				obj.put("isEncoded", isEncoded);
				obj.put("type", type);
				arr.put(obj);
			}
		}
		catch(Exception ex) {
			out.log(Level.SEVERE,"EXCEPTION IN CREATOR PROPERTIES ",ex);
		}
		return arr;
	}

	/**
	 * Looks up one property by key through the bean, with no service filter. Returns "" when the
	 * key is absent or when lookup or decryption throws, so callers cannot tell a missing key from
	 * an empty value or a failure.
	 */
	public static String getProperty(String key){
		String value = "";
		try{
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			ZCProperties.CreatorProperty property = pmmb.getCreatorProperty(key);
			if(property != null ){
				value = property.isEncoded() ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,property.getValue()) : property.getValue();
			}
		}
		catch(Exception ex){
			out.log(Level.SEVERE,"EXCEPTION IN CREATOR PROPERTIES ",ex);
		}
		return value;
	}
	/**
	 * Queries the table directly instead of going through the bean, and only matches rows whose
	 * TYPE is 2 and whose KEY equals the argument. Returns "" when nothing matches or on any
	 * exception.
	 */
	public static String getEventProperty(String key){
		String value = "";
		try
		{
			SelectQuery selQry 		= new SelectQueryImpl(new Table("Creator_Properties"));
			selQry.addSelectColumn(new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
			selQry.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
			selQry.addSelectColumn(new Column("Creator_Properties", "KEY"));
			selQry.addSelectColumn(new Column("Creator_Properties", "VALUE"));
			selQry.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
			selQry.addSelectColumn(new Column("Creator_Properties", "TYPE"));	
			Criteria criteria = ZCCriteria.get(new Column("Creator_Properties", "TYPE"), 2,0);
			criteria = criteria.and(ZCCriteria.get(new Column("Creator_Properties", "KEY"), key,0));
			selQry.setCriteria(criteria);
			DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selQry);
			// getRow yields the first matching row, or null when the query found none; null leaves
			// value as "".
			Row propertyRow = dobj.getRow("Creator_Properties");
			
			if(propertyRow != null){
				// IS_ENCODED is read with get and cast to boolean; a null in that column would
				// throw, be logged below, and leave "" as the result.
				value = (boolean)propertyRow.get("IS_ENCODED") ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,(String)propertyRow.get("VALUE")) : (String)propertyRow.get("VALUE");
			}
		}
		catch(Exception ex)
		{
			out.log(Level.SEVERE,"EXCEPTION WHEN TRY TO GET CREATOR EVENT PROPERTIES ",ex);
		}
		
		return value;
	}

	/**
	 * Upsert keyed by SERVICE and KEY. It reads the matching rows through the read persistence,
	 * changes the first one or adds a new row, then writes the whole DataObject back through the
	 * write persistence. Unlike the getters, every exception propagates to the caller.
	 */
	public static void setProperty(Integer service,String key, String value,int type,boolean isEncoded) throws Exception
	{
		SelectQuery selQry 		= new SelectQueryImpl(new Table("Creator_Properties"));
		selQry.addSelectColumn(new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
		selQry.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
		selQry.addSelectColumn(new Column("Creator_Properties", "KEY"));
		selQry.addSelectColumn(new Column("Creator_Properties", "VALUE"));
		selQry.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
		selQry.addSelectColumn(new Column("Creator_Properties", "TYPE"));	
		Criteria criteria = ZCCriteria.get(new Column("Creator_Properties", "SERVICE"), service,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Creator_Properties", "KEY"), key,0));
		selQry.setCriteria(criteria);
		// Encrypting before either branch keeps VALUE and IS_ENCODED consistent in both the update
		// and insert paths, which the read methods rely on when deciding to decrypt.
		value = isEncoded ? CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value) : value;
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selQry);
		// No Creator_Properties table in the result means no row matched, so the else branch
		// inserts a fresh row.
		if(dobj.containsTable("Creator_Properties")){
			Row propertyRow = dobj.getRow("Creator_Properties");
			propertyRow.set("VALUE", value);
			propertyRow.set("IS_ENCODED", isEncoded);
			// TYPE is overwritten on update, so changing it moves the property to another group in
			// getCreatorProperyMap and can bring it into or out of getEventProperty's TYPE 2
			// filter.
			propertyRow.set("TYPE", type);
			dobj.updateRow(propertyRow);
		}
		else{
			Row propertyRow = new Row("Creator_Properties");
			// A new row needs the account ID from the bean; the update path keeps the existing
			// row's ZC_ACCOUNT_ID, SERVICE and KEY unchanged.
			propertyRow.set("ZC_ACCOUNT_ID", pmmb.getZCAccountID());
			propertyRow.set("SERVICE", service);
			propertyRow.set("KEY", key);
			propertyRow.set("VALUE", value);
			propertyRow.set("IS_ENCODED",isEncoded);
			propertyRow.set("TYPE",type);
			dobj.addRow(propertyRow);
		}
		// One update call persists whichever change was made above, either the modified row or the
		// added one.
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dobj);
	}

	/**
	 * Deletes every row matching SERVICE and KEY. Returns true even when nothing matched, and
	 * false only when the delete throws, which is logged instead of rethrown.
	 */
	public static boolean removeProperty(Integer service, String key) throws Exception {
		try{
			Criteria delCriteria = ZCCriteria.get(new Column("Creator_Properties", "SERVICE"), service,0);
			delCriteria = delCriteria.and(ZCCriteria.get(new Column("Creator_Properties", "KEY"), key,0));
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(delCriteria); 
			return true;
		}catch(Exception e){
			out.log(Level.SEVERE,e.getMessage(),e);
			return false;
		}
	}
}
