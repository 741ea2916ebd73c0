/*
 * Gates customer-portal page requests in a Struts2 interceptor before the action runs. intercept
 * reads AuthUtil.variables and the servlet request. For portal URIs outside a few excluded
 * endpoints, it either forwards to a JSP, redirects to a sign-in URL, or calls
 * invocation.invoke(). Anonymous visitors get a return URL from getRedirectUrl and are then passed
 * to forwardToRespectivePage, which fills request attributes from the app's Customer_Portals
 * entity and forwards to a template, a DS-flow page or clientRegister.jsp, or redirects. Signed-in
 * users are onboarded from IAM when no account user exists for their zuid, and every branch that
 * forwards or redirects returns null so the action is not invoked after it.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ClientPortalUtil.LIVE_PAGE_ACTION;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.filestorage.PortalCustomJSStorage;
import com.zoho.creator.filestorage.impl.PortalCustomJSStorageImpl;
import com.zoho.creator.live.exception.app.AppNotFoundException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneException;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

/**
 * Has no instance fields; everything it uses comes from the request, the action proxy config and
 * AuthUtil.variables.
 */
public class PortalInterceptor implements Interceptor {

	private static final Logger	LOGGER				= Logger.getLogger(PortalInterceptor.class.getName());
	/**
	 * Forwarded to when the portal is served on a custom domain whose verification record says the
	 * host is not yet verified.
	 */
	private static final String	UNVERIFIED_FILE_PATH = "/app/portal/jsp/clientPortalDomainUnverified.jsp";

	/**
	 * Nothing to release or set up, since the interceptor holds no state.
	 */
	@Override
	public void destroy()
	{

	}

	@Override
	public void init()
	{

	}

