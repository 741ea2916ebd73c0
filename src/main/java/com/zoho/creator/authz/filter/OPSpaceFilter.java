/*
 * Runs per request on premises, reserving space for the current user and then linking users who
 * have no default workspace to spaces they can reach. For requests that skipToNextFilter does not
 * skip, reserveSpace runs first. Except for the join, logout and live-page URIs,
 * doInvitedUserStuff then runs when SpaceUtil finds no default workspace for the user's zuid. It
 * either accepts the user's pending email invitations by updating the matching MyUsers row in each
 * invited space, or, when no invitation exists, creates a public MyUsers row if one of the user's
 * personal groups grants the current space.
 */
package com.zoho.creator.authz.filter;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceFilter;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class OPSpaceFilter extends SpaceFilter {

	/**
	 * The three helper beans are obtained once per filter instance and reused by every request it
	 * handles.
	 */
	private final SharedWorkspacesFnBean sharedWorkSpacesFnBean =  SharedWorkspacesFnBean.getInstance();

	private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();

	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		try {
			HttpServletRequest request = (HttpServletRequest) req;
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();

			// When skipToNextFilter reports true, the request proceeds with no space reservation
			// and no invitation handling.
			if(skipToNextFilter(request, creatorUser)) {
				chain.doFilter(req, res);
				return;
			}
			reserveSpace(creatorUser, request,publicUserMetaManagerBean);

			// These three URIs skip invitation processing, though reserveSpace has already run for
			// them.
			if(!"/joinOrCreate.do".equals(request.getRequestURI()) 	&& !"/logoutpage.jsp".equals(request.getRequestURI()) && !request.getRequestURI().equals("/newLivePage.do")) {
				if (Objects.isNull(SpaceUtil.getDefaultWorkspace(Long.valueOf(creatorUser.getZuid())))) {
					doInvitedUserStuff(creatorUser);
				}
			}
			chain.doFilter(req, res);
		} catch (Exception e) {
			// Any exception is logged and rethrown unchecked, so the chain is not continued for
			// that request.
			LOGGER.log(Level.SEVERE,"Exception in Onpremises SpaceFilter",e);
			throw new RuntimeException(e);
		}
	}


	private void doInvitedUserStuff(CreatorUser creatorUser) throws Exception {
		Set<String> workSpaceList = new HashSet<String>();
		// Invited workspace ids are turned into strings in a set, which drops duplicates; each id
		// is parsed back to a long wherever a bean call needs it.
		workSpaceList.addAll(sharedWorkSpacesFnBean.getInvitedUserWorkspaces(creatorUser.getPrimaryEmail()).stream().map(num -> num.toString()).collect(Collectors.toSet()));
		if(!workSpaceList.isEmpty()) {
			for (String spaceId : workSpaceList) {
				SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column(null, "*"));
				// Matches rows whose EMAIL_ID equals the user's primary email and whose ROLE is
				// among the portal-related user roles.
				Criteria cri =  new Criteria(new Column("MyUsers", "EMAIL_ID"), creatorUser.getPrimaryEmail(), 0).and(new Criteria(new Column("MyUsers", "ROLE"), 
						DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
				query.setCriteria(cri);
				DataObject dobj = AppCreatorUtil.getPersistence(spaceId).get(query);
				// Only spaces that already hold a matching MyUsers row are joined. For other
				// spaces nothing changes, and their invitation is not removed.
				if(!dobj.isEmpty()) {
				    ZCUsers zcuser = publicUserMetaManagerBean.getZCUsersBySpaceId(Long.parseLong(spaceId));
				    publicUserHelper.updatePublicDB(zcuser, creatorUser);
					String zuidScreenName = publicUserHelper.getScreenName(creatorUser.getZuid());
					// getRow takes a single MyUsers row from the result, so if several rows match,
					// only that one is rewritten.
					Row row = dobj.getRow("MyUsers");
					row.set("USER_NAME", zuidScreenName);
					row.set("ZUID", creatorUser.getZuid());
					row.set("IAM_ZUID", creatorUser.getZuid());
					row.set("CONFIRMATION_STATUS", "ACCEPTED");
					row.set("USER_CONFIRMATION_STATUS",User.InvitationStatus.ACCEPTED.getIntStatus());
					// The user-workspace link is inserted and the invitation removed before the
					// row update is written to the space database below.
					sharedWorkSpacesFnBean.insertUserWorkspace(creatorUser.getZuid(),Long.parseLong(spaceId));
					sharedWorkSpacesFnBean.removeInvitedUserWorkspace(creatorUser.getPrimaryEmail(), Long.parseLong(spaceId));
					row.set("MODIFIED_DATETIME", System.currentTimeMillis());
					dobj.updateRow(row);
					AppCreatorUtil.getPersistence(spaceId).update(dobj);
					// When the space has a service org, the user becomes a member with the row's
					// ROLE and is assigned to the organisation of the user who created that
					// service org.
					if(SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
						SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(spaceId)), Long.parseLong(String.valueOf(row.get("ZUID"))), 
																Integer.parseInt(String.valueOf(row.get("ROLE"))), null);
						Long orgAdminZUID = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(spaceId)).getCreatedBy();
						UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
			            String orgAdminZAID = userAPI.getUser(orgAdminZUID).getZaid();
			            userAPI.assignUserToOrg(Long.toString(creatorUser.getZuid()), orgAdminZAID, 0);
					}
				}
			}
		} else if(workSpaceList.isEmpty()){
			// Reached only when there are no invitations. Each of the user's personal groups is
			// checked for whether its workspaces include the current space id.
			UserAPI userApi = IAMProxy.getInstance().getUserAPI();
			Iterator<Group> groupItr = userApi.getUserPersonalGroupsIterator(creatorUser.getZuid());
			while(groupItr.hasNext()) {
				Group group = groupItr.next();
				if(sharedWorkSpacesFnBean.getWorkspacesForGroup(group.getZGID()).contains(AppCreatorUtil.getZohoSpaceId())) {
					Persistence publicDBWritePersistence = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
					// The account id lookup and updatePublicDB run before the existence query, so
					// updatePublicDB happens even when a MyUsers row already exists.
					Long zcaidSurrogateKey = publicUserMetaManagerBean.getZCAccountID();
					ZCUsers zcuser = publicUserMetaManagerBean.getZCUsersBySpaceId(AppCreatorUtil.getZohoSpaceId());
					publicUserHelper.updatePublicDB(zcuser, creatorUser);
					String zuidScreenName = publicUserHelper.getScreenName(creatorUser.getZuid());
					SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		            sq.addSelectColumn(new Column("MyUsers", "*"));
		    	    Criteria zuidEmailCrit = ZCCriteria.get(new Column("MyUsers", "ZUID"), creatorUser.getZuid(), 0);
		            zuidEmailCrit = zuidEmailCrit.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), creatorUser.getPrimaryEmail(), 0));
		    	    Criteria roleCrit = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		    	    Criteria crit = (zuidEmailCrit).and(roleCrit);
		            sq.setCriteria(crit);
		            // A row matched by either ZUID or email, with an eligible role, counts as
		            // existing. The check reads through the read persistence, while the insert
		            // below uses the write persistence.
		            DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(sq);
		            if (dobj != null) {
		                Iterator<Row> iter = dobj.getRows("MyUsers");
		                // A row is added only when no match was found, so repeat requests do not
		                // add a second row for the same user.
		                if (!iter.hasNext()) {
		                	// A limit of -1 disables the user cap. Otherwise, with a limit of 10
		                	// and 10 active users, 10+1 > 10 marks the new row InActive, while 9
		                	// active users gives Active.
		                	int totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		            		Row row = new Row("MyUsers");
		            		row.set("EMAIL_ID", creatorUser.getPrimaryEmail());
		            		row.set("USER_NAME", zuidScreenName);
		            		row.set("FIRST_NAME", creatorUser.getFirstName());
		            		row.set("LAST_NAME", creatorUser.getLastName());
		            		row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(creatorUser.getPrimaryEmail()));
		            		row.set("ZUID", creatorUser.getZuid());
		            		row.set("IAM_ZUID", creatorUser.getZuid());
		            		int activeUsersCount=TempUserDetailsUtil.getActiveUsersCount();
		            		if(totalUsersCount != -1 && ((activeUsersCount+1)> totalUsersCount)){
		            			row.set("STATUS", "InActive");
		            			row.set("USER_STATUS",User.ActivityStatus.INACTIVE.getIntStatus());
		            		}else{
		            			row.set("STATUS", "Active");
		            			row.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
		            		}
		            		row.set("CONFIRMATION_STATUS", "ACCEPTED");
		            		row.set("USER_CONFIRMATION_STATUS",User.InvitationStatus.ACCEPTED.getIntStatus());
		            		row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
		            		row.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
		            		row.set("CREATED_DATETIME", System.currentTimeMillis());
		            		row.set("MODIFIED_DATETIME", System.currentTimeMillis());
		            		DataObject dob = new WritableDataObject();
		            		dob.addRow(row);
		            		// The new row is inserted into the public database inside a fresh
		            		// writable data object.
		            		publicDBWritePersistence.add(dob);
		            		// Service-org membership is updated only when a current service org
		            		// exists, using the ZUID, ROLE and STATUS values read back from the
		            		// new row.
		            		if(SpaceUtil.getCurrentServiceOrg() != null)
		            		{
		            			SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), 
		            											Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
		            		}
		                }
		            }
				}
			}
         }
	}
}
