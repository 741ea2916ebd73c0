package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ServiceCreatorUtils {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	
	/**
	 * The int values are what the Sandbox TYPE column holds, as isStageApp compares against them.
	 */
	public enum ServiceType {
        PRODUCTION(0, "PRODUCTION"),DEVELOPMENT(1, "DEVELOPMENT"),STAGE(2, "STAGE");

        private final int intValue;
        private final String stringValue;

        ServiceType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }
        public int getValue() {
            return intValue;
        }

        /**
         * An unknown int returns null, whereas the String lookup throws.
         */
        public static ServiceType fromValue(int intValue) {
            for (ServiceType serviceType : values()) {
                if (serviceType.intValue == intValue) {
                    return serviceType;
                }
            }
            return null;
        }
        public String getStringValue() {
            return stringValue;
        }

        public static ServiceType fromValue(String value) {
            for (ServiceType serviceType : values()) {
                if (serviceType.stringValue.equals(value)) {
                    return serviceType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
        }
    }
	
	
	public static void changeUsersStatus(String[] emails, String status, String spaceId) throws Exception {
		// The match is exact and case-sensitive. Any status other than "Active" is treated as
		// deactivation.
		boolean isUserActive = Objects.equals("Active", status);
		int bookingsOrgType = AccountsConstants.OrgType.BOOKINGS.getType();
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		List<Long> userIds = new ArrayList<>(emails.length);
		for (String email : emails) {
			userIds.add(zcBean.getUserIdFromEmailId(email));
		}
		// spaceId must be numeric; otherwise this throws before any user is changed.
		int serviceOrgType = getServiceOrgTypeByZSOID(Long.parseLong(spaceId));
        // The user limit applies only when activating, and never to bookings orgs.
        if (isUserActive && serviceOrgType != bookingsOrgType) {
        	// Example of the limit check: 4 active users, 2 emails and a limit of 7 give 4+1+2 =
        	// 7, which passes; a limit of 6 throws. A limit of -1 skips the check.
        	long activeUsersCount = zcBean.getActiveUserCount()+1;
        	long maxUserLimit = UpdatePlanImpl.getInstance(spaceId).getMaxLimit(Limit.USERS);
        	if(maxUserLimit != -1 &&  (activeUsersCount+emails.length) > maxUserLimit) {
        		throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_LIMIT_EXCEEDED);
        	}
        }
        
        ZohoOneOrg directoryAccount = null;
        Long[] confirmedUesrsZuid = new Long[0];
        String[] invitedUsers = new String[0];
        ZohoOneOrg zohoOneOrg = null;
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        
        // Calls on the zohandler URI never set directoryAccount, so both the directory activation
        // here and the deactivation notice below are skipped for them.
        if(serviceOrgType == bookingsOrgType && !request.getRequestURI().equals("/_zohoone_/zohandler")) {	
        	zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
        	directoryAccount = ZohoDirectoryUtil.getCurrentDirectoryAccount();
	        if(zohoOneOrg == null && directoryAccount != null ) {
	        	// Super admins are left out. Confirmed users with a non-zero zuid are sent by
	        	// zuid. Invited users are sent by email. A non-invited user with zuid 0 is in
	        	// neither list.
	        	confirmedUesrsZuid = zcBean.getMyUserEntities(userIds)
	        					.stream()
	        					.filter(myUser -> myUser.getRole().intValue() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
	        					.filter(myUser -> !myUser.getZuid().equals(0L))
	        					.filter(myUser -> !myUser.getConfirmationStatus().equals("INVITED"))
	        					.map(MyUsers::getZuid)
	        					.toArray(Long[]::new);
	        	invitedUsers = zcBean.getMyUserEntities(userIds)
			        			.stream()
			        			.filter(myUser -> myUser.getRole().intValue() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
			        			.filter(myUser -> myUser.getConfirmationStatus().equals("INVITED"))
			        			.map(MyUsers::getEmailId)
			        			.toArray(String[]::new);
	        	// Activation reaches the directory before the MyUsers update, so a failure here
	        	// leaves the table unchanged.
	        	if(isUserActive) {
	        		LOGGER.log(Level.SEVERE, "[ZB] CHANGE USER STATUS - Activate  in Zoho Directory :: Emails = {0,e} :: Zuids = {1}", new Object[] {Arrays.toString(invitedUsers), Arrays.toString(confirmedUesrsZuid)});
	        		ZohoDirectoryUtil.activateUsers(directoryAccount,Arrays.asList(confirmedUesrsZuid), Arrays.asList(invitedUsers), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), Long.parseLong(spaceId), null );
	        	}
	        }
        }
        UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
        updateQuery.setUpdateColumn("STATUS", status);
        updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.fromStringValue(status).getIntStatus());
        updateQuery.setUpdateColumn("CURRENT_STATUS", (isUserActive ? 1 : 0));
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        Criteria updCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds.toArray(), 8)
        						.and(new Column("MyUsers", "ROLE"), Integer.valueOf(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue()), 1);
        updateQuery.setCriteria(updCriteria);
        ZohoCreatorUtil.getPersistence(spaceId).update(updateQuery);
        // Passes 1 for activation and 3 for deactivation.
        verifiedEmailAddressUpdate(emails, spaceId, isUserActive ? 1 : 3, true);
		
        if(serviceOrgType == bookingsOrgType) {			
			// The table is already updated at this point, so an IAM failure is only logged and the
			// method still returns normally.
			try {
				Long[] zuids = zcBean.getMyUserEntities(userIds)
			        					.stream()
			        					.filter(myUser -> myUser.getRole().intValue() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
			        					.filter(myUser -> !myUser.getZuid().equals(0L))
			        					.filter(myUser -> !myUser.getConfirmationStatus().equals("INVITED"))
			        					.map(MyUsers::getZuid)
			        					.toArray(Long[]::new);
				if(zuids.length > 0) {					
				IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(bookingsOrgType, Long.parseLong(spaceId), zuids, isUserActive);
				}
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "[ZCP] CHANGE USER STATUS - ERROR updating ServiceOrg status"+e.getMessage(), e);
			}
			try {
				// The zuid and email arrays come from the block above. They stay empty when that
				// block did not run.
				if(zohoOneOrg == null && !isUserActive && directoryAccount != null && directoryAccount.canNotifyDeactivateMember()) {
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] Zoho Directory Inactivate User :: Emails = {0,e} :: Zuids = {1}", new Object[] {Arrays.toString(invitedUsers), Arrays.toString(confirmedUesrsZuid)});
					JSONObject json = new JSONObject();
					json.put("zuids", Arrays.asList(confirmedUesrsZuid));
					json.put("emails", Arrays.asList(invitedUsers));
					ZohoOneAPIUtil.sendServiceNotification(directoryAccount, Long.parseLong(spaceId), "bookings",  ZohoOneUtil.Action.MEMBER_STATUS.name(), ZohoOneUtil.Operation.DELETE, json, null);
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[ZCP] CHANGE USER STATUS - Zoho Directory Exception "+ e.getMessage(), e);
			}
		}
	}
	/**
	 * Same as the bookings overload with isBookings set to false.
	 */
	public static int initAutoSpaceCreation(String devScopeID , Long appID , String ipAddress) throws Exception {
		return initAutoSpaceCreation(devScopeID, appID, ipAddress, false);
	}
	public static int initAutoSpaceCreation(String devScopeID , Long appID , String ipAddress, boolean isBookings) throws Exception {
		int noOfDBsRequired = 0;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeID);
		ZCService zcServiceObj = devSCBean.getService(appID);
        int availableFreeSpace = devSCBean.getFreeServiceAccountCount(zcServiceObj.getServiceId());
        // On the dev setup nothing is scheduled and 0 is returned.
        if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) == false) {
        	String maxFreeSpace = ApplicationProperties.getAppProperty(Long.parseLong(devScopeID), appID, 1615);
        	// Only bookings reads property 1615, which must be numeric when present. Every other
        	// caller uses 20.
        	int maxFreeSpaceCnt = isBookings && maxFreeSpace == null ? 500 : isBookings ? Integer.valueOf(maxFreeSpace) : 20;   // 20 is the default value
        	if(availableFreeSpace < maxFreeSpaceCnt) {   // nothing to create if enough free spaces are available
        		// At most one space is requested per call, however far the count is below the
        		// minimum.
        		noOfDBsRequired = 1;
        		
        		// For example, a minimum of 500 gives 200 and a minimum of 20 gives 8.
        		int criticalFreeSpaceCount = "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) ? 10 : (40 * maxFreeSpaceCnt / 100); // mail is sent once free spaces fall to 40% of the minimum
        		LOGGER.log(Level.SEVERE, "[CRITICAL][FREESPACE] Critical free space count for the setup :: {0}, criticalFreeSpaceCount :: {1}", new Object[] {DataModelConstants.ZC_SETUPNAME, criticalFreeSpaceCount});
				// STAGE bookings apps use a fixed threshold of 10 and mail only the bookings
				// address. The else branch, which also mails the team, is reached only when the
				// STAGE test fails.
				if(devSCBean.getZCApplication(appID).getApplicationName().contains("STAGE") && isBookings && availableFreeSpace <= 10) {
					String msg = String.format("Free space count has reached/below critical value.\n available free space count: %d\n, min free space count: %d,\n critical free space count STAGE APP: %d,\n", availableFreeSpace, maxFreeSpaceCnt, 10);
					SendMailUtil.sendUserNotificationMails( DataModelConstants.mailApiEmailKey, ServiceConstants.BOOKINGS_EM_EMAILID , "[FREE SPACE COUNT REACHED CRITICAL VALUE] - "+ DataModelConstants.ZC_SETUPNAME , msg , null, null, null, "Free Space Critical", null, "", "", false);
				} else if(isBookings && availableFreeSpace <= criticalFreeSpaceCount) {
					String msg = String.format("Free space count has reached/below critical value.\n available free space count: %d\n, min free space count: %d,\n critical free space count: %d,\n", availableFreeSpace,maxFreeSpaceCnt, criticalFreeSpaceCount);
					SendMailUtil.sendUserNotificationMails( DataModelConstants.mailApiEmailKey, ServiceConstants.BOOKINGS_EM_EMAILID +","+ ServiceConstants.ZCP_TEAM_EMAILID, "[FREE SPACE COUNT REACHED CRITICAL VALUE] - "+ DataModelConstants.ZC_SETUPNAME , msg , null, null, null, "Free Space Critical", null, "", "", false);
				}
        	}
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] INIT AUTO SPACE CREATION - isBookingsAdmin :: {0} ,freeSpaceCount :: {1}, minSpaceCnt :: {2} ,noOfDBsRequired :: {3}", new Object[] {isBookings, availableFreeSpace, maxFreeSpaceCnt, noOfDBsRequired});
        }
        if(noOfDBsRequired > 0) {
        	devSCBean.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
        }
        return noOfDBsRequired;
	}
	
	// Platform data space creation
	public static int initPlatformAutoSpaceCreation(String devScopeID , Long appID , String ipAddress) throws Exception {
		int noOfDBsRequired = 0;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeID);
		ZCService zcServiceObj = devSCBean.getService(appID);
		Long serviceId = zcServiceObj.getServiceId();
        int freeSpaceCount = devSCBean.getFreeServiceAccountCount(serviceId);
        int totalSpaceCount = devSCBean.getTotalServiceAccountCount(serviceId);
        // Property 1606 holds the spaces already in progress. It must be present and numeric, or
        // Integer.valueOf throws before anything is scheduled.
        int alreadyInProgressStr = Integer.valueOf(ApplicationProperties.getAppProperty(Long.valueOf(Long.parseLong(devScopeID)), appID.longValue(), 1606));
		
        // Dev and local setups never schedule spaces and return 0.
        if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) == false && "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) == false) {
        	if(devSCBean.getZCApplication(appID).getApplicationName().contains("STAGE")) {
        		// STAGE apps are topped up to 3 spaces in total. With 1 space, none free and none
        		// in progress, 2 are scheduled.
        		if(freeSpaceCount+alreadyInProgressStr < 3 && totalSpaceCount+alreadyInProgressStr < 3) {
        			noOfDBsRequired = 3 - totalSpaceCount;
        		}
        	}else {
        		int productionSpaceLimit = getProductionSpaceLimit(devScopeID, appID);
        		// Other apps get one space per call, and only while free plus in-progress stays
        		// below 3 and the total stays below the production limit.
        		if(freeSpaceCount+alreadyInProgressStr < 3 && totalSpaceCount+alreadyInProgressStr < productionSpaceLimit) {
        			noOfDBsRequired = 1;
        			if(noOfDBsRequired+totalSpaceCount > productionSpaceLimit) {
        				noOfDBsRequired = productionSpaceLimit - totalSpaceCount;
        			}
        		}
        	}
		}
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] INIT PLATFORM AUTO SPACE CREATION - noOfDBsCreationInitiated :: {0}, freeSpaceCount :: {1}", new Object[] {noOfDBsRequired, freeSpaceCount});
		
		if(noOfDBsRequired > 0) {
			devSCBean.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
		}
		
		return noOfDBsRequired;
	}
	
	public static void initDataSpaceCreationSchedules(int noOfDBsRequired , String devScopeID , Long appID, String ipAddress) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeID);
        ZCService zcservice = devSCBean.getService(appID);
        Long serviceId = zcservice.getServiceId();
        // Zoho services skip the space limit. For other services the method returns at the limit
        // without touching the to-be-created counter.
        if(!zcservice.isZohoService()) {
        	int totalDBCount = devSCBean.getTotalServiceAccountCount(serviceId);
            if(totalDBCount >= getProductionSpaceLimit(devScopeID, appID)) {
            	LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Dataspace limit exceeded for developer :: {0}", devScopeID );
            	return;
            }
        }
        ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
        varInput.setAppId(appID);
        varInput.setDeveloperScope(devScopeID);
        varInput.setIpAddress(ipAddress);
        String varInputJson = varInput.toJson();
        // gap between consecutive schedules, longer for Zoho services
        long timeforInstall = zcservice.isZohoService() ? 300000L : 5000L;
        long execTime = System.currentTimeMillis() + 5000L;
		for(int count =0 ; count < noOfDBsRequired ; count++) {
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
			zcSystemSchedule.setTxnTimeOut(30*60);
			Long scheduleId = zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName(), ServiceClientSignupTask.class.getName(), execTime);
			
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Service Creator reserveDataspaceSchedule --> Schedule ID :: {0} execTime :: {1}", new Object[] {scheduleId, execTime});
			
			// Consecutive runs are spaced by the gap plus 1 s. A non-Zoho service runs at +5 s,
			// +11 s, +17 s; a Zoho service runs 301 s apart.
			execTime = execTime + timeforInstall + 1000L;
		}
		// The to-be-created counter rises by the full count only after every schedule has been
		// created.
		com.zoho.creator.verticals.util.ServiceUtil.updateFreeDataSpaceToBeCreated(devScopeID, varInput.getAppId(), noOfDBsRequired);
	}
	
	/**
	 * Creates exactly one review schedule, due 60 s out, and adds 1 to the to-be-created counter.
	 */
	public static void reviewSpaceCreationSchedules(String devScopeID , Long appID, String ipAddress) throws Exception  {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeID);
        ZCService zcservice = devSCBean.getService(appID);
        ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
        varInput.setAppId(zcservice.getApplicationId());
        varInput.setDeveloperScope(devScopeID);
        varInput.setIpAddress(ipAddress);
        varInput.setReviewAccount(true);
        String varInputJson = varInput.toJson();
     	long execTime = System.currentTimeMillis() + 1000*60;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
		zcSystemSchedule.setTxnTimeOut(30*60);
		Long scheduleId = zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName(), ServiceClientSignupTask.class.getName(), execTime);
		
		
		com.zoho.creator.verticals.util.ServiceUtil.updateFreeDataSpaceToBeCreated(devScopeID, varInput.getAppId(), 1);
		
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] REVIEW SPACE CREATION SCHEDULES  - Service Creator reviewAccountSpaceCreation --> Schedule ID :: {0} execTime :: {1}", new Object[] {scheduleId, execTime});
	}
	
	/**
	 * Any app that is not a sandbox app counts as production.
	 */
	public static boolean isProductionApp(Long appId) throws Exception{
		
		return !SandboxUtil.isSandboxApp(appId);
	}
	
	/**
	 * Looks the app up by APPLICATION_ID, while isIdeApp uses SANDBOX_APPLICATION_ID. Only the
	 * first matching row is checked.
	 */
	public static boolean isStageApp(Long appId) throws Exception{
		Criteria criteria = new Criteria(new Column("Sandbox", "APPLICATION_ID"), appId, 0);
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", criteria);
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null){
			return ServiceType.STAGE.getValue() == ((Integer) sandboxRow.get("TYPE")).intValue();
		}
		return false;
	}
	
	public static boolean isIdeApp(Long appId) throws Exception{
		Criteria criteria = new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), appId, 0);
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", criteria);
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		return sandboxRow != null;
	}
	
	public static boolean isCustomSolution(ZCApplication zcApplication) {
		return Objects.equals(zcApplication.getWebApplicationEntity().getService(), ServiceUtil.SERVICE_TYPE_PLATFORM);
	}
	
	public static void updateAppLinkName(Long appId, String appLinkName, String appName, ServiceType serviceType, boolean isBookingsService) throws Exception {
		UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
		appUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		appUpdQry.setUpdateColumn("LINK_NAME", appLinkName);
		// The name is written only for bookings, but SERVICE is always set to platform.
		if(isBookingsService) {
			appUpdQry.setUpdateColumn("APPLICATION_NAME", appName);
		}
		appUpdQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM);
		// DEVELOPMENT and STAGE get 6. PRODUCTION and a null serviceType get 1.
		appUpdQry.setUpdateColumn("APP_TYPE", (serviceType == ServiceType.DEVELOPMENT || serviceType == ServiceType.STAGE) 
				? 6 : 1);
		ZohoCreatorUtil.getPersistence().update(appUpdQry);
		if(isBookingsService) {			
			ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
			appDetails.changeAppLinkName(appLinkName);
			appDetails.changeAppName(appName);
		}
	}
}
