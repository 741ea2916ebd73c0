/*
 * Describes a failure while handling a resource such as a connection or datasource, tagged with a
 * Resource, a ResourceErrorKey or a DatasourceErrorKey plus an optional HTTP status and error
 * code. Messages are either set directly or looked up through the client returned by
 * IEClientFactory; a datasource key builds its message key from its own name and the message is
 * resolved again whenever setArg supplies new arguments.
 */
package com.zoho.creator.iengine.exception;

import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.factory.IEClientFactory;

public class ResourceException extends IntegrationException {

	private String errorCode;

	public enum Resource {
		CONNECTION("connection"), CONNECTOR("connector"), AUTHORIZATION("authorization"), SERVICE(
				"service"), DATASOURCE("datasource");

		private String resourceName;

		private Resource(String resourceName) {
			this.resourceName = resourceName;
		}

		public String getResourceName() {
			return resourceName;
		}
	}

	public enum ResourceErrorKey {
		RESOURCE_EXISTS, RESOURCE_NOT_EXISTS, RESOURCE_DEPRECATED, INVALID_PERMISSIONS, PERMISSION_LIMIT_EXCEEDED, RESOURCE_HAS_REFERENCE, PERMISSIONS_EXPECTED_FOR_RESOURCE, PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE, ACTION_NOT_SUPPORTED, DATASOURCE_WITHOUT_FIELDS, DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME, DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS, DUPLICATE_CREDENTIALS_DETECTED, DATASOURCE_WITH_HUGE_NUMBER_OF_FIELD_OPTIONS
	}

	public enum DatasourceErrorKey {
		/**
		 * Each key carries a numeric code read through getCustomErrorCode; for example
		 * SYNC_LIMIT_EXCEEDED has 429 and the message key zc.datasource.error.sync_limit_exceeded.
		 */
		HARD_DEPRECATED_WITH_REPLACEMENT(405), HARD_DEPRECATED_WITHOUT_REPLACEMENT(405), SOFT_DEPRECATED_WITH_REPLACEMENT(405), SOFT_DEPRECATED_WITHOUT_REPLACEMENT(405), UNAUTHORIZED_LOGIN_USER_CONNECTION(401), UNAUTHORIZED_ADMIN_CONNECTION(401), ENABLE_ACCESS(409), REQUEST_ACCESS(409), SAME_CONFIGURATION(409),
		UNAUTHORIZED_CONNECTION(401), DISABLED_CONNECTION(403), CONNECTION_APP_ACCESS_DISABLED(403), DEPRECATED_CONNECTOR(405), DATASOURCE_CONFIGURATION_REQUIRED(400), DATASOURCE_DISABLED(403), DATASOURCE_APP_ACCESS_DISABLED(403), PERMISSION_DENIED(403), SYNC_NOT_SUPPORTED(405), SYNC_LIMIT_EXCEEDED(429), DATASOURCE_IN_SYNC(409), ALREADY_IN_SYNC(409), LESS_THAN_ALLOWED_DURATION(429);

		private int customErrorCode;

		private DatasourceErrorKey(int customErrorCode) {
			this.customErrorCode = customErrorCode;
		}

		public int getCustomErrorCode() {
			return customErrorCode;
		}

		public String getMessageKey() {
			return "zc.datasource.error." + name().toLowerCase();
		}
	}

	/**
	 * -1 marks that no status was set; getMessageWithStatus appends the status only when it is
	 * positive.
	 */
	private int httpStatus = -1;
	/**
	 * Field initializers run after the superclass constructor and before any constructor body
	 * here, so this client is already set when the DatasourceErrorKey constructor resolves its
	 * message.
	 */
	IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private ResourceErrorKey errorKey;
	private Resource resource;
	private DatasourceErrorKey datasourceErrorKey;
	private String[] arg;

	public ResourceException() {
		errorMessage = "Exception occurred while handling with resource";
	}

	public ResourceException(String errorMessage, Exception exception) {
		super(errorMessage, exception);
	}

	/**
	 * Only stores the key; errorMessage keeps IntegrationException's generic default until a
	 * setErrorResponse overload replaces it.
	 */
	public ResourceException(ResourceErrorKey errorCode) {
		errorKey = errorCode;
	}

	/**
	 * arg is still null at this point, so the message is resolved without arguments; calling
	 * setArg afterwards resolves it again with them.
	 */
	public ResourceException(DatasourceErrorKey datasourceErrorKey) {
		setDatasourceErrorKey(datasourceErrorKey);
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}

	public void setErrorResponse(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorResponse(String bundleName, String errorMessage) {
		// Treats its second argument as a key in the named bundle and stores the looked-up text,
		// not the argument itself.
		this.errorMessage = clientService.getClientInfo().getMessage(bundleName, errorMessage);
	}

	public void setErrorResponse(String bundleName, String errorMessage, String[] args) {
		this.errorMessage = clientService.getClientInfo().getMessage(bundleName, errorMessage, args);
	}

	public String getErrorResponse() {
		return errorMessage;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public ResourceErrorKey getErrorKey() {
		return errorKey;
	}

	public void setErrorKey(ResourceErrorKey errorKey) {
		this.errorKey = errorKey;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public String getMessageWithStatus() {
		if (httpStatus > 0) {
			// For example message "Not found" with status 404 gives "Not found having HttpStatus
			// code 404".
			return errorMessage + " having HttpStatus code " + httpStatus;
		} else {
			return errorMessage;
		}
	}

	/**
	 * A datasource error carries its own message key; the message is resolved from BuilderMessages
	 * with the arguments given by setArg.
	 */
	public void setDatasourceErrorKey(DatasourceErrorKey datasourceErrorKey) {
		this.datasourceErrorKey = datasourceErrorKey;
		// A null key throws NullPointerException here, and any message set earlier is replaced.
		this.errorMessage = clientService.getClientInfo().getMessage("BuilderMessages", datasourceErrorKey.getMessageKey(), arg);
	}

	public DatasourceErrorKey getDatasourceErrorKey() {
		return datasourceErrorKey;
	}

	public void setArg(String[] arg) {
		this.arg = arg;
		// Without a datasource key the arguments are only stored, and are used once
		// setDatasourceErrorKey is called.
		if (datasourceErrorKey != null) {
			this.errorMessage = clientService.getClientInfo().getMessage("BuilderMessages", datasourceErrorKey.getMessageKey(), arg);
		}
	}

	public String[] getArg() {
		return arg;
	}

	/**
	 * The custom code of the datasource error key, or -1 when no datasource error key is set.
	 */
	public int getCustomErrorCode() {
		return datasourceErrorKey != null ? datasourceErrorKey.getCustomErrorCode() : -1;
	}
}
