/*
 * Serves the home-page request by routing special cases away first, then loading an application
 * list into request attributes for a view. The routing order is: admin user, signup flag, a
 * persistence probe for role "2" users, and an optional in-server redirect, with the first match
 * returning. Only requests with a usable sharedBy value reach the list loading, which picks one of
 * three AppCreatorUtil lookups by org flag, demo user and role. The final forward depends on the
 * zc-mobile parameter and then on role "2".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewHome extends CommonAction
{
    private static Logger logger = Logger.getLogger(ViewHome.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        super.execute(mapping, form, request, response);

        String loginUserZuid = (String) request.getAttribute("loginUser");
        String loginUserDisp = (String) request.getAttribute("loginUserDisp");

        // The "zcadmin" user goes to admin_home before any other check, so signup and redirect
        // parameters are ignored for it.
        if (loginUserZuid != null && loginUserZuid.equals("zcadmin"))
        {
            return mapping.findForward("admin_home");
        }

        String serverPrefix = AppCreatorUtil.getServerPrefix(request);
        String sharedByZuid = (String) request.getAttribute("sharedBy");
        String sharedByDisp = (String) request.getAttribute("sharedByDisp");

        // zc_signup=true sends the browser to the server root before any redirect parameter is
        // considered.
        if ("true".equals(request.getParameter("zc_signup")))
        {
            return new ActionForward(serverPrefix + "/", true);
        }

        // Runs a query against ZC_Properties and discards the result, since only whether it
        // succeeds matters; any exception ends the session and sends the user to the logout page.
        if (loginUserZuid != null && request.isUserInRole("2"))
        {
            try
            {
                SelectQueryImpl SQL = new SelectQueryImpl(new Table("ZC_Properties"));
                SQL.addSelectColumn(new Column(null, "*"));
                AppCreatorUtil.getPersistence(sharedByZuid).get(SQL);
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
                request.getSession().invalidate();
                return new ActionForward(serverPrefix + "/logoutpage.jsp", true);
            }
        }
        String redirectUrl = request.getParameter("redirecturl");
        // Redirects only when redirect=true and isServerPath accepts the target, which is then
        // appended to serverPrefix, so "/apps/list" becomes serverPrefix + "/apps/list".
        if ("true".equals(request.getParameter("redirect")) && redirectUrl != null && isServerPath(redirectUrl))
        {
            return new ActionForward(serverPrefix + redirectUrl, true);
        }

        String appname = (String) request.getAttribute("appname");
        request.getParameter("pgCount");
        int startIndex = -1;
        int pageCount = -1;

        Hashtable sortVals = null;
        String isAscStr = request.getParameter("isasc");
        String sortby = request.getParameter("sortby");

        // Sorting needs both sortby and isasc to be non-empty; otherwise sortVals stays null and
        // the defaults createdDate and false are only passed on to the page.
        if (request.getParameter("sortby") != null && request.getParameter("isasc") != null
                && !request.getParameter("sortby").equals("") && !request.getParameter("isasc").equals(""))
        {
            sortVals = AppCreatorUtil.getValueTable(request);
        }
        else
        {
            sortby = "createdDate";
            isAscStr = "false";
        }

        try
        {
            // A null sharedBy or the value -100 skips list loading and takes the redirect branch
            // below.
            if (sharedByZuid != null && Long.parseLong(sharedByZuid) != -100)
            {
                // A missing isOrg attribute counts as false.
                boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg"));
                if (isOrg)
                {
                    ActualData theData = null;

                    // startIndex and pageCount are passed as -1, unchanged from their initial
                    // values.
                    theData = AppCreatorUtil.getAppList(sharedByZuid, startIndex, pageCount, null, (String) request.getAttribute("creator_EMAILID"), sortVals, AppCreatorUtil.getLocale(request));

                    request.setAttribute("appList", ((List) theData.getActualData()));
                    request.setAttribute("startIndex", String.valueOf(theData.getStartIndex()));
                    request.setAttribute("endIndex", String.valueOf(theData.getEndIndex()));
                    request.setAttribute("totalCount", String.valueOf(theData.getTotalCount()));

                    request.setAttribute("sortby", sortby);
                    request.setAttribute("isasc", isAscStr);
                }
                else
                {
                    ActualData theData = null;

                    // The demo user gets an empty list and no paging or sort attributes.
                    if ("demo".equals(loginUserZuid))
                    {
                        List appList = new ArrayList();

                        request.setAttribute("appList", appList);
                    }
                    else
                    {
                        // Role "2" users list apps by their own display name; other users go
                        // through getUserAppList with the sharing owner's display name.
                        if (request.isUserInRole("2"))
                        {
                            theData = AppCreatorUtil.getAppList(loginUserDisp, startIndex, pageCount, null, (String) request.getAttribute("creator_EMAILID"), sortVals, AppCreatorUtil.getLocale(request));
                        }
                        else
                        {
                            theData = AppCreatorUtil.getUserAppList(loginUserZuid, sharedByDisp, startIndex, pageCount, null, sortVals);
                        }
                        request.setAttribute("appList", ((List) theData.getActualData()));
                        request.setAttribute("startIndex", String.valueOf(theData.getStartIndex()));
                        request.setAttribute("endIndex", String.valueOf(theData.getEndIndex()));
                        request.setAttribute("totalCount", String.valueOf(theData.getTotalCount()));

                        request.setAttribute("sortby", sortby);
                        request.setAttribute("isasc", isAscStr);
                    }
                }
            }
            else
            {
                if (loginUserZuid != null)
                {
                    // A logged-in user without a sharing owner is sent to serverPrefix + "/" +
                    // display name + "/".
                    return new ActionForward(serverPrefix + "/" + loginUserDisp + "/", true); //No i18n
                }
                else
                {
                    return new ActionForward(serverPrefix + "/", true); //No i18n
                }
            }
        }
        catch (DataAccessException po)
        {
            logger.log(Level.SEVERE, "Exception", po);
            throw new ServletException("Unable to load application list", po);
        }

        // Boolean.parseBoolean gives false for a missing parameter, so only zc-mobile=true picks
        // the mobile view, ahead of the role check.
        boolean isMobile = Boolean.parseBoolean(request.getParameter("zc-mobile"));
        if (isMobile)
        {
            return mapping.findForward("mobilesuccess");
        }

        if (request.isUserInRole("2"))
        {
            return mapping.findForward("success");
        }
        else
        {
            return mapping.findForward("others_home");
        }
    }

    /**
     * Accepts only a path that starts with a single "/", so "/home" passes while "home",
     * "//host/x" and "/\host" fail; a browser can read "//" or "/\" as the start of another host.
     * Any ISO control character such as a newline or tab anywhere in the path also rejects it.
     */
    private static boolean isServerPath(String path)
    {
        if (!path.startsWith("/") || path.startsWith("//") || path.startsWith("/\\"))
        {
            return false;
        }
        for (int i = 0; i < path.length(); i++)
        {
            if (Character.isISOControl(path.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }
}
