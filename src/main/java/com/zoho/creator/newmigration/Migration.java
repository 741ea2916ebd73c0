/*
 * Struts action that runs the account migration to the sixth version. It exposes four
 * request-handling methods: completing the migration, resolving one blocking module, exporting a
 * module's blocking data as CSV, and checking eligibility. Each method first requires the current
 * user to be a super admin. Each then reads the space id from the "sharedBy" request attribute and
 * writes JSON or CSV straight to the servlet response. Struts must inject the request and response
 * through the two Aware callbacks, and set the module through setModule, before any action method
 * runs.
 */
package com.zoho.creator.newmigration;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.signup.exception.BundleAssociationException;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneUtil;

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

public class Migration extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	
	/**
	 * Every message in this class is logged at SEVERE, including normal progress and success
	 * lines.
	 */
	private static final Logger LOGGER = Logger.getLogger(Migration.class.getName());
	
	private static final String CSV_DELIMITER = ",";

	public static final String INACTIVE_APP_USERS = "inactive_app_users";

	public static final String ACCOUNT_SETUP_PERMISSIONS = "account_setup_perm";

	public static final String GROUP_SHARED_APPS = "group_shared_apps";

	public static final String DOMAIN_SHARED_APPS = "domain_shared_apps";
	  
	public static final String APPS_IN_C4_SHARE = "c4_apps";

	/**
	 * Injected by Struts through withServletRequest and withServletResponse; each action method
	 * reads the space id from the request and writes its whole result to the response, so both
	 * must be set first.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	/**
	 * Values of the "module" parameter are upper-cased and matched against these names, so
	 * "groupSharing" selects GROUPSHARING; any other spelling makes valueOf throw
	 * IllegalArgumentException.
	 */
	public enum MigrationModules {
		USERPERMISSIONS, GROUPSHARING, BACKUPSCHEDULES, INACTIVEAPPUSERS, DOMAINSHAREDAPPS, C4SHAREAPPS, SANDBOXAPPS, APPOWNERS, PAYMENTS
	};
	
	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * Writes a JSON object whose "migration_status" is one of unauthorized, unsupported_operation,
	 * invalid, failed, error or success; only success also carries "redirect_url". A
	 * ZohoOne-associated org gets a service-org flag and skips bundle handling. Any other account
	 * reuses or creates a bundle org and runs the store operations before it is associated to that
	 * bundle.
	 */
	public void completeMigration() throws IOException  {
		JSONObject jsonObject = new JSONObject();
		// Preset so that a store failure or a BundleAssociationException, which leaves the status
		// unchanged, reports "failed".
		jsonObject.put("migration_status", "failed");
		// Kept outside the try so the BundleAssociationException handler can close the bundle org
		// created or found before the failure.
		String bundleOrgId = "";
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
				LOGGER.log(Level.SEVERE, "Migration completeMigration isSuperAdmin - false");
				jsonObject.put("migration_status", "unauthorized");
			} else if (MigrationUtil.isMigrationRestricted()) {
				LOGGER.log(Level.SEVERE, "Migration completeMigration isMigrationRestricted - true");
				jsonObject.put("migration_status", "unsupported_operation");
			} else {
				// A missing "sharedBy" attribute makes Long.valueOf throw NumberFormatException,
				// which the generic handler reports as "error".
				Long spaceId = Long.valueOf(getSharedBy());
				LOGGER.log(Level.SEVERE, "Migration complete sharedBy {0}", spaceId);
				if (MigrationUtil.isC6MigrationEnabled(spaceId)) {
					boolean isZohoOneAssociatedAccount = MigrationUtil.isZohoOneAssociatedAccount(spaceId);
					if(isZohoOneAssociatedAccount) {
						IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), spaceId,"is_c6_signup_enabled", "true");
						LOGGER.log(Level.SEVERE, "Migration completeMigration ZohoOneAssociated Account - {0}", spaceId);
					}
					else {
						// An existing bundle org is reused when the helper returns one; only a
						// null result triggers creating a new bundle named after the portal's
						// screen name.
						bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();
						if (bundleOrgId == null) {
							LOGGER.log(Level.SEVERE, "Migration completeMigration bundleOrgId creation - true");
							String portalName = SpaceUtil.getScreenNameFromZid(spaceId);
							bundleOrgId = SignupUtil.createBundle(portalName);
							LOGGER.log(Level.SEVERE, "Migration completeMigration bundleOrgId creation - {0}", bundleOrgId);
						}
						MigrationUtil.updateOrganizationDetails(bundleOrgId);
					}
					// Defaults to true so ZohoOne-associated accounts, which have no bundle id, go
					// straight to the enabling steps.
					boolean storeSuccess = true;
					if(!isZohoOneAssociatedAccount) {
						// Long.parseLong needs bundleOrgId to be a numeric id at this point, which
						// only the non-ZohoOne branch above supplies.
						storeSuccess = MigrationUtil.doStoreRelatedOperations(spaceId, Long.parseLong(bundleOrgId));
					}
					if (storeSuccess) {
						LOGGER.log(Level.SEVERE, "Migration completeMigration storeSuccess - true");
						if(!isZohoOneAssociatedAccount) {
							SignupUtil.associateCreatortoBundle(String.valueOf(spaceId), String.valueOf(zuid),
								bundleOrgId);
						}
						EnvironmentUtil.enableEnvironmentForC6Migration();
						MigrationUtil.enableNewIntegrationServiceProperty();
						BackupUtil.setRetentionForAppBackupSchedules();
						ShareSettingsUtil.populateDemoUsers(5, String.valueOf(spaceId));
						jsonObject.put("migration_status", "success");
						String serverName = request.getScheme() + "://"
								+ BusinessUtil.getRebrandValForKey("creatorservername");
						String redirectURL = serverName + "/userhome/" + SpaceUtil.getScreenNameFromZid(spaceId)
								+ "/admindashboard";
						jsonObject.put("redirect_url", redirectURL);
						// The version is switched only after every enabling step has returned
						// without an exception, so a failure earlier leaves the space on its old
						// version.
						SpaceUtil.updateCreatorVersion(SpaceUtil.Version.CREATOR_6, spaceId);
						ShareSettingsUtil.enableNewShareModuleProperty();
						LOGGER.log(Level.SEVERE, "C5 - C6 Migration completed {0}", spaceId);
						if (isZohoOneAssociatedAccount) {
							JSONObject jsonVersionObject = new JSONObject();
							jsonVersionObject.put("custom_action", "app_version_upgrade");
							jsonVersionObject.put("version", "c6");
							// This notification runs after "success" was already put, so neither a
							// false return nor a ZohoOneException from it changes the reported
							// status.
							boolean isZohoOneNotified = ZohoOneAPIUtil.sendServiceNotification(ZohoOneUtil.getCurrentZohoOneOrg(), spaceId,
									   "creator", ZohoOneUtil.Action.APPACCOUNT.toString(),ZohoOneUtil.Operation.UPDATE, jsonVersionObject, null);
						       if(isZohoOneNotified) {
						    	  LOGGER.log(Level.SEVERE, "C5-C6 Migration Notified to ZohoOne Account - {0} , Payload - {1}", new Object[] { spaceId, jsonVersionObject });								
						       }
						       else {
						    	  LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler Exception :: C5-C6 Migration failed to Notify ZohoOne Account - {0} , Payload - {1}", new Object[] { spaceId, jsonVersionObject });		   
						       }
						}
					} else {
						LOGGER.log(Level.SEVERE, "Migration completeMigration storeSuccess - false");
						jsonObject.put("migration_status", "failed");
					}

				} else {
					LOGGER.log(Level.SEVERE, "Migration completeMigration isC6MigrationEnabled - false");
					jsonObject.put("migration_status", "invalid");
				}
			}
		} catch (BundleAssociationException e) {
			LOGGER.log(Level.SEVERE, "Migration completeMigration BundleAssociationException", e);
			// Status stays "failed" from the preset; the bundle service org tied to bundleOrgId is
			// closed.
			SignupUtil.closeBundleServiceOrg(Long.valueOf(bundleOrgId));
		} catch (ZohoOneException e) {
			// Unlike the generic handler, this keeps whatever status was last put rather than
			// forcing "error".
			LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler Exception :: Migration completeMigration ZohoOneException", e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while completing migration", e);
			jsonObject.put("migration_status", "error");
		}
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(jsonObject);
	}

	/**
	 * Fixes the blocking condition named by the module parameter and reports "status" plus
	 * "is_ready". Any exception, including an unknown module name, leaves "status" at its preset
	 * "error".
	 */
	public void resolve() throws Exception {
		JSONObject resultJSON = new JSONObject();
		resultJSON.put("status", "error");
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
				resultJSON.put("status", "unauthorized");
			} else {
				Long spaceId = Long.valueOf(getSharedBy());
                LOGGER.log(Level.SEVERE, "Migration resolve sharedBy {0}", spaceId);
				if (MigrationUtil.isC6MigrationEnabled(spaceId)) {
					String module = getModule();
					MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());
					switch (migrationModule) {
					case USERPERMISSIONS: {

						// Success needs both a non-empty check and a true result from the fix, so
						// an account with nothing to fix also gets "error". GROUPSHARING,
						// BACKUPSCHEDULES, INACTIVEAPPUSERS and DOMAINSHAREDAPPS follow the same
						// rule.
						if (MigrationUtil.hasUsersWithAccountSetupPermissions()
								&& MigrationUtil.revokeAccountSetupPermissionsOfAllUsers()) {
							resultJSON.put("status", "success");
						}

						break;
					}
					case GROUPSHARING: {
						if (MigrationUtil.hasGroupSharedApplications()
								&& MigrationUtil.removeGroupSharingFromAllApplications()) {
							resultJSON.put("status", "success");
						}
						break;
					}
					case BACKUPSCHEDULES: {
						if (MigrationUtil.hasYearlyBackupSchedules()
								&& MigrationUtil.deleteYearlyBackupSchedules()) {
							resultJSON.put("status", "success");
						}
						break;
					}
					case INACTIVEAPPUSERS: {

						if (MigrationUtil.hasInactiveUsersInApplication()
								&& MigrationUtil.removeInactiveUsersInApplications()) {
							resultJSON.put("status", "success");
						}

						break;
					}
					case DOMAINSHAREDAPPS: {

						if (MigrationUtil.hasDomainSharedApplications()
								&& MigrationUtil.removeDomainSharingInApplications()) {
							resultJSON.put("status", "success");
						}

						break;
					}
					case SANDBOXAPPS: {
						// Here, and in APPOWNERS, the removal call's result is not checked, so
						// success only requires that the check found something.
						if (MigrationUtil.hasSandboxEnabledApplications()) {
							MigrationUtil.removeSandBoxApplications();
							resultJSON.put("status", "success");
						}
						break;
					}
					// This case reports "success" once a bundle is found or created.
					case PAYMENTS: {
						String bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();
						if (bundleOrgId == null) {
							String portalName = SpaceUtil.getScreenNameFromZid(spaceId);
							bundleOrgId = SignupUtil.createBundle(portalName);
						}
						if (bundleOrgId != null) {
							resultJSON.put("status", "success");
						}
						break;
					}
					case APPOWNERS: {
						if (MigrationUtil.hasOtherApplicationOwners()) {
							MigrationUtil.migrateOtherApplicationOwners();
							resultJSON.put("status", "success");
						}
						break;
					}
					// C4SHAREAPPS reaches here and keeps the "error" status.
					default:
						break;
					}
					// Computed after every case, including failed ones, so the client learns
					// whether any restriction still blocks completeMigration.
					if (!MigrationUtil.isMigrationRestricted()) {
						resultJSON.put("is_ready", "true");
					} else {
						resultJSON.put("is_ready", "false");
					}
				} else {
					resultJSON.put("status", "unsupported_operation");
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
	 * Streams the data behind one blocking module as a CSV attachment, or a plain-text message in
	 * its place. Unlike the other actions it has no try/catch, so exceptions such as an unknown
	 * module propagate to the framework.
	 */
	public void exportData() throws Exception {
		// Also used for the unauthorized and unsupported messages, which are sent with the same
		// CSV content type and file name.
		String csvData = "";
		Long zuid = CreatorIAMUtil.getCurrentZuid();
		if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
			csvData = "Not authorized to perform this operation.";
		} else {
			Long spaceId = Long.valueOf(getSharedBy());
			LOGGER.log(Level.SEVERE, "Migration exportData sharedBy {0}", spaceId);
			if (MigrationUtil.isC6MigrationEnabled(spaceId)) {
				String module = getModule();
				// Starts empty so a module whose check finds nothing falls through to the "No
				// relevant data found." message.
				JSONArray dataJSONArray = new JSONArray();
				MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());
				switch (migrationModule) {
				case USERPERMISSIONS: {
					if (MigrationUtil.hasUsersWithAccountSetupPermissions()) {
						dataJSONArray = MigrationData.getUsersWithAccountSetUpPermissions();
					}
					break;
				}
				case GROUPSHARING: {
					if (MigrationUtil.hasGroupSharedApplications()) {
						dataJSONArray = MigrationData.getGroupShareAppDetails();
					}
					break;
				}
				case BACKUPSCHEDULES: {
					if (MigrationUtil.hasYearlyBackupSchedules()) {
						dataJSONArray = MigrationData.getAppsWithYearlyBackUpSchedules();
					}
					break;
				}
				case INACTIVEAPPUSERS: {
					if (MigrationUtil.hasInactiveUsersInApplication()) {
						dataJSONArray = MigrationData.getInactiveUsersInApplications();
					}
					break;
				}
				case DOMAINSHAREDAPPS: {
					if (MigrationUtil.hasDomainSharedApplications()) {
						dataJSONArray = MigrationData.getDomainSharedApps();
					}
					break;
				}
				case SANDBOXAPPS: {
					if (MigrationUtil.hasSandboxEnabledApplications()) {
						dataJSONArray = MigrationData.getSandboxEnabledApplications();
					}
					break;
				}
				case APPOWNERS: {
					if (MigrationUtil.hasOtherApplicationOwners()) {
						dataJSONArray = MigrationData.getOtherApplicationOwners();
					}
					break;
				}
				case C4SHAREAPPS: {
					if (MigrationUtil.hasApplicationInC4Share()) {
						dataJSONArray = MigrationData.getAppsInC4Share();
					}
					break;
				}
				// Only PAYMENTS reaches here, since every other enum value has its own case; the
				// method returns without setting headers or writing a body.
				default:
					return;
				}

				if (dataJSONArray.length() > 0) {
					// org.json's CDL takes the header row from the first object's keys and writes
					// one comma-separated row per object.
					csvData = CDL.toString(dataJSONArray);

				} else {
					csvData = "No relevant data found.";
				}
			} else {
				csvData = "This operation is unsupported for the account.";
			}
		}
		// The file name is the module upper-cased, so module "backupSchedules" downloads as
		// BACKUPSCHEDULES.csv.
		response.setHeader("Content-Disposition", "attachment;filename=\"" + this.module.toUpperCase() + ".csv\"");
		response.setContentType("text/csv");
		// getBytes() uses the platform default charset, and no charset is declared in the content
		// type.
		response.getOutputStream().write(csvData.getBytes());
	}

	/**
	 * Writes "eligible" as the string "true" or "false", or "unauthorized" or "error". An account
	 * is ineligible if it is on an incompatible pricing version, has apps in the C4 share, or is
	 * already associated with a Creator Plus bundle. The C4 case cannot be cleared through
	 * resolve, which has no branch for it.
	 */
	public void checkEligibility() throws Exception {
		JSONObject resultJSON = new JSONObject();
		resultJSON.put("eligible", "error");
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
				resultJSON.put("eligible", "unauthorized");
			} else {
				Long spaceId = Long.valueOf(getSharedBy());
                LOGGER.log(Level.SEVERE, "Migration  sharedBy {0}", spaceId);
				boolean isEligible = true;
				if (MigrationUtil.isInIncompatiblePricingVersion() || MigrationUtil.hasApplicationInC4Share() || MigrationUtil.isCreatorPlusAssociatedAccount(spaceId)) {
					isEligible = false;
				}
				resultJSON.put("eligible", String.valueOf(isEligible));
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while checking eligibility for migration", e);
			resultJSON.put("eligible", "error");
		}
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(resultJSON);
	}
	
	/**
	 * Holds the raw module name from the request; a null value makes toUpperCase throw in resolve
	 * and exportData.
	 */
	private String module = null;
	
	public void setModule(String module) {
		this.module = module;
	}

	public String getModule() {
		return module;
	}


	/**
	 * Reads a request attribute rather than a parameter, so the value must already have been set
	 * on the request before the action runs.
	 */
	public String getSharedBy() {
		return (String) request.getAttribute("sharedBy");
	}
	
}
