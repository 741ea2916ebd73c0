/*
 * Serves account-level home actions: reading branding logo and favicon paths, verifying an NGO
 * token and sending a notice mail, listing the login user's shared workspaces, and changing their
 * default workspace. The methods share no state beyond the inherited request and response and the
 * logger. companyDetails and getWorkspaces pass results to the view through request attributes or
 * the value stack. verifyNGO, and getWorkspaces when asked for JSON, write straight to the
 * response writer.
 */
package com.zoho.creator.home.setup;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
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
import com.zoho.creator.authz.user.User;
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

public class AccountSetup extends HomeActions
{
	private static final long serialVersionUID = 5059079162271594219L;
	/**
	 * Per-instance logger; every log line in this class is written at SEVERE, including
	 * informational ones.
	 */
	Logger logger=Logger.getLogger(AccountSetup.class.getName());
	/**
	 * Keys of each workspace map built in getWorkspaces; the JSON branch reads the name back by
	 * WORKSPACE_NAME.
	 */
	private static final String MY_WORKSPACE="myWorkSpace";
	private static final String PENDING_STATUS="pendingStatus";
	private static final String WORKSPACE_NAME="workspaceName";
	/**
	 * Returned instead of a normal result when a C5 to C6 migration is running, so the caller can
	 * show a separate screen.
	 */
	private static final String C6_MIGRATION_IN_PROGRESS = "c6_migration_in_progress";

	
	/**
	 * Puts branding file paths and display names into request attributes. They are filled from the
	 * UserSettings row only when the account has no ZuidVsPlanNew entry; otherwise the lists stay
	 * empty and the names stay "".
	 */
	public String companyDetails() {
		HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
		String loginUser="";
		// A missing isOrg attribute counts as false.
		boolean isOrg=((Boolean)request.getAttribute("isOrg")==null)?false:(Boolean)request.getAttribute("isOrg");
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		List<String> fstorePaths = new ArrayList<String>();
		List<String> fstorePathsFavIcon = new ArrayList<String>();
		String faviconFileName = "";
		String logoFileName = "";
		if(user != null){
			loginUser=Long.toString(user.getZuid());
		}
		// For organisation requests the sharedBy attribute replaces the current user's zuid, even
		// when a user was found.
		if(isOrg){
			loginUser=(String)request.getAttribute("sharedBy");
		}
		try {
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(loginUser);
			Boolean isPresent = zuidVsPlanNew.isPresent();
			if(!isPresent) {
				
				Persistence persistence = AppCreatorUtil.getPersistence(loginUser);
				SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
				query.addSelectColumn(new Column("UserSettings", "*"));
				Criteria criteria = new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1);
				// Selects the shared settings row, stored under USER_ID -1, rather than a per-user
				// row.
				query.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1));
				DataObject dataObject = persistence.get(query);
				if(dataObject.containsTable("UserSettings")){
					Row r = dataObject.getRow("UserSettings");
					if(r != null){
						String dummyFile = (String)r.get("LOGO");
						String dummyFileFavIcon = (String)r.get("FAV_ICON");
						if(dummyFile != null && dummyFile.length() > 0){
							// Paths are stored with a leading slash so the view can append them to
							// a file-store base.
							fstorePaths.add("/"+dummyFile);
							// The display name drops everything up to the first underscore:
							// "123_logo.png" gives "logo.png". Without an underscore, indexOf
							// returns -1, so substring(0) keeps the whole name.
							logoFileName = dummyFile.substring(dummyFile.indexOf("_")+1);
						}
						if(dummyFileFavIcon!=null && dummyFileFavIcon.length()>0){
							fstorePathsFavIcon.add("/"+dummyFileFavIcon);
							faviconFileName = dummyFileFavIcon.substring(dummyFileFavIcon.indexOf("_")+1);
						}
					}
				}
			}
			request.setAttribute("fstorePaths", fstorePaths);
			request.setAttribute("fstorePathsFavIcon",fstorePathsFavIcon);
			request.setAttribute("faviconFileName",faviconFileName);
			request.setAttribute("logoFileName",logoFileName);
			request.setAttribute("status", "success");
			request.setAttribute("frompage", "rebranding");
		}
		catch (Exception exep) {
			// On failure, any paths already collected are still exposed, but the file-name
			// attributes are left unset.
			logger.log(Level.SEVERE,"[ACCOUNTSETUP_COMPANYDETAILS] Exception in getting company details for the user - "+homeInfo.getZuid()+" in scope - "+homeInfo.getScopeName()+" Exception ::: ",exep);
			request.setAttribute("status", "failure");
			request.setAttribute("fstorePaths", fstorePaths);
			request.setAttribute("frompage", "rebranding");
		}

		// Always returns "success"; callers tell outcomes apart by the "status" attribute.
		return "success";
	}
	/**
	 * Writes "exception", "true" or "false" as the whole response body. On a valid token it then
	 * enables feature 806 and mails the addresses configured under techsoupNotificationEmail.
	 */
	public void verifyNGO()
	{
		String token=request.getParameter("token");
		String message="exception";
		try
		{
			PrintWriter out=response.getWriter();
			// Feature 806 is the one enabled below. Once an account is verified, later calls stop
			// here and print "exception" without validating the token again.
			if(FeatureUtil.isFeatureEnabled(806) || !BusinessUtil.enableNGOVerfication())
			{
				out.print(message);
				return;
			}
			NGOValidator validator=NGOValidator.getInstance();
			boolean isValid=validator.validateAgentToken(token);
			message=String.valueOf(isValid);
			// The result is printed before the plan update and mail. The client can therefore
			// already have received "true" when a later step throws and is only logged.
			out.print(message);
			if(isValid)
			{
				UpdatePlanBean updatePlan=UpdatePlanImpl.getInstance();
				ZCAccount account=MetaManagerBeanImpl.getInstance().getAccount();
				String scopeId=account.getZohoSpaceId().toString();
				updatePlan.enableBetaFeature(806, 1);
				logger.log(Level.SEVERE, "[ACCOUNTSETUP_NGO] Mark as verified NGO : {0}",scopeId);
				String userDetails="https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/admin/home/userdetails?af_justification_code=Zoho_Initiated_Review&searchkey="+scopeId;
				String mailContent ="The following Creator Account is verified as Valid NGO by Techsoup."
						+"<br><br> Scope Id : "+scopeId+""
						+"<br> Data Center : "+DataModelConstants.ZC_SETUPNAME.toUpperCase()+""
						+"<br> For more details about the User, Refer the <a href=\""+userDetails+"\" target=\"_blank\">User Details page</a>";
				String fromEmail=DataModelConstants.mailApiEmailKey;
				String toEmails=PropertiesUtil.ZCProperties.get("techsoupNotificationEmail");
				// The configured value is a comma-separated list; each part becomes one recipient,
				// with no trimming.
				ArrayList<String> toEmailList=new ArrayList<String>(Arrays.asList(toEmails.split(",")));
				String subject="Verified NGO Account Notification";
				ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
				Mail mail = serviceDetailsImpl.getMailInstance(fromEmail,toEmailList,subject);
				mail.setMessage(mailContent, Mail.ContentType.HTML);
				mail.setMailType(2);
				mail.setScopeID(account.getZohoSpaceId());
				JSONObject respObj=mail.send();
				logger.log(Level.SEVERE, "[ACCOUNTSETUP_NGO] SEND MAIL RESP : {0,e}",respObj);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ACCOUNTSETUP_NGO] Exception while validating Token", e);
		}
	}
	   
	/**
	 * Builds the list of CREATOR-type workspaces shared with the login user, with the user's own
	 * workspace first. It renders a view, or writes a JSON picker list when isZohoOne is present.
	 */
	public String getWorkspaces() throws Exception {
		try {
			if(MigrationUtil.isC5C6MigrationInProgress()) {
				logger.log(Level.SEVERE, "[C5 To C6 Migration] :: C5 to C6 Migration is already in progress");
				// The view for the migration screen needs the screen name of the current space.
				request.setAttribute("screenName", AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId()));
				return C6_MIGRATION_IN_PROGRESS;
			}
			PublicUserMetaManagerBean publicUserMeta = PublicUserMetaManagerBeanImpl.getInstance();
			SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
			List<HashMap <String,String>> workspaces  = new ArrayList<>();
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUserZuid);
			String defaultScreenName = (defaultWorkspace != null) ? SpaceUtil.getScreenNameFromZid(defaultWorkspace) : "";
			// The login zuid is used as a zid to find the user's own workspace. If no details
			// exist, ownSpaceIdCreatorUserId stays null and no entry is marked as own.
			ZIDDetails zuidZidDetails = publicUserMeta.getZIDDetailsByCreatorUserId(publicUserMeta.getCreatorUserIdByZid(  Long.parseLong(loginUserZuid) )); 
			Long ownSpaceIdCreatorUserId  = null;
			if(Objects.nonNull(zuidZidDetails) && Objects.nonNull(zuidZidDetails.getSpaceIdCreatorUserId())) {	
				ownSpaceIdCreatorUserId  = zuidZidDetails.getSpaceIdCreatorUserId();
			}
			for(Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(Long.parseLong(loginUserZuid)) ) {			
				Long spaceIdCreatorUserId = publicUserMeta.getCreatorUserIdByZid(spaceId);
				ZIDDetails workspaceZidDetails = publicUserMeta.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
				Integer workspaceAccessStatus  = Objects.nonNull(workspaceZidDetails)? workspaceZidDetails.getAccessStatus() : null;
				// Active workspaces and access statuses 7 and 6 are listed
				boolean isWorkspaceEligibleToList = Objects.nonNull(workspaceAccessStatus) && (( workspaceAccessStatus.intValue() == SpaceUtil.SPACE_ACTIVE) || ( workspaceAccessStatus.intValue() == 7) || ( workspaceAccessStatus.intValue() == 6) );
				// Besides an eligible status, only workspaces whose account type equals CREATOR
				// are listed.
				if(isWorkspaceEligibleToList && workspaceZidDetails.getType().equals(com.zoho.creator.authz.workspace.Workspace.AccountType.CREATOR.getIntValue())) {
                    MangoBean mangoBean = MangoBean.newBiter(spaceId.toString());
					ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
					// Both lookups go through a MangoBean built from this workspace's id. userId
					// is null when the login user has no user record there.
					Long userId = mangoBean.bite(LuckyLambdas.rethrow(zcAccountUsers::getUserIdFromZuid), Long.valueOf(Long.parseLong(loginUserZuid)));
					zcAccountUsers = ZCAccountUsers.getInstance();
					MyUsers myUsers = mangoBean.bite(LuckyLambdas.rethrow(zcAccountUsers::getMyUserEntity), userId);
					HashMap <String,String> workspaceInfo = new HashMap<>(); 
					String screenName = workspaceZidDetails.getScreenName();					
					workspaceInfo.put(WORKSPACE_NAME,screenName);
                    // Pending means the user exists in the workspace with INVITED status. The null
                    // check comes first, so myUsers is read only when a user id was found.
                    if(userId != null && myUsers.getConfirmationStatus().equals(User.InvitationStatus.INVITED.getValue())){
						workspaceInfo.put(PENDING_STATUS,Boolean.toString(true));		
					}
					else {
						workspaceInfo.put(PENDING_STATUS,Boolean.toString(false));	
					}
					// The own workspace goes to index 0 so it is listed first. Only for it is the
					// C5/C6 upgrade flag put on the value stack.
					if(spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)){
						workspaceInfo.put(MY_WORKSPACE,Boolean.toString(true));
	                    addToValueStack("isC5C6ShowUpgrade", MigrationUtil.isC6MigrationEnabled(spaceId));
						workspaces.add(0,workspaceInfo);	
					}
					else {
						workspaceInfo.put(MY_WORKSPACE,Boolean.toString(false));
						workspaces.add(workspaceInfo);		
					}
				}
			}
			addToValueStack("pageFrom", request.getParameter("pageFrom"));
			addToValueStack("workspaceList",workspaces);
			addToValueStack("defaultWorkspace",defaultScreenName);
            // Without the isZohoOne parameter, the view renders from the value stack entries set
            // above.
            if(request.getParameter("isZohoOne")==null)
				return "success";
			String selectedPortal = request.getParameter("selectedPortal");
			JSONObject jsonResponse = new JSONObject();
			JSONArray workspacesJSONArray = new JSONArray();
			// Written as the string "true", not a JSON boolean.
			jsonResponse.put("hasManageOption", Boolean.toString(true));
			for (HashMap <String,String> workspaceInfo : workspaces) {
				String workspaceScreenName = workspaceInfo.get(WORKSPACE_NAME);
				JSONObject workspaceJSON = new JSONObject();
				workspaceJSON.put("key", workspaceScreenName);
				workspaceJSON.put("label", workspaceScreenName);
				// Only the entry matching selectedPortal gets is_selected; the others leave the
				// key out.
				if(Objects.nonNull(selectedPortal) && selectedPortal.equals(workspaceScreenName)) {
					workspaceJSON.put("is_selected", true);
				}
				workspacesJSONArray.put(workspaceJSON);

			}
			jsonResponse.put("list", workspacesJSONArray);
            response.setContentType("application/json;charset=UTF-8");
			response.getWriter().print(jsonResponse);
			// "none" is returned because the JSON body has already been written to the response.
			return "none";
		} catch (Exception exception) {
			// The exception is logged and rethrown, so the caller's error handling still runs.
			logger.log(Level.SEVERE, "exception in fetching workspaces :",exception);
			throw exception;
		}
	}
		
	/**
	 * Sets the login user's default workspace from the workspaceName parameter. The change is
	 * allowed only when that screen name resolves to a zid shared with the user.
	 */
	public String updateDefaultWorkspace() throws Exception {
		try {
			// Throws NumberFormatException if the login zuid is not numeric; it is logged and
			// rethrown like other failures.
			Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			String defaultWorkspaceChoice = request.getParameter(WORKSPACE_NAME);
			SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
			Long spaceId = SpaceUtil.getZidFromScreenName(defaultWorkspaceChoice);
			// An unknown or missing screen name gives a null zid and ends in the exception below.
			// The same happens for a workspace not shared with this user.
			if(Objects.nonNull(spaceId) && sharedWorkspacesApi.getWorkspacesForZohoUser(loginUserZuid).contains(spaceId)){
				SpaceUtil.updateDefaultWorkspace(loginUserZuid, defaultWorkspaceChoice);
			}
			else {
				throw new RuntimeException("The workspace is not shared for the user" + loginUserZuid);
			}
		} 
		catch(Exception exception){
			logger.log(Level.SEVERE,"Exception in updateDefaultWorkspace :",exception);
			throw exception;
		}
		return "success";
	}
}
