/*
 * Sends widget application zips to a remote workspace REST service rooted at SIGMA_BASE_URI and
 * turns its JSON replies into results for the caller. getWorkspace comes first: it returns the
 * existing workspace name or reserves a new one remotely and then records it locally. The create,
 * update, delete and download calls each send one HttpClientFactory request, and all but download
 * close the response in a finally block. Create and update rename the zip to a unique name before
 * posting and delete it afterwards only when it lies under the server's temp folder. Most failures
 * are logged and reported through a "message" entry or an empty value instead of being thrown.
 */
package com.zoho.creator.integration.internal;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * It will push Private apps to ZohoApps based upon user push action and return
 * the response back
 */
public class ZohoApps {

	private static final Logger LOGGER = Logger.getLogger(ZohoApps.class.getName());

	public static final String SIGMA_DOMAIN = DataModelConstants.INTEGRATION_SIGMA_URL;
	/**
	 * Base for every URL built here; app operations insert the workspace name right after it, e.g.
	 * SIGMA_BASE_URI + name + "/apps/internal_delete/" + id.
	 */
	public static final String SIGMA_BASE_URI = SIGMA_DOMAIN + "/workspace/restapi/";
	/**
	 * Fragments that begin with "&" are appended after a first query parameter; their values are
	 * passed through as the service expects and are not interpreted here.
	 */
	public static final String SIGMA_WORKSPACE_DETAILS = "&workspace_type=7";
	public static final String SIGMA_SERVICE_DETAILS = "&service_no=16";
	public static final String SIGMA_PRIVATE_PUBLISH = "&is_private_publish=true";
	public static final String SIGMA_VERSION_OVERRIDE = "&overwrite_current_version=true";
	public static final int CREATOR_SERVICE_NUMBER = 16;
	/**
	 * deletePrivateApp returns this text in "message" when the service replies "App not found".
	 */
	public static final String APP_NOT_FOUND = "Application Not Found.";
	public static final String WORKSPACE_ALREADY_EXISTS = "This name already exists.";
	public static final String WORKSPACE_NOT_EXISTS = "This workspace does not exist.";
	/**
	 * Parameter prefixes without a separator, so the code that uses them adds "?" or "&" in front.
	 */
	public static final String ISCSIGNATURE = "iscsignature=";
	public static final String TICKET = "ticket=";
	public static final String APP_NAME = "&app_name=";
	public static final String NATIVE_APP_TYPE = "&app_type=1";
	public static final String EXTENSION_APP_TYPE = "&app_type=7";
	public static final String PRIVATE_APP_VISIBILITY = "&app_visibility=private";
	public static final String PARENT_APP_ID = "&parent_app_id=";

	/**
	 * Returns the creator ZID as the workspace name when WidgetsUtil reports a workspace;
	 * otherwise tries to create one, which yields "" on failure, so callers must treat an empty
	 * name as no workspace.
	 */
	public static String getWorkspace(long scopeId) throws Exception {

		String workspaceName = "";
		if (WidgetsUtil.isWorkspaceAvailable()) {
			workspaceName = WidgetsUtil.getCreatorZID();
		} else {
			workspaceName = createWorkspace(WidgetsUtil.getCreatorZID());
		}
		return workspaceName;
	}

