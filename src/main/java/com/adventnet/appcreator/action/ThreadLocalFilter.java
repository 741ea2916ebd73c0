/*
 * Wraps every request in per-thread setup and teardown. Thread-local state is reset, then filled
 * with the client IP and request details. A Tesla preflight gets CORS headers and goes no further.
 * Other requests run through the chain and are then checked for leaked CDA resources. The finally
 * block runs in every case, including the early return: it post-processes logging, resets thread
 * locals again and logs URIs with unusual characters.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.cda.util.CDAResourceTracker;
import com.zoho.creator.logging.LoggingUtil;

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
import javax.servlet.http.HttpServletResponse;

public class ThreadLocalFilter implements Filter{
	
private static final Logger LOGGER = Logger.getLogger(ThreadLocalFilter.class.getName());
	
	private static final String WRITE_URI = "Creator_Write_Uri :: {0}";
	/**
	 * The log call in the finally block fills {0} with the request URI.
	 */
	private static final String REQUEST_URI = "Creator_Non_Standard_Uri :: {0}";
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		AppScriptUtil.initAllThreadLocal();
		
		response.setCharacterEncoding("UTF-8");
		
		try {
			HttpServletResponse resp = (HttpServletResponse) response;
			AppScriptUtil.requestIPAddress.set(AppCreatorUtil.getIPAddress((HttpServletRequest) request));
			AppScriptUtil.requestDetails.set(new AppScriptUtil.RequestDetails(request));
            Boolean isTeslaReq = this.isTeslaRequest((HttpServletRequest) request);
            if (isTeslaReq) {
                resp.setHeader("Access-Control-Allow-Origin", "*");
                resp.setHeader("Access-Control-Allow-Headers", "X-Requested-With");
                return;
            }
			chain.doFilter(request, response);
			// Reached only when the chain returns normally, so an exception or the Tesla return
			// skips the leak check.
			CDAResourceTracker.checkForLeak();
		} catch (IOException | RuntimeException | ServletException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			LoggingUtil.postProcess(request);
			AppScriptUtil.initAllThreadLocal();
			SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest)request);
			String request_uri = requestObj.getRequestURI();
			// Log URIs containing characters outside letters, '-', '.', '/', digits and '_'
			char[] reqChars = request_uri.toCharArray();
			for(int i = 0 ;i < reqChars.length; i++) {
				// For "/my app/x" the space fails all four tests, so the URI is logged once and
				// the loop stops.
				if((reqChars[i] < 'a' || reqChars[i] > 'z') && (reqChars[i] < 'A' || reqChars[i] > 'Z') && (reqChars[i] < '-' || reqChars[i] > '9') && reqChars[i] != '_') {
					LOGGER.log(Level.SEVERE,REQUEST_URI,request_uri);//No I18N
					break;
				}
			}
		}
	}

    private boolean isTeslaRequest(HttpServletRequest req) {
        String url = req.getRequestURI();
        String method = req.getMethod();
        String zcOwnerName = req.getParameter("zc_ownername");
        // All three conditions must hold, and constant-first equals keeps a missing parameter or
        // method from throwing.
        if ("tesla".equals(zcOwnerName) && "OPTIONS".equals(method) && "/showJsonApi.do".equals(url)) {
            LOGGER.log(Level.SEVERE, "Check for Tesla - Api request");
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

	@Override
	public void destroy() {
	}

}
