/*
 * Declares, with no implementation, the operations one bean offers around ZCService records:
 * creating and importing, looking up applications and their sandbox, stage and production ids,
 * dataspace mapping and schedules, account counts, API and plan records, eDiscovery jobs and
 * extension workspaces. Callers pass ids as boxed Long values and get back metaobjects,
 * persistence rows or ids. Nearly every method declares throws Exception, so each call needs a
 * catch or a throws clause; only deletePortalDomains and updateComponentModifiedTime declare no
 * checked exception.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.entitymodel.appcreator.Extension;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceAPI;
import com.zoho.creator.platform.metaobject.ZCServiceApproval;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceHandlers;
import com.zoho.creator.platform.metaobject.ZCServiceLive;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.platform.metaobject.ZCServiceTemplates;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.dto.ZCPScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.space.ServiceOrgSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.execute.Resultant;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.json.JSONObject;

public interface ServiceCreatorBean {

	/**
	 * Returns one Long id. WorkflowBean is written with its fully qualified name here because it
	 * is not among the imports.
	 */
	public Long createService(String name, String email, String domain, boolean isRequiredTerms, com.adventnet.appcreator.forms.WorkflowBean flowBean) throws Exception;

    /**
     * Unlike createService, this returns a map of named Long ids instead of a single id. A caller
     * has to look up the entry it needs by key, and the implementation fixes the key names.
     */
    public Map<String, Long> importService(String name, String email, boolean isPublic, com.adventnet.appcreator.forms.WorkflowBean flowBean) throws Exception;

	/**
	 * Because Exception is also declared, the two narrower exceptions only document the failure
	 * kinds; callers are still forced to handle plain Exception.
	 */
	public ZCService getService(Long serviceId) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * This and getApplication return the same ZCApplication type, one keyed by numeric id and the
     * other by name.
     */
    public ZCApplication getZCApplication(Long appId) throws Exception;

    public ZCApplication getApplication(String appName) throws Exception;

    /**
     * Takes the Variables type nested in ServiceClientSignupTask, so implementations depend on
     * that task's shape.
     */
    public void addDataspace(ServiceClientSignupTask.Variables var) throws Exception;

    /**
     * The status and version arguments are boxed Longs and may arrive as null, which an
     * implementation must either tolerate or reject.
     */
    public Long publishMarketPlacePackage(Long appId,Long packageId,Long modifiedBy,Long status,String name,String email,boolean copyUserGroup,Long version) throws Exception;

    public void syncPublishToIde(String appName, String source, Long appId, JSONObject component) throws Exception;
    
	/**
	 * Returns the raw persistence Row, while getSandboxAppId takes the same appId and returns only
	 * an id.
	 */
	public Row getSandboxRow(Long appId) throws Exception;
	
	public Long getSandboxAppId(Long appId) throws Exception;
	
	/**
	 * For one serviceId, the ServiceType argument selects which application id comes back.
	 */
	public Long getAppId(Long serviceId, ServiceCreatorUtils.ServiceType serviceType) throws Exception;

    public boolean isProductionApp(Long appId) throws Exception;
    
    public boolean isStageApp(Long appId) throws Exception;
    
    public boolean isIdeApp(Long appId) throws Exception;
    
	/**
	 * role is a primitive int, so unlike the boxed ids beside it, it can never be null.
	 */
	public void confirmAcceptInvitation(Long orgId, Long zaid, Long appId, CreatorUser serviceAdminUser, int role) throws Exception;

    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException,Exception;

    /**
     * Query parameters travel in a Hashtable, which rejects null keys and values. The result is a
     * Deluge Resultant.
     */
    public Resultant executeServiceAppFunction(String functionName, String appName, ZCApplication zcApp, Hashtable<String, Object> queryParams) throws Exception;

    public String mapFreeDataSpace(ServiceClientSignupTask.Variables infoMap,ServiceSpace service,boolean marketplace) throws Exception;
    
    public String mapEDiscoveryDataSpace(ServiceClientSignupTask.Variables infoMap,ServiceOrgSpace service) throws Exception;

    public void initDataSpaceCreationSchedules(int spaceCount,String serviceDomain,Long serviceId,String serviceName) throws Exception;

    public void changeEmailInConnectInvokeUrl(String oldEmail,String newEmail,String appName,Long workspaceId) throws Exception;

    public String deletePortalDomains(String serviceDomain);
  
    public String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException,Exception;
    
    public String getScreenName(String superadminzuid) throws DataAccessException, MissingMetaObjectException,Exception;

    public String createPortal() throws Exception;

    public boolean getTermsAndCondition() throws Exception;

    public Long scheduleServiceTask(SystemScheduler scheduler, String taskName, String month, Long year) throws Exception;

    public void deleteSchedule(Long scheduleId) throws Exception;

    public void changeOwner(Long newOwnerId, Long appId, String newOwnerEmail) throws Exception;

    public void updateServicePlan(ServicePlanInfo planInfo) throws Exception;

    public void addServicePlan(ServicePlanInfo planInfo) throws Exception;

    /**
     * This and the next two counts are primitive int, so an implementation must return a number
     * rather than null for every serviceId.
     */
    public int getUsedServiceAccountCount(Long serviceId) throws Exception;

    public int getFreeServiceAccountCount(Long serviceId) throws Exception;

    public int getTotalServiceAccountCount(Long serviceId) throws Exception;

    /**
     * Returns the new Long id, which updateAPI and deleteApi later take as apiId.
     */
    public Long createApi(Long loginZuid, String loginUserName, Long appId, String apiName, String apiDescription, String apiUrl) throws Exception;

    public void updateAPI(Long apiId, Long loginZuid,String loginUserName, Long appId, String apiName, String apiDescription, String apiUrl) throws Exception;

    public void deleteApi(Long appId, Long apiId) throws Exception;
    
    public void upgradeToProduction(String email, String source, Long zuid, Long orgId,Long zaId, Long appId,String[] appOwners) throws Exception;

    public void deletePlatformAccount(Long serviceId, Long serviceZuid, String appOwnerEmail, ZCService service, boolean deleteSubResources, boolean deleteSchedule) throws Exception;
    
    public void disableUserSchedules() throws Exception;
    
    /**
     * This and the following seven getters each take only a serviceId and return one per-service
     * metaobject type.
     */
    public ZCServiceClients getZCServiceClients(Long serviceId) throws Exception;
    
    public ZCServiceHandlers getZCServiceHandlers(Long serviceId) throws Exception;
    
    public ZCServiceLive getZCServiceLive(Long serviceId) throws Exception;
    
    public ZCServiceApproval getZCServiceApproval(Long serviceId) throws Exception;
    
    public ZCServiceSettings getZCServiceSettings(Long serviceId) throws Exception;
    
    public ZCServiceTemplates getZCServiceTemplates(Long serviceId) throws Exception;
    
    public ZCServiceAPI getZCServiceAPI(Long serviceId) throws Exception;
    
    public ZCServicePlan getZCServicePlan(Long serviceId) throws Exception;
    
    public void markBookingsUserAsActive(String source, Long appId) throws Exception;
    
    public Long getLatestPublishedMajorVersion(Long appId, Long packageId) throws Exception;
    
    /**
     * Script calls here use ZCPScriptInfo in and ZCPScriptOutPut out, unlike
     * executeServiceAppFunction, which returns a Resultant.
     */
    public ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo scriptInfo) throws Exception;
    
    public void publishToClient(String email,Long orgId,Long loginZUID,Long appId, String PackageName, Long majorVersion, String releaseNotes) throws Exception;

    public Long getEDiscoveryJobId() throws Exception;

    public void handleEDiscoveryExport(EDiscoveryRequest jobRequest) throws Exception;

    public void handleEDiscoveryImport(EDiscoveryRequest jobRequest) throws Exception;

    public void addBookingsDataspace(String source, String fromApp) throws Exception;
    
    public String updateAccount(String source, String fromApp, Long zuid) throws Exception;

	/**
	 * This method and the three after it take prebuilt UpdateQuery, Criteria or SelectQuery
	 * objects, so the caller composes the query.
	 */
	public void updateSpaceIdTable(UpdateQuery sQuery) throws Exception;
	
	public void deleteZCCustomDomainUrls(Criteria criteria) throws Exception;

	public Iterator<Row> getZuidIterator(SelectQuery query, String colName) throws Exception;
	
	public Row getMyUserRow(SelectQuery query) throws Exception;

	public void deleteClientPortalDomains(String serDomain) throws Exception;
	/**
	 * Declares no checked exception, so callers need no try block, and an implementation cannot
	 * let a checked failure escape.
	 */
	public void updateComponentModifiedTime(Long appId, PackageConstants.PackageComponentType componentType, Long componentId, PackageConstants.PackageComponentStatus packageComponentStatus);
	
	public Long createExtensionBuilderWorkspace(Long appId, String appName) throws Exception;
	
	public void addSigmaWorkspace(Long appId, String source) throws Exception;
	
	/**
	 * Returns a DataObject container instead of an id.
	 */
	public DataObject createExtension(Extension extension, String appName) throws Exception;
	
	public String createAndSyncExtensionVersion(Long appId, Long extensionWorkSpaceId, String appName, String sigmaExtensionUuid) throws Exception;
	
	/**
	 * An absent UUID is reported as Optional.empty() rather than null.
	 */
	public Optional<String> getExtensionUUID(Long workspaceId) throws Exception;
	
}
