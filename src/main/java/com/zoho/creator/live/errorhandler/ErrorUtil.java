/*
 * Decides how a failed live-mode request is answered. handleLiveError drives the flow: it maps the
 * exception to an HTTP status, unwraps an InvocationTargetException, and handles the redirect
 * cases directly. It then turns plain exceptions into form, report or page fetching exceptions
 * through getCustomException, builds the error content, logs the error or schedules a mail, sets
 * no-cache headers and forwards to a JSP listed in ErrorPage. Most methods share the Variables
 * object stored under the request attribute "ZC-VARIABLES". setCurrentVariablesTemporarily and
 * clearCurrentVariables must be called as a pair: the first records which thread-local values it
 * filled, and the second clears only those. A Freemarker exception handler turns template failures
 * into rendering exceptions in the same way.
 */
package com.zoho.creator.live.errorhandler;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.exception.app.AppInMaintenanceModeException;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.live.exception.app.AppNotFoundException;
import com.zoho.creator.live.exception.component.ComponentNotAccessibleException;
import com.zoho.creator.live.exception.component.ComponentNotFoundException;
import com.zoho.creator.live.exception.form.FormFetchingException;
import com.zoho.creator.live.exception.form.FormNotAccessibleException;
import com.zoho.creator.live.exception.form.FormNotFoundException;
import com.zoho.creator.live.exception.form.FormRenderingException;
import com.zoho.creator.live.exception.form.FormRestricedException;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.general.FeatureNotEnabledException;
import com.zoho.creator.live.exception.general.ImportDataException;
import com.zoho.creator.live.exception.general.NewLiveNotEnabledExeption;
import com.zoho.creator.live.exception.general.NonstandardUriException;
import com.zoho.creator.live.exception.general.RedirectToCreatorappException;
import com.zoho.creator.live.exception.general.WriteOperationInROException;
import com.zoho.creator.live.exception.page.PageFetchingException;
import com.zoho.creator.live.exception.page.PageNotAccessibleException;
import com.zoho.creator.live.exception.page.PageNotFoundException;
import com.zoho.creator.live.exception.page.PageRenderingException;
import com.zoho.creator.live.exception.report.ReportFetchingException;
import com.zoho.creator.live.exception.report.ReportNotAccessibleException;
import com.zoho.creator.live.exception.report.ReportNotFoundException;
import com.zoho.creator.live.exception.report.ReportRenderingException;
import com.zoho.creator.live.exception.user.UserNotFoundException;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>ErrorUtil</code> class is providing all necessary methods to handle Live Mode Errors
 * This class gives the decisions like
 * what type of error message to be constructed,
 * if Mail is required or NOT,
 * what type of error page to be forwarded,
 */

public class ErrorUtil {
    private static Logger logger = Logger.getLogger(ErrorUtil.class.getName());
    /**
     * Live server host name from the rebrand settings; isLiveModeRequest compares the request host
     * against it, or against the URL prefix plus this name in development setups.
     */
    private static final String CREATORLIVESERVER = LiveUtil.getRebrandValForKey("creatorliveserver");
    /**
     * Host suffix for customer portal domains; any request host ending with it counts as live
     * mode.
     */
    private static final String CUSTOMER_PORTAL_DOMAIN_PATTERN = LiveUtil.getRebrandValForKey("customerportaldomainpattern");
    private static final String PUBLIC_SERVER_NAME = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
    private static final String DEPRECATED_PUBLIC_SERVER_NAME = LiveUtil.getRebrandValForKey("deprecatedpublicserver");
    private static final String NEW_LIVE_PUBLIC_SERVER_NAME = DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN;
    /**
     * Computed once at class load. It is true only outside a development setup, when the current
     * service is the creator service, and when none of the three configured host names contains a
     * local-domain marker. handleLiveError reads it through isMailRequired to choose between
     * scheduling an error mail and logging the full stack trace.
     */
    private static final Boolean IS_MAIL_REQUIRED = !LiveUtil.IS_DEVELOPMENT_SETUP &&
            ServiceUtil.SERVICE_ZOHOCREATOR.equals(ServiceUtil.getCurrentServiceConstant()) && !LiveUtil.getRebrandValForKey("creatorliveserver").contains("localzohocreator") &&
            !DataModelConstants.CREATOR_APP_LIVEDOMAIN.contains("localzoho") && !LiveUtil.getRebrandValForKey("creatorservername").contains("localzoho");
    
    /**
     * Parsed once at class load; Boolean.parseBoolean gives false for a missing setting or for any
     * text other than "true" in any letter case, so edit-mode module logging is then skipped.
     */
    private static final Boolean IS_CREATOR_5 = Boolean.parseBoolean(LiveUtil.getRebrandValForKey("isCreator5Server"));
    /**
     * Request attribute key for the Variables context; the methods below use the same literal
     * string directly rather than this constant.
     */
    public static final String ZC_VARIABLES = "ZC-VARIABLES";
    
