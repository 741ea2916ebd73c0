/*
 * Handles the account migration requests: checking eligibility, exporting the data that blocks
 * migration as CSV, resolving that data one module at a time, starting the migration and polling
 * its progress. The framework injects the servlet request and response through withServletRequest
 * and withServletResponse before any action method runs, and every action writes its result to
 * that response. The workspace id comes from the request attribute "sharedBy", and the module name
 * comes through setModule. Every action except isMigrationCompleted first checks that the current
 * user is a super admin. MigrationUtil and MigrationData do the actual checking, fetching and
 * changing of data.
 */
package com.zoho.creator.newmigration;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneUtil;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.CDL;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The below class is mainly used to migrate the user account from creator version 5 to creator version 6
 */

public class Migration extends ActionSupport implements ServletRequestAware,ServletResponseAware{
    private static final Logger LOGGER = Logger.getLogger(Migration.class.getName());
    
    private static final String CSV_DELIMITER = ",";
    
    //Resolution keys
    public static final String INACTIVE_APP_USERS = "inactive_app_users";
    public static final String ACCOUNT_SETUP_PERMISSIONS = "account_setup_perm";
    public static final String GROUP_SHARED_APPS = "group_shared_apps";
    public static final String DOMAIN_SHARED_APPS = "domain_shared_apps";
    public static final String APPS_IN_C4_SHARE = "c4_apps";
    
    /*
     * Result for C5 To C6 Migration in progress
     */
    private static final String C6_MIGRATION_IN_PROGRESS = "c6_migration_in_progress";
    
    /*
     * Modules that can be resolved or exported before migration
     */
    public enum MigrationModules{
    	/**
    	 * resolve and exportData upper-case the module name before calling valueOf, so
    	 * "groupsharing" selects GROUPSHARING. A name matching no constant throws
    	 * IllegalArgumentException. Not every constant has a case in both switches.
    	 */
    	USERPERMISSIONS,
    	GROUPSHARING,
    	BACKUPSCHEDULES,
    	INACTIVEAPPUSERS,
    	DOMAINSHAREDAPPS,
    	C4SHAREAPPS,
    	SANDBOXAPPS,
    	APPOWNERS,
    	PAYMENTS
    }
    /**
     * Set by withServletRequest and read by getSharedBy and by the actions that set the
     * "screenName" attribute.
     */
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    @Override
    public void withServletResponse(HttpServletResponse httpServletResponse) {
        this.response=httpServletResponse;
    }
    
    @Override
    public void withServletRequest(HttpServletRequest httpServletRequest) {
        this.request=httpServletRequest;
    }
    
