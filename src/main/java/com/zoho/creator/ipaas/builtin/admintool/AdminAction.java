/*
 * Base Struts 2 action for admin tools: Struts injects the servlet request and response through
 * the two Aware setters. Subclasses then pass results to views as request attributes, through the
 * content property, or as entries on the value stack.
 */
package com.zoho.creator.ipaas.builtin.admintool;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class AdminAction extends ActionSupport implements ServletRequestAware, ServletResponseAware{
	
	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	
	protected static final String HTML_RESPONSE = "htmlresponse";
	
	protected String content = null;
	
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setServletResponse(HttpServletResponse response) {

		this.response = response;
	}
	
	/**
	 * Reads from the parameter map of the current ActionContext rather than from the injected
	 * request, and returns null when the name is absent.
	 */
	public Object getParam(String paramName)
	{
		ActionContext ac = ActionContext.getContext();
		return ac.getParameters().get(paramName);
	}
	
	public void setContent(String content)
	{
		this.content = content;
	}
	
	public String getContent()
	{
		return this.content;
	}
	
	public void setResultSubject(String resultSubject)
	{
		request.setAttribute("resultSubject", resultSubject);
	}
	
	public void setResult(String resultContent)
	{
		request.setAttribute("resultContent", resultContent);
		setContent(resultContent);
	}
	public void setResult(String resultContent,boolean isHtmlContent)
	{
		request.setAttribute("isHtmlContent", isHtmlContent);
		setResult(resultContent);
	}

	private ValueStack stack = null;
	private HashMap<String,Object> context = null;
	
	
	/**
	 * The first call fetches the value stack and pushes one map onto it; later calls only add to
	 * that same map, so a repeated key replaces the earlier value.
	 */
	protected void addToValueStack(String key,Object value)
	{
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if(context == null) {
			context = new HashMap<String,Object>();
			stack.push(context);
		 }
		 context.put(key,value);
	}
	
	/**
	 * Adds each entry in the map's own iteration order; a null map throws NullPointerException.
	 */
	protected void addToValueStack(Map<String,Object> map)
	{
		map.forEach((k,v) -> {
			addToValueStack(k, v);
		});
	}
}