    /**
     * This enum contains all the Freemarker Template Types for Live Error Construction
     */
    public static enum ErrorTemplate {
        /**
         * Each constant names a Freemarker template file for building error text;
         * TEMPLATE_INTEG_ERROR and TEMPLATE_TYPE_1 point to the same file, so a file name does not
         * identify a single constant.
         */
        TEMPLATE_TYPE_1("type1.ftl"),
        TEMPLATE_TYPE_2("type2.ftl"),
        TEMPLATE_TYPE_3("type3.ftl"),
        TEMPLATE_TYPE_4("type4.ftl"),
        TEMPLATE_TYPE_5("type5.ftl"),
        TEMPLATE_TYPE_NOESCAPE("type6.ftl"),
        TEMPLATE_INTEG_ERROR("type1.ftl");

        private String fileName;

        ErrorTemplate(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Package-private, so only code in this package resolves a constant to its template file.
         */
        String getFileName() {
            return fileName;
        }
    }

    /**
     * This enum contains all the Error Pages JSP File Path
     */
    public static enum ErrorPage {
        /**
         * Each constant holds the JSP path that handleLiveError passes to the request dispatcher
         * when forwarding.
         */
        FULL_PAGE("/app/error/jsp/error.jsp"), NOT_FOUND_PAGE("/app/error/jsp/4xx-error.jsp"), MESSAGE_PAGE("/app/error/jsp/clienterror.jsp"),
        EDITMODE_INTEGRATIONREPORT_NOTFOUND("/errorpage/jsp/edit/Redirect.jsp"),
        /**
         * The two edit-mode paths are chosen by isAccountCreator5 when the enum class initializes.
         * Enum constants are built once, so the choice stays fixed for as long as the class stays
         * loaded.
         */
        EDITMODE_ERROR_PAGE(ZohoCreatorUtil.isAccountCreator5() ? "/appbuilder/server/jsp/errorpage.jsp":"/errorpage/jsp/common.jsp"),
        EDITMODE_NO_ACCESS_ERROR_PAGE(ZohoCreatorUtil.isAccountCreator5() ? "/appbuilder/server/jsp/noaccess.jsp" :"/errorpage/jsp/edit/noaccess.jsp"),
        ENCRYPTION_IN_PROGRESS_ERROR_PAGE("/appbuilder/server/jsp/encryptlockpage.jsp"),
        MAINTENANCE_MODE_ERROR_PAGE("/appbuilder/server/jsp/maintenance_mode.jsp"),
        UNAUTHORIZED_ORG_NETWORK_ACCESS("/appbuilder/server/jsp/orgRestrictionErrorPage.jsp");

        private String filePath;

        ErrorPage(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }

    /**
     * This enum contains the set of modules of which error occurred
     */
    private enum ErrorModules {
        /**
         * Used only as the tag in the severe log lines written by logEditModeError and
         * logLiveModeError; COMMON is the value when no module is recognized.
         */
        COMMON,
        FORM,
        REPORT,
        PAGE,
        WORKFLOW
    }

    /**
     * This is method to get CreatorLiveException from base exception
     * @param exception
     * @return CreatorLiveException custom created from the passed exception
     */
    public static final CreatorLiveException getCustomException(Exception exception, HttpServletRequest request) {
        // The result is found in two stages: first from the LiveAction in the request Variables,
        // then, if that gives nothing, by scanning the exception's stack trace for the live action
        // classes. The result is null when neither stage identifies a form, report or page.
        CreatorLiveException customException = null;

        boolean formError = false;
        boolean reportError = false;
        boolean pageError = false;
        String appLinkName = "";
        String componentLinkName = "";
        String sharedByUsername = "";  // This is actually username
        String componentName = "";
        // A missing attribute, or an attribute of another type, leaves variables null; the four
        // name strings then stay empty and only the stack-trace stage can pick a type.
        Object value = request.getAttribute("ZC-VARIABLES");
        Variables variables = (value instanceof Variables ? (Variables) value: null);
        // Starts as an empty list so clearCurrentVariables clears nothing when the thread-local
        // values were never set here.
        List<Boolean> result = new LinkedList<Boolean>();

        if(variables != null && variables.getApplication() != null) {
            // Fills the request and user thread-local values only where they are empty; the
            // returned flags are passed to clearCurrentVariables before both returns below.
            result = setCurrentVariablesTemporarily(variables);
            appLinkName = variables.getApplication().getAppLinkName();
            sharedByUsername = variables.getScope().getScopeName();
            componentLinkName = variables.getApplication().getComponentLinkName();
            // getComponentName catches its own failures and returns an empty string, so the
            // display name then falls back to the component link name.
            componentName = getComponentName(variables.getScope().getScopeId().toString(), variables.getApplication().getAppId(), variables.getApplication().getComponentId());
            if(StringUtils.isEmpty(componentName)) {
                componentName = componentLinkName;
            }
        }
        if(variables != null && variables.getLiveAction() != null) {
            // Form, report and page actions, in their plain, embed and perma variants, map
            // straight to the matching fetching exception; any other action leaves customException
            // null for the stack-trace stage.
            switch (variables.getLiveAction()) {
                case ACCESS_FORM :
                case ACCESS_FORM_EMBED:
                case ACCESS_FORM_PERMA : customException = new FormFetchingException(appLinkName, componentLinkName, sharedByUsername, componentName);
                    break;
                case ACCESS_REPORT :
                case ACCESS_REPORT_PERMA:
                case ACCESS_REPORT_EMBED: customException = new ReportFetchingException(appLinkName, componentLinkName, sharedByUsername, componentName);
                    break;
                case ACCESS_PAGE :
                case ACCESS_PAGE_PERMA:
                case ACCESS_PAGE_EMBED: customException = new PageFetchingException(appLinkName, componentLinkName, sharedByUsername, componentName);
                    break;
                case ACCESS_VIEW :
                case ACCESS_VIEW_PERMA:
                case ACCESS_VIEW_EMBED: {
                    // View actions depend on the component type: only REPORT and PAGE produce an
                    // exception, and any other type falls through to the stack-trace stage.
                    if(variables != null && variables.getApplication() != null && variables.getApplication().getComponentType() != null) {
                        switch (variables.getApplication().getComponentType()) {
                            case REPORT: customException = new ReportFetchingException(appLinkName, componentLinkName, sharedByUsername, componentName);
                                break;
                            case PAGE: customException = new PageFetchingException(appLinkName, componentLinkName, sharedByUsername, componentName);
                                break;
                            default: break;
                        }
                    }
                }
                break;
                default: break;
            }
        }
        // Keeps the original exception as the base exception so handleLiveError can log its real
        // stack trace instead of the wrapper's.
        if (customException != null) {
            customException.setBaseException(exception);
            clearCurrentVariables(result);
            return customException;
        }

        // Frames are read from the innermost call outward, and the loop stops at the first frame
        // from one of the three action classes. If Page calls into Form and Form fails, the Form
        // frame is reached first and a form error is chosen. Native frames are skipped.
        for (StackTraceElement ele : exception.getStackTrace()) {
            if(!ele.isNativeMethod()){
                switch (ele.getClassName()) {
                    case "com.zoho.creator.live.action.Form":
                        formError = true;
                        break;
                    case "com.zoho.creator.live.action.Report":
                        reportError = true;
                        break;
                    case "com.zoho.creator.live.action.Page":
                        pageError = true;
                        break;
                }
                // Breaking at the first match means at most one flag is true, so the if-chain
                // below chooses exactly one type.
                if(formError || reportError || pageError) {
                    break;
                }
            }
        }
        if (formError) {
            customException = new FormFetchingException(appLinkName, componentLinkName, sharedByUsername, componentName);
        } else if(reportError) {
            customException = new ReportFetchingException(appLinkName, componentLinkName, sharedByUsername, componentName);
        } else if(pageError) {
            customException = new PageFetchingException(appLinkName, componentLinkName, sharedByUsername, componentName);
        }

        if (customException != null) {
            customException.setBaseException(exception);
        }

        // Restores the thread-local values on the stack-trace path too, clearing only those this
        // method set.
        clearCurrentVariables(result);
        return customException;
    }

