/*
 * Base Struts2 action that receives the servlet request and response through the aware interfaces
 * and exposes login and sharing details that earlier processing stored as request attributes.
 * Subclasses write replies through the response and may publish values to the value stack through
 * addToValueStack.
 */
package com.zoho.creator.developer.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class DashboardBean extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    protected static Logger logger = Logger.getLogger(Dashboard.class.getName());

    protected HttpServletRequest request;

    protected HttpServletResponse response;

    public HttpServletRequest getServletRequest() {
        return request;
    }

    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletResponse getServletResponse() {
        return response;
    }

    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    /**
     * These getters read request attributes, so setServletRequest must have run first, and an
     * absent attribute returns null.
     */
    public String getLoginUser() {
        return (String) request.getAttribute("loginUser");
    }

    public String getLoginUserEmail() {
        return (String) request.getAttribute("loginUserEmail");
    }

    public String getSharedBy() {
        return (String) request.getAttribute("sharedBy");
    }

    public String getSharedByDisp() {
        return (String) request.getAttribute("sharedByDisp");
    }
    private String appLinkName;

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }
    private ValueStack stack = null;
    private HashMap<String, Object> context = null;

    /**
     * The stack is looked up lazily and cached, and a single map is pushed only on the first call.
     * Later calls add keys to that same map, so a repeated key overwrites the earlier value.
     */
    protected void addToValueStack(String key, Object value) {
        stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
        if (context == null) {
            context = new HashMap<String, Object>();
            stack.push(context);
        }
        context.put(key, value);
    }
}
