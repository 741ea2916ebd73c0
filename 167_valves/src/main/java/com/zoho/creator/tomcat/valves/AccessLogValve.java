package com.zoho.creator.tomcat.valves;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;

public class AccessLogValve extends ValveBase {

	private static final List<String> API_SENSITIVE_EXCLUDE_PARAMS = Arrays.asList(new String[] { "authtoken=",
			"apikey=", "ticket=" });

	public static final ThreadLocal<AccessLogValve.NonStandardUriDetails> NON_STANDARD_URI_THREAD_LOCAL = ThreadLocal
			.withInitial(AccessLogValve.NonStandardUriDetails::new);

	@Override
	protected void initInternal() throws LifecycleException {
		super.initInternal();
	}

	/**
	 * Records the request URI in the thread local when it contains characters
	 * other than letters, digits, '-', '.', '/' or '_', masking sensitive
	 * parameter values for API requests, then passes the request on to the next
	 * valve.
	 *
	 * @param request
	 *            Request being processed
	 * @param response
	 *            Response being processed
	 *
	 * @exception IOException
	 *                if an input/output error has occurred
	 * @exception ServletException
	 *                if a servlet error has occurred
	 */
	@Override
	public void invoke(final Request request, final Response response) throws IOException, ServletException {
		final NonStandardUriDetails nonStandardUriDetails = NON_STANDARD_URI_THREAD_LOCAL.get();
		if (nonStandardUriDetails.isInvoked() == false) {
			nonStandardUriDetails.setInvoked(Boolean.TRUE);

			final String requestURI = request.getRequestURI();
			for (int i = 0; i < requestURI.length(); i++) {
				final char reqChar = requestURI.charAt(i);
				// The ranges cover a-z, A-Z, '-', '.', '/', 0-9 and '_' (45-57 spans '-', '.', '/'
				// and the digits); any other character marks the URI as non-standard.
				if ((reqChar >= 97 && reqChar <= 122) || (reqChar >= 65 && reqChar <= 90)
						|| (reqChar >= 45 && reqChar <= 57) || reqChar == 95) {
					continue;
				}

				String actualRequestUri = null;
				if (requestURI.startsWith("/api/")) {
					final StringBuilder requestUriBuilder = new StringBuilder(requestURI);

					// mask each sensitive parameter value, searching from index 10 onwards
					for (final String value : API_SENSITIVE_EXCLUDE_PARAMS) {
						int valueIndex;
						// Only the first occurrence at or after index 10 is masked, e.g.
						// "/api/v2/report?apikey=abc&x=1" becomes
						// "/api/v2/report?apikey=****&x=1".
						if ((valueIndex = requestUriBuilder.indexOf(value, 10)) != -1) {
							int equalIndex;
							if ((equalIndex = requestUriBuilder.indexOf("=", valueIndex)) != -1) {
								// The masked value runs up to the next '&', or to the end if none;
								// valueIndex is reused here for that position.
								requestUriBuilder.replace(equalIndex + 1,
										(valueIndex = requestUriBuilder.indexOf("&", equalIndex)) != -1 ? valueIndex
												: requestUriBuilder.length(),
										"****");
							}
						}
					}

					actualRequestUri = requestUriBuilder.toString();
				} else {
					actualRequestUri = requestURI;
				}
				nonStandardUriDetails.setNonStandardUri(actualRequestUri);
				// One non-standard character is enough, so the scan stops after recording the URI.
				break;
			}
		}
		try {
			getNext().invoke(request, response);
		} finally {
			// Removing the entry gives the thread a fresh, unchecked instance on its next request.
			NON_STANDARD_URI_THREAD_LOCAL.remove();
		}
	}

	public static class NonStandardUriDetails {
		/**
		 * Whether the request URI has already been checked on this thread
		 */
		private boolean invoked;
		private String nonStandardUri;

		public boolean isInvoked() {
			return invoked;
		}

		public NonStandardUriDetails setInvoked(boolean invoked) {
			this.invoked = invoked;
			return this;
		}

		public String getNonStandardUri() {
			return nonStandardUri;
		}

		public NonStandardUriDetails setNonStandardUri(String nonStandardUri) {
			this.nonStandardUri = nonStandardUri;
			return this;
		}

	}

}