	/**
	 * Consumes the SIGMA API to create the Zoho Apps workspace
	 * 
	 * @param workspaceName Zoho creator org id
	 * @return String workspace name, or empty if creation failed
	 * @throws Exception
	 */
	private static String createWorkspace(String workspaceName) throws Exception {

		// Set only by a "success" reply, and it alone decides whether the local workspace record
		// is created at the end.
		boolean createWorkspaceStatus = false;

		HttpClientResponse httpResp = null;
		try {
			// Reservation URL carries the workspace name, the workspace type fragment, the super
			// admin ZUID as creator and a fresh signature from SecurityUtil.sign().
			String CREATE_WORKSPACE_URL = SIGMA_BASE_URI + "reservespace/internal?workspace_name=" + workspaceName + SIGMA_WORKSPACE_DETAILS + "&created_by=" + ZCAccountUsers.getInstance().getSuperAdminZuid() + "&" + ISCSIGNATURE + SecurityUtil.sign();
			HttpClientFactory httpClient = HttpClientFactory.getInstance(CREATE_WORKSPACE_URL, HttpClientFactory.HttpMethod.POST);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			JSONObject response = new JSONObject(httpResp.getResponse());
			// The three checks are independent, not else-if, so one reply can be logged more than
			// once, and a "message" is logged even alongside success.
			if (response.has("error")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
			}
			if (response.has("response") && response.getString("response").equals("success")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | SUCCESSFULLY CREATED | RESPONSE : {0}", response);
				createWorkspaceStatus = true;
			}
			if (response.has("message")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | WORKSPACE CREATION ERROR | RESPONSE : {0}", response.getString("message"));
			}

		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | CREATE WORKSPACE(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", e);
		} finally {
			// httpResp may still be null here when execute failed before assigning it.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});

		}
		// The local WidgetsUtil.createWorkspace runs only after the remote reservation succeeded,
		// and its return value becomes the workspace name.
		if (createWorkspaceStatus) {
			return WidgetsUtil.createWorkspace();
		} else {
			return "";
		}
	}

	/**
	 * Push Action Code
	 * 
	 * @param File   zipped application file
	 * @param String service invoke URI
	 * @return JSON response
	 */

	public static JSONObject createPrivateApp(File appZipFile, String createAppURL) throws Exception {

		// Stays empty if an exception is caught, so the caller then sees neither "message" nor
		// "widgetBean".
		JSONObject appResponse = new JSONObject();
		File uploadedZipFile = null;
		HttpClientResponse httpResp = null;

		try {
			// Renames the zip within its own folder to a unique name, e.g. /tmp/x/app.zip becomes
			// /tmp/x/widget_<nanoTime>.zip, and that renamed file is what gets uploaded.
			String newFileName = appZipFile.getParent() + "/widget_" + System.nanoTime() + ".zip";
			uploadedZipFile = new File(newFileName);
			appZipFile.renameTo(uploadedZipFile);
			HttpClientFactory httpClient = HttpClientFactory.getInstance(createAppURL, HttpClientFactory.HttpMethod.POST);
			ContentPart contentPart = new ContentPart();
			// The zip goes as a binary multipart field named "app_zip".
			contentPart.setFilePart("app_zip", uploadedZipFile, HttpClientFactory.ContentType.BINARY);
			httpClient.setContentPart(contentPart);
			long startTime = System.currentTimeMillis();
			httpResp = httpClient.execute();
			httpResp.getStatusCode();
			InputStream is = httpResp.getResponseStream();
			// Integer division reports whole seconds, e.g. 2500 ms logs 2.
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", (System.currentTimeMillis() - startTime) / 1000);
			// Deleted only when its canonical path starts with the server home plus "/temp", so
			// zips kept elsewhere survive; the body is read from the stream afterwards.
			if (uploadedZipFile.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + "/temp")) {
				uploadedZipFile.delete();
			}

			// The whole body is read as UTF-8 and parsed; a non-JSON body throws and ends in the
			// catch with an empty result.
			JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
			// Any "error" key yields message "error"; the finally block still runs cleanup before
			// this return.
			if(response.has("error")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
				appResponse.put("message", "error");
				return appResponse;
			}else {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | ADDED SUCCESSFULLY | RESPONSE : {0}", response);
				// A success reply must hold "appObj"; it is turned into a WidgetBean, and that
				// bean is wrapped as JSON under "widgetBean".
				JSONObject appWidgetInfo = response.getJSONObject("appObj");
				appResponse.put("widgetBean", new JSONObject(WidgetBean.getInstance(appWidgetInfo)));
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
		}finally {
			// Repeats the temp-folder cleanup for paths where an exception came before the earlier
			// delete.
			if (uploadedZipFile != null && uploadedZipFile.exists()) {
				if (uploadedZipFile.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + "/temp")) {
					uploadedZipFile.delete();
				}
			}
			HttpClientFactory.closeResource(new Closeable[]{httpResp});

		}
		return appResponse;

	}

	/**
	 * Edit Action Code
	 * 
	 * @param File   zipped application file
	 * @param String service invoke URI
	 * @return JSON response
	 */

