/*
 * Persists up to two SMTP server configurations, primary and secondary, in the
 * Mail_Server_Settings table and serves them through a cached SMTPCO. _new builds that object from
 * the table. save writes the primary row, pushes its settings to the IAM server, writes the
 * secondary row if there is one, and only then replaces the cached value. delete removes the
 * stored rows and the IAM mail configuration and caches an empty SMTPCO. Passwords are encrypted
 * on the way into the table and decrypted on the way out by getSMTPPassword.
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
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * <p> Store/Update/Delete SMTP Properties.
 * <ol>
 * <li> Insert a row into Mail_Server_Settings, updating it when the primary key already exists.
 * <li> Delete the primary row from Mail_Server_Settings.
 * <p> <code>
 * (DELETE FROM Mail_Server_Settings where MAIL_SERVER_SETTINGS_ID = ?)
 * </code>
 * </ol>
 */
public class SMTPManager extends Cacheable<SMTPCO> implements Singleton
{
    public static final int PRIMARY_MAIL_SETTINGS = 1;
    public static final int SECONDARY_MAIL_SETTINGS = 2;
    public static final String PRIMARY_MAIL_SERVER_PREFIX = "primary_";
    public static final String SECONDARY_MAIL_SERVER_PREFIX = "secondary_";

    private static final Logger LOGGER = Logger.getLogger(SMTPManager.class.getName());
    private static final SMTPManager INSTANCE = new SMTPManager();

    public static SMTPManager getInstance()
    {
        return INSTANCE;
    }

