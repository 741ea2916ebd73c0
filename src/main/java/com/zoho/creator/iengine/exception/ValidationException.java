/*
 * Defines a checked exception that records why a connection, system connection, datasource or
 * connector failed validation, along with the names and ids needed to describe the failure.
 * Callers set an error key and entity names, then call getI18nKey or getI18nMessage with a numeric
 * context code and a flag. The flag picks either a role-specific context enum, with the role read
 * from the account info for the app id, or the integration-log enum, and that enum maps the error
 * key to a message-resource key. getI18nMessage resolves the key through the client's message
 * resources; if the bundle lacks it, it falls back to a properties file loaded once into a static
 * Properties. getLogDetails writes the same key, arguments and ids into a JSON object for logging.
 */
package com.zoho.creator.iengine.exception;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a ValidationErrorKey plus the connection, datasource and connector names, the app id and
 * the connection id. Turning these into a localized message depends on the caller's context code
 * and, for user contexts, the current user's role. Unless explicit arguments were set with
 * setArguments, errorKey must be set before arguments, messages or log details are built, because
 * getPrimaryEntityName switches on it.
 */
public class ValidationException extends Exception {

    private static final Logger LOGGER = Logger.getLogger(ValidationException.class.getName());

    /**
     * The properties file path is formed by plain string concatenation with the file name. No
     * separator is inserted, so this prefix must already end with one for the file to be found
     * inside a directory.
     */
    private static final String EXCEPTION_URL = IntegrationUtil.rebrand_URL;
    private static final String EXCEPTIONFILEURL = EXCEPTION_URL + "delugeAppException.properties";
    /**
     * Shared by every instance and filled once when the class is initialized. If loading fails it
     * stays empty, and getI18nMessage's fallback then always returns the generic message.
     */
    private static Properties prop = new Properties();

    static {
        // Runs once at class initialization. Any exception, such as a missing file or an
        // unreadable stream, is caught here, so class loading still succeeds.
        try {
            File f = new File(EXCEPTIONFILEURL);
            // try-with-resources closes the stream after loading, whether or not load throws.
            try (FileInputStream in = new FileInputStream(f)) {
                prop.load(in);
            }
        } catch (Exception e) {
            // Only logged. prop keeps whatever entries were read before the failure, and is empty
            // if the file never opened.
            LOGGER.log(Level.SEVERE, "Error occured ", e);
        }
    }

    /**
     * Set only by the wrapping constructor, from the wrapped exception's message. The other
     * constructors leave it null.
     */
    protected String errorMessage;
    /**
     * The wrapped exception, kept in this field rather than passed to Exception's constructor.
     */
    protected Exception exception;
    /**
     * Drives both which message-resource key a context enum returns and which entity name
     * getPrimaryEntityName supplies as the first message argument.
     */
    protected ValidationErrorKey errorKey;
    /**
     * Used as the primary entity name for every error key except the datasource and connector
     * ones, and as the second extra argument for CONNECTOR_DISABLED_ERROR.
     */
    protected String connectionName;
    /**
     * Used as the primary entity name for DATASOURCE_ACCESS_ERROR and DATASOURCE_DISABLED_ERROR.
     */
    protected String datasourceName;
    /**
     * Used as the primary entity name for CONNECTOR_DISABLED_ERROR.
     */
    protected String connectorName;
    /**
     * When non-null, getArguments returns it unchanged and ignores both its parameter and the
     * computed entity names.
     */
    protected String[] arguments;

    /**
     * Reason codes that each context enum's getI18nErrorKey translates into a message-resource
     * key. None of the switches in this class has a case for the DEFAULT_PAYMENT_* or DEPRECATED_*
     * values, so those always resolve to null.
     */
    public enum ValidationErrorKey {
        CONNECTION_ACCESS_ERROR,
        SYSTEM_CONNECTION_ACCESS_ERROR,
        DATASOURCE_ACCESS_ERROR,
        CONNECTOR_DISABLED_ERROR,
        CONNECTION_DISABLED_ERROR,
        SYSTEM_CONNECTION_DISABLED_ERROR,
        DATASOURCE_DISABLED_ERROR,
        DEFAULT_PAYMENT_CONNECTION_DISABLED_ERROR,
        DEFAULT_PAYMENT_CONNECTION_ACCESS_ERROR,
        INVALID_CONNECTION,
        UNAUTHORIZED_CONNECTION, UNAUTHORIZED_SYSTEM_CONNECTION,
        DEPRECATED_CONNECTION, DEPRECATED_CONNECTION_WITHOUT_REPLACEMENT
    }

    /**
     * Lists the same four role names as the case labels that getI18nKey and getI18nMessage use to
     * choose a context enum.
     */
    public enum UserRole {
        SUPER_ADMIN, ADMIN, DEVELOPER, SHARED_USER
    }

    /**
     * Message-resource keys used when the current user's role matches SUPER_ADMIN. fromValue
     * selects a constant by its numeric code, and getI18nErrorKey selects one of its key strings
     * by ValidationErrorKey.
     */
    public enum SuperAdminErrorContext {

