/*
 * Abstract model of one version of an integration service: subclasses supply the data through the
 * abstract getters, and this class turns that data into JSON views and derived flags. The static
 * getInstance factories pick a concrete subclass by provision type and build it by reflection.
 * Subclasses share two Optional fields, the permissions and the auth, and isDynamic, the flow
 * checks and the JSON builders read them. The nested enums map stored integers to constants: a
 * null input gives null and an unknown number throws IllegalArgumentException. Each JSON builder
 * catches any exception, logs only its message and returns the keys added before the failure.
 */
package com.zoho.creator.iengine.dao.service;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.service.auth.ZCIntegServiceAuth;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;

import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The abstract class <code>ZCIntegServiceVersion</code>
 * holds the generic fields and methods of each service-version
 */
public abstract class ZCIntegServiceVersion extends ZCIntegService implements JSONSerializable {
	/**
	 * Records logged here appear under the parent class's logger name.
	 */
	private static Logger logger = Logger.getLogger(ZCIntegService.class.getName());
	protected String linkName;
	protected Long versionId;

	/**
	 * Each constant has two codes: the string goes into the basic and API JSON, and the integer
	 * goes into the moderation JSON and is what fromValue reads.
	 */
	public enum DeploymentType {
		CLOUD("cloud", 1), ONPREMISE("onpremise", 2), HYBRID("hybrid", 3);

		private String type;
		private Integer value;

		public String getType() {
			return this.type;
		}

		public Integer getValue() {
			return value;
		}

		private DeploymentType(String type, Integer value) {
			this.type = type;
			this.value = value;
		}