	public static JSONObject updatePrivateApp(File appZipFile, String updateAppURL) throws Exception {

		JSONObject appResponse = new JSONObject();
		File uploadedZipFile = null;
		HttpClientResponse httpResp = null;
		try {
			HttpClientFactory httpClient = HttpClientFactory.getInstance(updateAppURL, HttpClientFactory.HttpMethod.POST);
			// The zip is optional: with null the POST goes out without a file part, and no file is
			// renamed or deleted.
			if (appZipFile != null) {
				String newFileName = appZipFile.getParent() + "/widget_" + System.nanoTime() + ".zip";
				uploadedZipFile = new File(newFileName);
				appZipFile.renameTo(uploadedZipFile);
				ContentPart filePart = new ContentPart();
				filePart.setFilePart("app_zip", uploadedZipFile, HttpClientFactory.ContentType.BINARY);
				httpClient.setContentPart(filePart);
			}
			httpResp = httpClient.execute();
			long startTime = System.currentTimeMillis();
			httpResp.getStatusCode();
			InputStream is = httpResp.getResponseStream();
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", (System.currentTimeMillis() - startTime) * 1000);
			if (uploadedZipFile != null && uploadedZipFile.exists()) {
				if (uploadedZipFile.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + "/temp")) {
					uploadedZipFile.delete();
				}
			}
			JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
			// Unlike create, a reply without "error" but with "message" passes that message back
			// unchanged; only a reply with neither is read as success via "appObj".
			if(response.has("error")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
				appResponse.put("message", "error");
				return appResponse;
			}else if (response.has("message")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | ERROR OCCURED | RESPONSE : {0}", response);
				appResponse.put("message", response.getString("message"));
				return appResponse;
			}else {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | UPDATED SUCCESSFULLY | RESPONSE : {0}", response);
				JSONObject appWidgetInfo = response.getJSONObject("appObj");
				appResponse.put("widgetBean", new JSONObject(WidgetBean.getInstance(appWidgetInfo)));
			}

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
		}finally {
			if (uploadedZipFile != null && uploadedZipFile.exists()) {
				if (uploadedZipFile.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + "/temp")) {
					uploadedZipFile.delete();
				}
			}
			HttpClientFactory.closeResource(new Closeable[]{httpResp});

		}
		return appResponse;
	}

	/**
	 * delete the private application
	 * 
	 * @param String application id
	 * @return JSON response
	 */

	public static JSONObject deletePrivateApp(String appUUID) throws Exception {

		JSONObject appResponse = new JSONObject();
		// Reads the stored workspace name directly and never creates one, unlike getWorkspace.
		String workspaceName = WidgetsUtil.getWorkspaceName();
		HttpClientResponse httpResp = null;
		
		try {
			// DELETE goes to {base}{workspace}/apps/internal_delete/{appUUID} with the signature
			// as the only query parameter.
			String DELETE_APP_URL = SIGMA_BASE_URI + workspaceName + "/apps/internal_delete/" + appUUID + "?" + ISCSIGNATURE + SecurityUtil.sign();
			HttpClientFactory httpClient = HttpClientFactory.getInstance(DELETE_APP_URL, HttpClientFactory.HttpMethod.DELETE);
			httpResp = httpClient.execute();
			long startTime = System.currentTimeMillis();
			httpResp.getStatusCode();
			InputStream is = httpResp.getResponseStream();
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", (System.currentTimeMillis() - startTime) * 1000);
			JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
			// These checks are not exclusive and each may overwrite "message", so a reply with
			// both "error" and a true "success" ends as "true"; if none match, the object is
			// returned empty.
			if(response.has("error")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(ZAPPS) | ERROR OCCURRED | RESPONSE : {0}", response);
				appResponse.put("message", "error");
			}
			if(response.has("message") && response.getString("message").equals("App not found")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | APP NOT FOUND | RESPONSE : {0}", response);
				appResponse.put("message", APP_NOT_FOUND);
			}
			// optBoolean reads "success" as false when it cannot be read as a boolean, so only a
			// true value counts as deleted.
			if(response.has("success") && response.optBoolean("success")) {
				LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | DELETED SUCCESSFULLY | RESPONSE : {0}", response);
				appResponse.put("message", "true");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
		}finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});

		}
		return appResponse;
	}

	/**
	 * download the widged zipped file
	 * 
	 * @param WidgetBean existing widget bean object
	 * @return Inputstream response
	 * @throws Exception
	 */

	public static InputStream downloadPrivateApp(WidgetBean widgetBean) throws Exception {

		String workspaceName = WidgetsUtil.getWorkspaceName();
		// Carries the bean's version, so the exact stored version of the app is fetched.
		String DOWNLOAD_APP_URL = SIGMA_BASE_URI + workspaceName + "/apps/internal_download/" + widgetBean.getAppUUID() + "?version=" + widgetBean.getVersion() + "&" + ISCSIGNATURE + SecurityUtil.sign(); 
		HttpClientResponse httpResp = null;
		InputStream inputStream = null;
		
		try {
			HttpClientFactory httpClient = HttpClientFactory.getInstance(DOWNLOAD_APP_URL, HttpClientFactory.HttpMethod.GET);
			long startTime = System.currentTimeMillis();
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			// The status code is only logged; the stream is returned whatever the status.
			int responseCode = httpResp.getStatusCode();
			LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | RESPONSE CODE : {0}", responseCode);
			// The response is not closed here because the stream is handed back; the caller reads
			// and closes it.
			inputStream = httpResp.getResponseStream();
			LOGGER.log(Level.INFO, "| WIDGET LOGGER | DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", (System.currentTimeMillis() - startTime) * 1000);
			return inputStream;
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);		
		}
		return inputStream;
		
	}

}
