/*
 * Serves a Struts action whose methods each handle one browser request for home-page helpers:
 * help-card and onboarding content, usage logging, backup download, CRM scheduling, support-widget
 * credentials, trial extension, workspace creation and walkthrough checklist state. The framework
 * injects the servlet request and response through withServletRequest and withServletResponse, and
 * handlers read their parameters from that request. Where a handler answers, it writes JSON
 * straight to the response writer and closes it, since every handler returns void rather than a
 * result name. Help content is assembled by getHelpAppResponse from two JSON files and a resource
 * bundle through modifyHelpResponse, getGrpTaskJson, modifyGrpTaskObj and getHelpMessageKeys, and
 * the finished text is cached per locale in a static map shared by all requests. The checklist
 * handlers read and write per-user tour state keyed by the login zuid and a checklist id.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.MicsUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.accounts.AccountsConstants;
import com.zoho.appcreator.admintools.bean.AdminToolsImpl;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.cassandra.userwalkthroughchecklist.TourState;
import com.zoho.creator.cassandra.userwalkthroughchecklist.TourStateImpl;
import com.zoho.creator.cassandra.userwalkthroughchecklist.UserWalkthroughChecklistApiImpl;
import com.zoho.creator.cassandra.userwalkthroughchecklist.UserWalkthroughChecklistState;
import com.zoho.creator.cassandra.userwalkthroughchecklist.UserWalkthroughTourState;
import com.zoho.creator.cassandra.userwalkthroughchecklist.UserWalkthroughTourStateImpl;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class CommonAction extends ActionSupport implements ServletRequestAware,ServletResponseAware
{
    private static final Logger LOGGER = Logger.getLogger(CommonAction.class.getName());
    /**
     * Per-locale cache of the complete help JSON text built by getHelpAppResponse. It is static
     * and private, so it is shared across all requests and instances. It is a concurrent map
     * because separate requests may read and fill it at the same time. Only this class touches it,
     * and entries are added but never removed, so edited help files are only picked up once the
     * class is reloaded.
     */
    private static final Map<Locale,String> HELP_MAP = new ConcurrentHashMap<Locale,String>();
    /**
     * Set by the framework through withServletRequest and withServletResponse before a handler
     * runs; every handler below dereferences these without a null check.
     */
    protected HttpServletRequest request ;
    protected HttpServletResponse response ;
    /**
     * Bound from the request and used by downloadBackedUpApp to look up the application whose
     * backup is requested.
     */
    protected String appLinkName ;
    protected static final String HTML_RESPONSE = "htmlresponse";

    public CommonAction()
    {
    }

    public HttpServletRequest getServletRequest()
    {
        return request;
    }

    public void withServletRequest(HttpServletRequest request)
    {
        this.request = request;
    }

    public HttpServletResponse getServletResponse()
    {
        return response;
    }

    public void withServletResponse(HttpServletResponse response)
    {
        this.response = response;
    }

    public String getAppLinkName()
    {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName)
    {
        this.appLinkName = appLinkName;
    }

    public void walkthroughCurrentStatus()
    {
    }

    public void userHelpLinkTracking()
    {
        LOGGER.log(Level.SEVERE,"HELP LINK TRACKING :: ");
    }

    public void chatEmailIdTracking()
    {
        LOGGER.log(Level.SEVERE,"Chat_Emaid_Id_Tracking");
    }

    /**
     * Writes the combined help JSON with helpCard, groupTask and messageKey sections for the
     * caller's locale. It serves the text from HELP_MAP when present; otherwise it builds the text
     * from files, caches it, then writes it. When the help file is missing or building fails,
     * nothing is written and nothing is cached, so the next request tries again. The writer is
     * closed on every path that reaches the end.
     */
    public void getHelpAppResponse() throws Exception
    {
        PrintWriter responseWriter = response.getWriter();
        Locale helpLocale = request.getLocale();
        // The locale's full string form must appear in the supported list. For example, if "fr_FR"
        // is not listed, the request falls back to English even if "fr" is, so the cache key
        // becomes Locale.ENGLISH.
        if (!DataModelConstants.SUPORTED_LANGUAGE.contains(helpLocale.toString())) {
            helpLocale = Locale.ENGLISH;
        }
        // The check and the later put are not atomic. Two concurrent first requests may both build
        // the text; the second put just replaces an identical value.
        if(!HELP_MAP.containsKey(helpLocale)) {
            try {
                LOGGER.log(Level.SEVERE, "Help Card Resource loading initiated for the Locale : : : {0}", helpLocale.getDisplayName());
                // Files are read from a "help" folder under the rebrand path. The setup name then
                // picks which pair of task files is used.
                String helpBasePath = LiveUtil.REBRAND_URL+"help"+File.separator;
                String helpTaskPath = helpBasePath;
                String groupTaskPath = helpBasePath;
                // Setups "cn", "eu", "in" and "au" all load the _cn file pair. Any other setup
                // name loads the _en pair.
                switch (DataModelConstants.ZC_SETUPNAME) {
                    case "cn":
                        helpTaskPath += "help_task_cn.json";
                        groupTaskPath += "group_task_cn.json";
                        break;
                    case "eu":
                        helpTaskPath += "help_task_cn.json";
                        groupTaskPath += "group_task_cn.json";
                        break;
                    case "in":
                        helpTaskPath += "help_task_cn.json";
                        groupTaskPath += "group_task_cn.json";
                        break;
                    case "au":
                        helpTaskPath += "help_task_cn.json";
                        groupTaskPath += "group_task_cn.json";
                        break;
                    default:
                        helpTaskPath += "help_task_en.json";
                        groupTaskPath += "group_task_en.json";
                        break;
                }
                File helpTaskFile = new File(helpTaskPath);
                // Only the help task file's existence is checked here. A missing group task file
                // is handled inside getGrpTaskJson, which returns null, and org.json's put then
                // drops the groupTask key instead of failing.
                if(helpTaskFile.exists()) {
                    String tasksSource = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(helpTaskPath)));
                    JSONObject helpResponse = modifyHelpResponse(tasksSource);
                    JSONObject grpTaskResponse = getGrpTaskJson(groupTaskPath);
                    JSONObject messageKeyMap = getHelpMessageKeys(helpLocale);
                    JSONObject helpTasks = new JSONObject();
                    helpTasks.put("helpCard", helpResponse);
                    helpTasks.put("groupTask", grpTaskResponse);
                    helpTasks.put("messageKey", messageKeyMap);
                    String helpTaskText = helpTasks.toString();
                    // The text is cached before it is written, so a failure while writing still
                    // leaves the locale cached for later requests.
                    HELP_MAP.put(helpLocale, helpTaskText);
                    LOGGER.log(Level.SEVERE, "Help Card Resource loaded successfully for the Locale : : : {0}", helpLocale.getDisplayName());
                    response.setContentType("application/json;charset=utf-8");
                    responseWriter.write(helpTaskText);
                }
                else {
                    LOGGER.log(Level.SEVERE,"HELP TASKS FILE NOT FOUND !! :: ");
                }
            }
            catch(Exception exception) {
                // Exceptions from reading or parsing are logged and swallowed, so the client gets
                // an empty body with no content type set.
                LOGGER.log(Level.SEVERE, "Exception in getHelpAppResponse"+exception.getMessage(),exception);
            }
        }
        else {
            response.setContentType("application/json;charset=utf-8");
            responseWriter.write(HELP_MAP.get(helpLocale));
        }
        AppCreatorUtil.closeResource(responseWriter);
    }

    /**
     * Turns the HelpOnboardMessages bundle for the given locale into a flat JSON object of key to
     * text. A missing bundle is logged at INFO and yields an empty object rather than an error.
     */
    public static JSONObject getHelpMessageKeys (Locale botLocale) throws org.json.JSONException {
        JSONObject messageKeyMap = new JSONObject();
        ResourceBundle rb = null;
        try {
            // ResourceBundle applies its usual fallback chain, so a locale without its own file
            // can still resolve to the base bundle.
            rb = ResourceBundle.getBundle("HelpOnboardMessages", botLocale);
        }catch(MissingResourceException e) {
            LOGGER.log(Level.INFO,e.getMessage());
        }
        if(rb != null){
            Set<String> messagekeySet = rb.keySet();
            for (String messgaeKey : messagekeySet) {
                // Each message passes through replaceContentWithDCsEmailID before it is stored.
                // The cached help text therefore holds the substituted values, not the raw bundle
                // text.
                messageKeyMap.put(messgaeKey , BusinessUtil.replaceContentWithDCsEmailID(rb.getString(messgaeKey)));
            }
        }
        return messageKeyMap;
    }

    /**
     * Groups the "data" array of help cards into Level1, Level2 and Level3 objects, each keyed by
     * the card's ID as a string with the whole card as its value. For example,
     * {"ID":7,"Priority_Level":"Level 2"} ends up at Level2."7". Two cards with the same ID in one
     * level keep only the later one.
     */
    public JSONObject modifyHelpResponse(String output) throws Exception {//NO I18N
        JSONObject modifiedHelpObject = new JSONObject();
        org.json.JSONObject helpJson = new org.json.JSONObject(output);//NO I18N
        JSONObject tempJson = new JSONObject();
        JSONArray helpArray = (JSONArray) helpJson.getJSONArray("data");
        JSONObject helpLevelBasic = new JSONObject();
        JSONObject helpLevelMedium = new JSONObject();
        JSONObject helpLevelHard = new JSONObject();
        JSONObject helpOtherLevel = new JSONObject();
        for(int i=0;i<helpArray.length();i++){
            tempJson=(JSONObject) helpArray.get(i);//NO I18N
            // The cast requires Priority_Level to be a JSON string. A missing key or a non-string
            // value throws, and getHelpAppResponse logs it and skips the response.
            String priority = (String) tempJson.get("Priority_Level");//NO I18N
            if(priority.equals("Level 1")){//NO I18N
                helpLevelBasic.put(tempJson.get("ID").toString(), helpArray.get(i));//NO I18N
            }else if(priority.equals("Level 2")){//NO I18N
                helpLevelMedium.put(tempJson.get("ID").toString(), helpArray.get(i));//NO I18N
            }else {
                helpLevelHard.put(tempJson.get("ID").toString(), helpArray.get(i));//NO I18N
            }
        }
        modifiedHelpObject.put("Level1", helpLevelBasic);//NO I18N
        modifiedHelpObject.put("Level2", helpLevelMedium);//NO I18N
        modifiedHelpObject.put("Level3", helpLevelHard);//NO I18N
        return modifiedHelpObject;
    }

    /**
     * Reads and reshapes the group task file. It returns null both when the file is missing and
     * when reading or parsing fails; the failure is only logged.
     */
    public static JSONObject getGrpTaskJson(String groupTaskPath) throws JSONException, IOException {
        org.json.JSONObject modifiedGrpTask = null;
        try {
            File grpTaskFile = new File(groupTaskPath);
            if(grpTaskFile.exists()) {
                String grpTaskSource = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(groupTaskPath)));
                modifiedGrpTask = modifyGrpTaskObj(new org.json.JSONObject(grpTaskSource));
            }
            else {
                LOGGER.log(Level.SEVERE,"GROUP TASKS FILE NOT FOUND !! :: ");
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE,e.getMessage());
        }
        return modifiedGrpTask;
    }

    /**
     * Re-keys the "data" array of group tasks into one object. Each key is Group_Name and ID
     * joined with "|", and the value is the field literally named "SubForm.Questions_and_Answers"
     * (a flat key, not a nested path). For example, a task with Group_Name "Forms" and ID 12 is
     * stored under "Forms|12". Entries with the same name and ID collapse to the last one.
     */
    public static org.json.JSONObject modifyGrpTaskObj(org.json.JSONObject grpTaskObj) throws Exception {//NO I18N
        org.json.JSONArray grpTasks = grpTaskObj.getJSONArray("data");//NO I18N
        org.json.JSONObject modifiedGrpTaskObj = new org.json.JSONObject();//NO I18N
        for(int i=0 ; i<grpTasks.length() ; i++){
            org.json.JSONObject grpTask =  grpTasks.getJSONObject(i);
            modifiedGrpTaskObj.put(grpTask.get("Group_Name").toString()+"|"+grpTask.get("ID").toString(), grpTask.get("SubForm.Questions_and_Answers"));//NO I18N
        }
        return modifiedGrpTaskObj;
    }

    public void updateWalkthroughStatus() throws Exception
    {
        CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
        // Records feature entry 500 as true for the logged-in user's zuid. The user must be logged
        // in, because getCurrentUser's result is dereferenced directly.
        FeatureStatus.updateFeatureEntry(loginUser.getZuid(),500,true);
    }

    /**
     * Streams a stored backup of the application named by appLinkName, but only to that
     * application's owner or the account's super admin.
     */
    public void downloadBackedUpApp() throws Exception
    {
        ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
        Long appOwnerUserId = zcApplication.getResource().getApplicationOwner().getUserId();
        // The ownership check runs before the backup id is even read. Any other user gets an
        // exception and nothing is written.
        if(!loginUserId.equals(appOwnerUserId) && !(loginUserId.equals(ZCAccountUsers.getInstance().getSuperAdminUserId())))
        {
            throw new Exception("Un-authorized download");
        }
        // The backupid parameter is HTML-encoded and then parsed as a Long, so a non-numeric value
        // throws NumberFormatException before any download starts.
        Long backupID = Long.valueOf(IAMEncoder.encodeHTML(request.getParameter("backupid")));//NO I18N
        BackupUtil.downloadBackup(response, backupID);
    }

    public void markC6UpgradeFeatureStatus() throws Exception
    {
        Boolean featureSeen = Boolean.valueOf(request.getParameter("featureSeen"));//NO I18N
        ZohoCreatorUtil.updateC6UpgradeFeatureStatus(false);
    }

    /**
     * The tracking handlers here and below only log request parameters at SEVERE level. They write
     * no response body and store nothing.
     */
    public void trackAction() {
        String featureID = request.getParameter("featureID");//NO I18N
        String actionType = request.getParameter("actionType");//NO I18N
        LOGGER.log(Level.SEVERE, "USER INTERACTION FEATURE - {0} ACTION - {1}",new Object[]{featureID,actionType});//NO I18N
    }

    public void trackHelpAction() {
        LOGGER.log(Level.SEVERE,"HELPWIDGET LOGGER case :{0} - status:{1} - customdata:{2}",new Object[]{request.getParameter("case"),request.getParameter("status"),request.getParameter("customdata")});//NO I18N
    }
    
    public void trackOnboardAction() {
        LOGGER.log(Level.SEVERE,"ONBOARDING LOGGER case :{0} - customdata:{1}",new Object[]{request.getParameter("case"),request.getParameter("customdata")});//NO I18N
    }
    
    public void trackRegionalOnboardAction() {
        LOGGER.log(Level.SEVERE, "REGIONAL ONBOARDING LOGGER case :{0} - action:{1} - region:{2} - appdescription:{3}", new Object[]{request.getParameter("case"), request.getParameter("action"), request.getParameter("region"), request.getParameter("appdescription")});//NO I18N
    }

    public void trackCrossSellOnboardAction() {
        LOGGER.log(Level.SEVERE, "CROSS SELL ONBOARD LOGGER ::: PROMPT NAME : {0} - EVENT NAME : {1} - SERVICE NAME : {2} - APP DESCRIPTION : {3}", new Object[]{request.getParameter("promptName"), request.getParameter("eventName"), request.getParameter("serviceName"), request.getParameter("appDescription")});//NO I18N
    }

    /**
     * Schedules a background CRM push task carrying the customdata JSON, the caller's IP, the
     * scope and a module code. This only happens when the current org is a bundle org with a
     * bundle org id; otherwise it just logs that the update was not made. Every failure, including
     * a missing or malformed customdata, is logged and swallowed.
     */
    public void pushDataToCRM() throws Exception {
        try {
            org.json.JSONObject customData = new org.json.JSONObject(request.getParameter("customdata"));//No I18N
            Long executionTime = System.currentTimeMillis();
            // The module code defaults to the POTENTIALS module's database value, and the run time
            // defaults to now. Either can be overridden by a request parameter; a non-numeric
            // executionTime throws and is caught below.
            String modulecode = String.valueOf(AccountsConstants.CRMASalesAccountModule.POTENTIALS.dbValue());
            if(request.getParameter("modulecode") != null) {
                modulecode = request.getParameter("modulecode");
            }
            if(request.getParameter("executionTime") != null) {
                executionTime = Long.valueOf(request.getParameter("executionTime"));
            }
            Long zuid = CreatorIAMUtil.getCurrentZuid();
            Long zsoid = null;
            Long scopeID = AppCreatorUtil.getZohoSpaceId();
            CreatorOrg currentOrg = SpaceUtil.getCurrentOrgFromCache(scopeID);
            String remoteIp = request.getRemoteAddr();
            if(OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(currentOrg.getCreatorOrgType())) {
                zsoid = currentOrg.getBundleOrgId();
            }
            if(zsoid != null) {
                // All inputs are added to the scheduler instance before create is called, because
                // create registers the CrmPushTask class to run at executionTime with the inputs
                // added so far.
                SystemScheduler zcSystemScheduleCRMPush = SystemScheduler.getInstance();
                zcSystemScheduleCRMPush.addScheduleInput("ZSOID","STRING",zsoid.toString());  // NO I18N
                zcSystemScheduleCRMPush.addScheduleInput("IP_ADDRESS","STRING",remoteIp);  // NO I18N
                zcSystemScheduleCRMPush.addScheduleInput("DATA_OBJ","STRING",customData.toString());  // NO I18N
                zcSystemScheduleCRMPush.addScheduleInput("SCOPE","STRING",scopeID.toString());  // NO I18N
                zcSystemScheduleCRMPush.addScheduleInput("MODULE_CODE", "STRING", modulecode);
                zcSystemScheduleCRMPush.create("CrmPushTask", "com.zoho.creator.task.CRMPushTask", executionTime);  // NO I18N
                LOGGER.log(Level.INFO, "CRM Update Successful :: {0}", zuid);  // NO I18N
            }
            else {
                LOGGER.log(Level.INFO, "CRM Update Not Successful {0}", zuid);  // NO I18N
            }
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in CRM Push!!", e);  // NO I18N
        }
    }

    public void trackMessageBoard() {
        LOGGER.log(Level.SEVERE,"MessageBoard LOGGER case :{0}",new Object[]{request.getParameter("case")});//NO I18N
    }

    public void trackSupportTicketAction() {
        LOGGER.log(Level.SEVERE,"SUPPORT TICKET LOGGER case :{0} - customdata:{1}",new Object[]{request.getParameter("case"),request.getParameter("customdata")});//NO I18N
    }
    
    /**
     * Returns JSON the client-side support widget needs: org, portal, domain and department from
     * server settings, plus a jwtToken obtained from the auth domain for the current user. Which
     * of the two token flows runs depends on the asap.client.new_auth_api setting. Any failure is
     * logged, and the metadata gathered so far is still written, without jwtToken.
     */
    public void getASAPMeta() throws IOException {
        org.json.JSONObject meta = new org.json.JSONObject();
        Map<String, String> header = new HashMap<String, String>();
        HttpClientResponse httpresponse = null;
        PrintWriter responseWriter = this.response.getWriter();
        try {
                String clientID= ServerSettings.getProperty("asap.client.id");//NO I18N
                String orgId = ServerSettings.getProperty("asap.client.orgid");//NO I18N
                String portalId = ServerSettings.getProperty("asap.client.portalid");//NO I18N
                String domainName = "https://"+ServerSettings.getProperty("asap.client.domain");//NO I18N
                String authDomain = "https://"+ServerSettings.getProperty("asap.client.authdomain");//NO I18N
                String departmentID = ServerSettings.getProperty("asap.client.departmentid");//NO I18N
                ArrayList<String> department = new ArrayList<String>();
                department.add(departmentID);
                meta.put("orgId", orgId);//NO I18N
                meta.put("portalId", portalId);//NO I18N
                meta.put("domainName", domainName);//NO I18N
                meta.put("departmentId", department);//NO I18N
                Map<String, String> params = new HashMap<String, String>();
                // Both flows post the same form parameters: the portal client id, the user's
                // current ticket and a signature. They also send the same two headers, carrying
                // the signed remote IP and the user agent.
                params.put("portal_client_id",clientID);//NO I18N
                params.put("ticket",CreatorIAMUtil.getCurrentTicket());//NO I18N
                params.put("iscsignature",SecurityUtil.sign());//NO I18N
                String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());
                header.put("Z-SIGNED_REMOTE_USER_IP",remoteIp);
                header.put("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
                if(ServerSettings.isPropertyEnable("asap.client.new_auth_api")) {//NO I18N
                    //getremotejwt
                    meta.put("portal_client_id", clientID);//NO I18N
                    String iamURL = authDomain+"/accounts/getremotejwt";
                    // Inside both branches, the local variables named request and response hide
                    // the servlet fields. After the try block, response refers to the servlet
                    // response again.
                    HttpClientFactory request = HttpClientFactory.getInstance(iamURL, HttpClientFactory.HttpMethod.POST, params);
                    request.setHeaders(header);
                    httpresponse = request.execute();
                    String response = httpresponse.getResponse();
                    int responseCode = httpresponse.getStatusCode();
                    if(responseCode == 200){
                        JSONParser parser = new JSONParser();
                        org.json.simple.JSONObject responseObj = (org.json.simple.JSONObject) parser.parse(response);
                        // A jwt_token is taken only when the status is 200, the JSON status is
                        // "success" and the token key is present. Each other case is logged with
                        // the raw body.
                        if(responseObj.containsKey("status") && responseObj.get("status").equals("success")){
                            if(responseObj.containsKey("jwt_token")) {
                                meta.put("jwtToken", responseObj.get("jwt_token").toString());
                            }else{
                                LOGGER.log(Level.INFO, "getASAPMeta getremotejwt Failure - RESPONSE : {0} {1,e}", new Object[]{responseCode, response});
                            }
                        }else{
                            LOGGER.log(Level.INFO, "getASAPMeta getremotejwt Failure - RESPONSE : {0} {1,e}", new Object[]{responseCode, response});
                        }
                    }else{
                        LOGGER.log(Level.INFO, "getASAPMeta getremotejwt Failure - RESPONSE : {0} {1,e}", new Object[]{responseCode, response});
                    }
                }else{
                    //Fetch widget ticket, then validate it to get the JWT token
                    String iamURL = authDomain+"/accounts/widget/ticket";
                    HttpClientFactory request = HttpClientFactory.getInstance(iamURL, HttpClientFactory.HttpMethod.POST, params);
                    request.setHeaders(header);
                    httpresponse = request.execute();
                    String response = httpresponse.getResponse();
                    int responseCode = httpresponse.getStatusCode();
                    if(responseCode == 200){
                        JSONParser parser = new JSONParser();
                        org.json.simple.JSONObject responseObj = (org.json.simple.JSONObject) parser.parse(response);
                        if(responseObj.containsKey("status") && responseObj.get("status").equals("success")){
                            if(responseObj.containsKey("widgetTicket")) {
                                response = responseObj.get("widgetTicket").toString();
                                Map<String, String> params2 = new HashMap<String, String>();
                                params2.put("user_token",response);//NO I18N
                                HttpClientFactory request2 = HttpClientFactory.getInstance(authDomain+"/accounts/widget/validate", HttpClientFactory.HttpMethod.GET, params2);
                                request2.setHeaders(header);
                                httpresponse = request2.execute();
                                response = httpresponse.getResponse();
                                // The validate call's raw body is stored as jwtToken as it is,
                                // without checking its status or parsing it.
                                meta.put("jwtToken", response);//NO I18N
                            }
                        }else{
                            LOGGER.log(Level.INFO, "getASAPMeta Failure - RESPONSE : {0} {1,e}", new Object[]{responseCode, response});
                        }
                    }else{
                        LOGGER.log(Level.INFO, "getASAPMeta Failure - RESPONSE : {0} {1,e}", new Object[]{responseCode, response});
                    }
                }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }finally {
            // Only the last response assigned to httpresponse is closed here. In the older flow,
            // that is the validate response.
            HttpClientFactory.closeResource(httpresponse);
        }
        // This runs after the try block, so the metadata is written even when token retrieval
        // failed.
        response.setContentType("application/json;charset=utf-8");
        responseWriter.write(meta.toString());
        AppCreatorUtil.closeResource(responseWriter);
    }
    
    public void trackGrowthFeature()
    {
        String reqURI = request.getRequestURI();
        String featureName=request.getParameter("featureName");//NO I18N
        // Tracking is skipped when featureName is absent. Otherwise the full parameter map is
        // forwarded with the feature name.
        if(featureName!=null)
        {
            MicsUtil.trackClientAction(featureName, request.getParameterMap());
        }
    }

    /**
     * Writes the JSON for the message card named by the cardName parameter, as returned by
     * getMessageCardJSON.
     */
    public void getMessageCardMeta() throws Exception {
        String cardName = request.getParameter("cardName"); //No I18N
        org.json.JSONObject messageCardMeta = BusinessUtil.getMessageCardJSON(cardName);
        PrintWriter responseWriter = response.getWriter();
        response.setContentType("application/json;charset=utf-8"); //No I18N
        responseWriter.write(messageCardMeta.toString());
        AppCreatorUtil.closeResource(responseWriter);
    }
    
    public void logSignupCustomInfo() throws Exception {
    }
    
    /**
     * Enables or extends a trial plan for an admin and reports the result as JSON. The plan number
     * is read before the try block, so a failure there propagates and the writer is never closed
     * by this method.
     */
    public void extendTrial() throws Exception {
        Integer planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
        PrintWriter responseWriter = response.getWriter();
        response.setContentType("application/json;charset=utf-8");//NO I18N
        try {   
        Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
            boolean isSpaceReserved = (SpaceUtil.isWorkspaceCreated(loginZuid).intValue() == SpaceUtil.WORKSPACE_CREATED);
            // Super admin status counts only when the login user's workspace is already created
            // and their zuid matches the super admin zuid. Account administrators qualify
            // regardless of workspace state.
            boolean isSuperAdmin = isSpaceReserved && ZCAccountUsers.getInstance().getSuperAdminZuid().equals(loginZuid);
            boolean isAdmin = ZCAccountUsers.getInstance().isAccountAdministrator(loginZuid);
            org.json.JSONObject extendTrialResponse = new JSONObject();//NO I18N
            if(isSuperAdmin || isAdmin) {
                boolean isTrialPlan = PricingUtil.isTrialPlan(planNo);
                boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
                boolean extendedTrial = false;
                boolean isDowngradedFromTrial = BusinessUtil.isDowngradedFromTrial(planNo);
                // A free plan that was downgraded from a trial re-enables the trial, and a current
                // trial plan is extended. Any other plan changes nothing, so extendedTrial stays
                // false.
                if(isFreePlan && isDowngradedFromTrial) {
                    LOGGER.log(Level.INFO,"Extend trial Action - Enable Trial Plan");//NO I18N
                    UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance();
                    extendedTrial = (updatePlanBean.enableTrial().equals(ResponseHandler.ResponseStatus.SUCCESS.getStatus()));
                } else if(isTrialPlan) {
                    LOGGER.log(Level.INFO,"Extend trial Action - Extend Trial Plan");//NO I18N
                    UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance();
                    extendedTrial = (updatePlanBean.extendTrial().equals(ResponseHandler.ResponseStatus.SUCCESS.getStatus()));
                }
                LOGGER.log(Level.INFO,"Extend trial Action - status :: {0}",extendedTrial);//NO I18N
                // On success, the response carries result "success" and a CRM sales user tag. With
                // uid "10" and zuid "20" the tag reads "crm[user#10#20]crm". When nothing was
                // extended, the response is an empty JSON object "{}" with no result key.
                if(extendedTrial) {
                    String crmsalesuid = PropertiesUtil.ZCProperties.get("extendtrial_crm_sales_uid");//NO I18N
                    String crmsaleszuid = PropertiesUtil.ZCProperties.get("extendtrial_crm_sales_zuid");//NO I18N
                    String crmsalesuser = "crm[user#"+crmsalesuid+"#"+crmsaleszuid+"]crm";//NO I18N
                    extendTrialResponse.put("crm_sales_user", crmsalesuser);//NO I18N
                    extendTrialResponse.put("result", "success");//NO I18N
                }
                responseWriter.write(extendTrialResponse.toString());
            } else {
                LOGGER.log(Level.INFO,"Extend trial Action - Unauthorized User - isSuperAdmin -- isAdmin :: {0} -- {1}",new Object[]{isSuperAdmin,isAdmin});//NO I18N
                extendTrialResponse.put("result", "failure");//NO I18N
                extendTrialResponse.put("message", "Unauthorized User");//NO I18N
                responseWriter.write(extendTrialResponse.toString());
            }
        } catch (Exception exception) {
            // An exception here leaves the body empty. The content type was already set above, and
            // the writer is still closed in finally.
            LOGGER.log(Level.SEVERE,"Extend trial Exception :: {0}{1}",new Object[]{exception.getMessage(),exception});//NO I18N
        } finally {
            AppCreatorUtil.closeResource(responseWriter);
        }
    }
    
    /**
     * Creates a workspace for the logged-in user during AI onboarding, but only when they have
     * none yet. Users who already have or are reserving a workspace are left untouched, and
     * failures are only logged.
     */
    public void createWorkSpaceForAIOnboard() throws Exception {
        try {
            CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
            if(creatorUser != null) {
                if(SpaceUtil.isWorkspaceCreated(creatorUser.getZuid()).intValue() == SpaceUtil.NO_SPACE) {
                    ZohoCreatorUtil.createWorkspace(request, creatorUser, false, false);
                }
            }
        }catch(Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while creating workspace in Onboard AI !!",e);//NO I18N
        }
    }
    
    /**
     * Stores a usage count against a feature id for the current user's screen name within the
     * current space. Missing or non-numeric featureId or usageCount parameters throw inside the
     * try and are only logged; no response is written either way.
     */
    public void updateOnboardUserProperty() {
        try {
            CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
            int featureId = Integer.parseInt(request.getParameter("featureId"));//NO I18N
            int usageCount= Integer.parseInt(request.getParameter("usageCount"));//NO I18N
            if(creatorUser != null) {
                String username = AppCreatorUtil.getScreenNameFromZuid(creatorUser.getZuid());
                Long scopeID = AppCreatorUtil.getZohoSpaceId();
                boolean result = AdminToolsImpl.getInstance(String.valueOf(scopeID)).updateUserProperty(username, featureId, usageCount);
                LOGGER.log(Level.INFO,"Marked status - {0} featureId - {1} usageId - {2}",new Object[]{result, featureId, usageCount});//NO I18N
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while updating Onboard user property",e);//NO I18N
        }
    }

    /**
     * Returns the user's checklist state as JSON with id, completedList and, when a state exists,
     * tourState and isCompleted. The checklistId parameter is parsed before the try block, so a
     * missing or non-numeric value propagates as an exception, as does an anonymous user.
     */
    public void fetchChecklistStorageData() {
        CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
        long zuid = loginUser.getZuid();
        int checklistId = Integer.parseInt(request.getParameter("checklistId"));//NO I18N
        JSONObject checklistStorageData = new JSONObject();
        org.json.JSONArray completedTours = new org.json.JSONArray();
        try {
            UserWalkthroughChecklistApiImpl checklist = new UserWalkthroughChecklistApiImpl();
            UserWalkthroughChecklistState checklistState = checklist.getChecklistState(zuid,checklistId);
            if(checklistState != null) {
                Map<Integer,TourState> tourMap = checklistState.getTourStateMap();
                // completedList collects the tour ids whose state is completed. For example, tours
                // {1: completed, 2: in progress} give [1]. The array is built inside the lambda,
                // which is why it is declared once before the try block and never reassigned.
                tourMap.forEach((key, value) ->{
                if(value.isCompleted()) {
                    completedTours.put(key);
                    }
                });
                // The map is put as a Map, so org.json converts it to an object keyed by each tour
                // id's string form.
                checklistStorageData.put("tourState",tourMap);//NO I18N
                checklistStorageData.put("isCompleted",checklistState.isCompleted());//NO I18N
            }
            // These two keys are written even when no checklist state exists. A new user therefore
            // gets the id and an empty completedList.
            checklistStorageData.put("id",checklistId);//NO I18N
            checklistStorageData.put("completedList",completedTours);//NO I18N
            PrintWriter responseWriter = response.getWriter();
            response.setContentType("application/json;charset=utf-8");//NO I18N
            responseWriter.write(checklistStorageData.toString());
            AppCreatorUtil.closeResource(responseWriter);
        }catch(Exception e) {
            LOGGER.log(Level.INFO,"Exception in fetching ChecklistStorageData :: {0}",e);//NO I18N
        }
    }

    /**
     * Upserts one tour's progress in a user's checklist and echoes checklistId and tourId back.
     * All four parameters are parsed before the try block, so a missing or malformed one
     * propagates as an exception; an absent isCompleted fails on the equals call.
     */
    public void updateChecklistStorageData() {
        CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
        long zuid = loginUser.getZuid();
        int checklistId = Integer.parseInt(request.getParameter("checklistId"));//NO I18N
        int tourId = Integer.parseInt(request.getParameter("tourId"));//NO I18N
        boolean isCompleted = request.getParameter("isCompleted").equals("true");//NO I18N
        int lastCompletedStepId = Integer.parseInt(request.getParameter("lastCompletedStepId"));//NO I18N
        JSONObject checklistUpdateData = new JSONObject();
        try {
            UserWalkthroughChecklistApiImpl checklist = new UserWalkthroughChecklistApiImpl();
            UserWalkthroughChecklistState checklistState = checklist.getChecklistState(zuid,checklistId);
            TourState tourState = new TourStateImpl(tourId,isCompleted,lastCompletedStepId);
            UserWalkthroughTourState walkthroughTourState = new UserWalkthroughTourStateImpl(zuid,checklistId,tourState);
            // An insert happens when there is no checklist state or the tour is not yet in it.
            // Otherwise the existing tour is updated.
            if(checklistState != null) {
                TourState currentTour = checklistState.getTourStateMap().get(tourId);
                if(currentTour != null) {
                    // a tour once completed stays completed
                    if(currentTour.isCompleted()) {
                        isCompleted = true;
                    }
                    // lastCompletedStepId always comes from the request, even when it is lower
                    // than the stored step. Only the completed flag is kept as stored. For
                    // example, stored completed=true with request isCompleted=false and step 3
                    // updates to completed=true, step 3.
                    tourState = new TourStateImpl(tourId,isCompleted,lastCompletedStepId);
                    walkthroughTourState= new UserWalkthroughTourStateImpl(zuid, checklistId, tourState);
                    checklist.update(walkthroughTourState);
                }
                else {
                    checklist.insert(walkthroughTourState);
                }
            }
            else {
                checklist.insert(walkthroughTourState);
            }
            checklistUpdateData.put("checklistId",checklistId);//NO I18N
            checklistUpdateData.put("tourId",tourId);//NO I18N
            response.setContentType("application/json;charset=utf-8");//NO I18N
            // try-with-resources closes the writer. A failure while writing is logged separately,
            // so it is not reported as a failed state update.
            try(PrintWriter responseWriter = response.getWriter()) {
                responseWriter.write(checklistUpdateData.toString());
            }catch(Exception e) {
                LOGGER.log(Level.INFO,"Exception in response writer :: {0}",e);//NO I18N
            }
        }catch(Exception exception) {
            LOGGER.log(Level.INFO,"Exception in updating ChecklistState :: {0}",exception);//NO I18N
        }
    }

    /**
     * Marks the whole checklist completed for the logged-in user and writes no response body. The
     * checklistId parameter is parsed outside the try block, so a bad value propagates instead of
     * being logged.
     */
    public void endChecklist() {
        CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
        long zuid = loginUser.getZuid();
        int checklistId = Integer.parseInt(request.getParameter("checklistId"));//NO I18N
        try {
            UserWalkthroughChecklistApiImpl checklist = new UserWalkthroughChecklistApiImpl();
            checklist.markAsCompleted(zuid,checklistId);
            LOGGER.log(Level.SEVERE,"Checklist completed :: id : {0} - user : {1}",new Object[]{checklistId,zuid});//NO I18N
        } catch(Exception exception) {
            LOGGER.log(Level.INFO,"Exception in updating ChecklistState :: {0}",exception);//NO I18N
        }
    }
}