        /**
         * Uses the eleven-argument constructor, but passes null for unauthorizedConnection and
         * invalidConnection. UNAUTHORIZED_CONNECTION and INVALID_CONNECTION therefore resolve to
         * null in this context.
         */
        APP_IDE(5,
                "zc.connection.error.workflowsave.disabledconnection",
                "zc.systemconnection.disabled.superadmin.dre.appide",
                "zc.connection.error.workflowsave.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.superadmin.save.workflow",
                "zc.datasource.error.workflowsave.disableddatasource",
                "zc.datasource.error.workflowsave.disableddatasourceaccessforapp",
                null,
                "zc.systemconnection.unauthorized.superadmin.dre.appide",
                null, "zc.connectors.admin.savescript.connectordisabled"
        ),
        DELUGE(6,
                "zc.connection.error.workflowsave.disabledconnection",
                "zc.systemconnection.disabled.superadmin.dre.workflow",
                "zc.connection.error.workflowsave.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.superadmin.save.workflow",
                "zc.datasource.error.workflowsave.disableddatasource",
                "zc.datasource.error.workflowsave.disableddatasourceaccessforapp",
                null,
                "zc.systemconnection.unauthorized.superadmin.dre.workflow",
                null, "zc.connectors.admin.savescript.connectordisabled"
        ),
        /**
         * Uses the nine-argument constructor, so invalidConnection and disabledConnector stay
         * null. INVALID_CONNECTION and CONNECTOR_DISABLED_ERROR return null here; the same holds
         * for REPORT_EXECUTION and FIELD_EXECUTION below.
         */
        FORM_EXECUTION(12,
                "zc.connection.error.formsubmit.disabledconnection",
                "zc.systemconnection.disabled.superadmin.execution.form",
                "zc.connection.error.formsubmit.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.superadmin.execution.form",
                "zc.datasource.error.formsubmit.disableddatasource",
                "zc.datasource.error.formsubmit.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.formcontext.superadmin",
                "zc.systemconnection.unauthorized.superadmin.execution.form"
        ),
        REPORT_EXECUTION(13,
                "zc.connection.error.reportsubmit.disabledconnection",
                "zc.systemconnection.disabled.superadmin.execution.report",
                "zc.connection.error.reportsubmit.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.log.execution.report",
                "zc.datasource.error.reportsubmit.disableddatasource",
                "zc.datasource.error.reportsubmit.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.reportcontext.superadmin",
                "zc.systemconnection.unauthorized.superadmin.execution.report"
        ),
        FIELD_EXECUTION(14,
                "zc.connection.error.fielddata.disabledconnection",
                "zc.systemconnection.disabled.superadmin.execution.fields",
                "zc.connection.error.fielddata.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.superadmin.execution.fields",
                "zc.datasource.error.fielddata.disableddatasource",
                "zc.datasource.error.fielddata.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.fieldcontext.superadmin",
                "zc.systemconnection.unauthorized.superadmin.execution.fields"
        ),
        /**
         * Supplies a connector-disabled key but passes null for invalidConnection.
         */
        PAGE_EXECUTION(15,
                "zc.connection.error.pagepanel.disabledconnection",
                "zc.systemconnection.disabled.superadmin.execution.pages",
                "zc.connection.error.pagepanel.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.superadmin.execution.pages",
                "zc.datasource.error.pagepanel.disableddatasource",
                "zc.datasource.error.pagepanel.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.pagecontext.superadmin",
                "zc.systemconnection.unauthorized.superadmin.execution.pages",
                null, "zc.connectors.admin.panelaction.connectordisabled"
        ),
        /**
         * The only constant in this enum that sets all ten key fields, so every ValidationErrorKey
         * with a case in getI18nErrorKey resolves to a non-null key.
         */
        WORKFLOW_EXECUTION(16,
                "zc.connection.error.executeworkflow.disabledconnection",
                "zc.systemconnection.disabled.superadmin.execution.workflow.live",
                "zc.connection.error.executeworkflow.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.superadmin.execution.workflow.live",
                "zc.datasource.error.executeworkflow.disableddatasource",
                "zc.datasource.error.executeworkflow.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.workflowcontext.superadmin",
                "zc.systemconnection.unauthorized.superadmin.execution.workflow.live",
                "zc.connection.error.invalidconnection.workflowcontext",
                "zc.connectors.admin.executeworkflow.connectordisabled"
        ),;

        /**
         * Each field holds one message-resource key, or null when the constant did not supply it.
         * Note that the constructor takes them in a different order than they are declared here.
         */
        private String disableConnection;
        private String disabledSystemConnection;
        private String disableDatasource;
        private String accessDisabledConnection;
        private String accessDisabledSystemConnection;
        private String accessDisabledDatasource;
        private String unauthorizedConnection;
        private String unauthorizedSystemConnection;
        private String invalidConnection;
        private String disabledConnector;
        /**
         * Numeric code that fromValue compares against. The values are unique within this enum, so
         * the lookup finds at most one match.
         */
        private int contextId;

        /**
         * Positional order: contextId, then disabled connection, disabled system connection,
         * access-disabled connection, access-disabled system connection, disabled datasource,
         * access-disabled datasource, unauthorized connection, unauthorized system connection. The
         * constant lists above follow this order.
         */
        SuperAdminErrorContext(int contextId, String disableConnection, String disabledSystemConnection, String accessDisabledConnection, String accessDisabledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection) {
            this.contextId = contextId;
            this.disableConnection = disableConnection;
            this.disabledSystemConnection = disabledSystemConnection;
            this.accessDisabledConnection = accessDisabledConnection;
            this.accessDisabledSystemConnection = accessDisabledSystemConnection;
            this.disableDatasource = disableDatasource;
            this.accessDisabledDatasource = accessDisabledDatasource;
            this.unauthorizedConnection = unauthorizedConnection;
            this.unauthorizedSystemConnection = unauthorizedSystemConnection;
        }

        /**
         * Delegates the first nine values to the nine-argument constructor, then adds the
         * invalid-connection and disabled-connector keys that the shorter form leaves null.
         */
        SuperAdminErrorContext(int contextId, String disableConnection, String disabledSystemConnection, String accessDisabledConnection, String accessDisabledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection, String invalidConnection, String disabledConnector) {
            this(contextId, disableConnection, disabledSystemConnection, accessDisabledConnection, accessDisabledSystemConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection, unauthorizedSystemConnection);
            this.invalidConnection = invalidConnection;
            this.disabledConnector = disabledConnector;
        }

