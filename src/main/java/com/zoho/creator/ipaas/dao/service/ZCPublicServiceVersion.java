/*
 * Presents one version of a public integration service through the ZCIntegServiceVersion contract,
 * answering every query from metadata objects that the constructor loads once. Each constructor
 * finds the owning ZCPublicIntegService by version id or link name and picks the matching version
 * object. It then caches that version's Service_Version entity in versionEntity and only after
 * that builds the permission helper, because the helper choice reads flags from the cached entity.
 * Most getters read versionEntity or the owning service entity and return null or false when it is
 * absent. Auth parameters, their options, auth meta and proxy details are pulled on demand from
 * the version's details and shaped into ServiceAuthParam objects or JSON. Resource, OAuth and
 * single-param lookups are passed to a new ZCPublicConnector built from the version id.
 */
package com.zoho.creator.ipaas.dao.service;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Context;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Service_Meta_Details;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.resource.ConnectionAPI;
import com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicConnector;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicActionPermission;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicScopePermission;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After construction, the only field that changes is versionEntity, which is reassigned each time
 * getIntegServiceVersionEntity runs while publicServiceVersion is present.
 */
public class ZCPublicServiceVersion extends ZCIntegServiceVersion
{
    private static Logger logger = Logger.getLogger(ZCPublicServiceVersion.class.getName());

    /**
     * Owning service metadata, the source of the service entity, category mappings, display name,
     * description and logo. The second lookup in each constructor dereferences it, so it is
     * non-null whenever construction completes.
     */
    private ZCPublicIntegService publicService;
    /**
     * Metadata for this one version, the source of contexts, auth meta, auth params, param options
     * and the proxy mapping. Each reader checks it for null before use.
     */
    private ZCPublicIntegServiceVersion publicServiceVersion;
    /**
     * Cached version entity filled by getIntegServiceVersionEntity. Getters for version flags and
     * codes fall back to null or false while it is null.
     */
    private Service_Version versionEntity;

    /**
     * Loads by numeric version id: service first, then the version within it, then the entity
     * cache, then permissions.
     */
    public ZCPublicServiceVersion(Long versionId) throws Exception
    {
        super(versionId, ZCIntegService.ProvisionType.PUBLIC);
        logger.log(Level.SEVERE, "ZCPublicServiceVersion :: VersionID :: {0}", versionId);
        publicService = PublicUserMetaManagerBeanImpl.getInstance().getIntegServiceByVersion(versionId);
        publicServiceVersion = publicService.getServiceVersion(versionId);
        // Called only for its side effect of filling versionEntity. getPermissionInstance on the
        // next line reads getHasActions and getIsScoped, and both would read false if this step
        // were skipped or moved after it.
        getIntegServiceVersionEntity();
        // Optional.ofNullable is needed because getPermissionInstance returns null for a version
        // that has neither actions nor scopes.
        this.servicePermissions = Optional.ofNullable(getPermissionInstance());
    }

    /**
     * Same four steps as the id constructor, with each lookup done by the version's link name
     * instead.
     */
    public ZCPublicServiceVersion(String versionLinkName) throws Exception
    {
        super(versionLinkName, ZCIntegService.ProvisionType.PUBLIC);
        logger.log(Level.SEVERE, "ZCPublicServiceVersion :: VersionLinkName :: {0}", versionLinkName);
        publicService = PublicUserMetaManagerBeanImpl.getInstance().getIntegServiceByVersion(versionLinkName);
        publicServiceVersion = publicService.getServiceVersion(versionLinkName);
        getIntegServiceVersionEntity();
        this.servicePermissions = Optional.ofNullable(getPermissionInstance());
    }

    /**
     * Chooses the permission model from the cached flags. Actions take precedence, so a version
     * that has both actions and scopes gets ZCPublicActionPermission, a scoped version without
     * actions gets ZCPublicScopePermission, and a version with neither gets null.
     */
    @Override
    public ZCIntegServicePermission getPermissionInstance() throws Exception 
    {
        if (getHasActions()) 
        {
            return new ZCPublicActionPermission(this, publicService, publicServiceVersion);

        } 
        else
        {
            if (getIsScoped()) 
            {
                return new ZCPublicScopePermission(this, publicService, publicServiceVersion);
            }
        }
        return null;
    }

