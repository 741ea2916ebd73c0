/*
 * Serves the super-admin endpoints that move an account through the C6 migration. checkEligibility
 * reports whether the account may migrate. exportData downloads, per module, a CSV of the items
 * that block migration. resolve removes those items for one module. completeMigration performs the
 * final switch and returns a redirect URL. Each endpoint reads the request injected by Struts, the
 * module name held in the field, and the space id from the "sharedBy" request attribute, and
 * writes its result straight to the injected response.
 */
package com.zoho.creator.newmigration;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.accounts.AccountsConstants;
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

/**
 * Every public action first checks super-admin rights for the current user; all actions except
 * checkEligibility also require isC6MigrationEnabled for the space.
 */
public class Migration extends ActionSupport implements ServletRequestAware, ServletResponseAware {

  private static final Logger LOGGER = Logger.getLogger(Migration.class.getName());
  private static final String CSV_DELIMITER = ",";

  public static final String INACTIVE_APP_USERS = "inactive_app_users";
  public static final String ACCOUNT_SETUP_PERMISSIONS = "account_setup_perm";
  public static final String GROUP_SHARED_APPS = "group_shared_apps";
  public static final String DOMAIN_SHARED_APPS = "domain_shared_apps";
  public static final String APPS_IN_C4_SHARE = "c4_apps";

  protected HttpServletRequest request;
  protected HttpServletResponse response;

  /**
   * Module names come from the request; they are upper-cased and matched with valueOf, so
   * "groupsharing" selects GROUPSHARING and an unknown name throws IllegalArgumentException.
   */
  public static enum MigrationModules {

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

  @Override
  public void setServletResponse(HttpServletResponse response) {
    this.response = response;
  }

  @Override
  public void setServletRequest(HttpServletRequest request) {
    this.request = request;
  }

  /**
   * Runs the checks first: super admin, then not restricted, then migration enabled. It then sets
   * up the service org or bundle, runs store operations, finalizes the environment and answers
   * with a migration_status and, on success, a redirect_url.
   */
  public void completeMigration() throws IOException {

    JSONObject jsonObject = new JSONObject();
    // Stays "failed" when bundle association throws, because that catch does not change the
    // status.
    jsonObject.put("migration_status", "failed");
    // Declared outside the try so the bundle-association catch can close whatever org was chosen
    // or created.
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
        // A missing sharedBy attribute makes Long.valueOf throw NumberFormatException, which the
        // generic catch reports as "error".
        Long spaceId = Long.valueOf(getSharedBy());
        LOGGER.log(Level.SEVERE, "Migration complete sharedBy {0}", spaceId);

        if (MigrationUtil.isC6MigrationEnabled(spaceId)) {

          boolean isZohoOneAssociatedAccount = MigrationUtil.isZohoOneAssociatedAccount(spaceId);
          boolean storeSuccess = true;

          // Associated accounts only get the service org property; they skip bundle lookup,
          // creation and store operations.
          if (isZohoOneAssociatedAccount) {
            IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), spaceId, "is_c6_signup_enabled", "true");
            LOGGER.log(Level.SEVERE, "Migration completeMigration ZohoOneAssociated Account - {0}", spaceId);

          } else {
            // Reuses an existing org when one is valid and creates a bundle named after the
            // portal's screen name only when the lookup returns null.
            bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();

            if (bundleOrgId == null) {
              LOGGER.log(Level.SEVERE, "Migration completeMigration bundleOrgId creation - true");

              String portalName = SpaceUtil.getScreenNameFromZid(spaceId);
              bundleOrgId = SignupUtil.createBundle(portalName);

              LOGGER.log(Level.SEVERE, "Migration completeMigration bundleOrgId creation - {0}", bundleOrgId);
            }
            MigrationUtil.updateOrganizationDetails(bundleOrgId);
          }

          // storeSuccess keeps its initial true for associated accounts, so they go straight to
          // finalization.
          if (!isZohoOneAssociatedAccount) {
            storeSuccess = MigrationUtil.doStoreRelatedOperations(spaceId, Long.parseLong(bundleOrgId));
          }

