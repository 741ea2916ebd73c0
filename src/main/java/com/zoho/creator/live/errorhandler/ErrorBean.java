/*
 * Holds one error being rendered: the exception, the request that reported it and the request it
 * came from. The constructor marks whether the exception is a CreatorLiveException, then loads
 * login and portal state from the original request's "ZC-VARIABLES" attribute. Last, it passes
 * itself to MessagingModule.addErrorDetails, so that call sees all loaded fields. ErrorPageModule
 * reads the bean to choose and fill a template. getServiceURL builds the redirect URL that the
 * sign-in page returns to.
 */
package com.zoho.creator.live.errorhandler;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.util.LiveUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

class ErrorBean {
	
	private static Logger logger = Logger.getLogger(ErrorBean.class.getName());
	
	private Exception exception = null;
	/**
	 * These Boolean flags stay null until set: the portal flags only when Variables with a login
	 * exist, and the active-user flag only for a restricted customer portal.
	 */
	private Boolean isCustomException = null;
	private Boolean isPublicLogin = null;
	private Boolean isCustomerPortal = null;
	private Boolean isRestrictedPortal = null;
	private Boolean isActiveUsers = null;
	private boolean isAuthException = false;

	
	/**
	 * errorRequest is the request given to the constructor. originalRequest is the one carried by
	 * a CreatorLiveException, or errorRequest itself for any other exception.
	 */
	private HttpServletRequest errorRequest = null;
	private HttpServletRequest originalRequest = null;

	private String errorMessage = "";
	private String errorDescription = "";
	
	private CreatorUser loginUser = null;

	private Integer userRole = null;
	ErrorBean(Exception exception, HttpServletRequest request) {
		this.exception = exception;
		errorRequest = request;
		isCustomException = this.exception instanceof CreatorLiveException;
		loadProperties();
	}
	
	/**
	 * originalRequest must be chosen first, because the login state is read from its attributes.
	 * With Variables and a login, the zuid comes from them; otherwise it comes from the current
	 * IAM user, if any. isPublicLogin is true only when that zuid equals -100; no zuid gives
	 * false. Failures while checking customer activity are logged, and the flag is left unset.
	 */
	private void loadProperties() {
		if(isCustomException) {
			loginUser = ((CreatorLiveException) exception).getCurrentUser();
			userRole = ((CreatorLiveException) exception).getUserRole();
			originalRequest = ((CreatorLiveException) exception).getCurrentRequest();
		} else {
			originalRequest = errorRequest;
		}
		Long loginZuid = null;
		Variables variables = (Variables)originalRequest.getAttribute("ZC-VARIABLES");
		if(variables != null && variables.getLogin() != null) {
			loginZuid = variables.getLogin().getLoginZuid();
			setIsCustomerPortal(variables.isCustomerPortal());
			setIsRestrictedPortal((Boolean)originalRequest.getAttribute("isRestrictedPortal"));
			
			Long scopeId = variables.getScope().getScopeId();
			try {
				if(isCustomerPortal() && isRestrictedPortal()) {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",scopeId.toString());
					Boolean isUserActive = zohoCreatorBean.isCustomerActive(loginZuid);
					setIsActiveUsers(isUserActive);
				}
			}catch(Exception e) {
				logger.log(Level.SEVERE,"Exception in fetching meta object",e);
			}
		} else if(CreatorIAMUtil.getCurrentUser() != null) {
			loginZuid = CreatorIAMUtil.getCurrentZuid();
		}
		isPublicLogin = loginZuid != null && loginZuid.equals(-100L);
		MessagingModule.addErrorDetails(this);
	}
	
	public Boolean isCustomException() {
		return isCustomException;
	}
	
	public Boolean isPublicLogin() {
		return isPublicLogin;
	}
	
	public Exception getException() {
		return exception;
	}
	
	/**
	 * A plain Exception fails the cast. The exception is then caught and logged, and null is
	 * returned.
	 */
	public CreatorLiveException getCustomException() {
		try {
			return (CreatorLiveException) exception;
		} catch(Exception e) {
			logger.severe(e.getMessage());
			return null;
		}
	}
	
	public HttpServletRequest getErrorRequest() {
		return errorRequest;
	}
	
	public HttpServletRequest getOriginalRequest() {
		return originalRequest;
	}
	
	public CreatorUser getLoginUser() {
		return loginUser;
	}
	
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	/**
	 * An unset role reads as 0.
	 */
	public int getUserRole() {
		return userRole == null ? 0 : userRole;
	}
	
