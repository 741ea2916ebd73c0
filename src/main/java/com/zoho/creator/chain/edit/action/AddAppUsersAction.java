/*
 * A Struts action that runs AddAppUsersProcessor on the raw request and writes a one-word
 * plain-text result. Exceptions from the processor are logged at SEVERE and reported as "failed",
 * not rethrown; an IOException from getWriter still propagates.
 */
package com.zoho.creator.chain.edit.action;

import com.zoho.creator.chain.edit.processor.AddAppUsersProcessor;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddAppUsersAction extends Action {
	
	private static final Logger LOGGER = Logger.getLogger(AddAppUsersAction.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
	{
		AddAppUsersProcessor processor = new AddAppUsersProcessor(request);
		PrintWriter out = response.getWriter();
		
		try
		{
			processor.processRequest();
			out.println("success");
		}
		catch(Exception e)
		{
			out.println("failed");
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		// A null forward means the printed word is the whole response body.
		return null;
	}
}