        /**
         * Returns the field matching the error key, which may be null. A null errorKey makes the
         * enum switch throw NullPointerException; getI18nKey and getI18nMessage catch it and fall
         * back to their default key.
         */
        public String getI18nErrorKey(ValidationErrorKey errorKey) {
            switch (errorKey) {
                case CONNECTION_ACCESS_ERROR:
                    return accessDisabledConnection;
                case SYSTEM_CONNECTION_ACCESS_ERROR:
                    return accessDisabledSystemConnection;
                case DATASOURCE_ACCESS_ERROR:
                    return accessDisabledDatasource;
                case CONNECTION_DISABLED_ERROR:
                    return disableConnection;
                case SYSTEM_CONNECTION_DISABLED_ERROR:
                    return disabledSystemConnection;
                case DATASOURCE_DISABLED_ERROR:
                    return disableDatasource;
                case UNAUTHORIZED_CONNECTION:
                    return unauthorizedConnection;
                case UNAUTHORIZED_SYSTEM_CONNECTION:
                    return unauthorizedSystemConnection;
                case INVALID_CONNECTION:
                    return invalidConnection;
                case CONNECTOR_DISABLED_ERROR:
                    return disabledConnector;
            }
            // Reached for the payment and deprecation error keys, which have no case above.
            return null;
        }

        /**
         * Linear scan over the constants by contextId. For example, fromValue(12) returns
         * FORM_EXECUTION, while fromValue(7) matches nothing and throws IllegalArgumentException.
         */
        public static SuperAdminErrorContext fromValue(int value) {
            for (SuperAdminErrorContext context : SuperAdminErrorContext.values()) {
                if (context.getContextId() == value) {
                    return context;
                }
            }
            throw new IllegalArgumentException("Invalid Context: " + value);
        }

        public int getContextId() {
            return contextId;
        }
    }

    /**
     * Message-resource keys used when the current user's role matches ADMIN. It is looked up by
     * the same numeric codes as the super-admin enum, but its key strings use admin variants.
     */
    public enum AdminErrorContext {

        APP_IDE(
                5,
                "zc.connection.error.workflowsave.disabledconnection",
                "zc.systemconnection.disabled.admin.dre.appide",
                "zc.connection.error.workflowsave.disabledconnectionaccessforapp",
                "zc.systemconnection.disabled.admin.dre.appide",
                "zc.datasource.error.workflowsave.disableddatasource",
                "zc.datasource.error.workflowsave.disableddatasourceaccessforapp",
                null,
                "zc.systemconnection.unauthorized.admin.dre.appide",
                null, "zc.connectors.admin.savescript.connectordisabled"
        ),
        DELUGE(
                6,
                "zc.connection.error.workflowsave.disabledconnection",
                "zc.systemconnection.disabled.admin.dre.workflow",
                "zc.connection.error.workflowsave.disabledconnectionaccessforapp",
                "zc.systemconnection.disabled.admin.dre.workflow",
                "zc.datasource.error.workflowsave.disableddatasource",
                "zc.datasource.error.workflowsave.disableddatasourceaccessforapp",
                null,
                "zc.systemconnection.unauthorized.admin.dre.workflow",
                null, "zc.connectors.admin.savescript.connectordisabled"
        ),
        /**
         * Uses the nine-argument constructor, so INVALID_CONNECTION and CONNECTOR_DISABLED_ERROR
         * resolve to null. REPORT_EXECUTION and FIELD_EXECUTION below behave the same way.
         */
        FORM_EXECUTION(
                12,
                "zc.connection.error.formsubmit.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.form",
                "zc.connection.error.formsubmit.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.form",
                "zc.datasource.error.formsubmit.disableddatasource",
                "zc.datasource.error.formsubmit.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.formcontext.admin",
                "zc.systemconnection.unauthorized.admin.execution.form"
        ),
        REPORT_EXECUTION(
                13,
                "zc.connection.error.reportsubmit.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.report",
                "zc.connection.error.reportsubmit.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.report",
                "zc.datasource.error.reportsubmit.disableddatasource",
                "zc.datasource.error.reportsubmit.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.reportcontext.admin",
                "zc.systemconnection.unauthorized.admin.execution.report"
        ),
        FIELD_EXECUTION(
                14,
                "zc.connection.error.fielddata.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.fields",
                "zc.connection.error.fielddata.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.fields",
                "zc.datasource.error.fielddata.disableddatasource",
                "zc.datasource.error.fielddata.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.fieldcontext.admin",
                "zc.systemconnection.unauthorized.admin.execution.fields"
        ),
        PAGE_EXECUTION(
                15,
                "zc.connection.error.pagepanel.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.pages",
                "zc.connection.error.pagepanel.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.fields",
                "zc.datasource.error.pagepanel.disableddatasource",
                "zc.datasource.error.pagepanel.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.pagecontext.admin",
                "zc.systemconnection.unauthorized.admin.execution.fields",
                null, "zc.connectors.admin.panelaction.connectordisabled"
        ),
        WORKFLOW_EXECUTION(
                16,
                "zc.connection.error.executeworkflow.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.workflow.live",
                "zc.connection.error.executeworkflow.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.workflow.live",
                "zc.systemconnection.disabledaccess.superadmin.save.workflow",
                "zc.datasource.error.executeworkflow.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.workflowcontext.admin",
                "zc.systemconnection.unauthorized.admin.execution.workflow.live",
                "zc.connection.error.invalidconnection.workflowcontext",
                "zc.connectors.admin.executeworkflow.connectordisabled"
        ),;

        private String disableConnection;
        private String disabledSystemConnection;
        private String disableDatasource;
        private String accessDisabledConnection;
        private String accessDisabledSystemConnection;
        private String accessDisabledDatasource;
        private String unauthorizedConnection;
        private String unauthorizedSystemConnection;
        private String invalidConnection;
        private String disabledConnector;
        private int contextId;

        /**
         * Same positional order as the super-admin nine-argument constructor. invalidConnection
         * and disabledConnector are left null.
         */
        AdminErrorContext(int contextId, String disableConnection, String disabledSystemConnection, String accessDisabledConnection, String accessDisabledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection) {
            this.contextId = contextId;
            this.disableConnection = disableConnection;
            this.disabledSystemConnection = disabledSystemConnection;
            this.accessDisabledConnection = accessDisabledConnection;
            this.accessDisabledSystemConnection = accessDisabledSystemConnection;
            this.disableDatasource = disableDatasource;
            this.accessDisabledDatasource = accessDisabledDatasource;
            this.unauthorizedConnection = unauthorizedConnection;
            this.unauthorizedSystemConnection = unauthorizedSystemConnection;
        }

