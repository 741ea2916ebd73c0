/*
 * Creates, updates, deletes and downloads widget packages stored as private apps in a workspace on
 * the remote REST service under SIGMA_BASE_URI. createPrivateApp and updatePrivateApp first call
 * getWorkspace, which reserves a workspace through createWorkspace when WidgetsUtil reports none;
 * an empty name makes them stop with WORKSPACE_NOT_EXISTS. Each request URL carries a
 * SecurityUtil.sign() signature, and uploads send a renamed copy of the zip as an "app_zip" file
 * part. Replies are parsed as JSON and returned to callers as a "message" or "widgetBean" key.
 * deletePrivateApp and downloadPrivateApp take the workspace name already stored by
 * WidgetsUtil.getWorkspaceName.
 */
package com.zoho.creator.integration.internal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class ZohoApps {

    private static final Logger LOGGER = Logger.getLogger(ZohoApps.class.getName());
    
    /**
     * Every request URL in this class starts from this domain through SIGMA_BASE_URI.
     */
    private static final String SIGMA_DOMAIN = DataModelConstants.INTEGRATION_SIGMA_URL;
    
    private static final String SIGMA_BASE_URI = SIGMA_DOMAIN + "/workspace/restapi/";
    
    /**
     * These query fragments begin with '&', so each must be appended after a parameter that
     * already follows a '?'.
     */
    private static final String SIGMA_WORKSPACE_DETAILS = "&workspace_type=7";
    
    private static final String SIGMA_SERVICE_DETAILS = "&service_no=16";
    
    private static final String SIGMA_PRIVATE_PUBLISH = "&is_private_publish=true";
    
    private static final String SIGMA_VERSION_OVERRIDE = "&overwrite_current_version=true";
    
    /**
     * The public message strings are the values callers compare against the "message" key of the
     * returned JSON.
     */
    public static final String APP_NOT_FOUND = "Application Not Found.";
    
    public static final String WORKSPACE_ALREADY_EXISTS = "This name already exists.";
    
    public static final String WORKSPACE_NOT_EXISTS = "This workspace does not exist.";
    
    /**
     * Returns the creator ZID as the workspace name when a workspace is recorded, otherwise the
     * result of createWorkspace, which is "" when the reservation fails. Callers treat "" as "no
     * workspace".
     */
    public static String getWorkspace(long scopeId) throws Exception {
        String workspaceName = "";

        if(WidgetsUtil.isWorkspaceAvailable()) {
            workspaceName = WidgetsUtil.getCreatorZID();
        } else {
            workspaceName = ZohoApps.createWorkspace(WidgetsUtil.getCreatorZID());
        }

        return workspaceName;
    }

    /**
     * Only a reply whose "response" equals "success" leads to WidgetsUtil.createWorkspace() being
     * called and its value returned. Error replies, HTTP failures and unparseable bodies are
     * logged and swallowed, so the caller just receives "".
     */
    private static String createWorkspace(String workspaceName) throws Exception {
        boolean createWorkspaceStatus = false;
        HttpClientResponse httpResp = null;
        try {
            // For example: SIGMA_BASE_URI + "reservespace/internal?workspace_name=<zid>" +
            // SIGMA_WORKSPACE_DETAILS + "&created_by=<zuid>&iscsignature=<signature>".
            String CREATE_WORKSPACE_URL = SIGMA_BASE_URI
                    + "reservespace/internal"
                    + "?workspace_name=" + workspaceName
                    + SIGMA_WORKSPACE_DETAILS
                    + "&created_by=" + CreatorIAMUtil.getCurrentUser().getZUID()
                    + "&iscsignature=" + SecurityUtil.sign();
            HttpClientFactory httpClient = HttpClientFactory.getInstance(CREATE_WORKSPACE_URL, HttpClientFactory.HttpMethod.POST);
            httpClient.setProxy(false);
            httpResp = httpClient.execute();
            int responseCode = httpResp.getStatusCode();
            JSONObject response = new JSONObject(httpResp.getResponse());
            // The three checks are independent, so one reply can be logged more than once. Only
            // the "success" check changes the outcome.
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
            // Runs on every path, so the response is released even when JSON parsing throws.
            HttpClientFactory.closeResource(httpResp);
        }
        // The local workspace record is created only after the remote reservation has succeeded.
        if (createWorkspaceStatus) {
            return WidgetsUtil.createWorkspace();
        }
        return "";
    }

    /**
     * appMeta must hold "appZip" as a java.io.File and "appName" as a string. The cast and get run
     * before the try, so a missing "appZip" throws out of the method. The result holds "message"
     * (WORKSPACE_NOT_EXISTS or "error") or "widgetBean". If the request block throws, the result
     * is an empty object.
     */
    public static JSONObject createPrivateApp(JSONObject appMeta) throws Exception{
        JSONObject appResponse = new JSONObject();
        File appZipFile = (File) appMeta.get("appZip");
        File uploadedZipFile = null;
        String workspaceName = getWorkspace(AppCreatorUtil.getZohoSpaceId());
        if(workspaceName.isEmpty()){
            appResponse.put("message", WORKSPACE_NOT_EXISTS);
            return appResponse;
        }
        HttpClientResponse httpResp = null;
        try{
                // The single-argument URLEncoder.encode uses the platform default charset, so "My
                // Widget" is sent as "My+Widget".
                String CREATE_APP_URL = SIGMA_BASE_URI
                        + workspaceName
                        + "/apps/internal_create"
                        + "?iscsignature=" + SecurityUtil.sign()
                        + SIGMA_SERVICE_DETAILS
                        + SIGMA_PRIVATE_PUBLISH
                        + "&app_name=" + URLEncoder.encode(appMeta.getString("appName"))
                        + "&app_type=1&app_visibility=private";;
                // The zip is renamed in its own directory to a nanoTime-based name before upload.
                // For example, /dir/upload.zip becomes /dir/widget_123456789.zip.
                String newFileName = appZipFile.getParent() + "/widget_" + System.nanoTime() + ".zip";
                uploadedZipFile = new File(newFileName);
                appZipFile.renameTo(uploadedZipFile);
                HttpClientFactory httpClient = HttpClientFactory.getInstance(CREATE_APP_URL, HttpClientFactory.HttpMethod.POST);
                ContentPart contentPart = new ContentPart();
                contentPart.setFilePart("app_zip", uploadedZipFile, HttpClientFactory.ContentType.BINARY);
                httpClient.setContentPart(contentPart);

                // Only the execute call is timed. The log shows seconds, so 2500 ms is written as
                // 2.5.
                long startTime = System.currentTimeMillis();
                httpResp = httpClient.execute();
                int responseCode = httpResp.getStatusCode();
                InputStream is = httpResp.getResponseStream();

                LOGGER.log(Level.INFO, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", (System.currentTimeMillis() - startTime) / 1000.0);

                // The renamed zip is deleted only when its canonical path lies under
                // ConfigUtil.getCatalinaHome() + "/temp". Zips elsewhere are left in place.
                if(uploadedZipFile.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + "/temp")){
                    uploadedZipFile.delete();
                }

                // The body is read as UTF-8 and parsed. A non-JSON body throws, is caught below,
                // and leaves appResponse empty.
                JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
                if (response.has("error")) {
                    LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
                    appResponse.put("message", "error");
                    return appResponse;
                }
                LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | ADDED SUCCESSFULLY | RESPONSE : {0}", response);
                // getJSONObject throws when "appObj" is absent. The catch below then turns that
                // case into an empty result.
                JSONObject appWidgetInfo = response.getJSONObject("appObj");
                appResponse.put("widgetBean", new JSONObject(WidgetBean.getInstance(appWidgetInfo)));
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | ADD WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
        }finally{
            // Repeats the cleanup for paths that threw before the earlier delete. The exists()
            // check skips files already removed.
            if(uploadedZipFile != null && uploadedZipFile.exists() && uploadedZipFile.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + "/temp")){
                uploadedZipFile.delete();
            }
            HttpClientFactory.closeResource(httpResp);
        }
        return appResponse;
    }

    /**
     * "widgetId" must be a string that parses as a long. A NumberFormatException or a lookup
     * failure escapes before the try. The method returns the same shapes as createPrivateApp, plus
     * any "message" sent back by the server.
     */
    public static JSONObject updatePrivateApp(JSONObject appMeta) throws Exception {
        JSONObject appResponse = new JSONObject();
        Long widgetId = Long.parseLong(appMeta.getString("widgetId"));
        WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(widgetId);
        File uploadedZipFile = null;
        String workspaceName = getWorkspace(AppCreatorUtil.getZohoSpaceId());
        if(workspaceName.isEmpty()){
            appResponse.put("message", WORKSPACE_NOT_EXISTS);
            return appResponse;
        }
        // A stored widget with no app UUID has never been uploaded, so it is created instead.
        // createPrivateApp resolves the workspace again on its own.
        if (widgetBean.getAppUUID().isEmpty()) {
           return createPrivateApp(appMeta);
        }
        HttpClientResponse httpResp = null;
        try {
            // SIGMA_PRIVATE_PUBLISH and SIGMA_VERSION_OVERRIDE follow the "?iscsignature"
            // parameter, which is why they can start with '&'.
            String UPDATE_APP_URL = SIGMA_BASE_URI
                    + workspaceName
                    + "/apps/internal_update/"
                    + widgetBean.getAppUUID() 
                    + "?iscsignature=" + SecurityUtil.sign()
                    + SIGMA_PRIVATE_PUBLISH
                    +SIGMA_VERSION_OVERRIDE;
            // app_name is sent only when it differs from the stored name. An unchanged name adds
            // nothing to the URL.
            if (!appMeta.getString("appName").equals(widgetBean.getAppName())) {
                UPDATE_APP_URL += "&app_name=" + URLEncoder.encode(appMeta.getString("appName"));
            }
            HttpClientFactory httpClient = HttpClientFactory.getInstance(UPDATE_APP_URL, HttpClientFactory.HttpMethod.POST);
            // The zip is optional on update. Without it, the POST is sent with no file part and
            // only the URL parameters.
            File appZipFile = appMeta.has("appZip") ? (File) appMeta.get("appZip") : null;
            if(appZipFile != null) {
                String newFileName = appZipFile.getParent() + "/widget_" + System.nanoTime() + ".zip";
                uploadedZipFile = new File(newFileName);
                appZipFile.renameTo(uploadedZipFile);
                ContentPart filePart = new ContentPart();
                filePart.setFilePart("app_zip", uploadedZipFile, HttpClientFactory.ContentType.BINARY);
                httpClient.setContentPart(filePart);
            }

            long startTime = System.currentTimeMillis();
            httpResp = httpClient.execute();
            int responseCode = httpResp.getStatusCode();
            InputStream is = httpResp.getResponseStream();

            LOGGER.log(Level.INFO, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", (System.currentTimeMillis() - startTime) / 1000.0);

            if (uploadedZipFile != null && uploadedZipFile.exists() && uploadedZipFile.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + "/temp")) {
                uploadedZipFile.delete();
            }

            JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
            if (response.has("error")) {
                LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | ERROR OCCURRED | RESPONSE : {0}", response);
                appResponse.put("message", "error");
                return appResponse;
            }
            // Unlike the create path, any "message" key in the reply counts as a failure and is
            // passed back to the caller verbatim.
            if (response.has("message")) {
                LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | ERROR OCCURED | RESPONSE : {0}", response);
                appResponse.put("message", response.getString("message"));
                return appResponse;
            }
            LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | UPDATED SUCCESSFULLY | RESPONSE : {0}", response);
            JSONObject appWidgetInfo = response.getJSONObject("appObj");
            appResponse.put("widgetBean", new JSONObject(WidgetBean.getInstance(appWidgetInfo)));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | UPDATE WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
        } finally {
            if (uploadedZipFile != null && uploadedZipFile.exists() && uploadedZipFile.getCanonicalPath().startsWith(ConfigUtil.getCatalinaHome() + "/temp")) {
                uploadedZipFile.delete();
            }
            HttpClientFactory.closeResource(httpResp);
        }
        return appResponse;
    }

    /**
     * The workspace name comes from WidgetsUtil.getWorkspaceName(), so no workspace is reserved
     * here. The result's "message" is "error", APP_NOT_FOUND or "true". It is an empty object when
     * none of the checks match or the request throws.
     */
    public static JSONObject deletePrivateApp(String appUUID) throws Exception{
        JSONObject appResponse = new JSONObject();
        String workspaceName = WidgetsUtil.getWorkspaceName();
        HttpClientResponse httpResp = null;
        try{
            String DELETE_APP_URL = SIGMA_BASE_URI
                    + workspaceName
                    + "/apps/internal_delete/"
                    + appUUID
                    + "?iscsignature=" + SecurityUtil.sign();
            HttpClientFactory httpClient = HttpClientFactory.getInstance(DELETE_APP_URL, HttpClientFactory.HttpMethod.DELETE);

            long startTime = System.currentTimeMillis();
            httpResp = httpClient.execute();
            int responseCode = httpResp.getStatusCode();
            InputStream is = httpResp.getResponseStream();

            LOGGER.log(Level.INFO, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", (System.currentTimeMillis() - startTime) / 1000.0);

            JSONObject response = new JSONObject(IOUtils.toString(is, "UTF-8"));
            // The checks run in order and each writes the same key, so a later match overwrites an
            // earlier one. For example, {"message":"App not found"} yields APP_NOT_FOUND, and
            // {"success":true} yields "true".
            if (response.has("error")) {
                LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(ZAPPS) | ERROR OCCURRED | RESPONSE : {0}", response);
                appResponse.put("message", "error");
            }
            if (response.has("message") && response.getString("message").equals("App not found")) {
                LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | APP NOT FOUND | RESPONSE : {0}", response);
                appResponse.put("message", ZohoApps.APP_NOT_FOUND);
            }
            if (response.has("success") && response.optBoolean("success")) {
                LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | DELETED SUCCESSFULLY | RESPONSE : {0}", response);
                appResponse.put("message", "true");
            }
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DELETE WIDGET(SIGMA) | EXCEPTION OCCURRED | EXCEPTION : ", ex);
        }finally{
            HttpClientFactory.closeResource(httpResp);
        }
        return appResponse;
    }

    /**
     * The URL, including SecurityUtil.sign(), is built outside the try, so its failures propagate.
     * Only HttpClientException is caught, and it makes the method return null.
     */
    public static InputStream downloadPrivateApp(WidgetBean widgetBean) throws Exception {
        String workspaceName = WidgetsUtil.getWorkspaceName();
        String DOWNLOAD_APP_URL = SIGMA_BASE_URI
            + workspaceName
            + "/apps/internal_download/"
            + widgetBean.getAppUUID()
            + "?version=" + widgetBean.getVersion()
            + "&iscsignature=" + SecurityUtil.sign();
        HttpClientResponse httpResp = null;
        InputStream inputStream = null;
        try {
            HttpClientFactory httpClient = HttpClientFactory.getInstance(DOWNLOAD_APP_URL, HttpClientFactory.HttpMethod.GET);
            long startTime = System.currentTimeMillis();
            httpClient.setProxy(false);
            httpResp = httpClient.execute();
            int responseCode = httpResp.getStatusCode();
            LOGGER.log(Level.SEVERE, "| WIDGET LOGGER | DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | RESPONSE CODE : {0}", responseCode);
            // The stream is returned whatever the status code, and httpResp is not closed here, so
            // the body stays readable for the caller.
            inputStream = httpResp.getResponseStream();
            LOGGER.log(Level.INFO, "| WIDGET LOGGER | DOWNLOAD WIDGET(SIGMA) | RESPONSE RECEIVED | TIMETAKEN(s) : {0}", (System.currentTimeMillis() - startTime) / 1000.0);
        } catch (HttpClientException hce) {
            LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
        }
        return inputStream;
    }
}
