/*
 * Resolves the analytics organization tied to the system Live Report connection and picks the
 * client used for later analytics calls. populateAnalyticsInstance loads that connection, creating
 * it when it is missing or has no auth key. For org-OAuth connectors it takes the org id from
 * config params or from obtainOrgId, which searches system orgs by name, may fall back to a
 * service org, and otherwise calls createOrg. The org calls load their request params or header on
 * this instance just before connectAndExecute. zuid, analyticsOrgId, analyticsOrgName and
 * isDeprecatedOrg are shared state, written during lookup and read when config params are stored
 * and when an org is deleted.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.adventnet.zoho.client.report.ServerException;
import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.analytics.DatabaseAPI;
import com.zoho.creator.iengine.resource.analytics.ZohoAnalyticsOrgAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * R is an enum that also implements InternalIntegratorResource, so the org and workspace API
 * constants are cast to R before they are passed to connectAndExecute.
 */
public abstract class ZohoAnalyticsIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator<R> implements ServiceOrg {
	
	private static Logger logger = Logger.getLogger(ZohoAnalyticsIntegrator.class.getName());
	
	/**
	 * Taken from the factory when the instance is built; the three fields below are read from this
	 * service at the same time.
	 */
	protected IEClientServiceInterface clientService = IEClientFactory.getInstance();
	protected IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo(); 
    protected IEClientUserInfo userInfo = clientService.getClientUserInfo();
    protected IEClientProperties  clientProperty = clientService.getClientProperties();
    
    /**
     * Stays null until populateAnalyticsInstance succeeds; it is then set to the JAR client or the
     * REST client, depending on the connection's auth.
     */
    protected ZohoAnalyticsClient zohoAnalyticsClient = null;
    
    private static final String ORG_NAME = "orgName";
	private static final String ORG_NAME_VALUE = "CreatorAnalyticsIntegrationOrg";
	private static final String IS_SYSTEM_ORG = "isSystemOrg";
	private static final String CONFIG = "CONFIG";
	private static final String ORG_TYPE = "orgType";
	private static final String SYSTEM_ORG = "1";
	private static final String DATA = "data";
	private static final String ORGS = "orgs";
	private static final String ORG_ID = "orgId";
	private static final String STATUS = "status";
	private static final String FAILURE = "failure";

    public static final String FROMSERVICE = "ZC";
	public static final String SERVICENAME = "ZohoCreator";
	/**
	 * Feature id passed to isFeatureEnabled in obtainOrgId; when the feature is on, only an exact
	 * scope-named system org is reused and any other found org leads to a new org.
	 */
	public static final int ANALYTICS_SYSTEM_ORG_MIGRATION = 558;

    protected String zuid = null;
    protected String analyticsOrgId = null;
    protected String analyticsOrgName = null;
    /**
     * Set to true only by obtainOrgId, when an org other than the scope-named system org is reused
     * with migration off.
     */
    public boolean isDeprecatedOrg = false;

