/*
 * Resolves an application by the "applink" request parameter and exposes its settings to the next
 * view. It queries the WebApplication table through the cached persistence from AppCreatorUtil. It
 * then copies the ID, name, stored link name, date format and time zone, plus a popup calendar
 * format derived from the date format, into request attributes. It forwards to "nopage" when the
 * query raises DataAccessException or finds no row, and to "success" otherwise.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class MonitorScheduleActions extends DispatchAction {
	/**
	 * The logger is named after PopulateEvent, so records from this class appear under that name.
	 */
	private static Logger logger=Logger.getLogger(PopulateEvent.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws ServletException,IOException
	{
        String linkName = request.getParameter("applink");
        Row appRow = null;
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        // A column named "*" with no table selects every column of WebApplication, which the
        // attribute copies below rely on.
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria c = new Criteria(new Column("WebApplication","LINK_NAME"),linkName,0);
        selectQuery.setCriteria(c);
        try
        {
            DataObject appDetails = AppCreatorUtil.getCachedPer().get(selectQuery);
            // getRow returns null when the query matched no application, which the check below
            // turns into "nopage".
            appRow = appDetails.getRow("WebApplication");
        }
        catch (DataAccessException e)
        {
            // Only DataAccessException is caught here; other runtime exceptions from the lookup
            // propagate out of execute.
            logger.log(Level.SEVERE,"Exception",e);
            return mapping.findForward("nopage");
        }
        // No application with this link name
        if (appRow == null)
        {
            return mapping.findForward("nopage");
        }
        Long appid = (Long)appRow.get("APPLICATION_ID");
        String appname = (String)appRow.get("APPLICATION_NAME");
        String applink = (String)appRow.get("LINK_NAME");
        String dateFormat =  (String)appRow.get("DATE_FORMAT");
        String timeZone = (String)appRow.get("TIME_ZONE");
        // The calendar widget format is derived from the app's own date format, so the two stay in
        // step.
        String uiCalendarDateFormat = DateTimeUtil.getPopupCalendarFormat(dateFormat);
        request.setAttribute("appid", appid);
        request.setAttribute("appname", appname);
        request.setAttribute("applinkname", applink);
        request.setAttribute("dateformat", dateFormat);
        request.setAttribute("timezone", timeZone);
        request.setAttribute("uicalendardateformat", uiCalendarDateFormat);
        // "applink" holds the raw request parameter, while "applinkname" above holds the LINK_NAME
        // stored in the matched row.
        request.setAttribute("applink", linkName);
        return mapping.findForward("success");

	}
}
