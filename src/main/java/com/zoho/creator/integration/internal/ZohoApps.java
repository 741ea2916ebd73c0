/*
 * Wraps internal REST calls to a remote workspace service rooted at SIGMA_BASE_URI for widget
 * apps: reserving, re-owning and deleting a workspace, and uploading, updating, deleting and
 * downloading app zips. Each method builds a URL or receives one, sends it through
 * HttpClientFactory with the proxy turned off, parses the JSON reply and maps it to a string,
 * boolean, JSONObject or stream for the caller. Most methods catch and log failures and return a
 * default (empty string, false, empty JSONObject or null) instead of throwing, while
 * deleteSigmaWorkspace lets them propagate. The class holds no mutable state, only constants and
 * the logger.
 */
package com.zoho.creator.integration.internal;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.bean.AppStudioProjectBean;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.uihubwidget.UIHubWidget;
import com.zoho.creator.uihubwidget.UIHubWidgetFactory;
import com.zoho.creator.widget.AppWidget;
import com.zoho.creator.widget.CreatorWidget;
import com.zoho.creator.widget.WidgetFactory;

import java.io.Closeable;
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
	 * These fragments start with '&', so they can only follow a query that already has a
	 * parameter, as SIGMA_WORKSPACE_DETAILS follows workspace_name in createWorkspace.
	 */
	public static final String SIGMA_WORKSPACE_DETAILS = "&workspace_type=7";
	public static final String SIGMA_SERVICE_DETAILS = "&service_no=16";
	public static final String SIGMA_PRIVATE_PUBLISH = "&is_private_publish=true";
	public static final String SIGMA_VERSION_OVERRIDE = "&overwrite_current_version=true";

	/**
	 * Same number as the one carried in SIGMA_SERVICE_DETAILS.
	 */
	public static final int CREATOR_SERVICE_NUMBER = 16;

	/**
	 * APP_NOT_FOUND is what deletePrivateApp reports to callers, and WORKSPACE_ALREADY_EXISTS is
	 * compared with the server's message in createWorkspace.
	 */
	public static final String APP_NOT_FOUND = "Application Not Found.";
	public static final String WORKSPACE_ALREADY_EXISTS = "This name already exists.";
	public static final String WORKSPACE_NOT_EXISTS = "This workspace does not exist.";

	/**
	 * ISCSIGNATURE and TICKET have no leading separator, so the URL builder must add '?' or '&'
	 * before them; createPrivateApp and updatePrivateApp look for TICKET in the URL to decide
	 * whether to forward request headers.
	 */
	public static final String ISCSIGNATURE = "iscsignature=";
	public static final String TICKET = "ticket=";
	public static final String APP_NAME = "&app_name=";
	public static final String NATIVE_APP_TYPE = "&app_type=1";
	public static final String EXTENSION_APP_TYPE = "&app_type=7";
	public static final String PRIVATE_APP_VISIBILITY = "&app_visibility=private";
	public static final String PARENT_APP_ID = "&parent_app_id=";


	/**
	 * Uses the creator ZID as the workspace name when WidgetsUtil already reports a workspace,
	 * otherwise tries to reserve one under that ZID, so the result is an empty string when
	 * reservation fails.
	 */
	public static String getWorkspace(long scopeId) throws Exception {

		String workspaceName = "";
		if(WidgetsUtil.isWorkspaceAvailable()) {
			workspaceName = WidgetsUtil.getCreatorZID();
		} else {
			workspaceName = createWorkspace(WidgetsUtil.getCreatorZID());
		}
		return workspaceName;
	}

	/**
	 * Reserves the name on the remote service first and only then calls
	 * WidgetsUtil.createWorkspace(), so the local step never runs after a remote failure or any
	 * caught exception, and "" is returned instead.
	 */
	private static String createWorkspace(String workspaceName) throws Exception {

		boolean createWorkspaceStatus = false;

		HttpClientResponse httpResp = null;

		try {

			// The request is signed with SecurityUtil.sign() and records the account's super admin
			// zuid as creator.
			String CREATE_WORKSPACE_URL = SIGMA_BASE_URI + "reservespace/internal?workspace_name=" + workspaceName 
					+ SIGMA_WORKSPACE_DETAILS + "&created_by=" + ZCAccountUsers.getInstance().getSuperAdminZuid() 
					+ "&" + ISCSIGNATURE + SecurityUtil.sign();

			HttpClientFactory httpClient = HttpClientFactory.getInstance(CREATE_WORKSPACE_URL, HttpClientFactory.HttpMethod.POST);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();

			JSONObject response = new JSONObject(httpResp.getResponse());

			if(response.has("error")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
			}

			if(response.has("response") && response.getString("response").equals("success")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | SUCCESSFULLY CREATED | RESPONSE : {0}", response);
				createWorkspaceStatus = true;
			}

			// An already-taken name still counts as success, so a repeated call after a partial
			// failure can go on to the local creation step.
			if(response.has("message") && response.getString("message").equals(WORKSPACE_ALREADY_EXISTS)) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | WORKSPACE ALREADY EXISTS | RESPONSE : {0}", response);
				createWorkspaceStatus = true;
			}

			// Any message field is logged here, including the already-exists case that was just
			// accepted as success.
			if(response.has("message")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | WORKSPACE CREATION ERROR | RESPONSE : {0}", response.getString("message"));
			}

		} catch(HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", e);
		} finally {
			// Runs on every path, so the response is released before the local creation step
			// below.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}

		if(createWorkspaceStatus) {
			return WidgetsUtil.createWorkspace();
		}

		return "";
	}

	/**
	 * Returns true only when the reply has HTTP 200 and a JSON "status" that is true; a missing or
	 * false status, a non-JSON body or any exception gives false.
	 */
	public static Boolean changeSigmaWorkspaceOwner(Long oldAdminZuid, Long newAdminZuid) {

		boolean ownerChangeStatus = false;

		HttpClientResponse httpResp = null;

		try {

			CreatorWidget creatorWidget = AppWidget.getInstance();
			// The workspace segment comes from AppWidget.getInstance(), not from the zuids passed
			// in.
			String WORKSPACE_OWNER_CHANGE_URL = SIGMA_BASE_URI + creatorWidget.getWorkspace() 
					+ "/apps/internal_owner_change?old_admin_zuid=" + oldAdminZuid + "&new_admin_zuid=" + newAdminZuid 
					+ "&" + ISCSIGNATURE + SecurityUtil.sign();

			HttpClientFactory httpClient = HttpClientFactory.getInstance(WORKSPACE_OWNER_CHANGE_URL, HttpClientFactory.HttpMethod.POST);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();

			JSONObject response = new JSONObject(httpResp.getResponse());

			if(httpResp.getStatusCode() == 200) {
				if(response.has("status") && response.getBoolean("status")) {
					ownerChangeStatus = true;
				}
			}

		} catch(HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | WORKSPACE OWNER CHANGE(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", e);
		} finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}

		return ownerChangeStatus;
	}

	public static JSONObject createPrivateApp(File appZipFile, String createAppURL) throws Exception {

		JSONObject appResponse = new JSONObject();

		HttpClientResponse httpResp = null;

		long timetaken = 0;
		try {

			// The upload name is generated from System.nanoTime(), e.g. "widget_123456789.zip", so
			// the local file's own name never reaches the server.
			String newFileName = "widget_" + System.nanoTime() + ".zip";

			HttpClientFactory httpClient = HttpClientFactory.getInstance(createAppURL, HttpClientFactory.HttpMethod.POST);
			httpClient.setProxy(false);

			// For ticket-based URLs the current request's signed remote IP and user agent are
			// forwarded as headers, which needs SecurityUtil.getCurrentRequest() to be available
			// on this thread.
			if(createAppURL.contains(TICKET)) {

				Map<String, String> header = new HashMap<String, String>();

				String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());

				header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
				header.put("Z-UserAgent", IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
				httpClient.setHeaders(header);

			}

			ContentPart contentPart = new ContentPart();
			contentPart.setFilePart("app_zip", new FileInputStream(appZipFile), newFileName);
			httpClient.setContentPart(contentPart);

			long startTime = System.currentTimeMillis();

			httpResp = httpClient.execute();

			int status = httpResp.getStatusCode();

			InputStream is = httpResp.getResponseStream();

			// Integer division truncates to whole seconds, e.g. 1999 ms elapsed logs 1.
			timetaken += (System.currentTimeMillis() - startTime)/1000;
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", timetaken);

			JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));

			// 422 replies are turned into an error object by WidgetsUtil.constructSigmaError; 400,
			// 500 or any reply with a message field gives {"message":"error"}; any other status
			// without a message is treated as success.
			if(status == 422) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
				return WidgetsUtil.constructSigmaError(response);
			} else if(status == 400 || status == 500 ||response.has("message")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
				appResponse.put("message", "error");
				return appResponse;
			} else {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | ADDED SUCCESSFULLY | RESPONSE : {0}", response);
				// A success reply without "appObj" throws here and ends in the catch below,
				// returning an empty object.
				JSONObject appWidgetInfo = response.getJSONObject("appObj");
				// org.json's bean constructor builds the JSON from the WidgetBean's getters, and
				// the raw appObj is returned beside it.
				appResponse.put("widgetBean", new JSONObject(WidgetBean.getInstance(appWidgetInfo)));
				appResponse.put("appObj", appWidgetInfo);
			}

		} catch(Exception ex) {

			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
			// An empty object therefore means an exception, {"message":"error"} means the server
			// refused, and widgetBean with appObj means success.
			return appResponse;

		} finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return appResponse;
	}

	/**
	 * Same request and result handling as createPrivateApp, except that the zip is optional.
	 */
	public static JSONObject updatePrivateApp(File appZipFile, String updateAppURL) throws Exception {

		JSONObject appResponse = new JSONObject();

		HttpClientResponse httpResp = null;

		long timetaken = 0;
		try {

			HttpClientFactory httpClient = HttpClientFactory.getInstance(updateAppURL, HttpClientFactory.HttpMethod.POST);
			httpClient.setProxy(false);

			if(updateAppURL.contains(TICKET)) {

				Map<String, String> header = new HashMap<String, String>();

				String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());

				header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
				header.put("Z-UserAgent", IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
				httpClient.setHeaders(header);

			}

			// With a null file no part is attached, so the POST carries only what is in the URL.
			if(appZipFile != null) {
				String newFileName = "widget_" + System.nanoTime() + ".zip";
				ContentPart filePart = new ContentPart();
				filePart.setFilePart("app_zip", new FileInputStream(appZipFile), newFileName);
				httpClient.setContentPart(filePart);
			}

			long startTime = System.currentTimeMillis();

			httpResp = httpClient.execute();

			int status = httpResp.getStatusCode();

			InputStream is = httpResp.getResponseStream();

			timetaken += (System.currentTimeMillis() - startTime)/1000;
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", timetaken);

			JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));

			if(status == 422) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
				return WidgetsUtil.constructSigmaError(response);
			} else if(status == 400 || status == 500 ||response.has("message")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
				appResponse.put("message", "error");
				return appResponse;
			} else {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | UPDATED SUCCESSFULLY | RESPONSE : {0}", response);
				JSONObject appWidgetInfo = response.getJSONObject("appObj");
				appResponse.put("widgetBean", new JSONObject(WidgetBean.getInstance(appWidgetInfo)));
				appResponse.put("appObj", appWidgetInfo);
			}

		} catch(Exception ex) {

			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
			return appResponse;

		} finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return appResponse;
	}

	public static JSONObject deletePrivateApp(String appUUID) throws Exception {

		JSONObject appResponse = new JSONObject();

		// The workspace name comes from WidgetsUtil.getWorkspaceName() rather than from a
		// parameter.
		String workspaceName = WidgetsUtil.getWorkspaceName();

		HttpClientResponse httpResp = null;

		try {
			// No other query parameter precedes the signature, so it is introduced with '?'.
			String DELETE_APP_URL = SIGMA_BASE_URI + workspaceName + "/apps/internal_delete/" + appUUID 
					+ "?" + ISCSIGNATURE + SecurityUtil.sign();

			HttpClientFactory httpClient = HttpClientFactory.getInstance(DELETE_APP_URL, HttpClientFactory.HttpMethod.DELETE);
			httpClient.setProxy(false);
			long timetaken = 0;

			long startTime = System.currentTimeMillis();

			httpResp = httpClient.execute();

			httpResp.getStatusCode();

			InputStream is = httpResp.getResponseStream();

			timetaken += (System.currentTimeMillis() - startTime)/1000;
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", timetaken);

			JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));

			// The three checks run in order and each may overwrite "message", so a reply with both
			// an error and success=true ends up as "true"; a reply matching none of them, or an
			// exception, leaves the object empty.
			if(response.has("error")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(ZAPPS) | ERROR OCCURRED | RESPONSE : {0}", response);
				appResponse.put("message", "error");
			}

			// The server's literal "App not found" is translated into the class constant
			// APP_NOT_FOUND for callers.
			if(response.has("message") && response.getString("message").equals("App not found")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | APP NOT FOUND | RESPONSE : {0}", response);
				appResponse.put("message", APP_NOT_FOUND);
			}

			if(response.has("success") && response.optBoolean("success") == true) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | DELETED SUCCESSFULLY | RESPONSE : {0}", response);
				appResponse.put("message", "true");
			}

		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
		} finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}

		return appResponse;
	}

	/**
	 * The returned stream is still open and belongs to the caller, who must close it. It is null
	 * when HttpClientException is thrown or the server answers with an error status; other
	 * exceptions propagate.
	 */
	public static InputStream downloadPrivateApp(WidgetBean widgetBean) throws Exception {

		// The URL comes from the widget implementation chosen by the bean's type, with the bean's
		// version passed as a string.
		CreatorWidget widget = WidgetFactory.getCreatorWidget(widgetBean.getType());
		String DOWNLOAD_APP_URL = widget.getDownloadWidgetURL(widgetBean.getAppUUID(), String.valueOf(widgetBean.getVersion()));

		HttpClientResponse httpResp = null;

		long timetaken = 0;

		InputStream inputStream = null;

		try {

			HttpClientFactory httpClient = HttpClientFactory.getInstance(DOWNLOAD_APP_URL, HttpClientFactory.HttpMethod.GET);
			long startTime = System.currentTimeMillis();
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			int responseCode = httpResp.getStatusCode();
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | RESPONSE CODE : {0}", responseCode);
			// On an error status the response is closed here, since no stream is handed to the
			// caller.
			if(responseCode >= 400) {
				HttpClientFactory.closeResource(new Closeable[]{httpResp});
				return null;
			}
			// The response is left open on success because the returned stream reads from it.
			inputStream = httpResp.getResponseStream();

			timetaken += (System.currentTimeMillis() - startTime)/1000;
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", timetaken);

		}catch(HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		}

		return inputStream;
	}

	/**
	 * Does nothing unless WidgetsUtil reports a workspace; unlike the other calls, exceptions are
	 * not caught here.
	 */
	public static void deleteSigmaWorkspace(long zaoid, long zuid) throws Exception {
		if(WidgetsUtil.isWorkspaceAvailable()) {
			String DELETE_WORKSPACE_URL = SIGMA_BASE_URI + WidgetsUtil.getCreatorZID(zaoid)
			+ "/apps/internal_remove_space?" + ISCSIGNATURE + SecurityUtil.sign() + "&zuid=" + zuid;
			HttpClientFactory httpClient = HttpClientFactory.getInstance(DELETE_WORKSPACE_URL, HttpClientFactory.HttpMethod.DELETE);
			httpClient.setProxy(false);
			HttpClientResponse httpResp = httpClient.execute();
			// try-with-resources closes the response stream whether parsing succeeds or throws.
			try(InputStream is = httpResp.getResponseStream()) {
				JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
				// A reply without "status" is taken as failure and rethrown as
				// WORKSPACE_DOES_NOT_EXIST, with the text taken from error.message if present,
				// otherwise from the top-level message; a reply with neither throws JSONException
				// instead.
				if(!response.has("status")) {
					throw new SigmaWorkspaceDeletionException(SigmaWorkspaceDeletionException.ErrorCode.WORKSPACE_DOES_NOT_EXIST, 
							response.has("error") ? response.getJSONObject("error").getString("message") : response.getString("message"));
				}
			}
		}
	}

	 /**
	  * The widget type is fixed at 1 here, not read from the bean. As with the WidgetBean
	  * overload, the caller owns and closes the returned stream, and it is null on
	  * HttpClientException or an error status.
	  */
	 public static InputStream downloadPrivateApp(AppStudioProjectBean appStudioProjectBean) throws Exception {
	        
	        UIHubWidget widget = UIHubWidgetFactory.getUIHubWidget(1);
	        // The download URL is built from the project bean's UUID and version, as in the
	        // WidgetBean overload.
	        String DOWNLOAD_APP_URL = widget.getDownloadWidgetURL(appStudioProjectBean.getAppUUID(), String.valueOf(appStudioProjectBean.getVersion()));
	        
	        HttpClientResponse httpResp = null;
	        long timetaken = 0;
	        InputStream inputStream = null;
	        
	        try {
	            HttpClientFactory httpClient = HttpClientFactory.getInstance(DOWNLOAD_APP_URL, HttpClientFactory.HttpMethod.GET);
	            long startTime = System.currentTimeMillis();
	            httpClient.setProxy(false);
	            httpResp = httpClient.execute();
	            int responseCode = httpResp.getStatusCode();
	            LOGGER.log(Level.SEVERE, "| UI HUB WIDGET LOGGER |  UI HUB DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | RESPONSE CODE : {0}", responseCode);
	            // As in the other overload, the response is closed here only on an error status
	            // and left open for the returned stream otherwise.
	            if(responseCode >= 400) {
	                HttpClientFactory.closeResource(new Closeable[]{httpResp});
	                return null;
	            }
	            inputStream = httpResp.getResponseStream();
	            
	            timetaken += (System.currentTimeMillis() - startTime)/1000;
	            LOGGER.log(Level.INFO, "| UI HUB  WIDGET LOGGER |  UI HUB DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", timetaken);

	        }catch(HttpClientException hce) {
	            LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
	        }
	        return inputStream;
	    }
}