        AdminErrorContext(int contextId, String disableConnection, String disabledSystemConnection, String accessDisabledConnection, String invalidConnection, String accessDisabledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection, String disabledConnector) {
            this(contextId, disableConnection, disabledSystemConnection, accessDisabledConnection, accessDisabledSystemConnection, disableDatasource, accessDisabledDatasource, unauthorizedSystemConnection, unauthorizedConnection);
            this.invalidConnection = invalidConnection;
            this.disabledConnector = disabledConnector;
        }

        /**
         * Returns the stored key for the error key, or null when that field was never set or the
         * key has no case. A null errorKey throws NullPointerException from the switch.
         */
        public String getI18nErrorKey(ValidationErrorKey errorKey) {
            switch (errorKey) {
                case CONNECTION_ACCESS_ERROR:
                    return accessDisabledConnection;
                case SYSTEM_CONNECTION_ACCESS_ERROR:
                    return accessDisabledSystemConnection;
                case DATASOURCE_ACCESS_ERROR:
                    return accessDisabledDatasource;
                case CONNECTION_DISABLED_ERROR:
                    return disableConnection;
                case SYSTEM_CONNECTION_DISABLED_ERROR:
                    return disabledSystemConnection;
                case DATASOURCE_DISABLED_ERROR:
                    return disableDatasource;
                case UNAUTHORIZED_CONNECTION:
                    return unauthorizedConnection;
                case UNAUTHORIZED_SYSTEM_CONNECTION:
                    return unauthorizedSystemConnection;
                case INVALID_CONNECTION:
                    return invalidConnection;
                case CONNECTOR_DISABLED_ERROR:
                    return disabledConnector;
            }
            return null;
        }

        /**
         * Scans for a matching contextId. Codes that none of the constants carry throw
         * IllegalArgumentException, which the callers in this class catch and log.
         */
        public static AdminErrorContext fromValue(int value) {
            for (AdminErrorContext context : AdminErrorContext.values()) {
                if (context.getContextId() == value) {
                    return context;
                }
            }
            throw new IllegalArgumentException("Invalid Context: " + value);
        }

        public int getContextId() {
            return contextId;
        }
    }

    /**
     * Message-resource keys used when the current user's role matches DEVELOPER. The connection
     * and datasource keys carry a developer segment, while the system-connection keys reuse
     * admin-level strings.
     */
    public enum DeveloperErrorContext {

        APP_IDE(
                5,
                "zc.connection.error.developer.workflowsave.disabledconnection",
                "zc.systemconnection.disabled.admin.dre.appide",
                "zc.connection.error.developer.workflowsave.disabledconnectionaccessforapp",
                "zc.systemconnection.disabled.admin.dre.appide",
                "zc.datasource.error.developer.workflowsave.disableddatasource",
                "zc.datasource.error.developer.workflowsave.disableddatasourceaccessforapp",
                null,
                "zc.systemconnection.unauthorized.admin.dre.appide",
                null, "zc.connectors.developer.savescript.connectordisabled"
        ),
        DELUGE(
                6,
                "zc.connection.error.developer.workflowsave.disabledconnection",
                "zc.systemconnection.disabled.admin.dre.workflow",
                "zc.connection.error.developer.workflowsave.disabledconnectionaccessforapp",
                "zc.systemconnection.disabled.admin.dre.workflow",
                "zc.datasource.error.developer.workflowsave.disableddatasource",
                "zc.datasource.error.developer.workflowsave.disableddatasourceaccessforapp",
                null,
                "zc.systemconnection.unauthorized.admin.dre.workflow",
                null, "zc.connectors.developer.savescript.connectordisabled"
        ),
        /**
         * Uses the nine-argument constructor, so the invalid-connection and connector-disabled
         * keys stay null for this constant, as they do for REPORT_EXECUTION and FIELD_EXECUTION.
         */
        FORM_EXECUTION(
                12,
                "zc.connection.error.developer.formsubmit.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.form",
                "zc.connection.error.developer.formsubmit.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.form",
                "zc.datasource.error.developer.formsubmit.disableddatasource",
                "zc.datasource.error.developer.formsubmit.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.formcontext.developer",
                "zc.systemconnection.unauthorized.admin.execution.form"
        ),
        REPORT_EXECUTION(
                13,
                "zc.connection.error.developer.reportsubmit.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.report",
                "zc.connection.error.developer.reportsubmit.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.report",
                "zc.datasource.error.developer.reportsubmit.disableddatasource",
                "zc.datasource.error.developer.reportsubmit.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.reportcontext.developer",
                "zc.systemconnection.unauthorized.admin.execution.report"
        ),
        FIELD_EXECUTION(
                14,
                "zc.connection.error.developer.fielddata.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.fields",
                "zc.connection.error.developer.fielddata.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.fields",
                "zc.datasource.error.developer.fielddata.disableddatasource",
                "zc.datasource.error.developer.fielddata.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.fieldcontext.developer",
                "zc.systemconnection.unauthorized.admin.execution.fields"
        ),
        PAGE_EXECUTION(
                15,
                "zc.connection.error.developer.pagepanel.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.pages",
                "zc.connection.error.developer.pagepanel.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.fields",
                "zc.datasource.error.developer.pagepanel.disableddatasource",
                "zc.datasource.error.developer.pagepanel.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.pagecontext.developer",
                "zc.systemconnection.unauthorized.admin.execution.fields",
                null, "zc.connectors.developer.panelaction.connectordisabled"
        ),
        /**
         * Sets all ten keys, including the invalid-connection key shared with the other
         * workflow-execution contexts.
         */
        WORKFLOW_EXECUTION(
                16,
                "zc.connection.error.developer.executeworkflow.disabledconnection",
                "zc.systemconnection.disabled.admin.execution.workflow.live",
                "zc.connection.error.developer.executeworkflow.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.admin.execution.workflow.live",
                "zc.datasource.error.developer.executeworkflow.disableddatasource",
                "zc.datasource.error.developer.executeworkflow.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.workflowcontext.developer",
                "zc.systemconnection.unauthorized.admin.execution.workflow.live",
                "zc.connection.error.invalidconnection.workflowcontext",
                "zc.connectors.developer.executeworkflow.connectordisabled"
        ),;

