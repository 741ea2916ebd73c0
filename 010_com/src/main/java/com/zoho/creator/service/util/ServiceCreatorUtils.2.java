package com.zoho.creator.service.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.util.CoreUtils;
import java.sql.Timestamp;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceCreatorUtils {

    /**
     * Each constant pairs an int code with a name, and either one can be used to look it up.
     */
    public static enum ServiceType {
        PRODUCTION(0, "PRODUCTION"), DEVELOPMENT(1, "DEVELOPMENT"), STAGE(2, "STAGE");

        private final int intValue;
        private final String stringValue;

        ServiceType(int intValue, String stringValue){
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Returns null for an unknown int code, unlike the String lookup below, which throws.
         */
        public static ServiceType fromValue(int intValue) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.intValue == intValue) {
                    return serviceType;
                }
            }
            return null;
        }

        public String getStringValue() {
            return stringValue;
        }

        /**
         * Matching is exact and case-sensitive. Any other string, including null, throws
         * IllegalArgumentException.
         */
        public static ServiceType fromValue(String value) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.stringValue.equals(value)) {
                    return serviceType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
        }
    }

    /**
     * Keeps one PERMISSIONS value per service: inserts a row if the service has none, otherwise
     * overwrites the existing one.
     */
    public static void updateServicePageVisibility(Long serviceId,Integer permission) throws DataAccessException{

        SelectQuery query= new SelectQueryImpl(new Table("Service_PageVisibility"));
        query.addSelectColumn(new Column("Service_PageVisibility","*"));
        Criteria criteria= new Criteria(new Column("Service_PageVisibility", "SERVICE_ID"), serviceId, 0);
        query.setCriteria(criteria);

        DataObject pagevisibilityDobj= ZohoCreatorUtil.getPersistence().get(query);

        if (!pagevisibilityDobj.containsTable("Service_PageVisibility")) {

            Row row= new Row("Service_PageVisibility");
            row.set("SERVICE_ID",serviceId);
            // Stored as lowercase hex text, so a permission of 79 is saved as "4f".
            row.set("PERMISSIONS",Integer.toHexString(permission));
       
            DataObject dobj = DataAccess.constructDataObject();
            dobj.addRow(row);
            ZohoCreatorUtil.getPersistence().update(dobj);


        } 
            else 
            {

            UpdateQuery  updateQuery = new UpdateQueryImpl("Service_PageVisibility");
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("PERMISSIONS",(Integer.toHexString(permission)));

            ZohoCreatorUtil.getPersistence().update(updateQuery);
 }
    }

    /**
     * sharedBy must be a numeric id, or Long.parseLong throws NumberFormatException. For Zoho
     * services it becomes the ZAID; otherwise it owns the new client portal.
     */
    public static void createService(ServiceType serviceType, String appName, Long appId, String appLinkName, String subdomain, boolean isZohoService, String sharedBy, boolean handlerCheck, boolean isImport) throws NumberFormatException, Exception {
        String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));
        long portalZaaid = 0;
        initAppConfiguration(appId, loginUserId, sharedBy, isZohoService);
        Persistence pers = ZohoCreatorUtil.getPersistence();

        DataObject dobj = DataAccess.constructDataObject();
        // On import the WebApplication row is left unchanged, including its link name and app
        // type.
        if(! isImport){
        UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
        appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
        appUpdQry.setUpdateColumn("LINK_NAME", appLinkName);
        appUpdQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM);
        // 6 for development and stage services, 1 for production
        appUpdQry.setUpdateColumn("APP_TYPE", (serviceType == ServiceType.DEVELOPMENT || serviceType == ServiceType.STAGE) ? 6 : 1);
        pers.update(appUpdQry);
        }
        Row serviceRow = new Row("Platform_Service");
        serviceRow.set("APPLICATION_ID", appId);
        // For Zoho services no client portal is created, so portalZaaid stays 0. The registry name
        // then ends in ".0" and IAM_PORTAL_ID is 0.
        if (isZohoService ) {
            serviceRow.set("ZAID", Long.parseLong(sharedBy));
            serviceRow.set("IS_ZOHO_SERVICE", true);
        } else {
            portalZaaid = IAMIntegrator.getInstance().createClientPortal(Long.parseLong(sharedBy), appLinkName, appName).getPortalZaaid();
            serviceRow.set("ZAID", portalZaaid);
            CoreUtils.getInstance().addTrustedDomain(Long.toString(portalZaaid), subdomain + BusinessUtil.getRebrandValForKey("platformliveurl"));
        }
        dobj.addRow(serviceRow);
        // The service row is written on its own first, and every row below takes its SERVICE_ID
        // from it.
        pers.update(dobj);

        Long profileId = OrgUtil.getProfileId("Write", appId);

        Long sId = (Long) serviceRow.get("SERVICE_ID");

        Row appSettingRow = new Row("Service_Setting");
        appSettingRow.set("SERVICE_ID", sId);
        appSettingRow.set("DEFAULT_PROFILE_ID", profileId);
        appSettingRow.set("SELF_REGISTRATION", true);
        appSettingRow.set("SIGNUP_TYPE",ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue());
        // Adding User limit for the payment plans being used for this service. This needs to be set before adding payment plans
        Long userLimitId = ServicePaymentUtil.addServiceLimit(sId, LimitType.USERS, "User Limit", "User Limit");
        // Only non-Zoho services get the default free plan. It allows one user and becomes the
        // service's DEFAULT_PLAN_ID.
        if(!isZohoService){
            JSONArray freePlanDes = new JSONArray();
            freePlanDes.put("Activated only");
            freePlanDes.put("On plan expiry.");
            JSONObject freePlanUserLimit = new JSONObject();
            freePlanUserLimit.put("min","1");
            freePlanUserLimit.put("max","1");
            freePlanUserLimit.put("freq","1");
            freePlanUserLimit.put("type","-1");
            freePlanUserLimit.put("serviceLimitId",userLimitId);
            ServicePlanInfo freePlanInfo = new ServicePlanInfo().setApplicationId(appId).setServiceId(sId).setZohoService(false).setServiceType(serviceType).setName("Free Plan").setLinkName("Free_Plan").setDescription(freePlanDes).setStatus(ServiceConstants.PlanStatus.ENABLED).setDefaultPlan(true).setSequenceNumber(1).setLimits(new JSONArray().put(freePlanUserLimit)).setPremium(0d).setAddons(new JSONArray()).setDevScopeId(Long.parseLong(sharedBy)).setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.BASIC).setServiceType(serviceType);
            ServicePaymentUtil.addServicePlan(freePlanInfo);
            appSettingRow.set("DEFAULT_PLAN_ID",freePlanInfo.getServicePlanId());
        }
        // Development services start as PUBLISHED. Production and stage services start with
        // DEVELOPMENT status.
        if(serviceType == ServiceType.DEVELOPMENT){
            appSettingRow.set("STATUS", ServiceStatus.PUBLISHED.getIntValue());
        }
        else{
            appSettingRow.set("STATUS", ServiceStatus.DEVELOPMENT.getIntValue());
        }
        addTrackingDetails(true,true,appSettingRow);
        dobj.addRow(appSettingRow);

        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();

        Row registryRow = new Row("User_Registry");
        registryRow.set("TYPE", 2);
        // Joins the link name and portal id with a dot, e.g. "myapp.12345".
        registryRow.set("NAME", appLinkName + "." + portalZaaid);
        registryRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());

        dobj.addRow(registryRow);
        //insert into Customer_Portals table
        Row customerPortalRow = new Row("Customer_Portals");
        customerPortalRow.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
        customerPortalRow.set("IAM_PORTAL_ID", portalZaaid);
        customerPortalRow.set("USER_ID", loginUserId);
        customerPortalRow.set("NAME", zcapp.getApplicationName());
        customerPortalRow.set("LINK_NAME", appLinkName);
        customerPortalRow.set("STATUS", "Active");
        // The portal domain always uses the platform live suffix, even for Zoho services. The
        // custom-domain row below picks its suffix by service kind.
        customerPortalRow.set("DOMAIN", subdomain + BusinessUtil.getRebrandValForKey("platformliveurl"));
        customerPortalRow.set("SELF_REGISTRATION", true);
        customerPortalRow.set("ADMINISTRATOR", resource.getApplicationOwner().getUserId());
        customerPortalRow.set("APPLICATION_ID", appId);
        customerPortalRow.set("CREATED_BY", loginUserId);
        customerPortalRow.set("MODIFIED_BY", loginUserId);
        customerPortalRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
        customerPortalRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
        customerPortalRow.set("PERMISSIONS", Integer.toHexString(0));
        customerPortalRow.set("CURRENT_STATUS", 1);
        customerPortalRow.set("NOTIFY_SIGNUP_TO", resource.getApplicationOwner().getUserId());
        customerPortalRow.set("DEFAULT_PROFILE_ID", profileId);
        dobj.addRow(customerPortalRow);

        Row appBrandingRow = new Row("Service_Branding");
        appBrandingRow.set("SERVICE_ID", serviceRow.get("SERVICE_ID"));
        appBrandingRow.set("SUBDOMAIN", subdomain);
        appBrandingRow.set("EMAIL_ID",AppCreatorUtil.getEmailFromUserName(loginUserZuid));
        addTrackingDetails(true,true,appBrandingRow);
        dobj.addRow(appBrandingRow);

        // 0x4f is 79, which is saved back as "4f". This is written at once, separately from the
        // pending rows in dobj.
        updateServicePageVisibility(sId, Integer.parseInt("4f", 16));

        //Adding customer portal and rebranding as new feature for each new service.
        Row featureRow = new Row("Service_Feature");
        featureRow.set("SERVICE_ID", sId);
        featureRow.set("NAME", "Customer Portal");
        featureRow.set("FEATURE_CODE", 101);
        featureRow.set("DESCRIPTION", "Customer Portal");
        addTrackingDetails(true,true,featureRow);
        dobj.addRow(featureRow);

        Row featureRow2 = new Row("Service_Feature");
        featureRow2.set("SERVICE_ID", sId);
        featureRow2.set("NAME", "Rebranding");
        featureRow2.set("FEATURE_CODE", 102);
        featureRow2.set("DESCRIPTION", "Rebranding");
        addTrackingDetails(true,true,featureRow2);
        dobj.addRow(featureRow2);

        // The second write stores the setting, registry, portal, branding and feature rows. dobj
        // still holds the service row added earlier.
        pers.update(dobj);


        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        String serviceDomainSuffix = isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"):BusinessUtil.getRebrandValForKey("platformliveurl");
        Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        // This row goes through the public DB write persistence, not the persistence used for the
        // rows above.
        Row row = new Row("ZCCustomDomain_Urls");
        row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
        row.set("CUSTOMDOMAIN_URL", subdomain + serviceDomainSuffix);
        row.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);

        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(row);

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(dataObject);

        // Only Zoho services whose subdomain starts with "bookings" or "prebookings" count as
        // bookings. That decides which handlers are skipped.
        boolean isBookings = isZohoService && (subdomain.startsWith("bookings") || subdomain.startsWith("prebookings"));
        // Development services never get default handler scripts, and none are added unless
        // handlerCheck is set.
        if (serviceType != ServiceType.DEVELOPMENT && handlerCheck) {
            ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
            for(int i = 0; i < serviceHandlerTypes.length;i++){
                ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
                if(! skipUpGradeAndDownGradeandApiValidationHandler(isBookings,handler)){
                    Service_Handler_Functions handlerFunction = MetaManagerBeanImpl.getInstance().getService(appId).getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
                    // Only handlers with no function yet get the default script, so existing
                    // handler code is never replaced.
                    if(handlerFunction == null){
                        WorkflowBean wfBean = new WorkflowBean();
                        // Needs a current request, because its remote address is taken for the
                        // population call.
                        CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid());
                        wfBean.setScript(handler.getDefaultScript());
                        wfBean.setAppLinkName(appLinkName);
                        wfBean.setAppID(appId);
                        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
                        wfBean.setOwnerZUID(Long.parseLong(sharedBy));
                        wfBean.setWorkflowType(handler.getComponentType().getStringValue());
                        wfBean.setWorkflowTypeAsInt(handler.getIntValue());
                        wfBean.setHandlerFunction(true);
                        wfBean.setUpdate(false);
                            ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
                    }
                }
            }
        }
    }

    // Non-bookings services skip the upgrade, downgrade and API validation handlers; bookings services skip plan change.
    public static boolean skipUpGradeAndDownGradeandApiValidationHandler(boolean isBookings, ZCPScriptConstants.ServiceHandlerType handler) {
        if ((! isBookings && (handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE) || handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE) || handler.equals(ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER))) || (isBookings && handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE))) {
            return true;
        }
        return false;
    }

}
