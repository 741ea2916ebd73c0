/*
 * Builds HA notification emails. Each HAMailType names an HTML template and a subject suffix, and
 * the installation type chosen once in the constructor supplies the subject prefix and the
 * ###INSTALLED_AS### text. Subclasses implement sendEmailNotification and getSuperAdminEmail, and
 * can call getSubject, the address getters and getMailHtmlContent. getMailHtmlContent loads the
 * template from the server's mailtemplates folder and replaces each key of the given Properties
 * with its value. Recipients come from the HA properties mail.list, mail.ccList and
 * mail.replyToList.
 */
package com.zoho.creator.onpremise.ha.mail;

import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.onpremise.ha.CreatorHAUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.apache.commons.io.FileUtils;

public abstract class HAMailer {

	public static final Logger LOGGER = Logger.getLogger(HAMailer.class.getName());

	/**
	 * Templates are read only from inside this folder, because getHAMailTemplate rejects any
	 * resolved file outside it.
	 */
	private final Path mailTemplatesPath = Path.of(OPConstants.SERVER_HOME, "classes", "template", "mailtemplates");

	public enum HAMailType {
		STANDBY_DOWN(
			"HA_standbydown_Email.html",
			"Standby server is down"
		),
		STANDBY_TAKEOVER(
			"HA_standbytakeover_Email.html",
			"Secondary server is going to take over"
		),
		DATA_REPL_FAILED(
			"HA_datareplfail_Email.html",
			"HA: Data Replication Failed between servers"
		);

		public final String templateFileName;
		public final String subjectSuffix;

		private HAMailType(String templateFileName, String subjectSuffix) {
			this.templateFileName = templateFileName;
			this.subjectSuffix = subjectSuffix;
		}
	}

	/**
	 * Example for the scheduler server with DATA_REPL_FAILED: the subject is PRODUCT_NAME + " -
	 * Scheduler " + "HA: Data Replication Failed between servers", and ###INSTALLED_AS### becomes
	 * " as Scheduler". A single app server gets a bare space and an empty string.
	 */
	protected enum HAInstallationServerType {
		SINGLE_APP_SERVER(" ", ""),
		MAS_STANDALONE_IAM_SERVER(" - IAM ", " as IAM"),
		MAS_SCHEDULER_SERVER(" - Scheduler ", " as Scheduler");

		private final String subjectPrefix;
		public final String installedAsValueForMailContent;

		private HAInstallationServerType(String mailSubjectPrefix, String installedAsValueForMailContent) {
			this.subjectPrefix = mailSubjectPrefix;
			this.installedAsValueForMailContent = installedAsValueForMailContent;
		}

		public String getMailSubjectPrefix() {
			return OPConstants.PRODUCT_NAME + subjectPrefix;
		}
	}

	private final HAInstallationServerType currentInstallationType;

	/**
	 * Construction fails with IllegalStateException on a MAS server that is neither the standalone
	 * IAM server nor the scheduler server.
	 */
	public HAMailer() {
		currentInstallationType = getHAInstallationServerType();
	}

	protected String getToAddresses() throws Exception {
		// getSuperAdminEmail runs only when mail.list is not set.
		String toAddresses = CreatorHAUtil.getHAProperties().getProperty("mail.list");
		return toAddresses != null ? toAddresses : getSuperAdminEmail();
	}

	protected String getCCAddresses() {
		return CreatorHAUtil.getHAProperties().getProperty("mail.ccList");
	}

	protected String getReplyToAddresses() {
		return CreatorHAUtil.getHAProperties().getProperty("mail.replyToList");
	}

	protected String getSubject(HAMailType haMailType) {
		return currentInstallationType.getMailSubjectPrefix() + haMailType.subjectSuffix;
	}

	public abstract boolean sendEmailNotification(HAMailType haMailType, Properties mailContentVariables);

	abstract String getSuperAdminEmail() throws Exception;

	/**
	 * The template is read before the caller's Properties is changed, so a missing template leaves
	 * it untouched. Otherwise ###INSTALLED_AS### is added to the caller's object and stays there.
	 */
	protected String getMailHtmlContent(HAMailType haMailType, Properties mailContentVariables) throws IOException {
		String html = getHAMailTemplate(haMailType);
		mailContentVariables.setProperty("###INSTALLED_AS###", currentInstallationType.installedAsValueForMailContent);
		html = replacePropsInHtml(html, mailContentVariables);
		return html;
	}

	/**
	 * The resolved path is normalized and must still lie under the templates folder, or a
	 * SecurityException is thrown. A file that does not exist gives FileNotFoundException, and the
	 * content is read as UTF-8.
	 */
	private String getHAMailTemplate(HAMailType haMailType) throws IOException {
		Path resolvedPath = mailTemplatesPath.resolve(haMailType.templateFileName).normalize();
		if (!resolvedPath.startsWith(mailTemplatesPath.normalize())) {
			throw new SecurityException("Template path traversal detected for: " + haMailType.templateFileName);
		}
		if (!Files.exists(resolvedPath)) {
			throw new FileNotFoundException("Mail template not found: " + haMailType.templateFileName);
		}
		return FileUtils.readFileToString(resolvedPath.toFile(), StandardCharsets.UTF_8);
	}

	/**
	 * Each key is used as a regular expression, so every match in the HTML is replaced. Keys and
	 * values must be Strings, since each key is cast and each value is read with getProperty.
	 * Replacements run in the Properties' enumeration order.
	 */
	private String replacePropsInHtml(String html, Properties prop) {
		Enumeration<Object> keys = prop.keys();
		while (keys != null && keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = prop.getProperty(key);
			// replaceAll reads $ and \ in a replacement specially. Quoting the value makes it be
			// copied literally.
			value = Matcher.quoteReplacement(value);
			html = html.replaceAll(key, value);
		}
		return html;
	}

	private static HAInstallationServerType getHAInstallationServerType() {
		if (InstallationSettings.isMAS()) {
			if (InstallationSettings.isStandAloneIAM()) {
				return HAInstallationServerType.MAS_STANDALONE_IAM_SERVER;
			}
			if (InstallationSettings.isSchedulerServer()) {
				return HAInstallationServerType.MAS_SCHEDULER_SERVER;
			}
			throw new IllegalStateException("HA is not supported in other MAS Creator servers");
		}
		return HAInstallationServerType.SINGLE_APP_SERVER;
	}

}
