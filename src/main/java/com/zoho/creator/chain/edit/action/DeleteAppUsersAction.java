/*
 * A Struts action that runs DeleteAppUsersProcessor on the raw request and prints "success" or
 * "failed". Processor exceptions are logged at SEVERE and not rethrown, so the client learns the
 * outcome only from the printed word.
 */
package com.zoho.creator.chain.edit.action;

import com.zoho.creator.chain.edit.processor.DeleteAppUsersProcessor;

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

public class DeleteAppUsersAction extends Action {
	private static final Logger LOGGER = Logger.getLogger(DeleteAppUsersAction.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException
	{
		DeleteAppUsersProcessor processor = new DeleteAppUsersProcessor(request);
		PrintWriter out = response.getWriter();
		
		try
		{
			processor.processRequest();
			out.println("success");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
			out.println("failed");
		}
		// A null forward means the printed word is the entire response.
		return null;
	}
}
