/*
 * Adds or updates account users as one step of a command chain, working from an AppUserContext
 * whose action picks the path. Creator users come from an email list, portal users are created
 * through the portal's client accounts, and platform users come from a ZUID-to-email map. Each
 * path writes MyUsers rows through persistence and then pushes the stored USER_IDs back into the
 * context for later commands. New users are marked Active or InActive by comparing the plan's user
 * limit with the active user count. When a current service org exists, each added user is also
 * mirrored as an org member.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.cassandra.metadata.CassandraDataObj;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class UpdateAccountUsers implements Filter {
	private static final Logger LOGGER = Logger.getLogger(UpdateAccountUsers.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		// The chain must pass an AppUserContext here; any other Context type fails this cast with
		// a ClassCastException.
		AppUserContext userContext = (AppUserContext) context;

		switch(userContext.getAction()) {
			case ADDAPPUSERS :
				String[] emails = userContext.getEmailIds();
				if (emails != null && emails.length > 0) {
					// User type 1 goes to the account user path; any other value is treated as a
					// portal user request.
					if(userContext.getUserType() == 1) {
						addAppUsers(userContext);
					}
					else {
						String applinkName = userContext.getApplication().getApplicationLinkName();
						addPortalUsers(new String[] {applinkName},userContext.getEmailIds(),userContext);
						// USER_IDs are collected by querying portal users again for the same email
						// list, not from the DataObject that addPortalUsers returns.
						DataObject dob = ClientPortalUtil.getPortalUsersDobj(userContext.getEmailIds());
						Iterator<Row> rows = dob.getRows("MyUsers");
						Row row = null;
						Long userId = null;
						while (rows.hasNext()) {
							row = rows.next();
							userId = (Long) row.get("USER_ID");
							userContext.addUserId(userId);
						}
					}
				}
				break;
			case UPDATEAPPUSERS :
				emails = userContext.getEmailIds();
				if (emails != null && emails.length > 0) {
					// This action always uses the account user path, whatever the user type is.
					addAppUsers(userContext);
				}
				break;
			case ADDPLATFORMAPPUSERS :
				addPlatformAppUsers(userContext);
				break;
			case UPDATEPORTALUSERS :
					emails = userContext.getEmailIds();
					if(emails != null && emails.length > 0) {
						String applinkName = userContext.getApplication().getApplicationLinkName();
						// The returned DataObject holds only the rows created in this call, so
						// only their IDs reach the context.
						DataObject dob = addPortalUsers(new String[] {applinkName},emails,userContext);

						Iterator<Row> rows = dob.getRows("MyUsers");
						Row row = null;
						Long userId = null;
						while (rows.hasNext()) {
							row = rows.next();
							userId = (Long) row.get("USER_ID");
							userContext.addUserId(userId);
						}
					}
				break;
			default :
				break;
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		// Returning false leaves any exception unhandled, so the chain passes it on.
		return false;
	}
	
	private void addAppUsers(AppUserContext userContext) throws IAMException, DataAccessException,
		SQLException, QueryConstructionException, Exception {

		ZCAccount account = userContext.getAccount();
		Persistence pers = null;
		// For Zoho One, both the persistence and the plan limit are looked up by the account's
		// space id rather than the current default.
		if(userContext.isZohoOne()){
			pers = AppCreatorUtil.getPersistence(String.valueOf(account.getZohoSpaceId()));
		}
		else{
			pers = AppCreatorUtil.getPersistence();
		}
		// A limit of -1 means no user cap; the status check below skips the cap in that case.
		long userInPlan=0;
		if(userContext.isZohoOne()){
			UpdatePlanBean planBean = UpdatePlanImpl.getInstance(String.valueOf(account.getZohoSpaceId())); 
			userInPlan = planBean.getMaxLimit(Limit.USERS);
		}
		else{
			userInPlan=ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		}
		int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();
		// Every user added on this path gets role 4.
		int role = Integer.parseInt("4");//No I18N


		String[] emailIDs = userContext.getEmailIds();
		// Holds the system addresses that are never added. The domain user address is taken out of
		// this list so that it can still be added as the special "domain" user.
		List<String> defaultEmailsDomainEmailExcluded = new ArrayList<String>();
		defaultEmailsDomainEmailExcluded.addAll(DataModelConstants.ZC_EMAIL_IDS);
		defaultEmailsDomainEmailExcluded.remove(DataModelConstants.DOMAIN_USER_EMAILID);

		// The list is backed by emailIDs, so replaceAll rewrites that array in place. The copy
		// made next therefore holds trimmed lower-case addresses.
		List<String> emails = Arrays.asList(emailIDs);
		emails.replaceAll(email -> email.trim());
		emails.replaceAll(email -> email.toLowerCase());

		emailIDs = emails.toArray(new String[0]);

		// Loads the existing MyUsers rows for these addresses. The same dobj serves as the lookup
		// for existing users and as the holder for new rows, so a single update writes both.
		Criteria crit = new Criteria(new Column("MyUsers","EMAIL_ID"),emailIDs,8);
		crit = crit.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
		crit = crit.and(new Criteria(new Column("MyUsers","EMAIL_ID"),defaultEmailsDomainEmailExcluded.toArray(),9));
		DataObject dobj = pers.get("MyUsers",crit);

		Row row = null;
		String userName = "";
		int current_status = 1;

		List<String> emailIds = new ArrayList<String>();
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (String email : emailIDs) {
			String status = "Active";
			current_status = 1;
			Long zuid = 0l;
			email = email.trim();
			email = email.toLowerCase();
			userName = email;
			// Blank entries and system addresses are skipped; they get no row, no Cassandra entry
			// and no USER_ID.
			if (email.equals("") || defaultEmailsDomainEmailExcluded.contains(email)) {//No I18N
				continue;
			}

			CreatorUser user = CreatorUser.getUserByEmail(email);
			userName = CreatorIAMUtil.getUserName(user,email);
			if (user != null) {
				zuid = user.getZUID();
			}

			// The domain user has no IAM account, so it gets a fixed user name and the marker ZUID
			// -101.
			if (email.equals(DataModelConstants.DOMAIN_USER_EMAILID)) {
				userName = "domain"; //No I18N
				zuid = -101L;
			}
			
			// A user who is not already active becomes InActive once the cap is reached. For
			// example, with a limit of 5 and a count of 5, a new address is stored as InActive,
			// while an address that is already active keeps Active.
			if ((userInPlan!=-1l)&& (userInPlan<=activeUserCount)&& !zcAccountUsers.isUserActive(email)) {
				status = "InActive";
				current_status = 0;
			}
			// emailIds records the addresses already handled in this loop, so a repeated address
			// in the same request creates no second row.
			if (!emailIds.contains(email) && !zcAccountUsers.isUserPresent(email)) {
				row = new Row("MyUsers");
				row.set("EMAIL_ID",email);
				row.set("ZUID",zuid);
				if(user != null) {
					row.set("FIRST_NAME", user.getFirstName());
					row.set("LAST_NAME", user.getLastName());
				}
				row.set("STATUS",status);
				row.set("CURRENT_STATUS", current_status);
				row.set("USER_NAME",userName);
				row.set("ROLE",role);
				// Because role is fixed at 4, this comparison always stores InActive.
				row.set("CREATE_PERM",role == Integer.parseInt("3") ? "Active" : "InActive");
				if(SpaceUtil.getCurrentServiceOrg() != null) {
						int orgRole = role;
						// Active developers are registered in the service org with org role 101
						// instead of the user role.
						if (userContext.isDeveloper() && status.equals("Active")) {
							orgRole = 101;
						}
						SpaceUtil.addOrUpdateServiceOrgMember(zuid,orgRole,status);
				}
				dobj.addRow(row);
				// The count grows inside the loop, so later addresses see the new seats. With a
				// limit of 5 and a count of 4, the first new address is Active and the second is
				// InActive.
				if(status.equals("Active")){
					activeUserCount++;
				}
				// If the notification helper returns true, the invitation is recorded as already
				// accepted.
				if(ZohoOneCreatorUtil.addUserNotificationZD(email,row.get("FIRST_NAME"),row.get("LAST_NAME"))){
					row.set("CONFIRMATION_STATUS", "ACCEPTED");
				}
			} 
			else if(zcAccountUsers.isUserPresent(email)) {
				// The existing row is taken from dobj, so it must be among the rows loaded by the
				// query above.
				row = dobj.getRow("MyUsers", new Criteria(new Column("MyUsers","EMAIL_ID"), email,0));
				row.set("EMAIL_ID",email);
				row.set("ZUID",zuid);

				if(user != null) {
					row.set("FIRST_NAME", user.getFirstName());
					row.set("LAST_NAME", user.getLastName());
				}
				int userRole = ((Integer)row.get("ROLE")).intValue();
				// Users with role 1 keep their stored user name.
				if (userRole != 1) {
					row.set("USER_NAME",userName);
				}
	// Only a Deleted user takes the newly computed status and is counted. Other existing users
	// keep their stored STATUS, though CURRENT_STATUS is still refreshed.
	if ("Deleted".equals(row.get("STATUS"))){
						if(ZohoOneCreatorUtil.addUserNotificationZD(email,row.get("FIRST_NAME"),row.get("LAST_NAME"))){
							row.set("CONFIRMATION_STATUS", "ACCEPTED");
						}
					row.set("STATUS",status);
					if(status.equals("Active")){
						activeUserCount++;
					}
				}
				row.set("CURRENT_STATUS", current_status);
				row.set("CREATE_PERM",role == 3 ? "Active" : "InActive");
				dobj.updateRow(row);
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					int orgRole = role;
					if (userContext.isDeveloper() && status.equals("Active")) {
						orgRole = 101;
					}
					// The org member is updated with the row's final STATUS, which may be the kept
					// status rather than the computed one.
					SpaceUtil.addOrUpdateServiceOrgMember(zuid,orgRole,String.valueOf(row.get("STATUS")));
				}
			}
			// Users with a known Creator user id are linked to this space through UserOf. All
			// others, including those with ZUID 0, are recorded as invited under their email.
			if (zuid!=0l&&pmmb.getCreatorUserIdByZid(zuid) != null) {
				UserOf userOf = new UserOf(zuid);
				userOf.insertUserOfZid(AppCreatorUtil.getZohoSpaceId());
			}
			else{
				CassandraDataObj cassObj = new CassandraDataObj("Invited_User",email);
				cassObj.insertValue(String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			}
			emailIds.add(email);
		}
		// All inserts and updates are written in one call; USER_ID values are read from dobj only
		// after this write.
		pers.update(dobj);
		// Every MyUsers row in dobj is returned, including loaded rows that this loop did not
		// change.
		Iterator<Row> urows = dobj.getRows("MyUsers");

		while (urows.hasNext()) {
			Row urow = urows.next();
			userContext.addUserId((Long) urow.get("USER_ID"));
		}
	}

	/**
	 * Adds platform users from the context's ZUID-to-email map. Addresses that already exist only
	 * contribute their existing USER_ID.
	 */
	private void addPlatformAppUsers(AppUserContext userContext) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		userContext.getAccount();
		long userInPlan=ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();

		int role = Integer.parseInt("4");//No I18N


		// Starts from an empty DataObject, so after the write it holds only the rows created here.
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();

		Map<Long,String> userMap = userContext.getUserMap();
		Iterator<Long> zuids = userMap.keySet().iterator();
		while(zuids.hasNext()) {
			Long zuid = zuids.next();
			String email = userMap.get(zuid);
			CreatorUser user = CreatorUser.getUserByZuid(zuid);
			// Each email must contain '@'; the user name is generated from the part before it, and
			// an address without '@' makes substring throw.
			String userName = CreatorIAMUtil.generateUserName(email.substring(0, email.indexOf("@")));
			String status = "Active";
			// System addresses are never made InActive by the cap.
			if ((userInPlan!=-1l)&&(userInPlan<=activeUserCount)&& !DataModelConstants.ZC_EMAIL_IDS.contains(email)) {
				status = "InActive";
			}
			// For an existing address, its current USER_ID is added and no new row is built.
			if(ZCAccountUsers.getInstance().getUserIdFromEmailid(email)!=null){
				userContext.addUserId(ZCAccountUsers.getInstance().getUserIdFromEmailid(email));
				continue;
			}
			Row row = new Row("MyUsers");
			row.set("EMAIL_ID",email);
			row.set("ZUID",zuid);

			if(user != null) {
				row.set("FIRST_NAME", user.getFirstName());
				row.set("LAST_NAME", user.getLastName());
			}
			row.set("STATUS",status);
			row.set("USER_NAME",userName);
			row.set("ROLE",role);
			row.set("CREATE_PERM",role == Integer.parseInt("3") ? "Active" : "InActive");
			dobj.addRow(row);
			if(SpaceUtil.getCurrentServiceOrg() != null) {
				SpaceUtil.addOrUpdateServiceOrgMember(zuid,role,status);
			}
			UserOf userOf = new UserOf(zuid);
			userOf.insertUserOfZid(AppCreatorUtil.getZohoSpaceId());
		}
		// The new rows' USER_IDs are appended after the existing ones collected in the loop.
		pers.update(dobj);
		Iterator<Row> rows = dobj.getRows("MyUsers");
		Row row = null;
		Long userId = null;
		while (rows.hasNext()) {
			row = rows.next();
    		userId = (Long) row.get("USER_ID");
			userContext.addUserId(userId);
		}
	}			
	
	/**
	 * For each app link, finds the linked customer portal and creates client users for the valid
	 * emails. It stores their rows, emails the portal users, and returns a DataObject holding only
	 * the created rows.
	 */
	private DataObject addPortalUsers(String[] appLinkNames,String[] emailIds,AppUserContext context) throws Exception {
        LOGGER.log(Level.INFO, "INSIDE UpdateAccountUsers.addPortalUsers");
        DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkNames, null);
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dataObject = pers.constructDataObject();
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));//No I18N
		query.addSelectColumn(new Column("MyUsers","*"));//No I18N
		// All MyUsers rows are loaded and handed to createClientUsers.
		DataObject usersDobj = pers.get(query);

		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		String subDomain = account.getClientSubDomain();
		Long clientZAID = null;
		for(int j=0;j<appLinkNames.length;j++) {
			String appLinkName = appLinkNames[j];
			// The portal row is found through the app's WebApplication row. An app without a
			// portal is skipped silently.
			Row webRow = dob.getRow("WebApplication", new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0));//No I18N
			Row row = dob.getRow("Customer_Portals",webRow);//No I18N
			if(row != null) {
				clientZAID = (Long) row.get("IAM_PORTAL_ID");//No I18N
				String acpSecret = (String) row.get("ACPSECRET");//No I18N
				Long adminUserId = (Long) row.get("ADMINISTRATOR");//No I18N
				String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
		
				// 521: customer domain restriction feature
				boolean isCustomerDomainRestrictionEnabled = FeatureUtil.isFeatureEnabled(521);
				if(isCustomerDomainRestrictionEnabled){
					JSONObject resultObject = ClientPortalUtil.customerRestriction(emailIds,emailIds.length);
					if(!"success".equals(resultObject.getString("response"))) {//No I18N
						// A non-success restriction result stops the whole call before anything is
						// stored.
						throw new ZohoCreatorException(resultObject.toString());
					}
				}

				// Reassigning emailIds means later app links are processed with the already
				// filtered list.
				emailIds = CreatorIAMUtil.getValidEmails(clientZAID.toString(),acpSecret,emailIds);
				if(emailIds.length > 0) {
					AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.createClientUsers(clientZAID.toString(),acpSecret,emailIds,usersDobj);
					if(clientUsers != null) {
						for(int i=0;i<clientUsers.length;i++) {
							AccountsProto.Account.User clientUser = clientUsers[i];
							Row userRow = new Row("MyUsers");//No I18N
							userRow.set("USER_NAME",clientUser.getScreenName(0).getScreenName());
							userRow.set("FIRST_NAME",clientUser.getFirstName());
							userRow.set("LAST_NAME",clientUser.getLastName());
							userRow.set("EMAIL_ID",clientUser.getUserEmail(0).getEmailId());
							userRow.set("STATUS","Active");//No I18N
							userRow.set("ROLE","6");//No I18N
							userRow.set("ZUID",Long.parseLong(clientUser.getZuid()));//No I18N
							// Reads the row's SERVICE_STATUS as hex, ORs in the current service
							// constant and writes the result back as hex. For example, "1" with a
							// constant of 2 becomes "3".
							userRow.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant().intValue() | Integer.parseInt((String) userRow.get("SERVICE_STATUS"), 16), 16));//No I18N
							dataObject.addRow(userRow);
							if(SpaceUtil.getCurrentServiceOrg() != null) {
								SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(userRow.get("ZUID")))),Integer.parseInt(String.valueOf(userRow.get("ROLE"))),String.valueOf(userRow.get("STATUS")));//No I18N
							}
						}
						// One portal email is sent per app, covering all the users created for it.
						ClientPortalUtil.processAndSendPortalEmail(subDomain,appLinkName,administrator,clientZAID,clientUsers,1,SecurityUtil.getCurrentRequest());
					}
				}
			}
		}
		// Rows for all app links are stored together once the loop ends, after the portal emails
		// have been sent.
		pers.add(dataObject);
		return dataObject;
	}
	
}
