/*
 * Puts a criteria string in the request for the success view. It comes from the "crstring"
 * parameter when present, otherwise from the bound CriteriaBuilderForm.
 */
package com.adventnet.appcreator.action;

import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ScheduleEditAjax extends DispatchAction
{
    private static Logger logger = Logger.getLogger(ScheduleEditAjax.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		// The form bound to this action must be a CriteriaBuilderForm, or the cast fails.
		CriteriaBuilderForm cbf	= (CriteriaBuilderForm)form;
		String criteriaStr = request.getParameter("crstring");
		// Only a missing parameter falls back to the form. An empty string that is present is
		// passed on unchanged.
		if(criteriaStr == null)
		{
			criteriaStr = cbf.getCriteriaString();
		}
		request.setAttribute("criteriaString", criteriaStr);
		return mapping.findForward("success");
	}
}
