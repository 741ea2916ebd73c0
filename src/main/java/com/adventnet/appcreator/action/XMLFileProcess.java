/*
 * Reads the first uploaded file from the request, runs it through the work engine's XML
 * conversion, derives a DTD from the result and renders that DTD as HTML. Every path writes
 * directly to the response writer, wraps the output in <xsd> tags and returns the "success"
 * forward. On failure, "<error> error </error>" is written in front. Successful output also
 * carries two hidden spans: the converted XML HTML-encoded, and a copy with angle brackets swapped
 * for placeholder tokens before encoding.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.mashup.dtd.DTDComponent;
import com.adventnet.appcreator.mashup.dtd.DTDElementHTML;
import com.adventnet.appcreator.mashup.parser.dtd.DTDParser;
import com.adventnet.appcreator.xml.DTDGenerator;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;

public class XMLFileProcess extends DispatchAction {

    private FormFile myFile;
    private static Logger logger = Logger.getLogger(XMLFileProcess.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws ServletException, IOException
    {
        //Stream to read file
        String xmlContent = "";
	String returnString = "";
	String responseString = "";
		try
		{
			
    			// Only the first uploaded item is read. An empty list throws here, and the outer
    			// catch reports it.
    			ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
           		if (filesList != null)
           		{
		                UploadedFileItem uploadedFileItem = (UploadedFileItem)filesList.get(0);
		                File file = uploadedFileItem.getUploadedFile();
				if(file != null)
				{
					FileInputStream fileInputStream = null;
					DataInputStream da = null;

					try
					{
						//create FileInputStream object
			       		        fileInputStream = new FileInputStream(file);
						
						//create object of DataInputStream
						da = new DataInputStream(fileInputStream);
						StringBuffer strBuffer = new StringBuffer("");
						String str = "";
						// readLine strips line endings and the lines are joined with no separator,
						// so "<a>" and "<b/>" on two lines become "<a><b/>".
						while((str = da.readLine())!=null)
						{
							strBuffer.append(str);
						}
						xmlContent = strBuffer.toString();
						String originalContent = xmlContent;
						
						XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlContent);
						xmlContent = xmlTemplateData.getParsedXMLContent();
						
						// Both hidden spans therefore carry the converted content, not the raw
						// upload text.
						originalContent = xmlContent;


						DTDGenerator dtdGenerator = new DTDGenerator(xmlContent);
						String dtdString = dtdGenerator.getDTDString();
						DTDParser dtdParser = new DTDParser();
						dtdParser = DTDParser.createNewObject(dtdString);
						DTDComponent component = dtdParser.Input();
						// The parsed DTD component is processed before DTDElementHTML turns it
						// into HTML.
						component.doNessceryProcess();
		
						DTDElementHTML html = new DTDElementHTML(component, xmlContent);
						returnString = html.getAllHTMLString();
		
						// Add the xml content as a span
						returnString = returnString + "<span id = 'XML-Display-span-temp' style='display:none'> "+IAMEncoder.encodeHTML(xmlContent)+"</span>"; 
						// a html encoded String for output
						originalContent = originalContent.replaceAll("<","|delugetag1|");
						// For example "<a>" becomes "|delugetag1|a|delugetag2|" and is then
						// HTML-encoded.
						originalContent = originalContent.replaceAll(">","|delugetag2|");
						returnString = returnString + "<span id = 'XML-Original-span-temp' style='display:none'> "+IAMEncoder.encodeHTML(originalContent)+"</span>"; 
						

						response.setContentType("text/html");
						response.setCharacterEncoding("UTF-8");
						PrintWriter out = response.getWriter();
						responseString = "<xsd>"+returnString+"</xsd>";
						out.write(responseString);
						out.close();
						return mapping.findForward("success");
					}
					catch(Exception ex)
					{
						returnString = ex.getMessage();
						
						// Only the two known exception names are kept, each shortened to
						// ParseError or RuleError; any other message becomes "Error". A null
						// message throws at indexOf, and the outer catch then reports that
						// exception instead.
						if (returnString.indexOf("SAXParseException") != -1)
							returnString = returnString.replaceAll("org.xml.sax.SAXParseException","ParseError");
						else if(returnString.indexOf("RuleEvaluationException") != -1 )
							returnString = returnString.replaceAll("com.adventnet.workengine.evaluator.RuleEvaluationException","RuleError");
						else
							returnString = "Error";
						returnString = IAMEncoder.encodeHTML(returnString);
						logger.log(Level.SEVERE, "Exception", ex);
						// This error path uses text/xml, while the shared error path at the end
						// uses text/html.
						response.setContentType("text/xml");
						response.setCharacterEncoding("UTF-8");
						PrintWriter out = response.getWriter();
						responseString = "<error> error </error>";
						responseString = responseString+"<xsd>"+returnString+"</xsd>";
						out.write(responseString);
						out.close();
						return mapping.findForward("success");
					}
					finally
					{
						// Closing the file stream also releases the source under the
						// DataInputStream. Errors while closing are ignored.
						try{if(fileInputStream != null) fileInputStream.close();}catch(Exception ex){}
					}
				}
				else
				{
					// No file is sent right away; control falls through to the shared error output
					// at the end.
					returnString = "File Not Found";
				}
           		}
           		else
             		{
				returnString = "File Not Found";
            		}	
		}
		catch(Exception ex)
		{
			// Any exception outside the inner try, such as a failed cast or an empty upload list,
			// is reported through its encoded toString text.
			returnString = IAMEncoder.encodeHTML(ex.toString());
			logger.log(Level.SEVERE, "Exception", ex);
		}
		// Reached only when no file could be read or an outer exception occurred; a successful
		// upload returns earlier.
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		responseString = "<error> error </error>";
		responseString = responseString+"<xsd>"+returnString+"</xsd>";
		out.write(responseString);
		out.close();
		return mapping.findForward("success");
    }
}
