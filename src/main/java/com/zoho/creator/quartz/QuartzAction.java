/*
 * Struts2 action that backs a bug-report page and a download of customer portal domains, reading
 * from and writing to the servlet request and response that Struts injects through the two setters
 * before any action method runs. reportBug gathers the current user's email, the workspace list
 * built by getWorkspaces, the scheme-prefixed domains and a project hash into request attributes
 * for the view. getCustomerPortalAction resolves a workspace from a link-name parameter and writes
 * its portal domains to the response as a JSON attachment. Both paths fetch domains through
 * getCustomerPortalDomains.
 */
package com.zoho.creator.quartz;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class QuartzAction extends ActionSupport implements ServletRequestAware, ServletResponseAware{

    private static final Logger LOGGER = Logger.getLogger(QuartzAction.class.getName());

    /**
     * Set by setServletRequest; the action methods read parameters and set attributes on it, so it
     * must be injected first.
     */
    protected HttpServletRequest request;
    protected HttpServletResponse response;

    @SuppressWarnings("unchecked")
    public static JSONArray getWorkspaces(CreatorUser loginUser) {
        JSONArray workspaceList = new JSONArray();
        JSONObject ownWorkspaceDetails = new JSONObject();

        try {
            Long ownScope = SpaceUtil.getSpaceIdForAdminZuid(loginUser.getZUID());
            String ownScopeName = SpaceUtil.getScreenNameFromZid(ownScope);
            Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUser.getZUID());

            // With no default workspace, the own scope name becomes the own entry; the loop below
            // may still replace it.
            if(defaultWorkspace == null) {
                JSONObject workspaceDetails = new JSONObject();                      
                workspaceDetails.put("workspaceName", ownScopeName);
                ownWorkspaceDetails = workspaceDetails;
            }
            else {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                // Details come from the login zuid held by ZohoCreatorUtil; only migrated accounts
                // that are not service orgs get the own scope as their own entry.
                ZIDDetails user = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid())));
                if(user != null && user.getIsMigratedAccount() && !user.getIsServiceorg()) {
                    JSONObject workspaceDetails = new JSONObject();
                    workspaceDetails.put("workspaceName", ownScopeName);
                    ownWorkspaceDetails = workspaceDetails;
                }
            }
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            UserOf userOf = new UserOf(loginUser.getZUID());

            // Identifies which membership is the user's own space; if no details are found this
            // stays null and no space matches it below.
            ZIDDetails zuidZidDetails = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(loginUser.getZUID()));
            Long ownSpaceIdCreatorUserId = null;
            if(zuidZidDetails != null && zuidZidDetails.getSpaceIdCreatorUserId() != null) {
                ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
            }

            for(Long spaceId : userOf.getUserOfList()) {
                ZCUsers user = pMmbi.getZCUsersByZuid(spaceId);
                Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
                ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
                // With no details the space counts as open.
                boolean isClosed = zidDetails!= null ? zidDetails.getIsMarkedForDeleted():false;

                if(user != null && user.getIsOrg() && !user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && !user.isServiceCreatorClientAccount() && !isClosed) {          // No I18N
                    String screenName = user.getScreenName();

                    // Fetching user status of each space
                    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",spaceId.toString());            //No I18N
                    Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
                    JSONObject workspaceDetails = new JSONObject();

                    workspaceDetails.put("workspaceName", screenName);

                    // contains works because JSONObject is a map whose only entry here is
                    // workspaceName, so two spaces with the same screen name yield equal objects
                    // and the second is dropped.
                    if( ((userID != null) && "INVITED".equals(zohoCreatorBean.getMyUserEntity(userID).getConfirmationStatus())) || screenName.startsWith("ZS_") || screenName.startsWith("zs_") || workspaceList.contains(workspaceDetails) )           //No I18N
                    {
                        continue;
                    }
                    else
                    {
                        // The user's own space is held apart instead of listed, so it can be put
                        // at index 0 after the loop.
                        if(spaceIdCreatorUserId != null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId)){
                            ownWorkspaceDetails = workspaceDetails;
                        }
                        else {
                            workspaceList.add(workspaceDetails);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop; whatever was gathered so far, plus any own entry, is
            // still returned.
            LOGGER.log(Level.SEVERE, "[QUARTZ] :: Exception on fetching WorkSpace {0}", new Object[]{e});
        }

        // An empty own entry is left out; e.g. own entry O and listed spaces A, B give [O with
        // isDefault true, A, B].
        if(ownWorkspaceDetails.size() > 0){
            ownWorkspaceDetails.put("isDefault", true);                        // No I18N
            workspaceList.add(0, ownWorkspaceDetails);
        }
        return workspaceList;
    }

    /**
     * Writes {} when the link name resolves to no workspace; otherwise customerPortalDomains holds
     * a JSON string such as "[\"x\"]" rather than a nested array.
     */
    public void getCustomerPortalAction() throws Exception {
        String workSpaceLinkName = request.getParameter("workspaceLinkName");                                  // No I18N
        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        Long workspaceId = AppCreatorUtil.getZuidFromScreenName(workSpaceLinkName);

        JSONObject portalUrls = new JSONObject();
        if(workspaceId != null) {
            List<String> customerPortalDomains = getCustomerPortalDomains(workspaceId, currentUser.getZUID());
            String customerPortalDomainsStr = JSONArray.toJSONString(customerPortalDomains);
            portalUrls.put("customerPortalDomains",customerPortalDomainsStr);                                  // No I18N
        }

        // The attachment disposition makes browsers save the JSON as a file instead of showing it.
        response.setHeader("Content-Disposition", "attachment; filename=customerPortalDomains");
        response.setContentType("application/json");
        // Closing the writer flushes the buffered text to the response; write failures are logged
        // and not rethrown.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream()))) {
            writer.write(portalUrls.toString());
        } catch(Exception ex){
            LOGGER.log(Level.SEVERE,"[Quartz] : Exception Occurred when writing response ",ex);
        }
    }

    public List<String> getCustomerPortalDomains(Long workspaceId, Long zuid) throws Exception {
        // The bean is looked up under the ZohoCreatorBeanST name, keyed by the workspace id as a
        // string.
        ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", workspaceId.toString());     // No I18N
        List<String> customerPortalDomains = zcBean.getSpaceCustomerPortalDomains(zuid);
        return customerPortalDomains;
    }

    @SuppressWarnings("unchecked")
    public String reportBug() throws Exception{
        // Both domains reuse the incoming request's scheme, so an https page links to https URLs.
        String creatorPublicDomain = request.getScheme() + "://" + DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN;
        String creatorLiveDomain = request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN;
        JSONObject domains = new JSONObject();
        domains.put("creatorLiveDomain", creatorLiveDomain);                                  // No I18N
        domains.put("creatorPublicDomain", creatorPublicDomain);                                  // No I18N

        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        String userMail = "";
        JSONArray workspaceDetails = new JSONArray();
        if(currentUser != null) {
            userMail = currentUser.getPrimaryEmail();
        }

        // Anonymous callers get an empty email and an empty workspace array.
        if(currentUser != null) {
            userMail = currentUser.getPrimaryEmail();
            workspaceDetails = getWorkspaces(currentUser);
            // With zero or one workspace listed, the default workspace's portal domains are also
            // exposed to the view as a JSON string.
            if(workspaceDetails.size() <= 1){
                Long defaultWorkspaceId = SpaceUtil.getDefaultWorkspace(currentUser.getZUID());
                if(defaultWorkspaceId != null) {
                    List<String> customerPortalDomains = getCustomerPortalDomains(defaultWorkspaceId, currentUser.getZUID());
                    request.setAttribute("customerPortalDomains",JSONArray.toJSONString(customerPortalDomains));
                }
            }
        }
        String projectHash = QuartzProperties.getInstance().getProjectHash(); 
        request.setAttribute("projectHash",projectHash);                                  // No I18N
        request.setAttribute("staticDomains",domains);                                  // No I18N
        request.setAttribute("workspaces",workspaceDetails);                                  // No I18N
        request.setAttribute("userMail",userMail);                                  // No I18N
        // "success" selects the result view mapped for this action.
        return "success";
    }

    @Override
    public void setServletRequest(HttpServletRequest request) {
        // Called by Struts through ServletRequestAware before the action method, which relies on
        // this field.
        this.request = request;
    }

    @Override
    public void setServletResponse(HttpServletResponse response) {
        // Injected through ServletResponseAware; getCustomerPortalAction writes its JSON body to
        // this response.
        this.response = response;
    }

}
