/*
 * Handles account setup requests: it loads stored rebranding logo and favicon details, checks an
 * NGO agent token and records a valid result, lists the workspaces a login user may open, and
 * saves the user's default choice among them. Each entry point reads its input from the inherited
 * request and passes results back through request attributes, value-stack entries or text written
 * straight to the response. Where it returns a result name, the caller routes on that name.
 * Listing and default selection both check workspaces against the same consolidated list from
 * SharedWorkspacesFnBean, so a workspace can only become the default if that list holds it.
 */
package com.zoho.creator.home.setup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.accountdeletion.integrator.SASIntegrator;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace.AccountType;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.home.common.HomeActions;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.ngo.NGOValidator;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.mail.Mail;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountSetup extends HomeActions {

	private static final long serialVersionUID = 5059079162271594219L;

	Logger logger = Logger.getLogger(AccountSetup.class.getName());
	/**
	 * Keys of each workspace map built in getWorkspaces; WORKSPACE_NAME is also the request
	 * parameter that updateDefaultWorkspace reads.
	 */
	private static final String MY_WORKSPACE = "myWorkSpace";
	private static final String PENDING_STATUS = "pendingStatus";
	private static final String WORKSPACE_NAME = "workspaceName";

	/**
	 * Result name getWorkspaces returns instead of listing anything while a C5 to C6 migration
	 * runs.
	 */
	private static final String C6_MIGRATION_IN_PROGRESS = "c6_migration_in_progress";
	
	/**
	 * Used in getWorkspaces to skip any workspace whose data space does not exist.
	 */
	private final SASIntegrator sasIntegrator = SASIntegrator.getInstance();

	/**
	 * Always returns "success"; a failure shows only in the "status" attribute. Logo and favicon
	 * are looked up only when ZuidVsPlanNew reports no entry for the user, otherwise empty lists
	 * and empty names are published.
	 */
	public String companyDetails() {

		HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
		String loginUser = "";
		// A missing "isOrg" attribute counts as false.
		boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		List<String> fstorePaths = new ArrayList<String>();
		List<String> fstorePathsFavIcon = new ArrayList<String>();
		String faviconFileName = "";
		String logoFileName = "";
		if (user != null) {
			loginUser = Long.toString(user.getZuid());
		}
		// In an org context the "sharedBy" attribute replaces the current user's zuid, so the
		// sharing account's settings are read; with no user and no org, loginUser stays empty.
		if (isOrg) {
			loginUser = (String) request.getAttribute("sharedBy");
		}
		try {
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(loginUser);
			Boolean isPresent = zuidVsPlanNew.isPresent();
			if (!isPresent) {
				Persistence persistence = AppCreatorUtil.getPersistence(loginUser);
				SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
				query.addSelectColumn(new Column("UserSettings", "*"));
				Criteria criteria = new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1);
				query.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1));
				DataObject dobj = persistence.get(query);
				// Both checks fall through to the empty defaults when the table or row is absent.
				if (dobj.containsTable("UserSettings")) {
					Row r = dobj.getRow("UserSettings");
					if (r != null) {
						String dummyFile = (String) r.get("LOGO");
						String dummyFileFavIcon = (String) r.get("FAV_ICON");
						if (dummyFile != null && dummyFile.length()>0) {
							fstorePaths.add("/" + dummyFile);
							// The shown name is the part after the first underscore:
							// "123_logo.png" becomes "logo.png" while the path becomes
							// "/123_logo.png". With no underscore, indexOf gives -1 and the whole
							// name is kept.
							logoFileName = dummyFile.substring(dummyFile.indexOf("_") + 1);
						}
	
						if (dummyFileFavIcon != null && dummyFileFavIcon.length()>0) {
							fstorePathsFavIcon.add("/" + dummyFileFavIcon);
							faviconFileName = dummyFileFavIcon.substring(dummyFileFavIcon.indexOf("_") + 1);
						}
	
					}
				}
			}
			request.setAttribute("fstorePaths", fstorePaths);
			request.setAttribute("fstorePathsFavIcon", fstorePathsFavIcon);
			request.setAttribute("faviconFileName", faviconFileName);
			request.setAttribute("logoFileName", logoFileName);
			request.setAttribute("status", "success");
			request.setAttribute("frompage", "rebranding");
		} catch (Exception exep) {
			// On failure the favicon list and both file-name attributes are left unset; only the
			// logo paths gathered so far, status and frompage are published.
			logger.log(Level.SEVERE, "[ACCOUNTSETUP_COMPANYDETAILS] Exception in getting company details for the user - " + homeInfo.getZuid() + " in scope - " + homeInfo.getScopeName() + " Exception ::: ", exep);
			request.setAttribute("status", "failure");
			request.setAttribute("fstorePaths", fstorePaths);
			request.setAttribute("frompage", "rebranding");
		}
		return "success";
	}
	
	/**
	 * Writes "exception" to the response when feature 806 is already enabled or NGO verification
	 * is off, and "true" or "false" from token validation otherwise. Every exception is only
	 * logged, so nothing is printed if getting the writer fails.
	 */
	public void verifyNGO() {
		String token = request.getParameter("token");
		String message = "exception";
		try {
			PrintWriter out = response.getWriter();
			if((FeatureUtil.isFeatureEnabled(806)) || !BusinessUtil.enableNGOVerfication()) {
				out.print(message);
				return;
			}
			NGOValidator validator = NGOValidator.getInstance();
			boolean isValid = validator.validateAgentToken(token);
			message = String.valueOf(isValid);
			// The result is printed before the plan update and mail, so the caller sees it even if
			// those later steps throw.
			out.print(message);
			if (isValid) {
				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				String scopeId = account.getZohoSpaceId().toString();
				// This enables the same feature id checked at the start, so any later call for
				// this account returns "exception" early.
				updatePlan.enableBetaFeature(806, 1);
				logger.log(Level.SEVERE, "[ACCOUNTSETUP_NGO] Mark as verified NGO : {0}", scopeId);
				// Admin page link built from the rebranded server name, with the scope id as
				// search key.
				String userDetails = "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/admin/home/userdetails?af_justification_code=Zoho_Initiated_Review&searchkey="+scopeId;
				String mailContent = "The following Creator Account is verified as Valid NGO by Techsoup.<br><br> Scope Id : " + scopeId + "<br> Data Center : " + DataModelConstants.ZC_SETUPNAME.toUpperCase() + "<br> For more details about the User, Refer the <a href=\"" + userDetails + "\" target=\"_blank\">User Details page</a>";
				String fromEmail = DataModelConstants.mailApiEmailKey;
				String toEmails = PropertiesUtil.ZCProperties.get("techsoupNotificationEmail");
				// The property is split on commas with no trimming, so spaces around addresses are
				// kept.
				ArrayList<String> toEmailList = new ArrayList<>(Arrays.asList(toEmails.split(",")));
				String subject = "Verified NGO Account Notification";
				ServiceDetailsImpl  serviceDetailsImpl=ServiceDetailsImpl.getInstance();
				Mail mail=serviceDetailsImpl.getMailInstance(fromEmail,toEmailList,subject);
		        mail.setMessage(mailContent, Mail.ContentType.HTML);
		        mail.setMailType(2);
		        mail.setScopeID(account.getZohoSpaceId());
		        JSONObject respObj=mail.send();
		        logger.log(Level.SEVERE, "[ACCOUNTSETUP_NGO] SEND MAIL RESP : {0,e}", respObj);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ACCOUNTSETUP_NGO] Exception while validating Token", e);
		}
	}
	
	/**
	 * Returns C6_MIGRATION_IN_PROGRESS during migration, "success" to render the page from the
	 * value stack, or "none" after writing JSON when "isZohoOne" is present. Any exception is
	 * logged and rethrown.
	 */
	public String getWorkspaces() throws Exception {
		try {
			if (MigrationUtil.isC5C6MigrationInProgress()) {
				logger.log(Level.SEVERE, "[C5 To C6 Migration] :: C5 to C6 Migration is already in progress");
				// The screen name is the only attribute set for the migration result.
				request.setAttribute("screenName", AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId()));
				return C6_MIGRATION_IN_PROGRESS;
			}
			PublicUserMetaManagerBean publicUserMeta = PublicUserMetaManagerBeanImpl.getInstance();
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			List<HashMap<String,String>> workspaces = new ArrayList<>();
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUserZuid);
			// An empty string means the user has no default workspace.
			String defaultScreenName = (defaultWorkspace != null) ? SpaceUtil.getScreenNameFromZid(defaultWorkspace) : "";
			// Creator user id of the login user's own space, compared below to mark "my
			// workspace"; it stays null when no details exist.
			ZIDDetails zuidZidDetails = publicUserMeta.getZIDDetailsByCreatorUserId(publicUserMeta.getCreatorUserIdByZid(Long.parseLong(loginUserZuid)));
			Long ownSpaceIdCreatorUserId = null;
			if (Objects.nonNull(zuidZidDetails) && Objects.nonNull(zuidZidDetails.getSpaceIdCreatorUserId())){
				ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
			}
			for(Long spaceId : sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(Long.parseLong(loginUserZuid))) {
				try {
					Long spaceIdCreatorUserId = publicUserMeta.getCreatorUserIdByZid(spaceId);
					ZIDDetails workspaceZidDetails = publicUserMeta.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
					Integer workspaceAccessStatus = Objects.nonNull(workspaceZidDetails) ? workspaceZidDetails.getAccessStatus() : null;
					// A workspace is listed only if its access status is SPACE_ACTIVE, 7 or 6, its
					// type is CREATOR and its data space exists.
					boolean isWorkspaceEligibleToList = Objects.nonNull(workspaceAccessStatus) && (workspaceAccessStatus == SpaceUtil.SPACE_ACTIVE || workspaceAccessStatus == 7 || workspaceAccessStatus == 6);
					if(isWorkspaceEligibleToList && workspaceZidDetails.getType().equals(AccountType.CREATOR.getIntValue()) && sasIntegrator.doesDataSpaceExists(spaceId)) {
						// Both user lookups run through a MangoBean created from this workspace's
						// id, so they read that workspace's users.
						MangoBean mangoBean = MangoBean.newBiter(spaceId.toString());
						ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
						Long userId = mangoBean.bite(LuckyLambdas.rethrow(accountUsers::getUserIdFromZuid), Long.parseLong(loginUserZuid));
						ZCAccountUsers accountUsersForMyUsers = ZCAccountUsers.getInstance();
						MyUsers myUsers = mangoBean.bite(LuckyLambdas.rethrow(accountUsersForMyUsers::getMyUserEntity), userId);
						HashMap<String,String> workspaceInfo = new HashMap<>();
						String screenName = workspaceZidDetails.getScreenName();
						workspaceInfo.put(WORKSPACE_NAME, screenName);
						// Pending means the user's MyUsers confirmation status equals INVITED; a
						// null user id gives "false".
						if(userId != null && myUsers.getConfirmationStatus().equals(User.InvitationStatus.INVITED.getValue())) {
							workspaceInfo.put(PENDING_STATUS, Boolean.toString(true));
						} else {
							workspaceInfo.put(PENDING_STATUS, Boolean.toString(false));
						}
						// The user's own workspace is inserted at index 0 so it is listed first;
						// the rest keep loop order. A null own id never matches, so every entry
						// then gets "false".
						if(spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
							workspaceInfo.put(MY_WORKSPACE, Boolean.toString(true));
							workspaces.add(0, workspaceInfo);
						} else {
							workspaceInfo.put(MY_WORKSPACE, Boolean.toString(false));
							workspaces.add(workspaceInfo);
						}
					}
				} catch (Exception e){
					// A failure for any one workspace is logged with its id and rethrown, which
					// aborts the whole listing.
					logger.log(Level.SEVERE, "[AccountSetup] :: getWorkspaces :: scopeId : {0,e}", spaceId);
					throw e;
				}
			}
			addToValueStack("pageFrom", request.getParameter("pageFrom"));
			addToValueStack("workspaceList", workspaces);
			addToValueStack("defaultWorkspace", defaultScreenName);
			// Without "isZohoOne" the page is rendered from the three value-stack entries just
			// added.
			if (request.getParameter("isZohoOne") == null) {
				return "success";
			}
			String selectedPortal = request.getParameter("selectedPortal");
			JSONObject jsonResponse = new JSONObject();
			JSONArray workspacesJSONArray = new JSONArray();
			// Writes {"hasManageOption":"true","list":[{"key":name,"label":name}]}, where the key
			// and the label both hold the screen name. Only the entry whose name equals
			// "selectedPortal" also gets "is_selected": true.
			jsonResponse.put("hasManageOption", Boolean.toString(true));
			for(HashMap<String,String> workspaceInfo : workspaces) {
				String workspaceScreenName = workspaceInfo.get(WORKSPACE_NAME);
				JSONObject workspaceJSON = new JSONObject();
				workspaceJSON.put("key", workspaceScreenName);
				workspaceJSON.put("label", workspaceScreenName);
				if(Objects.nonNull(selectedPortal) && selectedPortal.equals(workspaceScreenName)) {
					workspaceJSON.put("is_selected", true);
				}
				workspacesJSONArray.put(workspaceJSON);
			}
			jsonResponse.put("list", workspacesJSONArray);
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().print(jsonResponse);
			return "none";
		}
		catch (Exception exception) {
			logger.log(Level.SEVERE, "exception in fetching workspaces :", exception);
			throw exception;
		}
	}
	
	/**
	 * Rejects a name that does not resolve to a space id, or whose id is not in the user's
	 * consolidated list, by throwing a RuntimeException. That exception is logged and rethrown
	 * like any other.
	 */
	public String updateDefaultWorkspace() throws Exception {
		try {
			Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			String defaultWorkspaceChoice = request.getParameter(WORKSPACE_NAME);
			SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
			Long spaceId = SpaceUtil.getZidFromScreenName(defaultWorkspaceChoice);
			if(!Objects.nonNull(spaceId) || !sharedWorkspacesFnBean.getAllWorkspacesConsolidatedForUser(loginUserZuid).contains(spaceId)) {
				throw new RuntimeException("The workspace is not shared for the user" + loginUserZuid);
			}
			// The screen name is stored, not the resolved space id.
			SpaceUtil.updateDefaultWorkspace(loginUserZuid, defaultWorkspaceChoice);
			return "success";
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception in updateDefaultWorkspace :", exception);
			throw exception;
		}
	}
}
