/*
 * Handles callbacks from the IAM framework and applies user and org lifecycle events to workspace
 * data kept in per-space and public databases. A user deletion cancels any pending plan downgrade,
 * marks the workspace and its GApps domain as closed, clears caches and then removes the user from
 * admin. Service-org resolution derives a portal name from the request URL or attributes, turns it
 * into a canonical screen name and matches it against the enabled service orgs. Primary-email
 * updates, bundle-org signups and org-status queries are handled here, while account-closure calls
 * are passed to the closure service. Most failures are logged and swallowed rather than thrown
 * back to the framework.
 */
package com.zoho.creator.authz.internal.iam;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.GrowthCampaignUtil;
import com.adventnet.appcreator.util.SnapshotMarkerUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Org;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.User;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.authz.iam.accountclosure.IAMAccountClosureService;
import com.zoho.creator.authz.internal.iam.accountclosure.CreatorAccountClosureServiceImpl;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cassandra.campaign.GrowthCampaign;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.signup.exception.BundleOrgCreationException;
import com.zoho.creator.signup.exception.WorkspaceNameChangeException;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IAM framework calls these overridden hooks; several of them have empty bodies or return a
 * constant null or false, so those events cause no local change.
 */
public class CreatorIAMHandler extends IAMHandler {

	/**
	 * All methods share this logger, and most traces go out at SEVERE even on the normal path, so
	 * filtering by level alone will not separate errors from tracing.
	 */
	private static final Logger LOGGER = Logger.getLogger(CreatorIAMHandler.class.getName());

	/**
	 * This hook and the next three delete callbacks have empty bodies, so IAM deletion of an app
	 * account, group, org or service org leaves local data untouched.
	 */
	@Override
	public void deleteAppAccount(String zaaid,HttpServletRequest request,HttpServletResponse response) throws IAMException { }

	@Override
	public void deleteGroup(long groupId,HttpServletRequest request,HttpServletResponse response) throws IAMException { }

	@Override
	public void deleteOrg(long orgId,HttpServletRequest request,HttpServletResponse response) throws IAMException { }

	@Override
	public void deleteServiceOrg(String zsoid,HttpServletRequest request,HttpServletResponse response) throws IAMException { }