	/**
	 * Handles customer portal requests. Depending on the portal state and the current user it shows the error page, the domain
	 * verification pending page, the sign-in / registration pages or redirects to the portal login; signed-in portal users are
	 * onboarded when needed. Otherwise the action invocation continues.
	 */
	@Override
	public String intercept(ActionInvocation invocation) throws Exception
	{
		Variables variables = AuthUtil.variables.get();
		HttpServletRequest request = ServletActionContext.getRequest();
        Boolean isCustomerPortal = ((Variables) AuthUtil.variables.get()).isCustomerPortal();

        // Only portal page requests are gated; execute, ai/chat, execute/portal, image-download
        // and executeCustomFunction/portal requests skip to invocation.invoke() at the end.
        // endsWith matches suffixes only, so /x/execute is skipped while /x/execute/more is gated.
        if (isCustomerPortal && !request.getRequestURI().endsWith("/execute") && !request.getRequestURI().endsWith("/ai/chat") && !request.getRequestURI().endsWith("/execute/portal") && !request.getRequestURI().contains("image-download") && !request.getRequestURI().endsWith("/executeCustomFunction/portal"))
        {
			HttpServletResponse response = ServletActionContext.getResponse();

			// Starts as not paused and stays false when the service org lookup hits the known
			// null-org error handled below.
			boolean isServiceOrgPaused = false;
			try
			{
				IAMServiceOrg serviceOrg = IAMIntegrator.getInstance().getServiceOrg(AuthUtil.getScopeId());
				isServiceOrgPaused = serviceOrg.isPaused();
			}
			catch (NullPointerException e)
			{
				// Only the NullPointerException carrying the integrator's null-service-org message
				// is logged and tolerated; any other NullPointerException is rethrown.
				if (!"(IAMServiceOrgImpl)::ServiceOrg is null".equals(e.getMessage()))
				{
					throw e;
				}
				LOGGER.log(Level.SEVERE, "ServiceOrg does not exist for :: {0}, Exception :: {1}", new Object[]{AuthUtil.getScopeId(), e.getMessage()});
			}

			// Platform requests for an Ember service bypass every portal check below: anonymous
			// visitors get the Ember dashboard, while signed-in users and the getSubscription and
			// executeCustomFunction endpoints go straight to the action.
			if (((Variables) AuthUtil.variables.get()).isPlatformRequest() && ((Variables) AuthUtil.variables.get()).getServiceCreator().isEmberService())
			{
				if (CreatorIAMUtil.getCurrentUser() == null && !request.getRequestURI().endsWith("getSubscription") && !request.getRequestURI().endsWith("executeCustomFunction"))
				{
					JSONObject emberClient = ServiceCreatorUtils.getEmberClientJson(request);
					// admin_email is removed before the JSON is put on the request for the
					// dashboard JSP, and the pause state is added so the page can show it.
					emberClient.remove("admin_email");
					emberClient.put("isServiceOrgPaused", isServiceOrgPaused);

					request.setAttribute("CLIENT_JSON", emberClient);
					request.setAttribute("staticindexurl", emberClient.get("staticindexurl"));

					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/service/live/jsp/emberdashboard.jsp");
					disp.forward(request, response);
					return null;
				}
				else
				{
					return invocation.invoke();
				}
			}

			// The embed URI returns null without forwarding or invoking the action, so nothing
			// more is written here.
			if (request.getRequestURI().equals("/app/portal-embed"))
			{
				return null;
			}

			// A paused service org or a request flagged Portal_is_InActive gets the generic client
			// error page; the attribute is cast to Boolean, so whoever sets it must store a
			// Boolean.
			if (isServiceOrgPaused || (request.getAttribute("Portal_is_InActive") != null && (Boolean) request.getAttribute("Portal_is_InActive")))
			{
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/portal/jsp/clientError.jsp");
				disp.forward(request, response);
				return null;
			}

			// The scope id as a string keys the ZohoCreatorBeanST lookup and the MangoBean biters
			// used below.
			String sharedBy = AuthUtil.getScopeId().toString();
			String appLinkName = variables.getApplication().getAppLinkName();
			if(appLinkName == null)
			{
				throw new AppNotFoundException(appLinkName, variables.getScope().getScopeName());
			}
			
			// Requests carrying the dsFlow attribute, which forwardToRespectivePage sets before
			// forwarding to a DS-flow page, go straight to the action.
			if (request.getAttribute("dsFlow") != null && (Boolean) request.getAttribute("dsFlow"))
			{
				return invocation.invoke();
			}

			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			ZCApplication zcApp = zcBean.getApplication(appLinkName);
			Customer_Portals portalObj = zcApp.getCustomerPortalEntity();

			if (variables.isPortalCustomDomain()) // if customer portal custom domain verification is pending, show the verification pending page for users
			{
				String domainName = request.getServerName();
				ZIDDetails publicDBDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domainName);
				
				// A domain with no ZIDDetails record is not treated as unverified; only a found
				// record that reports the host unverified leads to the pending page.
				if (Objects.nonNull(publicDBDetails) && !publicDBDetails.isZCCustomDomainVerified(domainName))
				{
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(UNVERIFIED_FILE_PATH);
					disp.forward(request, response);
					return null;
				}
			}
			
			boolean isRestrictedPortal = Boolean.FALSE;
			if (portalObj != null)
			{
				boolean isSelfSignupAllowed = portalObj.getSelfRegistration();
				
				// Permissions are stored as hex, so "1A" parses to 26; the portal counts as
				// restricted only when self sign-up is on and every bit of PERMISSIONS_APPROVAL is
				// set in that value.
				Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);
				isRestrictedPortal = isSelfSignupAllowed && (permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL;
				request.setAttribute("customerPortalId", portalObj.getPortalId());
			}
			// Always set, as false when there is no portal entity, so the JSPs can read it in
			// either case.
			request.setAttribute("isRestrictedPortal", isRestrictedPortal);
			request.setAttribute("sigupPortalType",portalObj != null ? portalObj.getAllowedSignupTypes() : null);
			// The super admin's IAM country is put on the request for the sign-in pages.
			request.setAttribute("superAdminLocationInIam",CreatorIAMUtil.getUserByZuid(zcBean.getSuperAdminZuid()).getCountry());

			String showAction = (String) invocation.getProxy().getConfig().getParams().get("showAction");
			String language = zcBean.getApplication(appLinkName).getLangaugeWithLogin();
			// browser, user and userchoice are resolved from the request locale, so
			// Accept-Language fr-FR yields fr; any other stored value is used as the language code
			// as is.
			if ("browser".equals(language) || "user".equals(language) || "userchoice".equals(language))
			{
				language = request.getLocale().getLanguage();
			}
			request.setAttribute("language", language);

			/* This block is used to redirect the user to the mobile login URL if the user is already logged in. This is only done if the iframeUrl is passed as a parameter in the request. */
			
			if (CreatorIAMUtil.getCurrentUser() != null && request.getParameter("iframeUrl") != null)
			{
				String mobileLoginUrl = request.getParameter("iframeUrl");

				// A signed-in user arriving with an iframeUrl is sent to it only when
				// ClientPortalUtil accepts that URL for this request; otherwise processing
				// continues.
				if (ClientPortalUtil.isAcceptablePortalIframeUrl(mobileLoginUrl, request))
				{
					response.sendRedirect(mobileLoginUrl);
					return null;
				}
			}

			// With portal SSO, anonymous login or embed requests are redirected to the portal's
			// IAM sign-in under /accounts/p/ with the clientZAID attribute, carrying the URL to
			// return to.
			Boolean isCustomerPortalSSO = ClientPortalUtil.isCustomerPortalSSO(AuthUtil.getScopeId().toString(), ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
			if (isCustomerPortalSSO && CreatorIAMUtil.getCurrentUser() == null)
			{
				LOGGER.log(Level.SEVERE, "Customer portal SSO Logger [show action] : {0}, [Scope id] : {1}, [Request URI] : {2}, [Server Name] : {3}, [Applinkname] : {4}", new Object[] { showAction, AuthUtil.getScopeId(), request.getRequestURI(), request.getServerName(),
						appLinkName });
				if ("login".equalsIgnoreCase(showAction) || request.getRequestURI().contains("form-embed") || request.getRequestURI().contains("report-embed") || request.getRequestURI().contains("page-embed") || request.getRequestURI().contains("view-embed")) // For any other actions create a flag and add it in the below if condition
				{
					Long zaid = (Long) request.getAttribute("clientZAID");

					String redirectUrl = request.getScheme() + "://" + request.getServerName();
					if (!((Variables) AuthUtil.variables.get()).isPortalCustomDomain())
					{
						redirectUrl = redirectUrl + "/portal/" + appLinkName;
					}
					// Embed URIs and perma requests return to the request path with the first
					// /app/ removed, so /app/acme/form-embed/F becomes /acme/form-embed/F on the
					// same host.
					if (((Variables) AuthUtil.variables.get()).isPerma() || request.getRequestURI().contains("form-embed") || request.getRequestURI().contains("report-embed") || request.getRequestURI().contains("page-embed") || request.getRequestURI().contains("view-embed"))
					{
						redirectUrl = request.getScheme() + "://" + request.getServerName() + request.getRequestURI().replaceFirst("/app/", "/");
					}
					// The return URL is UTF-8 encoded as a query value, and the resolved language
					// is passed as service_language.
					response.sendRedirect("/accounts/p/" + zaid + "/signin?servicename=ZohoCreator&serviceurl=" + URLEncoder.encode(redirectUrl, StandardCharsets.UTF_8) + "&service_language=" + language);
					return null;					
				}
			}

			// If user is not logged in and is accessing signin or signup pages
			if (CreatorIAMUtil.getCurrentUser() == null && !request.getRequestURI().contains("/portalSignup") && !request.getRequestURI().contains("/downloadPortalImage")
					&& !request.getRequestURI().contains("/downloadPortalFavIcon") && !request.getRequestURI().contains("/downloadPortalCustomCss/") && !((Variables) AuthUtil.variables.get()).isInternalPDF())
			{
				// Anonymous users outside the signup, image, favicon, custom-CSS and internal-PDF
				// paths end up here; the return URL is exposed to the JSPs as redirectUrl.
				String redirectUrl = getRedirectUrl(request, appLinkName);

				request.setAttribute("redirectUrl", redirectUrl);

				// SAML-enabled portals always redirect to the portal-domain IAM sign-in; an
				// acceptable iframeUrl replaces the return URL first.
				if (ClientPortalUtil.isPortalSAMLAuthEnable(sharedBy, appLinkName))
				{
					if (request.getParameter("iframeUrl") != null)
					{
						String frameURL = request.getParameter("iframeUrl");

						if (ClientPortalUtil.isAcceptablePortalIframeUrl(frameURL, request))
						{
							String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();
							String frameUrlDomain = new URL(frameURL).getHost();

							if (accountsPortalDomain.equalsIgnoreCase(frameUrlDomain))
							{
								frameURL = frameURL.replaceFirst(accountsPortalDomain, request.getServerName());
							}
							redirectUrl = frameURL;
						}

						LOGGER.log(Level.INFO, "Customer portal saml redirect url : {0}", new Object[] { redirectUrl });
					}
					String clientZAID = String.valueOf(request.getAttribute("clientZAID"));
					// The portal domain is read inside the scope's MangoBean biter; checked
					// exceptions are wrapped in RuntimeException because the lambda cannot throw
					// them.
					String portalDomain = MangoBean.newBiter(sharedBy).bite(()->
					{
						try
						{
							return ClientPortalUtil.getPortalDomain(zcApp.getApplicationId());
						}
						catch (Exception e)
						{
							throw new RuntimeException(e);
						}
					});

					// URLEncoder.encode without a charset uses the platform default encoding,
					// unlike the UTF-8 call in the SSO branch.
					response.sendRedirect("https://" + portalDomain + DataModelConstants.IAM_PORTAL_CONTEXT + "/accounts/p/" + clientZAID + "/signin?serviceurl=" + URLEncoder.encode(redirectUrl) + "&servicename=ZohoCreator");
					return null;
				}

				// For two particular portals, picked by setup name and IAM portal id, a request
				// carrying both iframeUrl and hideSignUp may skip the sign-up page; requireNonNull
				// throws if portalObj is null at this point.
				if (((DataModelConstants.ZC_SETUPNAME.equals("local") && Objects.requireNonNull(portalObj).getIamPortalId().equals(1021663901L)) || (DataModelConstants.ZC_SETUPNAME.equals("in") && Objects.requireNonNull(portalObj).getIamPortalId().equals(50012109689L))) && (Objects.nonNull(request.getParameter("iframeUrl")) && Objects.nonNull(request.getParameter("hideSignUp")))) // Creator portal App, skip signup
				{
					String mobileLoginUrl = request.getParameter("iframeUrl");
					String clientId = ClientPortalUtil.getURIParamValFromURL(mobileLoginUrl, "client_id");

					// When the client_id differs from client.creatorportalapp, an acceptable
					// iframe URL is followed with the accounts host rewritten; otherwise control
					// falls through to the normal page.
					if (!clientId.equals("client.creatorportalapp"))
					{
						if (ClientPortalUtil.isAcceptablePortalIframeUrl(mobileLoginUrl, request))
						{
							String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();
							String mobileLoginUrlDomain = new URL(mobileLoginUrl).getHost();

							if (accountsPortalDomain.equalsIgnoreCase(mobileLoginUrlDomain))
							{
								mobileLoginUrl = mobileLoginUrl.replaceFirst(accountsPortalDomain, request.getServerName());
							}

							response.sendRedirect(mobileLoginUrl);
							return null;
						}
					}
				}

				// Every remaining anonymous request gets the page chosen by the showAction
				// parameter of the action config.
				String clientZaid = String.valueOf(request.getAttribute("clientZAID"));
				String action = (String) invocation.getProxy().getConfig().getParams().get("showAction");
				forwardToRespectivePage(request, response, clientZaid, action, redirectUrl);
				return null;
			}

			// Signed-in users, except internal PDF requests, are checked for a Creator account
			// user before the action runs.
			if ((CreatorIAMUtil.getCurrentUser() != null) && !((Variables) AuthUtil.variables.get()).isInternalPDF())
			{
				String action = (String) invocation.getProxy().getConfig().getParams().get("showAction");
				String redirectUrl = getRedirectUrl(request, appLinkName);
				String clientZaid = String.valueOf(request.getAttribute("clientZAID"));

				CreatorUser user = CreatorIAMUtil.getCurrentUser();
				// sourBite runs the lookup in the scope's MangoBean context; a null id means this
				// IAM user has no account user yet and must be onboarded.
				Long userId = MangoBean.newBiter(sharedBy).sourBite(() -> ZCAccountUsers.getInstance().getUserIdFromZuid(user.getZuid()));
				if (userId == null)
				{
					// If onboarding fails, the user is deleted from the client portal in IAM and
					// the sign-in page is shown with a translated error message.
					try
					{
						MangoBean.newBiter(sharedBy).sourBite(() -> PortalUserManagerImpl.getInstance(zcApp.getApplicationId()).onboardUserFromIAM(user));
					}
					catch (Exception e)
					{
						LOGGER.log(Level.SEVERE, "Exception in onboardPortalUserFromIAM", e);
						String errorMessage = ClientPortalUtil.getTranslatedValue("Miscellaneous.zc.cp.commonerror", request, "zc.cp.commonerror");;
						// PortalUserException codes get specific messages through getErrorMessage;
						// other exceptions keep the common error.
						if(e instanceof PortalUserException)
						{
							errorMessage = getErrorMessage((PortalUserException) e, request);
						}
						CreatorIAMUtil.deleteClientUsers(clientZaid, user.getZuid(), AuthUtil.getScopeId());
						request.setAttribute("ErrorMessage", errorMessage);
						forwardToRespectivePage(request, response, clientZaid, action, redirectUrl);
						return null;
					}
				}
				else
				{
					// An existing user who is confirmed in IAM but not yet accepted in the account
					// is marked ACCEPTED.
					if (user.isConfirmed() && !ZCAccountUsers.getInstance().isAccepted(userId))
					{
						ClientPortalUtil.updateConfirmationStatus(user.getZuid(), sharedBy, "ACCEPTED");
					}
				}

				// The reset action shows the sign-in page even to signed-in users; other actions
				// continue to the action.
				if (action != null && (action.equals("reset")))
				{
					request.setAttribute("redirectUrl", redirectUrl);
					forwardToRespectivePage(request, response, clientZaid, action, redirectUrl);
					return null;
				}
			}
		}
		// Reached by non-portal requests, excluded endpoints and signed-in users not handled
		// above.
		return invocation.invoke();
	}

