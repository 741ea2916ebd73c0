/*
 * Replies with JSON whose DBSpaceExist flag is true only when a data space exists for the siteId
 * parameter and that account is not closed.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class DBSpaceCheckAction extends DispatchAction
{


    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException,Exception
    {        
	String siteId = request.getParameter("siteId");
        Collaboration c = (Collaboration)BeanUtil.lookup("CollaborationBean");
	JSONObject json = new JSONObject();
	// The && short-circuits, so the closed-account check, which parses siteId as a long, runs only
	// when the data space exists.
	json.put("DBSpaceExist",(c.dataSpaceExists(siteId) && !SpaceUtil.isClosedAccount(Long.valueOf(siteId))));
        response.setContentType("application/json");
	response.setCharacterEncoding("UTF-8");
	response.getWriter().print(json);
        return null;
    }
}
