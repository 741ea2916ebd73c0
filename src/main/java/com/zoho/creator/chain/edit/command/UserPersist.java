/*
 * Applies one user's change in a chain of user-edit commands. It reads the per-user UserContext
 * and the shared UsersUpdateContext, then branches on the main context's action to add,
 * reactivate, deactivate, delete or re-permission that user's "MyUsers" row in the main context's
 * DataObject. Most branches first find the row by email, and many copy its USER_ID back onto the
 * user context. When a current service org exists, the resulting status, and in some branches the
 * role, is mirrored through SpaceUtil.addOrUpdateServiceOrgMember. Some branches also write
 * MyAppUsers and User_Permissions directly through AppCreatorUtil's persistence, and add branches
 * bump counters on the main context.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * This class persist the user to data base.
 *
 */
public class UserPersist implements Filter {

  private static Logger logger = Logger.getLogger(UserPersist.class.getName());

  /**
   * The chain context must be a UserContext, since it is cast without a check. Its main context
   * carries the action, DataObject, status, role and counters that every branch reads. Returning
   * false lets the Commons Chain run continue to the next command.
   */
  @Override
  public boolean execute(Context context) throws Exception {
    logger.log(Level.INFO, "executing " + this.getClass().getName());
    UserContext userContext = (UserContext) context;
    UsersUpdateContext mainContext = userContext.getMainContext();
    // Each branch assigns dob and row itself. The default branch leaves both null and writes
    // nothing.
    DataObject dob = null;
    Row row = null;
    switch (mainContext.getAction()) {
        case UPDATEFROMEXTERNAL:
            {
                dob = mainContext.getDataObject();
                // The user must already have a MyUsers row matched by exact email, because the row
                // is dereferenced without a null check.
                row = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
                userContext.setUserId((Long) row.get("USER_ID"));
                // A null status or a null modified email means that column is left as stored.
                if (userContext.getStatus() != null) {
                    row.set("STATUS", userContext.getStatus());
                }
                if (userContext.getModifiedEmailId() != null) {
                    row.set("EMAIL_ID", userContext.getModifiedEmailId());
                }
                // The change is only recorded in the DataObject here, not written through a direct
                // persistence call as the deletes below are.
                dob.updateRow(row);
                if (SpaceUtil.getCurrentServiceOrg() != null) {
                    // ZUID is turned into a String and parsed, so any numeric column type converts
                    // to a long. The role argument here is a fixed 0.
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), 0, String.valueOf(row.get("STATUS")));
                }
                break;
            }
        // Profile and role updates change nothing on the row. They only resolve the user's
        // USER_ID.
        case UPDATEPROFILE:
        case UPDATEROLE:
            {
                dob = mainContext.getDataObject();
                row = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
                userContext.setUserId((Long) row.get("USER_ID"));
                break;
            }
        case UPDATESTATUS:
            {
                dob = mainContext.getDataObject();
                row = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
                if (userContext.getStatus().equals("Deleted")) {
                    row.set("STATUS", "Deleted");
                    // Make it as a 1st time user
                    row.set("CONFIRMATION_STATUS", "INVITED");

                    // remove from MyAppUsers and User_Permissions tables.
                    AppCreatorUtil.getPersistence().delete(new Criteria(new Column("MyAppUsers", "USER_ID"), (Long) row.get("USER_ID"), 0));
                    // These deletes run at once through persistence, independently of the
                    // DataObject that holds the MyUsers row changes.
                    AppCreatorUtil.getPersistence().delete(new Criteria(new Column("User_Permissions", "USER_ID"), (Long) row.get("USER_ID"), 0));

					// Remove the shared workspace entries of the user
					CreatorUser user = CreatorUser.getUserByEmail(userContext.getEmailString());
                    // The admin user's ZUID serves as the space id for both workspace removals
                    // below.
                    Long currentSpaceId = mainContext.getAdminUser().getZuid();
					SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
					// A user not found by email skips the ZUID-based removal, but the email-based
					// check below still runs.
					if (user != null) {
						sharedWorkSpaceApi.removeWorkspaceForZohoUser(user.getZUID(), currentSpaceId);
						logger.log(Level.SEVERE,"UserOf entry removed - Zuid - "+user.getZUID()+" SpaceId - "+mainContext.getAdminUser().getZuid());

					}
					// The email-based removal is attempted only when the email has at least one
					// workspace entry.
					if (!sharedWorkSpaceApi.getWorkspacesForNonZohoUser(userContext.getEmailString()).isEmpty()) {
						sharedWorkSpaceApi.removeWorkspaceForNonZohoUser(userContext.getEmailString(), currentSpaceId);
						logger.log(Level.SEVERE,"CQL :: Invited_User entry removed - Email - {0,e} SpaceId - {1}",new Object[] {userContext.getEmailString(), currentSpaceId});
					}
                }
                else {
                    // Any status other than "Deleted" is copied as given. Only "InActive" adds the
                    // extra cleanup below.
                    row.set("STATUS", userContext.getStatus());
                    if (userContext.getStatus().equals("InActive")) {
                      // App memberships are kept but marked InActive with one bulk update, while
                      // the permission rows are removed outright.
                      UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
                      updateQuery.setCriteria(new Criteria(new Column("MyAppUsers", "USER_ID"), (Long) row.get("USER_ID"), 0));
                      updateQuery.setUpdateColumn("STATUS", "InActive");
                      AppCreatorUtil.getPersistence().update(updateQuery);
                      AppCreatorUtil.getPersistence().delete(new Criteria(new Column("User_Permissions", "USER_ID"), (Long) row.get("USER_ID"), 0));
                    }
                }
                // Both the deleted and non-deleted paths reach this point, so the status change is
                // always recorded.
                dob.updateRow(row);
                if (SpaceUtil.getCurrentServiceOrg() != null) {
                    // Unlike the other service-org calls, this one sends the row's stored ROLE,
                    // which must parse as an int.
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                }
                break;
            }
        case UPDATEAPPSTATUS:
            {
                dob = mainContext.getDataObject();
                row = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
                // A total of -1 skips the limit comparison.
                int totalUserCount = mainContext.getTotalUsersCount();
                int activeUserCount = mainContext.getUsersCount();
                // For example, total 10 with 10 active passes, while total 10 with 11 active does
                // not. The requested status must be "Active" and the stored status "InActive".
                // Otherwise the row is left unchanged, but USER_ID is still set.
                if ((totalUserCount == -1 || totalUserCount >= activeUserCount) && userContext.getStatus(userContext.getEmailString()).equals("Active") && ((String) row.get("STATUS")).equals("InActive")) {
                    row.set("STATUS", "Active");
                    dob.updateRow(row);
                    if (SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), 0, String.valueOf(row.get("STATUS")));
                    }
                }
                userContext.setUserId((Long) row.get("USER_ID"));
                break;
            }
        case UPDATEPERMISSIONS:
            {
                dob = mainContext.getDataObject();
                Row myUserRow = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
                Long userId = (Long) myUserRow.get("USER_ID");
                String status = (String) myUserRow.get("STATUS");
                // The permission row is looked up through the MyUsers row. A null result means
                // none exists yet, so one is added with the same USER_ID.
                Row permissionRow = dob.getRow("User_Permissions", myUserRow);
                if (permissionRow == null) {
                    permissionRow = new Row("User_Permissions");
                    permissionRow.set("USER_ID", userId);
                    permissionRow.set("PERMISSIONS", mainContext.getPermissions());
                    dob.addRow(permissionRow);
                }
                else {
                    permissionRow.set("PERMISSIONS", mainContext.getPermissions());
                    dob.updateRow(permissionRow);
                }
                if (SpaceUtil.getCurrentServiceOrg() != null) {
                    // permissions are a hex string; bits 1 and 2 grant the admin state
                    boolean cond = ((Integer.parseInt(mainContext.getPermissions(), 16) & 2) == 2 || (Integer.parseInt(mainContext.getPermissions(), 16) & 1) == 1) && status.equals("Active");
                    // The status argument is null here, so only the role value derived from cond
                    // is sent.
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(myUserRow.get("ZUID")))), cond ? 101 : Integer.parseInt("4"), null);
                }
                break;
            }
        case ADDFROMEXTERNAL:
            {
                dob = mainContext.getDataObject();
                // A row is inserted only for users not yet in the workspace. Existing users just
                // have their USER_ID resolved.
                if (!userContext.getIsUserExistsInWorkspace()) {
                    row = new Row("MyUsers");
                    row.set("EMAIL_ID", userContext.getEmailString());
                    row.set("USER_NAME", userContext.getScreenName());
                    row.set("FIRST_NAME", userContext.getFirstName());
                    row.set("LAST_NAME", userContext.getLastName());
                    row.set("ZUID", userContext.getZuid());
                    // The batch-level status from the main context wins, and defaults to "Active"
                    // when it is null.
                    row.set("STATUS", mainContext.getStatus() == null ? "Active" : mainContext.getStatus());
                    row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
                    dob.addRow(row);
                    if (SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }
                    // The user count is bumped only for a newly inserted row, not for an existing
                    // user.
                    mainContext.updateCount(1);
                    userContext.setUsersRow(row);
                }
                else {
                    row = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
                    userContext.setUserId((Long) row.get("USER_ID"));
                }
                break;
            }
        case ADDORUPDATEFROMEXTERNAL:
        case ADDFROMDELUGE:
        case ADD:
            {
                // When this flag holds, the DataObject is fetched keyed by the account id as a
                // string instead of the default one.
                if(mainContext.isZohoOne()) {
                  dob = mainContext.getDataObject(String.valueOf(mainContext.getAccount().getAccountId()));
                } else {
                  dob = mainContext.getDataObject();
                }

                // An empty email skips every write and the invite and deluge bookkeeping below.
                // The email must be non-null.
                if (!userContext.getEmailString().isEmpty()) {
                    if (!userContext.getIsUserExistsInWorkspace()) {
                        row = new Row("MyUsers");
                        row.set("EMAIL_ID", userContext.getEmailString());
                        row.set("USER_NAME", userContext.getScreenName());
                        row.set("FIRST_NAME", userContext.getFirstName());
                        row.set("LAST_NAME", userContext.getLastName());
                        row.set("ZUID", userContext.getZuid());
                        logger.log(Level.SEVERE," :: USERS PERSIST -- GET MY USERS COUNT :: "+mainContext.getUsersCount());//No I18N
                        row.set("STATUS", mainContext.getStatus() == null ? "Active" : mainContext.getStatus());
                        row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
                        // The status starts as "INVITED". A hidden account or a requested role of
                        // 8 turns it into "ACCEPTED", and the later set wins.
                        row.set("CONFIRMATION_STATUS", "INVITED");
                        if(mainContext.isHiddenAccount()) {
                          row.set("CONFIRMATION_STATUS", "ACCEPTED");
                        }
                        if (mainContext.getUserRole() != null) {
                            row.set("ROLE", mainContext.getUserRole());
                            if (mainContext.getUserRole().intValue() == Integer.parseInt("8")) {
                                logger.log(Level.SEVERE, "<<CONFIRMATION_STATUS>> SET ACCEPTED FOR PACKAGE_DEVELOPER_ROLE");
                                row.set("CONFIRMATION_STATUS", "ACCEPTED");
                            }
                        }
                        dob.addRow(row);
                        if (SpaceUtil.getCurrentServiceOrg() != null) {
                          SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                        }

                        // A requested role of 3 counts toward developers only when the on-premise
                        // developer feature is on. For example, role 3 with the feature off bumps
                        // the ordinary user count instead.
                        if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && mainContext.getUserRole() != null && mainContext.getUserRole().intValue() == 3) {
                          mainContext.updateDevelopersCount(1);
                        } else {
                          mainContext.updateCount(1);
                        }
                        logger.log(Level.SEVERE," :: USERS PERSIST -- GET CURRENT USERS COUNT :: "+mainContext.getUsersCount());//No I18N
                        userContext.setUsersRow(row);
                    }
                    else {
                        row = dob.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
                        // check if the user exists then set that row else find the user using ZUID and update the user 
                        if(row == null && userContext.getZuid().longValue() != 0L){
                            row = dob.getRow("MyUsers",ZCCriteria.get(new Column("MyUsers", "ZUID"), userContext.getZuid(), 0));
                            if(row!=null){
                                String emailId = (String)row.get("EMAIL_ID");
                                if(!emailId.equals(userContext.getEmailString())){
                                    row.set("EMAIL_ID",userContext.getEmailString());
                                }
                            }
                        }
                        // The row must have been found by email or ZUID by this point, since
                        // STATUS is read without a null check.
                        String status = (String) row.get("STATUS");
                        // Only a "Deleted" user is revived and counted again. An already present
                        // user is left at its current status and adds nothing to any count.
                        if (status.equals("Deleted")) {
                            row.set("STATUS", "Active");
                            int userRole = (Integer) row.get("ROLE");
                            // The requested role replaces the stored one only when the feature is
                            // on, a role was requested and the stored role is not 1. For example,
                            // stored role 1 with requested role 3 keeps role 1 and bumps the user
                            // count.
                            if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && mainContext.getUserRole() != null && userRole != 1) {
                                row.set("ROLE", mainContext.getUserRole());
                                if (mainContext.getUserRole().intValue() == 3) {
                                  mainContext.updateDevelopersCount(1);
                                } else {
                                  mainContext.updateCount(1);
                                }
                            } else {
                              mainContext.updateCount(1);
                            }
                            if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                              row.set("CONFIRMATION_STATUS", "ACCEPTED");
                            }
                            // As with new rows, only revived users get their row put on the user
                            // context.
                            userContext.setUsersRow(row);
                        }
                        // The row is recorded even when it is unchanged, so an email replaced
                        // through the ZUID fallback is kept.
                        dob.updateRow(row);
                        if (SpaceUtil.getCurrentServiceOrg() != null) {
                          SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), 0, String.valueOf(row.get("STATUS")));
                        }
                        userContext.setUserId((Long) row.get("USER_ID"));
                    }
                    
                    Map<String, String> usersToOrgInvite = mainContext.getUsersToOrgInviteMap();
                    // This check runs for both new and existing users. The invite map is keyed by
                    // email, while the recorded value is the ZUID.
                    if (usersToOrgInvite.containsKey(userContext.getEmailString())) {
                      mainContext.addNonPortalUsers(userContext.getZuid());
                    }

                    // Only deluge-driven adds copy the user's name, email and status onto the main
                    // context, with status defaulting to "Active".
                    if(mainContext.getAction() == UsersUpdateContext.UserAction.ADDFROMDELUGE) {
                      mainContext.setUserName(userContext.getScreenName());
                      mainContext.setEmailIds(userContext.getEmailString());
                      mainContext.setStatus(mainContext.getStatus() == null ? "Active" : mainContext.getStatus());
                    }
                }
                break;
            }
        default:
            break;
    }
    // Returning false means this command never ends the chain on its own.
    return false;
  }

  /**
   * Commons Chain calls this after the later commands have run. Returning false leaves any
   * exception unhandled by this filter, which only logs.
   */
  public boolean postprocess(Context context, Exception exception) {
    logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
    return false;
  }
}