    /**
     * This is method to get Application Name based on Application Id
     * @param scopeId
     * @param appId
     * @return Application Name
     */
    public static String getApplicationName(String scopeId, Long appId) {
        // Returns an empty string when appId is null or the lookup fails; failures are logged at
        // INFO level and not rethrown.
        String appName = "";

        try {
            if (appId != null) {
                // A non-empty scopeId selects the scope's own creator bean; otherwise the global
                // metadata manager is asked directly.
                if(StringUtils.isNotEmpty(scopeId)) {
                    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
                    appName = zohoCreatorBean.getApplicationName(appId);
                } else {
                    appName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationName();
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage(), e);
        }

        return appName;
    }

    /**
     * This is method to get Component Name based on Component Id
     * @param scopeId
     * @param appId
     * @param  componentId
     * @return Component Name
     */
    public static String getComponentName(String scopeId, Long appId, Long componentId) {
        // Both ids are required; when either is null the method returns an empty string without
        // any lookup. Lookup failures are logged at INFO level and also give an empty string.
        String componentName = "";

        try {
            if(appId != null && componentId != null) {
                // With a scope, the page component entity's display name is used; without one, the
                // metadata manager resolves the display name from the component id.
                if (StringUtils.isNotEmpty(scopeId)) {
                    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
                    componentName = zohoCreatorBean.getPageComponentEntity(appId, componentId).getDisplayName();
                } else {
                    componentName = MetaManagerBeanImpl.getInstance().getApplication(appId).getPageComponentDisplayName(componentId);
                }
            }
        } catch(Exception ex) {
            logger.log(Level.INFO, ex.getMessage(), ex);
        }
        return componentName;
    }

    /**
     * This is method to add Pragma & Cache Headers to Browser's Response, if Missing
     * @param response
     */
    static void setMissingHeaders(HttpServletResponse response) {
        // Only fills headers that are missing or empty, so caching directives set earlier in the
        // request are left untouched.
        if (StringUtils.isEmpty(response.getHeader("Pragma"))) {
            response.setHeader("Pragma", "No-Cache");
        }
        if (StringUtils.isEmpty(response.getHeader("Cache-Control"))) {
            response.setHeader("Cache-Control", "No-Cache");
        }
    }

    /**
     * This is method to get the TemplateExceptionHandler used in Freemarker Engine
     * @return TemplateExceptionHandler
     */
    public static TemplateExceptionHandler getTemplateExceptionHandler(String templatePath) {
        // Returns a new handler bound to the given template path, which later decides which
        // rendering exception a template failure becomes.
        return new LiveTemplateExceptionHandler(templatePath);
    }

    /**
     * This is Implemented class LiveTemplateExceptionHandler
     * This class is used to handle exceptions in Freemarker Template
     * TemplateException Contains the actual Exception
     * Environment Contains the Resolving Model at the Time of exception
     */
    private static final class LiveTemplateExceptionHandler implements TemplateExceptionHandler {
        /**
         * Set once per handler; compared against the fixed path strings in
         * handleTemplateException.
         */
        private String templatePath;

        public LiveTemplateExceptionHandler(String templatePath) {
            this.templatePath = templatePath;
        }
        /**
         * Reads Variables from the request held by CreatorIAMUtil for the current thread, not from
         * a request passed in, so it depends on that thread-local request being set while the
         * template renders.
         */
        public void handleTemplateException(TemplateException templateException, Environment environment, Writer writer) throws TemplateException {
            CreatorLiveException up = null;
            Variables variables = (Variables) CreatorIAMUtil.getCurrentRequest().getAttribute("ZC-VARIABLES");
            if(variables != null && variables.getScope() != null && variables.getApplication() != null) {
                String appLinkName = variables.getApplication().getAppLinkName();
                String scopeName = variables.getScope().getScopeName();
                String componentLinkName = variables.getApplication().getComponentLinkName();
                String componentName = getComponentName(variables.getScope().getScopeId().toString(), variables.getApplication().getAppId(), variables.getApplication().getComponentId());

                // "form" and "form/fields" both give a form rendering exception, "report" and
                // "page" give their own types, and any other path gives a generic exception with
                // an empty message.
                switch (templatePath) {
                    case "form" :
                    case "form/fields" : up = new FormRenderingException(appLinkName, componentLinkName, scopeName, componentName);
                        break;
                    case "report" : up = new ReportRenderingException(appLinkName, componentLinkName, scopeName, componentName);
                        break;
                    case "page" : up = new PageRenderingException(appLinkName, componentLinkName, scopeName, componentName);
                        break;
                    default : up = new CreatorLiveException("");
                        break;
                }

                // Attaches the Freemarker exception so the rendering exception carries the
                // original template error and its location.
                up.setBaseException(templateException);

                // Throwing from the handler stops template processing and passes the exception up
                // to the code that started rendering.
                throw up;
            }
            // When the request context is missing, the handler returns without throwing, and
            // Freemarker then continues processing the template past the failed expression.
            logger.severe("Variables or its sub components is null");
        }
    }

    /**
     * This is a method to check whether the passed request is a Live Mode Request or NOT
     * @param request
     * @return TRUE, if it is Live mode request; FALSE, otherwise
     */
    public static boolean isLiveModeRequest(HttpServletRequest request){
        // Decides live mode from the request host alone; any of the checks below is enough.
        String serverName = request.getServerName();
        boolean isNewLiveServer;
        // In a development setup that does not use a domain for new live, the server prefix is
        // compared with the URL prefix plus the live server name; otherwise the host must equal
        // the live server name exactly.
        if (LiveUtil.IS_DEVELOPMENT_SETUP &&  !PropertiesUtil.CreatorTempProperties.useDomainForNewLive()) {
            isNewLiveServer = LiveUtil.getServerPrefix(request).equals(LiveUtil.getUrlPrefix(request) + CREATORLIVESERVER);
        } else {
            isNewLiveServer = serverName.equals(CREATORLIVESERVER);
        }
        // The host also counts as live when it equals any configured live or public domain, ends
        // with the customer portal suffix, or is a service creator live URL. Any host that the
        // properties do not recognize as a creator domain also counts, so custom domains return
        // true.
        return isNewLiveServer || serverName.equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN) || serverName.equals(PUBLIC_SERVER_NAME)
                || serverName.equals(DEPRECATED_PUBLIC_SERVER_NAME) || serverName.equals(NEW_LIVE_PUBLIC_SERVER_NAME) || serverName.equals(DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN)
                || serverName.endsWith(CUSTOMER_PORTAL_DOMAIN_PATTERN)
                || (!PropertiesUtil.ZCProperties.isCreatorDomain(serverName) && !serverName.endsWith(CUSTOMER_PORTAL_DOMAIN_PATTERN)) || ServiceCreatorUtils.isServiceCreatorLiveUrl(serverName);
    }