	/**
	 * Builds prefix/scopeName/appLinkName/RedirectAction?serviceUrl= followed by the prefix and
	 * the request URI with its first "/app/" removed. For example, URI "/app/s/a/form" gives
	 * ".../s/a/RedirectAction?serviceUrl=<prefix>/s/a/form". Without Variables, the placeholder
	 * path segments "userName" and "applicationLinkName" are used and the case is logged.
	 */
	public String getServiceURL() {
		StringBuffer serviceURL = new StringBuffer(LiveUtil.getServerPrefix(originalRequest));
		Variables variables = (Variables)originalRequest.getAttribute("ZC-VARIABLES");
		if(variables != null){
			serviceURL.append("/").append(variables.getScope().getScopeName()).append("/").append(variables.getApplication().getAppLinkName());
		}else{
			logger.log(Level.SEVERE,"Variables is NULL !!"+System.lineSeparator()+" Request URL is " + originalRequest.getRequestURI());
			serviceURL.append("/").append("userName").append("/").append("applicationLinkName");
		}
	
		serviceURL.append("/RedirectAction?serviceUrl=");
		serviceURL.append(LiveUtil.getServerPrefix(originalRequest));
		serviceURL.append(originalRequest.getRequestURI().replaceFirst("/app/", "/"));
		String queryString = originalRequest.getQueryString();
		if(StringUtils.isNotEmpty(queryString)) {
			// ZC-AddedParams holds colon-separated parameter names. Each non-empty name, and then
			// ZC-AddedParams itself, is passed with the query string to excludeQueryParams.
			String addedParams = originalRequest.getParameter("ZC-AddedParams");
			if(StringUtils.isNotEmpty(addedParams)) {
				String splits[] = addedParams.split(":");
				if(splits != null) {
					int length = splits.length;
					if(length > 0) {
						for(int i=0; i<length; i++) {
							String s = splits[i];
							if(StringUtils.isNotEmpty(s)) {
								queryString = AppCreatorUtil.excludeQueryParams(s, queryString);
							}
						}
					}
				}
				queryString = AppCreatorUtil.excludeQueryParams("ZC-AddedParams", queryString);
			}
		}
		queryString = StringUtils.isNotEmpty(queryString) ? queryString : "";
		// The wt=_proceed marker is kept and joined with "&" when needed. For example, "a=1"
		// becomes "a=1&wt=_proceed", and an empty query becomes "wt=_proceed".
		if (originalRequest.getParameter("wt") != null && originalRequest.getParameter("wt").equals("_proceed")) {
			if(!queryString.isEmpty() && !queryString.endsWith("&")) {
				queryString = queryString + "&";
			}
			queryString = queryString + "wt=_proceed";
		}
		if (StringUtils.isNotEmpty(queryString)) {
			try {
				// The query is URL-encoded twice, so its "&" and "=" stay inside the serviceUrl
				// value rather than becoming parameters of RedirectAction. If encoding fails, the
				// query is appended as it stood before the failing step.
				queryString = IAMEncoder.encodeURL(queryString);
				queryString = IAMEncoder.encodeURL(queryString);
			} catch (Exception e) {
	            logger.log(Level.SEVERE, "Exception while encoding :: " + e.getMessage(), e);
			}
			serviceURL.append(queryString.startsWith("?") ? "" : "?").append(queryString);
		}
		logger.log(Level.SEVERE, "The service URL is {0}", String.valueOf(serviceURL));
		return serviceURL.toString();
	}

	public Boolean isCustomerPortal() {
		return isCustomerPortal;
	}

	public void setIsCustomerPortal(Boolean isCustomerPortal) {
		this.isCustomerPortal = isCustomerPortal;
	}

	public Boolean isRestrictedPortal() {
		return isRestrictedPortal;
	}

	public void setIsRestrictedPortal(Boolean isRestrictedPortal) {
		this.isRestrictedPortal = isRestrictedPortal;
	}
	
	public Boolean isActiveUsers() {
		return isActiveUsers;
	}

	public void setIsActiveUsers(Boolean isActiveUsers) {
		this.isActiveUsers = isActiveUsers;
	}

	/**
	 * True when the error came from a failed authorization of an integration (connection).
	 */
	public boolean isAuthException() {
		return isAuthException;
	}

	public void setIsAuthException(boolean isAuthException) {
		this.isAuthException = isAuthException;
	}
}
