/*
 * Decides whether the login user may open the app-builder (edit mode) for the app named in a
 * Struts action, and configures which builder panels the page hides. intercept reads request
 * attributes set earlier in the chain (loginUser, sharedBy, isOrg and others) and resolves the app
 * through a ZohoCreatorBean looked up for the sharedBy space. It then runs a long series of
 * checks, each of which may redirect, forward to an error page or return early. Along the way it
 * fills the editProps field with hide_/show_ flags and sets request attributes;
 * setOtherServicesRelatedProps adds flags from the server name using the domain lists that init
 * builds, so init must run first. The action itself runs only when isAllowed ends true and the app
 * is not encrypting, after which the app's modification date is stamped if a write was recorded.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ChatUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EditProperties;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.mlengine.connection.MLIntegrator;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * Struts calls init once, intercept for each matching action request, and destroy at shutdown.
 */
public class EditModeAccessInterceptor implements Interceptor
{
	/**
	 * XWork's Interceptor interface extends Serializable, hence the version id.
	 */
	private static final long serialVersionUID = -5306043435596668321L;
	/**
	 * Reassigned to a fresh EditProperties at the start of each intercept call and filled across
	 * the whole method; setOtherServicesRelatedProps writes to this same field. The finished
	 * object reaches the view as the "EditProperties" request attribute.
	 */
	private EditProperties editProps = null;
	/**
	 * Filled by init from comma-separated rebrand values; setOtherServicesRelatedProps checks the
	 * request's server name against each one. Entries are kept exactly as split, so a space after
	 * a comma stays part of the next name.
	 */
	private static List<String> crmdomainnameArrList = null;
	private static List<String> intranetdomainnameArrList = null;
	private static List<String> sdpoddomainnameArrList = null;
	private static final Logger LOGGER = Logger.getLogger(EditModeAccessInterceptor.class.getName());

	/**
	 * Each key is read on its own, and a list is replaced only when its key has a value. A value
	 * of "a.com,b.com" becomes the two-entry list [a.com, b.com].
	 */
	public void init()
	{
		String crmdomainnames = BusinessUtil.getRebrandValForKey("domain.layout1");
		if (crmdomainnames != null)
		{
			String[] crmdomainnameStrList = crmdomainnames.split(",");
			crmdomainnameArrList = Arrays.asList(crmdomainnameStrList);
			// Arrays.asList gives a fixed-size view of the array, and the unmodifiable wrapper
			// also blocks set() on this shared static list.
			crmdomainnameArrList = Collections.unmodifiableList(crmdomainnameArrList);
		}
		String intranetdomainnames = BusinessUtil.getRebrandValForKey("domain.layout2");
		if (intranetdomainnames != null)
		{
			String[] intranetdomainnameStrList = intranetdomainnames.split(",");
			intranetdomainnameArrList = Arrays.asList(intranetdomainnameStrList);
			intranetdomainnameArrList = Collections.unmodifiableList(intranetdomainnameArrList);
		}
		String sdpoddomainnames = BusinessUtil.getRebrandValForKey("domain.layout3");
		if (sdpoddomainnames != null)
		{
			String[] sdpoddomainnameStrList = sdpoddomainnames.split(",");
			sdpoddomainnameArrList = Arrays.asList(sdpoddomainnameStrList);
			sdpoddomainnameArrList = Collections.unmodifiableList(sdpoddomainnameArrList);
		}
	}

	/**
	 * Returns null whenever the response was already handled here by a redirect or forward,
	 * "notsupported" for an unsupported mobile-app download setup, and otherwise the result of the
	 * wrapped action. The order of the checks matters, because later steps read request attributes
	 * that earlier steps set, such as isAppOwner and userRole.
	 */
	public String intercept(ActionInvocation invocation) throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		try
		{
			// When feature 214 is enabled, the user goes to the blocked page before any other
			// check. If the check itself throws, the error is only logged and processing goes on
			// as if the feature were off.
			if (FeatureUtil.isFeatureEnabled(214))
			{
				response.sendRedirect("/blockedUserPage.jsp");

				return null;
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "EditModeAccessInterceptor Exception", e);
		}
		ActionConfig actionConfig = invocation.getProxy().getConfig();
		// These are the params configured on the action mapping, not query-string parameters;
		// appLinkName, service, componentLinkName, viewLinkName and zcFeature are read from here.
		Map<String, String> parameters = actionConfig.getParams();
		editProps = new EditProperties();
		// Both attributes are unboxed straight away, so an earlier filter or interceptor must
		// already have set them.
		boolean disasterOccured = (Boolean) request.getAttribute("disasterOccured");
		boolean isSharedWithEditSupport = (Boolean) request.getAttribute("isSharedWithEditSupport");
		// While the disaster flag is set, only requests marked isSharedWithEditSupport go on; all
		// others get a null result and nothing is written to the response here.
		if (disasterOccured && !isSharedWithEditSupport)
		{
			return null;
		}

		String loginUser = (String) request.getAttribute("loginUser");
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		String context = invocation.getProxy().getConfig().getPackageName();
		// For the two edit/live action packages the link name comes from the ActionContext, which
		// an earlier step fills; other packages take it from the action params.
		String appLinkName = ("livemode_package".equals(context) || "editmode_package".equals(context)) ? (String) ActionContext.getContext().get("appLinkName") : parameters.get("appLinkName");
		String requestURI = request.getRequestURI();
		String sharedBy = (String) request.getAttribute("sharedBy");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");

		// These endpoints skip every check below, even the closed-account check, and run before
		// the app is loaded.
		if ((requestURI.endsWith("ZICreateWorkspace"))
				|| (requestURI.endsWith("TPICreateFunction"))
				|| (requestURI.endsWith("callfunction"))
				|| (requestURI.endsWith("TPIModifyFunction"))
				|| (requestURI.endsWith("TPIGetFunctionScript"))
				|| (requestURI.endsWith("importScript")))
		{
			return invocation.invoke();
		}

