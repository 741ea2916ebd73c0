/*
 * Handles a request to list the applications shared by a given user, or redirects when no sharer
 * is given. It reads paging parameters and the sharer attributes from the request, fetches one
 * page of the app list through AppCreatorUtil, and sets the page bounds and total count as request
 * attributes for the "success" view. Without a sharedBy attribute it redirects to the logged-in
 * user's path under the server prefix, or to the prefix root when no one is logged in. A data
 * access failure also redirects to the root.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.DataAccessException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Applications extends CommonAction
{
	private static final Logger LOGGER = Logger.getLogger(Applications.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException
	{
		super.execute(mapping, form, request, response);
		ActionForward actionf = null;
		String startIndex = request.getParameter("startindex");
		String action = request.getParameter("action");
		String sharedBy = (String) request.getAttribute("sharedBy");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String pgCount = request.getParameter("pgCount");
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		String loginUser = null;
		String serverPrefix = AppCreatorUtil.getServerPrefix(request);
		if(user != null)
		{
			loginUser = Long.toString(user.getZUID());
		}
		int stIndex = 1;
		int pageCount = -1;
		try
		{
			// Both values are parsed in one try, so if startindex parses but pgCount does not,
			// stIndex keeps the parsed value while pageCount stays -1.
			stIndex = Integer.parseInt(startIndex);
			pageCount = Integer.parseInt(pgCount);
		}				
		catch(Exception e)
		{
			// Missing or non-numeric paging parameters keep their defaults
		}
		try
		{
			ActualData theData = null;
			
			if(sharedBy != null)
			{
				if(loginUser!=null){
					// Callers not in role "2" get a list scoped to their own ZUID; callers in that
					// role get getAppList with their email attribute and locale instead.
					if(!request.isUserInRole("2"))
     					theData =AppCreatorUtil.getUserAppList(loginUser,sharedByDisp,stIndex,pageCount,action);
					else
						theData =AppCreatorUtil.getAppList(sharedByDisp,stIndex,pageCount,action,(String) request.getAttribute("creator_EMAILID"), AppCreatorUtil.getLocale(request));
				}
				else{
					theData =AppCreatorUtil.getUserAppList(null,sharedByDisp,stIndex,pageCount,action);
				}
				request.setAttribute("appList",theData.getActualData());
				request.setAttribute("startIndex",String.valueOf(theData.getStartIndex()));
				request.setAttribute("endIndex",String.valueOf(theData.getEndIndex()));
				request.setAttribute("totalCount",String.valueOf(theData.getTotalCount()));
				request.setAttribute("sharedBy", sharedBy);
				request.setAttribute("sharedByDisp", sharedByDisp);
				actionf = mapping.findForward("success");
			}
			else
			{
				if(loginUser!= null && sharedBy == null)
				{
					// The true flag makes this a client redirect; for example, prefix "/x" and
					// ZUID 42 give "/x/42/".
					actionf = new ActionForward(serverPrefix+"/"+loginUser+"/",true);
				}
				else
				{
					actionf = new ActionForward(serverPrefix+"/",true);
				}
			}
		}
		catch(DataAccessException ex)
		{
			LOGGER.log(Level.SEVERE, "Exception" ,ex);
			actionf = new ActionForward(serverPrefix+"/",true);
		}
		return actionf;
	}	
}
