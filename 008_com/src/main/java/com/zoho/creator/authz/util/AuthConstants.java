/*
 * Shared constants for the authorization code: service and support settings read from properties,
 * literal separators, regex patterns, the error-code XML and XSD file and element names, and
 * e-mail templates. The property-backed values are read once, when the interface is first
 * initialized, and are never refreshed.
 */
package com.zoho.creator.authz.util;

import com.zoho.creator.config.util.PropertiesUtil;

public interface AuthConstants {

  public static final String CREATOR_CONF_DIR = PropertiesUtil.getCreatorConfDir();

  public final static String SERVICE_NAME = PropertiesUtil.ZCProperties.get("servicename");

  public final static String PUBLIC_SCOPE = "Public";
  
  public final static String SUPPORT_EMAIL_ID = PropertiesUtil.ZCProperties.get("supportEmailId");

  final class Prefix {

    public static final String OTHER_SERVICE_ACCOUNT = "zs_";

  }

  final class Strings {

    public static final String EMPTY = "";
    public static final String COMMA = ",";
    public static final String EQUAL = "=";
    public static final String ASTERISK = "*";
    public static final String AMPERSAND = "&";
    public static final String UNDERSCORE = "_";
    public static final String AT_THE_RATE = "@";
    public static final String DOT = ".";
    public static final String QUESTION_MARK = "?";
    public static final String LESS_THAN = "<";
    public static final String GREATER_THAN = ">";
    public static final String BLANK_SPACE = " ";

  }

  final class Regex {

    /**
     * Java string escape for the regex class \W, which matches any character other than a letter,
     * digit or underscore.
     */
    public static final String NON_WORD = "\\W";
    /**
     * Anchored at both ends, so the whole name must be lowercase ASCII letters, digits or
     * underscores; "john_1" matches, while "John" and the empty string do not.
     */
    public static final String SCREEN_NAME = "^[a-z0-9_]+$";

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

  final class FunctionPatterns {
    public static final String BITWISE_AND = "BITWISE_AND";
  }
  
  /**
   * Joins the context home to a fixed subdirectory that ends in a slash, so a template file name
   * can be appended with no extra separator.
   */
  public static final String EMAIL_TEMPLATE_DIR = new StringBuilder(PropertiesUtil.getContextHome()).append("/classes/template/authorization/email-template/").toString();

  /**
   * Each constant pairs a mail subject with a template file name; the initiating and existing
   * owner notifications share the same subject.
   */
  public enum EmailTemplate {

    INITIATING_ORG_OWNER_NOTIFICATION("Request to change Super Admin successful.", "initiating-org-owner-notification.ftl"), 
    EXISTING_ORG_OWNER_NOTIFICATION("Request to change Super Admin successful.", "existing-org-owner-notification.ftl"), 
    PROPOSED_ORG_OWNER_NOTIFICATION("Role updated as Super Admin.", "proposed-org-owner-notification.ftl");

    private final String subject;
    private final String fileName;

    private EmailTemplate(String subject, String fileName) {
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

}
