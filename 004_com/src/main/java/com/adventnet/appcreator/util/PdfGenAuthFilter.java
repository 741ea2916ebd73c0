/*
 * Servlet filter that, for /viewAsPdfAttachment.do requests whose ISC signature yields a service
 * name, resolves the sharedBy parameter to a space owner and stores that owner through
 * AppScriptUtil.currentUser before the request goes on. Every request continues down the chain,
 * whether this lookup runs, succeeds or fails.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class PdfGenAuthFilter implements Filter{
	private static final Logger LOGGER = Logger.getLogger(PdfGenAuthFilter.class.getName());

	
	@Override
	public void destroy() {
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpReq = (HttpServletRequest) req;
		// Listed URLs go straight on without any user being set.
		if(SpaceUtil.SKIP_URLS.contains(httpReq.getRequestURI())) 
		{
			chain.doFilter(req, res);
			return;
		}
		
		if(httpReq.getRequestURI().equals("/viewAsPdfAttachment.do") && SecurityUtil.getServiceNameFromISCSignature(SecurityRequestWrapper.getInstance(req)) != null) {
			String sharedBy = req.getParameter("sharedBy");
			try {
				Long spaceId;
				// An all-digit sharedBy is taken as the space id, and anything else as a screen
				// name resolved to its ZUID. A missing parameter throws here and is logged like
				// any other failure.
				if(sharedBy.matches("[0-9]+")) {
					spaceId = Long.parseLong(sharedBy);
				}
				else {
					spaceId = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(sharedBy).getZuid();
				}
				Long adminZid =AppCreatorUtil.getOwnerZuid(spaceId);
				CreatorUser adminUser = CreatorIAMUtil.getIAMUserObject(adminZid);
				AppScriptUtil.currentUser.set(adminUser);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception",e);
			}
		}
		chain.doFilter(req, res);
	}

}
