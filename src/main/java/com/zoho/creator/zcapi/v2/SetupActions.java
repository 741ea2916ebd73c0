/*
 * Serves three workspace API actions, each building a JSON body with code 3000 and sending it
 * through writeToStream. getWorkspaces gathers the workspaces shared with the logged-in user and
 * keeps the organization workspaces that pass account-type and screen-name checks. It marks which
 * entry is the default and which belongs to the user, and the filter parameter can narrow the
 * list. makeDefaultWorkspace changes the default after checking membership, and checkScopeIDExists
 * reports whether a workspace id names an existing, unclosed data space.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.accountdeletion.integrator.SASIntegrator;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupActions extends ApiActionBean {

    private static Logger logger = Logger.getLogger(SetupActions.class.getName());

    /**
     * Builds one workspace entry in which isdefault and my_workspace appear only when true, and
     * in_invited_state is the inverse of isAcceptedUser. When the AGENT-TYPE header marks a mobile
     * agent, the ApiUtil helpers add creation-permission, plan and other details for scopeId to
     * the same object.
     */
    private JSONObject getWorkSpaceObj(final String screenName, final Long scopeId,
            final boolean isC6Workspace, final boolean isDefaultWorkspace,
            final boolean isMyWorkspace, final boolean isCreateAppPermitted,
            final boolean isAcceptedUser, final boolean isOnboardingUser) {
        JSONObject workSpaceObj = new JSONObject();
        workSpaceObj.put("name", screenName);
        workSpaceObj.put("id", scopeId);
        workSpaceObj.put("is_c6_workspace", isC6Workspace);
        if (isDefaultWorkspace) {
            workSpaceObj.put("isdefault", true);
        }
        if(isMyWorkspace) {
            workSpaceObj.put("my_workspace", true);
        }
        workSpaceObj.put("is_create_app_permitted", isCreateAppPermitted);
        workSpaceObj.put("in_invited_state", !isAcceptedUser);
        workSpaceObj.put("is_onboarding_user", isOnboardingUser);
        if(ApiUtil.isMobileAgent(request.getHeader("AGENT-TYPE"))) {
            ApiUtil.includeWorkspaceCreationPermissionDetails(workSpaceObj, scopeId);
            ApiUtil.includeWorkspacePlanDetails(workSpaceObj, scopeId);
            ApiUtil.includeAdditionalDetails(workSpaceObj, scopeId);
        }
        return workSpaceObj;
    }


    /**
     * The filter parameter "0" keeps only the default workspace and "1" keeps only workspaces
     * whose creator user id matches the caller's own. Any other value, or none, keeps every
     * workspace that passes the account checks, and with a filter the loop stops after the first
     * workspace it adds.
     */
    public void getWorkspaces() throws Exception {
        JSONObject responseObj = new JSONObject();
        Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long defaultScopeId = SpaceUtil.getDefaultWorkspace(ZohoCreatorUtil.getLoginUserZuid());
        logger.log(Level.SEVERE, "Default scope id : {0}", new Object[]{defaultScopeId});
        JSONArray workspacesArr = new JSONArray();
        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
        // ownSpaceIdCreatorUserId stays null when no ZID details exist, and then no shared
        // workspace is marked my_workspace because equals against null is false.
        ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(loginUserZuid));
        Long ownSpaceIdCreatorUserId = null;
        if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null) {
            ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
        }
        String loginUserEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        String filter = request.getParameter("filter");
        boolean filterDefault = "0".equals(filter);
        boolean filterMyWorkspace = "1".equals(filter);
        boolean flag = false;
        Long ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
        // When the caller administers a space whose data space does not exist, that space is
        // listed first with default, mine, create permission, accepted and onboarding all set
        // true.
        if(ownSpaceId != null && !SASIntegrator.getInstance().doesDataSpaceExists(ownSpaceId)) {
            logger.log(Level.SEVERE, "workspacesArr is empty, default scope id : {0}", new Object[] {defaultScopeId});
            workspacesArr.put(getWorkSpaceObj(SpaceUtil.getScreenNameFromZid(ownSpaceId), ownSpaceId, SpaceUtil.isC6Account(ownSpaceId), true, true, true, true,true));
        }
        for (Long scopeId : sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(loginUserZuid)) {
            ZCUsers user = pMmbi.getZCUsersBySpaceId(scopeId);
            Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(scopeId);
            boolean isDefaultWorkspace = scopeId.equals(defaultScopeId);
            if(filterDefault) {
                if(!isDefaultWorkspace) {
                    continue;
                }
                flag = true;
            }
            boolean isMyWorkspace = spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId);
            if(filterMyWorkspace) {
                if(!isMyWorkspace) {
                    continue;
                }
                flag = true;
            }
            // Only organization accounts that are none of the three developer or client account
            // kinds are listed, and all others are dropped without notice.
            if (user != null && user.getIsOrg() && !user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && !user.isServiceCreatorClientAccount()) {
                String screenName = user.getScreenName() != null ? user.getScreenName() : "";
                // Screen names starting with ZS_ or zs_ are excluded, and a null screen name is
                // treated as empty so the prefix check cannot throw.
                if(!(screenName.startsWith("ZS_") || screenName.startsWith("zs_"))) {
                    // Acceptance is read through a MangoBean biter created for this workspace's
                    // id, with LuckyLambdas.rethrow wrapping the lookup so its checked exception
                    // can leave the lambda.
                    boolean isAcceptedUser = MangoBean.newBiter(scopeId.toString()).bite(LuckyLambdas.rethrow(() -> ZCAccountUsers.getInstance().isAccepted(ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid))));
                    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", scopeId.toString());
                    // App creation needs both the workspace bean's permission for the caller's
                    // email and ZohoOneCreatorUtil's check for this user and scope.
                    boolean isCreateappPermitted = zohoCreatorBean.isCreateAppPermitted(loginUserEmail)
                            && ZohoOneCreatorUtil.canCreateCreatorApplication(loginUserZuid, scopeId);
                    workspacesArr.put(getWorkSpaceObj(screenName, scopeId, SpaceUtil.isC6Account(scopeId), isDefaultWorkspace, isMyWorkspace, isCreateappPermitted, isAcceptedUser, false));
                    // flag is set only after a filter matched, so an unfiltered request scans
                    // every workspace.
                    if(flag) {
                        break;
                    }
                }
            }
        }
        // has_create_workspace_permission is sent only to mobile agents and is true only when the
        // user is eligible and canCreateCreatorAccount returns null.
        if(ApiUtil.isMobileAgent(request.getHeader("AGENT-TYPE"))) {
            boolean canCreateWorkspace = SpaceUtil.isEligibleToCreateNewAccount(CreatorIAMUtil.getCurrentUser());
            canCreateWorkspace = canCreateWorkspace && (ZohoOneCreatorUtil.canCreateCreatorAccount(loginUserZuid) == null);
            responseObj.put("has_create_workspace_permission", canCreateWorkspace);
        }
        responseObj.put("workspaces", workspacesArr);
        responseObj.put("code",3000);
        writeToStream(responseObj);
    }

    /**
     * The screen name comes from the workspaceName attribute and must resolve to an id, else
     * WORKSPACE_NOT_FOUND is thrown. The id must be among the caller's workspaces, else
     * SWITCH_WORKSPACE_PERMISSION_DENIED is thrown, and the stored value and the response both use
     * the screen name.
     */
    public void makeDefaultWorkspace() throws Exception {
        String loginUserZuid = ZohoCreatorUtil.getLoginUserZuid();
        String portalName = (String) request.getAttribute("workspaceName");
        Long workspaceId = null;
        JSONObject respObj = new JSONObject();
        if (portalName != null) {
            workspaceId = SpaceUtil.getZidFromScreenName(portalName);
            if (workspaceId == null) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKSPACE_NOT_FOUND);
            }
        }
        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
        Boolean isAllowed = sharedWorkSpacesFnBean.getWorkspacesForUser(Long.parseLong(getLoginUser())).contains(workspaceId);
        if (!isAllowed) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SWITCH_WORKSPACE_PERMISSION_DENIED);
        }
        SpaceUtil.updateDefaultWorkspace(Long.parseLong(loginUserZuid), portalName);
        respObj.put("code", 3000);
        respObj.put("default_workspace", portalName);
        writeToStream(respObj);
    }

    /**
     * The workspaceId attribute is used both as a data-space name and as a numeric id.
     * Long.valueOf runs only when dataSpaceExists is true, because && short-circuits.
     */
    public void checkScopeIDExists() throws Exception{
        String workspaceName = (String)request.getAttribute("workspaceId");
        Collaboration collaboration = (Collaboration)BeanUtil.lookup("CollaborationBean");

        JSONObject responseObj = new JSONObject();
        responseObj.put("code", 3000);
        responseObj.put("workspace_exist", collaboration.dataSpaceExists(workspaceName) && !SpaceUtil.isClosedAccount(Long.valueOf(workspaceName)));
        writeToStream(responseObj);
    }
}
