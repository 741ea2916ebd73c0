/*
 * A Tomcat valve that, once per request thread, checks whether the request URI holds only plain
 * path characters and, if not, stores it in a thread-local holder for code further down the
 * pipeline. URIs under "/api/" first have the values of listed credential parameters masked. The
 * holder is created on first use and cleared after the rest of the valve chain returns.
 */
package com.zoho.creator.tomcat.valves;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.ServletException;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;

public class AccessLogValve extends ValveBase   
{  

	/**
	 * Each name includes the trailing "=" so a match lands on a parameter key, not on other text.
	 */
	private static final List<String> API_SENSITIVE_EXCLUDE_PARAMS = Arrays.asList("authtoken=", "apikey=", "ticket=");
	
	/**
	 * Accepts a leading slash followed only by word characters, "-", ".", "~", "/" or
	 * percent-escaped byte pairs.
	 */
	private static final Pattern URL_ALLOWED_PATH_REGEX = Pattern.compile("^/([\\w\\-.~/]|%[0-9A-Fa-f]{2})*$");

	/**
	 * withInitial hands out a fresh holder whenever a thread reads it with no value set, including
	 * after remove().
	 */
	public static final ThreadLocal<NonStandardUriDetails> NON_STANDARD_URI_THREAD_LOCAL = ThreadLocal.withInitial(NonStandardUriDetails::new);
	
	

	@Override
	protected void initInternal() throws LifecycleException 
	{
		super.initInternal();
	}

	@Override  
	public void invoke(Request request, Response response) throws IOException, ServletException {  
		NonStandardUriDetails nonStandardUriDetails = NON_STANDARD_URI_THREAD_LOCAL.get();
		// Later passes on the same thread within one request see invoked true and skip recording.
		if(!nonStandardUriDetails.isInvoked()) {
			nonStandardUriDetails.setInvoked(Boolean.TRUE);
			String requestURI = request.getRequestURI();
			if(!URL_ALLOWED_PATH_REGEX.matcher(requestURI).matches()) {
				if(requestURI.startsWith("/api/")) {
					// Mask the values of sensitive parameters before the URI is recorded
					StringBuilder requestUriBuilder = new StringBuilder(requestURI);
					for(String value:API_SENSITIVE_EXCLUDE_PARAMS) {
						int valueIndex;
						int equalIndex;
						// Searches from offset 10 and masks only the first hit per name, e.g.
						// "/api/v2/r/authtoken=abc&x" becomes "/api/v2/r/authtoken=****&x";
						// without "&" the value runs to the end.
						if((valueIndex = requestUriBuilder.indexOf(value, 10)) != -1 && (equalIndex = requestUriBuilder.indexOf("=",valueIndex)) != -1) {
							requestUriBuilder.replace(equalIndex + 1, (valueIndex = requestUriBuilder.indexOf("&",equalIndex)) != -1 ? valueIndex : requestUriBuilder.length(), "****");
						}
						
					}
					requestURI = requestUriBuilder.toString();
				}
				nonStandardUriDetails.setNonStandardUri(requestURI);
			}	
		}
	
		try {
			getNext().invoke(request, response);
		}
		finally {
			// Runs even when the chain throws, so a pooled thread never carries one request's
			// details into the next.
			NON_STANDARD_URI_THREAD_LOCAL.remove();
		}
	 	
	}
	
	public static class NonStandardUriDetails {
		private boolean invoked;
		private String nonStandardUri;
		/**
		 * Only stored and returned here; nothing in this class sets it.
		 */
		private boolean invokedNonStandarUriInterceptorOrFilter;
		public boolean isInvoked() {
			return invoked;
		}
		
		public NonStandardUriDetails setInvoked(boolean isInvoked) {
			this.invoked = isInvoked;
			return this;
		}
		
		public boolean isInvokedNonStandarUriInterceptorOrFilter() {
			return invokedNonStandarUriInterceptorOrFilter;
		}
		public void setInvokedNonStandarUriInterceptorOrFilter(boolean invokedNonStandarUriInterceptorOrFilter) {
			this.invokedNonStandarUriInterceptorOrFilter = invokedNonStandarUriInterceptorOrFilter;
		}
		
		public String getNonStandardUri() {
			return this.nonStandardUri;
		}
		
		public NonStandardUriDetails setNonStandardUri(String nonStandardUri) {
			this.nonStandardUri = nonStandardUri;
			return this;
		}
	}

}
