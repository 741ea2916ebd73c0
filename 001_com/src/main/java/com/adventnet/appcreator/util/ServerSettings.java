/*
 * Keeps named server settings as rows of the Creator_Properties table, each row holding KEY,
 * VALUE, IS_ENCODED and TYPE. Reads go through PublicUserMetaManagerBean, and any value flagged as
 * encoded is decrypted with CreatorEncryptAgent under the SERVERPROPERTY service key. Writes and
 * deletes go straight to the "Public" persistence: a query on KEY either updates the matching row
 * or inserts a new one, and the value is encrypted first when asked. Readers log any exception and
 * return an empty or partial result, while writers pass exceptions on to the caller.
 * onpremiseEncryption copies ZC_Properties rows into Creator_Properties and then writes the ZMAPS
 * key.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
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

public class ServerSettings {
	/**
	 * Shared by every method; readers log failures here at SEVERE instead of throwing.
	 */
	private static Logger out = Logger.getLogger(ServerSettings.class
			.getName());

	/**
	 * Values of these constants are KEY column strings; ZMAPS_SERVICE_KEY is the one this class
	 * itself writes.
	 */
	public static final String RESTRICT_EMAIL_DATA_POLLING = "restrict_email_polling";
	public static final String EMAIL_DATA_SPOOF_CHECK = "email_data_spoof";
	public static final String ENABLE_ACCOUNT_CLOSURE = "enableAccountClosure";

	public static final String SEND_DIFF_MAIL = "sendDiffMail";

	public static final String ZMAPS_SERVICE_KEY = "ZMAPS_API";
	public static final String ZMAPS_SERVICE_NAME = "zmaps";

	public static final String NEW_RECEIVE_MAIL_SERVER = "newreceivemailserver";
	public static final String NEW_RECEIVE_MAIL_USERNAME = "newreceivemailUserName";
	public static final String NEW_RECEIVE_MAIL_PASSWORD = "newreceivemailPassword";

	public static final String SET_PROXY_VALUE = "setProxyValue";

	public static final String PROXY_HOST = "proxyHost";

	public static final String PROXY_PORT = "proxyPort";

	public static final String PROXY_USER_NAME = "proxyUsername";
	public static final String PROXY_PASSWORD = "proxyPassword";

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
	
	public static final String ENABLE_NEW_ONBOARD = "enable_new_onboard";

	public static final String CPLUS_STORE_MERGE = "cplus_store_merge";

	public static final String ZEPTOMAIL_INTEGRATION = "zeptomail_integration";
	
	public static final String DEVELOPERS_DAY_CERTIFICATE="developers_day_certificate";

	/**
	 * Passes isEncoded as false, so the value is stored as plain text.
	 */
	public static void setProperty(String key, String value, int type)
			throws Exception {
		setProperty(key, value, type, false);
	}

	public static String getProperty(String propName) {
		return (getCreatorProperty(propName));
	}

	/**
	 * A missing key reads as "" and yields false. Boolean.valueOf ignores case, so "TRUE" gives
	 * true while "yes" or "1" gives false.
	 */
	public static boolean isPropertyEnable(String propName) {
		String value = getCreatorProperty(propName);
		boolean isEnable = ((value != null) && !"".equals(value))
				? (Boolean.valueOf(value))
				: (false);
		return isEnable;
	}

	/**
	 * Returns true without consulting any stored property.
	 */
	public static boolean isPushNotificationEnabled() {
		return true;
	}

	/**
	 * Groups decrypted properties by TYPE. For example, rows with TYPE 0, 0 and 1 give {0=[a, b],
	 * 1=[c]}. isEncoded is kept as the string "true" or "false" so that every entry holds only
	 * strings.
	 */
	public static Map<Integer, List<Map<String, String>>> getCreatorProperyMap() {
		Map<Integer, List<Map<String, String>>> resultMap = new HashMap<Integer, List<Map<String, String>>>();
		try {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl
					.getInstance();

			Iterator<Row> propertyRows = pmmb.getCreatorProperties();

			while (propertyRows.hasNext()) {
				Row eachRow = propertyRows.next();
				String key = eachRow.getString("KEY");
				boolean isEncoded = eachRow.getBoolean("IS_ENCODED");
				String value = eachRow.getString("VALUE");
				int type = eachRow.getInt("TYPE");
				value = isEncoded
						? (CreatorEncryptAgent.decrypt(
								CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,
								value, 1))
						: (value);

				Map<String, String> propMap = new HashMap<String, String>();
				propMap.put("key", key);
				propMap.put("value", value);
				propMap.put("isEncoded", isEncoded + "");
				// The list for a TYPE is created the first time that type appears, and later rows
				// of that type append to it.
				if (!resultMap.containsKey(type)) {
					List<Map<String, String>> propertyList = new ArrayList<Map<String, String>>();
					resultMap.put(type, propertyList);
				}
				resultMap.get(type).add(propMap);
			}
		} catch (Exception ex) {
			// A failure partway through returns the map with the rows read before it, so callers
			// may get a partial result.
			out.log(Level.SEVERE, "EXCEPTION IN CREATOR PROPERTIES ", ex);
		}
		return resultMap;
	}

	/**
	 * Walks the same rows as getCreatorProperyMap but returns a flat array. Each object keeps type
	 * as a number and isEncoded as a boolean.
	 */
	public static JSONArray getCreatorProperties() {
		JSONArray arr = new JSONArray();
		try {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl
					.getInstance();

			Iterator<Row> propertyRows = pmmb.getCreatorProperties();

			while (propertyRows.hasNext()) {
				Row eachRow = propertyRows.next();
				String key = eachRow.getString("KEY");
				boolean isEncoded = eachRow.getBoolean("IS_ENCODED");
				String value = eachRow.getString("VALUE");
				int type = eachRow.getInt("TYPE");
				value = isEncoded
						? (CreatorEncryptAgent.decrypt(
								CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,
								value, 1))
						: (value);

				JSONObject obj = new JSONObject();
				obj.put("key", key);
				obj.put("value", value);
				obj.put("isEncoded", isEncoded);
				obj.put("type", type);
				arr.put(obj);
			}
		} catch (Exception ex) {
			// As in the map version, rows added before the failure stay in the returned array.
			out.log(Level.SEVERE, "EXCEPTION IN CREATOR PROPERTIES ", ex);
		}
		return arr;
	}

	/**
	 * Returns "" both when no property exists and when the lookup throws, so callers cannot tell a
	 * missing key from a failed read.
	 */
	public static String getCreatorProperty(String key) {
		String value = "";
		try {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl
					.getInstance();

			ZCProperties.CreatorProperty property = pmmb.getCreatorProperty(key);

			if (property != null) {
				value = property.isEncoded()
						? (CreatorEncryptAgent.decrypt(
								CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,
								property.getValue(), 1))
						: (property.getValue());
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, "EXCEPTION IN CREATOR PROPERTIES ", ex);
		}
		return value;
	}

	/**
	 * Inserts the key or updates it. An existing row keeps its ZC_ACCOUNT_ID, and a new row takes
	 * the account ID from the meta manager bean.
	 */
	public static void setProperty(String key, String value, int type,
			boolean isEncoded) throws Exception {
		SelectQuery selQry = new SelectQueryImpl(new Table(
				"Creator_Properties"));
		selQry.addSelectColumn(
				new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
		selQry.addSelectColumn(new Column("Creator_Properties", "KEY"));
		selQry.addSelectColumn(new Column("Creator_Properties", "VALUE"));
		selQry.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
		selQry.addSelectColumn(new Column("Creator_Properties", "TYPE"));
		selQry.setCriteria(new Criteria(new Column("Creator_Properties", "KEY"),
				key, 0));

		// Encrypting here, together with storing IS_ENCODED as true, lets the readers above
		// decrypt with the same service key and the same trailing argument 1.
		value = isEncoded
				? (CreatorEncryptAgent.encrypt(
						CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value,
						1))
				: (value);
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl
				.getInstance();
		Persistence pers = ZohoCreatorUtil.getPersistence("Public");
		DataObject dobj = pers.get(selQry);
		// The table is present only when the KEY query matched a row, so its absence selects the
		// insert branch.
		if (dobj.containsTable("Creator_Properties")) {
			Row propertyRow = dobj.getRow("Creator_Properties");
			propertyRow.set("VALUE", value);
			propertyRow.set("IS_ENCODED", isEncoded);
			propertyRow.set("TYPE", type);
			dobj.updateRow(propertyRow);
		} else {
			Row propertyRow = new Row("Creator_Properties");
			propertyRow.set("ZC_ACCOUNT_ID", pmmb.getZCAccountID());
			propertyRow.set("KEY", key);
			propertyRow.set("VALUE", value);
			propertyRow.set("IS_ENCODED", isEncoded);
			propertyRow.set("TYPE", type);
			dobj.addRow(propertyRow);
		}
		// One write commits either the update or the insert; unlike the readers, any exception
		// reaches the caller.
		pers.update(dobj);
	}

	/**
	 * Returns true even when no row matched the key. It returns false only after an exception is
	 * caught and logged, so the declared exception is never thrown from here.
	 */
	public static boolean removeProperty(String key) throws Exception {
		try {
			Criteria delCriteria = new Criteria(
					new Column("Creator_Properties", "KEY"), key,
					0);

			Persistence pers = ZohoCreatorUtil.getPersistence("Public");
			pers.delete(delCriteria);
			return true;
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * setProperty updates rows that already exist, so running this again overwrites these three
	 * keys. The last key is stored encrypted with type 1.
	 */
	public static void defaultOnPremiseKeys() throws Exception {
		setProperty("serviceName", "ZohoCreator", 0);
		setProperty("enableNewPopulationSignUp", "true", 0);
		setProperty(ZMAPS_SERVICE_KEY,
				"YOUR_ZMAPS_API_KEY", 1, true);
	}

	/**
	 * Migration that copies every ZC_Properties row except the ZMAPS key into Creator_Properties
	 * under one account ID, then writes the ZMAPS key through setProperty.
	 */
	public static void onpremiseEncryption() throws Exception {
		try {
			Persistence pers = ZohoCreatorUtil.getPersistence("Public");
			SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
			zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
			DataObject dobj = pers.get(zcAccountQuery);
			// Only the first ZC_Account row is read, and its ID is stamped on every copied row.
			Row zcAccountRow = dobj.getFirstRow("ZC_Account");
			Long zcAccountID = zcAccountRow.getLong("ZC_ACCOUNT_ID");

			SelectQuery selQry = new SelectQueryImpl(new Table("ZC_Properties"));
			selQry.addSelectColumn(new Column("ZC_Properties", "ZC_KEY"));
			selQry.addSelectColumn(new Column("ZC_Properties", "ZC_VALUE"));
			selQry.addSelectColumn(new Column("ZC_Properties", "IS_ENCODED"));
			selQry.addSelectColumn(new Column("ZC_Properties", "PROPERTY_TYPE"));
			DataObject zcDobj = pers.get(selQry);
			// With no ZC_Properties rows nothing is copied, but the ZMAPS key is still written
			// afterwards.
			if (zcDobj.containsTable("ZC_Properties")) {
				// Copied rows collect in a fresh data object so that they are written in one
				// update after the loop.
				DataObject crDobj = DataAccess.constructDataObject();
				Iterator<Row> iter = zcDobj.getRows("ZC_Properties");
				while (iter.hasNext()) {
					Row eachIter = iter.next();
					String key = eachIter.getString("ZC_KEY");
					String value = eachIter.getString("ZC_VALUE");
					int type = eachIter.getInt("PROPERTY_TYPE");
					boolean isEncoded = eachIter.getBoolean("IS_ENCODED");
					// Skipped here because setProperty writes this key after the loop, encrypted
					// with type 1.
					if (key.equalsIgnoreCase(ZMAPS_SERVICE_KEY)) {
						continue;
					}
					// The proxy password is stored with type 0 whatever type the source row
					// carried.
					if (key.equalsIgnoreCase(PROXY_PASSWORD)) {
						type = 0;
					}
					// Encrypted values are decrypted with the two-argument form and re-encrypted
					// with the form taking 1, the form every reader in this class decrypts with.
					if (isEncoded) {
						String rawData = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value);
						value = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, rawData, 1);
					}
					Row crProp = new Row("Creator_Properties");
					crProp.set("ZC_ACCOUNT_ID", zcAccountID);
					crProp.set("KEY", key);
					crProp.set("VALUE", value);
					crProp.set("TYPE", type);
					crProp.set("IS_ENCODED", isEncoded);
					crDobj.addRow(crProp);
				}
				// Copied values keep their source IS_ENCODED flag, so plain values stay plain.
				pers.update(crDobj);
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, "EXCEPTION IN SERVER KEYS MIGRATION ", ex);
			throw ex;
		}
		// Runs only when the copy above succeeded, because that catch rethrows the error.
		setProperty(ZMAPS_SERVICE_KEY, "YOUR_ZMAPS_API_KEY", 1,
				true);
		// Logged only after a successful copy.
		out.log(Level.SEVERE, "SERVER KEYS MIGRATION COMPLETED SUCCESSFULLY...!!!");
	}
}
