/*
 * Servlet filter that turns a request for /extension/edit into a redirect to the extension builder
 * page of the extension's developer. Requests outside /extension/ pass straight down the chain,
 * and other /extension/ paths pass through after the check. For the edit path it parses portalid
 * and extensionid and requires the portal to be of space type 14 with access to the extension.
 * Failing either test forwards to the edit-mode no-access page.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.IOException;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExtensionFilter implements Filter
{

    private static final Logger LOGGER = Logger.getLogger(ExtensionFilter.class.getName());

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
    {
        // Per-request state is kept local; the filter instance is shared between requests
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        String requestURI = request.getRequestURI();

        if (skipThisFilter.test(request))
        {
            chain.doFilter(request, response);
            return;
        }

        try
        {
            if (extensionBuilderPageRedirect.test(requestURI))
            {
                // Missing or non-numeric parameters throw NumberFormatException, which the catch
                // below wraps in a RuntimeException.
                Long scopeId = Long.parseLong(request.getParameter("portalid"));
                Long extensionId = Long.parseLong(request.getParameter("extensionid"));

                boolean isExtensionAccount = SpaceUtil.getSpaceType(scopeId) == 14;

                if (!isExtensionAccount || !ExtensionUtil.hasAccessToExtension(scopeId.toString(), extensionId))
                {
                    // The forward comes before the log line, and the return keeps the chain from
                    // also handling the request.
                    request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath()).forward(request, response);// No I18N
                    LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Invalid scope id in url :: {0}", scopeId); // No I18N
                    return;
                }

                // Resolves the portal id to a creator user id and then to its screen name, which
                // forms the path. For example, screen name dev1 and extension 42 give
                // /extensionbuilder/dev1/42/edit#overview.
                long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
                String developerScreenName = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(creatorUserId).getScreenName();
                String extensionBuilderUrl = "/extensionbuilder/" + developerScreenName + "/" + request.getParameter("extensionid") + "/edit#overview"; // No I18N
                response.sendRedirect(extensionBuilderUrl);
                return;
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception in ExtensionFilter ", e); // No I18N
            // Any failure, including in the forward or the redirect, is rethrown unchecked so the
            // container handles it.
            throw new RuntimeException(e);
        }

        chain.doFilter(request, response);
    }

    /**
     * This predicate is to check whether this filter can be skipped for a requested URL
     */
    private Predicate<HttpServletRequest> skipThisFilter = req -> !req.getRequestURI().startsWith("/extension/"); // No I18N

    /**
     * Exact match on the URI, so /extension/edit/ with a trailing slash passes through without a
     * redirect.
     */
    private Predicate<String> extensionBuilderPageRedirect = reqURI -> reqURI.equals("/extension/edit"); // No I18N
}
