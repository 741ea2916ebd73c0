/*
 * Serves two actions chosen by the "action" parameter. "listPortals" collects the user's own
 * workspace and the organisation workspaces shared with the user into maps of portalName,
 * pendingStatus and myWorkSpace. It then either writes a key/label JSON list or stores the list as
 * request attributes with the own workspace first. "makeDefaultPortal" sets the user's default
 * workspace, but only to the user's display name or to the screen name of a workspace shared with
 * the user. Listing errors are logged and swallowed, while errors in setting the default are
 * rethrown as ServletException.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class PortalListing extends DispatchAction
{
	private static Logger logger = Logger.getLogger(PortalListing.class.getName());
	
	
	public  ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{					
		
		// An "action" value other than the two handled here skips both branches and reaches the
		// final "success" forward.
		if(request.getParameter("action").equals("listPortals")){
			try{
				
				List<HashMap<String, String>> portalList = new ArrayList<HashMap<String,String>>();
				String loginUser = (String) request.getAttribute("loginUser");
				HashMap<String, String> ownWorkspaceDetails = new HashMap<String, String>();
				// A null default workspace means none has been chosen, and the empty string is
				// then passed on as the default name.
				Long defaultWorkspace 	= SpaceUtil.getDefaultWorkspace(ZohoCreatorUtil.getLoginUserZuid());
				String defaultScreenName = defaultWorkspace != null ? SpaceUtil.getScreenNameFromZid(defaultWorkspace) : "";
				// Without a default workspace, the own entry is seeded from the display name and
				// is never shown as pending. A shared workspace flagged as the user's own can
				// still replace it in the loop below.
				if(defaultWorkspace == null)
				{
					HashMap<String, String> mMap = new HashMap<String, String>();
					mMap.put("portalName", (String) request.getAttribute("loginUserDisp"));
					mMap.put("pendingStatus","false");
					mMap.put("myWorkSpace","true");
					logger.log(Level.SEVERE,"The map value --> "+mMap);
					ownWorkspaceDetails= mMap;
				}
				else
				{	
					PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					ZCUsers user = pMmbi.getZCUsersByZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
					// For a migrated account, pendingStatus reflects whether the account user has
					// accepted; if no user ID is found, the key is left unset. A non-migrated
					// account leaves ownWorkspaceDetails empty at this point.
					if(user.isMigratedAccount())
					{
						HashMap<String, String> mMap = new HashMap<String, String>();
						mMap.put("portalName", (String) request.getAttribute("loginUserDisp"));
						ZCAccountUsers zcaccountusers =ZCAccountUsers.getInstance();
						Long userID = zcaccountusers.getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
						if(userID!=null){
						if(zcaccountusers.isAccepted(userID)){
						mMap.put("pendingStatus","false");
						}
						else{
						mMap.put("pendingStatus","true");
						}
					}
						mMap.put("myWorkSpace","true");
						ownWorkspaceDetails= mMap;
						logger.log(Level.SEVERE,"The map value --> "+mMap);
					
					}
				}
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				// The login user's creator user ID is compared with each shared workspace's
				// creator user ID to tell which workspace is the user's own.
				ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(Long.parseLong(loginUser)));
				Long ownSpaceIdCreatorUserId = null;
				JSONObject responseobj = new JSONObject();
				JSONArray portalScreenNameList= new JSONArray();
				String selectedPortal = request.getParameter("selectedPortal");
				if(zuidZidDetails != null)
				{
					if(zuidZidDetails.getSpaceIdCreatorUserId() != null)
					{
						ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
					}
				}
				// Only organisation accounts are listed, and only if they are not developer,
				// service developer or service client accounts and are not marked for deletion.
				for(Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(Long.parseLong(loginUser)))
				{
	    			
					ZCUsers user = pMmbi.getZCUsersByZuid(spaceId);
	    			Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
	    			ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
					boolean isClosed = zidDetails != null ? zidDetails.getIsMarkedForDeleted() : false;
	    			if(user != null && user.getIsOrg() && !user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && (!isClosed) && !user.isServiceCreatorClientAccount())
	    			{
	    				// The bean is looked up per workspace, so user IDs and confirmation status
	    				// are read from that workspace.
	    				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
		    			String screenName = user.getScreenName();
	    				HashMap<String, String> mMap = new HashMap<String, String>();
	    				mMap.put("portalName", screenName);
	    				Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
	    				// Only an INVITED confirmation status counts as pending; a user who is not
	    				// found in that workspace is shown as not pending.
	    				if(userID!=null && "INVITED".equals(zohoCreatorBean.getMyUserEntity(userID).getConfirmationStatus()))
	    				{
	    					mMap.put("pendingStatus","true");
	    				}
	    				else{
	    					mMap.put("pendingStatus","false");
	    				}
			
	    				// If ownSpaceIdCreatorUserId stayed null, this never matches and no
	    				// workspace is flagged as own. Only the own workspace enters the JSON list
	    				// here; the others are added from portalList in the JSON branch.
	    				if(spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId))
	    				{
	    					JSONObject portalObject = new JSONObject();
	    					portalObject.put("key",screenName);
	    					portalObject.put("label",screenName);
	    					if(selectedPortal != null && selectedPortal.equals(screenName))
	    					{
	    						portalObject.put("is_selected",true);
	    					}
	    					portalScreenNameList.put(portalObject);
	    					mMap.put("myWorkSpace","true");
	    					// This attribute is set only when an own workspace is matched, so it
	    					// is absent otherwise.
	    					request.setAttribute("isC5C6ShowUpgrade", MigrationUtil.isC6MigrationEnabled(spaceId));
	    				}
	    				else
	    				{
	    					mMap.put("myWorkSpace","false");
	    				}
	    				// The prefix filter applies only to portalList and ownWorkspaceDetails; an
	    				// own workspace with such a name has already been added to the JSON list
	    				// above.
	    				if(!screenName.startsWith("ZS_") && !screenName.startsWith("zs_")){
	    					// contains compares map contents, so an entry with the same name,
	    					// status and flag is not added twice.
	    					if(!portalList.contains(mMap))
	    					{
	    				        logger.log(Level.SEVERE,"the map value --> "+mMap.toString());
	    				        // A matched own workspace replaces any own entry seeded earlier,
	    				        // and a later match replaces an earlier one.
	    				        if(mMap.get("myWorkSpace").equals("true"))
	    				        {
	    				        	ownWorkspaceDetails = mMap;
	    				        }
	    				        else
	    				        {
	    				        	portalList.add(mMap);
	    				        }
	    					}
	    				}
		     
	    			}
		
				}
				// When this parameter is present, the JSON is written directly and null is
				// returned, so no forward happens and the attributes below are never set.
				if(request.getParameter("isZohoOne")!=null) {
					responseobj.put("hasManageOption", "true");
					for(HashMap<String, String> portalDetails : portalList)
					{
						String portaScreenName = portalDetails.get("portalName");
						JSONObject portalObject = new JSONObject();
						portalObject.put("key",portaScreenName);
    					portalObject.put("label",portaScreenName);
    					if(selectedPortal != null && selectedPortal.equals(portaScreenName))
    					{
    						portalObject.put("is_selected",true);
    					}
						portalScreenNameList.put(portalObject);
					}
					responseobj.put("list", portalScreenNameList);
					response.setContentType("application/json;charset=UTF-8");
					response.getWriter().print(responseobj);
					return null;
				}
				// The map stays empty for a non-migrated user who has a default workspace and no
				// matched own workspace; the list then holds only shared workspaces.
				if(!ownWorkspaceDetails.isEmpty()){
					portalList.add(0,ownWorkspaceDetails);
				}
				request.setAttribute("pageFrom", request.getParameter("pageFrom"));
				request.setAttribute("portalList", portalList);
				request.setAttribute("defaultWorkspace", defaultScreenName);
			}
			catch(Exception e){
				// Only the message is logged, and the method still forwards to "success" with
				// whatever attributes were already set.
				logger.log(Level.SEVERE, e.getMessage());
				
			}
			
		}
		else if(request.getParameter("action").equals("makeDefaultPortal")){
			try {
				boolean isValidPortal = false;
				String loginUserName = (String) request.getAttribute("loginUserDisp");
				String loginUserZuid = ZohoCreatorUtil.getLoginUserZuid();
				String portalName = request.getParameter("portalName");
				// The user's own display name is always accepted as a portal name; any other name
				// must match the screen name of a shared workspace.
				if(loginUserName.equals(portalName))
				{
					isValidPortal = true;
				}
				if(isValidPortal)
				{
					SpaceUtil.updateDefaultWorkspace(Long.parseLong(loginUserZuid), portalName);
					return mapping.findForward("success");
				}
				else
				{
					PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
					// The first workspace whose screen name matches sets the default and returns.
					// If none matches, nothing changes and the request still ends at "success"
					// below.
					for(Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(Long.parseLong(loginUserZuid)))
	                {
						ZCUsers user = pMmbi.getZCUsersByZuid(spaceId);
		    			String screenName = user != null ? user.getScreenName() : null;
	    				if(screenName != null && screenName.equals(portalName))
	    				{
	    					SpaceUtil.updateDefaultWorkspace(Long.parseLong(loginUserZuid), portalName);
	    					return mapping.findForward("success");
	    				}
	                }
				}
				
				
			}
			catch(Exception e){
				
				logger.log(Level.SEVERE, e.getMessage());
				throw new ServletException(e);
			}
		}
		
		// This forward is reached for an unknown action, a failed listing, a listing passed on as
		// attributes, or a rejected default change.
		return mapping.findForward("success");
			
	}
	
	
		
}