    /**
     * This is a method to check whether the passed request is a ApiRequest or NOT
     * @param request
     * @return TRUE, if it is ApiRequest; FALSE, otherwise
     */
    static boolean isApiRequest(HttpServletRequest request) {
        boolean isApi = false;
        // This attribute is set by the servlet container on an error dispatch and holds the URI
        // that failed; outside an error dispatch it is usually null.
        Object reqUri = request.getAttribute("javax.servlet.error.request_uri");
        // Counts as an API request when the scope parameter is exactly "creatorapi" or when
        // ApiUtil treats the failed URI as a v2 request.
        if ((request.getParameter("scope") != null && request.getParameter("scope").equals("creatorapi")) || (reqUri != null && ApiUtil.isV2Request(reqUri.toString()))) {
            isApi = true;
        }
        return isApi;
    }

    /**
     * This is a method to check whether the passed request is AJAX Request or NOT
     * @param request
     * @return TRUE, if it is AJAX request; FALSE, otherwise
     */
    public static boolean isAjaxRequest(HttpServletRequest request){
        // Any non-empty X-Requested-With header counts as AJAX, whatever its value.
        return StringUtils.isNotEmpty(request.getHeader("X-Requested-With"));
    }

    /**
     * This is to get Detailed Information of the Exception by combining component type, live action and exception message from passed <code>ErrorBean</code> object
     * @param bean
     * @param v
     * @return It returns detailed exception description String
     */
    public static final String getDetailedMessage(ErrorBean bean, Variables v) {
        // Returns an empty string when there is no Variables context, even if the exception has a
        // message.
        StringBuffer s = new StringBuffer("");
        if(v == null) {
            return s.toString();
        }
        // The header line is written only for custom exceptions whose sendMail returns true.
        // Example result: "[ NEW LIVE ] - REPORT - ACCESS_REPORT" followed by a line separator and
        // then the exception message.
        boolean isMailRequired = bean.isCustomException() ? bean.getCustomException().sendMail() : false;
        if (isMailRequired) {
            s.append("[ NEW LIVE ] - "+ v.getApplication().getComponentType()+" - "+v.getLiveAction()+System.lineSeparator());
        }

        // A null or empty message adds nothing, so the result can be the header line alone or an
        // empty string.
        String message = bean.getException().getMessage();
        if (StringUtils.isNotEmpty(message)) {
            s.append(message);
        }
        return s.toString();
    }

