/*
 * Blocks requests that an earlier stage marked non-standard through the "isNonStandardURI" request
 * attribute, unless feature 549 is on. A blocked request is logged, gets status 404 and is
 * forwarded to the not-found page without reaching the chain. An allowed request records on
 * AccessLogValve's thread-local details that this filter ran, then continues.
 */
package com.zoho.creator.framework.filter;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.NonstandardUriException;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.tomcat.valves.AccessLogValve;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NonStandardUriFilter implements Filter {

    private static final Logger LOGGER = Logger.getLogger(NonStandardUriFilter.class.getName());

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        // When the request is null, all checks are skipped and it goes straight down the chain.
        if(request != null){
            try {
                // A missing attribute yields null, which parseBoolean reads as false; only the
                // text "true", in any case, counts as non-standard.
                boolean isNonStandardURL = Boolean.parseBoolean((String) request.getAttribute("isNonStandardURI"));
                if (isNonStandardURL && !FeatureUtil.isFeatureEnabled(549)) {
                    LOGGER.log(Level.SEVERE, "Non Standard Url : {0} is not allowed", new Object[]{request.getRequestURL()});
                    // The thread-local is cleared on the rejection path, so only allowed requests
                    // get the flag set below.
                    AccessLogValve.NON_STANDARD_URI_THREAD_LOCAL.remove();  //No I18N
                    throw new NonstandardUriException("Non Standard Uri is not allowed");
                }
                ((AccessLogValve.NonStandardUriDetails) AccessLogValve.NON_STANDARD_URI_THREAD_LOCAL.get()).setInvokedNonStandarUriInterceptorOrFilter(true);   //No I18N
            } catch (NonstandardUriException e) {
                LOGGER.log(Level.SEVERE, "Non Standard Uri Exception", e);  //No I18N
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                // Forwarding and then returning means a blocked request never reaches
                // filterChain.doFilter.
                request.getRequestDispatcher(ErrorUtil.ErrorPage.NOT_FOUND_PAGE.getFilePath()).forward(servletRequest, servletResponse);
                return;
            }
        }
        filterChain.doFilter(servletRequest, servletResponse);
    }
}
