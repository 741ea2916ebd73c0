/*
 * Handles its mapped request by returning null from execute without writing a body, so Struts
 * renders no view and the client gets an empty response.
 */
package com.adventnet.appcreator.action;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownloadAppJar extends Action 
{
	private static Logger logger = Logger.getLogger(DownloadAppJar.class.getName());
	
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException
	{
		return null;
	}
}
