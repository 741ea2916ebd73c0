// Stand-in for the maker's REST framework: routes a request to its handler by URI and method and writes the JSON answer.
package com.zoho.iam.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.metadata.ICRESTMetaData;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;

public class ICRESTManager {
	private static final Logger LOGGER = Logger.getLogger(ICRESTManager.class.getName());
	private static final String URI_ATTRIBUTE = ICRESTUri.class.getName();
	private static final Map<String, ICRESTResourceHandler> HANDLERS = new ConcurrentHashMap<>();

	public static ICRESTConstants.Method getRequestMethod(HttpServletRequest request) {
		String override = request.getHeader("X-HTTP-Method-Override");
		String method = override != null ? override : request.getMethod();
		return ICRESTConstants.Method.valueOf(method.toUpperCase());
	}

	private static List<String> segments(HttpServletRequest request) {
		String path = request.getPathInfo();
		if (path == null) {
			path = request.getRequestURI().substring(request.getContextPath().length());
		}
		List<String> list = new ArrayList<>();
		for (String s : path.split("/")) {
			if (!s.isEmpty()) {
				list.add(s);
			}
		}
		return list;
	}

	/** Parses the request URI against the configured resources; the result is kept on the request. */
	public static ICRESTUri getRestURI(HttpServletRequest request) throws ICRESTException {
		Object cached = request.getAttribute(URI_ATTRIBUTE);
		if (cached instanceof ICRESTUri) {
			return (ICRESTUri) cached;
		}
		List<String> segs = segments(request);
		for (ICRESTMetaData md : ICRESTConfiguration.getResources()) {
			List<String> names = md.getPath();
			if (segs.size() != names.size() * 2 && segs.size() != names.size() * 2 - 1) {
				continue;
			}
			LinkedHashMap<String, Object> ids = new LinkedHashMap<>();
			boolean match = true;
			for (int i = 0; i < names.size() && match; i++) {
				match = names.get(i).equals(segs.get(2 * i));
				if (match && 2 * i + 1 < segs.size()) {
					ids.put(names.get(i), segs.get(2 * i + 1));
				}
			}
			if (match) {
				ICRESTUri uri = new ICRESTUri(request, md, ids);
				request.setAttribute(URI_ATTRIBUTE, uri);
				return uri;
			}
		}
		throw new ICRESTException(ICRESTErrorCode.RESOURCE_NOT_FOUND);
	}

	private static ICRESTResourceHandler handler(ICRESTMetaData md) throws Exception {
		ICRESTResourceHandler h = HANDLERS.get(md.getHandlerClass());
		if (h == null) {
			h = (ICRESTResourceHandler) ICRESTConfiguration.newInstance(md.getHandlerClass());
			HANDLERS.put(md.getHandlerClass(), h);
		}
		return h;
	}

	private static Object readBody(HttpServletRequest request, String resourceName) throws IOException {
		SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
		if (wrapper.isMultipartRequest()) {
			// The security layer has read the parts: each file and form field goes to the handler under its name.
			ResourceObject form = new ResourceObject();
			for (UploadedFileItem file : wrapper.getMultipartFiles()) {
				form.put(file.getFieldName(), file);
			}
			for (String name : java.util.Collections.list(request.getAttributeNames())) {
				if (name.startsWith("MULTIPART_PARAM_")) {
					form.put(name.substring("MULTIPART_PARAM_".length()), request.getAttribute(name));
				}
			}
			return form;
		}
		StringBuilder sb = new StringBuilder();
		try (BufferedReader reader = request.getReader()) {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		}
		String body = sb.toString().trim();
		if (body.isEmpty()) {
			return new JSONObject();
		}
		if (body.startsWith("[")) {
			return new JSONArray(body);
		}
		JSONObject json = new JSONObject(body);
		Object inner = json.opt(resourceName);
		if (inner instanceof JSONObject || inner instanceof JSONArray) {
			return inner;
		}
		return json;
	}

