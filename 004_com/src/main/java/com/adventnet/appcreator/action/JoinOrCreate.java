/*
 * Routes a signed-in user between creating a new space and joining an existing one. When the value
 * parameter is "create", trial setup runs only for a user with no plan record, and "create" is
 * printed. Otherwise a user who already has a data space or a default workspace goes "home". A
 * user with neither goes to the "create" forward if a plan record exists. If not, they go to
 * "success", with flags for an invited or Google Apps user and their primary email set for the
 * view.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class JoinOrCreate extends DispatchAction {
    
    @Override
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
    {
        PrintWriter out = response.getWriter();
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZUID());
		// Presence of a plan record for the ZUID decides both whether trial setup runs and whether
		// a user with no space is sent to "create".
		Boolean isPresent = zuidVsPlanNew.isPresent();
        if("create".equals(request.getParameter("value")))
        {
			if(!isPresent)
			{
				SpaceUtil.doTrailUsersRealtedStuff(user,request);
			}
			out.print("create");
			return null;
        }
    else
        {
			Boolean hasDefaultWorkspace = Boolean.FALSE;
			Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(user.getZUID());
            if(defaultWorkspace != null)
            {
                hasDefaultWorkspace = Boolean.TRUE;
            }
            // The data space is looked up by the ZUID as a string, and either it or a default
            // workspace is enough to go home.
            if(!((Collaboration)BeanUtil.lookup("CollaborationBean")).dataSpaceExists(user.getZUID()+"") && !hasDefaultWorkspace)
        {
				if(isPresent)
				{
					return mapping.findForward("create");
				}
        // An invited user gets only the InvitedUser flag, so at most one of the two flags is set.
        if(SpaceUtil.isInvitedBySingleOrgUser(user.getPrimaryEmail()))
        {
            request.setAttribute("InvitedUser", "true");
        }
        else if(GAppsIntegrationUtil.isGAppsUser())
        {
            request.setAttribute("GAppsUser", "true");
		}
				request.setAttribute("loginUserEmailId",user.getPrimaryEmail());
				return mapping.findForward("success");
			}
            else
            {
                return mapping.findForward("home");
            }
        }
    }
}