	/**
	 * DOMAIN_RESTRICTED and SIGNUP_NOT_ALLOWED_IN_PORTAL get their own translated messages, and
	 * every other error code keeps the common error.
	 */
	private static String getErrorMessage(PortalUserException e, HttpServletRequest request)
	{
		String errorMessage = ClientPortalUtil.getTranslatedValue("Miscellaneous.zc.cp.commonerror", request, "zc.cp.commonerror");
		if(e.getErrorCode().equals(PortalUserErrorCode.DOMAIN_RESTRICTED))
		{
			errorMessage = ClientPortalUtil.getTranslatedValue("Miscellaneous.zc.settings.portal.authentication.restricted", request, "zc.settings.portal.authentication.restricted");
		}
		else if(e.getErrorCode().equals(PortalUserErrorCode.SIGNUP_NOT_ALLOWED_IN_PORTAL))
		{
			errorMessage = ClientPortalUtil.getTranslatedValue("Miscellaneous.zc.settings.portal.authentication.signupunavailable", request, "zc.settings.portal.authentication.signupunavailable");
		}
		
		return errorMessage;
	}
	
	/**
	 * Returns the portal's custom JS for the page named by showAction, or null when that name is
	 * not a LIVE_PAGE_ACTION or the storage raises FileAccessException; the file is read as UTF-8
	 * inside the scope's MangoBean biter.
	 */
	private static String getCustomJS(String sharedBy, long appId, String showAction) throws Exception {
		LIVE_PAGE_ACTION action;
		try {
			action = LIVE_PAGE_ACTION.get(showAction);
		} catch(IllegalArgumentException e) {
			return null;
		}
		return MangoBean.newBiter(sharedBy).bite(LuckyLambdas.rethrow(() ->
			{
				PortalCustomJSStorage customJSStorage = PortalCustomJSStorageImpl.newInstance(appId);
				try {
					return IOUtils.toString(customJSStorage.getPortalCustomJS(action),StandardCharsets.UTF_8);
				} catch(FileAccessException e) {
					return null;
				}
			}));
	}
	
