/*
 * Serves a REST resource that lists the workspaces the current user belongs to and lets them
 * choose a default one. On PUT, authorize checks the workspace_name in the request body against
 * the user's shared workspaces. fetchAll builds one JSON entry per workspace and keeps the user's
 * own workspace at the front. The helper methods fill each entry's url, invitation status and
 * activity status through a MangoBean bound to that space. getWorkspaceUrl builds the dashboard
 * link for both the listing and the update response.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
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

public class MyWorkspacesResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(MyWorkspacesResource.class.getName());
	/**
	 * These keys name the fields of each workspace entry returned by fetchAll and the custom
	 * properties of the update response.
	 */
	private static final String WORKSPACE_NAME="workspace_name";
	private static final String IS_OWN_SPACE="is_own_space";
	private static final String IS_DEFAULT="is_default";
	private static final String WORKSPACEC_URL = "url";
	private static final String WORKSPACE_CHANGE_SUCCESS_MSG = "Default Workspace Updated!";
	private static final String MESSAGE ="message";
	private static final String WORKSPACE_LOGO = "workspace_logo";
	private static final String INVITATION_STATUS = "invitation_status";
	private static final String STATUS = "status";
	/**
	 * Whether a space has its own data space decides which path getWorkspaceUrl takes to read the
	 * domain, and which spaces fetchAll lists.
	 */
	private final SASIntegrator sasIntegrator = SASIntegrator.getInstance();

	@Override
	public void authorize(ICRESTUri uri, ICRESTConstants.Method method, ICRESTRepresentation rr) throws ICRESTException {
		// Only PUT is checked here. Other methods, and a PUT with an empty body, pass without any
		// check.
		if(method.equals(ICRESTConstants.Method.PUT)){
			List<ResourceObject> resourceObjectList = rr.getResourceObjects();
			if(resourceObjectList != null && !resourceObjectList.isEmpty()){
				try{
					// Only the first resource object is examined, so any further objects in the
					// body are not checked.
					ResourceObject resourceObj =  resourceObjectList.get(0);
					String workspaceName = (String) resourceObj.get(WORKSPACE_NAME);
					Long spaceId = SpaceUtil.getZidFromScreenName(workspaceName);
					CreatorUser user = CreatorIAMUtil.getCurrentUser();
					Long loginUserZuid = user.getZuid();
					SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
					Set<Long> userOfList = sharedWorkSpacesFnBean.getWorkspacesForUser(loginUserZuid);
					// A request is rejected only when the user's workspace set is non-empty and
					// lacks the target. For example, with {10, 20}, target 30 is rejected, target
					// 20 passes, and an empty or null set lets any target through.
					if(userOfList != null && !userOfList.isEmpty() && !userOfList.contains(spaceId)){
						ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(spaceId.toString());
						ICRESTException cantUpdateDefWorkspaceExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						// Both rejections use UNSUPPORTED_OPERATION. The custom code is 550 when
						// the user is inactive in that space and 548 otherwise.
						if (!zcBean.isUserActive(user.getPrimaryEmail())) {
							cantUpdateDefWorkspaceExp.setCustomErrorCode("550");
							cantUpdateDefWorkspaceExp.setCustomErrorMessage("User InActive in Workspace. Can't update Default Worksapce!");
							throw cantUpdateDefWorkspaceExp;
						}
						cantUpdateDefWorkspaceExp.setCustomErrorCode("548");
						cantUpdateDefWorkspaceExp.setCustomErrorMessage("User not part of this space. Cant update Default Workspace!");
						throw cantUpdateDefWorkspaceExp;
					}
				}
				catch(ICRESTException iex){
					LOGGER.log(Level.SEVERE,"EXCEPTION OCCURED IN SWITCHING WORKSPACE :: ",iex);
					throw iex;
				}
				catch(Exception ex){
					LOGGER.log(Level.SEVERE,"EXCEPTION OCCURED IN SWITCHING WORKSPACE :: ",ex);
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}
			}
		}
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> workspacesList = new ArrayList<>();
		// Holds the entry matched as the user's own space in the loop.
		ResourceObject ownWorkspaceDetails = null;
		try {
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			Set<Long> userWorkSpaceList = sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(loginUserZuid);
			PublicUserMetaManagerBean publicUserMetaManager = PublicUserMetaManagerBeanImpl.getInstance();
			// The creator user id of the login user's own space is later compared against each
			// listed space to recognise which one is theirs.
			ZIDDetails zuidZidDetails = publicUserMetaManager.getZIDDetailsByCreatorUserId(publicUserMetaManager.getCreatorUserIdByZid(loginUserZuid));
			Long ownSpaceIdCreatorUserId = null;
			Long ownSpaceId = null;
			if (zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null) {
				ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
				ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			}
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUserZuid);
			// The own space is added here only when it has no data space of its own, because the
			// loop below lists only spaces whose data space exists.
			if (ownSpaceId != null && !(sasIntegrator.doesDataSpaceExists(ownSpaceId))) {
				JSONObject ownspace=new JSONObject();	
				String spaceName = SpaceUtil.getScreenNameFromZid(ownSpaceId);
				ownspace.put(WORKSPACE_NAME, spaceName);
				ownspace.put(IS_OWN_SPACE, "true");
				// A null default workspace yields "false" rather than an error.
				Boolean isDefaultWorkspace = defaultWorkspace != null ? defaultWorkspace.equals(ownSpaceId) : Boolean.FALSE;
				ownspace.put(IS_DEFAULT, isDefaultWorkspace.toString());
				ownspace.put(WORKSPACEC_URL, getWorkspaceUrl(spaceName, null));
				ownspace.put(INVITATION_STATUS, User.InvitationStatus.ACCEPTED.getValue());
				ownspace.put(STATUS, User.ActivityStatus.ACTIVE.getValue());
				ownspace.put(WORKSPACE_LOGO,"");
				workspacesList.add(0,new DefaultResourceObject(ownspace));
			}

			// Each space in the consolidated set is either turned into an entry or skipped. Order
			// follows the set, except that the own space is moved to index 0.
			for(Long spaceId:userWorkSpaceList){
				try {
					ZCUsers user = publicUserMetaManager.getZCUsersBySpaceId(spaceId);
					Long spaceIdCreatorUserId = publicUserMetaManager.getCreatorUserIdByZid(spaceId);
					ZIDDetails zidDetails = publicUserMetaManager.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
					// Missing ZID details count as not closed.
					boolean isClosed = zidDetails != null ? zidDetails.getIsMarkedForDeleted() : false;

					// A space is listed only if it is an org, is a creator account, is not marked
					// for deletion, and has an existing data space.
					if(user!=null && user.getIsOrg() && user.isCreatorAccount() && ! isClosed && sasIntegrator.doesDataSpaceExists(spaceId)){

						String screenName = user.getScreenName();
						JSONObject workspaceJson=new JSONObject();
						ResourceObject workspaceJsonRO = new DefaultResourceObject(workspaceJson);
						CreatorOrg creatorOrg = SpaceUtil.getCurrentOrgFromCache(spaceId);
						workspaceJson.put(WORKSPACE_NAME,screenName);

						// Matching on creator user id puts the user's own space first. Every other
						// space is appended in loop order.
						if (spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)) {
							workspaceJson.put(IS_OWN_SPACE,"true");
							ownWorkspaceDetails = workspaceJsonRO;
							workspacesList.add(0,ownWorkspaceDetails);
						}
						else{
							workspaceJson.put(IS_OWN_SPACE,"false");
							workspacesList.add(workspaceJsonRO); 
						}
						// IS_DEFAULT is written only when the value is true, so non-default shared
						// spaces carry no such key. The own-space entry added above writes "false"
						// instead.
						if(spaceId.equals(defaultWorkspace)){														
							workspaceJson.put(IS_DEFAULT,"true");
						}
						
						// This call must come before the STATUS read below, because it is what
						// puts STATUS into the entry. Without it getString would throw.
						connectAndPopulateWorkspaceDetails(spaceId, screenName, loginUserZuid, workspaceJson);
						
						String logoUrl = "";
						// Only workspaces where the user is active get a logo URL. Inactive users
						// get an empty string.
						if(workspaceJson.getString(STATUS).equals(User.ActivityStatus.ACTIVE.getValue())) {
							// Bundle orgs keep their logo under the bundle org id
							spaceId = creatorOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE) ? SpaceUtil.getBundleOrgId(spaceId) : spaceId;
							// Reassigning spaceId affects only this logo lookup, since it is the
							// last use of the variable in the iteration.
							logoUrl = OrgsLogoResource.getCompanyLogoUrl(creatorOrg.getCreatorOrgType(), String.valueOf(spaceId));
						}
						workspaceJson.put(WORKSPACE_LOGO, logoUrl);
					}
				}
				catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					throw e; 
				}
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

		return workspacesList;
	}

	private void connectAndPopulateWorkspaceDetails(Long spaceId, String screenName, Long loginUserZuid, JSONObject workspaceJson) throws Exception {
		// One bean per space is shared by the URL lookup and the status lookup, so both run in
		// that space's context.
		MangoBean mangoBean = MangoBean.newBiter(spaceId.toString());
		workspaceJson.put(WORKSPACEC_URL, getWorkspaceUrl(screenName, mangoBean));
		setUserStatusInJson(spaceId, loginUserZuid, workspaceJson, mangoBean);
	}

	private void setUserStatusInJson(Long spaceId, Long loginUserZuid, JSONObject workspaceJson, MangoBean mangoBean) throws DataAccessException {
		// When no bean is passed in, a new one is bound to spaceId.
		mangoBean = mangoBean == null ? MangoBean.newBiter(spaceId.toString()) : mangoBean;
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		// Status resolves in two steps: the login zuid becomes the user id within the space, and
		// that id then loads the MyUsers record.
		Long userId = (Long) mangoBean.bite( LuckyLambdas.rethrow(zuid -> zcAccountUsers.getUserIdFromZuid((Long) zuid)), loginUserZuid);
		ZCAccountUsers myUsersAccountUsers = ZCAccountUsers.getInstance();
		MyUsers myUsers = (MyUsers) mangoBean.bite(LuckyLambdas.rethrow( id -> myUsersAccountUsers.getMyUserEntity((Long) id)), userId);
		// The status is ACCEPTED only when a record exists and its confirmation status equals the
		// ACCEPTED value. A missing record or any other value gives INVITED.
		String invitationStatus = myUsers != null ? myUsers.getConfirmationStatus().equals(User.InvitationStatus.ACCEPTED.getValue()) ? User.InvitationStatus.ACCEPTED.toString() : User.InvitationStatus.INVITED.getValue() : User.InvitationStatus.INVITED.getValue();
		// Likewise, ACTIVE requires an existing record with the ACTIVE status value, and
		// everything else becomes INACTIVE.
		String userStatus = myUsers != null ? myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue()) ? User.ActivityStatus.ACTIVE.getValue() : User.ActivityStatus.INACTIVE.getValue() : User.ActivityStatus.INACTIVE.getValue();
		workspaceJson.put(INVITATION_STATUS, invitationStatus);
		workspaceJson.put(STATUS, userStatus);
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri , String zuid ,ResourceObject resourceObject) throws ICRESTException{
		String workspaceName = (String) resourceObject.get(WORKSPACE_NAME);				
		try{			
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
			Set<Long> userOfList = sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(Long.valueOf(zuid));
			Long spaceId = SpaceUtil.getZidFromScreenName(workspaceName);	
			Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(spaceId);
			// && binds tighter than ||, so access is granted if the non-empty set contains the
			// space or if the caller is the space's admin. Either condition alone suffices.
			if(userOfList!=null && !userOfList.isEmpty() && userOfList.contains(spaceId) || (adminZuid != null && adminZuid.equals(Long.valueOf(zuid)))){				
				// An existing default row is updated, otherwise a new one is inserted, so each
				// user keeps at most one default through this path.
				if(SpaceUtil.getDefaultWorkspace(zuid)!=null){					
					SpaceUtil.updateDefaultWorkspace(Long.valueOf(zuid), workspaceName);
				}
				else{	
					SpaceUtil.insertDefaultWorkspace(Long.valueOf(zuid), workspaceName);
				}
				WriteResourceObject wro = new WriteResourceObject(uri ,zuid);
				wro.addCustomProperty(MESSAGE, WORKSPACE_CHANGE_SUCCESS_MSG);
				wro.addCustomProperty(WORKSPACEC_URL, getWorkspaceUrl(workspaceName, null));
				return wro;	
			}			
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, ex.getMessage(),ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		// If the caller neither belongs to nor administers the space, null is returned without
		// saving anything.
		return null;
	}

	private String getWorkspaceUrl(String spaceName, MangoBean mangoBean) throws Exception {
		Long spaceId = SpaceUtil.getZidFromScreenName(spaceName);
		String domain;
		// The domain is read from the dashboardservername rebrand key in one of three ways: inside
		// a given bean, directly when the space has no data space, or inside a new bean bound to
		// the space.
		if (mangoBean != null) {
			domain = (String)mangoBean.bite(LuckyLambdas.rethrow(() -> DomainUtil.getRebrandDomainForKey("dashboardservername")));
		} else if (!(sasIntegrator.doesDataSpaceExists(spaceId))) {
			domain = DomainUtil.getRebrandDomainForKey("dashboardservername");
		} else { 
			mangoBean = MangoBean.newBiter(spaceId.toString());
			domain = (String)mangoBean.bite(LuckyLambdas.rethrow(() -> DomainUtil.getRebrandDomainForKey("dashboardservername")));
		}
		String suffix = SpaceUtil.isC6Account(spaceId) ? "/admindashboard" : "/dashboard";
		// The scheme comes from the current request, so this method needs an active request
		// context.
		String url = CreatorIAMUtil.getCurrentRequest().getScheme()+"://"+domain+"/userhome/"+spaceName+suffix;
		return url;
	}
}
