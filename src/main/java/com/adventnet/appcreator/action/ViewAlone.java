/*
 * Struts dispatch action whose execute does nothing and returns null, so Struts performs no
 * forward and no view is rendered.
 */
package com.adventnet.appcreator.action;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ViewAlone extends DispatchAction
{

    /**
     * Returns no forward, so nothing is written unless something else in the request chain writes
     * it.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        return null;
    }

}
