/*
 * A Tomcat valve that checks the request URI once per request thread against a pattern of allowed
 * path characters. When the URI fails the check, it stores the URI in a thread-local
 * NonStandardUriDetails, with the values of a few parameters masked for "/api/" paths. A second
 * thread-local holds multipart part counts. Both thread-locals are removed once the downstream
 * pipeline returns, so values set or read during that call last only until then.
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

public class AccessLogValve extends ValveBase {
	
	private static final List<String> API_SENSITIVE_EXCLUDE_PARAMS = Arrays.asList("authtoken=", "apikey=", "ticket=");
	
	/**
	 * The path must start with "/" and hold only word characters, '-', '.', '~', '/' or a '%'
	 * followed by two hex digits; "/a%20b" matches, while "/a;b" and "/a%2" do not.
	 */
	private static final Pattern URL_ALLOWED_PATH_REGEX = Pattern
            .compile("^/([\\w\\-.~/]|%[0-9A-Fa-f]{2})*$");

	public static final ThreadLocal<NonStandardUriDetails> NON_STANDARD_URI_THREAD_LOCAL = ThreadLocal.withInitial(NonStandardUriDetails::new);
	
	public static final ThreadLocal<MultiPartCounter> MULTI_PART_COUNTER_THREAD_LOCAL = ThreadLocal.withInitial(MultiPartCounter::new);

	@Override
	protected void initInternal() throws LifecycleException {
		super.initInternal();
	}

	@Override
	public void invoke(Request request, Response response) throws IOException, ServletException {
		NonStandardUriDetails nonStandardUriDetails = NON_STANDARD_URI_THREAD_LOCAL.get();
		
		// Mark the details as invoked so it is known that this valve has run
		if(nonStandardUriDetails.isInvoked() == false) {
			nonStandardUriDetails.setInvoked(true);
			String requestURI = request.getRequestURI();
		    if(URL_ALLOWED_PATH_REGEX.matcher(requestURI).matches() == false) {
		    	if(requestURI.startsWith("/api/")) {
		    		// Mask the values of sensitive parameters in API URIs
		    		StringBuilder requestUriBuilder = new StringBuilder(requestURI);
		    		int valueIndex;
		    		int equalIndex;
		    		for(String value : API_SENSITIVE_EXCLUDE_PARAMS) {
		    			// Only the first occurrence of each
		    			// name is masked. A longer name ending in the same text, such as
		    			// "xapikey=", matches too.
		    			if((valueIndex = requestUriBuilder.indexOf(value)) != -1 && (equalIndex = requestUriBuilder.indexOf("=", valueIndex)) != -1) {
		    				// Because each name ends in '=', equalIndex is the end of the name;
		    				// the value up to the next '&', or to the end, becomes "****", so
		    				// "/api/k;apikey=abc&x" becomes "/api/k;apikey=****&x".
		    				requestUriBuilder.replace(equalIndex + 1, (valueIndex = requestUriBuilder.indexOf("&", equalIndex)) != -1 ? valueIndex : requestUriBuilder.length(), "****");
		    			}
		    		}
		    		requestURI = requestUriBuilder.toString();
		    	}
		    	// The URI is stored only when it fails the pattern, so a null value here means the
		    	// path was standard.
		    	nonStandardUriDetails.setNonStandardUri(requestURI);
		    }
		}
		// The finally block clears both thread-locals even when a later valve throws.
		try {
			getNext().invoke(request, response);
		} finally {
			// Worker threads are reused, so remove the thread local variables to avoid memory leak
			NON_STANDARD_URI_THREAD_LOCAL.remove();
			MULTI_PART_COUNTER_THREAD_LOCAL.remove();
		}
	}
	
	/**
	 * Per-thread state for one request; the invoked flag stops the URI check from running twice
	 * before remove() resets it. Two setters return this so calls can be chained.
	 */
	public static class NonStandardUriDetails {
		private boolean invoked;
		private String nonStandardUri;
		
		// We need to know if nonStandardUri is invoked from any interceptor/filter and not from any servlet without filter/interceptor
		private boolean invokedNonStandarUriInterceptorOrFilter;
		
		public boolean isInvoked() {
			return invoked;
		}
		public NonStandardUriDetails setInvoked(boolean invoked) {
			this.invoked = invoked;
			return this;
		}
		public boolean isInvokedNonStandarUriInterceptorOrFilter() {
			return invokedNonStandarUriInterceptorOrFilter;
		}
		public void setInvokedNonStandarUriInterceptorOrFilter(boolean invokedNonStandarUriInterceptorOrFilter) {
			this.invokedNonStandarUriInterceptorOrFilter = invokedNonStandarUriInterceptorOrFilter;
		}
		public String getNonStandardUri() {
			return nonStandardUri;
		}
		public NonStandardUriDetails setNonStandardUri(String nonStandardUri) {
			this.nonStandardUri = nonStandardUri;
			return this;
		}
	}
	
	/**
	 * Both the file and the form-field increments also bump the total, so the total is at least
	 * their sum.
	 */
	public static class MultiPartCounter {
		
		private int totalPartCount = 0;
		private int filePartCount = 0;
		private int formFieldCount = 0;
		
		private int maxHeaderSize = 0;
		
		public static MultiPartCounter newInstance() {
			return new MultiPartCounter();
		}
		
		public void incrementTotalPartCount() {
			totalPartCount++;
		}
		
		public void incrementFilePartCount() {
			filePartCount++;
			incrementTotalPartCount();
		}

		public void incrementFormFieldCount() {
			formFieldCount++;
			incrementTotalPartCount();
		}
		
		/**
		 * This keeps the largest size seen: 100 and then 40 leaves 100, and values of 0 or less
		 * never change the starting 0.
		 */
		public void setMaxHeaderSize(int size) {
			if (size > maxHeaderSize) {
				maxHeaderSize = size;
			}
		}
		
		public int getMaxHeaderSize() {
			return maxHeaderSize;
		}
		
		public int getTotalPartCount() {
			return totalPartCount;
		}

		public int getFilePartCount() {
			return filePartCount;
		}

		public int getFormFieldCount() {
			return formFieldCount;
		}
	}
}
