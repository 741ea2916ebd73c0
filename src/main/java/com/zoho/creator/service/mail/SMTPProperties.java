/*
 * Holds one SMTP server configuration as JavaMail session properties plus credentials, and keeps
 * up to two of them in a shared cache map under the key smtpProps, keyed 1 for primary and 2 for
 * secondary. getMailServerConfigs serves that map. On a cache miss it first loads every row of the
 * Mail_Server_Settings table, decrypting each stored password before building the object. Caching
 * a primary entry also records its sender address in DataModelConstants. invalidate drops the
 * OPSegment cache group so the next lookup reloads from the database. testMailServerConfig builds
 * a separate configuration and sends one plain-text message to check it, without caching anything.
 */
package com.zoho.creator.service.mail;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cache.CacheUtil;

import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;

public class SMTPProperties {
    private static final Logger LOGGER = Logger.getLogger(SMTPProperties.class.getName());

    public static final int PRIMARY_MAIL_SETTINGS = 1;
    public static final int SECONDARY_MAIL_SETTINGS = 2;
    /**
     * Key under which the whole settings map is stored in the OPSegment cache group.
     */
    public static final String SMTP_CACHE_KEY = "smtpProps";

    private final int port;

    public int getPort() {
        return port;
    }

    private final String serverAddress;

    public String getServerAddress() {
        return serverAddress;
    }

    private final String username;

    public String getUsername() {
        return username;
    }

    private final String password;

    private final String fromEmailAddress;

    public String getFromEmailAddress() {
        return fromEmailAddress;
    }

    private final String toEmailAddress;

    public String getToEmailAddress() {
        return toEmailAddress;
    }

    private final String secureConnectionProtocol;

    public String getSecureConnectionProtocol() {
        return secureConnectionProtocol;
    }

    private final long timeout;
    public long getTimeout() {
        return timeout;
    }

    /**
     * Filled once by the constructor; the getter hands out this same Properties object, which send
     * and testMailServerConfig pass to Session.getInstance.
     */
    private final Properties serverProperties = new Properties();

    public Properties getServerProperties() {
        return serverProperties;
    }

    /**
     * secureConnectionProtocol must not be null. SMTP auth is switched on only when both username
     * and password are non-empty. TLS enables and requires STARTTLS with TLSv1.2, 1.1 and 1.0
     * allowed; SSL enables implicit SSL and sets socket factory keys under the mail.smtps prefix;
     * any other value adds neither. timeout is used only as the connection timeout, in
     * milliseconds.
     */
    private SMTPProperties(String serverAddress, int portNumber, long timeout, String fromEmailAddress, String toEmailAddress, String username, String password, String secureConnectionProtocol) {
        this.serverAddress = serverAddress;
        this.port = portNumber;
        this.timeout = timeout;
        this.fromEmailAddress = fromEmailAddress;
        this.toEmailAddress = toEmailAddress;
        this.username = username;
        this.password = password;
        this.secureConnectionProtocol = secureConnectionProtocol;
        serverProperties.put("mail.smtp.host", serverAddress);
        serverProperties.put("mail.smtp.port", String.valueOf(port));
        serverProperties.put("mail.smtp.auth", (!(StringUtils.isEmpty(username)) && !(StringUtils.isEmpty(password))));
        serverProperties.put("mail.smtp.from", fromEmailAddress);
        serverProperties.put("mail.mime.address.strict", Boolean.FALSE);
        serverProperties.put("mail.smtp.connectiontimeout", String.valueOf(timeout));
        if(secureConnectionProtocol.equals("TLS")) {
            serverProperties.put("mail.smtp.starttls.enable", Boolean.TRUE);
            serverProperties.put("mail.smtp.starttls.required", Boolean.TRUE);
            serverProperties.put("mail.smtp.ssl.protocols", "TLSv1.2 TLSv1.1 TLSv1");
        } else if(secureConnectionProtocol.equals("SSL")) {
            serverProperties.put("mail.smtp.ssl.enable", Boolean.TRUE);
            serverProperties.put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            serverProperties.put("mail.smtps.socketFactory.port", port);
            serverProperties.put("mail.smtps.socketFactory.fallback", Boolean.FALSE);
        }
    }

