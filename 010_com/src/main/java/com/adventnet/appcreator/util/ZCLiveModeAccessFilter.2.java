package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Permission and visibility checks for live-mode access, plus the filter setup
// that reads the comma-separated URI lists from the filter configuration.
public class ZCLiveModeAccessFilter implements Filter
{
	private static Logger logger = Logger.getLogger(ZCLiveModeAccessFilter.class.getName());
        ServletContext servletContext;
        FilterConfig filterConfig;

        /**
         * These stay null until init finds the matching parameter.
         */
        private List appURIList     = null;
        private List formURIList    = null;
        private List viewURIList    = null;
        private List reportURIList    = null;
        private List exportViewURIList    = null;
        private List formAccessURIList    = null;
        private List formImportURIList    = null;
        private List viewAccessURIList    = null;
        private List viewExportURIList    = null;
        private List viewEditURIList    = null;
        private List viewBulkEditURIList    = null;
        private List viewDeleteURIList    = null;
        private List viewDuplicateURIList = null;

	/**
	 * Visible if the user owns the app, is a developer, or the report is visible to the user or to
	 * the generic app user of the portal or non-portal kind. Any exception is logged and yields
	 * false.
	 */
	private boolean checkforRestrictVisibility(boolean isPortal,Long appId,Long viewId,Long userId,Integer action)
	{
		boolean isVisibilityAllowed = false;
		try
		{
			ZCApplication zcapplication   = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource zcresource      = zcapplication.getResource();
			if(zcresource.getApplicationOwner()!=null)
			{
				Long appOwnerUserId = zcresource.getApplicationOwner().getUserId();
				isVisibilityAllowed = (appOwnerUserId != null && appOwnerUserId.equals(userId));
			}
			if(!isVisibilityAllowed)
			{
				isVisibilityAllowed = zcresource.isDeveloper(userId);
			}
			if(!isVisibilityAllowed)
			{
				Long appUserId = null;
				if(isPortal){
					appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);//appUser id for portal
				} else {
					appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);//appUser id otherwise
				}

				ZCShare zcShare = MetaManagerBeanImpl.getInstance().getZCShare(appId);
				isVisibilityAllowed = zcShare.isReportVisibleToUser(userId,viewId) || zcShare.isReportVisibleToUser(appUserId, viewId);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in ZCLiveModeAccessFilter checkforRestrictVisibility"+e.getMessage(),e);
		}
		return isVisibilityAllowed;
	}

	/**
	 * Each list is built once from a comma-separated parameter. Entries are not trimmed, so spaces
	 * stay in them. A missing parameter leaves the list null.
	 */
	public void init(FilterConfig filterConfig)
        {
                this.filterConfig = filterConfig;
                this.servletContext = filterConfig.getServletContext();


                String reportURIStr  = filterConfig.getInitParameter("reporturis");
                String formURIStr    = filterConfig.getInitParameter("formuris");
                String viewURIStr    = filterConfig.getInitParameter("viewuris");
                String appURIStr     = filterConfig.getInitParameter("appuris");
                String exportViewURIStr     = filterConfig.getInitParameter("exportdownloaduris");

                // The null check keeps an already built list, so a second init on the same
                // instance does not reread the parameters.
                if(formURIList == null && formURIStr != null)
                {
                        formURIList = new ArrayList();
                        for(String uri:formURIStr.split(","))
                        {
                                formURIList.add(uri);
                        }
                }
                if(viewURIList == null && viewURIStr != null)
                {
                        viewURIList = new ArrayList();
                        for(String uri:viewURIStr.split(","))
                        {
                                viewURIList.add(uri);
                        }
                }
                if(appURIList == null && appURIStr != null)
                {
                        appURIList = new ArrayList();
                        for(String uri:appURIStr.split(","))
                        {
                                appURIList.add(uri);
                        }
                }
                if(reportURIList == null && reportURIStr != null)
		{
                        reportURIList = new ArrayList();
                        for(String uri:reportURIStr.split(","))
                        {
                                reportURIList.add(uri);
                        }
                }
                if(exportViewURIList == null && exportViewURIStr != null)
		{
                        exportViewURIList = new ArrayList();
                        for(String uri:exportViewURIStr.split(","))
                        {
                                exportViewURIList.add(uri);
                        }
                }

		String formAccessURIStr    = filterConfig.getInitParameter("formaccess");
		if(formAccessURIList == null && formAccessURIStr != null)
		{
			formAccessURIList = new ArrayList();
			for(String uri:formAccessURIStr.split(","))
			{
				formAccessURIList.add(uri);
			}
		}
		String formImportURIStr    = filterConfig.getInitParameter("formimport");
                if(formImportURIList == null && formImportURIStr != null)
                {
                        formImportURIList = new ArrayList();
                        for(String uri:formImportURIStr.split(","))
                        {
                                formImportURIList.add(uri);
                        }
                }
		String viewAccessURIStr    = filterConfig.getInitParameter("viewaccess");
		if(viewAccessURIList == null && viewAccessURIStr != null)
		{
			viewAccessURIList = new ArrayList();
			for(String uri:viewAccessURIStr.split(","))
			{
				viewAccessURIList.add(uri);
			}
		}


		String viewExportURIStr    = filterConfig.getInitParameter("viewexport");
		if(viewExportURIList == null && viewExportURIStr != null)
		{
			viewExportURIList = new ArrayList();
			for(String uri:viewExportURIStr.split(","))
			{
				viewExportURIList.add(uri);
			}
		}


		String viewEditURIStr    = filterConfig.getInitParameter("viewedit");
		if(viewEditURIList == null && viewEditURIStr != null)
		{
			viewEditURIList = new ArrayList();
			for(String uri:viewEditURIStr.split(","))
			{
				viewEditURIList.add(uri);
			}
		}


		String viewBulkEditURIStr    = filterConfig.getInitParameter("viewbulkedit");
		if(viewBulkEditURIList == null && viewBulkEditURIStr != null)
		{
			viewBulkEditURIList = new ArrayList();
			for(String uri:viewBulkEditURIStr.split(","))
			{
				viewBulkEditURIList.add(uri);
			}
		}


		String viewDeleteURIStr    = filterConfig.getInitParameter("viewdelete");
		if(viewDeleteURIList == null && viewDeleteURIStr != null)
		{
			viewDeleteURIList = new ArrayList();
			for(String uri:viewDeleteURIStr.split(","))
			{
				viewDeleteURIList.add(uri);
			}
		}


		String viewDuplicateURIStr    = filterConfig.getInitParameter("viewduplicate");
		if(viewDuplicateURIList == null && viewDuplicateURIStr != null)
		{
			viewDuplicateURIList = new ArrayList();
			for(String uri:viewDuplicateURIStr.split(","))
			{
				viewDuplicateURIList.add(uri);
			}
		}
        }

	/**
	 * The URI lists are not cleared, so they outlive destroy.
	 */
	public void destroy()
        {
                servletContext = null;
                filterConfig = null;
        }

	private boolean checkPermission(HttpServletRequest request, Long appId, Long moduleId, Integer action) throws Exception
	{
		// The loginUser attribute must hold a numeric string. A missing attribute makes the parse
		// throw.
		Long loginUser    = Long.parseLong((String)request.getAttribute("loginUser"));
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication ZCAPP = mmbi.getApplication(appId);
		// application property 520 holds the permission model flag
		boolean permissionModel = Boolean.valueOf(ZCAPP.getApplicationPropertyValue(520));
		// Under the permission model only page modules can pass, through tab visibility. Other
		// modules are refused here, unlike the portal export check.
		if(permissionModel){
			ZCAppResource zcAppResource = ZCAPP.getResource();
			Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUser);
			if(zcAppResource.isUserPresent(userID)){
				ZCPermission profilePermission = zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID));
				if(ZCAPP.getAppComponentsDetails().isPage(moduleId))
				{
					return profilePermission.isPermitted(moduleId, ProfileConstants.TAB_VISIBILITY);
				}
				else
				{
					return false;
				}
			}
			return false;
		}

		// Outside the permission model the shared form decides, and an inactive share refuses
		// whatever the action.
		ZCSharedForm sharedForm = mmbi.getSharedForm(loginUser, appId, moduleId);
		if(!sharedForm.isActiveUser()){
			return false;
		}
		return sharedForm.isPermitted(action);
	}

	/**
	 * Same as checkPermission, except that non-page modules under the permission model are checked
	 * against the given action.
	 */
	private boolean checkPermissionForPortalExport(HttpServletRequest request, Long appId, Long moduleId, Integer action) throws Exception
	{
		Long loginUser    = Long.parseLong((String)request.getAttribute("loginUser"));
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication ZCAPP = mmbi.getApplication(appId);
		boolean permissionModel = Boolean.valueOf(ZCAPP.getApplicationPropertyValue(520));
		
		if(permissionModel){
			ZCAppResource zcAppResource = ZCAPP.getResource();
			Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUser);
			if(zcAppResource.isUserPresent(userID)){
				ZCPermission profilePermission = zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID));
				if(ZCAPP.getAppComponentsDetails().isPage(moduleId))
				{
					return profilePermission.isPermitted(moduleId, ProfileConstants.TAB_VISIBILITY);
				}
				else
				{
					return profilePermission.isPermitted(moduleId, action);
				}
			}
			return false;
		}

		ZCSharedForm sharedForm = mmbi.getSharedForm(loginUser, appId, moduleId);
		if(!sharedForm.isActiveUser()){
			return false;
		}
		
		return sharedForm.isPermitted(action);
	}

	/**
	 * Returns null when the request is in role "2" outside an org, or when the app has no owner
	 * row.
	 */
	private static String getAppOwner(HttpServletRequest request, DataObject appDetails, String loginUserZuid, String sharedBy)throws Exception
	{
		// A missing isOrg attribute counts as false.
		boolean isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
		String appOwnerZuid = null;
		if(!request.isUserInRole("2") || isOrg)
		{
			Row appOwnerRow = appDetails.getRow("Application_Owner");
			if(appOwnerRow!=null)
			{
				Long userID = (Long)appOwnerRow.get("USER_ID");
				appOwnerZuid = String.valueOf(ZCAccountUsers.getInstance().getMyUserEntity(userID).getZuid());
			}
		}
		return appOwnerZuid;
	}

	/**
	 * A null or empty link is refused without a lookup. Otherwise the match must be exact and
	 * case-sensitive.
	 */
	private static boolean checkForPrivateLink(Long compID, String privateLink)
	{
		boolean isAllowed = false;
		if(privateLink != null && !privateLink.equals(""))
		{
			String compPrivateLink = AppCreatorUtil.getPageComponentLink(compID);
			if(compPrivateLink.equals(privateLink))
			{
				isAllowed = true;
			}
		}
		return isAllowed;
	}

	/**
	 * Returns false after forwarding to nopermission.jsp or joinOrg.jsp, so the caller must not
	 * write the response again. Portal requests pass without the domain check, and any exception
	 * denies.
	 */
	private static boolean checkForBusiness(HttpServletRequest request, HttpServletResponse response,String loginUserZuid,String sharedBy)
	{
		boolean isAllowed = true;
		try
		{
			boolean isPortal = (Boolean)request.getAttribute("isPortal") == null ? false : ((Boolean)request.getAttribute("isPortal")).booleanValue();
			if(isPortal)
			{
				return true;
			}

			boolean isUserActive    = ShareUtil.checkAndUpdateDomainUser(loginUserZuid, sharedBy, request, response);
			if(!isUserActive)
			{
				// The redirectToJoinOrg attribute picks the join page, which gets the sharer and
				// app link name.
				if( request.getAttribute("redirectToJoinOrg")==null)
				{
					isAllowed = false;
					RequestDispatcher disp =  request.getSession().getServletContext().getRequestDispatcher("/nopermission.jsp");
					request.setAttribute("zc_type", "form");
					disp.forward(request, response);
				}
				else
				{
					String appLinkName = request.getParameter("appLinkName");
					isAllowed = false;
					request.setAttribute("sharedBy", sharedBy);
					request.setAttribute("appLinkName", appLinkName);
					request.setAttribute("isUserIdPresent", "false");
					RequestDispatcher disp =  request.getSession().getServletContext().getRequestDispatcher("/joinOrg.jsp");
					disp.forward(request, response);
				}
			}
		}
		catch(Exception upgradeExp)
		{
			isAllowed = false;
			logger.log(Level.SEVERE,"Exception in ZCLiveModeAccessFilter",upgradeExp);
		}
		return isAllowed;
	}


	private static boolean checkMySharedComponents(HttpServletRequest request, DataObject appDetails, Long componentID, Long loginUserID, Long publicUserID,Long domainUserID)throws Exception
	{
		Criteria mySharedCompCri = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), componentID, 0);
		Criteria publicUserIDMSCCri = new Criteria(new Column("My_Shared_Components", "USER_ID"), publicUserID, 0);
		Criteria loginUserIDMSCCri = new Criteria(new Column("My_Shared_Components", "USER_ID"), loginUserID, 0);
		Criteria domainUserIDMSCCri = new Criteria(new Column("My_Shared_Components", "USER_ID"), domainUserID, 0);
		// One row lookup matches the component shared with the login user, the public user or the
		// domain user. The domain flag is set only when the matched row belongs to the domain
		// user.
		mySharedCompCri = mySharedCompCri.and(loginUserIDMSCCri.or(publicUserIDMSCCri.or(domainUserIDMSCCri)));
		Boolean isShared = false;
		Row shareRow = appDetails.getRow("My_Shared_Components", mySharedCompCri);
		if(shareRow != null)
		{
			if(domainUserID!=null && domainUserID.equals((Long)shareRow.get("USER_ID")))
			{
				request.setAttribute("sharedWithDomain", true);
			}
			isShared = true;
		}
		else if(!Objects.equals(loginUserID, publicUserID)) 
		{
			long ZUID = ShareUtil.getZUID();
			Criteria compGroupCrit = new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"),componentID, 0);
			Join compGroupJoin = new Join("Group_Shared_Components", "Zoho_Groups",new String[] {"GROUP_ID"},new String[] {"GROUP_ID"}, 1);
			List zohoSharedGroup = new ArrayList();
			List googleSharedGroup = new ArrayList();
			Iterator iter = appDetails.getRows("Zoho_Groups", compGroupCrit, compGroupJoin);
			while (iter.hasNext()) 
			{
				Row myRow = (Row) iter.next();
				zohoSharedGroup.add((String)myRow.get("ZOHO_GROUP_ID"));
			}
			compGroupJoin = new Join("Group_Shared_Components", "Google_Groups",new String[] {"GROUP_ID"},new String[] {"GROUP_ID"}, 1);
			Iterator iter1 = appDetails.getRows("Google_Groups", compGroupCrit, compGroupJoin);
			while(iter1.hasNext())
			{
				Row myRow = (Row) iter1.next();
				googleSharedGroup.add((String)myRow.get("GOOGLE_GROUP_ID"));
			}
			if(zohoSharedGroup.size() > 0)
			{
				List userGroupList = ShareUtil.getGroupList(ZUID);
				if(userGroupList.size() > 0)
				{
					for(int listIndex = 0;listIndex<zohoSharedGroup.size();listIndex++)
					{
						// Zoho group ids are stored as strings and turned into Long before
						// matching. A non-numeric id throws here, outside the try below, and
						// leaves the method.
						if(userGroupList.contains(Long.valueOf((String)zohoSharedGroup.get(listIndex))))
						{
							isShared = true;
							request.setAttribute("sharedWithZohoGroup", true);
							break;
						}
					}
				}
			}
			// Google groups are consulted only when no Zoho group matched. A null group list means
			// no Google match.
			if(!isShared && googleSharedGroup.size() > 0)
			{
				List userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
				if(userGroupList!=null)
				{
					for(int listIndex = 0;listIndex<googleSharedGroup.size();listIndex++)
					{
						if(userGroupList.contains((String)googleSharedGroup.get(listIndex)))
						{
							isShared = true;
							request.setAttribute("sharedWithGoogleGroup", true);
							break;
						}
					}
				}
			}
		}

		// This last chance applies only to apps using the permission model. Any failure inside is
		// logged and leaves the component unshared.
		if(!isShared){
			try{
				MetaManagerBean mmb   = MetaManagerBeanImpl.getInstance();
				String appLinkName = request.getParameter("appLinkName");
				// The lower-case parameter names are read only for getformcomps.do requests.
				if(appLinkName == null && request.getRequestURI().contains("/getformcomps.do")){
					appLinkName = request.getParameter("applinkname");
				}
				ZCApplication app = null;
				if(appLinkName != null){
					app = mmb.getApplication(appLinkName);
				}
				
				if(app != null && app.isPermissionModelApp()){
					String formLinkName = request.getParameter("formLinkName");
					if(formLinkName == null && request.getRequestURI().contains("/getformcomps.do")){
						formLinkName = request.getParameter("formname");
					}
					String viewLinkName = request.getParameter("viewLinkName");
					ZCAppResource zcresource = app.getResource();
					if(zcresource != null && zcresource.isUserPresent(loginUserID)){
						Long profileId	= zcresource.getProfileId(loginUserID);
						// When both a form and a view name are given, only the form is checked.
						if(formLinkName != null){
							ZCForm zcform =	app.getForm(formLinkName);
							// Administrator and developer profiles pass. Otherwise the profile
							// needs add-record permission on the form.
							isShared = zcresource.isProfileAdministrator(profileId) || zcresource.isProfileDeveloper(profileId) ;
							
							isShared = isShared ? true : (ShareUtil.getZUID() == -104L);
							logger.log(Level.INFO,"ISMAINUSER L907 "+isShared);
							
							if(!isShared){
								isShared =	zcresource.getProfilePermissions(profileId).isPermitted(zcform.getFormId(), ProfileConstants.ADD_RECORD);
							}
						} else if(viewLinkName != null){
							ZCPermission profilePermission = zcresource.getProfilePermissions(profileId);
							ZCView zcview = app.getView(viewLinkName);
							Long componentId = zcview.getPageComponentId();
							// Access is granted on the report itself or on its base form, and then
							// still needs the report to be visible to the user or to the generic
							// app user.
							isShared = profilePermission.isPermitted(componentId, ProfileConstants.ACCESS_RECORD);
							
							if(!isShared){
								Long formCompId = app.getView(componentId).getBaseForm().getFormId();
								isShared = profilePermission.isPermitted(formCompId, ProfileConstants.ACCESS_RECORD);
							}
							
							if(isShared){
								Long appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);//appUser id (non-portal)
								ZCShare zcShare = mmb.getZCShare(app.getApplicationId());
								isShared = zcShare.isReportVisibleToUser(loginUserID,componentId) || zcShare.isReportVisibleToUser(appUserId, componentId);
							}
						}
					}
				}
			}catch(Exception e){
				logger.log(Level.SEVERE,"ZCLIVEMODEACCESSFILTER_checkMySharedComponents Error  L2867",e);
			}
		}
		return isShared;
	}

	/**
	 * True only when the component has a share row for the public user id.
	 */
	private static boolean checkForPublic(DataObject appDetails, Long publicUserID, Long componentID)throws Exception
	{
		Criteria mySharedCompCri = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), componentID, 0);
		mySharedCompCri = mySharedCompCri.and( new Criteria(new Column("My_Shared_Components", "USER_ID"), publicUserID, 0));
		return appDetails.getRow("My_Shared_Components", mySharedCompCri) != null;
	}

}
