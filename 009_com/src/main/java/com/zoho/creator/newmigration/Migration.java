/*
 * Serves an account-migration flow over HTTP: it checks whether an account is eligible, exports
 * the blocking data of one migration module as CSV, resolves a module's blockers, and finally
 * completes the migration. Every action first requires the current user to be a super admin, then
 * reads the account's space id from the sharedBy request attribute. Each action then gates on a
 * MigrationUtil setup flag. The request and response come in through the ServletRequestAware and
 * ServletResponseAware setters, and the module parameter comes in through setModule, before an
 * action runs. Each action writes its JSON or CSV straight to the response and returns nothing.
 */
package com.zoho.creator.newmigration;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.signup.exception.BundleAssociationException;
import com.zoho.creator.signup.util.SignupUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.CDL;
import org.json.JSONArray;
import org.json.JSONObject;

public class Migration extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final Logger LOGGER = Logger.getLogger(Migration.class.getName());
	private static final String CSV_DELIMITER = ",";

	public static final String INACTIVE_APP_USERS = "inactive_app_users";
	public static final String ACCOUNT_SETUP_PERMISSIONS = "account_setup_perm";
	public static final String GROUP_SHARED_APPS = "group_shared_apps";
	public static final String DOMAIN_SHARED_APPS = "domain_shared_apps";
	public static final String APPS_IN_C4_SHARE = "c4_apps";
	
	/**
	 * Matched against the module parameter by uppercasing it and calling valueOf, so
	 * "groupSharing" selects GROUPSHARING and an unknown name throws IllegalArgumentException.
	 */
	public enum MigrationModules {
		USERPERMISSIONS, GROUPSHARING, BACKUPSCHEDULES, INACTIVEAPPUSERS, DOMAINSHAREDAPPS, C4SHAREAPPS, SANDBOXAPPS, APPOWNERS, PAYMENTS;
	}

	/**
	 * Set per action instance by the servlet-aware setters and read by every action method when it
	 * writes its reply.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Reports migration_status as unauthorized, unsupported_operation, invalid, failed, error or
	 * success, and adds redirect_url only on success.
	 */
	public void completeMigration() throws IOException {

		JSONObject resultJSON = new JSONObject();
		resultJSON.put("migration_status", "failed");
		// Declared outside the try so the BundleAssociationException handler can close the org
		// that was found or created.
		String bundleOrgId = "";
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			
			if(!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) { 
				LOGGER.log(Level.SEVERE, "Migration completeMigration isSuperAdmin - false");
				resultJSON.put("migration_status", "unauthorized");
			} else if(MigrationUtil.isMigrationRestricted()){
				LOGGER.log(Level.SEVERE, "Migration completeMigration isMigrationRestricted - true");
				resultJSON.put("migration_status", "unsupported_operation");
			} else {
				Long spaceId = Long.valueOf(getSharedBy());
				LOGGER.log(Level.SEVERE, "Migration complete sharedBy {0}",spaceId);
				if(MigrationUtil.isC6MigrationEnabled(spaceId)) {
					// An existing valid org is reused, and a new bundle named after the portal's
					// screen name is created only when none is found.
					bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();
					if (bundleOrgId == null) {
						LOGGER.log(Level.SEVERE, "Migration completeMigration bundleOrgId creation - true");
						String portalName = SpaceUtil.getScreenNameFromZid(spaceId);
						bundleOrgId = SignupUtil.createBundle(portalName);
						LOGGER.log(Level.SEVERE, "Migration completeMigration bundleOrgId creation - {0}", bundleOrgId);
					}
					// Org details and the pricing model are updated before the store operations,
					// and these updates stay in place even if the store step then returns false.
					MigrationUtil.updateOrganizationDetails(bundleOrgId);
					MigrationUtil.pricingModelMigration();
					boolean storeSuccess = true;
					// Long.parseLong needs a numeric org id; a non-numeric one throws
					// NumberFormatException, which the generic handler reports as error.
					storeSuccess = MigrationUtil.doStoreRelatedOperations(spaceId, Long.parseLong(bundleOrgId));
					if (storeSuccess) {
						LOGGER.log(Level.SEVERE, "Migration completeMigration storeSuccess - true");
						// Association and the environment, integration and demo-user steps run
						// only after the store operations succeed.
						SignupUtil.associateCreatortoBundle(String.valueOf(spaceId), String.valueOf(zuid),
								bundleOrgId);
						EnvironmentUtil.enableEnvironmentForC6Migration();
						MigrationUtil.enableNewIntegrationServiceProperty();
						ShareSettingsUtil.populateDemoUsers(5, String.valueOf(spaceId));
						resultJSON.put("migration_status", "success");
						String serverName = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
						String redirectURL = serverName + "/userhome/" + SpaceUtil.getScreenNameFromZid(spaceId) + "/admindashboard";
						resultJSON.put("redirect_url", redirectURL);
					} else {
						LOGGER.log(Level.SEVERE, "Migration completeMigration storeSuccess - false");
						resultJSON.put("migration_status", "failed");
					}
				} else {
					LOGGER.log(Level.SEVERE, "Migration completeMigration isC6MigrationEnabled - false");
					resultJSON.put("migration_status", "invalid");
				}
			}			
		} catch (BundleAssociationException e) {
			LOGGER.log(Level.SEVERE, "Migration completeMigration BundleAssociationException", e);
			SignupUtil.closeBundleServiceOrg(Long.valueOf(bundleOrgId));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occurred while completing migration",e);
			resultJSON.put("migration_status", "error");
		}
		// Reached after every caught outcome, so the client always gets the JSON status object.
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(resultJSON);
	}

	/**
	 * For each module, a has-check runs first and the removal runs only when that check passes,
	 * because && short-circuits. Status becomes success only when both return true, so a module
	 * with nothing to fix reports error.
	 */
	public void resolve() throws Exception {

		JSONObject resultJSON = new JSONObject();
		resultJSON.put("status", "error");
		try {
			Long zuid = CreatorIAMUtil.getCurrentZuid();
			
			if(!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) { 
				resultJSON.put("status", "unauthorized");
			} else {
				Long spaceId = Long.valueOf(getSharedBy());
				LOGGER.log(Level.SEVERE, "Migration resolve sharedBy {0}",spaceId);
				if(MigrationUtil.isC6MigrationEnabled(spaceId)) {
					String module = getModule();
					// An unknown module name throws here and is caught below, leaving status
					// error.
					MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());

					switch (migrationModule) {
						case USERPERMISSIONS: {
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
							if (MigrationUtil.hasYearlyBackupSchedules() && MigrationUtil.deleteYearlyBackupSchedules()) {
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
						// Unlike the other cases, success here depends only on the has-check,
						// since the removal result is not tested.
						case SANDBOXAPPS: {
							if (MigrationUtil.hasSandboxEnabledApplications()) {
								MigrationUtil.removeSandBoxApplications();
								resultJSON.put("status", "success");
							}
							break;
						}
						// Only finds or creates the bundle org and leaves status unchanged.
						case PAYMENTS:
							String bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();
							if (bundleOrgId == null) {
								String portalName = SpaceUtil.getScreenNameFromZid(spaceId);
								bundleOrgId = SignupUtil.createBundle(portalName);
							}
							break;
						case APPOWNERS: {
							if (MigrationUtil.hasOtherApplicationOwners()) {
								MigrationUtil.migrateOtherApplicationOwners();
								resultJSON.put("status", "success");
							}
							break;
						}
						// Modules without a case here, such as C4SHAREAPPS, return before any
						// response is written.
						default: {
							return;
						}
					}
				
					// Check whether migration restriction variable present
					if(!MigrationUtil.isMigrationRestricted()) {
						resultJSON.put("is_ready", "true");
					} else {
						resultJSON.put("is_ready", "false");
					}
					
				} else {
					resultJSON.put("status", "unsupported_operation");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occurred while resolving issues in Migration",e);
		}
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(resultJSON);
	}

	/**
	 * Has no try/catch, so any exception, including an unknown module name, propagates out of the
	 * action. The reply body is CSV data or a plain-text message.
	 */
	public void exportData() throws Exception {

		String csvData = "";
		Long zuid = CreatorIAMUtil.getCurrentZuid();
		
		if(!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) { 
			csvData = "Not authorized to perform this operation.";
		} else {
			Long spaceId = Long.valueOf(getSharedBy());
			LOGGER.log(Level.SEVERE, "Migration exportData sharedBy {0}",spaceId);
			if(MigrationUtil.isC6MigrationEnabled(spaceId)) {
				String module = getModule();
				// Starts empty so a module whose has-check fails falls through to the no-data
				// message.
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
					default: {
						return;
					}
				}

				// CDL.toString takes the header row from the keys of the first object and writes
				// one row per object.
				if (dataJSONArray.length() > 0) {
					csvData = CDL.toString(dataJSONArray);
				} else {
					csvData = "No relevant data found.";
				}
			} else {
				csvData = "This operation is unsupported for the account.";
			}
		}
		
		// The filename is built from the module parameter, with a default name when no module
		// is given.
		response.setHeader("Content-Disposition", "attachment;filename=\"" + (this.module == null ? "EXPORT" : this.module.toUpperCase()) + ".csv\"");
		response.setContentType("text/csv");
		// Without an explicit charset, getBytes uses the platform default encoding.
		response.getOutputStream().write(csvData.getBytes());
	}

	/**
	 * Reports eligible as true, false, unauthorized, unsupported or error. It gates on
	 * isC6MigrationEnabledSetup, which takes no space id, rather than on the per-space check.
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
				if (MigrationUtil.isC6MigrationEnabledSetup()) {
					// The account is eligible only if all four checks are false. The && chain
					// stops at the first blocker, so for example an incompatible pricing version
					// skips the C4 share and association lookups.
					boolean isEligible = !MigrationUtil.isInIncompatiblePricingVersion()
							&& !MigrationUtil.hasApplicationInC4Share()
							&& !MigrationUtil.isZohoOneAssociatedAccount(spaceId)
							&& !MigrationUtil.isCreatorPlusAssociatedAccount(spaceId);
					resultJSON.put("eligible", String.valueOf(isEligible));

				} else {
					resultJSON.put("eligible", "unsupported");
				}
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
	 * Shared by resolve, exportData and the CSV filename, and stays null when no module parameter
	 * is sent.
	 */
	private String module = null;

	public void setModule(String module) {
		this.module = module;
	}

	public String getModule() {
		return module;
	}

	/**
	 * Returns the attribute as a string. A null or non-numeric value makes Long.valueOf in the
	 * callers throw NumberFormatException.
	 */
	public String getSharedBy() {
		return (String)request.getAttribute("sharedBy");
	}

}