	private String getRedirectUrl(HttpServletRequest request, String appLinkName) 
	{
		String redirectUrl = request.getScheme() + "://" + request.getServerName();
		if (!((Variables) AuthUtil.variables.get()).isPortalCustomDomain()) // adding appLinkName to redirect url only for non-custom-domain
		{
			redirectUrl = redirectUrl + "/portal/" + appLinkName;
		}

		if (((Variables) AuthUtil.variables.get()).isPerma())
		{
			redirectUrl = request.getScheme() + "://" + request.getServerName() + request.getRequestURI().replaceFirst("/app/", "/");
		}
		
		return redirectUrl;
	}

	/**
	 * Chooses the response for a sign-in flow in this order: an associated unified-portal
	 * redirect, DS-flow pages, sign-up refusal, a custom template, and finally clientRegister.jsp.
	 * It sets the request attributes those JSPs read along the way, and callers return null after
	 * it.
	 */
	private void forwardToRespectivePage(HttpServletRequest request, HttpServletResponse response, String clientZaid, String action, String redirectUrl) throws Exception
	{
		String sharedBy = AuthUtil.getScopeId().toString();
		String appLinkName = ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);

		/* Zoho One Portal */
		try
		{
			// Only signup is passed through; every other action, null included, maps to signin.
			String zohoOneAction =  "signup".equals(action) ? action : "signin";
			ServiceConfigSupplier configSupplier = ServiceConfigSupplier.getInstance();
			// clientZaid must parse as a long; a null or -1 portal id means no associated portal
			// and the normal pages follow, while a ZohoOneException is only logged so sign-in
			// still proceeds.
			Long zohoOneClientPortalId = ZohoOneAPIUtil.getAssociatedClientPortalId(configSupplier.getIAMOrgType().getType(), Long.parseLong(clientZaid));

			if (zohoOneClientPortalId != null && zohoOneClientPortalId != -1)
			{
				// An acceptable iframeUrl becomes the return target, and it is URL-encoded before
				// being given to the redirect builder.
				redirectUrl = getMobileAppLoginUrlIfExists(request, redirectUrl);
				String zoRedirectUrl = ZOUnifiedPortalUtil.getRedirectURL(configSupplier.getIAMOrgType().getType(), Long.parseLong(clientZaid), zohoOneAction, configSupplier.getIAMOrgType().getServiceName(), IAMEncoder.encodeURL(redirectUrl), null);

				LOGGER.log(Level.SEVERE, "Zoho One Portal:: portal ZAID: {0} redirectURL {1}", new Object[] { zohoOneClientPortalId, zoRedirectUrl });
				response.sendRedirect(zoRedirectUrl);
				return;
			}
		}
		catch (ZohoOneException e)
		{
			LOGGER.log(Level.SEVERE, "ZO associated portal exception  : {0}", new Object[] { e.getMessage() });
		}

