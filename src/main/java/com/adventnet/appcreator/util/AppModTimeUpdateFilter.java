/*
 * A servlet filter that refreshes an application's modification time around request handling. URIs
 * listed in SpaceUtil.SKIP_URLS pass straight through. Otherwise an "appid-modtime" parameter
 * triggers AppCreatorUtil.updateAppModTime before the chain runs. After the chain, a set
 * writeOpertaion flag plus one of four script or workflow URIs stamps the WebApplication row's
 * MODIFICATION_DATE with the current time. Failures in either update are only logged and never
 * block the response.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class AppModTimeUpdateFilter implements Filter {
    
    private static final Logger LOGGER = Logger.getLogger(AppModTimeUpdateFilter.class.getName());

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest)request).getRequestURI())) {
            chain.doFilter(request, response);
            return;
        }
        // A non-numeric value or a failed update is caught and logged at SEVERE, so the request
        // still reaches the chain.
        if (request.getParameter("appid-modtime") != null) {
            try {
                Long appid = Long.parseLong(request.getParameter("appid-modtime"));
                AppCreatorUtil.updateAppModTime(appid);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error", e);
            }
        }
        chain.doFilter(request, response);
        String requestURI = ((HttpServletRequest) request).getRequestURI();
        // The flag is read only after the chain has run, so the timestamp update follows the
        // handler's work on this request.
        if(AppScriptUtil.writeOpertaion.get().booleanValue() && ( requestURI.contains("workflowPopulateXML.do") || requestURI.contains("scriptPopulateXML.do")  ||  requestURI.contains("editscript.do") || requestURI.contains("populateEvent.do"))) {
             try {
                String appid = request.getParameter("appid");
                // Falls back to "zohoaccess-appid" when "appid" is null, empty or whitespace only.
                appid  = StringUtils.isNotBlank(appid) ? appid : request.getParameter("zohoaccess-appid");
                UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
                // If neither parameter holds a number, new Long throws NumberFormatException,
                // which the catch below logs at INFO.
                updateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), new Long(appid), 0));
                updateQuery.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
                AppCreatorUtil.getPersistenceLite().update(updateQuery);
            } catch (DataAccessException | NumberFormatException dae){
                LOGGER.log(Level.INFO, "ERROR WHILE UPDATING APPLICATION MODIFIED TIME", dae);
            }
        }

    }

    public void destroy() {
    }

}
