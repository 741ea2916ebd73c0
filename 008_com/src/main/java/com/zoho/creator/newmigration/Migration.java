/*
 * Drives an account's C5 to C6 migration as a Struts action: it checks eligibility, exports or
 * clears the issues that block migration per module, runs the migration, and reports its progress.
 * Most entry points read the space id from the request attribute "sharedBy", require the current
 * user to be a super admin, and write JSON or CSV straight to the response. completeMigration
 * splits by account kind: a plain Creator account gets a bundle org, store operations, an
 * association request and a scheduled post-process task; a Zoho One-associated account is flagged
 * and post-processed inline. Failures either disable the C6 migration key or record the FAILURE
 * mode, and isMigrationCompleted turns the stored mode into a view, redirect or error status.
 */
package com.zoho.creator.newmigration;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.MigrationConstants.MigrationFeatureConstantsMode;
import com.zoho.creator.newmigration.MigrationConstants.ScheduleVarNames;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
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
 * request, response and module are instance state that every handler reads, so withServletRequest,
 * withServletResponse and, for resolve and exportData, setModule must run before the handler
 * method.
 */
public class Migration extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final Logger LOGGER = Logger.getLogger(Migration.class.getName());
	private static final String CSV_DELIMITER = ",";
	
	public static final String INACTIVE_APP_USERS = "inactive_app_users";
	public static final String ACCOUNT_SETUP_PERMISSIONS = "account_setup_perm";
	public static final String GROUP_SHARED_APPS = "group_shared_apps";
	public static final String DOMAIN_SHARED_APPS = "domain_shared_apps";
	public static final String APPS_IN_C4_SHARE = "c4_apps";
	/**
	 * Result name handed back to Struts by completeMigration and isMigrationCompleted; it selects
	 * the in-progress view, and the "screenName" request attribute is set alongside it each time.
	 */
	private static final String C6_MIGRATION_IN_PROGRESS = "c6_migration_in_progress";
	
	/**
	 * Matched against the module value after upper-casing, so "groupSharing" selects GROUPSHARING;
	 * an unknown name makes valueOf throw IllegalArgumentException.
	 */
	public enum MigrationModules {
		USERPERMISSIONS,
		GROUPSHARING,
		BACKUPSCHEDULES,
		INACTIVEAPPUSERS,
		DOMAINSHAREDAPPS,
		C4SHAREAPPS,
		SANDBOXAPPS,
		APPOWNERS,
		PAYMENTS;
	}

	protected HttpServletRequest request;
	protected HttpServletResponse response;

	public void withServletResponse(HttpServletResponse response){
		this.response=response;
	}
	
	public void withServletRequest(HttpServletRequest request){
		this.request=request;
	}	
	
	/**
	 * Returns the in-progress view or "none"; with "none", the outcome is the JSON field
	 * migration_status written to the response.
	 */
	public String completeMigration() throws Exception {
		// Checked before the super-admin check, so a repeated request during a running migration
		// goes straight to the in-progress view.
		if(MigrationUtil.isC5C6MigrationInProgress()) {
			LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: C5 to C6 Migration is already in progress");
			request.setAttribute("screenName", AppCreatorUtil.getScreenNameFromZuid(com.adventnet.appcreator.util.AppCreatorUtil.getZohoSpaceId()));
			return C6_MIGRATION_IN_PROGRESS;
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("migration_status", "failed");
		// Parsed outside the try block, so a missing or non-numeric sharedBy attribute throws
		// NumberFormatException to the caller and no JSON is written.
		Long spaceId = Long.valueOf(getSharedBy());
		String bundleOrgId = "";
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
				LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Migration cannot be proceeded as the initiator is not the super admin of the organization.");
				jsonObject.put("migration_status", "unauthorized");
			} else {
				if (MigrationUtil.isMigrationRestricted()) {
					LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Migration is restricted for this account");
					jsonObject.put("migration_status", "unsupported_operation");
				} else if (!MigrationUtil.isC6MigrationEnabled(spaceId)) {
					LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: C6 Migration Key is not enabled");
					jsonObject.put("migration_status", "invalid");
				} else {
					ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
					ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.valueOf(spaceId));
					// Pending members are deleted only when neither a Zoho One org nor a directory
					// account exists for this Creator space.
					if(zoOrg == null && directoryAccount == null) {
						MigrationUtil.deletePendingMembers(spaceId);
					}
					// Plain Creator accounts finish their work in a scheduled task, so this branch
					// returns the in-progress view instead of writing JSON.
					if(!MigrationUtil.isZohoOneAssociatedAccount(spaceId)) {
						creatorAccMigration(spaceId, jsonObject);
						request.setAttribute("screenName", AppCreatorUtil.getScreenNameFromZuid(com.adventnet.appcreator.util.AppCreatorUtil.getZohoSpaceId()));
						return C6_MIGRATION_IN_PROGRESS;
					}
					zohoOneAssociatedAccMigration(spaceId, jsonObject);
				}
			}
		} catch (ZohoOneException e) {
			LOGGER.log(Level.SEVERE, "[C5 to C6 Migration] ZohoCreatorOneHandler Exception :: Migration completeMigration ZohoOneException", e);
			// The C6 key is disabled in a _REQUIRES transaction keyed by the space id, and the
			// exception is rethrown, so no JSON body is written.
			MangoBean.newBiter(String.valueOf(spaceId), TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(MigrationUtil::disableC6MigrationKey));
			throw e;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] Exception occurred while completing migration", e);
			// Any other failure also disables the key and sets "error", replacing a status such as
			// "invalid" or "store_operation_failed" that creatorAccMigration set before throwing.
			MangoBean.newBiter(String.valueOf(spaceId), TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(MigrationUtil::disableC6MigrationKey));
			jsonObject.put("migration_status", "error");
		}
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(jsonObject);
		return "none";
	}

	/**
	 * Writes {status, is_ready}; status stays "error" when the module has nothing to fix, when the
	 * fix reports false, or when anything throws, because the catch only logs.
	 */
	public void resolve() throws Exception {
		JSONObject resultJSON = new JSONObject();
		resultJSON.put("status","error"); //No I18N
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
				resultJSON.put("status","unauthorized"); //No I18N
			} else {
				Long spaceId = Long.valueOf(getSharedBy());
				LOGGER.log(Level.SEVERE, "Migration resolve sharedBy {0}", spaceId);
				if (MigrationUtil.isC6MigrationEnabled(spaceId)) {
					String module = getModule();
					String bundleOrgId;
					// A null module throws NullPointerException and an unknown one throws
					// IllegalArgumentException; the catch block absorbs both and the response
					// keeps "error".
					MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());
					// PAYMENTS makes sure a bundle org exists and reports success when one does.
					// C4SHAREAPPS reaches default and returns without writing any response.
					switch (migrationModule) {
					case USERPERMISSIONS:
						// Each && short-circuits, so the removal runs only when matching data
						// exists; with nothing to remove, status stays "error".
						if (MigrationUtil.hasUsersWithAccountSetupPermissions() && MigrationUtil.revokeAccountSetupPermissionsOfAllUsers()) {
							resultJSON.put("status","success"); //No I18N
						}
						break;
					case GROUPSHARING:
						if (MigrationUtil.hasGroupSharedApplications() && MigrationUtil.removeGroupSharingFromAllApplications()) {
							resultJSON.put("status","success"); //No I18N
						}
						break;
					case BACKUPSCHEDULES:
						if (MigrationUtil.hasYearlyBackupSchedules() && MigrationUtil.deleteYearlyBackupSchedules()) {
							resultJSON.put("status","success"); //No I18N
						}
						break;
					case INACTIVEAPPUSERS:
						if (MigrationUtil.hasInactiveUsersInApplication() && MigrationUtil.removeInactiveUsersInApplications()) {
							resultJSON.put("status","success"); //No I18N
						}
						break;
					case DOMAINSHAREDAPPS:
						if (MigrationUtil.hasDomainSharedApplications() && MigrationUtil.removeDomainSharingInApplications()) {
							resultJSON.put("status","success"); //No I18N
						}
						break;
					case SANDBOXAPPS:
						// Unlike the earlier cases, the return value of the removal is not
						// checked: success is set once sandbox apps were found.
						if (MigrationUtil.hasSandboxEnabledApplications()) {
							MigrationUtil.removeSandBoxApplications();
							resultJSON.put("status","success"); //No I18N
						}
						break;
					case PAYMENTS:
						bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();
						if (bundleOrgId == null) {
							String portalName = SpaceUtil.getScreenNameFromZid(spaceId);
							bundleOrgId = SignupUtil.createBundle(portalName);
						}
						if (bundleOrgId != null) {
							resultJSON.put("status","success"); //No I18N
						}
						break;
					case APPOWNERS:
						// As with sandbox apps, success depends only on other owners being found,
						// not on the result of migrateOtherApplicationOwners.
						if (MigrationUtil.hasOtherApplicationOwners()) {
							MigrationUtil.migrateOtherApplicationOwners();
							resultJSON.put("status","success"); //No I18N
						}
						break;
					default:
						return;
					}
					// is_ready is computed after the fix, so it shows whether any migration
					// restriction remains for the account.
					if (!MigrationUtil.isMigrationRestricted()) {
						resultJSON.put("is_ready","true"); //No I18N
					} else {
						resultJSON.put("is_ready","false"); // No I18N
					}
				} else {
					resultJSON.put("status","unsupported_operation"); //No I18N
				}
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while resolving issues in Migration", e);
		}
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(resultJSON);
	}

	/**
	 * Streams a CSV download named after the module; there is no try block, so any exception
	 * thrown here propagates to the caller.
	 */
	public void exportData() throws Exception {
		String csvData = "";
		Long zuid = CreatorIAMUtil.getCurrentZuid();
		if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
			csvData = "Not authorized to perform this operation.";
		} else {
			Long spaceId = Long.valueOf(getSharedBy());
			LOGGER.log(Level.SEVERE, "Migration exportData sharedBy {0}", spaceId);
			if (MigrationUtil.isC6MigrationEnabled(spaceId)) {
				String module = getModule();
				JSONArray dataJSONArray = new JSONArray();
				MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());
				// PAYMENTS has no case here, so it falls to default and returns without setting
				// headers or writing a body.
				switch (migrationModule) {
				case USERPERMISSIONS:
					if(MigrationUtil.hasUsersWithAccountSetupPermissions()) {
						dataJSONArray = MigrationData.getUsersWithAccountSetUpPermissions();
					}
					break;
				case GROUPSHARING:
					if(MigrationUtil.hasGroupSharedApplications()) {
						dataJSONArray = MigrationData.getGroupShareAppDetails();
					}
					break;
				case BACKUPSCHEDULES:
					if(MigrationUtil.hasYearlyBackupSchedules()) {
						dataJSONArray = MigrationData.getAppsWithYearlyBackUpSchedules();
					}
					break;
				case INACTIVEAPPUSERS:
					if(MigrationUtil.hasInactiveUsersInApplication()) {
						dataJSONArray = MigrationData.getInactiveUsersInApplications();
					}
					break;
				case DOMAINSHAREDAPPS:
					if(MigrationUtil.hasDomainSharedApplications()) {
						dataJSONArray = MigrationData.getDomainSharedApps();
					}
					break;
				case SANDBOXAPPS:
					if(MigrationUtil.hasSandboxEnabledApplications()) {
						dataJSONArray = MigrationData.getSandboxEnabledApplications();
					}
					break;
				case APPOWNERS:
					if(MigrationUtil.hasOtherApplicationOwners()) {
						dataJSONArray = MigrationData.getOtherApplicationOwners();
					}
					break;
				case C4SHAREAPPS:
					if(MigrationUtil.hasApplicationInC4Share()) {
						dataJSONArray = MigrationData.getAppsInC4Share();
					}
					break;
				default:
					return;
				}
				// CDL.toString takes column names from the first object's keys and writes one row
				// per object; an empty array gets a plain message instead.
				if(dataJSONArray.length() > 0) {
					csvData = CDL.toString(dataJSONArray);
				} else {
					csvData = "No relevant data found.";
				}
			} else {
				csvData = "This operation is unsupported for the account.";
			}
		}
		response.setHeader("Content-Disposition", "attachment;filename=\"" + this.module.toUpperCase() + ".csv\""); // No I18N
		response.setContentType("text/csv"); //No I18N
		// getBytes() without a charset encodes with the platform default charset.
		response.getOutputStream().write(csvData.getBytes());
		
	}
	
	/**
	 * Writes {eligible} with "true", "false", "unauthorized" or "error".
	 */
	public void  checkEligibility() throws Exception{
		JSONObject resultJSON = new JSONObject();
		resultJSON.put("eligible","error");  //No I18N
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
				resultJSON.put("eligible","unauthorized"); //No I18N
			}else{
				Long spaceId = Long.valueOf(getSharedBy());
				LOGGER.log(Level.SEVERE, "Migration  sharedBy {0}", spaceId); //No I18N
				// Eligible only when all three checks are false; the && chain stops at the first
				// blocker, so later checks do not run.
				boolean isEligible = !MigrationUtil.isInIncompatiblePricingVersion() && !MigrationUtil.hasApplicationInC4Share() && !MigrationUtil.isCreatorPlusAssociatedAccount(spaceId);
				resultJSON.put("eligible",String.valueOf(isEligible));  //No I18N
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while checking eligibility for migration",e);
			resultJSON.put("eligible","error"); //No I18N
		}
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(resultJSON);
		
	}

	/**
	 * Sets up a plain Creator account for C6 and schedules the rest as a background task; any
	 * failure records FAILURE and rethrows to completeMigration.
	 */
	private void creatorAccMigration(Long spaceId, JSONObject jsonObject) throws ZohoOneException, Exception {
		String bundleOrgId = "";
		try {
			bundleOrgId =  MigrationUtil.getValidCreatorPlusOrg();
			// An existing bundle org stops the migration unless usage mode 606 equals FAILURE, in
			// which case the org is reused and setup continues.
			if(bundleOrgId != null && FeatureUtil.getUsageMode(606) != MigrationFeatureConstantsMode.FAILURE.getMode()) {
				LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Migration cannot be proceeded. Please contact support Team");
				jsonObject.put("migration_status", "invalid");
				throw new Exception("Migration cannot be proceeded. Please contact support Team");
			}
			
			if(bundleOrgId == null) {
				// The new bundle org is created using the space's screen name.
				bundleOrgId = SignupUtil.createBundle(SpaceUtil.getScreenNameFromZid(spaceId));
				LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Bundle Org Id :: {0}", new Object[] {bundleOrgId});
			}
			MigrationUtil.updateOrganizationDetails(bundleOrgId);
			// parseLong throws NumberFormatException if the bundle org id is not numeric; that
			// lands in the catch below like any other failure.
			if(!MigrationUtil.doStoreRelatedOperations(spaceId, Long.parseLong(bundleOrgId))) {
				LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Store related operations failed during migration.");
				jsonObject.put("migration_status", "store_operation_failed");
				throw new Exception("Store related operations failed");
			}
			
			// The returned request id is passed to the scheduled task as MIGRATION_REQUEST_ID.
			String requestId = MigrationUtil.associateCreatorToBundle(String.valueOf(spaceId),String.valueOf(CreatorIAMUtil.getCurrentZuid()),bundleOrgId);
			MigrationUtil.enableC5toC6MigrationProperty();
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			// Transaction timeout in seconds: 1800 is 30 minutes.
			zcSystemSchedule.setTxnTimeOut(1800); // 30 minutes
			zcSystemSchedule.addScheduleInput(ScheduleVarNames.BUNDLE_ORG_ID.toString(), "BIGINT", bundleOrgId);
			zcSystemSchedule.addScheduleInput(ScheduleVarNames.MIGRATION_REQUEST_ID.toString(), "BIGINT", requestId);
			// The task starts about 10 seconds (10000 ms) from now and receives the bundle org id
			// and request id as BIGINT inputs.
			Long scheduleId = zcSystemSchedule.create("C5ToC6MigrationTask", ScheduleConstants.C5_TO_C6_MIGRATION_TASK_CLASS, System.currentTimeMillis() + 10000);
			LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Post Process of C5 to C6 Migration Job scheduled with Schedule Id : {0}", new Object[] {scheduleId});
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Exception Occurred", e);
			// Records the FAILURE mode through updateC5ToC6MigrationStatus in the space's bean
			// before rethrowing.
			MangoBean.newBiter(String.valueOf(spaceId)).bite(LuckyLambdas.rethrow(MigrationUtil::updateC5ToC6MigrationStatus),MigrationConstants.MigrationFeatureConstantsMode.FAILURE.getMode());
			throw e;
		}
	}

	/**
	 * Steps run in order: set the is_c6_signup_enabled service-org property, run
	 * postMigrationProcess in a _REQUIRES transaction, then report success with a redirect URL. A
	 * failed Zoho One notification is only logged and does not change the status.
	 */
	private void zohoOneAssociatedAccMigration(Long spaceId, JSONObject jsonObject) throws Exception {
		IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), Long.valueOf(spaceId), "is_c6_signup_enabled", "true"); // No I18N
		MangoBean.newBiter(String.valueOf(spaceId), TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(MigrationUtil::postMigrationProcess), true);
		jsonObject.put("migration_status", "success");
		String serverName = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername"); // No I18N
		String redirectURL = serverName + "/userhome/" + SpaceUtil.getScreenNameFromZid(spaceId) + "/admindashboard"; // No I18N
		jsonObject.put("redirect_url", redirectURL);
		LOGGER.log(Level.SEVERE, "C5 - C6 Migration completed {0}", spaceId);
		JSONObject jsonVersionObject = new JSONObject();
		jsonVersionObject.put("custom_action","app_version_upgrade");  // No I18N
		jsonVersionObject.put("version", "c6");  // No I18N
		// The payload marks the app account as upgraded to version "c6" through an UPDATE on
		// APPACCOUNT.
		boolean isZohoOneNotified = ZohoOneAPIUtil.sendServiceNotification(ZohoOneUtil.getCurrentZohoOneOrg(), spaceId, "creator", ZohoOneUtil.Action.APPACCOUNT.toString(), ZohoOneUtil.Operation.UPDATE, jsonVersionObject, null);
		if(isZohoOneNotified) {
			LOGGER.log(Level.SEVERE, "C5-C6 Migration Notified to ZohoOne Account - {0} , Payload - {1}", new Object[] {spaceId,jsonVersionObject});
		}else {
			LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler Exception :: C5-C6 Migration failed to Notify ZohoOne Account - {0} , Payload - {1}", new Object[] {spaceId,jsonVersionObject});
		}
	}
	
	/**
	 * Selects the MigrationModules entry in resolve and exportData; exportData also uses it,
	 * upper-cased, as the CSV file name.
	 */
	private String module = null;
	
	public void setModule(String module) {
		this.module = module;
	}
	
	public String getModule() {
		return module;
	}
	
	/**
	 * Read from a request attribute, not a parameter; the cast returns null when the attribute is
	 * absent.
	 */
	public String getSharedBy() {
        return (String)request.getAttribute("sharedBy");
    }
	
	/**
	 * Maps usage mode 606 to a response: IN_PROGRESS returns the in-progress view; SUCCESS
	 * redirects to the dashboard; FAILURE and any other value set status 500 with a message.
	 * Unlike the other handlers, it does no super-admin check.
	 */
	public String isMigrationCompleted() throws IOException {
		int mode = FeatureUtil.getUsageMode(606);
		LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Mode :: {0}", new Object[] {mode});
		if(mode == MigrationFeatureConstantsMode.IN_PROGRESS.getMode()) {
			request.setAttribute("screenName", AppCreatorUtil.getScreenNameFromZuid(com.adventnet.appcreator.util.AppCreatorUtil.getZohoSpaceId()));
			return C6_MIGRATION_IN_PROGRESS;
		}
		if(mode == MigrationFeatureConstantsMode.FAILURE.getMode()) {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "[Log Alert] :: [C5 To C6 Migration] :: C5 to c6 migration failed. Please contact support team.");
		} else if(mode == MigrationFeatureConstantsMode.SUCCESS.getMode()) {
			response.sendRedirect("/userhome/dashboard");
		} else	 {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "[Log Alert] :: [C5 To C6 Migration] :: Please contact support team.");
		}
		return "none";
	}
	
}
