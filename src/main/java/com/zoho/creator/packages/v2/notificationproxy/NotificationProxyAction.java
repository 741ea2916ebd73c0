/*
 * Reads and writes per-application notification proxy settings for mail, SMS and push
 * notifications, exchanged as JSON with the keys proxytype, proxyoption and proxyvalue.
 * getProxyObject reads the current proxy through NotificationProxySource and turns a stored user
 * ID back into an email address. addOrUpdateProxy sends each request to one updater per type. Each
 * updater finds the Sandbox_Notification_Proxy row for the application and type, updates, inserts
 * or deletes rows, and echoes the type and option back. Mail and push also keep a child
 * Email_Proxy row, joined on PROXY_ID, that holds the option number and the proxy user.
 */
package com.zoho.creator.packages.v2.notificationproxy;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource.NotificationType;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource.ProxyOption;

import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationProxyAction {
	
	private static Logger logger = Logger.getLogger(NotificationProxyAction.class.getName());
	
	/**
	 * Only the ALTERNATIVEADDRESS option adds proxyvalue, which is the email of the user whose ID
	 * is stored as the proxy value. Other options return just the type and the option number.
	 */
	public JSONObject getProxyObject(Long applicationId, NotificationType type) throws Exception{
		JSONObject notificationSettingsJson = new JSONObject();
		NotificationTaskProxy notificationProxy = NotificationProxySource.getNotificationProxy(applicationId, type);
		notificationSettingsJson.put("proxytype", type.getStringValue());
		notificationSettingsJson.put("proxyoption", notificationProxy.getProxyOption().getIntValue());
		if(ProxyOption.ALTERNATIVEADDRESS.equals(notificationProxy.getProxyOption())) {
			String proxyEmail = AppCreatorAuthUtil.getUserEmailId(notificationProxy.getProxyValue());
			notificationSettingsJson.put("proxyvalue", proxyEmail);
		}
		return notificationSettingsJson;
	}
	
	/**
	 * Returns null when proxytype maps to none of the three handled types. The request needs
	 * proxytype, proxyoption and applicationId; org.json's getString, getInt and getLong throw
	 * JSONException when a key is absent.
	 */
	public JSONObject addOrUpdateProxy(JSONObject requestJson) throws JSONException, DataAccessException {
		NotificationType notificationType = NotificationType.getFromString(requestJson.getString("proxytype"));
		if(NotificationType.MAIL.equals(notificationType)) {
			return updateEmailProxy(requestJson);
		}else if(NotificationType.SMS.equals(notificationType)){
			return updateSMSProxy(requestJson);
		}else if(NotificationType.PUSHNOTIFICATION.equals(notificationType)) {
			return updatePushNotificationProxy(requestJson);
		}
		return null;
	}
	
	private JSONObject updateSMSProxy(JSONObject requestJson) throws JSONException, DataAccessException {
		// IS_DISABLED is 1 only for the DISABLED option and 0 for every other option.
		ProxyOption proxyOption = ProxyOption.fromValue(requestJson.getInt("proxyoption"));
		int isDisabled = 0;
		if(ProxyOption.DISABLED.equals(proxyOption)) {
			isDisabled = 1;
		}
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox_Notification_Proxy"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "IS_DISABLED"));
		// The lookup matches on both the application ID and the SMS type value. Only the parent
		// table is queried, because SMS keeps no child row.
		Criteria criteria = CDACriteria.get(new Column("Sandbox_Notification_Proxy", "APPLICATION_ID"), requestJson.getLong("applicationId"), 0);
		criteria = criteria.and(CDACriteria.get(new Column("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE"), NotificationType.SMS.getIntValue(), 0));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		Row notificationProxyRow = dataObject.getRow("Sandbox_Notification_Proxy");
		
		// An existing row only has its flag rewritten. Otherwise a new row is added with the
		// application, the SMS type and the flag. Unlike mail and push, APPLICATIONSPECIFIC still
		// writes a row here, with IS_DISABLED 0.
		if(notificationProxyRow != null) {
			notificationProxyRow.set("IS_DISABLED", isDisabled);
			dataObject.updateRow(notificationProxyRow);
			AppCreatorUtil.getPersistence().update(dataObject);
			
		}else {
			Row notificationRow = new Row("Sandbox_Notification_Proxy");
			notificationRow.set("APPLICATION_ID", requestJson.getLong("applicationId"));
			notificationRow.set("NOTIFICATION_TYPE", NotificationType.SMS.getIntValue());
			notificationRow.set("IS_DISABLED", isDisabled);
			dataObject.addRow(notificationRow);
			AppCreatorUtil.getPersistence().add(dataObject);
		}
		
		JSONObject responseJson = new JSONObject();
		responseJson.put("proxytype", NotificationType.SMS.getStringValue());
		responseJson.put("proxyoption", proxyOption.getIntValue());
		return responseJson;
	}

	private JSONObject updateEmailProxy(JSONObject requestJson) throws JSONException, DataAccessException {
		ProxyOption proxyOption = ProxyOption.fromValue(requestJson.getInt("proxyoption"));
		// proxyValue stays null unless the option is ALTERNATIVEADDRESS, in which case the email
		// in proxyvalue is resolved to a user ID. For every other option, that null is what gets
		// written to PROXY_USER.
		Long proxyValue = null;
		if(ProxyOption.ALTERNATIVEADDRESS.equals(proxyOption)) {
			String proxyValueStr = requestJson.getString("proxyvalue");
			proxyValue = AppCreatorAuthUtil.getUserIdForEmail(proxyValueStr);
		}
		int isDisabled = 0;
		if(ProxyOption.DISABLED.equals(proxyOption)) {
			isDisabled = 1;
		}
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox_Notification_Proxy"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "IS_DISABLED"));
		selectQuery.addSelectColumn(new Column("Email_Proxy", "PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Email_Proxy", "OPTION"));
		selectQuery.addSelectColumn(new Column("Email_Proxy", "PROXY_USER"));
		Criteria criteria = CDACriteria.get(new Column("Sandbox_Notification_Proxy", "APPLICATION_ID"), requestJson.getLong("applicationId"), 0);
		criteria = criteria.and(CDACriteria.get(new Column("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE"), NotificationType.MAIL.getIntValue(), 0));
		selectQuery.setCriteria(criteria);
		// Joining Email_Proxy on PROXY_ID brings the child row back in the same DataObject, so
		// getRow("Email_Proxy", parent) below can find it.
		Join join = new Join("Sandbox_Notification_Proxy", "Email_Proxy", new String[]{"PROXY_ID"}, new String[]{"PROXY_ID"}, 1);
		selectQuery.addJoin(join);
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		Row notificationProxyRow = dataObject.getRow("Sandbox_Notification_Proxy");
		// When a row exists, there are three outcomes. APPLICATIONSPECIFIC deletes both rows.
		// DISABLED sets IS_DISABLED to 1 and leaves the child row as it is. Any other option sets
		// the flag to 0 and updates or creates the child row with the raw option number and the
		// proxy user.
		if(notificationProxyRow != null) {
			if(!ProxyOption.APPLICATIONSPECIFIC.equals(proxyOption)) {
				notificationProxyRow.set("IS_DISABLED", isDisabled);
				if(!ProxyOption.DISABLED.equals(proxyOption)) {
					Row proxyRow = dataObject.getRow("Email_Proxy", notificationProxyRow);
					if(proxyRow != null) {
						proxyRow.set("OPTION", requestJson.getInt("proxyoption"));
						proxyRow.set("PROXY_USER", proxyValue);
						dataObject.updateRow(proxyRow);
					} else {
						Row childRow = new Row("Email_Proxy");
						childRow.set("PROXY_ID", notificationProxyRow.get("PROXY_ID"));
						childRow.set("OPTION", requestJson.getInt("proxyoption"));
						childRow.set("PROXY_USER", proxyValue);
						dataObject.addRow(childRow);
					}
				}
				dataObject.updateRow(notificationProxyRow);
				persistence.update(dataObject);
			} else {
				Long proxyId = Long.parseLong(notificationProxyRow.get("PROXY_ID").toString());
				Criteria sandboxProxyDeleteCriteria = CDACriteria.get(new Column("Sandbox_Notification_Proxy", "PROXY_ID"), proxyId, 0);
				Criteria emailProxyDeleteCriteria = CDACriteria.get(new Column("Email_Proxy", "PROXY_ID"), proxyId, 0);
				// The child row is deleted before its parent, both matched by the PROXY_ID read
				// from the existing parent row.
				persistence.delete(emailProxyDeleteCriteria);
				persistence.delete(sandboxProxyDeleteCriteria);
			}
		}else {
			// With no existing row, APPLICATIONSPECIFIC writes nothing. Any other option inserts a
			// parent row and, unless the option is DISABLED, a child row. Both rows are saved
			// together in one add call.
			if(!ProxyOption.APPLICATIONSPECIFIC.equals(proxyOption)) {
				Row notificationRow = new Row("Sandbox_Notification_Proxy");
				notificationRow.set("APPLICATION_ID", requestJson.getLong("applicationId"));
				notificationRow.set("NOTIFICATION_TYPE", NotificationType.MAIL.getIntValue());
				notificationRow.set("IS_DISABLED", isDisabled);
				dataObject.addRow(notificationRow);
				if(!ProxyOption.DISABLED.equals(proxyOption)) {
					Row childRow = new Row("Email_Proxy");
					// The child takes its PROXY_ID from the new parent row held in the same
					// DataObject.
					childRow.set("PROXY_ID", notificationRow.get("PROXY_ID"));
					childRow.set("OPTION", requestJson.getInt("proxyoption"));
					childRow.set("PROXY_USER", proxyValue);
					dataObject.addRow(childRow);
				}
				persistence.add(dataObject);
			}
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("proxytype", NotificationType.MAIL.getStringValue());
		responseJson.put("proxyoption", proxyOption.getIntValue());
		// putOpt leaves proxyvalue out when it is null, for example for DISABLED. For
		// ALTERNATIVEADDRESS the response carries the resolved user ID, not the email that was
		// sent in.
		responseJson.putOpt("proxyvalue", proxyValue);
		return responseJson;
	}
	
	/**
	 * Follows the same steps as updateEmailProxy but filters on and inserts the push notification
	 * type. Its option and proxy user are stored in the same Email_Proxy child table.
	 */
	private JSONObject updatePushNotificationProxy(JSONObject requestJson) throws JSONException, DataAccessException {
		ProxyOption proxyOption = ProxyOption.fromValue(requestJson.getInt("proxyoption"));
		Long proxyValue = null;
		if(ProxyOption.ALTERNATIVEADDRESS.equals(proxyOption)) {
			String proxyValueStr = requestJson.getString("proxyvalue");
			proxyValue = AppCreatorAuthUtil.getUserIdForEmail(proxyValueStr);
		}
		int isDisabled = 0;
		if(ProxyOption.DISABLED.equals(proxyOption)) {
			isDisabled = 1;
		}
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox_Notification_Proxy"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "IS_DISABLED"));
		selectQuery.addSelectColumn(new Column("Email_Proxy", "PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Email_Proxy", "OPTION"));
		selectQuery.addSelectColumn(new Column("Email_Proxy", "PROXY_USER"));
		Criteria criteria = CDACriteria.get(new Column("Sandbox_Notification_Proxy", "APPLICATION_ID"), requestJson.getLong("applicationId"), 0);
		criteria = criteria.and(CDACriteria.get(new Column("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE"), NotificationType.PUSHNOTIFICATION.getIntValue(), 0));
		selectQuery.setCriteria(criteria);
		Join join = new Join("Sandbox_Notification_Proxy", "Email_Proxy", new String[]{"PROXY_ID"}, new String[]{"PROXY_ID"}, 1);
		selectQuery.addJoin(join);
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		Row notificationProxyRow = dataObject.getRow("Sandbox_Notification_Proxy");
		if(notificationProxyRow != null) {
			// For example, on an existing row, DISABLED sets IS_DISABLED to 1 and skips the child.
			// ALTERNATIVEADDRESS sets the flag to 0 and writes the resolved user ID to PROXY_USER.
			if(!ProxyOption.APPLICATIONSPECIFIC.equals(proxyOption)) {
				notificationProxyRow.set("IS_DISABLED", isDisabled);
				if(!ProxyOption.DISABLED.equals(proxyOption)) {
					Row proxyRow = dataObject.getRow("Email_Proxy", notificationProxyRow);
					if(proxyRow != null) {
						proxyRow.set("OPTION", requestJson.getInt("proxyoption"));
						proxyRow.set("PROXY_USER", proxyValue);
						dataObject.updateRow(proxyRow);
					} else {
						Row childRow = new Row("Email_Proxy");
						childRow.set("PROXY_ID", notificationProxyRow.get("PROXY_ID"));
						childRow.set("OPTION", requestJson.getInt("proxyoption"));
						childRow.set("PROXY_USER", proxyValue);
						dataObject.addRow(childRow);
					}
				}
				dataObject.updateRow(notificationProxyRow);
				persistence.update(dataObject);
			} else {
				// PROXY_ID is read as text and parsed, so the delete criteria get a Long whatever
				// type the row stores.
				Long proxyId = Long.parseLong(notificationProxyRow.get("PROXY_ID").toString());
				Criteria sandboxProxyDeleteCriteria = CDACriteria.get(new Column("Sandbox_Notification_Proxy", "PROXY_ID"), proxyId, 0);
				Criteria emailProxyDeleteCriteria = CDACriteria.get(new Column("Email_Proxy", "PROXY_ID"), proxyId, 0);
				persistence.delete(emailProxyDeleteCriteria);
				persistence.delete(sandboxProxyDeleteCriteria);
			}
		}else {
			// APPLICATIONSPECIFIC with no existing row is a no-op apart from the response below.
			if(!ProxyOption.APPLICATIONSPECIFIC.equals(proxyOption)) {
				Row notificationRow = new Row("Sandbox_Notification_Proxy");
				notificationRow.set("APPLICATION_ID", requestJson.getLong("applicationId"));
				notificationRow.set("NOTIFICATION_TYPE", NotificationType.PUSHNOTIFICATION.getIntValue());
				notificationRow.set("IS_DISABLED", isDisabled);
				dataObject.addRow(notificationRow);
				if(!ProxyOption.DISABLED.equals(proxyOption)) {
					Row childRow = new Row("Email_Proxy");
					childRow.set("PROXY_ID", notificationRow.get("PROXY_ID"));
					childRow.set("OPTION", requestJson.getInt("proxyoption"));
					childRow.set("PROXY_USER", proxyValue);
					dataObject.addRow(childRow);
				}
				persistence.add(dataObject);
			}
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("proxytype", NotificationType.PUSHNOTIFICATION.getStringValue());
		responseJson.put("proxyoption", proxyOption.getIntValue());
		// As with mail, the response shows the resolved user ID for ALTERNATIVEADDRESS, and no
		// proxyvalue for any other option.
		responseJson.putOpt("proxyvalue", proxyValue);
		return responseJson;
	}
	
}
