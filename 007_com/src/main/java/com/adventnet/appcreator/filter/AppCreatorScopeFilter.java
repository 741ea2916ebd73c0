/*
 * Decides for each request whether to pass it straight down the chain or to send it through an
 * AppCreatorScopeFilterBean looked up for the sharedBy request attribute. Two kinds of request go
 * straight down the chain: those whose URI extension is in the skip list built in init, and those
 * whose sharer is a C6 account with no space on an unreserved URL. On the platform server,
 * sharedBy may first be replaced by a developer-account service org of the logged-in user, and the
 * request attribute is updated to match.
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

import org.apache.commons.lang3.StringUtils;

public class AppCreatorScopeFilter implements Filter
{
	protected static Logger logger = Logger.getLogger(AppCreatorScopeFilter.class.getName());
	/**
	 * Extensions from the comma-separated "skip" init parameter; the set is filled once in init
	 * and is only read afterwards, by isSkipUrl.
	 */
	private HashSet<String> skip_urls;

	@Override
	public void destroy()
	{
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		// Stays false unless every check in the block below succeeds; a non-numeric sharedBy makes
		// Long.valueOf throw, which is logged and leaves it false.
		boolean skipScopeConnection = false;
		String  sharedBy = (String)request.getAttribute("sharedBy");
		try
		{
			PublicUserMetaManagerBean  pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			if (sharedBy != null && !sharedBy.isEmpty() && SpaceUtil.isC6Account(Long.valueOf(sharedBy)))
			{
				Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy));
				if(creatorUserId != null)
				{
					ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
					// The space record, a NO_SPACE status and an unreserved URL are all required;
					// if any one is missing, the scope connection still runs.
					skipScopeConnection = spaceDetails != null && spaceDetails.getStatus() == SpaceUtil.NO_SPACE && SpaceUtil.isSpaceUnreservedURL((HttpServletRequest)request);
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception occurred while checking skip Scope Connection - {0}",sharedBy);
		}
		if (this.isSkipUrl((HttpServletRequest) request) || skipScopeConnection)
		{
			chain.doFilter(request, response);
			return;
		}
		try
		{
			PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
			if(DataModelConstants.IS_PLATFORM_SERVER && sharedBy != null && !sharedBy.isEmpty() && !((HttpServletRequest) request).getRequestURI().endsWith("buildLabel.jsp"))
			{
				logger.log(Level.INFO, "[ZCP_LIVE_REQUESTS] PLATFORM REQUESTS INSIDE LIVE SERVERS");
				ZCUsers curUser = pMMb.getZCUsersBySpaceId(Long.parseLong(sharedBy));
				
				// Looks for a substitute space in three cases: the sharer has no ZCUsers record,
				// has no workspace, or has a workspace that is a service creator client account.
				if(curUser == null || !curUser.isWorkspaceCreated() || (curUser.isWorkspaceCreated() && curUser.isServiceCreatorClientAccount()))
				{
					ServiceOrgAPI ServiceOrgApiObj = IAMProxy.getInstance().getServiceOrgAPI();
					List<ServiceOrg> serviceOrgs = ServiceOrgApiObj.getAllServiceOrgs(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					if (serviceOrgs != null && !serviceOrgs.isEmpty())
					{
						Iterator<ServiceOrg> serviceOrgIterator = serviceOrgs.iterator();
						// Each developer-account org overwrites sharedBy, so when several orgs
						// match, the last one in list order is kept.
						while (serviceOrgIterator.hasNext())
						{
							ServiceOrg serviceOrg = serviceOrgIterator.next();
							ZCUsers zcusers = pMMb.getZCUsersBySpaceId(Long.parseLong(serviceOrg.getZsoid()));
							if (zcusers != null && zcusers.isCreatorDeveloperAccount())
							{
								sharedBy = serviceOrg.getZsoid();
								logger.log(Level.SEVERE, "sharedby - {0}", sharedBy);
								request.setAttribute("sharedBy", sharedBy);
							}
						}
					}
				}
			}
			// A blank sharedBy, including null, means there is no scope to connect, so the request
			// passes on unchanged.
			if (!StringUtils.isNotBlank(sharedBy)) 
			{
				chain.doFilter(request, response);
				return;
			}
			else 
			{
				try 
				{
					logger.log(Level.SEVERE, " Connecting Scope --> " + sharedBy);
					// The bean is looked up by the sharedBy value and is handed the chain, so
					// continuing the request is left to connectScope.
					AppCreatorScopeFilterBean bean = (AppCreatorScopeFilterBean) BeanUtil.lookup("AppCreatorScopeFilterBean", sharedBy);
					bean.connectScope(request, response, chain);
				} 
				catch (java.io.IOException e) 
				{
					throw e;
				} 
				catch (ServletException e) 
				{
					throw e;
				}
				catch (Exception e) 
				{
					throw new RuntimeException(e);
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception occurred ", e);
			return;
		} 		
		
	}
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException 
	{
		String skip = filterConfig.getInitParameter("skip");
		skip_urls = new HashSet<String>();
		if (StringUtils.isNotBlank(skip)) 
		{
			// Entries are stored exactly as split, without trimming, so "js, css" stores "js" and
			// " css".
			String[] extentions = skip.split(",");
			for (int i = 0, l = extentions.length; i < l; i++) 
			{
				String extn = extentions[i];
				skip_urls.add(extn);
			}
		}
	}

	private boolean isSkipUrl(HttpServletRequest req) 
	{
		String url = req.getRequestURI();
		// The extension is the text after the last dot: "/app/page.jsp" yields "jsp", while a URI
		// with no dot yields the whole URI.
		String[] tokens = url.split("\\.");
		String extn = tokens[tokens.length - 1];
		return skip_urls.contains(extn);
	}				
}
