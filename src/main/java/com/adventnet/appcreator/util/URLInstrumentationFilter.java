/*
 * Feeds the request instrumentation the URL path of the security rule that matched, instead of the
 * raw URI, and afterwards turns instrumentation off for configured paths. doFilter sets UTF-8 and
 * records the rule path, passes the request along the chain, and then checks the exclusion list.
 * Errors in the first step are logged and never block the request.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.instrument.InstrumentManager;
import com.zoho.instrument.Request;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.lang3.StringUtils;

public class URLInstrumentationFilter implements Filter 
{
	private static final Logger LOGGER = Logger.getLogger(URLInstrumentationFilter.class.getName());
	
	/**
	 * A comma-separated property read once when the class loads. Entries are not trimmed, so " /a"
	 * does not match "/a".
	 */
	private static final Collection<String> INSTRUMENT_EXCLUDE_URIS = StringUtils.isNotBlank(PropertiesUtil.ZCProperties.get("instrument.exclude.uris")) ? 
			Arrays.asList(PropertiesUtil.ZCProperties.get("instrument.exclude.uris").split(",")) : Collections.emptyList();
	
	@Override
	public void destroy()
	{
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException 
	{
		try 
		{
			// Set before the chain runs so that later parameter reads decode as UTF-8.
			request.setCharacterEncoding("UTF-8");
			if (request instanceof SecurityRequestWrapper)
			{
				SecurityRequestWrapper securityWrapper = (SecurityRequestWrapper) request;
				String path = securityWrapper.getURLActionRule().getPath();
				Request intrumentationRequest = InstrumentManager.getCurrentRequest();
				if(intrumentationRequest != null)
				{
					intrumentationRequest.setURL(path);
				}
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error", e);
		}
		
		try {
			chain.doFilter(request, response);
		}
		finally {
			// Runs in finally, so excluded paths are marked even when the chain throws.
			handleRequestInstrumentation();
		}
	}

	@Override
	public void init(FilterConfig arg0) throws ServletException 
	{
	}
	
	
	private void handleRequestInstrumentation() 
	{
		Request miRequest = InstrumentManager.getCurrentRequest();
		// Compares the instrumented URL, which is the rule path set above when the request was
		// wrapped, against the exclusion list.
		if(miRequest != null && INSTRUMENT_EXCLUDE_URIS.contains(miRequest.getURL())) 
		{
			miRequest.canBeInstrumented(false);
		}
	}
}
