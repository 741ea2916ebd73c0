/*
 * Serves the current user's workspaces over REST: listing them and setting which one is their
 * default. fetchAll builds one JSON entry per workspace, with the user's own space first, followed
 * by shared organization spaces that pass the account, closure and data-space filters. Each entry
 * carries the user's invitation and activity status, and a logo only when the user is active
 * there. For PUT, authorize rejects a target workspace outside the user's workspace set before
 * update runs. update then re-checks membership or admin ownership and inserts or replaces the
 * stored default. Both the listing and the update response use getWorkspaceUrl to build each
 * workspace's dashboard address from the current request.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.accountdeletion.integrator.SASIntegrator;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.framework.handlers.orgs.OrgsLogoResource;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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

public class MyWorkspacesResource extends ICRESTResourceHandler{

	private static final Logger LOGGER = Logger.getLogger(MyWorkspacesResource.class.getName());
	private static final String WORKSPACE_NAME="workspace_name";
	private static final String IS_OWN_SPACE="is_own_space";
	private static final String IS_DEFAULT="is_default";
	private static final String WORKSPACEC_URL="url";
	private static final String WORKSPACE_CHANGE_SUCCESS_MSG="Default Workspace Updated!";
	private static final String MESSAGE="message";
	private static final String WORKSPACE_LOGO="workspace_logo";
	private static final String INVITATION_STATUS="invitation_status";
	private static final String STATUS="status";
	/**
	 * Answers whether a workspace's data space exists; fetchAll uses it both to keep shared spaces
	 * and to decide whether the own space needs a separately built entry.
	 */
	private final SASIntegrator sasIntegrator = SASIntegrator.getInstance();
	
	@Override
	public void authorize(ICRESTUri restURI,ICRESTConstants.Method requestedMethod, ICRESTRepresentation representation) throws ICRESTException{
	 // Only PUT is pre-checked here; every other method passes through without any check.
	 if(requestedMethod.equals(ICRESTConstants.Method.PUT)){
			List<ResourceObject> resourceObjectList=representation.getResourceObjects();
			// A PUT with no resource objects skips the check, and only the first object's
			// workspace name is examined.
			if(resourceObjectList != null && (!resourceObjectList.isEmpty())){
				try{
					ResourceObject resourceObj = resourceObjectList.get(0);
					String workspaceName= (String) resourceObj.get(WORKSPACE_NAME);
					Long spaceId = SpaceUtil.getZidFromScreenName(workspaceName);
					CreatorUser user = CreatorIAMUtil.getCurrentUser();
					Long loginUserZuid = user.getZuid();
					SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
					Set<Long> userOfList = sharedWorkSpacesFnBean.getWorkspacesForUser(loginUserZuid);
					// A null or empty workspace set lets the request through; only a non-empty set
					// that lacks the target space is rejected.
					if(userOfList!=null && (!userOfList.isEmpty()) && (!userOfList.contains(spaceId))){
						ZohoCreatorBean zcBean= AppCreatorUtil.getZohoCreatorBeanST(spaceId.toString());
						ICRESTException cantUpdateDefWorkspaceExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						// Either branch throws; the activity check only picks the code: 550 when
						// the user is inactive in the target workspace, 548 otherwise.
						if(!zcBean.isUserActive(user.getPrimaryEmail())){
							cantUpdateDefWorkspaceExp.setCustomErrorCode("550");
							cantUpdateDefWorkspaceExp.setCustomErrorMessage("User InActive in Workspace. Can't update Default Worksapce!");
							throw cantUpdateDefWorkspaceExp;
						}
						cantUpdateDefWorkspaceExp.setCustomErrorCode("548");
						cantUpdateDefWorkspaceExp.setCustomErrorMessage("User not part of this space. Cant update Default Workspace!");
						throw cantUpdateDefWorkspaceExp;
					}
					
				}catch(ICRESTException iex){
					LOGGER.log(Level.SEVERE,"EXCEPTION OCCURED IN SWITCHING WORKSPACE :: ",iex);
					throw iex;
				}catch(Exception ex){
					LOGGER.log(Level.SEVERE,"EXCEPTION OCCURED IN SWITCHING WORKSPACE :: ",ex);
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		// The own-space entry is always inserted at index 0, so it leads the list whichever branch
		// adds it.
		List<ResourceObject> workspacesList = new ArrayList<>();
		ResourceObject ownWorkspaceDetails=null;
		try {
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			Set<Long> userWorkSpaceList = sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(loginUserZuid);
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			// The login user's own space is found by mapping their zuid to a creator user id and
			// reading that user's ZID details.
			ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(loginUserZuid));
			Long ownSpaceIdCreatorUserId=null,ownSpaceId=null;
			// Without a space creator user id in the details, both own-space ids stay null; no
			// synthetic entry is added and no loop entry is marked as own.
			if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null) {
				ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
				ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			}
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUserZuid);
			// The loop below drops spaces whose data space is missing, so in that case the own
			// space is added here with fixed values: accepted, active and an empty logo.
			if(ownSpaceId != null && !sasIntegrator.doesDataSpaceExists(ownSpaceId)) {
				JSONObject ownspace = new JSONObject();
				String spaceName = SpaceUtil.getScreenNameFromZid(ownSpaceId);
				ownspace.put(WORKSPACE_NAME, spaceName);
				ownspace.put(IS_OWN_SPACE, "true");
				// With no stored default this yields "false"; here is_default is always written,
				// unlike loop entries.
				Boolean isDefaultWorkspace = defaultWorkspace != null ? defaultWorkspace.equals(ownSpaceId) : Boolean.FALSE;
				ownspace.put(IS_DEFAULT,isDefaultWorkspace.toString());
				ownspace.put(WORKSPACEC_URL, getWorkspaceUrl(spaceName));
				ownspace.put(INVITATION_STATUS,User.InvitationStatus.ACCEPTED.getValue());
				ownspace.put(STATUS,User.ActivityStatus.ACTIVE.getValue());
				ownspace.put(WORKSPACE_LOGO,"");
				workspacesList.add(0,new DefaultResourceObject(ownspace));
			}
			for (Long spaceId : userWorkSpaceList) {
				try {
					ZCUsers user = pMmbi.getZCUsersBySpaceId(spaceId);
					Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
					ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
					// Missing ZID details count as not closed.
					boolean isClosed = zidDetails != null ? zidDetails.getIsMarkedForDeleted() : false;
					// A space is listed only when it has a user record that is an organization and
					// a creator account, is not marked for deletion, and has a data space.
					if ((user != null) && (user.getIsOrg()) && (user.isCreatorAccount()) && (!isClosed) && (sasIntegrator.doesDataSpaceExists(spaceId))) {
						String screenName= user.getScreenName();
						JSONObject workspaceJson = new JSONObject();
						ResourceObject workspaceJsonRO = new DefaultResourceObject(
								workspaceJson);
						CreatorOrg creatorOrg = SpaceUtil.getCurrentOrgFromCache(spaceId);
						workspaceJson.put(WORKSPACE_NAME, screenName);
						workspaceJson.put(WORKSPACEC_URL, getWorkspaceUrl(screenName));
						// Ownership is matched by creator user id, not by space id; the match goes
						// to the front, the others are appended in set iteration order.
						if(spaceIdCreatorUserId!=null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
							workspaceJson.put(IS_OWN_SPACE, "true");
							ownWorkspaceDetails = workspaceJsonRO;
							workspacesList.add(0,ownWorkspaceDetails);
						}else {
							workspaceJson.put(IS_OWN_SPACE, "false");
							workspacesList.add(workspaceJsonRO);
						}
						// is_default is written only when true; a non-default shared entry omits
						// the key.
						if(spaceId.equals(defaultWorkspace)){
							workspaceJson.put(IS_DEFAULT, "true");
						}
						setUserStatusInJson(spaceId, loginUserZuid, workspaceJson);
						String logoUrl = "";
						// Both status lookups go through the same per-space user record, so a user
						// with no record gets an empty logo.
						if(isUserActive(spaceId,loginUserZuid)) {//logo is fetched only if user is active, else default will be shown
							// Bundle-type orgs take their logo from the bundle org id; reassigning
							// spaceId affects only the rest of this iteration.
							spaceId = creatorOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE) ? SpaceUtil.getBundleOrgId(spaceId) : spaceId;
							logoUrl = OrgsLogoResource.getCompanyLogoUrl(creatorOrg.getCreatorOrgType(), String.valueOf(spaceId));
						}
						workspaceJson.put(WORKSPACE_LOGO, logoUrl);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					throw e;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return workspacesList;
	}
	
	/**
	 * Resolves the user's id within the space through a MangoBean bound to that space id, then
	 * loads their MyUsers record. A missing record yields invited and inactive. Only a
	 * confirmation status equal to accepted counts as accepted, and only a status equal to active
	 * counts as active.
	 */
	private void setUserStatusInJson(Long spaceId,Long loginUserZuid,JSONObject workspaceJson) throws DataAccessException{
		MangoBean mangoBean= MangoBean.newBiter(spaceId.toString());
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		Long userId= mangoBean.bite(LuckyLambdas.rethrow(zcAccountUsers::getUserIdFromZuid),loginUserZuid);
		ZCAccountUsers myUserZcAccountUsers=ZCAccountUsers.getInstance();
		MyUsers myUsers=mangoBean.bite(LuckyLambdas.rethrow(myUserZcAccountUsers::getMyUserEntity),userId);
		String invitationStatus = (myUsers!=null && myUsers.getConfirmationStatus().equals(User.InvitationStatus.ACCEPTED.getValue())) ? User.InvitationStatus.ACCEPTED.toString() : User.InvitationStatus.INVITED.getValue();
		String userStatus = (myUsers!=null && myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue())) ? User.ActivityStatus.ACTIVE.getValue() : User.ActivityStatus.INACTIVE.getValue();
		workspaceJson.put(INVITATION_STATUS, invitationStatus);
		workspaceJson.put(STATUS, userStatus);
  }
	
	/**
	 * Uses the same lookup as setUserStatusInJson and returns true only when a record exists and
	 * its status equals active.
	 */
	private boolean isUserActive(Long spaceId,Long loginUserZuid) throws DataAccessException {
		MangoBean mangoBean= MangoBean.newBiter(spaceId.toString());
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		Long userId= mangoBean.bite(LuckyLambdas.rethrow(zcAccountUsers::getUserIdFromZuid),loginUserZuid);
		ZCAccountUsers myUserZcAccountUsers=ZCAccountUsers.getInstance();
		MyUsers myUsers=mangoBean.bite(LuckyLambdas.rethrow(myUserZcAccountUsers::getMyUserEntity),userId);
		String userStatus = (myUsers!=null && myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue())) ? User.ActivityStatus.ACTIVE.getValue() : User.ActivityStatus.INACTIVE.getValue();
		return userStatus.equals(User.ActivityStatus.ACTIVE.getValue());
	}
	
	/**
	 * Succeeds only for the caller's own zuid, passed as resourceID. A mismatch, or a workspace
	 * the caller neither belongs to nor administers, returns null instead of an error.
	 */
	@Override
	public WriteResourceObject update(ICRESTUri restURI,String resourceID,ResourceObject resourceObject) throws ICRESTException{
		String workspaceName = (String) resourceObject.get(WORKSPACE_NAME);
		try{
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			// resourceID must parse as a long; a NumberFormatException is caught below and becomes
			// GENERAL_ERROR.
			if (!Long.valueOf(resourceID).equals(loginUserZuid)) {
				return null;
			}
			Set<Long> userOfList = sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(Long.valueOf(resourceID));
			Long spaceId = SpaceUtil.getZidFromScreenName(workspaceName);
			Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(spaceId);
			// Membership uses the consolidated set, as fetchAll does. A caller outside it, or with
			// a null or empty set, may still proceed if they are the space's admin.
			if((userOfList==null) || (userOfList!=null && userOfList.isEmpty()) || (userOfList!=null && (!userOfList.contains(spaceId)))){
				if (adminZuid == null || !adminZuid.equals(Long.valueOf(resourceID))) {
					return null;
				}
			}
			// An existing default is replaced; otherwise the first default row is inserted.
			if(SpaceUtil.getDefaultWorkspace(resourceID) != null){
				SpaceUtil.updateDefaultWorkspace(Long.valueOf(resourceID), workspaceName);
			}else{
			SpaceUtil.insertDefaultWorkspace(Long.valueOf(resourceID), workspaceName);
			}
			// The response carries a success message and the URL of the newly chosen workspace.
			WriteResourceObject wro = new WriteResourceObject(restURI, resourceID);	
			wro.addCustomProperty(MESSAGE, WORKSPACE_CHANGE_SUCCESS_MSG);
			wro.addCustomProperty(WORKSPACEC_URL, getWorkspaceUrl(workspaceName));
			return wro;
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}
	
	/**
	 * Joins the request scheme, "://", the rebranded server name, "/userhome/" and the screen
	 * name. It then appends "/admindashboard" when the space is a C6 account, otherwise
	 * "/dashboard". For screen name acme on a non-C6 space, the path is /userhome/acme/dashboard.
	 */
	private String getWorkspaceUrl(String spaceName) throws Exception{
		Long spaceId = SpaceUtil.getZidFromScreenName(spaceName);
		String url = CreatorIAMUtil.getCurrentRequest().getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/userhome/"+spaceName;
		url += (SpaceUtil.isC6Account(spaceId) ? "/admindashboard" : "/dashboard");
		return url;
	}

}
