/*
 * Decides whether a request should count as a static resource or an excluded URL. It lowercases
 * the text after the last dot of the request URI and checks it against a fixed set of extensions,
 * then looks up the whole URI in a fixed set of exact paths.
 */
package com.adventnet.appcreator.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class StaticResUtil 
{
	private static final Set<String> STATIC_RESOURCE_EXTENSIONS = new HashSet<>(Arrays.asList("png", "jpg", "js", "css", "gif"));														
	private static final Set<String> EXCLUDE_URLS = new HashSet<>(Arrays.asList("/platform/iam.jsp", "/payment.do", "/crossDomainAccess.jsp", "/joinOrCreate.do", "/ShowXPathBuilder.do",
																			    "/processFileXMLInput.do", "/sampleXMLExecution.do", "/processXMLInput.do", "/buildLabel.jsp"));

	
	private static boolean excludeURLs(String url) {
		return EXCLUDE_URLS.contains(url);
	}
	
	public static boolean isStaticResourceOrExcludeURI(HttpServletRequest req)
	{
		String url = req.getRequestURI();
		// A URI with no dot gives a single token, so "/app/js" tests the whole string "/app/js" as
		// the extension and does not match.
		String[] tokens = url.split("\\.");
		String extn = tokens[tokens.length - 1];
		boolean isStatic = STATIC_RESOURCE_EXTENSIONS.contains(extn.toLowerCase());
		// The excluded paths match only when the URI equals an entry exactly.
		return isStatic || excludeURLs(url);
	}
}
