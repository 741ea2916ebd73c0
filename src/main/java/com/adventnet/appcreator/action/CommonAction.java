/*
 * Decides whether a page or script may be viewed or edited, and prepares the request for the
 * "success" forward. It reads the app, page, form, content and mode parameters and resolves the
 * signed-in user and the owning space (sharedBy). A sharedBy attribute set earlier in the request
 * takes precedence over the parameter of the same name. If the access conditions fail, it returns
 * null without writing anything. Otherwise it copies each value into request attributes, leaving
 * out any that are null.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class CommonAction extends DispatchAction{
	private static Logger logger = Logger.getLogger(CommonAction.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)throws ServletException, IOException{
		String appname = request.getParameter("appname");
		String pagename = request.getParameter("pagename");
		String sharedBy = (String) request.getAttribute("sharedBy");
		Object allowToEditObj = request.getAttribute("allowtoedit");
		String allowToEdit = null;
		if(allowToEditObj != null){
			allowToEdit = (String) allowToEditObj;
		}

		if(sharedBy == null){
			sharedBy = request.getParameter("sharedBy");
		}
		String deploy = request.getParameter("deploy");
		boolean customedit= "true".equals(request.getParameter("customedit"));
		String formname = request.getParameter("formname");
		// Held as an Object so that the boxed Boolean can go straight into the attribute. It
		// becomes true only when the parameter equals "true", ignoring case.
		Object scriptmode=false;
		if(request.getParameter("scriptmode")!=null && "true".equalsIgnoreCase(request.getParameter("scriptmode"))) {
			scriptmode=true;
		}
		String scriptaction =  "generate";
		String pagecontent = request.getParameter("pagecontent");
		String loginUser=null;
		CreatorUser user=CreatorIAMUtil.getCurrentUser();
		if(user!=null) {
			loginUser=Long.toString(user.getZUID());
		}
		// deploy=true means view mode. A request passes when either an owner (sharedBy) or a
		// signed-in user is known.
		boolean view = "true".equals(deploy);
		if(view){
			if(sharedBy == null && loginUser == null){
				return null;
			}
		}else{
			if(sharedBy == null){
				sharedBy = loginUser;
			}
			// Editing needs a signed-in user in role "2", unless the allowtoedit attribute is
			// "true". If neither holds, the method returns null.
			if((loginUser == null || !request.isUserInRole("2")) && (allowToEdit == null || !allowToEdit.equalsIgnoreCase("true"))){
				return null;
			}
		}
		// Only view mode can still reach this point with no owner. In that case the viewer's own
		// ZUID becomes sharedBy.
		if(sharedBy == null){
			sharedBy = loginUser;
		}
		if(loginUser != null){
			request.setAttribute("loginUser", loginUser);
		}
		if(sharedBy != null){
			request.setAttribute("sharedBy", sharedBy);
		}
		if(appname != null){
			request.setAttribute("appname", appname);
		}
		if(pagename != null){
			request.setAttribute("pagename", pagename);
		}
		if(view){
			request.setAttribute("deploy", true);
		}
	
		if(customedit){
			request.setAttribute("customedit", "true");
		}
		
		if(formname != null){
			request.setAttribute("formname", formname);
		}
		// scriptaction is fixed to "generate" and scriptmode is never null, so both attributes are
		// always set.
		if(scriptaction != null){
			request.setAttribute("scriptaction", scriptaction);
		}
		if(pagecontent != null){
			request.setAttribute("pagecontent", pagecontent);
		}
		if(scriptmode!=null) {
			request.setAttribute("scriptmode", scriptmode);
		}

		ActionForward forward = mapping.findForward("success");

		return forward;
	}
}
