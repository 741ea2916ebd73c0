/*
 * Guards and redirects requests whose path begins with "/extension/", and lets every other request
 * pass straight through. For the exact path "/extension/edit" it reads the portal and extension
 * ids from the query parameters. It checks that the portal's space type is 14 and that the portal
 * may use the extension. It then redirects to the extension builder page under the developer's
 * screen name. Any other "/extension/" path continues down the chain unchanged.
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

public class ExtensionFilter implements Filter {
  private static final Logger LOGGER = Logger.getLogger(ExtensionFilter.class.getName());

  @Override
  public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {

    HttpServletRequest request = (HttpServletRequest) req;
    HttpServletResponse response = (HttpServletResponse) res;
    String requestURI = request.getRequestURI();
    if(skipThisFilter.test(request))
    {
      chain.doFilter(request, response);
      return;
    }
    try
    {
      if(extensionBuilderPageRedirect.test(requestURI))
      {
        // parseLong throws NumberFormatException when either parameter is missing or not numeric,
        // and the catch below rethrows that as a RuntimeException.
        Long scopeId = Long.parseLong(request.getParameter("portalid"));
        Long extensionId = Long.parseLong(request.getParameter("extensionid"));
        boolean isExtensionAccount = SpaceUtil.getSpaceType(scopeId) == 14;
        // Both checks must pass; if either fails, the no-access page is forwarded and the chain is
        // not continued.
        if(!isExtensionAccount || !ExtensionUtil.hasAccessToExtension(scopeId.toString(), extensionId))
        {
          request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath()).forward(request, response);
          LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Invalid scope id in url :: {0}", scopeId);
          return;
        }
        // Maps the portal id to a creator user id, then to a screen name that becomes a path
        // segment of the redirect.
        long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
        String developerScreenName = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorUserId).getScreenName();
        // The raw parameter string is used here, not the parsed Long; for example, screen name
        // "dev" and extensionid "42" give "/extensionbuilder/dev/42/edit#overview".
        String extensionBuilderUrl = "/extensionbuilder/" + developerScreenName + "/" + request.getParameter("extensionid") + "/edit#overview"; 
        response.sendRedirect(extensionBuilderUrl);
        return;
      }
    }
    catch(Exception e)
    {
      // Lookup, access and redirect failures all end here and propagate as unchecked exceptions,
      // so the chain is not continued.
      LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception in ExtensionFilter ", e);
      throw new RuntimeException(e);
    }
    chain.doFilter(request, response);
  }
  
  /**
   * getRequestURI excludes the query string, so only the path decides whether the filter applies.
   */
  private Predicate<HttpServletRequest> skipThisFilter = req -> !req.getRequestURI().startsWith("/extension/");

  /**
   * Exact match only, so "/extension/edit/" or any other sub-path falls through to the normal
   * chain.
   */
  private Predicate<String> extensionBuilderPageRedirect = reqURI -> reqURI.equals("/extension/edit");
}
