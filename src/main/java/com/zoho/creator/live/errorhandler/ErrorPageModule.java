/*
 * Builds the HTML for an error page. It picks a template from the error bean, then adjusts that
 * choice using the ZC-VARIABLES attribute of the original request. It fills a DataMap with the
 * render parameters that template needs, sets page attributes such as title, theme and rebrand
 * values on the error request, and renders the template file. For integration form errors on
 * events other than onLoad, it can instead return a JSON string and skip rendering altogether.
 */
package com.zoho.creator.live.errorhandler;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.live.exception.form.IntegFormException;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.PricingUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Holds only static members and a logger that they share. Package code calls getErrorPageContent,
 * which uses getErrorTemplate to make its first template choice.
 */
class ErrorPageModule {
	private static Logger logger = Logger.getLogger(ErrorPageModule.class.getName());

	
    /**
     * Needs a bean whose original request is non-null, because the locale and ZC-VARIABLES are
     * read from it. Returns either rendered template markup or, for integration form errors, a
     * JSON string. Exceptions from the template lookup, the sign-in property reads and the final
     * render propagate to the caller.
     */
    static String getErrorPageContent(ErrorBean bean) throws Exception {                 
    	DataMap paramsMap = new DataMap();  
    	HttpServletRequest request = bean.getOriginalRequest();
        Locale locale = request.getLocale();  
        // This choice can be changed by the next two checks, and their order matters. The first
        // check can force the sign-in template when variables exist. The second check only acts
        // when variables are null, so it only downgrades a sign-in template that getErrorTemplate
        // chose.
        ErrorUtil.ErrorTemplate selectedErrorTemplate = getErrorTemplate(bean);
        String title = LiveUtil.getMessage(locale, "zc.createapp.zohocreator"); 
        Variables variables = (Variables) request.getAttribute("ZC-VARIABLES");
        Variables.Application application = variables != null ? variables.getApplication() : null;
        // Stays empty when there is no application. Only the logged-in-error messages use it.
        String appLinkName = application != null ? application.getAppLinkName() : "";
        boolean showImage = false;
        // For example, a component that is not publicly shared, a bean requiring public login and
        // a non-public domain give the sign-in template, whatever getErrorTemplate returned.
        if (variables != null && !variables.isPublicSharedComponent() && bean.isPublicLogin() && !variables.isPublicDomain()) {
        	// Non-public component that needs a login: show the sign-in template
        	selectedErrorTemplate = ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2;
        }
        if (variables == null && selectedErrorTemplate == ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2) {
        	// The sign-in template needs variables, so fall back to the generic template
        	selectedErrorTemplate = ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1;
        }
        // Each case puts only the parameters its template reads. The error message and description
        // are added for every template after the switch.
        switch (selectedErrorTemplate) {
	        case TEMPLATE_TYPE_1:
	        case TEMPLATE_TYPE_NOESCAPE:
	            // The image class comes only from a custom exception. An empty class leaves
	            // showImage false and puts no imageClass entry.
	            String ic = (bean.isCustomException()) ? bean.getCustomException().getImageClass() : "";
	            showImage = StringUtils.isNotEmpty(ic);
	            paramsMap.put(RendererCons.showImage, showImage);
	            if (showImage) {
	            	paramsMap.put(RendererCons.imageClass, ic);
	            }
	            break;
	        case TEMPLATE_TYPE_2:
	        	// Reads the application's properties by scope id and app id. The sign-in provider
	        	// is the value stored under 1201, and it falls back to the default provider value
	        	// when absent.
	        	Properties applicationProperties = ApplicationProperties.getAppProperties(variables.getScope().getScopeId(), application.getAppId());
	        	String signinUsing = (String) applicationProperties.get(1201);
	        	String iamServerUrl = IAMProxy.getIAMServerURL();
	        	String iamServerName = iamServerUrl.replace("http:", "https:");
	        	String serviceName = PropertiesUtil.IAMProperties.getServiceName();
	        	String serviceIdentifier = "";
	        	signinUsing = signinUsing == null ? "Zoho" : signinUsing;
	            String redirectUrl = bean.getServiceURL();

	            // This is a comma-separated list of proxy server names, and entries are compared
	            // as split, without trimming. If the request's server name matches one and the
	            // user holds any of the four admin or support roles, the provider is forced back
	            // to the default.
	            String editSupportProxyServerNames = BusinessUtil.getRebrandValForKey("editsupportproxyservernames");
	            
	            List<String> names =Arrays.asList(editSupportProxyServerNames.split(","));
	            
	            if(names.contains(variables.getRequest().getServerName())&&(variables.getRequest().isUserInRole("creatorAdmin")||variables.getRequest().isUserInRole("creatorSupportAdmin")||variables.getRequest().isUserInRole("creatorSupport")||variables.getRequest().isUserInRole("creatorEditSupport"))){
	            	signinUsing="Zoho";
	            }
	            // The template receives the provider lowercased, but the switch below matches the
	            // original case. A value that matches no case leaves the service identifier empty
	            // and the redirect equal to the bean's service URL.
	            paramsMap.put(RendererCons.SIGNINUSING, signinUsing.toLowerCase());
	            paramsMap.put(RendererCons.IAM_SERVERNAME, iamServerName);
	            paramsMap.put(RendererCons.ZCACCOUNTS_BASE_URL, CreatorIAMUtil.getIAMServerURL() +"/signin?servicename=ZohoCreator");
	            // The flag is set on the original request, not on the error request.
	            request.setAttribute("loginFlag", true);
	            // For the three external providers, a path suffix is appended to the action URL.
	            // The redirect is wrapped as the serviceurl of the accounts sign-in URL, so a
	            // redirect "X" becomes base + "/signin?servicename=ZohoCreator&serviceurl=X".
	            switch (signinUsing) {
		            case "Google":
		                iamServerName=iamServerName+"/goauth";
		                serviceIdentifier = "https://www.google.com/accounts/o8/id";
		                redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=" + redirectUrl;			
		                break;
		            case "Yahoo":
		                iamServerName = iamServerName+"/accounts/fsr";
		                serviceIdentifier = "YAHOO";
		                redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=" + redirectUrl;
		                break;
		            case "GoogleApps":
		                iamServerName=iamServerName+"/goauth";
		                serviceIdentifier = "https://www.google.com/accounts/o8/id";
		                // This provider also passes the domain stored under 1202 to the template.
		                String domainName = (String) applicationProperties.get(1202);
		                paramsMap.put(RendererCons.GOOGLEAPPS_DOMAIN, domainName);
		                redirectUrl = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=" + redirectUrl;
		                break;
		            case "Zoho": 
		            	// By default, the signup link is shown when the scope's current plan is a
		            	// trial or paid plan. Properties 1204 and 1203 override the signup and
		            	// federated login flags when present. Boolean.valueOf yields true only for
		            	// "true" in any case, so any other stored string turns the flag off.
		            	int zc_plan = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(variables.getScope().getScopeId())).getCurrentPlanNo();
			            boolean showSignupLink = PricingUtil.isTrialPlan(zc_plan)||PricingUtil.isPaidPlan(zc_plan);
			            boolean showFederatedLogin = Boolean.FALSE;
			            if(applicationProperties.containsKey(1204)) {
							showSignupLink =  Boolean.valueOf((String)applicationProperties.get(1204));
						}
						if(applicationProperties.containsKey(1203)) {
							showFederatedLogin =  Boolean.valueOf((String)applicationProperties.get(1203));
						}
						paramsMap.put(RendererCons.SHOWSIGNUPLINK, showSignupLink);
						paramsMap.put(RendererCons.SHOWFEDERATEDLOGIN, showFederatedLogin);
		                break;
	            }
	            // These parameters are put after the switch so that they carry the values each
	            // provider case adjusted.
	            paramsMap.put(RendererCons.SERVICE_IDENTIFIER, serviceIdentifier);
	            paramsMap.put(RendererCons.SERVICENAME, serviceName);
	            paramsMap.put(RendererCons.SIGNIN_ACTION_URL, iamServerName);
	            paramsMap.put(RendererCons.iamServerName, CreatorIAMUtil.getIAMServerURL());
	            paramsMap.put(RendererCons.serviceUrl, redirectUrl);
	            // The preview flag goes both into the render parameters and onto the error request
	            // as an attribute.
	            paramsMap.put(RendererCons.ISPREVIEWACTION, variables != null && variables.isPreviewAction());
	            bean.getErrorRequest().setAttribute("isPreviewAction", variables != null && variables.isPreviewAction());
	            request.setAttribute("serviceUrl", redirectUrl);
	            boolean isConnectAccount =false;
	            if(variables != null && variables.getScope() != null) {
	            	isConnectAccount = LiveUtil.isConnectHiddenAccount( variables.getScope().getScopeId() );
	            }
	            paramsMap.put(RendererCons.isConnectHiddenAccount, isConnectAccount);
	            paramsMap.put(RendererCons.isIfrLoad, variables != null && variables.isIfrLoad());
	            // The login stylesheet URL joins the request's URL prefix, the rebranded server
	            // name and a fixed CSS path.
	            paramsMap.put(RendererCons.loginpageCss, LiveUtil.getUrlPrefix(request) + LiveUtil.getRebrandValForKey("creatorservername") + "/css/newlogin.css"); // No I18N
			    break;
	        case TEMPLATE_TYPE_3:
	        	// The message key follows the component type: form, report and page each get their
	        	// own key. Any other type, a missing application or a null type falls back to the
	        	// application key. The localized name then fills the first message.
	        	String componentName = "";
	        	String componentTypeKey = "";
	        	if (application != null && application.getComponentType() != null) {
		        	switch (application.getComponentType()) {
		    			case FORM : componentTypeKey = "zc.live.form";break;
		    			case REPORT : componentTypeKey = "zc.live.report";break;
		    			case PAGE : componentTypeKey = "zc.live.page";break;
		    			default : componentTypeKey = "zc.live.application";break;
		        	}
	        	}
	        	else {
	        		componentTypeKey = "zc.live.application";
	        	}
	        	componentName = LiveUtil.getMessage(locale, componentTypeKey);
	        	// When there is no login email and the IAM user's zuid matches the value below,
	        	// the email is replaced.
	        	String loginEmail = variables.getLogin().getLoginEmail();
	        	if(loginEmail == null && variables.getLogin().getIAMUser() != null && variables.getLogin().getIAMUser().getZuid() == -104) {
	        		// User without a login email (zuid -104) gets a fixed placeholder address
	        		loginEmail = "editSupportAdminMailAddr";
	        	}
	        	String serviceUrl = bean.getErrorRequest().getScheme() + "://"+LiveUtil.getRebrandValForKey("creatorservername");

	        	// The login email, component name, scope name and app link name are HTML-encoded
	        	// before they are formatted into the localized messages.
	        	String firstMessage = LiveUtil.getMessage(locale, "zc.error.loggedinerrormessage1", new String[] {IAMEncoder.encodeHTML(loginEmail), IAMEncoder.encodeHTML(componentName)});
	        	String secondMessage = LiveUtil.getMessage(locale, "zc.error.loggedinerrormessage2", new String[] {IAMEncoder.encodeHTML(variables.getScope().getScopeName()), serviceUrl, (application != null) ? String.valueOf(application.getAppId()) : "", IAMEncoder.encodeHTML(appLinkName)});
	        	
	        	paramsMap.put(RendererCons.firstMessage, firstMessage);
	        	paramsMap.put(RendererCons.secondMessage, secondMessage);
	        	paramsMap.put(RendererCons.signoutUrl, serviceUrl);
	        	break;
	        case TEMPLATE_TYPE_4:        	
	        case TEMPLATE_TYPE_5:        	
	        	// The display name is taken first from the custom exception. If that is empty, it
	        	// is looked up by scope, app and component id. A lookup failure is logged and
	        	// falls back to the component link name, which is then HTML-encoded.
	        	String componentDisplayName = null;
	        	if(bean.isCustomException()) {
	        		componentDisplayName = ((CreatorLiveException)bean.getException()).getComponentName();
	        	}
	        	if (StringUtils.isEmpty(componentDisplayName)) {
	        		try {
	        			componentDisplayName = ErrorUtil.getComponentName(String.valueOf( variables.getScope().getScopeId() ), variables.getApplication().getAppId(), variables.getApplication().getComponentId());
	        		}
	        		catch (Exception e) {
	        			logger.log(Level.SEVERE, e.getMessage(), e);
	        			componentDisplayName = variables.getApplication().getComponentLinkName();
	        		}
	            }
	        	paramsMap.put(RendererCons.componentName, IAMEncoder.encodeHTML(componentDisplayName));
	        	// Same image rule as the generic template: an image class is shown only for a
	        	// custom exception that has a non-empty image class.
	        	showImage = (bean.isCustomException()) ? StringUtils.isNotEmpty(bean.getCustomException().getImageClass()) : false;
	            paramsMap.put(RendererCons.showImage, showImage);
	            if (showImage) {
	            	paramsMap.put(RendererCons.imageClass, (bean.isCustomException()) ? bean.getCustomException().getImageClass() : "");
	            }
	        	break;
	        case TEMPLATE_INTEG_ERROR:
	        	// This accepts an IntegFormException thrown directly or carried as the cause of an
	        	// InvocationTargetException. Only events other than onLoad can return early with
	        	// JSON. Every other case breaks out and renders the template normally.
	        	if((bean.getException() instanceof IntegFormException) || 
	        			((bean.getException() instanceof InvocationTargetException) && (bean.getException().getCause() instanceof IntegFormException)))
	        	{
	        		if (((IntegFormException) bean.getException()).getFormEventType() != ConnectionReferenceUtilImpl.EventType.onLoad)
		        	{	
		        		if(((IntegFormException) bean.getException()).canShowIntegActionBtn()) 
		                { 
		        			// When the action button may be shown, the workflow connections object
		        			// is returned as JSON, and rendering and all page attributes are
		        			// skipped.
		        			return ((IntegFormException) bean.getException()).getWorkflowConnectionInfo().getFormWFConnexs().toString();
		                }
		        		else if( null !=  ((IntegFormException) bean.getException()).getWorkflowConnectionInfo().getErrorDetails()) 
		        		{ 
		        			// Wraps the error details as {"errorDetails": ...}. It prefixes the
		        			// msg with "zc.form" unless it already has that prefix, so "abc"
		        			// becomes "zc.formabc" while "zc.form.x" is left unchanged.
		        			JSONObject formWFCxns = new JSONObject();
		        			JSONObject errorDetails = ((IntegFormException) bean.getException()).getWorkflowConnectionInfo().getErrorDetails();
		        			if(!errorDetails.getString("msg").startsWith("zc.form")) {
		        				errorDetails.put("msg", "zc.form"+ errorDetails.getString("msg"));
		        			}
		        			formWFCxns.put("errorDetails", errorDetails); 
		        			return formWFCxns.toString();
		        		}
		        	}
	        	}
	        	break;
        }
        
