/*
 * Describes one version of an integration service on top of ZCIntegService and leaves data access
 * to subclasses through abstract getters. The static getInstance methods pick a PUBLIC or PRIVATE
 * implementation by reflection, keyed by version id or by link name. The permission and auth
 * holders start empty here; isDynamic, the proxy checks and the JSON builders read them. The JSON
 * builders stack: getCompleteJSON extends getBasicJSON, getModerationJSON extends getCompleteJSON,
 * and getCompleteJSONForApi extends getBasicJSONForApi. Each builder catches and logs its own
 * exceptions and returns the keys it put before the failure.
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

public abstract class ZCIntegServiceVersion extends ZCIntegService implements JSONSerializable {

    /**
     * Shared by all instances; the JSON builders log caught exceptions here at SEVERE, so a failed
     * conversion shows only in the log and never reaches the caller.
     */
    private static Logger logger = Logger.getLogger(ZCIntegService.class.getName());

    /**
     * Only the link-name constructor sets this, and only the id constructor sets versionId, so
     * after construction one of the two is still null.
     */
    protected String linkName;

    protected Long versionId;

    public ZCIntegServiceVersion(Long versionId, ProvisionType provisionType) throws Exception {
        this.versionId = versionId;
        setProvisionType(provisionType);
    }

    public ZCIntegServiceVersion(String versionLinkName, ProvisionType provisionType) throws Exception {
        this.linkName = versionLinkName;
        setProvisionType(provisionType);
    }

    /**
     * Builds the version of the given provision type. The implementation is loaded by name and
     * needs a public constructor taking a Long. Other provision types give null.
     */
    public static ZCIntegServiceVersion getInstance(ProvisionType type, Long versionId) throws Exception {
        // A null type throws NullPointerException at the switch before any class is loaded.
        // Reflective failures (class not found, no matching constructor, a throwing constructor)
        // reach the caller as checked exceptions.
        switch (type) {
        case PUBLIC:
            return (ZCIntegServiceVersion) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPublicServiceVersion").getConstructor(Long.class).newInstance(versionId);
        case PRIVATE:
            return (ZCIntegServiceVersion) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPrivateServiceVersion").getConstructor(Long.class).newInstance(versionId);
        default:
            return null;
        }
    }

    /**
     * Same lookup keyed by link name, through the implementation's public String constructor.
     */
    public static ZCIntegServiceVersion getInstance(ProvisionType type, String versionLinkName) throws Exception {
        // The argument type picks the constructor, so an implementation without a public String
        // constructor fails with NoSuchMethodException even if the Long lookup works.
        switch (type) {
        case PUBLIC:
            return (ZCIntegServiceVersion) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPublicServiceVersion").getConstructor(String.class).newInstance(versionLinkName);
        case PRIVATE:
            return (ZCIntegServiceVersion) Class.forName("com.zoho.creator.ipaas.dao.service.ZCPrivateServiceVersion").getConstructor(String.class).newInstance(versionLinkName);
        default:
            return null;
        }
    }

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

    public abstract boolean isDefault();

    /**
     * forApi picks the output shape: getBasicJSON passes false and getCompleteJSONForApi passes
     * true.
     */
    public abstract JSONObject getProxyService(boolean forApi) throws Exception;

    public abstract List<IntegrationContext.ContextVariant> getContexts() throws Exception;

    public abstract List<ServiceCategory> getCategories() throws Exception;

    public abstract List<ServiceAuthParam> getCompleteAuthParams() throws Exception;

    public abstract JSONArray getAuthParams() throws Exception;

    public abstract List<ServiceAuthParam> getDisplayParams() throws Exception;

    public abstract List<ServiceAuthParam> getConfigParams() throws Exception;

    public abstract JSONArray getServiceAuthParamsAsJson() throws Exception;

    /**
     * getCompleteJSON passes false and stores the result under authorizationBlock;
     * getCompleteJSONForApi passes true and stores it under authparam.
     */
    public abstract JSONArray getDisplayParamsJson(boolean forApi) throws Exception;

    public abstract JSONArray getParamOptions(Long paramId) throws Exception;

    public abstract JSONObject getAuthMeta() throws Exception;

    public abstract JSONArray getResourceInfo() throws Exception;

    public abstract ServiceAuthParam getAuthParam(Long paramId) throws Exception;

    public abstract ZCIntegServicePermission getPermissionInstance() throws Exception;

    public abstract Long getCreatedDateTime() throws Exception;

    public abstract Long getModifiedDateTime() throws Exception;

    public abstract Long getCreatedUser() throws Exception;

    public abstract Long getModfiedUser() throws Exception;

    public abstract JSONObject getOAuthConfig() throws Exception;

    /**
     * Each constant carries an int code. fromValue maps a code back, gives null for null and
     * throws IllegalArgumentException for an unknown code: fromValue(2) gives ACCESS_META and
     * fromValue(4) throws.
     */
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

        public static OAuthConfigType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (OAuthConfigType msgType : values()) {
                // The Integer is unboxed here, so the comparison is by number. The null check
                // above is needed, or unboxing would throw NullPointerException.
                if (msgType.getValue() == value) {
                    return msgType;
                }
            }
            throw new IllegalArgumentException("Invalid OAuthConfigType : " + value);
        }
    }

    /**
     * Same code scheme: fromValue(1) gives PRIVACY_POLICY and fromValue(3) throws.
     */
    public enum DocumentType {
        PRIVACY_POLICY(1),
        TERMS_AND_CONDITION(2);
        private int value;

        public int getValue() {
            return value;
        }

        DocumentType(int value) {
            this.value = value;
        }

        public static DocumentType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (DocumentType msgType : values()) {
                if (msgType.getValue() == value) {
                    return msgType;
                }
            }
            throw new IllegalArgumentException("Invalid DocumentType : " + value);
        }
    }


    /**
     * Codes step by ten, so only 10, 20 and 30 resolve. fromValue(20) gives STANDARD and
     * fromValue(15) throws. getModerationJSON writes the code under type.
     */
    public enum VersionType {
        BETA(10),
        STANDARD(20),
        PREMIUM(30);

        private int value;

        public int getValue() {
            return value;
        }

        VersionType(int value) {
            this.value = value;
        }

        public static VersionType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (VersionType msgType : values()) {
                if (msgType.getValue() == value) {
                    return msgType;
                }
            }
            throw new IllegalArgumentException("Invalid Service type : " + value);
        }
    }

    /**
     * Codes start at zero, so fromValue(0) gives TASKSERVICE. getModerationJSON writes the code
     * under executionMode.
     */
    public enum ExecutionMode {
        TASKSERVICE(0),
        APPSERVICE(1);

        private int executionMode;

        ExecutionMode(int executionMode) {
            this.executionMode = executionMode;
        }

        public int getValue() {
            return this.executionMode;
        }

        public static ExecutionMode fromValue(Integer executionMode) {
            if (executionMode == null) {
                return null;
            }
            for (ExecutionMode msgType : values()) {
                if (msgType.getValue() == executionMode) {
                    return msgType;
                }
            }
            throw new IllegalArgumentException("Invalid Execution Mode : " + executionMode);
        }
    }

    /**
     * Codes run 0 to 3 and then 10 to 12, so fromValue(5) throws. This class reads only
     * DEPRECATED, to set isDeprecated and is_deprecated.
     */
    public enum Status {
        NOT_YET_APPROVED(0),
        APPROVED(1),
        EVALUATION(2),
        DEPRECATED(3),
        DRAFT(10),
        REQUEST_FOR_APPROVAL(11),
        REQUEST_FOR_PUBLISH(12);

        private int value;

        public int getValue() {
            return value;
        }

        Status(int value) {
            this.value = value;
        }

        public static Status fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (Status status : values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Service Status : " + value);
        }
    }


    /**
     * Carries two keys. getBasicJSON writes the text type, for example code_based.
     * getModerationJSON then writes the numeric value, for example 1, under the same
     * deploymentType key.
     */
    public enum DeploymentType {
        CODE_BASED("code_based", 1),
        CONNECTOR_BASED("connector_based", 2);

        private String type;
        private Integer value;

        public String getType() {
            return type;
        }

        public Integer getValue() {
            return value;
        }

        DeploymentType(String type, Integer value) {
            this.type = type;
            this.value = value;
        }

        public static DeploymentType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (DeploymentType type : values()) {
                // Both sides are unboxed with intValue, so matching is by number: fromValue(2)
                // gives CONNECTOR_BASED.
                if (type.getValue().intValue() == value.intValue()) {
                    return type;
                }
            }

            throw new IllegalArgumentException("Invalid Deployment type : " + value);
        }
    }

    /**
     * Nothing in this class assigns the holders. Until one is set, getPermissions and getAuth
     * return null and the permission keys are left out of the JSON.
     */
    protected Optional<ZCIntegServicePermission> servicePermissions = Optional.empty();

    protected Optional<ZCIntegServiceAuth> serviceAuth = Optional.empty();

    public ZCIntegServicePermission getPermissions() {
        if (servicePermissions.isPresent()) {
            return servicePermissions.get();
        }
        return null;
    }

    public ZCIntegServiceAuth getAuth() {
        if (serviceAuth.isPresent()) {
            return serviceAuth.get();
        }
        return null;
    }

    /**
     * Only an ACTIONS-typed permission can make the version dynamic, and the cast relies on that
     * type check. An empty holder or any other type gives false.
     */
    public boolean isDynamic() throws Exception {
        if (servicePermissions.isPresent()) {
            ZCIntegServicePermission serviceVersionPermissions = servicePermissions.get();
            if (serviceVersionPermissions != null && ZCIntegServicePermission.PermissionType.ACTIONS.equals(serviceVersionPermissions.getPermissionType())) {
                return ((ActionBasedPermission) serviceVersionPermissions).isDynamic();
            }
        }
        return false;
    }

    /**
     * equals is called on the constant, so a null proxy link name gives false instead of throwing.
     * isProxied must also be true.
     */
    public boolean isFlowProxied() {
        return (this.isProxied() && Connections.SystemService.ZOHOFLOW.getServiceLinkName().equals(getProxyServiceLinkName()));
    }

    public boolean isCheckoutProxied() {
        return (this.isProxied() && Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName().equals(getProxyServiceLinkName()));
    }

    public abstract String getProxyServiceLinkName();

    /**
     * Starts from getBasicJSON, which logs its own failures, then adds flags, auth, the parent
     * service's full JSON, the authorization block and permissions. An exception keeps the keys
     * set so far: if getDisplayParamsJson throws, authorizationBlock and the permission keys are
     * missing but service is present.
     */
    @Override
    public org.json.JSONObject getCompleteJSON() {
        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson = getBasicJSON();
            serviceJson.put("isDatasource", getIsDataSource());
            serviceJson.put("hasActions", getHasActions());
            serviceJson.put("isScoped", getIsScoped());
            // org.json removes a key when it is put with a null value, so a missing auth variant
            // leaves authentication out rather than writing null.
            serviceJson.put("authentication", getAuthentication() != null ? getAuthentication().getValue() : null);
            // The parent service is looked up anew by provision type and service id. A null result
            // leaves the service key out for the same reason.
            ZCIntegService zcIntegService = ZCIntegService.getInstance(getProvisionType(), getServiceId());
            serviceJson.put("service", zcIntegService != null ? zcIntegService.getCompleteJSON() : zcIntegService);
            serviceJson.put("authorizationBlock", getDisplayParamsJson(false));
            if (servicePermissions.isPresent()) {
                serviceJson.put("permissionBlock", servicePermissions.get().getPermissionBlock());
                serviceJson.put("permissionType", servicePermissions.get().getPermissionType() != null ? servicePermissions.get().getPermissionType().getValue() : null);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e);
        }
        return serviceJson;
    }

    /**
     * Fills the flat summary that the other builders extend. Ids are concatenated with an empty
     * string, so a null id is written as the text "null". If any getter throws, for example on a
     * null deployment type, the exception is logged with its message and every later key is left
     * out.
     */
    @Override
    public org.json.JSONObject getBasicJSON() {
        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson.put("connectorId", getVersionId() + "");
            serviceJson.put("serviceId", getServiceId() + "");
            serviceJson.put("linkName", getLinkName());
            serviceJson.put("serviceLinkName", getServiceLinkName());
            serviceJson.put("displayName", getDisplayName());
            serviceJson.put("logoUrl", getLogoUrl());
            serviceJson.put("category", getCategory() != null ? getCategory().getCategoryId() : null);
            serviceJson.put("categoryName", getCategory() != null ? getCategory().getName() : null);
            serviceJson.put("isDynamic", isDynamic());
            serviceJson.put("deploymentType", getDeploymentType().getType());
            serviceJson.put("isInternal", isInternalService());
            serviceJson.put("description", getDescription());
            serviceJson.put("isProxied", isProxied());
            serviceJson.put("apiLinkName", getApiLinkName());
            serviceJson.put("authType", getAuthentication() != null ? getAuthentication().getValue() : null);
            serviceJson.put("isDeprecated", (getStatus() == Status.DEPRECATED));
            serviceJson.put("isPublic", isPublic());
            serviceJson.put("isDefault", isDefault());
            serviceJson.put("versionName", getVersionName());
            // proxyService is added only for proxied versions, in the non-API shape.
            if (isProxied()) {
                serviceJson.put("proxyService", getProxyService(false));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
        }
        return serviceJson;
    }

    /**
     * Snake-case summary. versions is taken from the parent service's API JSON under connectors.
     * org.json's getJSONObject throws when that key is missing or is not an object; the exception
     * is caught, so versions is left out.
     */
    @Override
    public JSONObject getBasicJSONForApi() {
        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson.put("auth_type", getAuthentication() != null ? getAuthentication().getValue() : null);
            serviceJson.put("link_name", getLinkName());
            serviceJson.put("display_name", getDisplayName());
            serviceJson.put("logo", getLogoUrl());
            serviceJson.put("is_deprecated", (getStatus() == Status.DEPRECATED));
            serviceJson.put("category", getCategory() != null ? getCategory().getName() : null);
            // PRIVATE maps to custom; any other provision type maps to built_in.
            serviceJson.put("connector_type", (ZCIntegService.ProvisionType.PRIVATE == getProvisionType()) ? "custom" : "built_in");
            ZCIntegService zcIntegService = ZCIntegService.getInstance(getProvisionType(), getServiceId());
            if (zcIntegService != null && zcIntegService.getBasicJSONForApi() != null) {
                JSONObject versionJson = zcIntegService.getBasicJSONForApi().getJSONObject("connectors");
                serviceJson.put("versions", versionJson);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
        }
        return serviceJson;
    }

    /**
     * connector_id comes from toString, so a null version id throws here and the result holds only
     * link_name.
     */
    @Deprecated
    public JSONObject getBasicJSONForApiMobile() {

        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson.put("link_name", getLinkName());
            serviceJson.put("connector_id", getVersionId().toString());
            serviceJson.put("display_name", getDisplayName());
            serviceJson.put("logo_url", getLogoUrl());
            serviceJson.put("is_deprecated", (getStatus() == Status.DEPRECATED));
            serviceJson.put("category", getCategory() != null ? getCategory().getCategoryId() : null);
            ZCIntegService zcIntegService = ZCIntegService.getInstance(getProvisionType(), getServiceId());
            if (zcIntegService != null && zcIntegService.getBasicJSONForApi() != null) {
                JSONObject versionJson = zcIntegService.getBasicJSONForApi().getJSONObject("connectors");
                serviceJson.put("versions", versionJson);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
        }
        return serviceJson;
    }

    /**
     * Extends the API summary. Permission details are added only when the permission has a type
     * and a non-empty grouped list, so with zero groups neither permission_type nor permissions
     * appears. authparam is put last, so a failure in the proxy or permission steps leaves it out.
     */
    public JSONObject getCompleteJSONForApi() {
        JSONObject serviceJson = getBasicJSONForApi();
        try {
            boolean isProxied = isProxied();
            serviceJson.put("is_proxied", isProxied);
            getProvisionType();
            serviceJson.put("connector_type", (ZCIntegService.ProvisionType.PRIVATE == getProvisionType()) ? "custom" : "built_in");
            if (isProxied) {
                serviceJson.put("proxy_service", getProxyService(true));
            }
            ZCIntegServicePermission permission = getPermissions();
            if (permission != null && permission.getPermissionType() != null) {
                ZCIntegServicePermission.PermissionType permissionType = permission.getPermissionType();
                Integer permissionValue = permissionType != null ? permissionType.getValue() : null;
                if (permissionValue != null && permission.getGroupedPermissions().length() > 0) {
                    serviceJson.put("permission_type", permissionValue);
                    serviceJson.put("permissions", permission.getGroupedPermissions());
                }
            }

            serviceJson.put("authparam", getDisplayParamsJson(true));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
        }
        return serviceJson;
    }

    /**
     * Widest view, built on getCompleteJSON with some keys overwritten: deploymentType becomes the
     * numeric code and category becomes the getCategories list instead of one id. Flow-proxied
     * versions get their modules with actions instead of authMeta and authParams.
     */
    public JSONObject getModerationJSON() {
        JSONObject serviceJson = getCompleteJSON();
        try {
            serviceJson.put("isHidden", isHiddenService());
            serviceJson.put("connectorName", getVersionName());
            serviceJson.put("deploymentType", getDeploymentType().getValue());
            // Status, type and execution mode are read for their codes, so a null from any of them
            // stops filling at that point and the exception is logged.
            serviceJson.put("status", getStatus().getValue());
            serviceJson.put("type", getType().getValue());
            serviceJson.put("serviceLinkName", getServiceLinkName());
            serviceJson.put("category", getCategories());
            serviceJson.put("context", getContexts());
            serviceJson.put("executionMode", getExecutionMode().getValue());
            if (!isFlowProxied()) {
                serviceJson.put("authMeta", getAuthMeta());
                serviceJson.put("authParams", getServiceAuthParamsAsJson());
            } else {
                // Needs the holder to be present and to hold an ActionBasedPermission. Otherwise
                // get or the cast throws, the exception is logged and resource is not added.
                serviceJson.put("modules", ((ActionBasedPermission) servicePermissions.get()).getModulesWithActions());
            }
            serviceJson.put("resource", getResourceInfo());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
        }
        return serviceJson;
    }


}
