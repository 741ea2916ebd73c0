/*
 * Onboards a user by scheduling a background app-install task and, for bundle orgs, a delayed CRM
 * push task, then lets the client poll for completion. create() picks the app to install through
 * getAppUniqueName, which draws on the ALLOWED_ONBOARD_APPS set, and schedules the install before
 * any CRM work. fetch() takes a nonempty app list for the current user as a finished install. It
 * then builds a redirect URI to that app from the request scheme, the live domain, the admin's
 * screen name and the app's link name.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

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
     * Fallback install ID, returned whenever neither department nor industry names an allowed
     * onboarding app.
     */
    private static final String DEFAULTAPP = "default";
    
    /**
     * Maps department codes to the labels sent as Product_Volume in the CRM payload; codes not in
     * the map pass through unchanged, so "human_resources" becomes "HR & Legal" while "legal"
     * stays "legal".
     */
    private static final Map<String, String> DEPARTMENT = Collections.unmodifiableMap(new HashMap<String, String>() {{
            put("real_estate", "Real Estate & Construction");
            put("education", "Education");
            put("IT", "IT");
            put("marketing", "Marketing");
            put("manufacturing", "Manufacturing");
            put("finance", "Finance");
            put("retail", "Retail");
            put("non_profit", "Non-Profit");
            put("healthcare", "Healthcare");
            put("human_resources", "HR & Legal");
            put("sales", "Sales");
            put("transport_logistics", "Transport & Logistics");
            put("others", "Others/Personal");
        }});
    
    /**
     * The response carries the install schedule ID. A failure before the install is scheduled is
     * answered with GENERAL_ERROR; a later one (CRM push) is only logged.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        // appMeta is read, and its name checked, outside the try block, so failures here propagate
        // directly instead of becoming GENERAL_ERROR.
        JSONObject appMeta = (JSONObject) resourceObject.get("appMeta");
        Long scheduleID = null;
        Long signupScheduleID = null;
        Long zuid = CreatorIAMUtil.getCurrentZuid();
        Long zsoid = null;
        
        String scopeID = AppCreatorUtil.getZohoSpaceId().toString();
        // Worked out before scheduling because it names the app to install and also gives the
        // fallback display name.
        String computedInstallAppId = getAppUniqueName(resourceObject);
        // One millisecond ahead of now, so the install task is due at once.
        Long execTime = System.currentTimeMillis() + 1;
        
        // Inputs must be attached before create() so the install task receives them.
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", scopeID);
        // A name is used only if longer than two characters: "HR" falls back to the install ID
        // upper-cased, so "real_estate" gives "REAL_ESTATE".
        zcSystemSchedule.addScheduleInput("NEWAPPNAME", "STRING", appMeta.has("name") && appMeta.getString("name").length() > 2 ? appMeta.getString("name") : computedInstallAppId.toUpperCase());
        zcSystemSchedule.addScheduleInput("INSTALLAPP_ID", "STRING", computedInstallAppId);
        zcSystemSchedule.addScheduleInput("APPMETA", "STRING", appMeta.toString());

        try {
            scheduleID = zcSystemSchedule.create("OnboardAppInstallTask", "com.zoho.creator.task.OnboardAppInstall", execTime);
            LOGGER.log(Level.INFO, "scheduleID : {0}", scheduleID);
            // Only CREATOR_BUNDLE orgs supply a bundle org ID; for other org types zsoid stays
            // null and the CRM push is skipped.
            if (OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
                zsoid = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId();
            }

            if (zsoid != null) {
                JSONObject customObject = new JSONObject();
                customObject.put("IP_Address", uri.getRemoteIp()); 
                customObject.put("Title", (String) resourceObject.get("role"));
                customObject.put("Competitor", (String) resourceObject.get("tool"));
                String department = (String) resourceObject.get("department");
                // Department goes through the DEPARTMENT map, while the industry value is sent
                // as-is under Requirements.
                customObject.put("Product_Volume", DEPARTMENT.containsKey(department) ? DEPARTMENT.get(department): department);
                customObject.put("Requirements", (String) resourceObject.get("industry"));
                LOGGER.log(Level.INFO, "CRM Update : {0} {1,e}", new Object[]{zuid, customObject});
                SystemScheduler zcSystemScheduleCRMPush = SystemScheduler.getInstance();
                zcSystemScheduleCRMPush.addScheduleInput("ZSOID", "STRING", zsoid.toString());
                zcSystemScheduleCRMPush.addScheduleInput("IP_ADDRESS", "STRING", uri.getRemoteIp());
                zcSystemScheduleCRMPush.addScheduleInput("DATA_OBJ", "STRING", customObject.toString());
                zcSystemScheduleCRMPush.addScheduleInput("SCOPE", "STRING", scopeID);
                 
                // The delay is 60*60*1000*5 = 18,000,000 ms, which fits in int arithmetic before
                // being added to the long timestamp.
                signupScheduleID = zcSystemScheduleCRMPush.create("CrmPushTask", "com.zoho.creator.task.CRMPushTask", System.currentTimeMillis() + (60*60*1000*5)); // Runs 5 hours from now
                LOGGER.log(Level.SEVERE, "CRM Updated Successful {0} {1,e} {2}", new Object[]{zuid, customObject, scheduleID, signupScheduleID});
            } else {
              LOGGER.log(Level.SEVERE, "CRM Update Not Successful {0}", zuid);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception!!", e);
            // Once the install is scheduled, errors from the CRM steps are swallowed, so the
            // caller still gets the schedule ID.
            if (scheduleID == null) {
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
        }
        // The install schedule ID becomes the identifier of the created resource.
        WriteResourceObject writeResObj = new WriteResourceObject(uri, scheduleID);
        return writeResObj;
    }
    
    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
        // Rejects identifiers that are not numeric
        Long.parseLong(identifier);
        // "0" means the install is still pending, "1" means it has finished.
        String status = "0";

        JSONObject responseJson = new JSONObject();
        List apps = AppCreatorUtil.getUserApps();
        try {
            // An empty app list is read as the install not yet having produced an app.
            if(apps.size() == 0) {
                LOGGER.log(Level.SEVERE," Restore Ongoing!!");
                status = "0";
            } else {
                LOGGER.log(Level.SEVERE," Restore Completed!!");
                status = "1";
            }
            responseJson.put("status", status);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred in fetch!!!!!!!", e);
            // On an exception the status is forced to "1", so the client moves on to the redirect
            // step rather than polling again.
            status = "1";
            LOGGER.log(Level.SEVERE," Restore Completed!!");
        }

        // Both strings start empty, so any failure while building the redirect still returns
        // redirectURI as "".
        if(status == "1") {
            String sharedByDisp = "";
            String redirectURI = "";
            try {
                String scheme = SecurityUtil.getCurrentRequest().getScheme();
                String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
                Long clientSpaceId = 0L;
                // Finds the space administered by the logged-in user, whose screen name becomes
                // the first path segment of the redirect.
                clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(loginUserZuid));
                sharedByDisp = SpaceUtil.getScreenNameFromZid(clientSpaceId);

                LOGGER.log(Level.SEVERE, "Restore apps :{0}" , apps);
                if (apps.size() > 2) {
                    LOGGER.log(Level.SEVERE, "WARNING!! Restore apps :{0}" , apps);
                }
                // Only the first app in the list is used; more than two apps are only logged as a
                // warning.
                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(apps.get(0).toString())));
                String appLinkName = app.getApplicationLinkName();
                String newLiveUrl = scheme+"://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN;
                redirectURI = newLiveUrl+ "/" + sharedByDisp + "/" + appLinkName;
                LOGGER.log(Level.SEVERE, "Restore appNAME: {0} {1}", new Object[]{apps.get(0), appLinkName});
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while building redirect URI", e);
            }
            responseJson.put("redirectURI", redirectURI);
        }
        ResourceObject response = new DefaultResourceObject(responseJson);
        return response;
    }
    
    private static String getAppUniqueName(ResourceObject resourceObject) {
        String department = (String) resourceObject.get("department");
        String industry = (String) resourceObject.get("industry");
        // Rules: both "others" gives the default app; one "others" uses the other value if
        // allowed; otherwise industry wins. Department "sales" with industry "others" yields
        // "sales" when "sales" is allowed.
        if (department.equals("others") && industry.equals("others")) {
            return DEFAULTAPP;
        } else if (department.equals("others")) {
            if (BusinessUtil.ALLOWED_ONBOARD_APPS.contains(industry)) {
                return industry;
            }
        } else if (industry.equals("others")) {
            if (BusinessUtil.ALLOWED_ONBOARD_APPS.contains(department)) {
                return department;
            }
        } else {
            // When both are specific, only industry is checked, so an allowed department with a
            // disallowed industry still falls back to the default.
            if (BusinessUtil.ALLOWED_ONBOARD_APPS.contains(industry)) {
                return industry;
            }
        }

        // Reached whenever the chosen value is not in ALLOWED_ONBOARD_APPS; the install then uses
        // the default app.
        LOGGER.log(Level.SEVERE, "Warning! AppName Not Supported! - {0} {1}", new Object[]{department, industry});
        return DEFAULTAPP;
    }
}