	/**
	 * Closes the workspace owned by the deleted user and then removes the user from admin. On
	 * platform servers it goes straight to admin removal. Elsewhere it stops early for users with
	 * no creator record. A user without a workspace is only removed from admin.
	 */
	@Override
	public void deleteUser(long zuid,HttpServletRequest request,HttpServletResponse response) throws IAMException {
		try {
			LOGGER.log(Level.SEVERE, "DELETE_USERS :: Call Invoked for zuid - "+zuid);
			// getSpaceIdForAdminZuid returns a Long; String.valueOf turns a null Long into the
			// text "null", which the check below relies on to detect a user that owns no space.
			String spaceId = String.valueOf(SpaceUtil.getSpaceIdForAdminZuid(zuid));
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId = pMmbi.getCreatorUserIdByZid(zuid);
			// The early exit applies only off-platform; platform servers carry on without a
			// creator record because their branch needs only the zuid. Past this point on a
			// non-platform server, creatorUserId is non-null.
			if (creatorUserId == null && !AuthUtil.isPlatform()) {
				LOGGER.log(Level.SEVERE, "DELETE_USERS :: The user does not exist ");
				return;
			}
			LOGGER.log(Level.SEVERE, "DELETE_USERS :: spaceId - "+spaceId);
			// The workspace steps run only when the user owns a space; otherwise control falls
			// through to admin removal alone.
			if(!"null".equals(spaceId)) {
				// Platform servers skip subscription cancellation and status updates and return
				// right after admin removal.
				if(AuthUtil.isPlatform()) {
					IAMHandlerUtil.deleteUserFromAdmin(zuid);
					return;
				}
				// Subscription cleanup applies only once the workspace has actually been created,
				// because the transaction details come from that space's bean.
				if(SpaceUtil.isWorkspaceCreated(zuid) != SpaceUtil.NO_SPACE)
				{
					LOGGER.log(Level.SEVERE, "DELETE_USERS :: Space Created - Transaction related stuffs invoked");
					// The bean is looked up per space id, and its transaction details hold the
					// ZCTRANS_ID used to find scheduled downgrade tasks for this subscription.
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", spaceId);
					ZCTransactionDetails transActionObj = zohoCreatorBean.getZCTransacionDetails();
					SelectQueryImpl transqry = new SelectQueryImpl(new Table("Store_PlanDowngrade_Task"));
					String[] instId={"INSTANCE_ID"};
					String[] tiInstId={"SCHEDULE_ID"};
					// Joins each downgrade task to its scheduler input by matching INSTANCE_ID to
					// SCHEDULE_ID, so that both tables' columns come back in one DataObject.
					Join transjoin=new Join("Store_PlanDowngrade_Task","Scheduler_Task_Input",instId,tiInstId,2);
					transqry.addJoin(transjoin);
					transqry.addSelectColumn(new Column("Store_PlanDowngrade_Task","*"));
					transqry.addSelectColumn(new Column("Scheduler_Task_Input","*"));
					Criteria criteria = new Criteria(new Column("Store_PlanDowngrade_Task", "ZCTRANS_ID"),transActionObj.getZctransId(),0);
					transqry.setCriteria(criteria);
					Persistence pers = AppCreatorUtil.getPersistence(spaceId);
					// This inner try keeps a failed cancellation from stopping the status and
					// domain closure below; the error is only logged.
					try {
						DataObject transObj = pers.get(transqry);
						// The table is present only when at least one downgrade task matched. The
						// pending downgrade is then processed as CANCELLED for this space.
						if(transObj.containsTable("Store_PlanDowngrade_Task"))
						{
							UpdatePlanBean planBean = UpdatePlanImpl.getInstance(""+zuid);
							planBean.processDowngrade(spaceId, PricingConstants.SubscriptionMode.CANCELLED);	
						}
					} catch(Exception e1) {
						LOGGER.log(Level.SEVERE, "Problem while cancelling the subscription ", e1);
					}
				}

				// This is non-null here because both the missing-record exit and the platform
				// return come earlier; its zid is used only in the deactivation log below.
				ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(creatorUserId);
				// The space id is itself a zid, so this resolves the workspace's own creator
				// record, whose Spaceids and GApps_Domain rows are then closed.
				Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(Long.valueOf(spaceId));
				ZIDDetails zidDetailsForSpace = pMmbi.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
				// Rows already IAM_CLOSED are skipped, so a repeated delete call keeps the first
				// closure time in ACCESS_STATUS_MODIFIED_TIME. If the workspace has no details,
				// the status update is skipped.
				if (zidDetailsForSpace != null && zidDetailsForSpace.getAccessStatus().intValue() != Workspace.AccessStatus.IAM_CLOSED.getIntValue()) {
					LOGGER.log(Level.SEVERE, "DELETE_USERS :: getIsMarkedForDeleted - {0}, spaceIdCreatorUserId - {1}"
							, new Object[]{zidDetailsForSpace.getIsMarkedForDeleted(), spaceIdCreatorUserId});
					// Access status lives in the public database, so the update goes through its
					// write persistence rather than the per-space persistence.
					UpdateQuery accessStatusUpdateQuery = new UpdateQueryImpl("Spaceids");
					Criteria criteria = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
					accessStatusUpdateQuery.setCriteria(criteria);
					accessStatusUpdateQuery.setUpdateColumn("ACCESS_STATUS", Workspace.AccessStatus.IAM_CLOSED.getIntValue());
					accessStatusUpdateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
					PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(accessStatusUpdateQuery);
				}
				// The GApps domain is set to ACCOUNT_CLOSED without checking its current status,
				// so this runs on every call that reaches it.
				UpdateQuery query2 = new UpdateQueryImpl("GApps_Domain");
				query2.setCriteria(new Criteria(new Column("GApps_Domain","SPACE_ID_CREATOR_USER_ID"),spaceIdCreatorUserId,0));
				query2.setUpdateColumn("STATUS", GAppsIntegrationUtil.ACCOUNT_CLOSED);
				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(query2);

				LOGGER.log(Level.SEVERE, "DELETE_USERS :: The user is deactivated "+zidDetails.getZid());
				// Both the user's and the space's cached entries are cleared so that later lookups
				// read the closed status.
				SpaceUtil.clearCache(zuid);
				SpaceUtil.clearCache(Long.valueOf(spaceId));
			}
			// Off-platform this runs for every user who has a creator record, whether or not they
			// own a space.
			IAMHandlerUtil.deleteUserFromAdmin(zuid);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Problem while deleting the user :: zuid - "+zuid, e);
			String mailMsg = "Problem win IAMHandler.deleteUser :: ";
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.IAMHANDLER_DELETE_USER_ISSUE
					+" :: Problem in IAMHandler.deleteUser - " + request.getServerName()+mailMsg,e );
		}
	}

	/**
	 * Always returns null, so no app account is chosen as current.
	 */
	@Override
	public String getCurrentAppAccount(HttpServletRequest request, AppAccount[] appAccount, String zuid, String defaultZaaid) {
		return null;
	}

	/**
	 * Returns the zsoid of the first enabled service org whose domain matches the portal named by
	 * the request, or null. The portal name goes through several sources in turn, and later steps
	 * override earlier ones.
	 */
	@Override
	public String getCurrentServiceOrg(HttpServletRequest request,ServiceOrg[] serivceOrgs,String defaultZsoid) throws IAMException {
		// Requests to this fixed handler path never get a service org.
		if (request.getRequestURI().equals("/_zohoone_/zohandler")) {
			LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: OneZoho Call - Returning NULL!");
			return null;
		}

		// Platform servers, other than the listed service-creator host names, resolve the org from
		// the request directly and skip portal-name matching.
		if(DataModelConstants.IS_PLATFORM_SERVER && !ServiceCreatorUtils.SERVICE_CREATOR_SERVER_NAMES.contains(request.getServerName())) {
			ServiceOrg serviceOrg = ZohoCreatorPlatformUtil.getServiceOrg(request);
			return serviceOrg!=null?serviceOrg.getZsoid():null;
		}
		// With a null org array, nothing is matched and the method falls through to return null.
		if(serivceOrgs!=null) {
			String portalName = null;
			try {
				// The request attribute sharedBy takes precedence over the parameter of the same
				// name.
				portalName = (String)request.getAttribute("sharedBy");
				portalName=portalName==null?request.getParameter("sharedBy"):portalName;
				String url = request.getRequestURI();
				// Install pages ignore sharedBy and use the screen name of the current user's own
				// workspace.
				if (url.equals("/install.do")||url.equals("/userhome/installApp") || url.equals("/userhome/confirmInstall")) {
					Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentUser().getZuid());
					portalName = SpaceUtil.getScreenNameFromZid(spaceId);
				} else if (url.equals("/installApplication.do") || url.equals("/userhome/installApplication")) {
					// Application installs prefer the clientSharedByDisp parameter, then the
					// attribute, and finally the user's own workspace screen name.
					portalName = request.getParameter("clientSharedByDisp")!=null?request.getParameter("clientSharedByDisp"):(String)request.getAttribute("clientSharedByDisp");
					if(portalName==null) {
						Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentUser().getZuid());
						portalName = SpaceUtil.getScreenNameFromZid(spaceId);
					}
				} 
				/* Final try to get screenName from request url API_V2*/
				if(url.contains("api/v2")) {
					StringTokenizer urlSplits = new StringTokenizer(url.replace("/api/v2", ""),"/");
					portalName = urlSplits.nextToken();
				}
				LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: portalName from request - {0,e}", new Object[]{portalName});
				// As a last resort the first path segment is used. For "/userhome/acme/x" the
				// second segment "acme" is taken instead, or "" when there is none. Org-scoped
				// admin, developer and extension API paths take the org id parsed from the URI.
				if (portalName == null) {// Split RequestURI and get portal name
					String reqUri = request.getRequestURI();
					LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: RequestURI - {0,e}", new Object[]{reqUri});
					StringTokenizer urlSplits = new StringTokenizer(reqUri, "/");
					if (urlSplits.hasMoreTokens()) {
						portalName = urlSplits.nextToken();
						LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: Portal Name in split :: {0}", new Object[]{portalName});
						if ("userhome".equals(portalName) || "appbuilder".equals(portalName) || "app".equals(portalName)) {
							portalName = urlSplits.hasMoreTokens()?urlSplits.nextToken():"";
						} else if ("adminapi".equals(portalName) && reqUri.startsWith("/adminapi/v1/orgs/") 
								|| "developerapi".equals(portalName) && reqUri.startsWith("/developerapi/v1/orgs/") 
								|| "extensionapi".equals(portalName) && reqUri.startsWith("/extensionapi/v1/orgs/")) {
							portalName = ICRESTCommonUtil.getOrgId(reqUri);
						}
					}
				}
				LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: portalName from request url split - {0,e}", new Object[]{portalName});
				/* Get screen name using zid */
				if(Objects.nonNull(portalName)) {
					PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					Long creatorUserId = pMmbi.getCreatorUserIdByScreenName(portalName);
					if(Objects.isNull(creatorUserId) && NumberUtils.isNumber(portalName)) {
						creatorUserId = pMmbi.getCreatorUserIdByZid(Long.parseLong(portalName));
					}
					ZIDDetails zidDetails = creatorUserId!=null?pMmbi.getZIDDetailsByCreatorUserId(creatorUserId):null;
					if (zidDetails != null) {
						portalName = zidDetails.getScreenName();
						LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: Final portalName - {0,e}", new Object[]{portalName});
					} else {
						portalName = null;
					}
				} 
				LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: portalName to check - {0,e}", new Object[]{portalName});
				if(portalName!=null) {
					// The array order decides the result when several enabled orgs share the
					// domain.
					for(ServiceOrg serviceOrg:serivceOrgs) {
						if(serviceOrg.isEnabled()&&serviceOrg.isDomainExists(portalName)) {
							LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: return serviceOrg - {0,e}", new Object[]{serviceOrg.getZsoid()});
							return serviceOrg.getZsoid();
						}
					}
				}
			} catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: {0}", new Object[]{ex.getMessage()});
			}
		}
		LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: - Returning NULL!");
		return null;
	}

	/**
	 * This hook and the next two have empty bodies, so group, org and pre-close events change
	 * nothing here.
	 */
	@Override
	public void handleGroup(Group group,HttpServletRequest request,HttpServletResponse response) throws IAMException { }

	@Override
	public void handleOrg(Org arg0,HttpServletRequest request,HttpServletResponse response) throws IAMException { }

	@Override
	public void handlePreCloseAction(String reqId,String orgId,Properties arg2) throws IAMException {}

	/**
	 * Acts only when the request parameter userdb equals "UPDATE", and then propagates the user's
	 * new primary email. Off-platform, owners of a created workspace also get their MyUsers row
	 * and CRM records updated.
	 */
	@Override
	public void handleUser (User user, HttpServletRequest request,HttpServletResponse response) throws IAMException {

		try {
			// A null user returns here, before the try body does any work.
			if (user == null) {
				return;
			}
			LOGGER.log(Level.INFO, "CreatorIAMHandler handleUser");
			if (!(DataModelConstants.IS_PLATFORM_SERVER)) {
				String zuid = user.getZUID()+"";
				String userdb = request.getParameter("userdb");
				if("UPDATE".equals(userdb)){
					String primaryEmail = user.getPrimaryEmail();
					// An invalid address aborts before any table is touched, including the owner
					// user list.
					if(!IAMUtil.isValidEmailId(primaryEmail)) {
						LOGGER.log(Level.SEVERE, "INVALID_EMAIL :: {0,e}", primaryEmail);
						return;
					}
					// As in deleteUser, a missing space id shows up as the text "null".
					String scopeId = String.valueOf(SpaceUtil.getSpaceIdForAdminZuid(user.getZUID()));
					if (!("null".equals(scopeId))) {
						// The per-space and reference-table updates run only for created
						// workspaces; users without one skip to the owner-list update.
						if(SpaceUtil.isWorkspaceCreated(user.getZUID()) != SpaceUtil.NO_SPACE)
						{
							// primary mail update
							IAMHandlerUtil.updateEmailInGAppsDomainTable(scopeId,primaryEmail);
							IAMHandlerUtil.updateUserIdInReferenceTable(primaryEmail,scopeId);
							// Selects this zuid's MyUsers rows whose ROLE equals the string "1" in
							// the space's own database.
							SelectQuery zuidQuery = new SelectQueryImpl(new Table("MyUsers"));
							zuidQuery.addSelectColumn(new Column("MyUsers", "*"));
							Criteria myUsersCrit = new Criteria(new Column("MyUsers", "ZUID"), user.getZUID(), 0);
							myUsersCrit = myUsersCrit.and(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
							zuidQuery.setCriteria(myUsersCrit);
							DataObject myUserDO = null;
							// A read failure is only logged; myUserDO stays null, and both the row
							// update and the CRM update are skipped.
							try {
								myUserDO = AppCreatorUtil.getPersistence(scopeId).get(zuidQuery);
							}
							catch (DataAccessException e) {
								LOGGER.log(Level.SEVERE, "Error occurred for user + [" + zuid + "] - " + e.getMessage(), e);
							}
							if (myUserDO != null) {
								String oldEmailId = "";
								if (myUserDO.containsTable("MyUsers")) {
									// Only the first matching row is changed. oldEmailId stays ""
									// when no row is found, and a null EMAIL_ID value becomes the
									// text "null".
									Row myUserRow = myUserDO.getFirstRow("MyUsers");
									if (myUserRow != null) {
										oldEmailId = myUserRow.get("EMAIL_ID")+"";
										myUserRow.set("EMAIL_ID", primaryEmail);
										// Because the new address came from IAM, the invitation is
										// marked accepted in both the string and numeric status
										// columns.
										myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
										myUserRow.set("USER_CONFIRMATION_STATUS", com.zoho.creator.authz.user.User.InvitationStatus.ACCEPTED.getIntStatus());
										if (user != null) {
											myUserRow.set("FIRST_NAME", user.getFirstName());
											myUserRow.set("LAST_NAME", user.getLastName());
										}
										myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
										myUserDO.updateRow(myUserRow);
										AppCreatorUtil.getPersistence(scopeId).update(myUserDO);
									}
								}
								// The CRM EmailId field is updated in the Registration and
								// Potentials modules, passing both the old and the new address.
								List<String> updateModuleList = new ArrayList<String>();
								updateModuleList.add("Registration");
								updateModuleList.add("Potentials");
						        LOGGER.log(Level.SEVERE, "[EMAIL UPDATE] oldEmailId :: {0,e} currentEmailId :: {1,e}", new Object[]{oldEmailId, primaryEmail});
								BusinessUtil.updateCRMField("EmailId", primaryEmail, request, oldEmailId, updateModuleList, false);
							}
						}
					}
					// Runs for every valid UPDATE off-platform, whether or not a workspace exists.
					IAMHandlerUtil.updateOwnerUserList(primaryEmail, zuid, null, request);
				}
			}else {
				// Platform servers pass the email change, keyed by the request's server name, to
				// the service-creator utility instead.
				String action = request.getParameter("userdb");
				if("UPDATE".equals(action)){
					ServiceCreatorUtils.changePrimaryEmail(request.getServerName(), user.getPrimaryEmail(), user.getZUID());
				}
			}
		} catch (Exception ee) {
			LOGGER.log(Level.SEVERE, "Error :: ", ee);
			long zuid = -1;
			if(user.getZUID()!=-1) {
				zuid=user.getZUID();
			}
			String mailMsg = "Problem in IAMHandler.handleUser :: "+zuid;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.IAMHANDLER_HANDLE_USER_ISSUE
					+" :: Problem in IAMHandler.handleUser - " + request.getServerName()+mailMsg,ee);
		}

	}

	/**
	 * Empty body; parent-account user events are ignored.
	 */
	@Override
	public void handleUserInParentAccount(String arg0, JSONObject arg1)
			throws IAMException {
		
	}


	/**
	 * For each zid string in the "zids" array, reports whether its workspace is created. For
	 * example, {"zids":["101"]} returns {"zidData":[{"zid":"101","data":"true"}]} when the status
	 * equals WORKSPACE_CREATED. Any parse or lookup failure makes the whole call return null.
	 */
	@Override
	public JSONObject getOrgInformation(JSONObject dataJson) throws IAMException {
		LOGGER.log(Level.SEVERE, "CreatorIAMHandler getOrgInformation :: params : {0,e}", new Object[]{dataJson});
		try {
			JSONArray zidDataArray = new JSONArray();
			JSONArray zidArray = dataJson.getJSONArray("zids");
			for(int i=0;i<zidArray.length();i++) {
				Long zid = Long.parseLong(zidArray.getString(i));
				JSONObject zidDataObj = new JSONObject();
				zidDataObj.put("zid", zid.toString());
				zidDataObj.put("data", String.valueOf(SpaceUtil.WORKSPACE_CREATED == SpaceUtil.isWorkspaceCreated(zid)));
				zidDataArray.put(zidDataObj);
			}
			// The input object is replaced, so the response carries only zidData and none of the
			// request fields.
			dataJson = new JSONObject();
			dataJson.put("zidData", zidDataArray);
			return dataJson;
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting Org info", e);
		}
		return null;
	}

	/**
	 * Always returns false, so no org-id change is reported as done.
	 */
	@Override
	public boolean updateZOID(String fromZoid,String toZoid) throws IAMException {
		return false;
	}
	/**
	 * Returns org_status SUCCESS when a service org exists for the resolved space, or for
	 * creator-plus bundle orgs, when the bundle org matches orgId; otherwise it returns FAILURE.
	 */
	public JSONObject getOrgCreationInfo(String orgId, String currentUserZid) throws IAMException {

		JSONObject resultJson = new JSONObject();
		try {
			// FAILURE is set first, so an unmatched branch or an early exception such as a
			// non-numeric orgId leaves it in place.
			resultJson.put("org_status", "FAILURE");
			Long zuidLong = Long.valueOf(currentUserZid);
			Long spaceId = Long.parseLong(orgId);
			LOGGER.log(Level.SEVERE, "[ZCP Debug] platformClient = {0}, bookingsClient - {1}", new Object[]{PlatformUtil.isPlatformClient(spaceId), PlatformUtil.isBookingsClient(spaceId)});
			// orgId counts as the space id only for platform or bookings clients; for everyone
			// else the current user's admin space replaces it.
			if (!PlatformUtil.isPlatformClient(spaceId) && !PlatformUtil.isBookingsClient(spaceId)) 
				spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuidLong);
			ZohoOneOrg zoOrg = null;
			// A failed bundle lookup is treated as "not a bundle org" and leads to the service-org
			// existence check.
			try {
				zoOrg = ZohoOneAPIUtil.getZohoOneOrgByOrgId(Long.valueOf(orgId));
			}catch(Exception e) {
				LOGGER.log(Level.INFO, "CreatorIAMHandler - getOrgCreationInfo -  Not a Bundle Org {0}", orgId);
			}
			// For creator-plus orgs, success needs the CREATOR-type bundle org of the space to
			// have the same id: orgId "500" against a bundle org with id 500 gives SUCCESS, and
			// against 600 it stays FAILURE.
			if (zoOrg != null && zoOrg.isCreatorPlus()) {
				LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo -  zoOrg CREATORPLUS : {0,e}", zoOrg.getOrgId());
				ZohoOneOrg zoneOrg = ZohoOneAPIUtil.getZohoOneOrg(
						AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.valueOf(spaceId));
				if (zoneOrg != null) {
					LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo -  zoOrg CREATOR : {0,e}", zoneOrg.getOrgId());
					String zoneOrgId = String.valueOf(zoneOrg.getOrgId());
					if (zoneOrgId.equals(orgId)) {
						resultJson.put("org_status", "SUCCESS");
					}
				}   	    	  
			} else if (SpaceUtil.isServiceOrgExists(spaceId) || SpaceUtil.isServiceOrgExistsForBookings(spaceId)) {
				resultJson.put("org_status", "SUCCESS");
			}
			LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo -  spaceId : {0,e}", spaceId);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo", e);
			resultJson.put("org_status", "FAILURE");
		}
		LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo - orgId : {0,e} zuid : {1,e} resultJSON : {2}", new Object[]{orgId, currentUserZid, resultJson});
		return resultJson;
	}
	/**
	 * This stub and the three that follow return null or false without doing anything.
	 */
	public JSONObject handlePreSAMLAccountCreation(String callbackURL, String appType, String emailid, String samlIdName){
		return null;
	}
	public JSONObject handlePostSAMLAccountCreation(String zaid
			, String zaaid, String zuid, JSONObject customAttributes){
		return null;
	}
	public boolean isUserSpace(HttpServletRequest request, String zsoid) {
		return false;
	}
	public JSONObject validateFields(String reqInfo, JSONObject params) {
		return null;
	}
	/**
	 * Creates a bundle org through the signup flow from IAM-supplied fields. "result" is true for
	 * the two early exits (already a member, or invalid portal name) and false after an exception;
	 * a completed signup returns an empty object.
	 */
	public JSONObject updateFields(String reqInfo, JSONObject params) {
		JSONObject resultJSON = new JSONObject();
		Long spaceId = null;
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		try{
			// An existing service-org member is not signed up again, and "result" is true.
			if(SpaceUtil.isServiceOrgMember(user.getPrimaryEmail())) {
				LOGGER.log(Level.SEVERE, "updateFields - Already a ServiceOrgMember");
				resultJSON.putOpt("result", true);
				return resultJSON;	
			}

			boolean isAutoGeneratedPortalName = false;
			JSONObject signupparams = params.getJSONObject("params");
			String portalName = null;
			String displayName = null;
			if(signupparams.has("x_portal")){
				portalName = signupparams.getString("x_portal");
				if(!SignupUtil.validPortalName(portalName)){
					LOGGER.log(Level.SEVERE, "updateFields - Invalid PortalName {0}",portalName);
					resultJSON.putOpt("result", true);
					return resultJSON;	

				}
			}else {
				isAutoGeneratedPortalName = true;
			}
			if(signupparams.has("r_account.account_name")) {
				displayName = signupparams.getString("r_account.account_name");
			}

			// Missing phone or country code becomes "", and a blank phone is later not set on the
			// org.
			String phoneNumber = signupparams.has("x_contactnumber") ? signupparams.getString("x_contactnumber") : "";
			String countryCode = signupparams.has("x_phone_countrycode") ? signupparams.getString("x_phone_countrycode") :"";
			String refValue = null;
			if(signupparams.has("ref_value")){
				refValue = signupparams.getString("ref_value");
			}
			
			String zmc="";
			if(signupparams.has("x_zmc")){
				zmc = signupparams.getString("x_zmc");
			}
			String signupURL="";
			if(signupparams.has("x_signupurl")){
				signupURL = signupparams.getString("x_signupurl");							
			}
			// Plan precedence runs from the default bundle plan, to x_plan, to a complimentary
			// plan's base plan, to an enabled campaign's plan_no, and each later step overrides
			// the earlier one. For example, with both x_plan and an enabled x_event_name present,
			// the campaign plan wins.
			Integer defaultPlanNo = AccountProfile.getDefaultBundlePlanNo();
			Boolean isComplimentaryPlan = Boolean.FALSE;
			Integer noOfTrialDaysForComplimentaryPlan = null;
			Integer noOfTrialUsersForComplimentaryPlan = null;
			Integer finalPlanNo = defaultPlanNo;
			if(signupparams.has("x_plan")){
				//Non Basic Plans
				String passedPlan = signupparams.getString("x_plan");
				LOGGER.log(Level.SEVERE, "Passed Plan Number {0} ", passedPlan);
				finalPlanNo = SignupUtil.getIntitialPlan(passedPlan);
			}
			if(signupparams.has("x_complimentary_plan_id")){
				// A non-numeric id throws here and ends in the generic catch with "result" false.
				int planType = Integer.valueOf(signupparams.getString("x_complimentary_plan_id"));
				LOGGER.log(Level.SEVERE, "Complimentary Plan planType {0} ", planType);
				finalPlanNo = AccountProfile.getDefaultBundlePlanNo(); // Do not consider the passed x_plan for the complimentary plans, always consider the Default plan
				PricingUtil.ComplimentaryPlan complimentaryPlan = PricingUtil.ComplimentaryPlan.getComplementaryPlan(planType);
				// An unknown complimentary type leaves the default plan in place and does not flag
				// the plan as complimentary.
				if (complimentaryPlan != null) {
					noOfTrialDaysForComplimentaryPlan = complimentaryPlan.getExpiryInDays();

					Map<Integer, Long> complimentaryLimits = complimentaryPlan.getCustomLimits();
					// The trial user count is set only when the plan's custom limits carry the
					// USERS limit id.
					if(complimentaryLimits != null && complimentaryLimits.containsKey(Limit.USERS.getLimitId())) {
						noOfTrialUsersForComplimentaryPlan = complimentaryLimits.get(Limit.USERS.getLimitId()).intValue();
					}

					LOGGER.log(Level.SEVERE, "Complimentary Plan Trial Days {0} ", noOfTrialDaysForComplimentaryPlan);
					isComplimentaryPlan = Boolean.TRUE;
					// PE/BASIC PLAN ID
					finalPlanNo = complimentaryPlan.getbasePlanId();
				}
			}
			String eventName  = null;
			if(signupparams.has("x_event_name")) {
				// Campaign errors are only logged. A failure after plan_no has been read keeps
				// that plan but leaves isComplimentaryPlan false, so no trial days are applied.
				try {
					eventName = signupparams.getString("x_event_name");
					JSONObject confJson = GrowthCampaignUtil.getCampaignConfigurations(eventName);
					if(confJson.getInt("status") == GrowthCampaign.Status.ENABLED.getIntValue()) {
						JSONObject eventPlanInfo = confJson.getJSONObject("plan_details");
						finalPlanNo = eventPlanInfo.getInt("plan_no");
						noOfTrialDaysForComplimentaryPlan = eventPlanInfo.getInt("trial_days");
						// The users entry is optional; without it, no trial user limit is set.
						noOfTrialUsersForComplimentaryPlan = eventPlanInfo.has("users")?eventPlanInfo.getInt("users"):null;
						LOGGER.log(Level.SEVERE, "Event Plan Trial Days {0} ", noOfTrialDaysForComplimentaryPlan);
						if(confJson.getInt("type") == GrowthCampaign.Type.CROSS_SELL.getIntValue()) {
							LOGGER.log(Level.SEVERE, "CROSS SELL ONBOARD LOGGER ::: EVENT NAME - {0}", eventName);
						}
						isComplimentaryPlan = Boolean.TRUE;
					}
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Getting error when trying to get Signup Event details.", e);
				}
			}
			// A non-bundle plan throws IllegalStateException, which the generic catch turns into
			// "result" false before any signup happens.
			Preconditions.checkState(AccountProfile.isBundlePlan(finalPlanNo), "Invalid Creator Bundle Pricing Plan : %s", finalPlanNo);
			String finalPlanString = String.valueOf(finalPlanNo);
			LOGGER.log(Level.SEVERE, "Final Plan Number {0} & Plan String {1} ", new Object[]{finalPlanNo, finalPlanString});

			Lead lead;
			// A non-empty ref_value selects the Lead constructor that records the referral value.
			if(refValue != null && !(refValue.isEmpty())){
				lead = new Lead(user,finalPlanString,finalPlanString, zmc , signupURL, refValue, SecurityUtil.getCurrentRequest());
			}else{
				lead = new Lead(user,finalPlanString,finalPlanString, zmc , signupURL,  SecurityUtil.getCurrentRequest());
			}
			JSONObject marketingInfoJSON = lead.getCustomFieldData();
			SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
			signupInfo.setRemoteIPAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());
			signupInfo.setZohoCRMTracking(true);					
			signupInfo.setZohoMarketingCampaign(zmc);	
			signupInfo.setLead(lead);
			signupInfo.setC6Signup(true);
			signupInfo.setPlan(finalPlanString);
			signupInfo.setPlanNo(finalPlanNo);	
			signupInfo.setCreateBundle(Boolean.TRUE);	
			signupInfo.setAutoGeneratedPortalName(isAutoGeneratedPortalName);

			ServiceIntegOrgBean serviceIntegOrg = new ServiceIntegOrgBean();
			serviceIntegOrg.setDisplayName(displayName);
			serviceIntegOrg.setPortalName(portalName);

			// The country code is joined directly in front of the number, for example "91" plus
			// "9876543210" gives "919876543210". A pattern mismatch is only logged, and the phone
			// is still set.
			String phoneWithCountryCode = countryCode+phoneNumber;
			if(!StringUtils.isBlank(phoneNumber)) {
				if(!Lead.CRMPushPatterns.matches(phoneWithCountryCode, Lead.CRMPushPatterns.PHONE)) {
					LOGGER.log(Level.SEVERE, "Phone\'s Pattern is invalid - {0}",new Object[] {phoneWithCountryCode});
				}
				serviceIntegOrg.setPhone(phoneWithCountryCode);
			}
			
			// push_enabled is true only for non-empty marketing data; a null result is replaced
			// with a new object marked false.
			if(marketingInfoJSON != null && !marketingInfoJSON.isEmpty()) {
				marketingInfoJSON.put("push_enabled", true);
			}
			else if(marketingInfoJSON == null) {
				marketingInfoJSON = new JSONObject();
				marketingInfoJSON.put("push_enabled", false);
			}
			else if(marketingInfoJSON.isEmpty()) {
				marketingInfoJSON.put("push_enabled", false);
			}

			serviceIntegOrg.setPlanId(String.valueOf(AccountProfile.getBundlePlanId(finalPlanNo)));
			// Trial days, the user limit and the event name go on the org only for complimentary
			// or campaign plans, and the two listed event names also add an Edition_Registered
			// field.
			if(isComplimentaryPlan) {
				signupInfo.setEventName(eventName);
				serviceIntegOrg.setNoOfTrialDays(noOfTrialDaysForComplimentaryPlan);
				if(noOfTrialUsersForComplimentaryPlan != null) {
					serviceIntegOrg.setNoOfTrialUsers(noOfTrialUsersForComplimentaryPlan);
				}
				if("zc_ycp".equals(eventName) || "zc_ycp_90".equals(eventName)) {
					marketingInfoJSON.put("Edition_Registered", "Student Edition");
				}
			}
			serviceIntegOrg.setMarketingInfoJSON(marketingInfoJSON);
			signupInfo.setServiceIntegOrgBean(serviceIntegOrg);
			LOGGER.log(Level.SEVERE, "updateFields - BUNDLE ORG PLANID : {0}, marketingInfo :: {1}", new Object[]{serviceIntegOrg.getPlanId(), marketingInfoJSON});

			CreatorSignupBean csbean = new CreatorSignupImpl();
			// Signup creates the org and fills in the space id that the snapshot markers below
			// read from signupInfo.
			csbean.doSignup(signupInfo, user.getZuid());
			LOGGER.log(Level.SEVERE, "updateFields - Signup Completed");
			//Inserting Signup URL in Snapshot Markers
			if(StringUtils.isNotEmpty(signupURL)) {
				SnapshotMarkerUtil.addSnapshotMarker(SnapshotMarkerUtil.getMarkerIdBySystemName("signup_url"), signupURL, user.getZuid(), signupInfo.getSpaceId());
				// AI app creation prompt marker
				if(signupparams.has("x_launchpad_appmeta")) {
					String prompt = signupparams.getString("x_launchpad_appmeta");
					LOGGER.log(Level.INFO, "updateFields - Signup Completed - Idea to App prompt flow");
					SnapshotMarkerUtil.addSnapshotMarker(SnapshotMarkerUtil.getMarkerIdBySystemName("ai_appcreation_prompt"), prompt, user.getZuid(), signupInfo.getSpaceId());
				}else if(signupparams.has("x_cross_sell_appmeta")) {
					String prompt = signupparams.getString("x_cross_sell_appmeta");
					LOGGER.log(Level.INFO, "updateFields - Signup Completed - Cross sell AI Onboard Prompt flow");
					SnapshotMarkerUtil.addSnapshotMarker(SnapshotMarkerUtil.getMarkerIdBySystemName("ai_appcreation_prompt"), prompt, user.getZuid(), signupInfo.getSpaceId());
				}
			}
		} catch(BundleOrgCreationException | WorkspaceNameChangeException e) {
			LOGGER.log(Level.SEVERE, "Exception occurred in updateFields", e);
			SignupUtil.deletePublicDBEntriesAndCloseServiceOrg(spaceId, user.getZuid());
			resultJSON.putOpt("result", false);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception occurred in updateFields", e);
			resultJSON.putOpt("result", false);
		}
		return resultJSON;
	}
	
	/**
	 * This method and the account-closure methods below delegate to the closure service singleton
	 * and return its result unchanged; handlePreCloseMember only logs.
	 */
	public JSONObject preCloseMembersCheck(String requestId, String serviceOrgId, CloseAccountUtil.AccountCloseType accountCloseType, String zuid) throws IAMException{
		IAMAccountClosureService accountClosureService = CreatorAccountClosureServiceImpl.getInstance();
		return accountClosureService.preCloseMembersCheck(requestId, serviceOrgId, accountCloseType, zuid);
	}
	public JSONObject preCloseAccountCheck(String requestId, String serviceOrgId) throws IAMException{
		IAMAccountClosureService accountClosureService = CreatorAccountClosureServiceImpl.getInstance();
		return accountClosureService.preCloseAccountCheck(requestId, serviceOrgId);
	}
	public void handlePreCloseMember(String serviceOrgId, String zuid) throws IAMException{
		LOGGER.log(Level.SEVERE, "[IAM Close Account] : handlePreCloseMember - invoked for workspaceId :: {0}, zuid :: {1}", new Object[]{serviceOrgId, zuid});
	}
	public JSONObject closeMember(String serviceOrgId, String zuid, JSONObject params) throws IAMException{
		IAMAccountClosureService accountClosureService = CreatorAccountClosureServiceImpl.getInstance();
		return accountClosureService.closeMember(serviceOrgId, zuid, params);

	}
	public JSONObject closeAccount(String serviceOrgId) throws IAMException{
		IAMAccountClosureService accountClosureService = CreatorAccountClosureServiceImpl.getInstance();
		return accountClosureService.closeAccount(serviceOrgId);
	}
	public JSONObject deleteMembers(String requestId, String serviceOrgId) throws IAMException{
		IAMAccountClosureService accountClosureService = CreatorAccountClosureServiceImpl.getInstance();
		return accountClosureService.deleteMembers(requestId, serviceOrgId);
	}
	public JSONObject deleteAccount(String requestId, JSONArray serviceOrgIds) throws IAMException{
		IAMAccountClosureService accountClosureService = CreatorAccountClosureServiceImpl.getInstance();
		return accountClosureService.deleteAccount(requestId, serviceOrgIds);
	}
}
