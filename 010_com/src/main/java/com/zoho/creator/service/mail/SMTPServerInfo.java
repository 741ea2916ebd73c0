/*
 * Validates SMTP connection settings once, in the constructor, and turns them into the JavaMail
 * session properties that callers get from getServerProperties, along with the Authenticator from
 * getAuthenticator. Host, port, sender address and connection timeout are kept only inside
 * serverProperties, and their getters read them back from there. Recipient, credentials and
 * protocol are kept in fields. The timeout is given in seconds but stored and returned in
 * milliseconds. Equality and hashing cover every setting including the password, whereas toString
 * leaves the password out.
 */
package com.zoho.creator.service.mail;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.validator.routines.IntegerValidator;

/**
 * <p> Bean to store SMTP Properties.
 */
public class SMTPServerInfo
{
    private final String username;
    private final String password;
    private final String toEmailAddress;
    private final String secureConnectionProtocol;

    /**
     * getServerProperties returns this same object, so a caller that changes it also changes what
     * the getters, equals and hashCode of this instance see.
     */
    private final Properties serverProperties = new Properties();

    public SMTPServerInfo(String serverAddress, String portNumber, String timeout, String fromEmailAddress, String toEmailAddress, String username, String password, String secureConnectionProtocol)
    {
        // NumberUtils.toInt gives 0 for null or non-numeric text, so such a port or timeout fails
        // its range check. The port must be 1 to 65535 and the timeout 1 to 30 seconds, while
        // username and password may be empty.
        if(StringUtils.isEmpty(serverAddress) || StringUtils.isEmpty(fromEmailAddress) || !IntegerValidator.getInstance().isInRange(NumberUtils.toInt(portNumber, 0), 1, 65535) || !IntegerValidator.getInstance().isInRange(NumberUtils.toInt(timeout, 0), 1, 30) || StringUtils.isEmpty(toEmailAddress) || StringUtils.isEmpty(secureConnectionProtocol))
        {
            throw new IllegalArgumentException();
        }
        this.toEmailAddress = toEmailAddress;
        this.username = username;
        this.password = password;
        this.secureConnectionProtocol = secureConnectionProtocol;
        // Port and timeout are stored as strings because Properties.getProperty, used by the
        // getters, returns null for values that are not strings.
        serverProperties.put("mail.smtp.host", serverAddress);//No I18N
        serverProperties.put("mail.smtp.port", portNumber);//No I18N
        // Authentication is on only when both username and password are non-empty. The value is a
        // Boolean object, which is why isAuthEnabled reads it with get instead of getProperty.
        serverProperties.put("mail.smtp.auth", !StringUtils.isEmpty(username) && !StringUtils.isEmpty(password));//No I18N
        serverProperties.put("mail.smtp.from", fromEmailAddress);//No I18N
        serverProperties.put("mail.mime.address.strict", Boolean.FALSE);//No I18N
        // Converts seconds to milliseconds, e.g. "10" becomes "10000"; the range check above has
        // already rejected non-numeric text, so parseLong succeeds here.
        serverProperties.put("mail.smtp.connectiontimeout", String.valueOf(TimeUnit.SECONDS.toMillis(Long.parseLong(timeout))));//No I18N

        // The match is case-sensitive. Any value other than "TLS" or "SSL" adds no security
        // properties, leaving a plain connection.
        if(secureConnectionProtocol.equals("TLS"))
        {
            serverProperties.put("mail.smtp.starttls.enable", Boolean.TRUE);//No I18N
            serverProperties.put("mail.smtp.ssl.protocols", "TLSv1.2 TLSv1.1 TLSv1");//No I18N
        }
        else if(secureConnectionProtocol.equals("SSL"))
        {
            serverProperties.put("mail.smtp.ssl.enable", Boolean.TRUE);//No I18N
            serverProperties.put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");//No I18N
            // The port passed the integer range check above, so this parse succeeds.
            serverProperties.put("mail.smtps.socketFactory.port", Integer.parseInt(portNumber));//No I18N
            serverProperties.put("mail.smtps.socketFactory.fallback", Boolean.FALSE);//No I18N
        }
    }

    public String getPort()
    {
        return serverProperties.getProperty("mail.smtp.port");
    }

    public String getServerAddress()
    {
        return serverProperties.getProperty("mail.smtp.host");
    }

    public String getUsername()
    {
        return username;
    }

    /**
     * @return Decrypted Password
     */
    public String getPassword()
    {
        return password;
    }

    public String getFromEmailAddress()
    {
        return serverProperties.getProperty("mail.smtp.from");
    }

    public String getToEmailAddress()
    {
        return toEmailAddress;
    }

    public String getSecureConnectionProtocol()
    {
        return secureConnectionProtocol;
    }

    public String getTimeout()
    {
        // Returns milliseconds, not the seconds given to the constructor, e.g. "10000" for "10",
        // so a value meant for a new instance must be converted back first.
        return serverProperties.getProperty("mail.smtp.connectiontimeout");
    }

    public Boolean isAuthEnabled()
    {
        // Never null, because the constructor always stores a Boolean under this key.
        return (Boolean) serverProperties.get("mail.smtp.auth");
    }

    /**
     * @return Server Properties
     */
    public Properties getServerProperties()
    {
        return serverProperties;
    }

    /**
     * @return Authenticator Object for AuthEnabled SMTPServers
     */
    public Authenticator getAuthenticator()
    {
        // Gives null unless both username and password were non-empty. The anonymous Authenticator
        // supplies this object's username and password whenever the mail session asks for
        // credentials.
        if(isAuthEnabled())
        {
            return new Authenticator()
            {
                @Override
                protected PasswordAuthentication getPasswordAuthentication()
                {
                    return new PasswordAuthentication(username, password);
                }
            };
        }
        return null;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same eight values that equals compares, reading host, port, timeout and
        // sender through their getters from serverProperties.
        return Objects.hash(getServerAddress(), getPort(), getTimeout(), getFromEmailAddress(), toEmailAddress, username, password, secureConnectionProtocol);
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(!(o instanceof SMTPServerInfo))
        {
            return false;
        }
        SMTPServerInfo that = (SMTPServerInfo) o;
        return Objects.equals(getServerAddress(), that.getServerAddress()) && Objects.equals(getPort(), that.getPort()) && Objects.equals(getTimeout(), that.getTimeout()) && Objects.equals(getFromEmailAddress(), that.getFromEmailAddress()) && Objects.equals(toEmailAddress, that.toEmailAddress) && Objects.equals(username, that.username) && Objects.equals(password, that.password) && Objects.equals(secureConnectionProtocol, that.secureConnectionProtocol);
    }

    @Override
    public String toString()
    {
        // The username is included but the password is not.
        return "MailServerInfo {" + "ServerAddress = '" + getServerAddress() + "'" + "Port = '" + getPort() + "'" + "timeout = '" + getTimeout() + "'" + "FromEmail = '" + getFromEmailAddress() + "'" + "ToEmail = '" + toEmailAddress + "'" + "Username = '" + username + "'" + "SecureConnectionProtocol = '" + secureConnectionProtocol + "'" + "}";
    }
}
