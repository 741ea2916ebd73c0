/*
 * Revokes edit permission on an application for the sharing user and prints true when the revoke
 * call returns, false when it throws. The app ID comes from the appid parameter. A missing or
 * non-numeric value throws NumberFormatException before the try block, so it never becomes a false
 * response.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.EditSupportUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class RemoveAppEditPermission extends DispatchAction {
    private static final Logger LOGGER = Logger.getLogger(RemoveAppEditPermission.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String shareTo = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
        Long appId = Long.valueOf(request.getParameter("appid"));
        PrintWriter out  =  response.getWriter();
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        boolean result =  false;
        AppCreatorUtil.getLoginUserZuid(request);
        AppCreatorUtil.getLoginUserName(request);
        String sharedBy     =   (String)request.getAttribute("sharedBy");
        try {
            EditSupportUtil.revokeAppEditPermission(sharedBy, appId, true);
            result = true;
        } catch(Exception oo) {
            LOGGER.log(Level.SEVERE,"Exception",oo);
        }
        // The body is just the text true or false; returning null means Struts makes no forward.
        out.print(result);
        return null;
    }
}
