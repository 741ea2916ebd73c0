/*
 * Struts action that serves the hybrid app flow over HTTP, each public handler reading request
 * parameters or attributes and, except for cancellation, writing a JSON body. prevalidateImport
 * and prevalidateUpdate check the logged-in user's rights through OPHybridUtil, then read the
 * first uploaded multipart file and run the shared limit and prevalidation check, returning its
 * JSON. installApp starts the on-prem install for a given file id, and cancelInstallation deletes
 * the temp file for one. Errors are logged, and the JSON handlers still write whatever they had
 * built, often an empty object.
 */
package com.zoho.creator.hybriddeployment.action;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.hybriddeployment.util.OPHybridUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridApp extends ActionSupport implements ServletRequestAware,ServletResponseAware {


	private static final Logger LOGGER = Logger.getLogger(HybridApp.class.getName());

	/**
	 * Set by Struts through withServletRequest before a handler runs; every handler reads its
	 * parameters or attributes from it.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	
	public HttpServletRequest getServletRequest() {
			return request;
		}
		
	public void withServletRequest(HttpServletRequest request) {
			this.request = request;
		}
		
	public HttpServletResponse getServletResponse() {
			return response;
		}
		
	public  void withServletResponse(HttpServletResponse response) {
			this.response = response;
		}

	
	/**
	 * fileId goes straight to the sandbox bean; a non-null app id gives status SUCCESS, and the
	 * display name is added only when the app is not flagged as in update. A null id or any
	 * exception leaves the body as an empty object.
	 */
	public void installApp() throws JSONException, IOException{
		
		JSONObject responseJSON = new JSONObject();
		
		try {
			
			String fileId = (String) request.getParameter("fileId");
			SandboxBean sdxbean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			
			Long onPremAppId = sdxbean.startOnPremInstallation(fileId);
			
			if(onPremAppId != null){
				
				responseJSON.put(OPHybridUtil.OPHybridConstants.STATUS, ZipInstallationUtil.ZipInstallResponse.SUCCESS);
				
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(onPremAppId);
				String appDispName = app.getApplicationName();
				
				if(!ZipInstallationUtil.isOPHybridAppInUpdate(onPremAppId)){
					responseJSON.put(OPHybridUtil.OPHybridConstants.APP_DISP_NAME, appDispName);
				}
			}
		
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[OP HYBRID APP INSTALLATION ERROR] ::: ", e);
		}
		
		// The content type and body are written even after a failure, so the client always
		// receives JSON.
		response.setContentType("application/json;charset=utf-8");
		responseJSON.write(response.getWriter());
		
	}
	
	// OP Hybrid App Import
	public void prevalidateImport() throws JSONException, IOException{
		JSONObject responseJSON = new JSONObject();

		try {
			
			// loginUser is a string attribute holding the ZUID; a missing or non-numeric value
			// throws, is logged, and leaves an empty response.
			Long loginZUID = Long.parseLong((String) request.getAttribute("loginUser"));
			
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZUID);
			
			
			// An unauthorized user gets NOT_AUTHORIZED without the upload being read, and an
			// authorized user over the app limit gets APP_LIMIT_EXCEEDED.
			if(OPHybridUtil.isAppImportAllowed(loginUserId)){
				

				// Need to check if app limit is reached or not for current user
				if(!isAppLimitReached()){
					// Read the uploaded zip and run the limit and prevalidation checks
					responseJSON = getPrevalidationResponse(true, null);
				}else {
					responseJSON.put("hybridZipReadingAndLimitCheckResponse", ZipInstallationUtil.ZipInstallResponse.APP_LIMIT_EXCEEDED);
				}
					
			}else {
				responseJSON.put("hybridZipReadingAndLimitCheckResponse", ZipInstallationUtil.ZipInstallResponse.NOT_AUTHORIZED);
			}
			

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[OP HYBRID APP IMPORT ERROR] ::: ", e);
		}
		response.setContentType("application/json;charset=utf-8");
		responseJSON.write(response.getWriter());
		
	}

	/**
	 * Uses only the first multipart file; get(0) throws when nothing was uploaded, and the calling
	 * handler catches it. Imports pass a null link name.
	 */
	private JSONObject getPrevalidationResponse(boolean isImport, String appLinkName) throws Exception {
		SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
		UploadedFileItem uploadedFileItem = (UploadedFileItem) wrapper.getMultipartFiles().get(0);
		File uploadedFile = uploadedFileItem.getUploadedFile();

		return OPHybridUtil.startOnPremLimitAndPrevalidation(uploadedFile,isImport,appLinkName);
	}

	// OP Hybrid App Update
	public void prevalidateUpdate() throws JSONException, IOException{
		JSONObject responseJSON = new JSONObject();


		try {
			
			Long loginZUID = Long.parseLong((String) request.getAttribute("loginUser"));
			
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZUID);
			
			String appLinkName = (String) request.getParameter("appLinkName");
			
			// Update needs maintainer rights on the named app, and an app already flagged as in
			// update gets APP_ALREADY_IN_UPDATE instead of a prevalidation run.
			if(OPHybridUtil.isAppUpdateAllowed(loginUserId, appLinkName)){
				
				Long onpremAppId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
				
				if(!ZipInstallationUtil.isOPHybridAppInUpdate(onpremAppId)){
					responseJSON = getPrevalidationResponse(false, appLinkName);
				}else {
					responseJSON.put("hybridZipReadingAndLimitCheckResponse", ZipInstallationUtil.ZipInstallResponse.APP_ALREADY_IN_UPDATE);
				}
				
				
			}else {
				responseJSON.put("hybridZipReadingAndLimitCheckResponse", ZipInstallationUtil.ZipInstallResponse.NOT_AUTHORIZED);
			}
			
			

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[OP HYBRID APP UPDATE ERROR] ::: ", e);
		}
		response.setContentType("application/json;charset=utf-8");
		responseJSON.write(response.getWriter());
		
	}
	
	/**
	 * Deletes the temp file named by fileId; it writes no response body, and failures are only
	 * logged.
	 */
	public void cancelInstallation() {
		
		try {
			String fileId = (String) request.getParameter("fileId");
			ZipInstallationUtil.deleteOPTempFile(fileId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in canceling installation :::  ", e);
		}

	}
	
	/**
	 * The upgrade message is checked for the sharedBy workspace owner; an empty message means
	 * under the limit, and any non-empty text counts as limit reached.
	 */
	private Boolean isAppLimitReached() throws Exception {
		
		String workspaceOwner = (String) request.getAttribute("sharedBy");
		String upgradeMsg = DashboardApiUtil.isAppLimitReached(request,workspaceOwner, true);
		return !upgradeMsg.isEmpty();
	}
}
