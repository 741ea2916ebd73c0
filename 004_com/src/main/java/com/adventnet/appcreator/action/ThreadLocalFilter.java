/*
 * Servlet filter that wraps each request with per-thread setup and cleanup. It resets the
 * AppScriptUtil thread-locals, forces UTF-8 on the response, stores the client IP and request
 * details in thread-locals, runs the rest of the chain, and then calls
 * ResourceTracker.checkForLeak. Whether the chain returns or throws, it post-processes logging,
 * resets the thread-locals again, and logs at SEVERE any request URI that holds a character
 * outside the allowed set.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.commons.util.ResourceTracker;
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

public class ThreadLocalFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(ThreadLocalFilter.class.getName());

	private static final String WRITE_URI = "Creator_Write_Uri :: {0}";
	
	private static final String REQUEST_URI = "Creator_Non_Standard_Uri :: {0}";


	@Override
	public void init(final FilterConfig filterConfig) throws ServletException {

	}

	@Override
	public void doFilter(ServletRequest request, final ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {
		// The reset runs before the new values are stored, so nothing set for this request is
		// wiped by it.
		AppScriptUtil.initAllThreadLocal();
		response.setCharacterEncoding("UTF-8");
		try {
			try {
				HttpServletResponse resp = (HttpServletResponse) response;
				// Both casts require an HTTP request; a ClassCastException here is caught by the
				// outer handler, which runs the cleanup and rethrows it.
				AppScriptUtil.requestIPAddress.set(AppCreatorUtil.getIPAddress((HttpServletRequest) request));
				AppScriptUtil.requestDetails.set(new AppScriptUtil.RequestDetails(request));
				chain.doFilter(request, response);
				// The leak check runs only when the chain returns normally.
				ResourceTracker.checkForLeak();
			}
			catch(IOException | RuntimeException | ServletException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		catch (final Throwable e) {
			LoggingUtil.postProcess(request);
			AppScriptUtil.initAllThreadLocal();
			SecurityRequestWrapper  requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest) request);
			String request_uri=requestObj.getRequestURI();
			char[] reqChars = request_uri.toCharArray();
			for(int i=0;i<reqChars.length;i++){
				// A character is flagged when it is not a-z, A-Z or '_' and not in the range '-'
				// to '9', which covers '-', '.', '/' and the digits. For example, "/app/view-1"
				// passes, while "/app/a b" is logged once at the space, and the break stops the
				// scan.
				if(((reqChars[i] < 'a') || (reqChars[i] > 'z'))&&((reqChars[i] < 'A') || (reqChars[i] > 'Z')) &&((reqChars[i] < '-') || (reqChars[i] > '9'))&&(reqChars[i] != '_')){
					LOGGER.log(Level.SEVERE,REQUEST_URI,request_uri);
					break;
				}
			}
			throw e;
		}
		// The normal path repeats the same cleanup as the catch block, but nothing is rethrown.
		LoggingUtil.postProcess(request);
		AppScriptUtil.initAllThreadLocal();
		SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest) request);
		String request_uri=requestObj.getRequestURI();
		char[] reqChars = request_uri.toCharArray();
		for(int i=0;i<reqChars.length;i++){
			if(((reqChars[i] < 'a') || (reqChars[i] > 'z'))&&((reqChars[i] < 'A') || (reqChars[i] > 'Z')) &&((reqChars[i] < '-') || (reqChars[i] > '9'))&&(reqChars[i] != '_')){
				LOGGER.log(Level.SEVERE,REQUEST_URI,request_uri);
				break;
			}
		}
	}

	@Override
	public void destroy() {

	}
}
