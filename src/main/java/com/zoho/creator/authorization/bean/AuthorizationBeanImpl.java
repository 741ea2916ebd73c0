/*
 * Checks whether the current request may reach the application component it names, using the
 * request state held in AuthUtil.variables. initGlobalVariables fills that state first: login
 * identity, admin, developer and owner flags, plan number, language, and the form, report, page or
 * child-field ids resolved from the link names in the request. authorize then reads those ids and
 * checks feature, domain, license, service-org and block states. It switches on the LivePermission
 * derived from the request's permissions to call the matching Permission check, throwing a typed
 * CreatorLiveException on denial. The helper methods pick the form event type and run
 * integration-workflow and connection health checks through FormUtil and getIntegError.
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
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.customapp.pojo.search.InstalledPrivateShareApp;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.app.AppEditNotPermittiedException;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.live.exception.app.AppNotFoundException;
import com.zoho.creator.live.exception.app.DeveloperBlockedAppException;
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
import com.zoho.creator.live.exception.general.PublishComponentException;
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
 * Holds no request state of its own apart from the logger; every method reads or writes the
 * request's Variables through AuthUtil.variables, so results depend on what earlier calls stored
 * there.
 */
public class AuthorizationBeanImpl implements AuthorizationBean {

	private static final Logger LOGGER = Logger.getLogger(AuthorizationBeanImpl.class.getName());

	/**
	 * Calls, through reflection, a public no-argument method named invoke on the given object and
	 * returns its result cast to String. The null argument arrays are treated as empty. An
	 * exception thrown inside invoke arrives wrapped in InvocationTargetException, and a
	 * non-String result fails with ClassCastException.
	 */
	@Override
	public String callInvoke(Object actionInvocation) throws Exception {
		return (String) actionInvocation.getClass().getMethod("invoke", null).invoke(actionInvocation, null);
	}

