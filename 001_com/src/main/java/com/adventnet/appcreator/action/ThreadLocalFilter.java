/*
 * Servlet filter that sets up and tears down per-thread state around each request. It resets all
 * AppScriptUtil thread locals and records the client IP and request details. When the security
 * wrapper's URL rule matches a cache-violation entry, it marks the request as violated and
 * collects the rule's droppable cache segments into a thread-local set before the chain runs.
 * After the chain it calls ResourceTracker.checkForLeak, and its finally block post-processes
 * logging, resets the thread locals again and logs request URIs that contain unusual characters.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.commons.util.ResourceTracker;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.urlgoverning.CacheViolation;

import java.io.IOException;
import java.util.HashSet;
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

public class ThreadLocalFilter implements Filter
{
    private static final Logger LOGGER = Logger.getLogger(ThreadLocalFilter.class.getName());
    private static final String WRITE_URI = "Creator_Write_Uri :: {0}";
    /**
     * Message pattern whose {0} is filled with the request URI by LOGGER.log(Level, String,
     * Object).
     */
    private static final String REQUEST_URI = "Creator_Non_Standard_Uri :: {0}";
    public void init(FilterConfig filterConfig) throws ServletException
    {
    }
    
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Cleared first so values left on this thread by an earlier request are not seen by this
        // one.
        AppScriptUtil.initAllThreadLocal();
        // Set before the chain, because a response encoding has no effect once a writer has been
        // obtained downstream.
        response.setCharacterEncoding("UTF-8");
        try
        {
            HttpServletResponse resp = (HttpServletResponse)response;
            AppScriptUtil.requestIPAddress.set(AppCreatorUtil.getIPAddress((HttpServletRequest)request));
            AppScriptUtil.requestDetails.set(new AppScriptUtil.RequestDetails(request));
            // Failures in the cache-violation lookup are only logged, so the request still reaches
            // the chain.
            try
            {
                SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance((HttpServletRequest)request);
                String path = secureRequest.getURLActionRule().getPath();
                String method = secureRequest.getURLActionRule().getMethod();
                
                if (CacheViolation.getInstance().isViolatedUrl(path, method)) {
                    CacheUtil.IS_VIOLATED_URL.set(Boolean.TRUE);
                    String custAttrDroppableCacheSegment = secureRequest.getURLActionRule().getCustomAttribute("droppable-cache-segments");
                    // A missing attribute becomes "", and splitting "" yields the one-element
                    // array [""]; a value such as "a,b" adds "a" and "b" to the thread-local set.
                    String droppableCacheSegments = custAttrDroppableCacheSegment !=  null ? custAttrDroppableCacheSegment : "";
                    
                    for  (String value : droppableCacheSegments.split(",")) {
                        ((HashSet) CacheUtil.droppableCacheSegments.get()).add(value);
                    }
                }
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: Exception occurred while setting thread local variable ", e);
            }
            chain.doFilter(request, response);
            // Runs only when the chain returns normally, not when it throws.
            ResourceTracker.checkForLeak();
        }
        catch (IOException | RuntimeException | ServletException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
        finally
        {
            LoggingUtil.postProcess(request);
            // Reset again after the request so its thread-local values do not stay on the thread.
            AppScriptUtil.initAllThreadLocal();
            SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest)request);
            String request_uri = requestObj.getRequestURI();
            char[] reqChars = request_uri.toCharArray();
            // Log URIs containing characters other than letters, digits, '-', '.', '/' and '_'
            for (int i = 0; i < reqChars.length; i++) 
            {
                // The ASCII range '-' to '9' covers '-', '.', '/' and the digits, so "/app/view_1"
                // passes while "/a b" is logged; the break limits this to one log entry per
                // request.
                if (((reqChars[i] >= 'a' && reqChars[i] <= 'z') || (reqChars[i] >= 'A' && reqChars[i] <= 'Z') || (reqChars[i]>= '-' && reqChars[i] <= '9') || reqChars[i] == '_'))
                {
                    continue;
                }
                LOGGER.log(Level.SEVERE, REQUEST_URI, request_uri);
                break;
            }
        }
    }
    
    public void destroy() {}
}
