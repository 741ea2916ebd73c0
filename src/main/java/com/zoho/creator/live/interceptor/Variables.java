/*
 * Prepares per-request state before a Struts action runs. It first builds a parameter map from the
 * action config. A "skipFilter" value of true bypasses everything else, including the read-only
 * check. After that come, in order: a redirect for an expired org trial, an optional switch of the
 * current user for edit support, AuthUtil.initPublicVariables, and setting up the app link name
 * and Deluge delete tracker. A server in read-only mode then rejects write or possibly-write
 * requests with WriteOperationInROException, and the action runs only if none of these steps
 * redirected or threw.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.exception.general.WriteOperationInROException;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.workflow.DelugeCRUDStmtTracker;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.struts2.ServletActionContext;

public class Variables implements Interceptor {

  private static final long serialVersionUID = -5465253167713523547L;
  private static final Logger LOGGER = Logger.getLogger(Variables.class.getName());
  
  public void destroy() {}

  public String intercept(ActionInvocation invocation) throws Exception {
	  
	long start = System.currentTimeMillis();
	  
    HttpServletRequest request = ServletActionContext.getRequest();
    HttpServletResponse response= ServletActionContext.getResponse();
    // In live, edit and API packages this is a copy enriched with ActionContext values; in other
    // packages it is the config map itself.
    Map<String, String> params = getContextParams(invocation);
    // A missing value counts as false.
    boolean skipFilter = params.get("skipFilter")!=null?Boolean.parseBoolean(params.get("skipFilter")):false;//No I18N
    if(skipFilter){
    	return invocation.invoke();
    }
    String sharedBy = params.get("scopeName");//No I18N
    String appLinkName = params.get("appLinkName");//No I18N
    
    
 // Zoho One related changes starts...
    boolean isC6Account = false;
    boolean isZCPlatform = DataModelConstants.IS_PLATFORM_SERVER;
    ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
    
    // isC6Account becomes true only when the account type is non-null and isCreatorPlus() holds.
    if(zoOrg != null) {
    	if(zoOrg.getAccountType() != null && zoOrg.isCreatorPlus()) {
    		isC6Account = true;
    	}
    	LOGGER.log(Level.INFO, "[CREATOR_PLUS_TESTING] [{0}][{1}] - Org ID : {2} and Account type : {3}", new Object[]{sharedBy, appLinkName, zoOrg.getOrgId(), zoOrg.getAccountType()});//No I18N
    	
    	// The redirect to the org's URL happens only when a redirect URL is set and the account is
    	// not the creator-plus kind; it ends the request before any thread state below is set.
    	if(zoOrg.getRedirectURL() != null && !isC6Account) {	//if Zoho One trial expired
    		LOGGER.log(Level.INFO, "ZOHO_ONE :: Trial Expired : Redirecting to - " + zoOrg.getRedirectURL());//No I18N
    		response.sendRedirect(zoOrg.getRedirectURL());
    		return null;
    	}
    }
//  Zoho One related changes ends...
    
    request.setAttribute("isZCPlatform", isZCPlatform);
    
    //Resetting c5 account variables...
	LiveUtil.checkC5AccountProperty.set(true);
    
    // The edit-support check needs both a scope name and an app link name.
    if(sharedBy != null && appLinkName != null) {
    	try {
	    	// A numeric scope name is used as the scope id directly; otherwise the screen name is
	    	// resolved to its id through SpaceUtil.
	    	String scopeIdVal = NumberUtils.isNumber(sharedBy) ? sharedBy : String.valueOf(SpaceUtil.getZidFromScreenName(sharedBy));
	    	
	    	ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeIdVal);//No I18N
	    	
	    	// Any exception in this block is only logged by the catch below, and the request
	    	// continues without a user switch.
	    	ZCAppResource zcAppResource = zcBean.getResource(zcBean.getApplication(appLinkName).getApplicationId());
	    	if( zcAppResource != null && zcAppResource.isEditAccessEnabled() ) {
	    		
	    		String email = AppCreatorUtil.getLoginUserEmail();
	    		String domain = ShareUtil.getDomainName(email);
	    		LOGGER.log(Level.SEVERE, "EDITSUPPORT_DOMAIN_CHECK :: loginUserDomain - {0}, isZodoorDomain - {1}, SharedBy - {2}", new Object[]{domain, BusinessUtil.getRebrandValForKey("zodoordomainname").equals(domain), scopeIdVal});
	    		
	    		String editSupportProxyServerNames = BusinessUtil.getRebrandValForKey("editsupportproxyservernames");
	    		// split(",") does not trim, so an entry written with a space after the comma will
	    		// not equal a server name.
	    		List<String> names = Arrays.asList(editSupportProxyServerNames.split(","));//No J18N
	    		// The switch needs the login domain to equal "zodoordomainname" or the server name
	    		// to be in the proxy list, and the user must hold one of the four roles.
	    		if( (domain.equals(BusinessUtil.getRebrandValForKey("zodoordomainname")) || names.contains(request.getServerName())) && ( request.isUserInRole("creatorAdmin") || request.isUserInRole("creatorSupportAdmin") || request.isUserInRole("creatorEditSupport") || request.isUserInRole("bookingsAdmin"))) { //No I18N
	    			
	    			LOGGER.log(Level.SEVERE, "EDIT_SUPPORT_ENABLED");//No I18N
	    			
    		    	CreatorIAMUtil.switchCurrentUser(-104L);
    			}
	    	}
    	}
    	catch(Exception ex) {
    		LOGGER.log(Level.SEVERE, "EditSupport Proxy Error : " + ex.getMessage());//No I18N
    	}
    }
    
    // Runs for every request that was not skipped or redirected, after any user switch above.
    AuthUtil.initPublicVariables(request, params);
    
    if( appLinkName != null ){
	    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
    }
    // A tracker is created only when none is set yet; an existing one is reused.
    if(AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() == null) {
        	AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.set(new DelugeCRUDStmtTracker());
    }
    
     boolean isReadOnlyMode =  ConfigUtil.getIsReadOnlyMode();
    String errorDescription;
    // Evaluation stops early, so the action-config flag is consulted only when the URL action rule
    // does not already mark a write.
    if( isReadOnlyMode &&
    	(isWriteOperation(request) || isPossibleWriteOperation(invocation))) {
    	if(LOGGER.isLoggable(Level.INFO)) {
    		LOGGER.log(Level.INFO, "Request with URI "+request.getRequestURI()+" blocked from proceeding in RO server..");
    	}
    	// A configured, translated message is used when available; otherwise the exception is
    	// thrown without one.
    	errorDescription = getPossibleWriteOperationMessage(invocation);
    	if(StringUtils.isNotEmpty(errorDescription)) {
    		throw new WriteOperationInROException(errorDescription);
    	}
    	else {
    		throw new WriteOperationInROException();
    	}
    }
    
    LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for interceptor Variable "+(System.currentTimeMillis()-start));

    return invocation.invoke();
  }

  public void init() {}
  
  /**
   * Any failure, including a missing security wrapper, yields false, so that request is not
   * blocked here.
   */
  private static boolean isWriteOperation(HttpServletRequest request){
    try {
      boolean isWriteOperation = SecurityRequestWrapper.getInstance(request).getURLActionRule().isWriteOperation();
      if(isWriteOperation && LOGGER.isLoggable(Level.INFO)) {
    	  LOGGER.log(Level.INFO, "Request with URI "+request.getRequestURI()+" is a write request nn RO mode ::: ");
      }
      return isWriteOperation;
    } catch (IAMSecurityException iame) {
      LOGGER.log(Level.SEVERE, "Request has no SecurityRequest instance ::: "+iame.getMessage(), iame);
	 return false;
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
	 return false;
    }
  }
  
  private static boolean isPossibleWriteOperation(ActionInvocation actionInvocation){
	  try {
		  // Boolean.valueOf(String) is true only for "true", ignoring case; a missing param gives
		  // null and so false.
		  return Boolean.valueOf((String)actionInvocation.getProxy().getConfig().getParams().get("possibleWriteOperation"));
	  }
	  catch(Exception e) {
		  LOGGER.log(Level.SEVERE, e.getMessage(), e);
		  return false;
	  }
  }
  
  /**
   * The message comes from the "readOnlyErrorKey" action param translated in the "Miscellaneous"
   * group; a result that is empty or equal to the key gives null.
   */
  private static String getPossibleWriteOperationMessage(ActionInvocation actionInvocation){
	  try {
		  String descriptionKey = (String)actionInvocation.getProxy().getConfig().getParams().get("readOnlyErrorKey");
		  if(StringUtils.isNotEmpty(descriptionKey)) {
			  String translatedDescription = LiveUtil.getTranslatedValue(descriptionKey, "Miscellaneous", null, false);
			  if(StringUtils.isNotEmpty(translatedDescription) && !translatedDescription.equals(descriptionKey)) {
				  return translatedDescription;
			  }
			  else {
				  return null;
			  }
		  }
		  else {
			  return null;
		  }
	  }
	  catch(Exception e) {
		  LOGGER.log(Level.SEVERE, e.getMessage(), e);
		  return null;
	  }
  }
  
  /**
   * For the live, edit and API packages the config params are copied into a new map, so adding the
   * five ActionContext values leaves the config untouched; productionAppId is converted with
   * toString. Other packages get the config map unchanged, without those five values.
   */
  private static Map<String, String> getContextParams(ActionInvocation invocation) {
	  String context = invocation.getProxy().getConfig().getPackageName();
	  if("livemode_package".equals(context) || "editmode_package".equals(context) || DataModelConstants.API_PACKAGES.contains(context)) {
		  Map<String, String> params = new HashMap<>();
		  params.putAll(invocation.getProxy().getConfig().getParams());
		  params.put("appLinkName", (String)ActionContext.getContext().get("appLinkName"));
		  params.put("productionAppName", (String)ActionContext.getContext().get("productionAppName"));
		  params.put("productionAppId", ActionContext.getContext().get("productionAppId") != null ? ActionContext.getContext().get("productionAppId").toString() : null);
		  params.put("productionAppDisplayName", (String)ActionContext.getContext().get("productionAppDisplayName"));
		  params.put("environmentName", (String)ActionContext.getContext().get("environmentName"));
		  return params;
	  }
	  else {
		  return invocation.getProxy().getConfig().getParams();
	  }
  }
}