		// The bean is looked up for the sharedBy space, and every app, resource and user lookup
		// below goes through it.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication ZCAPP = null;
		if (appLinkName != null)
		{
			ZCAPP = zohoCreatorBean.getApplication(appLinkName);
			// Records the link name for function code that runs later in the same request.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
		}
		if ((ZCAPP != null) && (DeveloperUtil.isManagedWorkApp(sharedBy, ZCAPP.getApplicationId())))
		{
			response.sendRedirect("https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/" + sharedByDisp + "/" + appLinkName);
			return null;
		}
		// Within editmode_package, an environment-enabled app that is not its IDE app may not be
		// edited, except for page-customisation edit requests.
		if ((ZCAPP != null && ("editmode_package".equals(context))) && (EnvironmentUtil.isEnvironmentEnabledForApp(ZCAPP.getApplicationId().longValue()) && !EnvironmentUtil.isIdeApp(appLinkName))&&(!ClientPortalUtil.isPageCustomisationEditRequest(request)) )
		{
			RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			disp.forward(request, response);
			return null;
		}
		String environmentName = (String) ActionContext.getContext().get("environmentName");
		// With no environment name in context, an environment-enabled IDE or stage app is
		// redirected to its production app. For example, /acme/devApp/form/x/edit becomes
		// /acme/prodApp/form/x/edit, where prodApp is whatever getProductionAppLinkName returns.
		// replace() swaps every occurrence of the segment in the full URL.
		if ((ZCAPP != null) && (environmentName.isEmpty()) && (EnvironmentUtil.isEnvironmentEnabledForApp(ZCAPP.getApplicationId().longValue())) && ((EnvironmentUtil.isIdeApp(ZCAPP)) || (EnvironmentUtil.isStageApp(ZCAPP))))
		{
			String devAppName = "/" + sharedByDisp + "/" + appLinkName + "/";
			String ProdAppName = "/" + sharedByDisp + "/" + EnvironmentUtil.getProductionAppLinkName(appLinkName) + "/";
			response.sendRedirect(request.getRequestURL().toString().replace(devAppName, ProdAppName));
			return null;
		}
		// sharedBy must parse as a long. The account counts as closed when the space's admin user
		// is closed or SpaceUtil reports the space closed; both cases forward to the no-access
		// page.
		Long zuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy));
		CreatorUser user = zuid != null ? CreatorUser.getUserByZuid(zuid) : null;
		boolean closed = user != null ? user.isClosed() : false;
		if (closed || SpaceUtil.isClosedAccount(Long.valueOf(sharedBy)))
		{
			LOGGER.log(Level.SEVERE, "ACCESSING_CLOSED_ACCOUNT :: Zuid - {0}, Spaceid - {1}, Closed - {2}", new Object[] { zuid, sharedBy, Boolean.valueOf(closed) });
			RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			disp.forward(request, response);
			return null;
		}
		SpaceUtil.removeMarkedForDeleted(Long.parseLong(sharedBy));
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		Long creatorUserId = pMmbi.getCreatorUserIdByZid(Long.parseLong(sharedBy));
		ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(creatorUserId);
		// A ZID record of type 7 gets a builder with no app-settings pane, header or side strip.
		if ((zidDetails != null) && (7 == zidDetails.getType().intValue()))
		{
			editProps.hide_appsettings_pane = true;
			editProps.hide_header = true;
			editProps.hide_sidestrip = true;
		}
		if (parameters.containsKey("service"))
		{
			String service = parameters.get("service");
			// The "sdp" service param marks the page as sdp_service and turns off the automatic
			// tutorial.
			if (service.equals("sdp"))
			{
				editProps.sdp_service = true;
				editProps.hide_auto_tutorial = true;
			}
		}
		// These endpoints pass after the closed-account and environment checks but before any role
		// check. They also run before editProps is published as a request attribute.
		if ((requestURI.endsWith("getHelpAppResponse"))
				|| (requestURI.endsWith("getBuiltInFunctions"))
				|| (requestURI.endsWith("checkAppName")))
		{
			return invocation.invoke();
		}
		boolean isOrg;
		boolean isAllowed = false;
		// A missing isOrg attribute counts as false.
		isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
		// For org apps this flag hides share; for every app it drives show_new_share_module and
		// show_permission_model further down.
		boolean permissionModel = ZCAPP.isPermissionModelApp();
		if (ZohoCreatorUtil.isCreator5App(ZCAPP))
		{
			CommonUtil.triggerWFMigration(request, sharedBy, ZCAPP, "CREATOR 5 - EDIT MODE");
		}

		// loginUser must parse as a long here.
		TranslationUtil.initAppLanguage(request, ZCAPP, Long.valueOf(loginUser), sharedByDisp, user, Long.parseLong(sharedBy));

		if (isOrg)
		{
			ZCAppResource resource = zohoCreatorBean.getResource(ZCAPP.getApplicationId());
			Application_Owner appOwner = resource.getApplicationOwner();
			Long appOwnerId = appOwner != null ? appOwner.getUserId() : null;
			Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserEmail);
			boolean isAppOwner = loginUserId.equals(appOwnerId);
			request.setAttribute("isAppOwner", isAppOwner);
			// Org access is granted in three ways: edit-support login on a resource with edit
			// access enabled; an active user who is the app owner; or an active app user who is an
			// administrator or developer. For example, an active developer of the app is allowed
			// even though they are not the owner.
			isAllowed = ((loginUserEmail.equals(Roles.EDIT_SUPPORT)) && (resource.isEditAccessEnabled())) || ((appOwnerId != null) && (appOwnerId.equals(loginUserId)) && (zohoCreatorBean.isUserActive(loginUserEmail))) || ((zohoCreatorBean.isUserActive(loginUserEmail)) && (resource.isAppUser(loginUserId)) && ((resource.isAdministrator(loginUserId)) || (resource.isDeveloper(loginUserId))));

			// The extra checks below run only for allowed users, and only when neither id equals
			// -100.
			if ((!loginUser.equals(String.valueOf(-100L))) && (!sharedBy.equals(String.valueOf(-100L))) && (isAllowed))
			{
				// Even an allowed user is turned away when AuthUtil reports that the app is not
				// reachable for the login email.
				if ((ZCAPP != null) && (!AuthUtil.isAppAccessibleForLoginEmail(ZCAPP.getApplicationId())))
				{
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
					disp.forward(request, response);
					return null;
				}
				Long zuidUserId = zohoCreatorBean.getUserIdFromZuid(Long.valueOf(loginUser));
				Long emailidUserId = zohoCreatorBean.getUserIdFromEmailId(loginUserEmail);
				StringBuffer redirectUrl = request.getRequestURL();
				// Users who have not yet accepted the org invitation are asked to join first
				if ((zuidUserId != null) && (!"ACCEPTED".equals(zohoCreatorBean.getMyUserEntity(zuidUserId).getConfirmationStatus())) && ("Active".equals(zohoCreatorBean.getMyUserEntity(zuidUserId).getStatus())) && (emailidUserId.equals(zuidUserId)) && (zidDetails != null) && (1 == zidDetails.getType().intValue()) && (!AuthUtil.isRequestFromCRM(request)))
				{
					// The join page gets the original URL in "redirect" so it can send the user
					// back. This branch applies only when the ZUID and the email resolve to the
					// same user id, the ZID type is 1, and isRequestFromCRM is false.
					request.setAttribute("redirect", redirectUrl.toString());
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorpage/jsp/edit/joinorg.jsp");
					disp.forward(request, response);
					return null;
				}
			}
			if (permissionModel)
			{
				editProps.hide_share = true;
			}
			if (SandboxUtil.isSandboxApp(ZCAPP))
			{
				// A sandbox app shows its production app's name and id when one exists; publish,
				// notification and share are hidden either way.
				Long productionAppId = SandboxUtil.getProductionAppId(ZCAPP.getApplicationId());
				if (productionAppId != null)
				{
					ZCApplication productionApp = zohoCreatorBean.getApplication(productionAppId);
					request.setAttribute("PRODUCTIONAPPNAME", productionApp.getApplicationName());
					request.setAttribute("productionAppId", productionAppId);
					LOGGER.log(Level.SEVERE, "EDITSUPPORT_PRODUCTION_APP_LINKNAME :: applinkname - {0}, productionAppId ::: {1}, sharedBy ::: {2} ", new Object[] { appLinkName, request.getAttribute("productionAppId"), sharedBy });
				}
				editProps.hide_share = true;
				editProps.hide_form_publish = true;
				editProps.hide_form_notification = true;
			}
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(sharedBy));
			// Both attributes use the same test: true only when a ZCUsers row exists for the space
			// and either developer-account flag is set.
			request.setAttribute("ISDEVELOPERACCOUNT", Boolean.valueOf((zcuser != null) && ((zcuser.isCreatorDeveloperAccount()) || (zcuser.isServiceCreatorDeveloperAccount()))));

			request.setAttribute("ISSERVICEDEVELOPERACCOUNT", Boolean.valueOf((zcuser != null) && ((zcuser.isCreatorDeveloperAccount()) || (zcuser.isServiceCreatorDeveloperAccount()))));
			// The developer-account attributes above are set before the deny, so the no-access
			// page can read them too.
			if (!isAllowed)
			{
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
				disp.forward(request, response);
				return null;
			}
			else
			{
				// Backup is offered only to administrators for whom isSetupPermitted is also true.
				request.setAttribute("isBackupAllowed", Boolean.valueOf((resource.isAdministrator(loginUserId)) && (zohoCreatorBean.isSetupPermitted(loginUserId))));
			}
		}
		editProps.hide_search_setting = !FeatureStatusUtil.isSearchFeatureEnabled();
		editProps.hide_translation = !zohoCreatorBean.isTranslationEnabled();
		editProps.hide_chat_setting = !zohoCreatorBean.isLiveDeskIntegrationEnabled();
		editProps.show_chat = zohoCreatorBean.isChatEnabled();
		editProps.show_new_share = FeatureUtil.isFeatureEnabled(208);

		editProps.show_new_share_module = permissionModel;
		// Boolean.valueOf(String) yields true only for "true" in any letter case; a null property
		// gives false.
		editProps.show_advance_share = Boolean.valueOf(ZCAPP.getApplicationPropertyValue(516));
		editProps.show_permission_model = permissionModel;
		String fromService = null;
		if (ZCAPP != null)
		{
			if (ZohoCreatorUtil.isCreator5App(ZCAPP))
			{
				editProps.hide_share = true;
			}
			ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
			// hide_share is assigned outright here, so its value now replaces what the org and
			// isCreator5App branches set. It is true only when a current org exists that
			// canRedirectOnAddUser and the app is not yet shared.
			boolean isZohoOne = (zorg != null) && (zorg.canRedirectOnAddUser());
			boolean isAppShared = ShareUtil.isAppShared(ZCAPP.getApplicationId());
			boolean isShareNeeded = (isZohoOne) && (!isAppShared);
			editProps.hide_share = isShareNeeded;
			// userRole defaults to "5" when no role is found. The space owner (loginUser equals
			// sharedBy) gets "1", and edit support gets "2" when edit access is enabled; anyone
			// else takes the ROLE column of their MyUsers row. isAllowed is only ever set to true
			// here, so a grant from the org branch stands.
			String userRole = "5";
			if (loginUser.equals(sharedBy))
			{
				userRole = "1";
				isAllowed = true;
			}
			else if (loginUserEmail.equals(Roles.EDIT_SUPPORT))
			{
				if (zohoCreatorBean.getResource(ZCAPP.getApplicationId()).isEditAccessEnabled())
				{
					userRole = "2";
					isAllowed = true;
				}
			}
			else
			{
				long loginUserForCrit = Long.parseLong(loginUser);
				SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
				myUsersQuery.addSelectColumn(new Column(null, "*"));
				// The MyUsers table in the sharedBy space's persistence is matched on the login
				// user's ZUID; getRow returns the first matching row, or null when the user has no
				// row.
				Criteria myUsersCriteria = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(loginUserForCrit), 0);
				myUsersQuery.setCriteria(myUsersCriteria);
				Persistence persObj = ZohoCreatorUtil.getPersistence(sharedBy);
				DataObject myUsersDobj = persObj.get(myUsersQuery);
				Long userId = Long.valueOf(-1L);
				Row myUsersRow = myUsersDobj.getRow("MyUsers");
				if (myUsersRow != null)
				{
					userId = (Long) myUsersRow.get("USER_ID");
					userRole = myUsersRow.get("ROLE").toString();
					// Roles "1" and "2" are allowed outright; role "3" is allowed only if the user
					// is the app's owner; any other role adds nothing.
					if ((userRole.equals("1")) || (userRole.equals("2")))
					{
						isAllowed = true;
					}
					else if (userRole.equals("3"))
					{
						Application_Owner appOwner = zohoCreatorBean.getResource(ZCAPP.getApplicationId()).getApplicationOwner();
						if (userId.equals(appOwner.getUserId()))
						{
							isAllowed = true;
						}
					}
				}
			}
			// The role is stored for the view and read again below to decide whether sandbox is
			// visible to non-org users.
			request.setAttribute("userRole", userRole);
			request.setAttribute("ischatenabled", Boolean.valueOf((ChatUtil.isChatEnabled(appLinkName)) && (ChatUtil.isChatAgent(sharedBy, appLinkName))));
			request.setAttribute("chatScreenName", ChatUtil.getScreenName(appLinkName));
			request.setAttribute("serverUrl", PropertiesUtil.ZCProperties.getHttpsServiceUrl("livedeskurllink"));
			request.setAttribute("salesiqserverUrl", PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink"));

			// These headers stop the browser from caching the edit page, so access decisions are
			// made again on each load.
			response.setHeader("Cache-control", "no-store");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", -1L);
			if ((isAllowed) && (!loginUserEmail.equals(Roles.EDIT_SUPPORT)))
			{
				ApplicationDao dao = ApplicationDao.getInstance();
				// A status of -1 means no source restriction. Status 1 blocks the share, workflow,
				// schedule and function editors; any other status blocks the main, form, report,
				// page, new, workflow, schedule and function editors by sending them to settings.
				// Edit support is exempt.
				int appStatus = dao.getInstalledAppSourceRestrictionStatus(sharedBy, loginUser, appLinkName);
				if (appStatus != -1)
				{
					// Keeps the ajax flag on the redirect, for example ?ajax=true.
					String ajaxStr = request.getParameter("ajax") != null ? "?ajax=" + request.getParameter("ajax") : "";
					if (appStatus == 1)
					{
						if ((requestURI.endsWith("/share/edit")) || (requestURI.endsWith("/workflow/edit")) || (requestURI.endsWith("/schedule/edit")) || (requestURI.endsWith("/function/edit")))
						{
							response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/edit" + ajaxStr);
							return null;
						}
						editProps.hide_share = true;
						editProps.hide_workflow = true;
						editProps.hide_quicklinks = true;
						editProps.hide_exportapp = true;
					}
					else
					{
						String formLinkName = parameters.get("componentLinkName");
						String reportLinkName = parameters.get("viewLinkName");
						String htmlPageLinkName = parameters.get("htmlPageLinkName");
						// If a link-name param is absent, the pattern contains the text "null" and
						// only matches a literal "null" path segment.
						if ((requestURI.endsWith("/" + appLinkName + "/edit")) || (requestURI.endsWith("/form/" + formLinkName + "/edit")) || (requestURI.endsWith("/report/" + reportLinkName + "/edit")) || (requestURI.endsWith("/page/" + htmlPageLinkName + "/edit")) || (requestURI.endsWith("/new")) || (requestURI.endsWith("/workflow/edit")) || (requestURI.endsWith("/schedule/edit")) || (requestURI.endsWith("/function/edit")))
						{
							response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/settings/edit" + ajaxStr);
							return null;
						}
						editProps.hide_dashboard = true;
						editProps.hide_workflow = true;
						editProps.hide_createnew = true;
						editProps.hide_search = true;
						editProps.hide_quicklinks = true;
						editProps.hide_exportapp = true;
					}
				}
			}
			boolean hasManagedComponents = false;
			// When the app has managed components, export is hidden unless developer edit is
			// allowed for the app and the request also comes from the developer account.
			ZCUniqueComponents zcuniqueComponents = zohoCreatorBean.getUniqueComponents(ZCAPP.getApplicationId());
			if (zcuniqueComponents != null)
			{
				request.setAttribute("hasManagedComponents", Boolean.valueOf(zcuniqueComponents.hasManagedComponents()));
				if (zcuniqueComponents.hasManagedComponents())
				{
					hasManagedComponents = true;
					boolean isAppDeveloperEditAllowed = DeveloperUtil.isAppDeveloperEditAllowed(ZCAPP.getApplicationId());

					if ((!isAppDeveloperEditAllowed) || (!DeveloperUtil.isAccessingFromDeveloperAccount(ZCAPP.getApplicationId())))
					{
						editProps.hide_exportapp = true;
					}
				}
			}
			if (isAllowed)
			{
				// A lock that names a user sends the request to the maintenance page with that
				// user's id and email; a lock with no user id lets the request go on. A dev app
				// that is not yet created, or is still being created, also goes to the maintenance
				// page with the app name.
				EnvironmentUtil.DevAppStatus maintenanceModeStatus = EnvironmentUtil.getEditModeLockStatus(ZCAPP.getApplicationId());
				if (maintenanceModeStatus.isLockedStatus())
				{
					String userid = MaintenanceModeAPI.getEditModeLockedUser(AppCreatorUtil.getZohoSpaceId(), ZCAPP.getApplicationId());

					if (StringUtils.isNotEmpty(userid))
					{

						String email = zohoCreatorBean.getEmailFromZuid(Long.parseLong(userid));
						request.setAttribute("MAINTENANCE_MODE_USERID", userid);
						request.setAttribute("MAINTENANCE_MODE_EMAIL", email);
						request.setAttribute("MAINTENANCE_MODE_STATUS", maintenanceModeStatus);

						request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.MAINTENANCE_MODE_ERROR_PAGE.getFilePath()).forward(request, response);
						return null;
					}
				}
				else if (maintenanceModeStatus.isDevNotCreated() || maintenanceModeStatus.isDevAppCreationInProgress())
				{
					request.setAttribute("MAINTENANCE_MODE_STATUS", maintenanceModeStatus);
					request.setAttribute("APP_NAME", ZCAPP.getApplicationName());
					request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.MAINTENANCE_MODE_ERROR_PAGE.getFilePath()).forward(request, response);
					return null;
				}

				ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(ZCAPP.getApplicationId());
				if ((zcclientapp != null) && (zcclientapp.getInstalledPackages().hasNext()))
				{
					// Property 604 holds the developer-edit setting as text; a missing value
					// counts as false.
					String isAppDevEditAllowed = ApplicationProperties.getAppProperty(null, ZCAPP.getApplicationId(), 604);
					Boolean isAppDeveloperEditAllowed = isAppDevEditAllowed != null ? Boolean.valueOf(Boolean.parseBoolean(isAppDevEditAllowed)) : Boolean.valueOf(false);
					Long curentZuid = CreatorIAMUtil.getCurrentUser().getZUID();
					// Only the first installed package is checked. A developer account equal to
					// DUMMY_DEVELOPER_ID marks a duplicated managed app, and such an app can never
					// count as a developer login.
					Long devAcc = ((Installed_Packages) zcclientapp.getInstalledPackages().next()).getDeveloperAccount();
					boolean isDuplicatedManagedApp = devAcc.equals(PackageConstants.DUMMY_DEVELOPER_ID);
					boolean isdeveloperlogin = false;
					if (!isDuplicatedManagedApp)
					{
						ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devAcc.toString());
						Long devAccZuid = zcBean.getSuperAdminZuid();
						isdeveloperlogin = devAccZuid.equals(curentZuid);
					}
					// Managed-component checks apply unless the developer account's super admin is
					// the current user and developer edit is allowed.
					if ((!isdeveloperlogin) || (!isAppDeveloperEditAllowed.booleanValue()))
					{
						// The editor URL picks the component type: form builders give 2; report
						// builders give 3, but only for isCreator5App apps; page builders give 201
						// on isCreator5App apps and 4 otherwise, or none when the isPopup
						// parameter is present. Workflow and the settings-style editors instead
						// redirect isCreator5App managed apps.
						Integer componentType = null;
						String componentName = null;
						String formLinkName = parameters.get("componentLinkName") != null ? parameters.get("componentLinkName") : parameters.get("formLinkName");
						String htmlPageLinkName = parameters.get("htmlPageLinkName");
						String reportLinkName = parameters.get("viewLinkName");
						if ((requestURI.endsWith("/form/" + formLinkName + "/edit")) || (requestURI.endsWith("/formbuilder/" + formLinkName + "/edit")))
						{
							componentType = Integer.valueOf(2);
							componentName = formLinkName;
						}
						else if ((requestURI.endsWith("/report/" + reportLinkName + "/edit")) || (requestURI.endsWith("/reportbuilder/" + reportLinkName + "/edit")))
						{
							if (ZohoCreatorUtil.isCreator5App(ZCAPP))
							{
								componentType = Integer.valueOf(3);
								componentName = reportLinkName;
							}
						}
						else if ((requestURI.endsWith("/page/" + htmlPageLinkName + "/edit")) || (requestURI.endsWith("/pagebuilder/" + htmlPageLinkName + "/edit")))
						{
							if (ZohoCreatorUtil.isCreator5App(ZCAPP))
							{
								componentType = Integer.valueOf(201);
							}
							else
							{
								componentType = Integer.valueOf(4);
							}
							componentName = htmlPageLinkName;
							if (request.getParameter("isPopup") != null)
							{
								componentType = null;
							}
						}
						else if ((requestURI.contains("workflowbuilder")) || (requestURI.endsWith("/workflow/edit")))
						{
							if (ZohoCreatorUtil.isCreator5App(ZCAPP))
							{
								if ((ZCAPP.isManagedApp()) || (hasManagedComponents))
								{
									response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/settings/edit");
									return null;
								}
							}
						}
						else if ((requestURI.endsWith("/createsandbox/edit")) || (requestURI.endsWith("/function/edit")) || (requestURI.endsWith("/applicationide/edit")) || (requestURI.endsWith("/templates/edit")))
						{
							if (ZohoCreatorUtil.isCreator5App(ZCAPP))
							{
								if ((ZCAPP.isManagedApp()) || (hasManagedComponents))
								{
									response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/usersandpermissions/edit");
									return null;
								}
							}
						}
						if (componentType != null)
						{
							// The component's page-component id and type are tested against the
							// unique-components set. A managed component sends isCreator5App apps
							// to settings, and other apps get the no-access page.
							Long pageCompId = ZCAPP.getPageComponentEntity(componentName).getPageComponentId();
							if (zcuniqueComponents.isManagedComponent(pageCompId, componentType))
							{
								if (ZohoCreatorUtil.isCreator5App(ZCAPP))
								{
									response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/settings/edit");
									return null;
								}
								denyAccess(request, response);
								return null;
							}
						}
					}
				}
				// formLinkName prefers componentLinkName and falls back to formLinkName; it is
				// null when neither param is configured.
				String formLinkName = parameters.get("componentLinkName") != null ? parameters.get("componentLinkName") : parameters.get("formLinkName") != null ? parameters.get("formLinkName") : null;
				String reportLinkName = parameters.get("viewLinkName");
				if ((requestURI.endsWith("/form/" + formLinkName + "/edit")) || (requestURI.endsWith("/formbuilder/" + formLinkName + "/edit")))
				{
					ZCForm form = ZCAPP.getForm(formLinkName);
					boolean isThirdPartyForm = form.isThirdpartyForm();
					// Third-party forms that were not added by the user, and blueprint job forms,
					// cannot be opened in the form builder.
					if (((isThirdPartyForm) && (!form.isUserAddedIntegrationForm())) || (BlueprintUtil.isBlueprintJobForm(form.getFormId())))
					{
						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_INTEGRATIONREPORT_NOTFOUND.getFilePath());
						disp.forward(request, response);
						return null;
					}
				}
				else if ((requestURI.endsWith("/report/" + reportLinkName + "/edit")) || (requestURI.endsWith("/reportbuilder/" + reportLinkName + "/edit")))
				{
					// Type 3 reads the report as a view, type 5 as an analytics report. A
					// third-party view is blocked only on the reportbuilder URL, and shared
					// analytics reports of either type go back to the app's main edit page.
					int componentType = ZCAPP.getPageComponentType(reportLinkName);
					boolean isSharedAnalyticsReport = false;
					if (3 == componentType)
					{
						ZCView view = ZCAPP.getView(reportLinkName);
						boolean isThirdParty = view.getBaseForm().isThirdpartyForm();
						if ((isThirdParty) && (requestURI.endsWith("/reportbuilder/" + reportLinkName + "/edit")))
						{
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_INTEGRATIONREPORT_NOTFOUND.getFilePath());
							disp.forward(request, response);
							return null;
						}
						isSharedAnalyticsReport = view.isSharedAnalyticsReport();
					}
					else if (componentType == 5)
					{
						ZCAnalyticsReport zcReport = ZCAPP.getReport(reportLinkName);
						isSharedAnalyticsReport = zcReport.isSharedAnalyticsReport();
					}
					if (isSharedAnalyticsReport)
					{
						response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/edit");
						return null;
					}
				}
			}
			if (requestURI.endsWith("/version/create") || requestURI.endsWith("/publishPackage"))
			{
				// Flags a package-publish request for the script code that runs during the action.
				AppScriptUtil.isPackagePublish.set(Boolean.TRUE);
			}
			// Property 99 is handed to setOtherServicesRelatedProps as fromService; it stays null
			// when there is no app.
			fromService = ZCAPP.getApplicationPropertyValue(99);
			AppScriptUtil.currentAppId.set(ZCAPP.getApplicationId());
			// Sandbox is hidden for sandbox apps themselves and whenever the plan lacks the
			// SANDBOX feature; it may be narrowed further below.
			editProps.hide_sandbox = (SandboxUtil.isSandboxApp(ZCAPP)) || (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SANDBOX));
			ZCClientApplication zcclientapp = zohoCreatorBean.getClientApplication(ZCAPP.getApplicationId());
			if (!SandboxUtil.isSandboxApp(ZCAPP))
			{
				boolean hasSandboxApp = ZCAPP.hasSandboxApp();
				if (hasSandboxApp)
				{
					// isSandboxEnabled is true only when the sandbox entity's status is exactly
					// "Active".
					request.setAttribute("isSandboxEnabled", Boolean.valueOf(zcclientapp.getSandboxEntity().getStatus().equals("Active")));

					String formLinkName = parameters.get("componentLinkName");
					String reportLinkName = parameters.get("viewLinkName");
					String htmlPageLinkName = parameters.get("htmlPageLinkName");
					// While a production app has a sandbox, its main builders redirect to the
					// sandbox page, keeping frameorigin when given, and several panels are hidden.
					// Without a sandbox, a request for the sandbox page goes back to the main edit
					// page.
					if ((requestURI.endsWith("/" + sharedByDisp + "/" + appLinkName + "/edit")) || (requestURI.endsWith("/form/" + formLinkName + "/edit")) || (requestURI.endsWith("/report/" + reportLinkName + "/edit")) || (requestURI.endsWith("/page/" + htmlPageLinkName + "/edit")) || (requestURI.endsWith("/new")) || (requestURI.endsWith("/workflow/edit")) || (requestURI.endsWith("/schedule/edit")) || (requestURI.endsWith("/function/edit")) || (requestURI.endsWith("/formbuilder/" + formLinkName + "/edit")))
					{

						String appendContent = "";
						if (request.getParameter("frameorigin") != null)
						{
							appendContent = "?frameorigin=" + request.getParameter("frameorigin");
						}
						response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/sandbox/edit" + appendContent);
						return null;
					}
					editProps.hide_dashboard = true;
					editProps.hide_workflow = true;
					editProps.hide_createnew = true;
					editProps.hide_quicklinks = true;
				}
				else if ((requestURI.endsWith(appLinkName + "/sandbox/edit")))
				{
					response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/edit");
					return null;
				}
				request.setAttribute("hasSandboxApp", Boolean.valueOf(hasSandboxApp));
				request.setAttribute("isSandboxPropEnabled", Boolean.valueOf(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SANDBOX)));
			}
			else
			{
				Row sandboxRow = SandboxUtil.getSandboxRow(ZCAPP.getApplicationId());
				if (sandboxRow != null)
				{
					// A sandbox app cannot be edited once the plan lacks SANDBOX or its row's
					// status is "InActive"; otherwise the view learns the production app's link
					// name.
					if ((!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SANDBOX)) || ((String) sandboxRow.get("STATUS")).equals("InActive"))
					{
						RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
						disp.forward(request, response);
						return null;
					}
					Long productionAppId = (Long) sandboxRow.get("APPLICATION_ID");
					request.setAttribute("productionAppLinkName", SandboxUtil.getAppLinkName(productionAppId));
				}

			}
			if (!editProps.hide_sandbox)
			{
				// Sandbox stays visible only for the app owner in org accounts (isAppOwner set
				// earlier) or for role "1" otherwise. Edit support with edit access always sees
				// it.
				if (isOrg)
				{
					editProps.hide_sandbox = !((Boolean) request.getAttribute("isAppOwner")).booleanValue();
				}
				else
				{
					editProps.hide_sandbox = !((String) request.getAttribute("userRole")).equals("1");
				}
				if ((loginUserEmail.equals(Roles.EDIT_SUPPORT)) && (zohoCreatorBean.getResource(ZCAPP.getApplicationId()).isEditAccessEnabled()))
				{
					editProps.hide_sandbox = false;
				}
			}
			// Sandbox apps of the SERVICE_TYPE_CRM_PLUGIN service get no header and no publish.
			if (SandboxUtil.isSandboxApp(ZCAPP) && ZCAPP.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_CRM_PLUGIN))
			{
				editProps.hide_header = true;
				editProps.hide_publish = true;
			}
			request.setAttribute("isSandboxApp", Boolean.valueOf(SandboxUtil.isSandboxApp(ZCAPP)));
			request.setAttribute("isManagedApp", Boolean.valueOf(ZCAPP.isManagedApp()));

			// On isCreator5App apps a hidden sandbox makes the create-sandbox page redirect to
			// users and permissions.
			if ((ZohoCreatorUtil.isCreator5App(ZCAPP)) && (requestURI.endsWith("/createsandbox/edit")) && (editProps.hide_sandbox))
			{
				response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/usersandpermissions/edit");
				return null;
			}
			// True when any installed package comes from a developer account other than this space
			boolean hasPackages = false;
			if (zcclientapp.getInstalledPackages().hasNext())
			{
				Iterator<Installed_Packages> installedPackages = zcclientapp.getInstalledPackages();
				while (installedPackages.hasNext())
				{
					Installed_Packages installedPackage = installedPackages.next();
					Long developerAccount = installedPackage.getDeveloperAccount();
					// The developer account id is compared as text with sharedBy. For example,
					// with sharedBy "42", a package from account 42 does not count but one from 43
					// does.
					if (!sharedBy.equals(developerAccount.toString()))
					{
						hasPackages = true;
						break;
					}
				}
			}
			request.setAttribute("hasPackages", Boolean.valueOf(hasPackages));
			if ((ZohoCreatorUtil.isCreator5App(ZCAPP)) && (requestURI.endsWith("/" + sharedByDisp + "/" + appLinkName + "/edit")))
			{
				// isCreator5App apps that are managed or hold managed components cannot open the
				// main builder and go to settings.
				if ((ZCAPP.isManagedApp()) || (zohoCreatorBean.getUniqueComponents(ZCAPP.getApplicationId()).hasManagedComponents()))
				{
					response.sendRedirect("/appbuilder/" + sharedByDisp + "/" + appLinkName + "/settings/edit");
					return null;
				}
			}
		}
		// The automatic tutorial is turned off for experienced users: more than two personal apps
		// (three or more) or more than one form in this app.
		if ((zohoCreatorBean.getPersonalApps().size() > 2) || ((ZCAPP != null) && (ZCAPP.getFormEntitiesList().size() > 1)))
		{
			editProps.hide_auto_tutorial = true;
		}

		// The returned allowNewEditMode value is not used here; only the flags the method writes
		// into editProps take effect.
		setOtherServicesRelatedProps(request, fromService);

		if (isAllowed)
		{
			// An app whose status is APP_STATUS_ENCRYPTING shows the encryption-in-progress page
			// instead of the builder, even for allowed users.
			if (ZCAPP.getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue())
			{
				request.getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.ENCRYPTION_IN_PROGRESS_ERROR_PAGE.getFilePath()).forward(request, response);
				return null;
			}
			else
			{
				// The page gets the CSRF parameter name and token for its own requests, together
				// with the finished editProps.
				request.setAttribute("CSRF_PARAM", SecurityUtil.getCSRFParamName(request));
				request.setAttribute("CSRF_TOKEN", SecurityUtil.getCSRFCookie(request));
				request.setAttribute("EditProperties", editProps);
				// Creating apps needs both the bean's per-user permission and ZohoOneCreatorUtil's
				// check for the admin zuid and space.
				request.setAttribute("isCreateAppPermitted", Boolean.valueOf((zohoCreatorBean.isCreateAppPermitted(loginUserEmail)) && (ZohoOneCreatorUtil.canCreateCreatorApplication(zuid, Long.parseLong(sharedBy)))));

				request.setAttribute("langClassName", DataModelConstants.getLanguageClassName(request.getLocale().toString()));
				if (parameters.containsKey("zcFeature"))
				{
					String zcFeatureName = parameters.get("zcFeature");
					if (zcFeatureName.equals("IPA_AND_APK_FILES"))
					{
						// Mobile-app file downloads work only on the listed setup names, or on
						// servers whose rebrand name contains "precreator"; otherwise the action
						// result is "notsupported" and the action does not run.
						String[] supportedSetups = { "dev", "us", "local", "eu", "in", "cn", "au" };
						String creatorServerName = BusinessUtil.getRebrandValForKey("creatorservername");
						boolean isDownloadMobileAppAllowed = (Arrays.asList(supportedSetups).contains(DataModelConstants.ZC_SETUPNAME)) || (creatorServerName.contains("precreator"));
						if (!isDownloadMobileAppAllowed)
						{
							return "notsupported";
						}

						String appType;
						if (requestURI.endsWith("OAuthCallBack"))
						{
							// On the OAuth callback, appType comes from the action params and is
							// passed on to the view.
							appType = parameters.get("appType");

							request.setAttribute("appType", appType);
						}
					}
				}
				LOGGER.log(Level.INFO, "EditModeAccessInterceptor :::loginUser:::" + loginUser + ":::sharedBy" + sharedBy);
				/* ----- Create ML Agent if not exists --- */
				MLIntegrator.createIfNotExistZlabsConnection();
				// The action runs first; the writeOpertaion flag it may set is read afterwards and
				// must hold a non-null Boolean, because it is cast and unboxed.
				String actionResult = invocation.invoke();
				if ((Boolean) AppScriptUtil.writeOpertaion.get())
				{
					// After a write, only the MODIFICATION_DATE of this app's WebApplication row
					// is updated, with the current time, in the sharedBy space.
					UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
					Criteria updateCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), ZCAPP.getApplicationId(), 0);
					updateQuery.setCriteria(updateCriteria);
					updateQuery.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
					ZohoCreatorUtil.getPersistenceLite(sharedBy).update(updateQuery);
				}
				return actionResult;
			}
		}
		else
		{
			// Reached when no role, org or edit-support rule granted access.
			RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			disp.forward(request, response);
			return null;
		}
	}

	/**
	 * Forwards to the same no-access page that the inline denials use; the caller must still
	 * return null so no result renders.
	 */
	private void denyAccess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
		disp.forward(request, response);
	}

	/**
	 * The server name must match a list entry exactly, case included, and more than one block can
	 * apply. Flags are only ever set to true, never cleared, so they add to what intercept set.
	 * The return value is true when any of the three domain lists or the fromService check
	 * matched; the last server-name check does not affect it.
	 */
	private boolean setOtherServicesRelatedProps(HttpServletRequest request, String fromService)
	{
		String reqSerName = request.getServerName();
		boolean allowNewEditMode = false;
		if (crmdomainnameArrList.contains(reqSerName))
		{
			editProps.hide_header = true;
			editProps.hide_sidestrip = true;
			editProps.hide_tutorial = true;

			editProps.hide_reports = true;
			editProps.hide_form_switch = true;
			editProps.hide_form_payments = true;
			editProps.hide_form_publish = true;
			allowNewEditMode = true;
		}
		if (intranetdomainnameArrList.contains(reqSerName))
		{
			editProps.hide_sidestrip = true;
			editProps.hide_header = true;

			editProps.hide_creatorlogo = true;
			editProps.hide_tutorial = true;

			editProps.show_settings_defaultvalues = true;
			editProps.hide_sdpodfields = true;
			allowNewEditMode = true;
		}
		if (sdpoddomainnameArrList.contains(reqSerName))
		{
			editProps.hide_header = true;
			editProps.hide_sidestrip = true;
			editProps.hide_tutorial = true;

			editProps.hide_reports = true;
			editProps.hide_form_switch = true;
			editProps.hide_form_payments = true;

			editProps.hide_view_restrictvisibility_selectsource = true;
			editProps.hide_view_placeundernewsection = true;
			editProps.hide_view_basedon = true;
			editProps.hide_view_showallreports = true;

			editProps.hide_form_appearance = true;
			editProps.hide_form_title = true;
			editProps.show_sdpodfields = true;
			editProps.hide_users = true;
			allowNewEditMode = true;
		}
		// fromService is compared ignoring case, and a null value never matches.
		if ("zohosites".equalsIgnoreCase(fromService))
		{
			editProps.hide_header = true;
			editProps.hide_sidestrip = true;
			editProps.hide_tutorial = true;

			editProps.hide_lookup = true;
			editProps.hide_subform = true;
			editProps.hide_crmfields = true;
			editProps.hide_richtext = true;
			editProps.hide_sdpodfields = true;
			editProps.hide_usersfields = true;

			editProps.hide_form_linkname = true;
			editProps.hide_view_linkname = true;

			editProps.hide_form_switch = true;
			editProps.hide_form_appearance = true;
			editProps.hide_form_notification = true;
			editProps.hide_form_nexturl = true;
			editProps.hide_form_payments = true;
			editProps.hide_form_publish = true;
			editProps.hide_form_layouts = true;
			editProps.hide_imageupload = true;
			editProps.hide_field_size_prop = true;
			editProps.hide_field_height_prop = true;
			editProps.hide_field_layout_prop = true;

			editProps.hide_form_genstatelessform = true;
			editProps.hide_form_schedules = true;

			editProps.hide_signature_field = true;
			allowNewEditMode = true;
		}
		// The substring test applies to any server name containing the literal, not just exact
		// names, and it only hides the chat-permission setting.
		if (reqSerName.contains("skydesk"))
		{
			editProps.hide_chat_permission = true;
		}
		return allowNewEditMode;
	}

	/**
	 * init holds only static lists, so there is nothing to release.
	 */
	public void destroy()
	{
	}
}