    /**
     * This method sets 2 ThreadLocal Objects
     * SecurityUtil.CURRENT_REQUEST to current request
     * and
     * AppScriptUtil.currentUser to currentUser object from IAMUser
     * But this method first checks whether the ThreadLocal variable has already value assigned
     * If TRUE, We assume we are within a request life cycle of various requests. Data has already been setup and clean up should take place after the execution of the method is complete.
     * Else, We will assign the required values in these ThreadLocal accordingly
     * @param variables
     * @return list of flags telling which ThreadLocal values were set here
     */
    public static final List<Boolean> setCurrentVariablesTemporarily(Variables variables) {
        // The list always holds two flags in a fixed order: index 0 tells whether the request was
        // set here, and index 1 whether the user was set here. clearCurrentVariables relies on
        // that order.
        List<Boolean> result = new LinkedList<Boolean>();
        // An existing value is left alone, since it belongs to an outer request cycle that is
        // responsible for clearing it.
        if(SecurityUtil.CURRENT_REQUEST.get() == null) {
            logger.info("Setting SecurityUtil.CURRENT_REQUEST temporarily... ");
            SecurityUtil.CURRENT_REQUEST.set(variables.getRequest());
            result.add(Boolean.TRUE);
        } else {
            logger.info("SecurityUtil.CURRENT_REQUEST is not null !! ... Hence, it's not set");
            result.add(Boolean.FALSE);
        }

        if(AppScriptUtil.currentUser.get() == null) {
            logger.info("Setting AppScriptUtil.currentUser temporarily... ");
            // Takes the IAM user from the login in Variables; only the thread-local value is
            // replaced, and only when it was empty.
            AppScriptUtil.currentUser.set(variables.getLogin().getIAMUser());
            result.add(Boolean.TRUE);
        } else {
            logger.info("AppScriptUtil.currentUser is not null !! ... Hence, it's not set");
            result.add(Boolean.FALSE);
        }

        return result;
    }

    /**
     * This is to clean-up the ThreadLocal variables based on the list of Boolean values and the values of respective variables
     * @param result
     */
    public static final void clearCurrentVariables(List<Boolean> result) {
        // The length checks let a short or empty list pass safely; missing positions clear
        // nothing. For example, [TRUE, FALSE] clears only the request, and an empty list clears
        // neither value.
        int length = result.size();
        if(length >= 1 && result.get(0)) {
            logger.info("Clearing the temporary value of SecurityUtil.CURRENT_REQUEST ... ");
            // Sets the value to null rather than calling remove, so the thread-local entry stays
            // present but empty.
            SecurityUtil.CURRENT_REQUEST.set(null);
        } else {
            logger.info("SecurityUtil.CURRENT_REQUEST not cleared... ");
        }

        if(length >= 2 && result.get(1)) {
            logger.info("Clearing the temporary value of AppScriptUtil.currentUser ... ");
            // Cleared only when index 1 shows the user was set by setCurrentVariablesTemporarily.
            AppScriptUtil.currentUser.set(null);
        } else {
            logger.info("AppScriptUtil.currentUser not cleared... ");
        }
    }

