/*
 * Writes one user's changes to the MyUsers data as a chain step, choosing the work from the action
 * held by the shared main context. The per-user context carries the email, names, ZUID and status;
 * the main context supplies the action, the data object to change, the user counts, and the
 * default status and role. Add actions either create a new MyUsers row or revive and extend the
 * existing one. Update actions find the row by email and change status, email or permissions, and
 * remove app access for deleted or inactive users. When a service org is current, most paths also
 * push the row's ZUID, a role and the status to the org membership, and the user id or new row is
 * handed back through the per-user context.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cassandra.metadata.CassandraDataObj;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ServiceUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UserPersist implements Filter{

	private static Logger logger=Logger.getLogger(UserPersist.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		UserContext userContext=(UserContext) context;
		UsersUpdateContext mainContext=userContext.getMainContext();
		switch (mainContext.getAction()) {
			// External add uses only the default data object, and a new user gets create
			// permission Active, unlike the plain add path, which sets InActive and a confirmation
			// status.
			case ADDFROMEXTERNAL: {
				DataObject dob = mainContext.getDataObject();
				if(!userContext.getIsUserExistsInWorkspace()){
					Row row=new Row("MyUsers");
					row.set("EMAIL_ID", userContext.getEmailString());
					row.set("USER_NAME", userContext.getScreenName());
					row.set("FIRST_NAME", userContext.getFirstName());
					row.set("LAST_NAME", userContext.getLastName());
					row.set("ZUID", userContext.getZuid());
					// A null status in the main context defaults to Active.
					row.set("STATUS", mainContext.getStatus()==null?"Active":mainContext.getStatus());
					row.set("CREATE_PERM", "Active");
					// SERVICES and SERVICE_STATUS hold the current service constant as a hex
					// string, for example a constant of 10 is stored as "a". SERVICE_STATUS is set
					// only when the user will be Active.
					row.set("SERVICES",Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
					if(mainContext.getStatus()==null || "Active".equals(mainContext.getStatus())){
						row.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
					}
					dob.addRow(row);
					if(SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
					}
					// Counts the new user in the main context's user count.
					mainContext.updateCount(1);
					// Keeps the new row, not yet saved, on the per-user context; no USER_ID is
					// read on this branch.
					userContext.setUsersRow(row);
				} else {
					// A user already in the workspace is not added again; only its USER_ID is read
					// back from the row matched by email.
					Row row = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
					userContext.setUserId((Long)row.get("USER_ID"));
				}
				break;
			}
			// Plain, Deluge and add-or-update adds share this path. When the main context's
			// account flag is set, the data object is fetched by account id instead of the default
			// one.
			case ADD , ADDFROMDELUGE ,ADDORUPDATEFROMEXTERNAL:
				DataObject dob = null;
				if(mainContext.isZohoOne()) {
					dob = mainContext.getDataObject(String.valueOf(mainContext.getAccount().getAccountId()));
				} else {
					dob = mainContext.getDataObject();
				}
				// An empty email skips the whole add, including the org-invite and Deluge
				// bookkeeping below.
				if(!userContext.getEmailString().isEmpty()){
					if(!userContext.getIsUserExistsInWorkspace()){
						Row row=new Row("MyUsers");
						row.set("EMAIL_ID", userContext.getEmailString());
						row.set("USER_NAME", userContext.getScreenName());
						row.set("FIRST_NAME", userContext.getFirstName());
						row.set("LAST_NAME", userContext.getLastName());
	                    row.set("ZUID", userContext.getZuid());
						
	                    logger.log(Level.SEVERE, " :: USERS PERSIST -- GET MY USERS COUNT :: "+mainContext.getUsersCount());
	                    
						row.set("STATUS", mainContext.getStatus()==null?"Active":mainContext.getStatus());
						// New users start as INVITED, but a hidden account or a role value of 8
						// marks them ACCEPTED at once; ROLE is written only when the main context
						// has one.
						row.set("CONFIRMATION_STATUS", "INVITED");
						if(mainContext.isHiddenAccount()) {
							row.set("CONFIRMATION_STATUS", "ACCEPTED");
						}
						row.set("CREATE_PERM", "InActive");
						row.set("SERVICES",Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
						if(mainContext.getStatus()==null || "Active".equals(mainContext.getStatus())){
							row.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant(),16));
						}
						if(mainContext.getUserRole() != null){
							row.set("ROLE", mainContext.getUserRole());
							if(mainContext.getUserRole() == Integer.parseInt("8")){
								logger.log(Level.SEVERE, "<<CONFIRMATION_STATUS>> SET ACCEPTED FOR PACKAGE_DEVELOPER_ROLE");
								row.set("CONFIRMATION_STATUS", "ACCEPTED");
							}
						}
						dob.addRow(row);
						if(SpaceUtil.getCurrentServiceOrg() != null) {
							SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
						}
						mainContext.updateCount(1);
						
	                    logger.log(Level.SEVERE, " :: USERS PERSIST -- GET CURRENT USERS COUNT :: "+mainContext.getUsersCount());
	                    
						userContext.setUsersRow(row);
					} else {
						// An existing user is looked up by email first. If that finds nothing and
						// a ZUID is known, it is looked up by ZUID, and the current email is
						// written onto the matched row.
						Row row = dob.getRow("MyUsers", CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
						if(row == null && userContext.getZuid() != 0) {
							row = dob.getRow("MyUsers", CDACriteria.get(new Column("MyUsers", "ZUID"), userContext.getZuid(), 0));
							if(row != null) {
								String emailId = (String) row.get("EMAIL_ID");
								if(!emailId.equals(userContext.getEmailString())) {
									row.set("EMAIL_ID", userContext.getEmailString());
								}
							}
						}
						// When checkServiceStatus rejects the stored status, the current constant
						// is ORed into both hex masks. For example, SERVICES "2" with a constant
						// of 4 becomes 2|4 = 6 and is stored as "6".
						String serviceStatus = (String)row.get("SERVICE_STATUS");
						if(!ServiceUtil.checkServiceStatus(serviceStatus)){
							row.set("SERVICES",Integer.toString(ServiceUtil.getCurrentServiceConstant()|Integer.parseInt((String)row.get("SERVICES"), 16),16));
							row.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant()|Integer.parseInt(serviceStatus,16),16));
						}
						// A Deleted user is revived to Active and counted again, and on-premise
						// installs also mark it ACCEPTED. Only a revived row is placed on the
						// per-user context.
						String status = (String)row.get("STATUS");
						if(status.equals("Deleted")){
							row.set("STATUS", "Active");
							mainContext.updateCount(1);
							if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
								row.set("CONFIRMATION_STATUS", "ACCEPTED");
							}
							userContext.setUsersRow(row);
						}
						dob.updateRow(row);
						if(SpaceUtil.getCurrentServiceOrg() != null) {
							// The org role is passed as 0 here, while the new-user path passes the
							// row's ROLE.
							SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), 0, String.valueOf(row.get("STATUS")));
						}
						userContext.setUserId((Long)row.get("USER_ID"));
					}
					// Users listed by email in the org-invite map have their ZUID recorded as
					// non-portal users on the main context.
					Map<String, String> usersToOrgInvite = mainContext.getUsersToOrgInviteMap();
					if(usersToOrgInvite.containsKey(userContext.getEmailString())){
						mainContext.addNonPortalUsers(userContext.getZuid());
					}
					// For Deluge adds, this user's name and email, and the defaulted status, are
					// copied onto the main context.
					if(mainContext.getAction() == UsersUpdateContext.UserAction.ADDFROMDELUGE){
						mainContext.setUserName(userContext.getScreenName());
						mainContext.setEmailIds(userContext.getEmailString());
						mainContext.setStatus((mainContext.getStatus()==null?"Active":mainContext.getStatus()));
					}
				}
				break;
			case UPDATESTATUS:
				dob = mainContext.getDataObject();
				Row row=dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
				// Deleted resets the user to INVITED and removes its MyAppUsers and
				// User_Permissions rows directly through persistence. It then drops the UserOf
				// link and the Invited_User entry for the space keyed by the admin user's ZUID.
				if(userContext.getStatus().equals("Deleted")) {
					row.set("STATUS", "Deleted");
					row.set("CONFIRMATION_STATUS", "INVITED");
					AppCreatorUtil.getPersistence().delete(new Criteria(new Column("MyAppUsers","USER_ID"),(Long)row.get("USER_ID"),0));
					AppCreatorUtil.getPersistence().delete(new Criteria(new Column("User_Permissions","USER_ID"),(Long)row.get("USER_ID"),0));
					CreatorUser user = CreatorUser.getUserByEmail(userContext.getEmailString());
					Long currentSpaceId = mainContext.getAdminUser().getZuid();
					if(user !=null) {
						UserOf userOf = new UserOf(user.getZUID());
						userOf.removeUserOfZid(currentSpaceId);
						logger.log(Level.SEVERE, "UserOf entry removed - Zuid - " + user.getZUID() + " SpaceId - " + mainContext.getAdminUser().getZuid());
					}
					CassandraDataObj invitedUserCassObj = new CassandraDataObj("Invited_User",userContext.getEmailString());
					if(invitedUserCassObj.isPresent()) {
						invitedUserCassObj.removeValue(String.valueOf(currentSpaceId));
						logger.log(Level.SEVERE, "Invited_User entry removed - Email - {0,e} SpaceId - {1}", new Object[]{userContext.getEmailString(), currentSpaceId});
					}
				} else {
					row.set("STATUS", userContext.getStatus());
					// InActive keeps the MyAppUsers rows but marks them InActive, and still
					// deletes the user's permissions; other statuses change only STATUS.
					if(userContext.getStatus().equals("InActive")){
						UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
						updateQuery.setCriteria(new Criteria(new Column("MyAppUsers","USER_ID"),(Long)row.get("USER_ID"),0));
						updateQuery.setUpdateColumn("STATUS", "InActive");
						AppCreatorUtil.getPersistence().update(updateQuery);
						AppCreatorUtil.getPersistence().delete(new Criteria(new Column("User_Permissions","USER_ID"),(Long)row.get("USER_ID"),0));
					}
				}
				// The MyUsers change is only applied to the data object here, while the deletes
				// and the update above are already issued directly through persistence.
				dob.updateRow(row);	
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
				}
				break;
			// Profile and role updates change nothing here and only expose the existing USER_ID.
			case UPDATEPROFILE,UPDATEROLE:
				dob = mainContext.getDataObject();
				row=dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
				userContext.setUserId((Long)row.get("USER_ID"));
				break;
			case UPDATEAPPSTATUS:
				dob = mainContext.getDataObject();
				row = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
				int totalUserCount = mainContext.getTotalUsersCount();
				int activeUserCount = mainContext.getUsersCount();
				// Reactivates an InActive user whose requested status is Active only when the
				// limit allows. A total of -1 always passes; otherwise the total must be at least
				// the active count, so a total of 10 passes with 10 active and fails with 11.
				if((totalUserCount == -1 || totalUserCount >= activeUserCount)
						&& (userContext.getStatus(userContext.getEmailString())).equals("Active") 
						&& ((String)row.get("STATUS")).equals("InActive")) {
					row.set("STATUS", "Active");
					dob.updateRow(row);
					if(SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), 0, String.valueOf(row.get("STATUS")));
					}
				}
				userContext.setUserId((Long)row.get("USER_ID"));
				break;
			case UPDATEFROMEXTERNAL:
				dob = mainContext.getDataObject();
				row = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
				// The USER_ID is read before the email can change. Status and email are each
				// overwritten only when supplied.
				userContext.setUserId((Long)row.get("USER_ID"));
				if(userContext.getStatus() != null) {
					row.set("STATUS",userContext.getStatus());
				}
				if(userContext.getModifiedEmailId() != null) {
					row.set("EMAIL_ID", userContext.getModifiedEmailId());
				}
				dob.updateRow(row);
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), 0, String.valueOf(row.get("STATUS")));
				}
				break;
			case UPDATEPERMISSIONS:
				dob = mainContext.getDataObject();
                Row myUserRow = dob.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0));
                Long userId = (Long)myUserRow.get("USER_ID");
                String status = (String)myUserRow.get("STATUS");
                // Permissions are upserted: the User_Permissions row tied to the user's MyUsers
                // row is updated, or created with the USER_ID when none exists.
                row = dob.getRow("User_Permissions", myUserRow);
                if(row==null) {
                    row = new Row("User_Permissions");
                    row.set("USER_ID", userId);
                    row.set("PERMISSIONS", mainContext.getPermissions());
                    dob.addRow(row);
                }
                else {
                    row.set("PERMISSIONS", mainContext.getPermissions());
                    dob.updateRow(row);
                }
                if(SpaceUtil.getCurrentServiceOrg() != null) {
                	// permissions are a hex bit mask; bit 2 or bit 1 on an active user maps to org role 101
                	boolean cond = (((Integer.parseInt(mainContext.getPermissions(),16) & 2)==2 || (Integer.parseInt(mainContext.getPermissions(),16) & 1)==1)&&status.equals("Active"));
                    // A set cond picks org role 101 and is also passed as the last flag; otherwise
                    // the role is 4 and the status argument is null. For example, permissions "3"
                    // on an Active user give 3&2 = 2, so cond is true, while "4" gives false.
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(myUserRow.get("ZUID"))), cond?101:Integer.parseInt("4"), null, true, cond);
                }
                break;
					
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		return false;
	}

}
