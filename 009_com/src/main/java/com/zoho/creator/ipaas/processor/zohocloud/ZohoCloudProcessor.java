/*
 * Coordinates cloud function and repository operations for an application. It reads and writes the
 * ZCloud_Repository and ZCloud_Function tables through the persistence layer, and calls the
 * repository, function and org integrators for the remote side. Most operations follow one path:
 * look up local rows (functions by a Custom_Workflow id joined to their repository), build a
 * ZCloudFunctionInfo or names, call an integrator, then report CODE 200 or -1 with a message. A
 * repository is found or created per application id before a function is created. Execution
 * deploys a function on first use and records DEPLOY_STATUS and MICRO_SERVICE_ID so later runs
 * reuse them. Failures are caught and turned into a message rather than thrown, except in the
 * public helpers that declare exceptions.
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
import com.zoho.creator.cda.access.db.CDACriteria;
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
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.AccountProfile;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoCloudProcessor
{
	private static final Logger LOGGER=Logger.getLogger(ZohoCloudProcessor.class.getName());
	/**
	 * Single shared instance, created on the first getInstance call and returned on every later
	 * call; the class keeps no per-instance state beyond it.
	 */
	private static ZohoCloudProcessor zohoCloudObj;

	public static ZohoCloudProcessor getInstance()
	{
		if(zohoCloudObj==null)
		{
			zohoCloudObj=new ZohoCloudProcessor();
		}
		return zohoCloudObj;
	}

	/**
	 * Creates a function remotely and records it locally. CODE 200 and the new local key under
	 * "ZCloudPK" are returned only when the feature is enabled, a repository exists or could be
	 * created, the integrator reports SUCCESS and a new ZCloud_Function row was added. Otherwise
	 * CODE stays -1 and MESSAGE holds FAILURE, the downgrade message, the resource error or the
	 * generic error text.
	 */
	public JSONObject createFunction(ZCloudFunctionInfo cloudFunctionInfo) 
	{
		int respCode=-1;
		String respMessage=APIConstants.Common.FAILURE.getKey();
		JSONObject respObj=new JSONObject();
		try
		{
			if(AccountProfile.isZCloudFunctionEnabled())
			{
				JSONObject repoObj=obtainRepoDetails(cloudFunctionInfo.getAppId());
				String repoName=repoObj.optString("reponame");
				// If obtainRepoDetails could not create a repository, it puts a null repoId, which
				// org.json drops from the object. optLong then falls back to 0, so this check
				// skips the remote call.
				Long repoPkId= repoObj.optLong("repoId");
				if(repoPkId!=0L)
				{
					cloudFunctionInfo.setRepoName(repoName);
					cloudFunctionInfo=ZCloudFunctionIntegrator.getInstance().createFunction(cloudFunctionInfo);
					if(cloudFunctionInfo.getResponseStatus()==ResponseStatus.SUCCESS)
					{
						String functionName=cloudFunctionInfo.getFunctionLinkname();
						Long resourceId=cloudFunctionInfo.getResourceId();
						int functionType=cloudFunctionInfo.getFunctionType();
						// populateFunctionRow returns null when a row for this resource id already
						// exists, so a repeated create leaves CODE at -1 even though the remote
						// call succeeded.
						Long zcloudPkId= populateFunctionRow(functionName, resourceId,repoPkId,functionType);
						if(zcloudPkId != null)
						{
							respCode=200;
							respMessage=cloudFunctionInfo.getMessage();
							respObj.put("ZCloudPK",zcloudPkId);
						}
					}
				}
			}
			else
			{
				respMessage=PopulationUtil.getBuilderMessage("zc.workflow.functions.execution.downgradeerror",null,IAMUtil.getCurrentRequest().getLocale());
			}
		}
		catch(ResourceException resourceException)
		{
			// ResourceException carries its own error response text, which becomes the message
			// without any logging.
			respMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD CREATE FUNCTION ERROR",ex);
			respMessage=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		respObj.put(APIConstants.Common.CODE.getKey(),respCode);
		respObj.put(APIConstants.Common.MESSAGE.getKey(),respMessage);
		return respObj;
	}
	
	
	/**
	 * Updates the remote function using the repository already recorded for the application. It
	 * never creates a repository, so an app without a ZCloud_Repository row gets CODE -1 with
	 * FAILURE. No feature check is made here, unlike create, test and execute.
	 */
	public JSONObject updateFunction(ZCloudFunctionInfo cloudFunctionInfo) 
	{
		int respCode=-1;
		String respMessage=APIConstants.Common.FAILURE.getKey();
		JSONObject respObj=new JSONObject();
		try
		{
			DataObject repoObj=getRepositoryObjByAppId(cloudFunctionInfo.getAppId());
			Row repoRow=repoObj.getRow("ZCloud_Repository");
			if(repoRow!=null)
			{
				cloudFunctionInfo.setRepoName((String) repoRow.get("REPOSITORY_NAME"));
				cloudFunctionInfo=ZCloudFunctionIntegrator.getInstance().updateFunction(cloudFunctionInfo);
				if(cloudFunctionInfo.getResponseStatus()==ResponseStatus.SUCCESS)
				{
					respCode=200;
					respMessage=cloudFunctionInfo.getMessage();
				}
			}
		}
		catch(ResourceException resourceException)
		{
			respMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD UPDATE FUNCTION ERROR",ex);
			respMessage=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		respObj.put(APIConstants.Common.CODE.getKey(),respCode);
		respObj.put(APIConstants.Common.MESSAGE.getKey(),respMessage);
		return respObj;
	}
	
	
	/**
	 * Deletes the remote function for a Custom_Workflow function id and returns the SUCCESS or
	 * FAILURE key, or an error message, as a plain string. Only the remote delete is made; no
	 * local row is changed here.
	 */
	public String deleteFunction(Long functionId)
	{
		String statusMessage=APIConstants.Common.FAILURE.getKey();
		try
		{
			DataObject cloudFunctionObj=getZCloudFunctionObj(functionId);
			Row repoRow=cloudFunctionObj.getRow("ZCloud_Repository");
			Row functionRow=cloudFunctionObj.getRow("ZCloud_Function");
			if(repoRow!=null && functionRow!=null)
			{
				String repoName=(String) repoRow.get("REPOSITORY_NAME");
				String functionName=(String) functionRow.get("LINK_NAME");
				ZCloudFunctionInfo functionInfo=new ZCloudFunctionInfo();
				functionInfo.setFunctionLinkname(functionName);
				functionInfo.setRepoName(repoName);
				functionInfo=ZCloudFunctionIntegrator.getInstance().deleteFunction(functionInfo);
				if(functionInfo.getResponseStatus()==ResponseStatus.SUCCESS)
				{
					statusMessage=APIConstants.Common.SUCCESS.getKey();
				}
			}
		}
		catch(ResourceException resourceException)
		{
			statusMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD DELETE FUNCTION ERROR",ex);
			statusMessage=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		return statusMessage;
	}
	
	
	/**
	 * Fetches a file's source from the remote function. The integrator's string goes under the
	 * RESPONSE key, not MESSAGE. A non-empty string sets CODE 200, while an empty one keeps CODE
	 * -1 with that empty string as the response.
	 */
	public JSONObject getFunctionCode(Long functionId,String fileName)
	{
		int respCode=-1;
		String responseStr=APIConstants.Common.FAILURE.getKey();
		try
		{
			DataObject cloudFunctionObj=getZCloudFunctionObj(functionId);
			Row repoRow=cloudFunctionObj.getRow("ZCloud_Repository");
			Row functionRow=cloudFunctionObj.getRow("ZCloud_Function");
			if(repoRow!=null && functionRow!=null)
			{
				String repoName=(String) repoRow.get("REPOSITORY_NAME");
				String functionName=(String) functionRow.get("LINK_NAME");
				Long resourceId =(Long) functionRow.get("RESOURCE_ID");
				ZCloudFunctionInfo functionInfo=new ZCloudFunctionInfo();
				functionInfo.setFunctionLinkname(functionName);
				functionInfo.setResourceId(resourceId);
				functionInfo.setRepoName(repoName);
				functionInfo.setFileName(fileName);
				responseStr=ZCloudFunctionIntegrator.getInstance().getFunctionCode(functionInfo);
				if(!responseStr.isEmpty())
				{
					respCode=200;
				}
			}
		}
		catch(ResourceException resourceException)
		{
			responseStr =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD GET FUNCTION CODE ERROR",ex);
			responseStr=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		JSONObject respObj=new JSONObject();	
		respObj.put(APIConstants.Common.CODE.getKey(),respCode);
		respObj.put(APIConstants.Common.RESPONSE.getKey(),responseStr);
		return respObj;
	}
	
	
	/**
	 * Runs the function through the integrator's test call. On SUCCESS the response object is
	 * replaced by the integrator's data JSON, and CODE and MESSAGE are then written into that same
	 * object, so callers see the test output and the status together.
	 */
	public JSONObject testFunction(Long functionId,JSONObject argumentObj)
	{
		int respCode=-1;
		String respMessage=APIConstants.Common.FAILURE.getKey();
		JSONObject respObj=new JSONObject();
		try
		{
			if(AccountProfile.isZCloudFunctionEnabled())
			{
				DataObject cloudFunctionObj=getZCloudFunctionObj(functionId);
				Row repoRow=cloudFunctionObj.getRow("ZCloud_Repository");
				Row functionRow=cloudFunctionObj.getRow("ZCloud_Function");
				if(repoRow!=null && functionRow!=null)
				{
					String repoName=(String) repoRow.get("REPOSITORY_NAME");
					String functionName=(String) functionRow.get("LINK_NAME");
					Long resourceId =(Long) functionRow.get("RESOURCE_ID");
					ZCloudFunctionInfo functionInfo=new ZCloudFunctionInfo();
					functionInfo.setFunctionLinkname(functionName);
					functionInfo.setResourceId(resourceId);
					functionInfo.setRepoName(repoName);
					functionInfo.setArgumentObj(argumentObj);
					functionInfo=ZCloudFunctionIntegrator.getInstance().testFunction(functionInfo);
					if(functionInfo.getResponseStatus()==ResponseStatus.SUCCESS)
					{
						respCode=200;
						respMessage=APIConstants.Common.SUCCESS.getKey();
						respObj=functionInfo.getDataJson();
					}
				}
			}
			else
			{
				respMessage=PopulationUtil.getBuilderMessage("zc.workflow.functions.execution.downgradeerror",null,IAMUtil.getCurrentRequest().getLocale());
			}
		}
		catch(ResourceException resourceException)
		{
			respMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD TEST FUNCTION ERROR",ex);
			respMessage=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		respObj.put(APIConstants.Common.CODE.getKey(),respCode);
		respObj.put(APIConstants.Common.MESSAGE.getKey(),respMessage);
		return respObj;
	}
	
	
	/**
	 * Executes a function by its microservice id, deploying it first when DEPLOY_STATUS is false.
	 * On success the integrator's output goes under "output" and its logs under "log". The generic
	 * failure text here uses a different message key from the other operations.
	 */
	public JSONObject executeFunction(Long functionId,JSONObject argumentObj) 
	{
		int respCode=-1;
		String respMessage=APIConstants.Common.FAILURE.getKey();
		JSONObject respObj=new JSONObject();
		try
		{
			if(AccountProfile.isZCloudFunctionEnabled())
			{
				DataObject cloudFunctionObj=getZCloudFunctionObj(functionId);
				Row repoRow=cloudFunctionObj.getRow("ZCloud_Repository");
				Row functionRow=cloudFunctionObj.getRow("ZCloud_Function");
				if(repoRow!=null && functionRow!=null)
				{
					String repoName=(String) repoRow.get("REPOSITORY_NAME");
					String functionName=(String) functionRow.get("LINK_NAME");
					// The cast unboxes the stored flag, so a null DEPLOY_STATUS throws and is
					// reported through the generic catch.
					boolean deployStatus=(boolean) functionRow.get("DEPLOY_STATUS");
					String microServiceId=null;
					if(deployStatus)
					{
						microServiceId=(String) functionRow.get("MICRO_SERVICE_ID");
					}
					else
					{
						ZCloudFunctionInfo deployFunctionInfo=new ZCloudFunctionInfo();
						deployFunctionInfo.setFunctionLinkname(functionName);
						deployFunctionInfo.setRepoName(repoName);
						deployFunctionInfo=ZCloudFunctionIntegrator.getInstance().deployFunction(deployFunctionInfo);
						if(deployFunctionInfo.getResponseStatus()==ResponseStatus.SUCCESS)
						{
							microServiceId=deployFunctionInfo.getMicroServiceId();
							// Storing the flag and microservice id lets later executions skip
							// deployment. markAsUndeploy clears the flag, so the next execution
							// deploys again.
							functionRow.set("DEPLOY_STATUS", true);
							functionRow.set("MICRO_SERVICE_ID", microServiceId);
							cloudFunctionObj.updateRow(functionRow);
							ZohoCreatorUtil.getPersistence().update(cloudFunctionObj);
						}
					}
					// Still null when deployment did not succeed, which leaves CODE -1 and FAILURE
					// without calling execute.
					if(microServiceId!=null)
					{
						ZCloudFunctionInfo executeFunctionInfo=new ZCloudFunctionInfo();
						executeFunctionInfo.setArgumentObj(argumentObj);
						executeFunctionInfo.setMicroServiceId(microServiceId);
						executeFunctionInfo=ZCloudFunctionIntegrator.getInstance().executeFunction(executeFunctionInfo);
						if(executeFunctionInfo.getResponseStatus()==ResponseStatus.SUCCESS)
						{
							respObj.put("output",executeFunctionInfo.getOutputData());
							respObj.put("log",executeFunctionInfo.getOutputLogs());
							respCode=200;
							respMessage=APIConstants.Common.SUCCESS.getKey();
						}
					}
				}
			}
			else
			{
				respMessage=PopulationUtil.getBuilderMessage("zc.workflow.functions.execution.downgradeerror",null,IAMUtil.getCurrentRequest().getLocale());
			}
		}
		catch(ResourceException resourceException)
		{
			respMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD EXECUTE FUNCTION  ERROR",ex);
			respMessage=PopulationUtil.getBuilderMessage("zc.workflow.functions.cloudfuctionfailed", null,IAMUtil.getCurrentRequest().getLocale());
		}
		respObj.put(APIConstants.Common.CODE.getKey(),respCode);
		respObj.put(APIConstants.Common.MESSAGE.getKey(),respMessage);
		return respObj;
	}
	
	
	/**
	 * Returns the integrator's download stream for the function. It returns null on a missing row,
	 * a non-success status or any exception, and errors are only logged, so callers must check for
	 * null.
	 */
	public InputStream downloadFunction(Long functionId)
	{
		InputStream respStream=null;
		try
		{
			DataObject cloudFunctionObj=getZCloudFunctionObj(functionId);
			Row repoRow=cloudFunctionObj.getRow("ZCloud_Repository");
			Row functionRow=cloudFunctionObj.getRow("ZCloud_Function");
			if(repoRow!=null && functionRow!=null)
			{
				String repoName=(String) repoRow.get("REPOSITORY_NAME");
				String functionName=(String) functionRow.get("LINK_NAME");
				ZCloudFunctionInfo functionInfo=new ZCloudFunctionInfo();
				functionInfo.setFunctionLinkname(functionName);
				functionInfo.setRepoName(repoName);
				functionInfo=ZCloudFunctionIntegrator.getInstance().downloadFunction(functionInfo);
				if(functionInfo.getResponseStatus()==ResponseStatus.SUCCESS)
				{
					respStream=functionInfo.getInputStream();
				}
			}
		}
		catch(ResourceException resourceException)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD DOWNLOAD FUNCTION ERROR",resourceException);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD DOWNLOAD FUNCTION ERROR",ex);
		}
		return respStream;
	}
	
	/**
	 * Deletes the remote repository recorded for the application and returns SUCCESS, FAILURE or
	 * an error message as a string. With no ZCloud_Repository row it returns FAILURE without a
	 * remote call. The local row is not removed here.
	 */
	public String deleteRepository(Long appId)
	{
		String statusMessage=APIConstants.Common.FAILURE.getKey();
		try
		{
			DataObject repositoryObj=getRepositoryObjByAppId(appId);
			Row repoRow=repositoryObj.getRow("ZCloud_Repository");
			if(repoRow != null)
			{
				String repoName=(String) repoRow.get("REPOSITORY_NAME");
				ZCloudRepositoryInfo cloudRepositoryInfo=ZCloudRepositoryIntegrator.getInstance().deleteRepository(repoName);
				if(cloudRepositoryInfo.getResponseStatus()==ResponseStatus.SUCCESS)
				{
					statusMessage=APIConstants.Common.SUCCESS.getKey();
				}
			}
		}
		catch(ResourceException resourceException)
		{
			statusMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD DELETE REPOSITORY ERROR",ex);
			statusMessage=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		return statusMessage;
	}
	

	/**
	 * Copies a repository for a copied application. Repository names here are the application ids
	 * as decimal strings; for example, apps 101 and 202 copy repository "101" to "202". Needs both
	 * the feature flag and a cloud org connection. On SUCCESS the new repository row is recorded
	 * or found, and its key is returned as "repoId" together with the integrator's function
	 * details.
	 */
	public JSONObject duplicateRepository(Long oldAppId, Long newAppId) 
	{
		int respCode = -1;
		String respMessage = APIConstants.Common.FAILURE.getKey();
		JSONObject respObj = new JSONObject();
		try 
		{
			if (AccountProfile.isZCloudFunctionEnabled() && ConnectionUtil.hasZohoCloudOrg()) 
			{
				String currentRepoName = String.valueOf(oldAppId);
				String newRepoName = String.valueOf(newAppId);
				ZCloudRepositoryInfo respsitoryInfo = ZCloudRepositoryIntegrator.getInstance().duplicateRepostory(currentRepoName, newRepoName);
				if(respsitoryInfo.getResponseStatus()==ResponseStatus.SUCCESS) 
				{
					Long repoPkId=populateRepositoryRow(newRepoName, newAppId);
					respObj.put("repoId", repoPkId);
					respObj.put("functionDetails", respsitoryInfo.getFunctionDetails());
					respCode=200;
					respMessage=APIConstants.Common.SUCCESS.getKey();
				}
			}
			else 
			{
				respMessage=PopulationUtil.getBuilderMessage("zc.workflow.functions.execution.downgradeerror",null,IAMUtil.getCurrentRequest().getLocale());
			}
		}
		catch(ResourceException resourceException)
		{
			respMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD CREATE FUNCTION ERROR",ex);
			respMessage=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		respObj.put(APIConstants.Common.CODE.getKey(),respCode);
		respObj.put(APIConstants.Common.MESSAGE.getKey(),respMessage);
		return respObj;
	}

	/**
	 * Adds the given users to the cloud org, skipping the org admin and anyone the org API already
	 * lists as a member. For example, members [11, 22, 33] with admin 22, where 33 is already a
	 * member, send "11" to addUser. When nobody is left to add, no call is made and CODE stays -1
	 * with FAILURE.
	 */
	public JSONObject addMembers(List<Long> membersZUID) {
		int respCode=-1;
		String respMessage=APIConstants.Common.FAILURE.getKey();
		JSONObject respObj=new JSONObject();
		try {
			
			Long orgId = getOrgId();
			Long orgAdminZUID = getOrgAdminZUID();
			if(membersZUID.contains(orgAdminZUID)) {
				// The argument is a Long, so this resolves to remove(Object) and drops the first
				// matching element from the caller's own list rather than removing by index.
				membersZUID.remove(orgAdminZUID);
				LOGGER.log(Level.SEVERE,"ADD MEMEBER ::: ORG ADMIN FOUND ::: {0} ",new Object[] {orgAdminZUID.toString()});
			}
			String newMembers="";
			for(int i=0;i<membersZUID.size();i++){
				Long memberZUID=membersZUID.get(i);
				boolean isMember= IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CLOUD.getType(),orgId,memberZUID);
				LOGGER.log(Level.SEVERE,"NEW MEMBER CHECK IN ORG ::: {0} ::: ISMEMBER ::: {1} ",new Object[] {memberZUID.toString(),String.valueOf(isMember)});
				if(!isMember) {
					// Builds a comma-separated ZUID list. The comma is added only once the string
					// is non-empty, so there is no leading separator.
					newMembers= newMembers+(!"".equals(newMembers)?",":"")+memberZUID ;
				}
			}
			
			if(!"".equals(newMembers)) {
				boolean isMembersAdded = ZCloudOrgIntegrator.getInstance().addUser(newMembers);
				if(isMembersAdded) {
					respCode=200;
					respMessage=APIConstants.Common.SUCCESS.getKey();
				}
			}
		}
		catch(ResourceException resourceException)
		{
			respMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD ADD MEMBER ERROR",ex);
			respMessage=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		respObj.put(APIConstants.Common.CODE.getKey(),respCode);
		respObj.put(APIConstants.Common.MESSAGE.getKey(),respMessage);
		return respObj;
	}
	
	/**
	 * Removes the given users from the cloud org while keeping the org admin out of the request.
	 * Unlike addMembers, no membership check is made, so every remaining ZUID is sent. If the list
	 * is empty after filtering, no call is made and CODE stays -1.
	 */
	public JSONObject removeMembers(List<Long> membersZUID) {
		int respCode=-1;
		String respMessage=APIConstants.Common.FAILURE.getKey();
		JSONObject respObj=new JSONObject();
		try {
			Long orgAdminZUID = getOrgAdminZUID();
			if(membersZUID.contains(orgAdminZUID)) {
				membersZUID.remove(orgAdminZUID);
				LOGGER.log(Level.SEVERE,"DELETE MEMEBER ::: ORG ADMIN FOUND ::: {0} ",new Object[] {orgAdminZUID.toString()});
			}
			String removeMembers="";
			for(int i=0;i<membersZUID.size();i++){
				Long memberZUID=membersZUID.get(i);
				removeMembers= removeMembers+(!"".equals(removeMembers)?",":"")+memberZUID ;
			}
			
			if(!"".equals(removeMembers)) {
				boolean isMembersRemoved = ZCloudOrgIntegrator.getInstance().removeUser(removeMembers);
				if(isMembersRemoved) {
					respCode=200;
					respMessage=APIConstants.Common.SUCCESS.getKey();
				}
			}
		}
		catch(ResourceException resourceException)
		{
			respMessage =resourceException.getErrorResponse();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"ZOHO CLOUD REMOVE MEMBER ERROR",ex);
			respMessage=PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null,IAMUtil.getCurrentRequest().getLocale());
		}
		respObj.put(APIConstants.Common.CODE.getKey(),respCode);
		respObj.put(APIConstants.Common.MESSAGE.getKey(),respMessage);
		return respObj;
	}
	
	/**
	 * Clears DEPLOY_STATUS for a function so the next executeFunction redeploys it. The repository
	 * join is skipped because only the function row is needed. The update is written only when the
	 * flag was true, and DataAccessException is left to the caller.
	 */
	public void markAsUndeploy(Long functionId) throws DataAccessException 
	{
		DataObject cloudFunctionObj=getZCloudFunctionObj(functionId,false);
		Row cloudFuncRow = cloudFunctionObj.getRow("ZCloud_Function");
		if(cloudFuncRow != null) 
		{
			boolean deployStatus=(boolean) cloudFuncRow.get("DEPLOY_STATUS");
			if(deployStatus) 
			{
				cloudFuncRow.set("DEPLOY_STATUS", false);
				cloudFunctionObj.updateRow(cloudFuncRow);
				ZohoCreatorUtil.getPersistence().update(cloudFunctionObj);
			}
		}
	}

	/**
	 * Finds the application's repository, or creates one remotely named by the application id as a
	 * string and records it. Returns "reponame" and "repoId". If creation does not succeed both
	 * stay null and are left out of the JSON, which createFunction reads as repoId 0.
	 */
	public JSONObject obtainRepoDetails(Long appId) throws Exception 
	{
		String repoName=null;
		Long repoPkId=null;
		DataObject repoObj=getRepositoryObjByAppId(appId);
		Row repoRow=repoObj.getRow("ZCloud_Repository");
		if(repoRow!=null)
		{
			repoName=(String) repoRow.get("REPOSITORY_NAME");
			repoPkId=(Long) repoRow.get("REPOSITORY_ID");
		}
		else
		{
			ZCloudRepositoryInfo repositoryInfo=ZCloudRepositoryIntegrator.getInstance().createRepository(String.valueOf(appId));
			if(repositoryInfo.getResponseStatus()==ResponseStatus.SUCCESS)
			{
				repoName=repositoryInfo.getRepoName();
				repoPkId=populateRepositoryRow(repoName,appId);
			}
		}
		JSONObject respObj=new JSONObject();
		respObj.put("reponame",repoName);
		respObj.put("repoId",repoPkId);
		return respObj;
	}
	
	/**
	 * Adds a ZCloud_Repository row for the name unless the name lookup already finds one, so
	 * repeated calls for the same name return the existing key. The key is read only after the
	 * update, from whichever row was found or added.
	 */
	public Long populateRepositoryRow(String repoName, Long appId) throws Exception 
	{
		DataObject dobj=getRepositoryObjByRepoName(repoName);
		Row repoRow = dobj.getRow("ZCloud_Repository");
		if(repoRow == null) 
		{
			repoRow = new Row("ZCloud_Repository");
			repoRow.set("APPLICATION_ID", appId);
			repoRow.set("REPOSITORY_NAME", repoName);
			dobj.addRow(repoRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
		}
		return (Long) repoRow.get("REPOSITORY_ID");
	}
	
	
	
	/**
	 * Adds a ZCloud_Function row keyed on the remote resource id and returns its FUNCTION_ID. If a
	 * row with that resource id already exists, nothing is written and null is returned, which
	 * createFunction treats as failure.
	 */
	public Long populateFunctionRow(String functionName,Long resourceId,Long repoPkId,int functionType) throws DataAccessException 
	{
		Long zcloudPkId = null;
		SelectQuery query = new SelectQueryImpl(new Table("ZCloud_Function"));
		query.addSelectColumn(new Column("ZCloud_Function", "FUNCTION_ID"));
		// Only FUNCTION_ID is selected because the row serves just as an existence check for this
		// resource id.
		query.setCriteria(CDACriteria.get(new Column("ZCloud_Function", "RESOURCE_ID"), resourceId, 0));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		Row row = dobj.getRow("ZCloud_Function");
		if (row == null) {
			row = new Row("ZCloud_Function");
			row.set("RESOURCE_ID", resourceId);
			row.set("REPOSITORY_ID", repoPkId);
			row.set("LINK_NAME", functionName);
			row.set("TYPE", functionType);
			dobj.addRow(row);
			ZohoCreatorUtil.getPersistence().update(dobj);
			zcloudPkId=(Long) row.get("FUNCTION_ID");
			
		}
		return zcloudPkId;
	}
	
	

	/**
	 * Collects the function's name, type and resource id, plus its repository name, for a
	 * Custom_Workflow function id. A null id gives an empty object. Otherwise orgName is always
	 * added, even when no function row matched.
	 */
	public JSONObject getFunctionDetails(Long functionId) throws Exception
	{
		JSONObject repsObj=new JSONObject();
		if(functionId != null) 
		{
			DataObject cloudFunctionObj=getZCloudFunctionObj(functionId);
			Row cloudFunctionRow=cloudFunctionObj.getRow("ZCloud_Function");
			if(cloudFunctionRow!=null)
			{
				repsObj.put("functionName", (String) cloudFunctionRow.get("LINK_NAME"));
				repsObj.put("functionType", (int) cloudFunctionRow.get("TYPE"));
				repsObj.put("resourceId", (Long) cloudFunctionRow.get("RESOURCE_ID"));
			}
			Row repoRow=cloudFunctionObj.getRow("ZCloud_Repository");
			if(repoRow!=null)
			{
				repsObj.put("reponame", (String) repoRow.get("REPOSITORY_NAME"));
			}
			repsObj.put("orgName", getOrgName());
		}
		return repsObj;
	}
	
	
	
	/**
	 * True when the name lookup returns a ZCloud_Repository row. Only the local table is checked,
	 * with no remote call.
	 */
	public boolean hasZCloudRepository(String repoName) throws DataAccessException 
	{
		DataObject repoObj=getRepositoryObjByRepoName(repoName);
		Row repoRow = repoObj.getRow("ZCloud_Repository");
		return (repoRow != null);
	}

	/**
	 * Reports the account's ZohoSpaceId, as a string, as the org name that getFunctionDetails
	 * returns.
	 */
	private String getOrgName() throws Exception 
	{
		return MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
	}
	/**
	 * Reads the org id from the system connection's mandatory params and returns null when there
	 * is no connection or no params. A missing ORGANIZATION_ID gives an empty string from
	 * optString, which Long.parseLong rejects with NumberFormatException.
	 */
	private Long getOrgId() throws Exception{
		ZCConnection systemConnection=ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);
		JSONObject mandatoryParams=(systemConnection!=null)?systemConnection.getMandatoryParams():null;
		return (mandatoryParams!=null)?Long.parseLong(mandatoryParams.optString(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey())):null;
	}
	
	/**
	 * Reads adminUserZUID from the system connection's auth details and returns null when the
	 * connection is absent or the auth details are null or empty. addMembers and removeMembers use
	 * it to keep the admin out of membership changes.
	 */
	private Long getOrgAdminZUID() throws Exception{
		ZCConnection systemConnection=ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);

		JSONObject authInfo=(systemConnection!=null)?systemConnection.getAuthDetails():null;
		Long orgAdminZUID=null;
		if(authInfo!=null && authInfo.length() > 0) {
			orgAdminZUID=Long.parseLong(authInfo.optString("adminUserZUID"));
		} 
		return orgAdminZUID;
	}
	
	/**
	 * Default lookup used by every caller except markAsUndeploy. It includes the repository join
	 * so REPOSITORY_NAME is available.
	 */
	private DataObject getZCloudFunctionObj(Long functionId) throws DataAccessException
	{
		return getZCloudFunctionObj(functionId,true);
	}
	
	/**
	 * Looks a function up by the Custom_Workflow FUNCTION_ID, not by ZCloud_Function's own key:
	 * ZCloud_Function.FUNCTION_ID is joined to Custom_Workflow.ZCLOUD_FUNCTION_ID, and the
	 * criteria filter on the workflow column. With includeRepo false the repository is not joined,
	 * so getRow("ZCloud_Repository") finds nothing in the result.
	 */
	private DataObject getZCloudFunctionObj(Long functionId,boolean includeRepo) throws DataAccessException 
	{
		SelectQuery query = new SelectQueryImpl(new Table("ZCloud_Function"));
		query.addSelectColumn(new Column("ZCloud_Function", "FUNCTION_ID"));
		query.addSelectColumn(new Column("ZCloud_Function", "LINK_NAME"));
		query.addSelectColumn(new Column("ZCloud_Function", "TYPE"));
		query.addSelectColumn(new Column("ZCloud_Function", "RESOURCE_ID"));
		query.addSelectColumn(new Column("ZCloud_Function", "MICRO_SERVICE_ID"));
		query.addSelectColumn(new Column("ZCloud_Function", "DEPLOY_STATUS"));
		query.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		if(includeRepo)
		{
			query.addSelectColumn(new Column("ZCloud_Repository", "REPOSITORY_ID"));
			query.addSelectColumn(new Column("ZCloud_Repository", "REPOSITORY_NAME"));
			query.addJoin(new Join(new Table("ZCloud_Function"), new Table("ZCloud_Repository"), new String[] {"REPOSITORY_ID" },
					new String[] { "REPOSITORY_ID" }, 2));
		}
		query.addJoin(new Join(new Table("ZCloud_Function"), new Table("Custom_Workflow"), new String[] {"FUNCTION_ID" },
				new String[] { "ZCLOUD_FUNCTION_ID" }, 2));
		query.setCriteria(CDACriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId,0));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		return dobj;
	}
	
	/**
	 * Selects only REPOSITORY_ID, which is all that hasZCloudRepository and populateRepositoryRow
	 * read.
	 */
	private DataObject getRepositoryObjByRepoName(String repoName) throws DataAccessException
	{
		SelectQuery query=new SelectQueryImpl(new Table("ZCloud_Repository"));
		query.addSelectColumn(new Column("ZCloud_Repository","REPOSITORY_ID"));
		query.setCriteria(CDACriteria.get(new Column("ZCloud_Repository", "REPOSITORY_NAME"), repoName,0));
		DataObject dobj=ZohoCreatorUtil.getPersistence().get(query);
		return dobj;
	}
	
	/**
	 * Selects the id and name of the application's repository. Callers read the first
	 * ZCloud_Repository row from the result.
	 */
	private DataObject getRepositoryObjByAppId(Long appId) throws DataAccessException
	{
		SelectQuery query=new SelectQueryImpl(new Table("ZCloud_Repository"));
		query.addSelectColumn(new Column("ZCloud_Repository","REPOSITORY_ID"));
		query.addSelectColumn(new Column("ZCloud_Repository","REPOSITORY_NAME"));
		query.setCriteria(CDACriteria.get(new Column("ZCloud_Repository", "APPLICATION_ID"), appId,0));
		DataObject dobj=ZohoCreatorUtil.getPersistence().get(query);
		return dobj;
	}
}