    /**
     * Method to Log when any error occurred in Edit Mode
     * @param request
     */
    static final void logEditModeError(HttpServletRequest request) {
        try {
            // Runs only when the server is flagged as a Creator 5 server; otherwise nothing is
            // logged.
            if(IS_CREATOR_5) {
                // The forward request URI attribute is set by the container on a forward. If it is
                // missing, the contains call below throws, and the catch logs that failure
                // instead.
                String requestUri  = (String)request.getAttribute("javax.servlet.forward.request_uri");
                ErrorModules module = ErrorModules.COMMON;
                // The first match wins in the order form, report, page, workflow. For example,
                // "/x/reportbuilder/y" gives REPORT, and a URI with none of these segments stays
                // COMMON.
                if(requestUri.contains("/form/") || requestUri.contains("/formbuilder/")) {
                    module = ErrorModules.FORM;
                } else if(requestUri.contains("/report/") || requestUri.contains("/reportbuilder/")) {
                    module = ErrorModules.REPORT;
                } else if(requestUri.contains("/page/") || requestUri.contains("/pagebuilder/")) {
                    module = ErrorModules.PAGE;
                } else if(requestUri.contains("/workflow/") || requestUri.contains("/workflowbuilder/")) {
                    module = ErrorModules.WORKFLOW;
                }
                logger.severe("CREATOR 5 : BUILDER : "+module);
            }
        } catch(Exception e) {
            logger.severe("Error while logging Edit Mode Error :: "+e.getMessage());
        }
    }
    /**
     * Method to Log when any error occurred in Live Mode
     * @param bean
     */
    static final void logLiveModeError(ErrorBean bean) {
        try {
            // Uses the original request's Variables; when they are absent, nothing is logged.
            Variables variables = (Variables) bean.getOriginalRequest().getAttribute("ZC-VARIABLES");
            if(variables != null) {
                // The scope's feature flag 500 decides whether this module logging runs for the
                // scope.
                boolean isCreator5 = (AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(variables.getScope().getScopeId())).getIsFeatureEnabled(500));
                if(isCreator5) {
                    String requestUri  = (String)bean.getErrorRequest().getAttribute("javax.servlet.forward.request_uri");
                    ErrorModules module = ErrorModules.COMMON;
                    LiveAction action = variables.getLiveAction();
                    // Maps the live action to a module in the same way getCustomException maps it
                    // to an exception. In addition, approval record actions give WORKFLOW and
                    // report record actions give REPORT, and unlisted actions stay COMMON.
                    switch (action) {
                        case ACCESS_FORM :
                        case ACCESS_FORM_EMBED:
                        case ACCESS_FORM_PERMA : module = ErrorModules.FORM;
                            break;
                        case ACCESS_REPORT :
                        case ACCESS_REPORT_PERMA:
                        case ACCESS_REPORT_EMBED: module = ErrorModules.REPORT;
                            break;
                        case ACCESS_PAGE :
                        case ACCESS_PAGE_PERMA:
                        case ACCESS_PAGE_EMBED: module = ErrorModules.PAGE;
                            break;
                        case ACCESS_VIEW :
                        case ACCESS_VIEW_PERMA:
                        case ACCESS_VIEW_EMBED: {
                            // For view actions only REPORT and PAGE component types change the
                            // module; other types keep COMMON.
                            if(variables != null && variables.getApplication() != null && variables.getApplication().getComponentType() != null) {
                                switch (variables.getApplication().getComponentType()) {
                                    case REPORT: module = ErrorModules.REPORT;
                                        break;
                                    case PAGE: module = ErrorModules.PAGE;
                                        break;
                                    default: break;
                                }
                            }
                        }
                        break;
                        case APPROVAL_RECORD_ACTION : module = ErrorModules.WORKFLOW;
                            break;
                        case REPORT_RECORD_ACTION : module = ErrorModules.REPORT;
                            break;
                    }
                    logger.severe("CREATOR 5 : LIVE : "+module);
                }
            }
        } catch(Exception e) {
            // Any failure while classifying is logged by message only, so logging can never break
            // error handling.
            logger.severe("Error while logging Live Mode Error :: "+e.getMessage());
        }
    }