          // If any finalization step throws, the generic catch overwrites the status with "error",
          // even though earlier steps have already been applied.
          if (storeSuccess) {
            LOGGER.log(Level.SEVERE, "Migration completeMigration storeSuccess - true");
            if (!isZohoOneAssociatedAccount) {
              SignupUtil.associateCreatortoBundle(String.valueOf(spaceId), String.valueOf(zuid), bundleOrgId);
            }
            EnvironmentUtil.enableEnvironmentForC6Migration();
            MigrationUtil.enableNewIntegrationServiceProperty();
            // Populates demo users for the space with a count of 5.
            ShareSettingsUtil.populateDemoUsers(5, String.valueOf(spaceId));
            jsonObject.put("migration_status", "success");

            String serverName = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
            String redirectURL = serverName + "/userhome/" + SpaceUtil.getScreenNameFromZid(spaceId) + "/admindashboard";
            jsonObject.put("redirect_url", redirectURL);

            // The version is updated only after every earlier finalization step has returned
            // without throwing.
            SpaceUtil.updateCreatorVersion(SpaceUtil.Version.CREATOR_6, spaceId);
            LOGGER.log(Level.SEVERE, "C5 - C6 Migration completed {0}", spaceId);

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
      // Closes the bundle org that was reused or created before association failed.
      SignupUtil.closeBundleServiceOrg(Long.valueOf(bundleOrgId));

    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred while completing migration", e);
      jsonObject.put("migration_status", "error");
    }

    // The catches do not rethrow, so a JSON body is written on every path that gets this far.
    response.setContentType("application/json;charset=UTF-8");
    PrintWriter out = response.getWriter();
    out.print(jsonObject);
  }

  /**
   * Resolves the blockers for one module by checking for them and then removing them, and reports
   * "status" plus "is_ready", which tells whether completeMigration would now pass its restriction
   * check.
   */
  public void resolve() throws Exception {

    JSONObject resultJSON = new JSONObject();
    // "error" remains when the module has nothing to resolve, when removal returns false, or when
    // an exception is caught.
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
          // An unknown module name throws here and is caught, so the reply keeps status "error".
          MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());

          switch (migrationModule) {

            case USERPERMISSIONS:

              // Success needs both an existing item and a removal that reports true; this pattern
              // repeats in the cases below.
              if (MigrationUtil.hasUsersWithAccountSetupPermissions()) {
                boolean isRemoved = MigrationUtil.revokeAccountSetupPermissionsOfAllUsers();
                if (isRemoved) {
                  resultJSON.put("status", "success");
                }
              }
              break;

            case GROUPSHARING:

              if (MigrationUtil.hasGroupSharedApplications()) {

                boolean isRemoved = MigrationUtil.removeGroupSharingFromAllApplications();
                if (isRemoved) {
                  resultJSON.put("status", "success");
                }
              }
              break;

            case BACKUPSCHEDULES:

              if (MigrationUtil.hasYearlyBackupSchedules()) {

                boolean isRemoved = MigrationUtil.deleteYearlyBackupSchedules();
                if (isRemoved) {
                  resultJSON.put("status", "success");
                }
              }
              break;

            case INACTIVEAPPUSERS:
              if (MigrationUtil.hasInactiveUsersInApplication()) {

                boolean isRemoved = MigrationUtil.removeInactiveUsersInApplications();
                if (isRemoved) {
                  resultJSON.put("status", "success");
                }
              }
              break;

            case DOMAINSHAREDAPPS:

              if (MigrationUtil.hasDomainSharedApplications()) {
                boolean isRemoved = MigrationUtil.removeDomainSharingInApplications();
                if (isRemoved) {
                  resultJSON.put("status", "success");
                }
              }
              break;

            case SANDBOXAPPS:

              if (MigrationUtil.hasSandboxEnabledApplications()) {

                // Unlike the other cases, the removal result is not checked, so success follows
                // whenever sandbox apps existed.
                MigrationUtil.removeSandBoxApplications();
                resultJSON.put("status", "success");
              }
              break;

            case PAYMENTS:
              // Only makes sure a bundle org exists, creating one from the portal screen name; the
              // status is left untouched.
              String bundleOrgId = MigrationUtil.getValidCreatorPlusOrg();
              if (bundleOrgId == null) {
                String portalName = SpaceUtil.getScreenNameFromZid(spaceId);
                bundleOrgId = SignupUtil.createBundle(portalName);
              }
              break;

            case APPOWNERS:
              if (MigrationUtil.hasOtherApplicationOwners()) {
                MigrationUtil.migrateOtherApplicationOwners();
                resultJSON.put("status", "success");
              }
              break;

            default:
              // C4SHAREAPPS and any module without a case return here before any response body is
              // written.
              return;
          }

