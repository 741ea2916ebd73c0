/*
 * Handles an XML input request: it gets XML from a remote URL, from a text parameter, or leaves it
 * empty for any other mode, then builds a DTD from it, parses that DTD into a component, and
 * renders the component as HTML. The HTML plus two hidden spans carrying the XML are written back
 * as text/xml inside an xsd element. A failed fetch is only logged, so conversion still runs on
 * empty content. A failed conversion writes an error marker with an encoded message, and every
 * path forwards to "success".
 */
package com.adventnet.appcreator.action;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.adventnet.appcreator.mashup.dtd.DTDComponent;
import com.adventnet.appcreator.mashup.dtd.DTDElementHTML;
import com.adventnet.appcreator.mashup.parser.dtd.DTDParser;
import com.adventnet.appcreator.xml.DTDGenerator;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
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
 * Overrides execute itself, so each request runs this single method instead of DispatchAction's
 * per-parameter method lookup.
 */
public class ProcessXMLInput extends DispatchAction{

	private static final Logger LOGGER = Logger.getLogger(ProcessXMLInput.class.getName());
		
	/**
	 * Execute method of Struts Framework
	 * @param ActionMapping mapping
	 *        ActionForm form
	 *        HttpServletRequest request
	 *        HttpServletResponse response
	 * @return ActionForward object
	 * @throws ServletException, IOException
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		boolean isFailure = false;
		int errorCode    = -1;
		String xmlContent = "";
		String returnString = "failure";
		String mode = "";
		String responseString = "";
		try
		{
			mode = request.getParameter("mode");
		}
		catch(Exception obbe)
		{
			//Not supposed to happen
		}
		
		// Any mode other than "url" or "text", including "file", leaves xmlContent as the empty
		// string for the conversion step.
		if(!mode.equalsIgnoreCase("file"))
		{
			if(mode.equalsIgnoreCase("url"))
			{
				try 
				{
					NVPair[] nvPairs = null;
					String urlString = request.getParameter("deluge_url");

					// The URL is checked before any connection is made; if the check throws, the
					// outer catch logs it and xmlContent stays empty.
					WorkEngineUtil.checkIPBasedURL(urlString);

					String requestMethod = request.getParameter("deluge_requestMethod");
					// For POST, every request parameter except the two deluge_ control parameters
					// is forwarded, and only its first value is used. For example, deluge_url,
					// deluge_requestMethod, q=1 and page=2 give size 2 and the pairs (q,1) and
					// (page,2).
					if(requestMethod != null && requestMethod.equalsIgnoreCase("post")){
						int size = 0;
						Enumeration paramNames = request.getParameterNames();
						ArrayList paramList = new ArrayList();
						while( paramNames.hasMoreElements()){
							String name = (String)paramNames.nextElement();
							if(name.equals("deluge_url") || name.equals("deluge_requestMethod"))
							{
								continue;
							}
							paramList.add(name);
							size++;
						}

						// The array is sized from the counted names, so index j lines up
						// one-to-one with paramList index i.
						nvPairs = new NVPair[size];
						int i = 0, j = 0;
						while(i < paramList.size()){
							try{
								String keyName = (String)paramList.get(i);
								String values = request.getParameter(keyName);
								nvPairs[j] = new NVPair(keyName, values);
								i++;
								j++;
							}
							catch( Exception ex2){

							}
						}
					}

					try
					{
						URL url = new URL(urlString);
						HTTPConnection con = new HTTPConnection(url);
						// No proxy is used for this connection.
						con.setCurrentProxy(null, -1);
						// A context string that includes the current time is set on the
						// connection.
						String context = "Appcreator - "+System.currentTimeMillis();
						con.setContext(context);
						HTTPResponse httpResponse = null;
						if(requestMethod != null && requestMethod.equalsIgnoreCase("POST")){
							// url.getFile() returns the path together with the query string, so a
							// GET keeps the query from deluge_url.
							httpResponse = con.Post(url.getFile(), nvPairs);
						}
						else
						{
							httpResponse = con.Get(url.getFile());
						}
						// Any status of 400 or more stops processing here, and no DTD step runs.
						// Codes without a case, such as 405 or 503, keep the text "failure".
						if( httpResponse.getStatusCode() >= 400) {
							String responseText = "failure";
							int tempCode = httpResponse.getStatusCode();
							switch(tempCode){
							case 400: responseText = "The request had bad syntax or was inherently impossible to be satisfied."; break;
							case 401: responseText = "The parameter to this message gives a specification of authorization schemes which are acceptable. The client should retry the request with a suitable Authorization header."; break;
							case 402: responseText = "The parameter to this message gives a specification of charging schemes acceptable. The client may retry the request with a suitable ChargeTo header."; break;
							case 403: responseText = "The request is for something forbidden. Authorization will not help."; break;
							case 404: responseText = "The server has not found anything matching the URI given"; break;
							case 500: responseText = "The server encountered an unexpected condition which prevented it from fulfilling the request."; break;
							case 501: responseText = "The server does not support the facility required."; break;
							case 502: responseText = "The server cannot process the request due to a high load."; break;
							}
							response.setContentType("text/xml");
							response.setCharacterEncoding("UTF-8");
							PrintWriter out = response.getWriter();
							out.write("<error> error </error><xsd>"+IAMEncoder.encodeHTML(responseText)+"</xsd>");
							out.close();
							return mapping.findForward("success");
						}
						else
						{
							try 
							{
								byte[] responseByte = httpResponse.getData();
								// The body is decoded as UTF-8 whatever charset the server
								// declares; if reading fails, xmlContent stays empty.
								xmlContent = new String( responseByte, "UTF-8");
							}
							catch(  Exception ex)
							{
								LOGGER.log(Level.SEVERE, "Exception", ex);
							}
						}
					}
					catch ( Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception", ex);

					}
				}
				catch( Exception ex ) {
					LOGGER.log(Level.SEVERE, "Exception", ex);

				}
			}
			else if (mode.equalsIgnoreCase("text"))
			{
				xmlContent = request.getParameter("xmlContent");
			}
		}
		try
		{
			String originalContent = xmlContent;
			// Everything below works on the parsed content returned by convertToXMLFormat, not on
			// the raw input.
			XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlContent);
			xmlContent = xmlTemplateData.getParsedXMLContent();
			originalContent = xmlContent;
			DTDGenerator dtdGenerator = new DTDGenerator(xmlContent);
			String dtdString = dtdGenerator.getDTDString();
			DTDParser dtdParser = new DTDParser();
			dtdParser = DTDParser.createNewObject(dtdString);
			// The parsed DTD component gets doNessceryProcess before it is handed to
			// DTDElementHTML together with the XML.
			DTDComponent component = dtdParser.Input();
			component.doNessceryProcess();
			DTDElementHTML html = new DTDElementHTML(component,xmlContent);
			returnString = html.getAllHTMLString();
			returnString += "<span id = 'XML-Display-span-temp' style='display:none; height:100%;width:100%'> "+IAMEncoder.encodeHTML(xmlContent)+"</span>";
			// Angle brackets are replaced by marker text before HTML encoding, so "<a>" becomes
			// "|delugetag1|a|delugetag2|".
			originalContent = originalContent.replace("<", "|delugetag1|");
			originalContent = originalContent.replace(">", "|delugetag2|");
			returnString += "<span id = 'XML-Original-span-temp' style='display:none; height:100%;width:100%'> "+IAMEncoder.encodeHTML(originalContent)+"</span>";
			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			// The generated HTML is written unencoded, and only the two span payloads were passed
			// through encodeHTML.
			responseString = "<xsd>"+returnString+"</xsd>";
			out.write(responseString);
			out.close();
			return mapping.findForward("success");
		}
		catch(Exception ex)
		{
			// Only parse and rule errors pass their message through, with the class name
			// shortened. For example, "org.xml.sax.SAXParseException: bad tag" becomes
			// "ParseError: bad tag", and any other exception is reported only as "Error".
			returnString = ex.getMessage() != null ? ex.getMessage() : "";
			if( returnString.indexOf( "SAXParseException" ) != -1 )
			{
				returnString = returnString.replaceAll( "org.xml.sax.SAXParseException" , "ParseError" );
			}
			else if( returnString.indexOf( "RuleEvaluationException" ) != -1 )
			{
				returnString = returnString.replaceAll( "com.adventnet.workengine.evaluator.RuleEvaluationException" , "RuleError" );
			}
			else
			{
				returnString = "Error";
			}
			LOGGER.log(Level.SEVERE, "Exception", ex);

			response.setContentType("text/xml");

			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			// Uses the same error-marker-plus-xsd shape as the HTTP status failure response, and
			// the encoded message goes inside the xsd element.
			responseString = "<error> error </error>";
			responseString = responseString+"<xsd>"+IAMEncoder.encodeHTML(returnString)+"</xsd>";
			out.write(responseString);
			out.close();
			return mapping.findForward("success");
		}
	}
}
