/*
 * Struts action that records public access for an application and then optionally redirects. It
 * reads the Public_Application_Access rows filtered on the "appID" and "appOwner" parameters. If
 * none is found, it adds a row with the name, link name and a status taken from "permissionVal",
 * then passes the data object to update; an existing row is left as it was. A "redirectURL" is
 * followed only when it is a single-slash relative path, or an absolute URL whose host equals the
 * configured creator server name or passes DomainUtil.isNewLiveDomain. Otherwise the response is
 * left without a redirect.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.live.util.LiveUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * @purpose This class will grant public access to an application
**/
public class PublicAppAccess extends DispatchAction {
	private static Logger logger = Logger.getLogger(PublicAppAccess.class.getName());
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, DataAccessException {
        // Boolean.valueOf gives true only for "true" in any letter case; a missing or other value
        // gives false, which is stored as status 0.
        Boolean isAllowed = Boolean.valueOf(request.getParameter("permissionVal"));
        String appName = request.getParameter("appName");
        String appLinkName = request.getParameter("appLinkName");
        // A missing or non-numeric appID throws NumberFormatException before any query runs.
        Long appID = Long.parseLong(request.getParameter("appID"));
        String appOwner = request.getParameter("appOwner");
        String redirectURL = request.getParameter("redirectURL");
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Public_Application_Access"));
        selectQuery.addSelectColumn(new Column("Public_Application_Access", "*"));
        // The two criteria are joined with and, so a row must fit both the application id and the
        // owner name.
        Criteria ct = new Criteria(new Column("Public_Application_Access", "APPLICATION_ID"), appID, 0);
        ct = ct.and(new Criteria(new Column("Public_Application_Access", "OWNER_NAME"), appOwner, 0));
        selectQuery.setCriteria(ct);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        // getRow yields the first matching row, or null when the query found none, and only that
        // null case creates a row.
        Row publicAppAccessRow = dataObject.getRow("Public_Application_Access");
        if(publicAppAccessRow == null) {
        	publicAppAccessRow = new Row("Public_Application_Access");
            publicAppAccessRow.set("APPLICATION_ID", appID);
            publicAppAccessRow.set("OWNER_NAME", appOwner);
            publicAppAccessRow.set("APPLICATION_NAME", appName);
            publicAppAccessRow.set("LINK_NAME", appLinkName);
            publicAppAccessRow.set("STATUS", isAllowed ? 1 : 0);
            dataObject.addRow(publicAppAccessRow);
        }
        // Update is called in both cases; when a row already existed, nothing in it was changed.
        AppCreatorUtil.getPersistence().update(dataObject);
        if(redirectURL != null){
            // relative paths only; "//" and "/\" would lead to another host
            if(redirectURL.startsWith("/") && !redirectURL.startsWith("//") && !redirectURL.startsWith("/\\")){
                response.sendRedirect(redirectURL);
            } else {
                // Values that fail the relative-path test come here. For example, "//host/x" has
                // no protocol, so new URL throws MalformedURLException, which is logged, and no
                // redirect is sent.
                try{
                    URL url = new URL(redirectURL);
                    // The host must equal the configured server name exactly, or be accepted by
                    // DomainUtil.isNewLiveDomain. An absolute URL on any other host is silently
                    // ignored.
                    if(url.getHost().equals(LiveUtil.getRebrandValForKey("creatorservername")) || DomainUtil.isNewLiveDomain(url.getHost())){
                        response.sendRedirect(redirectURL);
                    }
                }
                catch(MalformedURLException mue){
                    logger.log(Level.SEVERE,mue.getMessage(), mue);
                }
            }
        }
        // Returning null tells Struts that the response has been handled here, so no forward is
        // looked up.
        return null;
    }
}
