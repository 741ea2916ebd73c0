// Stand-in for the maker's REST framework: one parsed request URI (resources, identifiers, paging, filters).
// The REST server's address comes from the system property "icrest.server.url".
package com.zoho.iam.rest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.zoho.iam.rest.metadata.ICRESTMetaData;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

public class ICRESTUri {
	private final HttpServletRequest request;
	private final ICRESTMetaData metaData;
	private final LinkedHashMap<String, Object> identifiers;
	private final String resourceName;
	private final ICRESTRepresentation representation = new ICRESTRepresentation();
	private boolean directExternalRequest;

	public ICRESTUri(HttpServletRequest request, ICRESTMetaData metaData, LinkedHashMap<String, Object> identifiers) {
		this.request = request;
		this.metaData = metaData;
		this.identifiers = identifiers;
		List<String> path = metaData.getPath();
		this.resourceName = path.get(path.size() - 1);
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public ICRESTMetaData getRMD() {
		return metaData;
	}

	public ICRESTRepresentation getRESTRepresentation() {
		return representation;
	}

	/** Identifier given in the URI for the named resource (null when absent). */
	public Object getResourceIdentifer(String name) {
		return identifiers.get(name);
	}

	/** Identifier of the resource this URI addresses. */
	public Object getResourceIdentifer() {
		return identifiers.get(resourceName);
	}

	/** Identifier of the resource just above this one in the URI. */
	public Object getParentIdentifier() {
		List<String> path = metaData.getPath();
		if (path.size() < 2) {
			return null;
		}
		return identifiers.get(path.get(path.size() - 2));
	}

	public Map<String, Object> getIdentifiers() {
		return identifiers;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String filter(String name) {
		String value = request.getParameter(name);
		if (value == null && !name.startsWith("filter_")) {
			value = request.getParameter("filter_" + name);
		}
		return value;
	}

	public String getSearchValue() {
		return request.getParameter(ICRESTConstants.PARAM_SEARCH);
	}

	public boolean isSearchURI() {
		return getSearchValue() != null;
	}

	private int intParam(String name, int dflt) {
		String value = request.getParameter(name);
		if (value == null || value.isEmpty()) {
			return dflt;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	public int getPerPage() {
		return intParam(ICRESTConstants.PARAM_PER_PAGE, ICRESTConstants.DEFAULT_PER_PAGE);
	}

	public int getPage() {
		return intParam(ICRESTConstants.PARAM_PAGE, 1);
	}

	public int getStartIndex() {
		String start = request.getParameter(ICRESTConstants.PARAM_START_INDEX);
		if (start != null) {
			return intParam(ICRESTConstants.PARAM_START_INDEX, 1);
		}
		return (getPage() - 1) * getPerPage() + 1;
	}

	public String getSortBy() {
		return request.getParameter(ICRESTConstants.PARAM_SORT_BY);
	}

	public boolean isAsc() {
		return !"desc".equalsIgnoreCase(request.getParameter(ICRESTConstants.PARAM_SORT_ORDER));
	}

	private List<String> listParam(String name) {
		String value = request.getParameter(name);
		if (value == null) {
			return null;
		}
		List<String> list = new ArrayList<>();
		for (String s : Arrays.asList(value.split(","))) {
			if (!s.trim().isEmpty()) {
				list.add(s.trim());
			}
		}
		return list;
	}

	public List<String> getIncludes() {
		return listParam(ICRESTConstants.PARAM_INCLUDE);
	}

	public boolean isIncluded(String name) {
		List<String> includes = getIncludes();
		return includes != null && includes.contains(name);
	}

	public List<String> getFields() {
		return listParam(ICRESTConstants.PARAM_FIELDS);
	}

	public boolean hasField(String name) {
		List<String> fields = getFields();
		return fields != null && fields.contains(name);
	}

	public String getHost() {
		return request.getServerName();
	}

	public String getScheme() {
		return request.getScheme();
	}

	public int getPort() {
		return request.getServerPort();
	}

	public String getRemoteIp() {
		return request.getRemoteAddr();
	}

	public ICRESTUri setDirectExternalRequest(boolean directExternalRequest) {
		this.directExternalRequest = directExternalRequest;
		return this;
	}

	public boolean isDirectExternalRequest() {
		return directExternalRequest;
	}

	/** Address of the REST server (system property "icrest.server.url"). */
	public static String getRESTServerURL() {
		String url = System.getProperty("icrest.server.url");
		if (url == null || url.isEmpty()) {
			throw new IllegalStateException("System property icrest.server.url is not set");
		}
		return url;
	}

	/** First segment of the path the REST servlet is mapped to (for example "api"), or "" at the root. */
	public String getCurrentBaseURI() {
		String servletPath = request.getServletPath();
		if (servletPath == null) {
			return "";
		}
		for (String s : servletPath.split("/")) {
			if (!s.isEmpty()) {
				return s;
			}
		}
		return "";
	}

	/** The servlet mapping this request came in on, with the server address that serves it. */
	public MetaRegister getCurrentMetaRegister() {
		return new MetaRegister(getCurrentBaseURI(), getScheme() + "://" + getHost() + ":" + getPort() + request.getContextPath());
	}

	/** A REST servlet mapping: its base path and the address of the server that answers it. */
	public static class MetaRegister {
		private final String baseURI;
		private final String apiServerURL;

		public MetaRegister(String baseURI, String apiServerURL) {
			this.baseURI = baseURI;
			this.apiServerURL = apiServerURL;
		}

		public String getBaseURI() {
			return baseURI;
		}

		public String getAPIServerURL() {
			return apiServerURL;
		}
	}

	@Override
	public String toString() {
		return request.getRequestURI();
	}
}
