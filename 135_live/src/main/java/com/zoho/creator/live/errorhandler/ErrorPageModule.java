/*
 * Builds the HTML for an error page from an ErrorBean. getErrorTemplate first picks a template
 * from the bean's exception, and getErrorPageContent may then switch it to the sign-in template.
 * The "ZC-VARIABLES" attribute on the original request supplies the scope, application and login
 * details that each template branch reads. Each branch fills a DataMap with its own parameters,
 * and some steps also set attributes on the original or error request. The named template file is
 * then rendered with that map.
 */
package com.zoho.creator.live.errorhandler;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.AccountProfile;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Holds only static methods and one logger, and is visible only within its package.
 */
class ErrorPageModule {
	
	private static Logger logger = Logger.getLogger(ErrorPageModule.class.getName());
	
	/**
	 * Gets the page in three steps: choose a template, fill paramsMap according to that template,
	 * then set request attributes for title, theme and rebranding. Lookups that fail for the
	 * application or the rebrand properties are logged and skipped, so the page still renders.
	 * Other exceptions reach the caller.
	 */
	static String getErrorPageContent(ErrorBean bean) throws Exception {
		DataMap paramsMap = new DataMap();
		HttpServletRequest request = bean.getOriginalRequest();
		Locale locale = request.getLocale();
		// The template from the exception is only a starting point; the block below may replace
		// it.
		ErrorUtil.ErrorTemplate selectedErrorTemplate = getErrorTemplate(bean);
		String title = LiveUtil.getMessage(locale,"zc.createapp.zohocreator");
		
		// Variables can be missing from the request, so application and appLinkName fall back to
		// null and the empty string.
		Variables variables = (Variables)request.getAttribute("ZC-VARIABLES");
		Variables.Application application = (variables != null ) ? variables.getApplication(): null;
		String appLinkName = (application != null) ? application.getAppLinkName() : "";
		
		boolean showImage = false;
		// A public login on a component that is neither publicly shared nor on a public domain
		// gets the sign-in template. getErrorTemplate turns TYPE_2 into TYPE_5 only on a public
		// domain, so this override never undoes that mapping.
		if(variables != null && !variables.isPublicSharedComponent() && bean.isPublicLogin() && !variables.isPublicDomain()) {
			selectedErrorTemplate = ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2;
		}
		
		switch(selectedErrorTemplate) {
			case TEMPLATE_TYPE_1:
			case TEMPLATE_TYPE_NOESCAPE:
				{
				// Only a custom exception can supply an image class. An empty class sets showImage
				// to false and leaves imageClass out of the map.
				String ic = bean.isCustomException() ? bean.getCustomException().getImageClass() : "";
				showImage = StringUtils.isNotEmpty(ic);
				paramsMap.put(RendererCons.showImage, showImage);
				if(showImage) {
					paramsMap.put(RendererCons.imageClass, ic);
				}
				break;
				}
			case TEMPLATE_TYPE_2:
				{//Sign In Template
				// Sign-in settings come from the application's properties, looked up by scope id
				// and app id. The value under key 1201 is read as the provider name, and a null
				// value falls back to the default provider.
				Properties applicationProperties = ApplicationProperties.getAppProperties(variables.getScope().getScopeId(),
						application.getAppId());
				String signinUsing = (String) applicationProperties.get(Integer.valueOf(1201));
				String iamServerUrl = IAMProxy.getIAMServerURL();
				String iamServerName = iamServerUrl.replace("http:", "https:");
				String serviceName = PropertiesUtil.IAMProperties.getServiceName();
				String serviceIdentifier = "";
				signinUsing = (signinUsing == null) ? "Zoho" : signinUsing;
				String redirectUrl = bean.getServiceURL();
				
				// The rebrand value is a comma-separated list of host names. A request to one of
				// those hosts by a user in any of the four roles always uses the default provider,
				// whatever the application has configured.
				String editSupportProxyServerNames = BusinessUtil.getRebrandValForKey("editsupportproxyservernames");
				List<String> names = Arrays.asList(editSupportProxyServerNames.split(","));
				if (names.contains(variables.getRequest().getServerName()) && 
						(variables.getRequest().isUserInRole("creatorAdmin")
								|| variables.getRequest().isUserInRole("creatorSupportAdmin")
								|| variables.getRequest().isUserInRole("creatorSupport")
								|| variables.getRequest().isUserInRole("creatorEditSupport"))) {
					signinUsing = "Zoho";
				}
				
				// The provider is lowercased for the template, while the switch below compares the
				// original spelling.
				paramsMap.put(RendererCons.SIGNINUSING, signinUsing.toLowerCase()); //No I18N
				paramsMap.put(RendererCons.IAM_SERVERNAME, iamServerName); //No I18N
				paramsMap.put(RendererCons.ZCACCOUNTS_BASE_URL, CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator"); //No I18N
				request.setAttribute("loginFlag", true); //No I18N
				// Each branch adjusts iamServerName, serviceIdentifier and redirectUrl. Those
				// values are put into the map after the switch, so each branch's changes reach the
				// template.
				switch(signinUsing) {
				case "Zoho": {
					// For the default provider, the signup link shows on trial or paid plans
					// unless key 1204 overrides it. Federated login stays off unless key 1203
					// turns it on. Boolean.valueOf yields true only for "true" in any letter case,
					// so any other stored text hides the option.
					int zc_plan = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(variables.getScope().getScopeId())).getCurrentPlanNo();
					boolean showSignupLink = AccountProfile.isTrialPlan(zc_plan) || AccountProfile.isPaidPlan(zc_plan);
					boolean showFederatedLogin = Boolean.FALSE;
					
					if (applicationProperties.containsKey(Integer.valueOf(1204))) {
						showSignupLink = Boolean.valueOf((String) applicationProperties.get(Integer.valueOf(1204))).booleanValue();
					}
					if (applicationProperties.containsKey(Integer.valueOf(1203))) {
						showFederatedLogin = Boolean.valueOf((String) applicationProperties.get(Integer.valueOf(1203))).booleanValue();
					}
				    paramsMap.put(RendererCons.SHOWSIGNUPLINK, showSignupLink);
				    paramsMap.put(RendererCons.SHOWFEDERATEDLOGIN, showFederatedLogin);
					break;
				}
				case "Google": {
					// Appends a provider path to the sign-in action URL. The original service URL
					// is passed on as the serviceurl parameter of the account sign-in URL.
					iamServerName = (iamServerName + "/goauth"); //No I18N
					serviceIdentifier = "https://www.google.com/accounts/o8/id";
					redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=" + redirectUrl; //No I18N
					break;
				}
				case "Yahoo": {
					iamServerName = (iamServerName + "/accounts/fsr"); //No I18N
					serviceIdentifier = "YAHOO";
					redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=" + redirectUrl; //No I18N
					break;
				}
				
				case "GoogleApps": {
					iamServerName = (iamServerName + "/goauth"); //No I18N
					serviceIdentifier = "https://www.google.com/accounts/o8/id";
					// Only this provider reads key 1202, and it passes that value to the template
					// as the domain.
					String domainName = (String) applicationProperties.get(Integer.valueOf(1202));
				    paramsMap.put(RendererCons.GOOGLEAPPS_DOMAIN, domainName);
					redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=" + redirectUrl; //No I18N
					break;
				}
				}
			    paramsMap.put(RendererCons.SERVICE_IDENTIFIER, serviceIdentifier);
			    paramsMap.put(RendererCons.SERVICENAME, serviceName);
			    paramsMap.put(RendererCons.SIGNIN_ACTION_URL, iamServerName);
			    paramsMap.put(RendererCons.iamServerName, CreatorIAMUtil.getIAMServerURL());
			    paramsMap.put(RendererCons.serviceUrl, redirectUrl);
			    paramsMap.put(RendererCons.ISPREVIEWACTION, (variables!=null) && variables.isPreviewAction());
				// The preview flag is set both in the map and on the error request, so
				// request-level consumers can see it as well as the template.
				bean.getErrorRequest().setAttribute("isPreviewAction", (variables!=null) && variables.isPreviewAction()); 
				request.setAttribute("serviceUrl", redirectUrl); //No I18N
				boolean isConnectAccount = false;
				// Stays false when there is no scope to check.
				if(variables != null && variables.getScope() != null)
					isConnectAccount = LiveUtil.isConnectHiddenAccount(variables.getScope().getScopeId());
			    paramsMap.put(RendererCons.isConnectHiddenAccount, isConnectAccount);
			    paramsMap.put(RendererCons.isIfrLoad, (variables!=null && variables.isIfrLoad()));
				paramsMap.put(RendererCons.loginpageCss, LiveUtil.getUrlPrefix(request)+LiveUtil.getRebrandValForKey("creatorservername")+"/css/newlogin.css");
				break;
				}
			case TEMPLATE_TYPE_3:
				{
				String componentName = "";
				String componentTypeKey = "";
				// Picks a message key from the component type; no application or no type falls
				// back to the generic application key.
				if(application != null && application.getComponentType() != null) {
					switch(application.getComponentType()) {
						case FORM : componentTypeKey = "zc.live.form"; break;
						case REPORT : componentTypeKey = "zc.live.report"; break;
						case PAGE : componentTypeKey = "zc.live.page"; break;
						default : componentTypeKey = "zc.live.application"; 
					}
				} else {
					componentTypeKey = "zc.live.application";
				}
				componentName = LiveUtil.getMessage(locale, componentTypeKey);
				String loginEmail = variables.getLogin().getLoginEmail();
				// A null login email has a fallback only for the IAM user whose ZUID is -104;
				// otherwise the null is passed on to the message.
				if (loginEmail == null) {
					if (variables.getLogin().getIAMUser() != null
							&& variables.getLogin().getIAMUser().getZUID() == -104L) {
						loginEmail = "editSupportAdminMailAddr";
					}
				}
				String serviceUrl = (bean.getErrorRequest().getScheme() + "://" + LiveUtil.getRebrandValForKey("creatorservername"));
				// User- and scope-derived values are HTML-encoded before insertion, but serviceUrl
				// and the app id go into the second message as they are.
				String firstMessage = LiveUtil.getMessage(locale,"zc.error.loggedinerrormessage1", new String[]{IAMEncoder.encodeHTML(loginEmail),IAMEncoder.encodeHTML(componentName)});
				String secondMessage = LiveUtil.getMessage(locale,"zc.error.loggedinerrormessage2", new String[]{IAMEncoder.encodeHTML(variables.getScope().getScopeName()),serviceUrl, (application != null) ? String.valueOf(application.getAppId()) : "",IAMEncoder.encodeHTML(appLinkName)});
				paramsMap.put(RendererCons.firstMessage, firstMessage);
				paramsMap.put(RendererCons.secondMessage, secondMessage);
				paramsMap.put(RendererCons.signoutUrl, serviceUrl);
				break;
				}
			case TEMPLATE_TYPE_4:
			case TEMPLATE_TYPE_5:
				{
				// The display name is taken from the exception first, then from a lookup by scope,
				// app and component ids. If that lookup throws, the component link name is used
				// instead.
				String componentDisplayName = null;
				if(bean.isCustomException()) {
					componentDisplayName = ( (CreatorLiveException) bean.getException() ).getComponentName();
				}
				if(StringUtils.isEmpty(componentDisplayName)) {
					try {
						componentDisplayName = ErrorUtil.getComponentName(String.valueOf(variables.getScope().getScopeId()), variables.getApplication().getAppId(), variables.getApplication().getComponentId());
					} catch (Exception e) {
						logger.log(Level.SEVERE, e.getMessage(), e);
						componentDisplayName = variables.getApplication().getComponentLinkName();
					}
				}
				paramsMap.put(RendererCons.componentName,IAMEncoder.encodeHTML(componentDisplayName));
				// Same image rule as TYPE_1: the class is added only when a custom exception has a
				// non-empty one.
				showImage = (bean.isCustomException() ? StringUtils.isNotEmpty(bean.getCustomException().getImageClass()) : false);
				paramsMap.put(RendererCons.showImage,showImage);
				if(showImage) {
					paramsMap.put(RendererCons.imageClass,bean.isCustomException() ? bean.getCustomException().getImageClass() : "");
				}
				break;
				}
			default:
			break;
		}
		// The message and description are added for every template, including the default case,
		// which adds nothing else.
		paramsMap.put(RendererCons.errorMessage,bean.getErrorMessage());
		paramsMap.put(RendererCons.errorDescription,bean.getErrorDescription());
		
		bean.getErrorRequest().setAttribute("errorPageTitle", title);
		
		// app stays null when there is no scope id or app id, or when the lookup throws. The
		// exception is only logged.
		ZCApplication app = null;
		try {
			String scopeId = variables != null && variables.getScope() != null ? variables.getScope().getScopeId().toString() : "";
			if (StringUtils.isNotEmpty(scopeId) && application != null && application.getAppId() != null) {
				ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBeanST(scopeId);
			    app = zohoCreatorBean.getApplication(application.getAppId());
			}
		} catch (Exception e) {
			logger.severe("App is not found : "+e.getMessage());
			logger.log(Level.INFO, e.getMessage(), e);
		}
		
		// The default theme file is set when the application was found or the request is not an
		// AJAX call. The null checks here only log; they do not skip the attribute.
		if (app != null || !ErrorUtil.isAjaxRequest(request)) {
			Variables variablesFromAttr = (Variables) bean.getErrorRequest().getAttribute("ZC-VARIABLES");
			if(variablesFromAttr == null) {
				logger.severe("variablesFromAttr is null...");
			}
			if(variablesFromAttr != null && variablesFromAttr.getScope() == null) {
				logger.severe("Scope from variablesFromAttr is null..");
			}
            bean.getErrorRequest().setAttribute("defaultThemeFileName", LiveUtil.DefaultThemes.THEME_1.getFileName(1));
		}
		
		// For non-AJAX requests with a scope, each rebrand property becomes an attribute on the
		// error request under the same key.
		if(!ErrorUtil.isAjaxRequest(request)){
			try {
				String spaceId = variables!=null && variables.getScope()!=null ? String.valueOf(variables.getScope().getScopeId()) : null;
				if(StringUtils.isNotEmpty(spaceId)) {
					Map<String, Object> rebrandProperties = LiveUtil.getRebrandProperties(request,spaceId);
					rebrandProperties.forEach(bean.getErrorRequest()::setAttribute);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		// Renders the file named by the final template, so the earlier override changes which file
		// is used.
		return CreatorTemplate.getErrorTemplate(selectedErrorTemplate.getFileName()).render(paramsMap);
	}
	
	/**
	 * Without a custom exception, or with a null exception, TYPE_1 is returned. When there is one,
	 * its template is used, except that TYPE_2 on a public domain becomes TYPE_5. Missing
	 * Variables keep the exception's template unchanged and are logged.
	 */
	private static ErrorUtil.ErrorTemplate getErrorTemplate(ErrorBean bean) {
		if(bean.isCustomException() && bean.getException() != null) {
			ErrorUtil.ErrorTemplate errorTemplate = ((CreatorLiveException)bean.getException()).getErrorTemplate();
			Variables variables = (Variables)bean.getOriginalRequest().getAttribute("ZC-VARIABLES");
			if(variables == null) {
				logger.severe("Variables from original request is null :: ");
			}
			return variables == null ? errorTemplate : (variables.isPublicDomain() && errorTemplate == ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2) ? ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_5 : errorTemplate;
		}
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1;
	}
}
