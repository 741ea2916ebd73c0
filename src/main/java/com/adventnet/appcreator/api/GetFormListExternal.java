/*
 * Lists the forms and views of the default external app for a given app type as XML. It loads a
 * DataObject through IntegrationUtil and walks its Form rows, then its AppCreator_Views rows. For
 * each row it reads the linked Page_Component row for the label and display name and builds a
 * hash-fragment URL. The buffer is printed in one call at the end, and any exception before that
 * is logged with nothing printed.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetFormListExternal extends Action {
    private static final Logger LOGGER = Logger.getLogger(GetFormListExternal.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Parsed before the try block, so a missing or non-numeric appType throws out of execute
        // instead of being logged.
        Integer appType = Integer.parseInt(request.getParameter("appType"));
        DataObject dataObj = null;
        StringBuffer buffer = new StringBuffer("");
        try {
            dataObj = IntegrationUtil.getDefaultExternalAppDetails(appType);
            buffer.append("<application>");
            buffer.append("<forms>");
            Iterator<Row> itr = dataObj.getRows("Form");
            Row formRow;
            while (itr.hasNext()) {
                formRow = itr.next();
                // Fetches the Page_Component row joined to this form row, which carries the names
                // written below.
                Row pageCompRow = dataObj.getRow("Page_Component", formRow);
                String formLabelName = (String) pageCompRow.get("COMPONENT_NAME");
                String formDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
                // A form labelled Orders gets the URL #Form:Orders.
                String formURL = "#Form:" + formLabelName;
                buffer.append("<form>");
                buffer.append("<labelName>" + formLabelName + "</labelName>");
                buffer.append("<displayName>" + formDisplayName + "</displayName>");
                buffer.append("<formURL>" + formURL + "</formURL>");
                buffer.append("</form>");
            }
            buffer.append("</forms>");
            buffer.append("<views>");
            Iterator<Row> itr1 = dataObj.getRows("AppCreator_Views");
            while (itr1.hasNext()) {
                formRow = itr1.next();
                // Views use the same Page_Component lookup but a #View: prefix, so a view labelled
                // Orders gets #View:Orders.
                Row pageCompRow = dataObj.getRow("Page_Component", formRow);
                String formLabelName = (String) pageCompRow.get("COMPONENT_NAME");
                String formDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
                String formURL = "#View:" + formLabelName;
                buffer.append("<view>");
                buffer.append("<labelName>" + formLabelName + "</labelName>");
                buffer.append("<displayName>" + formDisplayName + "</displayName>");
                buffer.append("<viewURL>" + formURL + "</viewURL>");
                buffer.append("</view>");
            }
            buffer.append("</views>");
            buffer.append("</application>");
            // Writing the whole buffer at once means a failure partway through leaves no partial
            // XML in the response.
            response.getWriter().print(buffer.toString());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        // Returns null because the response has been written directly and there is nothing to
        // forward to.
        return null;
    }
}
