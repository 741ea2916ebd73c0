/*
 * Sets up per-thread request state around each servlet request, runs the rest of the filter chain,
 * then clears that state and logs URIs with unusual characters. Before the chain it stores the
 * response, client IP and request details in thread locals owned by AppScriptUtil. For URLs in a
 * governed URL group, it also sets the cache log/block flags and droppable cache segments read by
 * CacheUtil. After the chain, whether it returned or threw, LoggingUtil.postProcess and
 * initAllThreadLocal run and the URI is scanned. A throw is passed on to the caller after that
 * cleanup.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.commons.util.ResourceTracker;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.config.util.PropertiesUtil;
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

import org.apache.commons.lang.StringUtils;

public class ThreadLocalFilter implements Filter{
    private static final Logger LOGGER = Logger.getLogger(ThreadLocalFilter.class.getName());
    private static final String WRITE_URI = "Creator_Write_Uri :: {0}";
    /**
     * Message pattern for java.util.logging; {0} is filled with the request URI passed as the log
     * parameter.
     */
    private static final String REQUEST_URI = "Creator_Non_Standard_Uri :: {0}";
    public void destroy() {
    }

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Called here before any per-request value is set, and again after the chain on both the
        // normal and the exceptional exit.
        AppScriptUtil.initAllThreadLocal();
        // Set before the chain so that later writers see UTF-8; the servlet API ignores this once
        // a writer has been obtained.
        response.setCharacterEncoding("UTF-8");
        try{

            try {
                HttpServletResponse resp = (HttpServletResponse) response;
                AppScriptUtil.CURRENT_RESPONSE.set(resp);
                AppScriptUtil.requestIPAddress.set(AppCreatorUtil.getIPAddress((HttpServletRequest) request));
                AppScriptUtil.requestDetails.set(new AppScriptUtil.RequestDetails(request));

                try {
                    SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance((HttpServletRequest) request);
                    String urlGroup = secureRequest.getURLActionRule().getCustomAttribute("url_group");
                    String path = secureRequest.getURLActionRule().getPath();
                    String method = secureRequest.getURLActionRule().getMethod();
                    // The custom attribute may hold the literal text "null", which counts as
                    // ungoverned, the same as an empty or missing value.
                    boolean isUrlUnderGovernance = !StringUtils.isEmpty(urlGroup) && !urlGroup.equals("null");
                    boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
                    // Governance checks apply only to governed paths without ".do" and only
                    // outside on-premise installs.
                    if(isUrlUnderGovernance && !path.contains(".do") && !isOnPremise) {
                        boolean isLoggable = CacheViolation.getInstance().isLoggableUrl(path, method);
                        boolean isBlockable = CacheViolation.getInstance().isBlockableUrl(path, method);
                        boolean isBypassedUrl = CacheViolation.getInstance().isBypassedUrl(path, method);
                        boolean isDevSetup = DataModelConstants.ZC_SETUPNAME.equals("dev");
                        boolean isLocalSetup = DataModelConstants.ZC_SETUPNAME.equals("local");
                        // Setup name widens the flags: "local" forces logging and "dev" forces
                        // blocking, but a bypassed URL gets neither flag. Example: on "dev", a
                        // non-bypassed URL that is not blockable still gets IS_BLOCKABLE_URL true.
                        if (isLoggable || isBlockable || isDevSetup || isLocalSetup) {
                            if ((isLoggable || isLocalSetup) && !isBypassedUrl) {
                                CacheUtil.IS_LOGGABLE_URL.set(Boolean.TRUE);
                            }
                            if ((isBlockable || isDevSetup) && !isBypassedUrl) {
                                CacheUtil.IS_BLOCKABLE_URL.set(Boolean.TRUE);
                            }
                            String custAttrDroppableCacheSegment = secureRequest.getURLActionRule().getCustomAttribute("droppable-cache-segments");
                            // A missing attribute becomes "", which splits into one empty element,
                            // so the set then receives the empty string.
                            String droppableCacheSegments = custAttrDroppableCacheSegment != null ? custAttrDroppableCacheSegment : "";
                            for (String value : droppableCacheSegments.split(",")) {
                                ((HashSet<String>) CacheUtil.droppableCacheSegments.get()).add(value);
                            }
                        }
                    }
                } catch(Exception e) {
                    // Any failure while reading the rule or the CacheViolation lists is only
                    // logged, and the request still goes down the chain.
                    LOGGER.log(Level.SEVERE,"#VIOLATED_CACHE_SEGMENTS_TRACKER :: Exception occurred while setting thread local variable ",e);
                }

                chain.doFilter(request, response);
                // Runs only when the chain returns normally.
                ResourceTracker.checkForLeak();

            }catch(IOException | RuntimeException | ServletException ex) {
                // I/O, servlet and unchecked exceptions pass through unchanged; any other
                // exception is wrapped in a RuntimeException.
                throw ex;
            }catch(Exception ex){
                throw new RuntimeException(ex);
            }
        } catch(Throwable e){
            // Same cleanup as the normal exit, done before the original throwable is rethrown.
            LoggingUtil.postProcess(request);
            AppScriptUtil.initAllThreadLocal();

            SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest) request);
            String request_uri = requestObj.getRequestURI();
            char[] reqChars = request_uri.toCharArray();
            // Log URIs containing characters other than letters, digits, '-', '.', '/' and '_'
            for(int i=0; i<reqChars.length; i++){
                // The range '-' to '9' covers '-', '.', '/' and the digits in ASCII. For example,
                // "/app/view_1" passes every check, while "/a%20b" stops at '%' and is logged
                // once.
                if((reqChars[i]>='a' && reqChars[i]<='z') || (reqChars[i]>='A' && reqChars[i]<='Z') || (reqChars[i]>='-' && reqChars[i]<='9') || reqChars[i]=='_'){
                    continue;
                }
                else{
                    LOGGER.log(Level.SEVERE, REQUEST_URI, request_uri);
                    break;
                }
            }

            // The rethrow keeps the original exception type for the container.
            throw e;
        }
        // Normal-exit cleanup: it releases the request's per-thread state and then runs the same
        // URI scan as the exceptional path.
        LoggingUtil.postProcess(request);
        AppScriptUtil.initAllThreadLocal();

        SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest) request);
        String request_uri = requestObj.getRequestURI();
        char[] reqChars = request_uri.toCharArray();
        // Log URIs containing characters other than letters, digits, '-', '.', '/' and '_'
        for(int i=0; i<reqChars.length; i++){
            if((reqChars[i]>='a' && reqChars[i]<='z') || (reqChars[i]>='A' && reqChars[i]<='Z') || (reqChars[i]>='-' && reqChars[i]<='9') || reqChars[i]=='_'){
                continue;
            }
            else{
                LOGGER.log(Level.SEVERE, REQUEST_URI, request_uri);
                break;
            }
        }

    }
}
