/*
 * Reads and writes server-wide settings stored as rows of the Creator_Properties table, each found
 * by SERVICE and KEY and holding VALUE, IS_ENCODED and TYPE. Single-key reads and the full
 * property listings go through the PublicUserMetaManagerBean instance, while getEventProperty,
 * setProperty and removeProperty work on the Public persistence directly. A value flagged as
 * encoded is encrypted with the SERVERPROPERTY key when written and decrypted on every read, so
 * callers only handle plain text. Read methods log failures and fall back to empty results; writes
 * throw, except removeProperty, which reports failure through its return value. The string
 * constants hold setting key names.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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

/**
 * Holds only static members, so instances carry no state.
 */
public class ServerSettings {
    
    private static Logger out = Logger.getLogger(ServerSettings.class.getName());
    
	
    /*to restrict the data polling through the email*/
    public static final String RESTRICT_EMAIL_DATA_POLLING = "restrict_email_polling";
    
    /*to check the sender is data spoof or not before sending data to form via email data polling.*/
	public static final String EMAIL_DATA_SPOOF_CHECK = "email_data_spoof";

    public static final String ENABLE_ACCOUNT_CLOSURE = "enableAccountClosure";
    public static final String SEND_DIFF_MAIL = "sendDiffMail";

    /**
     * Same KEY that defaultOnPremiseKeys seeds as an encrypted COMMON property.
     */
    public static final String ZMAPS_SERVICE_KEY = "ZMAPS_API";
    public static final String ZMAPS_SERVICE_NAME = "zmaps";

    public static final String NEW_RECEIVE_MAIL_SERVER = "newreceivemailserver";
    public static final String NEW_RECEIVE_MAIL_USERNAME = "newreceivemailUserName";
    public static final String NEW_RECEIVE_MAIL_PASSWORD = "newreceivemailPassword";

    public static final String SET_PROXY_VALUE = "setProxyValue";
    public static final String UTILITY_PROXY_HOST = "utilityProxyHost";
    public static final String UTILITY_PROXY_PASSWORD = "utilityProxyPassword";
    public static final String PROXY_HOST = "proxyHost";
    public static final String PROXY_PORT = "proxyPort";
    public static final String PROXY_USER_NAME = "proxyUsername";
    public static final String PROXY_PASSWORD = "proxyPassword";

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
	public static final String MESSAGE_CARD_ENABLED = "enable_message_card";
	public static final String WMS_BANNER_UI_SUPPORT_ENABLED = "inproduct_wms_banner";
	public static final String ENABLE_FEATURE_TRACKING_FOR_API = "enable_feature_tracking_for_api";
	public static final String DEVELOPERS_DAY_CERTIFICATE = "developers_day_certificate";
	public static final String ENABLE_MESSAGEBOARD = "enable_messageboard";
    public static final String ENABLE_APP_MENU = "enable_app_menu";
    public static final String ENABLE_SALESIQ_PHONENUMBER = "enable_salesIQ_phonenumber";
    public static final String DISABLE_XLSX_EXPORT = "disable_xlsx_export";
    public static final String ENABLE_GFEEDBACK = "enable_gfeedback";
    public static final String JWT_NEW_AUTH_API_ENABLED = "asap.client.new_auth_api";
    public static final String POST_CONVERSION_RELEASE_DATE = "post_conversion_release_date";
    public static final String ENABLE_INS_APPS_PERM = "enable_ins_apps_perm";
	public static final String IS_TRIAL_USER_MAIL_PROXY_ENABLED = "is_trial_user_mail_proxy_enabled";
	public static final String IS_PAID_USER_MAIL_PROXY_ENABLED	= "is_paid_user_mail_proxy_enabled";
	public static final String PROXY_MAIL_ENABLE_DATE		= "proxy_mail_enable_date";
	public static final String TRIAL_USER_PROXY_MAIL	 	= "trial_user_proxy_mail";
	public static final String PAID_USER_PROXY_MAIL		 	= "paid_user_proxy_mail";
	public static final String AUTHENTICATED_SENDER_DOMAINS = "authenticated_sender_domains";
	public static final String EMAIL_PROXY_NEGLECTED_DOMAINS= "email_proxy_neglected_domains";
	public static final String IS_BOOKINGS_MAIL_PROXY_ENABLED= "is_bookings_mail_proxy_enabled";
    public ServerSettings() {

    }

  
    /**
     * Stores the value unencrypted; the five-argument overload does the update-or-insert and lets
     * its exceptions through.
     */
    public static void setProperty(Integer service,String key,String value,int type) throws Exception {
    	setProperty(service, key, value, type, false);
    }
    
    public static String getProperty(String propName){
		return getCreatorProperty(propName);	
    }
    