	/**
	 * Must run before authorize, which looks up the application by the appId stored here. Fills
	 * the Variables in stages: login identity and flags, plan number, then (except for the
	 * early-returning URI prefixes) the application, its language and the component ids. Any
	 * CreatorLiveException is logged once and rethrown; other exceptions pass through without that
	 * log.
	 */
	@Override
	public void initGlobalVariables() throws Exception {
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Variables variables = (Variables) AuthUtil.variables.get();
			Variables.Login login = variables.getLogin();
			// The ZUID from login is mapped to the account-local user id; every later developer,
			// owner or administrator comparison uses this id, not the ZUID.
			Long loginUserId = zcAccountUsers.getUserIdFromZuid(login.getLoginZuid());
			login.setLoginUserId(loginUserId);
			MyUsers loginMyUser = zcAccountUsers.getMyUserEntity(loginUserId);
			// With no MyUsers entity, both the login name and the display name become empty
			// strings rather than null.
			login.setLoginName((loginMyUser != null) ? loginMyUser.getUserName() : "");
			login.setName((loginMyUser != null) ? UserHelperImpl.getInstance().getUserPersonalizedName(loginMyUser.getName(), loginMyUser.getEmailId()) : "");
			// Admin means the login ZUID equals the account's super-admin ZUID; equals is called
			// on the super-admin value, so a null login ZUID simply yields false here.
			boolean isAdmin = zcAccountUsers.getSuperAdminZuid().equals(login.getLoginZuid());
			(AuthUtil.variables.get()).setIsAdmin(isAdmin);
			Variables.Scope scope = (AuthUtil.variables.get()).getScope();
			Variables.Account account = (AuthUtil.variables.get()).getAccount();
			// The plan number is stored before the URI early return, so custom, aiskill and
			// pipeline requests still carry it.
			account.setPlanNo(ZCPlanMeta.getInstance().getCurrentPlanNo());
				
			// Requests under these three prefixes are not tied to one application, so the method
			// stops with only login, admin and account data set; authorize returns at the same
			// prefixes before it reads the appId.
			if (variables.getRequest().getRequestURI().startsWith("/creator/custom/") || variables.getRequest().getRequestURI().startsWith("/creator/aiskill/") || variables.getRequest().getRequestURI().startsWith("/creator/pipeline/")) {
				return;
			}
			Variables.Application application = (AuthUtil.variables.get()).getApplication();
			ZCApplication zcapp = null;
			try {
				// A missing app link name is raised as MissingMetaObjectException so that the
				// catch below converts it, like an unknown link name, into AppNotFoundException.
				if (application.getAppLinkName() == null) {
					throw new MissingMetaObjectException("Application does not exist for appLinkName", "Application", application.getAppLinkName());
				}
				// In a customer portal the requested app must be the one stored in
				// FunctionBeanConfig.CURRENT_APP_LINK_NAME; any other link name is reported as not
				// found, and the exception names the portal's app rather than the requested one.
				if ((AuthUtil.variables.get()).isCustomerPortal() && !((String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get()).equals(application.getAppLinkName())) {
					throw new AppNotFoundException((String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get(), scope.getScopeName());
				}
				zcapp = mmbi.getApplication(application.getAppLinkName());
				// Deleted applications still resolve through the meta manager, so they are
				// filtered here and reported exactly like a missing one.
				if (zcapp.isDeleted()) {
					LOGGER.log(Level.SEVERE, "Accessing Deleted Applicaion!");
					throw new AppNotFoundException(application.getAppLinkName(), scope.getScopeName());
				}
				
				Long applicationId = zcapp.getApplicationId();
				ZCAppResource zcAppResource = zcapp.getResource();
				Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
				// appOwner stays null when the resource has no owner row; outside org scope the
				// user is then never a developer, and the administrator flag below is not touched.
				Long appOwner = (applicationOwner !=  null)? applicationOwner.getUserId() :null;
				boolean isDeveloper = false;

				// The application id is put on the request as monitoringAppId before any
				// permission decision, so the attribute is present even when a later check throws.
				variables.getRequest().setAttribute("monitoringAppId", applicationId);
				LOGGER.log(Level.INFO, "App id for monitoring {0}", new Object[]{applicationId});

				// In org scope, developer status comes from the app resource's user list and
				// ownership is a separate flag; an owner who is not present in the resource gets
				// isAppOwner true but stays a non-developer.
				if (AuthUtil.variables.get().getScope().isOrg()) {
					if (zcAppResource.isUserPresent(loginUserId)) {
						isDeveloper = zcAppResource.isDeveloper(loginUserId);
					}
					if((appOwner != null) && appOwner.equals(loginUserId)) {
						AuthUtil.variables.get().setIsAppOwner(true);
					}
				}
				else{
					// Outside org scope only the owner counts as developer.
					isDeveloper  = (appOwner !=  null)? appOwner.equals(loginUserId) : false;
				}

				//Setting isAdministrator, which will be used to identify whether a user/user belongs to a user group is added as a developer in a permission model app. 
				if((appOwner !=  null)){
					// Only a true result is written; when the user is not an administrator the
					// flag is left as it was.
					if(zcAppResource.isAdministrator(loginUserId)){
						AuthUtil.variables.get().setIsAdministrator(true);
					}
				}

				// For the super admin each request runs CommonUtil.doAppConfigurationCorrection
				// for this scope and app. On a development setup a failure is logged and ignored;
				// elsewhere it propagates and stops initialisation before isDeveloper is set.
				if (isAdmin) {
					LOGGER.log(Level.INFO,"DOAPPCONFIGURATIONCORRECTION INVOKE FROM AUTHORIZATIONBEANIMPL");
					try {
						CommonUtil.doAppConfigurationCorrection(scope.getScopeId() + "", zcapp.getApplicationId());
					} catch (Exception e) {
						if (LiveUtil.IS_DEVELOPMENT_SETUP) {
							LOGGER.log(Level.SEVERE, "\n\nException in AuthorizationBeanImpl :: {0} ", e.getMessage());
						} else {
							throw e;
						}
					}
				}
				AuthUtil.variables.get().setIsDeveloper(isDeveloper);
			}catch (MissingMetaObjectException ex) {
				LOGGER.log(Level.SEVERE, "EXCEPTION", (Throwable) ex);
				throw new AppNotFoundException(application.getAppLinkName(), scope.getScopeName());
			}
			// Reaching this line means zcapp.isDeleted() already succeeded, so zcapp is non-null
			// here.
			application.setAppId(zcapp.getApplicationId());


			/**
			 * Configuring language & direction
			 */
			String language = LiveUtil.getAppLanguage(variables.getRequest(), variables, zcapp);
			// The language is chosen from the request, the Variables and the app; the direction is
			// derived from that language for this app, and TranslationUtil is initialised with the
			// same language.
			application.setLanguage(language);
			application.setDirection(LiveUtil.getAppDirection(language, zcapp.getApplicationId()));
			TranslationUtil.initAppLanguage(language);

			// Component resolution uses the first non-null link name in the order form, view,
			// report, page, page component; once one matches the rest are ignored, except that a
			// report link name under a form is resolved as that form's report.
			if (application.getFormLinkName() != null) {
				Long formId = zcapp.getComponentId(application.getFormLinkName());
				if (formId == null) {
					throw new FormNotFoundException(application.getAppLinkName(), application.getFormLinkName(), (AuthUtil.variables.get()).getScope().getScopeName());
				}
				ZCForm form = zcapp.getForm(formId);
				boolean isThirdPartyComponent = form.isThirdpartyForm();
				// Third-party forms count only when added by the user as an integration form, and
				// blueprint job forms are hidden; both are reported as not found rather than as
				// denied.
				if((isThirdPartyComponent && !form.isUserAddedIntegrationForm()) || BlueprintUtil.isBlueprintJobForm(formId)) {
					throw new FormNotFoundException(application.getAppLinkName(), application.getFormLinkName(), (AuthUtil.variables.get()).getScope().getScopeName());
				}
				// The type is set to FORM before any report under it is resolved, so it stays FORM
				// even when a report id is also stored.
				application.setComponentType(Variables.ComponentType.FORM);
				application.setFormId(formId);
				if (application.getReportLinkName() != null) {
					Long reportId = zcapp.getComponentId(application.getReportLinkName());
					// With zc_childappname_1 present, the report link name is looked up as a view
					// of that child application and its id replaces the one from the main app; a
					// missing view gives null and then ReportNotFoundException.
					if ((AuthUtil.variables.get()).getRequest().getParameter("zc_childappname_1") != null) {
						ZCApplication childApp = mmbi.getApplication((AuthUtil.variables.get()).getRequest().getParameter("zc_childappname_1"));
						ZCView viewObj = childApp.getView(application.getReportLinkName());
						reportId = (viewObj != null) ? (Long) viewObj.getViewId() : null;
					} 
					if (reportId == null) {
						throw new ReportNotFoundException(application.getAppLinkName(), application.getReportLinkName(), (AuthUtil.variables.get()).getScope().getScopeName());
					}
					application.setReportId(reportId);
				}
			} else if (application.getViewLinkName() != null) {
				// A view link name may name either a page or a report; the id is checked against
				// the app's page list, and the link name of the other kind is cleared so later
				// code sees only one.
				Long viewId = zcapp.getComponentId(application.getViewLinkName());
				if (viewId == null) {
					throw new ReportNotFoundException(application.getAppLinkName(), application.getViewLinkName(), (AuthUtil.variables.get()).getScope().getScopeName());
				}
				boolean isPage = zcapp.getAppComponentsDetails().isPage(viewId);
				if(isPage){
					application.setComponentType(Variables.ComponentType.PAGE);
					application.setPageId(viewId);
					application.setReportLinkName(null);
				}else{
					application.setComponentType(Variables.ComponentType.REPORT);
					application.setReportId(viewId);
					application.setPageLinkName(null);
				}
			} else if (application.getReportLinkName() != null) {
				// When the report link name is unknown, the id falls back to the
				// childReportLinkName parameter, or failing that to parentViewLinkName. The error
				// names whichever fallback was tried, or the original link name when neither
				// parameter is sent.
				Long reportId = zcapp.getComponentId(application.getReportLinkName());
				if (reportId == null) {
					String parentView = variables.getRequest().getParameter("childReportLinkName");
					if (parentView != null) {
						reportId = zcapp.getComponentId(parentView);
						if (reportId == null) {
							throw new ReportNotFoundException(application.getAppLinkName(), parentView, (AuthUtil.variables.get()).getScope().getScopeName());
						}
					} 
					else {
						parentView = variables.getRequest().getParameter("parentViewLinkName");
						if (parentView == null) {
							throw new ReportNotFoundException(application.getAppLinkName(), application.getReportLinkName(), (AuthUtil.variables.get()).getScope().getScopeName());
						}
						reportId = zcapp.getComponentId(parentView);
						if (reportId == null) {
							throw new ReportNotFoundException(application.getAppLinkName(), parentView, (AuthUtil.variables.get()).getScope().getScopeName());
						}
					}
				} 
				application.setComponentType(Variables.ComponentType.REPORT);
				// reportLinkName keeps the original name even when the id came from a fallback
				// parameter.
				application.setReportId(reportId);
			}
			else if (application.getPageLinkName() != null) {
				Long pageId = zcapp.getComponentId(application.getPageLinkName());
				if (pageId == null) {
					throw new PageNotFoundException(application.getAppLinkName(), application.getPageLinkName(), (AuthUtil.variables.get()).getScope().getScopeName());
				}
				application.setComponentType(Variables.ComponentType.PAGE);
				application.setPageId(pageId);
			}
			else if (application.getPageComponentLinkName() != null) {
				String componentLinkName = application.getPageComponentLinkName();
				Long pageComponentId = zcapp.getComponentId(componentLinkName);
				if (pageComponentId == null) {
					throw new ComponentNotFoundException(application.getAppLinkName(), application.getPageComponentLinkName(), (AuthUtil.variables.get()).getScope().getScopeName());
				}
				// The numeric component type selects the kind: 2 is stored as a form, 3 and 5 as a
				// report (setting both view and report link names), 4 as a page; any other value
				// sets no id and leaves the component type unchanged.
				int componentType = zcapp.getPageComponentType(pageComponentId);
				switch (componentType) {
					case 2:
						application.setFormId(pageComponentId);
						application.setFormLinkName(componentLinkName);
						application.setComponentType(Variables.ComponentType.FORM);
						break;
					case 5:
					case 3:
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
			// Each child entry names an app, a form, an optional subform label and a field label;
			// the field's form component id is resolved and stored on the child, and the first
			// missing app, form or field aborts with its own not-found exception.
			if (application.hasChild()) {
				Map<Integer, Variables.Application.Child> childs = application.getChilds();
				for (Variables.Application.Child child : childs.values()) {
					ZCApplication zcchildapp = null;
					ZCForm zcchildform;
					try {
						zcchildapp = mmbi.getApplication(child.getAppLinkName());
						zcchildform = null;
					} catch (MissingMetaObjectException ex) {
						LOGGER.log(Level.SEVERE, "EXCEPTION", (Throwable) ex);
						throw new AppNotFoundException(child.getAppLinkName(), scope.getScopeName());
					}
					try {
						// With a subform label the field is looked up in the form that subform
						// references, not in the parent form; for example, form F with subform S
						// pointing at form G has its field label resolved in G.
						if (child.getSubformLabelName() != null) {
							zcchildform = zcchildapp.getForm(child.getFormLinkName());
							zcchildform = zcchildform.getFormField(child.getSubformLabelName()).getRefForm();
						} else {
							zcchildform = zcchildapp.getForm(child.getFormLinkName());
						} 
					} catch (MissingMetaObjectException ex) {
						LOGGER.log(Level.SEVERE, "EXCEPTION", (Throwable) ex);
						throw new FormNotFoundException(child.getAppLinkName(), child.getFormLinkName(), scope.getScopeName());
					} 
					Form_Component childFormComponent = zcchildform.getFormComponentByLabelName(child.getFieldLabelName());
					if (childFormComponent == null) {
						throw new FieldNotFoundException(child.getAppLinkName(), child.getFormLinkName(), child.getFieldLabelName(), scope.getScopeName());
					}
					child.setFormComponentId(childFormComponent.getFormComponentId());
				}
			} 
		} catch (CreatorLiveException customException) {
			LOGGER.log(Level.SEVERE, "EXCEPTION", (Throwable) customException);
			throw customException;
		}
	}

	/**
	 * Needs initGlobalVariables to have run first, since it reads appId, component type, ids and
	 * the admin, administrator and developer flags. Checks run in a fixed order and the first
	 * failure throws: domain and feature gates, user activity, org redirect, mobile SDK, login
	 * access, license, service org, public pause, developer block, the permission switch, then
	 * encryption and lock. A join-org redirect or the listed URI prefixes return early without the
	 * later checks.
	 */
	@Override
	public void authorize(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Variables variables = (Variables) AuthUtil.variables.get();
		String apiGroup = (String)request.getAttribute("apiGroup");
		// Only non-v2 API requests served off the creator app domain need the new-live feature.
		// From the two listed domains they are redirected unless skipCreatorAppRedirection=true is
		// sent or this is a development setup; a missing parameter parses as false, and the
		// exception is told whether the host was the public domain.
		if (!ApiUtil.isNewV2Request(apiGroup) && !DomainUtil.isCreatorAppDomain(request.getServerName())) {
			if (!FeatureStatusUtil.isNewLiveEnabled(variables.getScope().getScopeId().toString())) {
				throw new NewLiveNotEnabledExeption();
			}
			boolean skipCreatorAppRedirection = Boolean.valueOf(((Variables)AuthUtil.variables.get()).getRequest().getParameter("skipCreatorAppRedirection"));
			if(!skipCreatorAppRedirection &&  (DataModelConstants.CREATOR_NEWLIVEDOMAIN.equals(request.getServerName()) || DataModelConstants.CREATOR_PUBLIC_DOMAIN.equals(request.getServerName())) && !LiveUtil.IS_DEVELOPMENT_SETUP) { 
				throw new RedirectToCreatorappException(DataModelConstants.CREATOR_PUBLIC_DOMAIN.equals(request.getServerName())); 
			} 
		}

		// This single Permission instance serves every check below.
		Permission permission = new Permission(); 
		if (!permission.isUserActive()) {
			throw new UnconfirmedUserException(variables.getScope().getScopeName());
		}
		
		ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg(); 
		// When an org object exists and the request is a plain page load on the new live domain
		// (not perma, embed, ajax or a v2 API call), the URI without its leading slash is used to
		// build an iframe redirect; for /app/x that is app/x. A non-null URL is thrown as a
		// CreatorLiveException carrying redirectURL.
		if (zoOrg != null && DomainUtil.isNewLiveDomain(request.getServerName()) && !variables.isPerma() && !variables.isEmbed() && !ErrorUtil.isAjaxRequest(request)) { 
			if(!ApiUtil.isNewV2Request(apiGroup)) {
				String serviceURL = request.getRequestURI().substring(1); 
				String redirectURL = ZohoOneCreatorUtil.getRedirectUrlToIframe(zoOrg, serviceURL, variables.getScope().getScopeName()); 
				if(redirectURL != null) { 
					CreatorLiveException redirectException = new CreatorLiveException("redirectToZohoOne");
					redirectException.setExceptionParam("redirectURL", redirectURL);
					throw redirectException; 
				} 
			}
		}
		if (variables.getRequest().getRequestURI().startsWith("/creator/custom/") || variables.getRequest().getRequestURI().startsWith("/creator/pipeline/") || variables.getRequest().getRequestURI().startsWith("/creator/aiskill/")) {
			return;
		}
		// The app is fetched by the id stored by initGlobalVariables, not by link name.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppId());
		boolean permissionModel = app.isPermissionModelApp();
		// The license flag starts from Permission and is only upgraded by the fallback chain
		// below.
		boolean isUserLicenseActive = permission.isUserLicenseActive(); 
		ZCAccountUsers zcaccountusers = ZCAccountUsers.getInstance();
		Variables.Login login = variables.getLogin();
        PublicUserMetaManagerBean pmmbi = PublicUserMetaManagerBeanImpl.getInstance();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		// Refused with FeatureNotEnabledException when AccountProfile.isMobileSDKNotAvailable
		// reports so for the AGENT-TYPE header value.
		if(AccountProfile.isMobileSDKNotAvailable(request.getHeader("AGENT-TYPE"))) {
			throw new FeatureNotEnabledException(Feature.MOBILE_SDK.getFeatureId(), variables.getScope().getScopeName());
		}
		

        // This branch runs for a resolved login user whose ZUID and scope id both differ from
        // -100; the else branch covers the opposite case on the platform and the new live domain.
        if (login.getLoginUserId() != null && !login.getLoginZuid().equals(-100L) && !((Variables)variables).getScope().getScopeId().equals(-100L)) {
			if (!AuthUtil.isAppAccessibleForLoginEmail(app.getApplicationId())) {
				throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
			}
			/* Disallow Access to client Service Creator from Process Creator service url. */
            if (spaceId != null && !login.getLoginZuid().equals(-104L)) {
                // Skipped when the space id is null or the login ZUID is -104. For a
                // service-creator client account, reaching the app on the new live domain is
                // refused; on the dev setup the port is appended first, so the domain check
                // receives host:port there.
                ZCUsers zcUser = pmmbi.getZCUsersBySpaceId(spaceId);
				if (zcUser.isServiceCreatorClientAccount()) {
					String serverName = request.getServerName();
					if ("dev".equals(DataModelConstants.ZC_SETUPNAME)) {
						serverName = serverName + ":" + request.getServerPort();
					}
					if (DomainUtil.isNewLiveDomain(serverName)) {
						throw new AppNotAccessibleException((((Variables)variables).getApplication()).getAppLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
					}
				}
			}
			// A user new to the org is sent to the join-org flow and the method returns, so the
			// license, permission, encryption and lock checks do not run for this request.
			if (AuthUtil.isUserNewToOrg(request, login.getLoginEmail())) {
				AuthUtil.redirectToJoinorg(request, response);
				return;
			}
		} else if (AuthUtil.isPlatform() && (login.getLoginUserId() == null || login.getLoginZuid().equals(-100L) || variables.getScope().getScopeId().equals(-100L)) && LivePermission.getLivePermission(variables.getPermissions()) != LivePermission.ENCRYPTURLACCESS && DomainUtil.isNewLiveDomain(request.getServerName())) {
			// Anonymous access (no user id, or a -100 ZUID or scope id) on the platform's new live
			// domain is refused unless the request's permission is ENCRYPTURLACCESS.
			throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName(), variables.getLogin().getName());
		}
		// Each fallback runs only while the previous ones failed. Domain-user and group-user
		// checks use their org variants for permission-model apps, with the public-user check
		// between them. For example, a non-permission-model app whose domain check fails but
		// public check passes never reaches checkAndUpdateGroupUser.
		if (!isUserLicenseActive) {
			if (permissionModel)
				isUserLicenseActive = AuthUtil.checkAndUpdateDomainUserInOrg(request, response);
			else {
				isUserLicenseActive = AuthUtil.checkAndUpdateDomainUser(request, response);
			}
			if (!isUserLicenseActive)
				isUserLicenseActive = AuthUtil.checkPublicUser();
			if (!isUserLicenseActive) {
				if (permissionModel)
					isUserLicenseActive = AuthUtil.checkAndUpdateGroupUserInOrg(request, response);
				else {
					isUserLicenseActive = AuthUtil.checkAndUpdateGroupUser(request, response);
				}
			}
			// Still unlicensed: if a check set the redirectToJoinOrg attribute the method returns
			// quietly; non-perma, non-embed requests get AppNotAccessibleException; perma and
			// embed requests get the exception matching the component type, so a perma form link
			// yields FormNotAccessibleException.
			if (!isUserLicenseActive) {
				if (request.getAttribute("redirectToJoinOrg") != null) {
					return;
				}
				if (!variables.isPerma() && !variables.isEmbed()) {
					throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				switch (variables.getApplication().getComponentType()) {
					case FORM:
						throw new FormNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
					
					case REPORT:
						throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
					
					case PAGE:
						throw new PageNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());

					case APP:
						throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				} 
			}
		} 
		// For space types 1 and 8 a missing service org, or a non-portal user who is not a member
		// of it, is only logged; neither case blocks the request. A null ZUID leaves userId null,
		// which skips the membership check.
		int spaceType = SpaceUtil.getSpaceType(spaceId);
		if (spaceType == 1 || spaceType == 8) {
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long zuid = login.getLoginZuid();
			Long userId = null;
			if (zuid != null) {
				userId = zcAccountUsers.getUserIdFromZuid(zuid);
			}
			if (!SpaceUtil.isServiceOrgExists(spaceId)) {
				LOGGER.log(Level.SEVERE, "AUTHBEAN :: SERVICE ORG DOES NOT EXIST !! SPACE ID : {0}", new Object[]{spaceId});
			} else if (userId != null && !zcaccountusers.isPortalUser(userId) && !IAMProxy.getInstance().getServiceOrgAPI().isMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId, login.getLoginZuid())) {
				LOGGER.log(Level.SEVERE, "AUTHBEAN :: IS SERVICE ORG BUT NOT MEMBER !! SPACE ID : {0} | MEMBER ZUID : {1}", new Object[]{spaceId, login.getLoginZuid()});
			}
		}
		
		// Public components are refused with PublishComponentException while the space's service
		// org is paused. A NullPointerException carrying the exact message shown is treated as a
		// missing service org and logged, leaving the org unpaused; any other
		// NullPointerException, such as one from a null spaceId, is rethrown.
		if (variables.isPublicComponent()) {
			boolean isServiceOrgPaused = false;
			try{
				IAMServiceOrg serviceOrg = IAMIntegrator.getInstance().getServiceOrg(spaceId.longValue());
				isServiceOrgPaused = serviceOrg != null && serviceOrg.isPaused();
			}catch(NullPointerException e) {
				if("(IAMServiceOrgImpl)::ServiceOrg is null".equals(e.getMessage())) {
					LOGGER.log(Level.SEVERE, "ServiceOrg does not exist for :: {0}, Exception :: {1}", new Object[]{spaceId, e.getMessage()});
				} else {
					throw e;
				}
			}
			if (isServiceOrgPaused) {
				throw new PublishComponentException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(),variables.getScope().getScopeName(),variables.getLogin().getLoginName());
			}
		}

		// A blocked installed private-share app is always refused; admins, administrators and
		// developers get the variant carrying the install's expiry date and developer email,
		// everyone else the plain one.
		if (DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(app.getApplicationId())) {
			if (!variables.isAdmin() && !variables.isAdministrator() && !variables.isDeveloper()) {
				throw new DeveloperBlockedAppException(variables.getApplication().getProductionAppDisplayName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName());
			} else {
				InstalledPrivateShareApp installedPrivateShareApp = InstalledAppsUtil.getInstalledPrivateShareAppDetails(app.getApplicationId());
				throw new DeveloperBlockedAppException(variables.getApplication().getProductionAppDisplayName(), variables.getScope().getScopeName(), variables.getLogin().getLoginName(), installedPrivateShareApp.getExpiryDate(), installedPrivateShareApp.getDeveloperEmail());
			} 
		}
		String agentType = request.getHeader("AGENT-TYPE");
		// The request's permissions collapse to one LivePermission and only that case's checks
		// run; a value with no case here goes on to the PII reset and later checks without any
		// Permission call.
		switch (LivePermission.getLivePermission(variables.getPermissions())) { 
			case APPEDITACCESS:
				if (!permission.isAppEditModeAccessible()) {
					throw new AppEditNotPermittiedException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				break;

			case USERSPERMISSIONEDITACCESS:
				if (!permission.isUserEditPermitted()) {
					throw new UsersPermissionEditNotPermitted(login.getLoginZuid());
				}
				break;

			case APPACCESS:
				if (!permission.isAppAccessible()) {
					throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				break;

			case FORMACCESS:
				if (!permission.isFormAccessible()) {
					throw new FormNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				
				// Form-meta API requests whose AGENT-TYPE header equals the literal below skip the
				// restriction, workflow and connection checks; isFormMetaApi must be a request
				// attribute whose string form parses to true.
				boolean isFormMetaApi = (request.getAttribute("isFormMetaApi") != null) ? Boolean.parseBoolean(request.getAttribute("isFormMetaApi").toString()) : false;
				boolean isZohoFlow = "ZohoFlow".equals(request.getHeader("AGENT-TYPE"));
				
				if(isFormMetaApi && isZohoFlow) {
					break;
				}
				
				UAForm uaForm = UAForm.getInstance(variables.getApplication().getFormId(), variables.getApplication().getAppId());
				String formAccessType = ((Variables)variables).getRequest().getParameter("formAccessType");
				String resource = (((Variables)variables).getRequest().getAttribute("resource") != null) ? ((Variables)variables).getRequest().getAttribute("resource").toString() : null;
				// formAccessType defaults to 1 when absent, and a non-numeric value fails
				// Integer.parseInt with NumberFormatException; the integer goes through
				// LiveUtil.AccessType.fromInt, and only an ADD operation is subject to the form
				// restriction below.
				int accessTypeIntVal = (formAccessType != null) ? Integer.parseInt(formAccessType) : 1;
				LiveUtil.AccessType accessType = LiveUtil.AccessType.fromInt(accessTypeIntVal);
				
				// A button-click workflow checks all events, a non-GET record_operation resource
				// is a submission, and otherwise the live action decides through getFormEventType;
				// for example, a POST with resource record_operation and no actiontype gives
				// onSubmission.
				ConnectionReferenceUtilImpl.EventType formEventType = isButtonClickWF(request)? ConnectionReferenceUtilImpl.EventType.all : ("record_operation".equals(resource) && !"GET".equals(request.getMethod()))? ConnectionReferenceUtilImpl.EventType.onSubmission : getFormEventType();
				// A restricted form refuses add operations except under FORM_RECORD_ACTION, and
				// the exception carries the restriction's own message.
				if (((Variables)variables).getLiveAction() != LiveAction.FORM_RECORD_ACTION && accessType.getOperation() == LiveUtil.Operation.ADD && uaForm.getFormRestriction().hasRestriction()) {
						throw new FormRestricedException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), null, ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName(), uaForm.getFormRestriction().getMessage());
				}
				
				// By operator precedence this reads (not preview and check needed) or button
				// click, so a button-click workflow is checked even in preview, and even though
				// isWFRequest makes isFormWorkflowCheckNeeded false for it.
				if(!AuthUtil.variables.get().isPreviewAction() && isFormWorkflowCheckNeeded(formEventType, request) || isButtonClickWF(request)) {
					// Access code 1 is the same value that ADDRECORD and a POST in
					// performWFCheckForApi pass.
					FormUtil.checkFormIntegWFs(variables.getApplication().getFormId(), 1, formEventType);
				}
				
				/**
				 * Checks whether the form is a connected third-party form with a connection problem,
				 * in which case the form cannot be loaded.
				 * Runs only for non-mobile agents or for mobile app versions allowed by the connections enhancement check.
				 */
				if(MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT,agentType)){
					
					ZCForm form = app.getForm(variables.getApplication().getFormId());
					/* Do not perform connection health check in Form Builder Preview mode.*/
					if (form.isThirdpartyForm() && !AuthUtil.variables.get().isPreviewAction()) {
						// An error from getIntegError is thrown with create access and the onLoad
						// event, which the EDITRECORD and BULKEDITRECORD variants below do not
						// pass.
						ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
						IntegrationErrorKeyGenerator.IntegError integError = getIntegError(datasource, variables.getApplication().getAppId());
						if (integError != null) {
							throw new IntegFormException(form.getApplication().getApplicationLinkName(), form.getLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginEmail(), datasource, form.getDisplayName(), integError, ConnectionReferenceUtilImpl.AccessType.create, ConnectionReferenceUtilImpl.EventType.onLoad);
						}
					}
				}
				break;

			case EDITRECORD:
				ZCForm form = app.getForm(variables.getApplication().getFormId());
				// Edit is decided by the blueprint-during rule when FormUtil.isBpDuringAction() is
				// true, otherwise by Permission; the workflow check that follows uses access code
				// 2 with the event from getFormEventType.
				boolean isEditRecordAllowed = FormUtil.isBpDuringAction() ? FormUtil.isBPDuringRequestAllowed() : permission.isEditRecordAllowed();
				if (!isEditRecordAllowed) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				formAccessType = ((Variables)variables).getRequest().getParameter("formAccessType");
				formEventType = getFormEventType();
				if (isFormWorkflowCheckNeeded(formEventType, request)) {
					FormUtil.checkFormIntegWFs(variables.getApplication().getFormId(), 2, formEventType);
				}
				/**
				 * Connection health check is performed only when the request is not an API request.
				 */
				if (!(ApiUtil.isNewV2Request(apiGroup)) && form.isThirdpartyForm() && !AuthUtil.variables.get().isPreviewAction()) {
					ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
					IntegrationErrorKeyGenerator.IntegError integError = getIntegError(datasource, app.getApplicationId());
					if (integError != null) {
						throw new IntegFormException(form.getApplication().getApplicationLinkName(), form.getLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginEmail(), datasource, form.getDisplayName(), integError);
					}
				}
				break;

			case DELETERECORD:
				if (!permission.isDeleteRecordAllowed()) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				break;
		
			// REPORTACCESS falls through to VIEWRECORD, so both need view-record permission.
			case REPORTACCESS:
				
			case VIEWRECORD:
				if (!permission.isViewRecordAllowed()) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				
				// For record actions from the report UI (not v2 API), the last URI segment names
				// the event, so a URI ending in /saveRecord gives saveRecord, which
				// performIntegWFCheck maps to a form, access code and event.
				if (variables.getLiveAction() == LiveAction.REPORT_RECORD_ACTION && !(ApiUtil.isNewV2Request(apiGroup))) {
					String eventMethod = request.getRequestURI().substring(request.getRequestURI().lastIndexOf('/') + 1);
					performIntegWFCheck(eventMethod, request);
				}
				break;	
		
			case ADDRECORD:
				uaForm = UAForm.getInstance(variables.getApplication().getFormId(), variables.getApplication().getAppId());
				formAccessType = variables.getRequest().getParameter("formAccessType");
				accessTypeIntVal = (formAccessType != null) ? Integer.parseInt(formAccessType) : 1;
				accessType = LiveUtil.AccessType.fromInt(accessTypeIntVal);
				formEventType = getFormEventType();
				// A record_operation resource overrides the live-action event with onSubmission.
				formEventType = ((variables.getRequest().getAttribute("resource") != null) && "record_operation".equals(variables.getRequest().getAttribute("resource")))? ConnectionReferenceUtilImpl.EventType.onSubmission : formEventType;

				if (variables.getLiveAction() != LiveAction.FORM_RECORD_ACTION && accessType.getOperation() == LiveUtil.Operation.ADD && uaForm.getFormRestriction().hasRestriction()) {
					throw new FormRestricedException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), null, ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName(), uaForm.getFormRestriction().getMessage());
				} 
				if (isFormWorkflowCheckNeeded(formEventType, request)) {
					FormUtil.checkFormIntegWFs(variables.getApplication().getFormId(), 1, formEventType);
				}
				// The restriction and workflow checks above run before this permission test, so
				// they can fail first for a user who also lacks add permission.
				boolean isAddRecordAllowed = FormUtil.isBpDuringAction() ? FormUtil.isBPDuringRequestAllowed() : permission.isAddRecordAllowed();
				if (isAddRecordAllowed) {
					/* Do Nothing */
				} else {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				} 
				break;

			case BULKEDITRECORD:
				if (!permission.isBulkEditRecordAllowed()) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				// Only non-v2 requests get the connection health check for bulk edit; v2 API
				// requests pass after the permission check alone.
				if (!(ApiUtil.isNewV2Request(apiGroup))) {
					form = app.getForm(variables.getApplication().getFormId());
					if (form.isThirdpartyForm() && !AuthUtil.variables.get().isPreviewAction()) {
						ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
						IntegrationErrorKeyGenerator.IntegError integError =  getIntegError(datasource, app.getApplicationId());
						if (integError != null) {
							throw new IntegFormException(form.getApplication().getApplicationLinkName(), form.getLinkName(), variables.getScope().getScopeName(), variables.getLogin().getLoginEmail(), datasource, form.getDisplayName(), integError);
						}
					}
					break;
				}
				break;

			case DUPLICATERECORD:
				if (!permission.isDuplicateRecordAllowed()) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				break;

			case IMPORTRECORD:
				if (!permission.isImportRecordAllowed()) {
					throw new ImportDataException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				break;

			case EXPORTRECORD:
				// Only REPORT and PAGE have checks here; any other component type, such as FORM or
				// APP, passes without a Permission call.
				switch (variables.getApplication().getComponentType()) {
					case REPORT:
						if (!permission.isExportRecordAllowed()) {
							throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
						}
						break;

					case PAGE:
						if (!permission.isPageAccessible()) {
							throw new PageNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
						}
						break;
				} 
				break;

			case VIEWACCESS:
				switch (variables.getApplication().getComponentType()) {
					case REPORT:
						if (!permission.isViewRecordAllowed()) {
							throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
						}
						if (variables.getRequest().getAttribute("resource") != null && "record_operation".equals(variables.getRequest().getAttribute("resource"))) {
							/**
							 * Checks the integration workflows of the report's base form for record operations.
							 * Runs only for non-mobile agents or for mobile app versions allowed by the connections enhancement check.
							 */
							if(MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT,agentType)){
								// The form checked is the report's base form, found through the
								// report id set by initGlobalVariables, and the HTTP method picks
								// its access code and event.
								Long formId = MetaManagerBeanImpl.getInstance().getView(AuthUtil.variables.get().getApplication().getReportId()).getBaseFormId();
								performWFCheckForApi(variables.getRequest().getMethod(), formId);
							}
						}
						break;

					case PAGE:
						if (!permission.isPageAccessible()) {
							throw new PageNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
						}
						break;
				} 
				break;

			case CPSIGNUPACCESS:
				if (!permission.isCPSignUpAccessible()) {
					throw new AppNotAccessibleException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				break;

			case COMPONENTACCESSS:
				if (!permission.isPageComponentAccessible()) {
					throw new ComponentNotAccessibleException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				break;

			case SHAREDANALYTICSREPORTCRUDACCESS:
				if (!permission.isSharedAnalyticsReportCRUDAccess()) {
					throw new ComponentNotAccessibleException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				}
				break;

			case ENCRYPTURLACCESS:
				// This is the only permission that the anonymous-platform refusal earlier lets
				// through, so anonymous requests on that domain depend on this URL check alone.
				if (!permission.isURLAuthenticated()) {
					throw new UrlNotAccessibleException(variables.getApplication().getAppLinkName(), ((Variables)variables).getScope().getScopeName());
				}
				break;

			case RECCOMMENTWRITEACCESS:
				// Comment write and read access both require view-record permission first, so a
				// user without it gets ReportNotAccessibleException rather than CommentsException.
				boolean isViewRecordAllowed = permission.isViewRecordAllowed();
				if (!isViewRecordAllowed) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				} 
				if (isViewRecordAllowed && !permission.isWriteCommentAllowed()) {
					throw new CommentsException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				} 
				break;

			case RECCOMMENTREADACCESS:
				isViewRecordAllowed = permission.isViewRecordAllowed();
				if (!isViewRecordAllowed) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				} 
				if (isViewRecordAllowed && !permission.isReadCommentAllowed()) {
					throw new CommentsException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				} 
				break;

			case COMMENTAPIACCESS:
				isViewRecordAllowed = permission.isViewRecordAllowed();
				if (!isViewRecordAllowed) {
					throw new ReportNotAccessibleException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				} 
				// The comment API chooses by HTTP method: POST, DELETE, PATCH and PUT need write
				// access, GET needs read access, and any other method passes after the view check.
				String httpMethod = request.getMethod();
				if (httpMethod.equals("POST") || httpMethod.equals("DELETE") || httpMethod.equals("PATCH") || httpMethod.equals("PUT")) {
					if (isViewRecordAllowed && !permission.isWriteCommentAllowed()) {
						throw new CommentsException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
					}
				} else if (httpMethod.equals("GET") && isViewRecordAllowed && !permission.isReadCommentAllowed()) {
					throw new CommentsException(variables.getApplication().getAppLinkName(), variables.getApplication().getComponentLinkName(), ((Variables)variables).getScope().getScopeName(), ((Variables)variables).getLogin().getName());
				} 
				break;
		} 
		/*
		 * Resetting login pii if user is accessing through public shared component end-point
		 * */
		if(variables.isPublicSharedComponentAccess() || (ZohoCreatorUtil.IS_ONPREMISE && variables.getPrivateKey() != null)) {
			// This runs after the permission checks, so they saw the real login. The login is
			// reset only when the checked feature is enabled and the host is the rebranded live
			// server or the creator app live domain: thread credentials are cleared and replaced
			// by the public user id, name Public and an empty email.
			LOGGER.log(Level.SEVERE, "Public component access - Resetting login PII");
			boolean redirectPublicShared  = FeatureUtil.isFeatureEnabled(801);
			String newLiveServer = BusinessUtil.getRebrandValForKey("creatorliveserver");
			if((request.getServerName().equals(newLiveServer) || request.getServerName().equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN)) && redirectPublicShared) {
				IAMUtil.cleanupThreadCredentials();
				AuthUtil.variables.get().getLogin().cleanup();
				Variables.Login resetLogin = AuthUtil.variables.get().getLogin();
				resetLogin.setLoginName("Public");
				resetLogin.setLoginUserId(zcaccountusers.getPublicUserId());
				resetLogin.setLoginEmail("");
			}	
		}
		
		// Checked after the permission switch, so even a fully permitted user gets
		// AppEncryptingException while the app is in the encrypting status.
		if (app.getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
			throw new AppEncryptingException(variables.getApplication().getAppLinkName(), variables.getScope().getScopeName(), variables.getLogin().getName());
		}
		// The lock check runs last, so every denial above takes precedence over a lock error.
		LiveLockChecker liveLockChecker = new LiveLockChecker(app, variables.getScope().getScopeName(), variables.getLogin().getLoginName());
		liveLockChecker.checkLock();
	}

	/**
	 * Any actiontype parameter marks a workflow request, whatever its value.
	 */
	public boolean isWFRequest(HttpServletRequest request) {
		return request.getParameterMap().containsKey("actiontype");
	}
	
	public boolean isButtonClickWF(HttpServletRequest request) {
		// Only the first actiontype value is compared with "8"; isWFRequest guards the lookup, so
		// a missing parameter gives false instead of a NullPointerException.
		return isWFRequest(request) && "8".equals(request.getParameterMap().get("actiontype")[0]);
	}

	/**
	 * Maps a report-UI event name to the form, access code and event to check: updates and saves
	 * use code 2 on submission, duplicate uses 1 on submission, delete uses 3 for all events;
	 * unknown names keep code 0 and skip the check.
	 */
	public void performIntegWFCheck(String eventMethod, HttpServletRequest request) throws Exception{
		int accessTypeIntVal = 0;
		Long formid = null;
		ConnectionReferenceUtilImpl.EventType eventType = null;
		
		switch (eventMethod) {
			
			case "updateRecordEvent":
			case "updateKanbanRecordEvent":
			case "saveRecord":
				// The form id comes from formid, else formID; when neither is sent Long.parseLong
				// throws NumberFormatException.
				formid = Long.parseLong((null != request.getParameter("formid")) ? request.getParameter("formid") : request.getParameter("formID"));
				accessTypeIntVal = 2;
				eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
				break;
			case "duplicateRecord":
				// Duplicate checks the report's base form, found through the report id.
				formid = MetaManagerBeanImpl.getInstance().getView(AuthUtil.variables.get().getApplication().getReportId()).getBaseFormId();
				accessTypeIntVal = 1;
				eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
				break;
			case "deleteRecord":
				// Delete prefers the form id set by initGlobalVariables and falls back to the
				// report's base form.
				formid = (null != (AuthUtil.variables.get()).getApplication().getFormId()) ? (AuthUtil.variables.get()).getApplication().getFormId() : MetaManagerBeanImpl.getInstance().getView(AuthUtil.variables.get().getApplication().getReportId()).getBaseFormId();
				accessTypeIntVal = 3;
				eventType = ConnectionReferenceUtilImpl.EventType.all;
				break;
		}
		if ((null != formid) && (accessTypeIntVal != 0) && (null != eventType)) {
			FormUtil.checkFormIntegWFs(formid, accessTypeIntVal, eventType);
		}
	} 
	
    /**
     * Returns onSubmission for a form submission, onLoad for form access (plain, perma or embed),
     * all for a report record action, and null for any other action or when no Variables are
     * present; a null result later turns off the workflow check.
     */
    private ConnectionReferenceUtilImpl.EventType getFormEventType() {
		ConnectionReferenceUtilImpl.EventType eventType = null;
		if (null != AuthUtil.variables.get()) {
			LiveAction action = ((Variables)AuthUtil.variables.get()).getLiveAction();
			switch (action) {

				case FORM_RECORD_ACTION:
					eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
					break;

				case ACCESS_FORM: 
				case ACCESS_FORM_PERMA: 
				case ACCESS_FORM_EMBED:
					eventType = ConnectionReferenceUtilImpl.EventType.onLoad;
					break;

				case REPORT_RECORD_ACTION:
					eventType = ConnectionReferenceUtilImpl.EventType.all;
					break;
			}
		}
		return eventType;
    }

	/**
	 * A check is needed only with a known event, outside workflow requests, and not for multipart
	 * upload-file requests; for example, a request with actiontype is skipped even when an event
	 * is known.
	 */
	private boolean isFormWorkflowCheckNeeded(ConnectionReferenceUtilImpl.EventType event, HttpServletRequest request) {
		return (null != event && !isWFRequest(request) && (!isUploadFileRequest(request)));
	}

	private boolean isUploadFileRequest(HttpServletRequest request) {
		// Both the uploadFile path segment and the MULTIPART_FORM_REQUEST attribute must be
		// present; either alone is not treated as an upload.
		boolean isMultiPartFormRequest = (null != request.getAttribute("MULTIPART_FORM_REQUEST"));
		return isUploadFileUrl(request.getServletPath()) && isMultiPartFormRequest;
	}

	private boolean isUploadFileUrl(String servletPath) {
		// The leading slash yields an empty first element, so index 6 is the sixth path segment;
		// for example, /a/b/c/d/e/uploadFile splits into 7 parts and part 6 is uploadFile, while
		// shorter paths give false.
		String[] urlParts = servletPath.split("/");
		if (urlParts.length > 6) {
			return "uploadFile".equals(urlParts[6]);
		}
		return false;
	}
	
	/**
	 * Returns the first problem found in a fixed order, or null when the data source is usable, so
	 * the order decides which error a user sees. For example, a hard-deprecated connector whose
	 * connection is also disabled reports DEPRECATED or DEPRECATED_NO_REPLACEMENT, never DISABLED.
	 */
	private IntegrationErrorKeyGenerator.IntegError getIntegError(ZCDataSource datasource, Long appId) throws Exception {
		ZCConnection connection =  datasource.getConnection();
		if (connection.getConnector().isHardDeprecated()) {
			return connection.getConnector().hasReplacementConnector() ? IntegrationErrorKeyGenerator.IntegError.DEPRECATED : IntegrationErrorKeyGenerator.IntegError.DEPRECATED_NO_REPLACEMENT;
		} else if (!connection.isEnabled()) {
			return IntegrationErrorKeyGenerator.IntegError.DISABLED;
		} else if (!CommonUtil.isConnectionAllowed(connection.getConnectionId(), appId)) {
			return IntegrationErrorKeyGenerator.IntegError.APP_ACCESS_DISABLED;
		} else if (!connection.isConnected()) {
			return IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED;
		} else if (datasource.getStatus() == ZCDataSource.DatasourceStatus.DISABLED) {
			return IntegrationErrorKeyGenerator.IntegError.DATASOURCE_DISABLED;
		} else if (!ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), appId)) {
			return IntegrationErrorKeyGenerator.IntegError.DATASOURCE_NOT_ALLOWED;
		} else if (datasource.getState() == ZCDataSource.State.SYNCING) {
			return IntegrationErrorKeyGenerator.IntegError.DATASOURCE_IN_SYNC;
		} else if ((datasource.getState() == ZCDataSource.State.CONFIGURATION_REQUIRED) && (connection.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams().length() > 0)) {
			return IntegrationErrorKeyGenerator.IntegError.DATASOURCE_CONFIG_REQUIRED;
		}
		return null;
	}
	
	/**
	 * Maps an API HTTP method to an access code and event: POST gives 1 on submission, PATCH 2 on
	 * submission, DELETE 3 for all events; GET and other methods keep code 0, so no workflow check
	 * runs, and a null formId also skips it.
	 */
	public void performWFCheckForApi(String method, Long formId) throws Exception{
		int accessTypeIntVal = 0;
		ConnectionReferenceUtilImpl.EventType eventType = null;
		switch (method) {
			case "POST" :
				accessTypeIntVal = 1;
				eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
				break;
			case "PATCH":
				accessTypeIntVal = 2;
				eventType = ConnectionReferenceUtilImpl.EventType.onSubmission;
				break;
			case "DELETE" :
				accessTypeIntVal = 3;
				eventType = ConnectionReferenceUtilImpl.EventType.all;
				break;
			default : 
				break;
		}
		if ((formId != null) && (accessTypeIntVal != 0) && (eventType != null)) {
			FormUtil.checkFormIntegWFs(formId, accessTypeIntVal, eventType);
		}
	}
}
