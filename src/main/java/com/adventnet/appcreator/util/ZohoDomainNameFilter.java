/*
 * Servlet filter that, for requests not on the skip list and not static resources, marks whether
 * the HTML may be cached, sets UTF-8 decoding, and checks the account named by the sharedBy
 * parameter. An inactive account is forwarded to /access.jsp. It then stores the current user's
 * email as a request attribute and passes the request down the chain. When logging is configured
 * for this sharedBy, the chain call is wrapped with timing logs and thread-local log flags;
 * otherwise the thread is renamed for the call and its name restored afterwards.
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

public class ZohoDomainNameFilter implements Filter 
{
    ServletContext sc;
    FilterConfig fc;
    private String skip = null;
    private static Logger logger = Logger.getLogger(ZohoDomainNameFilter.class.getName());
    private static Logger stackTraceLogger = Logger.getLogger("StackTraceLogger");    

    public void doFilter( ServletRequest req , ServletResponse res , FilterChain chain )
    throws IOException , ServletException
    {
    	// Skipped URIs and static resources bypass all of the work below, including the encoding,
    	// the attributes and the account check.
    	if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest)req).getRequestURI()))
    	{
    		chain.doFilter(req, res);
    		return;
    	}    
    	if(StaticResUtil.isStaticResourceOrExcludeURI((HttpServletRequest)req)){				
    		chain.doFilter(req, res);
    		return;
    	}
    	
    	String newThreadName= null;
    	String oldThreadName = null;
    	
        
        String url = ((HttpServletRequest)req).getRequestURI();
        // A request counts as cacheable when any listed action name appears anywhere in the URI;
        // for example "/app/showView.do" matches.
        boolean cache = false;
        if( (url.indexOf("showFormJson.do") != -1) ||
            (url.indexOf("showPage.do") != -1) ||
            (url.indexOf("mobileapp.do") != -1) ||
            (url.indexOf("previewStrip.do") != -1) 
           )
        {
                cache = true;
        }
        if( (url.indexOf("showViewLive.do") != -1) ||
                (url.indexOf("showXml.do") != -1) || 
                (url.indexOf("showCsv.do") != -1) ||
                (url.indexOf("showJsonApi.do") != -1) ||
                (url.indexOf("showJson.do") != -1) ||
                (url.indexOf("showRss.do") != -1) ||
                (url.indexOf("showViewRecord.do") != -1) ||
                (url.indexOf("getJsonData.do") != -1) ||
                (url.indexOf("showPermaViewHeader.do") != -1) ||
                (url.indexOf("showPermaView.do") != -1) ||
                (url.indexOf("showEmbeddedViewHeader.do") != -1) ||
                (url.indexOf("showEmbeddedView.do") != -1) ||
                (url.indexOf("liveViewHeader.do") != -1) ||
                (url.indexOf("showView.do") != -1) ||
                (url.indexOf("showViewLinkAlone.do") != -1) ||
                (url.indexOf("jsEmbed.do") != -1) ||
                (url.indexOf("mobileView.do") != -1) 
            )
        {
            cache = true;
        }
        ((HttpServletRequest)req).setAttribute("cache_key_string",AppCreatorUtil.getScheme((HttpServletRequest)req));
        
        // html_cache is set only for requests that are not cacheable; cacheable requests leave the
        // attribute unset.
        if(!cache) 
        {
            ((HttpServletRequest)req).setAttribute("html_cache","false");
        }
    	((HttpServletRequest)req).setCharacterEncoding("UTF-8");
    	// setCharacterEncoding has to run before the first getParameter call, or the parameters
    	// would not be decoded as UTF-8.
    	String sharedBy = ((HttpServletRequest)req).getParameter("sharedBy");
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        try
        {
            IAMProxy.getInstance();
            // A sharedBy value that is not a number throws here; the exception is caught below and
            // the request goes on with no new thread name.
            if(sharedBy!=null && ! ( ((HttpServletRequest)req).getRequestURI().contains("/updateUserName.do") || ((HttpServletRequest)req).getRequestURI().contains("/ZICreateWorkspace.do")) )
        	{
                Long spaceId = Long.parseLong(sharedBy); 
                Long sharedByZuid = spaceId;
                // For organisation requests, except those whose sharedBy is -100, the checked ZUID
                // becomes the org super admin's; if the lookup fails, the sharedBy value is kept.
                if((boolean)req.getAttribute("isOrg") && sharedByZuid!=-100L)
                {
	                	try{
	                		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)  BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
	                		sharedByZuid = zohoCreatorBean.getSuperAdminZuid();
	                	}catch (Exception ex) {
	                		logger.log(Level.SEVERE,"Exception while getting org superadmin "+ ex);
	                	}
	                }
					CreatorUser curuser = user;
					// The account is fetched only when there is no current user or its ZUID
					// differs; for example, current user 42 with sharedBy 42 reuses the current
					// user.
					if(curuser==null || (sharedByZuid!=null && !sharedByZuid.equals(curuser.getZuid())))
					{
					    curuser = CreatorIAMUtil.getUserByZuid(sharedByZuid);
					}
					// An inactive account is forwarded to the access page and the chain is never
					// called.
					if(null != curuser && !curuser.isActive()) 
					{
						logger.log(Level.SEVERE,"Account Status : INACTIVE");
						RequestDispatcher disp = ((HttpServletRequest)req).getSession().getServletContext().getRequestDispatcher("/access.jsp");
						disp.forward(req,res);
						return;
					}

					// The thread name is built from the raw sharedBy value, not from the org super
					// admin ZUID.
					newThreadName = AppCreatorUtil.getThreadName(spaceId, user, (HttpServletRequest)req);
					
        	}	                       
        }
        catch ( Exception iame ) 
        {
            logger.log(Level.SEVERE, "Exception", iame);
        }
        String emailId = null;
        if(user!= null)
        {
        	emailId = user.getPrimaryEmail();
        }
        ((HttpServletRequest)req).setAttribute("creator_EMAILID", emailId);
        
        // The timing branch does not rename the thread; it runs only when logging is enabled and
        // sharedBy equals the configured logSharedBy.
        if(AppCreatorUtil.enableLog && AppCreatorUtil.logSharedBy.equals(sharedBy))
        {
        	long startTime = System.currentTimeMillis();
        	try
        	{
	        	if(AppCreatorUtil.enableInstLog)
	        	{
	        		// These thread-local flags turn on timing logs further down the chain; the
	        		// finally block removes them so a pooled thread does not carry them into later
	        		// requests.
	        		AppCreatorUtil.isLogEnabled.set(true); 
					WorkEngineUtil.isLogEnabled.set(true);
	        		String compName = "";
	        		if(((HttpServletRequest)req).getParameter("viewLinkName") != null)
	        		{
	        			compName = ((HttpServletRequest)req).getParameter("viewLinkName");
	        		}
		        	AppCreatorUtil.logTime(startTime,System.currentTimeMillis(),"ZohoDomainNameFilter.doFilterStart","Starting point of the request "+url+" : "+compName);
	        	}
	        	chain.doFilter( req , res );
	        	// Failures while writing the end-of-request logs are caught, so they cannot turn
	        	// an already completed request into an error.
	        	try
	        	{
			        long endTime = System.currentTimeMillis();	        
			        long timeTaken = endTime - startTime;
			        String loginUser = null;
			        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			        if(currentUser!=null)
			        {
			        	loginUser = Long.toString(currentUser.getZuid());
			        }
			        if(AppCreatorUtil.enableStackTraceLog)
	        		{
			        	stackTraceLogger.log(Level.INFO,"End : {0} : Time Taken : {1} : LoginUser : {2} : SharedBy : {3}",new Object[]{url,timeTaken,loginUser,sharedBy});
        			}
			        
		        	if(AppCreatorUtil.enableInstLog)
		        	{
			        	AppCreatorUtil.logTime(startTime,System.currentTimeMillis(),"ZohoDomainNameFilter.doFilterEnd","Time taken to complete the request "+url+" for the user "+loginUser+" and sharedby is "+sharedBy);
		        	}
	        	}
	        	catch (Exception e)
	        	{
                    stackTraceLogger.log(Level.INFO,"Time Taken to complete the request:exception occurred enable logging block");
                }
           	    catch (Error e)
           	    {
           	    	stackTraceLogger.log(Level.INFO,"Time Taken to complete the request:error occurred enable logging block");
           	    }   	    
        	}
           	finally
           	{
           	    AppCreatorUtil.isLogEnabled.remove();
           	    WorkEngineUtil.isLogEnabled.remove();
        	}
        }
        else
        {
        	try
        	{
        		// The old name is captured before the rename and restored in finally, so a pooled
        		// thread drops the request-specific name even if the chain throws.
        		oldThreadName = Thread.currentThread().getName(); 
        		if ( newThreadName!= null )
        		{
        			Thread.currentThread().setName(newThreadName);
        		}
        		logger.log(Level.FINE,"NEW THREAD NAME :: "+ Thread.currentThread().getName());
        		chain.doFilter(req, res);
        	}
        	finally
        	{
        		Thread.currentThread().setName(oldThreadName);
        		logger.log(Level.FINE,"OLD THREAD NAME :: "+ Thread.currentThread().getName());
        	}
        }
    }
    
    public void init( FilterConfig filterConfig )
    {
        this.fc = filterConfig;
        this.sc = filterConfig.getServletContext( );
        this.skip = filterConfig.getInitParameter( "skip" );
    }
    
    public void destroy( )
    {
        this.sc = null;
        this.fc = null;
    }
}