        private String disableConnection;
        private String disabledSystemConnection;
        private String disableDatasource;
        private String accessDisabledConnection;
        private String accessDisbaledSystemConnection;
        private String accessDisabledDatasource;
        private String unauthorizedConnection;
        private String unauthorizedSystemConnection;
        private String invalidConnection;
        private String disabledConnector;
        private int contextId;

        /**
         * Same positional order as the other nine-argument context constructors. The fifth string
         * is stored in accessDisbaledSystemConnection.
         */
        DeveloperErrorContext(int contextId, String disableConnection, String disabledSystemConnection, String accessDisabledConnection, String accessDisbaledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection) {
            this.contextId = contextId;
            this.disableConnection = disableConnection;
            this.disabledSystemConnection = disabledSystemConnection;
            this.accessDisabledConnection = accessDisabledConnection;
            this.accessDisbaledSystemConnection = accessDisbaledSystemConnection;
            this.disableDatasource = disableDatasource;
            this.accessDisabledDatasource = accessDisabledDatasource;
            this.unauthorizedConnection = unauthorizedConnection;
            this.unauthorizedSystemConnection = unauthorizedSystemConnection;
        }

        /**
         * Delegates the first nine values, then stores the two keys that only the eleven-argument
         * form supplies.
         */
        DeveloperErrorContext(int contextId, String disableConnection, String disabledSystemConnection, String accessDisabledConnection, String accessDisabledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection, String invalidConnection, String disabledConnector) {
            this(contextId, disableConnection, disabledSystemConnection, accessDisabledConnection, accessDisabledSystemConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection, unauthorizedSystemConnection);
            this.invalidConnection = invalidConnection;
            this.disabledConnector = disabledConnector;
        }

        public String getI18nErrorKey(ValidationErrorKey errorKey) {
            switch (errorKey) {
                case CONNECTION_ACCESS_ERROR:
                    return accessDisabledConnection;
                case SYSTEM_CONNECTION_ACCESS_ERROR:
                    return accessDisabledConnection;
                case DATASOURCE_ACCESS_ERROR:
                    return accessDisabledDatasource;
                case CONNECTION_DISABLED_ERROR:
                    return disableConnection;
                case SYSTEM_CONNECTION_DISABLED_ERROR:
                    return disableConnection;
                case DATASOURCE_DISABLED_ERROR:
                    return disableDatasource;
                case UNAUTHORIZED_CONNECTION:
                    return unauthorizedConnection;
                case UNAUTHORIZED_SYSTEM_CONNECTION:
                    return unauthorizedConnection;
                case INVALID_CONNECTION:
                    return invalidConnection;
                case CONNECTOR_DISABLED_ERROR:
                    return disabledConnector;
            }
            return null;
        }

        /**
         * Returns the constant whose contextId equals value, and throws IllegalArgumentException
         * when none does.
         */
        public static DeveloperErrorContext fromValue(int value) {
            for (DeveloperErrorContext context : DeveloperErrorContext.values()) {
                if (context.getContextId() == value) {
                    return context;
                }
            }
            throw new IllegalArgumentException("Invalid Context: " + value);
        }

        public int getContextId() {
            return contextId;
        }
    }

    /**
     * Message-resource keys used when the current user's role matches SHARED_USER. It has a single
     * constant and no numeric code, so every context number maps to the same keys.
     */
    public enum UserErrorContext {
        /**
         * Sets all ten keys. The plain and system variants of the disabled and access-disabled
         * cases share the same strings, so a shared user sees one message for both.
         */
        GENERAL_ERROR(
                "zc.connection.error.shareduser.execution.disabledconnection",
                "zc.connection.error.shareduser.execution.disabledconnection",
                "zc.connection.error.shareduser.execution.disabledconnectionaccessforapp",
                "zc.connection.error.shareduser.execution.disabledconnectionaccessforapp",
                "zc.datasource.error.shareduser.execution.disableddatasource",
                "zc.datasource.error.shareduser.execution.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.unauthorized.shareduser",
                "zc.systemconnection.error.shareduser.execution.workflow.live",
                "zc.connection.error.invalidconnection.workflowcontext", "zc.connectors.shareduser.connectordisabled"
        ),;
        private String disableConnection;
        private String disabledSystemConnection;
        private String disableDatasource;
        private String accessDisabledConnection;
        private String accessDisabledSystemConnection;
        private String accessDisabledDatasource;
        private String unauthorizedConnection;
        private String unauthorizedSystemConnection;
        private String invalidConnection;
        private String disabledConnector;

        /**
         * Takes the ten keys in the same order as the super-admin constructors, without the
         * leading contextId.
         */
        UserErrorContext(String disableConnection, String disabledSystemConnection, String accessDisabledConnection, String accessDisabledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection, String invalidConnection, String disabledConnector) {
            this.disableConnection = disableConnection;
            this.disabledSystemConnection = disabledSystemConnection;
            this.accessDisabledConnection = accessDisabledConnection;
            this.accessDisabledSystemConnection = accessDisabledSystemConnection;
            this.disableDatasource = disableDatasource;
            this.accessDisabledDatasource = accessDisabledDatasource;
            this.unauthorizedConnection = unauthorizedConnection;
            this.unauthorizedSystemConnection = unauthorizedSystemConnection;
            this.invalidConnection = invalidConnection;
            this.disabledConnector = disabledConnector;
        }

