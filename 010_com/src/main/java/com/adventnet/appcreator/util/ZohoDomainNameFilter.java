/*
 * Lets URIs on the skip list and static resources go straight down the chain. For other requests
 * it marks pages as HTML-cacheable or not, and stores the scheme and the current user's primary
 * e-mail as request attributes. When a sharedBy parameter is present, it resolves the sharing
 * account and forwards to /access.jsp if that account is inactive. The request then continues
 * either with timing logs, when logging is enabled for that sharedBy, or under a thread name built
 * from the space, with the old name restored afterwards.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
* Filter that prepares request attributes (cache flags, user e-mail), checks that the
* sharing account is active and sets the worker thread name for the request.
*/
public class ZohoDomainNameFilter implements Filter
{
	ServletContext sc;
	FilterConfig fc; 
	private String skip=null;

	private static Logger logger = Logger.getLogger(ZohoDomainNameFilter.class.getName());
	private static Logger stackTraceLogger = Logger.getLogger("StackTraceLogger");
    
	/**
	* Sets request attributes, forwards to the access page for inactive sharing accounts
	* and passes the request down the chain.
	* @param req , res, chain
	*/
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
	{
		if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest) req).getRequestURI())){
			chain.doFilter(req, res);
			return;
		}
		if(StaticResUtil.isStaticResourceOrExcludeURI((HttpServletRequest) req)){
			chain.doFilter(req, res);
			return;
		}
		String newThreadName = null;
		String oldThreadName = null;
		String url = ((HttpServletRequest) req).getRequestURI();
		boolean cache = false;
		// The test is a substring match anywhere in the URI, so "/app/x/showPage.do" makes the
		// response cacheable.
		if(url.indexOf("showFormJson.do") != -1 || url.indexOf("showPage.do") != -1 || url.indexOf("mobileapp.do") != -1 || url.indexOf("previewStrip.do") != -1 || url.indexOf("showViewLive.do") != -1 || url.indexOf("showXml.do") != -1 || url.indexOf("showCsv.do") != -1 || url.indexOf("showJson.do") != -1 || url.indexOf("showRss.do") != -1 ||  url.indexOf("showViewRecord.do") != -1 || url.indexOf("getJsonData.do") != -1 || url.indexOf("showPermaViewHeader.do") != -1 || url.indexOf("showPermaView.do") != -1 || url.indexOf("showEmbeddedViewHeader.do") != -1 || url.indexOf("showEmbeddedView.do") != -1 || url.indexOf("liveViewHeader.do") != -1 || url.indexOf("showView.do") != -1 || url.indexOf("showViewLinkAlone.do") != -1 || url.indexOf("jsEmbed.do") != -1 || url.indexOf("mobileView.do") != -1)
		{
			cache = true;
		}
		req.setAttribute("cache_key_string", AppCreatorUtil.getScheme((HttpServletRequest) req));
		// Only non-cacheable requests get the attribute; cacheable ones are left without
		// html_cache at all.
		if(!cache){
			req.setAttribute("html_cache","false");
		}
		String emailId = null;
		// This must run before the first getParameter call, because the servlet container ignores
		// the encoding once parameters have been parsed.
		req.setCharacterEncoding("UTF-8");
		String sharedBy = req.getParameter("sharedBy");
		boolean isOrg = false;
		CreatorUser usr =CreatorIAMUtil.getCurrentUser();
		ZohoCreatorBean zohoCreatorBean;
		try{
			IAMProxy.getInstance(); 
			if(sharedBy!=null && !(((HttpServletRequest)req).getRequestURI().contains("/updateUserName.do")) && !(((HttpServletRequest)req).getRequestURI().contains("/ZICreateWorkspace.do")))
			{
				// A non-numeric sharedBy makes parseLong throw into the outer catch, which skips
				// the inactive-account check entirely.
				Long spaceId = Long.parseLong(sharedBy);
				isOrg = (Boolean)req.getAttribute("isOrg");
				Long sharedByZuid=spaceId;
				// For an org space other than -100, sharedBy is a space id, and the bean lookup
				// swaps it for the super admin's zuid. If the lookup fails, sharedByZuid stays the
				// space id.
				if(isOrg && sharedByZuid!=-100L)
				{
					try
					{
						zohoCreatorBean= (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
						sharedByZuid=zohoCreatorBean.getSuperAdminZuid();
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, "Exception while getting org superadmin "+ex);	
					}
				}
				CreatorUser curuser=usr;
				// The logged-in user is reused only when their zuid equals the sharing zuid. For
				// example, current user 5 and sharedBy zuid 7 loads user 7 instead.
				if(curuser==null || (sharedByZuid!=null && !sharedByZuid.equals(curuser.getZuid())))
				{
					curuser=CreatorIAMUtil.getUserByZuid(sharedByZuid);
				}
				// If no user is found for the zuid, the request continues unchecked.
				if(curuser!=null)
				{
					if(!curuser.isActive() )
					{
						logger.log(Level.SEVERE,"Account Status : INACTIVE");
						RequestDispatcher disp = ((HttpServletRequest)req).getSession().getServletContext().getRequestDispatcher("/access.jsp");
						// Returning after the forward keeps the rest of the chain from running on
						// a response already written by access.jsp.
						disp.forward(req, res);
						return;	
					}
				}
				// The name is computed only once the account check has passed, and it is applied
				// only in the non-logging branch below.
				newThreadName=AppCreatorUtil.getThreadName(spaceId, usr, (HttpServletRequest)req);
			}
		}catch(Exception iame){
			logger.log(Level.SEVERE,"Exception",iame);
		}
		if(usr!=null){//need to check if same zuid is there
			emailId = usr.getPrimaryEmail();
		}
		req.setAttribute("creator_EMAILID",emailId);
		// A null sharedBy never equals logSharedBy, so such requests always take the
		// thread-renaming branch.
		if(AppCreatorUtil.enableLog && AppCreatorUtil.logSharedBy.equals(sharedBy)) {
			long startTime = System.currentTimeMillis();
			try {
				if(AppCreatorUtil.enableInstLog) {
					AppCreatorUtil.isLogEnabled.set(true);
					WorkEngineUtil.isLogEnabled.set(true);
					String compName = "";
					if ( ((HttpServletRequest)req).getParameter("viewLinkName") != null){
						compName = ((HttpServletRequest)req).getParameter("viewLinkName");
					}
					AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ZohoDomainNameFilter.doFilterStart", "Starting point of the request "+url+" : "+compName);
				}
				chain.doFilter(req,res);	
				// This runs only if the chain returned normally. Any Exception or Error from the
				// timing logs is caught here, so it cannot reach the client after the response is
				// done.
				try {
					long endTime = System.currentTimeMillis();
					long timeTaken =endTime-startTime;
					String loginUser = null;
					CreatorUser currentUser = CreatorIAMUtil.getCurrentUser(); 
					if(currentUser != null) {
					loginUser = Long.toString(currentUser.getZuid());
					}
					if(AppCreatorUtil.enableStackTraceLog) {
						stackTraceLogger.log( Level.INFO,"End : {0} : Time Taken : {1} : LoginUser : {2} : SharedBy : {3}", new Object[]{url,timeTaken,loginUser,sharedBy});
					}
					if(AppCreatorUtil.enableInstLog) {
						AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ZohoDomainNameFilter.doFilterEnd", "Time taken to complete the request "+url+" for the user "+loginUser+" and sharedby is "+sharedBy);
					}
				}
				catch(Exception e)
				{
					ZohoDomainNameFilter.stackTraceLogger.log(Level.INFO, "Time Taken to complete the request:exception occurred enable logging block");
				}
				catch(Error e)
				{
					ZohoDomainNameFilter.stackTraceLogger.log(Level.INFO, "Time Taken to complete the request:error occurred enable logging block");
				}
			} finally {
				// The thread-local flags are cleared even if the chain throws, so a pooled thread
				// does not carry logging into its next request.
				AppCreatorUtil.isLogEnabled.remove();
				WorkEngineUtil.isLogEnabled.remove();
			}
		} else {
			try{
				// The old name is captured before renaming so that the finally block can restore
				// it even when the chain throws.
				oldThreadName = Thread.currentThread().getName();
				if(newThreadName != null)
				{
				    Thread.currentThread().setName(newThreadName);
				}
				logger.log(Level.FINE,"NEW THREAD NAME :: "+Thread.currentThread().getName());
				chain.doFilter(req,res);
			}finally{
				Thread.currentThread().setName(oldThreadName);
				logger.log(Level.FINE,"OLD THREAD NAME :: "+Thread.currentThread().getName());
			}
		}
	}
	
	/**
	* Stores the filter config, its servlet context and the "skip" init parameter.
	* @param filterConfig
	*/	  
	public void init(FilterConfig filterConfig)
	{
		// Only references are kept; init makes no request-time decisions here.
		fc = filterConfig;
		sc = filterConfig.getServletContext();
		skip=filterConfig.getInitParameter("skip");
	}
	
	/**
	* Clears the servlet context and filter config set in init.
	*/
	public void destroy()
	{
		sc = null;
		fc = null;
	}

}
