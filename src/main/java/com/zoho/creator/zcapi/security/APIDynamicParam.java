/*
 * Chooses, for each API request, the object that builds validation rules for the request's dynamic
 * parameters. getDynamicParam reads the numeric dynamicType from the request's URL action rule and
 * takes the app and component names from fixed path positions. It maps the app name through the
 * environment header and wraps the matching form, report or page metadata in a subclass, falling
 * back to DummyDynParam. Subclasses supply getRules and share the wrapper held in request.
 */
package com.zoho.creator.zcapi.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public abstract class APIDynamicParam {
	
	private static Logger logger = Logger.getLogger(APIDynamicParam.class.getName());
	public static final int FORMDATA = 1;
	public static final int FORMFILEUPLOAD = 2;
	public static final int REPORTDATA = 3;
	public static final int PAGEACCESS = 4;
	
	protected SecurityRequestWrapper request;
	
	public abstract List<ParameterRule> getRules() throws Exception;
	
	public APIDynamicParam(SecurityRequestWrapper request) {
		this.request = request;
	}
	
	/**
	 * Lets subclasses leave out rules for parameters the wrapper reports as already validated.
	 */
	protected boolean isValidated(String paramName){
		return request.isValidated(paramName);
	}
	
	public static APIDynamicParam getDynamicParam(HttpServletRequest request)throws Exception{
		SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(request);
		// A value parseInt rejects throws here, outside the try block, so it reaches the caller
		// rather than falling back to DummyDynParam.
		int dynamicType = Integer.parseInt(secureRequest.getURLActionRule().getCustomAttribute("dynamicType"));
		String requestURI = request.getRequestURI();
		// Because the path begins with "/", urlParts[0] is empty and urlParts[4] is the fourth
		// segment. Page URLs take the component one segment earlier than form and report URLs.
		// This indexing runs before the try, so a path that is too short throws to the caller.
		String[] urlParts = requestURI.split("/");
		String appLinkName = "";
		String componentName = "";
		// Bulk, temp and versioned creator URLs carry one extra leading path segment
		if (!requestURI.startsWith("/api/bulk/v2/") && !requestURI.startsWith("/api/v2/temp/") && !requestURI.startsWith("/creator/v")) {
			appLinkName = urlParts[4];
			if(dynamicType == PAGEACCESS){
				componentName = urlParts[5];	
			}else{
				componentName = urlParts[6];
			}	
		} else {
			appLinkName = urlParts[5];
			if(dynamicType == PAGEACCESS){
				componentName = urlParts[6];	
			}else{
				componentName = urlParts[7];
			}	
		}
		
		try {
			appLinkName = getActualAppLinkName(request, appLinkName);
			if(StringUtils.isNotBlank(appLinkName) && StringUtils.isNotBlank(componentName)){
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				// FORMFILEUPLOAD and any other type have no case and drop to the DummyDynParam
				// return, as do blank names and any exception logged below.
				switch (dynamicType) {
					case FORMDATA :
						return new FormDynamicParam(secureRequest,app.getForm(componentName));
					case REPORTDATA :
						return new ReportDynamicParam(secureRequest,app.getView(componentName));
					case PAGEACCESS :
						PageAccessParam param = new PageAccessParam(secureRequest,app.getZCPage(componentName));
						return param;
				}
			}
		}catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return new DummyDynParam(secureRequest);
	}
	
	protected static String getActualAppLinkName(HttpServletRequest request,String appLinkName)throws Exception{
		// A non-blank environment header maps the name through EnvironmentUtil; otherwise the name
		// is returned as given.
		String environment = request.getHeader("environment");
		if(StringUtils.isNotBlank(environment)){
			return EnvironmentUtil.getEnvironmentAppLinkName(appLinkName, environment);
		} else {
			return appLinkName;
		}
	}
}
