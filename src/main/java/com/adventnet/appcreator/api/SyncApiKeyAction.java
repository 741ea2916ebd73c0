/*
 * Struts action whose execute does no work: it reads nothing from the request and writes nothing
 * to the response.
 */
package com.adventnet.appcreator.api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SyncApiKeyAction extends Action{
	public SyncApiKeyAction()
	{
		
	}
public ActionForward execute(final ActionMapping mapping,final ActionForm form,final HttpServletRequest request,final HttpServletResponse response) throws Exception {
// Returning null tells Struts not to forward anywhere.
return null;
	
}
}
