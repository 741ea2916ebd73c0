/*
 * Struts dispatch action that serves the script builder. getBuiltInFunctions writes the catalogue
 * of built-in functions as indented JSON. validateAndExecute runs the script from the form and
 * writes either its log output or an error message. Both write straight to the response writer,
 * close it, and then still return the success forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.function.DelugeFunctions;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONException;

public class WorkflowBuilder extends DispatchAction
{

    /**
     * Inside getBuiltInFunctions the local writer named out hides this logger, but only inside the
     * try block, so the catch block's out is this logger.
     */
    public static Logger out = Logger.getLogger(WorkflowBuilder.class.getName());

    public WorkflowBuilder()
    {
        super();
    }

    public ActionForward getBuiltInFunctions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        try
        {
            JSONArray completeJson = new JSONArray();
           
            // The catalogue's contents depend on the flag from BusinessUtil.isNewPopulation().
            completeJson = DelugeFunctions.getCompleteFuncJson(BusinessUtil.isNewPopulation());
            // toString(2) indents nested levels by two spaces.
            String output = completeJson.toString(2);
            PrintWriter out = response.getWriter();
            out.write(output);
            out.close();
        }
        catch (JSONException ex)
        {
            // A JSON failure is logged at INFO and nothing is written, yet the success forward is
            // still returned.
            out.log(Level.INFO, "Erro on loading built in functions");
        }
        return mapping.findForward("success");
    }

    public ActionForward validateAndExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        ScriptBuilderForm scriptBuilderForm = (ScriptBuilderForm) form;

        String output = "";
        try
        {
            WorkflowBean wfBean = new WorkflowBean();

            String content = scriptBuilderForm.getContent();
            // A null or empty content leaves the bean's script unset instead of setting an empty
            // string.
            if (content != null && !content.isEmpty())
            {
                wfBean.setScript(content);
            }

            TreeWalker walker = new TreeWalker();

            Resultant resultant = walker.validateAndExecuteCustomScript(wfBean, false);

            // On success the response is the logger string built from the execution result.
            output = ErrorUtil.getLoggerString(resultant);

        }
        catch (ExecutionException eex)
        {
            output = ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, "");
        }
        catch (PopulateException pex)
        {
            output = pex.getMessage();
        }
        catch (NoViableAltException noe)
        {
            PopulateException pex = new PopulateException("genericError", noe.line);
            output = pex.getMessage();
        }
        catch (RecognitionException rex){
            PopulateException pex = new PopulateException("genericError", rex.line);
            output = pex.getMessage();
        }
        catch (Exception ex)
        {
            // Any other failure gives a genericError message with line -1.
            PopulateException pex = new PopulateException("genericError", -1);
            output = pex.getMessage();
        }

        // The output is written and the writer closed on every path, whether the script succeeded
        // or failed.
        PrintWriter out = response.getWriter();
        out.write(output);
        out.close();

        return mapping.findForward("success");
    }

}