    public void populateAnalyticsInstance() throws Exception
    {

        zcConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
        boolean isOrgOAuth = false;

        // A connection without an auth key goes through the create branch too, so its config
        // params can be refilled before createIfNotExist runs.
        if(zcConnection == null || StringUtils.isEmpty(zcConnection.getAuthKey())){
            ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
            Long createdBy = clientService.getClientInfo().getLoginUserId();
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.LIVE_REPORT.getServiceLinkName()));
            connectionInfo.setDisplayName("Live Report");
            connectionInfo.setLinkName(Connections.SystemService.LIVE_REPORT.getConnectionLinkName());
            connectionInfo.setCreatedBy(createdBy);
            connectionInfo.setModifiedBy(createdBy);
            // The existing connection's connector is reused when there is one; otherwise the
            // public Live Report connector is looked up.
            ZCConnector liveReportConnectorVersion = zcConnection != null ? zcConnection.getConnector() : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.LIVE_REPORT.getConnectorLinkName());
            isOrgOAuth = liveReportConnectorVersion.getAuthentication().getValue() == AuthType.Internal.ORG_OAUTH.getValue();
            if (isOrgOAuth) {
                JSONObject configParams = (zcConnection != null)? zcConnection.getConfigParams() : new JSONObject();

                if((configParams!=null) && configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey()))
                {
                    analyticsOrgId = configParams.optString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
                }

                // analyticsOrgId may already hold a value from an earlier call on this instance,
                // in which case no remote lookup is made.
                if (analyticsOrgId == null)
                {
                    // May create a new analytics org as a side effect; see obtainOrgId.
                    String org_id = obtainOrgId();
                    if(StringUtils.isNotBlank(org_id))
                    {
                        analyticsOrgId = org_id;
                    }
                }

                configParams = configParams != null ? configParams : new JSONObject();
                // With org.json, putting a null value removes the key, so an unresolved id leaves
                // no organization id in the stored params.
                configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), analyticsOrgId);

                if (analyticsOrgId!=null)
                {
                    // The deprecated flag is written only when true; a false value leaves any
                    // existing key unchanged.
                    if(isDeprecatedOrg) {
                        configParams.put(ConnectionConstants.ConfigParam.IS_DEPRECATED_ORG.getKey(), isDeprecatedOrg);
                    }
                    configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_NAME.getKey(),analyticsOrgName);
                }

                connectionInfo.setConfigParams(configParams);
            }

            // The connection is then loaded again by the returned id, so later steps read the
            // stored config and auth key.
            Long connectionId = clientServiceInfo.createIfNotExist(connectionInfo, false);
            zcConnection = ZCConnection.getInstance(connectionId);
        }

        // Covers connections that already had an auth key and so skipped the create branch.
        if (analyticsOrgId == null && zcConnection!=null)
        {
            JSONObject configParams = zcConnection.getConfigParams();
            if((configParams!=null) && configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey()))
            {
                analyticsOrgId = configParams.optString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
            }
        }

        if (zcConnection != null && StringUtils.isNotEmpty(zcConnection.getAuthKey())) {
            // ISC ticket based connections use the JAR client, all others the REST API client
            if( AuthType.Internal.ISC_TICKET.getValue() == zcConnection.getConnector().getAuthentication().getValue() || zcConnection.getAuthDetails().has("ticket") ) {
                zohoAnalyticsClient = new ZohoAnalyticsJARClient();
            }
            else {
                zohoAnalyticsClient = new ZohoAnalyticsAPIClient();
            }
            // process runs only after a client is chosen; a connection still lacking an auth key
            // throws instead.
            zohoAnalyticsClient.process();
        } else {
            throw new IntegrationException("Connection/AuthInfo Not Present");
        }
    }

    /**
     * Builds a multi-line summary of the failed report change and logs it at SEVERE together with
     * the server exception. Any error while doing so is caught and logged, so the caller never
     * receives an exception from here.
     */
    public void reportsErrorHandling(ServerException serverExcp, String zuID, Long zrReportParentID, String zrColumnName, String zrColumnType) {
        try {
            String mailMsg = "\n ********************************************";
            mailMsg += "\n      Module : REPORT       ";
            mailMsg += "\n ********************************************";
            mailMsg += "\n zuID = " + zuID;
            mailMsg += "\n zrReportParentID/tableID = " + zrReportParentID;
            mailMsg += "\n zrColumnName = " + zrColumnName;
            mailMsg += "\n zrColumnType/zrNewColumnName/configMap : " + zrColumnType;

            logger.log(Level.SEVERE, "REPORT_MODIFICATION_FAILURE :: Report Modification Failed :: {0} :: {1}", new Object[] {mailMsg, serverExcp});
        } catch (Exception e) {
            logger.log(Level.SEVERE, "reportsErrorHandling failed :: ", e);
        }
    }

    @Override
    public Long createOrg(String orgName) throws Exception {
        Map<String,String> params = new HashMap<String, String>();
        JSONObject orgParams = new JSONObject();
        orgParams.put(ORG_NAME,orgName);
        orgParams.put(IS_SYSTEM_ORG,"true");
        params.put(CONFIG,orgParams.toString());
        setRequestParams(params);
        IntegResponseInfo httpResp = connectAndExecute((R) ZohoAnalyticsOrgAPI.CREATE_ORG, ZohoAnalyticsOrgAPI.CREATE_ORG.get());
        String httpRespStr=httpResp.getData();
		logger.log(Level.SEVERE, "\n\n\n Analytics Create Org API Response :: {0}", httpRespStr);
        if(httpRespStr != null && httpRespStr.length() > 0) {
            JSONObject responseObj = new JSONObject(httpRespStr);
            if(responseObj.has(DATA)) {
                JSONObject dataObj = responseObj.optJSONObject(DATA);
                if(dataObj.has(ORG_ID))
                {
                    return Long.parseLong(dataObj.optString(ORG_ID));
                }
            }
        }
        return null;
    }

    /**
     * With true the CONFIG param is {"orgType":"1"}; with false it is "{}", so no type filter is
     * sent.
     */
    public JSONArray obtainOrgs(Boolean isSystemOrg) throws Exception {
        Map<String,String> params = new HashMap<String, String>();
        JSONObject orgParams = new JSONObject();
        if(isSystemOrg)
        {
            orgParams.put(ORG_TYPE, SYSTEM_ORG);
        }
        params.put(CONFIG,orgParams.toString());
        setRequestParams(params);
        IntegResponseInfo httpResp = connectAndExecute((R) ZohoAnalyticsOrgAPI.FETCH_ORG, ZohoAnalyticsOrgAPI.FETCH_ORG.get());
        String httpRespStr=httpResp.getData();
        logger.log(Level.SEVERE, "\n\n Analytics Fetch Org API Response:: {0}", httpRespStr);
        if(httpRespStr != null && httpRespStr.length() > 0) {
            JSONObject responseObj = new JSONObject(httpRespStr);
            // getString throws JSONException when the response has no status field, so such a
            // response fails here too.
            if(responseObj.getString(STATUS).equals(FAILURE))
            {
                throw new Exception("Failed to fetch analytics orgs");
            }
            if(responseObj.has(DATA)) {
                JSONObject dataObj = responseObj.optJSONObject(DATA);
                if(dataObj.has(ORGS))
                {
                    JSONArray orgListArr = dataObj.optJSONArray(ORGS);
                    return orgListArr;
                }
            }
        }
        // An empty body, or a response without data.orgs, yields an empty array rather than null.
        return new JSONArray();
    }

    @Override
    public String obtainOrgId() throws Exception {
        String orgId = null;
        Boolean isPivotAlreadyExist = clientServiceInfo.isPivotReportAvailable();
        zuid = userInfo.getAdminZuid().toString();
        String orgNameWithSpaceId = SERVICENAME+"_"+userInfo.getScopeId();
        String orgNameWithZuid = SERVICENAME+"_"+zuid;
        JSONArray systemOrgsList = obtainOrgs(true);
        Iterator systemOrgsListItr = systemOrgsList.iterator();
        while (systemOrgsListItr.hasNext()) {
            JSONObject orgJson = (JSONObject) systemOrgsListItr.next();
            String orgName = orgJson.optString(ORG_NAME);
            // An exact scope-named match returns at once and leaves isDeprecatedOrg unchanged.
            if(orgName.equals(orgNameWithSpaceId))
            {
                orgId = orgJson.optString(ORG_ID);
                analyticsOrgName = orgName;
                logger.log(Level.SEVERE, "\n\n\n Multiple System Org is Present :: {0} OrgName:: {1}", new Object[]{orgId, orgName});
                return orgId;
            }
            else if(isPivotAlreadyExist && (orgName.equals(orgNameWithZuid) || orgName.equals(ORG_NAME_VALUE)))
            {
                orgId = orgJson.optString(ORG_ID);
                analyticsOrgName = orgName;
                logger.log(Level.SEVERE, "\n\n\n Single System Org is Present :: {0} OrgName:: {1}", new Object[]{orgId, orgName});
                break;
            }
        }
        Boolean isSysOrgMigrationEnabled = clientProperty.isFeatureEnabled(ANALYTICS_SYSTEM_ORG_MIGRATION);
        // The service-org fallback applies only when pivot reports exist, no system org matched
        // and migration is off; it takes the first org in the list.
        if(isPivotAlreadyExist && orgId == null && !isSysOrgMigrationEnabled)
        {
            JSONArray serviceOrgsList = obtainOrgs(false);
            if(serviceOrgsList.length() > 0)
            {
                analyticsOrgName = serviceOrgsList.getJSONObject(0).getString(ORG_NAME);
                orgId = serviceOrgsList.getJSONObject(0).getString(ORG_ID);
                logger.log(Level.SEVERE, "\n\n\nService Org is Present :: {0}", orgId);
            }
        }

        // A found org other than the exact scope-named one is reused only while migration is off;
        // otherwise execution falls through to creation.
        if(orgId!=null && !isSysOrgMigrationEnabled) {
            isDeprecatedOrg = true;
            return orgId;
        }
        analyticsOrgName = orgNameWithSpaceId;
        Long newOrgId= createOrg(orgNameWithSpaceId);
        // The new id is returned as text, or null when createOrg got no id back.
        return (newOrgId!=null?newOrgId+"":null);
    }


    public void deleteOrg() throws Exception {
        // analyticsOrgId must be set first, for example by populateAnalyticsInstance, because it
        // goes out as the org header. The response is only logged; its status is not checked.
        setAdditionalHeader("ZANALYTICS-ORGID", analyticsOrgId);
        IntegResponseInfo httpResp = connectAndExecute((R) ZohoAnalyticsOrgAPI.DELETE_ORG, ZohoAnalyticsOrgAPI.DELETE_ORG.get());
        String httpRespStr = httpResp.getData();
        logger.log(Level.SEVERE, "\n\n Analtyics V2: Org Deletion API \n\n Response: {0}", httpRespStr);
    }


    public JSONObject getWorkspaceDetailsPublicAPI(Long dbId) throws Exception {
        // Returns data.workspaces from the response, or null when the body is empty or lacks that
        // path.
        IntegResponseInfo httpResp = connectAndExecute((R) DatabaseAPI.GET_WORKSPACE_DETAILS_PUBLIC, DatabaseAPI.GET_WORKSPACE_DETAILS_PUBLIC.get(Long.toString(dbId)));
        String httpRespStr = httpResp.getData();

        if (httpRespStr != null && httpRespStr.length() > 0) {
            JSONObject responseObj = new JSONObject(httpRespStr);
            if (responseObj.has(DATA)) {
                JSONObject dataObj = responseObj.optJSONObject(DATA);
                if (dataObj.has("workspaces")) {
                    return dataObj.optJSONObject("workspaces");
                }
            }
        }

        return null;
    }

    /**
     * Static check of the stored Live Report connection: false when the connection is absent or
     * its params have no non-empty organization id; no remote call is made.
     */
    public static Boolean hasAnalyticsOrg() throws Exception{
       ZCConnection zcConnection =  ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
       JSONObject configParams = (zcConnection != null)? zcConnection.getConfigParams() : new JSONObject();
        String analyticsOrgId  = configParams.optString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
        return !analyticsOrgId.isEmpty();
    }

    /**
     * Returns true only when the stored org id equals the id of a system org named "ZohoCreator_"
     * plus the scope id. The org list is fetched only when a stored id exists.
     */
    public Boolean isSystemOrg() throws Exception{
        JSONObject configParams = (zcConnection != null)? zcConnection.getConfigParams() : new JSONObject();
        String analyticsOrgId  = configParams.optString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
        if(!analyticsOrgId.isEmpty())
        {
            String orgNameWithSpaceId = SERVICENAME+"_"+userInfo.getScopeId();
            JSONArray systemOrgsList = obtainOrgs(true);
            Iterator systemOrgsListItr = systemOrgsList.iterator();
            while (systemOrgsListItr.hasNext()) {
                JSONObject orgJson = (JSONObject) systemOrgsListItr.next();
                String orgName = orgJson.optString(ORG_NAME);
                String orgId = orgJson.optString(ORG_ID);
                if (orgName.equals(orgNameWithSpaceId) && orgId.equals(analyticsOrgId)){
                    return true;
                }
            }
        }
        return false;
    }
}