    /**
     * Only a non-empty value that Boolean.valueOf accepts counts as enabled, so "true" and "TRUE"
     * give true, while "yes", "1", "" or a missing key give false. The null check covers a stored
     * row whose value is null.
     */
    public static boolean isPropertyEnable(String propName){
   	    String value = getCreatorProperty(propName);
    	boolean isEnable = value != null && !"".equals(value) ? Boolean.valueOf(value) : false;
   	    return isEnable;
    }
    
	 /**
	  * Constant result; no stored property is consulted.
	  */
	 public static boolean isPushNotificationEnabled(){
			return true;
		}

	/**
	 * Groups every property row by TYPE, so two rows of TYPE 0 and one of TYPE 1 give {0=[a, b],
	 * 1=[c]}. Each entry keeps its own key, value, isEncoded and service as strings.
	 */
	public static  Map<Integer,List<Map<String,String>>> getCreatorProperyMap()
	{
		Map<Integer,List<Map<String,String>>> resultMap  = new HashMap<Integer,List<Map<String,String>>>();
		try {

			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Iterator<Row> propertyRows = pmmb.getCreatorProperties();
			while(propertyRows.hasNext())
			{
				Row eachRow = propertyRows.next();
				String key= (String) eachRow.getString("KEY");
				boolean isEncoded = (boolean) eachRow.getBoolean("IS_ENCODED");
				String value = (String) eachRow.getString("VALUE");
				int type = (int) eachRow.getInt("TYPE");
				int service = (int) eachRow.getInt("SERVICE");
				// Decrypts before storing so the map holds plain text, while isEncoded still
				// records how the row is kept in the table.
				value = isEncoded ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value) : value ;
				Map<String, String> propMap = new HashMap<String, String>();
				propMap.put("key", key);
				propMap.put("value", value);
				propMap.put("isEncoded", ""+isEncoded);
				propMap.put("service", ""+service);
				if (!resultMap.containsKey(type))
				{
					List<Map<String, String>> propertyList = new ArrayList<Map<String, String>>();
					resultMap.put(type, propertyList);
				}
				resultMap.get(type).add(propMap);
			}
		} catch (Exception ex) {
			// An exception part-way through returns the rows grouped so far rather than an empty
			// map.
			out.log(Level.SEVERE,"EXCEPTION IN CREATOR PROPERTIES ",ex);
		}
		return resultMap;
	}

	/**
	 * Reads the same rows as getCreatorProperyMap but returns them flat: each JSON object carries
	 * key, decrypted value, isEncoded and type, with no service. An exception part-way through
	 * returns the objects added so far.
	 */
	public static  JSONArray getCreatorProperties()
	{
		JSONArray arr = new JSONArray();
		try {

			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Iterator<Row> propertyRows = pmmb.getCreatorProperties();
			while(propertyRows.hasNext())
			{
				Row eachRow = propertyRows.next();
				String key= (String) eachRow.getString("KEY");
				boolean isEncoded = (boolean) eachRow.getBoolean("IS_ENCODED");
				String value = (String) eachRow.getString("VALUE");
				int type = (int) eachRow.getInt("TYPE");
				value = isEncoded ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value) : value ;
				JSONObject obj = new JSONObject();
				obj.put("key",key);
				obj.put("value",value);
				obj.put("isEncoded",isEncoded);
				obj.put("type",type);
				arr.put(obj);
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE,"EXCEPTION IN CREATOR PROPERTIES ",ex);
		}
		return arr;
	}

	/**
	 * Returns "" when the key has no row or when the lookup or decryption throws, so callers
	 * cannot tell a missing key from a failure; a row whose value is null gives null.
	 */
	public static String  getCreatorProperty(String key)
	{
		String value = "";
		try {

			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			ZCProperties.CreatorProperty property = pmmb.getCreatorProperty(key);
			if(property !=null) {
				value = property.isEncoded() ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, property.getValue()) : property.getValue();
			}

		} catch (Exception ex) {
			out.log(Level.SEVERE,"EXCEPTION IN CREATOR PROPERTIES ",ex);
		}
		return value;
	}

	/**
	 * Integration settings (for example zmaps / ZMAPS_API, seeded by defaultOnPremiseKeys) are
	 * Creator_Properties rows found by KEY, so serviceName only names the integration the key
	 * belongs to. Returns "" like getCreatorProperty when the key is absent.
	 */
	public static String getIntegrationProperty(String serviceName, String key) {
		return getCreatorProperty(key);
	}

	/**
	 * Skips the bean and queries Creator_Properties directly, with criteria built from TYPE 2 and
	 * the given KEY, whatever the SERVICE.
	 */
	public static String getEventProperty(String key) {
		String value = "";
		try {

			SelectQuery selQry = new SelectQueryImpl(new Table("Creator_Properties"));
			selQry.addSelectColumn(new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
			selQry.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
			selQry.addSelectColumn(new Column("Creator_Properties", "KEY"));
			selQry.addSelectColumn(new Column("Creator_Properties", "VALUE"));
			selQry.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
			selQry.addSelectColumn(new Column("Creator_Properties", "TYPE")); //No I18N
			Criteria criteria = ZCCriteria.get(new Column("Creator_Properties", "TYPE"), 2, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Creator_Properties", "KEY"), key, 0));
			selQry.setCriteria(criteria);
			Persistence pers = ZohoCreatorUtil.getPersistence("Public");
			DataObject dobj = pers.get(selQry);
			// Only the first matching row is read if several rows share the key.
			Row propertyRow = dobj.getRow("Creator_Properties");
			if(propertyRow !=null) {
				// IS_ENCODED is unboxed here, so a null column value throws, lands in the catch
				// and leaves the result as "".
				value = (Boolean) propertyRow.get("IS_ENCODED") ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,
						(String) propertyRow.get("VALUE")) : (String) propertyRow.get("VALUE");
			}
		}
		catch(Exception ex)
		{
			out.log(Level.SEVERE, "EXCEPTION WHEN TRY TO GET CREATOR EVENT PROPERTIES ", ex);
		}
		return value;
	}

	/**
	 * Updates the row matching SERVICE and KEY, or inserts one. The value is encrypted before the
	 * lookup, so the encrypted form is what gets written. Exceptions from the query, the
	 * encryption or the update reach the caller.
	 */
	public static void setProperty(Integer service,String key,String value,int type,boolean isEncoded) throws Exception {
		SelectQuery selQry = new SelectQueryImpl(new Table("Creator_Properties"));
		selQry.addSelectColumn(new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
		selQry.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
		selQry.addSelectColumn(new Column("Creator_Properties", "KEY"));
		selQry.addSelectColumn(new Column("Creator_Properties", "VALUE"));
		selQry.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
		selQry.addSelectColumn(new Column("Creator_Properties", "TYPE")); //No I18N
		Criteria criteria = ZCCriteria.get(new Column("Creator_Properties", "SERVICE"), service, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Creator_Properties", "KEY"), key, 0));
		selQry.setCriteria(criteria);
		value = isEncoded ?	CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value) : value;
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		Persistence pers = ZohoCreatorUtil.getPersistence("Public");
		DataObject dobj = pers.get(selQry);
		// An existing row keeps its ZC_ACCOUNT_ID, SERVICE and KEY; only VALUE, IS_ENCODED and
		// TYPE are overwritten, so one call can move a key between plain and encrypted storage.
		if(dobj.containsTable("Creator_Properties")) //No i18n
		{
			// If more than one row matches, only the first is updated.
			Row propertyRow = dobj.getRow("Creator_Properties");
			propertyRow.set("VALUE", value);
			propertyRow.set("IS_ENCODED", isEncoded);
			propertyRow.set("TYPE", type);
			dobj.updateRow(propertyRow);

		}
		else {
			// New rows take ZC_ACCOUNT_ID from the bean.
			Row propertyRow = new Row("Creator_Properties");
			propertyRow.set("ZC_ACCOUNT_ID", pmmb.getZCAccountID());
			propertyRow.set("SERVICE", service);
			propertyRow.set("KEY", key);
			propertyRow.set("VALUE", value);
			propertyRow.set("IS_ENCODED", isEncoded);
			propertyRow.set("TYPE", type);
			dobj.addRow(propertyRow);
		}
		// Persists whichever update or insert was staged in dobj above.
		pers.update(dobj);
	}

/**
 * Deletes every row the SERVICE and KEY criteria match, and a call that matches nothing still
 * reports success. Despite the throws clause, failures are logged and returned as false.
 */
public static boolean removeProperty(Integer service,String key) throws Exception
{
	boolean isSuccess = false;
	try {
		Criteria delCriteria = ZCCriteria.get(new Column("Creator_Properties", "SERVICE"), service, 0);
		delCriteria = delCriteria.and(ZCCriteria.get(new Column("Creator_Properties", "KEY"), key, 0));
		ZohoCreatorUtil.getPersistence("Public").delete(delCriteria);
		isSuccess = true;
	}
	catch (Exception e)
	{
		out.log(Level.SEVERE,e.getMessage(),e);
	}
    return isSuccess;
}

/**
 * Seeds three COMMON settings through the upsert, so a repeat call resets them, including
 * replacing any configured ZMAPS_API value with the one written here. ZMAPS_API alone is stored
 * encrypted, with TYPE 1; the other two are plain, with TYPE 0.
 */
public static void defaultOnPremiseKeys() throws Exception{
	setProperty(ZCProperties.Service.COMMON.getIntValue(),"serviceName","ZohoCreator", 0);
	setProperty(ZCProperties.Service.COMMON.getIntValue(), "enableNewPopulationSignUp","true",0);
	setProperty(ZCProperties.Service.COMMON.getIntValue(), "ZMAPS_API","YOUR_ZMAPS_API_KEY", 1,true);
}
}
