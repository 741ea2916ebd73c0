/*
 * Servlet filter that limits requests carrying a workspace id whose feature check passes, before
 * they reach the rest of the chain. Requests whose URL action rule has an api_ url group are
 * rejected only when that group contains api_meta_write. All other such requests are redirected to
 * /userhome/dashboard unless both their rule path and HTTP method are in the allow lists. It reads
 * the SecurityRequestWrapper and the workspace id from request attributes, so earlier processing
 * must set both.
 */
package com.zoho.creator.dmo.filter;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DCMEditModeRestrictionFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(DCMEditModeRestrictionFilter.class.getName());
	/**
	 * Request attribute read for the workspace id; any attribute type is accepted and turned into
	 * text with String.valueOf.
	 */
	private static final String ZC_WORKSPACE_ID = "zc_workspace_id";
	/**
	 * A url_group starting with this prefix takes the API branch, where only meta writes are
	 * rejected and the request is never redirected.
	 */
	private static final String GROUP_API = "api_";
	private static final String GROUP_API_META_WRITE = "api_meta_write";
	public static final List<String> RESTRICTED_URLS_PREFIX =  Collections.unmodifiableList(new ArrayList<String>() {  // No I18n
			{
				add("/userhome/");//No I18n
				add("/adminapi/");//No I18n
				add("/appbuilder");//No I18n
			}
		});

	/**
	 * Matched with List.contains against the rule path, and only together with a method from
	 * ALLOWED_HTTP_METHODS; for example, GET on /notifications/getcount passes, while POST on the
	 * same path is redirected.
	 */
	public static final List<String> ALLOWED_URLS =  Collections.unmodifiableList(new ArrayList<String>() {  // No I18n
		{
			add("/userhome/([A-Za-z0-9_.-]*)/listWorkspaces");//No I18n
			add("/userhome/([A-Za-z0-9_.-]*)/listApps");//No I18n
			add("/userhome/dashboard");//No I18n
			add("/userhome/([A-Za-z0-9_.-]*)/dashboard");//No I18n
			add("/userhome/([A-Za-z0-9_.-]*)/admindashboard");//No I18n
			add("/adminapi/v1/myworkspaces");//No I18n
			add("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/userdetails");//No I18n
			add("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/planinfo");//No I18n
			add("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/webapps");//No I18n
			add("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/environments");//No I18n
			add("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/services");//No I18n
			add("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/usedappaccounts");//No I18n
			add("/notifications/getcount");//No I18n
		}
	});

	public static final List<String> ALLOWED_HTTP_METHODS =  Collections.unmodifiableList(new ArrayList<String>() {  // No I18n
		{
			add("GET");//No I18n
			add("HEAD");//No I18n
		}
	});
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		Filter.super.init(filterConfig);
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		SecurityRequestWrapper securityRequestWrapper = (SecurityRequestWrapper) request.getAttribute(SecurityRequestWrapper.class.getName());
		try
		{
			String path = securityRequestWrapper.getURLActionRulePath();
			String spaceId = request.getAttribute(ZC_WORKSPACE_ID) != null ? String.valueOf(request.getAttribute(ZC_WORKSPACE_ID)) : null;
			// The && short-circuits, so the feature check runs only when a workspace id is
			// present; without one, nothing is restricted.
			boolean blockRequest = !Objects.isNull(spaceId) && MangoBean.newBiter(spaceId).bite(LuckyLambdas.rethrow(()-> FeatureUtil.isFeatureEnabled(635)));

			if (blockRequest) {
				String urlGroup = securityRequestWrapper.getURLActionRule().getCustomAttribute("url_group");
				if (urlGroup != null && urlGroup.startsWith(GROUP_API)) {
					if(urlGroup.contains(GROUP_API_META_WRITE)){
						LOGGER.log(Level.SEVERE, "DCM Edit Restriction :: Meta write operation not allowed");
						// Thrown inside the try, this is caught by the first handler and rethrown
						// unchecked, so the generic catch below does not swallow it.
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DCM_IN_PROGRESS);
					}
				} else {
					if(!(ALLOWED_URLS.contains(path) && ALLOWED_HTTP_METHODS.contains(request.getMethod()))) {
						LOGGER.log(Level.SEVERE, "DCM Edit Restriction :: Redirected to dashboard");
						((HttpServletResponse) servletResponse).sendRedirect("/userhome/dashboard");
						// Returning here keeps the chain from running after the redirect has been
						// sent.
						return;
					}
				}
			}
		}
		catch(APIV2Exception e)
		{
			throw new RuntimeException(e);
		}
		catch (Exception e) {
			// Any other failure, such as a missing wrapper attribute, is only logged and the
			// request continues down the chain.
			LOGGER.log(Level.SEVERE, "Error while checking DCM edit mode restriction", e);
		}
		
		filterChain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {
		Filter.super.destroy();
	}

}
