/*
 * Feeds a bug-report page and a customer-portal-domain download, both for the logged-in user.
 * reportBug gathers the user's email, the organization workspaces from getWorkspaces and, in some
 * cases, the default workspace's portal domains, and puts them on the request as attributes before
 * returning "success". getCustomerPortalAction resolves a workspace from the workspaceLinkName
 * parameter and writes that workspace's portal domains straight to the response as a JSON
 * attachment. Both action methods read the request and response fields, so the servlet-aware
 * setters must have run first.
 */
package com.zoho.creator.quartz;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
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

public class QuartzAction extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	
	private static final Logger LOGGER = Logger.getLogger(QuartzAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	/**
	 * Returns a list of {"workspaceName": screenName} objects. The user's own workspace is tracked
	 * apart from the others and, when found, is put first with "isDefault": true. If anything
	 * throws, the error is logged and whatever was gathered so far is still returned.
	 */
	public static JSONArray getWorkspaces(CreatorUser loginUser)
	{
		JSONArray workspaceList = new JSONArray();
		JSONObject ownWorkspaceDetails = new JSONObject();
		try
		{
			Long ownScope = SpaceUtil.getSpaceIdForAdminZuid(loginUser.getZUID());
			 String ownScopeName = SpaceUtil.getScreenNameFromZid(ownScope);
			 Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(Long.valueOf(loginUser.getZUID()));
			 // The own workspace is named up front when the user has no default workspace, or when
			 // the account is migrated and not a service org; otherwise it is only found in the
			 // loop below.
			 if(defaultWorkspace == null)
			 {
				 JSONObject workspaceDetails = new JSONObject();
				 workspaceDetails.put("workspaceName", ownScopeName);
				 ownWorkspaceDetails = workspaceDetails;
			 }
			 else
			 {
				 PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				 ZIDDetails user = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(
					 Long.parseLong(ZohoCreatorUtil.getLoginUserZuid())));
				 if(user.getIsMigratedAccount() && !user.getIsServiceorg())
				 {
					 JSONObject workspaceDetails = new JSONObject();
					 workspaceDetails.put("workspaceName", ownScopeName);
					 ownWorkspaceDetails = workspaceDetails;
				 }
			 }
			 
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
			ZIDDetails zuidZidDetails =  pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(loginUser.getZUID()));
			Long ownSpaceIdCreatorUserId = null;
			if(zuidZidDetails!= null && zuidZidDetails.getSpaceIdCreatorUserId() !=null){
				 ownSpaceIdCreatorUserId = zuidZidDetails.getSpaceIdCreatorUserId();
			}
			for (Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(loginUser.getZUID())) 
			{
				ZCUsers user = pMmbi.getZCUsersByZuid(spaceId);
				Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceId);
				ZIDDetails zidDetails =  pMmbi.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
				boolean isClosed = false;
				if(zidDetails !=null){
					isClosed = zidDetails.getIsMarkedForDeleted();
				}
				
				// A shared workspace is listed only if it is an organization, is not one of the
				// developer or client account kinds, and is not marked for deletion.
				if ((user != null) && (user.getIsOrg()) && (!user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && !user.isServiceCreatorClientAccount()) && !isClosed) 
				{

					String screenName = user.getScreenName();
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
					Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
				
					JSONObject workspaceDetails = new JSONObject();
					workspaceDetails.put("workspaceName", screenName);
						// A null userID means the login user has no user entry in that workspace,
						// and such a workspace is still kept. Workspaces where the user is still
						// INVITED are dropped, and so are screen names starting with ZS_ or zs_.
						if (((userID == null) || (!"INVITED".equals(zohoCreatorBean.getMyUserEntity(userID).getConfirmationStatus()))) && !screenName.startsWith("ZS_") && !screenName.startsWith("zs_"))
						{
							// The JSON objects compare by content, so a second space with the same
							// screen name is skipped.
							if (!workspaceList.contains(workspaceDetails))
							{
								// A space whose creator user id matches the user's own is taken as
								// the own workspace, replacing any entry set above rather than
								// being listed.
								if(spaceIdCreatorUserId !=null && spaceIdCreatorUserId.equals(ownSpaceIdCreatorUserId))
								{
									ownWorkspaceDetails = workspaceDetails;
								}
								else
								{
									workspaceList.add(workspaceDetails);
								}
							}
						}
				 }
			  }
			 }
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[QUARTZ] :: Exception on fetching WorkSpace", e);
		}
		// For example, if shared A and B pass the filters and own X was found, the result is
		// [X(isDefault), A, B].
		if(ownWorkspaceDetails.size() >0){
			ownWorkspaceDetails.put("isDefault", true);
			workspaceList.add(0, ownWorkspaceDetails);
		}
		return workspaceList;
	}
	
	/**
	 * If the link name does not resolve to a workspace, the body is just {}.
	 */
	public void getCustomerPortalAction() throws Exception
	{
		String workSpaceLinkName = request.getParameter("workspaceLinkName");
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		Long workspaceId = AppCreatorUtil.getZuidFromScreenName(workSpaceLinkName);
		JSONObject portalUrls = new JSONObject();
		if(workspaceId != null )
		{
			List<String> customerPortalDomains = getCustomerPortalDomains(workspaceId, currentUser.getZUID());
			String customerPortalDomainsStr = JSONArray.toJSONString(customerPortalDomains);
			// The domain list is stored as a JSON string inside the object, not as a nested array,
			// so a client has to parse it a second time.
			portalUrls.put("customerPortalDomains", customerPortalDomainsStr);
		}
		response.setHeader("Content-Disposition", "attachment; filename=customerPortalDomains");
		response.setContentType("application/json");
		try(Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream())))
		{
			 writer.write(portalUrls.toString());
		}
		catch(Exception ex)
		{
			// A failed write is only logged, and the method returns normally.
			LOGGER.log(Level.SEVERE, "[Quartz] : Exception Occurred when writing response ", ex);
		}
	}
	
	public  List<String> getCustomerPortalDomains(Long workspaceId, Long zuid) throws Exception 
	{
		// The domains come from the "ZohoCreatorBeanST" bean looked up for that workspace id.
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", workspaceId.toString());
		List<String> customerPortalDomains = zcBean.getSpaceCustomerPortalDomains(zuid);
		return customerPortalDomains;
	}
	
	public String reportBug() throws Exception
	{
		// The scheme is taken from the incoming request, so the links match http or https as used
		// by the caller.
		String creatorPublicDomain =  request.getScheme()+"://"+DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN;
		String creatorLiveDomain =  request.getScheme()+"://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN;
		JSONObject domains = new JSONObject();
		domains.put("creatorLiveDomain",creatorLiveDomain);
		domains.put("creatorPublicDomain",creatorPublicDomain);
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		String userMail = "";
		JSONArray workspaceDetails = new JSONArray();
		if(currentUser !=null)
		{
			userMail = currentUser.getPrimaryEmail();
		}	
		if(currentUser !=null)
		{
			userMail = currentUser.getPrimaryEmail();
			workspaceDetails = getWorkspaces(currentUser);
			// Portal domains are added only when the user has at most one listed workspace, which
			// is usually just their own.
			if (workspaceDetails.size() <= 1)
			{
				Long defaultWorkspaceId = SpaceUtil.getDefaultWorkspace(Long.valueOf(currentUser.getZUID()));
				if(defaultWorkspaceId != null)
				{
					List<String> customerPortalDomains = getCustomerPortalDomains(defaultWorkspaceId, currentUser.getZUID());
					request.setAttribute("customerPortalDomains", JSONArray.toJSONString(customerPortalDomains));
				}
			}
		}
		String projectHash = QuartzProperties.getInstance().getProjectHash();
		request.setAttribute("projectHash", projectHash);
		request.setAttribute("staticDomains", domains);
		request.setAttribute("workspaces", workspaceDetails);
		request.setAttribute("userMail", userMail);
		return "success";
	}
	@Override
	public void setServletRequest(HttpServletRequest httpServletRequest)
	{
		request = httpServletRequest;
	}

	@Override
	public void setServletResponse(HttpServletResponse httpServletResponse) 
	{
		response = httpServletResponse;
	}
}
