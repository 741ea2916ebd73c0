/*
 * Resolves and authorizes one live-app request against the per-thread state in AuthUtil.variables.
 * initGlobalVariables fills that state: the login user, admin and plan flags, the application, the
 * single form, report or page being addressed, and the field ids of any child entries. Missing
 * metadata becomes typed not-found exceptions. authorize then reads that state, including the
 * application id that initGlobalVariables stores, so it must run afterwards. It applies domain,
 * redirect and license checks, then a switch on the required live permission that throws a typed
 * not-accessible exception, with integration workflow and connection checks for forms, and finally
 * the public-login reset, encryption status and lock checks.
 */
package com.zoho.creator.authorization.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.app.locker.LiveLockChecker;
import com.zoho.creator.authorization.Permission;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.LivePermission;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.app.AppEditNotPermittiedException;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.live.exception.app.AppNotFoundException;
import com.zoho.creator.live.exception.component.ComponentNotAccessibleException;
import com.zoho.creator.live.exception.component.ComponentNotFoundException;
import com.zoho.creator.live.exception.form.FormNotAccessibleException;
import com.zoho.creator.live.exception.form.FormNotFoundException;
import com.zoho.creator.live.exception.form.FormRestricedException;
import com.zoho.creator.live.exception.form.IntegFormException;
import com.zoho.creator.live.exception.form.field.FieldNotFoundException;
import com.zoho.creator.live.exception.general.AppEncryptingException;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.general.FeatureNotEnabledException;
import com.zoho.creator.live.exception.general.ImportDataException;
import com.zoho.creator.live.exception.general.NewLiveNotEnabledExeption;
import com.zoho.creator.live.exception.general.RedirectToCreatorappException;
import com.zoho.creator.live.exception.general.UrlNotAccessibleException;
import com.zoho.creator.live.exception.page.PageNotAccessibleException;
import com.zoho.creator.live.exception.page.PageNotFoundException;
import com.zoho.creator.live.exception.report.CommentsException;
import com.zoho.creator.live.exception.report.ReportNotAccessibleException;
import com.zoho.creator.live.exception.report.ReportNotFoundException;
import com.zoho.creator.live.exception.user.UnconfirmedUserException;
import com.zoho.creator.live.exception.user.UsersPermissionEditNotPermitted;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps no instance state; every method reads or writes the thread-bound Variables object, so one
 * instance can serve any request as long as that object was populated for the current thread.
 */
public class AuthorizationBeanImpl implements AuthorizationBean {

	private static final Logger LOGGER = Logger.getLogger(AuthorizationBeanImpl.class.getName());

	/**
	 * Calls a public no-argument method named "invoke" by reflection and casts its result to
	 * String. A missing method surfaces as NoSuchMethodException, a failure inside the call as
	 * InvocationTargetException, and a non-String result as ClassCastException.
	 */
	public String callInvoke(Object actionInvocation) throws Exception {
		return (String) actionInvocation.getClass().getMethod("invoke").invoke(actionInvocation);
	}

