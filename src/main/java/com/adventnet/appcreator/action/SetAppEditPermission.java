/*
 * Turns on edit support for the application named by the appid parameter and shares it on behalf
 * of the sharedBy request attribute. It answers with the outcome as the text true or false.
 */
package com.adventnet.appcreator.action;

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

public class SetAppEditPermission extends  DispatchAction
{

    private static final Logger LOGGER = Logger.getLogger(SetAppEditPermission.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // This is parsed before the try block, so a missing or non-numeric appid throws
        // NumberFormatException out of execute rather than printing false.
        Long appId = Long.valueOf(request.getParameter("appid"));
        PrintWriter out = response.getWriter();
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        boolean result = false;
        String sharedBy=(String)request.getAttribute("sharedBy");
        try
        {
            result = EditSupportUtil.enableEditSupportAndShare(sharedBy, appId, 30L);
        }catch(Exception oo)
        {
            LOGGER.log(Level.SEVERE, "Exception", oo);
        }
        // Prints false both when the util call returns false and when it throws, because result
        // then keeps its initial value.
        out.print(result);
        return null;
    }
}
