/*
 * Builds the home page's workspace lists and stores the user's chosen default workspace. Each
 * method identifies the signed-in user, either from the per-request HomePageInfo in
 * DashboardUtil.homePageInfo or from CreatorIAMUtil. It then walks the consolidated set of shared
 * workspace ids from SharedWorkspacesFnBean. Entries that are not organisation Creator spaces, or
 * whose ZIDDetails are marked for deletion, are dropped, and the user's own space is moved to
 * index 0. The listWorkspace and makeDefaultWorkspace actions push results to the value stack and
 * always return "success", while listWorkspaces writes JSON straight to the response. Every method
 * logs exceptions and does not rethrow them.
 */
package com.zoho.creator.home.setup;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.common.HomeActions;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Workspace extends HomeActions 
{
	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(Workspace.class.getName());

	/**
	 * Returns whatever SpaceUtil reports, which is null when no default is stored. If the lookup
	 * throws, it returns 0L instead, and callers' null checks then treat that as an existing
	 * default.
	 */
	private Long getDefaultWorkspace(Long zuid)
	{
		Long defaultWorkspace = 0L;

		try 
		{
			defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "[WORKSPACE] :: Exception on fetching default Workspace "+e.getMessage());
		}
		return defaultWorkspace;
	}

	/**
	 * Builds workspaceJSON from getWorkspaces plus the default workspace's screen name, or "" when
	 * none is stored. The raw "ajax" request parameter is passed to the view unchanged. If
	 * anything throws, the values pushed so far stay on the stack and "success" is still returned.
	 */
	public String listWorkspace()
	{
		try 
		{
			HomePageInfo workspaceInfo = DashboardUtil.homePageInfo.get();
			Long defaultWorkspace =  getDefaultWorkspace(workspaceInfo.getLoginUser().getZuid());
			String ajaxStatus = request.getParameter("ajax");

			JSONObject workspaceJSON = new JSONObject();
			workspaceJSON.put("workspaceList",getWorkspaces(workspaceInfo));
			workspaceJSON.put("defaultWorkspace", defaultWorkspace == null ? "" : SpaceUtil.getScreenNameFromZid(defaultWorkspace));

			addToValueStack("scopeName", workspaceInfo.getScopeName());
			addToValueStack("workspaceJSON", workspaceJSON);
			addToValueStack("ajaxStatus", ajaxStatus);
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "[WORKSPACE] :: Exception on Workspace Listing "+e.getMessage());
		}
		return "success";
	}

	/**
	 * Does nothing unless validateWorkspaceName accepts the requested name. The list and the
	 * current default are pushed before the store is changed, so the view sees the previous
	 * default. Whether a default row already exists, judged by a null result, selects update or
	 * insert.
	 */
	public String makeDefaultWorkspace()
	{
		try 
		{
			String workspaceName = request.getParameter("workspaceName");
			HomePageInfo workspaceInfo = DashboardUtil.homePageInfo.get();

			if(validateWorkspaceName(workspaceInfo,workspaceName))
			{
				String loginUserZuid = workspaceInfo.getLoginUser().getZuid().toString(); 
				JSONArray workspaceList = getWorkspaces(workspaceInfo);
				Long defaultWorkspace =  getDefaultWorkspace(workspaceInfo.getLoginUser().getZuid());

				addToValueStack("workspaceList", workspaceList);
				addToValueStack("defaultWorkspace", defaultWorkspace == null ? "" : SpaceUtil.getScreenNameFromZid(defaultWorkspace));

				if(defaultWorkspace != null) {
					SpaceUtil.updateDefaultWorkspace(Long.parseLong(loginUserZuid),workspaceName);
				}
				else {
					SpaceUtil.insertDefaultWorkspace(Long.parseLong(loginUserZuid),workspaceName);
				}

			}
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "[WORKSPACE] :: Exception on making Default Workspace "+e.getMessage());
		}
		return "success";
	}

	/**
	 * A name is accepted when it equals the user's own scope name or the screen name of a
	 * workspace from getWorkspacesForUser, compared case-sensitively. A null name matches neither
	 * and gives false. Any exception also gives false.
	 */
	private static boolean validateWorkspaceName(HomePageInfo workspaceInfo,String workspaceName)
	{
		try
		{
			String ownScopeName = workspaceInfo.getLoginUser().getOwnScopeName();
			if(ownScopeName != null && ownScopeName.equals(workspaceName))
			{
				return true;
			}
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			for(Long spaceId : sharedWorkSpacesFnBean.getWorkspacesForUser(workspaceInfo.getLoginUser().getZuid())) {
				ZCUsers user = pMmbi.getZCUsersBySpaceId(spaceId);
				if(user.getScreenName().equals(workspaceName))
				{
					return true;
				}
			}
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE, "[WORKSPACE] :: Exception on validating Default Workspace :: ",exp);
		}
		return false;
	}

	/**
	 * Returns maps with "portalName" and "myWorkSpace" keys, with the user's own workspace first
	 * when one was found. It follows the same steps as getWorkspaces but filters differently and
	 * tracks no pending status.
	 */
	public static List<HashMap<String, String>> getWorkspacesforSetup(HomePageInfo workspaceInfo)
	{
		List<HashMap<String, String>> portalList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> ownWorkspaceDetails = new HashMap<String, String>();
		try
		{
			Long defaultWorkspace =  SpaceUtil.getDefaultWorkspace(workspaceInfo.getLoginUser().getZuid());
			// With no stored default, the own scope name becomes a provisional own entry.
			// Otherwise one is made only for a migrated account that is not a service org. Both
			// can be replaced in the loop below.
			if(defaultWorkspace == null)
			{
				HashMap<String, String> mMap = new HashMap<String, String>();
				mMap.put("portalName", workspaceInfo.getLoginUser().getOwnScopeName());
				mMap.put("myWorkSpace", "true");
				ownWorkspaceDetails = mMap;
			}
			else
			{
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails user = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid())));
				if(user != null && user.getIsMigratedAccount() && !user.getIsServiceorg())
				{
					HashMap<String, String> mMap = new HashMap<String, String>();
					mMap.put("portalName", workspaceInfo.getLoginUser().getOwnScopeName());
					mMap.put("myWorkSpace", "true");
					ownWorkspaceDetails = mMap;
				}
				
			}
			
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(workspaceInfo.getLoginUser().getZuid()));

			// Stays null when the user has no ZIDDetails, and then no shared space is marked as
			// the user's own.
			Long ownSpaceIdCreatorUserId = null;
			if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null)
			{
				ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
			}
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			for(Long spaceId : sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(workspaceInfo.getLoginUser().getZuid())) {
				ZCUsers user = pMmbi.getZCUsersBySpaceId(spaceId);
				Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
				ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
				boolean isClosed = zidDetails != null ? zidDetails.getIsMarkedForDeleted() : false;
				// Keeps organisation spaces only, and excludes developer accounts, service
				// developer and client accounts, and spaces marked for deletion.
				if(user != null && user.getIsOrg() && !user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && !user.isServiceCreatorClientAccount() && !isClosed)
				{
					String screenName = user.getScreenName();
					HashMap<String, String> mMap = new HashMap<String, String>();
					mMap.put("portalName", screenName);
					if(spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
						mMap.put("myWorkSpace", "true");
					} else {
						mMap.put("myWorkSpace", "false");
					}
					
					// Names starting with "ZS_" or "zs_" are skipped. Map equality blocks exact
					// duplicates. A space flagged as the user's own replaces the provisional entry
					// instead of being appended, so at most one own entry survives.
					if (!screenName.startsWith("ZS_") && !screenName.startsWith("zs_")) {
						if (!portalList.contains(mMap)) {
							if (mMap.get("myWorkSpace").equals("true")) {
								ownWorkspaceDetails = mMap;
							} else {
								portalList.add(mMap);
							}
						}
					}
				}
			}
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage());
		}

		// Runs even after an exception in the try block, so a partly built list still gets the own
		// entry at index 0.
		if(!ownWorkspaceDetails.isEmpty())
		{
			portalList.add(0, ownWorkspaceDetails);
		}
		
		return portalList;
	}

	/**
	 * Writes {"myworkspaces":[...]} as UTF-8 JSON. Each entry carries workspace_name, url and
	 * is_own_space, plus is_default on the default space only.
	 */
	public void listWorkspaces() {
		JSONObject responseJSON = new JSONObject();
		String url;
		JSONObject workspaceJson;
		
		List<JSONObject> workspacesList = new ArrayList<JSONObject>();
		try {
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(loginUserZuid));
			Long ownSpaceIdCreatorUserId = null;
			Long ownSpaceId = null;
			if (zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null) {
				ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
				ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			}
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			Set<Long> userWorkSpaceList = sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(loginUserZuid);
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUserZuid);
			JSONObject ownspace = null;
			// A placeholder own entry goes first when there is no stored default but the user
			// administers a space, or when the consolidated set is empty. For example, an empty
			// set yields a list holding just that placeholder.
			if ((defaultWorkspace == null && ownSpaceId != null) || userWorkSpaceList.isEmpty()) {
				ownspace = new JSONObject();
				String spaceName = SpaceUtil.getScreenNameFromZid(ownSpaceId);
				ownspace.put("workspace_name", spaceName);
				ownspace.put("is_own_space", "true");
				workspacesList.add(0, ownspace);
			}
			for (Long spaceId : userWorkSpaceList) {
				ZCUsers user = pMmbi.getZCUsersBySpaceId(spaceId);
				Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
				ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
				boolean isClosed = zidDetails != null ? zidDetails.getIsMarkedForDeleted() : false;
				if (user != null && user.getIsOrg() && user.isCreatorAccount() && !isClosed) {
					String screenName = user.getScreenName();
					// Spaces for which SpaceUtil.isC6Account is true link to
					// /userhome/<name>/admindashboard, and all others link to /dashboard.
					if (SpaceUtil.isC6Account(spaceId)) {
						url = "/userhome/"+screenName+"/admindashboard";
					} else {
						url = "/userhome/"+screenName+"/dashboard";
					}
					workspaceJson = new JSONObject();
					workspaceJson.put("workspace_name", screenName);
					workspaceJson.put("url", url);
					if (spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
						workspaceJson.put("is_own_space", "true");
					} else {
						workspaceJson.put("is_own_space", "false");
					}
					// is_default is added only on a match, so clients must treat a missing key as
					// false.
					if (defaultWorkspace != null && defaultWorkspace.equals(spaceId)) {
						workspaceJson.put("is_default", "true");
					}
					
					if (!screenName.startsWith("ZS_") && !screenName.startsWith("zs_")) {
						// When the placeholder exists and this is the admin space, the full entry
						// with its url overwrites slot 0, so the own space stays first without
						// being listed twice.
						if (ownspace != null && spaceId.equals(ownSpaceId)) {
							workspacesList.set(0, workspaceJson);
						} else if (!workspacesList.contains(workspaceJson)) {
							workspacesList.add(workspaceJson);
						}
					}
				}
			}
			responseJSON.put("myworkspaces", workspacesList);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(responseJSON);
		} catch (Exception exception) {
			// On failure nothing is written, so the client receives an empty response body.
			logger.log(Level.SEVERE, "[WORKSPACE] - Exception on fetching WorkSpace :: {0}", exception.getMessage());
		}
	}
	
	/**
	 * Returns JSON objects with workspaceName, pendingStatus and myWorkSpace, with the own
	 * workspace first when found. A failure partway through still returns what was collected so
	 * far.
	 */
	public static JSONArray getWorkspaces(HomePageInfo workspaceInfo)
	{
		JSONArray workspaceList = new JSONArray();
		JSONObject ownWorkspaceDetails = new JSONObject();
		try
		{
			
			Long defaultWorkspace =  SpaceUtil.getDefaultWorkspace(workspaceInfo.getLoginUser().getZuid());
			if(defaultWorkspace == null)
			{
				JSONObject workspaceDetails = new JSONObject();
				workspaceDetails.put("workspaceName", workspaceInfo.getLoginUser().getOwnScopeName());
				workspaceDetails.put("pendingStatus", "false");
				workspaceDetails.put("myWorkSpace", "true");
				ownWorkspaceDetails = workspaceDetails;
			}
			else
			{
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails user = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(workspaceInfo.getLoginUser().getZuid()));
				// For the migrated own space, pendingStatus comes from ZCAccountUsers acceptance.
				// If the user has no account user id, the pendingStatus key is left out entirely.
				if(user.getIsMigratedAccount() && !user.getIsServiceorg())
				{
					JSONObject workspaceDetails = new JSONObject();
					workspaceDetails.put("workspaceName", workspaceInfo.getLoginUser().getOwnScopeName());
					ZCAccountUsers zcaccountusers = ZCAccountUsers.getInstance();
					Long userID = zcaccountusers.getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
					if(userID != null)
					{
						if(zcaccountusers.isAccepted(userID))
						{
							workspaceDetails.put("pendingStatus", "false");
						}
						else
						{
							workspaceDetails.put("pendingStatus", "true");
						}
					}
					workspaceDetails.put("myWorkSpace", "true");
					ownWorkspaceDetails = workspaceDetails;
				}
				
			}
			
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(workspaceInfo.getLoginUser().getZuid()));

			Long ownSpaceIdCreatorUserId = null;
			if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null)
			{
				ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
			}
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			for(Long spaceId : sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(workspaceInfo.getLoginUser().getZuid())) {
				ZCUsers user = pMmbi.getZCUsersBySpaceId(spaceId);
				Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
				ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
				boolean isClosed = zidDetails != null ? zidDetails.getIsMarkedForDeleted() : false;
				if(user != null && user.getIsOrg() && user.isCreatorAccount() && !isClosed)
				{
					String screenName = user.getScreenName();
					// Looks up the space-scoped ZohoCreatorBean by space id to find the signed-in
					// user's entity there. A confirmation status of "INVITED" marks the workspace
					// as pending. A user absent from that space gets "false".
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",spaceId.toString());
					Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
					JSONObject workspaceDetails = new JSONObject();
					workspaceDetails.put("workspaceName", screenName);
					if(userID != null && "INVITED".equals(zohoCreatorBean.getMyUserEntity(userID).getConfirmationStatus()))
					{
						workspaceDetails.put("pendingStatus", "true");
					}
					else
					{
						workspaceDetails.put("pendingStatus", "false");
					}
					if(spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
						workspaceDetails.put("myWorkSpace", "true");
					} else {
						workspaceDetails.put("myWorkSpace", "false");
					}
					
					// Only spaces whose ZIDDetails type is 1 are kept, and, unlike the setup list,
					// there is no "ZS_" prefix filter here. contains relies on JSONObject map
					// equality, so exact duplicates are skipped.
					if (zidDetails != null && zidDetails.getType().intValue() == 1) {
						if (!workspaceList.contains(workspaceDetails)) {
							if (workspaceDetails.get("myWorkSpace").equals("true")) {
								ownWorkspaceDetails = workspaceDetails;
							} else {
								workspaceList.add(workspaceDetails);
							}
						}
					}
				}
			}
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[WORKSPACE] :: Exception on fetching WorkSpace "+e.getMessage());
		}
		// The own entry, provisional or found in the loop, is inserted at index 0 only if one was
		// set.
		if(!ownWorkspaceDetails.isEmpty())
		{
			workspaceList.add(0, ownWorkspaceDetails);
		}
		
		return workspaceList;
	}
}