        /**
         * Every field is set by GENERAL_ERROR, so only the error keys without a case (payment and
         * deprecation) and a null errorKey fail to yield a key here.
         */
        public String getI18nErrorKey(ValidationErrorKey errorKey) {
            switch (errorKey) {
                case CONNECTION_ACCESS_ERROR:
                    return accessDisabledConnection;
                case SYSTEM_CONNECTION_ACCESS_ERROR:
                    return accessDisabledSystemConnection;
                case DATASOURCE_ACCESS_ERROR:
                    return accessDisabledDatasource;
                case CONNECTION_DISABLED_ERROR:
                    return disableConnection;
                case SYSTEM_CONNECTION_DISABLED_ERROR:
                    return disabledSystemConnection;
                case DATASOURCE_DISABLED_ERROR:
                    return disableDatasource;
                case UNAUTHORIZED_CONNECTION:
                    return unauthorizedConnection;
                case UNAUTHORIZED_SYSTEM_CONNECTION:
                    return unauthorizedSystemConnection;
                case INVALID_CONNECTION:
                    return invalidConnection;
                case CONNECTOR_DISABLED_ERROR:
                    return disabledConnector;
            }
            return null;
        }

        /**
         * Ignores its argument and always returns GENERAL_ERROR, so unlike the other context enums
         * it never throws for an unknown code.
         */
        public static UserErrorContext fromValue(int value) {
            return GENERAL_ERROR;
        }
    }

    /**
     * Keys used when isUserContext is false. It has no constants for codes 5 and 6, so fromValue
     * throws for them and the callers fall back to their default key.
     */
    public enum IntegrationLogErrorContext {

        /**
         * Uses the nine-argument constructor, so INVALID_CONNECTION and CONNECTOR_DISABLED_ERROR
         * resolve to null. REPORT_EXECUTION and FIELD_EXECUTION below behave the same way.
         */
        FORM_EXECUTION(12,
                "zc.connection.error.log.formsubmit.disabledconnection",
                "zc.systemconnection.disabled.log.execution.form",
                "zc.connection.error.log.formsubmit.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.log.execution.form",
                "zc.datasource.error.log.formsubmit.disableddatasource",
                "zc.datasource.error.log.formsubmit.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.log.unauthorized.formcontext",
                "zc.systemconnection.unauthorized.log.execution.form"
        ),
        REPORT_EXECUTION(13,
                "zc.connection.error.log.reportsubmit.disabledconnection",
                "zc.systemconnection.disabled.log.execution.report",
                "zc.connection.error.log.reportsubmit.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.log.execution.report",
                "zc.datasource.error.log.reportsubmit.disableddatasource",
                "zc.datasource.error.log.reportsubmit.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.log.unauthorized.reportcontext",
                "zc.systemconnection.unauthorized.log.execution.report"
        ),
        FIELD_EXECUTION(14,
                "zc.connection.error.log.fielddata.disabledconnection",
                "zc.systemconnection.disabled.log.execution.fields",
                "zc.connection.error.log.fielddata.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.log.execution.fields",
                "zc.datasource.error.log.fielddata.disableddatasource",
                "zc.datasource.error.log.fielddata.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.log.unauthorized.fieldcontext",
                "zc.systemconnection.unauthorized.log.execution.fields"
        ),
        /**
         * Supplies a connector-disabled key but passes null for invalidConnection.
         */
        PAGE_EXECUTION(15,
                "zc.connection.error.log.pagepanel.disabledconnection",
                "zc.systemconnection.disabled.log.execution.pages",
                "zc.connection.error.log.pagepanel.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.log.execution.pages",
                "zc.datasource.error.log.pagepanel.disableddatasource",
                "zc.datasource.error.log.pagepanel.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.log.unauthorized.pagecontext",
                "zc.systemconnection.unauthorized.log.execution.pages",
                null, "zc.connectors.log.panelaction.connectordisabled"
        ),
        /**
         * Sets all ten keys. Its invalid-connection key is a log variant, separate from the one
         * the user-facing enums share.
         */
        WORKFLOW_EXECUTION(16,
                "zc.connection.error.log.executeworkflow.disabledconnection",
                "zc.systemconnection.disabled.log.execution.workflow.live",
                "zc.connection.error.log.executeworkflow.disabledconnectionaccessforapp",
                "zc.systemconnection.disabledaccess.log.execution.workflow.live",
                "zc.datasource.error.log.executeworkflow.disableddatasource",
                "zc.datasource.error.log.executeworkflow.disableddatasourceaccessforapp",
                "zc.connection.authorization.error.log.unauthorized.workflowcontext",
                "zc.systemconnection.unauthorized.log.execution.workflow.live",
                "zc.connection.error.log.invalidconnection.workflowcontext",
                "zc.connectors.log.executeworkflow.connectordisabled"
        ),;

        private String disableConnection;
        private String disabledSystemConnection;
        private String disableDatasource;
        private String accessDisabledConnection;
        private String accessDisabledSystemConnection;
        private String accessDisabledDatasource;
        private String unauthorizedConnection;
        private String unauthorizedSystemConnection;
        private String invalidConnection;
        private String disabledConnector;
        private int contextId;

        /**
         * The parameter disbaledSystemConnection is stored in disabledSystemConnection. Otherwise
         * the order matches the other nine-argument constructors.
         */
        IntegrationLogErrorContext(int contextId, String disableConnection, String disbaledSystemConnection, String accessDisabledConnection, String accessDisabledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection) {
            this.contextId = contextId;
            this.disableConnection = disableConnection;
            this.disabledSystemConnection = disbaledSystemConnection;
            this.accessDisabledConnection = accessDisabledConnection;
            this.accessDisabledSystemConnection = accessDisabledSystemConnection;
            this.disableDatasource = disableDatasource;
            this.accessDisabledDatasource = accessDisabledDatasource;
            this.unauthorizedConnection = unauthorizedConnection;
            this.unauthorizedSystemConnection = unauthorizedSystemConnection;
        }

