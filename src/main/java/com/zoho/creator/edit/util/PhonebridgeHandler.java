/*
 * Handles a callback body that carries an event_name string and a data object. On SMS_INTEG with a
 * true status, it creates the PhoneBridge system connection owned by the super admin and records
 * the organization id against the production environment. With any other status, it deletes that
 * connection, clears the SMS template tables and resets portal signup types. On
 * SMS_TEMPLATE_CALLBACK, it maps the text status to its stored code through SMSTemplateStatus and
 * writes it to the matching template row. Any other event name leaves the switch without doing
 * anything.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PhonebridgeHandler {
	
	private static final Logger LOGGER = Logger.getLogger(PhonebridgeHandler.class.getName());
	private static final String EVENT_NAME = "event_name";
	private static final String DATA = "data";
	private static final String STATUS = "status";
	private static final String ID = "id";

	/**
	 * Both "data" and "event_name" must be present, because getJSONObject and getString throw
	 * JSONException when a key is missing, before the switch is reached.
	 */
	public static void handlePhonebridgeCallback(JSONObject reqBody) throws Exception {
		JSONObject data = reqBody.getJSONObject(DATA);
		String eventName = reqBody.getString(EVENT_NAME);
		switch (eventName) {
		
			case "SMS_INTEG":
				// Boolean.valueOf gives true only for "true" in any case; any other text, such as
				// "1" or "yes", takes the disconnect branch.
				Boolean status = Boolean.valueOf(data.getString(STATUS));
				if(status) {
					Long pbOrgId = data.getLong("sms_zgid");
					ZCConnection connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
					// Only a connection that is both present and connected is refused. One that
					// exists but is not connected continues on to createIfNotExist.
					if(connection != null && connection.isConnected()) {
						LOGGER.log(Level.SEVERE,"PhonebridgeHandler :: Connection already exists");
						throw new ZohoCreatorException("Connection already exists");
					}
					// The super admin's user id is used as creator, modifier and owner, for both
					// the connection and its environment entry.
					Long superAdmin = ZCAccountUsers.getInstance().getUserIdFromZuid(ZCAccountUsers.getInstance().getSuperAdminZuid());
					ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
					connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOPHONEBRIDGE.getServiceLinkName()));
					connectionInfo.setDisplayName("Zoho PhoneBridge");
					connectionInfo.setLinkName(Connections.SystemService.ZOHOPHONEBRIDGE.getConnectionLinkName());
					connectionInfo.setCreatedBy(superAdmin);
					connectionInfo.setModifiedBy(superAdmin);

					JSONObject configParams = new JSONObject();
					// The organization id is stored as a string. The same configParams object is
					// reused below for the environment record.
					configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), pbOrgId.toString());
					connectionInfo.setConfigParams(configParams);
					ConnectionUtil.createIfNotExist(connectionInfo);
					// The connection is fetched again after creation so that its id and connector
					// belong to the stored connection, whether it was just created or already
					// existed.
					connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
					ConnectionInfo validConnectionInfo = new ConnectionInfo();
					validConnectionInfo.setConnectionId(connection.getConnectionId());
					validConnectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
					validConnectionInfo.setConfigParams(configParams);
					validConnectionInfo.setOwner(superAdmin);
					validConnectionInfo.setConnector(connection.getConnector());
					// Writes, or updates, the production environment entry that carries the
					// organization id.
					ZCAuthorizationProcessor.getInstance(validConnectionInfo).upsertConnectionEnvironment();
				} else {
					ZCConnection connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
					if(connection != null) {
						ConnectionInfo connectionInfo = new ConnectionInfo();
						connectionInfo.setConnectionId(connection.getConnectionId());
						connectionInfo.setConnector(connection.getConnector());
						ZCUserConnectionProcessor.getInstance().delete(connectionInfo);
						LOGGER.log(Level.SEVERE,"PhonebridgeHandler :: Connection is deleted");

						// Neither delete sets a criteria, so the removal is not narrowed to any
						// particular template.
						DeleteQuery delQuery = new DeleteQueryImpl("Portal_SMS_Templates");
						AppCreatorUtil.getPersistence().delete(delQuery);

						DeleteQuery templateDelQuery = new DeleteQueryImpl("SMS_Template");
						AppCreatorUtil.getPersistence().delete(templateDelQuery);

						// No criteria is set, so the email-only signup type is applied to portals
						// without any filter.
						UpdateQuery portalQuery = new UpdateQueryImpl("Customer_Portals");
						portalQuery.setUpdateColumn("ALLOWED_SIGNUP_TYPES", ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY);
						AppCreatorUtil.getPersistence().update(portalQuery);
					}
				}
				break;
			case "SMS_TEMPLATE_CALLBACK":
				Long templateId = data.getLong(ID);
				// The status text must match one of the five enum strings, ignoring case, for a
				// code to be found.
				SMSTemplateStatus templateStatus = SMSTemplateStatus.getTemplateStatus(data.getString(STATUS));

				UpdateQuery templateQuery = new UpdateQueryImpl("SMS_Template");
				// The update is restricted to the row whose TEMPLATE_ID equals the callback's id.
				templateQuery.setCriteria(ZCCriteria.get(new Column("SMS_Template", "TEMPLATE_ID"), templateId, 0));
				templateQuery.setUpdateColumn("STATUS", templateStatus.getDbStatus());
				AppCreatorUtil.getPersistence().update(templateQuery);
				break;
		}
	}


	/**
	 * Pairs each status text sent in callbacks with the integer stored in the database; the codes
	 * run 0, 10, 20, 30, 40.
	 */
	public enum SMSTemplateStatus {
		UNAPPROVED("unapproved",0),
		IN_REVIEW("in-review",10),
		APPROVED("approved",20),
		REJECTED("rejected",30),
		BLOCKED("blocked",40);

		private String status;
		private Integer dbStatus;

		SMSTemplateStatus(String status, int dbStatus) {
			this.status = status;
			this.dbStatus = dbStatus;
		}
		/**
		 * Scans the constants in declaration order and compares ignoring case. A null or unknown
		 * text matches nothing and returns null.
		 */
		public static SMSTemplateStatus getTemplateStatus(String status){
			for(SMSTemplateStatus tempStatus : SMSTemplateStatus.values()){
				if(tempStatus.status.equalsIgnoreCase(status)){
					return tempStatus;
				}
			}
			return null;
		}

		/**
		 * Matches the stored code with Integer.equals. Example: 20 returns APPROVED, while 15 or
		 * null returns null.
		 */
		public static SMSTemplateStatus getTemplateStatus(Integer dbStatus){
			for(SMSTemplateStatus tempStatus : SMSTemplateStatus.values()){
				if(tempStatus.dbStatus.equals(dbStatus)){
					return tempStatus;
				}
			}
			return null;
		}

		public String getStatus() {
			return status;
		}

		/**
		 * The setters change the shared enum constant, so a new value affects both lookups for
		 * every caller from then on.
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		public Integer getDbStatus() {
			return dbStatus;
		}

		public void setDbStatus(Integer dbStatus) {
			this.dbStatus = dbStatus;
		}
	}
}
