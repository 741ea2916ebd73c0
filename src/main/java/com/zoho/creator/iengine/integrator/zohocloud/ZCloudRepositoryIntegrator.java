/*
 * Manages code repositories inside the Zoho Cloud organization resolved for the current scope:
 * creating, deleting, duplicating, downloading and uploading them through ZCloudRepositoryAPI
 * endpoints addressed by portalName. Construction resolves the organization through the shared
 * base, and every method first checks that portalName was set by that step. Each call stages its
 * request parameters or file part, executes, and, except for download, overwrites the inherited
 * responseInfo and reads code, message and sometimes data from the JSON body. Apart from download,
 * a finally block throws ResourceException whenever the body code is not 200, so callers get
 * either a populated ZCloudRepositoryInfo or an exception.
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZCloudRepositoryIntegrator extends ZohoCloudIntegrator<ZCloudRepositoryAPI> {
    
    private static Logger logger = Logger.getLogger(ZCloudRepositoryIntegrator.class.getName());
    
    /**
     * Organization lookup happens here, so constructing can trigger organization creation in the
     * base class or throw.
     */
    private ZCloudRepositoryIntegrator() throws Exception {
        obtainOrgId();
    }
    
    /**
     * No caching: each call builds a new integrator and repeats the lookup.
     */
    public static ZCloudRepositoryIntegrator getInstance() throws Exception {
        return new ZCloudRepositoryIntegrator();
    }
    
    /**
     * API - Creating a repository in {@link ZCloudRepositoryAPI#CREATE_REPO} 
     * @param repoName
     * @return information about a repository in ZCloudRepositoryInfo
     * @throws ResourceException if repository is not created
     */
    public ZCloudRepositoryInfo createRepository(String repoName) throws ResourceException {
        int respCode = -1;
        String respMessage = "";
        try {
            // A missing portal or blank name returns null here, but respCode is still -1, so the
            // finally block throws ResourceException in its place.
            if (!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(repoName)) {
                return null;
            }
            
            Map<String, String> repoDetails = new HashMap<>();
            repoDetails.put("name", repoName);
            // The description is derived from the name, e.g. repoName sales gives ZohoCreator
            // sales.
            repoDetails.put("description", "ZohoCreator "+repoName);
            setRequestParams(repoDetails);
            
            logger.log(Level.SEVERE, "ZOHOCLOUD CREATE REPOSITORY PORTAL_NAME {0, e} :: REPO_NAME {1, e}", new Object[] { portalName, repoName });
            // The endpoint URL is built from the portal name held by the base class.
            responseInfo = connectAndExecute(ZCloudRepositoryAPI.CREATE_REPO, ZCloudRepositoryAPI.CREATE_REPO.get(portalName));
            String respStr = responseInfo.getData();
            
            logger.log(Level.SEVERE, "ZOHOCLOUD CREATE REPOSITORY  RESPONSE :: {0, e}", new Object[]{respStr});
            JSONObject respObj = new JSONObject(respStr);
            
            // Success is judged by the code field in the JSON body; optInt yields 0 when the field
            // is absent, which also counts as failure.
            respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
            respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
            
            if (respCode != 200) {
                return null;
            }
            
            // The returned info carries only status, server message and the requested name;
            // nothing else is read from the response.
            ZCloudRepositoryInfo repositoryInfo = new ZCloudRepositoryInfo();
            repositoryInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            repositoryInfo.setMessage(respMessage);
            repositoryInfo.setRepoName(repoName);
            return repositoryInfo;
        } catch (Exception ex) {
            respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "Error in ZohoCloud repository creation :: ", ex);
            return null;
        } finally {
            if (respCode != 200) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) { resourceException.setErrorResponse(respMessage); }
                throw resourceException;
            }
        }
    }
    
    /**
     * API - Delete a repository in {@link ZCloudRepositoryAPI#DELETE_REPO} 
     * @param repoName
     * @return information about a repository in ZCloudRepositoryInfo
     * @throws ResourceException if repository is not deleted
     */
    public ZCloudRepositoryInfo deleteRepository(String repoName) throws ResourceException {
        int respCode = -1;
        String respMessage = "";
        try {
            if (!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(repoName)) {
                return null;
            }
            // Deletion stages only the repository name as a single parameter.
            setRequestParameter("repositoryName", repoName);
            
            logger.log(Level.SEVERE, "ZOHOCLOUD DELETE REPOSITORY PORTAL_NAME {0, e} :: REPO_NAME {1, e}", new Object[] { portalName, repoName });
            responseInfo = connectAndExecute(ZCloudRepositoryAPI.DELETE_REPO, ZCloudRepositoryAPI.DELETE_REPO.get(portalName));
            String respStr = responseInfo.getData();
            
            logger.log(Level.SEVERE, "ZOHOCLOUD DELETE REPOSITORY  RESPONSE :: {0, e}", new Object[]{respStr});
            JSONObject respObj = new JSONObject(respStr);
            
            respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
            respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
            
            if (respCode != 200) {
                return null;
            }
            
            ZCloudRepositoryInfo repositoryInfo = new ZCloudRepositoryInfo();
            repositoryInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            repositoryInfo.setMessage(respMessage);
            repositoryInfo.setRepoName(repoName);
            return repositoryInfo;
        } catch (Exception ex) {
            respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "Error in ZohoCloud repository delete :: ", ex);
            return null;
        } finally {
            // As in createRepository, every non-200 outcome becomes a ResourceException, with the
            // server message attached only when the body supplied one.
            if (respCode != 200) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) { resourceException.setErrorResponse(respMessage); }
                throw resourceException;
            }
        }
    }
    
    /**
     * API - Duplicating a repository in {@link ZCloudRepositoryAPI#DUPLICATE_REPO} 
     * @param currentRepoName
     * @param newRepoName
     * @return information about a repository in ZCloudRepositoryInfo
     * @throws ResourceException if repository is not duplicated
     */
    public ZCloudRepositoryInfo duplicateRepostory(String currentRepoName, String newRepoName) throws ResourceException {
        
        int respCode = -1;
        String respMessage = "";
        try {
            // Both names are required; any blank value leaves through the finally block as a
            // ResourceException.
            if (!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(currentRepoName) || !StringUtils.isNotEmpty(newRepoName)) {
                return null;
            }
            
            Map<String, String> repoDetails = new HashMap<>();
            repoDetails.put("currentRepositoryName", currentRepoName);
            repoDetails.put("newRepositoryName", newRepoName);
            // isRevert is always sent as the string false from this method.
            repoDetails.put("isRevert", "false");
            setRequestParams(repoDetails);
            
            logger.log(Level.SEVERE, "ZOHOCLOUD DUPLICATE REPOSITORY PORTAL_NAME {0, e} :: CURRENT_REPO {1, e} :: NEW_REPO {2, e}", new Object[] { portalName, currentRepoName, newRepoName });
            responseInfo = connectAndExecute(ZCloudRepositoryAPI.DUPLICATE_REPO, ZCloudRepositoryAPI.DUPLICATE_REPO.get(portalName));
            String respStr = responseInfo.getData();
            
            logger.log(Level.SEVERE, "ZOHOCLOUD DUPLICATE REPOSITORY  RESPONSE ::: {0, e}", new Object[]{respStr});
            JSONObject respObj = new JSONObject(respStr);
            
            respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
            respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
            
            if (respCode != 200) {
                return null;
            }
            
            ZCloudRepositoryInfo repositoryInfo = new ZCloudRepositoryInfo();
            repositoryInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            repositoryInfo.setMessage(respMessage);
            // data.repoData is optional; without it the info has no function details but still
            // reports success.
            JSONObject dataJson = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
            if (dataJson != null) {
                JSONArray repoData = dataJson.optJSONArray("repoData");
                
                if (repoData != null && repoData.length() > 0) {
                    JSONObject functionDetails = new JSONObject();
                    // Builds a map from each entry's FUNCTIONNAME to its ZCLOUDRESOURCEID, e.g.
                    // [{FUNCTIONNAME: calc, ZCLOUDRESOURCEID: 77}] gives {calc: 77}. A later entry
                    // with the same name replaces the earlier one, and a missing FUNCTIONNAME
                    // becomes the empty-string key.
                    for (int i = 0; i < repoData.length(); i++) {
                        JSONObject eachFuncDetails = repoData.getJSONObject(i);
                        // get throws when ZCLOUDRESOURCEID is absent; the catch then resets
                        // respCode to -1, so even a 200 response ends in ResourceException.
                        functionDetails.put(eachFuncDetails.optString("FUNCTIONNAME"), eachFuncDetails.get("ZCLOUDRESOURCEID"));
                    }
                    repositoryInfo.setFunctionDetails(functionDetails);
                }
            }
            return repositoryInfo;
        } catch (Exception ex) {
            respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "Error in ZohoCloud repository duplicate :: ", ex);
            return null;
        } finally {
            if (respCode != 200) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) { resourceException.setErrorResponse(respMessage); }
                throw resourceException;
            }
        }
    }
    
    /**
     * API - Downloading a repository file from {@link ZCloudRepositoryAPI#DOWNLOAD_REPO} 
     * @param repositoryName
     * @return information about file content in HttpClientResponse
     * @throws ResourceException if the download fails
     */
    public HttpClientResponse downloadRepository(String repositoryName) throws ResourceException {
        try {
            // This method has no finally block, so a missing portal or name really does return
            // null to the caller.
            if (!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(repositoryName)) {
                return null;
            }
            setRequestParameter("repositoryName", repositoryName);
            
            logger.log(Level.SEVERE, "ZOHOCLOUD DOWNLOAD REPOSITORY PORTAL_NAME {0, e} :: REPO_NAME {1, e}", new Object[] { portalName, repositoryName });
            
            // Uses the three-argument connectAndExecute and hands back the raw HttpClientResponse
            // without reading a code from its body, so a non-200 reply is not turned into an
            // exception here.
            HttpClientResponse httpResp = connectAndExecute(ZCloudRepositoryAPI.DOWNLOAD_REPO, ZCloudRepositoryAPI.DOWNLOAD_REPO.get(portalName), false);
            return httpResp;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in ZohoCloud repository download :: ", ex);
            // Every failure, including connection errors, becomes a ResourceException with no
            // message; the cause is only logged.
            throw new ResourceException();
        }
    }
    
    /**
     * API - Uploading a repository file in {@link ZCloudRepositoryAPI#UPLOAD_REPO} 
     * @param contentPart - file
     * @return information about repository in ZCloudRepositoryInfo
     * @throws ResourceException if repository is not uploaded
     */
    public ZCloudRepositoryInfo uploadRepository(ContentPart contentPart) throws ResourceException {
        int respCode = -1;
        String respMessage = "";
        try {
            // Only the portal is checked here; contentPart is passed on as given.
            if (!StringUtils.isNotEmpty(portalName)) {
                return null;
            }
            // The file part is staged on the integrator before the request is executed.
            setContentPart(contentPart);
            
            logger.log(Level.SEVERE, "ZOHOCLOUD UPLOAD REPOSITORY PORTAL_NAME {0, e}", new Object[] { portalName });
            responseInfo = connectAndExecute(ZCloudRepositoryAPI.UPLOAD_REPO, ZCloudRepositoryAPI.UPLOAD_REPO.get(portalName));
            String respStr = responseInfo.getData();
            
            logger.log(Level.SEVERE, "ZOHOCLOUD UPDATE REPOSITORY RESPONSE :: {0, e}", new Object[] {respStr});
            
            JSONObject respObj = new JSONObject(respStr);
            respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
            respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
            
            if (respCode != 200) {
                return null;
            }
            ZCloudRepositoryInfo repositoryInfo = new ZCloudRepositoryInfo();
            // Function details are parsed the same way as in duplicateRepostory, mapping
            // FUNCTIONNAME to ZCLOUDRESOURCEID, with the same replacement of duplicate names.
            JSONObject dataJson = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
            if (dataJson != null) {
                JSONArray repoData = dataJson.optJSONArray("repoData");
                
                if (repoData != null && repoData.length() > 0) {
                    JSONObject functionDetails = new JSONObject();
                    for (int i = 0; i < repoData.length(); i++) {
                        JSONObject eachFuncDetails = repoData.getJSONObject(i);
                        functionDetails.put(eachFuncDetails.optString("FUNCTIONNAME"), eachFuncDetails.get("ZCLOUDRESOURCEID"));
                    }
                    repositoryInfo.setFunctionDetails(functionDetails);
                }
            }
            repositoryInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            repositoryInfo.setMessage(respMessage);
            
            return repositoryInfo;

        } catch (Exception ex) {
            respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "Error in ZohoCloud Repository upload :: ", ex);
            return null;
        } finally {
            // A missing portal, a non-200 code or any exception, including a missing
            // ZCLOUDRESOURCEID, ends here as a ResourceException.
            if (respCode != 200) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) { resourceException.setErrorResponse(respMessage); }
                throw resourceException;
            }
        }
    }    
}
