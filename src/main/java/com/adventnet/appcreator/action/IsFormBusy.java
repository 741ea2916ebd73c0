/*
 * Answers a polling request with the plain text "true" or "false", telling whether a schedule is
 * in progress for the form whose id is in the fid parameter.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.ScheduleUtil;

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

public class IsFormBusy extends DispatchAction{
	private static final Logger LOGGER = Logger.getLogger(IsFormBusy.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException 
	{
	int status=0;
		String fid = request.getParameter("fid");
		try
		{
			PrintWriter out = response.getWriter();
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8");
			// A missing or non-numeric fid throws here; the exception is logged and the response
			// body stays empty.
			if(ScheduleUtil.isScheduleInProgress(new Long(fid)))
			{
				out.print("true");	
			}
			else
			{
				out.print("false");
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		// Returning null tells Struts not to forward, since the answer is already written to the
		// response.
		return null;
	}
}
