/*
 * Turns short expression strings into lambdas that read a value from a servlet request: a path
 * segment, query parameter, header, or a dotted path in a JSON body. createFunction and
 * createPredicate parse the name and argument the same way and return null for names they don't
 * know. createSwitchFunction chooses one of them by prefix and maps its result through a lookup
 * table. Payload lookups cache the body text as a request attribute, so later lookups on the same
 * request reuse it instead of reading it again.
 */
package com.zoho.creator.urlgoverning.resource.accesslogresource.helper;

import java.io.BufferedReader;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class UrlFunctionFactory {

	private static final String OPEN_BRACKET = "(";
	private static final String CLOSE_BRACKET = ")";
	private static final String DOUBLE_COLON = "::";
	private static final String FRONT_SLASH = "/";
	private static final String ESCAPE_CHARACTER = "\\";
	private static final String QUESTION_MARK = "?";
	/**
	 * Prefixed with the class name so the cached body does not clash with other request
	 * attributes.
	 */
	private static final String PAYLOAD_ATTRIBUTE = UrlFunctionFactory.class.getName() + ".payload";

	private static final String URL_GET = "url::get";
	private static final String URL_HAS = "url::has";

	/**
	 * Escaped because String.split takes a regex, where "." and "|" are special.
	 */
	private static final String DOT = ESCAPE_CHARACTER + ".";
	private static final String OR = ESCAPE_CHARACTER + "|";
	public static final String EQUAL = "=";

	public static Function<HttpServletRequest, String> createFunction(String functionExpression) {
		Function<HttpServletRequest, String> function = null;

		// The name lies between the first "::" and the first "(", and the argument before the
		// first ")", so "url::getParam(id)" gives "getParam" and "id"; a missing bracket makes
		// indexOf return -1 and substring throw.
		String functionName = functionExpression.substring(functionExpression.indexOf(DOUBLE_COLON) + 2,
				functionExpression.indexOf(OPEN_BRACKET));

		String functionParam = functionExpression.substring(functionExpression.indexOf(OPEN_BRACKET) + 1,
				functionExpression.indexOf(CLOSE_BRACKET));

		switch (functionName) {
		case "getPathSegment": {
			function = httpRequest -> {
				String requestUri;

				// When the request was forwarded, the URI the client asked for is split rather
				// than the forward target.
				if (httpRequest.getAttribute("javax.servlet.forward.request_uri") != null) {
					requestUri = (String) httpRequest.getAttribute("javax.servlet.forward.request_uri");
				} else {
					requestUri = httpRequest.getRequestURI();
				}

				// A leading slash makes element 0 empty, so for "/app/report/5" index 1 is "app"
				// and index 3 is "5"; a bad index or non-numeric argument throws when the lambda
				// runs.
				return requestUri.split(FRONT_SLASH)[Integer.parseInt(functionParam)];
			};
		}
			break;
		case "getParam": {
			function = httpRequest -> {
				return httpRequest.getParameter(functionParam);
			};
		}
			break;
		case "getHeader": {
			function = httpRequest -> {
				return httpRequest.getHeader(functionParam);
			};
		}
			break;
		case "getPayload": {
			function = httpRequest -> {
				Object value = UrlFunctionFactory.extractFromPayload(httpRequest, functionParam);
				return value != null ? value.toString() : null;
			};
		}
		}

		return function;
	}

	public static Predicate<HttpServletRequest> createPredicate(String functionExpression) {
		Predicate<HttpServletRequest> function = null;

		String functionName = functionExpression.substring(functionExpression.indexOf(DOUBLE_COLON) + 2,
				functionExpression.indexOf(OPEN_BRACKET));

		String functionParam = functionExpression.substring(functionExpression.indexOf(OPEN_BRACKET) + 1,
				functionExpression.indexOf(CLOSE_BRACKET));

		switch (functionName) {
		case "hasPayload": {
			function = httpRequest -> {
				Object value = UrlFunctionFactory.extractFromPayload(httpRequest, functionParam);
				return value != null;
			};
		}
			break;
		case "hasParam": {
			function = httpRequest -> {
				return httpRequest.getParameter(functionParam) != null;
			};
		}
			break;

		}

		return function;
	}

	public static Function<HttpServletRequest, String> createSwitchFunction(String valueStr) {
		// For "url::getParam(t)?A=a | B=b", the text before "?" picks the extractor and the text
		// after is the table; without a "?", parts[1] throws.
		String[] parts = valueStr.split("\\" + QUESTION_MARK);

		String functionExpression = parts[0];

		String mappingPart = parts[1]; // "A=a | B=b | C=c"

		Function<HttpServletRequest, String> extractor;

		if (functionExpression.startsWith(URL_GET)) {
			extractor = UrlFunctionFactory.createFunction(functionExpression);
		} else if (functionExpression.startsWith(URL_HAS)) {
			Predicate<HttpServletRequest> condition = UrlFunctionFactory.createPredicate(functionExpression);
			// Predicates become "true" or "false", so table keys must use those words.
			extractor = req -> String.valueOf(condition.test(req));
		} else {
			extractor = req -> null;
		}

		// Build map
		Map<String, String> valueMap = Arrays.stream(mappingPart.split(OR)).map(s -> s.split(EQUAL, 2))
				.collect(Collectors.toMap(arr -> arr[0].trim(), arr -> arr[1].trim()));

		// Each entry splits on its first "=" and is trimmed, and a duplicate key makes toMap
		// throw; an unmatched or null extracted value yields null.
		return request -> {
			String actualValue = extractor.apply(request);
			return valueMap.getOrDefault(actualValue, null);
		};
	}

	private static Object extractFromPayload(HttpServletRequest httpRequest, String functionParam) {
		try {
			String body = (String) httpRequest.getAttribute(PAYLOAD_ATTRIBUTE);
			if (body == null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = httpRequest.getReader();

				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				body = sb.toString();
				httpRequest.setAttribute(PAYLOAD_ATTRIBUTE, body);
			}

			JSONObject root = new JSONObject(body);
			Object current = root;
			// A path such as "user.id" descends root, then "user", then "id"; a non-object step or
			// a missing key yields null.
			String[] keys = functionParam.split(DOT);
			for (String key : keys) {
				if (!(current instanceof JSONObject)) {
					return null;
				}

				current = ((JSONObject) current).opt(key);

				if (current == null) {
					return null;
				}
			}

			return current;

		} catch (Exception e) {
			// Unreadable or non-JSON bodies also yield null, the same as a missing key.
			return null;
		}

	}

}