    /**
     * This is a method to do Live Exception Handling and Construct error messages
     * It extracts the cause, if it is InvocationTargetException
     * Constructs the error content for the error pages
     * log the exceptions to creator live server, if LOG is required for exception
     * Forwards the corresponding error pages
     * @param request
     * @param response
     * @param exception
     * @return It return the HTTPStatus code
     */
    public static int handleLiveError(HttpServletRequest request, HttpServletResponse response, Exception exception) {
        // Stays 500 if anything fails before the status is computed.
        int code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

        logger.log(Level.INFO, "Live Mode Exception :: ", exception);

        try {
            // The status comes from the exception as passed, before the unwrapping below; a
            // wrapped exception keeps this code unless a later step changes it.
            code = getErrorCodeFromLiveException(exception);
            
            boolean logLiveError = false;
            
            // Compares the exact class, so only InvocationTargetException itself is unwrapped, not
            // its subclasses.
            if (exception.getClass() == InvocationTargetException.class) {
                exception = (Exception) exception.getCause();
            }
            // A nonstandard URI is always answered with 404, whatever status was computed above.
            if (exception instanceof NonstandardUriException) {
                code = HttpServletResponse.SC_NOT_FOUND;
            }
            if (exception instanceof NewLiveNotEnabledExeption) {
                // Redirects to the main creator server with the first "/app/" in the URI replaced
                // by "/". For example, "/app/owner/myapp" becomes "/owner/myapp". It returns the
                // 302 code without forwarding to any error page.
                response.sendRedirect(request.getScheme() + "://" + LiveUtil.getRebrandValForKey("creatorservername") + ((NewLiveNotEnabledExeption) exception).getCurrentRequest().getRequestURI().replaceFirst("/app/", "/"));
                return code;
            }
            if(exception instanceof RedirectToCreatorappException) {
                // This exact message sends the user to the public domain; any other message of
                // this exception type redirects to the app live domain.
                if(exception.getMessage().equals("public creatorapp force redirection")) {
                    response.sendRedirect(request.getScheme() + "://" + DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN+ LiveUtil.getOriginalURI(((RedirectToCreatorappException) exception).getCurrentRequest()));
                    return code;
                }
                response.sendRedirect(request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + LiveUtil.getOriginalURI(((RedirectToCreatorappException) exception).getCurrentRequest()));
                return code;
            }
            if (exception instanceof CreatorLiveException && !StringUtils.isEmpty(exception.getMessage())) {
                // For this message, the target URL is taken from the exception's "redirectURL"
                // parameter and stored as a request attribute. The status is 302, but the response
                // is forwarded to the message page rather than sent as a redirect.
                if(exception.getMessage().equals("redirectToZohoOne")) {
                    String redirectURL = (String)((CreatorLiveException)exception).getExceptionParam("redirectURL");
                    request.setAttribute("liveRedirectZohoOneUrl", redirectURL);
                    code = HttpServletResponse.SC_MOVED_TEMPORARILY;
                    response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
                    request.getRequestDispatcher(ErrorPage.MESSAGE_PAGE.getFilePath()).forward(request, response);
                    return code;
                }
            }

            // Plain exceptions are replaced by a fetching exception when one can be derived, and
            // they are always marked for live logging. Custom exceptions are marked only when
            // their sendMail returns true; if sendMail itself fails, the flag stays false.
            if (!(exception instanceof CreatorLiveException)) {
                CreatorLiveException ex = getCustomException(exception, request);
                if (ex != null) {
                    exception = ex;
                }
                logLiveError = true;
            } else {
                try{ 
                    logLiveError = ((CreatorLiveException) exception).sendMail();
                }catch(Exception e){
                    logger.severe(e.getMessage());
                }
            }

            // Handles write attempts in read-only mode, and only for AJAX requests: it builds a
            // JSON error object with status 400 and forwards to the 4xx page.
            if (ConfigUtil.getIsReadOnlyMode() && exception instanceof WriteOperationInROException) {
                if(isAjaxRequest(request)){
                    JSONObject errorMeta = new JSONObject();
                    try {
                        WriteOperationInROException ex = ((WriteOperationInROException)exception);
                        // Both texts are looked up by message key through MessagingModule in the
                        // request's locale; a JSON failure is logged and the object is kept as
                        // filled so far.
                        errorMeta.put("errorMessage", MessagingModule.getErrorMessage(WriteOperationInROException.class.getSimpleName(), ex.getErrorDescriptionArgs(), request.getLocale()));
                        errorMeta.put("errorCode", "WRITE_OPERATION_NOT_ALLOWED");
                        errorMeta.put("status", HttpServletResponse.SC_BAD_REQUEST);
                        errorMeta.put("errorDescription", MessagingModule.getErrorMessage(IAMSecurityException.class.getSimpleName()+".WRITE_OPERATION_NOT_ALLOWED", ex.getErrorDescriptionArgs(), request.getLocale()));

                    } catch(JSONException e) {
                        logger.log(Level.SEVERE, e.getMessage(), e);
                    }
                    response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                    request.setAttribute("errorMeta", errorMeta);
                    request.setAttribute("errorMetaString",String.valueOf(errorMeta));
                    request.getRequestDispatcher(ErrorPage.NOT_FOUND_PAGE.getFilePath()).forward(request, response);
                }
            }

            // The bean wraps the exception as it stands now, which may be the converted custom
            // exception.
            ErrorBean bean = new ErrorBean(exception, request);

            String errorContent = "";
            // A failure while building content leaves an empty string, so the error JSP still
            // receives the attribute.
            try {
                errorContent = ErrorPageModule.getErrorPageContent(bean);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while constructing error message :: " + e.getMessage(), e);
            }

            request.setAttribute("errorContent", errorContent);

            // For custom exceptions that carry a base exception, the original cause is logged
            // instead of the wrapper, so the stack trace points at the real failure.
            Exception exceptionToLog = bean.getException();
            if (bean.isCustomException() && ((CreatorLiveException) exception).getBaseException() != null) {
                exceptionToLog = ((CreatorLiveException) exception).getBaseException();
            }
            // This summary line is written at SEVERE level on every path that reaches this point,
            // whether or not a mail is sent.
            logger.log(Level.SEVERE, getDetailedMessage(bean, (Variables) request.getAttribute("ZC-VARIABLES")));
            // When mail is required, the bean goes to MailingModule for a scheduled mail;
            // otherwise the full stack trace is written to the log here.
            if (isMailRequired()) {
                MailingModule.scheduleErrorMail(bean);
            } else {
                logger.log(Level.SEVERE, exceptionToLog.getMessage(), exceptionToLog);
            }

            // Module logging runs only for exceptions marked above: any converted plain exception,
            // or a custom exception whose sendMail returned true.
            if(logLiveError) {
                logLiveModeError(bean);
            }
            setMissingHeaders(response);

            Variables variables = (Variables) bean.getOriginalRequest().getAttribute("ZC-VARIABLES");
            Variables.Application application = variables != null ? variables.getApplication() : null;
            // A message key for the component label, chosen by which link name is set. The check
            // order is form, then view or report, then page; if form and report are both set, the
            // form label is used. Without any link name the literal "component" stays.
            String compType = "component";

            if(application != null) {
                if(application.getFormLinkName() != null) {
                    compType = "zc.accounts.live.label.form";
                } else if(application.getViewLinkName() != null || application.getReportLinkName() != null) {
                    compType = "zc.accounts.live.label.report";
                } else if(application.getPageLinkName() != null || application.getPageComponentLinkName() != null) {
                    compType = "zc.accounts.live.label.page";
                }
            }
            request.setAttribute("compType", compType);

            // The status is set before forwarding so the error JSP is served with it.
            response.setStatus(code);
            // getErrorPage chooses the JSP: custom exceptions supply their own page, and others
            // get the message page for AJAX requests or the full page otherwise.
            request.getRequestDispatcher(getErrorPage(exception, bean.isCustomException(), request).getFilePath()).forward(request, response);
        } catch (Exception e) {
            // Any failure while handling is logged, and the status computed so far is still
            // returned.
            logger.log(Level.SEVERE, "Exception occured while handling live logs", e);
        }
        return code;
    }
    /**
     * <p>
     *     Get the deciding factor of error page to be forwarded/included to main error JSP (error.jsp)
     * </p>
     * <H4> DEPENDING ON THE NATURE OF EXCEPTION SOME JSP MAY DO REDIRECTION TO THE MEANT PAGE OR PROVIDE URL REFERENCE </H4>
     * @param exception {@link Exception} must not be null
     * @param isCustomException {@link boolean} status of custom exception
     * @return {@link ErrorPage} returns errorPage to which redirection is to be asked for the given exception
     */
    public static ErrorPage getErrorPage(Exception exception, Boolean isCustomException, HttpServletRequest request) {
        // A custom exception decides its own error page; for other exceptions, AJAX requests get
        // the short message page and all other requests get the full page.
        if (isCustomException) {
            return ((CreatorLiveException) exception).getErrorPage();
        } else {
            return isAjaxRequest(request) ? ErrorPage.MESSAGE_PAGE : ErrorPage.FULL_PAGE;
        }
    }
    /**
     * This is to check whether Error Mail is Required or NOT
     * @return TRUE, if Mail is Required; FALSE, otherwise
     */
    public static boolean isMailRequired() {
        // Returns the value fixed at class load; it does not change for the life of the class.
        return IS_MAIL_REQUIRED;
    }

