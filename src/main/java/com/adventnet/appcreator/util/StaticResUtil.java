/*
 * Classifies a request as a static resource, by the extension after the last dot of its URI, or as
 * one of a fixed set of excluded paths.
 */
package com.adventnet.appcreator.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class StaticResUtil {
    private static final Set<String> STATIC_RESOURCE_EXTENSIONS = new HashSet<String>(Arrays.asList("png", "jpg", "js", "css", "gif"));

	private static final Set<String> EXCLUDE_URLS = new HashSet<String>(Arrays.asList("/platform/iam.jsp","/payment.do",
									"/crossDomainAccess.jsp", "/joinOrCreate.do", "/ShowXPathBuilder.do",
									"/processFileXMLInput.do", "/sampleXMLExecution.do",
									"/processXMLInput.do", "/joinOrCreate.jsp","/buildLabel.jsp"));

	/**
	 * Exact, case-sensitive match against the full request URI.
	 */
	private static boolean excludeURLs(String url) {
		return EXCLUDE_URLS.contains(url);
	}

	public static boolean isStaticResourceOrExcludeURI(HttpServletRequest req) {
		String url = req.getRequestURI();
		// "/js/app.min.JS" yields "JS", which matches as "js"; a URI without a dot, such as
		// "/home", yields the whole URI and does not match.
		String[] tokens = url.split("\\.");
		String extn  = tokens[tokens.length-1];
		boolean isStatic = STATIC_RESOURCE_EXTENSIONS.contains(extn.toLowerCase());
		return isStatic || excludeURLs(url);
	}
	
}
