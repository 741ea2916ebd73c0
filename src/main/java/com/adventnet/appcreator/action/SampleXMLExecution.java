/*
 * Tries an XPath expression on XML sent by the client and returns the result as plain text inside
 * a sampleoutput element. The XML comes with its angle brackets replaced by placeholder tags,
 * which are restored before the XML is converted and evaluated. On any exception the reply holds
 * the exception text, shortened to a code for workflow and rule exceptions. Every path returns the
 * "success" forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.util.WorkEngineUtil;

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

public class SampleXMLExecution extends DispatchAction
{
    private static final Logger LOGGER = Logger.getLogger(SampleXMLExecution.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
		boolean isFailure= false;
		int errorCode= -1;
		Object resultObj =null;
		String xmlContent = null;
		String xPath = null;
		try
		{
			// A missing xml parameter leaves xmlContent null, so the replace below throws into the
			// inner catch block.
			xmlContent = request.getParameter("xml");
			xPath = request.getParameter("xpath");
			try
			{
				// Restore the angle brackets that the client encoded as placeholder tags
				xmlContent = xmlContent.replace("|delugetag1|", "<");
				xmlContent = xmlContent.replace("|delugetag2|", ">");
				XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(xmlContent);
				// From here on, xmlContent is the parsed text from the converter rather than the
				// raw parameter.
				xmlContent=xmlTemplateData.getParsedXMLContent();
				XMLTemplateData resultTemplateData = new XMLTemplateData();
				resultObj = (String)WorkEngineUtil.evaluateXmlExpression(xmlContent,276,xPath,resultTemplateData);
				// The reply text is read back from resultTemplateData after it has been passed to
				// the evaluation, not from the returned resultObj.
				String resultStr = resultTemplateData.getParsedXMLContent();
				response.setContentType("text/plain");
				// nosniff makes browsers keep the text/plain type instead of guessing one from the
				// markup in the body.
				response.setHeader("X-Content-Type-Options", "nosniff");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = response.getWriter();
				String responseText = "<sampleoutput>";
				responseText = responseText + resultStr;
				responseText = responseText + "</sampleoutput>";
				out.write(responseText);
				out.close();
				return mapping.findForward("success");
			}
			catch (Exception ex)
			{
				LOGGER.log(Level.SEVERE, "Exception", ex);
				response.setContentType("text/plain");
				response.setHeader("X-Content-Type-Options", "nosniff");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = response.getWriter();
				String responseText = "<sampleoutput>";
				// Matching is on the exception's toString text, which starts with its class name,
				// so any exception whose class name contains one of these words is reduced to the
				// short code.
				String expStr = ex.toString();
				if(expStr.indexOf("WorkFlowExecException")!=-1)
				{
					expStr = "WorkflowError";
				}
				else if(expStr.indexOf("RuleEvaluationException")!=-1)
				{
					expStr = "RuleError";
				}
				responseText = responseText + expStr;
				responseText = responseText + "</sampleoutput>";
				out.write(responseText);
				out.close();
				return mapping.findForward("success");
			}
		}
		catch (Exception ex)
		{
			// Reached only when the inner handler itself throws while writing its reply; it writes
			// the same reply format again.
			LOGGER.log(Level.SEVERE, "Exception", ex);
			response.setContentType("text/plain");
			response.setHeader("X-Content-Type-Options", "nosniff");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			String responseText = "<sampleoutput>";
			String expStr = ex.toString();
			if(expStr.indexOf("WorkFlowExecException")!=-1)
			{
				expStr = "WorkflowError";
			}
			else if(expStr.indexOf("RuleEvaluationException")!=-1)
			{
				expStr = "RuleError";
			}
			responseText = responseText + expStr;
			responseText = responseText + "</sampleoutput>";
			out.write(responseText);
			out.close();
			return mapping.findForward("success");
		}
    }

}
