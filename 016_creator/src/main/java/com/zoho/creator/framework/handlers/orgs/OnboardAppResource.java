/*
 * Handles an app-onboarding REST resource in two halves. create schedules a background task that
 * installs an app chosen by the request's usecase. When a role is given and the current org is a
 * bundle org, it also schedules a delayed task that pushes signup details. fetch reports whether
 * the current user has any apps yet and, once they do, marks the first one and returns a redirect
 * URL to its live page. The methods share no instance state, only the static lookup tables below.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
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

public class OnboardAppResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(OnboardAppResource.class.getName());
  /**
   * Maps category keys from the request to display labels for the pushed record, so "portals"
   * becomes "Portal"; keys not in the map pass through unchanged.
   */
  private static final Map<String, String> CATEGORY = Collections.unmodifiableMap(new HashMap<String, String>() {
  {
    put("internaltools", "Internal Tool");
    put("portals", "Portal");
    put("coresystems", "Core System");
    put("extendsystems", "Extend existing system");
  }
  });
  /**
   * Loaded once at class initialisation from the onboard-app configuration; it is keyed by
   * usecase, and each entry supplies a displayName.
   */
  private static final JSONObject USECASE = BusinessUtil.getOnboardAppConf().getJSONObject("appMeta");

  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
    JSONObject appMeta = (JSONObject) resourceObject.get("appMeta");
    Long scheduleID = null;
    Long signupScheduleID = null;
    Long zuid = CreatorIAMUtil.getCurrentZuid();
    Long zsoid = null;
    // A request without a role is treated as region onboarding, which returns right after
    // scheduling the install and skips the signup push.
    boolean isRegionOnboard = resourceObject.get("role") == null;
    String scopeID = AppCreatorUtil.getZohoSpaceId().toString();
    String computedInstallAppId = (String) resourceObject.get("usecase");
    // The install task is set to run one millisecond from now, so in effect immediately.
    Long execTime = System.currentTimeMillis() + 1L;
    Boolean result = false;
    try
    {
      String tempFilePath = ConfigUtil.getCreatorConfDir() + File.separator + "OnboardAppDs" + File.separator + scopeID + "_" + computedInstallAppId + ".zip";

      // The supplied name is used only if it is longer than two characters; otherwise the usecase
      // is uppercased, so name "ab" with usecase "hr" gives "HR". A missing usecase or appMeta
      // throws here, is caught below, and leaves scheduleID null.
      String newAppName = appMeta.has("name") && appMeta.getString("name").length() > 2 ? appMeta.getString("name") : computedInstallAppId.toUpperCase();
      SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
      zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", scopeID);
      zcSystemSchedule.addScheduleInput("NEWAPPNAME", "STRING", newAppName);
      zcSystemSchedule.addScheduleInput("INSTALLAPP_ID", "STRING", computedInstallAppId);
      zcSystemSchedule.addScheduleInput("APPMETA", "STRING", appMeta.toString());


      // The inputs added above are attached to this schedule, so they must be added before create
      // is called.
      scheduleID = zcSystemSchedule.create("OnboardAppInstallTask", "com.zoho.creator.task.OnboardAppInstall", execTime); //No I18N
      LOGGER.log(Level.INFO, "scheduleID : {0} - {1} - {2}", new Object[]{scheduleID, result, tempFilePath}); //No I18N
      if (isRegionOnboard) {
        return new WriteResourceObject(uri, scheduleID);
      }
      // Only bundle-type orgs supply a bundle org ID; for any other org type zsoid stays null and
      // the push is skipped.
      if (OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
        zsoid = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId();
      }

      if (zsoid != null) {
        JSONObject customObject = new JSONObject();
        customObject.put("IP_Address", uri.getRemoteIp());
        customObject.put("Title", (String) resourceObject.get("role"));
        customObject.put("Competitor", (String) resourceObject.get("tool"));

        String category = (String) resourceObject.get("category");
        String usecase = (String) resourceObject.get("usecase");
        customObject.put("Product_Volume", CATEGORY.containsKey(category) ? CATEGORY.get(category) : category);
        // Unknown usecases are sent as the raw key instead of a display name.
        customObject.put("Requirements", USECASE.has(usecase) ? USECASE.getJSONObject(usecase).get("displayName") : usecase);

        LOGGER.log(Level.INFO, "CRM Update : {0} {1,e}", new Object[]{zuid, customObject}); //No I18N
        SystemScheduler zcSystemScheduleCRMPush = SystemScheduler.getInstance();
        zcSystemScheduleCRMPush.addScheduleInput("ZSOID", "STRING", zsoid.toString());
        zcSystemScheduleCRMPush.addScheduleInput("IP_ADDRESS", "STRING", uri.getRemoteIp());
        zcSystemScheduleCRMPush.addScheduleInput("DATA_OBJ", "STRING", customObject.toString());
        zcSystemScheduleCRMPush.addScheduleInput("SCOPE", "STRING", scopeID);

        // The push is delayed by 5*60*60*1000 = 18,000,000 ms, which is five hours after the
        // request.
        signupScheduleID = zcSystemScheduleCRMPush.create("CrmPushTask", "com.zoho.creator.task.CRMPushTask", System.currentTimeMillis() + (5 * 60 * 60 * 1000)); //No I18N
        LOGGER.log(Level.SEVERE, "CRM Updated Successful {0} {1,e} {2}", new Object[]{zuid, customObject, scheduleID, signupScheduleID}); //No I18N
      }
      else {
        LOGGER.log(Level.SEVERE, "CRM Update Not Successful {0}", zuid); //No I18N
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception!!", e);
    }

    // Reached only for non-region requests, after the optional push, and returns the install
    // schedule ID, not the push's.
    WriteResourceObject writeResObj = new WriteResourceObject(uri, scheduleID);
    return writeResObj;
  }

  @Override
  public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
    // The identifier is parsed only for validation, so a non-numeric value throws
    // NumberFormatException before any work is done.
    Long.valueOf(Long.parseLong(identifier));
    String status = "0";
    JSONObject responseJson = new JSONObject();
    List apps = AppCreatorUtil.getUserApps();
    try {
      // Install progress is inferred purely from whether the user has any apps: none yet means
      // "0", meaning the restore is still running.
      if (apps.size() == 0) {
        LOGGER.log(Level.SEVERE, " Restore Ongoing!!");
        status = "0";
      } else {
        LOGGER.log(Level.SEVERE, " Restore Completed!!");
        status = "1";
      }
      responseJson.put("status", status);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred in fetch!!!!!!!", e);
      // If building the status fails, the install is treated as complete and a redirect is still
      // attempted.
      status = "1";
      LOGGER.log(Level.SEVERE, " Restore Completed!!");
    } 
    if((status == "1") /*status is 1 only when its completed, "||" something is wrong*/){
      String sharedByDisp = "";
      String redirectURI = "";
      try{
        String scheme = SecurityUtil.getCurrentRequest().getScheme();
        String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
        Long clientSpaceId =0L;
        clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(loginUserZuid)) ;
        sharedByDisp =SpaceUtil.getScreenNameFromZid(clientSpaceId);
        LOGGER.log(Level.SEVERE, "Restore apps :{0}", apps);
        if(apps.size() > 2){
          LOGGER.log(Level.SEVERE, "WARNING!! Restore apps :{0}", apps);
        }
        // The first app in the list is taken as the installed one; lists longer than two are only
        // logged above.
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(apps.get(0).toString())));
        // Records application property 1010 with the value "onboardapp" on that app.
        ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 1010, "onboardapp"); //No I18N
        String appLinkName = app.getApplicationLinkName();
        String newLiveUrl = scheme+"://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN;

        redirectURI = newLiveUrl+"/"+sharedByDisp+"/"+appLinkName;
        LOGGER.log(Level.SEVERE, "Restore appNAME: {0} {1}", new Object[]{apps.get(0),  appLinkName});
      }catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception occurred while building redirect URI", e);
      }
      // If any step above failed, redirectURI is still sent, as an empty string.
      responseJson.put("redirectURI", redirectURI);
      
    }
    ResourceObject response = new DefaultResourceObject(responseJson);
    return response;
  }
}