    /**
     * Null only when publicService is null. Service-level getters such as getDisplayName,
     * getLogoUrl and getDescription pass that null on.
     */
    public Integration_Service getIntegServiceEntity()
    {
        if (publicService != null)
        {
            return publicService.getServiceEntity();
        }
        return null;
    }

    /**
     * Re-reads the entity from publicServiceVersion when it is present and otherwise returns
     * whatever was cached, so it yields null only if no entity was ever loaded.
     */
    public Service_Version getIntegServiceVersionEntity()
    {
        if (publicServiceVersion != null)
        {
            versionEntity = publicServiceVersion.getServiceVersionEntity();
        }
        return versionEntity;
    }

    /**
     * Gives the first category mapping of the service, or null when it has none. getCategory uses
     * only this one mapping, while getCategories walks all of them.
     */
    public Integration_Service_Category_Mapping getIntegServiceCategoryMappingEntity()
    {
        if (publicService != null)
        {
            return publicService.getCategoryEntities().hasNext() ? publicService.getCategoryEntities().next() : null;
        }
        return null;
    }

    /**
     * Raw iterator for getCategories. It is null rather than empty when publicService is absent,
     * and getCategories checks for that case.
     */
    private Iterator<Integration_Service_Category_Mapping> getIntegServiceCategoryMappingEntities()
    {
        if (publicService != null)
        {
            return publicService.getCategoryEntities();
        }
        return null;
    }

