/*
 * Runs authorization before each live-mode action. On-premise installs first validate the licence,
 * except for registerLicense and getLicense URIs, which go straight to the action. Actions whose
 * config sets skipFilter to "true" then skip authorization. For all other actions, the
 * AuthorizationBean looked up for the current scope id initialises its global variables and
 * authorizes the request. Its callInvoke then gives the result.
 */
package com.zoho.creator.authorization.interceptor;

import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.bean.AuthorizationBean;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.license.LicenseImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

@SuppressWarnings("serial")
public class LiveAuthorization implements Interceptor {

	private static final Logger LOGGER=Logger.getLogger(LiveAuthorization.class.getName());
	public void destroy() {
				}

	public void init() {
	}

	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest req=ServletActionContext.getRequest();
		HttpServletResponse res=ServletActionContext.getResponse();
		ActionConfig actionConfig=invocation.getProxy().getConfig();
		if(ZohoCreatorUtil.IS_ONPREMISE){
			String uri=req.getRequestURI();
			if(uri.endsWith("registerLicense") || uri.endsWith("getLicense")){
				return invocation.invoke();
			}
			LicenseImpl.getInstance().validateLicense(req, res);
			
		}
		// skipFilter is read after licence validation, so on-premise installs still validate the
		// licence for skipped actions. A missing parameter counts as false.
		boolean skipFilter=actionConfig.getParams().get("skipFilter")!=null?Boolean.parseBoolean((String)actionConfig.getParams().get("skipFilter")):false;
		if(skipFilter)return invocation.invoke();
		// The logged time covers the bean lookup, initialisation and authorization, not the action
		// itself.
		long start=System.currentTimeMillis();
		AuthorizationBean authorizationBean=(AuthorizationBean) BeanUtil.lookup("AuthorizationBean",AuthUtil.getScopeId().toString());
		authorizationBean.initGlobalVariables();
		authorizationBean.authorize(req,res);
		LOGGER.log(Level.INFO,"NEWLIVELOG Time taken for interceptor LiveAuthorization "+(System.currentTimeMillis()-start));
		return authorizationBean.callInvoke(invocation);
	}

}
