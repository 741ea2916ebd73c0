/*
 * Exception that carries a validation failure about a connection, datasource or connector and
 * turns it into a localized message or a log record. The caller fills the error key, the entity
 * names, the app id and optionally explicit arguments through setters. getI18nKey and
 * getI18nMessage then pick an i18n key in three steps: the current user's role for the app picks
 * one of the lookup enums, the numeric context id picks a constant, and the error key picks the
 * key stored on that constant. getArguments builds the placeholder values from the entity names.
 * getI18nMessage resolves the key through the client message resources and falls back to a
 * properties file that a static block loads once. The error key or explicit arguments must be set
 * before any message or log method runs, since those methods switch on the error key.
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

public class ValidationException extends Exception
{
	private static final Logger LOGGER = Logger.getLogger(ValidationException.class.getName());
	/**
	 * Base location for the fallback properties file, taken from the integration utility at class
	 * initialization.
	 */
	private static final String EXCEPTION_URL = IntegrationUtil.rebrand_URL;
	/**
	 * The file name is appended by plain concatenation, so any path separator must already end the
	 * base value.
	 */
	private static final String EXCEPTIONFILEURL = EXCEPTION_URL+"delugeAppException.properties";
	/**
	 * One table shared by every instance, filled only by the static block below; it stays empty if
	 * that load fails, and getI18nMessage then falls back to its generic text.
	 */
	private static Properties prop = new Properties();
	/**
	 * Runs once when the class is initialized; any failure to open or read the file is logged and
	 * swallowed, so the class still loads and later lookups just find no keys.
	 */
	static
	{
		try 
		{
			File f = new File(EXCEPTIONFILEURL);
			// try-with-resources closes the stream whether or not load throws.
			try (FileInputStream in = new FileInputStream(f)) {
				prop.load(in);
			}
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error occured ", e);
		}
	}
	/**
	 * Filled only by the constructor that wraps another exception, from that exception's message.
	 */
	protected String errorMessage;
	protected Exception exception;
	/**
	 * Drives both the choice of i18n key inside a context enum and the choice of entity name in
	 * getPrimaryEntityName; it stays null unless set by a constructor or setErrorKey.
	 */
	protected ValidationErrorKey errorKey;
	/**
	 * Connection, datasource and connector names become message arguments, chosen by error key in
	 * getPrimaryEntityName.
	 */
	protected String connectionName;
	protected String datasourceName;
	protected String connectorName;
	/**
	 * When non-null, getArguments returns this array unchanged and ignores the entity names and
	 * the caller's array.
	 */
	protected String[] arguments;
	
	/**
	 * Kinds of validation failure; the two DEFAULT_PAYMENT constants have no case in any
	 * getI18nErrorKey below, so they always resolve to a null key.
	 */
	public static enum ValidationErrorKey {
		CONNECTION_ACCESS_ERROR,
		DATASOURCE_ACCESS_ERROR,
		CONNECTOR_DISABLED_ERROR,
		CONNECTION_DISABLED_ERROR,
		DATASOURCE_DISABLED_ERROR,
		DEFAULT_PAYMENT_CONNECTION_DISABLED_ERROR,
		DEFAULT_PAYMENT_CONNECTION_ACCESS_ERROR,
		INVALID_CONNECTION,
		UNAUTHORIZED_CONNECTION
	}
	
	/**
	 * Four role constants whose names match the role cases switched on in getI18nKey and
	 * getI18nMessage.
	 */
	public static enum UserRole {
		SUPER_ADMIN,
		ADMIN,
		DEVELOPER,
		SHARED_USER;
	}

	/**
	 * Keys for super-admin users: each constant pairs a numeric context id (5, 6 or 12 to 16) with
	 * one i18n key per error kind. Constants built with the six-argument constructor leave
	 * invalidConnection and disabledConnector null, so, for example, FORM_EXECUTION with
	 * CONNECTOR_DISABLED_ERROR yields null. APP_IDE and DELUGE pass null for the unauthorized and
	 * invalid keys.
	 */
	public static enum SuperAdminErrorContext  {
		APP_IDE			 (5, "zc.connection.error.workflowsave.disabledconnection", "zc.connection.error.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.workflowsave.disableddatasource", "zc.datasource.error.workflowsave.disableddatasourceaccessforapp", null, null, "zc.connectors.admin.savescript.connectordisabled"),
		DELUGE			(6, "zc.connection.error.workflowsave.disabledconnection", "zc.connection.error.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.workflowsave.disableddatasource", "zc.datasource.error.workflowsave.disableddatasourceaccessforapp", null, null, "zc.connectors.admin.savescript.connectordisabled"),
		FORM_EXECUTION 	(12, "zc.connection.error.formsubmit.disabledconnection", "zc.connection.error.formsubmit.disabledconnectionaccessforapp", "zc.datasource.error.formsubmit.disableddatasource", "zc.datasource.error.formsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.formcontext.superadmin"),
		REPORT_EXECUTION(13, "zc.connection.error.reportsubmit.disabledconnection", "zc.connection.error.reportsubmit.disabledconnectionaccessforapp", "zc.datasource.error.reportsubmit.disableddatasource", "zc.datasource.error.reportsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.reportcontext.superadmin"),
		FIELD_EXECUTION(14, "zc.connection.error.fielddata.disabledconnection", "zc.connection.error.fielddata.disabledconnectionaccessforapp", "zc.datasource.error.fielddata.disableddatasource", "zc.datasource.error.fielddata.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.fieldcontext.superadmin"),
		PAGE_EXECUTION	(15, "zc.connection.error.pagepanel.disabledconnection", "zc.connection.error.pagepanel.disabledconnectionaccessforapp", "zc.datasource.error.pagepanel.disableddatasource", "zc.datasource.error.pagepanel.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.pagecontext.superadmin", null, "zc.connectors.admin.panelaction.connectordisabled"),
		WORKFLOW_EXECUTION(16, "zc.connection.error.executeworkflow.disabledconnection", "zc.connection.error.executeworkflow.disabledconnectionaccessforapp", "zc.datasource.error.executeworkflow.disableddatasource", "zc.datasource.error.executeworkflow.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.workflowcontext.superadmin", "zc.connection.error.invalidconnection.workflowcontext", "zc.connectors.admin.executeworkflow.connectordisabled");
		
		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private String disabledConnector;
		private int contextId;
		/**
		 * Parameter order differs from the field declaration order: the connection pair comes
		 * first, then the datasource pair, each as disabled then access-disabled; new constants
		 * must follow this order or keys land in the wrong field.
		 */
		SuperAdminErrorContext(int contextId, String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection){
			this.contextId = contextId;
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
		}
		/**
		 * Delegates to the six-argument constructor, then fills the two keys that constructor
		 * leaves null.
		 */
		SuperAdminErrorContext(int contextId, String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection, String disabledConnector){
			this(contextId, disableConnection, accessDisabledConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection);
			this.invalidConnection = invalidConnection;
			this.disabledConnector = disabledConnector;
		}
		
		/**
		 * Returns the key stored for the error kind, or null when that field was never set or the
		 * kind has no case. A null errorKey makes the switch throw NullPointerException, which the
		 * callers in the outer class catch.
		 */
		public String getI18nErrorKey(ValidationErrorKey errorKey) {
	    	switch (errorKey) {
			case CONNECTION_ACCESS_ERROR:
				return accessDisabledConnection;
			case DATASOURCE_ACCESS_ERROR:
				return accessDisabledDatasource;
			case CONNECTION_DISABLED_ERROR:
				return disableConnection;
			case DATASOURCE_DISABLED_ERROR:
				return disableDatasource;
			case UNAUTHORIZED_CONNECTION:
				return unauthorizedConnection;
			case INVALID_CONNECTION:
				return invalidConnection;
			case CONNECTOR_DISABLED_ERROR:
				return disabledConnector;
			}
	    	return null;
	    }
		
		/**
		 * Linear scan over the constants by context id; for example, 13 gives REPORT_EXECUTION. An
		 * id with no match, such as 7, throws IllegalArgumentException, which getI18nKey and
		 * getI18nMessage catch and replace with their default key.
		 */
		public static SuperAdminErrorContext fromValue(int value) {
			for (SuperAdminErrorContext context : values()) {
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
	 * Keys for admin users, with the same ids and layout as the super-admin table; only the
	 * unauthorized-connection keys differ, ending in an admin segment.
	 */
	public static enum AdminErrorContext  {
		APP_IDE				(5, "zc.connection.error.workflowsave.disabledconnection", "zc.connection.error.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.workflowsave.disableddatasource", "zc.datasource.error.workflowsave.disableddatasourceaccessforapp", null, null, "zc.connectors.admin.savescript.connectordisabled"),
		DELUGE			(6, "zc.connection.error.workflowsave.disabledconnection", "zc.connection.error.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.workflowsave.disableddatasource", "zc.datasource.error.workflowsave.disableddatasourceaccessforapp", null, null, "zc.connectors.admin.savescript.connectordisabled"),
		FORM_EXECUTION 		(12, "zc.connection.error.formsubmit.disabledconnection", "zc.connection.error.formsubmit.disabledconnectionaccessforapp", "zc.datasource.error.formsubmit.disableddatasource", "zc.datasource.error.formsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.formcontext.admin"),
		REPORT_EXECUTION	(13, "zc.connection.error.reportsubmit.disabledconnection", "zc.connection.error.reportsubmit.disabledconnectionaccessforapp", "zc.datasource.error.reportsubmit.disableddatasource", "zc.datasource.error.reportsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.reportcontext.admin"),
		FIELD_EXECUTION		(14, "zc.connection.error.fielddata.disabledconnection", "zc.connection.error.fielddata.disabledconnectionaccessforapp", "zc.datasource.error.fielddata.disableddatasource", "zc.datasource.error.fielddata.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.fieldcontext.admin"),
		PAGE_EXECUTION		(15, "zc.connection.error.pagepanel.disabledconnection", "zc.connection.error.pagepanel.disabledconnectionaccessforapp", "zc.datasource.error.pagepanel.disableddatasource", "zc.datasource.error.pagepanel.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.pagecontext.admin", null, "zc.connectors.admin.panelaction.connectordisabled"),
		WORKFLOW_EXECUTION	(16, "zc.connection.error.executeworkflow.disabledconnection", "zc.connection.error.executeworkflow.disabledconnectionaccessforapp", "zc.datasource.error.executeworkflow.disableddatasource", "zc.datasource.error.executeworkflow.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.workflowcontext.admin", "zc.connection.error.invalidconnection.workflowcontext", "zc.connectors.admin.executeworkflow.connectordisabled");
		
		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private String disabledConnector;
		private int contextId;
		/**
		 * Same parameter order as the super-admin constructor: the connection pair, then the
		 * datasource pair, then the unauthorized key.
		 */
		AdminErrorContext(int contextId, String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection){
			this.contextId =  contextId;
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
		}
		AdminErrorContext(int contextId, String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection, String disabledConnector){
			this(contextId, disableConnection, accessDisabledConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection);
			this.invalidConnection = invalidConnection;
			this.disabledConnector = disabledConnector;					
		}
		

		/**
		 * Same mapping as the super-admin lookup; a kind without a stored key gives null rather
		 * than an exception.
		 */
		public String getI18nErrorKey(ValidationErrorKey errorKey) {
	    	switch (errorKey) {
			case CONNECTION_ACCESS_ERROR:
				return accessDisabledConnection;
			case DATASOURCE_ACCESS_ERROR:
				return accessDisabledDatasource;
			case CONNECTION_DISABLED_ERROR:
				return disableConnection;
			case DATASOURCE_DISABLED_ERROR:
				return disableDatasource;
			case UNAUTHORIZED_CONNECTION:
				return unauthorizedConnection;
			case INVALID_CONNECTION:
				return invalidConnection;
			case CONNECTOR_DISABLED_ERROR:
				return disabledConnector;
			}
	    	return null;
	    }
		
		/**
		 * Unknown ids throw IllegalArgumentException; callers turn that into the default
		 * shared-user key.
		 */
		public static AdminErrorContext fromValue(int value) {
			for (AdminErrorContext context : values()) {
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
	 * Keys for developer users: the same context ids, with keys that carry a developer segment so
	 * the wording can differ from the admin tables.
	 */
	public static enum DeveloperErrorContext  {
		APP_IDE				(5, "zc.connection.error.developer.workflowsave.disabledconnection", "zc.connection.error.developer.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.developer.workflowsave.disableddatasource", "zc.datasource.error.developer.workflowsave.disableddatasourceaccessforapp", null, null, "zc.connectors.developer.savescript.connectordisabled"),
		DELUGE  			(6, "zc.connection.error.developer.workflowsave.disabledconnection", "zc.connection.error.developer.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.developer.workflowsave.disableddatasource", "zc.datasource.error.developer.workflowsave.disableddatasourceaccessforapp", null, null, "zc.connectors.developer.savescript.connectordisabled"),
		FORM_EXECUTION 		(12, "zc.connection.error.developer.formsubmit.disabledconnection", "zc.connection.error.developer.formsubmit.disabledconnectionaccessforapp", "zc.datasource.error.developer.formsubmit.disableddatasource", "zc.datasource.error.developer.formsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.formcontext.developer"),
		REPORT_EXECUTION	(13, "zc.connection.error.developer.reportsubmit.disabledconnection", "zc.connection.error.developer.reportsubmit.disabledconnectionaccessforapp", "zc.datasource.error.developer.reportsubmit.disableddatasource", "zc.datasource.error.developer.reportsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.reportcontext.developer"),
		FIELD_EXECUTION		(14, "zc.connection.error.developer.fielddata.disabledconnection", "zc.connection.error.developer.fielddata.disabledconnectionaccessforapp", "zc.datasource.error.developer.fielddata.disableddatasource", "zc.datasource.error.developer.fielddata.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.fieldcontext.developer"),
		PAGE_EXECUTION		(15, "zc.connection.error.developer.pagepanel.disabledconnection", "zc.connection.error.developer.pagepanel.disabledconnectionaccessforapp", "zc.datasource.error.developer.pagepanel.disableddatasource", "zc.datasource.error.developer.pagepanel.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.pagecontext.developer", null, "zc.connectors.developer.panelaction.connectordisabled"),
		WORKFLOW_EXECUTION	(16, "zc.connection.error.developer.executeworkflow.disabledconnection", "zc.connection.error.developer.executeworkflow.disabledconnectionaccessforapp", "zc.datasource.error.developer.executeworkflow.disableddatasource", "zc.datasource.error.developer.executeworkflow.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.workflowcontext.developer", "zc.connection.error.invalidconnection.workflowcontext", "zc.connectors.developer.executeworkflow.connectordisabled");
		
		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private String disabledConnector;
		private int contextId;
		
		DeveloperErrorContext(int contextId, String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection){
			this.contextId = contextId;
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
		}
		DeveloperErrorContext(int contextId, String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection, String disabledConnector){
			this(contextId,disableConnection, accessDisabledConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection);
			this.invalidConnection = invalidConnection;
			this.disabledConnector = disabledConnector;
		}
		

		/**
		 * Same error-kind mapping as the other role tables.
		 */
		public String getI18nErrorKey(ValidationErrorKey errorKey) {
	    	switch (errorKey) {
			case CONNECTION_ACCESS_ERROR:
				return accessDisabledConnection;
			case DATASOURCE_ACCESS_ERROR:
				return accessDisabledDatasource;
			case CONNECTION_DISABLED_ERROR:
				return disableConnection;
			case DATASOURCE_DISABLED_ERROR:
				return disableDatasource;
			case UNAUTHORIZED_CONNECTION:
				return unauthorizedConnection;
			case INVALID_CONNECTION:
				return invalidConnection;
			case CONNECTOR_DISABLED_ERROR:
				return disabledConnector;
			}
	    	return null;
	    }
			
		/**
		 * Same id scan as the other tables; an id outside 5, 6 and 12 to 16 throws.
		 */
		public static DeveloperErrorContext fromValue(int value) {
			for (DeveloperErrorContext context : values()) {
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
	 * Keys for shared users: a single constant with every key filled and no context id, because
	 * the message does not vary by context for this role.
	 */
	public static enum UserErrorContext {
		
		GENERAL_ERROR(
				"zc.connection.error.shareduser.execution.disabledconnection",
				"zc.connection.error.shareduser.execution.disabledconnectionaccessforapp",
				"zc.datasource.error.shareduser.execution.disableddatasource",
				"zc.datasource.error.shareduser.execution.disableddatasourceaccessforapp",
				"zc.connection.authorization.error.unauthorized.shareduser",
				"zc.connection.error.invalidconnection.workflowcontext",
				"zc.connectors.shareduser.connectordisabled"
		);

		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private String disabledConnector;

		/**
		 * Takes all seven keys directly; with no six-argument form, none of this constant's keys
		 * is null.
		 */
		UserErrorContext(String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection, String disabledConnector) {
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
			this.invalidConnection = invalidConnection;
			this.disabledConnector = disabledConnector;
		}
		

		/**
		 * Never returns null for the seven mapped kinds because GENERAL_ERROR sets every field;
		 * the DEFAULT_PAYMENT kinds still give null.
		 */
		public String getI18nErrorKey(ValidationErrorKey errorKey) {
	    	switch (errorKey) {
			case CONNECTION_ACCESS_ERROR:
				return accessDisabledConnection;
			case DATASOURCE_ACCESS_ERROR:
				return accessDisabledDatasource;
			case CONNECTION_DISABLED_ERROR:
				return disableConnection;
			case DATASOURCE_DISABLED_ERROR:
				return disableDatasource;
			case UNAUTHORIZED_CONNECTION:
				return unauthorizedConnection;
			case INVALID_CONNECTION:
				return invalidConnection;
			case CONNECTOR_DISABLED_ERROR:
				return disabledConnector;
			}
	    	return null;
	    }
		
		/**
		 * Ignores the value and returns GENERAL_ERROR, so unlike the other tables it never throws
		 * for an unknown context.
		 */
		public static UserErrorContext fromValue(int value) {
	        return GENERAL_ERROR;
		}
	}
	
	/**
	 * Keys used when the message is for an integration log rather than a user (isUserContext
	 * false). There are no constants for ids 5 and 6, so those ids throw in fromValue and fall
	 * back to the default key. FORM, REPORT and FIELD use the six-argument constructor, so their
	 * invalid-connection and connector-disabled keys are null.
	 */
	public static enum IntegrationLogErrorContext{
		FORM_EXECUTION(12, "zc.connection.error.log.formsubmit.disabledconnection","zc.connection.error.log.formsubmit.disabledconnectionaccessforapp","zc.datasource.error.log.formsubmit.disableddatasource","zc.datasource.error.log.formsubmit.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.formcontext"),
		REPORT_EXECUTION(13, "zc.connection.error.log.reportsubmit.disabledconnection","zc.connection.error.log.reportsubmit.disabledconnectionaccessforapp","zc.datasource.error.log.reportsubmit.disableddatasource","zc.datasource.error.log.reportsubmit.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.reportcontext"),
		FIELD_EXECUTION(14, "zc.connection.error.log.fielddata.disabledconnection","zc.connection.error.log.fielddata.disabledconnectionaccessforapp","zc.datasource.error.log.fielddata.disableddatasource","zc.datasource.error.log.fielddata.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.fieldcontext"),
		PAGE_EXECUTION(15, "zc.connection.error.log.pagepanel.disabledconnection","zc.connection.error.log.pagepanel.disabledconnectionaccessforapp","zc.datasource.error.log.pagepanel.disableddatasource","zc.datasource.error.log.pagepanel.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.pagecontext", null,"zc.connectors.log.panelaction.connectordisabled"),
		WORKFLOW_EXECUTION(16,"zc.connection.error.log.executeworkflow.disabledconnection","zc.connection.error.log.executeworkflow.disabledconnectionaccessforapp","zc.datasource.error.log.executeworkflow.disableddatasource","zc.datasource.error.log.executeworkflow.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.workflowcontext", "zc.connection.error.log.invalidconnection.workflowcontext", "zc.connectors.log.executeworkflow.connectordisabled");
		
		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private String disabledConnector;
		private int contextId;
		/**
		 * Same parameter order as the role tables.
		 */
		IntegrationLogErrorContext(int contextId, String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection){
			this.contextId = contextId;
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
		}
		IntegrationLogErrorContext(int contextId, String disableConnection, String accessDisabledConnection, String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection, String disabledConnector){
			this(contextId, disableConnection, accessDisabledConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection);
			this.invalidConnection = invalidConnection;
			this.disabledConnector = disabledConnector;
		}
		
		/**
		 * Same error-kind mapping as the role tables.
		 */
		public String getI18nErrorKey(ValidationErrorKey errorKey) {
	    	switch (errorKey) {
			case CONNECTION_ACCESS_ERROR:
				return accessDisabledConnection;
			case DATASOURCE_ACCESS_ERROR:
				return accessDisabledDatasource;
			case CONNECTION_DISABLED_ERROR:
				return disableConnection;
			case DATASOURCE_DISABLED_ERROR:
				return disableDatasource;
			case UNAUTHORIZED_CONNECTION:
				return unauthorizedConnection;
			case INVALID_CONNECTION:
				return invalidConnection;
			case CONNECTOR_DISABLED_ERROR:
				return disabledConnector;
			}
	    	return null;
	    }
		
		/**
		 * The id scan covers only 12 to 16 here.
		 */
		public static IntegrationLogErrorContext fromValue(int value) {
			for (IntegrationLogErrorContext context : values()) {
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
	 * Starts empty; getLogDetails writes into this same object each time, and setLogDetails
	 * replaces it.
	 */
	protected JSONObject logDetails = new JSONObject();

	protected Long connectionId;
	protected Long appId;

	/**
	 * Written as the log "Action" only when the log details do not already hold one.
	 */
	protected String context = "Deluge Script";

	/**
	 * Keeps the cause and its message; errorKey stays null, so message and log methods need
	 * setErrorKey or setArguments first. A null argument throws NullPointerException on
	 * getMessage.
	 */
	public ValidationException(Exception exception)
	{
		this.exception = exception;
		this.errorMessage = exception.getMessage();
	}
	
	/**
	 * Typical construction: the caller then sets the entity names, app id and context before
	 * asking for a message.
	 */
	public ValidationException(ValidationErrorKey errorKey)
	{
		this.errorKey = errorKey;
	}

	public ValidationException() {
	}

    /**
     * Gets i18nKey
     * @param context
     * @return 
     */
 	public String getI18nKey(int context, boolean isUserContext) {
 		// Picks the i18n key without formatting it. For a user context, the current role for
 		// getAppId() chooses the table. For example, ADMIN with context 16 and INVALID_CONNECTION
 		// gives the shared workflow invalid-connection key. Any exception inside the try, such as
 		// an unknown context id or a null error key, is logged and turned into the default
 		// shared-user key. A table entry that is null is returned as null without an exception.
 		IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
 		IEClientAccountsInfo accountInfo = clientFactory.getClientAccountsInfo();
 		try {
 			if(isUserContext) {
 		    	// Switching on the returned role throws NullPointerException if the role is null;
 		    	// the catch below then supplies the default key.
 		    	switch (accountInfo.getCurrentUserRole(getAppId())) {
 		    		case SUPER_ADMIN:
 		    			return SuperAdminErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
 		    		case ADMIN:
 		    			return AdminErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
 		    		case DEVELOPER:
 		    			return DeveloperErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
 		    		case SHARED_USER:
 		    			return UserErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
 		    		// Reached only if the role value is not one of the four cases above.
 		    		default:
 		    			return "zc.connection.error.shareduser.execution.disabledconnection";		    	
 		    	}
 			} else {
 				// Log messages ignore the user's role and use only the context id and error key.
 				return IntegrationLogErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
 			}
 		}
 		catch(Exception exception) {
 			// One fallback key serves every failure, whatever the error kind.
 			LOGGER.log(Level.SEVERE, "Error occured while fetching i18n value", exception);
        	return "zc.connection.error.shareduser.execution.disabledconnection";
 		}
	}

 	/**
 	 * Sets arguments
 	 * @param String[] arg
 	 */
	public void setArguments(String[] arg) {
		// An explicit array set here takes priority over the entity-name arguments in getArguments
		// and in getLogDetails.
		this.arguments = arg;
	}
	
	/**
	 * Gets arguments
	 * @param String[] arg
	 * @return 
	 */
	public String[] getArguments(String[] arg) {
		// Builds the placeholder values. Explicit arguments win outright. For
		// CONNECTOR_DISABLED_ERROR, the entity names are appended after the caller's values: arg
		// {"F"} with connector "X" and connection "c" gives {"F","X","c"}. Every other kind puts
		// the primary entity name first: DATASOURCE_DISABLED_ERROR with arg {"F"} and datasource
		// "d" gives {"d","F"}. So placeholder 0 means different things in the two layouts.
		if(this.arguments != null) {
			return this.arguments;
		}
		else if(getErrorKey() == ValidationErrorKey.CONNECTOR_DISABLED_ERROR) {
			// ArrayUtils.addAll returns a new array, so the caller's array is left unchanged.
			return arg != null ? (String[]) ArrayUtils.addAll(arg, new String[] {getPrimaryEntityName(), getConnectionName()}) : new String[] {getPrimaryEntityName(), getConnectionName()};
		}
		// Inserting at index 0 shifts the caller's values up by one placeholder position.
		return arg != null ? (String[]) ArrayUtils.add(arg, 0, getPrimaryEntityName()) : new String[] {getPrimaryEntityName()};
	}
	
	/**
	 * Gets i18n error message
	 * @param context
	 * @param String[] arg
	 * @return 
	 */
	public String getI18nMessage(int context, boolean isUserContext, String[] arg)
    {
		// Formats the message with the same key selection as getI18nKey, except that an unmatched
		// role keeps the default key instead of returning at once.
		IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
		IEClientAccountsInfo accountInfo = clientFactory.getClientAccountsInfo();
		// Kept when the role matches no case or when selection throws.
		String i18nKey = "zc.connection.error.shareduser.execution.disabledconnection";
		// Computed before the try, so a null error key with no explicit arguments throws
		// NullPointerException from getPrimaryEntityName here, out of this method.
		String[] argArr = getArguments(arg);
		try {
			if(isUserContext) {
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
		    		default:
		    			break;
		    	}
			}
			else {
				// As in getI18nKey, log messages use only the context id and error key.
				i18nKey = IntegrationLogErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
			}
		}
		catch(Exception exception) {
        	LOGGER.log(Level.SEVERE, "Error occured while fetching i18n key", exception);
        	i18nKey = "zc.connection.error.shareduser.execution.disabledconnection";
		}
	// The main path: look the key up in the client's "AppMessageResources" bundle with the
	// arguments. Only MissingResourceException is handled below; any other exception propagates to
	// the caller.
	try {	
		return clientFactory.getClientInfo().getMessage("AppMessageResources",i18nKey, argArr);
	}catch(MissingResourceException exception) {
		// Returned as-is when the key is absent from the properties file too, which is always the
		// case if the static load failed.
		String message = "An error occurred. Please contact admin";
		if(prop.containsKey(i18nKey)) {
			message = prop.getProperty(i18nKey);			
			if(argArr != null) {
				// Replaces each "{i}" with argArr[i] by plain text substitution. For example, a
				// property value "Connection {0} is disabled" with {"c1"} becomes "Connection c1
				// is disabled". A null element becomes "null", and placeholders past the array's
				// end stay literal.
				for(int i =0; argArr != null && i < argArr.length; i++) {
					if(message.contains("{"+i+"}")) {
						message = message.replace("{"+i+"}", String.valueOf(argArr[i]));
					}
				}
			}
		}
		// The missing-bundle failure is logged even when the properties fallback found the key.
		LOGGER.log(Level.SEVERE, "Error occured while fetching i18n value", exception);
		return message;
	}
   }

	/**
	 * Gets i18n error message
	 * @param context, isUserContext
	 * @return 
	 */
	public String getI18nMessage(int context, boolean isUserContext)
    {
    	// Passes no caller values, so the arguments come only from the entity names or from
    	// setArguments.
    	return getI18nMessage(context, isUserContext, null);
	}

	public void setConnectionId(Long connectionId)
	{
		this.connectionId = connectionId;
	}

	public Long getConnectionId()
	{
		return this.connectionId;
	}

	public void setErrorKey(ValidationErrorKey errorKey)
	{
		this.errorKey = errorKey;
	}

	public ValidationErrorKey getErrorKey()
	{
		return this.errorKey;
	}

	public void setAppId(Long appId)
	{
		this.appId = appId;
	}

	public Long getAppId()
	{
		return this.appId;
	}

	public void setConnectionName(String connectionName)
	{
		this.connectionName = connectionName;
	}

	public String getConnectionName()
	{
		return this.connectionName;
	}

	public void setDatasourceName(String datasourceName)
	{
		this.datasourceName = datasourceName;
	}

	public String getDatasourceName()
	{
		return this.datasourceName;
	}


	public void setConnectorName(String connectorName)
	{
		this.connectorName = connectorName;
	}

	public String getConnectorName()
	{
		return this.connectorName;
	}

	/**
	 * Gets primary entity name
	 * @return 
	 */
	public String getPrimaryEntityName(){
		// Chooses the name that placeholder 0 refers to: the datasource for both datasource kinds,
		// the connector for a disabled connector, and the connection for every other kind,
		// including the DEFAULT_PAYMENT kinds. A null error key throws NullPointerException.
		switch(getErrorKey())
		{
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
	 * Sets context
	 * @param String context
	 */
	public void setContext(String context)
	{
		// Overrides the default "Deluge Script" label used as the log action.
		this.context = context;
	}

	/**
	 * Gets context
	 * @return 
	 */
	public String getContext()
	{
		return this.context;
	}

	/**
	 * Gets log details
	 * @return return
	 */
	public JSONObject getLogDetails()
	{
		// Fills and returns the same stored object, so each call overwrites arguments, errorKey,
		// appId and status. An "Action" entry already present, from setLogDetails or an earlier
		// call, is left as it is, so setContext after the first call has no effect on it. A null
		// error key with no explicit arguments throws NullPointerException from getArguments,
		// which this catch does not handle.
		try
		{
			logDetails.put("arguments", getArguments(null));
			logDetails.put("errorKey", getErrorKey());
			logDetails.put("appId", getAppId());
			logDetails.put("status", "Error");
			if(!logDetails.has("Action")) {
				logDetails.put("Action", getContext());
			}
		}
		catch (JSONException exception)
		{
			// Only JSONException is caught; the partly filled object is still returned.
			LOGGER.log(Level.SEVERE, "Exception occured while populating json object", exception);
		}
		return logDetails;
	}

	/**
	 * Sets log details
	 * @param JSONObject logDetails
	 */
	public void setLogDetails(JSONObject logDetails)
	{
		// Stores the caller's object itself, so later getLogDetails calls write their entries into
		// that same object.
		this.logDetails = logDetails;
	}
}