    /**
     * This is to get HTTP Error Status Code from the Given Exception
     * @param exception
     * @return HTTP status code for the exception
     */
    public static int getErrorCodeFromLiveException(Exception exception) {
        // The first matching check wins. Not-found types give 404; access, restriction, feature
        // and import exceptions give 403; maintenance mode gives 200; the two redirect types give
        // 302; everything else gives 500.
        if(exception instanceof UserNotFoundException) {
            return HttpServletResponse.SC_NOT_FOUND;
        } else if(exception instanceof AppNotFoundException) {
            return HttpServletResponse.SC_NOT_FOUND;
        } else if(exception instanceof FormNotFoundException) {
            return HttpServletResponse.SC_NOT_FOUND;
        } else if(exception instanceof ReportNotFoundException) {
            return HttpServletResponse.SC_NOT_FOUND;
        } else if(exception instanceof PageNotFoundException) {
            return HttpServletResponse.SC_NOT_FOUND;
        } else if(exception instanceof ComponentNotFoundException) {
            return HttpServletResponse.SC_NOT_FOUND;
        } else if(exception instanceof AppNotAccessibleException) {
            return HttpServletResponse.SC_FORBIDDEN;
        } else if(exception instanceof FormRestricedException) {
            return HttpServletResponse.SC_FORBIDDEN;
        } else if(exception instanceof FormNotAccessibleException) {
            return HttpServletResponse.SC_FORBIDDEN;
        } else if(exception instanceof ReportNotAccessibleException) {
            return HttpServletResponse.SC_FORBIDDEN;
        } else if(exception instanceof PageNotAccessibleException) {
            return HttpServletResponse.SC_FORBIDDEN;
        } else if(exception instanceof ComponentNotAccessibleException) {
            return HttpServletResponse.SC_FORBIDDEN;
        } else if(exception instanceof FeatureNotEnabledException) {
            return HttpServletResponse.SC_FORBIDDEN;
        } else if(exception instanceof AppInMaintenanceModeException) {
            // Maintenance mode gives 200, so its page is served as a normal response rather than
            // as an error status.
            return HttpServletResponse.SC_OK;
        } else if(exception instanceof NewLiveNotEnabledExeption) {
            return HttpServletResponse.SC_MOVED_TEMPORARILY;
        } else if(exception instanceof RedirectToCreatorappException) {
            return HttpServletResponse.SC_MOVED_TEMPORARILY;
        }else if(exception instanceof ImportDataException) {
            return HttpServletResponse.SC_FORBIDDEN;
        } 
        return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
    }

    /**
     * The live error texts of a connection error for a v2 API answer: error_title the message (left out when there is
     * none), error_description its description.
     */
    public static JSONObject getApiConnectionErrorDescription(HttpServletRequest request, Exception exception) {
        // MessagingModule fills the message and description on a new bean. Because org.json's put
        // removes a key when the value is null, error_title is left out when there is no message.
        ErrorBean bean = MessagingModule.addErrorDetails(new ErrorBean(exception, request));
        return new JSONObject().put("error_title", bean.getErrorMessage()).put("error_description", bean.getErrorDescription());
    }
}
