/*
 * Controls access to user-home, setup, dashboard and service admin pages for the space named by
 * the sharedBy request attribute, before the Struts action runs. Requests for the setup-account
 * page, requests from no-space users and requests carrying shareAccess=true skip every check.
 * Other requests are refused when the space admin or the space account is closed. For open spaces
 * the interceptor may redirect (to the blocked page or a work-app link) or forward (to the
 * join-org or no-access page), and then returns null without invoking the action. Org requests are
 * allowed by the login user's active status and then narrowed by a chain of URI-specific rules,
 * while non-org requests pass only for a super admin. Permitted requests get no-cache headers
 * before the action runs.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorPage;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class HomePageAccessInterceptor implements Interceptor {
	private static Logger logger = Logger.getLogger(HomePageAccessInterceptor.class.getName());
	@Override
	public void destroy() {}

	@Override
	public void init() {}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		// With shareAccess=true every check below is skipped and the action is invoked directly; a
		// missing or different value parses as false.
		boolean shareAccess = Boolean.parseBoolean(request.getParameter("shareAccess"));
		request.setAttribute("langClassName", DataModelConstants.getLanguageClassName(request.getLocale().toString()));
		String sharedBy = (String) request.getAttribute("sharedBy");
		boolean isNoSpaceUser = SpaceUtil.isNoSpaceUser(sharedBy);
		// For a space user, the LiveUtil.checkC5AccountProperty thread-local is set to true before
		// any check or early return; this class never clears it.
		if(!isNoSpaceUser) {
			LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
		}
		// Only requests that are not the setup-account page, come from a space user and lack
		// shareAccess are checked; all other requests fall through to the final invoke.
		if(!request.getRequestURI().equals("/userhome/setupaccount") && (!isNoSpaceUser) && !shareAccess)
		{
			// sharedBy must be numeric here, and a parse failure is not caught, so it leaves
			// intercept as an exception. A missing admin zuid leaves user null and closed false,
			// so only the space-level closed check applies.
			Long zuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy));
			CreatorUser user = (zuid != null) ? CreatorUser.getUserByZuid(zuid) : null;
			boolean closed = false;
			if(user != null) 
			{
				closed = user.isClosed();
			}
			if(!closed && !SpaceUtil.isClosedAccount(Long.valueOf(sharedBy)))
			{
				try 
				{
					// When feature 214 is enabled, the user is redirected to the blocked page and
					// the action is skipped; otherwise any deletion mark on the space is removed.
					// Exceptions from either path are logged and the checks continue.
					if(FeatureUtil.isFeatureEnabled(214)) 
					{
						response.sendRedirect("/blockedUserPage.jsp");
						return null;
					} 
					else 
					{
						SpaceUtil.removeMarkedForDeleted(Long.parseLong(sharedBy));
					}
				} 
				catch (Exception e) 
				{
					logger.log(Level.SEVERE,"HomePageAccessInterceptor Exception",e);
				}
				boolean isPermitted = false;
				String normalizedRequestURI = SecurityUtil.getNormalizedURI(request.getRequestURI());
				String loginUserEmail = (String) request.getAttribute("loginUserEmail");
				boolean isOrg = (request.getAttribute("isOrg") == null) ? false : (Boolean) request.getAttribute("isOrg");
				Map<String,String> requestParamsMap = invocation.getProxy().getConfig().getParams();
				// isPaidAppUrl comes from the action's configured params, not from the request;
				// for example, a param value "true" gives true and an absent key gives false.
				boolean isPaidAppUrl = requestParamsMap.containsKey("isPaidAppUrl") ? Boolean.valueOf(requestParamsMap.get("isPaidAppUrl")) : false ;
				MetaManagerBeanImpl.getInstance();
				String loginUser = (String)request.getAttribute("loginUser");
				// loginUser must be a numeric id; the super-admin result is also stored as a
				// request attribute.
				boolean isSuperAdmin = ZCAccountUsers.getInstance().isSuperAdmin(Long.parseLong(loginUser),true);
				request.setAttribute("isSuperAdmin", isSuperAdmin);
				// Work-app and join-org handling is skipped when either the login user or the
				// space id is -100.
				if(!loginUser.equals(String.valueOf(-100L)) && !sharedBy.equals(String.valueOf(-100L)))
				{
					// A work-app space is sent to its app on the live domain, as
					// serverPrefix/screenName/appLinkName, unless the action is marked as a
					// paid-app URL.
					if(!isPaidAppUrl && SpaceUtil.isWorkAppAccount(Long.parseLong(sharedBy))) 
					{
						String serverPrefix = AppCreatorUtil.getScheme(request) + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN;
						String appLinkName = DashboardUtil.getWorkAppLinkName(sharedBy, Long.valueOf(loginUser));
    					String redirectURL = serverPrefix + "/" + SpaceUtil.getScreenNameFromZid(sharedBy) + "/" + appLinkName;
    					response.sendRedirect(redirectURL);
    					return null;
					}
					ZCAccountUsers zcUserAccount = ZCAccountUsers.getInstance(); 
					Long zuidUserId = zcUserAccount.getUserIdFromZuid(Long.valueOf(loginUser));
					Long emailUserId = zcUserAccount.getUserIdFromEmailid(loginUserEmail);
					StringBuffer redirectUrl = request.getRequestURL();
					PublicUserMetaManagerBean pmmbi = PublicUserMetaManagerBeanImpl.getInstance();
					Long spaceId = AppCreatorUtil.getZohoSpaceId();
					Long creatorUserId = spaceId != null ? pmmbi.getCreatorUserIdByZid(spaceId) : null;
					ZIDDetails zidDetails = creatorUserId != null ? pmmbi.getZIDDetailsByCreatorUserID(creatorUserId) : null;
					// The join-org page is shown only when every condition holds: the login user
					// has an unaccepted record but is active; the space is an org; the URI is that
					// space's dashboard or admin dashboard but does not end in /joinorg; the email
					// maps to the same user id; the space's ZID details have type 1; and
					// AuthUtil's request-source check is false. The current URL is stored as the
					// redirect attribute before forwarding.
					if(zuidUserId != null && (!zcUserAccount.isAccepted(zuidUserId)) && zcUserAccount.isUserActive(Long.valueOf(loginUser)) && isOrg && (request.getRequestURI().startsWith("/userhome/"+request.getAttribute("sharedByDisp")+"/admindashboard") || request.getRequestURI().startsWith("/userhome/"+request.getAttribute("sharedByDisp")+"/dashboard")) && !request.getRequestURI().endsWith("/joinorg") && emailUserId.equals(zuidUserId) && zidDetails != null && 1 == zidDetails.getType() && !AuthUtil.isRequestFromCRM(request)) {
						request.setAttribute("redirect", redirectUrl.toString());
						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorpage/jsp/edit/joinorg.jsp");
						disp.forward(request, response);
						return null;
					}
				}
				if(isOrg)
				{
					loginUser = (String)request.getAttribute("loginUser");
					isPermitted = ZCAccountUsers.getInstance().isUserActive(Long.valueOf(Long.parseLong(loginUser)));
					// An inactive user is still permitted on the logo download path if active as a
					// customer; for example, an inactive user who is an active customer requesting
					// a URI ending in /setup/companydetails/downloadLogo gets true.
					isPermitted = isPermitted || (request.getRequestURI().endsWith("/setup/companydetails/downloadLogo") && ZCAccountUsers.getInstance().isCustomerActive(Long.parseLong(loginUser)));
					String emailId = ZCAccountUsers.getInstance().getEmailFromZuid(Long.parseLong(loginUser));
					// A login email that differs from the stored one is written back before the
					// URI rules run.
					if(isPermitted && (!emailId.equals(loginUserEmail))){
						correctEmailInMyUsers(loginUserEmail, emailId, Long.parseLong(loginUser), request);
					}
					// Setup pages, under either the display name or the numeric id, require setup
					// permission, except the logo download and the beta-feature marker; permitted
					// users fall through to the final isPermitted check.
					if((!normalizedRequestURI.endsWith("/companydetails/downloadLogo")) && (normalizedRequestURI.startsWith("/userhome/"+request.getAttribute("sharedByDisp")+"/setup/") || normalizedRequestURI.startsWith("/userhome/"+sharedBy+"/setup/")) && !normalizedRequestURI.endsWith("/markBetaFeature"))
					{
						if(ZCAccountUsers.getInstance().isSetupPermitted(loginUserEmail))
						{
						}
						else
						{
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
							disp.forward(request, response);
							return null;
						}
					}
					else if(normalizedRequestURI.endsWith(request.getAttribute("sharedByDisp")+"/showPlan") || normalizedRequestURI.endsWith(sharedBy+"/showPlan") || normalizedRequestURI.endsWith(request.getAttribute("sharedByDisp")+"/upgradePlan") || normalizedRequestURI.endsWith(sharedBy+"/upgradePlan"))
					{
						// Plan viewing and upgrade pages require subscription permission.
						if(ZCAccountUsers.getInstance().isSubscriptionPermitted(loginUserEmail))
						{
						}
						else
						{
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
							disp.forward(request, response);
							return null;
						}
					}
					else if(request.getRequestURI().endsWith("/publishPackage") || request.getRequestURI().endsWith("/platformPublish"))
					{
						// Sets the AppScriptUtil.isPackagePublish thread-local; this class never
						// clears it.
						AppScriptUtil.isPackagePublish.set(true);
					}
					else if(request.getRequestURI().endsWith("/home"))
					{
						if(sharedBy != null)
						{
							// The home page is refused unless the space account is a developer or
							// service developer account.
							ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy));
							if(!zcuser.isCreatorDeveloperAccount() && !zcuser.isServiceCreatorDeveloperAccount())
							{
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
								disp.forward(request, response);
								return null;
							}
						}
					}
					else if(DataModelConstants.IS_PLATFORM_SERVER && (normalizedRequestURI.startsWith("/service/"+request.getAttribute("sharedByDisp")+"/admin") || normalizedRequestURI.startsWith("/service/"+sharedBy+"/admin")))
					{
						// On the platform server this replaces isPermitted outright, so service
						// admin access depends only on this check and not on the active-user
						// result.
						isPermitted = ServiceCreatorUtils.isAdminAccessPermitted(request.getAttribute("sharedByDisp").toString(),request);
					}
					else if(DataModelConstants.IS_PLATFORM_SERVER && PlatformUtil.isBookingsClient(Long.valueOf(sharedBy)) && request.getRequestURI().startsWith("/service/v1"))
					{
						// For a bookings client's v1 service calls, the user's profile in the app
						// named by the action's appLinkName param decides: a null profile or
						// "Admin" keeps isPermitted, and any other profile denies access.
						ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
						ActionConfig actionConfig = invocation.getProxy().getConfig();
						Map<String,String> parameters = actionConfig.getParams();
						String appLinkName = parameters.get("appLinkName");
						ZCApplication app = zcBean.getApplication(appLinkName);
						ZCAppResource zcresource = zcBean.getResource(app.getApplicationId());
						Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
						String profileName = zcresource.getProfileName(userId);
						isPermitted = (profileName == null || profileName.equals("Admin")) ? isPermitted : false;
					}
					else if(normalizedRequestURI.startsWith("/userhome/"+request.getAttribute("sharedByDisp")+"/dashboard") || normalizedRequestURI.startsWith("/userhome/"+sharedBy+"/dashboard"))
					{
						if(sharedBy != null)
						{
							// Dashboards are refused for developer accounts and for service client
							// accounts.
							ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy));
							if(zcuser.isCreatorDeveloperAccount())
							{
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
								disp.forward(request, response);
								return null;
							}
							if(zcuser.isServiceCreatorClientAccount())
							{
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
								disp.forward(request, response);
								return null;
							}
						}
					}
					// ONPREMISE Restriction
					else if(ZohoCreatorUtil.IS_ONPREMISE) 
					{
						// This branch runs only on on-premise servers when no earlier URI rule
						// matched. Admin pages here are the op setup paths, license registration
						// and license download under either form of the space.
						boolean isOPAdminPageURL = false;
						boolean noAccessForOPPage = false;
						
						isOPAdminPageURL = normalizedRequestURI.startsWith("/userhome_op/"+request.getAttribute("sharedByDisp")+"/setup/") || normalizedRequestURI.startsWith("/userhome_op/"+sharedBy+"/setup/") || normalizedRequestURI.startsWith("/userhome_op/setup/");
						isOPAdminPageURL = isOPAdminPageURL || normalizedRequestURI.equals("/userhome_op/registerLicense") || normalizedRequestURI.startsWith("/userhome/" + request.getAttribute("sharedByDisp") + "/getLicense") || normalizedRequestURI.startsWith("/userhome/" + sharedBy + "/getLicense");
						// Among these pages, backup and restore are limited to super admins.
						if(isOPAdminPageURL && (normalizedRequestURI.endsWith("/showAccountBackupOrRestore") || normalizedRequestURI.endsWith("/backupAndDownloadAccount") || normalizedRequestURI.endsWith("/restoreAccount"))) 
						{
							noAccessForOPPage = !isSuperAdmin;
						}
						if(normalizedRequestURI.equals("/userhome_op/"+request.getAttribute("sharedByDisp")+"/disableOpBanner") || normalizedRequestURI.equals("/userhome_op/"+sharedBy+"/disableOpBanner")) 
						{
							// Disabling the banner is refused when needToCloseBanner reports
							// false.
							noAccessForOPPage = !ZohoCreatorUtil.needToCloseBanner();
						}
						// The request is refused if an admin page lacks setup permission or either
						// rule above denied access; the attempt is logged with the space admin's
						// zuid and the stored email.
						if((isOPAdminPageURL && !ZCAccountUsers.getInstance().isSetupPermitted(loginUserEmail)) || noAccessForOPPage) 
						{
							logger.log(Level.SEVERE, "------------- USER WITH ZUID-{0}, SHARED_BY-{1}, E-MAIL-{2} TRYING TO ACCESS AN UNPERMITTED PAGE -------------", new Object[]{zuid,request.getAttribute("sharedByDisp"), emailId});
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
							disp.forward(request, response);
							return null;
						}
					}
				}
				else if(isSuperAdmin)
				{
					// Non-org requests pass only for a super admin, whose email is corrected in
					// the same way; anyone else keeps isPermitted false.
					isPermitted = true;
					String emailId = ZCAccountUsers.getInstance().getEmailFromZuid(Long.parseLong(loginUser));
					if(!emailId.equals(loginUserEmail))
					{
						correctEmailInMyUsers(loginUserEmail, emailId, Long.parseLong(loginUser), request);
					}
				}
				if(isPermitted)
				{
				}
				else
				{
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
					disp.forward(request, response);
					return null;
				}
				// Permitted responses are marked as not cacheable before the action runs.
				response.setHeader("Cache-control", "no-store");
			    response.setHeader("Pragma", "no-cache");
			    response.setDateHeader ("Expires", -1); //prevents caching at the proxy server
				return invocation.invoke();
			}
			else
			{
				// A closed admin user or a closed space account is logged and shown the no-access
				// page.
				logger.log(Level.SEVERE,"ACCESSING_CLOSED_ACCOUNT :: Zuid - {0}, Spaceid - {1}, Closed - {2}", new Object[]{zuid, sharedBy, closed});
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
				disp.forward(request, response);
				return null;
			}
		}
		// Setup-account, no-space and shared-access requests reach the action without any of the
		// checks above.
		return invocation.invoke();
	}
	
	/**
	 * This method is used to correct the my users table entry in case of email change.
	 * On the platform server, changePrimaryEmail() of ServiceCreatorUtils is invoked.
	 * Otherwise the IAM reference tables and the my users entry are updated directly.
	 */
	private void correctEmailInMyUsers(String loginUserEmail,String oldEmailId,Long zuid,HttpServletRequest request) 
	{
		try
		{
			if(DataModelConstants.IS_PLATFORM_SERVER)
			{
				ServiceCreatorUtils.changePrimaryEmail(request.getServerName(), loginUserEmail, zuid);
			}
			else
			{
				String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
				IAMHandlerUtil.updateEmailInGAppsDomainTable(scopeId,loginUserEmail);
				IAMHandlerUtil.updateUserIdInReferenceTable(loginUserEmail, scopeId);
				UpdateQuery query = new UpdateQueryImpl("MyUsers");
				// Only MyUsers rows selected by ROLE "1" together with the old email are rewritten
				// to the login email.
				Criteria crit = new Criteria(new Column("MyUsers","ROLE"), "1" ,0);
				crit = crit.and(new Criteria(new Column("MyUsers","EMAIL_ID"),oldEmailId, 0));
				query.setCriteria(crit);
				query.setUpdateColumn("EMAIL_ID",loginUserEmail);
				AppCreatorUtil.getPersistence().update(query);
				IAMHandlerUtil.updateOwnerUserList(loginUserEmail,zuid,oldEmailId,request);
			}
		}
		catch(Exception e)
		{
			// Failures are only logged, so the caller goes on to its permission checks even when
			// the stored email stays stale.
			logger.log(Level.SEVERE,"Error while correcting myusers ",e);
		}
	}

}
