/*
 * Removes one user's access to a shared app component. Id parameters are parsed, with the literal
 * string "null" meaning absent, and only callers in role "2" may continue. It then calls
 * ShareUtil.removeSharing and copies every entry of its result into request attributes. In live
 * mode it writes "true" and stops; otherwise it builds the invitation subject and message for the
 * "success" view. Errors in either try block forward to "nopage".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class DeleteSharing extends DispatchAction 
{
	private static Logger logger = Logger.getLogger(DeleteSharing.class.getName());
	
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException
	{ 
		Long compid=null; 
		Long appid=null;
		String compType=null;
		Long pageId = null;
		String loginUser=AppCreatorUtil.getLoginUserZuid(request);
		Hashtable vals =null;
		String sub=null;
		String msg=null;
		boolean allowed = false;
		try {
			String sharedBy = request.getParameter("sharedBy");
			String sharedByDisp = (String)request.getAttribute("sharedByDisp");
			// A missing parameter makes equals throw a NullPointerException, which is caught
			// below; "allowed" then stays false and the request goes to "nopage" without a
			// redirect URL.
			if(!request.getParameter("pageId").equals("null"))
			{
				pageId = Long.valueOf(request.getParameter("pageId"));
			}
			if(!(request.getParameter("compid")).equals("null"))
			{
				compid=Long.valueOf(request.getParameter("compid"));
			}

			if(!request.getParameter("compType").equals("null"))
			{
				compType=request.getParameter("compType");
			}
			if(!request.getParameter("appId").equals("null"))
			{
				appid=Long.valueOf(request.getParameter("appId"));
			}
			// This role check is the only thing that grants access.
			if(request.isUserInRole("2"))
			{
				allowed=true;
			}			
			if(!allowed)
			{
				// The "nopage" view receives a redirect to the component's edit page under the
				// sharer's display name.
				request.setAttribute("redirecturl","/"+sharedByDisp+"/view/"+request.getParameter("compLinkId")+"/edit/");
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception",e);
		}
		if(!allowed)
		{
			return mapping.findForward("nopage");
		}
		  Long compLinkId = null;
		 // Unlike the earlier ids, compLinkId and userID are parsed outside any try, so a missing
		 // or non-numeric value throws from execute; userID has no "null" case.
		 if(!request.getParameter("compLinkId").equals("null"))
		 {
			 compLinkId = Long.valueOf(request.getParameter("compLinkId"));
		 }
		
		String mailId = request.getParameter("mailId");
		Long userID = Long.valueOf(request.getParameter("userID"));
		try{
		vals=ShareUtil.removeSharing(mailId,loginUser,compid,pageId,appid,compType,userID);
		// Keys are cast to String, so removeSharing must return only String keys.
		Enumeration enumer = vals.keys();
		while(enumer.hasMoreElements())
		{
			String key = (String)enumer.nextElement();
			request.setAttribute(key, vals.get(key));
		}
		// Live mode returns null, so Struts renders no view and the client gets only "true".
		if("true".equals(request.getParameter("zc_LiveMode")))
		{
			try
			{
				PrintWriter out = response.getWriter();
	    	    response.setContentType("text");
				out.print("true");
				return null;
			}
			catch(IOException ioe)
			{
				logger.log(Level.SEVERE,"Exception",ioe);
				return null;
			}
		}
		String appName = AppCreatorUtil.getAppName(appid);
		String from = AppCreatorUtil.getEmailFromUserName(loginUser);
		String arg[] = {from,appName};
		// The subject message is filled with the sender's email and the app name, and the body
		// uses the app name with the linkName and isSecured values from removeSharing.
		sub = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.share.invitoaccess", arg);

		arg = new String[1];
		arg[0] = appName;
		msg = AppCreatorUtil.getInvitationMsg(request,arg,loginUser,(String)vals.get("linkName"),(Boolean)vals.get("isSecured"));
		
		}catch(Exception ee)
		{
			logger.log(Level.SEVERE,"Exception",ee);
			return mapping.findForward("nopage");
		}
		// compLinkId is null here when the parameter was the string "null".
		request.setAttribute("compLinkId", compLinkId);
		request.setAttribute("sub", sub);
		request.setAttribute("msg", msg);
		request.setAttribute("loginUser", loginUser);
		return mapping.findForward("success");
	}
}
