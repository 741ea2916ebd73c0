/*
 * Connects an app's cloud functions to a remote cloud-function service, using local tables to map
 * each app to a repository and each workflow function to a remote function. Most public methods
 * follow one pattern: load rows (ZCloud_Repository, ZCloud_Function and its Custom_Workflow row),
 * call an integrator, and turn the outcome into a JSON with a code of -1 or 200 and a message, a
 * status string, or a stream. Repositories are named by app id and created on first use. Function
 * rows are keyed by resource id. Deployment state lives in DEPLOY_STATUS and MICRO_SERVICE_ID:
 * updateFunction clears the flag, and executeFunction deploys and sets it again before running the
 * function.
 */
package com.zoho.creator.ipaas.processor.zohocloud;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudRepositoryInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudFunctionIntegrator;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudOrgIntegrator;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoCloudProcessor
{
    private static final Logger LOGGER = Logger.getLogger(ZohoCloudProcessor.class.getName());
    /**
     * Lazily created shared instance. This class keeps no state of its own beyond this reference
     * and the logger.
     */
    private static ZohoCloudProcessor zohoCloudObj = null;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ZohoCloudProcessor getInstance()
    {
        if(zohoCloudObj == null)
        {
            zohoCloudObj = new ZohoCloudProcessor();
        }
        
        return zohoCloudObj;
    }
    
    /**
     * Creates the remote function in the app's repository, creating the repository first if the
     * app has none, and then records a local ZCloud_Function row. On success the result holds code
     * 200, the integrator's message and "ZCloudPK", the new row's primary key. Every failure path
     * leaves code -1.
     */
    public JSONObject createFunction(ZCloudFunctionInfo cloudFunctionObj)
    {
        int respCode = -1;
        String respMessage = APIConstants.Common.FAILURE.getKey();
        JSONObject respObj = new JSONObject();
        
        try
        {
            // When the feature is off, nothing remote or local is touched and the caller gets the
            // localized downgrade message.
            boolean isZCFeatureEnabled = SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD);
            
            if(isZCFeatureEnabled)
            {
                // Looks up the app's repository row, or creates the remote repository and records
                // it. If the creation fails, both values come back null.
                JSONObject repoObj = obtainRepoDetails(cloudFunctionObj.getAppId());
                String repoName = repoObj.optString("reponame");
                // In org.json, putting a null value removes the key, so optLong gives 0 when no
                // repository id exists. For example, a failed repository creation yields {} here,
                // so repoPkId is 0 and the method stops.
                Long repoPkId = repoObj.optLong("repoId");
                
                // Zero means no repository could be found or created, so the remote call is
                // skipped and the response keeps code -1.
                if(repoPkId != 0L)
                {
                    cloudFunctionObj.setRepoName(repoName);
                    cloudFunctionObj = ZCloudFunctionIntegrator.getInstance().createFunction(cloudFunctionObj);
                    ResponseStatus functionStatus = cloudFunctionObj.getResponseStatus();
                    
                    if(functionStatus == ResponseStatus.SUCCESS)
                    {
                        String functionName = cloudFunctionObj.getFunctionLinkname();
                        Long resourceId = cloudFunctionObj.getResourceId();
                        int functionType = cloudFunctionObj.getFunctionType();
                        // Returns null if a row with this resource id already exists. In that case
                        // the remote function was created but the response still carries code -1
                        // and the failure message.
                        Long zcloudPkId = populateFunctionRow(functionName, resourceId, repoPkId, functionType);
                        
                        if(zcloudPkId != null)
                        {
                            respCode = 200;
                            respMessage = cloudFunctionObj.getMessage();
                            respObj.put("ZCloudPK", zcloudPkId);
                        }
                    }
                }
            }
            else
            {
                respMessage = PopulationUtil.getBuilderMessage("zc.workflow.functions.execution.downgradeerror", null, IAMUtil.getCurrentRequest().getLocale());
            }
        }
        catch(ResourceException resourceException)
        {
            // The specific catch comes before the general one. A ResourceException's own error
            // response goes to the caller unchanged, while any other exception is logged and
            // replaced by a localized generic message.
            respMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD CREATE FUNCTION ERROR", ex);
            respMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        // Code and message are written last so they appear on every path, including after a caught
        // exception.
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), respMessage);
        
        return respObj;
    }
    
    /**
     * Pushes the changed function to the remote repository. Unlike createFunction, this method
     * does not check the feature flag and never creates a repository: if the app has none, it
     * returns code -1.
     */
    public JSONObject updateFunction(ZCloudFunctionInfo cloudFunctionObj, Long functionID)
    {
        int respCode = -1;
        String respMessage = APIConstants.Common.FAILURE.getKey();
        JSONObject respObj = new JSONObject();
        
        try
        {
            // Repository lookup by app id. The function's own row is only touched afterwards,
            // through markAsUndeploy.
            DataObject repoObj = getRepositoryObjByAppId(cloudFunctionObj.getAppId());
            Row repoRow = repoObj.getRow("ZCloud_Repository");
            
            if(repoRow != null)
            {
                cloudFunctionObj.setRepoName((String) repoRow.get("REPOSITORY_NAME"));
                cloudFunctionObj = ZCloudFunctionIntegrator.getInstance().updateFunction(cloudFunctionObj);
                ResponseStatus functionStatus = cloudFunctionObj.getResponseStatus();
                
                if(functionStatus == ResponseStatus.SUCCESS)
                {
                    respCode = 200;
                    // Clearing DEPLOY_STATUS makes the next executeFunction redeploy the updated
                    // code instead of reusing the stale micro service. respCode is already 200
                    // here, so a database error in this call reaches the generic catch with code
                    // 200 kept but the message replaced.
                    markAsUndeploy(functionID);
                    respMessage = cloudFunctionObj.getMessage();
                }
            }
        }
        catch(ResourceException resourceException)
        {
            respMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD UPDATE FUNCTION ERROR", ex);
            respMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), respMessage);
        
        return respObj;
    }
    
    /**
     * Deletes the remote function and returns a plain status string rather than JSON: the success
     * key, the failure key, or an error message. This method removes no local row itself.
     */
    public String deleteFunction(Long functionId)
    {
        String statusMessage = APIConstants.Common.FAILURE.getKey();
        
        try
        {
            // functionId here is the Custom_Workflow FUNCTION_ID, not the ZCloud_Function primary
            // key. Both rows are required, and a missing one leaves the failure key.
            DataObject cloudFunctionObj = getZCloudFunctionObj(functionId);
            Row repoRow = cloudFunctionObj.getRow("ZCloud_Repository");
            Row functionRow = cloudFunctionObj.getRow("ZCloud_Function");
            
            if(repoRow != null && functionRow != null)
            {
                String repoName = (String) repoRow.get("REPOSITORY_NAME");
                String functionName = (String) functionRow.get("LINK_NAME");
                ZCloudFunctionInfo functionInfo = new ZCloudFunctionInfo();
                functionInfo.setFunctionLinkname(functionName);
                functionInfo.setRepoName(repoName);
                functionInfo = ZCloudFunctionIntegrator.getInstance().deleteFunction(functionInfo);
                ResponseStatus functionStatus = functionInfo.getResponseStatus();
                
                if(functionStatus == ResponseStatus.SUCCESS)
                {
                    statusMessage = APIConstants.Common.SUCCESS.getKey();
                }
            }
        }
        catch(ResourceException resourceException)
        {
            statusMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD DELETE FUNCTION ERROR", ex);
            statusMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        return statusMessage;
    }
    
    /**
     * Fetches one source file of the function by fileName. The text comes back under the RESPONSE
     * key instead of MESSAGE, because the response text is the payload.
     */
    public JSONObject getFunctionCode(Long functionId, String fileName)
    {
        int respCode = -1;
        String responseStr = APIConstants.Common.FAILURE.getKey();
        
        try
        {
            DataObject cloudFunctionObj = getZCloudFunctionObj(functionId);
            Row repoRow = cloudFunctionObj.getRow("ZCloud_Repository");
            Row functionRow = cloudFunctionObj.getRow("ZCloud_Function");
            
            if(repoRow != null && functionRow != null)
            {
                String repoName = (String) repoRow.get("REPOSITORY_NAME");
                String functionName = (String) functionRow.get("LINK_NAME");
                Long resourceId = (Long) functionRow.get("RESOURCE_ID");
                ZCloudFunctionInfo functionInfo = new ZCloudFunctionInfo();
                functionInfo.setFunctionLinkname(functionName);
                functionInfo.setResourceId(resourceId);
                functionInfo.setRepoName(repoName);
                functionInfo.setFileName(fileName);
                responseStr = ZCloudFunctionIntegrator.getInstance().getFunctionCode(functionInfo);
                
                // An empty string from the integrator counts as failure: code stays -1 and the
                // empty text is returned as the response.
                if(!responseStr.isEmpty())
                {
                    respCode = 200;
                }
            }
        }
        catch(ResourceException resourceException)
        {
            responseStr = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD GET FUNCTION CODE ERROR", ex);
            responseStr = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        JSONObject respObj = new JSONObject();
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.RESPONSE.getKey(), responseStr);
        
        return respObj;
    }
    
    /**
     * Runs the remote test endpoint with argumentObj as input. This path uses no deployment state,
     * unlike executeFunction.
     */
    public JSONObject testFunction(Long functionId, JSONObject argumentObj)
    {
        int respCode = -1;
        String respMessage = APIConstants.Common.FAILURE.getKey();
        JSONObject respObj = new JSONObject();
        
        try
        {
            boolean isZCFeatureEnabled = SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD);
            
            if(isZCFeatureEnabled)
            {
                DataObject cloudFunctionObj = getZCloudFunctionObj(functionId);
                Row repoRow = cloudFunctionObj.getRow("ZCloud_Repository");
                Row functionRow = cloudFunctionObj.getRow("ZCloud_Function");
                
                if(repoRow != null && functionRow != null)
                {
                    String repoName = (String) repoRow.get("REPOSITORY_NAME");
                    String functionName = (String) functionRow.get("LINK_NAME");
                    Long resourceId = (Long) functionRow.get("RESOURCE_ID");
                    ZCloudFunctionInfo functionInfo = new ZCloudFunctionInfo();
                    functionInfo.setFunctionLinkname(functionName);
                    functionInfo.setResourceId(resourceId);
                    functionInfo.setRepoName(repoName);
                    functionInfo.setArgumentObj(argumentObj);
                    functionInfo = ZCloudFunctionIntegrator.getInstance().testFunction(functionInfo);
                    ResponseStatus functionStatus = functionInfo.getResponseStatus();
                    
                    if(functionStatus == ResponseStatus.SUCCESS)
                    {
                        respCode = 200;
                        respMessage = APIConstants.Common.SUCCESS.getKey();
                        // On success the integrator's data JSON replaces the response object, and
                        // code and message are then added into that same object. If the data
                        // already has keys with those names, they are overwritten.
                        respObj = functionInfo.getDataJson();
                    }
                }
            }
            else
            {
                respMessage = PopulationUtil.getBuilderMessage("zc.workflow.functions.execution.downgradeerror", null, IAMUtil.getCurrentRequest().getLocale());
            }
        }
        catch(ResourceException resourceException)
        {
            respMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD TEST FUNCTION ERROR", ex);
            respMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), respMessage);
        
        return respObj;
    }
    
    /**
     * Runs a function through its deployed micro service, deploying on demand. On success the
     * response holds "output" and "log" besides code and message. A deploy or execute failure
     * leaves code -1, and unexpected exceptions get a function-failure message instead of the
     * generic one.
     */
    public JSONObject executeFunction(Long functionId, JSONObject argumentObj)
    {
        int respCode = -1;
        String respMessage = APIConstants.Common.FAILURE.getKey();
        JSONObject respObj = new JSONObject();
        
        try
        {
            boolean isZCFeatureEnabled = SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD);
            
            if(isZCFeatureEnabled)
            {
                DataObject cloudFunctionObj = getZCloudFunctionObj(functionId);
                Row repoRow = cloudFunctionObj.getRow("ZCloud_Repository");
                Row functionRow = cloudFunctionObj.getRow("ZCloud_Function");
                
                if(repoRow != null && functionRow != null)
                {
                    String repoName = (String) repoRow.get("REPOSITORY_NAME");
                    String functionName = (String) functionRow.get("LINK_NAME");
                    // This cast unboxes the stored Boolean. The flag is set true only after a
                    // successful deploy below, and markAsUndeploy resets it.
                    boolean deployStatus = (boolean) functionRow.get("DEPLOY_STATUS");
                    String microServiceId = null;
                    
                    // Deployed and unchanged since the last deploy: reuse the stored micro service
                    // id with no remote deploy call.
                    if(deployStatus)
                    {
                        microServiceId = (String) functionRow.get("MICRO_SERVICE_ID");
                    }
                    else
                    {
                        ZCloudFunctionInfo deployFunctionInfo = new ZCloudFunctionInfo();
                        deployFunctionInfo.setFunctionLinkname(functionName);
                        deployFunctionInfo.setRepoName(repoName);
                        Object microServiceIdObj = functionRow.get("MICRO_SERVICE_ID");
                        
                        // A null MICRO_SERVICE_ID means the function has never been deployed. The
                        // first deploy must also send a deploy configuration, built from the
                        // workflow's LANGUAGE. Redeploys after an update reuse the existing
                        // service and skip this.
                        if(microServiceIdObj == null)
                        {
                            Row customWFRow = cloudFunctionObj.getRow("Custom_Workflow");
                            int language = (int) customWFRow.get("LANGUAGE");
                            deployFunctionInfo.setLanguage(language);
                            deployFunctionInfo.setIsDeployConfigNeeded(true);
                        }
                        
                        // If the deploy does not succeed, microServiceId stays null. Execution
                        // below is then skipped and the response keeps code -1.
                        deployFunctionInfo = ZCloudFunctionIntegrator.getInstance().deployFunction(deployFunctionInfo);
                        ResponseStatus functionStatus = deployFunctionInfo.getResponseStatus();
                        
                        if(functionStatus == ResponseStatus.SUCCESS)
                        {
                            microServiceId = deployFunctionInfo.getMicroServiceId();
                            // Deploy status and service id are saved before execution, so a later
                            // call can skip the deploy even if this execution fails.
                            functionRow.set("DEPLOY_STATUS", true);
                            functionRow.set("MICRO_SERVICE_ID", microServiceId);
                            cloudFunctionObj.updateRow(functionRow);
                            ZohoCreatorUtil.getPersistence().update(cloudFunctionObj);
                        }
                    }
                    
                    if(microServiceId != null)
                    {
                        ZCloudFunctionInfo executeFunctionInfo = new ZCloudFunctionInfo();
                        executeFunctionInfo.setArgumentObj(argumentObj);
                        executeFunctionInfo.setMicroServiceId(microServiceId);
                        executeFunctionInfo = ZCloudFunctionIntegrator.getInstance().executeFunction(executeFunctionInfo);
                        ResponseStatus functionStatus = executeFunctionInfo.getResponseStatus();
                        
                        if(functionStatus == ResponseStatus.SUCCESS)
                        {
                            // The (Object) cast makes org.json pick the generic put overload,
                            // whatever the static type of getOutputData is.
                            respObj.put("output", (Object) executeFunctionInfo.getOutputData());
                            respObj.put("log", executeFunctionInfo.getOutputLogs());
                            respCode = 200;
                            respMessage = APIConstants.Common.SUCCESS.getKey();
                        }
                    }
                }
            }
            else
            {
                respMessage = PopulationUtil.getBuilderMessage("zc.workflow.functions.execution.downgradeerror", null, IAMUtil.getCurrentRequest().getLocale());
            }
        }
        catch(ResourceException resourceException)
        {
            respMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD EXECUTE FUNCTION  ERROR", ex);
            respMessage = PopulationUtil.getBuilderMessage("zc.workflow.functions.cloudfuctionfailed", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), respMessage);
        
        return respObj;
    }
    
    /**
     * Returns the function's download stream, or null for a missing row, an unsuccessful response
     * or any exception. Errors are only logged, so callers must check for null.
     */
    public InputStream downloadFunction(Long functionId)
    {
        InputStream respStream = null;
        
        try
        {
            DataObject cloudFunctionObj = getZCloudFunctionObj(functionId);
            Row repoRow = cloudFunctionObj.getRow("ZCloud_Repository");
            Row functionRow = cloudFunctionObj.getRow("ZCloud_Function");
            
            if(repoRow != null && functionRow != null)
            {
                String repoName = (String) repoRow.get("REPOSITORY_NAME");
                String functionName = (String) functionRow.get("LINK_NAME");
                ZCloudFunctionInfo functionInfo = new ZCloudFunctionInfo();
                functionInfo.setFunctionLinkname(functionName);
                functionInfo.setRepoName(repoName);
                functionInfo = ZCloudFunctionIntegrator.getInstance().downloadFunction(functionInfo);
                ResponseStatus functionStatus = functionInfo.getResponseStatus();
                
                if(functionStatus == ResponseStatus.SUCCESS)
                {
                    respStream = functionInfo.getInputStream();
                }
            }
        }
        catch(ResourceException resourceException)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD DOWNLOAD FUNCTION ERROR", resourceException);
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD DOWNLOAD FUNCTION ERROR", ex);
        }
        
        return respStream;
    }
    
    /**
     * Deletes the app's remote repository and returns a status string. The local ZCloud_Repository
     * row is not removed by this method.
     */
    public String deleteRepository(Long appId)
    {
        String statusMessage = APIConstants.Common.FAILURE.getKey();
        
        try
        {
            DataObject repositoryObj = getRepositoryObjByAppId(appId);
            Row repoRow = repositoryObj.getRow("ZCloud_Repository");
            
            if(repoRow != null)
            {
                String repoName = (String) repoRow.get("REPOSITORY_NAME");
                ZCloudRepositoryInfo cloudRepositoryInfo = ZCloudRepositoryIntegrator.getInstance().deleteRepository(repoName);
                ResponseStatus repositoryStatus = cloudRepositoryInfo.getResponseStatus();
                
                if(repositoryStatus == ResponseStatus.SUCCESS)
                {
                    statusMessage = APIConstants.Common.SUCCESS.getKey();
                }
            }
        }
        catch(ResourceException resourceException)
        {
            statusMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD DELETE REPOSITORY ERROR", ex);
            statusMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        return statusMessage;
    }
    
    /**
     * Copies the remote repository of oldAppId to a new one for newAppId, then records the new
     * repository locally. The feature must be enabled and a cloud org must exist, otherwise the
     * downgrade message is returned.
     */
    public JSONObject duplicateRepository(Long oldAppId, Long newAppId)
    {
        int respCode = -1;
        String respMessage = APIConstants.Common.FAILURE.getKey();
        JSONObject respObj = new JSONObject();
        
        try
        {
            boolean isZCFeatureEnabled = SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD);
            
            if(isZCFeatureEnabled && ConnectionUtil.hasZohoCloudOrg())
            {
                // Repository names are the decimal app ids. For example, oldAppId 1001 and
                // newAppId 2002 copy repository "1001" into "2002", matching the names
                // obtainRepoDetails gives on creation.
                String currentRepoName = String.valueOf(oldAppId);
                String newRepoName = String.valueOf(newAppId);
                ZCloudRepositoryInfo respsitoryInfo = ZCloudRepositoryIntegrator.getInstance().duplicateRepostory(currentRepoName, newRepoName);
                ResponseStatus repositoryStatus = respsitoryInfo.getResponseStatus();
                
                if(repositoryStatus == ResponseStatus.SUCCESS)
                {
                    // This call reuses an existing row named newRepoName if there is one. The
                    // response then holds that row's id plus the remote function details, so the
                    // caller can re-link the copied functions.
                    Long repoPkId = populateRepositoryRow(newRepoName, newAppId);
                    respObj.put("repoId", repoPkId);
                    respObj.put("functionDetails", respsitoryInfo.getFunctionDetails());
                    respCode = 200;
                    respMessage = APIConstants.Common.SUCCESS.getKey();
                }
            }
            else
            {
                respMessage = PopulationUtil.getBuilderMessage("zc.workflow.functions.execution.downgradeerror", null, IAMUtil.getCurrentRequest().getLocale());
            }
        }
        catch(ResourceException resourceException)
        {
            respMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD CREATE FUNCTION ERROR", ex);
            respMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), respMessage);
        
        return respObj;
    }
    
    /**
     * Adds users to the cloud org, skipping the org admin and anyone who is already a member. Code
     * 200 comes only when at least one user was new and the integrator reports success. A list
     * whose members are all already in the org gets code -1.
     */
    public JSONObject addMembers(List<Long> membersZUID)
    {
        int respCode = -1;
        String respMessage = APIConstants.Common.FAILURE.getKey();
        JSONObject respObj = new JSONObject();
        
        try
        {
            Long orgId = getOrgId();
            Long orgAdminZUID = getOrgAdminZUID();
            
            //Remove orgAdmin from members if its present
            if(membersZUID.contains(orgAdminZUID))
            {
                // This mutates the caller's list, so it must be modifiable, and it removes only
                // the first occurrence. If the admin id appears twice, the second copy stays and
                // goes through the membership check below.
                membersZUID.remove(orgAdminZUID);
                LOGGER.log(Level.SEVERE, "ADD MEMEBER ::: ORG ADMIN FOUND ::: {0} ", new Object[]
                {
                    orgAdminZUID.toString()
                });
            }
            
            String newMembers = "";
            
            // One membership lookup runs per remaining id.
            for(int i = 0; i < membersZUID.size(); i++)
            {
                Long memberZUID = membersZUID.get(i);
                boolean isMember = IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CLOUD.getType(), orgId, memberZUID);
                LOGGER.log(Level.SEVERE, "NEW MEMBER CHECK IN ORG ::: {0} ::: ISMEMBER ::: {1} ", new Object[]
                {
                    memberZUID.toString(),
                    String.valueOf(isMember)
                });
                
                if(!isMember)
                {
                    // Builds a comma-separated id list with no leading comma. For example, ids 11,
                    // 22 and 33 with 22 already a member give "11,33".
                    newMembers = newMembers + ("".equals(newMembers) ? "" : ",") + memberZUID;
                }
            }
            
            // An empty list means no remote call is made, and the response keeps code -1 with the
            // failure key.
            if(!"".equals(newMembers))
            {
                boolean isMembersAdded = ZCloudOrgIntegrator.getInstance().addUser(newMembers);
                
                if(isMembersAdded)
                {
                    respCode = 200;
                    respMessage = APIConstants.Common.SUCCESS.getKey();
                }
            }
        }
        catch(ResourceException resourceException)
        {
            respMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD ADD MEMBER ERROR", ex);
            respMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), respMessage);
        
        return respObj;
    }
    
    /**
     * Removes users from the cloud org, again never including the org admin. No membership check
     * runs first, so every remaining id is sent in one comma-separated call. An empty list, or one
     * holding only the admin, returns code -1 without a remote call.
     */
    public JSONObject removeMembers(List<Long> membersZUID)
    {
        int respCode = -1;
        String respMessage = APIConstants.Common.FAILURE.getKey();
        JSONObject respObj = new JSONObject();
        
        try
        {
            Long orgAdminZUID = getOrgAdminZUID();
            
            //Remove orgAdmin from members if its present
            if(membersZUID.contains(orgAdminZUID))
            {
                membersZUID.remove(orgAdminZUID);
                LOGGER.log(Level.SEVERE, "DELETE MEMEBER ::: ORG ADMIN FOUND ::: {0} ", new Object[]
                {
                    orgAdminZUID.toString()
                });
            }
            
            String removeMembers = "";
            
            for(int i = 0; i < membersZUID.size(); i++)
            {
                Long memberZUID = membersZUID.get(i);
                removeMembers = removeMembers + ("".equals(removeMembers) ? "" : ",") + memberZUID;
            }
            
            if(!"".equals(removeMembers))
            {
                boolean isMembersRemoved = ZCloudOrgIntegrator.getInstance().removeUser(removeMembers);
                
                if(isMembersRemoved)
                {
                    respCode = 200;
                    respMessage = APIConstants.Common.SUCCESS.getKey();
                }
            }
        }
        catch(ResourceException resourceException)
        {
            respMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD REMOVE MEMBER ERROR", ex);
            respMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), respMessage);
        
        return respObj;
    }
    
    /**
     * Clears DEPLOY_STATUS so the next execution redeploys. The repository join is skipped because
     * only the function row is needed. Database errors propagate to the caller.
     */
    public void markAsUndeploy(Long functionId) throws DataAccessException
    {
        DataObject cloudFunctionObj = getZCloudFunctionObj(functionId, false);
        Row cloudFuncRow = cloudFunctionObj.getRow("ZCloud_Function");
        
        if(cloudFuncRow != null)
        {
            // Writes to the database only when the flag is currently true. Calling this on an
            // undeployed function changes nothing.
            boolean deployStatus = (boolean) cloudFuncRow.get("DEPLOY_STATUS");
            
            if(deployStatus)
            {
                cloudFuncRow.set("DEPLOY_STATUS", false);
                cloudFunctionObj.updateRow(cloudFuncRow);
                ZohoCreatorUtil.getPersistence().update(cloudFunctionObj);
            }
        }
    }
    
    /**
     * Returns "reponame" and "repoId" for the app, creating the remote repository on first use. If
     * creation fails, neither value is set, and with org.json's null handling both keys are absent
     * from the returned object.
     */
    public JSONObject obtainRepoDetails(Long appId) throws Exception
    {
        String repoName = null;
        Long repoPkId = null;
        DataObject repoObj = getRepositoryObjByAppId(appId);
        Row repoRow = repoObj.getRow("ZCloud_Repository");
        
        if(repoRow != null)
        {
            repoName = (String) repoRow.get("REPOSITORY_NAME");
            repoPkId = (Long) repoRow.get("REPOSITORY_ID");
        }
        else
        {
            // The remote repository is named after the app id. The name recorded locally is
            // whatever the integrator reports back.
            ZCloudRepositoryInfo repositoryInfo = ZCloudRepositoryIntegrator.getInstance().createRepository(String.valueOf(appId));
            ResponseStatus repoStatus = repositoryInfo.getResponseStatus();
            
            if(repoStatus == ResponseStatus.SUCCESS)
            {
                repoName = repositoryInfo.getRepoName();
                repoPkId = populateRepositoryRow(repoName, appId);
            }
        }
        
        JSONObject respObj = new JSONObject();
        respObj.put("reponame", repoName);
        respObj.put("repoId", repoPkId);
        
        return respObj;
    }
    
    /**
     * Idempotent by repository name: an existing row is reused, and its stored APPLICATION_ID is
     * not changed. Only a missing name inserts a new row with appId.
     */
    public Long populateRepositoryRow(String repoName, Long appId) throws Exception
    {
        DataObject dobj = getRepositoryObjByRepoName(repoName);
        Row repoRow = dobj.getRow("ZCloud_Repository");
        
        if(repoRow == null)
        {
            repoRow = new Row("ZCloud_Repository");
            repoRow.set("APPLICATION_ID", appId);
            repoRow.set("REPOSITORY_NAME", repoName);
            dobj.addRow(repoRow);
            ZohoCreatorUtil.getPersistence().update(dobj);
        }
        
        // Read from the row after the persistence update, so a newly added row returns the id it
        // was stored with, and an existing row returns its current id.
        return (Long) repoRow.get("REPOSITORY_ID");
    }
    
    /**
     * Inserts a function row for resourceId only when none exists. It returns the new FUNCTION_ID,
     * or null when the resource id is already recorded, which callers treat as failure.
     */
    public Long populateFunctionRow(String functionName, Long resourceId, Long repoPkId, int functionType) throws DataAccessException
    {
        Long zcloudPkId = null;
        SelectQuery query = new SelectQueryImpl(new Table("ZCloud_Function"));
        query.addSelectColumn(new Column("ZCloud_Function", "FUNCTION_ID"));
        // Lookup is by RESOURCE_ID only, so one remote resource maps to at most one row inserted
        // through this method.
        query.setCriteria(ZCCriteria.get(new Column("ZCloud_Function", "RESOURCE_ID"), resourceId, 0));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        Row row = dobj.getRow("ZCloud_Function");
        
        if(row == null)
        {
            row = new Row("ZCloud_Function");
            row.set("RESOURCE_ID", resourceId);
            row.set("REPOSITORY_ID", repoPkId);
            row.set("LINK_NAME", functionName);
            row.set("TYPE", functionType);
            dobj.addRow(row);
            ZohoCreatorUtil.getPersistence().update(dobj);
            zcloudPkId = (Long) row.get("FUNCTION_ID");
        }
        
        return zcloudPkId;
    }
    
    /**
     * Collects name, type, resource id, repository name and org name for one workflow function. A
     * null id gives an empty object. A missing function or repository row just leaves its keys
     * out, but "orgName" is always added when the id is not null.
     */
    public JSONObject getFunctionDetails(Long functionId) throws Exception
    {
        JSONObject repsObj = new JSONObject();
        
        if(functionId != null)
        {
            DataObject cloudFunctionObj = getZCloudFunctionObj(functionId);
            Row cloudFunctionRow = cloudFunctionObj.getRow("ZCloud_Function");
            
            if(cloudFunctionRow != null)
            {
                repsObj.put("functionName", (String) cloudFunctionRow.get("LINK_NAME"));
                repsObj.put("functionType", (int) cloudFunctionRow.get("TYPE"));
                repsObj.put("resourceId", (Long) cloudFunctionRow.get("RESOURCE_ID"));
            }
            
            Row repoRow = cloudFunctionObj.getRow("ZCloud_Repository");
            
            if(repoRow != null)
            {
                repsObj.put("reponame", (String) repoRow.get("REPOSITORY_NAME"));
            }
            
            // The org name is the current account's space id, turned into a string.
            repsObj.put("orgName", getOrgName());
        }
        
        return repsObj;
    }
    
    /**
     * True when a local repository row with exactly this name exists. No remote call is made.
     */
    public boolean hasZCloudRepository(String repoName) throws DataAccessException
    {
        DataObject repoObj = getRepositoryObjByRepoName(repoName);
        Row repoRow = repoObj.getRow("ZCloud_Repository");
        return repoRow != null;
    }
    
    /**
     * Sends the workflow's language as the deploy configuration of the function's stored micro
     * service. The repository row must exist even though only the function and workflow rows are
     * read.
     */
    public JSONObject updateDeployConfig(Long functionId)
    {
        int respCode = -1;
        String responseMessage = APIConstants.Common.FAILURE.getKey();
        
        try
        {
            DataObject cloudFunctionObj = getZCloudFunctionObj(functionId);
            Row repoRow = cloudFunctionObj.getRow("ZCloud_Repository");
            Row functionRow = cloudFunctionObj.getRow("ZCloud_Function");
            
            if(repoRow != null && functionRow != null)
            {
                // This value is passed as the micro service id. It is only set by a successful
                // deploy in executeFunction.
                String microServiceName = (String) functionRow.get("MICRO_SERVICE_ID");
                Row customWfRow = cloudFunctionObj.getRow("Custom_Workflow");
                int language = (int) customWfRow.get("LANGUAGE");
                ZCloudFunctionInfo functionInfo = new ZCloudFunctionInfo();
                functionInfo.setLanguage(language);
                functionInfo.setMicroServiceId(microServiceName);
                boolean  isUpdated = ZCloudFunctionIntegrator.getInstance().updateDeployConfig(functionInfo);
                
                if(isUpdated)
                {
                    respCode = 200;
                    responseMessage = APIConstants.Common.SUCCESS.getKey();
                }
            }
        }
        catch(ResourceException resourceException)
        {
            responseMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD UPDATE DEPLOY CONFIG ERROR", ex);
            responseMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        JSONObject respObj = new JSONObject();
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), responseMessage);
        
        return respObj;
    }
    
    /**
     * Reads the remote deploy configuration of the function's micro service and returns it under
     * the DATA key, beside code and message.
     */
    public JSONObject showDeployConfig(Long functionId)
    {
        JSONObject respObj = new JSONObject();
        int respCode = -1;
        String responseMessage = APIConstants.Common.FAILURE.getKey();
        
        try
        {
            DataObject cloudFunctionObj = getZCloudFunctionObj(functionId);
            Row repoRow = cloudFunctionObj.getRow("ZCloud_Repository");
            Row functionRow = cloudFunctionObj.getRow("ZCloud_Function");
            
            if(repoRow != null && functionRow != null)
            {
                String microServiceId = (String) functionRow.get("MICRO_SERVICE_ID");
                ZCloudFunctionInfo functionInfo = ZCloudFunctionIntegrator.getInstance().showDeployConfig(microServiceId);
                ResponseStatus functionStatus = functionInfo.getResponseStatus();
                
                if(functionStatus == ResponseStatus.SUCCESS)
                {
                    respObj.put(APIConstants.Common.DATA.getKey(), functionInfo.getDeployConfigJson());
                    respCode = 200;
                    responseMessage = APIConstants.Common.SUCCESS.getKey();
                }
            }
        }
        catch(ResourceException resourceException)
        {
            responseMessage = resourceException.getErrorResponse();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ZOHO CLOUD SHOW DEPLOY CONFIG ERROR", ex);
            responseMessage = PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, IAMUtil.getCurrentRequest().getLocale());
        }
        
        respObj.put(APIConstants.Common.CODE.getKey(), respCode);
        respObj.put(APIConstants.Common.MESSAGE.getKey(), responseMessage);
        
        return respObj;
    }
    
    /**
     * Throws if the account or its space id is missing, and getFunctionDetails passes that
     * exception on to its caller.
     */
    private String getOrgName() throws Exception
    {
        return MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
    }
    
    /**
     * Reads the cloud organization id from the system connection's config parameters. It returns
     * null when there is no connection or no config.
     */
    private Long getOrgId() throws Exception
    {
        ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);
        JSONObject configParams = systemConnection != null ? systemConnection.getConfigParams() : null;
        // A missing id key gives an empty string, which Long.parseLong rejects with
        // NumberFormatException. Callers then receive that exception.
        return configParams != null ? Long.parseLong(configParams.optString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())) : null;
    }
    
    /**
     * Returns the org admin's user id from the system connection's auth details, or null when
     * there is no connection or the details are empty.
     */
    private Long getOrgAdminZUID() throws Exception
    {
        ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);
        JSONObject authInfo = systemConnection != null ? systemConnection.getAuthDetails() : null;
        Long orgAdminZUID = null;
        
        if(authInfo != null && authInfo.length() > 0)
        {
            // A missing "adminUserZUID" key gives an empty string here, and Long.parseLong then
            // throws NumberFormatException.
            orgAdminZUID = Long.parseLong(authInfo.optString("adminUserZUID"));
        }
        
        return orgAdminZUID;
    }
    
    /**
     * Default lookup, including the repository join. Every public caller except markAsUndeploy
     * needs REPOSITORY_NAME.
     */
    private DataObject getZCloudFunctionObj(Long functionId) throws DataAccessException
    {
        return getZCloudFunctionObj(functionId, true);
    }
    
    /**
     * Builds one query that loads a function's ZCloud_Function row, its Custom_Workflow row and,
     * when includeRepo is set, its ZCloud_Repository row into one DataObject. Callers then read
     * each table with getRow and treat a null row as not found.
     */
    private DataObject getZCloudFunctionObj(Long functionId, boolean includeRepo) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("ZCloud_Function"));
        query.addSelectColumn(new Column("ZCloud_Function", "FUNCTION_ID"));
        query.addSelectColumn(new Column("ZCloud_Function", "LINK_NAME"));
        query.addSelectColumn(new Column("ZCloud_Function", "TYPE"));
        query.addSelectColumn(new Column("ZCloud_Function", "RESOURCE_ID"));
        query.addSelectColumn(new Column("ZCloud_Function", "MICRO_SERVICE_ID"));
        query.addSelectColumn(new Column("ZCloud_Function", "DEPLOY_STATUS"));
        // The Custom_Workflow columns are selected so that the filter column and LANGUAGE are
        // available to the deploy paths.
        query.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        query.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
        
        if(includeRepo)
        {
            query.addSelectColumn(new Column("ZCloud_Repository", "REPOSITORY_ID"));
            query.addSelectColumn(new Column("ZCloud_Repository", "REPOSITORY_NAME"));
            query.addJoin(new Join(new Table("ZCloud_Function"), new Table("ZCloud_Repository"), new String[]
            {
                "REPOSITORY_ID"
            }, new String[]
            {
                "REPOSITORY_ID"
            }, 2));
        }
        
        // The workflow table links to the cloud function through its ZCLOUD_FUNCTION_ID column,
        // which points to ZCloud_Function.FUNCTION_ID.
        query.addJoin(new Join(new Table("ZCloud_Function"), new Table("Custom_Workflow"), new String[]
        {
            "FUNCTION_ID"
        }, new String[]
        {
            "ZCLOUD_FUNCTION_ID"
        }, 2));
        // The filter is on the workflow's FUNCTION_ID, so every functionId parameter in this class
        // that reaches here is a Custom_Workflow id, not a ZCloud_Function key.
        query.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        
        return dobj;
    }
    
    /**
     * Selects only REPOSITORY_ID. Callers use it to test whether the name exists and to reuse the
     * row.
     */
    private DataObject getRepositoryObjByRepoName(String repoName) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("ZCloud_Repository"));
        query.addSelectColumn(new Column("ZCloud_Repository", "REPOSITORY_ID"));
        query.setCriteria(ZCCriteria.get(new Column("ZCloud_Repository", "REPOSITORY_NAME"), repoName, 0));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        
        return dobj;
    }
    
    /**
     * Loads the app's repository id and name by APPLICATION_ID. An app without a repository gives
     * a DataObject with no ZCloud_Repository row.
     */
    private DataObject getRepositoryObjByAppId(Long appId) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("ZCloud_Repository"));
        query.addSelectColumn(new Column("ZCloud_Repository", "REPOSITORY_ID"));
        query.addSelectColumn(new Column("ZCloud_Repository", "REPOSITORY_NAME"));
        query.setCriteria(ZCCriteria.get(new Column("ZCloud_Repository", "APPLICATION_ID"), appId, 0));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        
        return dobj;
    }
}
