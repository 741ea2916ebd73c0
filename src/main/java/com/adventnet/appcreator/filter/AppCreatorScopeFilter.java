/*
 * Servlet filter that either sends a request through a scope connection keyed by the sharedBy
 * request attribute or passes it straight down the chain. A request bypasses scope handling when
 * its URI extension is listed in the skip init parameter. It also bypasses it when sharedBy names
 * an account whose space status is 0 and the URL is an unreserved space URL. On a platform server,
 * sharedBy may be replaced by a service-org id found for the logged-in user. A non-blank sharedBy
 * then selects an AppCreatorScopeFilterBean, whose connectScope takes over the request. init must
 * run first, since it builds the skip set.
 */
package com.adventnet.appcreator.filter;

import com.adventnet.appcreator.bean.AppCreatorScopeFilterBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class AppCreatorScopeFilter implements Filter {

	protected static Logger logger = Logger.getLogger(AppCreatorScopeFilter.class.getName());

	/**
	 * Built once in init and only read afterwards by isSkipUrl on each request.
	 */
	private HashSet<String> skip_urls;

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		boolean skipScopeConnection = false;
		String sharedBy = (String) request.getAttribute("sharedBy");
		try {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			if (sharedBy != null && !sharedBy.isEmpty()) {
				if (SpaceUtil.isC6Account(Long.valueOf(sharedBy))) {
					Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy));
					if (creatorUserId != null) {
						ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
						skipScopeConnection = spaceDetails != null && spaceDetails.getStatus() == 0
								&& SpaceUtil.isSpaceUnreservedURL((HttpServletRequest) request);
					}
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a non-numeric sharedBy, leaves skipScopeConnection false,
			// so the request continues to the scope path; only sharedBy is logged, not the
			// exception.
			logger.log(Level.SEVERE, "Exception occurred while checking skip Scope Connection - {0}", sharedBy);
		}

		if (isSkipUrl((HttpServletRequest) request) || skipScopeConnection) {
			chain.doFilter(request, response);
			return;
		}
		else {
			try {
				PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
				if(DataModelConstants.IS_PLATFORM_SERVER && !request.getServerName().endsWith("buildLabel.jsp")) {
					logger.log(Level.INFO, "[ZCP_LIVE_REQUESTS] PLATFORM REQUESTS INSIDE LIVE SERVERS");
					ZCUsers curUser = null;
					try {
						// A null or non-numeric sharedBy makes parseLong throw
						// NumberFormatException, which leaves curUser null and leads into the
						// service-org lookup below.
						curUser = pMMb.getZCUsersByZuid(Long.parseLong(sharedBy));
					} catch (NumberFormatException nfe) {
					}
					if(curUser == null || !curUser.isObjectValid()
								|| (curUser.isObjectValid()
								&& curUser.isServiceCreatorClientAccount())){
						ServiceOrgAPI ServiceOrgApiObj = IAMProxy.getInstance().getServiceOrgAPI();
						List<ServiceOrg> serviceOrgs = ServiceOrgApiObj.getAllServiceOrgs(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						if(serviceOrgs != null && !serviceOrgs.isEmpty()) {
							Iterator<ServiceOrg> serviceOrgIterator = serviceOrgs.iterator();
							// Each org whose id maps to a developer account overwrites sharedBy
							// and the request attribute, so the last match in list order wins.
							while(serviceOrgIterator.hasNext()) {
								ServiceOrg serviceOrg = serviceOrgIterator.next();
								ZCUsers zcusers = pMMb.getZCUsersByZuid(Long.parseLong(serviceOrg.getZsoid()));
								if(zcusers != null && zcusers.isCreatorDeveloperAccount()) {
									sharedBy = serviceOrg.getZsoid();
									logger.log(Level.SEVERE, "sharedby - {0}", sharedBy);
									request.setAttribute("sharedBy", sharedBy);
								}
							}
						}
					}
				}
				// Null, empty or whitespace-only sharedBy passes the request on without any scope
				// connection.
				if (!StringUtils.isNotBlank(sharedBy)) {
					chain.doFilter(request, response);
					return;
				}
				try {
					logger.log(Level.SEVERE, " Connecting Scope --> " + sharedBy);
					AppCreatorScopeFilterBean bean = (AppCreatorScopeFilterBean) BeanUtil
							.lookup("AppCreatorScopeFilterBean", sharedBy);
					// connectScope is handed the chain; returning right after keeps this filter
					// from invoking the chain a second time.
					bean.connectScope(request, response, chain);
					return;
				} catch (IOException e) {
					throw e;
				} catch (ServletException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} catch (IOException | ServletException ex) {
				logger.log(Level.SEVERE, "Exception occurred ", ex);
				throw ex;
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception occurred ", ex);
				throw new ServletException(ex);
			}
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		String skip = filterConfig.getInitParameter("skip");
		skip_urls = new HashSet<String>();
		// Entries are not trimmed, so "css, js" stores " js", which never matches an extension.
		if (StringUtils.isNotBlank(skip)) {
			String[] extentions = skip.split(",");
			for (int i = 0; i < extentions.length; i++) {
				String extn = extentions[i];
				skip_urls.add(extn);
			}
		}
	}

	private boolean isSkipUrl(HttpServletRequest req) {
		String url = req.getRequestURI();
		// For "/app/logo.png" the tokens are "/app/logo" and "png", so "png" is looked up; a URI
		// with no dot is compared as a whole.
		String tokens[] = url.split("\\.");
		String extn = tokens[tokens.length - 1];
		return skip_urls.contains(extn);
	}

}
