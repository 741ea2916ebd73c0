/*
 * Adds or refreshes workspace user rows in the MyUsers table as one filter step in a command
 * chain, driven by the action and email list carried in an AppUserContext. execute sends app-user
 * add and update actions to addAppUsers and rejects portal-user requests with an exception.
 * addAppUsers normalises the emails and loads the matching existing rows in one query. For each
 * address it then either builds a new row or updates the existing one, applying the plan's user
 * limit, IAM and directory lookups and service-org membership. The rows are written in one
 * persistence update, after which user IDs go back to the context and each newly added or revived
 * user gets a workspace entry.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneConstants;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateAccountUsers implements Filter {

	private static final Logger LOGGER = Logger.getLogger(UpdateAccountUsers.class.getName());

	/**
	 * The context must be an AppUserContext, or the cast fails. A null or empty email list does
	 * nothing, and any action not named in the switch falls through untouched. Returning false
	 * lets the commons-chain chain carry on to later commands.
	 */
	public boolean execute(Context context) throws Exception {
		AppUserContext userContext = (AppUserContext) context;
		AppUserContext.UserAction action = userContext.getAction();
		switch (action) {
			case ADDAPPUSERS :
				String[] emails = userContext.getEmailIds();
				if (emails!=null && emails.length > 0) {
					// Only user type 1 may be added through ADDAPPUSERS; any other type is
					// rejected rather than skipped.
					if (userContext.getUserType() == 1) {
						addAppUsers(userContext);
					} else {
						throw new RuntimeException("Portal users addition not allowed in this flow.");
					}
				}
				break;
			// Unlike ADDAPPUSERS, the update action does not check the user type before adding.
			case UPDATEAPPUSERS :
				 emails = userContext.getEmailIds();
				if (emails!=null &&  emails.length > 0) {
					addAppUsers(userContext);
				}
				break;
			case UPDATEPORTALUSERS :
				throw new RuntimeException("Portal users addition not allowed in this flow.");
		}
		return false;
	}

	/**
	 * Returning false tells the chain that any exception raised in execute was not handled here.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

	/**
	 * Loops over the addresses against a DataObject that is filled by a single query up front,
	 * queues adds and updates in it, and writes it back once at the end, so the loop body does no
	 * writes of its own to the MyUsers table.
	 */
	private void addAppUsers(AppUserContext userContext) throws IAMException, DataAccessException, SQLException, QueryConstructionException, Exception {
		ZCAccount account = userContext.getAccount();
		// Zoho One accounts read and write through the persistence of their own space; other
		// accounts use the default one.
		Persistence pers = userContext.isZohoOne() ? AppCreatorUtil.getPersistence(String.valueOf(account.getZohoSpaceId())) : AppCreatorUtil.getPersistence();
		long userInPlan = 0L;
		if (userContext.isZohoOne()) {
			UpdatePlanBean planBean = UpdatePlanImpl.getInstance(String.valueOf(account.getZohoSpaceId()));
			userInPlan = planBean.getMaxLimit(Limit.USERS);
		} else {
			// A limit of -1 means the plan has no user cap, which the limit check inside the loop
			// relies on.
			userInPlan = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		}
		// The count is raised as users are made Active in this loop, so the limit applies across
		// the whole batch and not only against the starting count.
		int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();
		int role = Integer.parseInt("4");
		String emailIDs[] = userContext.getEmailIds();
		// Default system addresses are never added, except the domain user address, which is
		// removed from this exclusion list so it can be added with its own name and ZUID.
		List<String> defaultEmailsDomainEmailExcluded = new ArrayList<String>();
		defaultEmailsDomainEmailExcluded.addAll(DataModelConstants.ZC_EMAIL_IDS);
		defaultEmailsDomainEmailExcluded.remove(DataModelConstants.DOMAIN_USER_EMAILID);

		// The list is backed by emailIDs, so replaceAll trims and lowercases the array entries in
		// place; the copy taken after that is what the query and loop use.
		List<String> emails = Arrays.asList(emailIDs);
		emails.replaceAll(email -> email.trim());
		emails.replaceAll(email -> email.toLowerCase());
		emailIDs = emails.toArray(new String[0]);

		// Addresses unknown to IAM drop out here, so the ZUID clause is added only when at least
		// one address resolves to an IAM user.
		List<Long> zuids = Arrays.stream(emailIDs)
			.filter(email -> CreatorIAMUtil.getUserByEmailId(email) != null)
			.map(email -> CreatorIAMUtil.getUserByEmailId(email).getZuid())
			.collect(Collectors.toList());

		// Existing eligible users matched by email or ZUID, excluding the default system addresses
		Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailIDs, 8);
		if(!zuids.isEmpty()) {
			crit = crit.or(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8));
		}

		crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		crit = crit.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), defaultEmailsDomainEmailExcluded.toArray(), 9));
		DataObject dobj = pers.get("MyUsers", crit);
		Row row = null;
		String userName = "";
		int current_status = 1;
		List<String> emailIds = new ArrayList<String>();
		Long spaceId = userContext.isZohoOne() ? account.getZohoSpaceId() : AppCreatorUtil.getZohoSpaceId();
		// Holds only users that were newly added or revived from Deleted, mapped to whether they
		// ended up confirmed; it drives the workspace step after the write.
		Map<String, Boolean> addedUserMap = new HashMap<String, Boolean>();
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for (String email : emailIDs) {
			// Checked before the loop touches anything, so a row added earlier in this batch does
			// not make a later duplicate count as present.
			Boolean isUserExistsInWorkspace = zcAccountUsers.isUserPresent(email);
			String status = "Active";
			// Status, role and current status are reset for each address so that values from one
			// email do not carry over to the next.
			role = Integer.parseInt("4");
			current_status = 1;
			Long zuid = 0L;
			email = email.trim();
			email = email.toLowerCase();
			userName = email;
			if (email.equals("") || defaultEmailsDomainEmailExcluded.contains(email)) {
				continue;
			}
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
			userName = CreatorIAMUtil.getUserName(user, email);
			if(user!=null) {
				zuid = user.getZuid();
			}
			// The domain user gets a fixed name and the ZUID -101, which also lets it take the
			// ZUID lookup path below.
			if (email.equals(DataModelConstants.DOMAIN_USER_EMAILID)) {
				userName = "domain";
				zuid = -101L;
			}

			// Example: with a limit of 5 and 4 active users, the first new address becomes Active
			// and raises the count to 5, so a second new address in the same batch is stored as
			// InActive with current status 0. Users that are already active are never downgraded
			// here.
			if (userInPlan != -1 && userInPlan <= activeUserCount && !zcAccountUsers.isUserActive(email)) {
				status = "InActive";
				current_status = 0;
			}

			// Finds users whose address changed: no match by email, but the IAM ZUID matches a row
			// loaded by the query.
			if(!isUserExistsInWorkspace && ! zuid.equals(0L)) {
				row = dobj.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0));
				if (row != null) {
					Long userZuid = (Long) row.get("ZUID");
					if(userZuid.equals(zuid)) {
						isUserExistsInWorkspace = true;
					}
				}
			}

			// A new address repeated within the batch is inserted only once, because emailIds
			// records each address already handled.
			if (!emailIds.contains(email) && !isUserExistsInWorkspace) {
				boolean isConfirmedUser = false;
				row = new Row("MyUsers");
				row.set("EMAIL_ID", email);
				row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(email));
				row.set("ZUID", zuid);
				// IAM_ZUID stays null for addresses IAM does not know, where zuid is still 0.
				row.set("IAM_ZUID", zuid != 0L ? zuid : null);
				row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
				if (user != null) {
					row.set("FIRST_NAME", user.getFirstName());
					row.set("LAST_NAME", user.getLastName());
				}
				row.set("STATUS", status);
				row.set("USER_STATUS", User.ActivityStatus.fromStringValue(status).getIntStatus());
				row.set("CURRENT_STATUS", current_status);
				row.set("USER_NAME", userName);
				row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				row.set("CREATED_DATETIME", System.currentTimeMillis());
				row.set("MODIFIED_DATETIME", System.currentTimeMillis());
				row.set("CONFIRMATION_STATUS", "INVITED");
				row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
				// Hidden accounts skip the invitation step and are stored as accepted at once.
				if (userContext.isHiddenAccount()) {
					row.set("CONFIRMATION_STATUS", "ACCEPTED");
					row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
					isConfirmedUser = true;
				}
				if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && userContext.isDeveloper()) {
					row.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
				} else {
					row.set("ROLE", role);
				}
				// If the directory returns a confirmed member, the row is rewritten from that
				// member, including the primary email, and the user counts as confirmed.
				CreatorUser iamUser = ZohoOneCreatorUtil.syncUserToBundleAndGetMemberIfConfirmed(ZohoOneConstants.BundleServices.ZOHO_DIRECTORY.type(), spaceId, email, row.get("FIRST_NAME") != null ? String.valueOf(row.get("FIRST_NAME")) : "", row.get("LAST_NAME") != null ? String.valueOf(row.get("LAST_NAME")) : "", 0L);
				if(iamUser != null) {
					SpaceUtil.insertUserInPublicDB(iamUser);
					userName = CreatorIAMUtil.getUserName(iamUser, email);
					zuid = iamUser.getZuid();
					SpaceUtil.insertDefaultWorkspace(zuid, SpaceUtil.getScreenNameFromZid(spaceId));
					row.set("CONFIRMATION_STATUS", "ACCEPTED");
					row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
					row.set("USER_NAME", userName);
					row.set("EMAIL_ID", iamUser.getPrimaryEmail());
					row.set("ZUID", zuid);
					row.set("IAM_ZUID", zuid);
					row.set("FIRST_NAME", iamUser.getFirstName());
					row.set("LAST_NAME", iamUser.getLastName());
					isConfirmedUser = true;
				}
				// The role of 101 goes only to the service-org membership; the row keeps the role
				// set above.
				if (SpaceUtil.getCurrentServiceOrg() != null) {
					if (userContext.isDeveloper() && status.equals("Active")) {
						role = 101;
					}
					SpaceUtil.addOrUpdateServiceOrgMember(zuid, role, status);
				}
				dobj.addRow(row);
				if (status.equals("Active")) {
					activeUserCount++;
				}
				addedUserMap.put(email, isConfirmedUser);
			}
			else if(isUserExistsInWorkspace) {
				row = dobj.getRow("MyUsers", new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0));
				// When no row matches the email but one matches the ZUID, that row's EMAIL_ID is
				// replaced with the new address.
				if(row == null && ! zuid.equals(0L)) {
					row = dobj.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0));
					if(row != null) {
						String emailId = (String)row.get("EMAIL_ID");
						if(! emailId.equals(email)) {
							row.set("EMAIL_ID", email);
						}
					}
				}
				row.set("ZUID", zuid);
				row.set("IAM_ZUID", zuid != 0L ? zuid : null);
				if (user != null) {
					row.set("FIRST_NAME", user.getFirstName());
					row.set("LAST_NAME", user.getLastName());
				}
				// Rows whose ROLE is 1 keep their USER_NAME and are not switched to the developer
				// role.
				int userRole = (Integer)row.get("ROLE");
				if (userRole != 1) {
					row.set("USER_NAME", userName);
				}
				if(user != null && pmmb.getCreatorUserIdByZid(user.getZuid()) != null && PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
					SpaceUtil.insertDefaultWorkspace(user.getZuid(), SpaceUtil.getScreenNameFromZid(account.getZohoSpaceId()));
				}
				if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && userContext.isDeveloper() && userRole != 1) {
					row.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
				}
				// A Deleted user is revived with the status worked out above and handled like a
				// new addition, so it counts toward the active total and gets a workspace entry.
				if("Deleted".equals(row.get("STATUS"))) {
					boolean isConfirmedUser = false;
					CreatorUser iamUser = ZohoOneCreatorUtil.syncUserToBundleAndGetMemberIfConfirmed(ZohoOneConstants.BundleServices.ZOHO_DIRECTORY.type(), spaceId, email, row.get("FIRST_NAME") != null ? String.valueOf(row.get("FIRST_NAME")) : "", row.get("LAST_NAME") != null ? String.valueOf(row.get("LAST_NAME")) : "", 0L);
					if(iamUser != null) {
						zuid = iamUser.getZuid();
						userName = CreatorIAMUtil.getUserName(iamUser, email);
						SpaceUtil.insertDefaultWorkspace(zuid, SpaceUtil.getScreenNameFromZid(spaceId));
						row.set("CONFIRMATION_STATUS", "ACCEPTED");
						row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
						row.set("USER_NAME", userName);
						row.set("EMAIL_ID", iamUser.getPrimaryEmail());
						row.set("ZUID", zuid);
						row.set("IAM_ZUID", zuid);
						row.set("FIRST_NAME", iamUser.getFirstName());
						row.set("LAST_NAME", iamUser.getLastName());
						isConfirmedUser = true;
					}
					row.set("STATUS", status);
					row.set("USER_STATUS", User.ActivityStatus.fromStringValue(status).getIntStatus());
					if (status.equals("Active")) {
						activeUserCount++;
					}
					addedUserMap.put(email, isConfirmedUser);
				}
				// CURRENT_STATUS is set for every existing user, so a user over the plan limit and
				// not active gets 0 even when STATUS stays as it was.
				row.set("CURRENT_STATUS", current_status);
				row.set("MODIFIED_DATETIME", System.currentTimeMillis());
				dobj.updateRow(row);
				if (SpaceUtil.getCurrentServiceOrg() != null) {
					if (userContext.isDeveloper() && status.equals("Active")) {
						role = 101;
					}
					SpaceUtil.addOrUpdateServiceOrgMember(zuid, role, String.valueOf(row.get("STATUS")));
				}
			}
			emailIds.add(email);

		}
		// Single write of every row added or updated in the loop.
		pers.update(dobj);
		// Runs after the update, so it reports rows added in the loop as well as every row the
		// query loaded.
		Iterator<Row> urows = dobj.getRows("MyUsers");
		while (urows.hasNext()) {
			Row urow = urows.next();
			userContext.addUserId((Long) urow.get("USER_ID"));
		}
		SharedWorkspacesFnBean sharedWorkSpaceBean = SharedWorkspacesFnBean.getInstance();
		for (Map.Entry<String, Boolean> entry : addedUserMap.entrySet()) {
            String emailId = entry.getKey();
			// ZC_EMAIL_IDS also holds the domain user address, so the domain user gets a row but
			// no workspace entry.
			if(DataModelConstants.ZC_EMAIL_IDS.contains(emailId)) {
				continue;
			}
            boolean isConfirmedUser = entry.getValue();
            // Confirmed users are linked by ZUID, looked up again through IAM by email.
            // Unconfirmed ones get an invited-workspace entry keyed by email.
            if (isConfirmedUser) {
                CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
                SpaceUtil.insertUserInPublicDB(user);
                sharedWorkSpaceBean.insertUserWorkspace(user.getZuid(), spaceId);
            } else {
                sharedWorkSpaceBean.insertInvitedUserWorkspace(emailId, spaceId);
            }
        }
	}
}
