/*
 * A Struts action that lists the portals the logged-in user can pick from and lets them set one as
 * the default. getWorkspaces builds the list as maps holding a single "portalName" key. It may
 * begin with the user's own display name, then adds organisation workspaces shared with the user.
 * listPortals and makeDefaultPortal read that list and the current default workspace, then hand
 * both to the view through addToValueStack.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.SpaceUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class PortalListing extends ActionSupport implements ServletRequestAware,ServletResponseAware
{

	private static final long  serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(PortalListing.class.getName());

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	
	private static final String AJAX_SUCCESS = "ajax_success";
	private static final String SUCCESS = "success";

	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	
	/**
	 * Fetches the value stack lazily and pushes one map onto it on the first call. Later calls add
	 * keys to that same map, so every value from one action instance shares a single stack entry.
	 */
	protected void addToValueStack( String key, Object value ) {
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if( context == null ){
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}
	
	public void setServletResponse(HttpServletResponse response)
	{
		this.response = response;
		
	}
	
	public void setServletRequest(HttpServletRequest request)
	{
		this.request = request;
		
	}
	
	public HttpServletRequest getServletRequest() {
		return request;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}
	
	/**
	 * Returns null if the request has no "loginUser" attribute.
	 */
	public String getLoginUser(){
		return (String)request.getAttribute("loginUser");
	}
	public String getLoginUserDisp(){
		return (String)request.getAttribute("loginUserDisp");
	}
	
	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so a missing "ajax" parameter or
	 * any other value gives "success".
	 */
	private String getSuccess()
	{
		return Boolean.valueOf(request.getParameter("ajax")).booleanValue() ? AJAX_SUCCESS : SUCCESS;

	}
	
	
	/**
	 * Because each entry holds only "portalName", map equality compares names, so contains() can
	 * spot duplicates. Any exception is logged and the partly built list is returned; it may be
	 * empty.
	 */
	private List<HashMap<String, String>> getWorkspaces()
	{
		List<HashMap<String, String>> portalList = new ArrayList<HashMap<String, String>>();
		try {
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(ZohoCreatorUtil.getLoginUserZuid());
			
			// With no default workspace the user's own portal is always listed. Otherwise it is
			// listed only for migrated accounts that are not service orgs.
			if(defaultWorkspace == null)
			{
				HashMap<String, String> mMap = new HashMap<String, String>();
				mMap.put("portalName", getLoginUserDisp());
				portalList.add(mMap);
			}
			else
			{
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				// The login zuid is mapped to a creator user id, then to account details. A
				// non-numeric zuid throws NumberFormatException, which the outer catch handles.
				ZIDDetails user = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid())));
				
				if((user != null && user.getIsMigratedAccount() && !user.getIsServiceorg()))
				{
					HashMap<String, String> mMap = new HashMap<String, String>();
					mMap.put("portalName", getLoginUserDisp());
					portalList.add(mMap);
				}
			}
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
			
			// The shared-workspace lookup is keyed on the "loginUser" request attribute, not the
			// zuid used above.
			List<Long> spaceIdList = sharedWorkSpaceApi.getWorkspacesForZohoUser(Long.parseLong(getLoginUser()));
			for( Long spaceId:spaceIdList )
		       {
			  ZCUsers user = pMmbi.getZCUsersBySpaceId(spaceId);
			   
			  ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(spaceId));
		      // When no details are found, the workspace counts as not closed.
		      boolean isClosed =  (zidDetails==null)?false:zidDetails.getIsMarkedForDeleted();
			  if (user!=null && user.getIsOrg()  && !user.isCreatorDeveloperAccount() && !user.isServiceCreatorDeveloperAccount() && !isClosed)
			  {
				
				 String screenName = user.getScreenName();
				 HashMap<String, String> mMap = new HashMap<String, String>();
				 mMap.put("portalName", screenName);
				 // Only the prefixes "ZS_" and "zs_" are skipped, so "Zs_team" is listed. If a
				 // screen name equals the display name added earlier, it appears only once.
				 if(!screenName.startsWith("ZS_") && !screenName.startsWith("zs_") && !portalList.contains(mMap))
				 {
					portalList.add(mMap);
				 }
			  }
		       }
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return portalList;
	}
	
	/**
	 * Starts at 0L, so after an exception the result is 0 rather than null. Null comes back only
	 * when SpaceUtil itself returns null.
	 */
	private Long getDefaultWorkspace()
	{
		Long defaultWorkspace = 0L;
		
		try {
			defaultWorkspace = SpaceUtil.getDefaultWorkspace(ZohoCreatorUtil.getLoginUserZuid());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		
		return defaultWorkspace;
		
	}
	
	public String listPortals()
	{
		try
		{
			List<HashMap<String, String>> portalList = getWorkspaces();
			Long defaultWorkspace = getDefaultWorkspace();
			String ajaxTrue = request.getParameter("ajax"); 
			addToValueStack("ajax", ajaxTrue);
			addToValueStack("portalList",portalList);
			// A null default is exposed as an empty string, otherwise as the workspace's screen
			// name.
			addToValueStack("defaultWorkspace",defaultWorkspace == null ? "" : SpaceUtil.getScreenNameFromZid(defaultWorkspace));
			
		}
		catch ( Exception e )
		{
			logger.log(Level.SEVERE, e.getMessage());
		}
		return getSuccess();
	}
	
	/**
	 * Saves the new default before rebuilding the list, so the pushed default reflects the change.
	 * If the update throws, nothing is pushed. Unlike listPortals, it always returns "success" and
	 * does not push "ajax".
	 */
	public String makeDefaultPortal()
	{
		try
		{
			String loginUserZuid = ZohoCreatorUtil.getLoginUserZuid();
			String portalName = request.getParameter("portalName"); 
			SpaceUtil.updateDefaultWorkspace(Long.parseLong(loginUserZuid), portalName);
			
			List<HashMap<String, String>> portalList = getWorkspaces();
			Long defaultWorkspace = getDefaultWorkspace();
			addToValueStack("portalList",portalList);
			addToValueStack("defaultWorkspace",defaultWorkspace == null ? "" : SpaceUtil.getScreenNameFromZid(defaultWorkspace));
			
		}
		catch ( Exception e )
		{
			logger.log(Level.SEVERE, e.getMessage());
		}
		return "success";
	}
}