		boolean isGAnalyticsEnabled = false;
		ZCApplication zcApp = zcBean.getApplication(appLinkName);
		Customer_Portals portalObj = zcApp.getCustomerPortalEntity();
		if (portalObj != null && portalObj.getGoogleAnalyticsId() != null)
		{
			request.setAttribute("gAnalyticsId", portalObj.getGoogleAnalyticsId());
			isGAnalyticsEnabled = true;
		}
		request.setAttribute("isGAnalyticsEnabled", isGAnalyticsEnabled);

		// A missing portal entity counts as self sign-up not allowed.
		boolean isSelfSignupAllowed = portalObj != null ? portalObj.getSelfRegistration() : false;
		request.setAttribute("hasPortalRegistration", isSelfSignupAllowed); // if self sign up allowed for the portal
		
		Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);
		// Same restricted-portal rule as in intercept: self sign-up on and all approval bits set
		// in the hex permissions.
		boolean isRestrictedPortal = isSelfSignupAllowed && (permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL;
		request.setAttribute("isRestrictedPortal", isRestrictedPortal);

		String customJS = getCustomJS(sharedBy, zcApp.getApplicationId(), action);
		// Custom JS is exposed only when it has non-whitespace content.
		if(customJS != null && !customJS.isBlank())
		{
			request.setAttribute("customJS", customJS);
		}

		Integer allowedSignupType = portalObj.getAllowedSignupTypes();
		// Email sign-up is allowed for email-only and email-and-mobile types, mobile sign-up for
		// mobile-only and email-and-mobile.
		request.setAttribute("isEmailAllowed",allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE));
		request.setAttribute("isMobileAllowed",allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_MOBILE_ONLY) || allowedSignupType.equals(ClientPortalUtil.SIGNUP_TYPE_EMAIL_AND_MOBILE));
		request.setAttribute("isChatEnabled", zcBean.isChatEnabled());
		Chat_Settings chatSetting = zcBean.getApplication(appLinkName).getChatSettingsEntity();
		request.setAttribute("isButtonEnabled", chatSetting != null ? chatSetting.getEmbedButton() : false);
		request.setAttribute("isFloatEnabled", chatSetting != null ? chatSetting.getEmbedFloat() : false);
		request.setAttribute("chatScreenName", zcBean.getApplication(appLinkName).getChatScreenName());
		request.setAttribute("showAction", action);
		request.setAttribute("appName", zcBean.getApplication(appLinkName).getApplicationName());

		// DS flow requires both that the portal was created that way and that feature 629 is
		// enabled for the account.
		boolean dsFlow = ClientPortalUtil.isCurrentPortalCreatedInDSFlow(appLinkName, sharedBy) && zcBean.getIsFeatureEnabled(629);
		if (dsFlow && action != null)
		{
			// In DS flow, a sign-up request without self registration is sent back to the return
			// URL.
			if ("signup".equals(action) && !isSelfSignupAllowed)
			{
				response.sendRedirect(redirectUrl);
				return;
			}

			if (CreatorIAMUtil.getCurrentUser() == null && dsFlow)
			{
				Long scopeId = AuthUtil.getScopeId();
				String scopeName = SpaceUtil.getScreenNameFromZid(scopeId);
				
				request.setAttribute("dsFlow", true);
				request.setAttribute("variablesMap", ClientPortalUtil.getZohoVariables(request, sharedBy, appLinkName));
				// The last path segment is the action itself for signup, reset, login and
				// confirmPassword, and custompage for anything else, so action forgot goes to
				// /app/portal/<scope>/<app>/custompage.
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/portal/" + scopeName + "/" + appLinkName + "/" + ("signup".equals(action) || "reset".equals(action) || "login".equals(action) || "confirmPassword".equals(action) ? action : "custompage"));
				disp.forward(request, response);
				return;
			}
		}

		// Outside DS flow, permasignup and signup are also sent back to the return URL when self
		// sign-up is off.
		if (("permasignup".equals(action) || "signup".equals(action)) && (!isSelfSignupAllowed))
		{
			response.sendRedirect(redirectUrl);
			return;
		}
		else
		{
			// Non-perma actions may use a custom template; when it has Portal_Templates rows, the
			// layout type, file id and template id from its ZCTemplates row drive
			// customerPortalTemplate.jsp.
			if (action != null && (!(action.equals("permalogin") || action.equals("permasignup") || action.equals("permaresetpw"))))
			{
				DataObject templateDOB = ClientPortalUtil.getCustomTemplateDobj(appLinkName, sharedBy, action);
				if (templateDOB.size("Portal_Templates") > 0)
				{
					int layoutType = Integer.parseInt(String.valueOf(templateDOB.getRow("ZCTemplates").get("LAYOUT_TYPE")));
					Long fileId = (Long) templateDOB.getRow("ZCTemplates").get("FILE_ID");
					Long templateId = (Long) templateDOB.getRow("ZCTemplates").get("TEMPLATE_ID");
					request.setAttribute("layoutType", layoutType);
					request.setAttribute("fileId", fileId);
					request.setAttribute("portalTemplateId", templateId);
					request.setAttribute("variablesMap", ClientPortalUtil.getZohoVariables(request, sharedBy, appLinkName));
					request.setAttribute("sharedByDisp", AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(sharedBy)));

					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/app/portal/jsp/customerPortalTemplate.jsp");
					disp.forward(request, response);
					return;
				}
			}

			PasswordPolicy policy = IAMProxy.getInstance().getClientPortalAPI(clientZaid).getPortalPasswordPolicy(clientZaid); // Getting portal password policy
			request.setAttribute("PasswordPolicy", policy);

			// The default page needs the portal password policy and the iframe URLs on the request
			// before clientRegister.jsp is forwarded.
			ClientPortalUtil.constructIframeURLsForSignInPage(request, sharedBy, appLinkName);

			RequestDispatcher disp = request.getServletContext().getRequestDispatcher("/app/portal/jsp/clientRegister.jsp");
			disp.forward(request, response);
		}
	}

	/**
	 * Returns the iframeUrl parameter when ClientPortalUtil accepts it, with an accounts-server
	 * host rewritten to this server's host, and defaultRedirectUrl otherwise, including when the
	 * parameter is absent.
	 */
	private String getMobileAppLoginUrlIfExists(HttpServletRequest request, String defaultRedirectUrl) throws MalformedURLException
	{
		if (request.getParameter("iframeUrl") == null)
		{
			return defaultRedirectUrl;
		}

		String frameURL = request.getParameter("iframeUrl");
		if (ClientPortalUtil.isAcceptablePortalIframeUrl(frameURL, request))
		{
			String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();
			String frameUrlDomain = new URL(frameURL).getHost();

			if (accountsPortalDomain.equalsIgnoreCase(frameUrlDomain))
			{
				frameURL = frameURL.replaceFirst(accountsPortalDomain, request.getServerName());
			}

			return frameURL;
		}
		return defaultRedirectUrl;
	}
}
