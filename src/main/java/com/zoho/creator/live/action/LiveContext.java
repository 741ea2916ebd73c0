package com.zoho.creator.live.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

/**
 * Base of the live (runtime) Struts actions: holds the servlet request and response and publishes
 * values to the view through one map pushed onto the action's value stack.
 */
public class LiveContext extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = 1L;

	protected HttpServletRequest request;
	protected HttpServletResponse response;

	private transient ValueStack stack;
	private HashMap<String, Object> context;

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpServletRequest getServletRequest() {
		return request;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	/** The map is pushed on first use, so later puts are visible to the view under their keys. */
	protected void addToValueStack(String key, Object value) {
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if (context == null) {
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}

	protected void addToValueStack(Map<String, Object> values) {
		values.forEach(this::addToValueStack);
	}
}
