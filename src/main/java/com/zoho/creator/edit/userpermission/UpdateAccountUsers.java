/*
 * Creates, revives or links account user rows in the MyUsers table according to the action held by
 * an AppUserContext, as one filter in a commons-chain pipeline. execute picks a path from the
 * action. App user additions and updates go through addAppUsers, and platform additions go through
 * addPlatformAppUsers. Portal additions go through addPortalUsers, which registers the users with
 * the customer portal's IAM before inserting rows. Each path reports the resulting USER_ID values
 * back to the context through addUserId, so commands later in the chain can read them.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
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
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class UpdateAccountUsers implements Filter
{
	private static final Logger LOGGER = Logger.getLogger(UpdateAccountUsers.class.getName());
	@Override
	public boolean execute(Context context) throws Exception
	{
		// The cast requires the chain to be run with an AppUserContext; any other Context type
		// fails here with a ClassCastException.
		AppUserContext userContext = (AppUserContext)context;
		AppUserContext.UserAction action = userContext.getAction();
		// Switching on an enum throws NullPointerException when getAction returns null; actions
		// without a case do nothing and fall through to the return.
		switch(action)
		{
			case ADDAPPUSERS :
			{
				String[] emails = userContext.getEmailIds();
				if(emails != null && emails.length>0)
				{
					// User type 1 takes the account-user path; any other type is treated as a
					// portal user of the context's current application.
					if(userContext.getUserType()==1)
					{
						addAppUsers(userContext);
					}
					else
					{
						String applinkName = userContext.getApplication().getApplicationLinkName();
						addPortalUsers(new String[] {applinkName},userContext.getEmailIds(),userContext);
						// User ids are taken from rows fetched for the whole email list, not from
						// the DataObject that addPortalUsers returns, so users who already existed
						// are reported too.
						DataObject dob = ClientPortalUtil.getPortalUsersDobj(userContext.getEmailIds());
						Iterator<Row> rows = dob.getRows("MyUsers");
						Row row = null;
						Long userId = null;
						while(rows.hasNext())
						{
							row = rows.next();
							userId = (Long)row.get("USER_ID");
							userContext.addUserId(userId);
						}
					}
				}	
				break;
			}
			case UPDATEAPPUSERS :
			{
				String[] emails = userContext.getEmailIds();
				if(emails != null && emails.length>0)
				{
					// Unlike ADDAPPUSERS, the user type is not checked here, so updates always go
					// through the account-user path.
					addAppUsers(userContext);
				}
				break;
			}
			case ADDPLATFORMAPPUSERS : 
			{
				addPlatformAppUsers(userContext);
				break;
			}	
			case UPDATEPORTALUSERS :
			{
				String[] emails = userContext.getEmailIds();
				if(emails != null && emails.length>0)
				{
					String applinkName = userContext.getApplication().getApplicationLinkName();
					// Only rows created by this call are iterated, so existing portal users add no
					// id to the context on this path.
					DataObject dob = addPortalUsers(new String[] {applinkName},emails,userContext);
					Iterator<Row> rows = dob.getRows("MyUsers");
					Row row = null;
					Long userId = null;
					while(rows.hasNext())
					{
						row = rows.next();
						userId = (Long)row.get("USER_ID");
						userContext.addUserId(userId);
					}
				}
				break;
			}
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1)
	{
		// Returning false reports that any exception passed in was not handled here.
		return false;
	}
	
	private void addAppUsers(AppUserContext userContext) throws IAMException, DataAccessException, SQLException, QueryConstructionException, Exception
	{
		ZCAccount account = userContext.getAccount();
		// Zoho One accounts read and write through a persistence tied to the account's Zoho space
		// id; other accounts use the default persistence.
		Persistence pers = userContext.isZohoOne() ? AppCreatorUtil.getPersistence(String.valueOf(account.getZohoSpaceId())) : AppCreatorUtil.getPersistence();
		long userInPlan = 0l;
		if(userContext.isZohoOne()){
			final UpdatePlanBean planBean = UpdatePlanImpl.getInstance(String.valueOf(account.getZohoSpaceId()));
			// A limit of -1 turns off the user-limit check further down.
			userInPlan = planBean.getMaxLimit(Limit.USERS);
		}
		else{
			userInPlan = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		}
		// This snapshot of the active count is raised locally each time a user is made Active. A
		// later email in the same call therefore sees the earlier additions when the limit is
		// checked.
		int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();
		int role = Integer.parseInt("4");
		
		String[] emailIDs = userContext.getEmailIds();
		// The reserved ZC_EMAIL_IDS, minus the domain pseudo-user's address. The domain user can
		// still be added, while the other reserved addresses are skipped and filtered out of the
		// query.
		List<String> defaultEmailsDomainEmailExcluded = new ArrayList();
		
		defaultEmailsDomainEmailExcluded.addAll(DataModelConstants.ZC_EMAIL_IDS);
		defaultEmailsDomainEmailExcluded.remove(DataModelConstants.DOMAIN_USER_EMAILID);
		
		// Arrays.asList is a fixed-size view backed by emailIDs, so replaceAll rewrites that array
		// in place; a null entry would fail in trim.
		List<String> emails = Arrays.asList(emailIDs);
		emails.replaceAll(email->email.trim());
		emails.replaceAll(email->email.toLowerCase());
		
		emailIDs = emails.toArray(new String [0]);
		
		// Collects ZUIDs only for emails that resolve to a CreatorUser; unknown addresses drop out
		// of the list.
		List<Long> zuids = Arrays.stream(emailIDs).filter(email->CreatorUser.getUserByEmail(email)!=null).map(email->CreatorUser.getUserByEmail(email).getZUID()).collect(Collectors.toList());
		// Matches on the email list, ORed with the ZUID list when it is non-empty. It then ANDs a
		// ROLE condition against ELIGIBLE_USER_ROLES and an EMAIL_ID condition against the
		// exclusion list.
		Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailIDs, 8);
		if(!zuids.isEmpty()){
			crit = crit.or(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8));
		}
		crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		
		crit = crit.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), defaultEmailsDomainEmailExcluded.toArray(), 9));
		
		// dobj holds both the matched existing rows, to be updated, and the new rows added in the
		// loop; everything is written in one pers.update after the loop.
		DataObject dobj = pers.get("MyUsers", crit);
		Row row = null;
		String userName = "";
		// current_status is declared outside the loop and reset to 1 at the start of each email.
		int current_status = 1;
		// Emails already handled in this call; a duplicate address in the input then cannot create
		// a second new row.
		List<String> emailIds = new ArrayList<>();
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for(String email : emailIDs)
		{
			Boolean isUserExistsInWorkspace = zcAccountUsers.isUserPresent(email);
			String status = "Active";
			current_status = 1;
			role = Integer.parseInt("4");
			Long zuid = 0l;
			email = email.trim();
			email = email.toLowerCase();
			userName = email;
			// Empty addresses and reserved addresses get no row and no workspace entry.
			if(!email.equals("") && !defaultEmailsDomainEmailExcluded.contains(email))
			{
				CreatorUser user = CreatorUser.getUserByEmail(email);
				userName = CreatorIAMUtil.getUserName(user,email);
				if(user!=null){
				 zuid = user.getZUID();
				}
				// The domain pseudo-user gets the fixed user name "domain" and the ZUID -101
				// instead of any IAM values.
				if(email.equals(DataModelConstants.DOMAIN_USER_EMAILID))
				{
					userName = "domain";
					zuid = -101l;
				}
				// Once the count reaches the plan limit, only users already active stay Active.
				// For example, with a limit of 10 and 10 active users, a new email is stored as
				// InActive with CURRENT_STATUS 0.
				if(!(userInPlan==-1) && userInPlan<=activeUserCount)
				{
					boolean isActiveUser = zcAccountUsers.isUserActive(email);
					if(!isActiveUser){
						status = "InActive";
						current_status = 0;
					}
				}
				// A user not found by email can still match an existing row by ZUID; that row is
				// then updated instead of being duplicated.
				if( !isUserExistsInWorkspace && !(zuid.equals(0l))){
					row = dobj.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0));
					if(row!=null){
						final Long userZuid = row ==  null ? null : (Long)row.get("ZUID");
						if(userZuid.equals(zuid)){
							isUserExistsInWorkspace = true;
						}
					}
				}
				
				if( ! emailIds.contains(email) && !isUserExistsInWorkspace)
				{
					row = new Row("MyUsers");
					row.set("EMAIL_ID", email);
					row.set("ZUID", zuid);
					row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
					if((user!=null)){
						row.set("FIRST_NAME",user.getFirstName());
						row.set("LAST_NAME",user.getLastName());
					}
					row.set("STATUS", status);
					row.set("CURRENT_STATUS",current_status);
					row.set("USER_NAME", userName);
					
					// With the on-premise developer feature on, developers are stored with role 3
					// instead of the default.
					if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && userContext.isDeveloper()){
						row.set("ROLE", 3);
					}
					else{
						row.set("ROLE", role);
					}
					row.set("CREATE_PERM", role == Integer.parseInt("3") ? "Active" : "InActive");
					
					// For the service org, an active developer is sent as role 101, while the
					// MyUsers row keeps the role set above.
					if(SpaceUtil.getCurrentServiceOrg() != null){
						if(userContext.isDeveloper() && status.equals("Active")){
							// role is reassigned here for the service org call and reset at the
							// start of each email.
							role = 101;
						}
						SpaceUtil.addOrUpdateServiceOrgMember(zuid, role, status);
					}
					dobj.addRow(row);
					// Only Active additions count toward the plan limit for the rest of this call.
					if(status.equals("Active")){
						activeUserCount++;
					}
					if(ZohoOneCreatorUtil.addUserNotificationZD(email,row.get("FIRST_NAME"),row.get("LAST_NAME"))){
						row.set("CONFIRMATION_STATUS", "ACCEPTED");	
					}
				}
				else if(isUserExistsInWorkspace){
					// The existing row is found by email first. Failing that, it is found by ZUID,
					// and its stored email is replaced with the new address.
					row = dobj.getRow("MyUsers",new  Criteria(new Column("MyUsers", "EMAIL_ID"),email,0));//No i18n
					if(row == null && !(zuid.equals(0l))){
						row = dobj.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0));
						if( row != null){
							String emailId = (String) row.get("EMAIL_ID");
							if(!emailId.equals(email)){
								row.set("EMAIL_ID", email);
							}
						}
					}
					
					row.set("ZUID", zuid);
					if(user!=null){
						row.set("FIRST_NAME",user.getFirstName());
						row.set("LAST_NAME",user.getLastName());
					}
					// Rows with role 1 keep their stored user name and are never switched to role
					// 3.
					int userRole = (int) row.get("ROLE");
					if(userRole != 1) {
						row.set("USER_NAME", userName);
					}
					
					if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && userContext.isDeveloper() && userRole != 1){
						row.set("ROLE", 3);
					}
					// A Deleted row is revived with the status computed above, and it counts
					// toward the active total when that status is Active.
					if("Deleted".equals(row.get("STATUS"))){
						if(ZohoOneCreatorUtil.addUserNotificationZD(email,row.get("FIRST_NAME"),row.get("LAST_NAME"))){
							row.set("CONFIRMATION_STATUS", "ACCEPTED");	
						}
						row.set("STATUS", status);
						if(status.equals("Active")){
							activeUserCount++;
						}
					}
					// CURRENT_STATUS is overwritten for every existing user in the input,
					// including those whose STATUS is left unchanged.
					row.set("CURRENT_STATUS",current_status);
					row.set("CREATE_PERM", role == 3 ? "Active" : "InActive");
					dobj.updateRow(row);
					if(SpaceUtil.getCurrentServiceOrg() != null){
						if(userContext.isDeveloper() && status.equals("Active")){
							role = 101;
						}
						// The row's stored STATUS is sent here, which for a row that was not
						// Deleted can differ from the computed status.
						SpaceUtil.addOrUpdateServiceOrgMember(zuid, role, String.valueOf(row.get("STATUS")));
					}
		
				}
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				// A ZUID that maps to a creator user id links the workspace by ZUID; anything
				// else, including ZUID 0, links it by email.
				if(zuid != 0l && pmmb.getCreatorUserIdByZid(zuid)!=null){
						sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, AppCreatorUtil.getZohoSpaceId());
				}
				else{
						sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(email, AppCreatorUtil.getZohoSpaceId());
				}
				
				emailIds.add(email);
			}
		}
		// This is the single write for all inserts and updates built in the loop.
		pers.update(dobj);

		// Ids are read after the update and cover every row in dobj: rows loaded by the query as
		// well as rows added in the loop.
		Iterator<Row> urows = dobj.getRows("MyUsers");
		while(urows.hasNext())
		{
			Row urow = urows.next();
			userContext.addUserId((Long)urow.get("USER_ID"));
		}
		
	}
	
	/**
	 * Takes users from the context's ZUID-to-email map. Emails already known to ZCAccountUsers
	 * only report their id; each other user gets a new role 4 row, a service org entry and a
	 * workspace link.
	 */
	private void addPlatformAppUsers(AppUserContext userContext) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		userContext.getAccount();
		long userInPlan = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();
		int role = Integer.parseInt("4");
		
		DataObject dobj = DataAccess.constructDataObject();
		Map<Long, String> userMap = userContext.getUserMap();
		Iterator<Long> zuids = userMap.keySet().iterator();
		while(zuids.hasNext())
		{
			Long zuid = zuids.next();
			String email = userMap.get(zuid);
			CreatorUser user = CreatorUser.getUserByZuid(zuid);
			// The user name is generated from the part before '@'; an email without '@' makes
			// indexOf return -1 and substring throw.
			String userName=CreatorIAMUtil.generateUserName(email.substring(0, email.indexOf("@")));
			
			String status = "Active";
			// Reserved addresses are exempt from the limit here, and earlier activity is not
			// checked as it is in addAppUsers.
			if(!(userInPlan==-1) && userInPlan<=activeUserCount && !DataModelConstants.ZC_EMAIL_IDS.contains(email))
			{
				status = "InActive";
			}
			if(ZCAccountUsers.getInstance().getUserIdFromEmailid(email)!=null){
				userContext.addUserId(ZCAccountUsers.getInstance().getUserIdFromEmailid(email));
			}
			else{ 
				Row row = new Row("MyUsers");
				row.set("EMAIL_ID", email);
				row.set("ZUID", zuid);
				row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
				if((user!=null)){
					row.set("FIRST_NAME",user.getFirstName());
					row.set("LAST_NAME",user.getLastName());
				}
				row.set("STATUS", status);
				row.set("USER_NAME", userName);
				row.set("ROLE", role);
				row.set("CREATE_PERM", role == Integer.parseInt("3") ? "Active" : "InActive");
				dobj.addRow(row);
				if(SpaceUtil.getCurrentServiceOrg() != null){
					SpaceUtil.addOrUpdateServiceOrgMember(zuid, role, status);
				}
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, AppCreatorUtil.getZohoSpaceId());
			}
		}
				
		// New rows are inserted together, and their USER_IDs are read from dobj after the write.
		pers.update(dobj);
		Iterator<Row> rows = dobj.getRows("MyUsers");
		Row row = null;
		Long userId = null;
		while(rows.hasNext())
		{
			row = rows.next();
			userId = (Long)row.get("USER_ID");
			userContext.addUserId(userId);
		}
		
	}
	
	/**
	 * For each application link name with a customer portal, filters the emails through IAM and
	 * creates client users. It then builds role 6 MyUsers rows for them and sends the portal
	 * email; the returned DataObject holds only these new rows.
	 */
	private DataObject addPortalUsers(String[] appLinkNames, String[] emailIds, AppUserContext context) throws Exception
	{
		LOGGER.log(Level.INFO,"INSIDE UpdateAccountUsers.addPortalUsers");
		DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkNames,null);
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "*"));
		// Every MyUsers row is loaded and handed to createClientUsers along with the emails.
		DataObject usersDobj = pers.get(query);
		
		//Adds users to the MyUsers table and to the customer portal
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		String subDomain = account.getClientSubDomain();
		Long clientZAID = null ;
		Row webRow, row;
		for(int j=0; j<appLinkNames.length; j++)
		{
			String appLinkName = appLinkNames[j];
			webRow = dob.getRow("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
			// Applications whose web application row has no Customer_Portals row are skipped
			// without error.
			row = dob.getRow("Customer_Portals", webRow);
			if(row!=null){
				clientZAID  = (Long)row.get("IAM_PORTAL_ID");
				String acpSecret = (String)row.get("ACPSECRET");
				Long adminUserId = (Long)row.get("ADMINISTRATOR");
				String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
				boolean isCustomerDomainRestrictionEnabled = FeatureUtil.isFeatureEnabled(521);
				// When the restriction feature is on, any response other than "success" aborts
				// with the JSON result as the message, before any IAM user is created for this
				// application.
				if(isCustomerDomainRestrictionEnabled){
					JSONObject resultObject = ClientPortalUtil.customerRestriction(emailIds,emailIds.length);
					if(!"success".equals(resultObject.getString("response"))){
						throw new ZohoCreatorException(resultObject.toString());
					}
				}
				// emailIds is replaced by the valid subset, so a later application in the loop
				// starts from the emails that passed for earlier ones.
				emailIds = CreatorIAMUtil.getValidEmails(clientZAID.toString(),acpSecret,emailIds); 
				if(emailIds.length>0){
					AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.createClientUsers(clientZAID.toString(),acpSecret,emailIds,usersDobj); 
					if ( clientUsers != null )
					{
						for(int i=0; i<clientUsers.length; i++)
						{
							AccountsProto.Account.User clientUser = clientUsers[i];
							Row userRow = new Row("MyUsers");
							userRow.set("USER_NAME", clientUser.getScreenName(0).getScreenName());
							userRow.set("FIRST_NAME", clientUser.getFirstName());
							userRow.set("LAST_NAME", clientUser.getLastName());
							userRow.set("EMAIL_ID", clientUser.getUserEmail(0).getEmailId());
							userRow.set("STATUS","Active");
							// ROLE is stored as the string "6" and parsed back to an int for the
							// service org call below.
							userRow.set("ROLE", 6+"");
							userRow.set("ZUID", Long.parseLong(clientUser.getZuid()));
							// SERVICE_STATUS is read as a hex string, ORed with the current
							// service constant and written back in hex. For example, a stored "2"
							// with constant 8 gives 2|8 = 10, stored as "a".
							userRow.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant() | (Integer.parseInt( (String)userRow.get("SERVICE_STATUS"), 16)), 16));
							dataObject.addRow(userRow);
							if(SpaceUtil.getCurrentServiceOrg() != null){
								SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(userRow.get("ZUID"))), Integer.parseInt(String.valueOf(userRow.get("ROLE"))), String.valueOf(userRow.get("STATUS")));
							}
							
						}
						
						// One portal email per application covers all client users created for it.
						ClientPortalUtil.processAndSendPortalEmail(subDomain, appLinkName, administrator, clientZAID, clientUsers, 1, SecurityUtil.getCurrentRequest());
					}
				}
			}
		}
		// Rows for all applications are inserted in one add after the loop, so an exception thrown
		// earlier leaves MyUsers unchanged by this call.
		pers.add(dataObject);
		return dataObject;
	}

}
