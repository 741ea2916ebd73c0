/*
 * Defines a checked exception that carries a validation error key, the names of the connection or
 * datasource involved, an app id and a JSON log record, and turns them into a localized message. A
 * numeric context id and the current user's role choose one of five lookup enums, and that enum
 * maps the error key to a message-resource key. getI18nMessage resolves the key and formats it
 * through the client service's message bundle, with the caller's arguments placed after the entity
 * name. If the bundle lacks the key, it falls back to a properties file loaded once when the class
 * is initialized. getLogDetails fills a shared JSON object with the same data for logging.
 */
package com.zoho.creator.iengine.exception;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationException extends Exception {

	private final static Logger LOGGER = Logger.getLogger(ValidationException.class.getName());
	/**
	 * Base location taken from the integration utility; the fallback properties file is read from
	 * this prefix followed by the file name, so the prefix must end with a path separator for the
	 * file to be found.
	 */
	private static final String EXCEPTION_URL = IntegrationUtil.rebrand_URL;
	private static final String EXCEPTIONFILEURL = EXCEPTION_URL+"delugeAppException.properties";
	/**
	 * Fallback messages, shared by all instances and filled only by the static initializer; it
	 * stays empty if loading fails, and getI18nMessage then returns its generic text.
	 */
	private static Properties prop = new Properties();

	static {
		// Any failure here, such as a missing file, is logged and swallowed so that class loading
		// never fails; the exception stays usable with an empty fallback table.
		try {
			File f = new File(EXCEPTIONFILEURL);
			// try-with-resources closes the stream even if load throws.
			try (FileInputStream in = new FileInputStream(f)) {
				prop.load(in);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured ", exception);
		}
	}
	

	/**
	 * Set only by the wrapping constructor, together with errorMessage.
	 */
	protected Exception exception;
	/**
	 * Drives every lookup below: it picks the message key in each context enum and decides whether
	 * getPrimaryEntityName returns the datasource or the connection name.
	 */
	protected ValidationErrorKey errorKey;
	protected String connectionName;
	protected String datasourceName;

	protected String errorMessage;

	/**
	 * DEFAULT_PAYMENT_CONNECTION_DISABLED_ERROR and DEFAULT_PAYMENT_CONNECTION_ACCESS_ERROR have
	 * no case in any getI18nErrorKey switch, so they resolve to a null key there.
	 */
	public enum ValidationErrorKey {
		CONNECTION_ACCESS_ERROR, DATASOURCE_ACCESS_ERROR, CONNECTION_DISABLED_ERROR, DATASOURCE_DISABLED_ERROR, 
		DEFAULT_PAYMENT_CONNECTION_DISABLED_ERROR, DEFAULT_PAYMENT_CONNECTION_ACCESS_ERROR, INVALID_CONNECTION, UNAUTHORIZED_CONNECTION
	}

	/**
	 * Case labels in getI18nKey and getI18nMessage use these four names; a role outside them takes
	 * the default branch and the shared-user fallback key.
	 */
	public enum UserRole {
		SUPER_ADMIN, ADMIN, DEVELOPER, SHARED_USER
	}

	/**
	 * Maps error keys to message keys for super admins, one constant per numeric context id (5, 6
	 * and 12 to 16). APP_IDE and DELUGE pass null for the unauthorized key, and only
	 * WORKFLOW_EXECUTION passes an invalid-connection key, so those lookups return null elsewhere.
	 */
	public enum SuperAdminErrorContext {

		APP_IDE(5, "zc.connection.error.workflowsave.disabledconnection", 
				"zc.connection.error.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.workflowsave.disableddatasource",
				"zc.datasource.error.workflowsave.disableddatasourceaccessforapp", null),

		DELUGE(6, "zc.connection.error.workflowsave.disabledconnection",
				"zc.connection.error.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.workflowsave.disableddatasource",
				"zc.datasource.error.workflowsave.disableddatasourcenaccessforapp", null),

		FORM_EXECUTION(12, "zc.connection.error.formsubmit.disabledconnection", 
				"zc.connection.error.formsubmit.disabledconnectionaccessforapp", "zc.datasource.error.formsubmit.disableddatasource", 
				"zc.datasource.error.formsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.formcontext.superadmin"),

		REPORT_EXECUTION(13, "zc.connection.error.reportsubmit.disabledconnection",
				"zc.connection.error.reportsubmit.disabledconnectionaccessforapp", "zc.datasource.error.reportsubmit.disableddatasource",
				"zc.datasource.error.reportsubmit.disableddatasourceaccessforapp","zc.connection.authorization.error.unauthorized.reportcontext.superadmin"),

		FIELD_EXECUTION(14, "zc.connection.error.fielddata.disabledconnection",
				"zc.connection.error.fielddata.disabledconnectionaccessforapp", "zc.datasource.error.fielddata.disableddatasource",
				"zc.datasource.error.fielddata.disableddatasourceaccessforapp","zc.connection.authorization.error.unauthorized.fieldcontext.superadmin"),

		PAGE_EXECUTION(15, "zc.connection.error.pagepanel.disabledconnection",
				"zc.connection.error.pagepanel.disabledconnectionaccessforapp", "zc.datasource.error.pagepanel.disableddatasource",
				"zc.datasource.error.pagepanel.disableddatasourceaccessforapp","zc.connection.authorization.error.unauthorized.pagecontext.superadmin"),

		WORKFLOW_EXECUTION(16, "zc.connection.error.executeworkflow.disabledconnection",
				"zc.connection.error.executeworkflow.disabledconnectionaccessforapp", "zc.datasource.error.executeworkflow.disableddatasource",
				"zc.datasource.error.executeworkflow.disableddatasourceaccessforapp","zc.connection.authorization.error.unauthorized.workflowcontext.superadmin",
				"zc.connection.error.invalidconnection.workflowcontext");

		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private int contextId;

		/**
		 * Six-argument form leaves invalidConnection null; the seven-argument constructor chains
		 * here and then sets it.
		 */
		private SuperAdminErrorContext(int contextId, String disableConnection, String accessDisabledConnection, 
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection) {
			this.contextId = contextId;
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
		}
		
		private SuperAdminErrorContext(int contextId, String disableConnection, String accessDisabledConnection, 
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection) {
			this(contextId, disableConnection, accessDisabledConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection);
			this.invalidConnection = invalidConnection;
		}

		/**
		 * Plain field lookup by error key. Example: WORKFLOW_EXECUTION with INVALID_CONNECTION
		 * returns its invalid-connection key, while FORM_EXECUTION with the same error key returns
		 * null. A null errorKey makes the switch throw NullPointerException, which the callers in
		 * the outer class catch.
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
			default:
				return null;
			}

		}

		/**
		 * Linear scan over the constants by context id; an id with no constant, such as 7, throws
		 * IllegalArgumentException, which getI18nKey and getI18nMessage catch and turn into the
		 * fallback key.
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
	 * Admin counterpart of SuperAdminErrorContext with the same context ids and connection and
	 * datasource keys; only the unauthorized keys differ. The same null entries apply for APP_IDE,
	 * DELUGE and the invalid-connection key.
	 */
	public enum AdminErrorContext {

		APP_IDE(5, "zc.connection.error.workflowsave.disabledconnection", 
				"zc.connection.error.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.workflowsave.disableddatasource",
				"zc.datasource.error.workflowsave.disableddatasourceaccessforapp", null),

		DELUGE(6, "zc.connection.error.workflowsave.disabledconnection",
				"zc.connection.error.workflowsave.disabledconnectionaccessforapp", "zc.datasource.error.workflowsave.disableddatasource",
				"zc.datasource.error.workflowsave.disableddatasourcenaccessforapp", null),

		FORM_EXECUTION(12, "zc.connection.error.formsubmit.disabledconnection", 
				"zc.connection.error.formsubmit.disabledconnectionaccessforapp", "zc.datasource.error.formsubmit.disableddatasource", 
				"zc.datasource.error.formsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.unauthorized.formcontext.admin"),

		REPORT_EXECUTION(13, "zc.connection.error.reportsubmit.disabledconnection",
				"zc.connection.error.reportsubmit.disabledconnectionaccessforapp", "zc.datasource.error.reportsubmit.disableddatasource",
				"zc.datasource.error.reportsubmit.disableddatasourceaccessforapp","zc.connection.authorization.error.unauthorized.reportcontext.admin"),

		FIELD_EXECUTION(14, "zc.connection.error.fielddata.disabledconnection",
				"zc.connection.error.fielddata.disabledconnectionaccessforapp", "zc.datasource.error.fielddata.disableddatasource",
				"zc.datasource.error.fielddata.disableddatasourceaccessforapp","zc.connection.authorization.error.unauthorized.fieldcontext.admin"),

		PAGE_EXECUTION(15, "zc.connection.error.pagepanel.disabledconnection",
				"zc.connection.error.pagepanel.disabledconnectionaccessforapp", "zc.datasource.error.pagepanel.disableddatasource",
				"zc.datasource.error.pagepanel.disableddatasourceaccessforapp","zc.connection.authorization.error.unauthorized.pagecontext.admin"),

		WORKFLOW_EXECUTION(16, "zc.connection.error.executeworkflow.disabledconnection",
				"zc.connection.error.executeworkflow.disabledconnectionaccessforapp", "zc.datasource.error.executeworkflow.disableddatasource",
				"zc.datasource.error.executeworkflow.disableddatasourceaccessforapp","zc.connection.authorization.error.unauthorized.workflowcontext.admin",
				"zc.connection.error.invalidconnection.workflowcontext");

		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private int contextId;

		/**
		 * Leaves invalidConnection null unless called through the seven-argument constructor.
		 */
		private AdminErrorContext(int contextId, String disableConnection, String accessDisabledConnection,
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection) {
			this.contextId = contextId;
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
		}
		
		private AdminErrorContext(int contextId, String disableConnection, String accessDisabledConnection, 
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection) {
			this(contextId, disableConnection, accessDisabledConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection);
			this.invalidConnection = invalidConnection;
		}

		/**
		 * Same mapping as the super-admin enum; DEFAULT_PAYMENT keys fall to the default branch
		 * and return null.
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
			default:
				return null;
			}

		}

		/**
		 * Throws IllegalArgumentException for ids other than 5, 6 and 12 to 16.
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
	 * Developer-role message keys, with the same context ids as the admin enums but separate
	 * developer-specific keys for the disabled and access-disabled cases. The invalid-connection
	 * key is shared with the other role enums.
	 */
	public enum DeveloperErrorContext {

		APP_IDE(5, "zc.connection.error.developer.workflowsave.disabledconnection", 
				"zc.connection.error.developer.workflowsave.disabledconnectionaccessforapp", 
				"zc.datasource.error.developer.workflowsave.disableddatasource","zc.datasource.error.developer.workflowsave.disableddatasourceaccessforapp", null),

		DELUGE(6, "zc.connection.error.developer.workflowsave.disabledconnection",
				"zc.connection.error.developer.workflowsave.disabledconnectionaccessforapp", 
				"zc.datasource.error.developer.workflowsave.disableddatasource","zc.datasource.error.developer.workflowsave.disableddatasourceaccessforapp", null),

		FORM_EXECUTION(12, "zc.connection.error.developer.formsubmit.disabledconnection", 
				"zc.connection.error.developer.formsubmit.disabledconnectionaccessforapp", 
				"zc.datasource.error.developer.formsubmit.disableddatasource","zc.datasource.error.developer.formsubmit.disableddatasourceaccessforapp"
				, "zc.connection.authorization.error.unauthorized.formcontext.developer"),

		REPORT_EXECUTION(13, "zc.connection.error.developer.reportsubmit.disabledconnection",
				"zc.connection.error.developer.reportsubmit.disabledconnectionaccessforapp", 
				"zc.datasource.error.developer.reportsubmit.disableddatasource","zc.datasource.error.developer.reportsubmit.disableddatasourceaccessforapp"
				,"zc.connection.authorization.error.unauthorized.reportcontext.developer"),

		FIELD_EXECUTION(14, "zc.connection.error.developer.fielddata.disabledconnection",
				"zc.connection.error.developer.fielddata.disabledconnectionaccessforapp", 
				"zc.datasource.error.developer.fielddata.disableddatasource","zc.datasource.error.developer.fielddata.disableddatasourceaccessforapp"
				,"zc.connection.authorization.error.unauthorized.fieldcontext.developer"),

		PAGE_EXECUTION(15, "zc.connection.error.developer.pagepanel.disabledconnection",
				"zc.connection.error.developer.pagepanel.disabledconnectionaccessforapp", 
				"zc.datasource.error.developer.pagepanel.disableddatasource","zc.datasource.error.developer.pagepanel.disableddatasourceaccessforapp"
				,"zc.connection.authorization.error.unauthorized.pagecontext.developer"),

		WORKFLOW_EXECUTION(16, "zc.connection.error.developer.executeworkflow.disabledconnection",
				"zc.connection.error.developer.executeworkflow.disabledconnectionaccessforapp", 
				"zc.datasource.error.developer.executeworkflow.disableddatasource","zc.datasource.error.developer.executeworkflow.disableddatasourceaccessforapp"
				,"zc.connection.authorization.error.unauthorized.workflowcontext.developer","zc.connection.error.invalidconnection.workflowcontext");

		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private int contextId;
		
		/**
		 * Leaves invalidConnection null, as in the other role enums.
		 */
		private DeveloperErrorContext(int contextId, String disableConnection, String accessDisabledConnection,
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection) {
			this.contextId = contextId;
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
		}
		
		private DeveloperErrorContext(int contextId, String disableConnection, String accessDisabledConnection,
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection) {
			this(contextId, disableConnection, accessDisabledConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection);
			this.invalidConnection = invalidConnection;
		}

		/**
		 * Returns null for keys without a case and for entries built with null.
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
			default:
				return null;
			}

		}

		/**
		 * Same id scan and exception as the other role enums.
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
	 * Shared users get one fixed set of keys whatever the context, so this enum has no context id
	 * and a single constant that sets all six keys.
	 */
	public enum UserErrorContext {

		GENERAL_ERROR("zc.connection.error.shareduser.execution.disabledconnection",
				"zc.connection.error.shareduser.execution.disabledconnectionaccessforapp", 
				"zc.datasource.error.shareduser.execution.disableddatasource","zc.datasource.error.shareduser.execution.disableddatasourceaccessforapp"
				, 
				"zc.connection.authorization.error.unauthorized.shareduser","zc.connection.error.invalidconnection.workflowcontext");

		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;

		/**
		 * Sets all six keys directly; unlike the other enums there is no chained constructor, so
		 * INVALID_CONNECTION always has a key here.
		 */
		private UserErrorContext(String disableConnection, String accessDisabledConnection,
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection) {
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
			this.invalidConnection = invalidConnection;
		}

		/**
		 * DEFAULT_PAYMENT keys still return null through the default branch.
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
			default:
				return null;
			}

		}

		/**
		 * Ignores the id and never throws, so shared users never hit the unknown-context fallback
		 * that the other role enums can reach.
		 */
		public static UserErrorContext fromValue(int value) {
			return GENERAL_ERROR;
		}
	}
	
	/**
	 * Keys used when isUserContext is false. It has no constants for ids 5 and 6, so those ids
	 * throw in fromValue and end on the fallback key in the outer class.
	 */
	public enum IntegrationLogErrorContext {

		FORM_EXECUTION(12, "zc.connection.error.log.formsubmit.disabledconnection", 
				"zc.connection.error.log.formsubmit.disabledconnectionaccessforapp", "zc.datasource.error.log.formsubmit.disableddatasource", 
				"zc.datasource.error.log.formsubmit.disableddatasourceaccessforapp", "zc.connection.authorization.error.log.unauthorized.formcontext"),

		REPORT_EXECUTION(13, "zc.connection.error.log.reportsubmit.disabledconnection",
				"zc.connection.error.log.reportsubmit.disabledconnectionaccessforapp", "zc.datasource.error.log.reportsubmit.disableddatasource",
				"zc.datasource.error.log.reportsubmit.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.reportcontext"),

		FIELD_EXECUTION(14, "zc.connection.error.log.fielddata.disabledconnection",
				"zc.connection.error.log.fielddata.disabledconnectionaccessforapp", "zc.datasource.error.log.fielddata.disableddatasource",
				"zc.datasource.error.log.fielddata.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.fieldcontext"),

		PAGE_EXECUTION(15, "zc.connection.error.log.pagepanel.disabledconnection",
				"zc.connection.error.log.pagepanel.disabledconnectionaccessforapp", "zc.datasource.error.log.pagepanel.disableddatasource",
				"zc.datasource.error.log.pagepanel.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.pagecontext"),

		WORKFLOW_EXECUTION(16, "zc.connection.error.log.executeworkflow.disabledconnection",
				"zc.connection.error.log.executeworkflow.disabledconnectionaccessforapp", "zc.datasource.error.log.executeworkflow.disableddatasource",
				"zc.datasource.error.log.executeworkflow.disableddatasourceaccessforapp","zc.connection.authorization.error.log.unauthorized.workflowcontext"
				,"zc.connection.error.log.invalidconnection.workflowcontext");

		private String disableConnection;
		private String disableDatasource;
		private String accessDisabledConnection;
		private String accessDisabledDatasource;
		private String unauthorizedConnection;
		private String invalidConnection;
		private int contextId;

		/**
		 * invalidConnection stays null for every constant except WORKFLOW_EXECUTION.
		 */
		private IntegrationLogErrorContext(int contextId, String disableConnection, String accessDisabledConnection,
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection) {
			this.contextId = contextId;
			this.disableConnection = disableConnection;
			this.accessDisabledConnection = accessDisabledConnection;
			this.disableDatasource = disableDatasource;
			this.accessDisabledDatasource = accessDisabledDatasource;
			this.unauthorizedConnection = unauthorizedConnection;
		}
		
		private IntegrationLogErrorContext(int contextId, String disableConnection, String accessDisabledConnection, 
				String disableDatasource, String accessDisabledDatasource, String unauthorizedConnection, String invalidConnection) {
			this(contextId, disableConnection, accessDisabledConnection, disableDatasource, accessDisabledDatasource, unauthorizedConnection);
			this.invalidConnection = invalidConnection;
		}

		/**
		 * Same switch shape as the role enums; the keys differ only by their log variant.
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
			default:
				return null;
			}

		}

		/**
		 * Only ids 12 to 16 resolve; any other id throws IllegalArgumentException.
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
	 * Copies the wrapped exception's message, so passing null throws NullPointerException here.
	 * errorKey stays null, and the message methods need it set before they are called.
	 */
	public ValidationException(Exception exception) {
		this.exception = exception;
		this.errorMessage = exception.getMessage();
	}

	/**
	 * Usual constructor for the lookup path; names and app id are added later through the setters.
	 */
	public ValidationException(ValidationErrorKey errorKey) {
		this.errorKey = errorKey;
	}

	public ValidationException() {
	}

	/**
	 * Resolves only the message-resource key, without formatting it. The client factory and
	 * accounts-info calls sit outside the try, so failures there propagate to the caller. Inside
	 * it, an unknown context id, a null role or a null errorKey all end in the catch, which
	 * returns the shared-user disabled-connection key. A resolved entry can still be null, for
	 * example INVALID_CONNECTION in a non-workflow context, and that null is returned as is.
	 */
	public String getI18nKey(int context, boolean isUserContext) {
		IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
		IEClientAccountsInfo accountInfo = clientFactory.getClientAccountsInfo();
		try {
			if (isUserContext) {
				// Role is looked up per app through getAppId, so setAppId should be called before
				// this.
				switch (accountInfo.getCurrentUserRole(getAppId())) {
				case SUPER_ADMIN:
					return SuperAdminErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
				case ADMIN:
					return AdminErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
				case DEVELOPER:
					return DeveloperErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
				case SHARED_USER:
					return UserErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
				default:
					return "zc.connection.error.shareduser.execution.disabledconnection";
				}
			} else {
				// Integration-log keys ignore the user's role.
				return IntegrationLogErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching i18n value", exception);
			return "zc.connection.error.shareduser.execution.disabledconnection";
		}
	}

	/**
	 * Resolves the key as getI18nKey does, then formats it. The caller's arguments are shifted one
	 * place right so that placeholder {0} is always the primary entity name. Example: arg {"Form
	 * A"} with connectionName "orders" gives argArr {"orders", "Form A"}, so {0} becomes "orders"
	 * and {1} becomes "Form A". argArr is built before the try, so a null errorKey makes
	 * getPrimaryEntityName throw out of this method uncaught.
	 */
	public String getI18nMessage(int context, boolean isUserContext, String[] arg) {
		IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
		IEClientAccountsInfo accountInfo = clientFactory.getClientAccountsInfo();
		IEClientServiceInfo serviceInfo = clientFactory.getClientServiceInfo();
		// Starts as the fallback key; the role switch's empty default branch leaves it unchanged.
		String i18nKey = "zc.connection.error.shareduser.execution.disabledconnection";
		String[] argArr = arg != null ? (String[]) ArrayUtils.add(arg, 0, getPrimaryEntityName()) : new String[] { getPrimaryEntityName() };
		try {
			if (isUserContext) {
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
				}
			} else {
				i18nKey = IntegrationLogErrorContext.fromValue(context).getI18nErrorKey(getErrorKey());
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching i18n key", exception);
			i18nKey = "zc.connection.error.shareduser.execution.disabledconnection";
		}

		// Only MissingResourceException from the bundle lookup is handled; any other exception
		// from getMessage propagates.
		try {
			return serviceInfo.getMessage("AppMessageResources", i18nKey, argArr);
		} catch (MissingResourceException exception) {
			// Returned unchanged when the key is missing from the fallback properties as well.
			String message = "An error occurred. Please contact admin";
			if(prop.containsKey(i18nKey)) {
				message = prop.getProperty(i18nKey);
				if(argArr != null){
					// Plain text replacement of {0}, {1} and so on with argArr entries. No
					// MessageFormat rules apply, so tokens such as {0,number} stay as written. A
					// null entry becomes the text "null". Example: "{0} is disabled" with argArr
					// {"orders"} gives "orders is disabled".
					for (int i = 0; argArr != null && i < argArr.length; i++) {
						if(message.contains("{"+i+"}")){
							message = message.replace("{"+i+"}", String.valueOf(argArr[i]));
						}
					}
				}
			}
			LOGGER.log(Level.SEVERE, "Error occured while fetching i18n value", exception);
			return message;
		}
	}

	/**
	 * Same as the three-argument form with no extra arguments, so only {0}, the entity name, is
	 * filled.
	 */
	public String getI18nMessage(int context, boolean isUserContext) {
		return getI18nMessage(context, isUserContext, null);
	}

	/**
	 * Created per instance and mutated in place by getLogDetails; setLogDetails swaps in a
	 * caller's object, which is then written to directly.
	 */
	protected JSONObject logDetails = new JSONObject();
	protected Long connectionId;
	protected Long appId;
	/**
	 * Default action label written into the log record when no "Action" entry exists.
	 */
	protected String context = "Deluge Script";

	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}

	public Long getConnectionId() {
		return connectionId;
	}

	public void setErrorKey(ValidationErrorKey errorKey) {
		this.errorKey = errorKey;
	}

	public ValidationErrorKey getErrorKey() {
		return errorKey;
	}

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

	/**
	 * The datasource error keys name the datasource; every other key, including the unauthorized,
	 * invalid and payment ones, names the connection. A null errorKey throws NullPointerException
	 * from the switch.
	 */
	public String getPrimaryEntityName() {
		switch (getErrorKey()) {
		case DATASOURCE_ACCESS_ERROR:
		case DATASOURCE_DISABLED_ERROR:
			return getDatasourceName();
		default:
			return getConnectionName();
		}
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getContext() {
		return context;
	}

	/**
	 * Writes the current state into the shared logDetails object on each call and returns that
	 * same object, not a copy. Repeated calls overwrite the entity name, key, app id and status.
	 * "Action" is written only if absent, so a value set earlier by the caller or by a previous
	 * call is kept even after setContext. With org.json, putting a null value removes the key, so
	 * an unset appId or entity name leaves no entry. A null errorKey throws NullPointerException,
	 * which is not caught.
	 */
	public JSONObject getLogDetails() {
		try {
			logDetails.put("primaryEntityName", getPrimaryEntityName());
			// Stores the enum constant itself, not its name string; how it serializes is left to
			// the JSON library.
			logDetails.put("errorKey", getErrorKey());
			logDetails.put("appId", getAppId());
			logDetails.put("status", "Error");
			if (!logDetails.has("Action")) {
				logDetails.put("Action", getContext());
			}
		} catch (JSONException exception) {
			LOGGER.log(Level.SEVERE, "Exception occured while populating json object", exception);
		}
		return logDetails;
	}

	/**
	 * Later getLogDetails calls populate this object, so entries the caller already placed in it,
	 * such as "Action", are kept.
	 */
	public void setLogDetails(JSONObject logDetails) {
		this.logDetails = logDetails;
	}
}
