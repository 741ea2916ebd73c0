/*
 * A Struts action that hands the request to AddUsersProcessor and prints "success" or "failed" as
 * the response. Any exception from processing is logged at SEVERE and swallowed; only an
 * IOException from getWriter escapes.
 */
package com.zoho.creator.chain.edit.action;

import com.zoho.creator.chain.edit.processor.AddUsersProcessor;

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

public class AddUsersAction extends Action {
	private static final Logger LOGGER = Logger.getLogger(AddUsersAction.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
	{
		AddUsersProcessor processor = new AddUsersProcessor(request);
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
		// A null forward means no page is rendered; the client reads the printed word.
		return null;
	}
}
