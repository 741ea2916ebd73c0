/*
 * Collects the authorization module's constants: values read from configuration, scope names,
 * validation regexes, punctuation strings, names for the error-code XML configuration, role-update
 * message text, and an enum pairing email subjects with template files. Interface fields are
 * implicitly public static final, so the configuration-backed values are read once, when the
 * interface is first initialized, and are not read again.
 */
package com.zoho.creator.authz.util;

import com.zoho.creator.config.util.PropertiesUtil;

public interface AuthConstants {
    String CREATOR_CONF_DIR = PropertiesUtil.getCreatorConfDir();
    String SERVICE_NAME = PropertiesUtil.ZCProperties.get("servicename");
    String ADMIN_SCOPE = "Admin";
    String PUBLIC_SCOPE = "Public";
    String SUPPORT_EMAIL_ID = PropertiesUtil.ZCProperties.get("supportEmailId");
    String ZC_WORKSPACE_ID = "zc_workspace_id";
    /**
     * Built from the context home plus a fixed relative path that ends in a slash, so a bare file
     * name such as EmailTemplate.getFileName() can be appended without another separator.
     */
    String EMAIL_TEMPLATE_DIR = new StringBuilder(PropertiesUtil.getContextHome()).append("/classes/template/authorization/email-template/").toString();
    final class Prefix {
        public static final String OTHER_SERVICE_ACCOUNT = "zs_";
    }

    final class Regex {
        public static final String NON_WORD = "\\W";
        /**
         * Accepts one or more characters drawn only from lowercase ASCII letters, digits,
         * underscore and period, so uppercase letters or an empty string fail.
         */
        public static final String USER_NAME = "^[a-z0-9_.]+$";
        /**
         * One leading lowercase letter, 4 to 28 middle characters and one trailing lowercase
         * letter or digit give lengths from 6 to 30, so "abc12" (5 characters) fails and "abcd12"
         * passes.
         */
        public static final String SCREEN_NAME = "^[a-z][a-z0-9-_.]{4,28}[a-z0-9]$";
        /**
         * Allows Unicode letters, combining marks and digits plus the listed punctuation, space,
         * tab, carriage return and form feed; a line feed is not in the class, so text containing
         * one fails.
         */
        public static final String PERSONALIZED_NAME = "^[\\p{L}\\p{M}\\p{N}_\\-\\r\\t\\f \\+\\$\\?'`,()\\[\\]@/\\\\!\\.\\:|~&]+$";
    }

    final class Strings {
        public static final String EMPTY = "";
        public static final String COMMA = ",";
        public static final String PERIOD = ".";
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

    /**
     * File names of the error-code XML configuration and its XSD schema, with the element names
     * used in that configuration.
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
        public static final String CAST_TO_INTEGER = "CAST_TO_INTEGER";
    }

    /**
     * Each message is two literals joined with +, which the compiler folds into one constant
     * string.
     */
    final class RoleContent {
        public static final String C5_ROLE_CONTENT = "Subsequently, your role has now been updated to "
                                                                     +"include account setup permissions within the organization.";
        public static final String C6_ROLE_CONTENT = "Subsequently, your role has been updated to "
                                                                     +"Administrator in that organization.";
    }

    /**
     * Each constant pairs an email subject line with a template file name that carries no
     * directory.
     */
    public static enum EmailTemplate {
        INITIATING_ORG_OWNER_NOTIFICATION("Request to change Super Admin successful.",
        "initiating-org-owner-notification.ftl"),
        EXISTING_ORG_OWNER_NOTIFICATION("Request to change Super Admin successful.",
        "existing-org-owner-notification.ftl"),
        PROPOSED_ORG_OWNER_NOTIFICATION("Role updated as Super Admin.",
        "proposed-org-owner-notification.ftl"); 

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
