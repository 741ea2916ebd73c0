/*
 * Wraps each request in per-thread setup and teardown: it resets the AppScriptUtil thread-locals,
 * stores the response, client IP and request details in them, puts a CSP nonce on the request and
 * passes the security wrapper to CacheViolation, then runs the rest of the chain. The finally
 * block runs whether the chain succeeded or threw: it post-processes logging, resets the
 * thread-locals again and logs request URIs that contain unusual characters.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.commons.util.ResourceTracker;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.urlgoverning.CacheViolation;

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
	private static final String REQUEST_URI = "Creator_Non_Standard_Uri :: {0}";

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {	
		// A LIVEREQID attribute already on the request when this filter starts is only logged at
		// SEVERE; processing then continues as normal.
		Object LiveReqID = request.getAttribute("LIVEREQID");
		if(LiveReqID !=null )
		{
			LOGGER.log(Level.SEVERE , "OLD LIVE URL USING FOR LIVEREQID-{0}-", new Object[]{String.valueOf(LiveReqID)});
		}
		// Called again in finally, so the thread-local state is reinitialised both before and
		// after each request handled on this thread.
		AppScriptUtil.initAllThreadLocal();
		
		response.setCharacterEncoding("UTF-8");
		try{
			HttpServletResponse resp = (HttpServletResponse)response;
			AppScriptUtil.CURRENT_RESPONSE.set(resp);
			AppScriptUtil.requestIPAddress.set(AppCreatorUtil.getIPAddress((HttpServletRequest) request));
			AppScriptUtil.requestDetails.set(new AppScriptUtil.RequestDetails(request));

			SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance((HttpServletRequest)request);
			String nonce = secureRequest.getCSPNonce();
			request.setAttribute("ZC_CSP_NONCE", nonce);

			CacheViolation.getInstance().setCacheViolationVariables(secureRequest);	
			chain.doFilter(request, response);	
			// Runs only when the chain returns normally; an exception skips the leak check but
			// still reaches the finally block.
			ResourceTracker.checkForLeak();
		}
		catch(IOException | RuntimeException | ServletException ex) {
			throw ex;
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		finally {
			LoggingUtil.postProcess(request);
			AppScriptUtil.initAllThreadLocal();
			SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest)request);
			String request_uri = requestObj.getRequestURI();
			char[] reqChars = request_uri.toCharArray();
			// log URIs containing anything besides letters, digits, '-', '.', '/' and '_'
			for (int i = 0; i < reqChars.length; i++)
	        {
				// The '-' to '9' range covers '-', '.', '/' and the digits, so "/app/form_1"
				// passes while "/app/my form" is logged at its space; the break keeps it to one
				// log line per request.
				if( ((reqChars[i] < (int) 'a') || (reqChars[i] > (int) 'z')) &&
				     ((reqChars[i] < (int) 'A') || (reqChars[i] > (int) 'Z')) &&
				     ((reqChars[i] < (int) '-') || (reqChars[i] > (int) '9')) &&
				       (reqChars[i] != (int) '_') )
				{
					LOGGER.log(Level.SEVERE , REQUEST_URI, request_uri);
					break;
				}
	        }
		}		
	}	

	public void destroy() {		
	}
}