    public SMTPManager()
    {
        super("OPSegment", "smtpProps");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SMTPCO _new()
    {
        SMTPCO smtpCO = new SMTPCO();
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("Mail_Server_Settings"));
            query.addSelectColumn(new Column("Mail_Server_Settings", "*"));
            // Sorting by ascending id puts the primary row (id 1) first, so getFirstRow is the
            // primary and getLastRow the secondary.
            query.addSortColumn(new SortColumn("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", true));

            DataObject dataObject = AppCreatorUtil.getPersistence().get(query);

            if(!dataObject.isEmpty())
            {
                //Primary Server info
                Row row = dataObject.getFirstRow("Mail_Server_Settings");
                smtpCO.setPrimary(new SMTPServerInfo(
                    row.getString("SERVER_ADDRESS"),
                    String.valueOf(row.get("PORT_NUMBER")),
                    String.valueOf(TimeUnit.MILLISECONDS.toSeconds(row.getLong("TIMEOUT"))),
                    row.getString("FROM_EMAIL_ADDRESS"),
                    row.getString("TO_EMAIL_ADDRESS"),
                    row.getString("USERNAME"),
                    getSMTPPassword(row.getString("PASSWORD"), false),
                    row.getString("SECURE_CONNECTION_PROTOCOL")));

                // The secondary is read only when exactly two rows exist; with one row the SMTPCO
                // has no secondary.
                if(dataObject.size("Mail_Server_Settings") == 2)
                {
                    //Fetching Secondary Mail server info
                    row = dataObject.getLastRow("Mail_Server_Settings");
                    smtpCO.setSecondary(new SMTPServerInfo(
                        row.getString("SERVER_ADDRESS"),
                        String.valueOf(row.get("PORT_NUMBER")),
                        String.valueOf(TimeUnit.MILLISECONDS.toSeconds(row.getLong("TIMEOUT"))),
                        row.getString("FROM_EMAIL_ADDRESS"),
                        row.getString("TO_EMAIL_ADDRESS"),
                        row.getString("USERNAME"),
                        getSMTPPassword(row.getString("PASSWORD"), false),
                        row.getString("SECURE_CONNECTION_PROTOCOL")));
                }
            }
        }
        catch(Exception e)
        {
            // Any failure, including an IllegalArgumentException from SMTPServerInfo for an
            // invalid stored row, is only logged. The returned SMTPCO may therefore lack the
            // primary, the secondary or both.
            LOGGER.log(Level.SEVERE, "Exception while fetching data", e);
        }
        return smtpCO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(SMTPCO data)
    {
        //Primary Mail server
        SMTPServerInfo smtpServerInfo = data.getPrimary();

        // The primary row is written before IAM is updated, so an IAM failure below has to undo it
        // by calling delete.
        saveMailServerSetting(1,
            smtpServerInfo.getServerAddress(),
            smtpServerInfo.getPort(),
            smtpServerInfo.getTimeout(),
            smtpServerInfo.getFromEmailAddress(),
            smtpServerInfo.getToEmailAddress(),
            smtpServerInfo.getUsername(),
            smtpServerInfo.getPassword(),
            smtpServerInfo.getSecureConnectionProtocol());

        // Assigned before the IAM call, so it keeps the new sender address even when that call
        // fails.
        DataModelConstants.mailApiEmailKey = smtpServerInfo.getFromEmailAddress();
        try
        {
            // getPort already returns a String, so String.valueOf leaves it unchanged. The auth
            // flag is sent as "true" or "false".
            OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateMailSystemConfigurations(
                smtpServerInfo.getServerAddress(),
                String.valueOf(smtpServerInfo.getPort()),
                smtpServerInfo.getFromEmailAddress(),
                smtpServerInfo.getUsername(),
                smtpServerInfo.getPassword(),
                String.valueOf(smtpServerInfo.isAuthEnabled()),
                smtpServerInfo.getSecureConnectionProtocol());

        }
        catch(IAMException e)
        {
            // delete clears the stored rows, the IAM mail configuration and the cache before the
            // caller gets a SecurityException. If that cleanup itself fails, delete throws
            // UnsupportedOperationException instead.
            delete();
            LOGGER.log(Level.SEVERE, "Failed to update mail system configurations in IAM", e);
            throw new SecurityException();
        }

        //For config props update in iamserver
        try
        {
            Map<String, Object> sysConfigs = new HashMap<>(5);
            // All five configuration keys receive the primary sender address.
            sysConfigs.put("admin.emailid", smtpServerInfo.getFromEmailAddress());
            sysConfigs.put("abuse.emailid", smtpServerInfo.getFromEmailAddress());
            sysConfigs.put("alert.picker", smtpServerInfo.getFromEmailAddress());
            sysConfigs.put("notify.email", smtpServerInfo.getFromEmailAddress());
            sysConfigs.put("replyto.emailid", smtpServerInfo.getFromEmailAddress());
            OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateSystemConfigurations(new VOMap().putAll(sysConfigs));
        }
        catch(IAMException e)
        {
            /*
             * Mail server settings are not deleted in this case,
             * since these properties are not the mail server settings themselves.
             */
            LOGGER.log(Level.SEVERE, "Failed to update configuration properties", e);
        }

        // Secondary Mail server
        if(data.getSecondary() != null)
        {
            // The secondary is written only to the table and is never sent to IAM.
            smtpServerInfo = data.getSecondary();
            saveMailServerSetting(2,
                smtpServerInfo.getServerAddress(),
                smtpServerInfo.getPort(),
                smtpServerInfo.getTimeout(),
                smtpServerInfo.getFromEmailAddress(),
                smtpServerInfo.getToEmailAddress(),
                smtpServerInfo.getUsername(),
                smtpServerInfo.getPassword(),
                smtpServerInfo.getSecureConnectionProtocol());
        }
        // Reached only after every write succeeded. An exception from either saveMailServerSetting
        // call or from the primary IAM update skips this cache refresh.
        invalidate();
        put(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete()
    {
        // The database delete, the IAM removal and the cache reset run in this order. A failure in
        // any step is logged and rethrown as UnsupportedOperationException, and the later steps do
        // not run.
        try
        {
            // SQL Query : DELETE FROM Mail_Server_Settings where Mail_Server_Settings.MAIL_SERVER_SETTINGS_ID = ?
            AppCreatorUtil.getPersistence().delete(
                ZCCriteria.get(
                    new Column("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID"),
                    1,
                    4));

            OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().deleteMailSystemConfigurations();

            invalidate();
            // Caches an empty SMTPCO in place of the removed settings.
            put(new SMTPCO());
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error While deleting mail server settings :: ", e);
            throw new UnsupportedOperationException();
        }
    }

    private static void saveMailServerSetting(int mailServerSettingsId, String serverAddress, String portNumber, String timeout, String fromEmailAddress, String toEmailAddress, String username, String password, String secureConnectionProtocol)
    {
        // The password arrives in plain text from SMTPServerInfo. An empty password or a failed
        // encryption yields null, so the row is then stored without a password.
        String encryptedPassword = getSMTPPassword(password, true);
        Row row = new Row("Mail_Server_Settings");
        row.set("MAIL_SERVER_SETTINGS_ID", mailServerSettingsId);
        row.set("SERVER_ADDRESS", serverAddress);
        row.set("PORT_NUMBER", Integer.parseInt(portNumber));
        // This is the millisecond string from SMTPServerInfo.getTimeout, e.g. "10000", which _new
        // converts back to seconds.
        row.set("TIMEOUT", Long.parseLong(timeout));
        row.set("FROM_EMAIL_ADDRESS", fromEmailAddress);
        row.set("TO_EMAIL_ADDRESS", toEmailAddress);
        row.set("USERNAME", username);
        row.set("PASSWORD", encryptedPassword);
        row.set("SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol);
        // ON_DUPLICATE_PK_UPDATE turns this into an upsert keyed by MAIL_SERVER_SETTINGS_ID, so
        // saving id 1 a second time overwrites the existing row instead of failing.
        InsertQueryImpl insertQuery = new InsertQueryImpl("Mail_Server_Settings", 1, InsertQueryImpl.Condition.ON_DUPLICATE_PK_UPDATE);
        insertQuery.addRow(row);
        try
        {
            AppCreatorUtil.getPersistence().add(insertQuery);
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error while saving mail server settings :: ", e);
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @return Encrypted Password if encrypt parameter is set as true, else method returns decrypted password
     */
    private static String getSMTPPassword(String pass, boolean encrypt)
    {
        // Null or empty input returns null in both directions without calling the encryption
        // agent.
        if(StringUtils.isEmpty(pass))
        {
            return null;
        }

        try
        {
            return encrypt ? CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, pass) : CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, pass);
        }
        catch(Exception e)
        {
            // Decryption failures are logged under this same message. Either way the method
            // returns null instead of throwing.
            LOGGER.log(Level.SEVERE, "Encrypting SMTP password failed.", e);
            return null;
        }
    }

    /**
     * Verify whether mail features are working rightly with provided input to the Mail Server
     * 
     * @param serverAddress Mail server hostname or ip address
     * @param portNumber Mail server port number
     * @param timeout Connection timeout
     * @param fromEmailAddress Sender mail address
     * @param toEmailAddress Receipient's mail address
     * @param username User Name
     * @param password Mail server password
     * @param secureConnectionProtocol Secure connection protocol used in mail server
     */
    public static void testMailServerConfig(String serverAddress, String portNumber, String timeout, String fromEmailAddress, String toEmailAddress, String username, String password, String secureConnectionProtocol)
    {
        // Here the timeout is in seconds. Invalid input throws IllegalArgumentException before any
        // mail is sent, and nothing is written to the table or the cache.
        SMTPServerInfo smtpServerInfo = new SMTPServerInfo(serverAddress, portNumber, timeout, fromEmailAddress, toEmailAddress, username, password, secureConnectionProtocol);
        // The test mail goes from the given sender to the single given recipient.
        MailServerImpl mail = new MailServerImpl(fromEmailAddress, List.of(toEmailAddress), "Test Mail");
        mail.setMessage("Hi. This is a test mail from " + DataModelConstants.PRODUCT_NAME + ". Please just ignore it. Thank you. ", Mail.ContentType.TEXT);
        try
        {
            mail.sendMail(smtpServerInfo);
            LOGGER.log(Level.INFO, ":: TEST MAIL SENT SUCCESSFULLY :: SERVER_ADDRESS : {0} PORT_NUMBER : {1} ::", new Object[] { serverAddress, portNumber });
        }
        catch(Exception e)
        {
            // Any sending failure is logged and rethrown as UnsupportedOperationException, and its
            // cause is kept only in the log.
            LOGGER.log(Level.SEVERE, "Error sending test mail :: ", e);
            throw new UnsupportedOperationException();
        }
    }

}