	/**
	 * Populates the request's Variables in a fixed order: login first, then account plan, then
	 * application, then component, then children. Later steps read ids set by earlier ones.
	 */
	public void initGlobalVariables() throws Exception {
		try
			{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

			Variables variables = AuthUtil.variables.get();

			Variables.Login login = AuthUtil.variables.get().getLogin();
			// The login ZUID must already be in Variables; it is mapped to the account-level user
			// id, which the developer, owner and administrator checks below compare against.
			Long loginUserId = zcAccountUsers.getUserIdFromZuid(login.getLoginZuid());

			login.setLoginUserId(loginUserId);
			login.setLoginName(zcAccountUsers.getUserName(loginUserId));

			// Admin here means the login ZUID equals the account's super-admin ZUID; the flag also
			// gates the configuration correction step further down.
			boolean isAdmin = zcAccountUsers.getSuperAdminZuid().equals(login.getLoginZuid());
			AuthUtil.variables.get().setIsAdmin(isAdmin);

			Variables.Scope scope = AuthUtil.variables.get().getScope();

			Variables.Account account = AuthUtil.variables.get().getAccount();
			Integer planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			account.setPlanNo(planNo);
			
			// Custom and pipeline URIs stop after login and plan data are set, so the application
			// and component fields stay unresolved. authorize returns at the same point for these
			// URIs and never reads them.
			if ((variables.getRequest().getRequestURI().startsWith("/creator/custom/"))
					|| (variables.getRequest().getRequestURI()
							.startsWith("/creator/pipeline/"))) {
				return;
			}

			Variables.Application application = AuthUtil.variables.get().getApplication();
			ZCApplication zcapp = null;
			try
				{
				// A null link name is routed through MissingMetaObjectException so it ends up as
				// the same AppNotFoundException as an unknown application.
				if (application.getAppLinkName() == null)
					{
					throw new MissingMetaObjectException("Application does not exist for appLinkName",
							"Application", application.getAppLinkName());
					}
				// For customer-portal requests, the requested application must be the portal's
				// current application. Any other link name is reported as not found rather than
				// forbidden.
				if(AuthUtil.variables.get().isCustomerPortal()) {
					if(!((String)FunctionBeanConfig.CURRENT_APP_LINK_NAME.get()).equals(application.getAppLinkName())){
						throw new AppNotFoundException((String)FunctionBeanConfig.CURRENT_APP_LINK_NAME.get(), scope.getScopeName());
					}
				}
				zcapp = mmbi.getApplication(application.getAppLinkName());
				// Deleted applications still resolve in the metadata, so they are rejected
				// explicitly and reported the same way as missing ones.
				if (zcapp.isDeleted()) {
					LOGGER.log(Level.SEVERE, "Accessing Deleted Applicaion!");
					throw new AppNotFoundException(application.getAppLinkName(), scope.getScopeName());
				}
				Long applicationId = zcapp.getApplicationId();
				ZCAppResource zcAppResource = zcapp.getResource();
				Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
				// appOwner stays null when the resource has no owner record. Every owner-based
				// flag below then stays false.
				Long appOwner = applicationOwner != null? applicationOwner.getUserId() : null;

				boolean isDeveloper = false;

				variables.getRequest().setAttribute("monitoringAppId", applicationId);
				LOGGER.log(Level.INFO, "App id for monitoring {0}", new Object[]{applicationId});

				// In an org scope, developer status comes from the app's user list and the owner
				// flag is set separately. Outside an org, only the owner counts as developer.
				if (AuthUtil.variables.get().getScope().isOrg())
					{
					if (zcAppResource.isUserPresent(loginUserId))
						{
						isDeveloper = zcAppResource.isDeveloper(loginUserId);
						}

					if (appOwner != null && appOwner.equals(loginUserId))
						{
						AuthUtil.variables.get().setIsAppOwner(true);
						}
					}
				else
					{
					isDeveloper = appOwner != null? appOwner.equals(loginUserId) : false;
					}
				// The administrator flag needs both an owner record and an administrator entry for
				// the login user.
				if (appOwner != null && zcAppResource.isAdministrator(loginUserId))
					{
					AuthUtil.variables.get().setIsAdministrator(true);
					}

				// App Correction UseCase Begin
				if (isAdmin)
					{
					LOGGER.log(Level.INFO, "DOAPPCONFIGURATIONCORRECTION INVOKE FROM AUTHORIZATIONBEANIMPL");
					try
						{
						CommonUtil.doAppConfigurationCorrection(scope.getScopeId() + "", zcapp.getApplicationId());
						} catch (Exception e)
						{
						if (LiveUtil.IS_DEVELOPMENT_SETUP)
							{
							LOGGER.log(Level.SEVERE, "\n\nException in AuthorizationBeanImpl :: {0} ", e.getMessage());
							}
						else
							{
							throw e;
							}
						}
					}
				AuthUtil.variables.get().setIsDeveloper(isDeveloper);
				}
			catch (MissingMetaObjectException ex)
				{
				LOGGER.log(Level.SEVERE, "EXCEPTION", ex);
				throw new AppNotFoundException(application.getAppLinkName(), scope.getScopeName());
				}
			application.setAppId(zcapp.getApplicationId());
			// The resolved language drives both the text direction and the thread's translation
			// setup, so these three steps must stay after the application lookup.
			String language = LiveUtil.getAppLanguage(variables.getRequest(), variables, zcapp);
			application.setLanguage(language);
			application.setDirection(LiveUtil.getAppDirection(language, zcapp.getApplicationId()));

			TranslationUtil.initAppLanguage(language);
			// Only the first non-null link name is used, in this order: form, view, report, page,
			// page component. For example, a request carrying both a form and a page link name
			// resolves only the form.
			if (application.getFormLinkName() != null)
				{
				Long formId = zcapp.getComponentId(application.getFormLinkName());
				if (formId == null)
					{
					throw new FormNotFoundException(application.getAppLinkName(), application.getFormLinkName(), AuthUtil.variables.get().getScope().getScopeName());
					}
				ZCForm form = zcapp.getForm(formId);
				boolean isThirdPartyComponent = form.isThirdpartyForm();
				// Third-party forms that were not added by the user, and blueprint job forms, are
				// reported as not found, so they cannot be opened directly.
				if( (isThirdPartyComponent && !form.isUserAddedIntegrationForm()) || 
						BlueprintUtil.isBlueprintJobForm(formId)){
						throw new FormNotFoundException(application.getAppLinkName(), application.getFormLinkName(), AuthUtil.variables.get().getScope().getScopeName());
				}
				application.setComponentType(Variables.ComponentType.FORM);
				application.setFormId(formId);
				if (application.getReportLinkName() != null)
					{
					Long reportId = zcapp.getComponentId(application.getReportLinkName());
					// With a zc_childappname_1 parameter, the report is looked up in that child
					// application instead. A view missing there yields a null id and
					// ReportNotFoundException.
					if(AuthUtil.variables.get().getRequest().getParameter("zc_childappname_1") != null) {
						ZCApplication childApp = mmbi.getApplication(AuthUtil.variables.get().getRequest().getParameter("zc_childappname_1"));
						ZCView viewObj = childApp.getView(application.getReportLinkName());
						reportId = viewObj!=null ? viewObj.getViewId() : null;
					}
					if (reportId == null)
						{
						throw new ReportNotFoundException(application.getAppLinkName(), application.getReportLinkName(), AuthUtil.variables.get().getScope().getScopeName());
						}
					application.setReportId(reportId);
					}
				}
			else if (application.getViewLinkName() != null)
				{
				Long viewId = zcapp.getComponentId(application.getViewLinkName());
				if (viewId == null)
					{
					throw new ReportNotFoundException(application.getAppLinkName(), application.getViewLinkName(), AuthUtil.variables.get().getScope().getScopeName());
					}
				// A view link name may name a page. The other link name is cleared so later code
				// sees a single component of one type.
				boolean isPage = zcapp.getAppComponentsDetails().isPage(viewId);
				if (isPage)
					{
					application.setComponentType(Variables.ComponentType.PAGE);
					application.setPageId(viewId);
					application.setReportLinkName(null);
					}
				else
					{
					application.setComponentType(Variables.ComponentType.REPORT);
					application.setReportId(viewId);
					application.setPageLinkName(null);
					}
				}
			else if (application.getReportLinkName() != null)
				{
				Long reportId = zcapp.getComponentId(application.getReportLinkName());
				// An unknown report link name falls back first to the childReportLinkName
				// parameter, then to parentViewLinkName. The exception names whichever link name
				// failed; for example, an unknown parent view is reported by the parent's name.
				if(reportId == null)
					{
						String parentView = variables.getRequest().getParameter("childReportLinkName");
						if(parentView!=null)
							{
							reportId = zcapp.getComponentId(parentView);
							if(reportId==null)
								{
								throw new ReportNotFoundException(application.getAppLinkName(), parentView, AuthUtil.variables.get().getScope().getScopeName());
								}
							}
						else
						{
							parentView = variables.getRequest().getParameter("parentViewLinkName");
							if(parentView == null)
								{
								throw new ReportNotFoundException(application.getAppLinkName(), application.getReportLinkName(), AuthUtil.variables.get().getScope().getScopeName());
								}
							reportId = zcapp.getComponentId(parentView);
							if(reportId==null)
								{
								throw new ReportNotFoundException(application.getAppLinkName(), parentView, AuthUtil.variables.get().getScope().getScopeName());
								}
						}
						}
				application.setComponentType(Variables.ComponentType.REPORT);
				application.setReportId(reportId);
				}
			else if (application.getPageLinkName() != null)
				{
				Long pageId = zcapp.getComponentId(application.getPageLinkName());
				if (pageId == null)
					{
					throw new PageNotFoundException(application.getAppLinkName(), application.getPageLinkName(), AuthUtil.variables.get().getScope().getScopeName());
					}
				application.setComponentType(Variables.ComponentType.PAGE);
				application.setPageId(pageId);
				}
			else if (application.getPageComponentLinkName() != null)
				{
				String componentLinkName = application.getPageComponentLinkName();
				Long pageComponentId = zcapp.getComponentId(componentLinkName);
				if (pageComponentId == null)
					{
					throw new ComponentNotFoundException(application.getAppLinkName(), application.getPageComponentLinkName(), AuthUtil.variables.get().getScope().getScopeName());
					}
				// Maps the stored component type value to a kind: 2 becomes a form, 3 or 5 a
				// report, 4 a page. Any other value leaves the component type unset while the id
				// stays unrecorded.
				int componentType = zcapp.getPageComponentType(pageComponentId);
				switch (componentType)
					{
					case 2:
						application.setFormId(pageComponentId);
						application.setFormLinkName(componentLinkName);
						application.setComponentType(Variables.ComponentType.FORM);
						break;
					// Both view and report link names are set for report components, so code that
					// reads either name finds the same component.
					case 3:
					case 5:
						application.setReportId(pageComponentId);
						application.setViewLinkName(componentLinkName);
						application.setReportLinkName(componentLinkName);
						application.setComponentType(Variables.ComponentType.REPORT);
						break;
					case 4:
						application.setPageId(pageComponentId);
						application.setPageLinkName(componentLinkName);
						application.setComponentType(Variables.ComponentType.PAGE);
						break;
					}
				}
			// Each child entry names an application, a form (or a subform field whose referenced
			// form is used) and a field label. Resolving it stores that field's component id on
			// the child; a failure at any level throws the matching not-found exception.
			if (application.hasChild())
				{
				Map<Integer, Variables.Application.Child> childs = application.getChilds();
				for (Variables.Application.Child child : childs.values())
					{
					ZCApplication zcchildapp = null;
					ZCForm zcchildform = null;
					try {
						zcchildapp = mmbi.getApplication(child.getAppLinkName());
					}
					catch (MissingMetaObjectException ex)
					{
						LOGGER.log(Level.SEVERE, "EXCEPTION", ex);
						throw new AppNotFoundException(child.getAppLinkName(), scope.getScopeName());
					}
					try
					{
						if(child.getSubformLabelName() != null) {
							zcchildform = zcchildapp.getForm(child.getFormLinkName());
							zcchildform = zcchildform.getFormField(child.getSubformLabelName()).getRefForm();
						}
						else {
							zcchildform = zcchildapp.getForm(child.getFormLinkName());
						}
					}
					catch (MissingMetaObjectException ex)
					{
						LOGGER.log(Level.SEVERE, "EXCEPTION", ex);
						throw new FormNotFoundException(child.getAppLinkName(), child.getFormLinkName(), scope.getScopeName());
					}
					// Child fields are matched by label name, not link name. A null result means
					// no component with that label exists on the resolved form.
					Form_Component childFormComponent = zcchildform.getFormComponentByLabelName(child.getFieldLabelName());
					if (childFormComponent == null)
						{
						throw new FieldNotFoundException(child.getAppLinkName(), child.getFormLinkName(), child.getFieldLabelName(), scope.getScopeName());
						}
					child.setFormComponentId(childFormComponent.getFormComponentId());
					}
				}
			}
		catch (CreatorLiveException customException)
			{
			LOGGER.log(Level.SEVERE, "EXCEPTION", customException);
			throw customException;
			}
		}

