/*
 * Replaces the action with a redirect for every request except /platform/home/createApp, which
 * passes through to the chain. The developer-zone URI goes to the new developer home, and every
 * other URI goes to the marketplace page. Both targets use the request's scheme and the configured
 * domain.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class PlatformRedirectionInterceptor implements Interceptor {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGING = Logger.getLogger(PlatformRedirectionInterceptor.class.getName());
    private static Level level = Level.INFO;

    @Override
    public void init() {
    }

    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
    	HttpServletRequest request = ServletActionContext.getRequest();
    	HttpServletResponse response = ServletActionContext.getResponse();
    	// Matched exactly against getRequestURI, which includes the context path and excludes the
    	// query string.
    	List<String> skipUrs = new ArrayList<String>(Arrays.asList("/platform/home/createApp"));
    	LOGGING.log(level, "[OLD_MARKETPLACE_TESTING] request.getRequestURI() ::: "+request.getRequestURI());
    	if(skipUrs.contains(request.getRequestURI())) {
    		return invocation.invoke();    		
    	}
    	
    	String marketplaceUrl = "/platform/public/index";
    	String devZoneUrl = "/platform/home/showDeveloperZone";
    	
    	// The local setup uses the "partner" host prefix, and all other setups use "developer".
    	String urlPrefix = DataModelConstants.ZC_SETUPNAME.equals("local") ? "partner" : "developer";
    	String zohoMarketplaceUrl = request.getScheme()+"://marketplace"+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator";
    	String newDevZoneUrl = request.getScheme()+"://"+urlPrefix+PropertiesUtil.ZCProperties.getCreatorDomain()+"/creator/home";
        String redirectionUrl = request.getRequestURI().equals(devZoneUrl) ? newDevZoneUrl : zohoMarketplaceUrl;
    	
    	LOGGING.log(level, "[OLD_MARKETPLACE_TESTING] redirectionUrl ::: "+redirectionUrl);
    	// Returning null after sendRedirect ends the chain, so the action never runs.
    	response.sendRedirect(redirectionUrl);
    	return null;
		
    }

    @Override
    public void destroy() {

    }

}
