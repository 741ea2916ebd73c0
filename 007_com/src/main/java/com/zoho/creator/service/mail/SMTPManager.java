/*
 * Keeps the primary and optional secondary outgoing mail servers, cached as one SMTPCO and written
 * through to the Mail_Server_Settings table, SMTPConnectionUtil connections and the on-premise IAM
 * mail configuration. Each table row stores only a connection id in its USERNAME column, and _new
 * reads those ids back to rebuild the cached object. save writes the primary, pushes it to IAM,
 * then writes the secondary, and refreshes the cache only after all of that succeeds. delete
 * clears connections, rows and IAM settings and caches an empty SMTPCO.
 */
package com.zoho.creator.service.mail;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.iam.VOMap;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.Singleton;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.onpremise.cache.Cacheable;
import com.zoho.creator.onpremise.cache.object.SMTPCO;
import com.zoho.deluge.mail.Mail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SMTPManager extends Cacheable<SMTPCO> implements Singleton {
	
	/**
	 * These ids key both the table rows and the SMTPConnectionUtil connections; _new depends on
	 * the primary id sorting before the secondary.
	 */
	public static final int PRIMARY_MAIL_SETTINGS = 1;
	public static final int SECONDARY_MAIL_SETTINGS = 2;
	public static final String PRIMARY_MAIL_SERVER_PREFIX = "primary_";
	public static final String SECONDARY_MAIL_SERVER_PREFIX = "secondary_";
	
	private static final Logger LOGGER = Logger.getLogger(SMTPManager.class.getName());
	
	private static final SMTPManager INSTANCE = new SMTPManager();
	
	public static SMTPManager getInstance() {
		return INSTANCE;
	}
	
	public SMTPManager() {
		super("OPSegment", "smtpProps");
	}
	
	/**
	 * Rows are sorted by id ascending, so the first row is the primary, and a secondary is read
	 * only when exactly two rows exist. An empty or non-numeric USERNAME leaves its slot unset;
	 * this includes the text "null" that is written when no connection id came back. Any failure
	 * is logged and the partly filled object is returned, so callers must allow for getPrimary()
	 * being null.
	 */
	@Override
	public SMTPCO _new() {
		SMTPCO data = new SMTPCO();
		
		try {
			SelectQuery sq = new SelectQueryImpl(new Table("Mail_Server_Settings"));
			sq.addSelectColumn(new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"));
			sq.addSelectColumn(new Column("Mail_Server_Settings", "USERNAME"));
			sq.addSortColumn(new SortColumn("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", true));
			
			DataObject dO = AppCreatorUtil.getPersistence().get(sq);
			if (!dO.isEmpty()) {
				Row row = dO.getFirstRow("Mail_Server_Settings");
				String username = row.getString("USERNAME");
				if (!StringUtils.isEmpty(username) && StringUtils.isNumeric(username)) {
					Long connectionId = Long.parseLong(username);
					data.setPrimary(SMTPConnectionUtil.getSMTPConnection(connectionId));
				}
				
				if (dO.size("Mail_Server_Settings") == 2) {
					row = dO.getLastRow("Mail_Server_Settings");
					username = row.getString("USERNAME");
					if (!StringUtils.isEmpty(username) && StringUtils.isNumeric(username)) {
						Long connectionId = Long.parseLong(username);
						data.setSecondary(SMTPConnectionUtil.getSMTPConnection(connectionId));
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching data", e);
		}
		
		// When no primary was loaded, the shared sender key keeps its previous value.
		if (data.getPrimary() != null) {
			DataModelConstants.mailApiEmailKey = data.getPrimary().getFromEmailAddress();
		}
		
		return data;
	}

	/**
	 * Requires a non-null primary and saves it with BASIC authentication. The timeout comes from
	 * getTimeout, which returns milliseconds, so a 10 second setting is stored as 10000. A failed
	 * write throws UnsupportedOperationException before IAM is touched.
	 */
	@Override
	public void save(SMTPCO data) {
		SMTPServerInfo smtpServer = data.getPrimary();
		saveMailServerSetting(
			PRIMARY_MAIL_SETTINGS,
			smtpServer.getServerAddress(),
			smtpServer.getPort(),
			smtpServer.getTimeout(),
			smtpServer.getFromEmailAddress(),
			smtpServer.getUsername(),
			smtpServer.getPassword(),
			smtpServer.getSecureConnectionProtocol(),
			SMTPServerInfo.AuthenticationType.BASIC
		);
		
		DataModelConstants.mailApiEmailKey = smtpServer.getFromEmailAddress();
		
		// On an IAM failure, delete() removes both connections, the rows and the IAM mail
		// configuration before SecurityException is thrown. If delete itself fails, its
		// UnsupportedOperationException propagates instead.
		try {
			//Updating mail system configurations
			OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateMailSystemConfigurations(
				smtpServer.getServerAddress(), 
				String.valueOf(smtpServer.getPort()),
				smtpServer.getFromEmailAddress(), 
				smtpServer.getUsername(), 
				smtpServer.getPassword(),
				String.valueOf(smtpServer.isAuthEnabled()),
				smtpServer.getSecureConnectionProtocol()
			);
		}
		catch (IAMException e) {
			//Roll back the stored settings when the IAM update fails
			delete();
			LOGGER.log(Level.SEVERE, "Failed to update mail system configurations in IAM", e);
			throw new SecurityException();
		}
		
		// Five IAM system addresses are pointed at the primary sender; a failure here is only
		// logged and does not stop the save.
		try {
			Map<String, Object> sysConfigs = new HashMap<>(5);
			sysConfigs.put("admin.emailid", smtpServer.getFromEmailAddress());
			sysConfigs.put("abuse.emailid", smtpServer.getFromEmailAddress());
			sysConfigs.put("alert.picker", smtpServer.getFromEmailAddress());
			sysConfigs.put("notify.email", smtpServer.getFromEmailAddress());
			sysConfigs.put("replyto.emailid", smtpServer.getFromEmailAddress());
			
			OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateSystemConfigurations(new VOMap().putAll(sysConfigs));
		}
		catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Failed to update configuration properties", e);
		}
		
		// When the secondary is absent, any previously stored secondary row and connection stay,
		// so the next _new reloads them.
		if (data.getSecondary() != null) {
			smtpServer = data.getSecondary();
			saveMailServerSetting(
				SECONDARY_MAIL_SETTINGS,
				smtpServer.getServerAddress(),
				smtpServer.getPort(),
				smtpServer.getTimeout(),
				smtpServer.getFromEmailAddress(),
				smtpServer.getUsername(),
				smtpServer.getPassword(),
				smtpServer.getSecureConnectionProtocol(),
				SMTPServerInfo.AuthenticationType.BASIC
			);
		}
		
		// The cache now holds the object just saved, not one reloaded from the table.
		invalidate();
		
		put(data);
	}
	
	/**
	 * Removes the connections for both ids, then the table rows matched on
	 * MAIL_SERVER_SETTINGS_ID, then the IAM mail configuration, and finally caches an empty
	 * SMTPCO. A failure before the cache step leaves the old cached value in place and is rethrown
	 * as UnsupportedOperationException.
	 */
	@Override
	public void delete() {
		try {
			SMTPConnectionUtil.deleteSMTPConnection(PRIMARY_MAIL_SETTINGS);
			SMTPConnectionUtil.deleteSMTPConnection(SECONDARY_MAIL_SETTINGS);
			
			AppCreatorUtil.getPersistence().delete(
				ZCCriteria.get(
					new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"),
					Integer.valueOf(PRIMARY_MAIL_SETTINGS), 4
				)
			);
			
			//Deleting mail system configurations
			OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().deleteMailSystemConfigurations();
			
			invalidate();
			
			put(new SMTPCO());
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error While deleting mail server settings :: ", e);
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Upserts one slot. If the stored connection for this id already has the requested
	 * authentication type, it is updated; otherwise it is deleted and a new one is created. The
	 * resulting id is written to the row. Port and timeout must parse as numbers, and any failure,
	 * including a NumberFormatException, is rethrown as UnsupportedOperationException.
	 */
	private static void saveMailServerSetting(int mailServerSettingsId, String serverAddress, String portNumber, String timeout, String fromEmailAddress, String username, String password, String secureConnectionProtocol, SMTPServerInfo.AuthenticationType smtpAuthType) {
        try {
        	JSONObject authParams = new JSONObject();
    		authParams.put("host", serverAddress);
    		authParams.put("port", Integer.parseInt(portNumber));
    		authParams.put("timeout", Long.parseLong(timeout));
    		authParams.put("from_address", fromEmailAddress);
    		authParams.put("username", username);
    		authParams.put("password", password);
    		authParams.put("security_protocol", secureConnectionProtocol);
    		
    		Long connectionId = null;
        	if (smtpAuthType.equals(SMTPConnectionUtil.getAuthenticationType(mailServerSettingsId))) {
        		connectionId = SMTPConnectionUtil.updateSMTPConnection(mailServerSettingsId, authParams);
    		}
    		else {
    			SMTPConnectionUtil.deleteSMTPConnection(mailServerSettingsId);
    			connectionId = SMTPConnectionUtil.createSMTPConnection(smtpAuthType, authParams);
    		}
    		
        	// Only USERNAME carries data; the other columns get fixed placeholders, while the real
        	// settings go into the connection through authParams.
        	Row mailServerSettingRow = new Row("Mail_Server_Settings");
    		mailServerSettingRow.set("MAIL_SERVER_SETTINGS_ID", Integer.valueOf(mailServerSettingsId));
    		mailServerSettingRow.set("SERVER_ADDRESS", "");
    		mailServerSettingRow.set("PORT_NUMBER", Integer.valueOf(0));
    		mailServerSettingRow.set("TIMEOUT", Long.valueOf(0L));
    		mailServerSettingRow.set("FROM_EMAIL_ADDRESS", "");
    		mailServerSettingRow.set("TO_EMAIL_ADDRESS", "");
    		mailServerSettingRow.set("USERNAME", String.valueOf(connectionId));
    		mailServerSettingRow.set("PASSWORD", "");
    		mailServerSettingRow.set("SECURE_CONNECTION_PROTOCOL", "None");

			// ON_DUPLICATE_PK_UPDATE makes a repeated save for the same id overwrite its row
			// rather than fail.
			InsertQueryImpl query = new InsertQueryImpl("Mail_Server_Settings", 1, InsertQueryImpl.Condition.ON_DUPLICATE_PK_UPDATE);
            query.addRow(mailServerSettingRow);
            AppCreatorUtil.getPersistence().add(query);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while saving mail server settings :: ", e);
			throw new UnsupportedOperationException();
        }
    }

	/**
	 * Empty input and a failed encrypt or decrypt both return null, so the caller cannot tell the
	 * two apart.
	 */
	private static String getSMTPPassword(String pass, boolean encrypt) {
		if(StringUtils.isEmpty(pass)) {
			return null;
		}
		try {
			return (encrypt ? CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, pass) : CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, pass));
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Encrypting SMTP password failed.", e);
		}
		return null;
	}
	
	/**
	 * The SMTPServerInfo is built outside the try, so invalid settings surface as
	 * IllegalArgumentException. Send failures are logged and rethrown as
	 * UnsupportedOperationException. Nothing is stored.
	 */
	public static void testMailServerConfig(String serverAddress, String portNumber, String timeout, String fromEmailAddress, String toEmailAddress, String username, String password, String secureConnectionProtocol) {
		SMTPServerInfo smtpProps = new SMTPServerInfo(serverAddress, portNumber, timeout, fromEmailAddress, toEmailAddress, username, password, secureConnectionProtocol);
		MailServerImpl testMail = new MailServerImpl(fromEmailAddress, List.of(toEmailAddress), "Test Mail");
		testMail.setMessage("Hi. This is a test mail from " + DataModelConstants.PRODUCT_NAME + ". Please just ignore it. Thank you. ", Mail.ContentType.TEXT);
		try {
			testMail.sendMail(smtpProps);
			LOGGER.log(Level.INFO, ":: TEST MAIL SENT SUCCESSFULLY :: SERVER_ADDRESS : {0} PORT_NUMBER : {1} ::", new Object[] { serverAddress, portNumber });
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error sending test mail :: ", e);
			throw new UnsupportedOperationException();
		}
	}
}