        paramsMap.put(RendererCons.errorMessage, bean.getErrorMessage());
        paramsMap.put(RendererCons.errorDescription, bean.getErrorDescription());
        
        // For auth exceptions, a form exception copies its own template map into the parameters,
        // with each key turned into a RendererCons value through valueOf. Any other auth exception
        // is read as a report exception.
        if (bean.isAuthException())
        	{
        	if (bean.getException() instanceof IntegFormException)
        	{
        		DataMap integFormTemplateValuesMap = (DataMap)((IntegFormException)bean.getException()).getTemplateMap();
        				
            	for (Map.Entry<String, Object> param : integFormTemplateValuesMap.entrySet()) {
					paramsMap.put(RendererCons.valueOf(param.getKey()), param.getValue());
				}
        	}
        	else
        	{
        		IntegReportException integException = (IntegReportException) bean.getException();
    			// The checks run in order and only the first match applies: a connection auth
    			// error, then authorization allowed, then a disabled connection.
    			if(integException.isConnectionAuthError()) {
    				paramsMap.put(RendererCons.integErrorBtnValue, true);
    			} 
    			else if(integException.isAuthorizeAllowed()) {
    				paramsMap.put(RendererCons.showConnectionAuthDOM,true);
    				paramsMap.put(RendererCons.integErrorBtnValue, true);
    				paramsMap.put(RendererCons.CONNECTIONLINKNAME, integException.getConnectionLinkName());
    				paramsMap.put(RendererCons.CONNECTIONID, integException.getConnectionId());
    				paramsMap.put(RendererCons.CONNECTIONTYPE, integException.getConnectionType());
    			} 
    			else if(integException.isDisabled()) {
    				if(integException.showIntegActionBtn()) {
    					paramsMap.put(RendererCons.integErrorBtnValue, "Manage Connection");
    				}
    				paramsMap.put(RendererCons.SHOWMANAGECXNSBTN, true);
    				paramsMap.put(RendererCons.CONNECTIONLINKNAME, integException.getConnectionLinkName());
    				paramsMap.put(RendererCons.CONNECTIONID, integException.getConnectionId());
    				paramsMap.put(RendererCons.CONNECTIONTYPE, integException.getConnectionType());
    				paramsMap.put(RendererCons.INTEGERRORCLASS, "manageConnections");		
    				// The component id is the report id from the thread's AuthUtil variables. The
    				// component type and event type are fixed numbers.
    				paramsMap.put(RendererCons.COMPONENTID,((Variables) AuthUtil.variables.get()).getApplication().getReportId());
    				paramsMap.put(RendererCons.COMPONENTTYPE, 2);
    				paramsMap.put(RendererCons.ACCESSTYPE, ConnectionReferenceUtilImpl.AccessType.edit.getValue());
    				paramsMap.put(RendererCons.EVENTTYPE, 5);
    			}
        	}
        }
        
        
        // The default title is set here. A restricted customer portal may replace it further down.
        bean.getErrorRequest().setAttribute("errorPageTitle", title);
        ZCApplication app = null;
        try
        {
        	// The application is loaded only when both a scope id and an app id exist. Any failure
        	// is logged and leaves app null.
        	String scopeId = (variables != null && variables.getScope() != null) ? variables.getScope().getScopeId().toString() : "";
        	if(StringUtils.isNotEmpty(scopeId) && application != null && application.getAppId() != null){
            ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBeanST(scopeId);
            app = zohoCreatorBean.getApplication(application.getAppId());
        	}
        }
        catch (Exception e) {
			logger.severe("App is not found : "+e.getMessage());
			logger.log(Level.INFO, e.getMessage(), e);
		}
        // The theme file name is set when the application was found or the request is not ajax.
        // The two variablesFromAttr checks only log.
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
        if(!ErrorUtil.isAjaxRequest(request)) {
	        try {
	        	   // On non-ajax requests with a scope, every rebrand property becomes an
	        	   // attribute of the error request under the same key.
	        	   String spaceId  = (variables != null && variables.getScope() != null) ? String.valueOf( variables.getScope().getScopeId() ) : null;
	               if(StringUtils.isNotEmpty(spaceId)) {
	            	   Map<String, Object> rebrandProperties = LiveUtil.getRebrandProperties(request, spaceId);
	            	   rebrandProperties.forEach(bean.getErrorRequest()::setAttribute);
	            	   String compName = (String) rebrandProperties.get("companyName");
	            	   if(bean.isCustomerPortal() && bean.isRestrictedPortal() && variables != null && bean.getException() instanceof AppNotAccessibleException){
	            		   
	            		   // For a restricted customer portal with an inaccessible app, the title
	            		   // is the app name alone when the portal uses its own custom domain and
	            		   // the company name equals the default product title. Otherwise the
	            		   // title is "company - app", for example "Acme - Sales". Exceptions here
	            		   // are logged and keep the earlier title.
	            		   title = (variables.isPortalCustomDomain() && !variables.getDomainName().contains(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN) && compName.equals(LiveUtil.getMessage(locale, "zc.createapp.zohocreator"))) ? app.getApplicationName() : compName + " - " + app.getApplicationName();
	            		   bean.getErrorRequest().setAttribute("errorPageTitle", title); 
	            	   }
	               }
	        } catch(Exception e) {
	        	logger.log(Level.SEVERE, e.getMessage(), e);
	        }
        }
        // Renders the chosen template's file with the parameters gathered above. Template-specific
        // values and the common message entries all arrive through paramsMap.
        return CreatorTemplate.getErrorTemplate(selectedErrorTemplate.getFileName()).render(paramsMap);
    }
    
    /**
     * A custom exception supplies its own template. A sign-in template on a public domain becomes
     * TEMPLATE_TYPE_5, and missing variables are logged with the template returned unchanged.
     * Non-custom errors, or a custom flag with no exception object, get TEMPLATE_TYPE_1.
     */
    private static ErrorUtil.ErrorTemplate getErrorTemplate (ErrorBean bean ){
        if (bean.isCustomException() && bean.getException() != null) {
        	ErrorUtil.ErrorTemplate errorTemplate = ((CreatorLiveException)bean.getException()).getErrorTemplate();
        	Variables variables = (Variables)bean.getOriginalRequest().getAttribute("ZC-VARIABLES");
        	if(variables == null){
        		logger.severe("Variables from original request is null :: ");
        	}
        	return (variables == null) ? errorTemplate : (variables.isPublicDomain() && errorTemplate == ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2)? ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_5 : errorTemplate;
        }
        else {
        	return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1;
        }
    }
}
