package com.zoho.creator.service.util;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceHandlerType;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.util.CoreUtils;
import java.sql.Timestamp;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceCreatorUtils {
	
	public static enum ServiceType {
	    PRODUCTION(0, "PRODUCTION"),
	    DEVELOPMENT(1, "DEVELOPMENT"),
	    STAGE(2, "STAGE");

	    private final int intValue;
	    private final String stringValue;
	    

	    ServiceType(int intValue, String stringValue) {
	        this.intValue = intValue;
	        this.stringValue = stringValue;
	    }
	    
	    public int getValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }
	    /**
	     * Matches the exact, case-sensitive string value. Null or any unknown text throws
	     * IllegalArgumentException, never returns null.
	     */
	    public static ServiceType fromValue(String value) {
	        for (ServiceType serviceType : values()) {
	            if (serviceType.stringValue.equals(value)) {
	                return serviceType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
	    }
	}
	
	/**
	 * Inserts a row if the service has none, otherwise overwrites PERMISSIONS. The value is stored
	 * as lowercase hex without a prefix: 79 becomes "4f", and negative values use two's complement
	 * (-1 becomes "ffffffff"). A null permission fails on unboxing.
	 */
	public static void updateServicePageVisibility(Long serviceId,Integer permission) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Service_PageVisibility"));
        query.addSelectColumn(new Column("Service_PageVisibility", "*"));
        Criteria criteria = new Criteria(new Column("Service_PageVisibility", "SERVICE_ID"), serviceId, 0);
        query.setCriteria(criteria);
        DataObject pagevisibilityDobj = ZohoCreatorUtil.getPersistence().get(query);
        if (!pagevisibilityDobj.containsTable("Service_PageVisibility")) {
            Row row = new Row("Service_PageVisibility");
            row.set("SERVICE_ID", serviceId);
            row.set("PERMISSIONS", Integer.toHexString(permission));
            DataObject dobj = DataAccess.constructDataObject();
            dobj.addRow(row);
            ZohoCreatorUtil.getPersistence().update(dobj);
        } else {
            UpdateQuery updateQuery = new UpdateQueryImpl("Service_PageVisibility");
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString((int)permission));
            ZohoCreatorUtil.getPersistence().update(updateQuery);
        }
    }
	
	/**
	 * Creates the service, its settings, customer portal, branding, page visibility, features and
	 * custom-domain URL for an application. sharedBy is parsed as a long on every path, so it must
	 * always be numeric or a NumberFormatException is thrown.
	 */
	public static void createService(ServiceType serviceType,Long appId,String appLinkName,String subdomain,boolean isZohoService,String sharedBy,boolean handlerCheck,boolean isImport) throws NumberFormatException, Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));
		// Stays 0 and acpSecret stays null when isZohoService is true. The registry NAME then ends
		// in ".0" (e.g. "shop.0"), and the portal IAM_PORTAL_ID and the trusted-domain key are
		// also 0.
		Long clientZAID=0l;
		String acpSecret=null;
		initAppConfiguration(appId, loginUserId, sharedBy,isZohoService);
		Persistence pers = ZohoCreatorUtil.getPersistence();
		 DataObject dobj = DataAccess.constructDataObject(); 
		// An import leaves the WebApplication row as it is: link name, SERVICE and APP_TYPE are
		// not rewritten.
		if(!isImport) {
			UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
	        appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
	        appUpdQry.setUpdateColumn("LINK_NAME", appLinkName);
	        appUpdQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM);
	        // DEVELOPMENT and STAGE give APP_TYPE 6; PRODUCTION gives 1.
	        appUpdQry.setUpdateColumn("APP_TYPE", (serviceType == ServiceType.DEVELOPMENT || serviceType == ServiceType.STAGE) ? 6 : 1);
	        pers.update(appUpdQry);
		}
        
        Row serviceRow = new Row("Platform_Service");
        serviceRow.set("APPLICATION_ID", appId);
        if (isZohoService) {
        	serviceRow.set("ZAID", Long.parseLong(sharedBy));
        	serviceRow.set("IS_ZOHO_SERVICE", true);
		}else {
			JSONObject jsonObject = CreatorIAMUtil.createZAID(appLinkName);
	        clientZAID = (Long) jsonObject.get("CLIENTZAID");
	        acpSecret = (String) jsonObject.get("ACPSECRET");
	        CreatorIAMUtil.setOrgPolicy(clientZAID.toString(), "0");//No I18N
	        serviceRow.set("ZAID", clientZAID);
	        serviceRow.set("ACPSECRET", acpSecret);  
		}
        dobj.addRow(serviceRow);
        // The service row is written on its own first. SERVICE_ID is read from it only after this
        // update, and the rows added below carry that id. The same dobj is updated again at the
        // end with those rows.
        pers.update(dobj);
        
        Long profileId = OrgUtil.getProfileId("Write", appId);
        Long sId = (Long) serviceRow.get("SERVICE_ID");
        
        Row appSettingRow = new Row("Service_Setting");
        appSettingRow.set("SERVICE_ID", sId);
        appSettingRow.set("DEFAULT_PROFILE_ID", profileId);
        appSettingRow.set("SELF_REGISTRATION", true);
        appSettingRow.set("SIGNUP_TYPE", ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue());
        
		Long userLimitId = ServicePaymentUtil.addServiceLimit(sId, LimitType.USERS, "User Limit", "User Limit");
		
        
        // Add free plan for platform.
		if (!isZohoService) {
			// The free plan is only added for non-Zoho services, so DEFAULT_PLAN_ID is only set on
			// that path.
			JSONArray freePlanDes = new JSONArray();
			freePlanDes.put("Activated only");
			freePlanDes.put("On plan expiry.");
			
			JSONObject freePlanUserLimit = new JSONObject();
			freePlanUserLimit.put("min", "1");//No I18N
			freePlanUserLimit.put("max", "1");//No I18N
			freePlanUserLimit.put("freq", "1");//No I18N
			freePlanUserLimit.put("type", "-1");//No I18N
			// Min and max are both 1, so the free plan allows exactly one user.
			freePlanUserLimit.put("serviceLimitId", userLimitId);//No I18N
			
			ServicePlanInfo freePlanInfo = new ServicePlanInfo().setApplicationId(appId).setServiceId(sId)
								.setZohoService(false).setServiceType(serviceType)
								.setName("Free Plan").setLinkName("Free_Plan")//No I18N
								.setDescription(freePlanDes)
								.setStatus(ServiceConstants.PlanStatus.ENABLED).setDefaultPlan(true).setSequenceNumber(1)
								.setLimits(new JSONArray().put(freePlanUserLimit)).setPremium(0.0).setAddons(new JSONArray())
								.setDevScopeId(Long.parseLong(sharedBy)).setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.BASIC)
								.setServiceType(serviceType);
			
			ServicePaymentUtil.addServicePlan(freePlanInfo);
			
			// The plan id is read only after addServicePlan has run.
			appSettingRow.set("DEFAULT_PLAN_ID", freePlanInfo.getServicePlanId());
		}
        // End free plan add for platform.
		if (serviceType == ServiceType.DEVELOPMENT) {
			appSettingRow.set("STATUS", ServiceStatus.PUBLISHED.getIntValue());
		} else {
			appSettingRow.set("STATUS", ServiceStatus.DEVELOPMENT.getIntValue());
		}
        addTrackingDetails(true, true, appSettingRow);
        dobj.addRow(appSettingRow);
        
        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
        
        Row registryRow = new Row("User_Registry");
        registryRow.set("TYPE", 2);
        registryRow.set("NAME", appLinkName+"."+clientZAID);
        registryRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
        dobj.addRow(registryRow);
        
        Row customerPortalRow = new Row("Customer_Portals");
        // The portal is linked to the registry row through REGISTRY_ID. Both rows are written
        // together in the final update of dobj.
        customerPortalRow.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
        customerPortalRow.set("IAM_PORTAL_ID",clientZAID);
        customerPortalRow.set("ACPSECRET",acpSecret);
        customerPortalRow.set("USER_ID", loginUserId);
        customerPortalRow.set("NAME", zcapp.getApplicationName());
        customerPortalRow.set("LINK_NAME", appLinkName);
        customerPortalRow.set("DESCRIPTION", "default customer portal for platform.");
        customerPortalRow.set("STATUS", "Active");
        // The portal domain always uses the platformliveurl suffix, even for Zoho services. Only
        // the ZCCustomDomain_Urls row below switches suffix.
        customerPortalRow.set("DOMAIN", subdomain+BusinessUtil.getRebrandValForKey("platformliveurl"));
        customerPortalRow.set("SELF_REGISTRATION", true);
        customerPortalRow.set("ADMINISTRATOR", resource.getApplicationOwner().getUserId());
        customerPortalRow.set("APPLICATION_ID",appId);
        customerPortalRow.set("CREATED_BY",loginUserId);
        customerPortalRow.set("MODIFIED_BY",loginUserId);
        customerPortalRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
        customerPortalRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
        customerPortalRow.set("PERMISSIONS", Integer.toHexString(0));
        customerPortalRow.set("CURRENT_STATUS", 1);
        customerPortalRow.set("NOTIFY_SIGNUP_TO", resource.getApplicationOwner().getUserId());
        dobj.addRow(customerPortalRow);
        
        Row appBrandingRow = new Row("Service_Branding");
        appBrandingRow.set("SERVICE_ID", serviceRow.get("SERVICE_ID"));
        appBrandingRow.set("SUBDOMAIN", subdomain);
        appBrandingRow.set("EMAIL_ID", AppCreatorUtil.getEmailFromUserName(loginUserZuid));
        addTrackingDetails(true, true, appBrandingRow);
        dobj.addRow(appBrandingRow);
        
        // 0x4f is 79, which is stored back as "4f". This call writes on its own, and the service
        // row it keys on was already written above.
        updateServicePageVisibility(sId, Integer.parseInt("4f", 16));
        
		Row featureRow = new Row("Service_Feature");
		featureRow.set("SERVICE_ID", sId);
		featureRow.set("NAME", "Customer Portal");//No I18N
		featureRow.set("FEATURE_CODE", 101);
		featureRow.set("DESCRIPTION", "Customer Portal");//No I18N
		addTrackingDetails(true, true, featureRow);
		dobj.addRow(featureRow);
		
		Row featureRow2 = new Row("Service_Feature");
		featureRow2.set("SERVICE_ID", sId);
		featureRow2.set("NAME", "Rebranding");//No I18N
		featureRow2.set("FEATURE_CODE", 102);
		featureRow2.set("DESCRIPTION", "Rebranding");//No I18N
		addTrackingDetails(true, true, featureRow2);
		dobj.addRow(featureRow2);
		
        pers.update(dobj);
        
        Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), subdomain+BusinessUtil.getRebrandValForKey("platformliveurl"));//No I18N
        
        
        // Zoho services get the creatorsuffixdomainname suffix; all others get platformliveurl.
        String serviceDomainSuffix = isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl");

   		Long spaceIdCreatorUserId=PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
   		Row row = new Row("ZCCustomDomain_Urls"); //No I18N
   		row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId); //No I18N
   		row.set("CUSTOMDOMAIN_URL", subdomain+serviceDomainSuffix); //No I18N
   		row.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
   		DataObject dataObject = DataAccess.constructDataObject();
   		dataObject.addRow(row);
   		ZohoCreatorUtil.getPersistenceLite("Public").update(dataObject);//No I18N
   		// Both prefixes are checked because "prebookings" does not start with "bookings".
   		// subdomain is only examined when isZohoService is true.
   		boolean isBookings=(isZohoService && (subdomain.startsWith("bookings") || subdomain.startsWith("prebookings")));
		// Default handler functions are never created for DEVELOPMENT services or when
		// handlerCheck is false.
		if (serviceType != ServiceType.DEVELOPMENT && handlerCheck) {
			ServiceHandlerType[] serviceHandlerTypes = ServiceHandlerType.values();
			for (int i = 0; i < serviceHandlerTypes.length; i++) {
				ServiceHandlerType handler = serviceHandlerTypes[i];
				if(skipUpGradeAndDownGradeHandler(isBookings, handler)) {
					continue;
				}
				Service_Handler_Functions handlerFunction = MetaManagerBeanImpl.getInstance().getService(appId)
						.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
				// Only missing handlers are populated. Existing ones are left untouched, so
				// running this again adds no duplicates.
				if (handlerFunction == null) {
					WorkflowBean wfBean = new WorkflowBean();
					CreatorRequest populateRequest = new CreatorRequest(
							SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid());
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

	/**
	 * Returns true for handlers that must not be created. Non-bookings services skip
	 * PAYMENT_UPGRADE and PAYMENT_DOWNGRADE. Bookings services skip PAYMENT_PLAN_CHANGE. Every
	 * other handler type is always created.
	 */
	public static boolean skipUpGradeAndDownGradeHandler(boolean isBookings,ServiceHandlerType handler) {
		if((!isBookings && (handler.equals(ServiceHandlerType.PAYMENT_UPGRADE) || handler.equals(ServiceHandlerType.PAYMENT_DOWNGRADE))) 
				|| (isBookings && handler.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE))) {
			return true;
		}
		return false;
	}
}
