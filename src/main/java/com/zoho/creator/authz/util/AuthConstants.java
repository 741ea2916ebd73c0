/*
 * Holds the shared constants of the authorization code: punctuation strings, a service-account
 * prefix, regular-expression sources with one precompiled email pattern, email template metadata,
 * element names for the error-code XML config, and values read from PropertiesUtil. The nested
 * classes only group related constants. The fields computed from PropertiesUtil are not
 * compile-time constants, so they are evaluated once, when the interface is first initialized, and
 * keep those values for the life of the class loader.
 */
package com.zoho.creator.authz.util;

import com.zoho.creator.config.util.PropertiesUtil;

import java.util.regex.Pattern;

public interface AuthConstants {

	final class Strings {

		public static final String EMPTY = "";
		public static final String COMMA = ",";
		public static final String PERIOD = ".";
		public static final String EQUAL = "=";
		public static final String ASTERISK = "*";
		public static final String AMPERSAND = "&";
		public static final String UNDERSCORE = "_";
		public static final String HYPHEN = "-";
		public static final String AT_THE_RATE = "@";
		public static final String DOT = ".";

		public static final String QUESTION_MARK = "?";
		public static final String LESS_THAN = "<";
		public static final String GREATER_THAN = ">";
		public static final String BLANK_SPACE = " ";

	}

	final class Prefix {

		public static final String OTHER_SERVICE_ACCOUNT = "zs_";

	}

	final class Regex {

		public static final String NON_WORD = "\\W";
		/**
		 * Accepts one or more letters, combining marks, digits, spaces, tabs, carriage returns,
		 * form feeds and the listed punctuation. A line feed is not in the class, so a multi-line
		 * value fails.
		 */
		public static final String PERSONALIZED_NAME = "^[\\p{L}\\p{M}\\p{N}_\\-\\r\\t\\f \\+\\$\\?'`,()\\[\\]@/\\\\!\\.\\:|~&]+$";
		/**
		 * Accepts 6 to 30 characters: one lowercase letter or digit, 4 to 28 middle characters,
		 * then a closing letter or digit. The lookahead rejects all-digit input, so "abcd12"
		 * matches, "abcde" fails as too short and "123456" fails the lookahead.
		 */
		public static final String SCREEN_NAME = "^(?!\\d+$)[a-z0-9][a-z0-9-_.]{4,28}[a-z0-9]$";
		public static final String USER_NAME = "^[a-z0-9_.]+$";
		public static final String EMAIL_ADDRESS = "^(?=.{1,64}@)[\\p{L}\\p{M}\\p{N}!#$%&'*+\\-/=?^_`{|"
				+ "}](?:(?:[\\p{L}\\p{M}\\p{N}!#$%&'*+\\-/=?^_`{|}]|\\.(?!\\.))*[\\p{L}"
				+ "\\p{M}\\p{N}!#$%&'*+\\-/=?^_`{|}])?@(?=.{4,255}$)(?:[A-Za-z0-9](?:[A-"
				+ "Za-z0-9\\-]{0,61}[A-Za-z0-9])?\\.)+[A-Za-z]{2,63}$";
		/**
		 * Compiled once so callers can reuse it instead of recompiling the long expression. A
		 * Pattern can be shared across threads.
		 */
		public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(EMAIL_ADDRESS);

	}

	public static final String ZC_WORKSPACE_ID = "zc_workspace_id";

	final class FunctionPatterns {

		public static final String BITWISE_AND = "BITWISE_AND";
		public static final String CAST_TO_INTEGER = "CAST_TO_INTEGER";

	}

	final class RoleContent {

		public static final String C5_ROLE_CONTENT = "Subsequently, your role has now been updated to include account setup permissions within the organization.";
		public static final String C6_ROLE_CONTENT = "Subsequently, your role has been updated to Administrator in that organization.";

	}

	/**
	 * Each template pairs a mail subject with a template file name. The two notifications sent
	 * when the Super Admin is changed share one subject.
	 */
	enum EmailTemplate {
		INITIATING_ORG_OWNER_NOTIFICATION("Request to change Super Admin successful.",
				"initiating-org-owner-notification.ftl"),
		EXISTING_ORG_OWNER_NOTIFICATION("Request to change Super Admin successful.",
				"existing-org-owner-notification.ftl"),
		PROPOSED_ORG_OWNER_NOTIFICATION("Role updated as Super Admin.", "proposed-org-owner-notification.ftl");

		private final String subject;
		private final String fileName;

		EmailTemplate(String subject, String fileName) {
			this.subject = subject;
			this.fileName = fileName;
		}

		public String getSubject() {
			return subject;
		}

		public String getFileName() {
			return fileName;
		}
	}

	final class ErrorCodeConfig {
		public static final String XML_FILE = "zc-auth-error-code-config.xml";
		public static final String XSD_FILE = "zc-auth-error-code-config.xsd";
		public static final String EXCEPTIONS_ELEMENT = "exceptions";
		public static final String EXCEPTION_ELEMENT = "exception";
		public static final String ERROR_CODE_ELEMENT = "error-code";
		public static final String CODE_ELEMENT = "code";
		public static final String MESSAGE_ELEMENT = "message";
		public static final String EXCEPTION_NAME = "exception-name";
		public static final String ERROR_CODE_NAME = "error-code-name";

	}

	public static final String CREATOR_CONF_DIR = PropertiesUtil.getCreatorConfDir();
	public static final String SERVICE_NAME = PropertiesUtil.ZCProperties.get("servicename");
	public static final String ADMIN_SCOPE = "Admin";
	public static final String PUBLIC_SCOPE = "Public";
	public static final String SUPPORT_EMAIL_ID = PropertiesUtil.ZCProperties.get("supportEmailId");
	/**
	 * The path ends with a slash, so a template file name such as getFileName() can be appended
	 * directly.
	 */
	public static final String EMAIL_TEMPLATE_DIR = new StringBuilder(PropertiesUtil.getContextHome())
			.append("/classes/template/authorization/email-template/").toString();
}