    /**
     * Returns an Authenticator whenever both values are non-null, even if they are empty; null
     * lets the session connect without one.
     */
    public final Authenticator getAuthenticator() {
        if (username != null && password != null) {
            return new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(username, password);
                }
            };
        } else {
            return null;
        }
    }

    /**
     * Reads every row of Mail_Server_Settings and caches each one under its
     * MAIL_SERVER_SETTINGS_ID. When the result lacks the table, an empty map is cached, so
     * getMailServerConfigs returns null without querying again until invalidate. Any exception is
     * only logged, leaving whatever was cached up to that point.
     */
    private static void loadSMTPProps() {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Mail_Server_Settings"));
            query.addSelectColumn(new Column("Mail_Server_Settings", "*"));
            DataObject dataObject = ((Persistence)BeanUtil.lookup("Persistence")).get(query);
            Iterator<Row> iterator = dataObject.getRows("Mail_Server_Settings");
            if(!dataObject.containsTable("Mail_Server_Settings")) {
                putToCache(0, null);
                return;
            }
            while(iterator.hasNext()) {
                Row row = iterator.next();
                // Stored passwords are encrypted; a decryption failure gives a null password,
                // which getAuthenticator treats as no credentials.
                String password = getSMTPPassword((String)row.get("PASSWORD"), false);
                // An ID other than 1 or 2 reaches putToCache but matches no stored case, so the
                // map is written back without that row.
                putToCache(
                        Integer.parseInt(String.valueOf(row.get("MAIL_SERVER_SETTINGS_ID"))),
                        (String)row.get("SERVER_ADDRESS"),
                        ((int) row.get("PORT_NUMBER")),
                        Long.parseLong(String.valueOf(row.get("TIMEOUT"))),
                        (String)row.get("FROM_EMAIL_ADDRESS"),
                        (String)row.get("TO_EMAIL_ADDRESS"),
                        (String)row.get("USERNAME"),
                        password,
                        (String)row.get("SECURE_CONNECTION_PROTOCOL")
                );
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
        }
    }

    /**
     * Encrypts when encrypt is true and otherwise decrypts, using the SERVERPROPERTY service key;
     * any failure is logged and returned as null instead of thrown.
     */
    public static String getSMTPPassword(String pass, boolean encrypt) {
        try {
            if(encrypt) {
                return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, pass, 1);
            } else {
                return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, pass, 1);
            }
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Encrypting or Decrypting SMTP pass failed {0}", e);
            return null;
        }
    }

    /**
     * Synchronized so concurrent first calls do not both run the database load. An empty cached
     * map is reported as null, as is a load that cached nothing.
     */
    public static synchronized ConcurrentHashMap<Integer, SMTPProperties> getMailServerConfigs() {
        ConcurrentHashMap<Integer, SMTPProperties> map = getFromCache();
        if(map == null) {
            loadSMTPProps();
            map = getFromCache();
        }
        return (map == null || map.isEmpty()) ? null : map;
    }

    private static ConcurrentHashMap<Integer, SMTPProperties> getFromCache() {
        return (ConcurrentHashMap<Integer, SMTPProperties>) CacheUtil.getFromCGCache("OPSegment", SMTP_CACHE_KEY);
    }

    public static synchronized void putToCache(int type, String serverAddress, int portNumber, long timeout, String fromEmailAddress, String toEmailAddress, String username, String password, String secureConnectionProtocol) {
        SMTPProperties props = new SMTPProperties(serverAddress, portNumber, timeout, fromEmailAddress, toEmailAddress, username, password, secureConnectionProtocol);
        putToCache(type, props);
    }

    /**
     * Reads the current cached map or starts a new one, adds props under its type, and writes the
     * map back. A primary entry also sets DataModelConstants.mailApiEmailKey to its sender
     * address. Case 2 has no break, so a secondary entry also logs case 0's message.
     */
    private static void putToCache(int type, SMTPProperties props) {
        ConcurrentHashMap<Integer, SMTPProperties> mailServerSettingsMap = getFromCache();
        if(mailServerSettingsMap == null) {
            mailServerSettingsMap = new ConcurrentHashMap<Integer, SMTPProperties>(2);
        }
        switch (type) {
            case PRIMARY_MAIL_SETTINGS:
                mailServerSettingsMap.put(PRIMARY_MAIL_SETTINGS, props);
                DataModelConstants.mailApiEmailKey = props.fromEmailAddress;
                LOGGER.log(Level.INFO, " PRIMARY MAIL SERVER SETTINGS added to cache");
                break;
            case SECONDARY_MAIL_SETTINGS:
                mailServerSettingsMap.put(SECONDARY_MAIL_SETTINGS, props);
                LOGGER.log(Level.INFO, " SECONDARY MAIL SERVER SETTINGS added to cache");
            case 0:
                LOGGER.log(Level.INFO, " Empty entry for MAIL SERVER SETTINGS added to cache");
                break;
        }
        CacheUtil.putToCGCache("OPSegment", SMTP_CACHE_KEY, mailServerSettingsMap);
    }

    /**
     * Invalidates the OPSegment cache group holding smtpProps; once getFromCache returns null,
     * getMailServerConfigs reloads from the database.
     */
    public static void invalidate() {
        CacheUtil.invalidateCGCache("OPSegment");
    }

    /**
     * Builds an uncached configuration from the given values and sends one plain-text test mail.
     * toEmailAddress may hold several comma-separated addresses, since InternetAddress.parse
     * splits them. Any exception while building or sending the message, such as a bad address or a
     * failed connection, is logged and returned as false.
     */
    public static boolean testMailServerConfig(String serverAddress, int port, long timeout, String fromEmailAddress, String toEmailAddress, String username, String password, String secureConnectionProtocol) {
        SMTPProperties smtpProps = new SMTPProperties(serverAddress, port, timeout, fromEmailAddress, toEmailAddress, username, password, secureConnectionProtocol);
        Properties properties = smtpProps.getServerProperties();
        Session session = Session.getInstance(properties, smtpProps.getAuthenticator());
        MimeMessage message = new MimeMessage(session);
        try {
            message.setFrom(new InternetAddress(fromEmailAddress));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toEmailAddress));
            message.setSubject("Test Mail", "UTF-8");
            message.setContent("Hi. This is a test mail from " + DataModelConstants.PRODUCT_NAME + ". Please just ignore it. Thank you. ", "text/plain");

            Transport.send(message);
            LOGGER.log(Level.INFO, ":: TEST MAIL SENT SUCCESSFULLY :: SERVER_ADDRESS : {0} PORT_NUMBER : {1} ::", new Object[] { serverAddress, port });
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error sending test mail :: ", e);
            return false;
        }
    }
}
