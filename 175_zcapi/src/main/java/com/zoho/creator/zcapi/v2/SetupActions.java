/*
 * Serves three workspace endpoints for the logged-in user, and each one writes a JSON object with
 * code 3000 through writeToStream from ApiActionBean. getWorkspaces walks the spaces the user
 * belongs to and keeps organisation spaces that are not developer or client accounts and whose
 * screen name lacks a ZS_ or zs_ prefix. It flags the default space and the user's own space.
 * makeDefaultWorkspace resolves a workspace name from the request, checks that the user belongs to
 * it, and then stores it as the default. checkScopeIDExists asks the collaboration bean whether a
 * named data space exists.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupActions extends ApiActionBean{

	private static Logger logger = Logger.getLogger(SetupActions.class.getName());
	
	
	/**
	 * Exceptions are logged and swallowed, and the response is still written; because workspaces
	 * and code are put only after the loop, a failure anywhere yields an empty JSON object.
	 */
	public void getWorkspaces() throws Exception{
    	JSONObject workSpaceList = new JSONObject();
    	try{
    		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
    		// Default workspace id of the login user, compared with each space id below to decide
    		// isdefault.
    		Long currentScopeId = SpaceUtil.getDefaultWorkspace(ZohoCreatorUtil.getLoginUserZuid());	
    		JSONArray workSpaces = new JSONArray();
    		UserOf userOf = new UserOf(Long.parseLong(getLoginUser()));
    		// Goes from the login zuid to its creator user id and then to its ZID details; the
    		// space-level creator user id found there marks the user's own workspace, and it stays
    		// null when details are missing, so no entry then gets my_workspace.
    		ZIDDetails zuidZidDetails =  pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid())));
            Long ownSpaceIdCreatorUserId = null;
            if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null) {
            	ownSpaceIdCreatorUserId =zuidZidDetails.getSpaceIdCreatorUserId();
            }
            for (Long spaceId : userOf.getUserOfList()) {
            	ZCUsers user = pMmbi.getZCUsersByZuid(spaceId);
            	Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
                // Null users, non-organisation accounts and any developer or client account are
                // skipped.
                if(user != null && (user.getIsOrg() && !(user.isCreatorDeveloperAccount() || user.isServiceCreatorDeveloperAccount() || user.isServiceCreatorClientAccount()))) {
                	String screenName = user.getScreenName() != null ? user.getScreenName() : "";
                	// Only the exact prefixes ZS_ and zs_ are excluded, so a name such as Zs_x is
                	// listed; a null screen name becomes empty and the space is listed with an
                	// empty name.
                	if(!(screenName.startsWith("ZS_")) && !(screenName.startsWith("zs_"))) {
               		 	JSONObject workspaceobj = new JSONObject();
               		 	workspaceobj.put("name", screenName);
               		 	workspaceobj.put("id", spaceId);
               		 	workspaceobj.put("is_c6_workspace", SpaceUtil.isC6Account(spaceId));
               		 	// isdefault and my_workspace are added only when true and never written as
               		 	// false.
               		 	if(spaceId.equals(currentScopeId)) {
               		 		workspaceobj.put("isdefault", true);
               		 	}
               		 	if(spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
               		 		workspaceobj.put("my_workspace", true);
               		 	}
               		 	workSpaces.put(workspaceobj);
                	}
                }
            }
        	workSpaceList.put("workspaces", workSpaces);
        	workSpaceList.put("code", 3000);
    	}
    	catch (Exception e) {
    		logger.log(Level.SEVERE, "Error in getting workspaces",e);
		}
    	writeToStream(workSpaceList);
    }
	
	public void makeDefaultWorkspace() throws Exception {
		String loginUserZuid = ZohoCreatorUtil.getLoginUserZuid();
		String portalName = (String) request.getAttribute("workspaceName");
		Long workspaceId = null;
    	JSONObject respObj = new JSONObject();
		// When workspaceName is given it must resolve to a zid, else WORKSPACE_NOT_FOUND is
		// thrown; unlike getWorkspaces, exceptions here reach the caller.
		if(portalName != null) {
			workspaceId = SpaceUtil.getZidFromScreenName(portalName);
			if(workspaceId == null) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKSPACE_NOT_FOUND);
			}
		}
		UserOf userOf = new UserOf(Long.parseLong(getLoginUser()));
		Boolean isAllowed = userOf.getUserOfList().contains(workspaceId);
		if(!isAllowed) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SWITCH_WORKSPACE_PERMISSION_DENIED);
		}
		// The default is saved by screen name rather than by the resolved id, and the response
		// echoes that same name.
		SpaceUtil.updateDefaultWorkspace(Long.parseLong(loginUserZuid), portalName);
    	respObj.put("code", 3000);
    	respObj.put("default_workspace", portalName);
    	writeToStream(respObj);
	}
	
	public void checkScopeIDExists() throws Exception
	{
		// The attribute named workspaceId is read as a name and passed unchanged to
		// dataSpaceExists.
		String workspaceName = (String) request.getAttribute("workspaceId");
		
		Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");
    	
    	JSONObject responseObj = new JSONObject();
    	responseObj.put("code", 3000);
    	responseObj.put("workspace_exist", c.dataSpaceExists(workspaceName));
    	writeToStream(responseObj);
	}
}