    /**
     * The below method is used to complete the migration of user account to new one
     * @return
     * @throws Exception
     */
    public String completeMigration() throws Exception {
    	// Checked before anything else, so a repeated request during a running migration only
    	// shows the in-progress view again and starts nothing new.
    	if (MigrationUtil.isC5C6MigrationInProgress()) {
    		LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: C5 to C6 Migration is already in progress");
    		request.setAttribute("screenName", AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId()));
    		return C6_MIGRATION_IN_PROGRESS;
    	}
    	JSONObject jsonObject = new JSONObject();
    	// Starts as "failed" so that the generic catch can tell an unlabelled error from one
    	// already labelled before the throw. Labels such as "unsupported_operation", "invalid" and
    	// "store_operation_failed" survive; only a remaining "failed" becomes "error".
    	jsonObject.put("migration_status", "failed");
    	// Parsed before the try block, so a missing or non-numeric sharedBy propagates as a
    	// NumberFormatException instead of becoming a JSON status.
    	Long spaceId = Long.valueOf(getSharedBy());
    	String screenName = SpaceUtil.getScreenNameFromZid(spaceId);
        try {
        	Long zuid = CreatorIAMUtil.getCurrentZuid();
        	if (ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
		        if (MigrationUtil.isMigrationRestricted()) {
		        	LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Migration is restricted for this account");
		        	jsonObject.put("migration_status", "unsupported_operation");
		        	throw new Exception("Migration is restricted for this account");
		        }
		        // The user sync runs before the branch on account type, so it applies to all three
		        // migration paths.
		        MigrationUtil.userSyncProcess(spaceId);
		        // ZohoOne-associated accounts take their own path, on-premise or "dev" setups
		        // finish directly, and every other account goes through bundle creation and a
		        // scheduled job.
		        if (MigrationUtil.isZohoOneAssociatedAccount(spaceId)) {
		        	MigrationUtil.enableC5toC6MigrationProperty();
		        	zohoOneAssociatedAccMigration(spaceId);
		        }
		        else if(ZohoCreatorUtil.IS_ONPREMISE || DataModelConstants.ZC_SETUPNAME.equals("dev")) {
		        	MigrationUtil.enableC5toC6MigrationProperty();
		        	IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), spaceId, "is_c6_signup_enabled", "true");
		        	MigrationUtil.postMigrationProcess();
		        }
		        else {
		        	creatorAccMigration(spaceId,jsonObject);
		        }
		        // All three successful paths end on the in-progress view rather than a JSON body;
		        // the client then learns the outcome through isMigrationCompleted.
		        request.setAttribute("screenName", screenName);
		        return C6_MIGRATION_IN_PROGRESS;
        	}
        	else {
            	LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Migration cannot be proceeded as the initiator is not the super admin of the organization.");
            	jsonObject.put("migration_status", "unauthorized");
            }
		}catch (ZohoOneException e) {
			LOGGER.log(Level.SEVERE, "[C5 to C6 Migration] ZohoCreatorOneHandler Exception :: Migration completeMigration ZohoOneException", e);
	        throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] Exception occurred while completing migration", e);	
			if ("failed".equals(jsonObject.optString("migration_status"))) {
				jsonObject.put("migration_status", "error");
			}
		}
		// This is reached only for the unauthorized and failure outcomes. "none" means the response
		// body was written directly and no view follows.
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(jsonObject);
        return "none";
    }
    
    /**
     * The below method is used resolve one or the other issue with the user account to proceed with the migration
     * @throws Exception
     */
    public void resolve() throws Exception {
    	JSONObject resultJSON = new JSONObject();
    	// Stays "error" unless a case reaches "success". A module that has nothing to resolve, for
    	// example no group-shared apps, therefore also reports "error".
    	resultJSON.put("status", "error");
    	try {
    		Long zuid = CreatorIAMUtil.getCurrentZuid();
    		if(!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
    			resultJSON.put("status", "unauthorized");
    		}
    		else{
    			Long spaceId = Long.valueOf(getSharedBy());
    			LOGGER.log(Level.SEVERE, "Migration resolve sharedBy {0}", spaceId);
    			String module = getModule();
    			// An unknown module name throws here; the catch below logs it and the response
    			// carries only status "error".
    			MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());
    			switch(migrationModule) {
    				case USERPERMISSIONS:
    				// The && operator short-circuits, so the revoke runs only when such users
    				// exist. Success needs both calls to return true.
    				if(MigrationUtil.hasUsersWithAccountSetupPermissions() && MigrationUtil.revokeAccountSetupPermissionsOfAllUsers()) {
    					resultJSON.put("status", "success");
    				}
    				break;
    				case GROUPSHARING:
    				if(MigrationUtil.hasGroupSharedApplications() && MigrationUtil.removeGroupSharingFromAllApplications()) {
    					resultJSON.put("status", "success");
    				}
    				break;
    				case BACKUPSCHEDULES:
    				if(MigrationUtil.hasYearlyBackupSchedules() && MigrationUtil.deleteYearlyBackupSchedules()) {
    					resultJSON.put("status", "success");
    				}
    				break;
    				case INACTIVEAPPUSERS:
    				if(MigrationUtil.hasInactiveUsersInApplication() && MigrationUtil.removeInactiveUsersInApplications()) {
    					resultJSON.put("status", "success");
    				}
    				break;
    				case DOMAINSHAREDAPPS:
    				if(MigrationUtil.hasDomainSharedApplications() && MigrationUtil.removeDomainSharingInApplications()) {
    					resultJSON.put("status", "success");
    				}
    				break;
    				case SANDBOXAPPS:
    				// Unlike the other cases, the removal's result is not checked: success follows
    				// as soon as sandbox apps existed.
    				if(MigrationUtil.hasSandboxEnabledApplications()) {
    					MigrationUtil.removeSandBoxApplications();
    					resultJSON.put("status", "success");
    				}
    				break;
    				case PAYMENTS:
    				// An existing valid bundle org is reused; otherwise one is created under the
    				// workspace's screen name. Success only means a bundle id is now at hand.
    				String bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();
    				if (bundleOrgId == null) {
    					String portalName = SpaceUtil.getScreenNameFromZid(spaceId);
    					bundleOrgId = SignupUtil.createBundle(portalName);
    				}
    				if (bundleOrgId != null) {
    					resultJSON.put("status", "success");
    				}
    				break;
    				case APPOWNERS:
    				if(MigrationUtil.hasOtherApplicationOwners()) {
    					MigrationUtil.migrateOtherApplicationOwners();
    					resultJSON.put("status", "success");
    				}
    				break;
    				default:
    					// Returns without writing any body, for example for C4SHAREAPPS, which has
    					// no case in this switch.
    					return;
    			}
    			// is_ready is read after the resolution step, so the client learns whether any
    			// restriction still blocks completeMigration.
    			if(!MigrationUtil.isMigrationRestricted()){
    				resultJSON.put("is_ready", "true");
    			}
    			else {
    				resultJSON.put("is_ready", "false");
    			}
    		}
    	}catch (Exception e) {
    		// After an exception the body holds the current status, usually "error", and has no
    		// is_ready key.
    		LOGGER.log(Level.SEVERE, "Exception occurred while resolving issues in Migration", e);
		}
    	response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(resultJSON);
    }
    
    /**
     * The below method is used to export the migration eligibility data in a CSV format
     * for the corresponding module. 
     * @throws Exception
     */
    public void exportData() throws Exception{
    	// There is no try block here, so any exception from the checks or the fetches propagates
    	// instead of producing a CSV.
    	String csvData = "";
    	Long zuid = CreatorIAMUtil.getCurrentZuid();
    	if(!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)){
    		csvData = "Not authorized to perform this operation.";
    	}
    	else{
    		Long spaceId = Long.valueOf(getSharedBy());
    		LOGGER.log(Level.SEVERE, "Migration exportData sharedBy {0}", spaceId);
    		String module = getModule();
    		JSONArray dataJSONArray = new JSONArray();
    		// An unknown module name throws IllegalArgumentException out of this method before any
    		// header is set.
    		MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());
    		switch(migrationModule) {
    			case USERPERMISSIONS:
    				if(MigrationUtil.hasUsersWithAccountSetupPermissions()){
    					dataJSONArray = MigrationData.getUsersWithAccountSetUpPermissions();
    				}
    			break;
    			case GROUPSHARING:
    				if(MigrationUtil.hasGroupSharedApplications()){
    					dataJSONArray = MigrationData.getGroupShareAppDetails();
    				}
    			break;
    			case BACKUPSCHEDULES:
    				if(MigrationUtil.hasYearlyBackupSchedules()){
    					dataJSONArray = MigrationData.getAppsWithYearlyBackUpSchedules();
    				}
    			break;
    			case INACTIVEAPPUSERS:
    				if(MigrationUtil.hasInactiveUsersInApplication()){
    					dataJSONArray = MigrationData.getInactiveUsersInApplications();
    				}
    			break;
    			case DOMAINSHAREDAPPS:
    				if(MigrationUtil.hasDomainSharedApplications()){
    					dataJSONArray = MigrationData.getDomainSharedApps();
    				}
    			break;
    			case SANDBOXAPPS:
    				if(MigrationUtil.hasSandboxEnabledApplications()) {
    					dataJSONArray = MigrationData.getSandboxEnabledApplications();
    				}
    			break;
    			case APPOWNERS:
    				if(MigrationUtil.hasOtherApplicationOwners()){
    					dataJSONArray = MigrationData.getOtherApplicationOwners();
    				}
    			break;
    			case C4SHAREAPPS:
    				if(MigrationUtil.hasApplicationInC4Share()){
    					dataJSONArray = MigrationData.getAppsInC4Share();
    				}
    			break;
    			default:
    				// Returns before any header or body is written, for example for PAYMENTS,
    				// which has no case in this switch.
    				return ;
    		}
    		if(dataJSONArray.length() > 0){
    			// CDL takes the CSV header from the keys of the first JSON object and writes one
    			// row per object. Two objects with keys name and email give one header line and
    			// two data lines.
    			csvData = CDL.toString(dataJSONArray);
    		}
    		else {
    			csvData = "No relevant data found.";
    		}
    	}
    	// The file name is the module in upper case, also for the unauthorized message: module
    	// "groupsharing" gives GROUPSHARING.csv.
    	response.setHeader("Content-Disposition", "attachment;filename=\""+ this.module.toUpperCase() + ".csv\"");
        response.setContentType("text/csv");
        // String.getBytes() with no argument encodes using the platform default charset.
        response.getOutputStream().write(csvData.getBytes());
    }
    
    /**
     * The below method is used to check whether the current account is eligible for 
     * migration from creator version 5 to creator version 6
     * @throws Exception
     */
    public void checkEligibility() throws Exception{
    	JSONObject resultJSON = new JSONObject();
    	try{
    		Long zuid = CreatorIAMUtil.getCurrentZuid();
    		if(!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)){
    			resultJSON.put("eligible", "unauthorized");
    		}
    		else{
    			Long spaceId = Long.valueOf(getSharedBy());
    			boolean isEligible;
    			
    			// The checks run in this order, and only the first blocker that matches is logged
    			// and decides the outcome. Later checks are not evaluated.
    			if(MigrationUtil.isInIncompatiblePricingVersion()) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : Incompatible pricing version : Scope : {0}", new Object[] {spaceId});
    				isEligible = false;
    			}
    			
    			else if(MigrationUtil.hasApplicationInC4Share()) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : Account has C4 shared apps : Scope : {0}", new Object[] {spaceId});
    				isEligible = false;
    			}
    			else if(MigrationUtil.isCreatorPlusAssociatedAccount(spaceId)) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : Creator plus associated account : Scope : {0}", new Object[] {spaceId});
    				isEligible = false;
    			}
    			
    			else if(CoreUtils.getInstance().isLDAPConfigured()) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : LDAP configured : Scope : {0}", new Object[] {spaceId});
    				isEligible = false;
    			}
    			else if((boolean) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow(MigrationUtil::isOrgMigratedAccount), String.valueOf(spaceId))) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : Org migrated account : Scope : {0}", new Object[] {spaceId});
   				 	isEligible = false;
    			}
    			else if((boolean) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow(MigrationUtil::isPersonalAccount), String.valueOf(spaceId))) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : Personal org account : Scope : {0}", new Object[] {spaceId});
    				isEligible = false;
    			}
    			else if(MigrationUtil.isGAppsAccount(spaceId.toString())) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : GApps account : Scope : {0}", new Object[] {spaceId});
    				isEligible = false;
    			}
    			else if(MigrationUtil.isMicrosoftAccount(spaceId.toString())) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : Microsoft account : Scope : {0}", new Object[] {spaceId});
    				isEligible = false;
    			}
    			else if(!MigrationUtil.checkPortalNameRegex(SpaceUtil.getScreenNameFromZid(spaceId))) {
    				LOGGER.log(Level.SEVERE, "Account is not eligible for C5 to C6 migration : Workspace name should match the regex pattern : Scope : {0}", new Object[] {spaceId});
    				isEligible = false;
    			}
    			else {
    				LOGGER.log(Level.SEVERE, "Account is eligible for C5 to C6 migration : Scope : {0}", new Object[] {spaceId});
    				isEligible = true;
    			}
    			// "eligible" holds the string "true" or "false" here, and "unauthorized" or
    			// "error" on the other paths.
    			resultJSON.put("eligible", String.valueOf(isEligible));
    		}
    	}catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "Exception occurred while checking eligibility for migration", e);
			resultJSON.put("eligible", "error");
		}
    	response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(resultJSON);
    }
    /**
     * The below method is used to perform all migration related operations for Creator Accounts
     * @param spaceId
     * @param jsonObject
     * @throws Exception
     */
    private void creatorAccMigration(Long spaceId, JSONObject jsonObject) throws Exception {
        try {
			String bundleOrgId = "";
        	bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();
        	// An existing bundle org blocks the migration unless the feature-606 usage mode equals
        	// FAILURE, the same mode isMigrationCompleted reports as failed. A retry after a
        	// failed attempt therefore passes this check and reuses that bundle.
        	if (bundleOrgId != null && FeatureUtil.getUsageMode(606) != MigrationConstants.MigrationFeatureConstantsMode.FAILURE.getMode()) {
        		LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Migration cannot be proceeded. Please contact support Team");
        		jsonObject.put("migration_status", "invalid");
        		throw new Exception( "Migration cannot be proceeded. Please contact support Team");
        	}
        	if(bundleOrgId == null) {
        		// Creates the bundle named after the workspace screen name, which resolve's
        		// PAYMENTS case does the same way.
        		bundleOrgId = SignupUtil.createBundle(SpaceUtil.getScreenNameFromZid(spaceId));
        		LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Bundle Org Id :: {0}", new Object[] {bundleOrgId});
        	}
        	// The order matters: organization details, then the store operations, then
        	// association, the migration property and finally the scheduled job. A store failure
        	// stops everything after it.
        	MigrationUtil.updateOrganizationDetails(bundleOrgId);
        	if(!MigrationUtil.doStoreRelatedOperations(spaceId, Long.parseLong(bundleOrgId))) {
        		LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Store related operations failed during migration.");
        		jsonObject.put("migration_status", "store_operation_failed");
        		throw new Exception("Store related operations failed");
        	}
        	// The request id returned by the association is handed to the scheduled task as one of
        	// its inputs.
        	String requestId = MigrationUtil.associateCreatorToBundle(String.valueOf(spaceId),String.valueOf(CreatorIAMUtil.getCurrentZuid()), bundleOrgId);
        	MigrationUtil.enableC5toC6MigrationProperty();
        	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        	zcSystemSchedule.setTxnTimeOut(-1);
        	// The task receives the bundle org id and the request id as BIGINT inputs and the
        	// IN_PROGRESS status as a STRING input.
        	zcSystemSchedule.addScheduleInput(MigrationConstants.ScheduleVarNames.BUNDLE_ORG_ID.toString(), "BIGINT", bundleOrgId);
            zcSystemSchedule.addScheduleInput(MigrationConstants.ScheduleVarNames.MIGRATION_REQUEST_ID.toString(), "BIGINT", requestId);
            zcSystemSchedule.addScheduleInput(MigrationConstants.ScheduleVarNames.MIGRATION_STATUS.toString(), "STRING", MigrationConstants.MigrationStatus.IN_PROGRESS.getStatus());

            // The job is set to start 10000 ms, that is ten seconds, after now; its id is only
            // logged.
            Long scheduleId = zcSystemSchedule.create("C5ToC6MigrationTask", ScheduleConstants.C5_TO_C6_MIGRATION_TASK_CLASS, System.currentTimeMillis() + 10000);

            LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Post Process of C5 to C6 Migration Job scheduled with Schedule Id : {0}", new Object[] { scheduleId });
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Exception Occurred", e);
			// Every failure in this method, including the two labelled ones above, records the
			// FAILURE mode for the workspace. It is then rethrown so that completeMigration's
			// catch writes the status.
			MangoBean.newBiter(String.valueOf(spaceId))
					.bite(LuckyLambdas.rethrow(MigrationUtil::updateC5ToC6MigrationStatus),
							MigrationConstants.MigrationFeatureConstantsMode.FAILURE.getMode());
			throw e;
		}
    }

    /**
     * The below method is used to perform all migration related operations for ZohoOne Accounts
     * @param spaceId
     * @throws Exception
     */
    private void zohoOneAssociatedAccMigration(Long spaceId) throws Exception {
    	// The ZohoOne path finishes the migration within the request: it sets the signup property
    	// and runs the post-migration process before notifying ZohoOne.
    	IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), spaceId, "is_c6_signup_enabled", "true");
    	MigrationUtil.postMigrationProcess();
        LOGGER.log(Level.SEVERE, "C5 - C6 Migration completed {0}", spaceId);
        JSONObject jsonVersionObject = new JSONObject();
        jsonVersionObject.put("custom_action", "app_version_upgrade");
    	jsonVersionObject.put("version", "c6");
    	// The notification payload marks an app version upgrade to "c6". A failed notification is
    	// only logged and does not fail the migration.
    	boolean isZohoOneNotified = ZohoOneAPIUtil.sendServiceNotification(ZohoOneUtil.getCurrentZohoOneOrg(), spaceId, 
    			"creator", ZohoOneUtil.Action.APPACCOUNT.toString(), ZohoOneUtil.Operation.UPDATE, jsonVersionObject, null);
    	if (isZohoOneNotified) {
			LOGGER.log(Level.SEVERE, "C5-C6 Migration Notified to ZohoOne Account - {0} , Payload - {1}",new Object[] { spaceId, jsonVersionObject});
		} else {
			LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler Exception :: C5-C6 Migration failed to Notify ZohoOne Account - {0} , Payload - {1}",new Object[] { spaceId, jsonVersionObject});
		}
    }
    
    /**
     * Filled through setModule. It selects the switch case in resolve and exportData and gives
     * exportData's file name.
     */
    private String module = null;
    /**
     * The below method is used to setModuleName
     * @param module
     */
    public void setModule(String module){
        this.module=module;
    }
    /**
     * The below method is used to get Module Name
     * @return
     */
    public String getModule(){
        return this.module;
    }
   
    /**
     * The below method is used to get SharedBY
     * @return
     */
    public String getSharedBy(){
        // The value is cast to String and parsed by each caller with Long.valueOf.
        return (String) request.getAttribute("sharedBy");
    }
    /**
     * The below method is used to check whether the C5 To C6 Migration is completed or not
     * @throws Exception
     */
    public String  isMigrationCompleted() throws Exception {
    	// Polls the migration outcome through the feature-606 usage mode, with no super-admin
    	// check. IN_PROGRESS returns the in-progress view, SUCCESS gives "completed", and FAILURE
    	// or any other mode gives a 500 status with "failed" or "error".
    	JSONObject jsonObject = new JSONObject();
    	response.setContentType("application/json;charset=UTF-8");
		// The writer is obtained before branching, but on the in-progress branch nothing is
		// printed because the view result is returned.
		PrintWriter out = response.getWriter();
    	String screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
    	int mode = FeatureUtil.getUsageMode(606);
    	LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Mode :: {0}", new Object[] {mode });
		if (mode == MigrationConstants.MigrationFeatureConstantsMode.IN_PROGRESS.getMode()) {
			request.setAttribute("screenName", screenName);
			return C6_MIGRATION_IN_PROGRESS;
		} else if (mode == MigrationConstants.MigrationFeatureConstantsMode.FAILURE.getMode()) {
			jsonObject.put("migration_status", "failed");
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "[Log Alert] :: [C5 To C6 Migration] :: C5 to c6 migration failed. Please contact support team.");
		} else if (mode == MigrationConstants.MigrationFeatureConstantsMode.SUCCESS.getMode()) {
			// On success the screen name is also set as an attribute, even though the response is
			// JSON and "none" is returned.
			request.setAttribute("screenName", screenName);
		    jsonObject.put("migration_status", "completed");
		} else {
			jsonObject.put("migration_status", "error");
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "[Log Alert] :: [C5 To C6 Migration] :: Please contact support team.");
		}
		out.print(jsonObject);
    	return "none";
    }
}
