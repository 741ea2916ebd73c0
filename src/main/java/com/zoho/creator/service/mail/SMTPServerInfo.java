/*
 * Validates one SMTP server's settings and turns them into the JavaMail session Properties and
 * Authenticator used to send through it. Host, port, sender and timeout live only in the
 * Properties, so their getters read them back from there. Credentials, recipient and protocol are
 * plain fields. Equality, hash and text form are built from these eight values.
 */
package com.zoho.creator.service.mail;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.validator.routines.IntegerValidator;

public class SMTPServerInfo {
	
	/**
	 * Pairs each mode with a numeric type, a lowercase name and a connector string; getName
	 * returns that field, not the constant's name() such as "BASIC".
	 */
	public enum AuthenticationType {
		NONE			(1, "none", "custom_smtp_none"),
		BASIC			(2, "basic", "custom_smtp"),
		OAUTH			(3, "oauth", "custom_smtp_oauth");
		
		AuthenticationType(int type, String name, String connector) {
			this.type = type;
			this.name = name;
			this.connector = connector;
		}
		
		private final int type;
		private final String name;
		private final String connector;
		
		public int getType() {
			return type;
		}
		
		public String getName() {
			return name;
		}
		
		public String getConnector() {
			return connector;
		}
		
		/**
		 * Matches the connector case-insensitively, e.g. "CUSTOM_SMTP" gives BASIC; no match,
		 * including a null argument, returns null.
		 */
		public static AuthenticationType fromConnector(String connector) {
			for (AuthenticationType authType : AuthenticationType.values()) {
				if (authType.getConnector().equalsIgnoreCase(connector)) {
					return authType;
				}
			}
			
			return null;
		}
	}
	
	private final String username;
	private final String password;
	private final String toEmailAddress;
	private final String secureConnectionProtocol;
	
	/**
	 * getServerProperties hands out this same instance, so changes made through it also change
	 * what the getters return.
	 */
	private final Properties serverProperties = new Properties();
	
	/**
	 * Throws IllegalArgumentException for an empty host, sender or protocol, a port outside 1 to
	 * 65535, or a timeout outside 1 to 30 seconds. Text that does not parse counts as 0 and fails,
	 * e.g. port "abc". Recipient, username and password may be empty.
	 */
	public SMTPServerInfo(String serverAddress, String portNumber, String timeout, String fromEmailAddress, String toEmailAddress, String username, String password, String secureConnectionProtocol) {
		if (StringUtils.isEmpty(serverAddress) || StringUtils.isEmpty(fromEmailAddress) || !IntegerValidator.getInstance().isInRange(NumberUtils.toInt(portNumber, 0), 1, 65535) || !IntegerValidator.getInstance().isInRange(NumberUtils.toInt(timeout, 0), 1, 30) || StringUtils.isEmpty(secureConnectionProtocol)) {
			throw new IllegalArgumentException();
		}
		
		this.toEmailAddress = toEmailAddress;
		this.username = username;
		this.password = password;
		this.secureConnectionProtocol = secureConnectionProtocol;
		
		serverProperties.put("mail.smtp.host", serverAddress);
		serverProperties.put("mail.smtp.port", portNumber);
		// Authentication is on only when both username and password are non-empty; it is stored as
		// a Boolean so that isAuthEnabled can cast it back.
		serverProperties.put("mail.smtp.auth", !StringUtils.isEmpty(username) && !StringUtils.isEmpty(password));
		serverProperties.put("mail.smtp.from", fromEmailAddress);
		serverProperties.put("mail.mime.address.strict", Boolean.FALSE);
		// Seconds become milliseconds, so a timeout of "30" is stored as "30000", and getTimeout
		// returns that form.
		serverProperties.put("mail.smtp.connectiontimeout", String.valueOf(TimeUnit.SECONDS.toMillis(Long.parseLong(timeout))));
		// Matching is case-sensitive, and any other value, such as "None", adds no encryption
		// settings. TLS upgrades a plain connection with STARTTLS, while SSL encrypts from the
		// first byte.
		if(secureConnectionProtocol.equals("TLS")){
			serverProperties.put("mail.smtp.starttls.enable", Boolean.TRUE);
			serverProperties.put("mail.smtp.ssl.protocols", "TLSv1.2 TLSv1.1 TLSv1");
		}
		else if(secureConnectionProtocol.equals("SSL")){
			serverProperties.put("mail.smtp.ssl.enable", Boolean.TRUE);
			serverProperties.put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			serverProperties.put("mail.smtps.socketFactory.port", Integer.parseInt(portNumber));
			serverProperties.put("mail.smtps.socketFactory.fallback", Boolean.FALSE);
		}
	}
	
	public String getPort() {
		return (String) serverProperties.getProperty("mail.smtp.port");
	}
	
	public String getServerAddress() {
		return (String) serverProperties.getProperty("mail.smtp.host");
	}
	
	public String getUsername() {
		return this.username;
	}
	
	public String getPassword() {
		return this.password;
	}
	
	public String getFromEmailAddress() {
		return (String) serverProperties.getProperty("mail.smtp.from");
	}
	
	public String getToEmailAddress() {
		return this.toEmailAddress;
	}
	
	public String getSecureConnectionProtocol(){
		return this.secureConnectionProtocol;
	}
	
	public String getTimeout() {
		return (String) serverProperties.getProperty("mail.smtp.connectiontimeout");
	}
	
	public Boolean isAuthEnabled() {
		return (Boolean) serverProperties.get("mail.smtp.auth");
	}
	
	public Properties getServerProperties() {
		return this.serverProperties;
	}
	
	/**
	 * Returns null when authentication is off; otherwise it supplies the stored username and
	 * password.
	 */
	public Authenticator getAuthenticator() {
		if (isAuthEnabled()) {
			return new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(username, password);
				}
			};
		}
		return null;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(getServerAddress(), getPort(), getTimeout(), getFromEmailAddress(), toEmailAddress, username, password, secureConnectionProtocol);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (!(o instanceof SMTPServerInfo)) {
			return false;
		}
		
		SMTPServerInfo other = (SMTPServerInfo) o;
		
		return Objects.equals(getServerAddress(), other.getServerAddress()) && 
		       Objects.equals(getPort(), other.getPort()) && 
			   Objects.equals(getTimeout(), other.getTimeout()) && 
			   Objects.equals(getFromEmailAddress(), other.getFromEmailAddress()) && 
			   Objects.equals(toEmailAddress, other.toEmailAddress) && 
			   Objects.equals(username, other.username) && 
			   Objects.equals(password, other.password) &&
			   Objects.equals(secureConnectionProtocol, other.secureConnectionProtocol);
	}
	
	/**
	 * The password is left out of this text, although equals and hashCode include it.
	 */
	@Override
	public String toString() {
		return "MailServerInfo {ServerAddress = '" + getServerAddress() + "'Port = '" + getPort() + "'timeout = '" + getTimeout() + "'FromEmail = '" + getFromEmailAddress() + "'ToEmail = '" + toEmailAddress + "'Username = '" + username + "'SecureConnectionProtocol = '" + secureConnectionProtocol + "'}";
	}
}
