// The request wrapper that the live and demo modes put around the servlet request.
package com.adventnet.appcreator.util;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class AppCreatorHttpRequest extends HttpServletRequestWrapper {

	/** Request modes. */
	public static final int DEMO = 1;
	public static final int LIVE_MODE_SHARE = 2;

	/** The demo account that the demo mode signs in as (set by settings). */
	public static final String DEMO_EMAILID = DataModelConstants.setting("zc.demo.email", "demo@" + DataModelConstants.BASE_DOMAIN);
	public static final String DEMO_ACCOUNT_NAME = DataModelConstants.setting("zc.demo.name", "demo");
	public static final Long DEMO_ACCOUNT_ZUID = Long.valueOf(DataModelConstants.setting("zc.demo.zuid", "-200"));

	private final HttpServletRequest originalRequest;
	private final int mode;
	private String loginUser;
	private Principal userPrincipal;

	public AppCreatorHttpRequest(HttpServletRequest request, int mode) {
		super(request);
		this.originalRequest = request;
		this.mode = mode;
	}

	public HttpServletRequest getOriginalRequest() {
		return originalRequest;
	}

	public int getMode() {
		return mode;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	/** The user set on this request, else the one of the wrapped request. */
	@Override
	public String getRemoteUser() {
		return loginUser != null ? loginUser : super.getRemoteUser();
	}

	public void setUserPrincipal(Principal userPrincipal) {
		this.userPrincipal = userPrincipal;
	}

	@Override
	public Principal getUserPrincipal() {
		return userPrincipal != null ? userPrincipal : super.getUserPrincipal();
	}
}
