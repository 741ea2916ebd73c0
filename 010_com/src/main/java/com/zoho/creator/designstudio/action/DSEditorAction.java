/*
 * Base Struts action for the design-studio editor. It takes the servlet request and response
 * through the two aware callbacks and exposes one content bean as the Struts model. Subclasses
 * call initialize, which sets the response content type and encoding and then copies the
 * "sharedBy" and "loginUser" request attributes into a bean. Both callbacks must run before
 * initialize or the getters, because those read the stored request.
 */
package com.zoho.creator.designstudio.action;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.designstudio.model.DSEditorContentBean;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

public class DSEditorAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<DSEditorContentBean> {

	/**
	 * One bean per action instance, returned by getModel, so request parameters bound to the model
	 * and the values copied in by initialize land on the same object.
	 */
	private final DSEditorContentBean dsEditorContentBean = new DSEditorContentBean();

	protected HttpServletRequest request;
	protected HttpServletResponse response;

	@Override
	public void withServletRequest(HttpServletRequest httpServletRequest) {
		this.request = httpServletRequest;
	}

	@Override
	public void withServletResponse(HttpServletResponse httpServletResponse) {
		this.response = httpServletResponse;
	}

	public String getSharedBy() {
		// Returns null when the attribute is absent; the cast fails if something other than a
		// String was stored under this key.
		return (String) request.getAttribute("sharedBy");
	}

	/**
	 * Takes the target bean rather than a value, so it copies the request attribute into any bean
	 * passed in.
	 */
	public void setSharedBy(DSEditorContentBean contentBean) {
		contentBean.setSharedBy(getSharedBy());
	}

	public String getLoginUserZUID() {
		return (String) request.getAttribute("loginUser");
	}

	public void setLoginUserZUID(DSEditorContentBean contentBean) {
		contentBean.setLoginUserZUID(getLoginUserZUID());
	}
	
	protected void initialize(DSEditorContentBean bean) {
    	// The content type is set only once a response has been injected; the bean fields below
    	// are filled in either case.
    	if (response != null) {
			String responseType = request.getParameter("responseType");
			// Only the exact lower-case value "json" selects JSON; "JSON", any other value or a
			// missing parameter all give text/html.
			if (responseType != null && Objects.equals(responseType, "json")) {
				response.setContentType("application/json");	
			}
			else {				
				response.setContentType("text/html");
			}
			response.setCharacterEncoding("UTF-8");
		}	
    	setSharedBy(bean);
    	setLoginUserZUID(bean);
	}
	
	@Override
	public DSEditorContentBean getModel() {
		return dsEditorContentBean;
	}
}
