/*
 * Finds a scope for each request and hands parameter-rule, file-rule and X-Frame questions to the
 * LiveSecurity bean registered under that scope's id. The scope comes from the ZC-ScopeName
 * parameter, or from the host name when that parameter is "portal" on a portal host. The file-rule
 * path first validates ZC-ScopeName against the URL's own rule, because that value picks the bean.
 * Failures are logged and absorbed: the rule methods return null, and the X-Frame check falls back
 * to the superclass.
 */
package com.zoho.creator.live.security;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultSecurityProvider;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.ThrottleRule;
import com.adventnet.iam.security.ThrottlesRule;
import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/*
 * Security provider that delegates dynamic parameter and file rules
 * to the LiveSecurity bean of the request's scope.
 */
public class DynamicParamHandler extends DefaultSecurityProvider {

    private static final Logger LOGGER = Logger.getLogger(DynamicParamHandler.class.getName());
    /**
     * Request parameter that names the scope; getScopeName reads it and validateRequiredParam
     * checks it early.
     */
    private static final String ZC_SCOPENAME_PARAM_NAME = "ZC-ScopeName";

    /**
     * Finds the scope, fetches its bean and asks it for rules. A lookup that gave no bean makes
     * the call throw inside the try. That case and any bean exception are logged at INFO, and the
     * result is null.
     */
    public List<ParameterRule> getDynamicParameterRules(HttpServletRequest request) {
        Object scopeName = getScopeName(request);
        LiveSecurity liveSecurity = getSecurityBean(scopeName);
        try {
            return liveSecurity.getDynamicParameterRules(request);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage());
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        return null;
    }

