/*
 * Holds configuration values and fixed strings for the authorization code. Fields in an interface
 * are implicitly public static final, so the values taken from PropertiesUtil are read once, when
 * AuthConstants is first initialized, and are not read again afterwards.
 */
package com.zoho.creator.authz.util;

import com.zoho.creator.config.util.PropertiesUtil;

public interface AuthConstants {

    String CREATOR_CONF_DIR = PropertiesUtil.getCreatorConfDir();
    String SERVICE_NAME = PropertiesUtil.ZCProperties.get("servicename");

    String PUBLIC_SCOPE = "Public";

    String SUPPORT_EMAIL_ID = PropertiesUtil.ZCProperties.get("supportEmailId");
    /**
     * Context home plus a fixed relative path that ends in a slash, so a template file name, such
     * as one from EmailTemplate, can be appended directly.
     */
    String EMAIL_TEMPLATE_DIR = new StringBuilder(PropertiesUtil.getContextHome())
            .append("/classes/template/authorization/email-template/").toString();

    final class Strings {

        public static final String EMPTY = "";
        public static final String COMMA = ",";
        public static final String EQUAL = "=";
        public static final String ASTERISK = "*";
        public static final String AMPERSAND = "&";
        public static final String UNDERSCORE = "_";
        public static final String AT_THE_RATE = "@";
        public static final String QUESTION_MARK = "?";
        public static final String LESS_THAN = "<";
        public static final String GREATER_THAN = ">";
        public static final String BLANK_SPACE = " ";

    }

    final class Prefix {

        public static final String OTHER_SERVICE_ACCOUNT = "zs_";

    }

    final class Regex {

        /**
         * Matches one character that is not a letter, digit or underscore.
         */
        public static final String NON_WORD = "\\W";
        /**
         * Anchored at both ends, so the whole value must be one or more lowercase letters, digits,
         * underscores or dots: "ab_1.c" matches, while "Ab" does not because of the capital
         * letter.
         */
        public static final String SCREEN_NAME = "^[a-z0-9_.]+$";

    }

    /**
     * File names looked up in CREATOR_CONF_DIR, plus the element and attribute names that
     * AuthErrorCodeConfig reads from the error-code XML.
     */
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
     * Pairs an email subject with a template file name; the first two constants share the same
     * subject and differ only in their template.
     */
    enum EmailTemplate {
        INITIATING_ORG_OWNER_NOTIFICATION("Request to change Super Admin successful.", "initiating-org-owner-notification.ftl"),
        EXISTING_ORG_OWNER_NOTIFICATION("Request to change Super Admin successful.", "existing-org-owner-notification.ftl"),
        PROPOSED_ORG_OWNER_NOTIFICATION("Role updated as Super Admin.", "proposed-org-owner-notification.ftl"),
        ;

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

}
