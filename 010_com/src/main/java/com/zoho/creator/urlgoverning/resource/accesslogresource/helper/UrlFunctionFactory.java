/*
 * Builds a reader that pulls one value out of an HTTP request from a text expression such as
 * "x::getParam(id)". The text between "::" and "(" picks the reader, and the text inside the
 * brackets is its argument. The expression is parsed once, and the returned function can then be
 * applied to many requests.
 */
package com.zoho.creator.urlgoverning.resource.accesslogresource.helper;

import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

public class UrlFunctionFactory {

	public UrlFunctionFactory() {
		
	}
	
	private static final String OPEN_BRACKET = "(";
	private static final String CLOSE_BRACKET = ")";
	private static final String DOUBLE_COLON = "::";
	private static final String FRONT_SLASH = "/";
	
	/**
	 * Returns null when the name is not getPathSegment, getParam or getHeader, so callers must
	 * check before applying the result.
	 */
	public static Function<HttpServletRequest,String> createFunction(final String functionExpression) {
		Function<HttpServletRequest,String> function = null;
		String functionName = functionExpression.substring(functionExpression.indexOf(DOUBLE_COLON) + 2,functionExpression.indexOf(OPEN_BRACKET));
		final String functionParam = functionExpression.substring(functionExpression.indexOf(OPEN_BRACKET) + 1,functionExpression.indexOf(CLOSE_BRACKET));
		switch (functionName) {
		
		case "getPathSegment":
			function = httpRequest ->  {
				String requestUri;
				// Prefer the original URI when the request was forwarded
				if (httpRequest.getAttribute("javax.servlet.forward.request_uri") != null)
					requestUri = (String) httpRequest.getAttribute("javax.servlet.forward.request_uri");
				else
					requestUri = httpRequest.getRequestURI();
				// Splitting a path that starts with "/" gives an empty first element, so for
				// "/a/b" index 1 is "a" and index 2 is "b".
				return requestUri.split(FRONT_SLASH)[Integer.parseInt(functionParam)];
			};
			break;
			
		case "getParam":
			function = httpRequest ->  httpRequest.getParameter(functionParam);
			break;
			
		case "getHeader":
			function = httpRequest ->  httpRequest.getHeader(functionParam);
			break;
			
		}
		return function;
		
	}

}
