/*
 * Manages the SMTP connection records that back the mail server settings. A settings row in
 * Mail_Server_Settings links to its connection by storing the numeric connection id in its
 * USERNAME column. The delete, update and auth-type methods each run the same select on that table
 * by settings id and parse that column before acting on the connection. New connections are
 * created as user connections owned by the super admin and then hidden from listings.
 * getSMTPConnection turns a connected connection's auth details into an SMTPServerInfo for
 * sending.
 */
package com.zoho.creator.service.mail;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SMTPConnectionUtil {

	/**
	 * Key and value used to read the result JSON that the connection processor returns on delete.
	 */
	public static final String STATUS = "status";
	public static final String SUCCESS = "success";
	public static final String ERROR = "error";

	private static final Logger LOGGER = Logger.getLogger(SMTPConnectionUtil.class.getName());

	public static SMTPServerInfo getSMTPConnection(Long connectionId) throws Exception {
		// Returns null for a null id or for a connection that is not currently connected.
		if (connectionId != null) {
			ZCConnection smtpConnection = ZCConnection.getInstance(connectionId);
			if (smtpConnection.isConnected()) {
				JSONObject authDetails = smtpConnection.getAuthDetails();
				// The stored timeout is in milliseconds and is passed on in whole seconds, e.g.
				// 30000 becomes "30". from_address fills two constructor arguments. A missing
				// username or password becomes an empty string through optString.
				return new SMTPServerInfo(authDetails.getString("host"), String.valueOf(authDetails.getInt("port")),
						String.valueOf(TimeUnit.MILLISECONDS.toSeconds(authDetails.getLong("timeout"))), authDetails.getString("from_address"),
						authDetails.getString("from_address"), authDetails.optString("username"), authDetails.optString("password"), authDetails.getString("security_protocol"));
			}
		}
		return null;
	}
	public static Long createSMTPConnection(SMTPServerInfo.AuthenticationType smtpAuthType, JSONObject authParams) throws Exception {

		ConnectionInfo smtpConnectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);  //User owned
		// The connection's service is found from the connector name of the chosen authentication
		// type. Its connection and connector link names then supply the display name and the link
		// name.
		Connections.SystemService smtpService = Connections.SystemService.fromServiceLinkName(smtpAuthType.getConnector());
		smtpConnectionInfo.setDisplayName(smtpService.getConnectionLinkName());
		smtpConnectionInfo.setLinkName(smtpService.getConnectorLinkName());
		smtpConnectionInfo.setConnector(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, smtpService.getConnectorLinkName()));

		// The super admin is both creator and owner, which is why the update method later looks up
		// that same user's authorization.
		Long userId = ZCAccountUsers.getInstance().getSuperAdminUserId();
		smtpConnectionInfo.setCreatedBy(userId);
		smtpConnectionInfo.setOwner(userId);

		ConnectionAuthInfo authInfo = new ConnectionAuthInfo();
		authInfo.setAuthInfo(authParams);
		smtpConnectionInfo.setConnectionAuthInfo(authInfo);

		Long connectionId = ZCUserConnectionProcessor.getInstance().create(smtpConnectionInfo);
		// The visibility update runs only when creation returned an id; otherwise null is passed
		// back unchanged.
		if (connectionId != null) {
			// Hide the internal SMTP connection from the connection listings
			UpdateQuery visibilityUpdateQuery = new UpdateQueryImpl("Connection_Details");
			visibilityUpdateQuery.setCriteria(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionId, 0));
			visibilityUpdateQuery.setUpdateColumn("VISIBLE", Boolean.FALSE);
			AppCreatorUtil.getPersistence().update(visibilityUpdateQuery);
		}
		return connectionId;
	}

	public static void deleteSMTPConnection(int mailServerSettingsId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Mail_Server_Settings"));
		query.addSelectColumn(new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"));
		query.addSelectColumn(new Column("Mail_Server_Settings", "USERNAME"));
		query.setCriteria(ZCCriteria.get(new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"), mailServerSettingsId, 0));

		DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
		if (!dataObject.isEmpty()) {
			Row row = dataObject.getFirstRow("Mail_Server_Settings");
			String username = row.getString("USERNAME");
			// A numeric username holds the id of the linked SMTP connection
			if (!StringUtils.isEmpty(username) && StringUtils.isNumeric(username)) {
				Long connectionId = Long.parseLong(username);
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(connectionId);
				connectionInfo.setConnector(ZCConnection.getInstance(connectionId).getConnector());
				JSONObject result = ZCUserConnectionProcessor.getInstance().delete(connectionInfo);
				// A failed delete is only logged, not thrown. Settings id 1 is labelled Primary
				// and every other id Secondary.
				if (!result.getString(STATUS).equals(SUCCESS)) {
					LOGGER.log(Level.SEVERE, "Unable to delete SMTP Connection(" + connectionId + ") for " + ((mailServerSettingsId == 1) ? "Primary" : "Secondary") + " Mail Server");
				}
			}
		}
	}


	public static Long updateSMTPConnection(int mailServerSettingsId, JSONObject authParams) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Mail_Server_Settings"));
		query.addSelectColumn(new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"));
		query.addSelectColumn(new Column("Mail_Server_Settings", "USERNAME"));
		query.setCriteria(ZCCriteria.get(new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"), mailServerSettingsId, 0));

		DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
		Long storedConnectionId = null;
		if (!dataObject.isEmpty()) {
			Row row = dataObject.getFirstRow("Mail_Server_Settings");
			String username = row.getString("USERNAME");
			if (!StringUtils.isEmpty(username) && StringUtils.isNumeric(username)) {
				storedConnectionId = Long.parseLong(username);
				ZCConnection smtpConnection = ZCConnection.getInstance(storedConnectionId);
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(storedConnectionId);

				// The super admin's existing authorization is reused and its parameters are
				// replaced, rather than a new one being built, before the connection is linked
				// again.
				ConnectionAuthInfo authInfo = smtpConnection.getUserAuthorization(ZCAccountUsers.getInstance().getSuperAdminUserId());
				authInfo.setAuthInfo(authParams);
				connectionInfo.setConnectionAuthInfo(authInfo);
				connectionInfo.setConnector(smtpConnection.getConnector());
				ZCAuthorizationProcessor.getInstance(connectionInfo).link();
			}
		}
		// Null means no settings row was found or the row has no numeric connection id, and in
		// that case nothing was updated.
		return storedConnectionId;
	}

	public static SMTPServerInfo.AuthenticationType getAuthenticationType(int mailServerSettingsId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Mail_Server_Settings"));
		query.addSelectColumn(new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"));
		query.addSelectColumn(new Column("Mail_Server_Settings", "USERNAME"));
		query.setCriteria(ZCCriteria.get(new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"), mailServerSettingsId, 0));

		DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
		if (!dataObject.isEmpty()) {
			Row row = dataObject.getFirstRow("Mail_Server_Settings");
			String username = row.getString("USERNAME");
			if (!StringUtils.isEmpty(username) && StringUtils.isNumeric(username)) {
				Long connectionId = Long.parseLong(username);
				ZCConnection smtpConnection = ZCConnection.getInstance(connectionId);
				// The authentication type is derived from the linked connection's connector link
				// name. It is null when the row or a numeric connection id is missing.
				return SMTPServerInfo.AuthenticationType.fromConnector(smtpConnection.getConnector().getLinkName());
			}
		}
		return null;
	}
}