	/**
	 * Throws on the first failed check and returns normally when access is granted. The early
	 * returns are for custom or pipeline URIs, for join-org redirects and for the
	 * redirectToJoinOrg attribute; each of these skips all later checks.
	 */
	public void authorize(HttpServletRequest request, HttpServletResponse response) throws Exception {

		Variables variables = AuthUtil.variables.get();
		String apiGroup = (String) request.getAttribute("apiGroup");

		// Only non-V2 requests on non-creator-app domains need new live enabled for the scope.
		// Boolean.valueOf on an absent skipCreatorAppRedirection parameter gives false, so the
		// redirect to the creator app domain applies by default outside development setups.
		if (!ApiUtil.isNewV2Request(apiGroup) && !DomainUtil.isCreatorAppDomain(request.getServerName())) {
			if (!FeatureStatusUtil.isNewLiveEnabled(variables.getScope().getScopeId().toString())) {
				throw new NewLiveNotEnabledExeption();
			}
			boolean skipCreatorAppRedirection = Boolean.valueOf(variables.getRequest().getParameter("skipCreatorAppRedirection"));
			if(!skipCreatorAppRedirection && (DataModelConstants.CREATOR_NEWLIVEDOMAIN.equals(request.getServerName()) || DataModelConstants.CREATOR_PUBLIC_DOMAIN.equals(request.getServerName())) && !LiveUtil.IS_DEVELOPMENT_SETUP) {
				throw new RedirectToCreatorappException(DataModelConstants.CREATOR_PUBLIC_DOMAIN.equals(request.getServerName()));
			}
		}

		// A fresh Permission is built per call, and every check in the switch below goes through
		// it.
		Permission permission = new Permission();

		if (!permission.isUserActive()) {
			throw new UnconfirmedUserException(variables.getScope().getScopeName());
		}

		ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
		// Zoho One org members are redirected only for full-page new-live requests. Perma, embed,
		// ajax and V2 requests skip the redirect, and so does a null URL from the helper.
		if (zoOrg != null && DomainUtil.isNewLiveDomain(request.getServerName())
                && !variables.isPerma() && !variables.isEmbed()
                && !ErrorUtil.isAjaxRequest(request) && !ApiUtil.isNewV2Request(apiGroup)) {
            // Dropping the leading slash turns a URI such as "/app/report" into "app/report"
            // before it is passed on as the service URL.
            String serviceURL = request.getRequestURI().substring(1);
            String redirectURL = ZohoOneCreatorUtil.getRedirectUrlToIframe(zoOrg, serviceURL, variables.getScope().getScopeName());
			if (redirectURL != null) {
				// The redirect is signalled as a CreatorLiveException carrying the target URL as a
				// parameter; the caller's exception handling must act on it.
				CreatorLiveException redirectException = new CreatorLiveException("redirectToZohoOne");
				redirectException.setExceptionParam("redirectURL", redirectURL);
				throw redirectException;
            }
        }

		if ((variables.getRequest().getRequestURI().startsWith("/creator/custom/"))
				|| (variables.getRequest().getRequestURI().startsWith("/creator/pipeline/"))) {
			return;
		}
		
		// Uses the application id stored by initGlobalVariables, so that method must have run for
		// this thread first.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppId());
		boolean permissionModel = app.isPermissionModelApp();

		boolean isUserLicenseActive = permission.isUserLicenseActive();
		
		ZCAccountUsers zcaccountusers = ZCAccountUsers.getInstance();
		Variables.Login login = variables.getLogin();
		PublicUserMetaManagerBean pmmbi = PublicUserMetaManagerBeanImpl.getInstance();

		Long spaceId = AppCreatorUtil.getZohoSpaceId();

		//check mobile sdk availability
		if(AccountProfile.isMobileSDKNotAvailable(request.getHeader("AGENT-TYPE"))) {
		throw new FeatureNotEnabledException(Feature.MOBILE_SDK.getFeatureId(), variables.getScope().getScopeName());
		}

		// This branch runs only when a user id was resolved and neither the login ZUID nor the
		// scope id equals -100L. Otherwise the platform check in the else-if applies.
		if ((login.getLoginUserId() != null) && !login.getLoginZuid().equals(-100L) && !variables.getScope().getScopeId().equals(-100L)) {
			if (!AuthUtil.isAppAccessibleForLoginEmail(app.getApplicationId()))
				{
				throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
				}

			// Skipped when there is no space id or the login ZUID equals -104L. For
			// service-creator client accounts, access through a new-live domain is refused.
			if (spaceId != null && !login.getLoginZuid().equals(-104L))
				{
				ZCUsers zcUser = pmmbi.getZCUsersBySpaceId(spaceId);
				if (zcUser.isServiceCreatorClientAccount())
					{
					String serverName = request.getServerName();
					// On the "dev" setup the port is appended, so the domain check sees the host
					// and port together, for example "host:8080".
					if("dev".equals(DataModelConstants.ZC_SETUPNAME)) {
						serverName = serverName + ":" + request.getServerPort();
					}
					if (DomainUtil.isNewLiveDomain(serverName)) {
						throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
					}
				}
			}
			// A user new to the org is redirected to join it, and the method returns before any
			// license or permission check.
			if (AuthUtil.isUserNewToOrg(request, login.getLoginEmail())) {
				AuthUtil.redirectToJoinorg(request, response);
				return;
			}
		}
		else if (AuthUtil.isPlatform() && ((login.getLoginUserId() == null) || login.getLoginZuid().equals(-100L) || variables.getScope().getScopeId().equals(-100L)) && DomainUtil.isNewLiveDomain(request.getServerName())) {
			throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
		// When the license check fails, fallbacks run in this order: domain user (the org variant
		// for permission-model apps), then public user, then group user. Each later one runs only
		// while the earlier ones failed.
		if (!isUserLicenseActive) {
			if(permissionModel) {
				isUserLicenseActive = AuthUtil.checkAndUpdateDomainUserInOrg(request, response);
			}
			else {
				isUserLicenseActive = AuthUtil.checkAndUpdateDomainUser(request, response);
			}

			if(!isUserLicenseActive) {
				isUserLicenseActive = AuthUtil.checkPublicUser();
			}
			if(!isUserLicenseActive) {
				if(permissionModel) {
					isUserLicenseActive = AuthUtil.checkAndUpdateGroupUserInOrg(request, response);
				}
				else {
					isUserLicenseActive = AuthUtil.checkAndUpdateGroupUser(request, response);
				}
			}
			if (!isUserLicenseActive)
				{
				// The redirectToJoinOrg attribute ends authorization quietly. Full-page requests
				// get an app-level error, while perma and embed requests get an error for the
				// addressed component type.
				if(request.getAttribute("redirectToJoinOrg")!=null)
				{
					return;
				}
				else if(!variables.isPerma() && !variables.isEmbed()){
					throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());				
					}
				else
				switch(variables.getApplication().getComponentType())
					{
					case FORM: throw new FormNotAccessibleException(variables.getApplication().getAppLinkName(),
								variables.getApplication().getComponentLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
					case REPORT: throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(),
								variables.getApplication().getComponentLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
					case PAGE: throw new PageNotAccessibleException(variables.getApplication().getAppLinkName(),
								variables.getApplication().getComponentLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
					case APP: throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(),
									variables.getScope().getScopeName(), variables.getLogin().getLoginName());
					// Other component types fall through, so authorization continues even though
					// no license check succeeded.
					default: break;
					}
				}
			}
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		// For space types 1 and 8, a missing service org or a non-member login is only logged;
		// neither case denies access.
		if(spaceType == 1 || spaceType == 8) {
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long zuid = login.getLoginZuid();
			Long userId = null;
			if(zuid != null) {
				userId = zcAccountUsers.getUserIdFromZuid(zuid);
			}
			if(!SpaceUtil.isServiceOrgExists(spaceId)) {
				LOGGER.log(Level.SEVERE, "AUTHBEAN :: SERVICE ORG DOES NOT EXIST !! SPACE ID : {0}", new Object[]{spaceId});
			}
			else if(userId != null && !zcaccountusers.isPortalUser(userId) && !IAMProxy.getInstance().getServiceOrgAPI()
					.isMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId, login.getLoginZuid())) {
				LOGGER.log(Level.SEVERE, "AUTHBEAN :: IS SERVICE ORG BUT NOT MEMBER !! SPACE ID : {0} | MEMBER ZUID : {1}", new Object[]{spaceId, login.getLoginZuid()});
			}
		}

		String agentType = request.getHeader("AGENT-TYPE");
		// The required live permission selects one check. Values without a case pass through with
		// no component check.
		switch (LivePermission.getLivePermission(variables.getPermissions())) {
		case APPACCESS: if (!permission.isAppAccessible()) {
			throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			break;
		case APPEDITACCESS: if(!permission.isAppEditModeAccessible())
			{
				throw new AppEditNotPermittiedException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			break;
		case USERSPERMISSIONEDITACCESS: if(!permission.isUserEditPermitted()){
				throw new UsersPermissionEditNotPermitted(login.getLoginZuid());
			}
			break;
		case FORMACCESS: if (!permission.isFormAccessible()) {
				throw new FormNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
				}
		
			// Form meta API requests from the ZohoFlow agent skip the restriction and workflow
			// checks; every other combination runs them.
			boolean isFormMetaApi = request.getAttribute("isFormMetaApi")!=null ? Boolean.parseBoolean(request.getAttribute("isFormMetaApi").toString()) : false;
			boolean isZohoFlow = "ZohoFlow".equals(request.getHeader("AGENT-TYPE"));
			
			// form meta requests from Zoho Flow skip the form checks
			if(!isFormMetaApi || !isZohoFlow) {
				UAForm uaForm = UAForm.getInstance(variables.getApplication().getFormId(),variables.getApplication().getAppId());
				
				String formAccessType = variables.getRequest().getParameter("formAccessType");
				String resource = variables.getRequest().getAttribute("resource")!= null ? variables.getRequest().getAttribute("resource").toString() : null;
				// An absent formAccessType parameter means access value 1. A non-numeric value
				// makes Integer.parseInt throw NumberFormatException.
				int accessTypeIntVal = formAccessType != null ? Integer.parseInt(formAccessType) : 1;
				
				LiveUtil.AccessType accessType = LiveUtil.AccessType.fromInt(accessTypeIntVal);
				ConnectionReferenceUtilImpl.EventType formEventType = null;
				// Event type priority: a button-click workflow uses all, a non-GET
				// record_operation uses onSubmission, and otherwise it comes from the live action,
				// which may be null.
				if(isButtonClickWF(request)) {
					formEventType = ConnectionReferenceUtilImpl.EventType.all;
				}else if("record_operation".equals(resource) && !"GET".equals(request.getMethod())) {
					formEventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
				} else{
					formEventType = getFormEventType();
				}
				// The form restriction blocks only adds that do not come from a form record
				// action.
				if(variables.getLiveAction() != LiveAction.FORM_RECORD_ACTION && accessType.getOperation() == LiveUtil.Operation.ADD && uaForm.getFormRestriction().hasRestriction()) {
					throw new FormRestricedException(variables.getApplication().getAppLinkName(),
							variables.getApplication().getComponentLinkName(), null, variables.getScope().getScopeName(), variables.getLogin().getLoginName(),
							uaForm.getFormRestriction().getMessage());
				} else {
					// Evaluates as (not preview and check needed) or button click. Button clicks
					// are workflow requests, for which isFormWorkflowCheckNeeded is false, so they
					// reach the check only through the last operand, even in preview.
					if(!AuthUtil.variables.get().isPreviewAction() && isFormWorkflowCheckNeeded(formEventType, request) || isButtonClickWF(request)) {
					FormUtil.checkFormIntegWFs(variables.getApplication().getFormId(), 1, formEventType);	
					}
					// The third-party connection check runs for non-mobile agents and for mobile
					// versions at or past the connections enhancement, and is skipped in preview
					// builds.
					if (MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(
						MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT, agentType)) {
					ZCForm form = app.getForm(variables.getApplication().getFormId());
					boolean isThirdPartyForm = form.isThirdpartyForm();
					if(isThirdPartyForm) {
						if(!AuthUtil.variables.get().isPreviewAction()) { //No Need to check in preview build
							ZCConnection connection = ZCDataSource.getInstance(form.getServiceModuleId()).getConnection();
							IntegrationErrorKeyGenerator.IntegError integError = getIntegError(connection, variables.getApplication().getAppId());
							if(integError != null) {
								throw new IntegFormException(form.getApplication().getApplicationLinkName(), form.getLinkName(), 
										variables.getScope().getScopeName(), variables.getLogin().getLoginEmail(), 
										connection, form.getDisplayName(), integError, ConnectionReferenceUtilImpl.AccessType.create, ConnectionReferenceUtilImpl.EventType.onLoad);
							}
						}
					}
				}
			}
			}
			break;
		case ADDRECORD:
			UAForm uaForm = UAForm.getInstance(variables.getApplication().getFormId(),variables.getApplication().getAppId());
			
			String formAccessType = variables.getRequest().getParameter("formAccessType");
			int accessTypeIntVal = formAccessType != null ? Integer.parseInt(formAccessType) : 1;
			
			LiveUtil.AccessType accessType = LiveUtil.AccessType.fromInt(accessTypeIntVal);
			ConnectionReferenceUtilImpl.EventType formEventType = getFormEventType();
			// Unlike FORMACCESS, any record_operation resource forces onSubmission here, whatever
			// the HTTP method.
			formEventType = (variables.getRequest().getAttribute("resource")!= null && "record_operation".equals(variables.getRequest().getAttribute("resource"))) ? ConnectionReferenceUtilImpl.EventType.onSubmission : formEventType;
			if(variables.getLiveAction() != LiveAction.FORM_RECORD_ACTION && accessType.getOperation() == LiveUtil.Operation.ADD && uaForm.getFormRestriction().hasRestriction()) {
				throw new FormRestricedException(variables.getApplication().getAppLinkName(),
						variables.getApplication().getComponentLinkName(), null, variables.getScope().getScopeName(), variables.getLogin().getLoginName(),
						uaForm.getFormRestriction().getMessage());
			} else {
				if(isFormWorkflowCheckNeeded(formEventType, request)){
				FormUtil.checkFormIntegWFs(variables.getApplication().getFormId(), 1, formEventType);				
				}
				// During blueprint during-actions, the blueprint request rule replaces the normal
				// add permission.
				boolean isAddRecordAllowed = FormUtil.isBpDuringAction() ? FormUtil.isBPDuringRequestAllowed() : permission.isAddRecordAllowed();
				if (!isAddRecordAllowed) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
							variables.getScope().getScopeName(), variables.getLogin().getLoginName());
				}
			}
			break;
		case SHAREDANALYTICSREPORTCRUDACCESS: if(!permission.isSharedAnalyticsReportCRUDAccess()){
			throw new ComponentNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			break;
		case VIEWRECORD: 
		case REPORTACCESS:
			if (!permission.isViewRecordAllowed()) {
				throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
						variables.getScope().getScopeName(), variables.getLogin().getLoginName());
		}
			if((variables.getLiveAction() == LiveAction.REPORT_RECORD_ACTION) && (!ApiUtil.isNewV2Request(apiGroup))) {
			// The event method is the last URI segment; for example ".../report/saveRecord" gives
			// "saveRecord" for performIntegWFCheck.
			String eventMethod = request.getRequestURI().substring(request.getRequestURI().lastIndexOf('/')+1);
				performIntegWFCheck(eventMethod, request);
			}
			break;
		case EDITRECORD:
			// The form is loaded before the permission check because the third-party connection
			// check further down needs it.
			ZCForm form = app.getForm(variables.getApplication().getFormId());
			boolean isEditRecordAllowed = FormUtil.isBpDuringAction() ? FormUtil.isBPDuringRequestAllowed() : permission.isEditRecordAllowed();
			if (!isEditRecordAllowed) {
				throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
						variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			else {
				variables.getRequest().getParameter("formAccessType");
				ConnectionReferenceUtilImpl.EventType eventType = getFormEventType();
				if(isFormWorkflowCheckNeeded(eventType, request)){
					// Edits pass access value 2 to the integration workflow check, where adds pass
					// 1.
					FormUtil.checkFormIntegWFs(variables.getApplication().getFormId(), 2, eventType);		
				}
				if(!ApiUtil.isNewV2Request(apiGroup)) {
					boolean isThirdpartyForm = form.isThirdpartyForm();
					if(isThirdpartyForm) {
						if(!AuthUtil.variables.get().isPreviewAction()) { //No Need to check in preview build
							ZCConnection connection = ZCDataSource.getInstance(form.getServiceModuleId()).getConnection();
							IntegrationErrorKeyGenerator.IntegError integError = getIntegError(connection, app.getApplicationId());
							if(integError != null) {
								throw new IntegFormException(form.getApplication().getApplicationLinkName(), form.getLinkName(), 
										variables.getScope().getScopeName(), variables.getLogin().getLoginEmail(), 
										connection, form.getDisplayName(), integError);
							}
						}
					}
				}

			}
			break;
		case DELETERECORD: if (!permission.isDeleteRecordAllowed()) {
			throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
					variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			break;
		case PAGEACCESS: if (!permission.isPageAccessible()) {
			throw new PageNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
					variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			break;
		case BULKEDITRECORD: if (!permission.isBulkEditRecordAllowed()) {
			throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
					variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			if(!ApiUtil.isNewV2Request(apiGroup)) {
				// Reassigns the form variable declared under EDITRECORD, since all switch cases
				// share one scope.
				form = app.getForm(variables.getApplication().getFormId());
				boolean isThirdpartyForm = form.isThirdpartyForm();
				if(isThirdpartyForm) {
					if(!AuthUtil.variables.get().isPreviewAction()) { //No Need to check in preview build
						ZCConnection connection = ZCDataSource.getInstance(form.getServiceModuleId()).getConnection();
						IntegrationErrorKeyGenerator.IntegError integError = getIntegError(connection, app.getApplicationId());
						if(integError != null) {
							throw new IntegFormException(form.getApplication().getApplicationLinkName(), form.getLinkName(), 
									variables.getScope().getScopeName(), variables.getLogin().getLoginEmail(), 
									connection, form.getDisplayName(), integError);
						}
					}
				}
			}
			break;
		case DUPLICATERECORD: if (!permission.isDuplicateRecordAllowed()) {
			throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
					variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			break;
		case IMPORTRECORD:
			if (!permission.isImportRecordAllowed()) {
				throw new ImportDataException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
						variables.getScope().getScopeName(), variables.getLogin().getLoginName());
				}
			break;
		case EXPORTRECORD:
		// Export is checked only for report and page components; other component types pass
		// without a check.
		switch (variables.getApplication().getComponentType())
		{
		case REPORT:  if (!permission.isExportRecordAllowed()) {
                throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
                                variables.getScope().getScopeName(), variables.getLogin().getLoginName());
                }
				break;
		case PAGE:  if (!permission.isPageAccessible()) {
					throw new PageNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
									variables.getScope().getScopeName(), variables.getLogin().getLoginName());
										}
									break;
		}
		break;
		case VIEWACCESS:
		switch (variables.getApplication().getComponentType())
														{
														case REPORT:  if (!permission.isViewRecordAllowed()) {
																		throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
																						variables.getScope().getScopeName(), variables.getLogin().getLoginName());
																					}
																					// For record_operation API calls on a report, the
																					// workflow check uses the report's base form and the
																					// HTTP method, unless an older mobile agent version
																					// is calling.
																					if((variables.getRequest().getAttribute("resource") != null) && ("record_operation".equals(variables.getRequest().getAttribute("resource")))) {
																					if(MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT, agentType)){
																					Long formId = MetaManagerBeanImpl.getInstance().getView(AuthUtil.variables.get().getApplication().getReportId()).getBaseFormId();
																						performWFCheckForApi(variables.getRequest().getMethod(), formId);
																					}
																				}
																				break;
														case PAGE:  if (!permission.isPageAccessible()) {
																		throw new PageNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
																						variables.getScope().getScopeName(), variables.getLogin().getLoginName());
																	}
																	break;
														}

														break;
		case CPSIGNUPACCESS: if (!permission.isCPSignUpAccessible()) {
			throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			break;
		case COMPONENTACCESSS:
			if (!permission.isPageComponentAccessible()) {
				throw new ComponentNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			break;
		case ENCRYPTURLACCESS: if (!permission.isURLAuthenticated()) {
			throw new UrlNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName());
			}
			break;
		case RECCOMMENTWRITEACCESS:
			// Comment access requires view permission on the record first, then the specific
			// comment permission.
			boolean isViewRecordAllowed = permission.isViewRecordAllowed();
			if(!isViewRecordAllowed){
				throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
						variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			if(isViewRecordAllowed){
				if(!permission.isWriteCommentAllowed()) {
					throw new CommentsException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
							variables.getScope().getScopeName(), variables.getLogin().getLoginName());
				}
			}
			break;
		case RECCOMMENTREADACCESS:
			boolean isViewRecordAllowed1 = permission.isViewRecordAllowed();
			if(!isViewRecordAllowed1){
				throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
						variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			if(isViewRecordAllowed1) {
				if (!permission.isReadCommentAllowed()) {
					throw new CommentsException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
							variables.getScope().getScopeName(), variables.getLogin().getLoginName());
				}
			}
			break;
		case COMMENTAPIACCESS:
			boolean isViewRecordAllowed2 = permission.isViewRecordAllowed();
			if(!isViewRecordAllowed2){
				throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
						variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			}
			String httpMethod = request.getMethod();
			// Write methods need write-comment permission and GET needs read-comment permission.
			// Other methods, such as HEAD, need only view permission.
			if(httpMethod.equals("POST") || httpMethod.equals("DELETE") || httpMethod.equals("PATCH") || httpMethod.equals("PUT")) {
				if (isViewRecordAllowed2) {
					if (!permission.isWriteCommentAllowed()) {
						throw new CommentsException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
								variables.getScope().getScopeName(), variables.getLogin().getLoginName());
					}
				}
			}
			else if(httpMethod.equals("GET")) {
				if (isViewRecordAllowed2) {
					if (!permission.isReadCommentAllowed()) {
						throw new CommentsException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),
								variables.getScope().getScopeName(), variables.getLogin().getLoginName());
					}
				}
			}
			break;
		}
		
		// Should be handled in authorize always after the component access is checked
		if(variables.isPublicSharedComponentAccess() || (ZohoCreatorUtil.IS_ONPREMISE && variables.getPrivateKey() != null)) {
			LOGGER.log(Level.SEVERE, "Public component access - Resetting login PII");
			boolean redirectPublicShared = FeatureUtil.isFeatureEnabled(801);
			String newLiveServer = BusinessUtil.getRebrandValForKey("creatorliveserver");
			// reset PII only when the request is on the new live server and redirecting public shared is enabled
			if((request.getServerName().equals(newLiveServer) || request.getServerName().equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN)) && redirectPublicShared) {
				IAMUtil.cleanupThreadCredentials();
				AuthUtil.variables.get().getLogin().cleanup();
				Variables.Login resetLogin = AuthUtil.variables.get().getLogin();
				resetLogin.setLoginName("Public");
				resetLogin.setLoginUserId(zcaccountusers.getPublicUserId());
				resetLogin.setLoginEmail("");
			}
		}
		
		// An application whose status is encrypting is refused even after every permission check
		// has passed.
		if(app.getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
			throw new AppEncryptingException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
		}
		
		// The live lock check runs last and may throw on its own.
		LiveLockChecker liveLockChecker = new LiveLockChecker(app, variables.getScope().getScopeName(), variables.getLogin().getLoginName());    	
    	liveLockChecker.checkLock();
	}

	    
    /**
     * True when the actiontype parameter is present, whatever its value.
     */
    public boolean isWFRequest(HttpServletRequest request) {
		return request.getParameterMap().containsKey("actiontype");
	}
	

	

    /**
     * Short-circuit evaluation guarantees the parameter array exists before its first value is
     * compared with "8".
     */
    public boolean isButtonClickWF(HttpServletRequest request) {
    	return isWFRequest(request) && "8".equals(request.getParameterMap().get("actiontype")[0]);
    }
	
    /**
     * Maps a report record event name to a form id, access value and event type. Unknown names
     * leave the form id null, so no check runs.
     */
    public void performIntegWFCheck(String eventMethod, HttpServletRequest request) throws Exception {

        int accessTypeIntVal = 0;
        Long formid = null;
        ConnectionReferenceUtilImpl.EventType eventType = null;

        switch (eventMethod) {
            case "updateRecordEvent":
            case "updateKanbanRecordEvent":
            case "saveRecord":
                // Takes formid, falling back to formID; if both are absent, Long.parseLong(null)
                // throws NumberFormatException.
                formid = Long.parseLong((null != request.getParameter("formid")) ? request.getParameter("formid") : request.getParameter("formID"));
                accessTypeIntVal = 2;
                eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
                break;
            case "duplicateRecord":
                formid = MetaManagerBeanImpl.getInstance().getView(AuthUtil.variables.get().getApplication().getReportId()).getBaseFormId();
                accessTypeIntVal = 1;
                eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
                break;
            case "deleteRecord":
                // Delete prefers the form id already in Variables and falls back to the report's
                // base form.
                formid = ( null != AuthUtil.variables.get().getApplication().getFormId()) ? AuthUtil.variables.get().getApplication().getFormId() : MetaManagerBeanImpl.getInstance().getView(AuthUtil.variables.get().getApplication().getReportId()).getBaseFormId();
                accessTypeIntVal = 3;
                eventType = ConnectionReferenceUtilImpl.EventType.all;
                break;
            default:
                break;
        }
       	if(null != formid && accessTypeIntVal != 0 && null != eventType) {
       		FormUtil.checkFormIntegWFs(formid, accessTypeIntVal, eventType);
        }
    }

    /**
     * Returns null when no Variables is bound or the live action has no mapping. A null event type
     * makes isFormWorkflowCheckNeeded false, so callers skip the workflow check.
     */
    private ConnectionReferenceUtilImpl.EventType getFormEventType() {
    	ConnectionReferenceUtilImpl.EventType eventType = null;
    	if(null != AuthUtil.variables.get()) {
    		LiveAction action = AuthUtil.variables.get().getLiveAction();
    		switch (action) {
			case ACCESS_FORM:
			case ACCESS_FORM_EMBED:
			case ACCESS_FORM_PERMA:
				eventType = ConnectionReferenceUtilImpl.EventType.onLoad;
				break;
			case FORM_RECORD_ACTION:
				eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
				break;
			// Report record actions cover every event type, because one report action can load,
			// submit or delete.
			case REPORT_RECORD_ACTION:
				eventType = ConnectionReferenceUtilImpl.EventType.all;			
			default:
				break;
			}
    	}
		return eventType;
	}
    
    /**
     * A workflow check is needed only with a known event type, on a request that is neither a
     * workflow action nor a multipart file upload.
     */
    private boolean isFormWorkflowCheckNeeded(ConnectionReferenceUtilImpl.EventType event, HttpServletRequest request) {
		return null != event && !isWFRequest(request) && !isUploadFileRequest(request);
	}
    
    private boolean isUploadFileRequest(HttpServletRequest request) {
		// Both conditions are required: the servlet path must point at uploadFile and the request
		// must be flagged as multipart.
		boolean isMultiPartFormRequest = null != request.getAttribute("MULTIPART_FORM_REQUEST");
		return isUploadFileUrl(request.getServletPath()) && isMultiPartFormRequest;
	}
	
	private boolean isUploadFileUrl(String servletPath) {
		// The leading slash yields an empty first element. For example, "/a/b/c/d/e/uploadFile"
		// splits into seven parts, and part 6 is "uploadFile".
		String[] urlParts = servletPath.split("/");
		if(urlParts.length > 6) {
			return "uploadFile".equals(urlParts[6]);
		}
		return false;
	}
    
    /**
     * Returns the first problem found, in this order: hard-deprecated connector (split by whether
     * a replacement exists), disabled connection, connection not allowed for the app, not
     * connected. Returns null when none applies, and callers throw IntegFormException only for
     * non-null results.
     */
    private IntegrationErrorKeyGenerator.IntegError getIntegError(ZCConnection connection, Long appId) throws Exception {
    	if(connection.getConnector().isHardDeprecated()) {
    		return connection.getConnector().hasReplacementConnector() ? IntegrationErrorKeyGenerator.IntegError.DEPRECATED : IntegrationErrorKeyGenerator.IntegError.DEPRECATED_NO_REPLACEMENT;
    	}else if(!connection.isEnabled()) {
    		return IntegrationErrorKeyGenerator.IntegError.DISABLED;
    	} else if(!CommonUtil.isConnectionAllowed(connection.getConnectionId(), appId)) {
    		return IntegrationErrorKeyGenerator.IntegError.APP_ACCESS_DISABLED;
    	} else if(!connection.isConnected()) {
    		return IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED;
    	}
    	return null;
    }

    /**
     * Maps an API method to an access value and event type: POST gives 1 with onSubmission, PATCH
     * gives 2 with onSubmission, DELETE gives 3 with all. GET and other methods, or a null form
     * id, run no check.
     */
    public void performWFCheckForApi(String method, Long formId) throws Exception {

int accessTypeIntVal = 0;
ConnectionReferenceUtilImpl.EventType eventType = null;

switch (method) {
    case "POST":
        accessTypeIntVal = 1;
        eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
        break;
    case "PATCH":
        accessTypeIntVal = 2;
        eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
        break;
    case "DELETE":
        accessTypeIntVal = 3;
        eventType = ConnectionReferenceUtilImpl.EventType.all;
        break;
    default:
        break;
}
if(null != formId && accessTypeIntVal != 0 && null != eventType) {
    FormUtil.checkFormIntegWFs(formId, accessTypeIntVal, eventType);
}
}

}