    /**
     * Prefers the id stored on the loaded entity and falls back to the inherited versionId field,
     * so getAuthParam and the other connector-backed methods still get an id when no entity was
     * loaded.
     */
    @Override
    public Long getVersionId()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getVersionId();
        }
        return this.versionId;
    }

    /**
     * The stored deployment code is translated through DeploymentType.fromValue. With no entity
     * loaded it returns null rather than a default type.
     */
    public DeploymentType getDeploymentType()
    {
        if (this.versionEntity != null)
        {
            return DeploymentType.fromValue(this.versionEntity.getDeploymentType());
        }
        return null;
    }

    @Override
    public String getApiLinkName()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getApiLinkName();
        }
        return null;
    }

    /**
     * Returns false, not null, when no entity is loaded, so an unloaded version reads as a
     * non-internal service.
     */
    @Override
    public boolean isInternalService()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getIsInternal();
        }
        return false;
    }

    public boolean isHiddenService()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getIsHidden();
        }
        return false;
    }

    /**
     * Stored type code mapped through VersionType.fromValue; null without an entity.
     */
    public VersionType getType()
    {
        if (this.versionEntity != null)
        {
            return VersionType.fromValue(this.versionEntity.getType());
        }
        return null;
    }

    /**
     * Stored status code mapped through Status.fromValue; null without an entity.
     */
    @Override
    public Status getStatus()
    {
        if (this.versionEntity != null)
        {
            return Status.fromValue(this.versionEntity.getStatus());
        }
        return null;
    }

    /**
     * The display name comes from the owning service, not the version, so all versions of one
     * service report the same name. getVersionName gives the version's own name.
     */
    @Override
    public String getDisplayName()
    {
        Integration_Service service = getIntegServiceEntity();
        if (service != null)
        {
            return service.getServiceName();
        }
        return null;
    }

    @Override
    public String getVersionName()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getVersionName();
        }
        return null;
    }

    @Override
    public String getLinkName()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getLinkName();
        }
        return null;
    }

    /**
     * Link name of the owning service, which is separate from getLinkName, the link name of this
     * version.
     */
    @Override
    public String getServiceLinkName()
    {
        Integration_Service service = getIntegServiceEntity();
        if (service != null)
        {
            return service.getLinkName();
        }
        return null;
    }

    @Override
    public Long getServiceId()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getServiceId();
        }
        return null;
    }

    /**
     * Reads the authentication type code from the version's meta details row. A version without
     * such a row yields null rather than a default auth type.
     */
    @Override
    public AuthType.AuthTypeVariant getAuthentication()
    {
        Service_Meta_Details authmeta = getServiceAuthMeta();
        if (authmeta != null)
        {
            return AuthType.fromValue(authmeta.getAuthenticationType());
        }
        return null;
    }

    /**
     * Maps only the first category mapping to a ServiceCategory. Use getCategories for a service
     * listed in several categories.
     */
    @Override
    public ZCIntegService.ServiceCategory getCategory()
    {
        Integration_Service_Category_Mapping categoryMapping = getIntegServiceCategoryMappingEntity();
        if (categoryMapping != null)
        {
            return ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId());
        }
        return null;
    }

    /**
     * Never returns null: the list is empty when the service or its mappings are missing. Each
     * mapping adds one entry in iterator order, so two mappings with the same category id produce
     * that category twice.
     */
    @Override
    public List<ZCIntegService.ServiceCategory> getCategories() throws Exception
    {
        List<ZCIntegService.ServiceCategory> categoryList = new ArrayList();
        Iterator<Integration_Service_Category_Mapping> categoryMappingItr = getIntegServiceCategoryMappingEntities();
        if (categoryMappingItr != null)
        {
            while (categoryMappingItr.hasNext())
            {
                Integration_Service_Category_Mapping categoryMapping = categoryMappingItr.next();
                categoryList.add(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
            }
        }
        return categoryList;
    }

    /**
     * One entry per context row of this version, converted with IntegrationContext.fromValue. The
     * list is empty when the version metadata is absent.
     */
    @Override
    public List<IntegrationContext.ContextVariant> getContexts() throws Exception
    {
        List<IntegrationContext.ContextVariant> contextList = new ArrayList();
        if (publicServiceVersion != null)
        {
            Iterator<Integration_Service_Context> contextItr = publicServiceVersion.getServiceContextEntities();
            while (contextItr.hasNext())
            {
                Integration_Service_Context context = contextItr.next();
                contextList.add(IntegrationContext.fromValue(context.getContextId()));
            }
        }
        return contextList;
    }

    /**
     * Raw category text stored on the service entity, unlike getCategory, which maps a category id
     * to an enum.
     */
    public String getCategoryName()
    {
        Integration_Service service = getIntegServiceEntity();
        if (service != null)
        {
            return service.getCategory();
        }
        return null;
    }

    /**
     * The stored logo value is turned into a URL by ServiceUtil.getLogoUrl. Returns null when the
     * service entity is missing.
     */
    @Override
    public String getLogoUrl()
    {
        Integration_Service service = getIntegServiceEntity();
        if (service != null)
        {
            return ServiceUtil.getLogoUrl(service.getLogo());
        }
        return null;
    }

    /**
     * One of the two flags that getPermissionInstance uses to pick a permission model. Returns
     * false without an entity.
     */
    @Override
    public boolean getIsScoped()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getIsScoped();
        }
        return false;
    }

    /**
     * Checked before getIsScoped when choosing permissions, so a true value here decides the model
     * on its own.
     */
    @Override
    public boolean getHasActions()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getHasActions();
        }
        return false;
    }

    public String getDescription()
    {
        Integration_Service service = getIntegServiceEntity();
        if (service != null)
        {
            return service.getDescription();
        }
        return null;
    }

    @Override
    public boolean getIsDataSource()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getIsDatasource();
        }
        return false;
    }

    /**
     * Derives the mode from the datasource flag: true is passed to ExecutionMode.fromValue as 1
     * and false as 0. With no entity loaded it returns TASKSERVICE directly instead of going
     * through fromValue.
     */
    public ExecutionMode getExecutionMode()
    {
        if (this.versionEntity != null)
        {
            return ExecutionMode.fromValue(this.versionEntity.getIsDatasource() ? 1 : 0);
        }
        return ExecutionMode.TASKSERVICE;
    }

    /**
     * Follows this version's proxy mapping to the proxied version bean and returns that bean's
     * link name. It returns null when there is no version metadata, when there is no mapping, or
     * when fetching throws. The exception is logged and swallowed, so callers see a missing proxy
     * rather than a failure.
     */
    public String getProxyServiceLinkName()
    {
        if (publicServiceVersion != null)
        {
            Service_Version proxyServiceVersionBean;
            try
            {
                // fetchVersionDetails loads the detailed version data. A null mapping means no
                // proxy mapping exists for this version.
                Service_Proxy_Mapping proxyMapping = publicServiceVersion.fetchVersionDetails().getProxiedServiceMappingEntity();
                if (proxyMapping == null)
                {
                    return null;
                }
                proxyServiceVersionBean = proxyMapping.getProxyServiceVersionIdBean();
                return proxyServiceVersionBean.getLinkName();
            }
            catch (Exception e)
            {
                logger.log(Level.SEVERE, "ZCPublicServiceVersion :: Error in fetching proxyService linkName :: {0}", e.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public JSONObject getProxyService(boolean forApi) throws Exception
    {
        JSONObject proxyService = new JSONObject();
        String proxyServiceLinkName = getProxyServiceLinkName();
        if (proxyServiceLinkName != null)
        {
            // Only a proxy to this built-in system service needs org and domain details. Those
            // details come from the platform's system connection for that service.
            if (proxyServiceLinkName.equals(Connections.SystemService.ZOHOFLOW.getConnectorLinkName()))
            {
                ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOFLOW);
                if (systemConnection != null)
                {
                    String orgId = null;
                    try
                    {
                        JSONObject mandParam = systemConnection.getMandatoryParams();
                        // orgId becomes the empty string when the connection has no mandatory
                        // params, and stays null if reading them throws. In the null case,
                        // org.json's put leaves the orgId key out entirely.
                        orgId = mandParam != null ? mandParam.optString(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey()) : "";
                    }
                    catch (Exception e)
                    {
                        logger.log(Level.SEVERE, "ZCPublicServiceVersion :: proxyVersionException :: {0}", e.getMessage());
                    }
                    proxyService.put("orgId", orgId);
                    // domain is written whenever the system connection exists, even if orgId could
                    // not be read.
                    proxyService.put("domain", ConnectionAPI.FLOW_BASE_URL);
                }
            }
        }
        proxyService.put("linkName", proxyServiceLinkName);
        return proxyService;
    }

    /**
     * Copies the entity's fields into a ServiceVersionInfo and turns the stored type, status and
     * deployment codes into enums. The entity passed in must be non-null, since every line
     * dereferences it.
     */
    private ServiceVersionInfo populateDTO(Service_Version entity)
    {
        ServiceVersionInfo versionInfo = new ServiceVersionInfo();

        versionInfo.setVersionId(entity.getVersionId());
        versionInfo.setVersionName(entity.getVersionName());
        versionInfo.setDescription(entity.getDescription());
        versionInfo.setApiLinkName(entity.getApiLinkName());
        versionInfo.setLinkName(entity.getLinkName());
        versionInfo.setHidden(entity.getIsHidden());
        versionInfo.setInternal(entity.getIsInternal());
        versionInfo.setProxied(entity.getIsProxied());
        versionInfo.setDatasource(entity.getIsDatasource());
        versionInfo.setHasActions(entity.getHasActions());
        versionInfo.setScoped(entity.getIsScoped());
        versionInfo.setType(VersionType.fromValue(entity.getType()));
        versionInfo.setStatus(Status.fromValue(entity.getStatus()));
        versionInfo.setDeploymentType(DeploymentType.fromValue(entity.getDeploymentType()));

        return versionInfo;
    }

    /**
     * Reads the flag on the entity. getProxyServiceLinkName reads the proxy mapping instead, so
     * the two come from separate sources.
     */
    @Override
    public boolean isProxied()
    {
        if (this.versionEntity != null)
        {
            return this.versionEntity.getIsProxied();
        }
        return false;
    }

    /**
     * Meta details row holding the auth type code and the stored authentication, request and
     * access meta JSON. Null without version metadata.
     */
    private Service_Meta_Details getServiceAuthMeta()
    {
        if (publicServiceVersion != null)
        {
            return publicServiceVersion.getServiceMetaDetailsEntity();
        }
        return null;
    }

    /**
     * Returns an empty object when the version has no meta details row. Otherwise it holds
     * requestParams, paramType, authenticationMeta and accessMeta. Each of the three JSON columns
     * becomes an empty object when its stored string is null or empty.
     */
    @Override
    public JSONObject getAuthMeta() throws Exception
    {
        JSONObject authMeta = new JSONObject();
        Service_Meta_Details serviceMetaDetails;

        if ((serviceMetaDetails = getServiceAuthMeta()) != null)
        {
            JSONObject authenticationMeta = StringUtils.isNotEmpty((String) serviceMetaDetails.get("AUTHENTICATION_META")) ? new JSONObject(serviceMetaDetails.get("AUTHENTICATION_META").toString()) : new JSONObject();
            // The loop writes a decrypted value back under each key except isEncrypted. Only
            // values of existing keys are replaced, so the set of keys being iterated does not
            // change.
            Iterator<String> keys = authenticationMeta.keys();
            while (keys.hasNext())
            {
                String key = keys.next();

                String value = authenticationMeta.optString(key);

                // The isEncrypted entry is only normalised to a string by optString. For example,
                // a boolean true is written back as "true".
                if (!key.equals("isEncrypted"))
                {
                    value = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value, 1);
                }

                // putOpt skips a null value, so if decrypt returns null the original stored value
                // stays under that key.
                authenticationMeta.putOpt(key, value);

            }
            JSONObject requestParams = StringUtils.isNotEmpty((String) serviceMetaDetails.get("REQUEST_PARAMS")) ? new JSONObject(serviceMetaDetails.get("REQUEST_PARAMS").toString()) : new JSONObject();
            JSONObject accessMeta = StringUtils.isNotEmpty((String) serviceMetaDetails.get("ACCESS_META")) ? new JSONObject(serviceMetaDetails.get("ACCESS_META").toString()) : new JSONObject();

            authMeta.put("requestParams", requestParams);
            // The cast needs PARAMS_TYPE to be stored as a non-null Integer. A null would throw a
            // NullPointerException when it is unboxed.
            authMeta.put("paramType", (int) serviceMetaDetails.get("PARAMS_TYPE"));
            authMeta.put("authenticationMeta", authenticationMeta);
            authMeta.put("accessMeta", accessMeta);
        }

        return authMeta;
    }

    /**
     * Raw auth param entities as a list. Returns null, not an empty list, when there is no version
     * metadata, no iterator or no rows.
     */
    public List<Integration_Service_Auth_Params> getServiceAuthParams() throws Exception
    {
        if (publicServiceVersion != null)
        {
            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities();
            if (authParamIterator != null && authParamIterator.hasNext())
            {
                return IteratorUtils.toList(authParamIterator);
            }
        }
        return null;
    }

    /**
     * Converts every auth param row, whatever its type, to a ServiceAuthParam. An IS_MANDATORY
     * value of exactly 1 means mandatory, a null datatype leaves the data type null, and the
     * options come from getParamOptions, which is null for a param without options.
     */
    @Override
    public List<ServiceAuthParam> getCompleteAuthParams() throws Exception
    {
        List<ServiceAuthParam> paramList = new ArrayList();

        if (publicServiceVersion != null)
        {
            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities();
            while (authParamIterator.hasNext())
            {
                Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
                ServiceAuthParam authParam = new ServiceAuthParam(
                        serviceAuthParam.getDisplayName(),
                        serviceAuthParam.getLinkName(),
                        serviceAuthParam.getValue(),
                        serviceAuthParam.getParamType(),
                        serviceAuthParam.getIsMandatory() == 1,
                        serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
                        getParamOptions(serviceAuthParam.getParamId())
                );

                // Config is optional JSON text, and only its helpText entry is used. A config
                // without helpText, or no config at all, leaves the help text unset.
                JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
                if (config != null && config.has("helpText"))
                {
                    authParam.setHelpText(config.optString("helpText"));
                }

                paramList.add(authParam);
            }
        }
        return paramList;
    }

    /**
     * Same conversion as getCompleteAuthParams, with the predicate limiting the rows to those
     * whose param type is DISPLAY_PARAM.
     */
    public List<ServiceAuthParam> getDisplayParams() throws Exception
    {
        List<ServiceAuthParam> displayParamList = new ArrayList();

        if (publicServiceVersion != null)
        {
            BeanPredicate predicate = BeanPredicate.allPredicate(
                    Integration_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.DISPLAY_PARAM.getValue())
            );

            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities(predicate);
            while (authParamIterator.hasNext())
            {
                Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
                ServiceAuthParam authParam = new ServiceAuthParam(
                        serviceAuthParam.getDisplayName(),
                        serviceAuthParam.getLinkName(),
                        serviceAuthParam.getValue(),
                        serviceAuthParam.getParamType(),
                        serviceAuthParam.getIsMandatory() == 1,
                        serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
                        getParamOptions(serviceAuthParam.getParamId())
                );

                JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
                if (config != null && config.has("helpText"))
                {
                    authParam.setHelpText(config.optString("helpText"));
                }

                displayParamList.add(authParam);
            }
        }
        return displayParamList;
    }

    /**
     * Same conversion as getDisplayParams, limited to REQUEST_PARAM rows.
     */
    public List<ServiceAuthParam> getRequestParams() throws Exception
    {
        List<ServiceAuthParam> requestParamList = new ArrayList();

        if (publicServiceVersion != null)
        {
            BeanPredicate predicate = BeanPredicate.allPredicate(
                    Integration_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.REQUEST_PARAM.getValue())
            );

            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities(predicate);
            while (authParamIterator.hasNext())
            {
                Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
                ServiceAuthParam authParam = new ServiceAuthParam(
                        serviceAuthParam.getDisplayName(),
                        serviceAuthParam.getLinkName(),
                        serviceAuthParam.getValue(),
                        serviceAuthParam.getParamType(),
                        serviceAuthParam.getIsMandatory() == 1,
                        serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
                        getParamOptions(serviceAuthParam.getParamId())
                );

                JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
                if (config != null && config.has("helpText"))
                {
                    authParam.setHelpText(config.optString("helpText"));
                }

                requestParamList.add(authParam);
            }
        }
        return requestParamList;
    }

    /**
     * Same conversion, limited to rows whose param type is MANDATORY_PARAM. That type is separate
     * from the per-row IS_MANDATORY flag that is also passed to each ServiceAuthParam.
     */
    public List<ServiceAuthParam> getMandatoryParams() throws Exception
    {
        List<ServiceAuthParam> mandatoryParamList = new ArrayList();

        if (publicServiceVersion != null)
        {
            BeanPredicate predicate = BeanPredicate.allPredicate(
                    Integration_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.MANDATORY_PARAM.getValue())
            );

            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities(predicate);
            while (authParamIterator.hasNext())
            {
                Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
                ServiceAuthParam authParam = new ServiceAuthParam(
                        serviceAuthParam.getDisplayName(),
                        serviceAuthParam.getLinkName(),
                        serviceAuthParam.getValue(),
                        serviceAuthParam.getParamType(),
                        serviceAuthParam.getIsMandatory() == 1,
                        serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
                        getParamOptions(serviceAuthParam.getParamId())
                );

                JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
                if (config != null && config.has("helpText"))
                {
                    authParam.setHelpText(config.optString("helpText"));
                }

                mandatoryParamList.add(authParam);
            }
        }
        return mandatoryParamList;
    }

    /**
     * Same rows and conversion as getCompleteAuthParams, but each param goes through
     * getCompleteJSON into a JSONArray. The array is empty when there is no version metadata.
     */
    @Override
    public JSONArray getServiceAuthParamsAsJson() throws Exception
    {
        JSONArray serviceAuthParamJson = new JSONArray();

        if (publicServiceVersion != null)
        {
            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities();
            while (authParamIterator.hasNext())
            {
                Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
                ServiceAuthParam authParam = new ServiceAuthParam(
                        serviceAuthParam.getDisplayName(),
                        serviceAuthParam.getLinkName(),
                        serviceAuthParam.getValue(),
                        serviceAuthParam.getParamType(),
                        serviceAuthParam.getIsMandatory() == 1,
                        serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
                        getParamOptions(serviceAuthParam.getParamId())
                );

                JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
                if (config != null && config.has("helpText"))
                {
                    authParam.setHelpText(config.optString("helpText"));
                }

                serviceAuthParamJson.put(authParam.getCompleteJSON());
            }
        }
        return serviceAuthParamJson;
    }
    
    /**
     * Differs from getServiceAuthParamsAsJson in two ways. Options come from
     * getParamOptionsWithId, which keeps option ids, and each param's own id is set before it is
     * turned into JSON.
     */
    public JSONArray getServiceAuthParamsAsJsonWithId() throws Exception
    {
        JSONArray serviceAuthParamJson = new JSONArray();

        if (publicServiceVersion != null)
        {
            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities();
            while (authParamIterator.hasNext())
            {
                Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
                ServiceAuthParam serviceAuth = new ServiceAuthParam(
                        serviceAuthParam.getDisplayName(),
                        serviceAuthParam.getLinkName(),
                        serviceAuthParam.getValue(),
                        serviceAuthParam.getParamType(),
                        serviceAuthParam.getIsMandatory() == 1,
                        serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
                        getParamOptionsWithId(serviceAuthParam.getParamId())
                );
                serviceAuth.setParamId(serviceAuthParam.getParamId());
                JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
                if (config != null && config.has("helpText"))
                {
                    serviceAuth.setHelpText(config.optString("helpText"));
                }

                serviceAuthParamJson.put(serviceAuth.getCompleteJSON());
            }
        }
        return serviceAuthParamJson;
    }

    /**
     * When forApi is true the call goes to getDisplayParamsJsonForApi. That path selects the same
     * DISPLAY_PARAM rows and differs only in using getCompleteJSONForApi for each param.
     */
    @Override
    public JSONArray getDisplayParamsJson(boolean forApi) throws Exception
    {
        if (forApi)
        {
            return getDisplayParamsJsonForApi();
        }
        JSONArray displayParamJson = new JSONArray();

        if (publicServiceVersion != null)
        {
            BeanPredicate predicate = BeanPredicate.allPredicate(
                    Integration_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.DISPLAY_PARAM.getValue())
            );

            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities(predicate);
            while (authParamIterator.hasNext())
            {
                Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
                ServiceAuthParam authParam = new ServiceAuthParam(
                        serviceAuthParam.getDisplayName(),
                        serviceAuthParam.getLinkName(),
                        serviceAuthParam.getValue(),
                        serviceAuthParam.getParamType(),
                        serviceAuthParam.getIsMandatory() == 1,
                        serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
                        getParamOptions(serviceAuthParam.getParamId())
                );

                JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
                if (config != null && config.has("helpText"))
                {
                    authParam.setHelpText(config.optString("helpText"));
                }
                displayParamJson.put(authParam.getCompleteJSON());
            }
        }
        return displayParamJson;
    }

    public JSONArray getDisplayParamsJsonForApi() throws Exception
    {
        JSONArray displayParamJson = new JSONArray();

        if (publicServiceVersion != null)
        {
            BeanPredicate predicate = BeanPredicate.allPredicate(
                    Integration_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.DISPLAY_PARAM.getValue())
            );

            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities(predicate);
            while (authParamIterator.hasNext())
            {
                Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
                ServiceAuthParam authParam = new ServiceAuthParam(
                        serviceAuthParam.getDisplayName(),
                        serviceAuthParam.getLinkName(),
                        serviceAuthParam.getValue(),
                        serviceAuthParam.getParamType(),
                        serviceAuthParam.getIsMandatory() == 1,
                        serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
                        getParamOptions(serviceAuthParam.getParamId())
                );

                JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
                if (config != null && config.has("helpText"))
                {
                    authParam.setHelpText(config.optString("helpText"));
                }
                
                displayParamJson.put(authParam.getCompleteJSONForApi());
            }
        }
        return displayParamJson;
    }

    /**
     * Every option row of this version across all params. Returns null, not an empty list, when
     * none exist.
     */
    public List<Integration_Service_Param_Options> getServiceAuthParamsOptions() throws Exception
    {
        if (publicServiceVersion != null)
        {
            Iterator<Integration_Service_Param_Options> authParamOptionsIterator = publicServiceVersion.fetchVersionDetails().getParamOptionsEntities();
            if (authParamOptionsIterator != null && authParamOptionsIterator.hasNext())
            {
                return IteratorUtils.toList(authParamOptionsIterator);
            }
        }
        return null;

    }

    /**
     * Builds one single-key object per option, mapping the option's stored value to its display
     * name. For example, a row with value "eu" and display name "Europe" gives {"eu":"Europe"}. An
     * option whose put throws a JSONException is logged and skipped. Returns null instead of an
     * empty array when nothing was added.
     */
    public JSONArray getParamOptions(Long paramId) throws Exception
    {
        JSONArray paramArray = new JSONArray();

        if (publicServiceVersion != null)
        {
            Iterator<Integration_Service_Param_Options> authParamOptionsIterator = publicServiceVersion.fetchVersionDetails().getParamOptionsEntities(paramId);
            if (authParamOptionsIterator != null)
            {
                while (authParamOptionsIterator.hasNext())
                {
                    Integration_Service_Param_Options paramOption = authParamOptionsIterator.next();
                    try
                    {
                        paramArray.put(new JSONObject().put(paramOption.getValues(), paramOption.getDisplayName()));
                    }
                    catch (JSONException e)
                    {
                        logger.log(Level.SEVERE, e.getMessage());
                    }
                }
            }
        }
        return paramArray.length() > 0 ? paramArray : null;
    }
    
    /**
     * Same lookup as getParamOptions, but each option becomes an object with display_name,
     * link_name (the stored value) and option_id as text, so option id 42 is written as "42".
     * Returns null when nothing was added.
     */
    public JSONArray getParamOptionsWithId(Long paramId) throws Exception
    {
        JSONArray paramArray = new JSONArray();

        if (publicServiceVersion != null)
        {
            Iterator<Integration_Service_Param_Options> authParamOptionsIterator = publicServiceVersion.fetchVersionDetails().getParamOptionsEntities(paramId);
            if (authParamOptionsIterator != null)
            {
                while (authParamOptionsIterator.hasNext())
                {
                    Integration_Service_Param_Options paramOption = authParamOptionsIterator.next();
                    try
                    {
                        JSONObject paramArrayObj = new JSONObject();
                        paramArrayObj.put("display_name", paramOption.getDisplayName());
                        paramArrayObj.put("link_name", paramOption.getValues());
                        paramArrayObj.put("option_id", String.valueOf(paramOption.getOptionId()));
                        
                        paramArray.put(paramArrayObj);
                    }
                    catch (JSONException e)
                    {
                        logger.log(Level.SEVERE, e.getMessage());
                    }
                }
            }
        }
        return paramArray.length() > 0 ? paramArray : null;
    }

    public List<Long> getAllVersionIds() throws Exception
    {
        return null;
    }

    public Long getDefaultVersionId() throws Exception
    {
        return null;
    }

    public JSONObject getAllowedVersionsJson() throws Exception
    {
        return null;
    }

    /**
     * True only when an entity is loaded and its IS_DEFAULT value is exactly 1.
     */
    @Override
    public boolean isDefault()
    {
        return versionEntity != null && versionEntity.getIsDefault() == 1;
    }

    @Override
    public Long getCreatedDateTime() throws Exception
    {
        return versionEntity != null ? versionEntity.getCreatedDatetime() : null;
    }

    @Override
    public Long getModifiedDateTime() throws Exception
    {
        return versionEntity != null ? versionEntity.getModifiedDatetime() : null;
    }

    @Override
    public Long getCreatedUser() throws Exception
    {
        return versionEntity != null ? versionEntity.getCreatedBy() : null;
    }

    @Override
    public Long getModfiedUser() throws Exception
    {
        return versionEntity != null ? versionEntity.getModifiedBy() : null;
    }

    /**
     * Delegates to getServiceAuthParamsAsJson, so it lists every auth param with option display
     * names but without param or option ids.
     */
    @Override
    public JSONArray getAuthParams() throws Exception
    {
        return getServiceAuthParamsAsJson();
    }

    /**
     * The custom configuration params of this version, each as getAuthParam gives it.
     */
    @Override
    public List<ServiceAuthParam> getConfigParams() throws Exception
    {
        List<ServiceAuthParam> configParams = new ArrayList<>();
        if (publicServiceVersion != null)
        {
            // The predicate keeps only rows flagged as custom config. Each selected row's id is
            // then resolved again through getAuthParam, which builds a new ZCPublicConnector for
            // every param.
            Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersion.fetchVersionDetails().getAuthParamsEntities(Integration_Service_Auth_Params.isCustomConfigEqual(true));
            while (authParamIterator.hasNext())
            {
                configParams.add(getAuthParam(authParamIterator.next().getParamId()));
            }
        }
        return configParams;
    }

    // The members below read the same version through its built connector form.
    @Override
    public ServiceAuthParam getAuthParam(Long paramId) throws Exception
    {
        // A new connector is built from getVersionId on every call. Nothing is kept between calls,
        // so each lookup starts from the version id again.
        return new ZCPublicConnector(getVersionId()).getAuthParam(paramId);
    }

    @Override
    public JSONArray getResourceInfo() throws Exception
    {
        return new ZCPublicConnector(getVersionId()).getResourceInfo();
    }

    @Override
    public JSONObject getOAuthConfig() throws Exception
    {
        return new ZCPublicConnector(getVersionId()).getOAuthConfig();
    }
}
