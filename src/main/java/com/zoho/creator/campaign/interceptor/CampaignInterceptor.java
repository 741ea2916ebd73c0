/*
 * Struts2 interceptor that wraps each action call. It first copies the current request and
 * response from ServletActionContext into its fields, then pushes a new empty map onto the value
 * stack, then runs the rest of the chain and returns that chain's result code.
 */
package com.zoho.creator.campaign.interceptor;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class CampaignInterceptor implements Interceptor{
	
	private static final long serialVersionUID = 1L;
	
	HttpServletRequest request;
	HttpServletResponse response;
	
	public void init() {
		request = ServletActionContext.getRequest();
		response = ServletActionContext.getResponse();
	}

	public String intercept(ActionInvocation invocation) throws Exception {
		String result ="";
		init();
		ValueStack stack = ActionContext.getContext().getValueStack();
        Map<String, Object> context = new HashMap<String, Object>();
        
        // A new map is pushed on every call, so it sits at the top of the value stack before the
        // action runs.
        stack.push(context);
    	
		// invoke runs the remaining interceptors and the action; its result code is returned
		// unchanged and any exception passes up to the caller.
		result=invocation.invoke();
    	return result;
	}
	
	public void destroy() { 
    }

	
    
}
