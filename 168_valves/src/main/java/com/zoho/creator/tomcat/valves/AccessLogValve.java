/*
 * Flags requests whose URI path contains characters outside a narrow allowed set, storing that URI
 * in a per-thread holder that later valves in the chain can read. For URIs under /api/, the values
 * of a few credential parameters are masked before the URI is stored. The holder is cleared once
 * the rest of the chain returns.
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
	 * Each name keeps its trailing "=" so that indexOf lands on the parameter name; only the text
	 * after that "=" is masked.
	 */
	private static final List<String> API_SENSITIVE_EXCLUDE_PARAMS = Arrays.asList(
			new String[]{"authtoken=", "apikey=", "ticket="}
	);
	
	// Path made only of word characters, "-", ".", "~", "/" and percent-encoded octets
	private static final Pattern URL_ALLOWED_PATH_REGEX = Pattern.compile("^/([\\w\\-.~/]|%[0-9A-Fa-f]{2})*$");

	/**
	 * Per-thread state shared with later valves; withInitial hands out a fresh holder after each
	 * remove().
	 */
	public static final ThreadLocal<NonStandardUriDetails> NON_STANDARD_URI_THREAD_LOCAL = ThreadLocal.withInitial(NonStandardUriDetails::new);

	@Override
	protected void initInternal() throws LifecycleException
	{
		super.initInternal();
	}

	@Override
	public void invoke(Request request, Response response) throws IOException, ServletException
	{
		NonStandardUriDetails nonStandardUriDetails = NON_STANDARD_URI_THREAD_LOCAL.get();

		// Only the first call on this thread records the non-standard URI
		if (!nonStandardUriDetails.isInvoked())
		{
			nonStandardUriDetails.setInvoked(Boolean.TRUE);

			String requestURI = request.getRequestURI();
			if (!URL_ALLOWED_PATH_REGEX.matcher(requestURI).matches())
			{
				// Mask the values of sensitive params in API requests
				if (requestURI.startsWith("/api/"))
				{
					StringBuilder requestUriBuilder = new StringBuilder(requestURI);

					for (String value : API_SENSITIVE_EXCLUDE_PARAMS)
					{
						int valueIndex;
						int equalIndex;
						// Only the first occurrence of each name is
						// masked.
						if ((valueIndex = requestUriBuilder.indexOf(value)) != -1 && (equalIndex = requestUriBuilder.indexOf("=", valueIndex)) != -1)
						{
							// Replaces the text from just after "=" up to the next "&", or to the
							// end of the string; e.g. /api/a?authtoken=abc&x=1 becomes
							// /api/a?authtoken=****&x=1. Here valueIndex is reused to hold the
							// position of that "&".
							requestUriBuilder.replace(equalIndex + 1, (valueIndex = requestUriBuilder.indexOf("&", equalIndex)) != -1 ? valueIndex : requestUriBuilder.length(), "****");
						}
					}

					requestURI = requestUriBuilder.toString();
				}

				// The stored URI may be masked or raw; a URI that matches the allowed pattern
				// leaves this field null.
				nonStandardUriDetails.setNonStandardUri(requestURI);
			}
		}


		// Execute the next valve
		try
		{
			getNext().invoke(request, response);
		}
		finally
		{
			// Runs even if a later valve throws, so a pooled thread does not carry this request's
			// state into the next request.
			NON_STANDARD_URI_THREAD_LOCAL.remove();
		}
	}

	public static class NonStandardUriDetails
	{
		private boolean invoked;
		private String nonStandardUri;

		public boolean isInvoked()
		{
			return invoked;
		}

		public NonStandardUriDetails setInvoked(boolean invoked)
		{
			this.invoked = invoked;
			return this;
		}

		public String getNonStandardUri()
		{
			return nonStandardUri;
		}

		public NonStandardUriDetails setNonStandardUri(String nonStandardUri)
		{
			this.nonStandardUri = nonStandardUri;
			return this;
		}
	}
}
