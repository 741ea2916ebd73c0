// Stand-in for the maker's request-security layer: the checked request (uploaded files, matched action rule, CSP nonce).
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class SecurityRequestWrapper extends HttpServletRequestWrapper {
	public static final String MULTIPART_ATTRIBUTE = "MULTIPART_FORM_REQUEST";
	private static final String ATTRIBUTE = SecurityRequestWrapper.class.getName();

	private final String cspNonce = SecurityUtil.newCSRFToken().substring(0, 24);
	private boolean validated;
	private ActionRule actionRule;

	public SecurityRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	/** The wrapper of this request (made and kept on the request the first time). */
	public static SecurityRequestWrapper getInstance(ServletRequest request) {
		if (request instanceof SecurityRequestWrapper) {
			return (SecurityRequestWrapper) request;
		}
		Object w = request.getAttribute(ATTRIBUTE);
		if (w instanceof SecurityRequestWrapper) {
			return (SecurityRequestWrapper) w;
		}
		SecurityRequestWrapper wrapper = new SecurityRequestWrapper((HttpServletRequest) request);
		request.setAttribute(ATTRIBUTE, wrapper);
		return wrapper;
	}

	@SuppressWarnings("unchecked")
	public List<UploadedFileItem> getMultipartFiles() {
		Object files = getAttribute(MULTIPART_ATTRIBUTE);
		return files instanceof List ? (List<UploadedFileItem>) files : new ArrayList<>();
	}

	public ActionRule getURLActionRule() {
		if (actionRule == null) {
			actionRule = SecurityFilterProperties.findActionRule(this);
			if (actionRule == null) {
				actionRule = new ActionRule(SecurityFilterProperties.getInstance(this), SecurityUtil.getNormalizedURI(getRequestURI().substring(getContextPath().length())), getMethod());
			}
		}
		return actionRule;
	}

	public void setURLActionRule(ActionRule rule) {
		this.actionRule = rule;
	}

	public String getCSPNonce() {
		return cspNonce;
	}

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	@Override
	public String getParameter(String name) {
		String v = super.getParameter(name);
		if (v == null) {
			Object m = getAttribute("MULTIPART_PARAM_" + name);
			v = m == null ? null : m.toString();
		}
		return v;
	}

	/** The parameter's values, or a multipart form field's value. */
	@Override
	public String[] getParameterValues(String name) {
		String[] v = super.getParameterValues(name);
		return v != null || getParameter(name) == null ? v : new String[] {getParameter(name)};
	}

	/** The request's parameter names and, of a multipart request, its form fields. */
	@Override
	public Enumeration<String> getParameterNames() {
		Set<String> names = new LinkedHashSet<>(Collections.list(super.getParameterNames()));
		for (String name : Collections.list(getAttributeNames())) {
			if (name.startsWith("MULTIPART_PARAM_")) {
				names.add(name.substring("MULTIPART_PARAM_".length()));
			}
		}
		return Collections.enumeration(names);
	}

	/** True when the request passed the filter's checks and carries the named parameter. */
	public boolean isValidated(String paramName) {
		return validated && getParameter(paramName) != null;
	}

	public String getRemoteUserIPAddr() {
		return SecurityUtil.getRemoteUserIPAddr(this);
	}

	public String getURLActionRulePath() {
		ActionRule rule = getURLActionRule();
		return rule == null ? null : rule.getPath();
	}

	public boolean isMultipartRequest() {
		String ct = getContentType();
		return ct != null && ct.toLowerCase().startsWith("multipart/");
	}

	/** The parameter parsed as XML (external entities off), or null when it is missing. */
	public org.w3c.dom.Element getXMLParameter(String name) {
		String value = getParameter(name);
		if (value == null) {
			return null;
		}
		try {
			return SecurityUtil.getDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(value))).getDocumentElement();
		} catch (Exception e) {
			throw new IAMSecurityException(IAMSecurityException.INVALID_PARAMETER);
		}
	}

	/** Zuid (text) of the signed-in user of this request, or null. */
	public String getOrgUser() {
		com.adventnet.iam.User u = com.adventnet.iam.IAMUtil.getCurrentUser();
		return u == null ? null : String.valueOf(u.getZUID());
	}
}
