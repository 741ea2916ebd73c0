/*
 * A Struts interceptor that vets API calls when PlatformUtil.isBookingsClient() holds and the
 * matched URL rule's OAuth scopes include "meta". It sends the rule path and the request URL to
 * BookingsUtil.checkBookingsAPIPermission. It throws APIV2Exception when that check does not allow
 * the path, and otherwise lets the invocation continue unchanged.
 */
package com.zoho.creator.service.interceptor;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.service.util.BookingsUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class BookingsAPIInterceptor implements Interceptor {

	private static Logger logger = Logger.getLogger(BookingsAPIInterceptor.class.getName());

	@Override
	public void destroy() {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {

		// Only this client type is checked, and every other request goes straight to invoke.
		if (PlatformUtil.isBookingsClient()) {
			HttpServletRequest request = ServletActionContext.getRequest();
			SecurityRequestWrapper securityRequestWrapper = SecurityRequestWrapper.getInstance(request);
			List<String> scopesList = securityRequestWrapper.getURLActionRule().getOAuthScopeList();

			// A null scope list is treated the same as one without "meta", so no permission check
			// runs.
			if (scopesList != null && scopesList.contains("meta")) {
				HashMap<String, Object> validationInput = new HashMap<String, Object>();
				validationInput.put("path", securityRequestWrapper.getURLActionRule().getPath());
				validationInput.put("url", request.getRequestURL());
				
				HashMap<String, Boolean> validationResponse = BookingsUtil.checkBookingsAPIPermission(validationInput);
				// A missing "is_allowed_path" key counts as denied, because getOrDefault falls
				// back to false.
				boolean isAllowedPath = validationResponse.getOrDefault("is_allowed_path", false);

				if (!isAllowedPath) {
					logger.log(Level.SEVERE, "[BookingsAPIInterceptor] API access denied. ValidationInput: {0}, Scopes: {1}", new Object[] {validationInput.toString(), String.join(",", scopesList)});
					// Throwing before invocation.invoke() means neither the action nor any later
					// interceptor runs.
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ZOHOBOOKINGS_UNSUPPORTED_URL_PATH);
				}
			}
		}
		
		return invocation.invoke();
	}

}
