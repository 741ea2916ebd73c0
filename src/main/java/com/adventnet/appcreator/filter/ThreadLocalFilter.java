/*
 * Wraps each request in thread-local setup and teardown around the rest of the filter chain.
 * Before the chain runs, it resets the AppScriptUtil thread-locals, forces UTF-8 responses and
 * records the response, client IP and request details. It also warns when an org requires payload
 * encryption but a POST, PUT or PATCH lacks the header, and it publishes the CSP nonce and
 * cache-violation data. After the chain, whether it returns or throws, it runs logging
 * post-processing, resets the thread-locals again and logs URIs that contain unusual characters; a
 * thrown error is then rethrown.
 */
package com.adventnet.appcreator.filter;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.util.ResourceTracker;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.security.ZCSecurityUtil;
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

public class ThreadLocalFilter implements Filter {
	private static final Logger LOGGER = Logger.getLogger(ThreadLocalFilter.class.getName());
	private static final String WRITE_URI = "Creator_Write_Uri :: {0}";
	private static final String REQUEST_URI = "Creator_Non_Standard_Uri :: {0}";
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {
		// A LIVEREQID attribute is only logged here; it does not change how the request is
		// handled.
		Object LiveReqID = request.getAttribute("LIVEREQID");
		if (LiveReqID != null) {
			LOGGER.log(Level.SEVERE, "OLD LIVE URL USING FOR LIVEREQID-{0}-", new Object[] {String.valueOf(LiveReqID)});
		}
		// Called again on both exit paths below, so the thread-local reset happens both before and
		// after every request on this thread.
		AppScriptUtil.initAllThreadLocal();
		response.setCharacterEncoding("UTF-8");
		try {
			try {
				final HttpServletResponse resp = (HttpServletResponse) response;
				AppScriptUtil.CURRENT_RESPONSE.set(resp);
				AppScriptUtil.requestIPAddress.set(AppCreatorUtil.getIPAddress((HttpServletRequest) request));
				AppScriptUtil.requestDetails.set(new AppScriptUtil.RequestDetails(request));
				SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance((HttpServletRequest) request);
				SecurityFilterProperties sfp = SecurityFilterProperties.getInstance(secureRequest);
				if(ZCSecurityUtil.isServiceSupportedPayloadEncryption(sfp) && ZCSecurityUtil.isOrgPayloadEncryptionEnabled(sfp,secureRequest) && ("POST".equalsIgnoreCase(secureRequest.getMethod()) || "PUT".equalsIgnoreCase(secureRequest.getMethod()) || "PATCH".equalsIgnoreCase(secureRequest.getMethod())))
				{
					// A missing encryption header only produces a warning; the request still
					// continues down the chain.
					boolean payloadEnc = SecurityUtil.isPayloadEncryptionHeaderExist(secureRequest);
					if(payloadEnc == false)
					{
						LOGGER.log(Level.WARNING,"ZCSecurityLogs: Payload encryption not done for the request. URI : {0}, URLRulePath: {1}", new Object[] {secureRequest.getRequestURI(),ZCSecurityUtil.getURLRule(secureRequest).getPath()});
					}
				}
				String nonce = secureRequest.getCSPNonce();
				// Stores the nonce under ZC_CSP_NONCE so later code handling this request can read
				// it from the request.
				request.setAttribute("ZC_CSP_NONCE",nonce);
				CacheViolation.getInstance().setCacheViolationVariables(secureRequest);
				chain.doFilter(request, response);
				// Runs only when the chain returns normally; on an exception, control goes
				// straight to the catch below.
				ResourceTracker.checkForLeak();
			} catch (IOException | RuntimeException | ServletException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		catch (Throwable e) {
			LoggingUtil.postProcess(request);
			AppScriptUtil.initAllThreadLocal();
			SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest) request);
			String request_uri = requestObj.getRequestURI();
			char reqChars[] = request_uri.toCharArray();
			for(int i = 0;i<reqChars.length;i++)
			{
				// A character is allowed if it is a letter, an underscore or in the range '-' to
				// '9', which covers '-', '.', '/' and the digits. For example, "/app/view%20" is
				// logged when the loop reaches '%', and the loop stops at the first such
				// character, so each URI is logged once.
				if((reqChars[i]<'a' || reqChars[i]>'z') && (reqChars[i]<'A' || reqChars[i]>'Z') && (reqChars[i]<'-' || reqChars[i]>'9') && reqChars[i]!='_')
				{
					LOGGER.log(Level.SEVERE, REQUEST_URI, request_uri);
                    break;
				}
			}
			throw e;
		}
		// Same cleanup and URI check as the catch path, for requests that completed without an
		// exception.
		LoggingUtil.postProcess(request);
		AppScriptUtil.initAllThreadLocal();
		SecurityRequestWrapper requestObj = SecurityRequestWrapper.getInstance((HttpServletRequest) request);
		String request_uri = requestObj.getRequestURI();
		char reqChars[] = request_uri.toCharArray();
		for(int i = 0;i<reqChars.length;i++)
		{
			if((reqChars[i]<'a' || reqChars[i]>'z') && (reqChars[i]<'A' || reqChars[i]>'Z') && (reqChars[i]<'-' || reqChars[i]>'9') && reqChars[i]!='_')
			{
				LOGGER.log(Level.SEVERE, REQUEST_URI, request_uri);
                break;
			}
		}
	}

	@Override
	public void destroy() {
	}
}
