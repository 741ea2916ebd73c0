/*
 * Adds the members of a child service's app account to Creator when that service is associated
 * with an org. processChildServiceUsersOnAssociation pages through the service's members 100 at a
 * time and skips the super admin. It hands flow members with role "2" and reports members with
 * role "1" to addAdministratorOnServiceAssociation. Every other member who has no active MyUsers
 * row with ROLE "4" is collected, and each page's collected members go to the Creator account in
 * one patchAll. addAdministratorOnServiceAssociation makes the member a Creator administrator, can
 * also add them to the reports or flow account, and then updates their invitation or their user
 * role.
 */
package com.zoho.creator.framework.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserRoleIntegrator;
import com.zoho.creator.iengine.query.directory.AppAccountMemberQuery;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class UsersResourceUtil {

	private static final Logger LOGGER = Logger.getLogger(UsersResourceUtil.class.getName());

	/**
	 * Exceptions are logged, not thrown. An error on one member skips only that member, a failed
	 * patchAll loses only that page's Creator update, and an error while fetching a page stops the
	 * paging. The total run time is logged at the end.
	 */
	public static void processChildServiceUsersOnAssociation(String orgId, String serviceName) {
		Long startTime = System.currentTimeMillis();
		try {
			Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
			// If serviceName is not a key of the map, appAccount is null and is passed to fetchAll
			// as it is.
			AppAccountBean appAccount = appAccounts.get(serviceName);
			// The role checks below apply only to these two service names. For any other service,
			// every member except the super admin goes down the MyUsers lookup path.
			boolean isAnalytics = serviceName.equals("reports");
			boolean isFlow = serviceName.equals("flow");

			AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();

			int page = 1;
			List<AppAccountMemberBean> creatorAppAccountMembersList = null;
			// The loop continues while getHasMore on the shared integrator instance, as left by
			// the last fetchAll, returns true, or until a page throws.
			do {
				try {
					AppAccountMemberQuery appAccountMemberQuery = new AppAccountMemberQuery();
					appAccountMemberQuery.setPage(String.valueOf(page));
					appAccountMemberQuery.setPerPage(String.valueOf(100));
					List<AppAccountMemberBean> appAccountMemberList = appAccountMemberIntegrator.fetchAll(orgId, appAccount, appAccountMemberQuery);
					// The super admin zuid is read again on every page and compared with each
					// member's zuid as a string.
					String zuid = String.valueOf(ZCAccountUsers.getInstance().getSuperAdminZuid());
					// A new list is made for each page, so each patchAll sends only that page's
					// members.
					creatorAppAccountMembersList = new ArrayList<AppAccountMemberBean>();
					for (AppAccountMemberBean appAccountMember : appAccountMemberList) {
						try {
							// A member with a null zuid is never treated as the super admin.
							if(appAccountMember.getZuid() != null && appAccountMember.getZuid().equals(zuid)) {
								LOGGER.log(Level.SEVERE, "UsersResourceUtil - Super Admin skipped {0}", appAccountMember.getZuid());
							}
							else {
								LOGGER.log(Level.SEVERE, "UsersResourceUtil - appAccountMember User Role {0}", appAccountMember.getUserRole());
								// For flow and reports, a member with a null user role throws
								// here, and the per-member catch logs it.
								if(isFlow && appAccountMember.getUserRole().equals("2")) {
									addAdministratorOnServiceAssociation(orgId, appAccounts, appAccountMember, false, true);
								}
								else if(isAnalytics && appAccountMember.getUserRole().equals("1")) {
									addAdministratorOnServiceAssociation(orgId, appAccounts, appAccountMember, true, false);
								}
	
								else {
									// Only members with no active MyUsers row that has ROLE "4"
									// and their email are queued, so users already present in
									// Creator are not patched again.
									SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
									selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
									Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), appAccountMember.getEmailId(), 0);
									criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "4", 0));
									criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0));
									selectQuery.setCriteria(criteria);
									DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
									if(dobj == null || dobj.isEmpty()) {
										// The patch bean carries only the user id.
										AppAccountMemberBean creatorAppAccountMember = new AppAccountMemberBean();
										creatorAppAccountMember.setUserId(appAccountMember.getUserId());
										creatorAppAccountMembersList.add(creatorAppAccountMember);
									}
									else {
										LOGGER.log(Level.SEVERE, "UsersResourceUtil - user in creator {0}", appAccountMember.getUserId());										
									}																		
								}
							}
						} catch(Exception e) {
							LOGGER.log(Level.SEVERE, "Error occured in processFlowUsersOnAssociation appAccountMember", e);
							LOGGER.log(Level.SEVERE, "Error occured in processFlowUsersOnAssociation appAccountMember {0}", appAccountMember.getUserId());
						}
					}

					// The call is skipped when nothing was queued, for example on a page made up
					// only of administrators and existing users.
					if(!creatorAppAccountMembersList.isEmpty()) {
						try {
							// Members are patched into the "creator" account, not into the service
							// account they were read from.
							AppAccountMemberIntegrator.getInstance().patchAll(orgId, appAccounts.get("creator"), creatorAppAccountMembersList);
						} catch(Exception e) {
							LOGGER.log(Level.SEVERE, "Error occured in processFlowUsersOnAssociation patchAll to Creator", e);
							LOGGER.log(Level.SEVERE, "Error occured in processFlowUsersOnAssociation patchAll to Creator {0}", page);
						}
					}
					// The page number advances only when the page succeeds. On failure the catch
					// breaks out, so later pages are never fetched.
					++page;
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Error occured in processFlowUsersOnAssociation pageNumber", e);
					LOGGER.log(Level.SEVERE, "Error occured in processFlowUsersOnAssociation pageNumber {0}", page);
					break;
				}
			} while(appAccountMemberIntegrator.getHasMore());
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured in processFlowUsersOnAssociation", e);
		}
		Long endTime = System.currentTimeMillis();
		// Converts milliseconds to seconds, for example 2500 ms gives 2.5.
		float duration = (float)(endTime - startTime) / 1000;
		LOGGER.log(Level.SEVERE, "Duration of processChildServiceUsersOnAssociation {0}", duration);
	}

	/**
	 * Each account update has its own catch, so a Creator failure still lets the reports and flow
	 * steps run. The invitation or role update runs last, and the outer catch logs any other
	 * error.
	 */
	private static void addAdministratorOnServiceAssociation(String orgId, Map<String, AppAccountBean> appAccounts, AppAccountMemberBean appAccountMember, boolean addToFlow, boolean addToAnalytics) {
		try {
			LOGGER.log(Level.SEVERE, "addAdministratorOnServiceAssociation {0}", appAccountMember.getUserId());
			AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
			try {
				AppAccountMemberBean creatorAppAccountMember = new AppAccountMemberBean();
				creatorAppAccountMember.setUserId(appAccountMember.getUserId());
				creatorAppAccountMember.setIsAdministrator(true);
				appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), creatorAppAccountMember);
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "addAdministratorOnServiceAssociation Failed - Creator", e);
				LOGGER.log(Level.SEVERE, "addAdministratorOnServiceAssociation Failed - Creator {0}", appAccountMember.getUserId());
			}

			// Nothing happens for reports when the org has no "reports" account in the map.
			if(addToAnalytics && appAccounts.get("reports") != null) {
				try {
					AppAccountMemberBean analyticsAppAccountMember = new AppAccountMemberBean();
					analyticsAppAccountMember.setUserId(appAccountMember.getUserId());
					analyticsAppAccountMember.setUserRoleId(Integer.valueOf("3"));
					appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), analyticsAppAccountMember);
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, "addAdministratorOnServiceAssociation Failed - Analytics", e);
					LOGGER.log(Level.SEVERE, "addAdministratorOnServiceAssociation Failed - Analytics {0}", appAccountMember.getUserId());
				}
			}

			// Nothing happens for flow when the org has no "flow" account in the map.
			if(addToFlow && appAccounts.get("flow") != null) {
				try {
					AppAccountMemberBean flowAppAccountMember = new AppAccountMemberBean();
					flowAppAccountMember.setUserId(appAccountMember.getUserId());
					flowAppAccountMember.setUserRoleId(Integer.valueOf("1"));
					appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("flow"), flowAppAccountMember);
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, "addAdministratorOnServiceAssociation Failed - Flow", e);
					LOGGER.log(Level.SEVERE, "addAdministratorOnServiceAssociation Failed - Flow {0}", appAccountMember.getUserId());
				}
			}

			// Confirmed members are identified by zuid and pending ones by email. A null user type
			// throws here, and the outer catch logs it after the account updates above have
			// already run.
			String identifier = "";
			if(appAccountMember.getUserType().equals("confirmed")) {
				identifier = appAccountMember.getZuid();
			}
			else if(appAccountMember.getUserType().equals("pending")) {
				identifier = appAccountMember.getEmailId();
			}

			LOGGER.log(Level.SEVERE, "addAdministratorOnServiceAssociation identifier {0}", identifier);
			// An email identifier marks the member's invitation as admin, and a numeric identifier
			// such as a zuid is passed to UserRoleIntegrator.update.
			if(IAMUtil.isValidEmailId(identifier)) {
				InvitationBean invitationBean = new InvitationBean();
				invitationBean.setEmailId(identifier);
				invitationBean.setIsAdmin(true);
				InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
				invitationIntegrator.update(orgId, invitationBean);
			}
			else if(StringUtils.isNumeric(identifier)) {
				UserRoleIntegrator userRoleIntegrator = UserRoleIntegrator.getInstance();
				userRoleIntegrator.update(orgId, identifier);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occurred while addAdministratorOnServiceAssociation", e);
		}
	}
}