	/** Runs the handler method matching the request method and URI; fills the representation. */
	public static void dispatch(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ICRESTUri uri = null;
		ICRESTConstants.Method method = null;
		ICRESTRepresentation rr;
		try {
			method = getRequestMethod(request);
			uri = getRestURI(request);
			rr = uri.getRESTRepresentation();
			ICRESTResourceHandler h = handler(uri.getRMD());
			ICRESTUriHandler uriHandler = ICRESTConfiguration.getUriHandler();
			if (uriHandler != null) {
				uriHandler.authorize(uri, method, rr);
			}
			h.authorize(uri, method, rr);
			Object id = uri.getResourceIdentifer();
			String identifier = id == null ? null : id.toString();
			switch (method) {
			case GET:
				if (identifier != null) {
					rr.setData(h.fetch(uri, identifier));
				} else if ("true".equalsIgnoreCase(request.getParameter(ICRESTConstants.PARAM_COUNT))) {
					rr.addCustomProperty("count", h.count(uri));
				} else if (uri.isSearchURI()) {
					rr.setData(h.search(uri));
				} else {
					rr.setData(h.fetchAll(uri));
				}
				break;
			case POST: {
				Object body = readBody(request, key(uri.getRMD()));
				if (body instanceof JSONArray) {
					List<ResourceObject> list = new ArrayList<>();
					for (int i = 0; i < ((JSONArray) body).length(); i++) {
						list.add(new ResourceObject(((JSONArray) body).getJSONObject(i)));
					}
					rr.setData(h.createAll(uri, list));
				} else {
					rr.setData(h.create(uri, body instanceof ResourceObject ? (ResourceObject) body : new ResourceObject((JSONObject) body)));
				}
				rr.setHttpStatus(HttpServletResponse.SC_CREATED);
				break;
			}
			case PUT:
			case PATCH: {
				Object body = readBody(request, key(uri.getRMD()));
				ResourceObject ro = body instanceof ResourceObject ? (ResourceObject) body : new ResourceObject(body instanceof JSONObject ? (JSONObject) body : new JSONObject());
				// A PATCH goes to patch, which reads the resource's id from the URI itself.
				if (identifier != null && method == ICRESTConstants.Method.PUT) {
					rr.setData(h.update(uri, identifier, ro));
				} else {
					rr.setData(h.patch(uri, ro));
				}
				break;
			}
			case DELETE: {
				boolean done;
				if (identifier == null) {
					done = h.deleteAll(uri);
				} else if (identifier.indexOf(',') >= 0) {
					done = h.deleteMulti(uri, identifier.split(","));
				} else {
					done = h.delete(uri, identifier);
				}
				rr.addCustomProperty("deleted", done);
				break;
			}
			default:
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
		} catch (Exception e) {
			rr = handleException(uri, method, e, null);
		}
		writeResponse(request, response, uri == null ? null : uri.getRMD(), rr);
	}

	/** Turns an exception into an error answer carrying the thrown error code and its HTTP status. */
	public static ICRESTRepresentation handleException(ICRESTUri uri, ICRESTConstants.Method method, Exception exception, Object context) {
		ICRESTException ie;
		if (exception instanceof ICRESTException) {
			ie = (ICRESTException) exception;
		} else {
			LOGGER.log(Level.SEVERE, "REST request failed", exception);
			ie = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, exception);
		}
		ICRESTRepresentation rr = uri != null ? uri.getRESTRepresentation() : new ICRESTRepresentation();
		rr.setData(null);
		rr.setHttpStatus(ie.getHttpStatus());
		JSONObject error = ie.toJSON();
		for (String key : error.keySet()) {
			rr.addCustomProperty(key, error.get(key));
		}
		return rr;
	}

	public static void writeResponse(HttpServletRequest request, HttpServletResponse response, ICRESTMetaData rmd, ICRESTRepresentation rr) throws IOException {
		Object data = rr.getData();
		// A handler's fetchAll hands a file over as the only object of its list.
		if (data instanceof List && ((List<?>) data).size() == 1 && ((List<?>) data).get(0) instanceof DownloadableResourceObject) {
			data = ((List<?>) data).get(0);
		}
		if (data instanceof DownloadableResourceObject) {
			DownloadableResourceObject file = (DownloadableResourceObject) data;
			response.setStatus(HttpServletResponse.SC_OK);
			response.setContentType(file.getContentType());
			if (file.getFileName() != null) {
				response.setHeader("Content-Disposition", "attachment; filename=\"" + file.getFileName().replace("\"", "") + "\"");
			}
			response.setContentLength(file.getContent().length);
			try (OutputStream out = response.getOutputStream()) {
				out.write(file.getContent());
			}
			return;
		}
		response.setStatus(rr.getHttpStatus());
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(rr.toJSON(rmd == null ? null : key(rmd)).toString());
	}

	public static void writeResponse(HttpServletRequest request, HttpServletResponse response, ICRESTMetaData rmd, ICRESTRepresentation rr, ICRESTUri uri, ICRESTConstants.Method method, String service) throws IOException {
		writeResponse(request, response, rmd, rr);
	}

	/** The JSON key of a resource's bodies and answers: its path's last name, as the callers read it. */
	private static String key(ICRESTMetaData rmd) {
		return rmd.getPath().get(rmd.getPath().size() - 1);
	}
}
