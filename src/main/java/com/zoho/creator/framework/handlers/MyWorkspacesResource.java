/*
 * Serves the current user's list of workspaces and lets them change their default workspace.
 * fetchAll builds one resource object per eligible workspace, holding its name, a dashboard URL
 * and own-space and default flags, and puts the user's own space first. For PUT requests,
 * authorize rejects a workspace name whose space is outside the user's membership set. update
 * stores the new default only for the caller's own id, and only when the user belongs to that
 * space or is its admin. All three methods resolve spaces through SpaceUtil, and getWorkspaceUrl
 * builds each URL from the current request.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MyWorkspacesResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(MyWorkspacesResource.class.getName());
	
	/**
	 * JSON keys and values used in both the listed resource objects and the update response.
	 */
	private static final String WORKSPACE_NAME = "workspace_name";
	private static final String IS_OWN_SPACE = "is_own_space";
	private static final String IS_DEFAULT = "is_default";
	private static final String WORKSPACEC_URL = "url";
	private static final String WORKSPACE_CHANGE_SUCCESS_MSG = "Default Workspace Updated!";
	private static final String MESSAGE = "message";
	

	public void authorize(ICRESTUri uri, ICRESTConstants.Method method, ICRESTRepresentation rr)
			throws ICRESTException {
		 
		// Only PUT is checked. Every other method passes without checks.
		if (method.equals(ICRESTConstants.Method.PUT)) {
			List<ResourceObject> resourceObjectList = rr.getResourceObjects();
			// A PUT with no resource objects is let through here.
			if ((resourceObjectList == null) || resourceObjectList.isEmpty()) {
				return;
			}
			try {
				ResourceObject resourceObj = resourceObjectList.get(0);
				String workspaceName = (String) resourceObj.get(WORKSPACE_NAME);
				Long spaceId = SpaceUtil.getZidFromScreenName(workspaceName);
				CreatorUser user = CreatorIAMUtil.getCurrentUser();
				Long loginUserZuid = user.getZUID();
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				Set<Long> userOfList = sharedWorkSpaceApi.getWorkspacesForZohoUser(loginUserZuid);
				// A null or empty membership set skips the check. So does a set that contains the
				// resolved space id.
				if ((userOfList != null && !userOfList.isEmpty() 
					&& !userOfList.contains(spaceId))) {
					
        				ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(spaceId.toString());
        				// One exception is built and given one of two custom codes: 550 if the
        				// user's primary email is inactive in the target space, otherwise 548.
        				ICRESTException cantUpdateDefWorkspaceExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        				if(!zcBean.isUserActive(user.getPrimaryEmail())){
        				    cantUpdateDefWorkspaceExp.setCustomErrorCode("550");
        				    cantUpdateDefWorkspaceExp.setCustomErrorMessage("User InActive in Workspace. Can't update Default Worksapce!");
        				    throw cantUpdateDefWorkspaceExp;
        				}
    					cantUpdateDefWorkspaceExp.setCustomErrorCode("548");
    					cantUpdateDefWorkspaceExp.setCustomErrorMessage("User not part of this space. Cant update Default Workspace!");
    				    throw cantUpdateDefWorkspaceExp;
				}
			} catch (ICRESTException iex) {
                LOGGER.log(Level.SEVERE,"EXCEPTION OCCURED IN SWITCHING WORKSPACE :: ", iex);
                throw iex;
			} catch (Exception ex) {
            	LOGGER.log(Level.SEVERE,"EXCEPTION OCCURED IN SWITCHING WORKSPACE :: ", ex);
			    throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
		}
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> workspacesList = new ArrayList<ResourceObject>();
	    ResourceObject ownWorkspaceDetails = null;
		try {
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZUID();
			SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
			Set<Long> userWorkSpaceList = sharedWorkSpaceApi.getWorkspacesForZohoUser(loginUserZuid);
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(loginUserZuid));
			Long ownSpaceIdCreatorUserId = null;
			Long ownSpaceId = null;
			// The own space is looked up only when the user's details carry a space creator-user
			// id. ownSpaceIdCreatorUserId is later compared with each listed space to spot the own
			// space.
			if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null) {
				ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
				ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			}
			Long defaultWorkspace  = SpaceUtil.getDefaultWorkspace(loginUserZuid);
			// The own space is added first, flagged as both own and default, when the user has an
			// own space but no stored default, or when they belong to no shared workspaces.
			if ((defaultWorkspace == null && ownSpaceId != null) || userWorkSpaceList.isEmpty()) {
				JSONObject ownspace = new JSONObject();
				String spaceName = SpaceUtil.getScreenNameFromZid(ownSpaceId);
				ownspace.put(WORKSPACE_NAME, spaceName);
				ownspace.put(IS_OWN_SPACE, "true");
				ownspace.put(IS_DEFAULT, "true");
				ownspace.put(WORKSPACEC_URL, getWorkspaceUrl(spaceName));
				ownWorkspaceDetails = new DefaultResourceObject(ownspace);
				workspacesList.add(0, ownWorkspaceDetails);
			}
			// Each entry is handled in its own try block. A failing space is logged and skipped,
			// and the rest of the list is still built.
			for (Long spaceId : userWorkSpaceList) {
				try {
					ZCUsers user =  pMmbi.getZCUsersByZuid(spaceId);
					Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
					ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
					boolean isClosed = zidDetails != null ? zidDetails.getIsMarkedForDeleted() : false;
					// A space is listed only if it is an org that is not a developer,
					// service-developer or service-client account, is not marked for deletion, and
					// its details type equals 1.
					if (user != null && user.getIsOrg() && !user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && !isClosed && !user.isServiceCreatorClientAccount() && zidDetails.getType().intValue() == 1) {
						String screenName = user.getScreenName();
						JSONObject workspaceJson = new JSONObject();
						ResourceObject workspaceJsonRO = new DefaultResourceObject(workspaceJson);
						workspaceJson.put(WORKSPACE_NAME, screenName);
						workspaceJson.put(WORKSPACEC_URL, getWorkspaceUrl(screenName));
						if(spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
						    if (ownWorkspaceDetails != null) {
						        continue;
						    }
						    workspaceJson.put(IS_OWN_SPACE, "true");
	                        ownWorkspaceDetails = workspaceJsonRO;
	                        workspacesList.add(0, ownWorkspaceDetails);
	                    }else {
	                        workspaceJson.put(IS_OWN_SPACE, "false");
	                        workspacesList.add(workspaceJsonRO);
	                    }
						// The default flag is set only on the space matching the stored default
						// id. Other entries carry no is_default key.
						if(spaceId.equals(defaultWorkspace)) {
							workspaceJson.put(IS_DEFAULT, "true");
						}
					}	
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return workspacesList;
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String zuid, ResourceObject resourceObject)
			throws ICRESTException {
		String workspaceName = (String)resourceObject.get(WORKSPACE_NAME);
		try {
			// The zuid from the URI must equal the current user's ZUID. Otherwise null is returned
			// and nothing is changed.
			if (!Long.valueOf(zuid).equals(CreatorIAMUtil.getCurrentUser().getZUID())) {
				return null;
			}
			SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
			Set<Long> userOfList = sharedWorkSpaceApi.getWorkspacesForZohoUser(Long.valueOf(zuid));
			Long spaceId = SpaceUtil.getZidFromScreenName(workspaceName);
			Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(spaceId);
			// The update goes ahead if the user is a member of the space or is its admin. For
			// example, a user with no memberships can still set their own administered space as
			// default.
			if ((userOfList == null || userOfList.isEmpty() 
					|| !userOfList.contains(spaceId)) && !(adminZuid != null && adminZuid.equals(Long.valueOf(zuid)))) {
				return null;
				
			}
			// After the default is stored, the response carries a success message and the URL of
			// the new default's dashboard.
			SpaceUtil.updateDefaultWorkspace(Long.valueOf(zuid), workspaceName);
			WriteResourceObject wro = new WriteResourceObject(uri, zuid);
			wro.addCustomProperty(MESSAGE, WORKSPACE_CHANGE_SUCCESS_MSG);
			wro.addCustomProperty(WORKSPACEC_URL, getWorkspaceUrl(workspaceName));
			return wro;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	private String getWorkspaceUrl(String spaceName) throws Exception {
		Long spaceId = SpaceUtil.getZidFromScreenName(spaceName);
		String url = CreatorIAMUtil.getCurrentRequest().getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/userhome/"+spaceName;
		// Accounts for which isC6Account is true get /admindashboard appended. All others get
		// /dashboard.
		url = url + (SpaceUtil.isC6Account(spaceId) ? "/admindashboard" : "/dashboard");
		return url;
	}
	
}
