/*
 * Struts interceptor that copies the request's "appLinkName" attribute into
 * FunctionBeanConfig.CURRENT_APP_LINK_NAME before the action runs.
 */
package com.zoho.creator.fileviewer;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

public class FileViewerInterceptor implements Interceptor {

	private static final long serialVersionUID = -4191125572433734600L;

	@Override
	public void destroy() {}

	@Override
	public void init() {}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String appLinkName = request.getAttribute("appLinkName") != null ? request.getAttribute("appLinkName").toString() : null;
		if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null && StringUtils.isNotBlank(appLinkName)) {
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
		}
		return invocation.invoke();
	}
}
