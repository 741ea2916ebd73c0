/*
 * A servlet filter that prepares each request before passing it down the chain. It records whether
 * the page's HTML may be cached, stores a cache key and the logged-in user's email as request
 * attributes, and uses the sharedBy parameter to resolve the sharing account (the org superadmin
 * for orgs). If the resolved account is inactive, it forwards to the access page. The rest of the
 * chain then runs either with per-thread timing logs for one configured sharedBy value, or under a
 * thread name derived from the space that is restored afterwards.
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

public class ZohoDomainNameFilter implements Filter {
    ServletContext sc;
    FilterConfig fc;
    private String skip = null;
    private static Logger logger = Logger.getLogger(ZohoDomainNameFilter.class.getName());
    private static Logger stackTraceLogger = Logger.getLogger("StackTraceLogger");
    
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        
    	// Requests whose exact URI is in SKIP_URLS, or that are static resources, bypass all later
    	// processing, including the request attributes and thread naming.
    	if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest)req).getRequestURI())){
    		chain.doFilter(req, res);
    		return;
    	}
    	else if(StaticResUtil.isStaticResourceOrExcludeURI((HttpServletRequest)req)){
    		chain.doFilter(req, res);
    		return;
    	}
    	
    	String newThreadName = null; 
        String oldThreadName = null;
        String url = ((HttpServletRequest)req).getRequestURI(); //url by which the request came in this filter
        boolean cache = false; //whether the html of this request may be cached
        
        // Only these page, view and export actions count as cacheable. Matching is by substring
        // anywhere in the URI, so "/x/showViewRecord.do" matches both "showViewRecord.do" and
        // "showView.do".
        if(url.indexOf("showPage.do") != -1 || url.indexOf("mobileapp.do") != -1 || url.indexOf("previewStrip.do") != -1 || url.indexOf("showViewLive.do") != -1 || url.indexOf("showXml.do") != -1 || url.indexOf("showCsv.do") != -1 || url.indexOf("showJson.do") != -1 || url.indexOf("showRss.do") != -1 || url.indexOf("showViewRecord.do") != -1 || url.indexOf("getJsonData.do") != -1 || url.indexOf("showPermaViewHeader.do") != -1 || url.indexOf("showPermaView.do") != -1
        		||  url.indexOf("showEmbeddedViewHeader.do") != -1 || url.indexOf("showEmbeddedView.do") != -1 || url.indexOf("liveViewHeader.do") != -1 
        		|| url.indexOf("showView.do") != -1 || url.indexOf("showViewLinkAlone.do") != -1 || url.indexOf("jsEmbed.do") != -1 || url.indexOf("mobileView.do") != -1){
        	
        	cache = true;
        }
        
        ((HttpServletRequest)req).setAttribute("cache_key_string",AppCreatorUtil.getScheme((HttpServletRequest)req));
        // For cacheable requests html_cache is left unset; it is set to "false" only when the
        // request is not cacheable.
        if(!cache){
        	((HttpServletRequest)req).setAttribute("html_cache","false");
        }
        
        ((HttpServletRequest)req).setCharacterEncoding("UTF-8");
        String sharedBy = ((HttpServletRequest)req).getParameter("sharedBy");
        
        //getting current logged in user
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        try {
        	
        	IAMProxy.getInstance();
            
        	// The updateUserName and ZICreateWorkspace actions skip sharedBy handling even when
        	// the parameter is present.
        	if(sharedBy != null && !((HttpServletRequest)req).getRequestURI().contains("/updateUserName.do") && !((HttpServletRequest)req).getRequestURI().contains("/ZICreateWorkspace.do")) {

        		// A non-numeric sharedBy throws NumberFormatException. The outer catch logs it,
        		// and the request continues with no thread name.
        		Long spaceId = Long.parseLong(sharedBy);
        		Long sharedByZuid = spaceId;
        		//If sharedBy is an org, use the org superadmin's zuid as the sharedBy user.
        		if((Boolean)req.getAttribute("isOrg") && sharedByZuid != -100) {
						try {
							ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
							sharedByZuid = zohoCreatorBean.getSuperAdminZuid();
						} 
						catch(Exception ex) {
							logger.log(Level.SEVERE, "Exception while getting org superadmin "+ex);
						}
        		}
        		
        		CreatorUser curuser = user;
					// The current user is reused only when their zuid equals sharedByZuid;
					// otherwise the sharedBy account is fetched. The inactive check therefore
					// applies to the sharing account whenever it differs from the logged-in user.
					if (curuser == null || (sharedByZuid != null && ( ! sharedByZuid.equals(curuser.getZuid())))) {
						curuser = CreatorIAMUtil.getUserByZuid(sharedByZuid);
					}
				
					//logged in user or sharedby account is inactive, forward to access page
					if (curuser != null && ( ! curuser.isActive())) { 
						logger.log(Level.SEVERE, "Account Status : INACTIVE");
						RequestDispatcher disp = ((HttpServletRequest)req).getSession().getServletContext().getRequestDispatcher("/access.jsp");
						// Forwarding and then returning means the rest of the chain never runs for
						// this request and the thread keeps its current name.
						disp.forward(req, res);
						return;
					}
				
        		// The name is built from the original sharedBy id, not the superadmin zuid used
        		// above.
        		newThreadName = AppCreatorUtil.getThreadName(spaceId, user, (HttpServletRequest)req);
            }
        }
        catch(Exception iame) {
            logger.log(Level.SEVERE, "Exception", iame);
        }
        String emailId = null;
        if(user != null) {
            emailId = user.getPrimaryEmail();
        }
        ((HttpServletRequest)req).setAttribute("creator_EMAILID", emailId);
        
        // The timing path runs only when logging is enabled and sharedBy equals the configured
        // value. This path never renames the thread.
        if(AppCreatorUtil.enableLog && AppCreatorUtil.logSharedBy.equals(sharedBy)){
        	long startTime = System.currentTimeMillis();
        	try{
        		if(AppCreatorUtil.enableInstLog)
        		{
        			// These are thread-local flags. The finally block removes them so a pooled
        			// thread does not carry them into later requests.
        			AppCreatorUtil.isLogEnabled.set(true);
        	    	  WorkEngineUtil.isLogEnabled.set(true);
        	    	  String compName = "";
                    if(((HttpServletRequest)req).getParameter("viewLinkName") != null) {
                        compName = ((HttpServletRequest)req).getParameter("viewLinkName");
                    }
					AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ZohoDomainNameFilter.doFilterStart", "Starting point of the request " + url +" : " + compName);
        		}
        		chain.doFilter(req, res);
        		// Failures while logging after the chain are swallowed so they cannot affect the
        		// response. Exceptions thrown by chain.doFilter itself still propagate after the
        		// finally block.
        		try{
        			long endTime = System.currentTimeMillis();
            		long timeTaken = (endTime - startTime);
            		String loginUser = null;
            		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
            		if(currentUser != null){
            			loginUser = Long.toString(currentUser.getZuid());
            		}  
      		  
                    if(AppCreatorUtil.enableStackTraceLog){
                    	stackTraceLogger.log(Level.INFO,"End : {0} : Time Taken : {1} : LoginUser : {2} : SharedBy : {3}",new Object[] {url , timeTaken , loginUser ,  sharedBy});	
                    }
                    if(AppCreatorUtil.enableInstLog)
                    {
                    	AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ZohoDomainNameFilter.doFilterEnd", "Time taken to complete the request " + url +" for the user " + loginUser + " and sharedby is "+ sharedBy);
                    }
        		}
        		catch(Exception e){
        			stackTraceLogger.log(Level.INFO,"Time Taken to complete the request:exception occurred enable logging block");
        		}
        		catch(Error e){
        			stackTraceLogger.log(Level.INFO,"Time Taken to complete the request:error occurred enable logging block");
        		}	
        	}
        	finally{
        		AppCreatorUtil.isLogEnabled.remove();
        		WorkEngineUtil.isLogEnabled.remove();
        	}
        	
        }
        else{
              try{
        		// The original name is saved so the finally block can restore it even if the chain
        		// throws, keeping pooled threads from holding a per-space name.
        		oldThreadName = Thread.currentThread().getName();
        		if(newThreadName != null){
        			Thread.currentThread().setName(newThreadName);
        		}
        		logger.log(Level.FINE, "NEW THREAD NAME :: " + Thread.currentThread().getName());
                chain.doFilter(req, res);
            }
            finally{
        		Thread.currentThread().setName(oldThreadName);
        		logger.log(Level.FINE, "OLD THREAD NAME :: " + Thread.currentThread().getName());
        	}
        }
    }

    @Override
    public void init(FilterConfig filterConfig) {
        // The config and context are kept for the filter's lifetime; destroy clears them.
        fc = filterConfig;
        sc = filterConfig.getServletContext();
        skip = filterConfig.getInitParameter("skip");
    }

    @Override
    public void destroy() {
        sc = null;
        fc = null;
    }

}