        IntegrationLogErrorContext(int contextId, String disableConnection, String disbaledSystemConnection, String accessDisabledConnection, String accessDisabledSystemConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String unauthorizedSystemConnection, String invalidConnection, String disabledConnector) {
            this(contextId, disableConnection, disbaledSystemConnection, accessDisabledConnection, accessDisabledSystemConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection, unauthorizedSystemConnection);
            this.invalidConnection = invalidConnection;
            this.disabledConnector = disabledConnector;
        }

        /**
         * Returns the stored key for the error key, or null for unset fields and uncovered keys.
         */
        public String getI18nErrorKey(ValidationErrorKey errorKey) {
            switch (errorKey) {
                case CONNECTION_ACCESS_ERROR:
                    return accessDisabledConnection;
                case SYSTEM_CONNECTION_ACCESS_ERROR:
                    return accessDisabledSystemConnection;
                case DATASOURCE_ACCESS_ERROR:
                    return accessDisabledDatasource;
                case CONNECTION_DISABLED_ERROR:
                    return disableConnection;
                case SYSTEM_CONNECTION_DISABLED_ERROR:
                    return disabledSystemConnection;
                case DATASOURCE_DISABLED_ERROR:
                    return disableDatasource;
                case UNAUTHORIZED_CONNECTION:
                    return unauthorizedConnection;
                case UNAUTHORIZED_SYSTEM_CONNECTION:
                    return unauthorizedSystemConnection;
                case INVALID_CONNECTION:
                    return invalidConnection;
                case CONNECTOR_DISABLED_ERROR:
                    return disabledConnector;
            }
            return null;
        }

        /**
         * Scans the five constants by contextId. For example, 16 yields WORKFLOW_EXECUTION, and 5
         * throws IllegalArgumentException.
         */
        public static IntegrationLogErrorContext fromValue(int value) {
            for (IntegrationLogErrorContext context : IntegrationLogErrorContext.values()) {
                if (context.getContextId() == value) {
                    return context;
                }
            }
            throw new IllegalArgumentException("Invalid Context: " + value);
        }

        public int getContextId() {
            return contextId;
        }
    }

    /**
     * Starts empty. getLogDetails writes into this same object on every call, and setLogDetails
     * can replace it with a caller-supplied object.
     */
    protected JSONObject logDetails = new JSONObject();
    protected JSONObject advLogDetails = new JSONObject();
    /**
     * Written into the log details as a string, so an unset id appears as "null".
     */
    protected Long connectionId;
    /**
     * Passed to getCurrentUserRole to find the caller's role for this app. It is also copied into
     * the log details.
     */
    protected Long appId;
    /**
     * Used as the log details' "Action" value when that entry is not already present. It defaults
     * to "Deluge Script".
     */
    protected String context = "Deluge Script";

    /**
     * Used to wrap the given exception.
     */
    public ValidationException(Exception exception) {
        // Only the exception and its message are recorded. errorKey stays null, so callers must
        // call setErrorKey before building messages or log details.
        this.exception = exception;
        errorMessage = exception.getMessage();
    }

    /**
     * Sets the reason code that selects both the message key and the primary entity name.
     */
    public ValidationException(ValidationErrorKey errorKey) {
        this.errorKey = errorKey;
    }

    /**
     * Leaves errorKey and all names null; everything is supplied later through the setters.
     */
    public ValidationException() {
    }

    /**
     * Resolves only the message-resource key, without formatting it. Pass isUserContext true to
     * use the current user's role, or false to use the integration-log keys. The result can be
     * null when the selected constant has no key for the error key.
     */
    public String getI18nKey(int context, boolean isUserContext) {
        // These calls sit outside the try block, so a failure while getting the factory or the
        // account info propagates to the caller instead of producing the default key.
        IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
        IEClientAccountsInfo accountInfo = clientFactory.getClientAccountsInfo();
        try {
            if (isUserContext) {
                // Picks the role-specific enum. A role that matches none of the four labels leaves
                // the switch without returning and falls through to the default key below.
                switch (accountInfo.getCurrentUserRole(getAppId())) {
                    case SUPER_ADMIN:
                        return SuperAdminErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
                    case ADMIN:
                        return AdminErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
                    case DEVELOPER:
                        return DeveloperErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
                    case SHARED_USER:
                        return UserErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
                }
            } else {
                // The integration-log enum throws for codes 5 and 6. That exception is caught
                // below and the default key is returned.
                return IntegrationLogErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
            }

        } catch (Exception exception) {
            // Catches unknown context codes from fromValue, a null errorKey in getI18nErrorKey,
            // and failures in the role lookup.
            LOGGER.log(Level.SEVERE, "Error occured while fetching i18n value", exception);
        }
        // The default key, returned after a caught exception or when the role matched no case.
        return "zc.connection.error.shareduser.execution.disabledconnection";
    }

    /**
     * A non-null value makes getArguments return exactly this array, bypassing the computed entity
     * names.
     */
    public void setArguments(String[] arg) {
        this.arguments = arg;
    }

    /**
     * Builds the message arguments. Explicitly set arguments win; otherwise the entity names are
     * merged with arg. Example: with DATASOURCE_DISABLED_ERROR, datasourceName "ds1" and arg
     * ["x"], the result is ["ds1","x"].
     */
    public String[] getArguments(String[] arg) {
        if (arguments != null) {
            return arguments;
        }
        // Connector errors append the connector name and then the connection name after the
        // caller's arguments. Example: arg ["a"] with connector "c" and connection "conn" gives
        // ["a","c","conn"], and a null arg gives ["c","conn"].
        if (getErrorKey() == ValidationErrorKey.CONNECTOR_DISABLED_ERROR) {
            return arg != null ? (String[]) ArrayUtils.addAll(arg, new String[]{getPrimaryEntityName(), getConnectionName()}) : new String[]{getPrimaryEntityName(), getConnectionName()};
        }
        // All other keys insert the primary entity name at index 0, so it fills placeholder {0}
        // and the caller's arguments shift up by one.
        return arg != null ? (String[]) ArrayUtils.add(arg, 0, getPrimaryEntityName()) : new String[]{getPrimaryEntityName()};
    }