    public UploadFileRule getDynamicFileRule(HttpServletRequest request, ActionRule actionRule, UploadedFileItem fileItem) {
        //getDynamicParameterRules() validate's the parameter that is in the ParameterRule. 
        //UploadRule has validations for parameters specific to the uploadrule.       
        //    If there's a validation required for the ParameterRule, this service should be validated here
        validateRequiredParam(request);

        Object scopeName = getScopeName(request);

        LiveSecurity liveSecurity = getSecurityBean(scopeName);
        try {
            return liveSecurity.getDynamicFileRule(request, fileItem);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage());
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Turns a scope into its id string and looks up the LiveSecurity bean under that id. A Long,
     * which getScopeName returns for a numeric portal owner, is used as is, so 42L becomes "42".
     * Anything else is turned into a string and mapped by AuthUtil.getScopeId; a null scope
     * becomes "null" through concatenation. Any failure is logged and yields null.
     */
    private LiveSecurity getSecurityBean(Object scopeName) {
        String scopeId;
        try {
            if (scopeName instanceof Long) {
                scopeId = scopeName + "";
            } else {
                scopeId = AuthUtil.getScopeId(scopeName + "").toString();
            }
            return (LiveSecurity) BeanUtil.lookup("LiveSecurity", scopeId);
        } catch (Exception excp) {
            LOGGER.log(Level.INFO, "Scope Name ::{0}", scopeName);
            LOGGER.log(Level.INFO, excp.getMessage());
            LOGGER.log(Level.SEVERE, excp.getMessage(), excp);
        }
        return null;
    }

    /*
     * Ensures that the ZC-ScopeName parameter is validated before we rely on it.
     */
    private void validateRequiredParam(HttpServletRequest request) {
        SecurityRequestWrapper securityRequest = null;
        try {
            // If getInstance throws IAMSecurityException, the fallback uses the request itself
            // only when it already is a wrapper; any other exception leaves securityRequest null.
            securityRequest = SecurityRequestWrapper.getInstance(request);
        } catch (IAMSecurityException iamEx) {
            LOGGER.log(Level.INFO, "SecurityRequestWrapper.getInstance threw exception.. {0}", iamEx.getMessage());
            if (request instanceof SecurityRequestWrapper) {
                securityRequest = (SecurityRequestWrapper) request;
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        if (securityRequest != null) {
            // Looks for a rule declared for ZC-ScopeName on this URL's action; when there is no
            // such rule, nothing is validated here.
            ParameterRule paramRule = securityRequest.getURLActionRule().getParameterRule(ZC_SCOPENAME_PARAM_NAME);
            if (paramRule != null) {
                // Validates only when the security layer has not already checked the parameter, so
                // it is never validated twice.
                if (!securityRequest.isValidated(ZC_SCOPENAME_PARAM_NAME)) {
                    paramRule.validate(securityRequest);
                    if (LOGGER.isLoggable(Level.INFO)) {
                        LOGGER.info("Doing early validation of ZC-ScopeName parameter..");
                    }
                } else {
                    if (LOGGER.isLoggable(Level.INFO)) {
                        LOGGER.info("ZC-ScopeName parameter has already been validated..");
                    }
                }
            }
        } else {
            LOGGER.log(Level.INFO, " securityRequest is NULL.. request is not of the type SecurityRequestWrapper, or the SecurityFilter hasn't been reached/called yet... ");
        }
    }

    /**
     * All three throttle hooks return null for every request and never consult the scope's bean.
     */
    public List<ThrottleRule> getDynamicThrottleRuleList(HttpServletRequest request, ActionRule actionRule, ThrottlesRule throttlesRule, String throttlesName) {
        return null;
    }

    public List<ThrottlesRule> getDynamicThrottlesRuleList(HttpServletRequest request, ActionRule actionRule) {
        return null;
    }

    public String getDynamicThrottlesKey(HttpServletRequest request, ActionRule actionRule, ThrottlesRule throttles, String throttlesName) {
        return null;
    }

    @Override
    public boolean enableXFrameTrustedCheck(HttpServletRequest request) {
        boolean enableXFrame = true;
        Object scopeName = getScopeName(request);
        LiveSecurity liveSecurity = getSecurityBean(scopeName);
        try {
            enableXFrame = liveSecurity.enableXFrameTrustedCheck(request);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while checking enableXFrameTrustedCheck");
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        // The default of true lets a missing or failing bean defer to the superclass. The bean can
        // only tighten the check: false from the bean returns false at once, while true still
        // needs the superclass to agree.
        if (!enableXFrame) {
            return false;
        }
        return super.enableXFrameTrustedCheck(request);
    }
    
    private Object getScopeName(HttpServletRequest request) {
        String scopeName = request.getParameter(ZC_SCOPENAME_PARAM_NAME);
        // Only the literal value "portal" on a portal-domain host triggers a lookup by host; any
        // other value, including null, is returned unchanged at the end.
        if ("portal".equals(scopeName) && DomainUtil.isPortalDomain(request.getServerName())) {
            try {
                // Hosts under the rebranded customer-portal pattern that are not new live domains
                // are resolved through the subdomain's user details; other portal hosts use the
                // custom-domain record's zid.
                if (request.getServerName().endsWith(BusinessUtil.getRebrandValForKey("customerportaldomainpattern")) && !DomainUtil.isNewLiveDomain(request.getServerName())) {
                    String sharedBy = (String) ClientPortalUtil.getUserDetailsFromSubDomain(ClientPortalUtil.getSubDomainFromServerName(request.getServerName())).get(0);
                    try {
                        // A numeric owner becomes a Long so getSecurityBean uses it directly, e.g.
                        // "1001" gives 1001L; a non-numeric value fails to parse and is returned
                        // as a String.
                        return Long.parseLong(sharedBy);
                    }
                    catch (Exception ex) {
                        //Do nothing
                    }
                    return sharedBy;
                }
                return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(request.getServerName()).getZid();
            }
            catch (Exception ex) {
                // On any lookup failure the method falls through and returns the raw "portal"
                // value.
                LOGGER.log(Level.SEVERE, "Exception while getting scope id", ex);
            }
        }
        return scopeName;
    }
    
}
