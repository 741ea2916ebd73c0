/*
 * Lists the applications shared with the logged-in user, one page at a time, and passes the list,
 * its paging indexes and the sort settings to a view. Paging and sorting come from request
 * parameters, while the user, their email and a domain map come from request attributes. The
 * category picks which set of apps is listed. Lookup errors are logged and the page is still
 * forwarded, to "mobilesuccess" when zc-mobile is "true".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InvitedApplications extends CommonAction  {
	private static final Logger LOGGER = Logger.getLogger(InvitedApplications.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException
	{
		super.execute(mapping, form, request, response);

		String startIndex = request.getParameter("startindex");
		String action = request.getParameter("action");
		String sharedBy = (String)request.getAttribute("sharedBy");
		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
		String pgCount = request.getParameter("pgCount");

		// -1 means no value; both numbers are parsed in one try, so a bad or missing startindex
		// also leaves pageCount at -1.
		int stIndex = -1;
		int pageCount = -1;
		try
		{
			stIndex = Integer.parseInt(startIndex);
			pageCount = Integer.parseInt(pgCount);
		}
		catch(Exception ex){}

		Hashtable sortVals = null;

        String isAscStr = request.getParameter("isasc");
        String sortby = request.getParameter("sortby");

		// If either parameter is missing or empty, sorting falls back to createdDate descending
		// and sortVals stays null; only when both are given is the value table read from the
		// request.
		if((request.getParameter("sortby") == null) || (request.getParameter("isasc") == null) || (request.getParameter("sortby").equals("")) || (request.getParameter("isasc").equals("")))
		{
			sortby = "createdDate";
			isAscStr = "false";
		}
		else
			sortVals = AppCreatorUtil.getValueTable(request);
		try
		{
			HashMap domainMap = (HashMap)request.getAttribute("domainMap");
			boolean isGAppsDomainUser = false;
			String loginUserDomain = ShareUtil.getDomainName((String)request.getAttribute("loginUserEmail"));
			Long zuid = Long.valueOf(((String)request.getAttribute("loginUser")));
			// The user counts as a domain user only when the domain map holds a ZUID and its
			// DOMAIN_NAME equals the domain of the login email.
			if( (domainMap.get("ZUID") != null) && ( ((String)domainMap.get("DOMAIN_NAME")).equals(loginUserDomain) ) )
			{
				isGAppsDomainUser = true;
			}

			// An explicit category parameter wins; without one, category is 2 when the domain map
			// has no ZUID and 1 otherwise.
			int category = 1;
			if(request.getParameter("category")!=null)
			{
				category = Integer.valueOf(request.getParameter("category"));
			}
			else if(domainMap.get("ZUID") == null)	category = 2;

			String groupId = null;
			if(request.getParameter("groupId")!=null)
			{
				groupId = request.getParameter("groupId");
			}

			ActualData theData = AppCreatorUtil.getInvitedAppList(stIndex, pageCount, action, sortVals, AppCreatorUtil.getLocale(request), domainMap, category, zuid ,groupId );
			request.setAttribute("invitedAppList", theData.getActualData());

			request.setAttribute("startIndex", String.valueOf(theData.getStartIndex()));
			request.setAttribute("endIndex", String.valueOf(theData.getEndIndex()));
			request.setAttribute("totalCount", String.valueOf(theData.getTotalCount()));

			request.setAttribute("sharedBy", sharedBy);
			request.setAttribute("sharedByDisp", sharedByDisp);
			request.setAttribute("isGAppsDomainUser",isGAppsDomainUser);
			request.setAttribute("category",category);
			request.setAttribute("groupId",groupId);
			request.setAttribute("sortby", sortby);
			request.setAttribute("isasc", isAscStr);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
		// parseBoolean gives true only for "true" in any letter case; a missing parameter gives
		// false.
		boolean isMobile=Boolean.parseBoolean(request.getParameter("zc-mobile"));
		if(isMobile){
			request.setAttribute("isMobileAppsListingHeader",true);
			return mapping.findForward("mobilesuccess");
		}
		else
		return mapping.findForward("success");
	}
}
