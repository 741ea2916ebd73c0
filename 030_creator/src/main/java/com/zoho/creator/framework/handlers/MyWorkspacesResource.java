/*
 * Serves the list of workspaces the current user belongs to and lets the user change which one is
 * their default. fetchAll builds one JSON entry per qualifying workspace with its screen name,
 * dashboard URL and own/default flags, keeping the user's own space first. For PUT, authorize
 * first rejects a target workspace the user is not a member of, then update saves the new default
 * and returns a message and the workspace URL. Both membership checks read the UserOf list for the
 * user's zuid, and getWorkspaceUrl builds every URL from the current request's scheme.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.cassandra.metadata.UserOf;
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
  private static final String WORKSPACE_NAME = "workspace_name";
  private static final String IS_OWN_SPACE = "is_own_space";
  private static final String IS_DEFAULT = "is_default";
  private static final String WORKSPACEC_URL = "url";
  private static final String WORKSPACE_CHANGE_SUCCESS_MSG = "Default Workspace Updated!";
  private static final String MESSAGE = "message";

	@Override
  public void authorize(ICRESTUri uri, ICRESTConstants.Method method, ICRESTRepresentation rr) throws ICRESTException {
    if (method.equals(ICRESTConstants.Method.PUT)) {
      List<ResourceObject> resourceObjectList = rr.getResourceObjects();
      if(resourceObjectList != null && !resourceObjectList.isEmpty()) {
        try{
          ResourceObject resourceObj = resourceObjectList.get(0);
          String workspaceName = (String) resourceObj.get(WORKSPACE_NAME);
          Long spaceId = SpaceUtil.getZidFromScreenName(workspaceName);
          CreatorUser user = CreatorIAMUtil.getCurrentUser();
          Long loginUserZuid = user.getZUID();
          UserOf userOf = new UserOf(loginUserZuid);
          Set<Long> userOfList = userOf.getUserOfList();
          // A null or empty membership list lets the request through here; rejection happens only
          // when the user belongs to some workspaces but not the requested one. update then
          // applies its own checks.
          if (userOfList != null && !userOfList.isEmpty() && !userOfList.contains(spaceId)) {
            // Error code 550 is used when the user is inactive in the target workspace and 548
            // otherwise; both use UNSUPPORTED_OPERATION.
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(spaceId.toString());
            ICRESTException cantUpdateDefWorkspaceExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            if(!zcBean.isUserActive(user.getPrimaryEmail())) {
              cantUpdateDefWorkspaceExp.setCustomErrorCode("550");
              cantUpdateDefWorkspaceExp.setCustomErrorMessage("User InActive in Workspace. Can't update Default Worksapce!");
              throw cantUpdateDefWorkspaceExp;
            } else {
              cantUpdateDefWorkspaceExp.setCustomErrorCode("548");
              cantUpdateDefWorkspaceExp.setCustomErrorMessage("User not part of this space. Cant update Default Workspace!");
              throw cantUpdateDefWorkspaceExp;
            }
          }
        }
        catch (ICRESTException iex) {
          LOGGER.log(Level.SEVERE, "EXCEPTION OCCURED IN SWITCHING WORKSPACE :: ",iex);
          throw iex;
        }
        catch (Exception ex) {
          LOGGER.log(Level.SEVERE, "EXCEPTION OCCURED IN SWITCHING WORKSPACE :: ",ex);
          throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
      }
    }
  }

  @Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    List<ResourceObject> workspacesList = new ArrayList<ResourceObject>();
    ResourceObject ownWorkspaceDetails = null;
    try {
      Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZUID();
      UserOf userOf = new UserOf(loginUserZuid);
      PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();

      // Resolves the login zuid to its creator user id and then to its ZIDDetails; a non-null
      // space creator user id there marks that the user owns a space.
      ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(loginUserZuid));

      Long ownSpaceIdCreatorUserId = null;
      Long ownSpaceId = null;
      if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null) {
        ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
        ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
      }
      Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUserZuid);

      // user has not selected any default workspace but has his own space, hence return his own space entry as default.
      // Also, if user is not part of any other workspace, show his own space.
      if(defaultWorkspace == null && ownSpaceId != null || userOf.getUserOfList().isEmpty()) {
        JSONObject ownspace = new JSONObject();
        String spaceName = SpaceUtil.getScreenNameFromZid(ownSpaceId);
        ownspace.put(WORKSPACE_NAME, spaceName);
        ownspace.put(IS_OWN_SPACE, "true");
        ownspace.put(IS_DEFAULT, "true");
        ownspace.put(WORKSPACEC_URL, getWorkspaceUrl(spaceName));
        ownWorkspaceDetails = new DefaultResourceObject(ownspace);
        workspacesList.add(0, ownWorkspaceDetails);
      }

      // Exceptions inside one iteration are logged and only that workspace is skipped.
      for (Long spaceId: userOf.getUserOfList()) {
        try {
          ZCUsers user = pMmbi.getZCUsersByZuid(spaceId);
          Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
          ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
          boolean isClosed = zidDetails != null ? zidDetails.getIsMarkedForDeleted() : false;
          // Only org accounts that are not developer, service developer or client accounts, are
          // not marked for deletion, and whose ZIDDetails type is 1 are listed.
          if(user != null && user.getIsOrg() && !user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && !isClosed && !user.isServiceCreatorClientAccount() && zidDetails.getType().intValue() == 1) {
            String screenName = user.getScreenName();
            JSONObject workspaceJson = new JSONObject();
            ResourceObject workspaceJsonRO = new DefaultResourceObject(workspaceJson);
              
            workspaceJson.put(WORKSPACE_NAME, screenName);
            workspaceJson.put(WORKSPACEC_URL, getWorkspaceUrl(screenName));

            // Own space is recognised by matching creator user ids. If the own entry was already
            // placed at index 0 above, this one is marked but not added again, so the list holds a
            // single own entry.
            if(spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)){
              workspaceJson.put(IS_OWN_SPACE,"true");
              if(ownWorkspaceDetails == null) {
                ownWorkspaceDetails = workspaceJsonRO;
                workspacesList.add(0, ownWorkspaceDetails);
              }
            } else {
              workspaceJson.put(IS_OWN_SPACE, "false");
              workspacesList.add(workspaceJsonRO);
            }
            // Entries not matching the stored default get no is_default key at all.
            if(spaceId.equals(defaultWorkspace)) {
              workspaceJson.put(IS_DEFAULT, "true");
            }
          }
        }
        catch(Exception e) {
          LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
      }
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
    return  workspacesList;
  }

  @Override
	public WriteResourceObject update(ICRESTUri uri, String zuid, ResourceObject resourceObject) throws ICRESTException {
    String workspaceName = (String)resourceObject.get(WORKSPACE_NAME);
    UserOf userOf = new UserOf(Long.valueOf(zuid));
    Set<Long> userOfList = userOf.getUserOfList();
    try {
      Long spaceId = SpaceUtil.getZidFromScreenName(workspaceName);
      Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(spaceId);
      // Both conditions must hold: the zuid in the URI is the caller's own, and the caller is
      // either a member of the target workspace or its admin. If either fails, nothing is saved
      // and the method returns null.
      if(Long.valueOf(zuid).equals(CreatorIAMUtil.getCurrentUser().getZUID()) && ((userOfList != null && !userOfList.isEmpty() && userOfList.contains(spaceId)) || (adminZuid != null && adminZuid.equals(Long.valueOf(zuid))))) {
        SpaceUtil.updateDefaultWorkspace(Long.valueOf(zuid), workspaceName);
        WriteResourceObject wro = new WriteResourceObject(uri,zuid);
        wro.addCustomProperty(MESSAGE, WORKSPACE_CHANGE_SUCCESS_MSG);
        wro.addCustomProperty(WORKSPACEC_URL, getWorkspaceUrl(workspaceName));
        return wro;
      }
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
    return null;
  }

  /**
   * The URL is the request scheme, ://, the rebranded creatorservername value, /userhome/ and the
   * screen name, ending in /admindashboard for a C6 account and /dashboard otherwise; for screen
   * name acme on a non-C6 account the path is /userhome/acme/dashboard.
   */
  private String getWorkspaceUrl(String spaceName) throws Exception {
    Long spaceId = SpaceUtil.getZidFromScreenName(spaceName);
    String url = CreatorIAMUtil.getCurrentRequest().getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/userhome/"+spaceName;
    url += SpaceUtil.isC6Account(spaceId) ? "/admindashboard" : "/dashboard";
    return url;
  }
}