    /**
     * Resolves a message-resource key as getI18nKey does, then formats it with getArguments(arg)
     * through the client's message resources. If that lookup throws MissingResourceException, it
     * formats the key from the static properties instead.
     */
    public String getI18nMessage(int context, boolean isUserContext, String[] arg) {
        IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
        IEClientAccountsInfo accountInfo = clientFactory.getClientAccountsInfo();
        // Used if the role matches no case or the key lookup throws.
        String i18nKey = "zc.connection.error.shareduser.execution.disabledconnection";
        // Computed outside the try blocks. With no explicit arguments and a null errorKey,
        // getPrimaryEntityName throws NullPointerException straight to the caller.
        String[] argArr = getArguments(arg);
        try {
            if (isUserContext) {
                // Unlike getI18nKey, a role matching no case keeps the default key assigned above
                // rather than returning early.
                switch (accountInfo.getCurrentUserRole(getAppId())) {
                    case SUPER_ADMIN:
                        i18nKey = SuperAdminErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
                        break;
                    case ADMIN:
                        i18nKey = AdminErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
                        break;
                    case DEVELOPER:
                        i18nKey = DeveloperErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
                        break;
                    case SHARED_USER:
                        i18nKey = UserErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
                        break;
                }
            } else {
                i18nKey = IntegrationLogErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching i18n key", exception);
            // Resets the key, because an assignment may not have happened before the exception.
            i18nKey = "zc.connection.error.shareduser.execution.disabledconnection";
        }
        try {
            // Only MissingResourceException is handled below; any other exception from the client
            // or the bundle propagates to the caller.
            return clientFactory.getClientInfo().getMessage("AppMessageResources", i18nKey, argArr);
        } catch (MissingResourceException exception) {
            // Returned as is when the static properties also lack the key, for example when the
            // properties file failed to load.
            String message = "An error occurred. Please contact admin";
            if (prop.containsKey(i18nKey)) {
                message = prop.getProperty(i18nKey);
                if(argArr != null) {
	                // Fills numbered placeholders by position. Example: "{0} is disabled in {1}"
	                // with ["conn1","app"] becomes "conn1 is disabled in app".
	                for (int i = 0; argArr != null && i < argArr.length; i++) {
	                    // String.replace swaps every occurrence of the token. Placeholders
	                    // numbered at or beyond argArr.length are left in the text, and a null
	                    // argument is written as "null".
	                    if(message.contains("{"+i+"}")) {
	                        message = message.replace("{"+i+"}", String.valueOf(argArr[i]));
	                    }
	                }
                }
            }
            // Logged even when the properties fallback produced a proper message, so a missing
            // bundle entry is always visible in the log.
            LOGGER.log(Level.SEVERE, "Error occured while fetching i18n value", exception);
            return message;
        }
    }

    /**
     * Passes null extra arguments, so only the entity names computed by getArguments are used.
     */
    public String getI18nMessage(int context, boolean isUserContext) {
        return getI18nMessage(context, isUserContext, null);
    }

    public void setConnectionId(Long connectionId) {
        this.connectionId = connectionId;
    }

    public Long getConnectionId() {
        return connectionId;
    }

    /**
     * Must be set before getPrimaryEntityName or any message lookup that relies on computed
     * arguments. Without it those paths throw NullPointerException or fall back to the default
     * key.
     */
    public void setErrorKey(ValidationErrorKey errorKey) {
        this.errorKey = errorKey;
    }

    public ValidationErrorKey getErrorKey() {
        return errorKey;
    }

    /**
     * Identifies the app whose role for the current user decides which context enum applies.
     */
    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    public String getConnectorName() {
        return connectorName;
    }

    /**
     * Chooses which stored name fills placeholder {0}. Datasource errors use the datasource name,
     * connector errors use the connector name, and every other key, including the payment and
     * deprecation ones, uses the connection name. A null errorKey throws NullPointerException.
     */
    public String getPrimaryEntityName() {
        switch (getErrorKey()) {
            case DATASOURCE_ACCESS_ERROR:
            case DATASOURCE_DISABLED_ERROR:
                return getDatasourceName();
            case CONNECTOR_DISABLED_ERROR:
                return getConnectorName();
            default:
                return getConnectionName();
        }
    }

    /**
     * Stored as the log details' "Action" value only if the JSON does not already contain one.
     */
    public void setContext(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    /**
     * @return the logDetails
     */
    public JSONObject getLogDetails() {
            // Writes into the same logDetails object on each call and returns that object.
            // Repeated calls overwrite the same entries rather than building a new object.
            try {

                // Passes null, so this contains either the explicit arguments or just the computed
                // entity names. With no explicit arguments and no errorKey it throws
                // NullPointerException, which this try block does not catch.
                logDetails.put("arguments", getArguments(null));
                logDetails.put("errorKey", getErrorKey());
                logDetails.put("appId", getAppId());
                logDetails.put("status", "Error");
                // Keeps an "Action" already present, for example in an object supplied through
                // setLogDetails, instead of overwriting it with the context string.
                if(! logDetails.has("Action")) {
                    logDetails.put("Action", getContext());
                }
                // String concatenation turns a null id into the text "null" instead of leaving the
                // entry out.
                logDetails.put("connectionId", "" + getConnectionId());
            } catch (JSONException exception) {
                // Entries written before the failure stay in logDetails, and the partly filled
                // object is still returned.
                LOGGER.log(Level.SEVERE, "Exception occured while populating json object", exception);
            }
            
            return logDetails;
    }

    /**
     * @param logDetails the logDetails to set
     */
    public void setLogDetails(JSONObject logDetails) {
        // Later getLogDetails calls add their entries into this supplied object rather than into a
        // fresh one.
        this.logDetails = logDetails;
    }
}
