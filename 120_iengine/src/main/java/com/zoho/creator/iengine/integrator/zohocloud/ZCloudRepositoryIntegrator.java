/*
 * Drives the remote repository endpoints of a portal: create, delete, duplicate, download and
 * upload. Each call loads request data into inherited state (a parameter map, a single parameter
 * or a content part) and calls connectAndExecute on an endpoint built from portalName. It then
 * parses "code", "message" and, for some calls, "data" from the reply. Create, delete, duplicate
 * and upload return a ZCloudRepositoryInfo marked SUCCESS on code 200; otherwise their finally
 * block throws ResourceException, overriding the null return. Download instead hands back the raw
 * HttpClientResponse. Duplicate and upload also map each function name in data.repoData to its
 * resource id.
 */
package com.zoho.creator.iengine.integrator.zohocloud;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudRepositoryInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.zohocloud.ZCloudRepositoryAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZCloudRepositoryIntegrator extends ZohoCloudIntegrator<ZCloudRepositoryAPI> {
	
	private static Logger logger=Logger.getLogger(ZCloudRepositoryIntegrator.class.getName());
	
	/**
	 * Every getInstance call creates a new integrator and runs obtainOrgId, and any exception from
	 * it reaches the caller.
	 */
	private ZCloudRepositoryIntegrator() throws Exception{
		obtainOrgId();
	}
	
	public static ZCloudRepositoryIntegrator getInstance() throws Exception{
		return new ZCloudRepositoryIntegrator();
	}

	public ZCloudRepositoryInfo createRepository(String repoName) throws ResourceException {
		
		int respCode=-1;
		String respMessage="";
		
		try {
			// A blank portal or repository name returns with respCode still -1, so the finally
			// block throws rather than letting null reach the caller.
			if(!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(repoName)) {
				return null;
			}
			
			Map<String,String> repoDetails = new HashMap<String,String>();
			
			repoDetails.put("name", repoName);
			repoDetails.put("description", "ZohoCreator "+repoName);
			
			setRequestParams(repoDetails); 
			
			logger.log(Level.SEVERE, "ZOHOCLOUD CREATE REPOSITORY PORTAL_NAME {0, e} :: REPO_NAME {1, e}",new Object[] {portalName,repoName});
			
			responseInfo=connectAndExecute(ZCloudRepositoryAPI.CREATE_REPO, ZCloudRepositoryAPI.CREATE_REPO.get(new String[]{portalName}));
			
			String respStr = responseInfo.getData();

			JSONObject respObj =new JSONObject(respStr);
			// A reply without a code key gives 0 here, which counts as failure.
			respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
			respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
			
			logger.log(Level.SEVERE, "ZOHOCLOUD CREATE REPOSITORY RESPONSE :: CODE {0, e} :: MESSAGE {1, e}",new Object[] {respCode,respMessage});
			
			if(respCode != 200) {
				return null;
			}
			
			ZCloudRepositoryInfo repositoryInfo = new ZCloudRepositoryInfo();

			repositoryInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			repositoryInfo.setMessage(respMessage);
			// The repository name is echoed from the argument, not read from the reply.
			repositoryInfo.setRepoName(repoName);
			
			return repositoryInfo;
		}
		catch (Exception ex) {
			// After a local failure the message is cleared, so the thrown exception carries no
			// error response.
			respCode=-1;
			respMessage="";
			logger.log(Level.SEVERE,"Error in ZohoCloud repository creation :: " , ex);
			return null;
		}
		finally {
			// For example, {"code":409,"message":"exists"} ends in a ResourceException whose error
			// response is "exists".
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
		
	}

	public ZCloudRepositoryInfo deleteRepository(String repoName) throws ResourceException {
		
		int respCode=-1;
		String respMessage="";
		
		try {
			
			if(!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(repoName)) {
				return null;
			}
			
			// Delete sends the name as a single request parameter instead of a parameter map.
			setRequestParameter("repositoryName",repoName);
			
			logger.log(Level.SEVERE, "ZOHOCLOUD DELETE REPOSITORY PORTAL_NAME {0, e} :: REPO_NAME {1, e}",new Object[] {portalName,repoName});
			
			responseInfo=connectAndExecute(ZCloudRepositoryAPI.DELETE_REPO, ZCloudRepositoryAPI.DELETE_REPO.get(new String[]{portalName}));
			
			String respStr = responseInfo.getData();
			
			JSONObject respObj =new JSONObject(respStr);
			respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
			respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
			
			logger.log(Level.SEVERE, "ZOHOCLOUD DELETE REPOSITORY RESPONSE :: CODE {0, e} :: MESSAGE {1, e}",new Object[] {respCode,respMessage});
			
			if(respCode != 200) {
				return null;
			}
			
			ZCloudRepositoryInfo repositoryInfo = new ZCloudRepositoryInfo();

			repositoryInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			repositoryInfo.setMessage(respMessage);
			repositoryInfo.setRepoName(repoName);
			
			return repositoryInfo;
		}
		catch (Exception ex) {
			respCode=-1;
			respMessage="";
			logger.log(Level.SEVERE,"Error in ZohoCloud repository delete :: " , ex);
			return null;
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
		
	}

	public ZCloudRepositoryInfo duplicateRepostory(String currentRepoName, String newRepoName)
			throws ResourceException {
		
		int respCode=-1;
		String respMessage="";
		
		try {
			
			if(!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(currentRepoName)
					|| !StringUtils.isNotEmpty(newRepoName)) {
				return null;
			}
			
			Map<String,String> repoDetails = new HashMap<String,String>();
			
			repoDetails.put("currentRepositoryName", currentRepoName);
			repoDetails.put("newRepositoryName", newRepoName);
			// The revert flag is always sent as "false" by this method.
			repoDetails.put("isRevert", "false");
			
			setRequestParams(repoDetails);
			
			logger.log(Level.SEVERE, "ZOHOCLOUD DUPLICATE REPOSITORY PORTAL_NAME {0, e} :: CURRENT_REPO {1, e} :: NEW_REPO {2, e}",new Object[] {portalName,currentRepoName,newRepoName});
			
			responseInfo=connectAndExecute(ZCloudRepositoryAPI.DUPLICATE_REPO, ZCloudRepositoryAPI.DUPLICATE_REPO.get(new String[]{portalName}));
			
			String respStr = responseInfo.getData();
			
			logger.log(Level.SEVERE, "ZOHOCLOUD DUPLICATE REPOSITORY  RESPONSE ::: {0, e}",respStr);
			
			JSONObject respObj =new JSONObject(respStr);
			respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
			respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
			
			if(respCode != 200) {
				return null;
			}
			
			ZCloudRepositoryInfo repositoryInfo = new ZCloudRepositoryInfo();

			repositoryInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			repositoryInfo.setMessage(respMessage);
			
			// When the reply has no data object or no repoData, functionDetails stays unset but
			// the call still reports SUCCESS.
			JSONObject dataJson = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
			
			if(dataJson != null) {
				
				JSONArray repoData = dataJson.optJSONArray("repoData");

				if(repoData != null && repoData.length() > 0) {
					
					JSONObject functionDetails = new JSONObject();
					
					for(int i = 0; i < repoData.length(); i++) {

						JSONObject eachFuncDetails = repoData.getJSONObject(i);
						
						// For example, repoData [{"FUNCTIONNAME":"f1","ZCLOUDRESOURCEID":7}]
						// yields {"f1":7}. A repeated function name overwrites the earlier entry.
						// A missing ZCLOUDRESOURCEID makes get throw, and the catch then resets
						// respCode, so the whole call throws despite a 200 reply.
						functionDetails.put(eachFuncDetails.optString("FUNCTIONNAME"), eachFuncDetails.get("ZCLOUDRESOURCEID"));
					}
					
					repositoryInfo.setFunctionDetails(functionDetails);
				}
			}
			
			return repositoryInfo;
		}
		catch (Exception ex) {
			respCode=-1;
			respMessage="";
			logger.log(Level.SEVERE,"Error in ZohoCloud repository duplicate :: " , ex);
			return null;
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
		
	}

	public HttpClientResponse downloadRepository(String repositoryName) throws ResourceException {
		
		try {
			
			// Download has no finally block, so this guard really returns null to the caller.
			if(!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(repositoryName)) {
				return null;
			}
			
			setRequestParameter("repositoryName", repositoryName);
			
			logger.log(Level.SEVERE, "ZOHOCLOUD DOWNLOAD REPOSITORY PORTAL_NAME {0, e} :: REPO_NAME {1, e}",new Object[] {portalName,repositoryName});
			
			// This call passes false as an extra argument, unlike the others, and the response is
			// returned without reading its body or checking a code.
			HttpClientResponse httpResp = connectAndExecute(ZCloudRepositoryAPI.DOWNLOAD_REPO, ZCloudRepositoryAPI.DOWNLOAD_REPO.get(new String[]{portalName}),false);
			
			return httpResp;
		} 
		catch (Exception ex) {
			logger.log(Level.SEVERE,"Error in ZohoCloud repository download :: " , ex);
			// Any failure is rethrown as a bare ResourceException with no error response.
			throw new ResourceException();
		}
		
	}

	public ZCloudRepositoryInfo uploadRepository(ContentPart contentPart) throws ResourceException {
		
		int respCode=-1;
		String respMessage="";
		
		try {
			
			// Only the portal name is checked; the content part is passed on as given.
			if(!StringUtils.isNotEmpty(portalName)) {
				return null;
			}
			
			// The content part must be set before connectAndExecute so the upload request carries
			// it.
			setContentPart(contentPart);
			
			logger.log(Level.SEVERE, "ZOHOCLOUD UPLOAD REPOSITORY PORTAL_NAME {0, e}",portalName);
			
			responseInfo=connectAndExecute(ZCloudRepositoryAPI.UPLOAD_REPO, ZCloudRepositoryAPI.UPLOAD_REPO.get(new String[]{portalName}));
			
			String respStr = responseInfo.getData();
			
			logger.log(Level.SEVERE, "ZOHOCLOUD UPDATE REPOSITORY RESPONSE :: {0, e}",respStr);
			
			JSONObject respObj =new JSONObject(respStr);
			respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
			respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
			
			if(respCode != 200) {
				return null;
			}
			
			ZCloudRepositoryInfo repositoryInfo = new ZCloudRepositoryInfo();
			
			JSONObject dataJson = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
			
			if(dataJson != null) {
				
				JSONArray repoData = dataJson.optJSONArray("repoData");

				if(repoData != null && repoData.length() > 0) {

					JSONObject functionDetails = new JSONObject();
					
					for(int i = 0; i < repoData.length(); i++) {

						JSONObject eachFuncDetails = repoData.getJSONObject(i);
						
						// Same mapping as in duplicateRepostory: function name to resource id. A
						// later duplicate name wins, and a missing id throws.
						functionDetails.put(eachFuncDetails.optString("FUNCTIONNAME"), eachFuncDetails.get("ZCLOUDRESOURCEID"));
					}
					
					repositoryInfo.setFunctionDetails(functionDetails);
				}
			}
			
			// The status is set only after the function details are built, so a failure in that
			// loop never produces a SUCCESS result.
			repositoryInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			repositoryInfo.setMessage(respMessage);
			
			return repositoryInfo;
		}
		catch (Exception ex) {
			respCode=-1;
			respMessage="";
			logger.log(Level.SEVERE,"Error in ZohoCloud Repository upload :: " , ex);
			return null;
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
		
	}

}
