package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.FeatureTrackingFilter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Default scope bean. It sets up no scope of its own and only passes the request along the filter
 * chain.
 */
public class AppCreatorScopeFilterBeanImpl implements AppCreatorScopeFilterBean
{

	/** 
   	 * Passes the request on along the filter chain
   	 * @param request servlet request object
   	 * @param response servlet response object
   	 * @param chain filter chain object
   	 * */
	@Override
	public void connectScope(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,ServletException
	{
		chain.doFilter(request, response);
	}

	@Override
	public void trackFeature(ServletRequest request, String featureURL,String sharedBy) {
		// The cast requires an HTTP request. A plain ServletRequest throws ClassCastException
		// here.
		FeatureTrackingFilter.trackFeature((HttpServletRequest)request, featureURL, sharedBy);		
	}
	
}
