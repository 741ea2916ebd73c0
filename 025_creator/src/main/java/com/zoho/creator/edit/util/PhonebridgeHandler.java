/*
 * Handles callbacks from the phone bridge service and picks the action from the event name in the
 * request body. An "SMS_INTEG" event with a true status creates a system connection owned by the
 * super admin, then upserts that connection's settings for the production environment. A false
 * status deletes the connection and clears stored SMS template data and SMS signup options. An
 * "SMS_TEMPLATE_CALLBACK" event turns the reported review status into its stored integer through
 * the nested enum and writes it to the matching template row.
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
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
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
	 * The enum {@link SMSTemplateStatus} maps SMS template review statuses to their stored values
	 *
	 */
	public static enum SMSTemplateStatus {
		/**
		 * Stored values go up in steps of 10, from 0 for unapproved to 40 for blocked. The lookups
		 * below match on both the string and the integer.
		 */
		UNAPPROVED("unapproved", 0), IN_REVIEW("in-review", 10), APPROVED("approved", 20), REJECTED("rejected", 30), BLOCKED("blocked", 40);

		private String status;
		private Integer dbStatus;

		private SMSTemplateStatus(String status, int dbStatus) {
			this.status = status;
			this.dbStatus = dbStatus;
		}

		/**
		 * Scans the constants in order and ignores case, so "In-Review" gives IN_REVIEW. An
		 * unknown string gives null, and so does null, because equalsIgnoreCase(null) is false.
		 */
		public static SMSTemplateStatus getTemplateStatus (String status) {
			for (SMSTemplateStatus tempStatus: SMSTemplateStatus.values()) {
				if (tempStatus.status.equalsIgnoreCase(status)) {
					return tempStatus;
				}
			}
			return null;
		}

		/**
		 * Matches with Integer.equals, so 20 gives APPROVED, while null or a value such as 15
		 * gives null.
		 */
		public static SMSTemplateStatus getTemplateStatus (Integer dbStatus) {
			for (SMSTemplateStatus tempStatus: SMSTemplateStatus.values()) {
				if (tempStatus.dbStatus.equals(dbStatus)) {
					return tempStatus;
				}
			}
			return null;
		}

		public String getStatus () {
			return status;
		}

		/**
		 * Each enum constant is one shared instance, so this setter changes the value that every
		 * later lookup compares against.
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		public Integer getDbStatus () {
			return dbStatus;
		}

		public void setDbStatus(Integer dbStatus) {
			this.dbStatus = dbStatus;
		}
	}

	/**
	 * The body must carry "event_name" and a "data" object, or the JSON getters throw. Event names
	 * other than the two cases fall through the switch and do nothing.
	 */
	public static void handlePhonebridgeCallback (JSONObject reqBody) throws Exception {
		JSONObject data = reqBody.getJSONObject(DATA);
		String eventName = reqBody.getString(EVENT_NAME);
		switch (eventName) {
		case "SMS_INTEG": {
			// Boolean.valueOf is true only for "true", in any case. Any other text, such as "yes",
			// takes the removal branch.
			Boolean status = Boolean.valueOf(data.getString(STATUS));
			if (status) {
				Long pbOrgId = data.getLong("sms_zgid");
				ZCConnection connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
				// A connection that exists but is not connected does not stop setup; the code goes
				// on to createIfNotExist.
				if (connection != null && connection.isConnected()) {
					LOGGER.log(Level.SEVERE, "PhonebridgeHandler :: Connection already exists");
					throw new ZohoCreatorException("Connection already exists");
				} 
				Long superAdmin = ZCAccountUsers.getInstance().getUserIdFromZuid(ZCAccountUsers.getInstance().getSuperAdminZuid());
				ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOPHONEBRIDGE.getServiceLinkName()));
				connectionInfo.setDisplayName("Zoho PhoneBridge");
				connectionInfo.setLinkName(Connections.SystemService.ZOHOPHONEBRIDGE.getConnectionLinkName());
				connectionInfo.setCreatedBy(superAdmin);
				connectionInfo.setModifiedBy(superAdmin);
				
				JSONObject configParams = new JSONObject();
				configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), pbOrgId.toString());
				connectionInfo.setConfigParams(configParams);
				ConnectionUtil.createIfNotExist(connectionInfo);
				// Looked up again so the id and connector come from the connection just stored.
				connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
				ConnectionInfo validConnectionInfo = new ConnectionInfo();
				validConnectionInfo.setConnectionId(connection.getConnectionId());
				// The organization id becomes config for the production environment only, with the
				// super admin as owner.
				validConnectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				validConnectionInfo.setConfigParams(configParams);
				validConnectionInfo.setOwner(superAdmin);
				validConnectionInfo.setConnector(connection.getConnector());
				IntegrationWriteHandler.getConnectionEnvironmentProvider(validConnectionInfo).upsert();
			} else {
				// When no connection exists, none of the tables below are touched.
				ZCConnection connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
				if (connection != null) {
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setConnectionId(connection.getConnectionId());
					connectionInfo.setConnector(connection.getConnector());
					ZCUserConnectionProcessor.getInstance().delete(connectionInfo);
					LOGGER.log(Level.SEVERE, "PhonebridgeHandler :: Connection is deleted");
					// No criteria are set on these two deletes or on the portal update that
					// follows.
					DeleteQuery delQuery = new DeleteQueryImpl("Portal_SMS_Templates");
					AppCreatorUtil.getPersistence().delete(delQuery);
					DeleteQuery templateDelQuery = new DeleteQueryImpl("SMS_Template");
					AppCreatorUtil.getPersistence().delete(templateDelQuery);
					UpdateQuery portalQuery = new UpdateQueryImpl("Customer_Portals");
					portalQuery.setUpdateColumn("ALLOWED_SIGNUP_TYPES", ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY);
					AppCreatorUtil.getPersistence().update(portalQuery);
				}
			}
			break;
		}
		case "SMS_TEMPLATE_CALLBACK": {
			Long templateId = data.getLong(ID);
			// The status text is matched ignoring case, so "approved" stores 20 on the row whose
			// TEMPLATE_ID equals the given id.
			SMSTemplateStatus templateStatus = SMSTemplateStatus.getTemplateStatus(data.getString(STATUS));
			UpdateQuery templateQuery = new UpdateQueryImpl("SMS_Template");
			templateQuery.setCriteria(ZCCriteria.get(new Column("SMS_Template", "TEMPLATE_ID"), templateId, 0));
			templateQuery.setUpdateColumn("STATUS", templateStatus.getDbStatus());
			AppCreatorUtil.getPersistence().update(templateQuery);
		}
		}
	}

}