		/**
		 * Scans the constants in order. For example, fromValue(2) returns ONPREMISE and
		 * fromValue(4) throws.
		 */
		public static DeploymentType fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (DeploymentType deploymentType : values()) {
				// getValue returns an Integer, but comparing it with an int unboxes it, so the
				// numbers are compared and not the object references.
				if (deploymentType.getValue() == value.intValue()) {
					return deploymentType;
				}
			}
			throw new IllegalArgumentException("Invalid Deployment type : " + value);
		}

	}

	/**
	 * Only DEPRECATED is checked by this class, to set the is-deprecated flag in every JSON view.
	 */
	public enum Status {
		NOT_YET_APPROVED(0), APPROVED(1), EVALUATION(2), DEPRECATED(3);

		private int value;

		public int getValue() {
			return value;
		}

		private Status(int value) {
			this.value = value;
		}

		public static Status fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (Status status : values()) {
				if (status.getValue() == value.intValue()) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid Service Status : " + value);
		}
	}

	/**
	 * The codes are spaced by ten, so fromValue(20) gives STANDARD while fromValue(15) throws.
	 */
	public enum VersionType {
		BETA(10), STANDARD(20), PREMIUM(30);

		private int value;

		public int getValue() {
			return value;
		}

		private VersionType(int value) {
			this.value = value;
		}

		public static VersionType fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (VersionType versionType : values()) {
				if (versionType.getValue() == value.intValue()) {
					return versionType;
				}
			}
			throw new IllegalArgumentException("Invalid Service type : " + value);
		}
	}

	public enum ExecutionMode {
		TASKSERVICE(0), APPSERVICE(1);

		private int executionMode;

		ExecutionMode(int executionMode) {
			this.executionMode = executionMode;
		}

		public int getValue() {
			return executionMode;
		}

		/**
		 * Same pattern as the other enums: null in gives null out, and a code other than 0 or 1
		 * throws.
		 */
		public static ExecutionMode fromValue(Integer executionMode) {
			if (executionMode == null) {
				return null;
			}
			for (ExecutionMode executionModeEnum : values()) {
				if (executionModeEnum.getValue() == executionMode.intValue()) {
					return executionModeEnum;
				}
			}
			throw new IllegalArgumentException("Invalid Execution Mode : " + executionMode);
		}
	}

	/**
	 * Each constructor sets only one of the two identifiers, so linkName stays null here and
	 * versionId stays null in the String variant.
	 */
	public ZCIntegServiceVersion(Long versionId, ProvisionType provisionType) throws Exception {
		this.versionId = versionId;
		setProvisionType(provisionType);
	}

	public ZCIntegServiceVersion(String versionLinkName, ProvisionType provisionType) throws Exception {
		this.linkName = versionLinkName;
		setProvisionType(provisionType);
	}

	/**
	 * Loads the concrete class by name at runtime. It needs a public constructor taking a Long,
	 * and any reflection or constructor failure is thrown to the caller. A null type throws
	 * NullPointerException at the switch, and any type other than PUBLIC or PRIVATE returns null.
	 */
	public static ZCIntegServiceVersion getInstance(ProvisionType type, Long versionId) throws Exception {
		switch (type) {
		case PUBLIC:
			return (ZCIntegServiceVersion) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPublicServiceVersion")
					.getConstructor(Long.class).newInstance(versionId);
		case PRIVATE:
			return (ZCIntegServiceVersion) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPrivateServiceVersion")
					.getConstructor(Long.class).newInstance(versionId);
		default:
			return null;
		}
	}

	/**
	 * Same lookup as the Long variant, but it needs a constructor taking a String link name.
	 */
	@Deprecated
	public static ZCIntegServiceVersion getInstance(ProvisionType type, String versionLinkName) throws Exception {
		switch (type) {
		case PUBLIC:
			return (ZCIntegServiceVersion) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPublicServiceVersion")
					.getConstructor(String.class).newInstance(versionLinkName);
		case PRIVATE:
			return (ZCIntegServiceVersion) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPrivateServiceVersion")
					.getConstructor(String.class).newInstance(versionLinkName);
		default:
			return null;
		}
	}

	public enum OAuthConfigType {
		AUTHENTICATION_META(1),
		ACCESS_META(2),
		REQUEST_PARAMS(3);
		private int value;

		public int getValue() {
			return value;
		}

		OAuthConfigType(int value) {
			this.value = value;
		}

		/**
		 * The unboxed Integer is compared with the int code, so the comparison is numeric.
		 */
		public static OAuthConfigType fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (OAuthConfigType msgType : values()) {
				if (msgType.getValue() == value) {
					return msgType;
				}
			}
			throw new IllegalArgumentException("Invalid OAuthConfigType : " + value);
		}
	}

	/**
	 * The JSON builders call methods on this result without a null check. A null here ends the
	 * builder early, and the later keys are left out.
	 */
	public abstract DeploymentType getDeploymentType();

	public abstract boolean isInternalService();

	public abstract boolean isHiddenService();

	public abstract VersionType getType();

	public abstract Status getStatus();

	public abstract String getLinkName();

	public abstract Long getVersionId();

	public abstract AuthType.AuthTypeVariant getAuthentication();

	public abstract String getApiLinkName();

	public abstract String getVersionName();

	public abstract boolean getIsScoped();

	public abstract boolean getHasActions();

	public abstract boolean getIsDataSource();

	public abstract ExecutionMode getExecutionMode();

	public abstract boolean isProxied();

	public abstract JSONObject getProxyService() throws Exception;

	public abstract List<IntegrationContext.ContextVariant> getContexts() throws Exception;

	public abstract List<ServiceCategory> getCategories() throws Exception;

	public abstract List<ServiceAuthParam> getCompleteAuthParams() throws Exception;

	public abstract List<ServiceAuthParam> getDisplayParams() throws Exception;

	public abstract List<ServiceAuthParam> getRequestParams() throws Exception;

	public abstract List<ServiceAuthParam> getMandatoryParams() throws Exception;

	public abstract JSONArray getServiceAuthParamsAsJson() throws Exception;

	public abstract JSONArray getServiceAuthParamsAsJsonWithId() throws Exception;

	public abstract JSONArray getDisplayParamsJson() throws Exception;

	public abstract JSONArray getDisplayParamsJsonForApi() throws Exception;

	public abstract JSONArray getParamOptions(Long paramId) throws Exception;

	public abstract JSONObject getAuthMeta() throws Exception;

	public abstract ZCIntegServicePermission getPermissionInstance() throws Exception;

	/**
	 * The variable <code>servicePermissions</code> 
	 * holds the Service Actions
	 **/
	protected Optional<ZCIntegServicePermission> servicePermissions = Optional.empty();

	/**
	 * Turns an empty Optional into null, so callers must check for null.
	 */
	public ZCIntegServicePermission getPermissions() {
		if (servicePermissions.isPresent()) {
			return servicePermissions.get();
		}
		return null;
	}

	/**
	 * The variable <code>serviceAuth</code> 
	 * holds the Service Auth
	 **/
	protected Optional<ZCIntegServiceAuth> serviceAuth = Optional.empty();

	public ZCIntegServiceAuth getAuth() {
		if (serviceAuth.isPresent()) {
			return serviceAuth.get();
		}
		return null;
	}

	/**
	 * Returns true only when permissions are present, of type ACTIONS, and flagged dynamic by the
	 * ActionBasedPermission. The cast assumes the ACTIONS type is always carried by that class.
	 */
	public boolean isDynamic() throws Exception {
		if (servicePermissions.isPresent()) {
			ZCIntegServicePermission serviceVersionPermissions = servicePermissions.get();
			if (serviceVersionPermissions != null
					&& ZCIntegServicePermission.PermissionType.ACTIONS == serviceVersionPermissions.getPermissionType())
				return ((ActionBasedPermission) serviceVersionPermissions).isDynamic();
		}
		return false;
	}

	/**
	 * The && stops early, so the proxy link name is read only for proxied versions. Calling equals
	 * on the constant also copes with a null link name.
	 */
	public boolean isFlowProxied() {
		return isProxied() && Connections.SystemService.ZOHOFLOW.getServiceLinkName().equals(getProxyServiceLinkName());
	}

	public boolean isCheckoutProxied() {
		return isProxied()
				&& Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName().equals(getProxyServiceLinkName());
	}

	public abstract String getProxyServiceLinkName();

	@Override
	public JSONObject getCompleteJSON() {
		JSONObject serviceJson = new JSONObject();
		try {
			serviceJson = getBasicJSON();
			serviceJson.put("isDatasource", getIsDataSource());
			serviceJson.put("hasActions", getHasActions());
			serviceJson.put("isScoped", getIsScoped());
			// In org.json, putting a null value drops the key, so versions with no authentication
			// carry no authentication key.
			serviceJson.put("authentication", getAuthentication() != null ? getAuthentication().getValue() : null);
			serviceJson.put("authorizationBlock", getDisplayParamsJson());

			// The permission keys appear only when a subclass has set servicePermissions.
			if (servicePermissions.isPresent()) {
				serviceJson.put("permissionBlock", servicePermissions.get().getPermissionBlock());
				serviceJson.put("permissionType", servicePermissions.get().getPermissionType().getValue());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
		}
		return serviceJson;

	}

	@Override
	public JSONObject getBasicJSON() {
		JSONObject serviceJson = new JSONObject();
		try {
			// Adding "" turns the ids into strings, so 123 becomes "123" and a null id becomes the
			// text "null".
			serviceJson.put("connectorId", getVersionId() + "");
			serviceJson.put("serviceId", getServiceId() + "");
			serviceJson.put("linkName", getLinkName());
			serviceJson.put("serviceLinkName", getServiceLinkName());
			serviceJson.put("displayName", getDisplayName());
			serviceJson.put("logoUrl", getLogoUrl());
			serviceJson.put("category", getCategory() != null ? getCategory().getCategoryId() : null);
			serviceJson.put("categoryName", getCategory() != null ? getCategory().getName() : null);
			serviceJson.put("isDynamic", isDynamic());
			// The readable string such as "cloud" is used here; the moderation view overwrites it
			// with the integer code.
			serviceJson.put("deploymentType", getDeploymentType().getType());
			serviceJson.put("isInternal", isInternalService());
			serviceJson.put("description", getDescription());
			serviceJson.put("isProxied", isProxied());
			serviceJson.put("apiLinkName", getApiLinkName());
			serviceJson.put("authType", getAuthentication() != null ? getAuthentication().getValue() : null);
			serviceJson.put("isDeprecated", (getStatus() == Status.DEPRECATED));

			// getProxyService can throw. Because it runs last, a failure here loses only this key.
			if (isProxied()) {
				serviceJson.put("proxyService", getProxyService());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
		}
		return serviceJson;

	}

	/**
	 * A small snake_case view for API callers, holding only the name, display, logo and
	 * deprecation fields.
	 */
	public JSONObject getBasicJSONForApi() {
		JSONObject serviceJson = new JSONObject();
		try {
			serviceJson.put("link_name", getLinkName());
			serviceJson.put("display_name", getDisplayName());
			serviceJson.put("logo_url", getLogoUrl());
			serviceJson.put("is_deprecated", (getStatus() == Status.DEPRECATED));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
		}
		return serviceJson;

	}

	/**
	 * Holds the same data as getCompleteJSON under snake_case keys, but it is built directly and
	 * leaves out serviceId and serviceLinkName.
	 */
	public JSONObject getCompleteJSONForApi() {
		JSONObject serviceJson = new JSONObject();
		try {
			serviceJson.put("connector_id", getVersionId() + "");
			serviceJson.put("link_name", getLinkName());
			serviceJson.put("display_name", getDisplayName());
			serviceJson.put("logo_url", getLogoUrl());
			serviceJson.put("category", getCategory() != null ? getCategory().getCategoryId() : null);
			serviceJson.put("category_name", getCategory() != null ? getCategory().getName() : null);
			serviceJson.put("is_dynamic", isDynamic());
			serviceJson.put("deployment_type", getDeploymentType().getType());
			serviceJson.put("is_internal", isInternalService());
			serviceJson.put("description", getDescription());
			serviceJson.put("is_proxied", isProxied());
			serviceJson.put("api_link_name", getApiLinkName());
			serviceJson.put("auth_type", getAuthentication() != null ? getAuthentication().getValue() : null);
			serviceJson.put("is_deprecated", (getStatus() == Status.DEPRECATED));

			if (isProxied()) {
				serviceJson.put("proxy_service", getProxyService());
			}
			serviceJson.put("is_datasource", getIsDataSource());
			serviceJson.put("has_actions", getHasActions());
			serviceJson.put("is_scoped", getIsScoped());
			serviceJson.put("authorization_block", getDisplayParamsJson());

			if (servicePermissions.isPresent()) {
				serviceJson.put("permission_block", servicePermissions.get().getPermissionBlock());
				serviceJson.put("permission_type", servicePermissions.get().getPermissionType().getValue());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
		}
		return serviceJson;

	}

	/**
	 * Starts from the complete view and overwrites some of its keys. For example, deploymentType
	 * changes from "cloud" to 1, and category changes from one id to the full category list.
	 */
	public JSONObject getModerationJSON() {
		JSONObject serviceJson = getCompleteJSON();
		try {

			serviceJson.put("isHidden", isHiddenService());
			serviceJson.put("connectorName", getVersionName());
			serviceJson.put("deploymentType", getDeploymentType().getValue());
			serviceJson.put("status", getStatus().getValue());
			serviceJson.put("type", getType().getValue());
			serviceJson.put("serviceLinkName", getServiceLinkName());
			serviceJson.put("category", getCategories());
			serviceJson.put("context", getContexts());
			serviceJson.put("executionMode", getExecutionMode().getValue());

			// Versions proxied through the flow system expose modules and actions instead of auth
			// metadata. That branch needs servicePermissions to hold an ActionBasedPermission;
			// otherwise the exception is caught and logged, and modules is left out.
			if (!isFlowProxied()) {
				serviceJson.put("authMeta", getAuthMeta());
				serviceJson.put("authParams", getServiceAuthParamsAsJson());
			} else {
				ActionBasedPermission actionBasedPermission = (ActionBasedPermission) servicePermissions.get();
				serviceJson.put("modules", actionBasedPermission.getModulesWithActions());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
		}
		return serviceJson;

	}

}
