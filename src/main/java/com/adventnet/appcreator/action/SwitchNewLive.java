/*
 * Struts action that switches the live mode for the sharing user according to the newlive
 * parameter, returning no forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.live.util.LiveUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SwitchNewLive extends DispatchAction {

    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException, DataAccessException
    {
        // Boolean.valueOf yields true only for "true" in any case, so a missing or other value
        // means false.
        boolean isNewLive = Boolean.valueOf(request.getParameter("newlive"));
        LiveUtil.switchLiveMode(isNewLive,(String)request.getAttribute("sharedBy"));
        // A null forward tells Struts that no page is rendered for this request.
        return null ;
    }
}
