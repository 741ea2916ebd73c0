/*
 * Serves a JavaScript response that replays an HTML page as document.write calls. execute forwards
 * every incoming request parameter to showPermaViewHeader.do on a localhost server and reads the
 * returned HTML line by line. It rewrites quotes and resource paths against the caller's server
 * prefix, then writes each line wrapped in document.write. It returns null on every path, so the
 * response written here is final and no Struts forward follows.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Notes: This is the servlet used to embeded/include the support 
 * 'script resource' on to the Creator Apps rendered via creator.
 * 
 */
public class JSEmbed extends DispatchAction{
	
	private static final Logger LOGGER = Logger.getLogger(JSEmbed.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		InputStream is = null;
		try{
			StringBuffer sb = new StringBuffer();
			
			String url	=	"";
			
			Enumeration paramNames = request.getParameterNames();
			StringBuffer params = new StringBuffer();
			while (paramNames.hasMoreElements()) {
				String labelname = (String) paramNames.nextElement();
				String vals[] = request.getParameterValues(labelname);
				if (vals != null){
					for (int i = 0; i < vals.length; i++){
						// Each name and value is URL-encoded and prefixed with '&', because the
						// target URL below already carries a first query parameter. For example,
						// a=1 and b=x y give "&a=1&b=x+y".
						params.append('&'+URLEncoder.encode(labelname, "UTF-8") + "=" + URLEncoder.encode(vals[i], "UTF-8"));
					}
				}
			}
			// In a dev setup the port comes from the properties and is omitted when none is
			// configured; otherwise port 8080 is fixed.
			if (PropertiesUtil.StaticResource.getIsDevSetup()) {
				String serverPort = (PropertiesUtil.StaticResource.getServingPort() != null) ? ":"+PropertiesUtil.StaticResource.getServingPort() : "";
				url	=	"http://localhost"+serverPort;
			}
			else {
				url	=	"http://localhost:8080";
			}
			url	=	url+"/showPermaViewHeader.do?showHTMLOnly=true" + params.toString();

			response.setContentType("text/javascript");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
		
			URL u = new URL(url);
			is = u.openStream();
			BufferedReader dis = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String s;
			while ((s = dis.readLine()) != null) {
				// Single quotes become double quotes so each line can sit inside the single-quoted
				// document.write string below.
				s	=	s.replaceAll("'", "\"");
				s	=	s.replaceAll("/appcreator/", AppCreatorUtil.getServerPrefix(request) + "/appcreator/");
				
				// /creator/ paths are rewritten only in a dev setup, while /appcreator/ paths are
				// rewritten in every setup.
				if (PropertiesUtil.StaticResource.getIsDevSetup()) {
					s	=	s.replaceAll("/creator/", AppCreatorUtil.getServerPrefix(request) + "/creator/");
				}
				out.print("document.write('"+s+"');");
			}
		
		}
		catch (MalformedURLException mue) 
		{
			// Errors are only logged, and whatever output was already written stays in the
			// response.
			LOGGER.log(Level.SEVERE,"Exception",mue);
			return null;
		}
		catch (IOException ioe) 
		{
			LOGGER.log(Level.SEVERE,"Exception",ioe);
			return null;
		}
		finally {
			// The stream is closed whether or not reading succeeded, and a failure while closing
			// is ignored.
			if (is != null){
				try {
					is.close();
				}
				catch (IOException io){
					//Do nothing
				}				
			}
		}
		return null;
	}
}
