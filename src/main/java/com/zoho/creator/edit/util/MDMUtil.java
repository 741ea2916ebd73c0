/*
 * Connects the app builder to an external MDM service over HTTP. It sets up an organisation data
 * space, uploads signed mobile app builds and their icons, creates groups and adds users to them,
 * and manages the APNS certificate and CSR file. It also records which signed app each
 * service-side app came from in the Mdm_Apps_Mapping table. Nearly every request sends the org
 * access token from getOrgAccessTokenForMdmConnection in the Authorization header, so
 * createDataSpace must have stored that token before the other calls can work. addAppToMDM creates
 * the mapping, updateMdmApp moves it to a newer signed build, and deleteMdmApp removes it. Most
 * methods log failures and return null or false; only the APNS upload, APNS delete and CSR
 * download rethrow.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.io.Files;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MDMUtil {
    /**
     * Shared logger. Every message in this class is written at SEVERE, including routine traces of
     * requests and responses.
     */
    private static Logger logger = Logger.getLogger(MDMUtil.class.getName());

    /**
     * Returns the org access token of the MDM system connection after making sure a data space
     * exists. On any caught failure it returns null. sharedBy is passed to ConnectionUtil when the
     * zaaid or token is stored, and sharedByDisp becomes the company name sent to the service.
     */
    public static String createDataSpace(String sharedBy,String sharedByDisp) throws Exception{
        HttpClientResponse httpResp =null;
        try {
            // Reads the user, super admin, token, zaaid and ticket before branching, so the early
            // return below can hand back the token as it stood when the call began.
            CreatorUser user=CreatorIAMUtil.getCurrentUser();
            Long loginUserZUID =user.getZUID();
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            CreatorUser superAdminUser = CreatorUser.getUserByZuid(zcAccountUsers.getSuperAdminZuid());
            String orgAccesstoken = getOrgAccessTokenForMdmConnection();
            Long zaaid = getZaaidForMdmConnection();
            String userTicket = IAMUtil.getCurrentTicket();
            // When MDM cannot be enabled, this returns the token read above, which may itself be
            // null. It does not return a plain null the way the failure paths below do.
            if(!OrgUtil.canEnableMDM(AppCreatorUtil.getZohoSpaceId(),zcAccountUsers.getSuperAdminZuid())){
                logger.log(Level.SEVERE,"\n\n\n DATA SPACE CREATION FAILED ");
                return orgAccesstoken;
            } else if(ZohoCreatorUtil.isSuperAdmin() && zaaid == null) {
                // This single request is authorised by the user's current ticket in the query
                // string. Every other request in the class sends the org token in a header
                // instead.
                String createDataSpaceUrl = DataModelConstants.MDM_SERVICE_API_URL + "/create_data_space?service=creator&ticket="+userTicket;
                logger.log(Level.SEVERE,"\n\n\n MDM_SERVICE_API_URL {0}",DataModelConstants.MDM_SERVICE_API_URL);
                HttpClientFactory requestObj = HttpClientFactory.getInstance(createDataSpaceUrl,HttpClientFactory.HttpMethod.POST);
                // The only request in the class that sets a socket timeout. It uses 240000.
                requestObj.setSocketTimeout(240000);
                JSONObject createDataSpaceObj = new JSONObject();
                createDataSpaceObj.put("zuid",loginUserZUID);
                // The company name is the display name plus a fixed suffix. For example, a display
                // name of "Acme" gives "AcmeOrgCreator". uploadApnsCertificate builds its
                // company_name the same way.
                createDataSpaceObj.put("companyname",sharedByDisp+"OrgCreator");
                requestObj.setRequestBody(createDataSpaceObj.toString(),HttpClientFactory.ContentType.JSON);
                requestObj.setProxy(false);
                httpResp = requestObj.execute();
                logger.log(Level.SEVERE,"\n\n\n OPEN APNS LINK HttpResp ::: {0}",httpResp);
                String response = httpResp.getResponse();
                logger.log(Level.SEVERE,"\n\n Response {0}",response);
                // An empty body skips all handling, and the method goes on to the final token
                // read.
                if(!response.isEmpty()){
                    JSONObject respJO = new JSONObject(response);
                    if (respJO.has("result")) {
                        // On "success" the zid becomes the zaaid and is stored through
                        // ConnectionUtil. If storing fails, the method returns null. A "result"
                        // value other than success or failure falls through without a return.
                        if(respJO.get("result").toString().equals("success")){
                            zaaid = respJO.getLong("zid");
                            if (!ConnectionUtil.populateZaaidForMDM(sharedBy,zaaid,null)) {
                                logger.log(Level.SEVERE,"\n\n\n DATA SPACE CREATION FAILED {0}",response);
                                return null;
                            }
                        }else if(respJO.get("result").toString().equals("failure")){
                            logger.log(Level.SEVERE,"\n\n\n DATA SPACE CREATION FAILED {0}",response);
                            return null;
                        }
                    } else if (respJO.get("error_description").toString().equals("Service already integrated")) {
                        // For an org that is already integrated, the zaaid is recovered from the
                        // super admin's existing MDM app accounts instead of being created.
                        List<AccountsProto.Account.AppAccount> orgList = IAMProxy.getInstance().getAppAccountAPI().getAllAppAccountForAccount(AccountsConstants.OrgType.MDM.getType(), superAdminUser.getZOID()+"", "MDMOnDemand");
                        // Takes the first account in the list. An empty list throws, and the catch
                        // turns that into a null result.
                        zaaid = Long.parseLong(orgList.get(0).getZaaid());
                        if (!ConnectionUtil.populateZaaidForMDM(sharedBy,zaaid,null)) {
                            logger.log(Level.SEVERE,"\n\n\n DATA SPACE CREATION FAILED {0}",response);
                            return null;
                        }
                    }
                }
            }else if(ZohoCreatorUtil.isSuperAdmin() && zaaid != null){
                if(!ConnectionUtil.populateOrgAuthtokenForMDM(sharedBy,zaaid)){
                    logger.log(Level.SEVERE,"\n\n\n DATA SPACE CREATION FAILED ");
                    return null;
                }
            }
            // Reads the token again instead of reusing the earlier value, so the result reflects
            // the connection after the branches above have run.
            return getOrgAccessTokenForMdmConnection();
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            // Releases the single response this method may hold, whichever path returned.
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Returns the ORGANIZATION_ID config param of the MDM system connection. It returns null when
     * the connection is missing, when it has no config params, when the key is absent, or when the
     * lookup throws. Because has() is checked first, a value that is present but not numeric comes
     * back from optLong as 0, not null.
     */
    public static Long getZaaidForMdmConnection() throws Exception{
        try{
            Long zaaid = null;
            ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOMDM);
            if(systemConnection==null){
                return null;
            }
            JSONObject configParams=systemConnection.getConfigParams();
            if(configParams!=null && configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())) {
                zaaid= configParams.optLong(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
            }
            return zaaid;
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /**
     * The org access token is the auth key of the same system connection that holds the zaaid. It
     * is null when no connection exists or the lookup throws, and getmdmPermissionDisplay treats
     * null as "no data space yet".
     */
    public static String getOrgAccessTokenForMdmConnection() throws Exception{
        try{
            ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOMDM);
            if(systemConnection==null){
                return null;
            }
            return systemConnection.getAuthKey();
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Lists the apps in a group, then fetches each app's details in list order. It returns the
     * app_id of the first app whose platform_type equals platform. It returns null when no app
     * matches, the list is empty, the body is empty or any error occurs. Each app checked costs
     * one extra request: with three apps where the second matches, three requests are made in
     * total.
     */
    public static Long getAppFromMDM(Long groupId,String orgAuthtoken,int platform) throws Exception{
        HttpClientResponse httpResp =null;
        try{
            String getAppUrl = DataModelConstants.MDM_SERVICE_API_URL + "/groups/"+ groupId +"/apps?service=creator";
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Authorization","Zoho-oauthtoken " + orgAuthtoken);
            // The group id is sent in the path and also in a JSON body attached to this GET.
            JSONObject getGroupObj = new JSONObject();
            getGroupObj.put("id",groupId);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(getAppUrl,HttpClientFactory.HttpMethod.GET);
            requestObj.setHeaders(headers);
            requestObj.setRequestBody(getGroupObj.toString(),HttpClientFactory.ContentType.JSON);
            requestObj.setProxy(false);

            httpResp = requestObj.execute();
            logger.log(Level.SEVERE,"\n\n\n GET APP FROM MDM HttpResp ::: {0}",httpResp);
            String getResponse = httpResp.getResponse();
            logger.log(Level.SEVERE,"\n\n Response {0}",getResponse);
            Long mdmAppIds[] = new Long[2];
            if(!getResponse.isEmpty()){
                Long mdmAppId = null;
                JSONObject respObj = new JSONObject(getResponse);
                JSONArray jsonArray = respObj.getJSONArray("app_details");
                mdmAppIds = new Long[jsonArray.length()];
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    logger.log(Level.SEVERE,"\n\n jsonObject {0}",jsonObject);
                    // app_id is read through toString, so it parses whether the service sends it
                    // as a JSON number or as a string.
                    mdmAppIds[i] = Long.parseLong(jsonObject.get("app_id").toString());
                    String response = getAppDetailsFromMDM(groupId,mdmAppIds[i],orgAuthtoken,platform);
                    if(!response.isEmpty()){
                        JSONObject appDetails = new JSONObject(response);
                        // platform_type also goes through toString and parseInt before the int
                        // comparison, so "2" and 2 both match platform 2.
                        if(platform == Integer.parseInt(appDetails.get("platform_type").toString())){
                            mdmAppId = Long.parseLong(appDetails.get("app_id").toString());
                            return mdmAppId;
                        }
                    }
                }
                return mdmAppId;
            }else{
                return null;
            }
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Returns the raw response body for one app in a group, or null on any error. The caller does
     * the JSON parsing.
     */
    public static String getAppDetailsFromMDM(Long groupId, Long mdmAppId, String orgAuthtoken,int platform) throws Exception{
        HttpClientResponse httpResp =null;
        try{
            String getAppUrl = DataModelConstants.MDM_SERVICE_API_URL + "/groups/"+ groupId +"/apps/"+mdmAppId+"?service=creator";
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Authorization","Zoho-oauthtoken " + orgAuthtoken);
            JSONObject getGroupObj = new JSONObject();
            getGroupObj.put("id",groupId);
            getGroupObj.put("aid",mdmAppId);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(getAppUrl,HttpClientFactory.HttpMethod.GET);
            requestObj.setHeaders(headers);
            requestObj.setRequestBody(getGroupObj.toString(),HttpClientFactory.ContentType.JSON);
            requestObj.setProxy(false);

            httpResp = requestObj.execute();
            logger.log(Level.SEVERE,"\n\n\n GET APP DETAILS FROM MDM HttpResp ::: {0}",httpResp);
            String getResponse = httpResp.getResponse();
            logger.log(Level.SEVERE,"\n\n Response {0}",getResponse);
            return getResponse;
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Makes up to three requests in order: upload the signed build file, optionally upload an icon
     * image, then create the app using the returned file ids. It saves the signed app to service
     * app mapping and returns the new service app id. It returns null when an upload body is empty
     * or anything throws.
     */
    public static Long addAppToMDM(ZCApplication app, Long signedAppId, Long groupId, int cSappType, int platform, String orgAuthtoken, String sharedBy) throws Exception{
        HttpClientResponse httpResp =null;
        try{
            String addFileUrl = DataModelConstants.MDM_SERVICE_API_URL + "/files?service=creator";
            String signedAppFilePath = MobileAppsUtil.getSignedAppPropValue(signedAppId,"SIGNEDAPP_FILEPATH");
            String fileName = signedAppFilePath;
            // A stored path with no dot is treated as a folder. The file name is the text after
            // the first underscore plus ".apk", and it is appended to the path. For example,
            // "123_MyApp" gives fileName "MyApp.apk" and path "123_MyApp/MyApp.apk". With no
            // underscore, indexOf gives -1, so the whole string is used: "MyApp" becomes
            // "MyApp.apk".
            if(!signedAppFilePath.contains(".")){
                fileName = signedAppFilePath.substring(signedAppFilePath.indexOf("_")+1)+".apk";
                signedAppFilePath = signedAppFilePath +"/"+ fileName;
            }
            // The bytes come from the sharedBy owner's document store, using the path with a
            // leading slash.
            byte[] bytes = AppCreatorUtil.getDocumentContent(sharedBy, "/"+signedAppFilePath);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Zoho-oauthtoken " + orgAuthtoken);
            headers.put("content-disposition", "attachment:filename=" + fileName);
            String contentType = "";
            // Platform 1 is sent with the ipa content type. Every other platform value gets the
            // apk content type.
            if(platform==1) {
                contentType = "application/x-itunes-ipa";
            }else{
                contentType = "application/vnd.android.package-archive";
            }
            headers.put("Content-Type", contentType);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(addFileUrl, HttpClientFactory.HttpMethod.POST);
            requestObj.setHeaders(headers);
            requestObj.setRequestByte(bytes);
            requestObj.setProxy(false);

            httpResp = requestObj.execute();
            logger.log(Level.SEVERE, "\n\n\n ADD APP TO MDM FILE ADDITION HttpResp ::: {0}", httpResp);
            String response = httpResp.getResponse();
            logger.log(Level.SEVERE, "\n\n Response {0}", response);
            // The code-sign icon list supplies type at index 0, name at 1 and theme at 2.
            List<String> iconDetails = MobileAppsUtil.getCodeSignAppIconDetails(app, platform, cSappType);
            String iconType = iconDetails.get(0);
            String iconName = iconDetails.get(1);
            String iconTheme = iconDetails.get(2);
            // After this reassignment, iconDetails holds the app's own icon details. The
            // foreground theme comes from index 3, and the later icon file name also reads index 1
            // of this list, not of the code-sign list.
            iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
            String iconForegroundTheme = iconDetails.get(3);
            String resp = "";
            // Icon type 2 skips the icon upload, so resp stays empty and the created app gets no
            // display_image. Type 1 renders a default icon and type 3 generates a letter icon. Any
            // other type uploads the empty byte array.
            if(Integer.parseInt(iconType) != 2){
                byte[] imgBytes = new byte[0];
                // The temporary directory is needed only by the letter-icon branch, but it is
                // created and then deleted for every icon type except 2.
                File tmpDir = Files.createTempDir();
                if(Integer.parseInt(iconType) == 1){
                    // For platform 1 only, the "blue" theme is looked up as "lightblue". Other
                    // themes and platforms pass through unchanged.
                    if(iconTheme.equalsIgnoreCase("blue") && platform == 1){
                        iconTheme = "lightblue";
                    }
                    BufferedImage image = ImageIO.read(AppCreatorUtil.getDefaultAppIconFile(iconName, iconTheme, AppCreatorUtil.getZuidFromScreenName(sharedBy)));
                    // The image is resized to its own width and height, while the background
                    // theme, foreground theme and platform are applied.
                    image = AppIconUtil.resize(image, image.getWidth(), image.getHeight(),iconTheme,iconForegroundTheme,platform);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", baos);
                    imgBytes = baos.toByteArray();
                } else if(Integer.parseInt(iconType) == 3){
                    imgBytes = FileUtils.readFileToByteArray(ZohoCreatorUtil.createAlphabetIconImage(tmpDir,iconName,iconTheme,iconForegroundTheme,platform));
                }
                FileUtils.deleteQuietly(tmpDir);
                headers = new HashMap<String, String>();
                headers.put("Authorization", "Zoho-oauthtoken " + orgAuthtoken);
                headers.put("content-disposition", "attachment:filename=" + iconDetails.get(1) + ".png");
                headers.put("Content-Type","image/png");
                Map<String, String> urlParams = new HashMap<String, String>();
                requestObj = HttpClientFactory.getInstance(addFileUrl, HttpClientFactory.HttpMethod.POST);
                requestObj.setHeaders(headers);
                requestObj.setRequestByte(imgBytes);
                requestObj.setProxy(false);
                // The file-upload body has already been copied into response, so the earlier HTTP
                // response can be closed before its variable is reused.
                HttpClientFactory.closeResource(httpResp);
                httpResp = null;
                httpResp = requestObj.execute();
                logger.log(Level.SEVERE, "\n\n\n ADD APP TO MDM ICON ADDITION HttpResp ::: {0}", httpResp);
                resp = httpResp.getResponse();
                logger.log(Level.SEVERE, "\n\n Response for image attachment {0}", resp);
            }
            // The app is registered only when the build upload returned a body. That body must
            // contain file_id, or get throws and the method returns null.
            if(!response.isEmpty()){
                JSONObject respJO = new JSONObject(response);
                logger.log(Level.SEVERE, "\n\n\n ADD APP TO MDM FILE ADDITION respJO ::: {0}", respJO.toString());
                String addAppUrl = DataModelConstants.MDM_SERVICE_API_URL + "/apps?service=creator";
                headers = new HashMap<String, String>();
                headers.put("Authorization", "Zoho-oauthtoken " + orgAuthtoken);
                headers.put("Content-Type","application/json");
                JSONObject addGroupObj = new JSONObject();
                addGroupObj.put("app_name",app.getApplicationName());
                addGroupObj.put("platform_type",platform);
                addGroupObj.put("supported_devices","3");
                // file_id from the build upload is what ties the registered app to the uploaded
                // binary.
                addGroupObj.put("app_file",respJO.get("file_id"));
                addGroupObj.put("app_type",2);
                // Category 1 goes with platform 1 and category 2 with every other platform,
                // matching the content-type choice above.
                if(platform==1) {
                    addGroupObj.put("app_category_id", 1);
                }else{
                    addGroupObj.put("app_category_id", 2);
                }
                addGroupObj.put("description"," ");
                // display_image is set only when the icon upload returned a non-empty body.
                if(!resp.isEmpty()){
                    JSONObject respImg = new JSONObject(resp);
                    addGroupObj.put("display_image",respImg.get("file_id"));
                }
                requestObj = HttpClientFactory.getInstance(addAppUrl, HttpClientFactory.HttpMethod.POST);
                requestObj.setHeaders(headers);
                requestObj.setRequestBody(addGroupObj.toString(), HttpClientFactory.ContentType.JSON);
                requestObj.setProxy(false);

                HttpClientFactory.closeResource(httpResp);
                httpResp = null;
                httpResp = requestObj.execute();
                logger.log(Level.SEVERE, "\n\n\n ADD APP TO MDM HttpResp ::: {0}", httpResp);
                String apiResponse = httpResp.getResponse();
                logger.log(Level.SEVERE, "\n\n Response {0}", apiResponse);
                Long mdmAppId;
                JSONObject resJSon;
                if(!apiResponse.isEmpty()){
                    resJSon = new JSONObject(apiResponse);
                    mdmAppId = Long.parseLong(resJSon.get("app_id").toString());
                    // The mapping is written only after the create call returns a parsable app_id.
                    // mapSignedAppAndMDMApp swallows its own errors, so a mapping that fails to
                    // save still lets the new id be returned.
                    MDMUtil.mapSignedAppAndMDMApp(signedAppId,mdmAppId);
                    return mdmAppId;
                } else {
                    return null;
                }
            }else {
                return null;
            }
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Inserts one Mdm_Apps_Mapping row that links a signed app id to a service app id. It does
     * this by passing a freshly built DataObject to update. Any persistence error is logged and
     * not rethrown.
     */
    public static void mapSignedAppAndMDMApp(Long signedAppId,Long mdmAppId){
        try{
            Persistence pers = AppCreatorUtil.getPersistence();
            DataObject dobj = DataAccess.constructDataObject();
            Row row = new Row("Mdm_Apps_Mapping");
            row.set("SIGNEDAPP_ID",signedAppId);
            row.set("MDM_APP_ID",mdmAppId);
            dobj.addRow(row);
            pers.update(dobj);
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Fetches the apps of a group and returns true at the first entry whose app_id equals the
     * given id's decimal string. An empty body, no match or any error gives false. The group id
     * here is a String, while the other group methods take a Long.
     */
    public static boolean isAppPushedToUsersGroup(Long mdmAppId,String groupId,String orgAuthtoken) throws Exception{
        HttpClientResponse httpResp =null;
        try{
            String getAppFromGroupUrl = DataModelConstants.MDM_SERVICE_API_URL + "/groups/" + groupId + "/apps?service=creator";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Zoho-oauthtoken " + orgAuthtoken);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(getAppFromGroupUrl, HttpClientFactory.HttpMethod.GET);
            requestObj.setHeaders(headers);
            requestObj.setProxy(false);
            httpResp = requestObj.execute();
            logger.log(Level.SEVERE,"\n\n\n IS APP PUSHED TO USERS HttpResp ::: {0}",httpResp);
            String response = httpResp.getResponse();
            logger.log(Level.SEVERE,"\n\n Response {0}",response);
            if(!response.isEmpty()){
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("app_details");
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if(object.get("app_id").equals(mdmAppId.toString())){
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return false;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return false;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Pushes one app to a group, asking the service to invite its users. Nothing is returned, and
     * failures are only logged.
     */
    public static void pushAppToUsersGroup(Long mdmAppId,Long groupId,String orgAuthtoken) throws Exception {
        HttpClientResponse httpResp =null;
        try{
            String pushAppToGroupUrl = DataModelConstants.MDM_SERVICE_API_URL + "/groups/"+ groupId +"/apps?service=creator";
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Authorization","Zoho-oauthtoken " + orgAuthtoken);
            JSONObject appIdsJObj = new JSONObject();
            appIdsJObj.put("app_id",mdmAppId.toString());
            JSONObject pushAppToUsersObj = new JSONObject();
            // app_details is a one-element array, so a failure_count of 1 below means this single
            // app was not pushed.
            pushAppToUsersObj.put("app_details",new JSONArray().put(appIdsJObj));
            pushAppToUsersObj.put("invite_user",true);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(pushAppToGroupUrl,HttpClientFactory.HttpMethod.POST);
            requestObj.setHeaders(headers);
            requestObj.setRequestBody(pushAppToUsersObj.toString(),HttpClientFactory.ContentType.JSON);
            requestObj.setProxy(false);
            httpResp = requestObj.execute();
            logger.log(Level.SEVERE,"\n\n\n PUSH APP TO USERS HttpResp ::: {0}",httpResp);
            String response = httpResp.getResponse();
            logger.log(Level.SEVERE,"\n\n Response {0}",response);
            if(!response.isEmpty()){
                JSONObject respJO = new JSONObject(response.toString());
                if(respJO.getInt("failure_count") == 1){
                    logger.log(Level.SEVERE, "\n\n\n App pushing to group failed {0}", respJO);
                }
            }
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Adds users by ZUID to a user group. The path is under /user_groups, not /groups as in the
     * other group calls. The List is converted to a JSON array by org.json, and an empty list
     * sends an empty array. An error_code in the response is only logged.
     */
    public static void addUsersToGroup(Long groupId, List<Long> userZuids,String orgAuthtoken) throws Exception {
        HttpClientResponse httpResp =null;
        try{
            String addUsersToGroupUrl = DataModelConstants.MDM_SERVICE_API_URL + "/user_groups/"+ groupId +"/users?service=creator";
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Authorization","Zoho-oauthtoken " + orgAuthtoken);
            JSONObject addUsersToGroupObj = new JSONObject();
            addUsersToGroupObj.put("zuids",userZuids);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(addUsersToGroupUrl,HttpClientFactory.HttpMethod.POST);
            requestObj.setHeaders(headers);
            requestObj.setRequestBody(addUsersToGroupObj.toString(),HttpClientFactory.ContentType.JSON);
            requestObj.setProxy(false);
            httpResp = requestObj.execute();
            logger.log(Level.SEVERE,"\n\n\n ADD USERS TO GROUP HttpResp ::: {0}",httpResp);
            String response = httpResp.getResponse();
            logger.log(Level.SEVERE,"\n\n Response {0}",response);
            if(!response.isEmpty()){
                JSONObject respJO = new JSONObject(response.toString());
                if(respJO.has("error_code")){
                    logger.log(Level.SEVERE, "\n\n\n Users Addition Failure {0}", respJO);
                }
            }
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Replaces the build of an app already registered with the service. It uploads the new signed
     * file, sends a PUT to the service app recorded for this web app and platform, and then points
     * the mapping row at the new signed app id.
     */
    public static Long updateMdmApp(ZCApplication app, Long signedAppId, int cSappType, int platform, String orgAuthtoken, String sharedBy) throws Exception {
        HttpClientResponse httpResp =null;
        try{
            String addFileUrl = DataModelConstants.MDM_SERVICE_API_URL + "/files?service=creator";
            Map<String, String> headers = new HashMap<String, String>();
            String signedAppFilePath = MobileAppsUtil.getSignedAppPropValue(signedAppId,"SIGNEDAPP_FILEPATH");
            String fileName = signedAppFilePath;
            if(!signedAppFilePath.contains(".")){
                fileName = signedAppFilePath.substring(signedAppFilePath.indexOf("_")+1)+".apk";
                signedAppFilePath = signedAppFilePath +"/"+ fileName;
            }
            byte[] bytes = AppCreatorUtil.getDocumentContent(sharedBy, "/"+signedAppFilePath);
            headers.put("Authorization", "Zoho-oauthtoken " + orgAuthtoken);
            headers.put("content-disposition", "attachment:filename=" + fileName);
            // This upload is labelled application/octet-stream whatever the platform, unlike the
            // platform-specific types in addAppToMDM.
            headers.put("Content-Type", "application/octet-stream");
            HttpClientFactory requestObj = HttpClientFactory.getInstance(addFileUrl, HttpClientFactory.HttpMethod.POST);
            requestObj.setHeaders(headers);
            requestObj.setRequestByte(bytes);
            httpResp = requestObj.execute();
            logger.log(Level.SEVERE, "\n\n\n UPDATE MDM APP file addition HttpResp ::: {0}", httpResp);
            String response = httpResp.getResponse();
            logger.log(Level.SEVERE, "\n\n Response {0}", response);
            if(!response.isEmpty()){
                // This upload response is parsed as a JSON array, and only the first element's
                // file_id is used.
                JSONArray respJsonArray = new JSONArray(response.toString());
                JSONObject respJO = respJsonArray.getJSONObject(0);

                // There must already be a mapping for this web app and platform. Without one, the
                // lookup returns null, the next get throws, and the catch returns null before any
                // PUT is sent.
                Row mdmAppsMappingRowOld = getMdmAppsMappingRowToBeUpdated(app.getApplicationId(),platform);
                String addAppUrl = DataModelConstants.MDM_SERVICE_API_URL + "/apps/"+mdmAppsMappingRowOld.get("MDM_APP_ID")+"?service=creator";
                headers = new HashMap<String, String>();
                headers.put("Authorization", "Zoho-oauthtoken " + orgAuthtoken);
                headers.put("Content-Type","application/json");
                JSONObject addGroupObj = new JSONObject();
                addGroupObj.put("app_name",app.getApplicationName());
                addGroupObj.put("platform_type",platform);
                addGroupObj.put("supported_devices","3");
                addGroupObj.put("app_file",respJO.get("file_id"));
                addGroupObj.put("app_type",2);
                if(platform==1) {
                    addGroupObj.put("app_category_id", 1);
                }else{
                    addGroupObj.put("app_category_id", 2);
                }
                addGroupObj.put("description"," ");
                requestObj = HttpClientFactory.getInstance(addAppUrl, HttpClientFactory.HttpMethod.PUT);
                requestObj.setHeaders(headers);
                requestObj.setRequestBody(addGroupObj.toString(), HttpClientFactory.ContentType.JSON);
                requestObj.setProxy(false);
                HttpClientFactory.closeResource(httpResp);
                httpResp = null;
                httpResp = requestObj.execute();
                logger.log(Level.SEVERE, "\n\n\n UPDATE MDM APP HttpResp ::: {0}", httpResp);
                String apiResponse = httpResp.getResponse();
                logger.log(Level.SEVERE, "\n\n Response {0}", apiResponse);

                if(!apiResponse.isEmpty()){
                    // The row is reloaded by the old signed app id, and only SIGNEDAPP_ID is
                    // changed, so MDM_APP_ID stays the same. For example, a mapping of signed 10
                    // to app 500 becomes signed 11 to app 500 when build 11 is uploaded.
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Mdm_Apps_Mapping"));
                    selectQuery.addSelectColumn(new Column("Mdm_Apps_Mapping","*"));
                    Criteria criteria = new Criteria(new Column("Mdm_Apps_Mapping","SIGNEDAPP_ID"),mdmAppsMappingRowOld.get("SIGNEDAPP_ID"),0);
                    selectQuery.setCriteria(criteria);
                    DataObject resultDobj = AppCreatorUtil.getPersistence().get(selectQuery);
                    Row mdmAppsRow = resultDobj.getRow("Mdm_Apps_Mapping");
                    if(mdmAppsRow != null){
                        mdmAppsRow.set("SIGNEDAPP_ID",signedAppId);
                        resultDobj.updateRow(mdmAppsRow);
                        AppCreatorUtil.getPersistence().update(resultDobj);
                    }
                }else{
                    return null;
                }
            }
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
        return null;
    }

    /**
     * Creates a group on the service and stores its group_id as property 700 in
     * Application_Properties for webAppId. It returns the service's JSON response. It returns null
     * on an empty body, on an error_code or on any exception.
     */
    public static JSONObject createMDMUserGroup(Long webAppId,String appDisplayName,Long signedAppId,String groupName,String orgAuthtoken) throws Exception{
        HttpClientResponse httpResp =null;
        try{
            String createMDMUserGroupUrl = DataModelConstants.MDM_SERVICE_API_URL + "/groups?service=creator";
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Authorization","Zoho-oauthtoken " + orgAuthtoken);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(createMDMUserGroupUrl,HttpClientFactory.HttpMethod.POST);
            requestObj.setHeaders(headers);
            requestObj.setProxy(false);
            JSONObject addGroupObj = new JSONObject();
            addGroupObj.put("name",groupName);
            addGroupObj.put("description"," ");
            addGroupObj.put("group_type",7);
            requestObj.setRequestBody(addGroupObj.toString(),HttpClientFactory.ContentType.JSON);
            requestObj.setProxy(false);
            httpResp = requestObj.execute();
            logger.log(Level.SEVERE,"\n\n\n CREATE MDM USER GROUP HttpResp ::: {0}",httpResp);
            String response = httpResp.getResponse();
            logger.log(Level.SEVERE,"\n\n Response {0}",response);
            // Both early returns happen before anything is written to Application_Properties.
            if(response.isEmpty()){
                return null;
            }
            JSONObject respJO = new JSONObject(response.toString());
            if(respJO.has("error_code")){
                logger.log(Level.SEVERE,"\n\n\n MDM USER GROUP FAILED ::: {0}",respJO);
                return null;
            }
            // The property row is written only after the service accepts the group. If this write
            // throws, the group already exists remotely but the method still returns null.
            Persistence pers = AppCreatorUtil.getPersistence();
            DataObject dobj = DataAccess.constructDataObject();
            Row appPropsRow = new Row("Application_Properties");
            appPropsRow.set("APPLICATION_ID", webAppId);
            appPropsRow.set("PROPERTY", 700);
            appPropsRow.set("VALUE",respJO.get("group_id"));
            dobj.addRow(appPropsRow);
            pers.update(dobj);
            return respJO;
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return null;
        } catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Returns the group's JSON as sent by the service, or null when the body is empty or the
     * request fails.
     */
    public static JSONObject getMDMGroup(Long groupId,String orgAuthtoken) throws Exception{
        HttpClientResponse httpResp = null;
        try{
            String getMDMGroupsUrl = DataModelConstants.MDM_SERVICE_API_URL + "/groups/"+ groupId +"?service=creator";
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Authorization","Zoho-oauthtoken " + orgAuthtoken);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(getMDMGroupsUrl,HttpClientFactory.HttpMethod.GET);
            requestObj.setHeaders(headers);
            requestObj.setProxy(false);
            httpResp =requestObj.execute();
            String response = httpResp.getResponse();
            if(response.isEmpty()){
                return null;
            }else{
                JSONObject groupsJO = new JSONObject(response);
                return groupsJO;
            }
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Chooses which screen the UI shows for iOS and Android distribution. When MDM cannot be
     * enabled, or any exception occurs, both are showDistributionRestricted. With a token, iOS
     * shows showAddUsers only if APNS is uploaded and showApnsForm otherwise, while Android shows
     * showAddUsers. Without a token, a super admin gets showApnsForm and showAddUsers, and any
     * other user gets showAskAdminToAccess for both.
     */
    public static JSONObject getmdmPermissionDisplay(boolean isApnsUploaded) throws Exception{
        JSONObject jsonObject = new JSONObject();
        try{
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
            if(!OrgUtil.canEnableMDM(AppCreatorUtil.getZohoSpaceId(),zcAccountUsers.getSuperAdminZuid())){
                jsonObject.put("mdmPermissionDisplayiOS", "showDistributionRestricted");
                jsonObject.put("mdmPermissionDisplayAndroid", "showDistributionRestricted");
            } else if(ZohoCreatorUtil.isSuperAdmin()){
                if(orgAccesstoken != null){
                    if(isApnsUploaded) {
                        jsonObject.put("mdmPermissionDisplayiOS", "showAddUsers");
                    } else{
                        jsonObject.put("mdmPermissionDisplayiOS", "showApnsForm");
                    }
                    jsonObject.put("mdmPermissionDisplayAndroid", "showAddUsers");
                }else{
                    jsonObject.put("mdmPermissionDisplayiOS", "showApnsForm");
                    jsonObject.put("mdmPermissionDisplayAndroid", "showAddUsers");
                }
            }else{
                if(orgAccesstoken != null){
                    if(isApnsUploaded){
                        jsonObject.put("mdmPermissionDisplayiOS","showAddUsers");
                    }else{
                        jsonObject.put("mdmPermissionDisplayiOS","showApnsForm");
                    }
                    jsonObject.put("mdmPermissionDisplayAndroid", "showAddUsers");
                }else{
                    jsonObject.put("mdmPermissionDisplayiOS", "showAskAdminToAccess");
                    jsonObject.put("mdmPermissionDisplayAndroid", "showAskAdminToAccess");
                }
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
            jsonObject.put("mdmPermissionDisplayiOS", "showDistributionRestricted");
            jsonObject.put("mdmPermissionDisplayAndroid", "showDistributionRestricted");
        }
        return jsonObject;
    }

    /**
     * Reads the org's APNS certificate details. A 204 status, an empty body or any status other
     * than 200 gives null. A 200 with a body gives the JSON plus readable copies of both dates.
     */
    public static JSONObject getApnsDetails(String orgAccesstoken,ZCApplication app) throws Exception{
        HttpClientResponse httpResp = null;
        try {
            String getApnsUrl = DataModelConstants.MDM_SERVICE_API_URL + "/apple_apns_certificate?service=creator";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Zoho-oauthtoken " + orgAccesstoken);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(getApnsUrl, HttpClientFactory.HttpMethod.GET);
            requestObj.setHeaders(headers);
            requestObj.setProxy(false);
            httpResp = requestObj.execute();
            if(httpResp.getStatusCode()==204){
                return null;
            }else if(httpResp.getStatusCode()==200){
                String response = httpResp.getResponse();
                if(response.isEmpty()){
                    return null;
                }else{
                    JSONObject apnsJSON = response != null? new JSONObject(response) : null;
                    logger.log(Level.SEVERE,"apnsJSON ::: {0}",apnsJSON);
                    if(apnsJSON != null) {
                        // Both dates are epoch milliseconds, and SimpleDateFormat.format accepts a
                        // Number as milliseconds. The pattern is the app's date format plus "
                        // HH:mm:ss" in the app's time zone. For example, the format "dd-MMM-yyyy"
                        // with value 0 in UTC gives "01-Jan-1970 00:00:00".
                        Long apnsExp = Long.valueOf(apnsJSON.get("expiry_date").toString());
                        Long apnsCtn = Long.valueOf(apnsJSON.get("creation_date").toString());
                        SimpleDateFormat formatter = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
                        String apnsExpDate = formatter.format(apnsExp);
                        String apnsCtnDate = formatter.format(apnsCtn);
                        apnsJSON.put("expiry_date_string",apnsExpDate);
                        apnsJSON.put("creation_date_string",apnsCtnDate);
                    }
                    return apnsJSON;
                }
            }else{
                return null;
            }
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Returns true only when a mapping exists for this web app and platform and its SIGNEDAPP_ID
     * equals signedAppId. A missing row or any error gives false.
     */
    public static boolean isMdmAppUpdateAvailable(Long signedAppId,Long webAppId,int platform) throws Exception{
        try {
            Row currentMdmAppsMappingRow = getMdmAppsMappingRowToBeUpdated(webAppId,platform);
            if (currentMdmAppsMappingRow != null && currentMdmAppsMappingRow.get("SIGNEDAPP_ID").equals(signedAppId)) {
                return true;
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }

        return false;
    }

    /**
     * Returns true when a mapping row exists for this signed app. The row lookup already turns its
     * own errors into null, which makes this method return false.
     */
    public static boolean isDeleteMdmApp(Long signedAppId) throws Exception{
        try{
            Row mdmAppsMappingRow = getMdmAppsMappingRow(signedAppId);
            if(mdmAppsMappingRow == null){
                return false;
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Returns the first Mdm_Apps_Mapping row for the signed app id, or null when there is none or
     * the query fails.
     */
    public static Row getMdmAppsMappingRow(Long signedAppId) throws Exception{
        try{
            Criteria criteria = new Criteria(new Column("Mdm_Apps_Mapping","SIGNEDAPP_ID"),signedAppId,0);
            DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Mdm_Apps_Mapping",criteria);
            return resultDDobj.getRow("Mdm_Apps_Mapping");
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Joins Signed_Apps to Mdm_Apps_Mapping on SIGNEDAPP_ID, filtered by web app id and platform.
     * It returns the first mapping row in the result. updateMdmApp and isMdmAppUpdateAvailable
     * both depend on this lookup.
     */
    public static Row getMdmAppsMappingRowToBeUpdated(Long webAppId, int platform) throws Exception{
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("Signed_Apps","APPLICATION_ID"),webAppId,0);
            criteria = criteria.and(new Criteria(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"),platform,0));
            selectQuery.setCriteria(criteria);
            selectQuery.addJoin(new Join("Signed_Apps","Mdm_Apps_Mapping",new String[]{"SIGNEDAPP_ID"},new String[] {"SIGNEDAPP_ID"},2));
            DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
            return resultDDobj.getRow("Mdm_Apps_Mapping");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Deletes the service app mapped to this signed app, then removes the local mapping. The local
     * row is removed only when the DELETE returns a non-empty body. If there is no mapping, no
     * request is sent.
     */
    public static void deleteMdmApp(Long signedAppId, String orgAuthtoken) throws Exception{
        HttpClientResponse httpResp =null;
        try{
            Row mdmAppsMappingRow = getMdmAppsMappingRow(signedAppId);
            if(mdmAppsMappingRow != null){
                String deleteMdmAppUrl = DataModelConstants.MDM_SERVICE_API_URL + "/apps/"+mdmAppsMappingRow.get("MDM_APP_ID")+"?service=creator";
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("Authorization","Zoho-oauthtoken " + orgAuthtoken);
                HttpClientFactory requestObj = HttpClientFactory.getInstance(deleteMdmAppUrl,HttpClientFactory.HttpMethod.DELETE);
                requestObj.setHeaders(headers);
                requestObj.setProxy(false);
                httpResp =requestObj.execute();
                logger.log(Level.SEVERE,"\n\n\n DELETE MDM APP HttpResp ::: {0}",httpResp);
                String response = httpResp.getResponse();
                logger.log(Level.SEVERE,"\n\n Response {0}",response);
                if(!response.isEmpty()){
                    deleteRowFromMdmAppsMapping(signedAppId);
                }
            }
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return;
        } catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
            return;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Uploads an APNS certificate file and then registers it with the service. On success it
     * returns {"status":"SUCCESS","resp":...}. If the file upload body is empty it returns an
     * empty object. Every exception is rethrown to the caller.
     */
    public static JSONObject uploadApnsCertificate(HttpServletRequest request, String orgAccesstoken, String sharedByDisp, Long appId, String apple_id, String email_address) throws Exception {
        HttpClientResponse httpResp = null;
        JSONObject json = new JSONObject();
        try {
            String addFileUrl = DataModelConstants.MDM_SERVICE_API_URL + "/files?service=creator";
            Map<String, String> headers = new HashMap<String, String>();
            String fileName = "";
            InputStream inputStream = null;
            byte[] bytes = null;
            if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                List<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
                Iterator<UploadedFileItem> fileListItr = filesList.iterator();
                // With several uploaded items, each pass overwrites fileName and inputStream, so
                // only the last item is sent.
                while (fileListItr.hasNext()) {
                    UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
                    File uploadedFile = fileItem.getUploadedFile();
                    String fileFiledName = fileItem.getFieldName();
                    fileName = fileItem.getFileName();
                    // Each run of characters other than letters, digits, dot and underscore
                    // becomes one underscore. For example, "my cert (1).pem" becomes
                    // "my_cert_1_.pem".
                    fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
                    inputStream = new FileInputStream(uploadedFile);
                }
            }
            bytes = AppCreatorUtil.getByteArray(inputStream);
            headers.put("Authorization", "Zoho-oauthtoken " + orgAccesstoken);
            headers.put("content-disposition", "attachment:filename=" + fileName);
            headers.put("Content-Type", "text/plain");

            HttpClientFactory requestObj = HttpClientFactory.getInstance(addFileUrl, HttpClientFactory.HttpMethod.POST);
            requestObj.setHeaders(headers);
            requestObj.setRequestByte(bytes);
            requestObj.setProxy(false);
            httpResp = requestObj.execute();
            logger.log(Level.SEVERE, "\n\n\n APNS file addition HttpResp ::: {0}", httpResp);
            String responseStr = httpResp.getResponse();
            logger.log(Level.SEVERE, "\n\n Response of Apns file attachment ::: {0}", responseStr);
            if (!responseStr.isEmpty()) {
                JSONObject respJO = new JSONObject(responseStr);
                String createMDMUserGroupUrl = DataModelConstants.MDM_SERVICE_API_URL + "/apple_apns_certificate?service=creator";
                headers = new HashMap<String, String>();
                headers.put("Authorization", "Zoho-oauthtoken " + orgAccesstoken);
                requestObj = HttpClientFactory.getInstance(createMDMUserGroupUrl, HttpClientFactory.HttpMethod.POST);
                requestObj.setHeaders(headers);
                requestObj.setProxy(false);
                JSONObject apnsDetails = new JSONObject();
                // The emails are split on commas without trimming, so "one, two" gives "one" and "
                // two".
                List<String> emails_list = Arrays.asList(email_address.split(","));
                apnsDetails.put("certificate_file_upload", respJO.get("file_id"));
                apnsDetails.put("notification_email", emails_list);
                apnsDetails.put("apple_id", apple_id);
                apnsDetails.put("company_name", sharedByDisp + "OrgCreator");
                requestObj.setRequestBody(apnsDetails.toString(), HttpClientFactory.ContentType.JSON);
                requestObj.setProxy(false);

                HttpClientFactory.closeResource(httpResp);
                httpResp = null;
                httpResp = requestObj.execute();
                logger.log(Level.SEVERE, "\n\n\n UPLOAD APNS CERTIFICATE HttpResp ::: {0}", httpResp);
                responseStr = httpResp.getResponse();
                logger.log(Level.SEVERE, "\n\n Response of apns upload ::: {0}", responseStr);

                // This response is parsed without an empty check, so an empty body throws and is
                // rethrown. The dates are formatted as in getApnsDetails, but the time zone and
                // date format are looked up by appId.
                JSONObject apnsResp = new JSONObject(responseStr);
                if (apnsResp != null) {
                    String timeZone = AppScriptUtil.getAppTimeZone(appId);
                    String dateFormat = AppCreatorUtil.getDateFormat(appId);
                    Long apnsExp = Long.valueOf(apnsResp.get("expiry_date").toString());
                    Long apnsCtn = Long.valueOf(apnsResp.get("creation_date").toString());
                    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat + " HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
                    String apnsExpDate = formatter.format(apnsExp);
                    String apnsCtnDate = formatter.format(apnsCtn);
                    apnsResp.put("expiry_date_string", apnsExpDate);
                    apnsResp.put("creation_date_string", apnsCtnDate);
                }
                json.put("status", "SUCCESS");
                json.put("resp", apnsResp);
            }
        } catch(Exception ex){
            throw ex;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
        return json;
    }

    /**
     * Deletes every Mdm_Apps_Mapping row with this signed app id. Errors are logged and not
     * rethrown.
     */
    public static void deleteRowFromMdmAppsMapping(Long signedAppId) throws Exception{
        try{
            Criteria criteria = new Criteria(new Column("Mdm_Apps_Mapping","SIGNEDAPP_ID"),signedAppId,0);
            AppCreatorUtil.getPersistence().delete(criteria);
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Deletes the org's APNS certificate. Any status other than 204 is raised as a plain Exception
     * with no message, and callers must handle it.
     */
    public static void deleteApns(String orgAccesstoken) throws Exception{
        HttpClientResponse httpResp =null;
        try{
            String downloadFileUrl = DataModelConstants.MDM_SERVICE_API_URL + "/apple_apns_certificate?service=creator";
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Authorization","Zoho-oauthtoken " + orgAccesstoken);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(downloadFileUrl,HttpClientFactory.HttpMethod.DELETE);
            requestObj.setHeaders(headers);
            requestObj.setProxy(false);
            httpResp =requestObj.execute();
            logger.log(Level.SEVERE,"\n\n\n delete Apns HttpResp ::: {0}",httpResp);
            if(httpResp.getStatusCode()!=204){
                throw new Exception();
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }

    /**
     * Fetches the CSR file from the service and streams it to the browser as a download named
     * VendorSignedCSR.plist. Any status other than 200 writes a plain-text failure message
     * instead.
     */
    public static void downloadCSRFile(HttpServletRequest request, HttpServletResponse response, String orgAccesstoken) throws Exception {
        HttpClientResponse httpResp =null;
        try{
            String downloadFileUrl = DataModelConstants.MDM_SERVICE_API_URL + "/csr_file?service=creator";
            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Authorization","Zoho-oauthtoken " + orgAccesstoken);
            HttpClientFactory requestObj = HttpClientFactory.getInstance(downloadFileUrl,HttpClientFactory.HttpMethod.GET);
            requestObj.setHeaders(headers);
            requestObj.setProxy(false);
            httpResp =requestObj.execute();
            logger.log(Level.SEVERE,"\n\n\n CSR file download HttpResp ::: {0}",httpResp);
            if(httpResp.getStatusCode()==200){
                byte[] bytes = httpResp.getResponseBytes();
                int CACHE_DURATION_IN_SECOND = 60 * 60 * 24; // one day
                String usragnt = request.getHeader("user-agent");
                // User agents that contain "Firefox" but not "Firefox/8.0" get the filename* form
                // of Content-Disposition. All other user agents get the plain filename form.
                if (usragnt != null && usragnt.indexOf("Firefox") != -1 && usragnt.indexOf("Firefox/8.0") == -1)
                    response.setHeader("Content-Disposition", "attachment;filename*=\"" + ViewUtil.encodeExportFileName("VendorSignedCSR.plist") + "\"");
                else
                    response.setHeader("Content-Disposition", "attachment;filename=\"" + ViewUtil.encodeExportFileName("VendorSignedCSR.plist") + "\"");
                long now = System.currentTimeMillis();
                response.setCharacterEncoding("UTF-8");
                response.setHeader("Pragma", "public");
                response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
                // Expires is now plus 1000 × 86400 = 86,400,000 ms, matching the max-age of 86400
                // seconds.
                response.setDateHeader("Expires", now + 1000 * CACHE_DURATION_IN_SECOND);
                OutputStream outputStream = response.getOutputStream();
                outputStream.write(bytes);
                outputStream.close();
            }else{
                // The failure message is written with the response's default status.
                PrintWriter pw = response.getWriter();
                response.setContentType("text/plain");
                pw.println("CSR download failed");
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            HttpClientFactory.closeResource(httpResp);
        }
    }
}
