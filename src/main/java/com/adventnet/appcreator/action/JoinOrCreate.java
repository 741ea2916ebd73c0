/*
 * Decides where a signed-in user goes after choosing to join or create. A "create" value writes
 * the text create straight to the response, first running trial-user setup if the user has no plan
 * record. Otherwise, users with a collaboration data space or a default workspace go home, and
 * users with a plan record go to create. Everyone else reaches the success page with a flag for an
 * invitation or a Google Apps account.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class JoinOrCreate extends DispatchAction{
	public ActionForward execute(ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) 
	throws Exception{
		PrintWriter out = response.getWriter();
		
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZuid());
		// The plan-record check is read once and used both in the create branch and in the routing
		// below.
		Boolean isPresent = zuidVsPlanNew.isPresent();
		
		if("create".equals(request.getParameter("value"))){
			if(!isPresent)
			{
				SpaceUtil.doTrailUsersRealtedStuff(user, request);
			}
			out.print("create");
			// Returning null means Struts follows no forward, since the response text has already
			// been written.
			return null;
		}
		
		Boolean hasDefaultWorkspace = false;
		Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(user.getZuid());	
		if(defaultWorkspace != null)
		{
			hasDefaultWorkspace = true;
		}
	    Collaboration coll = (Collaboration)BeanUtil.lookup("CollaborationBean");
		// The collaboration data space is looked up by the user's zuid converted to a string.
		if(coll.dataSpaceExists(""+user.getZuid()) || hasDefaultWorkspace)
		{
			return mapping.findForward("home");
		}
		else if(isPresent)
		{
			return mapping.findForward("create");
		}
		else
		{
			// At most one flag is set, and an invitation by a single-org user takes precedence
			// over Google Apps membership.
			if(SpaceUtil.isInvitedBySingleOrgUser(user.getPrimaryEmail())){
				request.setAttribute("InvitedUser", "true");
			}
			else if(GAppsIntegrationUtil.isGAppsUser()){
				request.setAttribute("GAppsUser", "true");
			}
			request.setAttribute("loginUserEmailId", user.getPrimaryEmail());
			return mapping.findForward("success");
		}
	}
}
