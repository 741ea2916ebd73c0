/*
 * Supplies the security framework's dynamic hooks by resolving a scope-specific LiveSecurity bean
 * for each request and delegating parameter rules, file-upload rules and the X-Frame check to it.
 * Each delegating method first derives a scope from the request, then turns that into a scope id
 * for the bean lookup. The scope comes from the owner segment of a v2 API path, from the
 * ZC-ScopeName parameter, or from a portal owner found through the host name. Failures in
 * resolution or delegation are logged and yield null; for the X-Frame check they fall back to the
 * inherited behaviour.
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

public class DynamicParamHandler extends DefaultSecurityProvider{

  private static final Logger LOGGER = Logger.getLogger(DynamicParamHandler.class.getName());
  /**
   * Used both as the request parameter that carries the scope name and as the name of the
   * parameter rule that is validated early.
   */
  private static final String ZC_SCOPENAME_PARAM_NAME = "ZC-ScopeName";  

  public DynamicParamHandler(){
    super();
  }

  /**
   * If the bean lookup returned null, the delegated call throws inside the try, so the failure is
   * logged and null is returned, the same as for any exception raised by the bean itself.
   */
  public List<ParameterRule> getDynamicParameterRules(HttpServletRequest request){
    LiveSecurity liveSecurity = getSecurityBean(getScopeName(request));
    try{
      return liveSecurity.getDynamicParameterRules(request);
    }
    catch(Exception e){
      LOGGER.log(Level.INFO,e.getMessage());
      LOGGER.log(Level.INFO,e.getMessage(),e);
    }
    return null;
  }

  public UploadFileRule getDynamicFileRule(HttpServletRequest request,ActionRule actionRule,
      UploadedFileItem fileItem){
    validateRequiredParam(request);//this is to enable validation of the params required for Security on this class, even before the SecurityFilter reaches the point where the parameters are explicitly validated.
    // Scope resolution reads ZC-ScopeName, so the early validation above must run first; an
    // exception thrown by that validation is not caught and leaves this method before any bean is
    // looked up.
    LiveSecurity liveSecurity = getSecurityBean(getScopeName(request));
    try{
      return liveSecurity.getDynamicFileRule(request,fileItem);
    }
    catch(Exception e){
      LOGGER.log(Level.INFO,e.getMessage());
      LOGGER.log(Level.INFO,e.getMessage(),e);
    }
    return null;
  }

  /**
   * A Long is an owner id from portal resolution and is used as the scope id directly, e.g. 1234
   * becomes "1234"; any other value goes through AuthUtil.getScopeId. Any failure is logged at
   * SEVERE along with the scope name and yields null.
   */
  private LiveSecurity getSecurityBean(Object scopeName){
    try{
      String scopeId ;
      if(scopeName instanceof Long){
        scopeId =  scopeName+"";
      }
      else {
        scopeId = AuthUtil.getScopeId(scopeName+"").toString();
      }

      return (LiveSecurity) BeanUtil.lookup("LiveSecurity",scopeId);
    }catch(Exception excp) {
      LOGGER.log(Level.INFO,"Scope Name ::{0}",scopeName);
      LOGGER.log(Level.INFO,excp.getMessage());
      LOGGER.log(Level.SEVERE,excp.getMessage(),excp);
    }
    return null;
  }

  /**
   * Validates ZC-ScopeName ahead of the normal parameter pass, but only when the URL's action rule
   * declares it and the wrapper has not validated it yet. If getInstance throws an
   * IAMSecurityException, the request itself is used when it already is a wrapper; other
   * exceptions leave the wrapper null, so only a log line is written.
   */
  private void validateRequiredParam(HttpServletRequest request){
    SecurityRequestWrapper securityRequest = null;
    try{
      securityRequest = SecurityRequestWrapper.getInstance(request);
    }
    catch(IAMSecurityException iamEx){
      LOGGER.log(Level.INFO,"SecurityRequestWrapper.getInstance threw exception.. {0}",iamEx.getMessage());
      if(request instanceof SecurityRequestWrapper){
        securityRequest = (SecurityRequestWrapper) request;
      }
    }
    catch(Exception e){
      LOGGER.log(Level.INFO,e.getMessage(),e);
    }
    if(securityRequest != null){
      ParameterRule paramRule = securityRequest.getURLActionRule().getParameterRule(ZC_SCOPENAME_PARAM_NAME);
      if(paramRule != null){
        if(!securityRequest.isValidated(ZC_SCOPENAME_PARAM_NAME)){
          paramRule.validate(securityRequest);
          if(LOGGER.isLoggable(Level.INFO)){
            LOGGER.info("Doing early validation of ZC-ScopeName parameter..");
          }
        }
        else if(LOGGER.isLoggable(Level.INFO)){
          LOGGER.info("ZC-ScopeName parameter has already been validated..");
        }
      }
    }
    else{
      LOGGER.log(Level.INFO," securityRequest is NULL.. request is not of the type SecurityRequestWrapper, or the SecurityFilter hasn't been reached/called yet... ");
    }
  }

  /**
   * This hook and the next two throttle hooks always return null, so this handler contributes no
   * dynamic throttle rules or keys.
   */
  public List<ThrottleRule> getDynamicThrottleRuleList(HttpServletRequest request,
      ActionRule actionRule,ThrottlesRule throttlesRule,String throttlesName){
    return null;
  }


  public List<ThrottlesRule> getDynamicThrottlesRuleList(HttpServletRequest request,ActionRule actionRule){
    return null;
  }

  public String getDynamicThrottlesKey(HttpServletRequest request,ActionRule actionRule,
      ThrottlesRule throttles,String throttlesName){
    return null;
  }

  @Override
  public boolean enableXFrameTrustedCheck(HttpServletRequest request){
    LiveSecurity liveSecurity = getSecurityBean(getScopeName(request));
    // Starts as true so that a missing bean or a failing check falls through to the inherited
    // check; only an explicit false from the scope bean disables it.
    boolean enableXFrame = true;
    try {
      enableXFrame = liveSecurity.enableXFrameTrustedCheck(request);
    }
    catch(Exception ex) {
      LOGGER.log(Level.SEVERE,"Exception while checking enableXFrameTrustedCheck");
      LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
    }
    if(!enableXFrame) {
      return false;
    }
    return super.enableXFrameTrustedCheck(request);
  }


  /**
   * Returns a String scope name, or a Long owner id for some portal hosts. V2 API paths take the
   * owner from the URI, and all other requests use the ZC-ScopeName parameter, which may be null.
   */
  private Object getScopeName(HttpServletRequest request) {
    String reqURI = request.getRequestURI();
    if(isV2APIRequest(reqURI)){
      return getScopeNameFromAPIURI(reqURI);  
    }
    else {
      String scopeName = request.getParameter(ZC_SCOPENAME_PARAM_NAME);
      // For the value "portal" on a portal domain, a host under the rebranded customer-portal
      // pattern that is not a new live domain is mapped by its subdomain to the owner in the first
      // entry of its user details. That owner is returned as a Long when it is numeric and as a
      // String otherwise. Other portal hosts return the zid registered for the custom domain, and
      // if any lookup throws, the literal "portal" is returned.
      if("portal".equals(scopeName) && DomainUtil.isPortalDomain(request.getServerName())) {
        try {
          if(request.getServerName().endsWith(BusinessUtil.getRebrandValForKey("customerportaldomainpattern")) && !DomainUtil.isNewLiveDomain(request.getServerName())) {
            String appOwner = (String) ClientPortalUtil.getUserDetailsFromSubDomain(ClientPortalUtil.getSubDomainFromServerName(request.getServerName())).get(0);
            try {
              long ownerId = Long.parseLong(appOwner);
              return ownerId;
            }
            catch(Exception e) {
              return appOwner;
            }
          }
          return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(request.getServerName()).getZid();
        }
        catch(Exception e) {
          LOGGER.log(Level.SEVERE,"Exception while getting scope id",e);
        }
      }
      return scopeName;
    }
  }
  
  private boolean isV2APIRequest(String reqURI) {
    // "/api/v2/temp" is already covered by "/api/v2", so temp paths count as v2 here and are told
    // apart afterwards by isBulkOrTempAPIRequest.
    return reqURI.startsWith("/api/v2") || reqURI.startsWith("/publishapi/v2") || reqURI.startsWith("/internalapi/v2") || reqURI.startsWith("/api/bulk/v2") || reqURI.startsWith("/api/v2/temp");
  }
  
  private boolean isBulkOrTempAPIRequest(String reqURI) {
    return reqURI.startsWith("/api/bulk/v2") || reqURI.startsWith("/api/v2/temp/");
  }
  
  private String getScopeNameFromAPIURI(String reqURI) {
    // "/api/v2/ownerA/appB" splits to ["", "api", "v2", "ownerA", "appB"], so the owner is at
    // index 3. "/api/bulk/v2/ownerA/appB" and "/api/v2/temp/ownerA" each have one extra segment,
    // so the owner is at index 4.
    String[] urlParts = reqURI.split("/"); // No I18N
    //   0    1  2  3             4         5         6
    //[, api, v2, ownerName, appLinkName, reportType, ComponentName]
    //[, api, bulk, v2, ownerName, appLinkName, reportType, ComponentName]
    return (isBulkOrTempAPIRequest(reqURI)) ? urlParts[4] : urlParts[3];
  }
}
