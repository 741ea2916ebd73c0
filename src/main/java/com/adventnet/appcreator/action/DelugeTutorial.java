/*
 * Serves JSON to Deluge script editors through a Struts DispatchAction, where the request's
 * dispatch parameter picks the handler method. One handler returns the full catalogue of built-in
 * functions from DelugeFunctions. The other answers metadata queries about apps, forms, form
 * fields or functions by passing them to GenerateScript. Both write the JSON pretty-printed with
 * an indent of 2 straight to the response writer, close it, and then return the "success" forward.
 */
package com.adventnet.appcreator.action;

import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.deluge.function.DelugeFunctions;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class DelugeTutorial extends DispatchAction {

    protected static Logger logger = Logger.getLogger(DelugeTutorial.class.getName());

    /**
     * Errors are logged at SEVERE level and answered with a 500 status when the response is not
     * yet committed; no forward is returned then.
     */
    public ActionForward getBuiltInFunctions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        try {
            JSONArray completeJson = new JSONArray();
            // The empty array made on the previous line is discarded; only the result of
            // getCompleteFuncJson is serialised.
            completeJson = DelugeFunctions.getCompleteFuncJson();
            String output = completeJson.toString(2);
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.write(output);
            out.close();
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, e.getMessage(),e);
            // sendError throws IllegalStateException once output has been committed, so the error
            // status is only attempted before any bytes go out.
            if (!response.isCommitted()) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            // A null forward tells Struts the response has already been handled.
            return null;
        }
        return mapping.findForward("success");
    }

    /**
     * Unlike getBuiltInFunctions, exceptions here propagate to the caller. A missing or
     * unrecognised query leaves metaDataObject empty, so the client receives "{}".
     */
    public ActionForward getMetaInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String query = request.getParameter("query") != null ? request.getParameter("query") : null;
        String appLinkName = request.getParameter("appLinkName") != null ? request.getParameter("appLinkName") : null;
        String formLinkName = request.getParameter("formLinkName") != null ? request.getParameter("formLinkName") : null;
        // Defaulting to "" lets the equals check on nameSpace run without a null check.
        String nameSpace = request.getParameter("nameSpace") != null ? request.getParameter("nameSpace") : "";
        JSONObject metaDataObject = new JSONObject();
        if (query != null) {
            if (query.equals("forms")) {
                // Here formLinkName only acts as a presence flag; its value is not passed on.
                metaDataObject = GenerateScript.getForms(appLinkName, formLinkName != null);
            } else if (query.equals("apps")) {
                metaDataObject = GenerateScript.getApps(appLinkName, formLinkName != null);
            } else if (query.equals("formfields")) {
                metaDataObject = GenerateScript.getFormFields(appLinkName, formLinkName);
            } else if (query.equals("functions")) {
                JSONArray functionArray = GenerateScript.getFunction(appLinkName, nameSpace);
                // With no namespace, the whole array is wrapped under "functions". With a
                // namespace, only element 0 is returned, and an empty array makes get(0) throw out
                // of the method.
                if (nameSpace.equals("")) {
                    JSONObject holdObject = new JSONObject();
                    holdObject.put("functions", functionArray);
                    metaDataObject = holdObject;
                } else {
                    metaDataObject = (JSONObject) functionArray.get(0);
                }
            }

        }

        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        // Marks the JSON as a download named result.json.
        response.setHeader("Content-disposition", "attachment;filename=\"result.json\"");
        String output = metaDataObject.toString(2);

        PrintWriter out = response.getWriter();
        out.write(output);
        out.close();

        return mapping.findForward("success");
    }

}