          // Evaluated after the resolution, so the client learns whether all restrictions are now
          // cleared.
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
   * Builds a CSV download of the blocking items for the requested module. It has no try block, so
   * exceptions, including an unknown module name, propagate to the caller.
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
        // Starts empty, so a module with no matching items produces "No relevant data found."
        JSONArray dataJSONArray = new JSONArray();
        MigrationModules migrationModule = MigrationModules.valueOf(module.toUpperCase());

        switch (migrationModule) {

          case USERPERMISSIONS:

            if (MigrationUtil.hasUsersWithAccountSetupPermissions()) {
              dataJSONArray = MigrationData.getUsersWithAccountSetUpPermissions();
            }
            break;

          case GROUPSHARING:

            if (MigrationUtil.hasGroupSharedApplications()) {
              dataJSONArray = MigrationData.getGroupShareAppDetails();
            }
            break;

          case BACKUPSCHEDULES:

            if (MigrationUtil.hasYearlyBackupSchedules()) {
              dataJSONArray = MigrationData.getAppsWithYearlyBackUpSchedules();
            }
            break;

          case INACTIVEAPPUSERS:

            if (MigrationUtil.hasInactiveUsersInApplication()) {
              dataJSONArray = MigrationData.getInactiveUsersInApplications();
            }
            break;

          case DOMAINSHAREDAPPS:

            if (MigrationUtil.hasDomainSharedApplications()) {
              dataJSONArray = MigrationData.getDomainSharedApps();
            }
            break;

          case SANDBOXAPPS:

            if (MigrationUtil.hasSandboxEnabledApplications()) {
              dataJSONArray = MigrationData.getSandboxEnabledApplications();
            }
            break;

          case APPOWNERS:

            if (MigrationUtil.hasOtherApplicationOwners()) {
              dataJSONArray = MigrationData.getOtherApplicationOwners();
            }
            break;

          // C4 share apps can be exported here even though resolve offers no removal for them.
          case C4SHAREAPPS:

            if (MigrationUtil.hasApplicationInC4Share()) {
              dataJSONArray = MigrationData.getAppsInC4Share();
            }
            break;

          default:
            // PAYMENTS and any module without a case return without writing a response.
            return;
        }

        if (dataJSONArray.length() > 0) {
          // CDL.toString writes a header row from the first object's keys, then one line per
          // object.
          csvData = CDL.toString(dataJSONArray);

        } else {
          csvData = "No relevant data found.";
        }
      } else {
        csvData = "This operation is unsupported for the account.";
      }
    }

    // Plain-text messages are also sent as a CSV attachment; for module "groupsharing" the file
    // name is "GROUPSHARING.csv".
    response.setHeader("Content-Disposition", "attachment;filename=\"" + module.toUpperCase() + ".csv\"");
    response.setContentType("text/csv");
    // getBytes uses the platform default charset.
    response.getOutputStream().write(csvData.getBytes());
  }

  /**
   * Answers "eligible" as the string "true" or "false" for super admins, "unauthorized" for
   * others, and "error" when an exception is thrown.
   */
  public void checkEligibility() throws Exception {

    JSONObject resultJSON = new JSONObject();
    resultJSON.put("eligible", "error");

    try {

      Long zuid1 = CreatorIAMUtil.getCurrentZuid();
      if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid1, true)) {
        resultJSON.put("eligible", "unauthorized");
      } else {
        Long spaceId = Long.valueOf(getSharedBy());
        LOGGER.log(Level.SEVERE, "Migration  sharedBy {0}", spaceId);

        // Eligible only when all three checks are false; evaluation short-circuits, so later
        // checks are skipped once one check rules the account out.
        boolean isEligible = !MigrationUtil.isInIncompatiblePricingVersion() && (!MigrationUtil.hasApplicationInC4Share() && !MigrationUtil.isCreatorPlusAssociatedAccount(spaceId));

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
   * Set through setModule; read by resolve and exportData to pick the module and by exportData for
   * the file name.
   */
  private String module = null;

  public void setModule(String module) {
    this.module = module;
  }

  public String getModule() {
    return module;
  }

  /**
   * Returns the space id as a string, as stored in a request attribute; callers parse it with
   * Long.valueOf.
   */
  public String getSharedBy() {
    return (String) request.getAttribute("sharedBy");
  }
}
