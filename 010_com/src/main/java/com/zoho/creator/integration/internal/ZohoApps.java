/*
 * Wraps the HTTP calls to a remote workspace service whose base address comes from
 * DataModelConstants.INTEGRATION_SIGMA_URL. Each method builds a URL from the constants below,
 * usually signing it with SecurityUtil.sign(), runs it through HttpClientFactory and turns the
 * JSON reply into a String, Boolean or JSONObject for the caller. getWorkspace calls
 * createWorkspace only when WidgetsUtil reports that no workspace exists. deletePrivateApp and
 * deleteSigmaWorkspace work on the workspace that WidgetsUtil reports. Most methods log and
 * swallow failures and close the response in finally, but downloadPrivateApp and
 * deleteSigmaWorkspace let some exceptions reach the caller.
 */
package com.zoho.creator.integration.internal;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.widget.AppWidget;
import com.zoho.creator.widget.CreatorWidget;
import com.zoho.creator.widget.WidgetFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class ZohoApps {

	private static final Logger LOGGER = Logger.getLogger(ZohoApps.class.getName());
	
	public static final String SIGMA_DOMAIN = DataModelConstants.INTEGRATION_SIGMA_URL;
	public static final String SIGMA_BASE_URI = SIGMA_DOMAIN + "/workspace/restapi/";
	/**
	 * Fragments that begin with "&" must be appended after a URL that already has "?" and a first
	 * parameter.
	 */
	public static final String SIGMA_WORKSPACE_DETAILS = "&workspace_type=7";
	public static final String SIGMA_SERVICE_DETAILS = "&service_no=16";
	public static final String SIGMA_PRIVATE_PUBLISH = "&is_private_publish=true";
	public static final String SIGMA_VERSION_OVERRIDE = "&overwrite_current_version=true";
	/**
	 * The same service number as in SIGMA_SERVICE_DETAILS, held as an int.
	 */
	public static final int CREATOR_SERVICE_NUMBER = 16;
	/**
	 * deletePrivateApp puts this text in its result when the service replies with the message "App
	 * not found".
	 */
	public static final String APP_NOT_FOUND = "Application Not Found.";
	public static final String WORKSPACE_ALREADY_EXISTS = "This name already exists.";
	public static final String WORKSPACE_NOT_EXISTS = "This workspace does not exist.";
	public static final String ISCSIGNATURE = "iscsignature=";
	/**
	 * createPrivateApp and updatePrivateApp search the passed URL for this text to decide whether
	 * to add the signed remote-IP and user-agent headers.
	 */
	public static final String TICKET = "ticket=";
	public static final String APP_NAME = "&app_name=";
	public static final String NATIVE_APP_TYPE = "&app_type=1";
	public static final String EXTENSION_APP_TYPE = "&app_type=7";
	public static final String PRIVATE_APP_VISIBILITY = "&app_visibility=private";
	public static final String PARENT_APP_ID = "&parent_app_id=";
	
	/**
	 * Returns the Workspace Name, creating the workspace when none is available.
	 * Returns an empty string if the workspace could not be created.
	 *
	 * @param scopeId  not used
	 * @return Workspace Name
	 * @throws Exception HttpClientException, and Creator Exceptions 
	 */
	public static String getWorkspace(long scopeId) throws Exception{
		// Both branches overwrite this initial value, so "" is returned only when createWorkspace
		// fails.
		String workspaceName ="";

		// When a workspace exists, its name is the creator ZID itself. Otherwise that ZID is sent
		// as the name of the workspace to reserve.
		if(WidgetsUtil.isWorkspaceAvailable()){
			workspaceName = WidgetsUtil.getCreatorZID();
		}else{
			workspaceName = createWorkspace(WidgetsUtil.getCreatorZID());
		}
		return workspaceName;
	}
	
	/**
	 * Reserves the workspace remotely with a signed POST, then registers it locally through
	 * WidgetsUtil.createWorkspace and returns that call's result. Returns "" when the reply lacks
	 * "response":"success" or any exception occurs.
	 */
	private static String createWorkspace(String  workspaceName) throws Exception{

		boolean createWorkspaceStatus = false;
		HttpClientResponse httpResp = null;
		try {
			// The creator is the account's super admin ZUID. The workspace name is concatenated
			// into the query as given.
			String CREATE_WORKSPACE_URL = SIGMA_BASE_URI +"reservespace/internal?" +"workspace_name=" +workspaceName + SIGMA_WORKSPACE_DETAILS  +"&created_by="+ ZCAccountUsers.getInstance().getSuperAdminZuid() + "&iscsignature=" + SecurityUtil.sign();

			HttpClientFactory httpClient = HttpClientFactory.getInstance(CREATE_WORKSPACE_URL, HttpClientFactory.HttpMethod.POST);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			JSONObject response = new JSONObject(httpResp.getResponse());

			// These three checks are independent, so one reply can be logged under more than one
			// of them.
			if(response.has("error")){
				LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | ERROR OCCURRED | RESPONSE : {0}",response);
			}
			// Only this branch marks success. A reply carrying just "error" or "message" leaves
			// the status false.
			if(response.has("response") && response.getString("response").equals("success")){
				LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | SUCCESSFULLY CREATED | RESPONSE : {0}",response);
				createWorkspaceStatus = true;
			}
			if(response.has("message")){
				LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | WORKSPACE CREATION ERROR | RESPONSE : {0}",response.getString("message"));
			}
		} catch (HttpClientException hce) {
			// Exceptions are logged, not rethrown. The status stays false and the method falls
			// through to return "".
			LOGGER.log(Level.SEVERE,hce.getMessage(), hce);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ",e);
		}finally{	
			HttpClientFactory.closeResource(httpResp);
		}
		// The local workspace is created only after the remote reservation succeeded, so a failed
		// reservation never records one locally.
		if(createWorkspaceStatus){
			return WidgetsUtil.createWorkspace();
		}
		return "";

	}
	
	/**
	 * Returns true only when the HTTP status is 200 and the JSON "status" field is boolean true. A
	 * missing field, a non-boolean value or any exception gives false.
	 */
	public static Boolean changeSigmaWorkspaceOwner(Long oldAdminZuid, Long newAdminZuid){
		
		boolean ownerChangeStatus = false;
		HttpClientResponse httpResp = null;
		try {
			CreatorWidget creatorWidget= AppWidget.getInstance();
			// The path uses the workspace reported by the AppWidget instance, not WidgetsUtil.
			String WORKSPACE_OWNER_CHANGE_URL = SIGMA_BASE_URI + creatorWidget.getWorkspace() +"/apps/internal_owner_change?" +"old_admin_zuid=" +oldAdminZuid + "&new_admin_zuid=" + newAdminZuid + "&iscsignature=" + SecurityUtil.sign();

			HttpClientFactory httpClient = HttpClientFactory.getInstance(WORKSPACE_OWNER_CHANGE_URL, HttpClientFactory.HttpMethod.POST);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			JSONObject response = new JSONObject(httpResp.getResponse());
			if(httpResp.getStatusCode() == 200 && response.has("status") && response.getBoolean("status")){
				ownerChangeStatus =true; 
			}
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE,hce.getMessage(), hce);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | WORKSPACE OWNER CHANGE(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ",e);
		}finally{	
			HttpClientFactory.closeResource(httpResp);
		}
		return ownerChangeStatus;
	}
	
	/**
	 * Uploads the zip as the multipart field "app_zip" and returns {"widgetBean", "appObj"} on
	 * success. A 422 reply returns WidgetsUtil.constructSigmaError's object, other error replies
	 * return {"message":"error"}, and any exception returns an empty object.
	 */
	public static JSONObject createPrivateApp(File appZipFile,String createAppURL) throws Exception{ 
		
		JSONObject appResponse = new JSONObject();
		HttpClientResponse httpResp = null;
		try{
			
			// The uploaded name ignores the local file name and uses the nanosecond clock, e.g.
			// widget_84512339911.zip.
			String newFileName = "widget_"+ System.nanoTime() + ".zip";//No I18N
			
			HttpClientFactory httpClient = HttpClientFactory.getInstance(createAppURL, HttpClientFactory.HttpMethod.POST);
			// The headers are built from the current request, so this branch needs a request bound
			// to the thread.
			if(createAppURL.contains(TICKET)){
				Map<String,String> header = new HashMap<>();
				String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());
				header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
				header.put("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest())) ;
				httpClient.setHeaders(header);
			}

			ContentPart contentPart = new ContentPart();
			contentPart.setFilePart("app_zip", new FileInputStream(appZipFile),newFileName);//No I18N
			httpClient.setContentPart(contentPart);
			httpResp = httpClient.execute();
			int status = httpResp.getStatusCode();
			// Timing starts after execute(), so the logged value covers only fetching the stream.
			// It is whole seconds by integer division, e.g. 1999 ms logs 0 and 2500 ms logs 2.
			long startTime = System.currentTimeMillis();
			InputStream is = httpResp.getResponseStream();
			LOGGER.log(Level.INFO,"| WIDGET LOGGER | ADD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}",((System.currentTimeMillis() - startTime) / 1000));
			JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
			
			// 422 is checked first, so a validation reply gets the detailed error object even when
			// it also has a "message" key.
			if(status == 422){
				LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | ADD WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}",response);
				return WidgetsUtil.constructSigmaError(response);	
			} 
			// Other statuses without a "message" key, such as a bare 404, fall through to the
			// success path. There getJSONObject("appObj") throws if the key is absent, and the
			// catch returns the still-empty appResponse.
			if((status == 400) || (status == 500) || (response.has("message"))){ // for error responses
				LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | ADD WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}",response);
				appResponse.put("message", "error");
				return appResponse;
			}
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | ADD WIDGET(SIGMA) | ADDED SUCCESSFULLY | RESPONSE : {0}",response);
			JSONObject appWidgetInfo = response.getJSONObject("appObj");//No I18N
			// new JSONObject(bean) builds the JSON from the bean's public getters.
			appResponse.put("widgetBean",new JSONObject(WidgetBean.getInstance(appWidgetInfo)));
			appResponse.put("appObj",appWidgetInfo);

		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | ADD WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ",ex);
		}finally{
			HttpClientFactory.closeResource(httpResp);
		}
		return appResponse;
	}

	/**
	 * Same flow as createPrivateApp, but the zip is optional and the success result holds only
	 * "widgetBean", not "appObj".
	 */
	public static JSONObject updatePrivateApp(File appZipFile,String updateAppURL) throws Exception{
		
		JSONObject appResponse = new JSONObject();
		HttpClientResponse httpResp = null;
		try{
			HttpClientFactory httpClient = HttpClientFactory.getInstance(updateAppURL, HttpClientFactory.HttpMethod.POST);
			if(updateAppURL.contains(TICKET)){
				Map<String,String> header = new HashMap<>();
				String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());
				header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
				header.put("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest())) ;
				httpClient.setHeaders(header);
			}

			// A null file sends the POST with no content part, e.g. for an update that carries
			// only URL parameters.
			if(appZipFile != null) {
				String newFileName = "widget_"+ System.nanoTime() + ".zip";//No I18N
				ContentPart filePart = new ContentPart();
				filePart.setFilePart("app_zip", new FileInputStream(appZipFile),newFileName);//No I18N
				httpClient.setContentPart(filePart);
			}
			httpResp = httpClient.execute();
			long startTime = System.currentTimeMillis();
			int status = httpResp.getStatusCode();
			InputStream is = httpResp.getResponseStream();
			LOGGER.log(Level.INFO,"| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}",((System.currentTimeMillis() - startTime) / 1000));
			JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
			if(status == 422){
				LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}",response);
				return WidgetsUtil.constructSigmaError(response);	
			} 
			if((status == 400) || (status == 500) || (response.has("message"))){ // for error responses
				LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}",response);
				appResponse.put("message", "error");
				return appResponse;
			}
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | UPDATED SUCCESSFULLY | RESPONSE : {0}",response);
			JSONObject appWidgetInfo = response.getJSONObject("appObj");//No I18N
			appResponse.put("widgetBean",new JSONObject(WidgetBean.getInstance(appWidgetInfo)));

		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ",ex);
		}finally{
			HttpClientFactory.closeResource(httpResp);
		}
		
		return appResponse;
	
	}
	
	/**
	 * Sends a signed DELETE for the app UUID in the current workspace. The "message" key is set by
	 * up to three checks in order, so a later match overwrites an earlier one: a reply with both
	 * "error" and "success":true yields "true". If nothing matches, or an exception occurs, the
	 * result is an empty object.
	 */
	public static JSONObject deletePrivateApp(String appUUID) throws Exception{
		
		 JSONObject appResponse = new JSONObject();
		 // This lookup sits outside the try, so its exceptions reach the caller instead of being
		 // logged.
		 String workspaceName = WidgetsUtil.getWorkspaceName();
		 HttpClientResponse httpResp = null;
		 try{
	       
	            String DELETE_APP_URL = SIGMA_BASE_URI + workspaceName+"/apps/internal_delete/" +appUUID + "?iscsignature=" + SecurityUtil.sign();
	            HttpClientFactory httpClient = HttpClientFactory.getInstance(DELETE_APP_URL, HttpClientFactory.HttpMethod.DELETE);
	            httpResp = httpClient.execute();
	            long startTime = System.currentTimeMillis();
				httpResp.getStatusCode();
				InputStream is = httpResp.getResponseStream();
				LOGGER.log(Level.INFO,"| WIDGET LOGGER | DELETE WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}",((System.currentTimeMillis() - startTime) / 1000));
				JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));

				if(response.has("error")){
					LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | DELETE WIDGET(ZAPPS) | ERROR OCCURRED | RESPONSE : {0}",response);
					appResponse.put("message", "error");
				}
				if((response.has("message")) && (response.getString("message").equals("App not found"))){
					LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | DELETE WIDGET(SIGMA) | APP NOT FOUND | RESPONSE : {0}",response);
					appResponse.put("message", APP_NOT_FOUND);
				}
				// optBoolean gives false for a non-boolean value, so only a real true marks the
				// delete as successful.
				if((response.has("success")) && (response.optBoolean("success"))){
					LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | DELETE WIDGET(SIGMA) | DELETED SUCCESSFULLY | RESPONSE : {0}",response);
					appResponse.put("message","true");
				}
	       }catch(Exception ex){
		 		LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | DELETE WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ",ex);
		   }finally{
				HttpClientFactory.closeResource(httpResp);
		   }
		   return appResponse;
	}
		
	/**
	 * Returns the raw response stream for the bean's app UUID and version, and the caller must
	 * close it. Only HttpClientException is caught, giving null; other exceptions propagate.
	 */
	public static InputStream downloadPrivateApp(WidgetBean widgetBean)throws Exception{

		   // The widget's type chooses the CreatorWidget implementation, which builds the download
		   // URL.
		   CreatorWidget widget=  WidgetFactory.getCreatorWidget(widgetBean.getType());
	       String DOWNLOAD_APP_URL = widget.getDownloadWidgetURL(widgetBean.getAppUUID(),String.valueOf(widgetBean.getVersion()));
	       HttpClientResponse httpResp = null;
	       InputStream inputStream = null;
	 
	        try {
	            HttpClientFactory httpClient = HttpClientFactory.getInstance(DOWNLOAD_APP_URL, HttpClientFactory.HttpMethod.GET);
	            long startTime = System.currentTimeMillis();
	            httpClient.setProxy(false);
	            httpResp = httpClient.execute();
	            int responseCode = httpResp.getStatusCode();
	            // A non-200 code is only logged; the body stream is returned whatever the status.
	            LOGGER.log(Level.SEVERE,"| WIDGET LOGGER | DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | RESPONSE CODE : {0}",responseCode);
 				inputStream =httpResp.getResponseStream();
 				LOGGER.log(Level.INFO,"| WIDGET LOGGER | DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}",((System.currentTimeMillis() - startTime) / 1000));        
 	        } catch (HttpClientException hce) {
	            LOGGER.log(Level.SEVERE,hce.getMessage(), hce);
	        }
	        return inputStream;
	}
	
	/**
	 * Deletes the remote workspace named by the given user's creator ZID, acting as the given
	 * super admin ZUID. It does nothing when WidgetsUtil reports no workspace and throws rather
	 * than returning a status.
	 */
	public static void deleteSigmaWorkspace( long workspaceCreatorUserId, long superAdminZuid) throws Exception{
		
		if(WidgetsUtil.isWorkspaceAvailable()) {
			String DELETE_WORKSPACE_URL = SIGMA_BASE_URI  + WidgetsUtil.getCreatorZID(workspaceCreatorUserId) + "/apps/internal_remove_space?iscsignature=" + SecurityUtil.sign()+"&zuid="+superAdminZuid;
			HttpClientFactory httpClient = HttpClientFactory.getInstance(DELETE_WORKSPACE_URL, HttpClientFactory.HttpMethod.DELETE);
			HttpClientResponse httpResp = httpClient.execute();
			// Only the body stream is closed, through try-with-resources.
			try(InputStream is = httpResp.getResponseStream()){
				JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
				// A reply without "status" counts as a missing workspace. The exception text comes
				// from error.message when "error" is present, otherwise from the top-level
				// "message", and getString throws JSONException if that key is also absent.
				if(!response.has("status")) {
					throw new SigmaWorkspaceDeletionException(SigmaWorkspaceDeletionException.ErrorCode.WORKSPACE_DOES_NOT_EXIST,response.has("error")?response.getJSONObject("error").getString("message"):response.getString("message"));
				}
			}
		}
	}
}
