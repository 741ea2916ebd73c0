/*
 * Fills an ErrorBean with a localized error message and description, using keys taken from the
 * exception's simple class name in the "ErrorMessages" resource bundle for the caller's locale.
 * Custom exceptions may get a role-suffixed key. Missing or empty entries fall back to the
 * ExceptionConstants.EXCEPTION_SIMPLE_NAME key. Integration report and form exceptions build their
 * keys from suffixes they supply, and a restricted customer portal with an inactive user gets
 * portal sign-up translations instead. Placeholders such as {0} are then filled from the custom
 * exception's arguments, and getErrorMessage offers a direct single-key lookup.
 */
package com.zoho.creator.live.errorhandler;

import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.exception.form.IntegFormException;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.live.exception.report.ReportLiveException;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class MessagingModule {
    private static final String ADMIN = "admin";
    private static final String USER = "user";
    /**
     * Suffix appended to a message key to form its description key, e.g. "FooException" becomes
     * "FooException_desc".
     */
    private static final String _DESC = "_desc";
    private static final String INTEGREPORTCONNECTIONEXCEPTION = "IntegReportConnectionException";
    
    private static Logger logger = Logger.getLogger(MessagingModule.class.getName());

    /**
     * ResourceBundle.getString throws MissingResourceException for an absent key, which skips
     * straight to the catch block. The empty-text fallbacks below only cover keys that exist with
     * empty values.
     */
    private static ErrorBean addErrorDetails(ErrorBean bean,Exception ex,int userType,Locale locale){
        String errorMessage = "",errorDescription = "";
        String exceptionName = ex.getClass().getSimpleName();
        String fullKey = exceptionName;
        CreatorLiveException cle = null;
        try{
            ResourceBundle errorResource = ResourceBundle.getBundle("ErrorMessages", locale);
            Boolean isUserSpecific = Boolean.FALSE;
            if(bean.isCustomException()){
                cle = (CreatorLiveException)ex;
                if(cle.isUserSpecific()){
                    isUserSpecific = Boolean.TRUE;
                    // For example, a user-specific FooException with userType 1 looks up
                    // "FooException.admin"; with userType 5 it looks up "FooException.user".
                    fullKey = fullKey +"."+getRoleString(userType); 
                }
            } else {
                // A non-custom exception keeps its own class-name message only if that entry
                // exists and is non-empty; otherwise the generic key is used.
                if(errorResource.containsKey(fullKey)){
                    errorMessage = errorResource.getString(fullKey);
                }
                if(StringUtils.isEmpty(errorMessage)){
                    fullKey = ExceptionConstants.EXCEPTION_SIMPLE_NAME;
                }
            }
            // Custom exceptions always enter this block, because their message has not been read
            // yet.
            if(StringUtils.isEmpty(errorMessage) || (bean.isCustomerPortal() && bean.isRestrictedPortal() && !bean.isActiveUsers())){
            	if(bean.isCustomerPortal() && bean.isRestrictedPortal() && !bean.isActiveUsers()){
            		errorMessage = ClientPortalUtil.getTranslatedValue("Miscellaneous"+"zc.settings.portal.signup.notapproved", bean.getOriginalRequest(), "zc.settings.portal.signup.notapproved");
            	} else {
            		errorMessage = errorResource.getString(fullKey);
            	}
                if(StringUtils.isEmpty(errorMessage)){
                    // A user-specific key with empty text falls back to the plain class-name entry
                    // before the generic one.
                    if(isUserSpecific && errorResource.containsKey(exceptionName)){
                        errorMessage = errorResource.getString(exceptionName);
                        fullKey = exceptionName;
                    }
                    if(StringUtils.isEmpty(errorMessage)){
                        errorMessage = errorResource.getString(ExceptionConstants.EXCEPTION_SIMPLE_NAME);
                        fullKey = ExceptionConstants.EXCEPTION_SIMPLE_NAME;
                    }
                }
            }
            // The description key follows the message key, e.g. "FooException.admin_desc". If that
            // key is absent, the description comes from the generic entry.
            if(!errorResource.containsKey(fullKey+_DESC)) {
                fullKey = ExceptionConstants.EXCEPTION_SIMPLE_NAME;
            }
            if(bean.isCustomerPortal() && bean.isRestrictedPortal() && !bean.isActiveUsers()){
                errorDescription = ClientPortalUtil.getTranslatedValue("Miscellaneous"+"zc.settings.portal.signup.notapproved.desc", bean.getOriginalRequest(), "zc.settings.portal.signup.notapproved.desc");
            } else {
                if (ex instanceof IntegReportException) {
                    IntegReportException reportException = (IntegReportException) ex;
                    if (reportException.isConnectionAuthException()) {
                        String errorKeySuffix = reportException.getErrorKeySuffix();
                        // Auth failures use shared keys: "IntegReportConnectionException" plus the
                        // message suffix, and "IntegReportConnectionException_desc" plus the
                        // description suffix. A null message suffix yields a null message.
                        errorMessage = errorKeySuffix != null ? errorResource.getString(INTEGREPORTCONNECTIONEXCEPTION + reportException.getErrorKeySuffix()) : null;
                        errorDescription = errorResource.getString(INTEGREPORTCONNECTIONEXCEPTION + _DESC + reportException.getErrorDescKeySuffix());
                        bean.setIsAuthException(true);
                    } else {
                        errorDescription = ((IntegReportException) ex).getCustomErrorDescription();
                    }
                } else if (ex instanceof IntegFormException) {
                    IntegFormException formException = (IntegFormException) ex;
                    String errorKeySuffix = formException.getErrorKeySuffix();
                    IntegrationErrorKeyGenerator.IntegContext integContext = ((IntegFormException) ex).getWorkflowConnectionInfo() != null ? ((IntegFormException) ex).getWorkflowConnectionInfo().getIntegErrorContext() : null;
                    // Form-submit workflow execution is detected when the connection's error
                    // context equals INTEG_FORM_WF_EXEC. In that case the suffix itself becomes
                    // the message and the description is empty.
                    boolean isFormSubmitCase = integContext != null ? (IntegrationErrorKeyGenerator.IntegContext.INTEG_FORM_WF_EXEC.equals(((IntegFormException) ex).getWorkflowConnectionInfo().getIntegErrorContext())) : false;
                    if (!isFormSubmitCase) {
                        errorMessage = errorKeySuffix != null ? errorResource.getString(fullKey + formException.getErrorKeySuffix()) : null;
                        errorDescription = errorResource.getString(fullKey + _DESC + formException.getErrorDescKeySuffix());
                    } else {
                        errorMessage = formException.getErrorKeySuffix();
                        errorDescription = "";
                    }

                    bean.setIsAuthException(((IntegFormException) ex).isConnectionAuthException());
                } else {
                    errorDescription = errorResource.getString(fullKey + _DESC);
                }
            }
            // cle is set only when the bean marks the exception as custom, so this guard keeps the
            // argument lookups off a null reference.
            if(bean.isCustomException()){
                errorDescription = fillDynamicParamsInValue(errorDescription, cle.getErrorDescriptionArgs());
                errorMessage = fillDynamicParamsInValue(errorMessage, cle.getErrorMessageArgs());
            }
            bean.setErrorMessage(errorMessage);
            bean.setErrorDescription(errorDescription);
        }catch(MissingResourceException missingResource){
            // When a key is missing, a ReportLiveException supplies its own message and
            // description. For other exceptions the catch only logs, so this method sets no
            // message fields on the bean.
            if(bean.getException() instanceof ReportLiveException){
                ReportLiveException re =  (ReportLiveException)bean.getException();
                bean.setErrorMessage(re.getMessage());
                bean.setErrorDescription(re.getErrorDescription());
            }else{
                logger.log(Level.INFO,"Exception occured" + missingResource.getMessage(),missingResource);
            }
        }
        return bean;
    }

    /**
     * Replaces each "{i}" with arguments[i]. For example, "Field {0} exceeds {1}" with
     * ["Name","10"] becomes "Field Name exceeds 10". A null argument leaves its placeholder in
     * place, and a null array returns the text unchanged.
     */
    private static String fillDynamicParamsInValue(String valueString,String[] arguments){
        if(arguments != null){
            for(int i=0;i<arguments.length;i++){
                if(arguments[i] != null) {
                    valueString = valueString.replace("{" + i + "}", arguments[i]);
                }
            }
        }
        return valueString;
    }
    
    /**
     * Package-level entry point that reads the exception, role and locale from the bean, so the
     * bean's original request must be non-null.
     */
    static ErrorBean addErrorDetails(ErrorBean bean){
        return addErrorDetails(bean,bean.getException(),bean.getUserRole(),bean.getOriginalRequest().getLocale());
    }

    /**
     * Returns an empty string when the key is absent or the bundle fails to load; a load failure
     * is logged at SEVERE with the full stack trace.
     */
    static String getErrorMessage(String key, String[] initParams, Locale locale) {
        try {
            ResourceBundle errorResource = ResourceBundle.getBundle("ErrorMessages", locale);
            if (errorResource != null && errorResource.containsKey(key)) {
                return fillDynamicParamsInValue(errorResource.getString(key), initParams);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in loading Resource bundle in live Messaging Module :  " + ExceptionUtils.getFullStackTrace(e));
        }
        return "";
    }
        
    /**
     * Maps role ids 1, 2 and 3 to "admin" and every other id to "user", giving the suffix for
     * user-specific message keys.
     */
    private static String getRoleString(int userType){
        String roleString = "";
        if(ADMIN_ROLES.contains(userType)){
            roleString = ADMIN;
        }else{
            roleString = USER;
        }
        return roleString;
    }

    /**
     * Declared after the methods, but as a static field it is initialized when the class loads,
     * before any method can read it.
     */
    private static final List<Integer> ADMIN_ROLES = Arrays.asList(new Integer[]{Integer.valueOf(1),Integer.valueOf(3),Integer.valueOf(2)});
}
