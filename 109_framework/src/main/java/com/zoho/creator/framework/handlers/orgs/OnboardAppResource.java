/*
 * A REST handler that starts an app installation as a background scheduled job and lets the client
 * poll for its completion. create reads appMeta, usecase and category from the request and queues
 * the install task. When a role is sent and the current org is a bundle org, it also queues a
 * delayed CRM push of the survey answers. fetch takes the schedule ID that create returned and
 * reports status "0" while the scheduler still holds the job. Once the job is gone it reports "1"
 * plus a redirect URL to the user's first app. The two static lookup tables are the only shared
 * state.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.pricing.util.ComplimentaryPlanUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OnboardAppResource extends ICRESTResourceHandler{
    private static final Logger LOGGER = Logger.getLogger(OnboardAppResource.class.getName());
    /**
     * Maps category keys to display labels; keys not listed here are passed through unchanged as
     * Product_Volume.
     */
    private static final Map<String, String> CATEGORY;
    /**
     * Read once at class load from the onboard app config; keyed by usecase ID, and each entry
     * supplies a displayName for the CRM Requirements field.
     */
    private static final JSONObject USECASE = BusinessUtil.getOnboardAppConf().getJSONObject("appMeta");

    
    static {
          // Double-brace initialisation creates an anonymous HashMap subclass, which is then
          // wrapped so later puts throw.
          CATEGORY = Collections.unmodifiableMap(new HashMap<String, String>() {{
                 put("internaltools", "Internal Tool");
                 put("portals", "Portal");
                 put("coresystems", "Core System");
                 put("extendsystems", "Extend existing system");
         }});
    }
    
    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException{
    	JSONObject appMeta = (JSONObject) resourceObject.get("appMeta");
        Long scheduleID = null;
        Long signupScheduleID = null;
        Long zuid = CreatorIAMUtil.getCurrentZuid();
        Long zsoid = null;
        // A request without a role is treated as a region onboard and skips the CRM push entirely.
        boolean isRegionOnboard = resourceObject.get("role") == null;
        String scopeID = AppCreatorUtil.getZohoSpaceId().toString();
        String computedInstallAppId = (String)resourceObject.get("usecase");
        // One millisecond ahead of now, so the install job is due almost immediately.
        Long execTime = System.currentTimeMillis() + 1l;
        Boolean result = false;
        try {
           String tempFilePath = ConfigUtil.getCreatorConfDir() + File.separator + "OnboardAppDs" +File.separator+ scopeID + "_" + computedInstallAppId +".zip";
           // Names of three or more characters are kept; for example, name "ab" with usecase "crm"
           // yields "CRM". A missing appMeta or usecase throws here, before any job exists, and
           // ends in GENERAL_ERROR.
           String newAppName = appMeta.has("name") && appMeta.getString("name").length() > 2 ? appMeta.getString("name") : computedInstallAppId.toUpperCase();
           String category = (String)resourceObject.get("category");
           SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();

           // Inputs are staged on the scheduler instance before create; every value is passed as a
           // string, with appMeta serialised to JSON text.
           zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", scopeID);
           zcSystemSchedule.addScheduleInput("LOGINZUID", "STRING", zuid.toString());
           zcSystemSchedule.addScheduleInput("NEWAPPNAME", "STRING", newAppName);
           zcSystemSchedule.addScheduleInput("INSTALLAPP_ID", "STRING", computedInstallAppId);
           zcSystemSchedule.addScheduleInput("APPMETA", "STRING", appMeta.toString());
           zcSystemSchedule.addScheduleInput("APPTYPE", "STRING", category);
           
           scheduleID = zcSystemSchedule.create("OnboardAppInstallTask", "com.zoho.creator.task.OnboardAppInstall", execTime);
           LOGGER.log(Level.INFO, "scheduleID : {0} - {1} - {2}", new Object[] {scheduleID, result, tempFilePath});
           
           if(!isRegionOnboard) {
              // Only CREATOR_BUNDLE orgs supply a bundle org ID; for any other org type zsoid
              // stays null and the CRM branch logs a failure instead.
              if(OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())){
                  zsoid = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId();
              }
              if(zsoid != null) {
                 // For cross-sell events the category is left out of the CRM record.
                 boolean isCrossSellEvent = new ComplimentaryPlanUtil(Long.parseLong(scopeID)).isCrossSellEvent();
                 JSONObject customObject = new JSONObject();
                 customObject.put("IP_Address", uri.getRemoteIp());
                 customObject.put("Title", (String) resourceObject.get("role"));
                 customObject.put("Competitor", (String) resourceObject.get("tool"));
                 String usecase = (String) resourceObject.get("usecase");
                 if(!isCrossSellEvent) {
                    // For example, "portals" becomes "Portal", while an unlisted key such as
                    // "custom" is sent as "custom".
                    customObject.put("Product_Volume", CATEGORY.containsKey(category)?CATEGORY.get(category):category);
                 }
                 // Falls back to the raw usecase ID when the config has no entry for it.
                 customObject.put("Requirements", USECASE.has(usecase) ? USECASE.getJSONObject(usecase).get("displayName") : usecase);
                 LOGGER.log(Level.INFO, "CRM Update : {0} {1,e}", new Object[] {zuid, customObject});
                 SystemScheduler zcSystemScheduleCRMPush = SystemScheduler.getInstance();
                 zcSystemScheduleCRMPush.addScheduleInput("ZSOID", "STRING", zsoid.toString());
                 zcSystemScheduleCRMPush.addScheduleInput("IP_ADDRESS", "STRING", uri.getRemoteIp());
                 zcSystemScheduleCRMPush.addScheduleInput("DATA_OBJ", "STRING", customObject.toString());
                 zcSystemScheduleCRMPush.addScheduleInput("SCOPE", "STRING", scopeID);
                 // Queued as a separate job whose ID is not returned; the client can poll only the
                 // install job.
                 signupScheduleID = zcSystemScheduleCRMPush.create("CrmPushTask", "com.zoho.creator.task.CRMPushTask", System.currentTimeMillis()+300000l*60); //Scheduled 5Hr from now
                 LOGGER.log(Level.SEVERE, "CRM Updated Successful {0} {1,e} {2}", new Object[] {zuid, customObject, scheduleID, signupScheduleID});
              }else {
                 LOGGER.log(Level.SEVERE, "CRM Update Not Successful {0}", zuid);
              }
           }
        }catch(Exception e) {
           LOGGER.log(Level.SEVERE, "Exception!!", e);
           // Once the install job exists, later failures such as the CRM push are logged and
           // swallowed, and the ID is still returned.
           if(scheduleID == null) {
              throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
           }
        }
        // The schedule ID becomes the resource identifier that fetch later parses.
        WriteResourceObject writeResObj = new WriteResourceObject(uri, scheduleID);
        return writeResObj;
     }
    
    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException{
       // A non-numeric identifier throws NumberFormatException here, outside the try block, so it
       // reaches the caller.
       Long scheduleID = Long.parseLong(identifier);
       String status = "0";
       JSONObject responseJson = new JSONObject();
       List apps = AppCreatorUtil.getUserApps();
       try{
          // A job still known to the scheduler means the install is in progress; a null lookup is
          // read as finished.
          if(SystemScheduler.getInstance().getJob(scheduleID) != null){
             LOGGER.log(Level.INFO, " Restore Ongoing!!");
             status = "0";
           }
          else{
             LOGGER.log(Level.INFO, " Restore Completed!!");
             status = "1";
           }
          responseJson.put("status",status);
       }
       catch(Exception e){
          LOGGER.log(Level.SEVERE, "Exception occurred in fetch!!!!!!!", e);
          // A failed lookup is reported as completed, so the client stops polling.
          status = "1";
          LOGGER.log(Level.SEVERE, " Restore Completed!!");
        } 
       // On completion redirectURI is always added, but it stays empty if anything below fails.
       if(status == "1"){
          String sharedByDisp = "";
          String redirectURI = "";
       try{
           String scheme = SecurityUtil.getCurrentRequest().getScheme();
           String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
           Long clientSpaceId = 0l;
           // The logged-in user's admin space gives the screen name used as the first path
           // segment.
           clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(loginUserZuid));
           sharedByDisp = SpaceUtil.getScreenNameFromZid(clientSpaceId);
           LOGGER.log(Level.SEVERE, "Restore apps :{0}", apps);
           // More than two apps only triggers a warning; the first app in the list is used either
           // way. An empty list throws and leaves redirectURI empty.
           if(apps.size()>2){
              LOGGER.log(Level.SEVERE, "WARNING!! Restore apps :{0}", apps); 
            }
           com.zoho.creator.metaobject.ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(Long.parseLong(apps.get(0).toString()));
           String appLinkName = app.getApplicationLinkName();
           String newLiveUrl = scheme + "://" + DomainUtil.getRebrandDomainForKey("creatorappservername");
           redirectURI = newLiveUrl +"/"+ sharedByDisp +"/" + appLinkName;
           LOGGER.log(Level.SEVERE, "Restore appNAME: {0} {1}", new Object[] {apps.get(0), appLinkName});
          }
          catch(Exception e) {
             LOGGER.log(Level.SEVERE, " Restore Completed!!", e);
            }
          responseJson.put("redirectURI",redirectURI);
        }
       // The response carries status and, when the install is done, redirectURI.
       ResourceObject response = new DefaultResourceObject(responseJson);
       return response;
       }
}
